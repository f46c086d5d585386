package b1.mobile.view;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter whose subclasses count pages in logical order. When rtlOriented, physical page p
 * shows logical page n-1-p, matching BDViewPager.
 */
public abstract class PagerAdapterBase extends FragmentPagerAdapter {

    private boolean rtlOriented;

    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    public void setRTLOriented(boolean rtlOriented) {
        this.rtlOriented = rtlOriented;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, rtlOriented ? getCount() - 1 - position : position);
    }
}
