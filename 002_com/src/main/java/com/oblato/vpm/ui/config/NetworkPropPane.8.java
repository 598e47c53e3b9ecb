package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane
    implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger = Logger.getLogger(NetworkPropPane.class); 

    /**
     * MessageFormat patterns shared by all instances. The error calls above fill in the interface
     * name and IP, plus the conflicting interface name for the "same" messages.
     */
    private static String samePrimaryIPOfIntMsg,
                                                intSecondaryNetworkSystemIPMsg,
                                                intSecondaryNetworkSystemSameIPMsg,
                                                intDHCPStartIPSameMsg, intDHCPStartIPCantBelongToDropInMsg,
                                                intDHCPEndIPSameMsg, intDHCPEndIPCantBelongToDropInMsg,
                                                remoteUserPPTPMsg;

    /**
     * licInfs limits which interface numbers are validated. interfaceMode picks the checks: 2 runs
     * the primary IP checks, and any other value uses the transparent-mode system IP and mask.
     */
    private int licInfs  = 4, interfaceMode = 2;

    private IPropertyManager propManager;   

    /**
     * All system-level checks read this copy rather than going through propManager.
     */
    private SystemParamsObj cloneSystParamObj;

    private  ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    
    
    private VLANListPane pnlVLAN;
    private LinkAggrListPane pnlLA;

    /**
     * check the interfaces for conflicting primary, secondary and DHCP pool addresses
     * 
     * @return boolean
     */
    private boolean existIntfIPConflict()
    {
        String systIP = null;
        // Stays -1 when interfaceMode is 2 or when the system IP or mask cannot be parsed. The
        // exception is swallowed, so a bad system address does not stop the rest of the checks.
        int tran_system_network = -1; 
        
        // route params, IP of the tran system IP is used to check if the interface has same network or not 
        if (this.interfaceMode != 2)	{
        	systIP = this.cloneSystParamObj.getTransModeSystIP();
        	String systMask = this.cloneSystParamObj.getTransModeSystMask();        	
        	 
        	try {
				tran_system_network = IpHelper.getNetwork(IpHelper.toInt(systIP),IpHelper.toInt(systMask));
			} catch (IpHelperException e) {				
			}	
        }
        // Chekc interfaceProperties IP Validation here
        ArrayList<InterfaceObj> intfObjectList = getInterfaceObjs();
        for (int i = 0; i < interfaceTableEntryList.size(); i++)  {        
             InterfaceObj intfObj = interfaceTableEntryList.get(i).getObj();        
             IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
             if (ifaceObj == null)  continue;

             // Only enabled interfaces numbered below licInfs are validated. With the default of
             // 4, interfaces 0 to 3 are checked.
             if (ifaceObj.getEnabled() == true &&  ifaceObj.getIfNum() < this.licInfs) {
                  String aIfProp =  ifaceObj.getIfProp();
                  boolean bIPOfIntDropIn = aIfProp.equals(ConfigConst.IF_PROP_LA) ||
                                                                   aIfProp.equals(ConfigConst.IF_PROP_BRIDGE);
                  boolean bVLAN = aIfProp.equals(ConfigConst.IF_PROP_VLAN);

                  // LA, bridge and VLAN interfaces are handed to checkForIPConflict as a whole.
                  // Their primary, secondary and DHCP checks below are not run.
                  if (bIPOfIntDropIn || bVLAN) {
                       String vlansMsg =  checkForIPConflict(aIfProp, this.propManager);
                       if (vlansMsg != null) {   
				    UtilDialog.error(getTopLevelAncestor(), vlansMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                       }
                  }
                  else {
                       // Index into intfObjectList of the interface that already holds the
                       // address, or -1 when there is no conflict. It is reused by the DHCP pool
                       // checks further down.
                       int conflictIntfFactor = -1;
                       if (this.interfaceMode == 2) {
                            String IPOfInt = null;
                            if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                                int ifNumForHA = ifaceObj.getIfNum();
                                FireClusterObj clusterObj = this.cloneSystParamObj.getFireClusterObj();

                                // The HA address comes from each cluster member's HA1 or HA2 IP,
                                // depending on which HA device name matches this interface. The
                                // loop stops at the first member whose address conflicts.
                                for (FireClusterObj.Member member : clusterObj.getMembers())  {                              
                                     if (clusterObj.getHA1IfDevName().equals(ifaceObj.getIfDevName())) {
                                          IPOfInt = member.getHa1IP();
                                     }	   	    
                                     else if (clusterObj.getHA2IfDevName().equals(ifaceObj.getIfDevName())) {
                                          IPOfInt = member.getHa2IP();
                                     }
                                     
                                     if (IPOfInt != null)
                                         conflictIntfFactor = ipConflictsWith(IPOfInt, ifaceObj.getIfNum());
                                     if (-1 != conflictIntfFactor) break;
                                }
                            }
                            else {
                                 if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                                      // A non-static external interface has no fixed address, so
                                      // IPOfInt stays null and the primary check is skipped.
                                      if (ifaceObj.getExternalIfType().equals("Static"))
                                          IPOfInt = ifaceObj.getIP();
                                 }
                                 else IPOfInt = ifaceObj.getIP();

                                 if (IPOfInt != null) 
                                     conflictIntfFactor = ipConflictsWith(IPOfInt, ifaceObj.getIfNum());
                            }

                            if (-1 != conflictIntfFactor) {
                                InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                Object[] msgArgs = { intfObj.getName(), IPOfInt, conflictIntfObj.getName() };
                                UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(samePrimaryIPOfIntMsg, msgArgs),
                                    		                          ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                       }
                       // Chekc interfaceSecondary IP Validation here
                       SecIPObj[] secondaryIp = intfObj.getSecPhysicalIPs();
                       // HA interfaces have no secondary IP check. A null array is treated as
                       // having no secondary IPs.
                       if ( !ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA) && null != secondaryIp)   {         		            		
                            int l_intIfNum = ifaceObj.getIfNum();
                            for (int k = 0; k < secondaryIp.length; k++)   {
                                 String l_strIP = secondaryIp[k].getIP();
                                 String l_strMask = secondaryIp[k].getNetMask();
                                 // systIP is only set when interfaceMode is not 2. Together with
                                 // the test against 0, this block runs only when the mode is
                                 // neither 0 nor 2.
                                 if (this.interfaceMode != 0 && systIP != null)  {
                                     if (l_strIP.equals(systIP)) {
                                         Object[] msgArgs = {intfObj.getName(), l_strIP};
                                         UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intSecondaryNetworkSystemIPMsg, msgArgs),
                                 			                              ConfigConst.GENERIC_DIALOG_TITLE);
                                         return true;
                                     }
                                     
                                     // External interfaces are only compared with the system IP
                                     // itself, never with its network. An IpHelperException skips
                                     // the network test for that address instead of reporting it.
                                     if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) == false) {
                                     	 try {
             								int tran_Sec_Int_network = IpHelper.getNetwork(IpHelper.toInt(l_strIP),IpHelper.toInt(l_strMask));
             								
             								if (tran_Sec_Int_network == tran_system_network) {
             									Object[] msgArgs = {intfObj.getName(), l_strIP};
             	                                UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intSecondaryNetworkSystemSameIPMsg, msgArgs),
             	                        			                              ConfigConst.GENERIC_DIALOG_TITLE);
             	                                return true;
             								} 
             							 } catch (IpHelperException e) {}
                                     }
                                 }
                                 // The last flag is true whenever interfaceMode is not 2. It is
                                 // also passed to the DHCP ipConflictsWith calls.
                                 String msg = validateSecondaryIP(l_strIP, l_strMask, l_intIfNum, 
                                		                                  (this.interfaceMode != 2),
                                		                                  intfObjectList);
                                 if (msg != null)  {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                      return true;
                                 }
                            }
                       }
                       // Chekc interfaceDHCP Validation here
                       String ifPropName = ifaceObj.getIfProp();
                       // Only trusted, optional and custom interfaces with a DHCP server are
                       // checked. Relay and other server types are skipped by the "Local" test.
                       if ((ifPropName.equals(ConfigConst.IF_PROP_TRUSTED) || 
                                ifPropName.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                ifPropName.equals(ConfigConst.IF_PROP_CUSTOM)) && 
                                (null != ifaceObj.getDHCPserverObj()))
                       {
                            boolean isCkecking = true;
                            DHCPserverObj dhcpObj = ifaceObj.getDHCPserverObj();
                            // DHCP pools are never checked when interfaceMode is 0. When it is 1,
                            // they are checked only if the interface has at least one secondary
                            // IP.
                            if (this.interfaceMode == 0)
                                 isCkecking = false;
                            else if (this.interfaceMode == 1) {
                        	     SecIPObj[] ips = intfObj.getSecPhysicalIPs();
                        	     if (ips == null || ips.length == 0)
        					isCkecking = false;
                            }

                            if (isCkecking && dhcpObj.getServerType().equals("Local")) {
                                ArrayList addressPoolObjList = dhcpObj.getAddressPoolList();
                                for (int k = 0; k < addressPoolObjList.size(); k++)   {
                                     DHCPserverObj.AddressPoolObj apObj = 
                                                        (DHCPserverObj.AddressPoolObj)addressPoolObjList.get(k);
                                     // Pool bounds that are null or empty are skipped rather than
                                     // reported.
                                     if (null != apObj.getStartIP() && !apObj.getStartIP().equals("")) {
                                          conflictIntfFactor = ipConflictsWith(apObj.getStartIP(), ifaceObj.getIfNum(), 
                                        		                                                             (this.interfaceMode != 2));
                                          if (-1 != conflictIntfFactor)   {
                                              InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                              Object[] msgArgs = {intfObj.getName(), apObj.getStartIP(), conflictIntfObj.getName()};
                                              UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPStartIPSameMsg, 
                                                             msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                              return true;
                                          }
                                          else if (this.interfaceMode != 2)  
                                          {
                                        	  try {
                               
            								  String systemIP = getSystemIP();
            								  String systemMask = getSystemMask();
            								  logger.info("**************************systemIP: " + systemIP);
            								  logger.info("**************************systemMask: " + systemMask);
            								  logger.info("**************************apObj.getStartIP: " + apObj.getStartIP());
                                   
            								  if (systemIP != null 
                                        		    	            && systemMask != null
                                        		    	            && IpHelper.isValidIp(systemIP)
                                        		    	            && IpHelper.isNetmask(systemMask)
                                        		    	            && IpHelper.getNetwork(IpHelper.toInt(apObj.getStartIP()), IpHelper.toInt(systemMask)) == IpHelper.getNetwork(IpHelper.toInt(systemIP),IpHelper.toInt(systemMask)))
                                        	      {	
                                        	   	      Object[] msgArgs = {intfObj.getName(), apObj.getStartIP()};
                                                   UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPStartIPCantBelongToDropInMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                                   return true;
                                              }
                                                           
                                	      } catch (Exception e) {
                                	    	  e.printStackTrace();
                                	    	  logger.error(e.getMessage(), e);
                                	      }                 
                                          }
                                     }

                                     if (null != apObj.getEndIP() && !apObj.getEndIP().equals("")) {
                                          conflictIntfFactor = ipConflictsWith(apObj.getEndIP(), ifaceObj.getIfNum(), 
                                        		                             (this.interfaceMode != 2));
                                          if (-1 != conflictIntfFactor) {
                                              InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                              Object[] msgArgs = {intfObj.getName(), apObj.getEndIP(), conflictIntfObj.getName()};
                                              UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPEndIPSameMsg, msgArgs), 
                                            		                          ConfigConst.GENERIC_DIALOG_TITLE);
                                              return true;
                                          }
                                          else if (this.interfaceMode != 2)  
                                          {
                                        	  try {
                                          		String systemIP = getSystemIP();
                                          		String systemMask = getSystemMask();
                                          		if (systemIP != null 
                                        		    	    && systemMask != null
                                        		    	    && IpHelper.isValidIp(systemIP)
                                        		    	    && IpHelper.isNetmask(systemMask)
                                        		    	    && IpHelper.getNetwork(IpHelper.toInt(apObj.getEndIP()), IpHelper.toInt(systemMask)) == IpHelper.getNetwork(IpHelper.toInt(systemIP),IpHelper.toInt(systemMask)))
                                        		    	   {
                                                    	Object[] msgArgs = {intfObj.getName(), apObj.getEndIP()};
                                                         UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPEndIPCantBelongToDropInMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                                         return true;
                                                   }
                                                } catch (Exception e) {
                                                	e.printStackTrace();
                                                	logger.error(e.getMessage(), e);
                                                }
                                          }
                                     }
                                }
                            }
                       }
                  }
             }
        }
        return false;
   }

   /**
     * check if dynamic routing is enabled
     * 
     * @return boolean
     */
   private boolean isDynamicRoutesEnabled() {
        DynamicRoutingParamObj  obj = this.cloneSystParamObj.getDynRoutingParam();					
        // A missing dynamic routing object counts as disabled.
        if (obj != null && obj.isEnabled())
            return true;
        return false;						   
   }

  /**
     * check if a static route other than the default route exists or dynamic routing is enabled
     * 
     * @return boolean
     */
  private boolean isStaticDynamicRoutesEnabled() {
        RouteParamObj[] routeParamObjs = this.cloneSystParamObj.getRouteParams();	
        for (int i = 0; i < routeParamObjs.length; i++) {
            String destinationIP = routeParamObjs[i].getDestAddr();
            String netmask = routeParamObjs[i].getMask();
            if (destinationIP != null && netmask != null) {
                 destinationIP = IpHelper.trimSpaces(destinationIP);
                 netmask = IpHelper.trimSpaces(netmask);
                 // ignore the value of default gateway
                 if (!destinationIP.equals("0.0.0.0") || !netmask.equals("0.0.0.0")) return true;
            }
       }

       DynamicRoutingParamObj  obj = this.cloneSystParamObj.getDynRoutingParam();					
       if (obj != null && obj.isEnabled())
           return true;
       return false;
   }

   /**
     * check if modem function is enabled
     * 
     * @return boolean
     */
   private boolean isModemEnabled() {
        ModemObj   modemObj = this.cloneSystParamObj.getModemObj();
        if (modemObj != null && modemObj.isEnabled())
            return true;
        return false;	  
   }

  /**
     * check if Mobile security function is enabled
     * 
     * @return boolean
     */
  private boolean isMSEnabled() {
        return ConfigUtils.isMobileSecurityEnabled(this.propManager); 		
   }

  /**
     * check if hotspot function is enabled
     * 
     * @return boolean
     */
  private boolean isHotspotEnabled()   {
        return ConfigUtils.isHotspotEnabled(this.propManager);	
  }

    /**
     * check if static dynamic Nat (1 : 1 NAT) function is enabled
     * 
     * @return boolean
     */
    private boolean isStaticDynamicNATEnabled() {
        // Needs both the global flag and at least one one-to-one rule. Rules alone, or the flag
        // alone, return false.
        GlobalSettingsObj globalObj = (GlobalSettingsObj)this.propManager.getProp("global-settings", ""); 
        if (globalObj != null && globalObj.isDnatEnabled()) {
            OneToOneRuleEntryObj[] list = (OneToOneRuleEntryObj[])
                  this.propManager.getPropList("one-to-one-nat-rule");
            if (list != null && list.length > 0) return true;
        }
        return false;
    }

   /**
     * check if BOVPN over TLS tunnels exist or BOVPN over TLS server mode is enabled
     * 
     * @return boolean
     */
   private boolean isBovpnTlsEnabled() {
       SslClientObj[] SslArray = (SslClientObj[])
            this.propManager.getPropList("ssl-client"); 
        if (SslArray != null && SslArray.length > 0) {
            for (SslClientObj aSSlObj : SslArray) {
                 // Only clients of type BOVPN_TUNNEL count. Other ssl-client entries are ignored.
                 if (aSSlObj.getType() == SslClientObj.Type.BOVPN_TUNNEL)
                     return true;
            }
        }
        if (ConfigUtils.isBovpnTLSServerModeEnabled(this.propManager)) return true;
        return false;	
   }
  
  /**
     * check if Activate (cluster) Cluster function is enabled 
     * 
     * @return boolean
     */
  private boolean isFireClusterEnabled() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        // A missing cluster object counts as disabled.
        if (fireClusterObj == null) return false;
        return fireClusterObj.getEnabled();
    }

   /**
     * check if the cluster runs in Active/Active mode
     * 
     * @return boolean
     */
  private boolean isFireClusterAAMode() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) return false;
        return fireClusterObj.getMode();
   }

   /**
     * check if the cluster is enabled and interface 1 is an HA interface
     * 
     * @return boolean
     */
  private boolean isHAEnabledForInterfaceOne() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        // The first entry whose physical interface is number 1 decides the result. Entries without
        // a PhysicalIfObj are skipped.
        if (!fireClusterObj.getEnabled()) return false;		
        for (int i = 0; i < this.interfaceTableEntryList.size(); i++)    {
             InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
             PhysicalIfObj ifaceObj = intfObj.getPhysicalIfObj();
             if (ifaceObj != null && ifaceObj.getIfNum() == 1)
                 return ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA); 
        }
    	
        return false;
   }
 
   /**
     * check if PPTP is enabled and the external interface check for it fails
     * 
     * @return boolean
     */
    private boolean existPPTPRUConflict()
    {    
        PPTPobj pptpObj = this.cloneSystParamObj.getPPTPobj();
        if (null != pptpObj && pptpObj.getEnabled()) {        	
        	
            // The interface table entries are combined with the VLANs and link aggregations read
            // from their own panes. Each VLAN or link aggregation is wrapped in a placeholder
            // InterfaceObj so that all of them fit in one InterfaceObj list.
            ArrayList<InterfaceObj> interfaces = new ArrayList<InterfaceObj>();
        	
            for (int i = 0; i < interfaceTableEntryList.size(); i++) {
                InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
                interfaces.add(obj);
            }
                        
            for (VLANIfObj obj : pnlVLAN.getVLANs()) {
                InterfaceObj tmpObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("VLAN");
                item.setItemObj(obj);            
                tmpObj.addItem(item);
                interfaces.add(tmpObj);
            }
            
            for (LAIfObj obj : pnlLA.getLAs()) {
                InterfaceObj tmpObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("Link Aggregation");
                item.setItemObj(obj);            
                tmpObj.addItem(item);
                interfaces.add(tmpObj);
                
            }
            
            // A false result means the external interface check failed for PPTP. The dialog is
            // shown, and true is returned to signal the conflict.
            boolean result = ConfigUtils.checkExternalInterfaceForPPTP(interfaces);
            
            if (!result) {
            	UtilDialog.error(getTopLevelAncestor(), remoteUserPPTPMsg, ConfigConst.GENERIC_DIALOG_TITLE);            			
            }
            
            return !result;
        }
        
       return false;
   }

    /**
     * check if an external interface uses a non-static type (DHCP or PPPoE)
     * 
     * @return boolean
     */
   private boolean existDhcpPppoeExternal() {		
       for (int i = 0; i < this.interfaceTableEntryList.size(); i++) {
             InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
             IPhysicalWirelessInterface ifaceObj 
                        = intfObj.getPhysicalWirelessInterfaceObj();
             if (ifaceObj == null) continue;
             if (ConfigConst.IF_PROP_EXTERNAL.equals(ifaceObj.getIfProp())) {
                  // Any external type other than "Static" counts, including a null type.
                  if (!"Static".equals(ifaceObj.getExternalIfType()))
                       return true;
             }
      }
      return false;
    }
 
   /**
     * check if dhcp Relay is enabled
     * 
     * @return boolean
     */
    private boolean existDhcpRelay()
    {
        for (int i = 0; i < this.interfaceTableEntryList.size(); i++)   {
            InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
            IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
            if (ifaceObj == null) continue;
            String aIfProp = ifaceObj.getIfProp();
            if (aIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                aIfProp.equals(ConfigConst.IF_PROP_TRUSTED)  ||
                aIfProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
            {
                DHCPserverObj dhcpObj = ifaceObj.getDHCPserverObj();
                // A null server type is not treated as Relay.
                if (null != dhcpObj && "Relay".equals(dhcpObj.getServerType()))
                    return true;
            }
        }
        return false;
    }

   /**
     * check if in interface page we selected Bridge
     * 
     * @return boolean
     */
   private boolean existBridgeInterface()
   {
       for (int i = 0; i < this.interfaceTableEntryList.size(); i++) {
           InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
           IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
           if (ifaceObj == null) continue;			
           // Disabled interfaces count too, since getEnabled is not checked here.
           if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE))
               return true;						
       }
       return false;
   }
}
