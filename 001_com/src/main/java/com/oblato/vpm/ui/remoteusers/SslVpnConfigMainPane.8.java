package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
	private boolean supportAP11v9 = false;

	/* UI related field */
	private IPropertyManager propManager;
	private SslVpnObj clonedObj;
	private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();
	private ArrayList<InterfaceObj> intfs = null;
	private ArrayList<TableEntry> usersGroups = new ArrayList<TableEntry>();
	
	
	
	/* Tabbed container holder */
	private JTabbedPane tbpCont = new JTabbedPane();
	
	/* General tab */
	private JPanel pnlGeneral = new JPanel();
	private JList lstResources = new JList(new DefaultListModel());
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();
	
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	
	/* Internationalization */
	private static String pleaseEnterAValidAddressPoolMsg;
	private static String address00000CannotBeUsedMsg;
	private static String addressPoolMustBeLargeerThan30NetworkMsg;
	private static String addressPoolIsNotANetworkAddressMsg;
	private static String addressPoolIPOf0000IsNotAllowedMsg;
	private static String firstOctetOfTheIPCannotBe0or127Msg;
	private static String firstOctetOfTheIPCannotBeOver223Msg;
	private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
	private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
	private static String toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
	private static String overlapsWithIPSecGroupMsg;
	private static String overlapsWithPPTPGroupMsg;
	private static String poolOverlapFireClusterIPAddrMsg;
	private static String overlapsWithMobileVPNWithL2TPMsg;
	
	
	@Override
	public int ok() {
		// Order matters: values are validated before anything is written, and clonedObj is stored
		// before the users group, policies and interface are rebuilt from it.
		try {
			if( !validateValues() )
				return 1;
			if ( !checkSSLServerContentState() ) return 1;
			syncValues();
			propManager.putProp(clonedObj);
			processSslVPpnUsersGrp();
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		} finally {
			// This runs on every exit, including a failed validation or an exception, so the
			// policy view is reloaded even when nothing was saved.
			propManager.notifyUIEvent( this, "cmd.reload.policies",null );
		}
		// Returns 0 on success and 1 on any validation failure or exception.
		return 0;
	}
	
	/**
	 * Brings the SSLVPN-Users group, the SSL VPN policies, the OblaTo Authentication policy,
	 * the SSL-VPN interface and the SSL-VPN alias in line with clonedObj. Exceptions are logged
	 * and not rethrown, so ok() still returns 0.
	 */
	private void processSslVPpnUsersGrp()
	{
		try {
			if( !clonedObj.isEnabled()) 
				UsrsGrpsUtils.removeVpnGrpFromDB( propManager, "SSLVPN-Users" );
			else
			{
				// Update SSLVPN-Users
				AuthGroupObj newAuthGrp;
				AuthGroupObj authGrp = (AuthGroupObj)propManager.getProp("auth-group","SSLVPN-Users");
				if ( authGrp!=null )
					newAuthGrp = (AuthGroupObj)authGrp.clone();
				else
					newAuthGrp = new AuthGroupObj("SSLVPN-Users");
				
				// The group is rebuilt from usersGroups each time, so entries removed in the
				// dialog do not remain.
				newAuthGrp.clearAllItems();
				for( TableEntry entry : usersGroups )
				{
					// An entry with an empty auth server, or one whose server is in the enabled
					// domain list, is kept. Type 2 becomes a membership item, type 1 a user item,
					// and any other type is dropped.
					if ( entry.getAuthServer().equals("") ||  clonedObj.getAuthDomainList().contains( entry.getAuthServer()))
					{
						if ( entry.getType() == 2 )
						{
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized Membership");
							item.setName( entry.getName() );
							item.setAuthDomain( entry.getAuthServer() );
							newAuthGrp.addItem(item);
						}
						else if ( entry.getType() == 1 )
						{
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized User");
							item.setName( entry.getName() );
							item.setAuthDomain( entry.getAuthServer() );
							newAuthGrp.addItem(item);
						}
					}
				}
				propManager.putProp( newAuthGrp );
				
				// The local SSLVPN-Users user group exists only while Firebox-DB is one of the
				// auth domains. An existing group is reused, not replaced.
				boolean bFireboxDBAuth = false;
				for( String authDomain : clonedObj.getAuthDomainList() )
				{
					if ( "Firebox-DB".equals(authDomain) )
					{
						bFireboxDBAuth = true;
						break;
					}
				}
				if ( bFireboxDBAuth )
				{
					FireboxGroupObj updateGroup =  (FireboxGroupObj)propManager.getProp("user-group", "SSLVPN-Users");
					if ( updateGroup==null )
					{
						updateGroup = new FireboxGroupObj("SSLVPN-Users");
						propManager.putProp(updateGroup);
					}
				}
				else
				{
					// Remove the Firebox-DB group when Firebox-DB authentication is not used
					FireboxGroupObj remGroup = (FireboxGroupObj)propManager.getProp( "user-group", "SSLVPN-Users");
					if ( remGroup!=null )
					{
						propManager.delProp(remGroup);
					}
				}
			}
			
			// Update policies
			if( clonedObj.isEnabled() ) 
			{
				propManager.notifyUIEvent( this, "policy.sslvpn.create",null );
				if ( clonedObj.getRedirectGateway() )
				{
					ServiceIconObj wgSslVpn = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo SSLVPN");
					if ( wgSslVpn!=null )
						wgSslVpn.setApplyGlobalDnat(true);
					ServiceIconObj allowSslvpn = (ServiceIconObj)propManager.getProp("service-icon", "Allow SSLVPN-Users");
					if ( allowSslvpn!=null )
						allowSslvpn.setApplyGlobalDnat(true);
				}
			}
			else
			{
				propManager.notifyUIEvent( this, "policy.sslvpnusers.delete",null );
				
				// The sslvpn policy itself is deleted only when ConfigUtils also reports SSL VPN
				// as disabled. Otherwise only the users policy goes.
				if ( ConfigUtils.isSslVpnDisabled(propManager) )
				{
					propManager.notifyUIEvent( this, "policy.sslvpn.delete",null );
				}
			}
			
			ServiceIconObj wgAuthApp = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo Authentication");
			// A missing OblaTo Authentication service is created only when SSL VPN is enabled.
			// An existing one gains Any-External in its From list, and it is saved only if that
			// alias was absent.
			if( wgAuthApp == null ) 
			{
				if( clonedObj.isEnabled() ) 
					PolicyUtils.createWGAuthService( propManager, true );
			} 
			else if( clonedObj.isEnabled() )
			{
				PolicyObjUI policy = new PolicyObjUI(propManager, wgAuthApp);
				boolean found = false;
				for( WFSAddr wfsAddr : policy.getTmpFromAddrs() ) {
					if( (wfsAddr instanceof WFSAddrAliasName) && (wfsAddr.toString().equals("Any-External")) )
					{
						found = true; break;
					}
				}
				if( !found )
				{
					policy.addTmpFromAddr( new WFSAddrAliasName("Any-External") );
					policy.savePolicyToDB();
				}
			}
			propManager.notifyUIEvent( this, "cmd.reload.policies", null );
			
			// Update other logic objectes
			InterfaceObj intf = (InterfaceObj)propManager.getProp("interface", "SSL-VPN");
			if( !clonedObj.isEnabled() ) 
			{ 
				if( intf != null ) 
					propManager.delProp( intf );
				
				AliasTripletObj alias = (AliasTripletObj)propManager.getProp( "alias", "SSL-VPN" );
				if( alias != null )
					propManager.delProp( alias );
			}
			else
			{
				// A newly built interface gets property 2, the same value given to the built-in
				// alias below.
				if( intf == null ) {
					intf = new InterfaceObj( "SSL-VPN", "SSL VPN", true );
					intf.setProperty( 2 );
				}
				
				SslVpnObj vpn = (SslVpnObj)propManager.getProp( "sslvpn", "SSL-VPN" );
				// Items are cleared before one is added, so the interface never holds more than
				// one SSL-VPN item.
				intf.clearAllItems();
				if( vpn != null )
				{
					InterfaceObj.Item item = new InterfaceObj.Item();
					item.setType( "SSL-VPN" );
					item.setItemObj( vpn.getName() );
					intf.addItem( item );
				}
				propManager.putProp( intf );
				AliasTripletObj stAlias = (AliasTripletObj)propManager.getProp("alias","SSL-VPN" );
				// The alias is created only if missing, so edits to an existing SSL-VPN alias are
				// kept.
				if ( stAlias==null )
				{
					stAlias = new AliasTripletObj( "alias","SSL-VPN","Built-in alias", true );
					stAlias.setProperty( 2 );
					stAlias.addMember( new AliasTripletMember( "Any", "Any", "SSL-VPN" ) );
					propManager.putProp( stAlias );
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private void addAllowResource() {
		try {
			String ip   = txtResource.getIP();
			String mask = txtResource.getMask();
			if( (ip == null) || (mask == null) ) return;
			
			// Store the network address rather than the specific host address
			int network =  IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(mask)); 
			String networkStr = IpHelper.toSlashIP(IpHelper.toString(network), mask);
			
			WFSAddr dest = WFSAddrFactory.createWFSAddrIpStr( networkStr );
			DefaultListModel dataModel = (DefaultListModel)lstResources.getModel();
			// An address the list model already contains is not added a second time.
			if( !dataModel.contains(dest) ) dataModel.addElement( dest );

			txtResource.setText("");
			txtResource.requestFocusInWindow();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private void removeSelectedAllowedResources() {
		try {
			Object []selected = lstResources.getSelectedValuesList().toArray();
			if( (selected == null) || (selected.length == 0) ) return;
			CommonUtils.removeSelectedFromList( lstResources );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private boolean validateRoutedPoolAddr()
	{
		if ( txtAddressPool.getIP()==null || txtAddressPool.getMask()==null )
		{
			UtilDialog.error( this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		if ( txtAddressPool.getIP().equals("0.0.0.0") && txtAddressPool.getMask().equals("0.0.0.0") )
		{
			UtilDialog.error( this.getTopLevelAncestor(), address00000CannotBeUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		String mask = txtAddressPool.getMask();
		// /30, /31 and /32 are refused. A /30 holds four addresses, only two of them usable.
		if ( mask.equals( "255.255.255.252" ) ||
				mask.equals( "255.255.255.254" ) ||
				mask.equals( "255.255.255.255" ) )
		{
			UtilDialog.error( this.getTopLevelAncestor(), addressPoolMustBeLargeerThan30NetworkMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			this.txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		if ( !IpHelper.isNetwork( IpHelper.toSlashIP( txtAddressPool.getIP(),txtAddressPool.getMask() ) ) )
		{	
			try {
				String strNetwork = IpHelper.trimSpaces(txtAddressPool.getPlainText());
				int network = IpHelper.getNetwork( strNetwork );	
				int netmask = IpHelper.getNetmask( strNetwork );
				String correctIp = IpHelper.toSlashIP( IpHelper.toString(network), IpHelper.toString(netmask) );
				String msg = MessageFormat.format( addressPoolIsNotANetworkAddressMsg, new Object[] { strNetwork,correctIp } );
				UtilDialog.info( this.getTopLevelAncestor(),  msg, ConfigConst.GENERIC_DIALOG_TITLE );
				txtAddressPool.setText(correctIp);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		
		String strAddr = txtAddressPool.getIP();
		
		try {
			if ( strAddr.equals("0.0.0.0") )
			{
				UtilDialog.error( this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			
			// Octet 0 and loopback 127 are refused. Above 223 lies the multicast and reserved
			// space.
			int nFirstOG = Integer.parseInt( Pattern.compile("[.]+").split(strAddr)[0] );
			if ( nFirstOG==0 || nFirstOG==127 )
			{
				UtilDialog.error( this.getTopLevelAncestor(), firstOctetOfTheIPCannotBe0or127Msg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			
			if ( nFirstOG>223 )
			{
				UtilDialog.error( this.getTopLevelAncestor(), firstOctetOfTheIPCannotBeOver223Msg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		/* Check conflict with interfaces */
		try {
			int nPoolNetwork = IpHelper.toInt( txtAddressPool.getIP() );
			int nPoolNetMask = IpHelper.toInt( txtAddressPool.getMask() );
			
			SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp( "system-parameters", "" );
			// In drop-in mode the pool is checked only against the system IP and mask, not against
			// each interface.
			Boolean bDropInMode = sysObj.getDropInMode();
			if ( bDropInMode!=null && bDropInMode.booleanValue() )
			{
				int nTransModeIP = IpHelper.toInt( sysObj.getTransModeSystIP() );
				int nTransModeMask = IpHelper.toInt( sysObj.getTransModeSystMask() );
				
				// An overlap alone is not enough. The mask comparison must also give <= 0 for the
				// pool to be refused.
				if ( IpHelper.netOverlaps(nPoolNetwork, nPoolNetMask, nTransModeIP, nTransModeMask) && IpHelper.compare(nPoolNetMask, nTransModeMask)<=0 )
				{
					UtilDialog.error( this.getTopLevelAncestor(), toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
			else
			{
				// The interface list is fetched once and cached for later validations.
				if ( intfs==null )
					intfs = ConfigUtils.getLicensedNonHAInterfaces( propManager );
				
				for( InterfaceObj intf : intfs )
				{
					// Interfaces with neither a physical nor an LA object are skipped, and only
					// trusted, optional or custom interfaces take part in the check.
					if ( intf.getPhysicalIfObj()==null && intf.getLAIfObj()==null )
						continue;
					
					IPhysicalWirelessInterface wInf = intf.getPhysicalWirelessInterfaceObj();
					if ( wInf!=null )
					{
						String ifProp = wInf.getIfProp();
						if ( !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && 
								!ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && 
								!ifProp.equals(ConfigConst.IF_PROP_CUSTOM) )
							continue;
					}
					else if ( intf.getLAIfObj()!=null )
					{
						String ifProp = intf.getLAIfObj().getIfProp();
						if ( !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) &&
								!ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && 
								!ifProp.equals(ConfigConst.IF_PROP_CUSTOM) )
							continue;
					}
					
					
					String strNetwork = "0.0.0.0";
					String strNetMask = "0.0.0.0";
					if ( wInf!=null )
					{
						strNetwork = wInf.getIP();
						strNetMask = wInf.getNetmask();
					}
					else if ( intf.getLAIfObj()!=null )
					{
						strNetwork = intf.getLAIfObj().getIP();
						strNetMask = intf.getLAIfObj().getNetmask();
					}
					
					int nIntfIpAddress = IpHelper.toInt( strNetwork );
					int nIntfNetMask = IpHelper.toInt( strNetMask );
					
					if ( IpHelper.netOverlaps(nPoolNetwork, nPoolNetMask, nIntfIpAddress, nIntfNetMask) && IpHelper.compare(nPoolNetMask, nIntfNetMask)<=0 )
					{
						Object[] objs = new Object[] { intf.getName() };
						String strIntfNames = toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
						// The message listing custom interfaces as well is used only when
						// supportAP11v9 is set.
						if ( supportAP11v9 )
						{
							strIntfNames = toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
						}

						String msg = MessageFormat.format( strIntfNames, objs );
						
						UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
						return false;
					}
				}
			}	
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		
		WFSAddrNetIpStr newAddrObj = null;
		try {
			String strNetwork = IpHelper.trimSpaces(txtAddressPool.getPlainText());	
			newAddrObj = new WFSAddrNetIpStr( strNetwork );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		// The pool must not overlap any IPSec group pool, the PPTP pool or the L2TP pool.
		for ( GroupMuvpnInfoObj grpInfo : cacheMuvpnGrps )
		{
			for ( WFSAddr addrObj : grpInfo.getAddressPool() )
			{
				if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
				{
					Object[] objs = new Object[] { newAddrObj.toString(),addrObj.toString(),grpInfo.getName() };
					String msg = MessageFormat.format( overlapsWithIPSecGroupMsg, objs );
					UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}
		
		for ( WFSAddr addrObj : pptpAddressPool )
		{
			if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
			{
				Object[] objs = new Object[] { newAddrObj.toString(),addrObj.toString(), "PPTP-Users" };
				String msg = MessageFormat.format( overlapsWithPPTPGroupMsg, objs );
				UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
				return false;
			}
		}
		
		if ( l2tpAddressPool!=null )
		{
			for ( WFSAddr addrObj : l2tpAddressPool )
			{
				if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
				{
					Object[] objs = new Object[] { newAddrObj.toString(),addrObj };
					String msg = MessageFormat.format( overlapsWithMobileVPNWithL2TPMsg, objs );
					// This overlap is shown as a warning, but it still fails validation.
					UtilDialog.warn( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}	
			
		/* Check conflict with FireCluster addresses */
		SystemParamsObj systemObj = (SystemParamsObj)propManager.getProp( "system-parameters", "" );
		if ( systemObj!=null )
		{
			FireClusterObj fireClusterObj = systemObj.getFireClusterObj();
			// FireCluster addresses are checked only when clustering is enabled.
			if ( fireClusterObj!=null && fireClusterObj.getEnabled() )
			{
				ArrayList tmpList = new ArrayList();
				tmpList.add(newAddrObj);
				if ( fireClusterObj.conflictWithAddrPool(tmpList) )
				{
					UtilDialog.error( this.getTopLevelAncestor(), poolOverlapFireClusterIPAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}	
		
		return true;
	}
}
