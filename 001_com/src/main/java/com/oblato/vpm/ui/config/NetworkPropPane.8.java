package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JLabel;

public class NetworkPropPane extends AbstractPropPane {

   private static String        missingPhyIntMsg;
   private static String        interfaceNameEmptyMsg;
   private static String        interfaceInvalidIPMsg;
   private static String        missingDHCPServerForIntMsg;
   private static String        intHasInvalidDHCPAddressPoolMsg;
   private static String        intHasInvalidStartIPInDHCPMsg;
   private static String        intHasInvalidEndIPInDHCPMsg;
   private static String        intHasInvalidRemoteDHCPIPMsg;
   private static String        missingExtInterfaceMsg;
   private static String        intHasInvalidStaticIpMsg;
   private static String        intHasInvalidDefGatewayIPMsg;
   private static String        intStaticAndDefGatewayIPSameMsg;
   private static String        missingPPPoEForIntMsg;
   private static String        intHasInvalidPPPoEIPMsg;
   private static String        intHasEmptyUserNameMsg;
   private static String        intHasEmptyPwdMsg;
   private static String        intHasUnknownTypeMsg;
   private static String        invalidGatewayIPMsg;
   private static String        invalidDefGatewayIPMsg;
   private static String        invalidSystemIP;

   private static Color         defForegroundColor;

   /**
    * Starts in mode 2, which enables the extra gateway and PPPoE checks below.
    */
   private int                  interfaceMode                 = 2;

   private final JLabel         lblDefaultGateway           = new JLabel();

   private final IPTextField    txtDefaultGateway           = new IPTextField();

   private ArrayList                                       sysInterfaceTableEntryList;
   private ArrayList<InterfaceTableEntry>                 interfaceTableEntryList;
   private PPPoEListPane        pnlPPPoE                    = null;

