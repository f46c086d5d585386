/*
 * Loads one service call by ID and shows one of its scheduling lines as a grouped list, with
 * editable rows while the call is open. onCreate builds a stub Scheduling from the arguments, and
 * getData loads the call. onDataAccessSuccess then routes each result by type: a loaded
 * ServiceCall goes through initServiceCall and rebuildData, a write result triggers a reload, a
 * history list goes to the change comparison, and a bar-code list goes to the scan dialogs. Edits,
 * scans, check-in/out, attachments and uploads all change the shared scheduling.serviceCall, save
 * it, and rely on the reload that follows the save. Contract and history change detection needs
 * the first load to set a baseline before any scan-triggered reload.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.ServiceApplication;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.CameraCallback;
import app.mobile.android.fragment.CameraLauncher;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.FragmentSection;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import app.mobile.android.fragment.UdfSettingsManager;
import b1.mobile.android.fragment.attachment.ServiceAddAttachmentFragment;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.fragment.ticket.detail.action.ServiceContractDetailFragment;
import b1.mobile.android.fragment.ticket.detail.action.TicketDetailMoreMenu;
import b1.mobile.android.fragment.ticket.history.ServiceHistoryListFragment;
import b1.mobile.android.fragment.ticket.information.ApplySalesOrderFragment;
import b1.mobile.android.fragment.ticket.information.TicketPreviewFragment;
import b1.mobile.android.fragment.ticket.information.TicketReportFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.ServiceTitleValueListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.ItemList;
import b1.mobile.businesslogic.DateTextUtils;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.businesslogic.servicecall.ServiceSettings;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.service.ApplyOrdersList;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import b1.mobile.mbo.service.CustomerEquipmentCard;
import b1.mobile.mbo.service.CustomerEquipmentCardList;
import b1.mobile.mbo.service.ItemBarCode;
import b1.mobile.mbo.service.ItemBarCodeList;
import b1.mobile.mbo.service.MfrCustomerEquipmentCard;
import b1.mobile.mbo.service.MfrCustomerEquipmentCardList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.service.TicketListCache;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPreferences;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.GeoUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.MapCallbacks;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import app.mobile.util.ToastHelper;
import b1.mobile.util.location.LocationHelper;
import b1.mobile.zxing.ScanCodeFragment;
import b1.mobile.zxing.camera.TorchController;
import b1.service.mobile.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the details of one scheduling of a service call.
 */
@ClassInfo(description = "getTitle")
public class TicketDetailFragment extends BaseDetailFragment implements IDataChangeListener, CameraCallback {
	
	/**
	 * Bundle keys. SCHEDULING carries the whole serialized scheduling to the next-step fragments
	 * opened by onClickNext. The other two carry the IDs that newInstance stores and onCreate
	 * reads back.
	 */
	public static final String SCHEDULING = "scheduling";
	public static final String SERVICE_CALL_ID = "ServiceCallID";
	public static final String SCHEDULING_LINE_NUM = "LineNum";
		
	/**
	 * The single scheduling this screen edits. Until the first load succeeds it holds only the
	 * call ID and line number. It is shared with the edit fragments, the more-menu and the
	 * attachment screens.
	 */
	public Scheduling scheduling = null;
	/**
	 * Last location returned by a successful check-in lookup, set in queryLocationListener.
	 */
	public GeoUtils.GeoRecord currentLocation;
	
	/**
	 * Set by saveBarCodeData and cleared in initServiceCall, so that only the reload after a scan
	 * compares contract and history with the baseline.
	 */
	private boolean isScanCode = false;
	
	/**
	 * Built in createView. initServiceCall calls updateColors on it, so the view must exist before
	 * the first load result arrives.
	 */
	TicketDetailMoreMenu ticketDetailMoreAction;	

	
	/**
	 * Routes a click by the clicked view's tag, compared with localized row titles. Actual
	 * duration, remarks, address and date range open editors, and the three scan rows open a
	 * scanner. Any other tag is looked up among the user-defined fields.
	 */
	public View.OnClickListener onEditButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String type = (String) v.getTag();
			
			// Scan rows need the camera. Without permission only a message dialog is shown and
			// nothing is opened.
			if(isScanItem(type)){
				if(!PermissionUtils.hasCameraPermission()){
					DialogUtils.newMessageDialog(mainActivity, ResourceUtil.getStringById(R.string.CAMERA_ACCESS)).show();
					return;
				}
				TorchController.turnOff();
			}
			
			ScanCodeFragment scanCodeFragment = null;
			Fragment f = null;
			
