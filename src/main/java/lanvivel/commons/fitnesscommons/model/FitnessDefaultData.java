package lanvivel.commons.fitnesscommons.model;

import com.google.gson.JsonElement;

/**
 * Reply of fitness/config. It is stored as it came, so the data block is kept as raw JSON.
 */
public class FitnessDefaultData {

    private String status;
    private String message;
    private JsonElement data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
