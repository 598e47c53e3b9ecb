/*
 * Builds a Swing settings pane that shows gateway antivirus HTTP options as a category tree. The
 * tree holds a general pane, a request folder with a URL-path ruleset pane, and a response folder
 * with content-type and body content-type ruleset panes. The constructor works on a clone of the
 * passed settings, so the panes edit only the clone until ok() validates the three ruleset panes,
 * asks the tree to sync, and copies the clone back into the original. The general pane reports
 * changes through notifyContentModified, which pushes the ruleset UI values into the clone,
 * switches antivirus on or off on it, and repaints the ruleset panes. Labels and sizes start from
 * static defaults, and resource bundle entries override them when the class loads.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFolderLevel;
import com.oblato.vpm.ui.proxy.CategoryPropPaneHttpBodyContentTypes;
import com.oblato.vpm.ui.proxy.CategoryPropPaneHttpRespContentTypes;
import com.oblato.vpm.ui.proxy.CategoryPropPaneHttpUrlPaths;
import com.oblato.vpm.ui.proxy.CategoryPropsTreeViewPane;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentModifiedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class HttpGavSettingsPane extends AbstractPropPane  implements ContentModifiedListener {
	
    static Logger logger = Logger.getLogger(HttpGavSettingsPane.class);
    final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";    
    /**
     * Stays null until the static block loads the bundle; if loading throws, init() is skipped and
     * the defaults from resourceDefaults() stay in effect.
     */
    static ResourceBundle res = null;

    private static String title;
    private static String generalLbl;
	private static String strVB;
	private static String strGAV;

    private static int paneWidth;
    private static int paneHeight;
    private static int rootPaneHeightTemplate;

    /**
     * These instance initializers read static fields that the static block has already resolved
     * before any instance exists, so they capture the localized or default values.
     */
    private final String      CATEGORY_GENERAL          = HttpGavSettingsPane.generalLbl;
    /**
     * Holds the raw title pattern at first; initData() replaces it with the formatted title before
     * the general pane is built.
     */
    private       String      CATEGORY_GENERAL_SETTINGS = title;

    private final int ROOT_PANE_WIDTH    = paneWidth;
    private final int ROOT_PANE_HEIGHT   = paneHeight;

    private IPropertyManager    propManager;
    private WebGavSettingsObj   webGavSettings;
    /**
     * Working copy that every category pane edits; the original is only written by ok() after
     * validation and sync succeed.
     */
    private WebGavSettingsObj   clonedWebGavSettings;

    // Root pane; items are added to this
    CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();

    // Pane information for the categories
    private CategoryPropPaneHttpGeneral         generalPane;
    private CategoryPropPaneHttpUrlPaths        reqUriPathsPane; // ruleset data
    private CategoryPropPaneHttpRespContentTypes    contentTypesPane;
    private CategoryPropPaneHttpBodyContentTypes    bodyContentTypesPane;


    static {
    	// Defaults are set first so every field has a value even if the bundle fails to load, and
    	// init() runs after getBundle because it reads res; catching Throwable keeps a resource
    	// problem from failing class loading.
    	try {
    	    resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
		    init();
		} catch (Throwable ex) {
		    logger.error(ex.getMessage(), ex);
		}    
	}
    
    /**
     * The call order matters: initData() must run before initialize(), because building the tree
     * needs the clone and the formatted title.
     */
    public HttpGavSettingsPane(IPropertyManager propManager, WebGavSettingsObj webGavSettings) {
        try {

            // 2. Set the entity types handled by this control
            this.propManager            = propManager;
            this.webGavSettings         = webGavSettings;

            // 3. Initialize the data
            initData();

            // 4. Invoke component initialization
            jbInit();

            // 5. Perform additional initiialization, if any
            initialize();

            // 6. Populate values (to be shown later)
            populateValues();

            // 7. Make the new state take effect
            initializeState();

            // Width is the larger of the layout's preferred width and the configured width, e.g. a
            // layout width of 600 against the default 650 gives 650. Height is fixed: 680 by
            // default in template mode, otherwise 550.
            int paneWidth = Math.max(getPreferredSize().width, ROOT_PANE_WIDTH);
            if (this.propManager.isTemplateMode()){
                setPreferredSize(new Dimension(paneWidth, rootPaneHeightTemplate));
            } else {
                setPreferredSize(new Dimension(paneWidth, ROOT_PANE_HEIGHT));
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void setGUIEnabled(boolean blnFlag){
        pnlCategories.setGUIEnabled(blnFlag);
    }

    private void initData() {
        // MessageFormat fills {0} with the antivirus name, so the defaults give "General Gateway
        // AntiVirus Settings".
        CATEGORY_GENERAL_SETTINGS = MessageFormat.format(
        		title, 
        		HttpGavSettingsPane.strGAV);
        // Edits go to this clone, which lets a cancelled dialog leave the caller's settings
        // unchanged.
        this.clonedWebGavSettings = (WebGavSettingsObj)webGavSettings.clone();
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        this.add(pnlCategories, BorderLayout.CENTER);
    } // end jbInit

    private void initialize() {
        DefaultMutableTreeNode root = null;
        root = initTreeView(); // Init the rootnode
        if (root != null) {
            pnlCategories.setCategoryTreeViewRootNode(root);
        }
    } //init

    private DefaultMutableTreeNode initTreeView() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("ROOT");
        DefaultMutableTreeNode child;
        String category;

        // 1st category: General
        category = CATEGORY_GENERAL;
        // Only the general pane receives the whole settings clone, and this pane registers as its
        // listener so its changes reach notifyContentModified.
        generalPane = new CategoryPropPaneHttpGeneral(this.propManager, CATEGORY_GENERAL_SETTINGS, clonedWebGavSettings);
        child = new DefaultMutableTreeNode(new CategoryEntryInfoObj(category, generalPane));
        root.add(child);
        generalPane.addContentModifiedListener(this);

        // 2nd category: HTTP Request
        final String CATEGORY_NAME = HttpProxyActionPropPane.CATEGORY_HTTP_REQUEST;
        // Folder nodes carry a CategoryPropPaneFolderLevel that only groups children; it is not
        // validated here.
        DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(new CategoryEntryInfoObj(CATEGORY_NAME,
                                                                                             new CategoryPropPaneFolderLevel()));
        root.add(catNode);

        // 2.1 category: HTTP Request: URL Paths
        category = HttpProxyActionPropPane.CATEGORY_URL_PATHS;
        // Each ruleset pane gets the ruleset obtained from the clone, not from the original
        // settings.
        reqUriPathsPane = new CategoryPropPaneHttpUrlPaths(category, clonedWebGavSettings.getReqUrlPathsRuleset());
        child = new DefaultMutableTreeNode(new CategoryEntryInfoObj(category, reqUriPathsPane));
        catNode.add(child);

        // 3rd category: HTTP Response
        final String CATEGORY_NAME2 = HttpProxyActionPropPane.CATEGORY_HTTP_RESPONSE;
        DefaultMutableTreeNode catNode2 = new DefaultMutableTreeNode(new CategoryEntryInfoObj(CATEGORY_NAME2,
                                                                                             new CategoryPropPaneFolderLevel()));
        root.add(catNode2);

        // 3.1 category: HTTP Response: Content-Types
        category = HttpProxyActionPropPane.CATEGORY_CONTENT_TYPES;
        contentTypesPane = new CategoryPropPaneHttpRespContentTypes(category, clonedWebGavSettings.getContentTypesRuleset());
        child = new DefaultMutableTreeNode(new CategoryEntryInfoObj(category, contentTypesPane));
        catNode2.add(child);

        // 3.2 category: HTTP Response: Body Content-Types
        category = HttpProxyActionPropPane.CATEGORY_BODY_CONTENT_TYPES;
        bodyContentTypesPane = new CategoryPropPaneHttpBodyContentTypes(category, clonedWebGavSettings.getBodyContentTypesRuleset());
        child = new DefaultMutableTreeNode(new CategoryEntryInfoObj(category, bodyContentTypesPane));
        catNode2.add(child);

        // 4. Return
        return root;
    } // initTreeView

    private void initializeState() {
        this.guiComponentsState();
        // Always reports complete content, because getContentState() returns true.
        fireContentStatus(getContentState());
    }

    /**
     * Used to populate the components with data
     */
    private void populateValues() {
        // Nothing to populate because each pane takes care of itself.
    }

    private boolean syncValues() {
        // Delegates to the tree pane; a false result makes ok() return 1 before any copy to the
        // original.
        return pnlCategories.syncValues();
    } // syncValues

    private void guiComponentsState() {
        // Nothing to enable or disable here.
    }

    /**
     * The content is always considered complete.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Validates and synchronizes all category panes, then copies the edited settings back.
     * Returns 0 on success and 1 if validation, synchronization or copying fails.
     */
    public int ok() {
        // Validation runs before sync, so a validation failure leaves the tree unsynced. Every
        // path that returns 1, including an exception, returns before copyContentTo, so the
        // original settings are not written.
        try {
            // 1. Check for complete data

            if (validateValues() == false) {
                return 1;
            }

            // 2. Synchronize GUI values
            if (syncValues() == false) {
                return 1;
            }

            // 3. Copy the state of clonedWebGavSettings to webGavSettings
            clonedWebGavSettings.copyContentTo(webGavSettings);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // Shows the error to the user, with the pane's top-level window as the dialog parent.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }

        return 0;
    } // ok



    /**
     * Validates the ruleset panes before their data is taken over.
     */
    private boolean validateValues() {
        // HTTP Request, URL Paths ruleset
        if (reqUriPathsPane.validateValues(this.propManager) == false) {
            // Stops at the first failing ruleset pane, so later panes are not checked; the general
            // pane is not validated here.
            return false;
        }

        // HTTP Response, Content-type ruleset
        if (contentTypesPane.validateValues(this.propManager) == false) {
            return false;
        }

        // HTTP Response, Body Content-type ruleset
        if (bodyContentTypesPane.validateValues(this.propManager) == false) {
            return false;
        }

        // Nothing else to validate
        return true;
    }


    public void notifyContentModified(Object source) {
        // Only events from the general pane are handled; other sources are ignored.
        if (source instanceof CategoryPropPaneHttpGeneral) {
             // Force them to be set on the clonedWebGavSettings
            reqUriPathsPane.syncValuesFromUI();
            // Pending edits in the ruleset UIs are stored on the clone before the antivirus flag
            // changes.
            contentTypesPane.syncValuesFromUI();
            bodyContentTypesPane.syncValuesFromUI();
            if (generalPane.isCkbEnableGAVSelected()) {
                // The checkbox state decides whether antivirus is enabled or disabled on the
                // clone.
                clonedWebGavSettings.enableGAV();
            } else {
                clonedWebGavSettings.disableGAV();
            }

            // The ruleset panes are repainted so they show the clone's state after the enable or
            // disable change.
            reqUriPathsPane.repaintUI();
            contentTypesPane.repaintUI();
            bodyContentTypesPane.repaintUI();
        }

    }

    private static void resourceDefaults() {
    	// The {0} placeholder is filled with strGAV in initData().
    	title = "General {0} Settings";
    	generalLbl = "General";
    	strGAV = "Gateway AntiVirus";
    	
    	// Used when the bundle has no numeric override for width, height or template-mode height.
    	paneWidth = 650;
    	paneHeight = 550;
    	rootPaneHeightTemplate = 680;
    }

    private static void init() {
        try {
            String sTitle = LocalizeUtils.getResStr(res, "ui.paneTitle");  
            // Each lookup replaces its default only when it returns non-null.
            if (sTitle != null)
            	title = sTitle;
        	
        	sTitle = LocalizeUtils.getResStr(res, "ui.strGAV");      
            if (sTitle != null)
            	strGAV = sTitle;

            sTitle = LocalizeUtils.getResStr(res, "ui.generalLbl");      
            if (sTitle != null)
            	generalLbl = sTitle;
                        
            // The numeric keys carry the class name as a prefix, while the string keys above do
            // not.
            Integer propNum = LocalizeUtils.getResInt(res, "HttpGavSettingsPane.ui.paneWidth");
            if (propNum != null)
            	paneWidth = propNum;

            propNum = LocalizeUtils.getResInt(res, "HttpGavSettingsPane.ui.paneHeight");
            if (propNum != null)
            	paneHeight = propNum;

            propNum = LocalizeUtils.getResInt(res, "HttpGavSettingsPane.ui.rootPaneTemplate.height");
            if (propNum != null)
        		rootPaneHeightTemplate = propNum;           
        } catch(Throwable t) {
            // A throw from any lookup skips the remaining ones, and those keep their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
