/*
 * Wraps a DHCPv6PrefixPoolPropPane in a CommonPropDialog so one DHCPv6 prefix pool entry can be
 * added or edited. Constructors without entryNo pass -1 to the pane and show the add title.
 * Constructors with entryNo pass that index through and show the edit title. Frame and Dialog
 * parents are otherwise handled the same way. A static block sets both titles to English defaults
 * and then overrides them from the package resource bundle, before any constructor reads them.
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
public class DHCPv6PrefixPoolPropDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(DHCPv6PrefixPoolPropDialog.class);

    /**
     * The super(...) calls read these titles, so the static block must set them first. If
     * resourceDefaults itself throws, they stay null, because the Throwable is only logged.
     */
    private static String addDialogTitle;
    private static String editDialogTitle;

    static {
        // Defaults are written before localization, so a failed or partial resource lookup still
        // leaves usable titles.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private DHCPv6PrefixPoolPropPane panelMain = null;
    /**
     * Instance field initializers run after super(...) returns but before the constructor body, so
     * this panel exists by the time initialize is called.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    public DHCPv6PrefixPoolPropDialog(Frame parent, IPropertyManager propManager, 
                                      ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                      ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries, boolean modal) {
        // super must be the first statement, so the dialog is built with its title before the null
        // asserts below run; staticIPv6Addrs is not checked.
        super(parent, addDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        // -1 tells the pane to start from a new PrefixPoolObj and to append to existingEntries on
        // OK, instead of updating an entry.
        panelMain = new DHCPv6PrefixPoolPropPane(propManager, staticIPv6Addrs, existingEntries, -1);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6PrefixPoolPropDialog(Frame parent, IPropertyManager propManager, 
                                      ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                      ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries, int entryNo, 
                                      boolean modal) {
        // entryNo must be a valid index into existingEntries; the pane clones that entry's object
        // and writes the fields back on OK.
        super(parent, editDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6PrefixPoolPropPane(propManager, staticIPv6Addrs, existingEntries, entryNo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6PrefixPoolPropDialog(Dialog parent, IPropertyManager propManager, 
                                      ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                      ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries, boolean modal) {
        super(parent, addDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6PrefixPoolPropPane(propManager, staticIPv6Addrs, existingEntries, -1);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    public DHCPv6PrefixPoolPropDialog(Dialog parent, IPropertyManager propManager, 
                                      ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, 
                                      ArrayList<DHCPv6ServerPropPane.PrefixPoolEntry> existingEntries, int entryNo, 
                                      boolean modal) {
        super(parent, editDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);

        panelMain = new DHCPv6PrefixPoolPropPane(propManager, staticIPv6Addrs, existingEntries, entryNo);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }

    private static void resourceDefaults() {
        // resource defaults
        addDialogTitle = "Add Prefix Range";
        editDialogTitle = "Edit Prefix Range";
    }
    private static void initLocalization() {
        // localization
        try {
            String tmp = null;
            // A lookup replaces a default only when it returns non-null, so a missing key keeps
            // the English title.
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropDialog.ui.addDialogTitle")) != null) {
                addDialogTitle = tmp;
            }
            if ((tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6PrefixPoolPropDialog.ui.editDialogTitle")) != null) {
                editDialogTitle = tmp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
