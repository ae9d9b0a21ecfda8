/*
 * Acts as a pass-through screen: it sets its layout, reads the title and message extras, then
 * starts the Intent stored in the navigation_intent extra and finishes itself, all within one
 * onCreate call.
 */
package lanvivel.commons.inbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.minozo.fastrack.R;
import unnamed.ToolbarActivity;

public class NotificationActivity extends ToolbarActivity {

	@Override
	public String getScreenName() {
		return NotificationActivity.class.getSimpleName();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notification_show);

		String title = getIntent().getStringExtra("notification_title");
		String message = getIntent().getStringExtra("notification_message");

		// Forward to the screen carried in the notification, then close this one.
		Intent intent = getIntent().getParcelableExtra("navigation_intent");

		// setFlags replaces every flag the carried intent already had, leaving only
		// FLAG_ACTIVITY_CLEAR_TOP.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

		this.finish();
	}
}
