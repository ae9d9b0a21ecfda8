package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timeline times: the app keys a card by its time in milliseconds (as text), the server keeps it
 * as an ISO-8601 UTC time ("2026-12-12T20:37:22.000Z"). The two convert both ways without loss.
 */
public class DateFormatter {

    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The server form of a time given in milliseconds; null for text that is no number. */
    public static String format(String millis) {
        try {
            return serverFormat().format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** The milliseconds (as text) of a server time; null for text that is no such time. */
    public static String formatLoggedDate(String loggedDate) {
        if (loggedDate == null) return null;
        try {
            return String.valueOf(serverFormat().parse(loggedDate).getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
