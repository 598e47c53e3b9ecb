/*
 * Provides the L2TP wizard step where the user picks tunnel authentication, either a pre-shared
 * key or a certificate. When the class loads, its static strings get built-in English text, and
 * any localized values then replace them. getContentPanel builds the credential chooser, and
 * initCredentialPane then gives it the wizard's certificate entries. saveData checks the choice
 * and writes either the key or the selected certificate index back to the wizard, clearing the
 * other.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.remoteusers.CredentialMethodPanel;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CredentialPanel extends L2TPWizardPanel {
	private static Logger logger = Logger.getLogger(CredentialPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
	private static ResourceBundle res = null;
	private static String titleStr;
	private static String descrStr;
	private static String hyperlinkTitleStr;
	private static String learnMoreStr;
	private static String errorPskLenStr;
	private static String errorNoCertificateStr;
	private static String errorCertificateStr;
	private static String errorASCIIStr;
	
	/**
	 * Created in getContentPanel. It has no initializer, so a value assigned while the superclass
	 * constructor runs is not reset before initCredentialPane uses it.
	 */
	private CredentialMethodPanel credentialPane;

	static {
		// Defaults are set before the bundle is loaded, so every string has a value even if
		// loading or lookup throws. Catching Throwable keeps class initialization from failing.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);			
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	   

	public CredentialPanel(L2TPConfigWizard wizard) {
		// titleStr has already been set by the static block, because that block runs before any
		// instance is built.
		super(wizard, titleStr);
		initCredentialPane();
	}
	

	/**
	 * Each call builds a new CredentialMethodPanel and replaces the field, so the field refers to
	 * the chooser built most recently.
	 */
	public JPanel getContentPanel() {
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(L2TPConfigWizard.getStepBorder());
		
		credentialPane = new CredentialMethodPanel();		
		credentialPane.uiComponents();
		credentialPane.initialize();
		credentialPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 35, 5));
		
		HyperLinkLabel l = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
		// The help link target is resolved through HelpManager from this class's name.
		l.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));

		panel.add(new JLabel(descrStr), BorderLayout.NORTH);
		panel.add(credentialPane, BorderLayout.CENTER);
		panel.add(l, BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Dereferences credentialPane, so getContentPanel must already have run. The callback reports
	 * the components as enabled whatever the state.
	 */
	private void initCredentialPane() {
		credentialPane.setCBHelper(new CredentialMethodPanel.CredentialMethodCB() {
			public boolean getComponentsState() { return true; }
		});
		credentialPane.setCertTableEntries(wizard.getCertTableEntries());		
		credentialPane.guiComponentsState(true);
	
	}

	/**
	 * Returning false keeps the wizard on this step. With validateData false, it accepts without
	 * checking or storing anything.
	 */
	public boolean saveData(boolean validateData) {
		if (!validateData)
			return true;

		if (credentialPane.usePresharedKey()) {
			char[] pskCharArray = credentialPane.getPresharedKey();
			// A missing key reuses the length message, formatted with 63 as its {0} bound.
			if (pskCharArray == null) {		// no key entered
				Object[] args = { new Integer(63) };
				String errorMsg = MessageFormat.format(errorPskLenStr, args);
				showErrorDialog(errorMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
				return false;
			}
			String psk = new String(pskCharArray);
			// Example: an empty key and a 64-character key both fail here, while keys of 1 to 63
			// characters pass.
			if (psk.length() < 1 || psk.length() > 63) {
				Object[] args = { new Integer(63) };
				String errorMsg = MessageFormat.format(errorPskLenStr, args);
				showErrorDialog(errorMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
				return false;
			}	
			
			// validatePsk shows its own error dialog. The field is then emptied, so the user must
			// type the key again.
			if (!validatePsk(psk)) { 	// reject non-ASCII chars
				credentialPane.setPresharedKey("");	// clear out bad key
				return false;
			}
			// Storing the key together with index -1 leaves no certificate selected, so only one
			// credential method is recorded.
			wizard.setPresharedKey(psk);
			wizard.setSelectedCertIndex(-1);
		} else {	// using certificates	
			// Two separate errors: no certificates are available at all, or some are available but
			// none is chosen.
			if (!credentialPane.hasCerts()) {
				showErrorDialog(errorNoCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
				return false;
			} else if (!credentialPane.isCertSelected()) { 	// certificates are loaded but no certificate is selected
				showErrorDialog(errorCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
				return false;
			}
			// The null key mirrors the -1 index in the key branch, keeping the two methods
			// exclusive.
			wizard.setPresharedKey(null);
			wizard.setSelectedCertIndex(credentialPane.getSelectedCertIndex());
		}
		return true;
	}
	
	/**
	 * Scans the key one char at a time and stops at the first char above 127. For example, 'é'
	 * (233) is rejected, while plain letters, digits and punctuation pass.
	 */
	private boolean validatePsk(String psk) { 
		String pskCopy = new String(psk);
		for (int i = 0; i < pskCopy.length(); i++) {
			if (pskCopy.charAt(i) > 127) {
				showErrorDialog(errorASCIIStr, ConfigConst.GENERIC_DIALOG_TITLE, logger);				
				return false;				
			}	
		}
		return true;
	}
	
	/**
	 * English fallbacks, used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults() {
		titleStr = "Select the tunnel authentication method.";
		descrStr = "Choose the authentication method used to establish a secure VPN tunnel.";
		hyperlinkTitleStr = "Authentication Methods";
		learnMoreStr = "<html>Learn more about <a href=\"somefile\">authentication methods</a>.</html>";
		
		errorPskLenStr = "The Pre-Shared Key must be between 1 and {0} characters.";
		errorNoCertificateStr = "No IPSec certificates are available for L2TP. Please select the Pre-shared key option.";
		errorCertificateStr = "Please select an IPSec certificate for L2TP.";
		errorASCIIStr = "Please enter only ASCII characters for the Pre-Shared Key.";
	}
	
	/**
	 * A key replaces its default only when the lookup returns non-null, so a partly translated
	 * bundle still leaves every string set.
	 */
	private static void initLocalization() {
		try {
			String value;
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.titleStr");
			if (value != null) {
				titleStr = value;
			}
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.descrStr");
			if (value != null) {
				descrStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.hyperlinkTitleStr");
			if (value != null) {
				hyperlinkTitleStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.learnMoreStr");
			if (value != null) {
				learnMoreStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorPskLenStr");
			if (value != null) {
				errorPskLenStr = value;
			}			

			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorNoCertificateStr");
			if (value != null) {
				errorNoCertificateStr = value;
			}			
			
			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorCertificateStr");
			if (value != null) {
				errorCertificateStr = value;
			}			

			value = LocalizeUtils.getResStr(res, "CredentialPanel.ui.errorASCIIStr");
			if (value != null) {
				errorASCIIStr = value;
			}			
			

	} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}				
	}	
}
