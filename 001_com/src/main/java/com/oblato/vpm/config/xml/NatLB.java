/*
 * Converts NAT and load-balancing settings between a JDOM tree and arrays of NATLoadBalObj.
 * parseNatLBs walks each "nat" under the root's "nat-list" and reads its header fields. It then
 * hands every "member" inside "nat-item" to parseNatLBItem, which picks one of four item parsers
 * by the type string from MappingUtils.toNATType. xmlNatLBs does the reverse, appending "nat"
 * elements and handing each item to xmlNatLBItem, which picks the layout by the item's runtime
 * class. Both directions catch every Throwable and log it, keeping whatever was built before the
 * failure.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Transform XML to Nat object
 * 
 */

public class NatLB {
	/**
	 * One static logger shared by every parse and write method; all failures here are reported
	 * through it rather than thrown to the caller.
	 */
	static Logger logger = Logger.getLogger(NatLB.class);
	
	/* nat list tags */
	public static final String NATLB_LIST_XML = "nat-list";
	
	/* nat tags */
	public static final String NATLB_XML = "nat";
	public static final String ALGORITHM = "algorithm";
	public static final String STICKY_TIME_XML = "sticky-time";
	public static final String PROXY_ARP_XML = "proxy-arp";
	/**
	 * Container element, not an item: its "member" children each hold one mapping item.
	 */
	public static final String ITEM_XML = "nat-item";
	
	/* nat item tags */
	public static final String WEIGHT_XML = "weight";
	public static final String ADDR_NAME_XML = "addr-name";
	public static final String EXT_ADDR_NAME_XML = "ext-addr-name";
	public static final String NUM_PORT_XML = "num-port";
	public static final String IP_OWNER_XML = "ipOwner";
	public static final String INTERFACE_XML = "interface";

