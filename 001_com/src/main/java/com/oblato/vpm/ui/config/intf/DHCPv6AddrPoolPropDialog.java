/*
 * A modal or modeless dialog for adding or editing one DHCPv6 address pool range, built around a
 * DHCPv6AddrPoolPropPane plus a button panel. The constructors come in add and edit pairs, one
 * taking a Frame owner and one a Dialog owner. The add constructors pass -1 as the entry index and
 * use the add title. The edit constructors pass the caller's entryNo and use the edit title. The
 * two titles are static and are filled once by the class's static block, which runs before any
 * constructor can read them.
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

public class DHCPv6AddrPoolPropDialog extends CommonPropDialog {
    static Logger logger = org.apache.log4j.Logger.getLogger(DHCPv6AddrPoolPropDialog.class);

    private DHCPv6AddrPoolPropPane panelMain = null;
    private UtilButtonPanel panelButton = null;

    // ---- Begin customize section ----
    private static String addDialogTitle;
    private static String editDialogTitle;
    // ---- End customize section ----

    public DHCPv6AddrPoolPropDialog(Frame owner, IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries, boolean modal, String[] ipv6ClientPDs) {
        // The title goes to the base class before the asserts run, because Java requires the super
        // call to come first.
        super(owner, addDialogTitle, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);
        
        panelButton = new UtilButtonPanel(3);
        // An index of -1 makes the pane start from a new, empty pool object; on a successful ok()
        // it appends that object to existingEntries.
        panelMain = new DHCPv6AddrPoolPropPane(propManager, staticIPv6Addrs, existingEntries, -1, ipv6ClientPDs);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    public DHCPv6AddrPoolPropDialog(Frame owner, IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries, int entryNo, boolean modal, String[] ipv6ClientPDs) {
        super(owner, editDialogTitle, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);
        
        panelButton = new UtilButtonPanel(3);
        // entryNo must be a valid index into existingEntries. The pane clones that entry's object,
        // so the list is changed only when ok() succeeds.
        panelMain = new DHCPv6AddrPoolPropPane(propManager, staticIPv6Addrs, existingEntries, entryNo, ipv6ClientPDs);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    /**
     * Same as the Frame add constructor, for when the owner is another dialog.
     */
    public DHCPv6AddrPoolPropDialog(Dialog owner, IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries, boolean modal, String[] ipv6ClientPDs) {
        super(owner, addDialogTitle, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);
        
        panelButton = new UtilButtonPanel(3);
        panelMain = new DHCPv6AddrPoolPropPane(propManager, staticIPv6Addrs, existingEntries, -1, ipv6ClientPDs);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    /**
     * Same as the Frame edit constructor, for when the owner is another dialog.
     */
    public DHCPv6AddrPoolPropDialog(Dialog owner, IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs, ArrayList<DHCPv6ServerPropPane.AddressPoolEntry> existingEntries, int entryNo, boolean modal, String[] ipv6ClientPDs) {
        super(owner, editDialogTitle, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(existingEntries != null);
        
        panelButton = new UtilButtonPanel(3);
        panelMain = new DHCPv6AddrPoolPropPane(propManager, staticIPv6Addrs, existingEntries, entryNo, ipv6ClientPDs);

        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    // ---- Begin customize sections ----
    private static void resourceDefaults() {
        // English fallbacks, kept whenever a resource lookup returns null or throws.
        addDialogTitle = "Add Address Range";
        editDialogTitle = "Edit Address Range";
    }
    
    private static void initLocalization() {
        try {
            // A key that is missing, and so returns null, leaves the default in place rather than
            // setting a null title.
            String addDialogTitleStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropDialog.ui.addDialogTitle");
            if (addDialogTitleStr != null) {
                addDialogTitle = addDialogTitleStr;
            }
            String editDialogTitleStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6AddrPoolPropDialog.ui.editDialogTitle");
            if (editDialogTitleStr != null) {
                editDialogTitle = editDialogTitleStr;
            }
        } catch (Throwable th) {
            // Titles already replaced before the failure stay replaced, and the rest keep their
            // defaults.
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    static {
        try {
            // Defaults must be set before localization, so that any key the lookup does not find
            // still has a title; errors are logged so that class loading goes on.
            resourceDefaults();
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }
    // ---- End customize sections ----
}
