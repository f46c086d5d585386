/*
 * Shows a service KPI dashboard through the inherited web view. onActivityCreated builds url from
 * the connection's b1a path and dashboardPath, then hands over to super, which runs login. With
 * the feature flag on, it also listens for "ServiceBasicData-change" broadcasts that rebuild url
 * and log in again. The options menu adds a calendar-sync item. Offline, login is skipped, and a
 * network error dialog appears when the page becomes visible.
 */
package b1.mobile.android.fragment.b1a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.service.ServiceBasicData;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CalendarSyncHelper;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.KPI_13)
public class ServiceKPIFragment extends B1aWebViewFragment {

    /**
     * Set in onAttach and cleared in onDetach, so getBaseActivity returns null outside that span.
     */
    private BaseMainActivity activity;

    protected BaseMainActivity getBaseActivity() {
        return activity;
    }

    /**
     * Default path used when the feature flag is off; with the flag on, the XAPPId value comes
     * from advancedDashBoard.
     */
    String dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-4";

    private BroadcastReceiver dashboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=" + ServiceBasicData.getInstance().advancedDashBoard;
            // With b1a_Path "base", url becomes "base/" followed by dashboardPath, and login then
            // reloads the page.
            url = String.format("%s/%s", Connect.getInstance().b1a_Path, dashboardPath);
            login();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (FeatureFlags.isServiceBPAndAddonAndSolutionEnabled()) {
            dashboardPath = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=" + ServiceBasicData.getInstance().advancedDashBoard;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ServiceBasicData-change");
            LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(dashboardReceiver, intentFilter);
        }

        // Must come before super.onActivityCreated, which calls login and so loads url.
        url = String.format("%s/%s", Connect.getInstance().b1a_Path, dashboardPath);
        // Checked only once, here: clearing loginRequired means nothing loads at creation.
        if (!SystemServices.isNetworkAvailable()) {loginRequired = false;}
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseMainActivity)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.add(Menu.FIRST,1, 1, R.string.COMMON_ADD);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setIcon(R.drawable.icon_sync_calendar);
        // Enablement is read only when the menu is built, so it doesn't change until the menu is
        // recreated.
        menuItem.setEnabled(ServiceBasicData.getInstance().isDataLoaded());
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                (new CalendarSyncHelper(getBaseActivity())).requestSync();
                // Returning false lets the normal menu handling run as well.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the base class inflates this layout instead of its own.
        layoutId = R.layout.service_kpi_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(dashboardReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            final BaseMainActivity activity = (BaseMainActivity) getActivity();
            if (activity != null) {
                // Only warns; loading is not retried here.
                if (!SystemServices.isNetworkAvailable()) {
                    AlertDialogs.showNetworkError(activity);
                }
            }
        }
    }
}
