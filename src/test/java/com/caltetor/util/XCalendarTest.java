/*
 * Tests XCalendar's formatting, date arithmetic and working-hour counts against fixed dates. Each
 * test runs with the default time zone set to Asia/Shanghai and restores the previous zone
 * afterwards. The at and day helpers parse and print "yyyy-MM-dd HH:mm:ss" text through
 * CommonUtil.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XCalendarTest {
	private TimeZone itz_Default;

	@Before
	public void setTimeZone() {
		itz_Default = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(itz_Default);
	}

	private static Date at(String as_DateTime) {
		return CommonUtil.parseDateTime(as_DateTime);
	}

	private static String day(Date ad_Date) {
		return CommonUtil.formatDate(ad_Date, "yyyy-MM-dd HH:mm:ss");
	}

	@Test
	public void fieldsOfAFixedDate() {
		XCalendar lxcal_C = new XCalendar();
		lxcal_C.setDate(at("2024-02-29 09:05:03"));

		// 2024 is a leap year, so 29 February is a valid date, and it falls on a Thursday.
		assertEquals("2024-02-29", lxcal_C.getDate());
		assertEquals("2024年2月29日", lxcal_C.getDateC());
		assertEquals("2/29/2024", lxcal_C.getDateE());
		assertEquals("09:05:03", lxcal_C.getTime());
		assertEquals("星期四", lxcal_C.getDayOfWeekC());
		assertEquals("Thursday", lxcal_C.getDayOfWeekE());
		assertEquals("2月", lxcal_C.getMonthC());
		assertEquals("February", lxcal_C.getMonthE());
		// setDate(null) is rejected with -1.
		assertEquals(-1, lxcal_C.setDate(null));
	}

	@Test
	public void differences() {
		// A partial day counts as a whole one: 28 Feb 00:00 to 1 Mar 01:00 is 2 days and 1 hour,
		// giving 3. A backward span of 25 hours gives -1, and a null date gives -1 as well.
		assertEquals(3, XCalendar.getDaysAfter(at("2024-02-28 00:00:00"), at("2024-03-01 01:00:00")));
		assertEquals(-1, XCalendar.getDaysAfter(at("2024-02-29 01:00:00"), at("2024-02-28 00:00:00")));
		// 1 hour 30 minutes is 5400 seconds, or 1.5 hours.
		assertEquals(5400, XCalendar.getSecondsAfter(at("2024-02-28 00:00:00"), at("2024-02-28 01:30:00")));
		assertEquals(1.5, XCalendar.getHoursAfter(at("2024-02-28 00:00:00"), at("2024-02-28 01:30:00")), 0);
		assertEquals(-1, XCalendar.getDaysAfter(null, new Date()));
	}

	@Test
	public void relativeDates() {
		// Adding 2 days to 28 Feb crosses the leap day into 1 March, and the time of day is kept.
		assertEquals("2024-03-01 09:00:00", day(XCalendar.relativeDate(at("2024-02-28 09:00:00"), 2)));
		assertEquals("2023-12-31 09:00:00", day(XCalendar.relativeDate(at("2024-01-01 09:00:00"), -1)));
		assertEquals("2024-03-01 00:00:30", day(XCalendar.relativeTime(at("2024-02-29 23:59:30"), 60)));
	}

	@Test
	public void monthAndWeekBounds() {
		// Month bounds fall at midnight, and the last day of February 2024 is the 29th.
		assertEquals("2024-02-01 00:00:00", day(XCalendar.getMonthFirstDate(at("2024-02-15 10:00:00"))));
		assertEquals("2024-02-29 00:00:00", day(XCalendar.getMonthLastDate(at("2024-02-15 10:00:00"))));
		assertEquals("2023-12-31 00:00:00", day(XCalendar.getMonthLastDate(at("2023-12-05 10:00:00"))));
		// Weeks run from Sunday to Saturday and keep the time: Thursday 29 Feb gives Sunday 25 Feb
		// and Saturday 2 Mar, and a Saturday is its own week end.
		assertEquals("2024-02-25 09:00:00", day(XCalendar.getWeekFirstDate(at("2024-02-29 09:00:00"))));
		assertEquals("2024-03-02 09:00:00", day(XCalendar.getWeekLastDate(at("2024-02-29 09:00:00"))));
		assertEquals("2024-03-02 09:00:00", day(XCalendar.getWeekLastDate(at("2024-03-02 09:00:00"))));
	}

	@Test
	public void hoursWithoutWeekend() {
		XCalendar lxcal_C = new XCalendar();

		// Friday 10:00 to Monday 10:00
		assertEquals(24, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-01 10:00:00"), at("2024-03-04 10:00:00")));
		// From Friday 14:00, 10 hours of Friday count before the weekend, plus 10 hours of Monday,
		// giving 20.
		assertEquals(20, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-01 14:00:00"), at("2024-03-04 10:00:00")));
		// spans that are not whole days, and ends on a weekend
		assertEquals(8, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-04 09:00:00"), at("2024-03-04 17:00:00")));
		// Friday 09:00 to Monday 14:00 counts 15 hours of Friday plus 14 hours of Monday, giving
		// 29.
		assertEquals(29, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-01 09:00:00"), at("2024-03-04 14:00:00")));
		// Ending on Saturday 15:00 counts only Friday from 09:00 to midnight, which is 15 hours.
		assertEquals(15, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-01 09:00:00"), at("2024-03-02 15:00:00")));
		// Starting on Saturday counts only Monday up to 10:00.
		assertEquals(10, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-02 15:00:00"), at("2024-03-04 10:00:00")));
		assertEquals(0, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-02 10:00:00"), at("2024-03-03 12:00:00")));
		// On weekdays the count is the plain elapsed time, here 23 hours.
		assertEquals(23, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-04 10:00:00"), at("2024-03-05 09:00:00")));
		// A whole week from Friday to Friday drops both weekend days: 168 − 48 = 120.
		assertEquals(120, lxcal_C.getHoursAfterWithoutWeekend(at("2024-03-01 09:00:00"), at("2024-03-08 09:00:00")));
	}

	@Test
	public void usTimeZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		// The result follows the default time zone; a zone outside the US gives "Unknown to Man".
		assertEquals("Pacific", new XCalendar().getUSTimeZone());

		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("Unknown to Man", new XCalendar().getUSTimeZone());
	}
}