	/**
	 * parse nat load balance objects from xml document
	 * @param rootE root element of the document
	 * @return parsed objects, or null if rootE is not the root element
	 */
	public static NATLoadBalObj[] parseNatLBs(Element rootE){
		// Only nats that have a name are added, so an exception partway through returns just the
		// nats completed before it.
		ArrayList<NATLoadBalObj> natLBList = new ArrayList<NATLoadBalObj>();
		try {
			// A null rootE throws NullPointerException here, which the catch below logs, and the
			// method then returns an empty array rather than null.
			if (!rootE.isRootElement())	{
				logger.error("parseNatLBs(), top node is not root node");
				return null;
			}
			
			Element nats = rootE.getChild(NATLB_LIST_XML);
			// A missing "nat-list" yields an empty array, so null is returned only for a non-root
			// element.
			if (nats == null) return new NATLoadBalObj[0];
			
			List<?> ls = nats.getChildren(NATLB_XML);
			Iterator<?> iter = ls.iterator();
			while (iter.hasNext()) {
				Element natE = (Element)iter.next();
				
				/*
				 * nat name
				 */
				String name = null;
				Element nameE = natE.getChild("name");
				if (nameE != null)
					name = nameE.getTextTrim();
				// A nat without a name, or with a blank one, is skipped with a log entry; the rest
				// of the list is still parsed.
				if (name == null || name.equals("")) {
					logger.error("parseNATLoadBals(), no name info");
					continue;
				}
				
				/*
				 * descr
				 */
				String descr = "";
				Element descE = natE.getChild("description");
				if (descE != null)
					descr = descE.getTextTrim();
			
				/*
				 * property
				 */
				int ppt = 0;
				Element pptE = natE.getChild("property");
				if (pptE != null)
					ppt = Integer.parseInt(pptE.getTextTrim());
				// The flag is true when any of bits 2, 4, 8 or 0x80 is set: ppt 6 gives true,
				// while 1 or 0x10 gives false. The full value is still kept through setProperty.
				boolean p1 = ((ppt & 2) > 0) || ((ppt & 4) > 0) || 
							 ((ppt & 8) > 0) || ((ppt & 0x80) > 0);
				NATLoadBalObj natLBObj = new NATLoadBalObj(name, descr, p1);
				natLBObj.setProperty(ppt);
				
				/*
				 * algorithm
				 */
				Element algoE = natE.getChild(ALGORITHM);
				if (algoE != null) {
					int algo = MappingUtils.toLoadBalAlgorithm(algoE.getTextTrim());
					natLBObj.setAlgorithm(algo);
				}
				
				/*
				 * sticky-time
				 */
				Element stickyE = natE.getChild(STICKY_TIME_XML);
				if (stickyE != null) {
					int time = MappingUtils.intValue(STICKY_TIME_XML, stickyE.getTextTrim());
					natLBObj.setStickyTime(time);
				}
				
				/*
				 * proxyarp
				 */
				Element proxyE = natE.getChild(PROXY_ARP_XML);
				if (proxyE != null) {
					boolean pp = MappingUtils.toOnOffFlag(proxyE.getTextTrim());
					natLBObj.setProxyArp(pp);
				}
				
				/*
				 * type
				 */
				String type = "";
				// type stays "" when the element is absent; parseNatLBItem then matches no branch
				// and returns null, so every member of such a nat is dropped.
				Element typeE = natE.getChild("type");
				if (typeE != null) {
					type = MappingUtils.toNATType(typeE.getTextTrim());
					natLBObj.setType(type);
				}
				
				/*
				 * member
				 */
				Element itemRootE = natE.getChild(ITEM_XML);
				if (itemRootE != null)	{
					List<?> ils = itemRootE.getChildren("member");
					Iterator<?> iiter = ils.iterator();
					while (iiter.hasNext())	{
						Element itemE = (Element)iiter.next();
						// Items that come back null (wrong tag, unknown type, parse error) are
						// silently left out of the nat.
						NATLBBaseMapObj item = parseNatLBItem(itemE, type);
						if (item != null)
							natLBObj.addItem(item);
					}
				}
				
				// Only these two types are expected to carry several items; other nats with more
				// than one are warned about but still kept whole.
				if (!type.equals("Load Balancing") && !type.equals("Port Forwarding NAT") && natLBObj.getItems().length > 1)
					logger.warn("Contain more than 1 Nat Item");
				
				natLBList.add(natLBObj);
			}

		} catch(Throwable e)	{ 
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return (NATLoadBalObj[])natLBList.toArray(new NATLoadBalObj[0]);
	}
	
	/**
	 * Returns null for a non-"member" element, an unrecognised type, or any exception thrown by
	 * the chosen parser.
	 */
	private static NATLBBaseMapObj parseNatLBItem(Element natE, String natType) {
		NATLBBaseMapObj natItem = null;
		
		try {
			if (!natE.getName().equals("member")) {
				logger.error("parseNatLBItem(), top node is not 'member' node");
				return null;
			}
			
			// Both dynamic variants share one item layout and parser.
			if (natType.equals("Predefined Dynamic NAT") || natType.equals("Dynamic NAT")) {
				return parseDynamicNatItem(natE);
			}

			if (natType.equals("Static NAT"))
				return parseStaticNatItem(natE);

			if (natType.equals("Load Balancing"))
				return parseLBNatItem(natE);

			if (natType.equals("Port Forwarding NAT"))
				return parsePortForNatItem(natE);
			
			logger.warn("Not recognize NAT type: " + natType);

		} catch(Throwable e)	{ 
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return natItem;
	}
	
	/**
	 * Reads only "addr-type" and "ip"; any other child of the member is ignored.
	 */
	private static NATDynamicMapObj parseDynamicNatItem(Element natE) {
		NATDynamicMapObj item = new NATDynamicMapObj();

		/*
		 * addr-type
		 */
		Element typeE = natE.getChild("addr-type");
		if (typeE != null)	{
			String type = MappingUtils.toAddressMapType(typeE.getTextTrim());
			item.setAddrType(type);
		}
		
		/*
		 * IP
		 */
		Element ipE = natE.getChild("ip");
		if (ipE != null) {
			String ipS = ipE.getTextTrim();
			item.setIP(ipS);
		}

		return item;
	}
	
	/**
	 * Absent children leave the new object's own defaults in place; each value present is copied
	 * as trimmed text, and the port is converted through MappingUtils.intValue.
	 */
	private static NATStaticMapObj parseStaticNatItem(Element natE) {
		NATStaticMapObj item = new NATStaticMapObj();

		/*
		 * addr-type
		 */
		Element typeE = natE.getChild("addr-type");
		if (typeE != null)	{
			String type = MappingUtils.toAddressMapType(typeE.getTextTrim());
			item.setAddrType(type);
		}
		
		/*
		 * port
		 */
		Element portE = natE.getChild("port");
		if (portE != null)	{
			int port = MappingUtils.intValue("port", portE.getTextTrim());
			item.setPort(port);
		}
		
		/*
		 * addr-name
		 */
		Element addrE = natE.getChild(ADDR_NAME_XML);
		if (addrE != null)	{
			String addr = addrE.getTextTrim();
			item.setIntAddressGroup(addr);
		}
		
		/*
		 * ext-addr-name
		 */
		Element extE = natE.getChild(EXT_ADDR_NAME_XML);
		if (extE != null)	{
			String ex = extE.getTextTrim();
			item.setExtAddressGroup(ex);
		}

		return item;
	}
		
	private static NATLBBaseMapObj parseLBNatItem(Element natE)	{
		LoadBalVirtualIPMapObj item = new LoadBalVirtualIPMapObj();
		
		/*
		 * addr-type
		 */
		Element typeE = natE.getChild("addr-type");
		if (typeE != null) {
			String type = MappingUtils.toAddressMapType(typeE.getTextTrim());
			item.setAddrType(type);
		}
		
		/*
		 * ip addr and ip addr group
		 */
		if (item.getAddrType().equals("Host IP Address")) {
			// Reached only when the mapped addr type is "Host IP Address"; any other type reads
			// "addr-name" as an address group instead.
			Element ipE = natE.getChild("ip");
			if (ipE != null) {
				String ipS = ipE.getTextTrim();
				item.setIP(ipS);
			}
		} else {
			Element addrE = natE.getChild(ADDR_NAME_XML);
			if (addrE != null)	{
				String addr = addrE.getTextTrim();
				item.setAddressGroup(addr);
			}
		}
		
		/*
		 * ext-addr-name
		 */
		Element extE = natE.getChild(EXT_ADDR_NAME_XML);
		if (extE != null) {
			String ex = extE.getTextTrim();
			// Empty text is ignored, so the object keeps its default; xmlNatLBItem writes these
			// two elements even when empty, and this check absorbs that.
			if (!ex.isEmpty())
				item.setExtAddr(ex);
		}
		
		/*
		 * interface
		 */
		Element eiE = natE.getChild(INTERFACE_XML);
		if (eiE != null) {
			String ei = eiE.getTextTrim();
			if (!ei.isEmpty())
				item.setExtIntf(ei);
		}
		
		/*
		 * port
		 */
		Element portE = natE.getChild("port");
		if (portE != null)	{
			int port = MappingUtils.intValue("port", portE.getTextTrim());
			item.setPort(port);
		}
		
		/*
		 * weight
		 */
		int wp = 0;
		// wp mirrors the weight only when the element exists, so a missing weight leaves wp at 0.
		Element weightE = natE.getChild(WEIGHT_XML);
		if (weightE != null)	{
			int weight = MappingUtils.intValue(WEIGHT_XML, weightE.getTextTrim());
			item.setWeight(weight);
			wp = weight;
		}
		
		// Weight 5 gives needWeight true; a weight of 0, a negative weight or a missing element
		// gives false.
		item.setNeedWeight(wp > 0 ? true : false);
		
		/*
		 * source ip
		 */
		Element ipE = natE.getChild("ip");
		// getChild returns the first "ip" child, so with a host address type the same element that
		// fed setIP above also becomes the source IP.
		if (ipE != null)	{
			String ipS = ipE.getTextTrim();
			item.setSrcIP(ipS);
		}
				
		return item;
	}
	
	/**
	 * Unlike parseLBNatItem, empty interface and name texts are stored as they are, and the port
	 * goes to setPortForw.
	 */
	private static NATLBBaseMapObj parsePortForNatItem(Element natE) {
		NATPortForwMapObj item = new NATPortForwMapObj();

		/*
		 * addr-type
		 */
		Element typeE = natE.getChild("addr-type");
		if (typeE != null)	{
			String type = MappingUtils.toAddressMapType(typeE.getTextTrim());
			item.setAddrType(type);
		}
		
		/*
		 * port
		 */
		Element portE = natE.getChild("port");
		if (portE != null)	{
			int port = MappingUtils.intValue("port", portE.getTextTrim());
			item.setPortForw(port);
		}
		
		/*
		 * ext-addr-name
		 */
		Element extE = natE.getChild(EXT_ADDR_NAME_XML);
		if (extE != null)	{
			String ex = extE.getTextTrim();
			item.setExtAddressObjName(ex);
		}
		
		/*
		 * interface
		 */
		Element eiE = natE.getChild(INTERFACE_XML);
		if (eiE != null) {
			String ei = eiE.getTextTrim();
			item.setExtIntf(ei);
		}
		
		/*
		 * addr-name
		 */
		Element addrE = natE.getChild(ADDR_NAME_XML);
		if (addrE != null)	{
			String addr = addrE.getTextTrim();
			item.setToAddressObjName(addr);
		}
			
		/*
		 * source ip
		 */
		Element ipE = natE.getChild("ip");
		if (ipE != null)	{
			String ipS = ipE.getTextTrim();
			item.setSrcIP(ipS);
		}
				
		return item;
	}
	
	/**
	 * write nat objects
	 * @param rootE
	 * @param natLBs
	 */
	public static void xmlNatLBs(Element rootE, NATLoadBalObj[] natLBs)	{
		// A null natLBs throws NullPointerException inside the loop header, which is caught and
		// logged, leaving only the list element added.
		try {
			if (!rootE.isRootElement())	{
				logger.error("xmlNatLBs(), top node is not root node");
				return;
			}
			
			Element nats = rootE.getChild(NATLB_LIST_XML);
			// An existing "nat-list" is reused, so new "nat" elements are appended after any
			// already there; writing the same array twice duplicates every nat.
			if (nats == null) {	// create it if not exist
				nats = new Element(NATLB_LIST_XML);
				rootE.addContent(nats);
			}
			
			for (int i=0; i<natLBs.length; i++)	{
				Element natE = new Element(NATLB_XML);
				nats.addContent(natE);
				
				/*
				 * name
				 */
				Element nameE = new Element("name");
				natE.addContent(nameE.setText(natLBs[i].getName()));
				
				/*
				 * description
				 */
				String desc = natLBs[i].getDescr();
				if (desc != null && !desc.equals(""))	{
					Element descE = new Element("description");
					natE.addContent(descE.setText(desc));
				}
				
				/*
				 * property
				 */
				int ppt = natLBs[i].getProperty();
				Element propE = new Element("property");
				// Always written as a decimal string, matching the Integer.parseInt used when
				// reading it back.
				natE.addContent(propE.setText(String.valueOf(ppt)));
				
				/*
				 * type
				 */
				Element typeE = new Element("type");
				natE.addContent(typeE.setText(MappingUtils.fromNATType(natLBs[i].getType())));
				
				// The algorithm element is always written; non-load-balancing nats get "0" instead
				// of a mapped algorithm name.
				Element algoE = new Element(NatLB.ALGORITHM);
				if (natLBs[i].isLoadBalType())
					algoE.setText(MappingUtils.fromLoadBalAlgorithm(natLBs[i].getAlgorithm()));
				else
					algoE.setText("0");
				natE.addContent(algoE);
				
				// Sticky time is written only for load-balancing nats; on read, a missing element
				// simply leaves the stored value unchanged.
				if (natLBs[i].isLoadBalType()) {
					Element stickyE = new Element(NatLB.STICKY_TIME_XML);
					stickyE.setText(String.valueOf(natLBs[i].getStickyTime()));
					natE.addContent(stickyE);
				}
				
				Element proxyArpE = new Element(NatLB.PROXY_ARP_XML);
				proxyArpE.setText(MappingUtils.fromOnOffFlag(natLBs[i].getProxyArp()));
				natE.addContent(proxyArpE);
				
				NATLBBaseMapObj[] natItems = natLBs[i].getItems();
				// No "nat-item" element is written for a nat without items, which parseNatLBs
				// reads back as zero items.
				if (natItems.length > 0) {
					Element itemRootE = new Element(ITEM_XML);
					natE.addContent(itemRootE);
					
					for (int j=0; j<natItems.length; j++) {
						xmlNatLBItem(itemRootE, natItems[j]);
					}
				}
			}
			
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * The layout is chosen by runtime class, and each branch writes the children that its matching
	 * parser reads back.
	 */
	private static void xmlNatLBItem(Element itemRootE, NATLBBaseMapObj natItem) {
		try {
			if (natItem == null)
				return;
			
			// all sub element, start with "member" xml tag
			Element child = new Element("member");
			// The "member" is attached before the class check, so an unrecognised item still
			// leaves an empty member in the output.
			itemRootE.addContent(child);
			
			if (natItem instanceof NATDynamicMapObj) {
				NATDynamicMapObj temp = (NATDynamicMapObj)natItem;
				
				// address type
				String addrType = MappingUtils.fromAddressMapType(temp.getAddrType());
				child.addContent(new Element("addr-type").setText(addrType));
				
				child.addContent(new Element("ip").setText(MappingUtils.outIPString(temp.getIP())));
			} else if (natItem instanceof NATStaticMapObj) {
				NATStaticMapObj temp = (NATStaticMapObj)natItem;
				
				// address type
				String addrType = MappingUtils.fromAddressMapType(temp.getAddrType());
				child.addContent(new Element("addr-type").setText(addrType));
				
				child.addContent(new Element("port").setText(String.valueOf(temp.getPort())));
				// Address groups are written only when non-empty; a missing element on read leaves
				// the parsed object's default.
				if (temp.getIntAddressGroup()!=null && temp.getIntAddressGroup().length()>0)
					child.addContent(new Element("addr-name").setText(temp.getIntAddressGroup()));
				if (temp.getExtAddressGroup()!=null && temp.getExtAddressGroup().length()>0)
					child.addContent(new Element("ext-addr-name").setText(temp.getExtAddressGroup()));
			} else if (natItem instanceof LoadBalVirtualIPMapObj) {
				LoadBalVirtualIPMapObj temp = (LoadBalVirtualIPMapObj)natItem;
				
				// address type
				String addrType = MappingUtils.fromAddressMapType(temp.getAddrType());
				child.addContent(new Element("addr-type").setText(addrType));
				
				// Mirrors the branch in parseLBNatItem: host IP written as "ip", otherwise the
				// group name as "addr-name".
				if (temp.getAddrType().equals("Host IP Address"))
					child.addContent(new Element("ip").setText(MappingUtils.outIPString(temp.getIP())));
				else
					child.addContent(new Element(ADDR_NAME_XML).setText(temp.getAddressGroup()));
				
				// Written even when empty; parseLBNatItem skips empty texts for these two
				// elements.
				child.addContent(new Element(EXT_ADDR_NAME_XML).setText(temp.getExtAddr()));
				child.addContent(new Element(INTERFACE_XML).setText(temp.getExtIntf()));
				
				child.addContent(new Element("port").setText(String.valueOf(temp.getPort())));
				child.addContent(new Element(WEIGHT_XML).setText(String.valueOf(temp.getWeight())));
				
				/*
				 * source ip, written only when set
				 */
				String ip = temp.getSrcIP();
				// In host mode this adds a second "ip" element after the host IP, but on read
				// getChild returns only the first one.
				if (ip!=null && !ip.equals(""))
					child.addContent(new Element("ip").setText(ip));
			} else if (natItem instanceof NATPortForwMapObj)	{
				NATPortForwMapObj temp = (NATPortForwMapObj)natItem;
				
				// address type
				String addrType = MappingUtils.fromAddressMapType(temp.getAddrType());
				child.addContent(new Element("addr-type").setText(addrType));
				
				child.addContent(new Element("port").setText(String.valueOf(temp.getPortForw())));
				child.addContent(new Element(EXT_ADDR_NAME_XML).setText(temp.getExtAddressObjName()));
				
				// The interface is optional here, while the external address and target names
				// below are always written.
				if(temp.getExtIntf() != null && !temp.getExtIntf().equals(""))
					child.addContent(new Element(INTERFACE_XML).setText(temp.getExtIntf()));
				
				child.addContent(new Element(ADDR_NAME_XML).setText(temp.getToAddressObjName()));
				
				/*
				 * source ip, written only when set
				 */
				String ip = temp.getSrcIP();
				if (ip!=null && !ip.equals(""))
					child.addContent(new Element("ip").setText(ip));
			} else {
				logger.warn("Invalid NAT item type");
			}
		} catch(Throwable e) {
			// An exception writing one item is logged here and does not stop xmlNatLBs from
			// writing the remaining items and nats.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}

}
