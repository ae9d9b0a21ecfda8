package lanvivel.commons.service;

/**
 * Progress of a location check-in, reported by the location tracker to its listener.
 */
public enum CheckInState {
    TRACKING_STARTED,
    CHECK_IN_SUCCESS,
    CHECK_IN_FAILED
}
