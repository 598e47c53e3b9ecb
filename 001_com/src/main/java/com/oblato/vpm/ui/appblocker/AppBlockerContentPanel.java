/*
 * Builds a two-tab Swing panel where the IM and P2P sides of an AppBlockerProfileObj each get an
 * action combo box (allow or drop) and a selectable list of categories, plus a button that opens a
 * logging and notification dialog. Static initialization fills the label texts with English
 * defaults and then overrides them from a resource bundle. The instance field initializers read
 * those static values, so they must be set before any panel is built. The constructor lays out the
 * components and wires the button, but data arrives later through initializeData, which copies the
 * profile's actions and categories into the controls. syncValues writes the two selected actions
 * back into that same profile object.
 */
package com.oblato.vpm.ui.appblocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 *  Panel for configuring the IM and P2P actions and categories
 *  of an application blocker.
 */
public class AppBlockerContentPanel extends JPanel
{
    static Logger logger = Logger.getLogger(AppBlockerContentPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.appblocker.Resource";
    static ResourceBundle res = null;
    static {
        // Defaults are assigned first so that every label has a value even when the bundle cannot
        // be loaded or lacks a key; if getBundle throws, initLocalization is skipped and the
        // defaults stand.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(AppBlockerContentPanel.resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    /* ----------------------------------------------------------------
     * resource strings
     * ---------------------------------------------------------------- */
    private static int    rootPaneWidth;
    private static String cbxHtmlDropConnectionImmediately;
    private static String cbxAllowTrafficToPass;
    private static String lblSelectActionIM;
    private static String lblSelectActionP2P;
    private static String tbpIM;
    private static String tbpP2P;
    private static String pnlAllCategories;
    private static String lblAppIM;
    private static String lblAppP2P;
    private static String UtilDialogSelectOneOption;
    /* ================================================================ */
    private static String              lblLogRequest;
    private static String              btnLog;
    /**
     * Instance initializers run after the static blocks, so both list titles take the localized
     * pnlAllCategories text, and the IM and P2P lists share the same title.
     */
    final private        String        SIG_CATE_TITLE_IM  = pnlAllCategories;
    final private        String        SIG_CATE_TITLE_P2P = pnlAllCategories;
    final         String PROTECTION_TYPE_CLIENT = "Client";
    final         String PROTECTION_TYPE_SERVER = "Server";

    /**
     * This order fixes the combo index mapping used by actionToIndex and indexToAction: index 0 is
     * allow and index 1 is drop.
     */
    private String[] actionOptions = new String[] {
        cbxAllowTrafficToPass,
        cbxHtmlDropConnectionImmediately
    };

    private IPropertyManager propManager;
    private AppBlockerProfileObj appBlockerObj;

    private boolean           grayedOutWhenDisabled = true;

    JLabel jLabel1 = new JLabel(lblSelectActionIM);
    JLabel jLabel3 = new JLabel(lblSelectActionP2P);
    SelectableListPanel pnlImCategories = new SelectableListPanel( SIG_CATE_TITLE_IM );
    JLabel jLabel2 = new JLabel(lblAppIM);
    JComboBox cbxImAction = new JComboBox(actionOptions);
    JLabel jLabel6 = new JLabel(lblAppP2P);
    JTabbedPane tbpCategories = new JTabbedPane();
    JComboBox cbxP2pAction = new JComboBox(actionOptions);
    SelectableListPanel pnlP2pCategories = new SelectableListPanel( SIG_CATE_TITLE_P2P );
    JButton             btnLogNotification        = new JButton(btnLog);

    // Width of this panel
    private static final int PANE_WIDTH;

    static {
        // This block follows the first static block in source order, so PANE_WIDTH receives
        // rootPaneWidth after localization has had its chance to replace the default of 410.
        PANE_WIDTH = AppBlockerContentPanel.rootPaneWidth;
    }

    public AppBlockerContentPanel()
    {
        // Order matters: the components must exist before initialize attaches the listener, and
        // populateValues does nothing here because no profile has been set yet. The width is
        // forced to PANE_WIDTH while the height is the laid-out height plus 15 pixels. Any
        // Throwable is logged and swallowed, which can leave a partly built panel.
        try
        {
            jbInit();
            initialize();
            populateValues();
            Dimension pd = this.getPreferredSize();
            setPreferredSize( new Dimension( PANE_WIDTH, pd.height+15 ) );

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Toggles only the two action combos, both category lists and the log button; labels and the
     * tabbed pane keep their state, and the panel's own enabled flag is left as it was.
     */
    public void setEnabled(boolean enable)
    {
        cbxImAction.setEnabled( enable );
        cbxP2pAction.setEnabled( enable );
        pnlImCategories.setEnabled(enable);
        pnlP2pCategories.setEnabled(enable);
        btnLogNotification.setEnabled( enable );
    }

    /**
     * Convenience method for specifying a property manager and a AppBlockerProfileObj 
     * for the dialog before it's made visible.
     */
    public void initializeData( IPropertyManager propManager, AppBlockerProfileObj appBlockerObj )
    {
        // The property manager is kept for the log dialog, and the profile is the object
        // populateValues reads and syncValues writes; only the reference is stored, so later
        // syncValues calls change the caller's object.
        this.propManager = propManager;
        this.appBlockerObj = appBlockerObj;
        populateValues();
    }


    public void setGrayedOutWhenDisabled( boolean gray )
    {
        grayedOutWhenDisabled = gray;
        guiComponentsState();
    }

    private void jbInit() throws Exception
    {
        // jPanel1 sits at the top of this panel and stacks an empty jPanel2, the tab holder
        // jPanel3 and the button row jPanel4. Each tab is a vertical flow panel with an action row
        // above a category row.
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel jPanel6 = new JPanel();
        JPanel jPanel7 = new JPanel();
        JPanel jPanel8 = new JPanel();
        JPanel jPanel9 = new JPanel();
        JPanel jPanel10 = new JPanel();
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(5, 0, 0, 0));
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.setLayout(new BorderLayout(0, 5));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel2.setLayout(new BorderLayout(15, 0));
        jPanel3.setLayout(new BorderLayout(0, 2));
        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(0);
        verticalFlowLayout1.setVerticalFill(false);
        jPanel5.setLayout(verticalFlowLayout1);
        jPanel5.setBorder(new EmptyBorder(12, 12, 11, 11));
        jPanel6.setLayout(new BorderLayout(0, 2));
        jPanel6.setBorder(new EmptyBorder(0, 0, 12, 0));
        jPanel5.add(jPanel6);
        jPanel6.add(jLabel1, BorderLayout.NORTH);
        // Widens the combo to a fixed 320 pixels while keeping its natural height, so the long
        // HTML option labels have room; the P2P combo below is sized the same way.
        Dimension dm1 = cbxImAction.getPreferredSize();
        cbxImAction.setPreferredSize(new Dimension(320,dm1.height));
        jPanel6.add(cbxImAction, BorderLayout.WEST);
        jPanel5.add(jPanel9);
        jPanel9.setLayout(new BorderLayout(0, 2));
        jPanel9.add(jLabel2, BorderLayout.NORTH);
        jPanel9.add(pnlImCategories, BorderLayout.CENTER);
        VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
        verticalFlowLayout2.setHgap(0);
        verticalFlowLayout2.setVgap(0);
        jPanel7.setLayout(verticalFlowLayout2);
        jPanel7.setBorder(new EmptyBorder(12, 12, 11, 11));
        jPanel7.add(jPanel10);
        jPanel7.add(jPanel8);
        jPanel10.setBorder(new EmptyBorder(0, 0, 12, 0));
        jPanel10.setLayout(new BorderLayout(0, 2));
        jPanel10.add(jLabel3, BorderLayout.NORTH);
        Dimension dm2 = cbxP2pAction.getPreferredSize();
        cbxP2pAction.setPreferredSize(new Dimension(320,dm2.height));
        jPanel10.add(cbxP2pAction, BorderLayout.WEST);
        jPanel8.setLayout(new BorderLayout(0, 2));
        jPanel8.add(jLabel6, BorderLayout.NORTH);
        jPanel8.add(pnlP2pCategories, BorderLayout.CENTER);
        jPanel3.add(tbpCategories, BorderLayout.NORTH);
        // Tabs are added IM first, then P2P, under the localized tab titles.
        tbpCategories.add(jPanel5, tbpIM);
        tbpCategories.add(jPanel7, tbpP2P);
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        jPanel4.setBorder(new EmptyBorder(9, 0, 0, 0));
        jPanel4.add(btnLogNotification, null);
        btnLogNotification.setMargin(new Insets(1, 12, 1, 12));
    }


    /* ================================================================ */
    /*  BUSINESS LOGIC                                                  */
    /* ================================================================ */
    /**
     * add listeners, etc
     */
    private void initialize()
    {
        btnLogNotification.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLogNotification_actionPerformed(e);
            }
        });
    }

