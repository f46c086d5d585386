/*
 * Shows a ticket summary before a scheduling is closed: a header, service-call fields, one block
 * per chosen sales order and a grand total, laid out from the schedulingpreview detail resource.
 * getData requests the orders named by DOCENTRIES one at a time, and each success in
 * onDataAccessSuccess requests the next; the list is built only after the last one. Offline,
 * orders are read as SalesOrder and copied into SalesOrderForServiceCall. The action button either
 * opens SignatureActivity for a result, or marks the matching scheduling closed and updates the
 * service call. A successful write broadcasts a change, pops the back stack and opens
 * TicketReportFragment with the same arguments.
 */
package b1.mobile.android.fragment.ticket.information;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SignatureActivity;
import b1.mobile.android.fragment.ticket.detail.TicketEditTimeFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceSettings;
import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.GrandTotal;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

@ClassInfo(version=R.string.TICKET_SUMMARY)
public class TicketPreviewFragment extends BaseDetailFragment implements View.OnClickListener,IDataChangeListener {
	/**
	 * Request code for SignatureActivity; onActivityResult acts only on this code.
	 */
	public static final int CLOSE_TICKET_REQUEST_CODE = 1000;
	public ArrayList<OrdersForServiceCallDecorator> orders4ServiceCall = new ArrayList<OrdersForServiceCallDecorator>();
	/**
	 * Orders in the order they were fetched; cleared at the start of each getData and summed for
	 * the grand total.
	 */
	public List<SalesOrderForServiceCall> orderForServiceCalls = new ArrayList<SalesOrderForServiceCall>();
    /**
     * Read from the "scheduling" argument in onCreate.
     */
    Scheduling scheduling = null;

	List<String> entryList;
	/**
	 * Index into entryList of the order currently being requested; only getData resets it and only
	 * onDataAccessSuccess advances it.
	 */
	int count = 0;

	GroupListItemCollection<GroupListItem> listItemCollection;
	GenericListAdapter listAdapter;

    /**
     * An "opportunity-changes" local broadcast resets the loaded state.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            resetLoaded();
        }
    };

	public TicketPreviewFragment() {
		super();
		this.listItemCollection = new GroupListItemCollection<GroupListItem>();
		this.listAdapter = new GenericListAdapter(listItemCollection);
	}

	/**
	 * Online, the order is requested as a SalesOrderForServiceCall with the string entry. Offline
	 * it is requested as a SalesOrder whose docEntry is parsed with Long.valueOf, which throws on
	 * a non-numeric entry. In both cases this fragment is the listener, and onDataAccessSuccess
	 * handles both result types.
	 */
	private void getOrder4ServiceCall(int i) {
        if (SystemServices.isNetworkAvailable()) {
            SalesOrderForServiceCall so = new SalesOrderForServiceCall();
            so.docEntry = entryList.get(i);
            so.get(this);
        } else {
            SalesOrder order = new SalesOrder();
            order.docEntry = Long.valueOf(entryList.get(i));
            order.get(this);
        }
	}
	
