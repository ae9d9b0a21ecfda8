/*
 * Declares both sides of the debit card screen. The view exposes field setters, raw card input
 * getters and navigation hooks, and the presenter receives loaded AppLocalData and reacts to
 * submit, confirm, back, skip and resume.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class DebitCardContract {

    public interface DebitCardView extends MessageListener {

        void setVirtualAddress(String virtualMobileNo);

        void setMobile(String mobileNumber);

        void setBankName(String bankName);

        void setAccountNumber(String accountNumber);

        /** get debit card data */
        String getLastSixDigits();

        /**
         * Month and year come back as raw strings; the presenter checks their length, then parses
         * and range-checks them.
         */
        String getExpiryMonth();

        String getExpiryYear();


        void hideAccountDetails();
        void cancel();
        void showBankLogo(String bankCode);
        void finishScreen();

        void openConfirm(AppLocalData appLocalData);
        void showNextScreen();

        void navigateToNext();
    }


    public interface Presenter {
        void onDataLoaded(AppLocalData appLocalData);

        void populateFields();

        AppLocalData getAppLocalData();

        void onSubmitClicked();
        void onConfirmClicked();
        void onBackPressed();

        void onSkip();

        void onResume();
    }

}
