/*
 * Lists the callbacks AccountSettingsHandler uses on its screen. They cover showing the accounts,
 * address, mobile number and amount, and toggling amount editing. They also cover the navigations
 * for default-account selection, confirmation, QR, collect, pay, review and finalize.
 */
package unnamed;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.List;

public class AccountSettingsContract {
	public interface AccountSettingsView extends MessageListener {
		void showAccounts(List<AccountDetails> accList);

		void navigateDefaultAccount(AppLocalData localData);
		void navigateToConfirm(AppLocalData localData);
		void setAmountEditable(boolean isEdit);
		void showPayThroughOtherApp();
		void showMobileNumber(String mobile);
		void showAmount(String amount);
		void showVirtualAddress(String virtualAddress);
		void navigateQr(AppLocalData l);
		void navigateTransferConfirm(AppLocalData localData);
		void navigateSubmitReview(AppLocalData localData);
		void navigateFinalize(AppLocalData localData);
		void showMobileInfo();
		void navigateCollect(AppLocalData localData);
		void navigateSetDefault(AppLocalData localData);
		void navigatePay(AppLocalData localData);
		void showNoDefaultAccount();
	}

}
