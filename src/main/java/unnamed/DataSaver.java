/*
 * Buffers serialized event payloads in files under the data directory and uploads them later.
 * saveData appends each payload on the class's executor to the file named in a marker file inside
 * the data directory, which is the state shared between saves. Once that file reaches 143360 bytes
 * (140 × 1024), the payload goes to a fresh file, and that rollover queues sendPendingData. Each
 * file is read whole by sendFiles and deleted only after DataSender reports success. Outcomes
 * reach AnalyticsTracker.resultListener when one is set.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

class DataSaver {
    private static final ExecutorHolder executor = new ExecutorHolder();

    public static void sendPendingData() {
        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                sendFiles();
            }
        });
    }

    /**
     * Read the contents of saved files and send
     */
    private static void sendFiles() {
        // When this check fails, the whole pass is skipped and every data file stays on disk for a
        // later pass.
        if (SystemUtils.isWifiConnected() != true) {
            MintLog.logInfo("You have enabled the FlushOnlyOverWiFi option and there is no WiFi connection, data will not be sent now.");
            return;
        }

        if (Config.dataDirectory == null || Config.disabled == true)
            return;
        // listFiles returns null when the directory is missing or cannot be read, and the order of
        // the files it returns is not defined.
        File[] files = new File(Config.dataDirectory).listFiles(FileFilters.fileFilter());
        if (files != null) {
            for (File file : files) {
                ResponseData responseData = new ResponseData(UrlBuilder.getUrl(), null);
                if (!file.exists()) {
                    responseData.setException(new Exception("There is no data to be sent. This is not an error."));
                    responseData.setSavedSuccessfully(false);
                } else {
                    // read the file into a String object
                    String data = null;
                    // A read failure leaves data null, so the file falls into the empty-data
                    // branch below and is skipped without being deleted.
                    try {
                        data = SystemUtils.readFile(file.getAbsolutePath());
                    } catch (Exception e) {
                        responseData.setException(e);
                        responseData.setSavedSuccessfully(false);
                        e.printStackTrace();
                        if (AnalyticsTracker.resultListener != null)
                            AnalyticsTracker.resultListener.onResponse(responseData);
                    }
                    if (data == null || data.length() == 0) {
                        if (AnalyticsTracker.resultListener != null)
                            AnalyticsTracker.resultListener.onResponse(responseData);
                        continue;
                    }

                    // Only a successful response deletes the file, so a failed upload is tried
                    // again on the next pass with the same content.
                    ResponseData response = DataSender.send(null, data, false);
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Delete the oldest files, keeping only the three most recent ones
     */
    private static void deleteOldFiles() {
        File[] files = new File(Config.dataDirectory).listFiles(FileFilters.fileFilter());
        // Three or fewer files means there is nothing to prune.
        if ((files == null) || (files.length <= 3))
            return;
        // Sorts ascending by modification time, oldest first. For example, with 5 files nbToDelete
        // is 2 and the two oldest are removed.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByLastModified((File) obj1, (File) obj2);
            }

            public int compareByLastModified(File file1, File file2) {
                return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
            }
        });
        int nbToDelete = files.length - 3;
        for (int i = 0; i < nbToDelete; i++) {
            File file = files[i];
            file.delete();
        }
    }

    /**
     * Save the event data to a file
     *
     * @param response data to be save
     */
    public static void saveData(final String response) {
        // The write runs asynchronously, so the caller returns before the payload is on disk.
        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (Config.disabled == true)
                    return;
                File dataFile;
                boolean isNewFile = false;

                // An empty or unreadable marker starts a new file without setting isNewFile, so
                // that case does not trigger an upload.
                String lastSavedFileName = readLastSavedFileName();
                if (lastSavedFileName == null || lastSavedFileName.length() == 0) {
                    dataFile = new File(FileFilters.getNewFilePath());
                } else {
                    dataFile = new File(Config.dataDirectory + "/" + lastSavedFileName);

                }

                // File.length() is 0 for a missing file, so a marker that names a deleted file
                // reuses that name. A file of 143360 bytes or more is left closed for upload.
                if (dataFile.length() >= 143360L) {
                    dataFile = new File(FileFilters.getNewFilePath());
                    isNewFile = true;
                }
                try {
                    // deleteOldFiles runs after the new empty file exists, so that file counts
                    // among the three that are kept.
                    if (!dataFile.exists()) {
                        dataFile.createNewFile();
                        deleteOldFiles();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BufferedWriter writer = null;
                DataSaverResponse responseData = new DataSaverResponse((String) response, dataFile.getAbsolutePath());
                boolean saved = false;
                // Append mode keeps earlier payloads. Payloads are joined with no separator added
                // here.
                try {
                    // Open the file for appending
                    writer = new BufferedWriter(new FileWriter(dataFile, true));
                    writer.append((String) response);
                    writer.flush();
                    writer.close();
                    // The marker moves to this file only after the append succeeded.
                    writeLastSavedFileName(dataFile.getName());
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    responseData.setException(e);
                    responseData.setSavedSuccessfully(false);
                    if (AnalyticsTracker.resultListener != null)
                        AnalyticsTracker.resultListener.onDataSaved(responseData);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (saved) {
                        responseData.setSavedSuccessfully(true);

                        if (AnalyticsTracker.resultListener != null)
                            AnalyticsTracker.resultListener.onDataSaved(responseData);
                    }

                    // This sits in finally, so a rollover queues an upload of the accumulated
                    // files whether or not this write succeeded.
                    if (isNewFile) {
                        sendPendingData();
                    }
                }

            }
        });
    }

    /**
     * Any exception, including a missing marker file, yields null, which saveData treats like an
     * empty name.
     */
    private static String readLastSavedFileName() {
        File file = new File(Config.dataDirectory + "/Mint-lastsavedfile");
        String name = null;
        try {
            name = SystemUtils.readFile(file.getAbsolutePath()).trim();
        } catch (Exception e) {
        }

        return name;
    }

    private static void writeLastSavedFileName(String fileName) {

        File file = new File(Config.dataDirectory + "/Mint-lastsavedfile");

        if (file.exists() == false) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter writer = null;

        try {
            // FileWriter without append truncates the file, so the marker always holds just the
            // latest file name.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(fileName.trim());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            MintLog.logWarning("There was a problem saving the last saved file name");
            if (AnalyticsTracker.loggingEnabled)
                e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
