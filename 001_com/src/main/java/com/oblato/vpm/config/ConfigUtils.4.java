package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static helpers that read interface, cluster and tunnel settings through an IPropertyManager.
 * TEMP_NAME is the only shared state they use.
 */
public class ConfigUtils
{
    static Logger logger = Logger.getLogger( ConfigUtils.class ) ;
    static String TEMP_NAME;

    // sorts HA interfaces by descending interface number
    public static class haIntfComparator implements Comparator
    {
        /**
         * Both arguments must be InterfaceObj with a physical interface object, or the cast or the
         * getIfNum call fails. getHAInterfaces only passes such objects.
         */
        public int compare(Object o1, Object o2)
        {
            InterfaceObj left  = (InterfaceObj)o1;
            InterfaceObj right = (InterfaceObj)o2;
            PhysicalIfObj pifLeft = left.getPhysicalIfObj();
            PhysicalIfObj pifRight = right.getPhysicalIfObj();

            Integer leftNum = new Integer( pifLeft.getIfNum() );
            Integer rightNum = new Integer( pifRight.getIfNum() );

            // The arguments are swapped to get descending order, so interface numbers 3, 5, 1 sort
            // as 5, 3, 1.
            return rightNum.compareTo( leftNum );
        }
    }


    /**
     * Builds a map from each address on the device to the name of the interface that owns it. Only
     * one entry is kept per address, so when two sources report the same address the later put
     * wins. Physical interface values come after VLAN, bridge, link aggregation and wireless ones,
     * and cluster HA addresses come last of all.
     */
    public static java.util.Map<String,String> getLicensedFireboxNameIPs(IPropertyManager pmgr)
    {
        java.util.Map<String,String> h = new HashMap<String,String>();

        InterfaceObj[] intfList = (InterfaceObj[])pmgr.getPropList( "interface" );

        for( InterfaceObj iobj : intfList )
        {
            String intfName = iobj.getName();

            PPPoEclientObj         pppoeObj  = null;
            SecPppoeIfObj      secppoeifObj  = iobj.getSecPppoeIfObj();

            if( secppoeifObj != null )
            {
	            pppoeObj = secppoeifObj.getPppoeClientObj();

	            if( pppoeObj != null )
	            {
                    putPPPoEclientIpsToMap(h, pppoeObj, intfName);
	            }
            }

            VLANIfObj vitf = iobj.getVLANIfObj();
            if( vitf != null )
            {
                ExternalIfObj extObj = vitf.getExternalIfObj();
                if( extObj != null )
                {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, vitf, intfName);
            }

            BridgeIfObj bitf = iobj.getBridgeIfObj();
            if( bitf != null )
            {
                putIpsToMap(h, bitf, intfName);
            }

            // Link Aggregation objects contain a pointer to an External
            // interface object which has a (D)HCP Client
            LAIfObj laitf = iobj.getLAIfObj();
            if (laitf != null) {
                ExternalIfObj extObj = laitf.getExternalIfObj();
                if (extObj != null) {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, laitf, intfName);

            }

            // wireless objects contain a pointer to an External
            // interface object which has a (D)HCP Client
            WirelessIfObj witf = iobj.getWirelessIfObj();
            if (witf != null) {
                ExternalIfObj extObj = witf.getExternalIfObj();
                if (extObj != null) {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, witf, intfName);
            }

            PhysicalIfObj pitf = iobj.getPhysicalIfObj();
            if( pitf != null )
            {
                ExternalIfObj extObj = pitf.getExternalIfObj();
                if( extObj != null )
                {
                    putExternalIfIpsToMap(h, extObj, intfName);
                }

                putIpsToMap(h, pitf, intfName);
            }
        }

        SystemParamsObj sysParam = (SystemParamsObj)pmgr.getProp( "system-parameters",
                                                                  "" );
        // Without system parameters, only the interface addresses are returned, with no cluster
        // entries.
        if( sysParam == null )
            return h;

        FireClusterObj fcObj = sysParam.getFireClusterObj();

        if( fcObj != null && fcObj.getEnabled() )
        {
            for( FireClusterObj.Member member : fcObj.getMembers() )
            {
                // HA addresses map to the HA device name, not to an interface name. The HA2
                // address is only added when HA2 is enabled.
                h.put (member.getHa1IP(), fcObj.getHA1IfDevName() );
                if( fcObj.getHA2Enabled() )
                {
                    h.put( member.getHa2IP(), fcObj.getHA2IfDevName() );
                }
            }
        }

        return h;
    }

