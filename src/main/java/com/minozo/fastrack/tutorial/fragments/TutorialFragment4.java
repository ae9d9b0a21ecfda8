/*
 * One tutorial page with no click handling. It inflates tutorial_fragment, hides done, and shows
 * ic_tutorial2 with tutorial_message2; its resources are numbered 2 even though the class is
 * numbered 4.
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

public class TutorialFragment4 extends Fragment {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.title)
    TextView mMessage;
    @BindView(R.id.done)
    ImageView mDone;

    public TutorialFragment4() {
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
        // Must precede the view calls below, which would hit null fields without it.
        ButterKnife.bind(this, view);
        // done stays hidden, and this page has no handler that could use it anyway.
        mDone.setVisibility(View.GONE);
        mIv.setImageResource(R.drawable.ic_tutorial2);
        // The string resource is looked up while the fragment is attached, so getResources() has a
        // context.
        mMessage.setText(getResources().getString(R.string.tutorial_message2));
        return view;
    }
}
