/*
 * Runs the payment account-settings screen around one default account. setAccounts stores the list
 * and finds the account flagged "T", setDefaultAccount moves that flag, and
 * proceedWithDefaultAccount or submitDefaultAccount send the default account's id onward.
 * initialize stores and fills the shared AppLocalData; every other action writes into that same
 * object before one view navigation. defaultIndex is -1 whenever no account is flagged, and both
 * default-based actions check that first.
 */
package unnamed;

import android.text.TextUtils;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.List;

public class AccountSettingsHandler {
	private AccountSettingsContract.AccountSettingsView view;
	private List<AccountDetails> accounts;
	private AppLocalData localData;
	/**
	 * Position of the default account in accounts, or -1 for none.
	 */
	private int defaultIndex = -1;

	/**
	 * Keeps the first match, so flags "C","T","T" give 1. Resetting to -1 first means a list
	 * without "T" clears an earlier default.
	 */
	private void findDefaultAccount(List<AccountDetails> accounts) {
		defaultIndex = -1;
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).defAccFlag.equals("T")) {
				defaultIndex = i;
				break;
			}
		}
	}

	public AccountSettingsHandler(AccountSettingsContract.AccountSettingsView view) {
		this.view = view;
	}

	public AppLocalData getLocalData() {
		return localData;
	}

	public void setDefaultAccount(int position) {
		defaultIndex = position;
		// Every flag is set to "C" first so that only the chosen position stays "T".
		for (AccountDetails ad : accounts) ad.defAccFlag = "C";
		accounts.get(defaultIndex).defAccFlag = "T";
		view.showAccounts(accounts);
	}

	public void initialize(AppLocalData localData) {
		this.localData = localData;
		view.showVirtualAddress(this.localData.virtualAddress);
		view.showMobileNumber(this.localData.mobileNo);
		view.showAmount(UpiHelper.formatAmount(this.localData.amount));

		this.localData.enckey = localData.merchantKey;
		this.localData.reqFlag= AppConstants.ACCOUNT_REQ_FLAG;
		this.localData.bankCode= "";
		this.localData.merchantId=localData.mid;
		this.localData.merchantTxnId=UpiHelper.generateTxnKey();
		this.localData.gcmId = "wuiheiowehwio";
		// add2 and add3 are copied into isShowIntent and isShowCollectOrIntentP2M. Several later
		// actions blank both the copies and the originals before navigating.
		this.localData.isShowIntent = localData.add2;
		this.localData.isShowCollectOrIntentP2M = localData.add3;

		// The amount stays fixed only for transaction type "A", compared ignoring case.
		view.setAmountEditable(!this.localData.transactionType.equalsIgnoreCase("A"));
		view.showPayThroughOtherApp();
		view.navigateToConfirm(this.localData);
	}

	public void setAccounts(List<AccountDetails> accounts) {
		this.accounts = accounts;
		findDefaultAccount(this.accounts);
		view.showAccounts(this.accounts);
	}

	public boolean hasDefaultAccount() {
		return defaultIndex !=-1;
	}

	public void handleSetDefault(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.accountId=localData.accId;
		localData.merchantTxnId= UpiHelper.generateTxnId();
		localData.isShowIntent = "";
		localData.add2 = "";
		localData.isShowCollectOrIntentP2M = "";
		localData.add3 = "";

		view.navigateSetDefault(localData);
	}

    public List<AccountDetails> getAccounts() {
	    return accounts;
    }

	public void openAccountDetail(int selectedIndex) {
		localData.accId=String.valueOf(accounts.get(selectedIndex).accountId);
		localData.accountNumber=String.valueOf(accounts.get(selectedIndex).accountNumber);
		localData.bankName=accounts.get(selectedIndex).bankName;
		localData.bankCode=accounts.get(selectedIndex).bankCode;
		localData.accountId=localData.accId;
		localData.merchantId = localData.mid;
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.isShowIntent = "";
		localData.add2 = "";
		localData.isShowCollectOrIntentP2M = "";
		localData.add3 = "";
		localData.returnResult = "N";
		view.navigateTransferConfirm(localData);
	}

	public void showMobileInfo() {
		view.showMobileInfo();
	}

	public void proceedWithDefaultAccount() {
		if(!hasDefaultAccount()) {
			view.showNoDefaultAccount();
		}
		else {
			localData.accId = String.valueOf(accounts.get(defaultIndex).accountId);
			localData.accountId = localData.accId;
			localData.merchantId = localData.mid;
			// Reuses merchantTxnID from the incoming data rather than generating an id. Routing
			// follows: type "A" goes to QR, a non-empty payeePayAddress goes through
			// requestPayment to collect, and anything else goes to pay.
			localData.merchantTxnId = localData.merchantTxnID;
			if (localData.transactionType.equalsIgnoreCase("A")) view.navigateQr(localData);
			else
				if (!TextUtils.isEmpty(localData.payeePayAddress))
				requestPayment();
			else view.navigatePay(localData);
		}
	}

	public void submitDefaultAccount() {
		if(!hasDefaultAccount()) {
			view.showNoDefaultAccount();
		}
		else {
			localData.accId=String.valueOf(accounts.get(defaultIndex).accountId);
			localData.accountId=localData.accId;
			localData.merchantId = localData.mid;
			localData.merchantTxnId = UpiHelper.generateTxnRef();
			view.navigateDefaultAccount(localData);
		}
	}

    /**
     * Reached from proceedWithDefaultAccount or called directly. It blanks add2 and add3 but
     * leaves isShowIntent and isShowCollectOrIntentP2M as they are.
     */
    public void requestPayment() {
        localData.vaReqtype = AppConstants.VA_REQ_TYPE;
        localData.enckey = localData.merchantKey;
        localData.merchantTxnId = UpiHelper.generateTxnId();
        localData.merchantId=localData.mid;
        localData.add2 = "";
        localData.add3 = "";

        view.navigateCollect(localData);
    }

	public void reviewTransaction() {
		localData.merchantId=localData.mid;
		localData.merchantTxnId=UpiHelper.generateTxnRef();
		localData.isShowIntent = "";
		localData.add2 = "";
		localData.isShowCollectOrIntentP2M = "";
		localData.add3 = "";

		view.navigateSubmitReview(localData);
	}

	public void finalizeTransaction() {
		localData.merchantId=localData.mid;
		localData.merchantTxnId=UpiHelper.generateTxnRef();
		localData.isShowIntent = "";
		localData.add2 = "";
		localData.isShowCollectOrIntentP2M = "";
		localData.add3 = "";
		view.navigateFinalize(localData);
	}

	public void completeTransaction() {
		localData.merchantTxnId = UpiHelper.generateTxnKey();
		view.navigateToConfirm(localData);
	}
}
