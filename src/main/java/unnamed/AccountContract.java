package unnamed;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.List;

/**
 * View callbacks for the account screen; each navigate method gets the shared AppLocalData object.
 */
public class AccountContract {
	public interface AccountView extends MessageListener {
		void showAccounts(List<AccountDetails> accList);

		void navigateCredit(AppLocalData localData);
		void navigateDebit(AppLocalData localData);
		void showMobileNumber(String mobile);
		void showVirtualAddress(String virtualAddress);
		void showAccountDetails(AppLocalData l);
		void navigateAccountRegister(AppLocalData localData);
		void navigateAccountLink(AppLocalData localData);
		void navigateRegister(AppLocalData l);
		void navigateUpdate(AppLocalData l);
		/**
		 * Opens the collect requests waiting for approval (the info icon by the mobile number).
		 */
		void navigateCollectApproval();
		void navigateDeregister(AppLocalData localData);
		/**
		 * Opens the list of blocked UPI IDs.
		 */
		void navigateSpamList();
	}

}
