package unnamed;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

/**
 * Base of the app's fragments: each names itself for analytics and gets toast and analytics
 * helpers.
 */
public abstract class BaseFragment extends Fragment {

    /** The name analytics records for this fragment. */
    public abstract String getFragmentName();

    protected Toast makeText(String text, int duration) {
        return Toast.makeText(getActivity(), text, duration);
    }

    protected Toast makeText(int textResId, int duration) {
        return Toast.makeText(getActivity(), textResId, duration);
    }

    protected void logAnalyticsEvent(CloveAnalyticsEvent event, String label, String screen, String kind) {
        AppUtils.logAnalyticsEvent(event, label, screen, kind);
    }
}