    private void guiComponentsState()
    {
    }
    

    /**
     *  This is invoked when the dialog initially displays its values;
     *  no GUI changes should call this method
     */
    private void populateValues()
    {
        // Without a profile the controls keep their defaults; that is the case during
        // construction, so values appear only after initializeData.
        if( appBlockerObj == null ) {
            return;
        }

        // Stored action strings go through actionToIndex, so a null or unrecognized action is
        // shown as drop.
        cbxImAction.setSelectedIndex( actionToIndex( appBlockerObj.getImAction() ) );
        // The profile's category list is copied into a new array for the list panel; toArray
        // throws ArrayStoreException if any element is not a SelectableEntryObj.
        SelectableEntryObj[] thisIMCats = (SelectableEntryObj[]) appBlockerObj.getImCategories().toArray(new SelectableEntryObj[0] );
        pnlImCategories.setListEntries( thisIMCats );

        cbxP2pAction.setSelectedIndex( actionToIndex( appBlockerObj.getP2pAction() ) );
        SelectableEntryObj[] thisP2PCats = (SelectableEntryObj[]) appBlockerObj.getP2pCategories().toArray(new SelectableEntryObj[0] );
        pnlP2pCategories.setListEntries( thisP2PCats );
    }


    /**
     * Get values from child GUI components and transfer them
     * into the data objects.
     *
     * Calling this method changes the underlying data.
     */ 
    public void syncValues()
    {
        // Only the two actions are written back; the category lists are not touched here. A combo
        // with no selection returns -1, which indexToAction turns into drop.
        if( appBlockerObj == null ) {
            return;
        }
        
        appBlockerObj.setImAction( indexToAction( cbxImAction.getSelectedIndex() ) );
        appBlockerObj.setP2pAction( indexToAction( cbxP2pAction.getSelectedIndex() ) );
    }


