package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import lanvivel.commons.model.CountryCodeModel;
import lanvivel.commons.phonevalid.PhoneNumberParseException;
import lanvivel.commons.phonevalid.server.PhoneNoValidationState;

/**
 * Phone numbers in the international form the server keeps ("+<dialling code><number>"), and the
 * countries of the country-code picker with their dialling codes. Numbers without a code are
 * taken as Indian.
 */
public class PhoneNumberFormatter {

    private static final String DEFAULT_CODE = "91";
    /** Region code and dialling code of each country the picker offers. */
    private static final String[][] COUNTRIES = {
            {"AE", "971"}, {"AF", "93"}, {"AU", "61"}, {"BD", "880"}, {"BH", "973"}, {"BR", "55"},
            {"BT", "975"}, {"CA", "1"}, {"CH", "41"}, {"CN", "86"}, {"DE", "49"}, {"EG", "20"},
            {"ES", "34"}, {"FR", "33"}, {"GB", "44"}, {"HK", "852"}, {"ID", "62"}, {"IE", "353"},
            {"IN", "91"}, {"IT", "39"}, {"JP", "81"}, {"KE", "254"}, {"KR", "82"}, {"KW", "965"},
            {"LK", "94"}, {"MV", "960"}, {"MY", "60"}, {"NG", "234"}, {"NL", "31"}, {"NP", "977"},
            {"NZ", "64"}, {"OM", "968"}, {"PH", "63"}, {"PK", "92"}, {"QA", "974"}, {"RU", "7"},
            {"SA", "966"}, {"SE", "46"}, {"SG", "65"}, {"TH", "66"}, {"US", "1"}, {"ZA", "27"}};

    public static ArrayList<CountryCodeModel> getCountryCodes(Context context) {
        ArrayList<CountryCodeModel> countries = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            countries.add(new CountryCodeModel(country[0], country[1]));
        }
        return countries;
    }

    /** Region codes ("IN") that use the dialling code ("91" or "+91"). */
    public static Collection<String> getRegionCodesForCode(Context context, String code) {
        String digits = code == null ? "" : code.replaceAll("[^0-9]", "");
        ArrayList<String> regions = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            if (country[1].equals(digits)) regions.add(country[0]);
        }
        return regions;
    }

    /** Display names of the countries that use the dialling code. */
    public static ArrayList<String> getCountriesForCode(Context context, String code) {
        ArrayList<String> names = new ArrayList<>();
        for (String region : getRegionCodesForCode(context, code)) {
            names.add(new Locale("", region).getDisplayCountry(Locale.ENGLISH));
        }
        return names;
    }

    /**
     * The flag of a country given by region code ("in") or name ("india"): the drawable of that
     * name, else a plain placeholder. Throws for a country the picker does not know.
     */
    public static Drawable getFlagDrawable(Context context, String country) {
        String name = country.trim().toLowerCase(Locale.ENGLISH);
        String region = null;
        for (String[] known : COUNTRIES) {
            if (known[0].equalsIgnoreCase(name)
                    || new Locale("", known[0]).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                region = known[0].toLowerCase(Locale.ENGLISH);
            }
        }
        if (region == null) {
            throw new IllegalArgumentException("No flag for " + country);
        }
        for (String drawableName : new String[]{name.replaceAll("[^a-z0-9]+", "_"), "flag_" + region}) {
            int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            if (id != 0) return ContextCompat.getDrawable(context, id);
        }
        return new ColorDrawable(Color.LTGRAY);
    }

    /** "+<code><number>" from the code and the number the user typed. */
    public static String formatNumber(Context context, String code, String number) throws PhoneNumberParseException {
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (digits.isEmpty()) {
            throw new PhoneNumberParseException(PhoneNoValidationState.EMPTY_NUMBER);
        }
        if (getRegionCodesForCode(context, code).isEmpty()) {
            throw new PhoneNumberParseException(PhoneNoValidationState.INVALID_COUNTRY_CODE);
        }
        if (!digits.matches("[0-9]{4,14}")) {
            throw new PhoneNumberParseException(PhoneNoValidationState.INVALID_NUMBER);
        }
        return "+" + code.replaceAll("[^0-9]", "") + digits;
    }

    /**
     * An address-book number in the international form: "+..." is kept, "00..." becomes "+...",
     * anything else is taken as Indian (a leading 0 dropped). null when it is no phone number.
     */
    public static String normalizeNumber(Context context, String number) {
        if (number == null) return null;
        String cleaned = number.replaceAll("[^0-9+]", "");
        String normalized;
        if (cleaned.startsWith("+")) {
            normalized = "+" + cleaned.substring(1).replace("+", "");
        } else if (cleaned.startsWith("00")) {
            normalized = "+" + cleaned.substring(2);
        } else {
            normalized = "+" + DEFAULT_CODE + cleaned.replaceFirst("^0", "");
        }
        return normalized.matches("\\+[1-9][0-9]{6,14}") ? normalized : null;
    }

    /** The digits of a number (with a leading +), for searching. */
    public static String format(String number) {
        if (number == null) return "";
        return number.replaceAll("[^0-9+]", "");
    }
}
