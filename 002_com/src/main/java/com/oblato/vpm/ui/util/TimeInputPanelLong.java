package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TimeInputPanelLong extends JPanel {

	// Logging
	static Logger logger = Logger.getLogger(TimeInputPanelLong.class);

	// Localization: Use own resource file
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
    static ResourceBundle res = null;
    // These localized strings will be set by the static initializer below.
	public static String SECONDS = "seconds";
	public static String MINUTES = "minutes";
	public static String HOURS = "hours";
	public static String DAYS = "days";
	public static String WEEKS = "weeks";
	public static String MONTHS = "months";
	public static String YEARS = "years";
	private static String yearsMsg = "{0} years (364 days)";
	private static String monthsMsg = "{0} months (28 days)";
	static {
		try {
			// Defaults go in first, so if loading the bundle throws, the English labels remain.
			// Only keys the bundle returns non-null replace them.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {
		SECONDS = "seconds";
		MINUTES = "minutes";
		HOURS = "hours";
		DAYS = "days";
		WEEKS = "weeks";
		MONTHS = "months";
		YEARS = "years";
		yearsMsg = "{0} years (364 days)";
		monthsMsg = "{0} months (28 days)";
	}

	private static void initLocalization() {
		String s = null;
		try {
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.seconds");
			if (s != null) SECONDS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.minutes");
			if (s != null) MINUTES = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.hours");
			if (s != null) HOURS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.days");
			if (s != null) DAYS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.weeks");
			if (s != null) WEEKS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.months");
			if (s != null) MONTHS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.label.years");
			if (s != null) YEARS = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.years.msg");
			if (s != null) yearsMsg = s;
			s = LocalizeUtils.getResStr(res, "TimeInputPanel.months.msg");
			if (s != null) monthsMsg = s;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	//***************************************
	// Range used when no range is set for the current unit.
	private RangeRecord UNLIMITED_RANGE = new RangeRecord();
	// Table: key = unit ; value = RangeRecord
	private Hashtable rangeTable = new Hashtable();
	private class RangeRecord
	{
		public long defaultValue = 0; // default is 0
		public long minValue = Long.MIN_VALUE; // default is unlimited
		public long maxValue = Long.MAX_VALUE; // default is unlimited
		public long increment = 1;  // default is 1

		public RangeRecord(){}

		public RangeRecord(long def, long min, long max, long increm)
		{
			defaultValue = def;
			minValue = min;
			maxValue = max;
			// An increment of 0 or less becomes 1. Min and max are stored unchecked.
			increment = Math.max(1, increm); // increment is at least 1
		}
	};

	//***************************************
    private JLabel label;
    private LongSpinner timeField;
    private JComboBox unitField;
	private String[] units = null;

	public TimeInputPanelLong(String labelText, String[] unit) {
		this.units = unit;
		label = new JLabel(labelText);
        timeField = new LongSpinner();
        unitField = new JComboBox(units);
		unitField.setEditable(false);
		// Fires for both the deselect and the select event. Each call reads the current selection,
		// so the second run repeats the same result.
		unitField.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			setRange();
		}
		});

	}//end ctor

	/**
	 * Unlike setEnabled, this leaves the label as it is.
	 */
	public void setGUIEnabled(boolean enabled) {
		timeField.setEnabled(enabled);
		unitField.setEnabled(enabled);
	}

	public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
		timeField.setEnabled(enabled);
		unitField.setEnabled(enabled);
	}//end setEnabled

	/**
	 * Reports the time field only; the label state is not consulted.
	 */
	public boolean isEnabled() {
		return timeField.isEnabled();
	}//end isEnabled

	public JComponent getLabel() {
		return label;
	}//end getLabel

	public JComponent getTimeField() {
		return timeField;
	}//end getTimeField

	public JComponent getUnitField() {
		return unitField;
	}//end getUnitField

	public void setUnits(String []newUnits) {
		this.units = newUnits;
		unitField.setModel(new DefaultComboBoxModel(newUnits));
		// Only a unit with a range record is reapplied; setRange cannot apply the unlimited range.
		Object curUnit = unitField.getSelectedItem();
		if (curUnit != null && rangeTable.containsKey(curUnit))
			setRange();
	}//end setUnits

	public void setTime(long time, String unit) {
		// The unit goes first because the selection listener rewrites the field with the old value
		// clamped to the new range. Setting the value afterwards keeps it from being overwritten.
		unitField.setSelectedItem(unit);
		setTime(time);
	}//end setTime

	public void setTime(long time) {
		timeField.setValue(new Long(time));
	}

	/**
	 * Same as setTime(long time, String unit) but use the largest unit available.
	 */
	public void setTimeInLargestUnit(long time, String unit) {
		// Non-positive values are kept in the given unit.
		if (time <= 0) {
			setTime(time, unit);
			return;
		}

		// check if it can be represented in a larger unit
		String earliestUnit =  unit;
		long t2 = time;
		// Picks the unit giving the smallest exact whole count. Example: 7200 seconds offers 120
		// minutes and 2 hours, so 2 hours wins; 90 seconds stays in seconds. Only negative rates,
		// meaning larger units, are considered, so a zero rate never reaches the modulo.
		// Candidates come from the current unit array, as last set by the constructor or setUnits.
		for(int i=0;i<units.length;i++) {
			long rate = exchangeRate(units[i], unit);
			if(rate < 0) {
				rate *= -1;
				if((time % rate) == 0) {
					long tempTime  = time/rate;
					if(tempTime < t2) {
						t2 = tempTime;
						earliestUnit = units[i];
					}
				}
			}
		}

		setTime(t2, earliestUnit);
	}//end setTimeInLargestUnit

	public String validateTime() {
        return timeField.containValidValue();
	}//end validateTime

	public long getTime() {
        return timeField.getLegalValue();
	}//end getTime

	public long getTimeInSecond() {
		return getTimeByUnit(SECONDS);
	}//end getTimeInSecond

	public long getTimeInMinute() {
		return getTimeByUnit(MINUTES);
	}//end getTimeInMinute

	public long getTimeInHour() {
		return getTimeByUnit(HOURS);
	}//end getTimeInHour

	public long getTimeInDay() {
		return getTimeByUnit(DAYS);
	}//end getTimeInDay

	public long getTimeInMonth() {
		return getTimeByUnit(MONTHS);
	}//end getTimeInMonth

	public long getTimeInYear() {
		return getTimeByUnit(YEARS);
	}//end getTimeInYear

	//***********************************************
	// Range methods
	//***********************************************
	public void clearRange()
	{
		rangeTable.clear();
		setRange();
	}//end clearRange

	public void setRange(long defValue, long minValue,long maxValue,long increment,String unit){
		// A null or empty unit is ignored. A later call for the same unit replaces its record.
		if (unit == null || unit.length() == 0) return;

		rangeTable.put(unit, new RangeRecord(defValue, minValue, maxValue, increment));

		setRange();
	}//end setRange

	private void setRange()
	{
		// Reapplies the range of the selected unit, whichever unit the caller just changed.
		// Example: with min 1 and max 60, a current value of 90 becomes 60. With no record the
		// range is unlimited and an empty field becomes 0; with a record an empty field starts at
		// its minimum.
		String curUnit = (String)unitField.getSelectedItem();
		RangeRecord theRange = (RangeRecord) rangeTable.get(curUnit);
		Long val = (Long)timeField.getValue();

		if (theRange == null)
		{
			theRange = UNLIMITED_RANGE;
			if (val == null) val = new Long(0);
		}
		else if (val == null) val = new Long(theRange.minValue);

		// Adjust value
		long setValue = Math.min(Math.max(val.longValue(), theRange.minValue), theRange.maxValue);

		// Now set the new defValue,minValue,maxValue to the component.
		timeField.setNumberRanges(theRange.defaultValue, theRange.minValue, theRange.maxValue, theRange.increment);
		timeField.setValue(new Long(setValue));
	}

	/*
	 * Number of srcUnit in one destUnit; a negative value means destUnit is the
	 * smaller unit and its absolute value is the number of destUnit in one srcUnit.
	 * Returns 0 for unknown units.
	 */
	private static long exchangeRate(String srcUnit, String destUnit)
	{
		// Rates assume a 28-day month and a 364-day year, so a year is exactly 52 weeks or 13
		// months. Units match by prefix against the current labels, and the first matching branch
		// wins. An unmatched unit yields 0, which callers treat as not convertible.
		long rst = 0;

		if(srcUnit.startsWith(SECONDS)) {
			if(destUnit.startsWith(SECONDS)) rst = 1;
			else if(destUnit.startsWith(MINUTES)) rst = 60;
			else if(destUnit.startsWith(HOURS)) rst = 60*60;
			else if(destUnit.startsWith(DAYS)) rst = 60*60*24;
			else if(destUnit.startsWith(WEEKS)) rst = 60*60*24*7;
			else if(destUnit.startsWith(MONTHS)) rst = 60*60*24*7*4;
			else if(destUnit.startsWith(YEARS)) rst = (long)60*60*24*364;
		}

		else if(srcUnit.startsWith(MINUTES)) {
			if(destUnit.startsWith(MINUTES)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = -60;
			else if(destUnit.startsWith(HOURS)) rst = 60;
			else if(destUnit.startsWith(DAYS)) rst = 60*24;
			else if(destUnit.startsWith(WEEKS)) rst = 60*24*7;
			else if(destUnit.startsWith(MONTHS)) rst = 60*24*7*4;
			else if(destUnit.startsWith(YEARS)) rst = 60*24*364;
		}

		else if(srcUnit.startsWith(HOURS)) {
			if(destUnit.startsWith(HOURS)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = -60*60;
			else if(destUnit.startsWith(MINUTES)) rst = -60;
			else if(destUnit.startsWith(DAYS)) rst = 24;
			else if(destUnit.startsWith(WEEKS)) rst = 24*7;
			else if(destUnit.startsWith(MONTHS)) rst = 24*7*4;
			else if(destUnit.startsWith(YEARS)) rst = 24*364;
		}

		else if(srcUnit.startsWith(DAYS)) {
			if(destUnit.startsWith(DAYS)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = -60*60*24;
			else if(destUnit.startsWith(MINUTES)) rst = -60*24;
			else if(destUnit.startsWith(HOURS)) rst = -24;
			else if(destUnit.startsWith(WEEKS)) rst = 7;
			else if(destUnit.startsWith(MONTHS)) rst = 28;
			else if(destUnit.startsWith(YEARS)) rst = 364;
		}

		else if(srcUnit.startsWith(WEEKS)) {
			if(destUnit.startsWith(WEEKS)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = -60*60*24*7;
			else if(destUnit.startsWith(MINUTES)) rst = -60*24*7;
			else if(destUnit.startsWith(HOURS)) rst = -24*7;
			else if(destUnit.startsWith(DAYS)) rst = -7;
			else if(destUnit.startsWith(MONTHS)) rst = 4;
			else if(destUnit.startsWith(YEARS)) rst = 52;
		}

		else if(srcUnit.startsWith(MONTHS)) {
			if(destUnit.startsWith(MONTHS)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = -60*60*24*7*4;
			else if(destUnit.startsWith(MINUTES)) rst = -60*24*7*4;
			else if(destUnit.startsWith(HOURS)) rst = -24*7*4;
			else if(destUnit.startsWith(DAYS)) rst = -28;
			else if(destUnit.startsWith(WEEKS)) rst = -4;
			else if(destUnit.startsWith(YEARS)) rst = 13;
		}

		else if(srcUnit.startsWith(YEARS)) {
			if(destUnit.startsWith(YEARS)) rst = 1;
			else if(destUnit.startsWith(SECONDS)) rst = (long)-364*60*60*24;
			else if(destUnit.startsWith(MINUTES)) rst = -364*60*24;
			else if(destUnit.startsWith(HOURS)) rst = -364*24;
			else if(destUnit.startsWith(DAYS)) rst = -364;
			else if(destUnit.startsWith(WEEKS)) rst = -52;
			else if(destUnit.startsWith(MONTHS)) rst = -13;
		}

		return rst;
	}//end exchangeRate

	/**
	 * Converts time from orgUnit to destUnit. Example: 2 hours to minutes uses rate 60 and gives
	 * 120; 90 minutes to hours uses rate -60 and gives 1, dropping the remainder. An unknown unit
	 * gives 0, and a large product wraps on long overflow.
	 */
	public static long getTimeByUnit(long time, String orgUnit, String destUnit) {
		long dest = exchangeRate(destUnit, orgUnit);
		long r = 0;
		if(dest >= 0) r = time * dest;
		else r = time / (dest*-1);
		return r;
	}

	private long getTimeByUnit(String unit) {
		long time = timeField.getLegalValue();
		long rst = getTimeByUnit(time, (String)unitField.getSelectedItem(), unit);
		return rst;
	}//end getTimeByUnit

	private String toString(long time, String unit) {
		String s = time + " " + unit;
		try {
			long rate;
			int i;
			String unitName[] = {YEARS, MONTHS, WEEKS, DAYS, HOURS, MINUTES, SECONDS};
			// Walks from the largest unit down and stops at the first unit that is not larger than
			// unit, so the largest exact fit wins. Example: 14 days is not a whole count of 364 or
			// 28 days but is 2 weeks, giving "2 weeks". Any exception leaves the plain "time unit"
			// text.
			for(i=0;i<unitName.length;i++) {
				rate  =  exchangeRate(unitName[i], unit);
				if(rate < 0) {
					rate *= -1;
					if((time % rate) == 0) {
						Object v[] = new Object[1];
						v[0] = new Long(time/rate);
						switch(i) {
						case 0:
							s = MessageFormat.format(yearsMsg, v);
							break;
						case 1:
							s = MessageFormat.format(monthsMsg, v);
							break;
						default:
							s = MessageFormat.format("{0} {1}", new Long(time/rate), unitName[i]);
						}
						break;
					}
				}
				else {
					break;
				}
			}
		}catch(Exception e) {}
		return s;
	}//end toString

}//end Class TimeInputPanelLong
