/*
 * UI helpers: icon lookup by four-letter issuer code, checkable vector icons, amount input
 * filtering and padding, UPI response parsing and transaction id generation. The two icon maps are
 * static state filled only by initBankIcons, which must run before any lookup. For amount fields,
 * setAmountFilter limits what can be typed, and setupFocusFormatting pads the value through
 * formatAmount whenever the field loses focus.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.belretec.common.customviews.NoSuggestionsEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtil {

    private static String TAG = "UiUtil";
    /**
     * Four-letter issuer codes to drawable ids; null until initBankIcons runs, so a lookup before
     * then throws NullPointerException.
     */
    private static Map<String, Integer> bankIcons;
    /**
     * A smaller map of six codes read by getSecondaryBankIconRes, with the same fallback drawable.
     */
    private static Map<String, Integer> secondaryBankIcons;
    static Pattern amountPattern= Pattern.compile("[0-9]{0,6}+((\\.[0-9]{0,2})?)||(\\.)?");

    /**
     * Unknown codes, null included, fall back to the generic drawable, e.g. "XXXX" gives
     * R.drawable.yes_sdk_ic_bank.
     */
    public static int getBankIconRes(String issuerName) {
        if(bankIcons.containsKey(issuerName)){
            return bankIcons.get(issuerName);

        }

        return  R.drawable.yes_sdk_ic_bank;
    }

    /**
     * Lets callers tell a real icon apart from the fallback, which getBankIconRes hides.
     */
    public static boolean hasBankIcon(String issuerName){
        return bankIcons.containsKey(issuerName);
    }

    public static int getSecondaryBankIconRes(String issuerName){
        return secondaryBankIcons.containsKey(issuerName) ? secondaryBankIcons.get(issuerName)
                :  R.drawable.yes_sdk_ic_bank;

    }

    /**
     * Returns a drawable that shows checkedDrawableRes while the view is checked and drawableRes
     * otherwise.
     */
    public static StateListDrawable createCheckableIcon(@NonNull Context context, @DrawableRes int drawableRes
            , @DrawableRes int checkedDrawableRes) {

        VectorDrawableCompat normal = loadVectorIcon(context, drawableRes);
        VectorDrawableCompat pressed = loadVectorIcon(context, checkedDrawableRes);
        StateListDrawable listDrawable = new StateListDrawable();
        // The checked state must be added first: StateListDrawable picks the first matching entry,
        // and the empty state set added below matches every state.
        listDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);
        listDrawable.addState(new int[]{}, normal);

        return listDrawable;
    }

    public static VectorDrawableCompat loadVectorIcon(@NonNull Context context, @DrawableRes int drawableRes) {
        return VectorDrawableCompat.create(context.getResources(), drawableRes, null);
    }

    /**
     * Creates fresh maps on each call, so repeated calls end with the same contents.
     */
    public  static void initBankIcons(){
        bankIcons = new HashMap<>();
        secondaryBankIcons  =  new HashMap<>();
        // Several keys share one drawable; six of them map to the one put here.
        bankIcons.put("SBIN", R.drawable.yes_sdk_ic_sbi);
        bankIcons.put("HDFC", R.drawable.yes_sdk_ic_hdfc);
        bankIcons.put("ICIC", R.drawable.yes_sdk_ic_icici_bank);
        bankIcons.put("UTIB", R.drawable.yes_sdk_ic_axis);
        bankIcons.put("AXIS", R.drawable.yes_sdk_ic_axis);

        bankIcons.put("SCBL", R.drawable.yes_sdk_ic_scb);
        bankIcons.put("ANDB", R.drawable.yes_sdk_ic_andhra_bank);
        bankIcons.put("SBBJ", R.drawable.yes_sdk_ic_sbi);
        bankIcons.put("SBMY", R.drawable.yes_sdk_ic_sbi);
        bankIcons.put("SBTR", R.drawable.yes_sdk_ic_sbi);
        bankIcons.put("STBP", R.drawable.yes_sdk_ic_sbi);
        bankIcons.put("SBHY", R.drawable.yes_sdk_ic_sbi);

        bankIcons.put("ALLA", R.drawable.yes_sdk_ic_allahabad_bank);
        bankIcons.put("BARB", R.drawable.yes_sdk_ic_bank_of_baroda);
        bankIcons.put("MAHB", R.drawable.yes_sdk_ic_bank_of_maharashtra);
        bankIcons.put("CNRB", R.drawable.yes_sdk_ic_canara_bank);
        bankIcons.put("CSBK", R.drawable.yes_sdk_ic_catholic_syrian_bank);
        bankIcons.put("CBIN", R.drawable.yes_sdk_ic_central_bank_of_india);
        bankIcons.put("FDRL", R.drawable.yes_sdk_ic_federal_bank);
        // This key was put earlier; the later put wins, so lookups return this drawable.
        bankIcons.put("HDFC", R.drawable.yes_sdk_ic_hdfc_bank);
        bankIcons.put("HSBC", R.drawable.yes_sdk_ic_hsbc);
        bankIcons.put("IBKL", R.drawable.yes_sdk_ic_idbi_bank);
        bankIcons.put("INDB", R.drawable.yes_sdk_ic_indusind);
        bankIcons.put("KARB", R.drawable.yes_sdk_ic_karnataka_bank);
        bankIcons.put("KKBK", R.drawable.yes_sdk_ic_kotak_mahindra_bank);
        bankIcons.put("IDIB", R.drawable.yes_sdk_ic_indian_bank);
        bankIcons.put("ORBC", R.drawable.yes_sdk_ic_oriental_bank);
        bankIcons.put("PUNB", R.drawable.yes_sdk_ic_punjab_national_bank);
        bankIcons.put("RATN", R.drawable.yes_sdk_ic_rbl);
        bankIcons.put("SIBL", R.drawable.yes_sdk_ic_south_indian_bank);
        bankIcons.put("UCBA", R.drawable.yes_sdk_ic_uco_bank);
        bankIcons.put("SYNB", R.drawable.yes_sdk_ic_syndicate_bank);
        bankIcons.put("UTBI", R.drawable.yes_sdk_ic_united_bank_of_india);
        bankIcons.put("VIJB", R.drawable.yes_sdk_ic_vijaya_bank);
        bankIcons.put("YESB", R.drawable.yes_sdk_ic_yes_bank);
        bankIcons.put("DBSS", R.drawable.yes_sdk_ic_dbs);
        bankIcons.put("DCBL", R.drawable.yes_sdk_ic_dcb);
        bankIcons.put("IDFB", R.drawable.yes_sdk_ic_idfc);
        bankIcons.put("BKDN", R.drawable.yes_sdk_ic_dena_bank);
        bankIcons.put("TJSB", R.drawable.yes_sdk_ic_tjsb);
        // Repeats keys and values already put above, so these three puts leave the map unchanged.
        bankIcons.put("IDFB", R.drawable.yes_sdk_ic_idfc);
        bankIcons.put("DCBL", R.drawable.yes_sdk_ic_dcb);
        bankIcons.put("DBSS", R.drawable.yes_sdk_ic_dbs);
        bankIcons.put("LAVB", R.drawable.yes_sdk_ic_lvb);

        bankIcons.put("CORP", R.drawable.yes_sdk_ic_corporation_bank);
        bankIcons.put("BKID", R.drawable.ic_boi_bank_of_india);
        bankIcons.put("JAKA", R.drawable.yes_sdk_ic_jandk);
        bankIcons.put("ESFB", R.drawable.yes_sdk_ic_equitasbank);
        bankIcons.put("IOBA", R.drawable.yes_sdk_ic_indian_oversea);

        bankIcons.put("KVBL", R.drawable.yes_sdk_ic_karur_vysya_bank);

        // This key was also put earlier, and this later drawable replaces the first one.
        bankIcons.put("PUNB", R.drawable.yes_sdk_ic_punjabnationalbank);
        bankIcons.put("PSIB",     R.drawable.yes_sdk_ic_punjab_and_sind_bank);
        bankIcons.put("PMCB" ,    R.drawable.yes_sdk_ic_punjab_mah_co_op_bank);
        bankIcons.put("SRCB",  R.drawable.yes_sdk_ic_saraswat_bank);


        bankIcons.put("CIUB", R.drawable.yes_sdk_ic_city_union_bank);
        bankIcons.put("BMBL", R.drawable.yes_sdk_ic_bhartiyamahilabank);
        bankIcons.put("ASBL", R.drawable.yes_sdk_ic_apnabank);
        bankIcons.put("VVSB", R.drawable.yes_sdk_ic_vvsk_bank);
        bankIcons.put("AIRP", R.drawable.yes_sdk_ic_bharti_airtel_limited);

        // Only six codes have a secondary icon; every other code gets the generic drawable.
        secondaryBankIcons.put("YESB", R.drawable.yes_sdk_ic_yes_bank);
        secondaryBankIcons.put("SBIN", R.drawable.yes_sdk_ic_sbi);
        secondaryBankIcons.put("UTIB", R.drawable.yes_sdk_ic_axis);
        secondaryBankIcons.put("HDFC", R.drawable.yes_sdk_ic_hdfc_bank);
        secondaryBankIcons.put("ICIC", R.drawable.yes_sdk_ic_icici_bank);
        secondaryBankIcons.put("KKBK", R.drawable.yes_sdk_ic_kotak_mahindra_bank);

    }

    /**
     * Replaces any focus listener already set on the field.
     */
    public static void setupFocusFormatting(final NoSuggestionsEditText editText) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // An empty field also gets a 10sp text size; formatAmount then leaves its text
                    // empty.
                    if (editText.getText().toString().length() <= 0){
                        editText.setTextSize(10.0f);
                    }
                    formatAmount(editText);
                }
            }
        });


    }

    /**
     * The value of a field of a UPI app's answer ("txnId=..&responseCode=..&Status=..&txnRef=..") by
     * its name in any case, wherever it stands; null when the answer has no such field.
     */
    public static String upiResponseField(String response, String name) {
        for (String field : response.split("&")) {
            // A field without "=" yields one part and is skipped; limit 2 keeps any later "=" in
            // the value, so "a=b=c" gives "b=c" for name a.
            String[] pair = field.split("=", 2);
            // The first matching field wins; the name is trimmed before comparing but the returned
            // value is not.
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) return pair[1];
        }
        return null;
    }

    public static String generateTransactionId() {
        // The random UUID's 32 hex digits, uppercased, follow the fixed three-letter prefix;
        // cutting to 30 characters keeps only the first 27 of them.
        String id = "YES" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return  id.substring(0,30);
    }






    public static void setAmountFilter(NoSuggestionsEditText editText) {

        // Replaces every existing filter on the field with one AmountInputFilter, so a maxLength
        // filter set earlier is dropped.
        editText.setFilters(new InputFilter[]{
                new AmountInputFilter()
        });
    }

    // Pads the entered amount to two decimal places
    public static void formatAmount(NoSuggestionsEditText editText) {
        // Traces: "12" becomes "12.00", "12." becomes "12.00", "12.5" becomes "12.50", ".5"
        // becomes ".50", while "12.34" and empty text are left as they are.
        String enteredText = editText.getText().toString();
        String splitter = ".";
        // A lone dot becomes "0.00"; the branch below still sees the old text, whose split yields
        // no parts, so nothing more is appended.
        if(enteredText.equalsIgnoreCase(".")){
            editText.setText("0.00");
        }
        if(!enteredText.contains(".")){
            if(!enteredText.isEmpty()){
                editText.setText(enteredText+".00");
            }
        }else {

            // The dot is escaped because split takes a regex; split drops trailing empty strings,
            // so "12." yields one part and gets "00" appended.
            String amountParts[] = enteredText.split("\\"+splitter);
            if(amountParts.length == 1){
                editText.setText(editText.getText().toString()+"00");
            }else if(amountParts.length == 2){
                String rupeePart = amountParts[1];
                // Only a single fractional digit is padded; two or more digits are left alone.
                if(rupeePart.length() == 1){
                    editText.setText(editText.getText().toString()+"0");
                }
            }
        }
        // Moves the cursor to the end after any rewrite.
        editText.setSelection(editText.getText().length());
    }


}
