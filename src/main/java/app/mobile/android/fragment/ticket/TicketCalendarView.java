/*
 * Draws a month grid of day cells into a given LinearLayout and repaints it on each refresh.
 * refresh stores the month, the day-of-month numbers that get an image and the dates styled as
 * selected, then renderCalendar drops the old week rows and builds six new rows of seven cells,
 * starting from the Sunday on or before the 1st. cellTextStyle and cellImageStyle read those
 * stored sets to pick each cell's style, and a tap on a day number goes to the single
 * OnDayClickListener with a Calendar for that cell. The previous and next buttons, weekday labels
 * and root view are looked up or held separately here, and only get listeners, text or visibility.
 */
package app.mobile.android.fragment.ticket;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.mbo.common.YearMonth;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is to define a calendar view layout
 */
public class TicketCalendarView {

	/**
	 * Month the grid draws. refresh and setCurrentMonth store copies, but getCurrentMonth returns
	 * this object itself, so a caller that steps it changes the month of the next render.
	 */
	private YearMonth currentMonth;
	/**
	 * Day-of-month numbers, such as 5 for the 5th, that get the image; they carry no month, so
	 * cellImageStyle checks isInMonth first to keep days of neighbouring months plain.
	 */
	private SortedSet<Integer> highlightedDays;
	/**
	 * Dates styled as selected; hasMarkedDate matches them to cells by their formatted text.
	 */
	private SortedSet<Date> markedDates;
	private LinearLayout calendarContainer;
	private View rootView;
	private Context context;
	private OnDayClickListener dayClickListener = null;

	// view ids of the day cells are numbered row by row from CALENDAR_CELL_START
	private Integer cellId(final int row, final int column) {

		// Example: row 2, column 3 gives 2*7+3 = 17 past the base, so the 42 cells get distinct
		// consecutive ids 0..41 past CALENDAR_CELL_START.
		return (row * 7) + CALENDAR_CELL_START + column;
	}

	private void removeCalendarRows(final LinearLayout calendarContainer) {

		// Every week row carries the same id, so each pass finds and removes one row until none is
		// left.
		while (calendarContainer.findViewById(R.id.calendearRow) != null) {
			View view = calendarContainer.findViewById(R.id.calendearRow);
			calendarContainer.removeView(view);
		}

	}

	/**
	 * Constructor
	 * 
	 * @param view: root view to set visible or invisible
	 * @param context
	 * @param relativeLayout: where show this calendar
	 */
	public TicketCalendarView(final View view, final Context context, final LinearLayout relativeLayout) {

		currentMonth = YearMonth.fromDate(new Date());
		highlightedDays = new TreeSet<Integer>();
		markedDates = new TreeSet<Date>();

		this.context = context;
		this.calendarContainer = relativeLayout;

		this.rootView = view;

	}

