package com.minozo.fastrack;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch; screens that host several of them take their changes through
 * {@link OnOpenedListener}.
 */
public class EasySwitchButton extends SwitchCompat {

    public interface OnOpenedListener {
        void onChecked(View v, boolean isOpen);
    }

    public EasySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
