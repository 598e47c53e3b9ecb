package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane {

    static Logger logger=Logger.getLogger(NetworkPropPane.class);
	
	//=============================================
    //                  Contants
    //      (Public, Protected, Private)
    //=============================================

	private static String vlanIntHasNoMember;
	private static String bridgeIntHasNoMember;
	private static String laIntHasNoMember;
	private static String interfaceMsg;
	private static String hasText;
	private static String sText;
	private static String haveText;
	private static String changedExtToNonExtMsg;
	private static String warnText;

	private static String failToUpdateDBForSysParamsMsg;
	private static String failToUpdateDBForIntMsg;
	private static String fireClusterRemoveMgmtIPv6Msg;
	private static String fireClusterNeedMgmtIPv4Msg;
	private static String disableDynamicRoutingMsg;
	
	private String systemModel="X550e";
	//=============================================
    //  		data
    //  (Public, Protected, Private)	
    //=============================================

    // physical interfaces
	private int numInfs=4; // default is 4
	private int numWirelessIntfs=0;
    private int interfaceMode=2;  
	private IPropertyManager propManager;
	private SystemParamsObj cloneSystParamObj;
	private ArrayList origInterfaceObjs;
	private MultiWanSettingUI cacheMultiWanSetting;
   
    private final IPTextField txtDefaultGateway = new IPTextField();
    private final InterfaceTable tblSysInterface = new InterfaceTable(true);
	private final InterfaceTable tblInterfaces = new InterfaceTable(false);

	private ArrayList sysInterfaceTableEntryList; // entry list must match row number in intfTable
	private ArrayList<InterfaceTableEntry>  interfaceTableEntryList; // entry list must match row number in intfTable
	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);	
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	
	DynamicDnsTabPanel pnlDynamicDNSCont=new DynamicDnsTabPanel();
	MultiWanPanel pnlMultiWANCont=new MultiWanPanel();
	
    //=============================================
    //	    				method
    //      (Public, Protected, Private)  
    //=============================================
	@Override
    public int ok() {
        try{
			//-----------------------------------------------------------------------
		    // get everything recoded and possible error information (need to end cell)
		    //-----------------------------------------------------------------------
        	if (tblSysInterface.getEditingRow()>-1 && tblSysInterface.getEditingColumn()>-1) {
                if (!tblSysInterface.getColumn(
                                tblSysInterface.getColumnName(
                                tblSysInterface.getEditingColumn()))							
                         .getCellEditor().stopCellEditing())
                    return 1;
            }
        	if (tblInterfaces.getEditingRow()>-1 && tblInterfaces.getEditingColumn()>-1) {
                if (!tblInterfaces.getColumn(tblInterfaces.getColumnName(tblInterfaces.getEditingColumn()))							
                         .getCellEditor().stopCellEditing())
                    return 1;
            }
			if (!validateValues()) 
                return 1;

			// if there is a LA having members inside VLAN or Bridge, delete them from VLAN or Bridge first
			String laEmptyMsg = pnlLA.emptyLAs();

			if ( (laEmptyMsg != null) ){
			    if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
						MessageFormat.format(laIntHasNoMember, new Object[]{laEmptyMsg} ),
						 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return 1;
			    else {
					// check if any members are used in other VLANS or Bridges
					String okToRemoveLaMsg = pnlLA.okToRemoveEmtpyLAs();
					if (okToRemoveLaMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), okToRemoveLaMsg,
								 ConfigConst.GENERIC_DIALOG_TITLE);
						return 1;
					}
			    }
		    }

			// This runs before the VLAN and bridge emptiness checks below, so those checks see the
			// member lists with the removed LA devices already taken out.
			ArrayList emptyLAList =  pnlLA.getEmptyLAList();
			ArrayList vlanList = pnlVLAN.getVLANList();
			ArrayList bridgeList = pnlBridge.getBridgeList();
			for (Object from : emptyLAList) {
					LAIfObj laObj = (LAIfObj) from;
					String ifDevName = laObj.getIfDevName();
					// An LA with no device name cannot be a member anywhere, so only named LAs are
					// searched for. The LA's own ifProp decides whether VLAN or bridge member
					// lists are searched.
					if ((ifDevName) != null && (!ifDevName.isEmpty())) {
					String ifProp = laObj.getIfProp();
					if ( (vlanList != null) && ConfigConst.IF_PROP_VLAN.equals(ifProp)) {
					for (Object o : vlanList) {
					VLANIfObj vlanObj = (VLANIfObj) o;
					vlanObj.removeMemberByIfDevName(ifDevName);
					}
				    }
				    else if ( (bridgeList != null) && ConfigConst.IF_PROP_BRIDGE.equals(ifProp)) {
				    for (Object o : bridgeList) {
					BridgeIfObj bridgeObj = (BridgeIfObj) o;
					bridgeObj.removeMemberByIfDevName(ifDevName);
				    }
				    }
				}
			}

		    

		    String vlanEmptyMsg = pnlVLAN.emptyVLANs();

		    if ( (vlanEmptyMsg != null) ){
				if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
							  MessageFormat.format(vlanIntHasNoMember, new Object[]{vlanEmptyMsg} ),
							 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				    return 1;
				else {
				    // check if any members are used in other VLANS or Bridges
					String okToRemoveVlanMsg = pnlVLAN.okToRemoveEmtpyVLANS();
				    
					if (okToRemoveVlanMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), okToRemoveVlanMsg,
								 ConfigConst.GENERIC_DIALOG_TITLE);
					    return 1;
				    }
				}
		    }
		    
		    // Unlike LAs and VLANs, empty bridges need only the user's confirmation; there is no
		    // second check before they are removed.
		    String bridgeEmptyMsg = pnlBridge.emptyBridges();
		    	   
		    if ( (bridgeEmptyMsg != null) ) {
				if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
							  MessageFormat.format(bridgeIntHasNoMember, new Object[]{bridgeEmptyMsg} ),
							 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				    return 1;
		    	}
            
    		// In mode 1, every cluster member must have a management IPv4 address. Management IPv6
    		// addresses and dynamic routing are cleared, but only after the user confirms each
    		// change. All of these edits go to the cloned system params, which are written only at
    		// the putProp below.
    		if (interfaceMode==1) {
                FireClusterObj fireClusterObj=cloneSystParamObj.getFireClusterObj();
                Vector memberList=fireClusterObj.getMemberList();
                boolean someMemberHasIpv6=false;
                for(Object o : memberList){
					FireClusterObj.Member member = (FireClusterObj.Member) o;
					if (member.getManIP()==null || member.getManIP().isEmpty()) {
                   		Object[] mArgs={laEmptyMsg};
                        UtilDialog.error(this.getTopLevelAncestor(), fireClusterNeedMgmtIPv4Msg,ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
	            	if (!someMemberHasIpv6 && member.getManIP6()!=null && !member.getManIP6().isEmpty())
	                	someMemberHasIpv6=true;
                }
                if (someMemberHasIpv6) {
                    Object[] margs={modeSelector.getSelectedItem()};
                    if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
                            fireClusterRemoveMgmtIPv6Msg,
                           ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    {
                        return 1;
                    }
                    for(Object o : memberList){
						FireClusterObj.Member member = (FireClusterObj.Member) o;
		                member.setManIP6("");
                	}
            	}
                DynamicRoutingParamObj dynRoutingParam=cloneSystParamObj.getDynRoutingParam();
                if (dynRoutingParam.isEnabled()) {
	                if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
	                             disableDynamicRoutingMsg,
	                           ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
	                {
	                    return 1;
	                }
                    dynRoutingParam.setEnabled(false); // disable dynamic routing
            	}
    		}
            
			//-----------------------------------------------------------------------
		    // copy everything from components to the value holders
		    //-----------------------------------------------------------------------
			syncValues();
			refreshDdns();
			pnlDynamicDNSCont.syncValues();
			refreshMutliWan();
			pnlMultiWANCont.syncValues();
			
            // A feature status of 0 or more counts as licensed. Either load balancing or WAN
            // failover is enough to keep the multi-WAN settings.
            boolean hasMultiWanSetting=propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE)>=0 
                    || propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER)>=0;
            // Multi-WAN settings are committed as they are only in mode 2, with more than one
            // external interface and a license. In every other case they are disabled and then
            // committed.
            if (interfaceMode==2 && moreThanOneExternalIntf() && hasMultiWanSetting) {
	            cacheMultiWanSetting.commit();
            }
            else {
            	cacheMultiWanSetting.disableThenCommit();
            }
            //-----------------------------------------------------------------------
			// validate the setting and set the new value
			//-----------------------------------------------------------------------

            int size=numInfs+numWirelessIntfs;
            /*** System Params ***/
            {
                /*** Check for interface changes used by the Local IP alias ***/
	            String namesList[][]=new String[size][];
	            for( int jj=0;jj<namesList.length;jj++ )    {
		            namesList[jj]=new String[2];
                }
                String typesList[][]=new String[size][];
	           	for( int jj=0;jj<typesList.length;jj++ )    {
		            typesList[jj]=new String[2];
                }
                getIntfOldNewNamesTypes(namesList,typesList);

                ArrayList localIfNewNames=new ArrayList();
                ArrayList localIfOldNames=new ArrayList();

                for( int jj=0; jj<typesList.length; jj++ )
	            {
	            	String oldName=typesList[jj][0];
	            	String newName=typesList[jj][1];
	                if (oldName==null) {
		                oldName="";
	                }
	                if (newName==null) {
		                newName="";
	                }
	                
	                // A missing type counts as "". Only a change from external to any other type
	                // is collected; for example, two such interfaces give the list "eth1,eth2" in
	                // the warning below.
	                if (oldName.equals(ConfigConst.IF_PROP_EXTERNAL) 
                             && !newName.equals(ConfigConst.IF_PROP_EXTERNAL)) {
		                localIfNewNames.add(namesList[jj][1]);
		                localIfOldNames.add(namesList[jj][0]);
	                }
	            }
                
                
                
	            boolean usingName=false;

                // Each local address of each service icon is compared against every interface's
                // old name. Alias local addresses are skipped, and all loops stop at the first
                // match.
                ServiceIconObj[] sis=(ServiceIconObj[])propManager.getPropList("service-icon");
                LocalRemotePairObj[] lrpairs;
                for( int ii=0;ii<sis.length && !usingName;ii++ )
                {
                    lrpairs=sis[ii].getLocalRemotePairs();
                    for( int jj=0;jj<lrpairs.length && !usingName;jj++ )
                    {
                    	if( lrpairs[jj].getLocalAddr() instanceof WFSAddrAliasName )
                            continue;
                        String lpairName=lrpairs[jj].getLocalAddr().toString();
                        for( int kk=0; kk<namesList.length && !usingName ;kk++ )
                        {
                            if( lpairName.equals(namesList[kk][0]) )
                            {
                            	usingName=true;

                            }
                        }

                    }
                }
                BovpnTunnelObj[] tos=(BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
                for( int ii=0;ii<tos.length && !usingName;ii++ ){
		            lrpairs=tos[ii].getLocalRemotePairs();
		                
		            for( int jj=0;jj<lrpairs.length && !usingName;jj++ )
		            {
		            	if( lrpairs[jj].getLocalAddr() instanceof WFSAddrAliasName )
                            continue;
		                String lpairName=lrpairs[jj].getLocalAddr().toString();
		                for( int kk=0; kk<namesList.length && !usingName ;kk++ )
		                {
		                    if( lpairName.equals(namesList[kk][0]) )
		                    {
		                    	usingName=true;

		                    }
		                }
		            }
                }
                 

                // The warning is shown only when at least one interface left the external type and
                // some local address uses an old interface name. Saying No cancels the whole OK.
                if( localIfNewNames.size()>0 && usingName ){

		            String newNames=(String)localIfNewNames.get(0);
		            for( int ii=1; ii<localIfNewNames.size(); ii++ )
		            {
		                newNames+=","+(String)localIfNewNames.get(ii);
		            }

		            String ifMessage=interfaceMsg;
		            String isMessage=hasText;
		            // With more than one name, sText is appended to interfaceMsg and haveText
		            // replaces hasText, so the message matches the count.
		            if( localIfNewNames.size()>1 )
		            {
		                ifMessage+=sText;
		                isMessage=haveText;
		            }
		            Object[] args=new Object[]{ifMessage,newNames,isMessage};
		            if ( UtilDialog.confirm_yes_no(  this, 
		                     MessageFormat.format(changedExtToNonExtMsg,args),
		                     warnText) != JOptionPane.YES_OPTION)
		            {
		                return 1;
		            }
		            

                }
                
                /*** Validate default route ***/
                if( interfaceMode!=2 || noExternalIntf() )
                {
	               RouteParamObj defaultRoute=null;
                   RouteParamObj[] routeParams=cloneSystParamObj.getRouteParams();
	               for (int ii=0; ii<routeParams.length; ii++) {
	                   // routeParam with Port Type is a Multi-WAN entry, delete it
	            	   if ((routeParams[ii].getPortType() != -1)) {
	                       cloneSystParamObj.removeRouteParam(routeParams[ii]);
	            	       continue;
	            	    }
	                   String defDestAddr=routeParams[ii].getDestAddr();
	                   String defMask=routeParams[ii].getMask();
	            		
	                   if(defDestAddr !=null && defMask !=null) {
	                    	defDestAddr=IpHelper.trimSpaces(defDestAddr);
	                    	defMask=IpHelper.trimSpaces(defMask);
	                    	if ( defDestAddr.equals("0.0.0.0")  && defMask.equals("0.0.0.0"))
	                    		defaultRoute = routeParams[ii];
	                   }
                   }

	               // In mode 2 with every interface disabled, no default route is added or
	               // updated.
	               if (interfaceMode!=2 || !allInterfaceDisabled()) {
	                 // Added default ROUTE, if not present
	                 if (defaultRoute == null)  {
		                 // A default route that is created here has port type -1, so it is not
		                 // taken for a multi-WAN entry, and it has metric 5.
		                 defaultRoute=new RouteParamObj();
		                 defaultRoute.setDestAddr("0.0.0.0");
		                 defaultRoute.setMask("0.0.0.0");
		                 defaultRoute.setPortType(-1);
		                 defaultRoute.setMetric(5);
		                 cloneSystParamObj.addRouteParam(defaultRoute);
	                  }
	                 
	                 // Outside mode 2, the gateway comes from the first system interface row. In
	                 // mode 2 it comes from the default gateway field.
	                 if (interfaceMode!=2) {
			             defaultRoute.setGatewayIP(((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj().getGateway());
	                 }
	                 else {
			             defaultRoute.setGatewayIP(txtDefaultGateway.getIpStr());
	                 }
	               }
                }

                if( interfaceMode==2 && !noExternalIntf() )
                {
	                RouteParamObj[] routeParams=cloneSystParamObj.getRouteParams();
	                for( int ii=0; ii<routeParams.length; ii++ )
	                {
		                if( routeParams[ii].getDestAddr().equals("0.0.0.0") )
		                {
			                cloneSystParamObj.removeRouteParam(routeParams[ii]);
	                    }
                    }
                }

                // Mode 2 keeps the static ARP list and drops related hosts. Other modes do the
                // opposite.
                if( interfaceMode==2 ) {
		            cloneSystParamObj.clearRelatedHosts();
                }
                else{
                    cloneSystParamObj.clearStaticArpList();
                }
                
                // remove LA members from vpm-fire-cluster.monitor-intf-port
                FireClusterObj fireClusterObj=cloneSystParamObj.getFireClusterObj();
                
                // LA member devices are dropped from the cluster's monitored interfaces. This
                // happens only when the cluster is enabled and at least one LA exists.
                if (fireClusterObj!=null && fireClusterObj.getEnabled()) {
                	
                	LAIfObj[] lAs=pnlLA.getLAs();
                	if(lAs.length>0) {
                		for (LAIfObj intObj : lAs) {
                			for (String mem : intObj.getMembers()) {
                				if (fireClusterObj.isMonitorIntfDevName(mem))
                					fireClusterObj.delMonitorIntfDevNames(mem);
                			}
                		}

                		// The monitored port list is rebuilt from the remaining device names. A
                		// name with no extractable interface number (-1) is dropped.
                		String[] monitorNames=fireClusterObj.getMonitorIntfDevNames();
                		fireClusterObj.clearMonitorIntfs();
                		for ( String name : monitorNames ) {
				            int val=ConfigUtils.extractIfNumFromIfDevName(name,null);
				            if (val != -1) {
					            fireClusterObj.addMonitorIntfPort(val);
				            }
	
			            }
                	
                		cloneSystParamObj.setFireClusterObj( fireClusterObj);
                	}

                }

                                
                //////////////////////////////////////////////////////////////
                // update system DB
                //			
                if (propManager.putProp(cloneSystParamObj)!=0)
                {
                    UtilDialog.error(  this.getTopLevelAncestor(), 
                              failToUpdateDBForSysParamsMsg,
                              ConfigConst.GENERIC_DIALOG_TITLE );
                    return 1;
                }
                
            }
           
			/*** Interfaces ***/
            for( int ii=0; ii<size ; ii++ )
            {
	            InterfaceObj origIntObj=(InterfaceObj)origInterfaceObjs.get(ii);
	            if( null == origIntObj ) {
		            continue;
		        }
	
	            // Index ii must refer to the same interface in origInterfaceObjs and in
	            // interfaceTableEntryList.
	            InterfaceTableEntry intEntry=(InterfaceTableEntry) (interfaceTableEntryList.get(ii));
	            InterfaceObj modIntObj = intEntry.getObj();
	            if (modIntObj !=null) {
	            	ConfigUtils.rebuildInterfaceGroup(propManager, origIntObj.getName(), modIntObj.getName());

	            }
	
	            if( 0!=propManager.delProp(origIntObj) )  
	            {
		            Object[] args=new Object[]{origIntObj.getPhysicalWirelessInterfaceObj().getIfNum()};
		            UtilDialog.error(  this.getTopLevelAncestor(), 
		                              MessageFormat.format(failToUpdateDBForIntMsg,args),
		                              ConfigConst.GENERIC_DIALOG_TITLE );
		            return 1;
	            }

            }
            for( int ii=0; ii<interfaceTableEntryList.size(); ii++ )
            {
	            InterfaceTableEntry intEntry=(InterfaceTableEntry)interfaceTableEntryList.get(ii);

	            InterfaceObj intro=intEntry.getObj();
	            IPhysicalWirelessInterface intConfig=intro.getPhysicalWirelessInterfaceObj();
                String ifProp=intConfig.getIfProp();
                
                if( ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) )
                {
                	// Only a "Static" external interface keeps its gateway and IP address.
                	if (!"Static".equals(intConfig.getExternalIfType())) {
                		intConfig.setGateway(""); // not static: clear gateway and IP
                		intConfig.setIP("");
                	}
                }
                else if (interfaceMode != 2
                        && (
	                       ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
	                       ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || 
                           ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) )
                {
	                // Outside mode 2, a Local or Relay DHCP server on a trusted, optional or
	                // custom interface is switched to "Disable". It is kept only in mode 1, and
	                // only when the interface has secondary IPs.
	                DHCPserverObj dhcpObj=intConfig.getDHCPserverObj();
	            	String dhcpType = dhcpObj.getServerType();
	            	if (dhcpType.equals("Local")
	            		|| dhcpType.equals("Relay"))
	            	{
		            	SecIPObj[] secIPs  =null;
		            	if( interfaceMode==1 ) {
			            	secIPs=intro.getSecIPs();
		            	}
	            		if (secIPs == null || secIPs.length == 0) {
		            		dhcpObj.setServerType("Disable");
	            		}
	            	}
                }
                
                // IPv6 settings are kept only in mode 2, on enabled external, trusted, optional or
                // custom interfaces. There the node type is IP4_6 when an IPv6 object exists and
                // IP4_ONLY otherwise.
                if (interfaceMode != 2) {
                	intConfig.setIpNodeType(null);
                	intConfig.setIpv6IfObj(null);
                }
                else {
                	// Always set the IpNodeType
                	if (intConfig.getEnabled() && (
                		ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) ||
                		ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
                		ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                		ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                		)) {
                		if (intConfig.getIpv6IfObj()!=null)
                			intConfig.setIpNodeType("IP4_6");
                		else 
                			intConfig.setIpNodeType("IP4_ONLY");
                	} else {
                		intConfig.setIpNodeType(null);
                		intConfig.setIpv6IfObj(null);
                	}
                }
	            if( 0!=propManager.putProp(intro) ) 
	            {
		            Object[] args=new Object[]{intro.getName()};
		            UtilDialog.error(  this.getTopLevelAncestor(), 
		                              MessageFormat.format(failToUpdateDBForIntMsg,args),
		                              ConfigConst.GENERIC_DIALOG_TITLE );
		            return 1;
	            }
            }
			
			/*** Check Dynamic DNS ***/
            if (interfaceMode != 2) {
            	pnlDynamicDNSCont.disableDynamicDnsServices();
            }
            else {
            	pnlDynamicDNSCont.commitDynamicDnsServices();
            }
            
            /*** Check VLAN ***/
		       
		    VLANIfObj[] vlans = pnlVLAN.getVLANs();
			
		    ConfigUtils.setVLANInterfaces(propManager, vlans);

            /*** Check Bridge ***/
		    
		    BridgeIfObj[] bridges = pnlBridge.getBridges();
		    ConfigUtils.setBridgeInterfaces(propManager, bridges);

            /*** Check LA ***/
		    
		    LAIfObj[] las = pnlLA.getLAs();
		    ConfigUtils.setLAInterfaces(propManager, las);
			
			//-----------------------------------------------------------------------
		    // Check required changes introduced by the interface changes (above)
		    //-----------------------------------------------------------------------
		    requiredChangesFromInterfaceChanges( vlans, bridges, las );
		    
			// disable SSL VPN in bridge mode
		    SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn","SSL-VPN");
		    if(sslvpn != null && sslvpn.isEnabled() && ConfigUtils.isBridgeMode(propManager)){
		    	sslvpn.setEnabled(false);
		    	propManager.putProp(sslvpn);
		    	ConfigUtils.sslVpnDisabledCleanup(propManager, sslvpn);
		    	}

            // Built-in aliases are rebuilt from the new interfaces before the alias, policy, NAT
            // and ARP checks that follow use them. The list of policies changed by the from/to
            // check is kept so it can be reported.
            ConfigUtils.rebuildBuiltInAliases(propManager);
		    ConfigUtils.checkAndCorrectAliases(propManager);
		    ConfigUtils.validateIntfsAgainstModel(propManager, systemModel);
		    ConfigUtils.validateHaAgainstInterfaces(propManager);
		    ConfigUtils.checkAndCorrectWirelessIntfs( propManager );
		    ArrayList modifiedFirewallPolicies = ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
            ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
            ConfigUtils.validateMultiWan(propManager);
            ((VPMPropertyManager)propManager).updateFireboxIps();	
            updateTrafficType(propManager);
            // Reload policies and post any messages about changed ones.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			// Firewall policies left with no From or no To entries are collected by name. They are
			// reported together with the changed policies.
			ArrayList policiesMissingFromToValues=new ArrayList();
            for (PolicyObjUI policy : PolicyObjUI.getAllFirewallPolicies(propManager)) {

				if (policy .getPolicyObj().getFromAliases().size() == 0 
                    || policy .getPolicyObj().getToAliases().size() == 0) 
					policiesMissingFromToValues.add(policy .getPolicyObj().getName());
            }


		    CommonUtils.postChangedPoliciesInfo(modifiedFirewallPolicies, policiesMissingFromToValues, this.getTopLevelAncestor());
		    postWarningRemoteUsersInterfaces();
            return 0;
        } catch( Throwable th)    {
            th.printStackTrace();
            logger.error(th.getMessage(),th);
            return 1;
        }

    }//method ok()
    
   

}
