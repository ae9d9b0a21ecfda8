/*
 * Lists the five card kinds; TimeLineData matches stored type strings against these names.
 */
package lanvivel.commons.model.entities;

public enum TimelineCardType {
    FITNESS,
    SLEEP,
    CHEER,
    BADGES,
    CHECK_IN
}