    /**
     * Adds the primary address, the DHCP server address and every secondary address. A null DHCP
     * server or a null secondary list adds nothing.
     */
    private static void putIpsToMap(Map<String, String> h, INetworkInterface obj, String intfName) {
        h.put( obj.getIP(), intfName );
        putDHCPServerIpsToMap(h, obj.getDHCPServer(), intfName);
        putSecIpsToMap(h, obj.getSecIPs(), intfName);
    }

    private static void putExternalIfIpsToMap(Map<String, String> h, ExternalIfObj extObj,
            String intfName) {
        if (extObj != null) {
            h.put(extObj.getIP(), intfName);

            putDHCPclientIpsToMap(h, extObj.getDhcpClientObj(), intfName);
            putPPPoEclientIpsToMap(h, extObj.getPppoeClientObj(), intfName);
        }
    }

    private static void putPPPoEclientIpsToMap(Map<String, String> h,
            PPPoEclientObj pppoeObj, String intfName) {
        if (pppoeObj != null) {
            h.put(pppoeObj.getStaticIP(), intfName);
        }
    }

    private static void putDHCPclientIpsToMap(Map<String, String> h,
            DHCPclientObj dhcpclientObj, String intfName) {
        if (dhcpclientObj != null) {
            h.put( dhcpclientObj.getHostIP(), intfName );
        }
    }

    private static void putDHCPServerIpsToMap(Map<String, String> h,
            DHCPserverObj dhcpsObj, String intfName) {
        if (dhcpsObj != null) {
            h.put( dhcpsObj.getIP(), intfName );
        }
    }

    private static void putSecIpsToMap(Map<String, String> h,
            SecIPObj[] sobjs, String intfName) {
        if (sobjs != null) {
            for (SecIPObj sobj : sobjs) {
                h.put( sobj.getIP(), intfName );

            }
        }
    }

	/**
	 * Returns enabled physical interfaces whose property is HA, highest interface number first. If
	 * none match, the result is an empty list.
	 */
	public static ArrayList getHAInterfaces( IPropertyManager pmgr )
	{
		ArrayList ifArray = new ArrayList();

		InterfaceObj[]  iobjs = ( InterfaceObj[] )pmgr.getPropList( "interface" );

		for( int i = 0; i < iobjs.length; i++ )
		{
			PhysicalIfObj pobj = iobjs[i].getPhysicalIfObj();

			if( pobj != null )
			{
				if( (pobj.getEnabled() == true)  &&
					(pobj.getIfProp().equals( ConfigConst.IF_PROP_HA ) == true )
				    )
				   ifArray.add( iobjs[i] );
			}
		}

        // Every element here has a physical interface object, which the comparator needs.
        Collections.sort(ifArray, new haIntfComparator());

		return ifArray;

	}

