/*
 * Builds a settings pane for geolocation blocking. It edits a working copy of the stored
 * geolocation object and the geolocation action assigned to each policy, and writes both back only
 * when ok() runs. The constructor loads data first, then builds components, wires listeners, fills
 * values and computes enablement. The two inner table models read the working copy and the policy
 * lists directly, so every handler changes that shared state, repaints, and calls
 * guiComponentsState to recompute which controls are enabled. Label texts are static defaults,
 * overridden from a resource bundle before any instance exists.
 */
package com.oblato.vpm.ui.geo;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Inherits fireContentStatus and getContentState from higher in the hierarchy, and overrides
 * setGUIEnabled and ok so the host dialog can toggle and commit the pane.
 */
public class GEOBlockingPane extends AbstractPropPane {
    /**
     * Bundle base name handed to WgResourceBundleLoader. Every key read in initLocalization
     * carries the "GEOBlockingPane.ui." prefix.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.geo.Resource";
    private static Logger logger = Logger.getLogger(GEOBlockingPane.class);

    /**
     * Assigned once by the static initializer. If loading throws, the error is logged and the
     * texts set by resourceDefaults stay in effect.
     */
    private static ResourceBundle res = null;

    static {
        try {
            // Defaults are assigned before the bundle is read, so every text has a value even when
            // a key is absent or loading fails. All of this runs before any instance field
            // initializer below reads these statics.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        } // catch
    } // static

    /**
     * These statics are declared after the static block and have no initializers. Giving any of
     * them an initializer would overwrite, in textual order, the value the static block already
     * assigned, and the bundle and default texts would be lost.
     */
    private static int paneWidth;
    private static int paneHeight;

    private static String geoTitle;
    private static String geoEnableTxt;
    private static String signVersionTxt;
    private static String signUpdateTxt;
    private static String addTxt;
    private static String editTxt;
    private static String removeTxt;
    private static String cloneTxt;
    private static String selectActionTxt;
    private static String actionsTabTxt;
    private static String policiesTabTxt;
    private static String geoSignAutoTmpltConfiguredMsg;
    private static String msgRemoveActionConfirmation;
    private static String msgActionInUse;

    private static String colNameActionTxt;
    private static String colNamePoliciesTxt;
    private static String colNameNameTxt;

    private static String autoUpdateOffWarnGeoMsg;
    private static String geoSignAutoUpdateMsg;

    //---------------------------------------------------------------
    private final String actionTableColumnNames [] = {
            colNameActionTxt,
            colNamePoliciesTxt
    };
    /**
     * Header texts double as column keys. Both table models compare a column's header string with
     * colNameActionTxt, colNamePoliciesTxt or colNameNameTxt to decide which value that column
     * returns, so the Action column carries the same text in both tables.
     */
    private final String policiesTableColumnNames [] = {
            colNameNameTxt,
            colNameActionTxt
    };
    //---------------------------------------------------------------
    private IPropertyManager propManager        = null;
    private JDialog parentDialog                = null;
    private boolean isLicensed                  = false;
    /**
     * Set only by setGUIEnabled. While true, clicks on the actions table are ignored,
     * guiComponentsState disables editing, and the auto-update warning and prompt are suppressed.
     */
    private boolean isViewOnlyMode              = false;
    /**
     * Set by handleManagedDeviceMode from the device's DVCP client settings. When true, the
     * signature update dialog opens view-only after a warning.
     */
    private boolean useTemplate                 = false;
    /**
     * Cached geolocation auto-update flag. It is read in initData and again after the update
     * server dialog returns, and it drives both the warning label and the question asked in ok().
     */
    private boolean geoSigUpdateEnabled         = false;
    /**
     * Working copy that every add, clone, edit and remove acts on. The actions table and combo are
     * filled from its action list, and syncValues hands it to putProp.
     */
    private GEOBlockingObj cloneGeoObj;
    private GEOBlockingControl control          = GEOBlockingControl.getInstance();
    /**
     * Policies shown in the Policies table, in row order. Row indexes from tblPolicies index this
     * list directly because the table has no sorter.
     */
    private ArrayList<PolicyWrapper>policyList;
    /**
     * Policies kept out of the table. They are still checked when an action is removed, so an
     * action used only by a hidden policy cannot be deleted, and they are still synced in
     * syncValues.
     */
    private ArrayList<PolicyWrapper>policyNotVisibleList;
    /**
     * Names of actions the user chose to delete through the template delete-object prompt. Each
     * one becomes a delete event when ok() runs.
     */
    private Vector markForDeleteList;

    //---------------------------------------------------------------
    private JCheckBox ckbEnableGEO          = new JCheckBox(geoEnableTxt);
    /**
     * Its text is composed in jbInit from signVersionTxt and the version reported by the
     * GEOBlockingControl singleton.
     */
    private JLabel lblSigVersion            = new JLabel();
    private JButton btnUpdateServer         = new JButton(signUpdateTxt);
    private JButton btnAdd                  = new JButton(addTxt);
    private JButton btnEdit                 = new JButton(editTxt);
    private JButton btnClone                = new JButton(cloneTxt);
    private JButton btnRemove               = new JButton(removeTxt);
    /**
     * Single-selection table whose rows are the entries of cloneGeoObj's action list; its model is
     * attached in buildActionsPanel.
     */
    private final JTable tblActions         = new JTable();
    private final JScrollPane scpTableActions = new JScrollPane(tblActions);
    private final ActionsTableModel tblModelActions = new ActionsTableModel();
    /**
     * Multi-selection table of the visible policies. Choosing an entry in cbxActions applies that
     * action to every selected row at once.
     */
    private final JTable tblPolicies        = new JTable();
    private final JScrollPane scpTablePolicies = new JScrollPane(tblPolicies);
    private final PolicyTableModel tblModelPolicies = new PolicyTableModel();
    /**
     * Index 0 holds the prompt text and index 1 a "None" action object that is not part of
     * cloneGeoObj. Each action in the working copy follows, and new ones are appended by add and
     * clone.
     */
    private final JComboBox cbxActions      = new JComboBox();

    //--------------------------------------------------------------------------
    private JTabbedPane tbpCont             = new JTabbedPane();
    private JPanel actionsPanel             = new JPanel();
    private JPanel policiesPanel            = new JPanel();
    /**
     * Shown only under the condition computed at the end of guiComponentsState; its text is set
     * from autoUpdateOffWarnGeoMsg.
     */
    private JLabel lblSigOffWarn            = new JLabel(autoUpdateOffWarnGeoMsg);

    //--------------------------------------------------------------------------
    public GEOBlockingPane(JDialog parentDialog, IPropertyManager propManager,
                          boolean isLicensed) {
        // Fails fast here, because every initialization step below reads the property manager.
        Assert.isTrue(propManager != null);
        this.parentDialog  = parentDialog;
        this.propManager   = propManager;
        this.isLicensed     = isLicensed;

        try {
            // Order matters. initData must run first because buildPoliciesPanel fills the combo
            // from cloneGeoObj and the table models read policyList. populateValues runs after
            // initialize has registered the checkbox listener, so a change in checkbox state also
            // runs guiComponentsState, and initializeState then runs it unconditionally.
            initData ();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Check whether a managed device uses a template
            if(propManager.isManagedDevice() || propManager.isDvcpManagedDevice()) {
                handleManagedDeviceMode();
            }
            // The size comes from the static defaults, or from the bundle values when those keys
            // are present.
            setPreferredSize(new Dimension(paneWidth, paneHeight));

        } catch (Throwable t) {
            // A failure anywhere in construction is logged and swallowed, so the pane can be left
            // partly built or without its preferred size.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        } // catch
    } // Constructor
    
    //--------------------------------------------------------------------------
    @Override
    public void setGUIEnabled(boolean do_enable) {
        // separately propagate enablement state to
        // subcomponents according to licensing and
        // internal states
        boolean do_lic_enable = do_enable && isLicensed;
        
        // do_lic_enable combines the requested state with the licence, and isViewOnlyMode is
        // derived from it, so an unlicensed pane always counts as view-only. Unlike
        // guiComponentsState, this enables Edit, Clone and Remove regardless of table selection
        // until the next guiComponentsState call.
        lblSigVersion.setEnabled(do_lic_enable);
        btnUpdateServer.setEnabled(do_lic_enable);
        isViewOnlyMode = !do_lic_enable;
        ckbEnableGEO.setEnabled(do_lic_enable);
        btnAdd.setEnabled(do_lic_enable);
        btnEdit.setEnabled(do_lic_enable);
        btnClone.setEnabled(do_lic_enable);
        btnRemove.setEnabled(do_lic_enable);
        tblActions.setEnabled(do_lic_enable);
        cbxActions.setEnabled(do_lic_enable);
        tblPolicies.setEnabled(do_lic_enable);
    } // setGUIEnabled()

    private void initData() {
        // The stored object is read with an empty key. When none exists, a new object is created
        // and syncGlobalActionValue is called on it; otherwise its clone becomes the working copy.
        GEOBlockingObj obj = (GEOBlockingObj)propManager.getProp("geolocation-blocking", "");
        if(obj == null) {
            cloneGeoObj = new GEOBlockingObj();
            cloneGeoObj.syncGlobalActionValue();
        } else {
            cloneGeoObj = (GEOBlockingObj)obj.clone();
        }
        policyList = new ArrayList<PolicyWrapper>();
        policyNotVisibleList = new ArrayList<PolicyWrapper>();
        // Each service icon is wrapped once and lands in exactly one of the two lists. For
        // example, a predefined policy always goes to the hidden list, while a template object
        // goes there only when the manager, cast to VPMPropertyManager, is not in template mode.
        ServiceIconObj serviceIcons[] = (ServiceIconObj[])propManager.getPropList("service-icon");
        for (ServiceIconObj serviceIcon : serviceIcons) {
            if (serviceIcon.isHiddenObj() || serviceIcon.isPredefined() || serviceIcon.isDvcpObj() || serviceIcon.isManagedVpnObj() ||
                    (serviceIcon.isTemplateObj() && (!((VPMPropertyManager)propManager).isTemplateMode()))) {
                policyNotVisibleList.add(new PolicyWrapper(serviceIcon));
            } else {
                policyList.add(new PolicyWrapper(serviceIcon));
            }
        }
        SystemParamsObj params = (SystemParamsObj)propManager.getProp("system-parameters", "");
        // The pane requires a system-parameters object to exist and asserts it here.
        Assert.isTrue(params != null);
        markForDeleteList = new Vector();
        // Sets the initial auto-update flag, which guiComponentsState later reads for the warning
        // label.
        geoSigUpdateEnabled = getGeoSigUpdateSetting();
    } // initData

    //--------------------------------------------------------------------------
    private void jbInit() throws Exception {
        // The version label is composed once here, reading the control singleton at build time.
        lblSigVersion.setText(signVersionTxt + " " + control.getVersion());
        UIUtils.smallButton(btnUpdateServer);

        // The bottom area stacks the version label and update button on one row, with the
        // auto-update warning beneath it on the left.
        JPanel bottomPane = new JPanel (new BorderLayout(0, 5));
        JPanel bottomPane1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        bottomPane.add(bottomPane1, BorderLayout.NORTH);
        bottomPane1.setBorder(new EmptyBorder(0,0,2,0));
        bottomPane1.add(lblSigVersion);
        bottomPane1.add(Box.createHorizontalStrut(15));
        bottomPane1.add(btnUpdateServer);

        bottomPane.add(lblSigOffWarn, BorderLayout.WEST);

        //-------------------------------------------------------------------

        JPanel northPane = new JPanel();
        // A vertical box holding only the enable checkbox, placed above the tabs.
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        northPane.add(ckbEnableGEO);


        //-----------------------------------------------------------------------
        buildActionsPanel();
        // The panels are built before they are added as tabs. buildPoliciesPanel reads
        // cloneGeoObj, which initData has already set.
        buildPoliciesPanel();
        tbpCont.add(actionsPanel, actionsTabTxt);
        tbpCont.add(policiesPanel, policiesTabTxt);

        //-----------------------------------------------------------------------
        setLayout(new BorderLayout(0, 5));
        add(northPane,BorderLayout.NORTH);
        add(tbpCont, BorderLayout.CENTER);
        add(bottomPane, BorderLayout.SOUTH);
    } // jbInit

    //--------------------------------------------------------------------------
    private void buildActionsPanel() {
        tblActions.setModel(tblModelActions);
        // Single selection lets edit, clone and remove all act on the one row that getSelectedRow
        // returns.
        tblActions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // Header cells are drawn with the pane's own background through a plain renderer set on
        // each column.
        renderer.setBackground(this.getBackground());
        for(int i=0; i<tblActions.getModel().getColumnCount(); i++) {
            tblActions.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
        }

        actionsPanel.setLayout(new GridBagLayout());

        scpTableActions.getViewport().setBackground(java.awt.Color.white);
        scpTableActions.setAutoscrolls(true);
        scpTableActions.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // A gridheight of 0 is GridBagConstraints.REMAINDER, so the table spans all remaining rows
        // of column 0 and takes all extra space. The four buttons stack in column 1, rows 2 to 5.
        actionsPanel.add(scpTableActions, new GridBagConstraints(0, 2, 1, 0, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 4, 4, 2), 0, 0));
        actionsPanel.add(btnAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 2, 3, 2), 0, 0));
        actionsPanel.add(btnClone, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 3, 2), 0, 0));
        actionsPanel.add(btnEdit, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 3, 2), 0, 0));
        actionsPanel.add(btnRemove, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
    } // buildActionsPanel

    //--------------------------------------------------------------------------
    private void buildPoliciesPanel() {
        // The default JTable selection mode stays in place, allowing the multi-row selection that
        // the combo listener applies in one step.
        tblPolicies.setModel(tblModelPolicies);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setBackground(this.getBackground());
        for(int i=0; i<tblPolicies.getModel().getColumnCount(); i++) {
            tblPolicies.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
        }

        policiesPanel.setLayout(new BorderLayout());

        // The combo is pinned to 160 by 20 pixels so the flow layout does not stretch or shrink
        // it.
        Dimension dim = new Dimension(160, 20);
        cbxActions.setMinimumSize(dim);
        cbxActions.setMaximumSize(dim);
        cbxActions.setPreferredSize(dim);

        JPanel northPnl = new JPanel();
        northPnl.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));
        northPnl.add(cbxActions);
        // The prompt at index 0 is a plain string, so the listener's index check skips it. The
        // "None" object at index 1 lets the user clear a policy's action, and
        // PolicyWrapper.syncValue turns that into an empty geo action.
        cbxActions.addItem(selectActionTxt);
        GEOActionObj actionObj = new GEOActionObj();
        actionObj.setName("None");
        cbxActions.addItem(actionObj);
        // Actions are added in the working copy's list order; later entries added by add or clone
        // are appended to the end.
        for(int i=0; i<cloneGeoObj.getGeoActionList().size(); i++) {
            cbxActions.addItem(cloneGeoObj.getGeoActionList().get(i));
        }
        scpTablePolicies.setBorder(javax.swing.BorderFactory.createCompoundBorder(new EmptyBorder(2,4,2,4),javax.swing.BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
        scpTablePolicies.getViewport().setBackground(java.awt.Color.white);
        scpTablePolicies.setAutoscrolls(true);
        policiesPanel.add(northPnl,BorderLayout.NORTH);
        policiesPanel.add(scpTablePolicies, BorderLayout.CENTER);
    } // buildPoliciesPanel

    //--------------------------------------------------------------------------
    private void initialize () {
        lblSigOffWarn.setForeground(Color.BLUE);
        // Toggling the checkbox only recomputes enablement; the checkbox value reaches cloneGeoObj
        // in syncValues.
        ckbEnableGEO.addItemListener(new ItemListener () {
            public void itemStateChanged(ItemEvent ev) {
                guiComponentsState();
            } // itemStateChanged
        });

        btnUpdateServer.addActionListener(event -> {
            handleUpdateServer();
        });

        btnAdd.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                handleAdd();
            } // actionPerformed
        });

        btnClone.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                handleClone();
            } // actionPerformed
        });

        btnEdit.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                handleEdit();
            } // actionPerformed
        });

        btnRemove.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ev) {
                handleRemove();
            } // actionPerformed
        });

        tblActions.addMouseListener(new MouseAdapter () {
            public void mouseClicked (MouseEvent ev) {
                try {
                    // In view-only mode clicks do nothing, so neither editing nor enablement
                    // changes can start from the table.
                    if (isViewOnlyMode) {
                        return;
                    }

                    // On double-click handle edit.
                    if (ev.getClickCount() == 2 && (isLicensed || propManager.isTemplateMode())) {
                        // A double-click opens the edit dialog only when licensed or in template
                        // mode. Any other click just refreshes button states.
                        handleEdit();
                        tblActions.repaint();
                    } else {
                        // Enable/disable the buttons as appropriate.
                        guiComponentsState();
                    } // else
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                } // catch
            } // mouseClicked
        });

        tblActions.getSelectionModel().addListSelectionListener(new ListSelectionListener () {
            public void valueChanged(ListSelectionEvent ev) {
                // Intermediate events during a selection drag are skipped, so enablement is
                // recomputed once per completed change.
                if (!ev.getValueIsAdjusting()) {
                    guiComponentsState();
                } // if
            } // valueChanged
        });

        //---------------------------------------------------------------
        tblPolicies.addMouseListener(new MouseAdapter () {
            public void mouseClicked (MouseEvent ev) {
                try {
                    // Clicks on the policies table refresh enablement, chiefly so cbxActions
                    // becomes enabled once at least one policy row is selected.
                    guiComponentsState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                } // catch
            } // mouseClicked
        });

        cbxActions.addItemListener(new ItemListener () {
            public void itemStateChanged (ItemEvent ev) {
                try {
                    // Changing the selection also fires a DESELECTED event for the previous item;
                    // only the SELECTED half is handled.
                    if (ev.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }
                    // Index 0 is the prompt. Skipping it also makes the reset at the end of this
                    // block, which re-enters the listener, do nothing.
                    if(cbxActions.getSelectedIndex() > 0) {
                        Object newAction = cbxActions.getSelectedItem();
                        if(newAction != null && newAction instanceof GEOActionObj) {
                            // View rows equal policyList indexes. For example, with rows 0 and 2
                            // selected, choosing "GeoControl.1" sets that name on policyList
                            // entries 0 and 2; the service icons themselves change only in
                            // syncValues.
                            int[] indexes = tblPolicies.getSelectedRows();
                            PolicyWrapper wrapper;
                            if(indexes.length > 0) {
                                for (int i = 0; i < indexes.length; i++) {
                                    wrapper = policyList.get(indexes[i]);
                                    if (wrapper != null) {
                                        wrapper.setCurrentGeoActionName(((GEOActionObj) newAction).getName());
                                    }
                                }
                            }
                        }
                        tblPolicies.revalidate();
                        tblPolicies.repaint();
                        guiComponentsState();
                        // Resetting to the prompt lets the same action be chosen again for another
                        // selection, because choosing an already-selected item fires no event.
                        cbxActions.setSelectedIndex(0);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                } // catch
            } // itemStateChanged
        });

    } // initialize

    //--------------------------------------------------------------------------
    private void initializeState() {
        guiComponentsState();
        // Recomputes enablement, then reports the initial content state to listeners of the pane.
        fireContentStatus(getContentState());
    } // initializeState

    //--------------------------------------------------------------------------
    private void guiComponentsState () {
        // Editing is allowed only when the feature checkbox is ticked and the pane is not
        // view-only. Without a licence everything is forced off, including the checkbox itself.
        boolean do_enable = ckbEnableGEO.isSelected() && !isViewOnlyMode;
        if(!isLicensed){
            do_enable = false;
            ckbEnableGEO.setEnabled(false);
        }

        lblSigVersion.setEnabled(do_enable);
        btnUpdateServer.setEnabled(do_enable);

        if(do_enable) {
            int idx = tblActions.getSelectedRow();
            // With no action row selected, only Add is offered, since edit, clone and remove each
            // need a selected row.
            if (idx == -1) {
                btnAdd.setEnabled(true);
                btnEdit.setEnabled(false);
                btnClone.setEnabled(false);
                btnRemove.setEnabled(false);
            } else {
                btnAdd.setEnabled(true);
                btnEdit.setEnabled(true);
                btnClone.setEnabled(true);
                // idx indexes cloneGeoObj's action list directly because the actions table has no
                // sorter. An action named exactly "Global" can be edited or cloned but never
                // removed.
                GEOActionObj actionObj = (GEOActionObj)cloneGeoObj.getGeoActionList().get(idx);
                if(actionObj != null && "Global".equals(actionObj.getName())) {
                    btnRemove.setEnabled(false);
                } else {
                    btnRemove.setEnabled(true);
                }
            } // else
            tblActions.setEnabled(do_enable);
            tblPolicies.setEnabled(do_enable);
            // Assigning an action needs at least one selected policy row, so the combo stays
            // disabled until one is chosen.
            if(tblPolicies.getSelectedRows().length == 0) {
                cbxActions.setEnabled(false);
            } else {
                cbxActions.setEnabled(true);
            }
        } else {
            btnAdd.setEnabled(do_enable);
            btnEdit.setEnabled(do_enable);
            btnClone.setEnabled(do_enable);
            btnRemove.setEnabled(do_enable);
            tblActions.setEnabled(do_enable);
            cbxActions.setEnabled(do_enable);
            tblPolicies.setEnabled(do_enable);
        } // else

        // The warning shows only for an editable, licensed pane with the feature ticked and
        // automatic geolocation updates off. ok() uses the same condition to offer turning updates
        // on.
        lblSigOffWarn.setVisible(!isViewOnlyMode && isLicensed && ckbEnableGEO.isSelected() && !geoSigUpdateEnabled);
    } // guiComponentsState

    //--------------------------------------------------------------------------
    private void populateValues () {
        // Only the enabled flag is copied into a control here; the tables read their data live
        // through their models.
        ckbEnableGEO.setSelected(cloneGeoObj.isEnabled());
    } // populateValues

    //--------------------------------------------------------------------------
    private void handleManagedDeviceMode () {

        // Special check for Managed device: remember whether a template is being used.
        SystemParamsObj dvcObject = (SystemParamsObj)propManager.getProp("system-parameters", "");
        // If system-parameters is missing, useTemplate keeps its current value, false unless
        // already set.
        if(dvcObject != null) {
            useTemplate = dvcObject.getDVCPclient().getUseTemplate();
        }
    } // handleManagedDeviceMode

    //--------------------------------------------------------------------------
    private void handleUpdateServer() {
        try {
            Container topLevel = getTopLevelAncestor();
            CommonPropDialog dialog;
            // The dialog is parented to whichever top-level window holds this pane, either a
            // Dialog or a Frame.
            if (topLevel instanceof Dialog) {
                dialog = new GavIpsSignaturesUpdateDialog((Dialog) topLevel, propManager, true);
            } else {
                dialog = new GavIpsSignaturesUpdateDialog((Frame) topLevel, propManager, true);
            } // else
            // On a template-managed device the user is first told the settings come from the
            // template, with geoTitle filled into {0}, and the dialog is then made view-only.
            if(useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(),
                        MessageFormat.format(geoSignAutoTmpltConfiguredMsg, geoTitle),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                ((GavIpsSignaturesUpdateDialog)dialog).setViewOnly(true);
            }
            dialog.snapToOffCenter(topLevel);
            dialog.setVisible(true);
            // The flag is re-read after setVisible returns, so the warning label reflects any
            // change made in the update dialog.
            geoSigUpdateEnabled = getGeoSigUpdateSetting();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
    }

    private boolean getGeoSigUpdateSetting () {
        // Reads the shared signature-update object. Both a missing object and an unset flag count
        // as false; otherwise the Boolean flag is unboxed.
        SignatureUpdateObj vpn = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
        if(vpn == null) {
            return false;
        }
        if(vpn.getUpdateGeolocation() == null) {
            return false;
        }
        return vpn.getUpdateGeolocation();
    }

    //--------------------------------------------------------------------------
    private boolean geoActionAlreadyExistWithSameName(String name) {
        // An exact, case-sensitive match against each action in the working copy. The caller must
        // pass a non-null name, because equals is called on it.
        boolean ret = false;
        for(int i=0; i<cloneGeoObj.getGeoActionList().size(); i++) {
            if(name.equals(((GEOActionObj)cloneGeoObj.getGeoActionList().get(i)).getName())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    //--------------------------------------------------------------------------
    private boolean isGEOControlLicensed () {
        // In template mode no licence check is made and the result stays true. Otherwise the
        // feature status must be zero or greater. If an exception occurs, an error dialog is shown
        // and the initial true is returned.
        boolean ret = true;
        try {
            if(!propManager.isTemplateMode()) {
                if(propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED) >= 0) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
        return ret;
    }

    //--------------------------------------------------------------------------
    private void handleAdd() {
        try {
            Object obj = null;
            boolean isNew = true;
            boolean nameEdit = true;
            int counter = 1;
            // Picks the first free default name. For example, if "GeoControl.1" and "GeoControl.2"
            // exist, the loop settles on "GeoControl.3".
            String name = "GeoControl."+counter;
            while(geoActionAlreadyExistWithSameName(name)) {
                counter ++;
                name = "GeoControl."+counter;
            }

            GEOActionObj actionObj = new GEOActionObj();
            actionObj.setName(name);

            boolean geoControlLicensed = isGEOControlLicensed();
            Container topLevel = getTopLevelAncestor();
            CommonPropDialog dialog;
            if (topLevel instanceof Dialog) {
                // The dialog receives the working copy along with the new action, so any list
                // change it makes shows in the actions table, whose rows read that list.
                dialog = new GEOActionDialog((Dialog) topLevel, propManager, geoControlLicensed, isNew, nameEdit, cloneGeoObj,
                        actionObj);
            } else {
                dialog = new GEOActionDialog((Frame) topLevel, propManager, geoControlLicensed, isNew, nameEdit, cloneGeoObj,
                        actionObj);
            } // else
            if(dialog != null) {
                dialog.snapToOffCenter(topLevel);
                dialog.setVisible(true);
                // A return code of 0 means the dialog was accepted. The returned object is
                // appended to the combo so it can be assigned to policies at once.
                if (dialog.getReturnCode() == 0) {
                    obj = dialog.getUserObject();
                    if(obj != null) {
                        cbxActions.addItem((GEOActionObj)obj);
                    }
                    tblActions.revalidate();
                    tblActions.repaint();
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
    
    } // handleAdd

    //--------------------------------------------------------------------------
    private void handleEdit() {
        try {
            Object obj = null;
            // Edit passes the same isNew flag as add, but passes nameEdit as false where add and
            // clone pass true.
            boolean isNew = true;
            boolean nameEdit = false;
            int idx = tblActions.getSelectedRow();
            // An out-of-range index, including -1 for no selection, returns silently without
            // opening a dialog.
            if ((idx < 0) || (idx >= cloneGeoObj.getGeoActionList().size())) {
                return;
            } // if

            GEOActionObj actionObj = (GEOActionObj)cloneGeoObj.getGeoActionList().get(idx);
            boolean geoControlLicensed = isGEOControlLicensed();
            Container topLevel = getTopLevelAncestor();
            CommonPropDialog dialog;
            if (topLevel instanceof Dialog) {
                dialog = new GEOActionDialog((Dialog) topLevel, propManager, geoControlLicensed, isNew, nameEdit,
                        cloneGeoObj, actionObj);
            } else {
                dialog = new GEOActionDialog((Frame) topLevel, propManager, geoControlLicensed, isNew, nameEdit,
                        cloneGeoObj, actionObj);
            } // else
            if(dialog != null) {
                dialog.snapToOffCenter(topLevel);
                dialog.setVisible(true);
            }
            // Only on acceptance are the table, enablement and content status refreshed; a
            // cancelled dialog leaves them as they were.
            if (dialog.getReturnCode() == 0) {
                tblActions.revalidate();
                tblActions.repaint();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
    } // handleEdit

    //--------------------------------------------------------------------------
    private void handleClone() {
        try {
            Object obj = null;
            boolean isNew = true;
            boolean nameEdit = true;
            Object result = null;
            int idx = tblActions.getSelectedRow();
            if ((idx < 0) || (idx >= cloneGeoObj.getGeoActionList().size())) {
                return;
            } // if

            GEOActionObj actionObj = (GEOActionObj)cloneGeoObj.getGeoActionList().get(idx);
            // The copy, not the selected action, is renamed and handed to the dialog, so the
            // original keeps its name.
            GEOActionObj clonedObj = (GEOActionObj)actionObj.clone();
            clonedObj.setProperty(0);
            String nameTmp = actionObj.getName();
            // Strips a numeric suffix before numbering. For example, "Block.3" becomes root
            // "Block" and then "Block.1" if that name is free. "Block.x" is not numeric and yields
            // "Block.x.1", and a name with no dot such as "Block" yields "Block.1".
            int idxLoc = nameTmp.lastIndexOf(".");
            if(idxLoc != -1) {
                String rootName = nameTmp.substring(0, idxLoc);
                String appendName = nameTmp.substring(idxLoc + 1 , nameTmp.length());

                //-------------------------------------
                int appendNumber = 0;
                boolean isNumber = false;
                try {
                    // A suffix that does not parse as an integer throws. The exception is
                    // swallowed, and the whole name is kept as the root.
                    appendNumber = Integer.parseInt(appendName);
                    isNumber = true;
                } catch (Exception ex) {
                }
                if (isNumber) {
                    nameTmp = rootName;
                }
            }
            int counter = 1;
            String name = nameTmp+"."+counter;
            // Counts up from 1 until no action in the working copy has the candidate name, the
            // same way handleAdd does.
            while(geoActionAlreadyExistWithSameName(name)) {
                counter ++;
                name = nameTmp+"."+counter;
            }
            clonedObj.setName(name);
            boolean geoControlLicensed = isGEOControlLicensed();
            Container topLevel = getTopLevelAncestor();
            CommonPropDialog dialog;
            if (topLevel instanceof Dialog) {
                dialog = new GEOActionDialog((Dialog) topLevel, propManager, geoControlLicensed, isNew, nameEdit,
                        cloneGeoObj, clonedObj);
            } else {
                dialog = new GEOActionDialog((Frame) topLevel, propManager, geoControlLicensed, isNew, nameEdit,
                        cloneGeoObj, clonedObj);
            } // else
            if(dialog != null) {
                dialog.snapToOffCenter(topLevel);
                dialog.setVisible(true);
                // As in handleAdd, an accepted dialog's user object is appended to the combo and
                // the pane is refreshed.
                if (dialog.getReturnCode() == 0) {
                    obj = dialog.getUserObject();
                    if(obj != null) {
                        cbxActions.addItem((GEOActionObj)obj);
                    }
                    tblActions.revalidate();
                    tblActions.repaint();
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
    } // handleClone

    //--------------------------------------------------------------------------
    private void handleRemove() {
        try {
            int idx = tblActions.getSelectedRow();

            if ((idx < 0) || (idx >= cloneGeoObj.getGeoActionList().size())) {
                return;
            }
            GEOActionObj actionObj = (GEOActionObj)cloneGeoObj.getGeoActionList().get(idx);
            if(actionObj == null) {
                return;
            }
            String name = actionObj.getName();
            // A null or empty action name stops removal silently, because the in-use check and the
            // combo lookup both match on the name.
            if(name == null || name.equals("")) {
                return;
            }

            //----------------------------------------------------------------------------------------------
            boolean shouldStop = false;
            // The action counts as in use if any policy, visible or hidden, currently refers to
            // it, counting unsaved combo assignments too. For example, if a hidden policy uses
            // "GeoControl.2", removing it is refused with the in-use message.
            if(policyList != null && policyList.size() > 0) {
                for (int i = 0; i < policyList.size(); i++) {
                    if (name.equals(policyList.get(i).getCurrentGeoActionName())) {
                        shouldStop = true;
                        break;
                    }
                }
            }

            if(shouldStop == false) {
                if(policyNotVisibleList != null && policyNotVisibleList.size() > 0) {
                    for (int i = 0; i < policyNotVisibleList.size(); i++) {
                        if(name.equals(policyNotVisibleList.get(i).getCurrentGeoActionName())) {
                            shouldStop = true;
                            break;
                        }
                    }
                }
            }

            if(shouldStop) {
                UtilDialog.error(this, msgActionInUse, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            int result;
            // When the manager keeps a template delete list, result 0 removes the action and
            // records its name for a delete event in ok(). Result 1 removes it only from this
            // copy, and any other result cancels.
            if (propManager.hasTemplateDeleteObjList()) {
                result = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), null);
                if (result != 0 && result != 1) {
                    return;
                }
                if (result == 0) {
                    markForDeleteList.add(name);
                }
            } else {
                // Without a template delete list, a plain yes/no is asked, and only 0 (yes)
                // continues.
                result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msgRemoveActionConfirmation, ConfigConst.GENERIC_DIALOG_TITLE);
                if (result != 0) {
                    return;
                }
            }

            //------------------------------------------------------------------------------------------------
            GEOActionObj obj = (GEOActionObj)cloneGeoObj.getGeoActionList().remove(idx);
            if(obj != null) {
                // The matching combo entry is found by name and removed, stopping at the first
                // match. The "None" placeholder is compared like any other object.
                for(int i=0; i<cbxActions.getItemCount(); i++) {
                    Object tempObj = cbxActions.getItemAt(i);
                    if(tempObj != null && tempObj instanceof GEOActionObj) {
                        if(obj.getName().equals(((GEOActionObj) tempObj).getName())) {
                            cbxActions.removeItemAt(i);
                            break;
                        }
                    }
                }
                for(PolicyWrapper wrapper: policyList) {
                    if(wrapper.getCurrentGeoActionName().equals(obj.getName())) {
                        wrapper.setCurrentGeoActionName("None");
                    }
                }
                for(PolicyWrapper wrapper: policyNotVisibleList) {
                    if(wrapper.getCurrentGeoActionName().equals(obj.getName())) {
                        wrapper.setCurrentGeoActionName("None");
                    }
                }
            }
            // The selection is cleared because the old index may now point to a different action
            // or lie past the end of the list.
            tblActions.getSelectionModel().clearSelection();
            tblActions.revalidate();
            tblActions.repaint();
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
    } // handleRemove

    //--------------------------------------------------------------------------
    private boolean validateValues() {
        // Always returns true, so ok() never stops at this step.
        return true;
    } // validateValues

    //--------------------------------------------------------------------------
    private boolean templateValsChanged() {
        // Returns the checkbox state itself, not a comparison with the stored value, so any ticked
        // checkbox counts as a change.
        return ckbEnableGEO.isSelected();
    } // templateValsChanged

    //--------------------------------------------------------------------------
    private void syncValues() {
        // In template mode with the feature ticked, the user is prompted about related inheritance
        // settings before anything is stored.
        if(propManager.isTemplateMode() && templateValsChanged()) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "geolocation");
        }
        cloneGeoObj.setEnabled(ckbEnableGEO.isSelected());
        // Stores the working copy, with its actions and enabled flag, through the property
        // manager.
        propManager.putProp(cloneGeoObj);
        // Each wrapper writes its service icon only when its assignment changed, and hidden
        // policies are included.
        for(PolicyWrapper wrapper: policyList) {
            wrapper.syncValue();
        }
        for(PolicyWrapper wrapper: policyNotVisibleList) {
            wrapper.syncValue();
        }
    } // syncValues

    //--------------------------------------------------------------------------
    @Override
    public int ok() {
        try {
            // Without a licence the pane reports success without storing anything.
            if(isLicensed == false) {
                return 0;
            }
            if(!validateValues()) {
                return 1;
            }
            // The template restriction state is read before syncValues writes the edits, and the
            // check after syncing uses it.
            ConfigUtils.TemplateRestrictionFeatures f = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
            if (propManager.isTemplateMode()) {
                f = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }
            syncValues();
            // Do the restriction check if we are in template mode.
            if(propManager.isTemplateMode()) {
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), f, propManager);
            }

            // Mark that the policies have changed.
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            // Each name the user marked in handleRemove is posted as a delete-object event of the
            // GEOCONTROL type.
            Enumeration fqdnEnum = markForDeleteList.elements();
            while (fqdnEnum.hasMoreElements()) {
                String name = fqdnEnum.nextElement().toString();
                propManager.notifyUIEvent(this, "cmd.add.delete_obj",
                        new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.GEOCONTROL, name));
            } // while
            // Same condition as the warning label. Answering yes (0) sets the geolocation update
            // flag on the signature-update object that getProp returns.
            if(!isViewOnlyMode && isLicensed && ckbEnableGEO.isSelected() && !geoSigUpdateEnabled) {
                int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), geoSignAutoUpdateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if(ret == 0) {
                    SignatureUpdateObj vpn = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
                    if (vpn != null) {
                        vpn.setUpdateGeolocation(true);
                    }
                }
            }
            // Returns 0 on success. Returns 1 when validation fails or when any step throws, after
            // an error dialog is shown.
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } // catch
        return 1;
    } // ok

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    private static void resourceDefaults () {
        // Built-in values, used whenever the bundle is unavailable or lacks a key.
        paneWidth = 500;
        paneHeight = 550;

        geoTitle = "Geolocation";
        geoEnableTxt = "Enable Geolocation";
        signVersionTxt = "Database version";
        signUpdateTxt = "Update Server...";
        addTxt = "Add...";
        editTxt = "Edit...";
        removeTxt = "Remove";
        cloneTxt = "Clone...";
        selectActionTxt = "Select action";
        actionsTabTxt = "Actions";
        policiesTabTxt = "Policies";

        colNameActionTxt = "Action";
        colNamePoliciesTxt = "Policies";
        colNameNameTxt = "Name";

        msgRemoveActionConfirmation = "Are you sure you want to remove this action?";

        // {0} is filled with geoTitle by MessageFormat in handleUpdateServer.
        geoSignAutoTmpltConfiguredMsg = "<html>{0} server settings for database updates have been configured in the template applied to this device. " +
            "<BR>You can view the configuration, but you cannot change it.</html>";
        msgActionInUse = "Geolocation action is already in use.";
        autoUpdateOffWarnGeoMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Geolocation.</html>";
        geoSignAutoUpdateMsg = "The Geolocation service is enabled. \nDo you want to enable automatic updates for Geolocation?";

    } // resourceDefaults

    //--------------------------------------------------------------------------
    private static void initLocalization () {
        // Each key overrides its default only when the lookup returns non-null. A throw part way
        // stops the remaining overrides, but those already applied stay.
        try {
            Integer resInt = LocalizeUtils.getResInt(res, "GEOBlockingPane.ui.paneWidth.1");
            if (resInt != null) {
                paneWidth = resInt.intValue();
            } // if
            resInt = LocalizeUtils.getResInt(res, "GEOBlockingPane.ui.paneHeight.1");
            if (resInt != null) {
                paneHeight = resInt.intValue();
            } // if
            String resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.geoTitle");
            if (resStr != null) {
                geoTitle = resStr;
            } // if
            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.geoEnableTxt.1");
            if (resStr != null) {
                geoEnableTxt = resStr;
            } // if
            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.signVersionTxt");
            if (resStr != null) {
                signVersionTxt = resStr;
            } // if
            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.signUpdateTxt");
            if (resStr != null) {
                signUpdateTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.addTxt");
            if (resStr != null) {
                addTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.editTxt");
            if (resStr != null) {
                editTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.removeTxt");
            if (resStr != null) {
                removeTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.cloneTxt");
            if (resStr != null) {
                cloneTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.selectActionTxt");
            if (resStr != null) {
                selectActionTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.actionsTabTxt");
            if (resStr != null) {
                actionsTabTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.policiesTabTxt");
            if (resStr != null) {
                policiesTabTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.colNameActionTxt");
            if (resStr != null) {
                colNameActionTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.colNamePoliciesTxt");
            if (resStr != null) {
                colNamePoliciesTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.colNameNameTxt");
            if (resStr != null) {
                colNameNameTxt = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.geoSignAutoTmpltConfiguredMsg");
            if (resStr != null) {
                geoSignAutoTmpltConfiguredMsg = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.msgRemoveActionConfirmation");
            if (resStr != null) {
                msgRemoveActionConfirmation = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.msgActionInUse");
            if (resStr != null) {
                msgActionInUse = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.autoUpdateOffWarnGeoMsg");
            if (resStr != null) {
                autoUpdateOffWarnGeoMsg = resStr;
            } // if

            resStr = LocalizeUtils.getResStr(res, "GEOBlockingPane.ui.geoSignAutoUpdateMsg");
            if (resStr != null) {
                geoSignAutoUpdateMsg = resStr;
            } // if

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        } // catch
    } // initLocalization

    //---------------------------------------------------------------------------------------------
    private class PolicyWrapper {
        //--------------------------------------------------
        private ServiceIconObj serviceIcon;
        /**
         * Snapshot taken at construction. syncValue compares against it so unchanged policies are
         * never written.
         */
        private String originalGeoActionName;
        /**
         * The assignment as edited through the combo, or reset on removal; the tables and the
         * in-use check read this value.
         */
        private String currentGeoActionName;

        //--------------------------------------------------
        public PolicyWrapper(ServiceIconObj serviceIcon) {
            this.serviceIcon = serviceIcon;
            String geoAction = this.serviceIcon.getGeoAction();
            // Null or empty actions are normalised to "None", matching the name of the combo's
            // placeholder entry.
            if(geoAction == null || geoAction.isEmpty()) {
                geoAction = "None";
            }
            originalGeoActionName = geoAction;
            currentGeoActionName = geoAction;
        }

        //--------------------------------------------------
        public String getCurrentGeoActionName() {
            return currentGeoActionName;
        }

        //--------------------------------------------------
        public void setCurrentGeoActionName(String currentGeoActionName) {
            this.currentGeoActionName = currentGeoActionName;
        }

        //--------------------------------------------------
        public String getPolicyName() {
            return serviceIcon.getName();
        }

        //--------------------------------------------------
        public void syncValue() {
            // Writes only changed assignments. For example, "GeoControl.1" changed to "None"
            // stores an empty string, while "None" changed to "GeoControl.1" stores that name.
            if(!currentGeoActionName.equals(originalGeoActionName)) {
                if(currentGeoActionName.equals("None")) {
                    serviceIcon.setGeoAction("");
                } else {
                    serviceIcon.setGeoAction(currentGeoActionName);
                }
            }
        }
    } // PolicyWrapper

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    private class ActionsTableModel extends AbstractTableModel {
        //----------------------------------------------------------------------
        public String getColumnName (int column) {
            // The header text is taken from actionTableColumnNames, which also serves as the
            // column key in getValueAt.
            return actionTableColumnNames[column].toString();
        } // getColumnName

        //----------------------------------------------------------------------
        public int getRowCount () {
            // The row count is read live from the working copy, so add, clone and remove show
            // after revalidate and repaint without model events.
            return cloneGeoObj.getGeoActionList().size();
        } // getRowCount

        //----------------------------------------------------------------------
        public int getColumnCount () {
            return actionTableColumnNames.length;
        } // getColumnCount

        //----------------------------------------------------------------------
        public synchronized Object getValueAt (int row, int column) {
            // Out-of-range cells return null instead of throwing.
            if ((row >= cloneGeoObj.getGeoActionList().size()) ||
                    (column >= actionTableColumnNames.length)) {
                return null;
            } // if

            GEOActionObj actionObj = (GEOActionObj)cloneGeoObj.getGeoActionList().get(row);
            if(actionTableColumnNames[column].equals(colNameActionTxt)) {
                return (actionObj.getName() != null) ? actionObj.getName() : "";
            } else if(actionTableColumnNames[column].equals(colNamePoliciesTxt)) {
                // Lists the visible policies whose current assignment equals this action's name,
                // joined by ", ". For example, if policies A and B use "GeoControl.1", that row
                // shows "A, B". Hidden policies are never listed.
                String name = actionObj.getName();
                if(name == null || name.isEmpty()) {
                    name = "None";
                }
                StringBuffer buff = new StringBuffer();
                boolean first = true;
                for(int i=0; i<policyList.size(); i++) {
                    PolicyWrapper wrapper = policyList.get(i);
                    if(name.equals(wrapper.getCurrentGeoActionName())) {
                        if(first) {
                            buff.append(wrapper.getPolicyName());
                            first = false;
                        } else {
                            buff.append(", "+wrapper.getPolicyName());
                        }
                    }
                }
                return buff.toString();
            } // if
            return null;
        } // getValueAt

        //----------------------------------------------------------------------
        @Override
        public boolean isCellEditable (int rowIndex, int columnIndex) {
            // No cell is edited inline; actions change only through the dialogs.
            return false;
        } // isCellEditable
    } // ActionsTableModel

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    private class PolicyTableModel extends AbstractTableModel {
        //----------------------------------------------------------------------
        public String getColumnName (int column) {
            return policiesTableColumnNames[column].toString();
        } // getColumnName

        //----------------------------------------------------------------------
        public int getRowCount () {
            // Only visible policies become rows, in the order initData added them.
            return policyList.size();
        } // getRowCount

        //----------------------------------------------------------------------
        public int getColumnCount () {
            return policiesTableColumnNames.length;
        } // getColumnCount

        //----------------------------------------------------------------------
        public synchronized Object getValueAt (int row, int column) {
            // Out-of-range cells return null, as in the actions model.
            if ((row >= policyList.size()) ||
                    (column >= policiesTableColumnNames.length)) {
                return null;
            } // if

            PolicyWrapper wrapper = policyList.get(row);
            if(policiesTableColumnNames[column].equals(colNameNameTxt)) {
                return wrapper.getPolicyName();
            }else if(policiesTableColumnNames[column].equals(colNameActionTxt)) {
                // Shows the unsaved assignment, so combo choices appear before ok() stores them.
                return wrapper.getCurrentGeoActionName();
            } // if
            return null;
        } // getValueAt

        //----------------------------------------------------------------------
        @Override
        public boolean isCellEditable (int rowIndex, int columnIndex) {
            // Assignments change only through cbxActions, never by editing cells.
            return false;
        } // isCellEditable
    } // PolicyTableModel
}
