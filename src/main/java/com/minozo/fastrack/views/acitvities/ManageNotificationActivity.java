/*
 * Lets the user choose which phone events are forwarded to a connected band: calls, SMS, SMS
 * detail, a master notification switch, and app notifications with a per-app list. Each Switch
 * change goes through onCheckedChanged into a pending boolean field. updateSaveUi compares those
 * fields with the stored NotificationEntry to enable or dim Save. Save works only while
 * MainService reports connection state 2; it sends either a display set or a 7-byte reminder
 * command, then copies the fields into the entry. Per-app toggles write to the entry at once, and
 * pressing back with unsaved changes opens a confirmation dialog.
 */
package com.minozo.fastrack.views.acitvities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.EasySwitchButton;
import com.minozo.fastrack.R;
import com.minozo.fastrack.notification.NotiServiceListener;
import com.minozo.fastrack.service.MainService;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.managers.NotiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.AppUtils;

public class ManageNotificationActivity extends ToolbarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasySwitchButton.OnOpenedListener {
    String TAG=ManageNotificationActivity.class.getSimpleName();
    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    /**
     * Found by hand in initUi rather than bound; it starts dimmed to 0.5 alpha and disabled.
     */
    TextView  btnSave;

    Switch
            esbAppSwitch,  esbCallSwitch,
            esbNotiSwitch,esbSmsDetailSwitch,
            esbSmsSwitch;
    LinearLayout appNotiLayout,notiLayout,layoutSmsDetails;

