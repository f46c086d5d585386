/*
 * Shows a list of download date ranges for offline service data, remembers the chosen range in
 * preferences, and runs a ticket-key download whose action-bar button switches between Download
 * and Stop. onCreateView restores the saved position, and onListItemClick works out and stores
 * start and end dates for the fixed ranges or opens the custom range screen for the last entry.
 * The menu action calls downloadData, which checks the network before startDownload. startDownload
 * takes its dates from OfflineSettings or from preferences, marks the shared dataSyncTicketKeys as
 * running, and handles the results in a DataAccessListener. stopDownload clears that running flag,
 * hides progress, restores the Download action and sends a local broadcast.
 */
package b1.mobile.android.fragment.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.settings.OfflineDateRangeFragment;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.download.DataSyncTicketKeys;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListCache;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.AlertDialogs;
import app.mobile.util.DateUtils;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.util.Calendar;

@ClassInfo(version = R.string.DOWNLOAD_DATA)
public class ServiceBoSelectListFragment extends BaseBOSelectionListFragment implements IDataChangeListener {

    /**
     * Preference keys: DOWNLOAD_SELECT holds the selected list position, and the two date keys
     * hold the range strings written in onListItemClick and read back by startDownload.
     */
    public static final String DOWNLOAD_SELECT = "DOWNLOAD_SELECT";
    public static final String DOWNLOAD_STARTDATE = "DOWNLOAD_STARTDATE";
    public static final String DOWNLOAD_ENDDATE = "DOWNLOAD_ENDDATE";

    private LinearLayout loadingProgress;

    /**
     * Assigned in onCreateOptionsMenu; changeMenuItem dereferences it, so any download start or
     * stop must come after the options menu exists.
     */
    protected MenuItem menuItem = null;

    /**
     * Shared download state: the progress views, the date range, the technician, the
     * currentBoolean running flag and the currentCount/keyCount counters that the success callback
     * compares.
     */
    private DataSyncTicketKeys dataSyncTicketKeys = new DataSyncTicketKeys();

    private TextView textView;
    private LinearLayout progressLayout;
    // true when the custom date range entry (last list item) was selected
    private boolean isDateRangeCheck;
    /**
     * Created in onCreateView; onListItemClick and startDownload both read or write it, so they
     * rely on the view having been created first.
     */
    PrefsStore spfUtils;

    private ProgressBar progressBar;


    /**
     * Called when a download starts, so the user cannot navigate away mid-run; the result
     * callbacks call enableBackPress again.
     */
    private void disableBackPress(){
        BaseActivity baseActivity = getParentActivity();
        if(baseActivity != null){
            baseActivity.disableBackPress();
        }
    }
    private void enableBackPress(){
        BaseActivity baseActivity = getParentActivity();
        if(baseActivity != null){
            baseActivity.enableBackPress();
        }
    }

