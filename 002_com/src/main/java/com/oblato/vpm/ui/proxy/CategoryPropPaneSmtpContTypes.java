/*
 * Builds the property pane for SMTP content types. It edits one SmtpProxyActionObj through two
 * swappable rule views and, in 114 mode, a second tab of body encryption rules. setArg stores the
 * object, picks the simple or advanced view from the rules it holds, and fills the body table. The
 * views are created lazily inside a CardLayout, and each reads from and writes back to that same
 * object. validateValues checks the active view and every table address; syncValuesFromUI pushes
 * the view's edits into the object, may prompt for quarantine server setup, and rebuilds the body
 * encryption rules from the table rows.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The pane is a JPanel with the title area on top and, in the center, either the rules panel alone
 * or a tab pane.
 */
public class CategoryPropPaneSmtpContTypes extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpContTypes.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static block; res stays null if that load
     * throws, and the English defaults from resourceDefaults are kept.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    /**
     * Display strings shared by all instances. They are null until the static block at the end of
     * the class runs, which happens before any instance field initializer reads them.
     */
    private static String changeViewBtn;
    private static String configureQuarantineServerMsg;
    private static String tabNameRules;
    private static String tabBodyTitle;
    private static String tabBodyNote;
    private static String tabBodyDescr;
    private static String tabBodyRuleDescr;
    private static String tabBodyColFrom;
    private static String tabBodyColTo;
    private static String tabBodyPermitted;
    private static String tabBodyNoPermitted;
    private static String tabBodyRequired;
    private static String errorAddress;
    private static String addStr;
    private static String removeStr;
    private static String upStr;
    private static String downStr;
    private static String enabledStr;
    private static String actionStr;
    private static String importStr;
    private static String exportStr;
    
    /**
     * Action lists handed to the advanced view for user-defined rules and for the default action;
     * the arrays at 94 and 98 are the simple-view counterparts. All four arrays hold the same six
     * actions in the same order.
     */
    private String[] overrideUserDefinedActionChoices = new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_STRIP,
            ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
    private String[] overrideDefaultActionChoices = new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_STRIP,
            ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

    private String[] overrideUserDefinedActionChoicesSimpleView = new String[] {
            ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

    private String[] overrideDefaultActionChoicesSimpleView = new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK, ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_STRIP,
            ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
    
    /**
     * jbInit casts this to VPMPropertyManager for the is114Mode check, and syncValuesFromUI uses
     * it to read the QuarantineHelper proxy-helper settings.
     */
    private IPropertyManager propManager;
    /**
     * The object being edited, set by setArg. Both views load from it in turnPage and repaintUI
     * and write to it in syncValuesFromUI.
     */
    private SmtpProxyActionObj smtpProxyActionObj;
    /**
     * turnPage creates each view on first use, so either can be null until that view has been
     * shown once. setUIViewOnly null-checks them; the other methods reach them only through
     * curViewPane.
     */
    private AdvancedViewMailContTypesPane pnlAdvancedView;
    private SimpleViewPatternRulesMailContentTypesPane pnlSimpleView;
    /**
     * The card currently shown, compared by identity with the two views. It is null until the
     * first turnPage, and validateValues, syncValuesFromUI and repaintUI treat null as nothing to
     * do.
     */
    private JPanel curViewPane = null;

    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    private JLabel lblTitle = new JLabel("");

    /**
     * The CardLayout holds the views under the names pnlSimpleView and pnlAdvancedView, which
     * turnPage uses to show them.
     */
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * The label is already localized here, because class initialization finishes before instance
     * fields are set.
     */
    private JButton btnChangeView = new JButton(changeViewBtn);
    /**
     * Set by setUIViewOnly(false) and never cleared. btnChangeView_actionPerformed uses it to
     * disable whichever view it switches to.
     */
    private boolean viewOnly = false;
    
    /**
     * Builds the widgets but loads no data; setArg must run before either view exists. Any
     * Throwable during setup is logged, not thrown, so a failure such as a propManager that is not
     * a VPMPropertyManager leaves a partly built pane.
     */
    public CategoryPropPaneSmtpContTypes(IPropertyManager propManager) {
        this.propManager = propManager;

        try {
            jbInit();
            initialize();
            guiComponentsState();

            pnlRootCenter.remove(lblDescription);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Also sets the title and loads inData; setArg asserts that inData is a non-null
     * SmtpProxyActionObj.
     */
    public CategoryPropPaneSmtpContTypes(IPropertyManager propManager, String title, Object inData) {
        this(propManager);

        setTitle(title);
        setArg(inData);
    }

    /**
     * Passing false makes the pane read-only and latches viewOnly; passing true re-enables the
     * controls but leaves viewOnly set. Only views that already exist are updated here, which is
     * why the flag is kept for later view switches.
     */
    public void setUIViewOnly(boolean enabled) {
        if (!enabled)
        {
            viewOnly = true;
        }
        
        if(pnlAdvancedView != null)
            pnlAdvancedView.enableUI(enabled);
        
        if(pnlSimpleView != null)
            pnlSimpleView.enableUI(enabled);
        
        // The body tab controls follow the same flag. The Change View button is not touched, so a
        // read-only pane can still switch views.
        lblBodyTitle.setEnabled(enabled);
        btnBodyAdd.setEnabled(enabled);
        btnBodyRemove.setEnabled(enabled);
        btnBodyUp.setEnabled(enabled);
        btnBodyDown.setEnabled(enabled);
        lblBodyNote.setEnabled(enabled);

        tblBody.setEnabled(enabled);
        // Renderers are reused across rows, so this greys every rendered cell; with no rows the
        // loop is skipped.
        for(int r=0;r<tblBody.getRowCount();r++)
        {
            for(int c=0;c<tblBody.getColumnCount();c++)
            {
                JComponent comp = (JComponent)tblBody.getCellRenderer(r,c);
                comp.setEnabled(enabled);
            }
        }
    }

    /**
     * Lays out the title area in the north. The center holds either the rules panel alone or, in
     * 114 mode, a tab pane with the rules panel and the body encryption panel. Outside 114 mode
     * the body panel is built but not shown, yet setArg still fills its table and syncValuesFromUI
     * still reads it.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));

        JPanel pnlRootNorth = new JPanel(new GridBagLayout());
        pnlRootNorth.add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // The strut's weightx of 1 takes the spare width, so the title keeps its preferred size at
        // the left.
        pnlRootNorth.add(Box.createHorizontalStrut(1), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlRootNorth.add(lblDescription, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        UIUtils.smallButton(btnChangeView);
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
        rightPanel.add(btnChangeView, BorderLayout.EAST);
        JPanel pnlRules = new JPanel(new BorderLayout());
        pnlRules.add(rightPanel, BorderLayout.NORTH);
        pnlRules.add(pnlDisplayArea, BorderLayout.CENTER);
        
        JPanel pnlBody = new JPanel(new GridBagLayout());
        pnlBody.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        JLabel lblBodyDescr = new JLabel(tabBodyDescr);
        lblBodyDescr.setEnabled(false);
        JScrollPane scrollPane = new JScrollPane(tblBody);
        
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description, the rule title and
        // the note each span the rest of their row.
        pnlBody.add(lblBodyDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        pnlBody.add(lblBodyTitle, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        // The table's scroll pane spans rows 2 to 5 of column 0, with the four buttons stacked
        // beside it in column 1. The Up button's 15-pixel top inset separates the move pair from
        // Add and Remove.
        pnlBody.add(scrollPane, new GridBagConstraints(0, 2, 1, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,0));
        pnlBody.add(btnBodyAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlBody.add(btnBodyRemove, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlBody.add(btnBodyUp, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 3, 0), 0, 0));
        pnlBody.add(btnBodyDown, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlBody.add(lblBodyNote, new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        Component comp;
        if (((VPMPropertyManager) propManager).is114Mode()) {
            JTabbedPane tabMain = new JTabbedPane();
            tabMain.add(pnlRules, tabNameRules);
            tabMain.add(pnlBody, tabBodyTitle);
            
            comp = tabMain;
        } else {
            comp = pnlRules;
        }
        
        this.add(pnlRootNorth, BorderLayout.NORTH);
        this.add(comp, BorderLayout.CENTER);
    }
    
    /**
     * Wires the view toggle and the body table's model, editors, widths and listeners. It runs
     * after jbInit, which has already placed tblBody in its scroll pane.
     */
    protected void initialize() {
        Font font = lblTitle.getFont();
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

        btnChangeView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });
        
        // The model must be set before the editors below, because getColumn finds columns by the
        // header names this model reports, and that lookup needs the four names to differ.
        DefaultTableModel tblModel = new BodyDefaultTableModel(tblBody);
        tblBody.setModel(tblModel);
        tblBody.setShowGrid(false);
        tblBody.setFillsViewportHeight(true);
        // Makes the table stop an active edit when focus moves elsewhere, so MyCellEditor's
        // validation runs on the typed text.
        tblBody.putClientProperty ("terminateEditOnFocusLost", Boolean.TRUE);  
        // Column 0 is edited through a checkbox, columns 1 and 2 through validating text editors,
        // and column 3 through a combo box of bodyActionStr, so the action cell always holds one
        // of those three strings.
        tblBody.getColumn(tblModel.getColumnName(0)).setCellEditor(new DefaultCellEditor(new ChkboxCellRenderer()));
        tblBody.getColumn(tblModel.getColumnName(1)).setCellEditor(new BodyCellEditor());
        tblBody.getColumn(tblModel.getColumnName(2)).setCellEditor(new BodyCellEditor());
        tblBody.getColumn(tblModel.getColumnName(3)).setCellEditor(new DefaultCellEditor(new JComboBox(bodyActionStr)));
        
        // BODY_COL_WIDTH has one entry per model column, four in all.
        for (int index = 0; index < tblBody.getColumnCount(); index++)
        {
            tblBody.getColumnModel().getColumn(index).setPreferredWidth(BODY_COL_WIDTH[index]);
        }
            
        ListSelectionListener listener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a selection is still being dragged, and updates
                // the buttons once it settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                guiComponentsState();
            }
        };
        tblBody.getSelectionModel().addListSelectionListener(listener);

        btnBodyAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBodyAdd();
            }
        });
        
        btnBodyRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBodyRemove();
            }
        });

        btnBodyUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBodyUp();
            }
        });

        btnBodyDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doBodyDown();
            }
        });
    }
    
    /**
     * Enables the row buttons from the selection: Remove for any selected row, Up for any row but
     * the first, Down for any row but the last. For example, with three rows and row 2 selected,
     * Remove and Up are enabled and Down is not. With no selection, getSelectedRow is -1 and all
     * three are disabled.
     */
    protected void guiComponentsState() {
        btnBodyRemove.setEnabled(tblBody.getSelectedRow() >= 0);
        btnBodyUp.setEnabled(tblBody.getSelectedRow() > 0);
        btnBodyDown.setEnabled(tblBody.getSelectedRow() >= 0 && tblBody.getSelectedRow() != tblBody.getRowCount() - 1);
        
        // A disabled table keeps no selection. Clearing it fires the listener, which runs this
        // method again with nothing selected.
        if (!tblBody.isEnabled()) {
            tblBody.clearSelection();
        }
    }
    
    /**
     * Shows the requested view, creating it on first use, and reloads it from smtpProxyActionObj.
     * The outgoing view is synced into the object first, so edits made there appear in the
     * incoming view.
     */
    private void turnPage(boolean turnToAdvancedView) {
        if(curViewPane != null)
        {
            if(curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }
        
        CardLayout cl = (CardLayout) (pnlDisplayArea.getLayout());
        if(!turnToAdvancedView) {
            if(pnlSimpleView == null) {
                pnlSimpleView = new SimpleViewPatternRulesMailContentTypesPane(overrideUserDefinedActionChoicesSimpleView,
                        overrideDefaultActionChoicesSimpleView);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            // Reloaded on every switch, not only on creation, because the other view may have
            // changed the shared object since this one was last shown.
            pnlSimpleView.setPatternEntries(smtpProxyActionObj);
            cl.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        } else {
            if(pnlAdvancedView == null) {
                pnlAdvancedView = new AdvancedViewMailContTypesPane();
                // These settings are applied only when the advanced view is first created; later
                // switches reuse it as it is.
                pnlAdvancedView.setProxyType("SMTP");
                pnlAdvancedView.setCategoryType("Content Types");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }  
            pnlAdvancedView.setRulesCategoryObj(smtpProxyActionObj);
            cl.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView; 
        }   
    }

    /**
     * Accepts only a non-null SmtpProxyActionObj; anything else yields false.
     */
    public boolean validateArg(Object inData) {
        if (inData == null) {
            return false;
        } else if (inData instanceof SmtpProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the object, chooses the starting view and fills the body table. The advanced view is
     * chosen when the content type rules use a regular expression, a replace action, differing
     * action settings or an alarm on an allow action; otherwise the simple view is shown.
     */
    public void setArg(Object inData) {
        Assert.isTrue(validateArg(inData));

        this.smtpProxyActionObj = (SmtpProxyActionObj) inData;

        // A missing encryption settings object is replaced here by an empty one for reading only.
        // syncValuesFromUI attaches one to smtpProxyActionObj later.
        SmtpProxyActionObj.EncryptionSettingsObj encryptSetting = smtpProxyActionObj.getEncryptionSettings();
        if (encryptSetting == null) {
            encryptSetting = new SmtpProxyActionObj.EncryptionSettingsObj();
        }
        
        boolean hasRegEx = false;
        boolean hasReplace = false;
        boolean hasAlarmOnAllow = false;
        boolean hasDifferentActions = false;
        ArrayList ruleList = smtpProxyActionObj.getContChkingContentTypeRules().getRulesList();
        if(Utils.containRegEx(ruleList))
        { 
            hasRegEx = true;
        }
        if(Utils.containReplaceAction(ruleList))
        {
            hasReplace = true;
        }
        if(!Utils.containSameActionSettings(ruleList))
        {
            hasDifferentActions = true;
        }
        if (Utils.containsAlarmOnAllowAction(smtpProxyActionObj.getContChkingContentTypeRules()))
        {
            hasAlarmOnAllow = true;
        }
        
        boolean turnToAdvancedView = false;
        if(hasRegEx || hasReplace || hasDifferentActions || hasAlarmOnAllow)
        {
            turnToAdvancedView = true;
        } 
        turnPage(turnToAdvancedView);
        
        // Each stored rule becomes one row. Its integer action indexes bodyActionStr, so it must
        // lie between 0 and 2; for example, 1 is shown as tabBodyPermitted. Rows are appended
        // after any rows the table already holds.
        Vector entries = encryptSetting.getBodyEncryptRules();
        DefaultTableModel tblModel = (DefaultTableModel)tblBody.getModel();
        SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule rule;
        for (Iterator it = entries.iterator(); it.hasNext();) {
            rule = (SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule)it.next();            
            tblModel.addRow(new Object[]{Boolean.valueOf(rule.getEnabled()), rule.getFromAddress(), rule.getToAddress(), bodyActionStr[rule.getAction()]});
        }
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null)
            return;
        lblTitle.setText(title);
    }

    public void setDescription(String description) {
        if (description == null)
            return;

        lblDescription.setText(description);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }

    /**
     * Writes the UI back into smtpProxyActionObj. It returns false when the user declines or
     * abandons quarantine server setup. The view is synced before the quarantine check, so the
     * object holds the view's edits even when false is returned, while the body rules are rebuilt
     * only on the path that returns true.
     */
    public boolean syncValuesFromUI() {
        if(curViewPane==null)
        {
            return true;
        }

        if(curViewPane == pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();

        // Setup is needed if any enabled content type rule uses the quarantine action, or, when
        // none does, if the default action does.
        boolean showQSDlg = false;
        ArrayList ruleList = smtpProxyActionObj.getContChkingContentTypeRules().getRulesList();
        GeneralRule rule;
        for(Iterator it=ruleList.iterator();it.hasNext();) {
            rule=(GeneralRule)it.next();
            if(rule.isEnabled() && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                showQSDlg=true;
                break;
            } 
        }
        
        if(!showQSDlg) {
            String defAction = smtpProxyActionObj.getContChkingContentTypeRules().getDefActionSetting().getAction();
            if(defAction!=null && defAction.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
                showQSDlg = true;
        }
        
        if(showQSDlg) {
            String proxyHelperName = "QuarantineHelper";
            final QuarantinePHelperObj qsConfig = (QuarantinePHelperObj) propManager.getProp("proxy-helper", proxyHelperName);
            // No prompt appears when the helper settings are missing or already configured.
            if((qsConfig!=null) && (!qsConfig.isConfigured())) {
                String msg = MessageFormat.format(configureQuarantineServerMsg, new Object[]{ConfigConst.PROXY_RULE_ACTION_QUARANTINE});
                int result = UtilDialog.confirm_yes_no_cancel(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                // Result 0 opens the server dialog; 1, 2 and -1 stop the save. Any other value
                // falls through, and the save continues.
                if(1==result || 2==result || -1==result) {
                    return false;
                } else if (0==result) {
                    // The dialog is modal, so setVisible blocks until it closes. The top-level
                    // ancestor must be a Dialog or a Frame for the casts to succeed.
                    boolean modal = true;
                    Container topLevel = this.getTopLevelAncestor();
                    CommonPropDialog dialog;
                    if (topLevel instanceof Dialog) {
                        dialog = new QuarantineServerDialog((Dialog)topLevel, propManager, modal);
                    } else {
                        dialog = new QuarantineServerDialog((Frame)topLevel, propManager, modal);
                    }

                    dialog.snapToCenter(topLevel);
                    dialog.setVisible(true);
                    
                    // The settings are read again after the dialog closes, and a server that is
                    // still unconfigured blocks the save.
                    QuarantinePHelperObj quarantine = 
                        (QuarantinePHelperObj) propManager.getProp("proxy-helper", proxyHelperName);
                    if ((quarantine != null) && (!quarantine.isConfigured())) {
                        return false;
                    }
                }
            } 
        }

        SmtpProxyActionObj.EncryptionSettingsObj encryptSetting = smtpProxyActionObj.getEncryptionSettings();
        if (encryptSetting == null) {
            encryptSetting = new SmtpProxyActionObj.EncryptionSettingsObj();
        }
        
        // The rule vector is emptied and refilled in table row order, so the order set with Up and
        // Down becomes the stored order. Setting the settings object back also attaches the one
        // created above when none existed.
        Vector rules = encryptSetting.getBodyEncryptRules();
        rules.clear();
        SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule bodyRule;
        for (int index = 0; index < tblBody.getRowCount(); index ++) {
            bodyRule = encryptSetting.new BodyEncryptRule();
            bodyRule.setEnabled(((Boolean) tblBody.getValueAt(index, 0)).booleanValue());
            bodyRule.setFromAddress(tblBody.getValueAt(index, 1).toString());
            bodyRule.setToAddress(tblBody.getValueAt(index, 2).toString());
            // Column 3 holds a display string; mapToAction turns it back into the index that
            // setArg reads.
            bodyRule.setAction(mapToAction(tblBody.getValueAt(index, 3).toString()));
            rules.add(bodyRule);
        }
        smtpProxyActionObj.setEncryptionSettings(encryptSetting);

        return true;
    }

    /**
     * Returns the position of string in bodyActionStr; for example, tabBodyNoPermitted gives 2. A
     * string that matches nothing gives 0, the tabBodyRequired action.
     */
    private int mapToAction(String string) {
        for (int i = 0; i < bodyActionStr.length; i++) {
            if (bodyActionStr[i].equals(string)) {
                return i;
            }
        }
        
        return 0;
    }

    /**
     * Reloads the visible view from smtpProxyActionObj, discarding edits not yet synced. The
     * hidden view is refreshed when turnPage next shows it, and the body table is left as it is.
     */
    public void repaintUI() {
        if(curViewPane==null)
        {
            return;
        }
        if(curViewPane == pnlSimpleView)
            pnlSimpleView.setPatternEntries(smtpProxyActionObj);
        else
            pnlAdvancedView.setRulesCategoryObj(smtpProxyActionObj);
    }
    
    /**
     * Validates the active view first and checks the body table only if that passes. Every row's
     * From and To cells must be non-empty and fully match BODY_PATTERN. The first failure shows
     * errorAddress and returns false, for example a To cell left empty after Add.
     */
    public boolean validateValues(IPropertyManager propManager) {
        if(curViewPane==null)
        {
            return true;
        }

        boolean result;
        if(curViewPane == pnlSimpleView)
            result = pnlSimpleView.validateValues(propManager);
        else
            result = pnlAdvancedView.validateValues(propManager);
        
        if(result) {
            for (int index = 0; index < tblBody.getRowCount(); index++) {
                String str = (String)tblBody.getValueAt(index, 1);
                if (str.isEmpty() || !BODY_PATTERN.matcher(str).matches()) {
                    UtilDialog.error(this.getTopLevelAncestor(), errorAddress, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                str = (String)tblBody.getValueAt(index, 2);
                if (str.isEmpty() || !BODY_PATTERN.matcher(str).matches()) {
                    UtilDialog.error(this.getTopLevelAncestor(), errorAddress, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        return result;
    }

    /**
     * Toggles between the two views. Leaving the advanced view is refused when
     * Utils.checkSimpleViewSupported rejects the current content type rules. Exceptions are
     * logged, and the current view stays in place.
     */
    void btnChangeView_actionPerformed(ActionEvent e) {
        try
        {            
            if(curViewPane == pnlAdvancedView && 
               !Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), smtpProxyActionObj.getContChkingContentTypeRules()))
            {
                return;
            }
            
            // The flag is true when the advanced view is showing, so turnPage receives its
            // negation and the opposite view is shown.
            boolean turnToAdvancedView = (curViewPane == pnlAdvancedView)?true:false;
            turnPage(!turnToAdvancedView);
            guiComponentsState();
            // In read-only mode the view just shown is disabled, since it may have been created
            // after setUIViewOnly ran. A false flag means the advanced view is now showing.
            if(viewOnly)
            {
                if(!turnToAdvancedView)
                    pnlAdvancedView.enableUI(false);
                else
                    pnlSimpleView.enableUI(false);
            }                
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    
    // Body Encryption tab

    private static final int[] BODY_COL_WIDTH = new int[]{50, 150, 150, 100};

    /**
     * Controls of the body encryption tab. They are declared after the methods but initialized
     * before the constructor body runs, so jbInit and initialize can use them.
     */
    private JLabel lblBodyTitle = new JLabel(tabBodyRuleDescr);
    private JTable tblBody = new JTable();
    private JButton btnBodyAdd = new JButton(addStr);
    private JButton btnBodyRemove = new JButton(removeStr);
    private JButton btnBodyUp = new JButton(upStr);
    private JButton btnBodyDown = new JButton(downStr);
    private JButton btnBodyImport = new JButton(importStr);
    private JButton btnBodyExport = new JButton(exportStr);
    private JLabel lblBodyNote = new JLabel(tabBodyNote);
    /**
     * The array index is the integer action stored in each BodyEncryptRule: 0 is tabBodyRequired,
     * 1 is tabBodyPermitted and 2 is tabBodyNoPermitted.
     */
    private String[] bodyActionStr = {tabBodyRequired, tabBodyPermitted, tabBodyNoPermitted};
    /**
     * A centred checkbox that can render a Boolean cell; initialize uses it as the editor
     * component for the Enabled column.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        public ChkboxCellRenderer()
        {
            super();
            this.setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // A null value shows unchecked; any non-null value must be a Boolean.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }
    
    /**
     * Appends an enabled row with From set to the wildcard *@*, an empty To and action index 0. It
     * then opens the To cell for editing and focuses its editor; if To is never filled in,
     * validateValues rejects the empty value.
     */
    private void doBodyAdd() {
        DefaultTableModel tblModel = (DefaultTableModel)tblBody.getModel();
        tblModel.addRow(new Object[]{Boolean.valueOf(true), "*@*", "", bodyActionStr[0]});
        tblBody.editCellAt(tblModel.getRowCount() - 1, 2);
        tblBody.getEditorComponent().requestFocus();
    }

    /**
     * Reached only through btnBodyRemove, which guiComponentsState enables only while a row is
     * selected, so rowSel is not -1.
     */
    private void doBodyRemove() {
        int rowSel = tblBody.getSelectedRow();
        DefaultTableModel tblModel = (DefaultTableModel)tblBody.getModel();
        
        tblModel.removeRow(rowSel);
    }

    /**
     * Moves the selected row up by removing it and reinserting a copy of its values, then
     * reselects it; for example, row 2 becomes row 1. Up is enabled only when the selection is
     * past row 0, so selRow - 1 is never negative.
     */
    private void doBodyUp() {
        int selRow = tblBody.getSelectedRow();
        BodyDefaultTableModel tblModel = (BodyDefaultTableModel)tblBody.getModel();
        
        Object[] rowData = tblModel.getRowData(selRow);
        tblModel.removeRow(selRow);
        tblModel.insertRow(selRow - 1, rowData);
        tblBody.setRowSelectionInterval(selRow - 1, selRow - 1);
    }

    /**
     * Mirror of doBodyUp. Down is enabled only when the selection is not on the last row, so with
     * three rows, row 1 moves to row 2 and row 2 cannot move.
     */
    private void doBodyDown() {
        int selRow = tblBody.getSelectedRow();
        BodyDefaultTableModel tblModel = (BodyDefaultTableModel)tblBody.getModel();
        
        Object[] rowData = tblModel.getRowData(selRow);
        tblModel.removeRow(selRow);
        tblModel.insertRow(selRow + 1, rowData);
        tblBody.setRowSelectionInterval(selRow + 1, selRow + 1);
    }
    
    /**
     * Model with four fixed columns named from the localized strings. DefaultTableModel pads or
     * trims each added row to getColumnCount, so this override keeps all four values of every row.
     */
    class BodyDefaultTableModel extends DefaultTableModel
    {
        private JTable tbl;
        private String[] cols = { enabledStr, tabBodyColFrom, tabBodyColTo, actionStr};
        
        BodyDefaultTableModel(JTable tbl)
        {
            super();
            this.tbl = tbl;
        }
        
        public String getColumnName(int column) {
            return cols[column].toString();
        }
        
        public int getColumnCount()
        {
            return cols.length;
        }
        
        /**
         * The class comes from the value in row 0: Boolean for Enabled and String for the other
         * columns. This lets JTable pick its checkbox renderer for column 0.
         */
        public Class getColumnClass(int column) {
            return getValueAt(0, column).getClass();
        }
        
        /**
         * Copies a row's values, keeping the Boolean in column 0 and turning the rest into
         * Strings, so doBodyUp and doBodyDown can reinsert the row after removing the original.
         */
        public Object[] getRowData(int row) {
            Object[] data = new Object[cols.length];
            data[0] = getValueAt(row, 0);
            for(int index = 1; index < data.length; index ++)
                data[index] = getValueAt(row, index).toString();
            return data;
        }
    }

    /**
     * Address editor for the From and To columns; a value that is empty or does not fully match
     * BODY_PATTERN is rejected.
     */
    class BodyCellEditor extends MyCellEditor
    {
        private Pattern pattern;
        
        BodyCellEditor()
        {
            pattern = BODY_PATTERN;
        }
        
        protected boolean validateValue(String value)
        {
            if (value.isEmpty()) {
                return false;
            } else { 
                return pattern.matcher(value).matches();
            }
        }

        protected String getErrorMessage()
        {
            return errorAddress;
        }
    }

    /**
     * Text field editor that keeps editing open until validateValue accepts the typed text, and
     * then stores that text in lower case.
     */
    abstract class MyCellEditor extends DefaultCellEditor 
    {
        MyCellEditor()
        {
            super(new JTextField());
        }
        
        public Component getTableCellEditorComponent(
                JTable table, Object value, boolean isSelected, int row, int column) {
            ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        
        public void cancelCellEditing()
        {
            String keyword = (String)super.getCellEditorValue();
            super.cancelCellEditing();
        }
        
        public boolean stopCellEditing()
        {
            // Validation reads DefaultCellEditor's value, the raw text before lower-casing.
            // BODY_PATTERN ignores case, so the result is the same either way.
            String keyword = (String)super.getCellEditorValue();
            boolean result = validateValue(keyword);
            // On rejection the error dialog is shown, and the false result keeps the editor open;
            // super.stopCellEditing runs only for a valid value.
            if(!result)
            {
                UtilDialog.error(CategoryPropPaneSmtpContTypes.this.getTopLevelAncestor(), getErrorMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return (result && super.stopCellEditing());
        }        

        public Object getCellEditorValue()
        {
            Object obj = super.getCellEditorValue();
            if(obj != null && obj instanceof String)
            {
                obj = ((String)obj).toLowerCase();
            }
            return obj;
        }
        
        protected abstract boolean validateValue(String strValue);
        
        protected abstract String getErrorMessage();
    }

    private static final Pattern BODY_PATTERN = Pattern.compile("(\\*|[\\w@+\\-%\\.]+)@(\\*|[\\w+\\-]+)(\\.[\\w+\\-]+)*\\.?", Pattern.CASE_INSENSITIVE);
    
    /**
     * English fallbacks, kept for any key the bundle lacks or when the bundle cannot be loaded.
     * The doubled quotes in the quarantine message are MessageFormat's escape for a single literal
     * quote, and {0} receives the quarantine action name.
     */
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
        configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \n" +
                                       "Do you want to configure the server now?";
        tabNameRules = "Rules";
        tabBodyTitle = "Body Encryption";
        tabBodyNote = "*Body encryption is detected based on PGP MIME type.";
        tabBodyDescr = "<html>In this table, specify the encryption requirements for the body of an email. If an email does not " +
                "meet the encryption criteria you specify, it is discarded. If an email matches an <b>Allowed</b> rule, it " +
                "is processed with the rules specified in the Content Types settings.</html>";
        tabBodyRuleDescr = "Encrypted Content Rules";
        tabBodyColFrom = "From Address";
        tabBodyColTo = "To Address";
        tabBodyPermitted = "Allowed";
        tabBodyNoPermitted = "Denied";
        tabBodyRequired = "Required";
        errorAddress = "Please enter a valid Body Encryption rule address.";
        addStr = "Add";
        removeStr = "Remove";
        upStr = "Up";
        downStr = "Down";
        enabledStr = "Enabled";
        actionStr = "Action" ;
        importStr = "Import...";
        exportStr = "Export...";
    }
    
    /**
     * Replaces each default with the bundle's string whenever LocalizeUtils returns non-null. A
     * Throwable ends the lookups, so later keys keep their defaults while earlier ones stay
     * localized.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "ui.changeViewBtn");  
            if(str!=null)
                changeViewBtn = str;  
            
            str = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");  
            if(str!=null)
                configureQuarantineServerMsg = str;  
            
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabNameRules");  
            if(str!=null)
                tabNameRules = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyTitle");  
            if(str!=null)
                tabBodyTitle = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyNote");  
            if(str!=null)
                tabBodyNote = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyDescr");  
            if(str!=null)
                tabBodyDescr = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyRuleDescr");  
            if(str!=null)
                tabBodyRuleDescr = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyColFrom");  
            if(str!=null)
                tabBodyColFrom = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyColTo");  
            if(str!=null)
                tabBodyColTo = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyPermitted");  
            if(str!=null)
                tabBodyPermitted = str;  
                
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyNoPermitted");
            if(str!=null)
                tabBodyNoPermitted = str;
            
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.tabBodyRequired");
            if(str!=null)
                tabBodyRequired = str;
            
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpContTypes.ui.errorAddress");
            if(str!=null)
                errorAddress = str;
                
            str = LocalizeUtils.getResStr(res, "ui.addBtn");
            if(str!=null)
                addStr = str;
                
            str = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if(str!=null)
                removeStr = str;
                
            str = LocalizeUtils.getResStr(res, "ui.upBtn");
            if(str!=null)
                upStr = str;
                
            str = LocalizeUtils.getResStr(res, "ui.downBtn");
            if(str!=null)
                downStr = str;

            str = LocalizeUtils.getResStr(res, "ui.importBtn");
            if(str!=null)
                importStr = str;
                
            str = LocalizeUtils.getResStr(res, "ui.exportBtn");
            if(str!=null)
                exportStr = str;
            
            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colEnabled");
            if(str!=null)
                enabledStr = str;
            
            str = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colAction");
            if(str!=null)
                actionStr = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        // Defaults are set before the bundle is loaded, so a failed load still leaves every string
        // usable. The block runs last in class initialization, before any instance field reads
        // these strings.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
}
