package com.ixranix.horoscopepro;

import java.util.Calendar;
import java.util.Date;

/**
 * A span of days of any year, "dd/MM", both ends included, with the sign it stands for.
 */
public class DateStringRange {
	public final String sign;
	private final int from;
	private final int to;

	public DateStringRange(String from, String to, String sign) {
		this.from = dayOfYear(from);
		this.to = dayOfYear(to);
		this.sign = sign;
	}

	/** "dd/MM" as month * 100 + day, so that the order of the numbers is that of the days. */
	private static int dayOfYear(String dayMonth) {
		String[] parts = dayMonth.split("/");
		return Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[0]);
	}

	public boolean isInRange(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		return day >= from && day <= to;
	}
}
