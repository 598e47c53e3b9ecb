/*
 * Builds and validates the wizard step where the user picks the subnet that Mobile VPN with SSL
 * clients get their virtual addresses from. getContentPanel resets the instance state and builds
 * the UI. It seeds addressPool from the cloned config's pools when the management-tunnel hub or
 * BOVPN TLS server mode is on, otherwise from a free 192.168.x.0/24 subnet. It then sets the
 * license text, fills the address field and enables or disables the controls, in that order.
 * saveData runs validateRoutedPoolAddr and passes the field text to the wizard only when every
 * check passes. The static block loads English defaults and then replaces them with localized
 * strings from the resource bundle.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class VirtualIPPanel extends SslWizardPanel {
   private static Logger logger;
   private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
   private static ResourceBundle res;
   /**
    * Every static string below starts with the English text from resourceDefaults and is replaced
    * in initLocalization only when the bundle has a non-null value for its key.
    */
   private static String titleStr;
   private static String descrStr;
   private static String hyperlinkTitleStr;
   private static String learnMoreStr;
   private static String enterASubnetToBeUsedAsAVADescrLbl;
   private static String pleaseEnterAValidAddressPoolMsg;
   private static String address00000CannotBeUsedMsg;
   private static String addressPoolMustBeLargeerThan30NetworkMsg;
   private static String addressPoolIsNotANetworkAddressMsg;
   private static String addressPoolIPOf0000IsNotAllowedMsg;
   private static String firstOctetOfTheIPCannotBe0or127Msg;
   private static String firstOctetOfTheIPCannotBeOver223Msg;
   private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
   private static String toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
   private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
   /**
    * Set from enterASubnetToBeUsedAsAVADescrLbl on each getContentPanel call, before
    * setLicenseInfo appends the licensed-user count to it.
    */
   private static String ADDR_POOL_DESCR;
   private static String yourFireboxAllowsUsersMsg;
   private static String yourFireboxAllowsUserMsg;
   private static String managementTunnelHubMsg;
   private static String bovpnTlsServerMsg;
   private VirtualIPPoolPanel pnlIpPool;
   private IPwithSlashTextField txtAddressPool;
   private JLabel lblAddressPool;
   private JLabel lblNote;
   /**
    * The other pools that the overlap callback and findFreePoolAddr check against; its first
    * element also becomes the pool shown in the text field on non-XEdge models.
    */
   private ArrayList<WFSAddr> addressPool;
   private WFSAddr sslvpnAddressPool;
   /**
    * Loaded lazily by the first validation that needs interface data and kept for later
    * validations; getContentPanel resets it to null.
    */
   private ArrayList<InterfaceObj> intfs;
   private boolean supportAP11v9;
   /**
    * A value of -1 means the license lookup was not done or failed, so the label shows no user
    * count.
    */
   private int sslvpnLicensedUsers;
   private static final String DEFAULT_POOL_SUBNET = "192.168.113.0/24";

   /**
    * titleStr has already been filled by the static initializer when this constructor runs.
    */
   public VirtualIPPanel(SslConfigWizard wiz) {
      super(wiz, titleStr);
   }

   public JPanel getContentPanel() {
      this.txtAddressPool = new IPwithSlashTextField();
      // Every field is reset here, so calling getContentPanel again starts from a fresh state
      // rather than from the previous build.
      this.sslvpnAddressPool = null;
      this.intfs = null;
      this.supportAP11v9 = false;
      ADDR_POOL_DESCR = enterASubnetToBeUsedAsAVADescrLbl;
      this.lblAddressPool = new JLabel(ADDR_POOL_DESCR);
      this.sslvpnLicensedUsers = -1;
      // Callback for the pool panel: components are always reported as enabled, and
      // checkIpPoolOverlaps returns true (a conflict) only after it shows the error from
      // ConfigUtils, which ignores SSLVPN pools and compares against addressPool.
      VirtualIPPoolPanel.VirtualIPPoolCB cbh = new VirtualIPPoolPanel.VirtualIPPoolCB() {
         public boolean getComponentsState() {
            return true;
         }

         public boolean checkIpPoolOverlaps(WFSAddr addr) {
            String errmsg = ConfigUtils.checkIpPoolOverlaps(VirtualIPPanel.this.getWizard().getPropManager(), addr, VirtualIPPanel.this.addressPool, ConfigUtils.IpPoolOverlapsOmit.SSLVPN);
            if(errmsg != null) {
               VirtualIPPanel.this.showErrorDialog(errmsg, ConfigConst.GENERIC_DIALOG_TITLE, VirtualIPPanel.logger);
               return true;
            } else {
               return false;
            }
         }
      };
      // The pool panel gets its callback and address mode before its components are built and
      // initialized, and it is filled from addressPool further down.
      this.pnlIpPool = new VirtualIPPoolPanel(descrStr);
      this.pnlIpPool.setCBHelper(cbh);
      this.pnlIpPool.setAddrMode(3);
      this.pnlIpPool.uiComponents();
      this.pnlIpPool.initialize();
      this.addressPool = new ArrayList();
      // In either override mode the pool list is a copy of the cloned object's pools. Otherwise it
      // holds at most one free subnet, and stays empty if findFreePoolAddr finds none.
      if(this.getWizard().isMgmtTunnelSslHubEnabled() || this.getWizard().isBovpnTLSServerModeEnabled()) {
         this.addressPool.addAll(Arrays.asList(this.getWizard().getClonedObj().getPools()));
      } else {
         WFSAddr defPool = this.findFreePoolAddr();
         if(defPool != null) {
            this.addressPool.add(defPool);
         }
      }

      this.pnlIpPool.populateValues(this.addressPool);
      this.pnlIpPool.setBorder(null);
      this.lblNote = new JLabel();
      // The link opens the help page mapped to this class name.
      HyperLinkLabel morelink = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
      morelink.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));
      JPanel pnlCont = new JPanel(new GridBagLayout());
      pnlCont.setBorder(SslConfigWizard.getStepBorder());
      // In these constraints, gridwidth 0 is REMAINDER, anchor 17 is WEST and fill 2 is
      // HORIZONTAL. The pool pane and the note span the full width and stretch only horizontally.
      pnlCont.add(this.getVirtualIPPoolPane(), new GridBagConstraints(0, 0, 0, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
      pnlCont.add(this.lblNote, new GridBagConstraints(0, 1, 0, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 15, 0, 0), 0, 0));
      // This one-pixel strut carries weighty 1.0 and takes all spare vertical space, which pushes
      // the help link in row 3 to the bottom.
      pnlCont.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
      pnlCont.add(morelink, new GridBagConstraints(0, 3, 0, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
      // setLicenseInfo overwrites lblAddressPool text built from ADDR_POOL_DESCR. populateValues
      // reads the addressPool filled above. guiComponentsState needs lblNote and pnlIpPool to
      // exist already.
      this.setLicenseInfo();
      this.populateValues();
      this.guiComponentsState();
      return pnlCont;
   }

   private JPanel getVirtualIPPoolPane() {
      // The BorderLayout is replaced by the VerticalFlowLayout two lines down, so only the
      // right-hand 5-pixel empty border and the 5-pixel vertical gap shape this pane.
      JPanel pnl = new JPanel(new BorderLayout(5, 5));
      pnl.setBorder(new EmptyBorder(0, 0, 0, 5));
      VerticalFlowLayout vfLayout = new VerticalFlowLayout();
      pnl.setLayout(vfLayout);
      vfLayout.setVgap(5);
      pnl.add(this.lblAddressPool);
      Dimension dim = this.txtAddressPool.getPreferredSize();
      // Only the width is fixed, at 155 pixels; the field's preferred height is kept.
      this.txtAddressPool.setPreferredSize(new Dimension(155, dim.height));
      // FlowLayout alignment 3 is LEADING, with no gaps, so the field sits at the leading edge.
      JPanel p = new JPanel(new FlowLayout(3, 0, 0));
      p.add(this.txtAddressPool);
      pnl.add(p);
      return pnl;
   }

   private void populateValues() {
      String prop;
      try {
         prop = ((SystemParamsObj)this.getWizard().getPropManager().getProp("system-parameters", "")).getForModel();
         if(ModelInfo.isXEdgeFirebox(prop)) {
            this.getWizard().getClonedObj().setNetworkMode(2);
            this.sslvpnAddressPool = null;
         } else {
            this.getWizard().getClonedObj().setNetworkMode(1);
            if(this.addressPool != null && !this.addressPool.isEmpty()) {
               this.sslvpnAddressPool = (WFSAddr)this.addressPool.get(0);
            }
         }
      } catch (Throwable ex) {
         // If the system-parameters lookup throws, the error is logged and sslvpnAddressPool may
         // still be null, which leads to the default below.
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }

      try {
         // A failure building the default pool is swallowed, and the text field then keeps
         // whatever it held before.
         if(this.sslvpnAddressPool == null) {
            this.sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");
         }
      } catch (Throwable ex) {
      }

      // The instanceof test also rejects null, so the field is written only for a net/slash
      // address object.
      if(this.sslvpnAddressPool != null && this.sslvpnAddressPool instanceof WFSAddrNetIpStr) {
         this.txtAddressPool.setText(this.sslvpnAddressPool.toString());
      }

   }

   /**
    * When both modes are enabled, the hub check runs first, so only the hub note is shown. Either
    * mode disables the pool panel, the label and the text field, and makes the note visible.
    */
   private void guiComponentsState() {
      boolean forceDisabled = false;
      if(this.getWizard().isMgmtTunnelSslHubEnabled()) {
         forceDisabled = true;
         this.lblNote.setText(managementTunnelHubMsg);
      } else if(this.getWizard().isBovpnTLSServerModeEnabled()) {
         forceDisabled = true;
         this.lblNote.setText(bovpnTlsServerMsg);
      }

      this.pnlIpPool.guiComponentsState(!forceDisabled);
      this.lblAddressPool.setEnabled(!forceDisabled);
      this.txtAddressPool.setEnabled(!forceDisabled);
      this.lblNote.setVisible(forceDisabled);
   }

   /**
    * Nothing is stored when validation fails. The text is read after validation because validation
    * may have rewritten a host address into its network address, and that rewritten form is what
    * the wizard receives.
    */
   public boolean saveData(boolean isnext) {
      if(!this.validateRoutedPoolAddr()) {
         return false;
      } else {
         String tmpAddr = this.txtAddressPool.getPlainText();
         this.getWizard().setVirtualIpPoolStr(tmpAddr);
         return true;
      }
   }

   /**
    * The singular message is used for any count of 0 or 1, because only counts above 1 pick the
    * plural. For example, 50 gives the label "... Your Firebox allows 50 Mobile VPN with SSL
    * users." Wrapping the text in html lets the JLabel wrap the long line.
    */
   private void setLicenseInfo() {
      this.sslvpnLicensedUsers = -1;

      try {
         this.sslvpnLicensedUsers = this.getWizard().getPropManager().getLicenseManager().getFeatureStatus(Feature.FEATURE_V_SSLVPN_USER);
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }

      if(this.sslvpnLicensedUsers < 0) {
         // A negative count, meaning unknown or failed, shows the description alone.
         this.lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + "</html>");
      } else {
         String allowNumStr = "";
         Object[] args = new Object[]{Integer.valueOf(this.sslvpnLicensedUsers)};
         if(this.sslvpnLicensedUsers > 1) {
            allowNumStr = MessageFormat.format(yourFireboxAllowsUsersMsg, args);
         } else {
            allowNumStr = MessageFormat.format(yourFireboxAllowsUserMsg, args);
         }

         this.lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + " " + allowNumStr + "</html>");
      }
   }

   private boolean validateRoutedPoolAddr() {
      if(this.txtAddressPool.getIP() != null && this.txtAddressPool.getMask() != null) {
         if(this.txtAddressPool.getIP().equals("0.0.0.0") && this.txtAddressPool.getMask().equals("0.0.0.0")) {
            String errMsg = address00000CannotBeUsedMsg;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtAddressPool.requestFocusInWindow();
            return false;
         } else {
            String poolMask = this.txtAddressPool.getMask();
            if(!poolMask.equals("255.255.255.252") && !poolMask.equals("255.255.255.254") && !poolMask.equals("255.255.255.255")) {
               // Offer to convert a host address into its network address
               if(!IpHelper.isNetwork(IpHelper.toSlashIP(this.txtAddressPool.getIP(), this.txtAddressPool.getMask()))) {
                  try {
                     String slashIP = IpHelper.trimSpaces(this.txtAddressPool.getPlainText());
                     int ip = IpHelper.getNetwork(slashIP);
                     int mask = IpHelper.getNetmask(slashIP);
                     String netSlashIP = IpHelper.toSlashIP(IpHelper.toString(ip), IpHelper.toString(mask));
                     Object[] msgStr = new Object[]{slashIP, netSlashIP};
                     String infoMsg = MessageFormat.format(addressPoolIsNotANetworkAddressMsg, msgStr);
                     UtilDialog.info(this.getTopLevelAncestor(), infoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.txtAddressPool.setText(netSlashIP);
                  } catch (Throwable ex) {
                     ex.printStackTrace();
                     logger.error(ex.getMessage(), ex);
                  }
               }

               // The IP is read again after the possible rewrite, so the octet and overlap checks
               // see the network address.
               String poolIp = this.txtAddressPool.getIP();

               try {
                  if(poolIp.equals("0.0.0.0")) {
                     String errMsg = addressPoolIPOf0000IsNotAllowedMsg;
                     UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.txtAddressPool.requestFocusInWindow();
                     return false;
                  }

                  // The first octet comes from splitting on dots. A parse failure is caught below
                  // and only logged, and validation then goes on to the overlap checks.
                  Pattern dotPattern = Pattern.compile("[.]+");
                  String[] octets = dotPattern.split(poolIp);
                  int firstOctet = Integer.parseInt(octets[0]);
                  if(firstOctet == 0 || firstOctet == 127) {
                     String firstIpOctetStr1 = firstOctetOfTheIPCannotBe0or127Msg;
                     UtilDialog.error(this.getTopLevelAncestor(), firstIpOctetStr1, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.txtAddressPool.requestFocusInWindow();
                     return false;
                  }

                  if(firstOctet > 223) {
                     String firstIpOctetStr2 = firstOctetOfTheIPCannotBeOver223Msg;
                     UtilDialog.error(this.getTopLevelAncestor(), firstIpOctetStr2, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.txtAddressPool.requestFocusInWindow();
                     return false;
                  }
               } catch (Throwable ex) {
                  ex.printStackTrace();
                  logger.error(ex.getMessage(), ex);
               }

               try {
                  String ipStr = this.txtAddressPool.getIP();
                  String maskStr = this.txtAddressPool.getMask();
                  int poolIpInt = IpHelper.toInt(ipStr);
                  int poolMaskInt = IpHelper.toInt(maskStr);
                  SystemParamsObj sysParams = (SystemParamsObj)this.getWizard().getPropManager().getProp("system-parameters", "");
                  // A null drop-in flag counts as not transparent, and the interface loop runs
                  // instead of the system-network check.
                  Boolean transparentMode = sysParams.getDropInMode();
                  if(transparentMode != null && transparentMode.booleanValue()) {
                     int iptrans = IpHelper.toInt(sysParams.getTransModeSystIP());
                     int masktrans = IpHelper.toInt(sysParams.getTransModeSystMask());
                     // Per its message, a pool that overlaps the system network is accepted only
                     // as a smaller subnet of it, so an overlapping pool with an equal or wider
                     // mask is rejected.
                     if(IpHelper.netOverlaps(poolIpInt, poolMaskInt, iptrans, masktrans) && IpHelper.compare(poolMaskInt, masktrans) <= 0) {
                        String errMsg = toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
                        UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                     }
                  } else {
                     // Filled once and reused, so repeated Next presses do not reload the licensed
                     // non-HA interface list.
                     if(this.intfs == null) {
                        this.intfs = ConfigUtils.getLicensedNonHAInterfaces(this.getWizard().getPropManager());
                     }

                     for(int i = 0; i < this.intfs.size(); ++i) {
                        InterfaceObj intf = (InterfaceObj)this.intfs.get(i);
                        // Only interfaces with a physical, link-aggregation or virtual network
                        // object are examined. Those whose role is not trusted, optional or custom
                        // are skipped, and a virtual interface with a null role is not filtered.
                        if(intf.getPhysicalIfObj() != null || intf.getLAIfObj() != null || intf.getVirtualNetworkInterface() != null) {
                           IPhysicalWirelessInterface wirelessIf = intf.getPhysicalWirelessInterfaceObj();
                           if(wirelessIf != null) {
                              String ifProp = wirelessIf.getIfProp();
                              if(!ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                                 continue;
                              }
                           } else if(intf.getLAIfObj() != null) {
                              String ifProp = intf.getLAIfObj().getIfProp();
                              if(!ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                                 continue;
                              }
                           } else if(intf.getVirtualNetworkInterface() != null && intf.getVirtualNetworkInterface().getIfProp() != null) {
                              String ifProp = intf.getVirtualNetworkInterface().getIfProp();
                              if(!ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                                 continue;
                              }
                           }

                           String intIpStr = "0.0.0.0";
                           String intMaskStr = "0.0.0.0";
                           if(wirelessIf != null) {
                              intIpStr = wirelessIf.getIP();
                              intMaskStr = wirelessIf.getNetmask();
                           } else if(intf.getLAIfObj() != null) {
                              intIpStr = intf.getLAIfObj().getIP();
                              intMaskStr = intf.getLAIfObj().getNetmask();
                           } else if(intf.getVirtualNetworkInterface() != null) {
                              intIpStr = intf.getVirtualNetworkInterface().getIP();
                              intMaskStr = intf.getVirtualNetworkInterface().getNetmask();
                           }

                           int intIp = IpHelper.toInt(intIpStr);
                           int intMask = IpHelper.toInt(intMaskStr);
                           if(IpHelper.netOverlaps(poolIpInt, poolMaskInt, intIp, intMask) && IpHelper.compare(poolMaskInt, intMask) <= 0) {
                              String[] msgArgs = new String[]{intf.getName()};
                              // Whether the access point 11.9 support check passes picks the
                              // message variant, and it is looked up only when a conflict is
                              // found.
                              this.supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(this.getWizard().getPropManager());
                              String tmpMsgStr = this.supportAP11v9?toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg:toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
                              // The conflicting interface's name fills the {0} placeholder.
                              tmpMsgStr = MessageFormat.format(tmpMsgStr, msgArgs);
                              UtilDialog.error(this.getTopLevelAncestor(), tmpMsgStr, ConfigConst.GENERIC_DIALOG_TITLE);
                              return false;
                           }
                        }
                     }
                  }
               } catch (Throwable ex) {
                  ex.printStackTrace();
                  logger.error(ex.getMessage(), ex);
               }

               // ip4Pool stays null if the field text cannot be parsed, and it is passed to the
               // pool check as is.
               WFSAddrNetIpStr ip4Pool = null;
               // An empty list is passed here, so this check compares the pool only against what
               // ConfigUtils finds in the configuration, with SSLVPN pools omitted.
               ArrayList vMasterPoolList = new ArrayList();

               try {
                  String slashIP1 = IpHelper.trimSpaces(this.txtAddressPool.getPlainText());
                  ip4Pool = new WFSAddrNetIpStr(slashIP1);
               } catch (Throwable ex) {
                  ex.printStackTrace();
                  logger.error(ex.getMessage(), ex);
               }

               String errMsg = ConfigUtils.checkIpPoolOverlaps(this.getWizard().getPropManager(), ip4Pool, vMasterPoolList, ConfigUtils.IpPoolOverlapsOmit.SSLVPN);
               // A null message means no conflict, so only this final check decides success once
               // the earlier checks pass.
               if(errMsg != null) {
                  UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
               } else {
                  return true;
               }
            } else {
               // This branch is reached for masks /30, /31 and /32.
               String errMsg1 = addressPoolMustBeLargeerThan30NetworkMsg;
               UtilDialog.error(this.getTopLevelAncestor(), errMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
               this.txtAddressPool.requestFocusInWindow();
               return false;
            }
         }
      } else {
         // This branch is reached when the field cannot yield both an IP and a mask, for example
         // when it is empty or only partly filled.
         String errMsg = pleaseEnterAValidAddressPoolMsg;
         UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         this.txtAddressPool.requestFocusInWindow();
         return false;
      }
   }

   // Returns the first 192.168.x.0/24 subnet that doesn't overlap an existing pool
   private WFSAddr findFreePoolAddr() {
      try {
         for(int i = 113; i < 254; ++i) {
            WFSAddrNetIpStr currentAddr = new WFSAddrNetIpStr("192.168." + i + ".0/24");
            if(ConfigUtils.checkIpPoolOverlaps(this.getWizard().getPropManager(), currentAddr, this.addressPool, ConfigUtils.IpPoolOverlapsOmit.SSLVPN) == null) {
               return currentAddr;
            }
         }

         return null;
      } catch (Exception ex) {
         logger.error(ex);
         return null;
      }
   }

   static {
      // Defaults are set before the bundle loads, so every string has a value even if loading the
      // bundle or localizing throws.
      logger = Logger.getLogger(VirtualIPPanel.class);
      res = null;

      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource");
         initLocalization();
      } catch (Throwable ex) {
         logger.error(ex.getMessage(), ex);
      }

   }

   /**
    * The {0} and {1} slots are filled through MessageFormat. In the two interface messages, the
    * doubled apostrophe becomes a single apostrophe when formatted.
    */
   private static void resourceDefaults() {
      titleStr = "Define the virtual IP address pool.";
      descrStr = "<html>Specify the private IP addresses to assign to Mobile VPN with SSL users.</html>.";
      hyperlinkTitleStr = "virtual IP addresses";
      learnMoreStr = "<html>Learn more about <a href=\"somefile\">virtual IP addresses</a>.</html>";
      enterASubnetToBeUsedAsAVADescrLbl = "Specify the private IP addresses to assign to Mobile VPN with SSL users.";
      pleaseEnterAValidAddressPoolMsg = "Please enter a valid address pool.";
      address00000CannotBeUsedMsg = "0.0.0.0/0 cannot be used as an address pool.";
      addressPoolMustBeLargeerThan30NetworkMsg = "The address pool must be larger than /30 network.";
      addressPoolIsNotANetworkAddressMsg = "The address pool: {0} is not a network address.\nIt will be converted to the network address: {1}.";
      addressPoolIPOf0000IsNotAllowedMsg = "The address pool IP of 0.0.0.0 is not allowed.";
      firstOctetOfTheIPCannotBe0or127Msg = "The first octet of the address pool IP cannot be 0 or 127.";
      firstOctetOfTheIPCannotBeOver223Msg = "The first octet of the address pool IP cannot be over 223.";
      toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = "To use IP addresses that belong to the system primary network \nas the address pool, the address pool must be a smaller subnet of that network.";
      toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = "To use IP addresses that belong to a Trusted or Optional or Custom interface\'\'s primary network \nas the address pool, the address pool must be a smaller subnet of that network. \nThe specified address pool is a conflict with interface {0}.";
      toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = "To use IP addresses that belong to a Trusted or Optional Or Custom interface\'\'s primary network \nas the address pool, the address pool must be a smaller subnet of that network. \nThe specified address pool is a conflict with interface {0}.";
      yourFireboxAllowsUsersMsg = "Your Firebox allows {0} Mobile VPN with SSL users.";
      yourFireboxAllowsUserMsg = "Your Firebox allows {0} Mobile VPN with SSL user.";
      managementTunnelHubMsg = "<html>Management Tunnel over SSL is enabled in Hub mode and overrides the virtual IP pool settings.</html>";
      bovpnTlsServerMsg = "<html>BOVPN over TLS is enabled in Server mode and overrides the virtual IP pool settings.</html>";
   }

   /**
    * Each key replaces its default only when a non-null string comes back. An exception partway
    * through leaves the remaining strings at their English defaults.
    */
   private static void initLocalization() {
      try {
         String resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.titleStr");
         if(resStr != null) {
            titleStr = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.descrStr");
         if(resStr != null) {
            descrStr = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.hyperlinkTitleStr");
         if(resStr != null) {
            hyperlinkTitleStr = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.learnMoreStr");
         if(resStr != null) {
            learnMoreStr = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.enterASubnetToBeUsedAsAVADescrLbl");
         if(resStr != null) {
            enterASubnetToBeUsedAsAVADescrLbl = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.pleaseEnterAValidAddressPoolMsg");
         if(resStr != null) {
            pleaseEnterAValidAddressPoolMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.address00000CannotBeUsedMsg");
         if(resStr != null) {
            address00000CannotBeUsedMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.addressPoolMustBeLargeerThan30NetworkMsg");
         if(resStr != null) {
            addressPoolMustBeLargeerThan30NetworkMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.addressPoolIsNotANetworkAddressMsg");
         if(resStr != null) {
            addressPoolIsNotANetworkAddressMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.addressPoolIPOf0000IsNotAllowedMsg");
         if(resStr != null) {
            addressPoolIPOf0000IsNotAllowedMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.firstOctetOfTheIPCannotBe0or127Msg");
         if(resStr != null) {
            firstOctetOfTheIPCannotBe0or127Msg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.firstOctetOfTheIPCannotBeOver223Msg");
         if(resStr != null) {
            firstOctetOfTheIPCannotBeOver223Msg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg");
         if(resStr != null) {
            toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg");
         if(resStr != null) {
            toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg");
         if(resStr != null) {
            toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.yourFireboxAllowsUsersMsg");
         if(resStr != null) {
            yourFireboxAllowsUsersMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.yourFireboxAllowsUserMsg");
         if(resStr != null) {
            yourFireboxAllowsUserMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.managementTunnelHubMsg");
         if(resStr != null) {
            managementTunnelHubMsg = resStr;
         }

         resStr = LocalizeUtils.getResStr(res, "VirtualIPPanel.msg.bovpnTlsServerMsg");
         if(resStr != null) {
            bovpnTlsServerMsg = resStr;
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }

   }
}
