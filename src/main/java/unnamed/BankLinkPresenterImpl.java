/*
 * Links a bank to the user's address. setLocalData stores the shared AppLocalData and shows its
 * address and mobile number. onBankSelected then writes the bank code and the typed address into
 * it before navigating. setLocalData must come first, as both bank callbacks write into localData.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;

import unnamed.BankLinkContract.BankLinkPresenter;
import unnamed.BankLinkContract.BankLinkView;

import java.util.List;

public class BankLinkPresenterImpl extends StringChecker implements BankLinkPresenter {
	
	private String tag4 = getClass().getSimpleName();
	AppLocalData localData;
	BankLinkView view;

	public BankLinkPresenterImpl(BankLinkView view) {
		this.view = view;
	}

	@Override
	public AppLocalData getLocalData() {
		return localData;
	}

	@Override
	public void setLocalData(AppLocalData localData) {
		this.localData = localData;
		view.showVirtualAddress(localData.virtualAddress);
		view.showMobileNumber(localData.mobileNo);
	}

	@Override
	public void setBanks(List<BankDetails> banks) {
		view.showBanks(banks);
	}

	@Override
	public void showVpaInfo() {
		view.showVpaInfo();
	}

	@Override
	public void onBankSelected(String bcode) {
		localData.reqFlag = "R";
		localData.bankCode = bcode;
		// prFname takes the address typed in the view, not the stored virtualAddress.
		localData.prFname=view.getVirtualAddress();
		view.navigateBankLink(localData);
	}


	@Override
	public void onBankCodeChanged(String bankCode) {
		localData.bankCode =bankCode;
		view.showBankCode(bankCode);
	}

	

}
