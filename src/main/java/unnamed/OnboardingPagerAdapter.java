/*
 * Supplies the five onboarding pages. Positions 0 to 3 are picture pages built from the three
 * arrays at the same index, and position 4 is the fit connection page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    int[] imageResIds =
            new int[]{R.drawable.onboarding_img1, R.drawable.onboarding_img2, R.drawable
                    .onboarding_img3, R.drawable.onboarding_img4};

    int[] titleResIds =
            new int[]{R.string.onboard_title1, R.string.onboard_title2, R.string.onboard_title3,
                    R.string.onboard_title4};

    int[] messageResIds =
            new int[]{R.string.onboard_message1, R.string.onboard_message2, R
                    .string.onboard_message3, R.string.onboard_message4};

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each array holds four entries, matching this bound; adding a picture page means growing
        // all three arrays and the count together.
        if (position < 4)
            return LeaderboardOnboardFragment.newInstance(imageResIds[position],
                    titleResIds[position], messageResIds[position]);
        else if (position == 4)
            return GoogleFitOnboardFragment.newInstance(null, null);
        else
            return null;
    }

    @Override
    public int getCount() {
        // Four picture pages plus the fit page.
        return 5;
    }
}
