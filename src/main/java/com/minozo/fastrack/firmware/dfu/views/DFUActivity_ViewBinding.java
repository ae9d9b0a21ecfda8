/*
 * Connects DFUActivity's views and its update button in ButterKnife's Unbinder form. The
 * constructor looks up each view by id in the source view and assigns it to the activity's field,
 * and unbind clears those fields again. The one-argument constructor uses the window's decor view
 * as the source. Each lookup goes through findRequiredViewAsType, which fails with the quoted
 * field name when a view is missing or has another type.
 */
package com.minozo.fastrack.firmware.dfu.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * DFUActivity_ViewBinding
 */
public class DFUActivity_ViewBinding implements Unbinder{
    private DFUActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View updateView;

    @UiThread
    public DFUActivity_ViewBinding(DFUActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DFUActivity_ViewBinding(final DFUActivity target, View source) {
        this.target = target;
        target.mTextPercentage = Utils.findRequiredViewAsType(source,
                R.id.dfu_per, "field 'mTextPercentage'",
                TextView.class);

        target.mProgressBar = Utils.findRequiredViewAsType(source,
                R.id.dfu_progress, "field 'mProgressBar'",
                ProgressBar.class);

        target.mTickAnimate = Utils.findRequiredViewAsType(source,
                R.id.tick_animate, "field 'mTickAnimate'",
                ImageView.class);

        target.mFirmwareUpToDateLayout = Utils.findRequiredViewAsType(source,
                R.id.firmware_up_to_date_layout, "field 'mFirmwareUpToDateLayout'",
                RelativeLayout.class);

        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.toolbar_title, "field 'mTitle'",
                TextView.class);

        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mNewFirmwareAvailable = Utils.findRequiredViewAsType(source,
                R.id.new_firmware_available_layout, "field 'mNewFirmwareAvailable'",
                RelativeLayout.class);
        updateView = Utils.findRequiredView(source, R.id.update,
                "method 'OnUpdateFirmwareClicked'");

        // Forwards clicks to OnUpdateFirmwareClicked. The debouncing listener suppresses rapid
        // repeat clicks.
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnUpdateFirmwareClicked(v);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DFUActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the activity holds no bound views after
        // unbind.
        target.mTextPercentage = null;
        target.mProgressBar =null;
        target.mTickAnimate=null;
        target.mFirmwareUpToDateLayout=null;
        target.mTitle=null;
        target.mToolbar=null;
        target.mNewFirmwareAvailable=null;
        updateView.setOnClickListener(null);
        updateView = null;
    }
}