			if (type.equals(ResourceUtil.getStringById(R.string.ACTUAL_DURATION)))
			{
				f = TicketActualDurationEditFragment.newInstance(scheduling);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.REMARKS)))
			{
				f = TicketRemarkEditFragment.newInstance(scheduling);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.ITEM_CODE)))
			{
				// The scanner is given the list type to search. Its results come back through
				// onDataChanged, either as a BaseBarCodeList to load or as a single chosen item.
				scanCodeFragment = new ScanCodeFragment(new ItemBarCodeList());
				scanCodeFragment.setiDataChangeListener(TicketDetailFragment.this);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.SERIAL_NUMBER)))
			{
				CustomerEquipmentCardList customerEquipmentCardList = new CustomerEquipmentCardList();
				// Serial-number lookups are limited to the customer of this service call. The
				// manufacturer lookup below does the same.
				customerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
				scanCodeFragment = new ScanCodeFragment(customerEquipmentCardList);
				scanCodeFragment.setiDataChangeListener(TicketDetailFragment.this);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.MFR_SERIAL_NO)))
			{
				MfrCustomerEquipmentCardList mfrCustomerEquipmentCardList = new MfrCustomerEquipmentCardList();
				mfrCustomerEquipmentCardList.customerCode = scheduling.serviceCall.customerCode;
				scanCodeFragment = new ScanCodeFragment(mfrCustomerEquipmentCardList);
				scanCodeFragment.setiDataChangeListener(TicketDetailFragment.this);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.ADDRESS)))
			{
				f = CheckMapFragment.newInstance(scheduling);
			}
			else if (type.equals(ResourceUtil.getStringById(R.string.DATE_RANGE)))
			{
				f = TicketEditTimeFragment.newInstance(scheduling, TicketDetailFragment.this);
			}
			else
			{
				// Service-call fields are searched before scheduling fields. If both have a field
				// with the same display title, the service-call field is the one edited.
				for (UserFieldsMD userField : scheduling.serviceCall.udfs)
				{
					if (type.equals(userField.getTitleDisplay()))
					{
						onUDFEdited(userField, scheduling, true);
						return;
					}
				}
				for (UserFieldsMD userField : scheduling.udfs)
				{
					if (type.equals(userField.getTitleDisplay()))
					{
						onUDFEdited(userField, scheduling, false);
						return;
					}
				}
				// A tag that matches no row and no user field opens nothing.
				return;
			}
			
			
			// Each reachable branch sets exactly one of the two, so the scanner takes precedence
			// only when a scan row was clicked.
			if(scanCodeFragment != null){
				openFragment(scanCodeFragment);
			}else{
				openFragment(f);
			}
		}
	};	
	
	/*
	 * Result of the last bar code lookup
	 */
	BaseBarCodeList barCodeList;
	
	/**
	 * Cleared and refilled on every rebuildData. The adapter wraps this same collection, so
	 * re-setting it shows the new rows.
	 */
	GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	/**
	 * Request code for the camera. startCamera always uses it, and onActivityResult only reacts to
	 * it.
	 */
	static final int TAKE_PHOTO = 0;
	static final String OPTIONS_TAKE_PHOTO = "take_photo";
	/**
	 * Holds OPTIONS_TAKE_PHOTO once openAttachmentListFragment is called. OperationHandle checks
	 * it after each successful load.
	 */
	private String WAITING_OPTIONS = "";

	View notificationView;
	View offlineActionView;
	private MainActivity mainActivity;
	
	/**
	 * Recomputed on every load. Discarding offline edits of a follow-up call also leaves this
	 * screen.
	 */
	private boolean isFollowUp = false;

    /**
     * Makes the offline-edited notice appear only on the first successful load, not on reloads
     * after saves.
     */
    private boolean verifyOffEditedView = true;
    
    /**
     * "-2" marks that no load has happened yet, and a call with an empty contract is recorded as
     * "0". For example, the first load with contractID "" sets oldContractID to "0"; a later load
     * with "12" then counts as a change.
     */
    private String oldContractID = "-2";
    private static final String defaultContractID = "-2";
    private static final String defaultEmptyContractID = "0";
    /**
     * Baseline history captured on the first load. Its flag of 1 makes historyChangedValidation
     * skip the comparison when that baseline arrives.
     */
    private ServiceHistoryList oldServiceHistoryList = new ServiceHistoryList();
    private boolean contractChanged = false;
    private boolean serviceHistoryChanged = false;
    
	/**
	 * Registered in onCreate and unregistered in onDestroy. It is tied to the fragment's life, not
	 * its view, and reacts to the two actions added in onCreate.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};
    
    /**
     * Only the IDs are stored, so the fragment can be recreated from its arguments. When lineNum
     * is null the key is left out, and onCreate then reads 0 through Bundle.getLong's default.
     */
    public static TicketDetailFragment newInstance(final Scheduling scheduling) {
        Bundle args = new Bundle();
        args.putLong(SERVICE_CALL_ID, scheduling.serviceCall.serviceCallID);
        if (scheduling.lineNum != null) {
            args.putLong(SCHEDULING_LINE_NUM, scheduling.lineNum);
        }
        TicketDetailFragment fragment = new TicketDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Stub scheduling that carries only the keys getData needs. Every other field is filled
		// when the service call load succeeds.
		scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
		scheduling.serviceCall.serviceCallID = args.getLong(SERVICE_CALL_ID);
		scheduling.lineNum = args.getLong(SCHEDULING_LINE_NUM);
		
		// receiver for reloading the ticket when the service call changes
		IntentFilter ticketChangedFilter = new IntentFilter();
		// These action strings must match exactly the ones the broadcasting code sends, or no
		// reload happens.
		ticketChangedFilter.addAction("service call changed");
		ticketChangedFilter.addAction("addOrderToServiceCall");

		LocalBroadcastManager.getInstance(ServiceApplication.getInstance())
				.registerReceiver(mBroadcastReceiver, ticketChangedFilter);

	    StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
	    StrictMode.setVmPolicy(builder.build());
	    builder.detectFileUriExposure();
	}

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The base class's createView caller decides where the view
        // goes.
        View view = inflater.inflate(R.layout.fragment_ticket_detail, null);
        
        notificationView = view.findViewById(R.id.notification);
    	// Runs again from rebuildData after each load, so the banner follows the loaded contract.
    	displayValidContract(scheduling.serviceCall);
        if(notificationView != null){
        	notificationView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The banner is tappable in every state, but it only opens the contract screen
					// when the scheduling has a contract.
					if(ServiceCallHelper.hasContract(scheduling)){
						openFragment(ServiceContractDetailFragment.newInstance(scheduling.serviceCall.contractID));
					}
				}
			});
        }
        
        offlineActionView = view.findViewById(R.id.offlineAction);
        displayOfflineAction(scheduling.serviceCall);
        if(offlineActionView != null){
        	offlineActionView.findViewById(R.id.discard).setOnClickListener(new OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			AlertDialogs.showMessageResWithListener(getParentActivity(), R.string.TICKET_DISCARD_CONFIRM, new DialogInterface.OnClickListener() {
        				
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					// The call is restored before rebuilding, and the broadcast keeps the
        					// ticket list in step with the discarded edits. The menu is refreshed
        					// because its labels depend on the restored state.
        					ServiceCallHelper.restoreServiceCall(scheduling.serviceCall);
        					rebuildData();
        					// update service call list after discard changes.
        					ServiceCallBroadcasts.broadcastChange();
        					invalidateOptionsMenu();
        					if (isFollowUp)
        					{
        						isFollowUp = false;
        						mainActivity.onBackPressed();
        					}
        				}
        			});
        		}
        	});
        	offlineActionView.findViewById(R.id.upload).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uploads are blocked in demo mode, and only a message is shown.
					if(AppPreferences.getInstance().isDemoMode()) {
						AlertDialogs.showMessageResWithListener(getParentActivity(), R.string.DEMO_SERVER_LIMITATION, AlertDialogs.noOpListener);
					}else {
						AlertDialogs.showMessageResWithListener(getParentActivity(), R.string.TICKET_UPLOAD_CONFIRM, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The network is checked when the user confirms, not when the
								// button is tapped. save checks it once more.
								if (SystemServices.isNetworkAvailable()) {
									// The sync object wraps the service call. Its success arrives
									// in onDataAccessSuccess as a DataWriteResult whose mbo is a
									// ServiceSyncBack.
									ServiceSyncBack ticketSyncBack = new ServiceSyncBack();
									ticketSyncBack.init(scheduling.serviceCall);
									save(ticketSyncBack);
								}else{
									AlertDialogs.showConnectionFailed((MainActivity)getActivity());
								}
							}
						});
					}
				}
			});

			final ListView listView = (ListView) view.findViewById(android.R.id.list);
			// Lets an enclosing container take the gesture only while the list is scrolled to the
			// top. Returning false leaves the list's own scrolling intact.
			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!listView.canScrollVertically(-1)) {
						// allow parents to intercept touch event
						listView.requestDisallowInterceptTouchEvent(false);
					} else {
						// disallow parents to intercept touch event.
						listView.requestDisallowInterceptTouchEvent(true);
					}
					return false;
				}
			});

        }
        
        // The menu holds the same scheduling object. Its edits come back to onDataChanged with the
        // menu itself as sender.
        ticketDetailMoreAction = new TicketDetailMoreMenu(getActivity(), scheduling, this);
        ticketDetailMoreAction.initViews();
		FloatingActionButton floatActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
		floatActionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ticketDetailMoreAction.getDialog().show();
			}
		});
        
		return view;
    }

	/**
	 * Builds the quick-action row. The row is added directly to the group, which is why the
	 * QUICKACTION case in createDetailCell returns early.
	 */
	private void actionGroup(ItemList group) {
        TicketDetailAction action = new TicketDetailAction(scheduling);

        action.setPhoneListener(phoneListener);
        action.setTakePhotoListener(photoListener);
        action.setHistoryListener(histotyListener);
        action.setCheckInListener(checkInClickListener);

        action.setTitleGroupItemTitle();
        group.add(action);
    }

	/**
	 * Fills listItemCollection from the scheduling through the base class's createDetail, starting
	 * at index 0.
	 */
	private void buildData() {
        createDetail(listItemCollection, 0, scheduling);
    }

	private void displayOfflineAction(ServiceCall SC) {
		if (offlineActionView != null)
		{
			// A null call or one without offline edits hides the upload/discard bar.
			boolean show = SC != null && SC.isOfflineEdited();
			offlineActionView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
    /**
     * Informational only: the dialog's listener does nothing. Callers limit it to the first load.
     */
    private void displayOfflineNotice() {
		if (scheduling.serviceCall.isOfflineEdited())
		{
			((BaseActivity)getActivity()).showAlert(ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.EDITED_TICKET_NOTICE), 
					new DialogInterface.OnClickListener() {
						
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
    }

    /**
     * A contract counts as valid when contractID is non-empty and not "0". For "15" the message
     * says valid and the end line reads "<END_DATE>: <reformatted end date>". For "" or "0" the
     * no-contract message is shown and the end line is set to "".
     */
    private void displayValidContract(ServiceCall SC) {
		if (notificationView != null)
		{
			notificationView.setVisibility(View.VISIBLE);

			TextView notification = (TextView) notificationView.findViewById(R.id.msg);
			TextView endDate = (TextView) notificationView.findViewById(R.id.endMsg);
			String strDate = "";
			
			// check if have valid contract for SC
			if(SC != null && !StringUtils.isEmpty(SC.contractID) && !SC.contractID.equals("0")){
				if(notification != null){
					notification.setText(ResourceUtil.getStringById(R.string.VALID_SERVICE_CONTRACT));
				}
				// Without an end-date view the valid-contract case stops after setting the
				// message, leaving the end line untouched.
				if(endDate == null){
					return;
				}
				strDate = String.format("%s: %s", ResourceUtil.getStringById(R.string.END_DATE), DateTextUtils.reformatDate(SC.contractEndDate));

			}else{
				notification.setText(ResourceUtil.getStringById(R.string.NO_VALID_SERVICE_CONTRACT));
			}
			endDate.setText(strDate);
		}
	}

	/**
	 * Editable row for one user field. The click handler finds the field again by this display
	 * title, so the title must stay unique across service-call and scheduling fields.
	 */
	private TicketDetailEditItem getUDFEditItem(UserFieldsMD userField, Scheduling target)
	{
		TicketDetailEditItem item = new TicketDetailEditItem(target);
		item.setTitle(userField.getTitleDisplay());
		item.setValue(UserFieldsHelper.getDisplayValue(userField));
		item.setListener(onEditButtonClick);
		return item;
	}

	/**
	 * Runs on every successful service call load, including reloads after saves. It prepares the
	 * attachment, fills the scheduling, rebuilds the list and menu, and then runs the contract and
	 * history checks.
	 */
	private void initServiceCall(CancellableDataAccess data)
	{
		// operateFollowUp is set when the more-menu saves a follow-up. It is cleared once the
		// reload lands, and the list is told to refresh.
		if(scheduling.serviceCall.operateFollowUp){
			scheduling.serviceCall.operateFollowUp = false;
			ServiceCallBroadcasts.broadcastChange();
		}
		ServiceCall serviceCall = (ServiceCall) data;
		// Every call gets an attachment holder linked to its ID, so the attachment screens never
		// receive null.
		if(serviceCall.attachment == null)
		{
			Attachment attachment = new Attachment();
			attachment.AbsoluteEntry = serviceCall.AbsoluteEntry;
			attachment.scIdForDivAtt = serviceCall.serviceCallID;
			serviceCall.attachment = attachment;
		}
		else
		{
			serviceCall.attachment.scIdForDivAtt = serviceCall.serviceCallID;
		}

		// The shown scheduling object is handed in before it is marked loaded, so setLoaded and
		// the rebuild see the freshly loaded state.
		serviceCall.initScheduling(scheduling);
		
		isFollowUp = ServiceCallHelper.isOfflineFollowUp(scheduling);
		scheduling.setLoaded();
		ticketDetailMoreAction.updateColors();
		rebuildData();
		invalidateOptionsMenu();
		// First load: the baseline contract and a baseline history request with flag 1, whose
		// result is only stored.
		if(oldContractID.equals(defaultContractID)){
			String currentContractID = TextUtils.isEmpty(serviceCall.contractID)?defaultEmptyContractID:serviceCall.contractID;
			oldContractID = currentContractID;
			oldServiceHistoryList.flag = 1;
			getHistoryList(oldServiceHistoryList);
		}else if(isScanCode){
			isScanCode = false;
			String currentContractID = TextUtils.isEmpty(serviceCall.contractID)?defaultEmptyContractID:serviceCall.contractID;
			if(!currentContractID.equals(oldContractID)){
				contractChanged = true;
			}
			oldContractID = currentContractID;
			ServiceHistoryList currentServiceHistoryList = new ServiceHistoryList();
    		getHistoryList(currentServiceHistoryList);
		}
	
		if (verifyOffEditedView)
        {
			displayOfflineNotice();
        }
        verifyOffEditedView = false;
        // Runs last so a pending attachment-list request opens on top of the rebuilt detail
        // screen.
        OperationHandle();
	}

   	/**
   	 * Opens the attachment list when taking a photo is pending.
   	 */
   	private void OperationHandle()
   	{
   		// Opens the attachment list after each load for as long as WAITING_OPTIONS holds the
   		// take-photo option.
   		if (WAITING_OPTIONS.equals(OPTIONS_TAKE_PHOTO))
   			openFragment(ServiceAttachmentListFragment.newInstance(scheduling, this));
   	}

   	private void rebuildData()
   	{
   		// Display text is "<duration> <type description>". For example, duration 2 with a type
   		// whose description is D gives "2 D". It is recomputed before the list is built because
   		// the actual-duration row reads it.
   		scheduling.actualDurationDisplay = String.format("%s %s", scheduling.actualDuration, ActualDurationTypeList.getDescription(scheduling.actualDurationType));
		displayValidContract(scheduling.serviceCall);
		displayOfflineAction(scheduling.serviceCall);
   		// Every rebuild starts from an empty collection. Without clear, rows would be appended
   		// twice.
   		listItemCollection.clear();
   		listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
   		buildData();
   		// Re-setting the same adapter makes the list show the refilled collection. The title
   		// update follows because it can depend on the closed status.
   		setListAdapter(listAdapter);
   		// update the title
		((MainActivity)getActivity()).updateTitle();
   	}
   	
   	/**
   	 * Records an attachment added offline: the flag is set and saved on the call, the busy
   	 * indicator is hidden, and a success toast is shown.
   	 */
   	public void attachmentOfflineAdd()
	{
   		scheduling.serviceCall.isOfflineAttachmentEdited = true;
   		scheduling.serviceCall.save();
		mIndicator.setVisibility(View.GONE);
		Toast.makeText(getActivity(), ResourceUtil
				.getStringById(R.string.OPERATION_SUCCESSFUL),
				Toast.LENGTH_LONG).show();
   		//update service Ticket list after uploading attachment lines.
   		ServiceCallBroadcasts.broadcastChange();
	}
   	
   	@Override
   	public void afterCameraOpened()
   	{
   		
   	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to MainActivity here. Later uses such as the discard and upload dialogs
        // depend on it.
        mainActivity = (MainActivity) context;
    }

	/**
	 * Builds one detail row from a layout cell, chosen by the cell title. Editable rows are used
	 * only while the scheduling is open. Otherwise, and for any unknown title, the base class
	 * builds a plain row, mostly bound to the service call.
	 */
	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess data, ItemList group) {
		InteractiveListItem item = null;
		// The header and address rows share onEditButtonClick, so their clicks are routed by tag
		// like the other rows.
		if (cell.getTitle().equals("HEADER"))
		{
			TicketDetailHeader headerTicket = new TicketDetailHeader(scheduling);
			headerTicket.setOnClickListener(onEditButtonClick);
			headerTicket.setTitleGroupItemTitle();
			item = headerTicket;
		}
		else if (cell.getTitle().equals("QUICKACTION"))
		{
			actionGroup(group);
			return;
		}
		else if (cell.getTitle().equals("ADDRESS"))
		{
			TicketDetailAddress address = new TicketDetailAddress(scheduling);
			address.setOnClickListener(onEditButtonClick);

			item = address;
		}
		// Supplementary Code Item only shows this item in China.
		else if (cell.getTitle().equals("SUPPLEMENTARY_CODE"))
		{
			// The country must equal "CN" exactly. Any other value leaves the row out entirely.
			if (!ServiceBasicData.getInstance().country.equals("CN")){
				return;
			}
			data = ((Scheduling) data).serviceCall;
			super.createDetailCell(cell, data, group);
			return;
		}
		else if (cell.getTitle().equals("MORE_INFORMATION"))
		{
			item = ListItems.createTextItem(ResourceUtil.getStringById(R.string.MORE_INFORMATION),
					TicketMoreInformationFragment.newInstance(scheduling));
		}
		else if (cell.getTitle().equals("ACTUAL_DURATION"))
		{
			// The read-only fallback for actual duration and remarks passes the scheduling itself,
			// not the service call, unlike the other fallbacks.
			if (!ServiceSettings.isActualDurationEnabled() || !ServiceCallHelper.isOpen(scheduling))
			{
				super.createDetailCell(cell, data, group);
				return;
			}
			TicketDetailEditItem editAction = new TicketDetailEditItem(scheduling);
			editAction.setTitle(ResourceUtil.getStringById(R.string.ACTUAL_DURATION));
			editAction.setValue(scheduling.actualDurationDisplay);
			editAction.setListener(onEditButtonClick);

			item = editAction;
		}
		else if (cell.getTitle().equals("REMARKS"))
		{
			if (!ServiceCallHelper.isOpen(scheduling))
			{
				super.createDetailCell(cell, data, group);
				return;
			}
			TicketDetailEditItem editAction = new TicketDetailEditItem(scheduling);
			editAction.setTitle(ResourceUtil.getStringById(R.string.REMARKS));
			editAction.setValue(scheduling.remark);
			editAction.setListener(onEditButtonClick);

			item = editAction;
		}
		else if (cell.getTitle().equals("ITEM_CODE"))
		{
			// Item code, serial number and manufacturer serial become scan rows while open. For
			// the serial rows the matching serial mode setting must also be on.
			if (!ServiceCallHelper.isOpen(scheduling))
			{
				data = ((Scheduling) data).serviceCall;
				super.createDetailCell(cell, data, group);
				return;
			}
			TicketDetailScanItem action = new TicketDetailScanItem(scheduling);
			action.setTitle(ResourceUtil.getStringById(R.string.ITEM_CODE));
			action.setValue(scheduling.serviceCall.itemCode);
			action.setListener(onEditButtonClick);
			item = action;
		}
		else if (cell.getTitle().equals("SERIAL_NUMBER"))
		{
			if (!ServiceSettings.isSerialNumberMode() || !ServiceCallHelper.isOpen(scheduling))
			{
				data = ((Scheduling) data).serviceCall;
				super.createDetailCell(cell, data, group);
				return;
			}
			TicketDetailScanItem action = new TicketDetailScanItem(scheduling);
			action.setTitle(ResourceUtil.getStringById(R.string.SERIAL_NUMBER));
			action.setValue(scheduling.serviceCall.internalSerialNum);
			action.setListener(onEditButtonClick);
			item = action;
		}
		else if (cell.getTitle().equals("MFR_SERIAL_NO"))
		{
			if (!ServiceSettings.isMfrSerialNumberMode() || !ServiceCallHelper.isOpen(scheduling))
			{
				data = ((Scheduling) data).serviceCall;
				super.createDetailCell(cell, data, group);
				return;
			}
			TicketDetailScanItem action = new TicketDetailScanItem(scheduling);
			action.setTitle(ResourceUtil.getStringById(R.string.MFR_SERIAL_NO));
			action.setValue(scheduling.serviceCall.manufacturerSerialNum);
			action.setListener(onEditButtonClick);
			item = action;
		}
		else if (cell.getTitle().equals("SERVICE_ITEM_DESC")) {
			item = new ServiceTitleValueListItem(ResourceUtil.getStringById(R.string.SERVICE_ITEM_DESC), scheduling.serviceCall.itemDescription);
		}
		else
		{
			data = ((Scheduling) data).serviceCall;
			super.createDetailCell(cell, data, group);
			return;
		}
		group.add(item);
	}

	/**
	 * Only the "allSchedulingUdfs" section is handled here. It lists service-call fields first,
	 * then scheduling fields, and skips names the module settings already list. Any other section
	 * adds nothing.
	 */
	@Override
	protected void createListSection(FragmentSection section, CancellableDataAccess data, ItemList itemListGroup) {
		if (section.getListBindValue().equals("allSchedulingUdfs"))
		{
			List<String> moduleUdfNames = UdfSettingsManager.getInstance().getModuleUdfNames(data);
			// add ServiceCall UDFs
			if (scheduling.serviceCall.udfs != null && !scheduling.serviceCall.udfs.isEmpty()) {
				for (UserFieldsMD m: scheduling.serviceCall.udfs) {
					if (!moduleUdfNames.contains(m.name)) {
						addUdf(m, itemListGroup);
					}
				}
			}

			// add Scheduling UDFs
			if (scheduling.udfs != null && !scheduling.udfs.isEmpty()) {
				for (UserFieldsMD m: scheduling.udfs) {
					if (!moduleUdfNames.contains(m.name)) {
						addUdf(m, itemListGroup);
					}
				}
			}
		}
	}

	/**
	 * Open schedulings get an editable row wired to onEditButtonClick. Closed ones get a plain
	 * title/value row.
	 */
	private void addUdf(UserFieldsMD m, ItemList itemListGroup) {
		InteractiveListItem item;
		if (ServiceCallHelper.isOpen(scheduling)) { // open
			item = getUDFEditItem(m, scheduling);
		} else { // closed
			item = ListItems.createTitleValueItem(m.getTitleDisplay(), UserFieldsHelper.getDisplayValue(m));
		}
		itemListGroup.add(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed camera results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case TAKE_PHOTO:
				// The photo is read from the temp file CameraLauncher provides, so the intent data
				// is not used.
				String photo = CameraLauncher.getTempPhotoFile().getPath();
				openAddAttachmentFragment(photo);
				break;
		}
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return scheduling;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// Reads from the local store when the call is in the ticket list, otherwise from the
		// server. The result arrives in onDataAccessSuccess.
		DataAccessListener listener = getDataAccessListener();
		scheduling.serviceCall.setIsGetFromSQLite(ServiceCallHelper.isServiceCallInList(scheduling));
		scheduling.serviceCall.get(listener);
	}

	@Override
	protected FragmentDetail getFragmentDetail() {
		return LocalFragmentDetailCache.getInstance().getFragmentDetail(getFragmentResId());
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.schedulingdetail;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	// Item OnClick
	private OnClickListener phoneListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = IntentUtils.dialIntent(scheduling.serviceCall.telephone);
			IntentUtils.startActivitySafely(intent, getActivity());
		}
	};

	private OnClickListener photoListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			CameraLauncher.openCamera(TicketDetailFragment.this, getParentActivity());
		}
	};

	private OnClickListener histotyListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			openFragment(ServiceHistoryListFragment.newInstance(scheduling));
		}
	};

	/**
	 * Handles the location result for check-in. The busy indicator is always hidden first. Results
	 * for requests that are no longer pending are dropped.
	 */
	private MapCallbacks queryLocationListener = new MapCallbacks() {

		@Override
		public void onResult(int reqId, boolean isSucceed, GeoUtils.GeoRecord address, String message) {
			showIndicator(false);
			if (!LocationHelper.getInstance().isPending(reqId)) {
				return;
			}

			// Success stores the location. A failure with an empty message is silent, and a
			// failure with text shows that text as a toast.
			if (isSucceed || StringUtils.isEmpty(message)) {
				if (isSucceed) {
					LocationHelper.getInstance().removePendingRequest(reqId);
					currentLocation = address;
					if (address == null) {
						return;
					}

					// check in the scheduling line shown here
					for (Scheduling s : scheduling.serviceCall.schedulings) {
						if (s.lineNum.equals(scheduling.lineNum)) {
							s.checkInDate = DateUtils.dateFormat.format(address.timestamp);
							s.checkInTime = DateUtils.timeSecondsFormat.format(address.timestamp);
							s.checkInLocation = address.text;
							// Coordinates are written with exactly six decimals and a '.'
							// separator whatever the device locale. For example, 48.1234567
							// becomes "48.123457".
							DecimalFormatSymbols symbol = new DecimalFormatSymbols();
							symbol.setDecimalSeparator('.');
							DecimalFormat f = new DecimalFormat(".000000", symbol);
							s.checkInLatitude = f.format(address.latitude);
							s.checkInLongitude = f.format(address.longitude);
							saveServiceCall();
							break;
						}
					}
				}
			} else { // failed with message
				Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
			}
		}
	};

	private OnClickListener checkInClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A checked-in line offers check-out. Otherwise a location lookup starts, which needs
			// location permission.
			if (scheduling.isCheckedIn()) {
				AlertDialogs.showMessageResWithListener(getParentActivity(), R.string.CHECK_OUT_CONFIRM_MESSAGE,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Check-out stamps the current date and time on the matching line
								// and saves. Only the first matching line is changed.
								for (Scheduling s : scheduling.serviceCall.schedulings) {
									if (s.lineNum.equals(scheduling.lineNum)) {
										s.checkOutDate = DateUtils.dateFormat.format(new Date());
										s.checkOutTime = DateUtils.timeSecondsFormat.format(new Date());
										saveServiceCall();
										break;
									}
								}
							}
						});
			} else {
				if (!PermissionUtils.hasLocationPermissions()) {
					DialogUtils.newMessageDialog(getActivity(), ResourceUtil.getStringById(R.string.LOCATION_SERVICE_GRANTED)).show();
				}
				else{
					DialogUtils.newDialog(getActivity(), ResourceUtil.getStringById(R.string.MESSAGE),
							ResourceUtil.getStringById(R.string.CHECK_IN_CONFIRM_MESSAGE))
							.setPositiveAction(new IOSDialog.DialogAction() {

								@Override
								public void execute() {
									showIndicator(true);
									// The location result arrives later in queryLocationListener,
									// which hides the indicator.
									LocationHelper.getInstance().init(getActivity(), queryLocationListener);
								}
							}).show();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate. Without it the receiver would outlive the
		// fragment.
		LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	protected void openAddAttachmentFragment(Bundle bundle) {
		ServiceAddAttachmentFragment fragment = new ServiceAddAttachmentFragment(this);
		fragment.setTicketDetail(this);
		fragment.setAttachment(scheduling.serviceCall.attachment);
		// The attachment is read from the same source as the call: the local store when the call
		// is in the ticket list.
		scheduling.serviceCall.attachment.setIsGetFromSQLite(ServiceCallHelper.isServiceCallInList(scheduling));
		openFragment(fragment, bundle);
	}

	/**
	 * Builds the arguments for a photo-based attachment. att_entry is 0 when the call has no
	 * attachment yet.
	 */
	public void openAddAttachmentFragment(String photoPath) {
		Bundle b = new Bundle();
		b.putString("businessobjectcode", scheduling.serviceCall.serviceCallID.toString());
		b.putString("businessObjectType", "ServiceCalls");
		b.putLong("att_entry", scheduling.serviceCall.attachment == null ? 0L : scheduling.serviceCall.attachment.AbsoluteEntry.longValue());
		b.putString("image_path", photoPath);
		b.putBoolean("isFromTakePhoto", true);

		openAddAttachmentFragment(b);
	}

	public void openAttachmentListFragment() {
		// The list does not open directly: the flag is set, then the reload's OperationHandle
		// opens it.
		WAITING_OPTIONS = OPTIONS_TAKE_PHOTO;
		getData();
	}

	@Override
	protected void refresh() {
		// When the ticket list finishes loading, onDataAccessSuccess recognises it by identity and
		// reloads this call.
		TicketListCache.getInstance().loadTickets(this);
	}

	public void save(ServiceSyncBack mbo) {
		// Without a network nothing is sent and no callback follows.
		if (SystemServices.isNetworkAvailable()) {
			DataAccess t = DataAccessProxyFactory.createProxy(DataAddObject.class);
			t.save(mbo, getDataAccessListener());
		}
	}

   	/**
   	 * Applies a scanned result. Each kind sets the item code and clears the serial field it does
   	 * not supply: a MfrCustomerEquipmentCard sets item and manufacturer serial and clears the
   	 * internal serial. Other BaseBarCode kinds change no field but are still saved.
   	 */
   	public void saveBarCodeData(BaseBarCode data){
   		if(data instanceof ItemBarCode) {
			scheduling.serviceCall.itemCode = ((ItemBarCode) data).itemNo;
			scheduling.serviceCall.internalSerialNum = "";
			scheduling.serviceCall.manufacturerSerialNum = "";
   		}else if(data instanceof CustomerEquipmentCard) {
			scheduling.serviceCall.itemCode = ((CustomerEquipmentCard) data).itemNo;
			scheduling.serviceCall.internalSerialNum = ((CustomerEquipmentCard) data).internalSerialNum;
			scheduling.serviceCall.manufacturerSerialNum = "";
		}else if(data instanceof MfrCustomerEquipmentCard) {
			scheduling.serviceCall.itemCode = ((MfrCustomerEquipmentCard) data).itemNo;
			scheduling.serviceCall.internalSerialNum = "";
			scheduling.serviceCall.manufacturerSerialNum = ((MfrCustomerEquipmentCard) data).manufacturerSerialNum;
		}
   		// Set before saving so that the reload after the save runs the contract and history
   		// comparison.
   		isScanCode = true;
   		saveServiceCall();
   	}
   	
   	private void saveServiceCall() {
		DataAccess update = DataAccessProxyFactory.createProxy(DataUpdateObject.class);
		// Success comes back as a DataWriteResult, which makes onDataAccessSuccess reload the
		// call.
		update.save(scheduling.serviceCall, getDataAccessListener());
	}

	public String getTitle()
	{
		// Before the first load isClosed is null, so only the plain title is shown. Afterwards it
		// reads "<TICKET_DETAILS> - <status>".
		if (scheduling.isClosed == null)
		{
			return ResourceUtil.getStringById(R.string.TICKET_DETAILS);
		}
		
		return String.format("%s - %s", ResourceUtil.getStringById(R.string.TICKET_DETAILS), ServiceCallHelper.getStatusText(scheduling));
	}

	/**
	 * Handles results from child screens. A scheduling from the more-menu is saved as a follow-up,
	 * and one from anywhere else is copied into the shown scheduling. A bar-code list is loaded,
	 * and a single scanned item is saved.
	 */
	@Override
	public void onDataChanged(Object object, Object sender)
	{
		if (object instanceof Scheduling)
		{	
			if(sender instanceof TicketDetailMoreMenu){
				scheduling.serviceCall.operateFollowUp = true;
				ServiceCallHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
			}else{
				this.scheduling.copyFrom((Scheduling) object);
			}
		}
		else if(object instanceof BaseBarCodeList){
			// Loading the list calls back onDataAccessSuccess, which picks the dialog by result
			// count.
			barCodeList = (BaseBarCodeList)object;
    		barCodeList.get(this);
		}
		else if(object instanceof ItemBarCode
				||object instanceof CustomerEquipmentCard
				||object instanceof MfrCustomerEquipmentCard){
			saveBarCodeData((BaseBarCode) object);
		}
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess data) {
		super.onDataAccessSuccess(data);
		if (data instanceof DataWriteResult)
		{
			DataWriteResult result = (DataWriteResult) data;
			if (result.mbo instanceof ServiceSyncBack)
			{
		   		// After an upload the cached ticket is removed and the call is read back from the
		   		// server, so the screen shows the uploaded state.
		   		TicketListCache.getInstance().removeByKey(result.key);
		   		scheduling.serviceCall.setIsGetFromSQLite(false);
		   		scheduling.serviceCall.get(getDataAccessListener());
		   		ServiceCallBroadcasts.broadcastChange();
		   		
		   		AlertDialogs.showMessageRes(mainActivity, R.string.TICKET_UPLOAD_SUCCESS);
		   		return;
			}
			// Any other successful write reloads the call from its current source.
			getData();
			return;
		}
		
		if (data == TicketListCache.getInstance().getTicketList())
		{
			getData();
			return;
		}
		
		if (data instanceof ServiceCall)
		{
			initServiceCall(data);
			return;
		}
		
		if(data instanceof ServiceHistoryList){
			historyChangedValidation((ServiceHistoryList) data);
			return;
		}
		
		if (!(data instanceof BaseBarCodeList))
		{
			return;
		}
		
		barCodeList = (BaseBarCodeList)data;
		// No match shows a not-found dialog. One match asks for confirmation before saving it.
		// Several matches open a selection list whose choice returns through onDataChanged.
		if(barCodeList.size() == 0){
			IOSDialog dialog = DialogUtils.newDialogWithSubtitle(getActivity(), ResourceUtil.getStringById(R.string.MESSAGE), barCodeList.filterCause, ResourceUtil.getStringById(R.string.ITEM_NOT_FOUND));
			dialog.setNegativeHidden(true).show();
		}else if(barCodeList.size() == 1){
			final BaseBarCode barCode = (BaseBarCode) barCodeList.get(0);
			barCode.initData();
			String message = String.format("%s:" + ResourceUtil.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), barCode.code, barCode.desc);
			IOSDialog dialog = DialogUtils.newDialogWithSubtitle(getActivity(), ResourceUtil.getStringById(R.string.MESSAGE), 
					barCodeList.filterCause, message).setNegativeHidden(true);
			dialog.setNegativeButton(ResourceUtil.getStringById(R.string.COMMON_NO), IOSDialog.noOpAction);
			dialog.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_YES), new IOSDialog.DialogAction(){

				@Override
				public void execute() {
					saveBarCodeData(barCode);
				}
			});
			dialog.show();
		}else{
			// Marked as loaded before being handed to the selection fragment, which receives the
			// list already filled.
			barCodeList.setDataLoaded(true);
			openFragment(SelectItemFragment.newInstance2(ResourceUtil.getStringById(R.string.ENTER_ITEM_BAR_CODE_HINT), "itemNo", barCodeList, this));
		}
	}

	private void onUDFEdited(UserFieldsMD userField, Scheduling scheduling, boolean useServiceCall) 
	{
		// Field type 0 opens a pick list of the field's valid values. Every other type opens a
		// free edit screen.
		if (UserFieldsHelper.getFieldType(userField) == 0)
		{
			openTicketUDFSelectionListFragment(userField, useServiceCall);
		}
		else
		{
			openTicketUDFEditFragment(userField, useServiceCall);
		}
	}

	private void openTicketUDFEditFragment(UserFieldsMD userField,
			boolean useServiceCall) {
		// The edit writes into the service call or the scheduling, depending on where the field
		// was found.
		Fragment f = TicketUDFEditFragment.newInstance(userField, useServiceCall ? scheduling.serviceCall : scheduling);
		openFragment(f);
	}

	private void openTicketUDFSelectionListFragment(UserFieldsMD userField,
			boolean useServiceCall) {
		ValidValuesMDList valueList = new ValidValuesMDList();
		valueList.setData(userField.validValuesMD);

		TicketUDFSelectionListFragment f = 
				TicketUDFSelectionListFragment.newInstance(scheduling, userField.getTitleDisplay(), userField.value, valueList, TicketDetailFragment.this);
		f.setUserField(userField);
		f.setUseServiceCall(useServiceCall);
		openFragment(f);
	}

	@Override
	public void startCamera(Intent intent, int requestCode)
	{
		// The passed request code is replaced by TAKE_PHOTO, so onActivityResult always sees the
		// code it checks.
		startActivityForResult(intent, TAKE_PHOTO);
	}

	public boolean isScanItem(String type) {

		// Empty or null tags are never scan rows.
		if(TextUtils.isEmpty(type)){
			return false;
		}
		else if(type.equals(ResourceUtil.getStringById(R.string.SERIAL_NUMBER))
				||type.equals(ResourceUtil.getStringById(R.string.ITEM_CODE))
				||type.equals(ResourceUtil.getStringById(R.string.MFR_SERIAL_NO))){
			return true;
		}

		return false;
	}

    /**
     * Copies the call's item and serial keys into the list, then loads it. When the keys cannot
     * identify history, the unloaded list goes straight to onDataAccessSuccess. Offline, nothing
     * happens, so no history toast appears.
     */
    public void getHistoryList(ServiceHistoryList currentServiceHistoryList)
    {
    	currentServiceHistoryList.itemCode = scheduling.serviceCall.itemCode;
    	currentServiceHistoryList.serviceCallID = scheduling.serviceCall.serviceCallID;
    	currentServiceHistoryList.internalSerialNum = scheduling.serviceCall.internalSerialNum;
    	currentServiceHistoryList.manufacturerSerialNum = scheduling.serviceCall.manufacturerSerialNum;
    	
		if (SystemServices.isNetworkAvailable())
		{
			if(!isEmptyHistory(currentServiceHistoryList)){
				currentServiceHistoryList.get(this);
			}else{
				onDataAccessSuccess(currentServiceHistoryList);
			}
		}
    }
    
    /**
     * Compares a new history with the baseline by service call ID. A different count, or any ID in
     * one set missing from the other, marks a change. For example, baseline IDs {5,7} and new IDs
     * {5,8} differ by 8. Duplicate IDs collapse in the maps. The new list then becomes the
     * baseline.
     */
    public void historyChangedValidation(ServiceHistoryList currentServiceHistoryList)
    {
		//Default : not execute validation for serviceHistoryChanged firstly.
	   	if(currentServiceHistoryList.flag == 0){
			Map<Long, ServiceHistory> oldHistory = new HashMap<Long, ServiceHistory>();
			Map<Long, ServiceHistory> currentHistory = new HashMap<Long, ServiceHistory>();
			
			for (ServiceHistory sh : currentServiceHistoryList) {
				oldHistory.put(sh.serviceCallID, sh);
			}
	    	for (ServiceHistory sh : oldServiceHistoryList) {
	    		currentHistory.put(sh.serviceCallID, sh);
			}
	    	
	    	if(currentHistory.size() != oldHistory.size()){
	    		serviceHistoryChanged = true;
	    	}else{
	    		for (Map.Entry<Long, ServiceHistory> co : oldHistory.entrySet()) {
		    		if(!currentHistory.containsKey(co.getKey())){
		    			serviceHistoryChanged = true;
		    		}
				}
	    	}
			showToast();
			oldServiceHistoryList = currentServiceHistoryList;
	   	}
    }
    
    /**
     * True when neither serial mode is on, or the call ID is negative, or the item code is empty,
     * or an active serial mode lacks its serial. For example, serial mode on with item "A1" and an
     * empty internal serial gives true, so nothing is fetched.
     */
    private boolean isEmptyHistory(ServiceHistoryList currentServiceHistoryList)
    {
    	// no serial number mode, invalid service call ID, or item code / serial number missing
		if(!ServiceSettings.isSerialNumberMode() && !ServiceSettings.isMfrSerialNumberMode() 
				|| currentServiceHistoryList.serviceCallID < 0
				|| StringUtils.isEmpty(currentServiceHistoryList.itemCode)
				|| ServiceSettings.isSerialNumberMode()&&StringUtils.isEmpty(currentServiceHistoryList.internalSerialNum)
				|| ServiceSettings.isMfrSerialNumberMode()&&StringUtils.isEmpty(currentServiceHistoryList.manufacturerSerialNum)){
				return true;
		}
			return false;
    }
    
    private void showToast(){
		// Builds one or two lines, contract first. Both flags are reset before showing, so each
		// change is reported once. Nothing is shown when neither flag is set.
		StringBuffer toast = new StringBuffer();
		
		if(contractChanged){
			toast.append(ResourceUtil.getStringById(R.string.SC_CONTRACT_IS_UPDATED));
		}
		if(serviceHistoryChanged){
			if(toast.toString().length() >0){
				toast.append("\n");
			}
			
			toast.append(ResourceUtil.getStringById(R.string.SC_HISTORY_IS_UPDATED));
		}
		contractChanged = false;
		serviceHistoryChanged = false;
		if (!TextUtils.isEmpty(toast)) {
			ToastHelper.showToast(getContext(), toast.toString());
		}	
    }

	/**
	 * Moves to the next step. A closed line goes to the report, and an open one goes to the
	 * sales-order screen when enabled, otherwise to the preview.
	 */
	public void onClickNext()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(SCHEDULING, scheduling);

		if (scheduling.isClosed())
		{
			// Offline, a closed line needs a signature, when signatures are enabled, and its sales
			// orders before the report. Online these checks are skipped.
			if (!SystemServices.isNetworkAvailable())
			{
				if (ServiceSettings.isSignatureEnabled())
				{
					if (!ServiceCallHelper.hasSignature(scheduling))
					{
						AlertDialogs.showMessageRes(mainActivity, R.string.SIGNATURE_NOT_AVAILABLE);
						return;
					}
				}
				
				String missingOrder = ServiceCallHelper.getSalesOrdersToSync(scheduling);
				// Any value other than this marker string is treated as the missing order's text
				// and shown in the message.
				if (!missingOrder.equals("tYES"))
				{
					AlertDialogs.showMessage(mainActivity, String.format(ResourceUtil.getStringById(R.string.ORDER_NOT_AVAILABLE), missingOrder));
					return;
				}
			}
			bundle.putBoolean(TicketReportFragment.BACK_HOME, false);
			openFragment(new TicketReportFragment(), bundle);
		}
		else // not closed, check if need create new Sales order for this SC
		{
			/* to support sales order feature */
			if (scheduling.serviceCall.enableSOForTicket())
			{
				ApplyOrdersList list = new ApplyOrdersList();
				list.setFilters(scheduling);
				openFragment(new ApplySalesOrderFragment(
						ResourceUtil.getStringById(R.string.APPLY_SALES_ORDERS),
						ResourceUtil.getStringById(R.string.APPLY_SALES_ORDERS),
						list, 
						this), bundle); 
			}
			else
			{
				openFragment(new TicketPreviewFragment(), bundle);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		// The save/next item appears only after the scheduling is loaded. Reloads call
		// invalidateOptionsMenu so it follows the loaded and closed state.
		if(scheduling != null && scheduling.isLoaded()){
			MenuItem item = menu.add(1, 1, 1, R.string.COMMON_SAVE);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			TextView nextButton = new TextView(getActivity());
			nextButton.setText(ResourceUtil.getStringById(scheduling.isClosed() ? R.string.REPORT : R.string.COMMON_NEXT));
			nextButton.setTextColor(getResources().getColor(R.color.white_snow));
			nextButton.setPadding(5, 5, 40, 5);
			// A custom action view replaces the item's title, so taps go to this listener, which
			// runs onClickNext for both labels.
			item.setActionView(nextButton);
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickNext();
				}
			});
		}
	}

	@Override
	public void onDataAccessFailed(CancellableDataAccess data, Throwable e) {
		super.onDataAccessFailed(data, e);
		// Refreshing the menu after a failure keeps it matching the loaded state.
		invalidateOptionsMenu();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rows that carry a target fragment open it through navigateTo.
		navigateTo(listItemCollection.getItem(position));
	}

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // Both views are hidden here because the empty view replaces the details.
        notificationView.setVisibility(View.GONE);
        offlineActionView.setVisibility(View.GONE);
    }
}
