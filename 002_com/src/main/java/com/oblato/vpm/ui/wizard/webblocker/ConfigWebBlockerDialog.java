/*
 * Provides a dialog for managing user-defined WebBlocker actions and for choosing which WebBlocker
 * action each HTTP or HTTPS proxy action uses. During construction the inner ConfigPanel reads
 * proxy helpers, proxy actions, service icons, system parameters and global exception objects from
 * the property manager. It keeps them as two table lists (actions and proxy rows) plus cloned
 * global-settings objects. Most buttons, the action combo box and the import/export engine change
 * only those lists and clones. ConfigPanel.ok() writes them back: it deletes the stored
 * user-defined WebBlocker helpers, re-adds the table's entries, updates proxy actions whose
 * assignment changed and asks for a policy reload. The license flag, template mode and a
 * permission lookup decide which controls stay enabled.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Element;

/**
 * Dialog shell around ConfigPanel. The constructor builds the panel inside CommonPropDialog's
 * frame with its OK/Cancel button panel, sizes the window and then applies the permission check.
 * CheckPermission is implemented so the same view-only logic can be triggered from outside.
 */
public class ConfigWebBlockerDialog extends CommonPropDialog implements CheckPermission {

	private static Logger logger = Logger.getLogger(ConfigWebBlockerDialog.class);

	/**
	 * Base name of the resource bundle loaded in the static initializer; initLocalization reads
	 * its keys.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
	/**
	 * Stays null if bundle loading throws; initLocalization's own catch then keeps every built-in
	 * default.
	 */
	static ResourceBundle res = null;

	/**
	 * Preferred panel width with a WebBlocker license or in template mode. rootPaneWidthNoLicense
	 * (875 by default instead of 750) is used otherwise, which is also the only case where the
	 * License Bypass Action column stays in the action table.
	 */
	private static int rootPaneWidth;
	private static int rootPaneWidthNoLicense;
	private static int rootPaneHeight;
	private static String title;
	private static String webblockersTab;
	private static String proxiesTab;
	private static String addBtn;
	private static String cloneBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String selectActionTxt;
	private static String actionNoneTxt;
	private static String actionCol;
	private static String inUseCol;
	private static String categoriesDeniedCol;
	private static String exceptionsCol;
	private static String globalExceptionsCol;
	private static String alarmCol;
	private static String logCol;
	private static String licenseBypassCol;
	private static String proxyActionCol;
	private static String policyCol;
	private static String typeCol;
	private static String webblockerActionCol;
	private static String settingsBtn;
	private static String noteTxt;
	private static String removeWebblockerConfirmMsg;
	private static String removeWebblockersConfirmMsg;
	private static String msgCannotRemoveWebblocker;
	private static String yesTxt;
	private static String noTxt;
	private static String webblockerTxt;
	private static String wbExistsMsg;
	private static String proxyActionExistsMsg;
	private static String addWebBlockersFailedMsg;
	private static String invalidImportFileMsg;
	private static String noWBLicenseInfo;
	private static String allowTxt;
	private static String denyTxt;

	/**
	 * Public copy of the localized title. It is set after the try block so it gets at least the
	 * built-in default even when localization fails.
	 */
	public static String TITLE = null;

	// UI
	private final UtilButtonPanel panelButton = new UtilButtonPanel(11);
	/**
	 * Created in the constructor only after version_12_0_plus is known, because the panel reads
	 * that flag while building its columns and data.
	 */
	private final ConfigPanel mainPanel;
	private VpmFrame vpmFrame = null;
	private IPropertyManager pm;
	private ImportExportConfig importExportEngine;
	/**
	 * WebBlocker license state supplied by the caller. Combined with pm.isTemplateMode() it gates
	 * add, clone, remove, import, global settings and assignment of actions to proxy rows.
	 */
	private final boolean haveWebBlockerLicense;
	/**
	 * Replaced in the constructor by ConfigUtils.isOSCompat_12_0_plus. When true, server-type
	 * proxy actions are hidden, the Global Exceptions column and note label are shown, and global
	 * exception objects are loaded and saved.
	 */
	private boolean version_12_0_plus = true;