	/**
	 * Collects cluster management IPv6 addresses, then static IPv6 addresses of the interfaces.
	 * Each address appears once, in the order it was first found.
	 */
	public static ArrayList getLicensedFireboxIP6s( IPropertyManager pmgr )
	{
        ArrayList list = new ArrayList();

        SystemParamsObj sysParam = (SystemParamsObj)pmgr.getProp( "system-parameters",
                "" );

        FireClusterObj fcObj = sysParam.getFireClusterObj();

        if( fcObj != null && fcObj.getEnabled() )
        {
            for (FireClusterObj.Member member : fcObj.getMemberList())
            {
                // Addresses are deduplicated in their formatted form. A null from the formatter is
                // skipped.
                String formatedIP6 = IpHelper.getFormatedIPv6Address(member.getManIP6());
                if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                {
                        list.add( formatedIP6 );
                }
            }
        }

        // interface addresses are only collected outside drop-in and bridge mode
        if (isDropInMode(pmgr) || isBridgeMode(pmgr)) { return list; }
        
        ArrayList iobjs = getLicensedNonHAInterfaces( pmgr ); 
        for( Iterator itIobjs = iobjs.iterator(); itIobjs.hasNext(); )
        {
            InterfaceObj iobj = (InterfaceObj)itIobjs.next();
            PhysicalIfObj pobj = iobj.getPhysicalIfObj();
            if( pobj != null )
            {
                if( pobj.getEnabled() == false )
                {
                    continue;
                }

                // An interface without an IPv6 configuration has nothing to add.
                if (pobj.getIPv6If() == null) { continue; }

                Iterator itStaticAddr6List = pobj.getIPv6If().getStaticAddr6List().iterator();
                while (itStaticAddr6List.hasNext())
                {
                    StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)itStaticAddr6List.next();
                    String formatedIP6 = IpHelper.getFormatedIPv6Address(staticAddr6.getIP6Addr());
                    if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                    {
                        list.add( formatedIP6 );
                    }
                }
            }
        } // for

        // manually add virtual interface Ipv6 address
        InterfaceObj[] intfList = ( InterfaceObj[] )pmgr.getPropList( "interface" );
        // Virtual interfaces are taken from the full interface list, not only from the licensed
        // non-HA list used above.
        for( InterfaceObj iobj : intfList ) 
        {
            INetworkInterface netIobj = iobj.getVirtualNetworkInterface();
            
            if ((netIobj == null) || (netIobj.getIpv6IfObj() == null))
             {continue;}
            
            Iterator itStaticAddr6List = netIobj.getIpv6IfObj().getStaticAddr6List().iterator();
            while (itStaticAddr6List.hasNext())
            {
                StaticAddr6Obj staticAddr6 = (StaticAddr6Obj)itStaticAddr6List.next();
                String formatedIP6 = IpHelper.getFormatedIPv6Address(staticAddr6.getIP6Addr());
                if ((formatedIP6 != null) && (!list.contains(formatedIP6)))
                {
                    list.add( formatedIP6 );
                }
            }
        }
	    
