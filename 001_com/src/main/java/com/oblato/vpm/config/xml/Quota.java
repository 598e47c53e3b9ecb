/*
 * Converts quota settings between a JDOM element tree and quota data objects, in both directions.
 * The parse methods read the quota-conf block, the quota-rule-list and the quota-action-list into
 * a QuotaConfObj and arrays of QuotaRuleObj and QuotaActionObj. The xml methods write the same
 * objects back as child elements. parseWFSAddr and xmlWFSAddr are a matched pair: each quota
 * exception address becomes a numeric type element plus type-specific child tags, and is rebuilt
 * from them. Every method catches any Throwable and logs it, so callers get a partial result or
 * null instead of an exception.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>
 * Utilities that favors on quota service
 */
public class Quota {
	/**
	 * Shared by all the static methods.
	 */
	static Logger logger = Logger.getLogger(Quota.class);

	/**
	 * Each tag name below is used both when reading and when writing, so renaming one changes the
	 * stored format for both directions.
	 */
	public final static String QUOTA_CONF_XML = "quota-conf";
	
	public final static String QUOTA_ENABLED_XML  = "quota-enabled";

	public final static String QUOTA_EXCEPTION_LIST_XML = "quota-exception-list";
	
	public final static String QUOTA_EXCEPTION_XML = "quota-exception";

	public final static String QUOTA_RULE_LIST_XML = "quota-rule-list";
	
	public final static String QUOTA_RULE_XML = "quota-rule";

	public final static String ENABLE_XML = "enable";
	
	public final static String USER_LIST_XML = "user-list";
	
	public final static String USER_XML = "user";

	public final static String QUOTA_ACTION_LIST_XML = "quota-action-list";

	public final static String QUOTA_ACTION_XML = "quota-action";
	
	public final static String BANDWIDTH_QUOTA_XML = "bandwidth-quota";
	
	public final static String TIME_QUOTA_XML = "time-quota";
	
	public final static String DURATION_XML = "duration";

	/* WFS Address types */
	private final static int TYPE_HOST4 = 1;
	/**
	 * These codes are written into the type element by xmlWFSAddr and matched by parseWFSAddr: 1
	 * to 3 are IPv4 forms, 4 to 6 are IPv6 forms and 7 is a domain name.
	 */
	private final static int TYPE_NET4 = 2;
	private final static int TYPE_RANGE4 = 3;
	private final static int TYPE_HOST6 = 4;
	private final static int TYPE_NET6 = 5;
	private final static int TYPE_RANGE6 = 6;
	private final static int TYPE_FQDN = 7;
	
