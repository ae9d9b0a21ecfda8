/*
 * Registers a virtual payment address by walking the user through a chain of child activities and
 * passing the final outcome back to the caller. onCreate launches BankList (request 116), and the
 * JSON bank list it returns goes to the presenter, which calls back showBanks; a search field then
 * filters that list. When the presenter calls showBankDetails, CheckVirtualAddress checks the
 * entered address (115); if it passes, the pending address goes to the presenter, whose
 * submitBankSelection opens SubmitRegistrationActivity (114). That last status decides between an
 * alert that keeps the user here and setResultAndFinish. The flags pauseFlag and onPauseDemand
 * tell planned child launches apart from the user leaving the app, which raises the exit dialog in
 * onResume.
 */
package com.belretec.modules.accounts.addvpa;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.BankList;
import com.belretec.api.CheckVirtualAddress;
import com.belretec.common.BaseActivity;
import com.belretec.common.customviews.NoSuggestionsEditText;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;
import com.belretec.modules.accounts.accountlist.SubmitRegistrationActivity;
import com.belretec.modules.accounts.addvpa.banklist.AllBankListAdapter;
import com.belretec.modules.accounts.addvpa.banklist.PopularBankListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Analytics;
import unnamed.BankListContract;
import unnamed.BankListPresenterImpl;
import unnamed.DebugLog;
import unnamed.DialogUtil;
import unnamed.OnStringResult;
import com.minozo.fastrack.R;
import unnamed.UiUtil;
import unnamed.UpiHelper;

/**
 * Serves as the presenter's view and as an OnStringResult receiver whose strings are forwarded as
 * bank codes; it is also its own click and focus listener.
 */
public class RegisterVPAActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        OnStringResult,BankListContract.BankListView{

    @BindView(R.id.vpaEditText)
    NoSuggestionsEditText editTxVPA;
    @BindView(R.id.vpaHeaderTv)
    TextView mobileImageView;
    @BindView(R.id.bankRecyclerView)
    RecyclerView bankRecyclerView;
    @BindView(R.id.popularBankRecyclerView)
    RecyclerView popularBankRecyclerView;
    @BindView(com.minozo.fastrack.R.id.noAllBankTextview)
    TextView noAllBankTextView;
    @BindView(com.minozo.fastrack.R.id.noPopBankTextview)
    TextView noPopBankTextView;
    @BindView(R.id.infoVpaImageView)
    ImageView infoVpaImageView;

    @BindView(com.minozo.fastrack.R.id.searchBankNameEditText)
    NoSuggestionsEditText searchBankNameEditText;


    /**
     * Created in onCreate with this activity as its view; the result handlers and the click
     * handler below call into it.
     */
    BankListContract.BankListPresenter presenter;

    /**
     * Copied from localData in onCreate and passed to handleAppGenId from either exit-dialog
     * button.
     */
    String merchantId;
    /**
     * Extras this activity was launched with. onCreate adds a merchantTxnId to them, the BankList
     * intent forwards them, and each fresh AppLocalData in showBankDetails and in the 115 result
     * handler is built from them.
     */
    private Bundle intentExtras;
    /**
     * Set true by onPause and onStop; onResume reads it to know the screen has been hidden at
     * least once.
     */
    boolean pauseFlag = false;
    /**
     * Set true just before each planned child launch and in each result branch, and cleared by the
     * next onResume; while it is true, a pause followed by a resume does not raise the exit
     * dialog.
     */
    boolean onPauseDemand = false;
    /**
     * Read from the launch extras under the key apiType and copied into localData.
     */
    String apiType;

    /**
     * Built from the launch extras; supplies the mobile number for the prefill and the error
     * messages, and the merchant transaction id and amount for the exit result.
     */
    AppLocalData localData;
    /**
     * alertDialog is only dismissed here, in onDestroy; exitDialog is kept so showExitDialog can
     * avoid stacking a second copy.
     */
    private AlertDialog exitDialog,alertDialog;
    /**
     * Log tag for the onStop messages.
     */
    private String className = getClass().getSimpleName();


    /**
     * Null until the first showBanks call; the search watcher relies on its catch for anything
     * typed before then.
     */
    AllBankListAdapter allBankAdapter;
    PopularBankListAdapter popularBankAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_register_vpa);
        setupSearchIcon();
        bindListeners();
