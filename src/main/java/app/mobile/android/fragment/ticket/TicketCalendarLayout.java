package app.mobile.android.fragment.ticket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.util.Date;

/**
 * This class is to render the calendar layout
 */
public class TicketCalendarLayout {

	private Activity activity;

	View indicatorView;

	/**
	 * set the month title if it is visible
	 * 
	 */
	public static void updateMonthTitle(Activity activity, Date selectedDate) {
		// A null date falls back to now. The title is left unchanged when it is missing or not
		// visible.
		TextView monthTiTle = (TextView) activity.findViewById(R.id.month_year);

		// set selected month
		Date date = selectedDate == null ? new Date() : selectedDate;

		if ((monthTiTle != null && monthTiTle.getVisibility() == View.VISIBLE)) {
			monthTiTle.setText(DateUtils.monthYearFormat.format(date));
		}
	}

	/**
	 * @return the activity
	 */
	private Activity getActivity() {
		return activity;
	}

	/**
	 * make calendar view visible
	 * @param listener called after a click has closed the calendar
	 * @return layout
	 */
	public LinearLayout addCalendarView(final View.OnClickListener listener) {
		// Without an activity, nothing is inflated and null is returned.
		if(getActivity() == null)
		{
			return null;
		}
		// Bring up the agenda view calendar picker
		final LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflated without a parent, so the size comes from the MATCH_PARENT values given to
		// addView.
		final View myCalendarLayout = inflater.inflate(R.layout.ticket_calendar_layout, null);
		final FrameLayout parent = (FrameLayout) getActivity().findViewById(R.id.calendarlayout);
		parent.addView(myCalendarLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		myCalendarLayout.bringToFront();

		// A click on the calendar's background closes it and then notifies listener. The check
		// keeps a second click from removing it again.
		myCalendarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				if (isCalendarShown()) {
					removeCalendarView();
					if (listener != null) {
						listener.onClick(view);
					}
				}

			}
		});

		// Added after the calendar, so the indicator is drawn above it.
		indicatorView = (indicatorView = getActivity().getLayoutInflater().inflate(R.layout.indicator, null));
		parent.addView(indicatorView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		return (LinearLayout) myCalendarLayout;
	}

	/**
	 * @param activity the activity to set
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * bind the calendar with controller
	 * @param controller
	 * @param calendarView calendar view
	 */
	public void bindCalendar(final TicketCalendarController controller, LinearLayout calendarView) {
		// indicatorView becomes the calendar's root view, which is shown while tickets load.
		// addCalendarView must run first so that it is not null.
		controller.setCalendarView(new TicketCalendarView(indicatorView, getActivity(), calendarView));

		controller.setPreviousClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				controller.nextMonth();
				// The title shows the first day of whatever month the controller now holds.
				setMonthTitle(controller.getCurrentMonth().toFirstDate());
			}
		});

		controller.setNextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				controller.previousMonth();
				setMonthTitle(controller.getCurrentMonth().toFirstDate());
			}
		});
	}

	/**
	 * show the given month in the title if it is visible
	 * 
	 * @param currentMonth
	 */
	public void setMonthTitle(Date currentMonth) {
		TextView monthTiTle = (TextView) getActivity().findViewById(R.id.month_year);

		// set selected month
		Date date = currentMonth == null ? new Date() : currentMonth;

		if (monthTiTle != null && monthTiTle.getVisibility() == View.VISIBLE) {
			monthTiTle.setText(DateUtils.monthYearFormat.format(date));
		}
	}

	/**
	 * check calender view shown or not
	 * @return
	 */
	public boolean isCalendarShown() {

		// True while a view with id myCalendarLayout is attached to the activity's hierarchy.
		return getActivity() != null && getActivity().findViewById(R.id.myCalendarLayout) != null;
	}

	/**
	 * remove the whole calendar view
	 */
	public void removeCalendarView() {

		// Removes both the calendar layout and the indicator that addCalendarView added.
		View myLayout = getActivity().findViewById(R.id.myCalendarLayout);
		if (myLayout != null) {
			((ViewGroup) myLayout.getParent()).removeView(myLayout);
		}

		// remove calendar's root view
		if (indicatorView != null) {
			((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
		}
	}


}
