/*
 * Builds the antivirus settings pane used with the TCP policy: a category tree whose General entry
 * and HTTP request and response rule panes all work on one clone of the caller's
 * WebGavSettingsObj. Localized strings and the pane size load once in static initializers, and the
 * hard-coded defaults stay when a resource key is absent or bundle loading fails. The constructor
 * clones the settings, lays out a label above the tree, then builds the tree. The panes are handed
 * only the clone and its rulesets, and ok() validates the three rule panes and syncs the tree
 * before copyContentTo moves the clone's content into the original object.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.XYLayout;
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
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TcpGavSettingsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(TcpGavSettingsPane.class);
    final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;

// variable used by UI
    private static String title;
    private static String generalLbl;
    private static String invalidStateMsg;
    private static String errTitle;
    private static String httpProxyLbl;
    
    // {0} = Gateway AntiVirus or VirusBlocker
    private static String strVB;
    private static String strGAV;

    static {
        // Defaults are set first so every field has a value even if getBundle throws; in that case
        // initLocalization is skipped and the defaults stay.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Read after the static block above, so it holds the localized label; moved above that block
     * it would capture null.
     */
    static final String CATEGORY_GENERAL = generalLbl;
    
    /**
     * These must stay without initializers: resourceDefaults already set them during the earlier
     * static block, and an initializer here would run afterwards and overwrite that value.
     */
    private static int paneWidth;
    private static int paneHeight;
    private static String CATEGORY_GENERAL_SETTINGS;
    static {
        // Holds the unformatted title until the first construction, when initData replaces it with
        // the formatted one; being static, it is shared by every instance.
        CATEGORY_GENERAL_SETTINGS = title;
    }
    
    /**
     * Captured after both static blocks, so these hold the defaults of 640 by 395 or the localized
     * overrides, fixed for the life of the class.
     */
    private final static int PANE_WIDTH  = paneWidth;
    private final static int PANE_HEIGHT = paneHeight;
    
    private IPropertyManager propManager;
    private WebGavSettingsObj webGavSettings;
    /**
     * The copy that every category pane edits; it reaches webGavSettings only through ok().
     */
    private WebGavSettingsObj clonedWebGavSettings;
    
    /**
     * Kept as fields because validateValues checks these three panes; only initTreeView assigns
     * them.
     */
    private CategoryPropPaneHttpUrlPaths reqUriPathsPane;
    private CategoryPropPaneHttpRespContentTypes contentTypesPane;
    private CategoryPropPaneHttpBodyContentTypes bodyContentTypesPane;
    

