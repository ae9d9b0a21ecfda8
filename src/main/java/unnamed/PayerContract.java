/*
 * View callbacks for the payer screen: showing payer name and VPA, starting a countdown, and
 * navigating on.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class PayerContract  {
	public interface PayerView extends MessageListener {

		void navigateNext(AppLocalData localData);

		void showPayerName(String payerName);

		void startCountdown();

		void showPayerVpa(String payerVA);

	}
}
