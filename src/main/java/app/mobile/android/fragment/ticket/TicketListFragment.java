/*
 * Shows scheduled service calls grouped by day under section headers, with a status and priority
 * filter panel and a calendar panel for picking a single day. Loading runs as a chain through
 * onDataAccessSuccess: ServiceBasicData first, then the ticket cache, then any other TicketList
 * callback, which starts the fetch of ticketList for the current range. When ticketList itself
 * succeeds, onAction filters the schedulings and showSchedulings rebuilds the list. selectedDate,
 * calendarSchedulings and refreshPending are shared by these steps and decide which range and
 * which source of schedulings are used. The registered local broadcasts all call refresh, which
 * restarts the chain from the ticket cache.
 */
package app.mobile.android.fragment.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.settings.OfflineEditedListFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.fragment.ticket.map.TicketListMapFragment;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.annotation.ClassInfo;
import b1.mobile.businesslogic.choices.UdfTableMapper;
import b1.mobile.businesslogic.servicecall.SchedulingFilter;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.dao.GreenDaoNoDataException;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.common.YearMonth;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.service.DayTicketSummary;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListCache;
import b1.mobile.mbo.service.TicketListForCalendar;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CacheManager;
import app.mobile.util.CalendarSyncHelper;
import app.mobile.util.DateUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@ClassInfo(version = R.string.ACTIVITIES)
public class TicketListFragment extends DataAccessListFragment2 implements ActionCallback {
    /**
     * Holds section headers and ticket rows in display order, so a ListView position indexes
     * straight into it in onListItemClick.
     */
    private TicketIndexedListItemCollection<TicketDecorator> listItems = null;
    private GenericListAdapter listAdapter = null;
    private TextView actionBarButton;
    private ActionBar actionBar;
    /**
     * Counts calls to showEditedTicketPreview; the dialog can only appear while this is still
     * zero.
     */
    private int editedPreviewCount = 0;

    private TicketListFilterHeader filterHeader = new TicketListFilterHeader();

    /**
     * Starts as the current moment, not midnight; a calendar day click replaces it with the start
     * of that day.
     */
    private Date selectedDate = new Date();//when it's not null only load service call of that date
    private TicketCalendarController calendarHeader = new TicketCalendarController();
    private TicketCalendarLayout calendarPanel = new TicketCalendarLayout();
    /**
     * Schedulings loaded from the calendar cache for the clicked day; onAction prefers them over
     * ticketList while the list is non-empty.
     */
    private ArrayList<Scheduling> calendarSchedulings = new ArrayList<>();

    protected TicketList ticketList = new TicketList();
    /**
     * Set by refresh so the next TicketList callback reloads ticketList around selectedDate
     * instead of going through loadTicketList.
     */
    private boolean refreshPending = false;

    /**
     * Result of the last filter pass; the map button reads it, so maps show only tickets that pass
     * the current filter.
     */
    private ArrayList<Scheduling> filteredSchedulings = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy; every action in the filter, including
     * "service call changed" from ServiceCallBroadcasts, triggers a full refresh.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public TicketListFragment() {
        // mapClickListener is already set here because Java runs every field initializer before
        // the constructor body, whatever their textual order.
        listItems = new TicketIndexedListItemCollection<>(mapClickListener);
        listItems.addViewType(R.layout.ticket_list_item);
        listItems.addViewType(R.layout.ticket_group_header);
        listAdapter = new GenericListAdapter(listItems);
    }

