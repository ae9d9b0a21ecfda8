package lanvivel.commons.preferences;

/**
 * Preference stores; getFileName() is the SharedPreferences file that holds the keys of the store.
 */
public enum PreferenceType {
    CLOVE_COMMON_APP("clove_common_app_prefs");

    private final String fileName;

    PreferenceType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
