package com.minozo.fastrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/**
 * A new user's way in on a 360x740dp phone, by touch from the launcher: phone number and country, OTP,
 * pairing, sign-up, phone settings, onboarding, home, its drawer and a card. Every shown control and
 * text on each screen has a size, lies on the screen (or in a part that scrolls) and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewUserWalksFromTheLauncherToTheHomeScreensByTouch() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        // An installed app is signed: sign-up logs the signature's key hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity splash = open(new Intent(main).setClassName(app, launcher.activityInfo.name));

        ShadowActivity.IntentForResult step = shadowOf(splash).getNextStartedActivityForResult();
        Activity phone = open(step.intent);
        touch(phone.findViewById(R.id.country_flag_layout));
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        Activity countries = open(pick.intent);
        ((SearchView) countries.findViewById(R.id.search_countries)).setQuery("India", false);
        idle();
        touch(((RecyclerView) countries.findViewById(R.id.countryList)).getChildAt(0));
        shadowOf(phone).receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        String number = "98" + String.format("%08d", System.nanoTime() % 100000000L);
        type(phone, R.id.phone_valid_editText, number);
        touch(phone.findViewById(R.id.checkbox_terms));
        touch(phone.findViewById(R.id.phone_valid_submit));
        touch(dialog().findViewById(R.id.dialog_yes_button));
        waitFor(() -> server.backend.otps.containsKey("+91" + number) && phone.findViewById(R.id.phone_verify_code) != null);
        type(phone, R.id.phone_verify_code, server.backend.otps.get("+91" + number));
        touch(phone.findViewById(R.id.phone_verification_submit));
        waitFor(phone::isFinishing);
        step = answer(splash, step, phone);

        Activity pairing = open(step.intent);
        pairing.onBackPressed();
        step = answer(splash, step, pairing);

        Activity signUp = open(step.intent);
        type(signUp, R.id.sign_up_name, "Kavya Rao");
        type(signUp, R.id.user_age, "05/03/1990");
        type(signUp, R.id.sign_up_email, "kavya@example.com");
        touch(signUp.findViewById(R.id.female_layout));
        touch(signUp.findViewById(R.id.user_height));
        touch(dialog().findViewById(R.id.save_button));
        touch(signUp.findViewById(R.id.user_weight));
        touch(dialog().findViewById(R.id.save_button));
        touch(signUp.findViewById(R.id.save));
        waitFor(signUp::isFinishing);
        step = answer(splash, step, signUp);

        Activity settings = open(step.intent);
        touch(settings.findViewById(R.id.next_button));
        answer(splash, step, settings);

        Activity onboarding = open(shadowOf(splash).getNextStartedActivity());
        ViewPager pages = onboarding.findViewById(R.id.reflex_onboarding_viewpager);
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false); // a swipe
            idle();
            check(pages);
        }
        touch(onboarding.findViewById(R.id.skip));
        Activity home = open(shadowOf(onboarding).getNextStartedActivity());
        touch(home.findViewById(R.id.pull_to_refresh_overlay_button));
        check(home.getWindow().getDecorView());
        open(follow(home, shown(home, "My achievements")));
        touch(navigationButton(home));
        drawFrames(home);
        check(home.findViewById(R.id.clove_navi_drawer_ll));
        open(follow(home, shown(home, "Settings")));
    }

    /** Opens the screen the intent names, as Android would, and checks it. */
    private Activity open(Intent intent) throws Exception {
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, found);
        Class<? extends Activity> screen = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, new Intent(intent).setClass(app, screen)).setup().visible().get();
        idle();
        check(activity.getWindow().getDecorView());
        return activity;
    }

    /** The dialog on top, checked as a screen. */
    private static View dialog() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check(root);
        return root;
    }

    /** Hands the finished screen's result to the launcher and returns the launcher's next step. */
    private static ShadowActivity.IntentForResult answer(Activity splash, ShadowActivity.IntentForResult step, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(splash).receiveResult(step.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("shown: " + text, found.isEmpty());
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        return found.get(0);
    }

    /** Touches the view and returns the screen the activity starts for it (the system's permission prompts aside). */
    private static Intent follow(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before the touch
        }
        touch(view);
        Intent last = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) last = i;
        }
        return last;
    }

    /** The toolbar's navigation button (the drawer's burger). */
    private static View navigationButton(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof ImageButton && v.getParent() instanceof Toolbar && v.isShown()) return v;
        }
        throw new AssertionError("no navigation button");
    }

    private static void type(Activity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        check(edit);
        edit.setText(text);
    }

    /** A finger on the middle of the view: the touch has to reach it (or the row or button around it). */
    private static void touch(View view) {
        check(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        while (!view.isClickable()) view = (View) view.getParent();
        View top = topmostClickable(view.getRootView(), x, y);
        assertTrue(name(view) + " is covered by " + name(top), related(view, top));
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Every shown control, text and picture has a size, lies on the screen or in a part that scrolls, and takes a touch. */
    private static void check(View root) {
        View screen = root.getRootView();
        List<String> faults = new ArrayList<>();
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            boolean control = v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton;
            boolean content = v instanceof TextView && ((TextView) v).getText().length() > 0
                    || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
            if (!v.isShown() || !(control || content) || v.getClass().getName().startsWith("com.android.internal")) continue;
            Rect seen = new Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v) + " is 0 px");
            } else if (!scrolls(v) && (!v.getGlobalVisibleRect(seen) || seen.width() * seen.height() < v.getWidth() * v.getHeight()
                    || seen.right > screen.getWidth() || seen.bottom > screen.getHeight())) {
                faults.add(name(v) + " is off the screen");
            } else if (control && v.isClickable() && !scrolls(v)) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                View top = topmostClickable(screen, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
                if (!related(v, top)) faults.add(name(v) + " is covered by " + name(top));
            }
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager
                    || p instanceof android.support.v4.widget.NestedScrollView || p instanceof android.widget.HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    /** The clickable view drawn last under the point: the one Android hands the touch to. */
    private static View topmostClickable(View root, float x, float y) {
        View top = null;
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (v.isShown() && v.isClickable() && x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight()) {
                top = v;
            }
        }
        return top;
    }

    private static boolean related(View a, View b) {
        if (b == null) return false;
        for (Object p = b; p instanceof View; p = ((View) p).getParent()) if (p == a) return true;
        for (Object p = a; p instanceof View; p = ((View) p).getParent()) if (p == b) return true;
        return false;
    }

    private static String name(View v) {
        if (v == null) return "nothing";
        String id = v.getId() == View.NO_ID ? "" : "/" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    /** Frames as the screen draws them: the drawer slides open while it is drawn. */
    private static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper (the server's answers arrive there) until the condition holds, at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
