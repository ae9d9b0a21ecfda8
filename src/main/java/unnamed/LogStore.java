package unnamed;

/**
 * Crash records: saved to the event files like every event, and sent at once.
 */
class LogStore {

    static void save(String errorJson) {
        DataSaver.saveData(errorJson + Config.getSuffix((byte) 0));
    }

    static void flush() {
        DataSaver.sendPendingData();
    }
}
