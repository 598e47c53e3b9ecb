/*
 * Builds a Swing property pane that shows a bold title above a TcpIpsSettingsCompPanel and binds
 * that panel to an OutgoingIpsConfigObj. The title text comes from a class-wide default, which the
 * static block replaces with the localized "ui.title" string when the bundle supplies one. Callers
 * construct the pane, hand it the config object through setArg, and later call syncValuesFromUI to
 * push edits from the content panel.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CategoryPropPaneNonHTTP extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneNonHTTP.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    static ResourceBundle res = null;

    private IPropertyManager propManager;
    OutgoingIpsConfigObj outgoingIpsConfigObj;

    /**
     * Shared title default for all instances; it is set once while the class loads and read by
     * jbInit for each new pane.
     */
    private static String jlblTitle;

    JLabel lblTitle = new JLabel();
    TcpIpsSettingsCompPanel pnlContent = new TcpIpsSettingsCompPanel();

    static {
        // Defaults are assigned first so the title is never null, even when loading the bundle
        // throws and initLocalization is skipped.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public CategoryPropPaneNonHTTP(IPropertyManager propManager) {
        // Errors during construction are only logged, so a caller may receive a pane whose layout
        // was not fully built.
        try {
            this.propManager = propManager;

            jbInit();
            initialize();
            // This hook runs from the constructor, so a subclass override executes before the
            // subclass's own field initializers and must not rely on them.
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public CategoryPropPaneNonHTTP(IPropertyManager propManager, String title, Object arg) {
        this(propManager);

        // A null title is ignored and leaves the localized default in place.
        setTitle(title);
        setArg(arg);
    }

    public void setUIViewOnly(boolean uiViewOnly) {
    }

    public boolean validateArg(Object arg) {
        if (arg == null)
            return false;
        if (!(arg instanceof OutgoingIpsConfigObj))
            return false;
        return true;
    }

    public void setArg(Object arg) {
        // The assertion fails for null or for anything that is not an OutgoingIpsConfigObj, so the
        // cast below cannot throw.
        Assert.isTrue(validateArg(arg));

        outgoingIpsConfigObj = (OutgoingIpsConfigObj) arg;

        pnlContent.initializeData(propManager, outgoingIpsConfigObj, true);
        pnlContent.setGrayedOutWhenDisabled(false);
        // Runs the subclass hook again now that the config object is loaded.
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null)
            return;
        lblTitle.setText(title);
    }

    public boolean syncValuesFromUI() {
        // Delegates to the content panel and always reports success, so callers never see a
        // failure from this pane.
        pnlContent.syncValues();
        return true;
    }

    public void setDescription(String description) {
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));
        JPanel pnlPP = new JPanel(new BorderLayout());
        pnlPP.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        JPanel panelTitle = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        lblTitle.setText(jlblTitle);
        this.setBorder(null);

        this.add(pnlPP, BorderLayout.CENTER);
        pnlPP.add(pnlContent, BorderLayout.CENTER);
        this.add(panelTitle, BorderLayout.NORTH);
        panelTitle.add(lblTitle);
    }

    private void initialize() {
        Font ft = lblTitle.getFont();
        // Keeps the label's font face and size and only switches the style to bold.
        Font newFont = new Font(ft.getName(), Font.BOLD, ft.getSize());
        lblTitle.setFont(newFont);
    }

    // hook for subclasses
    protected void guiComponentsState() {

    }

    private static void resourceDefaults() {
        jlblTitle = "Title";
    }

    private static void initLocalization() {
        try {
            String resLbl1 = LocalizeUtils.getResStr(res, "ui.title");
            if (resLbl1 != null) {
                jlblTitle = resLbl1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
