/*
 * Groups a marker view interface with a store that gets and sets one AppLocalData instance.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class AppLocalDataContract {

    public interface SpamVpaListView extends MessageListener {

    }

    public interface AppLocalDataStore {
        AppLocalData getAppLocalData();
        void setAppLocalData(AppLocalData appLocalData);
    }
}
