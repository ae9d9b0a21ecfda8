/*
 * Builds three kinds of payment request, sends each one, and returns whatever sendRequest returns.
 * Each method joins DTO values with "|" in a fixed order, encrypts that text with HexAesCipher
 * under the DTO's encryption key, wraps the merchant id and cipher text in a JSON object, and
 * posts it through a PinnedHttpRequester built from raw resource yes_uat_der. The three differ
 * only in which fields they join and which UpiHelper URL they post to. An exception while building
 * the JSON or sending is logged and turned into an empty string.
 */
package unnamed;

import android.content.Context;

import com.belretec.common.data.models.PayDTO;

import org.json.JSONObject;

public class PaymentRequests {

    public static String buildEnquiryRequest(PayDTO dto, Context ctx) {
        // Sixteen values, with merchant id and encryption key first; the order is the payload
        // layout, so inserting or reordering a getter shifts every later value. A null getter
        // becomes the text "null" through string concatenation.
        String data =  dto.getPgMerchantId() +"|"
                + dto.getEncryptionKey() +"|"
                + dto.getEnquiryField3() +"|"
                + dto.getEnquiryField4() + "|"
                + dto.getEnquiryField5() + "|"
                + dto.getEnquiryField6() +"|"
                + dto.getAdditionalField1() + "|"
                + dto.getAdditionalField2() + "|"
                + dto.getAdditionalField3()  +"|"
                + dto.getAdditionalField4() + "|"
                + dto.getAdditionalField5() + "|"
                + dto.getAdditionalField6() +  "|"
                + dto.getAdditionalField7() +  "|"
                + dto.getAdditionalField8() + "|"
                + dto.getAdditionalField9() +"|"+dto.getAdditionalField10();

        // Encryption runs outside the try, so an exception thrown here reaches the caller rather
        // than yielding an empty string.
        HexAesCipher vCipher = new HexAesCipher();
        String requestMsg = vCipher.encrypt(data, dto.getEncryptionKey());

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pgMerchantId", dto.getPgMerchantId());
            jsonObject.put("requestMsg", requestMsg);

            // A new requester, given a fresh stream of the raw resource, is built for every
            // request.
            PinnedHttpRequester httpRequester = new PinnedHttpRequester(ctx.getResources().openRawResource(R.raw.yes_uat_der));
            return httpRequester.sendRequest(UpiHelper.disputeUrl, "POST", jsonObject.toString());

        } catch (Exception e){
            DebugLog.printStackTrace(e);
        }

        // Reached only after a caught exception, so failure shows up as an empty string, not null.
        return "";
    }

    public static String buildRefundRequest(PayDTO dto, Context ctx) {
        // Fourteen values: merchant id, enquiry field 3, refund fields 3 and 4, then additional
        // fields 1 to 10; unlike the enquiry, the key itself is not included.
        String data = dto.getPgMerchantId() + "|"
                + dto.getEnquiryField3() + "|"
                + dto.getRefundField3() + "|"
                + dto.getRefundField4() + "|"
                + dto.getAdditionalField1() + "|"
                + dto.getAdditionalField2() + "|"
                + dto.getAdditionalField3() + "|"
                + dto.getAdditionalField4() + "|"
                + dto.getAdditionalField5() + "|"
                + dto.getAdditionalField6() + "|"
                + dto.getAdditionalField7() + "|"
                + dto.getAdditionalField8() + "|"
                + dto.getAdditionalField9() + "|"
                + dto.getAdditionalField10();

        HexAesCipher vCipher = new HexAesCipher();
        String requestMsg = vCipher.encrypt(data, dto.getEncryptionKey());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pgMerchantId", dto.getPgMerchantId());
            jsonObject.put("requestMsg", requestMsg);
            PinnedHttpRequester httpRequester = new PinnedHttpRequester(ctx.getResources().openRawResource(R.raw.yes_uat_der));
            // Posts to UpiHelper.statusQueryUrl, unlike the other two methods.
            return httpRequester.sendRequest(UpiHelper.statusQueryUrl, "POST", jsonObject.toString());
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }


    public static String buildTransactionRequest(PayDTO dto, Context context) {
        // Twenty-nine values: merchant id, enquiry field 4 (not 3), transaction fields 3 to 19,
        // then additional fields 1 to 10.
        String data = dto.getPgMerchantId()+"|"+dto.getEnquiryField4()+"|"+dto.getTransactionField3()+"|"+dto.getTransactionField4()+"|"+dto.getTransactionField5()+"|"
                +dto.getTransactionField6()+"|"+dto.getTransactionField7()+"|"+dto.getTransactionField8()+"|"+dto.getTransactionField9()+"|"+dto.getTransactionField10()+"|"
                +dto.getTransactionField11()+"|"+dto.getTransactionField12()+"|"+dto.getTransactionField13()+"|"+dto.getTransactionField14()+"|"+dto.getTransactionField15()+"|"+dto.getTransactionField16()+"|"
                +dto.getTransactionField17()+"|"+dto.getTransactionField18()+"|"+dto.getTransactionField19()+"|"
                +dto.getAdditionalField1() + "|"+dto.getAdditionalField2()+"|"+dto.getAdditionalField3()+"|"+dto.getAdditionalField4()+"|"+dto.getAdditionalField5()+"|"
                +dto.getAdditionalField6()+"|"+dto.getAdditionalField7()+"|"+dto.getAdditionalField8()+"|"+dto.getAdditionalField9()+"|"+dto.getAdditionalField10();



        HexAesCipher vCipher = new HexAesCipher();
        String requestMsg = vCipher.encrypt(data, dto.getEncryptionKey());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pgMerchantId", dto.getPgMerchantId());
            jsonObject.put("requestMsg", requestMsg);
            PinnedHttpRequester httpRequester = new PinnedHttpRequester(context.getResources().openRawResource(R.raw.yes_uat_der));
            // Posts to UpiHelper.collectUrl; a caught exception falls through to the empty-string
            // return below.
            return httpRequester.sendRequest(UpiHelper.collectUrl, "POST", jsonObject.toString());
        } catch(Exception e) {
            DebugLog.printStackTrace(e);
        }

        return "";
    }

}
