/*
 * Mutable year and 1-based month pair that converts to and from an integer key of the form year *
 * 100 + month. nextMonth and previousMonth change the object in place and roll the year over, so
 * use copy() before stepping a shared value.
 */
package b1.mobile.mbo.common;

import app.mobile.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class YearMonth {
	private int year;
	private int month;

	public YearMonth(int year, int month) {
		this.year = year;
		this.month = month;
	}

	/**
	 * Splits the key with integer division and remainder; for example, 12305 gives year 123 and
	 * month 5.
	 */
	public static YearMonth fromYyyymm(int yyyymm) {
		return new YearMonth(yyyymm / 100, yyyymm % 100);
	}

	/**
	 * Adds 1 to DateUtils.getMonth, which matches the 1-based months that toFirstDate turns back
	 * with month - 1 for Calendar.
	 */
	public static YearMonth fromDate(Date date) {
		return new YearMonth(DateUtils.getYear(date), DateUtils.getMonth(date) + 1);
	}

	public static Integer keyFromDate(Date date) {
		return fromDate(date).toKey();
	}

	public int getYear() {
		return this.year;
	}

	public int getMonth() {
		return this.month;
	}

	public YearMonth copy() {
		return new YearMonth(this.getYear(), this.getMonth());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public int toKey() {
		return this.year * 100 + this.month;
	}

	/**
	 * From month 12 it wraps to month 1 of the next year; for example, key 12312 becomes 12401.
	 */
	public void nextMonth() {
		this.month = this.month + 1;
		if (this.month > 12) {
			this.month = 1;
			this.year = this.year + 1;
		}
	}

	/**
	 * From month 1 it wraps to month 12 of the previous year; for example, key 12401 becomes
	 * 12312.
	 */
	public void previousMonth() {
		this.month = this.month - 1;
		if (this.month <= 0) {
			this.month = 12;
			this.year = this.year - 1;
		}
	}

	/**
	 * @param other
	 * @return return if this month key equals the month key of other object.
	 */
	public boolean isSamePeriod(YearMonth other) {
		if (other == null) {
			return false;
		}
		return year == other.getYear() && month == other.getMonth();
	}

	/**
	 * Calendar months are 0-based, hence month - 1. Hour, minute and second stay those of the
	 * current moment.
	 */
	public Date toFirstDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		return cal.getTime();
	}
}
