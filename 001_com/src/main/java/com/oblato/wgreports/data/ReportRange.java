package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The report range is defined in two parts: predefined range and customized range.
 *
 */
public class ReportRange {

	/**
	 * Predefined range codes. Code 0 means no predefined range, so the dates come from setDate.
	 */
	public static final int ONE_HOUR = 1;
	public static final int ONE_DAY = 2;
	public static final int ONE_WEEK = 3;
	public static final int ONE_MONTH = 4;
	public static final int ONE_YEAR = 5;
	
	private static Logger logger = Logger.getLogger(ReportRange.class);	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private int index = 0;
	private String label = null;
	private Date fromDate = null;
	private Date toDate = null;
	public boolean isPredefined = false;

	/**
	 * Create a report range with a predefined label.
	 * @param name
	 */
	public ReportRange(String name) {
		setRangeLabel(name);
	}

	/**
	 * Create an empty request range for unknown user specified request range.
	 */
	public ReportRange() {
		index = 0; // empty range
	}
	
	/**
	 * Unknown codes fall back to 0 with a null label, so such a range depends on its dates.
	 */
	public ReportRange(int idx) {
		index = idx;
		
		switch (index) {
		case ONE_HOUR:
			label = ReportManager.ids.getString("time.hour");
			break;
		case ONE_DAY:
			label = ReportManager.ids.getString("time.day");
			break;
		case ONE_WEEK:
			label = ReportManager.ids.getString("time.week");
			break;
		case ONE_MONTH:
			label = ReportManager.ids.getString("time.month");
			break;
		case ONE_YEAR:
			label = ReportManager.ids.getString("time.year");
			break;
		default:
			index = 0; // not a predefined range
			break;
		}
	}

	/**
	 * Set a label of the report range.
	 * @param name
	 */
	public void setRangeLabel(String name) {
		label = name == null ? "" : name;
	}

	/**
	 * Get the date range label.
	 * @return
	 */
	public String getRangeLabel() {
		// The computed text is stored in label, so once built it is returned unchanged even if the
		// dates change later. Same-day ranges show the date, start time, "--" and end time;
		// otherwise both dates are shown.
		if (label != null && !label.isEmpty()) {
			return label;
		} else if (fromDate != null && toDate != null) {
			DateFormat d = DateFormat.getDateInstance(DateFormat.MEDIUM);
			DateFormat t = DateFormat.getTimeInstance(DateFormat.SHORT);
			
			String fd = d.format(fromDate); 
			String ft = t.format(fromDate);
			String td = d.format(toDate);
			String tt = t.format(toDate);
			if (fd.equals(td)) { // same day 
				label = fd + " " + ft + " -- " + tt;
			} else { // not a same day
				label = fd + " " + ft + " -- " + td + " " + tt;
			}
	
			return label;
		} else {
			logger.debug("Range is not defined.");
			return "";
		}
	}

	/**
	 * Get the string representation of the range.
	 */
	public String toString() {
		return getRangeLabel();
	}

	/**
	 * Set date for the report date range. It must be in the format, yyyy-MM-dd. 
	 * For example, 2005-01-01 for the first day of 2005.
	 * @param d
	 * @param from
	 */
	public void setDate(String d, boolean from) {
		// The string parses to midnight local time. A parse error is logged at debug level and
		// leaves the earlier date in place.
		if (d == null || d.isEmpty()) return;
		
		try {
			if (from) {
				fromDate = DATE_FORMAT.parse(d);
			} else {
				toDate = DATE_FORMAT.parse(d);
			}
			
		} catch (Exception ex) {
			logger.debug(ex.getLocalizedMessage(), ex);
		}
	}
	
	/**
	 * Set date object for the range.
	 * @param date
	 * @param from if it is a 'from' date; otherwise, 'to' date.
	 */
	public void setDate(Date date, boolean from) {
		if (date == null) return;
		
		if (from) {
			fromDate = date;
		} else {
			toDate = date;
		}
	}

	/**
	 * Get the first date (the earlier date) of the range.
	 * @return the from date. It can be null if not defined.
	 */
	public Date getFromDate() {
		// For predefined ranges both dates are recomputed on every call, ending now.
		if (index > 0) { // predefined
			switch (index) {
			case ONE_HOUR:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 3600000L);
				break;
			case ONE_DAY:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 24 * 3600000L);
				break;
			case ONE_WEEK:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 7 * 24 * 3600000L);
				break;
			case ONE_MONTH:
				toDate = new Date();
				// The L forces long arithmetic, since 30 days is 2,592,000,000 ms, above the int
				// maximum of 2,147,483,647. A month is a fixed 30 days and a year a fixed 365.
				fromDate = new Date(toDate.getTime() - 30 * 24 * 3600000L);
				break;
			case ONE_YEAR:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 365 * 24 * 3600000L);
				break;
			}
		}
	
		return fromDate;
	}

	/**
	 * Get the second date (the later date) of the range.
	 * @return
	 */
	public Date getToDate() {
		// Dates are computed here only while toDate is null. Repeated calls return the same end
		// time until getFromDate resets it.
		if (index > 0 && toDate == null) { // predefined
			switch (index) {
			case ONE_HOUR:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 3600000L);
				break;
			case ONE_DAY:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 24 * 3600000L);
				break;
			case ONE_WEEK:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 7 * 24 * 3600000L);
				break;
			case ONE_MONTH:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 30 * 24 * 3600000L);
				break;
			case ONE_YEAR:
				toDate = new Date();
				fromDate = new Date(toDate.getTime() - 365 * 24 * 3600000L);
				break;
			}
		}
		
		return toDate;
	}
}
