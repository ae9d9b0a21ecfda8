/*
 * Shows payer details from AppLocalData and forwards it straight on. The countdown begins in the
 * constructor, before initialize supplies any data.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class PayerHandler {
	private AppLocalData localData;
	private PayerContract.PayerView view;

	public AppLocalData getLocalData() {
		return localData;
	}

	public PayerHandler(PayerContract.PayerView view) {
        this.view= view;
        view.startCountdown();
	}

	public void initialize(AppLocalData localData) {
		this.localData=localData;

		view.showPayerVpa(this.localData.payerVA);
		view.showPayerName(this.localData.payerName);
		view.navigateNext(this.localData);
	}
}
