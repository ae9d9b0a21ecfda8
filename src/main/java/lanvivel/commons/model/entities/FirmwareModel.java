/*
 * Holds a date string and a shown flag that Gson maps to the JSON keys "date" and "isShown";
 * @Expose keeps both when Gson is built to require exposure.
 */
package lanvivel.commons.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirmwareModel {

    @SerializedName("date")
    @Expose
    String date;
    @SerializedName("isShown")
    @Expose
    boolean isShown;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public boolean getIsShown() {
        return isShown;
    }

    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }
}
