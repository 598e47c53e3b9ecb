/*
 * Reads one-to-one NAT rules from a JDOM configuration tree into OneToOneRuleEntryObj arrays and
 * writes them back. Parsing prefers the one-to-one-nat-rule-list under policy-view/ui-pm, whose
 * entries carry interface, type, host count and base addresses directly. When that list is absent,
 * parsing falls back to a one-to-one-nat-list under the root. Each of its entries names a real and
 * a NAT address group, which are looked up and must hold one member each, then turned into a rule
 * type, host count and base addresses. Group lookups share a static cache that getAddressGroup
 * fills on first use and the parser clears before returning. The writer emits only the
 * one-to-one-nat-list form.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class OneToOneRuleEntry {
	static Logger logger = Logger.getLogger(OneToOneRuleEntry.class);
	
	//OneToOneRuleEntry
	public static final String ONE_TO_ONE_NAT_RULE_LIST_XML = "one-to-one-nat-rule-list";
	public static final String ONE_TO_ONE_NAT_RULE_XML = "one-to-one-nat-rule";
	public static final String INTERFACE_XML = "interface";
	public static final String ONE_TO_ONE_TYPE_XML = "type";
	public static final String NO_HOSTS_XML = "no-hosts";
	public static final String NAT_BASE_XML = "nat-base";
	public static final String REAL_BASE_XML = "real-base";

	public static final String ONE_TO_ONE_NAT_LIST_XML = "one-to-one-nat-list";
	public static final String ONE_TO_ONE_NAT_XML = "one-to-one-nat";
	public static final String NAT_ADDRESS_XML = "nat-address";
	public static final String REAL_ADDRESS_XML = "real-address";
	
	//cached address groups, cleared at the end of each parse
	static AddressGroupObj[] addressGroups =  null;
	
	/**
	 * Returns null when the element is not the document root or lacks policy-view or ui-pm;
	 * otherwise it returns an array, empty if neither list yields entries. Any throwable while
	 * reading, such as non-numeric type or no-hosts text, ends the loop in the catch, and the
	 * entries collected before it are still returned.
	 */
	public static OneToOneRuleEntryObj[] parseOneToOneNatRuleEntries(Element rootElem) {
		ArrayList entries = new ArrayList();
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseOneToOneNatRuleEntries(), rootElem is not root node");
				return null;
			}
			OneToOneRuleEntryObj tmpEntry = null;
			Element policyViewElem = rootElem.getChild("policy-view");
			if (policyViewElem == null) return null;
			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if (uiPmElem == null) return null;
			// The presence of this element alone picks the branch: even an empty rule list means
			// the one-to-one-nat-list is never consulted.
			Element oneToOneNatRuleListElem = uiPmElem.getChild(OneToOneRuleEntry.ONE_TO_ONE_NAT_RULE_LIST_XML);
			if (oneToOneNatRuleListElem != null) {   
				List oneToOneNatRuleElemList = oneToOneNatRuleListElem.getChildren(OneToOneRuleEntry.ONE_TO_ONE_NAT_RULE_XML);
				Iterator iter = oneToOneNatRuleElemList.iterator();
				while (iter.hasNext()) {
					Element oneToOneNatRuleElem = (Element) iter.next();
					//1. interface
					String intf = "";
					//2. type
					int ruleTypeInt = 2; 
					//3. no-hosts
					int noHosts = 1; 
					//4. nat-base
					String natBase = ""; 
					//5. real-base
					String realBase = "";
					
					// Missing child elements keep the defaults set above: empty interface and
					// bases, type 2 and one host.
					Element intfElem = oneToOneNatRuleElem.getChild(OneToOneRuleEntry.INTERFACE_XML);
					if (intfElem != null) intf = intfElem.getTextTrim();
					Element ruleTypeElem = oneToOneNatRuleElem.getChild(OneToOneRuleEntry.ONE_TO_ONE_TYPE_XML);
					if (ruleTypeElem != null) ruleTypeInt = Integer.parseInt(ruleTypeElem.getTextTrim());
					Element noHostsElem = oneToOneNatRuleElem.getChild(OneToOneRuleEntry.NO_HOSTS_XML);
					if (noHostsElem != null) noHosts = Integer.parseInt(noHostsElem.getTextTrim());
					Element natBaseElem = oneToOneNatRuleElem.getChild(OneToOneRuleEntry.NAT_BASE_XML);
					if (natBaseElem != null) natBase = natBaseElem.getTextTrim();
					Element realBaseElem = oneToOneNatRuleElem.getChild(OneToOneRuleEntry.REAL_BASE_XML);
					if (realBaseElem != null) realBase = realBaseElem.getTextTrim();
					
					tmpEntry = new OneToOneRuleEntryObj(intf, ruleTypeInt, noHosts, natBase, realBase);
					entries.add(tmpEntry);
				}
			} else {
	            // No one to one rule list, so use the one to one nat list
	            // data instead.
                Element oneToOneNatListElem = rootElem.getChild(OneToOneRuleEntry.ONE_TO_ONE_NAT_LIST_XML);
                // This list is looked up directly under the root rather than under ui-pm, which is
                // where xmlOneToOneNatRuleEntries writes it.
                if (oneToOneNatListElem != null) {   
                    List oneToOneNatElemList = oneToOneNatListElem.getChildren(OneToOneRuleEntry.ONE_TO_ONE_NAT_XML);
                    Iterator iter = oneToOneNatElemList.iterator();

                    while (iter.hasNext()) {
                        Element oneToOneNatElem = (Element) iter.next();
                        String realAddr = "";
                        String natAddr = "";
                        String intf = "";
                        
                        // real-address and nat-address hold address group names here, not
                        // addresses; they are resolved to groups below.
                        Element encElem = oneToOneNatElem.getChild(OneToOneRuleEntry.REAL_ADDRESS_XML);
                        if (encElem != null) realAddr = encElem.getTextTrim();
                        encElem = oneToOneNatElem.getChild(OneToOneRuleEntry.NAT_ADDRESS_XML);
                        if (encElem != null) natAddr = encElem.getTextTrim();
                        encElem = oneToOneNatElem.getChild(OneToOneRuleEntry.INTERFACE_XML);
                        if (encElem != null) intf = encElem.getTextTrim();
                        
                        AddressGroupObj realAddressGroup = null;
                        AddressGroupObj natAddressGroup = null;
                        
                        // The first lookup in a parse fills the static cache from the whole tree,
                        // so later lookups for other entries reuse it.
                        realAddressGroup = OneToOneRuleEntry.getAddressGroup(rootElem, realAddr);
                        if (realAddressGroup == null) {
                            logger.warn("Address group '" + realAddr + "' referenced by 1-1 NAT does not exist");
                            // continue skips only this entry; later entries are still read.
                            // The same holds for the group checks below.
                            continue;
                        } else {
                            natAddressGroup = OneToOneRuleEntry.getAddressGroup(rootElem, natAddr);
                            if (natAddressGroup == null) {
                                logger.warn("Address group '" + natAddr + "' referenced by 1-1 NAT does not exist");
                                continue;
                            }
                        }
                        
                        // Each group must have exactly one member.
                        // 1-1 mapping can only have single host IP, IP address
                        // range or network mapping to a single host IP, IP address
                        // range or network.
                        AddressGroupMembObj[] realAddressGroupObjs = realAddressGroup.getAddressGroupMembObjs();
                        // A group with zero or two or more members is skipped with a warning, as
                        // is one whose member array is null.
                        if (realAddressGroupObjs == null || realAddressGroupObjs.length != 1) {
                            logger.warn("Address group '" + realAddr + "' referenced by 1-1 NAT should have exactly one member");
                            continue;
                        }
                        AddressGroupMembObj[] natAddressGroupObjs = natAddressGroup.getAddressGroupMembObjs();
                        if (natAddressGroupObjs == null || natAddressGroupObjs.length != 1) {
                            logger.warn("Address group '" + natAddr + "' referenced by 1-1 NAT should have exactly one member");
                            continue;
                        }
                        
                        // Needed to determine the type of 1-1 mapping.
                        int ruleTypeInt = 1;
                        
                        // This will correspond to the no-hosts property within 1-1 save format
                        int numIP = 1;  
                        
                        String realAddress = "";
                        String natAddress = "";
                        String realAddr2 = "";
                        String natAddr2 = "";
                        // Only the real member's type selects the branch; the NAT member's type is
                        // not checked, and its values are read with the same getters.
                        String type = realAddressGroupObjs[0].getType();
                        
                        if ("Host IP Address".equals(type)) {
                            ruleTypeInt = 1;
                            numIP = 1;
                            realAddress = realAddressGroupObjs[0].getHostIP();
                            natAddress = natAddressGroupObjs[0].getHostIP();
                        } else if ("IP Network Address".equals(type)) {
                            // network address is represented as network ip and network mask
                            // for real address, it should only consider network 
                            // address
                            ruleTypeInt = 3;
                            // Both sides are turned into slash notation from their network IP and
                            // mask, but the host count comes from the real side's prefix only.
                            realAddress = realAddressGroupObjs[0].getNetworkIP();
                            realAddr2 = realAddressGroupObjs[0].getNetworkMask();
                            natAddress = natAddressGroupObjs[0].getNetworkIP();
                            natAddr2 = natAddressGroupObjs[0].getNetworkMask();
                            
                            realAddress = IpHelper.toSlashIP(realAddress, realAddr2);
                            natAddress = IpHelper.toSlashIP(natAddress, natAddr2);
                            
                            int[] netmask = IpHelper.splitIp(realAddress);
                            // The prefix length comes from the second element that splitIp returns
                            // for the slash form built above.
                            int slash = IpHelper.netmaskToSlash(netmask[1]);
                            
                            // A /24 gives 2^(32-24) - 2 = 254 hosts, leaving out the network and
                            // broadcast addresses; /31 and /32 both fall to the else branch and
                            // give 1.
                            if (slash < 31) {
                                // Number of available HOSTS within a non /31 network
                                numIP = (int)Math.pow(2, 32 - slash) - 2;
                            } else { // a /31 network
                                // Number of available HOSTS within a /31 network
                                numIP = 1;
                            }
                        } else if ("IP Address Range".equals(type)) {
                            ruleTypeInt = 2;
                            // Only the start addresses are kept as bases; the count comes from the
                            // real range alone.
                            numIP = getNumHosts(realAddressGroupObjs[0].getRangeIPStart(), realAddressGroupObjs[0].getRangeIPEnd());
                            realAddress = realAddressGroupObjs[0].getRangeIPStart();
                            natAddress = natAddressGroupObjs[0].getRangeIPStart();
                        } else {
                            // Any other type is not a valid address for a 1-1
                            // mapping; report a warning and stop processing.
                            logger.warn("Unknown address group type " + type); 
                            // break leaves the while loop, so this entry and every entry after it
                            // are dropped, unlike the continue used for the group checks.
                            break;
                        }
                        // The seven-argument constructor also records the two group names next to
                        // the computed bases.
                        tmpEntry = new OneToOneRuleEntryObj(intf, ruleTypeInt, numIP, natAddress, realAddress, realAddr, natAddr);
                        entries.add(tmpEntry);
                    }
                }
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Reached on the normal path and after a caught throwable, so the next parse reads groups
		// from its own tree; the early null returns happen before the cache can be filled.
		addressGroups = null;
		
		OneToOneRuleEntryObj[] ret = (OneToOneRuleEntryObj[]) entries.toArray(new OneToOneRuleEntryObj[0]);
		return ret;
	}
	
	/**
	 * Appends a new one-to-one-nat-list directly under the root, with one one-to-one-nat element
	 * per object holding only real-address, nat-address and interface. Type and host count are not
	 * written, so reading the result back uses the group-based branch when no rule list exists
	 * under ui-pm. A null array throws inside the try after the empty list element was added, and
	 * is only logged.
	 */
	public static void xmlOneToOneNatRuleEntries(Element root, OneToOneRuleEntryObj[] objs) {
		try { 
			if (root.isRootElement() == false) {
				logger.error("xmlOneToOneNatRuleEntries(), top node is not root node");
				return;
			}
			Element oneToOneNatListElem = new Element(OneToOneRuleEntry.ONE_TO_ONE_NAT_LIST_XML);
			root.addContent(oneToOneNatListElem);
			Element encElem = null;
			
			for (int i = 0; i < objs.length; i++) {
				encElem = new Element(OneToOneRuleEntry.ONE_TO_ONE_NAT_XML);
				oneToOneNatListElem.addContent(encElem);
		
				Element encElem2 = null;
				encElem2 = new Element(OneToOneRuleEntry.REAL_ADDRESS_XML);
				encElem2.setText(objs[i].getRealAddress());
				encElem.addContent(encElem2);
				encElem2 = null;
				
				encElem2 = new Element(OneToOneRuleEntry.NAT_ADDRESS_XML);
				encElem2.setText(objs[i].getNatAddress());
				encElem.addContent(encElem2);
				encElem2 = null;

				encElem2 = new Element(OneToOneRuleEntry.INTERFACE_XML);
				encElem2.setText(objs[i].getIntf());
				encElem.addContent(encElem2);
				encElem2 = null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
    private static int getNumHosts(String rangeStart, String rangeEnd) {
      int result = -1;
      
      try {
        int start = IpHelper.toInt(rangeStart);
        int end = IpHelper.toInt(rangeEnd);
        
        result = end - start;
        result++;
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      return result;
    }
    
    /**
     * Returns the first cached group whose name equals name, or null when none matches or
     * parseAddrGroups returned null. A null from parseAddrGroups leaves the cache unset, so the
     * next lookup in the same parse calls it again. name must be non-null; the parser passes
     * trimmed text that defaults to an empty string.
     */
    private static AddressGroupObj getAddressGroup(Element rootElem, String name) {
    	if (addressGroups == null) {
    		addressGroups = AddrGroup.parseAddrGroups(rootElem);
    	}
    	
    	if (addressGroups == null) return null;
    	
    	for (int i = 0; i < addressGroups.length; i++) {
    		if (name.equals(addressGroups[i].getName())) {
    			return addressGroups[i];
    		}
    	}
    	
    	return null;
    }
}
