/*
 * Adds report actions to the ticket preview screen and inserts closed-notice and signature cells
 * into the preview's cell list. A "more" menu item builds and shows an action dialog. From the
 * dialog the user can request a PDF report from the server, which is hidden for SQL logins and
 * needs network access, or choose a printer and start a print service with the ticket and its
 * orders, or cancel. When the report result arrives, it is opened if ready and then uploaded as an
 * attachment. Its name is built from the document number, today's compact date and a counter. The
 * signature comes from the fragment arguments, then from a local file, then from a download whose
 * success rebuilds the cells.
 */
package b1.mobile.android.fragment.ticket.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.SignatureItem;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceSettings;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.analytics.SerializedCrystalReportParam;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.service.DeviceList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceMobilePDFData;
import app.mobile.print.PrinterService;
import app.mobile.print.ScanListDialog;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AttachmentHelper;
import app.mobile.util.BitmapLoader;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileSaver;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@ClassInfo(
        version = R.string.TICKET_SUMMARY
)
public class TicketReportFragment extends TicketPreviewFragment {
    /**
     * Rebuilt on every "more" tap; each handler in the action view dismisses the dialog that is
     * current at the time of the click.
     */
    Dialog actionDialog;

    public final static String FORMAT="%s %s";
    public final static String PRINT_FORMAT="%s : %s ";
    /**
     * Argument key for the home/back choice; when the argument is missing, the default is true
     * (home).
     */
    public static String BACK_HOME="back home";
    /**
     * Reused for each signature download; its success arrives in the DownloadAttachment branch of
     * onDataAccessSuccess.
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    private boolean isBackHome = true;
    private View buildActionView(){
        View content =  LayoutInflater.from(getActivity()).inflate(R.layout.view_report_action,null);
        TextView textReport = (TextView)content.findViewById(R.id.generate_report);

        // The report action is only offered when the login is not SQL.
        if(LoginInformation.getInstance().isSQL()){
            textReport.setVisibility(View.GONE);
        }else {
            textReport.setVisibility(View.VISIBLE);
        }

        // When offline the report text is shown in the low-priority colour but stays clickable;
        // the click handler checks the network again and does nothing while offline.
        if(!SystemServices.isNetworkAvailable()){
            textReport.setTextColor(getResources().getColor(R.color.PriorityLow));
        }

        textReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SystemServices.isNetworkAvailable()) {
                    ServiceMobilePDFData data = new ServiceMobilePDFData();
                    // Cleared first so the request carries exactly two parameters: the service
                    // call ID as a string and the schedule line number as a decimal.
                    data.mCollection.clear();
                    data.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", scheduling.serviceCall.serviceCallID + ""));
                    data.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", scheduling.lineNum + ""));
                    // The fragment is the data access listener, so the result comes back through
                    // onDataAccessSuccess.
                    data.get(TicketReportFragment.this);
                    //close dialog
                    actionDialog.dismiss();
                }
            }
        });

        content.findViewById(R.id.print_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printer scanning is only started with location permission; otherwise a message
                // is shown and the action dialog stays open.
                if(PermissionUtils.hasLocationPermissions()) {
                    DeviceList list = new DeviceList();

                    // The device-change listener is empty; the chosen printer is not read here.
                    ScanListDialog scanListDialog = new ScanListDialog(getContext(),"address", list, new IDataChangeListener() {
                        @Override
                        public void onDataChanged(Object key, Object value) {

                        }
                    });
                    scanListDialog.setTitle(ResourceUtil.getStringById(R.string.CHOOSE_PRINTER));
                    scanListDialog.setPositiveButton(ResourceUtil.getStringById(R.string.PRINT), new IOSDialog.DialogAction() {
                        @Override
                        public void execute() {
                            // The print service gets the schedule under "Scheduling" and the order
                            // list under "orders", both passed as Serializable extras.
                            Intent intent = new Intent(getContext(), PrinterService.class);
                            intent.putExtra("Scheduling", scheduling);
                            intent.putExtra("orders",(Serializable)orderForServiceCalls);
                            getActivity().startService(intent);
                        }
                    });
                    scanListDialog.show();
                    //close dialog
                    actionDialog.dismiss();
                }else {
                    DialogUtils.showDialogWithOk(getActivity(),ResourceUtil.getStringById(R.string.LOCATION_SERVICE_GRANTED));

                }
            }
        });

        content.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
        return content;
    }

    /**
     * Counts today's reports for this call by matching attachment file names that contain
     * "ServiceCall<docNum>Report<today>". It returns 0 when there is no attachment or no lines,
     * and every line's fileName must be non-null.
     */
    public int currentDateFileCount(Scheduling schedulingParam) {
    	if (schedulingParam.serviceCall.attachment != null && schedulingParam.serviceCall.attachment.Lines != null && schedulingParam.serviceCall.attachment.Lines.size() != 0) {
    		String nowDate = DateUtils.formatNow(DateUtils.compactDateFormat);
    		int count = 0;
    		for (AttachmentLine line : schedulingParam.serviceCall.attachment.Lines) {
    			if (line.fileName.contains(String.format("ServiceCall%sReport%s", schedulingParam.serviceCall.docNum, nowDate))) {
    				count++;
    			}
    		}
    		return count;
    	}
    	return 0;
    }
    
