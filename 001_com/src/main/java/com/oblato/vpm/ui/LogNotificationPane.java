/*
 * A Swing property pane for editing a list of LogNotificationObj entries. A category list on the
 * left picks the entry, and checkboxes, radio buttons and spinners on the right edit it. The
 * constructor clones every entry into a working list, and the controls only ever edit those
 * clones. Moving to another row first writes the controls back into the previous row's clone
 * (syncEntry) and then loads the new row (populateEntry); guiComponentsState recomputes which
 * controls are enabled after each change. ok() saves the current row and then calls copyContentTo
 * from each clone onto the caller's object at the same index.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.DefPackLogNotificationObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class LogNotificationPane extends AbstractPropPane {
    
    static Logger logger = Logger.getLogger(LogNotificationPane.class);
    /**
     * Name of the bundle loaded in the static block; its keys override the English defaults below.
     */
    static final String  resourceFile = "com.oblato.vpm.ui.Resource";

    static ResourceBundle res = null;
    
    /**
     * English defaults for labels and messages. initLocalization replaces each one only when the
     * bundle returns a non-null string for its key.
     */
    private static String categoryLbl = "Category:";
    private static String chkBoxLog = "Send log message";
    private static String chkBoxNotification = "Send notification:";
    private static String chkBoxSNMP = "Send SNMP Trap";
    private static String rdBtnEmail = "Email";
    private static String rdBtnPopupWindow = "Pop-up Window";
    private static String launchIntervalLbl = "Launch Interval:";
    private static String repeatCountLbl = "Repeat Count:";
    private static String lauchIntervalUnitLbl = "minutes";
    private static String launchIntervalMsg = "Launch Interval \"{0}\"";
    private static String repeatCountMsg = "Repeat Count \"{0}\"";
    private static String configureSNMPMsg =
        "This requires the SNMP to be configured and enabled.\n"
        + "Do you want to configure SNMP?";
    
    /**
     * Default width in pixels of the category list column; the bundle may override it with an
     * integer.
     */
    private static int paneWidth = 150;
    
    static {
        // The order matters: the defaults are set first, then the bundle is loaded, then the
        // strings are read. If loading the bundle throws, initLocalization is skipped and every
        // label keeps its default.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    private static void resourceDefaults() {
    }

    private static void initLocalization() {
        try {
            // Each lookup overwrites its field only on a non-null result, so a missing key leaves
            // the default in place.
            String V = "";
            V = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.categoryLbl");
            if (V != null) categoryLbl = V;
            
            V = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.chkBoxLog");
            if (V != null) chkBoxLog = V;
            
            V = LocalizeUtils.getResStr(res, "ui.chkBoxNotificationColonChkBox");
            if (V != null) chkBoxNotification = V;
            
            V = LocalizeUtils.getResStr(res, "ui.chkBoxSNMP");
            if (V != null) chkBoxSNMP = V;
            
            V = LocalizeUtils.getResStr(res, "ui.rdBtnEmail");
            if (V != null) rdBtnEmail = V;
            
            V = LocalizeUtils.getResStr(res, "ui.rdBtnPopupWindow");
            if (V != null) rdBtnPopupWindow = V;
            
            V = LocalizeUtils.getResStr(res, "ui.launchIntervalColonLbl");
            if (V != null) launchIntervalLbl = V;
            
            V = LocalizeUtils.getResStr(res, "ui.repeatCountColonLbl");
            if (V != null) repeatCountLbl = V;
            
            V = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
            if (V != null) lauchIntervalUnitLbl = V;
            
            V = LocalizeUtils.getResStr(res, "msg.launchIntervalMsg");
            if (V != null) launchIntervalMsg = V;
            
            V = LocalizeUtils.getResStr(res, "msg.repeatCountMsg");
            if (V != null) repeatCountMsg = V;
            
            V = LocalizeUtils.getResStr(res, "msg.configureSNMP");
            if (V != null) configureSNMPMsg = V;
            
            // A null result here keeps the width at 150.
            Integer I = LocalizeUtils.getResInt(res, "LogNotificationPane.ui.paneWidth");
            if (I != null) paneWidth = I.intValue();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Read at construction time, after the static block has run, so it holds the localized width.
     */
    final int LIST_PANE_WIDTH = paneWidth;

    private IPropertyManager propManager;

    /**
     * The caller's list, kept by reference and returned by getUserObject. Only ok() writes to its
     * elements; the clones below take all the edits.
     */
    private ArrayList cacheLogNotifList = new ArrayList();
    private ArrayList clonedLogNotifList = new ArrayList();
    /**
     * When true, the log checkbox stays disabled for every row (see initialize and
     * guiComponentsState).
     */
    private boolean loggingReadonly = false;

    public LogNotificationPane(IPropertyManager p, ArrayList list) {
        // Delegates with loggingReadonly false, so the log checkbox stays editable.
        this(p, list, false);
    }
    
    //<fold text='+' desc='Construcor. Init UIs'>
    public LogNotificationPane(IPropertyManager p, ArrayList list,
                               boolean loggingReadonly) {
        // Step order matters. initData must run before populateValues, because the list model is
        // built from the clones. initializeState runs last: selecting row 0 fires the listener
        // registered in jbInit, which loads that row. Any Throwable is logged and not rethrown, so
        // a failure leaves the pane partly built.
        boolean buttonState = p != null;
        try {
            Assert.isTrue(buttonState);
            Assert.isTrue(list != null);
            propManager = p;
            cacheLogNotifList = list;
            this.loggingReadonly = loggingReadonly;
            this.initData();
            jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();            
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //</fold>

    public Object getUserObject() {
        // Holds the user's edits only after ok() has returned 0.
        return cacheLogNotifList;
    }
    
    private void initData() {
        // Every element must be a LogNotificationObj. The clones keep the caller's order and
        // count, which ok() relies on when it copies back by index.
        clonedLogNotifList = new ArrayList();
        for (Iterator it=cacheLogNotifList.iterator(); it.hasNext(); ) {
            LogNotificationObj lno = (LogNotificationObj)it.next();
            clonedLogNotifList.add(lno.clone());
        }
    }
    
    public void setLogVisible(boolean b) {
        // Only hides the box. syncEntry still writes its selected state into the entry.
        ckbLog.setVisible(b);
    }
    
    /**
     * Index of the row whose values the controls currently show, or -1 before the first selection;
     * lstCategory_valueChanged saves this row before leaving it.
     */
    private int prevRow = -1;
    private final JLabel lblCategory = new JLabel(categoryLbl);
    private final JScrollPane scpCategory = new JScrollPane();
    private final JList lstCategory = new JList();
    private final JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    private final JCheckBox ckbNotification = new JCheckBox(chkBoxNotification);
    private final JRadioButton rdbEmail = new JRadioButton(rdBtnEmail);
    private final JRadioButton rdbPopupWindow = new JRadioButton(rdBtnPopupWindow);
    private final JCheckBox ckbSnmpTrap = new JCheckBox(chkBoxSNMP);

    //<fold text='+' desc='UI Components'>
    private final JLabel lblLauchInterval = new JLabel(launchIntervalLbl);
    private final JLabel lblRepeatCount = new JLabel(repeatCountLbl);
    /**
     * The spinner is in minutes while the entry stores seconds; populateEntry divides by 60 and
     * syncEntry multiplies by 60.
     */
    private final JSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1);
    private final JSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1);
    private final JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);
    //</fold>

    /**
     * Component initialization.
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception  {
        // The group keeps Email and Pop-up Window mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rdbEmail);
        bg.add(rdbPopupWindow);
        
        lstCategory.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scpCategory.getViewport().add(lstCategory, null);
        
        setLayout(new BorderLayout());

        JPanel catPane = new JPanel(new BorderLayout());
        add(catPane, BorderLayout.WEST);
        // Height 0 is a placeholder. BorderLayout stretches the WEST child vertically, so only the
        // width of LIST_PANE_WIDTH takes effect.
        catPane.setPreferredSize(new Dimension(LIST_PANE_WIDTH, 0));
        catPane.add(lblCategory, BorderLayout.NORTH);
        catPane.add(scpCategory, BorderLayout.CENTER);

        VerticalFlowLayout vfl1 = new VerticalFlowLayout();
        vfl1.setHgap(0);
        vfl1.setVgap(3);
        JPanel p1 = new JPanel(vfl1);
        add(p1, BorderLayout.CENTER);
        p1.setBorder(new EmptyBorder(14, 12, 0, 0));

        p1.add(ckbLog);
        p1.add(ckbSnmpTrap);
        p1.add(Box.createVerticalStrut(3));
        
        p1.add(ckbNotification);

        JPanel p2 = new JPanel();
        p1.add(p2);
        p2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white
                , new Color(148, 145, 140)), BorderFactory.createEmptyBorder(6, 6, 11, 22)));
        VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        vfl2.setHgap(0);
        vfl2.setVgap(3);
        p2.setLayout(vfl2);
        p2.add(rdbEmail);
        p2.add(rdbPopupWindow);
        p2.add(Box.createVerticalStrut(3));

        //<fold text='+' desc='Repeat Count and Lanuch interval'>
        JPanel p3 = new JPanel(new SpringLayout());
        p2.add(p3);
        // Each row of p3 gets exactly five children: a strut, a label, a spinner, a unit label or
        // strut, and glue. makeCompactGrid below lays out 2 × 5 = 10 cells, so adding or removing
        // a child here means changing its arguments.
        p3.add(Box.createHorizontalStrut(5));
        p3.add(lblLauchInterval);
        p3.add(spnLauchInterval);
        p3.add(lblLauchIntervalUnit);
        p3.add(Box.createHorizontalGlue());

        p3.add(Box.createHorizontalStrut(5));
        p3.add(lblRepeatCount);
        p3.add(spnRepeatCount);
        p3.add(Box.createHorizontalStrut(1));
        p3.add(Box.createHorizontalGlue());

        // Set spinner w/h
        Dimension dim = spnLauchInterval.getPreferredSize();
        // The preferred and maximum widths are both set to 85, so the spinner columns keep a fixed
        // width when the grid is sized.
        spnLauchInterval.setPreferredSize(new Dimension(85, dim.height));
        spnLauchInterval.setMaximumSize(new Dimension(85, dim.height));
        dim = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(85, dim.height));
        spnRepeatCount.setMaximumSize(new Dimension(85, dim.height));
        
        // set align
        lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
        lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);
        SpringUtilities.makeCompactGrid(p3, 2, 5, 0, 0, 11, 3);
        //</fold>

        lstCategory.addListSelectionListener(new LogNotificationPane_lstCategory_listSelectionAdapter(this));

        // SNMP uses an action listener rather than an item listener, so programmatic setSelected
        // calls in populateEntry do not trigger the SNMP configuration prompt.
        rdbEmail.addItemListener(new LogNotificationPane_rdbEmail_itemAdapter(this));
        rdbPopupWindow.addItemListener(new LogNotificationPane_rdbPopupWindow_itemAdapter(this));
        ckbSnmpTrap.addActionListener(new LogNotificationPane_ckbSnmpTrap_actionAdapter(this));
        ckbNotification.addItemListener(new LogNotificationPane_ckbNotification_itemAdapter(this));
    }

    private void initialize() {
        ckbLog.setEnabled(!loggingReadonly);

        // Makes sure one radio button is selected before any row is loaded.
        rdbEmail.setSelected(true);
        
        // An empty placeholder model; populateValues replaces it right after.
        lstCategory.setModel(new DefaultListModel());
    }

    /**
     *  select first list row
     */
    private void initializeState() {
        // Selecting index 0 fires lstCategory_valueChanged. With prevRow at -1, saving the old row
        // does nothing, prevRow becomes 0 and row 0 is loaded. When the list is empty nothing is
        // selected, and guiComponentsState disables every control.
        if (lstCategory.getModel().getSize() > 0) {
            lstCategory.setSelectedIndex(0);
        }

        // The SNMP checkbox is hidden in template mode.
        ckbSnmpTrap.setVisible(!propManager.isTemplateMode());

        guiComponentsState();

        this.fireContentStatus(getContentState());
    }

    private void populateValues() {
        // The model holds the clone objects themselves, so each row shows its element's toString
        // through the default renderer, and syncEntry edits the same objects the list displays.
        DefaultListModel m = new DefaultListModel();
        for (Iterator it = clonedLogNotifList.iterator(); it.hasNext(); ) {
            m.addElement(it.next());
        }
        lstCategory.setModel(m);
    }

    /**
     * With an index out of range, including -1, the checkboxes are cleared and Email is selected;
     * both spinners keep their current values.
     */
    private void populateEntry(int templateSel) {
        if (templateSel >= 0 && templateSel < clonedLogNotifList.size()) {
            LogNotificationObj lno = (LogNotificationObj)clonedLogNotifList.get(templateSel);
            ckbLog.setSelected(lno.isLogEnabled());
            ckbSnmpTrap.setSelected(lno.isSnmpTrapEnabled());

            ckbNotification.setSelected(lno.isNotificationEnabled());
            String notification = lno.getNotificationType();
            if (notification == null) notification = "";

            // Only the exact string "Popup Window" selects the popup button. Null, "Email" or any
            // other value falls back to Email.
            if (notification.equals("Popup Window")) {
                rdbPopupWindow.setSelected(true);
            } else {
                rdbEmail.setSelected(true);
            }

            // Stored seconds become whole minutes through integer division: 900 gives 15, 90 gives
            // 1.
            spnLauchInterval.setValue(new Integer(lno.getLaunchInterval() / 60));
            spnRepeatCount.setValue(new Integer(lno.getRepeatCount()));
        } else {
            ckbLog.setSelected(false);
            ckbSnmpTrap.setSelected(false);

            ckbNotification.setSelected(false);
            rdbEmail.setSelected(true);
        }
    }
    
    /**
     * Returns true without changes for an index out of range, so leaving the -1 row never blocks.
     * It returns false, writing nothing, if either spinner holds an invalid value.
     */
    private boolean syncEntry(int templateSel) {
        if (templateSel >= 0 && templateSel < clonedLogNotifList.size()) {
            // A null result means the value is valid. Otherwise the returned text fills {0} of the
            // message pattern for the error dialog.
            String errMsg = ((IntSpinner)spnLauchInterval).containValidValue();
            if (errMsg != null) {
                Object[] msgObj = { errMsg };
                errMsg = MessageFormat.format(launchIntervalMsg, msgObj);
                UtilDialog.error(this.getTopLevelAncestor(), errMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            errMsg = ((IntSpinner)spnRepeatCount).containValidValue();
            if (errMsg != null) {
                Object[] msgObj = { errMsg };
                errMsg = MessageFormat.format(repeatCountMsg, msgObj);
                UtilDialog.error(this.getTopLevelAncestor(), errMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            
            LogNotificationObj lno = (LogNotificationObj)clonedLogNotifList.get(templateSel);
            lno.setLogEnabled(ckbLog.isSelected());
            lno.setSnmpTrapEnabled(ckbSnmpTrap.isSelected());

            lno.setNotificationEnabled(ckbNotification.isSelected());
            // The custom program is always reset to an empty string; only Email or Popup Window
            // can be stored.
            lno.setCustomProgram("");
            if (rdbEmail.isSelected()) {
                lno.setNotificationType("Email");
            } else {
                lno.setNotificationType("Popup Window");
            }

            // Minutes go back to seconds: 15 is stored as 900. The largest value the spinner is
            // built with, 65535, gives 3932100, which fits in an int.
            lno.setLaunchInterval(((Integer)spnLauchInterval.getValue()).intValue() * 60);
            lno.setRepeatCount(((Integer)spnRepeatCount.getValue()).intValue());
        }

        return true;
    }

    private void guiComponentsState() {
        // OK is false only when no row is selected, which disables every control.
        boolean OK = true;
        int index = lstCategory.getSelectedIndex();

        if (index == -1) {
            OK = false;
        }

        if (loggingReadonly) {
            ckbLog.setEnabled(false);
        }
        else {
            // In editable mode the log box is still disabled for a DefPackLogNotificationObj whose
            // type is "DOS". Otherwise it follows OK.
            boolean isDosHeld = false;
            int index1 = lstCategory.getSelectedIndex();
            if (index1 >=0 && index1 < clonedLogNotifList.size()) {
                Object obj = clonedLogNotifList.get(index1);
                if (obj instanceof DefPackLogNotificationObj) {
                    if (((DefPackLogNotificationObj)obj).getType().equals("DOS"))
                        isDosHeld = true;
                }
            }
            if (OK && isDosHeld)
                ckbLog.setEnabled(false);
            else
                ckbLog.setEnabled(OK);
        }

        ckbSnmpTrap.setEnabled(OK);
        ckbNotification.setEnabled(OK);
        
        rdbEmail.setEnabled(OK);
        rdbPopupWindow.setEnabled(OK);

        lblLauchInterval.setEnabled(OK);
        spnLauchInterval.setEnabled(OK);
        lblLauchIntervalUnit.setEnabled(OK);

        lblRepeatCount.setEnabled(OK);
        spnRepeatCount.setEnabled(OK);

        // The index is valid here because the list model is built from clonedLogNotifList. The
        // entry's configurable flags then override the enablement of the SNMP and notification
        // boxes set above.
        if (OK) {
            LogNotificationObj lno = (LogNotificationObj)clonedLogNotifList.get(index);
            ckbSnmpTrap.setEnabled(lno.isSnmpTrapConfigurable());
            ckbNotification.setEnabled(lno.isNotificationConfigurable());

            // This reads the checkbox, not the entry, so ticking or clearing Send notification
            // enables or disables the radios and spinners at once through
            // ckbNotification_itemStateChanged.
            if (!ckbNotification.isSelected()) {
                rdbEmail.setEnabled(false);
                rdbPopupWindow.setEnabled(false);

                lblLauchInterval.setEnabled(false);
                spnLauchInterval.setEnabled(false);
                lblLauchIntervalUnit.setEnabled(false);

                lblRepeatCount.setEnabled(false);
                spnRepeatCount.setEnabled(false);
            }
        }
    }

    //<fold text='AbstractUIPane'>
    public int ok() {
        try {
            // Saves the row still shown in the controls first; otherwise edits made since the last
            // row change would be lost. Returns 1 on failure and 0 on success, and a failed sync
            // leaves the caller's list untouched.
            if (!syncEntry(lstCategory.getSelectedIndex())) {
                return 1;
            }

            if (!validateValues()) {
                return 1;
            }

            // Copies index by index; the clones were made in the same order and count in initData,
            // and this loop never adds or removes elements.
            for (int i = 0; i < cacheLogNotifList.size(); i++) {
                LogNotificationObj lno = (LogNotificationObj)cacheLogNotifList.get(i);
                LogNotificationObj newLno = (LogNotificationObj)clonedLogNotifList.get(i);
                newLno.copyContentTo(lno);
            }
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return 1;
    }
    //</fold>

    private boolean validateValues() {
        // nothing to check
        return true;
    }

    void ckbNotification_itemStateChanged(ItemEvent e) {
        try {
            // Runs on both check and uncheck, since either one changes which notification controls
            // are enabled.
            guiComponentsState();
            this.fireContentStatus(this.getContentState());
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void lstCategory_valueChanged(ListSelectionEvent e) {
        try {
            // Events with getValueIsAdjusting true are ignored, so each selection change is
            // handled once.
            if (!e.getValueIsAdjusting()) {
                int sel = lstCategory.getSelectedIndex();
                if (sel != prevRow) {
                    // When saving the old row fails, the selection is moved back. That call fires
                    // this handler again with sel equal to prevRow, which skips the save and
                    // reloads prevRow's stored values into the controls.
                    if (!syncEntry(prevRow)) {
                        if (prevRow >= 0) {
                            lstCategory.setSelectedIndex(prevRow);
                        }
                        return;
                    }
                    prevRow = sel;
                }

                populateEntry(sel);
                guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void rdbEmail_itemStateChanged(ItemEvent e) {
        try {
            // The button group also fires DESELECTED on the other button; acting only on SELECTED
            // avoids doing the work twice for one click.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void rdbPopupWindow_itemStateChanged(ItemEvent e) {
        try {
            // Handles only SELECTED events, for the same reason as the Email handler.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void rdbCustomProgram_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbSnmpTrap_actionPerformed(
        ActionEvent e) {
            try {
                // Acts only when the user has just checked the box while SNMP is not enabled;
                // unchecking, or checking with SNMP already on, returns at once.
                if (!ckbSnmpTrap.isSelected() || ConfigUtils.isSnmpEnabled(propManager))
                    return;

                Container parent = this.getTopLevelAncestor();
                // A return value of 1 is treated as declining: the box is unchecked and no dialog
                // opens.
                if (UtilDialog.confirm_yes_no(parent, LogNotificationPane.configureSNMPMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                    ckbSnmpTrap.setSelected(false);
                    return;
                }

                SNMPPropDialog dlg = null;
                // The SNMP dialog is built with whichever kind of window holds this pane as its
                // owner.
                if (parent instanceof Dialog) {
                    dlg = new SNMPPropDialog((Dialog)parent, propManager, true);
                } else {
                    dlg = new SNMPPropDialog((Frame)parent, propManager, true);
                }
                dlg.snapToCenter(parent);
                dlg.setVisible(true);
                
                // SNMP is checked again after the dialog; if it is still not enabled, the trap box
                // is unchecked, so it cannot stay selected without SNMP.
                if (ConfigUtils.isSnmpEnabled(propManager))
                    return;

                ckbSnmpTrap.setSelected(false);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
    }

}
