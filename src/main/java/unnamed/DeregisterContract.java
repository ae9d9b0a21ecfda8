/*
 * Declares the view that SecurityQuestionHandler drives for answering the stored security
 * question. It shows the address, mobile number and question, reads the answer, and navigates on.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class DeregisterContract {
	public interface SecurityQuestionView extends MessageListener {
		void showMobileInfo();

		void showVirtualAddress(String va);

        void showSecretQuestionInfo();

		void navigateNext();

		String getSecurityAnswer();

		void showSecretQuestion(AppLocalData localData);

        void navigateSubmit(AppLocalData localData);
        void navigateToQuestions(AppLocalData localData);

        void showMobileNumber(String mobileNo);
	}
}
