/*
 * Base of one parsed log message: subclasses supply the icon, the column texts and the full text,
 * and parseRawLog fills the fields that every message has. Values are pulled from the raw text by
 * regular expressions, either from name="value" attributes or from "name: value" text.
 * getOptionalFields joins the values that are present into the details string.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * One log message of the appliance. A raw message holds its fields as name="value" pairs, e.g.
 * {@code <TrafficMatch time="2024-01-05 10:00:00" disp="Allow" src_ip="10.0.1.2" repeat="3"/>}.
 */
public abstract class LogEntry {
	public enum LogType { TRAFFIC, ALARM, EVENT, DEBUG, STATS }

	public LogType type;
	public String timestamp;
	public String priority;
	/**
	 * How many more times the same message came; 0 for a single one.
	 */
	public int repeat;
	/**
	 * The optional fields present in the message, as "name=value, ..." text.
	 */
	protected String details;

	public abstract ImageIcon getIcon();

	/**
	 * The text of a table column.
	 */
	public abstract String get(int fieldId);

	public abstract String getFullMessage();

	/**
	 * Reads the fields every message has: its time and repeat count.
	 */
	public void parseRawLog(String rawLE) {
		timestamp = getLogField("time", rawLE);
		String r = getLogField("repeat", rawLE);
		// Only an all-digit value counts: repeat="3" gives 3, while a missing field ("") or "-1"
		// gives 0; a digit string too large for an int still throws NumberFormatException.
		repeat = r.matches("\\d+") ? Integer.parseInt(r) : 0;
	}

	/**
	 * The value of name="value" in the message, or "" when it is not there.
	 */
	protected String getLogField(String name, String rawLE) {
		// The name must begin the text or follow whitespace or '<', so a lookup of "ip" does not
		// match inside src_ip="…"; the value ends at the next double quote.
		Matcher m = Pattern.compile("(^|[\\s<])" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(rawLE);
		return m.find() ? m.group(2) : "";
	}

	/**
	 * The value of "name: value" in the message text, or "" when it is not there.
	 */
	protected String getLogFieldByColon(String name, String rawLE) {
		// Spaces after the colon are skipped, and the value ends at a comma, semicolon, ')', quote
		// or whitespace, so "reason: timeout, ..." gives "timeout".
		Matcher m = Pattern.compile(Pattern.quote(name) + ":\\s*([^,;)\"\\s]+)").matcher(rawLE);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * The given fields that the message has, as "name=value, ...".
	 */
	protected String getOptionalFields(String[] names, String rawLE) {
		StringBuilder b = new StringBuilder();
		for (String n : names) {
			String v = getLogField(n, rawLE);
			if (!v.isEmpty())
				b.append(b.length() == 0 ? "" : ", ").append(n).append('=').append(v);
		}
		return b.toString();
	}
}
