package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Random;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This is the main frame. It reacts to config changes and UI events and passes UI events on to
 * listeners. The static validators return 0 to allow a save and -1 to stop it.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, 
UIEventListener, UIEventNotifier, HelpManager.HelpHelper {
	private static Logger logger = Logger.getLogger(VpmFrame.class);//NOPMD 
	
	//messages used
	private static String configureNetInterfacesTitle;
	private static String configureHotspotInterfaceTitle;
	private static String cantChangeViewMsg;
	private static String awitchAutoOrderMsg;
	private static String fireWarePMTitle;
	private static String switchManualOrderModeMsg;
	private static String systemNeedsToBesetMsg;
	private static String dnsConfiguredHostNameServerMsg;
	private static String noFeatureKeysMsg;
	private static String updateFeatureKeyMsg;
	private static String listeningPortVPNMsg;
	private static String primaryBackupIPMsg;
	private static String conflictingPoliciesAppearMsg;
	private static String invalidGatewayforBOVPNTunnelMsg;
	private static String invalidNumberOfSecPpppoeIntfsMsg;
	private static String configureDNSWhenFQDNPresentMsg;
	
	//dialogs used
	private static final String PROMPT_DIALOG_TITLE;
	
	//objects used
	private VPMPropertyManager propMgr = null;
	private VpmProperties vpmConf = null;	
	
	private static String vpnPortalPortIsAReservedPortMsg;
			
	/**
	 * The large view needs auto order. When auto order is off, listeners are told "details" so a
	 * toggle that was already flipped goes back.
	 */
	private void doChangeView( boolean bSet ){
		if (!bSet){
			vpmConf.setProperty("arena.view","details");
			this.notifyUIEvent(this,"arena.view","details");		
			return;
		}
		
		if (!ConfigUtils.isAutoOrderEnabled(this.propMgr)){
			UtilDialog.error(this,this.cantChangeViewMsg,this.PROMPT_DIALOG_TITLE);
			this.notifyUIEvent(this,"arena.view","details");	
			return;
		}
		
		vpmConf.setProperty("arena.view","large");		
		this.notifyUIEvent(this,"arena.view","large");		
	}

	/**
	 * Each branch asks for confirmation. A "no" notifies the opposite order, so the UI control
	 * reverts to the mode still stored in system-parameters.
	 */
	private void doAutoOrder(boolean bSet)
	{
		this.propMgr.setAutoOrderOn(bSet);
		if ( bSet ) {	
			if ( JOptionPane.showConfirmDialog(
				this,
				this.awitchAutoOrderMsg,
				this.fireWarePMTitle,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){				
				SystemParamsObj ph = (SystemParamsObj)this.propMgr.getProp("system-parameters","");
				ph.setAutoOrderEnabled(true);
				this.propMgr.putProp(ph);			
				this.notifyUIEvent(this,"table.order","auto");					
			}else{
				this.notifyUIEvent(this,"table.order","manual");		
			}
		} else {
			String manual_mode_msg = this.switchManualOrderModeMsg; //default msg
			// When the property whose name decodeString yields is present, the default prompt is
			// replaced by one of the candidate messages below, picked at random.
			if(this.getProperties().getProperty(decodeString("sfgsjehjobups")) != null)
			{
				String candMsg[] = {"Tbscboft.Pymfz" , "Cfjkp!Cbht" , "NBJM!SPPN!DMPTJOH!BU!4QN!UPEBZ\"\"" ,
						"SFGSJHFSBUPS!.!GSFF[FS!.!LJUDIFO!DMFBO!PVUJ!IBWF!DMFBOFE"+
						"!PVU!POF!BOE!PO!NZ!XBZ!UP!UIF!PUIFST/!!MPPLT!MJLF!UIFSF!JT!B!MPUPG!TUVGG!OPU!MBCFMFE!BOE!EBUF/!!IVSSZ!JG!ZPV!XBOU!UP!TBWF!ZPVS!JUFNT///"}; 
				Random rand = new Random( System.currentTimeMillis());
				// nextInt() can be negative, and % on a negative value gives a negative index, so
				// the sign bit is cleared first. For example, -7 & 0x7FFFFFFF = 2147483641, and
				// 2147483641 % 4 = 1.
				int i = rand.nextInt() & 0x7FFFFFFF;
				i %= candMsg.length;
				manual_mode_msg = decodeString(candMsg[i]);
			}
			if(JOptionPane.showConfirmDialog(
					this,
					manual_mode_msg
					,this.fireWarePMTitle
					,JOptionPane.YES_NO_OPTION
			)==JOptionPane.YES_OPTION)
			{	
				SystemParamsObj ph = (SystemParamsObj)this.propMgr.getProp("system-parameters","");
				ph.setAutoOrderEnabled(false);
				this.propMgr.putProp(ph);						
				
				// Manual order forces the details view, since doChangeView allows the large view
				// only with auto order.
				this.vpmConf.setProperty("arena.view","details");
				this.notifyUIEvent(this,"arena.view","details");				
				this.notifyUIEvent(this,"table.order","manual");
			} else {
				this.notifyUIEvent(this,"table.order","auto");
			}
		}		
	}
	
	//-----------------------------------------------------------------------
   // encode function: shifts every character up by one
  public String encodeString(String sMsg)
   {
     // This is the inverse of decodeString. Each char is raised by one, e.g. "abc" -> "bcd". Char
     // arithmetic wraps, so 0xFFFF becomes 0 here and decodes back to 0xFFFF. An empty input
     // returns "".
     String sEncMsg = "";
     for(int i = 0; i < sMsg.length(); i++)
        sEncMsg += (char)(sMsg.charAt(i) + 1);
     return sEncMsg;
   }
  // decode function: shifts every character down by one
  public String decodeString(String sMsg)
   {
     // Each char is lowered by one, so decodeString(encodeString(s)) equals s for any s.
     String sEncMsg = "";
     for(int i = 0; i < sMsg.length(); i++)
        sEncMsg += (char)(sMsg.charAt(i) - 1);
     return sEncMsg;
   }

  	
	// PRE-SAVE VALIDATION
	
	public static int validateForSaveTemplateToServer(Component parent, IPropertyManager propMgr) {		
		
		try {
			ConfigUtils.validateAllSettingsBeforeSave(propMgr);
			
			String error = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);			
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}
			
			return 0;
		} catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		
		return -1;
	}
	
	public static int validateForSaveConfigToAppliance(Component parent, IPropertyManager propMgr) {
		return validateForSaveConfigToAppliance(parent, propMgr, null, null, true);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure. Where an editor exists, it opens
	 * modally and the check runs again once it closes. The feature compatibility check takes the
	 * two-name form only when both names are given.
	 */
	public static int validateForSaveConfigToAppliance(Component parent, IPropertyManager propMgr, 
								String oppositeFeatureA, String oppositeFeatureB, boolean checkLicense) {
		
		try {
			//next, make sure they have a model selected
			String errorMessage = ConfigUtils.isValidModel( propMgr );

			if ( ConfigUtils.isValidModel( propMgr ) != null )	{
				UtilDialog.error( parent, errorMessage, ConfigConst.GENERIC_DIALOG_TITLE );
				return -1;
			}

			//next, make sure they have the physical interfaces configured
			if ( !ConfigUtils.ArePhyscialInterfacesConfigured(propMgr) )	{
				
				UtilDialog.error(parent,
					configureNetInterfacesTitle, 
					ConfigConst.GENERIC_DIALOG_TITLE);
				//Network Interface dialog
				NetworkPropDialog dlgProp = null; 
				// The parent must be a Frame or a Dialog. Any other Component fails the cast, and
				// the outer catch then returns -1.
				if(parent instanceof java.awt.Frame)
					dlgProp = new NetworkPropDialog(
						(Frame)parent,propMgr, true);
				else
					dlgProp = new NetworkPropDialog(
						(Dialog)parent,propMgr, true);
				dlgProp.snapToCenter(parent);//must snap it first
				dlgProp.setVisible(true); //modal	
	
				//did not configure the interfaces, return
				if ( !ConfigUtils.ArePhyscialInterfacesConfigured(propMgr) ) 
					return -1;
			}

			if ( ! validateBlockedSitesList(parent, propMgr) ) {
				return -1;
			}

			// Check the hotspot settings
			if ( !ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(parent, propMgr) ) {
				UtilDialog.error(parent, configureHotspotInterfaceTitle, 
										ConfigConst.GENERIC_DIALOG_TITLE);
				
				HotspotDialog dlgHotSpot = null; 
				if(parent instanceof java.awt.Frame)
					dlgHotSpot = new HotspotDialog( (Frame)parent, propMgr, true );
				else
					dlgHotSpot = new HotspotDialog( (Dialog)parent, propMgr, true);
				dlgHotSpot.snapToCenter(parent);//must snap it first
				dlgHotSpot.setVisible(true); //modal	
				
				 if ( !ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(parent, propMgr) ) {
					return -1;
				}
			}

			// Check if any BOVPN phase1 has an invalid gateway
			String gatewayName;
			if((gatewayName=ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr))!=null)
			{
				String msg = MessageFormat.format(invalidGatewayforBOVPNTunnelMsg,gatewayName);
				UtilDialog.error(parent, msg,
										ConfigConst.GENERIC_DIALOG_TITLE);
				TunnelsDialog dlgTunnels = null;
				if(parent instanceof java.awt.Frame)
					dlgTunnels = new TunnelsDialog( (Frame)parent, propMgr, true );
				else
					dlgTunnels = new TunnelsDialog((Dialog)parent, propMgr, true);
				dlgTunnels.snapToCenter(parent);//must snap it first
				dlgTunnels.setVisible(true); //modal	
				
				if ((gatewayName=ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr))!=null)
				{
					return -1;		
				}
			}
			//Check to see if the number of Secondary PPPoE devices exceeds
			// MAX_LIMIT_OF_SEC_PPPOE_INTERFACES
			int count = ConfigUtils.getSecPppoeInterfaces(propMgr).size();
			// The message names how many must be removed, e.g. a limit of 4 and 6 interfaces
			// reports 2.
			if(count > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) {
				// Tell them they have to delete extra ones
				UtilDialog.error(parent,
						MessageFormat.format(
								invalidNumberOfSecPpppoeIntfsMsg, 
								Integer.valueOf(count - PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES)),
						ConfigConst.GENERIC_DIALOG_TITLE);
				//Network Interface dialog
				NetworkPropDialog dlgProp = null; 
				if(parent instanceof java.awt.Frame)
					dlgProp = new NetworkPropDialog(
							(Frame)parent,propMgr, true);
				else
					dlgProp = new NetworkPropDialog(
							(Dialog)parent,propMgr, true);
				dlgProp.snapToCenter(parent);//must snap it first
				// The tab is selected before setVisible because the modal call blocks until the
				// dialog closes.
				dlgProp.turnToPPPoETab();
				dlgProp.setVisible(true); //modal	
			    if (ConfigUtils.getSecPppoeInterfaces(propMgr).size() > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) 
					return -1;
			}
			
			//next, make sure there is a name for the system
			SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
			String sysName = sys.getSystemName();
			if (sysName == null || sysName.trim().equals("")) {
				UtilDialog.error(parent, systemNeedsToBesetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				
				return -1;	
			}
			
			// next, make sure they have at least one feature key
			if (checkLicense) {

				// If the user declines to add keys, validation goes on without any; the compliance
				// check below then decides.
				if(propMgr.getLicenseManager().getLicenseList().size() < 1) {					
					if (UtilDialog.confirm_yes_no( parent, noFeatureKeysMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.OK_OPTION) {
						LicenseDialog dlgLicense = null; 
						if(parent instanceof java.awt.Frame)
							dlgLicense = new LicenseDialog((Frame)parent,propMgr, true);
						else
							dlgLicense = new LicenseDialog((Dialog)parent,propMgr, true);
						dlgLicense.snapToCenter(parent);
						dlgLicense.setVisible(true); // model 

						if(propMgr.getLicenseManager().getLicenseList().size() < 1) {
							return -1;
						}
					}
				}
				
				// This dialog is non-modal and is shown only when the config is not compliant. The
				// save stops even after it is displayed.
				LicenseComplianceDialog dlgLicenseCompliance = null;
				if(parent instanceof java.awt.Frame) 
					dlgLicenseCompliance = new LicenseComplianceDialog((Frame)parent, propMgr, false);
				else
					dlgLicenseCompliance = new LicenseComplianceDialog((Dialog)parent, propMgr, false);
								
				showNotifications(parent, dlgLicenseCompliance); //show error or warning
						
				if (!dlgLicenseCompliance.isLicenseCompliant()) {
					UtilDialog.error(parent,updateFeatureKeyMsg,ConfigConst.GENERIC_DIALOG_TITLE);
					dlgLicenseCompliance.snapToCenter(parent);
					dlgLicenseCompliance.setVisible(true);
					return -1;
				}
			}
			
			//next, make sure some incompatibility between different features are resolved.
			if (oppositeFeatureA != null && oppositeFeatureB != null) {
				if (!validateFeatureCompatibility(parent, propMgr, oppositeFeatureA, oppositeFeatureB))  
					return -1;
			} else {
				if (!validateFeatureCompatibility(parent, propMgr)) 
					return -1;				
			}
		

			// validate the FireCluster settings
			FireClusterObj fc = sys.getFireClusterObj();
			errorMessage = FireClusterObj.validateObj(fc,propMgr);
			if (errorMessage!=null){
					UtilDialog.error(parent,
						errorMessage,
						ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
			}
			
			// The result of this call is not checked here; anything it throws ends in the catch
			// below and yields -1.
			ConfigUtils.validateAllSettingsBeforeSave(propMgr);
		
			String error = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);			
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ConfigUtils.checkQuotaRulesWithNoUsers(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}
			
			ConfigHeaderObj config = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");
			
			// This applies only when compareVersion ranks 11.12.2 above the version the
			// configuration targets, and FQDNs are in use.
			if (CatalogReader.compareVersion("11.12.2", config.getForVersion()) > 0
				&& (WFSFQDNObj.getInUseFQDNCount(propMgr) > 0 )) {
				if (!ConfigUtils.checkDNS(propMgr)) {
				    UtilDialog.error(parent, configureDNSWhenFQDNPresentMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
					 return -1;										
				}
			}
			if (CatalogReader.compareVersion("11.11.2", config.getForVersion())  > 0) {
				NTPParamObj ntpObj = ((VPMPropertyManager)propMgr).getConfigDB().getSystemParams().getNTPParam();
				if( ntpObj.getEnabled()  ) {
					boolean isDNSConfigured =ConfigUtils.checkDNS(propMgr);
					String[] servers = ntpObj.getServers();
					// Servers that pass isValidHost are skipped. At the first one that fails, a
					// missing DNS setup aborts the save, and a present one ends the loop because
					// DNS covers every such server.
					for( int i=0;i<servers.length;i++){
						if (!IpHelper.isValidHost(servers[i])){
							if (!isDNSConfigured){
								UtilDialog.error(parent, dnsConfiguredHostNameServerMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
									 return -1;	
											
							}else{
								break;
							}
						}
					}
				}
			}
			
			String error_auth_servers=ConfigUtils.validateAuthenticationServers(propMgr);
			if (error_auth_servers!=null){
				UtilDialog.error(parent,error_auth_servers,ConfigConst.GENERIC_DIALOG_TITLE);
				
				AuthenticationServersDialog dlg = null; 
				if(parent instanceof Frame)
					dlg = new AuthenticationServersDialog((Frame)parent, propMgr,true);
				else
					dlg = new AuthenticationServersDialog((Dialog)parent,propMgr, true);
				dlg.snapToCenter(parent);//must snap it first
				dlg.setVisible(true); //modal	
				
				if ((error_auth_servers=ConfigUtils.validateAuthenticationServers(propMgr))!=null)
				{
					return -1;		
				}
			}
			//Check all the groups in muvpn with an empty address pool 
			String msg = checkEmptyAddrPoolOfMuvpnGroups(propMgr);
			if(msg != null){
				UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				MuvpnConfigMainDialog dlgMuvpn = null; 
				if(parent instanceof Frame)
					dlgMuvpn = new MuvpnConfigMainDialog((Frame)parent, propMgr,true);
				else
					dlgMuvpn = new MuvpnConfigMainDialog((Dialog)parent,propMgr, true);
				dlgMuvpn.snapToCenter(parent);//must snap it first
				dlgMuvpn.setVisible(true); //modal	
				
				if (checkEmptyAddrPoolOfMuvpnGroups(propMgr)!=null){
					return -1;
				}
			}
			//check the SSL VPN listening ports and addresses
			SslVpnObj sslVpn = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
			if (sslVpn != null && sslVpn.isEnabled()) {
				
				//first check listening port
				String protocol = "TCP";
				// The listening port uses the configured protocol, but the config port is always
				// checked as TCP.
				if (sslVpn.getProtocol().equals(SslVpnObj.Protocol.UDP)) {
					protocol = "UDP";
				}
				int port = sslVpn.getPort();
				
				if (ConfigUtils.isSslVpnReservedPort(propMgr, protocol, port)) {
					Object[] args = { protocol, new Integer(port) };
					UtilDialog.error(parent, MessageFormat.format(
							listeningPortVPNMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
				int confPort = sslVpn.getConfigPort();
				if (ConfigUtils.isSslVpnReservedPort(propMgr, "TCP", confPort)) {
					Object[] args = { "TCP", new Integer(confPort) };
					UtilDialog.error(parent, MessageFormat.format(
							listeningPortVPNMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}					
				
				//then check IP addresses
				String sslVpnDomain1 = "", sslVpnDomain2 = "";
				String[] domains = sslVpn.getGatewayIpDomainAddrs();
				int idx = 0;
				// Only the first two gateway entries count. With fewer entries, the missing ones
				// stay "".
				for (String domain : domains) {
					if (idx == 0)
						sslVpnDomain1 = domain;
					else if (idx == 1)
						sslVpnDomain2 = domain;
					++idx;
				}
				if (sslVpnDomain1 == null) sslVpnDomain1 = "";
				sslVpnDomain1 = sslVpnDomain1.trim();
				// A primary that fails isValidHost is sent as "". The backup is only trimmed and
				// not host-checked.
				if (!IpHelper.isValidHost(sslVpnDomain1)) 
					sslVpnDomain1 = "";
				
				if (sslVpnDomain2 == null) sslVpnDomain2 = "";
				
				error=ConfigUtils.validateSslVpnIpAddrs( propMgr, protocol,
						port, sslVpnDomain1,sslVpnDomain2.trim());
				if (error!=null){
					Object[] args = { error };
					UtilDialog.error(parent, MessageFormat.format(
							primaryBackupIPMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
				else {
					error=ConfigUtils.validateSslVpnListeningPort( propMgr, protocol,port);
					if (error!=null){
						Object[] args = { error };
						// A conflict with policies is only a warning; answering yes lets the save
						// continue.
						if(UtilDialog.confirm_yes_no(parent, 
							MessageFormat.format(
							conflictingPoliciesAppearMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.OK_OPTION) {
							return -1;
						}
					}
				}
			}
			
			VpnPortalObj portal = (VpnPortalObj)
			propMgr.getProp("vpn-portal","");
			
			// The portal port matters only while mobile SSL VPN or clientless VPN is on, and it is
			// always checked as TCP.
			if(portal != null ){
				if(ConfigUtils.isMobileSslVpnEnabled(propMgr)||
					ConfigUtils.isClientlessVPNEnabled(propMgr)){
					int port = portal.getPort();
					if (ConfigUtils.isSslVpnReservedPort(propMgr, "TCP",port)) {
						Object[] args = { "TCP:"+port };
						UtilDialog.error(parent, MessageFormat.format(
								vpnPortalPortIsAReservedPortMsg,
								args), ConfigConst.GENERIC_DIALOG_TITLE);
						return -1;
					}
				}
			}
			
			// finally update the member lists; a true result stops the save
			boolean do_save = ConfigUtils.updateMemberlist(propMgr, sys);
			if (do_save)
				return -1;
			else
				return 0;
		} catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		
		return -1;
	}
}