	/**
	 * Joins the DOCENTRIES list with commas and no trailing comma, so ["12","15","20"] gives
	 * "12,15,20"; a missing list gives an empty string.
	 */
	private String getSalesOrderStr() {
		StringBuffer buffer = new StringBuffer();
		ArrayList<String> list = getArguments().getStringArrayList(ApplySalesOrderFragment.DOCENTRIES);
		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				buffer.append(list.get(i));
				if(i != list.size() -1) {
					buffer.append(",");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Rebuilds the list from scratch from the detail layout and the scheduling, with a divider
	 * after the last group but none before the first.
	 */
	public void buildData() {
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);
		listItemCollection.setNeedLastDivider(true);
		createDetail(listItemCollection, 0, scheduling);
	}
	
	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess dataAccess, GroupListItemCollection.ItemList result) {
		GroupListItem listItem = null;
		// Adds one decorator per fetched order and then a grand total that sums
		// getTotalDiscountVL, labelled with the first order's docCurrency; orders of 100 and 50
		// give 150 and that currency. With no orders, neither the section nor the total is added.
		if (cell.getTitle().equals("SALESORDERS")) {
			if(orderForServiceCalls == null || orderForServiceCalls.size() <= 0) return;
			double totalAmo = 0;
			for(SalesOrderForServiceCall so: orderForServiceCalls) {
				totalAmo += so.getTotalDiscountVL();
				TicketPreviewSODecorator decorator = new TicketPreviewSODecorator(so);
				decorator.setTitleGroupItemTitle();
				result.add(decorator);
			}
			GrandTotal grandTotal = new GrandTotal(ResourceUtil.getStringById(R.string.GRAND_TOTAL),
					StringUtils.formatAmount(totalAmo + "") + " "  + orderForServiceCalls.get(0).docCurrency);
			listItem = new GrandTotalDecorator(grandTotal);
		} else if(cell.getTitle().equals("HEADER")) {
			TicketPreviewHeader ticketPreviewHeader = new TicketPreviewHeader(scheduling);
			ticketPreviewHeader.setTitleGroupItemTitle();
			result.add(ticketPreviewHeader);
			return;
		} else {
			// Cells that isServiceCallItem names take their values from the scheduling's service
			// call, and other cells from the given data access.
			super.createDetailCell(cell, isServiceCallItem(cell) ? scheduling.serviceCall : dataAccess, result);
			return;
		}
		result.add(listItem);

	}

