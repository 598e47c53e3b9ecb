/*
 * Provides the L2TP wizard step for defining the virtual IP address pool handed to remote users.
 * getContentPanel builds a VirtualIPPoolPanel and installs a callback that checks new pools for
 * overlaps against the wizard's other settings. The constructor then fills that panel from the
 * wizard's pool list. saveData checks the wizard's list against a two-address minimum, the L2TP
 * pool-size maximum and the licensed user count, asking for confirmation when the licence count is
 * exceeded.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel;
import com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel.VirtualIPPoolCB;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A panel in the L2TP configuration wizard with a virtual
 * IP pool panel specific for L2TP.
 */

@SuppressWarnings("serial")
public class IPPoolPanel extends L2TPWizardPanel {

	private static Logger logger = Logger.getLogger(IPPoolPanel.class);
	
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;

    // ------------------------------------------
    // ui resources

    private static String titleStr;

    private static String hyperlinkTitleStr;

    private static String learnMoreStr;

    /**
     * Texts used by saveData; tooManyAddressesMsg takes the size limit as {0}, and
     * licenseExceededMsg takes the host count and licensed users as {0} and {1}.
     */
    private static String enterAtLeastTwoAddressesMsg;

    private static String tooManyAddressesMsg;

    private static String licenseExceededMsg;

    
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
           logger.error(th.getMessage(), th);
        }
    }

    // -----------------------------------------
    // GUI components
    private VirtualIPPoolPanel virtualIpPane;

    // -----------------------------------------
    public IPPoolPanel(L2TPConfigWizard parent) {
        super(parent, titleStr);
        // virtualIpPane is assigned only in getContentPanel, so initIpList depends on that method
        // having run first.
        initIpList();
    }

    // ---------------------------------------
    // L2TPWizardPanel interface
    // ---------------------------------------
    public JPanel getContentPanel() {
        // generate the panel

        JPanel pane = new JPanel(new BorderLayout(0, 30));
        pane.setBorder(L2TPConfigWizard.getStepBorder());

        // create the virtual IP address pool panel
        virtualIpPane = new VirtualIPPoolPanel(false);

        virtualIpPane.uiComponents();
        virtualIpPane.initialize();

        VirtualIPPoolCB callback = new VirtualIPPoolCB() {
            public boolean getComponentsState() {
                return true;
            }

            // Returns true when an overlap is found and shows the error itself, or false when the
            // pool is free.
            public boolean checkIpPoolOverlaps(WFSAddr pool) {
                // The L2TP omit flag is passed so pools already in this L2TP configuration are
                // left out of the overlap comparison.
                String errString = ConfigUtils.checkIpPoolOverlaps(getWizard().getPropManager(), pool, 
                                                                   getWizard().getVirtualIpPoolList(), 
                                                                   ConfigUtils.IpPoolOverlapsOmit.L2TP);
                if (errString != null) {
                    UtilDialog.error(getTopLevelAncestor(), errString, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
                return false;
            }
            
            public boolean validateAddressPoolOverlap(WFSAddr newAddr) {
                // The single new address is wrapped in a one-element list to match the list-based
                // validator.
                return ConfigUtils.validateVirtualIpAddrPoolOverlap(getWizard(), getWizard().getPropManager(), Arrays.asList(newAddr));
            }
        };

        virtualIpPane.setCBHelper(callback);

        HyperLinkLabel hyperLinkLabel = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
        hyperLinkLabel.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        pane.add(virtualIpPane, BorderLayout.CENTER);
        pane.add(hyperLinkLabel, BorderLayout.SOUTH);
        
        return pane;
    }
    
    private void initIpList() {
        virtualIpPane.populateValues(getWizard().getVirtualIpPoolList());
        
        virtualIpPane.guiComponentsState(true);
    }

    public boolean saveData(boolean shouldValidate) {
    	
    	// Without validation the step is always accepted, whatever the pool holds.
    	if ( !shouldValidate ) return true;
    	
        // The checks read the wizard's pool list, the same source initIpList gave the panel, not
        // the panel's fields.
        int noAddr = ConfigUtils.noAddressesIPv4(getWizard().getVirtualIpPoolList());

        // A pool of exactly one IPv4 address fails here; two or more passes on to the size checks.
        if (noAddr < 2) {
            showErrorDialog(enterAtLeastTwoAddressesMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);
            return false;
        }

        long noHosts = WFSAddrUtils.numHostsInAddressesIpv4(getWizard().getVirtualIpPoolList());

        if (noHosts > L2TPObj.MAX_ADDRESS_POOL_SIZE) {
            // The limit is passed as a Double, so MessageFormat prints it as a formatted number in
            // the message.
            showErrorDialog(MessageFormat.format(tooManyAddressesMsg, new Object[] { Double.valueOf(L2TPObj.MAX_ADDRESS_POOL_SIZE) }),
                    ConfigConst.GENERIC_DIALOG_TITLE, logger);
            return false;
        }

        // check license limit
        if (getWizard().getLicensedUsers() != 0 && noHosts > getWizard().getLicensedUsers()) {
            String numAddrsStr = MessageFormat.format(licenseExceededMsg, new Object[] { Long.valueOf(noHosts),
                    Integer.valueOf(getWizard().getLicensedUsers()) });

            // Show a warning if they have created a pool with more hosts than
            // the allowed remote users.
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), numAddrsStr, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                return false;
            }
        }

        return true;
    }

    // -------------------------------------------
    private static void resourceDefaults() {
        titleStr = "Define the virtual IP address pool.";
        hyperlinkTitleStr = "Welcome";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">virtual IP addresses</a>.</html>";
        enterAtLeastTwoAddressesMsg = "Please enter at least two IP addresses.";
        tooManyAddressesMsg = "L2TP supports at most {0} hosts in virtual IP address pool.";
        licenseExceededMsg = "There are {0} address configured in the virtual address pool, but only {1} users are licensed for L2TP.\n"
                + "Therefore, not all of the addresses in the pool will be used. Do you want to continue?";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null string, and any
     * failure keeps the remaining defaults.
     */
    private static void initLocalization() {
        String str;
        try {
            // ui components resources
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.titleStr")) != null) {
                titleStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.hyperlinkTitleStr")) != null) {
                hyperlinkTitleStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.learnMoreStr")) != null) {
                learnMoreStr = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.enterAtLeastTwoAddressesMsg")) != null) {
                enterAtLeastTwoAddressesMsg = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.tooManyAddressesMsg")) != null) {
                tooManyAddressesMsg = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.licenseExceededMsg")) != null) {
                licenseExceededMsg = str;
            }
            
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
