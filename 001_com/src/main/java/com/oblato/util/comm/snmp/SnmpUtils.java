package com.oblato.util.comm.snmp;

import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.Variable;
import com.oblato.util.comm.CommLogger;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * SnmpUtils
 */
public class SnmpUtils {
    /**
     * Converts a DateTime to a String 
     * 
     * @param os OctetString
     * @return String
     */
    public static String dateTimeToString(OctetString os) {
        String str = "";

        try {
            int year, month, day, hour, min, sec;

            // Bytes 0 and 1 hold the year, high byte first. The masks stop sign extension, e.g.
            // 0x07, 0xD0 gives 7*256 + 208 = 2000.
            year = (int) os.getAt(0) & 0xff;
            year <<= 8;
            year |= os.getAt(0 + 1) & 0xff;
            // Month, day and time bytes are used as they are, with no mask and no range check.
            month = os.getAt(0 + 2);
            day = os.getAt(0 + 3);
            hour = os.getAt(0 + 4);
            min = os.getAt(0 + 5);
            sec = os.getAt(0 + 6);

            // Only minutes and seconds are padded to two digits, e.g. "9:05:07 3/4/2000" for
            // hour:mm:ss month/day/year.
            str = hour + ":";
            if (min < 10)
                str += "0" + min + ":";
            else 
                str += min + ":";
            if (sec < 10)
                str += "0" + sec;
            else 
                str += sec;
            str += " " + month + "/" + day + "/" + year;

        } catch (Exception e) {
            // On any exception the text built so far is returned, which is "" if it fails before
            // the hour is written.
            CommLogger.printStackTrace(e);
        }

        return (str);
    }

    /**
     * Converts DateTime to a Calendar 
     * 
     * @param os OctetString
     * @return GregorianCalendar
     */
    public static GregorianCalendar dateTimeToCalendar(OctetString os) {
        // Unlike dateTimeToString, exceptions from short input reach the caller here.
        int year, month, day, hour, min, sec;
        char dsec;

        year = (int) os.getAt(0) & 0xff;
        year <<= 8;
        year |= os.getAt(0 + 1) & 0xff;
        // GregorianCalendar months are zero-based, hence the -1.
        month = (int) (os.getAt(0 + 2)) - 1;
        day = os.getAt(0 + 3);
        hour = os.getAt(0 + 4);
        min = os.getAt(0 + 5);
        sec = os.getAt(0 + 6);

        GregorianCalendar gc = new GregorianCalendar();
        // clear() zeroes the milliseconds and every field not set below. The default time zone
        // applies unless the value carries a UTC offset.
        gc.clear();
        if (os.getValue().length > 10) {
            dsec = (char) os.getAt(0 + 8);
            int utcOffsetMins = os.getAt(0 + 9) * 60 + os.getAt(0 + 10);
            gc.setTimeZone(new SimpleTimeZone((dsec == '-' ? -utcOffsetMins : utcOffsetMins) * 60000, "UTC"));
        }
        gc.set(year, month, day, hour, min, sec);
        return (gc);
    }

    /**
     * Converts an OctetString to a byte value represented as a hex String
     * 
     * @param os OctetString
     * @return String
     */
    public static String octetStringToHexString(OctetString os) {
        byte[] bstr = os.getValue();
        String str = new String();
        for (int i = 0; i < bstr.length; i++) {
            // Bytes 0 to 15 get a leading zero so that each byte is two hex digits, e.g. {0x0a,
            // (byte) 0xff} gives "0a:ff". Negative bytes become 0x80 to 0xff after the mask and
            // already have two digits.
            if (bstr[i] >= 0 && bstr[i] < 16)
                str += "0";
            str += Integer.toHexString(bstr[i]&0xff);
            if (i < bstr.length - 1)
                str += ":";
        }
        return (str);
    }

    /**
     * Converts a value in seconds to a readable String 
     * 
     * @param t long
     * @return String
     */
    public static String timeTicksToString(long t) {
        // The argument is in seconds and is scaled to hundredths, e.g. 90061 s becomes 9006100,
        // which prints as "1d, 1h, 1m".
        return timeTicksToStringLong(t * 100);
    }

    /**
     * Converts a value in 1/100ths to a readable String 
     * 
     * @param t TimeTicks
     * @return String
     */
    public static String timeTicksToString(TimeTicks t) {
        return timeTicksToStringLong(t.getValue());
    }

    /**
     * Converts a value in 1/100ths to a readable String 
     * 
     * @param s long
     * @return String
     */
    private static String timeTicksToStringLong(long s) {
        long csecs, secs, mins, hours, days;
        String str = new String();
        csecs = s % 100;
        s = s / 100;

        secs = s % 60;
        s = s / 60;

        mins = s % 60;
        s = s / 60;

        hours = s % 24;
        s = s / 24;

        days = s;

        // The output shows days, hours and minutes only.
        str = "" + mins + "m" + str;
        str = "" + hours + "h, " + str;
        str = "" + days + "d, " + str;
        return (str);
    }

    /**
     * Subtract from time ticks 
     * 
     * @param t TimeTicks
     * @param secs long
     * @return TimeTicks
     */
    public static TimeTicks timeTicksMinusSecs(TimeTicks t, long secs) {
        long v = t.getValue();
        // Nothing is clamped, so subtracting more than the current value passes a negative count
        // to TimeTicks.
        v -= secs * 100;
        return new TimeTicks(v);
    }

    /**
     * Gets a String with non-printable characters converted into hex values / 
     * 
     * @param v Variable 
     * @return String
     */
    public static String getPrintableVString(Variable v) {
        if (v instanceof OctetString) {
            // Convert DisplayString to non-printable
            // characters into hex
            OctetString os = (OctetString) v;

            byte[] s = os.getValue();
            int i;

            // Scanning stops at the first byte outside printable ASCII 0x20 to 0x7e. Bytes of 0x80
            // and above are negative as Java bytes and fail the first test. An empty string counts
            // as all printable.
            for (i = 0; i < s.length; i++) {
                if (s[i] >= 0x20 && s[i] <= 0x7e)
                    continue;
                else 
                    break;
            }

            // if all characters are printable return the OctetString as String
            if (i == s.length)
                return (os.toString());
            else 
                // return string with non-printable characters converted to
                // hex.
                return (octetStringToHexString(os));
        }
        // Any non-OctetString uses its own toString, so v must not be null.
        return (v.toString());
    }
}
