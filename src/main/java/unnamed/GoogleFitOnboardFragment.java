/*
 * Last onboarding page, with a connect button and an underlined "Skip" link. Connect starts
 * whichever activity answers the custom action string, then records in preferences that the fit
 * connection was started for the first time. Skip opens the home screen through ReflexIntents. The
 * two strings given to newInstance reach the fields through the arguments bundle in onCreate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GoogleFitOnboardFragment extends Fragment {

    TextView skipView;
    TextView connectButton;
    private String primaryText;
    private String secondaryText;

    public GoogleFitOnboardFragment() {
    }

    /**
     * The framework keeps the arguments bundle when it re-creates the fragment, which plain
     * constructor parameters would not survive.
     */
    public static GoogleFitOnboardFragment newInstance(String param1, String param2) {
        GoogleFitOnboardFragment fragment = new GoogleFitOnboardFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, both texts stay null.
        if (getArguments() != null) {
            primaryText = getArguments().getString("param1");
            secondaryText = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_google_fit_on_board, container, false);
        skipView = (TextView) v.findViewById(R.id.skip);
        connectButton = (TextView) v.findViewById(R.id.connect_gfit);

        SpannableString skipText = new SpannableString("Skip");
        skipText.setSpan(new UnderlineSpan(), 0, skipText.length(), 0);
        skipView.setText(skipText);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.minozo.refelx.REFLEX_GOOGLE_FIT_CONNECT");
                getActivity().startActivity(intent);
                // The flag is written after startActivity returns, so it is not set if that call
                // throws.
                AppPreferenceHelper.setFirstTimeFitConnected(getActivity(), true);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReflexIntents.launchHome((Context) getActivity());
            }
        });
        return v;
    }

}
