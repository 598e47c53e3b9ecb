/*
 * Reads and writes DNAT rule entries between a JDOM configuration tree and DnatRuleEntryObj
 * arrays. Parsing prefers a dnat-rule-list under policy-view/ui-pm. Each rule's from and to
 * addresses become alias names, and any address not already an alias gets an address group and
 * alias triplet created in the property manager. Without that list, parsing falls back to a
 * dnat-list directly under the root. Writing emits only that root-level dnat-list form, so written
 * output is read back through the fallback branch.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class DnatRuleEntry {
	static Logger logger = Logger.getLogger(DnatRuleEntry.class);

	public static final String DNAT_LIST_XML   = "dnat-list";
	public static final String DNAT_XML        = "dnat";
	public static final String FROM_ALIAS_XML  = "from-alias";
	public static final String TO_ALIAS_XML    = "to-alias";
	public static final String NAT_IP_XML      = "nat-ip";

	public static final String DNAT_RULE_LIST_XML    = "dnat-rule-list";
	public static final String DNAT_RULE_XML         = "dnat-rule";
	public static final String FROM_XML  = "from";
	public static final String TO_XML    = "to";

	/**
	 * Returns null when rootElem is not the root or policy-view/ui-pm is absent, so the fallback
	 * dnat-list is only read when both exist. Otherwise it returns an array, empty when neither
	 * list is present. A caught Throwable is logged and the entries collected so far are returned.
	 */
	public static DnatRuleEntryObj[] parseDnatRuleEntries(IPropertyManager pm, Element rootElem){
		ArrayList<DnatRuleEntryObj> retVal = new ArrayList<DnatRuleEntryObj>();

		try{
			if(!rootElem.isRootElement()){ logger.error("parseDnatRuleEntries(), rootElem is not root node"); return null; }

			Element policyViewElem = rootElem.getChild("policy-view");
			if(policyViewElem == null) return null;

			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if(uiPmElem == null) return null;

			Element dnatRuleListElem = uiPmElem.getChild(DNAT_RULE_LIST_XML);
			if(dnatRuleListElem == null){
				// no rule list under ui-pm: read the dnat-list directly under the root
				Element dnatListElem = rootElem.getChild(DNAT_LIST_XML);
				if(dnatListElem != null){
					List dnatList = dnatListElem.getChildren(DNAT_XML);
					Iterator iter = dnatList.iterator();
					while(iter.hasNext()){
						String fromAlias = null;
						String toAlias = null;
						Element dnatElem = (Element)iter.next();
						
						Element fromAliasElem = dnatElem.getChild(FROM_ALIAS_XML);
						if(fromAliasElem != null) fromAlias = fromAliasElem.getText();
						
						Element toAliasElem = dnatElem.getChild(TO_ALIAS_XML);
						if(toAliasElem != null) toAlias = toAliasElem.getText();
						
						// nat-ip defaults to an empty string, while missing alias tags leave the
						// aliases null.
						String natIP = "";
						Element natIPElem = dnatElem.getChild(NAT_IP_XML);
						if(natIPElem != null) natIP = natIPElem.getTextTrim();
						
						retVal.add(new DnatRuleEntryObj(fromAlias, toAlias, natIP));
					}
				}
			}else{
				List dnatRuleList = dnatRuleListElem.getChildren(DNAT_RULE_XML);
				Iterator iter = dnatRuleList.iterator();
				while(iter.hasNext()){
					Element dnatRuleElem = (Element)iter.next();

					// A rule whose address fails to parse or has no string value is logged and
					// skipped, so one bad rule does not stop the rest.
					WFSAddr from = FromToViewAddr.parseWFSAddrOneEntry(dnatRuleElem, FROM_XML);
					if(from == null){ logger.error("parseDnatRuleEntries(), fail to parse 'from' tag."); continue; }

					WFSAddr to = FromToViewAddr.parseWFSAddrOneEntry(dnatRuleElem, TO_XML);
					if(to == null){ logger.error("parseDnatRuleEntries(), fail to parse 'to' tag."); continue; }

					String fromStr = toAddrStr(from);
					if(fromStr == null || fromStr.equals("")){ logger.error("parseDnatRuleEntries(), 'from' tag cannot be null or empty"); continue;}

					String toStr = toAddrStr(to);
					if(toStr == null || toStr.equals("")){ logger.error("parseDnatRuleEntries(), 'to' tag cannot be null or empty"); continue;}

					DnatRuleEntryObj dnatRuleEntryObj = null;
					// createAlias stores objects in pm and can throw; the catch here drops only
					// this rule. If the from alias was already created when the to alias fails,
					// its group and alias stay in pm.
					try{
						String fromAlias = createAlias(pm, from, "dnat.from");
						String toAlias = createAlias(pm, to, "dnat.to");
						dnatRuleEntryObj = new DnatRuleEntryObj(fromAlias, toAlias);
					}catch(Throwable e){
						e.printStackTrace();
						logger.warn(e.getMessage(), e);
					}
					
					if(dnatRuleEntryObj != null) retVal.add(dnatRuleEntryObj);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return (DnatRuleEntryObj[])retVal.toArray(new DnatRuleEntryObj[0]);
	}
	
	/**
	 * Appends a new dnat-list directly under the root, not under policy-view/ui-pm, on each call.
	 */
	public static void xmlDnatRuleEntries(Element rootElem, DnatRuleEntryObj[] objs){
		try{
			if(!rootElem.isRootElement()){ logger.error("xmlDnatRuleEntries(), top node is not root node"); return; }

			Element dnatListElem = new Element(DNAT_LIST_XML);
			rootElem.addContent(dnatListElem);
			
			for(int ii=0; ii<objs.length; ii++){
				Element dnatElem = new Element(DNAT_XML);
				dnatListElem.addContent(dnatElem);
				
				dnatElem.addContent(new Element(FROM_ALIAS_XML).setText(objs[ii].getFromAlias()));
				dnatElem.addContent(new Element(TO_ALIAS_XML).setText(objs[ii].getToAlias()));
				
				String natIP = MappingUtils.outIPString(objs[ii].getSrcIP());
				if(natIP.equals("0.0.0.0")) continue;
				dnatElem.addContent(new Element(NAT_IP_XML).setText(natIP));
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the string value of the four handled address kinds; any other subclass yields null
	 * with a warning, and the parser skips that rule.
	 */
	private static String toAddrStr(WFSAddr addrs){
		String ret = null;
		if(addrs instanceof WFSAddrHostIpStr){
			ret = ((WFSAddrHostIpStr)addrs).getValue();
		}else if(addrs instanceof WFSAddrNetIpStr){
			ret = ((WFSAddrNetIpStr)addrs).getValue();
		}else if(addrs instanceof WFSAddrRangeIpStr){
			ret = ((WFSAddrRangeIpStr)addrs).getValue();
		}else if(addrs instanceof WFSAddrAliasName){
			ret = ((WFSAddrAliasName)addrs).getValue();
		}else{
			logger.warn("toAddrStr(), not support subclass: " + addrs.getClass());
		}
		return ret;
	}
	
	/**
	 * An address already given as an alias name is returned unchanged and nothing is added to pm.
	 * Other addresses get a new address group and a one-member alias triplet, both stored in pm,
	 * and the new alias name is returned.
	 */
	private static String createAlias(IPropertyManager pm, WFSAddr addrs, String namePrefix){
		if(addrs instanceof WFSAddrAliasName) return ((WFSAddrAliasName)addrs).getValue();
		
		String addrPart = toAddrStr(addrs);
		
		// Names come from NameGenerator with namePrefix, such as dnat.from or dnat.to, and are
		// generated before the address is classified.
		String addrGrpName = NameGenerator.getUniqueName("address-group", namePrefix, pm);
		AddressGroupObj addrgrp = null;
		// The address is tried as a range, then a host, then a slash network, in that order; a
		// range string is split by fromRangeIPs into start and end IPs for the group.
		if(IpHelper.isValidRange(addrPart)){
			String[] addrIPs = IpHelper.fromRangeIPs(addrPart);
			addrgrp = AddressGroupObj.createRangeIpAddrGrpObj(addrGrpName, addrIPs[0], addrIPs[1]);
		}else if(IpHelper.isValidHost(addrPart)){
			addrgrp = AddressGroupObj.createHostIpAddrGrpObj(addrGrpName, addrPart);
		}else if(IpHelper.isValidIp(addrPart)){
			String[] addrIPs = IpHelper.fromSlashIP(addrPart);
			addrgrp = AddressGroupObj.createNetIPAddrGrpObj(addrGrpName, addrIPs[0], addrIPs[1]);
		}

		String aliasName = NameGenerator.getUniqueName("alias", namePrefix, pm);
		AliasTripletObj atObj = new AliasTripletObj(aliasName);	
		atObj.setProperty(16);
		// The single member names the group in its middle slot with Any on both sides; the group
		// is stored in pm before the alias that refers to it by name.
		AliasTripletMember member = new AliasTripletMember("Any", addrgrp.getName(), "Any");
		atObj.addMember(member);
		pm.putProp(addrgrp);
		pm.putProp(atObj);
		return aliasName;
	}
}
