/*
 * Turns account-screen actions into navigation. initialize stores the shared AppLocalData, fills
 * its request fields and shows the address and mobile number. setAccounts stores the list that the
 * index-based actions read. Each action writes the chosen account's id and a fresh merchant
 * transaction id into that same AppLocalData, then hands it to one view method. initialize must
 * run before any action, and setAccounts before the index-based ones, because both fields start
 * null.
 */
package unnamed;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.List;

public class AccountActionHandler {
	private AccountContract.AccountView view;
	private List<AccountDetails> accounts;
	private AppLocalData localData;

	public AccountActionHandler(AccountContract.AccountView view) {
		this.view = view;
	}

	public AppLocalData getLocalData() {
		return localData;
	}

	public void selectAccount(int position) {
		// The position indexes the list from setAccounts. accountId is turned into a String and
		// copied into both accId and accountId, which the other actions also keep equal.
		localData.accId=String.valueOf(accounts.get(position).accountId);
		localData.accountId=localData.accId;
		localData.merchantTxnId=UpiHelper.generateTxnId();
		view.showAccountDetails(localData);
	}

	public void initialize(AppLocalData localData) {
		// localData is the caller's own object, so the field writes below change it for the caller
		// too.
		this.localData=localData;
		view.showVirtualAddress(this.localData.virtualAddress);
		view.showMobileNumber(this.localData.mobileNo);

		this.localData.enckey = localData.merchantKey;
		this.localData.reqFlag= AppConstants.ACCOUNT_REQ_FLAG;
		this.localData.bankCode= "";
		this.localData.merchantId=localData.mid;
		this.localData.merchantTxnId=UpiHelper.generateTxnKey();
		this.localData.whitelistedAccnts=localData.add1;
		this.localData.gcmId = "wuiheiowehwio";
		this.localData.whitelistedAccnts = localData.add1;
		view.navigateRegister(this.localData);
	}

	public void setAccounts(List<AccountDetails> accounts) {
		this.accounts = accounts;
		view.showAccounts(this.accounts);
	}
	public void navigateCollectApproval() {
		view.navigateCollectApproval();
	}

	public void debitAccount(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.bankCode=accounts.get(selectedIndex).bankCode;
		localData.bankName=accounts.get(selectedIndex).bankName;
		localData.accountNumber=String.valueOf(accounts.get(selectedIndex).accountNumber);
		localData.accountId=localData.accId;
		localData.merchantId = localData.mid;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.returnResult="N";
		view.navigateDebit(localData);
	}

	public void navigateSpamList() {
		view.navigateSpamList();
	}
	public void creditAccount(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.accountId=localData.accId;
		localData.merchantId = localData.mid;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		view.navigateCredit(localData);
	}

	/**
	 * Unlike the index-based actions, deregisterAccount and updateAccount take no position and
	 * leave the account fields as they are. They also draw the transaction id from generateTxnRef
	 * instead of generateTxnId.
	 */
	public void deregisterAccount() {
		localData.merchantId=localData.mid;
		localData.merchantTxnId=UpiHelper.generateTxnRef();
		view.navigateDeregister(localData);

	}

	/**
	 * linkAccount and registerAccount differ only in RegType ("RA" here, "T" in registerAccount)
	 * and in the view method they call.
	 */
	public void linkAccount(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.accountId=localData.accId;
		localData.merchantId = localData.mid;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.RegType="RA";
		view.navigateAccountLink(localData);

	}

	public void updateAccount() {
		localData.merchantId=localData.mid;
		localData.merchantTxnId=UpiHelper.generateTxnRef();
		view.navigateUpdate(localData);
	}

	public void registerAccount(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.accountId=localData.accId;
		localData.merchantId = localData.mid;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.RegType="T";
		view.navigateAccountRegister(localData);

	}
}
