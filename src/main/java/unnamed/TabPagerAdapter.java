package unnamed;

import android.support.v4.app.FragmentPagerAdapter;

/**
 * Wrapper to provide an interface to get the tab type for a particular item.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Passes a null FragmentManager to the superclass.
     */
    protected TabPagerAdapter() {
        super(null);
    }

    /**
     * Returns the tab type for the page at position.
     */
    public abstract int getItemType(int position);

}
