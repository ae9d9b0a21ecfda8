package unnamed;

import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.SecurityQuestionModel;

import java.util.List;

/**
 * Contract of the security-question step of account linking: Presenter is the presenter side that
 * the screen drives, View is the screen side that the presenter calls back.
 */
public class SecurityQuestionContract {

	public interface Presenter {
		void validateAndSubmit();

		void setSelectedIndex(int selectedIndex);

		void showLocalData(AppLocalData localData);

		void showSecurityQuestions(List<SecurityQuestionModel> questions);

		List<SecurityQuestionModel> getSecurityQuestions();

		void saveLocalData(AppLocalData localData);

		void showAccounts(List<AccountDetails> accounts);

		AppLocalData getLocalData();
	}

	public interface View {
		/** The chosen question id. */
		String getSelectedQuestionId();

		/** The typed answer. */
		String getSecurityAnswer();

		void showNoAccountsError();

		void showNoQuestionChosenError();

		void showNoAnswerError();

		void showNoAccountSelected();

		void onLocalDataSaved(AppLocalData localData);

		void showSecurityQuestions(List<String> questions);

		void showSuccessScreen(AppLocalData localData);

		void onAccountsLoaded(List<AccountDetails> accounts);

		void showAccountSelection(AppLocalData localData);

		void submitRegistration(AppLocalData localData);
	}
}
