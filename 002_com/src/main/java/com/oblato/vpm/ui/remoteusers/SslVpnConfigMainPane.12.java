package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane whose label, title and message texts are held in static fields and filled from the
 * resource bundle res by initLocalization. Because the fields are static, every instance of the
 * pane shows the same text.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
   /**
    * Receives the error logged when loading localized text fails.
    */
   static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
   /**
    * Static bundle that initLocalization reads every value from. It is not assigned in this file,
    * so it must be set before the lookups run.
    */
   static ResourceBundle res;

   private static String addBtn;
   private static String removeBtn;
   private static String secondsLbl;
   private static String minutesLbl;
   private static String encryptionLbl;
   private static String authenticationLbl;
   private static String primaryLbl;
   private static String backupLbl;
   private static String advancedTabLbl;
   private static String generalTabLbl;
   private static String authenticationTabLbl;
   private static String authenticationServerBorderTitle;
   private static String authenticationServerSettingsBorderTitle;
   private static String a3DESFeatureKeyIsRequiredMsg;
   private static String authServerisNotConfiguredMsg;
   /**
    * Filled only when the bundle supplies an integer for the root pane width key. Otherwise it
    * keeps its current value, 0 if never assigned.
    */
   private static int rootPaneWidth;
   /**
    * Filled like rootPaneWidth, from the height key.
    */
   private static int rootPaneHeight;
   private static String whenYouActivateMobileVPNWithSSLHTMLDescrLbl;
   private static String typeOrSelectAFireboxDescrLbl;
   private static String virtualIpAddrPoolBorderTitle;
   private static String enterASubnetToBeUsedAsAVADescrLbl;
   private static String bridgeAddrPoolDescrLbl;
   private static String activateMobileVPNWithSSLChkBox;
   private static String authServersDescrLbl;
   /**
    * Holds only the first character of the configured mnemonic string.
    */
   private static char configureBtnMne;
   private static String configureBtn;
   private static String makeDefaultBtn;
   private static String defaultTxt;
   private static String nameColHeader;
   private static String typeColHeader;
   private static String selectColHeader;
   private static String authServerColHeader;
   private static String forceUsersToAuthenticateChkBox;
   private static String autoReconnectChkBoxLbl;
   private static String allowSSLClientRememberConnectionChkBox;
   private static String forceAllClientTrafficThroughTunnelChkBox;
   private static String allowAccessToNetworksConnectedRadioBtn;
   private static String specifyAllowedResourcesRadioBtn;
   private static String protocolLbl;
   private static String portLbl;
   private static String keepAliveLbl;
   private static String renegDataChannelLbl;
   private static String intervalLbl;
   private static String timeoutLbl;
   private static String domainNameLbl;
   private static String dnsServersLbl;
   private static String winsServersLbl;
   private static String restoreDefaultsBtn;
   private static String fireboxIPAddressesBorderTitle;
   private static String ipAddressPoolBorderTitle;
   private static String dnsAndWINSServersBorderTitle;
   private static String routedModeLbl;
   private static String bridgeModeLbl;
   private static String brigdeToIntfLbl;
   private static String startAddressLbl;
   private static String endAddressLbl;
   private static String usersAndGroupsLbl;
   private static String usrgrpAddBtn;
   private static String usrgrpRemoveBtn;
   private static String usrgrpTypeLbl;
   private static String groupTxt;
   private static String userTxt;
   private static String authServerLbl;
   private static String nameLbl;
   private static String disablingMobileVPNWithSSLWillDisassociateMsg;
   private static String couldntActivateMobileVPNWithSSLMsg;
   private static String pleaseEnterAValidFireboxIPAddressMsg;
   private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
   private static String primaryAndBackupFireboxIPAddressesMsg;
   private static String pleaseEnterAnAllowedResourceMsg;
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
   private static String portNumMsg;
   private static String listeningPortConfiguredForSSLVPNIsAReservedPortMsg;
   private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
   private static String pleaseMakeSureConflictingPoliciesMsg;
   private static String keepAliveIntervalStatusMsg;
   private static String keepAliveTimeoutStatusMsg;
   private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
   private static String pleaseEnterAValidDomainNameMsg;
   private static String invalidDNSServerIP;
   private static String invalidWINSServerIP;
   private static String yourFireboxAllowsUsersMsg;
   private static String yourFireboxAllowsUserMsg;
   private static String noBridgeInterfaceMsg;
   private static String selBridgeToInterfaceMsg;
   private static String sameSubnetOfInterfaceMsg;
   private static String networkingDescrLbl;

   /**
    * Copies localized text and sizes from the static bundle res into the static fields. Each
    * lookup is null-checked, so a key the bundle lacks leaves its field unchanged rather than
    * setting it to null. Running it again only overwrites fields whose keys resolve. All lookups
    * read res, so it must hold the intended bundle before this runs.
    */
   private static void initLocalization() {
      try {
         // A missing width or height key leaves the field at its previous value. For a static int
         // never assigned elsewhere, that value is 0.
         Integer i = LocalizeUtils.getResInt( res, "SslVpnConfigMainPane.ui.rootPane.width" );
         if(i != null) rootPaneWidth = i.intValue();
         i = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.height" );
         if(i != null) rootPaneHeight = i.intValue();

         // Keys prefixed only with "ui." or "msg." are shared names, not scoped to this class.
         // Changing such an entry in the bundle changes this pane's text as well as that of any
         // other reader of the same key.
         String s = LocalizeUtils.getResStr( res, "ui.addBtn" ); if(s != null) addBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.removeBtn" ); if(s != null) removeBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.secondsLbl" ); if(s != null) secondsLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.minutesLbl" ); if(s != null) minutesLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.encryptionLbl" ); if(s != null) encryptionLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationLbl" ); if(s != null) authenticationLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.primaryLbl" ); if(s != null) primaryLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.backupLbl" ); if(s != null) backupLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.advancedTabLbl" ); if(s != null) advancedTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.generalTabLbl" ); if(s != null) generalTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationTabLbl" ); if(s != null) authenticationTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationServerBorderTitle" ); if(s != null) authenticationServerBorderTitle = s;
         // Two similar keys feed two different fields. The shared "ui." key fills
         // authenticationServerBorderTitle, and this class-prefixed key fills
         // authenticationServerSettingsBorderTitle. If the pair is swapped, the two borders show
         // each other's titles.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authenticationServerBorderTitle" ); if(s != null) authenticationServerSettingsBorderTitle = s;
         // From here to line 253, every message and label is optional in the bundle in the same
         // way. A missing key just keeps the field's current value.
         s = LocalizeUtils.getResStr( res, "msg.a3DESFeatureKeyIsRequiredMsg" ); if(s != null) a3DESFeatureKeyIsRequiredMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.authServerisNotConfiguredMsg" ); if(s != null) authServerisNotConfiguredMsg = s;
         // The key ends in "2" while the field name does not. Text is chosen by the key string, so
         // renaming the field does not change which entry is read. Editing only the bundle's
         // unsuffixed key leaves this label unchanged.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.whenYouActivateMobileVPNWithSSLHTMLDescrLbl2" ); if(s != null) whenYouActivateMobileVPNWithSSLHTMLDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.typeOrSelectAFireboxDescrLbl" ); if(s != null) typeOrSelectAFireboxDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.virtualIpAddrPoolBorderTitle" ); if(s != null) virtualIpAddrPoolBorderTitle= s;
         // The key carries a ".1" suffix that the field lacks. Lines 154, 218, 233 and 234 follow
         // the same pattern, so each of them reads only the suffixed entry.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.enterASubnetToBeUsedAsAVADescrLbl.1" ); if(s != null) enterASubnetToBeUsedAsAVADescrLbl = s;
         // This "Lbl" field is read from a "msg." key. Line 245 does the reverse, filling a "Msg"
         // field from a "ui." key. Move the field and its key together, because the key prefix
         // does not follow the field's suffix.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.bridgeAddrPoolDescrLbl" ); if(s != null) bridgeAddrPoolDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.activateMobileVPNWithSSLChkBox" ); if(s != null) activateMobileVPNWithSSLChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authServersDescrLbl" ); if(s != null) authServersDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.configureBtn" ); if(s != null) configureBtn = s;
         // Only the first character of the value becomes the mnemonic, and the rest is ignored. An
         // empty value makes charAt(0) throw StringIndexOutOfBoundsException. The catch below then
         // stops the method, so no label or message after this line is loaded.
         s = LocalizeUtils.getResStr( res, "ui.configureBtn.mne" ); if(s != null) configureBtnMne = s.charAt(0);
         s = LocalizeUtils.getResStr( res, "ui.makeDefaultBtn" ); if(s != null) makeDefaultBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.defaultTxt" ); if(s != null) defaultTxt = s;
         s = LocalizeUtils.getResStr( res, "ui.nameColHeader" ); if(s != null) nameColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.typeColHeader" ); if(s != null) typeColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.selectColHeader" ); if(s != null) selectColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.authServerColHeader" ); if(s != null) authServerColHeader = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.forceUsersToAuthenticateChkBox" ); if(s != null) forceUsersToAuthenticateChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.autoReconnectChkBoxLbl" ); if(s != null) autoReconnectChkBoxLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowSSLClientRememberConnectionChkBox" ); if(s != null) allowSSLClientRememberConnectionChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.forceAllClientTrafficThroughTunnelChkBox" ); if(s != null) forceAllClientTrafficThroughTunnelChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowAccessToNetworksConnectedRadioBtn.1" ); if(s != null) allowAccessToNetworksConnectedRadioBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.specifyAllowedResourcesRadioBtn" ); if(s != null) specifyAllowedResourcesRadioBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.protocolLbl" ); if(s != null) protocolLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.portLbl" ); if(s != null) portLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dataProtoPortLbl" ); if(s != null) dataProtoPortLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.configProtoPortLbl" ); if(s != null) configProtoPortLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveLbl" ); if(s != null) keepAliveLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.renegDataChannelLbl" ); if(s != null) renegDataChannelLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.intervalLbl" ); if(s != null) intervalLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.timeoutLbl" ); if(s != null) timeoutLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.domainNameLbl" ); if(s != null) domainNameLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsServersLbl" ); if(s != null) dnsServersLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.winsServersLbl" ); if(s != null) winsServersLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.restoreDefaultsBtn" ); if(s != null) restoreDefaultsBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.fireboxIPAddressesBorderTitle" ); if(s != null) fireboxIPAddressesBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.ipAddressPoolBorderTitle" ); if(s != null) ipAddressPoolBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsAndWINSServersBorderTitle" ); if(s != null) dnsAndWINSServersBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.routedModeLbl" ); if(s != null) routedModeLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.bridgeModeLbl" ); if(s != null) bridgeModeLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.brigdeToIntfLbl" ); if(s != null) brigdeToIntfLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.startAddressLbl" ); if(s != null) startAddressLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.endAddressLbl" ); if(s != null) endAddressLbl = s;
         // After the general and networking texts come the Users and Groups tab texts, then the
         // messages. The grouping follows the existing markers, and order does not matter except
         // for where a failure would stop the method.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.networkingDescrLbl" ); if(s != null) networkingDescrLbl = s;

      //* Users & Groups tab
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usersAndGroupsLbl2" ); if(s != null) usersAndGroupsLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpAddBtn" ); if(s != null) usrgrpAddBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpRemoveBtn" ); if(s != null) usrgrpRemoveBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpTypeLbl" ); if(s != null) usrgrpTypeLbl = s;
         // The class-qualified name refers to the same static field as the bare name used
         // elsewhere. It does not change what is assigned.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.groupTxt" ); if(s != null) SslVpnConfigMainPane.groupTxt = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.userTxt" ); if(s != null) SslVpnConfigMainPane.userTxt = s;
         s = LocalizeUtils.getResStr( res, "ui.authServerLbl" ); if(s != null) authServerLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.nameLbl" ); if(s != null) nameLbl = s;
      //* Messages
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.disablingMobileVPNWithSSLWillDisassociateMsg" ); if(s != null) disablingMobileVPNWithSSLWillDisassociateMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.couldntActivateMobileVPNWithSSLMsg" ); if(s != null) couldntActivateMobileVPNWithSSLMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidFireboxIPAddressMsg" ); if(s != null) pleaseEnterAValidFireboxIPAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidBackupFireboxIPAddressMsg" ); if(s != null) pleaseEnterAValidBackupFireboxIPAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.primaryAndBackupFireboxIPAddressesMsg" ); if(s != null) primaryAndBackupFireboxIPAddressesMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAnAllowedResourceMsg" ); if(s != null) pleaseEnterAnAllowedResourceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidAddressPoolMsg" ); if(s != null) pleaseEnterAValidAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.address00000CannotBeUsedMsg" ); if(s != null) address00000CannotBeUsedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolMustBeLargeerThan30NetworkMsg" ); if(s != null) addressPoolMustBeLargeerThan30NetworkMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolIsNotANetworkAddressMsg" ); if(s != null) addressPoolIsNotANetworkAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolIPOf0000IsNotAllowedMsg" ); if(s != null) addressPoolIPOf0000IsNotAllowedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBe0or127Msg" ); if(s != null) firstOctetOfTheIPCannotBe0or127Msg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBeOver223Msg" ); if(s != null) firstOctetOfTheIPCannotBeOver223Msg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithIPSecGroupMsg" ); if(s != null) overlapsWithIPSecGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithPPTPGroupMsg" ); if(s != null) overlapsWithPPTPGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.portNumMsg" ); if(s != null) portNumMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.listeningPortConfiguredForSSLVPNIsAReservedPortMsg" ); if(s != null) listeningPortConfiguredForSSLVPNIsAReservedPortMsg = s;
         // The config-port pair sits right after the listening-port pair at lines 206 and 207.
         // Keep each key paired with its own field so the two port errors stay distinct.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.configPortNumMsg" ); if(s != null) configPortNumMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.configPortConfiguredForSSLVPNIsAReservedPortMsg" ); if(s != null) configPortConfiguredForSSLVPNIsAReservedPortMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg" ); if(s != null) primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseMakeSureConflictingPoliciesMsg" ); if(s != null) pleaseMakeSureConflictingPoliciesMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveIntervalStatusMsg" ); if(s != null) keepAliveIntervalStatusMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveTimeoutStatusMsg" ); if(s != null) keepAliveTimeoutStatusMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg" ); if(s != null) keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidDomainNameMsg" ); if(s != null) pleaseEnterAValidDomainNameMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.invalidDNSServerIP" ); if(s != null) invalidDNSServerIP = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.invalidWINSServerIP" ); if(s != null) invalidWINSServerIP = s;
         // Two near-identical keys follow. This one, with the ".1" suffix, fills the plural-named
         // field, and the next fills the singular-named field. Swapping them swaps the messages.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUsersMsg.1" ); if(s != null) yourFireboxAllowsUsersMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUserMsg" ); if(s != null) yourFireboxAllowsUserMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selBridgeToInterfaceMsg" ); if(s != null) selBridgeToInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.sameSubnetOfInterfaceMsg" ); if(s != null) sameSubnetOfInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.samePrimaryIpMsg" ); if(s != null) samePrimaryIpMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.removeUsrGroupConfirmationMsg" ); if(s != null) removeUsrGroupConfirmationMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.resetUsersGroupsWithFireboxDBMsg" ); if(s != null) resetUsersGroupsWithFireboxDBMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.enterAtLeastOneUserOrGroupMsg" ); if(s != null) enterAtLeastOneUserOrGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerMsg" ); if(s != null) selAtLeastOneAuthServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerExceptSamlMsg" ); if(s != null) selAtLeastOneAuthServerExceptSamlMsg = s;
         // These three keys use the shared "msg." prefix, unlike the class-prefixed messages
         // around them.
         s = LocalizeUtils.getResStr( res, "msg.fireboxAddrsNotMatchedMsg" ); if(s != null) fireboxAddrsNotMatchedMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.poolOverlapFireClusterIPAddrMsg" ); if(s != null) poolOverlapFireClusterIPAddrMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.overlapsWithMobileVPNWithL2TPMsg" ); if(s != null) overlapsWithMobileVPNWithL2TPMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.mobileVPNWithConfiguredByServerMsg" ); if(s != null) mobileVPNWithConfiguredByServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.fireboxDBSharedByServerMsg" ); if(s != null) fireboxDBSharedByServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.mgmtTunnelEnabledLbl.3" ); if(s != null) mgmtTunnelEnabledLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.bovpnTLSServerModeEnabledLbl.1" ); if(s != null) bovpnTLSServerModeEnabledLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowResourcesName" ); if(s != null) allowResourcesName = s;

         // These "Name" fields come from separate keys, not the matching "Lbl" keys. A label and
         // its name can therefore differ, and each must be translated on its own.
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.encryptionName" ); if(s != null) encryptionName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authenticationName" ); if(s != null) authenticationName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveIntervalName" ); if(s != null) keepAliveIntervalName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveTimeoutName" ); if(s != null) keepAliveTimeoutName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.renegDataChannelName" ); if(s != null) renegDataChannelName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.domainNameName" ); if(s != null) domainNameName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsServersName" ); if(s != null) dnsServersName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.winsServersName" ); if(s != null) winsServersName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.noBridgeInterfaceMsg" ); if(s != null) noBridgeInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithBridgeInterfaceMsg" ); if(s != null) overlapsWithBridgeInterfaceMsg = s;

         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.clientsLbl" ); if(s != null) clientsLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.enterDnsFieldsForClientToGetDnswinsInfoLbl" ); if(s != null) enterDnsFieldsForClientToGetDnswinsInfoLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.restoreDefaultsLimitedMsg" ); if(s != null) restoreDefaultsLimitedMsg = s;
         // Read from the shared "ui." namespace, like the button texts near the top of the method.
         s = LocalizeUtils.getResStr( res, "ui.gcmNote" ); if(s != null) gcmNote = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.configPortChangedMsg" ); if(s != null) configPortChangedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authServersChangedMsg" ); if(s != null) authServersChangedMsg = s;
      } catch(Throwable x) {
         x.printStackTrace();
         logger.error(x.getMessage(), x);
      }
   }
}
