/*
 * Static helpers that turn Scheduling and ServiceCall fields into display text, compute durations
 * and day lists, and decide how edits are saved. Saving goes through DataAccess only when the
 * network is up and the call is not already in the TicketListCache list; otherwise the call is
 * saved locally and a refresh broadcast is sent. Follow-ups built by createFollowUp while offline
 * carry an offlineFollowUp flag, which removeOfflineFollowUp and restoreServiceCall later use to
 * drop that scheduling and return the call to its JSON state. Dates arrive as separate date and
 * time strings, joined with a space before parsing with dateTimeShortFormat.
 */
package b1.mobile.businesslogic.servicecall;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.DayTicketSummary;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListCache;
import app.mobile.util.DateUtils;
import app.mobile.util.FileSaver;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ServiceCallHelper {

	/**
	 * Divides as doubles, so the text keeps a fraction; for example 5400000 ms over 3600000 gives
	 * "1.5".
	 */
	private static String ratioToString(long value, long unit) {
		return Double.toString((double) value / unit);
	}

	public static boolean isToday(Date date) {
		return DateUtils.compareDates(date, (DateUtils.getMidnightCalendar().getTime()), true) == 0;
	}

	public static DayTicketSummary[] splitIntoDays(Date start, Date endExclusive) {
		LinkedList<DayTicketSummary> days = new LinkedList<DayTicketSummary>();

		// Each entry holds the start of its day, but stepping adds a day to the original start, so
		// its time of day is kept for the next comparison against endExclusive.
		while (DateUtils.compareTimes(start, endExclusive) < 0) {
			Date startOfDay = DateUtils.startOfDay(start);
			days.add(new DayTicketSummary(startOfDay));
			start = DateUtils.addToDate(start, Calendar.DAY_OF_MONTH, 1);
		}

		return days.toArray(new DayTicketSummary[0]);
	}

	public static Date[] getDatesBetween(Scheduling sched, Date start, Date end) {
		Date schedStart = DateUtils.parseDate(DateUtils.dateTimeShortFormat, sched.startDate + " " + sched.startTime);

		// Without an end date the scheduling is treated as lasting one second.
		Date schedEnd = DateUtils.addToDate(schedStart, Calendar.SECOND, 1);

		if (!StringUtils.isEmpty(sched.endDate))
			schedEnd = DateUtils.parseDate(DateUtils.dateTimeShortFormat, sched.endDate + " " + sched.endTime);

		// Clamps the requested window to the scheduling, so only dates where both overlap are
		// produced.
		start = DateUtils.laterOf(start, schedStart);
		end = DateUtils.earlierOf(end, schedEnd);

		LinkedList<Date> dates = new LinkedList<Date>();
		// Comparing the start of the day rather than start itself keeps a final day whose time
		// falls after end, and each added Date keeps the clamped start's time of day. An empty
		// array results when the clamped start's day is already past end.
		while (DateUtils.compareTimes(DateUtils.startOfDay(start), end) <= 0) {
			dates.add(start);
			start = DateUtils.addToDate(start, Calendar.DAY_OF_MONTH, 1);
		}

		return dates.toArray(new Date[0]);
	}

	public static String formatStartTime(Scheduling sched) {
		return DateUtils.reformatDate(sched.startTime, DateUtils.timeSecondsFormat, DateUtils.twelveHourFormat);
	}

	// second part of the reformatted start time, empty if there is none
	public static String getStartTimePeriod(Scheduling sched) {
		// Splits the twelveHourAmPmFormat output on a space and returns only the second piece.
		String[] parts = DateUtils.reformatDate(sched.startTime, DateUtils.timeSecondsFormat, DateUtils.twelveHourAmPmFormat).split(" ");
		return parts.length >= 2 ? parts[1] : "";
	}

	public static String formatHistoryStart(ServiceHistoryScheduling hs) {
		Date started = DateUtils.parseDate(DateUtils.dateTimeShortFormat, hs.startDate + " " + hs.startTime);
		return DateUtils.formatDateTimeMedium(started);
	}

	/**
	 * Only a Scheduling, through its serviceCall, or a ServiceCall is saved; any other object, or
	 * a Scheduling without a service call, does nothing.
	 */
	public static void saveServiceCall(BaseBusinessObject object, DataAccessListener listener, FragmentActivity activity) {
		DataAccess dataAccess = DataAccessProxyFactory.createProxy(DataUpdateObject.class);

		ServiceCall serviceCall = null;
		if (object instanceof Scheduling) {
			serviceCall = ((Scheduling) object).serviceCall;
		} else if (object instanceof ServiceCall) {
			serviceCall = (ServiceCall) object;
		}

		if (null != serviceCall) {
			// A call already in the TicketListCache list is kept local even when online. The
			// listener is used only on the remote path; the local path reports through
			// ServiceCallBroadcasts instead.
			if (SystemServices.isNetworkAvailable() && !isInServiceCallList(serviceCall)) {
				dataAccess.save(serviceCall, listener);
			} else {
				serviceCall.save();
				ServiceCallBroadcasts.broadcastChangeAndRefresh(activity);
			}

		}
	}

	/**
	 * priority must not be null, since equals is called on it; any value other than the medium and
	 * high codes shows as low, in the low colour.
	 */
	public static void setPriorityView(String priority, TextView textPriority) {
		int resId;
		if (isMediumPriority(priority)) {
			textPriority.setTextColor(ResourceUtil.getColor(R.color.priority_medium));
			resId = R.string.PRIORITY_SERVICE_MEDIUM;
		} else if (isHighPriority(priority)) {
			textPriority.setTextColor(ResourceUtil.getColor(R.color.priority_high));
			resId = R.string.PRIORITY_HIGH;
		} else {
			textPriority.setTextColor(ResourceUtil.getColor(R.color.priority_low));
			resId = R.string.PRIORITY_LOW;
		}
		textPriority.setText(ResourceUtil.getStringById(resId));
	}

	public static boolean isInServiceCallList(ServiceCall serviceCall) {
		TicketList serviceCallList = TicketListCache.getInstance().getTicketList();
		// Matching is by serviceCallID; an empty list means no match.
		if (ListUtils.isNotEmpty(serviceCallList)) {
			for (ServiceCall call : serviceCallList) {
				if (call.serviceCallID.equals(serviceCall.serviceCallID)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isMediumPriority(String priority) {
		return priority.equals("scp_Medium");
	}

	public static boolean isHighPriority(String priority) {
		return priority.equals("scp_High");
	}

	public static String formatDateTime(Date dateTime) {
		// A new formatter is built on each call, and Locale.US keeps month abbreviations in
		// English whatever the device language.
		SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US);
		return DateUtils.formatDate(formatter, dateTime);
	}

	/**
	 * The offline follow-up is dropped before the call is rebuilt from JSON. The call then has its
	 * upload-failure flag cleared and is saved to SQLite; no longer edited, it leaves the cache of
	 * offline-edited tickets.
	 */
	public static void restoreServiceCall(ServiceCall serviceCall) {
		removeOfflineFollowUp(serviceCall);
		serviceCall.jsonToBO();
		serviceCall.setFailToBeUploaded(false);
		serviceCall.setIsSaveToSQLite(true);
		serviceCall.save();
		TicketListCache.getInstance().removeByKey(serviceCall.getKeyValue());
	}

	public static ServiceCall removeOfflineFollowUp(ServiceCall serviceCall) {
		// The loop keeps the last matching index, so at most one offline follow-up is removed per
		// call; it is deleted through its DAO before it leaves the in-memory list.
		int deleteIdx = -1;
		for (int i = 0; i < serviceCall.schedulings.size(); i++) {
			if (isOfflineFollowUp(serviceCall.schedulings.get(i))) {
				deleteIdx = i;
			}
		}
		if (deleteIdx >= 0) {
			DaoCache.getInstance().getDao(serviceCall.schedulings.get(deleteIdx)).delete(serviceCall.schedulings.get(deleteIdx));
			serviceCall.schedulings.remove(deleteIdx);
		}
		return serviceCall;
	}

	/**
	 * Same mapping as setPriorityView, without touching any view.
	 */
	public static String getPriorityText(String priority) {
		int resId;
		if (isMediumPriority(priority)) {
			resId = R.string.PRIORITY_SERVICE_MEDIUM;
		} else if (isHighPriority(priority)) {
			resId = R.string.PRIORITY_HIGH;
		} else {
			resId = R.string.PRIORITY_LOW;
		}

		return ResourceUtil.getStringById(resId);
	}

	public static boolean isPastEnd(Scheduling sched) {
		// True when compareDates ranks the parsed startDate before the parsed endDate; both
		// strings must be in dateFormat.
		return DateUtils.compareDates(DateUtils.parseDate(DateUtils.dateFormat, sched.startDate), DateUtils.parseDate(DateUtils.dateFormat, sched.endDate), true) < 0;
	}

	public static String nullToEmpty(String input) {
		return input == null ? "" : input;
	}

	public static boolean hasContract(Scheduling scheduling) {
		// A contract id of "0" counts as no contract.
		return !StringUtils.isEmpty(scheduling.serviceCall.contractID) && !(scheduling.serviceCall.contractID.equals("0"));
	}

	public static boolean isServiceCallInList(Scheduling sched) {
		return isInServiceCallList(sched.serviceCall);
	}

	public static boolean isOpen(Scheduling sched) {
		return !sched.isClosed();
	}

	public static String getStatusText(Scheduling sched) {
		String statusText = sched.isClosed() ? ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_CLOSED) : ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_OPEN);
		return statusText;
	}

	/**
	 * Both dtStartDate and dtEndDate must be set. The unit follows the length: under an hour gives
	 * minutes, under a day gives hours, otherwise days, each as a decimal. For example 90 minutes
	 * is 5400000 ms, at least an hour, so duration is "1.5" with du_Hours, while 45 minutes gives
	 * "45.0" with du_Minuts. An end not after the start gives "0" minutes.
	 */
	public static void computeDuration(Scheduling schedule) {
		String duration;
		String durationType;
		if (schedule.dtStartDate.before(schedule.dtEndDate)) {
			Calendar now = Calendar.getInstance();
			now.setTime(schedule.dtEndDate);
			long endDate = now.getTimeInMillis();
			now.setTime(schedule.dtStartDate);
			long diff = endDate - now.getTimeInMillis();

			// milliseconds per hour, day and minute
			if (diff < 3600000L) {
				duration = ratioToString(diff, 60000L);
				durationType = "du_Minuts";
			} else if (diff < 86400000L) {
				duration = ratioToString(diff, 3600000L);
				durationType = "du_Hours";
			} else {
				duration = ratioToString(diff, 86400000L);
				durationType = "du_Days";
			}
		} else {
			duration = "0";
			durationType = "du_Minuts";
		}
		schedule.duration = duration;
		schedule.durationType = durationType;
	}

	public static boolean hasSignature(Scheduling item) {
		File signatureImg = FileSaver.fileAt(item.signatureName);
		if (signatureImg != null && signatureImg.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns "tYES" when there are no listed sales orders or every one already exists locally;
	 * otherwise it returns the comma-joined ids still missing. For example "12,15,20" with local
	 * rows 12 and 20 gives "15".
	 */
	public static String getSalesOrdersToSync(Scheduling scheduling) {
		if (TextUtils.isEmpty(scheduling.salesOrders)) {
			return "tYES";
		}
		String[] orders = scheduling.salesOrders.split(",");
		if (orders == null || orders.length == 0) {
			return "tYES";
		}

		QueryBuilder<?> qb = DaoCache.getInstance().getDao(new SalesOrder()).queryBuilder();
		StringBuffer sbSql = new StringBuffer();
		sbSql.append(" ");
		// Builds " _id = ? or _id = ? ..." with one placeholder per id, and the ids are bound as
		// the query arguments.
		for (int i = 0; i < orders.length; i++) {
			sbSql.append("_id").append(" = ?");
			if (i != orders.length - 1) {
				sbSql.append(" or ");
			}
		}
		List<?> result = qb.where(new WhereCondition.StringCondition(sbSql.toString(), (Object[]) orders)).list();
		// A null result is treated as nothing found, so the whole list is returned unchanged.
		if (result == null) {
			return scheduling.salesOrders;
		} else if (result.size() == orders.length) {
			return "tYES";
		}

		StringBuffer syncSalesOrders = new StringBuffer();
		Map<String, SalesOrder> map = new HashMap<String, SalesOrder>();
		for (Object o : result) {
			SalesOrder so = (SalesOrder) o;
			// Rows are keyed by docEntry as text so they can be compared with the split id
			// strings.
			map.put(so.docEntry + "", so);
		}
		for (int i = 0; i < orders.length; i++) {
			// ids not found locally
			if (!map.containsKey(orders[i])) {
				if (syncSalesOrders.length() > 0) {
					syncSalesOrders.append(",");
				}
				syncSalesOrders.append(orders[i]);
			}
		}
		return syncSalesOrders.toString();
	}

	public static String getCustomerDisplayName(Scheduling schedule) {
		// Falls back to the customer code when no name is set.
		String customerDisplayName = TextUtils.isEmpty(schedule.serviceCall.customerName) ? schedule.serviceCall.customerCode : schedule.serviceCall.customerName;
		return customerDisplayName;
	}

	public static String getTechnicianDisplayName(Scheduling schedule) {
		return TextUtils.isEmpty(schedule.technicianName) ? schedule.technician : schedule.technicianName;
	}

	public static String getStartDateTime(Scheduling schedule) {
		String startDateTime = DateUtils.reformatDate(String.format("%s %s", schedule.startDate, schedule.startTime), DateUtils.dateTimeShortFormat, DateUtils.longDateTimeFormat);
		return startDateTime;
	}

	public static String getActualDurationText(Scheduling schedule) {
		// A null actual duration leaves only the type description after a leading space.
		String duration = String.format("%s %s",
				schedule.actualDuration == null ? "" : schedule.actualDuration, ActualDurationTypeList.getDescription(schedule.actualDurationType));
		return duration;
	}

	public static String getContractDisplayText(Scheduling schedule) {
		// Produces the contract id followed by " - " and the end date, just the id when no end
		// date is set, and "" without a contract.
		if (!StringUtils.isEmpty(schedule.serviceCall.contractID)) {
			StringBuilder sb = new StringBuilder(schedule.serviceCall.contractID);
			if (!StringUtils.isEmpty(schedule.serviceCall.contractEndDate)) {
				sb.append(" - ");
				Date endDate = DateUtils.parseDate(DateUtils.dateFormat, schedule.serviceCall.contractEndDate);
				String endDateText = DateUtils.formatDateOnly(endDate);
				sb.append(endDateText);
			}
			return sb.toString();
		}

		return "";
	}

	public static long getMaxLineNum(Scheduling selectedScheduling) {
		long maxLine = 0;
		for (int i = 0; i < selectedScheduling.serviceCall.schedulings.size(); i++) {
			if (selectedScheduling.serviceCall.schedulings.get(i).lineNum > maxLine) {
				maxLine = selectedScheduling.serviceCall.schedulings.get(i).lineNum;
			}
		}
		return maxLine;
	}

	public static Scheduling createFollowUp(Scheduling selectedScheduling) {
		Scheduling followUp = new Scheduling();
		followUp.copyFrom(selectedScheduling);
		followUp.udfs = new ArrayList<>();
		// Clearing id marks the copy as a new record, and lineNum goes one past the highest on the
		// call so it does not collide with existing lines. Check-in and check-out data is not
		// carried over.
		followUp.id = null;
		followUp.lineNum = getMaxLineNum(selectedScheduling) + 1;
		followUp.isClosed = "tNO";
		followUp.checkInDate = "";
		followUp.checkInTime = "";
		followUp.checkInLocation = "";
		followUp.checkInLatitude = "";
		followUp.checkInLongitude = "";
		followUp.checkOutDate = "";
		followUp.checkOutTime = "";

		// starts now and ends 15 minutes later
		Date start = new Date();
		Date end = DateUtils.addToDate(start, Calendar.MINUTE, 15);

		followUp.startDate = DateUtils.dateFormat.format(start);
		followUp.endDate = DateUtils.dateFormat.format(end);

		followUp.startTime = DateUtils.timeSecondsFormat.format(start);
		followUp.endTime = DateUtils.timeSecondsFormat.format(end);

		// default 15Minutes as duration
		followUp.duration = String.format("%s", Double.valueOf(15.0));
		followUp.durationType = "du_Minuts";

		followUp.remark = String.format(ResourceUtil.getStringById(R.string.FOLLOW_UP_REMARKS), selectedScheduling.serviceCall.docNum,
				StringUtils.isEmpty(selectedScheduling.remark) ? "" : selectedScheduling.remark);

		// The original JSON is captured before the follow-up is added to its service call, and the
		// call is re-initialised after the add.
		followUp.init();
		followUp.saveOriginalJson();
		followUp.serviceCall.schedulings.add(followUp);
		followUp.serviceCall.init();
		followUp.getOriginalJson();

		// Created offline, the follow-up is flagged so removeOfflineFollowUp can find it when the
		// call is restored.
		if (!SystemServices.isNetworkAvailable()) {
			followUp.offlineFollowUp = "tYES";
		}
		return followUp;
	}

	public static boolean canCreateFollowUp(Scheduling scheduling) {
		boolean enable = ServiceSettings.isFollowupEnabled()
				&& !scheduling.isClosed()
				&& !scheduling.serviceCall.isOfflineEdited();
		return enable;
	}

	public static boolean isOfflineFollowUp(Scheduling sched) {
		// A null flag counts as not an offline follow-up.
		return sched.offlineFollowUp != null && sched.offlineFollowUp.equals("tYES");
	}

	public static String getAddressText(Scheduling sched) {
		// An empty address shows the NO_LOCATION text instead.
		if (TextUtils.isEmpty(sched.addressDisplay)) {
			String noAddress = ResourceUtil.getStringById(R.string.NO_LOCATION);
			return noAddress;
		}
		return sched.addressDisplay;
	}

	public static String getCheckInText(Scheduling sched) {
		// Date and time are joined with a space to match dateTimeShortFormat before being
		// reformatted to slashDateTimeFormat.
		String checkInText = String.format("%s %s", sched.checkInDate, sched.checkInTime);
		checkInText = DateUtils.reformatDate(checkInText, DateUtils.dateTimeShortFormat, DateUtils.slashDateTimeFormat);
		return checkInText;
	}

	public static String getCheckOutText(Scheduling sched) {
		String checkOutText = String.format("%s %s", sched.checkOutDate, sched.checkOutTime);
		checkOutText = DateUtils.reformatDate(checkOutText, DateUtils.dateTimeShortFormat, DateUtils.slashDateTimeFormat);
		return checkOutText;
	}

}
