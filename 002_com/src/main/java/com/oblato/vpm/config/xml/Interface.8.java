package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.intf.VirtualIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static writers that append interface settings as JDOM child elements under the parent they are
 * given. They only append and never remove or replace existing children, so calling a writer twice
 * for one parent repeats its tags.
 */
@SuppressWarnings("all")
public class Interface
{
    static Logger logger = Logger.getLogger("com.oblato.vpm.config.xml.Interface");

    /**
     * Writes a virtual-if element. The branch tests the raw type string, while vif-type holds its
     * mapped form. "VLAN Single" adds vlan-id and ip, "VLAN Range" adds the start and end ids, and
     * any other type writes only if-num and vif-type.
     */
    public static void xmlVirtualIf(Element intfElement, VirtualIfObj vifObj)
    {
        try  
        {  		  
            Element vifElement = new Element("virtual-if");
            intfElement.addContent(vifElement);
            
            vifElement.addContent(new Element("if-num").setText(Integer.toString(vifObj.getIfNum())));
            String vifType = vifObj.getVifType();
            vifElement.addContent(new Element("vif-type").setText(MappingUtils.fromVifType(vifType)));
            
            if (vifType.equals("VLAN Single")) {
                vifElement.addContent(new Element("vlan-id").setText(Integer.toString(vifObj.getVlanID())));
                vifElement.addContent(new Element("ip").setText(MappingUtils.outIPString(vifObj.getIP())));
            }
            else if (vifType.equals("VLAN Range")){
                vifElement.addContent(new Element("vlan-start-id").setText(Integer.toString(vifObj.getVlanStartID())));
                vifElement.addContent(new Element("vlan-end-id").setText(Integer.toString(vifObj.getVlanEndID())));
            }
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Write config for a wireless if.
     * 
     * @param wifObj
     * @param hotspotObjs
     * @param propMan
     */
    public static void xmlWirelessInterface(Element intfElement, WirelessIfObj wifObj, HotspotObj[] hotspotObjs, VPMPropertyManager propMan)
    {
        // dropin becomes 1 only when the 11.9 wireless access point check passes, transparent mode
        // is on, and drop-in mode is explicitly false. A null drop-in mode leaves it 0. Any
        // failure in this probe is ignored, so dropin stays 0 and the interface keeps its own IP
        // below.
        int dropin = 0;
        boolean is11_9 = false;
        
        try {
            is11_9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propMan);
            if (is11_9) {
                SystemParamsObj sysParams = propMan.getConfigDB().getSystemParams();
                if (sysParams.isTransModeEnabled()) {
                    Boolean dropInMode = sysParams.getDropInMode();
                    if (dropInMode != null && !dropInMode.booleanValue()) {
                        dropin = 1;
                    }
                }
            }

        } catch (Throwable t) {
        }
        
        try
        {  	
            Element wifElement = new Element("wireless-if");
            // The element is attached to the parent before its children are filled in. If a later
            // step throws, the partly filled wireless-if stays in the document.
            intfElement.addContent(wifElement);
                        
            Element child = new Element("enable");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isEnable()));
            wifElement.addContent(child);
            
            child = new Element("if-num");
            child.setText(String.valueOf(wifObj.getIfNum()));
            wifElement.addContent(child);
            // if-dev-name is written only when the property manager asks for it.
            if (propMan.getWriteIfDevNameFlag()) 
            {
                child = new Element("if-dev-name");
                child.setText(wifObj.getIfDevName());
                wifElement.addContent(child);
            }
            
            child = new Element("mode");
            child.setText(String.valueOf(wifObj.getMode()));
            wifElement.addContent(child);   
                        
            child = new Element("if-property");
            child.setText(MappingUtils.fromInterfaceProp(wifObj.getIfProp()));
            wifElement.addContent(child);  
            
            // illegal object, don't write value
            String bridgeToIfName = wifObj.getBridgeToIf();
            // A null or empty bridge target omits the tag entirely rather than writing an empty
            // one.
            if (bridgeToIfName != null && !bridgeToIfName.equals("")) {
                child = new Element("bridge-to-if-name");
                child.setText(bridgeToIfName);
                wifElement.addContent(child);
            }
            
            // illegal object, don't write value
            if (wifObj.getSSID() != null && !wifObj.getSSID().equals("")) {
                child = new Element("ssid");
                child.setText(wifObj.getSSID());
                wifElement.addContent(child);
            }
            
            child = new Element("authtype");
            child.setText(String.valueOf(wifObj.getAuthtype()));
            wifElement.addContent(child);            
            
            child = new Element("enctype");
            child.setText(String.valueOf(wifObj.getEnctype()));
            wifElement.addContent(child);
                        
            child = new Element("key");
            child.setText(String.valueOf(wifObj.getKey()));
            wifElement.addContent(child);
                        
            child = new Element("key1");
            child.setText(wifObj.getKey1());
            wifElement.addContent(child);
            
            child = new Element("key2");
            child.setText(wifObj.getKey2());
            wifElement.addContent(child);
                        
            child = new Element("key3");
            child.setText(wifObj.getKey3());
            wifElement.addContent(child);
                        
            child = new Element("key4");
            child.setText(wifObj.getKey4());
            wifElement.addContent(child);
                        
            child = new Element("keytype");
            child.setText(String.valueOf(wifObj.getKeytype()));
            wifElement.addContent(child);
                        
            child = new Element("ssid-bcast");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isSsidBcast()));
            wifElement.addContent(child);
            
            String prop = wifObj.getIfProp();
            // The VLAN and bridge checks come before the enabled check. A VLAN or bridge interface
            // therefore gets its placeholder address whether or not it is enabled, and the drop-in
            // rule reaches only enabled interfaces with another property. A null if-property
            // throws here; the catch below logs it and the element keeps only the tags already
            // written.
            if (prop.equals(ConfigConst.IF_PROP_VLAN)) 
            {
                child = new Element("ip");
                child.setText(ConfigUtils.getVlanIp(wifObj.getIfNum()));
                wifElement.addContent(child);
                            
                child = new Element("netmask");
                child.setText(ConfigUtils.getNullNetmask());
                wifElement.addContent(child);
            }
            else if (prop.equals(ConfigConst.IF_PROP_BRIDGE))
            {
                child = new Element("ip");
                child.setText(ConfigUtils.getBridgeIp(wifObj.getIfNum()));
                wifElement.addContent(child);
                            
                child = new Element("netmask");
                child.setText(ConfigUtils.getNullNetmask());
                wifElement.addContent(child);
            }
            else if (!wifObj.isEnable()) {
                //below 12.0 a disabled interface gets a null ip and netmask.
                if (!ConfigUtils.isBelowVersion120(propMan))
                {
                    child = new Element("ip");
                    child.setText(MappingUtils.outIPString(wifObj.getIP()));
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(MappingUtils.outIPString(wifObj.getNetmask()));
                    wifElement.addContent(child);
                } else {
                    child = new Element("ip");
                    child.setText(ConfigUtils.getNullIP());
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(ConfigUtils.getNullNetmask());
                    wifElement.addContent(child);
                }
            }
            else{
                // dropin is only set after is11_9 was found true, so in practice this tests the
                // drop-in result. An enabled interface in this case gets the null IP and netmask
                // instead of its own.
                if(dropin != 0 && is11_9){
                    child = new Element("ip");
                    child.setText(ConfigUtils.getNullIP());
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(ConfigUtils.getNullNetmask());
                    wifElement.addContent(child);
                }else{
                    child = new Element("ip");
                    child.setText(MappingUtils.outIPString(wifObj.getIP()));
                    wifElement.addContent(child);
                                
                    child = new Element("netmask");
                    child.setText(MappingUtils.outIPString(wifObj.getNetmask()));
                    wifElement.addContent(child);
                }
            }
            
            // illegal object, don't write value
            String gateway = wifObj.getGateway();
            if (gateway != null && !gateway.equals("")) {
                child = new Element("gateway");
                child.setText(gateway);
                wifElement.addContent(child);
            }
            
            child = new Element("logauth");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isLogauth()));
            wifElement.addContent(child);  
            
            child = new Element("require-muvpn");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isRequireMuvpn()));
            wifElement.addContent(child);
            
            child = new Element("ap-isolation");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isApIsolation()));
            wifElement.addContent(child);
            
            // Both thresholds are optional and are left out when null.
            if (wifObj.getThreshold() != null)
            {
                child = new Element("threshold");
                child.setText(String.valueOf(wifObj.getThreshold()));
                wifElement.addContent(child);
            }
            
            if (wifObj.getRtsThreshold() != null)
            {
                child = new Element("rts-threshold");
                child.setText(String.valueOf(wifObj.getRtsThreshold()));
                wifElement.addContent(child);
            }
            
            // add EAP based tags
            child = new Element("eapol-version");
            child.setText(wifObj.getEapolVersion());
            wifElement.addContent(child);
            
            child = new Element("wpa-version");
            child.setText(wifObj.getWpaVersion());
            wifElement.addContent(child);
            
            if (wifObj.getEapReAuthPeriod() != null)
            {
                child = new Element("eap-reauth-period");
                child.setText(wifObj.getEapReAuthPeriod().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapServer() != null)
            {
                child = new Element("eap-server");
                child.setText(wifObj.getEapServer().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapProtocol() != null)
            {
                child = new Element("eap-protocol");
                child.setText(wifObj.getEapProtocol().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapTunnelProtocol() != null)
            {
                child = new Element("eap-tunnel-protocol");
                child.setText(wifObj.getEapTunnelProtocol().toString());
                wifElement.addContent(child); 
            }
            
            // The third-party-cert container appears when either value is set, and each child is
            // written only when its own value is non-null.
            if (wifObj.getThirdPartyCertID() != null || wifObj.getThirdPartyCAName() != null) {
                Element eapThirdPartyCertElement = new Element("third-party-cert");
                wifElement.addContent(eapThirdPartyCertElement);
                
                if (wifObj.getThirdPartyCertID() != null) {
                    child = new Element("third-party-cert-id");
                    child.setText(wifObj.getThirdPartyCertID().toString());
                    eapThirdPartyCertElement.addContent(child);
                }
                
                if (wifObj.getThirdPartyCAName() != null) {
                    child = new Element("third-party-ca-name");
                    child.setText(wifObj.getThirdPartyCAName());
                    eapThirdPartyCertElement.addContent(child);
                }
            }
            
            // Only the first hotspot object is used. For a disabled interface, the custom page and
            // external web auth objects are switched off on the caller's own objects before being
            // written, so that change lasts beyond this call.
            if (hotspotObjs != null && hotspotObjs.length > 0) {
                if (hotspotObjs[0].getCustomPageObj() != null) {
                    if (!wifObj.isEnable()) {
                        hotspotObjs[0].getCustomPageObj().setEnabled(false); 
                    }
                    Element eHotspot = new Element("hotspot");
                    wifElement.addContent(eHotspot);
                    Hotspot.xmlCustomPageObj(eHotspot, hotspotObjs[0].getCustomPageObj(), false);
                }
                if (hotspotObjs[0].getExWebAuthObj() != null) {
                    if (!wifObj.isEnable()) {
                        hotspotObjs[0].getExWebAuthObj().setEnabled(false); 
                    }
                    Element exHotspot = new Element("external-hotspot");
                    wifElement.addContent(exHotspot);
                    Hotspot.xmlExAuthWebObj(exHotspot, hotspotObjs[0].getExWebAuthObj(), false);
                }
            }
            
            PhysicalIfObj.MacAclBind macAclBinds[] = wifObj.getMacAclBinds();
            // static-mac-acl, with its enable flag, is written only when at least one binding
            // exists. With an empty or null list, the restrict-by-MAC setting is not written at
            // all.
            if (macAclBinds != null && macAclBinds.length > 0) {
            	Element eMacAcl = new Element("static-mac-acl");
            	wifElement.addContent(eMacAcl);
            	Element eMacAclEnable = new Element ("enable");
            	eMacAclEnable.setText(MappingUtils.fromOnOffFlag(wifObj.getRestrictTrafficByMAC()));
            	eMacAcl.addContent(eMacAclEnable);
            	
            	for (PhysicalIfObj.MacAclBind bind : macAclBinds)
            	{
            		Element eMacAclBind = new Element("member");
            		eMacAcl.addContent(eMacAclBind);
            		
            			String bindName = bind.getName();
            			// A member always has mac-address; name is added only when non-empty.
            			if (bindName != null && !bindName.isEmpty())
            			{
            				Element eBindName = new Element("name").setText(bindName);
            				eMacAclBind.addContent(eBindName);
            			}
            			Element eBindMac = new Element("mac-address").setText(bind.getMAC());
            			eMacAclBind.addContent(eBindMac);
            	}
            }
            
            // The DHCP server block is written for mode 1, or for any mode when no bridge target
            // is set. Mode 2 also gets external-if below, so an unbridged mode 2 interface carries
            // both blocks.
            if (wifObj.getMode() == 1 || wifObj.getBridgeToIf() == null || wifObj.getBridgeToIf().isEmpty()){
                DHCPserverObj dhcpServerObj = wifObj.getDHCPserverObj();
                xmlDHCPserver(wifElement, dhcpServerObj);
            }
            
            if(wifObj.getMode() == 2){
                ExternalIfObj externalifObj = wifObj.getExternalIfObj();
                xmlExternalIf(wifElement, externalifObj);
            }
        }
        catch (Throwable e)
        {
            // As in every writer here, failures are logged and swallowed. The caller gets no
            // signal and keeps whatever was appended before the exception.
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Write secondary networks
     * 
     * @param secObjs        Secondary networks
     */
    public static void xmlSecondaryNetwork(Element intfElement, SecIPObj[] secObjs) {
        // A null array writes nothing, while an empty array still writes an empty
        // secondary-ip-list.
        if (secObjs == null) {
            return;
        }
        
        try {
            Element secListElement = new Element("secondary-ip-list");
            intfElement.addContent(secListElement);
            
            for (SecIPObj secObj : secObjs) {
                Element child;
                Element root = new Element("secondary-ip");
                secListElement.addContent(root);

                // IP
                String ip = secObj.getIP();
                if (ip != null && !ip.trim().equals("")) {
                    child = new Element("ip");
                    child.setText(ip);
                    root.addContent(child);
                } else {
                    child = new Element("ip");
                    child.setText("");
                    root.addContent(child);
                }

                // Netmask
                String netmask = secObj.getNetMask();
                if (netmask != null && !netmask.trim().equals("")) {
                    child = new Element("netmask");
                    child.setText(netmask);
                    root.addContent(child);
                } else {
                    child = new Element("netmask");
                    child.setText("");
                    root.addContent(child);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * function to write bridge protocol settings
     * @param intfElement
     * @param brProtosObj
     */
    public static void xmlBridgeProtocol(Element intfElement, BridgeProtocolsObj brProtosObj)
    {
        // A null object writes no br-protos element. The STP enable flag and the five timing and
        // priority values are then always written together.
        if (brProtosObj == null) {
            return;
        }
        
        try  {  	
            Element brProtosElement = new Element("br-protos");
            intfElement.addContent(brProtosElement);
            
            brProtosElement.addContent(new Element("stp-enabled").setText(MappingUtils.fromOnOffFlag(brProtosObj.isEnabled())));
            brProtosElement.addContent(new Element("bridge-priority").setText(Integer.toString(brProtosObj.getBridgePriority())));
            brProtosElement.addContent(new Element("aging-time").setText(Integer.toString(brProtosObj.getAgingTime())));
            brProtosElement.addContent(new Element("hello-time").setText(Integer.toString(brProtosObj.getHelloTime())));
            brProtosElement.addContent(new Element("max-age").setText(Integer.toString(brProtosObj.getMaxAge())));
            brProtosElement.addContent(new Element("forward-delay").setText(Integer.toString(brProtosObj.getForwardDelay())));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Write spanning tree protocol settings
     * 
     * @param wifElement        Interface element with this protocol
     * @param stpObj            STP Object
     */
    public static void xmlSpanningTreeProtocol(Element wifElement, SpanningTreeProtocolObj stpObj)
    {
        // A null object writes no stp-port element.
        if (stpObj == null) {
            return;
        }
        
        try  {  	
            Element stpPortElement = new Element("stp-port");
            wifElement.addContent(stpPortElement);
            
            stpPortElement.addContent(new Element("path-cost").setText(Integer.toString(stpObj.getPathCost())));
            stpPortElement.addContent(new Element("port-priority").setText(Integer.toString(stpObj.getPortPriority())));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Write DHCP server settings.
     * 
     * @param wifElement        Interface Root document root element
     * @param dhcpServerObj        DHCP Object
     */
    public static void xmlDHCPserver(Element wifElement, DHCPserverObj dhcpServerObj)
    {
        try  
        {  
            // This null check is inside the try, so a null object returns quietly with no
            // dhcp-server tag.
            if (dhcpServerObj==null)
            {
                return;
            }
                        
            Element dhcpServerElement = new Element("dhcp-server");
            wifElement.addContent(dhcpServerElement);
            
            dhcpServerElement.addContent(new Element("server-type").setText(MappingUtils.fromDHCPServerType(dhcpServerObj.getServerType())));
            String serverType = dhcpServerObj.getServerType();
            // The branch tests the raw server type, while server-type above holds its mapped form.
            // A type other than "Local" or "Relay" yields only the server-type tag.
            if (serverType.equals("Local"))
            {
                // address pool list
                ArrayList addressPoolList = dhcpServerObj.getAddressPoolList();
                if (addressPoolList!=null && addressPoolList.size()>0)
                {
                    // The pool list is built detached and attached after the loop. If an entry
                    // fails, no address-pool-list is written, while server-type remains.
                    Element addressPoolListElement = new Element("address-pool-list");
                                      
                    for (int i = 0; i < addressPoolList.size(); i++)
                    {
                        Element addressPoolElement = new Element("address-pool");
                        DHCPserverObj.AddressPoolObj addressPoolObj = (DHCPserverObj.AddressPoolObj) addressPoolList.get(i);
                        addressPoolElement.addContent(new Element("start-ip").setText(MappingUtils.outIPString(addressPoolObj.getStartIP())));
                        addressPoolElement.addContent(new Element("end-ip").setText(MappingUtils.outIPString(addressPoolObj.getEndIP())));
                        
                        addressPoolListElement.addContent(addressPoolElement);
                    }
                    
                    dhcpServerElement.addContent(addressPoolListElement);
                }
                
                // reserved addresses
                Element reservedAddressesListElement = new Element("reserved-address-list");
                                
                // Unlike the pool list, reservations are not null-checked, and
                // reserved-address-list is always written, empty when there are none.
                // getReservedAddresses must not return null, or nothing after server-type is
                // written.
                ArrayList reservedAddresses = dhcpServerObj.getReservedAddresses();
                                    
                for (int i = 0; i < reservedAddresses.size(); i++)
                {
                    Element reservedAddressElement = new Element("reserved-address");
                    DHCPserverObj.AddressReserveObj addressReserveObj = (DHCPserverObj.AddressReserveObj) reservedAddresses.get(i);
                    
                    Element hostNameElement = new Element("host-name");
                    hostNameElement.setText(addressReserveObj.getReservationName());
                    reservedAddressElement.addContent(hostNameElement);
                  
                    Element macElement = new Element("mac-address");
                    macElement.setText(addressReserveObj.getMacAddress());
                    reservedAddressElement.addContent(macElement);                                        
                    
                    Element reservedIPElement = new Element("reserved-ip");
                    reservedIPElement.setText(MappingUtils.outIPString(addressReserveObj.getIPAddress()));
                    reservedAddressElement.addContent(reservedIPElement);
                    
                    reservedAddressesListElement.addContent(reservedAddressElement);
                }
                
                dhcpServerElement.addContent(reservedAddressesListElement);
                                                    
                // DNS Server Object
                DNSParamObj dns = dhcpServerObj.getDNSObj();
                
                // getDNSObj must not return null. domain-name, dns-server-list and
                // wins-server-list are always written, and the lists may be empty.
                Element eDomainName = new Element("domain-name");
                eDomainName.setText(dns.getDomainName());
                dhcpServerElement.addContent(eDomainName);
                
                Element dnsServerListElement = new Element("dns-server-list");
                dhcpServerElement.addContent(dnsServerListElement);
                
                for (String dnsServer : dns.getDNSServerList())
                {
                    Element child = new Element("dns-entry");
                    child.setText(dnsServer);
                    dnsServerListElement.addContent(child);
                }
                
                // Wins server list
                Element winsServerListElement = new Element("wins-server-list");
                dhcpServerElement.addContent(winsServerListElement);
                
                for (String winsServer : dhcpServerObj.getWINSServerList())
                {
                    Element child = new Element("wins-server");
                    child.setText(winsServer);
                    winsServerListElement.addContent(child);
                }
                
                // Lease Time
                dhcpServerElement.addContent(new Element("lease-time").setText(String.valueOf(dhcpServerObj.getLeaseTime())));
                
                Element child;
                String gatewayIP = dhcpServerObj.getGatewayIp();
                // gateway-ip is written whenever it is non-null, even if empty. The TFTP and
                // vendor fields below also require non-empty text.
                if (gatewayIP != null) {
                    child = new Element("gateway-ip");
                    child.setText(gatewayIP);
                    dhcpServerElement.addContent(child);
                }
                String tftpServerIp = dhcpServerObj.getTFTPServerIP();
                if (tftpServerIp != null && !tftpServerIp.isEmpty()) {
                    Element tftpServerIpElement = new Element("tftp-server-ip");
                    tftpServerIpElement.setText(tftpServerIp);
                    dhcpServerElement.addContent(tftpServerIpElement);
                }
                String tftpServerName = dhcpServerObj.getTFTPServerName();
                if (tftpServerName != null && !tftpServerName.isEmpty()) {
                    Element tftpServerNameElement = new Element("tftp-server-name");
                    tftpServerNameElement.setText(tftpServerName);
                    dhcpServerElement.addContent(tftpServerNameElement);
                }
                String tftpBootFilename = dhcpServerObj.getTFTPBootFilename();
                if (tftpBootFilename != null && !tftpBootFilename.isEmpty()) {
                    Element tftpBootFilenameElement = new Element("tftp-boot-filename");
                    tftpBootFilenameElement.setText(tftpBootFilename);
                    dhcpServerElement.addContent(tftpBootFilenameElement);
                }
                // time-offset and dhcp-state are optional and are written only when non-null.
                if (dhcpServerObj.getTimeOffset() != null) {
                    Element timeOffsetElement = new Element("time-offset");
                    timeOffsetElement.setText(String.valueOf(dhcpServerObj.getTimeOffset()));
                    dhcpServerElement.addContent(timeOffsetElement);
                }
                String vendorSpec = dhcpServerObj.getVendorSpec();
                if (vendorSpec != null && !vendorSpec.isEmpty()) {
                    Element vendorSpecElement = new Element("vendor-spec");
                    vendorSpecElement.setText(vendorSpec);
                    dhcpServerElement.addContent(vendorSpecElement);
                }
                ArrayList sipServerList = dhcpServerObj.getSIPServerList();
                if (sipServerList != null && !sipServerList.isEmpty()) {
                    // sip-server and capwap-ac-v4 each hold one ip-entry per list item, in list
                    // order, and are left out when the list is null or empty.
                    Element sipServerListElement = new Element("sip-server");
                    dhcpServerElement.addContent(sipServerListElement);
                    Iterator sipServerListIt = sipServerList.iterator();
                    while (sipServerListIt.hasNext()) {
                        Element ipEntryElement = new Element("ip-entry");
                        ipEntryElement.setText((String) sipServerListIt.next());
                        sipServerListElement.addContent(ipEntryElement);
                    }
                }
                ArrayList capWapList = dhcpServerObj.getCapWapList();
                if (capWapList != null && !capWapList.isEmpty()) {
                    Element capWapListElement = new Element("capwap-ac-v4");
                    dhcpServerElement.addContent(capWapListElement);
                    Iterator capWapListIt = capWapList.iterator();
                    while (capWapListIt.hasNext()) {
                        Element ipEntryElement = new Element("ip-entry");
                        ipEntryElement.setText((String) capWapListIt.next());
                        capWapListElement.addContent(ipEntryElement);
                    }
                }
                if (dhcpServerObj.getDhcpState() != null) {
                    Element dhcpStateElement = new Element("dhcp-state");
                    dhcpStateElement.setText(String.valueOf(dhcpServerObj.getDhcpState()));
                    dhcpServerElement.addContent(dhcpStateElement);
                }
                ArrayList customOptionsList = dhcpServerObj.getCustomOptionsList();
                if (customOptionsList != null && !customOptionsList.isEmpty()) {
                    // Custom options are appended last, directly under dhcp-server, one
                    // custom-option element each.
                    xmlCustomOptions(dhcpServerElement, customOptionsList);
                }
            }
            else if (serverType.equals("Relay"))
            {
                // Relay mode writes one relay-server-ip per configured address, each passed
                // through outIPString, and no other Relay settings.
                for (String oriIP : dhcpServerObj.getRelayServerIPList())
                {
                    Element child = new Element("relay-server-ip");
                    child.setText(MappingUtils.outIPString(oriIP));
                    dhcpServerElement.addContent(child);
                }
            }
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Write DHCP server options
     * 
     * @param dhcpServerElement
     * @param customOptionsList
     */
    private static void xmlCustomOptions(Element dhcpServerElement, ArrayList<DHCPOptionObj> customOptionsList) {
        if (dhcpServerElement == null || customOptionsList == null) {
            return;
        }
        try {
            Iterator customOptionsIt = customOptionsList.iterator();
            while (customOptionsIt.hasNext()) {
                DHCPOptionObj option = (DHCPOptionObj)customOptionsIt.next();
                Element customOptionElement = new Element("custom-option");
                dhcpServerElement.addContent(customOptionElement);
                // Every option writes all four children. code and type go through String.valueOf,
                // and name and value are set as given.
                customOptionElement.addContent(new Element("code").setText(String.valueOf(option.getCode())));
                customOptionElement.addContent(new Element("name").setText(option.getName()));
                customOptionElement.addContent(new Element("type").setText(String.valueOf(option.getType())));
                customOptionElement.addContent(new Element("value").setText(option.getValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * function to write external if obj
     * @param intfElement        Interface Root document root element
     * @param externalifObj      External Interface Object
     */
    public static void xmlExternalIf(Element intfElement, ExternalIfObj externalifObj)
    {
        try  
        {  
            if(externalifObj == null)
            {
                return;
            }
            
            Element externaliEelement = new Element("external-if");
            intfElement.addContent(externaliEelement);
            
            externaliEelement.addContent(new Element("external-type").setText(MappingUtils.fromPublicIPType(externalifObj.getType())));
            String serverType = externalifObj.getType();
            // Client settings are written only for the DHCP and PPPoE types. ddns is always
            // written after any client block, as the literal "1" or "0".
            if (serverType.equals("DHCP"))
            {
                xmlDHCPclient(externaliEelement, externalifObj.getDhcpClientObj());
                
            }
            else if (serverType.equals("PPPoE"))
            {
                xmlPPPoEclient(externaliEelement, externalifObj.getPppoeClientObj());
            }
            boolean isDdns = externalifObj.isDynamicDnsEnabled();
            externaliEelement.addContent(new Element("ddns").setText(isDdns ? "1" : "0"));
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
}
