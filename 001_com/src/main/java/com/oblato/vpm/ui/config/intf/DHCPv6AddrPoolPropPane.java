/*
 * A Swing pane that edits the start and end IPv6 addresses of one DHCPv6 address pool, optionally
 * built on a delegated prefix. The constructor keeps the caller's list of pool entries and works
 * on a separate pool object: a new one in add mode, or a clone of the chosen entry in edit mode.
 * It then builds the fields, lays them out, wires the checkbox, loads the stored values and sets
 * the initial state, in that order. ok() validates the fields and copies them into the working
 * object. It then appends a new entry to the shared list or writes the start and end back into the
 * existing entry, returning 1 on a validation failure and 0 on success. Validation runs these
 * checks in order and stops at the first failure: empty fields, field syntax, FE80 and FEC0
 * endpoints and spans, 2002 embedded-address checks, and finally the overlap check in
 * DHCPv6ServerPropPane.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostPrefixField;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class DHCPv6AddrPoolPropPane extends AbstractPropPane {

    private static Logger logger = org.apache.log4j.Logger.getLogger(DHCPv6AddrPoolPropPane.class);

    private IPropertyManager propManager;
    
    /**
     * Used only as input to the overlap check in validateValues.
     */
    private ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs;
    /**
     * The caller's list, changed in place by ok(), so the caller sees an added or edited entry
     * without any return value.
     */
    private ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries;
    /**
     * The dialog passes -1 for add mode; any other value is read as an index into existingEntries.
     */
    private int entryNo;
    
    /**
     * The working object that the fields are loaded from and saved to; in edit mode the stored
     * entry is left alone until ok() copies start and end back.
     */
    private DHCPv6ServerObj.AddressPoolObj clonedAddrPoolObj;

    // ---- Begin customize section ----
    private static String useDelegatedPrefixLbl;
    private static String startingIPLbl;
    private static String endingIPLbl;
    
    private static String startingIPEmptyMsg;
    private static String enterValidStartingIPMsg;
    private static String endingIPEmptyMsg;
    private static String enterValidEndingIPMsg;
    
    private static String addrPoolIpNotLinkAddrSiteAddrMsg;
    
    private static String addrPoolCannotIncludeFe80Msg;
    private static String addrPoolCannotIncludeFec0Msg;
    private static String addrPoolCannotIncludeInvalid2002Msg;
    
    private static String startingIPStarts2002InvalidMsg;
    private static String endingIPStarts2002InvalidMsg;
    
    
    // ---- End customize section ----
    
    private JCheckBox cbxDelegatePrefix = new JCheckBox(useDelegatedPrefixLbl);
    
    private JLabel lblStartingIP = new JLabel(startingIPLbl);
    /**
     * Created in initData rather than here because the fields need ipv6ClientPDs, which is known
     * only once the constructor runs.
     */
    private IPv6HostPrefixField ipv6StartingIP = null;
    
    private JLabel lblEndingIP = new JLabel(endingIPLbl);
    private IPv6HostPrefixField ipv6EndingIP = null;
    
    
    /**
     * Delegated prefixes handed to both address fields; when this is null or empty, the checkbox
     * is hidden and kept unselected.
     */
    private String[] ipv6ClientPDs = null;
    

    public DHCPv6AddrPoolPropPane(IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries, int entryNo, String[] ipv6ClientPDs) {
        try {
            this.propManager = propManager;

            this.staticIPv6Addrs = staticIPv6Addrs;
            this.existingEntries = existingEntries;
            this.entryNo = entryNo;
            this.ipv6ClientPDs = ipv6ClientPDs;

            // A negative index gives a fresh empty pool object, so populateValues loads null start
            // and end values.
            if (this.entryNo < 0) {
                clonedAddrPoolObj = new DHCPv6ServerObj.AddressPoolObj();
            }
            else {
                // Cloning means a cancelled dialog leaves the stored entry's object unchanged.
                clonedAddrPoolObj = (DHCPv6ServerObj.AddressPoolObj) existingEntries.get(entryNo).getUserObj().clone();
            }

            // initData must come before createContents, or null fields would be added to the
            // panel. populateValues must come before initializeState, so the checkbox set from the
            // stored value then drives the field mode.
            initData();
            createContents();
            initialize();
            populateValues();
            initializeState();

        } catch (Exception ex) {
            // Failures are only logged, so the pane can come up partly built.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private void createContents() {
        setLayout(new BorderLayout(0, 0));
        
        add(cbxDelegatePrefix, BorderLayout.NORTH);
        
        JPanel panel = new JPanel(new SpringLayout());

        add(panel, BorderLayout.CENTER);
        panel.setBorder(new EmptyBorder(6, 6, 5, 5));

        panel.add(lblStartingIP);
        panel.add(ipv6StartingIP);
        
        panel.add(lblEndingIP);
        panel.add(ipv6EndingIP);
        
        // Lays the four components out as 2 rows by 2 columns, with labels on the left and fields
        // on the right, using 11-pixel horizontal and 5-pixel vertical padding.
        SpringUtilities.makeCompactGrid(panel, 2, 2, 0, 0, 11, 5);
    }

    private void initData() {
        ipv6StartingIP = new IPv6HostPrefixField(ipv6ClientPDs);
        ipv6EndingIP = new IPv6HostPrefixField(ipv6ClientPDs);
    }

    public void initialize() {
        // Each click on the checkbox reapplies the delegated-prefix mode to both fields.
        cbxDelegatePrefix.addActionListener(event -> guiComponentsState());
    }

    private void initializeState() {
        guiComponentsState();
        // getContentState always returns true, so the pane reports itself as ready at once; the
        // real checks happen only in ok().
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        // With no delegated prefixes, the selection is also cleared, so a stored value containing
        // "|" cannot leave the fields in delegated mode.
        if (ipv6ClientPDs != null && ipv6ClientPDs.length != 0) {
            cbxDelegatePrefix.setVisible(true);
        } else {
            cbxDelegatePrefix.setVisible(false);
            cbxDelegatePrefix.setSelected(false);
        }
        
        // Both fields always share the same mode.
        boolean selected = cbxDelegatePrefix.isSelected();
        ipv6StartingIP.setDelegatePrefixUsed(selected);
        ipv6EndingIP.setDelegatePrefixUsed(selected);
    }

    @Override
    public boolean getContentState() {

        return true;
    }

    private void populateValues() {
        // check if delegated prefix is used
        String startIP = clonedAddrPoolObj.getStartIP();
        // A "|" in the stored start address is the sign of a delegated-prefix value; for example,
        // a start of "x|y" selects the checkbox, while null or plain text leaves it as it is.
        if (startIP !=null && startIP.indexOf("|") > -1) {
            cbxDelegatePrefix.setSelected(true);
        }
        
        ipv6StartingIP.setValue(clonedAddrPoolObj.getStartIP());
        ipv6EndingIP.setValue(clonedAddrPoolObj.getEndIP());
    }

    private void syncValues() {
        // getValue is stored as is, including any delegated-prefix part, while validation looks
        // only at getAddressOnly.
        clonedAddrPoolObj.setStartIP(ipv6StartingIP.getValue());
        clonedAddrPoolObj.setEndIP(ipv6EndingIP.getValue());
    }

    @Override
    public int ok() {
        // A failed check has already shown its message, so the result is just 1 and neither the
        // working object nor the list is touched.
        if (!validateValues()) return 1;

        syncValues();

        if (entryNo == -1) {
            existingEntries.add(new DHCPv6ServerPropPane.AddressPoolEntry(clonedAddrPoolObj));
        } else {
            DHCPv6ServerPropPane.AddressPoolEntry entry = existingEntries.get(entryNo);
            // Only the start and end addresses are copied onto the stored entry's object; nothing
            // else from the clone is carried over.
            if (entry != null) {
                entry.getUserObj().setStartIP(clonedAddrPoolObj.getStartIP());
                entry.getUserObj().setEndIP(clonedAddrPoolObj.getEndIP());
            }
        }

        return 0;
    }

    private boolean validateValues() {
        // Starting IP must not be empty
        if (ipv6StartingIP.isEmpty()) {
            UtilDialog.error(this.getTopLevelAncestor(), startingIPEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            ipv6StartingIP.requestFocusInWindow();
            return false;
        }
        
        // Starting IP must be valid
        if (ipv6StartingIP.validateContent() != null) {
            UtilDialog.error(this.getTopLevelAncestor(), enterValidStartingIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            ipv6StartingIP.requestFocusInWindow();
            return false;
        }

        // Ending IP must not be empty
        if (ipv6EndingIP.isEmpty()) {
            UtilDialog.error(this.getTopLevelAncestor(), endingIPEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            ipv6EndingIP.requestFocusInWindow();
            return false;
        }

        // ending IP must be valid
        if (ipv6EndingIP.validateContent() != null) {
            UtilDialog.error(this.getTopLevelAncestor(), enterValidEndingIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            ipv6EndingIP.requestFocusInWindow();
            return false;
        }
        
        // The checks below use the trimmed address text from getAddressOnly, not the full stored
        // value.
        String startIP = ipv6StartingIP.getAddressOnly().trim();
        String endIP = ipv6EndingIP.getAddressOnly().trim();
        
        // The starting IP and the ending IP must not start with the link-local prefix (FE80) or the site-local prefix (FEC0)
        if (startIP.toUpperCase().startsWith("FE80") || startIP.toUpperCase().startsWith("FEC0")
                || endIP.toUpperCase().startsWith("FE80") || endIP.toUpperCase().startsWith("FEC0")) {
            UtilDialog.error(this.getTopLevelAncestor(), addrPoolIpNotLinkAddrSiteAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // The DHCP Pool should not include link-local address prefix range (FE80). 
        // Checked that the starting IP is below the FE80 range AND the ending IP is above it.
        // FE80::0 ~ FE80:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF for link-local address prefix (FE80)
        if (IpHelper.compareIPv6Addrs(startIP, "FE80::0") < 0 && IpHelper.compareIPv6Addrs(endIP, "FE80:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0) {
            UtilDialog.error(this.getTopLevelAncestor(), addrPoolCannotIncludeFe80Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // The DHCP Pool should not include site-local address prefix range (FEC0). 
        // Checked that the starting IP is below the FEC0 range AND the ending IP is above it.
        // FEC0::0 ~ FEC0:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF for site-local address prefix (FEC0)
        if (IpHelper.compareIPv6Addrs(startIP, "FEC0::0") < 0 && IpHelper.compareIPv6Addrs(endIP, "FEC0:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0) {
            UtilDialog.error(this.getTopLevelAncestor(), addrPoolCannotIncludeFec0Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // Check the starting IP and the ending IP for 2002
        if (startIP.startsWith("2002")) {
            String ipv4FromIPv6Addr = IpHelper.getIPv4AddressFrom17To48Bit(IpHelper.ipv6AddrStrTo8Groups(startIP));
            
            // User must enter a valid IP Address for 17 to 48-bit
            if (!ipv4FromIPv6Addr.isEmpty() && IpHelper.isValidHostIP(ipv4FromIPv6Addr) != null) {
                UtilDialog.error(this.getTopLevelAncestor(), startingIPStarts2002InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        
        // The ending address gets the same check, with its own message.
        if (endIP.startsWith("2002")) {
            String ipv4FromIPv6Addr = IpHelper.getIPv4AddressFrom17To48Bit(IpHelper.ipv6AddrStrTo8Groups(endIP));
            
            if (!ipv4FromIPv6Addr.isEmpty() && IpHelper.isValidHostIP(ipv4FromIPv6Addr) != null) {
                UtilDialog.error(this.getTopLevelAncestor(), endingIPStarts2002InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        
        // The DHCP pool should not include 2002 IPv6 addresses when the 17 to 48-bits are invalid.
        if ((IpHelper.compareIPv6Addrs(startIP, "2002::0") < 0 && IpHelper.compareIPv6Addrs(endIP, "2002:00FF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)
                || (IpHelper.compareIPv6Addrs(startIP, "2002:7F00::0") < 0 && IpHelper.compareIPv6Addrs(endIP, "2002:7FFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)
                || (IpHelper.compareIPv6Addrs(startIP, "2002:E000::0") < 0 && IpHelper.compareIPv6Addrs(endIP, "2002:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)) {
            UtilDialog.error(this.getTopLevelAncestor(), addrPoolCannotIncludeInvalid2002Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // must not overlap with others
        String validationInfo = DHCPv6ServerPropPane.validateAddrPoolEntry(ipv6StartingIP.getValue(), ipv6EndingIP.getValue(), entryNo, staticIPv6Addrs, existingEntries);
        if (validationInfo != null) {
            UtilDialog.error(this.getTopLevelAncestor(), validationInfo, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    // ---- Begin customize section ----
    private static void resourceDefaults() {
        // English fallbacks, kept for any key the localization lookup does not find.
        useDelegatedPrefixLbl = "Use delegated prefix";
        startingIPLbl = "Starting IP:";
        endingIPLbl = "Ending IP:";
        startingIPEmptyMsg = "Enter a starting IP address.";
        enterValidStartingIPMsg = "Enter a valid IPv6 address for the starting IP address.";
        endingIPEmptyMsg = "Enter an ending IP address.";
        enterValidEndingIPMsg = "Enter a valid IPv6 address for the ending IP address.";
        
        addrPoolIpNotLinkAddrSiteAddrMsg = "<html>The starting and ending IP addresses must not start with these special use prefixes:<br>"
                + "&nbsp;&nbsp;&nbsp;&nbsp;FE80 (used for link-local addresses)<br>"
                + "&nbsp;&nbsp;&nbsp;&nbsp;FEC0 (used for site-local addresses)</html>";
        
        addrPoolCannotIncludeFe80Msg = "<html>The DHCP address pool cannot include the IP addresses that start with the special use prefix:<br>"
                + "FE80 (used for link-local addresses).</html>";
        
        addrPoolCannotIncludeFec0Msg = "<html>The DHCP address pool cannot include the IP addresses that start with the special use prefix:<br>"
                + "FEC0 (used for site-local addresses).</html>";
        
        addrPoolCannotIncludeInvalid2002Msg = "<html>The DHCP address pool cannot include the IP addresses that start with the special<br>"
                + "use prefix 2002 unless bits 17-48 specify a valid iPv4 address.</html>";
        
        startingIPStarts2002InvalidMsg = "<html>The starting IP address is invalid. An IPv6 address that starts with <b>2002:</b> is allowed<br>"
                + "only when bits 17-48 specify a valid IPv4 address.</html>";
        
        endingIPStarts2002InvalidMsg = "<html>The ending IP address is invalid. An IPv6 address that starts with <b>2002:</b> is allowed<br>"
                + "only when bits 17-48 specify a valid IPv4 address.</html>";
    }

    private static void initLocalization() {
        try {
            // The first three keys are shared ui.* keys; the rest are specific to this pane.
            String tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.useDelegatedPrefixTxt");
            if (tmpInputStr != null) {
                useDelegatedPrefixLbl = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.startingIPLbl");
            if (tmpInputStr != null) {
                startingIPLbl = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.endingIPLbl");
            if (tmpInputStr != null) {
                endingIPLbl = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.startingIPEmptyMsg.1");
            if (tmpInputStr != null) {
                startingIPEmptyMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.enterValidStartingIPMsg.1");
            if (tmpInputStr != null) {
                enterValidStartingIPMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.endingIPEmptyMsg.1");
            if (tmpInputStr != null) {
                endingIPEmptyMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.enterValidEndingIPMsg.1");
            if (tmpInputStr != null) {
                enterValidEndingIPMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.addrPoolIpNotLinkAddrSiteAddrMsg.1");
            if (tmpInputStr != null) {
                addrPoolIpNotLinkAddrSiteAddrMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.addrPoolCannotIncludeFe80Msg");
            if (tmpInputStr != null) {
                addrPoolCannotIncludeFe80Msg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.addrPoolCannotIncludeFec0Msg.1");
            if (tmpInputStr != null) {
                addrPoolCannotIncludeFec0Msg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.addrPoolCannotIncludeInvalid2002Msg");
            if (tmpInputStr != null) {
                addrPoolCannotIncludeInvalid2002Msg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.startingIPStarts2002InvalidMsg");
            if (tmpInputStr != null) {
                startingIPStarts2002InvalidMsg = tmpInputStr;
            }
            
            tmpInputStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropPane.msg.endingIPStarts2002InvalidMsg");
            if (tmpInputStr != null) {
                endingIPStarts2002InvalidMsg = tmpInputStr;
            }
            
            
        } catch (Throwable th) {
            // A throwable stops the remaining lookups, so those strings keep their English
            // defaults.
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    static {
        try {
            // Defaults must be set before localization, so a missing key still has text. The block
            // runs when the class loads, before any instance field initializer reads the labels.
            resourceDefaults();
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }
    // ---- End customize section ----    
}
