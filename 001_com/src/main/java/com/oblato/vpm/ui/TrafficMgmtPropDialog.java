package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is for Traffic Management Action Dialog
 */
public class TrafficMgmtPropDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(TrafficMgmtPropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    
    // Dialog titles
    private static String predefinedTitle;
    private static String editDialogTitle;
    private static String cloneDialogTitle;
    private static String newDialogTitle;
    private static String viewDialogTitle;
    private static final String NEW_TM_NAME = "newTM";

    
    static {
        try {
            // Defaults are set before the bundle is loaded, so every title has a value even if
            // loading the bundle throws.
            resourceDefaults(); // set defaults
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }
    
    private static void resourceDefaults() {
        predefinedTitle = "Traffic Management Action Configuration (predefined)";
        editDialogTitle = "Edit Traffic Management Action Configuration";
        viewDialogTitle = "View Traffic Management Action Configuration";
        cloneDialogTitle = "Clone Traffic Management Action Configuratio";
        newDialogTitle = "New Traffic Management Action Configuration"; 
    }
    
    private static void initLocalization() {
        try {
            String s;
            
            s = LocalizeUtils.getResStr(res, "TrafficMgmtPropDialog.ui.predefinedTitle");
            // A null lookup keeps the default title. The same pattern is used for each key below.
            if (s != null) {
                predefinedTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "TrafficMgmtPropDialog.ui.editDialogTitle");
            if (s != null) {
                editDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "TrafficMgmtPropDialog.ui.viewDialogTitle");
            if (s != null) {
                viewDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "TrafficMgmtPropDialog.ui.cloneDialogTitle");
            if (s != null) {
                cloneDialogTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "TrafficMgmtPropDialog.ui.newDialogTitle");
            if (s != null) {
                newDialogTitle = s;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    // Main panels
    private TrafficManPropPane panelMain = null;
    private TrafficManNewPropPane panelNewMain = null;
    private boolean useNewStyle = false;
    
    // Dialog buttons
    private final UtilButtonPanel panelButton = new UtilButtonPanel(11);

    
    /**
     * Private method - called by public constructors..
     * 
     * @param pm
     * @param isNew
     * @param isClone
     * @param obj
     */
    private void initilize(IPropertyManager pm, ArrayList tmNames, boolean isNew, boolean isClone, TrafficMgmtObj obj, boolean isModal, boolean useNewStyle) {
        Assert.isTrue(pm != null);
        TrafficMgmtObj tmObj = null;
        // This must be set before checkPermissions runs at the end, because it uses this flag to
        // pick which panel to disable.
        this.useNewStyle = useNewStyle;

        if (isNew == false) { // edit mode
            // Edit mode requires an object. New mode without cloning ignores obj, so the
            // convenience constructors can pass null.
            Assert.isTrue(obj != null);
            tmObj = obj; // use the passed-in object to store setting
            // initialize fields
            if (tmObj.isPredefined()) {
                super.setTitle(predefinedTitle);
            } else {
                super.setTitle(editDialogTitle);
            }
        } else {
            // new mode
            if (isClone == true) { // in cloning mode
                super.setTitle(cloneDialogTitle);
                // Clone mode also dereferences obj, so cloning requires a non-null source. The
                // source's name seeds the unique name.
                tmObj = (TrafficMgmtObj) obj.clone();
                String description = "";
                String name = null;
                if (tmNames!=null) { // if a custom list of names is passedin.. then use that..
                    // When a name list is given, uniqueness is checked against it instead of the
                    // property manager. Keep the size argument 42 the same in all four calls.
                    name = NameGenerator.getSizedUniqueName(obj.getName(), description, 42, tmNames);
                } else {
                    name = NameGenerator.getSizedUniqueName("traffic-mgmt", obj.getName(), description, 42, pm);
                }
                tmObj.setName(name);
                tmObj.setPredefined(false); // always reset predefined flag to false
                tmObj.setProperty(0);  // always reset property
            } else { // new string --> Generate new name prefix
                super.setTitle(newDialogTitle);
                final String origName = NEW_TM_NAME; // make up a new name
                final String description = "";
                String name = null;
                if (tmNames!=null) { // if a custom list of names is passedin.. then use that..
                    name = NameGenerator.getSizedUniqueName(origName, description, 42, tmNames);
                } else {
                    name = NameGenerator.getSizedUniqueName("traffic-mgmt", origName, description, 42, pm);
                }
                // A brand-new action starts with an empty description and is not predefined.
                tmObj = new TrafficMgmtObj(name, description, false);
            }
        }
        
        // initialize main panel
        if (useNewStyle) {
            this.panelNewMain = new TrafficManNewPropPane(pm, tmNames, tmObj, isNew);
            super.initialize(this.panelNewMain, this.panelButton, false);
        } else {
            this.panelMain = new TrafficManPropPane(pm, tmNames, tmObj, isNew);
            super.initialize(this.panelMain, this.panelButton, false);
        }
        super.setResizable(true);
        // This runs last because it needs the panel built and may replace the title set above.
        this.checkPermissions(pm);
    }

    /**
     * Construct a traffic Management Dialog 
     *  
     * @param parent
     * @param pm
     * @param isNew
     * @param isClone
     * @param tmObj
     * @param isModal
     */
    public TrafficMgmtPropDialog(Frame parent, IPropertyManager pm, ArrayList tmNames, boolean isNew, boolean isClone, TrafficMgmtObj tmObj, boolean isModal, boolean useNewStyle) {
        // The empty title is a placeholder. initilize always sets the real one.
        super(parent, "", isModal); 
        this.initilize(pm, tmNames, isNew, isClone, tmObj, isModal, useNewStyle);
    }
    
    /**
     * Construct an empty and new TM(traffic-management) dialog
     * 
     * @param parent
     * @param pm
     * @param isModal
     */
    public TrafficMgmtPropDialog(Frame parent, IPropertyManager pm, ArrayList tmNames, boolean isModal, boolean useNewStyle) {
        // Passing a null object here is fine because isNew is true and isClone is false.
        this(parent, pm, tmNames, true, false, null, isModal, useNewStyle);
    }

    /**
     * Create a TM(traffic-management) dialog for editing
     * @param parent
     * @param pm
     * @param tmObj
     * @param isModal
     */
    public TrafficMgmtPropDialog(Frame parent, IPropertyManager pm, ArrayList tmNames, TrafficMgmtObj tmObj, boolean isModal, boolean useNewStyle) {
        // Edit mode, so tmObj must not be null.
        this(parent, pm, tmNames, false, false, tmObj, isModal, useNewStyle);
    }
    
    
    /**
     * Construct a traffic Management Dialog 
     * 
     * @param parent
     * @param pm
     * @param isNew
     * @param isClone
     * @param tmObj
     * @param isModal
     */
    public TrafficMgmtPropDialog(Dialog parent, IPropertyManager pm, ArrayList tmNames, boolean isNew, boolean isClone, TrafficMgmtObj tmObj, boolean isModal, boolean useNewStyle) {
        super(parent, "", isModal); 
        this.initilize(pm, tmNames, isNew, isClone, tmObj, isModal, useNewStyle);
    }

    /**
     * Construct an empty and new TM(traffic-management) dialog
     * 
     * @param parent
     * @param pm
     * @param isModal
     */
    public TrafficMgmtPropDialog(Dialog parent, IPropertyManager pm, ArrayList tmNames, boolean isModal, boolean useNewStyle) {
        this(parent, pm, tmNames, true, false, null, isModal, useNewStyle);
    }

    /**
     * Create a TM(traffic-management) dialog for editing
     * @param parent
     * @param pm
     * @param tmObj
     * @param isModal
     */
    public TrafficMgmtPropDialog(Dialog parent, IPropertyManager pm, ArrayList tmNames, TrafficMgmtObj tmObj, boolean isModal, boolean useNewStyle) {
        this(parent, pm, tmNames, false, false, tmObj, isModal, useNewStyle);
    }


    /**
     * This overload does nothing. Permission handling uses only the single-argument form.
     */
    @Override
    public void checkPermissions(IPropertyManager pm, Object param) {
    }
    
    @Override
    public void checkPermissions(IPropertyManager pm) {
        try {
            VPMPermissionManager vpm = null;
            int permissionValue = 0;
            boolean isQosEnabled = false;
            
            // This assumes pm is a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager.
            vpm = (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();

            // permission id of traffic management
            permissionValue = vpm.getPermission(207);

            // get system-params object
            SystemParamsObj  sysParamsObj = 
                (SystemParamsObj) pm.getProp("system-parameters", "");            

            // check if QoS enabled
            isQosEnabled = sysParamsObj.getQoSEnable();
            // view-only permission or QoS disabled: show read-only dialog
            if ((1 == permissionValue) || !isQosEnabled) {
                panelButton.getOkButton().setEnabled(false);
                if (useNewStyle) {
                    this.panelNewMain.setGUIEnabled(false);
                } else {
                    this.panelMain.setGUIEnabled(false);
                }
                this.setTitle(viewDialogTitle);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Main function for test only.
     * 
     * @param args
     */
    public static void main(String[] args) {       
        try {
            UIUtils.fixDisplayJDK1_4();

            VPMPropertyManager pm = new VPMPropertyManager();
            // This opens the new-action constructor with no name list, so names are checked
            // against pm. Because the dialog is modal, setVisible blocks until it closes, so the
            // return code is read afterwards.
            TrafficMgmtPropDialog dialog = new TrafficMgmtPropDialog((Frame) null, pm, null, true, false);
            dialog.setVisible(true);
            System.out.println("==> ret code: " + dialog.getReturnCode());
            System.exit(0);
            
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
