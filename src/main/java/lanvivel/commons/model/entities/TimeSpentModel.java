/*
 * Wraps a single long timestamp set at construction, with a getter and no setter.
 */
package lanvivel.commons.model.entities;

public class TimeSpentModel {
    long timeStamp;

    public TimeSpentModel(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
