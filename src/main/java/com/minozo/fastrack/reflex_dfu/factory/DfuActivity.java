/*
 * Picks a firmware file, scans over Bluetooth LE for devices advertising a DFU service, and pushes
 * the firmware to the devices it finds, one at a time, through the DFU library's
 * DfuServiceInitiator. onCreate restores the last file choice from SharedPreferences and presses
 * start after one second. scanDfu starts a filtered scan, and bleScanCallBack posts each accepted
 * device to handler, which queues it in listDevices. When the scan time ends, handler calls
 * startDfu, which uploads the head of the queue; the progress callbacks call startDfu again to
 * advance or close the round. The flags isUpdating, isScaning and isStopDfu, plus the persisted
 * history list, coordinate these steps.
 */
package com.minozo.fastrack.reflex_dfu.factory;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.reflex_dfu.bluetooth.DfuService;
import com.minozo.fastrack.reflex_dfu.utils.DfuConstant;
import com.minozo.fastrack.reflex_dfu.utils.LogUtils;
import com.minozo.fastrack.views.acitvities.HomeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.PreferenceUtils;

public class DfuActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    public static final UUID MAIN_SERVICE_DEFAULT = UUID.fromString("d0a2ff00-2996-d38b-e214-86515df5a1df");
    public static final UUID MAIN_SERVICE_ANCS = UUID.fromString("d0a2ff00-2996-d38b-0e14-86515df5a1df");
    public static final UUID SEND_DATA_CHAR_ANCS = UUID.fromString("7905FF01-B5CE-4E99-A40F-4B1E122D00D0");
    public static final UUID SEND_DATA_CHAR_DEFAULT = UUID.fromString("d0a2ff01-2996-d38b-e214-86515df5a1df");
    /**
     * Mutable statics that start as the default pair; assigning them changes the value every
     * reader of the class sees.
     */
    public static UUID MAIN_SERVICE = MAIN_SERVICE_DEFAULT;
    public static UUID SEND_DATA_CHAR = SEND_DATA_CHAR_DEFAULT;
    private String TAG = "DfuActivity";
    private static final String EXTRA_URI = "uri";
    private ListView listView;
    private View relaPro;
    private BluetoothAdapter bleAdapter;
    /**
     * Scan filter used by scanDfu; only devices advertising this service reach bleScanCallBack.
     */
    private String DFU_SERVICE_UUID = "00001530-1212-EFDE-1523-785FEABCD123";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Queue of devices found in the current scan; upload always takes index 0 and removes it, so
     * each startDfu call moves to the next device.
     */
    private List<BluetoothDevice> listDevices = new ArrayList<>();
    /**
     * Addresses handed to the DFU service in the current round; cleared when a scan ends.
     */
    private ArrayList<String> currentHasDfu = new ArrayList<>();
    /**
     * Addresses that completed DFU, saved as JSON under KEY_HIST_TEST_LIST; the scan callback
     * skips them.
     */
    private ArrayList<String> historyHasDfu = new ArrayList<>();
    private TextView progressHint;
    /**
     * True from the start of a scan until startDfu finds an empty queue or an upload is refused;
     * while set, start presses and menu items are ignored.
     */
    private boolean isUpdating;
    private boolean isScaning;
    private boolean isAutoDFU;
    /**
     * Cleared only when a scan starts; set by the stop button and by a scan that finds nothing,
     * which stops startDfu from starting a new scan in auto mode.
     */
    private boolean isStopDfu = true;
    private String mFileName;
    private String mFilePath;
    private Uri mFileStreamUri;
    private ProgressBar mProgressBar;
    private TextView tvPath;

    private int deviceType;
    private String currentDeviceName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        setFinishOnTouchOutside(false);
        //显示logo
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null){
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            LogUtils.e(TAG,"no null");
        }else{
            LogUtils.e(TAG,"null");
        }
        // This code simulates that a device has no dedicated physical menu button, by setting
        // the value of sHasPermanentMenuKey to false through reflection.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        sharedPreferences = getSharedPreferences("com.sys.isporttest.CONFIG_TEST", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Read before KEY_AUTO_DFU is removed below, so this instance keeps the stored flag while
        // later launches read false unless it is stored again.
        isAutoDFU = sharedPreferences.getBoolean("com.sys.isporttest.KEY_AUTO_DFU", false);
        listView = (ListView) findViewById(R.id.dfu_list);
        listView.setAdapter(new MainAdapter());
        relaPro = findViewById(R.id.dfu_rala_pro);
        mProgressBar = (ProgressBar) findViewById(R.id.update_progress_bar);
        progressHint = (TextView) findViewById(R.id.dfu_test_state);
        tvPath = (TextView) findViewById(R.id.tv_dfu_file);

        // Only the URI has its empty value mapped back to null below; the path and name are kept
        // exactly as read.
        mFilePath = sharedPreferences.getString("com.sys.isporttest.KEY_DFU_FILE_PATH", null);
        mFileName = sharedPreferences.getString("com.sys.isporttest.KEY_DFU_FILE_NAME", null);
        String aString = sharedPreferences.getString("com.sys.isporttest.KEY_DFU_FILE_URI", null);
        // editorFile writes an empty string when there is no URI, so both null and empty mean no
        // stream URI here.
        if(aString == null|| aString.equals("")){
            mFileStreamUri = null;
            LogUtils.e(TAG,"mFileStreamUri=null" + mFilePath);
        }else{
            mFileStreamUri = Uri.parse(sharedPreferences.getString("com.sys.isporttest.KEY_DFU_FILE_URI", null));
            LogUtils.e(TAG,"null" + mFileStreamUri.toString());
        }
        tvPath.setText("Current file:" + (mFileName == null ? "" : mFileName));

        updateCurrentDeviceType();

        //清空历史数据
        editor.remove("com.sys.isporttest.KEY_HIST_TEST_LIST").commit();
        //清空自动配置信息
        editor.remove("com.sys.isporttest.KEY_IS_SET").commit();
        editor.remove("com.sys.isporttest.KEY_AUTO_DFU").commit();

        // Simulates a start press after one second; with no restored path or URI this only shows
        // the select-file toast.
        tvPath.postDelayed(new Runnable() {
            @Override
            public void run() {
                onClick(findViewById(R.id.btn_dfu_start));
            }
        },1000);
    }

    /**
     * Looks up the stored type index, defaulting to 0, in DfuConstant.DEVICE_LIST; a null entry
     * becomes an empty name, giving the title " Dfu".
     */
    public void updateCurrentDeviceType()
    {
        deviceType = sharedPreferences.getInt("com.sys.isporttest.KEY_DEVICE_TYPE", 0);
        currentDeviceName = DfuConstant.DEVICE_LIST.get(deviceType);
        currentDeviceName = (currentDeviceName == null ? "" : currentDeviceName);
        setTitle(currentDeviceName + " Dfu");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is refused while updating, including home, so the activity cannot be left
        // from the action bar mid-round.
        if (isUpdating) {
            Toast.makeText(this, "Please stop first!", Toast.LENGTH_LONG).show();
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                //清空历史数据
                editor.remove("com.sys.isporttest.KEY_HIST_TEST_LIST").commit();
                //清空自动配置信息
                editor.remove("com.sys.isporttest.KEY_IS_SET").commit();
                editor.remove("com.sys.isporttest.KEY_AUTO_DFU").commit();
                finish();
                break;
            // Only the stored history is removed; the in-memory list is replaced when scanDfu
            // reloads it, so the change takes effect at the next scan.
            case R.id.dfu_menu_clear:
                //清空历史数据
                editor.remove("com.sys.isporttest.KEY_HIST_TEST_LIST").commit();
                break;
            case R.id.dfu_menu_reset:
                //清空历史数据
                editor.remove("com.sys.isporttest.KEY_HIST_TEST_LIST").commit();
                //清空自动配置信息
                editor.remove("com.sys.isporttest.KEY_IS_SET").commit();
                editor.remove("com.sys.isporttest.KEY_AUTO_DFU").commit();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        new MenuInflater(this).inflate(R.menu.ota_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_file:
                selectFile();
                break;
            case R.id.btn_dfu_start:
                // Either a file path or a stream URI is enough; upload later picks between them.
                if (mFilePath == null && mFileStreamUri == null) {
                    Toast.makeText(this, "Please select dfu file first!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isUpdating) {
                    scanDfu();
                }
                break;
            case R.id.btn_dfu_stop:
                // Set before the isUpdating check so that a stop press also blocks the auto rescan
                // in a round that is not updating.
                isStopDfu = true;
                if (isUpdating) {
                    // Dropping the pending scan-end message and the queue makes startDfu take its
                    // empty-queue branch: it hides the progress, saves history and, because
                    // isStopDfu is now true, does not scan again.
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    listDevices.clear();
                    startDfu();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending scan-end and start messages so startDfu cannot run against views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (isScaning) {
            cancelScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress listener is registered only between onResume and onPause, so the callbacks
        // below, which touch views, run only while the activity is in the foreground.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    public void selectFile() {
        sharedPreferences.getInt("com.sys.isporttest.KEY_DFU_FILE_TYPE", 1);
        // Request code 1 matches the only case handled in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == RESULT_OK) {
            // Fill mFilePath and mFileName values
            switch (requestCode) {
                case 1:
                    final Uri uri = data.getData();
                    // Both sources are cleared first so that a previous choice cannot survive a
                    // new selection; for schemes other than file and content both stay null and
                    // nothing is saved.
                    mFilePath = null;
                    mFileStreamUri = null;
                    // A file URI carries a usable path directly, so it is saved at once without a
                    // loader.
                    if (uri.getScheme().equals("file")) {
                        final String path = uri.getPath();
                        final File file = new File(path);
                        mFilePath = path;
                        mFileName = file.getName();
                        editorFile();
                        LogUtils.e(TAG,"PATH=1=" + mFilePath);
                        tvPath.setText("Current file: " + (mFileName == null ? "" : mFileName));
                    } else if (uri.getScheme().equals("content")){
                        data.getExtras();
                        Bundle bundle = new Bundle();
                        // dealUri fills mFilePath or mFileStreamUri first; the loader then reads
                        // the display name, and onLoadFinished saves the result.
                        dealUri(uri);
                        bundle.putParcelable(EXTRA_URI, uri);
                        getLoaderManager().restartLoader(0, bundle, this);
                    }
                    break;
            }
        }
    }

    /**
     * Null path and URI are stored as empty strings; the name is stored as it is.
     */
    private void editorFile(){
        editor.putString("com.sys.isporttest.KEY_DFU_FILE_PATH", mFilePath == null ? "" : mFilePath).commit();
        editor.putString("com.sys.isporttest.KEY_DFU_FILE_URI", mFileStreamUri == null ? "" : mFileStreamUri.toString()).commit();
        editor.putString("com.sys.isporttest.KEY_DFU_FILE_NAME", mFileName).commit();

    }
    /**
     * For external storage documents the id looks like "primary:Download/fw.zip", which maps to
     * the external storage root plus "/Download/fw.zip". Another volume, for example
     * "1234-ABCD:fw.zip", maps to "storage/1234-ABCD/fw.zip". An id without ':' would make
     * split[1] throw. The external storage branch ends with mFileStreamUri null and sets
     * mFilePath; other providers keep the stream URI.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void dealUri(Uri uri){
        if (isExternalStorageDocument(uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String[] split = docId.split(":");
            final String type = split[0];
            // Assigned here only for the log line below.
            mFileStreamUri = uri;
            LogUtils.e(TAG,"docId"+ docId + "type=3=" + type + "=uri=" + mFileStreamUri.toString());
            if ("primary".equalsIgnoreCase(type)) {
                mFilePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                LogUtils.e(TAG,"PATH=3=" + Environment.getExternalStorageDirectory() + "/" + split[1]);
            }else{
                mFilePath = "storage/"+type+"/"+split[1];
                LogUtils.e(TAG,"PATH=4=" + mFilePath);
            }
            mFileStreamUri = null;
        } else{
            // For other providers mFilePath stays null, as onActivityResult left it, unless
            // onLoadFinished finds a DATA column.
            mFileStreamUri = uri;
            LogUtils.e(TAG,"PATH=3=" + mFileStreamUri.getPath());
        }
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Get the Uri of the selected file
        final Uri uri = (Uri) args.getParcelable(EXTRA_URI);
        // A null projection returns all columns, so both DISPLAY_NAME and the optional DATA column
        // can be looked up by name.
        return new CursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.moveToFirst()) {
            String fileName = data.getString(data.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            data.getInt(data.getColumnIndex(OpenableColumns.SIZE));
            String path = null;
            // getColumnIndex returns -1 when the provider has no DATA column; the path is then
            // left as dealUri set it.
            int column_index = data.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (column_index != (-1)) {
                path = data.getString(column_index);
            }
            if (!TextUtils.isEmpty(path)) {
                mFilePath = path;
            }
            LogUtils.e(TAG,"PATH=2=name"+ fileName + "path==" + mFilePath + "=2=" + data.getString(0));
            //有文件名
            if (fileName != null) {
                mFileName = fileName;
            }
            // A known path overrides the display name with its last segment, for example
            // "/storage/emulated/0/Download/fw.zip" gives "fw.zip".
            if (mFilePath != null) {
                mFileName = mFilePath.split("/")[mFilePath.split("/").length-1];
            }
            // Persists the choice so that the next onCreate restores it and the delayed start
            // press can use it.
            editorFile();
            tvPath.setText("Current file: " + (mFileName == null ? "" : mFileName));
        } else {
            LogUtils.e(TAG,"PATH=2=NULL");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // Matches only the platform's external storage documents provider; dealUri turns those IDs
        // into file paths.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /* 扫描部分 */
    public boolean checkselfPermission() {
        boolean isPermission = true;
        // Runs only above Lollipop; on older versions the method always returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isPermission = false;
            }
        }
        return isPermission;
    }

    public void requestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Uses request code 1; scanBle returns false right after asking, so the scan is not
            // started in that call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    //检测蓝牙
    public boolean scanBle() {
        //检测权限
        if (!checkselfPermission()) {
            requestPermission();
            return false;
        }
        // The adapter is fetched lazily here and reused by scanDfu, cancelScan and later calls.
        if (bleAdapter == null) {
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!bleAdapter.isEnabled()) {
            Toast.makeText(this, "open bluetooth first!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void scanDfu() {
        Log.e(TAG, "scanDfu");
        //蓝牙没开
        if (!scanBle()) return;
        if (bleAdapter == null) {
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!bleAdapter.isEnabled()) {
            Toast.makeText(this, "open bluetooth first!", Toast.LENGTH_LONG).show();
            return;
        }
        // Gson returns null for the empty default string, which the next check replaces with an
        // empty list; entries come back as strings from the JSON array.
        historyHasDfu = new Gson().fromJson(sharedPreferences.getString("com.sys.isporttest.KEY_HIST_TEST_LIST", ""), ArrayList.class);
        if (historyHasDfu == null) {
            historyHasDfu = new ArrayList<>();
        }
        if (isScaning) {
            cancelScan();
        }
        // Both flags are set before the scan starts so that a start press during the scan is
        // ignored and onDestroy knows to stop scanning.
        isUpdating = true;
        isScaning = true;
        progressHint.setText("Searching Devices......");
        relaPro.setVisibility(View.VISIBLE);
        listDevices.clear();
        ((MainAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Clearing pending messages prevents an older scan-end or start message from cutting this
        // scan short.
        handler.removeCallbacksAndMessages(null);
        // KEY_SCAN_TIME is in seconds; the default of 10 schedules the scan-end message after
        // 10000 ms.
        handler.sendEmptyMessageDelayed(2, sharedPreferences.getInt("com.sys.isporttest.KEY_SCAN_TIME", 10) * 1000);
        bleAdapter.startLeScan(new UUID[]{UUID.fromString(DFU_SERVICE_UUID)}, bleScanCallBack);
        // Re-enables the auto rescan that startDfu performs when a round ends with an empty queue.
        isStopDfu = false;
    }

    public void cancelScan() {
        // The flag is cleared first, so it reads false even when permission is missing and
        // stopLeScan is not reached.
        isScaning = false;
        if (!checkselfPermission()) {
            requestPermission();
            return;
        }
        if (bleAdapter == null)
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
        bleAdapter.stopLeScan(bleScanCallBack);
    }

    /**
     * Consumes the queue: each call uploads the next device or, when none are left, closes the
     * round.
     */
    public void startDfu() {
        Log.i(TAG, "Start DFU...." + listDevices.size());
        if (listDevices.size() > 0) {
            isUpdating = true;
            // upload removes the device only on success; when it refuses, the device stays queued
            // and isUpdating is reset so start can be pressed again.
            if (!upload(listDevices.get(0))) {
                isUpdating = false;
            }
        } else {
            // Empty queue ends the round: flags reset, list view emptied and history persisted so
            // that completed devices are skipped by later scans.
            isUpdating = false;
            isScaning = false;
            relaPro.setVisibility(View.GONE);
            listDevices.clear();
            ((MainAdapter) listView.getAdapter()).notifyDataSetChanged();
            editor.putString("com.sys.isporttest.KEY_HIST_TEST_LIST", new Gson().toJson(historyHasDfu).toString()).commit();
            // In auto mode this starts the next round; isUpdating was just cleared, so the check
            // below passes unless the file choice is gone.
            if (isAutoDFU && (!isStopDfu)) {
                if (mFilePath == null && mFileStreamUri == null) {
                    Toast.makeText(this, "Please select dfu file first!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isUpdating) {
                    scanDfu();
                }
            }

        }
    }

    public void onFinish(View view ) {
        // Resets the disconnected flag before returning to HomeActivity; CLEAR_TASK with NEW_TASK
        // removes the existing task, including this activity.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.DISCONNECTED_STATE, false);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public boolean upload(BluetoothDevice devci) {
        Log.i(TAG, "upload entry");
        if (mFilePath == null && mFileStreamUri == null) {
            Toast.makeText(this, "Please select dfu file first!", Toast.LENGTH_LONG).show();
            relaPro.setVisibility(View.GONE);
            return false;
        }
        // Only a set path is checked on disk; a stream URI is passed on without a check.
        if ((mFilePath != null) && (!new File(mFilePath).exists())) {
            Toast.makeText(this, "File is not exist!", Toast.LENGTH_LONG).show();
            relaPro.setVisibility(View.GONE);
            return false;
        }

        // Scanning stops before the transfer so the adapter is not scanning while the DFU service
        // connects.
        cancelScan();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = devci.getAddress();
        dfuHandler.sendMessageDelayed(msg, 50000);
        progressHint.setText("OTA updating " + devci.getAddress());
        relaPro.setVisibility(View.VISIBLE);
        isUpdating = true;
        // Packet receipt notifications are requested every 3 packets; the bond is not kept and DFU
        // is not forced.
        DfuServiceInitiator dfuServiceInitiator = new DfuServiceInitiator(devci.getAddress())
                .setDeviceName(devci.getName())
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setPacketsReceiptNotificationsValue(3);
        // Defaults to 1 when the key is missing; 1 selects setBinOrHex and any other value setZip.
        int fileType = sharedPreferences.getInt("com.sys.isporttest.KEY_DFU_FILE_TYPE", 1);
        Uri uri = null;
        if(fileType == 1){
            // The initiator receives the stream URI only when one is set, and always receives
            // mFilePath as well.
            if(mFileStreamUri==null || mFileStreamUri.toString().equals("")){
                uri = null;
            }else{
                uri = mFileStreamUri;
            }
            dfuServiceInitiator.setBinOrHex(4,uri,mFilePath);
        }else{
            if(mFileStreamUri==null || mFileStreamUri.toString().equals("")){
                uri = null;
            }else{
                uri = mFileStreamUri;
            }
            dfuServiceInitiator.setZip(uri,mFilePath);
        }
        dfuServiceInitiator.start(this, DfuService.class);
        Log.i(TAG, "Started Uploading");
        // Removing the device after starting the service makes the next startDfu call take the
        // following entry.
        currentHasDfu.add(devci.getAddress());
        listDevices.remove(devci);
        ((MainAdapter) listView.getAdapter()).notifyDataSetChanged();
        return true;
    }

    /*dfu进度回调*/
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        // Each state callback only mirrors the event into the hint text and the log.
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.e(TAG, "onDeviceConnecting deviceAddress = " + deviceAddress);

            progressHint.setText("onDeviceConnecting deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.e(TAG, "onDfuProcessStarting deviceAddress = " + deviceAddress);

            progressHint.setText("onDfuProcessStarting deviceAddress = " + deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.e(TAG, "onEnablingDfuMode deviceAddress = " + deviceAddress);

            progressHint.setText("onEnablingDfuMode deviceAddress = " + deviceAddress);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.e(TAG, "onFirmwareValidating deviceAddress = " + deviceAddress);

            progressHint.setText("onFirmwareValidating deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.e(TAG, "onDeviceDisconnecting deviceAddress = " + deviceAddress);

            progressHint.setText("onDeviceDisconnecting deviceAddress = " + deviceAddress);
        }

        // Swaps to the success layout and records the address; the history is written to
        // preferences by startDfu when the queue is empty.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            progressHint.setText("updating 100%");
            findViewById(R.id.progress_layout).setVisibility(View.GONE);
            findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
            historyHasDfu.add(deviceAddress);
            // Pressing stop sets isStopDfu and, while isUpdating is still true, clears the queue;
            // so after a success any remaining devices are dropped, the round closes and no auto
            // rescan follows. The startDfu call below then finds the queue empty again and closes
            // the round a second time.
            onClick(findViewById(R.id.btn_dfu_stop));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(100);
                }
            });

            startDfu();
            Log.e(TAG, "onDfuCompleted deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            progressHint.setText("onDfuAborted deviceAddress = " + deviceAddress);
            startDfu();

            Log.e(TAG, "onDfuAborted deviceAddress = " + deviceAddress);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // Percent runs from 0 to 100 and drives the progress bar directly.
            progressHint.setText(deviceAddress + " updating " + percent + "%");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(percent);
                }
            });
            Log.e(TAG, "onProgressChanged deviceAddress = " + deviceAddress + " percent = " + percent);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            progressHint.setText("onError deviceAddress = " + deviceAddress + " error = " + error + " errorType = " + errorType + " message = " + message);
            Toast.makeText(DfuActivity.this, "ERROR IN UPDATE!", Toast.LENGTH_LONG).show();
            startDfu();
            Log.e(TAG, "onError deviceAddress = " + deviceAddress + " error = " + error + " errorType = " + errorType + " message = " + message);
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            super.onDeviceDisconnected(deviceAddress);
            progressHint.setText("onDeviceDisconnected deviceAddress = " + deviceAddress);
            startDfu();
        }
    };

    private Handler dfuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 queues a scanned device, 2 ends the scan and 3 starts the uploads.
            switch (msg.what) {
                case 1:
                    BluetoothDevice bluetoothDevice1 = (BluetoothDevice) msg.obj;
                    // The scanner reports the same device repeatedly; BluetoothDevice equality is
                    // by address, so each device is queued once per scan.
                    if (listDevices.contains(bluetoothDevice1)) return;
                    listDevices.add(bluetoothDevice1);
                    if (listView.getAdapter() != null) {
                        ((MainAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                    break;
                case 2://搜索结束
                    cancelScan();
                    if (currentHasDfu == null) {
                        currentHasDfu = new ArrayList<>();
                    }
                    // The per-round list is cleared at the end of every scan.
                    currentHasDfu.clear();
                    if (listDevices.size() > 0) {
                        // The one-second gap after stopping the scan comes before message 3 starts
                        // the first upload.
                        handler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        relaPro.setVisibility(View.GONE);
                        // A scan that finds nothing ends the session: startDfu takes its
                        // empty-queue branch and, with isStopDfu set, does not scan again even in
                        // auto mode.
                        isStopDfu = true;
                        startDfu();
                    }
                    break;
                case 3:
                    startDfu();
                    break;
            }
        }
    };

    /**
     * Shows the queued devices as "name  address"; getItem returns null, so callers can only use
     * the position.
     */
    class MainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDevices.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DfuActivity.this).inflate(R.layout.activity_main_item, null);
                Holder h = new Holder();
                // The item layout's root must be a TextView, because the inflated view itself is
                // cast and cached in the holder.
                h.textView = (TextView) convertView;
                convertView.setTag(h);
            }
            Holder h = (Holder) convertView.getTag();
            BluetoothDevice bluetoothDevice1 = listDevices.get(position);
            h.textView.setText(bluetoothDevice1.getName() + "  " + bluetoothDevice1.getAddress());
            return convertView;
        }
    }

    class Holder {
        TextView textView;
    }

    /**
     * Filters scan results before handing them to the handler, which adds them to the queue and
     * updates the list.
     */
    private BluetoothAdapter.LeScanCallback bleScanCallBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listDevices == null) {
                listDevices = new ArrayList<>();
            }
            String name = device.getName();
            // Devices that report no name are ignored.
            if (name == null) return;
            // KEY_RSSI defaults to -80, so a result at -85 is dropped and one at -70 is kept.
            if (rssi < sharedPreferences.getInt("com.sys.isporttest.KEY_RSSI", -80)) return;
            if (historyHasDfu == null) {
                historyHasDfu = new ArrayList<>();
            }
            // Devices already updated, as recorded in the history loaded by scanDfu, are skipped.
            if (historyHasDfu.contains(device.getAddress())) return;
            Log.e(TAG, "devicename = " + name);
            Message msg = Message.obtain();
            msg.obj = device;
            msg.what = 1;
            // Queuing is done by the handler, not here, so listDevices is changed only through
            // handler messages and startDfu.
            handler.sendMessage(msg);
        }
    };
}
