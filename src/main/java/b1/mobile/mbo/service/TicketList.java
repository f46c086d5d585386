/*
 * A service-call list that also keeps the schedulings of the current technician within a date
 * range. setParam and the date setters store the range both as Date copies and as formatted
 * strings sent under their @ApiMeta names. After JSON is read, initScheduling rebuilds the
 * schedulings list through the static getSchedulings. That method calls init on each service call,
 * keeps the schedulings that pass the technician and date-overlap test, and sorts them. save does
 * nothing and queryStatement returns an empty string.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class TicketList extends BaseBusinessObjectList<ServiceCall> {
    @ApiMeta(name = "StartDate")
    public String startDate;

    @ApiMeta(name = "EndDate")
    public String endDate;

    @ApiMeta(name = "Technician")
    public String technician;

    @ApiMeta(name = "ExServiceCallIDs")
    public ArrayList<String> exServiceCallIDs;

    /**
     * Derived from mCollection by initScheduling; clear empties both.
     */
    protected ArrayList<Scheduling> schedulings;
    protected Date startDateTime = null;
    protected Date endDateTime = null;

    /**
     * Collects the schedulings of the list's service calls that belong to the current technician
     * and fall into the list's date range, sorted.
     */
    public static ArrayList<Scheduling> getSchedulings(TicketList ticketList) {

        ArrayList<Scheduling> schedulingList = new ArrayList<Scheduling>();
        if (ListUtils.isNotEmpty(ticketList.mCollection)) {
            for (ServiceCall call : ticketList.mCollection) {
                // init runs before the call's schedulings are read.
                call.init();
                if (ListUtils.isNotEmpty(call.getSchedulings())) {
                    for (Scheduling scheduling : call.getSchedulings()) {
                        if (isSchedulingRemained(scheduling, ticketList)) {
                            schedulingList.add(scheduling);
                        }
                    }
                }
            }
            // Sorted by Scheduling's natural order; an empty mCollection returns an empty list.
            Collections.sort(schedulingList);
        }

        return schedulingList;
    }

    private static boolean isSchedulingDateBetweenStartAndEnd(Scheduling sched, Date start, Date end) {
        // With no range at all, every scheduling of the technician is kept.
        if (start == null && end == null) return true;

        Date schedStart = DateUtils.parseDate(DateUtils.dateTimeShortFormat, sched.startDate +
                " " +
                sched.startTime);

        Date schedStartAdd1Second = DateUtils.addToDate(schedStart, Calendar.SECOND, 1);
        // A scheduling with no end date counts as lasting one second from its start, so a start
        // exactly at the range start still overlaps.
        Date schedEnd = StringUtils.isEmpty(sched.endDate) ? schedStartAdd1Second : DateUtils.parseDate(DateUtils.dateTimeShortFormat, sched.endDate + " " + sched.endTime);
        schedEnd = DateUtils.earlierOf(end, schedEnd);
        start = DateUtils.laterOf(start, schedStart);

        // Overlap test: the later of the two starts must not be after the earlier of the two ends.
        // Example: range 1 Aug 00:00 to 1 Sep 00:00 and a scheduling from 31 Jul 22:00 to 1 Aug
        // 02:00 give start 1 Aug 00:00 and end 1 Aug 02:00, so it is kept.
        return DateUtils.compareDates(start, schedEnd, true) <= 0;
    }

    private boolean isSchedulingRemained(Scheduling sched) {
       return isSchedulingRemained(sched, this);
    }

    public static boolean isSchedulingRemained(Scheduling sched, TicketList ticketList) {
        // A scheduling with no technician never matches.
        boolean technicianMatched = sched.technician != null && sched.technician.equals(ServiceBasicData.getInstance().technicianID);

        return technicianMatched && isSchedulingDateBetweenStartAndEnd(sched, ticketList.startDateTime, ticketList.endDateTime);
    }

    @Override
    public void clear() {
        if(schedulings != null){
            schedulings.clear();
        }

        if(mCollection != null){
            mCollection.clear();
        }
    }

    @Override
    public void copyFrom(List<ServiceCall> collection) {

        // mCollection must be non-null; each entry is a new ServiceCall filled by copyFrom, not
        // the object passed in.
        mCollection.clear();
        if (collection != null && !collection.isEmpty()) {
            for (ServiceCall iter : collection) {
                ServiceCall clientO = new ServiceCall();
                clientO.copyFrom(iter);
                mCollection.add(clientO);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // initScheduling when JSON is processed
        initScheduling();
    }

    public Date getEndDateTime() {
        if (endDateTime == null) {
            return null;
        }
        // Returns a copy so callers cannot change the stored range.
        return (Date) endDateTime.clone();
    }

    public ArrayList<Scheduling> getSchedulings() {
        // The list is rebuilt only when empty, so a range with no matches is rebuilt on every
        // call, and a non-empty list can be stale until initScheduling runs.
        if (ListUtils.isEmpty(schedulings)) {
            initScheduling();
        }
        return schedulings;
    }

    public Date getStartDateTime() {
        if (startDateTime == null) {
            return null;
        }
        return (Date) startDateTime.clone();
    }

    /**
     * When schedulings need to be initialized or updated, call this method.
     */
    public void initScheduling() {
        if (schedulings == null) {
            schedulings = new ArrayList<Scheduling>();
        } else {
            schedulings.clear();
        }
        schedulings.addAll(TicketList.getSchedulings(this));
    }

    @Override
    public void save() {

    }

    @Override
    public String queryStatement() {
        return "";
    }

    public void setEndDateTime(Date endDateTime) {
        // A null date throws; endDate is reformatted at the same time, so both forms stay in step.
        this.endDateTime = (Date) endDateTime.clone();
        this.endDate = DateUtils.dateFormat.format(this.endDateTime);
    }

    public void setParam(Date startDateTime, Date endDateTime, String technicianID, ArrayList<String> exServiceCallIDs) {

        // A null date keeps the previous value, while technician and exServiceCallIDs are
        // overwritten even with null.
        if (startDateTime != null) setStartDateTime(startDateTime);

        if (endDateTime != null) setEndDateTime(endDateTime);

        this.technician = technicianID;
        this.exServiceCallIDs = exServiceCallIDs;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = (Date) startDateTime.clone();
        this.startDate = DateUtils.dateFormat.format(this.startDateTime);
    }

}
