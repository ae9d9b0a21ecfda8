/*
 * Base activity for the SDK screens. It binds a shared set of error and status views after each
 * setContentView, launches other activities with a fixed transition, and requests runtime
 * permissions, showing a settings dialog when any are denied. It finishes screens with a result
 * Bundle that carries a status code. State lives in a few fields: connectivityManager and the
 * network type stored in MyApplication by onCreate feed isNetworkAvailable, while
 * lastPausedActivity and pauseSuppressed, set by onPause and markNoPause, decide whether
 * handleAppGenId starts a new DeviceSession. Subclasses must run super.onCreate before using the
 * network, progress or session helpers.
 */
package com.belretec.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.squareup.picasso.Picasso;
import com.belretec.common.data.models.AppLocalData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfoHelper;
import unnamed.DeviceSession;
import unnamed.DebugLog;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import unnamed.LoadingDialog;
import unnamed.UiUtil;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each layout passed to setContentView must contain every view bound here, because the binder
     * looks each one up as required; onClick is attached to four of them.
     */
    public @BindView(R.dimen.default_title_indicator_title_padding)
    RelativeLayout errorContentView;
    public @BindView(2131493359)
    TextView tryAgainTextView;
    public @BindView(R.dimen.design_appbar_elevation)
    TextView errorMessageTextView;
    public @BindView(R.dimen.mtrl_btn_hovered_z)
    TextView networkRetryTextView;
    public @BindView(R.dimen.com_facebook_likeboxcountview_border_width)
    TextView connectionMessageTitle;
    public @BindView(R.dimen.mtrl_btn_padding_top)
    RelativeLayout noConnectionLayout;@BindView(R.dimen.place_autocomplete_prediction_primary_text)
    RelativeLayout rootedDeviceLayout;@BindView(R.dimen.place_autocomplete_progress_size)
    TextView rootedKillTextView;@BindView(2131493361)
    TextView unAuthMessageTextView;@BindView(R.dimen.social_screen_margins_vertical)
    RelativeLayout sessionExpiredLayout;@BindView(R.dimen.social_terms_email_margin)
    TextView sessionExpiredTextView;@BindView(2131493362)
    RelativeLayout unReliableLayout;@BindView(R.dimen.circleProgressThickness)
    TextView closeTextView;@BindView(R.dimen.places_autocomplete_button_padding)
    TextView rootedMessageTitle;
    /**
     * Holds the simple class name after onPause, "NoPause" after markNoPause, and "" from onCreate
     * until then; handleAppGenId reads it and dereferences it, so it needs onCreate to have run.
     */
    String lastPausedActivity;
    /**
     * Created in onCreate; showProgress and dismissProgress do nothing while it is still null.
     */
    Dialog loadingDialog;
    /**
     * Set in onCreate; isNetworkAvailable and hasNetworkTypeChanged use it without a null check,
     * so they need onCreate to have run.
     */
    ConnectivityManager connectivityManager;
    /**
     * Uses the runtime subclass name, so log lines show the concrete screen rather than
     * BaseActivity.
     */
    private String logTag = this.getClass().getSimpleName();
    /**
     * Set by markNoPause and cleared inside handleAppGenId, so that exactly one pause after
     * markNoPause does not reset the session.
     */
    private boolean pauseSuppressed;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    };
    int counter = 0;

    private void onConnectivityChanged() {
        isNetworkAvailable();
    }

    /**
     * Uses a bundled drawable when UiUtil knows the bank code; otherwise downloads imagesUrl +
     * upper-cased code + ".png", e.g. code "abc" loads imagesUrl + "ABC.png", with the default
     * bank drawable shown while loading and on failure.
     */
    public static void loadBankLogo(Context context, ImageView imageView, String bankCode) {
        if (UiUtil.hasBankIcon(bankCode)) {
            imageView.setImageResource(UiUtil.getBankIconRes(bankCode));
        } else {
            Picasso.with(context)
                    .load(DeviceInfoHelper.imagesUrl + bankCode.toUpperCase() + ".png")
                    .error(R.drawable.yes_sdk_ic_bank).placeholder(R.drawable.yes_sdk_ic_bank).into(imageView);
        }
    }

    /**
     * Converts the list to the String[] that ActivityCompat expects; the answer comes back through
     * onRequestPermissionsResult with the same requestCode.
     */
    private void requestPermissionsInternal(List<String> permissions, int requestCode) {
        String[] stringPermissions = permissions.toArray(new String[permissions.size()]);
        DebugLog.logDebug(logTag, "stringPermissions : " + stringPermissions.length);
        ActivityCompat.requestPermissions(this, stringPermissions, requestCode);
    }

    private boolean hasNetworkTypeChanged() {
        // Compares against the type recorded in onCreate; it assumes an active network, which
        // isNetworkAvailable checks before calling this.
        return this.connectivityManager.getActiveNetworkInfo().getType() != MyApplication.networkType;
    }

    /**
     * Round-trips through Gson: the object becomes JSON, then each top-level key is stored as a
     * String, so numbers and booleans become their text and nested objects their JSON text;
     * fromBundle is the counterpart.
     */
    public Bundle toBundle(AppLocalData appDataObject) {
        Bundle bundle = new Bundle();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject((new Gson()).toJson(appDataObject));
        } catch (JSONException e) {
            DebugLog.printStackTrace(e);
        }

        Iterator i = jsonObject.keys();

        while (i.hasNext()) {
            String str = (String) i.next();

            try {
                // getString turns non-string values into their text instead of failing.
                bundle.putString(str, jsonObject.getString(str));
            } catch (JSONException e) {
                DebugLog.printStackTrace(e);
            }
        }

        return bundle;
    }

    /**
     * Formats through getFormattedString and shows the result as a short toast.
     */
    public void showFormattedToast(int id, Object... objects) {
        showToast(getFormattedString(id, objects));
    }

    public void launchActivityForResult(Intent intent, int code) {
        this.startActivityForResult(intent, code);
    }

    /**
     * Passes request code 0, which launchActivityWithTransition treats as a plain start with no
     * result expected.
     */
    public void launchActivity(Intent intent, boolean isFinishRequired) {
        this.launchActivityWithTransition(intent, isFinishRequired, 0);
    }

    /**
     * A requestCode of 0 means startActivity; any other value goes to startActivityForResult. The
     * slide transition is set right after starting, and the keyboard is hidden before this
     * activity optionally finishes.
     */
    public void launchActivityWithTransition(Intent intent, boolean shouldFinish, int requestCode) {
        if (requestCode == 0) {
            this.startActivity(intent);
        } else {
            this.startActivityForResult(intent, requestCode);
        }

        this.overridePendingTransition(R.anim.yes_sdk_in, R.anim.yes_sdk_out);
        this.hideKeyboard();
        if (shouldFinish) {
            this.finish();
        }

    }

    /**
     * Always reports RESULT_OK; receivers tell success, cancellation and errors apart by the
     * "status" entry in the bundle.
     */
    public void setResultAndFinish(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Does nothing when the input method service is unavailable; flag 0 asks for no special show
     * behavior.
     */
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }

    }

    /**
     * Requires API 23 because Activity.shouldShowRequestPermissionRationale exists only from that
     * level.
     */
    @TargetApi(23)
    public void showPermissionDeniedDialog(List<String> deniedPermissions) {
        String rationaleDependentGroupName = "";
        Iterator iterator = deniedPermissions.iterator();

        while (iterator.hasNext()) {
            String permission = (String) iterator.next();
            if (!this.shouldShowRequestPermissionRationale(permission)) {
                try {
                    PermissionInfo permissionInfo = this.getPackageManager().getPermissionInfo(permission, 0);
                    String group = permissionInfo.group.split("\\.")[permissionInfo.group.split("\\.").length - 1];
                    if (!rationaleDependentGroupName.isEmpty()) {
                        group = rationaleDependentGroupName + " And " + group;
                    }

                    rationaleDependentGroupName = group;
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.printStackTrace(e);
                }
            }
        }

        String message = this.getResourceString(R.string.yes_sdk_need_permission);
        // Okay opens this app's system details page, where permissions can be granted by hand, and
        // raises MyApplication.permissionSettingsOpened so other code can tell the user went
        // there; Deny only closes the dialog.
        DialogUtil.showDialog(this, this.getResourceString(R.string.yes_sdk_permission), message, this.getResourceString(R.string.yes_sdk_okay), this.getResourceString(R.string.yes_sdk_deny), new DialogCallback() {
            @Override
            public void onPositive() {
                MyApplication.permissionSettingsOpened = true;
                Intent permissionsIntent = new Intent();
                permissionsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                permissionsIntent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                BaseActivity.this.launchActivity(permissionsIntent, false);
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * Asks only for the missing permissions. Returns true when none are missing so the caller can
     * proceed at once, and false when a request was started and the answer will arrive in
     * onRequestPermissionsResult. Example: CAMERA granted and READ_SMS not gives a request for
     * READ_SMS alone and false; an empty array returns true.
     */
    public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        ArrayList notGrantedPermissions = new ArrayList();
        String[] permissionArray = permissions;
        int length = permissions.length;

        for (int index = 0; index < length; ++index) {
            String permission = permissionArray[index];
            // 0 is PackageManager.PERMISSION_GRANTED, so anything else counts as missing.
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                notGrantedPermissions.add(permission);
            }
        }

        if (notGrantedPermissions.isEmpty()) {
            return true;
        } else {
            this.requestPermissionsInternal(notGrantedPermissions, requestCode);
            return false;
        }
    }

    public void showProgress(int resId) {
      // Posts to the UI thread so that worker threads may call it.
      this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.loadingDialog != null) {
                    BaseActivity.this.loadingDialog.show();
                }

            }
        });
    }

    /**
     * Copies every bundle entry into a JSONObject and lets Gson map it onto AppLocalData fields by
     * key name.
     */
    public AppLocalData fromBundle(Bundle bundle) {
        Set keys = bundle.keySet();
        JSONObject jsonObject = new JSONObject();
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                DebugLog.printStackTrace(e);
            }
        }

        return (AppLocalData) (new Gson()).fromJson(jsonObject.toString(), AppLocalData.class);
    }

    /**
     * Substitutes args into the resource's format string, e.g. a resource "Pay %1$s" with "100"
     * gives "Pay 100".
     */
    public String getFormattedString(int id, Object... args) {
        return this.getResources().getString(id, args);
    }

    public void showToast(int messageID) {
        this.showToast(this.getResourceString(messageID));
    }

    /**
     * Finishes with status MC07 and an English description; orderNo is filled from merchantTxnID,
     * and merchantTxnId and sFlag are sent empty. Like the other result senders, it writes the
     * description under both "statusDesc" and "statusdesc" and always includes add1 to add10 as
     * empty strings.
     */
    public void sendCancelledResult(AppLocalData appDataObject) {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("orderNo", appDataObject.merchantTxnID);
        bundle.putString("txnAmount", appDataObject.amount);
        bundle.putString("status", "MC07");
        bundle.putString("sFlag", "");
        bundle.putString("statusDesc", "Cancelled by user");
        bundle.putString("statusdesc", "Cancelled by user");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    public void showAlertDialog(String message) {
        // Single-button alert using the localized Okay text.
        DialogUtil.showAlert(this, message, this.getResources().getString(R.string.yes_sdk_okay));
    }

    public String getResourceString(int resourceStringID) {
        return this.getResources().getString(resourceStringID);
    }

    /**
     * Same MC07 status as sendCancelledResult, but with sFlag "MC07-S", a localized description
     * and no merchantTxnId entry.
     */
    public void sendCancelledResultWithDesc(AppLocalData appDataObject) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", appDataObject.merchantTxnID);
        bundle.putString("txnAmount", appDataObject.amount);
        bundle.putString("sFlag", "MC07-S");
        bundle.putString("status", "MC07");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_cancelled_by_user));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_cancelled_by_user));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    public void showErrorDialogThenNetworkIssue(String message) {
        // The dialog's OK ends the screen with the MC11 network result instead of only closing the
        // dialog.
        DialogUtil.showAlertWithCallback(this, message, "OK", new DialogCallback() {
            @Override
            public void onPositive() {
                BaseActivity.this.sendNetworkError();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    public void showErrorDialogThenFinish(String message) {
        // OK only finishes this activity, without setting a result.
        DialogUtil.showAlertWithCallback(this, message, "OK", new DialogCallback() {
            @Override
            public void onPositive() {
                BaseActivity.this.finish();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * MC07 result built from an explicit order number and amount; it carries neither sFlag nor
     * merchantTxnId.
     */
    public void sendCancelledResultWithOrder(String orderNo, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("txnAmount", amount);
        bundle.putString("status", "MC07");
        bundle.putString("statusDesc", "Cancelled by user");
        bundle.putString("statusdesc", "Cancelled by user");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    public void exitApp() {
        // On API 16 and up, finishAffinity closes this activity and those below it in the task
        // that share its affinity; older versions close only this one.
        if (Build.VERSION.SDK_INT >= 16) {
            this.finishAffinity();
        } else {
            this.finish();
        }
    }

    public void showToast(String messageText) {
        Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Status MC16 with the app-minimize error text; it carries order and amount like the cancel
     * results.
     */
    public void sendMinimizeErrorResult(String orderNo, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("txnAmount", amount);
        bundle.putString("status", "MC16");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_app_minimize_error));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_app_minimize_error));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    protected String nullToEmpty(String value) {
        // TextUtils.isEmpty covers both null and "", so either one returns "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void dismissProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.loadingDialog != null) {
                    BaseActivity.this.loadingDialog.dismiss();
                }

            }
        });
    }

    public void hideKeyboard() {
        // Only the focused view's window token can close the keyboard; with nothing focused the
        // call is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    protected boolean isValidString(String string) {
        // Rejects null, "" and the literal text "null" in any case, e.g. "NULL".
        return !TextUtils.isEmpty(string) && !string.equalsIgnoreCase("null");
    }

    public String getDensityString() {
        return this.getResourceString(R.string.yes_sdk_density);
    }

    /**
     * Starts a new DeviceSession with appGenId only when this activity was the last one paused and
     * no markNoPause is pending. Trace: before any pause the value is "", so nothing resets; after
     * markNoPause it is "NoPause" and nothing happens; after the next onPause the name matches but
     * pauseSuppressed is still true, so only the flag is cleared; the call after that resets.
     */
    public void handleAppGenId(String appGenId) {
        if (!this.lastPausedActivity.equals(this.getClass().getSimpleName()) || this.pauseSuppressed) {
            // The "NoPause" marker keeps pauseSuppressed set until a real onPause has replaced it.
            if (!this.lastPausedActivity.equals("NoPause")) {
                this.pauseSuppressed = false;
                DebugLog.logDebug(this.logTag, "APPGENID_NoPause : ");
            }
        } else {
            // this activity itself was paused last, so the session id is reset
            DebugLog.logDebug(this.logTag, "APPGENID_RESET : ");
            // getInstance never returns null, so init always starts a new session here.
            if (DeviceSession.getInstance() != null) {
                DeviceSession.init(this);
            }

            DeviceSession.getInstance().setAppGenId(appGenId);
        }

    }

    public boolean isNetworkAvailable() {
        this.connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type matches the one seen in onCreate,
        // so a switch from Wi-Fi to mobile counts as unavailable.
        return this.connectivityManager.getActiveNetworkInfo() != null && !this.hasNetworkTypeChanged();
    }

    /**
     * Status MC05 with the technical error text; unlike the cancel results it has no order or
     * amount.
     */
    public void sendTechnicalError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("status", "MC05");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_technical_error));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_technical_error));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    /**
     * Status MC12 with the SSL pinning error text, in the same layout as sendTechnicalError.
     */
    public void sendSslPinningError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("status", "MC12");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_ssl_pining_error));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_ssl_pining_error));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    /**
     * Status MC10 with the no-intent-app text.
     */
    public void sendNoIntentAppError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("status", "MC10");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_no_intent_app));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_no_intent_app));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    /**
     * Status MC11; also reached from showErrorDialogThenNetworkIssue.
     */
    public void sendNetworkError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("status", "MC11");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_networkIssue));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_networkIssue));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    /**
     * Status AM01 with the airplane mode text, in the same layout as the other error results.
     */
    public void sendAirplaneModeError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId", "");
        bundle.putString("status", "AM01");
        bundle.putString("statusDesc", this.getResourceString(R.string.yes_sdk_airplane_mode));
        bundle.putString("statusdesc", this.getResourceString(R.string.yes_sdk_airplane_mode));
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        this.setResultAndFinish(bundle);
    }

    public boolean isWifiConnected() {
        // Type 1 is ConnectivityManager.TYPE_WIFI; the null checks make this return false before
        // onCreate or when no network is active.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && this.connectivityManager.getActiveNetworkInfo().getType() == 1;
    }

    @Override
    public void onClick(View v) {
        // Turns on obscured-touch filtering for the clicked view, so later touches are dropped
        // while another window covers it; the click already delivered still goes ahead.
        this.setTapJackingCheck(v);
        int viewID = v.getId();
        // Retry, kill and close all exit; the session-expired view also uses this listener but
        // matches no branch, so its click does nothing here.
        if (viewID == R.id.networkRetryTextView || viewID == R.id.rootedKillTextView || viewID != R.id.sessionExpiredTextView && viewID == R.id.closeTextView) {
            this.exitApp();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lastPausedActivity = "";
        // On the main thread in onCreate, runOnUiThread runs the block at once, so the dialog
        // exists before onCreate returns.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.loadingDialog = new LoadingDialog(BaseActivity.this);
            }
        });
        this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getDensityString reads the density-qualified resource, so the log shows which density
        // bucket the device picked.
        DebugLog.logDebug(this.logTag, "Density : " + this.getDensityString());
        // With no active network the stored type keeps its earlier value, and later
        // isNetworkAvailable calls compare against that.
        if (this.connectivityManager.getActiveNetworkInfo() == null) {
            return;
        }
        MyApplication.networkType = this.connectivityManager.getActiveNetworkInfo().getType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any visible loading dialog so it does not outlive this activity.
        this.dismissProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the runtime class name that handleAppGenId compares against; it overwrites any
        // "NoPause" marker.
        this.lastPausedActivity = getClass().getSimpleName();
        DebugLog.logDebug(logTag, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList();

        // permissions and grantResults are index-aligned; -1 is PackageManager.PERMISSION_DENIED.
        for(int x = 0; x <= permissions.length - 1; ++x) {
            if (grantResults[x] == -1) {
                deniedPermissions.add(permissions[x]);
            }
        }

        // The dialog appears only when at least one permission was denied.
        if (!deniedPermissions.isEmpty()) {
            this.showPermissionDeniedDialog(deniedPermissions);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug(this.logTag, "onResume");
    }

    /**
     * Makes handleAppGenId skip the session reset until one real pause has passed; see
     * handleAppGenId for the trace.
     */
    public void markNoPause() {
        this.lastPausedActivity = "NoPause";
        this.pauseSuppressed = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Binding runs right after inflation, so the views exist; every layout set here must hold
        // all fourteen bound ids or binding fails before the listeners are attached.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        this.networkRetryTextView.setOnClickListener(this);
        this.rootedKillTextView.setOnClickListener(this);
        this.sessionExpiredTextView.setOnClickListener(this);
        this.closeTextView.setOnClickListener(this);
    }

    public void setTapJackingCheck(View view) {
        // Once set, the view ignores touches delivered while another visible window lies over it.
        view.setFilterTouchesWhenObscured(true);
    }
}
