/*
 * Copies the technician's scheduled service calls into a dedicated local device calendar. A sync
 * starts from requestSync (permission check, then a confirmation dialog) or from startSync, which
 * runs ensureCalendar: an existing calendar has its events deleted, otherwise a new calendar is
 * inserted, and either completion callback of the shared AsyncQueryHandler calls loadTickets. The
 * ticket list then reports back to this object as its DataAccessListener, and onDataAccessSuccess
 * queues one event insert per remaining scheduling. A set of pending insert cookies lets the last
 * insert callback report completion to the SyncListener, which by default shows a finished
 * message.
 */
package app.mobile.util;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import app.mobile.android.AppContext;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.businesslogic.servicecall.SchedulingFilter;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.TicketList;
import b1.service.mobile.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;

public class CalendarSyncHelper implements DataAccessListener {
    /**
     * Callbacks around one sync; onSyncComplete fires when the last queued event insert returns,
     * or directly when there is nothing to insert.
     */
    public interface SyncListener {
        void onSyncStart();
        void onSyncComplete();
    }
    
    // the calendar insert and the event delete are both started with token 0
    private static int eventInsertToken = 1;
    private static int calendarInsertToken = 0;
    private static int deleteToken = 0;

    private BaseActivity activity;

    private static String calendarName = "Example Tickets Calendar";
    /**
     * Row id of the target calendar as text, taken from the name query or from the inserted
     * calendar's URI, and written into every event.
     */
    private String calendarId;

    private AsyncQueryHandler queryHandler;
    /**
     * Cookies of event inserts still running; created anew for each non-empty ticket load and
     * emptied by onInsertComplete.
     */
    private HashSet<Integer> pendingEventIds;
    private SyncListener syncListener;
    private TicketList ticketList = new TicketList();
    
    SyncListener defaultListener = new SyncListener() {
        @Override
        public void onSyncStart() {}

        @Override
        public void onSyncComplete() {
            AlertDialogs.showMessageRes(activity, R.string.TICKETS_SYNC_CALENDAR_FINISHED);
        }
    };

    public CalendarSyncHelper(BaseActivity activity) {
        this.activity = activity;
        syncListener = defaultListener;

        createQueryHandler();
    }

