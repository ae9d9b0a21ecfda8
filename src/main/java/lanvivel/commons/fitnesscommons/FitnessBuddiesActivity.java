/*
 * Shows three fragment pages under custom tab views and keeps badges on the second and third tabs
 * in step with counts stored through AppPreferenceHelper. setupTabs runs once from onCreate: it
 * starts the clovers service, builds the pager and tabs, and fills both badges. It then may jump
 * to the page named in the launch intent, and onNewIntent repeats that jump for later intents. The
 * two @Subscribe handlers recount a badge whenever the bus delivers a cheer event or a buddy goals
 * object. The add-buddy button checks contacts permissions and either opens
 * FitnessNewCloversInvitesActivity or requests them, and onRequestPermissionsResult finishes that
 * flow.
 */
package lanvivel.commons.fitnesscommons;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;

import com.squareup.otto.Subscribe;

import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.AnalyticsEventBuilder;
import unnamed.ToolbarActivity;
import unnamed.FitnessBuddiesFragment;
import unnamed.FitnessCloversFragment;
import unnamed.FitnessNotificationsFragment;
import unnamed.TitledFragmentPagerAdapter;

public class FitnessBuddiesActivity extends ToolbarActivity {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Static, so it holds the badge view of whichever instance ran setupTabs last;
     * updateNotificationCount needs it assigned before it runs.
     */
    public static TextView notificationsBadge;
    public static TextView buddiesBadge;
    private static final String screenName = FitnessBuddiesActivity.class.getSimpleName();
    private LayoutInflater layoutInflater;
    private TextView firstTabIconView;
    private TextView tabIconView;
    private int notificationCount;
    /**
     * Set on each add-buddy tap on API 23 and above; onRequestPermissionsResult stops early while
     * it is null and uses its first entry for the rationale check.
     */
    private String[] pendingPermissions;
    private int contactsCount;
    private ImageView addBuddyButton;

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflex_fitness_buddies);

        tabLayout = (TabLayout) findViewById(R.id.fitness_buddies_tabs);
        viewPager = (ViewPager) findViewById(R.id.buddies_viewpager);
        toolbar = (Toolbar) findViewById(R.id.fitness_toolbar);
        addBuddyButton = (ImageView) findViewById(R.id.refresh);
        addBuddyButton.setImageResource(R.drawable.add_buddies);
        setupTabs();

    }

    /**
     * Order matters here: the adapter is attached and the tabs are built by setupWithViewPager
     * before getTabAt(0..2) is used, and both badge views are found before the two update calls
     * read them.
     */
    private void setupTabs() {

        Bundle extras = getIntent().getExtras();
        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());

        setupToolBar(R.string.fitnes_buddies_text);
        hideToolBarBackArrow();
        setupToolBar(toolbar);
        toolbar.setBackgroundResource(R.color.fitness_buddies_yellow);

        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FitnessCloversFragment.newInstance(), getString(R.string.notifications));
        adapter.addFragment(FitnessNotificationsFragment.newInstance(), getString(R.string.messages));
        adapter.addFragment(FitnessBuddiesFragment.newInstance(), getString(R.string.contacts));

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        // setupWithViewPager creates one tab per adapter page, so tabs 0, 1 and 2 exist for the
        // custom views set below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        addBuddyButton.setVisibility(View.VISIBLE);
        addBuddyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddBuddyClicked();
            }
        });

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each tab gets its own inflated copy of fitness_tab_layout; no badge view is kept for the
        // first tab.
        View view = layoutInflater.inflate(R.layout.fitness_tab_layout, null);
        firstTabIconView = (TextView) view.findViewById(R.id.icon);
        firstTabIconView.setText(getString(R.string.notifications));
        tabLayout.getTabAt(0).setCustomView(view);

        View view1 = layoutInflater.inflate(R.layout.fitness_tab_layout, null);
        // tabIconView is reused for the next tab, so after setup it refers to the third tab's
        // label.
        tabIconView = (TextView) view1.findViewById(R.id.icon);
        tabIconView.setText(getString(R.string.messages));
        notificationsBadge = (TextView) view1.findViewById(R.id.notification_count);
        tabLayout.getTabAt(1).setCustomView(view1);

        View view2 = layoutInflater.inflate(R.layout.fitness_tab_layout, null);
        tabIconView = (TextView) view2.findViewById(R.id.icon);
        buddiesBadge = (TextView) view2.findViewById(R.id.notification_count);
        tabIconView.setText(getString(R.string.contacts));
        tabLayout.getTabAt(2).setCustomView(view2);
        // Badges start from the stored counts here; later changes arrive through the two
        // @Subscribe handlers.
        updateContactsCount();
        updateNotificationCount();

        // Example: tab_pos 2 with isFromNotification true opens the third page; without the flag
        // tab_pos is ignored and page 0 stays selected.
        if (extras != null) {
            int tabPos = extras.getInt("tab_pos", 0);
            if (extras.getBoolean("isFromNotification", false)) viewPager.setCurrentItem(tabPos);
        }
    }

    @Subscribe
    public void onCheerNotificationUpdated(FitnessCheerEvent event) {
        updateNotificationCount();
    }

    /**
     * A count above zero is shown as its digits, e.g. 3 shows "3"; zero or less hides the badge
     * with GONE so it takes no space in the tab.
     */
    private void updateNotificationCount() {
        notificationCount = AppPreferenceHelper.getFitnessCheerCount(this);
        if (notificationCount > 0) {
            notificationsBadge.setVisibility(View.VISIBLE);
            notificationsBadge.setText(String.valueOf(notificationCount));
        } else {
            notificationsBadge.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onFitnessCloversCountUpdated(FitnessAcceptedCloversGoalData data) {
        updateContactsCount();
    }

    /**
     * Same rule as updateNotificationCount, but for the third tab's badge and the count from
     * getFitnessNotificationCount.
     */
    private void updateContactsCount() {
        contactsCount = AppPreferenceHelper.getFitnessNotificationCount(this);
        if (contactsCount > 0) {
            buddiesBadge.setVisibility(View.VISIBLE);
            buddiesBadge.setText(String.valueOf(contactsCount));
        } else {
            buddiesBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int tabPos = extras.getInt("tab_pos", 0);
            if (extras.getBoolean("isFromNotification", false)) viewPager.setCurrentItem(tabPos);
        }
    }

    public void onAddBuddyClicked() {
        // Below API 23 contacts permissions are granted at install, so the invite screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isReadContactAllow = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            boolean isWriteContactAllow = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            pendingPermissions = new String[]{Manifest.permission.READ_CONTACTS};
            // Both read and write must already be granted to skip the request; otherwise both are
            // asked for with request code 1.
            if (isReadContactAllow && isWriteContactAllow) {
                startActivity(new Intent(this, FitnessNewCloversInvitesActivity.class));
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
            }
        } else {
            startActivity(new Intent(this, FitnessNewCloversInvitesActivity.class));
        }
        // The tap is logged on every path, whether the invite screen opened or a permission
        // request was made.
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY).setUiElementValue("add_buddy_button").setDescriptionText("open_fit_social_buddy_invite"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCode = 0;
        // Counts granted entries, and a shortfall is only logged. If the request was interrupted
        // both arrays are empty, the count stays 0 and nothing is logged. The request code is not
        // checked, so any result reaches the code below.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionCode++;
            }
        }
        if (permissionCode != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }
        if (pendingPermissions == null) return;

        // Only read access decides the outcome here, unlike onAddBuddyClicked, which needs both
        // read and write before opening the invite screen directly.
        boolean isReadContactAllow = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);


        if (isReadContactAllow) {
            startActivity(new Intent(this, FitnessNewCloversInvitesActivity.class));
        } else {
            // The user chose "don't ask again": point to the app settings instead
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermissions[0])) {
                // Offers the app settings page; the dialog can be cancelled and has no negative
                // button, so dismissing it leaves this screen as it is.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setCancelable(true);
                dialog.setTitle("Read Contact permission necessary");
                dialog.setMessage("Reflex need Read Contact permission to add the Buddies.");
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from this app's own package name points the settings
                        // screen at this app.
                        i.setData(Uri.fromParts("package", FitnessBuddiesActivity.this.getPackageName(), null));
                        startActivity(i);
                    }
                });
                dialog.create().show();
            }
        }
    }
}
