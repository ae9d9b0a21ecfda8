/*
 * Drives the debit card screen through the view and one shared AppLocalData object. onDataLoaded
 * stores the data and either fills the fields or hides them. onSubmitClicked checks the last six
 * digits and the expiry before calling navigateToNext. onConfirmClicked copies card and payment
 * values into the same object before handing it to openConfirm. onDataLoaded must run first, since
 * validateExpiry, populateFields and onConfirmClicked all read or write appData.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

import java.util.Calendar;

public class DebitCardPresenter extends StringChecker implements DebitCardContract.Presenter {

    DebitCardContract.DebitCardView view;
    AppLocalData appData;

    public DebitCardPresenter(DebitCardContract.DebitCardView view) {
        this.view = view;
    }


    /**
     * validate expiry date on submit click
     *
     * @return true if the expiry date is valid
     */
    private boolean validateExpiry() {
        String expiry_month = view.getExpiryMonth();
        String expiry_year = view.getExpiryYear();

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Keeps the last two digits of the year so it compares with the two-digit input, e.g. 2031
        // gives 31 and maxYear 71.
        currentYear = currentYear % 100;
        int maxYear = currentYear + 40;

        DebugLog.logDebug("Expiry_Date", "Expiry Date : " + expiry_month + " - " + expiry_year);

        // An empty month is rejected before parsing; a month that is not a number makes
        // Integer.parseInt throw NumberFormatException rather than return false.
        if (expiry_month.length() < 1 || Integer.parseInt(expiry_month) > 12 || Integer.parseInt(expiry_month) < 1) {
            // wrong month showError
            view.showToast(R.string.yes_sdk_error_invalid_month);
            return false;
        } else if (expiry_year.length() < 2) {
            // wrong year
            view.showToast(R.string.yes_sdk_error_invalid_year);
            return false;
        } else if (Integer.parseInt(expiry_year) < currentYear || Integer.parseInt(expiry_year) > maxYear) {
            // out of limit year showError
            view.showFormattedToast(R.string.yes_sdk_error_year_min_max_limit, currentYear, maxYear);
            return false;
        }

        String temp = expiry_month + expiry_year;
        // Left-pads month plus year to four characters: month 5 and year 27 give temp 527, and
        // (0000 + 527).substring(3) is 0527.
        String expirtDate = ("0000" + temp).substring(temp.length());


        DebugLog.logDebug("Expiry_Date", "Expiry Date (Formatted) : " + expirtDate);


        // expDate is written only once every check passes, so a failed submit leaves the earlier
        // value in place.
        appData.expDate = expirtDate;

        return true;
    }



    /**
     * Validates the card digits and the expiry date before moving on.
     */
    @Override
    public void onSubmitClicked() {
        if (view.getLastSixDigits().isEmpty()) {
            view.showToast(R.string.yes_sdk_debit_details_not_selected);
            return;
        }

        // Only a length under six is rejected here; longer input passes this check.
        if (view.getLastSixDigits().length() < 6) {
            view.showToast( R.string.yes_sdk_debit_details_six_digits);
            return;
        }

        if (!validateExpiry())
            return;

        view.navigateToNext();
    }

    @Override
    public void onDataLoaded(AppLocalData appData) {
        this.appData = appData;

        // Only a returnResult of exactly "N" fills the fields; null or any other value goes to
        // hideAccountDetails().
        if (appData.returnResult != null &&
                appData.returnResult.equals("N")) {
            populateFields();
        } else {
            view.hideAccountDetails();
        }
    }

    @Override
    public void populateFields() {
        view.setVirtualAddress(appData.virtualAddress);
        view.setMobile(appData.mobileNo);
        view.setBankName(appData.bankName);
        view.setAccountNumber(appData.accountNumber);

        // bankCode is passed to the view, which shows that bank's logo.
        view.showBankLogo(appData.bankCode);
    }


    @Override
    public AppLocalData getAppLocalData() {
        return appData;
    }


    @Override
    public void onConfirmClicked() {
        appData.lastSixDigitNo = view.getLastSixDigits();

        // The merchant key becomes enckey and mid is copied into merchantId, so the confirm screen
        // receives all of these values on the one object.
        appData.enckey = appData.merchantKey;

        /** upi params */
        appData.PCI = "Y";
        // A new transaction id is generated on every confirm click.
        appData.merchantTxnId = 	UpiHelper.generateTxnId();
        appData.merchantId = 	appData.mid;

        view.openConfirm(appData);
    }


    @Override
    public void onBackPressed() {
        view.cancel();
    }

    @Override
    public void onSkip() {
        view.showNextScreen();
    }

    @Override
    public void onResume() {
        view.finishScreen();
    }

}
