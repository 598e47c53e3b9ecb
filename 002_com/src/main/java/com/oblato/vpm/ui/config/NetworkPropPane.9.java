package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Property pane for the network settings; it also keeps the default gateway in the Related Hosts
 * list and checks new addresses against the other interfaces.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper{

    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    
    /**
     * Interfaces numbered at or above this count are left out of the conflict checks, so with 4
     * only interfaces 0 to 3 take part.
     */
    private int licInfs = 4; //count of licensed interfaces.
    
    private SystemParamsObj cloneSystParamObj;
    
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private static String replaceHostEntryMsg;
    private static String infoText;
    private static String defGatewayAddedToHostListMsg;
    
    private static String secondaryPrimaryIPSameForInterfaceMsg;
    private static String secondaryIPHasSameSubnetMsg;
    private static String secondaryIPSameMsg;
    private static String secondaryIPFromSameSubnetMsg;
  
    private String getDefaultIP(int devNum){
        if(devNum>=0 && devNum<255){
            return "10.0." + devNum + ".1";
        }
        else{
            return "10.0.0.1";
        }
    }
    
    private String getDefaultMask(){
        return "255.255.255.0";
    }
    
    private boolean existVLANInterface(){
        for(int i=0;i<interfaceTableEntryList.size();++i){
            InterfaceObj interfaceObj = this.interfaceTableEntryList.get(i).getObj();
            
            // Entries without a physical or wireless object are skipped, not treated as an error.
            IPhysicalWirelessInterface wif = interfaceObj.getPhysicalWirelessInterfaceObj();
            if (wif != null && wif.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean existLAInterface(){
        for(int i=0;i<interfaceTableEntryList.size();++i){
            InterfaceObj interfaceObj = this.interfaceTableEntryList.get(i).getObj();
            if (interfaceObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_LA))
                return true;
        }
        return false;
    }
    
    private boolean isLoopbackEnabled()
    {
        if (getCurrentLoopbackIntf() != null)
        {
            if (getCurrentLoopbackIntf().getLoopbackObj() != null)
            {
                if (getCurrentLoopbackIntf().getLoopbackObj().getEnabled())
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public void addGatewayToRelatedHosts(String old, String gateway, SystemParamsObj params)
    {
    	// A null or empty gateway leaves the list unchanged and shows no dialog.
    	if (gateway != null && !gateway.equals(""))
    	{
	        boolean removed = false;
	        // This array is read once, so the duplicate check below still sees the host list as it
	        // was before the old gateway was removed.
	        RelatedHostObj [] tmpHosts = params.getRelatedHosts();
	        // The old entry is replaced only when the gateway really changes; the same address
	        // again just falls through to the duplicate check.
	        if (old != null && !old.equals("") && !old.equals(gateway))
	        {
	            for(int idx=0; idx<tmpHosts.length; idx++)
	            {
	                if (tmpHosts[idx].getIP().equals(old))
	                {
	                    removed = true;
	                    UtilDialog.info(this.getTopLevelAncestor(),	MessageFormat.format(
	                            replaceHostEntryMsg, new Object[] { old, gateway}), infoText);	                    
	                    params.removeRelatedHost(idx);
	                }
	            }
	        }
	        for(int idx=0; idx < tmpHosts.length; idx++){
	            //Check if existed in Related Hosts list.
	            if(tmpHosts[idx].getIP().equals(gateway)){
	                // If the gateway is already a related host, nothing is added and no "added"
	                // message is shown, even after an old entry was removed.
	                return;
	            }
	        }
	        //If no existing entry was replaced, tell the user the gateway was added
	        if (removed == false)
	        {
    	        UtilDialog.info(this.getTopLevelAncestor(),
                    MessageFormat.format(defGatewayAddedToHostListMsg,
                            new Object[] { gateway}), infoText);
	        }
	        RelatedHostObj host = new RelatedHostObj(gateway, 0);
	        //Add to the first External Interface (exit)
	        int ifNo = getFirstExternalPhysIfNum();
	        if(ifNo > 0){
	            //Add this related host to the first external interface
	            host.setIfNo(ifNo);
	            host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));
	        }
	        else{//Add to the first enabled Non-HA Physical Interface.
	            // Fallback when no external interface gives a positive number; this may still give
	            // -1 if every interface is disabled or HA.
	            ifNo = getFirstEnabledNonHAPhysIfNum();
	            host.setIfNo(ifNo);
	            host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));	            
	        }
	        params.addRelatedHost(host);
    	}

    }

    /**
     * Unlike addGatewayToRelatedHosts, this shows no dialog, removes nothing, and leaves an
     * existing host for the gateway on its current interface.
     */
    public void updateGatewayAndRelatedHosts(String g, SystemParamsObj params){
        RelatedHostObj host = null;
        RelatedHostObj [] tmpHosts = params.getRelatedHosts();
        for(int idx=0; idx< tmpHosts.length;++idx){
            if(tmpHosts[idx].getIP().equals(g)){
                host = tmpHosts[idx];
                break;
            }
        }
        if(host == null){
            host = new RelatedHostObj(g, 0);
            params.addRelatedHost(host);
            logger.info("Default gateway " + g + " is added to Related Host list.");

            //Add to the first External Interface (exit)
            int ifNo = getFirstExternalPhysIfNum();
            if(ifNo > 0){//Add this related host to the first external interface
            	host.setIfNo(ifNo);
            	host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));
            }
            else{//Add to the first enabled Non-HA Physical Interface.
            	ifNo = getFirstEnabledNonHAPhysIfNum();
            	host.setIfNo(ifNo);
            	host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));	            
            }
        }
        
    }

    /**
     * Returns the lowest physical interface number whose table property is external, or -1 if
     * there is none. List order does not matter.
     */
    protected int getFirstExternalPhysIfNum(){
		int ifNum = -1;
        for(InterfaceTableEntry entry : interfaceTableEntryList){
            if(entry.getObj().getPhysicalIfObj()!=null){
                if(entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)){
                    if(ifNum == -1){
                        ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                    }
                    else{
                        if(entry.getObj().getPhysicalIfObj().getIfNum() < ifNum){
                            ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                        }
                    }
                }
            }
        }
        return ifNum;
    }
    
    /**
     * Here "enabled" means the table property is not disabled; HA interfaces are also left out.
     * Returns the lowest such number, or -1.
     */
    protected int getFirstEnabledNonHAPhysIfNum(){
        int ifNum = -1;
        for(InterfaceTableEntry entry : this.interfaceTableEntryList){
            if(entry.getObj().getPhysicalIfObj() != null){
                String ifType = entry.getProperty();
                if(!ifType.equals(ConfigConst.IF_PROP_DISABLED) &&
                		! ifType.equals(ConfigConst.IF_PROP_HA)) {
                    if(ifNum == -1){
                        ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                    }
                    else{
                        if(entry.getObj().getPhysicalIfObj().getIfNum() < ifNum){
                            ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                        }
                    }
                }                
            }
        }
        return ifNum;
    }
    
    /**
     * Checks a new secondary IP against the primary and secondary addresses
     * of the other enabled, licensed interfaces.
     * @param newIP
     * @param newMask
     * @param ifNum
     * @param secondaryOnly True skips the interface ifNum and the primary IP checks.
     * @param ifs interfaces to check; null means the current interface list
     * @return an error message, or null if there is no conflict
     */
    private String validateSecondaryIP(String newIP, String newMask, int ifNum, boolean secondaryOnly, ArrayList<InterfaceObj> ifs){
        // ifNum is also used as an index into ifs for the message text, so a list position must
        // equal its interface number.
        if(ifs == null){
            ifs = getInterfaceObjs();
        }
        for(int idx=0; idx<ifs.size(); ++idx){
            InterfaceObj iobj = ifs.get(idx);
            PhysicalIfObj pIntf = iobj.getPhysicalIfObj();
            if(pIntf != null && (pIntf.getIfNum() != ifNum || !secondaryOnly) && pIntf.getIfNum() < licInfs
                    && pIntf.getEnabled()){
                String type = pIntf.getIfProp();
                if(type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                        type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                        type.equals(ConfigConst.IF_PROP_CUSTOM) ||
                        type.equals(ConfigConst.IF_PROP_HA) ||
                        type.equals(ConfigConst.IF_PROP_EXTERNAL)){
                    String extType = pIntf.getExternalIfType();
                    String ifIP = null;
                    String ifMask = null;
                    if(type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                            type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            type.equals(ConfigConst.IF_PROP_CUSTOM) ||
                            type.equals(ConfigConst.IF_PROP_HA) ||
                            (type.equals(ConfigConst.IF_PROP_EXTERNAL) && extType.equals("Static"))){
                        ifIP = pIntf.getIP();
                        ifMask = pIntf.getNetmask();
                        // Empty strings become null so that an unset address or mask never counts
                        // as a match.
                        if(ifMask.isEmpty()){
                            ifMask = null;
                        }
                        if(ifIP.isEmpty()){
                            ifIP = null;
                        }
                        if(!secondaryOnly && ifIP != null && ifIP.equals(newIP)){
                            return MessageFormat.format(secondaryPrimaryIPSameForInterfaceMsg,
                                    new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                        }
                    }
                    // The interface being edited is still in the primary IP check above, but not
                    // in this subnet check. For a non-static external interface, ifMask stays
                    // null, which also keeps a null ifIP out of isRangeInSubnet.
                    if(!secondaryOnly && pIntf.getIfNum() != ifNum){
                        try{
                            if(ifMask != null && newMask.equals(ifMask) && IpHelper.isRangeInSubnet(newIP, ifIP, ifMask)){
                                return MessageFormat.format(secondaryIPHasSameSubnetMsg,
                                        new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                            }
                        }catch(IpHelperException e){
                            //not comparable, ignore
                        }
                    }
                    SecIPObj[] secIPs = iobj.getSecPhysicalIPs();
                    // Secondary addresses of HA interfaces and of the interface itself are not
                    // compared.
                    if(!type.equals(ConfigConst.IF_PROP_HA) && secIPs != null && pIntf.getIfNum() != ifNum){
                        for(int s=0; s<secIPs.length; ++s){
                            String sip = secIPs[s].getIP();
                            String m = secIPs[s].getNetMask();
                            if(sip.equals(newIP)){
                                return MessageFormat.format(secondaryIPSameMsg,
                                        new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                            }
                            // Addresses or masks that cannot be parsed count as no conflict.
                            try{
                                if(newMask.equals(m) && IpHelper.isRangeInSubnet(newIP, sip, m)){
                                    return MessageFormat.format(secondaryIPFromSameSubnetMsg,
                                            new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                                }
                            }catch(IpHelperException e){
                                //not comparable, ignore
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * The two-argument form compares primary addresses as well as secondary ones.
     */
    int ipConflictsWith(String ip, int exclusive){
        return ipConflictsWith(ip, exclusive, false); //false means do primary IP checking
    }
    
    /**
     * Returns the list index, not the interface number, of a conflicting interface, or -1.
     * exclusive is an interface number. secondaryOnly turns off only the primary address
     * comparison.
     */
    int ipConflictsWith(String ip, int exclusive, boolean secondaryOnly){
        int candidate = -1;

        ArrayList ifs = this.getInterfaceObjs();

        for(int i=0;i<ifs.size();++i){
        	InterfaceObj iobj = (InterfaceObj) ifs.get(i);
        	
        	IPhysicalWirelessInterface wIntf = iobj.getPhysicalWirelessInterfaceObj();
            if(wIntf.getIfNum() == exclusive) continue; //Ignore this interface number.

            // skip if Physical type but its number is beyond license count
            if ("Physical".equals(wIntf) && wIntf.getIfNum() >= licInfs) continue;
            
            //Ignore those interfaces that are not enabled.
            if(!wIntf.getEnabled()) continue;
            String type = wIntf.getIfProp();
            String extType = wIntf.getExternalIfType();

            if(type.equals(ConfigConst.IF_PROP_TRUSTED) || 
               	type.equals(ConfigConst.IF_PROP_OPTIONAL)||
               	type.equals(ConfigConst.IF_PROP_CUSTOM)||
               	type.equals(ConfigConst.IF_PROP_HA)||
               	(type.equals(ConfigConst.IF_PROP_EXTERNAL) && extType.equals("Static"))){
            	
            	String ifIP = wIntf.getIP();
            	if (type.equals(ConfigConst.IF_PROP_HA)) {
            		FireClusterObj clusterObj = null;
            		clusterObj = this.cloneSystParamObj.getFireClusterObj();

            		// Each member's HA1 or HA2 address is picked by device name. If neither name
            		// matches, ifIP keeps the interface's own address or the previous member's
            		// address.
            		for(FireClusterObj.Member member : clusterObj.getMembers()) {
            			if (clusterObj.getHA1IfDevName().equals(wIntf.getIfDevName())) ifIP = member.getHa1IP();
            			else if (clusterObj.getHA2IfDevName().equals(wIntf.getIfDevName())) ifIP = member.getHa2IP();

            			if (ifIP==null) {
            				ifIP="";
            			}
            			if (!secondaryOnly && ifIP.equals(ip)) {
            				candidate = i;
            				// This break leaves only the member loop; the outer loop goes on with
            				// the next interface.
            				break; 
            			}
                				
            		}			
            	} else {
	            	if (ifIP==null) {
	    				ifIP="";
	    			}
	            	if (!secondaryOnly && ifIP.equals(ip)) {
	            		candidate = i;
	            		// Leaves the interface loop, so the first interface whose primary address
	            		// matches is returned.
	            		break;
	            	}
            	}
            	
            	SecIPObj[] secIPs = iobj.getSecPhysicalIPs();
            	if (!type.equals(ConfigConst.IF_PROP_HA) && (secIPs != null)) {
            		for(int s=0; s<secIPs.length; ++s){

            			String sip = secIPs[s].getIP();
            			String m = secIPs[s].getNetMask();
            			// Secondary addresses are matched on the exact address only; the mask is
            			// read but not compared.
            			if (ip.equals(sip)) {
            				candidate = i;
            				break;//conflicts with
            			}
            		}
            		if (candidate != -1) {
            			return candidate;
            		}
            	}
            }
        }

        return candidate;
    }

    private boolean getItfObjState(InterfaceObj obj)
    {
        return getItfObjState(obj, false);
    }

}
