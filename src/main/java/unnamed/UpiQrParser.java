/*
 * Parses a QR payload made of tag-length-value entries, each a 2-digit tag, a 2-digit length and
 * that many characters, into public fields, and returns a text summary of them. A payload must
 * begin with 000201. parse walks the top level entry by entry, opens templates 26, 27, 28 and 62
 * into their own sub-entries, and stops at tag 63. Parsed values are kept on the instance, while
 * rawInput and dynamicQr are static and shared by every instance. Fields absent from the input
 * keep their earlier values, so reusing an instance can mix data from two payloads.
 */
package unnamed;

public class UpiQrParser {

    /**
     * Each header is a two-character tag plus a two-character decimal length, so a value starts
     * four characters into its entry.
     */
    static int tagLength = 2;
    static int lengthFieldLength = 2;
    static final int headerLength = tagLength + lengthFieldLength;
    static String rawInput;
    static String rupayAid = "A000000524";
    /**
     * Set from the second character of tag 01: 1 sets it true, 2 sets it false, and anything else
     * leaves the previous value in place.
     */
    public static boolean dynamicQr = false;
    public String ifsc;
    public String accountNumber;
    public String mastercardMid;
    public String NpciMid;
    public String visaMid;
    public String categoryCode;
    public String currencyCode;
    public String amount;
    public String countryCode;
    public String merchantName;
    public String merchantCity;
    public String postalCode;
    public String crc;
    public String vpa;
    public String ridVpa;
    public String mam;
    public String trefId;
    public String url;
    public String aadhaarNo;
    public String ridAadhaar;
    public String mobileNo;
    public String loyaltyNo;
    public String consumerId;
    public String terminalId;
    public String additionalData;

    /**
     * Accepts any input that begins with entry 00 of length 02 holding 01; nothing after that
     * prefix is checked.
     */
    public boolean isValid(String input) {

        if (input.startsWith("000201")) {
            return true;
        }
        return false;
    }

