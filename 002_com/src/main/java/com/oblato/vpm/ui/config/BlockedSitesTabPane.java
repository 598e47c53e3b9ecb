/*
 * Builds and drives the Blocked Sites tab of a configuration dialog. The tab is a Swing list of
 * blocked addresses with Add, Remove, Import and Export buttons, plus antispyware blocklist
 * controls that depend on the IPS license. The constructor receives three caches owned by the
 * caller and edits them in place: adds, removals and imports update cacheBlockedSites and the list
 * model together, and syncValues later rebuilds the cache from the model. Add and import check
 * each address against the exception list and against trusted, optional and custom networks
 * through ConfigUtils, and they keep a shared FQDN count on the parent BlockedSitesConfigPane.
 * Export writes the address|reason text format that import reads back.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.SpywareBlockListObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.ips.AntispywareBlocklistCategoriesDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class BlockedSitesTabPane extends AbstractPropPane
{
    // Logger cat
    static Logger logger = Logger.getLogger(BlockedSitesTabPane.class);
    
    // resource bundle
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if getBundle throws; in that case initLocalization is skipped and every string
     * keeps its resourceDefaults value.
     */
    static ResourceBundle res = null;

    // localization strings
    private static String strIB;
    private static String strIPS;
    
    /**
     * Each of these static strings starts with the English text from resourceDefaults and is
     * replaced by initLocalization only when the bundle returns a non-null value for its key.
     */
    private static String adwareLbl;
    private static String dialerLbl;
    private static String downLoaderLbl;
    private static String hijackerLbl;
    private static String trackwareLbl;
    private static String blockHostLbl;

    private static String addBtn;
    private static String removeBtn;
    private static String importBtn;
    private static String exportBtn;
    private static String enableAntiSpyWareCkb;
    private static String btnConfigureText;
    private static String antiSpyWareLbl;

    private static String addSiteTitle;
    private static String overlapAddressMsg;
    private static String selectFileBtn;
    private static String fileNotFoundMsg;
    private static String errorTitle;
    private static String binaryFileMsg;
    private static String warnTitle;
    private static String clearOldBlockSitesMsg;
    private static String questionTitle;
    private static String invalidAddressMsg;
    private static String invalidDescrImportMsg;
    private static String ignoredMsg;
    private static String blockedSiteTitle;
    private static String antiSpywareTitle;
    private static String maxFQDNCountReachedErrorMsg;
    private static String maxFQDNCountReachedWhileImportMsg;
    private static String noAddrsToExportMsg;
    private static String readOnlyMsg;
    private static String alreadyExistsMsg;
    private static String maxFQDNCountReachedWarningMsg;

    /**
     * Assigned once in the static initializer, outside its try block, so they are set even when
     * loading the bundle fails; btnAntispyware_actionPerformed labels category types 1 to 5 with
     * them.
     */
    public static final String CATE_LABEL_ADWARE;
    public static final String CATE_LABEL_DIALER;
    public static final String CATE_LABEL_DOWNLOADER;
    public static final String CATE_LABEL_HIJACKER; 
    public static final String CATE_LABEL_TRACKWARE;  
    static final String ANTISPYWARE_COMMENT;
    // IPropertyManager
    private IPropertyManager propManager;

    /** list of BlockedSiteObj */
    private ArrayList cacheBlockedSites;
    /** list of BlockedSiteExceptionObj */
    private ArrayList cacheExceptionSites;
    /**
     * The caller's spyware blocklist object. initData makes sure it has a category for each type 1
     * to 5, the categories dialog edits those entries directly, and syncValues writes the enable
     * checkbox into it.
     */
    private SpywareBlockListObj cacheSpywareBlockListObj;
    
    /**
     * Set by initData from the license manager. When false, initialize disables the antispyware
     * controls, and populateValues and syncValues leave the cached enabled flag untouched.
     */
    private boolean hasIpsLicense = false;

    /**
     * Fills every localizable string with built-in English text, so each one has a usable value
     * even when the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
    
    	blockedSiteTitle = "Blocked Sites";
    	antiSpywareTitle = "Antispyware Blocklist";
    	adwareLbl = "Adware";
    	dialerLbl = "Dialer";
    	downLoaderLbl = "Downloader";
    	hijackerLbl = "Hijacker";
    	trackwareLbl = "Trackware";
    	blockHostLbl = "Block hosts that are well known Spyware sites.";	
    	addBtn = "Add...";
    	removeBtn = "Remove";
        importBtn = "Import...";
        exportBtn = "Export...";
    	enableAntiSpyWareCkb = "Enable Antispyware Blocklist blocking";
        btnConfigureText = "Configure...";
        antiSpyWareLbl = "No {0} License";

        addSiteTitle = "Add Site";
        // {0} receives the WFSAddr being added; the text ends in a question because callers show
        // it in a yes/no confirm, where No or closing the dialog refuses the address.
        overlapAddressMsg = " {0} overlaps with the addresses in the exceptions list.\n Do you want to add it anyway?";
        selectFileBtn = "Select a File";
        fileNotFoundMsg = "File:  {0}  not found.";
        errorTitle = "Error";
        // Shown in a yes/no dialog in which Yes cancels the import, matching the question in the
        // text.
        binaryFileMsg = "File:  {0}  may be a binary file.\n Do you want to cancel the operation?";
        warnTitle = "Warn";
        clearOldBlockSitesMsg = "Do you want to clear the old Blocked Sites list first?";
        questionTitle = "Question";
        // In MessageFormat two single quotes produce one literal quote, so the address appears
        // quoted; {1} takes the line number and {2} the whole line, as btnImport_actionPerformed
        // passes them.
        invalidAddressMsg = "Encounter an invalid address: ''{0} '' of line:  {1} .\n {2}";
        invalidDescrImportMsg = "The file contains an invalid description: ''{0}'' at line:  {1} .\n {2}";
        ignoredMsg = "{0}  is ignored.\n\n  {1}";
        
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        // {0} receives WFSFQDNObj.getMaxFQDNCount(propManager); the error form is shown when
        // ConfigUtils.isBelowVersion120 is true and the FQDN is then refused.
        maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
        maxFQDNCountReachedWhileImportMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device. \nContinuing to import other blocked sites...";
        noAddrsToExportMsg = "There is no address to export.";
        readOnlyMsg = "{0} is read-only.\n";
        alreadyExistsMsg = "{0} already exists.\nDo you want to replace it?";
        // Used instead of the error text when isBelowVersion120 is false: the FQDN is still added
        // and the limit only produces this warning.
        maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
        
    }
    
	static {
	    	
		// initialize resources
		try {
			// Defaults are set first so that a throw while loading the bundle or during any lookup
			// still leaves every string with a value.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
		
			// Replaces the defaults key by key; it runs only if getBundle returned without
			// throwing.
			initLocalization();
		    } catch (Throwable t) {
			logger.error(t.getMessage(),t);
		    }
		// Blank static finals must be assigned exactly once, so they are set after the try and
		// copy whatever the label strings hold by then: the defaults on failure, the localized
		// text otherwise.
		CATE_LABEL_ADWARE = adwareLbl;
		CATE_LABEL_DIALER = dialerLbl;
		CATE_LABEL_DOWNLOADER = downLoaderLbl;
		CATE_LABEL_HIJACKER = hijackerLbl;
		CATE_LABEL_TRACKWARE = trackwareLbl; 
		ANTISPYWARE_COMMENT = blockHostLbl;    		
	    }
	    
	    /**
	     * Looks up each key in res and keeps the default whenever the lookup returns null. Keys
	     * specific to this tab carry the BlockedSitesTabPane. prefix, and shared button and
	     * message texts use plain ui. or msg. keys. A throw partway through leaves the remaining
	     * strings at their defaults; it is printed and logged, not rethrown.
	     */
	    private static void initLocalization() {
	        String val;

	        try {
	        	
	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.adwareLbl");
	        	if (null != val)
	            	adwareLbl = val;
	        	
	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.strIB");
	        	if (null != val)
	            	strIB = val;

	        	
	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.strIPS");
	        	if (null != val)
	            	strIPS = val;

	        	
	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.antiSpywareTitle");
	        	if (null != val)
	            	antiSpywareTitle = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.dialerLbl");
	        	if (null != val)
	            	dialerLbl = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.blockedSiteTitle");
	        	if (null != val)
	            	blockedSiteTitle = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.downLoaderLbl");
	        	if (null != val)
	            	downLoaderLbl = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.hijackerLbl");
	        	if (null != val)
	            	hijackerLbl = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.trackwareLbl");
	        	if (null != val)
	            	trackwareLbl = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.blockHostLbl");
	        	if (null != val)
	            	blockHostLbl = val;


	        	val = LocalizeUtils.getResStr(res, "ui.addBtn");
	        	if (null != val)
	            	addBtn = val;

	        	 val = LocalizeUtils.getResStr(res, "ui.removeBtn");
	        	if (null != val)
	        		 removeBtn = val;

	        	val = LocalizeUtils.getResStr(res, "ui.importBtn");
	        	if (null != val)
	                importBtn = val;

	        	val = LocalizeUtils.getResStr(res, "ui.exportBtn");
	        	if (null != val)
	                exportBtn = val;

	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.enableAntiSpyWareCkb");
	        	if (null != val)
	            	enableAntiSpyWareCkb = val;

	        	
	        	val = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
	        	if (null != val)
	            	btnConfigureText = val;

	        	
	        	val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.ui.antiSpyWareLbl");
	        	if (null != val) {
	        		antiSpyWareLbl = val;
	            }
	        		
	        	
                val = LocalizeUtils.getResStr(res, "ui.addSiteTitle");
                if (null != val)
                    addSiteTitle = val;
                
                val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.overlapAddressMsg");
                if (null != val)
                    overlapAddressMsg = val;
                
                val = LocalizeUtils.getResStr(res, "ui.selectFileBtn");
                if (null != val)
                    selectFileBtn = val;
                
                val = LocalizeUtils.getResStr(res, "msg.fileNotFoundMsg");
                if (null != val)
                    fileNotFoundMsg = val;
                
                val = LocalizeUtils.getResStr(res, "ui.errorTitle");
                if (null != val)
                    errorTitle = val;
                
                val = LocalizeUtils.getResStr(res, "msg.binaryFileMsg");
                if (null != val)
                    binaryFileMsg = val;

                val = LocalizeUtils.getResStr(res, "ui.warnTitle");
                if (null != val)
                    warnTitle = val;
                
                val = LocalizeUtils.getResStr(res, "msg.clearOldBlockSitesMsg.1");
                if (null != val)
                    clearOldBlockSitesMsg = val;

                val = LocalizeUtils.getResStr(res, "ui.questionTitle");
                if (null != val)
                    questionTitle = val;
                
                val = LocalizeUtils.getResStr(res, "msg.invalidAddressMsg");
                if (null != val)
                    invalidAddressMsg = val;
                
                val = LocalizeUtils.getResStr(res, "msg.invalidDescrImportMsg");
                if (null != val)
                    invalidDescrImportMsg = val;

                val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.ignoredMsg");
                if (null != val)
                    ignoredMsg = val;

                val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedMsg");
                if (null != val)
                    maxFQDNCountReachedErrorMsg = val;
                
                val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedWhileImportMsg");
                if (null != val)
                    maxFQDNCountReachedWhileImportMsg = val;
                
                val = LocalizeUtils.getResStr(res, "msg.noAddrsToExportMsg");
                if (null != val)
                    noAddrsToExportMsg = val;
                
                val = LocalizeUtils.getResStr(res, "msg.readOnlyMsg");
                if (null != val)
                    readOnlyMsg = val;
                
                val = LocalizeUtils.getResStr(res, "msg.alreadyExistsMsg");
                if (null != val)
                    alreadyExistsMsg = val;

                val = LocalizeUtils.getResStr(res, "BlockedSitesTabPane.msg.maxFQDNCountReachedWarningMsg");
                if (null != val)
                	maxFQDNCountReachedWarningMsg = val;
	
	        }
                catch (Throwable t) {
		    t.printStackTrace();
		    logger.error(t.getMessage(),t);
		}
	    }

	    
	    /**
	     * The BlockedSitesTabPane of the dialog.
	     * 
	     * Constructor with PropertyManager
	     */
	    public BlockedSitesTabPane(IPropertyManager pm,
	                               ArrayList cacheBlockedSites,
	                               ArrayList cacheExceptionSites,
	                               SpywareBlockListObj cacheSpywareBlockListObj)
	    {
	        // Any throw in this block, whether from the assertions or from any setup step, skips
	        // the remaining steps and is only printed and logged, so the pane can come out partly
	        // built.
	        boolean ok = false;
	        
	        if(pm != null)
	            ok=true;
	        
	        try
	        {
	            Assert.isTrue(ok);
	            Assert.isTrue(cacheBlockedSites != null);
	            Assert.isTrue(cacheExceptionSites != null);
	            Assert.isTrue(cacheSpywareBlockListObj != null);
		    
	            // The lists and the blocklist object are kept by reference, so every later add,
	            // remove, clear and sync changes the caller's own objects.
	            this.propManager = pm;
	            this.cacheBlockedSites = cacheBlockedSites;
	            this.cacheExceptionSites = cacheExceptionSites;
	            this.cacheSpywareBlockListObj = cacheSpywareBlockListObj;

                // Set before anything reads it: btnAdd_actionPerformed uses it to choose the
                // dialog flags, and the import uses it to decide whether FQDNs pass validation.
                show11_9NewUI = !ConfigUtils.isBelowVersion119(propManager);

	            // The order matters. initData sets hasIpsLicense and fills in missing categories;
	            // jbInit builds and wires the widgets; initialize installs the model and renderer
	            // and applies the license restriction; populateValues loads the entries and the
	            // checkbox; initializeState sets button states last, once the list and checkbox
	            // hold their values.
	            initData();
	            jbInit();
		    
	            initialize();
	            populateValues();
	            initializeState();
	        }
	        catch(Throwable t)
	        {
	            t.printStackTrace();
	            logger.error(t.getMessage(),t);
	        }
	    }
	    
    /**
     * Applies the same flag to the list, the checkbox and all five buttons without looking at the
     * selection, so a later guiComponentsState call is what brings Remove back in line with the
     * selection.
     */
    public void setGUIEnabled(boolean args)
    {
		lstEntries.setEnabled(args);
        btnAdd.setEnabled(args);
        btnRemove.setEnabled(args);
        ckbEnableAntispyware.setEnabled(args);
        btnAntispyware.setEnabled(args);
        btnImport.setEnabled(args);
        btnExport.setEnabled(args);
	}
	
	/**
	 * Reads the license status once for each pane and makes sure the cached blocklist has an entry
	 * for each category type 1 to 5, so the categories dialog finds all five.
	 */
	private void initData()
	{
	    ipsService = strIPS;
	    try
	    {
	        // check if have IPS License
	        long result = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
	        // A non-negative feature status counts as licensed. A throw from the license manager
	        // leaves hasIpsLicense at its initial false.
	        if(result >= 0)
	            hasIpsLicense = true;
	        else
	            hasIpsLicense = false;
	    }
	    catch(Throwable t)
	    {
	        t.printStackTrace();
	        logger.error(t.getMessage(),t);
	    }
	    
	    // Initialize the cacheSpywareBlockListObj with data if clean start
	    for(int i = 1; i <= 5; i++)
	    {
	        // The category array is read again on each pass, so entries added in earlier passes
	        // are seen. For example, a cache holding types 1 and 3 gains new entries for 2, 4 and
	        // 5, each created enabled.
	        SpywareBlockListObj.CategoryEntry found = null;
	        SpywareBlockListObj.CategoryEntry[] entries = cacheSpywareBlockListObj.getCategories();
	        
	        for(int j = 0; j < entries.length; j ++)
	        {
	            if(entries[j].getType() == i)
	            {
	                found = entries[j];
	                break;
	            }
	        }
	        
	        // Not found the type in cache, need to add it
	        if(found == null)
	        {
	            // default selected status is true
	            SpywareBlockListObj.CategoryEntry obj =
	                new SpywareBlockListObj.CategoryEntry(i, true);
	            cacheSpywareBlockListObj.addCategory(obj);
	        }
	    }
	    
	}
    
    /**
     * Field initializers run before the constructor body, so these widgets already exist when
     * jbInit configures them.
     */
    JScrollPane scpEntries = new JScrollPane();
    JList lstEntries = new JList();
    JButton btnAdd = new JButton();
    JButton btnRemove = new JButton();
    JButton btnImport = new JButton();
    JButton btnExport = new JButton();

    JCheckBox ckbEnableAntispyware = new JCheckBox();
    JButton btnAntispyware = new JButton();
    JLabel lblAntispyware = new JLabel();
    /**
     * Service name inserted into antiSpyWareLbl when the license is missing; initData assigns
     * strIPS to it again.
     */
    private String ipsService = strIPS;

    /** true if the device version is 11.9 or above, false otherwise */
    private boolean show11_9NewUI;
    
    /**
     * Owner of the shared FQDN count. It must be set through setParentPane before Add, Remove or
     * Import is used, because those handlers read or change the count for FQDN entries.
     */
    private BlockedSitesConfigPane parentPane;
    
    /**
     * Sets text, margins and listeners on each widget, then lays out the pane. Each listener only
     * forwards to a handler method of this class, so behaviour lives in those handlers.
     */
    private void jbInit() throws Exception
    {
        lstEntries.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                lstEntries_valueChanged(e);
            }
        });
        btnAdd.setMargin(new Insets(1, 10, 1, 10));
        btnAdd.setVerifyInputWhenFocusTarget(true);
        btnAdd.setActionCommand("Add...");
        btnAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed(e);
            }
        });
        btnAdd.setText(addBtn);
        btnRemove.setMargin(new Insets(1, 5, 1, 4));
        btnRemove.setVerifyInputWhenFocusTarget(true);
        btnRemove.setActionCommand("Delete");
        btnRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed(e);
            }
        });
        btnRemove.setText(removeBtn);
        btnImport.setText(importBtn);
        btnImport.addActionListener(this::btnImport_actionPerformed);
        btnImport.setVerifyInputWhenFocusTarget(true);
        btnImport.setMargin(new Insets(1, 10, 1, 10));
        btnExport.setText(exportBtn);
        btnExport.addActionListener(this::btnExport_actionPerformed);
        btnExport.setVerifyInputWhenFocusTarget(true);
        btnExport.setMargin(new Insets(1, 10, 1, 10));
        // The Delete key in the list leads to the same removal as the Remove button.
        lstEntries.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                lstEntries_keyPressed(e);
            }
        });
        ckbEnableAntispyware.setToolTipText(null);
        ckbEnableAntispyware.setActionCommand("Enable Antispyware Blocklist blocking");
        ckbEnableAntispyware.setSelected(false);
        ckbEnableAntispyware.setText(enableAntiSpyWareCkb);
        // Toggling the checkbox runs guiComponentsState again; that method enables Configure only
        // while the box is checked and the license is present.
        ckbEnableAntispyware.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                ckbEnableAntispyware_itemStateChanged(e);
            }
        });
        btnAntispyware.setAlignmentX((float) 0.0);
        btnAntispyware.setMargin(new Insets(1, 10, 1, 10));
        btnAntispyware.setText(btnConfigureText);
        btnAntispyware.addActionListener(new ActionListener()
       {
            public void actionPerformed(ActionEvent e)
            {
                btnAntispyware_actionPerformed(e);
            }
        });
        lblAntispyware.setAlignmentX((float) 0.0);
        lblAntispyware.setText(ANTISPYWARE_COMMENT);
        scpEntries.getViewport().add(lstEntries, null);
        
        // Add and Remove share a one-row grid so they get equal widths. The grid sits at the east
        // of the bottom box, and Import and Export sit in a left-aligned flow at the west.
        JPanel pnlButtons = new JPanel(new GridLayout(1,2,5,5));
        pnlButtons.add(btnAdd);
        pnlButtons.add(btnRemove);

        Component rigidSpace = Box.createHorizontalStrut(5);
        
        // Layout all components in a big box
        JPanel pnlBox = new JPanel(new BorderLayout(5,5));

        JPanel pnlLeftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlBox.add(pnlLeftButtons, BorderLayout.WEST);
        pnlLeftButtons.add(btnImport);
        pnlLeftButtons.add(Box.createVerticalStrut(5));
        pnlLeftButtons.add(btnExport);

        
        pnlBox.add(rigidSpace, BorderLayout.CENTER);
        pnlBox.add(pnlButtons, BorderLayout.EAST);

        JPanel content = new JPanel(new BorderLayout(5,5));
        // The titled etched border names the group, and the empty inner border adds padding
        // between it and the list.
        content.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), blockedSiteTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        content.add(scpEntries, BorderLayout.CENTER);
        content.add(pnlBox, BorderLayout.SOUTH);
        rigidSpace = Box.createHorizontalStrut(5);

        // The pane itself holds only the content panel, which fills the center.
        this.setLayout(new BorderLayout(5,5));
        
        this.add(content, BorderLayout.CENTER);
    }

    // Widget that is public
    /*================================================
     = Enable Antispyware Blocklist blocking check box 
     ================================================*/

    public boolean isAntispywareBlocklistBlockingEnabled() {

        // Reads the widget directly, so the result includes edits not yet synced; without a
        // license, initialize has forced the box off and disabled it.
        return ckbEnableAntispyware.isSelected();
    }

    public void setAntispywareBlocklistBlockingEnabled(boolean enable) {

        // Changes only the widget; the cached blocklist flag is written later by syncValues. A
        // real state change also fires the item listener, which refreshes Configure.
        this.ckbEnableAntispyware.setSelected(enable);
    }

    public int noEnabledAntispywareCategories() {

        // Counts the enabled categories in the cached blocklist, which the categories dialog
        // updates as soon as the user presses OK rather than at syncValues.
        return cacheSpywareBlockListObj.noEnabledCategories();
    }

    /**
     * initialize all widgets 
     */
    private void initialize()
    {
        // A placeholder model that populateValues replaces with one holding the cached entries.
        // The renderer draws each ListEntry with its icon.
        lstEntries.setModel(new DefaultListModel());
        lstEntries.setCellRenderer(new CustomizedListCellRenderer());

        // Without the IPS license the label turns red and shows antiSpyWareLbl filled with
        // ipsService, which under the defaults reads No Intrusion Prevention License. Both
        // antispyware controls are disabled, and guiComponentsState touches Configure only when
        // licensed, so they stay disabled.
        if(hasIpsLicense == false)
        {
            lblAntispyware.setText(MessageFormat.format(antiSpyWareLbl, new Object[]{ipsService}));
            lblAntispyware.setForeground(Color.red);
            ckbEnableAntispyware.setSelected(false);
            ckbEnableAntispyware.setEnabled(false);
            btnAntispyware.setEnabled(false);
        }
    }
    
    /**
     * initialize widgets states (enabled/disabled, enabled content state)
     */
    private void initializeState()
    {
        // Refreshes Remove and Configure, then reports the content state through the inherited
        // fireContentStatus.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public boolean getContentState()
    {
        // This tab always reports its content as valid; nothing in this class makes it report
        // false.
        return true;
    }

    public boolean isFQDNIncluded()
    {
        // Scans the list model rather than the cache, so it sees edits not yet synced. It returns
        // true at the first WFSFQDNObj address and false for an empty list.
        Enumeration elements = ((DefaultListModel)lstEntries.getModel()).elements();
        
        while(elements.hasMoreElements())
        {
            ListEntry tmp = (ListEntry)elements.nextElement();
            BlockedSiteObj bsObj = tmp.getUserObj();
            if (bsObj != null) {
                WFSAddr addr = bsObj.getWFSAddr();
                if (addr != null && addr instanceof WFSFQDNObj) {
                    return true;
                }
            }
        }
                       
        return false;
    }

    public void setParentPane(BlockedSitesConfigPane parent)
    {
        parentPane = parent;
    }
    
    /**
     * populate values to widgets
     */
    private void populateValues()
    {
        // Builds a fresh model from the cache in cache order, wrapping each BlockedSiteObj in a
        // ListEntry that supplies its icon and display text.
        DefaultListModel lm = new DefaultListModel();
          
        Iterator iter = cacheBlockedSites.iterator();
        while(iter.hasNext())
        {
            BlockedSiteObj bsObj = (BlockedSiteObj)iter.next();
            ListEntry le = new ListEntry(bsObj);
            lm.addElement(le);
        }
        lstEntries.setModel(lm);

        // The cached enabled flag is shown only when licensed; otherwise the checkbox stays
        // cleared, as initialize left it.
        if(hasIpsLicense)
        {
            ckbEnableAntispyware.setSelected(cacheSpywareBlockListObj.isEnabled());
        }
    }
    
    /**
     * Sync values from widgets to member variables
     */
    public void syncValues()
    {
        // Sync lstEntries to cacheBlockedSites
        
        cacheBlockedSites.clear();
        
        // The cache has just been cleared and is refilled from the model in display order. The
        // model is therefore the source of truth, and the caller's list ends up holding the same
        // BlockedSiteObj instances the list shows.
        Enumeration elements = ((DefaultListModel)lstEntries.getModel()).elements();
        
        while(elements.hasMoreElements())
        {
            ListEntry tmp = (ListEntry)elements.nextElement();
            cacheBlockedSites.add(tmp.getUserObj());
        }

        // Without the license the checkbox was forced off, so the cached flag is kept as loaded
        // instead of being overwritten with false.
        if(hasIpsLicense == true)
        {
            // Sync ckbEnableAntispyware to cacheSpywareBlockListObj
            cacheSpywareBlockListObj.setEnabled(ckbEnableAntispyware.isSelected());
        }

    }
    
    /**
     * Update gui components state
     */
    public void guiComponentsState()
    {
        // getSelectedValue is null when nothing is selected, and Remove is enabled only when there
        // is a selection.
        if(lstEntries.getSelectedValue() == null)
        {
            btnRemove.setEnabled(false);
        }
        else
        {
            btnRemove.setEnabled(true);
        }

        // Configure follows the checkbox only when licensed; without a license both stay disabled
        // from initialize.
        if(hasIpsLicense == true)
        {
            btnAntispyware.setEnabled(ckbEnableAntispyware.isSelected());
        }
        
    }

    
    /**
     * Skips the run of events sent while a selection is still changing, such as during a drag, and
     * updates the buttons once the selection settles.
     */
    void lstEntries_valueChanged(ListSelectionEvent e)
    {
        // Ignore extra messages
        if (e.getValueIsAdjusting()) return;
        
        guiComponentsState();
    }

    /**
     * Opens the add-site dialog and handles each returned address in turn. For each one it runs a
     * default-route check, the FQDN limit check, a duplicate check, the check against trusted,
     * optional and custom networks, and the exception-list check. Only then does the address go
     * into both the cache and the list model. Any throw is logged and shown in an error dialog.
     */
    void btnAdd_actionPerformed(ActionEvent e)
    {
        try
        {
            boolean options = true; // handleFqdn
            ArrayList result = null;

            Container parent = this.getTopLevelAncestor();

            // address type flags offered by the dialog
            int dialogFlags = 255;
            // The flag value 255 is passed only when show11_9NewUI is true; on a device reported
            // below 11.9 the dialog gets 127 instead.
            if (!show11_9NewUI)
                dialogFlags = 127;

            AddAddrStrDialog addSiteDlg;
            // The dialog needs a Dialog or Frame owner, and the top-level ancestor is cast to
            // Frame whenever it is not a Dialog.
            if(parent instanceof Dialog)
            {
                addSiteDlg = new AddAddrStrDialog((Dialog)parent,
                                                  dialogFlags,
                                                  1,
				                                  options, true);
            }
            else
            {
                addSiteDlg = new AddAddrStrDialog((Frame)parent,
                                                  dialogFlags,
                                                  1,
				                                  options, true);
            }

            addSiteDlg.setHostRangeMask("255.255.255.0");
            
            addSiteDlg.setTitle(addSiteTitle);
            addSiteDlg.snapToCenter(parent);
            // Returns once the dialog closes. Only return code 0 goes on, and the result is used
            // only if the user object is an ArrayList.
            addSiteDlg.setVisible(true); // blocked!!!
    
            if(addSiteDlg.getReturnCode() == 0)
            {
                if(addSiteDlg.getUserObject() instanceof ArrayList)
                    result = (ArrayList)addSiteDlg.getUserObject();
                if(result != null)
                {
                    Iterator iter = result.iterator();
                    while(iter.hasNext()) //iterate the list of WFSAddr
                    {
                        // default route check
                        WFSAddr addr = (WFSAddr)iter.next();
    		    
    		    // A refusal from the default-route check returns from the whole handler. Addresses
    		    // later in the result are not processed, and those added in earlier passes stay in
    		    // the list and cache.
    		    if(!CommonUtils.checkIfDefaultUnicastRoute(addr.toString(),
                            getTopLevelAncestor()))
    		    {
        		        return; //stop abort!!
    		    }

                // The limit is checked only for FQDN addresses, against the parent's running
                // count. When isBelowVersion120 is true the FQDN is refused with an error and the
                // loop moves to the next address; otherwise a warning is shown and the FQDN is
                // still added.
                if(WFSFQDNObj.isFQDN(addr) && WFSFQDNObj.maxFQDNCountReached(parentPane.getFqdnCount(),propManager)){
                    if (ConfigUtils.isBelowVersion120(propManager)) { // NO ALLOW TO ADD anymore
                        UtilDialog.error(getTopLevelAncestor(),
                                  MessageFormat.format(maxFQDNCountReachedErrorMsg, new Object[] { WFSFQDNObj.getMaxFQDNCount(propManager)}),
                                  ConfigConst.GENERIC_DIALOG_TITLE);

                        continue;  // while()
                    }
                    else {
                        UtilDialog.warn(getTopLevelAncestor(),
                                  MessageFormat.format(maxFQDNCountReachedWarningMsg, new Object[] { WFSFQDNObj.getMaxFQDNCount(propManager)}),
                                  ConfigConst.GENERIC_DIALOG_TITLE);

                    }
                }

                // The reason typed in the dialog is applied to every address returned by that one
                // dialog. A BlockedSiteObj already in the cache, as judged by its equals through
                // contains, is skipped without a message.
                BlockedSiteObj bsObj = new BlockedSiteObj(addr);
                bsObj.setReason(addSiteDlg.getReason());
                
                // Check for dup...
                if(!cacheBlockedSites.contains(bsObj))
                {
                    
                // check overlap of trusted/custom/optional
                WFSAddr[] tmpLA = {addr};
		// check the Blocked Site Exception list
		WFSAddr[] tmpPA = new WFSAddr[cacheExceptionSites.size()];
		
		// The exception addresses are copied into an array so ConfigUtils can check them together
		// with the single new address.
		for (int i = 0; i < tmpPA.length; i++)
		  tmpPA[i] = ((BlockedSiteExceptionObj)cacheExceptionSites.get(i)).getWFSAddr();

                // The returned map is read by key: err holds messages that stop the add with an
                // error dialog, and warn holds messages that need a Yes before the add goes on.
                HashMap ht = 
      ConfigUtils.checkSameAsTrustedOptionalCustomIntfs(propManager,
                                                        tmpLA, tmpPA);
                
                // An err entry ends the whole handler, not only the current address.
                if(ht.containsKey("err"))
                {
                    // format error msgs
                    String errorMsg =
        ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(true,
            (String[])ht.get("err"));
            
		      UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                      return; //stop!!!
                }
                
                if(ht.containsKey("warn"))
                {
                    // format warning msg
                    String warningMsg =
           ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(false,
              (String[])ht.get("warn"));
            
                    int confirm = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                            warningMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                    // Closing the confirm dialog counts the same as No.
                    if((confirm == JOptionPane.NO_OPTION) ||
                            (confirm == JOptionPane.CLOSED_OPTION))
                    {
                        return; //stop!!!
                    }
                }

                    // An overlap with any exception entry asks for confirmation; No or a closed
                    // dialog ends the handler.
                    if(overlapExceptionList(addr)){
                        //   error showing exception list
                    
                        String errorMsg = MessageFormat.format(overlapAddressMsg, new Object[]{addr});
                    
                        int confirm = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),errorMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                        
                        if((confirm == JOptionPane.NO_OPTION) || (confirm == JOptionPane.CLOSED_OPTION)) {
        			return;			
                        }

                    }

                    // Cache and model are updated together, so they match even before syncValues
                    // runs. The parent's FQDN count rises only for FQDNs, so later limit checks
                    // include this address.
                    cacheBlockedSites.add(bsObj);
                    ListEntry le = new ListEntry(bsObj);
                    ((DefaultListModel)lstEntries.getModel()).addElement(le);
                    if (WFSFQDNObj.isFQDN(addr)) {
                        parentPane.incrementFqdnCount();
                    }

                    
                }
                } // while
                
                // Runs once after the loop, and only when the dialog returned a list, so Remove
                // and the content status reflect all additions.
                guiComponentsState();
                fireContentStatus(getContentState());
                }
            }
              
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Removes every selected entry from both the model and the cache, lowering the parent's FQDN
     * count for each FQDN. It then selects the entry that has moved into the place of the first
     * removed one.
     */
    void btnRemove_actionPerformed(ActionEvent e)
    {
        try
        {
            Object[] values = lstEntries.getSelectedValuesList().toArray();
            if(values == null || values.length == 0)
                return;

            DefaultListModel lm = ((DefaultListModel)lstEntries.getModel());
            
            
            // The lowest selected index, captured before removal so the selection can be put back
            // near where it was.
            int selected = lstEntries.getMinSelectionIndex();
	    
            for(int i = 0; i < values.length; i ++)
            {
                ListEntry item= (ListEntry)values[i];
                // removeElement matches by ListEntry.equals, which compares the wrapped
                // BlockedSiteObj.
                lm.removeElement(item);   
                cacheBlockedSites.remove(item.getUserObj());
                
                if (WFSFQDNObj.isFQDN(item.getUserObj().getWFSAddr())) {
                    parentPane.decrementFqdnCount();
                }
            }
            
            // select desired entry
            int maxValuesToDisplay = lm.getSize();
            // Example: with five entries and index 4 selected, removal leaves four entries;
            // selected becomes min(4,4)=4, which equals the size, so it drops to 3, the new last
            // entry. With index 1 selected, the following entry moves up into index 1 and is
            // selected. An emptied list selects nothing.
            if(maxValuesToDisplay > 0)
            {
        	selected = Math.min(selected, maxValuesToDisplay);
		// just handle the case selected == maxValuesToDisplay 
                // otherwise, use the above selected
                if (selected == maxValuesToDisplay)
                    selected = selected - 1;
                if (selected >= 0) 
                {
                    lstEntries.setSelectedIndex(selected);
                    lstEntries.requestFocusInWindow();
                }
            }

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Exception t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Reads a text file of addresses in two phases. First, every line is parsed and validated into
     * importedEntries, and the import stops at the first bad address or description. Then the
     * entries are merged into the cache and list, with the FQDN limit, duplicate and overlap
     * checks applied to one entry at a time.
     */
    void btnImport_actionPerformed(ActionEvent e)
    {
        try
        {
            // The chooser starts from the application documents path, or from the empty string
            // when that path is null.
            String lastVisitedPath = Path.getPath(Path.APPDOCS);
            if(lastVisitedPath == null)
                lastVisitedPath = "";
            
            JFileChooser fc = FileChooserFactory.instance(lastVisitedPath);      
            // On cancel, the button states and content status are refreshed and nothing else
            // changes.
            if(fc.showDialog(this.getTopLevelAncestor(), selectFileBtn) != JFileChooser.APPROVE_OPTION)
            {
                guiComponentsState();
                fireContentStatus(getContentState());
                return;
            }
	  
            File f = fc.getSelectedFile();
	  
            if(!f.exists())
            {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(fileNotFoundMsg,new Object[]{f}),
                                                         errorTitle);
                return;
            }
	  
            // The question asks whether to cancel, so Yes stops the import and No carries on.
            if(CommonUtils.maybeBinaryFile(f))
            {
                String msg = MessageFormat.format(binaryFileMsg,new Object[]{f});
                if(UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, warnTitle) == JOptionPane.YES_OPTION)
                    return;
            }
	     
            // Remembers the chosen folder under last.visited.path, which export_addrs uses as its
            // starting folder.
            if(f.getParent() != null) {
                VpmProperties.getInstance().storeProperty("last.visited.path", f.getParent());
            }

            // ask whether to clear the old blocked sites first
            if(cacheBlockedSites.size() > 0 && 
                    UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), clearOldBlockSitesMsg, questionTitle) 
                 == JOptionPane.YES_OPTION)
            {
                // The question is asked only when the cache is non-empty. The FQDN count is
                // lowered for each FQDN before the clear, so the parent's count stays equal to the
                // FQDNs actually listed.
                for (Object o : cacheBlockedSites)
                    if (WFSFQDNObj.isFQDN(((BlockedSiteObj)o).getWFSAddr()))
                        parentPane.decrementFqdnCount();
                cacheBlockedSites.clear();
                lstEntries.setModel(new DefaultListModel());
            }

            // All good so far
            // now pull in contents
            ArrayList importedEntries = new ArrayList();


        
            {
                BufferedReader br = new BufferedReader(new FileReader(f));
	        
                String line = null;
                int line_count = 0;
                String tmp;
                WFSAddr addr;
                BlockedSiteObj bs;
        
                // line_count counts every physical line, blank and comment lines included, so
                // messages give the line number as it appears in the file.
                while((line = br.readLine()) != null)
                {
                    line_count++;
                    line = line.trim();
                    // After trimming, blank lines and lines starting with # are skipped.
                    if(line.equals("") || ((line.length() > 0) && (line.charAt(0) == '#')))
                    {
                        continue;
                    }
                    
                    if (line.indexOf("|") != -1 )
                    {
                        // split at |
                        String[] strs = line.split("\\|");
                        tmp = strs[0].trim();
                        // FQDNs pass validation only when show11_9NewUI is true. The first invalid
                        // address shows an error with the address, line number and line text, and
                        // ends the import before anything from the file is merged.
                        if (! validImportAddr(tmp, show11_9NewUI))
                        {
                            String errorMsg = MessageFormat.format(invalidAddressMsg, new Object[]{tmp, Integer.valueOf(line_count), line});
            	  
                            UtilDialog.error(this.getTopLevelAncestor(),errorMsg,errorTitle);
                            guiComponentsState();
                            fireContentStatus(getContentState());
                            return;
                        }
                        String rsn = strs[1].trim();
                        // A reason longer than 127 characters keeps only its first 126; for
                        // example, a 200-character reason is cut to 126.
                        if (rsn.length() > 127) 
                        {
                            rsn = rsn.substring(0, 126);
                        }

                        // reject descriptions containing invalid characters
                        String invalidChar = ConfigUtils.invalidCharsInField(rsn);
                        // A description containing characters that ConfigUtils rejects ends the
                        // import before anything from the file is merged.
                        if (invalidChar != null)
                        {
                            String errorMsg = MessageFormat.format(invalidDescrImportMsg, new Object[]{rsn, Integer.valueOf(line_count), line});

                            UtilDialog.error(this.getTopLevelAncestor(),errorMsg,ConfigConst.GENERIC_DIALOG_TITLE);

                            return;
                        }

                        // The factory receives text that validImportAddr has already accepted.
                        addr = WFSAddrFactory.createWFSAddrIpStr(tmp);
                        bs = new BlockedSiteObj(addr);
                        bs.setReason(rsn);
                        importedEntries.add(bs);
                    }
                    else
                    {
                        // There is no reason
                        String[] strs = line.split("\\s+");
        
                        for(int i=0; i < strs.length; i++)
                        {
                            tmp = strs[i];
                            if (! validImportAddr(tmp, show11_9NewUI))
                            {
                                String errorMsg = MessageFormat.format(invalidAddressMsg, new Object[]{tmp, Integer.valueOf(line_count), line});
            	      
                                UtilDialog.error(this.getTopLevelAncestor(),errorMsg,errorTitle);
                                guiComponentsState();
                                fireContentStatus(getContentState());
                                return;
                            }
            	  
                            addr = WFSAddrFactory.createWFSAddrIpStr(tmp);
                            bs = new BlockedSiteObj(addr);
                            importedEntries.add(bs);
                        }
                    }
                }

                // Merge phase: entries are taken in file order, and any already in the cache are
                // skipped without a message, including repeats earlier in the same file.
                DefaultListModel currModel = (DefaultListModel)lstEntries.getModel();
                boolean hasShownMaxFQDNCountReachedWarning = false;

                Iterator iter = importedEntries.iterator();
                while(iter.hasNext())
                {
                    bs = (BlockedSiteObj)iter.next();
                    boolean isFQDN = WFSFQDNObj.isFQDN(bs.getWFSAddr());
                    // The limit is checked only for FQDNs not already present, since a duplicate
                    // would not be added or counted.
                    boolean reachedMaxFQDNCount = isFQDN && !cacheBlockedSites.contains(bs) && WFSFQDNObj.maxFQDNCountReached(parentPane.getFqdnCount(),propManager);
                    // The flag allows at most one limit dialog per import, however many FQDNs
                    // exceed the limit.
                    if (reachedMaxFQDNCount && !hasShownMaxFQDNCountReachedWarning) {
                        hasShownMaxFQDNCountReachedWarning = true;
                        if (ConfigUtils.isBelowVersion120(propManager)) {
                            UtilDialog.error(this.getTopLevelAncestor(),
                                MessageFormat.format(maxFQDNCountReachedWhileImportMsg,new Object[]{WFSFQDNObj.getMaxFQDNCount(propManager)}),
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                        else {
                            UtilDialog.warn(this.getTopLevelAncestor(),
                                    MessageFormat.format(maxFQDNCountReachedWarningMsg,new Object[]{WFSFQDNObj.getMaxFQDNCount(propManager)}),
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                    }
                    // When isBelowVersion120 is true, FQDNs over the limit are dropped while other
                    // entries go on importing; otherwise they are added after the single warning.
                    if (reachedMaxFQDNCount && ConfigUtils.isBelowVersion120(propManager)) {
                        continue; // while
                    }
                    if(!cacheBlockedSites.contains(bs))
                    {
                        // Check for overlap with Optional/Trusted vlans
                        WFSAddr[] _tmpAA = new WFSAddr[1];
                        _tmpAA[0] = bs.getWFSAddr();

                        // check the Blocked Site Exception list
                        WFSAddr[] _tmpBB = new WFSAddr[cacheExceptionSites.size()];

                        for (int j = 0; j < _tmpBB.length; j++)
                           _tmpBB[j] = ((BlockedSiteExceptionObj)cacheExceptionSites.get(j)).getWFSAddr();

                        // Unlike Add, an overlap with trusted, optional or custom networks skips
                        // this entry with a warning instead of asking the user.
                        String[] ovlArray = ConfigUtils.overlapTrustedOrOptionalOrCustomIntfNets(
                                                       propManager, _tmpAA, _tmpBB);
                        if(ovlArray.length > 0)
                        {
                            // format error msg
               String overlapMsg = 
                  ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(
                                                                  ovlArray);
                            String errorMsg = MessageFormat.format(ignoredMsg,
                                 new Object[]{bs.getWFSAddr(), 
                                                                overlapMsg});
                            UtilDialog.warn(this.getTopLevelAncestor(), errorMsg, 
                                                                warnTitle);
                            continue; // goes to while;
                        }  // end of overlapping detected
                
                        // An overlap with the exception list is confirmed entry by entry. No or a
                        // closed dialog skips only this entry, whereas in Add it ends the handler.
                        if(overlapExceptionList(bs.getWFSAddr())){
                            //   error showing exception list
                    
                            String errorMsg = MessageFormat.format(overlapAddressMsg, new Object[]{bs.getWFSAddr()});
                    
                            int confirm = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),errorMsg,"Question");
                        
                            if((confirm == JOptionPane.NO_OPTION) || (confirm == JOptionPane.CLOSED_OPTION))  
                                continue;			
                        }
                        
                        // Each accepted entry updates the cache, the model and the FQDN count
                        // together, so the limit check for the next entry counts it.
                        cacheBlockedSites.add(bs);
                        currModel.addElement(new ListEntry(bs));
                        if (isFQDN) {
                            parentPane.incrementFqdnCount();
                        }
                        
                    } // uniqueness check
            
                }
            }
        
       
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Collects the model's BlockedSiteObj instances, unsynced edits included, into a typed
     * BlockedSiteObj array. export_addrs checks the runtime array type, so a plain Object array
     * would return without writing anything.
     */
    void btnExport_actionPerformed(ActionEvent e) {

        try
        {
            ArrayList data = new ArrayList();
            
            Enumeration elements = ((DefaultListModel)lstEntries.getModel()).elements();
            
            while(elements.hasMoreElements())
            {
                ListEntry tmp = (ListEntry)elements.nextElement();
                data.add(tmp.getUserObj());
            }
        	
            export_addrs(this.getTopLevelAncestor(), (BlockedSiteObj[])data.toArray(new BlockedSiteObj[0]));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }
    
    /**
    *  Export a list of blocked sites or blocked site exceptions to a text file
    *
    * @param parent the parent component
    * @param objs   an array of BlockedSiteObj or BlockedSiteExceptionObj
    */
    public static void export_addrs(Container parent, Object[] objs) {
        // Shared by this tab and by callers exporting exception lists; the runtime array type
        // decides which cast is used when writing each line. Any throw, including a write failure,
        // is shown as an error dialog carrying the throwable's message.
        try
        {
            if(!(objs instanceof BlockedSiteObj[]) && !(objs instanceof BlockedSiteExceptionObj[]))
                return;
                
	          // An empty array shows an information message and opens no chooser.
	          if(objs.length == 0)
	          {  
	              UtilDialog.info(parent, noAddrsToExportMsg,
                                               ConfigConst.GENERIC_DIALOG_TITLE);
	              return;
	          }

          
            // The starting folder is last.visited.path, then the application documents path, then
            // the empty string.
            String lastVisitedPath = VpmProperties.getInstance().getProperty("last.visited.path");
            if(lastVisitedPath == null)
                lastVisitedPath = Path.getPath(Path.APPDOCS);
            if(lastVisitedPath == null)
                lastVisitedPath = "";

                
	      JFileChooser fc = FileChooserFactory.instance(lastVisitedPath);      
	      if(fc.showDialog(parent, selectFileBtn) != JFileChooser.APPROVE_OPTION) {
	        return;
	      }

	      File f = fc.getSelectedFile();

	      String errorMsg;
	      // validateFileName returns null for an acceptable name and otherwise returns the message
	      // to show.
	      errorMsg = ConfigUtils.validateFileName(f.getName());
	      if (errorMsg != null) {
	          UtilDialog.error(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		  return;
	      }
	      
              // An existing read-only file is refused before the overwrite question is asked.
              if(f.exists() && !f.canWrite()) {
	          errorMsg = MessageFormat.format(readOnlyMsg, new Object[]{f.getAbsolutePath()});
		  UtilDialog.error(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		  return;
	      }
	      
	      // Overwriting needs an explicit Yes; No or a closed dialog cancels.
	      if (f.exists()) {
	          errorMsg = MessageFormat.format(alreadyExistsMsg, new Object[]{f.getAbsolutePath()});
		  if (UtilDialog.confirm_yes_no(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
			    return;			
		  }
 	      }

	      // make sure f.getParent not null
	      if(f.getParent() != null) {
                VpmProperties.getInstance().storeProperty("last.visited.path", f.getParent());
              }

          // The chooser's selection is read again; it is the same file checked above.
          f = fc.getSelectedFile();
          // The PrintStream(File) constructor creates the file or truncates an existing one.
          PrintStream ps = new PrintStream(f);
          
          if(objs instanceof BlockedSiteObj[]) {
                for(int j = 0; j < objs.length; j ++) {
                  BlockedSiteObj tmpObj = (BlockedSiteObj)objs[j];
                  if (tmpObj.getReason().isEmpty()){
                    ps.println(tmpObj.toString());
                  }
                  else{ 
                    ps.println(tmpObj.toString() + "|" + tmpObj.getReason());
                  }
                }
          }
          else{
                for(int j = 0; j < objs.length; j ++) {
                  BlockedSiteExceptionObj tmpObj = (BlockedSiteExceptionObj)objs[j];
                  if (tmpObj.getReason().isEmpty()){
                    ps.println(tmpObj.toString());
                  }
                  else 
                    ps.println(tmpObj.toString() + "|" + tmpObj.getReason());
                }
            }
	
	        ps.close();
        }
         catch(Throwable t)
        {
                String errorMsg = t.getMessage();

            UtilDialog.error(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }    
       
    }

    /**
     * Validate FQDN/IP/hostname/network/range
     */
    public static boolean validImportAddr(String in, boolean fqdn_allowed)
    {
        // Tries each accepted form in turn and accepts at the first match: a usable host IP
        // (isUsablePolicyHostIP returns null), an IPv4 network written with a slash, an IPv4
        // range, an IPv6 address, an IPv6 network other than the default unicast route, or an IPv6
        // range. Only when none of these match is the text checked as an FQDN, and an FQDN is
        // accepted only when fqdn_allowed is true.
        boolean ret = true;
        
        if(IpHelper.isUsablePolicyHostIP(in) == null)
        {
            // a host IP
        }
        else if((in.indexOf("/") != -1) && (IpHelper.isNetwork(in)))
        {
            // a network
        }
        else if(isValidRange4(in))
        {
            // a range
        }
        else if(IpHelper.isValidIPv6(in))
        {
            // an IPv6 address
	    }
        else if(IpHelper.isValidIPv6NetCDIR(in) && !IpHelper.isIpv6DefaultUnicastRoute(in))   
        {
            // a IPv6 network
	    }
        else if(IpHelper.isValidIPv6Range(in))
        {
            // a IPv6 range
        }
        else if((fqdn_allowed == true && !WFSFQDNObj.isValidFQDN(in)) || (fqdn_allowed == false))
        {
            // not a FQDN
            ret = false;
        }

        return ret;
    }

    /**
     * determine if in is "x.x.x.x-x.x.x.x"
     * @return true if in is a range of 2 usable IP addresses; false otherwise
    */
    private static boolean isValidRange4(String in) {
        if (null != in) {
            String[] addrs = in.trim().split("[-]");
            if (null != addrs && 2 == addrs.length) {
                return 
                (IpHelper.isUsablePolicyHostIP(addrs[0]) != null ||
                IpHelper.isUsablePolicyHostIP(addrs[1]) != null)
                ? false
                : true;
            }
        }
        return false;
    }
    
    private void removeValidEntriesImportedFromThisFile(ArrayList entries)
    {
        DefaultListModel currModel = (DefaultListModel)lstEntries.getModel();
        
        Iterator iter = entries.iterator();
        while(iter.hasNext())
        {
            BlockedSiteObj bs = (BlockedSiteObj)iter.next();
            
            cacheBlockedSites.remove(bs);
            currModel.removeElement(new ListEntry(bs));
            if (WFSFQDNObj.isFQDN(bs.getWFSAddr())) {
                parentPane.decrementFqdnCount();
            }
        }
        
    }

    /** @return true if the addr does overlap with some blocked site exception, false otherwise */
    private boolean overlapExceptionList(WFSAddr addr){

	// Stops at the first exception address that ConfigUtils.addrOverlap reports as overlapping; an
	// empty exception list gives false.
	for(int i=0;i < cacheExceptionSites.size();i++){
	    BlockedSiteExceptionObj bexObj  = (BlockedSiteExceptionObj)cacheExceptionSites.get(i);
	    WFSAddr exaddr = bexObj.getWFSAddr();
	    
	    if (ConfigUtils.addrOverlap(addr,exaddr))
		return true;
	}
	return false;
    }
    
    void lstEntries_keyPressed(KeyEvent e)
    {
        try
        {
	    // Only the Delete key does anything. The remove handler is called with a null event, which
	    // it never reads.
	    if(e.getKeyCode() != KeyEvent.VK_DELETE)
                return;
	    
	    btnRemove_actionPerformed(null);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    
    /**
     * Opens a categories dialog for the spyware types found in the cache and, on OK, copies each
     * checkbox state back into the cached category entries. Any throw is logged and shown in an
     * error dialog.
     */
    void btnAntispyware_actionPerformed(ActionEvent e)
    {
        try
        {
            boolean modal = true;
            
            AntispywareBlocklistCategoriesDialog dialog = null;
                
            Container parent = this.getTopLevelAncestor();
            
            // Build the selectable category list from cacheSpywareBlockListObj
            ArrayList selectables = new ArrayList();
            SelectableEntryObj sObj;
            // Types map to labels as 1 adware, 2 dialer, 3 downloader, 4 hijacker and 5 trackware;
            // a type missing from the cache is left out of the dialog.
            for(int i = 1; i <= 5; i ++)
            {
                SpywareBlockListObj.CategoryEntry found = null;
                SpywareBlockListObj.CategoryEntry[] entries = cacheSpywareBlockListObj.getCategories();
                for(int j = 0; j < entries.length; j++)
                {
                    if(entries[j].getType() == i)
                    {
                        found = entries[j];
                        break;
                    }
                }
                if(found != null)
                {
                    sObj = null;
                    if(i == 1)
                    { 
                        sObj = new SelectableEntryObj(CATE_LABEL_ADWARE, found);
                    }
                    else if(i == 2)
                    {
                        sObj = new SelectableEntryObj(CATE_LABEL_DIALER, found);
                    }
                    else if(i == 3)
                    {
                        sObj = new SelectableEntryObj(CATE_LABEL_DOWNLOADER, found);
                    }
                    else if(i == 4)
                    {
                        sObj = new SelectableEntryObj(CATE_LABEL_HIJACKER, found);
                    }
                    else
                    {
                        sObj = new SelectableEntryObj(CATE_LABEL_TRACKWARE, found);
                    }
                    // reflect the category's enabled state
                    sObj.setSelected(found.isEnabled());
                    selectables.add(sObj);
                }
            }
            
            if(parent instanceof Dialog)
            {
               // Each SelectableEntryObj holds the cache's own CategoryEntry as its user object,
               // so the write-back below changes the cache directly.
               dialog = new AntispywareBlocklistCategoriesDialog((Dialog)parent, selectables, modal);
            }
            else
            {
                dialog = new AntispywareBlocklistCategoriesDialog((Frame)parent, selectables, modal);
            }
    
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            int w = dialog.getReturnCode();
            // Only return code 0 applies the choices; any other code leaves every category as it
            // was.
            if(w == 0)
            {
                // Sync changes to cacheSpywareBlockListObj
                Iterator iter = selectables.iterator();
                while(iter.hasNext())
                {
                    sObj = (SelectableEntryObj)iter.next();
                    SpywareBlockListObj.CategoryEntry entry = (SpywareBlockListObj.CategoryEntry)sObj.getUserObject();
                    entry.setEnabled(sObj.isSelected());
                }
            }
            
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    void ckbEnableAntispyware_itemStateChanged(ItemEvent e)
    {
        // Keeps Configure enabled only while the checkbox is checked, as the box is toggled.
        guiComponentsState();
    }
    
    /////////////////////////////////
    // Local Class
    /////////////////////////////////
    
    private class ListEntry
    {
        /**
         * The wrapped site; equality between list entries, and so removal from the model, rests on
         * its equals.
         */
        private BlockedSiteObj userObj;
        /**
         * Chosen once at construction from the class of the address.
         */
        private Icon icon;
    
        /**
        * Constructor
        */
        public ListEntry(BlockedSiteObj obj)
        {
            Assert.isTrue(obj != null);
	
            userObj = obj;
    
            WFSAddr addr = userObj.getWFSAddr();
            // Network strings get the network icon; every other address class, hosts and FQDNs
            // included, gets the host icon.
            if(addr instanceof WFSAddrNetIpStr)
                icon = VpmUIManager.getIcon("addr.net.icon.small");
            else
                icon = VpmUIManager.getIcon("addr.hos.icon.small"); // For hosts and FQDNs
        }
        
        public BlockedSiteObj getUserObj()
        {
            return userObj;
        }
        
        public Icon getIcon()
        {
            return icon;
        }
    
        public String toString()
        {
            // Shows the reason in parentheses when there is one; a site with reason ads displays
            // as its address text followed by (ads).
            if(userObj.getReason().length() > 0)
	            return java.text.MessageFormat.format("{0} ({1})", new Object[] { userObj.toString(), userObj.getReason() });
	        else
	            return userObj.toString();
        }
        
        public boolean equals(Object in)
        {
            // Compares only the wrapped BlockedSiteObj, which lets DefaultListModel.removeElement
            // find an entry when given a different ListEntry for an equal site.
            BlockedSiteObj obj = ((ListEntry)in).getUserObj();
            
           	return (userObj.equals(obj));
        }
    }
    
    private class CustomizedListCellRenderer
    			extends DefaultListCellRenderer
    {
    
        /**
         * Overriden Method
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The superclass call applies the selection colours, font and focus border first; the
            // icon and text are then set on the same reused label.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            if(value instanceof ListEntry)
            {
                setIcon(((ListEntry)value).getIcon());
            }
    
            // The text comes from ListEntry.toString, so reasons appear beside their addresses.
            setText(value.toString());
    
            return this;       
                
        }
    }
    
}
