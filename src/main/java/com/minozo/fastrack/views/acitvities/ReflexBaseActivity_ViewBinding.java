/*
 * Connects ReflexBaseActivity to four views of its layout by id on construction, and clears them
 * on unbind.
 */
package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;

public class ReflexBaseActivity_ViewBinding implements Unbinder {
  private ReflexBaseActivity target;

  @UiThread
  public ReflexBaseActivity_ViewBinding(ReflexBaseActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReflexBaseActivity_ViewBinding(ReflexBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fitness_progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mGoalPercentage = Utils.findRequiredViewAsType(source, R.id.goal_percentage, "field 'mGoalPercentage'", TextView.class);
    target.goalTextView = Utils.findRequiredViewAsType(source, R.id.goal_text_view, "field 'goalTextView'", TextView.class);
    target.lineDivider = Utils.findRequiredViewAsType(source, R.id.line_divider, "field 'lineDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReflexBaseActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mGoalPercentage = null;
    target.goalTextView = null;
    target.lineDivider = null;
  }
}
