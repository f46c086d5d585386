/*
 * Holds the date range and selected option for offline data download, stored in a PrefsStore under
 * the three key constants. The constructor loads the stored values at once. When nothing is stored
 * it falls back to today and one month later, both as "yyyy-MM-dd" strings, and builds timeDesc
 * from them. The setters change only the fields. save writes them back, and only another
 * initObject call rebuilds timeDesc.
 */
package b1.mobile.mbo.settings;

import android.content.Context;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtil;
import app.mobile.util.PrefsStore;
import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OfflineSettings extends BaseBusinessObject {

    public static final String DOWNLOAD_DATA_START_TIME = "DOWNLOAD_DATA_START_TIME";
    public static final String DOWNLOAD_DATA_END_TIME = "DOWNLOAD_DATA_END_TIME";
    public static final String DOWNLOAD_DATA_SELECT_ITEM = "DOWNLOAD_DATA_SELECT_ITEM";

    public String timeDesc;
    public String startTime;
    public String endTime;
    public int selectItem;

    private PrefsStore spfUtils;

    public OfflineSettings(Context context) {
        spfUtils = new PrefsStore(context);
        initObject();
    }

    /**
     * 当前日期推后一个月
     */
    public String getAfterMonthDate() {
        // Takes midnight today and adds one calendar month through DateUtils; the date-only
        // pattern drops any time part.
        Date currdate = DateUtils.getMidnightCalendar().getTime();
        currdate = DateUtils.addToDate(currdate, Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(currdate);
    }

    /**
     * 当前日期
     */
    public String getCurrentDate() {
        // Uses the current instant rather than midnight; the date-only pattern gives the same day
        // string either way.
        Date currdate = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(currdate);
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void initObject() {
        startTime = spfUtils.getString(DOWNLOAD_DATA_START_TIME, getCurrentDate());
        endTime = spfUtils.getString(DOWNLOAD_DATA_END_TIME, getAfterMonthDate());
        // selectItem defaults to 0 when nothing has been saved.
        selectItem = spfUtils.getInt(DOWNLOAD_DATA_SELECT_ITEM, 0);

        // timeDesc holds startTime and endTime only as they were at this call, so later setter
        // calls do not change it.
        timeDesc = ResourceUtil.getStringById(R.string.REPORT_FROM) + " " + startTime + " "
                + ResourceUtil.getStringById(R.string.REPORT_TO) + " " + endTime;
    }

    @Override
    public void save() {
        spfUtils.putString(DOWNLOAD_DATA_START_TIME, startTime);
        spfUtils.putString(DOWNLOAD_DATA_END_TIME, endTime);
        spfUtils.putInt(DOWNLOAD_DATA_SELECT_ITEM, selectItem);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
