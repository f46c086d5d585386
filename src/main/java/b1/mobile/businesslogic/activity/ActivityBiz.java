/*
 * Business rules for activity records: creating one with defaults, deciding who handles it and
 * whether that is the logged-in user, mapping priority and activity-type codes to and from
 * localized labels, and building a one-line address. The label methods read resource strings
 * through the application context held by AppContext, so that singleton must already hold an
 * application. State and country names come from the shared States and Countries lists. When those
 * lists are empty, a load is started with a listener that does nothing, and the raw code is
 * returned at once.
 */
package b1.mobile.businesslogic.activity;

import android.content.Context;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityRecipientLine;
import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.businesspartner.States;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityBiz {

    /**
     * Code and label pair. toString returns only the value, so anything that renders a KV through
     * toString shows the label and not the key.
     */
    public static class KV implements Serializable {
        public String key;
        public String value;

        public KV() {
        }

        public KV(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String toString() {
            return value;
        }
    }

    private static List<KV> typeOptions;
    private static List<KV> priorityOptions;

    /**
     * assignTo is checked first, so a user assignment wins even when recipient data is also
     * present. Recipient needs both assignToRecipient and recipient to be non-null; otherwise the
     * result is None.
     */
    public static ActivityHandledByType getHandledByType(Activity item) {
        if (item.assignTo != null)
            return ActivityHandledByType.User;
        if (item.assignToRecipient != null && item.recipient != null)
            return ActivityHandledByType.Recipient;
        return ActivityHandledByType.None;
    }

    public enum ActivityHandledByType {
        None,
        User,
        Recipient
    }

    /**
     * The new activity starts as a phone call with normal priority and a 15-minute slot from now,
     * as set by initDefaults.
     */
    public static Activity createActivity() {
        Activity activity = new Activity();
        initDefaults(activity);
        return activity;
    }

    /**
     * Any code other than pr_High or pr_Low, including pr_Normal and null, maps to the medium
     * label. Together with toPriorityCode this gives a round trip for the three codes.
     */
    public static String localizePriority(String priorityCode) {
        AppContext ctx = AppContext.getInstance();
        return ctx.getApplication().getApplicationContext().getString(
                "pr_High".equals(priorityCode) ? R.string.PRIORITY_HIGH :
                        "pr_Low".equals(priorityCode) ? R.string.PRIORITY_LOW :
                                R.string.PRIORITY_MEDIUM);
    }

    /**
     * Matches against the localized labels, so input must be in the current locale. Any unmatched
     * input, including null, yields pr_Normal, the same as the medium label.
     */
    public static String toPriorityCode(String priority) {
        AppContext ctx = AppContext.getInstance();
        Context context = ctx.getApplication().getApplicationContext();
        if (StringUtils.equalsAsString(priority, context.getString(R.string.PRIORITY_HIGH))) {
            return "pr_High";
        } else if (StringUtils.equalsAsString(priority, context.getString(R.string.PRIORITY_MEDIUM))) {
            return "pr_Normal";
        } else if (StringUtils.equalsAsString(priority, context.getString(R.string.PRIORITY_LOW))) {
            return "pr_Low";
        }
        return "pr_Normal";
    }

    /**
     * Any code not among the five listed, including cn_Other and null, gets the Other label.
     */
    public static String localizeActivityType(String activityTypeCode) {
        AppContext ctx = AppContext.getInstance();
        return ctx.getApplication().getApplicationContext().getString(
                "cn_Conversation".equals(activityTypeCode) ? R.string.ACTIVITY_PHONE_CALL :
                        "cn_Meeting".equals(activityTypeCode) ? R.string.ACTIVITY_MEETING :
                                "cn_Task".equals(activityTypeCode) ? R.string.ACTIVITY_TASK :
                                        "cn_Note".equals(activityTypeCode) ? R.string.ACTIVITY_NOTE :
                                                "cn_Campaign".equals(activityTypeCode) ? R.string.ACTIVITY_CAMPAIGN :
                                                        R.string.ACTIVITY_OTHER);
    }

    /**
     * This is the inverse of localizeActivityType. Unmatched input falls back to cn_Other, which
     * is the same result the explicit Other branch gives.
     */
    public static String resolveActivityTypeCode(String activityType) {
        AppContext ctx = AppContext.getInstance();
        Context context = ctx.getApplication().getApplicationContext();
        if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_PHONE_CALL))) {
            return "cn_Conversation";
        } else if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_MEETING))) {
            return "cn_Meeting";
        } else if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_TASK))) {
            return "cn_Task";
        } else if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_NOTE))) {
            return "cn_Note";
        } else if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_CAMPAIGN))) {
            return "cn_Campaign";
        } else if (StringUtils.equalsAsString(activityType, context.getString(R.string.ACTIVITY_OTHER))) {
            return "cn_Other";
        }
        return "cn_Other";
    }

    /**
     * Returns false when there is no current user key, the activity is null, or the handler type
     * is None.
     */
    public static boolean isAssignedToCurrentUser(Activity activity) {
        Long currentUserKey = UserList.getInstance().getCurrentUserKey();
        if (currentUserKey != null && activity != null) {
            ActivityHandledByType handlerType = getHandledByType(activity);
            if (handlerType == ActivityHandledByType.User) {
                // getHandledByType returned User, so assignTo is non-null here and unboxing cannot
                // fail.
                return (activity.assignTo.longValue() == currentUserKey.longValue());
            } else if (handlerType == ActivityHandledByType.Recipient) {
                for (ActivityRecipientLine line : activity.recipient.lines) {
                    if (line.recipientCode != null) {
                        // Recipient codes are strings compared with the key's decimal text. For
                        // example, key 42 matches "42" but not "042".
                        if (line.recipientCode.equals(currentUserKey.toString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Overwrites type, priority, dates and times even if they were already set, so call it only on
     * a fresh activity.
     */
    public static void initDefaults(Activity item) {
        item.activity = "cn_Conversation";
        item.priority = "pr_Normal";
        Date currentDate = new Date();
        // The end is 15 minutes after the start, and its date is formatted separately. A start at
        // 23:50 therefore gives an end of 00:05 with the next day's date in endDueDate.
        Date endDueDate = DateUtils.addToDate(currentDate, Calendar.MINUTE, 15);
        item.startDate = DateUtils.dateFormat.format(currentDate);
        item.endDueDate = DateUtils.dateFormat.format(endDueDate);
        item.startTime = DateUtils.timeFormat.format(currentDate);
        item.endTime = DateUtils.timeFormat.format(endDueDate);
        // Without a logged-in user, handledByName and assignTo keep their previous values.
        if (ActivityList.getCurrentLoginUser() != null) {
            item.handledByName = ActivityList.getCurrentLoginUser().UserName;
            item.assignTo = ActivityList.getCurrentLoginUser().InternalKey;
        }
        item.activityType = Long.valueOf(-1);
        item.activityTypeName = null;
    }

    /**
     * Every callback method is empty, so loads started with this listener report nothing back to
     * the caller.
     */
    private static DataAccessListener createDataCallback() {
        return new DataAccessListener() {

            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(CancellableDataAccess dataAccess) {

            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(CancellableDataAccess dataAccess) {

            }

            @Override
            public void onDataAccessSuccess(CancellableDataAccess access) {

            }

            @Override
            public void onDataAccessFailed(CancellableDataAccess access, Throwable throwable) {

            }
        };
    }


    /**
     * Joins room, street, city, state name and country name with single spaces, with nulls turned
     * into empty strings. Missing parts leave their spaces, so a city "X" alone gives "  X  ". The
     * state and country lookups may start background loads.
     */
    public static String getAddressText(Activity activity) {
        return String.format("%s %s %s %s %s",
                StringUtils.nullToEmpty(activity.room),
                StringUtils.nullToEmpty(activity.street),
                StringUtils.nullToEmpty(activity.city),
                StringUtils.nullToEmpty(getStateName(activity.country, activity.state)),
                StringUtils.nullToEmpty(getCountryName(activity.country)));
    }

    public static String getStateName(String countryCode, String stateCode) {
        ArrayList<State> states = States.getInstance().getCountryStates(countryCode);
        // Checks whether the whole States list is loaded, not just this country's states. Until it
        // is, the raw state code is returned.
        if (!States.getInstance().isDataLoaded() || States.getInstance().size() <= 0) {
            // states not loaded yet: request them and fall back to the code
            States.getInstance().loadData(createDataCallback());
            return stateCode;
        }
        // If no state in the country's list has a matching code, the raw code is returned.
        if (states != null && states.size() > 0) {
            for (State state : states) {
                if (StringUtils.equalsAsString(state.code, stateCode)) {
                    return state.name;
                }
            }
        }
        return stateCode;
    }

    public static String getCountryName(String countryCode) {
        Countries m_countries = Countries.getInstance();
        // Only the list size is checked here; a non-empty list is taken as ready.
        if (m_countries.size() <= 0) {
            // countries not loaded yet: request them and fall back to the code
            m_countries.loadData(createDataCallback());
            return countryCode;
        }

        for (int i = 0; i < m_countries.size(); ++i) {
            // Compares with equals on each country's code, so a null countryCode never matches and
            // null is returned.
            if (((Country) m_countries.get(i)).code.equals(countryCode)) {
                return ((Country) m_countries.get(i)).name;
            }
        }
        return countryCode;
    }
}
