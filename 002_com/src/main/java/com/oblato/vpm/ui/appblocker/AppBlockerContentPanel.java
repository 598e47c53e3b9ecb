/*
 * Builds a fixed-width Swing panel that edits an application-blocker profile's IM and P2P settings
 * in two tabs. Each tab has an allow/drop combo box and a selectable list of application
 * categories, and a button below opens the logging and notification dialog. The static initializer
 * fills the label strings with English text in resourceDefaults and then overrides them from a
 * resource bundle in initLocalization, all before any instance exists. A caller creates the panel,
 * gives it a property manager and profile through initializeData, which fills the controls, and
 * later calls syncValues to write the chosen actions back to the profile.
 */
package com.oblato.vpm.ui.appblocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * 
 * A panel for the content of Application Blocker Configuration.
 * 
 */
public class AppBlockerContentPanel extends JPanel {
	/**
	 * Declared before the static block, so it is already set when that block's catch logs a
	 * failure.
	 */
	static Logger logger = Logger.getLogger(AppBlockerContentPanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.appblocker.Resource";

	static ResourceBundle res = null;

	/**
	 * This width is copied into PANE_WIDTH once the static block has run.
	 */
	private static int rootPaneWidth;

	private static String cbxHtmlDropConnectionImmediately;

	private static String cbxAllowTrafficToPass;

	private static String lblSelectActionIM;

	private static String lblSelectActionP2P;

	private static String tbpIM;

	private static String tbpP2P;

	private static String pnlAllCategories;

	private static String lblAppIM;

	private static String lblAppP2P;

	// msg
	private static String UtilDialogSelectOneOption;

	private static String lblLogRequest;
	private static String btnLog;

	static {
		// Defaults are set first so every label has text even if loading or localization fails; if
		// getBundle throws, initLocalization is skipped and all defaults stay.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Static initializers run in textual order, so this captures the width after the static block:
	 * 410 unless the bundle supplies another value.
	 */
	private final static int PANE_WIDTH = rootPaneWidth;

	/**
	 * Both category lists share the All Categories title; instance fields like this read the
	 * static strings each time a panel is constructed.
	 */
	private final String SIG_CATE_TITLE_IM = pnlAllCategories;

	private final String SIG_CATE_TITLE_P2P = pnlAllCategories;

	// The following two strings are only used internally, so they are not
	// localized.
	final String PROTECTION_TYPE_CLIENT = "Client";

	final String PROTECTION_TYPE_SERVER = "Server";

	/**
	 * The order fixes the index mapping used by actionToIndex and indexToAction: index 0 is Allow
	 * and index 1 is Drop. Both combo boxes are built from this one array.
	 */
	private String[] actionOptions = { cbxAllowTrafficToPass, cbxHtmlDropConnectionImmediately };

	private IPropertyManager propManager;

	/**
	 * The profile being edited is null until initializeData is called; populateValues and
	 * syncValues do nothing while it is null.
	 */
	private AppBlockerProfileObj appBlockerObj;

	private boolean grayedOutWhenDisabled = true;

	JLabel jLabel1 = new JLabel(lblSelectActionIM);

	JLabel jLabel3 = new JLabel(lblSelectActionP2P);

	SelectableListPanel pnlImCategories = new SelectableListPanel(SIG_CATE_TITLE_IM);

	JLabel jLabel2 = new JLabel(lblAppIM);

	JComboBox cbxImAction = new JComboBox(actionOptions);

	JLabel jLabel6 = new JLabel(lblAppP2P);

	JTabbedPane tbpCategories = new JTabbedPane();

	JComboBox cbxP2pAction = new JComboBox(actionOptions);

	SelectableListPanel pnlP2pCategories = new SelectableListPanel(SIG_CATE_TITLE_P2P);

	JButton btnLogNotification = new JButton(btnLog);

	public AppBlockerContentPanel() {
		try {
			// jbInit builds the component tree and initialize wires the button; populateValues
			// returns at once here because no profile has been given yet.
			jbInit();
			initialize();

			populateValues();

			// fixed width, with some extra height
			Dimension psize = getPreferredSize();

			// The width is forced to PANE_WIDTH whatever the content needs, while the height is
			// the layout's preferred height plus 15, so a preferred height of 300 gives 410 by 315
			// with default strings.
			setPreferredSize(new Dimension(PANE_WIDTH, psize.height + 15));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Forwards the flag to the two combo boxes, the two category lists and the button; labels and
	 * tabs stay as they are.
	 */
	public void setEnabled(boolean enabled) {
		cbxImAction.setEnabled(enabled);
		cbxP2pAction.setEnabled(enabled);
		pnlImCategories.setEnabled(enabled);
		pnlP2pCategories.setEnabled(enabled);
		btnLogNotification.setEnabled(enabled);
	}

	/**
	 * Replaces the property manager and profile, then refreshes every control from the profile;
	 * call it before syncValues or the log button, because both read the profile.
	 */
	public void initializeData(IPropertyManager propManager, AppBlockerProfileObj obj) {
		this.propManager = propManager;
		this.appBlockerObj = obj;
		populateValues();
	}

	public void setGrayedOutWhenDisabled(boolean grayedOut) {
		grayedOutWhenDisabled = grayedOut;
		guiComponentsState();
	}

	private void jbInit() throws Exception {

		// This panel holds pnlRoot at NORTH, and pnlRoot stacks pnlN (left empty), pnlC with the
		// tabbed pane, and pnlS with the log button.
		JPanel pnlRoot = new JPanel();
		JPanel pnlN = new JPanel();
		JPanel pnlC = new JPanel();
		JPanel pnlS = new JPanel();
		JPanel pnlIm = new JPanel();
		JPanel pnlImAction = new JPanel();
		JPanel pnlP2p = new JPanel();
		JPanel pnlP2pAction = new JPanel();
		JPanel pnlP2pCategory = new JPanel();
		JPanel pnlImCategory = new JPanel();

		this.setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(5, 0, 0, 0));

		this.add(pnlRoot, BorderLayout.NORTH);
		pnlRoot.setLayout(new BorderLayout(0, 5));
		{
			pnlRoot.add(pnlN, BorderLayout.NORTH);
			pnlRoot.add(pnlC, BorderLayout.CENTER);
			pnlRoot.add(pnlS, BorderLayout.SOUTH);
		}

		pnlN.setLayout(new BorderLayout(15, 0));

		pnlC.setLayout(new BorderLayout(0, 2));
		{

			// Each tab stacks an action block (label above combo box) over a category block (label
			// above selectable list) using a vertical flow with no gaps.
			VerticalFlowLayout vfl = null;

			vfl = new VerticalFlowLayout();
			vfl.setHgap(0);
			vfl.setVgap(0);
			vfl.setVerticalFill(false);

			pnlIm.setLayout(vfl);
			pnlIm.setBorder(new EmptyBorder(12, 12, 11, 11));
			{
				pnlIm.add(pnlImAction);
				pnlImAction.setBorder(new EmptyBorder(0, 0, 12, 0));
				pnlImAction.setLayout(new BorderLayout(0, 2));
				{
					pnlImAction.add(jLabel1, BorderLayout.NORTH);

					{
						Dimension d = cbxImAction.getPreferredSize();
						// The combo width is fixed at 320, while the height keeps the value
						// computed for its HTML items.
						cbxImAction.setPreferredSize(new Dimension(320, d.height));
					}

					pnlImAction.add(cbxImAction, BorderLayout.WEST);
				}

				pnlIm.add(pnlImCategory);
				pnlImCategory.setLayout(new BorderLayout(0, 2));
				{
					pnlImCategory.add(jLabel2, BorderLayout.NORTH);
					pnlImCategory.add(pnlImCategories, BorderLayout.CENTER);
				}
			}

			vfl = new VerticalFlowLayout();
			vfl.setHgap(0);
			vfl.setVgap(0);

			pnlP2p.setLayout(vfl);
			pnlP2p.setBorder(new EmptyBorder(12, 12, 11, 11));
			{
				pnlP2p.add(pnlP2pAction);
				pnlP2p.add(pnlP2pCategory);

				pnlP2pAction.setBorder(new EmptyBorder(0, 0, 12, 0));
				pnlP2pAction.setLayout(new BorderLayout(0, 2));
				{
					pnlP2pAction.add(jLabel3, BorderLayout.NORTH);

					{
						Dimension d = cbxP2pAction.getPreferredSize();
						cbxP2pAction.setPreferredSize(new Dimension(320, d.height));
					}

					pnlP2pAction.add(cbxP2pAction, BorderLayout.WEST);
				}

				pnlP2pCategory.setLayout(new BorderLayout(0, 2));
				{
					pnlP2pCategory.add(jLabel6, BorderLayout.NORTH);
					pnlP2pCategory.add(pnlP2pCategories, BorderLayout.CENTER);
				}
			}

			pnlC.add(tbpCategories, BorderLayout.NORTH);

			// Tab titles come from the localized tbpIM and tbpP2P strings.
			tbpCategories.add(pnlIm, tbpIM);
			tbpCategories.add(pnlP2p, tbpP2P);
		}

		pnlS.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlS.setBorder(new EmptyBorder(9, 0, 0, 0));
		{
			pnlS.add(btnLogNotification);
			btnLogNotification.setMargin(new Insets(1, 12, 1, 12));
		}

	}

	private void initialize() {
		// The anonymous listener forwards each click to the public handler.
		btnLogNotification.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLogNotification_actionPerformed(e);
			}
		});
	}