// Primary Components    
    
    private XYLayout xYLayout2 = new XYLayout();
    CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();
    
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    

    public TcpGavSettingsPane(IPropertyManager aPropManager, WebGavSettingsObj aWebGavSettings) {
        try {
            propManager = aPropManager;
            webGavSettings = aWebGavSettings;

            // initData must run first, because initTreeView reads clonedWebGavSettings and the
            // formatted CATEGORY_GENERAL_SETTINGS.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            
            // Width is capped but height is fixed: a preferred width of 700 with the default cap
            // gives 640, while height is always PANE_HEIGHT, 395 by default.
            int tmpWidth = Math.min(getPreferredSize().width, PANE_WIDTH);
            setPreferredSize(new Dimension(tmpWidth, PANE_HEIGHT));
        }
        catch (Throwable t) {
            // Any failure is logged and swallowed, so the object is still returned, possibly with
            // later setup steps not done.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    public void setGUIEnabled(boolean aState) {        
        // Only the category tree pane is enabled or disabled; the label is left as it is.
        pnlCategories.setGUIEnabled(aState);
    }  
    
    private void initData() {
        // With the default strings, "General {0} Settings" becomes "General Gateway AntiVirus
        // Settings".
        CATEGORY_GENERAL_SETTINGS = MessageFormat.format(title, new Object[] {strGAV} );
        clonedWebGavSettings = (WebGavSettingsObj) webGavSettings.clone();
    }
    
    private void jbInit() throws Exception {
        borderLayout1.setHgap(0);
        borderLayout1.setVgap(7);
        
        setLayout(xYLayout2);
        // The second setLayout replaces the first, so BorderLayout with a 7-pixel vertical gap
        // decides placement: label on top, tree in the center.
        setLayout(borderLayout1);

        pnlCategories.setAlignmentX((float) 0.5);
        jLabel1.setText(httpProxyLbl);
        this.add(pnlCategories, BorderLayout.CENTER);
        this.add(jLabel1, BorderLayout.NORTH);
    }
    
    private void initialize() {
        DefaultMutableTreeNode root = initTreeView();

        if (root != null) {
            pnlCategories.setCategoryTreeViewRootNode(root);
        }
    }
    
    /**
     * Builds a three-level tree: ROOT holds General, an HTTP request folder with the URL paths
     * pane, and an HTTP response folder with the response content types and body content types
     * panes; each node's user object pairs a category label with its pane.
     */
    private DefaultMutableTreeNode initTreeView() {
        // create tree 
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("ROOT");
        DefaultMutableTreeNode tmpNode;
        
        // category : GENERAL  
        String category = CATEGORY_GENERAL;
        // The General pane gets the formatted title and the clone itself, while each rule pane
        // below gets only its own ruleset from the clone.
        CategoryPropPaneHttpGeneral tmpGeneralProp = new CategoryPropPaneHttpGeneral(propManager, CATEGORY_GENERAL_SETTINGS, clonedWebGavSettings);
        CategoryEntryInfoObj info = new CategoryEntryInfoObj(category, tmpGeneralProp);
        tmpNode = new DefaultMutableTreeNode(info);
        root.add(tmpNode);

        // category : HTTP REQUEST
        category = HttpProxyActionPropPane.CATEGORY_HTTP_REQUEST;
        // Folder nodes use a CategoryPropPaneFolderLevel built with no settings and serve as
        // parents for the rule panes.
        CategoryPropPaneFolderLevel reqFolder = new CategoryPropPaneFolderLevel();
        info = new CategoryEntryInfoObj(category, reqFolder);
        DefaultMutableTreeNode httpReqNode = new DefaultMutableTreeNode(info);
        root.add(httpReqNode);
        
        // category : URL PATHS
        category = HttpProxyActionPropPane.CATEGORY_URL_PATHS;
        reqUriPathsPane = new CategoryPropPaneHttpUrlPaths(category, clonedWebGavSettings.getReqUrlPathsRuleset());
        info = new CategoryEntryInfoObj(category, reqUriPathsPane);
        tmpNode = new DefaultMutableTreeNode(info);
        httpReqNode.add(tmpNode);
        
        // category : HTTP RESPONSE
        category = HttpProxyActionPropPane.CATEGORY_HTTP_RESPONSE;
        CategoryPropPaneFolderLevel respFolder = new CategoryPropPaneFolderLevel();
        info = new CategoryEntryInfoObj(category, respFolder);
        DefaultMutableTreeNode httpRespNode = new DefaultMutableTreeNode(info);
        root.add(httpRespNode);
        
        // category : CONTENT TYPES
        category = HttpProxyActionPropPane.CATEGORY_CONTENT_TYPES;
        contentTypesPane = new CategoryPropPaneHttpRespContentTypes(category, clonedWebGavSettings.getContentTypesRuleset());
        info = new CategoryEntryInfoObj(category, contentTypesPane);
        tmpNode = new DefaultMutableTreeNode(info);
        httpRespNode.add(tmpNode);
        
        // category : BODY CONTENT TYPES
        category = HttpProxyActionPropPane.CATEGORY_BODY_CONTENT_TYPES;
        bodyContentTypesPane = new CategoryPropPaneHttpBodyContentTypes(category, clonedWebGavSettings.getBodyContentTypesRuleset());
        info = new CategoryEntryInfoObj(category, bodyContentTypesPane);
        tmpNode = new DefaultMutableTreeNode(info);
        httpRespNode.add(tmpNode);

        return root;
    }
    
    private void initializeState() {
        guiComponentsState();
        // Passes getContentState() to fireContentStatus; as written that value is always true.
        fireContentStatus(getContentState());
    }
    
    private void populateValues() {
    }
    
    private boolean syncValues() {
        // Success depends wholly on the tree pane syncing its panels' values, and ok() stops on
        // false.
        return pnlCategories.syncValues();
    }
    
    private void guiComponentsState() {
    }
    
    /**
     * Returns true with no checks; both initializeState and validateValues consult it.
     */
    public boolean getContentState() {
        boolean rc = true;
        
        return rc;
    }
    
// **************************************************
// PROCESS -            
// **************************************************
    // called when OK button is pressed 
    public int ok() {
        // Returns 0 on success and 1 when validation or sync fails or anything throws; a throw
        // also shows an error dialog over the top-level window.
        try {
            // validate values
            if (!validateValues()) {
                return 1;
            }
            
            // sync values on panels with dialog
            if (!syncValues()) {
                return 1;
            }

    		// Runs only after both checks pass, so the caller's object receives the edited clone's
    		// content only on a successful OK.
    		clonedWebGavSettings.copyContentTo(webGavSettings);
    		
            // everything is good
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
        
        return 1;
    }
    
    /**
     * Checks URL paths, response content types, then body content types against the property
     * manager, stopping at the first pane that fails.
     */
    private boolean validateValues() {
        // check again for invalid field
        if (!reqUriPathsPane.validateValues(propManager)) {
            return false;
        }

        if (!contentTypesPane.validateValues(propManager)) {
            return false;
        }

        if (!bodyContentTypesPane.validateValues(propManager)) {
            return false;
        }

        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, errTitle);
            return false;
        }

        return true;
    }
    
    
