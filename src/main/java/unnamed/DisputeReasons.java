/*
 * Holds lookup data for disputes: a regular expression for SMS sender ids and a table from reason
 * codes to human-readable reason text.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DisputeReasons {

    /**
     * Matches two letters or digits, a hyphen, one of the listed sender codes, then any suffix.
     */
    public static String SENDER_PATTERN = "[a-zA-Z0-9]{2}-(SBI|SCISMS|ICICI|Axis|HDFC|LICIND|IPRULI|" +
                                    "DOCOMO|INDCOM|VFCARE|Vodafone|AIRMTA|airtel|AIRTEL|121)(.*)";

    public static final Map<String,String> REASON_MESSAGES =  new HashMap<String, String>();
    static {
        // Each message appears under two keys, a DisputeN name and a U-code, paired 1 with U010, 2
        // with U005, 3 with U008 and 4 with U009.
        REASON_MESSAGES.put("Dispute1", "Successful transaction, but beneficiary not credited");
        REASON_MESSAGES.put("Dispute2", "Remitter not refunded yet for a failed transaction");
        REASON_MESSAGES.put("Dispute3", "Successful transaction, but goods/services not delivered");
        REASON_MESSAGES.put("Dispute4", "Remitter not refunded yet for failed transaction");
        REASON_MESSAGES.put("U010", "Successful transaction, but beneficiary not credited");
        REASON_MESSAGES.put("U005", "Remitter not refunded yet for a failed transaction");
        REASON_MESSAGES.put("U008", "Successful transaction, but goods/services not delivered");
        REASON_MESSAGES.put("U009", "Remitter not refunded yet for failed transaction");
    }
}
