/*
 * Modal dialog that edits a copy of one application entry. The user picks either a single
 * Drop/Allow action for all behaviors or a separate action per checked behavior, plus an optional
 * traffic-management choice. The constructors build the widgets in jbInit, then wire listeners and
 * combo models in initialize, then pack, then load the copy into the widgets in populateValues,
 * then set enabled states. Item listeners keep the per-behavior combos and the traffic-management
 * controls enabled only when they apply. OK writes the widget state back into the copy before
 * closing, and callers read the result through getUserObj.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AppBlockingEditAppPopup extends UtilDialog {
    static Logger logger = Logger.getLogger(AppBlockingEditAppPopup.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    /**
     * The steps run in a fixed order. jbInit creates the behavior arrays that initialize loops
     * over, and initialize installs the all-action model before populateValues selects from it.
     * Listeners are attached before populateValues so that its setSelected calls fire them and
     * leave the traffic-management controls enabled correctly. Any failure is only logged, so the
     * dialog may still open partly built.
     */
    public AppBlockingEditAppPopup(Frame parent, AppBlockingActionPropPane.AppEntry appEntry, String[] trafficMgmtEntries) {
        super(parent, dialogTitle, true);

        Assert.isTrue(appEntry != null);
        // The entry is cloned so that only the OK handler changes the copy and the caller's entry
        // is never modified here.
        clonedAppEntry = (AppBlockingActionPropPane.AppEntry) appEntry.clone();
        this.trafficMgmtEntries = trafficMgmtEntries;
        try {
            initData();

            jbInit();

            initialize();
            pack();
            populateValues();

            initializeState();
            setResizable(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Same build sequence as the Frame constructor, for dialogs opened from another dialog.
     */
    public AppBlockingEditAppPopup(Dialog parent, AppBlockingActionPropPane.AppEntry appEntry, String[] trafficMgmtEntries) {
        super(parent, dialogTitle, true);

        Assert.isTrue(appEntry != null);
        clonedAppEntry = (AppBlockingActionPropPane.AppEntry) appEntry.clone();
        this.trafficMgmtEntries = trafficMgmtEntries;
        try {
            initData();

            jbInit();

            initialize();
            pack();
            populateValues();

            initializeState();
            setResizable(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Returns the copy whether the dialog was confirmed or cancelled. After Cancel it still holds
     * the cloned values unchanged, so callers must check how the dialog closed before using it.
     */
    public AppBlockingActionPropPane.AppEntry getUserObj() {
        return clonedAppEntry;
    }

    private void initData() {
    }

    private void initialize() {
        // default button
        getRootPane().setDefaultButton(btnOK);

        // actionAll
        String[] actionEntries = new String[] { actionDropTxt, actionAllowTxt };
        // The combo items are the localized strings, so the action read back on OK and stored in
        // the entry is the display text itself, for example "Allow".
        cbxAllAction.setModel(new DefaultComboBoxModel(actionEntries));

        // rdbAll, rdbSpecific
        ItemListener rdbBtnItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        checkTrafficMgmtEnabled();
                        guiComponentsState();
                        setContentState();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        };
        rdbAll.addItemListener(rdbBtnItemListener);
        rdbSpecific.addItemListener(rdbBtnItemListener);

        // ckbBehaviors
        ItemListener itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    checkTrafficMgmtEnabled();
                    guiComponentsState();
                    setContentState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        };

        // Choosing a different action can only change whether some behavior allows traffic, so
        // only the traffic-management state is recomputed.
        ItemListener actionItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        checkTrafficMgmtEnabled();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        };
        cbxAllAction.addItemListener(actionItemListener);

        // Each behavior combo shares the action listener, so changing any row from Drop to Allow
        // can enable traffic management.
        for (int i = 0; i < ckbBehaviors.length; ++i) {
            ckbBehaviors[i].addItemListener(itemListener);
            cbxBehaviors[i].addItemListener(actionItemListener);
        }

        // cbxTrafficManagement
        if (trafficMgmtEntries != null && trafficMgmtEntries.length > 0) {
            cbxTrafficManagement.setModel(new DefaultComboBoxModel(trafficMgmtEntries));
            setTrafficMgmtEnabled(false);
        }
    }

    private void populateValues() {
        lblAppVal.setText(clonedAppEntry.getApp_Name());
        lblCategoryVal.setText(clonedAppEntry.getCat_Name());

        // An entry that is not yet configured starts in all-behaviors mode with the first combo
        // item, Drop, selected.
        if (!clonedAppEntry.isConfigured()) {
            rdbAll.setSelected(true);
        } else {
            if (clonedAppEntry.getAllBehaviorsMode()) {
                rdbAll.setSelected(true);

                // On a non-editable combo, a stored action that is not in the list leaves the
                // current selection unchanged.
                cbxAllAction.setSelectedItem(clonedAppEntry.getAllBehaviorsAction());
            } else {
                rdbSpecific.setSelected(true);

                // Index i assumes getBehIDs returns the same order it had when jbInit built the
                // checkbox and combo arrays.
                int i = 0;
                for (Integer behId : clonedAppEntry.getBehIDs()) {
                    String act = clonedAppEntry.getBehIDAction(behId);
                    // A null or empty action means the behavior is unchecked. The OK handler
                    // writes "" back for unchecked rows, keeping this round trip consistent.
                    if (act == null || act.isEmpty()) {
                        ckbBehaviors[i].setSelected(false);
                    } else {
                        ckbBehaviors[i].setSelected(true);

                        cbxBehaviors[i].setSelectedItem(act);
                    }

                    ++i;
                }
            }
        }

        // The stored traffic-management value is shown only when the dialog was given choices to
        // list.
        if (trafficMgmtEntries != null && trafficMgmtEntries.length > 0) {
            String trafficMgmt = clonedAppEntry.getTrafficMgmt();
            if (trafficMgmt != null && !trafficMgmt.equals("")) {
                ckbTrafficManagement.setSelected(true);
                cbxTrafficManagement.setSelectedItem(trafficMgmt);
            }
        }
    }

    private void setTrafficMgmtEnabled(boolean enable) {
        ckbTrafficManagement.setEnabled(enable);
        cbxTrafficManagement.setEnabled(enable);
    }

    /**
     * Enables traffic management only when some chosen action is Allow. For example, in specific
     * mode with row A checked as Drop and row B checked as Allow, the loop stops at B and enables
     * it. In all mode with Drop selected, it stays disabled. An unchecked row counts for nothing,
     * even if its combo shows Allow.
     */
    private void checkTrafficMgmtEnabled() {
        if (trafficMgmtEntries == null || trafficMgmtEntries.length == 0) {
            return;
        }

        boolean enabled = false;
        if (rdbAll.isSelected() == false) {
            for (int i = 0; i < ckbBehaviors.length; ++i) {
                if (ckbBehaviors[i].isSelected() && actionAllowTxt.equals((String) cbxBehaviors[i].getSelectedItem())) {
                    enabled = true;
                    break;
                }
            }
        } else if (actionAllowTxt.equals((String) cbxAllAction.getSelectedItem())) {
            enabled = true;
        }

        setTrafficMgmtEnabled(enabled);
    }

    /**
     * Does not recompute traffic management itself. That state was already set by listeners while
     * populateValues ran.
     */
    private void initializeState() {
        guiComponentsState();
        setContentState();
    }

    /**
     * In all mode only the single action combo is active. In specific mode every checkbox is
     * active, and each row's combo follows its own checkbox.
     */
    private void guiComponentsState() {
        if (rdbAll.isSelected()) {
            cbxAllAction.setEnabled(true);
            for (int i = 0; i < ckbBehaviors.length; ++i) {
                ckbBehaviors[i].setEnabled(false);
                cbxBehaviors[i].setEnabled(false);
            }
        } else {
            cbxAllAction.setEnabled(false);
            for (int i = 0; i < ckbBehaviors.length; ++i) {
                ckbBehaviors[i].setEnabled(true);
                cbxBehaviors[i].setEnabled(ckbBehaviors[i].isSelected());
            }
        }
    }

    public void setContentState() {
    }

    private void jbInit() throws Exception {

        // Everything is placed in NORTH, so extra height from resizing goes to empty space below
        // the content rather than stretching the controls.
        JPanel content = new JPanel(new BorderLayout(0, 15));
        this.getContentPane().add(content, BorderLayout.NORTH);
        content.setBorder(new EmptyBorder(16, 16, 15, 15));

        // Label Panel - app name and category
        JPanel headPanel = new JPanel(new BorderLayout(0, 5));
        content.add(headPanel, BorderLayout.NORTH);
        
        // Add the application label bold
        Font selFont = lblApp.getFont();
        Font boldFont = new Font(selFont.getName(), Font.BOLD, selFont.getSize());
        lblApp.setFont(boldFont);
        lblCategory.setFont(boldFont);

        // give both labels the same width
        int textWidth = 1;
        JLabel[] labels = new JLabel[] { lblApp, lblCategory };
        for (JLabel lbl : labels) {
            textWidth = Math.max(textWidth, lbl.getPreferredSize().width);
        }
        for (JLabel lbl : labels) {
            lbl.setPreferredSize(new Dimension(textWidth, lbl.getPreferredSize().height));
            lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        // app panel
        JPanel appPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        headPanel.add(appPanel, BorderLayout.NORTH);
        appPanel.add(lblApp);
        appPanel.add(Box.createHorizontalStrut(15));
        appPanel.add(lblAppVal);

        // category panel
        JPanel categoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        headPanel.add(categoryPanel, BorderLayout.WEST);

        categoryPanel.add(lblCategory);
        categoryPanel.add(Box.createHorizontalStrut(15));
        categoryPanel.add(lblCategoryVal);

        // rdbAll, rdbSpecific button group
        ButtonGroup bg = new ButtonGroup();
        bg.add(rdbAll);
        bg.add(rdbSpecific);

        // cbxAllAction
        Dimension size = cbxAllAction.getPreferredSize();
        // Only the width is fixed at 85, while the look-and-feel height is kept. The per-behavior
        // combos use the same width so the columns match.
        cbxAllAction.setPreferredSize(new Dimension(85, size.height));

        JPanel detailPanel = new JPanel(new BorderLayout(0, 5));
        content.add(detailPanel, BorderLayout.WEST);

        // 1.first rdbAll, then rdbSpecific
        JPanel ppp1 = new JPanel(new BorderLayout());
        detailPanel.add(ppp1, BorderLayout.NORTH);

        // rdbAll
        JPanel rdbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rdbPanel.add(rdbAll);
        rdbPanel.add(Box.createHorizontalStrut(25));
        rdbPanel.add(cbxAllAction);
        ppp1.add(rdbPanel, BorderLayout.NORTH);

        ppp1.add(rdbSpecific, BorderLayout.CENTER);

        // 2.then ckbBehaviors, cbxBehaviors
        JPanel ppp2 = new JPanel(new SpringLayout());
        detailPanel.add(ppp2, BorderLayout.CENTER);
        ppp2.setBorder(new EmptyBorder(0, 20, 0, 0));

        // One checkbox and combo pair is created per behavior ID, in list order. That order is the
        // index mapping that populateValues and the OK handler rely on.
        ArrayList<Integer> behIDs = clonedAppEntry.getBehIDs();
        int k = behIDs.size();
        ckbBehaviors = new JCheckBox[k];
        cbxBehaviors = new JComboBox[k];

        int index = 0;
        for (Integer behavior : behIDs) {
            // The checkbox label comes from ApplicationControl.behaviorName for the numeric
            // behavior ID.
            ckbBehaviors[index] = new JCheckBox(ApplicationControl.behaviorName(behavior.intValue()));
            cbxBehaviors[index] = new JComboBox();
            ppp2.add(ckbBehaviors[index]);
            ppp2.add(cbxBehaviors[index]);

            // set model of combobox
            String[] actionEntries = new String[] { actionDropTxt, actionAllowTxt };
            cbxBehaviors[index].setModel(new DefaultComboBoxModel(actionEntries));

            size = cbxBehaviors[index].getPreferredSize();
            cbxBehaviors[index].setPreferredSize(new Dimension(85, size.height));

            index++;
        }

        // Lay out the panel.
        SpringUtilities.makeCompactGrid(ppp2, k, 2, // rows, cols
                                        0, 0, // initX, initY
                                        22, 5); // xPad, yPad

        // cbxTrafficManagement
        if (trafficMgmtEntries != null && trafficMgmtEntries.length > 0) {
            JPanel ppp3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            detailPanel.add(ppp3, BorderLayout.SOUTH);

            ppp3.add(ckbTrafficManagement);
            ppp3.add(Box.createHorizontalStrut(25));
            ppp3.add(cbxTrafficManagement);
        }

        // button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 5));

        content.add(buttonPanel, BorderLayout.SOUTH);

        // With zero columns and the default of one row, the grid puts the buttons side by side at
        // equal width, 5px apart.
        GridLayout layout = new GridLayout();
        layout.setColumns(0);
        layout.setHgap(5);
        layout.setVgap(0);
        JPanel buttonGrid = new JPanel(layout);
        buttonPanel.add(buttonGrid);
        buttonGrid.add(btnOK, null);
        buttonGrid.add(btnCancel, null);

        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });

        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
    }

    void btnOK_actionPerformed(ActionEvent e) {
        try {
            // All mode writes only the mode and the single action, leaving any per-behavior
            // actions in the copy as they were.
            if (rdbAll.isSelected()) {
                clonedAppEntry.setAllBehaviorsMode(true);
                clonedAppEntry.setAllBehaviorsAction((String) cbxAllAction.getSelectedItem());
            } else {
                clonedAppEntry.setAllBehaviorsMode(false);

                // In specific mode every behavior gets a value. An unchecked row is stored as "",
                // which populateValues reads back as unchecked.
                int i = 0;
                for (Integer behId : clonedAppEntry.getBehIDs()) {
                    if (ckbBehaviors[i].isSelected()) {
                        clonedAppEntry.setBehIDAction(behId, (String) cbxBehaviors[i].getSelectedItem());
                    } else {
                        clonedAppEntry.setBehIDAction(behId, "");
                    }

                    ++i;
                }
            }

            // Traffic management
            if (trafficMgmtEntries != null && trafficMgmtEntries.length > 0) {
                // A selection counts only while the checkbox is enabled. If no Allow action
                // remains, traffic management is cleared to "" even if it was ticked earlier.
                if (ckbTrafficManagement.isEnabled() && ckbTrafficManagement.isSelected()) {
                    clonedAppEntry.setTrafficMgmt((String) cbxTrafficManagement.getSelectedItem());
                } else {
                    clonedAppEntry.setTrafficMgmt("");
                }
            }

            // The copy is updated before the dialog closes. If anything throws, the error is
            // logged and the dialog stays open.
            super.ok();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    void btnCancel_actionPerformed(ActionEvent e) {
        try {
            // Closes without touching the copy. Any failure is only logged.
            super.cancel();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    // private members
    private JLabel lblApp = new JLabel(applicationTxt);
    private JLabel lblAppVal = new JLabel();
    private JLabel lblCategory = new JLabel(categoryTxt);
    private JLabel lblCategoryVal = new JLabel();

    private JRadioButton rdbAll = new JRadioButton(setActionForAllBehRdb);
    private JRadioButton rdbSpecific = new JRadioButton(setActionForSpecificBehRdb);

    private JComboBox cbxAllAction = new JComboBox();
    /**
     * These arrays stay null until jbInit sizes them from the entry's behavior list, so nothing
     * may use them earlier.
     */
    private JCheckBox[] ckbBehaviors;
    private JComboBox[] cbxBehaviors;

    private JCheckBox ckbTrafficManagement = new JCheckBox(trafficMgmtTxt);
    private final JComboBox cbxTrafficManagement = new JComboBox();

    private JButton btnOK = new JButton(okBtn);
    private JButton btnCancel = new JButton(cancelBtn);

    private AppBlockingActionPropPane.AppEntry clonedAppEntry;
    /**
     * Null or empty means traffic management is neither shown nor written back on OK.
     */
    private String[] trafficMgmtEntries = null;

    // Localization data
    private static String dialogTitle;
    private static String okBtn;
    private static String cancelBtn;

    private static String categoryTxt;
    private static String applicationTxt;

    private static String actionAllowTxt;
    private static String actionDropTxt;

    private static String setActionForAllBehRdb;
    private static String setActionForSpecificBehRdb;
    private static String trafficMgmtTxt;

    /**
     * English fallbacks. Each one is kept when the bundle lacks a key or fails to load.
     */
    private static void resourceDefaults() {
        dialogTitle = "Application Control Configuration";
        okBtn = "OK";
        cancelBtn = "Cancel";

        categoryTxt = "Category";
        applicationTxt = "Application";

        actionAllowTxt = "Allow";
        actionDropTxt = "Drop";

        setActionForAllBehRdb = "Set the action for all behaviors";
        setActionForSpecificBehRdb = "Set the action for specific behaviors";

        trafficMgmtTxt = "Traffic Management";
    }

    /**
     * Each lookup replaces a default only when it returns non-null. A missing key keeps the
     * English text, and a thrown error leaves the remaining strings at their current values.
     */
    private static void initLocalization() {
        try {
            String tmpString;
            tmpString = LocalizeUtils.getResStr(res, "AppBlockingEditAppPopup.ui.dialogTitle");
            if (tmpString != null) 
                dialogTitle = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (tmpString != null) 
                okBtn = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (tmpString != null) 
                cancelBtn = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.categoryTxt");
            if (tmpString != null) 
                categoryTxt = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.applicationTxt");
            if (tmpString != null) 
                applicationTxt = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.appConrol.actionAllowTxt");
            if (tmpString != null) 
                actionAllowTxt = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "ui.appConrol.actionDropTxt");
            if (tmpString != null) 
                actionDropTxt = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "AppBlockingEditAppPopup.ui.setActionForAllBehRdb");
            if (tmpString != null) 
                setActionForAllBehRdb = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "AppBlockingEditAppPopup.ui.setActionForSpecificBehRdb");
            if (tmpString != null) 
                setActionForSpecificBehRdb = tmpString;

            tmpString = LocalizeUtils.getResStr(res, "AppBlockingEditAppPopup.ui.trafficMgmtTxt");
            if (tmpString != null) 
                trafficMgmtTxt = tmpString;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        try {
            // Defaults are set before the bundle is loaded, so the title and button texts are
            // never null even if loading throws and initLocalization is skipped.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

}
