/*
 * Lists past service histories for the item on a scheduling's service call and opens the detail
 * for a tapped row. newInstance copies the service call ID, item code and both serial numbers into
 * the arguments, and onCreate moves them onto the ServiceHistoryList that acts as the query. If
 * the required filters are missing, onCreate marks the fragment loaded and onCreateView shows the
 * empty view. On a successful load each history is wrapped as a row and the activity title, which
 * includes the count, is updated. Refresh clears the results and loads again with the same
 * filters.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.DataAccessListFragment2;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceSettings;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import b1.service.mobile.android.R;

@ClassInfo(description = "getTitle")
public class ServiceHistoryListFragment extends DataAccessListFragment2 {
	/**
	 * Serves both as the query, whose filter fields are set in onCreate, and as the result
	 * collection read on success.
	 */
	protected ServiceHistoryList serviceHistories = new ServiceHistoryList();
	protected SimpleListItemCollection<ServiceHistoryListItemDecorator> listItems = new SimpleListItemCollection<ServiceHistoryListItemDecorator>();
	protected GenericListAdapter adapter = new GenericListAdapter(listItems);

	public static ServiceHistoryListFragment newInstance(Scheduling scheduling) {
		Bundle bundle = new Bundle();
		bundle.putString("ItemCode", scheduling.serviceCall.itemCode);
		bundle.putLong("ServiceCall", scheduling.serviceCall.serviceCallID);
		bundle.putString("InternalSerialNum", scheduling.serviceCall.internalSerialNum);
		bundle.putString("ManufacturerSerialNum", scheduling.serviceCall.manufacturerSerialNum);

		ServiceHistoryListFragment fragment = new ServiceHistoryListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Shows a dismissable message dialog with the UNIQUE_ERROR text and an empty last argument.
	 */
	private void showUniqueSerialError() {
		DialogUtils.newDialogWithSubtitle(getParentActivity(), ResourceUtil.getStringById(R.string.MESSAGE),
				String.format(ResourceUtil.getStringById(R.string.UNIQUE_ERROR)), "").setDismissable(true).show();
	}

	/**
	 * Because && binds tighter than ||, this is true when neither serial mode is on, or the ID is
	 * negative, or the item code is empty, or the active mode's serial number is empty; with
	 * serial mode on, ID 5, item code "A1" and an empty internal serial it returns true.
	 */
	private boolean isRequiredDataMissing() {
		return !ServiceSettings.isSerialNumberMode() && !ServiceSettings.isMfrSerialNumberMode() ||
				(serviceHistories.serviceCallID < 0L || StringUtils.isEmpty(serviceHistories.itemCode)
				||
				(ServiceSettings.isSerialNumberMode() && StringUtils.isEmpty(serviceHistories.internalSerialNum)) ||
				(ServiceSettings.isMfrSerialNumberMode() && StringUtils.isEmpty(serviceHistories.manufacturerSerialNum)));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_service_history_list, null);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		DataAccessListener listener = getDataAccessListener();
		serviceHistories.get(listener);
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	public String getTitle() {
		// isLoaded is also set in onCreate when filters are missing, so the count can appear
		// without a fetch.
		if (isLoaded) {
			// The count is padded to two digits: 3 items gives " (03)", and 120 gives " (120)".
			return ResourceUtil.getStringById(R.string.SERVICE_HISTORY_LIST) + String.format(" (%02d)", serviceHistories.size());
		}
		return ResourceUtil.getStringById(R.string.SERVICE_HISTORY_LIST);

	}

	@Override
	protected boolean isPaging() {
		return true;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isSupportSearch() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getLong returns 0 when the key is absent, so the ID defaults to 0 rather than
			// a negative value.
			Long serviceCall = bundle.getLong("ServiceCall");
			if (serviceCall != null) {
				serviceHistories.serviceCallID = serviceCall;
			}

			String itemCode = bundle.getString("ItemCode");
			if (itemCode != null) {
				serviceHistories.itemCode = itemCode;
			}

			String internalSerialNum = bundle.getString("InternalSerialNum");

			if (internalSerialNum != null) {
				serviceHistories.internalSerialNum = internalSerialNum;
			}

			String manuSerialNum = bundle.getString("ManufacturerSerialNum");
			// Unlike the other strings, an empty manufacturer serial is skipped as well as a null
			// one, so the list keeps its existing value.
			if (!StringUtils.isEmpty(manuSerialNum)) {
				serviceHistories.manufacturerSerialNum = manuSerialNum;
			}

			// With the filters incomplete, the fragment is marked loaded so the title shows the
			// count.
			if (isRequiredDataMissing()) {
				isLoaded = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Checked again here because the empty view can only be shown once the view exists.
		if (isRequiredDataMissing()) {
			showEmptyView();
		}
		
		// Depends only on the unique-serial setting, so this dialog can appear together with the
		// empty view.
		if(ServiceBasicData.getInstance().isUniqueSerialNoNone()){
			showUniqueSerialError();
		}
		
		return view;
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess bo) {
		super.onDataAccessSuccess(bo);
		if (serviceHistories == bo) {
			// Each loaded history is wrapped in a row and appended to listItems.
			for (ServiceHistory history : serviceHistories) {
				listItems.addItem(new ServiceHistoryListItemDecorator(history));
			}
			((MainActivity)getActivity()).updateTitle();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes listItems directly; the detail fragment keeps only the service call ID
		// of the selected history.
		ServiceHistory selected = listItems.getItem(position).getData();
		openFragment(ServiceHistoryDetailFragment.newInstance(selected));
	}

	@Override
	protected void refresh() {
		super.refresh();
		// The old results are cleared before getData runs again with the unchanged filters.
		serviceHistories.clear();
		getData();
	}
}
