/*
 * Builds a Swing property pane for editing one LogNotificationObj. The pane has an optional SNMP
 * trap checkbox, a notification checkbox, an Email or Pop-up Window choice, and spinners for
 * launch interval and repeat count. The constructor clones the object, lays out the widgets, loads
 * the clone's values into them and sets which widgets are enabled, and all edits go to the clone.
 * ok() validates the spinners, writes the widgets back into the clone and only then copies the
 * clone into the caller's object, so the caller's object is written only by a successful ok().
 * Label texts are static and set once per class load.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings({"serial"})
public class NotificationPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(NotificationPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	// Label and message texts: each starts with the English default from resourceDefaults() and is
	// replaced by the bundle value when one exists.
	static private String chkBoxNotification;

	static private String chkBoxSNMP;

	static private String rdBtnEmail;

	static private String rdBtnPopupWindow;

	static private String launchIntervalLbl;

	static private String repeatCountLbl;

	static private String lauchIntervalUnitLbl;

	// MessageFormat pattern used by validateValues(); {0} receives the text returned by the
	// spinner's containValidValue().
	static private String launchIntervalMsg;

	static private String repeatCountMsg;

	// Shown in a yes/no dialog when the user ticks the SNMP box while SNMP is not yet enabled.
	static private String configureSNMPMsg;

	static {

		// try to load required resources.
		try {

			// Defaults are assigned first so every text has a value even when loading the bundle
			// or reading a key fails; the catch only logs.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	}

	private static void resourceDefaults() {

		// default ones
		chkBoxNotification = "Send notification"; //$NON-NLS-1$

		chkBoxSNMP = "Send SNMP Trap"; //$NON-NLS-1$

		rdBtnEmail = "Email"; //$NON-NLS-1$

		rdBtnPopupWindow = "Pop-up Window"; //$NON-NLS-1$

		launchIntervalLbl = "Launch Interval:"; //$NON-NLS-1$

		repeatCountLbl = "Repeat Count:"; //$NON-NLS-1$

		lauchIntervalUnitLbl = "minutes"; //$NON-NLS-1$

		launchIntervalMsg = "Launch Interval \"{0}\""; //$NON-NLS-1$

		repeatCountMsg = "Repeat Count \"{0}\""; //$NON-NLS-1$

		configureSNMPMsg = "This requires the SNMP to be configured and enabled.\nDo you want to configure SNMP?"; //$NON-NLS-1$

	}

	// Overrides each default only where getResStr returns non-null; an exception stops the
	// remaining lookups but keeps the texts already replaced.
	private static void initLocalization() {

		try {
			// internationalization

			// check null is used to check if there is a localized
			// version...
			String str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxNotification"); //$NON-NLS-1$
			if (str != null)
				chkBoxNotification = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxSNMP"); //$NON-NLS-1$
			if (str != null)
				chkBoxSNMP = str;

			str = LocalizeUtils.getResStr(res, "ui.rdBtnEmail"); //$NON-NLS-1$
			if (str != null)
				rdBtnEmail = str;

			str = LocalizeUtils.getResStr(res, "ui.rdBtnPopupWindow"); //$NON-NLS-1$
			if (str != null)
				rdBtnPopupWindow = str;

			str = LocalizeUtils.getResStr(res, "ui.launchIntervalColonLbl"); //$NON-NLS-1$
			if (str != null)
				launchIntervalLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.repeatCountColonLbl"); //$NON-NLS-1$
			if (str != null)
				repeatCountLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl"); //$NON-NLS-1$
			if (str != null)
				lauchIntervalUnitLbl = str;

			str = LocalizeUtils.getResStr(res, "msg.launchIntervalMsg"); //$NON-NLS-1$
			if (str != null)
				launchIntervalMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.repeatCountMsg"); //$NON-NLS-1$
			if (str != null)
				repeatCountMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.configureSNMP"); //$NON-NLS-1$
			if (str != null)
				configureSNMPMsg = str;
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// Supplies template mode and SNMP state; it must be set before jbInit() and populateValues(),
	// which both call isTemplateMode().
	private IPropertyManager propManager;

	// Caller's object, written only by ok() through copyContentTo.
	private LogNotificationObj notfObj;

	// Working copy that the widgets are loaded from and synced back into.
	private LogNotificationObj clonedObj;

	// Instance initializers run after the static block, so these widgets already get the localized
	// texts.
	private JCheckBox ckbNotification = new JCheckBox(chkBoxNotification);

	private JRadioButton rdbEmail = new JRadioButton(rdBtnEmail);

	private JRadioButton rdbPopupWindow = new JRadioButton(rdBtnPopupWindow);

	private JCheckBox ckbSnmpTrap = new JCheckBox(chkBoxSNMP);

	private JLabel	lblLauchInterval = new JLabel(launchIntervalLbl);
	private JLabel	lblRepeatCount = new JLabel(repeatCountLbl);

	// Both spinners show the launch interval in minutes; populateValues() and syncValues() convert
	// to and from the stored value by a factor of 60.
	private JSpinner spnLauchInterval = new IntSpinner(15, 1, 0xFFFF, 1);
	private JSpinner spnRepeatCount = new IntSpinner(10, 1, 0x100, 1);

	private JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);

	// The steps must keep their order. propManager must be set before jbInit() reads template
	// mode. initialize() preselects Email before populateValues() may switch to Pop-up Window.
	// initializeState() runs last so enablement matches the loaded notification checkbox. Any
	// exception, including one raised for a null notfObj, is logged and leaves the pane partly
	// built.
	public NotificationPane(LogNotificationObj notfObj, IPropertyManager propManager) {
		boolean placeHolder = notfObj != null;
		try {
			Assert.isTrue(placeHolder);

			this.propManager = propManager;

			this.notfObj = notfObj;

			this.clonedObj = (LogNotificationObj) notfObj.clone();

			initData();
			jbInit();

			initialize();

			populateValues();

			initializeState();

		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void initData() {

	}

	// Top to bottom, the panel holds the SNMP checkbox (left out in template mode), the
	// notification checkbox, and an etched box with the two radio buttons above a SpringLayout
	// grid of the spinners.
	private void jbInit() throws Exception {

		// The group allows at most one of Email and Pop-up Window to be selected; initialize()
		// then makes sure one is.
		ButtonGroup group = new ButtonGroup();
		group.add(rdbEmail);
		group.add(rdbPopupWindow);

		setLayout(new BorderLayout());

		VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setHgap(0);
		verticalFlowLayout.setVgap(3);
		JPanel panelBottomWrap = new JPanel(verticalFlowLayout);
		add(panelBottomWrap, BorderLayout.CENTER);
		panelBottomWrap.setBorder(new EmptyBorder(6, 6, 5, 5));

		// In template mode the SNMP checkbox is not added, listened to, read or written, so the
		// clone's SNMP flag passes through unchanged.
		if (propManager.isTemplateMode() == false) {
			panelBottomWrap.add(ckbSnmpTrap);
			panelBottomWrap.add(Box.createVerticalStrut(3));
		}

		panelBottomWrap.add(ckbNotification);
		JPanel panelBottom = new JPanel();
		panelBottomWrap.add(panelBottom);
		panelBottom.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), BorderFactory.createEmptyBorder(6, 6, 11, 22)));

		verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setHgap(0);
		verticalFlowLayout.setVgap(3);
		panelBottom.setLayout(verticalFlowLayout);

		panelBottom.add(rdbEmail);
		panelBottom.add(rdbPopupWindow);
		panelBottom.add(Box.createVerticalStrut(3));

		LayoutManager layoutManager = new SpringLayout();
		JPanel panelBottomBottom = new JPanel(layoutManager);
		panelBottom.add(panelBottomBottom);
		// The ten children fill the grid's 2 rows by 5 columns in order. Row one is strut, label,
		// spinner, unit label, glue. Row two is strut, label, spinner, strut, glue. Keep five per
		// row when editing.
		panelBottomBottom.add(Box.createHorizontalStrut(5));

		panelBottomBottom.add(lblLauchInterval);
		panelBottomBottom.add(spnLauchInterval);
		panelBottomBottom.add(lblLauchIntervalUnit);
		panelBottomBottom.add(Box.createHorizontalGlue());

		panelBottomBottom.add(Box.createHorizontalStrut(5));

		panelBottomBottom.add(lblRepeatCount);
		panelBottomBottom.add(spnRepeatCount);
		panelBottomBottom.add(Box.createHorizontalStrut(1));
		panelBottomBottom.add(Box.createHorizontalGlue());

		// fixed width, keep the preferred height.
		Dimension dimension1 = spnLauchInterval.getPreferredSize();
		spnLauchInterval.setPreferredSize(new Dimension(85, dimension1.height));
		spnLauchInterval.setMaximumSize(new Dimension(85, dimension1.height));

		dimension1 = spnRepeatCount.getPreferredSize();
		spnRepeatCount.setPreferredSize(new Dimension(85, dimension1.height));
		spnRepeatCount.setMaximumSize(new Dimension(85, dimension1.height));

		lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
		lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);

		// Arguments are rows, columns, initial x and y, then 11 px horizontal and 3 px vertical
		// padding between cells.
		SpringUtilities.makeCompactGrid(panelBottomBottom, 2, 5, 0, 0, 11, 3);

		// add item listener
		ckbNotification.addItemListener(new NotificationPane_ckbNotification_itemAdapter(this));

		// Registered before populateValues() runs, so loading values can already trigger these
		// handlers; they only call guiComponentsState() and fireContentStatus().
		rdbEmail.addItemListener(new NotificationPane_rdbEmail_itemAdapter(this));
		rdbPopupWindow.addItemListener(new NotificationPane_rdbPopupWindow_itemAdapter(this));

		if (propManager.isTemplateMode() == false) {
			// Action events fire on user clicks, not on the setSelected calls in populateValues()
			// or in the handler itself, so unticking the box there does not re-enter it.
			ckbSnmpTrap.addActionListener(new NotificationPane_ckbSendSnmpTrap_actionAdapter(this));
		}
		
		
	}

	private void initialize() {
		// default selection
		rdbEmail.setSelected(true);
	}

	private void initializeState() {
		// we need to fire the initial state..
		guiComponentsState();

		fireContentStatus(getContentState());
	}

	// Any notification type other than the exact stored string "Popup Window", including null, is
	// shown as Email.
	private void populateValues() {
		if (propManager.isTemplateMode() == false) {
			ckbSnmpTrap.setSelected(clonedObj.isSnmpTrapEnabled());
		}

		ckbNotification.setSelected(clonedObj.isNotificationEnabled());

		String temp = clonedObj.getNotificationType();
		if (temp == null) {
			temp = ""; // empty string //$NON-NLS-1$
		}

		if ("Popup Window".equals(temp)) { //$NON-NLS-1$
			rdbPopupWindow.setSelected(true);
		} else {
			// default value
			rdbEmail.setSelected(true);
		}

		// The stored interval is divided by 60 with truncation: 900 shows as 15, while 90 shows as
		// 1 and becomes 60 once a successful ok() syncs it back.
		spnLauchInterval.setValue(new Integer(clonedObj.getLaunchInterval() / 60));
		spnRepeatCount.setValue(new Integer(clonedObj.getRepeatCount()));
		
	}

	// The stored type strings are fixed and independent of the localized radio button labels.
	private void syncValues() {
		if (propManager.isTemplateMode() == false) {
			clonedObj.setSnmpTrapEnabled(ckbSnmpTrap.isSelected());
		}

		clonedObj.setNotificationEnabled(ckbNotification.isSelected());

		if (rdbEmail.isSelected()) {
			clonedObj.setNotificationType("Email"); //$NON-NLS-1$
		} else {
			clonedObj.setNotificationType("Popup Window"); //$NON-NLS-1$
		}

		// Minutes are multiplied by 60 for storage, so a spinner value of 15 is stored as 900.
		clonedObj.setLaunchInterval(((Integer)spnLauchInterval.getValue()).intValue() * 60);
		// sync Repeat count
		clonedObj.setRepeatCount(((Integer) spnRepeatCount.getValue()).intValue());
		
	}

	// The notification detail widgets are enabled exactly when the notification checkbox is
	// ticked; the SNMP checkbox is not touched here.
	private void guiComponentsState() {
		if (ckbNotification.isSelected()) {
			rdbEmail.setEnabled(true);
			rdbPopupWindow.setEnabled(true);

			lblLauchInterval.setEnabled(true);
			spnLauchInterval.setEnabled(true);
			lblLauchIntervalUnit.setEnabled(true);

			lblRepeatCount.setEnabled(true);
			spnRepeatCount.setEnabled(true);
			
		} else {
			rdbEmail.setEnabled(false);
			rdbPopupWindow.setEnabled(false);

			lblLauchInterval.setEnabled(false);
			spnLauchInterval.setEnabled(false);
			lblLauchIntervalUnit.setEnabled(false);

			lblRepeatCount.setEnabled(false);
			spnRepeatCount.setEnabled(false);
		}
	}

	// Returns 0 after validating, syncing and copying the clone into the caller's object. Returns
	// 1 when validation fails, after an error dialog, or when any step throws. On a validation
	// failure nothing is synced or copied.
	@Override
	public int ok() {
		try {

            if (this.validateValues() == false) {
                return 1;
            }

            syncValues();

            clonedObj.copyContentTo(notfObj);

			return 0;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);

		}

		// error
		return 1;
	}

	// Checks the launch interval first, then the repeat count, and stops at the first spinner
	// whose containValidValue() returns a non-null message. That message fills {0} of the matching
	// pattern and is shown in an error dialog over the top-level window.
	private boolean validateValues() {

		// check the launch interval..
		String msg = ((IntSpinner) spnLauchInterval).containValidValue();
		if (msg != null) {
			Object[] parms = { msg };
			String errorMsg = MessageFormat.format(launchIntervalMsg, parms);

			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		// check the repeat count
		msg = ((IntSpinner) spnRepeatCount).containValidValue();
		if (msg != null) {
			Object[] parms = { msg };
			String errorMsg = MessageFormat.format(repeatCountMsg, parms);

			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		return true;

	}

	// Runs on both tick and untick, since either one changes which widgets are enabled.
	void ckbNotification_itemStateChanged(ItemEvent e) {

		try {
			guiComponentsState();

			fireContentStatus(getContentState());
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	// A switch inside the button group fires DESELECTED on one button and SELECTED on the other;
	// reacting only to SELECTED refreshes once per switch.
	void rdbEmail_itemStateChanged(ItemEvent e) {

		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {

				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	// Same SELECTED-only filter as rdbEmail_itemStateChanged().
	void rdbPopupWindow_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {

				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void rdbCustomProgram_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {

				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}

	void ckbNotification_actionPerformed(ActionEvent e) {
		try {
			// Only act when the SNMP Send Trap option is selected;
			// if gui is in "view only" mode, we don't want to perform any actions.
			if (!ckbSnmpTrap.isSelected() || isViewOnly()) {
				return;
			}
			
			// If SNMP has already been configured and enabled, there is nothing to be done here.
			if (ConfigUtils.isSnmpEnabled(propManager)) {
				return;
			}
			
			Container parent = getTopLevelAncestor();
			if (UtilDialog.confirm_yes_no(parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
				// User doesn't want to configure SNMP.
				ckbSnmpTrap.setSelected(false);
				return;
			}
			
			SNMPPropDialog snmpDialog = null;
			if (parent instanceof Dialog) {
				snmpDialog = new SNMPPropDialog((Dialog) parent, propManager, true);
			} else {
				snmpDialog = new SNMPPropDialog((Frame) parent, propManager, true);
			}
			
			snmpDialog.snapToCenter(parent);
			snmpDialog.setVisible(true);
			
			if (!ConfigUtils.isSnmpEnabled(propManager)) {
				ckbSnmpTrap.setSelected(false);
			}		
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	// Runs when the user clicks the SNMP checkbox; a return of 1 from confirm_yes_no is treated as
	// the no answer and unticks the box.
	void ckbSnmpTrap_actionPerformed(ActionEvent e) {	
		try {
			// Only act when the SNMP Send Trap option is selected;
			// if gui is in "view only" mode, we don't want to perform any actions.
			if (!ckbSnmpTrap.isSelected() || isViewOnly()) {
				return;
			}
			
			// If SNMP has already been configured and enabled, there is nothing to be done here.
			if (ConfigUtils.isSnmpEnabled(propManager)) {
				return;
			}
			
			Container parent = getTopLevelAncestor();
			if (UtilDialog.confirm_yes_no(parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
				// User doesn't want to configure SNMP.
				ckbSnmpTrap.setSelected(false);
				return;
			}
			
			SNMPPropDialog snmpDialog = null;
			// The owner type of the top-level window decides which SNMPPropDialog constructor is
			// used.
			if (parent instanceof Dialog) {
				snmpDialog = new SNMPPropDialog((Dialog) parent, propManager, true);
			} else {
				snmpDialog = new SNMPPropDialog((Frame) parent, propManager, true);
			}
			
			snmpDialog.snapToCenter(parent);
			snmpDialog.setVisible(true);
			
			// SNMP is rechecked once setVisible(true) returns; if it is still not enabled the box
			// is unticked, and since setSelected fires no ActionEvent this handler does not run
			// again.
			if (!ConfigUtils.isSnmpEnabled(propManager)) {
				ckbSnmpTrap.setSelected(false);
			}		
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


}