	static {
		//by default, read values from the resource file.
		try {
			// Defaults are set first so every string and size has a value even if the bundle
			// lookup below throws.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Replaces only the defaults whose keys the bundle actually provides.
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

		TITLE = title;
	}

	/**
	 * Built-in English texts and pixel sizes used when the resource bundle lacks a key or cannot
	 * be loaded. The message templates with {0} are later filled by MessageFormat with an action
	 * name.
	 */
	private static void resourceDefaults() {

		rootPaneWidth = 750;
		rootPaneWidthNoLicense = 875;
		rootPaneHeight = 450;
		title = "WebBlocker Actions";
		webblockersTab = "Actions";
		proxiesTab = "Policies";
		addBtn = "Add...";
		cloneBtn = "Clone...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		actionCol = "Action";
		inUseCol = "In Use";
		categoriesDeniedCol = "Categories Denied";
		exceptionsCol = "Exceptions";
		globalExceptionsCol = "Global Exceptions";
		alarmCol = "Alarm";
		logCol = "Log";
		proxyActionCol = "Proxy Action";
		policyCol = "Firewall Policies";
		typeCol = "Type";
		webblockerActionCol = "WebBlocker Action";
		selectActionTxt = "Select Action";
		actionNoneTxt = "None";
		removeWebblockerConfirmMsg = "Are you sure you want to remove this WebBlocker?";
		removeWebblockersConfirmMsg = "Are you sure you want to remove these WebBlockers?";
		msgCannotRemoveWebblocker = "The WebBlocker {0} cannot be removed because it is being used.";
		settingsBtn = "Global Settings...";
		noteTxt = "<html>WebBlocker is not supported for HTTP or HTTPS server proxy actions.</html>";
		yesTxt = "Yes";
		noTxt = "No";
		webblockerTxt = "WebBlocker Actions";
		wbExistsMsg = "WebBlocker action: {0} already exists.";
		proxyActionExistsMsg = "Proxy action: {0} already exists.";
		addWebBlockersFailedMsg = "The import fails because:";
		invalidImportFileMsg = "The import file does not contain the correct information.";
		noWBLicenseInfo = "Your Feature Key does not include an active WebBlocker license. You can only change the License Bypass Action for existing WebBlocker actions.";
		licenseBypassCol = "License Bypass Action";
		allowTxt = "Allow";
		denyTxt = "Deny";

	}

	/**
	 * Each lookup overrides its default only when it returns non-null, so a partially translated
	 * bundle mixes localized and default strings. One Throwable stops all later overrides, and
	 * those strings keep their defaults.
	 */
	private static void initLocalization() {

		try {
			// A missing key gives null, so rootPaneWidth stays at its default, e.g. 750.
			Integer pw = LocalizeUtils.getResInt(res,
					"ConfigWebBlockerDialog.ui.rootPane.width");

			if (pw != null) {
				rootPaneWidth = pw.intValue();
			}
			
			Integer pwNoLicense = LocalizeUtils.getResInt(res,
					"ConfigWebBlockerDialog.nolicense.ui.rootPane.width");

			if (pwNoLicense != null) {
				rootPaneWidthNoLicense = pwNoLicense.intValue();
			}

			Integer ph = LocalizeUtils.getResInt(res,
					"ConfigWebBlockerDialog.ui.rootPane.height");

			if (ph != null) {
				rootPaneHeight = ph.intValue();
			}

			String s = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.TITLE.1");

			if (s != null) {

				title = s;
			}

			String sWebblockersTab = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.webblockersTab");

			if (sWebblockersTab != null) {

				webblockersTab = sWebblockersTab;
			}

			String sProxiesTab = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.proxiesTab");

			if (sProxiesTab != null) {

				proxiesTab = sProxiesTab;
			}

			String sAddBtn = LocalizeUtils.getResStr(res,
					"ui.addBtn");

			if (sAddBtn != null) {

				addBtn = sAddBtn;
			}

			String scloneBtn = LocalizeUtils.getResStr(res,
					"ui.cloneBtn");

			if (scloneBtn != null) {

				cloneBtn = scloneBtn;
			}

			String seditBtn = LocalizeUtils.getResStr(res,
					"ui.editBtn");

			if (seditBtn != null) {

				editBtn = seditBtn;
			}

			String sremoveBtn = LocalizeUtils.getResStr(res,
					"ui.removeBtn");

			if (sremoveBtn != null) {

				removeBtn = sremoveBtn;
			}

			String sactionCol = LocalizeUtils.getResStr(res,
					"ui.actionCol");

			if (sactionCol != null) {

				actionCol = sactionCol;
			}

			String scategoriesDeniedCol = LocalizeUtils.getResStr(res,
					"ui.categoriesDeniedCol");

			if (scategoriesDeniedCol != null) {

				categoriesDeniedCol = scategoriesDeniedCol;
			}

			String sexceptionsCol = LocalizeUtils.getResStr(res,
					"ui.exceptionsCol");

			if (sexceptionsCol != null) {

				exceptionsCol = sexceptionsCol;
			}

			String salarmCol = LocalizeUtils.getResStr(res,
					"ui.alarmCol");

			if (salarmCol != null) {

				alarmCol = salarmCol;
			}

			String slogCol = LocalizeUtils.getResStr(res,
					"ui.logCol");

			if (slogCol != null) {

				logCol = slogCol;
			}
			
			String swebblockerActionCol = LocalizeUtils.getResStr(res,
					"ui.webblockerActionCol");

			if (swebblockerActionCol != null) {

				webblockerActionCol = swebblockerActionCol;
			}

			String sproxyActionCol = LocalizeUtils.getResStr(res,
					"ui.proxyActionCol");

			if (sproxyActionCol != null) {

				proxyActionCol = sproxyActionCol;
			}

			String spolicyCol = LocalizeUtils.getResStr(res,
					"ui.policyCol");

			if (spolicyCol != null) {

				policyCol = spolicyCol;
			}

			String stypeCol = LocalizeUtils.getResStr(res,
					"ui.typeCol");

			if (stypeCol != null) {

				typeCol = stypeCol;
			}
			
			String sselectActionTxt = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.selectActionTxt");

			if (sselectActionTxt != null) {

				selectActionTxt = sselectActionTxt;
			}

			String sactionNoneTxt = LocalizeUtils.getResStr(res,
					"ui.actionNoneTxt");

			if (sactionNoneTxt != null) {

				actionNoneTxt = sactionNoneTxt;
			}

			String sremoveWebblockerConfirmMsg = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.msg.removeWebblockerConfirmMsg");

			if (sremoveWebblockerConfirmMsg != null) {

				removeWebblockerConfirmMsg = sremoveWebblockerConfirmMsg;
			}

			// The key ends in ".1". The text must keep a {0} placeholder because
			// handleRemoveWebblocker formats it with the action name.
			String smsgCannotRemoveWebblocker = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.msg.msgCannotRemoveWebblocker.1");

			if (smsgCannotRemoveWebblocker != null) {

				msgCannotRemoveWebblocker = smsgCannotRemoveWebblocker;
			}
			
			String snoteTxt = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.noteTxt");

			if (snoteTxt != null) {

				noteTxt = snoteTxt;
			}

			String sglobalExceptionsCol = LocalizeUtils.getResStr(res,
					"ui.globalExceptionsCol");

			if (sglobalExceptionsCol != null) {

				globalExceptionsCol = sglobalExceptionsCol;
			}
			
			String syesTxt = LocalizeUtils.getResStr(res,
					"ui.yesTxt");

			if (syesTxt != null) {

				yesTxt = syesTxt;
			}
			String snoTxt = LocalizeUtils.getResStr(res,
					"ui.noTxt");

			if (snoTxt != null) {

				noTxt = snoTxt;
			}
			
			String swebblockerTxt = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.webblockerTxt");

			if (swebblockerTxt != null) {

				webblockerTxt = swebblockerTxt;
			}
			
			// Also formatted with {0}, by addUserDefinedObjs when an imported name matches an
			// existing row.
			String swbExistsMsg = LocalizeUtils.getResStr(res,
					"msg.wbExistsMsg");

			if (swbExistsMsg != null) {

				wbExistsMsg = swbExistsMsg;
			}
			
			String sproxyActionExistsMsg = LocalizeUtils.getResStr(res,
					"msg.proxyActionExistsMsg");

			if (sproxyActionExistsMsg != null) {

				proxyActionExistsMsg = sproxyActionExistsMsg;
			}
			
			String saddWebBlockersFailedMsg = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.msg.addWebBlockersFailedMsg");

			if (saddWebBlockersFailedMsg != null) {

				addWebBlockersFailedMsg = saddWebBlockersFailedMsg;
			}
			
			String sremoveWebblockersConfirmMsg = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.msg.removeWebblockersConfirmMsg");

			if (sremoveWebblockersConfirmMsg != null) {

				removeWebblockersConfirmMsg = sremoveWebblockersConfirmMsg;
			}
			
			String sinvalidImportFileMsg = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.msg.invalidImportFileMsg");

			if (sinvalidImportFileMsg != null) {

				invalidImportFileMsg = sinvalidImportFileMsg;
			}
			
			// Shown in red above the content only when there is no license and the manager is not
			// in template mode.
			String snoWBLicenseInfo = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.noWBLicenseInfo");

			if (snoWBLicenseInfo != null) {

				noWBLicenseInfo = snoWBLicenseInfo;
			}
			
			String slicenseBypassCol = LocalizeUtils.getResStr(res,
					"ui.licenseBypassCol");

			if (slicenseBypassCol != null) {

				licenseBypassCol = slicenseBypassCol;
			}
			
			String sallowTxt = LocalizeUtils.getResStr(res,
					"ui.allowTxt");

			if (sallowTxt != null) {

				allowTxt = sallowTxt;
			}
			
			String sdenyTxt = LocalizeUtils.getResStr(res,
					"ui.denyTxt");

			if (sdenyTxt != null) {

				denyTxt = sdenyTxt;
			}

			String sinUseCol = LocalizeUtils.getResStr(res,
					"ui.inUseCol");

			if (sinUseCol != null) {

				inUseCol = sinUseCol;
			}

			String ssettingsBtn = LocalizeUtils.getResStr(res,
					"ConfigWebBlockerDialog.ui.settingsBtn");

			if (ssettingsBtn != null) {

				settingsBtn = ssettingsBtn;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor
	 */
	public ConfigWebBlockerDialog(VpmFrame vpmFrame, String title, boolean haveLicense, boolean modal) {

		// The CommonPropDialog constructor must run before any fields are used. The property
		// manager is then taken from the frame and asserted non-null, since ConfigPanel reads it
		// throughout.
		super(vpmFrame, title, modal);
		this.vpmFrame = vpmFrame;
		this.pm = vpmFrame.getPropertyManager();
		haveWebBlockerLicense = haveLicense;

		Assert.isTrue(this.pm != null);

		try {
			// A help registration failure is logged and otherwise ignored, so the dialog still
			// opens.
			HelpManager.registerHelpKey(this);
		} catch (Throwable t) {
			logger.error("Failed to register help content.", t);
		}

		// Must be set before ConfigPanel is built, because its table model, initData and initUI
		// all branch on this flag.
		version_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(this.pm);
		mainPanel = new ConfigPanel(this);
		// The false argument is passed through to CommonPropDialog; pack() runs afterwards so the
		// panel's preferred size, set in its constructor, decides the window size.
		super.initialize(mainPanel, panelButton, false);

		setResizable(true);
		setLocationRelativeTo(vpmFrame);
		pack();

		// Runs last because it disables the OK button and the panel's controls, and both must
		// exist by then.
		checkPermissions(this.pm);
	}

	/**
	 * Two-argument variant required by CheckPermission; it does nothing here, and the one-argument
	 * overload below does the actual check.
	 */
	public void checkPermissions(IPropertyManager pm, Object ctx) {
	}

	/**
	 * check permissions for a given property manager
	 * 
	 * @param pm
	 *            the property manager to check for the permission
	 */
	public void checkPermissions(IPropertyManager pm) {

		try {
			// Requires pm to be a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. A ClassCastException or any other exception is only printed
			// and logged, and the controls stay enabled.
			int accessValue = ((VPMPermissionManager) ((DefaultPropertyManager) pm)
					.getPermissionManager())
					.getPermission(Integer.valueOf(214));

			// Any access value other than 1 leaves the dialog editable.
			if (1 == accessValue) {

				// view only mode
				panelButton.getOkButton().setEnabled(false);
				mainPanel.setGUIEnabled(false);

				// The notification dialog appears only when the property manager's prompt setting
				// asks for it. It is centred on this dialog.
				if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vrDlg = new ViewOnlyNotificationDialog(
							this, pm);
					vrDlg.snapToCenter(this);
					vrDlg.setVisible(true);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The panel containing the main UI components.
	 */
	class ConfigPanel extends AbstractPropPane {

		/**
		 * Owning dialog; createImportExportEngine stores the import/export engine in its field so
		 * that setGUIEnabled and guiComponentsState can reach the engine's buttons.
		 */
		ConfigWebBlockerDialog parent;
		/**
		 * Stays false for the whole constructor, so the combo box listener ignores selection
		 * events fired while the combo is being filled.
		 */
		private boolean doneInit = false;

		/**
		 * User-defined WebBlocker actions shown in the action table. Selected row indices are used
		 * directly as indices into this list, and doColumnSort sorts this list itself. Predefined
		 * helpers are kept in predefinedWebblockers instead.
		 */
		private ArrayList<WebblockerTableEntry> webblockerTableList = new ArrayList<WebblockerTableEntry>();
		/**
		 * One row per non-predefined HTTP (non-content) or HTTPS proxy action. Its current
		 * WebBlocker assignment can be changed through the combo box and is written back by ok().
		 */
		private ArrayList<ProxyTableEntry> proxyTableList = new ArrayList<ProxyTableEntry>();

		/**
		 * Predefined WebBlocker helpers, not shown in the table. getAllProxyHelperObjs includes
		 * them in the list passed to WebBlockerPropDialog.
		 */
		private ArrayList<ProxyHelperObj> predefinedWebblockers = new ArrayList<ProxyHelperObj>();
		/**
		 * Every proxy helper that is not a WebBlocker helper, kept only so getAllProxyHelperObjs
		 * can hand the full helper set to property dialogs.
		 */
		private ArrayList<ProxyHelperObj> nonWebblockerObjs = new ArrayList<ProxyHelperObj>();

		/**
		 * Working copies of the global WebBlocker settings. GlobalSettingsDialog and the property
		 * dialogs receive them, and ok() stores them in the system parameters.
		 */
		private WebBlockerProxyServerObj clonedWbProxyServerObj;
		private WebBlockerGlobalSettingsObj clonedWbGlobalSettingsObj;
		/**
		 * Clones of every global WebBlocker exception object (12.0+ only). The same list instance
		 * is shared with GlobalSettingsDialog and each WebBlockerPropDialog, and ok() puts every
		 * element back.
		 */
		private ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs = new ArrayList<GlobalWBExceptionsObj>();

		private JLabel lblNoLicense = new JLabel(noWBLicenseInfo);
		private JTabbedPane tbpMain = new JTabbedPane();
		
		private JPanel pnlWebblockers = new JPanel();
		private JScrollPane scpWebblockers = new JScrollPane();
		private JTable tblWebblockers = new PoliciesTable(
				new WebblockerTableModel(), new WebblockerTableCellRenderer());

		private JPanel pnlProxies = new JPanel();
		private JScrollPane scpProxies = new JScrollPane();
		private JTable tblProxies = new PoliciesTable(new ProxyTableModel(),
				new ProxyTableCellRenderer());
		
		/**
		 * Items are rebuilt by refreshCbxSelectAction: index 0 is the "Select Action" placeholder,
		 * index 1 is "None", and the rest are action names in table order.
		 */
		private JComboBox cbxSelectAction = new JComboBox();
		private JButton btnAddWebblocker = new JButton(addBtn);
		private JButton btnCloneWebblocker = new JButton(cloneBtn);
		private JButton btnEditWebblocker = new JButton(editBtn);
		private JButton btnRemoveWebblocker = new JButton(removeBtn);
		/**
		 * Names chosen for template object deletion when the remove prompt returns 0; ok() reports
		 * those that no longer exist in the table.
		 */
		private ArrayList<String> markForDeleteWBActionList = new ArrayList<String>();
		/**
		 * Set by setGUIEnabled. guiComponentsState checks it so that later refreshes after a click
		 * do not switch the edit buttons back on.
		 */
		boolean isViewOnlyMode=false;
		
		private JButton btnSettings = new JButton(settingsBtn);
		private JLabel lblNote = new JLabel(noteTxt);


		/**
		 * Constructor
		 */
		public ConfigPanel(ConfigWebBlockerDialog parent) {

			// The order matters. initData fills the lists the table models read. initUI creates
			// the import/export engine whose buttons initEvent and guiComponentsState use.
			// initialize fills the combo while doneInit is still false. initializeState then
			// computes the first enable states.
			this.parent = parent;
			doneInit = false;

			initData();
			initUI();
			initEvent();
			initialize();
			populateValues();
			initializeState();
			
			// Same license/template test as in initUI, which removes the License Bypass column;
			// the narrower width is used when that column is gone.
			if ( pm.isTemplateMode() || haveWebBlockerLicense ) {
				this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
			}else {
				this.setPreferredSize(new Dimension(rootPaneWidthNoLicense, rootPaneHeight));
			}

			// From here on, combo selections are applied to the selected proxy rows.
			doneInit = true;
		}

		/**
		 * Load the data into the dialog
		 */
		private void initData() {

			// proxy helpers
			ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[]) pm.getPropList("proxy-helper");

			// Splits the helpers into three groups: predefined WebBlocker helpers, user-defined
			// WebBlocker helpers (shown as rows) and all other helpers.
			for (ProxyHelperObj pho : proxyHelpers) {

				if (pho instanceof WebBlockerPHelperObj) {

					if (pho.isPredefined()) {
						predefinedWebblockers.add(pho); // this list is not
						// editable by user
					} else {
						// Each table entry holds a clone rather than the stored helper, so edits
						// act on the entry's object until ok() puts it back.
						WebblockerTableEntry entry = new WebblockerTableEntry(
								(WebBlockerPHelperObj) pho.clone());

						webblockerTableList.add(entry);
					}

				} else {
					nonWebblockerObjs.add(pho); // this list is not editable
					// by user
				}
			}

			// proxy actions which are not predefined
			ProxyActionObj[] proxies = (ProxyActionObj[]) pm.getPropList("proxy-action");

			// Predefined proxy actions are never listed. On 12.0+ server-type actions are skipped
			// too, which matches the note label shown under the policy table.
			for (ProxyActionObj pa : proxies) {

				if ( pa.isPredefined() ) {
					continue;
				}else if( version_12_0_plus && "server".equalsIgnoreCase(pa.getTypeAttribute())) {//ignore server-proxies for 12.0+
					continue;
				}
				
				String proxyActionName = "";
				String filterHelperName = "";
				boolean isPredefined = false;
				String type="";
				// Only HTTP actions that are not content actions and HTTPS actions set a name. Any
				// other action type keeps the empty name and is dropped by the isEmpty check
				// below. For example, an HTTP content action never becomes a row.
				if (pa instanceof HttpProxyActionObj && 
						(! ConfigUtils.isHttpContentAction(pa))) {

					proxyActionName = pa.getName();
					isPredefined = pa.isPredefined();
					type = pa.getType();
					filterHelperName = ((HttpProxyActionObj) pa).getFilterHelperName();

				} else if (pa instanceof HttpsProxyActionObj) {

					proxyActionName = pa.getName();
					isPredefined = pa.isPredefined();
					type = pa.getType();
					filterHelperName = ((HttpsProxyActionObj) pa).getFilterHelperName();
				}

				// Nulls become empty strings so that equals in ok() and compareTo in
				// PolicyColumnComparator never receive null.
				if (proxyActionName == null) {
					proxyActionName = "";
				}

				if (filterHelperName == null) {
					filterHelperName = "";
				}
				if (type == null) {
					type = "";
				}
				
				if (!proxyActionName.isEmpty()) {

					// The policy name starts empty and is filled by the next loop. The current
					// filter helper name becomes both the live assignment and the saved value that
					// ok() compares against.
					ProxyTableEntry entry = new ProxyTableEntry(
							proxyActionName, "", filterHelperName, isPredefined, type);

					proxyTableList.add(entry);
				}
			}

			ServiceIconObj[] serviceIcons = (ServiceIconObj[]) pm.getPropList("service-icon");

			// The policy column lists the service icons whose firewall is "Proxy", whose type is
			// "Firewall" and whose proxy equals this action's name, joined by commas. Two matches,
			// P1 then P2, give "P1,P2"; no match gives "".
			for (ProxyTableEntry entry : proxyTableList) {

				ArrayList<String> tmpServiceList = new ArrayList<String>();

				for (ServiceIconObj sicon : serviceIcons) {

					if (sicon.getFirewall().equals("Proxy")
							&& "Firewall".equals(sicon.getType())) {
						if (entry.getProxyActionName().equals(
								sicon.getProxy())) {
							tmpServiceList.add(sicon.getName());
						}
					}
				}

				String firewallVal = String.join(",", tmpServiceList);
				entry.setPolicyName(firewallVal);
			}

			// global settings
			SystemParamsObj sysParams = (SystemParamsObj) pm.getProp(
					"system-parameters", "");

			// With no stored proxy server object, a fresh one is used, and ok() will store it.
			if (sysParams.getWebBlockerProxyServerObj() != null) {
				clonedWbProxyServerObj = (WebBlockerProxyServerObj) sysParams
						.getWebBlockerProxyServerObj().clone();
			} else {
				clonedWbProxyServerObj = new WebBlockerProxyServerObj();
			}

			if (sysParams.getWebBlockerGlobalSettingsObj() != null) {
				clonedWbGlobalSettingsObj = (WebBlockerGlobalSettingsObj) sysParams
						.getWebBlockerGlobalSettingsObj().clone();
			} else {
				clonedWbGlobalSettingsObj = new WebBlockerGlobalSettingsObj();
				
				// A new global settings object gets the model-specific maximum cache size that
				// getMaxCacheSizePerModel returns for sysParams.getForModel().
				int cacheSize=clonedWbGlobalSettingsObj.getMaxCacheSizePerModel(sysParams.getForModel());
				clonedWbGlobalSettingsObj.setCacheSize(cacheSize);
			}
			
			if (version_12_0_plus) {

				GlobalWBExceptionsObj globalExceptionsObj = (GlobalWBExceptionsObj) pm.getProp(
						"webblocker-global-exception",
						"WG-Global-WB-Exceptions");

				// If the named global exceptions object is missing,
				// ConfigUtils.setupGlobalWBExceptions runs against the live manager before the
				// list is cloned, so the clone loop below sees what it creates.
				if (null == globalExceptionsObj) {
					ConfigUtils.setupGlobalWBExceptions(pm);
				}

				for (GlobalWBExceptionsObj obj : (GlobalWBExceptionsObj[]) pm.getPropList("webblocker-global-exception")) {// clone setup list
					clonedWBExceptionsObjs.add((GlobalWBExceptionsObj) obj.clone());
				}
			}
		}
		
		/**
		 * Switches all editing controls, including the proxy table and both import/export buttons,
		 * and sets isViewOnlyMode to true whatever b is. In the shown code it is called from
		 * checkPermissions with false.
		 */
		@Override
		public void setGUIEnabled(boolean b) {
			btnAddWebblocker.setEnabled(b);
			btnCloneWebblocker.setEnabled(b);
			btnEditWebblocker.setEnabled(b);
			btnRemoveWebblocker.setEnabled(b);
			btnSettings.setEnabled(b);
			cbxSelectAction.setEnabled(b);
			tblProxies.setEnabled(b);
			importExportEngine.importButton.setEnabled(b);
			importExportEngine.exportButton.setEnabled(b);
			isViewOnlyMode=true;
		}
		
		/**
		 * Initialize the UI components
		 */
		private void initUI() {

			// Must run before the button layout below, which adds the engine's import and export
			// buttons.
			createImportExportEngine(this.parent);
			tblWebblockers
					.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			ImageIcon webblockersIcon = WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/WebBlocker-4-48.png");
			JLabel webblockersIconLabel = new JLabel(webblockersIcon);

			this.setLayout(new BorderLayout(9, 7));

			if ( pm.isTemplateMode() || haveWebBlockerLicense ) {
				// the License Bypass column is only shown without a WebBlocker license
				TableColumn tc= tblWebblockers.getColumn(licenseBypassCol);
				tblWebblockers.removeColumn(tc);
			}else {
				lblNoLicense.setForeground(Color.RED);
				this.add(lblNoLicense, BorderLayout.NORTH);
			}
			
			JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			this.add(iconPanel, BorderLayout.WEST);
			iconPanel.add(webblockersIconLabel);

			JPanel contentPanel = new JPanel(new BorderLayout());
			this.add(contentPanel, BorderLayout.CENTER);

			// Webblockers
			pnlWebblockers.setLayout(new BorderLayout(7, 0));
			pnlWebblockers.setBorder(new EmptyBorder(11, 11, 10, 10));
			scpWebblockers.getViewport().setBackground(Color.white);
			scpWebblockers.getViewport().add(tblWebblockers, null);
			pnlWebblockers.add(scpWebblockers, BorderLayout.CENTER);
			UIUtils.smallButton(btnAddWebblocker);
			UIUtils.smallButton(btnCloneWebblocker);
			UIUtils.smallButton(btnEditWebblocker);
			UIUtils.smallButton(btnRemoveWebblocker);
			UIUtils.smallButton(importExportEngine.importButton);
			UIUtils.smallButton(importExportEngine.exportButton);
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(new SpringLayout());
			btnPanel.add(btnAddWebblocker);
			btnPanel.add(btnCloneWebblocker);
			btnPanel.add(btnEditWebblocker);
			btnPanel.add(btnRemoveWebblocker);
			btnPanel.add(importExportEngine.importButton);
			btnPanel.add(importExportEngine.exportButton);
			// The 6 rows by 1 column grid must match the six buttons added above; adding or
			// removing a button requires changing the row count.
			SpringUtilities.makeCompactGrid(btnPanel, 6, 1, 0, 0, 5, 5);
			pnlWebblockers.add(btnPanel, BorderLayout.EAST);

			// Policies
			pnlProxies.setLayout(new BorderLayout(0, 3));
			pnlProxies.setBorder(new EmptyBorder(11, 11, 10, 10));
			tblProxies
					.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			scpProxies.getViewport().setBackground(Color.white);
			scpProxies.getViewport().add(tblProxies, null);
			pnlProxies.add(scpProxies, BorderLayout.CENTER);

			JPanel pnlSelectAction = new JPanel(new FlowLayout(
					FlowLayout.RIGHT, 0, 0));
			pnlProxies.add(pnlSelectAction, BorderLayout.NORTH);

			pnlSelectAction.add(cbxSelectAction);
			Dimension cbxSize = cbxSelectAction.getPreferredSize();
			// Fixes the combo width at 150 pixels and keeps the height the look and feel chose.
			cbxSelectAction.setPreferredSize(new Dimension(150, cbxSize.height));

			// The note that server proxy actions are unsupported appears only on 12.0+, where
			// initData hides those actions.
			if (version_12_0_plus) {

				JPanel notePanel = new JPanel(new BorderLayout(5, 0));
				pnlProxies.add(notePanel, BorderLayout.SOUTH);
				notePanel.setBorder(new EmptyBorder(0, 2, 0, 0));

				JLabel iconLabel = new JLabel();
				iconLabel.setIcon(VpmUIManager.getIcon("info.icon"));
				iconLabel.setText("");

				notePanel.add(iconLabel, BorderLayout.WEST);
				notePanel.add(lblNote, BorderLayout.CENTER);
			}

			tbpMain.add(pnlWebblockers, webblockersTab);
			tbpMain.add(pnlProxies, proxiesTab);

			contentPanel.add(tbpMain, BorderLayout.CENTER);

			// Global Settings Button
			JPanel btnSettingsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT, 0, 0));
			btnSettingsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.add(btnSettingsPanel, BorderLayout.SOUTH);
			btnSettingsPanel.add(btnSettings);
		}

		/**
		 * Setup the event handler
		 */
		private void initEvent() {

			// Add Action button click event
			btnAddWebblocker.addActionListener(event -> handleAddWebblocker());

			// Clone Action button click event
			btnCloneWebblocker.addActionListener(event -> handleCloneWebblocker());

			btnEditWebblocker.addActionListener(event -> handleEditWebblocker());

			btnRemoveWebblocker.addActionListener(event -> handleRemoveWebblocker());

			// Added mouse listener to enable edit / clone / remove
			MouseAdapter adpWebblockers = new MouseAdapter() {

				// A double click edits the clicked action. handleEditWebblocker itself rejects
				// predefined rows and selections that are not exactly one row, because this path
				// skips the Edit button's enabled state.
				public void mouseClicked(MouseEvent evt) {

					if (evt.getClickCount() == 2) {
						handleEditWebblocker();
						tblWebblockers.repaint();

					}
				}

				// Selection changes made with the mouse recompute which buttons are enabled.
				public void mouseReleased(MouseEvent evt) {

					guiComponentsState();
				}
			};

			tblWebblockers.addMouseListener(adpWebblockers);

			MouseAdapter adpProxies = new MouseAdapter() {

				public void mouseClicked(MouseEvent evt) {

					if (evt.getClickCount() == 2) {
					}
				}

				// The combo is rebuilt and reset to the placeholder before enable states are
				// recomputed for the new proxy selection.
				public void mouseReleased(MouseEvent evt) {

					refreshCbxSelectAction();
					guiComponentsState();
				}
			};

			tblProxies.addMouseListener(adpProxies);

			// Assigns the chosen action to every selected proxy row. For example, two rows
			// selected with "None" picked both get "". ok() later writes only rows whose value
			// differs from the loaded one.
			cbxSelectAction.addItemListener(event -> {

				try {
					if (event.getStateChange() != ItemEvent.SELECTED) {
						return;
					}

					// Ignores events fired while the constructor fills the combo.
					if (!doneInit) {
						return;
					}

					// Index 0 is the placeholder. Resetting the combo to 0, done at the end of
					// this handler and by refreshCbxSelectAction, fires an event that returns
					// here.
					if (cbxSelectAction.getSelectedIndex() <= 0) {
						return;
					}

					String wbActionSelected = (String) cbxSelectAction
							.getSelectedItem();

					if (wbActionSelected == null) {
						return;
					}

					// "None" is stored as the empty string, the value an unassigned proxy action's
					// filter helper name takes in initData.
					if (wbActionSelected.equals(actionNoneTxt)) {
						wbActionSelected = "";
					}

					int[] selectedRows = tblProxies.getSelectedRows();

					if (selectedRows.length == 0) {
						return;
					}

					for (int i = 0; i < selectedRows.length; i++) {

						// Selected view rows are used directly as indices into proxyTableList.
						ProxyTableEntry content = proxyTableList
								.get(selectedRows[i]);

						if (content != null) {
							content.setWebblocker(wbActionSelected);
						}
					}

					tblProxies.revalidate();
					tblProxies.repaint();
					guiComponentsState();
					// Resets the combo to the placeholder, so choosing the same action again on
					// another selection fires a new SELECTED event.
					cbxSelectAction.setSelectedIndex(0);

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			});

			// Opens GlobalSettingsDialog on the current action objects and the cloned settings and
			// exception list. On return code 0 the clones are also set on the live
			// system-parameters object right away; ok() sets and stores them again.
			btnSettings.addActionListener(event -> {
				
				try {

					boolean onprem_configuration_enable= true;
					ArrayList allWbActions = new ArrayList();

					for (WebblockerTableEntry entry : webblockerTableList) {
						allWbActions.add(entry.getWebblockerObj());
					}

					CommonPropDialog webblockerSettingPDlg = null;
					// A Dialog ancestor uses the Dialog constructor; any other ancestor is cast to
					// Frame.
					Container vpmFrame = getTopLevelAncestor();

					if (vpmFrame instanceof Dialog) {

						webblockerSettingPDlg = new GlobalSettingsDialog(
								(Dialog) vpmFrame,
								ConfigWebBlockerDialog.this.pm, 
								allWbActions, 
								clonedWbProxyServerObj,
								clonedWbGlobalSettingsObj,
								clonedWBExceptionsObjs,
								onprem_configuration_enable);

					} else {

						webblockerSettingPDlg = new GlobalSettingsDialog(
								(Frame) vpmFrame,
								ConfigWebBlockerDialog.this.pm, 
								allWbActions, 
								clonedWbProxyServerObj,
								clonedWbGlobalSettingsObj,
								clonedWBExceptionsObjs,
								onprem_configuration_enable);
					}

					webblockerSettingPDlg.snapToCenter(vpmFrame);
					webblockerSettingPDlg.setVisible(true);

					int rcode = webblockerSettingPDlg.getReturnCode();
					if (rcode == 0) {

						SystemParamsObj sysParams = (SystemParamsObj) pm.getProp( "system-parameters", "" );
						sysParams.setWebBlockerProxyServerObj(clonedWbProxyServerObj);
						sysParams.setWebBlockerGlobalSettingsObj(clonedWbGlobalSettingsObj);
					}

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			});
		}

		/**
		 * Initialize the combobox for user to select proxy server webblocker
		 * actions.
		 */
		public void initialize() {

			// A fresh empty model replaces the default one before the first fill.
			cbxSelectAction.setModel(new DefaultComboBoxModel());
			refreshCbxSelectAction();
		}

		/**
		 * Populate the values
		 */
		private void populateValues() {

		}

		/**
		 * Set up the correct state prior to display
		 */
		private void initializeState() {

			// Runs once at the end of construction so the buttons match the empty initial
			// selection, then reports the content state to listeners.
			guiComponentsState();
			fireContentStatus(this.getContentState());
		}

		/**
		 * Enable or disable each components
		 */
		private void guiComponentsState() {

			int[] selectedRows = tblWebblockers.getSelectedRows();

			// Clone and Edit need exactly one selected row. Clone also needs a license or template
			// mode, and Edit is turned off for predefined actions.
			if (selectedRows.length == 1) {

				btnCloneWebblocker.setEnabled( (! isViewOnlyMode) && ( haveWebBlockerLicense || pm.isTemplateMode() ) );
				btnEditWebblocker.setEnabled(!isViewOnlyMode);

				WebblockerTableEntry content = (WebblockerTableEntry) webblockerTableList.get(selectedRows[0]);

				if (content.getWebblockerObj().isPredefined()) {
					btnEditWebblocker.setEnabled(false);
				}

			} else {

				btnCloneWebblocker.setEnabled(false);
				btnEditWebblocker.setEnabled(false);
			}

			// Without a license and outside template mode, Remove stays disabled whatever is
			// selected. Otherwise the block below decides.
			btnRemoveWebblocker.setEnabled( haveWebBlockerLicense || pm.isTemplateMode()  );
			
			//with a license or in template mode, only unused user-defined actions can be removed
			if ( haveWebBlockerLicense || pm.isTemplateMode() ) {
				
				if (selectedRows.length == 0) {
					btnRemoveWebblocker.setEnabled(false);
					
				} else {

					// Remove is allowed only if no selected action is predefined or in use. For
					// example, selecting actions A and B where a proxy row is assigned B disables
					// Remove.
					boolean enabled = true;

					for (int i = 0; i < selectedRows.length; i++) {

						WebblockerTableEntry content = (WebblockerTableEntry) webblockerTableList
								.get(selectedRows[i]);

						if (content.getWebblockerObj().isPredefined()
								|| isWebblockerUsed(content.getName())) {
							enabled = false;
						}
					}

					btnRemoveWebblocker.setEnabled(enabled && (! isViewOnlyMode) );
				}
				
			}
			
			// Export depends only on having at least one action row selected.
			importExportEngine.exportButton.setEnabled(selectedRows.length >= 1);

			int[] selectedRowsProxies = tblProxies.getSelectedRows();

			if (selectedRowsProxies.length == 0) {

				cbxSelectAction.setEnabled(false);

			} else {

				// Assignment is blocked if any selected proxy row is predefined, and also in
				// view-only mode or with no license outside template mode.
				boolean enabled = true;

				for (int i = 0; i < selectedRowsProxies.length; i++) {

					ProxyTableEntry content = (ProxyTableEntry) proxyTableList
							.get(selectedRowsProxies[i]);

					if (content.isPredefined()) {
						enabled = false;
						break;
					}
				}

				cbxSelectAction.setEnabled( (! isViewOnlyMode) && enabled && (haveWebBlockerLicense || pm.isTemplateMode()) );
			}

			btnAddWebblocker.setEnabled( (! isViewOnlyMode) && (haveWebBlockerLicense || pm.isTemplateMode() ) );
			btnSettings.setEnabled(haveWebBlockerLicense || pm.isTemplateMode());

			importExportEngine.importButton.setEnabled( (! isViewOnlyMode) && (haveWebBlockerLicense || pm.isTemplateMode() ) );
		}

		/**
		 * Handler for changing the content of the combo box
		 */
		private void refreshCbxSelectAction() {

			// Rebuilds the combo from the current table list, so actions added, renamed or removed
			// since the last fill show up. removeAllItems and the final setSelectedIndex(0) both
			// fire item events that the listener ignores.
			cbxSelectAction.removeAllItems();
			cbxSelectAction.addItem(selectActionTxt);
			cbxSelectAction.addItem(actionNoneTxt);

			for (WebblockerTableEntry entry : webblockerTableList) {

				cbxSelectAction.addItem(entry.getName());
			}

			cbxSelectAction.setSelectedIndex(0); // select Select Action (first
			// item)
		}

		/**
		 * Helper function for getting all proxy helper objects.
		 */
		private ArrayList<ProxyHelperObj> getAllProxyHelperObjs() {

			// Order is non-WebBlocker helpers, then predefined WebBlocker helpers, then the
			// table's current objects, so property dialogs also see actions added in this session
			// and not yet saved.
			ArrayList<ProxyHelperObj> allPHOs = new ArrayList<ProxyHelperObj>();

			for (ProxyHelperObj pho : nonWebblockerObjs) {
				allPHOs.add(pho);
			}

			for (ProxyHelperObj pho : predefinedWebblockers) {
				allPHOs.add(pho);
			}

			for (WebblockerTableEntry entry : webblockerTableList) {
				allPHOs.add(entry.getWebblockerObj());
			}

			return allPHOs;
		}

		/**
		 * Event handler for adding a new webblocker action.
		 */
		private void handleAddWebblocker() {

			try {

				String defaultActionName = null;
				WebBlockerPropDialog createObjPDlg = null;
				boolean serverConfigEnabled = true;
				Container vpmFrame = getTopLevelAncestor();

				if (vpmFrame instanceof Dialog) {

					// The trailing arguments are a null source object (nothing to copy from), the
					// cloned on-premises server list and the server-configuration flag.
					createObjPDlg = new WebBlockerPropDialog(
							(Dialog) vpmFrame,
							ConfigWebBlockerDialog.this.pm,
							getAllProxyHelperObjs(), 
							true, // isAddingObject
							false, // isClonedObject
							true,
							null, clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);

				} else {

					createObjPDlg = new WebBlockerPropDialog(
							(Frame) vpmFrame,
							ConfigWebBlockerDialog.this.pm,
							getAllProxyHelperObjs(), 
							true, 
							false, 
							true,
							null, clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);
				}

				if (createObjPDlg != null) {
					
					// The dialog gets the same cloned exception list instance that ok() saves.
					createObjPDlg.setClonedWBExceptionsObjs(clonedWBExceptionsObjs);
					createObjPDlg.snapToCenter(vpmFrame);
					createObjPDlg.setVisible(true);

					int rCode = createObjPDlg.getReturnCode();
					// Return code 0 is treated as accepted. The new action is appended at the end
					// of the table, and the combo is rebuilt so it can be assigned at once.
					if (rCode == 0) {

						WebBlockerPHelperObj row = (WebBlockerPHelperObj) createObjPDlg.getUserObject();

						if (row != null) {

							WebblockerTableEntry entry = new WebblockerTableEntry(row);
							webblockerTableList.add(entry);
							tblWebblockers.revalidate();
							tblWebblockers.repaint();

							refreshCbxSelectAction();
							guiComponentsState();
							fireContentStatus(this.getContentState());
						}
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				// Any failure while building or running the property dialog is logged and shown as
				// an error instead of propagating to the event thread.
				UtilDialog.error(this.getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		/**
		 * Event handler for cloning a WebBlocker Action
		 */
		private void handleCloneWebblocker() {

			try {

				int[] selectedRows = tblWebblockers.getSelectedRows();

				// Clone works only on a single selected row, matching guiComponentsState.
				if (selectedRows.length != 1) {
					return;
				}

				WebblockerTableEntry oldRow = webblockerTableList.get(selectedRows[0]);

				String defaultActionName = null;
				WebBlockerPropDialog createObjPDlg = null;
				boolean serverConfigEnabled = true;
				Container vpmFrame = getTopLevelAncestor();

				if (vpmFrame instanceof Dialog) {

					// Same arguments as for adding, except that the selected row's object is
					// passed as the source and the cloned-object flag is true. The result is
					// appended as a new row.
					createObjPDlg = new WebBlockerPropDialog((Dialog) vpmFrame,
						ConfigWebBlockerDialog.this.pm,
						getAllProxyHelperObjs(), 
						true, // isAddingObject
						true, // isClonedObject
						true,
						oldRow.getWebblockerObj(),
						clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);

				} else {

					createObjPDlg = new WebBlockerPropDialog((Frame) vpmFrame,
						ConfigWebBlockerDialog.this.pm, 
						getAllProxyHelperObjs(), 
						true, 
						true, 
						true,
						oldRow.getWebblockerObj(),
						clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);
				}

				if (createObjPDlg != null) {
					
					createObjPDlg.setClonedWBExceptionsObjs(clonedWBExceptionsObjs);
					createObjPDlg.snapToCenter(vpmFrame);
					createObjPDlg.setVisible(true);

					int rCode = createObjPDlg.getReturnCode();
					if (rCode == 0) {

						WebBlockerPHelperObj row = (WebBlockerPHelperObj) createObjPDlg.getUserObject();

						if (row != null) {

							WebblockerTableEntry entry = new WebblockerTableEntry(row);
							webblockerTableList.add(entry);
							tblWebblockers.revalidate();
							tblWebblockers.repaint();

							refreshCbxSelectAction();
							guiComponentsState();
							fireContentStatus(this.getContentState());
						}
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				UtilDialog.error(this.getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		/**
		 * Event handler for editing a selected webblocker action
		 */
		private void handleEditWebblocker() {

			try {

				int[] selectedRows = tblWebblockers.getSelectedRows();

				if (selectedRows.length != 1) {
					return;
				}

				WebblockerTableEntry oldRow = webblockerTableList.get(selectedRows[0]);

				// Predefined rows cannot be edited. This guard matters for the double-click path.
				if (oldRow.getWebblockerObj().isPredefined()) {
					return;
				}
				
				String defaultActionName = null;
				WebBlockerPropDialog editObjPDlg = null;
				boolean serverConfigEnabled = true;
				Container vpmFrame = getTopLevelAncestor();

				if (vpmFrame instanceof Dialog) {

					editObjPDlg = new WebBlockerPropDialog(
						(Dialog) vpmFrame,
						ConfigWebBlockerDialog.this.pm, 
						getAllProxyHelperObjs(), 
						false,	// isAddingObject
						false, // isClonedObject
						true,
						oldRow.getWebblockerObj(), 
						clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);

				} else {

					editObjPDlg = new WebBlockerPropDialog((Frame) vpmFrame,
						ConfigWebBlockerDialog.this.pm, 
						getAllProxyHelperObjs(), 
						false, 
						false, 
						true,
						oldRow.getWebblockerObj(), 
						clonedWbGlobalSettingsObj.getOnPremisesServers(), serverConfigEnabled);
				}

				editObjPDlg.setClonedWBExceptionsObjs(clonedWBExceptionsObjs);
				// Centred on this panel, while the add and clone dialogs are centred on the
				// top-level ancestor.
				editObjPDlg.snapToCenter(this);
				editObjPDlg.setVisible(true);

				int rCode = editObjPDlg.getReturnCode();
				if (rCode == 0) {

					WebBlockerPHelperObj row = (WebBlockerPHelperObj) editObjPDlg.getUserObject();

					if (row != null) {

						// If the name is unchanged, the row is replaced in place. If the dialog
						// returns a different name, the result is appended as another row and the
						// row at the old index stays. Proxy rows keep whatever name they were
						// assigned.
						if (row.getName().equals(oldRow.getWebblockerObj().getName())) {

							WebblockerTableEntry entry = new WebblockerTableEntry(row);
							webblockerTableList.set(selectedRows[0], entry);

						} else {

							WebblockerTableEntry entry = new WebblockerTableEntry(row);
							webblockerTableList.add(entry);
						}
					}

					// The table, combo and button states are refreshed on every accepted return,
					// even when the dialog returns no object.
					tblWebblockers.revalidate();
					tblWebblockers.repaint();
					refreshCbxSelectAction();
					guiComponentsState();
					fireContentStatus(this.getContentState());
				}

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				UtilDialog.error(this.getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		/**
		 * Event handler for removing a webblocker action.
		 */
		private void handleRemoveWebblocker() {

			try {

				int[] selectedRows = tblWebblockers.getSelectedRows();

				// If any selected action is still assigned to a proxy row, one error names that
				// action and nothing is removed. For example, with A and B selected and B in use,
				// the message names B and A stays too.
				for (int i = 0; i < selectedRows.length; i++) {
					WebblockerTableEntry row = webblockerTableList.get(selectedRows[i]);

					if (isWebblockerUsed( row.getName() )) {
						Object[] args = { row.getName() };
						String template = msgCannotRemoveWebblocker;
						String msg = MessageFormat.format(template, args);

						UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
				}

				//
				// Prompt a confirmation dialog
				//
				if( pm.hasTemplateDeleteObjList() ){
					
					// Return value 0 or 1 proceeds with removal; any other value cancels. Only 0
					// also records the non-predefined names for template deletion.
					int rt = DeleteObjectsArenaPane.promptForRemove(this.getTopLevelAncestor(), null);
					
					if( rt != 0 && rt != 1 ){
						return;
					}
					
					if( rt == 0 ){
						
						for (int i = 0; i < selectedRows.length; i++) {
							WebblockerTableEntry row = webblockerTableList.get(selectedRows[i]);
							if( row.getWebblockerObj().isPredefined() ){
								continue;
							}
							markForDeleteWBActionList.add( row.getName() );
						}
					}
					
				}else{

					// Uses the plural confirmation text when more than one row is selected. Any
					// answer other than 0 cancels.
					String msg = (selectedRows.length > 1) ? removeWebblockersConfirmMsg
							: removeWebblockerConfirmMsg;
	
					if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
						return;
					}
				}

				// Removes from the highest selected index down, so earlier removals do not shift
				// indices still to be processed. With rows [1, 3] selected, index 3 goes first and
				// index 1 still names the right row.
				for (int i = selectedRows.length - 1; i >= 0; i--) {

					WebblockerTableEntry row = webblockerTableList.get(selectedRows[i]);

					if (row.getWebblockerObj().isPredefined()) { // shouldn't
						// reach here
						continue;
					}
					
					webblockerTableList.remove(selectedRows[i]);
					
				}

				// The old selection indices no longer match the shortened list, so the selection
				// is cleared before buttons and the combo are recomputed.
				tblWebblockers.clearSelection();
				tblWebblockers.revalidate();
				tblWebblockers.repaint();
				refreshCbxSelectAction();
				guiComponentsState();
				fireContentStatus(this.getContentState());

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				UtilDialog.error(this.getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		/**
		 * Helper function for checking if the selected webblocker action is
		 * used by any firewall policy.
		 */
		private boolean isWebblockerUsed(String name) {

			// Compares against each proxy row's current assignment, not the saved one, so
			// unassigning an action in the combo makes it removable before OK. A null name becomes
			// "", which equals the value of every unassigned row.
			boolean isUsed = false;

			if (name == null) {
				name = "";
			}

			for (ProxyTableEntry proxyEntry : proxyTableList) {

				if (name.equals(proxyEntry.getWebblocker())) {

					isUsed = true;
					break;
				}
			}

			return isUsed;
		}

		/**
		 * Saves the edited WebBlocker configuration.
		 */
		@Override
		public int ok() {

			// In template mode the restriction feature is computed before any changes are stored
			// and is passed to the restriction check at the end.
			ConfigUtils.TemplateRestrictionFeatures feature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if( pm.isTemplateMode() ){
				feature = ConfigUtils.hasTemplateRestrictionFeature( pm );
			}

			if(version_12_0_plus) {

				for (GlobalWBExceptionsObj exceptionsObj : clonedWBExceptionsObjs) {

					// Each cloned exception object gets the alarm name "1" set before it is put
					// back into the manager.
					exceptionsObj.setAlarmObjName("1");
					pm.putProp(exceptionsObj);
				}
			}

			// system parameters
			SystemParamsObj sysParams = (SystemParamsObj) pm.getProp(
					"system-parameters", "");

			// Stores the working copies of the global settings, including any changes made through
			// the Global Settings dialog.
			sysParams.setWebBlockerProxyServerObj(clonedWbProxyServerObj);
			sysParams.setWebBlockerGlobalSettingsObj(clonedWbGlobalSettingsObj);

			pm.putProp(sysParams);

			// Clear existing user-defined webblockers
			for (ProxyHelperObj obj : (ProxyHelperObj[]) pm.getPropList("proxy-helper")) {

				// Deletes every stored user-defined WebBlocker helper before re-adding the table's
				// entries, so actions removed in the dialog do not remain in the configuration.
				if (obj instanceof WebBlockerPHelperObj) {

					if (!obj.isPredefined()) {
						pm.delProp(obj);
					}
				}
			}

			// Names of every action that survives the save; used below to decide which template
			// deletions to report.
			ArrayList<String> allWebblockerActionNames = new ArrayList<String>();

			for (WebblockerTableEntry entry : webblockerTableList) {

				allWebblockerActionNames.add(entry.getWebblockerObj().getName());
				if (!entry.getWebblockerObj().isPredefined()) {
					pm.putProp(entry.getWebblockerObj());
				}
			}

			// Update proxy action
			for (ProxyTableEntry pte : proxyTableList) {

				// Rows whose assignment equals the value loaded in initData are skipped. A row
				// loaded with WB1 and changed to WB2 is written; one changed to WB2 and back to
				// WB1 is not.
				if ((pte.getWebblocker()).equals(pte.getWebblockerSave())) {
					continue;
				}

				ProxyActionObj paObj = (ProxyActionObj) pm.getProp(
						"proxy-action", pte.getProxyActionName());

				// The proxy action is looked up again by name; a missing or predefined one is left
				// untouched.
				if (paObj == null) {
					continue;
				}

				if (paObj.isPredefined()) {// predefined proxy actions are not changed
					continue;
				}

				if (paObj instanceof HttpProxyActionObj) {

					((HttpProxyActionObj) paObj).setFilterHelperName(pte
							.getWebblocker());
					pm.putProp(paObj);

				} else if (paObj instanceof HttpsProxyActionObj) {

					((HttpsProxyActionObj) paObj).setFilterHelperName(pte
							.getWebblocker());
					pm.putProp(paObj);
				}
			}

			// Runs after the global settings and helpers are stored, because it reads both back
			// from the manager.
			validateOnPremServerInWebBlockers();

			// add delete template objects
			if( pm.isTemplateMode() ){
				// A name is reported for template deletion only if no action by that name exists
				// now. An action removed and then re-added under the same name is not reported.
				for( String name : markForDeleteWBActionList ){
					
					if( ! allWebblockerActionNames.contains(name) ){
						pm.notifyUIEvent(this, "cmd.add.delete_obj",
								new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.WEBBLOCKER, name ));
					}
				}

				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), feature, pm);
			}
			
			// Updates the WebBlocker authentication service handling and asks listeners to reload
			// policies. The method always returns 0.
			PolicyUtils.handleWebBlockerAuthService(pm);
			pm.notifyUIEvent(this, "cmd.reload.policies", null);
			return 0;
		}

		/**
		 * ensure all webblocker won't have invalid remote on premises server (non cloud server).
		 */
		private void validateOnPremServerInWebBlockers() {

			try {

				// Nicknames of the on-premises servers currently configured in the stored global
				// settings.
				ArrayList<String> onPremServerNames = new ArrayList<String>();

				SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
				if (sysParams.getWebBlockerGlobalSettingsObj() != null) {

					ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> onPremServers = sysParams.getWebBlockerGlobalSettingsObj().getOnPremisesServers();
					if (onPremServers != null) {

						for (WebBlockerGlobalSettingsObj.OnPremisesServer ops : onPremServers) {
							onPremServerNames.add(ops.getNickName());
						}
					}

				}
				// set all local server which is not included in on prem servers list to be null
				ProxyHelperObj[] webBlockers = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
				// Changes the helper objects returned by getPropList directly, with no extra
				// putProp. A helper whose local server is "srvA" while only "srvB" is configured
				// gets a null local server and cloud enabled. A null or empty local server is left
				// alone.
				for (ProxyHelperObj pho : webBlockers) {

					if (pho instanceof WebBlockerPHelperObj && !pho.isPredefined()) {
						
						WebBlockerPHelperObj wbo = (WebBlockerPHelperObj) pho;
						String localServer = wbo.getLocalServer();

						if (localServer != null && !localServer.isEmpty()) {
							if (!onPremServerNames.contains(localServer)) {
								wbo.setLocalServer(null);
								wbo.setWbCloudEnabled(true);
							}
						}
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				// Errors are shown to the user, but ok() still continues and returns 0.
				UtilDialog.error(this.getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		/**
		 * Create the import/export engine for this tab pane
		 */
		private void createImportExportEngine(Container parent) {

			// Anonymous ImportExportConfig subclass whose callbacks read and change this panel's
			// action list. It is stored on the dialog so the panel's state methods can reach its
			// buttons.
			this.parent.importExportEngine = new ImportExportConfig(parent,
					webblockerTxt) {

				public boolean hasExistingConfig() {

					// Counts only the user-defined rows shown in the table; predefined helpers are
					// not in this list.
					return (webblockerTableList.size() > 0);
				}

				// For each imported user-defined object, removes the table row with the same name
				// and immediately deletes the stored alarm action named "<name>-ph". For example,
				// importing "Foo" removes row "Foo" and alarm "Foo-ph".
				public void clearConfig(Object[] arg) throws ImportExportConfig.ImportExportException {

					ArrayList<WebBlockerPHelperObj> newPHOs = (ArrayList<WebBlockerPHelperObj>) arg[0];

					for (WebBlockerPHelperObj obj : newPHOs) {

						if (isUserDefinedObj(obj)) {

							for (int i = 0; i < webblockerTableList.size(); i++) {

								WebblockerTableEntry entry = (WebblockerTableEntry) webblockerTableList.get(i);

								if (entry.getName().equals( obj.getName() )) {

									webblockerTableList.remove(i);
									break;
								}
							}

							// Remove the alarm object associated
							String oName = obj.getName() + "-ph";
							AlarmActionObj alarmObj = (AlarmActionObj) pm.getProp( "alarm-action", oName);
							if( alarmObj != null ) {
								pm.delProp( alarmObj );
							}
						}
					}
				}

				public boolean hasNewObj(Object[] arg) {

					// No new objects when there is no argument array or its first list (the parsed
					// helpers) is empty.
					if (arg == null || (((ArrayList) arg[0]).isEmpty())) {
						return false;
					} else {
						return true;
					}
				}

				public String addConfig(Object[] arg) throws ImportExportException {

					// Returns an error message built by addUserDefinedObjs, or null when every
					// object was added.
					return addUserDefinedObjs((ArrayList<WebBlockerPHelperObj>) arg[0], // newPHOs
							(ArrayList<AlarmActionObj>) arg[1]); // newAlarmObjs
				}

				public Object[] getConfig() throws ImportExportException {

					return getUserDefinedWebBlockersAndRelatedObjs();
				}

				public Object[] parseConfig(Element root) throws ImportExportException {

					// A file that contains any proxy action is rejected with the invalid-file
					// message.
					ProxyActionObj[] proxies = Proxy.parseProxies(root);

					if( proxies != null && proxies.length > 0 ){
						throw new ImportExportException( invalidImportFileMsg );
					}
					
					ArrayList<WebBlockerPHelperObj> newPHOs = new ArrayList<WebBlockerPHelperObj>();
					ArrayList<AlarmActionObj> newAlarmObjs = new ArrayList<AlarmActionObj>();
					Object[] arg = new Object[2];

					arg[0] = newPHOs;
					arg[1] = newAlarmObjs;

					HashSet<String> alarmObjNames = new HashSet<String>();
					// Nicknames of the on-premises servers in the current global settings, used to
					// check each imported helper's local server.
					HashMap<String, Boolean> onPremServerNames = new HashMap<String, Boolean>();

					SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
					if (sysParams.getWebBlockerGlobalSettingsObj() != null && sysParams.getWebBlockerGlobalSettingsObj().getOnPremisesServers() != null) {

						ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> onPremServers = sysParams
								.getWebBlockerGlobalSettingsObj()
								.getOnPremisesServers();

						for (WebBlockerGlobalSettingsObj.OnPremisesServer ops : onPremServers) {
							onPremServerNames.put(ops.getNickName(), true);
						}
					}

					ProxyHelperObj[] proxyHelpers = ProxyHelper.parseProxyHelpers(root);

					for (ProxyHelperObj pho : proxyHelpers) {

						// Only user-defined WebBlocker helpers are imported; their alarm action
						// names, "<name>-ph", are collected for the alarm filter below.
						if (pho instanceof WebBlockerPHelperObj && isUserDefinedObj(pho)) {

							WebBlockerPHelperObj obj = (WebBlockerPHelperObj) pho;
							newPHOs.add(obj);

							String alarmObjName = obj.getName() + "-ph";
							alarmObjNames.add(alarmObjName);

							// Before 12.0 every imported helper is reset to cloud lookup with no
							// local server and no global exceptions object.
							if (!version_12_0_plus) {
								//reset
								obj.setWbCloudEnabled(true);
								obj.setLocalServer(null);
								obj.setGlobalWBExceptionsObj("");
							} else {
								
								// On 12.0+ a local server is kept only if it names a configured
								// on-premises server; otherwise the helper falls back to cloud
								// lookup.
								String objLocalServerName = obj.getLocalServer();
								if (objLocalServerName != null && onPremServerNames.containsKey(objLocalServerName)) {
									obj.setWbCloudEnabled(false);
								} else {
									obj.setWbCloudEnabled(true);
									obj.setLocalServer(null);
								}

								//exceptions
								String objGlobalExceptionName = obj.getGlobalWBExceptionsObj();
								// A referenced global exceptions object that does not exist in
								// this configuration is cleared.
								if(objGlobalExceptionName!=null && ! objGlobalExceptionName.isEmpty()) {
									
									GlobalWBExceptionsObj tmpObj = (GlobalWBExceptionsObj) pm.getProp("webblocker-global-exception", objGlobalExceptionName);
									if( tmpObj==null ) {
										//reset
										obj.setGlobalWBExceptionsObj("");
									}
								}
							}
							
							// With override enabled on 12.0+, the fall-through override becomes 1
							// only when the fall-through option is 1. Each category override
							// becomes 1 only when that category's action equals
							// ConfigConst.PROXY_RULE_ACTION_DENY, and 0 otherwise.
							if( version_12_0_plus && obj.isOverrideEnabled() ) {
								
								if( obj.getFallThroughOption() == 1 ) {
									obj.setFallThroughOverride( 1 );
								}else {
									obj.setFallThroughOverride( 0 );
								}
								
								for( Map.Entry entry : obj.getWBCategoriesMap().entrySet() ) {
									
									WebBlockerPHelperObj.CatSettingsEntry cse = (WebBlockerPHelperObj.CatSettingsEntry) entry.getValue();
									if( ConfigConst.PROXY_RULE_ACTION_DENY.equals( cse.getAction() ) ) {
										cse.setOverride( 1 );
									}else {
										cse.setOverride( 0 );
									}
								}
							}
						}
					}

					AlarmActionObj[] alarmObjs = AlarmAction.parseAlarmActions(root);

					// Only alarm actions whose names match an imported helper's "<name>-ph" are
					// kept.
					for (AlarmActionObj aao : alarmObjs) {
						if (alarmObjNames.contains(aao.getName())) {
							newAlarmObjs.add(aao);
						}
					}

					return arg;
				}

				public void writeConfig(Element root, Object[] arg) throws ImportExportException {

					if (arg == null) {
						return;
					}

					// Adds a comment node to the document, then replaces the proxy helper and
					// alarm action lists under root with the given objects. A null list is written
					// as an empty array.
					root.getDocument().addContent(
							new Comment( "import/export WebBlocker actions" ));

					root.removeChild("proxy-helper-list");
					WebBlockerPHelperObj[] newPHOs = null;

					if (arg[0] == null) {
						newPHOs = new WebBlockerPHelperObj[0];

					} else {

						ArrayList<WebBlockerPHelperObj> tmpList = (ArrayList<WebBlockerPHelperObj>) arg[0];
						newPHOs = tmpList.toArray(new WebBlockerPHelperObj[0]);
					}

					ProxyHelper.xmlProxyHelpers(root, newPHOs, pm.isTemplateMode(), (VPMPropertyManager) pm);

					root.removeChild("alarm-action-list");
					AlarmActionObj[] newAlarmObjs = null;

					if (arg[1] == null) {
						newAlarmObjs = new AlarmActionObj[0];

					} else {

						ArrayList<AlarmActionObj> tmpList = (ArrayList<AlarmActionObj>) arg[1];
						newAlarmObjs = tmpList.toArray(new AlarmActionObj[0]);
					}

					AlarmAction.xmlAlarmActions(root, newAlarmObjs);
				}
			};
		}

		/**
		 * An object is user-defined unless it is predefined, or it is a DefaultProperty marked as
		 * a template object or Dvcp object.
		 */
		private boolean isUserDefinedObj(TableLookupEntry obj) {

			if (obj.isPredefined()) {
				return false;

			} else if (obj instanceof DefaultProperty) {

				DefaultProperty dobj = (DefaultProperty) obj;

				if (dobj.isTemplateObj() || dobj.isDvcpObj()) {
					return false;
				}
			}

			return true;
		}

		/**
		 * Add user defined objects and related objects.
		 */
		private String addUserDefinedObjs(
				ArrayList<WebBlockerPHelperObj> newPHOs, 
				ArrayList<AlarmActionObj> newAlarmObjs) {

			// Validates every object before adding any. If one fails, the whole import is refused.
			// Importing A, which already exists, together with a valid B returns the header plus
			// "\n  WebBlocker action: A already exists." and adds neither.
			String retMsg = null;

			for (WebBlockerPHelperObj obj : newPHOs) {

				// Name syntax is checked first. The duplicate and proxy-action checks run only
				// when ConfigUtils.validateObjectName returns null.
				String retPHOMsg = ConfigUtils.validateObjectName(obj.getName());

				if (retPHOMsg == null) {

					for (int i = 0; i < webblockerTableList.size(); i++ ) {

						WebblockerTableEntry entry = (WebblockerTableEntry) webblockerTableList.get(i);

						if (entry.getName().equals(obj.getName())) {
							Object[] args = { obj.getName() };
							retPHOMsg = MessageFormat.format(wbExistsMsg, args);
							break;
						}
					}

					// the name must not clash with a proxy action either
					if (retPHOMsg == null && pm.getProp("proxy-action", obj.getName()) != null) {
						Object[] args = { obj.getName()};
						retPHOMsg = MessageFormat.format(proxyActionExistsMsg, args);
					}
				}

				if (retPHOMsg != null) {

					if (retMsg == null) {
						retMsg = addWebBlockersFailedMsg;
					}

					retMsg += "\n  " + retPHOMsg;
				}
			}

			if (retMsg != null) { // Return message
				return retMsg;
			}
			
			for (WebBlockerPHelperObj obj : newPHOs) {

				WebblockerTableEntry entry = new WebblockerTableEntry(obj);
				webblockerTableList.add(entry);
			}

			if (newAlarmObjs.size() > 0) {

				// The alarm actions are stored in the manager at once, while the helpers go only
				// into the table list until ok().
				pm.putPropList(newAlarmObjs.toArray());
			}

			tblWebblockers.clearSelection();
			tblWebblockers.revalidate();
			tblWebblockers.repaint();
			refreshCbxSelectAction();
			guiComponentsState();
			fireContentStatus(this.getContentState());

			return null;
		}

		/**
		 * Get all the intended user defined objects and related objects.
		 */
		private Object[] getUserDefinedWebBlockersAndRelatedObjs() {

			// Export collects only the selected rows that are user-defined. The returned array has
			// four slots; the last two stay null.
			ArrayList<WebBlockerPHelperObj> newPHOs = new ArrayList<WebBlockerPHelperObj>();
			ArrayList<AlarmActionObj> newAlarmObjs = new ArrayList<AlarmActionObj>();
			Object[] arg = new Object[4];

			arg[0] = newPHOs;
			arg[1] = newAlarmObjs;

			HashSet<String> alarmObjNames = new HashSet<String>();

			int[] selectedRows = tblWebblockers.getSelectedRows();

			for (int i = 0; i < selectedRows.length; i++) {

				WebblockerTableEntry content = (WebblockerTableEntry) webblockerTableList.get(selectedRows[i]);
				if (isUserDefinedObj(content.getWebblockerObj())) {
					// We don't have to worry about reference issue here, as we are
					// not going to save it or anything.
					WebBlockerPHelperObj obj = (WebBlockerPHelperObj) content.getWebblockerObj().clone();
					if( version_12_0_plus ) {
						obj.setWbCloudEnabled(true);
					}
					newPHOs.add( obj );

					String alarmObjName = obj.getName() + "-ph";
					alarmObjNames.add(alarmObjName);
				}
			}

			AlarmActionObj[] alarmObjs = (AlarmActionObj[]) pm
					.getPropList( "alarm-action" );

			// Adds the stored alarm actions named "<name>-ph" for each exported helper.
			for (AlarmActionObj obj : alarmObjs) {

				if (alarmObjNames.contains(obj.getName())) {
					newAlarmObjs.add(obj);
				}
			}

			return arg;
		}

		/**
		 * A helper class for webblockers
		 */
		
		private class WebblockerTableModel extends
				PoliciesTable.PoliciesTableModel {

			/**
			 * Pre-12.0 layout with 7 columns. Names, widths, getValueAt and
			 * WebblockerColumnComparator must all use the same column order.
			 */
			private String[] columnNames = new String[] {
					actionCol, 
					inUseCol, 
					categoriesDeniedCol, 
					exceptionsCol, 
					alarmCol,
					logCol,				
					licenseBypassCol 	
			};
			private int[] columnWidths = new int[] { 
					120, 
					50, 
					100, 
					75, 
					50,
					50, 
					125
			};

			public WebblockerTableModel() {
				
				if( version_12_0_plus ) {
				
					// The 12.0+ layout inserts Global Exceptions at index 4 (width 90), so Alarm,
					// Log and License Bypass move to 5, 6 and 7.
					columnNames = new String[] {
						actionCol, 
						inUseCol, 
						categoriesDeniedCol, 
						exceptionsCol, 
						globalExceptionsCol, 
						alarmCol,
						logCol,
						licenseBypassCol
					};
					columnWidths = new int[] { 
							120, 
							50, 
							100, 
							75, 
							90, 
							50,
							50,
							125
					};
				}
			}
			
			public int getColumnCount() {
				return columnNames.length;
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}

			public void setValueAt(Object value, int row, int col) {
				// leave blank
			}

			public Class getColumnClass(int column) {
				// Uses the value in row 0 to decide each column's class.
				return getValueAt(0, column).getClass();
			}

			public int getColumnWidth(int col) {
				if (col < 0) {
					return 0;
				}

				if (col >= columnNames.length) {
					return 0;
				}

				return columnWidths[col];
			}

			public String getColumnName(int col) {
				if (col < 0) {
					return "";
				}

				if (col >= columnNames.length) {
					return "";
				}

				return columnNames[col];
			}

			public int getRowCount() {
				return webblockerTableList.size();
			}

			/**
			 * Columns 0 to 3 are the same in both layouts. Past that, the index depends on
			 * version_12_0_plus: Alarm is column 5 on 12.0+ and column 4 before. A row past the
			 * end of the list, or an unknown column, gives null.
			 */
			public synchronized Object getValueAt(int row, int col) {
				if (row >= webblockerTableList.size()) {
					return null;
				}

				WebblockerTableEntry e = (WebblockerTableEntry) webblockerTableList
						.get(row);

				if (col == 0) { // Action Column
					return e.getName();

				} else if (col == 1) { // inUse
					// Computed from the current proxy assignments on each call, so it changes as
					// soon as the combo assigns or unassigns an action.
					return isWebblockerUsed(e.getName()) ? yesTxt : noTxt;

				} else if (col == 2) { // Categories Denied
					return e.getWebblockerObj().getCategoriesBlockedSize();

				} else if (col == 3) { // Exceptions
					return e.getWebblockerObj().getExceptionsRules()
							.getRulesListSize();
					
				} else if( version_12_0_plus ) {
					
					if (col == 4) { // Global Exceptions
						String objGlobalExceptionName = e.getWebblockerObj().getGlobalWBExceptionsObj();
						return ( objGlobalExceptionName != null && ! objGlobalExceptionName.isEmpty() ) ? yesTxt : noTxt;
						
					} else if (col == 5) { // Alarm
						// Shows the counts cached in the entry when it was created, not a fresh
						// count from the helper.
						return e.getNoAlarmCats();

					} else if (col == 6) { //Log
						return e.getNoLogCats();
					} else if (col == 7) {
						return e.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
					}
				}else {
					
					if (col == 4) { // Alarm
						return e.getNoAlarmCats();

					} else if (col == 5) { //Log
						return e.getNoLogCats();
					} else if (col == 6) {
						return e.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
					}
					
				}

				return null;
			}

			public void doColumnSort(int sortCol, boolean asc) {

				// Reorders webblockerTableList itself, which keeps view row indices equal to list
				// indices.
				Collections.sort(webblockerTableList,
						new WebblockerColumnComparator(sortCol, asc));
			}

		}

		private class WebblockerTableCellRenderer extends
				DefaultTableCellRenderer {

			/**
			 * Foreground colour for predefined entries, looked up once per renderer from the UI
			 * manager.
			 */
			private Color predefinedEntryForeground = VpmUIManager
					.getColor("default.predefined.foreground");
			
			public WebblockerTableCellRenderer() {

			}

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				// hasFocus is always passed as false, so the renderer never draws a focus border.
				// Column 0 then gets the predefined colour or black; other columns keep the colour
				// the superclass chose.
				super.getTableCellRendererComponent(table, value, isSelected,
						false, row, column);

				WebblockerTableEntry entry = (WebblockerTableEntry) webblockerTableList
						.get(row);

				if (entry != null) {

					if (column == 0) {

						if (entry.getWebblockerObj().isPredefined()) {
							setForeground(predefinedEntryForeground);
						} else {
							setForeground(Color.BLACK);
						}
					}
				}

				return this;
			}
		}
		
		/**
		 * A Column Comparator for webblockers
		 */
		class WebblockerColumnComparator implements Comparator {
			/**
			 * Model column index to sort by, using the same indices as
			 * WebblockerTableModel.getValueAt.
			 */
			private int sortCol;
			private boolean sortAsc;

			public WebblockerColumnComparator(int col, boolean asc) {
				sortCol = col;
				sortAsc = asc;
			}

			/**
			 * Each branch compares the same value the column displays and negates the result for
			 * descending order. Non-entry objects and unknown columns compare equal.
			 */
			public int compare(Object o1, Object o2) {

				if (!(o1 instanceof WebblockerTableEntry)
						|| !(o2 instanceof WebblockerTableEntry)) {
					return 0;
				}

				WebblockerTableEntry content1 = (WebblockerTableEntry) o1;
				WebblockerTableEntry content2 = (WebblockerTableEntry) o2;
				String str1;
				String str2;
				int i;
				int ind;

				if (sortCol == 0) { // Action Column
					i = content1.getName().compareTo(content2.getName());
					if (!sortAsc) {
						i = -i;
					}
					return i;

				} else if (sortCol == 1) { // inUse

					// Compares the displayed Yes/No texts, so the order follows the localized
					// strings.
					str1 = isWebblockerUsed(content1.getName()) ? yesTxt : noTxt;
					str2 = isWebblockerUsed(content2.getName()) ? yesTxt : noTxt;

					i = str1.compareTo(str2);
					if (!sortAsc) {
						i = -i;
					}
					return i;

				} else if (sortCol == 2) { // Categories Denied

					Integer str1_2 = content1.getWebblockerObj()
							.getCategoriesBlockedSize();
					Integer str2_2 = content2.getWebblockerObj()
							.getCategoriesBlockedSize();
					i = str1_2.compareTo(str2_2);

					if (!sortAsc) {
						i = -i;
					}
					return i;

				} else if (sortCol == 3) { // Exceptions

					Integer rules1 = Integer.valueOf(content1.getWebblockerObj()
							.getExceptionsRules().getRulesListSize());
					Integer rules2 = Integer.valueOf(content2.getWebblockerObj()
							.getExceptionsRules().getRulesListSize());

					i = rules1.compareTo(rules2);
					if (!sortAsc) {
						i = -i;
					}
					return i;
					
				}  else if( version_12_0_plus ){
					
					if (sortCol == 4) { // Global Exceptions
						
						String objGlobalExceptionName1 = content1.getWebblockerObj().getGlobalWBExceptionsObj();
						String hasWbGlobalException1 = ( objGlobalExceptionName1 != null && ! objGlobalExceptionName1.isEmpty() ) ? yesTxt : noTxt;
						
						String objGlobalExceptionName2 = content2.getWebblockerObj().getGlobalWBExceptionsObj();
						String hasWbGlobalException2 = ( objGlobalExceptionName2 != null && ! objGlobalExceptionName2.isEmpty() ) ? yesTxt : noTxt;
						
						i = hasWbGlobalException1.compareTo( hasWbGlobalException2 );
						if (!sortAsc) {
							i = -i;
						}

						return i;
						
					} else if (sortCol == 5) { // Alarm
						
						// With 3 and 5 alarm categories, ascending gives -1 and descending gives
						// 1; equal counts give 0 in both directions.
						int noAlarmCats1 = content1.getNoAlarmCats();
						int noAlarmCats2 = content2.getNoAlarmCats();

						if (noAlarmCats1 == noAlarmCats2) {
							return 0;

						} else if (noAlarmCats1 > noAlarmCats2) {

							ind = 1;

						} else {

							ind = -1;
						}

						if (!sortAsc) {
							ind = -ind;
						}

						return ind;

					} else if (sortCol == 6) { // Log

						int noLogCats1 = content1.getNoLogCats();
						int noLogCats2 = content2.getNoLogCats();

						if (noLogCats1 == noLogCats2) {
							return 0;

						} else if (noLogCats1 > noLogCats2) {

							ind = 1;

						} else {

							ind = -1;
						}

						if (!sortAsc) {
							ind = -ind;
						}

						return ind;
					}else if( sortCol == 7 ) {
						
						// Compares the displayed Allow/Deny texts, so the order depends on the
						// localized strings.
						str1 = content1.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
						str2 = content2.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
						i = str1.compareTo(str2);
						if (!sortAsc) {
							i = -i;
						}
						return i;
					}
					
				}else {
					
					if (sortCol == 4) { // Alarm

						int noAlarmCats1 = content1.getNoAlarmCats();
						int noAlarmCats2 = content2.getNoAlarmCats();

						if (noAlarmCats1 == noAlarmCats2) {
							return 0;

						} else if (noAlarmCats1 > noAlarmCats2) {

							ind = 1;

						} else {

							ind = -1;
						}

						if (!sortAsc) {
							ind = -ind;
						}

						return ind;

					} else if (sortCol == 5) { // Log

						int noLogCats1 = content1.getNoLogCats();
						int noLogCats2 = content2.getNoLogCats();

						if (noLogCats1 == noLogCats2) {
							return 0;

						} else if (noLogCats1 > noLogCats2) {

							ind = 1;

						} else {

							ind = -1;
						}

						if (!sortAsc) {
							ind = -ind;
						}

						return ind;
					}else if( sortCol == 6) {
						
						str1 = content1.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
						str2 = content2.getWebblockerObj().getLicenseBypass()?allowTxt:denyTxt;
						i = str1.compareTo(str2);
						if (!sortAsc) {
							i = -i;
						}
						return i;
					}
				}
				
				return 0;
			}
		}

		/**
		 * Draws a centred check box using the table's selection or normal colours. A null value is
		 * unchecked; any other value must be a Boolean.
		 */
		private class ChkboxCellRenderer extends JCheckBox implements
				TableCellRenderer {

			public ChkboxCellRenderer() {
				super();
				setHorizontalAlignment(SwingConstants.CENTER);
			}

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				if (isSelected) {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());

				} else {
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}

				if (value == null) {
					setSelected(false);
				} else {
					setSelected(((Boolean) value).booleanValue());
				}

				return this;
			}

		}

		/**
		 * A helper class for Proxies
		 */
		private class ProxyTableModel extends
				PoliciesTable.PoliciesTableModel {

			/**
			 * Four fixed columns whose order must match getValueAt and PolicyColumnComparator.
			 */
			private String[] columnNames = new String[] {
					proxyActionCol,
					policyCol,
					typeCol,
					webblockerActionCol
			};
			private int[] columnWidths = new int[] { 
					120,
					170, 
					50,
					120
			};

			public int getColumnCount() {
				return columnNames.length;
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}

			public void setValueAt(Object value, int row, int col) {
				// leave blank
			}

			public int getColumnWidth(int col) {
				if (col < 0) {
					return 0;
				}

				if (col >= columnNames.length) {
					return 0;
				}

				return columnWidths[col];
			}

			public String getColumnName(int col) {
				if (col < 0) {
					return "";
				}

				if (col >= columnNames.length) {
					return "";
				}

				return columnNames[col];
			}

			public int getRowCount() {
				return proxyTableList.size();
			}

			public synchronized Object getValueAt(int row, int col) {
				if (row >= proxyTableList.size()) {
					return null;
				}

				ProxyTableEntry e = (ProxyTableEntry) proxyTableList.get(row);

				if (col == 0) { // Proxy Action Column
					return e.getProxyActionName();

				} else if (col == 1) { // Policies
					return e.getPolicyName();

				} else if (col == 2) { // Type
					return e.getType();

				} else if (col == 3) { // Webblocker Actions
					// An empty assignment is shown as the "None" text; the stored value stays "".
					String wbTxt = e.getWebblocker();

					if (wbTxt == null || wbTxt.isEmpty()) {
						wbTxt = actionNoneTxt;
					}

					return wbTxt;
				}

				return null;
			}

			public void doColumnSort(int sortCol, boolean asc) {
				// Sorts proxyTableList itself so selected row indices still index the list.
				Collections.sort(proxyTableList, new PolicyColumnComparator(sortCol, asc));
			}

		}

		/**
		 * A Column Comparator for Proxies
		 */
		class PolicyColumnComparator implements Comparator {

			private int sortCol;
			private boolean sortAsc;

			public PolicyColumnComparator(int col, boolean asc) {
				sortCol = col;
				sortAsc = asc;
			}

			public int compare(Object o1, Object o2) {

				if (!(o1 instanceof ProxyTableEntry)
						|| !(o2 instanceof ProxyTableEntry)) {

					return 0;
				}

				ProxyTableEntry content1 = (ProxyTableEntry) o1;
				ProxyTableEntry content2 = (ProxyTableEntry) o2;
				int i;

				if (sortCol == 0) { // Action Column
					i = content1.getProxyActionName().compareTo(
							content2.getProxyActionName());
					if (!sortAsc) {
						i = -i;
					}
					return i;

				} else if (sortCol == 1) {

					i = content1.getPolicyName().compareTo(
							content2.getPolicyName());
					if (!sortAsc) {
						i = -i;
					}
					return i;
					
				} else if (sortCol == 2) {

					i = content1.getType().compareTo(
							content2.getType());
					if (!sortAsc) {
						i = -i;
					}
					return i;
					
				} else if (sortCol == 3) { 

					// Compares the stored assignment, not the displayed text. Unassigned rows hold
					// "" and sort before every named action, even though they display "None".
					i = content1.getWebblocker().compareTo(
							content2.getWebblocker());
					if (!sortAsc) {
						i = -i;
					}
					return i;
				}

				return 0;
			}
		}

		private class ProxyTableCellRenderer extends DefaultTableCellRenderer {

			private Color predefinedEntryForeground = VpmUIManager
					.getColor("default.predefined.foreground");

			public ProxyTableCellRenderer() {

			}

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				super.getTableCellRendererComponent(table, value, isSelected,
						false, row, column);

				// Column 0 uses the predefined colour or black; every other column is forced to
				// black, even for selected rows.
				ProxyTableEntry entry = (ProxyTableEntry) proxyTableList.get(row);

				if (entry != null) {

					if (column == 0) {

						if (entry.isPredefined()) {
							setForeground(predefinedEntryForeground);
						} else {
							setForeground(Color.BLACK);
						}
					}else {
						setForeground(Color.BLACK);

					}
					
				}

				return this;
			}
		}
	}
	
	/**
	 * Webblocker Entry Class
	 */
	public static class WebblockerTableEntry {

		/**
		 * Copied from the helper at construction, with null turned into "". Edits made through the
		 * dialogs create a new entry rather than changing this name.
		 */
		private String name;
		private WebBlockerPHelperObj webblockerObj;
		private Integer alarmVal = null;
		private Integer logVal = null;
		
		/**
		 * Alarm and log category counts are taken once from the helper in the constructor; the
		 * table and comparator read these cached values.
		 */
		private int noAlarmCats=0;
		private int noLogCats=0;

		public WebblockerTableEntry(WebBlockerPHelperObj webblockerObj) {

			setName(webblockerObj.getName());
			setWebblockerObj(webblockerObj);
			
			noAlarmCats=webblockerObj.getAlarmCatsCount();
			noLogCats=webblockerObj.getLogCatsCount();
			
				
		}
		
		public String getName() {
			return name;
		}

		/**
		 * Null becomes "" so the name comparisons in removal, import and sorting never meet null.
		 */
		public void setName(String name) {

			if (name == null) {
				name = "";
			}

			this.name = name;
		}

		public WebBlockerPHelperObj getWebblockerObj() {
			return webblockerObj;
		}

		public void setWebblockerObj(WebBlockerPHelperObj webblockerObj) {
			this.webblockerObj = webblockerObj;
		}

		public Integer getAlarmVal() {
			return alarmVal;
		}

		public void setAlarmVal(Integer alarmVal) {
			this.alarmVal = alarmVal;
		}

		public Integer getLogVal() {
			return logVal;
		}

		public void setLogVal(Integer logVal) {
			this.logVal = logVal;
		}
		
		public int getNoAlarmCats() {
			return noAlarmCats;
		}
		
		public void setNoAlarmCats(int noAlarmCats) {
			this.noAlarmCats = noAlarmCats;
		}

		public int getNoLogCats() {
			return noLogCats;
		}
		
		public void setNoLogCats(int noLogCats) {
			this.noLogCats = noLogCats;
		}
		
	}
	
	/**
	 * Proxy Action Entry Class
	 */
	public static class ProxyTableEntry {

		private String proxyActionName;
		private String policyName;
		private String webblocker;
		/**
		 * Assignment captured at construction. ok() writes a proxy action only when the current
		 * assignment differs from this value.
		 */
		private String webblockerSave;
		private boolean predefined = false;
		private String type;

		public ProxyTableEntry(String proxyActionName, String policyName,
				String webblocker, boolean predefined, String type) {

			this.proxyActionName = proxyActionName;
			this.policyName = policyName;

			// Null becomes "", and the same value is stored as both the current and the saved
			// assignment, so a new row starts unchanged.
			if (webblocker == null) {
				webblocker = "";
			}

			this.webblocker = webblocker;
			this.webblockerSave = webblocker;
			this.predefined = predefined;
			this.type=type;
		}

		public String getProxyActionName() {
			return proxyActionName;
		}

		public void setProxyActionName(String proxyActionName) {
			this.proxyActionName = proxyActionName;
		}

		public String getPolicyName() {
			return policyName;
		}

		public void setPolicyName(String policyName) {
			this.policyName = policyName;
		}

		public String getWebblocker() {
			return webblocker;
		}

		/**
		 * Null becomes "", which is also how "None" is stored, so equals in ok() and compareTo in
		 * the comparator always get a string.
		 */
		public void setWebblocker(String webblocker) {

			if (webblocker == null) {
				webblocker = "";
			}

			this.webblocker = webblocker;
		}

		public String getWebblockerSave() {
			return webblockerSave;
		}

		public void setWebblockerSave(String webblockerSave) {

			if (webblockerSave == null) {
				webblockerSave = "";
			}

			this.webblockerSave = webblockerSave;
		}

		public boolean isPredefined() {
			return predefined;
		}

		public void setPredefined(boolean predefined) {
			this.predefined = predefined;
		}
		
		public String getType() {
			
			return type;
		}

		/**
		 * Null becomes "" here, but the constructor stores type as given; initData passes an
		 * already normalized value.
		 */
		public void setType(String type) {
			if (type == null) {
				type = "";
			}

			this.type = type;
		}
	}

}