	private void setWeekdayLabels() {

		Calendar cal = Calendar.getInstance();

		// Calendar months count from zero, so 4 is May, and 1 to 7 May 2016 fall Sunday to
		// Saturday; each date thus formats to the weekday name of the label it fills.
		cal.set(2016, 4, 1);
		((TextView) calendarContainer.findViewById(R.id.calendarSunday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 2);
		((TextView) calendarContainer.findViewById(R.id.calendarMonday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 3);
		((TextView) calendarContainer.findViewById(R.id.calendarTuesday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 4);
		((TextView) calendarContainer.findViewById(R.id.calendarWednesday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 5);
		((TextView) calendarContainer.findViewById(R.id.calendarThursday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 6);
		((TextView) calendarContainer.findViewById(R.id.calendarFriday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));

		cal.set(2016, 4, 7);
		((TextView) calendarContainer.findViewById(R.id.calendarSaturday)).setText(DateUtils.weekdayFormat.format(cal.getTime()));
	}

	private int getScreenWidth() {

		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	private void renderCalendar() {

		final int year = currentMonth.getYear();
		final int month = currentMonth.getMonth();

		setWeekdayLabels();
		// The grid starts at the Sunday on or before the 1st, and each cell then moves one day
		// forward.
		Calendar calendar = CalendarHelper.startOfMonthGrid(year, month);

		removeCalendarRows(calendarContainer);

		// rowIndex runs 2 to 7, giving six rows of seven, enough for a 31-day month whose 1st
		// falls on Friday or Saturday.
		for (int rowIndex = MAX_ROW_COUNT; rowIndex < 8; rowIndex++) {
			// calendar table. need a LinearLayout to hold one week row on
			final LinearLayout calendearRow = new LinearLayout(context, null, 0, R.style.calendarRowStyle);
			calendearRow.setId(R.id.calendearRow);
			calendarContainer.addView(calendearRow);

			for (int column = 0; column < 7; column++) {

				// Subtracting 2 makes rows count from 0, which keeps the ids at 0..41 past the
				// base.
				int cellId = cellId(rowIndex - 2, column);

				// day cell
				final LinearLayout dayLayout = new LinearLayout(context, null, 0, cellLayoutStyle(cellId, rowIndex, column, calendar));
				dayLayout.setOrientation(LinearLayout.VERTICAL);

				dayLayout.setId(cellId);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;

				dayLayout.setLayoutParams(params);

				// day number
				final int dayNumber = calendar.get(Calendar.DAY_OF_MONTH);
				int textStyle = cellTextStyle(year, month, calendar);

				TextView dayNumberView = new TextView(context, null, 0, textStyle);
				dayNumberView.setText(Integer.toString(dayNumber));
				dayNumberView.setId(R.id.day);
				// Copy tied to this cell, so the click reports this cell's day after the loop has
				// moved calendar on.
				final Calendar dayDate = (Calendar) calendar.clone();

				dayNumberView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View dayNumberView) {
						if (dayClickListener != null)
							dayClickListener.onDayClick(dayDate, dayNumberView);
					}
				});

				int rowLeftPadding = calendearRow.getPaddingLeft();
				// The row was added to the container above, which gave it layout params; without
				// that addView, getLayoutParams would return null and reading leftMargin would
				// fail.
				int rowLeftMargin = ((ViewGroup.MarginLayoutParams) calendearRow.getLayoutParams()).leftMargin;
				int dayLeftPadding = dayLayout.getPaddingLeft();
				int dayLeftMargin = ((ViewGroup.MarginLayoutParams) dayLayout.getLayoutParams()).leftMargin;

				// day cell text view
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((getScreenWidth() - 2 * rowLeftMargin - 2 * rowLeftPadding) / 7 - 2 * dayLeftMargin - 2 * dayLeftPadding,
						(getScreenWidth() - 2 * rowLeftMargin - 2 * rowLeftPadding) / 7 - 2 * dayLeftMargin - 2 * dayLeftPadding);

				layoutParams.gravity = Gravity.CENTER;
				dayLayout.addView(dayNumberView, layoutParams);

				// show small image view
				int imageStyle = cellImageStyle(year, month, calendar);
				ImageView imageView = new ImageView(context, null, 0, imageStyle);
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imageLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				imageLayoutParams.setMargins(0, 10, 0, 0);
				imageView.setLayoutParams(imageLayoutParams);
				dayLayout.addView(imageView);

				calendearRow.addView(dayLayout);

				// nextDay returns a new Calendar and crosses month and year ends, so 31 January is
				// followed by 1 February.
				calendar = CalendarHelper.nextDay(calendar);
			}

		}
	}

	/**
	 * Calendar Helper
	 */
	static class CalendarHelper {

		static Calendar startOfMonthGrid(final int year, final int month) {
			final Calendar cal = Calendar.getInstance();
			// month arrives 1-based while Calendar months are 0-based, hence the minus one.
			cal.set(year, month - 1, DAY_OF_MONTH_FIRST);

			// step back from the 1st of the month to the Sunday that starts the first grid row
			int firstDayOfWeek;

			switch (cal.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.MONDAY:
					firstDayOfWeek = 1;
					break;
				case Calendar.TUESDAY:
					firstDayOfWeek = 2;
					break;
				case Calendar.WEDNESDAY:
					firstDayOfWeek = 3;
					break;
				case Calendar.THURSDAY:
					firstDayOfWeek = 4;
					break;
				case Calendar.FRIDAY:
					firstDayOfWeek = 5;
					break;
				case Calendar.SATURDAY:
					firstDayOfWeek = 6;
					break;
				case Calendar.SUNDAY:
					firstDayOfWeek = 0;
					break;
				default:
					firstDayOfWeek = 0;
			}

			// Example: if the 1st is a Wednesday the offset is 3, so the grid starts three days
			// earlier on Sunday; a 1st on Sunday needs no shift. Sunday is the first column
			// whatever the locale.
			cal.add(Calendar.DAY_OF_MONTH, firstDayOfWeek * -1);

			return cal;
		}

		static Calendar nextDay(final Calendar currentDay) {
			final Calendar nextDay = (Calendar) currentDay.clone();
			nextDay.add(Calendar.DAY_OF_MONTH, 1);
			return nextDay;
		}

		static boolean isInMonth(final Calendar cal, final int year, final int month) {

			// The +1 turns Calendar's 0-based month into the 1-based month passed in.
			return cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month;
		}

		static boolean isToday(final Calendar cal, final int year, final int month) {
			int yearToday = DateUtils.getMidnightCalendar().get(Calendar.YEAR);
			int monthToday = DateUtils.getMidnightCalendar().get(Calendar.MONTH) + 1;
			int dayToday = DateUtils.getMidnightCalendar().get(Calendar.DATE);
			// Only cal's day is compared with today; both callers check isInMonth first, so cal
			// already lies in the shown year and month.
			return yearToday == year && monthToday == month && cal.get(Calendar.DATE) == dayToday;
		}
	}

	/**
	 * get selected month
	 * 
	 * @return {@link YearMonth}
	 */
	public YearMonth getCurrentMonth() {
		return currentMonth;
	}

	/**
	 * set navigation button listener for previous imagebutton
	 * 
	 * @param listener
	 */
	public void setPreviousClickListener(final android.view.View.OnClickListener listener) {
		// The container must hold a view with id previous, or findViewById returns null and this
		// line fails.
		calendarContainer.findViewById(R.id.previous).setOnClickListener(listener);
	}

	/**
	 * set day click listener
	 * 
	 * @param listener
	 */
	public void setDayClickListener(final OnDayClickListener listener) {
		this.dayClickListener = listener;
	}

	/**
	 * set {@link YearMonth} for this calendar
	 * 
	 * @param currentMonth
	 */
	public void setCurrentMonth(final YearMonth currentMonth) {
		this.currentMonth = currentMonth.copy();
	}

	/**
	 * refresh this calendar
	 * 
	 * @param yearMonth
	 * @param marketDates
	 * @param ticketDates
	 */
	public void refresh(final YearMonth yearMonth, final SortedSet<Date> marketDates, final SortedSet<Integer> ticketDates) {
		// Both sets are cleared before filling, so nothing stays from the last month. marketDates
		// must not be null because addAll reads it; a null ticketDates just leaves no day
		// highlighted.
		this.currentMonth = yearMonth.copy();
		highlightedDays.clear();
		if (ticketDates != null) {
			highlightedDays.addAll(ticketDates);
		}
		markedDates.clear();
		markedDates.addAll(marketDates);
		renderCalendar();
	}

	/**
	 * set calendar view visible
	 * 
	 * @param visible
	 */
	public void setVisible(final boolean visible) {
		// make current calendar view bring to front
		this.rootView.bringToFront();
		// INVISIBLE hides the view but keeps its space in the layout.
		this.rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Define a calendar day click listener
	 */
	public static interface OnDayClickListener {
		public void onDayClick(Calendar cal, View view);
	}

	int cellLayoutStyle(final int cellId, final int rowIndex, final int column, Calendar cal) {

		return R.style.calendarCellLayoutStyle;
	}

	int cellTextStyle(final int year, final int month, Calendar cal) {

		// Order decides: days outside the month first, then today, then a marked date, else the
		// plain style; so today never gets the selected style even when marked.
		return !CalendarHelper.isInMonth(cal, year, month) ? R.style.calendarCellTextViewStyle_day_otherMonth : (CalendarHelper.isToday(cal, year, month) ? R.style.calendarCellTextViewStyle_currentDay
				: (hasMarkedDate(cal) ? R.style.calendarCellTextViewStyle_Selected : R.style.calendarCellTextViewStyle_day_nodata));
	}

	boolean isHighlighted(Calendar cal) {

		int day = cal.get(Calendar.DAY_OF_MONTH);

		if (this.highlightedDays.contains(day)) {

			return true;
		}

		return false;
	}

	int cellImageStyle(final int year, final int month, Calendar cal) {
		int stype = R.style.calendarCellImageViewStyleBlack;

		// The image stays hidden unless the day is in the shown month and its number is in
		// highlightedDays; a highlighted today gets its own style.
		if (!CalendarHelper.isInMonth(cal, year, month) || !isHighlighted(cal)) {

			stype = R.style.calendarCellImageViewStyleHidden;
		}
		else {
			if (CalendarHelper.isToday(cal, year, month))
				stype = R.style.calendarCellImageViewStyleToday;
			else if (hasMarkedDate(cal))
				;
		}
		return stype;
	}

	private static final int DAY_OF_MONTH_FIRST = 1;

	/**
	 * Serves as the first row index of the render loop, whose bound of 8 then yields six rows.
	 */
	private static final int MAX_ROW_COUNT = 2;

	private static final int CALENDAR_CELL_START = 0x07FFF000;

	/**
	 * set the next button click listener
	 * 
	 * @param listener
	 */
	public void setNextClickListener(View.OnClickListener listener) {
		calendarContainer.findViewById(R.id.next).setOnClickListener(listener);
	}

	boolean hasMarkedDate(Calendar selectedCal) {

		// Both sides go through the same DateUtils.dateFormat and the text is compared, so two
		// dates match whenever their formatted strings do, whatever fields that format leaves out;
		// the scan walks all of markedDates.
		String selectedDate = DateUtils.dateFormat.format(selectedCal.getTime());

		for (Date markedDate : markedDates) {

			if (StringUtils.equalsAsString(selectedDate, DateUtils.dateFormat.format(markedDate))) {
				return true;
			}

		}

		return false;
	}

}
