/*
 * Shows a resizable dialog for adding or editing one WebBlocker server entry, wrapping a
 * WebBlockerServerInfoPane and a button panel through CommonPropDialog.initialize. The four
 * constructors cover Frame or Dialog parents in add mode (null server info, add title) and edit
 * mode (an existing ServerInfo, edit title). Each asserts its required arguments, builds the pane,
 * initializes and enables resizing. Titles are static fields that the class's static block fills
 * with defaults and then with any localized strings, before any constructor can run.
 */
package com.oblato.vpm.ui.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WebBlockerServerInfoDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger( WebBlockerServerInfoDialog.class );

    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.Resource";

    static ResourceBundle res = null;

    static {
        // Defaults are set first, so both titles have values even if the bundle fails to load;
        // errors are only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader
                    .getBundle( WebBlockerServerInfoDialog.resourceFile );
            WebBlockerServerInfoDialog.initLocalization();
        }
        catch (final Throwable t) {
            WebBlockerServerInfoDialog.logger.error( t.getMessage(), t );
        }
    }

    // defaults are assigned in resourceDefaults() from the static block above
    private static String addWebBlockerServerTitle;

    /**
     * There is no initializer here, because one would run after the static block and overwrite the
     * values it set.
     */
    private static String editWebBlockerServerTitle;

    private WebBlockerServerInfoPane panelMain = null;

    private UtilButtonPanel panelButton;

    /**
     * Add mode: the pane gets null as its server info.
     */
    public WebBlockerServerInfoDialog(final Frame parentFrame,
            final IPropertyManager pm,
            final ArrayList allWebBlockerServer,
            final boolean isModal) {
        // The title is read from the static field when super runs, which is before the argument
        // assertions below.
        super( parentFrame, WebBlockerServerInfoDialog.addWebBlockerServerTitle,
                isModal );

        this.panelButton = new UtilButtonPanel( 3 );

        Assert.isTrue( pm != null );
        // The full server list is required in both modes and goes straight to the pane.
        Assert.isTrue( allWebBlockerServer != null );

        this.panelMain = new WebBlockerServerInfoPane( pm, allWebBlockerServer,
                null );

        super.initialize( this.panelMain, this.panelButton, false );

        setResizable( true );
    }

    /**
     * Edit mode: the existing ServerInfo must be non-null and is handed to the pane.
     */
    public WebBlockerServerInfoDialog(final Frame parentFrame,
            final IPropertyManager pm,
            final ArrayList allWebBlockerServer,
            final WebBlockerPHelperObj.ServerInfo editingServerInfo,
            final boolean isModal) {
        super( parentFrame,
                WebBlockerServerInfoDialog.editWebBlockerServerTitle, isModal );

        this.panelButton = new UtilButtonPanel( 3 );

        Assert.isTrue( pm != null );
        Assert.isTrue( allWebBlockerServer != null );
        Assert.isTrue( editingServerInfo != null );

        this.panelMain = new WebBlockerServerInfoPane( pm, allWebBlockerServer,
                editingServerInfo );

        super.initialize( this.panelMain, this.panelButton, false );

        setResizable( true );
    }

    /**
     * Dialog-parent twin of the Frame add constructor, with the same steps.
     */
    public WebBlockerServerInfoDialog(final Dialog parentDlg,
            final IPropertyManager pm,
            final ArrayList allWebBlockerServer,
            final boolean isModal) {
        super( parentDlg, WebBlockerServerInfoDialog.addWebBlockerServerTitle,
                isModal );

        this.panelButton = new UtilButtonPanel( 3 );

        Assert.isTrue( pm != null );
        Assert.isTrue( allWebBlockerServer != null );

        this.panelMain = new WebBlockerServerInfoPane( pm, allWebBlockerServer,
                null );

        super.initialize( this.panelMain, this.panelButton, false );

        setResizable( true );
    }

    /**
     * Dialog-parent twin of the Frame edit constructor.
     */
    public WebBlockerServerInfoDialog(final Dialog parentDlg,
            final IPropertyManager pm,
            final ArrayList allWebBlockerServer,
            final WebBlockerPHelperObj.ServerInfo editingServerInfo,
            final boolean isModal) {
        super( parentDlg,
                WebBlockerServerInfoDialog.editWebBlockerServerTitle, isModal );

        this.panelButton = new UtilButtonPanel( 3 );

        Assert.isTrue( pm != null );
        Assert.isTrue( allWebBlockerServer != null );
        Assert.isTrue( editingServerInfo != null );

        this.panelMain = new WebBlockerServerInfoPane( pm, allWebBlockerServer,
                editingServerInfo );

        super.initialize( this.panelMain, this.panelButton, false );

        setResizable( true );
    }

    /**
     * Fallback titles used when the bundle lacks a key or fails to load.
     */
    private static void resourceDefaults() {
        WebBlockerServerInfoDialog.addWebBlockerServerTitle = "Add WebBlocker Server";
        WebBlockerServerInfoDialog.editWebBlockerServerTitle = "Edit WebBlocker Server";
    }

    /**
     * A key overrides its default only when found; a throw skips the remaining lookup, leaving
     * that title at its default.
     */
    private static void initLocalization() {
        try {
            String str;

            str = LocalizeUtils
                    .getResStr(
                            WebBlockerServerInfoDialog.res,
                            "WebBlockerServerInfoDialog.ui.addWebBlockerServerTitle" );

            if ( str != null ) {
                WebBlockerServerInfoDialog.addWebBlockerServerTitle = str;
            }

            str = LocalizeUtils
                    .getResStr(
                            WebBlockerServerInfoDialog.res,
                            "WebBlockerServerInfoDialog.ui.editWebBlockerServerTitle" );

            if ( str != null ) {
                WebBlockerServerInfoDialog.editWebBlockerServerTitle = str;
            }

        }
        catch (final Throwable t) {
            t.printStackTrace();
            WebBlockerServerInfoDialog.logger.error( t.getMessage(), t );
        }
    }
}
