/*
 * Builds the wizard step for the client DNS domain, DNS servers and WINS servers, using a reusable
 * DnsSettingsPane. getContentPanel builds the pane and fills it from the cloned configuration
 * object, choosing a mode from the stored management code and whether any settings exist. saveData
 * writes the domain back, replaces both server lists with the pane's two DNS and two WINS fields,
 * and stores the management code. Values are loaded when the content is built, not each time the
 * step is shown.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.DnsSettingsPane;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Handles the "dns and wins" panel in the wizard.
 */
public class DnsServersPanel extends SslWizardPanel {
	private static Logger logger = Logger.getLogger(DnsServersPanel.class);

	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
	private static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String titleStr;
	private static String hyperlinkTitleStr;
	private static String learnMoreStr;

	private DnsSettingsPane pnlDnsWINS;

	/**
	 * Creates a new DnsServersPanel object.
	 * 
	 * @param wizard the owning wizard
	 */
	public DnsServersPanel(SslConfigWizard wizard) {
		super(wizard, titleStr);
	}

	@Override
	public JPanel getContentPanel() {
		// The seven flags are passed straight to DnsSettingsPane, which decides what they control.
		pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false, true);

		HyperLinkLabel hlTitle = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
		hlTitle.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));

		JPanel pnlContent = new JPanel(new GridBagLayout());
		pnlContent.setBorder(SslConfigWizard.getStepBorder());

		// A gridwidth of 0 (REMAINDER) with full weight in both directions lets the settings pane
		// fill the step.
		pnlContent.add(pnlDnsWINS, new GridBagConstraints(  0, 0    // col & row
				, 0, 1                                              // # cols & rows
				, 1.0, 1.0                                          // horiz/vert weight
				, GridBagConstraints.WEST, GridBagConstraints.BOTH  // anchor & fill
				, new Insets(0, 0, 0, 0), 0, 0));

		pnlContent.add(Box.createVerticalStrut(20)
				, new GridBagConstraints(0, 1
						, 1, 1
						, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE
						, new Insets(0, 0, 0, 0), 0, 0));

		pnlContent.add(hlTitle, new GridBagConstraints(  0, 2
				                                          , 0, 1
				                                          , 0.0, 0.0
				                                          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
				                                          , new Insets(0, 0, 0, 0), 0, 0));

		// This runs after pnlDnsWINS is created, because populateValues writes into it.
		populateValues();
		guiComponentsState();

		return pnlContent;
	}

	private void populateValues() {
		// A stored code of 1 picks SYSTEM. Otherwise SPECIFY is picked if any settings are stored,
		// and NONE if none are. For example, code 2 with a saved DNS server gives SPECIFY, while
		// code 2 with nothing stored gives NONE.
		DnsSettingsPane.Options sel = DnsSettingsPane.Options.NONE;

		if (getWizard().getClonedObj().getDnsMgmt() == 1) {
			sel = DnsSettingsPane.Options.SYSTEM;
		}

		if (sel == DnsSettingsPane.Options.NONE && !getWizard().getClonedObj().isDnsMgmtSettingsEmpty()) {
			sel = DnsSettingsPane.Options.SPECIFY;
		}

		// Initialize values
		pnlDnsWINS.populateValues(sel, getWizard().getClonedObj().getDnsDomain(), getWizard().getClonedObj().getDnsList(),
				getWizard().getClonedObj().getWinsList());
	}

	private void guiComponentsState() {}

	@Override
	public boolean saveData(boolean isFinishClick) {
		// Save domain
		getWizard().getClonedObj().setDnsDomain(pnlDnsWINS.getDomainName());
		// Save DNS servers
		getWizard().getClonedObj().clearDnsList();

		// Only null text is skipped, so empty fields are still added as "" entries. The list order
		// is DNS 1, then DNS 2.
		String dns1 = pnlDnsWINS.getDns1().getText();

		if (dns1 != null) {
			getWizard().getClonedObj().addDns(dns1);
		}

		String dns2 = pnlDnsWINS.getDns2().getText();
		if (dns2 != null) {
			getWizard().getClonedObj().addDns(dns2);
		}

		// Save WINS servers
		getWizard().getClonedObj().clearWinsList();

		String wins1 = pnlDnsWINS.getWins1().getText();
		if (wins1 != null) {
			getWizard().getClonedObj().addWins(wins1);
		}

		String wins2 = pnlDnsWINS.getWins2().getText();
		if (wins2 != null) {
			getWizard().getClonedObj().addWins(wins2);
		}

		// Every selection other than SYSTEM is stored as 2, so NONE and SPECIFY are saved the same
		// way. On the next load, populateValues tells them apart only by whether any settings are
		// stored.
		getWizard().getClonedObj().setDnsMgmt(2);
		if (pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM) {
			getWizard().getClonedObj().setDnsMgmt(1);
		}

		return true;
	}

	/**
	 * Sets the built-in English text used if the bundle cannot be loaded or lacks a key.
	 */
	private static void resourceDefaults() {
		// Title
		titleStr = "Specify the DNS and WINS settings.";
		hyperlinkTitleStr = "DNS and WINS settings";
		learnMoreStr = "<html>Learn more about <a href=\"somefile\">DNS and WINS settings</a>.</html>";
	}

	/**
	 * Each string is overridden only when its key resolves. Exceptions are logged and leave the
	 * remaining defaults in place.
	 */
	private static void initLocalization() {
		try {
			String tmp;

			// Title
			tmp = LocalizeUtils.getResStr(res, "DnsServersPanel.ui.titleStr");
			if (tmp != null) {
				titleStr = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "DnsServersPanel.ui.hyperlinkTitleStr");
			if (tmp != null) {
				hyperlinkTitleStr = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "DnsServersPanel.ui.learnMoreStr");
			if (tmp != null) {
				learnMoreStr = tmp;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
