/*
 * Maps a switch state code to a name: 0 ON, 1 OFF, and 2 or any other byte "NA".
 */
package unnamed;

class SwitchStateNames {
    public static final String getStateName(byte eventType) {
        switch (eventType) {
            case 0:
                return "ON";
            case 1:
                return "OFF";
            case 2:
                return "NA";
            default:
                return "NA";
        }
    }
}
