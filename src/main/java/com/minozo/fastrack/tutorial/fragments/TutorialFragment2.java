/*
 * One tutorial page on the shared tutorial_fragment layout: it hides the done image and shows
 * ic_tutorial1 with the tutorial_message1 string. onDoneClick finishes the host activity if the
 * fragment is still attached; with done hidden here, the user has nothing to tap to reach it.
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

public class TutorialFragment2 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment2() {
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
        // The binding must run before the lines below, which dereference mDone, mIv and mMessage
        // and would throw on null fields.
        ButterKnife.bind(this, view);
        // Hidden on this page; only TutorialFragment6 makes done visible.
        mDone.setVisibility(View.GONE);
        mIv.setImageResource(R.drawable.ic_tutorial1);
        // Text comes from a string resource; getResources() needs the fragment to be attached,
        // which holds during onCreateView.
        mMessage.setText(getResources().getString(R.string.tutorial_message1));
        return view;
    }


    @OnClick(R.id.done)
    public void onDoneClick() {
        // Guards against a click after detachment, when getActivity() returns null.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }
}
