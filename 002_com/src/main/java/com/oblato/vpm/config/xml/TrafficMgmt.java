/*
 * Reads and writes traffic-management entries held under a traffic-mgmt-list element at the root
 * of a JDOM document. parseTrafficMgmts turns each named traffic-mgmt child into a TrafficMgmtObj
 * with its property bits, bandwidth values, guaranteed-bandwidth rows and an optional
 * bandwidth-conf block. xmlTrafficMgmts appends elements built from such objects and uses a
 * VPMPropertyManager flag to decide whether interface device names are written. Both methods
 * require the root element and catch every Throwable, so a failure is logged and the work done
 * before it is kept.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.TrafficMgmtObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class TrafficMgmt
{
    static Logger logger = Logger.getLogger(TrafficMgmt.class);

    /**
     * Container directly under the root, and every entry element sits inside it.
     */
    public static final String TRAFFIC_MGMT_LIST_XML      = "traffic-mgmt-list";
    public static final String TRAFFIC_MGMT_XML           = "traffic-mgmt";

    public static final String BANDWIDTH_XML              = "bandwidth";
    public static final String CONNECTION_RATE_XML        = "connection-rate";
    public static final String ALARM_XML                  = "alarm";
    /**
     * Per-interface guaranteed-bandwidth rows are grouped under this list element in both
     * directions.
     */
    public static final String GUARANTEED_BW_LIST_XML     = "guaranteed-bandwidth-list";
    public static final String GUARANTEED_BW_XML          = "guaranteed-bandwidth";
    public static final String IF_NUM_XML                 = "if-num";
    public static final String IF_DEV_NAME_XML            = "if-dev-name";
    public static final String MIN_BANDWIDTH_XML          = "min-bandwidth";
    public static final String MAX_BANDWIDTH_XML          = "max-bandwidth";
    /**
     * bandwidth-conf reuses min-bandwidth and max-bandwidth as child names, so those tags are read
     * into different fields depending on their parent.
     */
    public static final String BANDWIDTH_CONF_XML         = "bandwidth-conf";
    public static final String TYPE_XML                   = "type";
    public static final String MAX_INSTANCES_XML          = "max-instances";

    /**
     * Returns null when top is not the root and an empty array when no list element exists.
     * Otherwise it returns one object per traffic-mgmt child that has a non-empty name, in
     * document order.
     */
    public static TrafficMgmtObj[] parseTrafficMgmts(Element top)
    {
        // Filled in document order and converted to a typed array only at the end, so entries
        // added before a failure are still returned.
        ArrayList list = new ArrayList();

        try {
            if (!top.isRootElement()) {
                logger.error("parseTrafficMgmts(), top node is not root node");

                return null;
            }

            Element elem = top.getChild(TRAFFIC_MGMT_LIST_XML);
            if (elem == null)
                return new TrafficMgmtObj[0];

            // Only direct traffic-mgmt children are read, and other children of the list element
            // are ignored.
            List children = elem.getChildren(TRAFFIC_MGMT_XML);

            for (Iterator iter = children.iterator(); iter.hasNext(); ) {
                Element e = (Element)iter.next();

                String name = null;
                String descr = "";
                int property = 0;
                int interval = 0;

                Element ele = e.getChild("name");
                if (ele != null) {
                    name = ele.getTextTrim();
                }

                // An entry with a missing or empty name is logged and skipped, so it never appears
                // in the result and none of its other fields are read.
                if ((name == null) || (name.equals(""))) {
                    logger.error("parseTrafficMgmts(), no name info");
                }
                else {
                    ele = e.getChild("description");
                    if (ele != null) {
                        descr = ele.getTextTrim();
                    }

                    ele = e.getChild("property");
                    if (ele != null) {
                        // Integer.parseInt throws on empty or non-numeric text. The outer catch
                        // handles it, which stops parsing of all remaining entries, not just this
                        // one.
                        property = Integer.parseInt(ele.getTextTrim());
                    }

                    // entry counts as a reference when property bit 2, 4 or 8 is set
                    boolean isRef = ((property & 2) > 0) ||
                                    ((property & 4) > 0) ||
                                    ((property & 8) > 0);

                    // For property 6 (binary 110), bits 2 and 4 are set, so isRef is true. A
                    // property of 1 or 0 gives false.
                    TrafficMgmtObj obj = new TrafficMgmtObj(name, descr, isRef);
                    obj.setProperty(property);

                    // The object is added before its optional fields are read. If a later step
                    // fails, the returned array still holds this entry with only the fields set so
                    // far.
                    list.add(obj);

                    ele = e.getChild(BANDWIDTH_XML);
                    if (ele != null) {
                        // bandwidth and connection-rate go through MappingUtils.intValue, which
                        // also receives the tag name, while the other numbers below use
                        // Integer.parseInt directly.
                        obj.setBandwidth(MappingUtils.intValue(BANDWIDTH_XML, ele.getTextTrim()));
                    }

                    ele = e.getChild(CONNECTION_RATE_XML);
                    if (ele != null) {
                        obj.setConnectionRate(MappingUtils.intValue(CONNECTION_RATE_XML, ele.getTextTrim()));
                    }

                    ele = e.getChild(ALARM_XML);
                    if (ele != null) {
                        obj.setAlarm(ele.getTextTrim());
                    }

                    ArrayList minBwList = new ArrayList();
                    Element minb = e.getChild(GUARANTEED_BW_LIST_XML);
                    if (minb != null) {
                        for (Iterator iter2 = minb.getChildren(GUARANTEED_BW_XML).iterator(); iter2.hasNext(); ) {
                           Element e2 = (Element)iter2.next();

                           TrafficMgmtObj.MinBwObj mobj = new TrafficMgmtObj.MinBwObj();

                           // Each row field is optional, and a guaranteed-bandwidth element with
                           // none of these children is still added with the row's default values.
                           ele = e2.getChild(IF_NUM_XML);
                           if (ele != null) {
                               mobj.setIfNum(Integer.parseInt(ele.getTextTrim()));
                           }

                           ele = e2.getChild(IF_DEV_NAME_XML);
                           if (ele != null) {
                               mobj.setIfDevName(ele.getTextTrim());
                           }

                           ele = e2.getChild(MIN_BANDWIDTH_XML);
                           if (ele != null) {
                               mobj.setMinBw(Integer.parseInt(ele.getTextTrim()));
                           }

                           ele = e2.getChild(MAX_BANDWIDTH_XML);
                           if (ele != null) {
                               mobj.setMaxBw(Integer.parseInt(ele.getTextTrim()));
                           }

                           minBwList.add(mobj);
                        }
                    }

                    // Set even when there is no guaranteed-bandwidth list, so every parsed object
                    // carries an array, which may be empty.
                    obj.setMinBandwidthList((TrafficMgmtObj.MinBwObj[]) minBwList.toArray(new TrafficMgmtObj.MinBwObj[0]));

                    ele = e.getChild(BANDWIDTH_CONF_XML);
                    if (ele != null) {
                        // Defaults to 0 when the type element is absent and is stored on the conf
                        // either way.
                        int type = 0;

                        TrafficMgmtObj.BWConf conf = new TrafficMgmtObj.BWConf();

                        Element t = ele.getChild(TYPE_XML);
                        if (t != null) {
                            type = Integer.parseInt(t.getTextTrim());
                        }

                        conf.setType(type);

                        t = ele.getChild(MIN_BANDWIDTH_XML);
                        if (t != null) {
                            conf.setMinBW(Integer.parseInt(t.getTextTrim()));
                        }

                        t = ele.getChild(MAX_BANDWIDTH_XML);
                        if (t != null) {
                            conf.setMaxBW(Integer.parseInt(t.getTextTrim()));
                        }

                        t = ele.getChild(MAX_INSTANCES_XML);
                        if (t != null) {
                            // Read whenever present, although xmlTrafficMgmts writes it only for
                            // type 3.
                            conf.setMaxInstance(Integer.parseInt(t.getTextTrim()));
                        }

                        // A conf is attached only when a bandwidth-conf element exists, so
                        // otherwise getBwConf keeps the object's default.
                        obj.setBwConf(conf);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return(TrafficMgmtObj[]) list.toArray(new TrafficMgmtObj[0]);
    }

    /**
     * Appends one traffic-mgmt element per object to the root's traffic-mgmt-list and creates that
     * list if it is missing. Existing entries are not removed, so writing into a document that
     * already holds entries adds to them. Both list and vPMPropertyManager are dereferenced inside
     * the try, so a null for either is only logged.
     */
    public static void xmlTrafficMgmts(Element top, TrafficMgmtObj[] list, VPMPropertyManager vPMPropertyManager) {
        try {
            if (!top.isRootElement()) {
                logger.error("xmlTrafficMgmts(), top node is not root node");

                return;
            }

            Element elem = top.getChild(TRAFFIC_MGMT_LIST_XML);
            if (elem == null) {
                elem = new Element(TRAFFIC_MGMT_LIST_XML);
                top.addContent(elem);
            }

            for (int k = 0; k < list.length; ++k) {

                Element e = new Element(TRAFFIC_MGMT_XML);

                elem.addContent(e);

                e.addContent(new Element("name").setText(list[k].getName()));
                e.addContent(new Element("description").setText(list[k].getDescr()));
                e.addContent(new Element("property").setText(String.valueOf(list[k].getProperty())));

                // Always written, and empty when the object has no rows. getMinBandwidthList must
                // not return null, or the loop throws and output stops at this entry.
                Element minb = new Element(GUARANTEED_BW_LIST_XML);

                e.addContent(minb);

                TrafficMgmtObj.MinBwObj[] olist = list[k].getMinBandwidthList();

                for (int m = 0; m < olist.length; ++m) {

                    Element t = new Element(GUARANTEED_BW_XML);

                    minb.addContent(t);

                    t.addContent(new Element(IF_NUM_XML).setText(String.valueOf(olist[m].getIfNum())));
                    // Written only when the property manager's flag is on and the name is
                    // non-empty. With the flag off, parseTrafficMgmts leaves ifDevName at its
                    // default.
                    if(vPMPropertyManager.getWriteIfDevNameFlag() 
                    		&& olist[m].getIfDevName() != null 
                    		&& !olist[m].getIfDevName().isEmpty()){
	                    t.addContent(new Element(IF_DEV_NAME_XML).setText(olist[m].getIfDevName()));
                    }
                    t.addContent(new Element(MIN_BANDWIDTH_XML).setText(String.valueOf(olist[m].getMinBw())));
                    int maxBW = olist[m].getMaxBw();

                    // A max bandwidth of 0 or below is left out of the XML.
                    if (maxBW > 0) {
                        t.addContent(new Element(MAX_BANDWIDTH_XML).setText(String.valueOf(maxBW)));
                    }

                }

                // Written only for objects that have a conf, matching parseTrafficMgmts, which
                // sets a conf only when this element exists.
                if (list[k].getBwConf() != null) {
                    Element c = new Element(BANDWIDTH_CONF_XML);
                    e.addContent(c);

                    int type = list[k].getBwConf().getType();

                    // type, min and max are always written for a conf block, so reading them back
                    // never falls to the absent-element defaults.
                    c.addContent(new Element(TYPE_XML).setText(String.valueOf(type)));
                    c.addContent(new Element(MIN_BANDWIDTH_XML).setText(String.valueOf(list[k].getBwConf().getMinBW())));
                    c.addContent(new Element(MAX_BANDWIDTH_XML).setText(String.valueOf(list[k].getBwConf().getMaxBW())));

                    // Only conf type 3 carries max-instances. For type 1, for example, the
                    // instance count held in the object is not written.
                    if (type == 3) {
                        c.addContent(new Element(MAX_INSTANCES_XML).setText(String.valueOf(list[k].getBwConf().getMaxInstance())));
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }
    }
}
