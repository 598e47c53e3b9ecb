package com.oblato.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 *  class for timeZone-related methods
 */
public class TimeZoneUtils {
	
	static Logger logger = Logger.getLogger(TimeZoneUtils.class);
	
	
	final static String resourceFile = "com.oblato.util.Resource";
	static ResourceBundle res = null;
	
	public static final String SEPARATOR = "sep";
	public static final String ISLOCAL = "local";
	public static final String ISDEVICE = "device";
	
	public static final SimpleDateFormat sdf;
	
	// default format pattern
	public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public static String TIMEZONE_LOCAL_FORMAT;
	static public String TIMEZONE_UTC_FORMAT;
	static public String TIMEZONE_GMT_FORMAT;
	 	
	public static String UI_LOCAL_TZ;
	public static String UI_DEVICE_TZ;
		
	
	/* -------------------------------------------------------
	 * 
	 *  static code
	 */	
	static {
		
		// Defaults are set before the bundle is read, so every string has a value even if loading
		// or localization throws. Bundle values then replace them.
		try {
    		resourceDefaults();
    		
	  	    res = WgResourceBundleLoader.getBundle(resourceFile);
  	    
	  	    initLocalization();
	  	     	   
	    } catch (Throwable x) {
    		  		
	  	  x.printStackTrace();
	    }
	}     	 

	
	/* -------------------------------------------------------
	 * 
	 */
	private static void resourceDefaults () {
		
		TIMEZONE_LOCAL_FORMAT = "{0}: {1}";
    	TIMEZONE_UTC_FORMAT ="UTC{0}";
    	TIMEZONE_GMT_FORMAT ="GMT{0}";

    	UI_LOCAL_TZ = "My local time zone ({0})";
        UI_DEVICE_TZ = "Device time zone";
    }

	
	
	/* -------------------------------------------------------
	 * 
	 */
	private static void initLocalization () {
		
		try {
	
			String str = LocalizeUtils.getResStr(res, "TimeZoneUtils.ui.lblLocalTimezone");
            // A missing key keeps the default text.
            if (str != null)
                UI_LOCAL_TZ = str;
            
			str = LocalizeUtils.getResStr(res, "TimeZoneUtils.ui.lblDeviceTimezone");
			if (str != null)
			    UI_DEVICE_TZ = str;
			               	  	          		
		} catch (Throwable x) {
								
			x.printStackTrace();
		}
	}

	
	
	/* -------------------------------------------------------
	 * 
	 *  sdf formats the zone offset ("Z" pattern).
	 */
	static {
		// Static blocks run in source order, so sdf is assigned after the localization block,
		// which does not use it.
		sdf = new SimpleDateFormat("Z");		
	}
	

	/*----------------------------------------------------
	 * 
	 * getUTCString()
	 * 
	 * returns the UTC time zone String given TimeZone object.
	 */
	
	static public String getUTCString (TimeZone tz){
		Date dt = new Date();
		String ret = "";	
		String sMin = "";
		String sHour = "";		
		String sSign = "";
		int hour = 0;
		int min = 0;
		
		sdf.setTimeZone(tz);		
		// The "Z" pattern gives a sign and four digits: characters 1-2 are hours and the rest are
		// minutes.
		ret = sdf.format(dt);		//-0700 (String format)

		// extract hour
		sHour = ret.substring(1, 3);	//07 	
		sMin = ret.substring(3);		// 00		
		
		try{
			hour = Integer.valueOf(sHour);
			min = Integer.valueOf(sMin);
			sSign = ret.substring(0, 1);
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
			// When the digits do not parse, the raw offset text goes into the format.
			ret = MessageFormat.format(TIMEZONE_UTC_FORMAT, ret);			
			return ret;
		}	
	
		// "+0000" gives "UTC", "+0800" gives "UTC+8" and "+0530" gives "UTC+5:30". Hours lose
		// their leading zero and minutes are not padded.
		if(hour == 0 && min == 0){
			ret = "";			// returns without sign
		}else if (min == 0){		
			// simplify the result (+8 not +8:0)
			ret = sSign + "" + hour;
		}else{
			ret = sSign + "" + hour + ":" + min;
		}		
		ret = MessageFormat.format(TIMEZONE_UTC_FORMAT, ret);
		
		return ret;
	}

	
	
	/*-------------------------------------------------------
	 * 
	 * getGMTString():
	 * 
	 * return the GMT time zone string given TimeZone object.
	 */
	static public String getGMTString (TimeZone tz){
		Date dt = new Date();
		String ret = "";		
		// String format: "-0700"
		sdf.setTimeZone(tz);
		ret = sdf.format(dt);
		// Unlike getUTCString, the raw offset is kept, so a zero offset gives "GMT+0000".
		ret = MessageFormat.format(TIMEZONE_GMT_FORMAT, ret);
		return ret;
	}
	
	
	
	/*--------------------------------------------------------
	 * 
	 * getUTCOffset():
	 * 
	 * returns the current offset from UTC (GMT) in milliseconds. 
	 */	
	public static int getUTCOffset(TimeZone tz){
		// This is the offset at this moment, so it includes daylight saving time when in effect
		// and can vary through the year.
		return tz.getOffset(new Date().getTime());
	}
	
	
		
	/*-------------------------------------------------------
	 * 
	 * convTimeZone():
	 * 
	 * convert the given time from one timezone to another (the default
	 * timezone when to is null).
	 * the given time and its converted time are in DEFAULT_DATETIME_FORMAT
	 *
	 * dt: the date to convert
	 * from: timezone of dt
	 * to: target timezone
	 */
		
