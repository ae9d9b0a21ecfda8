package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Base of the app's screens with a toolbar: setupToolBar(title) names the screen,
 * hideToolBarBackArrow() drops the up arrow, setupToolBar(toolbar) puts the toolbar in place. The
 * up arrow goes back.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    private boolean showBackArrow = true;

    /** The name analytics records for this screen. */
    public abstract String getScreenName();

    public void setupToolBar(int titleResId) {
        setTitle(titleResId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    public void setupToolBar(Toolbar toolbar) {
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBackArrow);
        }
    }

    /** A toolbar with its own title view (which the screens colour) shows the screen's name there, once. */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        TextView title = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (title != null && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (title.length() == 0) title.setText(getTitle());
        }
    }

    public void hideToolBarBackArrow() {
        showBackArrow = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
