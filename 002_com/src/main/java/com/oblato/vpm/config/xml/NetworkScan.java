/*
 * Reads and writes the network-discovery settings block, mapping it to and from one
 * NetworkScanSettingsObj. Parsing sets only the fields whose elements are present, so absent
 * elements keep whatever the new object starts with. Number-format errors from parsing propagate
 * to the caller, because nothing here catches them. Writing emits the enabled flag, the interface
 * list, the schedule and both timeouts on every call. It nests the frequency choice under
 * schedule/schedule/non-continuous according to the numeric scan type, and the parser reads back
 * that same nesting.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.NetworkScanSettingsObj;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class NetworkScan {
    private static Logger logger = Logger.getLogger(NetworkScan.class);

    public static final String NETWORK_DISCOVERY_XML = "network-discovery";
    public static final String SCHEDULE_ENABLED_XML = "enabled";
    public static final String IF_LIST_XML = "if-list";
    public static final String IF_NAME_XML = "if-name";
    public static final String AGING_TIMEOUT_XML = "aging-timeout";
    public static final String RETENTION_TIMEOUT_XML = "retention-timeout";

    public static final String SCHEDULE_XML = "schedule";
    public static final String NON_CONTINUOUS_XML = "non-continuous";
    public static final String DAILY_XML = "daily";
    public static final String WEEKLY_XML = "weekly";
    public static final String DAY_XML = "day";
    public static final String MONTHLY_XML = "monthly";
    public static final String WEEK_XML = "week";
    public static final String DATES_XML = "dates";
    public static final String DATE_XML = "date";
    public static final String INTERVAL_XML = "interval";
    public static final String START_TIME_XML = "start";

    /**
     * Reads network-discovery directly under the given element without checking that it is the
     * root. If that element is missing, a fresh settings object is returned unchanged.
     */
    public static NetworkScanSettingsObj parseNetworkScan(Element root) {
        NetworkScanSettingsObj obj = new NetworkScanSettingsObj();
        Element elem = null;
        Element networkScanNode = root.getChild(NETWORK_DISCOVERY_XML);
        if (networkScanNode != null) {
            // Enabled
            elem = (Element) networkScanNode.getChild(SCHEDULE_ENABLED_XML);
            if (elem != null) {
                obj.setEnabled(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }

            // interface list
            elem = (Element) networkScanNode.getChild(IF_LIST_XML);
            if (elem != null) {
                List<Element> ifNodes = elem.getChildren(IF_NAME_XML);
                for (Object ifNode : ifNodes) {
                    elem = (Element) ifNode;
                    // Interface names use untrimmed text, unlike the other fields, so surrounding
                    // whitespace is kept. Empty names are skipped.
                    String ifName = elem.getText();
                    if (ifName != null && !ifName.equals("")) {
                        obj.getIfList().add(ifName);
                    }
                }
            }

            // age time
            elem = (Element) networkScanNode.getChild(AGING_TIMEOUT_XML);
            if (elem != null) {
                // A non-numeric timeout throws NumberFormatException out of this method, and the
                // partly filled object is discarded.
                obj.setAgingTimeout(Integer.parseInt(elem.getTextTrim()));
            }

            //retention time
            elem = (Element) networkScanNode.getChild(RETENTION_TIMEOUT_XML);
            if (elem != null) {
                obj.setRetentionTimeout(Integer.parseInt(elem.getTextTrim()));
            }

            //schedule
            elem = (Element) networkScanNode.getChild(SCHEDULE_XML);
            if (elem!= null) {
                Element subElem = elem.getChild(SCHEDULE_ENABLED_XML);
                // The schedule's own enabled flag goes through booleanValue. The top-level enabled
                // flag uses the on/off mapping instead, so the two use different text forms.
                if(subElem != null)
                    obj.setEnableSchedule(MappingUtils.booleanValue(subElem.getTextTrim()));
                subElem = elem.getChild("schedule");
                if(subElem != null) {
                    subElem = subElem.getChild("non-continuous");
                    if(subElem != null) {
                        // Scan types are 0 daily, 1 weekly, 2 monthly and 3 dates. They are
                        // checked in this order, so if several are present the last one wins; for
                        // example, weekly plus dates gives 3.
                        Element subElem2 = subElem.getChild(DAILY_XML);
                        if(subElem2!= null)
                            obj.setScanType(0);

                        subElem2 = subElem.getChild(WEEKLY_XML);
                        if(subElem2 != null) {
                            obj.setScanType(1);
                            Element subElem3 = subElem2.getChild(DAY_XML);
                            if(subElem3 != null) {
                                obj.setWeeklyDay(subElem3.getTextTrim());
                            }
                        }

                        subElem2 = subElem.getChild(MONTHLY_XML);
                        if(subElem2!= null) {
                            obj.setScanType(2);
                            Element subElem3 = subElem2.getChild(DAY_XML);
                            if(subElem3 != null) {
                                obj.setMonthlyDay(subElem3.getTextTrim());
                            }
                            subElem3 = subElem2.getChild(WEEK_XML);
                            if(subElem3 != null) {
                                obj.setMonthlyWeek(subElem3.getTextTrim());
                            }
                        }

                        subElem2 = subElem.getChild(DATES_XML);
                        if(subElem2 != null) {
                            obj.setScanType(3);
                            Element subElem3 = subElem2.getChild(DATE_XML);
                            if(subElem3 != null) {
                                // The dates value must be an integer, otherwise
                                // NumberFormatException escapes.
                                obj.setMonthlyDate(Integer.parseInt(subElem3.getTextTrim()));
                            }
                        }

                        subElem2 = subElem.getChild(INTERVAL_XML);
                        if(subElem2!= null) {
                            // The interval start time is read whichever scan type was chosen.
                            Element subElem3 = subElem2.getChild(START_TIME_XML);
                            if(subElem3 != null) {
                                obj.setReportTime(subElem3.getTextTrim());
                            }
                        }


                    }
                }
            }

        }
        return obj;
    }

    /**
     * Always appends a new network-discovery element to parent, even if the parent already holds
     * one.
     */
    public static void xmlNetworkScan(Element parent, NetworkScanSettingsObj obj) {
        // network-discovery
        Element networkScanElem = new Element(NETWORK_DISCOVERY_XML);
        parent.addContent(networkScanElem);

        // Enabled
        Element subElem = null;
        subElem = new Element(SCHEDULE_ENABLED_XML);
        networkScanElem.addContent(subElem.setText(MappingUtils.fromOnOffFlag(obj.getEnabled())));

        // if-list
        Element parentElem = new Element(IF_LIST_XML);
        networkScanElem.addContent(parentElem);
        // item nodes
        for (String ifName : obj.getIfList()) {
            parentElem.addContent(new Element(IF_NAME_XML).setText(ifName));
        }

        // schedule
        parentElem = new Element(SCHEDULE_XML);
        networkScanElem.addContent(parentElem);
        subElem = new Element(SCHEDULE_ENABLED_XML);
        // getEnableSchedule() must be non-null, because toString() is called on it directly.
        parentElem.addContent(subElem.setText(obj.getEnableSchedule().toString()));
        subElem = new Element("schedule");
        parentElem.addContent(subElem);
        Element sElem = new Element(NON_CONTINUOUS_XML);
        subElem.addContent(sElem);

        // A scan type outside 0 to 3 writes no frequency element, but the interval element below
        // is still written.
        if(obj.getScanType() == 0) {
            sElem.addContent(new Element(DAILY_XML));
        } else if(obj.getScanType() == 1) {
            subElem = new Element(WEEKLY_XML);
            sElem.addContent(subElem);
            subElem.addContent(new Element(DAY_XML).setText(obj.getWeeklyDay()));
        } else if(obj.getScanType() == 2) {
            subElem = new Element(MONTHLY_XML);
            sElem.addContent(subElem);
            subElem.addContent(new Element(DAY_XML).setText(obj.getMonthlyDay()));
            subElem.addContent(new Element(WEEK_XML).setText(obj.getMonthlyWeek()));
        } else if(obj.getScanType() == 3) {
            subElem = new Element(DATES_XML);
            sElem.addContent(subElem);
            subElem.addContent(new Element(DATE_XML).setText(String.valueOf(obj.getMonthlyDate())));
        }

        // The interval and start time are written for every scan type, matching the parser, which
        // reads them independently of the type.
        subElem = new Element(INTERVAL_XML);
        sElem.addContent(subElem);
        subElem.addContent(new Element(START_TIME_XML).setText( obj.getReportTime()));

        // The timeouts are written after the schedule, but the parser finds them by name with
        // getChild, so element order does not matter.
        networkScanElem.addContent(new Element(AGING_TIMEOUT_XML).setText(String.valueOf(obj.getAgingTimeout())));
        networkScanElem.addContent(new Element(RETENTION_TIMEOUT_XML).setText(String.valueOf(obj.getRetentionTimeout())));
    }
}
