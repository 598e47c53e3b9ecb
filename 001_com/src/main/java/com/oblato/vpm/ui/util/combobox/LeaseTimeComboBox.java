/*
 * Provides an editable Swing combo box for DHCP lease times written as text such as "8 hours",
 * preset with common hour and day choices. Class loading first sets English unit words and
 * messages, then overrides them from a resource bundle, and only then builds the preset list, so
 * the presets use the localized words. convertLeaseTime turns seconds into display text,
 * getLeaseTime parses the selected text back into seconds with clamping, and hasValidLeaseTime
 * reports an unparsable or out-of-range entry as a message. A table keyed by trimmed text lets
 * setSelectedItem reuse an existing entry instead of adding a duplicate.
 */
package com.oblato.vpm.ui.util.combobox;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Filter-in/select a valid DHCP lease time in seconds.
 * By default, the program provides some frequently used lease times (hours and days).
 * User can also input any valid lease time as input.
 */
public class LeaseTimeComboBox extends JComboBox{

	static Logger logger = Logger.getLogger(LeaseTimeComboBox.class);

	final static String resourceFile = "com.oblato.vpm.ui.util.combobox.Resource";
	
	/**
	 * Loaded once in the static block and stays null if loading throws; in that case the defaults
	 * from resourceDefaults remain in use.
	 */
	static ResourceBundle res				= null;
	
	private static String comboBoxTooltipText;
	
	private static String leaseTimeNotDefined;
	private static String invalidLeaseTime;
	private static String maxAllowedLeaseTime;
	private static String minAllowedLeaseTime;
	
	/**
	 * Unit words serve both to build display text and to recognise units in typed input outside
	 * English, so they must match what users type.
	 */
	private static String secondText;
	private static String secondsText;
	private static String minuteText;
	private static String minutesText;
	private static String hourText;
	private static String hoursText;
	private static String dayText;
	private static String daysText;

