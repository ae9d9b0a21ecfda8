/*
 * Sends payload records to a set of remote endpoints, one public method per endpoint, all
 * following the same pipeline. A method joins values from a PayloadRecord and device identifiers
 * from DeviceInfoHelper into one '|'-separated string. It encrypts that string with HexAesCipher
 * under record.getEncryptionKey(), wraps the cipher text and the merchant id in a JSON object, and
 * POSTs it through a new PinnedHttpRequester built from a bundled raw resource. The reply is
 * decrypted with the same key and returned. Most methods first hand back a reply equal to MC12,
 * ignoring case, unchanged; a failure inside the try block yields an empty string. No field in the
 * joined string names itself, so each value's meaning rests only on its position, and the layout
 * differs per method.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.belretec.api.utils.PayloadRecord;

import org.json.JSONObject;

/**
 * Holds the request senders and declares no fields; each call creates its own cipher and
 * requester, so calls share nothing inside this class beyond the static endpoint fields they read
 * from DeviceInfoHelper. The first ten senders are static and build their payload before entering
 * try. The other eleven are instance methods that build inside try, so a failure while building
 * returns an empty string instead of propagating.
 */
public class GatewayRequests {

    /**
     * Sends 26 values to DeviceInfoHelper.checkVirtualAddressUrl: merchant id, getField1,
     * getField2, getField28, getField4 to getField11, the four device identifiers, then getField12
     * to getField21. It returns the decrypted reply, the raw reply when it equals MC12 ignoring
     * case, or an empty string when anything inside the try block throws. A null record or a
     * failing getter throws before the try block and reaches the caller.
     */
    public static String postCollectionRequest(PayloadRecord record, Context context) {
        // One instance and the key from record.getEncryptionKey() serve both for encrypting the
        // request and for decrypting the reply, so both directions depend on the same key.
        HexAesCipher pgCss = new HexAesCipher();
        // Read from a static field at call time, so whatever value
        // DeviceInfoHelper.checkVirtualAddressUrl holds when this line runs is the endpoint used.
        String endPoint = DeviceInfoHelper.checkVirtualAddressUrl;
        StringBuilder data;
        // These start empty and are overwritten inside try. Their initial values are never
        // returned, because each exit returns either a value computed in the try block or the
        // literal empty string.
        String requestMsg = "";
        String request = "";
        String response = "";
        // The payload is built before the try block, so an exception from a record getter or a
        // DeviceInfoHelper call is not caught here and propagates to the caller instead of
        // producing the empty-string result.
        data = new StringBuilder();
        // The merchant id opens the payload and is sent again in clear as pgMerchantId below. If a
        // getter returns a null String, StringBuilder appends the four letters null in its place.
        data.append(record.getMerchantId());
        // Values are joined by a bare '|' with no escaping. A value that itself contains '|'
        // therefore adds a separator and moves every later value one position to the right.
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        data.append(record.getField2());
        data.append("|");
        data.append(record.getField28());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // The four device identifiers sit between getField11 and getField12, at positions 13 to
        // 16. Each one is fetched from DeviceInfoHelper with the caller's Context on every call;
        // nothing is cached in this class.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // The last value has no trailing separator, so 26 values produce 25 '|' characters. If
        // every value were the single letter a, the plain text would be 51 characters long.
        data.append(record.getField21());
        // Only encryption, JSON building, the network call and decryption are guarded here; any
        // exception among them is logged and turned into the empty-string return.
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            // trim() strips any whitespace that encrypt leaves at either end of the cipher text
            // before it goes into the JSON. The static senders trim here; most instance senders
            // put the cipher text in as returned.
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            // On Android, org.json's put removes the key when the value is null, so a null
            // merchant id would leave a JSON object holding only requestMsg.
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            // The body is a two-key object, for example
            // {"requestMsg":"<cipher>","pgMerchantId":"M1"} for merchant id M1.
            request = jsonRequestObj.toString();

            // A new requester is built per call from the InputStream that openRawResource opens on
            // the bundled raw resource. A missing resource throws Resources.NotFoundException,
            // which the catch below turns into an empty string.
            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            // Sends the JSON body with method POST to the endpoint read above and takes the reply
            // as a String; the null guard below allows for a null reply.
            response = requester.sendRequest(endPoint, "POST", request);

            // MC12 is returned as is, without decryption
            if (response != null && response.equalsIgnoreCase("MC12")) {
                // The comparison ignores case, so mc12 or Mc12 also match, and the caller gets the
                // reply in the server's own casing rather than a normalized MC12.
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            // A null reply fails the null guard above, so the MC12 branch is skipped, and then
            // response.trim() throws. The exception reaches the catch, and the caller receives an
            // empty string rather than a NullPointerException.
            return newData;
        } catch (Exception e) {
            // Failures are only logged through DebugLog; the exception is not rethrown.
            DebugLog.printStackTrace(e);
        }
        // Callers see an empty string for any failure inside the try block, whether it comes from
        // encryption, JSON building, the network call or decryption.
        return "";
    }

