/*
 * Swing pane that edits FTP gateway antivirus settings through a category tree holding a general
 * page and the download and upload rule pages. The constructor clones the given settings object,
 * and the pages are built on that clone or its rulesets. The caller's object therefore changes
 * only when ok() validates both rule pages, syncs the tree and copies the clone's content back.
 * Labels and the pane size come from a resource bundle, and built-in defaults stay in place for
 * any key that is missing.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFtpDownload;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFtpUpload;
import com.oblato.vpm.ui.proxy.CategoryPropsTreeViewPane;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Pane for FTP GAV Settings (display/modify FTP GAV Settings data)
 */
public class FtpGavSettingsPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(FtpGavSettingsPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;

	private static String title    ;
    private static String strVB    ;
	private static String strGAV   ;
    private static int rootPaneWidth  ;
    private static int rootPaneHeight ;
    
    /**
     * Initialized from the static title pattern when the instance is created, then replaced in
     * initData by the pattern with the antivirus name filled in.
     */
    String CATEGORY_GENERAL_SETTINGS = title;

    /**
     * Defaults are set before the bundle loads, so if loading or localization fails the static
     * fields still hold usable text and sizes; each bundle key overrides only its own default.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    // sizes
    private static final int ROOT_PANE_WIDTH      = FtpGavSettingsPane.rootPaneWidth;
    /**
     * These finals are initialized after the static block, in textual order, so they capture the
     * localized sizes; declared above the block they would read 0.
     */
    private static final int ROOT_PANE_HEIGHT     = FtpGavSettingsPane.rootPaneHeight;

    /**
     * Read for template mode when sizing, passed to the general page, and handed to each rule
     * page's validation.
     */
    private IPropertyManager propManager;
    
    // the original data model
    private FtpGavSettingsObj ftpGavSettings;
    
    // cloned data model to be initialized and compared to
    private FtpGavSettingsObj clonedFtpGavSettings;

    // sub panes
    private CategoryPropPaneFtpDownload downloadPane;
    private CategoryPropPaneFtpUpload   uploadPane;

    CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();

    /**
     * Steps run in this order because initTreeView builds its pages from the clone made in
     * initData, and initializeState follows the tree setup. Any exception is logged and swallowed,
     * so the constructor returns even if setup stopped partway.
     */
    public FtpGavSettingsPane(IPropertyManager propManager, FtpGavSettingsObj ftpGavSettings)
    {
        try
        {
        	this.propManager = propManager;
        	this.ftpGavSettings = ftpGavSettings;

            // init first
            initData();
            
            jbInit();

            initialize();

            populateValues();
            initializeState();

            // preferred size
            int prefWidth = Math.min(getPreferredSize().width, ROOT_PANE_WIDTH);

            // extra height in template mode
            int prefHeight = 0;
            // Width is capped at ROOT_PANE_WIDTH while height is fixed: with the defaults the pane
            // is 370 high, or 610 in template mode, and a natural width of 700 is cut to 640.
            if (this.propManager.isTemplateMode()) 
            {
            	prefHeight = 240;
            }
            // reset preferred size of this view
            setPreferredSize(new Dimension(prefWidth, ROOT_PANE_HEIGHT + prefHeight));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Used for ACL implementation
     */
    public void setGUIEnabled(boolean bEnabled)
    {
        // Enabling is delegated to the category tree, which holds the three category pages.
        pnlCategories.setGUIEnabled(bEnabled);
    }

    private void initData()
    {
    	// MessageFormat puts strGAV in place of {0}: with the defaults this gives General Gateway
    	// AntiVirus Settings.
    	this.CATEGORY_GENERAL_SETTINGS = MessageFormat.format(title, new Object[]{strGAV});
    	
        // init our cloned data to work with
        this.clonedFtpGavSettings = (FtpGavSettingsObj)this.ftpGavSettings.clone();
    }

    private void jbInit() throws Exception
    {
        setLayout(new BorderLayout());            
        add(pnlCategories, BorderLayout.CENTER);
    }

    private void initialize()
    {
        DefaultMutableTreeNode rootNode = initTreeView();
        if (rootNode != null)
        {
            pnlCategories.setCategoryTreeViewRootNode(rootNode);
        }
    }

    /**
     * Each child node wraps a CategoryEntryInfoObj that pairs a label from FtpProxyActionPropPane
     * with its page. The general page gets the whole clone, while the download and upload pages
     * get only the clone's rulesets; those two pages are kept in fields for validateValues.
     */
    private DefaultMutableTreeNode initTreeView()
    {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ROOT");

        String info = FtpProxyActionPropPane.CATEGORY_GENERAL;
        CategoryPropPaneFtpGeneral generalPane = new CategoryPropPaneFtpGeneral(this.propManager, this.CATEGORY_GENERAL_SETTINGS, this.clonedFtpGavSettings);
        CategoryEntryInfoObj entry = new CategoryEntryInfoObj(info, generalPane);
        rootNode.add(new DefaultMutableTreeNode(entry));

        info = FtpProxyActionPropPane.CATEGORY_DOWNLOAD;
        this.downloadPane = new CategoryPropPaneFtpDownload(info, this.clonedFtpGavSettings.getDownloadRuleset());
        entry = new CategoryEntryInfoObj(info, this.downloadPane);
        rootNode.add(new DefaultMutableTreeNode(entry));

        info = FtpProxyActionPropPane.CATEGORY_UPLOAD;
        this.uploadPane = new CategoryPropPaneFtpUpload(info, this.clonedFtpGavSettings.getUploadRuleset());
        entry = new CategoryEntryInfoObj(info, this.uploadPane);
        rootNode.add(new DefaultMutableTreeNode(entry));
        
        return(rootNode);
    }

    /**
     * Initialize GUI state
     */
    private void initializeState()
    {
        guiComponentsState();
        // getContentState always returns true, so the parent is told from the start that the
        // content is valid.
        fireContentStatus(getContentState());
    }

    /**
     * Populate GUI values
     */
    private void populateValues()
    {
    }

    /**
     * Sync values between data model and GUI.
     * @return true if valid
     */
    private boolean syncValues()
    {
    	// Syncing is delegated to the category tree, and its result decides whether ok() goes on
    	// to copy.
    	return(pnlCategories.syncValues());
    }

    /**
     * Set state of GUI components
     */
    private void guiComponentsState()
    {
    } 

    /**
     * @return value that indicates whether the data pane content/selections/state is valid or not (to be used to enable/disable Parent's dialog OK button)
     */
    public boolean getContentState()
    {
    	return(true);
    }  
    
    /**
     * When OK from parent dialog
     * @return 0 if form validate, 1 if form invalid or an error occurred
     */
    public int ok()
    {
        // Starts at the failure code so every early return and the catch path report 1; only a
        // finished copy sets 0.
        int rt = 1;
        
        try
        {
            // validate content 
            if (! validateValues())
            {
                return rt;
            }
            
            // sync values
            if (! syncValues())
            {
                return rt;
            }

            // Everything succeeded. Copy the content of the cloned data model over to
            // our data model (content is copied rather than the reference assigned).
            this.clonedFtpGavSettings.copyContentTo(this.ftpGavSettings);
            
            rt = 0;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // Unexpected errors are also shown to the user in a dialog owned by this pane's
            // top-level window.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
        
        return rt;
    }    
    
    /**
     * @return true if valid contents in GUI
     */
    private boolean validateValues()
    {
    	
        // Download is validated before upload, and the first failure stops the check; both panes
        // are set by initTreeView, so this relies on the constructor having built the tree.
        if( !downloadPane.validateValues(propManager))
        {
            return false;
        }
        if( !uploadPane.validateValues(propManager))
        {
            return false;
        }

        return true;
    }
    
    /**
     * Built-in values used whenever the bundle lacks a key or fails to load; title is a
     * MessageFormat pattern whose {0} takes strGAV.
     */
    private static void resourceDefaults()
    {
    	title     = "General {0} Settings";
        strGAV    = "Gateway AntiVirus";
        rootPaneWidth     = 640;
        rootPaneHeight    = 370;
    }

    private static void initLocalization()
    {
        try
        {
        	// A key overrides its default only when LocalizeUtils returns non-null, and an
        	// exception stops the remaining lookups but keeps the values already set.
        	String tmpStr = LocalizeUtils.getResStr( res, "ui.paneTitle" );

            if( tmpStr != null ) title = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "ui.strGAV" );

            if( tmpStr != null ) strGAV = tmpStr;

            Integer tmpInt = LocalizeUtils.getResInt( res, "FtpGavSettingsPane.ui.rootPane.width" );

            if( tmpInt != null ) rootPaneWidth = tmpInt.intValue();

            tmpInt = LocalizeUtils.getResInt( res, "FtpGavSettingsPane.ui.rootPane.height" );

            if( tmpInt != null ) rootPaneHeight = tmpInt.intValue();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
