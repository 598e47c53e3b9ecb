/*
 * Collects and validates the appliance version that a configuration is saved as. Class loading
 * sets default texts and a preferred size of 292 by 80, then lets the resource bundle override
 * each one. Each new pane copies these static values into its fields. The constructor lays out an
 * info label above a version label and text field, prefills the field from the configuration
 * header and applies the preferred size. The ok method checks the trimmed text in four steps:
 * present, well formed, accepted by WSMVersion, and matching the configured OS compatibility. On
 * the first failure it shows an error dialog and returns 1, and it returns 0 when all four pass.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMVersion;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class SaveAsVersionPane extends AbstractPropPane {
	
	/**
	 * Class Log4J Logger
	 */
	static Logger logger = Logger.getLogger(SaveAsVersionPane.class);

	/**
	 * resource file name
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;

	private static String infoText;
	private static String versionText;
	private static String errorMessageInvalidVersionText;
	private static String errorMessageEmptyInputText;
	private static String errorMessageVersionNotInPMSupportRangeText;
	private static String errorMessageVersionNotMatchOSCompatibilityText;
	/**
	 * These hold the preferred pane size, which the bundle can override through integer keys. Each
	 * instance copies them into ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	
    static {
        try {
            // Defaults are set before the bundle is read, so every text and size has a value even
            // if loading throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

	/**
	 * resource defaults.
	 */
	private static void resourceDefaults() {     
		infoText = "<html><b>Type the Fireware OS version for this configuration file.<br>For example, type 12.0.1</b></html>"; //$NON-NLS-1$
		versionText = "Fireware version:"; //$NON-NLS-1$
		errorMessageInvalidVersionText = "The Fireware version can only include numbers and decimals. For example, 12.0.1."; //$NON-NLS-1$
		errorMessageEmptyInputText = "You must specify a version number."; //$NON-NLS-1$
		errorMessageVersionNotInPMSupportRangeText = "The Fireware version you specified is not supported. You must specify a Fireware version of {0} or lower."; //$NON-NLS-1$
		errorMessageVersionNotMatchOSCompatibilityText = "<html>The OS Compatibility setting in the configuration file is {0}. The Fireware version you specified is not supported.<br>You must specify a Fireware version in the selected OS Compatibility range.</html>"; //$NON-NLS-1$
		
		rootPaneWidth = 292;
		rootPaneHeight = 80;
	} // resourceDefaults()

    /**
     * initialize localization.
     */
    private static void initLocalization() {
        try { 
            String resStr = null;
            Integer resInt = null;

            // %%% SaveAsVersionDialog.ui.rootPane.width %%%    
            resInt = LocalizeUtils.getResInt(res, "SaveAsVersionDialog.ui.rootPane.width");
            // A null result keeps the default size.
            if (resInt != null) {rootPaneWidth = resInt;}
            
            // %%% SaveAsVersionDialog.ui.rootPane.height %%%    
            resInt = LocalizeUtils.getResInt(res, "SaveAsVersionDialog.ui.rootPane.height");
            if (resInt != null) {rootPaneHeight = resInt;}
            
            //	%%% SaveAsVersionDialog.ui.infoText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.infoText");
            if (resStr != null) {infoText = resStr;}
            
            //	%%% SaveAsVersionDialog.ui.versionText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.versionText");
            if (resStr != null) {versionText = resStr;}
            
            //	%%% SaveAsVersionDialog.ui.errorOptionPaneMessageText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.errorOptionPaneMessageText");
            // The invalid-format text is read from the errorOptionPaneMessageText key, not from a
            // key named after the field.
            if (resStr != null) {errorMessageInvalidVersionText = resStr;}
            
            //	%%% SaveAsVersionDialog.ui.errorMessageEmptyInputText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.errorMessageEmptyInputText");
            if (resStr != null) {errorMessageEmptyInputText = resStr;}
            
            //	%%% SaveAsVersionDialog.ui.errorMessageVersionNotInPMSupportRangeText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.errorMessageVersionNotInPMSupportRangeText");
            if (resStr != null) {errorMessageVersionNotInPMSupportRangeText = resStr;}
            
            //	%%% SaveAsVersionDialog.ui.errorMessageVersionNotMatchOSCompatibilityText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.errorMessageVersionNotMatchOSCompatibilityText");
            if (resStr != null) {errorMessageVersionNotMatchOSCompatibilityText = resStr;}
            
		} catch (Throwable e) {
				// An exception partway through keeps the values already overridden and the
				// defaults for the rest.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
	    }
	} // initLocalization()
	// =========================================================================================

	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	private JLabel lblInfo = new JLabel(infoText);

	private JLabel lblVersion = new JLabel(versionText);

	private JTextField tfVersion = new JTextField(16);

	private IPropertyManager propManager;

	/**
	 * @param propManager property manager
	 */
	public SaveAsVersionPane(IPropertyManager propManager) {
		super();
		// Any failure while building is logged and swallowed, so the constructor can return a
		// partly built pane.
		try {
			this.propManager = propManager;
			jbInit();
			initialize();
			setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * @see com.oblato.vpm.ui.util.IPropPane#setGUIEnabled(boolean)
	 * 
	 * @param enabled boolean
	 */
	public void setGUIEnabled(boolean enabled) {
		lblInfo.setEnabled(enabled);
		lblVersion.setEnabled(enabled);
		tfVersion.setEnabled(enabled);
	}
	
	/**
	 * jbInit
	 * @throws Exception exeception
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

		JPanel panelInfo = new JPanel();
		panelInfo.setBorder(BorderFactory.createEmptyBorder(2, 0, 4, 0));
		panelInfo.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelInfo.add(lblInfo);

		JPanel panelVersion = new JPanel();
		panelVersion.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelVersion.add(lblVersion);
		panelVersion.add(tfVersion);

		add(panelInfo, BorderLayout.NORTH);
		add(panelVersion, BorderLayout.CENTER);
	} // jbInit()

	/**
	 * initialize settings
	 */
	private void initialize() {
		// Looks up the header property under the empty key. Without a header, the field starts
		// blank.
		ConfigHeaderObj header = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
		if (header != null) {
			tfVersion.setText(header.getForVersion());
		}
	}

	public String getApplianceVersion() {
		// Trimming means that input made only of spaces counts as empty in ok. For example, "
		// 12.0.1 " yields "12.0.1".
		return tfVersion.getText().trim();
	}
	
	/**
	 * @see com.oblato.vpm.ui.util.IPropPane#ok()
	 * 
	 * @return int int
	 */
	public int ok() {
		try {
			String strVersion = getApplianceVersion();
			// Display error message if blank
			if ((strVersion == null) || strVersion.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), errorMessageEmptyInputText, ConfigConst.GENERIC_DIALOG_TITLE);	
				return 1;
			}

			// Check the validity of XTM version format
			if (!ConfigUtils.isValidApplianceVersion(strVersion)) {
				// The default text has no {0}, so the entered value appears only if a localized
				// text contains that placeholder.
				Object[] messageArguments = { strVersion };
				MessageFormat formatter = new MessageFormat(errorMessageInvalidVersionText);
				String output = formatter.format(messageArguments);				
				UtilDialog.error(getTopLevelAncestor(), output, ConfigConst.GENERIC_DIALOG_TITLE);	
				return 1;
			}
	
			// Check if the vpn config version is higher than the current XTM version
			if (!WSMVersion.isWsmXtmVersionCompatible(strVersion)) {			
				// The message puts the current version from WSMVersion into {0} as the highest
				// value the user may enter.
				Object[] messageArguments = { WSMVersion.getCurrentXTMVersion() };		
				MessageFormat formatter = new MessageFormat(errorMessageVersionNotInPMSupportRangeText);
				String output = formatter.format(messageArguments);
				UtilDialog.error(getTopLevelAncestor(), output, ConfigConst.GENERIC_DIALOG_TITLE);	
				return 1;
			}
	
			// Check if the vpn config version is matching the OS Compatibility setting
			boolean isCompatible = ConfigUtils.isFirewareOSVersionMatchOSCompatiblity(propManager, strVersion);					
			if (!isCompatible) {
				String osCompatVersion = ((VPMPropertyManager) propManager).getCompatVersion();
				// The stored compatibility version is turned into its display description before
				// it is formatted into {0}.
				Object[] messageArguments = { CompatibilityVersionPane.getOSCompatibilityDescription(osCompatVersion) };
				// MessageFormat treats single quotes as quoting characters, so a localized text
				// needs doubled apostrophes to show one.
				MessageFormat formatter = new MessageFormat(errorMessageVersionNotMatchOSCompatibilityText);
				String output = formatter.format(messageArguments);				
				UtilDialog.error(getTopLevelAncestor(), output, ConfigConst.GENERIC_DIALOG_TITLE);	
				return 1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}

		// 0 is returned only when all four checks have passed.
		return 0;
	}
	
}
