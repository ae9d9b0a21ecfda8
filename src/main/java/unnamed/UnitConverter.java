package unnamed;

import java.util.Locale;

/**
 * Weight units for the weight picker.
 */
public class UnitConverter {
    private static final double POUNDS_PER_KG = 2.20462;

    /** "65" (kg) gives "143.3"; text that is no number is returned as is. */
    public static String convertKgToPounds(String kg) {
        try {
            return String.format(Locale.US, "%.1f", Double.parseDouble(kg.trim()) * POUNDS_PER_KG);
        } catch (NumberFormatException | NullPointerException e) {
            return kg;
        }
    }
}