	/**
	 * Parse the quota configuration part in the <b>quota-conf</b> tag.
	 * 
	 * @param rootNode the parent node of the <b>quota-conf</b> tag.
	 * @return {@link QuotaConfObj}, <b>null</b> if the tag cannot be located.
	 */
	public static QuotaConfObj parseQuotaConf(Element rootNode) {
		// Created before the lookup so that an exception partway through still returns the
		// exceptions parsed so far; only a missing quota-conf tag gives null.
		QuotaConfObj confObj = new QuotaConfObj();
		try {
			Element cconfNode = rootNode.getChild(QUOTA_CONF_XML);
			if (null == cconfNode)
				return null;

			Element childNode;

			// Without a quota-enabled tag, the enabled value is whatever QuotaConfObj starts with.
			childNode = cconfNode.getChild(QUOTA_ENABLED_XML);
			if (null != childNode) {
				confObj.setEnabled(MappingUtils.booleanValue(childNode.getTextTrim()));
			}
			
			Element qeListNode = cconfNode.getChild(QUOTA_EXCEPTION_LIST_XML);
			if (null != qeListNode) {
				List list;
				list = qeListNode.getChildren(QUOTA_EXCEPTION_XML);
				// Entries whose address cannot be parsed are dropped here, and the rest keep
				// document order.
				for (Object obj: list) {
					Element qeNode = (Element) obj;
					WFSAddr waddr = parseWFSAddr(qeNode);
					if (null == waddr) {
						continue;
					}
					QuotaExcObj excObj = new QuotaExcObj(waddr);
					// The description is optional, so an exception without one keeps the object's
					// default.
					childNode = qeNode.getChild("description");
					if (null != childNode)
						excObj.setDescription(childNode.getTextTrim());
					confObj.getExceptions().add(excObj);
				} // end of for
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		return confObj;
	}

	/**
	 * Parse the quota rule list part in the <b>quota-rule-list</b> tag.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @return an array of {@link QuotaRuleObj}, <b>null</b> if the top node
	 *         is not the root node, and <b>empty array</b> if zero quota rule
	 *         can be found. 
	 */
	public static QuotaRuleObj[] parseQuotaRules(Element rootNode) {
		// Rules stay in this list even if a later step throws, so a failure returns the rules read
		// before it.
		ArrayList alist = new ArrayList();
		try {
			// Only the document root is accepted; otherwise the result is null, unlike the empty
			// array for a missing list.
			if (!rootNode.isRootElement()) {
				logger.error("parseQuotaRules(), top node is not root node");
				return null;
			}
			Element qrListNode = rootNode.getChild(QUOTA_RULE_LIST_XML);
			if (null == qrListNode)
				return new QuotaRuleObj[0];

			List list;
			list = qrListNode.getChildren(QUOTA_RULE_XML);
			for (Object obj: list) {
				Element qrNode = (Element) obj;
				Element childNode;
				/* identity info */
				String name = null;
				String descr = "";
				// Defaults to 0 when there is no property tag, which makes the rule non-custom.
				int property = 0;  
				boolean isCustom = false;

				childNode = qrNode.getChild("name");
				if (null != childNode) {
					name = childNode.getTextTrim();
				}
				// A missing or blank name skips the rule entirely; names are not checked for
				// duplicates.
				if (null == name || name.equals("")) {
					logger.error("parseQuotaRules(), no name info");
					continue;
				}
				// Example: property 6 gives 6 & 2 = 2, so isCustom is true; property 1 or 16 gives
				// false.
				childNode = qrNode.getChild("property");
				if (null != childNode) {
					// A non-numeric value skips only this rule; the following rules are still read.
					try {
						property = Integer.parseInt(childNode.getTextTrim());
					} catch (NumberFormatException e) {
						logger.error("parseQuotaRules(), invalid property for " + name);
						continue;
					}
				}
				/* set when any of the property bits 2, 4 or 8 is present */
				isCustom = (((property & 2) > 0) ||
							((property & 4) > 0) ||
							((property & 8) > 0));				
				childNode = qrNode.getChild("description");
				if (null != childNode) {
					descr = childNode.getTextTrim();
				}
		
				QuotaRuleObj entryObj = new QuotaRuleObj(name, descr, isCustom);
				entryObj.setProperty(property);
				// Added before enable, users and quota are read, so an exception in those steps
				// leaves this rule, partly filled, in the result.
				alist.add(entryObj);
				
				childNode = qrNode.getChild(ENABLE_XML);
				if (null != childNode) {
					// Without an enable tag, the rule keeps the value set by its constructor.
					entryObj.setEnable(MappingUtils.toOnOffFlag(childNode.getTextTrim()));
				}
				/* user list */
				Element userListNode = qrNode.getChild(USER_LIST_XML);
				if (null != userListNode) {
					List ulist;
					ulist = userListNode.getChildren(USER_XML);
					for (Object obj2: ulist) {
						Element userNode = (Element) obj2;
						// User names are kept as trimmed text in document order, and duplicates
						// are kept.
						entryObj.getSrcUsers().add(userNode.getTextTrim());
					}
				}
				/* quota profile */
				childNode = qrNode.getChild(QUOTA_ACTION_XML);
				if (null != childNode)
					entryObj.setQuota(childNode.getTextTrim());									
			} // end of for
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		// Passing a typed zero-length array makes toArray return a QuotaRuleObj[] rather than
		// Object[].
		return (QuotaRuleObj[]) alist.toArray(new QuotaRuleObj[0]);		
	} 

	/**
	 * Parse the quota profile list part in the <b>quota-action-list</b> tag.
	 * 
	 * @param rootNode the top-node of the XML.
	 * @return an array of {@link QuotaActionObj}, <b>null</b> if the top node
	 *         is not the root node, and <b>empty array</b> if zero quota
	 *         profile can be found. 
	 */
	public static QuotaActionObj[] parseQuotaActions(Element rootNode) {
		// Actions stay in this list if a later step throws, so a failure still returns the entries
		// read before it.
		ArrayList alist = new ArrayList();
		try {
			if (!rootNode.isRootElement()) {
				logger.error("parseQuotaActions(), top node is not root node");
				return null;
			}
			Element qaListNode = rootNode.getChild(QUOTA_ACTION_LIST_XML);
			if (null == qaListNode)
				return new QuotaActionObj[0];

			List list;
			list = qaListNode.getChildren(QUOTA_ACTION_XML);
			for (Object obj: list) {
				Element qaNode = (Element) obj;
				Element childNode;
				/* identity info */
				String name = null;
				String descr = "";
				int property = 0;  
				boolean isCustom = false;

				childNode = qaNode.getChild("name");
				if (null != childNode) {
					name = childNode.getTextTrim();
				}
				if (null == name || name.equals("")) {
					logger.error("parseQuotaRules(), no name info");
					continue;
				}
				childNode = qaNode.getChild("property");
				if (null != childNode) {
					try {
						property = Integer.parseInt(childNode.getTextTrim());
					} catch (NumberFormatException e) {
						logger.error("parseQuotaActions(), invalid property for " + name);
						continue;
					}
				}
				/* set when any of the property bits 2, 4 or 8 is present */
				isCustom = (((property & 2) > 0) ||
							((property & 4) > 0) ||
							((property & 8) > 0));				
				childNode = qaNode.getChild("description");
				if (null != childNode) {
					descr = childNode.getTextTrim();
				}
		
				QuotaActionObj entryObj = new QuotaActionObj(name, descr, isCustom);
				entryObj.setProperty(property);
				// Added before the numeric limits are read, so an exception while reading them
				// leaves a partly filled action in the result.
				alist.add(entryObj);
				
				// Bandwidth, time and duration are optional; a missing tag keeps the constructor's
				// value. xmlQuotaActions omits duration when it is 1, so in that case a reloaded
				// action keeps its default duration.
				childNode = qaNode.getChild(BANDWIDTH_QUOTA_XML);
				if (null != childNode)
					entryObj.setBandwidth(MappingUtils.intValue(BANDWIDTH_QUOTA_XML, childNode.getTextTrim()));
				childNode = qaNode.getChild(TIME_QUOTA_XML);
				if (null != childNode)
					entryObj.setTime(MappingUtils.intValue(TIME_QUOTA_XML, childNode.getTextTrim()));
				childNode = qaNode.getChild(DURATION_XML);
				if (null != childNode)
					entryObj.setDuration(MappingUtils.intValue(DURATION_XML, childNode.getTextTrim()));
			} // end of for
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		return (QuotaActionObj []) alist.toArray(new QuotaActionObj[0]);		
	} 

	/**
	 * Parse a WFSAddr.
	 * 
	 * @param rootNode the node holding the address.
	 * @return {@link WFSAddr}, <b>null</b> if error can occurs, or if
	 *         WFSAddr is invalid, or if any sub-node value is invalid.
	 */
	public static WFSAddr parseWFSAddr(Element rootNode) {
		// Stays null for an unknown type code or a missing domain, and holds the last address
		// built if a later step throws.
		WFSAddr waddr = null;
		try {
			Element typeNode = rootNode.getChild("type");
			if (null == typeNode) {
				logger.error("Cannot locate the type element.");
				return null;
			}
			// The type text selects the address form; any value other than the codes 1 to 7 is
			// logged and gives null.
			int tp = MappingUtils.intValue(BANDWIDTH_QUOTA_XML, typeNode.getTextTrim());
			if (tp == TYPE_HOST4) {
				String addr = "";
				Element childNode = rootNode.getChild("host-ip-addr");
				if (null != childNode)
					addr = childNode.getTextTrim();
				if (null == addr || addr.equals(""))
					return null;
				waddr = new WFSAddrHostIpStr(addr);
			}
			else if (tp == TYPE_NET4) {
				String netaddr = "";
				String netmask = "";
			
				Element childNode = rootNode.getChild("ip-network-addr");
				if (null != childNode)
					netaddr = childNode.getTextTrim();
				childNode = rootNode.getChild("ip-mask");
				if (null != childNode)
					netmask = childNode.getTextTrim();
				if (netaddr.equals("") || netmask.equals(""))
					return null;
				// The address and mask are joined by IpHelper.toSlashIP into one string, and
				// xmlWFSAddr splits that string back with IpHelper.fromSlashIP.
				waddr = new WFSAddrNetIpStr(IpHelper.toSlashIP(netaddr, netmask));
			}
			else if (tp == TYPE_RANGE4) {
				String sIp = "";
				String eIp = "";
				
				Element childNode = rootNode.getChild("start-ip-addr");
				if (null != childNode)
					sIp = childNode.getTextTrim();
				childNode = rootNode.getChild("end-ip-addr");
				if (null != childNode)
					eIp = childNode.getTextTrim();
				if (sIp.equals("") || eIp.equals(""))
					return null;
				waddr = new WFSAddrRangeIpStr(sIp + "-" + eIp);				
			}
			else if (tp == TYPE_HOST6) {
				String addr = "";
				Element childNode = rootNode.getChild("host-ip6-addr");
				if (null != childNode)
					addr = childNode.getTextTrim();
				if (null == addr || addr.equals(""))
					return null;
				// An IPv6 host uses the same class as IPv4; xmlWFSAddr tells the two apart with
				// isIPv4.
				waddr = new WFSAddrHostIpStr(addr);
			}
			else if (tp == TYPE_NET6) {
				String netaddr = "";

				Element childNode = rootNode.getChild("ip6-network-addr");
				if (null != childNode)
					netaddr = childNode.getTextTrim();
				if (null == netaddr || netaddr.equals(""))
					return null;
				// An IPv6 network is kept as one string with no separate mask element.
				waddr = new WFSAddrNetIpStr(netaddr);
			}
			else if (tp == TYPE_RANGE6) {
				String sIp = "";
				String eIp = "";
				
				Element childNode = rootNode.getChild("start-ip6-addr");
				if (null != childNode)
					sIp = childNode.getTextTrim();
				childNode = rootNode.getChild("end-ip6-addr");
				if (null != childNode)
					eIp = childNode.getTextTrim();
				if (sIp.equals("") || eIp.equals(""))
					return null;
				// The IPv6 range is joined with a hyphen as well; xmlWFSAddr splits on the hyphen,
				// which IPv6 text does not contain.
				waddr = new WFSAddrRangeIpStr(sIp + "-" + eIp);				
			}
			else if (tp == TYPE_FQDN) {
				// A missing domain element gives null without a log entry, while an empty one
				// still creates the object.
				Element childNode = rootNode.getChild("domain");
				if (null != childNode)
					waddr = new WFSFQDNObj(childNode.getTextTrim());
			}
			else {
				logger.error("Invalid type: " + tp);
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}	
		return waddr;
	}

	/**
	 * Add the quota configuration part as a <b>quota-conf</b> tag
	 * built from the given {@link QuotaConfObj}.
	 * 
	 * @param rootNode the parent node of the new <b>quota-conf</b> tag.
	 * @param qconf new {@link QuotaConfObj} to be updated.
	 */
	public static void xmlQuotaConf(Element rootNode, QuotaConfObj qconf) {
		try {
			// A new quota-conf is appended on every call; an existing one under rootNode is not
			// removed.
			Element cconfNode = new Element(QUOTA_CONF_XML);
			rootNode.addContent(cconfNode);
			
			// The enabled flag is written as "1" or "0".
			cconfNode.addContent(new Element(QUOTA_ENABLED_XML).setText(qconf.isEnabled() ? "1" : "0"));

			// The exception list is written only when there are exceptions; parseQuotaConf reads a
			// missing list as none.
			if (qconf.getExceptions().size() > 0) {				
				Element qeListNode = new Element(QUOTA_EXCEPTION_LIST_XML);
				cconfNode.addContent(qeListNode);
				for (QuotaExcObj excObj: qconf.getExceptions()) {
					// Addresses that xmlWFSAddr rejects are skipped. The list node is already
					// attached, so it can end up empty.
					Element qeNode = xmlWFSAddr(QUOTA_EXCEPTION_XML, excObj.getWFSAddr());
					if (null == qeNode) {
						continue;
					}
					String tmpstr = excObj.getDescription();
					// A null or empty description is left out rather than written as an empty tag.
					if (null != tmpstr && !tmpstr.equals(""))
						qeNode.addContent(new Element("description").setText(tmpstr));
					qeListNode.addContent(qeNode);
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Update the quota rule list part in the <b>quota-rule-list</b> tag
	 * with the given {@link QuotaRuleObj}[].
	 * 
	 * @param rootNode the top-node of the XML.
	 * @param qobjs new {@link QuotaRuleObj}[] to be updated.
	 */
	public static void xmlQuotaRules(Element rootNode, QuotaRuleObj[] qobjs) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("xmlQuotaRules(), top node is not root node");
				return;
			}
			// An empty array writes nothing, not even the list element.
			if (qobjs.length == 0)
				return;

			// An existing list is reused and the new rules are appended, so rules already in it
			// remain alongside them.
			Element qrListNode = rootNode.getChild(QUOTA_RULE_LIST_XML);
			if (null == qrListNode) {
				qrListNode = new Element(QUOTA_RULE_LIST_XML);
				rootNode.addContent(qrListNode);
			}
			
			for (QuotaRuleObj qobj: qobjs) {	
				Element qrNode = new Element(QUOTA_RULE_XML);
				qrListNode.addContent(qrNode);
								
				qrNode.addContent(new Element("name").setText(qobj.getName()));
				// Name and description are always written, even when empty, so parseQuotaRules
				// finds the same fields it reads.
				qrNode.addContent(new Element("description").setText(qobj.getDescr()));
				qrNode.addContent(new Element("property").setText(String.valueOf(qobj.getProperty())));
				
				// fromOnOffFlag produces the text that parseQuotaRules turns back with
				// toOnOffFlag.
				qrNode.addContent(new Element(ENABLE_XML).setText(MappingUtils.fromOnOffFlag(qobj.getEnable())));

				/* user list */
				Element ulListNode = new Element(USER_LIST_XML);
				// A user-list element is written even when the rule has no users.
				qrNode.addContent(ulListNode);
				for (String ustr: qobj.getSrcUsers()) {
					ulListNode.addContent(new Element(USER_XML).setText(ustr));
				}
				qrNode.addContent(new Element(QUOTA_ACTION_XML).setText(qobj.getQuota()));
			} // end of for
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Update the quota profile list part in the <b>quota-action-list</b> tag
	 * with the given {@link QuotaActionObj}[].
	 * 
	 * @param rootNode the top-node of the XML.
	 * @param qobjs new {@link QuotaActionObj}[] to be updated.
	 */
	public static void xmlQuotaActions(Element rootNode, QuotaActionObj[] qobjs) {
		try {
			if (!rootNode.isRootElement()) {
				logger.error("xmlQuotaActions(), top node is not root node");
				return;
			}
			if (qobjs.length == 0)
				return;

			// As with rules, an existing action list is reused and the new actions are appended
			// after any present.
			Element qaListNode = rootNode.getChild(QUOTA_ACTION_LIST_XML);
			if (null == qaListNode) {
				qaListNode = new Element(QUOTA_ACTION_LIST_XML);
				rootNode.addContent(qaListNode);
			}
			
			for (QuotaActionObj qobj: qobjs) {	
				Element qaNode = new Element(QUOTA_ACTION_XML);
				qaListNode.addContent(qaNode);
								
				qaNode.addContent(new Element("name").setText(qobj.getName()));
				qaNode.addContent(new Element("description").setText(qobj.getDescr()));
				qaNode.addContent(new Element("property").setText(String.valueOf(qobj.getProperty())));

				// Bandwidth is written via Long.toString and time via Integer.toString.
				qaNode.addContent(new Element(BANDWIDTH_QUOTA_XML).
								  setText(Long.toString(qobj.getBandwidth())));
				qaNode.addContent(new Element(TIME_QUOTA_XML).
						  		  setText(Integer.toString(qobj.getTime())));
				// A duration of 1 is left out, so only other values appear as a duration element.
				if (qobj.getDuration() != 1)
					qaNode.addContent(new Element(DURATION_XML).
								  	  setText(Integer.toString(qobj.getDuration())));
			} // end of for
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}		
	}

	/*
	 * Update a WFSAddr.
	 * 
	 * @param entryName the entry name.
	 * @param waddr {@link WFSAddr} object.
	 * @return the corresponding Element object. <b>null</b> can be returned if
	 *         the WFSAddr object is invalid.
	 */
	public static Element xmlWFSAddr(String entryName, WFSAddr waddr) {
		// The element takes the caller's tag name, then gets a type element followed by the fields
		// that parseWFSAddr reads for that type.
		Element rootNode = new Element(entryName);
		try {
			if (waddr instanceof WFSAddrHostIpStr) {
				// isIPv4 chooses between the IPv4 and IPv6 type codes and tag names for the same
				// class.
				if (((WFSAddrHostIpStr)waddr).isIPv4()) {
					rootNode.addContent(new Element("type").
							  			setText(Integer.toString(TYPE_HOST4)));
					String tmpstr = ((WFSAddrHostIpStr)waddr).getValue();			
					rootNode.addContent(new Element("host-ip-addr").
							  			setText(MappingUtils.outIPString(tmpstr)));
				}
				else {
					rootNode.addContent(new Element("type").
							  			setText(Integer.toString(TYPE_HOST6)));
					String tmpstr = ((WFSAddrHostIpStr)waddr).getValue();			
					rootNode.addContent(new Element("host-ip6-addr").
							  			setText(MappingUtils.outIPString(tmpstr)));
				}
			}
			else if (waddr instanceof WFSAddrNetIpStr) {
				if (((WFSAddrNetIpStr)waddr).isIPv4()) {
					rootNode.addContent(new Element("type").
							  			setText(Integer.toString(TYPE_NET4)));

					String tmpstr = ((WFSAddrNetIpStr)waddr).getValue();
					// fromSlashIP gives the network address and the mask in that order; a null
					// result drops the whole address.
					String[] netinfo = IpHelper.fromSlashIP(tmpstr);
					if (null == netinfo) {
						logger.debug("Invalid address: " + tmpstr);
						return null;
					}
					rootNode.addContent(new Element("ip-network-addr").
							  			setText(MappingUtils.outIPString(netinfo[0])));
					rootNode.addContent(new Element("ip-mask").
							  			setText(MappingUtils.outIPString(netinfo[1])));
				}
				else {
					rootNode.addContent(new Element("type").
											setText(Integer.toString(TYPE_NET6)));							
					rootNode.addContent(new Element("ip6-network-addr").
							  				setText(((WFSAddrNetIpStr)waddr).getValue()));
				}
			}
			else if (waddr instanceof WFSAddrRangeIpStr) {
				if (((WFSAddrRangeIpStr)waddr).isIPv4()) {
					rootNode.addContent(new Element("type").
							  			setText(Integer.toString(TYPE_RANGE4)));
					String tmpstr = ((WFSAddrRangeIpStr)waddr).getValue();
					// fromRangeIPs gives the start and end addresses; null drops the address.
					String[] netinfo = IpHelper.fromRangeIPs(tmpstr);
					if (null == netinfo)	{
						logger.debug("Invalid address: " + tmpstr);
						return null;
					}			
					rootNode.addContent(new Element("start-ip-addr").
							  			setText(MappingUtils.outIPString(netinfo[0])));
					rootNode.addContent(new Element("end-ip-addr").
							  			setText(MappingUtils.outIPString(netinfo[1])));
				}
				else {
					rootNode.addContent(new Element("type").
							  			setText(Integer.toString(TYPE_RANGE6)));
					String tmpstr = ((WFSAddrRangeIpStr)waddr).getValue();
					// The value must split into exactly two parts, e.g. "2001:db8::1-2001:db8::9"
					// gives start and end; any other count drops the address.
					String[] netinfo = tmpstr.split("[-]");
					if (netinfo.length != 2) {
						logger.debug("Invalid address: " + tmpstr);
						return null;
					}			
					rootNode.addContent(new Element("start-ip6-addr").
							  			setText(netinfo[0]));
					rootNode.addContent(new Element("end-ip6-addr").
							  			setText(netinfo[1]));
				}
			}
			else if (waddr instanceof WFSFQDNObj) {
				rootNode.addContent(new Element("type").
							  		setText(Integer.toString(TYPE_FQDN)));
				rootNode.addContent(new Element("domain").
						  			setText(((WFSFQDNObj)waddr).getValue()));
			}
			else {
				// Any other WFSAddr subclass, or a null waddr (instanceof is false for null),
				// gives null.
				logger.debug("Invalid WFSAddr");
				return null;
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			// On any exception the caller gets null, so xmlQuotaConf skips that entry.
			return null;
		}
		
		return rootNode;
	}
}