	private void guiComponentsState() {
	}

	private void populateValues() {
		if (appBlockerObj == null) {
			return;
		}

		// Maps the stored action string to a combo index: allow selects index 0, and any other
		// value, null included, selects index 1 (Drop).
		cbxImAction.setSelectedIndex(actionToIndex(appBlockerObj.getImAction()));
		// The category collections are copied into arrays for the list panels; toArray puts the
		// same SelectableEntryObj references into the array, so no new entry objects are made.
		SelectableEntryObj[] sltables = (SelectableEntryObj[]) appBlockerObj.getImCategories().toArray(
				new SelectableEntryObj[0]);
		pnlImCategories.setListEntries(sltables);

		cbxP2pAction.setSelectedIndex(actionToIndex(appBlockerObj.getP2pAction()));
		sltables = (SelectableEntryObj[]) appBlockerObj.getP2pCategories().toArray(new SelectableEntryObj[0]);
		pnlP2pCategories.setListEntries(sltables);
	}

	/**
	 * Writes back only the two action choices; category lists are not copied here. A combo with no
	 * selection returns -1, which indexToAction turns into Drop.
	 */
	public void syncValues() {
		if (appBlockerObj == null) {
			return;
		}

		// save data
		appBlockerObj.setImAction(indexToAction(cbxImAction.getSelectedIndex()));
		appBlockerObj.setP2pAction(indexToAction(cbxP2pAction.getSelectedIndex()));
	}

