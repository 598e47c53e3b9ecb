/*
 * Builds a Swing pane that edits SMTP spam-screening settings. It has an Actions tab for the spam
 * categories, an Exceptions tab with an ordered list of sender and recipient rules, and a
 * virus-outbreak tab that is shown only when os12_6_PlusMode is false. The constructor clones the
 * passed settings object, builds the widgets, copies the clone's values into them, and then
 * derives enable and visibility states from the enable checkbox in guiComponentsState.
 * Exception-rule edits go straight into the clone's list. Combo, checkbox and text values are
 * copied back only by syncValues inside ok(), which validates first and then copies the clone into
 * the caller's object. Label texts start as static defaults, which a resource bundle may override
 * in a static block; later static and instance field initializers capture the resulting values.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SmtpSpamSettingsPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(SmtpSpamSettingsPane.class);


	final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	static ResourceBundle res = null;

	private static String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;

    /**
     * Java runs static initializers in textual order, so this block runs before every static field
     * declared below it. Defaults are set first because initLocalization overwrites a value only
     * when the bundle returns non-null, so a missing key keeps its default. If loading the bundle
     * throws, initLocalization is skipped, the error is logged and swallowed, and the class still
     * loads with the defaults.
     */
    static
    {
    	try
    	{
  			// 1st use default resources 
			resourceDefaults();

			// if there are overriding resources, then
			// init from resource file
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
    	}
    	catch (Throwable t)
    	{
    		logger.error(t.getMessage(), t);
    	}
    	
    }
    
    /**
     * Static fields without an initializer are not reset after the static block runs, so they keep
     * the values assigned by resourceDefaults or initLocalization. Giving one an explicit
     * initializer such as "= 0" would overwrite that value. HEIGHT_PAD copies the value at this
     * point, which is 30 unless the bundle key "SmtpSpamSettingsPane.ui.rootPane.heightPad"
     * supplies another integer.
     */
    private static int rootPaneHeightPad;
    private static final int HEIGHT_PAD = rootPaneHeightPad;
    
    /**
     * These fields default to 360 by 45 and set the preferred size of the description label on the
     * Exceptions tab. Like the pad above, they must stay without initializers so the values set by
     * the static block survive.
     */
    private static int descrWidth;
    private static int descrHeight;
    private static final int DESCR1_WIDTH = descrWidth;
    private static final int DESCR1_HEIGHT = descrHeight;   
 

	/**
	 * LOG_EXCEPTION and the other final instance strings below are read from their static sources
	 * each time a pane is constructed, which is always after the static block has filled those
	 * sources.
	 */
	private static String ckbLogException; 
	private final String LOG_EXCEPTION = ckbLogException; 
    
    private static String allowed;
    
    private static String emailTraffic;
    private final String DESCR1 = emailTraffic;
    
    private static String ckbLogNonSpam;
	private final String LOG_NON_SPAM = ckbLogNonSpam;

    private static String notScored;   
	private final String NOT_SCORED = notScored;

	/**
	 * The remaining label strings are filled by resourceDefaults and may be replaced by
	 * initLocalization. Every static array and instance field that reads one of them is declared
	 * below the static block, so it sees the final text rather than null.
	 */
	private static String ckbquarantineEmail;		
	private static String ckbdenyEmail;
	private static String ckbdropConnection;
	private static String ckbdropConnectionAndAutoBlock;
	
	private static String actionlbl;
	private static String recipient;
	private static String configureQServer;
	private static String denied;
	private static String ckballowEmail;
	private static String ckblookMsgContent;
	private static String ckbremoveMsgParts;
	private static String sender;
	private static String virusDetected;
	private static String alarm;
	private static String logAction;
	private static String scanErrorOccurs;
	private static String importlbl;
	private static String export;   
	private static String add;
	private static String remove;
	private static String edit;
	private static String bulk;
	
	private static String ckbSendLogMsg;
	private static String confirmSpam;   
	private static String suspect;   
	private static String up;
	private static String down;
	private static String enableSpamBlocker;
	private static String selectAction;
	
	private static String action;
	private static String exception;
	private static String virusDetection;		
	private static String enterTagName;
	private static String enterTagNameForBulk;
	private static String enterTagMsgSuspect;
	private static String sureToRemove;
	private static String invalidMsgTagLenForSpamMsg;
	private static String invalidMsgTagLenForBulkMsg;
	private static String invalidMsgTagLenForSuspectMsg;
	private static String messageTagTooltip;
	private static String tmpltLicenseInfoLbl;
    private static String generlSettingsCloudmarkVersionTxt;
    private static String vodSettingsCloudmarkVersionTxt;

    
    /**
     * actionOptions holds the texts displayed in the spam, bulk and suspect combos, and
     * actionOptionsInternal holds the stored value at the same index. The two arrays share the
     * same constants except at index 1, where the add-subject-tag label is displayed and REPLACE
     * is stored. For this reason the combos are read and written by index through actionToIndex
     * and indexToAction, and both arrays must keep the same order and length.
     */
    private final static String[] actionOptions   = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP};
    private final static String[] actionOptionsInternal   = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_REPLACE, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP};

    /**
     * The displayed entries are the localized allowed and denied texts, which are already set when
     * this initializer runs. They pair by index with ALLOW and DENY in the internal array below.
     */
    private final static String[] notScoredActionOptions   = {allowed, denied};
    private final static String[] notScoredActionOptionsInternal   = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY};
    
    /**
     * These are the six actions used when os12PlusMode is false. In both this array and the
     * seven-entry array below, index 2 is STRIP, which is the fallback used by avScanActionToIndex
     * and indexToAvScanAction.
     */
    private final static String[] avScanOptions           = {ckballowEmail, ckblookMsgContent, ckbremoveMsgParts, ckbquarantineEmail, ckbdropConnection, ckbdropConnectionAndAutoBlock};
    private final static String[] avScanOptionsInternal   = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
    
    /**
     * The os12PlusMode variant inserts DENY at index 4, which shifts DROP and BLOCK to indexes 5
     * and 6. jbInit picks the combo items with the same flag that the index-mapping methods read,
     * so an index always refers to the same action.
     */
    private final static String[] avScanOptions_12Mode           = {ckballowEmail, ckblookMsgContent, ckbremoveMsgParts, ckbquarantineEmail, ckbdenyEmail, ckbdropConnection, ckbdropConnectionAndAutoBlock};
    private final static String[] avScanOptionsInternal_12Mode   = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_QUARANTINE, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
    


   /**
    * The column headers are localized texts. initialize later looks up the columns with
    * JTable.getColumn using these same values, so the headers returned by
    * MyTableModel.getColumnName must match them.
    */
   private  static String COLUMN_ACTION = actionlbl; 
   private  static String COLUMN_SENDER = sender;    
   private static String COLUMN_RECIPIENT = recipient; 
    private final static String[] columnNames = {COLUMN_ACTION, COLUMN_SENDER, COLUMN_RECIPIENT};
    /**
     * These are the preferred pixel widths of the Action, Sender and Recipient columns, in the
     * order of columnNames. initialize applies one width per entry, so this array must not have
     * more entries than there are columns.
     */
    private final static int[] columnWidths = {60, 140, 140};
	
    private VPMPropertyManager propManager; 
    /**
     * This is the caller's object. It is written only in ok(), through copyContentTo, and only
     * after validation and syncValues have succeeded.
     */
    private MailSpamscreenSettingsObj mailSpamSettings;
    /**
     * This is the working copy created in initData. The widgets are populated from it, the table
     * model and the exception buttons read and change its rule list, and syncValues writes the
     * widget values into it.
     */
    private MailSpamscreenSettingsObj clonedMailSpamSettings;

    /**
     * doneInit stays false while the constructor selects the stored enable state. This stops
     * ckbEnable_itemStateChanged from adding default exceptions during loading. It becomes true
     * only if the whole constructor body completes.
     */
    private boolean doneInit = false;
    /**
     * This value is taken from the ctspam proxy helper in initData. When it is false,
     * guiComponentsState keeps every virus-outbreak control disabled, whatever the state of the
     * enable checkbox.
     */
    private boolean globalVODEnabled;
    
    
    // UI
    // IMPORTANT: if you add a GUI component, also add it to guiComponentsState()
    private JLabel lblLicenseInfo = new JLabel(tmpltLicenseInfoLbl);
    private JPanel pnlActions = new JPanel();
    private JLabel lblBulk = new JLabel();
    /**
     * The three category combos list actionOptions, so each selected index lines up with
     * actionOptionsInternal.
     */
    private JComboBox cbxBulk = new JComboBox(actionOptions);
    private JCheckBox ckbSpamLog = new JCheckBox();
    private JCheckBox ckbSuspectLog = new JCheckBox();
    private JComboBox cbxSpam = new JComboBox(actionOptions);
    private JLabel lblSpam = new JLabel();
    private JLabel lblSuspect = new JLabel();
    private JComboBox cbxSuspect = new JComboBox(actionOptions);
    private JCheckBox ckbBulkLog = new JCheckBox();
    private JCheckBox ckbEnable = new JCheckBox();
    /**
     * The tag fields are shown only while the matching combo displays the add-subject-tag entry.
     * When that action is chosen, validateValues requires a trimmed tag of 1 to 30 characters.
     */
    private JTextField txtSpamTag = new JTextField();
    private JTextField txtBulkTag = new JTextField();
    private JTextField txtSuspectTag = new JTextField();
    private JLabel lblActionInfo = new JLabel();
    
    private JCheckBox ckbNonSpamLog = new JCheckBox();
    private JLabel lblNotScored = new JLabel();
    private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);
    
    private JPanel pnlException = new JPanel();
    
    
    /**
     * The engine, the import and export buttons, and the two VOD combos are created inside jbInit
     * rather than at declaration. setGUIEnabled and guiComponentsState dereference them, so
     * neither method may run before jbInit.
     */
    private ImportExportSmtpExceptions importExportEngine;
    private JButton importButton;
    private JButton exportButton;
    private JCheckBox ckbExceptionLog = new JCheckBox();
    // holds viewport
    private JScrollPane scpExceptions = new JScrollPane();
    private JButton btnAdd = new JButton();
    private JButton btnRemove = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnUp = new JButton();
    private JButton btnDown = new JButton();
    // holds header and column definition
    private JTable tblExceptions = new JTable();    
    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JTabbedPane tbpCont = new JTabbedPane();

    private JPanel pnlVOD = new JPanel();
    
    private JLabel lblVirusFound = new JLabel(virusDetected);
    /**
     * This combo is created in jbInit because its item list depends on os12PlusMode, which
     * initData sets first.
     */
    private JComboBox cbxVirusFoundAction;    
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(alarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(logAction);
    
    private JLabel lblUnableToScan = new JLabel(scanErrorOccurs);
    private JComboBox cbxUnableToScanAction;
    private JCheckBox ckbUnableToScanAlarm = new JCheckBox(alarm);
    private JCheckBox ckbUnableToScanLog = new JCheckBox(logAction);


    /**
     * isViewOnlyMode is true after setGUIEnabled(false) and makes guiComponentsState return at
     * once.
     */
    private boolean isViewOnlyMode = false;
    /**
     * Both mode flags start true but are overwritten in initData before any widget that depends on
     * them is built.
     */
    private boolean os12PlusMode = true;
    private boolean os12_6_PlusMode = true;

    
    /**
     * Must be called after construction, since the import/export buttons and the VOD combos are
     * only created in jbInit(). While view-only (flag false), guiComponentsState() no longer
     * changes any enable state. New controls belong here as well as in guiComponentsState().
     */
    public void setGUIEnabled(boolean flag)
    {
        ckbEnable.setEnabled(flag); 
		ckbSpamLog.setEnabled(flag);
		ckbBulkLog.setEnabled(flag);
		ckbSuspectLog.setEnabled(flag);
		
		cbxBulk.setEnabled(flag);
		cbxSpam.setEnabled(flag);
		cbxSuspect.setEnabled(flag);
		
		txtBulkTag.setEnabled(flag);
		txtSpamTag.setEnabled(flag);
		txtSuspectTag.setEnabled(flag);
		
		cbxNotScored.setEnabled(flag);
		ckbNonSpamLog.setEnabled(flag);
		
		btnAdd.setEnabled(flag);
		btnDown.setEnabled(flag);
		btnEdit.setEnabled(flag);
		btnRemove.setEnabled(flag);
		btnUp.setEnabled(flag);
		importButton.setEnabled(flag);
		exportButton.setEnabled(flag);
		ckbExceptionLog.setEnabled(flag);
		tblExceptions.setEnabled(flag);
		
		// vod settings
		cbxVirusFoundAction.setEnabled(flag);
		ckbVirusFoundLog.setEnabled(flag);
		ckbVirusFoundAlarm.setEnabled(flag);
		
		cbxUnableToScanAction.setEnabled(flag);
		ckbUnableToScanAlarm.setEnabled(flag);
		ckbUnableToScanLog.setEnabled(flag);
		
		// mark viewOnly mode, so guiComponentsState()
		// doesn't enable buttons
		isViewOnlyMode = !flag;
		// When the pane is re-enabled, the blanket enable above is narrowed again.
		// guiComponentsState re-derives every state from the enable checkbox, the VOD flag and the
		// row selection, so for example Edit turns off again when no row is selected.
		if (flag) guiComponentsState();
    }

    
    public SmtpSpamSettingsPane(IPropertyManager _propManager, MailSpamscreenSettingsObj _mailSpamSettings)
    {
        super();
        // Both arguments are required. The property manager is then cast to VPMPropertyManager, so
        // a different implementation of IPropertyManager fails at this cast.
        Assert.isTrue(_propManager != null);
        Assert.isTrue(_mailSpamSettings != null);
        propManager = (VPMPropertyManager)_propManager;
        mailSpamSettings = _mailSpamSettings;
        
        try
        {
            doneInit = false;
            
            // The order matters. initData sets the mode flags and the clone, jbInit creates the
            // widgets and listeners, and initialize installs the table model. populateValues then
            // loads the values, and initializeState derives enable states and reports content
            // status. When populateValues selects a stored category action, the combo listener
            // fires and may put a default tag into an empty field. The stored tag text is set
            // right after that, so the stored value wins.
            initData();
			jbInit();
			
			initialize();
            populateValues();
			
			initializeState();
			
	        // add extra height to the preferred size
	        Dimension ofDim = getPreferredSize();
	        // This adds HEIGHT_PAD to the computed preferred height. With the default pad of 30, a
	        // preferred size of 500 by 400 becomes 500 by 430. Any Throwable before this point is
	        // logged, and the pane is left partly built with doneInit still false.
	        setPreferredSize(new Dimension(ofDim.width, (ofDim.height + HEIGHT_PAD) ));
            doneInit = true;
        }
        catch(Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    private void initData()
    {
        // os12_6_PlusMode decides in jbInit and createActionsUI whether the bulk and suspect rows
        // and the virus-outbreak tab are shown. os12PlusMode selects which AV action list is used.
        os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(propManager);
        os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(propManager);

        globalVODEnabled = false;
        // When the ctspam helper is missing, globalVODEnabled stays false, so the virus-outbreak
        // controls stay disabled.
        CtSpamPHelperObj ctspamHelper = (CtSpamPHelperObj)propManager.getProp("proxy-helper", "ctspam");
        if (ctspamHelper != null)
        	globalVODEnabled = ctspamHelper.getVodActivated();
        
        // The widgets and the exception table work on this clone. The caller's settings object is
        // written only when ok() succeeds.
        clonedMailSpamSettings = (MailSpamscreenSettingsObj)mailSpamSettings.clone();
    }
    
    private void jbInit() throws Exception
    {
        // Both AV combos use the same option list, and avScanActionToIndex and indexToAvScanAction
        // choose their internal array with the same flag.
        cbxVirusFoundAction = new JComboBox(os12PlusMode ? avScanOptions_12Mode : avScanOptions);
        cbxUnableToScanAction = new JComboBox(os12PlusMode ? avScanOptions_12Mode : avScanOptions);

    	this.setLayout(new BorderLayout());
        
    	JPanel innerPanel = new JPanel();
        VerticalFlowLayout verticalLayout2 = new VerticalFlowLayout();
    	innerPanel.setLayout(verticalLayout2);
        verticalLayout2.setHgap(0);
        verticalLayout2.setVgap(5);
        verticalLayout2.setVerticalFill(false);	

        createActionsUI();
        // The tab titles are localized strings. The virus-outbreak panel is always built but is
        // added as a tab only below os12_6_PlusMode. Its combos and checkboxes are still populated
        // and synced, so their stored values are carried through even when the tab is hidden.
        tbpCont.add(pnlActions, action);

        createExceptionUI();
        tbpCont.add(pnlException, exception);
        
        createVodUI();
        if (!os12_6_PlusMode)
          tbpCont.add(pnlVOD, virusDetection);

        JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        ckbEnable.setMargin(new Insets(0, 0, 0, 0));
        ckbEnable.setText(enableSpamBlocker);
        ckbEnable.setBorderPaintedFlat(false);
        ckbEnable.addItemListener(new SmtpSpamSettingsPane_ckbEnable_itemAdapter(this));
        enablePanel.add(ckbEnable);
        
        // In template mode, a red notice is placed above the tabs. The spam-blocker feature name
        // is formatted into the {0} placeholder of tmpltLicenseInfoLbl.
        if (propManager.isTemplateMode())   // checking for license
        {
            lblLicenseInfo.setForeground(Color.RED);
            String titleStr = MessageFormat.format(tmpltLicenseInfoLbl, new String[]{Feature.FEATURE_S_SPAMBLOCKER});
            lblLicenseInfo.setText(titleStr);
            add(lblLicenseInfo, BorderLayout.NORTH);
        }
        
        add(innerPanel, BorderLayout.CENTER);
        innerPanel.add(enablePanel, null);
        innerPanel.add(Box.createVerticalStrut(5));
        innerPanel.add(tbpCont, null);
    }

   
    private void createActionsUI()
    {
    	// the tag text fields are shown or hidden depending on
    	// the combo box selection (see guiComponentsState())
    	pnlActions.setLayout(new BorderLayout());
        // The outer panel keeps the content at the top through BorderLayout.NORTH, which leaves
        // SOUTH free for the version note added at the end of this method.
        pnlActions.setBorder(new EmptyBorder(0, 12, 11, 11));
    	
    	VerticalFlowLayout pnlActionLayout = new VerticalFlowLayout();
    	pnlActionLayout.setHgap(0);
		pnlActionLayout.setVgap(10);
		pnlActionLayout.setVerticalFill(false);
    	JPanel pnlActionsContent = new JPanel(pnlActionLayout);
        pnlActions.add(pnlActionsContent, BorderLayout.NORTH);
    	pnlActionsContent.setBorder(new EmptyBorder(6, 12, 11, 11));
        
    	lblActionInfo.setText(selectAction);
    	pnlActionsContent.add(lblActionInfo);

    	JPanel settingsPanel = new JPanel(new BorderLayout(0, 10));
        settingsPanel.setAlignmentX(0.5f);
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
    	
		lblBulk.setText(bulk);
        ckbSpamLog.setMargin(new Insets(0, 0, 0, 0));
        ckbSpamLog.setSelectedIcon(null);
        ckbSpamLog.setText(ckbSendLogMsg);
        ckbSuspectLog.setMargin(new Insets(0, 0, 0, 0));
        ckbSuspectLog.setSelectedIcon(null);
        ckbSuspectLog.setText(ckbSendLogMsg);
        cbxSpam.addItemListener(new SmtpSpamSettingsPane_cbxSpam_itemAdapter(this));
		lblSpam.setText(confirmSpam);
		lblSuspect.setText(suspect);
        ckbBulkLog.setText(ckbSendLogMsg);
        ckbBulkLog.setMargin(new Insets(0, 0, 0, 0));
        cbxSuspect.addItemListener(new SmtpSpamSettingsPane_cbxSuspect_itemAdapter(this));
        txtSpamTag.setText("");
        txtBulkTag.setText("");
        txtSuspectTag.setText("");
        cbxBulk.addItemListener(new SmtpSpamSettingsPane_cbxBulk_itemAdapter(this));

        // The tag fields get a fixed preferred width of 145 pixels, so showing or hiding them does
        // not change the width of the other grid columns.
        txtSpamTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        txtBulkTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        txtSuspectTag.setPreferredSize(new Dimension(145, txtSpamTag.getHeight()));
        // The tooltip fills {0} and {1} with 1 and 30, the same bounds that validateValues
        // enforces for each tag.
        txtSpamTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Integer[] {Integer.valueOf(1), Integer.valueOf(30)}));
        txtBulkTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Integer[] {Integer.valueOf(1), Integer.valueOf(30)}));
        txtSuspectTag.setToolTipText(MessageFormat.format(messageTagTooltip, new Integer[] {Integer.valueOf(1), Integer.valueOf(30)}));
        
        // makeCompactGrid needs exactly rows times columns children. When os12_6_PlusMode is true,
        // only the four spam-row components are added, which fits a 1 by 4 grid. Otherwise twelve
        // components fill a 3 by 4 grid. The bulk and suspect widgets still exist in both cases
        // and are still populated, synced and validated.
        int nCmpRow = 3; // spam, bulk and suspect rows
        int nCmpCol = 4;  // original column count
        if (os12_6_PlusMode) // if os12.6 or above, only the spam row is shown
        {
        	nCmpRow = 1;
        }
        JPanel pnlSettingsCont = new JPanel(new SpringLayout());
        pnlSettingsCont.add(lblSpam);
        pnlSettingsCont.add(cbxSpam);
        pnlSettingsCont.add(txtSpamTag);
        pnlSettingsCont.add(ckbSpamLog);
        
        if (!os12_6_PlusMode)
        {
          pnlSettingsCont.add(lblBulk);
          pnlSettingsCont.add(cbxBulk);
          pnlSettingsCont.add(txtBulkTag);
          pnlSettingsCont.add(ckbBulkLog);
          pnlSettingsCont.add(lblSuspect);
          pnlSettingsCont.add(cbxSuspect);
          pnlSettingsCont.add(txtSuspectTag);
          pnlSettingsCont.add(ckbSuspectLog);
        }
        SpringUtilities.makeCompactGrid(pnlSettingsCont,
                nCmpRow, nCmpCol,   //rows, cols
                0, 0,        //initX, initY
                6, 5);       //xPad, yPad
        settingsPanel.add(pnlSettingsCont, BorderLayout.NORTH);
        
        
    	lblNotScored.setText(notScored);
    	JPanel pnlNotscoredCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    	pnlNotscoredCont.add(lblNotScored);
    	pnlNotscoredCont.add(Box.createHorizontalStrut(10));
    	pnlNotscoredCont.add(cbxNotScored);
        settingsPanel.add(pnlNotscoredCont, BorderLayout.CENTER);

    	pnlActionsContent.add(settingsPanel);
    	ckbNonSpamLog.setText(LOG_NON_SPAM);
    	pnlActionsContent.add(ckbNonSpamLog);
    	
    	// The version note on the Actions tab appears only when os12PlusMode is true and
    	// os12_6_PlusMode is false, which is the case in which the bulk and suspect rows are still
    	// shown.
    	if (os12PlusMode && !os12_6_PlusMode)
    	{
	    	JPanel pnlCloudmarkVersionCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    	JLabel lblGeneralSettingsCloudmarkVersionTxt = new JLabel(generlSettingsCloudmarkVersionTxt);
	    	JLabel lblIcon = new JLabel();
	    	lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
	    	lblIcon.setText("");
	    	pnlCloudmarkVersionCont.add(lblIcon);
	    	pnlCloudmarkVersionCont.add(Box.createHorizontalStrut(5));
	    	pnlCloudmarkVersionCont.add(lblGeneralSettingsCloudmarkVersionTxt);
	    	pnlActions.add(pnlCloudmarkVersionCont, BorderLayout.SOUTH);
    	}
    }
    
    
    
    
    private void createExceptionUI()
    {
    	pnlException.setBorder(new EmptyBorder(6, 12, 11, 11));
    	pnlException.setLayout(new BorderLayout(9, 9));
		scpExceptions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scpExceptions.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		scpExceptions.setPreferredSize(new Dimension(360, 129));
		scpExceptions.setMinimumSize(new Dimension (360, 129));
        // The table is placed in the scroll pane's viewport so that its header appears in the
        // scroll pane's column header when the pane is displayed.
        scpExceptions.getViewport().add(tblExceptions, null);

    	JPanel pnlButtons = new JPanel();
        VerticalFlowLayout verticalLayout1 = new VerticalFlowLayout();
        verticalLayout1.setHgap(0);
        verticalLayout1.setVgap(3);
        verticalLayout1.setHorizontalFill(true);    
        pnlButtons.setLayout(verticalLayout1);
        
        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setText(add);
        btnAdd.addActionListener(new SmtpSpamSettingsPane_btnAdd_actionAdapter(this));
        btnRemove.setText(remove);
        btnRemove.addActionListener(new SmtpSpamSettingsPane_btnRemove_actionAdapter(this));
        btnRemove.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setText(edit);
        btnEdit.addActionListener(new SmtpSpamSettingsPane_btnEdit_actionAdapter(this));
        btnUp.setMargin(new Insets(1, 12, 1, 12));
        btnUp.setText(up);
        btnUp.addActionListener(new SmtpSpamSettingsPane_btnUp_actionAdapter(this));
        btnDown.setMargin(new Insets(1, 12, 1, 12));
        btnDown.setText(down);
        btnDown.addActionListener(new SmtpSpamSettingsPane_btnDown_actionAdapter(this));
        
        
        // The engine receives this pane and the table. Both button handlers pass it the clone, so
        // imported rules go into the working copy and exports read from it, and nothing reaches
        // the caller's object before ok().
        this.importExportEngine = new ImportExportSmtpExceptions(this, this.tblExceptions);

        importButton = new JButton(importlbl);
        importButton.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
			{
		        importExportEngine.importRules(clonedMailSpamSettings);
			}
		});
        exportButton = new JButton(export);
        exportButton.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent e)
			{
		        importExportEngine.exportRules(clonedMailSpamSettings);
			}
		});
        
		JPanel pnlDescrCont = new JPanel();
		pnlDescrCont.setLayout(new BorderLayout());
        // These locals shadow the static descrWidth and descrHeight but hold the same values,
        // captured earlier through DESCR1_WIDTH and DESCR1_HEIGHT.
        int descrWidth = DESCR1_WIDTH;
        int descrHeight = DESCR1_HEIGHT;       
        lblDescr1.setPreferredSize(new Dimension(descrWidth, descrHeight));
        pnlDescrCont.add(lblDescr1, BorderLayout.NORTH);
		
        pnlButtons.add(btnAdd, null);
        pnlButtons.add(btnEdit, null);
        pnlButtons.add(btnRemove, null);
        pnlButtons.add(Box.createVerticalStrut(5), null);
        pnlButtons.add(btnUp, null);
        pnlButtons.add(btnDown, null);
        pnlButtons.add(importButton, null);
        pnlButtons.add(exportButton, null);
        
        pnlException.add(pnlDescrCont, BorderLayout.NORTH);
        pnlException.add(scpExceptions, BorderLayout.CENTER);
        pnlException.add(pnlButtons, BorderLayout.EAST);
        ckbExceptionLog.setText(LOG_EXCEPTION);
        pnlException.add(ckbExceptionLog, BorderLayout.SOUTH);
    }
    
    private void createVodUI()
    {
    	pnlVOD.setLayout(new BorderLayout());
    	pnlVOD.setBorder(new EmptyBorder(0, 12, 11, 11));
    	
    	final VerticalFlowLayout pnlVodLayout = new VerticalFlowLayout();
    	pnlVodLayout.setVerticalFill(false);
    	pnlVodLayout.setAlignment(0);
    	pnlVodLayout.setHgap(0);
		pnlVodLayout.setVgap(5);
    	JPanel pnlVodContent = new JPanel(pnlVodLayout);
    	pnlVOD.add(pnlVodContent, BorderLayout.NORTH);
    	pnlVodContent.setBorder(new EmptyBorder(6, 5, 11, 11));
        
    	// when virus is detected
        JPanel settingsPanel = new JPanel(new VerticalFlowLayout());
        settingsPanel.add(lblVirusFound);
        JPanel pnlActionContent = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // Both AV combos are widened to the larger of their preferred widths plus 10 so that they
        // line up on the tab. For example, widths of 180 and 200 both become 210, and each combo
        // keeps its own preferred height.
        Dimension prefDim1 = cbxVirusFoundAction.getPreferredSize();
        Dimension prefDim2 = cbxUnableToScanAction.getPreferredSize();
        int maxCbxWidth = Math.max(prefDim1.width, prefDim2.width);
        maxCbxWidth += 10;
        cbxVirusFoundAction.setPreferredSize(new Dimension(maxCbxWidth, prefDim1.height));
        cbxUnableToScanAction.setPreferredSize(new Dimension(maxCbxWidth, prefDim2.height));
        pnlActionContent.add(cbxVirusFoundAction);
        pnlActionContent.add(Box.createHorizontalStrut(5));
        pnlActionContent.add(ckbVirusFoundAlarm);
        pnlActionContent.add(Box.createHorizontalStrut(5));
        pnlActionContent.add(ckbVirusFoundLog);
        settingsPanel.add(pnlActionContent);
        pnlVodContent.add(settingsPanel);

    	// when a scan error occurs
        JPanel settingsPanel2 = new JPanel(new VerticalFlowLayout());
        settingsPanel2.add(lblUnableToScan);
        JPanel pnlActionContent2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlActionContent2.add(cbxUnableToScanAction);
        pnlActionContent2.add(Box.createHorizontalStrut(5));
        pnlActionContent2.add(ckbUnableToScanAlarm);
        pnlActionContent2.add(Box.createHorizontalStrut(5));
        pnlActionContent2.add(ckbUnableToScanLog);
        settingsPanel2.add(pnlActionContent2);
        pnlVodContent.add(settingsPanel2);
        
        // The version note inside the virus-outbreak panel depends only on os12PlusMode. The panel
        // itself is shown as a tab only when os12_6_PlusMode is false.
        if (os12PlusMode)
        {
	    	JPanel pnlCloudmarkVersionCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    	JLabel lblSettingsCloudmarkVersionTxt = new JLabel(vodSettingsCloudmarkVersionTxt);
	    	JLabel lblIcon = new JLabel();
	    	lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
	    	lblIcon.setText("");
	    	pnlCloudmarkVersionCont.add(lblIcon);
	    	pnlCloudmarkVersionCont.add(Box.createHorizontalStrut(5));
	    	pnlCloudmarkVersionCont.add(lblSettingsCloudmarkVersionTxt);
	    	pnlVOD.add(pnlCloudmarkVersionCont, BorderLayout.SOUTH);
        }
    }

    
	// more initialization
  	private void initialize()
  	{
        scpExceptions.getViewport().setBackground(Color.white);
        
    	tblExceptions.setShowGrid(false);
    	tblExceptions.setRowSelectionAllowed(true);
    	tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	
    	// no horizontal spacing between cells
    	Dimension dim = tblExceptions.getIntercellSpacing();
    	tblExceptions.setIntercellSpacing(new Dimension(0, dim.height)); 
    	// The model must be installed before the column loop below. With JTable's default
    	// automatic column creation, setModel builds one column per model column, so getColumn(i)
    	// and getColumn(header) can find them.
    	tblExceptions.setModel(new MyTableModel());
    	
    	// The default header renderer is cast to JLabel, and its preferred height is set to the
    	// row height plus 2. For example, a row height of 16 gives an 18-pixel header. A width of
    	// 0 leaves the widths to the column model.
    	JLabel hdrRenderer = (JLabel)tblExceptions.getTableHeader().getDefaultRenderer();
    	hdrRenderer.setPreferredSize(new Dimension(0, tblExceptions.getRowHeight() + 2));
    	
    	
    	// set column widths
  		for (int i = 0; i < columnWidths.length; i++)
        {
            // Each preferred width is applied by position, so entry i of columnWidths sizes column
            // i.
            TableColumn column = tblExceptions.getColumnModel().getColumn(i);
            column.setPreferredWidth(columnWidths[i]);
        }
  		
  		
  		// set renderers
  		tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(new NoFocusCellRenderer());
  		tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(new NoFocusCellRenderer());
  		tblExceptions.getColumn(COLUMN_RECIPIENT).setCellRenderer(new NoFocusCellRenderer());

  		
  		// Mouse events drive the exception list. A double click opens the edit dialog for the
  		// selected row. A single click, and every release, calls guiComponentsState so that Edit,
  		// Remove, Up and Down follow the new selection.
  		tblExceptions.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e)
            {
                try
                {
                	if (e.getClickCount() == 2)
                	{
	            		int selIdx = tblExceptions.getSelectedRow();
	            		
	            		if (selIdx == -1)
	            			return;

	            		
	            		// The row index from the view is used directly as an index into the
	            		// clone's rule list. This works because the table has no sorter and the
	            		// model returns rules in list order.
	            		int ret = handleEdit(selIdx);
	            		if (ret != -1)
	            		{
		                    // Editing does not change the row count, so a repaint is enough to
		                    // show the changed texts.
		                    tblExceptions.repaint();  // we don't revalidate here
	            		}
           	    	}
               		else
               		{
                		guiComponentsState();
               		}              	
                }
                catch(Throwable t)
                {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }

            public void mouseReleased(MouseEvent e)
            {
            	guiComponentsState();
            }
        });
  		
  		
        // Pressing Delete runs the same confirmed removal as the Remove button. Every key release
        // refreshes the button states, which covers selection changes made with the arrow keys.
        tblExceptions.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent keyEvent)
            {
                try
                {
                	if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
                	{
                		btnRemove_actionPerformed(null);
                	}
                }
                catch(Throwable t)
                {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
            
            public void keyReleased(KeyEvent keyEvent)
            {
    			guiComponentsState();
            }
        });

             
  	}
  	
  	
  	/**
  	 * This runs once at the end of construction. It applies the initial enable and visibility
  	 * states and reports content status, which getContentState always gives as true.
  	 */
  	private void initializeState()
  	{
  		guiComponentsState();
		fireContentStatus(getContentState());
  	}
  	
  	
    private void guiComponentsState()
    {
    	// After setGUIEnabled(false) this method does nothing, so the states set there are never
    	// overridden.
    	if (isViewOnlyMode) // we are in view only mode, must override this
    		return;
    	
        // The enable checkbox drives every control below. The virus-outbreak controls also need
        // globalVODEnabled, so their second setEnabled call, which includes that flag, overrides
        // the first one for lblVirusFound and lblUnableToScan.
        boolean isEnabled = ckbEnable.isSelected();
        
        tbpCont.setEnabled(isEnabled);
        lblActionInfo.setEnabled(isEnabled);
        lblSpam.setEnabled(isEnabled);
        lblBulk.setEnabled(isEnabled);
        lblSuspect.setEnabled(isEnabled);
        lblNotScored.setEnabled(isEnabled);
        UIUtils.setLabelState(lblDescr1, isEnabled);
        lblVirusFound.setEnabled(isEnabled);
        lblUnableToScan.setEnabled(isEnabled);

        cbxSpam.setEnabled(isEnabled);
        txtSpamTag.setEnabled(isEnabled);
        ckbSpamLog.setEnabled(isEnabled);

        cbxBulk.setEnabled(isEnabled);
        txtBulkTag.setEnabled(isEnabled);
        ckbBulkLog.setEnabled(isEnabled);
        
        cbxSuspect.setEnabled(isEnabled);
        txtSuspectTag.setEnabled(isEnabled);
        ckbSuspectLog.setEnabled(isEnabled);
        
        cbxNotScored.setEnabled(isEnabled);
        ckbNonSpamLog.setEnabled(isEnabled);
        
        tblExceptions.setEnabled(isEnabled);
        btnAdd.setEnabled(isEnabled);
        btnEdit.setEnabled(isEnabled);
        btnRemove.setEnabled(isEnabled);
        btnUp.setEnabled(isEnabled);
        btnDown.setEnabled(isEnabled);
        importButton.setEnabled(isEnabled);
        exportButton.setEnabled(isEnabled);
        ckbExceptionLog.setEnabled(isEnabled);
        
        lblVirusFound.setEnabled(isEnabled && globalVODEnabled);
        cbxVirusFoundAction.setEnabled(isEnabled && globalVODEnabled);
        ckbVirusFoundAlarm.setEnabled(isEnabled && globalVODEnabled);
        ckbVirusFoundLog.setEnabled(isEnabled && globalVODEnabled);
        lblUnableToScan.setEnabled(isEnabled && globalVODEnabled);
        cbxUnableToScanAction.setEnabled(isEnabled && globalVODEnabled);
        ckbUnableToScanAlarm.setEnabled(isEnabled && globalVODEnabled);
        ckbUnableToScanLog.setEnabled(isEnabled && globalVODEnabled);

        
        // also appropriate visible message text box based on drop down selection
        String action = (String)cbxSpam.getSelectedItem();
        boolean showTxt = false;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG))
        	showTxt = true;
        final boolean _showTxt = showTxt;
        // Tag visibility is decided by comparing the displayed combo item with the add-subject-tag
        // label, not by looking up the internal action. The setVisible calls are queued with
        // invokeLater, so they run after the current event has finished. Focus requests that the
        // combo listeners queue later in the same event run after these calls.
        SwingUtilities.invokeLater(new Runnable(){
        	public void run() {
                txtSpamTag.setVisible(_showTxt);
        	}
        });

        action = (String)cbxBulk.getSelectedItem();        
        showTxt = false;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG))
        	showTxt = true;
        final boolean _showBulkTxt = showTxt;
        SwingUtilities.invokeLater(new Runnable(){
        	public void run() {
        		txtBulkTag.setVisible(_showBulkTxt);
        	}
        });
        
        action = (String)cbxSuspect.getSelectedItem(); 
        showTxt = false;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG))
        	showTxt = true;
        final boolean _showSuspectTxt = showTxt;
        SwingUtilities.invokeLater(new Runnable(){
        	public void run() {
        		txtSuspectTag.setVisible(_showSuspectTxt);
        	}
        });

        // exception UI
        if (isEnabled)
        {
	        // The following rules apply only when the checkbox is on, because otherwise every
	        // exception button was already disabled above. With no selection, the four selection
	        // buttons are turned off and the method returns early.
	        int selIdx = tblExceptions.getSelectedRow();
	
	        // ### No selection
	        if (selIdx == -1)
	        {
				btnEdit.setEnabled(false);
				btnRemove.setEnabled(false);
				btnUp.setEnabled(false);
				btnDown.setEnabled(false);
	            return;
	        }
	        
	        // Edit and Remove need a selected row that exists in the clone's list. For example,
	        // with three rules, a selected index of 3 or more leaves both buttons disabled.
	        boolean clickedOnRow = false;
	        if (selIdx >= 0 && selIdx < clonedMailSpamSettings.getExceptionRuleList().size())
	        	clickedOnRow = true;
	        else
	        	clickedOnRow = false;
	
	        btnEdit.setEnabled(clickedOnRow);
	        btnRemove.setEnabled(clickedOnRow);
	        
	        
	        // Up is disabled on the first row and Down on the last. For example, with three rules,
	        // selecting row 2 enables Up and disables Down, and selecting row 0 does the reverse.
	        // With a single rule, both are disabled.
	        boolean isUpEnabled = true;
	    	if (selIdx == 0)
	    		isUpEnabled = false;
	    	
	    	btnUp.setEnabled(isUpEnabled);
	        
	        boolean isDownEnabled = true;
	    	if (selIdx == clonedMailSpamSettings.getExceptionRuleList().size() - 1)
	    		isDownEnabled = false;
	    	
	        btnDown.setEnabled(isDownEnabled);
        }
    }
    
    
    
    /**
     * This always returns true, so every fireContentStatus call in this pane reports valid
     * content. Input is checked only when ok() calls validateValues.
     */
    public boolean getContentState()
    {
    	return true;
    }
    

    private void populateValues()
    {
        // general
        ckbEnable.setSelected(clonedMailSpamSettings.isEnabled());

        
        // Each stored action is mapped to a combo index. Values that are not found fall back to
        // index 3 (DENY) for the categories, 1 (DENY) for the not-scored combo and 2 (STRIP) for
        // the AV combos. Setting an index fires the combo's item listener only if the selection
        // actually changes.
        int action = actionToIndex(clonedMailSpamSettings.getSpam().getAction());
        cbxSpam.setSelectedIndex(action);
        txtSpamTag.setText(clonedMailSpamSettings.getSpam().getActionVal());
        ckbSpamLog.setSelected(clonedMailSpamSettings.getSpam().isLog());
        
        
        action = actionToIndex(clonedMailSpamSettings.getBulk().getAction());
        cbxBulk.setSelectedIndex(action);
        txtBulkTag.setText(clonedMailSpamSettings.getBulk().getActionVal());
        ckbBulkLog.setSelected(clonedMailSpamSettings.getBulk().isLog());
        
        action = actionToIndex(clonedMailSpamSettings.getSuspect().getAction());
        cbxSuspect.setSelectedIndex(action);
        txtSuspectTag.setText(clonedMailSpamSettings.getSuspect().getActionVal());
        ckbSuspectLog.setSelected(clonedMailSpamSettings.getSuspect().isLog());
        
        // The not-scored combo has only two entries, so its own mapping method is used, and any
        // stored action other than ALLOW selects Denied.
        action = actionToIndexNotScored(clonedMailSpamSettings.getNotScored().getAction());
        cbxNotScored.setSelectedIndex(action);
        
        ckbNonSpamLog.setSelected(clonedMailSpamSettings.getNonSpam().isLog());
        ckbExceptionLog.setSelected(clonedMailSpamSettings.getExceptionLog().isLog());

        
        // The AV index is resolved against whichever internal array os12PlusMode selects, the same
        // array the combo's items came from in jbInit.
        int avscanAction = avScanActionToIndex(clonedMailSpamSettings.getVirusFound().getAction());
        cbxVirusFoundAction.setSelectedIndex(avscanAction);
        ckbVirusFoundAlarm.setSelected(clonedMailSpamSettings.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(clonedMailSpamSettings.getVirusFound().isLog());
        
        avscanAction =  avScanActionToIndex(clonedMailSpamSettings.getAvError().getAction());
        cbxUnableToScanAction.setSelectedIndex(avscanAction);
        ckbUnableToScanAlarm.setSelected(clonedMailSpamSettings.getAvError().isAlarm());
        ckbUnableToScanLog.setSelected(clonedMailSpamSettings.getAvError().isLog());
    }


    private void syncValues()
    {
        // general
    	clonedMailSpamSettings.setEnabled(ckbEnable.isSelected());


    	// For each category, the log flag is copied, and then the action is derived from the combo
    	// index. Only REPLACE keeps the trimmed tag text as its action value. Every other action
    	// clears the value to an empty string, so a stale tag is not kept when the action changes.
    	clonedMailSpamSettings.getSpam().setLog(ckbSpamLog.isSelected());
    	String action = SmtpSpamSettingsPane.this.indexToAction(cbxSpam.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	clonedMailSpamSettings.getSpam().setAction(action);
        	String tag = txtSpamTag.getText().trim();
        	clonedMailSpamSettings.getSpam().setActionVal(tag);
        }
        else
        {
        	clonedMailSpamSettings.getSpam().setAction(action);
        	clonedMailSpamSettings.getSpam().setActionVal("");
        }
        
        ///
        clonedMailSpamSettings.getBulk().setLog(ckbBulkLog.isSelected());
    	action = SmtpSpamSettingsPane.this.indexToAction(cbxBulk.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	clonedMailSpamSettings.getBulk().setAction(action);
        	String tag = txtBulkTag.getText().trim();
        	clonedMailSpamSettings.getBulk().setActionVal(tag);
        }
        else
        {
        	clonedMailSpamSettings.getBulk().setAction(action);
        	clonedMailSpamSettings.getBulk().setActionVal("");
        }
        
        ///
        clonedMailSpamSettings.getSuspect().setLog(ckbSuspectLog.isSelected());
    	action = SmtpSpamSettingsPane.this.indexToAction(cbxSuspect.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	clonedMailSpamSettings.getSuspect().setAction(action);
        	String tag = txtSuspectTag.getText().trim();
        	clonedMailSpamSettings.getSuspect().setActionVal(tag);
        }
        else
        {
        	clonedMailSpamSettings.getSuspect().setAction(action);
        	clonedMailSpamSettings.getSuspect().setActionVal("");
        }

        action = SmtpSpamSettingsPane.this.indexToActionNotScored(cbxNotScored.getSelectedIndex());
        clonedMailSpamSettings.getNotScored().setAction(action);
        // The non-spam and exception-log entries always get the ALLOW action. Only their log flags
        // come from the checkboxes.
        clonedMailSpamSettings.getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        clonedMailSpamSettings.getNonSpam().setLog(ckbNonSpamLog.isSelected());
        
        clonedMailSpamSettings.getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        clonedMailSpamSettings.getExceptionLog().setLog(ckbExceptionLog.isSelected());
        
        
        // The AV actions are synced even when the virus-outbreak tab is hidden, so the values
        // loaded by populateValues are written back unchanged unless the user changed them.
        String avAction = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
        clonedMailSpamSettings.getVirusFound().setAction(avAction);
        clonedMailSpamSettings.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
        clonedMailSpamSettings.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
        

        avAction = indexToAvScanAction(cbxUnableToScanAction.getSelectedIndex());
        clonedMailSpamSettings.getAvError().setAction(avAction);
        clonedMailSpamSettings.getAvError().setAlarm(ckbUnableToScanAlarm.isSelected());
        clonedMailSpamSettings.getAvError().setLog(ckbUnableToScanLog.isSelected());
    }


	
	/**
	 * Returns 0 when the settings were accepted and copied, and 1 when validation failed or an
	 * error occurred. After a failure, the caller's object has not been written. On an exception,
	 * the error is also shown in a dialog.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues()) 
	            return 1;

            // Validation must come before syncing. validateValues reads the widgets directly, and
            // syncValues then moves their values into the clone before the whole clone is copied
            // into the caller's object.
            syncValues();
            
            clonedMailSpamSettings.copyContentTo(mailSpamSettings);
	        return 0;
		}
		catch (Throwable t)
		{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
	        return 1;
		}
	}


	
    /**
     * If it returns true, then we can save settings & continue
     * Else, we will not continue
     */
	private boolean validateValues()
    {
        // The Quarantine server is only checked when spamBlocker is enabled and
        // a spam action, an exception rule or a VOD action uses quarantine.
        int quarantineTaken = 0;
        
        // Global actions set to "Add Subject Tag" require a tag text;
        // exception rules are not checked here.
    	String spamAction = indexToAction(cbxSpam.getSelectedIndex());
        // Any category that uses QUARANTINE sets quarantineTaken to 1. The tag checks that follow
        // run even while spam screening is disabled. The first failing category selects the
        // Actions tab, focuses its field and returns false.
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
        	quarantineTaken = 1;
        
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	String tag = txtSpamTag.getText().trim();
        	// The tag is already trimmed at this point, so a tag of only spaces counts as empty. A
        	// tag of 31 characters fails the second check, and the limit of 30 is formatted into
        	// the message.
        	if (tag.equals(""))
        	{
	        	String errMsg = enterTagName; 
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtSpamTag.requestFocusInWindow();
	        	return false;
        	}
        	else if (tag.trim().length() > 30)
    		{
          	  String errMsg = MessageFormat.format(invalidMsgTagLenForSpamMsg, new Integer[] {Integer.valueOf(30)});
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtSpamTag.selectAll();
	        	txtSpamTag.requestFocusInWindow();
	        	return false;
    		}
        }
        
        
        spamAction = indexToAction(cbxBulk.getSelectedIndex());
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
        	quarantineTaken = 1;
        
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	String tag = txtBulkTag.getText().trim();
        	if (tag.equals(""))
        	{		
	        	String errMsg = enterTagNameForBulk; 
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtBulkTag.requestFocusInWindow();
	        	return false;
        	}
        	else if (tag.trim().length() > 30)
    		{
          	  String errMsg = MessageFormat.format(invalidMsgTagLenForBulkMsg, new Integer[] {Integer.valueOf(30)});
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtBulkTag.selectAll();
	        	txtBulkTag.requestFocusInWindow();
	        	return false;
    		}
        }
        
        spamAction = indexToAction(cbxSuspect.getSelectedIndex());
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
        	quarantineTaken = 1;
        
        if (spamAction.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
        {
        	String tag = txtSuspectTag.getText().trim();
        	if (tag.equals(""))
        	{
	        	String errMsg = enterTagMsgSuspect; 
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtSuspectTag.requestFocusInWindow();
	        	return false;
        	}
        	else if (tag.trim().length() > 30)
    		{
          	  String errMsg = MessageFormat.format(invalidMsgTagLenForSuspectMsg, new Integer[] {Integer.valueOf(30)});
	        	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_TITLE_DIALOG);
	        	tbpCont.setSelectedComponent(pnlActions);
	        	txtSuspectTag.selectAll();
	        	txtSuspectTag.requestFocusInWindow();
	        	return false;
    		}
        }
        
        
        // The quarantine server check applies only when screening is enabled. The sources are
        // tried in this order: a category action, then the first exception rule whose action is
        // QUARANTINE, then the virus-found action, then the scan-error action. For example, if
        // every category allows, no rule quarantines, and the virus-found action is QUARANTINE,
        // the check still runs.
        boolean quarantineFlagRule1 = false;
        if (ckbEnable.isSelected()) // only spamBlocker enabled, do checks
        {
	    	if (quarantineTaken == 1)
	        	quarantineFlagRule1 = true;
	    	else
	    	{
	    		// check exceptions
	    		int quarantineTakenByExceptionRule = 0;
		        // Exception rules are read from the clone, so rules that were added or imported in
		        // this session count even though they are not yet saved.
		        for (int i = 0, size = clonedMailSpamSettings.getExceptionRuleList().size(); i < size; i++)
		        {
		            SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(i);
		            if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
		            {
		            	quarantineTakenByExceptionRule = 1;
		            	break;
		            }
		        }
		        
		        if (quarantineTakenByExceptionRule == 1)
		        	quarantineFlagRule1 = true;
		        
		        if (quarantineFlagRule1 == false)
		        {
		        	String avAction = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
		        	if (avAction .equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
		        		quarantineFlagRule1 = true;
		        }
		        
		        if (quarantineFlagRule1 == false)
		        {
		        	String avAction = indexToAvScanAction(cbxUnableToScanAction.getSelectedIndex());
		        	if (avAction .equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
		        		quarantineFlagRule1 = true;
		        }
	    	}
        }
        else // spamBlocker not enabled, no check
        {
        	quarantineFlagRule1 = false;
        }

        // ---------------------------------------
        // rule 1: quarantine
        // ---------------------------------------
        if (quarantineFlagRule1)
        {
            // if the quarantine proxy helper has not been configured,
            // warn user and launch it
            String helperName = "QuarantineHelper";
            QuarantinePHelperObj qHelper = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperName);

            // If the helper object is missing, the check passes. Only a helper that exists but is
            // not configured triggers the prompt.
            if (qHelper != null && qHelper.isConfigured() == false)
            {
                String msg = MessageFormat.format(configureQServer, new String[] {ConfigConst.PROXY_RULE_ACTION_QUARANTINE});
                // Only answer 0 opens the quarantine server dialog. Any other answer from the
                // yes/no/cancel prompt makes validation fail, so ok() returns 1 and nothing is
                // saved.
                if (UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG) == 0)
                {
                    // invoke helper configuration pane
                    CommonPropDialog dlg = null;
                    final boolean NEW_ITEM = true;
                    Container owner = this.getTopLevelAncestor();

                    // The new dialog's owner is cast to Dialog or Frame to match the pane's
                    // top-level ancestor. setVisible(true) blocks only if the dialog is modal.
                    if (owner instanceof Dialog)
                        dlg = new QuarantineServerDialog((Dialog)owner, propManager, NEW_ITEM);
                    else
                        dlg = new QuarantineServerDialog((Frame)owner, propManager, NEW_ITEM);

                    if (dlg != null)
                    {
                        dlg.snapToCenter(owner);
                        dlg.setVisible(true);
                        
                        // check state again
                        qHelper = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperName);
                        // The helper is read again after the dialog closes, because configuring it
                        // may have replaced the stored object. It is still unconfigured only if
                        // the user left the dialog without completing the setup.
                        if (qHelper != null && qHelper.isConfigured() == false)
                            return false;  // quarantine proxy helper is not configured in the end, do not allow
                        
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;  // not configured, do not allow
                }
            }
        }
        
        
        return true;
    }
	
    
    void btnAdd_actionPerformed(ActionEvent e)
    {
		try
		{
            Object retObj = null;

            Container owner = this.getTopLevelAncestor();
            final boolean NEW_DLG = true;
            SmtpExceptionRuleDialog dlg = null;

            // The dialog receives the clone's current rule list and the new-item flag. Return code
            // 0 means the user accepted, and getUserObject then supplies the new rule.
            if (owner instanceof Dialog)
            	dlg = new SmtpExceptionRuleDialog((Dialog)owner, propManager, clonedMailSpamSettings.getExceptionRuleList(), NEW_DLG);
            else
            	dlg = new SmtpExceptionRuleDialog((Frame)owner, propManager, clonedMailSpamSettings.getExceptionRuleList(), NEW_DLG);

            dlg.snapToCenter(owner);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0)
            {                
            	// refresh GUI
            	SpamExceptionRule rule = (SpamExceptionRule)dlg.getUserObject();
            	if (rule != null)
            	{
            		// The rule is added to the clone through addExceptionRule. The table needs
            		// revalidate as well as repaint because its row count is computed from the
            		// list size.
            		clonedMailSpamSettings.addExceptionRule(rule);
            	    tblExceptions.repaint();
                    tblExceptions.revalidate();
            	}
                
                guiComponentsState();
            	fireContentStatus(getContentState());
            }
		}
		catch (Throwable t)
		{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
    }
    
    
    /**
     * row >= 0
     */
    private int handleEdit(int row)
    {
		// The row index selects a rule from the clone's list, and that same object is handed to
		// the edit dialog. This method writes nothing back itself. It returns 0 when the dialog
		// returns 0, and -1 otherwise or when the list holds null at that row.
		SpamExceptionRule ceClonedRule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(row);
		if (ceClonedRule == null)
			return -1;
		
		
		int ret = -1;
        Object retObj = null;

        Container owner = this.getTopLevelAncestor();
        SmtpExceptionRuleDialog dlg = null;
          
        if (owner instanceof Dialog)
        	dlg = new SmtpExceptionRuleDialog((Dialog)owner, propManager, clonedMailSpamSettings.getExceptionRuleList(), ceClonedRule, true);
        else
        	dlg = new SmtpExceptionRuleDialog((Frame)owner, propManager, clonedMailSpamSettings.getExceptionRuleList(), ceClonedRule, true);

        dlg.snapToCenter(owner);
        dlg.setVisible(true);

        if (dlg.getReturnCode() == 0)
        {
        	ret = 0;
        }

        return ret;
    }
    
    void btnEdit_actionPerformed(ActionEvent e)
    {
		try
		{
        	int selIdx = tblExceptions.getSelectedRow();
        	if (selIdx == -1)
        		return;

        	int ret = handleEdit(selIdx);
        	// Only a return of 0 from handleEdit leads to a repaint. The row count is unchanged,
        	// so there is no revalidate.
        	if (ret != -1)
        	{
                tblExceptions.repaint();
        	}
		}
		catch (Throwable t)
		{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
    }
    
    

    void btnRemove_actionPerformed(ActionEvent e)
    {
		try
		{
			int selRow = tblExceptions.getSelectedRow();
			
			if (selRow == -1)
				return;
           
			// The selected view row is used as a list index. Index -1 has already returned early,
			// so get is called only with a selected row.
			SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(selRow);
			
			if (rule == null)
				return;
			
			// confirm before deleting entries
            Object args[] = {rule};

            // The rule object is passed as {0}, so its string form appears in the confirmation
            // text. Only answer 0 performs the removal.
            String msg = MessageFormat.format(sureToRemove, args);
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, PROMPT_TITLE_DIALOG) == 0)
            {
            	clonedMailSpamSettings.getExceptionRuleList().remove(selRow);
            	
            	// When the last rule is removed, the selection is cleared so that
            	// guiComponentsState sees -1 and disables Edit, Remove, Up and Down.
            	if (clonedMailSpamSettings.getExceptionRuleList().size() == 0)
            		tblExceptions.clearSelection();
            	
            	tblExceptions.revalidate();
                tblExceptions.repaint();               
            	guiComponentsState();
            }
		}
		catch (Throwable t)
		{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
    }
    

    /**
     * Push selection upper
     */
    void btnUp_actionPerformed(ActionEvent e)
    {
    	try
    	{
			// Nothing happens with no selection or on the first row. Otherwise the rule is removed
			// and reinserted one position earlier. For example, [A, B, C] with row 2 selected
			// becomes [A, C, B], and the selection moves to row 1.
			int selRow = tblExceptions.getSelectedRow();
			
			if (selRow == -1)
				return;
			else if (selRow == 0) // do nothing
				return;
			
			
			final SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(selRow);
			final int newSelectedRow = selRow - 1;
			
			final ArrayList arr = clonedMailSpamSettings.getExceptionRuleList();
			synchronized(arr)
			{
				// The remove-then-insert steps run while holding the list's monitor, so code that
				// synchronizes on the same list does not see the intermediate state.
				Object obj = arr.get(selRow);
				arr.remove(selRow);
				arr.add(newSelectedRow, obj);
			}
			
	    	// apply to table
			tblExceptions.setRowSelectionInterval(newSelectedRow, newSelectedRow);
            // After the move, the selection is set to the new row, and guiComponentsState
            // recomputes Up and Down for it. For example, moving to row 0 disables Up.
            tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
    	}
    	catch(Throwable t)
    	{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
    	}
    }


    /**
     * Push selection down
     */
    void btnDown_actionPerformed(ActionEvent e)
    {
    	try
    	{
			int selRow = tblExceptions.getSelectedRow();
			
			// Nothing happens with no selection or on the last row. Otherwise the rule moves one
			// position later. For example, [A, B, C] with row 0 selected becomes [B, A, C], and
			// row 1 is selected.
			if (selRow == -1)
				return;
			else if (selRow == clonedMailSpamSettings.getExceptionRuleList().size() - 1) // do nothing
				return;
			
			final int newSelectedRow = selRow + 1;
			
			final ArrayList arr = clonedMailSpamSettings.getExceptionRuleList();
			synchronized(arr)
			{
				Object obj = arr.get(selRow);
				arr.remove(selRow);
				arr.add(newSelectedRow, obj);
			}
			
	    	// apply to table
			tblExceptions.setRowSelectionInterval(newSelectedRow, newSelectedRow);
            tblExceptions.revalidate();
            tblExceptions.repaint();
            guiComponentsState();
    	}
    	catch(Throwable t)
    	{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
    	}
    }
    
    

    /**
     * The table model returns zero rows while the checkbox is off, so the table is refreshed and
     * the button states are recomputed on every change of the checkbox.
     */
    void ckbEnable_itemStateChanged(ItemEvent e)
    {
		try
		{
			// repaint rules
	        if (ckbEnable.isSelected())
	        {
	        	// Default exceptions are added to the clone only when the box is checked after
	        	// construction has finished. When populateValues sets the stored state, doneInit
	        	// is still false, so no defaults are added.
	        	if (doneInit)
	        	{
	        		// when first load, do not add default exceptions
		            ConfigUtils.addDefaultSpamBlockerExceptions(clonedMailSpamSettings);
		            tblExceptions.repaint();
		            tblExceptions.revalidate(); 
	        	}
	        }
	 
	        guiComponentsState();
        	fireContentStatus(getContentState());
		}
		catch (Throwable t)
		{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
    }
    
    
    void cbxSpam_itemStateChanged(ItemEvent e)
    {
		try
		{
			// Changing a combo fires a DESELECTED event for the old item and a SELECTED event for
			// the new one. Only the SELECTED event is handled, so the work runs once per change.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
		        guiComponentsState();
	        	fireContentStatus(getContentState());
	        	// When REPLACE is chosen with an empty tag field, a default spam tag is filled in.
	        	// The focus request is queued after the visibility update that guiComponentsState
	        	// queued, so it reaches the field once the field is shown.
	        	if (indexToAction(cbxSpam.getSelectedIndex()).equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
	        	{
	        		if (txtSpamTag.getText().trim().length() == 0)
	        			txtSpamTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);	        		

	        		SwingUtilities.invokeLater(new Runnable(){
	    	        	public void run() {
	        			txtSpamTag.requestFocusInWindow();
	    	        	}
	    	        });
	        	}
			}
		}
        catch(Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    void cbxBulk_itemStateChanged(ItemEvent e)
    {
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
		        guiComponentsState();
                fireContentStatus(getContentState());
                // This follows the same steps as the spam combo, using the default bulk tag and
                // the bulk tag field.
                if (indexToAction(cbxBulk.getSelectedIndex()).equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
                {
                    if (txtBulkTag.getText().trim().length() == 0)
                        txtBulkTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);   

                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                        txtBulkTag.requestFocusInWindow();
                        }
                    });
                }
			}
		}
        catch(Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	
    
    void cbxSuspect_itemStateChanged(ItemEvent e)
    {
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
		        guiComponentsState();
                fireContentStatus(getContentState());
                // This follows the same steps as the spam combo, using the default suspect tag and
                // the suspect tag field.
                if (indexToAction(cbxSuspect.getSelectedIndex()).equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
                {
                    if (txtSuspectTag.getText().trim().length() == 0)
                        txtSuspectTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);  

                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            txtSuspectTag.requestFocusInWindow();
                        }
                    });
                }
			}
		}
        catch(Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    /**
     * The model reads the clone's rule list live on every call. It stores no copy of the rules, so
     * changing the list and then repainting is enough to show the change.
     */
    private class MyTableModel extends AbstractTableModel
    {
        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public int getRowCount()
        {
        	// While screening is disabled, the table shows no rows, although the rules remain in
        	// the clone's list.
        	if (!ckbEnable.isSelected())
        		return 0;
        	
            return clonedMailSpamSettings.getExceptionRuleList().size();
        }
    
        public int getColumnCount()
        {
            return columnNames.length;
        }
    
        public synchronized Object getValueAt(int row, int col)
        {
        	// A row beyond the list size yields null, which guards against a repaint running after
        	// a rule has been removed.
        	if (row >= clonedMailSpamSettings.getExceptionRuleList().size())
        		return null;
        	
            SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(row);
            if (rule == null)
                return null;
                
            if (col == 0)
            {
            	String action = rule.getAction();
            	// REPLACE is shown as the fixed text "Add subject tag". Every other action is
            	// shown exactly as its stored constant.
            	if (action != null && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
            		return "Add subject tag";
            	else
            		return action;
            }
            else if (col == 1)
                return rule.getSender();
            else if (col == 2)
                return rule.getRecipient();
            else
                return null;          
        }
        
        /**
         * Cells are never edited in place. Rule changes go only through the add and edit dialogs.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
    
    
    /**
     * The action string is found by a linear search of the internal category actions. For example,
     * REPLACE gives index 1 and QUARANTINE gives index 2.
     */
    private static int actionToIndex(String actionStr)
    {
    	for (int i = 0; i < actionOptionsInternal.length; i++)
    	{
    		if (actionOptionsInternal[i].equals(actionStr))
    			return i;
    	}
        
        // Index 3 holds DENY in both category arrays, so a null or unknown stored action is shown
        // as DENY.
        return 3; // DENY
    }
    
    
    /**
     * An index outside the array, such as -1 when the combo has no selection, returns DENY instead
     * of throwing.
     */
    private static String indexToAction(int row)
    {
        try
        {
            return actionOptionsInternal[row];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return ConfigConst.PROXY_RULE_ACTION_DENY;
        }
    }

    
    /**
     * This maps ALLOW to 0 and any other stored value, including null, to 1 (DENY).
     */
    private static int actionToIndexNotScored(String actionStr)
    {
    	for (int i = 0; i < notScoredActionOptionsInternal.length; i++)
    	{
    		if (notScoredActionOptionsInternal[i].equals(actionStr))
    			return i;
    	}
        
        return 1; // DENY
    }
    
    
    /**
     * An index outside the two entries, such as -1, falls back to DENY.
     */
    private static String indexToActionNotScored(int row)
    {
        try
        {
            return notScoredActionOptionsInternal[row];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return ConfigConst.PROXY_RULE_ACTION_DENY;
        }
    }

    
    // =============================================================
    // ctspam actions (for VOD)
    // =============================================================
    private int avScanActionToIndex(String actionStr)
    {
    	// The internal array is chosen by os12PlusMode so that it always matches the items of the
    	// combo built in jbInit. Without os12PlusMode, DROP maps to index 4, and with it DROP maps
    	// to index 5.
    	String[] avscanActionOptionsInternal = avScanOptionsInternal;
    	
    	if (os12PlusMode) 
    		avscanActionOptionsInternal = avScanOptionsInternal_12Mode;
    	
    	for (int i = 0; i < avscanActionOptionsInternal.length; i++)
    		if (avscanActionOptionsInternal[i].equals(actionStr))
    			return i;
    	
    	// Index 2 is STRIP in both AV arrays, so an unknown or null stored action selects STRIP.
    	return 2; // STRIP
    }
    
    
    private String indexToAvScanAction(int index)    
    {
        try {
        	String[] avscanActionOptionsInternal = avScanOptionsInternal;
        	if (os12PlusMode) 
        		avscanActionOptionsInternal = avScanOptionsInternal_12Mode;
            
            // An out-of-range index, such as -1, returns STRIP, which is the same fallback as in
            // the reverse mapping.
            return avscanActionOptionsInternal[index];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
    }




    /**
     * Sets every layout number and label text before the bundle is read, so a key that the bundle
     * lacks, or a bundle that fails to load, still leaves a usable value.
     */
    private static void resourceDefaults()
    {
		rootPaneHeightPad = 30;
	    descrWidth = 360;
	    descrHeight = 45;
	    ckbLogException = "Send log message for each email that matches one of the above exceptions";
	    allowed = "Allowed";
	    emailTraffic = "<html>Email traffic that matches any of the following sender and recipient rules will bypass spamBlocker. Other proxy related rules will be applied as configured.</html>";
	    ckbLogNonSpam = "Send a log message for each email classified as not spam";
	    notScored = "When the spamBlocker server is unavailable, access to SMTP email is";
	    ckbquarantineEmail = "<html><b>Quarantine:</b> quarantine the email";
	    ckbdenyEmail = "<html><b>Deny:</b> deny the email";
	    ckbdropConnection = "<html><b>Drop:</b> drop the connection immediately";
	    ckbdropConnectionAndAutoBlock = "<html><b>Block:</b> drop the connection and auto-block the source";
	    actionlbl = "Action";
	    recipient = "Recipient";
	    // The doubled single quotes are MessageFormat's escape for a literal quote. Formatting
	    // with the QUARANTINE constant therefore puts that constant between single quotes in the
	    // prompt.
	    configureQServer = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
	    denied = "Denied";
	    ckballowEmail = "<html><b>Allow:</b> allow the email";
	    ckblookMsgContent = "<html><b>Lock:</b> lock message content";
	    ckbremoveMsgParts = "<html><b>Remove:</b> remove message parts";
	    sender = "Sender";
	    virusDetected = "When a virus is detected:";
	    alarm = "Alarm";
	    logAction = "Log this action";
	    scanErrorOccurs = "When a scan error occurs:";
	    importlbl = "Import...";
	    export = "Export...";
	    add = "Add...";
	    remove = "Remove";
	    edit = "Edit...";
	    bulk = "Bulk:";
	    ckbSendLogMsg = "Send log message";
	    confirmSpam = "Confirmed Spam:";
	    suspect = "Suspect:";
	    up = "Up";
	    down = "Down";
	    enableSpamBlocker = "Enable spamBlocker";
	    selectAction = "Select an action for each spam category.";
	    action = "Actions";
	    exception = "Exceptions";
	    virusDetection = "Virus Outbreak Detection";
	    enterTagName = "Please enter the tag message for Spam.";
	    enterTagNameForBulk = "Please enter the tag message for Bulk.";
	    enterTagMsgSuspect = "Please enter the tag message for Suspect.";
	    // The {0} placeholder receives the rule object itself in btnRemove_actionPerformed, so the
	    // rule's string form appears in the question.
	    sureToRemove = "Are you sure you want to remove {0}?";
	    invalidMsgTagLenForSpamMsg = "The tag message for Spam cannot exceed {0} characters.";
	    invalidMsgTagLenForBulkMsg = "The tag message for Bulk cannot exceed {0} characters.";
	    invalidMsgTagLenForSuspectMsg = "The tag message for Suspect cannot exceed {0} characters.";
	    messageTagTooltip = "Must be between {0} and {1} characters";
	    // {0} is replaced with the feature name in jbInit when the property manager is in template
	    // mode.
	    tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
	    generlSettingsCloudmarkVersionTxt = "<html>Bulk and Suspect categories are supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
	    vodSettingsCloudmarkVersionTxt = "<html>Virus Outbreak Detection is supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
	}


	/**
	 * Each bundle key is optional. A null result keeps the default. The whole method shares one
	 * try block, so a Throwable part way through leaves the remaining keys at their defaults.
	 */
	private static void initLocalization()
	{
		try 
		{
			
			// =========================================
			// simple optional settings
			// =========================================
		
			String val = null;	
			Integer ival = null;	
			 
	
			// The three layout integers are read with getResInt and applied only when a value is
			// returned. They must be set here, before the static fields declared after the static
			// block copy them.
			ival = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.rootPane.heightPad");
    		if (ival != null)
    			rootPaneHeightPad = ival.intValue();
    		
	
			ival = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.descr.width");
    		if (ival != null)
    			descrWidth = ival.intValue();
			
			
			ival = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.descr.height");
    		if (ival != null)
    			descrHeight = ival.intValue();
				
						 
    		val = LocalizeUtils.getResStr(res, "ui.logException");
    		if (val != null)
    			ckbLogException = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
    		if (val != null)
    			tmpltLicenseInfoLbl = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.messageTagTooltip");
    		if (val != null)
    			messageTagTooltip = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.allowed");
    		if (val != null)
    			allowed = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.emailTraffic");
    		if (val != null)
    			emailTraffic = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.logNonSpam");
    		if (val != null)
    			ckbLogNonSpam = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.notScored");
    		if (val != null)
    			notScored = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.quarantineEmail");
    		if (val != null)
    			ckbquarantineEmail = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.ckbdenyEmail.1");
    		if (val != null)
    			ckbdenyEmail = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.dropConnection");
    		if (val != null)
    			ckbdropConnection = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.dropConnectionAndAutoBlock");
    		if (val != null)
    			ckbdropConnectionAndAutoBlock = val;
    		
    		
    		// The key "ui.action" is read here for the column header and again further down for
    		// the Actions tab title, so one bundle entry sets both texts.
    		val = LocalizeUtils.getResStr(res, "ui.action");
    		if (val != null)
    			actionlbl = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.recipient");
    		if (val != null)
    			recipient = val;
    		
    		val = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.msg.configureQServer");
    		if (val != null)
    			configureQServer = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.denied");
    		if (val != null)
    			denied = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.allowEmail");
    		if (val != null)
    			ckballowEmail = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.lockMsgContent");
    		if (val != null)
    			ckblookMsgContent = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
    		if (val != null)
    			ckbremoveMsgParts = val;
        	    	
    		val = LocalizeUtils.getResStr(res, "ui.sender");
    		if (val != null)
    			sender = val;
      	
    		val = LocalizeUtils.getResStr(res, "ui.virusDetected");
    		if (val != null)
    			virusDetected = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.alarm");
    		if (val != null)
    			alarm = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.logAction");
    		if (val != null)
    			logAction = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.scanErrOccurs");
    		if (val != null)
    			scanErrorOccurs = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.import");
    		if (val != null)
    			importlbl = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.export");
    		if (val != null)
    			export = val;
      		
    		val = LocalizeUtils.getResStr(res, "ui.add");
    		if (val != null)
    			add = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.remove");
    		if (val != null)
    			remove = val;
      	
    		val = LocalizeUtils.getResStr(res, "ui.edit");
    		if (val != null)
    			edit = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.bulk");
    		if (val != null)
    			bulk = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.sendLogMsg");
    		if (val != null)
    			ckbSendLogMsg = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.confirmedSpam");
    		if (val != null)
    			confirmSpam = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.suspect");
    		if (val != null)
    			suspect = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.up");
    		if (val != null)
    			up = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.down");
    		if (val != null)
    			down = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.enableSpamBlocker");
    		if (val != null)
    			enableSpamBlocker = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.selectAction");
    		if (val != null)
    			selectAction = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.action");
    		if (val != null)
    			action = val;
    		
    		
    		val = LocalizeUtils.getResStr(res, "ui.exception");
    		if (val != null)
    			exception = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.virusDetection");
    		if (val != null)
    			virusDetection = val;
    		        		
    		val = LocalizeUtils.getResStr(res, "msg.enterTagName");
    		if (val != null)
    			enterTagName = val;
    		
    		val = LocalizeUtils.getResStr(res, "msg.enterTagNameForBulkMsg");
    		if (val != null)
    			enterTagNameForBulk = val;
    		   		
    		val = LocalizeUtils.getResStr(res, "msg.enterTagMsgSuspect");
    		if (val != null)
    			enterTagMsgSuspect = val;
    		
    		val = LocalizeUtils.getResStr(res, "msg.confRemove");
    		if (val != null)
    			sureToRemove = val;
    		
    		val = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam");
    		if (val != null)
    			invalidMsgTagLenForSpamMsg = val;
    		
    		val = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk");
    		if (val != null)
    			invalidMsgTagLenForBulkMsg = val;
    		    		
    		val = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect");
    		if (val != null)
    			invalidMsgTagLenForSuspectMsg = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.generlSettingsCloudmarkVersionTxt.1");
    		if (val != null)
    			generlSettingsCloudmarkVersionTxt = val;
    		
    		val = LocalizeUtils.getResStr(res, "ui.vodSettingsCloudmarkVersionTxt.1");
    		if (val != null)
    			vodSettingsCloudmarkVersionTxt = val;
    		
    		
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