    /**
     * Sends 25 values to DeviceInfoHelper.meCollectReqListUrl. The layout is
     * postCollectionRequest's without getField28, so getField4 moves from position 5 to position
     * 4, counting from 1. Building outside try, the trimmed cipher text, the MC12 passthrough and
     * the empty-string failure result all match postCollectionRequest.
     */
    public static String postRefundRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        // Apart from this endpoint field, nothing distinguishes the payload from those of
        // postTransferRequest and postVerifyRequest, which build the same 25 values.
        String endPoint = DeviceInfoHelper.meCollectReqListUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        // Built outside the try block, as in postCollectionRequest, so getter or DeviceInfoHelper
        // failures propagate to the caller.
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        data.append(record.getField2());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers start at position 12, right after getField11 at position 11.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // Final value with no trailing separator: 25 values joined by 24 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            // The raw resource is opened again for this request; no stream or requester is kept
            // between calls.
            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            // As in postCollectionRequest, a reply matching MC12 in any letter case is handed back
            // without decryption.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 27 values to DeviceInfoHelper.submitMultiAccountUrl. getField22 is inserted between
     * getField1 and getField2, and getField23 between getField2 and getField4. The ascending run
     * getField4 to getField11 therefore starts at position 6, one place later than in
     * postCollectionRequest.
     */
    public static String postStatusRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.submitMultiAccountUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField22 sits at position 3 and getField2 at position 4; swapping these lines would
        // change what the endpoint reads at each of those slots.
        data.append(record.getField22());
        data.append("|");
        data.append(record.getField2());
        data.append("|");
        data.append(record.getField23());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers at positions 14 to 17, followed by getField12 to getField21 at
        // positions 18 to 27.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 27 values joined by 26 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 26 values to DeviceInfoHelper.updateAccountUrl. The layout is postCollectionRequest's
     * with getField24 in place of getField2 at position 3; getField28 stays at position 4. Builder
     * errors propagate, errors inside try return an empty string, and MC12 replies pass through
     * undecrypted.
     */
    public static String postBalanceRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.updateAccountUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";

        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField24 takes the third slot, where postCollectionRequest puts getField2.
        data.append(record.getField24());
        data.append("|");
        data.append(record.getField28());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers at positions 13 to 16, after getField11 at position 12.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 26 values and 25 separators, the same count as postCollectionRequest.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 28 values to DeviceInfoHelper.registerUrl, the endpoint postRequestWithErrorTag also
     * uses. Unlike postCollectionRequest, it does not keep getField4 to getField11 in ascending
     * order. After getField3, getField24, getField26 and getField28 it sends getField11,
     * getField10, getField6, getField5, getField7, getField8, getField4 and getField9.
     */
    public static String postRegistrationRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.registerUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField3 at position 3, then getField24, getField26 and getField28 at positions 4 to 6.
        data.append(record.getField3());
        data.append("|");
        data.append(record.getField24());
        data.append("|");
        data.append(record.getField26());
        data.append("|");
        data.append(record.getField28());
        data.append("|");
        // Positions 7 to 14 hold getField11, getField10, getField6, getField5, getField7,
        // getField8, getField4 and getField9 in that order. Because meaning is positional, sorting
        // these lines into ascending order would hand each value to a different slot.
        data.append(record.getField11());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        // Device identifiers at positions 15 to 18, then getField12 to getField21 at 19 to 28.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 28 values and 27 separators. With one-character values the plain text would be 55
        // characters long.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends the same 25 values as postRefundRequest to DeviceInfoHelper.setPinOtpUrl;
     * postProfileRequest targets the same endpoint with a different layout. Building outside try,
     * the trimmed cipher text and the MC12 passthrough match postCollectionRequest.
     */
    public static String postTransferRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        // Shared with postProfileRequest, so a change to this DeviceInfoHelper field redirects
        // both senders.
        String endPoint = DeviceInfoHelper.setPinOtpUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        data.append(record.getField2());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Positions 12 to 15 carry the device identifiers, as in postRefundRequest.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 25 values joined by 24 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 28 values to DeviceInfoHelper.secretQuestionListUrl. After the merchant id and
     * getField1 come getField29, getField67, getField68 and getField62. The ascending run
     * getField4 to getField11 follows at positions 7 to 14, device identifiers at 15 to 18, and
     * getField12 to getField21 at 19 to 28.
     */
    public static String postMandateRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.secretQuestionListUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField29 at position 3; postSessionRequest also sends getField29, but later in its
        // layout, at position 7.
        data.append(record.getField29());
        data.append("|");
        data.append(record.getField67());
        data.append("|");
        data.append(record.getField68());
        data.append("|");
        // getField62 comes after getField68 rather than in numeric order, and the payload follows
        // this line order, not the numbering.
        data.append(record.getField62());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 28 values joined by 27 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 26 values to DeviceInfoHelper.deRegisterDeviceUrl, with getField27 and then getField25
     * at positions 3 and 4. It is one of four senders whose JSON carries a third key, appGenId,
     * holding getAppGenData() encrypted separately under the same key.
     */
    public static String postAppGenRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.deRegisterDeviceUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField27 precedes getField25; postSessionRequest and postRequestWithErrorTag send the
        // pair in the same order.
        data.append(record.getField27());
        data.append("|");
        data.append(record.getField25());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers at positions 13 to 16.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 26 values joined by 25 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());

            // the app generated id is sent encrypted with the same key
            String appGenId = record.getAppGenData();
            // Encrypted as its own message rather than joined into the '|' payload, so the JSON
            // carries two cipher texts under one key. Unlike requestMsg, this cipher text is not
            // trimmed.
            appGenId = pgCss.encrypt(appGenId, record.getEncryptionKey());
            // Added after pgMerchantId; on Android, org.json drops the key if the value put is
            // null.
            jsonRequestObj.put("appGenId", appGenId);

            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 29 values to DeviceInfoHelper.updateDeviceUrl, the longest layout among the static
     * senders, and, like postAppGenRequest, adds an encrypted appGenId key. Positions 3 to 7 hold
     * getField30, getField31, getField27, getField25 and getField29, ahead of the getField4 to
     * getField11 run at positions 8 to 15.
     */
    public static String postSessionRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.updateDeviceUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        // getField30 and getField31 open the operation-specific values; postPayeeRequest also
        // sends getField30, at position 5.
        data.append(record.getField30());
        data.append("|");
        data.append(record.getField31());
        data.append("|");
        data.append(record.getField27());
        data.append("|");
        data.append(record.getField25());
        data.append("|");
        data.append(record.getField29());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers at positions 16 to 19.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 29 values joined by 28 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            // Encrypts getAppGenData inline, separately from requestMsg, as postAppGenRequest
            // does; encrypt therefore runs twice per call.
            jsonRequestObj.put("appGenId", pgCss.encrypt(record.getAppGenData(), record.getEncryptionKey()));
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends the 25-value layout of postRefundRequest to DeviceInfoHelper.disputeListUrl. It has no
     * MC12 passthrough: the reply always goes to decrypt, so a reply of MC12 is treated like any
     * other cipher text. The method returns whatever decrypt yields, or an empty string if decrypt
     * throws.
     */
    public static String postVerifyRequest(PayloadRecord record, Context context) {
        HexAesCipher pgCss = new HexAesCipher();
        String endPoint = DeviceInfoHelper.disputeListUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        data = new StringBuilder();
        data.append(record.getMerchantId());
        data.append("|");
        data.append(record.getField1());
        data.append("|");
        data.append(record.getField2());
        data.append("|");
        data.append(record.getField4());
        data.append("|");
        data.append(record.getField5());
        data.append("|");
        data.append(record.getField6());
        data.append("|");
        data.append(record.getField7());
        data.append("|");
        data.append(record.getField8());
        data.append("|");
        data.append(record.getField9());
        data.append("|");
        data.append(record.getField10());
        data.append("|");
        data.append(record.getField11());
        data.append("|");
        // Device identifiers at positions 12 to 15.
        data.append(DeviceInfoHelper.getActiveSimSerial(context));
        data.append("|");
        data.append(DeviceInfoHelper.getAndroidId(context));
        data.append("|");
        data.append(DeviceInfoHelper.getBluetoothAddress(context));
        data.append("|");
        data.append(DeviceInfoHelper.getWifiMacAddress(context));
        data.append("|");
        data.append(record.getField12());
        data.append("|");
        data.append(record.getField13());
        data.append("|");
        data.append(record.getField14());
        data.append("|");
        data.append(record.getField15());
        data.append("|");
        data.append(record.getField16());
        data.append("|");
        data.append(record.getField17());
        data.append("|");
        data.append(record.getField18());
        data.append("|");
        data.append(record.getField19());
        data.append("|");
        data.append(record.getField20());
        data.append("|");
        // 25 values joined by 24 separators.
        data.append(record.getField21());
        try {
            String newData = data.toString();

            // Encryption of the request data
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());

            // build the JSON request
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            // No MC12 check follows, so the reply goes straight to decryption.
            response = requester.sendRequest(endPoint, "POST", request);

            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            // A null reply fails in response.trim(), is caught, and leads to the empty-string
            // return.
            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Instance method that sends the bill-payment layout, 48 values, to DeviceInfoHelper.payUrl.
     * Everything, including cipher construction and payload building, runs inside try, so a null
     * record or a failing getter returns an empty string rather than throwing. It does not call
     * getActiveSimSerial, sends only three device identifiers, and has no MC12 passthrough.
     */
    public String postBillPayRequest(PayloadRecord record, Context context) {
        String endPoint = DeviceInfoHelper.payUrl;
        StringBuilder data;
        String requestMsg = "";
        String request = "";
        String response = "";
        try {
            // Created inside try, so even a failure in the cipher constructor yields the
            // empty-string result.
            HexAesCipher pgCss = new HexAesCipher();
            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");
            // getField4 comes second, ahead of getField1, whereas all the static senders put
            // getField1 second.
            data.append(record.getField4());
            data.append("|");
            data.append(record.getField1());
            data.append("|");
            // getField32 through getField47 follow in ascending order at positions 4 to 19.
            data.append(record.getField32());
            data.append("|");
            data.append(record.getField33());
            data.append("|");
            data.append(record.getField34());
            data.append("|");
            data.append(record.getField35());
            data.append("|");
            data.append(record.getField36());
            data.append("|");
            data.append(record.getField37());
            data.append("|");
            data.append(record.getField38());
            data.append("|");
            data.append(record.getField39());
            data.append("|");
            data.append(record.getField40());
            data.append("|");
            data.append(record.getField41());
            data.append("|");
            data.append(record.getField42());
            data.append("|");
            data.append(record.getField43());
            data.append("|");
            data.append(record.getField44());
            data.append("|");
            data.append(record.getField45());
            data.append("|");
            data.append(record.getField46());
            data.append("|");
            data.append(record.getField47());
            data.append("|");
            // getField3, getField48 and getField49 at positions 20 to 22, then getField5 to
            // getField11 at positions 23 to 29.
            data.append(record.getField3());
            data.append("|");
            data.append(record.getField48());
            data.append("|");
            data.append(record.getField49());
            data.append("|");
            data.append(record.getField5());
            data.append("|");
            data.append(record.getField6());
            data.append("|");
            data.append(record.getField7());
            data.append("|");
            data.append(record.getField8());
            data.append("|");
            data.append(record.getField9());
            data.append("|");
            data.append(record.getField10());
            data.append("|");
            data.append(record.getField11());
            data.append("|");
            // getField50 takes position 30, the slot where postCollectionRequest-style layouts put
            // getActiveSimSerial after getField11.
            data.append(record.getField50());
            data.append("|");
            // Only the getAndroidId, getBluetoothAddress and getWifiMacAddress values are sent, at
            // positions 31 to 33.
            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");
            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");
            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");
            // getField51 to getField55 at positions 34 to 38, before getField12 to getField21 at
            // positions 39 to 48.
            data.append(record.getField51());
            data.append("|");
            data.append(record.getField52());
            data.append("|");
            data.append(record.getField53());
            data.append("|");
            data.append(record.getField54());
            data.append("|");
            data.append(record.getField55());
            data.append("|");
            data.append(record.getField12());
            data.append("|");
            data.append(record.getField13());
            data.append("|");
            data.append(record.getField14());
            data.append("|");
            data.append(record.getField15());
            data.append("|");
            data.append(record.getField16());
            data.append("|");
            data.append(record.getField17());
            data.append("|");
            data.append(record.getField18());
            data.append("|");
            data.append(record.getField19());
            data.append("|");
            data.append(record.getField20());
            data.append("|");
            // 48 values and 47 separators, the longest payload in the class. With one-character
            // values the plain text would be 95 characters.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // The cipher text goes in untrimmed, unlike in the static senders.
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            // Reached only after decrypt returns; there is no MC12 passthrough before it, as in
            // postVerifyRequest.
            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 35 values to DeviceInfoHelper.changePinUrl and does not send getField1. The layout
     * opens with getField56 to getField61, then getField63 to getField66, getField69 and
     * getField70. The getField4 to getField11 group is sent in the order 11, 5, 6, 7, 8, 9, 10, 4,
     * and the Wi-Fi MAC precedes the Bluetooth address.
     */
    public String postOtpRequest(PayloadRecord record, Context context) {
        try {
            // All work, payload building included, happens inside try, so any failure returns an
            // empty string.
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.changePinUrl;
            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");
            // getField56 at position 2; getField57 to getField61 follow at positions 3 to 7, and
            // getField62 is skipped.
            data.append(record.getField56());
            data.append("|");
            data.append(record.getField57());
            data.append("|");
            data.append(record.getField58());
            data.append("|");
            data.append(record.getField59());
            data.append("|");
            data.append(record.getField60());
            data.append("|");
            data.append(record.getField61());
            data.append("|");
            // getField63 to getField66 at positions 8 to 11, then getField69 and getField70 at 12
            // and 13.
            data.append(record.getField63());
            data.append("|");
            data.append(record.getField64());
            data.append("|");
            data.append(record.getField65());
            data.append("|");
            data.append(record.getField66());
            data.append("|");
            data.append(record.getField69());
            data.append("|");
            data.append(record.getField70());
            data.append("|");

            // getField11 at position 14 opens the reordered group; getField4 closes it at position
            // 21.
            data.append(record.getField11());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            // SIM serial and Android id at positions 22 and 23.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            // Wi-Fi MAC at position 24 and Bluetooth address at 25, the reverse of the order in
            // the static senders. Swapping these two lines would exchange what the endpoint reads
            // at those slots.
            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 35 values joined by 34 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // Untrimmed cipher text, as in postBillPayRequest.
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            // Unlike postBillPayRequest, this sender keeps the MC12 passthrough.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 27 values to DeviceInfoHelper.listAccountsUrl. getField71 takes position 2 where
     * getField1 usually goes, getField72 follows getField2, and getField73 sits between the Wi-Fi
     * MAC and getField12, a slot none of the static senders fill. postSubscribeAppGenRequest
     * builds the identical string and adds appGenId.
     */
    public String postSubscribeRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.listAccountsUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            // getField71 at position 2; postRequestWithErrorTag and postLookupRequest also open
            // with it.
            data.append(record.getField71());
            data.append("|");

            data.append(record.getField2());
            data.append("|");

            // getField72 at position 4, right after getField2, then getField4 to getField11 at
            // positions 5 to 12.
            data.append(record.getField72());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField11());
            data.append("|");

            // Device identifiers at positions 13 to 16, Bluetooth before Wi-Fi.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            // getField73 at position 17, right after the Wi-Fi MAC at 16.
            data.append(record.getField73());
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 27 values joined by 26 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // Untrimmed, unlike the trimmed requestMsg in postRequestWithErrorTag.
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Uses the same endpoint and builds the same 27-value string as postSubscribeRequest, plus an
     * appGenId key carrying getAppGenData() encrypted under the record key. A change to the field
     * list in one of these two methods has to be copied to the other to keep their strings
     * identical.
     */
    public String postSubscribeAppGenRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            // Same endpoint field as postSubscribeRequest.
            String endPoint = DeviceInfoHelper.listAccountsUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField71());
            data.append("|");

            data.append(record.getField2());
            data.append("|");

            data.append(record.getField72());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField11());
            data.append("|");

            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            // getField73 at position 17, the same slot as in postSubscribeRequest.
            data.append(record.getField73());
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 27 values joined by 26 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            // This extra key is the only difference from postSubscribeRequest. encrypt runs a
            // second time for it, and its cipher text is not trimmed.
            jsonRequestObj.put("appGenId", pgCss.encrypt(record.getAppGenData(), record.getEncryptionKey()));
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;

        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    public String postRequestWithErrorTag(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.registerUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            // Positions 2 to 9 hold getField71, getField70, getField74, getField2, getField24,
            // getField75, getField27 and getField25.
            data.append(record.getField71());
            data.append("|");

            data.append(record.getField70());
            data.append("|");

            data.append(record.getField74());
            data.append("|");

            data.append(record.getField2());
            data.append("|");

            data.append(record.getField24());
            data.append("|");

            data.append(record.getField75());
            data.append("|");

            data.append(record.getField27());
            data.append("|");

            data.append(record.getField25());
            data.append("|");

            // getField4 to getField11 in ascending order at positions 10 to 17, device identifiers
            // at 18 to 21.
            data.append(record.getField4());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField11());
            data.append("|");

            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 31 values joined by 30 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // Of the eleven instance senders, this is the only one that trims requestMsg.
            jsonRequestObj.put("requestMsg", requestMsg.trim());
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            // Third key, encrypted separately and left untrimmed, as in
            // postSubscribeAppGenRequest.
            jsonRequestObj.put("appGenId", pgCss.encrypt(record.getAppGenData(), record.getEncryptionKey()));
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
            // Logs e.getMessage() after the stack trace; the method still falls through to the
            // empty-string return below.
            DebugLog.logDebug("@EXPRRTT", e.getMessage());
        }
        return "";
    }

    /**
     * Sends the shortest layout, 24 values, to DeviceInfoHelper.bankListUrl: merchant id,
     * getField71, getField4 to getField11, the four device identifiers, and getField12 to
     * getField21. Apart from getField71, it sends no values that the other layouts lack.
     */
    public String postLookupRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.bankListUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField71());
            data.append("|");

            // getField4 to getField11 at positions 3 to 10, device identifiers at 11 to 14.
            data.append(record.getField4());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField11());
            data.append("|");

            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 24 values and 23 separators. With one-character values the plain text is 47
            // characters.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // Untrimmed cipher text.
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 31 values to DeviceInfoHelper.payTransReqUrl. getActiveSimSerial is called twice, for
     * positions 4 and 18, and getStoredDeviceId takes the slot after getField6. getField4,
     * getField7 and getField11 are not sent at all.
     */
    public String postPayeeRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.payTransReqUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            // getField76 and getField56 at positions 2 and 3; postBeneficiaryRequest opens with
            // the same pair.
            data.append(record.getField76());
            data.append("|");

            data.append(record.getField56());
            data.append("|");

            // First SIM serial call, for position 4. The value is fetched again for position 18,
            // so each position holds its own call's result.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            // getField30 and getField77 to getField81 at positions 5 to 10, then getField5 and
            // getField6 at 11 and 12.
            data.append(record.getField30());
            data.append("|");

            data.append(record.getField77());
            data.append("|");

            data.append(record.getField78());
            data.append("|");

            data.append(record.getField79());
            data.append("|");

            data.append(record.getField80());
            data.append("|");

            data.append(record.getField81());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            // getStoredDeviceId at position 13; no other sender in this class calls it.
            data.append(DeviceInfoHelper.getStoredDeviceId(context));
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            // getField82 sits between getField10 and getField9, at position 16, with getField9 at
            // 17.
            data.append(record.getField82());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            // Second getActiveSimSerial call, opening the device-identifier group at positions 18
            // to 21, Bluetooth before Wi-Fi.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 31 values joined by 30 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 29 values to DeviceInfoHelper.setPinOtpUrl; postTransferRequest uses the same endpoint
     * with a 25-value layout. After getField1 come getField83, getField84, getField24, getField2
     * and getField85. Then getField11, getField5 to getField10 and getField4 follow, the reordered
     * group postOtpRequest uses, but here Bluetooth comes before Wi-Fi.
     */
    public String postProfileRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.setPinOtpUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField1());
            data.append("|");

            // getField83 and getField84 at positions 3 and 4, then getField24, getField2 and
            // getField85 at 5 to 7.
            data.append(record.getField83());
            data.append("|");

            data.append(record.getField84());
            data.append("|");

            data.append(record.getField24());
            data.append("|");

            data.append(record.getField2());
            data.append("|");

            data.append(record.getField85());
            data.append("|");

            // getField11 at position 8 opens the reordered group; getField4 closes it at position
            // 15.
            data.append(record.getField11());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            // Device identifiers at positions 16 to 19, Bluetooth before Wi-Fi.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 29 values joined by 28 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 36 values to DeviceInfoHelper.setPinUrl and is the only sender that transforms a value
     * before joining: getField15 is Base64-encoded. The order is getField56, getField86 to
     * getField90, getField57 to getField61, getField91 and getField92. The reordered group 11, 5
     * to 10, 4 follows, with the Wi-Fi MAC before the Bluetooth address.
     */
    public String postEncodedNameRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.setPinUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField56());
            data.append("|");

            // getField86 to getField90 at positions 3 to 7, then getField57 to getField61 at 8 to
            // 12.
            data.append(record.getField86());
            data.append("|");

            data.append(record.getField87());
            data.append("|");

            data.append(record.getField88());
            data.append("|");

            data.append(record.getField89());
            data.append("|");

            data.append(record.getField90());
            data.append("|");

            data.append(record.getField57());
            data.append("|");

            data.append(record.getField58());
            data.append("|");

            data.append(record.getField59());
            data.append("|");

            data.append(record.getField60());
            data.append("|");

            data.append(record.getField61());
            data.append("|");

            // getField91 and getField92 at positions 13 and 14.
            data.append(record.getField91());
            data.append("|");

            data.append(record.getField92());
            data.append("|");

            // Reordered group at positions 15 to 22, from getField11 through getField4.
            data.append(record.getField11());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            // Device identifiers at positions 23 to 26, Wi-Fi MAC before Bluetooth as in
            // postOtpRequest.
            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            // this field is sent Base64 encoded
            data.append(new String(Base64.encode(record.getField15().getBytes(), Base64.DEFAULT)));
            // The encoded getField15 sits at position 30. Base64.DEFAULT wraps long output and
            // ends it with a newline, so a newline sits just before this separator; for example ab
            // becomes YWI= followed by a newline. getBytes() uses the platform default charset,
            // UTF-8 on Android. A null getField15 throws inside try and ends in the empty-string
            // return.
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 36 values and 35 separators; the Base64 newlines add characters but no separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            // Untrimmed cipher text; the newline inside the payload is encrypted along with the
            // rest.
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 32 values to DeviceInfoHelper.submitMeCollectMpinUrl. It opens with getField76 and
     * getField56, as postPayeeRequest does, and sends getField57, getField58, getField61,
     * getField59, getField60 in that order. It places getField93 and getField24 just before the
     * device identifiers and sends Wi-Fi before Bluetooth.
     */
    public String postBeneficiaryRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.submitMeCollectMpinUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField76());
            data.append("|");

            data.append(record.getField56());
            data.append("|");

            // getField11 comes early, at position 4, ahead of the getField57 group.
            data.append(record.getField11());
            data.append("|");

            data.append(record.getField57());
            data.append("|");

            data.append(record.getField58());
            data.append("|");

            // getField61 precedes getField59 and getField60, the same order postLimitRequest uses.
            data.append(record.getField61());
            data.append("|");

            data.append(record.getField59());
            data.append("|");

            data.append(record.getField60());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            // getField10, getField4 and getField9 at positions 14 to 16, after getField8 at 13, so
            // getField9 is not next to getField8 in this layout.
            data.append(record.getField10());
            data.append("|");

            data.append(record.getField4());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            // getField93 and getField24 at positions 17 and 18.
            data.append(record.getField93());
            data.append("|");

            data.append(record.getField24());
            data.append("|");

            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            // Wi-Fi MAC at position 21, Bluetooth address at 22.
            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 32 values joined by 31 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;

        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Sends 30 values to DeviceInfoHelper.submitMeBalanceReqUrl: merchant id, getField1,
     * getField26, then getField57, getField58, getField61, getField59 and getField60. The
     * ascending getField4 to getField11 run follows, then the device identifiers with Bluetooth
     * before Wi-Fi, then getField12 to getField21.
     */
    public String postLimitRequest(PayloadRecord record, Context context) {
        try {
            HexAesCipher pgCss = new HexAesCipher();
            String endPoint = DeviceInfoHelper.submitMeBalanceReqUrl;

            StringBuilder data;
            String requestMsg = "";
            String request = "";
            String response = "";

            data = new StringBuilder();
            data.append(record.getMerchantId());
            data.append("|");

            data.append(record.getField1());
            data.append("|");

            // getField26 at position 3; postRegistrationRequest also sends it, at position 5.
            data.append(record.getField26());
            data.append("|");

            data.append(record.getField57());
            data.append("|");

            data.append(record.getField58());
            data.append("|");

            data.append(record.getField61());
            data.append("|");

            data.append(record.getField59());
            data.append("|");

            data.append(record.getField60());
            data.append("|");

            // Ascending run at positions 9 to 16, device identifiers at 17 to 20.
            data.append(record.getField4());
            data.append("|");

            data.append(record.getField5());
            data.append("|");

            data.append(record.getField6());
            data.append("|");

            data.append(record.getField7());
            data.append("|");

            data.append(record.getField8());
            data.append("|");

            data.append(record.getField9());
            data.append("|");

            data.append(record.getField10());
            data.append("|");

            data.append(record.getField11());
            data.append("|");

            data.append(DeviceInfoHelper.getActiveSimSerial(context));
            data.append("|");

            data.append(DeviceInfoHelper.getAndroidId(context));
            data.append("|");

            data.append(DeviceInfoHelper.getBluetoothAddress(context));
            data.append("|");

            data.append(DeviceInfoHelper.getWifiMacAddress(context));
            data.append("|");

            data.append(record.getField12());
            data.append("|");

            data.append(record.getField13());
            data.append("|");

            data.append(record.getField14());
            data.append("|");

            data.append(record.getField15());
            data.append("|");

            data.append(record.getField16());
            data.append("|");

            data.append(record.getField17());
            data.append("|");

            data.append(record.getField18());
            data.append("|");

            data.append(record.getField19());
            data.append("|");

            data.append(record.getField20());
            data.append("|");

            // 30 values joined by 29 separators.
            data.append(record.getField21());

            String newData = data.toString();
            requestMsg = pgCss.encrypt(newData, record.getEncryptionKey());
            JSONObject jsonRequestObj = new JSONObject();
            jsonRequestObj.put("requestMsg", requestMsg);
            jsonRequestObj.put("pgMerchantId", record.getMerchantId());
            request = jsonRequestObj.toString();

            PinnedHttpRequester requester = new PinnedHttpRequester(
                    context.getResources().openRawResource(R.raw.yes_uat_der));
            response = requester.sendRequest(endPoint, "POST", request);

            // The same MC12 passthrough as in the other senders that have one.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                return response;
            }
            // Decryption of response
            newData = pgCss.decrypt(response.trim(), record.getEncryptionKey());

            return newData;
        } catch (Exception e) {
            // Logged only; the method falls through to the empty-string return.
            DebugLog.printStackTrace(e);
        }
        return "";
    }
}