	public void btnLogNotification_actionPerformed(ActionEvent e) {
		try {
			// The window holding this panel becomes the dialog's owner, and its type decides which
			// LogNotificationDialog constructor is used below.
			Container parent = this.getTopLevelAncestor();

			boolean reportEnabled = true;

			// create list of applicable logs/notifs
			ArrayList logNotifs = new ArrayList();
			// Only categories enabled in the profile add their log/notification object, so the
			// list holds zero, one or two entries.
			if (appBlockerObj.isImEnabled()) {
				logNotifs.add(appBlockerObj.getImLogNotif());
			}
			if (appBlockerObj.isP2pEnabled()) {
				logNotifs.add(appBlockerObj.getP2pLogNotif());
			}

			// With neither category enabled there is nothing to configure, so an error message is
			// shown and no dialog opens.
			if (logNotifs.size() == 0) {
				// if both entries are unchecked, alarm
				String msg = UtilDialogSelectOneOption;

				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			CommonPropDialog dlg = null;
			// Any parent that is not a Dialog is cast to Frame.
			if (parent instanceof Dialog) {
				dlg = new LogNotificationDialog((Dialog) parent, this.propManager, logNotifs, reportEnabled);
			} else {
				dlg = new LogNotificationDialog((Frame) parent, this.propManager, logNotifs, reportEnabled);
			}

			dlg.snapToCenter(parent);
			dlg.setVisible(true);

		} catch (Throwable t) {
			// Any failure in building or showing the dialog is printed, logged and shown in an
			// error dialog, and none of it reaches the caller.
			t.printStackTrace();
			logger.error(t.getMessage(), t);

			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
		}
	}

	/**
	 * Null or unknown actions fall back to index 1, so the combo shows Drop; for example, null
	 * becomes an empty string, matches neither constant and yields 1.
	 */
	private static int actionToIndex(String action) {
		if (action == null) {
			action = "";
		}
		int index = 1;
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			index = 0;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
			index = 1;
		}
		return index;
	}

