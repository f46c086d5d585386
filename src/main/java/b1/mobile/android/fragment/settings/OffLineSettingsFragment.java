/*
 * Shows an offline settings screen as a grouped list with four rows: a download range whose text
 * comes from stored preferences, a link to tickets edited offline, a cache size and a clear-cache
 * action. buildDataSource recreates every row from preferences, the DAO cache and the database
 * file size. It runs on create, on start and whenever onDataChanged fires from the range chooser.
 * Confirming the clear-cache dialog wipes the DAO cache, stores the time, rebuilds the rows and
 * sends a local broadcast.
 */
package b1.mobile.android.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import app.mobile.android.AppContext;
import b1.mobile.android.fragment.common.ServiceBoSelectListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.ServiceTitleValueExpandListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.OperationListItem;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.choices.DateRangeOptions;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListCache;
import app.mobile.util.DialogUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * offline settings.
 * allow download schedules from server and clear the offline data.
 *
 */

@ClassInfo(version = R.string.OFFLINE_SETTINGS)
public class OffLineSettingsFragment extends DataAccessListFragment3 implements
		 View.OnClickListener, IDataChangeListener {
	/**
	 * Backs listAdapter; buildDataSource refills it in place, so the same adapter keeps observing
	 * it.
	 */
	private GroupListItemCollection<GroupListItem> mCollectionItems = new GroupListItemCollection<GroupListItem>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(mCollectionItems);
	private OperationListItem clearCacheListItem;
	public static final String CLEAR_CACHE_TAG = "clear_cache";

	//get the offline DB size
	private double getDBSize(){
		// Returns the size of the database file named by the session cache key, in megabytes
		// rounded to two decimals. A missing file or any exception gives 0.
		double dbsize = 0;
		try{
			Context context = this.getContext();
			File dbfile = context.getDatabasePath(SessionSettings.instance.buildCacheKey());
            if(dbfile.exists() && dbfile.isFile())
            {
                // For example, 3,670,016 bytes / 1,048,576 = 3.5, which is formatted as "3.50" and
                // parsed back to 3.5; Locale.US keeps a dot as the decimal separator so
                // parseDouble accepts it.
                dbsize = ( (dbfile.length()*1.0) / (1024*1024) );
                dbsize = Double.parseDouble(String.format(Locale.US, "%.2f", dbsize));
            }
		}
		catch(Exception e){

		}
		return  dbsize;
	}

	private String getFromToDesc(){
		PrefsStore prefsStore = new PrefsStore(this.getContext());
		String startTime , endTime;
		// The selection defaults to 3 when unset. Values 0 through 5 read the
		// DOWNLOAD_STARTDATE/ENDDATE pair, and any other value reads the
		// DOWNLOAD_DATA_START_TIME/END_TIME pair.
		int selected = prefsStore.getInt("DOWNLOAD_SELECT", 3);
		if (selected >= 0 && selected <= 5) {
			startTime = prefsStore.getString("DOWNLOAD_STARTDATE");
			endTime = prefsStore.getString("DOWNLOAD_ENDDATE");
		} else {
			startTime = prefsStore.getString("DOWNLOAD_DATA_START_TIME");
			endTime = prefsStore.getString("DOWNLOAD_DATA_END_TIME");
		}

		// A default is written only when both dates are empty: today at midnight through 14 days
		// later, stored as selection 3 so the next call reads it back from the first pair. If just
		// one date is empty, the text shows only the other.
		if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
			startTime = DateUtils.dateFormat.format(DateUtils.getMidnightCalendar().getTime());
			endTime = DateUtils.dateFormat.format(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.DATE,14));
			prefsStore.putInt("DOWNLOAD_SELECT", 3);
			prefsStore.putString("DOWNLOAD_STARTDATE", startTime);
			prefsStore.putString("DOWNLOAD_ENDDATE", endTime);
		}


		return ResourceUtil.getStringById(R.string.REPORT_FROM) + " " + startTime + " " + ResourceUtil.getStringById(R.string.REPORT_TO) + " " + endTime;
	}

	protected void buildDataSource()
	{
		this.mCollectionItems.clear();
		this.mCollectionItems.setNeedFirstDivider(false);
		this.mCollectionItems.setNeedLastDivider(true);

		GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
		ServiceTitleValueExpandListItem item = new ServiceTitleValueExpandListItem(ResourceUtil.getStringById(R.string.DOWNLOAD_DATA),getFromToDesc());
		item.setListener(onEapandButtonClick);
		itemList.add(item);
		
		itemList.add(ListItems.createTextFragmentItem(ResourceUtil.getStringById(R.string.TICKETS_EDITED_OFFLINE),
				OfflineEditedListFragment.class, null));

		long count = 0;
		// Counts only schedules whose technician equals the logged-in technician ID. Entries with
		// an empty technician are skipped, and a null list leaves the count at 0.
		List<Scheduling> ticketList = DaoCache.getInstance().getDao(new Scheduling()).loadAll();
		if (ticketList != null) {
			for (Scheduling ticket : ticketList) {
				if (!TextUtils.isEmpty(ticket.technician) && ticket.technician.equals(ServiceBasicData.getInstance().technicianID))
					count++;
			}
		}
		OperationListItem cacheSizeItem = MBOFieldListItems.createOperationItem(ResourceUtil.getStringById(R.string.CACHE_SIZE), String.format("%s Tickets/ %s M",
				count, this.getDBSize()));
		String lastClearTime = new PrefsStore(this.getActivity(),true).getString("last_clear_cache").trim();
		// The last-clear time is written by the dialog action in onClick; this row shows it only
		// once such a time has been stored.
		if(lastClearTime != null && !lastClearTime.equals("")) {
			cacheSizeItem.setShowValueText(true);
			cacheSizeItem.setValueColor(AppContext.getInstance().getColorScheme().getValueColor());
			cacheSizeItem.setValue(String.format(ResourceUtil.getStringById(R.string.LAST_CLEAR_TIME), new PrefsStore(this.getActivity(),true).getString("last_clear_cache")));
		}
		itemList.add(cacheSizeItem);

		this.mCollectionItems.addGroup(itemList);
		GroupListItemCollection.ItemList itemList2 = new GroupListItemCollection.ItemList();
		// The clear-cache row gets this fragment as its click listener only when the technician
		// has cached schedules; with a count of 0 it has no listener.
		if (count > 0) {
			itemList2.add(new TextClickableListItem(ResourceUtil.getStringById(R.string.CLEAR_CACHE), this));
		}
		else {
			itemList2.add(new TextClickableListItem(ResourceUtil.getStringById(R.string.CLEAR_CACHE), null));
		}

		this.mCollectionItems.setNeedLastDivider(false);
		this.mCollectionItems.addGroup(itemList2);

		this.getCustomizedListAdapter().notifyDataSetChanged();
	}


	public View.OnClickListener onEapandButtonClick = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// Passes this fragment as the listener, so a choice in the selection list calls
			// onDataChanged, which rebuilds the rows with the new range text.
			ServiceBoSelectListFragment fragment = ServiceBoSelectListFragment.newInstance(ResourceUtil.getStringById(R.string.DOWNLOAD_DATA),"value", DateRangeOptions.createDateRangeOptions(),OffLineSettingsFragment.this,R.string.DOWNLOAD);
			OffLineSettingsFragment.this.openFragment(fragment);
		}
	};


	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}
	
	@Override
	protected void getData() {
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return this.mCollectionItems;
	}

	@Override
	public void onClick(View v) {
		int msgId = 0;
		// The confirmation text depends on whether TicketListCache still holds tickets.
		if (TicketListCache.getInstance().hasTickets())
			msgId = R.string.CLEAR_CACHE_EXIST_DIRTY;
		else
			msgId = R.string.CLEAR_CACHE_MESSAGE_SERVICE;

		DialogUtils.newMessageDialog(this.getContext(),ResourceUtil.getStringById(msgId))
				.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_YES), new IOSDialog.DialogAction() {
					@Override
					public void execute() {
						// After confirmation, the cache is cleared and the current date and time
						// are recorded. The rows are rebuilt to show the new count and time, and
						// CLEAR_CACHE_TAG is broadcast locally.
						DaoCache.getInstance().clearCache();
						PrefsStore prefsStore = new PrefsStore(OffLineSettingsFragment.this.getActivity(), true);
						prefsStore.putString("last_clear_cache", DateUtils.dateTimeFormat.format(new Date()));
						buildDataSource();
						Intent intent = new Intent(CLEAR_CACHE_TAG);
						LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
					}
				}).setNegativeButton(ResourceUtil.getStringById(R.string.COMMON_NO), IOSDialog.noOpAction).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is filled before the adapter is attached; onStart rebuilds it again, so
		// returning to this screen shows current counts.
		this.buildDataSource();
		this.setListAdapter(this.getCustomizedListAdapter());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ListView listView = (ListView)view.findViewById(android.R.id.list);
		listView.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
		view.setBackgroundColor(getResources().getColor(R.color.gray_light));
		if(swipe_refresh_layout != null)
			swipe_refresh_layout.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
		return view;
	}

	@Override
	public void onDataChanged(Object data, Object sender) {
		buildDataSource();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes the grouped collection directly, and navigateTo opens whatever the
		// item targets.
		GroupListItem item = (GroupListItem)this.mCollectionItems.getItem(position);
		this.navigateTo(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.buildDataSource();
	}


}
