/*
 * Wraps a DHCPv6ReservedAddrPropPane in a CommonPropDialog so one reserved-address entry can be
 * added or edited. Four constructors cover Frame or Dialog parents in add mode (entryNo -1) or
 * edit mode (a given index). isPrefixAssigned chooses between two pairs of titles, and it is also
 * passed to the pane together with networkInfo. A static block fills all four titles with English
 * defaults, then overrides them from the package resource bundle before any constructor reads
 * them.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class DHCPv6ReservedAddrPropDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(DHCPv6ReservedAddrPropDialog.class);

    private static String addDialogTitle;
    private static String editDialogTitle;
    /**
     * Used instead of the plain titles whenever isPrefixAssigned is true.
     */
    private static String addDialogTitleNew;
    private static String editDialogTitleNew;

    static {
        try {
            // Defaults are set before localization, so a failed lookup still leaves all four
            // titles non-null.
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private DHCPv6ReservedAddrPropPane panelMain = null;
    /**
     * Instance field initializers run after super(...) and before the constructor body, so this
     * panel is ready for initialize.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    public DHCPv6ReservedAddrPropDialog(Frame parent, IPropertyManager propManager, 
                                        ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                        ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries, 
                                        boolean modal, boolean isPrefixAssigned, String networkInfo[]) {
        // The title is chosen inside the super(...) argument because super must be the first
        // statement; the null asserts therefore run after the dialog exists.
        super(parent, isPrefixAssigned ? addDialogTitleNew : addDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        // -1 selects add mode in the pane; isPrefixAssigned and networkInfo are passed through
        // unchanged and are not checked here.
        panelMain = new DHCPv6ReservedAddrPropPane(propManager, staticIPv6Addrs, existingEntries, 
                                                   -1, isPrefixAssigned, networkInfo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6ReservedAddrPropDialog(Frame parent, IPropertyManager propManager, 
                                        ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                        ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries, int entryNo, 
                                        boolean modal, boolean isPrefixAssigned, String networkInfo[]) {
        // Edit mode: entryNo is passed to the pane unchecked, so it must be a valid index into
        // existingEntries.
        super(parent, isPrefixAssigned ? editDialogTitleNew : editDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6ReservedAddrPropPane(propManager, staticIPv6Addrs, existingEntries, 
                                                   entryNo, isPrefixAssigned, networkInfo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6ReservedAddrPropDialog(Dialog parent, IPropertyManager propManager, 
                                        ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                        ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries, 
                                        boolean modal, boolean isPrefixAssigned, String networkInfo[]) {
        // Same as the Frame add constructor except for the parent type.
        super(parent, isPrefixAssigned ? addDialogTitleNew : addDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6ReservedAddrPropPane(propManager, staticIPv6Addrs, existingEntries, 
                                                   -1, isPrefixAssigned, networkInfo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6ReservedAddrPropDialog(Dialog parent, IPropertyManager propManager, 
                                        ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                        ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries, int entryNo, 
                                        boolean modal, boolean isPrefixAssigned, String networkInfo[]) {
        // Same as the Frame edit constructor except for the parent type.
        super(parent, isPrefixAssigned ? editDialogTitleNew : editDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6ReservedAddrPropPane(propManager, staticIPv6Addrs, existingEntries, 
                                                   entryNo, isPrefixAssigned, networkInfo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    private static void resourceDefaults() {
        // resource defaults
        addDialogTitle = "Add Reserved IP by DUID";
        editDialogTitle = "Edit Reserved IP by DUID";
        addDialogTitleNew = "Add Reserved IP and Prefix by DUID";
        editDialogTitleNew = "Edit Reserved IP and Prefix by DUID";
    }
    private static void initLocalization() {
        // localization
        try {
            String tmp = null;
            // The plain titles are read from keys ending in ".1"; each lookup replaces its default
            // only when it returns non-null.
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropDialog.ui.addDialogTitle.1")) != null) {
                addDialogTitle = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropDialog.ui.editDialogTitle.1")) != null) {
                editDialogTitle = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropDialog.ui.addDialogTitleNew")) != null) {
                addDialogTitleNew = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropDialog.ui.editDialogTitleNew")) != null) {
                editDialogTitleNew = tmp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
