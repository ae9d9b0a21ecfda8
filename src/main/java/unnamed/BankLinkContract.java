/*
 * Pairs the bank-linking presenter with the view it drives. The presenter takes the shared
 * AppLocalData and bank list and reacts to bank selection and code changes. The view shows banks,
 * address, mobile number and bank code, and supplies the typed virtual address.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;

import java.util.List;

public interface BankLinkContract {
	public interface BankLinkPresenter{
		AppLocalData getLocalData();
		void setLocalData(AppLocalData localData);
		void setBanks(List<BankDetails> banks);
		void showVpaInfo();
		void onBankSelected(String bankCode);
		void onBankCodeChanged(String bankCode);
	}
	public interface BankLinkView extends MessageListener{
		void showVpaInfo();
		String getVirtualAddress();
		void showBanks(List<BankDetails> banks);
		void navigateBankLink(AppLocalData localData);
		void showBankCode(String bankCode);
		void showVirtualAddress(String virtualAddress);
		void showMobileNumber(String mobile);

	}

}