	    return list;    
	}

	/**
     * Update interface types and then interface names.
     * Also update the tunnels or policies if the interface has been changed.
     */
    public static void changeInterfaceNamesTypes(IPropertyManager pmgr, String[][] allIfs, String[][] types)
    {
        // update interface type first, and then update interface name
        changeInterfaceTypes(pmgr, allIfs, types);
        // changeInterfaceTypes finds pairs by the old names in allIfs[i][0], so it has to run
        // before those names change.
        changeInterfaceNames(pmgr, allIfs);
    }
    
    /**
     * Update the tunnels and policies which belong to external interfaces whose
     * types have been changed.
     */
    public static void changeInterfaceTypes(IPropertyManager pmgr, String[][] allIfs, String[][] types)
    {
        // Each row types[i] holds the old and new type of the interface named in allIfs[i], so
        // allIfs needs at least as many rows as types. The work is done in two passes. The first
        // pass retags matching local addresses with TEMP_NAME plus the row index. The second pass
        // removes the pairs carrying that tag. Tunnels and policies are read once and shared by
        // both passes.
        logger.info("changeInterfaceTypes() ...");
        
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) pmgr.getPropList("bovpn-tunnel");
        PolicyObjUI[] bovpnPolicies = PolicyObjUI.getAllBovpnPolicies(pmgr);
        
        for (int i = 0; i < types.length; i++)
        {
            String oldType = types[i][0];
            String newType = types[i][1];
            
            // A null type counts as empty, so it compares without failing and is never taken as
            // external.
            if (null == oldType)
            {
                oldType = "";
            }
            if (null == newType)
            {
                newType = "";
            }
            
            if (oldType.equals(newType))
            {
                continue; // no changes on interface type
            }

            // only interfaces that were external and are no longer external are handled
            if ( !(oldType.equals(ConfigConst.IF_PROP_EXTERNAL)) || (newType.equals(ConfigConst.IF_PROP_EXTERNAL)))
            {
                continue;
            }
            
            // rename the old interface name first before removing the local remote pairs
            String oldName = allIfs[i][0];
            // Appending the index keeps the tag distinct per interface, e.g. rows 0 and 2 get
            // different tags. The second pass must build exactly the same value.
            String newName = TEMP_NAME + i;
            
            // update tunnels
            for (int j = 0; j < tunnels.length; j++)
            {
                LocalRemotePairObj[] lrps = tunnels[j].getLocalRemotePairs();
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(oldName))
                    {
                        lrps[k].setLocalAddr(newName);
                    }
                }
            }
            
            // update policies
            for (int j = 0; j < bovpnPolicies.length; j++)
            {
                LocalRemotePairObj[] lrps = bovpnPolicies[j].getPolicyObj().getLocalRemotePairs();
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(oldName))
                    {
                        lrps[k].setLocalAddr(newName);
                    }
                }
            }
        }
        
        // remove the local remote pair
        for (int i = 0; i < types.length; i++)
        {
            String oldType = types[i][0];
            String newType = types[i][1];
            
            if (null == oldType)
            {
                oldType = "";
            }
            if (null == newType)
            {
                newType = "";
            }
            
            if (oldType.equals(newType))
            {
                continue; // no changes on interface type
            }

            // only interfaces that were external and are no longer external are handled
            if ( !(oldType.equals(ConfigConst.IF_PROP_EXTERNAL)) || (newType.equals(ConfigConst.IF_PROP_EXTERNAL)))
            {
                continue;
            }
            
            // This is the same filter as the first pass, so only rows retagged there are
            // processed.
            String oldName = allIfs[i][0];
            String newName = TEMP_NAME + i;
            
            // update tunnels
            for (int j = 0; j < tunnels.length; j++)
            {
                LocalRemotePairObj[] lrps = tunnels[j].getLocalRemotePairs();
                // Tracks whether this tunnel lost a pair, so its IPSec action is rebuilt once per
                // tunnel instead of once per pair.
                boolean pairRemoved = false;
                
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(newName))
                    {
                        logger.info("Bovpn tunnel, remove the local remote ("
                                + lrps[k].getRemoteAddr().toString()
                                + ") pair: " + oldName);
                        
                        tunnels[j].removeLocalRemotePair(lrps[k]);
                        pairRemoved = true;
                    }
                }
             
                // regenerate the local remote pairs of the ipsec action
                if (pairRemoved)
                {
                    String vpnTunnelName = tunnels[j].getName();
                    String ipsecActionName = tunnels[j].getIPSecActionObjName();
                    IPSecActionObj ipsecAct = (IPSecActionObj) pmgr.getProp("ipsec-action", ipsecActionName);
                    if (ipsecAct == null)
                    {
                        logger.warn("Could not locate the ipsec action: " + ipsecActionName);
                    }
                    else
                    {
                        // A failure while rebuilding is logged, and the loop carries on with the
                        // remaining tunnels and then the policies.
                        try
                        {
                            freeIPSecActionLocalRemotePairs(pmgr, ipsecAct);
                            // The pairs are read again here so the rebuild sees the list after
                            // removal.
                            genIPSecLocalRemotePairs(pmgr, ipsecAct, vpnTunnelName, tunnels[j].getLocalRemotePairs());
                        }
                        catch (Throwable th)
                        {
                            th.printStackTrace();
                            logger.error(th.getMessage(), th);
                        }
                    }
                }
            }
            
            // update policies
            for (int j = 0; j < bovpnPolicies.length; j++)
            {
                LocalRemotePairObj[] lrps = bovpnPolicies[j].getPolicyObj().getLocalRemotePairs();
                
                for (int k = 0; k < lrps.length; k++)
                {
                    if (lrps[k].getLocalAddr().toString().equals(newName))
                    {
                        logger.info("Policy, remove the local remote ("
                                + lrps[k].getRemoteAddr().toString()
                                + ") pair: " + oldName);
                        bovpnPolicies[j].getPolicyObj().removeLocalRemotePair(lrps[k]);
                        // The policy is saved after every removed pair. Tunnels are not saved in
                        // this method.
                        bovpnPolicies[j].savePolicyToDB();
                    }
                }
            }
        }
    }
}
