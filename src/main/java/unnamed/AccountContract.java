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
		 * Called when the account list is empty.
		 */
		void navigateCollectApproval();
		void navigateDeregister(AppLocalData localData);
		/**
		 * Shown when there are no accounts to list.
		 */
		void showEmptyState();
	}

}
