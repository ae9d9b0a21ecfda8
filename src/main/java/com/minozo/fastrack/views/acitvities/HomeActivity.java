/*
 * Drives the home dashboard of a fitness-band companion app. It shows today's steps, calories and
 * distance from the local fitness database, a list of feature cards, and the band's connection and
 * sync state. Band updates arrive three ways: MainService broadcasts handled by mReceiver, Otto
 * bus events delivered to the @Subscribe methods while the activity is registered between onStart
 * and onStop, and a main-thread Handler message sent after the start-up database read. Most
 * refreshes go through updateUI, which re-reads today's WALK row and may call flipCard; the label
 * changes this causes stop or restart the sync spinner through the TextWatchers installed by
 * setProgressStart. Volley and Retrofit requests fetch goals, remote config, referral and update
 * data and store the results in shared preferences, which later methods read as the fitness
 * target, saved goal id and feature flags.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import lanvivel.commons.APIResponse;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.customnotification.CustomNotifiacationModel;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.inbox.model.SurveyModel;
import lanvivel.commons.model.entities.FirmwareModel;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.UserCheckIn;
import lanvivel.commons.model.server.Addres;
import lanvivel.commons.model.server.AppUpdateApiResponse;
import lanvivel.commons.model.server.CardItemUploadBean;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.DeviceInfoRequestModel;
import lanvivel.commons.model.server.TimelineCardDataResponse;
import lanvivel.commons.model.server.TimelineCardSaveResponse;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.service.CloveNetService;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.fetchappsettings.GetBandSettings;
import com.minozo.fastrack.allinterfaces.fetchappsettings.GetBandSettingsPresenter;
import com.minozo.fastrack.allinterfaces.fetchappsettings.GetBandSettingsPresenterImpl;
import com.minozo.fastrack.allinterfaces.getlistofdevices.DeviceModel;
import com.minozo.fastrack.allinterfaces.getlistofdevices.GetListOfDevicesPresenter;
import com.minozo.fastrack.allinterfaces.getlistofdevices.GetListOfDevicesPresenterImpl;
import com.minozo.fastrack.allinterfaces.getlistofdevices.GetListOfDevicesView;
import com.minozo.fastrack.allinterfaces.iotdevice.IOTDevicePresenterImpl;
import com.minozo.fastrack.allinterfaces.iotdevice.IOTDeviceView;
import com.minozo.fastrack.allinterfaces.iotdevice.IOTPresenter;
import com.minozo.fastrack.allinterfaces.updatedevicename.UpdateDeviceNamePresenter;
import com.minozo.fastrack.allinterfaces.updatedevicename.UpdateDeviceNamePresenterImpl;
import com.minozo.fastrack.allinterfaces.updatedevicename.UpdateDeviceNameView;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.HeartData;
import com.minozo.fastrack.events.FirmwareUpdateEvent;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardActivity;
import com.minozo.fastrack.googlefit.GoogleFitConnectActivity;
import com.minozo.fastrack.googlefit.GoogleFitDataManager;
import com.minozo.fastrack.googlefit.GoogleFitSyncService;
import com.minozo.fastrack.hrm.HRMUtils;
import com.minozo.fastrack.hrm.entity.CurrentHeartRate;
import com.minozo.fastrack.hrm.entity.HRDataFetchComplete;
import com.minozo.fastrack.models.DashboardModel;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.models.SyncBluetoothData;
import com.minozo.fastrack.models.UpdateEvent;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.sports.model.SportsResponseModel;
import com.minozo.fastrack.updatefirmware.DFUBeatActivity;
import com.minozo.fastrack.firmware.dfu.views.DFUActivity;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.ShareData;
import com.minozo.fastrack.views.adapters.ReflexFeaturesAdapter;
import com.minozo.fastrack.views.enums.ScreenType;
import com.minozo.isportlibrary.controller.CmdController;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DeviceInfo;
import com.minozo.isportlibrary.entry.SportDayData;
import com.minozo.isportlibrary.entry.UserInfo;
import com.minozo.isportlibrary.managers.IsportManager;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ImageLoader;
import unnamed.PreferenceUtils;
import unnamed.ApiService;
import unnamed.RetrofitProvider;
import unnamed.AppPreferenceHelper;
import unnamed.ScreenshotHelper;
import unnamed.DateFormatter;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.ApiJsonRequest;
import unnamed.BusProvider;
import unnamed.AppUtils;
import unnamed.DeviceInfoHelper;
import unnamed.AnalyticsEventBuilder;
import unnamed.FcmTokenUploader;

/**
 * Home Screen
 */

