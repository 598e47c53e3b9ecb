package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane
{
   /**
    * A static logger shared by all instances, named after this class.
    */
   static Logger logger = Logger.getLogger(NetworkPropPane.class);

   /**
    * The pane size and all labels and messages below are static, so every instance shares them.
    * They stay unset until resourceDefaults runs.
    */
   private static int rootPaneWidth;

   private static int rootPaneHeight;

   private static String addTxt;

   private static String removeTxt;

   private static String autoConfTxt;

   private static String ipv4IPv6AddrNote;
   
   private static String ipv4AddrNote;

   private static String firewarePMTitle;
   private static String columnIFInterface;
   private static String columnIFType;
   private static String columnIFName;
   private static String columnIFIP;
   private static String columnIFIP4;
   private static String columnIFIP6;
   private static String columnIFNICConfig;
   private static String columnIFGateway;
   private static String ckbTransparentModeText;
   private static String ckbBridgeModeText;
   private static String ckbMixedModeText;
   /**
    * A char field, so a mnemonic can hold only one key.
    */
   private static char btnEditMnemonic;
   private static String btnEditSysText;
   private static String btnEditText;
   private static String btnViewText;
   private static String lblDefaultGatewayText;
   private static String interfaceText;
   private static String lblDomainText;
   private static String lblDNSServersText;
   private static String lblWinsServersText;
   private static String dnsServersText;
   private static String winsServersText;
   private static String winsDNSText;
   private static String dynamicText;
   private static String multiWANText;
   private static String selectIntToEditText1;
   private static String ckbTransparentModeToolTipText1;
   private static String ckbTransparentModeText1;
   private static String ckbTransparentModeToolTipText2;
   private static String ckbTransparentModeText2;
   private static String ckbTransparentModeToolTipText3;
   private static String ckbTransparentModeText3;
   private static String ckbTransparentModeText4;
   private static String ckbBrigeVlanIdText;
   private static String vlanIdMsg;
   private static String ckbTransparentModeText5;
   private static String ckbTransparentModeText6;
   private static String ckbTransparentModeText7;
   private static String ckbTransparentModeText8;
   private static String ckbBridgeModeText1;
   private static String ckbBridgeModeText2;
   private static String ckbBridgeModeText3;
   private static String ckbBridgeModeText4;
   private static String labelModeText;
   private static String intfSpeedAutoNegotiateLbl;
   private static String identicalIPAddressMsg;
   private static String defGatewayIsNetworkAddressMsg;
   private static String defGatewayIPExtSubnetMsg;
   private static String defGatewayIPIntSubnetMsg;
   private static String errNoVLANDefinedMsg;
   private static String errNoBridgeDefinedMsg;
   private static String errNoLADefinedMsg;
   private static String intWithIPOnSameSubnetMsg;
   private static String samePrimaryIPOfIntMsg;
   private static String intSecondaryNetworkSystemIPMsg;
   private static String intSecondaryNetworkSystemSameIPMsg;
   private static String intDHCPStartIPSameMsg;
   private static String intDHCPStartIPCantBelongToDropInMsg;
   private static String intDHCPEndIPSameMsg;
   private static String intDHCPEndIPCantBelongToDropInMsg;
   private static String secondaryNetMsg;
   private static String primarySecondaryNetMsg;
   private static String invalidDHCPServerIPRangeMsg;
   private static String haStaticIPMsg;
   private static String remoteUserPPTPMsg;
   private static String replaceHostEntryMsg;
   private static String infoText;
   private static String defGatewayAddedToHostListMsg;
   private static String secondaryPrimaryIPSameForInterfaceMsg;
   private static String secondaryIPHasSameSubnetMsg;
   private static String secondaryIPSameMsg;
   private static String secondaryIPFromSameSubnetMsg;
   private static String missingPhyIntMsg;
   private static String interfaceNameEmptyMsg;
   private static String interfaceInvalidIPMsg;
   private static String missingDHCPServerForIntMsg;
   private static String intHasInvalidDHCPAddressPoolMsg;
   private static String intHasInvalidStartIPInDHCPMsg;
   private static String intHasInvalidEndIPInDHCPMsg;
   private static String intHasInvalidRemoteDHCPIPMsg;
   private static String missingExtInterfaceMsg;
   private static String intHasInvalidStaticIpMsg;
   private static String intHasInvalidDefGatewayIPMsg;
   private static String intStaticAndDefGatewayIPSameMsg;
   private static String missingPPPoEForIntMsg;
   private static String intHasInvalidPPPoEIPMsg;
   private static String intHasEmptyUserNameMsg;
   private static String intHasEmptyPwdMsg;
   private static String intHasUnknownTypeMsg;
   private static String invalidGatewayIPMsg;
   private static String invalidDefGatewayIPMsg;
   private static String invalidDNSServerIP;
   private static String invalidWINSServerIP;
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
   private static String areYouSureToRemoveMsg;

   // End - declaration of variables

   private JList lstDNSServers = new JList(new DefaultListModel());
   
   /**
    * Removes the selected DNS servers after the user confirms. Nothing changes if the selection is
    * empty or the user does not answer Yes.
    */
   private void removeDNSServer()
   {
      try {
         // getSelectedValuesList returns an empty list, not null, when nothing is selected. This
         // check therefore keeps the confirm dialog from appearing when there is nothing to
         // remove.
         if (lstDNSServers.getSelectedValuesList().toArray().length == 0) {
            return;
         }
         // Ask confirm
         if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                       areYouSureToRemoveMsg,
                                       ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
            return;
         }
         // Runs only after the empty-selection check and a Yes answer, in that order.
         CommonUtils.removeSelectedFromList(lstDNSServers);
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Fills every display string and the pane size with built-in English defaults. Because the
    * fields are static, one call sets the text for every instance of the pane. Fields used here
    * but declared elsewhere in the class hierarchy get their text here as well.
    */
   private static void resourceDefaults()
   {
      // Default pane size: 610 wide by 520 high.
      rootPaneWidth = 610;
      rootPaneHeight = 520;

      addTxt = "Add";
      removeTxt = "Remove";
      autoConfTxt = "Auto";

      // The two address notes differ only in whether IPv6 is accepted. Use the IPv4 note only next
      // to fields that take IPv4 alone.
      ipv4IPv6AddrNote = "(IPv4 or IPv6 address)";
      
      ipv4AddrNote = "(IPv4 address)";
      
      unavailableText = "Unavailable";
      firewarePMTitle = "Fireware Policy Manager";
      columnIFInterface = "Interface";
      columnIFType = "Type";
      columnIFName = "Name (Alias)";
      columnIFIP = "IP Address";
      columnIFIP4 = "IPv4 Address";
      columnIFIP6 = "IPv6 Address";
      columnIFNICConfig = "NIC Config";
      columnIFGateway = "Gateway";
      labelModeText = "Configure Interfaces in";
      ckbTransparentModeText = "Drop-In mode";
      ckbBridgeModeText = "Bridge mode";
      ckbMixedModeText = "Mixed mode";

      btnEditMnemonic = '0';
      btnEditSysText = "Properties...";
      btnEditText = "Configure...";
      btnViewText = "View...";

      lblDefaultGatewayText = "Default Gateway:";
      interfaceText = "Interfaces";
      lblDomainText = "Domain Name:";
      lblDNSServersText = "DNS Servers:";
      lblWinsServersText = " WINS Servers:";
      dnsServersText = "DNS (Domain Name System) Servers";
      winsServersText = "WINS (Windows Internet Naming Service) Servers";
      winsDNSText = "WINS/DNS";
      dynamicText = "Dynamic DNS";
      multiWANText = "Multi-WAN";
      // Shown as HTML, so "Configure" is bold and the text wraps to the label width.
      selectIntToEditText1 = "<html>Select the interface you want to edit, then click "
         + "<b>Configure</b>. You must configure an external "
         + "interface for your XTM device to operate correctly.</html>";

      // Each ToolTipText1 to ToolTipText3 explains the reason in the matching
      // ckbTransparentModeText1 to ckbTransparentModeText3 label. Change a pair together.
      ckbTransparentModeToolTipText1 = "Enable at least one interface to allow Drop-in mode configuration.";
      ckbTransparentModeText1 = "Drop-In mode (Disabled when all interfaces are disabled)";

      ckbTransparentModeToolTipText2 = "Set only one interface as 'External' to enable Drop-in mode configuration.";
      ckbTransparentModeText2 = "Drop-In mode (Disabled when Multi-WAN is configured)";

      ckbTransparentModeToolTipText3 = "Cannot enable Drop-in mode when interface 1 is configured for HA.";
      ckbTransparentModeText3 = "Drop-In mode (Disabled when FireCluster is enabled)";

      // This is the plain label. The numbered variants around it carry the reason Drop-In mode is
      // disabled.
      ckbTransparentModeText4 = "Drop-In mode";

      ckbBrigeVlanIdText = "Allow VLAN tag for management access with VLAN ID";

      ckbTransparentModeText5 = "Drop-In mode (Disabled when FireCluster Active/Active is configured)";

      ckbTransparentModeText6 = "Drop-In mode (Disabled when dynamic routes are defined)";

      ckbBridgeModeText1 = "Bridge mode (Disabled when all interfaces are disabled)";
      ckbBridgeModeText2 = "Bridge mode (Disabled when Multi-WAN is configured)";
      ckbBridgeModeText3 = "Bridge mode (Disabled when FireCluster is enabled)";
      // This is the plain Bridge mode label. Texts 1 to 3 and 5 to 8 each name a condition that
      // disables the option.
      ckbBridgeModeText4 = "Bridge mode";
      ckbBridgeModeText5 = "Bridge mode (Disable when static/dynamic NAT is defined)";
      ckbBridgeModeText6 = "Bridge mode (Disable when static/dynamic routes are defined)";
      ckbBridgeModeText7 = "Bridge mode (Disable when Modem is enabled)";

      intfSpeedAutoNegotiateLbl = "Auto Negotiate";

      identicalIPAddressMsg = "The Interface IP address and default gateway cannot be identical.";
      defGatewayIsNetworkAddressMsg = "The default gateway you entered is a network address. Please enter a valid IP address.";
      defGatewayIPExtSubnetMsg = "The default gateway must be an IP address within the external subnet.";
      // {0} and {1} both identify the interface, one value per slot, in the order the caller
      // supplies.
      defGatewayIPIntSubnetMsg = "The default gateway of interface {0} (interface {1}) must be an IP address within the interface's subnet.";
      errNoVLANDefinedMsg = "The interface {0} is VLAN type but has no VLAN defined.";
      errNoBridgeDefinedMsg = "The interface {0} is Bridge type but has not defined any bridge member.";
      errNoLADefinedMsg = "The interface {0} is Link Aggregation type but has not defined any member.";
      // Both messages span two lines. Keep the "\n" where it is, because the second line names the
      // interfaces.
      intWithIPOnSameSubnetMsg = "Cannot configure interfaces with IPs on the same subnet. \n"
         + "Interfaces {0} and {1} are on the same subnet.";
      samePrimaryIPOfIntMsg = "Interface {0} primary IP '{1}' is the same as the primary or secondary IP of interface {2}.";
      // In MessageFormat-style patterns a lone apostrophe starts quoted text, so a literal
      // apostrophe is written ''. Keep the doubled quotes when editing these messages, or the {n}
      // inside them will not be filled.
      intSecondaryNetworkSystemIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be the same as the system IP.";
      intSecondaryNetworkSystemSameIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be on the same subnet as the system IP.";
      intDHCPStartIPSameMsg = "Interface {0} DHCP starting IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
      intDHCPStartIPCantBelongToDropInMsg = "Interface {0} DHCP starting IP ''{1}'' cannot belong to the Drop-in Network.";
      intDHCPEndIPSameMsg = "Interface {0} DHCP ending IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
      intDHCPEndIPCantBelongToDropInMsg = "Interface {0} DHCP ending IP ''{1}'' cannot belong to the Drop-in Network.";
      secondaryNetMsg = "a secondary network";
      primarySecondaryNetMsg = "the primary or a secondary network";
      // {3} fits the wording in secondaryNetMsg or primarySecondaryNetMsg, so the last sentence
      // reads "must belong to a secondary network" or "must belong to the primary or a secondary
      // network".
      invalidDHCPServerIPRangeMsg = "Interface {0} DHCP starting IP {1} and ending IP {2} is not a " + 
          "valid DHCP server IP range.\nAll ranges per interface must belong to {3}.";
      haStaticIPMsg = "When high availability is enabled, external interface {0} "
         + "must have static IP or PPPoE.";
      remoteUserPPTPMsg = "When Remote User using PPTP is enabled, there must be "
         + "at least one external interface.";
      replaceHostEntryMsg = "Related Host entry {0} will be replaced by {1}";
      infoText = "Info";
      defGatewayAddedToHostListMsg = "Default gateway {0} will be added to Related Host list automatically";

      // These four messages share one layout: {0} is the secondary IP, {1} is its interface, and
      // {2} is the interface it clashes with.
      secondaryPrimaryIPSameForInterfaceMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is the same as the primary IP address for interface, {2}";
      secondaryIPHasSameSubnetMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is from the same subnet as the primary IP for interface, {2}";
      secondaryIPSameMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is the same as the secondary IP for interface, {2}";
      secondaryIPFromSameSubnetMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is from the same subnet as the secondary IP for interface, {2}";

      missingPhyIntMsg = "Missing physical interface for interface {0}.";
      interfaceNameEmptyMsg = "Interface {0} name is empty.";
      interfaceInvalidIPMsg = "Interface {0} has invalid IP.";

      missingDHCPServerForIntMsg = "Missing DHCP server object for interface {0}.";
      intHasInvalidDHCPAddressPoolMsg = "Interface {0} has invalid IP in its DHCP server address pool range.";
      intHasInvalidStartIPInDHCPMsg = "Interface {0} has invalid starting IP in its DHCP server address pool range.";
      intHasInvalidEndIPInDHCPMsg = "Interface {0} has invalid ending IP in its DHCP server address pool range.";
      intHasInvalidRemoteDHCPIPMsg = "Interface {0} has invalid remote DHCP server IP.";

      missingExtInterfaceMsg = "Missing external interface for interface {0}.";
      intHasInvalidStaticIpMsg = "Interface {0} has invalid static IP.";
      intHasInvalidDefGatewayIPMsg = "Interface {0} has invalid default gateway IP.";
      intStaticAndDefGatewayIPSameMsg = "Interface {0} static IP and default gateway IP are identical.";

      missingPPPoEForIntMsg = "Missing PPPoE object for Interface {0}.";
      intHasInvalidPPPoEIPMsg = "Interface {0} has invalid PPPoE IP address.";
      intHasEmptyUserNameMsg = "Interface {0} has empty user name.";
      intHasEmptyPwdMsg = "Interface {0} has empty user password.";
      intHasUnknownTypeMsg = "Interface {0} has unknown type {1}.";

      invalidGatewayIPMsg = "Invalid gateway IP.";
      invalidDefGatewayIPMsg = "Invalid default gateway IP.";
      invalidDNSServerIP = "Invalid DNS server IP.";
      invalidWINSServerIP = "Invalid WINS server IP.";
      // These three patterns end in a yes/no question, so they fit a confirm dialog. {0} is the
      // list of interfaces, one per line.
      vlanIntHasNoMember = "The following VLAN interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these VLANs will be removed.\n\n"
         + "Do you want to delete them?";
      bridgeIntHasNoMember = "The following Bridge interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these Bridges will be removed.\n\n"
         + "Do you want to delete them?";
      laIntHasNoMember = "The following Link Aggregation interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these Link Aggregation interfaces will be removed.\n\n"
         + "Do you want to delete them?";

      interfaceMsg = "interface";
      hasText = "has";
      sText = "s";
      haveText = "have";
      // The pieces interfaceMsg, sText, hasText and haveText fit the {0} and {2} slots here, so
      // one pattern serves both singular and plural wording, such as "interface ... has" or
      // "interfaces ... have".
      changedExtToNonExtMsg = "The following {0}:\n"
         + "{1}\n"
         + "{2} changed from external to non-external.\n"
         + "Any tunnel route of a BOVPN tunnel or policy containing one of these interfaces will be removed "
         + "from the policy or tunnel. Do you want to proceed?";
      warnText = "Warn";

      failToUpdateDBForSysParamsMsg = "Fail to update database for system parameters (default gateways).";
      failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
      invalidSystemIP = "Invalid system IP.";
      // policiesMsg1, policiesMsg2 and policiesMsg3 are fragments. policiesMsg2 ends mid-sentence
      // and policiesMsg3 completes it, so their order matters when they are joined.
      policiesMsg1 = "Policies whose static NAT and server load balancing entries were removed,";
      policiesMsg2 = "Policies that were left with empty From or To field. "
         + "Please correct the following policies, \n";
      policiesMsg3 = "by adding addresses to their empty From or To fields.";
      relatedHostNotInSameSubnetMsg = "Related Host {0} is not in the same subnet as the system IP \n"
         + "or in the Static MAC/IP Adress Binding of any interface.";
      errInVerifyingHostIPMsg = "Error in verifying Related Host IP: ";
      relatedHostCantBeSameAsSystemIPMsg = "Related Host {0} cannot be the same as the system IP.";

      oneExtIntInDropInModeMsg = "In Drop-in mode, you can only specify one External interface.";
      intOneMustAlwaysBeEnabledMsg = "In Drop-in mode, interface 1 must always be enabled.";
      oneIntMustBeEnabledInDropInModeMsg = "In Drop-in mode, at least one interface must be enabled.";
      specifyFourExtInterfacesMsg = "You can specify at most four external interfaces.";
      // This ends in a blank line and doYouWantMsg begins with ".\n", so text placed between the
      // two reads as a list closed by a full stop and then the question.
      multiWANMsg = "Multi-WAN is not enabled.\n"
         + "As a result, the policy routing of the following policies will be disabled.\n\n";
      doYouWantMsg = ".\n"
         + "Do you want to proceed with the save?\n";
      // {0} fits pingText or tcpText, naming how the link is monitored. {1} is the monitor address
      // and {2} is the interface.
      linkMonitorIPCantBeSameAsPrimaryIP = "The link monitor by {0} IP address, {1} can't be \n"
         + "the same as the primary IP for the interface, {2}";

      monitorInterfaceLinkMsg = "To monitor interface link status by domain name, you must have DNS configured.";
      pingText = "Ping";
      tcpText = "TCP";
      pppoeDHCPForExtIntMsg = "* PPPoE or DHCP (client) for an External interface,\n";
      foundIntConfiguredAsVLANMsg = "* Have found interface that is configured as VLAN,\n";
      foundIntConfiguredAsBridgeMsg = "* Have found interface that is configured as a Bridge,\n";
      foundIntConfiguredAsLAMsg = "* Have found interface that is configured as Link Aggregation,\n";
      foundIntConfiguredAsSecPPPoEMsg = "* Have found interface that is configured as Secondary PPPoE,\n";

      // {0} takes the bullet lines below (pppoeDHCPForExtIntMsg and the foundIntConfigured
      // messages). Each one ends in ",\n", so any number of them can be joined and still lead into
      // "and they will be disabled".
      unsupportedFeturesInDropInModeMsg = "The following features are not supported in Drop-in mode, \n"
         + "{0} and they will be disabled in the configuration. Do you want to continue?";
      unsupportedFeaturesText = "Unsupported features";

      // fullText and halfText sit beside intfSpeedAutoNegotiateLbl as the link speed and duplex
      // choices.
      fullText = "Full";
      halfText = "Half";
      autoHostMappingDisabledByDefault = "For security reason, the Automatic Host Mapping of an External interface "
         + "will be set to disabled by default.";

      nameCantBeBlankOrEmptyMsg = "Name cannot be blank or empty.";
      nameCantExceedCharsMsg = "Name cannot exceed {0} characters.";
      nameConflictsWithIntMsg = "Name conflicts with that of interface {0}.";
      nameConflictsWithExistingIntGrpMsg = "Name conflicts with that of an existing interface group.";
      enterValidIPMsg = "Please enter a valid IP.";
      ipConflictsWithIntMsg = "IP conflicts with that of interface {0}.";
      vlanText = "VLAN";
      bridgeText = "Bridge";
      laText = "Link Aggregation";

      enableServerLabelText = "Use DHCP Server";
      enableRelayLabelText = "Use DHCP Relay";

      disablePolicyBasedStaticNAT = "Found policy with static NAT and Inbound Server Load Balancing addresses.\n"
         + "If you configure the device in Bridge mode, these addresses will be removed from policies.\n\n"
         + "Do you still want to continue?";
      dnsServerFormatMsg = "Invalid DNS server IP address.\n{0}";
      invalidIPv4FormatMsg = "An IPv4 address must use this format: n.n.n.n.";
      areYouSureToRemoveMsg = "Are you sure you want to remove?";
      sslvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with SSL primary and backup IP addresses "
         + "must match external IP addresses in the network configuration.\n"
         + "Review and correct the Mobile VPN with SSL settings.";
      muvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with IPSec primary and backup IP addresses "
         + "must match external IP addresses in the network configuration.\n"
         + "Review and correct the following Mobile VPN with IPSec groups,";
      // The doubled quotes make the text appear as 'VLAN ID' followed by the value in {0}.
      vlanIdMsg = "''VLAN ID'' {0}";
      ckbBridgeModeText8 = "Bridge mode (Disabled when Mobile VPN with SSL is enabled)";
      ckbTransparentModeText7 = "Drop-In mode (Disabled when Mobile VPN with SSL is configured to bridge VPN traffic)";
      ckbTransparentModeText8 = "Drop-In mode (Disabled when wireless is enabled)";

      // These strings start with <html> so Swing renders them as HTML. <br> is the line break
      // there, and "\n" is not.
      fireClusterRemoveMgmtIPv6Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. If you select "
         + "Drop-in Mode, the IPv6 management addresses configured for the FireCluster will be removed.<br>Do you want to continue?</html>";
      fireClusterNeedMgmtIPv4Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. Before you can use "
         + "Drop-in Mode, you must configure the FireCluster with IPv4 management addresses.</html>";
      disableDynamicRoutingMsg = "<html>Dynamic Routing is not supported in Drop-in Mode. If you select Drop-in Mode, "
         + "the Dynamic Routing will be disabled.<br>Do you want to continue?</html>";
      configureDNSForFQDNMsg = "FQDN is configured. You must have DNS servers configured to use FQDN.";
   }
}
