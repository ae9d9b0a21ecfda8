package lanvivel.commons.model;

/**
 * A country of the country-code picker: its region code (e.g. "IN") and its dialling code
 * (isoCode, e.g. "91", shown as "+91").
 */
public class CountryCodeModel {

    private String countryCode;
    private String isoCode;

    public CountryCodeModel(String countryCode, String isoCode) {
        this.countryCode = countryCode;
        this.isoCode = isoCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
