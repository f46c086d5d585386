/*
 * Edits a service call's resolution as one multi-line field and saves it. onCreate takes the
 * ServiceCall from the arguments and keeps its resolution for cancel and change checks. It then
 * builds list items from the servicecallresolutionedit cell description, using createDetailCell.
 * onDone saves through ServiceCallHelper with this fragment as the callback target; a successful
 * write shows a toast and broadcasts the updated call. onCancel restores the kept resolution
 * before going back.
 */
package b1.mobile.android.fragment.ticket.detail.action;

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

import app.mobile.annotation.ClassInfo;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.BaseEditFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.KVO;
import b1.mobile.android.fragment.ticket.detail.TicketDetailEditable;
import b1.mobile.android.fragment.ticket.detail.TicketEditMenu;
import b1.mobile.android.widget.EditTextListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtil;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.service.mobile.android.R;

import java.util.List;

@ClassInfo(version = R.string.RESOLUTION)
public class TicketResolutionEditFragment extends BaseEditFragment implements IDataChangeListener, TicketDetailEditable
{
    protected ServiceCall serviceCall = null;
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected EditTextListAdapter listAdapter = new EditTextListAdapter(listItemCollection);
    /**
     * Baseline for onCancel and isUnModified; replaced by the call's value in onCreate and after
     * each Done.
     */
    protected String originResolution = "";

    public static TicketResolutionEditFragment newInstance(ServiceCall serviceCall)
    {
        Bundle args = new Bundle();
        args.putSerializable("ServiceCall", serviceCall);
        TicketResolutionEditFragment instance = new TicketResolutionEditFragment();
        instance.setArguments(args);
        return instance;
    }

	private void buildDataSource(){
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);

		// Fills listItemCollection from this fragment's cell description with the service call as
		// data source.
		createDetail(listItemCollection, 0, serviceCall);
	}

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.service_customized_listview, null);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    protected void getData()
    {
    }

    @Override
    public void onDataChanged(Object sender, Object data)
    {

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceCall = (ServiceCall) getArguments().getSerializable("ServiceCall");
		originResolution = serviceCall.resolution;
		buildDataSource();
	}

	@Override
	public void onDone() {
	    // setValueBack runs before the save, so anything it applies is part of what
	    // saveServiceCall receives.
	    setValueBack();
	    ServiceCallHelper.saveServiceCall(serviceCall, this, getActivity());
		// The baseline moves when the save starts, not when it succeeds. From here on isUnModified
		// reports true, and onCancel keeps the submitted text.
		originResolution = serviceCall.resolution;
	}

	@Override
	public void onCancel() {
		// The object's field is restored first because edits may already have been written into
		// serviceCall.
		serviceCall.resolution = originResolution;
		backPressed();
	}


    /**
     * Creates a multi-line edit item for edit box cells.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess dataAccess, GroupListItemCollection.ItemList listItems) {

        // The field name is the value of the last KVO keyed "value"; if there is none, key stays
        // empty.
        List<KVO> kvoList = cell.getKVOList();
        String key = "";
        for (KVO kvo : kvoList) {
            if(kvo.getKey().equals("value"))
                key = kvo.getValue();
        }

        // Only Edit_Box cells become multi-line items, with the scheme's title colour and a hint
        // built from PLACEHOLDER_ENTER and the RESOLUTION text. Other cell types go to the base
        // implementation.
        if(cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
			TitleValueEditListItem item = MBOFieldListItems.createMultiEditItem(dataAccess, key, this, this);
            item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
			item.setHint(String.format(ResourceUtil.getStringById(R.string.PLACEHOLDER_ENTER), ResourceUtil.getStringById(R.string.RESOLUTION)));
            listItems.add(item);
        }
        else
            super.createDetailCell(cell, dataAccess, listItems);
    }

	@Override
	protected int getFragmentResId()
	{
		return R.raw.servicecallresolutionedit;
	}

	/**
	 * Public and overridable, so a subclass can change the error title set in onDataAccessFailed.
	 */
	public int getFailAccessStringRes(){
		return R.string.OPERATION_FAILURE;
	}

	@Override
	public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable exception) {
		// Modify notification info when data write failed
		if (dataAccess instanceof DataWriteResult)
			((DataWriteResult) dataAccess).ErrorTitle = ResourceUtil.getStringById(getFailAccessStringRes());
		// ErrorTitle is set before this call so it is in place when the base class handles the
		// failure.
		super.onDataAccessFailed(dataAccess, exception);

	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
		super.onDataAccessSuccess(dataAccess);
		// Only write results get the toast and broadcast; every success refreshes the adapter
		// below.
		if(dataAccess instanceof DataWriteResult) {
			Toast.makeText(this.getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			// Broadcast updates to detail also
			ServiceCallBroadcasts.broadcastServiceCallAndRefresh(serviceCall, this.getParentActivity());
		}

		getCustomizedListAdapter().notifyDataSetChanged();
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		TicketEditMenu.createActionMenuItem(menu, (AppCompatActivity)getActivity(), this);
	}

	@Override
	public boolean isUnModified() {
		// Null-safe comparison: two nulls count as unmodified, null against any text as modified,
		// and otherwise equals decides, so "fix" against "fix " is modified.
		return originResolution == null ? serviceCall.resolution == null : originResolution.equals(serviceCall.resolution);
	}

}
