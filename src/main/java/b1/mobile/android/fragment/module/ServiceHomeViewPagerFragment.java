/*
 * Builds a two-tab home pager: the first tab holds a ticket list and the second a KPI fragment,
 * both added with addTab in onCreate under titles read from resources. The base class handles the
 * paging itself. This class turns off sorting, supplies the indicator layout and restyles the tab
 * indicators through showIndicator whenever switchFragment reports a new position. newInstance
 * always returns the one static instance created when the class loads, and onDetach clears the
 * framework's child fragment manager field by reflection.
 */
package b1.mobile.android.fragment.module;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.fragment.BaseViewPagerFragment;
import app.mobile.android.AppContext;
import b1.mobile.android.fragment.b1a.ServiceKPIFragment;
import app.mobile.android.fragment.ticket.TicketListFragment;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ParamList;
import app.mobile.util.ReflectUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.lang.reflect.Field;

/**
 * the home fragment for the Service.
 * hold the filter fragment and contain ticket list in the front page.
 */
public class ServiceHomeViewPagerFragment extends BaseViewPagerFragment {
    /**
     * This is created during class initialization, so the FILTER_TITLE initializer runs at that
     * point and ResourceUtil must already be able to resolve strings.
     */
    private static ServiceHomeViewPagerFragment fragment = new ServiceHomeViewPagerFragment();
    public static final String PAGE_TICKET = "Ticket";
    public static final String PAGE_KPI = "KPI";
    protected static final String[] FILTER_SYMBOL = {PAGE_TICKET, PAGE_KPI};
    protected String[] FILTER_TITLE = new String[]{ResourceUtil.getStringById(R.string.TICKETS), ResourceUtil.getStringById(R.string.KPI_13)};

    public static ServiceHomeViewPagerFragment newInstance() {
        return fragment;
    }

    public ServiceHomeViewPagerFragment()  {
        // Sorting is switched off, which matches the empty list returned by getSortItemCollection.
        isSortedViewEnabled = false;
        layout = R.layout.fragment_homeviewpager;
    }

    @Override
    protected ParamList getSortItemCollection() {
        return ParamList.EMPTY;
    }

    @Override
    protected int getViewPagerIndicatorLayout() {
        return R.layout.homepage_indicator;
    }

    @Override
    public void initView() {
        super.initView();
        ((LinearLayout) tabcontainer.getChildAt(0)).findViewById(R.id.tabdivider).setVisibility(View.GONE);
        LinearLayout headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        headLayout.setBackgroundResource(R.color.white_snow);
        // The header row is hidden whenever the login reports isSQL() and is shown otherwise.
        headLayout.setVisibility(LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);
        this.mViewPager.setOffscreenPageLimit(0);
    }


    @Override
    public boolean isRefreshAfterFragmentSwitch() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting defers the options-menu rebuild until the view's message queue runs it; the null
        // check covers a fragment that was detached before the runnable executes.
        this.getView().post(new Runnable() {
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
        for (int i = 0; i < FILTER_SYMBOL.length; i++) {
            Fragment fragment;
            String title;
            // Position 0 gets the ticket list and every later position gets a KPI fragment, so
            // adding a third symbol would create a second KPI tab.
            if (i == 0) {
                fragment = new TicketListFragment();
                title = FILTER_TITLE[i];
            } else {
                fragment = new ServiceKPIFragment();
                title = FILTER_TITLE[i];
            }
            addTab(title, fragment, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Nulls the framework's private child fragment manager field. Any exception, such as
            // the field not existing under that name, is only logged, so detaching still
            // completes.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            ReflectUtils.setFieldAccessible(f, true);
            f.set(this, null);
        } catch (Exception e) {
            Logger.error(e, "onDetach");
        }
    }

//需要根据实际情况改变（选中和未选中状态的textView的字体颜色和底部横线颜色）
    @Override
    public void showIndicator(View tabIndicator, boolean show) {
        TextView tabItem = (TextView) tabIndicator.findViewById(R.id.tabitem);
        View indicator = tabIndicator.findViewById(R.id.tabindicator);
        // A selected tab gets blue bold text and a visible blue underline. An unselected tab gets
        // normal text in the closedstatus color, and its underline is hidden without its color
        // being changed.
        if (show) {
            tabItem.setTextColor(AppContext.getApplication().getResources().getColor(R.color.fiori_blue));
            tabItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indicator.setBackgroundColor(ResourceUtil.getColor(R.color.fiori_blue));
        } else {

            int defaultColor = AppContext.getApplication().getResources().getColor(R.color.closedstatus);
            tabItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabItem.setTextColor(defaultColor);
        }

        if (show) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void switchFragment(int position, View preView) {
        // With no previous view nothing is restyled. Each child of the tabcontainers layout is
        // styled as selected only when its index equals position; for example, position 1 of two
        // tabs marks child 1 and clears child 0.
        if (preView != null) {
            LinearLayout previousLayout = (LinearLayout) preView.findViewById(R.id.tabcontainers);
            for (int i = 0; i < previousLayout.getChildCount(); i++) {
                showIndicator(previousLayout.getChildAt(i), i == position ? true : false);
            }
        }
    }
}
