/*
 * Shows one service history record as a grouped list: a header group, a remarks-and-resolution
 * group, then one group per scheduling. newInstance passes only the service call ID through the
 * arguments. onCreate builds a fresh ServiceHistory holding that ID, and getData asks it to load
 * through the base class listener. When that same object reports success, onDataAccessSuccess
 * rebuilds the groups. listItems and adapter are created with the fragment and handed to the base
 * class, so each rebuild refills the same collection instead of creating a new one.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import app.mobile.annotation.ClassInfo;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.SERVICE_HISTORY_DETAIL)
public class ServiceHistoryDetailFragment extends BaseDetailFragment {

	/**
	 * The one group collection behind adapter; it is returned from getListItemCollection and
	 * cleared and refilled on each successful load.
	 */
	GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
	GenericListAdapter adapter = new GenericListAdapter(listItems);
	/**
	 * Set in onCreate, and every group builder reads it, so it must not be used before onCreate
	 * runs.
	 */
	private ServiceHistory serviceHistory;

	public ServiceHistoryDetailFragment() {
		// The last divider is set once here, while the first divider is switched off again on
		// every rebuild.
		listItems.setNeedLastDivider(true);
	}

	public static ServiceHistoryDetailFragment newInstance(ServiceHistory serviceHistory) {
		Bundle bundle = new Bundle();
		// Only the ID goes into the bundle, so the detail fragment does not reuse the passed
		// object's other fields and fetches the record again by this ID.
		bundle.putLong("ServiceCallID", serviceHistory.serviceCallID);
		ServiceHistoryDetailFragment fragment = new ServiceHistoryDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void rebuildList() {
		// Clearing first keeps a second successful load from adding the groups twice.
		listItems.clear();
		listItems.setNeedFirstDivider(false);// first divider not needed
		addGroups();
		// Sets the same adapter again after the groups are replaced, so the list shows the new
		// contents.
		setListAdapter(adapter);
	}

	private void addGroups() {
		listItems.addGroup(createHeaderGroup());
		listItems.addGroup(createRemarksGroup());
		// Groups keep this order: header, remarks, then schedulings in the order of the loaded
		// collection; with no schedulings only two groups are shown.
		for (ServiceHistoryScheduling scheduling : serviceHistory.schedulings) {
			listItems.addGroup(createSchedulingGroup(scheduling));
		}
	}

	public GroupListItemCollection.ItemList createHeaderGroup() {
		GroupListItemCollection.ItemList items = new GroupListItemCollection.ItemList<GroupListItem<?>>();
		items.add(new ServiceHistoryDetailHeader(serviceHistory));
		return items;
	}

	public GroupListItemCollection.ItemList createSchedulingGroup(ServiceHistoryScheduling scheduling) {
		GroupListItemCollection.ItemList items = new GroupListItemCollection.ItemList<GroupListItem<?>>();
		items.add(new ServiceHistorySchedulingDecorator(scheduling));
		return items;
	}	

	public GroupListItemCollection.ItemList createRemarksGroup() {
		GroupListItemCollection.ItemList g = new GroupListItemCollection.ItemList<GroupListItem<?>>();
		// remarks and resolution
		g.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtil.getStringById(R.string.REMARKS), serviceHistory.remark));
		g.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtil.getStringById(R.string.RESOLUTION),serviceHistory.resolution));
		return g;
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		// Exposes the object that getData loads, the same instance compared by identity in
		// onDataAccessSuccess.
		return serviceHistory;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		DataAccessListener listener = getDataAccessListener();
		serviceHistory.get(listener);
	}

	@Override
	protected FragmentDetail getFragmentDetail() {
		// The fragment detail comes from a local cache, keyed by this fragment's resource id.
		return LocalFragmentDetailCache.getInstance().getFragmentDetail(getFragmentResId());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A new object is built on each onCreate with only the ID filled in; every other field
		// arrives through the load started in getData.
		serviceHistory = new ServiceHistory();
		serviceHistory.serviceCallID = bundle.getLong("ServiceCallID");
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess bo) {
		super.onDataAccessSuccess(bo);
		// Compared by identity, so only the object this fragment loaded triggers a rebuild, and
		// other objects reported to the same listener are ignored.
		if (bo == serviceHistory) {
			rebuildList();
		}
	}

}
