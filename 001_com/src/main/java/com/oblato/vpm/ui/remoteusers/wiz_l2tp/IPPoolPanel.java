/*
 * Provides the L2TP wizard step for defining the virtual IP address pool. getContentPanel builds
 * the pool editor, and initIpList fills it from the wizard's pool list. saveData checks that list
 * for at least two addresses and for a host count under a fixed cap. When a licensed-user count is
 * set, it also asks for confirmation if the pool holds more hosts than licensed users. Strings get
 * defaults and then localized overrides when the class loads.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.remoteusers.VirtualIPPoolPanel;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IPPoolPanel extends L2TPWizardPanel {
	private static Logger logger = Logger.getLogger(IPPoolPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
	private static ResourceBundle res = null;
	private static String titleStr;
	private static String hyperlinkTitleStr;
	private static String learnMoreStr;
	private static String enterAtLeastTwoAddressesMsg;
	private static String tooManyAddressesMsg;
	private static String licenseExceededMsg;

	/**
	 * Assigned in getContentPanel. It has no initializer, so a value set while the superclass
	 * constructor runs is still present when initIpList uses it.
	 */
	private VirtualIPPoolPanel virtualIpPane;
	
	static {
		// Defaults come first, and bundle values replace only those keys it provides. Any failure
		// is logged, and the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);			
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	   

	public IPPoolPanel(L2TPConfigWizard wizard) {
		super(wizard, titleStr);
		initIpList();
	}
	

	public JPanel getContentPanel() {
		// The 30-pixel vertical gap separates the pool editor from the help link.
		JPanel panel = new JPanel(new BorderLayout(0, 30));
		panel.setBorder(L2TPConfigWizard.getStepBorder());
		
		virtualIpPane = new VirtualIPPoolPanel(false);
		virtualIpPane.uiComponents();
		virtualIpPane.initialize();
				
		HyperLinkLabel l = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
		l.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));
		
		panel.add(virtualIpPane, BorderLayout.CENTER);
		panel.add(l, BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Loads the wizard's pool list into the editor. This needs virtualIpPane to have been built
	 * already.
	 */
	private void initIpList() {
		virtualIpPane.populateValues(wizard.getVirtualIpPoolList());
		virtualIpPane.guiComponentsState(true);
	
	}

	/**
	 * Validation reads the wizard's pool list rather than the editor widgets. Returning false
	 * keeps the user on this step.
	 */
	public boolean saveData(boolean validateData) {
		if (!validateData)
			return true;
		
		// Example: a pool holding a single address counts 1 and is rejected.
		if (ConfigUtils.noAddressesIPv4(wizard.getVirtualIpPoolList()) < 2) {
			showErrorDialog(enterAtLeastTwoAddressesMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
			return false;
		}
		
		// check to see if virtual address pool has too many entries
		long noHostsInAddressesIpv4 = WFSAddrUtils.numHostsInAddressesIpv4(wizard.getVirtualIpPoolList());
		// The host count is a long, and the cap is passed to MessageFormat as a Double, so {0} is
		// rendered in number format.
		if (noHostsInAddressesIpv4 > L2TPObj.MAX_ADDRESS_POOL_SIZE) {
			String errorMsg = MessageFormat.format(tooManyAddressesMsg, new Object[] {new Double(L2TPObj.MAX_ADDRESS_POOL_SIZE)});
			showErrorDialog(errorMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
			return false;
		}	
		
		// check for license usage; zero licensed users skips the check
		if (wizard.getLicensedUsers() != 0) {
			// Example: 50 hosts against 20 licensed users brings up the prompt. A dialog result of
			// 0 lets the step pass with the larger pool, and any other result keeps the user here.
			if (noHostsInAddressesIpv4 > wizard.getLicensedUsers()) {    
				String msg = MessageFormat.format(licenseExceededMsg, new Object[] { new Long(noHostsInAddressesIpv4), new Integer(wizard.getLicensedUsers()) });
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
					return false;
				}
			}
		}	

		return true;
	}
	
	
	/**
	 * English fallbacks, used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults() {
		titleStr = "Define the virtual IP address pool.";
		hyperlinkTitleStr = "Welcome";
		learnMoreStr = "<html>Learn more about <a href=\"somefile\">virtual IP addresses</a>.</html>";
		
		enterAtLeastTwoAddressesMsg = "Please enter at least two IP addresses.";
		tooManyAddressesMsg = "L2TP supports at most {0} hosts in virtual IP address pool.";
		licenseExceededMsg = "There are {0} address configured in the virtual address pool, but only {1} users are licensed for L2TP.\nTherefore, not all of the addresses in the pool will be used. Do you want to continue?";
	}
	
	/**
	 * Each lookup replaces its default only when it returns non-null.
	 */
	private static void initLocalization() {
		try {
			String value;
			
			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.titleStr");
			if (value != null) {
				titleStr = value;
			}
			
			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.hyperlinkTitleStr");
			if (value != null) {
				hyperlinkTitleStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.learnMoreStr");
			if (value != null) {
				learnMoreStr = value;
			}			
			

			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.enterAtLeastTwoAddressesMsg");
			if (value != null) {
				enterAtLeastTwoAddressesMsg = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.tooManyAddressesMsg");
			if (value != null) {
				tooManyAddressesMsg = value;
			}			

			value = LocalizeUtils.getResStr(res, "IPPoolPanel.ui.licenseExceededMsg");
			if (value != null) {
				licenseExceededMsg = value;
			}			
			
	} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}				
	}	

}