public class HomeActivity extends ReflexBaseActivity implements View.OnClickListener
        , GetBandSettings, GetListOfDevicesView, IOTDeviceView, UpdateDeviceNameView {
    /**
     * Same value as the literal 31000 ms delay mHandlerTask uses to repost itself. The task does
     * not read this constant, so changing the heart-rate polling period means editing both places.
     */
    private static final int INTERVAL = 31000;
    static final float MINIMUM = 25.0F;
    private static final int REQUEST_OAUTH_REQUEST_CODE = 1;
    private static final String TAG = HomeActivity.class.getSimpleName();
    public static boolean isHeartRateObtained;
    private final int CONNECT_STATE_CHANGE = 1;
    /**
     * Adapter for the feature-card RecyclerView. It also holds the heart-rate card state
     * (CurrentHeartRate, CurrentHeartTime, CurrentHeartTimeinMillis), which the heart-rate methods
     * in this class write directly before calling notifyItemChanged on getHRItemPosition().
     */
    ReflexFeaturesAdapter reflexFeaturesAdapter;
    /**
     * Card models shown by the adapter. initViews adds the fixed cards in display order, and
     * getSportsApiResponse later inserts remote-config cards into this same list at their
     * configured index.
     */
    List<DashboardModel> dashboardModelList;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(R.id.fit_connect)
    ImageView mConnectFit;
    @BindView(R.id.progress_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mFItnessLayout;
    @BindView(R.id.flipLayout)
    LinearLayout mFlipLayout;
    @BindView(R.id.user_image_view)
    ImageView mUserImageView;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTV;
    @BindView(R.id.date_text_view)
    TextView mDateTextView;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.steps_ll)
    LinearLayout mStepsLl;
    @BindView(R.id.cal_ll)
    LinearLayout mCalLl;
    @BindView(R.id.dist_ll)
    LinearLayout mDistLl;
    @BindView(R.id.steps)
    TextView mSteps;
    @BindView(R.id.calories)
    TextView mCalories;
    @BindView(R.id.pbc_ll)
    LinearLayout mPbc;
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.share_overlay_button)
    Button shareButton;
    @BindView(R.id.fitness_overlay_button)
    Button mFitnessOverlayButton;
    @BindView(R.id.fitness_buddies_overlay_button)
    Button mFitnessBuddiesOverlayButton;
    @BindView(R.id.pull_to_refresh_overlay_button)
    Button mPullToRefreshOverlayButton;
    @BindView(R.id.bt_help_overlay_button)
    Button btHelpOverlayButton;
    @BindView(R.id.share_iv)
    ImageView mShareIcon;
    @BindView(R.id.user_info_share_layout)
    FrameLayout mUserInfoShareLayout;
    int MAX_PROGRESS = 100;
    int i;
    int scrollDist = 0;
    /**
     * Goal list read back from local storage by the delayed check in onCreate. Only its first
     * entry is used, as the saved goal id and target.
     */
    ArrayList<FitnessData> mGoalList = new ArrayList<>();
    /**
     * Raw JSON of a custom notification, taken from the "CustomNotification" extra: by onCreate
     * for the launching intent and by onNewIntent for later ones.
     */
    String customNotificationStr = "";
    /**
     * Checked before every showProgressDialog call in this class. While it is true, neither the
     * syncing dialog nor the connecting dialog is shown.
     */
    private boolean mIsCounterRunning = false;
    Animation animation, scaleUpDown;
    /**
     * Spinner state owned by startTimer: timer runs mTimerTask every 100 ms. checkAndChange
     * cancels mTimerTask when the goal label changes, and onDestroy cancels the timer itself.
     */
    private TimerTask mTimerTask;
    private Timer timer;
    /**
     * Set to true before a connected refresh in onResume and in the sync-complete broadcast, and
     * cleared when flipCard() begins.
     */
    private boolean shouldDisplayFlip = true;
    /**
     * Today's WALK totals. Several paths replace it: the start-up worker thread, updateUI,
     * flipCard, updateFlippedValue, onDataUpdate and the live day-data broadcast through
     * getUpdatedData. Whichever wrote last decides what updateUIFromLiveData, setProgressChanges
     * and insertTodayDataToDb see.
     */
    FitnessData fitnessDayData;
    Gson gson = new Gson();
    /**
     * goalId mirrors FITNESS_SAVED_GOAL_ID, where 0 means no goal is saved yet. prefrenceTarget
     * caches FITNESS_TARGET_SET and is reloaded by setProgressChanges before each use.
     */
    private int goalId, prefrenceTarget;
    /**
     * Default adapter taken in onCreate; enableBluetoothOnDevice falls back to BluetoothManager's
     * adapter when this is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code for the system enable-Bluetooth prompt started by enableBluetoothOnDevice.
     */
    private int REQUEST_ENABLE_BT = 99;
    private View shareLayout;
    /**
     * Permission whose rationale state onRequestPermissionsResult checks when deciding whether to
     * show the storage explanation dialog.
     */
    private String[] requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Kept as a field so updateFirmware can tell whether its dialog is already on screen and avoid
     * building a second one on top.
     */
    private Dialog firmwareDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Buffering dialog for a video notification. It is a field because the prepared and error
     * listeners dismiss it after showCustonNotificationDialog has returned.
     */
    ProgressDialog pd;
    /**
     * Presenters report back through this activity's callback methods near the end of the class.
     * iotPresenter is created only when the device-list call returns no data.
     */
    GetBandSettingsPresenter getBandSettingsPresenter;
    UpdateDeviceNamePresenter updateDeviceNamePresenter;
    GetListOfDevicesPresenter getListOfDevicesPresenter;
    IOTPresenter iotPresenter;

    /**
     * Message code that the start-up worker thread in onCreate sends to handler; handler then runs
     * updateUI(true) on the main thread.
     */
    private final int FETCH_DATA_COMPLETE = 2000;

    /**
     * Initial title of the heart-rate card for beat devices. Live readings are written to the
     * adapter's own CurrentHeartRate field, not to this one.
     */
    public String CurrentHeartRate = "-- bpm";

    /**
     * Read from preferences in initViews. It selects the card set with a heart-rate row, the
     * firmware version thresholds in forceFirmwareUpdate, the DFU screen opened by updateFirmware,
     * and whether heart-rate sync events start a database read.
     */
    public boolean isReflexBeatDevice;

    /**
     * Copies the totals from a day-data broadcast's SportDayData extra into fitnessDayData,
     * creating the object if none was loaded yet. Nothing is written to the database here, and
     * other fields of an existing row, such as date, target and time log, are kept. A broadcast
     * without the extra leaves fitnessDayData as it was.
     */
    private void getUpdatedData(Intent intent) {
        SportDayData sportDayData = (SportDayData) intent.getSerializableExtra(MainService.EXTRA_DAY_DATA);
        if (sportDayData != null) {
            if (fitnessDayData == null) {
                fitnessDayData = new FitnessData();
            }
            fitnessDayData.setSteps(sportDayData.getTotalStep());
            fitnessDayData.setCalories(sportDayData.getTotalCaloric());
            fitnessDayData.setKiloMeters(sportDayData.getTotalDist());
        }
    }

    /**
     * The screen name reported to the base activity is the class's simple name.
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Start-up sequence. The order matters: the user check comes first, initViews must run before
     * the overlay visibility and click listeners are set, and the base device is parsed from
     * preferences before the device-list request. Work that needs the network or the database is
     * queued, and its results come back through callbacks and handler after this method returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored user there is nothing to show, so control passes to the splash screen
        // and the rest of start-up is skipped. onDestroy still runs afterwards, which is why it
        // checks latestHeartRateDataAsync and timer for null and catches the unregister of a
        // receiver that was never registered.
        if (AppPreferenceHelper.getUserDataModel(getApplicationContext()) == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // Uploads the FCM token on every start until the FCM_REGISTRATION_TO_SERVER_OK flag reads
        // true.
        if (!PreferenceUtils.loadValue(this, CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, false)) {
            FcmTokenUploader.getInstance(this).uploadToken();
        }
        // MainService.getInstance can return null, so it is checked before use. Here it resets the
        // vibrate time to 0 with the hook flag off, the same call initBaseDevice makes.
        if (MainService.getInstance(this) != null) {
            MainService.getInstance(this).setVibrateTimeAndShowHook(0, false);
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Terms acceptance is stored in the separate "TERMS_CONDITIONS" preference file under
        // "isAccepted". showCustomDialog writes true there when the user accepts, so the dialog
        // appears on every start until that happens.
        SharedPreferences settings = getSharedPreferences("TERMS_CONDITIONS", Context.MODE_PRIVATE);
        boolean is_accept_conditions = settings.getBoolean("isAccepted", false);
        if (!is_accept_conditions) {
            showCustomDialog();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes sure the background network service is running before the rest of start-up relies
        // on it.
        checkCloveNetService();
        // The list must exist before initViews fills it and before getSportsApiResponse's response
        // can insert into it.
        dashboardModelList = new ArrayList<>();
        // Fire-and-forget request. Its response only lands in preferences.
        fetchAppReferralUrlAndText();
        enableBluetoothOnDevice();
        initViews();

        // The pull-to-refresh hint shows until its button is tapped once, because onClick stores
        // the shown flag. mPullToRefreshOverlay is looked up in initViews, which has to run before
        // this.
        try {
            if (!AppPreferenceHelper.isPullRefreshHelpShown(this)) {
                mPullToRefreshOverlay.setVisibility(View.VISIBLE);
            } else {
                mPullToRefreshOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The presenters are built before the base device is parsed, so the device-list request
        // below has a presenter to go through.
        getBandSettingsPresenter = new GetBandSettingsPresenterImpl(this);
        updateDeviceNamePresenter = new UpdateDeviceNamePresenterImpl(this, this);
        getListOfDevicesPresenter = new GetListOfDevicesPresenterImpl(this, this);
        // The device is saved as JSON in preferences. Only the part of its name before the first
        // underscore is sent: a name "ABC_1234" sends "ABC", and a name without an underscore is
        // sent whole.
        baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        if (baseDevice != null) {
            getListOfDevicesPresenter.getListOfDevicesApi("1", baseDevice.getName().split("_")[0]);
        }

        // Band settings are downloaded only until SETTINGS_APPLY_TO_DEVICE becomes true. The
        // sync-complete branch of mReceiver checks the same flag before writing settings to the
        // band.
        if (!PreferenceUtils.loadValue(this, CloveCommonPreference.SETTINGS_APPLY_TO_DEVICE, false)) {
            getBandSettingsPresenter.getBandSettingsAPI();
        }else {
            Log.d("Band", "already written ");
        }

        bluetoothEnableBtn.setVisibility(View.VISIBLE);
        // A device passed in the launching intent replaces the one parsed from preferences.
        // Otherwise initBaseDevice keeps the parsed one and parses again only if it was null.
        if (getIntent().getSerializableExtra("basedevice") != null) {
            baseDevice = (BaseDevice) getIntent().getSerializableExtra("basedevice");
        } else {
            initBaseDevice();
        }
        /**
         * Check if target set to watch or not
         */
        if (!PreferenceUtils.loadValue(this, CloveCommonPreference.IS_TARGET_SET_TO_BAND, true)) {
            // The flag defaults to true, so only a false recorded by setTargetToBand while the
            // band was disconnected leads to another attempt here.
            setTargetToBand();
        }
        // Requests the WALK goal list. Its response updates the saved goal id and target and
        // pushes a changed target to the band.
        getFitnessGoalList();
        checkAppUpgradeApi();

        // A saved goal id of 0 means no goal is known yet, so the list is requested again and
        // checked below.
        goalId = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, 0);
        if (goalId == 0) {
            getFitnessGoalList();
            // Two seconds after the goal-list request is queued, the locally saved list is read.
            // If it is still empty, a WALK goal of 10000 steps is created on the server; otherwise
            // its first entry becomes the saved goal id and target. The fixed delay does not wait
            // for the response.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGoalList = ReflexUtils.getFitnessGoalList(getApplicationContext());
                    if (AppUtils.isListEmpty(mGoalList)) {
                        createFitnessGoal("WALK", 10000);
                    } else {
                        goalId = mGoalList.get(0).getGoalId();
                        PreferenceUtils.saveValue(getApplicationContext(),
                                CloveCommonPreference.FITNESS_SAVED_GOAL_ID, mGoalList.get(0).getGoalId());
                        PreferenceUtils.saveValue(getApplicationContext(),
                                CloveCommonPreference.FITNESS_TARGET_SET, mGoalList.get(0).getTarget());
                    }
                }
            }, 2000);
        }
        // Registers mReceiver for the actions added by getFilters; onDestroy unregisters it. Any
        // exception here is swallowed, and the screen then runs without connection or sync
        // broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter();
            getFilters(intentFilter);
            registerReceiver(mReceiver, intentFilter);

        } catch (Exception e) {

        }
        /**
         * Need to fetch data from db on non-UI thread
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Today's row is read on a worker thread and the result is handed back through
                // handler. That message is processed only after onCreate returns, so
                // loadAnimations has already prepared the animators that updateUI's flipCard
                // needs.
                fitnessDayData = FitnessDbHelper.getInstance().getFitnessDataByDate(currentDayString(), "WALK");
                handler.sendEmptyMessage(FETCH_DATA_COMPLETE);

            }
        }).start();
        // Keeps a drawing-cache bitmap of the fitness layout available for capture.
        mFItnessLayout.setDrawingCacheEnabled(true);
        mFItnessLayout.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        mFitnessOverlayButton.setOnClickListener(this);
        mFitnessBuddiesOverlayButton.setOnClickListener(this);
        mPullToRefreshOverlayButton.setOnClickListener(this);
        btHelpOverlayButton.setOnClickListener(this);
        mConnectFit.setOnClickListener(this);
        scaleUpDown = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
        // The survey is offered while the user is marked as surveyed and it has been shown fewer
        // than five times. showSurveyDialog increments the count each time it builds the dialog,
        // so this call site leads to at most five showings.
        if (AppPreferenceHelper.isSurveyed(this) && AppPreferenceHelper.getSurveyShownCount(this) < 5) {
            showSurveyDialog();
        }
        // The Google Fit button starts visible when Fit is not connected. onStart's
        // updateGoogleFit then applies its own rule based on the first-time flag.
        if (!AppPreferenceHelper.isFitConnected(this)) {
            mConnectFit.setVisibility(View.VISIBLE);
        } else {
            mConnectFit.setVisibility(View.GONE);
        }
        // Remote config can add sport cards to dashboardModelList and override net-service dwell
        // settings once it arrives.
        getSportsApiResponse();

        // The service's sync status sets the initial state: 1 starts the spinner timer and shows
        // the sync message, 0 shows the connecting message, and any other value leaves the screen
        // unchanged.
        if (MainService.getInstance(this) != null) {
            if (MainService.getInstance(this).getSyncStatusUpdate() == 1) {
                startTimer();
                if (!mIsCounterRunning) {
                    showProgressDialog(syncDataMessage);
                }
            } else if (MainService.getInstance(this).getSyncStatusUpdate() == 0) {
                showProgressDialog(connectingMessage);
            }
        }
        // Extras of the launching intent may carry a custom notification payload, which is
        // displayed by showCustonNotificationDialog.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customNotificationStr = bundle.getString("CustomNotification");
            if (customNotificationStr != null && !customNotificationStr.isEmpty()) {
                showCustonNotificationDialog(customNotificationStr);
            }
        }
        // Created here so onHRDataSyncCompleted finds a non-null task when it checks the status.
        // That handler replaces it with a fresh instance each time it starts a read, because an
        // AsyncTask can execute only once.
        latestHeartRateDataAsync = new GetLatestHeartRateDataAsync();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull to refresh asks the service to sync only when the band is connected; otherwise it
        // shows a toast and the disconnected icon. The indicator is cleared at once, and sync
        // progress is shown instead by the spinner and dialog driven by the sync broadcasts.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (MainService.getInstance(HomeActivity.this) != null
                        && MainService.getInstance(HomeActivity.this).getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                    boolean syncRes = MainService.getInstance(HomeActivity.this).startSyncData();
                    int updateStatus = MainService.getInstance(HomeActivity.this).getSyncStatusUpdate();
                    Log.d(TAG, "sync data === startSyncData === " + syncRes + "  syncStatusUpdate === " + updateStatus);
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.band_not_connected));
                    bluetoothEnableBtn.setImageResource(R.drawable.watch_disconnected);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // The animators and camera distance for the flip card are prepared last. They are still
        // ready before any queued message or broadcast can call flipCard.
        loadAnimations();
        changeCameraDistance();
    }

    /**
     * Shows GOAL with the percentage of today's steps against the saved target, then after five
     * seconds switches back to STEPS with the raw count, flipping the card each time. Both label
     * changes pass through goalTextView's watcher, so a running spinner is stopped and the ring is
     * set from real steps. If there is no row for today, the labels are left as they are but both
     * flips still run.
     */
    private void flipCard() {
        shouldDisplayFlip = false;
        flipCard(mFlipLayout);
        double percentage = 0;
        /**
         * Code to fetch steps data and calculating percentage
         */
        fitnessDayData = FitnessDbHelper.getInstance().getFitnessDataByDate(currentDayString(), "WALK");
        // The target defaults to 10000. The division uses doubles: 7500 steps gives 7500 × 100 /
        // 10000 = 75.0, shown as "75%". A target of 0 gives Infinity or NaN instead of an
        // exception.
        int target = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        if (fitnessDayData != null) {
            percentage = (fitnessDayData.getSteps() * 100d) / target;
            mIsBackVisible = false;
            goalTextView.setText("GOAL");
            try {
                mGoalPercentage.setText(((int) percentage) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressBar.setProgressValue((float) percentage);
            mProgressBar.clearAnimation();
        }

        // A local Handler on the main looper, separate from the handler field. The five-second
        // post writes the STEPS label and the count and flips the card back.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsBackVisible = true;
                goalTextView.setText("STEPS");
                if (fitnessDayData != null) {
                    mGoalPercentage.setText(fitnessDayData.getSteps() + "");
                }
                flipCard(mFlipLayout);
            }
        }, 5000);
    }

    /**
     * Handles a notification that reaches an existing instance. The new intent's extras are read
     * directly because getIntent() still returns the intent the activity was first started with.
     */
    @Override
    public void onNewIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            customNotificationStr = bundle.getString("CustomNotification");
            if (customNotificationStr != null && !customNotificationStr.isEmpty()) {
                showCustonNotificationDialog(customNotificationStr);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Builds and shows the banner dialog from a JSON notification payload. The dialog appears only
     * when the target screen is "-1"; every colour string goes through Color.parseColor, which
     * throws on an invalid value, and a missing call to action type throws as well.
     */
    private void showCustonNotificationDialog(String customNotificationStr) {
        if (customNotificationStr != null && !customNotificationStr.isEmpty()) {

            // Gson maps the payload onto the model. The payload has to include the banner message
            // object, because the lines below read it without further checks.
            CustomNotifiacationModel customNotifiacationModel = new Gson().fromJson(customNotificationStr, CustomNotifiacationModel.class);
            if (customNotifiacationModel != null) {

                // The dialog is built and wired even when it will not be shown. Only a target
                // screen of "-1" reaches dialog.show() at the end.
                Dialog dialog = new Dialog(this, R.style.GenericDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_custom_notification);
                dialog.setCanceledOnTouchOutside(false);
                ImageView image = dialog.findViewById(R.id.bg);
                TextView title = dialog.findViewById(R.id.title);
                TextView message = dialog.findViewById(R.id.message);
                Button shareIv = dialog.findViewById(R.id.share_iv);
                ImageView gifImage = dialog.findViewById(R.id.gif);
                VideoView videoView = dialog.findViewById(R.id.video);
                Button dynamicBtn = dialog.findViewById(R.id.dynamicBtn);
                RelativeLayout rootLayout = dialog.findViewById(R.id.root_layout);
                // Title and message are each hidden when absent. Their font colours apply only
                // when non-empty; the title colour is trimmed before parsing, the message colour
                // is not.
                if (customNotifiacationModel.getBannerNotificationMessage().getMessage() != null) {
                    message.setVisibility(View.VISIBLE);
                    if (customNotifiacationModel.getBannerNotificationMessage().getMessageFontColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getMessageFontColor().isEmpty()) {
                        message.setTextColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getMessageFontColor()));
                    }
                    message.setText(customNotifiacationModel.getBannerNotificationMessage().getMessage());
                } else {
                    message.setVisibility(View.GONE);
                }

                // The open event is logged whenever a payload parses, whether or not the dialog is
                // then shown.
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescription(FirebaseEventParams.Description.OPEN_NOTIFICATION_DIALOG)
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));

                if (customNotifiacationModel.getBannerNotificationMessage().getTitle() != null) {
                    title.setVisibility(View.VISIBLE);
                    if (customNotifiacationModel.getBannerNotificationMessage().getTitleFontColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getTitleFontColor().isEmpty()) {
                        title.setTextColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getTitleFontColor().trim()));
                    }
                    title.setText(customNotifiacationModel.getBannerNotificationMessage().getTitle());
                } else {
                    title.setVisibility(View.GONE);
                }

                // Media type is matched ignoring case; an image hides the gif view, a gif shows
                // it, and a video shows a blocking buffering dialog until the player is prepared or fails.
                if ("image".equalsIgnoreCase(customNotifiacationModel.getBannerNotificationMessage().getMediaType())) {
                    // For an image, the URL loads into the background view and the gif view is
                    // hidden. Without a URL, nothing here changes.
                    if (customNotifiacationModel.getBannerNotificationMessage().getMediaUrl() != null && !customNotifiacationModel.getBannerNotificationMessage().getMediaUrl().isEmpty()) {
                        Glide.with(HomeActivity.this)
                                .load(customNotifiacationModel.getBannerNotificationMessage().getMediaUrl())
                                .into(image);
                        gifImage.setVisibility(View.GONE);
                    }
                } else if ("gif".equalsIgnoreCase(customNotifiacationModel.getBannerNotificationMessage().getMediaType())) {
                    // For a gif, a URL loads into the gif view with Glide's asGif. The background
                    // colour is applied whether or not a URL is present.
                    if (customNotifiacationModel.getBannerNotificationMessage().getMediaUrl() != null && !customNotifiacationModel.getBannerNotificationMessage().getMediaUrl().isEmpty()) {
                        gifImage.setVisibility(View.VISIBLE);
                        Glide.with(HomeActivity.this)
                                .asGif()
                                .load(customNotifiacationModel.getBannerNotificationMessage().getMediaUrl())
                                .into(gifImage);
                        if (customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().isEmpty()) {
                            image.setBackgroundColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().trim()));
                        }
                    } else if (customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().isEmpty()) {
                        image.setBackgroundColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().trim()));
                    }
                } else if ("video".equalsIgnoreCase(customNotifiacationModel.getBannerNotificationMessage().getMediaType())) {
                    // For a video, the background colour is applied, the video view is revealed,
                    // and a non-cancellable buffering dialog covers the wait until the player is
                    // ready.
                    if (customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().isEmpty()) {
                        image.setBackgroundColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getBackgroundColor().trim()));
                    }
                    videoView.setVisibility(View.VISIBLE);
                    // Create a progressbar
                    pd = new ProgressDialog(HomeActivity.this);
                    // Set progressbar title
                    pd.setTitle("Video Streamming Demo");
                    // Set progressbar message
                    pd.setMessage("Buffering...");
                    pd.setIndeterminate(false);
                    // Show progressbar
                    pd.setCancelable(false);
                    // The buffering dialog follows the same "-1" rule as the main dialog, so a
                    // notification that is not shown does not leave a blocking dialog on screen.
                    if (customNotifiacationModel.getTargetScreen().equalsIgnoreCase("-1")) {
                        pd.show();
                    }
                    // Set the MediaController (which enables the control
                    // buttons such as play and pause)

                    try {
                        //Create a new media controller
                        MediaController mediacontroller = new MediaController(HomeActivity.this);
                        // Parsing the URI or setting it on the view can throw. The buffering
                        // dialog is dismissed in that case so it does not stay up with no player
                        // to clear it.
                        mediacontroller.setAnchorView(videoView);
                        // Get the URL from String VideoURL
                        Uri video = Uri.parse(customNotifiacationModel.getBannerNotificationMessage().getMediaUrl());
                        videoView.setMediaController(mediacontroller);
                        videoView.setVideoURI(video);

                    } catch (Exception e) {
                        pd.dismiss();
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }

                    videoView.requestFocus();

                    // Playback starts only once the player is prepared, and that is also when the
                    // buffering dialog closes.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // Close the progress bar and play the video
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            pd.dismiss();
                            videoView.start();
                        }
                    });
                    // After the buffering dialog is closed, returning false hands the error on to
                    // VideoView's own handling.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            pd.dismiss();
                            return false;
                        }
                    });
                }
                // Button colours from the payload apply to both the call-to-action button and the
                // share/done button.
                if (customNotifiacationModel.getBannerNotificationMessage().getButtonFontColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getButtonFontColor().isEmpty()) {
                    dynamicBtn.setTextColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getButtonFontColor().trim()));
                    shareIv.setTextColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getButtonFontColor().trim()));
                }
                if (customNotifiacationModel.getBannerNotificationMessage().getButtonBackgroundColor() != null && !customNotifiacationModel.getBannerNotificationMessage().getButtonBackgroundColor().isEmpty()) {
                    dynamicBtn.setBackgroundColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getButtonBackgroundColor().trim()));
                    shareIv.setBackgroundColor(Color.parseColor(customNotifiacationModel.getBannerNotificationMessage().getButtonBackgroundColor().trim()));
                }
                // The call-to-action button is shown only when it has a non-empty name.
                if (customNotifiacationModel.getBannerNotificationMessage().getCallToActionName() != null && !customNotifiacationModel.getBannerNotificationMessage().getCallToActionName().isEmpty()) {
                    dynamicBtn.setVisibility(View.VISIBLE);
                    dynamicBtn.setText(customNotifiacationModel.getBannerNotificationMessage().getCallToActionName());
                } else {
                    dynamicBtn.setVisibility(View.GONE);
                }
                // The label chosen here is what the share button's click handler switches on:
                // "Done" closes the dialog, "Share" captures and shares it.
                if (customNotifiacationModel.getBannerNotificationMessage() != null && !customNotifiacationModel.getBannerNotificationMessage().isSharable()) {
                    shareIv.setText("Done");
                } else {
                    shareIv.setText("Share");
                }

                dynamicBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // INDEX targets open an in-app screen through loadScreens, URL targets
                        // open the link with ACTION_VIEW, and other types do nothing. A
                        // non-numeric index or a missing handler app is caught and only printed.
                        if (customNotifiacationModel.getBannerNotificationMessage().getCallToActionType().equalsIgnoreCase("INDEX")) {
                            try {
                                //0-Fitness,1-Leaderboard web,2-Timeline,3-Leaderboard,4-Fitness Buddies,5-Sleep tracker,6-Settings
                                int screenIndex = Integer.parseInt(customNotifiacationModel.getBannerNotificationMessage().getCallToActionAndroid());
                                loadScreens(screenIndex, customNotifiacationModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (customNotifiacationModel.getBannerNotificationMessage().getCallToActionType().equalsIgnoreCase("URL")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customNotifiacationModel.getBannerNotificationMessage().getCallToActionAndroid()));
                                startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFoundException) {
                                activityNotFoundException.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Matches the label set above, ignoring case. Any other label simply
                        // dismisses the dialog.
                        if (shareIv.getText().toString().equalsIgnoreCase("done")) {
                            dialog.dismiss();
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                                    .setDescription(FirebaseEventParams.Description.CLOSE_NOTIFICATION_DIALOG)
                                    .setUiElement(FirebaseEventParams.UiElementName.DONE_BUTTON));
                        } else if (shareIv.getText().toString().equalsIgnoreCase("share")) {
                            // Both buttons are hidden before rootLayout is captured, then the JPEG
                            // is written and the share chooser is started. saveBitmap has to run
                            // before shareIt, because shareIt reads the imagePath that saveBitmap
                            // sets.
                            shareIv.setVisibility(View.GONE);
                            dynamicBtn.setVisibility(View.GONE);
                            Bitmap bitmap = takeScreenshot(rootLayout);
                            saveBitmap(bitmap);
                            shareIt();

                            // One second later the share button comes back, and the call-to-action
                            // button returns only if it has a name, the same rule used when the
                            // dialog was built.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareIv.setVisibility(View.VISIBLE);

                                    if (customNotifiacationModel.getBannerNotificationMessage().getCallToActionName() != null && !customNotifiacationModel.getBannerNotificationMessage().getCallToActionName().isEmpty()) {
                                        dynamicBtn.setVisibility(View.VISIBLE);
                                        dynamicBtn.setText(customNotifiacationModel.getBannerNotificationMessage().getCallToActionName());
                                    } else {
                                        dynamicBtn.setVisibility(View.GONE);
                                    }
                                }
                            }, 1000);

                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                                    .setDescription(FirebaseEventParams.Description.CLOSE_NOTIFICATION_DIALOG)
                                    .setUiElement(FirebaseEventParams.UiElementName.SHARE_BUTTON));
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

                if (customNotifiacationModel.getTargetScreen().equalsIgnoreCase("-1")) {
                    dialog.show();
                }

            }


        }
    }

    /**
     * Enables the view's drawing cache and returns the cached bitmap; the caller writes it out
     * straight away.
     */
    public Bitmap takeScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * File written by the most recent saveBitmap call and read by shareIt.
     */
    private File imagePath;

    /**
     * Writes the bitmap as a JPEG at quality 100 to the root of external storage, named with the
     * current time in milliseconds, so repeated shares produce separate files. Write errors are
     * only logged, and imagePath still points at the intended file afterwards.
     */
    public void saveBitmap(Bitmap bitmap) {
        imagePath = new File(Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + "_share_img" + ".jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Shares imagePath as a FileProvider content URI using the authority from resources.
     * FileProvider throws IllegalArgumentException when its path configuration does not cover the
     * file. The chooser is titled "Share via", and the subject and text extras are empty.
     */
    private void shareIt() {

        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the screen chosen by the call-to-action index; values outside 0 to 6 do nothing. Each
     * case first logs a tap whose description is "open_" + target screen + "_" + title, so target
     * "2" with title "Walk" gives "open_2_Walk".
     */
    private void loadScreens(int screenIndex, CustomNotifiacationModel customNotifiacationModel) {
        Intent intent;
        switch (screenIndex) {
            case 0:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, FitnessActivity.class);
                startActivity(intent);
                break;
            case 1:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, LeaderboardWebActivity.class);
                // The web leaderboard gets the saved dynamic URL and the JS interface flag only
                // when a URL is stored; otherwise it starts with no extras.
                if (AppPreferenceHelper.getDynamicUrl(HomeActivity.this) != null && !AppPreferenceHelper.getDynamicUrl(HomeActivity.this).isEmpty()) {
                    intent.putExtra("url", AppPreferenceHelper.getDynamicUrl(HomeActivity.this));
                    intent.putExtra("coveJsInterface", true);
                }
                startActivity(intent);
                break;
            case 2:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, TimeLineActivity.class);
                startActivity(intent);
                break;
            case 3:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, LeaderBoardActivity.class);
                startActivity(intent);
                break;
            case 4:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, FitnessBuddiesActivity.class);
                startActivity(intent);
                break;
            case 5:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, SleepActivity.class);
                startActivity(intent);
                break;
            case 6:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_DIALOG)
                        .setDescriptionText("open_" + customNotifiacationModel.getTargetScreen() + "_" + customNotifiacationModel.getTitle())
                        .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU));
                intent = new Intent(HomeActivity.this, CommonSettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Scales the flip card's camera distance by screen density so the 3D rotation keeps the same
     * perspective on every screen: a density of 3.0 gives 3.0 × 8000 = 24000.
     */
    private void changeCameraDistance() {
        int distance = 8000;
        float scale = HomeActivity.this.getResources().getDisplayMetrics().density * distance;
        mFlipLayout.setCameraDistance(scale);
        mFlipLayout.setCameraDistance(scale);
    }

    /**
     * Tracks which face the card shows: false while the GOAL percentage is up, true while the
     * STEPS count is up.
     */
    private boolean mIsBackVisible = true;
    /**
     * Animator sets loaded once by loadAnimations and retargeted at mFlipLayout on each flip.
     */
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;

    /**
     * Must run before the first flipCard, because flipCard calls setTarget and start on these
     * sets.
     */
    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_out);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_right_in);
    }

    /**
     * Starts both animator sets together on mFlipLayout, one rotating the card out and one
     * rotating it back in, so a single call plays one complete flip.
     */
    public void flipCard(View view) {
        mSetRightOut.setTarget(mFlipLayout);
        mSetLeftIn.setTarget(mFlipLayout);
        mSetRightOut.start();
        mSetLeftIn.start();
    }

    /**
     * Refreshes the card without animation. The GOAL percentage is written and then immediately
     * replaced by the STEPS count, so only the step count remains visible, though both label
     * changes still reach the watchers. The ring receives the raw percentage, for example 120.0
     * for 12000 of 10000 steps.
     */
    private void updateFlippedValue(boolean fromBT) {
        double percentage = 0;
        /**
         * Code to fetch steps data and calculating percentage
         */
        fitnessDayData = FitnessDbHelper.getInstance().getFitnessDataByDate(currentDayString(), "WALK");
        int target = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        if (fitnessDayData != null) {
            percentage = (fitnessDayData.getSteps() * 100d) / target;
            mIsBackVisible = false;
            goalTextView.setText("GOAL");
            try {
                mGoalPercentage.setText(((int) percentage) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mIsBackVisible = true;
            goalTextView.setText("STEPS");
            mGoalPercentage.setText("" + fitnessDayData.getSteps());
            mProgressBar.setProgressValue((float) percentage);
            mProgressBar.clearAnimation();
        }

    }


    /**
     * Reads the whole "test.json" asset into a buffer sized by available() and decodes it as
     * UTF-8. An IOException returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("test.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Downloads the timeline feed twenty cards per page, starting at pageNo, and stores new cards
     * in the local database.
     */
    private void loadTimeLineDataFromServer(final int pageNo) {
        ApiService service = RetrofitProvider.getRetrofit().create(ApiService.class);
        Call<TimelineCardDataResponse> call = service.getTimelineFeed(ApiClient.getInstance().getHeaders(), pageNo, 20);
        call.enqueue(new Callback<TimelineCardDataResponse>() {
            @Override
            public void onResponse(Call<TimelineCardDataResponse> call, Response<TimelineCardDataResponse> response) {
                TimelineCardDataResponse timelineCardDataResponse = response.body();
                if (timelineCardDataResponse != null) {
                    // Cards without a logged date, or whose log id is already stored, are skipped,
                    // so fetching a page again does not duplicate entries.
                    List<CardItemsBean> cardItemsBeans = timelineCardDataResponse.getData().getItems();
                    if (cardItemsBeans != null && cardItemsBeans.size() > 0) {
                        for (CardItemsBean cardItemsBean : cardItemsBeans) {
                            if (!AppUtils.isStringEmpty(cardItemsBean.getLoggedDate())
                                    && !FitnessDbHelper.getInstance().isTimeLineLogexist(cardItemsBean.getLogId())) {
                                TimeLineData timeLineData = cardItemsBean.getTimeLineData(HomeActivity.this);
                                FitnessDbHelper.getInstance().insertTimeLineEntry(timeLineData);
                            }
                        }
                        // Paging continues while a page has items. With pages 1 to 3 full and page
                        // 4 empty, the requests stop after page 4. A failure or a null body also
                        // ends the chain, without a retry.
                        loadTimeLineDataFromServer(pageNo + 1);
                    }
                }

            }

            @Override
            public void onFailure(Call<TimelineCardDataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Scans the running services for the net service class and starts it only when it is not
     * found.
     */
    private void checkCloveNetService() {
        boolean isNetServiceRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (CloveNetService.class.getName().equals(service.service.getClassName())) {
                isNetServiceRunning = true;
            }
        }
        if (!isNetServiceRunning) {
            Intent startServiceIntent = new Intent(getBaseContext(), CloveNetService.class);
            // From Android 8.0, a service started from the background has to go through
            // startForegroundService, and the service must then call startForeground itself within
            // a few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(startServiceIntent);
            } else {
                startService(startServiceIntent);
            }
            Log.d(TAG, "Service was not running .....started");
        }
    }

    /**
     * The four actions added here are the ones mReceiver is registered for. Its Bluetooth adapter
     * branch depends on ACTION_STATE_CHANGED being among them.
     */
    private void getFilters(IntentFilter intentFilter) {
        intentFilter.addAction(MainService.ACTION_CONNECTE_CHANGE);
        intentFilter.addAction(MainService.ACTION_DAY_DATA_UPDATE);
        intentFilter.addAction(MainService.SYNC_STATUS_UPDATE);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    /**
     * API to fetch the goal list
     */
    private void getFitnessGoalList() {
        // The request carries the user id header. The response is an APIResponse wrapping a list
        // of FitnessData, and its "status" must contain "OK" for anything to be saved.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", AppPreferenceHelper.getUserId(this));
        try {

            String url = ApiClient.getInstance().buildSecureUrl("fitness/goal?activityTypes=WALK");

            ApiJsonRequest apiJsonRequest = new ApiJsonRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {

                    if (response != null) {
                        try {
                            APIResponse<ArrayList<FitnessData>> fitnessGoalList = gson.fromJson(response.toString(), new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                            }.getType());
                            if (response.getString("status").contains("OK")) {
                                ArrayList<FitnessData> fitnessGoalData = fitnessGoalList.getData();
                                // The previous target defaults to 1000 here. So when none was
                                // saved yet, any received target other than 1000 is pushed to the
                                // band.
                                int previousTarget = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, 1000);
                                ReflexUtils.saveFitnessGoalList(getApplicationContext(), fitnessGoalData);
                                // The first entry becomes the saved goal id and target. With an
                                // empty list, get(0) throws after the list has already been saved
                                // locally, and the catch below leaves id and target unchanged.
                                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, fitnessGoalData.get(0).getGoalId());
                                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, fitnessGoalData.get(0).getTarget());
                                if (fitnessGoalData != null) {
                                    if (previousTarget != fitnessGoalData.get(0).getTarget()) {
                                        setTargetToBand();
                                    }
                                }
                                Log.d(TAG, "Successful fetching fitness goal list");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An AuthFailureError is posted to the bus, where onSessionExpired, subscribed
                    // to VolleyError, shows the session-expired dialog while this activity is
                    // registered between onStart and onStop. Errors of every type are logged.
                    String msg = "";
                    if (error instanceof NetworkError) {
                        msg = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        msg = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        msg = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        msg = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        msg = getString(R.string.checkconnection);
                    }

                    if (!msg.equals("")) {
                    }
                    Log.d(TAG, "volley Error : " + error.toString());
                }
            }, headers);
            // Uses ApiClient's short retry policy and its shared request queue.
            apiJsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(apiJsonRequest);
        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }
    }

    /**
     * API to update target to band
     */
    private void setTargetToBand() {
        // The saved target defaults to 10000, and a value of 0 or less does nothing. When the band
        // is connected, the target goes into UserInfo, is pushed with syncUserInfo, and the band
        // flag is set true. When it is not connected, the flag is set false so the next onCreate
        // tries again.
        int currentGoalSet = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, 10000);
        if (currentGoalSet > 0) {
            if (MainService.getInstance(this) != null && MainService.getInstance(this).getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                try {
                    UserInfo.getInstance(HomeActivity.this).setTargetStep(currentGoalSet);
                    MainService.getInstance(HomeActivity.this).syncUserInfo();
                    PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.IS_TARGET_SET_TO_BAND, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.IS_TARGET_SET_TO_BAND, false);
            }
        }
    }

    /**
     * API to set the fitness goal details
     */
    private void createFitnessGoal(final String activityType, int target) {
        // Builds the POST body. WALK uses STEPS with the given target; any other type becomes a
        // SLEEP goal of 480 minutes, that is 8 hours, regardless of the target argument. Both
        // goals start today with one targeted day.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", AppPreferenceHelper.getUserId(this));
        try {
            JSONObject fitnessJson = new JSONObject();
            if (activityType.equalsIgnoreCase("WALK")) {
                fitnessJson.put("activityType", "WALK");
                fitnessJson.put("activityBaseUnit", "STEPS");
                fitnessJson.put("targetedDays", "1");
                fitnessJson.put("target", String.valueOf(target));
                fitnessJson.put("startDate", AppUtils.getTodayIsoDate());
            } else {
                fitnessJson.put("activityType", "SLEEP");
                fitnessJson.put("activityBaseUnit", "MINUTE");
                fitnessJson.put("targetedDays", "1");
                fitnessJson.put("target", "480");
                fitnessJson.put("startDate", AppUtils.getTodayIsoDate());

            }
            Log.d(TAG, "goal data" + fitnessJson);
            String url = ApiClient.getInstance().buildSecureUrl("fitness/goal");
            ApiJsonRequest apiJsonRequest = new ApiJsonRequest(
                    Request.Method.POST, url, fitnessJson, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response2) {
                    Log.d(TAG, response2.toString());
                    if (response2 != null) {
                        try {
                            APIResponse<FitnessData> response = gson.fromJson(response2.toString(), new TypeToken<APIResponse<FitnessData>>() {
                            }.getType());
                            if (response2.getString("status").contains("OK")) {
                                // The created goal is stored locally. Only a WALK goal also
                                // becomes the saved goal id and the fitness target that the
                                // progress displays read.
                                FitnessData fitnessData = response.getData();
                                ReflexUtils.saveFitnessGoalData(getApplicationContext(), fitnessData);
                                if (activityType.equalsIgnoreCase("WALK")) {
                                    PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, fitnessData.getGoalId());
                                    PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, fitnessData.getTarget());
                                }
                                Log.d(TAG, "fitness goal log :" + fitnessData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String msg = "";
                    if (error instanceof NetworkError) {
                        msg = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        msg = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        msg = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        msg = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        msg = getString(R.string.checkconnection);
                    }
                    if (!msg.equals("")) {
                    }
                    Log.d(TAG, "Server returned null as response");
                }
            }, headers
            );


            apiJsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(apiJsonRequest);

        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.toString());
        }
    }

    /**
     * Looks up the overlays, builds the card list for the device type, attaches the adapter,
     * requests permissions, and fills the header with the user's photo, name and today's date. It
     * reads the stored user model without a null check, which onCreate's early return makes safe
     * to do.
     */
    private void initViews() {
        mToolbar.setBackgroundResource(R.color.fitness_color2);
        mFitnessOverlay = findViewById(R.id.fitness_overlay);
        mPullToRefreshOverlay = findViewById(R.id.pull_to_refresh_overlay);
        mBtOverlay = findViewById(R.id.bt_help_overlay);
        shareLayout = findViewById(R.id.share_layout);
        mFitnessBuddiesOverlay = findViewById(R.id.fitness_buddies_overlay);
        mShareOverlay = findViewById(R.id.share_overlay);
        // A fixed size lets RecyclerView skip a full relayout when items change but the list's own
        // size does not.
        recyclerList.setHasFixedSize(true);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        isReflexBeatDevice = AppPreferenceHelper.isBeatDevice(this);

        String titleDataSet[] = new String[]{getString(R.string.my_achievements),
                getString(R.string.fitness_buddies),
                getString(R.string.sleep_tracker),
                getString(R.string.my_upi),
        };
        String subdataSet[] = new String[]{"",
                "",
                getString(R.string.sleep_default_data),
                "",
        };

        int imageArray[] = new int[]{R.drawable.group_133, R.drawable.fitness_buddies,
                R.drawable.sleep, R.drawable.upi_icon};

        // Beat devices get an extra heart-rate card at the top. The three beat arrays must
        // therefore stay the same length and order, and the switch maps positions 0 to 4 to screen
        // types. The non-beat arrays map positions 0 to 3 the same way, without the heart-rate
        // card.
        String titleDataSetForBeat[] = new String[]{CurrentHeartRate,
                getString(R.string.my_achievements),
                getString(R.string.fitness_buddies),
                getString(R.string.sleep_tracker),
                getString(R.string.my_upi)
        };

        String subdataSetForBeat[] = new String[]{getString(R.string.current_heart_rate),
                "",
                "",
                getString(R.string.sleep_default_data),
                ""
        };

        int imageArrayForBeat[] = new int[]{R.drawable.heart_icon, R.drawable.group_133, R.drawable.fitness_buddies,
                R.drawable.sleep, R.drawable.upi_icon};


        if (isReflexBeatDevice) {
            for (int i = 0; i < titleDataSetForBeat.length; i++) {
                DashboardModel dashboardModel = new DashboardModel();
                dashboardModel.setTitle(titleDataSetForBeat[i]);
                dashboardModel.setSubTitle(subdataSetForBeat[i]);
                dashboardModel.setIcon(imageArrayForBeat[i]);
                switch (i) {
                    case 0:
                        dashboardModel.setScreenType(ScreenType.HRM);
                        break;
                    case 1:
                        dashboardModel.setScreenType(ScreenType.ACHIEVEMENTS);
                        break;
                    case 2:
                        dashboardModel.setScreenType(ScreenType.FITNESS_BUDDIES);
                        break;
                    case 3:
                        dashboardModel.setScreenType(ScreenType.SLEEP_TRACKER);
                        break;
                    case 4:
                        dashboardModel.setScreenType(ScreenType.UPI);
                        break;
                }

                dashboardModelList.add(dashboardModel);
            }
        } else {
            for (int i = 0; i < titleDataSet.length; i++) {
                DashboardModel dashboardModel = new DashboardModel();
                dashboardModel.setTitle(titleDataSet[i]);
                dashboardModel.setSubTitle(subdataSet[i]);
                dashboardModel.setIcon(imageArray[i]);
                switch (i) {
                    case 0:
                        dashboardModel.setScreenType(ScreenType.ACHIEVEMENTS);
                        break;
                    case 1:
                        dashboardModel.setScreenType(ScreenType.FITNESS_BUDDIES);
                        break;
                    case 2:
                        dashboardModel.setScreenType(ScreenType.SLEEP_TRACKER);
                        break;
                    case 3:
                        dashboardModel.setScreenType(ScreenType.UPI);
                        break;
                }

                dashboardModelList.add(dashboardModel);
            }
        }

        reflexFeaturesAdapter = new ReflexFeaturesAdapter(this,
                titleDataSet
                , subdataSet, dashboardModelList);
        // The adapter gets the fitness-buddies overlay view so it can show that hint itself when
        // the card is used.
        reflexFeaturesAdapter.setFitnessBuddyOverlayView(mFitnessBuddiesOverlay);
        // After the adapter is attached, change animations are turned off, so the frequent
        // notifyItemChanged calls for the heart-rate row redraw it in place without the default
        // cross-fade.
        recyclerList.setAdapter(reflexFeaturesAdapter);
        ((DefaultItemAnimator) recyclerList.getItemAnimator()).setSupportsChangeAnimations(false);
        bluetoothEnableBtn.setOnClickListener(this);

        // Permissions are requested on every start, and the answers arrive in
        // onRequestPermissionsResult.
        requestPermisson();

        // The profile photo loads asynchronously and is cropped to a circle once ready.
        ImageLoader.loadBitmap(this, AppPreferenceHelper.getUserDataModel(getApplicationContext()).getDpUrl(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mUserImageView.setImageBitmap(AppUtils.toCircleBitmap(resource));
            }
        });
        mUserNameTV.setText(AppPreferenceHelper.getUserDataModel(HomeActivity.this).getName());
        // Today's date in dd-MM-yyyy, using the English locale so the digits are plain ASCII.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String formattedDate = df.format(System.currentTimeMillis());
        mDateTextView.setText(formattedDate);
        // Caches the saved target, defaulting to 10000, before the progress watchers are
        // installed.
        prefrenceTarget = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);
        setProgressStart();


    }


    /**
     * Each call schedules a new timer that advances the progress ring by 5 every 100 ms and wraps
     * to 0 at 100; an earlier timer is cancelled first.
     */
    private void startTimer() {

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so view updates are posted to the UI
                // thread. Starting from 0, the ring reaches 100 after 20 ticks of 5, about two
                // seconds, and the next tick resets it to 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressBar.getProgressValue() >= 100) {
                            mProgressBar.setProgressValue(0);
                        } else {
                            mProgressBar.setProgressValueWithAnimation(mProgressBar.getProgressValue() + 5, 100);
                        }
                    }
                });
            }
        };

        timer.schedule(mTimerTask, 100, 100);
    }

    /**
     * Installs the watchers that link the card labels to the spinner. Any text change on
     * goalTextView goes through checkAndChange, and any change on mGoalPercentage recomputes the
     * real progress. beforeTextChanged sees the old text and afterTextChanged the new one, so each
     * change is checked twice.
     */
    private void setProgressStart() {
        goalTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String value = s.toString();
                checkAndChange(value);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                checkAndChange(value);
            }
        });
        mGoalPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setProgressChanges();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setProgressChanges();
            }
        });
    }

    /**
     * Does nothing until startTimer has created a task. The labels "STEPS" or "GOAL", in any case,
     * mean real data is on screen: the ring is set from the steps and the spinner task is
     * cancelled. Any other text restarts the spinner. For example, flipCard writing "GOAL" stops a
     * running spinner.
     */
    private void checkAndChange(String value) {
        if (mTimerTask != null) {
            if (value.equalsIgnoreCase("STEPS") || value.equalsIgnoreCase("GOAL")) {
                setProgressChanges();
                mTimerTask.cancel();
            } else {
                mTimerTask.cancel();
                startTimer();
            }
        }
    }

    /**
     * Sets the ring from today's steps using integer arithmetic, capped at 100. 4321 steps of
     * 10000 gives 43, and 12000 gives 120, which is shown as 100. The target is reloaded on each
     * call, and nothing is set while fitnessDayData is null.
     */
    private void setProgressChanges() {
        if (mProgressBar != null) {
            prefrenceTarget = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (fitnessDayData != null) {
                        int progress = (fitnessDayData.getSteps() * 100) / prefrenceTarget;
                        mProgressBar.setProgressValue((progress >= 100) ? 100 : progress);
                    }
                }
            });
        }
    }

    /**
     * Unregisters from the bus and stops the heart-rate polling started in onStart. It also
     * re-enables the service's connection retry, which connectToDevice may have lowered.
     */
    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
        MainService.setShouldRetryConnection(true);

        stopRepeatingTask();
    }


    /**
     * Every permission request in this class uses code 1, and this handler does not look at
     * requestCode. It counts the grants only to log a denial, then acts on the current permission
     * state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantedCount = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedCount++;
            }
        }
        if (grantedCount != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }

        // Whatever was just answered, the SMS and call-log features start only when call log, read
        // SMS and receive SMS are all granted right now. The live permission state is checked, not
        // grantResults.
        boolean isCallLeftGranted = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;

        boolean isReadSmsGranted = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;

        boolean isRecieveSmsGranted = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;

        if (isCallLeftGranted && isReadSmsGranted && isRecieveSmsGranted) {
            try {
                IsportManager.getInstance().registerObserver();
            } catch (Exception e) {
            }
            try {

                MainService.getInstance(HomeActivity.this).setupiSportSMSCallMgr();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isWriteStorageGranted = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // shouldShowRequestPermissionRationale returns false both after the user chose not to be
        // asked again and when storage has not been requested yet. In either case, a missing
        // storage grant brings up the non-cancellable explanation dialog.
        if (!isWriteStorageGranted) {
            boolean showRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(this, requestPer[0]);

            if (!showRationale) {
                final Dialog dialog1 = new Dialog(HomeActivity.this, R.style.GenericDialog);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.generic_ok_dialog);
                TextView txt = dialog1.findViewById(R.id.dialog_title);
                TextView tv = dialog1.findViewById(R.id.dialog_desc);
                txt.setText("Storage permission necessary");
                Window window = dialog1.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;

                window.setAttributes(wlp);
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
                tv.setText("Reflex need Write external storage permission to share your fitness data");
                TextView ok = dialog1.findViewById(R.id.action_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        }


    }

    /**
     * Shares immediately when storage is granted or the platform is below API 23. Otherwise it
     * only requests the permission with code 1, and sharing waits for the next tap, because the
     * result handler does not call onShareClick.
     */
    public void requestStoragePermisson() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

            boolean isStorageGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!(isStorageGranted)) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //Do the stuff that requires permission...
                onShareClick();
            }
        } else {
            onShareClick();
        }

    }

    /**
     * Requests two groups of permissions: SMS, phone, contacts, location and phone state for
     * general features, then call log and SMS for the band's call and message alerts.
     */
    public void requestPermisson() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

            boolean isSmsGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED;

            boolean isCallPhoneGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean isContactsPhoneGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED;

            boolean isLocationGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;


            boolean isPhoneStateGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;

            // If any permission in the first group is missing, one request asks for all six.
            if (!(isCallPhoneGranted && isSmsGranted && isContactsPhoneGranted && isLocationGranted && isPhoneStateGranted)) {

                requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS
                        , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                }, 1);
            }
            boolean isCallLeftGranted = ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            boolean isReadSmsGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED;

            boolean isRecieveSmsGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED;

            // The SMS and call-log features start only when these three permissions are granted;
            // otherwise a second request with the same code 1 follows.
            if (isCallLeftGranted && isReadSmsGranted && isRecieveSmsGranted) {
                try {
                    IsportManager.getInstance().registerObserver();
                } catch (Exception e) {
                }
                try {
                    MainService.getInstance(HomeActivity.this).setupiSportSMSCallMgr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS

                }, 1);

            }
        } else {
            // Below API 23, permissions are granted at install time, so the features start
            // straight away.
            try {
                IsportManager.getInstance().registerObserver();
            } catch (Exception e) {
            }
            try {
                MainService.getInstance(HomeActivity.this).setupiSportSMSCallMgr();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    boolean isVisible = true;

    /**
     * Refreshes the connection visuals each time the screen returns. With Bluetooth on and the
     * band connected at sync status 0, the data is redrawn with a flip and the firmware check
     * runs. The icon follows the service's state, or shows disconnected when Bluetooth is off.
     * Card message counts are refreshed in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainService.getInstance(this) != null) {
            if (isBluetoothEnabled()) {
                int connectionState = MainService.getInstance(this).getConnectionState();
                int state = MainService.getInstance(this).getSyncStatusUpdate();
                Log.i(TAG, "Resume Sync state: " + state);
                if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                    if (state == 0) {
                        shouldDisplayFlip = true;
                        checkDataAndUpdateUi(true);
                        forceFirmwareUpdate();
                    }
                }
                updateTextColorOnConnection(connectionState);
            } else {
                updateTextColorOnConnection(BluetoothProfile.STATE_DISCONNECTED);
            }
        }
        updateMessageCount();
    }

    /**
     * Offers a firmware update based on the band's reported high and low version numbers. Beat
     * devices qualify with high at least 91 and low below 61; other devices with high at least 90
     * and low from 22 through 88. Without a DeviceInfo instance there is no check.
     */
    private void forceFirmwareUpdate() {
        if (DeviceInfo.getInstance() != null) {
            if (isReflexBeatDevice) {
                if (DeviceInfo.getInstance().getFirmwareHighVersion() >= 91 && DeviceInfo.getInstance().getFirmwareLowVersion() < 61) {
                    updateFirmware(isReflexBeatDevice);
                }
            } else {
                if (DeviceInfo.getInstance().getFirmwareHighVersion() >= 90 &&
                        DeviceInfo.getInstance().getFirmwareLowVersion() >= 22 && DeviceInfo.getInstance().getFirmwareLowVersion() < 89) {
                    updateFirmware(isReflexBeatDevice);
                }
            }

        }
    }

    /**
     * Shows the update dialog at most once per day: a saved FirmwareModel dated today and marked
     * as shown ends the call. After a band swap, the model is first replaced by an unshown one for
     * today, so a swapped band is asked again on the same day. A dialog that is already visible is
     * not rebuilt.
     */
    private void updateFirmware(boolean isReflexBeatDevice) {
        if (PreferenceUtils.loadValue(this, CloveCommonPreference.IS_FROM_SWAP_BAND, false)) {
            FirmwareModel firmwareModel = new FirmwareModel();
            firmwareModel.setDate(AppUtils.getTodayIsoDate());
            firmwareModel.setIsShown(false);
            AppUtils.saveFirmwareModel(HomeActivity.this, firmwareModel);
            PreferenceUtils.saveValue(this, CloveCommonPreference.IS_FROM_SWAP_BAND, false);
        }
        FirmwareModel firmwareModel = AppUtils.getFirmwareModel(HomeActivity.this);
        if (firmwareModel.getDate().equalsIgnoreCase(AppUtils.getTodayIsoDate()) && firmwareModel.getIsShown()) {
            return;
        }
        if (firmwareDialog != null && firmwareDialog.isShowing() && !isFinishing()) {
            return;
        }
        firmwareDialog = new Dialog(HomeActivity.this, R.style.GenericDialog);
        firmwareDialog.setContentView(R.layout.dialog_force_firmware_update);
        firmwareDialog.setCanceledOnTouchOutside(false);
        firmwareDialog.setCancelable(false);
        TextView title = firmwareDialog.findViewById(R.id.firmware_title);
        TextView update = firmwareDialog.findViewById(R.id.update);
        TextView skip = firmwareDialog.findViewById(R.id.skip);
        // Skip and Update both mark today's offer as shown, so neither button brings the dialog
        // back until the date changes.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareModel firmwareModel = new FirmwareModel();
                firmwareModel.setDate(AppUtils.getTodayIsoDate());
                firmwareModel.setIsShown(true);
                AppUtils.saveFirmwareModel(HomeActivity.this, firmwareModel);
                firmwareDialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareModel firmwareModel = new FirmwareModel();
                firmwareModel.setDate(AppUtils.getTodayIsoDate());
                firmwareModel.setIsShown(true);
                AppUtils.saveFirmwareModel(HomeActivity.this, firmwareModel);
                // Beat bands go to DFUBeatActivity. Other bands go to DFUActivity with the force
                // flag, and IS_DFU_STARTED is recorded before that screen starts.
                if (isReflexBeatDevice) {
                    startActivity(new Intent(HomeActivity.this, DFUBeatActivity.class));
                } else {
                    Intent dfuIntent = new Intent(HomeActivity.this, DFUActivity.class);
                    dfuIntent.putExtra("is_force_fw_update", true);
                    PreferenceUtils.saveValue(HomeActivity.this, CloveCommonPreference.IS_DFU_STARTED, true);
                    startActivity(dfuIntent);
                }

                firmwareDialog.dismiss();
            }
        });
        firmwareDialog.show();
    }

    /**
     * Asks the service to reconnect to baseDevice after five seconds; the service instance is
     * looked up only when the delay ends.
     */
    private void tryToReconnect() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainService.getInstance(HomeActivity.this).connect(baseDevice, true);
            }
        }, 5000);
    }

    /**
     * Each stored check-in without an address gets its own AsyncTaskGetAddress, which geocodes it,
     * updates the row and syncs it with the server.
     */
    private void checkCheckInAddressUpdatedOrNot() {
        ArrayList<TimeLineData> timeLineDataList = FitnessDbHelper.getInstance().getCheckInfoWithOutAddress();
        if (timeLineDataList != null) {
            for (TimeLineData timeLineData : timeLineDataList) {
                new AsyncTaskGetAddress(timeLineData).execute();
            }
        }
    }

    /**
     * Besides switching the watch icon, this enables the goal label and value views only while the
     * band is connected.
     */
    private void updateTextColorOnConnection(int connectionState) {
        bluetoothEnableBtn.setImageResource((connectionState == BluetoothProfile.STATE_CONNECTED) ? R.drawable.watch_connected : R.drawable.watch_disconnected);
        mGoalPercentage.setEnabled((connectionState == BluetoothProfile.STATE_CONNECTED));
        goalTextView.setEnabled((connectionState == BluetoothProfile.STATE_CONNECTED));
    }

    /**
     * Releases what onCreate and the sync flow set up: the receiver, the heart-rate task and the
     * spinner timer. It also re-enables the service's connection retry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainService.setShouldRetryConnection(true);

        try {
            if (mReceiver != null)
                this.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException exception) {
            Log.i("", "broadcastReceiver is already unregistered");
            mReceiver = null;
        }
        if (latestHeartRateDataAsync != null) {
            latestHeartRateDataAsync.cancel(true);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds the yyyy-MM-dd key used for today's database rows, with the default calendar and time
     * zone. Calendar months start at 0, hence the +1: month index 2 prints as "03".
     */
    public String currentDayString() {
        Calendar now = Calendar.getInstance();

        return String.format("%04d", now.get(Calendar.YEAR)) + "-"
                + String.format("%02d", (now.get(Calendar.MONTH) + 1)) + "-"
                + String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the STEPS label and the step count and returns the integer percentage as text. A
     * target of 0 is treated as 10000. For example, 2500 steps of 8000 gives 2500 × 100 / 8000 =
     * 31. With no data or zero steps it returns "0" and leaves the value text unchanged.
     */
    private String getProgressPercentage(FitnessData fitnessData, int target) {
        if (target == 0) {
            target = 10000;
        }
        goalTextView.setText("STEPS");
        mGoalPercentage.setVisibility(View.VISIBLE);
        lineDivider.setVisibility(View.VISIBLE);
        if (fitnessData != null && fitnessData.getSteps() > 0) {
            try {
                int steps = fitnessData.getSteps();
                int progress = (steps * 100 / target);
                mGoalPercentage.setText(steps + "");
                return String.valueOf(progress);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * Shown when no row for today is loaded: labels read STEPS with 0, and the totals read 0 with
     * their units.
     */
    private void updateFitnessDataWithZeroValue() {
        goalTextView.setText("STEPS");
        mGoalPercentage.setText("0");
        mGoalPercentage.setVisibility(View.VISIBLE);
        lineDivider.setVisibility(View.VISIBLE);
        mSteps.setText("0 Steps");
        mCalories.setText("0 Cal");
        mDistance.setText("0 Km");
    }

    /**
     * Registers on the bus first so events raised while connecting reach the subscribers. It
     * auto-connects without retry when Bluetooth is on and the band is disconnected, then starts
     * heart-rate polling, which onStop stops.
     */
    @Override
    public void onStart() {
        BusProvider.getInstance().getBus().register(this);
        if (MainService.getInstance(this) != null) {
            int connState = MainService.getInstance(this).getConnectionState();
            if (isBluetoothEnabled() && connState == BluetoothProfile.STATE_DISCONNECTED) {
                connectToDevice(false);
            }
        }
        updateGoogleFit();
        super.onStart();
        AppPreferenceHelper.onHomeScreenStarted(this);
        startRepeatingTask();
    }

    /**
     * Main-looper handler that carries the heart-rate polling runnable between onStart and onStop.
     */
    private Handler mHeartRateHandler = new Handler();
    /**
     * Compares the current time with the time of the last reading the adapter holds. Past 30
     * seconds, the last live value and time seen by onCurrentHeartRateObtained are saved to
     * preferences and the heart-rate row is redrawn; a reading 45 s old gives 45 > 30. Either way,
     * the task then reposts itself 31 s later.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            long diff = System.currentTimeMillis() - reflexFeaturesAdapter.CurrentHeartTimeinMillis;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            if (seconds > 30) {


                if (lastHRLiveValue != null) {
                    PreferenceUtils.saveValue(HomeActivity.this, CloveCommonPreference.LAST_NON_ZERO_HR_VALUE, lastHRLiveValue);
                }
                if (latestHRLiveTimeinMillis != 0) {
                    PreferenceUtils.saveValue(HomeActivity.this, CloveCommonPreference.LATEST_HR_TIME_IN_MILLIS, latestHRLiveTimeinMillis);
                }
                int position = reflexFeaturesAdapter.getHRItemPosition();
                reflexFeaturesAdapter.notifyItemChanged(position);
            }
            mHeartRateHandler.postDelayed(mHandlerTask, 31000);
        }
    };

    /**
     * Runs the task once on the calling thread; its repost keeps the chain going from there.
     */
    void startRepeatingTask() {
        mHandlerTask.run();
    }

    /**
     * removeCallbacks drops every pending post of mHandlerTask, which ends the chain until
     * startRepeatingTask runs again.
     */
    void stopRepeatingTask() {

        if (mHeartRateHandler != null) {
            mHeartRateHandler.removeCallbacks(mHandlerTask);
        }

    }


    /**
     * Built with Handler's no-argument constructor during field initialisation, so it is bound to
     * the main thread's looper. That is why the worker thread in onCreate can safely trigger a UI
     * update through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == FETCH_DATA_COMPLETE) {
                updateUI(true);
            }

        }
    };


    /**
     * Receives the actions added by getFilters on the main thread. Connection changes, day-data
     * flushes and sync status come from MainService; adapter on/off comes from the platform. One
     * intent can pass through more than one of the branches below.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a connection change, a connect logs the event, holds the band button for a while
            // and shows the sync dialog. A disconnect re-enables the button and redraws from the
            // database. In both cases the icon and the goal views follow the new state.
            if (action.equals(MainService.ACTION_CONNECTE_CHANGE)) {
                int state = intent.getIntExtra(MainService.EXTRA_CONNECTION_STATE, 0);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "Device Connected...");
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.BT_STATUS, "connected",
                            "home screen", "dialog");
                    // After a connect, the band button stays disabled for 25 seconds.
                    bluetoothEnableBtn.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothEnableBtn.setEnabled(true);
                        }
                    }, 25000);
                    /**
                     * As we are only showing manual progress animation sync within the
                     * app only when counter is not running
                     */
                    if (!mIsCounterRunning) {
                        showProgressDialog(syncDataMessage);
                    }
                } else {
                    Log.i(TAG, "Device Disconnected...");
                    bluetoothEnableBtn.setEnabled(true);
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.BT_STATUS, "disconnected",
                            "home screen", "dialog");
                    updateUI(true);
                }
                updateTextColorOnConnection(state);
            } else if (action.equals(MainService.ACTION_DAY_DATA_UPDATE)) {
                // Day-data broadcasts update the in-memory totals and the text views without
                // touching the database. The next database-based refresh replaces these values.
                Log.i(TAG, "Data Update Now: fetching the db and saving the data");
                /**
                 * Updating Flush data to UI
                 */
                getUpdatedData(intent);
                updateUIFromLiveData();

            }
            // Sync status values from MainService. 0 with the band connected redraws, runs the
            // firmware check, turns on automatic heart rate when allowed, and writes settings if
            // they are not yet applied. 1 starts the spinner and shows the sync dialog when
            // connected, or otherwise redraws. 2 and 3 redraw without a flip and re-enable the
            // band button.
            if (action.equals(MainService.SYNC_STATUS_UPDATE)) {
                switch (intent.getIntExtra(MainService.EXTRA_SYNC_STATE, -1)) {
                    case 0:
                        if (MainService.getInstance(HomeActivity.this) != null) {
                            int connectionState = MainService.getInstance(HomeActivity.this).getConnectionState();
                            int state = MainService.getInstance(HomeActivity.this).getSyncStatusUpdate();
                            Log.i(TAG, "Resume Sync state: " + state);
                            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                                if (state == 0) {
                                    shouldDisplayFlip = true;
                                    checkDataAndUpdateUi(true);
                                    forceFirmwareUpdate();
                                    checkAndEnableAutoHR();
                                    boolean settingSaved = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.SETTINGS_APPLY_TO_DEVICE, false);
                                    if (!settingSaved) {
                                        Log.i(TAG, "syncDeviceSettings ======= ");
                                        ReflexUtils.syncDeviceSettings(HomeActivity.this);
                                    }
                                }
                            }
                            updateTextColorOnConnection(connectionState);
                        }
                        break;
                    case 2:
                        updateUI(false);
                        bluetoothEnableBtn.setEnabled(true);
                        break;
                    case 1:
                        Log.i(TAG, "UI update: Syncing...");
                        startTimer();

                        if (MainService.getInstance(HomeActivity.this) != null && MainService.getInstance(HomeActivity.this).getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                            /**
                             * As we are only showing manual progress animation sync within the
                             * app only when counter is not running
                             */
                            if (!mIsCounterRunning) {
                                showProgressDialog(syncDataMessage);
                            }
                        } else {
                            updateUI(false);
                        }
                        break;
                    case 3:
                        updateUI(false);
                        bluetoothEnableBtn.setEnabled(true);
                        break;
                }
            }

            // Read for every action. Intents without the adapter's EXTRA_STATE give -1 and match
            // no case, so this switch acts only on intents that carry that extra.
            int stateChange = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, -1);

            Log.i(TAG, "STATE: " + stateChange);
            switch (stateChange) {
                // Bluetooth turned off: show disconnected and redraw, without a flip, from
                // whatever data is loaded.
                case BluetoothAdapter.STATE_OFF:
                    Log.i(TAG, "STATE_OFF");
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.BT_STATUS, "BT OFF",
                            "home screen", "dialog");
                    updateTextColorOnConnection(BluetoothProfile.STATE_DISCONNECTED);
                    checkDataAndUpdateUi(false);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                // Bluetooth turned on: connect with retry, unless the user disconnected by hand,
                // which connectToDevice checks itself.
                case BluetoothAdapter.STATE_ON:
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.BT_STATUS, "BT ON",
                            "home screen", "dialog");
                    Log.i(TAG, "STATE_ON");
                    if (isBluetoothEnabled()) {
                        connectToDevice(true);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
            }
        }

    };


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Writes the in-memory day data to the database only when both it and a stored row for today
     * exist. The stored row's time log is copied over first, then the row is updated, or inserted
     * if none exists for that date.
     */
    public void insertTodayDataToDb() {
        FitnessData fitnessData1 = FitnessDbHelper.getInstance().getParticularDateData(UtilTools.currentDayString(), "WALK");
        if (fitnessDayData != null) {
            if (fitnessData1 != null) {
                fitnessDayData.setTimeLog(fitnessData1.getTimeLog());
                if (FitnessDbHelper.getInstance().isFitnessDataExist(fitnessDayData.getDate()))
                    FitnessDbHelper.getInstance().updateFitnessData(fitnessDayData, false);
                else
                    FitnessDbHelper.getInstance().insertFitnessData(fitnessDayData, false);
            }
        }
    }

    /**
     * Handles the dashboard's taps. Several overlays act as one-time hints: the first tap shows
     * the hint, and later taps perform the action.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Requires a completed data sync. The first tap shows the fitness overlay and records
            // it; later taps save today's data and open the fitness screen.
            case R.id.data_layout:
                boolean isAvailable = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.DATA_SYNCED, false);
                if (isAvailable) {
                    if (!PreferenceUtils.loadBoolean(HomeActivity.this, getString(R.string.overlay), false)) {
                        PreferenceUtils.saveBoolean(this, getString(R.string.overlay), true);
                        mFitnessOverlay.setVisibility(View.VISIBLE);
                    } else {
                        insertTodayDataToDb();
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to fitness screen",
                                "home screen", "activity");
                        ReflexNavigator.navigateToFitnessActivity(HomeActivity.this);
                    }
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.u_cant_move_forward));
                }

                break;
            // Tapping the Fit icon marks it as used, so updateGoogleFit hides it. It then either
            // opens the Fit connect screen or, if Fit is already connected, clears the connected
            // flag. In both cases the repeating Fit sync is scheduled.
            case R.id.fit_connect:
                AppPreferenceHelper.setFirstTimeFitConnected(this, true);
                updateGoogleFit();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "google fit from dashboard",
                        "home screen", "activity");
                if (!AppPreferenceHelper.isFitConnected(this))
                    startActivity(new Intent(this, GoogleFitConnectActivity.class));
                else
                    AppPreferenceHelper.setFitConnected(HomeActivity.this, false);
                GoogleFitSyncService.scheduleRepeat(this);
                break;

            // The first tap shows the share overlay; later taps go through the storage permission
            // check before sharing.
            case R.id.share_iv:

                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to screen",
                        "home screen", "activity");
                if (!PreferenceUtils.loadBoolean(HomeActivity.this, getString(R.string.share_overlay), false)) {
                    PreferenceUtils.saveBoolean(this, getString(R.string.share_overlay), true);
                    mShareOverlay.setVisibility(View.VISIBLE);
                } else {
                    requestStoragePermisson();
                }

                break;

            case R.id.fitness_buddies_overlay_button:
                mFitnessBuddiesOverlay.setVisibility(View.GONE);
                ReflexNavigator.navigateToFitnessBuddies(HomeActivity.this);
                break;

            case R.id.fitness_overlay_button:
                mFitnessOverlay.setVisibility(View.GONE);
                ReflexNavigator.navigateToFitnessActivity(HomeActivity.this);
                break;

            case R.id.pull_to_refresh_overlay_button:
                AppPreferenceHelper.setPullRefreshHelpShown(HomeActivity.this, true);
                mPullToRefreshOverlay.setVisibility(View.GONE);
                break;

            case R.id.bt_help_overlay_button:
                AppPreferenceHelper.setBtHelpShown(HomeActivity.this, true);
                mBtOverlay.setVisibility(View.GONE);
                break;
            case R.id.share_overlay_button:
                mShareOverlay.setVisibility(View.GONE);
                onShareClick();
                break;

            // The first tap only shows the Bluetooth help overlay, whose button stores the shown
            // flag. Later taps resolve the device and, with Bluetooth on, offer to disconnect when
            // connected, or start the spinner, clear the manual-disconnect flag and connect when
            // disconnected. With Bluetooth off it asks the system to enable it, using request code
            // 5000.
            case R.id.dashboard_enable_bt:
                if (AppPreferenceHelper.isBtHelpShown(HomeActivity.this)) {
                    mBtOverlay.setVisibility(View.GONE);
                } else {
                    mBtOverlay.setVisibility(View.VISIBLE);
                    return;
                }
                initBaseDevice();
                if (isBluetoothEnabled() && MainService.getInstance(HomeActivity.this) != null) {
                    int connectionState = MainService.getInstance(HomeActivity.this).getConnectionState();
                    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                        showConfirmDialog(getString(R.string.disconnect_msg));
                    } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        try {
                            startTimer();
                            PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.DISCONNECTED_STATE, false);
                            connectToDevice(true);
                        } catch (Exception e) {
                            updateUI(false);
                            AppUtils.showLongToast(HomeActivity.this, getString(R.string.failure));
                        }
                    }
                } else {

                    updateUI(false);
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.bt_disabled));
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 5000);
                }
                break;
        }
    }

    /**
     * Builds the share payload from the visible header and totals. The step count is the text
     * before the first space, so "4321 Steps" gives "4321"; calories and distance are passed with
     * their unit text.
     */
    private void onShareClick() {
        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(HomeActivity.this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(HomeActivity.this).getDpUrl());
        shareData.setTarget(PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000));
        shareData.setData(String.valueOf(mSteps.getText().toString().split(" ")[0]));
        shareData.setCal(mCalories.getText().toString());
        shareData.setDistance(mDistance.getText().toString());
        shareData.setGraphType("daily");
        shareData.setDate(mDateTextView.getText().toString());
        ReflexNavigator.navigateToShareScreen(HomeActivity.this, shareData, "walk");
    }

    /**
     * Either centres the view in its parent, or places it vertically centred, 20 dp to the right
     * of the toolbar back icon.
     */
    private void changeLayoutParam(View view, boolean flag) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (flag)
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
        else {
            p.setMargins(AppUtils.dpToPixels(this, 20), 0, 0, 0);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            p.addRule(RelativeLayout.RIGHT_OF, R.id.toolbar_back_iv);
        }
        view.setLayoutParams(p);
    }

    /**
     * This is for Disconnecting
     *
     * @param message
     */
    public void showConfirmDialog(String message) {
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OPEN, "BT CONNECT/DISCONNECT",
                "home screen", "dialog");
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        TextView btn_confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.cancel);
        msg.setText(message);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A manual disconnect is recorded first. connectToDevice then skips automatic
                // reconnection until the user connects again from the band button.
                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.DISCONNECTED_STATE, true);
                try {

                    if (MainService.getInstance(HomeActivity.this).getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        initBaseDevice();
                        // A device with a MAC address is disconnected only when Bluetooth is on.
                        // Without a MAC, the screen redraws and the connected icon stays.
                        if (!TextUtils.isEmpty(baseDevice.getMac())) {
                            if (isBluetoothEnabled()) {
                                MainService.getInstance(HomeActivity.this).cancelLeScan();
                                MainService.getInstance(HomeActivity.this).disconnectDevice(baseDevice);
                                updateUI(false);
                                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.BT_STATUS, "disconnected",
                                        "home screen", "dialog");
                                updateTextColorOnConnection(BluetoothProfile.STATE_DISCONNECTED);
                            }
                        } else {
                            updateUI(false);
                            updateTextColorOnConnection(BluetoothProfile.STATE_CONNECTED);
                        }
                    } else {
                        updateTextColorOnConnection(BluetoothProfile.STATE_DISCONNECTED);

                    }
                } catch (Exception e) {
                    Log.i(TAG, "Disconnection request failure due to :" + e.getMessage());
                    updateUI(false);
                    AppUtils.showLongToast(HomeActivity.this, "Disconnection Failed! Try Again");

                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Waits for the share layout's next layout pass, hands it to ScreenshotHelper for the share
     * screen, and removes the listener so it runs once. Twenty milliseconds later it restores the
     * normal toolbar, drawer and header.
     */
    private void initializeScreenshot() {
        shareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                new ScreenshotHelper().shareViewScreenshot(HomeActivity.this, ShareScreenActivity.class, shareLayout);
                shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShareIcon.setVisibility(View.VISIBLE);
                        mConnectFit.setVisibility(View.GONE);
                        hideToolBarBackArrow();
                        setupToolBar(mToolbar);
                        initDrawer();
                        mDrawerLayout.addDrawerListener(mDrawerToggle);
                        mDrawerToggle.syncState();
                        changeLayoutParam(toolbarImage, false);
                        mUserInfoShareLayout.setVisibility(View.GONE);
                        bluetoothEnableBtn.setVisibility(View.VISIBLE);
                    }
                }, 20);

            }
        });
    }

    /**
     * Redraws the labels from the in-memory fitnessDayData set by a live broadcast, without
     * reading the database.
     */
    private void updateUIFromLiveData() {
        Log.i(TAG, "update ui from live data");
        int target = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        if (fitnessDayData != null) {
            int steps = fitnessDayData.getSteps();
            int dbTarget = fitnessDayData.getTarget();
            if (steps >= 0) {

                // Either branch passes the preference target, because the else branch runs only
                // when the two values are equal.
                if (dbTarget != target) {
                    getProgressPercentage(fitnessDayData, target);
                } else {
                    getProgressPercentage(fitnessDayData, dbTarget);
                }
                Log.i(TAG, "Steps: " + steps + ", Calories: " + fitnessDayData.getCalories());


                mSteps.setText(steps + " Steps");
                mCalories.setText(fitnessDayData.getCalories() + " Cal");
                // The "Km" or "km " suffix depends on the length of the plain double text: 12.345
                // has six characters and gets "Km", while 1.5 has three and gets "km ". Both print
                // two decimals, for example "1.50".
                if (String.valueOf(fitnessDayData.getKiloMeters()).length() > 4) {
                    mDistance.setText(String.format("%.2f", fitnessDayData.getKiloMeters()) + " Km");
                } else {
                    mDistance.setText(String.format("%.2f", fitnessDayData.getKiloMeters()) + " km ");
                }

            }

        }
    }

    /**
     * Reloads today's row from the database and redraws steps, calories and distance, using the
     * HTML string resources for the last two. Unless shouldFlip is false, it ends by flipping the
     * card.
     */
    private void updateUI(boolean shouldFlip) {
        Log.i(TAG, "update ui");
        int target = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);
        fitnessDayData = FitnessDbHelper.getInstance().getFitnessDataByDate(currentDayString(), "WALK");
        if (fitnessDayData != null) {
            int steps = fitnessDayData.getSteps();
            int dbTarget = fitnessDayData.getTarget();
            if (steps >= 0) {

                if (dbTarget != target) {
                    getProgressPercentage(fitnessDayData, target);
                } else {
                    getProgressPercentage(fitnessDayData, dbTarget);
                }
                Log.i(TAG, "Steps: " + steps + ", Calories: " + fitnessDayData.getCalories());


                mSteps.setText(steps + " Steps");
                /**
                 * Setting html value to cal and dist field
                 */
                mCalories.setText(Html.fromHtml(String.format(getString(R.string.cal_spannable), String.valueOf(fitnessDayData.getCalories()))), TextView.BufferType.SPANNABLE);
                // A stored distance of zero is replaced by an estimate from the steps and the
                // saved user height through AppUtils.formatScaledFloat. The result is multiplied
                // by 0.001 and printed with two decimals, so 3200 becomes "3.20".
                if (fitnessDayData.getKiloMeters() == 0.0) {
                    double value = Double.parseDouble(AppUtils.formatScaledFloat(steps, Float.parseFloat(PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.USER_HEIGHT, ""))));
                    String strDistance = "" + new DecimalFormat("0.00").format(value * .001d);
                    mDistance.setText(Html.fromHtml(String.format(getString(R.string.dist_spannable), strDistance)), TextView.BufferType.SPANNABLE);
                } else {
                    String meterDist = "";
                    // A stored distance prints with two decimals and is cut to four characters
                    // when its plain text is longer than four: 12.345 becomes "12.35" and then
                    // "12.3".
                    if (String.valueOf(fitnessDayData.getKiloMeters()).length() > 4) {
                        meterDist = String.format("%.2f", fitnessDayData.getKiloMeters()).substring(0, 4);
                    } else {
                        meterDist = String.format("%.2f", fitnessDayData.getKiloMeters());
                    }
                    mDistance.setText(Html.fromHtml(String.format(getString(R.string.dist_spannable), meterDist)), TextView.BufferType.SPANNABLE);
                }

            }
            // The card flips only when requested and a row exists. With no row for today, the
            // screen is left unchanged.
            if (shouldFlip)
                flipCard();
        }
    }


    /**
     * Writes the integer goal percentage and sets the label to "Goal". checkAndChange compares
     * ignoring case, so this label also stops the spinner. Zero steps leaves the percentage text
     * unchanged.
     */
    private void updateGoalPercentage() {
        int target = PreferenceUtils.loadValue(HomeActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        fitnessDayData = FitnessDbHelper.getInstance().getFitnessDataByDate(currentDayString(), "WALK");
        if (fitnessDayData != null) {
            int steps = fitnessDayData.getSteps();
            int dbTarget = fitnessDayData.getTarget();
            if (steps >= 0) {

                if (dbTarget != target) {
                    if (fitnessDayData.getSteps() > 0) {
                        try {
                            int progress = (fitnessDayData.getSteps() * 100 / target);
                            mGoalPercentage.setText(progress + "%");
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (fitnessDayData.getSteps() > 0) {
                        try {
                            int progress = (fitnessDayData.getSteps() * 100 / dbTarget);
                            mGoalPercentage.setText(progress + "%");
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }
                goalTextView.setText("Goal");
            }
        }
    }

    /**
     * Geocodes one check-in off the main thread, then, on the main thread, stores the result and
     * sends the check-in to the server.
     */
    class AsyncTaskGetAddress extends AsyncTask<Double, String, String[]> {
        TimeLineData timeLineData;
        private String[] resp;

        public AsyncTaskGetAddress(TimeLineData timeLineData) {
            this.timeLineData = timeLineData;
        }

        @Override
        protected String[] doInBackground(Double... params) {
            resp = getCompleteAddressString(Double.parseDouble(timeLineData.getLatitude()), Double.parseDouble(timeLineData.getLongitude()));
            return resp;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Index 0 of the result is the locality and index 1 the full address, as returned by
            // getCompleteAddressString.
            timeLineData.setLocality(result[0]);
            timeLineData.setAddress(result[1]);
            List<CardItemsBean> cardItemsBeanList = new ArrayList<>();
            FitnessDbHelper.getInstance().updateCheckInLocatility(timeLineData);
            CardItemsBean cardItemsBean = CardItemsBean.getInstanceFrom(timeLineData, HomeActivity.this);
            cardItemsBeanList.add(cardItemsBean);
            CardItemUploadBean timeLineCardUploadBean = new CardItemUploadBean();
            timeLineCardUploadBean.setTimelineLogs(cardItemsBeanList);
            ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
            // A check-in without a server log id is created on the server; one that has an id is
            // updated in place.
            if (AppUtils.isStringEmpty(timeLineData.getLogId())) {
                Call<TimelineCardSaveResponse> apiCall = apiService.saveTimelineCard(ApiClient.getInstance().getHeaders(), timeLineCardUploadBean);

                apiCall.enqueue(new Callback<TimelineCardSaveResponse>() {
                    @Override
                    public void onResponse(Call<TimelineCardSaveResponse> call, Response<TimelineCardSaveResponse> response) {
                        TimelineCardSaveResponse cardsResponse = response.body();
                        if (cardsResponse != null) {
                            // The log ids from the server are written back to the rows that match
                            // each card's logged date.
                            for (CardItemsBean card : cardsResponse.getData()) {
                                FitnessDbHelper.getInstance().updateLogIdForTimeline(card.getLogId(), DateFormatter.formatLoggedDate(card.getLoggedDate()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TimelineCardSaveResponse> call, Throwable t) {

                    }
                });
            } else {
                Call<JSONObject> apiCall = apiService.updateTimelineCard(ApiClient.getInstance().getHeaders(), cardItemsBean, timeLineData.getLogId());
                apiCall.enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {

                    }
                });

            }

        }
    }

    /**
     * Loads the newest stored heart-rate reading in the background and redraws the heart-rate row
     * on the main thread.
     */
    public class GetLatestHeartRateDataAsync extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... voids) {
            getLatestHeartRateValue();
            return null;
        }

        @Override
        protected void onPostExecute(String object) {
            super.onPostExecute(object);
            int position = reflexFeaturesAdapter.getHRItemPosition();
            reflexFeaturesAdapter.notifyItemChanged(position);

        }

    }

    @Subscribe
    public void ValueSync(SyncBluetoothData syncData) {
        Log.i(TAG, "value sync");
    }

    /**
     * Cheer notifications refresh the counts on the cards.
     */
    @Subscribe
    public void onCheerNotificationUpdated(FitnessCheerEvent fitnessCheerEvent) {
        updateMessageCount();
    }

    /**
     * Both this method and onSwapSyncData subscribe to UpdateEvent, so a single event refetches
     * the goals, syncs the goal and shows the sync dialog.
     */
    @Subscribe
    public void swapBand(UpdateEvent updateEvent) {
        getFitnessGoalList();
        ReflexUtils.syncFitnessGoal(this);
    }

    /**
     * A new badge redraws all cards.
     */
    @Subscribe
    public void syncLatestBadge(MyBadgesModel myBadgesModel) {
        if (reflexFeaturesAdapter != null)
            reflexFeaturesAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws all cards so the counts the adapter displays are refreshed. Before initViews has
     * created the adapter, this does nothing.
     */
    private void updateMessageCount() {
        AppPreferenceHelper.getFitnessCheerCount(this);
        AppPreferenceHelper.getAcceptedFitnessClovers(this);
        if (reflexFeaturesAdapter != null)
            reflexFeaturesAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onFitnessCloversCountUpdated(FitnessAcceptedCloversGoalData fitnessAcceptedCloversGoalData) {
        updateMessageCount();
    }

    @Subscribe
    public void onCloversLogUpdated(ArrayList<FitnessCloverData> acceptedCloverDataList) {
        updateMessageCount();
    }

    /**
     * An event carrying fitness data reloads today's row, re-enables the band button, redraws with
     * a flip and marks the data as updated. An event without data redraws from the database
     * without a flip.
     */
    @Subscribe
    public void onDataUpdate(ReflexDataEvent reflexDataEvent) {
        if (reflexDataEvent != null) {
            if (reflexDataEvent.getFitnessData() != null) {
                Log.i(TAG, " on Data update " + reflexDataEvent.getFitnessData().getDate());
                FitnessDbHelper fitnessDbHelper = FitnessDbHelper.getInstance();
                if (fitnessDbHelper != null) {
                    fitnessDayData = fitnessDbHelper.getParticularDateData(currentDayString(), "WALK");
                    bluetoothEnableBtn.setEnabled(true);
                    updateUI(true);
                    AppPreferenceHelper.setFitnessDataUpdated(this, true);
                }
                return;
            }
        }
        Log.i(TAG, "No data to update");
        updateUI(false);
    }

    /**
     * Shows the sync dialog when a band swap sync starts, unless the counter flag holds it back.
     */
    @Subscribe
    public void onSwapSyncData(UpdateEvent updateEvent) {
        if (!mIsCounterRunning) {
            showProgressDialog(syncDataMessage);
        }
    }

    /**
     * Non-cancellable dialog for an expired session, reached through the AuthFailureError posts in
     * the goal requests.
     */
    @Subscribe
    public void onSessionExpired(VolleyError volleyError) {
        final Dialog dialog = new Dialog(HomeActivity.this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.generic_ok_dialog);
        TextView txt = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_desc);
        TextView ok = (TextView) dialog.findViewById(R.id.action_ok);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        txt.setText(R.string.session_expired);
        tv.setText(getString(R.string.session_expired_message));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK logs the user out: it clears all preferences, closes and deletes the fitness
                // database, disconnects the band, resets the login flags and token, and returns to
                // the splash screen with the activities above it cleared.
                PreferenceUtils.clearAll(getApplicationContext());
                FitnessDbHelper.getInstance().close();
                initBaseDevice();
                if (baseDevice != null && MainService.getInstance(HomeActivity.this) != null) {
                    MainService.getInstance(HomeActivity.this).disconnectDevice(baseDevice);
                }
                AppPreferenceHelper.setLoggedIn(HomeActivity.this, false);
                AppPreferenceHelper.setSignupDone(HomeActivity.this, false);
                AppPreferenceHelper.saveAuthToken(HomeActivity.this, "");
                getApplicationContext().deleteDatabase("ReflexFitnessDataManager");
                Intent startSplashintent = new Intent(HomeActivity.this, SplashActivity.class);
                startSplashintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startSplashintent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Connects only when the user has not disconnected by hand, the service exists, a device is
     * known, the band is disconnected, and no sync is running (status 1). A device without a name
     * gets an error toast and a redraw instead.
     */
    protected void connectToDevice(boolean shouldRetryOnFailure) {
        boolean manuallyDisconnected = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.DISCONNECTED_STATE, false);
        Log.i(TAG, "Connect To Device, Manual State : " + manuallyDisconnected);
        if (!manuallyDisconnected) {
            initBaseDevice();
            if (MainService.getInstance(this) != null && baseDevice != null
                    && MainService.getInstance(this).getConnectionState() == BluetoothProfile.STATE_DISCONNECTED
                    && MainService.getInstance(this).getSyncStatusUpdate() != 1) {
                Log.i(TAG, "Connect To Device, State: " + BluetoothProfile.STATE_DISCONNECTED + ", Base Device: " + baseDevice);
                if (baseDevice != null && baseDevice.getName() != null) {
                    Log.i(TAG, "Connect To Device, Trying to connect: " + BluetoothProfile.STATE_DISCONNECTED + ", Base Device: " + baseDevice);
                    if (MainService.getInstance(this) != null) {

                        try {
                            if (!mIsCounterRunning) {
                                showProgressDialog(connectingMessage);
                            }
                            // With retry, the service's retry flag is raised for the duration of
                            // retryOnConnectionFailure and lowered afterwards; a direct connect
                            // also lowers it. In both cases the 25-second post raises it again,
                            // re-enables the button, refreshes the firmware badge in the menu and
                            // redraws.
                            if (shouldRetryOnFailure) {
                                MainService.setShouldRetryConnection(true);
                                MainService.getInstance(this).retryOnConnectionFailure(baseDevice);
                                MainService.setShouldRetryConnection(false);
                            } else {
                                MainService.getInstance(this).connect(baseDevice, true);
                                MainService.setShouldRetryConnection(false);
                            }
                            bluetoothEnableBtn.setEnabled(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bluetoothEnableBtn.setEnabled(true);
                                    if (naviMenuArrayAdapter != null) {
                                        naviMenuArrayAdapter.setFirmwareUpdateAvailable(isFirmwareUpdateAvailable());
                                        naviMenuArrayAdapter.notifyDataSetChanged();
                                    }
                                    updateUI(false);
                                    MainService.setShouldRetryConnection(true);
                                }
                            }, 25000);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception in connecting the device, " + e.getMessage());
                            updateUI(false);
                        }
                    }
                    // Once an attempt has been made, the manual-disconnect flag is cleared.
                    PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.DISCONNECTED_STATE, false);
                } else {
                    updateWhenConnectionError("Device unidentified!");
                }
            }
        }
    }

    /**
     * Resets the service's vibrate setting and loads baseDevice from its saved JSON only when it
     * is not already set, so a device passed in through the intent is kept.
     */
    private void initBaseDevice() {
        if (MainService.getInstance(HomeActivity.this) != null) {
            MainService.getInstance(HomeActivity.this).setVibrateTimeAndShowHook(0, false);
        }
        if (baseDevice == null) {
            baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        }
    }

    /**
     * Redraws from what is loaded and reports the error as a long toast.
     */
    private void updateWhenConnectionError(String errorMessage) {
        checkDataAndUpdateUi(false);
        AppUtils.showLongToast(HomeActivity.this, errorMessage);
    }

    /**
     * Without data loaded, the zero placeholders are shown; otherwise the data is redrawn from the
     * database.
     */
    private void checkDataAndUpdateUi(boolean shouldFlip) {
        if (fitnessDayData == null) {
            updateFitnessDataWithZeroValue();
        } else {
            updateUI(shouldFlip);
        }
    }

    /**
     * Result 1000 for request 1000 redraws, request 3000 reconnects, and an OK result for request
     * 1 (REQUEST_OAUTH_REQUEST_CODE) marks Google Fit as connected and starts its data insert and
     * read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000
                && resultCode == 1000
        ) {
            updateUI(false);
        } else if (requestCode == 3000
                && requestCode == 3000
        ) {
            connectToDevice(false);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            AppPreferenceHelper.setFitConnected(this, true);
            AppPreferenceHelper.setFirstTimeFitConnected(this, true);
            GoogleFitDataManager googleFitDataManager = new GoogleFitDataManager(this);
            googleFitDataManager.insertAndReadData();
        }
    }

    /**
     * The band-settings, IOT and device-name presenter callbacks only log their results.
     */
    @Override
    public void getBandSettingsSuccess(int statusCode, String success) {

        Log.d("data", success);
    }

    @Override
    public void getBandSettingsError(int statusCode, String error) {
        Log.d("data", error);
    }

    @Override
    public void iotDeviceSuccess(int statusCode, String success) {
        Log.d("json", "success " + success);
    }

    @Override
    public void iotDeviceError(int statusCode, String error) {
        Log.d("json", "error " + error);
    }

    @Override
    public void updateDeviceNameSuccess(int statusCode, String success) {
        Log.d("json", "deviceNameUpdate " + success);
    }

    @Override
    public void updateDeviceNameError(int statusCode, String error) {
        Log.e("json", "deviceNameUpdate " + error);
    }

    /**
     * With device data from the server, either builds an IOT description from it, when none is
     * saved locally, or reuses the saved one, and sends it as a name update for the user's device
     * id.
     */
    @Override
    public void getListOfDevicesSuccess(int statusCode, DeviceModel.DataBean success) {
        if (success != null) {
            JSONObject jsonObject = new JSONObject();
            if (ReflexUtils.getIotDevice(this) == null || ReflexUtils.getIotDevice(this).length() == 0) {
                try {
                    jsonObject.put("btMacAddress", success.getBtMacAddress());
                    jsonObject.put("customerId", success.getCustomerId());
                    String serialName = "";
                    String displayName = "";
                    if (success.getBtMacAddress() != null) {
                        // The serial is the MAC address without colons, so "AA:BB:CC" becomes
                        // "AABBCC". The display name is the device name, "_" and that serial, and
                        // it stays empty when there is no device name.
                        serialName = success.getBtMacAddress().replaceAll(":", "");
                    }
                    if (success.getDeviceName() != null) {
                        displayName = success.getDeviceName() + "_" + serialName;
                    }
                    Log.d("displayname", "deviceAgent: " + displayName);
                    jsonObject.put("deviceName", displayName);
                    jsonObject.put("firmwareVersion", success.getFirmwareVersion());
                    // Only the model number's part before the first underscore is kept.
                    jsonObject.put("modelNumber", success.getModelNumber() != null ? success.getModelNumber().split("_")[0] : "");
                    jsonObject.put("hardwareVersion", "");
                    jsonObject.put("serialNumber", displayName);
                    jsonObject.put("manufactureDate", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                jsonObject = ReflexUtils.getIotDevice(this);
            }
            updateDeviceNamePresenter.updateDeviceName(success.getUserDeviceId(), jsonObject);
        } else {
            // A null list answer registers the locally saved IOT device instead.
            iotPresenter = new IOTDevicePresenterImpl(this, this);
            iotPresenter.iotDeviceAPI(ReflexUtils.getIotDevice(this));
        }
    }

    @Override
    public void getListOfDevicesError(int statusCode, String error) {
        Log.e("json", "list of device " + error);
    }

    /**
     * Shows a stored survey with one button per option, up to three, and counts each showing so
     * onCreate can stop offering it after five.
     */
    private void showSurveyDialog() {

        String surveyJson = AppPreferenceHelper.getSurvey(this);
        if (surveyJson != null && !surveyJson.isEmpty()) {
            AppPreferenceHelper.saveSurveyShownCount(this, AppPreferenceHelper.getSurveyShownCount(this) + 1);

            final SurveyModel surveyModel = new Gson().fromJson(surveyJson, SurveyModel.class);
            if (surveyModel != null) {
                // Clears the notification with id 0 when the dialog opens, and again after an
                // answer.
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(0);
                final Dialog dialog = new Dialog(HomeActivity.this, R.style.GenericDialog);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.push_notification_dialog);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                TextView tvquestion = (TextView) dialog.findViewById(R.id.question);
                TextView yesButton = (TextView) dialog.findViewById(R.id.yes_button);
                TextView noButton = (TextView) dialog.findViewById(R.id.no_button);
                TextView mayBe = (TextView) dialog.findViewById(R.id.may_be);

                tvquestion.setText(surveyModel.getText());
                // Option 0 is read before the size checks, so a survey needs at least one option.
                // Two or three options reveal the second and third buttons, and each button
                // submits its own option's id.
                yesButton.setText(surveyModel.getOptions().get(0).getValue());
                if (surveyModel.getOptions().size() > 1) {
                    noButton.setText(surveyModel.getOptions().get(1).getValue());
                }

                if (surveyModel.getOptions().size() == 1) {
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.GONE);
                    mayBe.setVisibility(View.GONE);
                    yesButton.setText(surveyModel.getOptions().get(0).getValue());
                } else if (surveyModel.getOptions().size() == 2) {
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.VISIBLE);
                    mayBe.setVisibility(View.GONE);
                    yesButton.setText(surveyModel.getOptions().get(0).getValue());
                    noButton.setText(surveyModel.getOptions().get(1).getValue());
                } else if (surveyModel.getOptions().size() >= 3) {
                    yesButton.setVisibility(View.VISIBLE);
                    noButton.setVisibility(View.VISIBLE);
                    mayBe.setVisibility(View.VISIBLE);
                    yesButton.setText(surveyModel.getOptions().get(0).getValue());
                    noButton.setText(surveyModel.getOptions().get(1).getValue());
                    mayBe.setText(surveyModel.getOptions().get(2).getValue());
                }

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AppPreferenceHelper.submitSurveyAnswer(getApplicationContext(), surveyModel, surveyModel.getOptions().get(0).getOptionId());
                        nMgr.cancel(0);

                        dialog.dismiss();
                    }
                });
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AppPreferenceHelper.submitSurveyAnswer(getApplicationContext(), surveyModel, surveyModel.getOptions().get(1).getOptionId());
                        nMgr.cancel(0);

                        dialog.dismiss();
                    }
                });

                mayBe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AppPreferenceHelper.submitSurveyAnswer(getApplicationContext(), surveyModel, surveyModel.getOptions().get(2).getOptionId());
                        nMgr.cancel(0);

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Visibility here follows the first-time-connected flag, so onStart can hide the Fit button
     * even when onCreate showed it.
     */
    private void updateGoogleFit() {
        if (!AppPreferenceHelper.isFirstTimeFitConnected(this)) {
            mConnectFit.setVisibility(View.VISIBLE);
        } else {
            mConnectFit.clearAnimation();
            mConnectFit.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the raw referral response in preferences. The request is tagged with TAG so it can be
     * cancelled by tag.
     */
    private void fetchAppReferralUrlAndText() {
        String url = ApiClient.getInstance().buildApiUrl("app/referral");
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url
                , null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                AppPreferenceHelper.saveAppReferralResponse(HomeActivity.this, response.toString());

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "volley Error : " + error.toString());
            }
        });
        request.setTag(TAG);
        ApiClient.getInstance().addRequest(request);
    }

    //Function to get address from latitude and longitude
    private String[] getCompleteAddressString(double latitude, double longitude) {
        String strAdd = "";
        String city = "";
        // The platform Geocoder runs on the caller's thread and can block, which is why
        // AsyncTaskGetAddress calls this from its background method.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // Up to five address lines are joined with commas. The trailing comma is removed
                // afterwards, and an exception on a line index ends the loop.
                for (int i = 0; i < 5; i++) {
                    try {
                        if (!AppUtils.isStringEmpty(returnedAddress.getAddressLine(i))) {
                            strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (!AppUtils.isStringEmpty(strReturnedAddress.toString()))

                    strReturnedAddress.deleteCharAt(strReturnedAddress.toString().length() - 1);
                // The city combines sublocality and locality: "A" and "B" give "A, B", and either
                // one alone is used as is.
                if (!AppUtils.isStringEmpty(addresses.get(0).getSubLocality())) {
                    city = addresses.get(0).getSubLocality();
                }
                if (!AppUtils.isStringEmpty(addresses.get(0).getLocality())) {
                    city = AppUtils.isStringEmpty(city) ? addresses.get(0).getLocality() : city + ", " + addresses.get(0).getLocality();
                }
                strAdd = strReturnedAddress.toString();
                Log.d(TAG, "Address : " + strReturnedAddress.toString());
            } else {
                Log.d(TAG, "No Address returned!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When the platform Geocoder throws IOException, the same coordinates go to the Google
            // Geocoding web service over HttpURLConnection. The body is read byte by byte, each
            // byte cast to a char, and mapped with Gson onto Addres.
            URL url = null;
            String apiUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY";

            try {
                url = new URL(apiUrl);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream content = new BufferedInputStream(urlConnection.getInputStream());
                int ch;
                SpannableStringBuilder builder = new SpannableStringBuilder();

                while ((ch = content.read()) != -1) {
                    builder.append((char) ch);
                }

                JSONObject jsonObject = new JSONObject();

                jsonObject = new JSONObject(builder.toString());
                Addres addresess = new Gson().fromJson(jsonObject.toString(), Addres.class);
                // The first result supplies the formatted address. Components typed
                // sublocality_level_1 add their short name followed by ", ", and a locality
                // component adds its short name.
                if (addresess.getResults().size() > 0) {
                    Addres.ResultsBean resultsBean = addresess.getResults().get(0);
                    strAdd = resultsBean.getFormattedAddress();
                    for (int i = 0; i < resultsBean.getAddressComponents().size(); i++) {
                        Addres.ResultsBean.AddressComponentsBean addressComponentsBean = resultsBean.getAddressComponents().get(i);
                        if (addressComponentsBean.getTypes().contains("sublocality_level_1")) {
                            city += addressComponentsBean.getShortName() + ", ";
                        }
                        if (addressComponentsBean.getTypes().contains("locality")) {
                            city += addressComponentsBean.getShortName();
                        }
                    }

                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Returns {city, address}; either one is empty when nothing was found.
        return new String[]{city, strAdd};
    }

    /**
     * Turns the last known location into a check-in event when fine or coarse location permission
     * is granted; otherwise it returns at once.
     */
    public void initFusedLocationApi() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Check for permissions and apply latitudes and longitude accordingly
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {

            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            // Only fixes more accurate than 30 metres produce a check-in.
                            if (location.getAccuracy() < 30.0F) {
                                final UserCheckIn userCheckIn = new UserCheckIn();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
                                SimpleDateFormat timeStampFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                Date date = new Date();

                                userCheckIn.setDate(format.format(date));
                                try {
                                    // Formatting and then parsing again drops the milliseconds, so
                                    // 10:15:30.789 is stored as the epoch milliseconds of
                                    // 10:15:30.000.
                                    userCheckIn.setTimeStamp(timeStampFormatter.parse(timeStampFormatter.format(date)).getTime() + "");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                userCheckIn.setLatitude(location.getLatitude() + "");
                                userCheckIn.setLongitude(location.getLongitude() + "");
                                // Posted one second later on the greenrobot EventBus, which is
                                // separate from the Otto bus the subscribers in this class use.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        EventBus.getDefault().post(userCheckIn);
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
    }

    /**
     * Reports platform, device, app id and version to the update endpoint.
     */
    private void checkAppUpgradeApi() {
        DeviceInfoRequestModel.PlatformBean platformBean = new DeviceInfoRequestModel.PlatformBean();
        platformBean.setOsName("ANDROID");
        platformBean.setApiLevel(Build.VERSION.SDK_INT + "");
        platformBean.setOsVersion(Build.VERSION.RELEASE + "");
        DeviceInfoRequestModel.DeviceBean deviceBean = new DeviceInfoRequestModel.DeviceBean();
        deviceBean.setManufacturer(Build.MANUFACTURER);
        deviceBean.setModel(Build.MODEL);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last GPS location is attached only when a location permission is held and a fix
            // exists.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                deviceBean.setLocation(location.getLatitude() + "," + location.getLongitude());
            }

        }
        DeviceInfoRequestModel.CloveDeviceBean cloveDeviceBean = new DeviceInfoRequestModel.CloveDeviceBean();
        DeviceInfoRequestModel deviceInfoRequestModel = new DeviceInfoRequestModel();
        deviceInfoRequestModel.setAppId(getPackageName());

        try {
            deviceInfoRequestModel.setAppVersion(getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfoRequestModel.setCloveDevice(cloveDeviceBean);
        deviceInfoRequestModel.setDevice(deviceBean);
        deviceInfoRequestModel.setPlatform(platformBean);
        Gson apiGson = new Gson();
        JSONObject obj = null;
        try {
            obj = new JSONObject(apiGson.toJson(deviceInfoRequestModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj != null) {
            String url = ApiClient.getInstance().buildApiUrl("software/update");
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, url
                    , obj, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUpdateApiResponse appUpdateModelData = apiGson.fromJson(response.toString(), new TypeToken<AppUpdateApiResponse>() {
                    }.getType());
                    try {
                        appUpdateModelData.getData().getApp().getShareUrls().getCloveNet();
                        appUpdateModelData.getData().getApp().getShareUrls().getClove();
                        appUpdateModelData.getData().getAppDefaultSettings().getTimeline().getDwellRadius();
                        appUpdateModelData.getData().getAppDefaultSettings().getTimeline().getDwellThreshold();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            ApiClient.getInstance().addRequest(request);
        }


    }

    /**
     * Fetches the remote config, stores it, and applies its UPI flag, session-refresh flag, dwell
     * settings and dashboard entries.
     */
    private void getSportsApiResponse() {

        String url = ApiClient.getInstance().buildApiUrl("app/remote/config");
        Log.d("king", "url" + url);
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url
                , null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SportsResponseModel sportsResponseModel = new Gson().fromJson(response.toString(), SportsResponseModel.class);
                if (sportsResponseModel != null) {
                    try {
                        AppPreferenceHelper.saveRemoteConfig(HomeActivity.this, response.toString());
                        Log.d("king", response.toString());
                        SharedPreferences sportsPrefs = HomeActivity.this.getSharedPreferences("TempUpi", MODE_PRIVATE);
                        SharedPreferences.Editor sportsTempPref = sportsPrefs.edit();
                        // The UPI flag goes to a separate "TempUpi" preference file with a
                        // synchronous commit.
                        sportsTempPref.putBoolean("enableUpi", sportsResponseModel.getData().getPay().isEnableUpi()).commit();

                        if (sportsResponseModel.getData().getSession().isRequireRefresh()) {
                            AppPreferenceHelper.setSessionExpired(HomeActivity.this, true);
                        }
                        if (sportsResponseModel.getData().getTimeline() != null) {
                            // Dwell radius and threshold override the net service's static values
                            // only when they are non-zero.
                            if (sportsResponseModel.getData().getTimeline().getDwellRadius() != 0) {
                                CloveNetService.dwellRadius = sportsResponseModel.getData().getTimeline().getDwellRadius();
                            }

                            if (sportsResponseModel.getData().getTimeline().getDwellThreshold() != 0) {
                                CloveNetService.dwellThreshold = sportsResponseModel.getData().getTimeline().getDwellThreshold();
                            }

                        }
                        if (sportsResponseModel.getData().getUi() != null && sportsResponseModel.getData().getUi().size() > 0) {
                            for (int i = 0; i < sportsResponseModel.getData().getUi().size(); i++) {

                                SportsResponseModel.DataBean.UiBean uiBean = sportsResponseModel.getData().getUi().get(i);
                                // Only UI entries with placeholder main_menu and screen
                                // main_home_dashboard become cards.
                                if (uiBean.getPlaceholder() != null && !uiBean.getPlaceholder().isEmpty()
                                        && uiBean.getPlaceholder().equalsIgnoreCase("main_menu")) {
                                    if (uiBean.getScreenName() != null && !uiBean.getScreenName().isEmpty() &&
                                            uiBean.getScreenName().equalsIgnoreCase("main_home_dashboard")) {
                                        if (uiBean.getElements() != null && uiBean.getElements().size() > 0) {
                                            for (int j = 0; j < uiBean.getElements().size(); j++) {
                                                SportsResponseModel.DataBean.UiBean.ElementsBean elementsBean = uiBean.getElements().get(j);
                                                DashboardModel dashboardModel = new DashboardModel();
                                                dashboardModel.setTitle(elementsBean.getContent().getTitle().getText());
                                                dashboardModel.setSubTitle(elementsBean.getContent().getSubtitle().getText());
                                                dashboardModel.setIndex(elementsBean.getIndex());
                                                dashboardModel.setElementsBean(elementsBean);
                                                dashboardModel.setElementName(uiBean.getElementName());
                                                dashboardModel.setSportsResponseModel(sportsResponseModel);
                                                dashboardModel.setSportsIcon(uiBean.getElements().get(j).getContent().getImage().getSrc());
                                                dashboardModel.setScreenType(ScreenType.SPORTS);

                                                // The duplicate check uses List.contains, so it
                                                // depends on DashboardModel's equals. A card goes in
                                                // at its index when the list is longer than that
                                                // index, and at the end otherwise: with five cards,
                                                // index 2 inserts before the third card, and index 7
                                                // appends.
                                                if (!dashboardModelList.contains(dashboardModel)) {
                                                    if (dashboardModelList.size() > elementsBean.getIndex()) {
                                                        dashboardModelList.add(elementsBean.getIndex(), dashboardModel);
                                                    } else {
                                                        dashboardModelList.add(dashboardModelList.size(), dashboardModel);
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                            // The adapter is notified once, after all UI entries are processed.
                            // Any exception while reading the config stops processing without
                            // logging.
                            reflexFeaturesAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("king", "error");
            }
        });
        ApiClient.getInstance().addRequest(request);
    }

    /**
     * Non-cancellable terms dialog whose accept button unlocks only once the checkbox is ticked.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_alert_dialog);

        CheckBox chkbox = (CheckBox) dialog.findViewById(R.id.terms_conditions_checkbox);
        final TextView linkTv1 = (TextView) dialog.findViewById(R.id.linkTv1);
        final TextView linkTv2 = (TextView) dialog.findViewById(R.id.linkTv2);
        final TextView linkTv3 = (TextView) dialog.findViewById(R.id.linkTv3);
        chkbox.setMovementMethod(LinkMovementMethod.getInstance());
        chkbox.setLinkTextColor(getResources().getColor(R.color.black_color));
        linkTv1.setMovementMethod(LinkMovementMethod.getInstance());
        linkTv2.setMovementMethod(LinkMovementMethod.getInstance());
        linkTv3.setMovementMethod(LinkMovementMethod.getInstance());
        final Button iaccept_btn = (Button) dialog.findViewById(R.id.iaccept_btn);
        TextView terms_conditions_text = (TextView) dialog.findViewById(R.id.terms_conditions_text);
        chkbox.setLinksClickable(true);
        // Accept starts disabled at 40% opacity and then follows the checkbox state.
        iaccept_btn.setEnabled(false);
        iaccept_btn.setAlpha(.40f);
        SpannableString checkboxtext = new SpannableString(getString(R.string.terms_and_conditions_new));
        ClickableSpan c = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (DeviceInfoHelper.isNetworkAvailable(HomeActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link",
                            "home screen", "activity");
                    Intent TermsConditionsIntent = new Intent();
                    TermsConditionsIntent.setAction("AboutUsUrlIF");
                    TermsConditionsIntent.putExtra("titleString", "End User License Agreement");
                    TermsConditionsIntent.putExtra("isPdf", false);
                    TermsConditionsIntent.putExtra("Url", getString(R.string.licence_agreement_url));
                    HomeActivity.this.startActivity(TermsConditionsIntent);
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.checkyourinternet));
                }
            }
        };
        // The clickable span runs from the first "Terms" to the end of the string, so the resource
        // text must contain "Terms".
        checkboxtext.setSpan(c, getString(R.string.terms_and_conditions_new).indexOf("Terms"), getString(R.string.terms_and_conditions_new).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString linkStr1 = new SpannableString(getString(R.string.link_str1));
        ClickableSpan linkSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                if (DeviceInfoHelper.isNetworkAvailable(HomeActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link",
                            "home screen", "activity");
                    Intent TermsConditionsIntent = new Intent();
                    TermsConditionsIntent.setAction("AboutUsUrlIF");
                    TermsConditionsIntent.putExtra("titleString", "End User License Agreement");
                    TermsConditionsIntent.putExtra("isPdf", false);
                    TermsConditionsIntent.putExtra("Url", getString(R.string.licence_agreement_url));
                    HomeActivity.this.startActivity(TermsConditionsIntent);
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.checkyourinternet));
                }
            }
        };
        linkStr1.setSpan(linkSpan1, 0, getString(R.string.link_str1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv1.setText(linkStr1);
        linkTv1.setLinkTextColor(Color.parseColor("#404040"));
        linkTv1.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString linkStr2 = new SpannableString(getString(R.string.link_str2));
        ClickableSpan linkSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (DeviceInfoHelper.isNetworkAvailable(HomeActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link",
                            "home screen", "activity");
                    Intent TermsConditionsIntent = new Intent();
                    TermsConditionsIntent.setAction("AboutUsUrlIF");
                    TermsConditionsIntent.putExtra("titleString", "End User License Agreement");
                    TermsConditionsIntent.putExtra("isPdf", false);
                    // The second link opens the privacy policy URL, while the first and third open
                    // the licence agreement. All of them go through the implicit action
                    // "AboutUsUrlIF" and open only when a network connection is available.
                    TermsConditionsIntent.putExtra("Url", getString(R.string.privacy_policy_url));
                    HomeActivity.this.startActivity(TermsConditionsIntent);
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.checkyourinternet));
                }
            }
        };
        linkStr2.setSpan(linkSpan2, 0, getString(R.string.link_str2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv2.setText(linkStr2);
        linkTv2.setLinkTextColor(Color.parseColor("#404040"));

        linkTv3.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString linkStr3 = new SpannableString(getString(R.string.link_str3));
        ClickableSpan linkSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (DeviceInfoHelper.isNetworkAvailable(HomeActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link",
                            "home screen", "activity");
                    Intent TermsConditionsIntent = new Intent();
                    TermsConditionsIntent.setAction("AboutUsUrlIF");
                    TermsConditionsIntent.putExtra("titleString", "End User License Agreement");
                    TermsConditionsIntent.putExtra("isPdf", false);
                    TermsConditionsIntent.putExtra("Url", getString(R.string.licence_agreement_url));
                    HomeActivity.this.startActivity(TermsConditionsIntent);
                } else {
                    AppUtils.showLongToast(HomeActivity.this, getString(R.string.checkyourinternet));
                }
            }
        };
        linkStr3.setSpan(linkSpan3, 0, getString(R.string.link_str3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTv3.setText(linkStr3);
        linkTv3.setLinkTextColor(Color.parseColor("#404040"));
        linkTv3.setMovementMethod(LinkMovementMethod.getInstance());

        terms_conditions_text.setText(checkboxtext);
        terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
        chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean ischecked) {
                if (ischecked) {
                    iaccept_btn.setEnabled(true);
                    iaccept_btn.setAlpha(1.0f);
                } else {
                    iaccept_btn.setEnabled(false);
                    iaccept_btn.setAlpha(.40f);
                }
            }
        });

        iaccept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acceptance is saved in TERMS_CONDITIONS, which onCreate reads to decide whether
                // to show this dialog.
                SharedPreferences settings = getSharedPreferences("TERMS_CONDITIONS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isAccepted", true);
                editor.apply();
                dialog.cancel();

            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs the same firmware check for a FirmwareUpdateEvent.
     */
    public void firmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent) {
        forceFirmwareUpdate();
    }

    /**
     * Stores a live reading in the adapter, together with its time formatted for display, and
     * keeps a copy for mHandlerTask to save once the reading is more than 30 seconds old.
     */
    @Subscribe
    public void onCurrentHeartRateObtained(CurrentHeartRate rate) {
        reflexFeaturesAdapter.CurrentHeartRate = rate.getRate() + " bpm";
        reflexFeaturesAdapter.CurrentHeartTimeinMillis = rate.getTime();
        lastHRLiveValue =  rate.getRate() + " bpm";
        latestHRLiveTimeinMillis = rate.getTime();
        Log.e("CurrentHeartRate", "" + reflexFeaturesAdapter.CurrentHeartRate);
        reflexFeaturesAdapter.CurrentHeartTime = getDate(rate.getTime(), "dd/MM/yyyy K:mm a");
        int position = reflexFeaturesAdapter.getHRItemPosition();
        reflexFeaturesAdapter.notifyItemChanged(position);

    }

    /**
     * Formats with the default locale and time zone. In "dd/MM/yyyy K:mm a", K counts hours from 0
     * to 11, so 12:05 PM prints as "0:05 PM".
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Prompts the user to enable Bluetooth with request code 99 when it is off.
     */
    private void enableBluetoothOnDevice() {
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

    }

    /**
     * Finds the newest stored heart-rate reading and copies it to the adapter and preferences when
     * it is later than the reading the adapter already holds.
     */
    private void getLatestHeartRateValue() {
        HeartData heartData = FitnessDbHelper.getInstance().getLatestHeartData();
        if (heartData != null) {
            String codeValueString = heartData.getCodevalueString();
            String date = heartData.getDate();

            if (codeValueString != null) {
                ArrayList<Integer> codelist = HRMUtils.getIntegerArrayListFromString(codeValueString);
                int heartRate = 0;
                int hearTimeIndex = 0;
                // The last positive value in the list wins: [0, 72, 0, 80, 0] gives 80 at index 3.
                // An all-zero list keeps 0 at index 0.
                for (int i = 0; i < codelist.size(); i++) {
                    if (codelist.get(i) > 0) {
                        heartRate = codelist.get(i);
                        hearTimeIndex = i;
                    }
                }
                // The index selects a time of day from HRMUtils' list for that many slots; the
                // date and time are then parsed together with yyyy-MM-dd hh:mm a.
                String timevalues = HRMUtils.getTimeValuestoList(codelist.size()).get(hearTimeIndex);
                String dateWithTime = date + " " + timevalues;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                try {
                    long timeInMillis = sdf.parse(dateWithTime).getTime();
                    Calendar timeCal = Calendar.getInstance();
                    timeCal.setTimeInMillis(timeInMillis);
                    Calendar currentTimeCal = Calendar.getInstance();
                    currentTimeCal.setTimeInMillis(reflexFeaturesAdapter.CurrentHeartTimeinMillis);

                    // The reading is stored and shown only when it is newer than the one the
                    // adapter already has.
                    if (timeCal.after(currentTimeCal)) {
                        PreferenceUtils.saveValue(this, CloveCommonPreference.LATEST_HR_TIME_IN_MILLIS, timeInMillis);
                        PreferenceUtils.saveValue(this, CloveCommonPreference.LAST_NON_ZERO_HR_VALUE, heartRate + " bpm");
                        reflexFeaturesAdapter.CurrentHeartTimeinMillis = timeInMillis;
                        reflexFeaturesAdapter.CurrentHeartRate = heartRate + " bpm";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaced for each run by onHRDataSyncCompleted and cancelled in onDestroy.
     */
    GetLatestHeartRateDataAsync latestHeartRateDataAsync;

    /**
     * For beat devices, each heart-rate sync starts a new database read, unless the previous one
     * is still running.
     */
    @Subscribe
    public void onHRDataSyncCompleted(HRDataFetchComplete hrDataFetchComplete) {
        if (isReflexBeatDevice) {
            if (latestHeartRateDataAsync.getStatus() != AsyncTask.Status.RUNNING) {
                latestHeartRateDataAsync = new GetLatestHeartRateDataAsync();
                latestHeartRateDataAsync.execute();
            }
        }
    }

    /**
     * The last live reading from onCurrentHeartRateObtained, saved to preferences by mHandlerTask
     * once the adapter's reading is more than 30 seconds old.
     */
    long latestHRLiveTimeinMillis = 0;
    String lastHRLiveValue = null;

    /**
     * Turns automatic heart rate on once, with interval 5, and records both the switch and the
     * interval. Nothing changes when the user has switched it off or the master switch is already
     * on.
     */
    private void checkAndEnableAutoHR() {
        boolean masterSwitch = PreferenceUtils.loadValue(this, CloveCommonPreference.IS_MASTER_SWITCH_ON_AUTO_HR, false);
        boolean isAutoHrTurnOff = PreferenceUtils.loadValue(this, CloveCommonPreference.IS_AUTO_HR_TURNED_OFF_BY_USER, false);
        if(isAutoHrTurnOff || masterSwitch){
            return;
        }
        else {
            int autoHRTime = 5;
            PreferenceUtils.saveValue(this, CloveCommonPreference.IS_MASTER_SWITCH_ON_AUTO_HR, true);
            CmdController.getInstance(this).setAutomaticHeartRateAndTime(true, autoHRTime);
            PreferenceUtils.saveValue(this, CloveCommonPreference.AUTO_HR_TIME, autoHRTime);
        }
    }
}
