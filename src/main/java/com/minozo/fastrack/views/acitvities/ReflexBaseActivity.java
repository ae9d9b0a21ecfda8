/*
 * Base screen for the main dashboard. On create it sends the user to the splash screen when no
 * user model is stored. Otherwise it sets up the toolbar, a navigation drawer showing the user's
 * photo and name, and a menu list whose click position picks a destination. The menu adapter is
 * rebuilt on every resume, so its heart-rate and firmware-update flags follow the current
 * preferences and device. Confirming the unpair dialog asks the MainService singleton to unbind
 * the stored device, then posts a ReflexDataEvent on the bus. The back key closes the drawer
 * first, then any open overlay, and only then needs a second press within three seconds to send
 * the task to the background.
 */
package com.minozo.fastrack.views.acitvities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;
import com.minozo.fastrack.googlefit.GoogleFitConnectActivity;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.adapters.NaviMenuArrayAdapter;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DeviceInfo;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.ImageLoader;
import unnamed.PreferenceUtils;

public class ReflexBaseActivity extends ToolbarActivity {


    public DrawerLayout mDrawerLayout;
    /**
     * Read by isFirmwareUpdateAvailable; while it is null or not connected, that method returns
     * false.
     */
    protected BaseDevice baseDevice;
    private RelativeLayout mDrawerContentLayout;
    private LinearLayout mNaviDrawerLayout;
    private RelativeLayout mUserPhotoLayout;
    private ImageView mUserPhotoIv;
    private TextView mUserNameTv;
    private ListView mMenuList;
    private String mProfileImageName;
    private String[] mDrawerMenuItems;
    public Toolbar mToolbar;
    public ActionBarDrawerToggle mDrawerToggle;

    public RelativeLayout mFitnessBuddiesOverlay;
    public RelativeLayout mPullToRefreshOverlay;
    public RelativeLayout mShareOverlay;
    public RelativeLayout mFitnessOverlay;
    protected NaviMenuArrayAdapter naviMenuArrayAdapter;
    private static final String TAG = "ReflexBaseActivity";
    /**
     * Holds the last result of isFirmwareUpdateAvailable, which overwrites it on every call.
     */
    private boolean isFirmwareUpdateAvailable = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press can never exit.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds for the second back press. A press at 12000 after one at 10000 exits,
     * because 10000 + 3000 > 12000.
     */
    private static final int BACK_TIME_INTERVAL = 3000;
    public View toolbarImage;
    public ImageView bluetoothEnableBtn;
    /**
     * These four views are filled by ButterKnife.bind at the end of onCreate and stay null until
     * then.
     */
    @BindView(R.id.fitness_progress_bar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.goal_percentage)
    TextView mGoalPercentage;
    @BindView(R.id.goal_text_view)
    TextView goalTextView;
    @BindView(R.id.line_divider)
    ImageView lineDivider;

    /**
     * Refreshed from preferences in onCreate and onResume, and passed to the menu adapter as its
     * heart-rate flag.
     */
    public boolean isReflexBeatDevice;
    public RelativeLayout mBtOverlay;

    /**
     * handleClickNaviMenu compares list positions with these values, so they must follow the order
     * of the items the adapter shows from clove_navi_menu.
     */
    private static final int NAVI_MY_ACCOUNT = 0;
    private static final int NAVI_GOAL_SETTINGS = 1;
    private static final int NAVI_SETTINGS = 2;
    private static final int GOOGLE_FIT_CONNECT = 3;
    private static final int NAVI_TUTORIAL = 4;
    private static final int NAVI_SETTING_HELP = 5;
    private static final int NAVI_APP_MANAGEMENT = 6;
    private static final int NAVI_ABOUT_US = 7;
    private static final int BLUETOOTH_PAIRING_REQUEST_CODE = 1;
    /**
     * Both strings are loaded in onCreate before the user check, so they are set even when the
     * activity finishes at once.
     */
    String syncDataMessage, connectingMessage;

