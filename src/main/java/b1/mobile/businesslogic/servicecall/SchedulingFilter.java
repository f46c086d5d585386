/*
 * Lists the ids of cached tickets and keeps the schedulings that fall on a given day. filterByDate
 * applies isOnDate, which is isWithinDays with a one-day range measured by DateUtils.daysBetween
 * from the scheduling's start and end dates.
 */
package b1.mobile.businesslogic.servicecall;

import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListCache;
import app.mobile.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulingFilter {

	public static ArrayList<String> getServiceCallIds() {
		ArrayList<String> serviceCallIds = new ArrayList<String>();
		TicketList servicecalls = TicketListCache.getInstance().getTicketList();
		for (ServiceCall serviceCall: servicecalls) {
			serviceCallIds.add(serviceCall.serviceCallID.toString());
		}
        return serviceCallIds;
	}

	public static ArrayList<Scheduling> filterByDate(List<Scheduling> schedulings, Date date) {
		ArrayList<Scheduling> result = new ArrayList<Scheduling>();
		for(Scheduling schedule : schedulings) {
			if(isOnDate(schedule, date)){
				result.add(schedule);
			}
		}
		return result;
	}
	
	public static boolean isOnDate(Scheduling schedule, Date date) {
		return isWithinDays(schedule, date, 1);
	}

	// true if the scheduling starts, ends or spans the given day range
	public static boolean isWithinDays(Scheduling schedule, Date date, long dayCount) {
		Boolean result = false;
		// A scheduling missing either date is never filtered out.
		if (schedule.dtStartDate == null || schedule.dtEndDate == null)
			return true;

		int startDays = DateUtils.daysBetween(schedule.dtStartDate, date);

		// Accepted when the start offset lies in [0, dayCount), when the end offset does, or when
		// the start offset is negative while the end offset is dayCount or more; with dayCount 1
		// the first two cases need an offset of exactly 0.
		if (startDays >= 0 && startDays < dayCount) {
			result = true;
		} else {
			int endDays = DateUtils.daysBetween(schedule.dtEndDate, date);
			if (endDays >= 0 && endDays < dayCount || startDays < 0 && endDays >= dayCount) {
				result = true;
			}
		}
		return result;
	}
}
