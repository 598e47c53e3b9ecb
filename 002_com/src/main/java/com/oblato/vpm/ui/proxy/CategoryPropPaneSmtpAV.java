/*
 * Builds a Swing pane for the antivirus settings of an SMTP proxy action object. It covers what to
 * do when a virus is found, when a scan fails and, on 12.0-compatible configurations, when content
 * is too large or encrypted, plus a file scan size limit. Static initialization sets English label
 * defaults and then overrides them from a resource bundle. The constructor reads mode and model
 * data, lays out the controls, applies labels and ranges, and syncs enabled states. setArg copies
 * a SmtpProxyActionObj into the controls, syncValuesFromUI or syncGavEntry write them back through
 * parallel action and label arrays, and template mode swaps the KB spinner for a per-model limit
 * table.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Holds one SmtpProxyActionObj at a time, set by setArg and edited in place by the sync methods;
 * the controls belong to each instance while the label texts are shared statics.
 */
public class CategoryPropPaneSmtpAV extends JPanel implements ICategoryPropPane
{
	static Logger logger=Logger.getLogger(CategoryPropPaneSmtpAV.class);
	/**
	 * Base name of the resource bundle that supplies localized overrides for the static label
	 * texts.
	 */
	static final String	resourceFile = "com.oblato.vpm.ui.proxy.Resource"; //$NON-NLS-1$
	/**
	 * Stays null if the loader throws; the static block's catch then skips initLocalization, so
	 * every label keeps its English default.
	 */
	static ResourceBundle res = null;

	/**
	 * Label texts shared by all instances; they are assigned during class initialization and read
	 * when each instance builds its arrays and controls.
	 */
	private static String descriptionLbl;
	private static String errLbl;
	private static String dropConnection;
	private static String autoBlockSource;
	private static String chkBoxAlarm;
	private static String virusFoundLbl;
	private static String licenseInfoLbl;
	private static String configureQuarantineServerMsg;
	private static String strVB;
	private static String strGAV;
	private static String actionBorderTitle;
	private static String allowEmail;
	private static String lockMessageContent;
	private static String removeMsgParts;
	private static String quarantineEmail;
	private static String denyEmail;
	private static String logRangeReq;
	private static String byteCountLimitMsg;
	private static String fileScanBorderTitle;
	private static String chkBoxFileScan;
	private static String limitScanUnitLbl;
	private static String lblKB;
	private static String lblMB;
	private static String tmpltLicenseInfoLbl;
	private static String chkEnableGAV;
	private static String chkBoxFileScanV12;
	private static String fileScanCommentLbl;
	private static String fileScanComment120Lbl;
	private static String avTooLargeLbl;
	private static String avEncryptedLbl;

	/**
	 * Order matters: defaults first so no label is null, then the bundle, then overrides. Any
	 * Throwable is only logged, so class loading still completes.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Assigns the English text of every label. Doubled single quotes in
	 * configureQuarantineServerMsg are MessageFormat escapes and render as one quote around the
	 * {0} argument.
	 */
	private static void resourceDefaults() {

		descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Content Types and Filenames rulesets.</html>";
		dropConnection = "<html><b>Drop:</b> drop the connection immediately";
		autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
		chkBoxAlarm = "Alarm";
		virusFoundLbl = "When a virus is detected";
		errLbl = "When a scan error occurs:";
		licenseInfoLbl = "No {0} license";
		actionBorderTitle = "Actions";
		allowEmail = "<html><b>Allow:</b> allow the email";
		lockMessageContent = "<html><b>Lock:</b> lock message content";
		removeMsgParts = "<html><b>Remove:</b> remove message parts";
		quarantineEmail = "<html><b>Quarantine:</b> quarantine the email";
		denyEmail = "<html><b>Deny:</b> deny the email";
		logRangeReq = "Log this action";
		configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
		fileScanCommentLbl = "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
		chkBoxFileScan = "Limit scanning to first";
		chkBoxFileScanV12 = "Scan size limit";
		limitScanUnitLbl = "kilobyte(s)";
		byteCountLimitMsg = "File scan limits (in {0}) : {1}";
		fileScanBorderTitle = "File Scan";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
		lblKB = "kilobytes";
		lblMB = "megabytes";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
		chkEnableGAV = "Enable Gateway AntiVirus";
		avTooLargeLbl = "When content exceeds scan size limit:";
		avEncryptedLbl = "When content is encrypted:";
		fileScanComment120Lbl = "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
	}

