/*
 * Hosts a row of tabs above a paging view, each tab paired with a child fragment that is shown as
 * one page. Subclasses call addTab before the view is created; onCreateView inflates the layout
 * and initView builds the pager adapter from mFragments and one indicator view per TabInfo. A tab
 * click or a page change goes through switchFragment, which recolours the indicators and, for
 * DataAccessListFragment2 pages, reloads the page's data when refreshAfterFragmentSwitch is set.
 * An optional sort helper is created with the view and hidden together with the tabs.
 */
package app.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.TabFragmentAdapter;
import app.mobile.util.Logger;
import app.mobile.util.ParamList;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;
import b1.mobile.view.BDViewPager;
import b1.mobile.view.PagerAdapterBase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerFragment extends Fragment implements Serializable {

    /**
     * When true, switchFragment calls resetLoaded on a list page each time it is selected.
     */
    private boolean refreshAfterFragmentSwitch = true;
    /**
     * Tab titles paired with their page fragments; position in this list is the page index and
     * matches the position in tabs.
     */
    public List<AbstractMap.SimpleEntry<String, Fragment>> mFragments = new ArrayList<AbstractMap.SimpleEntry<String, Fragment>>();
    public BDViewPager mViewPager;
    protected PagerAdapterBase mPagerAdapter;
    /**
     * Per-tab title, click interceptor and head value, kept at the same positions as mFragments.
     */
    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    protected LinearLayout tabcontainer;
    protected boolean isSortedViewEnabled = true;
    /**
     * Sort bar controller; it is only given a view and shown or hidden while isSortedViewEnabled
     * is true.
     */
    public BaseSortableFragment helper = new SortableFragment();
    protected View rootView;
    protected int layout = R.layout.fragment_viewpager_pop;
    protected LayoutInflater inflater;

    /**
     * Instantiates a new base view pager fragment.
     */
    public BaseViewPagerFragment() {

    }

    /**
     * Instantiates a new base view pager fragment.
     *
     * @param layout the layout
     */
    public BaseViewPagerFragment(int layout) {
        this.layout = layout;
    }

    /**
     * Gets the sort helper.
     *
     * @return the sort helper
     */
    public BaseSortableFragment getSortHelper() {
        return helper;
    }

    /**
     * Gets the sort item collection.
     *
     * @return the sort item collection
     */
    protected abstract ParamList getSortItemCollection();

    protected int getViewPagerIndicatorLayout() {
        return R.layout.indicator_viewpager_item;
    }

    /**
     * Add a tab to pager.
     *
     * @param tabName the tab name
     * @param fragment the fragment for the tab
     */
    public void addTab(String tabName, Fragment fragment, TabClickInterceptor tabClickInterceptor, int headRes) {
        // Both lists grow together so that one index finds both the fragment and its tab info;
        // tabs added after initView do not get an indicator until the view is rebuilt.
        mFragments.add(new AbstractMap.SimpleEntry<String, Fragment>(tabName, fragment));
        tabs.add(new TabInfo(tabName, tabClickInterceptor, headRes));
    }

    /**
     * Clear all tabs.
     */
    public void clearTab() {
        tabs.clear();
        mFragments.clear();
    }

    // hide all tab and sorter
    public void hideTab() {
        if (tabcontainer != null) {
            tabcontainer.setVisibility(View.GONE);
        }
        // Only the tab container is hidden when the sort view is disabled; showTab restores the
        // container but leaves the sort helper as it is.
        if (isSortedViewEnabled) {
            helper.setShowTabs(false);
        }
    }

    public void initView() {
        // Needs rootView and inflater, which onCreateView sets before calling this method.
        mViewPager = (BDViewPager) rootView.findViewById(R.id.pager);
        mPagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragments);
        // In a right-to-left layout the pager is told to run its pages in reverse direction.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mViewPager.setRTLOriented(true);
        }
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener(mViewPager));

        if (isSortedViewEnabled) {
            helper.onCreateView(inflater, rootView, getSortItemCollection());
        }

        tabcontainer = (LinearLayout) rootView.findViewById(R.id.tabcontainers);
        View divider_head = rootView.findViewById(R.id.divider_head);
        if (divider_head != null && !showTabBottomDivider()) {
            divider_head.setVisibility(View.GONE);
        }
        LinearLayout headView = (LinearLayout) rootView.findViewById(R.id.headLayout);
        AppContext appContext = AppContext.getInstance();
        headView.setBackgroundResource(appContext.getResourceConfig().getHeadBackgroundRes());
        // Clears indicators left from an earlier view so that rebuilding does not duplicate tabs.
        tabcontainer.removeAllViews();
        for (int i = 0; i < tabs.size(); ++i) {
            TabInfo info = tabs.get(i);
            final View tabViewItem = inflater.inflate(getViewPagerIndicatorLayout(), null);
            ((TextView) tabViewItem.findViewById(R.id.tabitem)).setText(info.title);

            // The tag carries the tab position so the shared click listener can find its TabInfo.
            tabViewItem.setTag(Integer.valueOf(i));
            tabViewItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int tabPos = (Integer) v.getTag();
                    TabInfo tabInfo = tabs.get(tabPos);
                    // When an interceptor returns false the pager and the highlight stay on the
                    // current page.
                    if (tabInfo.tabClickInterceptor != null && tabInfo.tabClickInterceptor.canSelectTab(tabPos) == false) {
                        return;
                    } else {
                        switchFragment(tabPos);
                        // The highlight is updated before the pager moves to the page.
                        mViewPager.setCurrentItem(tabPos);
                    }

                }
            });
            // Every indicator gets the same weight of 1.0, so the tabs split the container's space
            // evenly.
            LinearLayout.LayoutParams indicatorlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabcontainer.addView(tabViewItem, indicatorlParams);
        }
        // getView() is still null while onCreateView runs, so the root view is passed in directly
        // to highlight the first tab.
        switchFragment(0, rootView);
    }

    protected boolean showTabBottomDivider() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting defers the menu refresh until the view's message queue runs; the activity check
        // covers the fragment having been detached by then.
        getView().post(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layout, null);
        this.inflater = inflater;

        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both lists are emptied, so a later view built on this instance has no tabs until addTab
        // is called again.
        tabs.clear();
        mFragments.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the Fragment base class's private child fragment manager
            // field to null after detaching; any failure, such as the field not existing, is only
            // logged.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            ReflectUtils.setFieldAccessible(childFragmentManager, true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            Logger.error(e, "onDetach");
        }

    }

    public void onFragmentPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onFragmentPageSelected(int position) {
        // Page swipes and tab clicks share the same highlight and reload path.
        switchFragment(position);
    }

    // override by sub class for customer sort action
    public void proceedSortByTabSelection(int position) {
    }

    /**
     * Sets the current page.
     *
     * @param pageIndex, the page index to be selected
     */
    public void setCurrentPage(int pageIndex) {
        // Indices outside the page range are ignored; with 3 pages, 3 and -1 do nothing.
        if (pageIndex < mViewPager.getItemCount() && pageIndex >= 0) {
            mViewPager.setCurrentItem(pageIndex);
        }
    }

    public void setRefreshAfterFragmentSwitch(boolean refreshAfterFragmentSwitch) {
        this.refreshAfterFragmentSwitch = refreshAfterFragmentSwitch;
    }

    /**
     * Show the selected tab with a indicator
     */
    public void showIndicator(View v, boolean isSelected) {
        ((TextView) v.findViewById(R.id.tabitem)).setTextColor(ResourceUtil
                .getColor(isSelected ? R.color.B1WhiteTabText_Select : R.color.B1WhiteTabText));
    }

    public void showTab() {
        if (tabcontainer != null) {
            tabcontainer.setVisibility(View.VISIBLE);
        }
    }

    protected void switchFragment(int position) {
        View currLayout = getView();
        if (currLayout != null) {
            switchFragment(position, currLayout);
        }
        // Throws if position has no fragment; the reload happens even when there is no view to
        // recolour.
        Fragment currentFragment = mFragments.get(position).getValue();
        if (currentFragment instanceof DataAccessListFragment2) {
            DataAccessListFragment2 listFragment = (DataAccessListFragment2) currentFragment;
            if (this.isRefreshAfterFragmentSwitch()) {
                listFragment.resetLoaded();
            }
        }
    }

    protected void switchFragment(int position, View parentRootView) {
        if (parentRootView != null) {
            LinearLayout indicatorContainer = (LinearLayout) parentRootView.findViewById(R.id.tabcontainers);
            // Only the indicator at position gets the selected colour; all others are reset, so
            // exactly one tab stays highlighted.
            for (int i = 0; i < indicatorContainer.getChildCount(); ++i) {
                View child = indicatorContainer.getChildAt(i);
                showIndicator(child, (i == position));
            }
        }
    }

    public boolean isRefreshAfterFragmentSwitch() {
        return refreshAfterFragmentSwitch;
    }

    /**
     * The Interface TabClickInterceptor.
     */
    public interface TabClickInterceptor {

        /**
         * Can select tab.
         *
         * @param position
         *            the position
         * @return true, if successful
         */
        boolean canSelectTab(int position);
    }

    /**
     * Class for page change listener.
     */
    protected class PageChangeListener extends BDViewPager.RtlPageListener {

        public PageChangeListener(BDViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onFragmentPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void dispatchPageSelected(int position) {
            // Selection is first handled by the base behaviour, then handed to the subclass sort
            // hook.
            onFragmentPageSelected(position);
            proceedSortByTabSelection(position);
        }
    };

    /**
     * The Class TabInfo.
     */
    protected class TabInfo {

        public TabInfo(String title, TabClickInterceptor tabClickInterceptor, int headRes) {
            this.title = title;
            this.tabClickInterceptor = tabClickInterceptor;
            // The headRes argument is stored in index.
            this.index = headRes;
        }

        /** The index. */
        int index;

        public String title;

        public TabClickInterceptor tabClickInterceptor;
    }
}
