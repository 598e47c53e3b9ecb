/*
 * Lets a user view and edit the settings of one spam-filter helper record. The pane reads that
 * record from the property manager under type "proxy-helper" and id "ctspam", creating and storing
 * a new one if none exists, and edits only a clone of it. The constructor must run initData,
 * jbInit, initialize, populateValues and initializeState in that order, and raises doneInit last
 * so that listeners ignore the programmatic changes made while widgets are filled. When ok() is
 * called it validates the widgets, copies them into the clone through syncValues, and hands the
 * clone back to the manager. Template mode swaps the file-size controls for a per-model sub-pane
 * and adds a license notice. All label and message strings are static: English defaults are set
 * first and then replaced by any resource-bundle entries.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SpamEngineSettingsPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SpamEngineSettingsPane.class);

	/**
	 * Bundle base name for the static initializer below. If loading it throws, the English
	 * defaults from resourceDefaults stay in force.
	 */
	static final String resourceFile =  "com.oblato.vpm.ui.spamscreen.Resource";
	/**
	 * Stays null if the bundle lookup fails. initLocalization is only reached after a successful
	 * lookup.
	 */
	static ResourceBundle res = null;

	// -------------------------------------------------
	// Resources STATIC constants
	// -------------------------------------------------
	private static int descrWidth;
	private static int descrHeight;

	/**
	 * HTML text of the trusted-forwarders description label. Each instance copies it into DESCR1.
	 */
	private static String paneDescription; 

	private static String debugLevelLbl;
	private static String protectivePatternsLbl;
	private static String protectivePatternEnable;

	private static String addBtn;
	private static String removeBtn;
	private static String restoreDefaultBtn;

	private static String enableVODCheckbox;
	private static String scanSizeVODLbl;
	private static String scanSizeUnitVODLbl;

	private static String preDefinedSpamFilterLbl;

	private static String tabEmailServer;
	private static String tabVOD;
	private static String threadLbl;
	private static String filesizeLbl;
	private static String cacheLbl;
	private static String connStrLbl;
	private static String fileSizeUniltLbl;
	private static String cacheUnitLbl;
	
	private static String tabHttpProxyServer;
	private static String ckbAccessHttpProxyLbl;
	private static String ckbAccessHttpProxyServerLbl;
	private static String serverAddrTypeIP;
	private static String serverAddrTypeName;
	private static String ckbAccessHttpProxyPortLbl;
	private static String ckbAccessHttpProxyAuthLbl;
	private static String ckbAccessHttpProxyUserLbl;
	private static String ckbAccessHttpProxyDomainLbl;
	private static String ckbAccessHttpProxyPasswordLbl;

	private static String spamThresholdsText;
	
	private static String spamThresholdsDescrText;
	
	private static String versionRelatedNote2;
	
	private static String confirmedSpamThresholdLbl;
	
	private static String confirmedSpamThresholdNote;
	
	private static String suspectedSpamThresholdLbl;
	
	private static String suspectedSpamThresholdNote;

	private static String confirmedSpamThresholdMsg;
	
	private static String suspectedSpamThresholdMsg;
	
	private static String invalidThresholdValueMsg;
	
	private static String utlDialogMaxThreadMsg;
	private static String utlDialogMaxSizeMsg;
	private static String utlDialogVODMaxSizeMsg;
	private static String utlDialogMaxSpnThreadMsg;
	private static String utlDialogMaxSpnSizeMsg;
	private static String utlDialogSpnCacheSizeMsg;
	private static String utlDialogSpnCacheZeroMsg;
	private static String utlDialogSpnCacheLessthenHndrdMsg;
	private static String utlDialogConnASCIICharMsg;
	private static String utlDialogHostEmptyMsg;
	private static String utlDialogHostWithSpaceMsg;
	private static String utlDialogInvalidateServerAddMsg;
	private static String utlDialogServerPortMsg;
	private static String utlDialogServerAuthMsg;
	private static String utlDialogValidServerAuthMsg;
	private static String utlDialogValidUserNameMsg;
	private static String utlDialogUserNameASCIICharMsg;
	private static String utlDialogEmptyDomainMsg;
	private static String utlDialogHostInvalidMsg;
	private static String utlDialogDomainASCIICharMsg;
	private static String utlDialogPasswordEmptyMsg;
	private static String utlDialogPasswordASCIICharMsg;
	private static String utlDialogVODMaxSizeSpnMsg;
	private static String utlDialogHostDomainEmptyMsg;
	private static String utlDialogListModelDuplocateMsg;

	private static String tabGeneral;

	private static String perModelSettingsLbl;

	private static String perModelDescLbl;

	private static String tmpltLicenseInfoLbl; 
	
	/**
	 * Public and non-final because the static block assigns them, possibly with localized text.
	 * The same strings are the items of the address-type combo box and the value
	 * guiComponentsState compares against, so both always agree.
	 */
	public static String ADDRESS_TYPE_IP;
	public static String ADDRESS_TYPE_NAME;
	/**
	 * Items of the authentication combo box, in this order: NTLM, Basic, NoAuth.
	 * guiComponentsState treats index 2 as NoAuth, so reordering these breaks that check.
	 */
	public static final String AUTH_NTLM = "NTLM";
	public static final String AUTH_BASIC = "Basic";
	public static final String AUTH_NOAUTH = "NoAuth";

	
	static {
		try {
			// set default values to resources
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization(); 
		} catch(Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}		
	}


	// -------------------------------------------------
	// Description label size and text
	// -------------------------------------------------
	private static final int DESCR1_WIDTH = descrWidth;
	private static final int DESCR1_HEIGHT = descrHeight;
	/**
	 * Per-instance copy of the pane description, read when jbInit builds the forwarders tab.
	 */
	private final String DESCR1 = paneDescription;
	
	// ------------------------------------------------
	// Private variables
	// ------------------------------------------------
	private VPMPropertyManager propManager;
	/**
	 * The record held by the property manager. After initData it is only read, to produce the
	 * clone below.
	 */
	private CtSpamPHelperObj ctspamHelper;
	/**
	 * Working copy that every populate, sync and per-model call uses. It reaches the manager only
	 * through putProp in ok().
	 */
	private CtSpamPHelperObj clonedCtspamHelper;

	/**
	 * False during construction. The VOD checkbox and password listeners test it so that filling
	 * widgets from data is not reported as a user change.
	 */
	private boolean doneInit = false;

	/**
	 * Set by the password document listener after construction. Only when it is true do
	 * validateValues check the password and syncValues encrypt and store it; otherwise the helper
	 * keeps its stored password.
	 */
	private boolean passwordChanged = false;
	
	
	// ------------------------------------------------
	// UI components
	// ------------------------------------------------
	// Tab: General
	// -- top
	JLabel lblLicenseInfo = new JLabel(); 
	JLabel lblFilesize = new JLabel();
	JLabel lblCache = new JLabel();
	/**
	 * Its construction-time range is replaced in initialize() by the model-specific range outside
	 * template mode.
	 */
	IntSpinner spnFilesize = new IntSpinner(20, 1, 2000, 1);
	/**
	 * templateValsChanged compares against the text "10000", so changing this default means
	 * changing that check too.
	 */
	IntSpinner spnCache = new IntSpinner(10000, 0, 100000, 1);// default value = 10000
	JLabel lblFilesizeUnit = new JLabel();
	JLabel lblCacheUnit = new JLabel();
	
	// -- bottom 
	JLabel lblProactivePatterns = new JLabel(protectivePatternsLbl);
	JCheckBox ckbProactPatternsEnabled = new JCheckBox(protectivePatternEnable);
	
	JPanel pnlGeneral = new JPanel(); // General Tab

	// Tab: HTTP Proxy Server
	JCheckBox ckbAccessHttpProxySrv = new JCheckBox();
	JLabel lblSrvAddr = new JLabel();
	JLabel lblPort = new JLabel();
	JLabel lblAuth = new JLabel();
	JLabel lblUsername = new JLabel();
	JLabel lblUserDomain = new JLabel();
	JLabel lblPassword = new JLabel();
	JComboBox cbxSrvAddrType = new JComboBox();
	/**
	 * Proxy port control. Its value is stored in the helper only while proxy access is selected.
	 */
	IntSpinner spnPort = new IntSpinner(8080, 1, 65535, 1);
	JComboBox cbxAuth = new JComboBox();
	JTextField txtUsername = new JTextField();
	JTextField txtUserDomain = new JTextField();
	JPasswordField pwdPassword = new JPasswordField();
	
	JPanel pnlHttpProxyServer = new JPanel(); // HTTP Proxy Server Tab
	/**
	 * Replaced in createHttpUI by a panel whose layout is a CardLayout. guiComponentsState casts
	 * its layout to CardLayout, so it must not run before that replacement.
	 */
	JPanel pnlSrvAddrCardCont = new JPanel();
	/**
	 * The two cards of pnlSrvAddrCardCont: a free-text host name and an IP entry field. Index 1 of
	 * the address-type combo selects the name, any other index the IP.
	 */
	JTextField txtSrvAddrName = new JTextField();
	JTextField txtSrvAddrIP = new IPTextField();
	
	
	// ------------------------------------------------
	// Tabbed UI
	// ------------------------------------------------
	private JTabbedPane tbpCont = new JTabbedPane();

	//TAB: Email Server
	private JList lstTrustedServers = new JList();
	private JTextField txtTrustedServer = new JTextField(); 
	private JButton btnAddTrustedServer = new JButton(addBtn);
	private JButton btnRemoveTrustedServer = new JButton(removeBtn);
	
	//BottomPane
	JButton btnRestoreDefaults = new JButton(restoreDefaultBtn);
	
	// TAB: VOD
	private JPanel pnlVOD = new JPanel();
	/**
	 * Placed on the General tab in both layouts. In template mode its listener also forwards the
	 * state to the per-model pane.
	 */
	private JCheckBox ckbEnableVOD = new JCheckBox(enableVODCheckbox);
	private JLabel lblScanFilesizeVOD = new JLabel(scanSizeVODLbl);
	private JLabel lblScanFilesizeUnitVOD = new JLabel(scanSizeUnitVODLbl);
	/**
	 * VOD scan size in the same unit as spnFilesize. initialize gives it the same model-specific
	 * range.
	 */
	private IntSpinner spnScanFilesizeVOD = new IntSpinner(20, 1, 2000, 1);
	
	private JLabel lblPerModelSettings = new JLabel(perModelSettingsLbl);
	private JLabel lblPerModelDesc = new JLabel(perModelDescLbl);
	/**
	 * Created only by createGeneralTabTemplateUI, so it is null outside template mode. Every other
	 * use sits behind an isTemplateMode check or a null check.
	 */
	public PerModelSpamSettingsPane pnlPerModelSettings = null;
	
	private JPanel pnlSpamThresholds;
	
	/**
	 * Spam score thresholds. populateValues fills them from the helper or from the defaults below.
	 */
	private IntSpinner spnConfirmed = new IntSpinner(90, 2, 99, 1);
	private IntSpinner spnSuspected = new IntSpinner(60, 1, 98, 1);
	
	/**
	 * Fallbacks used when the helper returns null thresholds, by Restore Defaults, and as the
	 * baseline in templateValsChanged.
	 */
	private static final int DEFAULT_CONFIRMED_SPAM_THRESHOLD = 90;
	private static final int DEFAULT_SUSPECTED_SPAM_THRESHOLD = 80;
	
	// -------------------------------------------------
	// Constructors
	// -------------------------------------------------
	private SpamEngineSettingsPane() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The order of calls matters. initData must come first because the template layout in jbInit
	 * passes clonedCtspamHelper to the per-model pane. initialize must precede populateValues so
	 * that the combo models and spinner ranges exist when values are selected and range-checked.
	 * Exceptions after the cast are only printed, which can leave a partly built pane with
	 * doneInit still false.
	 */
	public SpamEngineSettingsPane(IPropertyManager pm) {
		Assert.isTrue(pm != null);
		propManager = (VPMPropertyManager) pm;

		try {
			doneInit = false;
			passwordChanged = false;
			
			initData();
			jbInit();
			
			initialize();
			populateValues();
			initializeState(); // GUI state

			doneInit = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	// ------------------------------------------------
	// Protected method overrides
	// ------------------------------------------------
	/** Part of AbstractPropPane contract */
	@Override
	public void setGUIEnabled(boolean enabled) {
		spnFilesize.setEnabled(enabled);
		spnCache.setEnabled(enabled);

		ckbProactPatternsEnabled.setEnabled(enabled);
		
		ckbAccessHttpProxySrv.setEnabled(enabled);
		cbxSrvAddrType.setEnabled(enabled);
		spnPort.setEnabled(enabled);
		cbxAuth.setEnabled(enabled);
		txtSrvAddrIP.setEnabled(enabled);
		txtSrvAddrName.setEnabled(enabled);
		txtUsername.setEnabled(enabled);
		txtUserDomain.setEnabled(enabled);
		pwdPassword.setEnabled(enabled);
		
		lblSrvAddr.setEnabled(enabled);
		lblPort.setEnabled(enabled);
		lblAuth.setEnabled(enabled);
		lblUsername.setEnabled(enabled);
		lblUserDomain.setEnabled(enabled);
		lblPassword.setEnabled(enabled);
		lstTrustedServers.setEnabled(enabled);
		txtTrustedServer.setEnabled(enabled);
		btnAddTrustedServer.setEnabled(enabled);
		btnRemoveTrustedServer.setEnabled(enabled);
		
		ckbEnableVOD.setEnabled(enabled);
		lblScanFilesizeVOD.setEnabled(enabled);
		spnScanFilesizeVOD.setEnabled(enabled);
		lblScanFilesizeUnitVOD.setEnabled(enabled);
		btnRestoreDefaults.setEnabled(enabled);
		
		if(pnlPerModelSettings != null)
			pnlPerModelSettings.setGUIEnabled(enabled);
		
		spnConfirmed.setEnabled(enabled);
		spnSuspected.setEnabled(enabled);
	}

	// ------------------------------------------------
	// Private methods
	// ------------------------------------------------
	private void initData() {
		String pid = "ctspam";
		ctspamHelper = (CtSpamPHelperObj) propManager.getProp(
				"proxy-helper", pid);

		if (ctspamHelper == null) {
			logger.info("Creating CtSpamPHelperObj object: " + pid);

			String desc = preDefinedSpamFilterLbl;
			ctspamHelper = new CtSpamPHelperObj(pid, desc, true);
			ctspamHelper.setProperty(2);
			propManager.putProp(ctspamHelper);
		}

		// Edits go to this clone, so the manager's record is not changed by typing. Only ok()
		// replaces it.
		clonedCtspamHelper = (CtSpamPHelperObj) ctspamHelper.clone();
	}

	/*
	 * Main jbi method
	 */
	@SuppressWarnings("unchecked")
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(0, 6, 5, 5));
        
        // License notice in template mode
        if(propManager.isTemplateMode()) {
	        // MessageFormat puts the feature constant into the {0} placeholder of the license
	        // notice.
	        String txtLicenseInfo = MessageFormat.format(tmpltLicenseInfoLbl, Feature.FEATURE_S_SPAMBLOCKER );
	        lblLicenseInfo.setText(txtLicenseInfo);
        	lblLicenseInfo.setForeground(Color.RED);
        	
        	add(lblLicenseInfo, BorderLayout.NORTH);
        	
        	createGeneralTabTemplateUI();        	
        } else {
        	createGeneralTabUI();
        }
        
        createHttpUI();

        JPanel pnlEmailServer = new JPanel();
        pnlEmailServer.setLayout(new BorderLayout(0, 7));
        pnlEmailServer.setBorder(new EmptyBorder(5, 12, 11, 11));
        
        // Top Panel 
        JLabel descr1 = new JLabel(DESCR1);
        descr1.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        pnlEmailServer.add(descr1, BorderLayout.NORTH);
        
        // Center Panel
        JScrollPane scrpServers = new JScrollPane();
        
        scrpServers.getViewport().add(lstTrustedServers, null);
        lstTrustedServers.setVisibleRowCount(5);        

        pnlEmailServer.add(scrpServers, BorderLayout.CENTER);        
        
        // Acts only once the selection has settled, so the Remove button state is recomputed once
        // per finished selection, not during drag selection.
        lstTrustedServers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting() == false) {
					guiComponentsState();
				}
			}
		});        
        
        // Fixes the forwarder field at 185 pixels wide while keeping its natural height.
        Dimension origDim = txtTrustedServer.getPreferredSize();
        txtTrustedServer.setPreferredSize(new Dimension(185, origDim.height));
        JPanel pnlAddTrustedServerCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        pnlAddTrustedServerCont.add(txtTrustedServer);
        pnlAddTrustedServerCont.add(Box.createHorizontalStrut(10));
        
        pnlAddTrustedServerCont.add(btnAddTrustedServer);                
        pnlAddTrustedServerCont.add(Box.createHorizontalStrut(5));
        
        pnlAddTrustedServerCont.add(btnRemoveTrustedServer);
        
        // To match the width of remove btn.
        btnAddTrustedServer.setPreferredSize(btnRemoveTrustedServer.getPreferredSize());
   
        // Bottom Panel
        pnlEmailServer.add(pnlAddTrustedServerCont, BorderLayout.SOUTH);

        // Lets the tabs scroll instead of wrapping into several rows.
        tbpCont.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT); 
        tbpCont.add(pnlGeneral, tabGeneral);
        tbpCont.add(pnlHttpProxyServer, tabHttpProxyServer);
        tbpCont.add(pnlEmailServer, tabEmailServer);
       
        
        add(tbpCont, BorderLayout.CENTER);

        JPanel pnlRestoreDefaultsCont = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        pnlRestoreDefaultsCont.setBorder(new EmptyBorder(0, 0, 0, 0));
        pnlRestoreDefaultsCont.add(btnRestoreDefaults);

        add(pnlRestoreDefaultsCont, BorderLayout.SOUTH);
    }

	
	/**
	 * Non-template General tab, with rows for VOD enable, VOD scan size, file size, cache and
	 * proactive patterns. The label width is the widest of four labels plus 5. Example: with a
	 * widest label of 180, labelWidth is 185, the three plain labels become 215 and the VOD label
	 * 185. In the hgap-5 rows a spinner starts at 5+215+5+5+5 = 235, and in the hgap-0 VOD row at
	 * 35+185+15 = 235, so the spinners line up.
	 */
	private void createGeneralTabUI() {
		pnlGeneral.setBorder(new EmptyBorder(6,12,11,11));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.LEFT);
		vfl.setHgap(0);
		vfl.setVgap(5);
		vfl.setVerticalFill(false);
		pnlGeneral.setLayout(new BorderLayout());
		
		// Put this to North of BorderLayout, so that it will be a top vertical align
		JPanel cnt = new JPanel();
		pnlGeneral.add(cnt, BorderLayout.NORTH);
        cnt.setLayout(vfl);
		
		// All three spinners become 100 pixels wide, using spnFilesize's original height.
		Dimension origDim = spnFilesize.getPreferredSize();
		spnFilesize.setPreferredSize(new Dimension(100, origDim.height));
		spnCache.setPreferredSize(new Dimension(100, origDim.height));
		spnScanFilesizeVOD.setPreferredSize(new Dimension(100, origDim.height));

        
        lblFilesize.setText(filesizeLbl);
        lblCache.setText(cacheLbl);        
        lblFilesizeUnit.setText(fileSizeUniltLbl);
        lblCacheUnit.setText(cacheUnitLbl);        

        double maxLabelWidth = 
        	Math.max(lblFilesize.getPreferredSize().getWidth(), 
            Math.max(lblCache.getPreferredSize().getWidth(), 
            Math.max(lblProactivePatterns.getPreferredSize().getWidth(), 
            		lblScanFilesizeVOD.getPreferredSize().getWidth())));        
        int labelWidth = (int)maxLabelWidth + 5; //pixel
        
        lblFilesize.setPreferredSize(new Dimension(labelWidth + 30, origDim.height));
        lblCache.setPreferredSize(new Dimension(labelWidth + 30, origDim.height));
        lblProactivePatterns.setPreferredSize(new Dimension(labelWidth + 30, origDim.height)); 
        // Not widened by 30 because its row starts with a 35-pixel strut and uses no FlowLayout
        // gaps. That keeps its spinner aligned with the other rows, as traced in the method
        // comment.
        lblScanFilesizeVOD.setPreferredSize(new Dimension(labelWidth, origDim.height));
        
		JPanel pnlFilesize = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlFilesize.add(lblFilesize);
		pnlFilesize.add(Box.createHorizontalStrut(5));
		pnlFilesize.add(spnFilesize);
		pnlFilesize.add(Box.createHorizontalStrut(3));        
		pnlFilesize.add(lblFilesizeUnit);		
		
		JPanel pnlCache = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlCache.add(lblCache);
		pnlCache.add(Box.createHorizontalStrut(5));
		pnlCache.add(spnCache);
		pnlCache.add(Box.createHorizontalStrut(3));
		pnlCache.add(lblCacheUnit);


		JPanel pnlProactivePatterns = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlProactivePatterns.add(lblProactivePatterns);
		pnlProactivePatterns.add(Box.createHorizontalStrut(2));
		pnlProactivePatterns.add(ckbProactPatternsEnabled);

		// VOD enable
        JPanel pnlEnableVOD = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlEnableVOD.add(ckbEnableVOD);

		// VOD max file size txt 
        JPanel pnlEnableVODFileTxt = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlEnableVODFileTxt.add(Box.createHorizontalStrut(35));
        pnlEnableVODFileTxt.add(lblScanFilesizeVOD); 
        pnlEnableVODFileTxt.add(Box.createHorizontalStrut(15));
        pnlEnableVODFileTxt.add(spnScanFilesizeVOD); 
        pnlEnableVODFileTxt.add(Box.createHorizontalStrut(13)); 
        pnlEnableVODFileTxt.add(lblScanFilesizeUnitVOD); 
  
        cnt.add(pnlEnableVOD);
        cnt.add(pnlEnableVODFileTxt); 
        
		cnt.add(pnlFilesize);
		cnt.add(pnlCache);
		cnt.add(pnlProactivePatterns);
	}
	
	/**
	 * Template General tab. It has no file-size rows, but holds the VOD checkbox, the per-model
	 * block, and the cache and proactive-pattern rows. The cache and proactive labels share a
	 * width of the wider of the two plus 35, so their controls line up.
	 */
	private void createGeneralTabTemplateUI() {
		pnlGeneral.setBorder(new EmptyBorder(6,12,11,11));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.LEFT);
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setVerticalFill(false);
		pnlGeneral.setLayout(new BorderLayout());
		
		// Put this to North of BorderLayout, so that it will be a top vertical align
		JPanel cnt = new JPanel();
		pnlGeneral.add(cnt, BorderLayout.NORTH);
        cnt.setLayout(vfl);
		

		Dimension origDim = spnCache.getPreferredSize();
		spnCache.setPreferredSize(new Dimension(100, origDim.height));

        lblCache.setText(cacheLbl);        
        lblCacheUnit.setText(cacheUnitLbl);        

        // The trailing 0 only fills the nested max; the result is the wider of the two labels.
        double maxLabelWidth = 
            Math.max(lblCache.getPreferredSize().getWidth(), 
            Math.max(lblProactivePatterns.getPreferredSize().getWidth(), 
            		 0));        
        int labelWidth = (int)maxLabelWidth + 5; //pixel
        
        // Align the cache and proactive patterns labels
        Dimension dim = lblCache.getPreferredSize();
        lblCache.setPreferredSize(new Dimension(labelWidth + 30, dim.height));
        lblProactivePatterns.setPreferredSize(new Dimension(labelWidth + 30, dim.height)); 

        lblPerModelDesc.setForeground(Color.GRAY);
        
        JPanel pnlVODCont = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        pnlVODCont.add(ckbEnableVOD);
        
        JPanel pnlPerModelCont = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlPerModelCont.add(lblPerModelSettings);
		
		// The same VerticalFlowLayout instance is also used by cnt and pnlPerModelBody1, so its
		// zero gaps apply to all three panels.
		JPanel pnlPerModelBody0 = new JPanel(vfl);
		pnlPerModelBody0.add(pnlPerModelCont);
        
		JPanel pnlPerModelBody1 = new JPanel(vfl);
		pnlPerModelBody1.setBorder(BorderFactory.createEmptyBorder(5,15, 5, 5));
		pnlPerModelBody1.add(lblPerModelDesc);        
        
        pnlPerModelBody1.add(Box.createVerticalStrut(8));

        // The per-model pane gets the same cloned helper this pane edits, and it is later
        // validated and synced through validateValues and syncValues.
        pnlPerModelSettings = new PerModelSpamSettingsPane(propManager, clonedCtspamHelper);
        pnlPerModelBody1.add(pnlPerModelSettings);
        pnlPerModelBody0.add(pnlPerModelBody1);

        pnlPerModelBody0.add(Box.createVerticalStrut(5));
        
		JPanel pnlCache = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlCache.add(lblCache);
		pnlCache.add(Box.createHorizontalStrut(5));
		pnlCache.add(spnCache);
		pnlCache.add(Box.createHorizontalStrut(3));
		pnlCache.add(lblCacheUnit);

		JPanel pnlProactivePatterns = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlProactivePatterns.add(lblProactivePatterns);
		pnlProactivePatterns.add(Box.createHorizontalStrut(2));
		pnlProactivePatterns.add(ckbProactPatternsEnabled);	

		cnt.add(pnlVODCont);	
		cnt.add(Box.createVerticalStrut(5));
		
		cnt.add(pnlPerModelBody0);	
		cnt.add(Box.createVerticalStrut(10));
		
		cnt.add(pnlCache);	
		cnt.add(Box.createVerticalStrut(5));
		
		cnt.add(pnlProactivePatterns);	
		cnt.add(Box.createVerticalStrut(5));
		
	}
	

	/**
	 * HTTP proxy tab. All inputs are 120 pixels wide at spnPort's height, the six labels are set
	 * to the widest one plus 5, and the controls sit in a column indented 10 pixels beneath the
	 * enable checkbox.
	 */
	private void createHttpUI() {
		pnlHttpProxyServer.setBorder(new EmptyBorder(6, 12, 11, 11));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.LEFT);
		vfl.setHgap(0);
		vfl.setVgap(5);
		vfl.setVerticalFill(false);
		pnlHttpProxyServer.setLayout(vfl);
		
		
		VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		JPanel pnlCentralCtrlsCnt = new JPanel(vfl2);
		vfl2.setHgap(0);
		vfl2.setVgap(5);

		Dimension origDim = spnPort.getPreferredSize();
		cbxSrvAddrType.setPreferredSize(new Dimension(120, origDim.height));
		spnPort.setPreferredSize(new Dimension(120, origDim.height));
		cbxAuth.setPreferredSize(new Dimension(120, origDim.height));
		txtSrvAddrIP.setPreferredSize(new Dimension(120, origDim.height));
		txtSrvAddrName.setPreferredSize(new Dimension(120, origDim.height));
		txtUsername.setPreferredSize(new Dimension(120, origDim.height));
		txtUserDomain.setPreferredSize(new Dimension(120, origDim.height));
		pwdPassword.setPreferredSize(new Dimension(120, origDim.height));
		
		ckbAccessHttpProxySrv.setText(ckbAccessHttpProxyLbl);
		lblSrvAddr.setText(ckbAccessHttpProxyServerLbl);
		lblPort.setText(ckbAccessHttpProxyPortLbl);
		lblAuth.setText(ckbAccessHttpProxyAuthLbl);
		lblUsername.setText(ckbAccessHttpProxyUserLbl);
		lblUserDomain.setText(ckbAccessHttpProxyDomainLbl);
		lblPassword.setText(ckbAccessHttpProxyPasswordLbl);
		
		txtUsername.setText("");
		pwdPassword.setText("");
		txtSrvAddrName.setText("");
		txtSrvAddrIP.setText("");

		double maxLabelWidth = 
		    Math.max(lblSrvAddr.getPreferredSize().getWidth(), 
		    Math.max(lblPort.getPreferredSize().getWidth(), 
		    Math.max(lblAuth.getPreferredSize().getWidth(),
		    Math.max(lblUsername.getPreferredSize().getWidth(),
		    Math.max(lblUserDomain.getPreferredSize().getWidth(), 
		    		lblPassword.getPreferredSize().getWidth())))));        
		int labelWidth = (int)maxLabelWidth + 5; //pixel
		
		// Align all proxy server labels
		Dimension dim = lblSrvAddr.getPreferredSize();
		lblSrvAddr.setPreferredSize(new Dimension(labelWidth, dim.height));
		lblPort.setPreferredSize(new Dimension(labelWidth, dim.height));
		lblAuth.setPreferredSize(new Dimension(labelWidth, dim.height));
		lblUsername.setPreferredSize(new Dimension(labelWidth, dim.height));
		lblUserDomain.setPreferredSize(new Dimension(labelWidth, dim.height));
		lblPassword.setPreferredSize(new Dimension(labelWidth, dim.height));

		
		// Layout 
		// -------------------------------------------------------------------	
        pnlSrvAddrCardCont = new JPanel(new CardLayout());
		
        // Add 2 comps, cards, to the panel		
        pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
        pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");
        pnlCentralCtrlsCnt.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        //------------------------------------------- 
        // Server IP/Name
        //------------------------------------------- 
        JPanel server00 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        
        server00.add(lblSrvAddr);
        server00.add(Box.createHorizontalStrut(10));
        server00.add(cbxSrvAddrType);
        server00.add(pnlSrvAddrCardCont);
        
        
        JPanel server1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        server1.add(lblPort);
        server1.add(Box.createHorizontalStrut(10));
        server1.add(spnPort);
        
        JPanel server2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        server2.add(lblAuth);
        server2.add(Box.createHorizontalStrut(10));
        server2.add(cbxAuth);
        
        JPanel server3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        server3.add(lblUsername);
        server3.add(Box.createHorizontalStrut(10));
        server3.add(txtUsername);
        
        JPanel server4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        server4.add(lblUserDomain);
        server4.add(Box.createHorizontalStrut(10));
        server4.add(txtUserDomain);
        
        JPanel server5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        server5.add(lblPassword);
        server5.add(Box.createHorizontalStrut(10));
        server5.add(pwdPassword);
        
        pnlCentralCtrlsCnt.add(server00);
        pnlCentralCtrlsCnt.add(server1);
        pnlCentralCtrlsCnt.add(server2);
        pnlCentralCtrlsCnt.add(server3);
        pnlCentralCtrlsCnt.add(server4);
        pnlCentralCtrlsCnt.add(server5);
        //-------------------------------------------
 
        
        // -------------------------------------------------------------------	
        JPanel pnlAccessHttpProxySrv = new JPanel(new BorderLayout());
        pnlAccessHttpProxySrv.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
        pnlHttpProxyServer.add(pnlAccessHttpProxySrv);
        pnlHttpProxyServer.add(pnlCentralCtrlsCnt);
        
        
	}
	
	
	/**
	 * Generate the spam thresholds pane 
	 **/
	private JPanel spamThresholdsUI() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(6, 12, 11, 11));
		panel.setLayout(new BorderLayout());

		// Top label 
		JLabel lbl0 = new JLabel(spamThresholdsDescrText);
		lbl0.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
		panel.add(lbl0, BorderLayout.NORTH);
		
        JPanel gridPane = new JPanel(new SpringLayout());
        panel.add(gridPane, BorderLayout.WEST);
        gridPane.setBorder(new EmptyBorder(7,0,0,0));
        
        JLabel confirmedSpamThresholdLblTmp = new JLabel(confirmedSpamThresholdLbl);
        JLabel confirmedSpamThresholdNoteTmp = new JLabel(confirmedSpamThresholdNote);
        JLabel suspectedSpamThresholdLblTmp = new JLabel(suspectedSpamThresholdLbl);
        JLabel suspectedSpamThresholdNoteTmp = new JLabel(suspectedSpamThresholdNote);
        
        gridPane.add(confirmedSpamThresholdLblTmp);
		gridPane.add(spnConfirmed);
		gridPane.add(confirmedSpamThresholdNoteTmp);
		gridPane.add(Box.createHorizontalGlue());
        
		gridPane.add(suspectedSpamThresholdLblTmp);
		gridPane.add(spnSuspected);
		gridPane.add(suspectedSpamThresholdNoteTmp);
		gridPane.add(Box.createHorizontalGlue());
       
		Dimension origDim = spnConfirmed.getPreferredSize();
		spnConfirmed.setPreferredSize(new Dimension(80, origDim.height));
		spnConfirmed.setMaximumSize(new Dimension(80, origDim.height));
		
		spnSuspected.setPreferredSize(new Dimension(80, origDim.height));
		spnSuspected.setMaximumSize(new Dimension(80, origDim.height));
        
       //Lay out the panel.
        SpringUtilities.makeCompactGrid(gridPane,
                                        2, 4,        //rows, cols
                                        0, 0,        //initX, initY
        								11, 3);      //xPad, yPad
        
        // Bottom note
        MessagePanel notePanel = new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
        notePanel.setMessage(versionRelatedNote2);
        
        panel.add(notePanel, BorderLayout.SOUTH);
        
        
		return panel;
	}
	
	
	/**
	 * Lays out the VOD checkbox and the scan-size row, indented 15 pixels, in pnlVOD. A Swing
	 * component has one parent, so adding ckbEnableVOD and the size controls here removes them
	 * from any panel they were in before.
	 */
	private void createVodUI() {
		pnlVOD.setBorder(new EmptyBorder(6,12,11,11));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.LEFT);
		vfl.setHgap(0);
		vfl.setVgap(5);
        vfl.setVerticalFill(false);
		pnlVOD.setLayout(vfl);
		
		JPanel cnt2 = new JPanel(new BorderLayout(10,10));
		cnt2.setBorder(new EmptyBorder(0,0,10,0));
		pnlVOD.add(cnt2);
		
        cnt2.add(ckbEnableVOD, BorderLayout.NORTH);
        
        JPanel pnlScanFilesizeVOD = new JPanel(new FlowLayout(FlowLayout.LEFT ,10, 0));        
        pnlScanFilesizeVOD.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 0));
        
        cnt2.add(pnlScanFilesizeVOD, BorderLayout.CENTER);
        Dimension origDim = spnScanFilesizeVOD.getPreferredSize();
        spnScanFilesizeVOD.setPreferredSize(new Dimension(65, origDim.height));
       
        pnlScanFilesizeVOD.add(lblScanFilesizeVOD);
        pnlScanFilesizeVOD.add(spnScanFilesizeVOD);
        pnlScanFilesizeVOD.add(lblScanFilesizeUnitVOD);
		
	}
	
	/**
	 * Outside template mode, sets both size spinners to the model's range from ModelInfo, divided
	 * by 1000 to match the spinner unit, with a default of at least 1. Example: a preset of {1000,
	 * 500, 2000000} gives min 1, default 0 raised to 1, and max 2000; integer division truncates,
	 * so 1999 becomes 1. It then fills the combo and list models and wires every listener.
	 */
	private void initialize() {
		
		if (!propManager.isTemplateMode()) {
			// Get Model information
			SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp(
					"system-parameters", ""); 
			
			if (systemParamObj != null) {
				String model = systemParamObj.getForModel();
				int preSet[];
				int min, defValue, max;
				
				preSet = ModelInfo.getSpamMaxScanFileSizeInfo(model);
				min = preSet[0] / 1000;
				defValue = preSet[1] / 1000;
				max = preSet[2] / 1000;
				defValue = Math.max(1, defValue);
				
				spnFilesize.setNumberRanges(min,defValue,max,1);
				
				spnScanFilesizeVOD.setNumberRanges(min,defValue,max,1);
				
			} else {
				logger.error("Could not get the model information.");
			}
		}		
		
		// No SELECTED filter here: checking and unchecking both change which proxy controls are
		// enabled.
		ckbAccessHttpProxySrv.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					guiComponentsState();
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		String[] srvAddrType = {
			ADDRESS_TYPE_IP,
			ADDRESS_TYPE_NAME
		};
		
		// Index 0 is the IP address and index 1 the host name. validateValues, syncValues and the
		// populate code all rely on index 1 meaning host name.
		cbxSrvAddrType.setModel(new DefaultComboBoxModel(srvAddrType));
		cbxSrvAddrType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// A combo box fires DESELECTED for the old item and SELECTED for the new one.
					// Filtering on SELECTED refreshes the state once per change.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		String[] authMethod = {
			AUTH_NTLM,
			AUTH_BASIC,
			AUTH_NOAUTH
		};
		
		cbxAuth.setModel(new DefaultComboBoxModel(authMethod));
		cbxAuth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		//Create an empty list model.
		lstTrustedServers.setModel(new DefaultListModel());

		// Keeps the Add button in step with the field as the user types. For a plain text field,
		// changedUpdate only reports attribute changes, so it is left empty.
		txtTrustedServer.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void changedUpdate(DocumentEvent ev) {
				}

				@Override
				public void insertUpdate(DocumentEvent ev) {
					guiComponentsState();
				}

				@Override
				public void removeUpdate(DocumentEvent ev) {
					guiComponentsState();
				}

				});

			
		// Pressing Enter in the field adds the entry, the same as clicking Add.
		txtTrustedServer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					addTrustedServer();
				}
				});
		
		btnAddTrustedServer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					addTrustedServer();
				}
				});

		
		btnRemoveTrustedServer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					try {
						// Returns early when nothing is selected, so removing with an empty
						// selection does nothing.
						if (lstTrustedServers.getSelectedValuesList().toArray().length == 0) {
							return;
						}
						CommonUtils.removeSelectedFromList(lstTrustedServers);					
						guiComponentsState();
					} catch(Throwable ex) {
						ex.printStackTrace();
						logger.error(ex.getMessage(), ex);
					}
					
				}
				});

		// Resets the widgets from a new CtSpamPHelperObj("") rather than from the stored record.
		// Outside template mode, the file sizes are replaced by the first entry of the model's
		// size preset, and a result outside the spinner range is logged and replaced by the
		// spinner's default, without a dialog. The password field is rewritten after doneInit is
		// true, so its listener sets passwordChanged.
		btnRestoreDefaults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					CtSpamPHelperObj defHelper = new CtSpamPHelperObj("");
				
					ckbEnableVOD.setSelected(defHelper.getVodActivated());
					
					if(propManager.isTemplateMode()) {
						pnlPerModelSettings.restoreDefaults(defHelper.getVodActivated());
					} else {
						SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp(
								"system-parameters", ""); 
						if (systemParamObj != null) {
							String model = systemParamObj.getForModel();
	
							// Set thread
							int preSet[];
							// Thread and size presets come from the same model string that
							// initialize used for the spinner ranges.
							preSet = ModelInfo.getSpamThreadInfo(model);
							defHelper.setMaxThreads(preSet[0]);
	
							// Set filesize
							preSet = ModelInfo.getSpamMaxScanFileSizeInfo(model);
							// Takes element 0 of the preset, the same element initialize uses as
							// the spinner minimum, for both the normal and the VOD file size.
							defHelper.setMaxScanFileSize(preSet[0]);
							defHelper.setVodMaxScanFileSize(preSet[0]);
						}
						
						int filesize = defHelper.getMaxScanFileSize();
						// The helper stores sizes at 1000 times the spinner unit. For example,
						// 20000 shows as 20.
						spnFilesize.setValue(new Integer(filesize / 1000));
						if (spnFilesize.containValidValue() != null) {
							String message = utlDialogMaxSizeMsg;
							logger.warn(message);
							
							int legalValue = spnFilesize.getDefaultVal();
							spnFilesize.setValue(new Integer(legalValue));
						}
		
						filesize = defHelper.getVodMaxScanFileSize();
						spnScanFilesizeVOD.setValue(new Integer(filesize / 1000));
						if (spnScanFilesizeVOD.containValidValue() != null) {
							String message = utlDialogVODMaxSizeMsg;
							logger.warn(message);
							
							int legalValue = spnScanFilesizeVOD.getDefaultVal();
							spnScanFilesizeVOD.setValue(new Integer(legalValue));
						}
					}
										
					// Set cache
					int cacheSize = defHelper.getCacheSize();
					spnCache.setValue(new Integer(cacheSize));

					// Pro Pattern enabled
					int proactPatternsEnabled = defHelper.getProactivePatternsEnabled();
					ckbProactPatternsEnabled.setSelected(proactPatternsEnabled > 0);

					//--- 
					ckbAccessHttpProxySrv.setSelected(defHelper.getProxyAccess());
					
					String serverAddr = defHelper.getProxyServerAddr();
					if (serverAddr == null) {
						serverAddr = "";
					}
					// A non-empty address that is not a valid IP selects the Host Name card (index
					// 1). Empty or IP addresses use the IP card.
					if ( (serverAddr.equals("") == false ) && (IpHelper.isValidIp(serverAddr) == false )) {
						cbxSrvAddrType.setSelectedIndex(1);
						txtSrvAddrName.setText(serverAddr);
					} else {
						cbxSrvAddrType.setSelectedIndex(0);
						txtSrvAddrIP.setText(serverAddr);
					}
					
					spnPort.setValue(new Integer(defHelper.getProxyPort()));
					cbxAuth.setSelectedItem(defHelper.getProxyAuth());
					txtUsername.setText(defHelper.getProxyUserName());
					txtUserDomain.setText(defHelper.getProxyUserDomain());
					
					String password = defHelper.getProxyPassword();
					if (password != null && password.length() > 0) {
						// A row of spaces shows that a password exists without revealing it. Only
						// passwordChanged decides whether the field's text is saved.
						pwdPassword.setText("                     ");
					} else {
						pwdPassword.setText("");
					}

					// --------------------------------------------
		            String servers = defHelper.getTrustedMailServers();
		            if (servers == null) {
		            	servers = "";
		            }
		            
		            // Splits the stored space-separated list, skips the empty tokens left by
		            // repeated spaces, and drops duplicates. Example: "a.com  .b.org a.com" yields
		            // a.com and .b.org.
		            String[] mails = servers.split(" ");	
		            DefaultListModel model = new DefaultListModel();
		            
		            for(String item : mails) {
			            if (item.equals("") == false) {
			            	if ( model.contains(item) == false) {
			            		model.addElement(item);
			            	}
			            }
		            }
		            lstTrustedServers.setModel(model);
					
					// The thresholds fall back to the class constants, 90 and 80, not to the
					// spinners' construction values.
					spnConfirmed.setValue(DEFAULT_CONFIRMED_SPAM_THRESHOLD);
					spnSuspected.setValue(DEFAULT_SUSPECTED_SPAM_THRESHOLD);
					
					guiComponentsState();
					
				} catch(Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		// Ignored before construction finishes, so setSelected in populateValues does not fire
		// content status or touch the per-model pane.
		ckbEnableVOD.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (doneInit == false) {
					return;
				}
				
				try {
					if(propManager.isTemplateMode()) {
						pnlPerModelSettings.setVODEnabled(ckbEnableVOD.isSelected());
					}
					guiComponentsState();
					
					fireContentStatus(getContentState());
				} catch(Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});		
	}
	
	


	/**
	 * Sets the initial enabled states from the populated values and reports the content state
	 * once.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Recomputes enabled states from the current widget values. The proxy controls follow the
	 * checkbox, and the credential fields are then turned off again when NoAuth (index 2) is
	 * selected. The visible address card, the Add and Remove buttons, and the VOD size controls
	 * are also updated. Example: proxy on with NoAuth enables address, port and auth but disables
	 * username, domain and password.
	 */
	private void guiComponentsState() {

		boolean accessProxyServer = ckbAccessHttpProxySrv.isSelected();
		
		lblSrvAddr.setEnabled(accessProxyServer);
		cbxSrvAddrType.setEnabled(accessProxyServer);
		txtSrvAddrIP.setEnabled(accessProxyServer);
		txtSrvAddrName.setEnabled(accessProxyServer);
		lblPort.setEnabled(accessProxyServer);
		spnPort.setEnabled(accessProxyServer);
		
		lblAuth.setEnabled(accessProxyServer);
		cbxAuth.setEnabled(accessProxyServer);
		
		lblUsername.setEnabled(accessProxyServer);
		txtUsername.setEnabled(accessProxyServer);
		lblUserDomain.setEnabled(accessProxyServer);
		txtUserDomain.setEnabled(accessProxyServer);
		
		lblPassword.setEnabled(accessProxyServer);
		pwdPassword.setEnabled(accessProxyServer);

		// Must come after the block above, because it overrides the credential states that block
		// just set.
		if (accessProxyServer) {
			// Credentials are not needed for "NoAuth"
			boolean passwordEnabled = cbxAuth.getSelectedIndex() != 2;
			lblUsername.setEnabled(passwordEnabled);
			txtUsername.setEnabled(passwordEnabled);
			
			lblUserDomain.setEnabled(passwordEnabled);
			txtUserDomain.setEnabled(passwordEnabled);
			
			lblPassword.setEnabled(passwordEnabled);
			pwdPassword.setEnabled(passwordEnabled);

		}
		
		CardLayout cl = (CardLayout) (pnlSrvAddrCardCont.getLayout());
		String type = (String)cbxSrvAddrType.getSelectedItem();
		// Compares against ADDRESS_TYPE_NAME, the same string used as the combo item. A null
		// selection falls back to the IP card.
		if (type != null && type.equals(ADDRESS_TYPE_NAME)) {
			cl.show(pnlSrvAddrCardCont, "txtSrvAddrName");		
		} else {
			cl.show(pnlSrvAddrCardCont, "txtSrvAddrIP");		
		}
		
		// Add Trusted Server
		String trustedServer = txtTrustedServer.getText();
		// Whitespace-only text counts as empty, so Add stays disabled.
		if (trustedServer == null || trustedServer.trim().equals("")) {
			btnAddTrustedServer.setEnabled(false);
		} else {
			btnAddTrustedServer.setEnabled(true);
		}
		
		// Remove Trusted Serves button
		if (lstTrustedServers.getSelectedValuesList().toArray().length == 0) {
			btnRemoveTrustedServer.setEnabled(false);
		} else {
			btnRemoveTrustedServer.setEnabled(true);
		}
		
		
		boolean isVodEnabled = ckbEnableVOD.isSelected();
		
		lblScanFilesizeVOD.setEnabled(isVodEnabled);
		spnScanFilesizeVOD.setEnabled(isVodEnabled);
		lblScanFilesizeUnitVOD.setEnabled(isVodEnabled);
		
	}

	// ------------------------------------------------
	// Public methods
	// ------------------------------------------------
	/** Determines the contents validity; this pane is always valid. */
	@Override
	public boolean getContentState() {
		return true;
	}

	/**
	 * Copies the cloned helper into the widgets. Outside template mode, sizes are divided by 1000,
	 * and a value outside the spinner range shows an info dialog and is replaced by the spinner
	 * default. This relies on initialize having already set the model ranges.
	 */
	private void populateValues() {
		
		
		ckbEnableVOD.setSelected(clonedCtspamHelper.getVodActivated());
		if (propManager.isTemplateMode() == false) {
			// set values
			int filesize = clonedCtspamHelper.getMaxScanFileSize();
			spnFilesize.setValue(new Integer(filesize / 1000));
			if (spnFilesize.containValidValue() != null) {
				String message = utlDialogMaxSizeMsg;
				UtilDialog.info(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				
				int legalValue = spnFilesize.getDefaultVal();
				spnFilesize.setValue(new Integer(legalValue));
			}
			
			filesize = clonedCtspamHelper.getVodMaxScanFileSize();
			spnScanFilesizeVOD.setValue(new Integer(filesize / 1000));
			if (spnScanFilesizeVOD.containValidValue() != null) {
				String message = utlDialogVODMaxSizeMsg;
				UtilDialog.info(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				
				int legalValue = spnScanFilesizeVOD.getDefaultVal();
				spnScanFilesizeVOD.setValue(new Integer(legalValue));
			}
		}
		spnCache.setValue(new Integer(clonedCtspamHelper.getCacheSize()));
		
		// Pro Pattern enabled
		int proactPatternsEnabled = 0;
		proactPatternsEnabled = clonedCtspamHelper.getProactivePatternsEnabled();
		ckbProactPatternsEnabled.setSelected((proactPatternsEnabled  > 0 ));
		
		ckbAccessHttpProxySrv.setSelected(clonedCtspamHelper.getProxyAccess());
		String serverAddr = clonedCtspamHelper.getProxyServerAddr();
		if (serverAddr == null) {
			serverAddr = "";
		}

		// Same host-name versus IP rule as in Restore Defaults: a non-empty, non-IP address goes
		// to the name card.
		if ( (serverAddr.equals("") == false ) && (IpHelper.isValidIp(serverAddr) == false )) {
			cbxSrvAddrType.setSelectedIndex(1);
			txtSrvAddrName.setText(serverAddr);
		} else {
			cbxSrvAddrType.setSelectedIndex(0);
			txtSrvAddrIP.setText(serverAddr);
		}
		spnPort.setValue(new Integer(clonedCtspamHelper.getProxyPort()));
		cbxAuth.setSelectedItem(clonedCtspamHelper.getProxyAuth());
		txtUsername.setText(clonedCtspamHelper.getProxyUserName());
		txtUserDomain.setText(clonedCtspamHelper.getProxyUserDomain());
		
		String password = clonedCtspamHelper.getProxyPassword();
		if (password != null && password.length() > 0 ) {
			pwdPassword.setText("                     ");
		} else {
			pwdPassword.setText("");
		}
		// Registered after the placeholder text is written, and it checks doneInit anyway. Any
		// edit after construction marks the password as changed and reports content status.
		pwdPassword.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (doneInit) {
					passwordChanged = true;
					fireContentStatus(getContentState());
				}
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (doneInit) {
					passwordChanged = true;
					fireContentStatus(getContentState());
				}

			}
		});

		// --------------------------------------------
        String servers = clonedCtspamHelper.getTrustedMailServers();
        if (servers == null) {
        	servers = "";
        }
        
        // Same parsing as Restore Defaults: split on single spaces, skip empty tokens, drop
        // repeats.
        String[] mails = servers.split(" ");
        DefaultListModel model = new DefaultListModel();
        for(String item : mails) {
            if ( (item.equals("") == false)
                 && (model.contains(item) == false) ) {
                 model.addElement(item);
            }
        }
        lstTrustedServers.setModel(model);

        
        // A null threshold means none is stored, so the class defaults are shown.
        if (clonedCtspamHelper.getConfirmedSpamThreshold() != null) {
        	spnConfirmed.setValue(clonedCtspamHelper.getConfirmedSpamThreshold());	
        } else {
        	spnConfirmed.setValue(DEFAULT_CONFIRMED_SPAM_THRESHOLD);
        }
        if (clonedCtspamHelper.getSuspectedSpamThreshold() != null) {
        	spnSuspected.setValue(clonedCtspamHelper.getSuspectedSpamThreshold());
        } else {
        	spnSuspected.setValue(DEFAULT_SUSPECTED_SPAM_THRESHOLD);
        }
        
        // --------------------------------------------

	}
	

	/**
	 * Copies widgets into the cloned helper. In template mode, if values differ from the baseline
	 * in templateValsChanged, it first prompts about other inheritance settings. Proxy details are
	 * written only while proxy access is selected, and credentials only for NTLM or Basic. The
	 * password is encrypted and stored only if passwordChanged, so fields that are not written
	 * keep their earlier values in the clone.
	 */
	private void syncValues() {

		if(propManager.isTemplateMode() && templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(
					getTopLevelAncestor(), propManager, "spamblocker");
		}

		clonedCtspamHelper.setVodActivated(ckbEnableVOD.isSelected());
		if(propManager.isTemplateMode()) {
			pnlPerModelSettings.syncValues();
		} else {
			// Converts back to the helper's unit. For example, a spinner value of 20 stores 20000.
			clonedCtspamHelper.setMaxScanFileSize(spnFilesize.getLegalValue()*1000);

			// With VOD unchecked, the stored VOD size is left as it was.
			if(ckbEnableVOD.isSelected()) {
				clonedCtspamHelper.setVodMaxScanFileSize(spnScanFilesizeVOD.getLegalValue()*1000);
			}
		}
		clonedCtspamHelper.setCacheSize(spnCache.getLegalValue());

		// save the enabled patterns
		if (ckbProactPatternsEnabled.isSelected())
			clonedCtspamHelper.setProactivePatternsEnabled(1);
		else
			clonedCtspamHelper.setProactivePatternsEnabled(0);
		
		clonedCtspamHelper.setProxyAccess(ckbAccessHttpProxySrv.isSelected());
		
		if ( ckbAccessHttpProxySrv.isSelected() == true ) {
			if (cbxSrvAddrType.getSelectedIndex() == 1) {
				clonedCtspamHelper.setProxyServerAddr(txtSrvAddrName.getText().trim());
			} else {
				clonedCtspamHelper.setProxyServerAddr(txtSrvAddrIP.getText().trim());
			}

			clonedCtspamHelper.setProxyPort(spnPort.getLegalValue());
			
			// A null selection becomes an empty string, which matches neither NTLM nor Basic, so
			// no credentials are written.
			String auth = (String) cbxAuth.getSelectedItem(); 
			if (auth == null) {
				auth = "";
			};
			auth = auth.trim();
			
			clonedCtspamHelper.setProxyAuth(auth);
			if (auth.equals(AUTH_NTLM) || auth.equals (AUTH_BASIC) ) {
				
				clonedCtspamHelper.setProxyUserName(txtUsername.getText().trim());
				clonedCtspamHelper.setProxyUserDomain(txtUserDomain.getText().trim());
				
				if (passwordChanged) {
					String encPassword = EncryptWrapper.encrypt(new String(
							pwdPassword.getPassword()));
					clonedCtspamHelper.setProxyPassword(encPassword);	
				}			
			}
		}
		
		// Joins the entries with single spaces and trims the trailing one. Example: [a.com,
		// .b.org] becomes "a.com .b.org", the format populateValues splits.
		DefaultListModel model = (DefaultListModel) lstTrustedServers.getModel();
		StringBuffer sb = new StringBuffer();
		Enumeration m = model.elements();
		while (m.hasMoreElements()) {
			String item = (String) m.nextElement();
			sb.append(item + " ");
		}		
		clonedCtspamHelper.setTrustedMailServers(sb.toString().trim());
		
		clonedCtspamHelper.setConfirmedSpamThreshold(spnConfirmed.getLegalValue());
		clonedCtspamHelper.setSuspectedSpamThreshold(spnSuspected.getLegalValue());
	}

	
	/**
	 * Returns 1 when validation fails or anything throws (after an error dialog), and 0 once the
	 * synced clone has been put into the manager.
	 */
	@Override
	public int ok() {

		try {
			if (this.validateValues() == false) {
				return 1;
			}

			syncValues();
			propManager.putProp(clonedCtspamHelper);
			
			return 0;
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
			return 1;
		}
		
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows an error, switches to the
	 * relevant tab where one is selected, focuses the control and returns false. A non-null result
	 * from containValidValue or isUsableHostIP is treated as the error text. The cache size of 0
	 * or under 100 needs a yes/no confirmation, and proxy fields are checked only while proxy
	 * access is on.
	 */
	private boolean validateValues() {
		if(propManager.isTemplateMode()) {
			if (pnlPerModelSettings.validateValues() == false) {
				return false;
			}
		} else {
			String filesizeErr = spnFilesize.containValidValue();
			if (filesizeErr != null) {
				String msg = utlDialogMaxSpnSizeMsg + filesizeErr;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnFilesize.requestFocusInWindow();  
				return false;
			}
		
			// Check for VOD
			if(ckbEnableVOD.isSelected()) {
				String vodFilesizeErr = spnScanFilesizeVOD.containValidValue();
				if (vodFilesizeErr != null) {
					String msg = utlDialogVODMaxSizeSpnMsg + vodFilesizeErr;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlVOD);
					spnScanFilesizeVOD.requestFocusInWindow();
					return false;
				}
			}
		}
		
		// Cache
		String cacheErr = spnCache.containValidValue();
		if (cacheErr != null) {
			String msg = utlDialogSpnCacheSizeMsg + cacheErr;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnCache.requestFocusInWindow();
			return false;
		}

		int cacheLegalVal = spnCache.getLegalValue();
		String utlDialogSpnCacheStr = "";
		if (cacheLegalVal == 0) {
			utlDialogSpnCacheStr = utlDialogSpnCacheZeroMsg;
			// A confirm result of 1 is treated as declining, so the user stays on the cache field.
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),utlDialogSpnCacheStr, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
				spnCache.requestFocusInWindow();
				return false;
			}
		} else if (cacheLegalVal < 100) {
			// The value and a question mark are appended to the message. For example, a cache of
			// 50 ends the question with "50?".
			utlDialogSpnCacheStr = utlDialogSpnCacheLessthenHndrdMsg + cacheLegalVal + "?"; 
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),utlDialogSpnCacheStr, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
				spnCache.requestFocusInWindow();
				return false;
			}
		}
		
		// Check for Proxy 
		if (ckbAccessHttpProxySrv.isSelected() == true ) {
			// Server Address
			if (cbxSrvAddrType.getSelectedIndex() == 1) {
				String host = txtSrvAddrName.getText().trim();
				if (host.equals("")) {
				    String msg = utlDialogHostEmptyMsg;
				    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				    tbpCont.setSelectedComponent(pnlHttpProxyServer);
				    txtSrvAddrName.requestFocusInWindow();
				    return false; 
				}
				if (host.indexOf(" ") != -1) {
					String msg = utlDialogHostWithSpaceMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlHttpProxyServer);
					txtSrvAddrName.requestFocusInWindow();
					return false;
				}
			} else {
				String ip = txtSrvAddrIP.getText();
				// Only the IP card is checked here. Host names are checked above just for
				// emptiness and spaces.
				if (IpHelper.isUsableHostIP(ip) != null) {
					String msg = utlDialogInvalidateServerAddMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlHttpProxyServer);
					txtSrvAddrIP.requestFocusInWindow();
					return false;
				}
				
			}
			
			// Server Port
			String portErr = spnPort.containValidValue();
			if (portErr != null) {
				String msg = utlDialogServerPortMsg + portErr;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlHttpProxyServer);
				spnPort.requestFocusInWindow();
				return false;					
			}

			String auth = (String) cbxAuth.getSelectedItem(); 
			if (auth == null) {
				String msg = utlDialogServerAuthMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlHttpProxyServer);
				cbxAuth.requestFocusInWindow();
				return false;				
			};
			auth = auth.trim();
			// Rejects any auth value other than the three combo items. Only NTLM and Basic need
			// credentials below.
			if (auth.equals(AUTH_NTLM) || auth.equals (AUTH_BASIC) || auth.equals(AUTH_NOAUTH)) {
				// OK
			} else {
				String msg = utlDialogValidServerAuthMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlHttpProxyServer);
				cbxAuth.requestFocusInWindow();
				return false;				
			}
			
			if (auth.equals(AUTH_NTLM)
					|| auth.equals(AUTH_BASIC)) {

				// Username
				String userName = txtUsername.getText().trim();
				if (userName.equals("")) {
					String msg = utlDialogValidUserNameMsg;
					UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlHttpProxyServer);
					txtUsername.requestFocusInWindow();
					return false;

				}
				if (ConfigUtils.isAscii(userName) == false) {
					String msg = utlDialogUserNameASCIICharMsg;
					UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlHttpProxyServer);
					txtUsername.requestFocusInWindow();
					return false;
				}
				// User Domain
				if (auth.equals(AUTH_NTLM)) {
					String domain = txtUserDomain.getText().trim();
					if (domain.equals("")) {
						String msg = utlDialogEmptyDomainMsg;
						UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

						tbpCont.setSelectedComponent(pnlHttpProxyServer);
						txtUserDomain.requestFocusInWindow();
						return false;
					}
					if (ConfigUtils.isAscii(domain) == false) {
						String msg = utlDialogDomainASCIICharMsg;
						UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlHttpProxyServer);
						txtUserDomain.requestFocusInWindow();
						return false;
					}
				}
				
				// Password
				if (passwordChanged) {
					String password = new String(pwdPassword.getPassword());
					if (password.equals("")) {
						UtilDialog.error(this, utlDialogPasswordEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlHttpProxyServer);
						pwdPassword.requestFocusInWindow();
						return false;
					} else if (ConfigUtils.isAscii(password) == false) {
						UtilDialog.error(this, utlDialogPasswordASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlHttpProxyServer);
						pwdPassword.requestFocusInWindow();
						return false;
					}
				}
			}
		} 
		
		return true;
	}

	
	/**
	 * Accepts a host name, or a leading '.' followed by a domain, that IpHelper.isValidDomainName
	 * accepts; that method returns null when the name is valid. E.g. ".abc.com" and "abc.com"
	 * pass, while "." and anything containing a space fail.
	 */
	private boolean checkValidTrustedServer(String server) {


		// White Space 
		if (server.indexOf(" ") != -1) {
			return false;
		}
		
		// Domain Name
		if (server.indexOf(".") == 0) {
			String domain = server.substring(1); // starting from 1
			if ((domain.length() > 0) && (IpHelper.isValidDomainName(domain) == null)) {
				return true;
			}
		}
		// Host Name
		else if (IpHelper.isValidDomainName(server) == null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Trims the field text and rejects entries that are empty, over 255 characters, invalid per
	 * checkValidTrustedServer, or already in the list. Each rejection shows an error dialog. On
	 * success it appends the entry and clears the field, which through the document listener
	 * disables Add again.
	 */
	private void addTrustedServer() {
		
        try {
	    	// Domain Name
	    	String server = txtTrustedServer.getText().trim();
    	    // Trimmed text of length 0 or above 255 is rejected. Example: "   " trims to "" and
    	    // fails.
    	    if (server != null && 
    	    		(server.trim().length() == 0 || server.trim().length() > 255)) {
    	        String msg = MessageFormat.format(utlDialogHostDomainEmptyMsg, server);
    	        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    	        return;
    	    }
    	    
	    	if (checkValidTrustedServer(server) == false) {
	    		String msg = MessageFormat.format(utlDialogHostInvalidMsg, server);
    			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
	    	}
	    	
	    	DefaultListModel model = (DefaultListModel) lstTrustedServers.getModel();
	    	// DefaultListModel.contains compares with equals, so the match is exact and
	    	// case-sensitive.
	    	if (model.contains(server)) {
	    		String msg = utlDialogListModelDuplocateMsg;
	    		msg = MessageFormat.format(msg, server);
	    		UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	    		return;
	    	}
	    	
	    	model.addElement(server);
	    	txtTrustedServer.setText("");
	    	
	    	
        } catch(Throwable ex) {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
	}
		
	
	/**
	 * Returns true at the first value that differs from a fixed baseline. The baseline is VOD off,
	 * no per-model change, cache "10000", proactive patterns on, proxy off, an empty forwarder
	 * list, and thresholds 90 and 80. Example: a cache of 5000 returns true. It calls
	 * pnlPerModelSettings directly, so it is only valid in template mode.
	 */
	private boolean templateValsChanged() {
		if(ckbEnableVOD.isSelected()) {
			return true;
		}
		
		if(pnlPerModelSettings.templateValsChanged()) {
			return true;
		}
		
		// Compares the string form of the spinner value, so the cache default must be written the
		// same way here and in the spinner's constructor.
		if(!"10000".equals(spnCache.getValue().toString())) {
			return true;
		}
		
		if(!ckbProactPatternsEnabled.isSelected()) {
			return true;
		}
		
		if(ckbAccessHttpProxySrv.isSelected()) {
			return true;
		}
		
		if(lstTrustedServers.getModel().getSize() > 0) {
			return true;
		}
		
		if(spnConfirmed.getLegalValue() != DEFAULT_CONFIRMED_SPAM_THRESHOLD) {
			return true;
		}
		
		if(spnSuspected.getLegalValue() != DEFAULT_SUSPECTED_SPAM_THRESHOLD) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * English defaults used when the bundle or a key is missing. It runs before the bundle lookup
	 * in the static block.
	 */
	private static void resourceDefaults() {
		
		// Constants 
		descrWidth = 300;
		descrHeight = 50;
		
		paneDescription = "<html>" + "Enter one or more host names or domain names for SMTP email servers or POP3 providers that you trust. " +
				"This improves spamBlocker scoring accuracy. When you enter a domain name, make sure you add a leading '.', " +
				"for example, \".abc.com\"." + "</html>";
		debugLevelLbl = "(for debug use only)";
		protectivePatternsLbl = "Proactive Patterns:";
		protectivePatternEnable = "Enable proactive patterns";
		
		addBtn = "Add";
		removeBtn = "Remove";
		restoreDefaultBtn = "Restore Defaults";
		
		enableVODCheckbox = "Enable Virus Outbreak Detection (VOD)";
		scanSizeVODLbl = "VOD maximum file size to scan:";
		scanSizeUnitVODLbl = "kilobytes";
		
		preDefinedSpamFilterLbl = "Pre-defined Spam Filter configuration";
		
		threadLbl = "Maximum number of connections:";
		filesizeLbl = "Maximum file size to scan:";
		cacheLbl = "Cache size:";
		connStrLbl = "Connection string override:";
		
		fileSizeUniltLbl = "kilobytes";
		cacheUnitLbl = "entries";
		tabHttpProxyServer = "HTTP Proxy Server";
		tabEmailServer = "Trusted Email Forwarders";
		
		tabVOD = "Virus Outbreak Detection"; 
		
		serverAddrTypeIP = "IP Address";
		serverAddrTypeName = "Host Name";
		
		ckbAccessHttpProxyLbl = "Contact the spamBlocker server using an HTTP proxy server";
		ckbAccessHttpProxyServerLbl = "Server address:";
		ckbAccessHttpProxyPortLbl = "Server port:";
		ckbAccessHttpProxyAuthLbl = "Server authentication:";
		ckbAccessHttpProxyUserLbl = "User name:";
		ckbAccessHttpProxyDomainLbl = "User domain:";
		ckbAccessHttpProxyPasswordLbl = "Password:";
		
		///
		utlDialogMaxThreadMsg = "The value of 'Maximum number of connections' is out of range. It will be reset to a default value.";
		utlDialogMaxSizeMsg = "The value of 'Maximum file size to scan' is out of range. It will be reset to a default value.";
		utlDialogVODMaxSizeMsg = "The value of 'VOD maximum file size to scan' is out of range. It will be reset to a default value.";
		utlDialogMaxSpnThreadMsg = "'Maximum number of connections'";
		utlDialogMaxSpnSizeMsg = "'Maximum file size to scan'";

		utlDialogSpnCacheSizeMsg = "'Cache size'";
		// The embedded \n characters break the confirmation dialog text into lines.
		utlDialogSpnCacheZeroMsg = "If you set the cache size to a value of zero, spamBlocker \n" + 
		                           "must query the external spamBlocker server for each message. \n" +
		                           "This will greatly reduce Firebox performance. \n\n" + 
			                       "Are sure you want to set the cache size to zero?";
		// Ends without a question mark because validateValues appends the cache value and "?".
		utlDialogSpnCacheLessthenHndrdMsg = "If you set the cache size to a value less than 100, \n" +
		                                    "you will reduce Firebox performance. \n\n" + 
		                                    "Are you sure you want to change the cache size to";
		
		utlDialogConnASCIICharMsg = "'Connection String Override' must contain ASCII characters only.";
		utlDialogHostEmptyMsg = "Host Name cannot be empty.";
		utlDialogHostWithSpaceMsg = "Host Name cannot contain spaces.";
		utlDialogInvalidateServerAddMsg = "Invalid server address.";

		utlDialogServerPortMsg = "'Server port'";
		
		utlDialogServerAuthMsg = "Please specify the value of 'Server authentication'.";
		utlDialogValidServerAuthMsg = "Please specify a valid value of 'Server authentication'.";
		utlDialogValidUserNameMsg = "Please enter 'Username'.";
		utlDialogUserNameASCIICharMsg = "'Username' must contain ASCII characters only."; 
		
		utlDialogEmptyDomainMsg = "Please enter 'User domain'.";
		// In MessageFormat, '' prints one quote and {0} takes the entry. Example: "x y" shows as
		// 'x y' is not a valid hostname.
		utlDialogHostInvalidMsg = "''{0}'' is not a valid hostname or domain for trusted email forwarders.";
		
		utlDialogDomainASCIICharMsg = "'User domain' must contain ASCII characters only."; 

		utlDialogPasswordEmptyMsg = "Please enter 'Password'.";
		utlDialogPasswordASCIICharMsg = "'Password' must contain ASCII characters only. "; 
		utlDialogVODMaxSizeSpnMsg = "'VOD maximum file size to scan'"; 
		// addTrustedServer formats this text with the entry, but the default has no placeholder,
		// so the text is shown as is.
		utlDialogHostDomainEmptyMsg = "Trusted email forwarder length must be between 0 and 256 characters.";
		// Formatted with the entry. Example: "a.com" gives 'a.com' already exists.
		utlDialogListModelDuplocateMsg = "''{0}'' already exists.";

		tabGeneral = "General Settings";

		perModelSettingsLbl = "Model-specific Settings:";

		perModelDescLbl = "<html>Configure the model-specific spam and VOD settings. Click on the model number " +
				"in the list to configure related settings. </html> "; 

		// jbInit fills {0} with the feature constant.
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";  
		
		// These also serve as the address-type combo items, so localizing them changes both what
		// is displayed and what guiComponentsState compares.
		ADDRESS_TYPE_IP = "IP Address";
		ADDRESS_TYPE_NAME = "Host Name";
		
		spamThresholdsText = "Spam Thresholds";
		
		spamThresholdsDescrText = "<html>Email messages are scored from 1 to 99. A low score indicates an email message is less likely to be spam. A high score indicates an email message is more likely to be spam.</html>";
		
		confirmedSpamThresholdLbl = "Confirmed spam threshold:";
		
		confirmedSpamThresholdNote = "(Must be higher than the Suspected spam threshold. Maximum: 99)";
		
		suspectedSpamThresholdLbl = "Suspected spam threshold:";
		
		suspectedSpamThresholdNote = "(Must be lower than the Confirmed spam threshold. Minimum: 1)";
		
		versionRelatedNote2 = "Spam thresholds do not apply to some older versions of"
            + " Fireware XTM OS. See the Help for details.";

		confirmedSpamThresholdMsg = "'Confirmed spam threshold'";
		
		suspectedSpamThresholdMsg = "'Suspected spam threshold'";
		
		invalidThresholdValueMsg =
		    "The suspected spam threashold must be less than the confirmed spam threshold.";

	}
	
	//---------------------------------------------------
	// Init Localization part 
	//---------------------------------------------------
	private static void initLocalization() {

		String tmp = "";
		Integer tmpInt;
		
		///// UI ///////////////////////////////////////////
		tmpInt = LocalizeUtils.getResInt(res, "SpamEngineSettingsPane.ui.descr.width");
		// A null Integer keeps the default. Otherwise it is unboxed into the int field.
		descrWidth = (tmpInt == null) ? descrWidth  : tmpInt;
		
		tmpInt = LocalizeUtils.getResInt(res, "SpamEngineSettingsPane.ui.descr.height");
		descrHeight = (tmpInt == null) ? descrHeight  : tmpInt;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.paneDesc.text");
		paneDescription = (tmp == null) ? paneDescription  : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.addressTypeIP");
		// The combo items and the card-switch comparison both read this field, so a localized
		// value stays consistent between them.
		ADDRESS_TYPE_IP = (tmp == null) ? ADDRESS_TYPE_IP  : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.addressTypeName");
		ADDRESS_TYPE_NAME = (tmp == null) ? ADDRESS_TYPE_NAME  : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.debugLevel.lbl");
		debugLevelLbl = (tmp == null) ? debugLevelLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.protectivePatternsLbl");
		protectivePatternsLbl = (tmp == null) ? protectivePatternsLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "ui.enable.lbl");
		protectivePatternEnable = (tmp == null) ? protectivePatternEnable : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "ui.add.lbl");
		addBtn = (tmp == null) ? addBtn : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "ui.remove.lbl");
		removeBtn = (tmp == null) ? removeBtn : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "ui.restore");
		restoreDefaultBtn = (tmp == null) ? restoreDefaultBtn : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.enableVODCheckbox");
		enableVODCheckbox = (tmp == null) ? enableVODCheckbox : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.scanSizeVODLbl");
		scanSizeVODLbl = (tmp == null) ? scanSizeVODLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "ui.kilobytes");
		// The VOD unit label uses the generic "ui.kilobytes" key, while the file-size unit at
		// fileSizeUniltLbl uses a pane-specific key, so the two can be localized differently.
		scanSizeUnitVODLbl = (tmp == null) ? scanSizeUnitVODLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.preDefinedSpamFilter.lbl");
		preDefinedSpamFilterLbl = (tmp == null) ? preDefinedSpamFilterLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblThread.text");
		threadLbl = (tmp == null) ? threadLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblFilesize.text");
		filesizeLbl = (tmp == null) ? filesizeLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblCache.lbl");
		cacheLbl = (tmp == null) ? cacheLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblConnStr.lbl");
		connStrLbl = (tmp == null) ? connStrLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblCacheUnit.lbl");
		cacheUnitLbl = (tmp == null) ? cacheUnitLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.serverAddrTypeIP");
		serverAddrTypeIP = (tmp == null) ? serverAddrTypeIP : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.serverAddrTypeName");
		serverAddrTypeName = (tmp == null) ? serverAddrTypeName : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyServer.lbl");
		ckbAccessHttpProxyServerLbl = (tmp == null) ? ckbAccessHttpProxyServerLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyPort.lbl");
		ckbAccessHttpProxyPortLbl = (tmp == null) ? ckbAccessHttpProxyPortLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxy.Auth.lbl");
		ckbAccessHttpProxyAuthLbl = (tmp == null) ? ckbAccessHttpProxyAuthLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyUser.lbl");
		ckbAccessHttpProxyUserLbl = (tmp == null) ? ckbAccessHttpProxyUserLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyDomain.lbl");
		ckbAccessHttpProxyDomainLbl = (tmp == null) ? ckbAccessHttpProxyDomainLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyPassword.lbl");
		ckbAccessHttpProxyPasswordLbl = (tmp == null) ? ckbAccessHttpProxyPasswordLbl : tmp;

		/////////// Message /////////////////////////////////
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxThread");
		utlDialogMaxThreadMsg = (tmp == null) ? utlDialogMaxThreadMsg : tmp;			
			
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSize");
		utlDialogMaxSizeMsg = (tmp == null) ? utlDialogMaxSizeMsg : tmp;
			
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogVODMaxSize");
		utlDialogVODMaxSizeMsg = (tmp == null) ? utlDialogVODMaxSizeMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSpnThread");
		utlDialogMaxSpnThreadMsg = (tmp == null) ? utlDialogMaxSpnThreadMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSpnSize");
		utlDialogMaxSpnSizeMsg = (tmp == null) ? utlDialogMaxSpnSizeMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheSize");
		utlDialogSpnCacheSizeMsg = (tmp == null) ? utlDialogSpnCacheSizeMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheZero");
		utlDialogSpnCacheZeroMsg  = (tmp == null) ? utlDialogSpnCacheZeroMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheLessthenHndrd");
		utlDialogSpnCacheLessthenHndrdMsg = (tmp == null) ? utlDialogSpnCacheLessthenHndrdMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogConnASCIIChar");
		utlDialogConnASCIICharMsg = (tmp == null) ? utlDialogConnASCIICharMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostEmpty");
		utlDialogHostEmptyMsg = (tmp == null) ? utlDialogHostEmptyMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostInvalid");
		utlDialogHostInvalidMsg = (tmp == null) ? utlDialogHostInvalidMsg : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostWithSpace");
		utlDialogHostWithSpaceMsg = (tmp == null) ? utlDialogHostWithSpaceMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogInvalidateServerAdd");
		utlDialogInvalidateServerAddMsg = (tmp == null) ? utlDialogInvalidateServerAddMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogServerPort");
		utlDialogServerPortMsg = (tmp == null) ? utlDialogServerPortMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogServerAuth");
		utlDialogServerAuthMsg = (tmp == null) ? utlDialogServerAuthMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogValidServerAuth");
		utlDialogValidServerAuthMsg = (tmp == null) ? utlDialogValidServerAuthMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogValidUserName");
		utlDialogValidUserNameMsg = (tmp == null) ? utlDialogValidUserNameMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogUserNameASCIIChar");
		utlDialogUserNameASCIICharMsg = (tmp == null) ? utlDialogUserNameASCIICharMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogEmptyDomain");
		utlDialogEmptyDomainMsg = (tmp == null) ? utlDialogEmptyDomainMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogDomainASCIIChar");
		utlDialogDomainASCIICharMsg = (tmp == null) ? utlDialogDomainASCIICharMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogPasswordEmpty");
		utlDialogPasswordEmptyMsg = (tmp == null) ? utlDialogPasswordEmptyMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogPasswordASCIIChar");
		utlDialogPasswordASCIICharMsg = (tmp == null) ? utlDialogPasswordASCIICharMsg : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogVODMaxSizeSpn");
		utlDialogVODMaxSizeSpnMsg = (tmp == null) ? utlDialogVODMaxSizeSpnMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostDomainEmpty");
		utlDialogHostDomainEmptyMsg = (tmp == null) ? utlDialogHostDomainEmptyMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogListModelDuplicate");
		// The key is spelled "Duplicate" even though the field name differs, so resource files
		// must use this key.
		utlDialogListModelDuplocateMsg = (tmp == null) ? utlDialogListModelDuplocateMsg : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblFilesizeUnit.lbl");
		fileSizeUniltLbl = (tmp == null) ? fileSizeUniltLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxy.lbl");
		ckbAccessHttpProxyLbl = (tmp == null) ? ckbAccessHttpProxyLbl : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabHttpProxyServer");
		tabHttpProxyServer = (tmp == null) ? tabHttpProxyServer : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabEmailServer");
		tabEmailServer = (tmp == null) ? tabEmailServer : tmp;

		tmp = LocalizeUtils.getResStr(res, "ui.virusDetection");
		tabVOD = (tmp == null) ? tabVOD : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabGeneral");
		tabGeneral = (tmp == null) ? tabGeneral: tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.perModelSettingsLbl");
		perModelSettingsLbl = (tmp == null) ? perModelSettingsLbl: tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.perModelDescLbl");
		perModelDescLbl = (tmp == null) ? perModelDescLbl: tmp;

		tmp = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
		// A localized version must keep its {0} placeholder for the feature name that jbInit
		// inserts.
		tmpltLicenseInfoLbl = (tmp == null) ? tmpltLicenseInfoLbl: tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.spamThresholdsText");
		spamThresholdsText = (tmp == null) ? spamThresholdsText : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.spamThresholdsDescrText");
		spamThresholdsDescrText = (tmp == null) ? spamThresholdsDescrText : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.confirmedSpamThresholdLbl");
		confirmedSpamThresholdLbl = (tmp == null) ? confirmedSpamThresholdLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.confirmedSpamThresholdNote");
		confirmedSpamThresholdNote = (tmp == null) ? confirmedSpamThresholdNote : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.suspectedSpamThresholdLbl");
		suspectedSpamThresholdLbl = (tmp == null) ? suspectedSpamThresholdLbl : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.suspectedSpamThresholdNote");
		suspectedSpamThresholdNote = (tmp == null) ? suspectedSpamThresholdNote : tmp;
		
		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.versionRelatedNote2");
		versionRelatedNote2 = (tmp == null) ? versionRelatedNote2 : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.confirmedSpamThresholdMsg");
		confirmedSpamThresholdMsg = (tmp == null) ? confirmedSpamThresholdMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.suspectedSpamThresholdMsg");
		suspectedSpamThresholdMsg = (tmp == null) ? suspectedSpamThresholdMsg : tmp;

		tmp = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.invalidThresholdValueMsg");
		// Each message replaced here must keep any MessageFormat placeholders and doubled quotes
		// that its caller relies on.
		invalidThresholdValueMsg = (tmp == null) ? invalidThresholdValueMsg : tmp;

	}

}
