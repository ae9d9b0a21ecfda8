package lanvivel.commons.leaderboardonboarding.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.minozo.fastrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import unnamed.AppPreferenceHelper;

/** Job: right after sign-up the launcher opens onboarding, which pages through to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ReflexOnBoardingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterSignUpOnboardingPagesThroughToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.IntentForResult step = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(step.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("phone-verification-code-key", "135790"));
        step = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(step.intent, android.app.Activity.RESULT_CANCELED, null);
        step = shadow.getNextStartedActivityForResult();
        UserDataModel user = new UserDataModel();
        user.setId("u7");
        AppPreferenceHelper.saveUserData(app, user);
        AppPreferenceHelper.setSignupDone(app, true);
        shadow.receiveResult(step.intent, android.app.Activity.RESULT_OK, null);
        step = shadow.getNextStartedActivityForResult();
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();
        shadow.receiveResult(step.intent, android.app.Activity.RESULT_OK, null);
        Intent onboarding = shadow.getNextStartedActivity();

        ReflexOnBoardingActivity pager = Robolectric.buildActivity(ReflexOnBoardingActivity.class, onboarding).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.reflex_onboarding_viewpager);
        assertEquals(5, ((TabLayout) pager.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(app.getString(R.string.onboard_title1),
                ((TextView) viewPager.findViewById(R.id.onboard_title)).getText().toString());

        for (int page = 1; page < 5; page++) {
            viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pager.findViewById(R.id.skip).performClick();

        assertEquals("reflexHomeActivity", shadowOf(pager).getNextStartedActivity().getAction());
    }
}
