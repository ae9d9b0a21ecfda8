/*
 * Splits a "name, code" string on commas; the first piece is the display name and the second is a
 * country code.
 */
package unnamed;

import java.util.Locale;

public class CountryUtils {

    public static String getCountryDisplayName(String countryAndCountryCode) {
        Locale locale;
        // Without a comma, index 1 is out of bounds; "France, FR" yields "FR", whose name is shown
        // in the default locale.
        String countryCode = countryAndCountryCode.split(",")[1].trim();
        locale = new Locale("", countryCode);
        return locale.getDisplayCountry();
    }

    public static String getCountryCode(String countryAndCountryCode) {
        return countryAndCountryCode.split(",")[1].trim();
    }

    public static String getDisplayName(String countryAndCountryCode) {
        return countryAndCountryCode.split(",")[0].trim();
    }
}
