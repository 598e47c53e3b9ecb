/*
 * Provides a time entry made of a label, an IntSpinner for the number and a combo box for the
 * unit, and converts between seconds, minutes, hours, days, weeks, 28-day months and 364-day
 * years. Unit names start as English defaults and are replaced from a resource bundle when the
 * class loads. Every conversion matches units by prefix against these names, so unit strings
 * passed in must begin with them. Per-unit limits are kept in a table and pushed to the spinner by
 * setRange whenever the selected unit changes or a range is set or cleared.
 */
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

public class TimeInputPanel extends JPanel
{
	static Logger logger = Logger.getLogger(TimeInputPanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	
	static ResourceBundle res = null;

	public static String SECONDS;
	public static String MINUTES;
	public static String HOURS;
	public static String DAYS;
	public static String WEEKS;
	public static String MONTHS;
	public static String YEARS;
	
	/**
	 * Defaults are assigned before the bundle is read, so if loading fails every label and message
	 * still has a usable English value.
	 */
	static 
	{
		try
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}		
	}
	
	private static void resourceDefaults()
	{
		SECONDS = "seconds";
		MINUTES = "minutes";
		HOURS   = "hours";
		DAYS    = "days";
		WEEKS   = "weeks";
		MONTHS  = "months";
		YEARS   = "years";
		yearsMsg = "{0} years (364 days)";
		monthsMsg = "{0} months (28 days)";
	}

