/*
 * Pairs the account-list screen's view callbacks with the presenter calls that load accounts from
 * AppLocalData, track the selected index and prepare the request.
 */
package unnamed;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.List;

public class AccountListContract {
	public interface AccountListView extends MessageListener {
		void showAccounts(List<AccountDetails> accList);
		void showNoAccountSelected();
		void showNoAccountsError();
		void navigateAccount(AppLocalData localData);
		void showAccountOptions();
		void showErrorResult(AppLocalData l);
	}
	public interface AccountListPresenter {
		AppLocalData getLocalData();
		void prepareRequest(AppLocalData localData);
		void setSelectedIndex(int selectedIndex);
		void loadAccounts();
		void loadAccountsFrom(AppLocalData localData);
	}
	

}
