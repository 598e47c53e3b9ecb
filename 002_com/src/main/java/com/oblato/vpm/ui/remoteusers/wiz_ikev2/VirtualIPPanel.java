/*
 * Provides the wizard step where the user defines the virtual IP address pool for IKEv2 clients.
 * The pool is pre-filled with the first 192.168.x.0/24 network that does not overlap the existing
 * configuration. Display strings are static: English defaults are set first, then replaced by any
 * bundle entries when the class loads. getContentPanel builds the pool editor, wires a callback
 * that checks each entry against the configuration and the pool being edited, and creates
 * addressPool. saveData reads that list, so it must run after getContentPanel; on success it hands
 * the pool to the wizard as an array.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigPane;
import com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This wizard panel defines the Virtual IP address pool.
 * 
 */
@SuppressWarnings("serial")
public class VirtualIPPanel extends IKEv2WizardPanel {

    private static Logger logger = Logger.getLogger(VirtualIPPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
    private static ResourceBundle res = null;
    private static String titleStr, descrStr, hyperlinkTitleStr, learnMoreStr, emptyPoolStr;
    static {
        // Defaults are assigned before the bundle is loaded, so every string has a value even if
        // loading or lookup throws; such failures are only logged. titleStr must be set here
        // because the constructor passes it to the superclass.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private VirtualIPPoolPanel pnlIpPool;
    /**
     * Pool shown and edited in this step; created in getContentPanel and read by the overlap
     * callback and by saveData.
     */
    private ArrayList<WFSAddr> addressPool;

    public VirtualIPPanel(IKEv2ConfigWizard wiz) {
        super(wiz, titleStr);
    }

    public JPanel getContentPanel() {
        VirtualIPPoolPanel.VirtualIPPoolCB cb = new VirtualIPPoolPanel.VirtualIPPoolCB()
        {
            public boolean getComponentsState()
            {
                return true;
            }

            // Returns true when the candidate overlaps. A non-null result from
            // IKEv2ConfigPane.checkIpPoolOverlaps is the message shown to the user, and null means
            // no overlap.
            public boolean checkIpPoolOverlaps(WFSAddr addrObj)
            {
                String reqIpPoolIpRange = IKEv2ConfigPane.checkIpPoolOverlaps(getWizard().getPropManager(), addrObj, addressPool);
                if (reqIpPoolIpRange != null) {
                    showErrorDialog(reqIpPoolIpRange, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                    return true;
                }
                return false;
            }

            public boolean validateAddressPoolOverlap(WFSAddr addrObj)
            {
                return ConfigUtils.validateVirtualIpAddrPoolOverlap(getWizard(), getWizard().getPropManager(), Arrays.asList(addrObj));
            }
        };

        pnlIpPool = new VirtualIPPoolPanel(descrStr);
        pnlIpPool.setCBHelper(cb);
        pnlIpPool.setAddrMode(3);
        pnlIpPool.uiComponents();
        pnlIpPool.initialize();
        // The list must exist before findFreePoolAddr runs, because it is passed to the overlap
        // check as the pool to compare against; at this point it is empty.
        addressPool = new ArrayList<WFSAddr>();
        WFSAddr freeAddr = findFreePoolAddr();
        if (freeAddr != null) {
            addressPool.add(freeAddr);
        }
        pnlIpPool.populateValues(addressPool);
        pnlIpPool.setBorder(null);

        HyperLinkLabel lblLearnMore = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
        lblLearnMore.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));

        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setBorder(IKEv2ConfigWizard.getStepBorder());
        pnl.add(pnlIpPool, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnl.add(Box.createVerticalStrut(20), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnl.add(lblLearnMore, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        guiComponentsState();

        return pnl;
    }

    private void guiComponentsState() {
        pnlIpPool.guiComponentsState(true);
    }

    public boolean saveData(boolean showErrors) {
        // Rejects the pool when ConfigUtils.noAddressesIPv4 reports fewer than two addresses,
        // before any overlap check is made.
        if (ConfigUtils.noAddressesIPv4(addressPool) < 2) {
            if (showErrors) {
                showErrorDialog(emptyPoolStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);
            }
            return false;
        }

        for (WFSAddr addr : addressPool) {
            // Each entry is compared with the configuration only: an empty list is passed instead
            // of addressPool, unlike the edit callback. The first overlap found stops the save.
            String reqIpPoolIpRange = IKEv2ConfigPane.checkIpPoolOverlaps(getWizard().getPropManager(), addr, new ArrayList<WFSAddr>());
            if (reqIpPoolIpRange != null) {
                if (showErrors) {
                    showErrorDialog(reqIpPoolIpRange, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                }
                return false;
            }
        }
        // Reached only when every entry passed; the wizard receives the pool as a new array built
        // from the list.
        getWizard().setVirtualIpPool(addressPool.toArray(new WFSAddr[] {}));
        return true;
    }


    //This function is used only to set default state of the Virtual IP Address Pool Panel.
    private WFSAddr findFreePoolAddr()
    {
        try {
            for (int i = 114; i < 254; i++) {
                WFSAddr addr = new WFSAddrNetIpStr("192.168." + i + ".0/24");
                if (IKEv2ConfigPane.checkIpPoolOverlaps(getWizard().getPropManager(), addr, addressPool) == null) {
                    return addr;
                }
            }
            return null;
        }
        catch (Exception ex) {
            logger.error(ex);
            return null;
        }
    }

    private static void resourceDefaults() {
        titleStr = "Define the virtual IP address pool.";
        descrStr = "<html>Specify the private IP addresses to assign to Mobile VPN with IKEv2 users.</html>.";
        hyperlinkTitleStr = "virtual IP addresses";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">virtual IP addresses</a>.</html>";
        emptyPoolStr = "Please enter at least two IP addresses.";
    }

    private static void initLocalization() {
        try {
            String str;

            // Each key replaces its default only when the bundle returns a non-null value.
            if ((str = (String) LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.titleStr")) != null) titleStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.descrStr")) != null) descrStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.hyperlinkTitleStr")) != null) hyperlinkTitleStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.learnMoreStr")) != null) learnMoreStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "VirtualIPPanel.ui.emptyPoolStr")) != null) emptyPoolStr = str;

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


}