    public void btnLogNotification_actionPerformed(ActionEvent e)
    {
        try {
            // The top-level ancestor becomes the owner of the log dialog, so this panel must
            // already sit inside a Dialog or Frame; any other container fails the cast and ends in
            // the catch block.
            Container root = getTopLevelAncestor();
            final boolean IS_LOG = true;
            ArrayList list = new ArrayList();

            // Collects the log notification setting of each side that is enabled; with both
            // enabled the list holds IM first, then P2P.
            if( appBlockerObj.isImEnabled() ) {
                list.add( appBlockerObj.getImLogNotif() );
            }
            if( appBlockerObj.isP2pEnabled() ) {
                list.add( appBlockerObj.getP2pLogNotif() );
            }

            // With neither side enabled there is nothing to configure, so an error message is
            // shown and no dialog opens.
            if (list.size() == 0) {
                String message = UtilDialogSelectOneOption;
                UtilDialog.error(getTopLevelAncestor(),
                    message,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            // LogNotificationDialog needs either a Dialog or a Frame owner, hence the two
            // constructor calls.
            CommonPropDialog dialog = null;
            if (root instanceof Dialog)
                dialog = new LogNotificationDialog((Dialog) root, this.propManager, list, IS_LOG);
            else
                dialog = new LogNotificationDialog((Frame) root, this.propManager, list, IS_LOG);

            dialog.snapToCenter(root);
            dialog.setVisible(true);

        }
        catch (Throwable t) {
            // Any failure, including a call made before a profile was set, is logged and then
            // reported to the user in an error dialog.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    private static int actionToIndex( String action )
    {
        // Null is treated like an unrecognized action. Allow maps to 0, while drop and anything
        // else keep the starting value 1; for example, null gives 1.
        action = (action == null) ? "" : action;
        int index = 1;

        if( action.equals( ConfigConst.PROXY_RULE_ACTION_ALLOW )) {
            index = 0;
        }
        else if( action.equals( ConfigConst.PROXY_RULE_ACTION_DROP )) {
            index = 1;
        }

        return index;
    }


    private static String indexToAction( int index )
    {
        // Inverse of actionToIndex: 0 gives allow, and 1 or any other index, such as -1 for no
        // selection, gives drop.
        String action = ConfigConst.PROXY_RULE_ACTION_DROP;

        if( index == 0 ) {
            action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
        else if( index == 1 ) {
            action = ConfigConst.PROXY_RULE_ACTION_DROP;
        }

        return action;
    }


    private static void resourceDefaults()
    {
        // English fallbacks used when the bundle is absent or lacks a key; the two option strings
        // start with <html> so the combo renders the bold prefix.
        rootPaneWidth                   = 410;
        cbxHtmlDropConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
        cbxAllowTrafficToPass            = "<html><b>Allow:</b> allow the traffic to pass through";
        lblLogRequest                     = "Turn on logging for reports";
        btnLog                             = "Logging and Notification...";
        lblSelectActionIM = "Select the action when IM (Instant Messaging) is detected:";
        lblSelectActionP2P = "Select the action when P2P (Peer-to-Peer) is detected:";
        tbpIM = "IM";
        tbpP2P = "P2P";
        pnlAllCategories = "All Categories";
        lblAppIM = "Select IM applications:";
        lblAppP2P = "Select P2P applications:";
        UtilDialogSelectOneOption = "You must select at least one application blocking category before proceeding.";
    }

    /**
     *  Overrides the defaults with values from the resource bundle, where present.
     */
    private static void initLocalization()
    {
        // Each key is read separately and replaces its default only when the bundle returns a
        // value. If a Throwable occurs part way through, the values already replaced are kept and
        // the rest stay at their defaults.
        try {
            Integer intRes;

            intRes = LocalizeUtils.getResInt(res, "AppBlockerContentPanel.ui.rootPane.width");
            if ( null != intRes ) rootPaneWidth = intRes.intValue();

            String strRes;
            strRes = LocalizeUtils.getResStr(res, "ui.logRequest");
            lblLogRequest = (strRes != null) ? strRes : lblLogRequest;
            strRes = LocalizeUtils.getResStr(res, "ui.logNotification");
            btnLog = (strRes != null) ? strRes : btnLog;
            strRes = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
            cbxHtmlDropConnectionImmediately = (strRes != null) ? strRes : cbxHtmlDropConnectionImmediately;
            strRes = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
            cbxAllowTrafficToPass = (strRes != null) ? strRes : cbxAllowTrafficToPass;
            strRes = LocalizeUtils.getResStr(res, "ui.selectActionIM");
            lblSelectActionIM = (strRes != null) ? strRes : lblSelectActionIM;
            strRes = LocalizeUtils.getResStr(res, "ui.selectActionP2P");
            lblSelectActionP2P = (strRes != null) ? strRes : lblSelectActionP2P;
            strRes = LocalizeUtils.getResStr(res, "ui.IM");
            tbpIM = (strRes != null) ? strRes : tbpIM;
            strRes = LocalizeUtils.getResStr(res, "ui.P2P");
            tbpP2P = (strRes != null) ? strRes : tbpP2P;
            strRes = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.AllCategories.pnl");
            pnlAllCategories = (strRes != null) ? strRes : pnlAllCategories;
            strRes = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.lblAppIM");
            lblAppIM = (strRes != null) ? strRes : lblAppIM;
            strRes = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.ui.lblAppP2P");
            lblAppP2P = (strRes != null) ? strRes : lblAppP2P;
            strRes = LocalizeUtils.getResStr(res, "AppBlockerContentPanel.msg.selectOneOption");
            UtilDialogSelectOneOption = (strRes != null) ? strRes : UtilDialogSelectOneOption;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