	/**
	 * With document number 42 and today's compact date D, no earlier matches give
	 * "ServiceCall42ReportD.pdf". Two matches give "ServiceCall42ReportD_3.pdf", because the
	 * suffix is count + 1.
	 */
	public String getFileName(Scheduling schedulingParam) {
		String nowDate = DateUtils.formatNow(DateUtils.compactDateFormat);
		return currentDateFileCount(schedulingParam) > 0 ? String.format("ServiceCall%sReport%s" + "_%s" + ".pdf", schedulingParam.serviceCall.docNum, nowDate, currentDateFileCount(schedulingParam) + 1) :
				String.format("ServiceCall%sReport%s" + ".pdf", schedulingParam.serviceCall.docNum, nowDate);
	}

	@Override
    protected int getFragmentResId() {
        return R.raw.schedulingreport;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess d, GroupListItemCollection.ItemList collection) {
        GroupListItem listitem = null;
        // Only CLOSEDNOTICE and SIGNATURE cells are built here; any other title goes to the
        // superclass, which adds its own item, so this method returns without adding one.
        if(cell.getTitle().equals("CLOSEDNOTICE")){
            //TopNotification
            TopNotificationItem notificationItem = new TopNotificationItem(ResourceUtil.getStringById(R.string.TICKET_HAS_BEEN_CLOSED));
            listitem = notificationItem;
        }else if(cell.getTitle().equals("SIGNATURE")){
            //SignatureItem
            SignatureItem signatureitem = new SignatureItem(getBitmap());
            listitem = signatureitem;
        }else{
            super.createDetailCell(cell, d, collection);
            return;
        }
        collection.add(listitem);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_report,null);
    }

    /**
     * Returns null when signatures are disabled, and also while a download is still pending or
     * when offline. The bytes passed in the arguments take priority over the stored signature
     * file.
     */
    public Bitmap getBitmap() {
        if(!ServiceSettings.isSignatureEnabled())
            return null;
        // getArguments() must be non-null here.
        byte[] bytes = getArguments().getByteArray("bitmap");
        Bitmap bitmap = null;
        if (bytes!= null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if(!TextUtils.isEmpty(scheduling.signatureName)){
            File file = FileSaver.fileAt(scheduling.signatureName);
            if(file.exists()){
                bitmap = BitmapLoader.loadScaledBitmap(file);
            }else{
                //download signature attachment
                if (SystemServices.isNetworkAvailable()) {
                    downloadatt.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
                    downloadatt.filename = scheduling.signatureName;
                    // Marks the attachment as not yet downloaded before the request is sent.
                    downloadatt.setDownloaded(false);
                    downloadatt.get(this);
                    showIndicator(true);
                }else {
                    AlertDialogs.showMessage(getParentActivity(), ResourceUtil.getStringById(R.string.SIGNATURE_NOT_AVAILABLE));
                }
            }
        }
        return bitmap;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes inherited menu items, so this screen shows only the "more" item.
        menu.clear();
        MenuItem menuItem = menu.add(1, 1, 1, R.string.more);
        menuItem.setIcon(R.drawable.icon_more_2);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                actionDialog = new DialogBuilder()
                        .build(getActivity(), buildActionView());
                actionDialog.show();
                return false;
            }
        });

        // The home/back flag is read again each time the menu is created, and the action bar label
        // is then updated to match.
        isBackHome = getArguments().getBoolean(BACK_HOME,true);
       setActionBar();
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess d) {
        if (d instanceof SerializedCrystalReportParamList) {
            SerializedCrystalReportParamList list=(SerializedCrystalReportParamList)d;
			if (list.isReadyToOpen())
                list.saveAndOpen();
			// The upload target is the attachment's own entry when the call has an attachment;
			// otherwise the service call's AbsoluteEntry is used.
			String entryID =  scheduling.serviceCall.attachment == null ? ""+scheduling.serviceCall.AbsoluteEntry : ""+scheduling.serviceCall.attachment.AbsoluteEntry;
			String fileName = getFileName(scheduling);
		
			// The report bytes from list.getResult() are submitted under the generated file name,
			// and this fragment receives the update callback.
			AttachmentHelper helper = new AttachmentHelper("", "", fileName, list.getResult(), entryID, "");
            helper.setUpdateCallback(this);
            helper.submit();

        }
        else if(d instanceof DownloadAttachment){
            // Rebuilding the data calls getBitmap again, which can now find the downloaded
            // signature file.
            buildData();
            //refresh the view
            listAdapter.notifyDataSetChanged();
        }else if(!(d instanceof DataWriteResult)){
            super.onDataAccessSuccess(d);
        }
    }

    @Override
    public List<String> getEntryList() {
        // A comma-separated salesOrders value such as "12,15" gives ["12","15"] with no trimming;
        // when it is empty, the superclass list is used.
        if(TextUtils.isEmpty(scheduling.salesOrders)){
            return super.getEntryList();
        }else {
            return  Arrays.asList(scheduling.salesOrders.split(","));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setActionBar() {
        // Requires an AppCompatActivity whose support action bar has a custom view that contains
        // actionbar_button.
        View actionbarView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView textView = (TextView)actionbarView.findViewById(R.id.actionbar_button);
        // The button background is made fully transparent, and its label is set to Home or Back
        // depending on isBackHome.
        textView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        //set textview action content
        textView.setText(isBackHome ? R.string.home : R.string.back);
    }
}
