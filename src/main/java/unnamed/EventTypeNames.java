/*
 * Maps a numeric event type code to the lower-case type name string; codes 0 through 11 each have
 * a name.
 */
package unnamed;

class EventTypeNames {
    public static final String getTypeName(byte eventType) {
        switch (eventType) {
            case 0:
                return "error";
            case 1:
                return "event";
            case 2:
                return "ping";
            case 3:
                return "gnip";
            case 4:
                return "trstart";
            case 5:
                return "trstop";
            case 6:
                return "network";
            case 7:
                return "performance";
            case 8:
                return "view";
            case 9:
                return "log";
            case 10:
                return "timer";
            case 11:
                return "memorytrim";
            // Any other byte, negatives included, lands here; for example, getTypeName((byte) 12)
            // returns "NA".
            default:
                return "NA"; //not found
        }
    }
}
