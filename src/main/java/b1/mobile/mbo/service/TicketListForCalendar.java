package b1.mobile.mbo.service;

import app.mobile.android.AppContext;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.businesslogic.servicecall.SchedulingFilter;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.common.YearMonth;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Calendar view of ticket days. It caches, per yyyymm month key, the sorted days of the month that
 * have open schedulings.
 */
public class TicketListForCalendar extends TicketList {

    public interface PrefetchCallback {

        /**
         * @param data returned data, which contains the calendar data, or null if nothing was loaded.
         */
        void onDataLoaded(HashMap<Integer, SortedSet<Integer>> data);
    }

    private static TicketListForCalendar sInstance = null;

    /**
     * Maps a month key to its sorted days. Months are replaced only in loadDataFromRemote step 2.
     */
    private HashMap<Integer, SortedSet<Integer>> mCachedData = new HashMap<Integer, SortedSet<Integer>>();

    private void addKeysToCache(Integer... keys) {
        for (Integer key : keys) {
            if (!isDataAvailable(key)) {
                // A fresh set is created only for missing keys, so existing days are kept.
                mCachedData.put(key, new TreeSet<Integer>(getComparator()));
            }
        }
    }

    private static Comparator<Integer> getComparator() {
        return new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // A null compares as 0.
                return (lhs == null ? 0 : lhs) - (rhs == null ? 0 : rhs);
            }
        };
    }

    private HashMap<Integer, SortedSet<Integer>> getDataFromCache(Integer currentKey) {
        HashMap<Integer, SortedSet<Integer>> newData = new HashMap<Integer, SortedSet<Integer>>();
        // Holds at most the requested month. The map is empty if that month is not cached.
        if (isDataAvailable(currentKey)) newData.put(currentKey, mCachedData.get(currentKey));
        return newData;
    }

    private Date getEndDateForPrefetch(Integer key) {
        // Exclusive upper bound: midnight on the first day of the month after key.
        YearMonth yearMonth = YearMonth.fromYyyymm(key);
        yearMonth.nextMonth();
        return DateUtils.startOfDay(yearMonth.toFirstDate());
    }

    public static TicketListForCalendar getInstance() {
        // Lazily created on the first call.
        if (sInstance == null) sInstance = new TicketListForCalendar();
        return sInstance;
    }

    private Date getStartDateForPrefetch(Integer key) {
        return DateUtils.startOfDay(YearMonth.fromYyyymm(key).toFirstDate());
    }

    private boolean isDataAvailable(Integer key) {
        return mCachedData.containsKey(key);
    }

    private Date keyToDate(Integer key) {
        return DateUtils.startOfDay(YearMonth.fromYyyymm(key).toFirstDate());
    }

    private void loadDataFromRemote(final Integer key, final PrefetchCallback callback) {
        // Calls and schedulings from earlier loads are dropped before the range for this month is
        // set.
        clear();

        // The request range runs from midnight on the first of this month up to, but not
        // including, the first of the next month.
        this.setStartDateTime(getStartDateForPrefetch(key));
        this.setEndDateTime(getEndDateForPrefetch(key));

        // With multiple schedulings turned off, nothing is loaded and the callback receives null.
        if (ServiceBasicData.getInstance().isNotEnableMultipleSchedulings()) {
            if (callback != null) callback.onDataLoaded(null);
            return;
        }

        //Step 1: Load ticket and scheduling data.
        get(new DataAccessListener() {
            @Override
            public void onDataAccessFailed(CancellableDataAccess ida, Throwable exception) {
                if (callback != null) callback.onDataLoaded(null);
            }

            @Override
            public void onDataAccessSuccess(CancellableDataAccess ida) {
                // The calls and schedulings held by TicketListCache are merged in only while a
                // network is available.
                if (SystemServices.isNetworkAvailable()) {
                    TicketList ticketList = TicketListCache.getInstance().getTicketList();
                    TicketListForCalendar.this.mCollection.addAll(ticketList);
                    TicketListForCalendar.this.schedulings.addAll(TicketList.getSchedulings(ticketList));
                }

                // While the application is busy, initScheduling is skipped and the schedulings
                // merged above are kept as they are.
                if(!AppContext.getApplication().isBusy()){
                    TicketListForCalendar.this.initScheduling();
                }

                //Step 2: cache the current month, previous month, and next month.
                removeKeysInCache(key, previousKey(key), nextKey(key));
                addKeysToCache(key, previousKey(key), nextKey(key));

                //Step 3: update cached data by the loaded ticket list.
                Date startDate = keyToDate(previousKey(key));
                Date endDate = getEndDateForPrefetch(key);
                updateCacheByTicketList(TicketListForCalendar.this, startDate, endDate);

                //Step 4: display the data by the callback.
                if (callback != null) callback.onDataLoaded(getDataFromCache(key));
            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(CancellableDataAccess ida) {

            }

            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(CancellableDataAccess ida) {

            }
        });
    }

    private Integer nextKey(Integer key) {
        YearMonth yearMonth = YearMonth.fromYyyymm(key);
        yearMonth.nextMonth();
        return yearMonth.toKey();
    }

    private Integer previousKey(Integer key) {
        YearMonth yearMonth = YearMonth.fromYyyymm(key);
        int previous = yearMonth.toKey() - 1;
        return previous % 100 == 0 ? previous - 100 + 12 : previous;
    }

    private void removeKeysInCache(Integer... keys) {
        for (Integer key : keys) {
            if (isDataAvailable(key)) mCachedData.remove(key);
        }
    }

    /**
     * (Accept call back parameter) get the day list which contains the day number of having tickets
     *
     * @param month The date of month need to be loaded.
     */
    public void getDayListWithTickets(YearMonth month, PrefetchCallback callback) {
        loadDataFromRemote(month.toKey(), callback);
    }

    /**
     * (Accept call back parameter) get day list which contains the day number of having tickets
     *
     * @param referenceDate The date of month need to be loaded.
     */
    public void getDayListWithTickets(Date referenceDate, PrefetchCallback callback) {
        getDayListWithTickets(YearMonth.fromDate(referenceDate), callback);
    }

    /**
     * Filter schedulings according to scheduling start date and duration days
     *
     * @param startDate Start date time of scheduling to filter
     * @param days      Duration days of scheduling to filter
     * @return List of schedulings that satisfy filter condition
     */
    public List<Scheduling> getSchedulingListBelongDateAndDuration(Date startDate, int days) {
        ArrayList<Scheduling> listSchedulings = new ArrayList<Scheduling>();
        for (Scheduling sched : getSchedulings()) {
            if (SchedulingFilter.isWithinDays(sched, startDate, days))
                listSchedulings.add(sched);
        }
        return listSchedulings;
    }

    /**
     * Updates mCachedData with the days of the open schedulings of the given ticket list.
     *
     * @param ticketList The ticket list whose schedulings are added to the cache.
     */
    public void updateCacheByTicketList(TicketList ticketList, Date startDate, Date endDate) {
        if (ListUtils.isNotEmpty(ticketList.getSchedulings())) {
            for (Scheduling scheduling : ticketList.getSchedulings()) {
                // Closed schedulings add no days.
                if (!scheduling.isClosed()) {
                    for (Date date : ServiceCallHelper.getDatesBetween(scheduling, startDate, endDate)) {
                        // Days are stored under their own month key. A month outside the three
                        // prepared ones gets a new set here.
                        Integer yyyymm = YearMonth.keyFromDate(date);
                        if (!mCachedData.containsKey(yyyymm))
                            mCachedData.put(yyyymm, new TreeSet<Integer>());

                        SortedSet<Integer> days = mCachedData.get(yyyymm);
                        int day = DateUtils.getDayOfMonth(date);
                        if (!days.contains(day)) days.add(day);
                    }
                }
            }
        }
    }

}
