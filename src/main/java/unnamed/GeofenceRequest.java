package unnamed;

/**
 * A check-in: the phone must stay within smallestDisplacement metres for duration ms from
 * startTime.
 */
public class GeofenceRequest {
    public long duration;
    public long startTime;
    public float smallestDisplacement;
}
