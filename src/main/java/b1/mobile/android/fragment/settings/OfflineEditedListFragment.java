/*
 * Shows the service calls edited offline as scheduling rows from the ticket cache, and lets the
 * user check rows and then upload or discard the checked calls. getData asks the cache to load
 * tickets with this fragment as listener. A TicketList success calls reloadList, which copies the
 * cache's schedulings into editedList, rebuilds the rows and checks them all. An upload turns each
 * checked row into a ServiceSyncBack in checkedBacks and saves each one. The DataWriteResult
 * callbacks count finishedCount and successCount against checkedBacks.size() to drive the progress
 * bar and, once every response is in, a delayed refresh; the uploading flag holds off reloads,
 * detail screens and menu rebuilds meanwhile.
 */
package b1.mobile.android.fragment.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.ServiceApplication;
import b1.mobile.android.activity.MainActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.annotation.ClassInfo;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import app.mobile.http.RequestManager;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SchedulingList;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceSyncBack;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListCache;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AppPreferences;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import com.android.volley.AuthFailureError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click listener for the select-all control and the detail-click listener
 * of every row.
 */
@ClassInfo(version = R.string.TICKETS_EDITED_OFFLINE)
public class OfflineEditedListFragment extends BaseBOMultiSelectionListFragment implements View.OnClickListener, SchedulingSelectListItem.ItemClickListener {

    /**
     * Select-all control; its background level is 7 when every row is checked and 9 otherwise.
     */
    private View checkAllView;
    private Button discardButton;
    private ProgressBar syncProgress;
    private MenuItem uploadMenuItem;
    /**
     * Custom action bar view looked up in onCreateOptionsMenu, so it stays null until the menu has
     * been created; setActionButtonVisible shows or hides it.
     */
    View actionBarButton;
    /**
     * Schedulings copied from the cache by loadEditedItems and handed to the selection helper as
     * the rows.
     */
    protected SchedulingList editedList = new SchedulingList();
    /**
     * Responses received in the current upload, success or non-auth failure; when it equals
     * checkedBacks.size() the upload is over.
     */
    private int finishedCount = 0;
    /**
     * Successful writes in the current upload; only when it equals checkedBacks.size() is the
     * success message shown.
     */
    private int successCount = 0;
    /**
     * Set by stopUpload; the next TicketList load returns the menu to upload mode and clears it.
     */
    private boolean stopRequested = false;
    /**
     * True from upload confirmation until reloadList runs.
     */
    private boolean uploading = false;
    /**
     * Sync objects for the checked rows, one per checked row; its keys are what is sent or
     * restored, and its size is the total for progress and completion checks.
     */
    private HashMap<ServiceSyncBack, Boolean> checkedBacks = new HashMap<>();
    /**
     * Any local "service call changed" broadcast outside an upload reloads the list from the cache.
     * The receiver is registered in onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver serviceCallChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped during an upload, because reloadList would clear the uploading flag and
            // rebuild the rows while responses are still arriving.
            if (!uploading) {
                getData();
            }
        }
    };

    /**
     * Passes a row widget keyed on "docEntry" whose keyOf uses each object's own key value and
     * whose rows are SchedulingSelectListItem views, so every data object must be a Scheduling or
     * the cast in createListItem fails.
     */
    public OfflineEditedListFragment() {
        super(null, null, null, null, new CheckableListWidget(null, "docEntry") {
            @Override
            protected String keyOf(BaseBusinessObject object) {
                return object.getKeyValue();
            }

            @Override
            protected GenericListItem createDecorator(BaseBusinessObject object) {
                return createListItem(object);
            }

            protected SchedulingSelectListItem createListItem(BaseBusinessObject data) {
                return new SchedulingSelectListItem((Scheduling) data);
            }
        });

    }

