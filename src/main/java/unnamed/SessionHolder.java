/*
 * Keeps two process-wide strings in static fields with no synchronization; each is null until its
 * setter runs and is lost when the process ends.
 */
package unnamed;

public class SessionHolder {

    private static String firstValue;
    private static String secondValue;

    public static String getFirstValue() {
        return firstValue;
    }

    public static void setFirstValue(String firstValue) {
        SessionHolder.firstValue = firstValue;
    }

    public static String getSecondValue() {
        return secondValue;
    }

    public static void setSecondValue(String secondValue) {
        SessionHolder.secondValue = secondValue;
    }
}
