package com.minozo.fastrack.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import com.minozo.fastrack.R;

/**
 * Small helpers for Activity views and snackbars.
 */
public class UiUtils {


    /**
     * pass acitivity object as parameter
     * return rootView
     *
     * @param activity
     * @return rootView
     */
    public static View getTheRootViewOfAnyActivity(Activity activity) {

        int id = android.R.id.content;
        ViewGroup mainLayout = activity.findViewById(id);
        // Returns the first child of the content frame; this throws if the frame is missing, and
        // returns null if it has no child.
        mainLayout = (ViewGroup) mainLayout.getChildAt(0);

        return mainLayout;
    }

    /**
     * @param activity pass activity object
     * @param text     passs message to show
     * @param btnText  pass buttons name show
     * @param listener on click button listener
     */
    public static void showSnackBar(Activity activity, String btnText, String text, View.OnClickListener listener) {

        // The indefinite duration set here overrides LENGTH_LONG, so the snackbar stays until it
        // is dismissed or its action is pressed.
        Snackbar
                .make(UiUtils.getTheRootViewOfAnyActivity(activity), text, Snackbar.LENGTH_LONG)
                .setAction(btnText, listener)
                .setActionTextColor(activity.getResources().getColor(R.color.white))
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .show();
    }



}
