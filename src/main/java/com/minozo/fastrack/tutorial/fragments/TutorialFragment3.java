/*
 * One tutorial page with no click handling. It inflates the shared tutorial_fragment layout, hides
 * the done image, and shows ic_tutorial3 with the tutorial_message3 text. The class number and the
 * resource number match on this page, but not on every page.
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

public class TutorialFragment3 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment3() {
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
        // The binding has to run first; the next three lines would throw on null fields otherwise.
        ButterKnife.bind(this, view);
        // With no @OnClick here, hiding done leaves the page without a way out of its own.
        mDone.setVisibility(View.GONE);
        mIv.setImageResource(R.drawable.ic_tutorial3);
        // getResources() is valid here because onCreateView runs only while the fragment is
        // attached.
        mMessage.setText(getResources().getString(R.string.tutorial_message3));
        return view;
    }

}
