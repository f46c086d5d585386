package app.mobile.android.fragment.ticket;

import android.view.View;

import b1.mobile.mbo.common.YearMonth;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListForCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Fills a {@link TicketCalendarView} with the days that have tickets and moves it between months.
 */
public class TicketCalendarController {

	public TicketCalendarController() {
		super();

	}

	/**
	 * the last day clicked in the calendar
	 */
	public Date selectedDate = null;

	private TicketCalendarView calendarView = null;

	/**
	 * counts ticket loads, so only the callback of the latest one is applied
	 */
	private int ticketRequest = 0;

	private TicketCalendarView.OnDayClickListener dayClickListener = null;

	/**
	 * show the current month at once, then again with the days that have tickets once they are loaded
	 */
	private void refreshTickets() {
		if (calendarView == null) {
			return;
		}

		final YearMonth year_month = calendarView.getCurrentMonth();

		// The fetch uses whichever technician is set at the time of the call.
		TicketListForCalendar.getInstance().technician = ServiceBasicData.getInstance().technicianID;

		SortedSet<Date> selectedDays = new TreeSet<Date>();
		selectedDays.add(new Date());

		// The calendar's root view is shown while tickets load and hidden once the callback has
		// run.
		calendarView.setVisible(true);

		// The first render marks only today and draws no ticket icons, so the grid appears before
		// the data arrives.
		calendarView.refresh(year_month, selectedDays, null);

		final int request = ++ticketRequest;

		TicketListForCalendar.getInstance().getDayListWithTickets(year_month, new TicketListForCalendar.PrefetchCallback() {

			@Override
			public void onDataLoaded(HashMap<Integer, SortedSet<Integer>> ticketDays) {

				// A newer load was asked for meanwhile, and TicketListForCalendar dropped it because
				// this one was still running (one get at a time), so the month shown is loaded now.
				if (request != ticketRequest) {
					refreshTickets();
					return;
				}

				SortedSet<Date> selectedDays = new TreeSet<Date>();

				// Marks the last clicked day, or today if none was clicked.
				selectedDays.add(selectedDate == null ? new Date() : selectedDate);

				if (ticketDays != null && ticketDays.keySet() != null) {

					for (Integer date : ticketDays.keySet()) {

						// Keys are year-months written as yyyymm numbers. Only the entry for the
						// month shown when the request started is drawn; without such an entry,
						// the first render stays.
						if (YearMonth.fromYyyymm(date).isSamePeriod(year_month)) {

							calendarView.refresh(year_month, selectedDays, ticketDays.get(date));
						}
					}
				}

				calendarView.setVisible(false);

			}
		});
	}

	/**
	 * @return the month shown in the calendar
	 */
	public YearMonth getCurrentMonth() {
		// Requires setCalendarView to have been given a view.
		return calendarView.getCurrentMonth();
	}

	/**
	 * @param listener listener of the previous button
	 */
	public void setPreviousClickListener(android.view.View.OnClickListener listener) {
		if (calendarView != null) {
			calendarView.setPreviousClickListener(listener);
		}

	}

	/**
	 * @param listener
	 */
	public void setDayClickListener(TicketCalendarView.OnDayClickListener listener) {
		this.dayClickListener = listener;
	}

	/**
	 * @param calendarView
	 */
	public void setCalendarView(TicketCalendarView calendarView) {
		// Removes the listener from the view being replaced, so that view no longer reports to
		// this controller.
		if (this.calendarView != null) {
			this.calendarView.setDayClickListener(null);
		}

		this.calendarView = calendarView;

		if (this.calendarView != null) {
			this.calendarView.setDayClickListener(new TicketCalendarView.OnDayClickListener() {

				@Override
				public void onDayClick(final Calendar date, final View view) {

					// Stored before delegating, so the next reload marks this day.
					selectedDate = date.getTime();

					// delegate calendar day click
					dayClickListener.onDayClick(date, view);
				}
			});
		}
	}

	/**
	 * @param month
	 */
	public void setMonth(YearMonth month) {
		if (calendarView == null)
			return;
		calendarView.setCurrentMonth(month);
		refreshTickets();

	}

	public void nextMonth() {

		if (calendarView == null)
			return;
		YearMonth preMonth = calendarView.getCurrentMonth();
		preMonth.previousMonth();
		refreshTickets();
	}

	/**
	 * @param listener listener of the next button
	 */
	public void setNextClickListener(View.OnClickListener listener) {
		if (calendarView != null) {
			calendarView.setNextClickListener(listener);
		}

	}

	public void previousMonth() {
		if (calendarView == null)
			return;

		YearMonth preMonth = calendarView.getCurrentMonth();
		preMonth.nextMonth();
		refreshTickets();
	}

}
