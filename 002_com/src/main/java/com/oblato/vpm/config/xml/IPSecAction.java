/*
 * Converts between the ipsec-action-list section of a JDOM configuration document and arrays of
 * IPSecActionObj, in both directions. parseIPSecActions walks each ipsec-action child of that
 * list, fills an object with its tunnel-sharing flags, local/remote address pairs, IKE policy,
 * proposals and options, and hands any manual-key child to parseManualKey. xmlIPSecActions does
 * the reverse: it sorts the given array in place by order, then appends one ipsec-action element
 * per object to an existing or newly created list element, asking the property manager whether the
 * IKE policy name is a group. Both public methods require the given element to be the document
 * root, and they catch every Throwable and log it rather than passing it on. Text-to-value
 * conversions on both sides go through MappingUtils.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class knows about the 'ipsec-action-list' node.
 */
public class IPSecAction {

    /**
     * Shared by every static method here; it records skipped entries and any Throwable caught
     * while reading or writing.
     */
    static Logger logger
            = Logger.getLogger(IPSecAction.class);
            
    /**
     * Tag names shared by the parser and the writer, so editing one of them changes both the
     * format that is read and the format that is written.
     */
    public static final String IPSEC_ACTION_LIST_XML = "ipsec-action-list";
    public static final String IPSEC_ACTION_XML = "ipsec-action";
    public static final String MODE_XML = "mode";
    public static final String KEY_MODE_XML = "key-mode";
    public static final String VPN_TUNNEL_SHARE_XML = "vpn-tunnel-sharing";
    public static final String USE_ANY_FOR_SERVICE_XML = "use-any-for-service";
    public static final String USE_ANY_FOR_ADDRESS_XML = "use-any-for-address";
    public static final String USE_ANY_FOR_LOCAL_ADDRESS_XML = "use-any-for-local-address";
    public static final String USE_ANY_FOR_REMOTE_ADDRESS_XML = "use-any-for-remote-address";
    public static final String SHARING_ACROSS_POLICY_XML = "sharing-across-policy";
    public static final String USE_LOCAL_REMOTE_PAIR_XML = "use-local-remote-pair";
    public static final String LOCAL_REMOTE_PAIR_LIST_XML = "local-remote-pair-list";
    public static final String LOCAL_REMOTE_PAIR_XML = "local-remote-pair";
    public static final String LOCAL_ADDR_XML = "local-addr";
    /**
     * Read only as a fallback when local-addr is absent; the writer always emits local-addr, so
     * one parse and write cycle moves a file to the new tag.
     */
    public static final String LOCAL_ADDR_OLD_XML = "local_addr";
    public static final String REMOTE_ADDR_XML = "remote-addr";
    public static final String LOCAL_REMOTE_DIRECTION_XML = "direction";
    public static final String ENABLE_BROADCAST_XML = "enable-broadcast";
    public static final String LOCAL_REMOTE_NAT_XML = "nat";
    public static final String LOCAL_REMOTE_NAT_TYPE_XML = "type";
    public static final String LOCAL_REMOTE_1TO1_NAT_XML = "one-to-one-nat";
    public static final String IKE_POLICY_XML = "ike-policy";
    public static final String IKE_POLICY_GROUP_XML = "ike-policy-group";
    public static final String FLAG_XML = "flag";
    public static final String PFS_XML = "pfs";
    public static final String DH_GROUP_XML = "dh-group";
    public static final String PEER_TUNNEL_ADDR_NAME_XML = "peer-tunnel-addr-name";
    public static final String PEER_TUNNEL_IP_XML = "peer-tunnel-ip";
    public static final String MY_TUNNEL_ADDR_NAME_XML = "my-tunnel-addr-name";
    public static final String MY_TUNNEL_IP_XML = "my-tunnuel-ip";
    public static final String IPSEC_PROPOSAL_XML = "ipsec-proposal";
    public static final String USE_VIF_XML = "use-vif";
    public static final String MANUAL_KEY_XML = "manual-key";
    public static final String ESP_XML = "esp";
    public static final String AH_XML = "ah";
    public static final String INBOUND_SPI_XML = "inbound-spi";
    public static final String OUTBOUND_SPI_XML = "outbound-spi";
    public static final String ENCRYP_ALGM_XML = "encryp-algm";
    public static final String ENCRYP_KEY_XML = "encryp-key";
    public static final String ENCRYP_KEY_LEN_XML = "encryp-key-len";
    public static final String ENCRYP_HEX_XML = "encryp-hex";
    public static final String AUTH_ALGM_XML = "auth-algm";
    public static final String AUTH_KEY_XML = "auth-key";
    public static final String AUTH_KEY_LEN_XML = "auth-key-len";
    public static final String AUTH_HEX_XML = "auth-hex";
    public static final String POLICY_XML = "policy";

