package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payment part's own codecs: a scanned Bharat/UPI QR string, and a gateway payload under the AES key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentCodecTest {
    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    @Test public void readsUpiAndMerchantFieldsOfABharatQr() {
        String upi = tlv("00", "A000000677") + tlv("01", "shop@bank") + tlv("02", "1000");
        String qr = "000201" + tlv("01", "11") + tlv("26", upi) + tlv("52", "5411") + tlv("53", "356")
                + tlv("54", "99.50") + tlv("58", "IN") + tlv("59", "Corner Shop") + tlv("60", "Pune")
                + tlv("63", "ABCD");
        UpiQrParser parser = new UpiQrParser();
        assertTrue(parser.isValid(qr));
        String summary = parser.parse(qr);
        assertEquals("shop@bank", parser.vpa);
        assertEquals("1000", parser.mam);
        assertEquals("99.50", parser.amount);
        assertEquals("Corner Shop", parser.merchantName);
        assertEquals("ABCD", parser.crc);
        assertTrue(UpiQrParser.dynamicQr);
        assertTrue(summary.contains("VPA==shop@bank"));
    }

    @Test public void refusesAQrWithoutTheUpiHeaderOrAStaticInitiation() {
        UpiQrParser parser = new UpiQrParser();
        assertFalse(parser.isValid("upi://pay?pa=a@b"));
        assertNull(parser.parse("upi://pay?pa=a@b"));
        assertNull(parser.parse("000201" + tlv("01", "22") + tlv("63", "ABCD")));
    }

    @Test public void gatewayPayloadRoundTripsUnderItsHexKey() {
        String key = "000102030405060708090A0B0C0D0E0F";
        HexAesCipher cipher = new HexAesCipher();
        String sealed = cipher.encrypt("{\"mobileNo\":\"9876543210\"}", key);
        assertTrue(sealed.matches("[0-9A-Fa-f]+"));
        assertNotEquals("0", sealed);
        assertEquals("{\"mobileNo\":\"9876543210\"}", cipher.decrypt(sealed, key));
        assertEquals("0", cipher.encrypt("x", "0011"));
    }
}
