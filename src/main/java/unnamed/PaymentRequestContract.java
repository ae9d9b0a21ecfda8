/*
 * View for building a payment request. It supplies the entered VPA, shows the address and mobile
 * number, and offers navigation to transaction type, request and confirmation.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class PaymentRequestContract {
    public interface PaymentRequestView extends MessageListener {
        void navigateToTransactionType();
        void navigateToConfirm(AppLocalData localData);
        void onVpaEntered();
        void navigateToRequest(AppLocalData localData);

        String getEnteredVpa();
        void showVirtualAddress(String virtualAddress);
        void showMobileInfo();
        void showVpaInfo();

        void showMobileNumber(String mobileNo);
    }
}