    /**
     * Parse IPSecActionObj objects from given JDom Element.
     *
     * @param top The JDom Element to parse from.
     *
     * @return An array of IPSecActionObj objects, if any.
     */
    public static IPSecActionObj[] parseIPSecActions(Element top) {
        // Collects finished actions; because the catch below falls through to the final toArray,
        // actions parsed before a failure are still returned.
        ArrayList l = new ArrayList();
        try {
            /* Check the top is the root node. */
            if (!top.isRootElement()) {
                logger.error("parseIPSecActions(), top node is not root node");
                // Returns null here, while a missing list gives an empty array, so callers must
                // handle both results.
                return null;
            }
            
            Element ipsecActionListElm = top.getChild(IPSEC_ACTION_LIST_XML);
            // A root without ipsec-action-list is not an error; it simply yields no actions.
            if( null == ipsecActionListElm)
                return new IPSecActionObj[0];
            
            /* Parse all 'ipsec-action' nodes */
            Iterator it = ipsecActionListElm.getChildren(IPSEC_ACTION_XML).iterator();
            for (int i = 0; it.hasNext(); i++) {
                Element child = (Element) it.next();

                // Name is always required. If not provided, throw it away.
                String name = null;
                String descr = "";
                int prop = 0;
                
                Element nameElem = child.getChild("name");
                if (null != nameElem)
                    name = nameElem.getTextTrim();
                // An action with a missing or blank name is logged and skipped, and parsing goes
                // on with the next ipsec-action element.
                if( null == name || name.equals("")) {
                    logger.error( "parseIPSecActions(), no name info");
                    continue;
                }
                
                Element descrElm = child.getChild("description");
                if (null != descrElm)
                    descr = descrElm.getTextTrim();
                
                Element propElem = child.getChild("property");
                if (null != propElem) {
                    try {
                        // Empty or non-numeric text leaves prop at 0 and is logged only at debug
                        // level; the action is still kept.
                        prop = Integer.parseInt(propElem.getTextTrim());
                    }
                    catch (NumberFormatException e) {
                        logger.debug("Value \"property\" in IPSecAction \"" + name + "\" is empty");
                    }
                }
                
                // Local/remote pairs are used when any of the bits 0x02, 0x04, 0x08 or 0x80 is set
                // in property; for example 6 or 0x88 gives true, while 1 or 0x10 gives false.
                boolean useLRPairs = ((prop & 2) > 0 || (prop & 4) > 0) || 
                	                 (prop & 8) > 0 || (prop & 0x80) > 0;
                IPSecActionObj obj = new IPSecActionObj(name, descr, useLRPairs);
                obj.setProperty(prop);
                
                // Mode and key-mode are optional; when absent the object keeps whatever its
                // constructor set.
                Element child2 = child.getChild(MODE_XML);
                if (null != child2)
                    obj.setMode(MappingUtils.toIPSecActionMode(child2.getTextTrim()));
                    
                child2 = child.getChild(KEY_MODE_XML);
                if (null != child2)
                    obj.setKeyMode(MappingUtils.toIPSecActionKeyMode(child2.getTextTrim()));
   
                child2 = child.getChild(VPN_TUNNEL_SHARE_XML);
                // Each sharing flag inside vpn-tunnel-sharing is optional and is set only when its
                // own child element exists.
                if (null != child2) {
                	
                	Element shareElm = child2.getChild(USE_ANY_FOR_SERVICE_XML);
                	if (null != shareElm)
                	    obj.setUseAnyForService(MappingUtils.toOnOffFlag(shareElm.getTextTrim()));
                	
                	shareElm = child2.getChild(USE_ANY_FOR_ADDRESS_XML);
                	if (null != shareElm)
                	    obj.setUseAnyForAddress(MappingUtils.toOnOffFlag(shareElm.getTextTrim()));
                	
                	shareElm = child2.getChild(USE_ANY_FOR_LOCAL_ADDRESS_XML);
                	if (null != shareElm)
                	    obj.setUseAnyForLocalAddress(MappingUtils.toOnOffFlag(shareElm.getTextTrim()));
                	
                	shareElm = child2.getChild(USE_ANY_FOR_REMOTE_ADDRESS_XML);
                	if (null != shareElm)
                	    obj.setUseAnyForRemoteAddress(MappingUtils.toOnOffFlag(shareElm.getTextTrim()));
                	
                	shareElm = child2.getChild(SHARING_ACROSS_POLICY_XML);
                	if (null != shareElm)
                	    obj.setSharingAcrossPolicy(MappingUtils.toOnOffFlag(shareElm.getTextTrim()));
                }
                
                // <use-local-remote-pair>
                Element useLRPairsAddrElm = child.getChild( USE_LOCAL_REMOTE_PAIR_XML );
                // The flag is set explicitly in both branches, so a missing element means off
                // rather than the object's default.
                if( null != useLRPairsAddrElm)
                	obj.setUseLRPairsAddr(MappingUtils.toOnOffFlag(useLRPairsAddrElm.getTextTrim()));
                else 
                	obj.setUseLRPairsAddr(false);
                	
                // <local-remote-pair-list>
                Element lrGroupElm = child.getChild( LOCAL_REMOTE_PAIR_LIST_XML );
                // Each local-remote-pair needs both addresses; a pair lacking either is logged and
                // skipped, while the other pairs are still added.
                if( null != lrGroupElm) {
                	List lgElmList = lrGroupElm.getChildren( LOCAL_REMOTE_PAIR_XML );
                	Iterator lgIt = lgElmList.iterator();
                    while (lgIt.hasNext()) {
                        String localAddr = null;
                        Element lrPairElm = (Element) lgIt.next();
                        
                        // Add old format for local_addr
                        Element localElem = lrPairElm.getChild(LOCAL_ADDR_XML);
                        // The old local_addr tag is consulted only when local-addr is missing
                        // entirely; a present but empty local-addr still causes the pair to be
                        // skipped.
                        if ( null == localElem)
                            localElem = lrPairElm.getChild(LOCAL_ADDR_OLD_XML);

                        if ( null != localElem)
                            localAddr = localElem.getTextTrim();
                        
                        if( null == localAddr || localAddr.equals("") ) {
                            logger.error( "parseIPSecActions(), no local-addr or local_addr info");
                            continue;
                        }

                        String remoteAddr = null;
                        Element remoteElem = lrPairElm.getChild(REMOTE_ADDR_XML);
                        if ( null != remoteElem) {
                            remoteAddr = remoteElem.getTextTrim();
                        }
                        if( null == remoteAddr || remoteAddr.equals("") ) {
                            logger.error( "parseIPSecActions(), no remote-addr info");
                            continue;
                        }
                        LocalRemotePairAddrGroupsObj lrPairObj = 
                        	new LocalRemotePairAddrGroupsObj(localAddr, remoteAddr);
                        
                        // <direction>
                        Element direcElem = lrPairElm.getChild(LOCAL_REMOTE_DIRECTION_XML);
                        // The direction text goes straight to Integer.parseInt, so non-numeric
                        // text throws, and the outer catch then ends parsing of every remaining
                        // action and returns only those already added.
                        if ( null != direcElem)
                        	lrPairObj.setDirection( Integer.parseInt(direcElem.getTextTrim()));
                        
                        // <nat>
                        Element natElem = lrPairElm.getChild(LOCAL_REMOTE_NAT_XML);
                        // The nat element carries the NAT action as its own text, with the NAT
                        // type and one-to-one address as optional child elements.
                        if ( null != natElem) {
                        	// sub elem <type>
                        	Element typeElem = natElem.getChild( LOCAL_REMOTE_NAT_TYPE_XML);
                        	if ( null != typeElem)
                        		lrPairObj.setNatType( Integer.parseInt(typeElem.getTextTrim()));
                        	
                        	// sub elem <one-to-one-nat>
                        	Element natAddrElem = natElem.getChild( LOCAL_REMOTE_1TO1_NAT_XML);
                        	if ( null != natAddrElem)
                        		lrPairObj.setNatAddr( natAddrElem.getTextTrim());
                        	
                        	// getTextTrim returns only the element's own text, not that of the
                        	// type and one-to-one-nat children, so the action is kept separate
                        	// from those values.
                        	String natAction = natElem.getTextTrim();
                        	if( natAction != null)
                        		lrPairObj.setNatAction( natAction);
                        }
                        
                        // <enable-broadcast>
                        Element beElem = lrPairElm.getChild(ENABLE_BROADCAST_XML);
                        if( beElem != null)
                        	lrPairObj.setEnableBroadcast(MappingUtils.booleanValue(beElem.getTextTrim()));
                        
                        // Reached only after both addresses have been found, so every stored pair
                        // has a non-empty local and remote address.
                        obj.addLocalRemotePair(lrPairObj);
                    }
                    // The count is of local-remote-pair elements, not of accepted pairs; an empty
                    // list turns pair use off, but a list whose pairs were all skipped leaves the
                    // flag as read from use-local-remote-pair.
                    if( 0 == lgElmList.size())
                    	obj.setUseLRPairsAddr(false);
                }
                else
                	obj.setUseLRPairsAddr(false);
                
                // <addr-type> is optional.
                Element addrTypeElm = child.getChild("addr-type");
                // Only the address type is stored here; the writer later uses it to choose between
                // peer-tunnel-ip and peer-tunnel-addr-name.
                if( null != addrTypeElm)
                	obj.setAddrType( MappingUtils.toAddressMapType(addrTypeElm.getTextTrim()));
                
                // <peer-tunnel-addr-name>
                Element peerTunnelName = child.getChild(PEER_TUNNEL_ADDR_NAME_XML);
                // Both peer tunnel name and peer tunnel IP are read whenever present, regardless
                // of addr-type.
                if (null != peerTunnelName) {
                	obj.setPeerTunnelAddressName(peerTunnelName.getTextTrim());
                }
                
                // <peer-tunnel-ip>
                Element peerTunnelIP = child.getChild(PEER_TUNNEL_IP_XML);
                if (null != peerTunnelIP) {
                	obj.setPeerTunnelIP(peerTunnelIP.getTextTrim());
                }
                
                Element ikePolicyElm = child.getChild(IKE_POLICY_XML);
                if (null != ikePolicyElm)
                    obj.setIkePolicy(ikePolicyElm.getTextTrim());
                
                // A non-empty <ike-policy-group> overrides <ike-policy>.
                Element groupElm = child.getChild(IKE_POLICY_GROUP_XML);
                // Group and plain policy names share the same ikePolicy field; the writer tells
                // them apart again by looking the name up as a group.
                if (null != groupElm) {
                    String groupName = groupElm.getTextTrim();
                    // An empty ike-policy-group keeps the value from ike-policy, for example
                    // ike-policy "p1" with an empty group leaves "p1".
                    if (groupName.length() > 0)
                        obj.setIkePolicy(groupName);
                }
                
                Element pfsElm = child.getChild(PFS_XML);
                if (null != pfsElm)
                    obj.setPfs(MappingUtils.toOnOffFlag(pfsElm.getTextTrim()));
  
                Element dhGroupElm = child.getChild(DH_GROUP_XML);
                if (null != dhGroupElm) {
                    obj.setDhGroup(MappingUtils.intValue(DH_GROUP_XML, dhGroupElm.getTextTrim()));
                }
  
                Element proposalElm = child.getChild(IPSEC_PROPOSAL_XML);
                if (null != proposalElm) {
                    // Each member's text is added in document order, which the writer reproduces
                    // when it emits the proposals.
                    Iterator subIt = proposalElm.getChildren("member").iterator();
                    while (subIt.hasNext()) {
                        Element contentElm = (Element) subIt.next();
                        obj.addIPSecProposals(contentElm.getTextTrim());
                    }
                }
                
                // <version> is optional.
                Element versionElm = child.getChild("version");
                if (versionElm != null) {
                	// The IKE version is read whenever the element exists; the writer emits it
                	// only when it is above 1.
                	obj.setIkeVersion(MappingUtils.intValue("version", versionElm.getTextTrim()));
                }
                
                // <enabled> is optional.
                Element enabledElm = child.getChild("enabled");
                if (enabledElm != null) {
                	obj.setEnabled(MappingUtils.toOnOffFlag(enabledElm.getTextTrim()));
                }
                
                // <use-vif> is optional.
                Element useVifElm = child.getChild(IPSecAction.USE_VIF_XML);
                if (useVifElm != null) {
                	obj.setUseVif(MappingUtils.toOnOffFlag(useVifElm.getTextTrim()));
                }
                
                Element manualKeyElm = child.getChild("manual-key");
                // parseManualKey returns null only for an element not named manual-key, which this
                // getChild lookup never yields, so a found element always produces a key.
                if (null != manualKeyElm) {
                    IPSecActionObj.ManualKeyObj manualKey = parseManualKey(manualKeyElm);
                    if (null != manualKey)
                        obj.setManualKey(manualKey);
                }
                // Added only after every step above has run; a Throwable in between drops this
                // action along with all later ones.
                l.add(obj);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return (IPSecActionObj[]) l.toArray(new IPSecActionObj[] {});
    }

    /**
     * Builds a ManualKeyObj from a manual-key element, reading name, type, description and policy,
     * plus ESP and AH sub-objects only when their elements exist. Returns null when the element
     * has another name; after a caught Throwable it returns the partly filled key instead.
     */
    private static IPSecActionObj.ManualKeyObj parseManualKey(Element top) {
    	IPSecActionObj.ManualKeyObj mk = new IPSecActionObj.ManualKeyObj();
        try {
            /* Check the top is 'manual-key' node. */
        	if( !top.getName().equals(MANUAL_KEY_XML)) {
               logger.error("parseManualKey(), top node is not 'manual-key' node");
               return null;
            }
            
            /* Parse all nodes under 'manual-key' node */
            Element child = top.getChild("name");
            if( null != child)
            	mk.setName(child.getTextTrim());
            
            child = top.getChild("type");
            if (null != child)
            	mk.setType(MappingUtils.toManualKeyType(child.getTextTrim()));
            
            child = top.getChild("description");
            if( null != child) 
            	mk.setDescr(child.getTextTrim());
            
            child = top.getChild(POLICY_XML);
            if (null != child)
            	mk.setPolicy(child.getTextTrim());
            
            /****** Set ESP object ******/
            child = top.getChild(ESP_XML);
            if (null != child) {
                IPSecActionObj.ESPObj esp = new IPSecActionObj.ESPObj();
                // The ESP object is attached before its fields are read, so a failure part-way
                // leaves a partly filled ESP in the returned key.
                mk.setESP(esp);
                
                Element child2 = child.getChild(INBOUND_SPI_XML);
                if (null != child2)
                	esp.setInboundSPI(MappingUtils.intValue(INBOUND_SPI_XML, child2.getTextTrim()));

                child2 = child.getChild(OUTBOUND_SPI_XML);
                if (null != child2)
                	esp.setOutboundSPI(MappingUtils.intValue(OUTBOUND_SPI_XML, child2.getTextTrim()));

                child2 = child.getChild(ENCRYP_ALGM_XML);
                if (null != child2)
                	esp.setEncryptAlgo(MappingUtils.toEncryption(child2.getTextTrim()));
                
                child2 = child.getChild(ENCRYP_KEY_XML);
                if (null != child2)
                	esp.setEncryptKey(child2.getTextTrim());

                child2 = child.getChild(ENCRYP_KEY_LEN_XML);
                if (null != child2)
                	esp.setEncryptKeyLen(MappingUtils.intValue(ENCRYP_KEY_LEN_XML, child2.getTextTrim()));

                child2 = child.getChild(ENCRYP_HEX_XML);
                if (null != child2)
                	esp.setEncryptHex(MappingUtils.toOnOffFlag(child2.getTextTrim()));

                child2 = child.getChild(AUTH_ALGM_XML);
                if (null != child2)
                	esp.setAuthAlgo(MappingUtils.toIpsecAuthentication(child2.getTextTrim()));

                child2 =  child.getChild(AUTH_KEY_XML);
                if (null != child2)
                	esp.setAuthKey(child2.getTextTrim());

                child2 = child.getChild(AUTH_KEY_LEN_XML);
                if (null != child2)
                	esp.setAuthKeyLen(MappingUtils.intValue(AUTH_KEY_LEN_XML, child2.getTextTrim()));

                child2 = child.getChild(AUTH_HEX_XML);
                if (null != child2)
                	esp.setAuthHex(MappingUtils.toOnOffFlag(child2.getTextTrim()));
            }
            
            /****** Set AH object ******/
            child = top.getChild(AH_XML);
            if (null != child) {
                // AH uses the same SPI and authentication tags as ESP but has no encryption
                // fields.
                IPSecActionObj.AHObj ah = new IPSecActionObj.AHObj();
                mk.setAH(ah);

                Element child2 = child.getChild(INBOUND_SPI_XML);
                if (null != child2)
                	ah.setInboundSPI(MappingUtils.intValue(INBOUND_SPI_XML, child2.getTextTrim()));

                child2 = child.getChild(OUTBOUND_SPI_XML);
                if (null != child2)
                	ah.setOutboundSPI(MappingUtils.intValue(OUTBOUND_SPI_XML, child2.getTextTrim()));

                child2 = child.getChild(AUTH_ALGM_XML);
                if (null != child2)
                	ah.setAuthAlgo(MappingUtils.toIpsecAuthentication(child2.getTextTrim()));

                child2 =  child.getChild(AUTH_KEY_XML);
                if (null != child2)
                	ah.setAuthKey(child2.getTextTrim());

                child2 = child.getChild(AUTH_KEY_LEN_XML);
                if (null != child2)
                	ah.setAuthKeyLen(MappingUtils.intValue(AUTH_KEY_LEN_XML, child2.getTextTrim()));

                child2 = child.getChild(AUTH_HEX_XML);
                if (null != child2)
                	ah.setAuthHex(MappingUtils.toOnOffFlag(child2.getTextTrim()));
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        // Returned even after a caught Throwable, so the caller may receive a key with only some
        // fields set.
        return mk;
    }

    /**
     * Output an array of IPSecActionObj objects to given JDom Element.
     * 
     * @param top The JDom Element to output to.
     * @param objs An array of IPSecActionObj objects to output.
     * @param mgr The property manager used to look up IKE policy groups.
     */
    public static void xmlIPSecActions(Element top, IPSecActionObj[] objs, IPropertyManager mgr) {
        // Writes one ipsec-action element per object under the root's ipsec-action-list. Element
        // order inside each action is fixed here, while the parser looks children up by name, so
        // order does not matter when reading back.
        try {
            /* Check the top is the root node. */
            if (!top.isRootElement()) {
                logger.error("xmlIPSecActions(), top node is not root node");
                return;
            }

            /* The IPSecActions are sorted by 'order' member value before they are output */
            Arrays.sort(objs, new IpsecActionComparator());
            
            //  Get <ipsec-action-list>
            Element ipsecActionListElm = top.getChild(IPSEC_ACTION_LIST_XML);
            // An existing list is reused and new actions are appended after what it already holds,
            // so writing the same array twice to one root gives duplicate entries.
            if( null == ipsecActionListElm) {
            	ipsecActionListElm = new Element(IPSEC_ACTION_LIST_XML);
            	top.addContent(ipsecActionListElm);
            }

            
            for (int i = 0; i < objs.length; i++) {
                IPSecActionObj obj = objs[i];
                Element ipsecActionElm = new Element( IPSEC_ACTION_XML);
                ipsecActionListElm.addContent( ipsecActionElm);
                
                ipsecActionElm.addContent(new Element("name").setText(obj.getName()));
                ipsecActionElm.addContent(new Element("description").setText(obj.getDescr()));
                ipsecActionElm.addContent(new Element("property").setText(String.valueOf(obj.getProperty())));
                ipsecActionElm.addContent(new Element(MODE_XML).setText(MappingUtils.fromIPSecActionMode(obj.getMode())));
                ipsecActionElm.addContent(new Element(KEY_MODE_XML).setText(MappingUtils.fromIPSecActionKeyMode(obj.getKeyMode())));
                
                Element vpnTunnelShareElm = new Element( VPN_TUNNEL_SHARE_XML);
                ipsecActionElm.addContent( vpnTunnelShareElm);
                vpnTunnelShareElm.addContent(new Element(USE_ANY_FOR_SERVICE_XML).setText(MappingUtils.fromOnOffFlag(obj.getUseAnyForService())));
                vpnTunnelShareElm.addContent(new Element(USE_ANY_FOR_ADDRESS_XML).setText(MappingUtils.fromOnOffFlag(obj.getUseAnyForAddress())));
                // The local and remote sub-flags are written only when use-any-for-address is on;
                // when they are absent the parser leaves the object's defaults.
                if (obj.getUseAnyForAddress()){
                	vpnTunnelShareElm.addContent(new Element(USE_ANY_FOR_LOCAL_ADDRESS_XML).setText(MappingUtils.fromOnOffFlag(obj.getUseAnyForLocalAddress())));
                	vpnTunnelShareElm.addContent(new Element(USE_ANY_FOR_REMOTE_ADDRESS_XML).setText(MappingUtils.fromOnOffFlag(obj.getUseAnyForRemoteAddress())));
                }
                vpnTunnelShareElm.addContent(new Element(SHARING_ACROSS_POLICY_XML).setText(MappingUtils.fromOnOffFlag(obj.getSharingAcrossPolicy())));
                
                ipsecActionElm.addContent(new Element(USE_LOCAL_REMOTE_PAIR_XML).setText(MappingUtils.fromOnOffFlag( obj.getUseLRPairsAddr())));
                // The pair list is always written, even when empty, and on reading back an empty
                // list turns pair use off.
                Element lrPairListElm = new Element(LOCAL_REMOTE_PAIR_LIST_XML);
                ipsecActionElm.addContent(lrPairListElm);
                
                LocalRemotePairAddrGroupsObj[] lrPairObjs = obj.getLocalRemotePairs();
                for( int j=0; j<lrPairObjs.length; j++) {
                	Element lrPairElm = new Element( LOCAL_REMOTE_PAIR_XML);
                	lrPairListElm.addContent(lrPairElm);
                    // Pairs are always written with the new local-addr tag, never with local_addr.
                    lrPairElm.addContent(new Element( LOCAL_ADDR_XML).setText(lrPairObjs[j].getLocalAddr()));
                    lrPairElm.addContent(new Element( REMOTE_ADDR_XML).setText(lrPairObjs[j].getRemoteAddr()));
                    lrPairElm.addContent(new Element( LOCAL_REMOTE_DIRECTION_XML).setText( String.valueOf(lrPairObjs[j].getDirection())));
                    // The NAT action becomes the nat element's own text, matching how the parser
                    // reads it back with getTextTrim.
                    Element natElm = new Element( LOCAL_REMOTE_NAT_XML).setText(lrPairObjs[j].getNatAction());
                    // The NAT type and one-to-one address are written only when set. When they are
                    // absent, parsing leaves the pair's defaults.
                    if( lrPairObjs[j].getNatType() != 0)
                        natElm.addContent(new Element( LOCAL_REMOTE_NAT_TYPE_XML).setText(String.valueOf(lrPairObjs[j].getNatType())));
                    if( lrPairObjs[j].getNatAddr() != null && lrPairObjs[j].getNatAddr().length() > 0)
                        natElm.addContent(new Element( LOCAL_REMOTE_1TO1_NAT_XML).setText(lrPairObjs[j].getNatAddr()));
                    lrPairElm.addContent(natElm);
                    // enable-broadcast is written only when it is on, so an off value is left to
                    // the pair's default when read back.
                    if( lrPairObjs[j].broadcastEnabled()) {
                        lrPairElm.addContent(new Element( ENABLE_BROADCAST_XML).setText(MappingUtils.fromOnOffFlag(lrPairObjs[j].broadcastEnabled())));
                    }
                }
                
                String vpnAddrName = obj.getPeerTunnelAddressName();
                // If the <ike-policy> refers to IKEPolicyGroup, use "ike-policy-group" instead of "ike-policy".
                String ikePolicyName = obj.getIkePolicy();
                // When the manager knows a group by this name the value is written as
                // ike-policy-group, otherwise as ike-policy; the parser stores both in the same
                // field, so the name survives a round trip either way.
                if (IKEPolicyGroup.getIKEPolicyGroupByName(mgr, ikePolicyName) != null) 
                    ipsecActionElm.addContent(new Element(IKE_POLICY_GROUP_XML).setText(ikePolicyName));
                else
                    ipsecActionElm.addContent(new Element(IKE_POLICY_XML).setText(ikePolicyName));

            	Element tmpElem = new Element(PFS_XML).setText(MappingUtils.fromOnOffFlag(obj.getPfs()));
                ipsecActionElm.addContent(tmpElem);
                // The DH group is always written as a number, and the parser converts it back with
                // MappingUtils.intValue.
                tmpElem = new Element(DH_GROUP_XML).setText(String.valueOf(obj.getDhGroup()));
                ipsecActionElm.addContent(tmpElem);
                
                // The stored address type is compared to the literal "Host IP Address" before
                // conversion; in that case addr-type and peer-tunnel-ip are written, and otherwise
                // the name branch below applies.
                if( obj.getAddrType().equals("Host IP Address")) {
                    // If <addr-type> == "Host IP Address", we output <peer-tunnel-ip> node instead of <peer-tunnel-addr-name>.
                	tmpElem = new Element("addr-type").setText(MappingUtils.fromAddressMapType(obj.getAddrType()));
                    ipsecActionElm.addContent(tmpElem);
                    tmpElem = new Element(PEER_TUNNEL_IP_XML).setText(MappingUtils.outIPString(obj.getPeerTunnelIP()));
                    ipsecActionElm.addContent(tmpElem);
                }
                else {
                    // Add the <peer-tunnel-addr-name> element only if an address name is set.
                	if( vpnAddrName != null && vpnAddrName.length()>0) {
                    	tmpElem = new Element("addr-type").setText(MappingUtils.fromAddressMapType(obj.getAddrType()));
                        ipsecActionElm.addContent(tmpElem);
                		tmpElem = new Element(PEER_TUNNEL_ADDR_NAME_XML).setText(vpnAddrName);
                        ipsecActionElm.addContent(tmpElem);
                	}
                }
                
                // Output IPSec Proposals if key-mode is "Automatic (IKE)".
                if (obj.getKeyMode().equals("Automatic (IKE)")) {
                    Element ipsecProposalElm = new Element(IPSEC_PROPOSAL_XML);
                    ipsecActionElm.addContent(ipsecProposalElm);
                    
                    String[] proposals = obj.getIPSecProposals();
                    for (int j = 0; j < proposals.length; j++) {
                        Element child = new Element("member");
                        child.setText(proposals[j]);
                        ipsecProposalElm.addContent(child);
                    }
                }
                else {
                    // Output ManualKey if key-mode is "Manual".
                    Element manualKeyElm = new Element(MANUAL_KEY_XML);
                    ipsecActionElm.addContent(manualKeyElm);
                    Element child = null;
                    
                    // Output name, type, descr, policy of the Manual Key object
                    manualKeyElm.addContent(new Element("name").setText(objs[i].getManualKey().getName()));
                    manualKeyElm.addContent(new Element("type").setText(MappingUtils.fromManualKeyType(objs[i].getManualKey().getType())));
                    IPSecActionObj.ESPObj esp = obj.getManualKey().getESP();
                    IPSecActionObj.AHObj ah = obj.getManualKey().getAH();
                    manualKeyElm.addContent(new Element("description").setText(obj.getManualKey().getDescr()));
                    if (esp != null) {
                        Element espElm = new Element(ESP_XML);
                        manualKeyElm.addContent(espElm);

                        espElm.addContent(new Element(INBOUND_SPI_XML).setText(String.valueOf(esp.getInboundSPI())));
                        espElm.addContent(new Element(OUTBOUND_SPI_XML).setText(String.valueOf(esp.getOutboundSPI())));
                        espElm.addContent(new Element(ENCRYP_ALGM_XML).setText(MappingUtils.fromEncryption(esp.getEncryptAlgo())));
                        espElm.addContent(new Element(ENCRYP_KEY_XML).setText(esp.getEncryptKey()));
                        espElm.addContent(new Element(ENCRYP_KEY_LEN_XML).setText(String.valueOf(esp.getEncryptKeyLen())));
                        espElm.addContent(new Element(ENCRYP_HEX_XML).setText(MappingUtils.fromOnOffFlag(esp.getEncryptHex())));
                        espElm.addContent(new Element(AUTH_ALGM_XML).setText(MappingUtils.fromIpsecAuthentication(esp.getAuthAlgo())));
                        espElm.addContent(new Element(AUTH_KEY_XML).setText(esp.getAuthKey()));
                        espElm.addContent(new Element(AUTH_KEY_LEN_XML).setText(String.valueOf(esp.getAuthKeyLen())));
                        espElm.addContent(new Element(AUTH_HEX_XML).setText(MappingUtils.fromOnOffFlag(esp.getAuthHex())));

                    }
                    if (ah != null) {
                        Element ahElm = new Element(AH_XML);
                        manualKeyElm.addContent(ahElm);

                        ahElm.addContent(new Element(INBOUND_SPI_XML).setText(String.valueOf(ah.getInboundSPI())));
                        ahElm.addContent(new Element(OUTBOUND_SPI_XML).setText(String.valueOf(ah.getOutboundSPI())));
                        ahElm.addContent(new Element(AUTH_ALGM_XML).setText(MappingUtils.fromIpsecAuthentication(ah.getAuthAlgo())));
                        ahElm.addContent(new Element(AUTH_KEY_XML).setText(ah.getAuthKey()));
                        ahElm.addContent(new Element(AUTH_KEY_LEN_XML).setText(String.valueOf(ah.getAuthKeyLen())));
                        ahElm.addContent(new Element(AUTH_HEX_XML).setText(MappingUtils.fromOnOffFlag(ah.getAuthHex())));
                    }
                    child = new Element(POLICY_XML);
                    child.setText(objs[i].getManualKey().getPolicy());
                    manualKeyElm.addContent(child);
                }
                
                // <version> is optional. Only output it if the IKE version is greater than 1.
                if (obj.getIkeVersion() > 1) {
                	Element verElem = new Element("version").setText(String.valueOf(obj.getIkeVersion()));
                	ipsecActionElm.addContent( verElem);
                }
                // <enabled> is optional.
                if (obj.isEnabled() != null) {
                	Element enaElem = new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.isEnabled().booleanValue()));
                	ipsecActionElm.addContent( enaElem);
                }
                // <use-vif> is optional.
                if (obj.getUseVif() != null) {
                	Element temElem = new Element("use-vif").setText(MappingUtils.fromOnOffFlag(obj.getUseVif().booleanValue()));
                	ipsecActionElm.addContent( temElem);
                }
            }
        }
        catch (Throwable t) {
            // Elements appended before the failure stay in the tree, so a Throwable can leave some
            // actions fully written and one partly written.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /* IpsecActionComparator class to compare the property "order" between two 
     * IPSecActionObj objects.
     */
    static class IpsecActionComparator implements Comparator {
        /**
         * Sorts by ascending order value. Explicit comparison is used instead of subtraction,
         * which could overflow: order1 = Integer.MIN_VALUE and order2 = 1 would give a positive
         * difference after wrapping, though order1 is smaller.
         */
        public int compare(Object o1, Object o2) {
            int order1 = ((IPSecActionObj) o1).getOrder();
            int order2 = ((IPSecActionObj) o2).getOrder();
            
            if (order1 == order2)
                return 0;
            else if (order1 > order2)
                return 1;
            else 
                return -1;
        }
        
        /**
         * Keeps Object identity equality, so two separate comparator instances are not equal.
         */
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }
}
