package unnamed;

import com.belretec.common.data.models.AppLocalData;

/**
 * Keeps the UPI flow data (AppLocalData) of a screen that has no other presenter.
 */
public class AppLocalDataPresenter implements AppLocalDataContract.AppLocalDataStore {
    private final AppLocalDataContract.SpamVpaListView view;
    private AppLocalData appLocalData;

    public AppLocalDataPresenter(AppLocalDataContract.SpamVpaListView view) {
        this.view = view;
    }

    @Override
    public AppLocalData getAppLocalData() {
        return appLocalData;
    }

    @Override
    public void setAppLocalData(AppLocalData appLocalData) {
        this.appLocalData = appLocalData;
    }
}
