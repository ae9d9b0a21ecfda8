package lanvivel.commons.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolling tab bar whose indicator strip is {@link unnamed.TabIndicator}; the strip asks a
 * {@link TabColorizer} for the colour under each tab.
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
