/*
 * Static helpers that render SNMP values as display text or calendars: DateAndTime octet strings,
 * TimeTicks durations and arbitrary octet strings. The date helpers read the year from the first
 * two octets big-endian, then one octet each for month, day, hour, minutes and seconds. The tick
 * helpers work in hundredths of a second.
 */
package com.oblato.util.comm.snmp;

import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.Variable;
import com.oblato.util.comm.CommLogger;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class SnmpUtils {
	public static String dateTimeToString (OctetString dateTimeValue)
	{
		String	dateTimeString = "";

		try
		{
			int yearInt = 0;
			// The year is big-endian over octets 0 and 1; masking with 0xFF keeps a byte above 127
			// from sign-extending, so octets 0x01, 0x02 give 258.
			yearInt |= (dateTimeValue.getAt(0)&0xFF);
			yearInt <<= 8;
			yearInt |= (dateTimeValue.getAt(1)&0xFF);
			byte month = dateTimeValue.getAt(2);
			byte day = dateTimeValue.getAt(3);
			byte hour = dateTimeValue.getAt(4);
			byte mins = dateTimeValue.getAt(5);
			byte secs = dateTimeValue.getAt(6);
			// Builds H:MM:SS M/D/YYYY with only minutes and seconds zero-padded, so hour 9, minute
			// 5, second 7 gives "9:05:07". If reading an octet throws, the error is logged and an
			// empty string is returned.
			dateTimeString = (int)hour + ":";
			if (mins<10)
				dateTimeString += "0" + (int)mins + ":";
			else
				dateTimeString += (int)mins + ":";
			if (secs<10)
				dateTimeString += "0" + (int)secs;
			else
				dateTimeString += (int)secs;
			dateTimeString += " " + (int)month + "/" + (int)day + "/" + yearInt;
		}
		catch (Exception theError)
		{
			CommLogger.printStackTrace(theError);
		}

		return dateTimeString;
	}

	public static GregorianCalendar dateTimeToCalendar (OctetString dateTimeValue)
	{
		int yearInt = 0;
		yearInt |= (dateTimeValue.getAt(0)&0xFF);
		yearInt <<= 8;
		yearInt |= (dateTimeValue.getAt(1)&0xFF);
		int month = dateTimeValue.getAt(2) - 1;	//GregorianCalendar months are zero indexed (months go from 0-11)
		byte day = dateTimeValue.getAt(3);
		byte hour = dateTimeValue.getAt(4);
		byte mins = dateTimeValue.getAt(5);
		byte secs = dateTimeValue.getAt(6);

		GregorianCalendar  calendar = new GregorianCalendar();
		// Clearing zeroes the milliseconds and other fields that the current time left behind,
		// before set fills in the date.
		calendar.clear();
		// The UTC offset (octets 8 to 10, absent from the 8-octet form) sets the time zone.
		if (dateTimeValue.getValue().length > 10)
		{
			// Octet 8 is the sign, octet 9 the hours and octet 10 the minutes; +05:30 gives 330
			// minutes, or 19,800,000 ms. Without these octets the calendar keeps the default zone.
			int utcOffsetMins = dateTimeValue.getAt(9) * 60 + dateTimeValue.getAt(10);
			calendar.setTimeZone(new SimpleTimeZone((dateTimeValue.getAt(8) == '-' ? -utcOffsetMins : utcOffsetMins) * 60000, "UTC"));
		}
		calendar.set(yearInt, month, day, hour, mins, secs);
			//need to check deciSecs in future, angle brackets '<' & '>' grammer

		return calendar;
	}

	public static String octetStringToHexString (OctetString octetString)
	{
		byte[] theBytes = octetString.getValue();
		String	temp = new String();

		for (int i = 0; i < theBytes.length; i++)
		{
			// Bytes 0 to 15 need a leading zero. Negative bytes masked with 0xFF are 0x80 to 0xff
			// and already have two digits, so {0x0A, (byte)0xFF} gives "0a:ff".
			if ((theBytes[i] >= 0) && (theBytes[i] < 16))
	    	{
	    		temp += "0";
	    	}

	    	temp += Integer.toHexString(theBytes[i]&0xFF);

	    	if (i < theBytes.length - 1)
	    	{
	    		temp += ":";
	    	}
		}

		return temp;
	}

	public static String timeTicksToString(TimeTicks sysUpTime) 
	{
		long longVal = sysUpTime.getValue();
   		return timeTicksToStringLong(longVal);
	}

	/**
	 * This overload takes seconds and scales them to ticks.
	 */
	public static String timeTicksToString(long sysUpTime) 
	{
		long temp = sysUpTime * 100;
   		return timeTicksToStringLong(temp);
	}

	/**
	 * The output has days, hours and minutes only; for example, 9,000,000 ticks (90,000 s) gives
	 * "1d, 1h, 0m". Seconds and hundredths are computed but not shown.
	 */
	private static String timeTicksToStringLong(long temp)
	{
   		String	inDays = new String();
   		//Ticks are hundredths of a second.
   		//Divide out hundredths of a second.
		long leftOver = temp % 100;
		long remainder = temp/100;

    	//Divide out seconds.
    	leftOver = remainder%60;
    	remainder = remainder/60;

        inDays = remainder%60 + "m" + inDays ;
        remainder = remainder/60;

        inDays = remainder%24 + "h, " + inDays ;
        remainder = remainder/24;

        inDays = remainder + "d" + ", " + inDays;
   		return inDays;
	}

	public static TimeTicks timeTicksMinusSecs(TimeTicks timeTicks, long secs) 
	{
		long longVal = timeTicks.getValue();
		// secs is converted to ticks before subtracting, so 5 seconds removes 500.
		longVal -= secs*100;

   		return new TimeTicks(longVal);
	}

    public static String getPrintableVString( Variable theVariable )
    {
    	if (theVariable instanceof OctetString)
    	{
    		OctetString theOctetString = (OctetString)theVariable;
			byte [] theByteArray = theOctetString.getValue();
			int charCount=0;
			// Stops at the first byte outside printable ASCII 0x20 to 0x7e. Only a fully printable
			// value, including an empty one, is shown as text; any other value is shown as
			// colon-separated hex.
			for (charCount=0; charCount<theByteArray.length; charCount++)
			{
				if ((theByteArray[charCount]<0x20) || (theByteArray[charCount]>0x7e))
				{
					break;
				}
			}
			
			if (charCount==theByteArray.length)
			{
				return theVariable.toString();
			}
			else
			{
				return octetStringToHexString(theOctetString);
			}
			
    	}
    	else
    	{
			return theVariable.toString();
    	}
    }
}
