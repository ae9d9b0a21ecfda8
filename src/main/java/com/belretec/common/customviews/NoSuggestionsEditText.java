/*
 * Text field that turns off input suggestions and blocks the text-selection menu; each of the
 * three constructors passes its arguments to AppCompatEditText and then calls configureEditor, so
 * every creation path, including inflation from XML, gets the same setup.
 */
package com.belretec.common.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class NoSuggestionsEditText extends AppCompatEditText {

    private Context context;

    public NoSuggestionsEditText(Context context) {
        super(context);
        this.context = context;
        configureEditor();
    }

    public NoSuggestionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configureEditor();
    }

    public NoSuggestionsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        configureEditor();
    }

    /**
     * Installs the refusing callback and also disables long-click, so a long press does not start
     * text selection.
     */
    private void configureEditor() {

        setCustomSelectionActionModeCallback(new ActionModeCallback());
        setLongClickable(false);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    // Refuses every text selection action mode, so no cut/copy/paste menu is shown
    class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Returning false here cancels the action mode before any menu is shown.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {

        }
    }

}
