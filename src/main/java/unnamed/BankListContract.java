package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;

import java.util.List;

/**
 * Groups the presenter and view interfaces for the bank list screen.
 */
public interface BankListContract {
	
	public interface BankListPresenter{
		void showVpaInfo();
		void onBankSelected(AppLocalData localData,String bankCode);
		void onBanksLoaded(List<BankDetails> banks);
		void onBankCodeChanged(String bankCode);
	}
	
	/**
	 * getEnteredVpa returns the text that is entered; the presenter reads it as the
	 * address.
	 */
	public interface BankListView extends MessageListener{
		String getEnteredVpa();
		void showInvalidVpa();
		void showBanks(List<BankDetails> banks);
		void showVpaInfo();
		void submitBankSelection(AppLocalData localData);
		void showBankDetails(String bcode);
	}

}