    /**
     * Uses TAG as the screen name reported to the base class.
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.reflex_activity);
        syncDataMessage = getString(R.string.syning_band_data);
        connectingMessage = getString(R.string.connecting_band);
        // The early return is needed because initView dereferences the stored user model and would
        // throw when it is missing.
        if (AppPreferenceHelper.getUserDataModel(getApplicationContext()) == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // Read before initView because initView hands it to the menu adapter.
        isReflexBeatDevice = AppPreferenceHelper.isBeatDevice(this);

        initView();
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first launch this repeats the adapter setup from initView, since onResume follows
        // onCreate. On later resumes it picks up changed device and firmware state.
        isReflexBeatDevice = AppPreferenceHelper.isBeatDevice(this);
        mDrawerMenuItems = getResources().getStringArray(R.array.clove_navi_menu);
        naviMenuArrayAdapter = new NaviMenuArrayAdapter(this, mDrawerMenuItems);
        naviMenuArrayAdapter.setFirmwareUpdateAvailable(isFirmwareUpdateAvailable());
        naviMenuArrayAdapter.setisHeartRateDevice(isReflexBeatDevice);
        mMenuList.setAdapter(naviMenuArrayAdapter);
    }

    /**
     * The order matters: initDrawer must create mDrawerToggle before addDrawerListener and
     * syncState use it at the end.
     */
    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.home_toolbar);
        bluetoothEnableBtn = (ImageView) findViewById(R.id.dashboard_enable_bt);
        mDrawerContentLayout = (RelativeLayout) findViewById(R.id.navi_drawer_content_frame);
        mNaviDrawerLayout = (LinearLayout) findViewById(R.id.clove_navi_drawer_ll);
        mUserPhotoLayout = (RelativeLayout) findViewById(R.id.navi_drawer_userprofile_rl);
        mUserPhotoIv = (ImageView) findViewById(R.id.navi_drawer_userphoto_iv);
        mUserNameTv = (TextView) findViewById(R.id.navi_drawer_username_tv);
        mMenuList = (ListView) findViewById(R.id.navi_drawer_menu_list_lv);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));

        mToolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        toolbarImage = findViewById(R.id.toolbar_image);
        toolbarImage.setVisibility(View.VISIBLE);

        mDrawerMenuItems = getResources().getStringArray(R.array.clove_navi_menu);
        // Taken from the stored user model, which onCreate has already checked to be non-null.
        mProfileImageName = AppPreferenceHelper.getUserDataModel(getApplicationContext()).getProfilePicture();
        naviMenuArrayAdapter = new NaviMenuArrayAdapter(this, mDrawerMenuItems);
        naviMenuArrayAdapter.setFirmwareUpdateAvailable(isFirmwareUpdateAvailable());
        naviMenuArrayAdapter.setisHeartRateDevice(isReflexBeatDevice);
        mMenuList.setAdapter(naviMenuArrayAdapter);
        // The photo loads asynchronously, and the callback replaces the image view's content with
        // a circular crop of the bitmap.
        ImageLoader.loadImage(this, AppPreferenceHelper.getUserDataModel(getApplicationContext()).getDpUrl(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mUserPhotoIv.setImageBitmap(AppUtils.toCircleBitmap(resource));
            }
        });
        mUserNameTv.setText(AppPreferenceHelper.getUserDataModel(this).getName());
        mMenuList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Navigation runs first, and the drawer closes 300 ms later on the main looper. If
                // navigation throws, the exception is only logged and the drawer stays open,
                // because the close is posted inside the same try block.
                try {
                    handleClickNaviMenu(position);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.closeDrawer(mNaviDrawerLayout);
                        }
                    }, 300);
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }

            }
        });
        initDrawer();

        // Tapping the photo only closes the drawer.
        mUserPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mNaviDrawerLayout);
            }
        });

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * Builds the drawer toggle. Its close and open callbacks log analytics and refresh the options
     * menu. The default indicator is turned off and replaced by the burger icon, whose click opens
     * the drawer from the start edge.
     */
    public void initDrawer() {

        mDrawerToggle = new ActionBarDrawerToggle(
                this,  mDrawerLayout, mToolbar,
                R.string.drawer_open,  R.string.drawer_closed
        ) {
        @Override
            public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            Log.d(TAG, "Drawer closed");
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.CLOSE, "navigation drawer close", "reflex base activity", "activity");
            // Re-runs options menu preparation, so menu items can reflect the drawer state.
            ReflexBaseActivity.this.invalidateOptionsMenu();
            syncState();
        }

        @Override
            public void onDrawerOpened(View drawerView) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OPEN, "navigation drawer open", "reflex base activity", "activity");
            // The photo is reloaded each time the drawer opens so a changed profile picture shows.
            // The photo is loaded only when the user model is present.
            if (AppPreferenceHelper.getUserDataModel(ReflexBaseActivity.this) != null) {
            ImageLoader.loadImage(ReflexBaseActivity.this, AppPreferenceHelper.getUserDataModel(ReflexBaseActivity.this).getDpUrl(), new SimpleTarget<Bitmap>() {
                    @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mUserPhotoIv.setImageBitmap(AppUtils.toCircleBitmap(resource));
                }
            });
            }
            // The name falls back to an empty string when the user model is gone, instead of
            // keeping the old text.
            if (AppPreferenceHelper.getUserDataModel(ReflexBaseActivity.this) != null) {
                mUserNameTv.setText(AppPreferenceHelper.getUserDataModel(ReflexBaseActivity.this).getName());
            } else {
                mUserNameTv.setText("");
            }
            super.onDrawerOpened(drawerView);
            ReflexBaseActivity.this.invalidateOptionsMenu();
            syncState();
            Log.d(TAG, "Drawer opened");
        }
    };
    // With the indicator disabled, the toolbar navigation click is handled by the listener set
    // below, not by the toggle.
    mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    });
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.burger_menu);

}
    /**
     * Maps a drawer list position to a destination screen. The tutorial, app management and about
     * cases navigate without logging an event; any other position is only logged as unknown.
     */
    private void handleClickNaviMenu(final int position) {

        switch (position) {
            case NAVI_MY_ACCOUNT:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to my account", "reflex base activity", "activity");
                ReflexNavigator.navigateToMyAccount(this);
                break;
            case NAVI_GOAL_SETTINGS:
                ReflexNavigator.navigateToGoalSettings(this);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to goal setting", "reflex base activity", "activity");
                break;
            case NAVI_SETTINGS:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to common setting", "reflex base activity", "activity");
                ReflexNavigator.navigateToCommonSettings(this);
                break;
            case GOOGLE_FIT_CONNECT:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "google fit from drawer", "reflex base activity", "activity");
                startActivity(new Intent(this, GoogleFitConnectActivity.class));
                break;

            case NAVI_TUTORIAL:
                ReflexNavigator.navigateToTutorialScreen(this);
                break;

            case NAVI_SETTING_HELP:
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setScreenNameText("main_home_nav").setUiElementValue("troubleshooting_menu").setDescriptionText("open_troubleshooting"));
                // Opens the help screen with the device discovery tag, passed as its string form.
                ReflexNavigator.navigateToSettingHelp(this,String.valueOf(TroubleshootActivity.SETTING_TAGS.DVC_DISCOVERY));
                break;
            case NAVI_APP_MANAGEMENT:
                ReflexNavigator.navigateToAppManagementScreen(this);
                break;
            case NAVI_ABOUT_US:
                ReflexNavigator.navigateToAboutScreen(this);
                break;
            default:
                Log.d(TAG, "Unknown Navi Drawer position: " + position);
                break;
        }
    }

    /**
     * Queries the system default adapter on every call; nothing is cached.
     */
    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Modal dialog with no title that shows the band display image. Outside touches do not close
     * it; its OK button logs a tap, opens the swap device screen and dismisses the dialog.
     */
    private void showTurnOnBandDisplayDialog() {
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.band_display_on);
        dialog.setCanceledOnTouchOutside(false);
        Button addButton = (Button) dialog.findViewById(R.id.ok_button);
        ImageView wearImageView = (ImageView) dialog.findViewById(R.id.bandDisplayImage);

        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(wearImageView);
        // RESOURCE disk caching stores the decoded resource, so later shows of this dialog reuse
        // it.
        Glide.with(this).load(R.drawable.reflex_tap_animation).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(imageViewTarget);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to swap Band", "reflex base activity", "activity");
                ReflexNavigator.navigateToSwapDevice(ReflexBaseActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The tap is logged when the dialog opens, not on confirm. Confirm dismisses the dialog before
     * starting the unpair; cancel only dismisses it.
     */
    public void showUnpairConfirmDialog(final String msg) {
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "unpair device", "reflex base activity", "dialog");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView msgTV = (TextView) dialog.findViewById(R.id.msg);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        msgTV.setText(msg);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showUnpairedScreenDialog(ReflexBaseActivity.this);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows no dialog. It reuses the goal area instead: the message replaces the goal text, and
     * the percentage and divider are hidden. Nothing in this class shows them again.
     */
    public void showProgressDialog(String connectingMessage) {
        goalTextView.setText(connectingMessage);
        mGoalPercentage.setVisibility(mGoalPercentage.GONE);
        lineDivider.setVisibility(ImageView.GONE);
    }


    /**
     * Starts a background thread that posts a step to the UI thread every 80 ms. Each step adds 5
     * to the progress bar with an 80 ms animation and wraps to 0 once the value reaches 100; for
     * example, 95 goes to 100, and the next step resets to 0 and animates to 5. Because progress
     * is final, the loop either runs for the thread's whole life or not at all.
     */
    private void runProgress(final boolean progress) {
        new Thread() {
            @Override
            public void run() {
                while (progress) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar.getProgressValue() >= 100) {
                                    mProgressBar.setProgressValue(0);
                                }
                                mProgressBar.setProgressValueWithAnimation(mProgressBar.getProgressValue() + 5, 80);
                            }
                        });
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Unpairs the band stored in preferences. It needs a parsed device, a live MainService and a
     * connected state, then an enabled adapter. Each failing check shows a toast instead.
     */
    public void showUnpairedScreenDialog(final Context ctx) {
        BaseDevice bd = null;
        try {
            Gson gson = new Gson();
             // Gson returns null for a null JSON string, so a missing stored device leads to the
             // not-found toast below.
             bd = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(ctx), BaseDevice.class);

            if (bd == null || MainService.getInstance(this) == null || MainService.getInstance(this).getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
                AppUtils.showLongToast(this, getString(R.string.device_not_fount));
            } else if (isBluetoothEnabled()) {
                try {
                    showProgressDialog(ctx.getString(R.string.unpairing_band));

                    MainService.getInstance(ctx).unBind(bd);
                    // The disconnected flag is saved only if unBind returns without throwing.
                    PreferenceUtils.saveValue(ctx, CloveCommonPreference.DISCONNECTED_STATE, true);
                } catch (Exception e) {
                    AppUtils.showLongToast(this, getString(R.string.band_not_connected));
                }
            } else {

                AppUtils.showLongToast(this, getString(R.string.band_not_connected));
            }
            // In every branch that does not throw, listeners are notified 500 ms later on the main
            // looper, even after a toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().getBus().post(new ReflexDataEvent());
                }
            }, 500);

        }
        catch (Exception e) {
           // If anything in the outer block throws, such as a JSON parse error, the event is
           // posted at once with no toast.
           BusProvider.getInstance().getBus().post(new ReflexDataEvent());
        }
    }

    /**
     * Returns true only when the task is moved to the background. The overlay fields are read
     * without null checks, so they must be assigned before a back press reaches that branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else if (mFitnessBuddiesOverlay.getVisibility() == View.VISIBLE
                    || mFitnessOverlay.getVisibility() == View.VISIBLE
                    || mShareOverlay.getVisibility() == View.VISIBLE) {
                mFitnessBuddiesOverlay.setVisibility(View.GONE);
                mFitnessOverlay.setVisibility(View.GONE);
                mShareOverlay.setVisibility(View.GONE);
            } else {
                // Example: with mBackPressed at 0, a press at 10000 fails the check, shows the
                // toast and records 10000. A press at 12000 then passes, since 13000 > 12000.
                if (mBackPressed + BACK_TIME_INTERVAL > System.currentTimeMillis()) {
                    moveTaskToBack(true);
                    return true;
                } else {
                    Toast.makeText(this, getString(R.string.pressback),
                            Toast.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            }
        }
        return false;
    }


    public boolean isFirmwareUpdateAvailable() {
        // The device type is tested in order: beat first, then reflex, then any other device.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        final boolean isBeatDevice = AppPreferenceHelper.isBeatDevice(this);
        final boolean isReflexDevice = AppPreferenceHelper.isReflexDevice(this);

        // Update is available when both the high and low firmware versions are below the per-device thresholds
        if (deviceInfo != null
                && baseDevice != null
                && baseDevice.isConnected()) {
            if(isBeatDevice){
                // Example: a beat device with high version 91 and low 58 gives true; high 92, or
                // low 59, gives false.
                isFirmwareUpdateAvailable = 91 >= deviceInfo.getFirmwareHighVersion() && 59 > deviceInfo.getFirmwareLowVersion();
            }else if(isReflexDevice){
                isFirmwareUpdateAvailable = 90 >= deviceInfo.getFirmwareHighVersion() && 89 > deviceInfo.getFirmwareLowVersion();
            }else {
                isFirmwareUpdateAvailable = 63 >= deviceInfo.getFirmwareHighVersion() && 15 > deviceInfo.getFirmwareLowVersion();
            }
        } else {
            isFirmwareUpdateAvailable = false;
        }

        return isFirmwareUpdateAvailable;
    }

}
