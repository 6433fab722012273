package com.ixranix.horoscopepro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A span of dates, "dd/MM/yyyy", both ends included, with the sign and description it stands for.
 */
public class DateRange {
	public final String sign;
	public final String description;
	private final Date from;
	private final Date to;

	public DateRange(String from, String to, String sign, String description) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try {
			this.from = format.parse(from);
			this.to = format.parse(to);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		this.sign = sign;
		this.description = description;
	}

	public boolean isInRange(Date date) {
		return !date.before(from) && !date.after(to);
	}
}
