/*
 * Abstract base for ticket edit screens whose fields are rows of an EditTextListAdapter. onCreate
 * reads the Scheduling from the arguments and has createDetail from BaseEditFragment build the
 * rows. onDone runs setValueBack and then saves the scheduling and its service call, and the
 * result comes back through onDataAccessSuccess or onDataAccessFailed. A successful write shows a
 * toast and calls afterSaveSuccess, a loaded BusinessPartner rebuilds the rows, and every success
 * refreshes the adapter.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.BaseEditFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.EditTextListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public abstract class TicketBaseEditFragment extends BaseEditFragment implements IDataChangeListener, TicketDetailEditable {
    protected Scheduling scheduling = null;
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<>();
    /**
     * Backed by listItemCollection, so rebuilding the collection changes what this adapter shows.
     */
    protected EditTextListAdapter listAdapter = new EditTextListAdapter(listItemCollection);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_customized_listview, null);
    }

    /**
     * Subclasses can override this to act after a successful save; by default it only broadcasts a
     * change and refresh.
     */
    protected void afterSaveSuccess() {
        ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Left empty because the rows are built in onCreate and rebuilt when a BusinessPartner
     * arrives.
     */
    @Override
    protected void getData() {
    }

    /**
     * onDataAccessFailed uses this string as the error title; subclasses can return a different
     * string resource.
     */
    public int getFailAccessStringRes() {
        return R.string.OPERATION_FAILURE;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * Always reports the screen as modified, whatever its fields hold.
     */
    @Override
    public boolean isUnModified() {
        return false;
    }

    @Override
    public void onCancel() {
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Scheduling must be in the arguments under "Scheduling" before buildDataSource reads
        // it.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        buildDataSource();
    }

    /**
     * Clears the rows before building, so repeated calls replace them instead of adding to them.
     */
    private void buildDataSource() {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        createDetail(listItemCollection, 0, scheduling);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess dataAccess, GroupListItemCollection.ItemList group) {
        super.createDetailCell(cell, dataAccess, group);
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable reason) {
        // The error title is set before calling super, so the title is already on the result when
        // the base class handles the failure.
        if (dataAccess instanceof DataWriteResult) {
            ((DataWriteResult) dataAccess).ErrorTitle = ResourceUtil.getStringById(getFailAccessStringRes());
        }
        super.onDataAccessFailed(dataAccess, reason);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);
        // A write result means the save finished, while a BusinessPartner means related data has
        // loaded and the rows must be built again.
        if (dataAccess instanceof DataWriteResult) {
            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            afterSaveSuccess();
        } else if (dataAccess instanceof BusinessPartner) {
            buildDataSource();
        }
        // Runs on every success, including results of other types.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        TicketEditMenu.createActionMenuItem(menu, activity, this);
    }

    @Override
    public void onDataChanged(Object source, Object data) {

    }

    @Override
    public void onDone() {
        // setValueBack runs before both saves. The scheduling is then saved before the service
        // call it belongs to.
        setValueBack();
        scheduling.saveScheduling();
        ServiceCallHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
    }

}
