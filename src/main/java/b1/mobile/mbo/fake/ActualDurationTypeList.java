/*
 * Holds one shared, lazily created list of three duration types (minutes, hours and days), whose
 * display texts are read from string resources when the list is built. getDescription maps the
 * same three keys back to their texts without touching the list. isDataLoaded reports true and
 * loadData does nothing, so callers read the entries straight through getData.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class ActualDurationTypeList extends BaseBusinessObjectList<ActualDurationType> implements DataLoadable {

    private static ActualDurationTypeList mSingleton = null;
    private boolean isDataLoaded = true;

    /**
     * The first call builds the instance, and the resource texts are read only then, so the stored
     * descriptions stay fixed from that point on.
     */
    public static ActualDurationTypeList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ActualDurationTypeList();
        }
        return mSingleton;
    }

    private ActualDurationTypeList() {
        ActualDurationType minutes = new ActualDurationType("du_Minuts", getMinutes());
        ActualDurationType hours = new ActualDurationType("du_Hours", getHours());
        ActualDurationType days = new ActualDurationType("du_Days", getDays());
        mCollection.add(minutes);
        mCollection.add(hours);
        mCollection.add(days);
    }

    /**
     * Keys match case-insensitively, so "DU_HOURS" also yields the hours text. A null key throws
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static String getDescription(String key) {
        if (key.equalsIgnoreCase("du_Minuts")) {
            return getMinutes();
        } else if (key.equalsIgnoreCase("du_Hours")) {
            return getHours();
        } else if (key.equalsIgnoreCase("du_Days")) {
            return getDays();
        }
        // Any other key gets an empty string rather than null.
        return "";
    }

    private static String getMinutes() {
        return ResourceUtil.getStringById(R.string.MINUTES);
    }

    private static String getHours() {
        return ResourceUtil.getStringById(R.string.HOURS);
    }

    private static String getDays() {
        return ResourceUtil.getStringById(R.string.DAYS_CAPITAL);
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    /**
     * There is nothing to fetch, because the constructor already adds the entries.
     */
    @Override
    public void loadData(DataAccessListener listener) {

    }
}