	static {
		// resourceDefaults runs before the bundle load so that a failed load or any missing key
		// still leaves usable English text; this block also sits above LEASE_TIME_MACROS, and
		// static initializers run in textual order, so the presets are built from the final words.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Convert the lease time in seconds to minute, hour or day
	 * @param leaseTime
	 * @return
	 */
	public static String convertLeaseTime(int leaseTime){
		// Picks the largest unit that divides the value evenly, checking days, then hours, then
		// minutes; for example 7200 gives 2 hours and 90 stays 90 seconds.
		int time = leaseTime;
		String timeUnit = "second";
		if(leaseTime%ONE_DAY_IN_SECONDS==0){
			time = leaseTime/ONE_DAY_IN_SECONDS;//to days
			timeUnit = "day";
		}else if(leaseTime%ONE_HOUR_IN_SECONDS==0){
			time = leaseTime/ONE_HOUR_IN_SECONDS;//to hours
			timeUnit = "hour";
		}else if(leaseTime%ONE_MINUTE_IN_SECONDS==0){
			time = leaseTime/ONE_MINUTE_IN_SECONDS; //to minutes
			timeUnit = "minute";
		}
		
		// Exactly one day is shown as hours, so 86400 gives " 24 hours", which matches the 24-hour
		// preset once trimmed.
		if(time==1 && timeUnit.equals("day")){
			time = ONE_DAY_IN_HOURS;
			timeUnit = "hour";
		}

		String s = "";
		// Values below 2 take the singular word; this includes 0, which divides evenly by a day
		// and comes out as " 0 day".
		if(time<2){
			if(timeUnit.equals("second")){
				s = secondText;  
			}else if(timeUnit.equals("minute")){
				s = minuteText;
			}else if(timeUnit.equals("day")){
				s = dayText;
			}else { // hours
				s = hourText;
			}
		}else{
			if(timeUnit.equals("second")){
				s = secondsText;  
			}else if(timeUnit.equals("minute")){
				s = minutesText;
			}else if(timeUnit.equals("day")){
				s = daysText;
			}else { // hours
				s = hoursText;
			}
		}
		// The leading space follows the preset format; lookups trim, so " 8 hours" finds the "  8
		// hours" preset.
		return  " "+time + " "+s;
	}
	
	/**
	 * Constructor
	 */
	public LeaseTimeComboBox(){
		this(LEASE_TIME_MACROS);
	}
	
	/**
	 * Constructor
	 * @param leaseTimeMacroList
	 */
	public LeaseTimeComboBox(Object[] leaseTimeMacroList) 	{
		// The superclass builds the list first, and addItemsToTable then registers those same
		// items so setSelectedItem will not add them a second time.
		super(leaseTimeMacroList);
		Object[] params = new Object[]{MIN_DHCP_LEASE_BY_HOURS, MAX_DHCP_LEASE_BY_HOURS, MIN_DHCP_LEASE_BY_DAYS, MAX_DHCP_LEASE_BY_DAYS};
		// The tooltip pattern gets the hour limits as {0} and {1} and the day limits as {2} and
		// {3}.
		setToolTipText(MessageFormat.format(comboBoxTooltipText,params));
		addItemsToTable(leaseTimeMacroList);
	}
	
	
	

	/**
	 * Editing is tied to enablement, so a disabled box also rejects typed input.
	 */
	public void setEnabled(boolean flag){
		super.setEnabled(flag);
		setEditable(flag);
	}

	/**
	 * Uses the table to filter out the duplicates.
	 */
	public void setSelectedItem(Object obj) {
		if(obj != null){
			// Items are matched by trimmed text, so " 12 hours" and "12 hours" count as one entry;
			// an unseen text is stored and appended to the list, and a known one is swapped for
			// the stored object. Null goes straight to the superclass.
			String s = obj.toString().trim();
			Object tempObj = table.get(s);
			if(tempObj == null){
				table.put(s, obj);
				super.addItem(obj);
			}else obj = tempObj;
		}
		super.setSelectedItem(obj);
	}
	
	public int getLeaseTime(){
		Object obj = getSelectedItem();

		// No selection yields the 8-hour default of 28800 seconds.
		if(obj == null) return defaultValue;
		String s = obj.toString().trim();
		// The first space-separated token is the number and the second, if present, is the unit
		// word; "2 days" splits into "2" and "days".
		String[] suffix = s.split(" ");
		int newValue = 0;
		try{
			newValue = Integer.valueOf(suffix[0]);
		}catch(NumberFormatException ex1){
			logger.error("In valid lease time, " + obj + ". " + ex1.getMessage());
			setSelectedItem(defaultStringValue);
			return defaultValue;
		}
		int tmpValue = 0;

		// In English the unit is recognised by prefix: "s" for seconds, "mi" for minutes, "d" for
		// days, and anything else, including a missing word, for hours. Other locales compare the
		// whole word, ignoring case, with the localized singular and plural words.
		if (Locale.getDefault().getLanguage().equals("en")) {
			String strSuf;
			if (suffix.length < 2) {
				strSuf = "hour";
			} else {
				strSuf = suffix[1].toLowerCase();
			}

			if (strSuf.startsWith("s")) { // string begin with "s"
				// Each branch clamps the number to its unit's limits before converting, so "0
				// hours" yields 3600 and "2 days" yields 172800.
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_SECONDS), MIN_DHCP_LEASE_BY_SECONDS);
			} else if (strSuf.startsWith("mi")) { // string begin with "mi"
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_MINUTES), MIN_DHCP_LEASE_BY_MINUTES)*60;
			} else if (strSuf.startsWith("d")) { // string begin with "d"
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_DAYS), MIN_DHCP_LEASE_BY_DAYS)*86400;
			} else { // otherwise will be the hours
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_HOURS), MIN_DHCP_LEASE_BY_HOURS)*3600;
			}
		} else {
			String strSuf = ((suffix.length < 2) ? hoursText : suffix[1]);
			if (strSuf.equalsIgnoreCase(secondText) || strSuf.equalsIgnoreCase(secondsText)) {
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_SECONDS), MIN_DHCP_LEASE_BY_SECONDS);
			} else if (strSuf.equalsIgnoreCase(minuteText) || strSuf.equalsIgnoreCase(minutesText)) {
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_MINUTES), MIN_DHCP_LEASE_BY_MINUTES)*60;
			} else if (strSuf.equalsIgnoreCase(dayText) || strSuf.equalsIgnoreCase(daysText)) {
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_DAYS), MIN_DHCP_LEASE_BY_DAYS)*86400;
			} else { // otherwise will be the hours
				tmpValue = Math.max(Math.min(newValue,MAX_DHCP_LEASE_BY_HOURS), MIN_DHCP_LEASE_BY_HOURS)*3600;
			}
		}

		int value = tmpValue;

		return value;

	}
	
	/**
	 * Check if the selected lease time is valid
	 * @return null if the item is valid. Return an error message otherwise.
	 */
	public String hasValidLeaseTime(){
		Object selectedItem = getSelectedItem();

		// Uses the same parsing and unit tests as getLeaseTime, but instead of clamping it returns
		// a formatted message for the first limit broken; the messages carry only the number, not
		// the unit.
		if(selectedItem == null) return leaseTimeNotDefined;

		String temp = selectedItem.toString().trim();
		String[] suffix= temp.split(" ");
		int newValue = 0;
		try{
			newValue = Integer.valueOf(suffix[0]);
		}catch(NumberFormatException ex1){
			// The message includes the raw selected item and the parse error text.
			return MessageFormat.format(invalidLeaseTime,new Object[]{selectedItem, ex1.getMessage()});
		}

		if ( Locale.getDefault().getLanguage().equals("en") ) {
			String strSuf = ((suffix.length < 2) ? hoursText : suffix[1].toLowerCase());

			if ( strSuf.startsWith("s") )
			{	// string begin with "s"
				if (newValue > MAX_DHCP_LEASE_BY_SECONDS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_SECONDS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else if ( strSuf.startsWith("mi") )
			{	// string begin with "mi"
				if (newValue > MAX_DHCP_LEASE_BY_MINUTES)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_MINUTES)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else if ( strSuf.startsWith("d") )
			{	// string begin with "d"
				if (newValue > MAX_DHCP_LEASE_BY_DAYS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_DAYS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else 
			{ // otherwise will be the hours
				if (newValue > MAX_DHCP_LEASE_BY_HOURS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_HOURS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
		} else {
			String strSuf = ((suffix.length < 2) ? "hour" : suffix[1]);

			if (strSuf.equalsIgnoreCase(secondText) || strSuf.equalsIgnoreCase(secondsText)) {
				if (newValue > MAX_DHCP_LEASE_BY_SECONDS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_SECONDS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else if (strSuf.equalsIgnoreCase(minuteText) || strSuf.equalsIgnoreCase(minutesText))  {
				if (newValue > MAX_DHCP_LEASE_BY_MINUTES)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_MINUTES)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else if (strSuf.equalsIgnoreCase(dayText) || strSuf.equalsIgnoreCase(daysText)) {
				if (newValue > MAX_DHCP_LEASE_BY_DAYS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_DAYS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
			else 
			{ // otherwise will be the hours
				if (newValue > MAX_DHCP_LEASE_BY_HOURS)
					return MessageFormat.format(maxAllowedLeaseTime,new Object[]{newValue});
				else if (newValue < MIN_DHCP_LEASE_BY_HOURS)
					return MessageFormat.format(minAllowedLeaseTime,new Object[]{newValue});
			}
		}

		return null; //means no error.
	}

	private void addItemsToTable(Object[] items){
		// A null array is ignored, and when two items trim to the same text the first one is kept.
		if(items==null) return;

		for(int i=0; i<items.length; i++){
			String temp = items[i].toString().trim();
			if(!table.containsKey(temp))
				table.put(temp, items[i]);
		}
	}

	
	/**
	 * Maps trimmed display text to the item object the list actually holds; this class never
	 * removes entries, so it only grows.
	 */
	private Hashtable table = new Hashtable();
	/**
	 * 28800 seconds is 8 hours, matching defaultStringValue.
	 */
	private int defaultValue = 28800; // default leaseTime 8 hrs
	/**
	 * Built at construction time, after class initialization, so it uses the localized hours word.
	 */
	private Object defaultStringValue = " 8 " + hoursText;    // 8 hours

	private final static int ONE_MINUTE_IN_SECONDS = 60;
	private final static int ONE_HOUR_IN_SECONDS = 3600;
	private final static int ONE_DAY_IN_SECONDS = 86400;
	private final static int ONE_DAY_IN_HOURS = 24;
	
	/**
	 * Each unit's limit keeps the number times that unit's seconds within an int: 24779 days is
	 * 2,140,905,600 seconds, 596523 hours is 2,147,482,800 and 35791394 minutes is 2,147,483,640,
	 * all below Integer.MAX_VALUE.
	 */
	private static int MIN_DHCP_LEASE_BY_DAYS = 1;
	private static int MAX_DHCP_LEASE_BY_DAYS = 24779;
	
	private static int MIN_DHCP_LEASE_BY_HOURS = 1;
	private static int MAX_DHCP_LEASE_BY_HOURS = 596523;
	
	private static int MIN_DHCP_LEASE_BY_MINUTES = 1;
	private static int MAX_DHCP_LEASE_BY_MINUTES = 35791394; // the max DHCP Lease is 2147483640 seconds.
	
	private static int MIN_DHCP_LEASE_BY_SECONDS = 1;
	/**
	 * Every int parsed as seconds is within this limit, because larger numbers already fail to
	 * parse.
	 */
	private static int MAX_DHCP_LEASE_BY_SECONDS = Integer.MAX_VALUE;
	

    // Lease time macros
    private static String[] LEASE_TIME_MACROS = { 
        "  8 "+hoursText, " 12 "+hoursText, " 24 "+hoursText, 
        "  2 "+daysText, "  5 "+daysText, "  7 "+daysText, 
        " 14 "+daysText, " 21 "+daysText, " 30 "+daysText };
    

    /**
     * English fallback text; the message patterns use MessageFormat placeholders.
     */
    private static void resourceDefaults() {
    	secondText						= "second";
    	secondsText					= "seconds";
    	minuteText							= "minute";
    	minutesText				= "minutes";      	
    	hourText							= "hour";
    	hoursText				= "hours";
    	dayText								= "day";
    	daysText					= "days";
    	
    	leaseTimeNotDefined = "The lease time is not defined.";
    	invalidLeaseTime = "In valid lease time, {0}. {1}";
    	maxAllowedLeaseTime = "The value, {0} is bigger than the maximum allowed lease time.";
    	minAllowedLeaseTime = "The value, {0} is smaller than the minimum allowed lease time.";
    	comboBoxTooltipText = "Valid lease time by hour ({0}, {1}), or by day ({2}, {3})"; 
    }

	/**
	 * Each default is overridden only when the bundle returns a non-null string, so a partial
	 * bundle keeps the English text for the remaining keys.
	 */
	private static void initLocalization() {
		try {
			String s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.comboBoxTooltipText");
			if (s != null) comboBoxTooltipText = s;
			
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.secondText");
			if (s != null) secondText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.secondsText");
			if (s != null) secondsText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.minuteText");
			if (s != null) minuteText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.minutesText");
			if (s != null) minutesText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.hourText");
			if (s != null) hourText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.hoursText");
			if (s != null) hoursText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.dayText");
			if (s != null) dayText = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.ui.daysText");
			if (s != null) daysText = s;

			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.msg.leaseTimeNotDefined");
			if (s != null) leaseTimeNotDefined = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.msg.invalidLeaseTime");
			if (s != null) invalidLeaseTime = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.msg.maxAllowedLeaseTime");
			if (s != null) maxAllowedLeaseTime = s;
			s = LocalizeUtils.getResStr(res, "leaseTimeComboBox.msg.minAllowedLeaseTime");
			if (s != null) minAllowedLeaseTime = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }
}