    /**
     * Callers pass currentBoolean, so the button reflects whether a run is active: true gives a
     * Stop label whose confirmation calls stopDownload only on the positive button, false gives a
     * Download label that calls downloadData. Each call replaces the previous click listener.
     */
    public void changeMenuItem(boolean disable) {
        if (disable) {
            ((TextView) menuItem.getActionView()).setText(R.string.STOP);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment alertDialogFragment = AlertDialogFragment.create(
                        ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.DOWNLOAD_STOP_CONFIRM), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    stopDownload();
                                }
                            }
                        }, true);
                    // Not cancelable, so the dialog closes only through its buttons.
                    alertDialogFragment.setCancelable(false);
                    AlertDialogs.showDialog((MainActivity) getActivity(), alertDialogFragment);
                }
            });
        } else {
            ((TextView) menuItem.getActionView()).setText(R.string.DOWNLOAD);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadData();
                }
            });
        }
    }

    /**
     * String resource for the action-bar label, carried in the creation bundle by newInstance and
     * read back in initData.
     */
    private int menuTextResId;
    private static final String MENUTEXTRESID_KEY = "MENUTEXTRESID_KEY";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_download_listview, null);
        header = (TextView) v.findViewById(R.id.customized_header);
        progressBar = (ProgressBar) v.findViewById(R.id.sync_progress);
        loadingProgress = (LinearLayout) v.findViewById(R.id.loading_progress);
        textView = (TextView) v.findViewById(R.id.progress_percentage);
        progressLayout = (LinearLayout) v.findViewById(R.id.progress);


        // The progress views go to dataSyncTicketKeys so it can update progress itself during the
        // download; this must happen before startDownload calls get.
        dataSyncTicketKeys.setProgressBar(progressBar);
        dataSyncTicketKeys.setTextView(textView);
        dataSyncTicketKeys.setmIndicator(loadingProgress);
        dataSyncTicketKeys.setProgressLayout(progressLayout);
        dataSyncTicketKeys.setContext(getActivity());


        initialBackground();

        swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
        }
        return v;
    }

    /**
     * With no network, only an error is shown. On a non-Wi-Fi connection, a warning is shown, and
     * its listener starts the download without checking which button was pressed.
     */
    public void downloadData() {
        if (SystemServices.isNetworkAvailable()) {
            if (SystemServices.isWifiConnected()) {
                startDownload();
            } else {
                AlertDialogs.showMessageResWithListener(getParentActivity(), R.string.DOWNLOADING_WWAN_MESSAGE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
            }

        } else {
            AlertDialogs.showNetworkError((MainActivity) getActivity());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, which would leave the menu label without
        // a valid resource.
        menuTextResId = savedInstanceState.getInt(MENUTEXTRESID_KEY);
    }

    @Override
    protected void initialBackground() {
    }

    /**
     * Builds the base arguments through setBundle and adds the menu label resource under
     * MENUTEXTRESID_KEY so initData can recover it.
     */
    public static ServiceBoSelectListFragment newInstance(String title, String description, BaseBusinessObjectList list, IDataChangeListener listener, int menuTextResId) {
        Bundle data = setBundle(title, description, list, listener);
        data.putInt(MENUTEXTRESID_KEY, menuTextResId);
        ServiceBoSelectListFragment dslf = new ServiceBoSelectListFragment();
        dslf.setMyData(data);
        return dslf;
    }

    @Override
    protected void afterItemClick(BaseBusinessObject temp) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first because this method adds its own item with menu.add each time
        // it runs; without clearing, items would pile up.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        // The COMMON_SAVE title is hidden by the custom TextView action view set below, which
        // carries the real label and the click handler.
        menuItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView getData = new TextView(getActivity());
        getData.setText(menuTextResId);
        getData.setTextColor(getResources().getColor(R.color.white_snow));
        getData.setPadding(5, 5, 40, 5);
        menuItem.setActionView(getData);
        getData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        spfUtils = new PrefsStore(getContext());
        // With nothing saved, position 3 is used, which onListItemClick maps to today plus 13
        // days.
        mCurrentSelectedPosition = spfUtils.getInt(DOWNLOAD_SELECT, 3);
        // The last list entry is the custom date range, so this flag decides whether startDownload
        // reads OfflineSettings or the stored date strings.
        isDateRangeCheck = mCurrentSelectedPosition == list.size() - 1;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Every position except the last starts at today's midnight. The end dates are: position 0
        // gives the same day, 1 gives plus 2 days, 2 gives plus 6 days, 3 gives plus 13 days, 4
        // gives plus 1 month and 5 gives plus 3 months. For example, position 2 from midnight on
        // day D gives D to D+6, which is seven calendar days. Any other non-last position leaves
        // the end date unchanged.
        boolean isDateRangeClick = position == list.size() - 1;
        isDateRangeCheck = isDateRangeClick;
        if (position == list.size() - 1) {
            openFragment(new OfflineDateRangeFragment(this));
        } else {
            dataSyncTicketKeys.setStartDateTime(DateUtils.getMidnightCalendar().getTime());
            if (position == 0) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.DATE, 0));
            } else if (position == 1) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.DATE, 2));
            } else if (position == 2) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.DATE, 6));
            } else if (position == 3) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.DATE, 13));
            } else if (position == 4) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.MONTH, 1));
            } else if (position == 5) {
                dataSyncTicketKeys.setEndDateTime(DateUtils.addToDate(DateUtils.getMidnightCalendar().getTime(), Calendar.MONTH, 3));
            }
        }
        // The position and the current startDate/endDate strings are persisted together; for the
        // custom entry, startDownload ignores these strings and reads OfflineSettings instead.
        spfUtils.putInt(DOWNLOAD_SELECT, position);
        spfUtils.putString(DOWNLOAD_STARTDATE, dataSyncTicketKeys.startDate);
        spfUtils.putString(DOWNLOAD_ENDDATE, dataSyncTicketKeys.endDate);
        // The base class handles the selection only after the dates and preferences are updated.
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onDataChanged(Object data, Object source) {
        if (listener != null) {
            listener.onDataChanged("", this);
        }
    }

    public void startDownload() {

        // A download is refused while TicketListCache still holds tickets; the
        // DOWNLOAD_EXIST_OFFLINE_EDITED message is shown instead.
        if (!TicketListCache.getInstance().hasTickets()) {

            // A position of -1 means nothing is selected, and then the method does nothing at all.
            if (mCurrentSelectedPosition != -1) {
                loadingProgress.setVisibility(View.VISIBLE);
                disableBackPress();
                if (isDateRangeCheck) {
                    OfflineSettings offlineSettings = new OfflineSettings(getActivity());
                    dataSyncTicketKeys.startDate = offlineSettings.getStartTime();
                    dataSyncTicketKeys.endDate = offlineSettings.getEndTime();
                } else {
                    dataSyncTicketKeys.startDate = spfUtils.getString(DOWNLOAD_STARTDATE);
                    dataSyncTicketKeys.endDate = spfUtils.getString(DOWNLOAD_ENDDATE);
                }
                dataSyncTicketKeys.setTechnician(ServiceBasicData.getInstance().getTechnicianID());
                // The running flag is set before get is called, because the success callback acts
                // only while this flag is true; it also switches the button to Stop.
                dataSyncTicketKeys.currentBoolean.set(true);
                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());

                dataSyncTicketKeys.get(new DataAccessListener() {
                    @Override
                    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
                        // If stopDownload has already cleared the flag, the result is ignored,
                        // apart from re-enabling back navigation.
                        if (dataSyncTicketKeys.currentBoolean.get()) {
                            // Completion means currentCount has reached a nonzero keyCount. For
                            // example, with a keyCount of 5, a currentCount of 3 leaves the run
                            // going, while a currentCount of 5 shows the success dialog. A
                            // keyCount of -1 stops the run, and a keyCount of 0 reports that there
                            // was nothing to download.
                            if (dataSyncTicketKeys.currentCount.get() == dataSyncTicketKeys.keyCount && dataSyncTicketKeys.keyCount != 0) {
                                dataSyncTicketKeys.currentBoolean.set(false);
                                progressLayout.setVisibility(View.GONE);
                                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                DialogFragment alertDialogFragment = AlertDialogFragment.create(
                                    ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.DOWNLOAD_SUCCESS), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }, false);
                                alertDialogFragment.setCancelable(false);
                                AlertDialogs.showDialog((MainActivity) getActivity(), alertDialogFragment);
                            } else if (dataSyncTicketKeys.keyCount != 0) {
                                if (dataSyncTicketKeys.keyCount == -1) {
                                    stopDownload();
                                }
                            } else {
                                dataSyncTicketKeys.currentBoolean.set(false);
                                changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
                                DialogFragment alertDialogFragment = AlertDialogFragment.create(
                                    ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.DOWNLOAD_NONE), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }, false);
                                alertDialogFragment.setCancelable(false);
                                AlertDialogs.showDialog((MainActivity) getActivity(), alertDialogFragment);
                            }
                        }
                        // This runs after every success callback, including intermediate ones
                        // where the run continues.
                        enableBackPress();
                    }

                    @Override
                    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable loadException) {
                        // The run is stopped first so the UI is reset, then error reporting goes
                        // to the activity's data listener, but only if the fragment is still
                        // attached.
                        stopDownload();
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null) {
                            activity.getDataListener().onDataAccessFailed(dataAccess, loadException);
                        }

                        enableBackPress();
                    }

                    // The remaining lifecycle hooks are not used by this download.
                    @Override
                    public void onPostDataAccess() {

                    }

                    @Override
                    public void onPreDataAccess() {

                    }

                    @Override
                    public void onPostDataAccess(CancellableDataAccess dataAccess) {

                    }

                    @Override
                    public void onPreDataAccess(CancellableDataAccess dataAccess) {

                    }
                });
            }
        } else {
            // Non-cancelable notice shown through MainActivity.showDialogFragment when cached
            // tickets block a new download.
            DialogFragment alertDialogFragment = AlertDialogFragment.create(
                ResourceUtil.getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.DOWNLOAD_EXIST_OFFLINE_EDITED), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, false);
            alertDialogFragment.setCancelable(false);
            ((MainActivity) getActivity()).showDialogFragment(alertDialogFragment);
        }
    }

    /**
     * Clearing currentBoolean makes later success callbacks skip their result handling. The
     * progress views are hidden, the button returns to Download, and a local "service call
     * changed" broadcast is sent through LocalBroadcastManager.
     */
    public void stopDownload() {
        dataSyncTicketKeys.currentBoolean.set(false);
        progressLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.INVISIBLE);
        changeMenuItem(dataSyncTicketKeys.currentBoolean.get());
        Intent intent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);
        if (mCurrentSelectedPosition != -1) {
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }
}
