package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;

/**
 * The amount field's filter: refuses input that would make the text no longer match
 * UiUtil.amountPattern.
 */
public class AmountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The new text is appended at the end whatever the cursor or replaced
        // range, so edits in the middle are judged as if typed at the end.
        Matcher matcher = UiUtil.amountPattern.matcher(dest.toString().concat(source.toString()));;
        if(!matcher.matches()){
            return  "";
        }

        return  null;
    }
}