    /**
     * Section headers carry their DayTicketSummary as the view tag, so the map opens with only
     * that day's filtered schedulings and the header label as title.
     */
    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgMap) {
                DayTicketSummary tag = (DayTicketSummary) v.getTag();
                ArrayList<Scheduling> schedulings = SchedulingFilter.filterByDate(filteredSchedulings, tag.getDate());
                TicketListMapFragment fragment = new TicketListMapFragment(schedulings, tag.getLabel());
                openFragment(fragment);
            }
        }
    };

    @Override
    public void onAction() {
        // Invoked on filter changes through attachListener in onViewCreated and after each load;
        // it re-filters without fetching anything.
        ArrayList<Scheduling> schedulings;
        // A selected date with no calendar results falls back to everything in ticketList.
        if (selectedDate != null && !calendarSchedulings.isEmpty()) {
            schedulings = calendarSchedulings;
        } else {
            schedulings = TicketList.getSchedulings(ticketList);
        }

        filteredSchedulings = filterHeader.filterSchedulings(schedulings);
        showSchedulings(filteredSchedulings);
    }

    /**
     * Each item uses Menu.FIRST for group, id and order; it is enabled only once ServiceBasicData
     * has loaded, which is why loads and panel toggles call invalidateOptionsMenu.
     */
    private MenuItem addMenuItem(Menu m, int iconResId, boolean isEnable) {
        MenuItem item = m.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setIcon(iconResId);
        item.setVisible(isEnable);
        item.setEnabled(ServiceBasicData.getInstance().isDataLoaded());
        return item;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The sync item is visible only while the calendar panel is hidden.
        MenuItem menuItem = addMenuItem(menu, R.drawable.icon_calendar_sync, isCalendarPanelHidden());

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (calendarPanel.isCalendarShown()) {
                    closeCalendarPanel();
                }
                CalendarSyncHelper calendarSyncHelper = new CalendarSyncHelper(getParentActivity());
                calendarSyncHelper.requestSync();
                // Returning false lets the menu event continue to the normal options-item
                // handling.
                return false;
            }
        });

        MenuItem menuCalendarPanel = addMenuItem(menu, R.drawable.icon_calendar, true);
        menuCalendarPanel.setOnMenuItemClickListener(calendarMenuClickListener);
    }


    MenuItem.OnMenuItemClickListener calendarMenuClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            calendarPanel.setActivity(getActivity());
            // Toggles the panel: opening builds and binds the calendar view, closing restores the
            // month title of ticketList's start.
            if (!calendarPanel.isCalendarShown()) {
                LinearLayout panel = calendarPanel.addCalendarView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCalendarPanel();
                    }
                });

                calendarPanel.bindCalendar(calendarHeader, panel);
                openCalendarPanel();

                TicketList ticketListForCalendar = TicketListForCalendar.getInstance();
                // Sets the calendar cache's service call exclusions before setMonth, so the month
                // shown uses the current list.
                ticketListForCalendar.exServiceCallIDs = SchedulingFilter.getServiceCallIds();

                // Reopens on the last picked day's month, else on the month ticketList starts in.
                Date date = calendarHeader.selectedDate != null ? calendarHeader.selectedDate : ticketList.getStartDateTime();
                calendarHeader.setMonth(YearMonth.fromDate(date));
                // Rebuilding the menu hides the sync item while the panel is open; the action bar
                // button is flipped in step with it.
                invalidateOptionsMenu();
                toggleActionBarButton();
            } else {
                calendarPanel.updateMonthTitle(getActivity(), ticketList.getStartDateTime());
                closeCalendarPanel();
            }
            return false;
        }
    };

    private void showSchedulings(ArrayList<Scheduling> schedulings) {
        // Rebuilds the whole list; each section date scans all schedulings, so a day with no match
        // still gets a header with a count of zero.
        listItems.clear();
        final DayTicketSummary[] dates = getSectionDates();
        int schedulingSize = schedulings.size();
        for (int j = 0; j < dates.length; j++) {
            final DayTicketSummary date = dates[j];
            listItems.addSectionHeader(date);

            final ArrayList<Scheduling> candidates = new ArrayList<>();

            for (int i = 0; i < schedulingSize; i++) {
                final Scheduling item = schedulings.get(i);
                if (SchedulingFilter.isOnDate(item, date.getDate())) {
                    candidates.add(item);
                }
            }

            Collections.sort(candidates, new Comparator<Scheduling>() {
                @Override
                public int compare(Scheduling o1, Scheduling o2) {
                    // Ascending start time within a day.
                    return o1.startTime.compareTo(o2.startTime);
                }
            });

            int i = 0;
            for (Scheduling item : candidates) {
                i++;
                // Each row raises the header's count. Example: a day with two matching schedulings
                // gets header, row (isLast false), row (isLast true), and count 2.
                date.incrementCount();
                boolean isLast = i == candidates.size();

                TicketDecorator decorator = createDecorator(item, date, isLast);
                listItems.addItem(decorator);
            }
        }

        // The final row of the whole list has its end flag turned off; a trailing header is left
        // as it is.
        int lastIndex = listItems.count() - 1;
        if (listItems.getItem(lastIndex) instanceof TicketDecorator) {
            listItems.getItem(lastIndex).setEndFlag(false);
        }

        setListAdapter(listAdapter);
        setListShown(true);
    }

    /**
     * The third argument receives isLast from showSchedulings.
     */
    private TicketDecorator createDecorator(final Scheduling scheduling, DayTicketSummary date, boolean isLate) {
        final TicketDecorator decorator = new TicketDecorator(isLate, date, scheduling);

        decorator.setPhoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the service call's telephone through startActivitySafely when the row's
                // phone control is tapped.
                Intent i = IntentUtils.dialIntent(scheduling.serviceCall.telephone);
                IntentUtils.startActivitySafely(i, getActivity());
            }
        });

        return decorator;
    }

    private void loadSchedulesForDate() {
        TicketList ticketListForCalendar = TicketListForCalendar.getInstance();
        // A day outside the calendar cache's loaded range does nothing, leaving the current list
        // as it is.
        boolean inRange = DateUtils.isInRange(ticketListForCalendar.getStartDateTime(), ticketListForCalendar.getEndDateTime(), selectedDate);
        if (inRange) {
            // Passes a copy so selectedDate stays as set whatever the call does with its argument.
            Date clone = (Date) selectedDate.clone();

            // Today covers six days, matching the six sections getSectionDates builds for today;
            // any other day covers one.
            int duration = ServiceCallHelper.isToday(selectedDate) ? 6 : 1;
            calendarSchedulings.clear();
            List<Scheduling> schedulings = TicketListForCalendar.getInstance().getSchedulingListBelongDateAndDuration(clone, duration);
            calendarSchedulings.addAll(schedulings);
            // The non-empty calendarSchedulings now take priority in onAction.
            onAction();
        }
    }

    private void openCalendarPanel() {
        Date date;

        if (calendarHeader.selectedDate == null) {
            date = ticketList.getStartDateTime();
        } else {
            date = calendarHeader.selectedDate;
        }

        calendarPanel.updateMonthTitle(getActivity(), date);
    }

    private void closeCalendarPanel() {
        if (calendarPanel != null && calendarPanel.isCalendarShown()) {
            calendarPanel.removeCalendarView();
        }

        // Runs even when the panel was already gone, so the button flips on every call; its
        // visibility stays in step only while each open is matched by one close.
        invalidateOptionsMenu();
        toggleActionBarButton();
    }

    private boolean isCalendarPanelHidden() {
        if (calendarPanel == null) {
            return true;
        }
        return !calendarPanel.isCalendarShown();
    }

    private void loadTicketList() {
        // With a picked day, only the calendar cache is re-targeted; otherwise ticketList is
        // fetched for its current range, and its success calls onAction.
        if (calendarHeader.selectedDate != null) {
            TicketList ticketListForCalendar = TicketListForCalendar.getInstance();
            ticketListForCalendar.exServiceCallIDs = SchedulingFilter.getServiceCallIds();

            calendarHeader.setMonth(YearMonth.fromDate(calendarHeader.selectedDate));
        } else {
            ticketList.exServiceCallIDs = SchedulingFilter.getServiceCallIds();
            // The technician is filled in here because onCreate leaves it null.
            ticketList.technician = ServiceBasicData.getInstance().technicianID;
            ticketList.get(this);
        }
    }

    private void reloadTicketListForDate() {
        // selectedDate is never set to null in this class, so the refreshed range always starts at
        // it: a longer range for today, a single day otherwise.
        int duration = ServiceCallHelper.isToday(selectedDate) ? 5 : 1;
        Date startDate = selectedDate;
        Date endDate = DateUtils.addToDate(startDate, 5, duration);
        ticketList.setParam(startDate, endDate,
                ServiceBasicData.getInstance().technicianID,
                SchedulingFilter.getServiceCallIds());
        ticketList.get(this);
    }

    private void loadUdfMetaData() {
        // Offline, no UDF metadata is requested.
        if (SystemServices.isNetworkAvailable()) {
            List<UDFMetaDataList> udfMetaLists;
            udfMetaLists = UdfTableMapper.createUdfMetaLists(ResourceUtil.getStringById(R.string.SALES_ORDERS));
            for (UDFMetaDataList metaDataList : udfMetaLists) {
                // The null listener means these results are not reported back to this fragment.
                metaDataList.get(null);
            }

            //UDFs for ticket details
            udfMetaLists = UdfTableMapper.createUdfMetaLists(ResourceUtil.getStringById(R.string.TICKET_DETAILS));
            for (UDFMetaDataList metaDataList : udfMetaLists) {
                metaDataList.get(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initial range runs from today's midnight to five days later, before anything is fetched.
        Calendar calendarStart = DateUtils.getMidnightCalendar();
        Calendar calendarEnd = (Calendar) calendarStart.clone();
        calendarEnd.add(Calendar.DATE, 5);
        ticketList.setParam(calendarStart.getTime(), calendarEnd.getTime(), null, SchedulingFilter.getServiceCallIds());

        calendarHeader.setDayClickListener(new TicketCalendarView.OnDayClickListener() {
            @Override
            public void onDayClick(Calendar day, View v) {
                if (calendarPanel.isCalendarShown()) {
                    closeCalendarPanel();
                }

                // The panel is closed before loading, so the list redraws with the calendar
                // hidden.
                selectedDate = DateUtils.startOfDay(day.getTime());
                loadSchedulesForDate();
            }
        });
        // Turns off the superclass empty view for this screen.
        useEmptyView = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        filter.addAction("clear_cache");
        filter.addAction("LOCAL_BROADCAST_LOGON");
        filter.addAction("LOCAL_NETWORK_CHANGE");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(changeReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast assumes an AppCompatActivity host with a support action bar; a null bar would
        // fail here.
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_bigclickrange);

        TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        titleView.setText(AppContext.getInstance().getStringProvider().getAppNameId());

        // Kept for toggleActionBarButton, which runs only after onResume has set it.
        actionBarButton = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_button);

        disableHideAnimation();
    }

    // Turns off the action bar show/hide animation through reflection
    private void disableHideAnimation(){
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, so
            // inherited ones are missed.
            Method method = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", new Class[]{Boolean.TYPE});
            method.invoke(actionBar, false);
        } catch (Exception e) {
            return;
        }
    }

    private void toggleActionBarButton(){
        if(actionBarButton != null){
            // Flips whatever state it finds, so callers must pair show and hide calls.
            actionBarButton.setVisibility(actionBarButton.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a start date there is no month to show, so the calendar header row is removed.
        if (ticketList.getStartDateTime() != null) {
            calendarPanel.updateMonthTitle(getActivity(), ticketList.getStartDateTime());
        } else {
            view.findViewById(R.id.calendarHeaderLayout).setVisibility(View.GONE);
        }

        View parentPanel = view.findViewById(R.id.filterDetailLayout);
        // The builder wires the status, priority, reset and apply buttons; attachListener(this)
        // makes onAction the callback on apply.
        filterHeader.bindFilterPanel(parentPanel,
                (LinearLayout) view.findViewById(R.id.filterHeaderLayout),
                (LinearLayout) view.findViewById(R.id.filterDetailLayout))
                .bindStatusFilter((TextView) view.findViewById(R.id.statusTitle),
                        (Button) view.findViewById(R.id.statusAll),
                        (Button) view.findViewById(R.id.statusOpen),
                        (Button) view.findViewById(R.id.statusClosed))
                .bindPriorityFilter((TextView) view.findViewById(R.id.priorityTitle),
                        (Button) view.findViewById(R.id.prioAll),
                        (Button) view.findViewById(R.id.prioHigh),
                        (Button) view.findViewById(R.id.prioMedium),
                        (Button) view.findViewById(R.id.prioLow))
                .bindResetAndApply((Button) view.findViewById(R.id.reset), (Button) view.findViewById(R.id.confirm))
                .attachListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Opens details for whatever data the item at that position holds.
        TicketDetailFragment fragment = TicketDetailFragment.newInstance(listItems.getItem(position).getData());
        openFragment(fragment);
    }

    /*
    * Section dates: six days starting at the selected date when it is today,
    * only the selected day otherwise,
    * or the ticket list's own range when no date is selected
    **/
    private DayTicketSummary[] getSectionDates() {
        DayTicketSummary[] dates;
        if (selectedDate != null) {
            if (ServiceCallHelper.isToday(selectedDate)) {
                Date startDate = selectedDate;
                // Same addToDate call shape as reloadTicketListForDate uses for today, so sections
                // and the fetched range line up.
                Date endDate = DateUtils.addToDate(startDate, 5, 5);
                dates = ServiceCallHelper.splitIntoDays(startDate, endDate);
            } else {
                dates = new DayTicketSummary[]{new DayTicketSummary(selectedDate)};
            }
        } else {
            dates = ServiceCallHelper.splitIntoDays(ticketList.getStartDateTime(), ticketList.getEndDateTime());
        }
        return dates;
    }

    @Override
    protected void getData() {
        // First run fetches ServiceBasicData with the login user code; its success continues the
        // chain in onDataAccessSuccess.
        if (!ServiceBasicData.getInstance().isDataLoaded()) {
            ServiceBasicData.getInstance().userCode = SessionSettings.instance.getLoginUserCode();
            ServiceBasicData.getInstance().get(this);
        } else {
            // When multiple schedulings are off, only the warning is shown and no tickets load.
            if (ServiceBasicData.getInstance().isNotEnableMultipleSchedulings()) {
                showCheckMultipleSchedulings();
            } else {
                TicketListCache.getInstance().loadTickets(this);
            }
        }

        // Runs on every getData call, whichever branch was taken.
        CacheManager.preloadAll();
    }


    @Override
    protected void refresh() {
        // A refresh in that state only repeats the warning; the list and caches stay untouched.
        if (ServiceBasicData.getInstance().isDataLoaded() && ServiceBasicData.getInstance().isNotEnableMultipleSchedulings()) {
            showCheckMultipleSchedulings();
        } else {
            super.refresh();
            // Marks that the next TicketList callback should call reloadTicketListForDate.
            refreshPending = true;
            if (selectedDate == null) {
                calendarPanel.updateMonthTitle(getActivity(), ticketList.getStartDateTime());
            }
            // Cleared so onAction falls back to ticketList until a day is picked again.
            calendarSchedulings.clear();
            ticketList.clear();
            // Restarts the chain at the ticket cache, whose TicketList callback leads to the
            // ticketList fetch.
            TicketListCache.getInstance().loadTickets(this);
        }
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticketlist, null);
    }

    @Override
    protected void setListDivider(ListView listView) {
        listView.setDivider(null);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);

        if (ticketList == dataAccess) {

            // Online, the tickets held in TicketListCache are appended to the fetched list before
            // filtering.
            if (SystemServices.isNetworkAvailable()) {
                ticketList.addAll(TicketListCache.getInstance().getTicketList());
            }
            if (selectedDate == null) {
                // Only the unrestricted list is used to update the calendar cache for its own
                // range.
                TicketListForCalendar.getInstance().updateCacheByTicketList(ticketList, ticketList.getStartDateTime(), ticketList.getEndDateTime());
            }
            onAction();
        } else if (dataAccess instanceof ServiceBasicData) {
            ServiceBasicData serviceBasicData = (ServiceBasicData) dataAccess;
            if (serviceBasicData.isNotEnableMultipleSchedulings()) {
                showCheckMultipleSchedulings();
                // The menu is rebuilt because its items are enabled only once basic data has
                // loaded.
                invalidateOptionsMenu();
            } else {
                TicketListCache.getInstance().loadTickets(this);
                invalidateOptionsMenu();
                // A null or empty technician ID gets the NOT_TECHNICIAN message, but tickets are
                // still loaded.
                if(serviceBasicData.technicianID == null || serviceBasicData.technicianID.equals("")){
                    AlertDialogs.showMessageRes((BaseMainActivity)getActivity(), R.string.NOT_TECHNICIAN);
                }
            }

            if (FeatureFlags.isServiceBPAndAddonAndSolutionEnabled()) {
                // Other listeners learn that basic data changed only when this feature flag is on.
                Intent intent = new Intent("ServiceBasicData-change");
                LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
            }

            loadUdfMetaData();
        } else if (dataAccess instanceof TicketList) {
            showEditedTicketPreview();
            if (refreshPending) {
                // After a refresh, ticketList is refetched around selectedDate; refreshPending is
                // reset so later callbacks use loadTicketList.
                reloadTicketListForDate();
                refreshPending = false;
            } else {
                loadTicketList();
            }
        }
    }

    public void showCheckMultipleSchedulings() {
        AlertDialogs.showMessage(getParentActivity(), ResourceUtil.getStringById(R.string.CHECK_MULTIPLE_SCHEDULINGS));
        // The loading indicator is hidden only when the application is not loading, and only when
        // it exists.
        if (!AppContext.getInstance().getApplication().isLoading() && mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private void showEditedTicketPreview() {
        // The dialog needs both a first call and cached tickets; a first call with no tickets
        // still raises the count, so it never shows later.
        if (editedPreviewCount == 0 && TicketListCache.getInstance().hasTickets()) {
            AlertDialogs.showMessageResWithListener(this.getParentActivity(), R.string.EDITED_TICKET_PREVIEW, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens the list of offline edited tickets.
                    openFragment(new OfflineEditedListFragment());
                }
            });
        }
        editedPreviewCount++;
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable error) {
        // No stored basic data is treated as a successful load of the singleton, so the chain goes
        // on with its current state.
        if (error instanceof GreenDaoNoDataException && dataAccess instanceof ServiceBasicData) {
            onDataAccessSuccess(ServiceBasicData.getInstance());
        } else {
            super.onDataAccessFailed(dataAccess, error);
        }
    }
}
