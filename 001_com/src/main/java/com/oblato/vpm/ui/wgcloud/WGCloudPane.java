/*
 * Swing settings pane for a device's cloud-client setting: a checkbox, a red license warning, a
 * blue central-management note and a tips line. The constructor reads license state and the DXCP
 * and DVCP clients, builds the widgets, loads a working copy of the DAAS client object from the
 * "system-parameters" property, wires the checkbox listener and sets the initial visibility.
 * Toggling the checkbox may open a license dialog, re-read license flags and report validity
 * through fireContentStatus. ok() writes the edited object back, and turning the feature off can
 * trigger cleanup of DXCP-related configuration.
 */
package com.oblato.vpm.ui.wgcloud;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WGCloudPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(WGCloudPane.class);
	/**
	 * Bundle name loaded by the static block; any key missing from it leaves the value set by
	 * resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.wgcloud.Resource";
	static ResourceBundle res = null;

	private static int paneWidth 			 = 550;
	private static int paneHeight 			 = 140;

	//internationalized properties.
	private static String warnTitle;
	private static String lblCloudNoKeyText;
	private static String lblCloudExpiredText;
	private static String lblCentMgntText;
	private static String cloudExpiredMsg;
	private static String noCloudKeyMsg;
	private static String enableWGCCheckboxText;
	private static String tipsText;

	private IPropertyManager propManager;

	private boolean isTemplateMode = false;
	private boolean isDaasClientLicensed = false;
	/**
	 * Expired flags are true when the matching ConfigUtils.findMissed... call returns non-null,
	 * independent of the licensed flags, so a feature can be both licensed and expired.
	 */
	private boolean isDaasClientLicensedExpired = false;
	private boolean isCloudVisibilityLicensed = false;
	private boolean isCloudVisibilityLicensedExpired = false;
	/**
	 * Computed once in the constructor and only used to show or hide pnlCentMgnt; later DXCP or
	 * DVCP changes are not reflected.
	 */
	private boolean isCentManaged = false;//DXCP or DVCP is enabled
	private boolean doneInit = false;

	private JPanel pnlKeyError 		= new JPanel();
	private JLabel lblKeyError 		= new JLabel() ;
	private JPanel pnlCentMgnt 		= new JPanel();
	private JLabel lblCentMgnt 		= new JLabel() ;
	private JCheckBox chkEnableWGC	= new JCheckBox() ;

	//The model
	private DAASclientObj daasClientObj;

	//
	// Constructor
	///
	public WGCloudPane(IPropertyManager propManager) {
		// Flags are read before jbInit and initializeState because guiComponentsState needs them
		// to choose the warning text and visibility.
		Assert.isTrue(propManager != null) ;
		this.propManager = propManager;

		this.doneInit = false;

		this.isDaasClientLicensed = ConfigUtils.hasDaasClientFeature(this.propManager) ;
		this.isDaasClientLicensedExpired = ConfigUtils.findMissedDaasClientFeature(propManager) != null ? true : false;
		this.isCloudVisibilityLicensed = ConfigUtils.hasCloudVisibilityFeature(this.propManager);
		this.isCloudVisibilityLicensedExpired = ConfigUtils.findMissedCloudVisibilityFeature(propManager) != null ? true : false;

		// centrally managed if DXCP or DVCP is enabled
		SystemParamsObj prop = (SystemParamsObj)this.propManager.getProp("system-parameters", "") ;

		DXCPclientObj dxcp = (DXCPclientObj)prop.getDXCPclient();
		// Either client being enabled is enough; both checks only ever set the flag to true.
		if (dxcp != null && dxcp.getEnabled()) this.isCentManaged = true;

		DVCPclientObj dvcp = (DVCPclientObj)prop.getDVCPclient();
		if (dvcp != null && dvcp.getEnabled()) this.isCentManaged = true;

		//Initialization
		jbInit();
		// populateValues must run before initializeState so getContentState sees the checkbox
		// value loaded from the configuration.
		populateValues();
		initialize() ;

		initializeState() ;

		this.setPreferredSize(new Dimension(paneWidth, paneHeight)) ;

		this.doneInit = true;
	}

	@Override
	public void setGUIEnabled(boolean enabled) {
		this.chkEnableWGC.setEnabled(enabled) ;
	}

	/**
	 * Builds the layout top to bottom: key warning, central-management note, checkbox, then the
	 * info icon with the tips text. Labels use the static strings, so the static block must have
	 * run first.
	 */
	private void jbInit() {
		 // init items
		 chkEnableWGC.setText(enableWGCCheckboxText);

		 pnlKeyError.setLayout(new BoxLayout(pnlKeyError, BoxLayout.PAGE_AXIS));
		 pnlKeyError.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		 lblKeyError.setText(lblCloudNoKeyText);
		 lblKeyError.setForeground(Color.RED);
		 pnlKeyError.add(lblKeyError);

		 pnlCentMgnt.setLayout(new BoxLayout(pnlCentMgnt, BoxLayout.PAGE_AXIS));
		 pnlCentMgnt.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		 lblCentMgnt.setText(lblCentMgntText);
		 lblCentMgnt.setForeground(Color.BLUE);
		 pnlCentMgnt.add(lblCentMgnt);

		 JPanel pnlCheckBox = new JPanel();
		 pnlCheckBox.setLayout(new BoxLayout(pnlCheckBox, BoxLayout.PAGE_AXIS));
		 pnlCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		 pnlCheckBox.add(this.chkEnableWGC);
		 pnlCheckBox.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		 JLabel lblTips = new JLabel();
		 lblTips.setIcon(VpmUIManager.getIcon("info.icon"));
		 JLabel lblText = new JLabel(tipsText);
		 JPanel pnlTips = new JPanel();
		 pnlTips.setLayout(new BoxLayout(pnlTips, BoxLayout.LINE_AXIS));
		 pnlTips.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		 pnlTips.add(lblTips);
		 pnlTips.add(lblText);

		 // init layout
		 this.setBorder(BorderFactory.createEmptyBorder(6, 6, 10, 10)) ;
		 this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		 this.add(pnlKeyError);
		 this.add(pnlCentMgnt);

		 this.add(pnlCheckBox);
		 this.add(pnlTips);
	}

	/**
	 * Associates actions to events.
	 */
	private void initialize() {
		this.chkEnableWGC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Already licensed: nothing to prompt for; only the display and content status are
				// refreshed.
				if (isDaasClientLicensed || isCloudVisibilityLicensed) {
					;
				}
				else if (chkEnableWGC.isSelected()){
					// Its boolean result is not used here; instead all four flags are re-read, so
					// a key added through the license dialog is picked up. Unchecking the box
					// never prompts.
					checkWGCloudLicense();
					//update
					isDaasClientLicensed = ConfigUtils.hasDaasClientFeature(propManager);
					isDaasClientLicensedExpired = ConfigUtils.findMissedDaasClientFeature(propManager) != null ? true : false;
					isCloudVisibilityLicensed = ConfigUtils.hasCloudVisibilityFeature(propManager);
					isCloudVisibilityLicensedExpired = ConfigUtils.findMissedCloudVisibilityFeature(propManager) != null ? true : false;
				}

				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		) ;
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void guiComponentsState() {
		// Warning is hidden when at least one feature is licensed and not expired. Example: DAAS
		// licensed but expired and cloud visibility unlicensed gives a visible panel with the
		// expired text, while neither licensed gives the no-key text.
		if ((this.isDaasClientLicensed && !this.isDaasClientLicensedExpired)
		   || (this.isCloudVisibilityLicensed && !this.isCloudVisibilityLicensedExpired)){
			this.pnlKeyError.setVisible(false);
		}
		else {
			this.pnlKeyError.setVisible(true);
			if (this.isDaasClientLicensed == false
				&& this.isCloudVisibilityLicensed == false){
				this.lblKeyError.setText(lblCloudNoKeyText);
			}
			else {
				this.lblKeyError.setText(lblCloudExpiredText);
			}
		}

		this.pnlCentMgnt.setVisible(this.isCentManaged);
	}

	@Override
	public boolean getContentState() {
		// Unchecked is always a valid state; checked needs either feature licensed, and expiry is
		// not considered here, so an expired key still passes.
		if (!this.chkEnableWGC.isSelected()){
			return true;
		}

		return this.isDaasClientLicensed || this.isCloudVisibilityLicensed;
	}

	private void populateValues() {
		SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "") ;
		Assert.isTrue(prop != null);

		DAASclientObj aObj = (DAASclientObj)prop.getDAASclient();
		// With no stored DAAS client a fresh object is used and the checkbox keeps its default
		// unselected state.
		if (aObj != null) {
			// Edits go to the result of clone() so the stored object is not touched until ok()
			// calls setDAASclient.
			this.daasClientObj = (DAASclientObj)aObj.clone();
			this.chkEnableWGC.setSelected(this.daasClientObj.getEnabled());
		}
		else {
			this.daasClientObj = new DAASclientObj();
		}
	}

	private void syncValues() {
		boolean enable = this.chkEnableWGC.isSelected();
		this.daasClientObj.setEnabled(enable);

		if (enable) {
			// Warns only when both features are reported missed; one expired feature alone gives
			// no dialog.
			if (ConfigUtils.findMissedDaasClientFeature(propManager) != null
				&& ConfigUtils.findMissedCloudVisibilityFeature(propManager) != null) {
				UtilDialog.warn(this.getTopLevelAncestor(), cloudExpiredMsg, warnTitle);
			}
		}
	}

	@Override
	public int ok() {
		// Returns 1 on failed validation and 0 once the property is written back.
		if(!this.validateValues())
			return 1 ;

		// Captured before syncValues copies the checkbox into the object, so it holds the
		// previously saved enabled state.
		boolean oldStatus = this.daasClientObj.getEnabled();

		this.syncValues();

		SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "") ;
		Assert.isTrue(prop != null);
		prop.setDAASclient(this.daasClientObj);

		boolean IsDxcpClientEnabled = false;
		if (prop.getDXCPclient() != null)
			IsDxcpClientEnabled = prop.getDXCPclient().getEnabled();

		// Enabled: multiple read-write management users are allowed. Otherwise cleanup runs only
		// on a transition from enabled to disabled while the DXCP client is not enabled, e.g. old
		// true, new false, DXCP off triggers it, but old false skips it.
		if (this.daasClientObj.getEnabled())
			prop.setMgmtUserAllowMultipleRW(true);
		else if (!IsDxcpClientEnabled && oldStatus) {
			//clean the object related with DXCP
			ConfigUtils.removeAllDxcpObjs(this.propManager);
			// Corrections run after removeAllDxcpObjs so aliases, policy addresses and dynamic NAT
			// entries no longer point at the removed objects.
			ConfigUtils.checkAndCorrectAliases(this.propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(this.propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(this.propManager);

			// Lets other UI parts refresh their policy views after the cleanup.
			this.propManager.notifyUIEvent(this, "policy.modify.done", null);
		}

		// Stored last, after all changes to prop including any cleanup.
		this.propManager.putProp(prop);

		return 0;
	}

	/**
	 * Returns true at once if either feature is present. Otherwise asks the user; "no" returns
	 * false, and "yes" opens the license dialog centered on this pane, then re-checks both
	 * features so the result reflects any key added there.
	 */
	private boolean checkWGCloudLicense() {
		if (!ConfigUtils.hasDaasClientFeature(this.propManager)
			&& !ConfigUtils.hasCloudVisibilityFeature(this.propManager)){
    	    if (UtilDialog.confirm_yes_no(this, noCloudKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
    	    	LicenseDialog dlg = new LicenseDialog((JFrame)null, this.propManager, true) ;

    	    	dlg.snapToCenter(this) ;
    	    	dlg.setVisible(true) ;
    		}
    	    else {
    	    	return false;
    	    }
    	    return ConfigUtils.hasDaasClientFeature(this.propManager) || ConfigUtils.hasCloudVisibilityFeature(this.propManager);
		}
		else {
			return true;
		}
	}

	private boolean validateValues() {
		return true ;
	}

	/**
	 * Runs before the bundle is loaded so every field has a value even if loading fails.
	 */
	private static void resourceDefaults() {
		paneWidth = 550;
		paneHeight = 140;

		enableWGCCheckboxText = "Enable OblaTo Cloud";
		tipsText = "<html>If the firebox is not currently registered with OblaTo Cloud, you will be prompted for a verification code when saving the configuration to the firebox.  OblaTo Cloud is supported in Fireware v12.0 and higher.</html>";
		warnTitle = "Warn";
		cloudExpiredMsg = "One or more of the following features in the feature key have expired: Cloud Visibility, LiveSecurity Service, Dimension Total or Dimension Basic.\nYou must renew the expired features within 30 days. After 30 days, your device can no longer connect to OblaTo Cloud.";
		lblCloudNoKeyText = "<html>To use this feature, the feature key on the device must include a current version of Cloud Visibility or LiveSecurity Service and either Dimension Basic or Dimension Total.<html>";
		lblCloudExpiredText = "<html>One or more of the following features in the feature key have expired: Cloud Visibility, LiveSecurity Service, Dimension Total or Dimension Basic.\nYou must renew the expired features within 30 days. After 30 days, your device can no longer connect to OblaTo Cloud.</html>";
		noCloudKeyMsg = "To use OblaTo Cloud with this device, the feature key on the device must include\ncurrent versions of Cloud Visibility or LiveSecurity Service and either Dimension Basic or Dimension Total.\nDo you want to add one now?";

		lblCentMgntText = "<html>This device is currently being centrally managed. OblaTo Cloud will only support visibility for this device.</html>";
	}

	/**
	 * Each key is optional; a null lookup keeps the default. A non-numeric width or height makes
	 * parseInt throw, which the static block catches, leaving every later string at its default.
	 */
	private static void initLocalization() {
		String str;

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.paneWidth");
		if (str != null) {
			WGCloudPane.paneWidth = Integer.parseInt(str);
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.paneHeight");
		if (str != null) {
			WGCloudPane.paneHeight = Integer.parseInt(str);
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.enableWGCCheckboxText");
		if (str != null) {
			WGCloudPane.enableWGCCheckboxText = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.tipsText");
		if (str != null) {
			WGCloudPane.tipsText = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.warnTitle");
		if (str != null) {
			WGCloudPane.warnTitle = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.cloudExpiredMsg");
		if (str != null) {
			WGCloudPane.cloudExpiredMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCloudNoKeyText");
		if (str != null) {
			WGCloudPane.lblCloudNoKeyText = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCloudExpiredText");
		if (str != null) {
			WGCloudPane.lblCloudExpiredText = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.noCloudKeyMsg");
		if (str != null) {
			WGCloudPane.noCloudKeyMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "WGCloudPane.ui.lblCentMgntText");
		if (str != null) {
			WGCloudPane.lblCentMgntText = str;
		}
	}

	static { //INIT BLOCK
		// Any failure, including a missing bundle, is only logged; the pane still builds with the
		// defaults.
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable any) {
			logger.error(any.getMessage(),any) ;
		}
	}
}
