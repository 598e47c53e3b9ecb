package com.oblato.vpm.ui.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property dialog for a WebBlocker proxy helper object. createContentPanel picks the mode from
 * isNew, isEdit and isClone, in that order. A read-only permission then turns any mode into view
 * only.
 */
public class WebBlockerPropDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WebBlockerPropDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.Resource";
    static ResourceBundle res = null;

    private static String webBlockerConfigurationTitle;
    private static String editWebBlockerActionTitle;
    private static String predefinedTitle;
    private static String editTitle;
    private static String cloneTitle;
    private static String newTitle;
    private static String viewTitle;
    private static String templateTitle;
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static final String NEW_OBJECT_NAME = "newWebBlocker";

    private WebBlockerConfigPanel panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
        // Defaults are set before the bundle is loaded, so a missing bundle or a failing lookup
        // still leaves every title and size with an English value.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * @param parent Frame, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param isNew boolean, false: edit the given object as an action
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param servers ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, boolean isNew, WebBlockerPHelperObj data,
                                ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> servers, boolean isModal) {
        super(parent, "", isModal);
        Assert.isTrue(mgr != null);

        // panelMain must exist before initialize receives it and before checkPermissions or
        // setViewOnly use it.
        createContentPanel(mgr, existingNames, isEdit, isClone, isNew, data, servers);
        super.initialize(panelMain, panelButton, false);
        // Runs after createContentPanel so the view-only title replaces the title that set for the
        // mode.
        checkPermissions(mgr);
        // Last step, so it caps the size the dialog has after initialize and the permission check.
        dialogMaxDim();
    }

    /**
     * @param parent Frame, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param isNew boolean, false: edit the given object as an action
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, boolean isNew, WebBlockerPHelperObj data, boolean isModal) {
        this(parent, mgr, existingNames, isEdit, isClone, isNew, data, null, isModal);
    }

    /**
     * @param parent Frame, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, WebBlockerPHelperObj data, boolean isModal) {
        // isNew is true here, so isEdit and isClone choose between editing, cloning and a new
        // object.
        this(parent, mgr, existingNames, isEdit, isClone, true, data, isModal);
    }

    /**
     * @param parent Frame, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNames, boolean isModal) {
        // New-object mode; data is null, so only the last branch of createContentPanel is reached.
        this(parent, mgr, existingNames, true, false, true, null, isModal);
    }

    /**
     * @param parent Frame, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Frame parent, IPropertyManager mgr, ArrayList existingNames,
                                WebBlockerPHelperObj data, boolean isModal) {
        // Edit mode for the given object; data must not be null.
        this(parent, mgr, existingNames, false, false, true, data, isModal);
    }

    /**
     *
     * @param parent Dialog, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param isNew boolean, false: edit the given object as an action
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param servers ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, boolean isNew, WebBlockerPHelperObj data,
                                ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> servers, boolean isModal) {
        super(parent, "", isModal);
        Assert.isTrue(mgr != null);

        createContentPanel(mgr, existingNames, isEdit, isClone, isNew, data, servers);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(mgr);
        dialogMaxDim();
    }

    /**
     *
     * @param parent Dialog, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param isNew boolean, false: edit the given object as an action
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, boolean isNew, WebBlockerPHelperObj data, boolean isModal) {
        this(parent, mgr, existingNames, isEdit, isClone, isNew, data, null, isModal);
    }

    /**
     * @param parent Dialog, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isEdit boolean, true: new or clone mode, false: edit the given object
     * @param isClone boolean, true: clone mode
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNames,
                                boolean isEdit, boolean isClone, WebBlockerPHelperObj data, boolean isModal) {
        this(parent, mgr, existingNames, isEdit, isClone, true, data, isModal);
    }

    /**
     * @param parent Dialog, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNames, boolean isModal) {
        this(parent, mgr, existingNames, true, false, true, null, isModal);
    }

    /**
     * @param parent Dialog, parent dialog
     * @param existingNames array, exists proxy helper names
     * @param data WebBlockerPHelperObj, to be used to edit
     * @param isModal boolean, dialog status
     */
    public WebBlockerPropDialog(Dialog parent, IPropertyManager mgr, ArrayList existingNames,
                                WebBlockerPHelperObj data, boolean isModal) {
        this(parent, mgr, existingNames, false, false, true, data, isModal);
    }

    @Override
    public void checkPermissions(IPropertyManager mgr, Object obj) {
    }

    @Override
    public void checkPermissions(IPropertyManager mgr) {
        try {
            VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)mgr).getPermissionManager();
            // Both casts are inside the try. A manager of another type, or a failing lookup, is
            // logged and the dialog stays editable. Only a permission of 1 makes it view only.
            int permission = pm.getPermission(Integer.valueOf(214));
            // 1: read-only access, show the dialog as view only
            if (1 == permission) {
                setViewOnly(true);
                setTitle(MessageFormat.format(viewTitle, webBlockerConfigurationTitle));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setViewOnly(boolean b) {
        // panelMain must already be built, which is why the constructors call this only after
        // createContentPanel.
        panelButton.getOkButton().setEnabled( !b);
        panelMain.setGUIEnabled( !b);
    }

    /**
      * @param existingNames array, exists proxy helper names
      * @param isEdit boolean, true: new or clone mode, false: edit the given object
      * @param isClone boolean, clone mode, true: clone mode
      * @param isNew boolean, false: edit the given object as an action
      * @param oldObj WebBlockerPHelperObj, the old object for editing
      * @param servers on-premises servers
      */
    private void createContentPanel(IPropertyManager mgr, ArrayList existingNames, boolean isEdit,
                                    boolean isClone, boolean isNew, WebBlockerPHelperObj oldObj,
                                    ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> servers) {
        Assert.isTrue(mgr != null);
        Object[] msgArg = null;
        WebBlockerPHelperObj obj = null;
        AlarmActionObj serverAlarm = null;
        msgArg = new Object[] { webBlockerConfigurationTitle };
        String title = "";

        // Branch order matters: isNew false wins over isEdit and isClone, and isEdit false wins
        // over isClone.
        if (! isNew) {
            // Edit as action
            Assert.isTrue(oldObj != null);
            obj = oldObj;
            Object[] arg = {obj.getName()};
            // The default pattern has no {0}, so the name passed here shows only if a localized
            // pattern includes a placeholder.
            title = MessageFormat.format(editWebBlockerActionTitle, arg);
            setTitle(title);
        } else if (! isEdit) {
            Assert.isTrue(oldObj != null);
            // Edit the existing object
            obj = oldObj;
            // Predefined takes precedence over template-created when choosing the title.
            if ( oldObj.isPredefined()) {
                title = MessageFormat.format(predefinedTitle, msgArg );
            } else if ( oldObj.isTemplateObj()) {
                title = MessageFormat.format(templateTitle, msgArg );
            } else {
                title = MessageFormat.format(editTitle, msgArg );
            }
            setTitle(title);

        } else if (isClone) {
            title = MessageFormat.format(cloneTitle, msgArg );
            setTitle(title);
            // clone the oldObj;
            obj = (WebBlockerPHelperObj)oldObj.clone();
            // The source name is the base for the generated unique name. The copy becomes user
            // defined and its property is reset to 0.
            obj.setName(Utils.genNewProxyHelperName(mgr, existingNames, obj.getName()));
            obj.setPredefined(false);   // Change to predefined object to a new user defined object.
            obj.setProperty(0);
            // Only cloning looks up an alarm action, keyed by the source name plus "-ph" (e.g.
            // "Default" gives "Default-ph"). In every other mode serverAlarm stays null.
            serverAlarm = (AlarmActionObj)mgr.getProp("alarm-action", oldObj.getName() + "-ph");
        } else {
            // New Rule
            title = MessageFormat.format(newTitle, msgArg);
            setTitle(title);

            String baseName = Utils.genNewProxyHelperName(mgr, existingNames, NEW_OBJECT_NAME );

            // Get the predefined WebBlocker object;
            ProxyHelperObj base = (ProxyHelperObj)mgr.getProp("proxy-helper", "WebBlocker");
            // If no "WebBlocker" helper of the right type exists, a blank object is created and
            // the server-timeout defaults below are not applied.
            if (base == null || !(base instanceof WebBlockerPHelperObj)) {
                obj = new WebBlockerPHelperObj(baseName, "", false);
            } else {
                // The flag is set on the copy only, so the predefined helper stays as it is.
                obj = (WebBlockerPHelperObj)((WebBlockerPHelperObj)base).clone();
                if (((VPMPropertyManager)mgr).is114Mode()) {
                    obj.setWbCloudEnabled(true);
                }
                obj.setName(baseName);
                obj.setPredefined(false);   // Change to predefined object to a new user defined object.
                obj.setProperty(0);

                //***********************************************
                // New WebBlocker bypasses WebBlocker if the server does not respond, by default
                //***********************************************
                obj.setByPassWebBlkIfNotResp(true);
                // A new object's timeout action allows the request and logs it without an alarm.
                ActionSetting onServerTimeoutActn = obj.getServerTimeoutActn();
                onServerTimeoutActn.setAlarm(false);
                onServerTimeoutActn.setLog(true);
                onServerTimeoutActn.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
            // Default rule for Exception rule
            obj.getExceptionsRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        }

        panelMain = new WebBlockerConfigPanel(mgr, existingNames, obj, isEdit,
                                              serverAlarm, logger, isNew, servers);
        // The content gets 25 pixels more height than configured; with defaults the preferred size
        // is 650 x 665.
        panelMain.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight + 25));
    }

    private void dialogMaxDim() {
        Dimension dlgDim = this.getSize();
        Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();

        // Compute maximum size of the dialog
        int maxWidth = Math.min(scrnDim.width, dlgDim.width);
        // This never enlarges the dialog and keeps 30 pixels of screen height free. E.g. a 650 x
        // 800 dialog on a 1366 x 768 screen becomes 650 x 738.
        int maxHeight = Math.min(scrnDim.height - 30, dlgDim.height);
        this.setSize(new Dimension(maxWidth, maxHeight));
    }

    public void setClonedWBExceptionsObjs(ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs) {
        // panelMain is built by every constructor, so this is valid once the dialog exists.
        panelMain.setClonedWBExceptionsObjs(clonedWBExceptionsObjs);
    }

    private static void resourceDefaults() {
        webBlockerConfigurationTitle = "WebBlocker Action";
        editWebBlockerActionTitle = "Edit WebBlocker Action:";
        // These are MessageFormat patterns where {0} receives webBlockerConfigurationTitle. A
        // localized value needs the same placeholder, and any single quote in it is treated as
        // quoting.
        predefinedTitle = "{0} (predefined)";
        editTitle = "Edit {0}";
        cloneTitle = "Clone {0}";
        newTitle = "New {0}";
        viewTitle = "View {0}";
        templateTitle = "{0} (template-created)";
        // Preferred content size in pixels; the bundle may override both values.
        rootPaneWidth = 650;
        rootPaneHeight = 640;
    }

    private static void initLocalization() {
        try {
            // Unlike the other title keys, this one carries a ".1" suffix.
            String s = LocalizeUtils.getResStr(res,  "WebBlockerPropDialog.ui.webBlockerConfigurationTitle" + ".1");
            // A null lookup keeps the default, so the bundle need not define every key.
            if (s != null) {
                webBlockerConfigurationTitle = s;
            }

            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.editWebBlockerActionTitle");
            if (s != null) {
                editWebBlockerActionTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.predefinedTitle");
            if (s != null) {
                predefinedTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.templateTitle");
            if (s != null) {
                templateTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.editTitle");
            if (s != null) {
                editTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.cloneTitle");
            if (s != null) {
                cloneTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.newTitle");
            if (s != null) {
                newTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "WebBlockerPropDialog.ui.viewTitle");
            if (s != null) {
                viewTitle = s;
            }

            // Integer entries replace the default pane size only when present.
            Integer i = LocalizeUtils.getResInt(res, "WebBlockerPropDialog.ui.rootpane.width");
            if (i != null) {
                rootPaneWidth = i.intValue();
            }

            i = LocalizeUtils.getResInt(res, "WebBlockerPropDialog.ui.rootpane.height");
            if (i != null) {
                rootPaneHeight = i.intValue();
            }

        } catch (Throwable e) {
            // A failure stops the remaining lookups. Values already read stay, and the rest keep
            // their defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