//********************************************************************************************//
// Resources Default and Localization                                                                //
//********************************************* * ******************************************//
    private static void resourceDefaults() {
        // Fallback values; initLocalization replaces each one only when its key is found.
        title = "General {0} Settings";
        generalLbl  = "General";
        httpProxyLbl = "The HTTP proxy action is applied when you use the TCP policy.";
        invalidStateMsg = "Invalid state!";
        errTitle = "Error";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        paneWidth = 640;
        paneHeight = 395;
    }

    private static void initLocalization() {
        try {
            String resStr;

            // When getResStr returns null the default stays; some keys are shared, such as
            // "ui.paneTitle", while others carry the class prefix.
            if ((resStr = LocalizeUtils.getResStr(res, "ui.paneTitle"))   != null) {title = resStr;}
            
            if ((resStr = LocalizeUtils.getResStr(res, "ui.generalLbl"))   != null) {generalLbl = resStr;}
            
            if ((resStr = LocalizeUtils.getResStr(res, "ui.strVB"))    != null) {strVB = resStr;}
            if ((resStr = LocalizeUtils.getResStr(res, "ui.strGAV"))   != null) {strGAV = resStr;}
            if ((resStr = LocalizeUtils.getResStr(res, "TcpGavSettingsPane.ui.httpProxyLbl"))   != null) {httpProxyLbl = resStr;}
            
            if ((resStr = LocalizeUtils.getResStr(res, "TcpGavSettingsPane.msg.invalidState")) != null) {invalidStateMsg = resStr;}
            if ((resStr = LocalizeUtils.getResStr(res, "TcpGavSettingsPane.ui.errTitle"))  != null) {errTitle = resStr;}
            
            
            Integer tmp = null;
            
            // Width comes from a shared key and height from a class-specific one; both must be
            // read here because PANE_WIDTH and PANE_HEIGHT are fixed once class loading ends.
            if ((tmp = LocalizeUtils.getResInt(res, "ui.paneWidth"))   != null) {paneWidth = tmp.intValue();}
            if ((tmp = LocalizeUtils.getResInt(res, "TcpGavSettingsPane.ui.paneHeight"))   != null) {paneHeight = tmp.intValue();}
        }
        catch (Throwable t) {
            // A failure partway through keeps the overrides already read and the defaults for the
            // rest.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