    public String parse(String input) {
        try {
            // Stored before the prefix check, so even a rejected input replaces the previous
            // rawInput.
            rawInput = input;

            if(!input.startsWith("000201"))
                return null;

            String toParse = input;
            boolean done = false;
            // each pass skips the current TLV entry and reads the one after it
            while (!done) {
                // On the first pass, input 000201... gives length 02, so 4 + 2 = 6 characters are
                // cut and toParse starts at the next tag.
                int tlvLength = Integer.valueOf(toParse.substring(tagLength, headerLength));
                toParse = toParse.substring(headerLength + tlvLength);

                String tag = toParse.substring(0, tagLength);
                int valueLength = Integer.valueOf(toParse.substring(tagLength, headerLength));
                // If a declared length runs past the input, substring throws
                // StringIndexOutOfBoundsException; a non-numeric length makes Integer.valueOf
                // throw NumberFormatException. Neither turns into a null return, and input without
                // tag 63 ends this way.
                String value = toParse.substring(headerLength, headerLength + valueLength);
                // Tags not listed below, such as 00 or 05, fall to default and are skipped.
                switch (tag) {
                    case "01": { // point of initiation method
                        // A tag 01 value must start with 1, or the whole parse returns null; for
                        // example, 11 sets dynamicQr true and 12 sets it false.
                        char initiationMethod = value.charAt(0);
                        char qrType = value.charAt(1);
                        if (initiationMethod != '1')
                            return null;
                        if (qrType == '1')
                            dynamicQr = true;
                        else if (qrType == '2')
                            dynamicQr = false;
                        break;
                    }
                    case "02":  // VISA MID
                        visaMid = value;
                        break;
                    case "04":  // MASTERCARD MID
                        mastercardMid = value;
                        break;
                    case "06":  // NPCI MID
                        NpciMid = value;
                        break;
                    case "08":  // IFSC & Account No.
                        // The first 11 characters are the IFSC and the rest the account number; a
                        // value shorter than 11 characters throws.
                        ifsc = value.substring(0, 11);
                        accountNumber = value.substring(11);
                        break;
                    case "13-25":
                    case "26":
                        boolean subToParseDone = false;
                        // Walks the template's sub-entries with the same two-plus-two header. For
                        // value 0010abcdefghij01..., the length 10 gives a 14-character entry,
                        // fieldName 00 and fieldValue abcdefghij, and value moves past that entry.
                        // Sub-tag 02 or an empty value ends the walk; other sub-tags are skipped.
                        while (!subToParseDone) {
                            if (value.isEmpty())
                                break;
                            int subTlvLength = Integer.valueOf(value.substring(2, 4));
                            String templateSubString = value.substring(0, 4 + subTlvLength);
                            value = value.substring(4 + subTlvLength);
                            String fieldName = templateSubString.substring(0, 2);
                            String fieldValue = templateSubString.substring(4, 4 + subTlvLength);
                            switch (fieldName) {
                                /* UPI */
                                case "00": // RID
                                    ridVpa = fieldValue;
                                    break;
                                case "01": // VPA
                                    vpa = fieldValue;
                                    break;
                                case "02": // MAM
                                    mam = fieldValue;
                                    subToParseDone = true;
                                    break;
                            }
                        }
                        break;
                    case "27": {
                        boolean qrSubToParseDone = false;
                        // Same walk as template 26, with sub-tag 02 ending it. Sub-tag 00 writes
                        // the same ridVpa field, so a template 27 read later overwrites a RID
                        // taken from template 26.
                        while (!qrSubToParseDone) {
                            if (value.isEmpty())
                                break;
                            int qrSubTlvLength = Integer.valueOf(value.substring(2, 4));
                            String qrTemplateSubString = value.substring(0, 4 + qrSubTlvLength);
                            value = value.substring(4 + qrSubTlvLength);
                            String qrFieldName = qrTemplateSubString.substring(0, 2);
                            String qrFieldValue = qrTemplateSubString.substring(4, 4 + qrSubTlvLength);
                            switch (qrFieldName) {
                                case "00": // RID
                                    ridVpa = qrFieldValue;
                                    break;
                                case "01": // TREFID
                                    trefId = qrFieldValue;
                                    break;
                                case "02": // URL
                                    url = qrFieldValue;
                                    qrSubToParseDone = true;
                                    break;
                            }
                        }
                        break;
                    }
                    case "28":
                        boolean aadhaarSubToParseDone = false;
                        // Sub-tag 01 ends this walk, so sub-entries after the number are not read.
                        while (!aadhaarSubToParseDone) {
                            if (value.isEmpty())
                                break;
                            int aadhaarSubTlvLength = Integer.valueOf(value.substring(2, 4));
                            String aadhaarTemplateSubString = value.substring(0, 4 + aadhaarSubTlvLength);
                            value = value.substring(4 + aadhaarSubTlvLength);
                            String aadhaarFieldName = aadhaarTemplateSubString.substring(0, 2);
                            String aadhaarFieldValue = aadhaarTemplateSubString.substring(4, 4 + aadhaarSubTlvLength);
                            switch (aadhaarFieldName) {
                                case "00": // RID
                                    ridAadhaar = aadhaarFieldValue;
                                    break;
                                case "01": // AADHAAR_NO
                                    aadhaarNo = aadhaarFieldValue;
                                    aadhaarSubToParseDone = true;
                                    break;
                            }
                        }
                        break;
                    case "52": // CATEGORY_CODE
                        categoryCode = value;
                        break;
                    case "53": // CURRENCY_CODE
                        currencyCode = value;
                        break;
                    case "54": // AMOUNT
                        amount = value;
                        break;
                    case "58": // COUNTRY_CODE
                        countryCode = value;
                        break;
                    case "59": // MERCHANT_NAME
                        merchantName = value;
                        break;
                    case "60": // CITY
                        merchantCity = value;
                        break;
                    case "61": // POSTAL_CODE
                        postalCode = value;
                        break;
                    case "62": {
                        boolean qrSubToParseDone = false;
                        // Sub-entries are read in order until sub-tag 08 or the end of the value;
                        // unlisted sub-tags such as 05 are skipped.
                        while (!qrSubToParseDone) {
                            if (value.isEmpty())
                                break;
                            int qrSubTlvLength = Integer.valueOf(value.substring(2, 4));
                            String qrTemplateSubString = value.substring(0, 4 + qrSubTlvLength);
                            value = value.substring(4 + qrSubTlvLength);
                            String qrFieldName = qrTemplateSubString.substring(0, 2);
                            String qrFieldValue = qrTemplateSubString.substring(4, 4 + qrSubTlvLength);
                            switch (qrFieldName) {
                                case "02": // MOBILE_NO
                                    mobileNo = qrFieldValue;
                                    break;
                                case "04": // LOYALTY_NO
                                    loyaltyNo = qrFieldValue;
                                    break;
                                case "06": // CONSUMER_ID
                                    consumerId = qrFieldValue;
                                    break;
                                case "07": // TERMINAL_ID
                                    terminalId = qrFieldValue;
                                    break;
                                case "08": // ADDITIONAL_DATA
                                    additionalData = qrFieldValue;
                                    qrSubToParseDone = true;
                                    break;
                            }
                        }
                        break;
                    }
                    case "63": // CRC
                        crc = value;
                        // Tag 63 is the only normal exit from the loop, so entries after it are
                        // never read.
                        done = true;
                        break;
                    default:
                        break;
                }
            }

            // The summary lists every field, and fields that were not found appear as the text
            // null; additionalData comes last without a label.
            String str = "";
            str += "\nMID_MASTERCARD==" + mastercardMid;
            str += "\nMID_VISA==" + visaMid;
            str += "\nMID_NPCI==" + NpciMid;
            str += "\nIFSC ==" + ifsc;
            str += "\nACC_NUMBER==" + accountNumber;

            str += "\nM_CATEGORY_CODE==" + categoryCode;
            str += "\nM_NAME==" + merchantName;
            str += "\nM_CITY ==" + merchantCity;
            str += "\nAMOUNT==" + amount;
            str += "\nCURRENCY_CODE ==" + currencyCode;
            str += "\nCOUNTRY_CODE ==" + countryCode;
            str += "\nPOSTAL_CODE ==" + postalCode;
            str += "\nCRC==" + crc;
            str += "\n";
            str += "VPA==" + vpa;
            str += "\nAADHAAR_NO==" + aadhaarNo;
            str += "\nRID_VPA==" + ridVpa;
            str += "\nRID_AADHAAR==" + ridAadhaar;
            str += "\nMAM==" + mam;
            str += "\nTREFID==" + trefId;
            str += "\nURL==" + url;
            str += "\nMOBILE_NO==" + mobileNo;
            str += "\nLOYALTY_NO==" + loyaltyNo;
            str += "\nCONSUMER_ID==" + consumerId;
            str += "\nTERMINAL_ID==" + terminalId;
            str += "\n" + additionalData;
            DebugLog.logDebug("RESULT::=>", str);
            return str;
        } catch (Exception e) {
            // Exceptions from the walk are rethrown unchanged, so callers see them rather than a
            // null result.
            throw e;
        }
    }


}
