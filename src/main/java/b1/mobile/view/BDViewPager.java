/*
 * A ViewPager that can mirror page indices for right-to-left layouts: when rtlOriented is set,
 * logical index i maps to internal page itemCount-1-i. setAdapter copies the orientation into the
 * adapter and records the page count. RtlPageListener turns the pager's callbacks back into
 * logical indices for subclasses that override its dispatch methods. Call setRTLOriented before
 * setAdapter, because the adapter and each listener copy the flag when they are set up.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BDViewPager extends ViewPager {

    /**
     * Whether page positions are mirrored for right-to-left layouts.
     */
    private boolean rtlOriented;

    /**
     * Total number of pages.
     */
    private int itemCount;

    public static class RtlPageListener extends ViewPager.SimpleOnPageChangeListener {

        private int itemCount;

        private boolean rtlOriented;

        /**
         * Copies the count and orientation once; build it after setAdapter, since before that the
         * count is still 0.
         */
        public RtlPageListener(BDViewPager pager) {
            super();
            this.itemCount = pager.getItemCount();
            this.rtlOriented = pager.isRTLOriented();
        }

        @Override
        public void onPageSelected(int position) {
            //translates selection callback page
            if (rtlOriented) {
                // Example: with 5 pages, internal position 4 selected under RTL becomes logical
                // page 0.
                dispatchPageSelected(itemCount - 1 - position);
            } else {
                dispatchPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (rtlOriented) {
                //translates scroll
                if (positionOffset > 0) {
                    // Example with 5 pages: between internal pages 2 and 3 at offset 0.25 becomes
                    // logical page 5-2-2=1 at offset 0.75. Pixels are rescaled by
                    // (1-offset)/offset, so 100 px becomes 300 px.
                    dispatchPageScrolled(itemCount - 2 - position, 1 - positionOffset,
                            Math.round(positionOffsetPixels * (1 - positionOffset) / positionOffset));
                } else {
                    // Offset 0 means the pager rests exactly on the internal page, so only the
                    // index is mirrored.
                    dispatchPageScrolled(itemCount - 1 - position, 0, 0);
                }
            } else {
                dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        /**
         * Hooks for subclasses, which receive logical positions; both do nothing here.
         */
        public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void dispatchPageSelected(int position) {

        }
    }

    public BDViewPager(Context context) {
        super(context);
    }

    public BDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRTLOriented() {
        return rtlOriented;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setAdapter(PagerAdapterBase adapter) {
        adapter.setRTLOriented(rtlOriented);
        // setCurrentItem checks its bounds against this stored count.
        itemCount = adapter.getCount();
        super.setAdapter(adapter);
        // Selects logical page 0, which is the last internal page under RTL.
        setCurrentItem(0);
    }

    //sets current item, but follows RTL orientations
    @Override
    public void setCurrentItem(int index) {
        //bypass and return if invalid index
        if ((index < 0) || (index >= itemCount)) {
            // With no adapter set, itemCount is 0, so every index ends here.
            return;
        }
        //translates current item
        if (rtlOriented) {
            super.setCurrentItem(itemCount - 1 - index);
        } else {
            super.setCurrentItem(index);
        }
    }

    public void setRTLOriented(boolean rtlOriented) {
        this.rtlOriented = rtlOriented;
    }
}
