/*
 * Lets the user edit a scheduling's start and end date-time as two list rows and then either
 * restore or save them through the TicketDetailEditable actions. onCreate reads the Scheduling
 * from the arguments, snapshots its four date and time strings, and builds the list. Each row's
 * listener writes the picked Date back into the scheduling and rebuilds the rows so the shown text
 * matches. isUnModified compares the live strings with the snapshot, onCancel copies the snapshot
 * back, and onDone computes the duration, saves, and takes a new snapshot. A successful data
 * access broadcasts a change-and-refresh to the activity.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.ItemList;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.Date;

@ClassInfo(version = R.string.DATE_TIME)
public class TicketEditTimeFragment extends DataAccessListFragment3 implements TicketDetailEditable {

    /**
     * Read from the arguments in onCreate; the list rows, both listeners and the Cancel and Done
     * actions all act on this one object.
     */
    private Scheduling scheduling;

    /**
     * Snapshot taken in onCreate and again after each Done; isUnModified compares against it and
     * onCancel restores from it.
     */
    private String originalStartDate;
    private String originalEndDate;
    private String originalStartTime;
    private String originalEndTime;

    /**
     * Only a Date payload is applied, and any other payload is ignored. The list is rebuilt
     * because the row text comes from startDateTimeForEdit, which only rebuildList recomputes, and
     * the adapter is then notified so the view redraws.
     */
    protected IDataChangeListener startDateListener = new IDataChangeListener() {

        @Override
        public void onDataChanged(Object info, Object mbo) {
            if (info instanceof Date) {
                scheduling.updateStartDate((Date) info);
                rebuildList();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Mirrors the start listener for the end row and endDateTimeForEdit.
     */
    protected IDataChangeListener endDateListener = new IDataChangeListener() {

        @Override
        public void onDataChanged(Object info, Object mbo) {
            if (info instanceof Date) {
                scheduling.updateEndDate((Date) info);
                rebuildList();
                adapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * The adapter wraps this same collection, so the clear-and-refill in rebuildList shows up once
     * notifyDataSetChanged is called.
     */
    private GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();

    protected GenericListAdapter adapter = new GenericListAdapter(listItems);

    /**
     * Stores the scheduling under the "Scheduling" key, which onCreate reads back.
     */
    public static TicketEditTimeFragment newInstance(Scheduling scheduling, IDataChangeListener onDataChangeListener) {
        Bundle data = new Bundle();
        data.putSerializable("Scheduling", scheduling);

        TicketEditTimeFragment ticketEditTimeFragment = new TicketEditTimeFragment();
        ticketEditTimeFragment.setArguments(data);

        return ticketEditTimeFragment;
    }

    private void captureOriginalDates() {
        originalStartDate = scheduling.startDate;
        originalEndDate = scheduling.endDate;
        originalStartTime = scheduling.startTime;
        originalEndTime = scheduling.endTime;
    }

    /**
     * Clears and refills one group of two rows, so it can be called again after every change
     * without duplicating rows. Each edit field joins date and time with one space, so startDate
     * "D" and startTime "T" give "D T".
     */
    protected void rebuildList() {
        listItems.clear();
        ItemList<GroupListItem> timeList = new ItemList<GroupListItem>();
        scheduling.startDateTimeForEdit = scheduling.startDate + " " + scheduling.startTime;
        scheduling.endDateTimeForEdit = scheduling.endDate + " " + scheduling.endTime;
        timeList.add(MBOFieldListItems.createMBOFieldItemWithListener(ResourceUtil.getStringById(R.string.START_DATE), scheduling, "startDateTimeForEdit", startDateListener));
        timeList.add(MBOFieldListItems.createMBOFieldItemWithListener(ResourceUtil.getStringById(R.string.END_DATE), scheduling, "endDateTimeForEdit", endDateListener));
        listItems.addGroup(timeList);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /**
     * Nothing is loaded, because the list is built from the scheduling in onCreate.
     */
    @Override
    protected void getData() {
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    /**
     * True only when all four strings equal the snapshot. equals is called on the snapshot values,
     * so they must be non-null.
     */
    @Override
    public boolean isUnModified() {
        return originalStartDate.equals(scheduling.startDate) && originalEndDate.equals(scheduling.endDate) && originalStartTime.equals(scheduling.startTime) && originalEndTime.equals(scheduling.endTime);
    }

    /**
     * Puts the snapshot back into the scheduling before leaving, so the page under this one sees
     * the pre-edit values. The list is not rebuilt because backPressed closes the page.
     */
    @Override
    public void onCancel() {
        scheduling.startDate = originalStartDate;
        scheduling.startTime = originalStartTime;
        scheduling.endDate = originalEndDate;
        scheduling.endTime = originalEndTime;
        // The header shows the Date fields, so they are derived again from the restored strings.
        scheduling.init();
        backPressed();
    }

    /**
     * The scheduling must be read first, because both the snapshot and rebuildList dereference it.
     * The adapter is attached only after the list has been filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        captureOriginalDates();
        rebuildList();
        setListAdapter(getCustomizedListAdapter());
    }

    /**
     * The menu is cleared first so that items left by other fragments do not stay. The edit
     * actions are then added with this fragment as the editable target.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.createActionMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    /**
     * After the base handling, tells the activity to refresh so other pages show the saved times.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dal) {
        super.onDataAccessSuccess(dal);
        ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
    }

    /**
     * The duration is computed from the new times before anything is saved. The snapshot is taken
     * again right after the save call returns, so a later isUnModified is true and Cancel no
     * longer reverts the saved values.
     */
    @Override
    public void onDone() {
        ServiceCallHelper.computeDuration(scheduling);
        scheduling.saveScheduling();
        ServiceCallHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
        captureOriginalDates();
    }

    /**
     * Opens whatever the clicked row navigates to, such as a date-time editor.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItems.getItem(position));
    }

}
