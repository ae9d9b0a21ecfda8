package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Wrapper to provide an interface to get the tab type for a particular item.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Passes the screen's FragmentManager, which adds and removes the pages, to the superclass.
     */
    protected TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the tab type for the page at position.
     */
    public abstract int getItemType(int position);

}
