/*
 * Splits raw BLE advertising bytes into length-type-data records and turns them into a JSON
 * string. buildAdvertisementJson first calls parseAdStructures, which maps each AD type code to
 * its data bytes as uppercase hex written last byte first. It then walks that map and puts each
 * known type under a readable key. Type 7 goes through getServiceUuid, which inserts dashes into
 * the hex. The complete 16-bit and 128-bit values are then joined into one "service_uuid" field,
 * next to the device's name and address.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BleAdvertisementParser {

    /**
     * Each record is one length byte, one type byte, then length minus one data bytes, so the
     * length counts the type byte. For input 02 01 06 03 03 0F 18 the loop reads type 1 with data
     * [06] and type 3 with data [0F 18], giving {1="06", 3="180F"}. A later record of the same
     * type replaces the earlier one, and a null array throws at the first length check.
     */
    public static Map<Integer, String> parseAdStructures(byte[] advData) {

        Map<Integer, String> adContentMap = new HashMap<Integer, String>();

        int ptr = 0;

        while (ptr < advData.length) {
            // The byte is read signed, so any length byte from 0x80 up is negative here and ends
            // the loop through the check below.
            final int LENGTH = advData[ptr++];

            // A zero length ends parsing, as does a length larger than the bytes left after the
            // length byte, which would run past the array; records read so far are kept. Example:
            // with 3 bytes left, a length of 4 breaks.
            if (LENGTH <= 0x00 || LENGTH > advData.length - ptr) {
                break;
            }

            // Read unsigned, so the type 0xFF arrives as 255 and matches the "case 255" below.
            final int AD_TYPE = advData[ptr++] & 0xFF;

            if (AD_TYPE == 0x00) {
                break;
            }

            // The end index ptr + LENGTH - 1 stays within the array because of the check above; a
            // length of 1 gives an empty array.
            byte[] data = Arrays.copyOfRange(advData, ptr + 0, ptr + LENGTH - 1);

            ptr += (LENGTH - 1);

            // copyOfRange never returns null, so only the length test matters: a record with a
            // length of 1 adds no entry.
            if (data != null && data.length > 0) {
                StringBuilder hex = new StringBuilder(data.length * 2);

                // bytes are appended in reverse order
                for (int i = data.length - 1; i >= 0; i--) {
                    hex.append(String.format("%02X", data[i]));
                }
                adContentMap.put(AD_TYPE, hex.toString());
            }
        }

        return adContentMap;
    }


    /**
     * HashMap iteration order is unspecified, which does not matter because each type writes its
     * own key. Types without a case below are parsed but left out of the JSON. A null device
     * throws outside the try block, since only JSONException is caught.
     */
    public static String buildAdvertisementJson(byte[] advData, BluetoothDevice mRemoteDevice) {
        JSONObject advertiseObj = new JSONObject();
        Map<Integer, String> advertisementMap = parseAdStructures(advData);

        try {
            String advValue = null;
            String com_16bitId = null, com_128bit_uuid = null;

            for (Integer adType : advertisementMap.keySet()) {

                advValue = advertisementMap.get(adType);
                if (AppUtils.isStringEmpty(advValue)) {
                    //to display that empty values are comming
                    advValue = "xx";
                }

                switch (adType) {
                    case 1: {
                        advertiseObj.put("ble_flags", advValue);
                        break;
                    }
                    case 2: {
                        advertiseObj.put("inc_16bit_uuid", advValue);
                        break;
                    }
                    case 3: {
                        advertiseObj.put("com_16bit_uuid", advValue);
                        com_16bitId = advValue;
                        break;
                    }
                    case 4: {
                        advertiseObj.put("inc_32bit_uuid", advValue);
                        break;
                    }
                    case 5: {
                        advertiseObj.put("com_32bit_uuid", advValue);
                        break;
                    }
                    case 6: {
                        advertiseObj.put("inc_128bit_uuid", advValue);
                        break;
                    }
                    case 7: {
                        // Writes the dashed form from getServiceUuid rather than the raw hex, and
                        // keeps it for "service_uuid".
                        com_128bit_uuid = getServiceUuid(advertisementMap);
                        advertiseObj.put("com_128bit_uuid", getServiceUuid(advertisementMap));
                        break;
                    }
                    case 8: {
                        advertiseObj.put("shortened_name", advValue);
                        break;
                    }
                    case 10: {
                        advertiseObj.put("ble_tx_power", advValue);
                        break;
                    }
                    case 13: {
                        advertiseObj.put("device_class", advValue);
                        break;
                    }
                    case 14: {
                        advertiseObj.put("simple_pairing_hash", advValue);
                        break;
                    }
                    case 15: {
                        advertiseObj.put("simple_pairing_rand", advValue);
                        break;
                    }
                    case 16: {
                        advertiseObj.put("device_identifier", advValue);
                        break;
                    }
                    case 20: {
                        advertiseObj.put("16bit_solicitation_uuids", advValue);
                        break;
                    }
                    case 21: {
                        advertiseObj.put("128bit_solicitation_uuids", advValue);
                        break;
                    }
                    case 22: {
                        advertiseObj.put("16bit_service_data", advValue);
                        break;
                    }
                    case 23: {
                        advertiseObj.put("public_target_address", advValue);
                        break;
                    }
                    case 24: {
                        advertiseObj.put("random_target_address", advValue);
                        break;
                    }
                    case 25: {
                        advertiseObj.put("appearance", advValue);
                        break;
                    }

                    case 28: {
                        advertiseObj.put("le_role", advValue);
                        break;
                    }
                    case 31: {
                        advertiseObj.put("32bit_solicitation_uuids", advValue);
                        break;
                    }
                    case 32: {
                        advertiseObj.put("32bit_service_data", advValue);
                        break;
                    }
                    case 33: {
                        advertiseObj.put("128bit_service_data", advValue);
                        break;
                    }

                    case 61: {
                        advertiseObj.put("3d_information", advValue);
                        break;
                    }
                    case 255: {
                        advertiseObj.put("manufacturer_info", advValue);
                        break;
                    }
                }
            }

            // Android's JSONObject removes a key whose value is null, so a device without a name
            // gets no "device_name" entry.
            advertiseObj.put("device_name", mRemoteDevice.getName());
            advertiseObj.put("le_mac_address", mRemoteDevice.getAddress());

            // With both values present the 128-bit one comes first, e.g. "1234ABCD-...,180F"; with
            // one it is that value alone, and with neither it is an empty string.
            String uuid = null;
            if (com_128bit_uuid != null && com_16bitId != null) {
                uuid = com_128bit_uuid + "," + com_16bitId;
            } else if (com_128bit_uuid != null && com_16bitId == null) {
                uuid = com_128bit_uuid;
            } else if (com_128bit_uuid == null && com_16bitId != null) {
                uuid = com_16bitId;
            } else {
                uuid = "";
            }

            advertiseObj.put("service_uuid", uuid);

        } catch (JSONException e) {
            // The exception is only printed; the method still returns the fields that were put
            // before the failing call.
            e.printStackTrace();
        }

        return advertiseObj.toString();
    }

    /**
     * A full 16-byte type 7 value is 32 hex chars and comes out in 8-4-4-4-12 groups, e.g.
     * "00112233445566778899AABBCCDDEEFF" becomes "00112233-4455-6677-8899-AABBCCDDEEFF". Values
     * shorter than 20 chars are returned unchanged, because the fourth group's substring would run
     * past the end. Without type 7, the type 5 value gets the fixed tail
     * "-0000-1000-8000-00805f9b34fb" appended; with neither type the result is "".
     */
    public static String getServiceUuid(Map<Integer, String> advertisementMap) {
        String advertising_value = "";
        if (advertisementMap.containsKey(7)) {
            advertising_value = advertisementMap.get(7).toString();
            if (advertising_value.length() < 20) {
                return advertising_value;
            }
            advertising_value = advertising_value.substring(0, 8) + "-"
                    + advertising_value.substring(8, 12) + "-"
                    + advertising_value.substring(12, 16) + "-"
                    + advertising_value.substring(16, 20) + "-"
                    + advertising_value.substring(20, advertising_value.length());
        } else if (advertisementMap.containsKey(5)) {
            advertising_value = advertisementMap.get(5).toString() + "-0000-1000-8000-00805f9b34fb";
        }
        return advertising_value;
    }
}
