/*
 * Edits one DHCPv6 prefix pool range through a starting prefix, an ending prefix and a prefix
 * length. The constructor takes either a fresh PrefixPoolObj (negative entryNo) or a clone of an
 * existing entry's object, lays out the fields and fills them from that working copy. ok() runs
 * validateValues: first the shared DHCPv6ServerPropPane check against the static addresses and the
 * other entries, then local checks on FE80, FEC0 and 2002 prefixes. Only after every check passes
 * does it copy the fields into the working copy. It then appends a new entry or writes the values
 * onto the edited entry in the caller's existingEntries list. Label and message texts are static,
 * with English defaults overridden from resources.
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
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * UI for IPv6 dhcp prefix pool property.
 */
@SuppressWarnings("serial")
public class DHCPv6PrefixPoolPropPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(DHCPv6PrefixPoolPropPane.class);

    /**
     * Instance field initializers below pass these to JLabel, so the static block must have set
     * them before the first pane is created.
     */
    private static String startingPrefixLbl;
    private static String endingPrefixLbl;
    private static String prefixLengthLbl;

    /**
     * Error texts shown by validateValues; each one belongs to a single check.
     */
    private static String prefixPoolIpNotLinkAddrSiteAddrMsg;
    private static String prefixPoolCannotIncludeFe80Msg;
    private static String prefixPoolCannotIncludeFec0Msg;
    private static String prefixPoolCannotIncludeInvalid2002Msg;
    private static String startingPrefixStarts2002InvalidMsg;
    private static String endingPrefixStarts2002InvalidMsg;

    static {
        // Defaults come first, so a failed resource lookup still leaves every label and message
        // set.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private IPropertyManager propManager;
    private ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs;
    private ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries;
    /**
     * A negative value means add mode in the constructor; otherwise it is an index into
     * existingEntries.
     */
    private int entryNo;
    /**
     * Working copy that the fields are read into and written from; the listed entry is only
     * changed in ok().
     */
    private DHCPv6ServerObj.PrefixPoolObj clonedPrefixPoolObj;
    
    private JLabel lblStartingPrefix = new JLabel(startingPrefixLbl);
    private IPv6HostField ipv6StartingPrefix = new IPv6HostField();

    private JLabel lblEndingPrefix = new JLabel(endingPrefixLbl);
    private IPv6HostField ipv6EndingPrefix = new IPv6HostField();

    private JLabel lblPrefixLength = new JLabel(prefixLengthLbl);
    private IntSpinner spnPrefixLength = new IntSpinner(64, 1, 127, 1);

    public DHCPv6PrefixPoolPropPane(IPropertyManager propManager, 
            ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
            ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries, int entryNo) {
        super();

        try {
            this.propManager = propManager;
            this.staticIPv6Addrs = staticIPv6Addrs;
            this.existingEntries = existingEntries;
            this.entryNo = entryNo;

            // Add mode starts from an empty object. Edit mode calls clone(), so field edits land
            // on the clone rather than on the listed object.
            if (this.entryNo < 0) {
                this.clonedPrefixPoolObj = new DHCPv6ServerObj.PrefixPoolObj();
            } else {
                // An out-of-range entryNo makes ArrayList.get throw; the catch below only logs it,
                // and the remaining setup steps are skipped.
                this.clonedPrefixPoolObj = (DHCPv6ServerObj.PrefixPoolObj)existingEntries.get(entryNo).getUserObj().clone();
            }

            // populateValues fills the fields after createContents has laid them out, and
            // initializeState runs last to report the content status.
            initData();
            createContents();
            initialize();
            populateValues();
            initializeState();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    private void createContents() {
        setLayout(new BorderLayout(0, 0));

        JPanel panelProfile = null;

        panelProfile = new JPanel(new SpringLayout());
        add(panelProfile, BorderLayout.NORTH);
        panelProfile.setBorder(new EmptyBorder(6, 6, 5, 5));
        panelProfile.add(lblStartingPrefix);
        panelProfile.add(ipv6StartingPrefix);
        panelProfile.add(lblEndingPrefix);
        panelProfile.add(ipv6EndingPrefix);
        panelProfile.add(lblPrefixLength);
        panelProfile.add(spnPrefixLength);
        // The grid size of 3 rows by 2 columns must match the six components added above in label,
        // field order; adding a field means changing the row count.
        SpringUtilities.makeCompactGrid(panelProfile, 3, 2, 0, 0, 11, 5);
    }

    private void initData() {
    }
    public void initialize() {
    }
    private void initializeState() {
        guiComponentsState();
        // getContentState always returns true, so the status fired here is always true; the real
        // checks happen only in ok().
        fireContentStatus(getContentState());
    }
    private void guiComponentsState() {
    }
    
    @Override
    public boolean getContentState() {
        return true;
    }
    
    private void populateValues() {
        // In add mode these are whatever a new PrefixPoolObj holds.
        ipv6StartingPrefix.setText(clonedPrefixPoolObj.getStartPrefix());
        ipv6EndingPrefix.setText(clonedPrefixPoolObj.getEndPrefix());
        spnPrefixLength.setValue(clonedPrefixPoolObj.getPrefixLength());
    }
    private void syncValues() {
        clonedPrefixPoolObj.setStartPrefix(ipv6StartingPrefix.getText());
        clonedPrefixPoolObj.setEndPrefix(ipv6EndingPrefix.getText());
        // The spinner's legal value is stored, so only a value the spinner accepts reaches the
        // object.
        clonedPrefixPoolObj.setPrefixLength(spnPrefixLength.getLegalValue());
    }
    
    @Override
    public int ok() {
        if (!validateValues()) {
            return 1;
        }

        // The working copy is written only after validation passes, so a rejected attempt leaves
        // it holding the values loaded at construction.
        syncValues();

        if (entryNo == -1) {
            // Add mode appends the working copy itself, wrapped in a new PrefixPoolEntry.
            existingEntries.add(new DHCPv6ServerPropPane.PrefixPoolEntry(clonedPrefixPoolObj));
        } else {
            DHCPv6ServerPropPane.PrefixPoolEntry entry = existingEntries.get(entryNo);
            // Edit mode copies the three fields onto the existing object instead of replacing it,
            // so the entry keeps its identity and any other fields of the object.
            if (entry != null) {
               entry.getUserObj().setStartPrefix(clonedPrefixPoolObj.getStartPrefix());
               entry.getUserObj().setEndPrefix(clonedPrefixPoolObj.getEndPrefix());
               entry.getUserObj().setPrefixLength(clonedPrefixPoolObj.getPrefixLength());
            }
        }

        return 0;
    }

    /**
     * Validates input value.
     */
    private boolean validateValues() {
        
        // The shared DHCPv6ServerPropPane checks run first, on the untrimmed text; on an error its
        // message is shown and none of the local checks below run.
        String errorMsg = DHCPv6ServerPropPane.validatePrefixPoolEntry(
                ipv6StartingPrefix.getText(), ipv6EndingPrefix.getText(),
                spnPrefixLength.getLegalValue(), entryNo, staticIPv6Addrs, existingEntries);
        if (errorMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // The local checks compare trimmed text, so leading or trailing spaces do not hide a
        // forbidden prefix.
        String trimmedStartingPrefix = ipv6StartingPrefix.getText().trim();
        String trimmedEndingPrefix = ipv6EndingPrefix.getText().trim();

        // Check starting and ending prefix: must not start with FE80 and FEC0
        if (trimmedStartingPrefix.toUpperCase().startsWith("FE80") || 
            trimmedStartingPrefix.toUpperCase().startsWith("FEC0") || 
            trimmedEndingPrefix.toUpperCase().startsWith("FE80") || 
            trimmedEndingPrefix.toUpperCase().startsWith("FEC0")) {
            UtilDialog.error(getTopLevelAncestor(), 
                             prefixPoolIpNotLinkAddrSiteAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Check prefix pool must not cover FE80 and FEC0 IPs
        if ((IpHelper.compareIPv6Addrs(trimmedStartingPrefix, "FE80::0") < 0 && 
             IpHelper.compareIPv6Addrs(trimmedEndingPrefix, "FE80:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)) {
            UtilDialog.error(getTopLevelAncestor(), 
                             prefixPoolCannotIncludeFe80Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // The same straddle rule applies to the FEC0 block: FE00:: to FF00:: starts below FEC0::0
        // and ends above FEC0:FFFF:..., so it is rejected.
        if ((IpHelper.compareIPv6Addrs(trimmedStartingPrefix, "FEC0::0") < 0 && 
             IpHelper.compareIPv6Addrs(trimmedEndingPrefix, "FEC0:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)) {
            UtilDialog.error(getTopLevelAncestor(), 
                             prefixPoolCannotIncludeFec0Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Checks 2002 scope: 2002:: ~ 2002:00FF (disallowed)
        //                    2002:0100 ~ 2002:7EFF (allowed => if ipv4 is a legal host ip)
        //                    2002:7F00 ~ 2002:7FFF (disallowed)
        //                    2002:8000 ~ 2002:DFFF (allowed => if ipv4 is a legal host ip)
        //                    2002:E000 ~ 2002:FFFF (disallowed)
        if (trimmedStartingPrefix.startsWith("2002")) {
            String ipv4Addr = IpHelper.getIPv4AddressFrom17To48Bit(IpHelper.ipv6AddrStrTo8Groups(trimmedStartingPrefix));
            // A non-null result from isValidHostIP is treated as failure and stops validation with
            // the starting-prefix message.
            if (!ipv4Addr.isEmpty() && IpHelper.isValidHostIP(ipv4Addr) != null) {
                UtilDialog.error(getTopLevelAncestor(), 
                        startingPrefixStarts2002InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        if (trimmedEndingPrefix.startsWith("2002")) {
            // Same test for the ending prefix, with its own message, so the user can tell which
            // field failed.
            String ipv4Addr = IpHelper.getIPv4AddressFrom17To48Bit(IpHelper.ipv6AddrStrTo8Groups(trimmedEndingPrefix));
            if (!ipv4Addr.isEmpty() && IpHelper.isValidHostIP(ipv4Addr) != null) {
                UtilDialog.error(getTopLevelAncestor(), 
                        endingPrefixStarts2002InvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Check prefix pool must not cover 2002 invalid ranges
        if ((IpHelper.compareIPv6Addrs(trimmedStartingPrefix, "2002::0") < 0 &&
             IpHelper.compareIPv6Addrs(trimmedEndingPrefix, "2002:00FF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0) || 
            (IpHelper.compareIPv6Addrs(trimmedStartingPrefix, "2002:7F00::0") < 0 && 
             IpHelper.compareIPv6Addrs(trimmedEndingPrefix, "2002:7FFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0) || 
            (IpHelper.compareIPv6Addrs(trimmedStartingPrefix, "2002:E000::0") < 0 && 
             IpHelper.compareIPv6Addrs(trimmedEndingPrefix, "2002:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF:FFFF") > 0)) {
            UtilDialog.error(getTopLevelAncestor(), 
                             prefixPoolCannotIncludeInvalid2002Msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    /**
     * English defaults; they stay in effect for any key that localization cannot find.
     */
    private static void resourceDefaults() {
        // resource defaults
        startingPrefixLbl = "Starting Prefix:";
        endingPrefixLbl = "Ending Prefix:";
        prefixLengthLbl = "Prefix length:";

        prefixPoolIpNotLinkAddrSiteAddrMsg = "<html>The starting and ending prefix must not start with these special use prefixes:<br>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;FE80 (used for link-local addresses)<br>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;FEC0 (used for site-local addresses)</html>";
        prefixPoolCannotIncludeFe80Msg = "<html>The DHCP prefix pool cannot include the prefix that start with the special use prefix:"
            + "<br>FE80 (used for link-local addresses).</html>";
        prefixPoolCannotIncludeFec0Msg = "<html>The DHCP prefix pool cannot include the prefix that start with the special use prefix:"
            + "<br>FEC0 (used for site-local addresses).</html>";
        prefixPoolCannotIncludeInvalid2002Msg = "<html>The DHCP prefix pool cannot include the prefix that start with the special"
                + "<br>use prefix 2002 unless bits 17-48 specify a valid iPv4 address.</html>";
        startingPrefixStarts2002InvalidMsg = "<html>The starting prefix is invalid. A prefix that starts with <b>2002:</b> is allowed"
                + "<br>only when bits 17-48 specify a valid IPv4 address.</html>";
        endingPrefixStarts2002InvalidMsg = "<html>The ending prefix is invalid. A prefix that starts with <b>2002:</b> is allowed"
                + "<br>only when bits 17-48 specify a valid IPv4 address.</html>";
    }

    private static void initLocalization() {
        // localization
        try {
            String tmp = null;
            // Label texts use shared "ui." keys, while the messages use keys prefixed with this
            // class name; a value replaces its default only when the lookup returns non-null.
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.startingPrefixTxt")) != null) {
                startingPrefixLbl = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.endingPrefixTxt")) != null) {
                endingPrefixLbl = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.prefixLengthTxt")) != null) {
                prefixLengthLbl = tmp;
            }

            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.prefixPoolIpNotLinkAddrSiteAddrMsg")) != null) {
                prefixPoolIpNotLinkAddrSiteAddrMsg = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.prefixPoolCannotIncludeFe80Msg")) != null) {
                prefixPoolCannotIncludeFe80Msg = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.prefixPoolCannotIncludeFec0Msg")) != null) {
                prefixPoolCannotIncludeFec0Msg = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.prefixPoolCannotIncludeInvalid2002Msg")) != null) {
                prefixPoolCannotIncludeInvalid2002Msg = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.startingPrefixStarts2002InvalidMsg")) != null) {
                startingPrefixStarts2002InvalidMsg = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropPane.msg.endingPrefixStarts2002InvalidMsg")) != null) {
                endingPrefixStarts2002InvalidMsg = tmp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
