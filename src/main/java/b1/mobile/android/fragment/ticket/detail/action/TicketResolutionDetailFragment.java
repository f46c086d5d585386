/*
 * Shows a service call's resolution text read-only and offers an Edit action for open calls. The
 * Scheduling comes from the arguments, and its serviceCall serves as the business object. getData
 * fills the text view synchronously from it without any request. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, copies a changed resolution in and
 * redraws, so edits saved elsewhere appear here. The inherited list stays empty and only the
 * TextView shows content.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.ServiceApplication;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtil;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.RESOLUTION)
public class TicketResolutionDetailFragment extends BaseDetailFragment
{
	private ServiceCall serviceCall;
	private TextView resolutionView;
	private Scheduling scheduling;

    private BroadcastReceiver resolutionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // Only broadcastServiceCall sends a serializable "ServiceCall" extra; broadcastChange
            // sends none, and then the view just shows the current resolution again.
            ServiceCall serviceCall1 = (ServiceCall) intent.getSerializableExtra("ServiceCall");
            // Only the resolution field is copied from the broadcast object into the held
            // serviceCall.
            if (serviceCall1 != null) serviceCall.resolution = serviceCall1.resolution;
			updateResolutionView();
        }
    };
	
	public static TicketResolutionDetailFragment newInstance(Scheduling scheduling)
	{
		Bundle args = new Bundle();
		args.putSerializable("Scheduling", scheduling);
		TicketResolutionDetailFragment instance = new TicketResolutionDetailFragment();
		instance.setArguments(args);
		return instance;
	}
	
	private void updateResolutionView()
	{
		// The list collection is cleared on each redraw and never filled; the resolution lives
		// only in resolutionView.
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);

		String value = serviceCall.resolution;
		if(value != null) {
			// A CR LF pair becomes two newlines, which adds a blank line, and a lone CR becomes
			// one line break.
			value = value.replace("\r", "\n");
		}
		
		resolutionView.setText(value);
		// Cleared so the base class shows no empty view, even when the resolution is null.
		useEmptyView = false;
	}
	
	GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
	
	@Override
	protected FragmentDetail getFragmentDetail()
	{
		return LocalFragmentDetailCache.getInstance().getFragmentDetail(getFragmentResId());
	}

	@Override
	protected int getFragmentResId()
	{
		return R.raw.servicecallresolutiondetail;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.resolution_detail, null);
		header = (TextView) view.findViewById(R.id.customized_header);
		resolutionView = (TextView) view.findViewById(R.id.resolution);
		// Lets a long resolution scroll inside the TextView.
		resolutionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		initialBackground();
		return view;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItemCollection;
	}

	@Override
	protected CancellableDataAccess getBusinessObject()
	{
	    return serviceCall;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return listAdapter;
	}

	@Override
	protected void getData()
	{
		// Marks the screen loaded without any request, since the data arrived with the arguments.
		isLoaded = true;
		updateResolutionView();
	}

    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        serviceCall = scheduling.serviceCall;
        // Registered on the application-wide LocalBroadcastManager, so onDestroy must unregister
        // it or it outlives the fragment.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(resolutionChangeReceiver, new IntentFilter("service call changed"));
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared before super so that no items from earlier menus remain.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		// Edit is offered only while ServiceCallHelper.isOpen is true for the scheduling.
		if (ServiceCallHelper.isOpen(scheduling)) {
			MenuItem editMenuItem = menu.add(1, 1, 1, R.string.COMMON_EDIT);
			editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// A custom action view handles taps itself, so the click listener below opens the
			// editor rather than onOptionsItemSelected.
			TextView meTextView = new TextView(getActivity());
			meTextView.setText(ResourceUtil.getStringById(R.string.COMMON_EDIT));
			meTextView.setTextColor(getResources().getColor(R.color.white_snow));
			meTextView.setPadding(5,5,40,5);
			editMenuItem.setActionView(meTextView);
			meTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openFragment(TicketResolutionEditFragment.newInstance(serviceCall));
				}
			});
		}
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess access) 
	{
		super.onDataAccessSuccess(access);
	}

	@Override
	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(resolutionChangeReceiver);
		super.onDestroy();
	}
	
}
