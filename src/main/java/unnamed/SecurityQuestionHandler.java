/*
 * Walks the user through answering the stored security question. initialize stores AppLocalData,
 * gives it a transaction id and asks the view to load questions, and applyQuestionDetails records
 * the question. validateAnswer gates on a non-empty answer, and submitAnswer copies it in with a
 * fresh transaction id. Later calls rely on initialize having set localData.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.SecurityQuestionDetails;

import java.util.List;

public class SecurityQuestionHandler extends StringChecker {
	DeregisterContract.SecurityQuestionView view;
	AppLocalData localData;

	public SecurityQuestionHandler(DeregisterContract.SecurityQuestionView view) {
		this.view = view;
	}

	public void showMobileInfo() {
		view.showMobileInfo();
	}

	public void initialize(AppLocalData localData) {
		this.localData = localData;
		localData.merchantTxnId = UpiHelper.generateTxnId();
	    view.showVirtualAddress(localData.virtualAddress);
        view.showMobileNumber(localData.mobileNo);
        view.navigateToQuestions(this.localData);
	}

	public void applyQuestionDetails(List<SecurityQuestionDetails> questions) {
		// Only the first entry is used, so the list must hold at least one.
		localData.secretQuestionId =questions.get(0). secQid;
		localData.secretQuestion =questions.get(0). quesdtls;
		view.showSecretQuestion(this.localData);
	}

	public void showSecretQuestionInfo() {
		view.showSecretQuestionInfo();
	}

	public void validateAnswer() {

		// getSecurityAnswer must not return null; only empty text raises the toast.
		if(view.getSecurityAnswer().isEmpty()) {
			view.showToast(R.string.yes_sdk_answer_security_question_error);
		}
		else
			view.navigateNext();
	}

	public AppLocalData getLocalData() {
		return localData;
	}

	public void submitAnswer() {
		localData.secretAns = view.getSecurityAnswer();
		localData.secretQuestionAnswer=view.getSecurityAnswer();
		localData.merchantTxnId = UpiHelper.generateTxnId();
		localData.enckey = localData.merchantKey;
		view.navigateSubmit(localData);
	}
}
