package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import lanvivel.commons.CloveContact;
import lanvivel.commons.WhatsAppOverlayType;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.model.entities.FirmwareModel;

/**
 * Static helpers used all over the app: text and list checks, toasts, analytics, dates, contacts,
 * WhatsApp sharing and the parsing behind the preference wrappers.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    private static final String ISO_DATE = "yyyy-MM-dd";
    private static final String FIRMWARE_MODEL_FILE = "firmware_model";
    /** Stride length as a share of body height, as the sign-up screen computes it. */
    private static final double STRIDE_PER_HEIGHT = 0.413;

    private static ProgressDialog progressDialog;

    public static boolean isStringEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static Integer parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Only "true" and "false" (any case) are booleans; anything else gives the default. */
    public static Boolean parseBooleanOrDefault(String value, Boolean defaultValue) {
        if (value != null) {
            if ("true".equalsIgnoreCase(value.trim())) return Boolean.TRUE;
            if ("false".equalsIgnoreCase(value.trim())) return Boolean.FALSE;
        }
        return defaultValue;
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The event goes to Firebase under its name, with what, where and from which kind of screen. */
    public static void logAnalyticsEvent(CloveAnalyticsEvent event, String label, String screen, String kind) {
        try {
            if (FirebaseHolder.getInstance().getAnalytics() != null) {
                FirebaseHolder.getInstance().getAnalytics().logEvent(event.getEvent(),
                        new EventParamsBuilder(label, screen, kind).build());
            }
        } catch (Exception e) {
            Log.d(TAG, "Analytics event failed: " + e.getMessage());
        }
    }

    public static void logFirebaseEvent(AnalyticsEventBuilder builder) {
        AnalyticsClient.getInstance().logEvent(builder);
    }

    public static void beforeRequest() {
        Log.d(TAG, "Sending a request to " + ApiClient.getInstance().buildApiUrl(""));
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static int dpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void setHtmlText(TextView textView, String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        dismissProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog(Activity activity) {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** Today as yyyy-MM-dd, the date form the fitness API takes. */
    public static String getTodayIsoDate() {
        return new SimpleDateFormat(ISO_DATE, Locale.US).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss, which sorts as text in time order. */
    public static String getCurrentDateTimeLabel() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The last seven days as one-day ranges: key 0 is {yesterday, today}, key 1 {two days ago,
     * yesterday} ... key 6, dates as yyyy-MM-dd.
     */
    public static HashMap<Integer, String[]> getDateRanges() {
        SimpleDateFormat format = new SimpleDateFormat(ISO_DATE, Locale.US);
        HashMap<Integer, String[]> ranges = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String end = format.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            ranges.put(i, new String[]{format.format(calendar.getTime()), end});
        }
        return ranges;
    }

    /** Whole days from the first date to the second (negative when the second is earlier). */
    public static int daysBetween(Date from, Date to) {
        return (int) TimeUnit.MILLISECONDS.toDays(startOfDay(to) - startOfDay(from));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A yyyy-MM-dd date (time part ignored) as "12 Dec"; text that is no date is returned as is. */
    public static String formatDayMonth(String isoDate) {
        if (isoDate == null || isoDate.length() < 10) return isoDate;
        try {
            Date date = new SimpleDateFormat(ISO_DATE, Locale.US).parse(isoDate.substring(0, 10));
            return new SimpleDateFormat("dd MMM", Locale.US).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }

    /** Distance walked in metres: steps times the stride that goes with the height (cm). */
    public static String formatScaledFloat(int steps, float heightCm) {
        return String.format(Locale.US, "%.2f", steps * heightCm * STRIDE_PER_HEIGHT / 100d);
    }

    public static void saveFirmwareModel(Context context, FirmwareModel model) {
        PreferenceUtils.saveValue(context, null, FIRMWARE_MODEL_FILE, new Gson().toJson(model));
    }

    /** The saved model, or one with an empty date and not shown when none was saved. */
    public static FirmwareModel getFirmwareModel(Context context) {
        String json = PreferenceUtils.loadValue(context, null, FIRMWARE_MODEL_FILE, "");
        FirmwareModel model = isStringEmpty(json) ? null : new Gson().fromJson(json, FirmwareModel.class);
        if (model == null) {
            model = new FirmwareModel();
            model.setDate("");
            model.setIsShown(false);
        }
        return model;
    }

    /** Every phone number in the address book, one contact per number, ordered by name. */
    public static ArrayList<CloveContact> getDeviceContacts(Context context) {
        ArrayList<CloveContact> contacts = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) return contacts;
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (isStringEmpty(number)) continue;
                contacts.add(new CloveContact(cursor.getString(0), number, cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** Reads the address book off the main thread into ContactCache for the contact screens. */
    public static void startContactLoaderService(Activity activity) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactCache.getInstance().setContacts(getDeviceContacts(context));
            }
        }).start();
    }

    public static void loadContactPhoto(Activity activity, ImageView imageView, String photoUri) {
        if (isStringEmpty(photoUri)) {
            imageView.setImageResource(R.drawable.contact);
        } else {
            imageView.setImageURI(Uri.parse(photoUri));
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens a WhatsApp chat with the number (digits only) holding the text. */
    public static void shareOnWhatsApp(Context context, String phoneNumber, String text, WhatsAppOverlayType type) {
        String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(text)));
        intent.setPackage("com.whatsapp");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "WhatsApp (" + type + ") could not be opened");
        }
    }

    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        if (text == null) return urls;
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /** {locality, administrative area, country} of the point; empty strings when unknown. */
    public static String[] getAddressFromLocation(double latitude, double longitude, Context context) {
        String[] address = {"", "", ""};
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address found = addresses.get(0);
                address[0] = found.getLocality() != null ? found.getLocality() : "";
                address[1] = found.getAdminArea() != null ? found.getAdminArea() : "";
                address[2] = found.getCountryName() != null ? found.getCountryName() : "";
            }
        } catch (Exception e) {
            Log.d(TAG, "No address for the location: " + e.getMessage());
        }
        return address;
    }
}
