/*
 * Builds a Swing pane that lists the non-predefined SMTP, POP3 and IMAP proxy policies with their
 * spam-screening state. The user can enable, disable, configure, copy and paste those settings,
 * and the pane writes them back as proxy actions. The constructor loads the policies into
 * PolicyEntry rows kept in inViewPolicies, which the table model, cell renderer, button-state
 * logic and handlers all index by table row. Each PolicyEntry holds the settings read from its
 * proxy action plus a clone that receives every edit. Nothing is stored until ok() calls handleOK,
 * which compares the two per row and updates, creates or shares proxy actions. Static texts come
 * from built-in defaults that the resource bundle overrides when the class is initialized.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * UI entries for configuring spamscreen in policy
 */
public class SpamscreenTopLevelConfigPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SpamscreenTopLevelConfigPane.class);

	/********** begin resource **************/

	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";

	/**
	 * Set to null first, so it stays null if loading the bundle throws; initLocalization only runs
	 * after a successful load.
	 */
	static ResourceBundle res;

	static{

		res = null;
		try{

			// Defaults are set before the bundle is read. If a key is missing, or initLocalization
			// throws part way, every text not yet overridden keeps its default, and the catch lets
			// the class still load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable e){

			logger.error(e.getMessage(),e);
		}
	} // static

	//
	private static int policyTableWidth;
	/**
	 * Table width and height get no value in resourceDefaults, so they stay 0 unless the bundle
	 * supplies a non-zero number.
	 */
	private static int policyTableHeight;
	private static String topDescrTxt;
	private static String engineSettingTxt;
	private static String policyBorderTitle;
	private static String configBtnText; 
	private static String configBtnTooltip;
	private static String enableSpamBtnText;
	private static String enableSpamBtnTooltip;
	private static String disableSpamBtnText;
	private static String disableSpamBtnTooltip;
	private static String quarantineLblText;
	private static String quarantineBtnText;
	private static String engineBtnText;
	private static String utilDialogErrorMsg;
	private static String myTableModelColumnName; // for PoliciesTuble
	private static String myTableModelColumnProxyType; // for PoliciesTuble
	private static String myTableModelColumnType;  // for PoliciesTuble
	private static String myTableModelColumnSpamEnable; // for PoliciesTuble
	private static String myTableModelSpamEnableText; // for PoliciesTuble
	private static String myTableModelSpamDisableText; // for PoliciesTuble
	private static String copyMit;  // MenuItem
	private static String pasteMit; // MenuItem
	private static String spamSettingsTmpltConfiguredMsg;
	/********** end resource **************/

	private boolean useTemplate = false;
	/**
	 * Copied from the static sizes when each pane is built, so every pane uses the values set
	 * during class initialization.
	 */
	private final int POLICY_TABLE_WIDTH = policyTableWidth;
	private final int POLICY_TABLE_HEIGHT = policyTableHeight;

	private String TOP_DESCR_TXT = topDescrTxt;
	private String ENGINE_SETTINGS_TXT = engineSettingTxt;

	/**
	 * Source and sink of every property object this pane reads or writes; the constructor asserts
	 * it is non-null.
	 */
	private IPropertyManager propManager;

	/**
	 * Holds PolicyEntry objects whose list position is the table row index. Sorting reorders this
	 * list itself, so the index used by the renderer, the button logic and the handlers still
	 * matches the visible row.
	 */
	private ArrayList inViewPolicies = new ArrayList();

	/**
	 * Settings from the last Copy; clipBoardType holds that row's proxy type, and Paste is offered
	 * only for rows of the same type. Configure, Enable and Disable clear both.
	 */
	private MailSpamscreenSettingsObj clipBoardObj = null;

	private String clipBoardType = null;

	JScrollPane scpPolicies = new JScrollPane();

	JButton btnConfig = new JButton();

	JButton btnEnable = new JButton();

	JButton btnDisable = new JButton();

	JLabel lblDescr = new JLabel();

	JLabel lblIcon = new JLabel();

	/**
	 * Model and renderer are inner classes that read inViewPolicies directly, so they see rows
	 * added later by initData without being told.
	 */
	JTable tblPolicies = new PoliciesTable(new MyTableModel(), new MyCellRenderer());

	JLabel lblEngineSettings = new JLabel();

	JButton btnEngineSettings = new JButton();

	/**
	 * Gates Configure, Enable and double-click editing unless the property manager is in template
	 * mode.
	 */
	private final boolean isLicensed;

	/**
	 * Set only by setGUIEnabled; guiComponentsState then leaves Enable/Disable untouched, and the
	 * popup menu drops everything except Configure.
	 */
	private boolean isViewOnlyMode = false;

	public SpamscreenTopLevelConfigPane(IPropertyManager propManager, boolean isLicensed) {

		Assert.isTrue(null != propManager);

		this.propManager = propManager;
		this.isLicensed = isLicensed;

		try {

			// Order matters. Rows are loaded before layout, initializeState runs after the widgets
			// exist so button states reflect the rows, and the managed-device step only sets
			// useTemplate. Any failure is logged and the pane is left as built so far.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			if (propManager.isManagedDevice()|| propManager.isDvcpManagedDevice())
				handleManagedDeviceMode();

		} catch (Throwable e) {

			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}

	}

	/**
	 * Hides rather than disables the Enable/Disable buttons, and records view-only mode for the
	 * state and popup logic.
	 */
	public void setGUIEnabled(boolean enabled) {

		btnEnable.setVisible(enabled);
		btnDisable.setVisible(enabled);
		isViewOnlyMode = !enabled;
	}

	private void handleManagedDeviceMode() {

		// The system parameters decide useTemplate, which is read only when the engine settings
		// dialog is opened.
		SystemParamsObj sysp = (SystemParamsObj) (((IPropertyManager) propManager).getProp("system-parameters", ""));

		if (null != sysp) {
			useTemplate = (sysp.getDVCPclient().getUseTemplate());
		}

	} // handleManagedDeviceMode

	private void initData() {

		// get proxy services from Service-Icon, and for each get the proxy-action object
		ServiceIconObj iconAry[] = (ServiceIconObj[]) propManager.getPropList("service-icon");
		// Walks the service icons in list order. An icon becomes a row only when its service is a
		// proxy service of type SMTP, POP3 or IMAP, its firewall value is "Proxy", and it is not
		// predefined.
		for (int i = 0; i < iconAry.length; i++) {

			ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", iconAry[i].getService());
			if (serviceObj != null && serviceObj.isProxyService()) {

				String proxyType = serviceObj.getProxyType();
				if (proxyType != null && (proxyType.equals("SMTP") || proxyType.equals("POP3") ||
					proxyType.equals("IMAP") ) ) {

					if (iconAry[i].getFirewall().equals("Proxy")) {

						// The entry is built before the predefined check, so its constructor's
						// proxy-action lookup and logging also run for predefined icons that are
						// then dropped.
						PolicyEntry entry = new PolicyEntry(propManager, iconAry[i], proxyType);
						if (!iconAry[i].isPredefined()) {

							inViewPolicies.add(entry);
						}
					}
				}
			}

		} // for i

	} // initData()

	// Component initialization.
	private void jbInit() {

		// Lays out the icon on the left and a vertical stack in the center. The stack holds a
		// titled policies panel (description on top, table in the middle, buttons on the right),
		// then a spacer and a bordered box with the engine settings button. Button clicks reach
		// the *_actionPerformed methods through adapter classes that each receive this pane.
		this.setLayout(new BorderLayout());

		JPanel iconPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.add(iconPane, BorderLayout.WEST);
		iconPane.add(this.lblIcon);

		// main pane with vertical flow layout
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setHorizontalFill(true);
		vfl.setVerticalFill(false);
		JPanel centerPane = new JPanel(vfl);
		this.add(centerPane, BorderLayout.CENTER);

		JPanel pnlPolicies = new JPanel(new BorderLayout(5, 5));
		centerPane.add(pnlPolicies);
		pnlPolicies.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), policyBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

		// -- description label at top
		JPanel topDescrPane = new JPanel(new BorderLayout());
		pnlPolicies.add(topDescrPane, BorderLayout.NORTH);
		lblDescr.setText(TOP_DESCR_TXT);
		topDescrPane.add(lblDescr, BorderLayout.CENTER);

		// policies table
		scpPolicies.setPreferredSize(new Dimension(500, 300));
		// The 500 by 300 preferred size set just above is replaced in initialize by the localized
		// table size.
		scpPolicies.getViewport().add(this.tblPolicies, null);
		pnlPolicies.add(scpPolicies, BorderLayout.CENTER);

		// button panel on right of table
		VerticalFlowLayout bvfl = new VerticalFlowLayout();
		bvfl.setHgap(0);
		bvfl.setVgap(3);
		bvfl.setVerticalFill(false);
		JPanel btnPane = new JPanel(bvfl);
		pnlPolicies.add(btnPane, BorderLayout.EAST);
		btnPane.add(btnConfig);
		btnPane.add(Box.createVerticalStrut(8));
		btnPane.add(btnEnable);
		btnPane.add(btnDisable);

		btnConfig.setText(configBtnText);
		btnConfig.setToolTipText(configBtnTooltip);
		btnEnable.setText(enableSpamBtnText);
		btnEnable.setToolTipText(enableSpamBtnTooltip);
		btnDisable.setText(disableSpamBtnText);
		btnDisable.setToolTipText(disableSpamBtnTooltip);

		UIUtils.smallButton(btnConfig);
		UIUtils.smallButton(btnEnable);
		UIUtils.smallButton(btnDisable);

		centerPane.add(Box.createVerticalStrut(8), null);

		// global -- button to open spam setting dialog
		JPanel topRightBottom = new JPanel(new BorderLayout());
		centerPane.add(topRightBottom, null);
		topRightBottom.setBorder(new EmptyBorder(0, 2, 0, 2));
		JPanel topRightBottomCenter = new JPanel(new BorderLayout(0, 7));
		topRightBottom.add(topRightBottomCenter, BorderLayout.CENTER);
		topRightBottomCenter.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), BorderFactory.createEmptyBorder(6, 6, 5, 5)));
		lblEngineSettings.setText(ENGINE_SETTINGS_TXT);
		topRightBottomCenter.add(lblEngineSettings, BorderLayout.NORTH);

		// engine settings
		JPanel topRightBottomCenterCenter = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		topRightBottomCenter.add(topRightBottomCenterCenter, BorderLayout.WEST);
		btnEngineSettings.setText(engineBtnText);
		topRightBottomCenterCenter.add(btnEngineSettings, null);

		UIUtils.smallButton(btnEngineSettings);

		// buttons listeners
		btnConfig.addActionListener(new SpamscreenTopLevelConfigPane_btnConfig_actionAdapter(this));
		btnEnable.addActionListener(new SpamscreenTopLevelConfigPane_btnEnable_actionAdapter(this));
		btnDisable.addActionListener(new SpamscreenTopLevelConfigPane_btnDisable_actionAdapter(this));
		btnEngineSettings.addActionListener(new SpamscreenTopLevelConfigPane_btnEngineSettings_actionAdapter(this));

	} // jbInit()

	// Initialize component properties
	private void initialize() {

		// Loads the 48-pixel spam icon shown in the left panel.
		this.lblIcon.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SPAM-4-48.png"));

		// Minimum and preferred sizes both come from the localized width and height.
		this.scpPolicies.setMinimumSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));
		this.scpPolicies.setPreferredSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));

		this.lblDescr.setFocusable(false);

		this.scpPolicies.getViewport().setBackground(Color.white);

		this.tblPolicies.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent me) {

				try {

					// A double-click opens the configuration dialog only when licensed; otherwise
					// the click just refreshes button states. The first click of a double-click
					// arrives with count 1 and refreshes the states too.
					if ((me.getClickCount() == 2) && isLicensed) {

						handleConfig();

						tblPolicies.repaint();
					} else {
						guiComponentsState();
					}
				} catch (Throwable e) {

					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {

				// Release refreshes button states first, so a popup opened on release works from
				// the updated selection.
				guiComponentsState();
				maybeShowPopup(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {

				// The popup trigger is checked on both press and release because Swing platforms
				// differ on which of the two events reports it.
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {

				if (e.isPopupTrigger()) {

					showPopupMenu(e);
				}
			}
		});

		this.tblPolicies.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent lse) {

				// Adjusting events are skipped, so states are recomputed once per finished
				// selection change, not for every step of a drag.
				if (!lse.getValueIsAdjusting()) {

					guiComponentsState();
				}
			}
		});
	}

	private void initializeState() {

		// Sets button states for the initial empty selection and reports the content state to
		// listeners of the property pane.
		guiComponentsState();

		fireContentStatus(getContentState());

	}

	/**
	 * Recomputes the enabled state of every button from the row list, the current selection, the
	 * license, template mode and view-only mode.
	 */
	private void guiComponentsState() {

		boolean atLeastOneEnabled = false;

		// With no rows, all four buttons are disabled and the method returns before the selection
		// checks.
		if (this.tblPolicies.getRowCount() == 0) { // table cleared

			this.btnConfig.setEnabled(false);
			this.btnEnable.setEnabled(false);
			this.btnDisable.setEnabled(false);

			this.btnEngineSettings.setEnabled(false);

			return;
		} else { // table not empty

			int rowCount = this.tblPolicies.getRowCount();
			// Stops at the first row with spam screening on. The engine button needs such a row
			// plus a license or template mode; for example, three rows all disabled keep it off
			// even when licensed.
			for (int i = 0; i < rowCount; i++) {

				PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(i);
				if (entry.isSpamEnabled()) {

					atLeastOneEnabled = true;
					break;
				}
			} // for i

			if (atLeastOneEnabled && (isLicensed || propManager.isTemplateMode())) {
				this.btnEngineSettings.setEnabled(true);
			} else {
				this.btnEngineSettings.setEnabled(false);
			}
		}

		int[] currRows = this.tblPolicies.getSelectedRows();

		if (currRows.length == 0) { // empty selection, disable the policy buttons

			this.btnConfig.setEnabled(false);
			this.btnEnable.setEnabled(false);
			this.btnDisable.setEnabled(false);

		} else if (currRows.length == 1) { // single selection

			// Single selection: Configure needs a license or template mode. In view-only mode
			// Enable/Disable keep their previous state, since they are hidden.
			this.btnConfig.setEnabled(isLicensed || propManager.isTemplateMode());
			if (!isViewOnlyMode) {

				PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(currRows[0]);

				// Enable starts from the license rule and Disable from true, then whichever
				// matches the entry's current state is turned off. A template object outside
				// template mode turns both off. Example: licensed, entry enabled, not a template →
				// Enable off, Disable on.
				this.btnEnable.setEnabled(isLicensed || propManager.isTemplateMode());
				this.btnDisable.setEnabled(true);

				if (entry.isSpamEnabled()) {

					this.btnEnable.setEnabled(false);
				} else {

					this.btnDisable.setEnabled(false);
				}

				if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode()) {

					this.btnEnable.setEnabled(false);
					this.btnDisable.setEnabled(false);
				}
			} // if (!isViewOnlyMode)
		} else {

			// Multiple selection: Configure is off because the dialog edits one row. Example: one
			// template and one normal row, licensed, not template mode → allTemplate is false, so
			// both buttons are on, and the handlers later skip the template row.
			this.btnConfig.setEnabled(false);

			if (!isViewOnlyMode) {

				boolean allTemplate = true;
				for (int i = 0; i < currRows.length; i++) {
					PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(currRows[i]);
					if (!entry.getPolicy().isTemplateObj()) {

						allTemplate = false;
						break;
					}
				} // for i

				this.btnEnable.setEnabled((!allTemplate && isLicensed) || propManager.isTemplateMode());
				this.btnDisable.setEnabled(!allTemplate || propManager.isTemplateMode());
			} // if (!isViewOnlyMode)
		}
	} // guiComponentsState()

	/**
	 * Reports the pane as complete; validateValues and initializeState both read it.
	 */
	public boolean getContentState() {

		return true;
	}

	// Populate the GUI components with the underlying property values.
	private void populateValues() {

	}

	/**
	 * Syncs the GUI components with the underlying data before OK is applied.
	 */
	private void syncValues() {

	}

	/**
	 * OK button handler
	 * @return 0 on success, 1 on error
	 */
	public int ok() {

		try {
			// The template restriction result is taken before handleOK changes anything, then
			// passed to the check afterwards. Outside template mode it stays NONE and no check
			// runs.
			ConfigUtils.TemplateRestrictionFeatures result = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;

			if (propManager.isTemplateMode()) {
				result = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}

			if (!validateValues()) {
				return 1;
			}

			syncValues();

			// Writes every changed row back as proxy actions; see handleOK.
			handleOK(propManager, inViewPolicies);

			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), result, propManager);
			}
		} catch (Throwable e) {

			e.printStackTrace();
			logger.error(e.getMessage(), e);

			// Any Throwable from validation, writing or the template check is shown to the user,
			// and ok() returns 1.
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

			return 1;
		}

		return 0;
	}

	// entries sharing the same proxy action are handled together;
	// unchanged entries are put first so that their proxy action is kept.
	public static void handleOK(IPropertyManager propMgr, ArrayList inViewPolicies) {

		// ArrayList.clone is shallow: removing from the copy leaves the table's list intact, while
		// the PolicyEntry objects stay shared.
		ArrayList inViewPoliciesCopy = (ArrayList) inViewPolicies.clone();

		// Each pass takes the first remaining entry and pulls out every other remaining entry with
		// the same proxy action name, so each group is handled once.
		while (inViewPoliciesCopy.size() > 0) { // for each proxy action

			PolicyEntry anyEntryWithPort = (PolicyEntry) inViewPoliciesCopy.remove(0); // start with any entry
			// Entries whose policy had no proxy action are dropped without being written.
			if (anyEntryWithPort.getProxyActionObj() == null) {
				continue;
			}

			String portName = anyEntryWithPort.getProxyActionObj().getName();

			ArrayList entryList = new ArrayList();
			entryList.add(anyEntryWithPort);

			for (int i = 0; i < inViewPoliciesCopy.size(); i++) {

				PolicyEntry currEntry = (PolicyEntry) inViewPoliciesCopy.get(i);
				if ((currEntry.getProxyActionObj() != null) && portName.equals(currEntry.getProxyActionObj().getName())) {

					if (!currEntry.areSettingsChanged()) {
						// keep the setting, put currEntry as the first element into entryList
						entryList.add(0, currEntry);
					} else {

						entryList.add(currEntry);
					}

					// remove it
					inViewPoliciesCopy.remove(currEntry);
					// Stepping back keeps the index on the element that moved into the removed
					// slot. remove(Object) finds the entry through PolicyEntry.equals, which
					// compares policy identity.
					i--;

				}
			} // for i, finish check for a proxy action

			// Stays true only until the first entry of the group is handled. Because unchanged
			// entries were put in front, any unchanged member clears it, so an in-place update in
			// the default case is open only to the first changed entry of a group with no
			// unchanged members.
			boolean needUpdate = true;
			// Group size before entries are taken out, compared below with the usage count of the
			// proxy action.
			int originalSize = entryList.size();
			while (entryList.size() > 0) { // for the same proxy action, there may be multiple entries

				PolicyEntry currEntry = (PolicyEntry) entryList.remove(0);
				if (!currEntry.areSettingsChanged()) { // nothing changed, ignore

					needUpdate = false;
					continue;
				}

				ProxyActionObj proxyActionObj = currEntry.getProxyActionObj();
				if (proxyActionObj != null) {

					// Uses the usage count from Utils for this action: 0 creates a new action, 1
					// updates in place unless the action is predefined, and larger counts go to
					// the default case.
					int usedCount = Utils.proxyActionUsedByPolicyCount(propMgr, proxyActionObj);
					switch (usedCount) {

						case 0: {

							// add new proxyActionObj, set it to the policy
							creatNewProxyAction(propMgr, currEntry);
							break;
						}
						case 1: {

							if (!proxyActionObj.isPredefined()) {

								// update proxyActionObj, policy-->proxyActionObj is still valid
								updateProxyAction(propMgr, currEntry);
							} else {

								// add new proxyActionObj, set it to the policy
								creatNewProxyAction(propMgr, currEntry);
							}
							break;
						}
						default: {

							// Example: three rows share action X, two changed and one unchanged,
							// usage count 3. The list is [unchanged, B, C]; the unchanged entry
							// clears needUpdate, so B and C each get a new action. If all three
							// had changed, B would update X in place, and C would then get a new
							// action because needUpdate is false.
							if (needUpdate && (usedCount == originalSize) && !proxyActionObj.isPredefined()) {

								// update proxyActionObj, since all the entries
								// with this proxy action are used by this proxyActionObj
								updateProxyAction(propMgr, currEntry);
							} else {

								// add new proxyActionObj, set it to the policy
								creatNewProxyAction(propMgr, currEntry);
							}

							break;
						}
					} // switch

					// after first try, don't update for the same proxy action!!
					needUpdate = false;

				} else {

					needUpdate = false;
				} // proxyActionObj != null
			} // while (entryList.size() > 0)

		} // while (inViewPoliciesCopy.size() > 0)

		// consolidate proxy policies: after above proxy action generation or update,
		// some policies share the same settings but policy-->proxy action is not shared,
		// this routine fixes this.
		consolidateProxyActions(inViewPolicies);

		// after the update, some auto-generated proxy actions may not be used anymore, delete them
		Utils.removeDanglingAutoGenProxyActions(propMgr);

		// set WG certificate policy
		ConfigUtils.handleWGCertificatePolicy(propMgr);

		// notify the UI
		propMgr.notifyUIEvent("spam Wizard", "cmd.reload.policies", null);
	}

	/**
	 * Writes the row's working settings into its existing proxy action of the matching subclass
	 * and stores that action. A proxy type other than the three handled leaves nothing changed.
	 */
	private static void updateProxyAction(IPropertyManager propMgr, PolicyEntry entry) {

		ProxyActionObj proxyActionObj = entry.getProxyActionObj();
		if (null == proxyActionObj) {
			return;
		}

		String proxyType = entry.getProxyType();
		if (proxyType.equals("SMTP")) {

			((SmtpProxyActionObj) proxyActionObj).setMailSpamSettings(entry.getClonedSettings());
			// virus found and AV error settings need to be copied to the proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(((SmtpProxyActionObj) proxyActionObj).getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(((SmtpProxyActionObj) proxyActionObj).getAvError());

			// handle log notification
			SmtpProxyActionObj smtpproxyActionObj = (SmtpProxyActionObj) proxyActionObj;
			LogNotificationObj lnObj = new LogNotificationObj();
			SmtpProxyActionObj.extractProxyAvAlarmInfo(propMgr, smtpproxyActionObj, lnObj);
			SmtpProxyActionObj.updateProxyAvAlarmInfo(propMgr, smtpproxyActionObj, lnObj);

			// Stores the modified action through the property manager; the policy keeps pointing
			// at the same action name.
			propMgr.putProp(proxyActionObj);
			logger.info("update SmtpProxyActionObj: " + proxyActionObj);
		} else if (proxyType.equals("POP3")) {
			((Pop3ProxyActionObj) proxyActionObj).setMailSpamSettings(entry.getClonedSettings());

			// virus found and AV error settings need to be copied to the proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(((Pop3ProxyActionObj) proxyActionObj).getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(((Pop3ProxyActionObj) proxyActionObj).getAvError());

			// handle log notification
			Pop3ProxyActionObj pop3proxyActionObj = (Pop3ProxyActionObj) proxyActionObj;
			LogNotificationObj lnObj = new LogNotificationObj();
			Pop3ProxyActionObj.extractProxyAvAlarmInfo(propMgr, pop3proxyActionObj, lnObj);
			Pop3ProxyActionObj.updateProxyAvAlarmInfo(propMgr, pop3proxyActionObj, lnObj);

			propMgr.putProp(proxyActionObj);
			logger.info("update Pop3ProxyActionObj: " + proxyActionObj);
		} else if (proxyType.equals("IMAP")) {
			((ImapProxyActionObj) proxyActionObj).setMailSpamSettings(entry.getClonedSettings());

			// virus found and AV error settings need to be copied to the proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(((ImapProxyActionObj) proxyActionObj).getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(((ImapProxyActionObj) proxyActionObj).getAvError());

			// handle log notification
			ImapProxyActionObj imapproxyActionObj = (ImapProxyActionObj) proxyActionObj;
			LogNotificationObj vpnAvAlarmObj = new LogNotificationObj();
			ImapProxyActionObj.extractProxyAvAlarmInfo(propMgr, imapproxyActionObj, vpnAvAlarmObj);
			ImapProxyActionObj.updateProxyAvAlarmInfo(propMgr, imapproxyActionObj, vpnAvAlarmObj);

			propMgr.putProp(proxyActionObj);
			logger.info("update ImapProxyActionObj: " + proxyActionObj);
		}
	} // updateProxyAction()

	private static void creatNewProxyAction(IPropertyManager propMgr, PolicyEntry entry) {

		ProxyActionObj proxyActionObj = entry.getProxyActionObj();
		if (proxyActionObj == null) {
			return;
		}

		String proxyType = entry.getProxyType();
		if (proxyType.equals("SMTP")) {

			SmtpProxyActionObj spo = (SmtpProxyActionObj) (((SmtpProxyActionObj) proxyActionObj).clone());

			spo.setMailSpamSettings(entry.getClonedSettings());

			// virusfound and error need to be copied while generating new Proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(spo.getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(spo.getAvError());

			SmtpProxyActionObj newSpo = SmtpProxyActionObj.genNewObject(propMgr, spo, spo.getName());

			newSpo.setDescr("Created by Policy Manager");
			newSpo.setAutoGenerated(true);

			logger.info("generate a new SmtpProxyActionObj: " + newSpo);
			// Only the policy object in memory is repointed here; this method makes no putProp
			// call for the policy.
			entry.getPolicy().setProxy(newSpo.getName());

		} else if (proxyType.equals("POP3")) {

			Pop3ProxyActionObj pop3 = (Pop3ProxyActionObj) (((Pop3ProxyActionObj) proxyActionObj).clone());
			pop3.setMailSpamSettings(entry.getClonedSettings());

			// virusfound and error need to be copied while generating new Proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(pop3.getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(pop3.getAvError());

			Pop3ProxyActionObj newPop3 = Pop3ProxyActionObj.genNewObject(propMgr, pop3, pop3.getName());

			newPop3.setDescr("Created by Policy Manager");
			newPop3.setAutoGenerated(true);

			logger.info("generate a new Pop3ProxyActionObj: " + newPop3);
			entry.getPolicy().setProxy(newPop3.getName());

		} else if (proxyType.equals("IMAP")) {

			ImapProxyActionObj imap = (ImapProxyActionObj) (((ImapProxyActionObj) proxyActionObj).clone());
			imap.setMailSpamSettings(entry.getClonedSettings());

			// virusfound and error need to be copied while generating new Proxy action
			entry.getClonedSettings().getVirusFound().copyContentTo(imap.getVirusFound());
			entry.getClonedSettings().getAvError().copyContentTo(imap.getAvError());

			ImapProxyActionObj newImap = ImapProxyActionObj.genNewObject(propMgr, imap, imap.getName());

			newImap.setDescr("Created by Policy Manager");
			newImap.setAutoGenerated(true);

			logger.info("generate a new ImapProxyActionObj: " + newImap);
			entry.getPolicy().setProxy(newImap.getName());

		}
	} // creatNewProxyAction()

	/**
	 * After handleOK, changed rows that came from one original action may each own a new action
	 * even though their settings are equal. For each changed row, this repoints later rows with
	 * the same original action and equal working settings to that row's proxy. Example: B and C
	 * from X got new actions N1 and N2 with equal settings, so C is set to N1 and N2 becomes
	 * unused.
	 */
	private static void consolidateProxyActions(ArrayList inViewPolicies) {

		try {

			// consolidate policy entries sharing a proxy action
			ArrayList inCopy = (ArrayList) inViewPolicies.clone();
			while (inCopy.size() > 0) { // for each policy

				PolicyEntry entry = (PolicyEntry) inCopy.remove(0);
				// Unchanged rows never lead a group, but one can still be repointed when an
				// earlier changed row with the same original action has equal settings.
				if (!entry.areSettingsChanged()) { // nothing changed, ignore
					continue;
				}

				if (entry.getProxyActionObj() == null) {
					continue;
				}

				String actionName = entry.getProxyActionObj().getName();
				String policyName = entry.getPolicy().getProxy();

				// if other PolicyEntry also has the same action name, see whether it
				// needs to be updated or not
				for (int i = 0; i < inCopy.size(); i++) {

					PolicyEntry currCA = (PolicyEntry) inCopy.get(i);

					// Each matching row is removed from the copy, so it is compared and repointed
					// at most once, against the first changed row found before it.
					if ((currCA.getProxyActionObj() != null) && actionName.equals(currCA.getProxyActionObj().getName())) {

						// if the 'used' proxy action name is not the same, and current settings are the same
						// ...then consolidate by pointing current to 'used'
						if (!policyName.equals(currCA.getPolicy().getProxy()) && entry.areSettingsSame(currCA)) {

							logger.info("set policy: " + currCA.getPolicy().getName() + ", with proxy action: " + policyName);
							currCA.getPolicy().setProxy(policyName);
						}

						// remove it
						inCopy.remove(currCA);
						i--;

					}
				}
			} // while (inCopy.size() > 0)
		} catch (Throwable e) {
			// Errors are logged and not rethrown, so handleOK still removes dangling actions and
			// notifies the UI.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // consolidateProxyActions()

	private boolean validateValues() {

		// Shows the error dialog and makes ok() return 1 when the content state is false.
		if (!getContentState()) {

			UtilDialog.error(getTopLevelAncestor(), utilDialogErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	void btnConfig_actionPerformed(java.awt.event.ActionEvent e) {

		handleConfig();
	}

	private void handleConfig() {

		try {

			// Needs exactly one selected row; Configure and the menu item can also be reached with
			// none or several selected, and then nothing happens.
			int[] currRows = this.tblPolicies.getSelectedRows();

			if (currRows.length != 1) {
				return;
			}

			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg = null;

			PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(currRows[0]);
			// Rows without cloned settings cannot be edited, so no dialog is opened.
			if (entry.getClonedSettings() == null) {
				return;
			}

			// The dialog owner is the top-level ancestor, created through the Dialog or the Frame
			// constructor depending on its type.
			if (parent instanceof Dialog) {

				if (entry.getProxyType().equals("SMTP")) {
					// Each dialog is given the row's working settings object itself, which is what
					// areSettingsChanged later compares with the baseline.
					dlg = new SmtpSpamSettingsDialog((Dialog) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
				} else
				if (entry.getProxyType().equals("POP3")) {
					dlg = new Pop3SpamSettingsDialog((Dialog) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
				} else
				if (entry.getProxyType().equals("IMAP")) {
					// IMAP rows reuse the POP3 settings dialog, switched to IMAP after
					// construction.
					dlg = new Pop3SpamSettingsDialog((Dialog) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
					((Pop3SpamSettingsDialog) dlg).setForProxyType("IMAP");
				}
			} else {

				if (entry.getProxyType().equals("SMTP")) {
					dlg = new SmtpSpamSettingsDialog((Frame) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
				} else
				if (entry.getProxyType().equals("POP3")) {
					dlg = new Pop3SpamSettingsDialog((Frame) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
				} else
				if (entry.getProxyType().equals("IMAP")) {
					dlg = new Pop3SpamSettingsDialog((Frame) parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
					((Pop3SpamSettingsDialog) dlg).setForProxyType("IMAP");
				}
			}

			// Template objects can only be viewed while the property manager is not in template
			// mode.
			if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode()) {

				dlg.setViewOnly(true);
			}

			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			// Repaints so the row shows any change made to its settings.
			this.tblPolicies.revalidate();
			this.tblPolicies.repaint();

			// reset clip board after every manual setting
			clipBoardObj = null;
			clipBoardType = null;

		} catch (Throwable e) {

			e.printStackTrace();
			logger.error(e.getMessage(), e);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	}

	void btnEnable_actionPerformed(java.awt.event.ActionEvent e) {

		try {

			// The enable and disable handlers share one pattern: change the selected rows,
			// repaint, recompute button states because Enable/Disable swap, then clear the
			// clipboard.
			handleEnableSelectedRows();

			this.tblPolicies.revalidate();
			this.tblPolicies.repaint();

			guiComponentsState();

			// reset clip board after every manual setting
			clipBoardObj = null;
			clipBoardType = null;

		} catch (Throwable err) {

			err.printStackTrace();
			logger.error(err.getMessage(), err);
		}
	}

	void btnDisable_actionPerformed(java.awt.event.ActionEvent e) {

		try {

			handleDisableSelectedRows();

			this.tblPolicies.revalidate();
			this.tblPolicies.repaint();

			guiComponentsState();

			// reset clip board after every manual setting
			clipBoardObj = null;
			clipBoardType = null;

		} catch (Throwable err) {

			err.printStackTrace();
			logger.error(err.getMessage(), err);
		}
	}

	private void handleEnableSelectedRows() {

		// Template rows are skipped outside template mode even when selected together with normal
		// rows.
		int[] currRows = this.tblPolicies.getSelectedRows();
		if (currRows.length == 0) {
			return; // should not happen
		}

		for (int i = 0; i < currRows.length; i++) {

			PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(currRows[i]);

			// ignore template objs if we are in policy mode
			if (!entry.getPolicy().isTemplateObj() || propManager.isTemplateMode()) {

				entry.enableSpamscreen();
			}

		} // for i
	} // handleEnableSelectedRows()

	private void handleDisableSelectedRows() {

		int[] currRows = this.tblPolicies.getSelectedRows();
		if (currRows.length == 0) {
			return;
		}

		for (int i = 0; i < currRows.length; i++) {

			PolicyEntry entry = (PolicyEntry) this.inViewPolicies.get(currRows[i]);

			// ignore template objs if we are in policy mode
			if (!entry.getPolicy().isTemplateObj() || propManager.isTemplateMode()) {

				entry.disableSpamscreen();
			}

		} // for i
	} // handleDisableSelectedRows()

	void btnEngineSettings_actionPerformed(java.awt.event.ActionEvent e) {

		try {

			// The engine settings dialog is opened in edit mode unless useTemplate applies below.
			boolean isEditMode = true;

			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg = null;

			if (parent instanceof Dialog) {
				dlg = new SpamEngineSettingsDialog((Dialog) parent, propManager, isEditMode);
			} else {
				dlg = new SpamEngineSettingsDialog((Frame) parent, propManager, isEditMode);
			}

			// settings come from the device template: show them read-only
			if (useTemplate) {
				UtilDialog.warn(this.getTopLevelAncestor(), spamSettingsTmpltConfiguredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				dlg.setViewOnly(true);
			}
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

		} catch (Throwable err) {

			err.printStackTrace();
			logger.error(err.getMessage(), err);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), err);
		}
	}

	/**
	 * Opens the quarantine server dialog, with its owner chosen the same way as for the other
	 * dialogs.
	 */
	void btnQuarantineServer_actionPerformed(java.awt.event.ActionEvent e) {

		try {

			boolean isEditMode = true;

			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg = null;

			if (parent instanceof Dialog) {
				dlg = new QuarantineServerDialog((Dialog) parent, propManager, isEditMode);
			} else {
				dlg = new QuarantineServerDialog((Frame) parent, propManager, isEditMode);
			}

			dlg.snapToCenter(parent);
			dlg.setVisible(true);

		} catch (Throwable err) {

			err.printStackTrace();
			logger.error(err.getMessage(), err);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), err);
		}
	}

	private void showPopupMenu(MouseEvent me) {

		try {

			// No menu for an empty selection; right-click in this table does not change the
			// selection itself.
			if (tblPolicies.getSelectedRows().length == 0) {
				return; // do not show for empty selection
			}

			// A new menu is built on each trigger, so its items reflect the current selection,
			// clipboard and mode.
			JPopupMenu iconMenu = new IconPopupMenu();
			iconMenu.show(me.getComponent(), me.getX(), me.getY());

		} catch (Throwable err) {

			err.printStackTrace();
			logger.error(err.getMessage(), err);
		}
	} // showPopupMenu()

	private static void resourceDefaults() {

		// English defaults, replaced by initLocalization for each key the bundle provides.
		topDescrTxt = "<html>To change your spamBlocker configuration, select a policy name, and then click <b>Configure</b>.</html>";
		engineSettingTxt = "<html>To configure global spamBlocker settings, you must have at least one proxy policy with spamBlocker enabled.</html>";
		policyBorderTitle = "spamBlocker Policies";
		configBtnText = "Configure...";
		configBtnTooltip = "Configure spamBlocker configuration of a policy.";
		enableSpamBtnText = "Enabled";
		enableSpamBtnTooltip = "Enable spamBlocker.";
		disableSpamBtnText = "Disable";
		disableSpamBtnTooltip = "Disable spamBlocker.";
		quarantineLblText = "To configure the Quarantine server, click the following button.";
		quarantineBtnText = "Quarantine Server...";

		engineBtnText = "Settings...";

		utilDialogErrorMsg = "Invalid state";

		myTableModelColumnName = "Policy Name"; // for PoliciesTuble
		myTableModelColumnProxyType = "Proxy Type"; // for PoliciesTuble
		myTableModelColumnType = "Type"; // for PoliciesTuble
		myTableModelColumnSpamEnable = "spamBlocker"; // for PoliciesTuble
		myTableModelSpamEnableText = "Enabled"; // for PoliciesTuble
		myTableModelSpamDisableText = "Disabled"; // for PoliciesTuble

		copyMit = "Copy spamBlocker Configuration"; // MenuItem
		pasteMit = "Paste spamBlocker Configuration"; // MenuItem

		spamSettingsTmpltConfiguredMsg = "<html>spamBlocker settings have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";

	}

	private static void initLocalization() {

		// If the value is not a number, parseInt throws and the static block's catch ends
		// localization, so every text after this point keeps its default.
		int width = Integer.parseInt(LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.policyTable.width"));

		// A zero value keeps the previous size, which is 0 when unset.
		if (0 != width) {
			policyTableWidth = width;
		}

		int height = Integer.parseInt(LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.policyTable.height"));

		if (0 != height) {
			policyTableHeight = height;
		}

		String str;

		// Each lookup replaces the default only when it returns non-null.
		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.msg.descrTxt");

		if (null != str) {
			topDescrTxt = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.msg.engineSettingTxt");

		if (null != str) {
			engineSettingTxt = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.policyTable.title");

		if (null != str) {
			policyBorderTitle = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.configBtn.tooltip");

		if (null != str) {
			configBtnTooltip = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.configBtn.text");

		if (null != str) {
			configBtnText = str;
		}

		// The enable button text comes from a shared key rather than one under this class's
		// prefix.
		str = LocalizeUtils.getResStr(res, "ui.enable.lbl");

		if (null != str) {
			enableSpamBtnText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.enableSpamBtn.tooltip");

		if (null != str) {
			enableSpamBtnTooltip = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.disableSpamBtn.text");

		if (null != str) {
			disableSpamBtnText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.disableSpamBtn.tooltip");

		if (null != str) {
			disableSpamBtnTooltip = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.quarantine.lbl");

		if (null != str) {
			quarantineLblText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.quarantineBtn.text");

		if (null != str) {
			quarantineBtnText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.engineBtn.text");

		if (null != str) {
			engineBtnText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.msg.utilDialogError");

		if (null != str) {
			utilDialogErrorMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.msg.spamSettingsTmpltConfigured");

		if (null != str) {
			spamSettingsTmpltConfiguredMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.myTableModelcolumnName"); // for PoliciesTuble

		if (null != str) {
			myTableModelColumnName = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.myTableModelProxyType"); // for PoliciesTuble

		if (null != str) {
			myTableModelColumnProxyType = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.myTableModelType"); // for PoliciesTuble

		if (null != str) {
			myTableModelColumnType = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.myTableModelSpamEnable"); // for PoliciesTuble

		if (null != str) {
			myTableModelColumnSpamEnable = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.policyEntrySpamEnableText"); // for PoliciesTuble

		if (null != str) {
			myTableModelSpamEnableText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.policyEntrySpamDisableText"); // for PoliciesTuble

		if (null != str) {
			myTableModelSpamDisableText = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.copyMit"); // MenuItem

		if (null != str) {
			copyMit = str;
		}

		str = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.pasteMit"); // MenuItem
		if (null != str) {
			pasteMit = str;
		}

	} // initLocalization()

	// inner PoliciesTuble model
	private class MyTableModel extends PoliciesTable.PoliciesTableModel {

	  /**
	   * Column titles are captured when the model is built during pane construction, after
	   * localization has run.
	   */
	  private String COLUMN_NAME = myTableModelColumnName; // for PoliciesTuble
	  private String COLUMN_PROXY_TYPE = myTableModelColumnProxyType; // for PoliciesTuble
	  private String COLUMN_TYPE = myTableModelColumnType;  // for PoliciesTuble
	  private String COLUMN_SPAM_ENABLED = myTableModelColumnSpamEnable; // for PoliciesTuble

		private String columnNames[] = {COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_SPAM_ENABLED};

		/**
		 * Widths in column order: name, proxy type, type, spam state.
		 */
		private int columnWidths[] = {200, 40, 40, 40};

		// -- AbstractTableModel implementation --
		@Override
		public int getColumnCount() {
			return this.columnNames.length;
		}

		@Override
		public int getColumnWidth(int column) {
			// An out-of-range column gets width 0 and an empty name instead of an exception.
			if (column < 0 || column >= this.columnNames.length) {
				return 0;
			}

			return this.columnWidths[column];
		}

		@Override
		public String getColumnName(int column) {

			if (column < 0 || column >= this.columnNames.length) {
				return "";
			}

			return this.columnNames[column];
		}

		@Override
		public int getRowCount() {
			return inViewPolicies.size();
		}

		@Override
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {

			// A row past the end returns null instead of throwing.
			if (rowIndex >= inViewPolicies.size()) {
				return null;
			}

			PolicyEntry entry = (PolicyEntry) inViewPolicies.get(rowIndex);

			// Columns 0 to 3 map to policy name, proxy type, policy type and the localized
			// enabled/disabled text.
			if (columnIndex == 0) {
				return entry.getPolicy().getName();
			} else if (columnIndex == 1) {
				return entry.getProxyType();
			} else if (columnIndex == 2) {
				return entry.getPolicy().getType();
			} else if (columnIndex == 3) {
				return entry.getSpamEnabledStr();
			}

			return null;
		}

		@Override
		public void doColumnSort(int col, boolean ascending) {

			// Sorts the shared row list in place, which keeps row indexes and inViewPolicies
			// positions in step.
			Collections.sort(inViewPolicies, new ColumnComparator(col, ascending));
		}
	} // inner PoliciesTuble model

	// compare columns in PoliciesTuble
	class ColumnComparator implements Comparator {

		private int sortCol;

		private boolean sortAsc;

		public ColumnComparator(int sortCol, boolean sortAsc) {

			this.sortCol = sortCol;
			this.sortAsc = sortAsc;
		}

		@Override
		public int compare(Object o1, Object o2) {

			// Anything other than two PolicyEntry objects compares as equal.
			if (o1 instanceof PolicyEntry && o2 instanceof PolicyEntry) {

				PolicyEntry e1 = (PolicyEntry) o1;
				PolicyEntry e2 = (PolicyEntry) o2;

				if (this.sortCol == 0) {// column 0

					// Ascending uses natural String order; descending negates the result. Every
					// column repeats this pattern.
					int result = e1.getPolicy().getName().compareTo(e2.getPolicy().getName());

					if (!this.sortAsc) {
						result = -result;
					}

					return result;

				} else if (this.sortCol == 1) {

					int result = e1.getProxyType().compareTo(e2.getProxyType());

					if (!this.sortAsc) {
						result = -result;
					}

					return result;
				} else if (this.sortCol == 2) {

					int result = e1.getPolicy().getType().compareTo(e2.getPolicy().getType());

					if (!this.sortAsc) {
						result = -result;
					}

					return result;
				} else if (this.sortCol == 3) {

					// Column 3 compares the displayed text, so the order follows the localized
					// words; with the defaults, "Disabled" sorts before "Enabled" when ascending.
					int result = e1.getSpamEnabledStr().compareTo(e2.getSpamEnabledStr());

					if (!this.sortAsc) {
						result = -result;
					}

					return result;
				}

				return 0;

			}

			return 0;
		}
	} // inner class ColumnComparator

	/**
	 * inner class to display as PoliciesTuble cell renderer, with different text style (italic) for inactive policies
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer {

		private Font normalFont;
		private Font italicFont;

		public MyCellRenderer() {

			// The italic font is derived once from the renderer's default font name and size.
			this.normalFont = super.getFont();
			this.italicFont = new Font(this.normalFont.getName(), Font.ITALIC, this.normalFont.getSize());
		}

		/* @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// hasFocus is passed as false, so no focus border is drawn on the focused cell.
			Component r = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

			PolicyEntry entry = (PolicyEntry) inViewPolicies.get(row);

			if (null != entry) {

				// Rows of disabled policies are drawn disabled and in italics.
				if (entry.getPolicy().isEnabled()) {

					r.setEnabled(true);
					r.setFont(normalFont);
				} else {

					r.setEnabled(false);
					r.setFont(italicFont);
				}

				// Template objects are grey, darker when selected; other rows use black.
				if (entry.getPolicy().isTemplateObj()) {

					if (isSelected) {
						r.setForeground(Color.DARK_GRAY);
					} else {
						r.setForeground(Color.GRAY);
					}
				} else {

					r.setForeground(Color.BLACK);
				}

			} // if(null != entry)

			return r;
		}

	} // class MyCellRender

	// inner class to display as icon popup menu
	private class IconPopupMenu extends JPopupMenu {

		protected JMenuItem mitConfigure;

		protected JMenuItem mitCopy;

		protected JMenuItem mitPaste;

		protected JMenuItem mitEnable;

		protected JMenuItem mitDisable;

		public IconPopupMenu() {

			initialize();
		}

		/**
		 * Builds the items from the selection at the moment the menu is created. With no selection
		 * it returns before any item is made or added.
		 */
		private void initialize() {

			// build menu based on number of service selection
			int[] currRows = tblPolicies.getSelectedRows();
			if (currRows.length == 0) {
				return;
			}

			mitConfigure = new JMenuItem(configBtnText);
			mitCopy = new JMenuItem(copyMit);
			mitPaste = new JMenuItem(pasteMit);
			// Enable and Disable items use the tooltip texts as labels.
			mitEnable = new JMenuItem(enableSpamBtnTooltip);
			mitDisable = new JMenuItem(disableSpamBtnTooltip);

			if (currRows.length == 1) { // single selection

				PolicyEntry entry = (PolicyEntry) inViewPolicies.get(currRows[0]);

				// With one row, Configure stays on. Enable/Disable follow the row's current state,
				// and are both off for a template object outside template mode.
				if (entry.isSpamEnabled()) {

					mitEnable.setEnabled(false);
				} else {

					mitDisable.setEnabled(false);
				}

				if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode()) {

					mitEnable.setEnabled(false);
					mitDisable.setEnabled(false);
				}
			} else {

				// With several rows, Configure is off, and Copy is off because copying needs a
				// single source row.
				mitConfigure.setEnabled(false);

				if (!isViewOnlyMode) {

					mitCopy.setEnabled(false);

					boolean allTemplate = true;
					for (int i = 0; i < currRows.length; i++) {
						PolicyEntry entry = (PolicyEntry) inViewPolicies.get(currRows[i]);
						if (!entry.getPolicy().isTemplateObj()) {

							allTemplate = false;
							break;
						}
					} // for i

					// Same license and template rules as the Enable/Disable buttons for a multiple
					// selection.
					this.mitEnable.setEnabled((!allTemplate && isLicensed) || propManager.isTemplateMode());
					this.mitDisable.setEnabled(!allTemplate || propManager.isTemplateMode());

				} // if (!isViewOnlyMode)
			}

			// menu must be only enabled when clip board is not empty
			if ((clipBoardObj != null) && (clipBoardType != null)) {

				boolean pasteable = true;
				for (int i = 0; i < currRows.length; i++) {

					PolicyEntry e = (PolicyEntry) inViewPolicies.get(currRows[i]);
					// By operator precedence, a row blocks Paste if its proxy type differs from
					// the clipboard, or if it is a template object while not in template mode.
					// Example: SMTP clipboard with one SMTP and one POP3 row selected → Paste off.
					if (!e.getProxyType().equals(clipBoardType) || (e.getPolicy().isTemplateObj()) && !propManager.isTemplateMode()) {

						pasteable = false;
						break;
					}
				} // for i

				this.mitPaste.setEnabled(pasteable);
			} else {

				this.mitPaste.setEnabled(false);
			}

			this.add(mitConfigure);

			// View-only mode shows only Configure.
			if (!isViewOnlyMode) {

				this.add(new Separator());

				this.add(mitCopy);
				this.add(mitPaste);

				this.add(new Separator());

				this.add(mitEnable);
				this.add(mitDisable);
			} // if (!isViewOnlyMode)

			// listeners:
			mitConfigure.addActionListener(new ActionListener() {

				/* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
				@Override
				public void actionPerformed(ActionEvent arg0) {

					handleConfig();
				}
			});

			mitCopy.addActionListener(new ActionListener() {

				/* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
				@Override
				public void actionPerformed(ActionEvent arg0) {

					try {

						int[] currRows = tblPolicies.getSelectedRows();
						if (currRows.length != 1) {
							return;
						}

						// The clipboard keeps the row's own working settings object; Configure,
						// Enable and Disable clear the clipboard, so a paste does not pick up
						// edits made after the copy.
						PolicyEntry entry = (PolicyEntry) inViewPolicies.get(currRows[0]);

						clipBoardObj = entry.getClonedSettings(); // steal reference
						clipBoardType = entry.getProxyType();

					} catch (Throwable err) {

						err.printStackTrace();
						logger.error(err.getMessage(), err);
					}
				}
			});

			mitPaste.addActionListener(new ActionListener() {

				/* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
				@Override
				public void actionPerformed(ActionEvent arg0) {

					try {

						// Nothing to paste without a prior Copy; the menu normally disables this
						// case already.
						if (null == clipBoardObj) {
							return;
						}

						int[] currRows = tblPolicies.getSelectedRows();

						for (int i = 0; i < currRows.length; i++) {
							PolicyEntry entry = (PolicyEntry) inViewPolicies.get(currRows[i]);

							// Every selected entry gets its own copy of the clipboard object, so
							// an edit made through one of them does not show in the others.
							entry.setClonedSettings((MailSpamscreenSettingsObj) clipBoardObj.clone());
						} // for i

						tblPolicies.revalidate();
						tblPolicies.repaint();

						// Pasted settings may switch a row's enabled state, so button states are
						// recomputed.
						guiComponentsState();

					} catch (Throwable err) {

						err.printStackTrace();
						logger.error(err.getMessage(), err);
					}
				}
			});

			mitEnable.addActionListener(new ActionListener() {

				/* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
				@Override
				public void actionPerformed(ActionEvent e) {

					// The button handlers ignore their event argument, so null is passed.
					btnEnable_actionPerformed(null);
				}
			});

			mitDisable.addActionListener(new ActionListener() {

				/* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
				@Override
				public void actionPerformed(ActionEvent e) {

					btnDisable_actionPerformed(null);
				}
			});
		}
	} // class IconPopupMenu

	/**
	 * One table row: the policy icon, its proxy action looked up by the policy's proxy name, the
	 * baseline settings read from that action, and the working clone that all edits change.
	 */
	public static class PolicyEntry {

		/**
		 * Take the outer class's localized texts when PolicyEntry itself is initialized.
		 */
		public static final String ENABLED = myTableModelSpamEnableText;

		public static final String DISABLED = myTableModelSpamDisableText;

		private IPropertyManager propManager;

		private ServiceIconObj policy;

		private ProxyActionObj proxyActionObj = null;

		private String proxyType;

		private MailSpamscreenSettingsObj settings = null;

		private MailSpamscreenSettingsObj clonedSettings = null;

		public PolicyEntry(IPropertyManager propManager, ServiceIconObj policy, String proxyType) {

			this.propManager = propManager;
			this.policy = policy;
			this.proxyType = proxyType;
			initData();
		}

		private void initData() {

			String proxyActionName = this.policy.getProxy();
			// A missing proxy name is looked up as an empty name.
			if (proxyActionName == null) {
				proxyActionName = "";
			}
			this.proxyActionObj = (ProxyActionObj) this.propManager.getProp("proxy-action", proxyActionName);

			if (null != this.proxyActionObj) {

				if (this.proxyActionObj instanceof SmtpProxyActionObj) {

					SmtpProxyActionObj obj = (SmtpProxyActionObj) this.proxyActionObj;
					this.settings = obj.getMailSpamSettings();
					if (null != this.settings) {
						// The action's virus-found and AV-error values are copied into the
						// settings before cloning, so the baseline and the clone start with the
						// same values for them.
						obj.getVirusFound().copyContentTo(this.settings.getVirusFound());
						obj.getAvError().copyContentTo(this.settings.getAvError());
						this.clonedSettings = (MailSpamscreenSettingsObj) (this.settings.clone());
					}
				} else
				if (this.proxyActionObj instanceof Pop3ProxyActionObj) {

					Pop3ProxyActionObj obj = (Pop3ProxyActionObj) this.proxyActionObj;
					this.settings = obj.getMailSpamSettings();
					if (null != this.settings) {
						obj.getVirusFound().copyContentTo(this.settings.getVirusFound());
						obj.getAvError().copyContentTo(this.settings.getAvError());
						this.clonedSettings = (MailSpamscreenSettingsObj) (this.settings.clone());
					}
				} else
				if (this.proxyActionObj instanceof ImapProxyActionObj) {

					ImapProxyActionObj obj = (ImapProxyActionObj) this.proxyActionObj;
					this.settings = obj.getMailSpamSettings();
					if (null != this.settings) {
						obj.getVirusFound().copyContentTo(this.settings.getVirusFound());
						obj.getAvError().copyContentTo(this.settings.getAvError());
						this.clonedSettings = (MailSpamscreenSettingsObj) (this.settings.clone());
					}
				}
			}

			// Both checks only log; a row without settings still appears, shows as disabled and is
			// never seen as changed.
			if (this.settings == null) {

				logger.error("There are not spamBlocker settings for policy: " + this.policy.getName());
			}

			if (this.clonedSettings == null) {

				logger.error("There are not cloned spamBlocker settings for policy: " + this.policy.getName());
			}
		}

		public ServiceIconObj getPolicy() {
			return this.policy;
		}

		public void setPolicy(ServiceIconObj policy) {
			this.policy = policy;
		}

		public String getProxyType() {
			return this.proxyType;
		}

		public void setProxyType(String proxyType) {
			if (proxyType == null) {
				proxyType = "";
			}
			this.proxyType = proxyType;
		}

		public boolean isSpamEnabled() {
			// A missing clone counts as disabled, which is what the table and the button logic
			// show.
			return this.clonedSettings != null && this.clonedSettings.isEnabled();
		}

		public void setSpamEnabled(boolean isEnabled) {
			// Same as enableSpamscreen/disableSpamscreen; the working clone must exist.
			this.clonedSettings.setEnabled(isEnabled);
		}

		public String getSpamEnabledStr() {
			if (isSpamEnabled()) {
				return ENABLED;
			}

			return DISABLED;
		}

		public ProxyActionObj getProxyActionObj() {
			return this.proxyActionObj;
		}

		public MailSpamscreenSettingsObj getSettings() {
			return this.settings;
		}

		public void setSettings(MailSpamscreenSettingsObj settings) {
			this.settings = settings;
		}

		public MailSpamscreenSettingsObj getClonedSettings() {
			return this.clonedSettings;
		}

		/**
		 * Used by Paste to give each target row its own copy of the clipboard settings.
		 */
		public void setClonedSettings(MailSpamscreenSettingsObj cloneSettings) {
			this.clonedSettings = cloneSettings;
		}

		@Override
		public boolean equals(Object obj) {

			if (null == obj) {
				return false;
			}

			if (!(obj instanceof PolicyEntry)) {
				return false;
			}

			// Two entries are equal only when they wrap the very same policy object; handleOK and
			// consolidateProxyActions rely on this when removing by object.
			return this.getPolicy() == ((PolicyEntry) obj).getPolicy();
		}

		// methods to handle changes
		public void enableSpamscreen() {
			// Changes only the working clone; the proxy action is written later by handleOK.
			this.clonedSettings.setEnabled(true);
		}

		public void disableSpamscreen() {
			this.clonedSettings.setEnabled(false);
		}

		public boolean areSettingsChanged() {

			// False when either the baseline or the clone is missing. Otherwise the two are
			// compared with equals, so enabling and then disabling a row brings it back to
			// unchanged if equals compares content.
			int result = 0;

			if (null != this.settings && null != this.clonedSettings) {
				result = !this.settings.equals(this.clonedSettings) ? 1 : 0;
			}

			return result != 0;
		}

		public boolean areSettingsSame(PolicyEntry pe) {

			if (pe == null) {
				return false;
			}

			if (pe.getClonedSettings() == null) {
				return false;
			}

			// Compares working clones only; the caller's own clone must be non-null.
			return this.getClonedSettings().equals(pe.getClonedSettings());
		}
	} // inner class PolicyEntry

} // class SpamscreenTopLevelConfigPane