	/**
	 * Each key is looked up on its own and a null result keeps the default, so a bundle lacking
	 * some keys gives a mix of localized and default text. A throw partway through stops later
	 * overrides but keeps those already applied.
	 */
	private static void initLocalization()
	{
		try
		{
			String  n;

		 	n = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
		 	if (n != null)
	            virusFoundLbl = n;

		 	n = LocalizeUtils.getResStr(res, "ui.strVB");
		 	if (n != null) {
	            strVB = n;
		 	}

		 	n = LocalizeUtils.getResStr(res, "ui.strGAV");
		 	if (n != null) {
	            strGAV = n;
		 	}

			n = LocalizeUtils.getResStr(res, "ui.lblKB");
			if (n != null)
			    lblKB = n;

			n = LocalizeUtils.getResStr(res, "ui.lblMB");
			if (n != null)
			    lblMB = n;

	        n = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
			if (n != null)
			    chkBoxFileScan = n;

			n = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12");
			if (n != null)
			    chkBoxFileScanV12 = n;

			n = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
			if (n != null)
			    limitScanUnitLbl = n;

			n = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
			if (n != null)
			    byteCountLimitMsg = n;

			n = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
			if (n != null)
			    fileScanBorderTitle = n;

			n = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
			if (n != null)
			    licenseInfoLbl = n;

			n = LocalizeUtils.getResStr(res, "ui.errLbl");
			if (n != null)
			    errLbl = n;

			n = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (n != null)
			    chkBoxAlarm = n;

			n = LocalizeUtils.getResStr(res, "ui.dropConnection");
			if (n != null)
			    dropConnection = n;

			n = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
			if (n != null)
			    autoBlockSource = n;

			n = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
			if (n != null)
			    actionBorderTitle = n;

			n = LocalizeUtils.getResStr(res, "ui.activateAntiVirusLbl.1");
			if (n != null)
			    descriptionLbl = n;

			n = LocalizeUtils.getResStr(res, "ui.allowEmail");
			if (n != null)
			    allowEmail = n;

			n = LocalizeUtils.getResStr(res, "ui.lockMessageContent");
			if (n != null)
			    lockMessageContent = n;

			n = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
			if (n != null)
			    removeMsgParts = n;

			n = LocalizeUtils.getResStr(res, "ui.quarantineEmail");
			if (n != null)
			    quarantineEmail = n;

			n = LocalizeUtils.getResStr(res, "ui.denyEmail.1");
			if (n != null)
			    denyEmail = n;

			n = LocalizeUtils.getResStr(res, "ui.logRangeReq");
			if (n != null)
			    logRangeReq = n;

			n = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");
			if (n != null)
			    configureQuarantineServerMsg = n;

	        n = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
			if (n != null)
			    tmpltLicenseInfoLbl = n;

			n = LocalizeUtils.getResStr(res, "ui.chkEnableGAV");
			if (n != null) {
			    chkEnableGAV = n;
			}

			n = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl.1");
			if (n != null) {
			    avTooLargeLbl = n;
			}

			n = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl.1");
			if (n != null) {
			    avEncryptedLbl = n;
			}

		   	n = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl");
			if (n != null) {
			    fileScanCommentLbl = n;
			}

		   	n = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1");
			if (n != null) {
			    fileScanComment120Lbl = n;
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	/**
	 * Built per instance from the already localized descriptionLbl with a single argument;
	 * initialize() replaces the label's text with a version formatted from both arguments, so this
	 * is only the starting text.
	 */
	final String COMMENT = MessageFormat.format(descriptionLbl, new Object[]{ConfigConst.PROXY_RULE_ACTION_SCAN});

	/**
	 * Values stored for the too-large combo outside 12.0 mode; element i is the action saved when
	 * label i of avScanTooLargeOptions is chosen, so both arrays must keep the same length and
	 * order. Quarantine is not in either too-large list, so that combo never triggers the
	 * quarantine server prompt.
	 */
	private String [] avScanTooLargeActions = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_STRIP,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK};

	/**
	 * Instance arrays are filled after static initialization has finished, so these entries hold
	 * the localized label text.
	 */
	private String [] avScanTooLargeOptions = {
		allowEmail,
		lockMessageContent,
		removeMsgParts,
		dropConnection,
		autoBlockSource};

	/**
	 * The 12.0 value list inserts deny between strip and drop; avScanTooLargeOptions_12Mode has to
	 * insert denyEmail at the same position.
	 */
	private String [] avScanTooLargeActions_12Mode = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_STRIP,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK};

	private String [] avScanTooLargeOptions_12Mode = {
		allowEmail,
		lockMessageContent,
		removeMsgParts,
		denyEmail,
		dropConnection,
		autoBlockSource};

	/**
	 * Values for the virus-found, scan-error and encrypted combos outside 12.0 mode. Strip sits at
	 * index 2 here and in the 12.0 list, which the index 2 and strip fallbacks of
	 * avScanActionToIndex and indexToAvScanAction rely on.
	 */
	private String [] avScanActions = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_STRIP,
		ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK
	};
	private String [] avScanOptions = {
		allowEmail,
		lockMessageContent,
		removeMsgParts,
		quarantineEmail,
		dropConnection,
		autoBlockSource};
	/**
	 * 12.0 values add deny after quarantine, so quarantine stays at index 3 in both lists while
	 * drop and block move down one place.
	 */
	private String [] avScanActions_12Mode = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_STRIP,
		ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK
	};
	private String [] avScanOptions_12Mode = {
		allowEmail,
		lockMessageContent,
		removeMsgParts,
		quarantineEmail,
		denyEmail,
		dropConnection,
		autoBlockSource};
	private String [] avScanUnits =  {lblMB, lblKB};

	/**
	 * Model-specific spinner limits in KB, read as default, minimum and maximum by the
	 * setNumberRanges calls and the clamping in setArg. Filled only outside template mode; stays
	 * null if the system parameters could not be read.
	 */
	private int[] scanInfo = null;

	private IPropertyManager propManager;
	SmtpProxyActionObj smtpProxyActionObj;

	/**
	 * Set by initData before jbInit builds the combos; it picks both the label arrays in the
	 * combos and the value arrays in the index converters, so it must not change afterwards.
	 */
	private boolean os12Mode  = true;
	/**
	 * False while the pane loads its initial values, so the enable checkbox listener does not
	 * report those loads as user edits; only the three-argument constructor sets it to true.
	 */
	private boolean doneInit = false;

	/**
	 * Registered ContentModifiedListener objects, notified by fireContentModifiedEvent.
	 */
	private EventListenerList listenerList = new EventListenerList();

	private JLabel      lblTitle = new JLabel(" ");
	private JLabel      lblVirusFound = new JLabel(virusFoundLbl);
	private JCheckBox   ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox   ckbVirusFoundLog = new JCheckBox(logRangeReq);
	private JComboBox<Object>   cbxVirusFoundAction;

	private JLabel      lblLicenseInfo = new JLabel("");
	private JCheckBox   ckbEnableGAV = new JCheckBox(chkEnableGAV);
	private JLabel      lblDescription = new JLabel(COMMENT);

	private JLabel      lblFileScan = new JLabel(chkBoxFileScan);
	private JLabel      lblLimitScanUnit = new JLabel(lblKB);
	/**
	 * Starting value, minimum, maximum and step in KB; outside template mode initialize() and
	 * setArg replace this range with the model's scanInfo.
	 */
	private IntSpinner  spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

	/**
	 * Per-model limit rows for the template-mode table, loaded by initData; they stay null outside
	 * template mode, where no table is built.
	 */
	private Object[][]  avPerModelEntries = null;
	/**
	 * Created only by createFileScanPerModelPanel, so it is non-null only in template mode; every
	 * method that touches it checks isTemplateMode first.
	 */
	private AVScanLimitTable avTable;
	private JScrollPane scpAVTable = null;
	private ImageIcon warningIcon = null;

	private JLabel      lblError = new JLabel(errLbl);
	private JCheckBox   ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox   ckbErrorLog = new JCheckBox(logRangeReq);
	private JComboBox<Object>   cbxErrorAction;

	private JLabel      lblTooLarge = new JLabel(avTooLargeLbl);
	private JComboBox<Object>   cbxTooLargeAction;
	private JCheckBox   ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox   ckbTooLargeLog = new JCheckBox(logRangeReq);

	private JLabel      lblEncrypted = new JLabel(avEncryptedLbl);
	private JComboBox<Object>   cbxEncryptedAction;
	private JCheckBox   ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox   ckbEncryptedLog = new JCheckBox(logRangeReq);

	private JLabel      lblAVDescr;

	/**
	 * Service name inserted into the license and description messages; initialize() sets it to
	 * strGAV again.
	 */
	private String      avService = strGAV;

	/**
	 * Runs the setup steps in a fixed order: initData supplies os12Mode, scanInfo and the table
	 * rows that jbInit and initialize read, and guiComponentsState needs the controls that jbInit
	 * creates. Any Throwable is logged and swallowed, so a failure leaves a partly built pane
	 * rather than throwing.
	 */
	public CategoryPropPaneSmtpAV(IPropertyManager pm)
	{
		try
		{
			doneInit = false;
			propManager = pm;
			initData();
			jbInit();
			initialize();
			guiComponentsState();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Loads the title and the action object before setting doneInit, so checkbox changes made by
	 * setArg fire no content-modified event. obj must pass validateArg or the assertion in setArg
	 * applies.
	 */
	public CategoryPropPaneSmtpAV(IPropertyManager pm, String title, Object obj)
	{
		this(pm);
		setTitle(title);
		setArg(obj);
		doneInit = true;
	}

	/**
	 * The flag goes straight to setEnabled, so true enables and false disables each listed
	 * control, including ckbEnableGAV. Template mode toggles the limit table and its scroll pane
	 * in place of the spinner.
	 */
	@Override
	public void setUIViewOnly(boolean bViewOnly) {
		ckbEnableGAV.setEnabled(bViewOnly);
		ckbVirusFoundAlarm.setEnabled(bViewOnly);
		ckbVirusFoundLog.setEnabled(bViewOnly);
		cbxVirusFoundAction.setEnabled(bViewOnly);
		ckbErrorAlarm.setEnabled(bViewOnly);
		ckbErrorLog.setEnabled(bViewOnly);
		cbxErrorAction.setEnabled(bViewOnly);
		cbxTooLargeAction.setEnabled(bViewOnly);
		ckbTooLargeAlarm.setEnabled(bViewOnly);
		ckbTooLargeLog.setEnabled(bViewOnly);
		cbxEncryptedAction.setEnabled(bViewOnly);
		ckbEncryptedAlarm.setEnabled(bViewOnly);
		ckbEncryptedLog.setEnabled(bViewOnly);
		if (propManager.isTemplateMode()) {
			scpAVTable.setEnabled(bViewOnly);
			avTable.setEnabled(bViewOnly);
		} else {
			spnLimitScan.setEnabled(bViewOnly);
		}
	}

	/**
	 * Accepts only a non-null SmtpProxyActionObj or subclass; null or any other type returns
	 * false.
	 */
	public boolean validateArg(Object obj)
	{
		if(obj == null)
			return false;
		if(obj instanceof SmtpProxyActionObj)
			return true;

		return false;
	}

	//validateArg() must be called before calling this method
	public void setArg(Object obj)
	{
		// Rejects an object that fails validateArg before the cast, so the rest of setArg can
		// assume a SmtpProxyActionObj.
		Assert.isTrue(validateArg(obj));
		smtpProxyActionObj = (SmtpProxyActionObj)obj;

		boolean bLicensed = false;

		// The pane counts as licensed only when the feature status is zero or more; a missing
		// license manager or a thrown exception leaves it unlicensed.
		ILicenseManager lm = propManager.getLicenseManager();
		if(lm == null)
		{
			logger.error("The license manager is not available");
		}
		else
		{
			try
			{
				int state = lm.getFeatureStatus(Feature.FEATURE_V_AV);
				if (state >= 0){
                    bLicensed = true;
                }
			}
			catch(Throwable e)
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

		// Unlicensed panes show red text naming avService, with the template-mode wording in
		// template mode and the plain no-license message otherwise.
		if (bLicensed)
		{
			lblLicenseInfo.setText("");
			lblLicenseInfo.setVisible(false);
		}
		else
		{
			if (propManager.isTemplateMode()) {
				lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[]{avService}));
				lblLicenseInfo.setVisible(true);
			} else {
				lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[]{avService}));
				lblLicenseInfo.setIcon(null);
				lblLicenseInfo.setVisible(true);
			}
		}

		ckbEnableGAV.setSelected(smtpProxyActionObj.getAvEnabledFlag());

		ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
		ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());
		// A null action becomes an empty string, which matches no entry, so avScanActionToIndex
		// selects index 2, the remove-message-parts choice.
		String virusFoundAlert = smtpProxyActionObj.getVirusFound().getAction();
		if(virusFoundAlert == null)
		{
			virusFoundAlert = "";
		}
		int action1 = avScanActionToIndex(virusFoundAlert);
		cbxVirusFoundAction.setSelectedIndex(action1);

		ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
		ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());
		String avError = smtpProxyActionObj.getAvError().getAction();
		if( avError == null )
		{
			avError = "";
		}
		int action2 = avScanActionToIndex(avError);
		cbxErrorAction.setSelectedIndex(action2);

		// Too-large and encrypted rows exist only for 12.0-compatible configurations. A missing
		// setting is shown as a new ActionSetting with the allow action, which both converters map
		// to index 0.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			ActionSetting avTooLarge = smtpProxyActionObj.getAvTooLarge();
			if (avTooLarge == null) {
				avTooLarge = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
			}
			ckbTooLargeAlarm.setSelected(avTooLarge.isAlarm());
			ckbTooLargeLog.setSelected(avTooLarge.isLog());
			int idx = avScanTooLargeActionToIndex(avTooLarge.getAction());
			cbxTooLargeAction.setSelectedIndex(idx);

			ActionSetting avEncrypted = smtpProxyActionObj.getAvEncrypted();
			if (avEncrypted == null) {
				avEncrypted = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
			}
			ckbEncryptedAlarm.setSelected(avEncrypted.isAlarm());
			ckbEncryptedLog.setSelected(avEncrypted.isLog());
			int idx1 = avScanActionToIndex(avEncrypted.getAction());
			cbxEncryptedAction.setSelectedIndex(idx1);
		}

		// The stored limit is in bytes and the spinner shows KB. Integer division sends anything
		// under 1024 bytes, 0 included, to the model default, and other values are clamped. With a
		// range of 1024, 10 and 20480, 52,428,800 bytes gives 51200 KB and is cut to 20480, while
		// 5,120 bytes gives 5 KB and is raised to 10.
		if (!propManager.isTemplateMode()) {
    		spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
    		int val = smtpProxyActionObj.getAvFileScanLimit() / 1024;
    		if (val == 0)
    			spnLimitScan.setValue(new Integer(scanInfo[0]));
    		else if (val > scanInfo[2])
    			spnLimitScan.setValue(new Integer(scanInfo[2]));
    		else if (val < scanInfo[1])
    			spnLimitScan.setValue(new Integer(scanInfo[1]));
    		else
    			spnLimitScan.setValue(val);
		} else {
		    // Template mode hands the stored per-model limits to the table in place of the single
		    // spinner value.
		    avTable.setCurrentPerModelValues(smtpProxyActionObj.getAvFileScanLimitPerModel());
		}

		// Outside template mode each control first follows the license. The guiComponentsState
		// call that ends the method then resets every one of them except ckbEnableGAV from that
		// checkbox's state.
		if (!propManager.isTemplateMode()) {
			ckbEnableGAV.setEnabled(bLicensed);
			cbxVirusFoundAction.setEnabled(bLicensed);
			ckbVirusFoundAlarm.setEnabled(bLicensed);
			ckbVirusFoundLog.setEnabled(bLicensed);
			cbxErrorAction.setEnabled(bLicensed);
			ckbErrorAlarm.setEnabled(bLicensed);
			ckbErrorLog.setEnabled(bLicensed);
			spnLimitScan.setEnabled(bLicensed);
			cbxTooLargeAction.setEnabled(bLicensed);
			ckbTooLargeAlarm.setEnabled(bLicensed);
			ckbTooLargeLog.setEnabled(bLicensed);
			cbxEncryptedAction.setEnabled(bLicensed);
			ckbEncryptedAlarm.setEnabled(bLicensed);
			ckbEncryptedLog.setEnabled(bLicensed);
		}

		guiComponentsState();
	}

	public void setTitle(String title)
	{
		if(title == null)
		{
			return;
		}
		lblTitle.setText(title);
	}

	/**
	 * Copies the controls into smtpProxyActionObj and returns false when the user declines the
	 * quarantine setup, the server is still unconfigured or the scan limit is invalid. Fields are
	 * written as they are read, so a false return can leave the object already holding the new
	 * action settings.
	 */
	public boolean syncValuesFromUI()
	{
		boolean retV = true;
		String   action;
		boolean  bConfigureQuarantineServer = false;

		smtpProxyActionObj.setAvEnabledFlag(ckbEnableGAV.isSelected());

		smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
		smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
		action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
		smtpProxyActionObj.getVirusFound().setAction(action);
		// Any combo set to quarantine means the quarantine helper must be checked before the save
		// is accepted.
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)){
            bConfigureQuarantineServer = true;
        }

		smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
		smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
		action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
		smtpProxyActionObj.getAvError().setAction(action);
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)){
            bConfigureQuarantineServer = true;
        }

		// Below 12.0 the too-large and encrypted settings are cleared to null; from 12.0 on, new
		// ActionSetting objects are built on each call.
		if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			smtpProxyActionObj.setAvTooLarge(null);
			smtpProxyActionObj.setAvEncrypted(null);
		} else {
			ActionSetting avTooLarge = new ActionSetting();
			avTooLarge.setAlarm(ckbTooLargeAlarm.isSelected());
			avTooLarge.setLog(ckbTooLargeLog.isSelected());
			avTooLarge.setAction(indexToAvScanTooLargeAction(cbxTooLargeAction.getSelectedIndex()));
			smtpProxyActionObj.setAvTooLarge(avTooLarge);

			ActionSetting avEncrypted = new ActionSetting();
			avEncrypted.setAlarm(ckbEncryptedAlarm.isSelected());
			avEncrypted.setLog(ckbEncryptedLog.isSelected());
			action = indexToAvScanAction(cbxEncryptedAction.getSelectedIndex());
			avEncrypted.setAction(action);
			smtpProxyActionObj.setAvEncrypted(avEncrypted);
			if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)){
                bConfigureQuarantineServer = true;
            }
		}

		// The prompt appears only when the helper object exists and reports itself unconfigured; a
		// missing helper skips the prompt.
		if(bConfigureQuarantineServer)
		{
			String helperName = "QuarantineHelper";
			QuarantinePHelperObj quaPHelperObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperName);
			if(quaPHelperObj != null && !quaPHelperObj.isConfigured())
			{
				String msg = MessageFormat.format(configureQuarantineServerMsg, new Object[]{ConfigConst.PROXY_RULE_ACTION_QUARANTINE});
				int option1 = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				// No, Cancel or -1, the JOptionPane value for a dialog closed without a choice,
				// all stop the save.
				if(JOptionPane.NO_OPTION == option1 || JOptionPane.CANCEL_OPTION == option1 || -1 == option1)
				{
					return false;
				}
				else if(JOptionPane.YES_OPTION == option1)
				{
					// The server dialog is parented to this pane's window, treated as a Frame when
					// it is not a Dialog. The dialog is modal, so the lines after setVisible run
					// only once it closes.
					CommonPropDialog dlg = null;
					boolean bModal = true;
					Container container = getTopLevelAncestor();
					if(container instanceof Dialog)
					{
						dlg = new QuarantineServerDialog((Dialog)container,propManager, bModal);
					}
					else
					{
						dlg = new QuarantineServerDialog((Frame)container,propManager, bModal);
					}
					dlg.snapToCenter(container);
					dlg.setVisible(true);

					// The helper is fetched again after the dialog closes to see whether setup was
					// completed; if it is still unconfigured the save is refused.
					quaPHelperObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperName);
					if(quaPHelperObj != null && !quaPHelperObj.isConfigured()){
                        return false;
                    }
				}
			}
		}

		// containValidValue returns an error text or null, and the error is shown with the KB unit
		// name. A valid KB value is stored times 1024, so 2048 KB becomes 2,097,152 bytes.
		if (!propManager.isTemplateMode()) {
    		String errMsg = spnLimitScan.containValidValue();
    		if (errMsg != null) {
    			String byteCountLimMsg = MessageFormat.format(byteCountLimitMsg, new Object[]{lblKB, errMsg});
    			UtilDialog.error(getTopLevelAncestor(), byteCountLimMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		    spnLimitScan.requestFocusInWindow();
    			return false;
    		}
    		int scanLimitKB = spnLimitScan.getLegalValue();
    		smtpProxyActionObj.setAvFileScanLimit(scanLimitKB * 1024);
		} else {
		    // A table that cannot save its edited values stops the save before the per-model
		    // limits are written.
		    if (!avTable.saveValues()) {
		        return false;
		    }
		    smtpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
		}

		return retV;
	}
	public void setDescription(String str)
	{
	}

	/**
	 * Builds every control and panel; it reads os12Mode, avPerModelEntries and the template flag,
	 * so initData must have run first.
	 */
	private void jbInit() throws Exception {
		//Layout Components
		lblAVDescr = new JLabel(ConfigUtils.isOSCompat_12_0_plus(propManager) ? fileScanComment120Lbl : fileScanCommentLbl);

		lblLicenseInfo.setForeground(Color.red);
		lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

		// Combo labels come from the array set that os12Mode selects, so a combo index lines up
		// with the value array the index converters pick.
		cbxVirusFoundAction = new JComboBox<Object>(os12Mode ? avScanOptions_12Mode : avScanOptions);
		cbxErrorAction = new JComboBox<Object>(os12Mode ? avScanOptions_12Mode : avScanOptions);
		cbxTooLargeAction = new JComboBox<Object>(os12Mode ? avScanTooLargeOptions_12Mode : avScanTooLargeOptions);
		cbxEncryptedAction = new JComboBox<Object>(os12Mode ? avScanOptions_12Mode : avScanOptions);

		setLayout(new BorderLayout(0,2));
		add(lblTitle, BorderLayout.NORTH);

		JPanel borderPanel = new JPanel();
		add(borderPanel, BorderLayout.CENTER);

		VerticalFlowLayout lyt = new VerticalFlowLayout();
		lyt.setHgap(0);
		lyt.setVgap(5);
		borderPanel.setLayout(lyt);

		borderPanel.setBorder(new EmptyBorder(3, 0, 0, 0));

		borderPanel.add(lblLicenseInfo);
		borderPanel.add(lblDescription);
		borderPanel.add(ckbEnableGAV);

		JPanel topPanel = new JPanel();
		borderPanel.add(topPanel);

		// Before adding components, fix up the size of combo boxes so that they are big enough to
		// hold the longest string.
		Dimension vfSize = cbxVirusFoundAction.getPreferredSize();
		Dimension erSize = cbxErrorAction.getPreferredSize();
		// All four combos take the wider of the first two plus 10 pixels so their columns line up;
		// the last two reuse the virus-found height.
		int fixedWidth = Math.max(vfSize.width, erSize.width) + 10;
		cbxVirusFoundAction.setPreferredSize(new Dimension(fixedWidth, vfSize.height));
		cbxErrorAction.setPreferredSize(new Dimension(fixedWidth, erSize.height));
		cbxTooLargeAction.setPreferredSize(new Dimension(fixedWidth, vfSize.height));
		cbxEncryptedAction.setPreferredSize(new Dimension(fixedWidth, vfSize.height));

		TitledBorder netNamesBorder =
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), actionBorderTitle);
		CompoundBorder emptyBorder =
            (CompoundBorder) BorderFactory.createCompoundBorder(netNamesBorder, BorderFactory.createEmptyBorder(0, 6, 5, 5));

		lyt = new VerticalFlowLayout();
		lyt.setHgap(0);
		lyt.setVgap(2);
		topPanel.setLayout(lyt);
		topPanel.setBorder(emptyBorder);

		topPanel.add(lblVirusFound);
		JPanel vfPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		topPanel.add(vfPanel);
		vfPanel.add(cbxVirusFoundAction);
		vfPanel.add(Box.createHorizontalStrut(11));
		vfPanel.add(ckbVirusFoundAlarm);
		vfPanel.add(Box.createHorizontalStrut(7));
		vfPanel.add(ckbVirusFoundLog);

		topPanel.add(Box.createVerticalStrut(5));
		topPanel.add(lblError);
		JPanel erPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		topPanel.add(erPanel);
		erPanel.add(cbxErrorAction);
		erPanel.add(Box.createHorizontalStrut(11));
		erPanel.add(ckbErrorAlarm);
		erPanel.add(Box.createHorizontalStrut(7));
		erPanel.add(ckbErrorLog);

		// The too-large and encrypted rows are laid out only for 12.0-compatible configurations,
		// matching the checks in setArg and the sync methods.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			topPanel.add(Box.createVerticalStrut(5));
			topPanel.add(lblTooLarge);

			JPanel large = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			topPanel.add(large);
			large.add(cbxTooLargeAction);
			large.add(Box.createHorizontalStrut(11));
			large.add(ckbTooLargeAlarm);
			large.add(Box.createHorizontalStrut(7));
			large.add(ckbTooLargeLog);

			topPanel.add(Box.createVerticalStrut(5));
			topPanel.add(lblEncrypted);

			JPanel encrypted = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			topPanel.add(encrypted);
			encrypted.add(cbxEncryptedAction);
			encrypted.add(Box.createHorizontalStrut(11));
			encrypted.add(ckbEncryptedAlarm);
			encrypted.add(Box.createHorizontalStrut(7));
			encrypted.add(ckbEncryptedLog);
		}

		// Only one of the two file scan panels is built, so lblAVDescr ends up in a single parent.
		if (propManager.isTemplateMode()) {
			borderPanel.add(createFileScanPerModelPanel());
		} else {
			borderPanel.add(createFileScanPanel());
		}

		//Listeners
		ckbEnableGAV.addItemListener(
			(ItemEvent event) -> {
				// Every toggle, whether by the user or by setSelected in code, updates the enabled
				// states; the modified event fires only once doneInit is true.
				guiComponentsState();
				if(doneInit)
				{
					fireContentModifiedEvent(CategoryPropPaneSmtpAV.this);
				}
			}
		);
	}

	/**
	 * Non-template layout: the description above a row holding the limit label, the KB spinner and
	 * the unit label.
	 */
	private JPanel createFileScanPanel()
	{
		JPanel fileScanPane = new JPanel(new BorderLayout(0,9));
		TitledBorder netNamesBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), fileScanBorderTitle);
		CompoundBorder emptyBorder = (CompoundBorder)BorderFactory.createCompoundBorder(netNamesBorder,BorderFactory.createEmptyBorder(0, 6, 5, 5));
		fileScanPane.setBorder(emptyBorder);

		fileScanPane.add(lblAVDescr, BorderLayout.NORTH);

		JPanel limitScanPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		fileScanPane.add(limitScanPane, BorderLayout.CENTER);
		limitScanPane.add(lblFileScan);
		limitScanPane.add(Box.createHorizontalStrut(11));
		limitScanPane.add(spnLimitScan);
		limitScanPane.add(Box.createHorizontalStrut(11));
		limitScanPane.add(lblLimitScanUnit);

		Dimension preferredSize = spnLimitScan.getPreferredSize();
		// Fixes the spinner width at 70 pixels while keeping its natural height.
		spnLimitScan.setPreferredSize(new Dimension(70, preferredSize.height));

		return fileScanPane;
	}

    /**
     * Template layout: the per-model limit table inside a 220 by 250 scroll pane. avTable and
     * scpAVTable are assigned only here.
     */
    private JPanel createFileScanPerModelPanel()
    {
        JPanel fileScanPane = new JPanel(new BorderLayout(0,9));
        TitledBorder netNamesBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), fileScanBorderTitle);
        CompoundBorder emptyBorder = (CompoundBorder)BorderFactory.createCompoundBorder(netNamesBorder,BorderFactory.createEmptyBorder(0, 6, 5, 5));
        fileScanPane.setBorder(emptyBorder);

        fileScanPane.add(lblAVDescr, BorderLayout.NORTH);

        JPanel limitScanPane = new JPanel(new BorderLayout());

        fileScanPane.add(limitScanPane, BorderLayout.CENTER);

        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        limitScanPane.add(scpAVTable, BorderLayout.CENTER);
        scpAVTable.setPreferredSize(new Dimension(220, 250));

        return fileScanPane;
    }

	/**
	 * Runs after jbInit, so the labels and spinner it changes already exist.
	 */
	private void initialize()
	{
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD,f.getSize()));

		avService = strGAV;
		// {0} gets avService and {1} the scan action name, replacing the single-argument COMMENT
		// text set at construction.
		lblDescription.setText(MessageFormat.format(descriptionLbl, new Object[]{avService, ConfigConst.PROXY_RULE_ACTION_SCAN}));
		if (!propManager.isTemplateMode()) {
        	// Applies the model's range before setArg sets a value, so the spinner starts within
        	// the model's limits.
        	spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
		}
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            lblFileScan.setText(chkBoxFileScanV12);
        }
	}

	/**
	 * First setup step in the constructor; everything later reads the fields it fills.
	 */
	private void initData()
	{
		os12Mode = ConfigUtils.isOSCompat_12_0_plus(propManager);
	    if (!propManager.isTemplateMode()) {
	    	// The system parameters give the device model, whose scan limits fill scanInfo; a
	    	// missing object only logs an error and leaves scanInfo null.
	    	SystemParamsObj sysPrms = (SystemParamsObj) propManager.getProp("system-parameters", "");
	    	if (sysPrms != null)
	    	{
	    		scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysPrms.getForModel());
	    	}
	    	else
	    	{
				logger.error("Could not get the model information.");
	    	}
	    } else {
			// Template mode loads a warning icon and the limit rows for all models instead of one
			// model's range.
			warningIcon= WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
	        avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
	    }
	}

     /**
      * Enables or disables every action control and the limit control from the enable checkbox.
      * ckbEnableGAV itself is left untouched here, so only the license check and setUIViewOnly
      * change it.
      */
     protected void guiComponentsState()
     {
         boolean e = ckbEnableGAV.isSelected();
         ckbVirusFoundAlarm.setEnabled(e);
         ckbVirusFoundLog.setEnabled(e);
         cbxVirusFoundAction.setEnabled(e);
         ckbErrorAlarm.setEnabled(e);
         ckbErrorLog.setEnabled(e);
         cbxErrorAction.setEnabled(e);
         cbxTooLargeAction.setEnabled(e);
         ckbTooLargeAlarm.setEnabled(e);
         ckbTooLargeLog.setEnabled(e);
         cbxEncryptedAction.setEnabled(e);
         ckbEncryptedAlarm.setEnabled(e);
         ckbEncryptedLog.setEnabled(e);
         if (propManager.isTemplateMode()) {
        	 scpAVTable.setEnabled(e);
        	 avTable.setEnabled(e);
         } else {
             spnLimitScan.setEnabled(e);
         }
     }

    /**
     * Does the same copy as syncValuesFromUI without the enable flag and the quarantine prompt.
     * Only an invalid spinner value returns false; in template mode a failed table save just skips
     * the per-model values and still returns true.
     */
    public boolean syncGavEntry()
    {
        String   action;

        smtpProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        smtpProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
        action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
        smtpProxyActionObj.getVirusFound().setAction(action);

        smtpProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
        smtpProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
        action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
        smtpProxyActionObj.getAvError().setAction(action);

        if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            smtpProxyActionObj.setAvTooLarge(null);
            smtpProxyActionObj.setAvEncrypted(null);
        } else {
            ActionSetting avTooLarge = new ActionSetting();
            avTooLarge.setAlarm(ckbTooLargeAlarm.isSelected());
            avTooLarge.setLog(ckbTooLargeLog.isSelected());
            avTooLarge.setAction(indexToAvScanTooLargeAction(cbxTooLargeAction.getSelectedIndex()));
            smtpProxyActionObj.setAvTooLarge(avTooLarge);

            ActionSetting avEncrypted = new ActionSetting();
            avEncrypted.setAlarm(ckbEncryptedAlarm.isSelected());
            avEncrypted.setLog(ckbEncryptedLog.isSelected());
            action = indexToAvScanAction(cbxEncryptedAction.getSelectedIndex());
            avEncrypted.setAction(action);
            smtpProxyActionObj.setAvEncrypted(avEncrypted);
        }

        if (!propManager.isTemplateMode()) {
            String errMsg = spnLimitScan.containValidValue();
            if (errMsg != null) {
                String byteCountLimMsg = MessageFormat.format(byteCountLimitMsg, new Object[]{lblKB, errMsg});
                UtilDialog.error(getTopLevelAncestor(), byteCountLimMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                return false;
            }
            int scanLimitKB = spnLimitScan.getLegalValue();
            smtpProxyActionObj.setAvFileScanLimit(scanLimitKB * 1024);
        } else {
            if (avTable.saveValues()) {
                smtpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
            }
        }
        return true;
    }

	 /**
	  * Reloads the action and limit controls from the current object as setArg does, without the
	  * license check, the enable checkbox or enabled-state updates. setArg must have run first so
	  * smtpProxyActionObj is set.
	  */
	 public void populateGavEntry()
	 {
			ckbVirusFoundAlarm.setSelected(smtpProxyActionObj.getVirusFound().isAlarm());
			ckbVirusFoundLog.setSelected(smtpProxyActionObj.getVirusFound().isLog());
			String virusFoundAlert = smtpProxyActionObj.getVirusFound().getAction();
			if(virusFoundAlert == null)
			{
				virusFoundAlert = "";
			}
			int action1 = avScanActionToIndex(virusFoundAlert);
			cbxVirusFoundAction.setSelectedIndex(action1);

			ckbErrorAlarm.setSelected(smtpProxyActionObj.getAvError().isAlarm());
			ckbErrorLog.setSelected(smtpProxyActionObj.getAvError().isLog());
			String avError = smtpProxyActionObj.getAvError().getAction();
			if( avError == null )
			{
				avError = "";
			}
			int action2 = avScanActionToIndex(avError);
			cbxErrorAction.setSelectedIndex(action2);

			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				ActionSetting avTooLarge = smtpProxyActionObj.getAvTooLarge();
				if (avTooLarge == null) {
					avTooLarge = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
				}
				ckbTooLargeAlarm.setSelected(avTooLarge.isAlarm());
				ckbTooLargeLog.setSelected(avTooLarge.isLog());
				int idx = avScanTooLargeActionToIndex(avTooLarge.getAction());
				cbxTooLargeAction.setSelectedIndex(idx);

				ActionSetting avEncrypted = smtpProxyActionObj.getAvEncrypted();
				if (avEncrypted == null) {
					avEncrypted = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
				}
				ckbEncryptedAlarm.setSelected(avEncrypted.isAlarm());
				ckbEncryptedLog.setSelected(avEncrypted.isLog());
				int idx1 = avScanActionToIndex(avEncrypted.getAction());
				cbxEncryptedAction.setSelectedIndex(idx1);
			}

			if (!propManager.isTemplateMode()) {
	    		spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
	    		int val = smtpProxyActionObj.getAvFileScanLimit() / 1024;
	    		if (val == 0)
	    			spnLimitScan.setValue(new Integer(scanInfo[0]));
	    		else if (val > scanInfo[2])
	    			spnLimitScan.setValue(new Integer(scanInfo[2]));
	    		else if (val < scanInfo[1])
	    			spnLimitScan.setValue(new Integer(scanInfo[1]));
	    		else
	    			spnLimitScan.setValue(val);
			} else {
			    avTable.setCurrentPerModelValues(smtpProxyActionObj.getAvFileScanLimitPerModel());
			}
	    }

    public boolean isCkbEnableGAVSelected()
    {
        return ckbEnableGAV.isSelected();
    }

    /**
     * An unknown or null action returns 0, allow, because equals against null is false. For
     * example, a deny action shown outside 12.0 mode is not in the list and maps to 0.
     */
    private int avScanTooLargeActionToIndex(String action)
    {
    	String [] choices = os12Mode ? avScanTooLargeActions_12Mode : avScanTooLargeActions;
        for(int i=0; i<choices.length; ++i)
        {
            if(choices[i].equals(action))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * An out-of-range index, such as -1 from a combo with no selection, yields allow, matching the
     * 0 fallback of avScanTooLargeActionToIndex.
     */
    private String indexToAvScanTooLargeAction(int index)
    {
        try
        {
			String [] choices = os12Mode ? avScanTooLargeActions_12Mode : avScanTooLargeActions;
            return choices[index];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
    }

    /**
     * An unmatched action returns index 2, strip. For example, a deny action loaded outside 12.0
     * mode is shown as remove message parts.
     */
    private int avScanActionToIndex(String action)
    {
    	String [] choices = os12Mode ? avScanActions_12Mode : avScanActions;
        for(int i=0; i<choices.length; ++i)
        {
            if(choices[i].equals(action))
            {
                return i;
            }
        }
        return 2;
    }

    /**
     * An out-of-range index yields strip, which avScanActionToIndex maps back to index 2, so load
     * and save fall back to the same choice.
     */
    private String indexToAvScanAction(int index)
    {
        try
        {
			String [] choices = os12Mode ? avScanActions_12Mode : avScanActions;
            return choices[index];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
    }

    public void addContentModifiedListener(ContentModifiedListener listener)
    {
        listenerList.add(ContentModifiedListener.class, listener);
    }

    public void removeContentModifiedListener(ContentModifiedListener listener)
    {
        listenerList.remove(ContentModifiedListener.class, listener);
    }

    /**
     * EventListenerList keeps alternating class and listener entries, so the loop steps by two
     * from the end and notifies the most recently added listener first.
     */
    protected void fireContentModifiedEvent(Object source)
    {
        Object[] listeners = listenerList.getListenerList();
        for(int i = listeners.length-2; i >= 0; i -= 2)
        {
            if(listeners[i] == ContentModifiedListener.class)
            {
                ((ContentModifiedListener)listeners[i+1]).notifyContentModified(source);
            }
        }
    }
}
