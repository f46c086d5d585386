package b1.mobile.mbo.download;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;

import java.util.Date;

/**
 * Key whose update stamp is compared with the stored copy to decide whether a record needs
 * downloading again.
 */
public abstract class BaseKey extends BaseBusinessObject {

    protected abstract String getUpdateDate();

    protected abstract String getUpdateTime();

    private boolean beforeDate(String updateDate1, String updateDate2) {
        Date date1 = DateUtils.parseDate(DateUtils.dateFormat, updateDate1);
        Date date2 = DateUtils.parseDate(DateUtils.dateFormat, updateDate2);
        return date1.compareTo(date2) <= 0;
    }

    private boolean beforeTime(String updateTime1, String updateTime2) {
        Date date1 = DateUtils.parseDate(DateUtils.timeFormat, updateTime1);
        Date date2 = DateUtils.parseDate(DateUtils.timeFormat, updateTime2);
        return date1.compareTo(date2) <= 0;
    }

    /**
     * True when this key's date and time are each no later than the given ones. A strictly earlier
     * date passes whatever the time; otherwise date and time must both pass. Null on both sides
     * passes; null on one side fails.
     */
    public boolean isLatest(String someUpdateDate, String someUpdateTime) {
        boolean flagDate = getUpdateDate() == null && someUpdateDate == null;
        if (getUpdateDate() != null && someUpdateDate != null) {
            flagDate = beforeDate(getUpdateDate(), someUpdateDate);
            if (flagDate && !beforeDate(someUpdateDate, getUpdateDate())) {
                return true;
            }
        }
        boolean flagTime = getUpdateTime() == null && someUpdateTime == null;
        if (getUpdateTime() != null && someUpdateTime != null) {
            flagTime = beforeTime(getUpdateTime(), someUpdateTime);
        }
        return flagDate && flagTime;
    }
}
