/*
 * Shows a chooser with one combo box listing Drop, Allow and any traffic management entries passed
 * in, plus OK and Cancel buttons. The static initializer sets English label defaults and then
 * overrides them from the resource bundle, so the instance fields built from those strings pick up
 * localized text. Each constructor stores the entries and then runs jbInit to build the layout. It
 * then makes OK the default button, packs the dialog and turns on resizing. The order matters
 * because jbInit reads the stored entries. The caller reads getAction afterwards, which holds the
 * selected display text once OK has run.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This dialog lets the user pick the action to apply to all selected applications.
 */
public class AppBlockingEditAppsPopup extends UtilDialog {

    static Logger logger = Logger.getLogger(AppBlockingEditAppsPopup.class);

    /**
     * Bundle base name, the same one the other panes in this package load; it is read once, when
     * the class is initialized.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are set before the bundle is loaded, so every label string has a value even
        // when getBundle throws. In that case initLocalization is skipped and the English defaults
        // remain.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // Constants and variables (private attribute)
    private static String dialogTitle;

    private static String okBtn;
    private static String cancelBtn;
    private static String actionAllowTxt;
    private static String actionDropTxt;
    private static String setActionToApplyTxt;

    /**
     * Stays empty unless the OK handler runs, so callers can treat an empty result from getAction
     * as no choice made.
     */
    private String returnAction = "";

