/*
 * One tutorial page built on the shared tutorial_fragment layout. onCreateView binds the views,
 * hides the done image, and fills the image and title; unlike the other pages, the title is a
 * literal string rather than a string resource. onDoneClick finishes the host activity, but only
 * while the fragment is attached, and the user can only tap it if the done view is shown.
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

public class TutorialFragment1 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment1() {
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
        ButterKnife.bind(this, view);
        // Every page shares this layout and so sets done visibility itself; GONE hides the image
        // and removes its space.
        mDone.setVisibility(View.GONE);
        mIv.setImageResource(R.drawable.tutorial_iv1);
        // The embedded newline splits the title across two lines.
        mMessage.setText("Camera Control & Phone Finder\nTutorial");
        return view;
    }

    @OnClick(R.id.done)
    public void onDoneClick() {
        // getActivity() returns null once the fragment is detached, so a late click does nothing
        // instead of throwing.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }
}
