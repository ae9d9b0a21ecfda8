/*
 * Keeps the account list for the account-list screen. prepareRequest stores and fills the shared
 * AppLocalData, loadAccountsFrom parses its JSON account list with Gson, and loadAccounts checks
 * the selected index against that list. prepareRequest must run before loadAccountsFrom, which
 * writes into the stored localData.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import unnamed.AccountListContract.AccountListPresenter;
import unnamed.AccountListContract.AccountListView;

import java.lang.reflect.Type;
import java.util.List;

public class AccountListPresenterImpl extends StringChecker implements AccountListPresenter {
	AccountListView view;
	private List<AccountDetails> accounts;
	private AppLocalData localData;
	private int selectedIndex =0;

	public AccountListPresenterImpl(AccountListView view) {
		this.view = view;
	}




	@Override
	public AppLocalData getLocalData() {

		return localData;
	}




	@Override
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex=selectedIndex;
	}




	@Override
	public void prepareRequest(AppLocalData localData) {
		this.localData = localData;

		this.localData.enckey = localData.merchantKey;
		this.localData.reqFlag= "R";
		this.localData.merchantId=localData.mid;
		this.localData.merchantTxnId=UpiHelper.generateTxnKey();
		this.localData.gcmId = "wuiheiowehwio";

		view.navigateAccount(this.localData);
	}




	@Override
	public void loadAccounts() {
		if (this.accounts ==null||this.accounts.isEmpty())
			view.showNoAccountsError();
		else {
			// An index past the end, or an entry with an empty accNo, counts as no selection.
			if (this.selectedIndex<this.accounts.size()
					&&!TextUtils.isEmpty(this.accounts.get(selectedIndex).accNo)) view.showAccountOptions();
			else view.showNoAccountSelected();
				
		}
		
	}




	@Override
	public void loadAccountsFrom(AppLocalData ld) {
		localData.reqRefId = ld.regRefId;
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// AccountDetails objects rather than maps.
		Type listType = new TypeToken<List<AccountDetails>>() {	}.getType();
		Gson gson = new Gson();
		accounts = gson.fromJson(ld.accList, listType);
		// A null result or an empty array ends the flow as a failed result instead of showing a
		// list.
		if (accounts==null||accounts.isEmpty()) {
			localData.status="F";
			localData.statusDesc="No accounts found";
			view.showErrorResult(localData);
		}else {
			view.showAccounts(accounts);	
		}

	}




}