    /************************************************************************
     * Constructor of AppBlockingEditAppsPopup class.
     * 
     * @param owner
     *            specifies the parent frame for creating the dialog's window.
     * @param trafficMgmtEntries traffic management profile entries
     * ***********************************************************************/
    public AppBlockingEditAppsPopup(Frame owner, String[] trafficMgmtEntries) {
        // dialogTitle is already set here because the static initializer has run. The instance
        // fields at the end of the class are initialized right after this call and before the
        // body, so jbInit can use the buttons and the combo box.
        super(owner, dialogTitle, true);

        // Must be stored before jbInit, which reads it to fill the combo box.
        trafficMgmtEntries_ = trafficMgmtEntries;
        try {
            // initalize data
            initData();
            // Initialize the content of dialog.
            jbInit();
            // Initialize the attributes / states of constructors.
            initialize();
            // Check for auto size
            pack();
            // Update states of GUI components
            initializeState();
            setResizable(true);
        } catch (Throwable t) {
            // A failure while building is logged and the constructor still returns, leaving the
            // dialog in whatever state it had reached.
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    } // end constructor

    /************************************************************************
     * Constructor of AppBlockingEditAppsPopup class.
     * 
     * @param owner
     *            specifies the parent dialog for creating the dialog's window.
     * @param trafficMgmtEntries traffic management profile entries
     * ***********************************************************************/
    public AppBlockingEditAppsPopup(Dialog owner, String[] trafficMgmtEntries) {
        // Same build sequence as the Frame-owned constructor, for when the parent is another
        // dialog.
        super(owner, dialogTitle, true);

        trafficMgmtEntries_ = trafficMgmtEntries;
        try {
            // initalize data
            initData();
            // Initialize the content of dialog.
            jbInit();
            // Initialize the attributes / states of constructors.
            initialize();
            // Check for auto size
            pack();
            // Update states of GUI components
            initializeState();
            setResizable(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    } // end constructor

    /**
     * Returns the combo's display text, not a fixed code: the localized Allow or Drop string, or
     * one of the traffic management entries exactly as passed in.
     */
    public String getAction() { return returnAction; }

    /************************************************************************
     * Initalize the data on this panel.
     * ***********************************************************************/
    private void initData() {
    }

    /***********************************************************************
     * Initialize the attributes of constructor.
     * ***********************************************************************/
    private void initialize() {
        // Makes Enter act as the OK button, so confirming from the keyboard also records the
        // selection.
        getRootPane().setDefaultButton(btnOK);
    }

    /***********************************************************************
     * Initalize states of GUI components on this panel.
     * ***********************************************************************/
    private void initializeState() {
        guiComponentsState();
        setContentState();
    }

    /************************************************************************
     * Set the state of GUI components on this panel.
     * ***********************************************************************/
    private void guiComponentsState() {
    }

    /************************************************************************
     * Set the data to the GUI component on this panel.
     * ***********************************************************************/
    public void setContentState() {
    }

    /************************************************************************
     * jBinit() : Initialize the content of dialog.
     * ***********************************************************************/
    private void jbInit() throws Exception {
        // The vertical gap of 11 separates the label row at NORTH from the button row at SOUTH.
        JPanel contentPane = new JPanel(new BorderLayout(0, 11));
        getContentPane().add(contentPane, BorderLayout.CENTER);
        contentPane.setBorder(new EmptyBorder(24, 24, 11, 22));

        // Item order fixes the default: Drop is first, and DefaultComboBoxModel selects its first
        // element, so pressing OK without touching the combo returns the Drop text. With entries
        // {"Low", "High"} the list becomes Drop, Allow, Low, High.
        Vector v = new Vector();
        v.add(actionDropTxt);
        v.add(actionAllowTxt);
        // A null or empty array leaves only the two fixed actions.
        if (trafficMgmtEntries_ != null && trafficMgmtEntries_.length > 0) {
            for (String e : trafficMgmtEntries_) {
                v.add(e);
            }
        }
        cbxAction.setModel(new DefaultComboBoxModel(v));
        // Only the width is forced, to 200 pixels; the height comes from the preferred size that
        // the items produce.
        Dimension comboSize = cbxAction.getPreferredSize();
        int preferredWidth = 200;
        cbxAction.setPreferredSize(new Dimension(preferredWidth, comboSize.height));        

        JPanel contentTopPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        contentPane.add(contentTopPane, BorderLayout.NORTH);
        contentTopPane.add(lblSetAction);
        contentTopPane.add(Box.createHorizontalStrut(11));
        contentTopPane.add(cbxAction);

        JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        contentPane.add(panelButton, BorderLayout.SOUTH);

        // A default GridLayout has one row and zero columns, so the buttons sit side by side at
        // equal width with a 5 pixel gap.
        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.setColumns(0);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(0);
        JPanel p2 = new JPanel(gridLayout1);
        panelButton.add(p2);
        p2.add(btnOK, null);
        p2.add(btnCancel, null);

        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });

    }

    /***********************************************************************
     * When OK button is clicked.
     * ***********************************************************************/
    void btnOK_actionPerformed(ActionEvent e) {
        try {
            // The model holds only Strings, always including Drop and Allow, with the first item
            // selected, so the cast holds and a value is present.
            returnAction = (String)cbxAction.getSelectedItem();

            super.ok();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }

    }

    /***********************************************************************
     * When Cancel button is clicked.
     * ***********************************************************************/
    void btnCancel_actionPerformed(ActionEvent e) {
        try {
            // returnAction is left unchanged here, so after Cancel getAction keeps whatever it
            // held before, which is empty unless OK ran earlier.
            super.cancel();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /************************************************************************
    * Resource default
    * ***********************************************************************/
    private static void resourceDefaults() {
        // English values used when the bundle or a key is missing; initLocalization overwrites
        // only the keys that resolve to non-null.
        dialogTitle = "Application Control Configuration";

        okBtn = "OK";
        cancelBtn = "Cancel";
        
        actionAllowTxt = "Allow";
        actionDropTxt = "Drop";
        setActionToApplyTxt = "Set the action to apply to all selected applications";
    }

    /************************************************************************
    * Load resource strings from Resource.properties file
    * ***********************************************************************/
    private static void initLocalization() {
        // Each key is applied on its own, but an exception in one lookup skips the remaining ones,
        // which then keep their defaults.
        try {
            String str;

            str = LocalizeUtils.getResStr(res, "AppBlockingEditAppsPopup.ui.dialogTitle");
            if (str != null) {
                dialogTitle = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (str != null) {
                okBtn = str;
            }
    
            str = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (str != null) {
                cancelBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.appConrol.actionAllowTxt");
            if (str != null) {
                actionAllowTxt = str;
            }
    
            str = LocalizeUtils.getResStr(res, "ui.appConrol.actionDropTxt");
            if (str != null) {
                actionDropTxt = str;
            }
    
            str = LocalizeUtils.getResStr(res, "AppBlockingEditAppsPopup.ui.setActionToApplyTxt");
            if (str != null) {
                setActionToApplyTxt = str;
            }
        
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * These are initialized per instance after the static strings are localized, so the label and
     * the buttons show the bundle text.
     */
    private JLabel lblSetAction = new JLabel(setActionToApplyTxt);
    private JComboBox cbxAction = new JComboBox();
    private JButton btnOK = new JButton(okBtn);
    private JButton btnCancel = new JButton(cancelBtn);

    private String[] trafficMgmtEntries_ = null;
}
