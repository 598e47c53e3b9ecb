/*
 * Reads and writes destination-NAT rule entries as DnatRuleEntryObj arrays. Parsing prefers a
 * dnat-rule-list under policy-view/ui-pm, where each dnat-rule holds a from and a to address. Any
 * such address that is not already an alias name is turned into a new address group plus an alias,
 * and both are handed to the IPropertyManager, so parsing changes pm. Only when dnat-rule-list is
 * missing does parsing fall back to a dnat-list directly under the root, whose entries already
 * name aliases and an optional NAT IP. Writing produces only that root-level dnat-list form.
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


	// xml tags...
	public static final String DNAT_LIST_XML                 = "dnat-list";
	public static final String DNAT_XML                      = "dnat";
	public static final String FROM_ALIAS_XML                = "from-alias";
	public static final String TO_ALIAS_XML                  = "to-alias";
	public static final String NAT_IP_XML                    = "nat-ip";
	
	//xml tags of the rule list format...
	public static final String DNAT_RULE_LIST_XML             = "dnat-rule-list";
	public static final String DNAT_RULE_XML                  = "dnat-rule";
	public static final String FROM_XML                       = "from";
	public static final String TO_XML                         = "to";

	
	
	/**
	 * Returns null if rootElem is not the root or if policy-view or ui-pm is absent, even when a
	 * root-level dnat-list exists, because the fallback branch is reached only after both are
	 * found. A failure while creating one rule's aliases drops just that rule. Any other exception
	 * ends the loop and returns the rules collected so far.
	 */
	public static DnatRuleEntryObj[] parseDnatRuleEntries(IPropertyManager pm, Element rootElem){
		ArrayList dnatRuleEntries = new ArrayList();
		try{
			if( !rootElem.isRootElement() ){
				logger.error("parseDnatRuleEntries(), rootElem is not root node");
				return null;
			}
			
			Element policyViewEl = rootElem.getChild("policy-view");
			if( policyViewEl== null ){
				return null;
			}
			
			Element uiPMEl = policyViewEl.getChild("ui-pm");
			if( uiPMEl == null ){
				return null;
			}
			
			
			Element dnatRuleListEl = uiPMEl.getChild(DNAT_RULE_LIST_XML);
			if(dnatRuleListEl != null ){
				List dnatKids = dnatRuleListEl.getChildren(DNAT_RULE_XML);
				for(Iterator i=dnatKids.iterator();i.hasNext();){
					Element dnatRuleREl = (Element)i.next();
					
					// Each side is parsed from the child named from or to; a null result means the
					// address could not be parsed, and the rule is skipped.
					WFSAddr from = FromToViewAddr.parseWFSAddrOneEntry(dnatRuleREl, FROM_XML);
					if( from == null ){
						logger.error("parseDnatRuleEntries(), fail to parse '"+FROM_XML+"' tag.");					
						continue;
					}
					
					WFSAddr to = FromToViewAddr.parseWFSAddrOneEntry(dnatRuleREl, TO_XML);
					if( to == null ){
						logger.error("parseDnatRuleEntries(), fail to parse '"+TO_XML+"' tag.");					
						continue;
					}
									
					// toAddrStr also acts as a check: an address subtype it does not handle yields
					// null, and the rule is skipped before any alias is created.
					String fromStr  =  toAddrStr(from);
					if (fromStr == null || fromStr.equals("") ){
						logger.error("parseDnatRuleEntries(), '"+FROM_XML+"' tag cannot be null or empty");					
						continue;
					}
					
					String toStr = toAddrStr(to);
					if (toStr == null || toStr.equals("") ){
						logger.error("parseDnatRuleEntries(), '"+TO_XML+"' tag cannot be null or empty");					
						continue;
					}

					DnatRuleEntryObj dnREObj = null;
					
					// createAlias for the from side has already called pm.putProp when the to side
					// is attempted. If the to side then throws, the rule is dropped but the from
					// objects have been passed to pm.
					try { 
						
						String fromAlias = createAlias(pm, from, "dnat.from");
						String toAlias   = createAlias(pm, to, "dnat.to");
						
						dnREObj = new DnatRuleEntryObj(fromAlias, toAlias); 
						
					}catch(Throwable exc2){
						exc2.printStackTrace();	
						logger.warn(exc2.getMessage(),exc2);
					}					
					
					if( dnREObj != null ) 
						dnatRuleEntries.add(dnREObj);										
				}							
				
			}else{
				
				// The fallback reads dnat-list from the root element itself, not from ui-pm, which
				// matches where xmlDnatRuleEntries writes it.
				Element dnatListEl = rootElem.getChild(DNAT_LIST_XML);			
				if(dnatListEl != null ){
					List dnatKids = dnatListEl.getChildren(DNAT_XML);
					for(Iterator i=dnatKids.iterator();i.hasNext();){
						Element dnatREl = (Element)i.next();
						
						String fromAlias = null;
						Element fromAliasREl = dnatREl.getChild(FROM_ALIAS_XML);
						// Alias text is read with getText, so it is not trimmed, and it stays null
						// when the element is missing. The NAT IP, by contrast, is trimmed and
						// defaults to "".
						if( fromAliasREl != null ) fromAlias = fromAliasREl.getText();
		
						String toAlias = null;
						Element toAliasREl = dnatREl.getChild(TO_ALIAS_XML);
						if( toAliasREl != null ) toAlias = toAliasREl.getText();
							
						String natIp = "";
						Element natIpREl = dnatREl.getChild(NAT_IP_XML);
						if( natIpREl != null ) natIp = natIpREl.getTextTrim();
		
						dnatRuleEntries.add(new DnatRuleEntryObj(fromAlias, toAlias, natIp));
					}				
				}
			}
			
		}catch(Throwable exc){
			exc.printStackTrace();
			logger.error(exc.getMessage(),exc);
		}
		return (DnatRuleEntryObj[]) dnatRuleEntries.toArray(new DnatRuleEntryObj[0]);
	}
	
	
	/**
	 * Writes the root-level dnat-list form that the fallback branch of parseDnatRuleEntries reads,
	 * appending another dnat-list on each call.
	 */
	public static void xmlDnatRuleEntries(Element rootElem, DnatRuleEntryObj[] dnatRuleEntries){
		try{
			if( !rootElem.isRootElement() ){
				logger.error("xmlDnatRuleEntries(), top node is not root node");
				return;
			}
			
			Element dnatListEl = new Element(DNAT_LIST_XML);
			rootElem.addContent(dnatListEl);
			for(int i=0;i<dnatRuleEntries.length;i++){
				Element dnatEl = new Element(DNAT_XML);
				dnatListEl.addContent(dnatEl);
				
				dnatEl.addContent(new Element(FROM_ALIAS_XML).setText(dnatRuleEntries[i].getFromAlias()));
				dnatEl.addContent(new Element(TO_ALIAS_XML).setText(dnatRuleEntries[i].getToAlias()));
				
				String ipString = MappingUtils.outIPString(dnatRuleEntries[i].getSrcIP());
				if( !ipString.equals("0.0.0.0") ){
					dnatEl.addContent(new Element(NAT_IP_XML).setText(ipString));
				}
			}
		}catch(Throwable exc){
			exc.printStackTrace();
			logger.error(exc.getMessage(),exc);
		}
	}
	
	
	
	/**
	 * Returns the string value for the four handled WFSAddr subtypes; any other subtype is logged
	 * and yields null. A null argument reaches the else branch and throws NullPointerException
	 * from getClass.
	 */
	private static String toAddrStr(WFSAddr wfsAddr) {
		String addrStr = null;
		if( wfsAddr instanceof WFSAddrHostIpStr ) {
		    addrStr = ((WFSAddrHostIpStr)wfsAddr).getValue();
		}else if( wfsAddr instanceof WFSAddrNetIpStr ) {
		    addrStr = ((WFSAddrNetIpStr)wfsAddr).getValue();
		}else if( wfsAddr instanceof WFSAddrRangeIpStr ) {
		    addrStr = ((WFSAddrRangeIpStr)wfsAddr).getValue();
		} else if( wfsAddr instanceof WFSAddrAliasName ) {
		    addrStr = ((WFSAddrAliasName)wfsAddr).getValue();
		} else {
		    logger.warn("toAddrStr(), not support subclass: "+wfsAddr.getClass());
		}
		return addrStr;
	}
	

	/**
	 * An alias name is returned unchanged. Otherwise unique group and alias names are drawn from
	 * NameGenerator with prefixName, for example dnat.from. The address string is then tested as a
	 * range, a host and a slash network, in that order, and range and network strings are split
	 * into their two parts. If none of the three matches, addrGrp stays null and getName throws,
	 * which the caller catches, dropping that rule.
	 */
	private static String createAlias(IPropertyManager pm, WFSAddr wfsAddr, String prefixName){
		if( wfsAddr instanceof WFSAddrAliasName ) {
			return ((WFSAddrAliasName)wfsAddr).getValue();
		}
		
		String ipStr = toAddrStr(wfsAddr);
		String addrGrpName = NameGenerator.getUniqueName("address-group", prefixName , pm);
		AddressGroupObj addrGrp = null;
		if( IpHelper.isValidRange(ipStr) ){
			String[] ips = IpHelper.fromRangeIPs(ipStr);
			addrGrp =  AddressGroupObj.createRangeIpAddrGrpObj(addrGrpName, ips[0], ips[1]);
		}else if( IpHelper.isValidHost(ipStr) ){
			addrGrp =  AddressGroupObj.createHostIpAddrGrpObj(addrGrpName, ipStr);
		}else if( IpHelper.isValidIp(ipStr) ){
			String[] ips = IpHelper.fromSlashIP(ipStr);			
			addrGrp =  AddressGroupObj.createNetIPAddrGrpObj(addrGrpName, ips[0], ips[1]);
		}
		
		String aliasName = NameGenerator.getUniqueName("alias", prefixName , pm);
		AliasTripletObj aliasObj = new AliasTripletObj(aliasName);
		aliasObj.setProperty(16);
		// The alias gets a single member that refers to the new group by name, with Any on both
		// sides.
		aliasObj.addMember(new AliasTripletMember("Any",addrGrp.getName(),"Any") );
		// The group is stored before the alias that refers to it, and the generated alias name is
		// what the DnatRuleEntryObj keeps.
		pm.putProp(addrGrp);
		pm.putProp(aliasObj);
		return aliasName;
	}	
}
