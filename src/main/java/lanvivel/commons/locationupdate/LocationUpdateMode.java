/*
 * Names three location-update modes; no intervals or behaviour are attached to them here.
 */
package lanvivel.commons.locationupdate;

public enum LocationUpdateMode {
    MODE_VERY_FREQUENT,
    MODE_FREQUENT,
    MODE_NORMAL_MODE
}
