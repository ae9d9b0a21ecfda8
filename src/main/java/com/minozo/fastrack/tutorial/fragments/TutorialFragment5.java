/*
 * One tutorial page without click handling. It inflates the shared layout, hides done, and shows
 * ic_tutorial4 with tutorial_message4, whose resource numbers differ from the class number 5.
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

import com.minozo.fastrack.R;

public class TutorialFragment5 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment5() {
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
        // Binding first, so the following calls see non-null mDone, mIv and mMessage.
        ButterKnife.bind(this, view);
        // Hidden here as on every page except TutorialFragment6.
        mDone.setVisibility(View.GONE);
        mIv.setImageResource(R.drawable.ic_tutorial4);
        // A resource lookup rather than a literal, so the text can vary with the device locale.
        mMessage.setText(getResources().getString(R.string.tutorial_message4));
        return view;
    }
}
