/*
 * View callbacks for the confirmation step: moving on with AppLocalData and reacting to a
 * connectivity change.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class ConfirmationContract {
	public interface ConfirmationView extends MessageListener {
        void navigateNext(AppLocalData localData);
		void onConnectivityChanged();
	}
}
