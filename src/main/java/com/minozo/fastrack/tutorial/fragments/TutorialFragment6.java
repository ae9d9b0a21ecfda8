/*
 * The tutorial page that shows the done image: it inflates the shared layout, sets done to
 * VISIBLE, and shows ic_tutorial6 with tutorial_message6. Tapping done finishes the host activity
 * if the fragment is still attached, which makes this the one page that offers its own way out.
 */
package com.minozo.fastrack.tutorial.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minozo.fastrack.R;

public class TutorialFragment6 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment6() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        // Must run before the view calls below, which rely on the bound fields.
        ButterKnife.bind(this, view);
        // VISIBLE is set explicitly because the layout is shared with the pages that hide done.
        mDone.setVisibility(View.VISIBLE);
        mIv.setImageResource(R.drawable.ic_tutorial6);
        // Message text is read from resources while the fragment is attached.
        mMessage.setText(getResources().getString(R.string.tutorial_message6));
        return view;
    }

    @OnClick(R.id.done)
    public void onDoneButtonClick() {
        // getActivity() is null after detachment, so a click arriving late does nothing.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }
}