	/**
	 * Titles of the cells whose fields are read from the service call rather than from the
	 * scheduling.
	 */
	public boolean isServiceCallItem(FragmentCell cell) {
		return 	cell.getTitle().equals("ITEM_CODE")
				|| cell.getTitle().equals("SERIAL_NUMBER")
				|| cell.getTitle().equals("MFR_SERIAL_NO")
				|| cell.getTitle().equals("SERVICE_ITEM_DESC")
				|| cell.getTitle().equals("RESOLUTION");
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return scheduling;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/**
	 * Resets the counter and the collected orders, then starts the chain at entry 0; with no
	 * entries the list is built at once, without orders.
	 */
	@Override
	protected void getData() {
		entryList = getEntryList();
		count = 0;
		orderForServiceCalls.clear();
		if (entryList != null && entryList.size() > 0) {
			getOrder4ServiceCall(0);
		} 
		else
		{
			onPostDataAccess();

			buildData();

			setListAdapter(listAdapter);
		}
	}

	public List<String> getEntryList() {
		return getArguments().getStringArrayList(ApplySalesOrderFragment.DOCENTRIES);
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result stops here only when getParentActivity is non-null.
		if(getParentActivity() != null && resultCode != Activity.RESULT_OK)
		{
			return;
		}

		if (requestCode == CLOSE_TICKET_REQUEST_CODE) {
			// The scheduling and signature bitmap returned by SignatureActivity go back into the
			// arguments, which TicketReportFragment later receives.
			getArguments().putSerializable("scheduling", data.getSerializableExtra("scheduling"));
			getArguments().putByteArray("bitmap", data.getByteArrayExtra("bitmap"));
			Scheduling scheduling = (Scheduling) data.getSerializableExtra("scheduling");
            // Offline, each user field is attached to the app's DAO session before saveScheduling
            // runs.
            if (!SystemServices.isNetworkAvailable()) {
                for (UserFieldsMD udf : scheduling.getUdfs()) {
                    udf.__setDaoSession(AppContext.getDaoSession());
                }
                scheduling.saveScheduling();
            }
			// The service call is then saved through a DataUpdateObject proxy, and the result goes
			// to the data access listener.
			DataAccess entity = DataAccessProxyFactory.createProxy(DataUpdateObject.class);
			entity.save(scheduling.serviceCall, getDataAccessListener());
		}

	}

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.ticket_time_edit) {
            openFragment(TicketEditTimeFragment.newInstance(scheduling, this));
        }
    }

	/**
	 * With signature enabled, the scheduling and order entries go to SignatureActivity, and the
	 * app's DAO session is first set to the service call's session. Otherwise each of the service
	 * call's schedulings with the same lineNum is marked closed, given the comma-joined orders and
	 * saved. The service call is then updated with this fragment as listener.
	 */
	public void onClickNext() {
		if (ServiceSettings.isSignatureEnabled()) {
			Intent intent = new Intent(getActivity(), SignatureActivity.class);
			intent.putExtra("scheduling", getArguments().getSerializable("scheduling"));
			intent.putExtra(ApplySalesOrderFragment.DOCENTRIES, getArguments().getStringArrayList(ApplySalesOrderFragment.DOCENTRIES));
            AppContext.setDaoSession(((Scheduling) getArguments().getSerializable("scheduling")).serviceCall.getDaoSession());
            startActivityForResult(intent, CLOSE_TICKET_REQUEST_CODE);
		} else {
            for (Scheduling obj : scheduling.serviceCall.schedulings) {
                if (obj.lineNum.equals(scheduling.lineNum)) {
                    obj.isClosed = "tYES";
                    obj.salesOrders = getSalesOrderStr();
                    obj.saveScheduling();
                }
            }
            scheduling.serviceCall.update(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("scheduling");
        // Registered here and unregistered in onDestroy, so broadcasts reach the fragment between
        // those two calls.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(mBroadcastReceiver, new IntentFilter("opportunity-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, menuInflater);
		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST,Menu.FIRST, R.string.COMMON_SAVE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		TextView textView = new TextView(getActivity());
		// Labelled Signature when signature capture is enabled and Done otherwise; a tap runs
		// onClickNext.
		textView.setText(ResourceUtil.getStringById(ServiceSettings.isSignatureEnabled() ? R.string.SIGNATURE : R.string.COMMON_DONE));
		textView.setTextColor(getResources().getColor(R.color.white_snow));
		textView.setPadding(5, 5, 40, 5);
		item.setActionView(textView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNext();
			}
		});
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataaccess) {
		super.onDataAccessSuccess(dataaccess);
		if (dataaccess instanceof SalesOrderForServiceCall) {
			orderForServiceCalls.add((SalesOrderForServiceCall) dataaccess);
			// While entries remain, the next one is requested and the method returns, so the list
			// is built only once, after the last order.
			if(count < entryList.size() - 1) {
				count ++;
				getOrder4ServiceCall(count);
				return;
			}
		} else if (dataaccess instanceof SalesOrder) {
			SalesOrderForServiceCall so = new SalesOrderForServiceCall();
			so.copyFrom((SalesOrder) dataaccess);
			orderForServiceCalls.add(so);
			if(count < entryList.size() - 1) {
				count ++;
				getOrder4ServiceCall(count);
				return;
			}
		} else if (dataaccess instanceof DataWriteResult) {
            // A write result means the close was stored. Other screens are notified, then the back
            // button is pressed twice, or three times when enableSOForTicket holds, before the
            // report opens with the same arguments.
            ServiceCallBroadcasts.broadcastChange();
            if (scheduling.serviceCall.enableSOForTicket()) {
                backPressed();
            }
			backPressed();
			backPressed();
			if(getActivity() != null)
				((MainActivity)getActivity()).openFragment(new TicketReportFragment(), getArguments());
			return;
		} else {
			// Other result types leave the list untouched.
			return;
		}
		buildData();
		setListAdapter(listAdapter);
	}

	@Override
	public void onDataChanged(Object dataAccess, Object dataHolder) {
	
	}

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
	protected FragmentDetail getFragmentDetail() {
		// The cell layout comes from the schedulingpreview raw resource through the local detail
		// cache.
		return LocalFragmentDetailCache.getInstance().getFragmentDetail(getFragmentResId());
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.schedulingpreview;
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// After the base handling, the tapped group item is passed to navigateTo.
		GroupListItem item = (GroupListItem) listItemCollection.getItem(position);
		navigateTo(item);
	}
	@Override
	protected void setListDivider(ListView listView) {
		super.setListDivider(listView);
		listView.setHeaderDividersEnabled(false);
	}

}
