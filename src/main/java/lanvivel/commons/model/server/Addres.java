package lanvivel.commons.model.server;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the reverse-geocoding lookup: the matching addresses, best first.
 */
public class Addres {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        @SerializedName("formatted_address")
        private String formattedAddress;
        @SerializedName("address_components")
        private List<AddressComponentsBean> addressComponents;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public List<AddressComponentsBean> getAddressComponents() {
            return addressComponents;
        }

        /** One part of the address; types says which (e.g. "locality", "sublocality_level_1"). */
        public static class AddressComponentsBean {

            @SerializedName("short_name")
            private String shortName;
            private List<String> types;

            public String getShortName() {
                return shortName;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
