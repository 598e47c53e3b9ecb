/*
 * Shows the IKE policy groups returned by IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups as a
 * multi-select list, with a button column to add, edit, remove, enable, disable and report on
 * them. Each action reads the list's current selection and goes through the shared
 * IPropertyManager. After a change it rebuilds or repaints the list, recomputes button states in
 * guiComponentsState and fires the content status. Labels and message templates are static
 * strings, set from built-in defaults and then overridden from a resource bundle once at class
 * load. Removal refuses the whole selection if any entry is flagged, predefined or used by a
 * tunnel, and it also deletes the ras user group and address group tied to each removed gateway.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.bovpn.report.BovpnReportDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class GatewaysPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(GatewaysPane.class);

    // resource keys
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Assigned in the static block; stays null if the loader throws before the assignment, and the
     * defaults from resourceDefaults then remain in use.
     */
    static ResourceBundle res = null;


    // default values of GUI string
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * Each label and template starts with its value from resourceDefaults and is replaced only
     * when the bundle returns a non-null value for its key. Templates with {0} and {1} are filled
     * by MessageFormat, where a doubled single quote prints as one literal quote.
     */
    private static String btnAdd1;
    private static String btnEdit1;
    private static String btnView1;
    private static String btnRemove1;
    private static String btnClone1;
    private static String strRemoveSelectedGateways ;
    private static String strDVCPCreatedObject;
    private static String strBuiltinObject;
    private static String strTunnel ;
    private static String strTunnel1;
    private static String strDVCPCreated;
    private static String strName;
    private static String  lblRemoteID;

    private static String  txtEnable;
    private static String  txtDisable;
    private static String  gatewayDisableMsg;
    private static String  txtReport;
    private static String  managedByDimensionMsg;
    private static String  delManagedByDimensionMsg;

    // GUI attributes
    private IPropertyManager propManager;


    private JButton btnAdd = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnRemove = new JButton();
    private JButton btnEnable = new JButton();
    private JButton btnDisable = new JButton();
    private JButton btnReport = new JButton();


    /**
     * Holds BovpnUtils.ListEntry items only; the tooltip, mouse and button handlers all cast model
     * elements to that type.
     */
    private JList lstGateways;
    private JScrollPane scpGateways = new JScrollPane();

    /**
     * Set only by setGUIEnabled and not reset in this class; while true, guiComponentsState leaves
     * Remove, Enable and Disable as they are for a non-empty selection.
     */
    private boolean viewOnly = false;

    // static code to read in resource values and initialize defaults
    static { 
        // Defaults are assigned before the bundle is loaded, so every string has a value even if
        // loading or a lookup throws. The catch only logs, so the class still loads.
        try {
            resourceDefaults();
            res = (ResourceBundle) WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor of GatewaysPane.
     *
     * @param propManager   the property manager
     */
    public GatewaysPane(IPropertyManager propManager) {

        // Order matters: jbInit creates the list and wires listeners, initialize installs the
        // DefaultListModel that populateValues fills and the remove handler casts, and
        // initializeState then sets button states for the initial empty selection. Any throwable
        // is printed and logged, leaving a partly built pane instead of propagating to the caller.
        try {
            this.propManager = propManager;

            this.initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Update enable state of GUI components in this pane.
     *
     * @param isEnabled  New state (<code>true</code> means enabled;
     *                   <code>false</code> means disabled) of GUI
     *                   components in this pane
     */
    public void setGUIEnabled(boolean isEnabled) {
        // The flag is set whatever isEnabled is, so after any call, later selection changes no
        // longer turn Remove, Enable or Disable on. Edit gets the View label but stays governed by
        // the selection.
        viewOnly = true;
        btnAdd.setEnabled(isEnabled);
        btnEdit.setEnabled(isEnabled);
        btnEdit.setText(btnView1);
        btnRemove.setEnabled(isEnabled);
        btnEnable.setEnabled(isEnabled);
        btnDisable.setEnabled(isEnabled);
        btnRemove.setEnabled(isEnabled);
    }

    /**
     * Initialize local data variables that are not dependent on GUI.
     */
    private void initData() {
    }

    /**
     * Initialize the GUI components.
     */
    private void jbInit() throws Exception {
        // Per-row tooltip. locationToIndex returns -1 for an empty list; for a point below the
        // last row Swing returns the nearest index, so the last entry's tooltip is shown there.
        lstGateways = new JList(){
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int index = locationToIndex(p);
                if (index < 0) return null;
                BovpnUtils.ListEntry obj = (BovpnUtils.ListEntry)getModel().getElementAt(index);
                return obj.getTooltip();
            }
        };

        btnAdd.setText(btnAdd1);
        UIUtils.smallButton(btnAdd);
        btnEdit.setText(btnEdit1);
        UIUtils.smallButton(btnEdit);
        btnRemove.setText(btnRemove1);
        UIUtils.smallButton(btnRemove);
        btnEnable.setText(txtEnable);
        UIUtils.smallButton(btnEnable);
        btnDisable.setText(txtDisable);
        UIUtils.smallButton(btnDisable);
        btnReport.setText(txtReport);
        UIUtils.smallButton(btnReport);

        // Multiple selection lets Remove, Enable, Disable and Report act on several gateways at
        // once; Edit and the double-click path require exactly one.
        lstGateways.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scpGateways.getViewport().add(lstGateways, null);

        // The list sits in the center and the button column on the east edge, with a 9-pixel
        // horizontal gap between them.
        setLayout(new BorderLayout(9, 0));
        
        JPanel jpnl = new JPanel(new BorderLayout());
        add(jpnl, BorderLayout.CENTER);
        jpnl.add(scpGateways, BorderLayout.CENTER);        

        // button panel placed at the right edge
        VerticalFlowLayout vLayout = new VerticalFlowLayout();
        vLayout.setHgap(0);
        vLayout.setVgap(3);
        JPanel buttonPnl = new JPanel(vLayout);
        add(buttonPnl, BorderLayout.EAST);

        buttonPnl.add(btnAdd);
        buttonPnl.add(btnEdit);
        buttonPnl.add(btnRemove);
        // Enable and Disable are added to the panel only when isBelowVersion119 is false. They are
        // created and wired in every case, so their state changes have no visible effect when they
        // are left out.
        if(!ConfigUtils.isBelowVersion119(propManager)) {
            buttonPnl.add(btnEnable);
            buttonPnl.add(btnDisable);
        }
        buttonPnl.add(Box.createVerticalStrut(10));
        buttonPnl.add(btnReport);

        // Hook up the component and listeners

        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });
        // Enable and Disable share one handler; the boolean argument is the state to apply.
        btnEnable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEnable_actionPerformed(e, true);
            }
        });
        btnDisable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEnable_actionPerformed(e, false);
            }
        });
        btnReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnReport_actionPerformed(e);
            }
        });

        lstGateways.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstGateways_valueChanged(e);
            }
        });
        // The Delete key calls the same removal path as the Remove button, including its checks
        // and confirmation, whether or not the button is enabled.
        lstGateways.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstGateways_keyPressed(e);
            }
        });
    }

    /**
     * Perform the work of initialization after the GUI components have been laid out.
     * This will perform work that is not geometry-related.
     */
    private void initialize() {
        // Must be a DefaultListModel because btnRemove_actionPerformed casts the model to that
        // type to remove entries.
        lstGateways.setModel(new DefaultListModel());
        lstGateways.setCellRenderer(new BovpnUtils.CustomizedListCellRenderer());
        lstGateways.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    // A double-click with exactly one selected entry opens the edit dialog. Any
                    // other click count only refreshes button states. Throwables are caught and
                    // logged so a failure does not escape the listener.
                    if (e.getClickCount() == 2) {
                        Object[] selected = lstGateways.getSelectedValuesList().toArray();
                        if (selected == null || selected.length != 1) {
                            return;
                        }

                        BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)selected[0];
                        handleEdit(listEntry.getUserObj());
                    } else {
                        guiComponentsState();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Set the components to their initial state.
     * This will usually mean the widgets will be disabled.
     */
    private void initializeState() {
        // Button states are computed before the first content-status event so listeners see a
        // consistent pane.
        this.guiComponentsState();

        // initialize state
        this.fireContentStatus(getContentState());
    }

    /**
     * Populate the values from the IPropertyManager.
     */
    private void populateValues() {
        // Fills the list from propManager; the same call rebuilds it after each successful add,
        // clone or edit.
        BovpnUtils.updateGuiList(lstGateways, IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups(propManager));
    }

    /**
     * Synchronize values with the IPropertyManager.
     */
    private void syncValues() {
    }

    /**
     * Enable or disable the buttons and list.
     */
    private void guiComponentsState() {
        // Button rules: none selected turns off everything but Add; one selected enables Edit and
        // Report and checks that entry; several selected enable Report and, unless viewOnly,
        // Remove, Enable and Disable without checking each entry.
        IKEPolicyGroup  propObject = null;
        Object[] selectValues = lstGateways.getSelectedValuesList().toArray();

        if (selectValues == null || selectValues.length == 0) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnEnable.setEnabled(false);
            btnDisable.setEnabled(false);
            btnReport.setEnabled(false);
        } else {  
            // For one entry, Remove is offered only when it is not predefined. Enable requires
            // isEnabled() to be exactly Boolean.FALSE, while Disable is allowed for true or null,
            // so a null state counts as enabled.
            if(selectValues.length == 1) {
                btnEdit.setEnabled(true);
                btnReport.setEnabled(true);
                if(!viewOnly){
                    propObject = ((BovpnUtils.ListEntry)selectValues[0]).getUserObj();
                    btnRemove.setEnabled(!propObject.isPredefined());
                    btnEnable.setEnabled(!propObject.isPredefined() && Boolean.FALSE.equals(propObject.isEnabled()));
                    btnDisable.setEnabled(!propObject.isPredefined() && !Boolean.FALSE.equals(propObject.isEnabled()));
                }                
            } else {
                // With several entries the per-entry rules are not applied here; removeObjectsList
                // and enableObjectsList filter or refuse the selection when the button is pressed.
                btnEdit.setEnabled(false);
                btnReport.setEnabled(true);
                if(!viewOnly){
                    btnRemove.setEnabled(true);
                    btnEnable.setEnabled(true);
                    btnDisable.setEnabled(true);
                }
            }
        }
    }

    /**
     * Return the content state of this panel.
     *
     * @return Content state of the panel (e.g. whether all needed
     * fields contain data) in terms of well formedness. Return
     * <code>true</code> if all non-optional fields in this panel
     * contains data that is well formed, otherwise return
     * <code>false</code>.
     */
    public boolean getContentState() {
        // Always true, so every fireContentStatus call in this pane reports the content as well
        // formed.
        return true;        // make default to be true
    }

    /**
     *  Callback when the user presses OK.
     */
    public int ok() {
        // Writes nothing; each dialog and button handler has already applied its changes to
        // propManager.
        return 0;
    }

    /**
     * Validate the user inputs.
     *
     * @return <code>true</code> if valid; <code>false</code> if invalid
     */
    private boolean validateValues() {
        return true;        // make default to be true
    }

    /**
     * Add a gateway.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        // Opens the gateway dialog with no existing group and both the new and wizard flags set.
        // Only a return code of 0 rebuilds the list from propManager; any other code leaves the
        // pane unchanged.
        try {
            boolean isNew = true;
            boolean isWizard = true;
            GatewayConfigPropDialog dlg = null;
            Container parent = getTopLevelAncestor();

            // The dialog has Dialog-parent and Frame-parent constructors; any top-level ancestor
            // that is not a Dialog is cast to Frame.
            if(parent instanceof Dialog) {
                dlg = new GatewayConfigPropDialog((Dialog)parent, propManager, null, null, isNew, isWizard);
            } else {
                dlg = new GatewayConfigPropDialog((Frame)parent, propManager, null, null, isNew, isWizard);
            }
            dlg.snapToCenter(parent);
            dlg.setVisible(true);
            if(dlg.getReturnCode() == 0) {
                BovpnUtils.updateGuiList(lstGateways, IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups(propManager));
                guiComponentsState();
                this.fireContentStatus(getContentState());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Clone a gateway.
     */

    void btnClone_actionPerformed(ActionEvent e) {
        // Same flow as Add, but the single selected group is passed as the source with the clone
        // flag set. Returns without a dialog unless exactly one entry is selected.
        try {
            Object[] selected = lstGateways.getSelectedValuesList().toArray();

            if (selected == null || selected.length != 1) {
                return;
            }

            // only allow clone for single items
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)selected[0];
            IKEPolicyGroup srcGateway = listEntry.getUserObj();

            final IKEPolicyGroup gateway = null;
            final boolean isNew = true;
            final boolean isWizard = true;
            final boolean clone = true;

            //
            // Instantiate the appropriately parented dialog
            //
            GatewayConfigPropDialog dlg = null;
            Container parent = getTopLevelAncestor();

            if (parent instanceof Dialog) {
                dlg = new GatewayConfigPropDialog((Dialog)parent, propManager, null, isNew, isWizard, srcGateway, clone);
            }
            else {
                dlg = new GatewayConfigPropDialog((Frame)parent, propManager, null, isNew, isWizard, srcGateway, clone);
            }

            dlg.snapToCenter(parent);
            dlg.setVisible(true);

            // A return code of 0 means the dialog stored a new group, so the list is rebuilt from
            // propManager and the selection-dependent states are recomputed.
            if (dlg.getReturnCode() == 0) {
                BovpnUtils.updateGuiList(lstGateways, IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups(propManager));
                guiComponentsState();
                this.fireContentStatus(getContentState());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Edit a gateway.
     */
    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            // Returns unless exactly one entry is selected; handleEdit does the rest, including
            // the list rebuild.
            Object[] selected = lstGateways.getSelectedValuesList().toArray();

            if (selected == null || selected.length != 1) {
                return;
            }

            // only allow edit for single items
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)selected[0];
            handleEdit(listEntry.getUserObj());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Remove gateways.
     * If a gateway is used by tunnels, warns users to delete the tunnels first.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // removeObjectsList returns an empty list both when nothing is selected and when any
            // selected entry is blocked, so in either case nothing is asked or deleted. A
            // confirmation result of 1 cancels.
            ArrayList removeObjects = removeObjectsList();
            if(removeObjects.size() == 0)
                return;

            if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), strRemoveSelectedGateways, ConfigConst.GENERIC_DIALOG_TITLE)==1)
                return;

            // Captured before entries leave the model so the selection can be restored near the
            // removed rows.
            int index = lstGateways.getMinSelectionIndex();

            DefaultListModel model = (DefaultListModel) lstGateways.getModel();

            ArrayList ikePolicyGrp = new ArrayList();  
            // Entries are removed from the model first. Their gateway objects are collected for a
            // single delPropList call, after which updateDefaultIkev2Gateway runs on the reduced
            // configuration.
            for (Iterator i = removeObjects.iterator(); i.hasNext();) {
                BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)i.next();
                model.removeElement(listEntry);
                if(listEntry.getUserObj()!=null) {
                    ikePolicyGrp.add(listEntry.getUserObj());
                }                
            }
            propManager.delPropList(ikePolicyGrp.toArray());
            ConfigUtils.updateDefaultIkev2Gateway(propManager);
            
            //Remove ras user group
            for (Iterator i = ikePolicyGrp.iterator(); i.hasNext();) {
                IKEPolicyGroup ikePolicy = (IKEPolicyGroup)i.next();
                IKEActionObj ikeAction = ikePolicy.getIKEAction();
                if (ikeAction == null)
                    continue;
                String rasUG = ikeAction.getRasUsrGrpName();
                if (rasUG == null || rasUG.equals(""))
                    continue;
                RASUserGroupObj rUG = (RASUserGroupObj)propManager.getProp("ras-user-group", rasUG);
                if (rUG == null)
                    continue;
                propManager.delProp(rUG);
                AddressGroupObj aG = (AddressGroupObj)propManager.getProp("address-group", rUG.getAddrGrpName());
                if (aG != null)
                    propManager.delProp(aG);
            }

            // Example: with five rows and rows 3 and 4 removed, index is 3 and size is 3, so index
            // becomes 2 and the new last row is selected. Removing rows 1 and 2 of five gives
            // index 1 and size 3, selecting the row that was 3.
            int size = model.getSize();
            if (size > 0) { //nonempty list, select the item preceding the deletions
                index = Math.min(index, size); //keep in range of list size
                if (index == size) { //removed items at end of list
                    index--; //select last item
                }
                if (index >= 0) { //we still have some items left in the list
                    lstGateways.setSelectedIndex(index);
                    lstGateways.requestFocusInWindow();
                }
            }

            lstGateways.repaint();

            guiComponentsState();
            this.fireContentStatus(getContentState());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Enable/Disable gateways.
     */
    void btnEnable_actionPerformed(ActionEvent e, boolean enable) {
        // Passing !enable picks entries whose current state is the opposite of the target. Enable
        // collects the disabled ones, Disable collects the enabled or null-state ones, and entries
        // already in the target state are skipped. An empty result returns before any dialog.
        ArrayList enableObjects = enableObjectsList(!enable);
        if(enableObjects.size() == 0)
            return;
        
        // Only disabling asks for confirmation, and any result other than 0 cancels; enabling
        // proceeds at once.
        if(!enable) {
            if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), gatewayDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE)!=0)
                return;
        }
        
        IKEPolicyGroup propObj;
        for (Iterator i = enableObjects.iterator(); i.hasNext();) {
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)i.next();
            propObj = listEntry.getUserObj();
            if(propObj!=null) 
            {
                // Applies the new state through propManager; the list is then repainted rather
                // than rebuilt, because the entries hold the same objects whose state changed.
                propObj.setIKEPolicyGroupAndTunnelEnable(propManager, enable);
            }                
        }
        
        lstGateways.repaint();
        guiComponentsState();
        // Sent after all entries are updated, so listeners reload policies once per button press.
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    /**
     * Collects the names of the selected gateways in selection order and opens the gateway report
     * for them. The top-level ancestor is cast to Dialog.
     */
    void btnReport_actionPerformed(ActionEvent e) {
        Object[] selected = lstGateways.getSelectedValuesList().toArray();

        if (selected == null) {
            return;
        }
        
        String[] selectedLabels = new String[selected.length];      
        for (int i = 0; i < selected.length; i++)
        {
            selectedLabels[i] = ((BovpnUtils.ListEntry)selected[i]).getUserObj().getName();
        }
        
        new BovpnReportDialog((Dialog)getTopLevelAncestor(), true, selectedLabels, BovpnReportDialog.ReportType.GATEWAY, propManager).setVisible(true);
    }

    /**
     * Returns the selected entries whose effective state equals isEnabled, with a null isEnabled()
     * treated as true. Example: with isEnabled false, only entries whose isEnabled() returns
     * Boolean.FALSE are kept. Entries with a null user object are skipped.
     */
    private ArrayList<BovpnUtils.ListEntry> enableObjectsList(boolean isEnabled) {
        ArrayList enableObjects = new ArrayList();
        Object[] selected = lstGateways.getSelectedValuesList().toArray();

        if (selected == null || selected.length == 0) {
            return enableObjects;
        }
        
        for (int itemIx = 0; itemIx < selected.length; itemIx++) {
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)selected[itemIx];
            IKEPolicyGroup ikeGrp = (IKEPolicyGroup)listEntry.getUserObj();
            if(ikeGrp == null) {
                continue;
            }
            boolean enable = ikeGrp.isEnabled()==null?true:ikeGrp.isEnabled();
            if(enable == isEnabled)
                enableObjects.add(listEntry);
        }
        return enableObjects;
    }

    /**
     * Return a removable list of objects.
     */
    private ArrayList removeObjectsList() {
        // Each selected entry is checked in turn: the bit tested with 8, the bit tested with 0x80,
        // isPredefined, then tunnel references. The first blocked entry shows its message and
        // returns a new empty list, so nothing is removed, including entries that already passed.
        ArrayList removeObjects = new ArrayList();
        Object[] selected = lstGateways.getSelectedValuesList().toArray();

        if (selected == null || selected.length == 0) {
            return removeObjects;
         }

        // Fetched once before the loop and reused for every selected entry.
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");


        int itemIx;
        for (itemIx = 0; itemIx < selected.length; itemIx++) {
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)selected[itemIx];
            IKEPolicyGroup ikeObj = (IKEPolicyGroup)listEntry.getUserObj();

            String objName = ikeObj.getName();

            // DVCP-created object
            if ((ikeObj.getProperty() & 8) > 0) {
                // The entry's name fills {0} of the matching template.
                Object[] args = {objName};
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(strDVCPCreatedObject, args), ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            }
            
            // managed by Dimension
            if ((ikeObj.getProperty() & 0x80) > 0) {
                Object[] args = {objName};
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(delManagedByDimensionMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            } 
            
            if (ikeObj.isPredefined()) {
                Object[] args = {objName};
                String msg = MessageFormat.format(strBuiltinObject, args);
                UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            }

            ArrayList bTunnels = new ArrayList();
            // A tunnel counts as using this gateway when its getIkePolicyObjName equals the
            // gateway name exactly.
            for (int i = 0; i < tunnels.length; i++) {
                if (objName.equals(tunnels[i].getIkePolicyObjName()))
                        bTunnels.add(tunnels[i].getName());
            }

            if (bTunnels.size() > 0) { // bvpn tunnel is referencing this object
                String args1 = "";
                // One tunnel uses strTunnel with the tunnel name as {1}; several use strTunnel1
                // with the list built below as {1}.
                if (bTunnels.size() == 1) {
                    Object[] args = {objName, (String)bTunnels.get(0)};
                    args1 = strTunnel;
                    args1 = MessageFormat.format(args1, args);
                } else {
                    // Names are joined with ", ", five per line, starting on a new line. Example:
                    // with 12 tunnels, lines hold names 1-5 and 6-10, then 11 and 12 with no
                    // trailing comma. With 30 tunnels, "..." follows the 25th name, which ends the
                    // loop because line reaches 6.
                    args1 = "\n";
                    int line = 1;
                    for (int j = 1; j <= bTunnels.size() && line <= 5; j++) {
                        args1 += (String)bTunnels.get(j-1);
                        if (j%5 == 0) {
                            args1 += "\n";
                            line++;
                            if (line > 5) {
                                args1 += "...";
                            }
                        } else {
                            if ( j != bTunnels.size())
                                args1 += ", ";
                        }
                    }
                    Object[] args = {objName, args1};
                    args1 = strTunnel1;
                    args1 = MessageFormat.format(args1, args);           
                }
                // Shown as an error, and the empty list returned stops the whole removal.
                UtilDialog.error(getTopLevelAncestor(), args1, ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            }
            removeObjects.add(listEntry);
        }  
        return removeObjects;
    }
    /**
     * Handles editing / viewing of gateways.
     */

    private void handleEdit(IKEPolicyGroup ikeGrp) {
        final boolean isNew = false;
        final boolean isWizard = true;
        final IKEPolicyGroup gateway = null;

    if ((ikeGrp.getProperty() & 8) > 0)
        UtilDialog.warn(getTopLevelAncestor(), strDVCPCreated, ConfigConst.GENERIC_DIALOG_TITLE);

    else if ((ikeGrp.getProperty() & 0x80) > 0)
        UtilDialog.warn(getTopLevelAncestor(), managedByDimensionMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        GatewayConfigPropDialog dlg = null;
        Container parent = getTopLevelAncestor();

        if (parent instanceof Dialog) {
            dlg = new GatewayConfigPropDialog((Dialog)parent, propManager, null, ikeGrp, isNew, isWizard);
        } else {
            dlg = new GatewayConfigPropDialog((Frame)parent, propManager, null, ikeGrp, isNew, isWizard);
        }

        dlg.snapToCenter(this);
        dlg.setVisible(true);

        if (dlg.getReturnCode() == 0) {
            BovpnUtils.updateGuiList(lstGateways, IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups(propManager));
            guiComponentsState();
            this.fireContentStatus(getContentState());
        }
    }

    /**
     * Intermediate events while a selection is still being dragged are ignored, so button states
     * are recomputed once the selection settles.
     */
    void lstGateways_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        } 
          
        guiComponentsState();         
    }

    void lstGateways_keyPressed(KeyEvent e) {
        try {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_DELETE:
                btnRemove_actionPerformed(null);
                break;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    /**
     * Built-in values used when the bundle is missing a key or fails to load; runs before
     * initLocalization so every field has a value.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth = 330;
        rootPaneHeight = 280;

        btnAdd1 = "Add...";
        btnEdit1 = "Edit...";
        btnView1 = "View...";
        btnRemove1 = "Remove";
        btnClone1 = "Clone...";
        strRemoveSelectedGateways = "Are you sure you want to remove the selected gateway(s)?";
        strDVCPCreatedObject = "''{0}'' will not be removed because it is a DVCP created object.";
        strBuiltinObject = "''{0}'' will not be removed because it is a built-in object.";
        strTunnel = "{0} will not be removed because it is used by tunnel: {1}. \nPlease remove the tunnel first.";
        strTunnel1 = "{0} will not be removed because it is used by tunnels: {1}. \nPlease remove these tunnels first.";
        strDVCPCreated = "This is a DVCP-created object. Its properties cannot be modified.";
        strName = "Name";
        lblRemoteID = "Remote ID(s)";

        txtEnable = "Enable";
        txtDisable = "Disable";
        gatewayDisableMsg = "If you disable this gateway, traffic sent through any tunnels that use\nthis gateway may be dropped until the gateway is enabled again. \nAre you sure you want to disable the selected gateway(s)?";
        txtReport = "Report";
        managedByDimensionMsg = "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
        delManagedByDimensionMsg = "''{0}'' will not be removed because it is managed by Dimension.";
    }
    
    /**
     * Reads the two size integers and each string key, replacing a field only when the lookup
     * returns non-null. If a lookup throws, the fields after it keep their defaults and the error
     * is only logged.
     */
    private static void initLocalization()
    {
        try {
            Integer propObj = LocalizeUtils.getResInt(res, "GatewaysPane.ui.rootPane.width");
            if (propObj != null) {
                rootPaneWidth = propObj;
            }
            propObj = LocalizeUtils.getResInt(res, "GatewaysPane.ui.rootPane.height");
            if (propObj != null) {
                rootPaneHeight = propObj;
            }
            String propStr = LocalizeUtils.getResStr(res, "ui.btnAdd");
            if (propStr != null) {
                btnAdd1 = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "ui.btnEdit");
            if (propStr != null) {
                btnEdit1 = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "ui.btnView");
            if (propStr != null) {
                btnView1 = propStr;
            }            
            propStr = LocalizeUtils.getResStr(res, "ui.btnRemove");
            if (propStr != null) {
                btnRemove1 = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "ui.lblClone");
            if (propStr != null) {
                btnClone1 = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.RemoveSelectedGateways");
            if (propStr != null) {
                strRemoveSelectedGateways = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.DVCPCreatedObject");
            if (propStr != null) {
                strDVCPCreatedObject = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.BuiltinObject");
            if (propStr != null) {
                strBuiltinObject = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.Tunnel");
            if (propStr != null) {
                strTunnel = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.Tunnel1");
            if (propStr != null) {
                strTunnel1 = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "msg.DVCPCreated");
            if (propStr != null) {
                strDVCPCreated = propStr;
            }
            propStr  = LocalizeUtils.getResStr(res, "GatewaysPane.ui.strName");
            if (propStr != null) {
                strName = propStr;
            }
            propStr  = LocalizeUtils.getResStr(res, "GatewaysPane.ui.lblRemoteID");
            if (propStr != null) {
                lblRemoteID = propStr;
            }

            propStr = LocalizeUtils.getResStr(res, "ui.lblEnable");
            if (propStr != null) {
                txtEnable = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "ui.lblDisable");
            if (propStr != null) {
                txtDisable = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "GatewaysPane.msg.gatewayDisableMsg");
            if (propStr != null) {
                gatewayDisableMsg = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "ui.lblReport");
            if (propStr != null) {
                txtReport = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "msg.managedByDimensionMsg");
            if (propStr != null) {
                managedByDimensionMsg = propStr;
            }
            propStr = LocalizeUtils.getResStr(res, "msg.delManagedByDimensionMsg");
            if (propStr != null) {
                delManagedByDimensionMsg = propStr;
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
    }
}
