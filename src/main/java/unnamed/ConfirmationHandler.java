/*
 * Holds the AppLocalData for the confirmation step. initialize stores it and calls the view's
 * connectivity callback. submitRequest, which needs initialize first, sets a fresh merchant
 * transaction id and moves on.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class ConfirmationHandler {
	private ConfirmationContract.ConfirmationView view;
	private AppLocalData localData;

	public AppLocalData getLocalData() {
		return localData;
	}

	public ConfirmationHandler(ConfirmationContract.ConfirmationView view) {
        this.view= view;
	}

	public void initialize(AppLocalData localData) {
		this.localData=localData;
		view.onConnectivityChanged();
	}

	public void submitRequest() {
		localData.merchantTxnId=UpiHelper.generateTxnId();
		view.navigateNext(localData);
	}
}
