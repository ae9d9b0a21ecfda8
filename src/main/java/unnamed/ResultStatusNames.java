/*
 * Maps a result status code to its name: 0 SUCCESS, 1 FAIL, 2 CANCEL, and any other byte "NA".
 */
package unnamed;

class ResultStatusNames {
    public static final String getResultName(byte eventType) {
        switch (eventType) {
            case 0:
                return "SUCCESS";
            case 1:
                return "FAIL";
            case 2:
                return "CANCEL";
            default:
                return "NA";
        }
    }
}