    /**
     * Pending values of the five main switches, false until a switch callback sets them;
     * updateSaveUi compares them with the entry and the save branch of onClick writes them back.
     */
    private boolean isAllowApp;
    private boolean isAllowCall;
    private boolean isAllowSms;
    private boolean isOpenNoti;
    private boolean isShowDetail;
    /**
     * True only after a successful save; every onCheckedChanged call resets it to false, so a
     * later edit can enable Save again.
     */
    private boolean isSaved;
    /**
     * Shared settings object from NotificationEntry.getInstance, holding the stored values that
     * the pending fields are compared against.
     */
    private NotificationEntry entity;
    /**
     * Set by updateSaveUi and by per-app row toggles; onBackPressed uses it together with isSaved
     * to decide whether to ask about unsaved changes.
     */
    private boolean isDataChanged;
    private BaseDevice baseDevice;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_three_action);
        // Binds mToolbar through the generated ManageNotificationActivity_ViewBinding; this must
        // run before mToolbar is used below, or the field would still be null.
        ButterKnife.bind(this);
        setupToolBar(R.string.notification_screen);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));
        // A missing extra leaves baseDevice null, which keeps the app-notification row visible in
        // initUi.
        baseDevice = (BaseDevice) getIntent().getSerializableExtra("basedevice");
        initUi();
    }

    private void initUi() {
        btnSave = (TextView) findViewById(R.id.save);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener(this);
        esbAppSwitch = (Switch) findViewById(R.id.esb_app_switch);
        esbCallSwitch = (Switch) findViewById(R.id.esb_call_switch);
        esbNotiSwitch = (Switch) findViewById(R.id.esb_noti_switch);
        esbSmsDetailSwitch = (Switch) findViewById(R.id.esb_sms_detail_switch);
        esbSmsSwitch = (Switch) findViewById(R.id.esb_sms_switch);
        mListView = (ListView) findViewById(R.id.noti_setting_list);
        mListView.setVisibility(View.GONE);
        appNotiLayout=(LinearLayout) findViewById(R.id.linear_app_noti);
        notiLayout=(LinearLayout) findViewById(R.id.linear_noti);
        // Only updateSaveUi or a per-app row toggle turns Save on after this.
        btnSave.setAlpha(0.5f);
        btnSave.setEnabled(false);
        entity = NotificationEntry.getInstance(this);

        // Each listener is registered before setChecked, so restoring a value that changes the
        // switch state fires onCheckedChanged and copies it into the matching field; a value equal
        // to the current state fires nothing and leaves the field at its default false.
        esbCallSwitch.setOnCheckedChangeListener(this);
        esbCallSwitch.setChecked(entity.isAllowCall());

        esbSmsSwitch.setOnCheckedChangeListener(this);
        esbSmsSwitch.setChecked(entity.isAllowSMS());

        esbSmsDetailSwitch.setOnCheckedChangeListener(this);
        esbSmsDetailSwitch.setChecked(entity.isShowDetail());

        esbNotiSwitch.setOnCheckedChangeListener(this);
        boolean openNoti = entity.isOpenNoti();
        esbNotiSwitch.setChecked(openNoti);
        // updateUI is called directly because no callback runs when the stored value matches the
        // switch's current state.
        updateUI(openNoti);

        esbAppSwitch.setOnCheckedChangeListener(this);
        boolean allow=entity.isAllowApp();
        // Without listener access the app switch is shown off whatever the entry says.
        if (!checkNotificationAccessGranted()){
            allow=false;
            this.isAllowApp=false;
        }
        esbAppSwitch.setChecked(allow);
        // type stays 0 when there is no device, and the check below also requires a non-null
        // device, so without the extra the app row stays visible. Example: type 31 keeps the row,
        // type 5 hides it.
        int type=0;
        if (baseDevice!=null){
            type=baseDevice.getDeviceType();
        }
        // app notifications are only offered for these device types
        if (baseDevice!=null&&type!= 0&&
                type!= 34&&
                type!= 31&&
                type!= 36&&
                type!= 6){
            appNotiLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Called at start and from both switch callbacks to follow the master switch.
     */
    public void updateUI(boolean isChecked){
        if (isChecked){
            notiLayout.setVisibility(View.VISIBLE);
        }else{
            notiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChecked(View v, boolean isOpen) {
        switch (v.getId()) {

            case R.id.esb_call_switch:
               // The call preference goes to AppPreferenceHelper at once, independent of Save; the
               // entry's call flag changes only on save.
               AppPreferenceHelper.setShouldShowCall(this, isOpen);
                isAllowCall = isOpen;
                break;
            case R.id.esb_noti_switch:
                isOpenNoti=isOpen;
                updateUI(isOpen);
                if (!isOpen){
                    mListView.setVisibility(View.GONE);

                }else {
                    if (checkNotificationAccessGranted()&&esbAppSwitch.isChecked()){
                       isAllowApp=isOpen;
                        if (isOpen){
                            mListView.setVisibility(View.VISIBLE);
                            manageApps();
                        }else{
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.esb_sms_switch:
                isAllowSms = isOpen;
                break;
            case R.id.esb_app_switch:
                if (checkNotificationAccessGranted()){
                    isAllowApp=isOpen;
                    if (isOpen){
                        mListView.setVisibility(View.VISIBLE);

                        manageApps();
                    }else{
                        mListView.setVisibility(View.GONE);
                    }
                }else{
                    this.isAllowApp=isOpen;
                    esbAppSwitch.setChecked(false);
                    openNotificationSettings();
                    mListView.setVisibility(View.GONE);
                }
                break;
            case R.id.esb_sms_detail_switch:
                isShowDetail = isOpen;
                break;
        }
    }
    /**
     * Enables Save only when nothing was just saved and at least one pending field differs from
     * the entry; each ^ is true when its two booleans differ. Example: the entry allows calls but
     * isAllowCall is false, so true ^ false is true and Save becomes active at full alpha.
     */
    private void updateSaveUi() {
        if (entity != null) {
            if (!isSaved && ((entity.isAllowApp() ^ isAllowApp) || (entity.isAllowCall() ^ isAllowCall)
                    || (entity.isAllowSMS() ^ isAllowSms) || (entity.isOpenNoti() ^ isOpenNoti) || (entity.isShowDetail() ^ isShowDetail))) {
                isDataChanged = true;
                btnSave.setAlpha(1.0f);
                btnSave.setEnabled(true);
            } else {
                isDataChanged = false;
                btnSave.setAlpha(0.5f);
                btnSave.setEnabled(false);
            }
        } else {
            // Without an entry there is nothing to compare, so Save stays disabled.
            isDataChanged = false;
            btnSave.setAlpha(0.5f);
            btnSave.setEnabled(false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the per-app screen when NotiServiceListener reports the listener running.
            // Otherwise it sends the user to accessibility settings and checks the app switch.
            // That runs onCheckedChanged, which also opens notification-listener settings when
            // access is missing.
            case R.id.linear_app_noti:
                boolean isNotificationServiceRunning = NotiServiceListener.getNotificationIsRun(this);
                if (isNotificationServiceRunning){
                    startActivity(new Intent(this,NotiActivity.class));
                }else{
                    openAccessibility();
                    esbAppSwitch.setChecked(true);
                }
                break;
            case R.id.save:
                // getInstance may return null, so it is checked before the connection state; any
                // other state falls through to the not-connected toast and the screen stays open.
                MainService  service=MainService.getInstance(this);
                // connection state 2 means connected
                if (service!=null&& service.getConnectionState() == 2) {
                    // This local device comes from the service and hides the baseDevice field
                    // taken from the intent.
                    BaseDevice baseDevice = service.getCurrentDevice();
                    // Devices of type 31 take the 7-byte reminder command; all others get the
                    // watch display set with message-content push following the master switch.
                    if (baseDevice.getDeviceType()!=31) {
                        DisplaySet set= AppPreferenceHelper.getWatchDisplaySet(this);
                        // With no stored display set nothing is sent to a non-31 device, yet the
                        // entry is still updated and the screen closes below.
                        if (set!=null) {
                            // Copies every flag of the stored set into a new DisplaySet so that
                            // only message-content push changes.
                            DisplaySet disset=new DisplaySet(set.isShowLogo(), set.isShowCala(), set.isShowDist(), set.isShowSportTime(), set.isShowProgress(), set.isShowEmotion(), set.isShowAlarm(), set.isShowSmsMissedCall(),set.isShowIncomingReminder(),set.isShowMsgContent());
                            disset.setShowMsgContentPush(isOpenNoti);
                            MainService.getInstance(this).setDisplay(disset);
                        }
                    }else {
                        // Byte layout: index 0 is 0, 1 is calls, 2 is SMS, and 3 to 6 are the
                        // flags of four fixed packages, each 1 for on and 0 for off. Example:
                        // calls on, SMS off and app notifications off give {0, 1, 0, 0, 0, 0, 0}.
                        byte[] command=new byte[7];
                        command[0]=0;
                        command[1]=(byte) (isAllowCall?1:0);
                        command[2]=(byte) (isAllowSms?1:0);
                        if (!isAllowApp){
                            for (int i=3;i<7;i++){
                                command[i]=0;
                            }
                        }else{
                            // Each package flag comes from the same per-package setting that list
                            // rows change through setAllowPackage.
                            command[3]=(byte) (entity.isAllowPackage("com.tencent.mm",true)?1:0);
                            command[4]=(byte) (entity.isAllowPackage("com.tencent.mobileqq",true)?1:0);
                            command[5]=(byte) (entity.isAllowPackage("com.skype.raider",true)?1:0);
                            command[6]=(byte) (entity.isAllowPackage("com.whatsapp",true)?1:0);

                        }
                        if (MainService.getInstance(this)!=null){
                            MainService.getInstance(this).setInfoRemind(command);
                        }
                    }
                    // The pending fields reach the entry only here, after the device command;
                    // isSaved then keeps onBackPressed from asking again.
                    entity.setAllowApp(isAllowApp);
                    entity.setAllowCall(isAllowCall);
                    entity.setAllowSMS(isAllowSms);
                    entity.setOpenNoti(isOpenNoti);
                    entity.setShowDetail(isShowDetail);
                    isSaved = true;
                    AppUtils.showLongToast(this, getString(R.string.setting_saved));
                    finish();
                    return;
                }
                AppUtils.showLongToast(this, getString(R.string.band_not_connected));
                break;
        }
    }
    /**
     * Uses request code 123, which onActivityResult handles in its non-1234 branch.
     */
    private void openAccessibility() {
        boolean isNotificationServiceRunning = NotiServiceListener.getNotificationIsRun(this);
        if (!isNotificationServiceRunning) {
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 123);
        }
    }
    private void openNotificationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 1234);
    }
    /**
     * Whatever the user did in the system settings, the app switch is reset to the actual
     * permission or service state. Only 1234 checks listener access directly; every other request
     * code checks whether the notification listener is running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234){
            if (checkNotificationAccessGranted()){
                // setChecked runs onCheckedChanged when the state changes, which updates list
                // visibility and the Save state.
                isAllowApp=true;
                esbAppSwitch.setChecked(true);
            }else{
                isAllowApp=false;
                esbAppSwitch.setChecked(false);
            }
        }else {
            boolean isNotificationServiceRunning = NotiServiceListener.getNotificationIsRun(this);
            if (isNotificationServiceRunning) {
                isAllowApp = true;
                esbAppSwitch.setChecked(true);
            } else {
                isAllowApp = false;
                esbAppSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        // Every switch change lands here, clears isSaved and ends in updateSaveUi, so Save
        // reflects the latest pending values.
        int id = compoundButton.getId();
        isSaved = false;
        switch (id) {

            case R.id.esb_call_switch:
                AppPreferenceHelper.setShouldShowCall(this, isOpen);
                isAllowCall = isOpen;
                break;
            case R.id.esb_noti_switch:
                updateUI(isOpen);
                isOpenNoti=isOpen;
                // Turning the master switch off also unchecks the SMS and app switches; when they
                // were on, their own callbacks clear isAllowSms and isAllowApp and hide the list.
                if (!isOpen){
                    esbSmsSwitch.setChecked(false);
                    esbAppSwitch.setChecked(false);
                    mListView.setVisibility(View.GONE);

                }else {
                    boolean isNotificationServiceRunning = NotiServiceListener.getNotificationIsRun(this);
                    // Here the listener running is the condition, while the app-switch branch
                    // checks listener access. The two checks can disagree.
                    if (isNotificationServiceRunning&&esbAppSwitch.isChecked()){
                        isAllowApp=isOpen;
                        if (isOpen){
                            mListView.setVisibility(View.VISIBLE);
                            manageApps();
                        }else{
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.esb_sms_switch:
                isAllowSms = isOpen;
                break;
            case R.id.esb_app_switch:
                // With access, the switch state is taken as is, and the app list is rebuilt from
                // installed packages each time it is enabled.
                if (checkNotificationAccessGranted()){
                    isAllowApp=isOpen;
                    if (isOpen){
                        mListView.setVisibility(View.VISIBLE);

                        manageApps();
                    }else{
                        mListView.setVisibility(View.GONE);
                    }
                }else{
                    // Without access, turning the switch on sets isAllowApp to true.
                    // setChecked(false) then re-enters this method with false, which sets it back
                    // to false before the outer call opens notification-listener settings. The
                    // switch stays off until onActivityResult finds access granted.
                    isAllowApp=isOpen;
                    esbAppSwitch.setChecked(false);
                    if (isOpen){
                        openNotificationSettings();
                    }
                    mListView.setVisibility(View.GONE);
                }
                break;
            case R.id.esb_sms_detail_switch:
                isShowDetail = isOpen;

                break;
        }
        updateSaveUi();
    }


    /**
     * Reads the secure setting listing enabled notification-listener components and reports
     * whether it contains this app's package name as a substring; a missing setting or any
     * exception yields false.
     */
    public boolean checkNotificationAccessGranted() {
        try {
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (flat != null) {
                return flat.contains(getApplication().getPackageName());
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }



    private NotificationEntry notiEntry;
    List<Map<String, Object>> mList;
    private String[] pkNames;
    private ListView mListView;
    public void manageApps() {
        // The entry is fetched again on each call; the row switches write per-package choices into
        // it.
        notiEntry = NotificationEntry.getInstance(this);
        // Keeps only installed packages whose name equals one in NotiManager.pkNames, in the order
        // the package manager returns them; each row map holds the PackageInfo under "package" and
        // the stored allow flag under "isopen".
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        mList = new ArrayList<>();
        pkNames = NotiManager.pkNames;
        if (pkNames != null && pkNames.length > 0) {

            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // The inner break stops at the first matching name, so a package yields at most
                // one row.
                for (int j = 0; j < pkNames.length; j++) {

                    if (packageInfo.packageName.equals(pkNames[j])) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("package", packageInfo);
                        map.put("isopen", notiEntry.isAllowPackage(pkNames[j], true));
                        mList.add(map);
                        break;
                    }
                }
                // The scan stops early once the row count reaches pkNames.length. Example: with
                // three names all installed, it ends right after the third match; if only two are
                // installed it scans every package.
                if (mList.size() == pkNames.length) {
                    break;
                }
            }
        }
        // An empty result hides the list even with the app switch on, and a fresh adapter replaces
        // the old one on every call.
        if (mList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
        mListView.setAdapter(new MyAdapter());
    }

    @Override
    public void onBackPressed() {
        // Per-app toggles also set isDataChanged, so changing only a list row also brings up the
        // dialog.
        if (!isSaved && isDataChanged) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Touching outside dismisses the dialog and leaves the screen open with its pending
        // changes.
        dialog.setCanceledOnTouchOutside(true);
        TextView TVTitle = (TextView) dialog.findViewById(R.id.exit_title);
        TextView btnNo = (TextView) dialog.findViewById(R.id.action_no);
        TextView btnYes = (TextView) dialog.findViewById(R.id.action_yes);

        TVTitle.setText(R.string.do_you_want_save_changes);

        // No closes the screen without saving the switch fields; per-app choices already written
        // to the entry by the list rows remain.
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // performClick runs the same connected-only save. When not connected only the
                // toast is shown, and the screen stays open.
                btnSave.performClick();
                dialog.dismiss();
                if (isSaved) {
                    finish();
                }
            }
        });

        dialog.show();
    }

    /**
     * getItem returns null, so rows read mList directly by position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ManageNotificationActivity.this).inflate(R.layout.activity_noti_item, null);
                holder = new Holder();
                holder.icon = (ImageView) convertView.findViewById(R.id.noti_item_icon);
                holder.name = (TextView) convertView.findViewById(R.id.noti_item_tv_content);
                holder.button = (Switch) convertView.findViewById(R.id.noti_item_esw);
                convertView.setTag(holder);
            }
            Map<String, Object> map = mList.get(position);
            boolean isopen = (boolean) map.get("isopen");
            final PackageInfo info = (PackageInfo) map.get("package");
            holder = (Holder) convertView.getTag();
            // A recycled row's old listener is dropped first, so setChecked writes nothing.
            holder.button.setOnCheckedChangeListener(null);
            holder.button.setChecked(isopen);
            // The listener captures this row's position and package; a toggle updates the row map,
            // writes the choice to the entry at once, and enables Save directly without
            // updateSaveUi.
            holder.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    btnSave.setAlpha(1.0f);
                    btnSave.setEnabled(true);
                    isDataChanged = true;
                    mList.get(position).put("isopen", isChecked);
                    notiEntry.setAllowPackage(info.packageName.toString(), isChecked);
                }
            });
            // Label and icon are loaded from the package manager on every bind.
            holder.name.setText(info.applicationInfo.loadLabel(getPackageManager()));
            holder.icon.setBackground(info.applicationInfo.loadIcon(getPackageManager()));



            return convertView;
        }

        /**
         * Caches the three row views so recycled rows skip findViewById.
         */
        class Holder {
            ImageView icon;
            TextView name;
            Switch  button;
        }
    }
}
