/*
 * Shows a caller-supplied list of SelectableEntryObj categories in a SelectableListPanel, under a
 * description label, so the user can pick the spyware categories to block. The label text, panel
 * title, messages and preferred size start as defaults and are overridden from the ips resource
 * bundle when the class loads. The constructor stores the list, lays out the panels, pushes the
 * entries into the list panel and reports the content state. ok returns 0 or 1. Content state is
 * always true here, so ok returns 1 only when something throws.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The view in the "select categories" window. Shows the provided list of
 * SelectableEntryObj objects, one for every existing category, so the user
 * can select the categories to block.
 */
public class AntispywareBlocklistCategoriesPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(AntispywareBlocklistCategoriesPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    static ResourceBundle res = null;

    private static String utilDialogInvalidState;
    private static String pnlTitle;
    private static String lblDescr;
    private static String utilDialogError;

    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static int rootPaneHeightPad;
    static {
        // The defaults are assigned before the bundle loads, so every field has a value even if
        // loading fails and the catch only logs.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    } 
    
    private static void resourceDefaults() {
        utilDialogInvalidState = "Invalid state.";
        pnlTitle = "All Spyware Categories";
        lblDescr = "<html>Select to block well known Spyware sites based on categories.</html>";
        utilDialogError = "Error";
        
        rootPaneWidth = 320;
        rootPaneHeight = 200;
        rootPaneHeightPad = 20;
    }
    
    private static void initLocalization()
    {
        try {
            String str = null;
            
            str = LocalizeUtils.getResStr( res, "msg.utilDialogInvalidState");
            if( null != str) {
                utilDialogInvalidState = str;
            }
            
            str = LocalizeUtils.getResStr( res, "AntispywareBlocklistCategoriesPane.ui.title.pnl");
            if( null != str) {
                pnlTitle = str;
            }
            
            str = LocalizeUtils.getResStr( res, "AntispywareBlocklistCategoriesPane.ui.descr.lbl");
            if( null != str) {
                lblDescr = str;
            }
            
            str = LocalizeUtils.getResStr( res, "AntispywareBlocklistCategoriesPane.msg.utilDialogError");
            if( null != str) {
                utilDialogError = str;
            }
            
            // The sizes are read with getResInt. A null result keeps the default width of 320,
            // height of 200 and pad of 20.
            Integer val = LocalizeUtils.getResInt( res, "AntispywareBlocklistCategoriesDialog.ui.rootPane.width");
            if( null != val) {
                rootPaneWidth = val;
            }
            
            val = LocalizeUtils.getResInt( res, "AntispywareBlocklistCategoriesDialog.ui.rootPane.height");
            if( null != val) {
                rootPaneHeight = val;
            }
            
            val = LocalizeUtils.getResInt( res, "AntispywareBlocklistCategoriesDialog.ui.rootPane.heightPad");
            if( null != val) {
                rootPaneHeightPad = val;
            }
            
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These copies are declared after the static block, so they take the values left after
     * localization. The preferred size becomes PREFERRED_WIDTH by PREFERRED_HEIGHT plus
     * HEIGHT_PAD, which is 320 by 220 with the defaults.
     */
    private static int PREFERRED_WIDTH = rootPaneWidth;
    private static int PREFERRED_HEIGHT = rootPaneHeight;
    private static int HEIGHT_PAD = rootPaneHeightPad;

    private ArrayList categoryList;

    /**
     * The label and the list panel are built from the static strings when each instance is
     * created, so they already hold the localized text when jbInit adds them.
     */
    private JLabel lblDescr1 = new JLabel(lblDescr);

    private SelectableListPanel pnlList = new SelectableListPanel(pnlTitle);

    /**
     * Constructs the view to filter content based on categories
     *
     * @param categoryList list of categories to be filtered.
     */
    public AntispywareBlocklistCategoriesPane(ArrayList categoryList) {
        // A null list fails the assertion. An empty list produces an empty list panel.
        Assert.isTrue( categoryList != null);

        this.categoryList = categoryList;

        // The order matters: jbInit places pnlList before populateValues fills it, and
        // initializeState fires the content status last. If any step throws, it is logged and the
        // later steps, including the preferred size, are skipped.
        try {
            initData();
            jbInit();
            initialize();

            populateValues();
            initializeState();

            // preferredSize
            setPreferredSize( new Dimension( PREFERRED_WIDTH, PREFERRED_HEIGHT + HEIGHT_PAD));
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void initData() {
    }

    private void jbInit() throws Exception {

        setLayout(new BorderLayout());

        // lines up the label
        JPanel pnl = new JPanel(new BorderLayout(0, 7));
        JPanel pLabel = new JPanel(new BorderLayout());

        add(pnl, BorderLayout.CENTER);

        pnl.add(pnlList, BorderLayout.CENTER);
        // The label sits NORTH in its own BorderLayout panel, so it keeps its natural height while
        // the list fills the CENTER. The 7-pixel vertical gap separates the two.
        pnl.add(pLabel, BorderLayout.NORTH);
        pLabel.add(lblDescr1, BorderLayout.NORTH);
    }

    private void initialize() {
    }

    private void initializeState() {
        guiComponentsState();

        // Passes the result of getContentState, which is always true here, to fireContentStatus.
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
    }

    /**
     * Returns true in every case, so validateValues never fails on content state.
     */
    public boolean getContentState() {
        boolean enable = true;

        return enable;
    }

    private void populateValues() {
        // toArray with a zero-length typed array returns a new SelectableEntryObj array of the
        // list's size. An element of another type throws ArrayStoreException, which the
        // constructor's catch logs.
        SelectableEntryObj[] filters = (SelectableEntryObj[]) categoryList.toArray(new SelectableEntryObj[0]);
        pnlList.setListEntries(filters);
    }

    private void syncValues() {
    }

    /**
     *
     * @return 0 if values are valid (OK)
     */
    public int ok() {

        // return value
        int ret = 0;

        // Returns 1 if validation fails, or if anything throws after it is logged and shown in an
        // error dialog; otherwise it returns 0.
        try {
            // validate
            if (validateValues() == false)
                return 1;

            syncValues();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

            return 1;
        }

        return ret;
    }

    private boolean validateValues() {

        if (getContentState() == false) {
            // Reached only when the content state is false, and shows the invalid-state message
            // under the error title.
            UtilDialog.error(getTopLevelAncestor(), utilDialogInvalidState, utilDialogError);
            return false;
        }

        return true;
    }

}
