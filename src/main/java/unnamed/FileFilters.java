package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Names of the event data files in Config.dataDirectory: "<creation ms>.mint". The marker files
 * kept there beside them (last saved file name, force-ping flag) do not match.
 */
class FileFilters {
    private static final String DATA_FILE_SUFFIX = ".mint";

    static FileFilter fileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(DATA_FILE_SUFFIX);
            }
        };
    }

    static String getNewFilePath() {
        return Config.dataDirectory + "/" + System.currentTimeMillis() + DATA_FILE_SUFFIX;
    }
}
