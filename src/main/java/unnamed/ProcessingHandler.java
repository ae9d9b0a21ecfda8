/*
 * Holds AppLocalData for the processing step. initialize stores it and asks the view to verify the
 * device. submitRequest, after initialize, sets a fresh merchant transaction id and moves on.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class ProcessingHandler {
	private AppLocalData localData;
	private ProcessingContract.ProcessingView view;

	public ProcessingHandler(ProcessingContract.ProcessingView view) {
		this.view= view;
	}

	public AppLocalData getLocalData() {
		return localData;
	}

	public void initialize(AppLocalData localData) {
		this.localData=localData;
		view.verifyDevice();
	}


	public void submitRequest() {
		localData.merchantTxnId=UpiHelper.generateTxnId();
		view.navigateNext(localData);

	}

}