	/**
	 * Reverses actionToIndex: 0 gives Allow, and every other index, including -1, gives Drop.
	 */
	private static String indexToAction(int index) {
		String action = ConfigConst.PROXY_RULE_ACTION_DROP;
		if (index == 0) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if (index == 1) {
			action = ConfigConst.PROXY_RULE_ACTION_DROP;
		}
		return action;
	}

	/**
	 * Default value.
	 */
	private static void resourceDefaults() {

		// These English fallbacks stay in place unless initLocalization finds a bundle key that
		// replaces them.
		rootPaneWidth = 410;

		// option
		cbxHtmlDropConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
		cbxAllowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass through";

		lblLogRequest = "Turn on logging for reports";

		// btn
		btnLog = "Logging and Notification...";

		// label
		lblSelectActionIM = "Select the action when IM (Instant Messaging) is detected:";
		lblSelectActionP2P = "Select the action when P2P (Peer-to-Peer) is detected:";

		tbpIM = "IM";
		tbpP2P = "P2P";

		pnlAllCategories = "All Categories";
		lblAppIM = "Select IM applications:";
		lblAppP2P = "Select P2P applications:";

		// msg
		UtilDialogSelectOneOption = "You must select at least one application blocking category before proceeding.";

	}

	/**
	 * Localization.
	 */
	private static void initLocalization() {

		// Each key overrides its default only when LocalizeUtils returns non-null. An exception
		// stops the sequence, so keys read earlier stay localized and later ones keep their
		// defaults.
		try {
			// get string or integer
			Integer intValue = null;
			String strValue = null;

			// The width is read as an integer; when the key is absent, the default of 410 stays.
			intValue = LocalizeUtils.getResInt(res, "AppBlockerContentPanel.ui.rootPane.width");
			if (intValue != null)
				rootPaneWidth = intValue.intValue();

			strValue = LocalizeUtils.getResStr(res, "ui.logRequest");
			if (strValue != null)
				lblLogRequest = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.logNotification");
			if (strValue != null)
				btnLog = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
			if (strValue != null)
				cbxHtmlDropConnectionImmediately = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
			if (strValue != null)
				cbxAllowTrafficToPass = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.selectActionIM");
			if (strValue != null)
				lblSelectActionIM = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.selectActionP2P");
			if (strValue != null)
				lblSelectActionP2P = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.IM");
			if (strValue != null)
				tbpIM = strValue;

			strValue = LocalizeUtils.getResStr(res, "ui.P2P");
			if (strValue != null)
				tbpP2P = strValue;

			strValue = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.AllCategories.pnl");
			if (strValue != null)
				pnlAllCategories = strValue;

			strValue = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.lblAppIM");
			if (strValue != null)
				lblAppIM = strValue;

			strValue = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.lblAppP2P");
			if (strValue != null)
				lblAppP2P = strValue;

			strValue = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.msg.selectOneOption");
			if (strValue != null)
				UtilDialogSelectOneOption = strValue;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
