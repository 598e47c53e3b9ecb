/*
 * Base for report rows: it carries the public traffic fields and static helpers that coerce raw
 * database values into numbers and format counts and byte totals as localized strings. Its static
 * matchObjectFilterRule drives filtering for any FilterMatchInterface by walking a ReportFilter's
 * rules and values and asking the object's matchRule about each value. Subclasses therefore only
 * decide what one value means for one rule type. Rows order by event date through compareTo, and
 * sortByCounter layers a descending counter order on top.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

public class BaseData implements Comparable, FilterMatchInterface {

    private static Logger logger = Logger.getLogger(BaseData.class);

    // bytes
    public static double MB = 1024 * 1024;
    /**
     * These are 1024-based units, and getByteString uses them both as thresholds and as divisors.
     */
    public static double GB = 1024 * 1024 * 1024;

    /**
     * This gives engineering notation: the exponent is a multiple of three and the mantissa keeps
     * at most two fraction digits.
     */
    public final static DecimalFormat ENUMBER_FORMAT = new DecimalFormat("##0.##E0");
    /**
     * Keeps up to two fraction digits and drops trailing zeros, so 1.5 prints as 1.5 and 2.0
     * prints as 2.
     */
    public final static NumberFormat DOUBLE_FORMAT = new DecimalFormat("##0.##");
    public final static DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);

    public String policy = null;
    public String proxyAction = null;
    public String protocol = null;
    public String srcIP = null;
    public String srcPort = null;
    public String dstIP = null;
    public String dstPort = null;
    public Long counter = null;
    public Boolean isHTTP = null;
    public Date eDate;

    /**
     * Null becomes 0 and a Long is returned as is; anything else is parsed from its toString. A
     * parse failure is logged and yields -1.
     */
    public static Long getLong(Object obj) {
        if (obj == null) {
            return 0L;
        }
        if (obj instanceof Long) {
            return (Long) obj;
        }

        try {
            return Long.valueOf(obj.toString());
        } catch (NumberFormatException e) {
            logger.error("Bad long value, " + obj + "  "
                + e.getMessage());
        }
        return -1L;
    }

    /**
     * Double and Integer follow the same pattern: null gives zero, and text that cannot be parsed
     * is logged and gives -1.
     */
    public static Double getDouble(Object obj) {
        if (obj == null) {
            return 0.0;
        }
        if (obj instanceof Double) {
            return (Double) obj;
        }

        try {
            return Double.valueOf(obj.toString());
        } catch (NumberFormatException e) {
    	    logger.error("Bad long value, " + obj + "  "
                + e.getMessage());
        }
        return -1.0;
    }

    public static Integer getInteger(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Integer) {
            return (Integer) obj;
        }

        try {
            return Integer.valueOf(obj.toString());
        } catch (NumberFormatException e) {
        	logger.error("Bad integer value, " + obj + "  "
                + e.getMessage());
        }

        return -1;
    }

    public static String getDateString(Date date) {
        if (date == null) {
            return "";
        }
        return DATE_FORMAT.format(date);
    }

    // kilo, mega, units are from 1000, not 1024
    public static String getLongString(long number) {
        // Worked examples: 2,500,000,000 gives 2 with unit.b, 60,000,000 gives 60 with unit.m, and
        // 950,000 gives 950 with unit.k. 800,000 prints unchanged. Integer division truncates
        // rather than rounds.
        if (number > 1000000000) {
            long numberBillion = number / 1000000000;
            // Above ten million billions the billion count itself would be long, so the raw number
            // goes to engineering notation instead.
            if (numberBillion > 10000000) {
                return ENUMBER_FORMAT.format(number);
            }
            return String.valueOf(numberBillion) + " " + ReportManager.ids.getString("unit.b");
        }

        if (number > 50000000) {
            return String.valueOf(number / 1000000) + " " + ReportManager.ids.getString("unit.m");
        }

        if (number > 900000) {
            return String.valueOf(number / 1000) + " " + ReportManager.ids.getString("unit.k");
        }
        return String.valueOf(number);
    }

    // bytes
    public static String getByteString(double value) {
        // Only the first tier the value strictly exceeds applies. For example, 1536 gives 1.5
        // unit.kb and 3221225472 gives 3 unit.gb, while exactly 1024 stays in bytes.
        if (value > GB) {
            double gig = value / GB;
            // This tier starts once the value exceeds GB times MB bytes. When gig/1024 is over
            // 10000 the result is engineering notation; otherwise gig divided by 1024 twice is
            // returned with the unit.tb label.
            if (gig > MB) {
                double tera = gig / (double) 1024;
                if (tera > 10000) {
                    return ENUMBER_FORMAT.format(value);
                }
                tera = (gig / (double) 1024) / (double) 1024;
                return DOUBLE_FORMAT.format(tera) + " " + ReportManager.ids.getString("unit.tb");
            }
            return DOUBLE_FORMAT.format((double) value / GB) + " " + ReportManager.ids.getString("unit.gb");
        }

        if (value > MB) {
            return DOUBLE_FORMAT.format((double) value / MB) + " " + ReportManager.ids.getString("unit.mb");
        }

        if (value > 1024) {
            return DOUBLE_FORMAT.format((double) value / 1024) + " " + ReportManager.ids.getString("unit.kb");
        }

        return DOUBLE_FORMAT.format(value) + " " + ReportManager.ids.getString("unit.b");
    }

    /**
     * Uses the same tiers as getByteString(double). bytePrec only decides whether a value of 1024
     * or less carries the unit.b label or prints as a bare number.
     */
    public static String getByteString(double value, boolean bytePrec) {
        if (value > GB) {
            double gig = value / GB;
            if (gig > MB) {
                double tera = gig / (double) 1024;
                if (tera > 10000) {
                    return ENUMBER_FORMAT.format(value);
                }
                tera = (gig / (double) 1024) / (double) 1024;
                return DOUBLE_FORMAT.format(tera) + " " + ReportManager.ids.getString("unit.tb");
            }
            return DOUBLE_FORMAT.format((double) value / GB) + " " + ReportManager.ids.getString("unit.gb");
        }

        if (value > MB) {
            return DOUBLE_FORMAT.format((double) value / MB) + " " + ReportManager.ids.getString("unit.mb");
        }

        if (value > 1024) {
            return DOUBLE_FORMAT.format((double) value / 1024) + " " + ReportManager.ids.getString("unit.kb");
        }
        if (bytePrec) {
            return DOUBLE_FORMAT.format(value) + " " + ReportManager.ids.getString("unit.b");
        } else {
            return DOUBLE_FORMAT.format(value);
        }
    }
    
    /**
     * Returns false for a null object and true when there is no filter or no rule list. Disabled
     * rules are skipped. With rule.op 1 the first matching value settles a rule; otherwise the
     * first failing value fails it. A rule with no values never matches.
     */
    public static boolean matchObjectFilterRule(ReportFilter filter, FilterMatchInterface obj) {
        if (obj == null) {
            return false;
        }
        ArrayList<ReportFilterRule> rules;
        rules = (filter == null ? null : filter.getRules());
        if (filter != null && rules != null) {
            boolean andedFilters = false;
            for (ReportFilterRule rule : rules) {
                if (!rule.enabled) {
                    continue; // not applicable
                }

                boolean match = false;
                // each rule can have a set of values
                for (String value : rule.getValues()) {
                	match = obj.matchRule(rule, value);
                	if (rule.op == 1) {
                		if (match) {
                			break;
                		}   
                	} else if (!match) {
                		 break;   
                	}
                }

                // With filter op 1 the rules are ORed and the first matching rule ends the loop;
                // otherwise they are ANDed and the first failing rule ends it. If every rule is
                // disabled, andedFilters stays false.
                if (filter.getOp() == 1) {
                    if (match) {
                        andedFilters = true;
                        break; // don't need to check other rules
                    } else {
                        andedFilters = false;
                    }
                } else {
                    if (match) {
                        andedFilters = true;
                    } else {
                        andedFilters = false;
                        break;
                    }
                }
            }
            // An include filter passes rows whose rules matched, and any other filter inverts the
            // result. So with all rules disabled, an exclude filter passes every row.
            if (filter.isInclude()) {
                return andedFilters;
            }
            return !andedFilters;
        }
        return true;
    }

    public void setIpPort(Object obj, boolean isSource) {
        String[] parts = ((String) obj).split(":");
        if (parts.length == 2) {
            if (isSource) {
                srcIP = parts[0];
                srcPort = parts[1];
            } else {
                dstIP = parts[0];
                dstPort = parts[1];
            }
        } else if (isSource) {
            srcIP = (String) obj;
        } else {
            dstIP = (String) obj;
        }
    }

    /**
     * An explicit isHTTP wins. Otherwise the protocol is searched for http, ignoring case, so
     * HTTPS also counts and a null protocol gives false.
     */
    public Boolean getIsHTTP() {
        if (isHTTP == null) {
            if (protocol == null) {
                return false;
            }
            return protocol.toLowerCase().contains("http"); // http, https
        }
        return isHTTP;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSrcIP() {
        return srcIP;
    }

    public String getSrcPort() {
        return srcPort;
    }

    public String getSrcIpPort() {
        return srcPort == null ? srcIP : (srcIP + ":" + srcPort);
    }

    public String getDstIP() {
        return dstIP;
    }

    public String getDstPort() {
        return dstPort;
    }

    public String getDstIpPort() {
        return dstPort == null ? dstIP : (dstIP + ":" + dstPort);
    }

    public String getPolicy() {
        return policy;
    }

    public String getProxyAction() {
        return proxyAction;
    }

    public Date getEventTime() {
        return eDate;
    }

    public String getEventTimeString() {
        return getDateString(eDate);
    }

    public void setDate(String date) {
        this.eDate = ReportDBClient.convertDate(date);
    }

    public Long getCounter() {
        return counter;
    }

    /**
     * FilterMatchInterface
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String value) {
        boolean match = false;
        switch (rule.type) {
            case 1:
                if (srcIP != null && srcIP.equalsIgnoreCase(value)) {
                    match = true;
                }
                break;
            case 4:
                if (dstIP != null && dstIP.equalsIgnoreCase(value)) {
                    match = true;
                }
                break;
            case 2:
            	if ((srcPort != null &&	srcPort.equalsIgnoreCase(value)) ||
            			(dstPort != null &&	dstPort.equalsIgnoreCase(value))) {
            		match = true;
            	}
            break;
            case 5:
                if (protocol != null && protocol.equalsIgnoreCase(value)) {
                    match = true;
                }
                break;
            case 7:
                if (policy != null && policy.equalsIgnoreCase(value)) {
                        match = true;
                }
                break;
            case 6:
                if (proxyAction != null && proxyAction.equalsIgnoreCase(value)) {
                        match = true;
                }
                break;
        }
        return match;
    }

    public boolean matchFilterRule(ReportFilter filter) {
        return matchObjectFilterRule(filter, this);
    }

    /**
     * Comparable interface
     */
    public int compareTo(Object obj) {
        // Rows without a date sort before dated ones, and two dateless rows are equal. A null
        // argument always compares as greater.
        if (obj == null || ((BaseData) obj).eDate == null) {
            return this.eDate == null && obj != null ? 0 : 1;
        }
        if (this.eDate == null) {
            return -1;
        }
        return this.eDate.compareTo(((BaseData) obj).eDate);
    }

    private static class CounterComparator implements Comparator<Object> {

        /**
         * Orders by counter, descending. A null counter or a non-BaseData argument is caught and
         * reported as -1 instead of throwing.
         */
        public int compare(Object obj1, Object obj2) {
            try {
                Long k1 = ((BaseData) obj1).counter;
                Long k2 = ((BaseData) obj2).counter;
                return k2.compareTo(k1);
            } catch (Throwable e) {
            }
            return -1;
        }
    }

    public static void sortByCounter(ArrayList<BaseData> list) {
        // Collections.sort is stable, so sorting by date first leaves rows with equal counters in
        // date order.
        Collections.sort(list);
        Collections.sort(list, new CounterComparator());
    }
}