    /**
     * Each key overrides its default only when the bundle returns a non-null string, so a partly
     * translated bundle leaves the missing names in English.
     */
    private static void initLocalization()
    {
		try
		{
			String val;
			
			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.seconds");
			if (val != null) { SECONDS = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.minutes");
			if (val != null) { MINUTES = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.hours");
			if (val != null) { HOURS = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.days");
			if (val != null) { DAYS = val; }
			
			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.weeks");
			if (val != null) { WEEKS = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.months");
			if (val != null) { MONTHS = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.label.years");
			if (val != null) { YEARS = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.years.msg");
			if (val != null) { yearsMsg = val; }

			val = LocalizeUtils.getResStr(res, "TimeInputPanel.months.msg");
			if (val != null) { monthsMsg = val; }
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }


    /**
     * Limits for one unit; the no-argument form leaves the whole int range open and is used when a
     * unit has no entry.
     */
    private class RangeRecord
    {
		public int defaultValue;
		public int minValue;
		public int maxValue;
		public int increment;

		public RangeRecord()
		{
			defaultValue = 0;
			minValue = Integer.MIN_VALUE;
			maxValue = Integer.MAX_VALUE;
			increment = 1;
		}

		public RangeRecord(int defaultValue, int minValue, int maxValue, int increment)
		{
			this.defaultValue = defaultValue;
			this.minValue = minValue;
			this.maxValue = maxValue;
			// An increment below 1 is raised to 1, so a step of 0 or a negative step becomes 1.
			this.increment = Math.max(1, increment);
		}
	}
	
	
    /**
     * Fallback applied by setRange to any unit that has no entry in rangeTable.
     */
    private RangeRecord UNLIMITED_RANGE = new RangeRecord();
    /**
     * Maps a unit string to its RangeRecord; setting a range again for the same unit replaces the
     * earlier one.
     */
    private Hashtable rangeTable = new Hashtable();

    private JLabel label;
    private IntSpinner timeField;
    private JComboBox unitField;
    private String[] units = null;

    /**
     * The components are created here but none is added to this panel; callers fetch them through
     * the getters and place them in their own layout.
     */
    public TimeInputPanel(String labelText, String[] units)
    {
		this.units = units;

		label = new JLabel(labelText);
		timeField = new IntSpinner();
		unitField = new JComboBox(units);
		unitField.setEditable(false);
		// Any change of selected unit reapplies that unit's limits to the current spinner value.
		unitField.addItemListener(new ItemListener() {
									  public void itemStateChanged(ItemEvent evt) {
										  setRange();
									  }
								  });
    }

	public void setGUIEnabled(boolean bool)
	{
		// allow to control GUI fields only, but not JLabel
		this.timeField.setEnabled(bool);
		this.unitField.setEnabled(bool);
	}
	
    /**
     * Toggles the label as well as both fields; isEnabled reports only the time field's state.
     */
    public void setEnabled(boolean bool)
    {
		this.label.setEnabled(bool);
		this.timeField.setEnabled(bool);
		this.unitField.setEnabled(bool);
    }

	public boolean isEnabled() {
		return this.timeField.isEnabled();
	}
    
    public JComponent getLabel()
    {
    	return label;
    }

    public JComponent getTimeField()
    {
    	return timeField;
    }

    public JComponent getUnitField()
    {
    	return unitField;
    }

    public void setUnits(String[] units)
    {
    	// The combo box and the array that setTimeInLargestUnit walks are both replaced.
    	this.units = units;
    	unitField.setModel(new DefaultComboBoxModel(units));
    }

    /**
     * The unit is selected first so the listener applies that unit's limits before the new number
     * is written.
     */
    public void setTime(int time, String unit)
    {
		unitField.setSelectedItem(unit);
		setTime(time);
    }
    
    public void setTime(int time)
    {
		timeField.setValue(new Integer(time));
    }

    /**
     * Picks the largest unit in units that divides time evenly. Example: 120 minutes with units
     * {seconds, minutes, hours}: seconds and minutes give non-negative rates and are skipped,
     * hours gives -60, 120 % 60 is 0, so 2 hours is shown. Zero and negative times are set in the
     * given unit unchanged.
     */
    public void setTimeInLargestUnit(int time, String unit)
    {
		if (time <= 0)
		{
			setTime(time, unit);
			return;
		}

		String largestUnit = unit;
		int largestValue = time;

		for (int i=0; i<units.length; ++i)
		{
			int exRate = TimeInputPanel.exchangeRate(units[i], unit);

			// A negative rate means units[i] is larger than unit; its absolute value is how many
			// of unit fit in one units[i].
			if (exRate < 0)
			{
				int base = exRate*-1;
				if ((time%base) == 0)
				{
					int value = time / base;
					// The smallest quotient belongs to the largest qualifying unit.
					if (value < largestValue)
					{
						largestValue = value;
						largestUnit = units[i];
					}
				}
			}
		}

        setTime(largestValue, largestUnit);
    }

    public String validateTime()
    {
		return timeField.containValidValue();
    }
    public int getTime()
    {
		return timeField.getLegalValue();
    }
    /**
     * Each getter converts the spinner's legal value from the selected unit; conversions to a
     * larger unit truncate, so 90 minutes read in hours gives 1.
     */
    public int getTimeInSecond()
    {
		return getTimeByUnit(SECONDS);
    }
    public int getTimeInMinute()
    {
		return getTimeByUnit(MINUTES);
    }
    public int getTimeInHour()
    {
		return getTimeByUnit(HOURS);
    }
    public int getTimeInDay()
    {
		return getTimeByUnit(DAYS);

    }
    public int getTimeInMonth()
    {
		return getTimeByUnit(MONTHS);
    }
    public int getTimeInYear()
    {
		return getTimeByUnit(YEARS);
    }

    /**
     * With the table empty, setRange falls back to the unlimited range for whatever unit is
     * selected.
     */
    public void clearRange()
    {
		rangeTable.clear();
		setRange();
    }

    public void setRange(int defValue, int minValue, int maxValue, int incValue, String unit)
    {
		// A null or empty unit is ignored and nothing is stored or reapplied.
		if ((unit == null) || (unit.length() == 0))
		{
			return;
		}

		rangeTable.put(unit, new RangeRecord(defValue, minValue, maxValue, incValue));
		setRange();
    }

    /**
     * Clamps the current value into the selected unit's limits. Example: hours limited to 1..10
     * with 25 in the spinner gives 10. A null value starts at 0 when unlimited, otherwise at
     * minValue.
     */
    private void setRange()
    {
		String unit = (String) unitField.getSelectedItem();
		RangeRecord range = (RangeRecord)rangeTable.get(unit);
		Integer intValue = (Integer) timeField.getValue();

		if (range == null)
		{
			range = UNLIMITED_RANGE;

			if (intValue == null)
			{
				intValue = new Integer(0);
			}
		}
		else if (intValue == null)
		{
			intValue = new Integer(range.minValue);
		}

		int value = intValue.intValue();
		value = Math.max(value, range.minValue);
		value = Math.min(value, range.maxValue);

		// Limits go to the spinner before the clamped value is written back.
		timeField.setNumberRanges(range.defaultValue, range.minValue, range.maxValue, range.increment);
		timeField.setValue(new Integer(value));
    }

    // Number of smallUnit per largeUnit; negative when smallUnit is actually the larger one, 0 if unknown.
    private static int exchangeRate(String smallUnit, String largeUnit)
    {
		if (smallUnit.startsWith(SECONDS))
		{
			if (largeUnit.startsWith(SECONDS)) return 1;
			else if (largeUnit.startsWith(MINUTES)) return 60;
			else if (largeUnit.startsWith(HOURS)) return 60*60;
			else if (largeUnit.startsWith(DAYS)) return 24*60*60;
			else if (largeUnit.startsWith(WEEKS)) return 7*24*60*60;
			else if (largeUnit.startsWith(MONTHS)) return 28*24*60*60;
			else if (largeUnit.startsWith(YEARS)) return 364*24*60*60;
		}
		else if (smallUnit.startsWith(MINUTES))
		{
			if (largeUnit.startsWith(MINUTES)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -60;
			else if (largeUnit.startsWith(HOURS)) return 60;
			else if (largeUnit.startsWith(DAYS)) return 24*60;
			else if (largeUnit.startsWith(WEEKS)) return 7*24*60;
			else if (largeUnit.startsWith(MONTHS)) return 28*24*60;
			else if (largeUnit.startsWith(YEARS)) return 364*24*60;
		}
		else if (smallUnit.startsWith(HOURS))
		{
			if (largeUnit.startsWith(HOURS)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -60*60;
			else if (largeUnit.startsWith(MINUTES)) return -60;
			else if (largeUnit.startsWith(DAYS)) return 24;
			else if (largeUnit.startsWith(WEEKS)) return 7*24;
			else if (largeUnit.startsWith(MONTHS)) return 28*24;
			else if (largeUnit.startsWith(YEARS)) return 364*24;
		}
		else if (smallUnit.startsWith(DAYS))
		{
			if (largeUnit.startsWith(DAYS)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -24*60*60;
			else if (largeUnit.startsWith(MINUTES)) return -24*60;
			else if (largeUnit.startsWith(HOURS)) return -24;
			else if (largeUnit.startsWith(WEEKS)) return 7;
			else if (largeUnit.startsWith(MONTHS)) return 28;
			else if (largeUnit.startsWith(YEARS)) return 364;
		}
        else if (smallUnit.startsWith(WEEKS))
		{
			if (largeUnit.startsWith(WEEKS)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -7*24*60*60;
			else if (largeUnit.startsWith(MINUTES)) return -7*24*60;
			else if (largeUnit.startsWith(HOURS)) return -7*24;
			else if (largeUnit.startsWith(DAYS)) return -7;
			else if (largeUnit.startsWith(MONTHS)) return 4;
			else if (largeUnit.startsWith(YEARS)) return 52;
		}
		else if (smallUnit.startsWith(MONTHS))
		{
			if (largeUnit.startsWith(MONTHS)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -28*24*60*60;
			else if (largeUnit.startsWith(MINUTES)) return -28*24*60;
			else if (largeUnit.startsWith(HOURS)) return -28*24;
			else if (largeUnit.startsWith(DAYS)) return -28;
			else if (largeUnit.startsWith(WEEKS)) return -4;
			else if (largeUnit.startsWith(YEARS)) return 13;
		}
		else if (smallUnit.startsWith(YEARS))
		{
			if (largeUnit.startsWith(YEARS)) return 1;
			else if (largeUnit.startsWith(SECONDS)) return -364*24*60*60;
			else if (largeUnit.startsWith(MINUTES)) return -364*24*60;
			else if (largeUnit.startsWith(HOURS)) return -364*24;
			else if (largeUnit.startsWith(DAYS)) return -364;
			else if (largeUnit.startsWith(WEEKS)) return -52;
			else if (largeUnit.startsWith(MONTHS)) return -13;
		}

		return 0;
    }

    /**
     * exchangeRate is called with toUnit first, so a positive rate multiplies and a negative one
     * divides with truncation. Example: 2 hours to minutes is 2 * 60 = 120; 90 minutes to hours is
     * 90 / 60 = 1. An unknown unit gives 0. The product is an int, so results past
     * Integer.MAX_VALUE wrap.
     */
    public static int getTimeByUnit(int value, String fromUnit, String toUnit)
    {
		int exRate = TimeInputPanel.exchangeRate(toUnit, fromUnit);
		if (exRate >= 0) return value * exRate;
		else return value / (-1*exRate);
    }

    private int getTimeByUnit(String toUnit)
    {
		return TimeInputPanel.getTimeByUnit(timeField.getLegalValue(), (String) unitField.getSelectedItem(), toUnit);
    }


    /**
     * No initializer here: the static block above runs earlier in textual order and sets these,
     * and an initializer would overwrite those values.
     */
    private static String yearsMsg;
    private static String monthsMsg;
    /**
     * Rewrites value in the largest unit that divides it evenly, searching from years down.
     * Example: 14 days: 364 and 28 do not divide 14, 7 does, giving "2 weeks". Otherwise, or on
     * any exception, the result stays as value followed by unit.
     */
    private String toString(int value, String unit)
    {
		String result = value + " " + unit;

		try
		{
			String[] units = { YEARS, MONTHS, WEEKS, DAYS, HOURS, MINUTES, SECONDS };
			for (int i=0; i<units.length; ++i)
			{
				int exRate = TimeInputPanel.exchangeRate(units[i], unit);

				if (exRate < 0)
				{
					int base = exRate*-1;
					if ((value%base) == 0)
					{
						int newValue = value/base;
						switch (i)
						{
							// Months and years use their own localized messages, which state the
							// 28-day and 364-day lengths.
							case 1:  result = MessageFormat.format(monthsMsg, new Object[]{new Integer(newValue)}); break;
							case 0:  result = MessageFormat.format(yearsMsg, new Object[]{new Integer(newValue)}); break;
							default: result = MessageFormat.format("{0} {1}", new Object[]{new Integer(value/base), units[i]});
						}

						break;
					}
				}
				else
				{
					// The list runs from largest to smallest, so the first non-negative rate means
					// the remaining units are the same size or smaller; an unknown unit gives 0
					// and stops at once.
					break;
				}
			}
		}
		catch(Exception e) { }

		return result;
    }

}
