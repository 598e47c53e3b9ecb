/*
 * Converts NAT and load-balancing entries between a JDOM tree and NATLoadBalObj arrays, in both
 * directions. Reading walks nat-list/nat under the document root and fills each entry's own
 * fields. It then hands every nat-item/member child to parseNatLBItem, which picks the item class
 * from the entry's type string. Writing mirrors this, except that xmlNatLBItem picks the XML shape
 * from the item's runtime class. Both directions share the tag-name constants, and type,
 * algorithm, flag and address values pass through MappingUtils on the way in and out. Failures are
 * caught and logged rather than thrown, so callers get partial results instead of an exception.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class NatLB {

    static Logger logger = Logger.getLogger(NatLB.class);

    /**
     * Tag names shared by the reader and the writer; changing one changes both sides, and files
     * already written with the old name will no longer be read.
     */
    public static final String NATLB_LIST_XML = "nat-list";
    public static final String NATLB_XML = "nat";
    public static final String ALGORITHM = "algorithm";
    public static final String STICKY_TIME_XML = "sticky-time";
    public static final String PROXY_ARP_XML = "proxy-arp";
    public static final String ITEM_XML = "nat-item";
    public static final String WEIGHT_XML = "weight";
    public static final String ADDR_NAME_XML = "addr-name";
    public static final String EXT_ADDR_NAME_XML = "ext-addr-name";
    public static final String NUM_PORT_XML = "num-port";
    public static final String IP_OWNER_XML = "ipOwner";
    public static final String INTERFACE_XML = "interface";


    /**
     * Returns null when the given element is not the document root. It returns an empty array when
     * there is no nat-list, so callers must handle both cases.
     */
    public static NATLoadBalObj[] parseNatLBs(Element root) {
        ArrayList<NATLoadBalObj> ret = new ArrayList<NATLoadBalObj>();
        try {
            // Get the root node
            if (!root.isRootElement()) {
                logger.error("parseNatLBs(), top node is not root node");
                return null;
            }
            Element parent = root.getChild(NATLB_LIST_XML);
            // A missing list is not an error: it simply means no NAT entries are configured.
            if (parent == null) {
                return new NATLoadBalObj[0];
            }

            List<Element> natNodes = parent.getChildren(NATLB_XML);
            for (Element natNode : natNodes) {
                // These defaults apply when a child element is absent. Description becomes "" and
                // property becomes 0, which makes the entry a non-load-balancing type.
                String name = null;
                Element elem = null;
                String descr = "";
                int property = 0;
                boolean isLoadBalType = false;

                // name
                elem = natNode.getChild("name");
                if (elem != null) {
                    name = elem.getTextTrim();
                }
                // An entry without a non-blank name is skipped with a log message, and parsing
                // continues with the next nat node.
                if (name == null || name.equals("")) {
                    logger.error("parseNATLoadBals(), no name info");
                    continue;
                }

                // Description
                elem = (Element) natNode.getChild("description");
                if (elem != null) {
                    descr = elem.getTextTrim();
                }

                // property
                elem = (Element) natNode.getChild("property");
                if (elem != null) {
                    // A non-numeric property throws NumberFormatException. The outer catch then
                    // ends the whole loop, so entries after this one are lost, while those already
                    // added are still returned.
                    property = Integer.parseInt(elem.getTextTrim());
                }

                // type
                isLoadBalType = (property & 0x2) > 0 ? true : (property & 0x4) > 0 ? true : (property & 0x8) > 0 ? true : (property & 0x80) > 0;

                // The load-balancing flag is fixed at construction from the property bits,
                // independently of the type element read below.
                NATLoadBalObj NatLBObj = new NATLoadBalObj(name, descr, isLoadBalType);

                //property
                NatLBObj.setProperty(property);

                // algorithm
                elem = (Element) natNode.getChild(ALGORITHM);
                if (elem != null) {
                    NatLBObj.setAlgorithm(MappingUtils.toLoadBalAlgorithm(elem.getTextTrim()));
                }
                // sticky time
                elem = (Element) natNode.getChild(STICKY_TIME_XML);
                if (elem != null) {
                    NatLBObj.setStickyTime(MappingUtils.intValue(STICKY_TIME_XML, elem.getTextTrim()));
                }
                // proxy arp
                elem = (Element) natNode.getChild(PROXY_ARP_XML);
                if (elem != null) {
                    NatLBObj.setProxyArp(MappingUtils.toOnOffFlag(elem.getTextTrim()));
                }

                // NAT item type
                String natItemType = "";
                elem = (Element) natNode.getChild("type");
                if (elem != null) {
                    natItemType = MappingUtils.toNATType(elem.getTextTrim());
                    NatLBObj.setType(natItemType);
                }

                // parse all nat items
                Element itemsElem = natNode.getChild(ITEM_XML);
                if (itemsElem != null) {
                    List<Element> itemNodes = itemsElem.getChildren("member");
                    for (Element itemNode : itemNodes) {
                        // Items are dispatched on the type string resolved above. Null results,
                        // such as an unrecognised type or a failure inside the item, are dropped
                        // instead of being added.
                        NATLBBaseMapObj item = parseNatLBItem(itemNode, natItemType);
                        if (item != null) {
                            NatLBObj.addItem(item);
                        }
                    }
                }

                // only load balancing and port forwarding are expected to contain more than 1 nat item
                if (!(natItemType.equals("Load Balancing") || natItemType.equals("Port Forwarding NAT") || (NatLBObj.getItems().length <= 1))) {
                    logger.warn("Contain more than 1 Nat Item");
                }
                ret.add(NatLBObj);
            }
        } catch (Throwable e) {
            // Any Throwable from a nat node stops the loop. What was collected so far is returned
            // below, not null.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return ret.toArray(new NATLoadBalObj[0]);
    }

    /**
     * Parse a NAT item
     *
     * @param member this node is the top node of the object
     * @return the parsed object
     */
    private static NATLBBaseMapObj parseNatLBItem(Element member, String natType) {
        // Returns null for a node not named member, for an unrecognised type string, or when an
        // exception is caught partway through.
        NATLBBaseMapObj item = null;
        try {
            if (!member.getName().equals("member")) {
                logger.error("parseNatLBItem(), top node is not 'member' node");
                return null;
            }

            // The type strings compared here must match exactly what MappingUtils.toNATType
            // produced for the entry. Predefined Dynamic NAT and Dynamic NAT share one item shape.
            if (natType.equals("Predefined Dynamic NAT") || natType.equals("Dynamic NAT")) {
                NATDynamicMapObj dynItem = new NATDynamicMapObj();

                // address type
                Element elem = member.getChild("addr-type");
                if (elem != null)
                    dynItem.setAddrType(MappingUtils.toAddressMapType(elem.getTextTrim()));

                // address
                elem = member.getChild("ip");
                if (elem != null)
                    dynItem.setIP(elem.getTextTrim());

                item = dynItem;
            } else if (natType.equals("Static NAT")) {
                NATStaticMapObj staticItem = new NATStaticMapObj();
                Element elem = member.getChild("addr-type");
                if (elem != null)
                    staticItem.setAddrType(MappingUtils.toAddressMapType(elem.getTextTrim()));

                elem = member.getChild("port");
                if (elem != null)
                    staticItem.setPort(MappingUtils.intValue("port", elem.getTextTrim()));

                elem = member.getChild(ADDR_NAME_XML);
                if (elem != null)
                    staticItem.setIntAddressGroup(elem.getTextTrim());

                elem = member.getChild(EXT_ADDR_NAME_XML);
                if (elem != null)
                    staticItem.setExtAddressGroup(elem.getTextTrim());

                item = staticItem;
            } else if (natType.equals("Load Balancing")) {
                LoadBalVirtualIPMapObj loadBalItem = new LoadBalVirtualIPMapObj();

                Element elem = member.getChild("addr-type");
                if (elem != null)
                    loadBalItem.setAddrType(MappingUtils.toAddressMapType(elem.getTextTrim()));

                // Host IP Address items carry a literal ip, while every other address type names
                // an address group through addr-name. The writer makes the same choice, so round
                // trips stay symmetric.
                if (loadBalItem.getAddrType().equals("Host IP Address")) {
                    elem = member.getChild("ip");
                    if (elem != null)
                        loadBalItem.setIP(elem.getTextTrim());
                } else {
                    elem = member.getChild(ADDR_NAME_XML);
                    if (elem != null)
                        loadBalItem.setAddressGroup(elem.getTextTrim());
                }

                elem = member.getChild(EXT_ADDR_NAME_XML);
                // Blank external address or interface text is ignored, which matches the writer
                // always emitting these elements, even when they are empty.
                if (elem != null && !elem.getTextTrim().isEmpty())
                    loadBalItem.setExtAddr(elem.getTextTrim());

                elem = member.getChild(INTERFACE_XML);
                if (elem != null && !elem.getTextTrim().isEmpty())
                    loadBalItem.setExtIntf(elem.getTextTrim());

                elem = member.getChild("port");
                if (elem != null)
                    loadBalItem.setPort(MappingUtils.intValue("port", elem.getTextTrim()));

                elem = member.getChild(WEIGHT_XML);
                if (elem != null)
                    loadBalItem.setWeight(MappingUtils.intValue(WEIGHT_XML, elem.getTextTrim()));
                // Records whether a weight element was present at all. This keeps a missing weight
                // distinct from an explicit value.
                loadBalItem.setNeedWeight(elem != null);

                // source IP
                elem = (Element) member.getChild("ip");
                // JDOM getChild returns the first ip child. For a Host IP Address item this is the
                // same element that was read as the host IP above.
                if (elem != null)
                    loadBalItem.setSrcIP(elem.getTextTrim());

                item = loadBalItem;
            } else if (natType.equals("Port Forwarding NAT")) {
                NATPortForwMapObj portForwItem = new NATPortForwMapObj();

                // address type
                Element elem = member.getChild("addr-type");
                if (elem != null) {
                    portForwItem.setAddrType(MappingUtils.toAddressMapType(elem.getTextTrim()));
                }

                // port
                elem = member.getChild("port");
                if (elem != null) {
                    portForwItem.setPortForw(MappingUtils.intValue("port", elem.getTextTrim()));
                }

                // external address

                elem = member.getChild(EXT_ADDR_NAME_XML);
                if (elem != null) {
                    portForwItem.setExtAddressObjName(elem.getTextTrim());
                }

                // externel interface
                elem = (Element) member.getChild(INTERFACE_XML);
                if (elem != null) {
                    portForwItem.setExtIntf(elem.getTextTrim());
                }

                // internal address
                elem = member.getChild("addr-name");
                if (elem != null) {
                    portForwItem.setToAddressObjName(elem.getTextTrim());
                }

                // source IP
                elem = (Element) member.getChild("ip");
                if (elem != null) {
                    portForwItem.setSrcIP(elem.getTextTrim());
                }

                item = portForwItem;
            } else {
                // The item stays null and is dropped by the caller.
                logger.warn("Not recognize NAT type: " + natType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * Dump objects to XML stream
     *
     * @param objs objects container containing NAT Load balance settings objects
     */
    public static void xmlNatLBs(Element root, NATLoadBalObj[] objs) {
        // Returns silently, without writing anything, when the element is not the document root.
        try { // Get the root node
            if (!root.isRootElement()) {
                logger.error("xmlNatLBs(), top node is not root node");
                return;
            }
            // An existing nat-list is reused, and new entries are appended after any it already
            // holds; nothing is cleared first.
            Element parent = root.getChild(NATLB_LIST_XML);
            if (parent == null) {
                parent = new Element(NATLB_LIST_XML);
                root.addContent(parent);
            }

            for (int i = 0; i < objs.length; i++) {
                // Each nat element is attached before its children are added, so an exception
                // midway leaves a partially filled entry in the tree.
                Element natElem = new Element(NATLB_XML);
                parent.addContent(natElem);

                //Name
                natElem.addContent(new Element("name").setText(objs[i].getName()));

                // Description
                String descr = (String) objs[i].getDescr();
                // Empty descriptions are omitted, and the reader turns a missing description back
                // into "".
                if (descr != null && !descr.equals("")) {
                    natElem.addContent(new Element("description").setText(descr));
                }

                // property
                int property = (int) objs[i].getProperty();
                natElem.addContent(new Element("property").setText(String.valueOf(property)));

                // the type
                natElem.addContent(new Element("type").setText(MappingUtils.fromNATType(objs[i].getType())));

                //algorithm
                if (objs[i].isLoadBalType()) {
                    // Non-load-balancing entries still get an algorithm element, with the fixed
                    // text "0", but they get no sticky-time element.
                    natElem.addContent(new Element(ALGORITHM).setText(MappingUtils.fromLoadBalAlgorithm(objs[i].getAlgorithm())));
                } else {
                    natElem.addContent(new Element(ALGORITHM).setText("0"));
                }
                // sticky time
                if (objs[i].isLoadBalType()) {
                    natElem.addContent(new Element(STICKY_TIME_XML).setText(String.valueOf(objs[i].getStickyTime())));
                }
                // proxy arp
                natElem.addContent(new Element(PROXY_ARP_XML).setText(MappingUtils.fromOnOffFlag(objs[i].getProxyArp())));

                // Items
                NATLBBaseMapObj[] items = objs[i].getItems();
                // The nat-item wrapper is written only when items exist. The reader treats its
                // absence as zero items, and getItems() must not return null here.
                if (items.length > 0) {
                    Element itemsElem = new Element(ITEM_XML);
                    natElem.addContent(itemsElem);
                    for (int j = 0; j < items.length; j++) {
                        xmlNatLBItem(itemsElem, items[j]);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure stops the remaining entries, but whatever was already attached to the tree
            // stays there.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Dump a NAT item object to XML stream
     *
     * @param item the object
     */
    private static void xmlNatLBItem(Element parent, NATLBBaseMapObj item) {
        try {
            // Null items in the array are skipped without adding a member element.
            if (item == null) {
                return;
            }

            // The member element is attached before the class check, so an unrecognised item class
            // leaves an empty member in the output.
            Element itemElem = new Element("member");
            parent.addContent(itemElem);

            // The XML shape is chosen by runtime class, unlike the reader, which chooses by the
            // entry's type string; both must stay in step for a round trip to work.
            if (item instanceof NATDynamicMapObj) {
                NATDynamicMapObj dynItem = (NATDynamicMapObj) item;

                //address type
                String s = MappingUtils.fromAddressMapType(dynItem.getAddrType());
                itemElem.addContent(new Element("addr-type").setText(s));

                //address
                itemElem.addContent(new Element("ip").setText(MappingUtils.outIPString(dynItem.getIP())));
            } else if (item instanceof NATStaticMapObj) {
                NATStaticMapObj staticItem = (NATStaticMapObj) item;

                //address type
                String s = MappingUtils.fromAddressMapType(staticItem.getAddrType());
                itemElem.addContent(new Element("addr-type").setText(s));

                // port
                itemElem.addContent(new Element("port").setText(String.valueOf(staticItem.getPort())));

                // internal address object name
                if (staticItem.getIntAddressGroup() != null && staticItem.getIntAddressGroup().length() > 0)
                    itemElem.addContent(new Element(ADDR_NAME_XML).setText(staticItem.getIntAddressGroup()));

                // external address object name
                if (staticItem.getExtAddressGroup() != null && staticItem.getExtAddressGroup().length() > 0)
                    itemElem.addContent(new Element(EXT_ADDR_NAME_XML).setText(staticItem.getExtAddressGroup()));

            } else if (item instanceof LoadBalVirtualIPMapObj) {
                // ext-addr-name, interface, port and weight are always written for load-balancing
                // items, even when empty; the reader skips blank address and interface text.
                LoadBalVirtualIPMapObj loadBalItem = (LoadBalVirtualIPMapObj) item;

                //address type
                String s = MappingUtils.fromAddressMapType(loadBalItem.getAddrType());
                itemElem.addContent(new Element("addr-type").setText(s));

                //address
                if (loadBalItem.getAddrType().equals("Host IP Address"))
                    itemElem.addContent(new Element("ip").setText(MappingUtils.outIPString(loadBalItem.getIP())));
                else
                    itemElem.addContent(new Element(ADDR_NAME_XML).setText(loadBalItem.getAddressGroup()));

                // external address object name
                itemElem.addContent(new Element(EXT_ADDR_NAME_XML).setText(loadBalItem.getExtAddr()));

                // externel interface
                itemElem.addContent(new Element(INTERFACE_XML).setText(loadBalItem.getExtIntf()));

                // virtual port
                itemElem.addContent(new Element("port").setText(String.valueOf(loadBalItem.getPort())));

                // weight
                itemElem.addContent(new Element(WEIGHT_XML).setText(String.valueOf(loadBalItem.getWeight())));

                // Source IP
                String ip = (String) loadBalItem.getSrcIP();
                // The source IP gets its own ip element only when it is non-empty. For Host IP
                // Address items this adds a second ip element after the host one.
                if (ip != null && !ip.equals("")) {
                    itemElem.addContent(new Element("ip").setText(ip));
                }
            } else if (item instanceof NATPortForwMapObj) {
                NATPortForwMapObj portForwItem = (NATPortForwMapObj) item;

                // address type
                String s = MappingUtils.fromAddressMapType(portForwItem.getAddrType());
                itemElem.addContent(new Element("addr-type").setText(s));

                // port
                itemElem.addContent(new Element("port").setText(String.valueOf(portForwItem.getPortForw())));

                // external address object name
                itemElem.addContent(new Element(EXT_ADDR_NAME_XML).setText(portForwItem.getExtAddressObjName()));

                // externel interface
                s = (String) portForwItem.getExtIntf();
                // The interface is omitted when it is empty, but the external and internal address
                // names are always written.
                if (s != null && !s.equals("")) {
                    itemElem.addContent(new Element(INTERFACE_XML).setText(portForwItem.getExtIntf()));
                }

                // internal address object name
                itemElem.addContent(new Element("addr-name").setText(portForwItem.getToAddressObjName()));

                // Source IP
                String ip = (String) portForwItem.getSrcIP();
                if (ip != null && !ip.equals("")) {
                    itemElem.addContent(new Element("ip").setText(ip));
                }
            } else {
                // The member element added above stays in the output, empty.
                logger.warn("Invalid NAT item type");
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }
}
