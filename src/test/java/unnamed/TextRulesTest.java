package unnamed;

import static org.junit.Assert.*;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvivel.commons.phonevalid.PhoneNumberParseException;

/** Rules the app's jobs rest on: timeline times, typed amounts, phone numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextRulesTest {

    @Test public void timelineTimesGoToTheServerFormAndBackUnchanged() {
        String millis = "1765571842123";
        String logged = DateFormatter.format(millis);
        assertEquals("2025-12-12T20:37:22.123Z", logged);
        assertEquals(millis, DateFormatter.formatLoggedDate(logged));
        assertNull(DateFormatter.formatLoggedDate("12/12/2025"));
    }

    @Test public void amountFieldTakesSixDigitsAndTwoDecimalsAtMost() {
        AmountInputFilter filter = new AmountInputFilter();
        assertNull(filter.filter("5", 0, 1, new SpannableString("12.3"), 4, 4));
        assertEquals("", filter.filter("5", 0, 1, new SpannableString("12.34"), 5, 5));
        assertEquals("", filter.filter("7", 0, 1, new SpannableString("123456"), 6, 6));
    }

    @Test public void invitedNumbersAreInternationalAndTypedNumbersNeedAKnownCode() throws Exception {
        assertEquals("+919876543210", PhoneNumberFormatter.normalizeNumber(null, "09876 543-210"));
        assertEquals("+447700900123", PhoneNumberFormatter.normalizeNumber(null, "0044 7700 900123"));
        assertNull(PhoneNumberFormatter.normalizeNumber(null, "12"));
        assertEquals("+919876543210", PhoneNumberFormatter.formatNumber(null, "91", "98765 43210"));
        try {
            PhoneNumberFormatter.formatNumber(null, "999", "9876543210");
            fail();
        } catch (PhoneNumberParseException e) {
            assertEquals("Please select a valid country code", e.getMessage());
        }
    }
}
