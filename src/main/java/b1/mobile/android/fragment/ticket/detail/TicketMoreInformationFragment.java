/*
 * Shows read-only details of a scheduling's service call in two grouped sections: the service call
 * fields first and the remarks second. The scheduling comes from the arguments in onCreate.
 * getData makes sure the shared UserList is loaded before the list is built, since the "handled
 * by" row needs a user display name. If the list is already loaded, it builds the rows at once.
 * Otherwise it starts loading with this fragment as the listener, and onDataAccessSuccess builds
 * the rows when the UserList result arrives.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.ItemList;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.MORE_INFORMATION)
public class TicketMoreInformationFragment extends DataAccessListFragment3 {
    Scheduling scheduling = null;

    GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<>();
    GenericListAdapter adapter = new GenericListAdapter(listItems);

    /**
     * The divider and full-screen flags are set once here. populateList also turns off the first
     * divider on every rebuild.
     */
    public TicketMoreInformationFragment(){
        listItems.setNeedLastDivider(true);
        listItems.setFullScreen(false);
    }

    /**
     * Stores the scheduling under "Scheduling", which onCreate reads back.
     */
    public static TicketMoreInformationFragment newInstance(Scheduling scheduling) {
        Bundle data = new Bundle();
        data.putSerializable("Scheduling", scheduling);

        TicketMoreInformationFragment ticketMoreInformationFragment = new TicketMoreInformationFragment();
        ticketMoreInformationFragment.setArguments(data);

        return ticketMoreInformationFragment;
    }

    /**
     * The handledBy key is parsed to a long and resolved to a display name on the scheduling
     * before the groups are built, because buildServiceCallGroup reads that name. The list is
     * cleared first so that repeated calls do not duplicate groups.
     */
    private void populateList() {
        // 'Handled by' User Name
        scheduling.handledByUserNameDisplay = UserList.getInstance().getUserDisplayByKey(
                StringUtils.parseLongOrDefault(scheduling.handledBy));

        listItems.clear();
        listItems.setNeedFirstDivider(false);
        addAllGroups();
        getListView().setAdapter(adapter);
    }

    /**
     * Group order is fixed: service call fields first, then remarks.
     */
    private void addAllGroups() {
        listItems.addGroup(buildServiceCallGroup());
        listItems.addGroup(buildRemarksGroup(), true);
    }

    /**
     * Origin, problem type, problem subtype, call type and handled-by rows are always added. The
     * queue row is added only when the service call belongs to a queue, so the group has five or
     * six rows.
     */
    GroupListItemCollection.ItemList<GroupListItem> buildServiceCallGroup() {
        ItemList<GroupListItem> serviceCallGroup = new GroupListItemCollection.ItemList<GroupListItem>();
        serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.ORIGIN), scheduling.serviceCall.originName));
        serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.PROBLEM_TYPE), scheduling.serviceCall.problemTypeName));
        serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.PROBLEM_SUBTYPE), scheduling.serviceCall.problemSubTypeName));
        serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.CALL_TYPE), scheduling.serviceCall.callTypeName));
        serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.HANDLED_BY), scheduling.handledByUserNameDisplay));
        if (scheduling.serviceCall.isBelongToAQueue()) {
            serviceCallGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.QUEUE), scheduling.serviceCall.queue));
        }
        return serviceCallGroup;
    }

    /**
     * A single row holding the service call's descriptions text as the remarks.
     */
    GroupListItemCollection.ItemList<GroupListItem> buildRemarksGroup() {
        ItemList<GroupListItem> remarksGroup = new GroupListItemCollection.ItemList<GroupListItem>();
        remarksGroup.add(MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.REMARKS), scheduling.serviceCall.descriptions));
        return remarksGroup;
    }

    /**
     * Gives the base fragment the scheduling as the object this page works with.
     */
    @Override
    protected CancellableDataAccess getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /**
     * isLoaded is set only in the loaded branch. In the other branch the list stays empty until
     * onDataAccessSuccess receives the UserList.
     */
    @Override
    protected void getData() {
        if(!UserList.getInstance().isDataLoaded()){
            UserList.getInstance().loadData(this);
        }else{
            isLoaded = true;
            populateList();
        }

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only a UserList result triggers populateList; any other result is handled by the base class
     * alone.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dal) {
        super.onDataAccessSuccess(dal);
        if(dal instanceof UserList){
            populateList();
        }
    }

    /**
     * Opens whatever the clicked row navigates to.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItems.getItem(position));
    }

}