    private void createQueryHandler() {
        queryHandler = new AsyncQueryHandler(AppContext.getApplication().getApplicationContext().getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                super.onInsertComplete(token, cookie, uri);
                // Event inserts carry token 1 and a boxed Integer cookie, so remove matches it by
                // value; completion is reported only when the set becomes empty, that is after the
                // last queued insert returns.
                if (token == eventInsertToken) {
                    pendingEventIds.remove(cookie);
                    if (syncListener != null) {
                        if (pendingEventIds.isEmpty()) {
                            syncListener.onSyncComplete();
                        }
                    }
                } else if (token == calendarInsertToken) {
                    // The new calendar's id is the last path segment of the returned row URI, e.g.
                    // a URI ending in /calendars/7 gives "7"; it must be set before loadTickets so
                    // the events point at this calendar.
                    calendarId = uri.getLastPathSegment();
                    loadTickets();
                }
            }

            @Override
            protected void onDeleteComplete(int token, Object cookie, int result) {
                super.onDeleteComplete(token, cookie, result);
                // Once the old events of an existing calendar are gone, tickets are loaded and
                // inserted afresh.
                if(token == deleteToken){
                    loadTickets();
                }
            }            
        };
    }

    private void loadTickets() {
        // The window runs from midnight ten days before today to midnight ninety days after; for
        // day-of-year 100 that is days 90 to 190.
        Calendar startCalendar = DateUtils.getMidnightCalendar();
        Calendar endCalendar = (Calendar) startCalendar.clone();
        int basedDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        startCalendar.set(Calendar.DAY_OF_YEAR, basedDay - 10);
        endCalendar.set(Calendar.DAY_OF_YEAR, basedDay + 90);
        ticketList.setParam(startCalendar.getTime(), endCalendar.getTime(), ServiceBasicData.getInstance().technicianID, SchedulingFilter.getServiceCallIds());
        // Asynchronous; the result arrives in onDataAccessSuccess or onDataAccessFailed of this
        // object.
        ticketList.get(this);
    }

    private void ensureCalendar() {
        String[] mProjection = new String[] {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.NAME
        };

        // Looks up the calendar by its fixed name; this query runs synchronously on the calling
        // thread, unlike the delete or insert that follows.
        Cursor cur = AppContext.getApplication().getApplicationContext().getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI, 
                mProjection, 
                (CalendarContract.Calendars.NAME + "=?"), 
                new String[]{calendarName}, 
                null);

        if (cur.getCount() > 0) {
            // If several calendars share the name, the first row is reused.
            cur.moveToFirst();
            calendarId = cur.getString(cur.getColumnIndex(CalendarContract.Calendars._ID));

            // Removes every event of that calendar so a repeated sync does not duplicate events;
            // onDeleteComplete then loads tickets.
            queryHandler.startDelete(0, null, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + "=?", new String[] {calendarId});
        } else {
            // Creating a calendar requires acting as a sync adapter, with the account name and the
            // local account type given in the URI as well as in the values.
            Uri calUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName);

            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);

            values.put(CalendarContract.Calendars.NAME, calendarName);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0x87cefa);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_ROOT);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Calendars.CAN_PARTIALLY_UPDATE, 1);

            queryHandler.startInsert(0, null, calUri, values);
        }

        cur.close();
    }

    private void refreshCalendar() {
        setDateRange();
        startSync();
    }

    public void confirmSync() {
        AlertDialogs.showAlertWithListener(activity, 
                ResourceUtil.getStringById(R.string.SYNC_TO_CALENDAR), 
                ResourceUtil.getStringById(R.string.TICKETS_CALENDAR_SYNC_ALERT), 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the user confirms the dialog.
                        refreshCalendar();
                    }
                });
    }

    public String buildEventDescription(Scheduling model) {
        StringBuffer sb = new StringBuffer();

        // Produces four lines of "label : value" for the service call id, phone, priority text and
        // status; the status reads open only when isClosed equals "tNO", and any other value shows
        // closed.
        sb.append(ResourceUtil.getStringById(R.string.SERVICE_CALL_13)).append(" : ").append(model.serviceCall.serviceCallID).append("\n")
        .append(ResourceUtil.getStringById(R.string.PHONE_NO)).append(" : ").append(model.serviceCall.telephone).append("\n")
        .append(ResourceUtil.getStringById(R.string.PRIORITY)).append(" : ").append(ServiceCallHelper.getPriorityText(model.serviceCall.priority)).append("\n")
        .append(ResourceUtil.getStringById(R.string.DOCUMENT_STATUS)).append(" : ").append(model.isClosed.equals("tNO") ? ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_OPEN) : ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_CLOSED)).append("\n");

        return sb.toString();
    }

    public void startSync() {
        if (syncListener != null) {
            // The listener is told first, then the calendar is prepared; every later step runs in
            // asynchronous callbacks.
            syncListener.onSyncStart();
        }
        ensureCalendar();
    }

    public void requestSync() {
        // Without calendar permission only an informational dialog is shown and no sync starts.
        if (PermissionUtils.hasCalendarPermissions()) {
            confirmSync();
        } else {
            DialogUtils.showDialogWithOk(activity, ResourceUtil.getStringById(R.string.CALENDAR_ACCESS));
        }
    }

    protected void setDateRange() {
        // set the start date
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date());
        startCal.add(Calendar.DAY_OF_MONTH, -15);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.clear(Calendar.HOUR);
        startCal.clear(Calendar.MINUTE);
        startCal.clear(Calendar.SECOND);
        startCal.clear(Calendar.MILLISECOND);

        // move on to the end date
        startCal.add(Calendar.DAY_OF_MONTH, 31);
    }

    @Override
    public void onPreDataAccess() {
    }
    
    @Override
    public void onPostDataAccess() {
    }
    
    @Override
    public void onPreDataAccess(CancellableDataAccess dao) {
    }
    
    @Override
    public void onDataAccessFailed(CancellableDataAccess sender, Throwable error) {
    	// The failure is logged and passed on to the activity's data listener; the SyncListener is
    	// not told of completion in this case.
    	Log.e("CalendarSyncHelper", "Loading tickets failed", error);
    	activity.getDataListener().onDataAccessFailed(sender, error);
    }

    @Override
    @SuppressWarnings({"rawtypes"})
    public void onDataAccessSuccess(CancellableDataAccess sender) {
    	try {
            // Called once the ticket list has loaded; ticketList itself holds the result.
            int ticketCount = ticketList.size();

            // No tickets means no inserts, so completion is reported at once.
            if (ticketCount == 0) {
                if (syncListener != null) {
                    syncListener.onSyncComplete();
                }
            } else {
                Iterator it = ticketList.listIterator();
                pendingEventIds = new HashSet<Integer>(ticketCount);
                int schedIndex = 0;
                while (it.hasNext()) {
                    ServiceCall scl = (ServiceCall)it.next();
                    if (scl.schedulings != null) {
                        for (Scheduling sched : scl.schedulings) {
                            // Only schedulings that TicketList.isSchedulingRemained accepts become
                            // events; schedIndex counts just those, so cookies run 0, 1, 2 across
                            // all tickets.
                            if (TicketList.isSchedulingRemained(sched, ticketList)) {
                                ContentValues contentValues = new ContentValues();
                                // The title is left unset when the call has no subject.
                                if (scl != null && scl.subject != null) {
                                    contentValues.put(CalendarContract.Events.TITLE, scl.subject);
                                }
                                contentValues.put(CalendarContract.Events.DESCRIPTION, buildEventDescription(sched));
                                contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                                contentValues.put(CalendarContract.Events.EVENT_LOCATION, sched.addressDisplay);
                                // Start and end are the date and time joined with a space, parsed
                                // with the short date-time format and stored as epoch
                                // milliseconds; the event time zone is the device default.
                                contentValues.put(CalendarContract.Events.DTSTART, DateUtils.parseDate(DateUtils.dateTimeShortFormat, DateUtils.joinWithSpace(sched.startDate, sched.startTime)).getTime());
                                contentValues.put(CalendarContract.Events.DTEND, DateUtils.parseDate(DateUtils.dateTimeShortFormat, DateUtils.joinWithSpace(sched.endDate, sched.endTime)).getTime());

                                contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                                // The cookie is recorded before the insert starts so its
                                // completion callback finds it in the set.
                                pendingEventIds.add(schedIndex);
                                queryHandler.startInsert(1, schedIndex, CalendarContract.Events.CONTENT_URI, contentValues);
                                schedIndex++;
                            }
                        }
                    }
                }
                // When no scheduling remained, no insert will call back, so completion is reported here.
                if (pendingEventIds.isEmpty() && syncListener != null) {
                    syncListener.onSyncComplete();
                }
            }
    	} catch (Exception e) {
            Log.e("CalendarSyncHelper", "Building calendar events failed", e);
            // After a failure, completion is reported here only when no insert is still pending;
            // otherwise the last pending insert reports it.
            if ((pendingEventIds == null || pendingEventIds.isEmpty()) && syncListener != null) {
                syncListener.onSyncComplete();
            }
        }
    }
    
    @Override
    public void onPostDataAccess(CancellableDataAccess sender) {
    }
}
