/*
 * Builds and runs the Data Loss Prevention settings pane. It loads the global enable flag, the
 * sensor list, the custom rule, the DLP alarm action and the proxy-based policies from the
 * property manager into three tabs. The user edits working copies, which are written back only
 * when ok() passes validation. The constructor fixes the order: read the values, lay out, fill
 * labels, then compute enabled states, and doneInit keeps listeners quiet until it finishes. The
 * sensor table model notifies the policies panel, so the sensor chooser tracks added or removed
 * sensors. On save, the policy model may copy proxy actions so that each policy's action carries
 * the sensor chosen for it.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.FilescanExceptionsDialog;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.dlp.wizard.DLPWizardDialog;
import com.oblato.vpm.ui.dlp.wizard.DLPWizardObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * ok() returns 1 when custom rule validation fails and 0 otherwise; every other change stays in
 * the pane's working copies until then.
 */
public class DLPMainPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(DLPMainPane.class); // NOSONAR
	
	/**
	 * Bundle name passed to WgResourceBundleLoader in the static block; its keys override the
	 * defaults from resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	static ResourceBundle res = null; // NOSONAR
	
	/**
	 * Positions inside each policy row vector: policy name, chosen sensor name, plain proxy
	 * action, service icon, and HTTPS proxy action or null. Only the first two are shown as
	 * columns. Index 0 is also where each one-element sensor row keeps its DLPSensorObj, which is
	 * why the sensor code reads COLUMN_INDEX_POLICY_NAME.
	 */
	public static final int COLUMN_INDEX_POLICY_NAME = 0;
	public static final int COLUMN_INDEX_SENSOR_NAME = 1;
	public static final int COLUMN_INDEX_PROXY_ACTION_OBJ = 2;
	public static final int COLUMN_INDEX_SERVICE_ICON_OBJ = 3;
	public static final int COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ = 4;
	
	/**
	 * Text and size values are assigned by resourceDefaults and then overridden by
	 * initLocalization for any key the bundle provides. They are static so that instance field
	 * initializers such as the button labels can read them, because the static block has run
	 * before the first constructor.
	 */
	private static int paneWidth;
	private static int paneHeight;
	private static String dlpTxt;
	private static String tmpltLicenseInfoLbl;
	private static String selectSensorTxt;
	private static String builtIn;
	private static String userDefined;
	private static String sensorTab;
	private static String policiesTab;
	private static String customRuleTab;
	private static String sensorTableColumnName;
	private static String sensorTableColumnType;
	private static String sensorTableColumnPolicies;
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String cloneBtn;
	private static String NotificationSettingsBtn;
	private static String updateServerBtn;
	private static String sigVersionLbl;
	private static String policyTableColumnName;
	private static String policyTableColumnSensor;
	
	private static String msgRemoveActionConfirmation;
	private static String msgCannotRemoveAction;
	private static String ruleNameText;
	private static String phrasesListText;
	private static String maxLengthTermMsg;
	private static String ruleNameCannotBeEmpty;
	private static String maxRuleNameLength;
	private static String ruleNameIsUseMsg;
	private static String	chkbxEnableDLPText;	
	private static String dlpSignAutoTmpltConfiguredMsg;
	private static String dlpDenyMailActionWarningTemplateMsg;
	private static String autoUpdateOffWarnMsg;
	private static String fileExceptionsBtn;

	/**
	 * Placeholder for a policy with no sensor in both the table and the chooser. syncPolicies
	 * turns it into an empty string before the actions are updated, and setPolicyList turns an
	 * empty or null sensor back into it.
	 */
	public static final String SENSOR_NONE = "None";
	
	private IPropertyManager propManager;
	/**
	 * When false outside template mode, guiComponentsState clears and locks the enable box, and
	 * ok() skips saving the DLP values.
	 */
	private final boolean isLicensed;
	/**
	 * Set by setGUIEnabled. The panels' updateGUIStatus methods read it to keep add, clone,
	 * remove, the policy table and the custom rule fields read-only.
	 */
	private boolean isViewOnlyMode = false;
	/**
	 * True only for a managed device whose DVCP client uses a template; handleUpdateServer then
	 * warns and opens the signature dialog view-only.
	 */
	private boolean useTemplate = false;
	/**
	 * Stays false during construction so the enable box and sensor chooser listeners ignore the
	 * item events fired while values are loaded.
	 */
	private boolean doneInit = false;
	/**
	 * Cached DLP signature auto-update flag. It drives the warning label and is re-read after the
	 * update-server dialog closes.
	 */
	private boolean sigUpdateEnabled = false;
	
	/**
	 * Working copy of the DLP alarm action. The notification dialog edits it, and syncValues
	 * stores it.
	 */
	private AlarmActionObj clonedAlarmObj;
	/**
	 * May be null when the system parameters hold no DLP object; syncValues creates one then.
	 */
	private DLPGlobalObj dlpGlobalObj;
	private SystemParamsObj systemParamsObj;
	private ServiceIconObj[] policyList;
	/**
	 * The sensors as loaded. The table holds clones of them, and syncValues deletes these
	 * originals before storing the table's list.
	 */
	private DLPSensorObj[] currentSensors;
	/**
	 * Custom rule shared with the sensor dialogs and the wizard. The rule-name field writes into
	 * it on every edit, so dialogs opened later see the current name.
	 */
	private DLPCustomRuleObj customRuleObj;
	
	private JLabel lblLicenseInfo = new JLabel("");
	private JTabbedPane tbpMain = new JTabbedPane();
	private JCheckBox chkbxEnableDLP = new JCheckBox();
	private DLPWizardObj wizardObj = null;	
	/**
	 * The labels come from static fields that the static block has already set when this
	 * initializer runs.
	 */
	private JButton btnNotificationSettings = new JButton(NotificationSettingsBtn); 
	private JButton btnUpdateServer = new JButton(updateServerBtn);
	private JButton btnFileExceptions = new JButton(fileExceptionsBtn);
	private JLabel lblSigVersion = new JLabel();
	
	private SensorsPanel pnlSensors = new SensorsPanel();
	private JLabel lblSigOffWarn = new JLabel(autoUpdateOffWarnMsg);
	private PoliciesPanel pnlPolicies = new PoliciesPanel();
	private CustomRulePanel pnlCustomRule = new CustomRulePanel();
	/**
	 * Names of removed sensors that the user chose to mark for deletion in a template; syncValues
	 * posts one delete event per name.
	 */
	private ArrayList<String> markForDeleteList = new ArrayList<String>();
	static {
		
		try {
			
			// Defaults are set first so every string has a value even if loading the bundle or
			// parsing an override throws; the catch below only logs.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
		
			initLocalization();
			
		} catch (Throwable e) {
			
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * populateValues must come first because it fills systemParamsObj, which initialize needs for
	 * the signature version. initializeState comes after jbInit has attached the tabs and
	 * listeners. Managed-device handling runs last, when the loaded system parameters are
	 * available.
	 */
	public DLPMainPane(IPropertyManager propManager, boolean isLicensed) {
		
		Assert.isTrue(propManager != null);
		
		this.propManager = propManager;
		this.isLicensed = isLicensed;

		doneInit = false;
		// Read before initializeState, whose guiComponentsState call uses it for the warning
		// label.
		sigUpdateEnabled = getSigUpdateSetting();
		populateValues();
		jbInit();
		initialize();
		initializeState();
		
		if (propManager.isManagedDevice() || propManager.isDvcpManagedDevice()) {
			handleManagedDeviceMode();
		}
		
		setPreferredSize(new Dimension(paneWidth, paneHeight));
		
		// From here on, item events from the enable box and the sensor chooser are acted on.
		doneInit = true;
	}

	/**
	 * Returns false when no signature-update object exists, otherwise that object's DLP update
	 * flag.
	 */
	private boolean getSigUpdateSetting() {
		SignatureUpdateObj signatureUpdateObj = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
		if (signatureUpdateObj == null) {
			return false;
		}
		return signatureUpdateObj.getUpdateDlpSig();
	}

	/**
	 * systemParamsObj has already been set by populateValues in the constructor.
	 */
	private void handleManagedDeviceMode() {
		if (systemParamsObj != null) {
			useTemplate = systemParamsObj.getDVCPclient().getUseTemplate();
		}
	}

	/**
	 * Enables or disables every editing control directly and records the mode. The panels'
	 * updateGUIStatus methods read isViewOnlyMode on their next call.
	 */
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		pnlSensors.setGUIEnabled(isEnabled);
		pnlPolicies.setGUIEnabled(isEnabled);
		pnlCustomRule.setGUIEnabled(isEnabled);
		chkbxEnableDLP.setEnabled(isEnabled);
        isViewOnlyMode = !isEnabled;
	}
	
	/**
	 * Lays out the pane and attaches listeners. The policies panel is registered on the sensor
	 * table model, so each change to the sensor list rebuilds the sensor chooser and checks the
	 * policy rows against it.
	 */
	private void jbInit() {
		
		pnlSensors.tableModel.addTableModelListener(pnlPolicies);
		chkbxEnableDLP.setRolloverEnabled(true);
		chkbxEnableDLP.setText(chkbxEnableDLPText);
		chkbxEnableDLP.setEnabled(true);
		
		tbpMain.add(pnlSensors, sensorTab);
		tbpMain.add(pnlPolicies, policiesTab);
		// The custom rule tab is added only when ConfigUtils.isBelowVersion119 is false. Its
		// validation and sync still run in ok() either way.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			tbpMain.add(pnlCustomRule, customRuleTab); 
		}
		
		setLayout(new BorderLayout(0, 5));
		// The license notice appears only in template mode, where populateValues filled it in red.
		if (propManager.isTemplateMode()) {
			add(lblLicenseInfo, BorderLayout.NORTH);
		}
		add(chkbxEnableDLP, BorderLayout.BEFORE_FIRST_LINE);
		add(tbpMain, BorderLayout.CENTER);

		JPanel sigPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		sigPnl.setBorder(new EmptyBorder(0, 0, 2, 0));
		sigPnl.add(lblSigVersion);
		sigPnl.add(Box.createHorizontalStrut(20));
		sigPnl.add(btnNotificationSettings);
		sigPnl.add(Box.createHorizontalStrut(20));
		sigPnl.add(btnUpdateServer);
		// The file exceptions button is placed only for OS 12.0 compatible configurations, but
		// guiComponentsState still toggles its enabled state.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			sigPnl.add(Box.createHorizontalStrut(20));
			sigPnl.add(btnFileExceptions);
		}

		JPanel southPnl = new JPanel(new BorderLayout(0, 2));
		southPnl.add(sigPnl, BorderLayout.NORTH);
		southPnl.add(lblSigOffWarn, BorderLayout.WEST);

		add(southPnl, BorderLayout.SOUTH);
		
		btnNotificationSettings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleNotificationSettings();
			}
		});
		
		btnUpdateServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleUpdateServer();
			}
		});
		
		// Ignored until the constructor finishes; afterwards each toggle recomputes the enabled
		// state of every control.
		chkbxEnableDLP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                
            	if (! doneInit ) return;
            	guiComponentsState();
            }

        });

		// Opens the file-scan exceptions dialog modally over this pane's window. Any Throwable is
		// logged rather than propagated to the event thread.
		btnFileExceptions.addActionListener(evt -> { 
			try {
				Container root = getTopLevelAncestor();
				boolean modal = true;
				// The top-level ancestor must be a Dialog or a Frame; the cast chooses the
				// matching dialog constructor, and the same pattern repeats for every dialog
				// below.
				CommonPropDialog envDlg = (root instanceof Dialog)	?
					new FilescanExceptionsDialog((Dialog)root, propManager, modal) :
					new FilescanExceptionsDialog((Frame)root, propManager, modal);

				envDlg.snapToOffCenter(root);
				envDlg.setVisible(true);
			} catch (Throwable ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		});
	}

    /**
     * Formats the DLP signature version for the device model into sigVersionLbl; with the default
     * pattern, {0} is replaced so the label reads "Signature version: " followed by that version.
     * The policy table also gets one extra pixel of row height.
     */
    private void initialize() {

		String version = DLPContentControlLists.getInstance().getVersion(systemParamsObj.getForModel());
		String ver = MessageFormat.format(sigVersionLbl, version);

		lblSigVersion.setText(ver);

		pnlPolicies.table.setRowHeight(pnlPolicies.table.getRowHeight()+1);

        lblSigOffWarn.setForeground(Color.blue);
	}

    /**
     * Sets the enabled states, then reports the initial content state through fireContentStatus
     * and getContentState from AbstractPropPane.
     */
    private void initializeState() {
    	
    	guiComponentsState();
    	fireContentStatus(getContentState());
    }

	/**
	 * Without a license outside template mode, the enable box is cleared and disabled, so
	 * everything that depends on it ends up disabled too. Each panel then recomputes its own state
	 * from the box, and the three bottom buttons follow the box directly. The warning label shows
	 * only when DLP is on and signature auto-update is off.
	 */
	private void guiComponentsState() {
		
		if (!isLicensed && !propManager.isTemplateMode()) {
			
			if (chkbxEnableDLP.isSelected()) {
				
				// Once doneInit is true, this fires the item listener, which runs this method
				// again with the box already cleared.
				chkbxEnableDLP.setSelected(false);
			}
			
			chkbxEnableDLP.setEnabled(false);
		}
		
		boolean isSelected = chkbxEnableDLP.isSelected();
		
		pnlSensors.updateGUIStatus();
		pnlPolicies.updateGUIStatus();
		pnlCustomRule.updateGUIStatus();

		btnNotificationSettings.setEnabled(isSelected);
		btnUpdateServer.setEnabled(isSelected);
		btnFileExceptions.setEnabled(isSelected);

		lblSigOffWarn.setVisible(isSelected && !sigUpdateEnabled);
	}
	
	/**
	 * Loads the stored configuration into the pane. Sensors are cloned into the sensor table, so
	 * edits there leave the property manager's sensor objects unchanged until syncValues. A
	 * missing custom rule falls back to the default. A missing DLP alarm action is created here
	 * with property 2 and type DLP, so clonedAlarmObj is never null afterwards.
	 */
	private void populateValues() {
		
		if (propManager.isTemplateMode()) {
			
			lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl,
												dlpTxt));
			lblLicenseInfo.setForeground(Color.RED);
		}
		
		// The system-parameters object is fetched with an empty key and is required, since
		// getDlpObj is called on it without a null check.
		systemParamsObj = (SystemParamsObj) propManager.getProp("system-parameters",
				"");
		dlpGlobalObj = systemParamsObj.getDlpObj();
		
		// With no DLP object, the enable box stays as created, unchecked.
		if (dlpGlobalObj != null) {
		
			chkbxEnableDLP.setSelected(dlpGlobalObj.getEnabled());
		}
		currentSensors = (DLPSensorObj[]) propManager.getPropList("dlp-sensor");
		
		// A null sensor list leaves the table empty; cloneSensorList returns without touching the
		// rows.
		pnlSensors.tableModel.cloneSensorList(currentSensors);
		pnlSensors.tableModel.fireTableDataChanged();
		
		pnlPolicies.updateComboBox(currentSensors);
		
		// The custom rule is looked up under one fixed name; that same object is later deleted and
		// re-stored by syncValues.
		customRuleObj = (DLPCustomRuleObj) propManager.getProp("dlp-custom-rule", "wgUserCustomRule1");
		if (customRuleObj == null) {
			customRuleObj = (DLPCustomRuleObj)DLPCustomRuleObj.getDefaultCustomRuleObj();			
		}		
				
		policyList = (ServiceIconObj[]) propManager.getPropList("service-icon");
		
		pnlPolicies.tableModel.setPolicyList(policyList);

		AlarmActionObj alarmObj = (AlarmActionObj)propManager.getProp("alarm-action", "DLP");
						
		if (alarmObj == null) {
			
			logger.warn("Alarm DLP does not exist. Creating one.");
			clonedAlarmObj = new AlarmActionObj("DLP", "", true);
			clonedAlarmObj.setProperty(2);
			clonedAlarmObj.setType("DLP");
		} else {
			
			// The clone keeps notification edits away from the stored alarm until syncValues puts
			// it back.
			clonedAlarmObj = (AlarmActionObj)alarmObj.clone();
		}
		// Must run after customRuleObj is settled above, because the panel reads its description
		// and terms.
		pnlCustomRule.populateValues();
	}
	
	/**
	 * Writes the working copies back in this order: global flag and alarm, then the whole sensor
	 * list, then the custom rule, then the policy actions. Wizard-created policies are saved last,
	 * followed by the delete notifications for marked sensors.
	 */
	private void syncValues() {
		
		// Creates the DLP object on first save when the stored parameters had none, so the enable
		// flag always has a place to go.
		if (dlpGlobalObj == null) {
			
			dlpGlobalObj = new DLPGlobalObj();
			systemParamsObj.setDlpObj(dlpGlobalObj);
		}

		dlpGlobalObj.setEnabled(chkbxEnableDLP.isSelected());
		
		propManager.putProp(clonedAlarmObj);
		systemParamsObj.setDlpObj(dlpGlobalObj);
		propManager.putProp(systemParamsObj);
		
		// Deleting the loaded originals and storing the table's contents replaces the whole list,
		// so removed sensors disappear and edited ones take their new values.
		propManager.delPropList(currentSensors);
		propManager.putPropList(pnlSensors.tableModel.getSensors());
		
		pnlCustomRule.syncValues();
		// Delete and put replace the stored rule with the edited object that the panel just
		// synced.
		propManager.delProp(customRuleObj);
		propManager.putProp(customRuleObj);
		
		// Rewrites the action objects in the policy rows in place, creating new actions where a
		// shared action cannot simply take the new sensor.
		pnlPolicies.tableModel.syncPolicies();
		
		// Only policies created through the wizard are in this list. The PAC file services and the
		// policy.modify.done event happen only when at least one exists.
		if(cachePolicyUIList.size() > 0) {
			
			for (PolicyObjUI policyObjUI : cachePolicyUIList) {
					policyObjUI.savePolicyToDB();
			}
			
			if(ConfigUtils.containExplicitPolicy(propManager)) {
				PolicyUtils.createPACFileDownloadServices(propManager);
			}

			propManager.notifyUIEvent(this, "policy.modify.done", null);

		}
		
		// One delete-object event per sensor that the user marked while removing it in a template.
		for (String name : markForDeleteList) {
			propManager.notifyUIEvent(this, "cmd.add.delete_obj",
					new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.DLP, name));
		}
	}
	
	/**
	 * Returns 1 when the custom rule fails validation, saving nothing, and 0 otherwise. Saving
	 * runs only with a license or in template mode. The certificate policy handling and the policy
	 * reload event run on every 0 return.
	 */
	@Override
	public int ok() {
		
		if (validateValues() == false) {

			return 1;
		}
		
		// Template state captured before saving, to be compared after saving, so that a Deny mail
		// action or version restriction that has just appeared or gone can be detected. Both stay
		// false outside template mode and in v11_4 template mode, where no comparison is made.
		boolean oldDlpDenyConfigured = false;
		boolean oldRestricted = false;
		// The cast requires the property manager to be a VPMPropertyManager; any other
		// implementation throws ClassCastException here.
		VPMPropertyManager vpmPropertyManager = (VPMPropertyManager) propManager;
		if (vpmPropertyManager.isTemplateMode()) {
			if (vpmPropertyManager.getTemplateMode() != Version.TemplateMode.v11_4) {
				oldDlpDenyConfigured = ConfigUtils.isDLPMailActionDenyConfigured(propManager);
				oldRestricted = ConfigUtils.hasTemplateVerRestrictionAfter11_9_4(propManager);
			}
		}

		if(isLicensed || propManager.isTemplateMode()) {
			// Read before syncValues so the prompts below follow the value that was saved.
			boolean enableDlpSensor = chkbxEnableDLP.isSelected();
			syncValues();
			if (propManager.isTemplateMode() && enableDlpSensor) {
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager , "dlp");
			}
			
			if (enableDlpSensor) {
				SignatureUpdateObj sigUpdate = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
				// Asked only when the signature-update object exists and its DLP flag is off.
				// Answer 0 from confirm_yes_no sets the flag on that object; no putProp follows in
				// this method.
				if (sigUpdate != null && !sigUpdate.getUpdateDlpSig()) {
					String msg = MessageFormat.format(autoUpdateMsg, dlpTxt, dlpTxt);
					int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

					if (answer == 0) {
						sigUpdate.setUpdateDlpSig(true);
						if (propManager.isTemplateMode()) {
							InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(propManager, "sig update");
						}
					}
				}				
			}
		}

		if (vpmPropertyManager.isTemplateMode()) {
			if (vpmPropertyManager.getTemplateMode() != Version.TemplateMode.v11_4) {
				boolean newDlpDenyConfigured = ConfigUtils.isDLPMailActionDenyConfigured(propManager);
				boolean newRestricted = ConfigUtils.hasTemplateVerRestrictionAfter11_9_4(propManager);
				// The warning appears only on the transition from no Deny mail action to one; an
				// action that was already there does not warn again.
				if (!oldDlpDenyConfigured && newDlpDenyConfigured) {
					UtilDialog.warn(getTopLevelAncestor(), dlpDenyMailActionWarningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				
				try {
					// If the restriction is newly added, the header's target version is raised to
					// 11.10, but only when CatalogReader.compareVersion gives a positive result
					// for 11.10 against the stored version. If the restriction was removed, the
					// header goes back to the template mode's base version. Either change posts
					// config.versionChanged.
					if (!oldRestricted && newRestricted) {
						ConfigHeaderObj configHeaderObj = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
						String version_11_10 = "11.10";
						if (CatalogReader.compareVersion(version_11_10, configHeaderObj.getForVersion()) > 0) {
							configHeaderObj.setForVersion(version_11_10);
							propManager.notifyUIEvent(this, "config.versionChanged", null);
						}
					} else if (oldRestricted && !newRestricted) {
						ConfigHeaderObj configHeaderObj = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
						configHeaderObj.setForVersion(((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion());
						propManager.notifyUIEvent(this, "config.versionChanged", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
				}

			}
		}
		ConfigUtils.handleWGCertificatePolicy(propManager);
		propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		return 0;
	};
		
	/**
	 * Only the custom rule tab has input that can be rejected.
	 */
	private boolean validateValues() {
		
		return pnlCustomRule.validateValues();		
	}
	
	/**
	 * Proposes a sensor name that avoids every name in the sensor table, including sensors added
	 * but not yet saved. It then opens the wizard with that sensor, the shared custom rule, the
	 * current names and the policy row data. On OK, the wizard's sensor goes into the table, and
	 * each wizard policy gets a row bound to that sensor with its PolicyObjUI cached for
	 * syncValues to save.
	 */
	private void handleAdd() {
		
		String uniqueName = null;
		if (existingSensorNames() != null) {
			uniqueName = NameGenerator.getUniqueName(
					"DLPSensor",
					existingSensorNames());
		} else {
			uniqueName = NameGenerator.getSizedUniqueName("dlp-sensor",
				"DLPSensor", "", 42, propManager);
		}
		DLPSensorObj newDlpSensorObj = new DLPSensorObj(uniqueName);	
		
        Container root = getTopLevelAncestor();
        DLPWizardDialog envDlg = (root instanceof Dialog) ?
            new DLPWizardDialog((Dialog) root, propManager, newDlpSensorObj, customRuleObj, pnlSensors.tableModel.existingSensorNames(), pnlPolicies.tableModel.getDataVector()) :
            new DLPWizardDialog((Frame) root, propManager, newDlpSensorObj, customRuleObj, pnlSensors.tableModel.existingSensorNames(), pnlPolicies.tableModel.getDataVector());

        envDlg.snapToOffCenter(root);
        envDlg.setVisible(true);
        
        // Return code 0 means the wizard finished with OK; any other code leaves both tables
        // unchanged.
        if (envDlg.getReturnCode() == 0) {
        	wizardObj = (DLPWizardObj) envDlg.getUserObject();
			DLPSensorObj dlpSensorObj = wizardObj.getSensorObj();
			if (dlpSensorObj == null) {
				logger.error("No new DLP sensor retrieved from the wizard");
				return;
			}
			// Outside template mode, the first value of the model's DLP file-scan limits becomes
			// the sensor's scan limit in KB. Template mode keeps whatever the wizard set.
			if (!propManager.isTemplateMode()) {
				SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
				if (sysObj != null) {
					int [] limits = ModelInfo.getDLPFileScanLimitsInfo(sysObj.getForModel());
					dlpSensorObj.setScanLimitByKB(limits[0]);
				}
			}

			pnlSensors.tableModel.addSensor(dlpSensorObj);
			
			for (PolicyObjUI policyUI : wizardObj.getPolicyUIList()) {
				pnlPolicies.tableModel.addNewPolicy(policyUI.getPolicyObj(), dlpSensorObj.getName());
				cachePolicyUIList.add(policyUI);
			}
			
			// addSensor and addNewPolicy change the row vectors without events, so both models are
			// fired here. The sensor event also rebuilds the policy chooser.
			pnlPolicies.tableModel.fireTableDataChanged();
			pnlSensors.tableModel.fireTableDataChanged();
        }   
	}
	
	/**
	 * Opens the signature update server dialog. When the device takes its settings from a
	 * template, the user is warned and the dialog is view-only. Afterwards the auto-update flag is
	 * re-read so the warning label reflects any change made in the dialog.
	 */
	private void handleUpdateServer() {
		
		try {
		
			Container root = getTopLevelAncestor();
			boolean modal = true;
			CommonPropDialog envDlg = (root instanceof Dialog) ?
					new GavIpsSignaturesUpdateDialog((Dialog) root, propManager, modal) :
					new GavIpsSignaturesUpdateDialog((Frame) root, propManager, modal);										
			if (useTemplate) {
				UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(dlpSignAutoTmpltConfiguredMsg, dlpTxt), ConfigConst.GENERIC_DIALOG_TITLE);
				envDlg.setViewOnly(true);
			}

			envDlg.snapToOffCenter(root);
			envDlg.setVisible(true);

			sigUpdateEnabled = getSigUpdateSetting();
			guiComponentsState();
		} catch (Throwable e) {
			
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);			
		}
	}
	
	/**
	 * Copies the five notification fields of the alarm working copy into a LogNotificationObj,
	 * lets the dialog edit it, and copies the fields back only on return code 0. The change
	 * reaches the property manager only when syncValues stores clonedAlarmObj.
	 */
	private void handleNotificationSettings() { 
		
		try {
			
			LogNotificationObj notificationObj = new LogNotificationObj();
			notificationObj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
			notificationObj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
			notificationObj.setNotificationType(clonedAlarmObj.getRmtActionType());
			notificationObj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
			notificationObj.setRepeatCount(clonedAlarmObj.getRepeatCount());
			
			Container root = getTopLevelAncestor();
			boolean modal = true;
			CommonPropDialog envDlg = (root instanceof Dialog) ?
					new NotificationDialog((Dialog) root, notificationObj, modal, propManager) :
					new NotificationDialog((Frame) root, notificationObj, modal, propManager);
			
			envDlg.snapToCenter(root);
	        envDlg.setVisible(true);
	        
	        if (envDlg.getReturnCode() == 0) {
				
	        	clonedAlarmObj.setTrapEnable(notificationObj.isSnmpTrapEnabled());
	        	clonedAlarmObj.setRmtActionEnable(notificationObj.isNotificationEnabled());
	        	clonedAlarmObj.setRmtActionType(notificationObj.getNotificationType());
	        	clonedAlarmObj.setLaunchInterval(notificationObj.getLaunchInterval());
	        	clonedAlarmObj.setRepeatCount(notificationObj.getRepeatCount());
	        }				
		} catch (Throwable e) {
			
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	}
			
	/**
	 * Comma-separated names of the policy rows whose sensor column equals name; empty for null or
	 * when no row uses it.
	 */
	private String getPolicyNamesBySensorName(String name) {
		
		if (name == null) {
			
			return "";
		}
		
		return pnlPolicies.tableModel.getPolicyNamesBySensorName(name);
	}
	
	/**
	 * Property values 2 and 4 show as built-in and any other value as user-defined; a null sensor
	 * gives an empty cell.
	 */
	private String getTypeInfo(DLPSensorObj obj) {
		
		if (obj == null) {
			
			return "";
		}
		
		int property = obj.getProperty();
		if (property == 2
				|| property == 4) {
			return builtIn;
		}
		return userDefined;
	}
	
	private ArrayList<String> existingSensorNames() {
		
		return pnlSensors.tableModel.existingSensorNames();
	}
	
	/**
	 * Sensor tab: a table of sensors with add, clone, edit and remove buttons. Each model row
	 * holds only the DLPSensorObj, and the name, type and policy columns are computed by
	 * SensorTableModel.getValueAt.
	 */
	private class SensorsPanel extends JPanel {
		
		private SensorTableModel tableModel = new SensorTableModel();
		private JTable table = new JTable(tableModel);
		private JButton btnAddAction = new JButton(addBtn);
		private JButton btnEditAction = new JButton(editBtn);
		private JButton btnCloneAction = new JButton(cloneBtn);
		private JButton btnRemoveAction = new JButton(removeBtn);

		public SensorsPanel() {
			initComponents();
			addListeners();
		}

		private void initComponents() {
			// content pane
			setLayout(new BorderLayout(7, 0));
			setBorder(new EmptyBorder(11, 11, 10, 10));
			
			UIUtils.customizeJTable(table);
			JScrollPane scrollPane = new JScrollPane(table);
			
			TableColumnModel columnModel = table.getColumnModel();
			int columnCount = columnModel.getColumnCount();
	        for (int i = 0; i < columnCount; i++) {
	            TableColumn column = columnModel.getColumn(i);
	            // Every column gets the same renderer, so a whole row is colored by the sensor's
	            // origin.
	            column.setCellRenderer(new SensorCellRenderer());        
	        }					
			
			scrollPane.getViewport().setBackground(Color.white);
			
			add(scrollPane, BorderLayout.CENTER);
			
			// button panel
			
			UIUtils.smallButton(btnAddAction);
			UIUtils.smallButton(btnCloneAction);
			UIUtils.smallButton(btnEditAction);
			UIUtils.smallButton(btnRemoveAction);
			// These three buttons belong to the outer pane. They are only resized here; jbInit
			// places them in the bottom strip.
			UIUtils.smallButton(btnNotificationSettings);
			UIUtils.smallButton(btnUpdateServer);
			UIUtils.smallButton(btnFileExceptions);
			
			JPanel buttonPane = new JPanel();
			
			buttonPane.setLayout(new SpringLayout());
			buttonPane.add(btnAddAction);
			buttonPane.add(btnCloneAction);
			buttonPane.add(btnEditAction);
			buttonPane.add(btnRemoveAction);
			
			// Stacks the four buttons in one column: 4 rows, 1 column, no initial offset, 5 pixel
			// gaps.
			SpringUtilities.makeCompactGrid(buttonPane, 4, 1, 0, 0, 5, 5);
			
			add(buttonPane, BorderLayout.EAST);
		}
		
        private void addListeners() {
			
			btnAddAction.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					handleAdd();
				}
			});			
			
			btnCloneAction.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					// convertRowIndexToModel maps the view row through any row sorter the table
					// has before the sensor is read from the model.
					int index = table.getSelectedRow();
					if (index == -1) {
						
						return;
					}
					index = table.convertRowIndexToModel(index);
					DLPSensorObj dlpSensorObj = (DLPSensorObj)((Vector)tableModel.getDataVector().elementAt(index)).elementAt(
								COLUMN_INDEX_POLICY_NAME);
					if (dlpSensorObj == null) {
						
						return;
					}					
					
				    Container root = getTopLevelAncestor();
				    // Opened with isUpdate false. The sensor the dialog returns on OK is appended
				    // as a new row, and the selected sensor's row is left as it was.
				    boolean isUpdate = false;
				    boolean modal = true; 
				    DLPSensorPropDialog envDlg = (root instanceof Dialog) ? 
				    		new DLPSensorPropDialog((Dialog)root, propManager, existingSensorNames(), dlpSensorObj, customRuleObj, isUpdate, modal) :
				    		new DLPSensorPropDialog((Frame)root, propManager, existingSensorNames(), dlpSensorObj, customRuleObj, isUpdate, modal);
				    
				    envDlg.snapToCenter(root);
				    envDlg.setVisible(true);
				    
				    if (envDlg.getReturnCode() == 0) {
				    	
				    	tableModel.addSensor((DLPSensorObj)envDlg.getUserObject());
				    	tableModel.fireTableDataChanged();
				    }				
				}
			});
			
			btnEditAction.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					editSensor();
				}
			});
			
			btnRemoveAction.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					// Removal rules: nothing selected, or a DVCP, predefined or template sensor,
					// ends quietly; a sensor still used by a policy ends with an error; otherwise
					// the user confirms.
					int selRow = table.getSelectedRow();
					if (selRow == -1) {
						
						return;
					}
					
					int index = table.convertRowIndexToModel(selRow);
					
					Vector row = (Vector) tableModel.getDataVector().elementAt(index);
					
					DLPSensorObj dlpSensorObj = (DLPSensorObj)row.elementAt(
							COLUMN_INDEX_POLICY_NAME);
					
					if (dlpSensorObj == null) {
						
						return;
					}
					
					if (dlpSensorObj.isDvcpObj() || dlpSensorObj.isPredefined()
							|| dlpSensorObj.isTemplateObj() ) {
						
						return;
					}
					
					// Any non-empty list of policy names blocks removal, so those policies must
					// first be set to another sensor or None in the Policies tab.
					String policyNames = getPolicyNamesBySensorName(dlpSensorObj.getName());
					if (policyNames != null && !policyNames.isEmpty()) {
						
						UtilDialog.error(getTopLevelAncestor(), msgCannotRemoveAction, ConfigConst.GENERIC_DIALOG_TITLE);
					
						return;
					}

					// With a template delete list, answer 0 removes the sensor and marks it for
					// deletion, answer 1 removes it without marking, and any other answer cancels.
					if (propManager.hasTemplateDeleteObjList()) {
						int answer = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), null);
						if (answer == 0) {
							markForDeleteList.add(dlpSensorObj.getName());
						} else if (answer != 1) {
								return;
						}
					} else {
						
						int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
															msgRemoveActionConfirmation,
															ConfigConst.GENERIC_DIALOG_TITLE);
						if (answer != 0) {
							
							return;
						}
					}
				
					// removeRow fires the model event that rebuilds the policy tab's sensor
					// chooser.
					tableModel.removeRow(index);
				}
			});
			
			// The tooltip follows the pointer and shows the value of the cell under it.
			table.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    Point p = e.getPoint();
                    int rowIndex = table.rowAtPoint(p);
                    int colIndex = table.columnAtPoint(p);
                    
                    table.setToolTipText(String.valueOf(table.getValueAt(rowIndex, colIndex)));
                }
            });			

			table.addMouseListener(new MouseAdapter() {
				
				public void mouseClicked(MouseEvent e)
				{
					// A double-click edits the sensor; any other click only refreshes the button
					// states.
					if (e.getClickCount()==2) {
						
						editSensor();
					} else {
					
						updateGUIStatus();
					}
				}
				
			});
			
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener () {

				public void valueChanged(ListSelectionEvent e) {
					
					// Waits for the selection to settle, so a drag across rows refreshes the
					// buttons once.
					if (! e.getValueIsAdjusting()) {
						updateGUIStatus();
					}
				}
				
			});
		}
		
		public void setGUIEnabled(boolean isEnabled) {
			
			btnAddAction.setEnabled(isEnabled);
			btnCloneAction.setEnabled(isEnabled);
			btnEditAction.setEnabled(isEnabled);
			btnRemoveAction.setEnabled(isEnabled);
		}
		
		/**
		 * Opens the property dialog in update mode for the selected sensor and, on OK, puts the
		 * returned object into the same row vector in place of the old one. Does nothing when DLP
		 * is off, when unlicensed outside template mode, when nothing is selected, or when the
		 * sensor is predefined.
		 */
		private void editSensor() {
			
			if ((!isLicensed && !propManager.isTemplateMode()) || !chkbxEnableDLP.isSelected()) {
				
				return;
			}
			
			int index = table.getSelectedRow();
			if (index == -1) {
				
				return;
			}
			index = table.convertRowIndexToModel(index);
			
			Vector rowVector =  (Vector) tableModel.getDataVector().elementAt(index);
			DLPSensorObj sensor = (DLPSensorObj)rowVector.elementAt(COLUMN_INDEX_POLICY_NAME);
			
			if (sensor == null) {
				
				return;
			}
			
			// predefined sensors cannot be edited
			if (sensor.isPredefined()) {
				
				return;
			}
				
			Container root = getTopLevelAncestor();
			boolean isUpdate = true;
			boolean modal = true;
			DLPSensorPropDialog envDlg = (root instanceof Dialog) ?
					new DLPSensorPropDialog((Dialog) root, propManager, existingSensorNames(), sensor, customRuleObj, isUpdate, modal) :
					new DLPSensorPropDialog((Frame) root, propManager, existingSensorNames(), sensor, customRuleObj, isUpdate, modal);
	        envDlg.snapToCenter(root);
	        envDlg.setVisible(true);
	        
	        if (envDlg.getReturnCode() == 0) {
	        	
	        	rowVector.setElementAt((DLPSensorObj)envDlg.getUserObject(), 
	        			COLUMN_INDEX_POLICY_NAME);
				tableModel.fireTableRowsUpdated(index, index);
				updateGUIStatus();
			}
		}
			
		/**
		 * Edit is enabled for any user-created sensor even in view-only mode, while add, clone and
		 * remove also need isViewOnlyMode to be false. The Assert relies on every model row
		 * holding a sensor.
		 */
		public void updateGUIStatus() {
			
			table.setEnabled(chkbxEnableDLP.isSelected());
			
			if (!chkbxEnableDLP.isSelected() || (!isLicensed && !propManager.isTemplateMode())) {
				
				btnAddAction.setEnabled(false);
				btnCloneAction.setEnabled(false);
				btnEditAction.setEnabled(false);
				btnRemoveAction.setEnabled(false);
			} else {
				
				btnAddAction.setEnabled(!isViewOnlyMode);

				int index = table.getSelectedRow();
				btnCloneAction.setEnabled(index != -1 && !isViewOnlyMode);
				
				if (index == -1) {
					
					btnEditAction.setEnabled(false);
					btnRemoveAction.setEnabled(false);
				} else {
						
					index = table.convertRowIndexToModel(index);
					
					DLPSensorObj obj = tableModel.getSensorObjAt(index);
					Assert.isTrue(obj != null);
					btnEditAction.setEnabled(obj.isUserCreatedObj());
					btnRemoveAction.setEnabled(obj.isUserCreatedObj() && !isViewOnlyMode);
				}
			}
		}
	}
			
	/**
	 * Policies tab: a multi-select table of proxy policies and a chooser that assigns one sensor
	 * to all selected rows. As a TableModelListener on the sensor model, it rebuilds the chooser
	 * whenever the sensor list changes.
	 */
	private class PoliciesPanel extends JPanel implements TableModelListener {
		
		private PolicyTableModel tableModel = new PolicyTableModel();
		private JTable table = new JTable(tableModel);
		private JComboBox cbxSelectSensor = new JComboBox();

		public PoliciesPanel() {
			initComponents();
			addListeners();
		}
		
		public void setGUIEnabled(boolean isEnabled) {
			
			cbxSelectSensor.setEnabled(isEnabled);
			table.setEnabled(isEnabled);
		}
		
		/**
		 * Rebuilds the chooser as the prompt, None, then each sensor name, and leaves the prompt
		 * selected. Policy rows whose sensor no longer exists are reset to None. A null array
		 * leaves both the chooser and the rows untouched.
		 */
		public void updateComboBox(DLPSensorObj[] sensorObjs) {
			
			if (sensorObjs == null) {
				
				return;
			}
			
			cbxSelectSensor.removeAllItems();
			
			cbxSelectSensor.addItem(selectSensorTxt);
			
			cbxSelectSensor.addItem(SENSOR_NONE);
			
			for (DLPSensorObj dlpSensorObj : sensorObjs) {
				
				Assert.isTrue(dlpSensorObj != null);
				cbxSelectSensor.addItem(dlpSensorObj.getName());
			}		
			
			cbxSelectSensor.setSelectedItem(selectSensorTxt);
			
			tableModel.validateSensors(sensorObjs);
		}

		private void initComponents() {
			
			setLayout(new BorderLayout(0, 3));
			setBorder(new EmptyBorder(11, 11, 10, 10));
			
			UIUtils.customizeJTable(table);
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// With no row sorter, view rows equal model rows; the chooser listener still converts
			// the indexes.
			table.setRowSorter(null);
			JScrollPane scrollPane = new JScrollPane(table);
			
			scrollPane.getViewport().setBackground(Color.white);
			
			add(scrollPane, BorderLayout.CENTER);
			
			JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			add(pnl, BorderLayout.NORTH);
			pnl.add(cbxSelectSensor);
			Dimension dim = cbxSelectSensor.getPreferredSize();
			
			// The width is fixed at 150 pixels and the natural height is kept.
			cbxSelectSensor.setPreferredSize(new Dimension(150, dim.height));			
			
			cbxSelectSensor.addItem(selectSensorTxt);
			
			cbxSelectSensor.addItem(SENSOR_NONE);
			
			cbxSelectSensor.setSelectedItem(selectSensorTxt);
			// The chooser stays disabled until updateGUIStatus sees DLP enabled and a selected
			// row.
			cbxSelectSensor.setEnabled(false);			
		}
        private void addListeners() {

			table.addMouseListener(new MouseAdapter() {
				
				// Refreshes on press rather than click so the chooser's enabled state follows the
				// new selection at once.
				public void mousePressed(MouseEvent e) {
					
					updateGUIStatus();
				}
			});
			
			cbxSelectSensor.addItemListener(new ItemListener() {
				
				public void itemStateChanged(ItemEvent e) {
					
	                if (!doneInit) return;

					// Index 0 is the prompt, so selecting it does nothing. That covers the reset
					// at the end of this method and the first item that updateComboBox adds.
					// Deselect events are ignored too.
					if (e.getStateChange() != ItemEvent.SELECTED || cbxSelectSensor.getSelectedIndex() <= 0) {
						
						return;
					}
					String sensorName = (String)cbxSelectSensor.getSelectedItem();
					
					int [] selection = table.getSelectedRows();
					if (selection.length ==0) {
						
						return;
					}
					for (int index : selection) {
						
						index = table.convertRowIndexToModel(index);
						// setValueAt writes the name straight into each selected row vector;
						// choosing None stores the placeholder, which syncPolicies later turns
						// into an empty string.
						tableModel.setValueAt(sensorName, index, COLUMN_INDEX_SENSOR_NAME);
					}
					
					// Returns to the prompt so the same sensor can be chosen again for another
					// selection.
					cbxSelectSensor.setSelectedIndex(0);
				}
			});
		}
        
		/**
		 * The table is enabled only with DLP on and outside view-only mode. The chooser is enabled
		 * only with DLP on and at least one row selected.
		 */
		public void updateGUIStatus() {
			
			table.setEnabled(chkbxEnableDLP.isSelected() && !isViewOnlyMode);
			if (!chkbxEnableDLP.isSelected()) {
				
				cbxSelectSensor.setEnabled(false);
			} else {
					
				cbxSelectSensor.setEnabled(table.getSelectedRow() >= 0);
			}
		}
		
		/**
		 * Any change to the sensor model passes the current sensor array to updateComboBox, which
		 * also resets policy rows that point at a sensor no longer present.
		 */
		public void tableChanged(TableModelEvent e) {
			
			Object source = e.getSource();
			if (source instanceof SensorTableModel) {
				
				updateComboBox(((SensorTableModel) source).getSensors());
			}
		}
	}
	
    /**
     * Custom rule tab: a rule name and a list of phrases, one per line, edited into the shared
     * customRuleObj.
     */
    private class CustomRulePanel extends JPanel {
        private JTextField txtRuleName = new JTextField();
        private JTextArea txtPhrasesList = new JTextArea();   
        
        public CustomRulePanel() {
            super();
            this.initComponents();
            this.addListeners();
        }

		public void setGUIEnabled(boolean isEnabled) {
			
			txtRuleName.setEnabled(isEnabled);
			txtPhrasesList.setEnabled(isEnabled);
		}

		/**
		 * The fields are editable only with DLP on and outside view-only mode.
		 */
		public void updateGUIStatus() {
			
			setGUIEnabled(chkbxEnableDLP.isSelected() && !isViewOnlyMode);
		}

        private void initComponents() {
            JLabel lblRuleName = new JLabel();
            JLabel lblPhrasesList = new JLabel();
            JScrollPane spPhrasesList = new JScrollPane();

            this.setBorder(new EmptyBorder(11, 11, 10, 10));        
            
            lblRuleName.setLabelFor(txtRuleName);
            lblRuleName.setText(ruleNameText);

            lblPhrasesList.setLabelFor(txtPhrasesList);
            lblPhrasesList.setText(phrasesListText);

            txtPhrasesList.setFont(new Font("Monospaced", Font.PLAIN, 12));

            spPhrasesList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            spPhrasesList.setBorder(BorderFactory.createEtchedBorder());

            spPhrasesList.getViewport().add(txtPhrasesList, null);

            this.setLayout(new GridBagLayout());
            
            int bottomSpace = 5;
            this.add(lblRuleName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, bottomSpace, 10), 0, 0));
            this.add(txtRuleName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL , new Insets(0, 0, bottomSpace, 0), 0, 0));
            this.add(lblPhrasesList, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, bottomSpace, 10), 0, 0));
            this.add(spPhrasesList, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, bottomSpace, 0), 0, 0));
        }
        
        /**
         * Writes the rule's description and each term followed by a newline. For terms a and b,
         * the text is "a\nb\n", which syncValues reads back as the same two terms.
         */
        private void populateValues() {
        	
        	txtRuleName.setText(customRuleObj.getDescr());
        	
        	StringBuilder sb = new StringBuilder();
        	
        	for (String term : customRuleObj.getTerms()) {
                
                sb.append(term);
                sb.append("\n");
            } 
        	
        	txtPhrasesList.setText(sb.toString());
        	txtPhrasesList.setCaretPosition(0);
        }

		/**
		 * Every insert, removal or attribute change stores the trimmed name into customRuleObj
		 * immediately, before ok() runs.
		 */
		private void addListeners() {
			txtRuleName.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    updateCustomRuleDesc();
                }
                public void insertUpdate(DocumentEvent e) {
                    updateCustomRuleDesc();
                }
                public void removeUpdate(DocumentEvent e) {
                    updateCustomRuleDesc();
                }
            });	
		}
		
		private void updateCustomRuleDesc() {			
			customRuleObj.setDescr(txtRuleName.getText().trim());
		}
		
        /**
         * Checks in order that the trimmed rule name is non-empty, at most 42 characters, and not
         * the local name of any predefined content-control rule other than the custom rule's own
         * entry. It then checks that no phrase line exceeds 127 characters. The first failure
         * shows its message and returns false; name failures also refocus the name field and
         * select its text.
         */
        private boolean validateValues() {
        	
			String ruleName = txtRuleName.getText().trim();
			if (ruleName == null || ruleName.trim().equals("")) {
				
				UtilDialog.error(getTopLevelAncestor(), 
						ruleNameCannotBeEmpty, 
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtRuleName.requestFocusInWindow();
				txtRuleName.selectAll();
				return false;
			}

			if (ruleName.length() > 42) {
				String msg = MessageFormat.format(maxRuleNameLength, 
						42);
				UtilDialog.error(getTopLevelAncestor(), 
						msg, 
						ConfigConst.GENERIC_DIALOG_TITLE);

				txtRuleName.requestFocusInWindow();
				txtRuleName.selectAll();
				return false;
			}

			// The predefined content-control list depends on the device model stored in the system
			// parameters.
			ArrayList<DLPContentControlLists.PredefinedCCObj> objs = (ArrayList<DLPContentControlLists.PredefinedCCObj>) (ArrayList) DLPContentControlLists.getInstance().
					getPredefinedCCList(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel());
			// The entry whose name equals the custom rule's own name is skipped, so the rule never
			// clashes with its own current name.
			for (DLPContentControlLists.PredefinedCCObj ccObj : objs) {
				// exception for custom rule
				if ((customRuleObj != null) && 
						ccObj.getPccName().equals(customRuleObj.getName())) {
					continue;
				}
				
				if (ccObj.getPccLocalName().equals(ruleName)) {
					UtilDialog.error(getTopLevelAncestor(), 
										ruleNameIsUseMsg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					txtRuleName.requestFocusInWindow();
					txtRuleName.selectAll();
					return false;
				}
			}

			BufferedReader bufReader = null;
			String line = null;
			String textValue = txtPhrasesList.getText();
			// Carriage returns are removed so CRLF text splits into the same lines and a CR does
			// not count toward a line's length.
			textValue = textValue.replaceAll("\r", "");
			try {
				bufReader = new BufferedReader(new StringReader(textValue));
				while((line=bufReader.readLine()) != null) {
					int len = line.length();
					// A line of 130 characters, for example, fails here with the message formatted
					// as 130 and 127.
					if (len > 127) {
						String msg = MessageFormat.format(maxLengthTermMsg, 
								len, 127);
						UtilDialog.error(getTopLevelAncestor(), 
								msg, 
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			} catch (IOException e) {
				// A StringReader source has no underlying I/O, so this path only logs, and
				// validation then passes.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			} finally {
				if (bufReader != null) {
					try {
						bufReader.close();
					} catch (IOException e) {
					}
				}
			}
        	return true;
        }

		/**
		 * Replaces the rule's terms with the lines of the text. readLine drops the final newline
		 * but keeps blank lines, so "a\n\nb\n" gives a, an empty term, and b. Always returns true.
		 */
		public boolean syncValues() {
			
			customRuleObj.setDescr(txtRuleName.getText().trim());
			String textValue = txtPhrasesList.getText();
			textValue = textValue.replaceAll("\r", "");
			try {
				BufferedReader bufReader = new BufferedReader(new StringReader(textValue));
				String line = null;
				customRuleObj.getTerms().clear();
				while((line=bufReader.readLine()) != null) {
					customRuleObj.getTerms().add(line);
				}
				bufReader.close();
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			return true;
		}		
    }	
	
	/**
	 * Sensor table model whose rows are one-element vectors holding a DLPSensorObj. It reports
	 * three columns, derives each cell in getValueAt, and marks every cell as not editable.
	 */
	private class SensorTableModel extends DefaultTableModel {
		
		private String[] columnNames = {
						sensorTableColumnName, 
						sensorTableColumnType, 
						sensorTableColumnPolicies};
		
		private int[] columnWidths = {
				140,
				80,
				140
		};
		
		public int getColumnCount() {
			
			return columnNames.length;
		}
		
		/**
		 * Linear search by exact name; returns null when name is null or no row matches.
		 */
		public DLPSensorObj getSensorByName(String name) {
			
			if (name == null) {
				
				return null;
			}
			
			Vector currentData = getDataVector();
			for (Object element : currentData) {
				
				Vector row = (Vector) element;
				DLPSensorObj obj = (DLPSensorObj) row.elementAt(COLUMN_INDEX_POLICY_NAME);
				if (obj.getName().equals(name)) {
					
					return obj;
				}
			}
			
			return null;
		}
		
		/**
		 * Sensors in model order, or null when the table is empty. syncValues stores this array,
		 * and the policies panel rebuilds its chooser from it.
		 */
		public DLPSensorObj[] getSensors() {
			
			int size = dataVector.size();
			if (size == 0) {
				
				return null;
			}
			
			DLPSensorObj[] listObjs = new DLPSensorObj[size];
			
			for (int i = 0; i < size;i++) {
				listObjs[i] = getSensorObjAt(i);
			}
			
			return listObjs;
		}
		
	    public boolean isCellEditable(int row, int column)
	    {
	        return false;
	    }	    
    
	    /**
	     * Builds the list from column 0 of getValueAt, so each entry is a sensor's name.
	     */
	    public ArrayList<String> existingSensorNames() {
	    	ArrayList<String> existingNames = new ArrayList<String>();
	    	int count = getRowCount();
	    	for (int i=0; i < count; i++) {
	    		String name = (String)this.getValueAt(i, COLUMN_INDEX_POLICY_NAME);
	    		existingNames.add(name);
	    	}
	    	return existingNames;
	    }	    
	    
	    public String getColumnName(int column) {
			if (column < 0) return "";
			if (column >= columnNames.length) return "";
			return columnNames[column];
		}
	    	    	    
	    /**
	     * Rows past the end give null. Column 0 is the name, column 1 the built-in or user-defined
	     * type, and column 2 the comma-separated names of the policies using the sensor, taken
	     * from the policy model.
	     */
	    public synchronized Object getValueAt(int row, int column)
	    {
	        if (row >= dataVector.size()) {
	        	
	            return null;
	        }
	        DLPSensorObj dlpSensorObj = getSensorObjAt(row);	        
	        if (column == COLUMN_INDEX_POLICY_NAME) {
	            
	            return dlpSensorObj.getName();
	        } else if (column == COLUMN_INDEX_SENSOR_NAME) {
	            
	            return getTypeInfo(dlpSensorObj);
	        } else if (column == COLUMN_INDEX_PROXY_ACTION_OBJ) {
	            
	            return getPolicyNamesBySensorName(dlpSensorObj.getName());
	        }
			return null;
		}
		
	    public synchronized DLPSensorObj getSensorObjAt(int row) {
	    	
	        Vector vector = (Vector)dataVector.elementAt(row);
	        return (DLPSensorObj) vector.elementAt(COLUMN_INDEX_POLICY_NAME);	        
	    }
		
		/**
		 * Replaces all rows with clones of the given sensors without firing an event; the caller
		 * fires. A null array keeps the current rows.
		 */
		public synchronized void cloneSensorList(DLPSensorObj[] newSensorList)
	    {
	        if (newSensorList == null) {
	        	
	        	return;
	        }
	        dataVector = new Vector();
	        for (DLPSensorObj sensorObj : newSensorList) {
	        	
	        	addSensor((DLPSensorObj)sensorObj.clone());
	        }
	    }
		
		/**
		 * Wraps the sensor in a one-element row vector and appends it without firing an event, so
		 * callers fire afterwards. A null sensor is ignored.
		 */
		public synchronized void addSensor(DLPSensorObj sensorObj)
	    {
	        if (sensorObj == null) {
	            return;
	        }
	        if (dataVector == null) {
	        	
	        	dataVector = new Vector();
	        }
	        Vector sensorVector = new Vector();
	        sensorVector.add(sensorObj);
	        dataVector.add(sensorVector);
	    }
	}
		
	/**
	 * Colors every cell of a sensor row by origin: predefined and template sensors use the
	 * configured UI colors, and all others use black.
	 */
	private class SensorCellRenderer extends DefaultTableCellRenderer {
		
	    private Color predefinedEntryForeground = (Color)VpmUIManager.getColor("default.predefined.foreground");
	    private Color templateEntryForeground = (Color)VpmUIManager.getColor("default.template.foreground");
	    private Font normalFont = super.getFont();
	    private Font markedFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
	    
		public SensorCellRenderer() {}
		
	    public java.awt.Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean isFocus, int row, int col) {
        
            // Passes false for focus so the focused cell is drawn without a focus border.
            Component comp = 
                super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
            
            SensorTableModel tableModel = (SensorTableModel)table.getModel();
            if (tableModel != null) {
                
            	// The renderer gets a view row, so it is mapped to the model before the sensor is
            	// read.
            	int index = table.convertRowIndexToModel(row);
                DLPSensorObj dlpSensorObj = tableModel.getSensorObjAt(index);
                if (dlpSensorObj != null) {
                	
                	if (dlpSensorObj.isPredefined()) {
                		
                		comp.setForeground(predefinedEntryForeground);
                	} else if (dlpSensorObj.isTemplateObj())	{
                		
                		comp.setForeground(templateEntryForeground);
                	} else {
                		
                		comp.setForeground(Color.BLACK);
                	}
                }
            }        

            return comp;
        }		
	}
		
	/**
	 * Policy table model whose rows hold five elements in COLUMN_INDEX order, of which only the
	 * first two are shown. The rows hold the ServiceIconObj and action objects returned by the
	 * property manager, and syncPolicies changes those objects directly.
	 */
	private class PolicyTableModel extends DefaultTableModel {
		
		private String[] columnNames = {
						policyTableColumnName, 
						policyTableColumnSensor};
		
		private int[] columnWidths = {
				200,
				100
		};
		
		public int getColumnCount() {
			
			return columnNames.length;
		}
				
		private boolean isDLPUsed() {
			
			if (dataVector == null) {
				
				return false;
			}
			
			for (Vector rowVector : (Vector<Vector>)dataVector) {
				
				String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
				if (!sensorName.equals(SENSOR_NONE)) {
					
					return true;
				}
			}
			return false;
		}
		
        /**
         * Resets to None the sensor column of each row whose name matches none of the given
         * sensors. With sensors S1 and S2, a row naming S3 becomes None, and a row already on None
         * stays None. A null or empty array changes nothing.
         */
        public void validateSensors(DLPSensorObj[] sensorObjs)
        {
            if (sensorObjs == null || sensorObjs.length == 0) {
            	
                return;
            }
            
            for (Vector rowVector : (Vector<Vector>)dataVector) {
            	
				String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
				boolean found = false;
				for (DLPSensorObj sensorObj : sensorObjs) {
					
					String name = sensorObj.getName();
					if (name.equals(sensorName)) {
						
						found = true;
						break;
					}
				}
				
				if (found == false) {
					
					rowVector.setElementAt(SENSOR_NONE, COLUMN_INDEX_SENSOR_NAME);
				}
            }
        }	    
		
		/**
		 * For each row, None becomes an empty string, then the proxy action is brought in line
		 * with the row's sensor, then the HTTPS action. The proxy step comes first because it may
		 * replace the row's proxy action; the HTTPS step then compares its redirect target with
		 * that action's name.
		 */
		public void syncPolicies() {
			
			Iterator iter = dataVector.iterator();
			while(iter.hasNext()) {
				Vector rowVector = (Vector)iter.next();

				String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
				// deal with the "None" sensor name
				if (SENSOR_NONE.equals(sensorName)) {
					rowVector.setElementAt("", COLUMN_INDEX_SENSOR_NAME);
				}
				
				// check for actions update
				updatePolicy(rowVector);

				// check for https actions update
				updateHttpsPolicy(rowVector);
			} 			
		}
		
		/**
		 * Makes the row's proxy action carry the row's sensor. If A alone uses user-defined action
		 * X and A is set to S1, X simply takes S1. If X is predefined, A gets a new copy instead,
		 * because this method never writes a sensor into a predefined action.
		 */
		private void updatePolicy(Vector rowVector) {
			
			String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
			ProxyActionObj proxyActionObj = (ProxyActionObj)rowVector.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ);
			
			// The action already names the sensor, so nothing changes. This also stops the later
			// rows that share an action the earlier rows already updated.
			if (proxyActionObj.getDlpSensor().equals(sensorName)) {
				
				return;
			}
			
			// get the amount of policies that use this action
			Iterator iter = dataVector.iterator();
			int numberOfProxyPolicies = 0;
			while(iter.hasNext()) {
				Vector tmpRowVector = (Vector)iter.next();
				if (rowVector.elementAt(COLUMN_INDEX_POLICY_NAME) == 
					tmpRowVector.elementAt(COLUMN_INDEX_POLICY_NAME)) {
					numberOfProxyPolicies++;
				} else if (proxyActionObj == tmpRowVector.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ) && 
					!sensorName.equals(tmpRowVector.elementAt(COLUMN_INDEX_SENSOR_NAME))) {
					numberOfProxyPolicies++;
				}						
			}
			
			// With more than one user, the rows that share this action and also want this sensor
			// decide the outcome. If they cover every counted user and the action is user-defined,
			// the action just takes the sensor; otherwise a copy is made.
			if (numberOfProxyPolicies > 1) {
				// when the amount of policies using this action is more than one 
				// handle the case where the same action might be reused by policies
				// with the same sensor name
				ArrayList<Vector> rowsWithSameActionAndSensorName = 
						getOtherPendingItemsByActionAndSensorNames(proxyActionObj, sensorName);
				
				// Only this row wants the sensor, so it alone gets a copy. In the A and B example,
				// A gets a copy of X with S1, and B keeps X unchanged.
				if (rowsWithSameActionAndSensorName == null || rowsWithSameActionAndSensorName.size() == 1) {

					syncNewAction(rowVector);
				} else if (!proxyActionObj.isPredefined() &&
						numberOfProxyPolicies <= rowsWithSameActionAndSensorName.size()) {
					
					// we can just update the current action dlp sensor field
					proxyActionObj.setDlpSensor(sensorName);
				} else {
					
					// Several rows want the sensor but not all users agree, or the action is
					// predefined. One new action is made from this row and then shared by every
					// matching row.
					ProxyActionObj newActionObj = syncNewAction(rowVector);
					
					// add this new action to the matched policies' rows
					for (Vector currRowVector : rowsWithSameActionAndSensorName) {
						currRowVector.setElementAt(newActionObj, 
								COLUMN_INDEX_PROXY_ACTION_OBJ);
						// Rows with an HTTPS action keep their service icon bound to the HTTPS
						// action; only plain rows are pointed at the new proxy action.
						if (currRowVector.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ) == null) {
							ServiceIconObj serviceIconObj = (ServiceIconObj)currRowVector.elementAt(COLUMN_INDEX_SERVICE_ICON_OBJ);
							serviceIconObj.setProxy(newActionObj.getName());
						}
					}
				}				
			} else if (proxyActionObj.isPredefined()) {
				// if the action is pre-defined then create our new action
				syncNewAction(rowVector);
			} else {
				// we can just update the current action dlp sensor field
				proxyActionObj.setDlpSensor(sensorName);
			}
		}
	
		/**
		 * Keeps an HTTPS row's HTTPS action redirecting to the row's current proxy action. Rows
		 * without an HTTPS action are skipped, and a redirect that already names the proxy action
		 * needs nothing.
		 */
		private void updateHttpsPolicy(Vector rowVector) {
			if (rowVector.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ) == null) {
				return;
			}
			HttpsProxyActionObj httpsProxyActionObj = (HttpsProxyActionObj)rowVector.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ);
			ProxyActionObj proxyActionObj = (ProxyActionObj)rowVector.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ);
			String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
			
			if (httpsProxyActionObj.getRedirectProxyAction().equals(proxyActionObj.getName())) {
				// no need to change. proxy action is just tracking https proxy action in the case
				return;
			}
			
			// The number of users comes from Utils.proxyActionUsedByPolicyCount on the property
			// manager, not from the table rows as in updatePolicy.
			int numberOfProxyPolicies = Utils.proxyActionUsedByPolicyCount(propManager, httpsProxyActionObj);
			if (numberOfProxyPolicies > 1) {
				// when the amount of policies using this action is more than one 
				// handle the case where the same action might be reused by policies
				// with the same sensor name
				ArrayList<Vector> rowsWithSameActionAndSensorName = 
						getOtherPendingItemsByActionAndSensorNames(httpsProxyActionObj, sensorName);
				
				// Same shape as updatePolicy. A single matching row gets a new HTTPS action;
				// matching rows that cover every user share the existing one with an updated
				// redirect; otherwise a new HTTPS action is made and each matching row's service
				// icon is pointed at it.
				if (rowsWithSameActionAndSensorName == null || rowsWithSameActionAndSensorName.size() == 1) {

					syncNewHttpsAction(rowVector);
				} else if (numberOfProxyPolicies <= rowsWithSameActionAndSensorName.size()) {
					
					// we can just update the current action redirect proxy field
					httpsProxyActionObj.setRedirectProxyAction(proxyActionObj.getName());
				} else {
					
					// syncNewHttpsAction stores the new action only in this row's HTTPS column;
					// the loop below rebinds the other matching rows through their service icons.
					httpsProxyActionObj = (HttpsProxyActionObj)syncNewHttpsAction(rowVector);
					
					// add this new action to the matched policies' rows
					for (Vector currRowVector : rowsWithSameActionAndSensorName) {
						ServiceIconObj serviceIconObj = (ServiceIconObj)currRowVector.elementAt(COLUMN_INDEX_SERVICE_ICON_OBJ);
						serviceIconObj.setProxy(httpsProxyActionObj.getName());
					}
				}				
			} else {
				// we can just update the current action redirect proxy field
				httpsProxyActionObj.setRedirectProxyAction(proxyActionObj.getName());
			}			
		}
		
		private ProxyActionObj syncNewHttpsAction(Vector row) {

			String sensorName = (String)row.elementAt(COLUMN_INDEX_SENSOR_NAME);
			ProxyActionObj proxyActionObj = (ProxyActionObj)row.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ);
			ServiceIconObj serviceIconObj = (ServiceIconObj)row.elementAt(COLUMN_INDEX_SERVICE_ICON_OBJ);
			HttpsProxyActionObj httpsProxyActionObj = (HttpsProxyActionObj)row.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ);

			ProxyActionObj newHttpsActionObj = DLPUtil.createNewProxyAction(propManager, httpsProxyActionObj);
			newHttpsActionObj.setDescr("Created by Policy Manager");
			newHttpsActionObj.setAutoGenerated(true);

			((HttpsProxyActionObj)newHttpsActionObj).setRedirectProxyAction(proxyActionObj.getName());
			serviceIconObj.setProxy(newHttpsActionObj.getName());

			row.setElementAt(newHttpsActionObj, COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ);	
			
			return newHttpsActionObj;
		}
		
		private ProxyActionObj syncNewAction(Vector rowVector) {
			
			// get the proper dlp policy sensor name
			String sensorName = (String)rowVector.elementAt(COLUMN_INDEX_SENSOR_NAME);
			ProxyActionObj proxyActionObj = (ProxyActionObj)rowVector.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ);
			ServiceIconObj serviceIconObj = (ServiceIconObj)rowVector.elementAt(COLUMN_INDEX_SERVICE_ICON_OBJ);
			HttpsProxyActionObj httpsProxyActionObj = (HttpsProxyActionObj)rowVector.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ);
			ProxyActionObj newProxyActionObj = null;
			// clone the proxy action
			
			String proxyType = null;
			if (httpsProxyActionObj != null) {
				// https proxy action
				proxyType = "HTTP";
			} else {
				proxyType = ((ServiceObj)propManager.getProp("service", serviceIconObj.getService())).getProxyType();
            }
			
			// The Assert requires DLPUtil to produce an action; the copy then takes the row's
			// sensor rather than the source action's.
			newProxyActionObj = DLPUtil.createNewProxyAction(propManager, proxyActionObj);
			Assert.isTrue(newProxyActionObj != null);
			newProxyActionObj.setDescr("Created by Policy Manager");
			newProxyActionObj.setAutoGenerated(true);
			
			String proxyName = newProxyActionObj.getName();

			// bind it to the policy
			if (httpsProxyActionObj == null) {
				// For HTTPS rows, the icon keeps the HTTPS action, whose redirect
				// updateHttpsPolicy then moves to this new action because the names no longer
				// match.
				serviceIconObj.setProxy(proxyName);
			}
			
			newProxyActionObj.setDlpSensor(sensorName);

			rowVector.setElementAt(newProxyActionObj, COLUMN_INDEX_PROXY_ACTION_OBJ);
			
			return newProxyActionObj;
		}
		
		/**
		 * Returns the rows whose relevant action is this very object and whose sensor equals
		 * sensorName, including the row being processed. Plain actions are matched against the
		 * proxy column and HTTPS actions against the HTTPS column. A null action returns null.
		 */
		private ArrayList<Vector> getOtherPendingItemsByActionAndSensorNames(ProxyActionObj proxyActionObj, String sensorName) {
			
			if (proxyActionObj == null) {
				
				return null;
			}
			
			ArrayList<Vector> ret = new ArrayList<Vector>();
			
			Vector currentData = getDataVector();
			Iterator iter = currentData.iterator(); 
			while (iter.hasNext()) {
				
				Vector row = (Vector)iter.next();
				
				ProxyActionObj currProxyActionObj = (ProxyActionObj)row.elementAt(COLUMN_INDEX_PROXY_ACTION_OBJ);
				HttpsProxyActionObj currHttpsProxyActionObj = (HttpsProxyActionObj)row.elementAt(COLUMN_INDEX_HTTPS_PROXY_ACTION_OBJ);
				
				boolean matched = false;
				// for http case
				if (!(proxyActionObj instanceof HttpsProxyActionObj) && proxyActionObj == currProxyActionObj) {
					matched = true;
				}
				// for https case
				if (proxyActionObj instanceof HttpsProxyActionObj && proxyActionObj == currHttpsProxyActionObj) {
					matched = true;
				}

				if (matched && sensorName.equals(row.elementAt(COLUMN_INDEX_SENSOR_NAME))) {
					ret.add(row);
				}
			}
			
			return ret;
		}
		
		/**
		 * Joins matching policy names, each followed by ", ", then cuts the final separator once
		 * the text is longer than 3 characters. For example, "web, ftp, " becomes "web, ftp".
		 */
		public String getPolicyNamesBySensorName(String sensorName) {
			
			if (sensorName == null) {
				
				return "";
			}
			
			String policyNames = "";
			int rowCount = this.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				
				if (sensorName.equals(this.getValueAt(i, COLUMN_INDEX_SENSOR_NAME))) {
					policyNames += (String)this.getValueAt(i, COLUMN_INDEX_POLICY_NAME);
					policyNames += ", ";
				}
			}
			
			if (policyNames.length() > 3) {
				
				policyNames = policyNames.substring(0, policyNames.length() - 2);
			}
			
			return policyNames;
		}
		
	    /**
	     * Appends a row for a policy created by the wizard, with the given sensor and no HTTPS
	     * action. Only SMTP, FTP, HTTP and Explicit services are accepted; others are logged and
	     * skipped. No event is fired, because handleAdd fires once after adding all rows.
	     */
	    public void addNewPolicy(ServiceIconObj serviceIconObj, String sensorName)
	    {
	    	if (serviceIconObj == null) {
	    		return;
	    	}
	    	
            // The service must exist, because getProxyType is called on it without a null check.
            ServiceObj serviceObj = 
                (ServiceObj)propManager.getProp("service", serviceIconObj.getService());
            String proxyType = serviceObj.getProxyType();
            if (proxyType == null || 
            	!(proxyType.equals("SMTP")
            		|| proxyType.equals("FTP")
            		|| proxyType.equals("HTTP")
            		|| proxyType.equals("Explicit"))) {
                logger.error("The new policy type must be SMTP/FTP/HTTP/EXPLICIT proxy");
                return;
            }
                            
            Vector rowVector = new Vector();
            
            String proxyName = serviceIconObj.getProxy();            
    		ProxyActionObj proxyActionObj = (ProxyActionObj)propManager.
    					getProp("proxy-action", proxyName);

            rowVector.add(serviceIconObj.getName());
            rowVector.add(sensorName);
            rowVector.add(proxyActionObj);
            rowVector.add(serviceIconObj);
			rowVector.add(null);
			dataVector.add(rowVector);
	    }	

	    /**
	     * Rebuilds the rows from the service icons. It keeps only proxy-firewall policies on proxy
	     * services of type SMTP, FTP, HTTP, Explicit, or HTTPS on OS 12.0 and later. Policies
	     * whose proxy action cannot be found are left out. No event is fired.
	     */
	    public void setPolicyList(ServiceIconObj[] serviceIconObjs) {

			boolean isBeforeOS12 = !ConfigUtils.isOSCompat_12_0_plus(propManager);

			dataVector = new Vector();
	    	for (ServiceIconObj serviceIconObj : serviceIconObjs) {
	    		if (!serviceIconObj.getFirewall().equals("Proxy")) {
	    			continue;
	    		}
	        	ServiceObj serviceObj = (ServiceObj)
	        				propManager.getProp("service", serviceIconObj.getService());
	        	if (serviceObj == null || !serviceObj.isProxyService()) {
	        		continue;
	        	}
	        	
	        	String proxyType = serviceObj.getProxyType();
	        	if (proxyType == null || 
		        	!(proxyType.equals("SMTP")
		        		|| proxyType.equals("FTP")
		        		|| proxyType.equals("HTTP")
						|| proxyType.equals("Explicit")
						|| proxyType.equals("HTTPS"))){
					  continue;
				}

				if (isBeforeOS12 && proxyType.equals("HTTPS")){
					continue;
				}

	    		// An icon without a proxy name is looked up with an empty name.
	    		String proxyName = serviceIconObj.getProxy();
				if (proxyName == null) {
					proxyName = "";
				}

	    		ProxyActionObj proxyActionObj = (ProxyActionObj)propManager.
	        					getProp("proxy-action", proxyName);
	    		// HTTP policies are listed only with an existing action that is not a content action
				if (proxyType.equals("HTTP") && (proxyActionObj == null || ConfigUtils.isHttpContentAction(proxyActionObj))) {
					continue;
				}

				HttpsProxyActionObj httpsProxyActionObj = null;
				if (proxyActionObj != null) {
					// For an HTTPS action, a missing SSL filter is set to a new SSLFilterObj, and
					// policies without DPI are left out. For a user-defined HTTPS action, the
					// row's sensor and proxy column come from the action it redirects to, and the
					// row is skipped when that action is missing. A predefined HTTPS action fills
					// both the proxy and HTTPS columns.
					if (proxyActionObj instanceof HttpsProxyActionObj) {
						httpsProxyActionObj = (HttpsProxyActionObj)proxyActionObj;
						if (httpsProxyActionObj.getSSLFilter() == null) {
							httpsProxyActionObj.setSSLFilter(new SSLFilterObj());
						}
						if (!httpsProxyActionObj.isDPIEnabled()) {
							continue;
						}
						if (!httpsProxyActionObj.isPredefined()) {
							String redirectName = httpsProxyActionObj.getRedirectProxyAction();
							proxyActionObj = (ProxyActionObj)propManager.
									getProp("proxy-action", redirectName);
							if (proxyActionObj == null) {
								continue;
							}
						}
					}

					Vector rowVector = new Vector();
					rowVector.add(serviceIconObj.getName());
					String sensorName = proxyActionObj.getDlpSensor();
					// A stored sensor of null or an empty string shows as None; syncPolicies turns
					// None back into an empty string on save.
					if (sensorName == null || sensorName.isEmpty()) {
						sensorName = SENSOR_NONE; // "None"
					}
					rowVector.add(sensorName);
					rowVector.add(proxyActionObj);
					rowVector.add(serviceIconObj);
					rowVector.add(httpsProxyActionObj);
					dataVector.add(rowVector);
					
				}
        	}
	    }

		public boolean isCellEditable(int row, int column)
	    {
	        return false;
	    }
	    
	    public String getColumnName(int column) {
			if (column < 0) return "";
			if (column >= columnNames.length) return "";
			return columnNames[column];
		}
	}
	
	/**
	 * Policy wrappers returned by the wizard, which syncValues saves. The field initializer runs
	 * before the constructor body, so the list exists when handleAdd first adds to it.
	 */
	private ArrayList<PolicyObjUI> cachePolicyUIList = new ArrayList<PolicyObjUI>();
	

	/**
	 * Has no initializer, so the value assigned by the static block through resourceDefaults and
	 * initLocalization is kept.
	 */
	private static String autoUpdateMsg;	


	/**
	 * Fallback English values. {0} and {1} are MessageFormat placeholders filled by the callers;
	 * autoUpdateMsg, for example, gets dlpTxt for both.
	 */
	private static void resourceDefaults() {
		
		// The default preferred size of 600 by 450 pixels can be overridden by the bundle.
		paneWidth = 600;
		paneHeight = 450;
		dlpTxt = "Data Loss Prevention ";
		tmpltLicenseInfoLbl = "<html>{0} license will be required to activate this feature on the device.</html>";
		selectSensorTxt = "Select sensor";
		builtIn = "Built-in";
		userDefined = "User-Defined";
		sensorTab = "Sensors";
		policiesTab = "Policies";
		sensorTableColumnName = "Name";
		sensorTableColumnType = "Type";
		sensorTableColumnPolicies = "Policies";
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		cloneBtn = "Clone...";
		NotificationSettingsBtn = "Notification Settings";
		updateServerBtn = "Update Server";
		sigVersionLbl = "Signature version: {0}";
		policyTableColumnName = "Name";
		policyTableColumnSensor = "Sensor";
		msgRemoveActionConfirmation = "Are you sure you want to remove this sensor?";
		msgCannotRemoveAction = "The sensor cannot be removed because it is being used." ;
		autoUpdateMsg = "The {0} service is enabled. \nDo you want to enable automatic updates for {1} signatures?";
		dlpSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
		chkbxEnableDLPText = "Enable Data Loss Prevention";
		customRuleTab = "Custom Rule";
		ruleNameText = "Rule name";
		phrasesListText = "List of phrases";
		maxLengthTermMsg = "<html>An item in the list of phrases has a length of {0} characters.<br>The maximum allowed phrase length is {1} characters. You must<br>reduce the size of the phrase to {1} characters or less to proceed.</html>";
		ruleNameCannotBeEmpty = "Rule name cannot be empty.";
		maxRuleNameLength = "The maximum rule name length cannot exceed {0} characters.";
		ruleNameIsUseMsg = "Rule name already used in the content control rules. Please enter a different rule name.";
		dlpDenyMailActionWarningTemplateMsg = "<html>Because a Deny mail action is specified in a DLP sensor in this template, you can only apply this template to XTM devices that run Fireware OS v11.10 or later.</html>";
		autoUpdateOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Data Loss Prevention Signatures.</html>";
		fileExceptionsBtn = "File Exceptions...";
	}	

	/**
	 * Replaces each default with the bundle value when LocalizeUtils returns non-null. A width or
	 * height that is not an integer throws NumberFormatException and ends this method early; the
	 * static block logs it, and all later keys keep their defaults.
	 */
	private static void initLocalization() {

		String res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.paneWidth");
		if (res_value != null) {
			paneWidth = Integer.parseInt(res_value);
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.paneHeight");
		if (res_value != null) {
			paneHeight = Integer.parseInt(res_value);
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.dlpTxt");
		if (res_value != null) {
			dlpTxt = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.tmpltLicenseInfoLbl");
		if (res_value != null) {
			tmpltLicenseInfoLbl = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.selectSensorTxt");
		if (res_value != null) {
			selectSensorTxt = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.builtIn");
		if (res_value != null) {
			builtIn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.userDefined");
		if (res_value != null) {
			userDefined = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.sensorTab");
		if (res_value != null) {
			sensorTab = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.policiesTab");
		if (res_value != null) {
			policiesTab = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.sensorTableColumnName");
		if (res_value != null) {
			sensorTableColumnName = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.sensorTableColumnType");
		if (res_value != null) {
			sensorTableColumnType = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.sensorTableColumnPolicies");
		if (res_value != null) {
			sensorTableColumnPolicies = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.addBtn");
		if (res_value != null) {
			addBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.editBtn");
		if (res_value != null) {
			editBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.removeBtn");
		if (res_value != null) {
			removeBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.cloneBtn");
		if (res_value != null) {
			cloneBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.NotificationSettingsBtn");
		if (res_value != null) {
			NotificationSettingsBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.updateServerBtn");
		if (res_value != null) {
			updateServerBtn = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.policyTableColumnName");
		if (res_value != null) {
			policyTableColumnName = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.policyTableColumnSensor");
		if (res_value != null) {
			policyTableColumnSensor = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.sigVersionLbl");
		if (res_value != null) {
			sigVersionLbl = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.msgRemoveActionConfirmation");
		if (res_value != null) {
			msgRemoveActionConfirmation = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.msgCannotRemoveAction");
		if (res_value != null) {
			msgCannotRemoveAction = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.chkbxEnableDLPText");
		if (res_value != null) {
			chkbxEnableDLPText = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.dlpSignAutoTmpltConfiguredMsg");
		if (res_value != null) {
			dlpSignAutoTmpltConfiguredMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.customRuleTab");
		if (res_value != null) {
			customRuleTab = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.ruleNameText");
		if (res_value != null) {
			ruleNameText = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.phrasesListText");
		if (res_value != null) {
			phrasesListText = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.maxLengthTermMsg");
		if (res_value != null) {
			maxLengthTermMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.autoUpdateMsg");
		if (res_value != null) {
			autoUpdateMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.ruleNameCannotBeEmpty");
		if (res_value != null) {
			ruleNameCannotBeEmpty = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.maxRuleNameLength");
		if (res_value != null) {
			maxRuleNameLength = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.ruleNameIsUseMsg");
		if (res_value != null) {
			ruleNameIsUseMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.dlpDenyMailActionWarningTemplateMsg");
		if (res_value != null) {
			dlpDenyMailActionWarningTemplateMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.msg.autoUpdateOffWarnMsg");
		if (res_value != null) {
			autoUpdateOffWarnMsg = res_value;
		}

		res_value = LocalizeUtils.getResStr(res, "DLPMainPane.ui.fileExceptionsBtn");
		if (res_value != null) {
			fileExceptionsBtn = res_value;
		}
	}
}
