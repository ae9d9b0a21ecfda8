/*
 * Three nominee response states. Gson reads and writes each one as its string code, while
 * getIntValue returns the same number as an int.
 */
package lanvivel.commons.inbox.model;

import com.google.gson.annotations.SerializedName;

public enum CloveCMNomineeAcceptStatus {
    @SerializedName("0")
    NO_ACTION_YET(0),

    @SerializedName("1")
    ACCEPT(1),

    @SerializedName("2")
    REJECT(2);

    int mIntValue;

    CloveCMNomineeAcceptStatus(int integer) {
        this.mIntValue = integer;
    }

    public int getIntValue() { return mIntValue; }
}