	static public String convTimeZone(String dt, TimeZone from, TimeZone to){
		
		return convTimeZone(dt, from, null, to, null);
	}
	
	
	/*-------------------------------------------------------
	 * 
	 * convTimeZone():
	 * 
	 * convert the given time to the given timezone.
	 * the given time and its converted time are matched with pattern given.
	 * Returns dt unchanged if it cannot be parsed.
	 * 
	 * dt: the date to convert
	 * from: timezone of dt
	 * from_pattern: date format of dt
	 * to: to timezone
	 * to_pattern: date fromat of return value
	 */
	static public String convTimeZone(String dt, TimeZone from, String from_pattern, TimeZone to, String to_pattern ) {
		
		String result = dt;
		// One formatter parses in the source zone and pattern, then is switched to the target zone
		// and pattern to print.
		SimpleDateFormat s = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
        
        Date parsedDate;
        
        if (from_pattern != null){
        	// retrieve Date assuming from tz
            s.applyPattern(from_pattern);
        }        
        s.setTimeZone(from);
       
        try{	
        	// Any parse failure, including a null dt, returns dt unchanged.
        	parsedDate = s.parse(dt);
        }catch(Exception e){
        	return dt;
        }
        
        // now formatting it in another tz
        if (to != null){
            s.setTimeZone(to);            
        }else{
        	s.setTimeZone(TimeZone.getDefault());	// set tz as local(default) 
        }
        if(to_pattern != null)
            s.applyPattern(to_pattern);
        else
        	s.applyPattern(DEFAULT_DATETIME_FORMAT);
		
        result = s.format(parsedDate);
        
		return result;		
	}
	

	
    /**------------------------------------------------
     * 
     * getConvertedDate():
     * 
     * returns a date whose calendar fields in 'to' are the
     * calendar fields that 'date' has in 'from'.
     * 
     * date: the date to convert
     * to: timezone of target date object
     * from: timezone used to read the fields of date
     */
    static public Date getConvertedDate(Date date, TimeZone to, TimeZone from) {
        
    	// Keeps the wall-clock fields, not the instant. 10:00 read in UTC becomes 10:00 in a UTC+2
    	// zone, an instant two hours earlier.
    	Calendar device_cal = Calendar.getInstance(from); 
        device_cal.setTimeInMillis(date.getTime());
                
        Calendar targ_cal = Calendar.getInstance(to);
		
        targ_cal.set(Calendar.YEAR,  device_cal.get(Calendar.YEAR) );
        targ_cal.set(Calendar.MONTH,  device_cal.get(Calendar.MONTH) );
        targ_cal.set(Calendar.DATE,  device_cal.get(Calendar.DATE) );
        targ_cal.set(Calendar.HOUR_OF_DAY,  device_cal.get(Calendar.HOUR_OF_DAY) );
        targ_cal.set(Calendar.MINUTE,  device_cal.get(Calendar.MINUTE) );
        targ_cal.set(Calendar.SECOND,  device_cal.get(Calendar.SECOND) );
        targ_cal.set(Calendar.MILLISECOND, device_cal.get(Calendar.MILLISECOND) );         
                
        return targ_cal.getTime();
    }

    /**
     * Reads a UTC time such as "2024-05-01 13:45:00" or "2024-05-01T13:45:00Z"; null when the text
     * is in neither form.
     */
    static public Date parseUTCTimeString(String utcTime) {
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss'Z'", DEFAULT_DATETIME_FORMAT}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(utcTime.trim());
            } catch (Exception e) {
                // try the next form
            }
        }
        return null;
    }

    

	
    static public Object [] getTimezoneList(){
    	return getTimezoneList(false, false);
    }
	    
    static public Object [] getTimezoneList(boolean local){
    	return getTimezoneList(local, false);
    }
    
    
    
    /*-----------------------------------------------------
     * 
     * getTimezoneList():
     * 
     * returns the TimeZone list sorted by offset; the ISLOCAL and ISDEVICE
     * markers go first when requested.
     */
   
    static public Object [] getTimezoneList(boolean local, boolean device){
      
        ArrayList tzs = new ArrayList();
        HashMap uniqueHashMap = new HashMap();
        
        // add UTC
        if (!uniqueHashMap.containsKey(TimeZone.getTimeZone("Etc/UCT").getDisplayName(false,TimeZone.LONG))){       
        	String entry = TimeZone.getTimeZone("Etc/UCT").getDisplayName(false,TimeZone.LONG);
	             tzs.add(TimeZone.getTimeZone("Etc/UCT"));
	             uniqueHashMap.put(entry, TimeZone.getTimeZone("Etc/UCT"));
        }
        
        
        /* sort by timezone*/
        Collections.sort(tzs, new TimeZoneComparator()); 
        
        int i = 0;
        if(local){
            // ISLOCAL comes first, then ISDEVICE. Callers must check for these String entries
            // before casting to TimeZone.
            tzs.add(i++, TimeZoneUtils.ISLOCAL);
        }
        
        if(device){
            tzs.add(i++, TimeZoneUtils.ISDEVICE);
        }
        
        return tzs.toArray(new Object[0]);            
    }

    
    
    static class TimeZoneComparator implements Comparator<Object>{
        
        public TimeZoneComparator(){
        	super();
        }
        
        public int compare(Object obj1, Object obj2){
            // Orders by ascending current offset; equal offsets keep list order since
            // Collections.sort is stable.
            int off1 = TimeZoneUtils.getUTCOffset((TimeZone)obj1);
            int off2 = TimeZoneUtils.getUTCOffset((TimeZone)obj2);
            if(off1 == off2){
                return 0;
            }else if(off1 < off2){
                return -1;
            }else{
                return 1;
            }
        }
    }

    

    
}
