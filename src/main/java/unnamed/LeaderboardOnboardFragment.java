/*
 * Onboarding page that shows one picture and two texts. newInstance puts three resource ids into
 * the arguments, onCreate copies them into fields, and onCreateView applies them to the image and
 * the two text views. So the ids are in place before the view is built.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LeaderboardOnboardFragment extends Fragment {

    ImageView iconView;
    TextView titleView;
    TextView messageView;
    private int iconResId;
    private int titleResId;
    private int messageResId;

    public LeaderboardOnboardFragment() {
    }

    /**
     * The order is fixed: param1 is the drawable for the image, param2 the title string, param3
     * the message string.
     */
    public static LeaderboardOnboardFragment newInstance(int param1, int param2, int param3) {
        LeaderboardOnboardFragment fragment = new LeaderboardOnboardFragment();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putInt("param2", param2);
        args.putInt("param3", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three ids stay 0, and onCreateView then hands 0 to the views as a
        // resource id.
        if (getArguments() != null) {
            iconResId = getArguments().getInt("param1");
            titleResId = getArguments().getInt("param2");
            messageResId = getArguments().getInt("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_leaderboard_onboard, container, false);
        iconView = (ImageView) v.findViewById(R.id.onboard_img);
        titleView = (TextView) v.findViewById(R.id.onboard_title);
        messageView = (TextView) v.findViewById(R.id.onboard_msg);

        iconView.setImageResource(iconResId);
        titleView.setText(titleResId);
        messageView.setText(messageResId);

        return v;

    }
}