//        Load the bank list using api call
        presenter = new BankListPresenterImpl(this);
        // Nested scrolling is switched off on both lists, so they scroll with their parent instead
        // of on their own.
        bankRecyclerView.setNestedScrollingEnabled(false);
        popularBankRecyclerView.setNestedScrollingEnabled(false);
        Intent bankListIntent = new Intent(this, BankList.class);
        intentExtras = getIntent().getExtras();
        // Throws if the activity was started without extras, since getExtras() then returns null.
        apiType = getIntent().getExtras().getString("apiType");
        localData = fromBundle(intentExtras);

        localData.apiType = apiType;

        // Added after localData was read, so it reaches BankList through the forwarded extras.
        intentExtras.putString("merchantTxnId", UiUtil.generateTransactionId());
        merchantId = localData.merchantId;
        // Prefills the address field with the mobile number; getEnteredVpa appends the handle
        // later.
        editTxVPA.setText(localData.mobileNo);

        // Marks the coming BankList launch as planned, so returning from it does not show the exit
        // dialog.
        onPauseDemand = true;
        markNoPause();

        bankListIntent.putExtras(intentExtras);
        bankListIntent.putExtra("R", "R");
        // The result arrives in onActivityResult under 116; every 116 outcome dismisses the
        // progress indicator shown next.
        startActivityForResult(bankListIntent, 116);
        showProgress(R.string.yes_sdk_add_bank_account);

        setupPopularBanks();
    }

    private void setupSearchIcon() {

        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getResources(),R.drawable.yes_sdk_ic_search_blue,null);

        searchBankNameEditText.setCompoundDrawablesWithIntrinsicBounds(null,
                null
                ,drawableCompat,
                null);
    }

    private void bindListeners() {
        infoVpaImageView.setOnClickListener(this);

        searchBankNameEditText.addTextChangedListener(searchTextWatcher);
        searchBankNameEditText.setOnFocusChangeListener(this);
    }

    @Override
    public String getEnteredVpa() {

        return editTxVPA.getText().toString().isEmpty() ? "" : editTxVPA.getText().toString().contains(getString(R.string.yes_sdk_vpa_handle)) ?
                editTxVPA.getText().toString() :
                editTxVPA.getText().toString() + getString(R.string.yes_sdk_vpa_handle);
    }

    @Override
    public void onResult(String data) {

        // Passes the received string to the presenter as the changed bank code.
        presenter.onBankCodeChanged(data);

    }

    @Override
    public void showInvalidVpa() {
        showToast(getResourceString(R.string.yes_sdk_invalid_vpa));
    }


    @Override
    public void showBanks(List<BankDetails> allBankDetailsList) {

        allBankAdapter = new AllBankListAdapter(allBankDetailsList, this);
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankRecyclerView.setHasFixedSize(true);
        bankRecyclerView.setAdapter(allBankAdapter);
    }

    public void setupPopularBanks() {
        popularBankAdapter = new PopularBankListAdapter(this);
        // Popular banks are shown three to a row.
        popularBankRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        popularBankRecyclerView.setAdapter(popularBankAdapter);
    }

    @Override
    public void showVpaInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_vpa));
    }

    @Override
    public void submitBankSelection(AppLocalData localData) {
        try {

            if (!getEnteredVpa().contains(localData.mobileNo)) {
                // The user changed the VPA away from the mobile-number default
                Analytics.getInstance(getApplicationContext()).trackEvent("vpa_edit_reg");
            }
        } catch (Exception ignored) {

        }
        onPauseDemand = true;
        markNoPause();
        // Opens SubmitRegistrationActivity with the presenter's data; its outcome is handled under
        // 114 in onActivityResult.
        Intent submitRegistrationIntent = new Intent(this, SubmitRegistrationActivity.class);
        submitRegistrationIntent.putExtras(toBundle(localData));
        launchActivityForResult(submitRegistrationIntent, 114);
    }

    /**
     * Address handed to showBankDetails and held until CheckVirtualAddress answers under 115; it
     * is then passed to presenter.onBankSelected.
     */
    String pendingVpa;

    @Override
    public void showBankDetails(String vpa) {
        pendingVpa = vpa;
        AppLocalData newLocalData = fromBundle(intentExtras);
        newLocalData.virtualAddress = getEnteredVpa();
        newLocalData.vaReqtype = "R";
        newLocalData.merchantTxnId = UpiHelper.generateTxnId();
        onPauseDemand = true;
        markNoPause();

        Intent virtualAddressIntent = new Intent(getApplicationContext(), CheckVirtualAddress.class);
        virtualAddressIntent.putExtras(toBundle(newLocalData));
        startActivityForResult(virtualAddressIntent, 115);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 116 && resultCode == RESULT_OK
                    && data != null) {

                Bundle extras = data.getExtras();
                String bankDetails = extras.getString("bankDetails");
                String statusDesc = extras.getString("statusDesc");
                String status = extras.getString("status");
                // Only status S carries a usable bank list; any other status shows its description
                // in an alert.
                if (status.equalsIgnoreCase("S")) {
                    onPauseDemand = true;
                    // The bank details arrive as a JSON array, which Gson reads into a list of
                    // BankDetails through this TypeToken.
                    Type type = new TypeToken<List<BankDetails>>() {
                    }.getType();
                    List<BankDetails> banks = new Gson().fromJson(bankDetails, type);
                    presenter.onBanksLoaded(banks);
                    dismissProgress();
                } else {
                    onPauseDemand = true;
                    dismissProgress();
                    showAlertDialog(statusDesc);
                }
            } else if (requestCode == 116) {
                onPauseDemand = true;
                dismissProgress();
            } else if (requestCode == 115 && resultCode == RESULT_OK
                    && data != null) {
                dismissProgress();
                onPauseDemand = true;
                Bundle extras = data.getExtras();
                String statusFlag = extras.getString("status");
                String statusDesc = extras.getString("statusDesc");
                // Status VE keeps the user here with a toast and returns focus to the address
                // field.
                if (statusFlag.equalsIgnoreCase("VE")) {
                    Toast.makeText(this, statusDesc,
                            Toast.LENGTH_SHORT).show();
                    editTxVPA.requestFocus(editTxVPA.getText().length() - 1);

                } else {
                    // Any other status accepts the address; the presenter gets fresh data from the
                    // launch extras along with the address saved in showBankDetails.
                    AppLocalData newLocaldata = fromBundle(intentExtras);
                    Analytics.getInstance(getApplicationContext()).trackEvent("Fetch_Bank_List");
                    Analytics.getInstance(getApplicationContext()).trackEvent("bank_selection");
                    presenter.onBankSelected(newLocaldata, pendingVpa);
                }
            } else if (requestCode == 114 && resultCode == RESULT_OK
                    && data != null) {
                dismissProgress();
                onPauseDemand = true;
                Bundle extras = data.getExtras();
                String statusFlag = data.getExtras().getString("status");
                // Each return in this chain keeps the user here to pick another bank, and each
                // path that falls through ends in setResultAndFinish. For example, status MC07
                // with sFlag MC07-S finishes, while MC07 with any other sFlag returns without a
                // message.
                if (statusFlag.equalsIgnoreCase("MC07")) {
                    extras = data.getExtras();
                    String sFlag = extras.getString("sFlag");
                    if (!sFlag.equalsIgnoreCase("MC07-S")) {
                        return;
                    }
                } else if (data.getExtras().getString("status").equalsIgnoreCase("F")) {
                    // Status F shows the no-linked-accounts alert unless sFlag is MC07-S or add2
                    // is ML05 or MR07; in those cases the result is passed back.
                    if ((data.getExtras().getString("sFlag") == null
                            || !data.getExtras().getString("sFlag").equalsIgnoreCase("MC07-S")) &&
                            !"ML05".equalsIgnoreCase(data.getExtras().getString("add2")) &&
                            !"MR07".equalsIgnoreCase(data.getExtras().getString("add2"))) {
                        String message = getString(R.string.yes_sdk_error_no_linked_accounts, localData.mobileNo);
                        DialogUtil.showAlert(this, message, getString(R.string.yes_sdk_select_another_bank));
                        return;
                    }
                } else if (data.getExtras().getString("status").equalsIgnoreCase("MC05")) {
                    String message = getString(R.string.yes_sdk_error_no_linked_accounts, localData.mobileNo);
                    DialogUtil.showAlert(this, message, getString(R.string.yes_sdk_select_another_bank));
                    return;
                } else if (data.getExtras().getString("status").equalsIgnoreCase("ML01")) {
                    String message = getString(R.string.yes_sdk_error_no_linked_accounts, localData.mobileNo);
                    DialogUtil.showAlert(this, message, getString(R.string.yes_sdk_select_another_bank));
                    return;
                } else {
                    onPauseDemand = true;
                }
                // Reached for MC07 with MC07-S, for F with an exempt flag, and for every status
                // not listed above.
                setResultAndFinish(extras);
            }

        } catch (Exception e) {
            dismissProgress();
            sendTechnicalError();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends a cancelled result built from localData instead of running the default back
        // behaviour.
        sendCancelledResult(localData);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click on this listener, including the info icon, is forwarded to the presenter, which
        // shows the VPA info.
        presenter.showVpaInfo();
    }

    //Search Text Change Listener
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Filters the full bank list on each keystroke. Before showBanks has run the adapter is
        // null and the resulting exception is swallowed, so early typing does nothing.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try
            {
                allBankAdapter.getFilter().filter(s);
            }
            catch (Exception e)
            {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while dismissing either dialog are ignored so teardown continues.
        try {
            dismissExitDialog();
            dismissAlertDialog();
        }catch(Exception e){

        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int paddingLeft = view.getPaddingLeft(), paddingRight = view.getPaddingRight(), paddingTop = view.getPaddingTop(), paddingBottom = view.getPaddingBottom();
        if (b) {
            view.setBackgroundResource(R.drawable.yes_sdk_rectangle);
            // Opens the keyboard for the view that now holds focus.
            showKeyboard(view.findFocus());
        } else {
            view.setBackgroundResource(R.drawable.yes_sdk_rectangle_gray);
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onPause() {
        DebugLog.logDebug("onPause", "onPause");
        pauseFlag = true;

        super.onPause();
        DebugLog.logDebug("onPause", "onPause");
    }

    @Override
    public void onResume() {
        DebugLog.logDebug("onResume", "onResume");
        if (pauseFlag && !onPauseDemand) {
            showExitDialog();
        } else {
            onPauseDemand = false;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        pauseFlag = true;
        super.onStop();
        DebugLog.logDebug(className, "onStop : OnPauseDemand : " + onPauseDemand);
        DebugLog.logDebug(className, "onStop : onPauseFlag : " + pauseFlag);
    }

    public void showExitDialog() {
        // Does nothing while an exit dialog is already showing, so repeated resumes do not stack
        // dialogs.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog = getLayoutInflater().inflate(R.layout.yes_sdk_dialog_common, null);

        builder.setView(dialog);
        exitDialog = builder.create();
        // A transparent window background leaves only the inflated layout visible.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.aapTitleTextView);
        TextView message = (TextView) dialog.findViewById(R.id.aapMessageTextView);
        TextView negtiveText = (TextView) dialog.findViewById(R.id.appNegativeTextView);
        TextView posiText = (TextView) dialog.findViewById(R.id.appPositiveTextView);
        title.setVisibility(View.GONE);
        message.setText(getString(R.string.yes_sdk_app_minimize_error));
        posiText.setText(getString(R.string.yes_sdk_yes));
        negtiveText.setText(getString(R.string.yes_sdk_exit));

        // Both buttons run identical steps: dismiss the dialog, call handleAppGenId with
        // merchantId, then sendMinimizeErrorResult with the transaction id and amount from
        // localData.
        posiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setFilterTouchesWhenObscured(true);
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                RegisterVPAActivity.this.handleAppGenId(merchantId);
                RegisterVPAActivity.this.sendMinimizeErrorResult(localData.merchantTxnID, localData.amount);
            }
        });

        negtiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setFilterTouchesWhenObscured(true);

                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }

                RegisterVPAActivity.this.handleAppGenId(merchantId);
                RegisterVPAActivity.this.sendMinimizeErrorResult(localData.merchantTxnID, localData.amount);
            }
        });


        // Neither back nor an outside tap closes the dialog, so the user must press one of its
        // buttons.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
    }

    /**
     * Both dismiss helpers check for null and for showing, so onDestroy can call them whether or
     * not a dialog was ever built.
     */
    public void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