    /**
     * Toggles every other row whose scheduling belongs to the same service call as row pos. For
     * example, rows 0 and 2 both of call key 15: tapping row 0 toggles row 0 in onListItemClick,
     * then this toggles row 2. It toggles rather than sets, so rows of one call stay in step only
     * if they started in the same state.
     */
    private void uncheckDuplicateCalls(ServiceCall item, int pos) {
        if (getListItemCollection().count() > 0) {
            for (int i = 0; i < getListItemCollection().count(); i++) {
                if (i != pos) {
                    SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
                    Scheduling scheduling = (Scheduling) schedulingSelectListItem.getData();
                    if (scheduling.serviceCall.getKeyValue().equals(item.getKeyValue())) {
                        multipleChoiceHelper.toggleItem(i);
                    }
                }
            }
        }
    }

    /**
     * Handler of the Upload action view; with no network it shows the connection-failed alert
     * instead of starting. setStopMode puts it back after stop mode.
     */
    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemServices.isNetworkAvailable()) {
                startUpload();
            } else {
                AlertDialogs.showConnectionFailed((MainActivity) getActivity());
            }
        }
    };

    /**
     * Set action bar button visible or not
     */
    private void setActionButtonVisible(Boolean visible) {
        actionBarButton.setEnabled(visible);
        actionBarButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the rows after the cache loads or after a discard. Each row gets this fragment as
     * its detail listener, every row and the select-all control end up checked, and the base
     * fragment is told the load is done.
     */
    private void reloadList() {
        uploading = false;
        loadEditedItems();
        invalidateOptionsMenu();
        // Old selection and rows are dropped before editedList is added, so rows for calls no
        // longer in the cache do not stay.
        multipleChoiceHelper.getSelectedItems().clear();
        getListItemCollection().clear();
        multipleChoiceHelper.addItems(editedList);
        if (getListItemCollection().count() > 0) {
            for (int i = 0; i < getListItemCollection().count(); i++) {
                SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
                schedulingSelectListItem.setOnClickListener(this);
            }
        }
        setAllChecked(true);
        setCheckedBackground(checkAllView, true);
        // The discard button hidden at upload start comes back here only while the cache still has
        // tickets.
        if (TicketListCache.getInstance().hasTickets()) {
            discardButton.setVisibility(View.VISIBLE);
            discardButton.setEnabled(true);
        }
        onPostDataAccess();
    }

    /**
     * Copies the cache's schedulings into editedList and hands their keys to the selection helper
     * as one comma-separated string; keys 12, 15 and 20 give "12,15,20". With no schedulings,
     * editedList ends empty and loadKeys is not called.
     */
    private void loadEditedItems() {
        editedList.clear();
        StringBuilder sb = new StringBuilder();
        ArrayList<Scheduling> tickets = TicketListCache.getInstance().getSchedulings();
        if (ListUtils.isNotEmpty(tickets)) {
            for (int i = 0; i < tickets.size(); i++) {
                editedList.add(tickets.get(i));
                sb.append(tickets.get(i).getKeyValue());
                if (i < tickets.size() - 1) {
                    sb.append(",");
                }
            }
            multipleChoiceHelper.loadKeys(sb.toString());
        }
    }

    /**
     * Schedule delayed local reload
     */
    private void scheduleRefresh() {
        // Runs one second later on the thread that created the Handler. It makes discard clickable
        // again, reloads through getData, shows the action bar button and broadcasts a change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                discardButton.setClickable(true);
                getData();
                setActionButtonVisible(true);
                ServiceCallBroadcasts.broadcastChange();
            }
        }, 1000);
    }

    /**
     * Nothing is sent unless a row is checked and a network is available. After the user confirms,
     * the menu switches to stop mode, checkedBacks is built, progress is reset, and one second
     * later each back is saved.
     */
    private void startUpload() {
        // The demo-mode notice does not end the method; the upload check below still runs.
        if (AppPreferences.getInstance().isDemoMode()) {
            AlertDialogs.showMessageWithListener(getParentActivity(), ResourceUtil.getStringById(R.string.DEMO_SERVER_LIMITATION), AlertDialogs.noOpListener);
        }

        if (canUpload()) {
            AlertDialogs.showMessageWithListener(getParentActivity(), ResourceUtil.getStringById(R.string.TICKET_UPLOAD_CONFIRM), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Discard can't be used while uploading. scheduleRefresh makes it clickable
                    // again, and reloadList shows it again.
                    discardButton.setClickable(false);
                    discardButton.setVisibility(View.GONE);
                    uploading = true;
                    setStopMode(true);
                    // checkedBacks must be filled before initProgress, because its size becomes
                    // the progress bar's maximum.
                    collectCheckedBacks();
                    initProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each save reports through the listener from getDataAccessListener;
                            // onDataAccessSuccess and onDataAccessFailed below count the
                            // DataWriteResult responses.
                            for (ServiceSyncBack back : checkedBacks.keySet()) {
                                saveBack(back);
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Also decides whether the Upload menu item is enabled when the menu is built.
     */
    private boolean canUpload() {
        return hasCheckedItems() && SystemServices.isNetworkAvailable();
    }

    /**
     * Writes the TICKETS string followed by the count over the total, so 2 of 5 backs gives
     * "(2/5)", and moves the bar to count. It needs mIndicator, which onViewCreated looks up.
     */
    protected void updateProgress(int count) {
        ((TextView) mIndicator.findViewById(R.id.sync_status)).setText(String.format("%s (%s)", ResourceUtil.getStringById(R.string.TICKETS), getProgressText(count)));

        syncProgress.setProgress(count);
    }

    @Override
    public void onDetailClick(View v, Bundle data) {
        // Rows can't open their detail screen while an upload is running.
        if (!uploading) {
            openFragment(TicketDetailFragment.class, data);
        }
    }

    /**
     * Uses level 7 for checked and 9 for unchecked, the same levels the rows return from
     * getCheckedViewLevel and getUnCheckedView. A view without a background is left as it is.
     */
    public void setCheckedBackground(View view, boolean checked) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setLevel(checked ? 7 : 9);
        }
    }

    public void saveBack(ServiceSyncBack back) {
        if (SystemServices.isNetworkAvailable()) {
            DataAccessProxyFactory.createProxy(DataAddObject.class).save(back, getDataAccessListener());
        }
    }

    /**
     * Sets the helper's selection and each row's mark to the same value, then redraws the list.
     */
    protected void setAllChecked(boolean checked) {
        // The widget's selection follows the rows' marks, so that a tap toggles the mark shown.
        if (checked) {
            multipleChoiceHelper.selectAll();
        } else {
            multipleChoiceHelper.deselectAll();
        }
        for (int i = 0; i < getListItemCollection().count(); i++) {
            SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
            schedulingSelectListItem.setChecked(checked);
        }
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    /**
     * Gives false for an empty list, so a tap on select-all there sets check to true. Otherwise it
     * is true only if no row is unchecked.
     */
    protected boolean isAllChecked() {
        if (getListItemCollection().count() == 0) {
            return false;
        }
        for (int i = 0; i < getListItemCollection().count(); i++) {
            SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
            if (!schedulingSelectListItem.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Count over the number of backs in this upload, e.g. "3/4".
     */
    protected String getProgressText(int count) {
        return String.format("%d/%d", count, checkedBacks.size());
    }

    /**
     * Set to upload or stop mode
     */
    public void setStopMode(boolean stopMode) {
        View.OnClickListener listener;
        ((TextView) uploadMenuItem.getActionView()).setText(stopMode ? R.string.STOP : R.string.UPLOAD);
        if (stopMode) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment stopDialog = AlertDialogFragment.create(ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.TICKETS_UPLOAD_STOP_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button stops; any other answer leaves the upload
                            // running.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                stopUpload();
                            }
                        }
                    }, true);

                    // Can't be dismissed with back or an outside tap; a button must be chosen.
                    stopDialog.setCancelable(false);
                    AlertDialogs.showDialog((MainActivity) getActivity(), stopDialog);
                }
            };
        } else {
            listener = uploadClickListener;
        }
        uploadMenuItem.getActionView().setOnClickListener(listener);
    }

    /**
     * Returns true at the first checked row; an empty list gives false.
     */
    protected boolean hasCheckedItems() {
        if (getListItemCollection().count() == 0) {
            return false;
        }
        for (int i = 0; i < getListItemCollection().count(); i++) {
            SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
            if (schedulingSelectListItem.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds checkedBacks with one ServiceSyncBack per checked row, each set up from that row's
     * service call; upload and discard both use it.
     */
    protected void collectCheckedBacks() {
        checkedBacks.clear();
        if (getListItemCollection().count() > 0) {
            for (int i = 0; i < getListItemCollection().count(); i++) {
                SchedulingSelectListItem schedulingSelectListItem = (SchedulingSelectListItem) getListItemCollection().getItem(i);
                if (schedulingSelectListItem.isChecked()) {
                    ServiceSyncBack sb = new ServiceSyncBack();
                    Scheduling item = (Scheduling) schedulingSelectListItem.getData();
                    sb.init(item.serviceCall);
                    checkedBacks.put(sb, false);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the root takes the color scheme's background, and the list
        // frame, if present, takes the list background color.
        View view = inflater.inflate(R.layout.layout_offline_edit_list, null);
        view.setBackgroundColor(getResources().getColor(AppContext.getInstance().getColorScheme().getBackgroundColorRes()));

        View frame = view.findViewById(R.id.list_frame);
        if (frame != null) {
            frame.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
        }

        return view;
    }

    /**
     * Stop sync
     */
    public void stopUpload() {
        // Read by onDataAccessSuccess when the reload that scheduleRefresh triggers arrives.
        stopRequested = true;
        // Cancels every pending request of the default request manager, not only this fragment's
        // saves.
        RequestManager.getDefaultInstance().cancelAll();
        uploadMenuItem.setEnabled(false);
        scheduleRefresh();
    }

    /**
     * Initialize sync progress
     */
    protected void initProgress() {
        // Counts restart at zero for each upload.
        finishedCount = 0;
        successCount = 0;
        syncProgress.setMax(checkedBacks.size());
        updateProgress(0);
    }

    @Override
    protected void getData() {
        // The loaded TicketList comes back in onDataAccessSuccess, which rebuilds the list.
        TicketListCache.getInstance().loadTickets(this);
    }

    @Override
    public void onClick(View v) {
        // Only the select-all control is handled. It checks all rows unless all are already
        // checked, in which case it unchecks them, and the discard button follows the new state.
        if (v.getId() == R.id.select_all) {
            boolean check = !isAllChecked();
            setAllChecked(check);
            setCheckedBackground(checkAllView, check);
            discardButton.setEnabled(check);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A menu rebuild runs this again: it makes a new action view showing Upload with
        // uploadClickListener. For that reason onListItemClick skips rebuilds during an upload.
        super.onCreateOptionsMenu(menu, inflater);
        actionBarButton = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
        // Clearing first leaves the Upload item as the only entry.
        menu.clear();
        uploadMenuItem = menu.add(1, 1, Menu.FIRST, R.string.UPLOAD);
        uploadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.UPLOAD);
        textView.setTextColor(getResources().getColor(R.color.white_snow));
        textView.setPadding(5, 5, 40, 5);
        uploadMenuItem.setActionView(textView);
        // Enabled only while canUpload holds at the time the menu is built.
        uploadMenuItem.setEnabled(canUpload());
        textView.setOnClickListener(uploadClickListener);
    }

    private View.OnClickListener discardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A disabled button ignores taps here as well; when enabled, discarding needs
            // confirmation.
            if (discardButton.isEnabled()) {
                AlertDialogs.showMessageWithListener(getParentActivity(),
                        ResourceUtil.getStringById(R.string.TICKET_DISCARD_CONFIRM),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                collectCheckedBacks();
                                for (ServiceSyncBack back : checkedBacks.keySet()) {
                                    // Each checked call goes through restoreServiceCall. The
                                    // list is then rebuilt from the cache.
                                    ServiceCallHelper.restoreServiceCall(back.serviceCall);
                                }
                                reloadList();
                                // Notify listeners that service calls have changed
                                ServiceCallBroadcasts.broadcastChange();
                            }
                        });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mIndicator is cleared at the end and looked up again from the activity in onViewCreated.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        checkAllView = view.findViewById(R.id.view_check_all);
        setCheckedBackground(checkAllView, isAllChecked());
        view.findViewById(R.id.select_all).setOnClickListener(this);

        discardButton = (Button) view.findViewById(R.id.discard);
        discardButton.setOnClickListener(discardClickListener);

        // Subscribe to service call changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("service call changed");
        // Registered on the application context. It is removed in onDestroyView.
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(serviceCallChangedReceiver, filter);

        mIndicator = null;
        return view;
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess sender, Throwable exception) {
        // Auth failures skip the counting below, so they never add to finishedCount.
        super.onDataAccessFailed(sender, exception);
        if (!(exception instanceof AuthFailureError)) {
            finishedCount++;
            String key = "";
            // When the sender is not a DataWriteResult, the cache is told about an empty key.
            if (sender instanceof DataWriteResult) {
                key = ((DataWriteResult) sender).key;
            }
            TicketListCache.getInstance().markFailedToUpload(key);

            // Example: with 3 backs, 2 successes and then 1 failure, the failure brings
            // finishedCount to 3 and schedules the refresh.
            if (finishedCount == checkedBacks.size()) {
                scheduleRefresh();
            }

            // Notify listeners that service calls have changed
            ServiceCallBroadcasts.broadcastChange();
        }
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess sender) {
        super.onDataAccessSuccess(sender);
        if (sender instanceof TicketList) {
            if (stopRequested) {
                setStopMode(false);
                invalidateOptionsMenu();
                stopRequested = false;
            }
            reloadList();
        } else if (sender instanceof DataWriteResult) {
            DataWriteResult result = (DataWriteResult) sender;
            TicketListCache.getInstance().removeByKey(result.key);
            finishedCount++;
            successCount++;
            updateProgress(finishedCount);

            // All requests have been responded
            if (successCount == checkedBacks.size() || finishedCount == checkedBacks.size()) {
                scheduleRefresh();
            }

            // Shown only when every back succeeded, e.g. 4 of 4. With 3 of 4 the refresh still
            // runs once all have answered, but no message appears.
            if (successCount == checkedBacks.size()) {
                AlertDialogs.showMessageRes(getParentActivity(), R.string.TICKET_UPLOAD_SUCCESS);
            }
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(serviceCallChangedReceiver);
        super.onDestroy();
    }

    /**
     * Toggles the tapped row and every other row of the same call, then updates the select-all
     * look and the discard button from the new state. The menu is rebuilt only when not uploading,
     * so the Upload item's enabled state follows the checks.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        multipleChoiceHelper.toggleItem(position);
        uncheckDuplicateCalls(((Scheduling) ((SchedulingSelectListItem) getListItemCollection().getItem(position)).getData()).serviceCall, position);
        setCheckedBackground(checkAllView, isAllChecked());
        discardButton.setEnabled(hasCheckedItems());
        if (!uploading) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Finds the upload progress indicator in the activity, hides it and keeps its progress
        // bar; updateProgress uses both.
        mIndicator = getActivity().findViewById(R.id.view_upload_progress);
        showIndicator(false);
        syncProgress = (ProgressBar) mIndicator.findViewById(R.id.sync_progress);
    }
}
