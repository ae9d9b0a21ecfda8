package lanvivel.commons.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolling tab bar whose indicator strip is {@link unnamed.SlidingTabIndicator} or
 * {@link unnamed.TabIndicator}; the strip asks a
 * {@link TabColorizer} for the colour under each tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