   /**
    * Checks one interface and stops at the first rule it breaks. When showWarning is set, exactly
    * one error dialog names that rule; otherwise the method only reports false.
    */
   private boolean getItfObjState(InterfaceObj itfObj, boolean showWarning) {
      IPhysicalWirelessInterface physicalWirelessInterfaceObj = itfObj.getPhysicalWirelessInterfaceObj();
      ExternalIfObj externalIfObj = null == physicalWirelessInterfaceObj ? null : physicalWirelessInterfaceObj.getExternalIfObj();

      if (null == physicalWirelessInterfaceObj) {


         if (showWarning) {
            Object[] msgArgs = { itfObj.getName()};

            UtilDialog
               .error(getTopLevelAncestor(), MessageFormat.format(missingPhyIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
         }

         return false;
      }
      String itfName = itfObj.getName();
      // Whitespace-only names are rejected. The message uses the interface number because there is
      // no usable name to show.
      if ((null == itfName) || itfName.trim().equals("")) {
         if (showWarning) {
            Object[] msgArgs = { physicalWirelessInterfaceObj.getIfNum()};
            UtilDialog
               .error(getTopLevelAncestor(), MessageFormat.format(interfaceNameEmptyMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

         }
         return false;
      }
      // The physical interface and a name are required even here, because both checks above run
      // before the enabled test.
      if (!physicalWirelessInterfaceObj.getEnabled()) {
         //disabled, nothing more to check
         return true;
      }

      String ifProp = physicalWirelessInterfaceObj.getIfProp();

      if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
         || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
      {

         // In mode 0 a wireless interface skips the address check but must still pass the DHCP
         // checks below.
         boolean ignoreIP = (interfaceMode == 0) && "Wireless".equals(physicalWirelessInterfaceObj.getIfType());
         if (!ignoreIP) {
            if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")
                  || physicalWirelessInterfaceObj.getIP().equals("0.0.0.0")) {

               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(interfaceInvalidIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

               }
               return false;
            }
         }
         DHCPserverObj dhcPserverObj = physicalWirelessInterfaceObj.getDHCPserverObj();
         if (null == dhcPserverObj) {
            if (showWarning) {

               Object[] msgArgs = { itfObj.getName()};
               UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(missingDHCPServerForIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
         }
         if (dhcPserverObj.getServerType().equals("Local")) {
            ArrayList addressPoolList = dhcPserverObj.getAddressPoolList();
            DHCPserverObj.AddressPoolObj addrPool;

            // The first pool entry must exist and have a valid start and end. The later entries in
            // the loop below may leave either end empty or null.
            addrPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(0);
            if (!IpHelper.isValidIp(addrPool.getStartIP()) || !IpHelper.isValidIp(addrPool.getEndIP())) {
               if (showWarning) {

                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat
                     .format(intHasInvalidDHCPAddressPoolMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }

            int addrPoolSize = addressPoolList.size();

            // Validate that the IP addresses given in the remaining address pool entries are valid IPs.
            for (int i = 1; i < addrPoolSize; i++) {
               addrPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(i);

               if (null != addrPool.getStartIP() && !addrPool.getStartIP().equals("")) {
                  if (!IpHelper.isValidIp(addrPool.getStartIP())) {
                     if (showWarning) {
                        Object[] msgArgs = { itfObj.getName()};
                        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidStartIPInDHCPMsg,
                                 msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                     return false;
                  }
               }

               if (null != addrPool.getEndIP() && !addrPool.getEndIP().equals("")) {
                  if (!IpHelper.isValidIp(addrPool.getEndIP())) {
                     if (showWarning) {
                        Object[] msgArgs = { itfObj.getName()};
                        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidEndIPInDHCPMsg, msgArgs),
                           ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                     return false;
                  }
               }
            }

         }


         // Local and Relay are tested separately, and any other server type passes. An empty relay
         // list also passes.
         if (dhcPserverObj.getServerType().equals("Relay")) {
            String relayIP = "";
            Iterator it = dhcPserverObj.getRelayServerIPList().iterator();
            while (it.hasNext()) {
               relayIP = (String) it.next();
               if (!IpHelper.isValidIp(relayIP)) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog
                        .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidRemoteDHCPIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }
         }

      }
      else if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {

         if (null == externalIfObj) {
            if (showWarning) {
               Object[] msgArgs = { itfObj.getName()};
               UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(missingExtInterfaceMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
         }
         String itfType = externalIfObj.getType();
         if (itfType.equals("Static")) {

            if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidStaticIpMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }

            // A gateway is only required in mode 2. The IP-equals-gateway check just below runs in
            // every mode.
            if (interfaceMode == 2) {
               if (!IpHelper.isValidIp(physicalWirelessInterfaceObj.getGateway())) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidDefGatewayIPMsg, msgArgs),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }
            if (physicalWirelessInterfaceObj.getIP().equals(physicalWirelessInterfaceObj.getGateway())) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intStaticAndDefGatewayIPSameMsg, msgArgs),
                     ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
         }
         // PPPoE settings are only validated in mode 2. In other modes a PPPoE external interface
         // passes once its external object exists.
         if (interfaceMode == 2 && itfType.equals("PPPoE")) {
            PPPoEclientObj pppoeClientObj = externalIfObj.getPppoeClientObj();
            if (null == pppoeClientObj) {
               if (showWarning) {

                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(missingPPPoEForIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
            // The static address is checked only when static IP is enabled, so a stale invalid
            // value is ignored while it is off.
            if (pppoeClientObj.getStaticIPEnabled()) {
               String staticIP = pppoeClientObj.getStaticIP();

               if (!IpHelper.isValidIp(staticIP)) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog
                        .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidPPPoEIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }

            // Unlike the interface name, user name and password are not trimmed, so a value of
            // only spaces passes.
            if (null == pppoeClientObj.getUserName() || pppoeClientObj.getUserName().equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(intHasEmptyUserNameMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
            if (null == pppoeClientObj.getPassword() || pppoeClientObj.getPassword().equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasEmptyPwdMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

               }
               return false;
            }
         }
      }
      else if (ifProp.equals(ConfigConst.IF_PROP_HA) || ifProp.equals(ConfigConst.IF_PROP_VLAN)
         || ifProp.equals(ConfigConst.IF_PROP_LA) || ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
         || ifProp.equals(ConfigConst.IF_PROP_DISABLED)) {
         // known interface types with nothing to validate here
      }
      else {
         if (showWarning) {
            Object[] msgArgs = { itfObj.getName(), ifProp};
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasUnknownTypeMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
         }
         return false;
      }

      return true;
   }

   @Override
   public boolean getContentState() {
      // Runs every check silently. Its only lasting effect is the colour of the default gateway
      // label and field.
      getContentState(false);
      return true;
   }

   /**
    * With showWarning set, this returns at the first failure so only one dialog appears. Without
    * it, the checks go on so the default gateway colouring below is still refreshed.
    */
   private boolean getContentState(boolean showWarning) {
      boolean allOkState = true;

      if (interfaceMode == 1 || interfaceMode == 0) {
         // In modes 0 and 1 the system address and gateway come from the first system entry only.
         InterfaceTableEntry sysInterfaceEntry = (InterfaceTableEntry) sysInterfaceTableEntryList.get(0);
         IPhysicalWirelessInterface physicalWirelessInterfaceObj = sysInterfaceEntry.getObj().getPhysicalWirelessInterfaceObj();

         if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")) {
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidSystemIP, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
            else {
               allOkState = false;
            }
         }

         // The null check comes first so an unset gateway reports the gateway message directly.
         if (null == physicalWirelessInterfaceObj.getGateway() || !IpHelper.isValidIp(physicalWirelessInterfaceObj.getGateway())) {
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidGatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
            else {
               allOkState = false;
            }
         }

      }

      for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
         InterfaceTableEntry interfaceTableEntry = interfaceTableEntryList.get(i);
         if (!getItfObjState(interfaceTableEntry.getObj(), showWarning)) {
            if (showWarning) {
               return false;
            }
            else {
               allOkState = false;
               // One failing interface already makes the result false, so silent mode stops
               // scanning the rest.
               break;
            }
         }
      }

      // The default gateway field matters only in mode 2, when no interface is external and at
      // least one is enabled.
      if (interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled()) {
         // A null or all-zero address turns the label and field red. A later valid value restores
         // the default colour on the next check.
         if (null == txtDefaultGateway.getIpStr() || txtDefaultGateway.isZero()) {
            allOkState = false;
            lblDefaultGateway.setForeground(Color.red);
            txtDefaultGateway.setForeground(Color.red);
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidDefGatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
         }
         else {
            lblDefaultGateway.setForeground(defForegroundColor);
            txtDefaultGateway.setForeground(defForegroundColor);
         }
      }

      return allOkState;
   }

   public PPPoEListPane getPnlPPPoE() {
      return pnlPPPoE;
   }
}
