/*
 * Builds the dialog that edits one WebBlocker proxy-helper object, choosing between edit-action,
 * edit, clone and new modes from constructor flags. Every constructor ends in one of two full
 * constructors, one for a Frame parent and one for a Dialog parent. Each builds the button panel,
 * calls createContentPanel to prepare the object and window title, hands both panels to
 * CommonPropDialog.initialize, then applies permissions and limits the size to the screen. Titles
 * and the panel size come from static fields that get built-in defaults and are then overridden
 * from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ProxyHelperObj;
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

public class WebBlockerPropDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WebBlockerPropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.Resource";

    static ResourceBundle res = null;

    static {
        // resourceDefaults runs before the bundle is loaded, so every title and size has a value
        // even if loading or a lookup throws; the catch only logs, so class initialization still
        // completes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader
                    .getBundle(WebBlockerPropDialog.resourceFile);
            WebBlockerPropDialog.initLocalization();
        }
        catch (final Throwable t) {
            WebBlockerPropDialog.logger.error(t.getMessage(), t);
        }
    }

    // defaults are assigned in resourceDefaults() from the static block above
    private static String webBlockerConfigurationTitle;

    /**
     * These static fields have no initializers, and that matters: static initializers run in
     * textual order, so an initializer here would run after the static block above and overwrite
     * both the defaults and the localized text.
     */
    private static String editWebBlockerActionTitle;

    private static String predefinedTitle;

    private static String editTitle;

    private static String cloneTitle;

    private static String newTitle;

    private static String viewTitle;
    
    private static String templateTitle;

    /**
     * Width and height feed the main panel's preferred size in createContentPanel, where 25 is
     * added to the height (600 by 665 with the defaults).
     */
    private static int rootPaneWidth;

    private static int rootPaneHeight;

    /**
     * Base name handed to Utils.genNewProxyHelperName when a brand-new object is created.
     */
    private static final String NEW_OBJECT_NAME = "newWebBlocker"; //$NON-NLS-1$

    /**
     * Stays null until createContentPanel runs; setViewOnly dereferences it, so it must not be
     * called before that.
     */
    private WebBlockerConfigPanel panelMain = null;

    private UtilButtonPanel panelButton;

    /**
     * customAlarmAction is passed on as createContentPanel's customServiceGroup flag: false edits
     * the given object's action, otherwise isNewObj and isCloneObj choose edit, clone or new.
     */
    public WebBlockerPropDialog(final Frame f,
            final IPropertyManager pm,
            final ArrayList allAvailableAliases,
            final boolean isNewObj,
            final boolean isCloneObj,
            final boolean customAlarmAction,
            final WebBlockerPHelperObj webBlockerObj,
            final boolean blModal) {
        super(f, "", blModal); //$NON-NLS-1$

        // The button panel must exist before initialize and before checkPermissions, which
        // disables its OK button in view-only mode.
        this.panelButton = new UtilButtonPanel( 11 );

        Assert.isTrue( pm != null );

        createContentPanel( pm, allAvailableAliases, isNewObj, isCloneObj,
                customAlarmAction, webBlockerObj );

        super.initialize( this.panelMain, this.panelButton, false );

        // Runs after initialize because setViewOnly needs both panels, and its view title replaces
        // the title chosen in createContentPanel.
        checkPermissions( pm );

        // Runs last so it limits the size the dialog has once everything is in place.
        dialogMaxDim();
    }

    public WebBlockerPropDialog(final Frame f,
            final IPropertyManager pm,
            final ArrayList allAvailableAliases,
            final boolean isNewObj,
            final boolean isCloneObj,
            final WebBlockerPHelperObj webBlockerObj,
            final boolean blModal) {
        this( f, pm, allAvailableAliases, isNewObj, isCloneObj, true,
                webBlockerObj, blModal );
    }

    public WebBlockerPropDialog(final Frame f,
            final IPropertyManager pm,
            final ArrayList al,
            final boolean blModal) {
        // isNewObj is true and isCloneObj false, so createContentPanel takes its new-object branch
        // and ignores the null object.
        this(f, pm, al, true, false, true, null, blModal);
    }

    public WebBlockerPropDialog(final Frame f,
            final IPropertyManager pm,
            final ArrayList al,
            final WebBlockerPHelperObj prox,
            final boolean blModal) {
        // isNewObj false with the flag true selects plain editing of prox.
        this( f, pm, al, false, false, true, prox, blModal );
    }

    /**
     * Dialog-parent twin of the Frame constructor, with the same steps in the same order.
     */
    public WebBlockerPropDialog(final Dialog parentFrame,
            final IPropertyManager pm,
            final ArrayList al,
            final boolean isNewObj,
            final boolean isCloneObj,
            final boolean customServiceGroup,
            final WebBlockerPHelperObj proxyHelper,
            final boolean blModal) {
        super(parentFrame, "", blModal); //$NON-NLS-1$

        this.panelButton = new UtilButtonPanel( 11 );

        Assert.isTrue( pm != null );

        createContentPanel( pm, al, isNewObj, isCloneObj, customServiceGroup,
                proxyHelper );

        super.initialize( this.panelMain, this.panelButton, false );

        checkPermissions( pm );

        dialogMaxDim();
    }

    public WebBlockerPropDialog(final Dialog parentFrame,
            final IPropertyManager pm,
            final ArrayList al,
            final boolean isNewObj,
            final boolean isCloneObj,
            final WebBlockerPHelperObj proxyHelper,
            final boolean blModal) {

        this(parentFrame, pm, al, isNewObj, isCloneObj, true, proxyHelper,
                blModal);
    }

    public WebBlockerPropDialog(final Dialog parentFrame,
            final IPropertyManager pm,
            final ArrayList al,
            final boolean blModal) {
        this(parentFrame, pm, al, true, false, true, null, blModal);
    }

    public WebBlockerPropDialog(final Dialog parentFrame,
            final IPropertyManager pm,
            final ArrayList al,
            final WebBlockerPHelperObj prox,
            final boolean blModal) {
        this(parentFrame, pm, al, false, false, true, prox, blModal);
    }

    @Override
    public void checkPermissions(final IPropertyManager pm,
            final Object AndOrSet) {

    }

    @Override
    public void checkPermissions(final IPropertyManager pm) {
        try {
            // A pm that is not a DefaultPropertyManager throws ClassCastException here; the catch
            // logs it and the dialog stays editable.
            final VPMPermissionManager pmgr = ((VPMPermissionManager) ((DefaultPropertyManager) pm)
                    .getPermissionManager());

            final Integer uiId = Integer
                    .valueOf( 214 );

            // check read only bit
            final int perm = pmgr.getPermission( uiId );

            // Only a value of exactly 1 switches to view-only; any other value, or a failed
            // lookup, leaves the dialog editable.
            if ( 1 == perm ) {
                setViewOnly( true );

                // With the defaults this gives "View WebBlocker Configuration".
                setTitle( MessageFormat.format( viewTitle,
                        new Object[] { WebBlockerPropDialog.webBlockerConfigurationTitle } ) );
            }

        }
        catch (final Exception ex) {
            ex.printStackTrace();
            WebBlockerPropDialog.logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void setViewOnly(final boolean viewOnly) {
        // View-only disables OK so changes cannot be confirmed, and also disables the panel's
        // inputs.
        this.panelButton.getOkButton().setEnabled( !viewOnly );
        this.panelMain.setGUIEnabled( !viewOnly );
    }

    /**
     * Decides which object the panel edits and which title the window shows, then builds the
     * panel; customAlarm is only filled in the clone branch, and the other branches pass null.
     */
    private void createContentPanel(final IPropertyManager pm,
            final ArrayList allAvailableAliases,
            final boolean isNewObj,
            final boolean isCloneObj,
            final boolean customServiceGroup,
            final WebBlockerPHelperObj aWebBlockerObj) {

        Assert.isTrue( pm != null );

        WebBlockerPHelperObj webBlockerObjTmp = null;

        final Object[] title = new Object[] { WebBlockerPropDialog.webBlockerConfigurationTitle };
        
        AlarmActionObj customAlarm = null;

        // Edit-action mode. The default pattern has no {0}, so the title is the pattern text
        // alone, and the name appears only if a localized pattern adds a placeholder.
        if ( !customServiceGroup ) {
            Assert.isTrue( aWebBlockerObj != null );

            setTitle( MessageFormat.format(
                    WebBlockerPropDialog.editWebBlockerActionTitle,
                    new Object[] { aWebBlockerObj.getName() } ) );
            
            // The panel gets the caller's object reference itself, not the result of clone().
            webBlockerObjTmp = aWebBlockerObj;
        }
        else if ( isNewObj == false ) {
            Assert.isTrue( aWebBlockerObj != null );
            webBlockerObjTmp = aWebBlockerObj;

            if ( aWebBlockerObj.isPredefined() ) {
                setTitle( MessageFormat.format(
                        WebBlockerPropDialog.predefinedTitle, title ) );
            }
            else if ( aWebBlockerObj.isTemplateObj()){
                setTitle( MessageFormat.format(
                        WebBlockerPropDialog.templateTitle, title ) );
            }
            else {
                setTitle( MessageFormat.format(
                        WebBlockerPropDialog.editTitle, title ) );
            }
        }
        else if ( isCloneObj == true ) {
            setTitle( MessageFormat.format( WebBlockerPropDialog.cloneTitle,
                    title ) );

            webBlockerObjTmp = (WebBlockerPHelperObj) aWebBlockerObj.clone();

            final String theNewName = Utils.genNewProxyHelperName( pm,
                    allAvailableAliases,
                    webBlockerObjTmp.getName() );

            webBlockerObjTmp.setName( theNewName );
            webBlockerObjTmp.setPredefined( false );

            webBlockerObjTmp.setProperty( 0 );

            // The alarm action is looked up under the source object's name plus "-ph" (e.g. "foo"
            // gives "foo-ph"), not under the new name.
            customAlarm = (AlarmActionObj) pm.getProp( "alarm-action", aWebBlockerObj.getName() + "-ph" );
        }
        else {
            setTitle( MessageFormat.format( WebBlockerPropDialog.newTitle,
                    title ) );

            String theNewName = Utils.genNewProxyHelperName( pm,
                    allAvailableAliases,
                    WebBlockerPropDialog.NEW_OBJECT_NAME );

            // The stored "WebBlocker" proxy helper serves as the template for new objects when it
            // has the right type.
            ProxyHelperObj obj = (ProxyHelperObj) pm.getProp( "proxy-helper",
                    "WebBlocker" );

            if ( obj != null && obj instanceof WebBlockerPHelperObj  ) {

                // Work continues on the result of clone() rather than on the stored template
                // object.
                webBlockerObjTmp = (WebBlockerPHelperObj) ( (WebBlockerPHelperObj) obj )
                        .clone();

                if (((VPMPropertyManager)pm).is114Mode()){
                    webBlockerObjTmp.setWbCloudEnabled(true);
                }

                webBlockerObjTmp.setName( theNewName );
                webBlockerObjTmp.setPredefined( false );
                webBlockerObjTmp
                        .setProperty( 0 );
            }
            else {
                // Without a usable template, a fresh object is built from the generated name.
                webBlockerObjTmp = new WebBlockerPHelperObj( theNewName, "", false );
            }
          
            // These two settings apply to both the template copy and the fresh object.
            webBlockerObjTmp.getExceptionsRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            webBlockerObjTmp.setCategoriesLog(false);
        }

        // isNewObj passes through unchanged, so the panel sees true for both the clone and the new
        // branch.
        this.panelMain = new WebBlockerConfigPanel( pm, allAvailableAliases,
                webBlockerObjTmp, isNewObj, customAlarm,
                WebBlockerPropDialog.logger, customServiceGroup );

        this.panelMain.setPreferredSize( new Dimension(
                WebBlockerPropDialog.rootPaneWidth,
                WebBlockerPropDialog.rootPaneHeight + 25 ) );

    }

    // keeps the dialog within the screen bounds
    private void dialogMaxDim() {
        // Example: on a 1366 by 768 screen a 620 by 760 dialog becomes 620 by 738, since the
        // height is capped 30 pixels below the screen height.
        Dimension dim = getSize();

        Toolkit tk = Toolkit.getDefaultToolkit();

        Dimension scrDim = tk.getScreenSize();

        int newWidth = Math.min(scrDim.width, dim.width);
        int newHeight = Math.min(scrDim.height-30, dim.height);
        
        setSize(new Dimension(newWidth, newHeight));

    }

    /**
     * Built-in values used whenever the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
        WebBlockerPropDialog.webBlockerConfigurationTitle = "WebBlocker Configuration"; //$NON-NLS-1$
        WebBlockerPropDialog.editWebBlockerActionTitle = "Edit WebBlocker Action:"; //$NON-NLS-1$
        WebBlockerPropDialog.predefinedTitle = "{0} (predefined)";
        WebBlockerPropDialog.editTitle = "Edit {0}"; //$NON-NLS-1$
        WebBlockerPropDialog.cloneTitle = "Clone {0}"; //$NON-NLS-1$
        WebBlockerPropDialog.newTitle = "New {0}"; //$NON-NLS-1$
        WebBlockerPropDialog.viewTitle = "View {0}"; //$NON-NLS-1$
        WebBlockerPropDialog.templateTitle = "{0} (template-created)"; //$NON-NLS-1$
        WebBlockerPropDialog.rootPaneWidth = 600;
        WebBlockerPropDialog.rootPaneHeight = 640;
    }

    /**
     * Each key replaces its default only when the lookup returns non-null; a throw stops the
     * remaining lookups, so later fields keep their defaults.
     */
    private static void initLocalization() {
        try {
           
            String title = null;
            
            title = LocalizeUtils
                    .getResStr(
                            WebBlockerPropDialog.res,
                            "WebBlockerPropDialog.ui.webBlockerConfigurationTitle" ); //$NON-NLS-1$

            if ( title != null ) {
                WebBlockerPropDialog.webBlockerConfigurationTitle = title;
            }

            title = LocalizeUtils
                    .getResStr(
                            WebBlockerPropDialog.res,
                            "WebBlockerPropDialog.ui.editWebBlockerActionTitle" ); //$NON-NLS-1$

            if ( title != null ) {
                WebBlockerPropDialog.editWebBlockerActionTitle = title;
            }

            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.predefinedTitle" );           

            if ( title != null ) {
                WebBlockerPropDialog.predefinedTitle = title;
            }

            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.templateTitle" );           

            if ( title != null ) {
                WebBlockerPropDialog.templateTitle = title;
            }
            
            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.editTitle" );

            if ( title != null ) {
                WebBlockerPropDialog.editTitle = title;
            }

            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.cloneTitle" );

            if ( title != null ) {
                WebBlockerPropDialog.cloneTitle = title;
            }

            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.newTitle" );

            if ( title != null ) {
                WebBlockerPropDialog.newTitle = title;
            }

            title = LocalizeUtils.getResStr( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.viewTitle" );

            if ( title != null ) {
                WebBlockerPropDialog.viewTitle = title;
            }

            // Sizes are read as integers; a missing key keeps 600 and 640.
            Integer width = LocalizeUtils.getResInt( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.rootpane.width" );

            if ( width != null ) {
                WebBlockerPropDialog.rootPaneWidth = width.intValue();
            }

            Integer height = LocalizeUtils.getResInt( WebBlockerPropDialog.res,
                    "WebBlockerPropDialog.ui.rootpane.height" );

            if ( height != null ) {
                WebBlockerPropDialog.rootPaneHeight = height.intValue();
            }

        }
        catch (final Throwable t) {
            t.printStackTrace();
            WebBlockerPropDialog.logger.error(t.getMessage(), t);
        }
    }

}
