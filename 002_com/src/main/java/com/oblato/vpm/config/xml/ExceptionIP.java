/*
 * Converts lists of exception addresses to and from XML. xmlExceptionIPObjs appends one list
 * element with one child per ExceptionIPObj, and parseExceptionIPObjs reads those children back
 * through parseAddr. Each child holds an ip-type label. On write that label comes from
 * MappingUtils.fromBlockedSiteAddrType, and on read it is mapped back with toBlockedSiteAddrType;
 * the label decides which address fields are present. Host, network and range addresses each have
 * an IPv4 and an IPv6 layout, and domains have one. An entry that cannot be converted is skipped,
 * and the rest of the list is still processed.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.ExceptionIPObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Converts exception address lists between xml elements and ExceptionIPObj lists.
 */
public class ExceptionIP {
	static Logger logger = Logger.getLogger(ExceptionIP.class);

	/**
	 * The listStr element is appended to rootElem only when the list is non-empty, so a null or
	 * empty list writes nothing at all. Each entry's element joins the list only at the end of its
	 * loop pass, so every earlier continue drops just that one entry.
	 */
	public static void xmlExceptionIPObjs(ArrayList<ExceptionIPObj> exceptionIPObjs, Element rootElem, String listStr, String elementStr)
	{
			if (exceptionIPObjs == null || exceptionIPObjs.size()==0) {
				return;
			}
			
			Element element = new Element(listStr);
			rootElem.addContent(element);
			
			Element addrElem = null;
			WFSAddr addrStr = null;
			WFSAddrHostIpStr ip;
			WFSAddrNetIpStr subnet;
			WFSAddrRangeIpStr range;
			String sVal = null;
			String[] sVals = null;

			for (ExceptionIPObj exceptionIPObj : exceptionIPObjs) {
				addrStr = exceptionIPObj.getWFSAddr();
				
				addrElem = new Element(elementStr);
				// The concrete address class picks the layout. Within that class, isIPv4 on the
				// object, not any stored label, picks between the IPv4 and IPv6 field names.
				if (addrStr instanceof WFSAddrHostIpStr) {
					ip = (WFSAddrHostIpStr) addrStr;
					if (ip.isIPv4()) {
						addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
						sVal = ip.getValue();
						addrElem.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(sVal)));
					} else {
						addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
						sVal = ip.getValue();
						addrElem.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(sVal)));
					}
				} else if (addrStr instanceof WFSAddrNetIpStr) {
					subnet = (WFSAddrNetIpStr) addrStr;
					if (subnet.isIPv4()) {
						// The code reads network and mask from indexes 0 and 1 of the fromSlashIP
						// result. A null result leaves the entry out of the list.
						sVals = IpHelper.fromSlashIP(subnet.getValue());
						if (sVals == null)
							continue;
						
						addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
						addrElem.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(sVals[0])));
						
						addrElem.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(sVals[1])));
					} else {
						addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
						addrElem.addContent(new Element("ip6-network-addr").setText(subnet.getValue()));
					}
				} else if (addrStr instanceof WFSAddrRangeIpStr) {
					range = (WFSAddrRangeIpStr)addrStr;
					if (range.isIPv4()) {
						sVals = IpHelper.fromRangeIPs(range.getValue());
						if (sVals == null)
							continue;
						addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
						addrElem.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(sVals[0])));
					
						addrElem.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(sVals[1])));
					} else {
						// IPv6 ranges are split on the dash here rather than through IpHelper. A
						// value such as "fe80::1-fe80::9" yields two parts; any other number of
						// parts drops the entry.
						sVals = range.getValue().split("[-]");
						if (sVals.length == 2) {
							addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
							addrElem.addContent(new Element("start-ip6-addr").setText(sVals[0]));
							addrElem.addContent(new Element("end-ip6-addr").setText(sVals[1]));
						} else {
							continue;
						}
					}
				} else if (addrStr instanceof WFSFQDNObj) {
					addrElem.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Domain")));
					sVal = ((WFSFQDNObj) addrStr).getValue();
					addrElem.addContent(new Element("domain").setText(sVal));
				} else {
					// Address subclasses other than the four handled above are logged and skipped.
					logger.warn("Wrong address type");
					continue;
				}
				
				// A null or empty description writes no description element, and on read a missing
				// description becomes "".
				String description = exceptionIPObj.getDescription();
				if (description != null && !description.equals("")) {
					addrElem.addContent(new Element("description").setText(description));
				}

				element.addContent(addrElem);
			}
			
	}
	
	
	/**
	 * Returns an empty list, never null, when the listStr child is absent. Children whose address
	 * fails to parse are skipped, so the result can hold fewer items than there are elementStr
	 * children.
	 */
	public static ArrayList<ExceptionIPObj> parseExceptionIPObjs(Element rootElem,String listStr, String elementStr) {
		ArrayList<ExceptionIPObj> exceptionIPObjsList = new ArrayList<ExceptionIPObj>();
		String description = "";

		if (rootElem.getChild(listStr) == null)
			return exceptionIPObjsList;
		
		List<?> exceptionIPObjs = rootElem.getChild(listStr).getChildren(elementStr);
		for (Element exceptionIPObj : (List<Element>)exceptionIPObjs)
		{
			WFSAddr wfsAddr = parseAddr(exceptionIPObj);
			if (wfsAddr == null)
				continue;
			
			// Reset on each pass so the previous entry's description does not carry over to an
			// entry that has none.
			description = "";
			Element descriptionElem = exceptionIPObj.getChild("description");
			if(descriptionElem!=null)
			{
				description = descriptionElem.getTextTrim();
			}
			
			ExceptionIPObj exceptionIPObjOB_WFSAddr = new ExceptionIPObj(wfsAddr);
			
			exceptionIPObjOB_WFSAddr.setDescription(description);
			
			exceptionIPObjsList.add(exceptionIPObjOB_WFSAddr);
		}
		
		return exceptionIPObjsList;
	}

	
	/**
	 * Returns null when ip-type is missing, its label is unknown, or a required field is missing
	 * or blank; callers treat null as "skip this entry". Both host labels build WFSAddrHostIpStr,
	 * and the network and range labels likewise share one class each. Writing therefore relies on
	 * isIPv4 of the rebuilt object to choose the IPv4 or IPv6 layout.
	 */
	private static WFSAddr parseAddr(Element addrElem) {

		Element elem;
		WFSAddr addr = null;
		try {
			// Get address type
			Element e = addrElem.getChild("ip-type");
			if (e == null) {
				logger.error("Cannot locate the type element.");
				return null;
			}

			String type = MappingUtils.toBlockedSiteAddrType(e.getTextTrim());

			if (type.equals("Host IP Address")) {
				String addr1 = "";
				elem = addrElem.getChild("host-ip-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				// addr1 starts as "" and is trimmed, so an element with blank text counts the same
				// as a missing one.
				if (addr1 != null && !("".equals(addr1))) {
					addr = new WFSAddrHostIpStr(addr1);
				}
			} else if (type.equals("IP Network Address")) {
				String addr1 = "";
				String addr2 = "";
				elem = addrElem.getChild("ip-network-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				elem = addrElem.getChild("ip-mask");
				if (elem != null) {
					addr2 = elem.getTextTrim();
				}
				if (!("".equals(addr1)) && !"".equals(addr2)) {
					// Network and mask are joined by IpHelper.toSlashIP, the counterpart of the
					// fromSlashIP call used when writing.
					addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(addr1, addr2));
				}
			} else if (type.equals("IP Address Range")) {
				String addr1 = "";
				String addr2 = "";
				elem = addrElem.getChild("start-ip-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				elem = addrElem.getChild("end-ip-addr");
				if (elem != null) {
					addr2 = elem.getTextTrim();
				}
				if (!"".equals(addr1) && !"".equals(addr2)) {
					addr = new WFSAddrRangeIpStr(addr1 + "-" + addr2);
				}
			} else if (type.equals("Host IPv6 Address")) {
				String addr1 = "";
				
				elem = addrElem.getChild("host-ip6-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				
				if (addr1 != null && !("".equals(addr1))) {
					addr = new WFSAddrHostIpStr(addr1);
				}
			} else if (type.equals("IPv6 Network Address")) {
				String addr1 = "";
				
				elem = addrElem.getChild("ip6-network-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				if (addr1 != null && !("".equals(addr1))) {
					addr = new WFSAddrNetIpStr(addr1);
				}
			} else if (type.equals("IPv6 Address Range")) {
				String addr1 = "";
				String addr2 = "";
				
				elem = addrElem.getChild("start-ip6-addr");
				if (elem != null) {
					addr1 = elem.getTextTrim();
				}
				
				elem = addrElem.getChild("end-ip6-addr");
				if (elem != null) {
					addr2 = elem.getTextTrim();
				}
				if (!"".equals(addr1) && !"".equals(addr2)) {					
					addr = new WFSAddrRangeIpStr(addr1 + "-" + addr2);
				}
			} else if (type.equals("Domain")) {
				// Unlike the other types, a domain element with empty text still yields an
				// address.
				elem = addrElem.getChild("domain");
				if (elem != null) {
					addr = new WFSFQDNObj(elem.getTextTrim());
				}
			} else {
				logger.error("Invalid type: " + type);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return addr;
	}
}
