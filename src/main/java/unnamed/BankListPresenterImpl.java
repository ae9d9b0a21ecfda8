/*
 * Handles the bank list shown while choosing an address. onBankCodeChanged checks the entered VPA
 * before showing a bank. onBankSelected writes the bank code and VPA into the AppLocalData passed
 * in, since none is kept here.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;

import unnamed.BankListContract.BankListPresenter;
import unnamed.BankListContract.BankListView;

import java.util.List;

public class BankListPresenterImpl extends StringChecker implements BankListPresenter {
	private String tag3 = getClass().getSimpleName();
	BankListView view;

	public BankListPresenterImpl(BankListView view) {
		this.view = view;
	}

	@Override
	public void showVpaInfo() {
		view.showVpaInfo();
	}

	@Override
	public void onBankSelected(AppLocalData localData, String bcode) {
		localData.reqFlag = "R";
		localData.bankCode = bcode;
		localData.virtualAddress=view.getEnteredVpa();
		localData.prFname=view.getEnteredVpa();
		localData.vaReqtype="R";
		view.submitBankSelection(localData);
	}

	@Override
	public void onBanksLoaded(List<BankDetails> banks) {
		view.showBanks(banks);
	}

	@Override
	public void onBankCodeChanged(String bankCode){
		// The invalid-VPA message shows when isBlank holds or hasAtSign fails for the entered
		// text, and the bank code is then ignored.
		if (isBlank(view.getEnteredVpa())
				|| !hasAtSign(view.getEnteredVpa()))
			view.showInvalidVpa();
		else
			view.showBankDetails(bankCode);
	}

}
