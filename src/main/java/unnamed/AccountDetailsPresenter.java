/*
 * Drives the security-question registration step. showLocalData fills the shared AppLocalData,
 * showSecurityQuestions and showAccounts keep the lists the view picks from, and validateAndSubmit
 * checks question, answer and account before submitSecretAnswer copies them in and asks the view
 * to submit. saveLocalData then merges the registration reply into the same object. showLocalData
 * has to come first, because the later calls read or write localData.
 */
package unnamed;

import android.text.TextUtils;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.SecurityQuestionModel;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailsPresenter extends StringChecker implements SecurityQuestionContract.Presenter{
	private String tag2 = getClass().getSimpleName();
	SecurityQuestionContract.View view;
	private  List<SecurityQuestionModel>securityQuestions;
	private List<AccountDetails> accounts;
	private AppLocalData localData;
	private int selectedIndex = 0;

	public AccountDetailsPresenter(SecurityQuestionContract.View view) {
		this.view = view;
	}



	@Override
	public void validateAndSubmit() {
		// Exactly one view call results, and the checks run in order: question, answer, account.
		// For example, with a question chosen but a blank answer, only showNoAnswerError fires.
		// Only the upper bound of selectedIndex is checked.
		if (accounts ==null||accounts.isEmpty()){
			view.showNoAccountsError();
		}else {
			if (!TextUtils.isEmpty(view.getSelectedQuestionId())
					&& !TextUtils.isEmpty(view.getSecurityAnswer())&&selectedIndex<accounts.size()
					&&!TextUtils.isEmpty(accounts.get(selectedIndex).accNo)
					) submitSecretAnswer();
			else if (view.getSelectedQuestionId()==null
					|| (view.getSelectedQuestionId() != null && view.getSelectedQuestionId() .isEmpty())
					) view.showNoQuestionChosenError();
			else if (view.getSecurityAnswer()==null ||
					(view.getSecurityAnswer()!=null&&view.getSecurityAnswer().isEmpty())
					) view.showNoAnswerError();
			else if (selectedIndex>=accounts.size()||
					TextUtils.isEmpty(accounts.get(selectedIndex).accNo))
				view.showNoAccountSelected();	
		}
		

	}



	@Override
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex=selectedIndex;
	}



	@Override
	public void showLocalData(AppLocalData ld) {
		// ld and localData are the same object, so the writes below alter the caller's instance.
		localData = ld;
		localData.enckey = ld.merchantKey;
		localData.reqFlag = "R";
		localData.merchantId = ld.mid;
		localData.merchantTxnId = UpiHelper.generateTxnKey();
		localData.gcmId = "wuiheiowehwio";
		view.onLocalDataSaved(localData);
	}



	@Override
	public void showSecurityQuestions(List<SecurityQuestionModel> questions) {
		securityQuestions = questions;
		// Names are added in list order, so a position in the shown list is also a position in
		// securityQuestions.
		List<String>questionList = new ArrayList<>();
		for (SecurityQuestionModel sq : securityQuestions){
			questionList.add(sq.quesName);
		}
		view.showSecurityQuestions(questionList);
	}



	@Override
	public List<SecurityQuestionModel> getSecurityQuestions() {
		return securityQuestions;
	}



	@Override
	public void saveLocalData(AppLocalData ld) {
		localData.regDate = ld.regDate;
		localData.regRefId = ld.regRefId;
		localData.virtualAddress = ld.virtualAddress;
		try {
			// Drops the first two characters, so "0012345" becomes "12345". A null value or one
			// shorter than two characters throws, and the raw value is kept.
			localData.mobileNo = ld.mobileNo.substring(2);
		}catch(Exception e) {
			localData.mobileNo = ld.mobileNo;
		}
		try {
			// add2 holds accountId!accountNumber!bankCode!bankName
			String s[] = ld.add2.split("\\!");
			localData.accountId = s[0];
			localData.accountNumber = s[1];
			localData.bankCode = s[2];
			localData.bankName = s[3];
		}catch (Exception e) {
			// With fewer than four parts, the earlier assignments are overwritten here, while
			// bankCode and bankName keep their old values. For example, "7!88" sets accountId "7"
			// and accountNumber "88", then s[2] throws and both become add1 and add2.
			localData.accountId = ld.add1;
			localData.accountNumber = ld.add2;
		}
		view.showSuccessScreen(localData);
	}



	@Override
	public void showAccounts(List<AccountDetails> accounts) {
		this.accounts = accounts;
		view.onAccountsLoaded(this.accounts);
		view.showAccountSelection(localData);
	}



	@Override
	public AppLocalData getLocalData() {
		return localData;
	}
	
	
	public void submitSecretAnswer() {	
		
		localData.secretQuestionId = view.getSelectedQuestionId();
		localData.secQuestionId = view.getSelectedQuestionId();	
		localData.secAnswer = view.getSecurityAnswer();
		localData.merchantTxnId = UiUtil.generateTransactionId();
	    // The selected index is not checked here; validateAndSubmit checks it before calling.
	    localData.accountId = "" + accounts.get(selectedIndex).accId;
        localData.accId = "" + accounts.get(selectedIndex).accId;
 	    view.submitRegistration(localData);
	}

}
