package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the UPI payment screens. pinVerified tells whether the user's UPI lock PIN was checked
 * in this run; a failed token update clears it so the PIN is asked again.
 */
public class PinGateActivity extends AppCompatActivity {

    public static boolean pinVerified = false;

    public void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }
}
