/*
 * Swing pane that lists BOVPN virtual interfaces and lets the user add, edit, remove, enable,
 * disable and report on them; each list row is a BovpnUtils.ListEntry holding an IKEPolicyGroup.
 * The constructor builds the widgets, loads the list from
 * IKEPolicyGroup.getVifBOVPNIKEPolicyGroups and sets the buttons. After that, each action reads
 * the current selection, changes configuration objects through the shared IPropertyManager,
 * reloads or edits the list, recomputes traffic type and calls guiComponentsState so the buttons
 * match the selection again. Removal cascades through policy-routing entries, tunnels, IPSec
 * actions, multicast data, interfaces and aliases, then runs the ConfigUtils correction passes.
 * Labels and messages are static fields; the static initializer overwrites them from the resource
 * bundle before any instance exists.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.bovpn.report.BovpnReportDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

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

/**
 * Pane that contains the BOVPN virtual interface list
 */
public class BovpnVifsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(BovpnVifsPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Null until the static block loads the bundle; initLocalization reads every override from it.
     */
    static ResourceBundle res = null;
    /**
     * Default preferred size of the pane. initLocalization can replace it, and the constructor
     * applies it last.
     */
    private static  int rootPaneWidth = 330;
    private static  int rootPaneHeight = 280;
    /**
     * Default English button labels. Each is replaced only when the bundle returns a non-null
     * string for its key.
     */
    private static  String btnAdd1 = "Add...";
    private static  String btnEdit1 = "Edit...";
    private static  String btnView1 = "View...";
    private static  String btnRemove1 = "Remove";
    /**
     * Put in front of the removal confirmation text, joined with a newline, in
     * btnRemove_actionPerformed.
     */
    private static  String errorPoliciesAndObjects = "This will also update all related policies and other objects.";
    private static String strRemoveSelectedBovpnVifs = "Are you sure you want to remove the selected BOVPN Virtual interface(s)?";
    /**
     * Ends in a newline so the policy names appended by btnRemove_actionPerformed start on their
     * own line.
     */
    private static String strRemoveBovpnVifUsedInPBRWarning = "The following policies use the selected BOVPN Virtual interface(s) for Policy Based Routing. Do you want to continue?\n";
    /**
     * MessageFormat pattern: the doubled quotes print as single quotes around the object name
     * placed at {0}.
     */
    private static String strDVCPCreatedObject="''{0}'' will not be removed because it is a DVCP created object.";
    private static String strBuiltinObject="''{0}'' will not be removed because it is a built-in object.";
    private static String strDVCPCreated="This is a DVCP-created object. Its properties cannot be modified.";
    private static String txtEnable = "Enable";
    private static String txtDisable = "Disable";
    /**
     * Shown only on the disable path of btnEnable_actionPerformed; enabling asks for no
     * confirmation.
     */
    private static String gatewayDisableMsg = "If you disable this gateway, traffic sent through any tunnels that use\n" +
            "this gateway may be dropped until the gateway is enabled again. \n" +
            "Are you sure you want to disable the selected gateway(s)?";
    private static String txtReport = "Report";
    private static String managedByDimensionMsg = "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
    /**
     * Two placeholders: {0} receives the interface name and {1} the SD-WAN action name, both
     * filled in getIfUsedBySdWanAction.
     */
    private static String vifCanNotBeRemovedMessage = "''{0}'' can not be removed because it is being used by SD-WAN Action: ''{1}''.";
    private static String vifCanNotBeDisabledMessage = "''{0}'' can not be disabled because it is being used by SD-WAN Action: ''{1}''.";
    /**
     * One placeholder, {0}, filled with the monitored interface name in getIfUsedByLinkMonitor.
     */
    private static String vifCanNotBeRemovedLinkMonitorMessage = "''{0}'' can not be removed because it is being used by a Link Monitor.";
    private static String vifCanNotBeDisabledLinkMonitorMessage = "''{0}'' can not be disabled because it is being used by a Link Monitor.";
    //GUI variables
    private JButton btnAdd        = new JButton();
    /**
     * Its label switches between the Edit and View texts in setGUIEnabled.
     */
    private JButton btnEdit       = new JButton();
    private JButton btnRemove     = new JButton();
    /**
     * Enable and Disable always get listeners, but jbInit adds them to the button column only when
     * ConfigUtils.isBelowVersion119 returns false.
     */
    private JButton btnEnable     = new JButton();
    private JButton btnDisable    = new JButton();
    private JButton btnReport     = new JButton();
    /**
     * Built in jbInit as an anonymous JList subclass, so it stays null until jbInit runs.
     */
    private JList lstBovpnVifs;
    private JScrollPane scpGateways   = new JScrollPane();
    //LOCAL VARIABLES
    private IPropertyManager propManager ;
    /**
     * Set by setGUIEnabled. When true, guiComponentsState leaves Remove, Enable and Disable as
     * they are instead of re-enabling them for a selection.
     */
    private boolean viewOnly=false;

    static {
        // Order matters: initLocalization reads res, so the bundle must be loaded first. If
        // loading throws, initLocalization is skipped and the defaults stay. The Throwable is
        // logged instead of rethrown, so loading the class does not fail.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(),t);
        }
    }

    /**
     * Constructor
     */
    public BovpnVifsPane(IPropertyManager propManager) {
        // propManager must be set before jbInit, which queries it for the version test. jbInit
        // must create the list before initialize gives it a model, and populateValues fills it
        // only after that. Any failure is logged and leaves the pane partly built.
        try {        	
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();            
            setPreferredSize(new Dimension(rootPaneWidth,rootPaneHeight));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
     */
    public void setGUIEnabled(boolean flag) {
        // Enables every button at once, whatever the selection. The next guiComponentsState call
        // narrows them again. In view-only mode Edit is disabled and relabelled View; a single
        // selection later re-enables it, so the dialog can still be opened to view.
        viewOnly = !flag;
        btnAdd.setEnabled(flag);
        btnEdit.setEnabled(flag);
        btnEdit.setText(flag ? btnEdit1 : btnView1);
        btnRemove.setEnabled(flag);
        btnEnable.setEnabled(flag);
        btnDisable.setEnabled(flag);
        btnReport.setEnabled(flag);
    }

    private void initData() {
    }

    private void jbInit() throws Exception {
        //add some vif mouse-over text
        lstBovpnVifs = new JList() {
            // Override JList to display tool tip text
            public String getToolTipText(MouseEvent event) {
                // locationToIndex returns -1 when the list is empty; a null tooltip suppresses the
                // popup.
                int id = locationToIndex(event.getPoint());
                if (id < 0) {
                    return null;
                }
                // Every model element is expected to be a BovpnUtils.ListEntry; the same cast is
                // used throughout this class.
                BovpnUtils.ListEntry le = (BovpnUtils.ListEntry) getModel().getElementAt(id);
                return le.getTooltip();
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

        // Multiple selection is what allows bulk remove, enable, disable and report; single-item
        // actions check the count themselves.
        lstBovpnVifs.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scpGateways.getViewport().add(lstBovpnVifs, null);
        setLayout(new BorderLayout(9, 0));
        JPanel jPanel = new JPanel(new BorderLayout());
        add(jPanel, BorderLayout.CENTER);
        jPanel.add(scpGateways, BorderLayout.CENTER);

        VerticalFlowLayout bl2 = new VerticalFlowLayout();
        bl2.setHgap(0);
        bl2.setVgap(3);  
        JPanel buttonsp = new JPanel(bl2);
        add(buttonsp, BorderLayout.EAST);
        buttonsp.add(btnAdd);
        buttonsp.add(btnEdit);
        buttonsp.add(btnRemove);
        
		// do we show btnEnable and btnDisable ?
		if (! ConfigUtils.isBelowVersion119(propManager)) {
			buttonsp.add(btnEnable);
			buttonsp.add(btnDisable);
		}
		
        // A 10-pixel gap sets Report apart from the editing buttons.
        buttonsp.add(Box.createVerticalStrut(10));
        buttonsp.add(btnReport);

        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });

        btnEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enable and Disable share one handler; the boolean picks the direction.
                btnEnable_actionPerformed(e, true);
            }
        });

        btnDisable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnEnable_actionPerformed(e, false);
            }
        });

        btnReport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnReport_actionPerformed(e);
            }
        });

        // Recomputes button states once a selection change settles; lstVIFs_valueChanged filters
        // out intermediate events.
        lstBovpnVifs.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstVIFs_valueChanged(e);
            }
        });

        // Lets the Delete key start the same removal as the Remove button.
        lstBovpnVifs.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstVIFs_keyPressed(e);
            }
        });

    }

    private void initialize() {
        // Must stay a DefaultListModel: btnRemove_actionPerformed casts the model to remove
        // entries directly.
        lstBovpnVifs.setModel(new DefaultListModel());
        lstBovpnVifs.setCellRenderer(new BovpnUtils.CustomizedListCellRenderer());

        // A double click opens the editor only when exactly one row is selected. Any other click
        // re-evaluates the buttons, as the selection listener also does.
        lstBovpnVifs.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (e.getClickCount() == 2) {
                        List selectedList = lstBovpnVifs.getSelectedValuesList();
                        Object[] selValues = selectedList.toArray();

                        //- make sure only one VIF is selected for the
                        //- double-click function to do anything
                        if (selValues == null || selValues.length != 1) {
                            return;
                        }

                        BovpnUtils.ListEntry le = (BovpnUtils.ListEntry) selValues[0];

                        handleEdit(le.getUserObj());                        
                    } else {
                        guiComponentsState();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(),t);
                }
            }
        });
    }

    private void initializeState() {
        guiComponentsState();
        // getContentState returns true, so this always reports the content as valid.
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        // Rebuilds the whole list from every VIF IKE policy group the property manager holds. The
        // same call follows each successful add or edit.
        ArrayList ikePolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
        BovpnUtils.updateGuiList(lstBovpnVifs, ikePolicyGroups);
    }

    private void syncValues() {
    }

    /**
     * enable/disable GUI components
     */
    private void guiComponentsState() {
        //get the selected gatewayObj
        List selectedList = lstBovpnVifs.getSelectedValuesList();
        Object[] selValues = selectedList.toArray();
        if (selValues == null || selValues.length == 0) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnEnable.setEnabled(false);
            btnDisable.setEnabled(false);
            btnReport.setEnabled(false);
            return;
        } else if (selValues.length == 1) {
            btnEdit.setEnabled(true);
            btnReport.setEnabled(true);

            if (!viewOnly) {
                BovpnUtils.ListEntry le = (BovpnUtils.ListEntry) selValues[0];
                IKEPolicyGroup ikePolicyGroup = le.getUserObj();

                // Predefined groups can be neither removed nor toggled, so all three buttons stay
                // off for them.
                btnRemove.setEnabled(!ikePolicyGroup.isPredefined());
                // Only an explicit FALSE counts as disabled. A null isEnabled result turns Enable
                // off and Disable on, the same as true.
                btnEnable.setEnabled(!ikePolicyGroup.isPredefined() && Boolean.FALSE.equals(ikePolicyGroup.isEnabled()));
                btnDisable.setEnabled(!ikePolicyGroup.isPredefined() && !Boolean.FALSE.equals(ikePolicyGroup.isEnabled()));
            }
        } else {
            btnEdit.setEnabled(false);
            btnReport.setEnabled(true);
            if (!viewOnly) {
                btnRemove.setEnabled(true);
                btnEnable.setEnabled(true);
                btnDisable.setEnabled(true);
            }
        }
    }

    public boolean getContentState() {
        return true;
    }

    /**
     * Returns 0 and writes nothing, because every action in this pane writes to propManager
     * directly.
     */
    public int ok() {
        return 0;
    }

    private boolean validateValues() {
        return false;
    }
    
    /**
     * Opens the configuration dialog with no existing group or tunnel and newVif true. The parent
     * is the top-level Dialog if there is one; otherwise the top-level ancestor is cast to Frame.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            BovpnVifConfigPropDialog vifconf = null;
            boolean newVif = true;
            boolean isModal = true;
            Container topAncestor = getTopLevelAncestor();            
            if (topAncestor instanceof Dialog) {
                vifconf = new BovpnVifConfigPropDialog((Dialog) topAncestor, propManager, null, null, null, newVif, isModal);
            } else {
                vifconf = new BovpnVifConfigPropDialog((Frame)topAncestor, propManager, null, null, null, newVif, isModal);
            }
            vifconf.snapToCenter(topAncestor);
            vifconf.setVisible(true);

            // A return code of 0 means the dialog was accepted. Only then are the list, traffic
            // type, buttons and content status refreshed.
            if (vifconf.getReturnCode() == 0) {
                ArrayList ikePolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
                BovpnUtils.updateGuiList(lstBovpnVifs, ikePolicyGroups);
                updateTrafficType(propManager);
                guiComponentsState();
                fireContentStatus(getContentState());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            List selectedList = lstBovpnVifs.getSelectedValuesList();
            Object[] selValues = selectedList.toArray();

            // Edit works on exactly one row. The button is already disabled for other counts, so
            // this guards the direct call.
            if (selValues == null || selValues.length != 1) {
                return;
            }

            BovpnUtils.ListEntry le = (BovpnUtils.ListEntry) selValues[0];

            IKEPolicyGroup ikePolicyGroup = le.getUserObj();
            handleEdit(ikePolicyGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // Returns an empty list when nothing is selected or any selected row is protected. The
            // whole removal then stops before anything changes.
            ArrayList gwToRemove = removeObjectsList();
            if (gwToRemove.size() == 0) {
                return;
            }
            // Either usage check shows an error for the first conflict it finds and stops the
            // removal, again before anything changes.
            if (getIfUsedBySdWanAction(gwToRemove, vifCanNotBeRemovedMessage)) {
                return;
            }
            if (getIfUsedByLinkMonitor(gwToRemove, vifCanNotBeRemovedLinkMonitorMessage)) {
                return;
            }
            String warnStr = errorPoliciesAndObjects + "\n" +
                             strRemoveSelectedBovpnVifs;
            int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), warnStr, ConfigConst.GENERIC_DIALOG_TITLE);
            if (ans == 1) return;

            // Collects the IKEPolicyGroup objects. Rows with a null user object are dropped, but
            // they are still removed from the list model later.
            ArrayList gateways = new ArrayList();
            for (int i =0;i<gwToRemove.size();i++) {
                BovpnUtils.ListEntry so = (BovpnUtils.ListEntry)gwToRemove.get(i);
                if (so.getUserObj() != null) {
                    gateways.add(so.getUserObj());
                }
            }

            // Finds each policy-routing entry whose gateway infos name any removed VIF. The flag
            // and the two breaks add each policy once. Example: a policy routed through vifA and
            // vifB is added once when both are removed.
            PolicyRoutingObj [] pbrPolicies = (PolicyRoutingObj [])propManager.getPropList("policy-routing");
            ArrayList usingVifs = new ArrayList();
            for (int i = 0; i < pbrPolicies.length; i++) {
                boolean flag = false;
                PolicyRoutingObj.GatewayInfo[] gis = pbrPolicies[i].getGatewayInfos();
                for (int j = 0; j < gateways.size(); j++) {
    	            for (int k = 0; k < gis.length; k++) {
    	                String gwName = gis[k].getIntfName();
    		            if (((IKEPolicyGroup) gateways.get(j)).getName().equals(gwName)) {
    		                usingVifs.add(pbrPolicies[i]);
    		                flag = true;
                            break;
    		            }
    	            }
    	            if (flag) break;
                }
            }

            // A second confirmation lists the affected policies. Any answer other than 0 cancels,
            // and still nothing has been changed.
            if (usingVifs.size() > 0) {
                StringBuffer message = new StringBuffer();
                message.append(strRemoveBovpnVifUsedInPBRWarning);
                message.append(CommonUtils.getPolicyNamesStr(propManager, usingVifs));
                ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
                if (ans != 0) return;
            }

            // With fewer than two external interfaces and every listed VIF selected, all
            // policy-routing entries are deleted, not only those naming a VIF. Example: one
            // external interface, three VIFs listed, all three selected: every policy-routing
            // entry goes. Otherwise only usingVifs goes, and service icons are updated first in
            // both cases.
            int curSize = lstBovpnVifs.getModel().getSize();
            if((ConfigUtils.getAllExternalInterfaceObjs(propManager).size() < 2 && curSize == gateways.size())){
                CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, pbrPolicies);
                propManager.delPropList(pbrPolicies);
            } else {
                CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, usingVifs);
                propManager.delPropList(usingVifs.toArray());
            }
            //remove from gui
            DefaultListModel model = (DefaultListModel)lstBovpnVifs.getModel();
            for (int i = 0; i < gwToRemove.size(); i++) {
                BovpnUtils.ListEntry so = (BovpnUtils.ListEntry)gwToRemove.get(i);
                model.removeElement(so);
            }

            // The groups are deleted after their rows leave the list. The default IKEv2 gateway is
            // then recomputed without them.
            propManager.delPropList(gateways.toArray());
            ConfigUtils.updateDefaultIkev2Gateway(propManager);

            MulticastRouteObj mrt = null;
            for (int i = 0; i < gateways.size(); i++) {
               IKEPolicyGroup gateway = (IKEPolicyGroup)gateways.get(i);
                String gatewayName = gateway.getName();
                // Static VPN routes tied to this gateway name are removed before the related
                // multicast and RAS cleanup below.
                BovpnUtils.removeVpnRoutesByIKEPolicyGroupName(propManager, gatewayName);

                //remove any related multicast route
                SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
                if (sys != null) {
                    mrt = sys.getMulticastObj();
                    if (mrt != null) {
                        // Multicast routes are matched by the group's interface device name, not
                        // by its display name.
                        mrt.removeRouteByIfDevName(gateway.getIfDevName());
                    }
                }

                //remove ras-user-group and address-group objects
                IKEActionObj ikeAction = gateway.getIKEAction();
                if (ikeAction != null) {
                    String rasUserGroupName = ikeAction.getRasUsrGrpName();
                    if (rasUserGroupName != null && !rasUserGroupName.equals("")) {
                        RASUserGroupObj ruo = (RASUserGroupObj) propManager.getProp("ras-user-group", rasUserGroupName);
                        // If the referenced RAS user group is missing, only the address-group
                        // lookup is skipped, since this is the last step for the gateway.
                        if (ruo == null) {
                            continue;
                        }
                        // The address group is looked up through the RAS group, so the RAS group
                        // is deleted first while its name is still readable.
                        propManager.delProp(ruo);
                        String addrGrpName = ruo.getAddrGrpName();
                        AddressGroupObj ago = (AddressGroupObj) propManager.getProp("address-group", addrGrpName);
                        if (ago != null) {
                            propManager.delProp(ago);
                        }
                    }
                }
            }
                        
            ArrayList tunnels = new ArrayList();
            for (int i = 0; i < gateways.size(); i++) {
                String tunName = ((IKEPolicyGroup)gateways.get(i)).getName();
                // Each tunnel is looked up by the same name as its IKE policy group.
                BovpnTunnelObj tunObj = (BovpnTunnelObj) propManager.getProp("bovpn-tunnel", tunName);
                tunnels.add(tunObj);
            }
            
            for (int i = 0; i < tunnels.size(); i++) {
                BovpnTunnelObj tunnel = (BovpnTunnelObj) tunnels.get(i);
                //predefined tunnels and their ipsec-actions are left in place
                if (tunnel.isPredefined()) continue;

                // The action's local and remote pairs are released through ConfigUtils before the
                // action itself is deleted.
                String ipsecActionName = tunnel.getIPSecActionObjName();
                if (ipsecActionName != null && !ipsecActionName.equals("")) {
                    IPSecActionObj ipsecAction = (IPSecActionObj) propManager.getProp("ipsec-action", ipsecActionName);
                    if (ipsecAction != null) {
                        ConfigUtils.freeIPSecActionLocalRemotePairs(propManager, ipsecAction);
                        propManager.delProp(ipsecAction);
                    }
                }
                propManager.delProp(tunnel);
            }

            //update traffic type
            updateTrafficType(propManager);

            //update default policies and remove tunnels
            for (int i = 0; i < tunnels.size(); i++) {
                BovpnTunnelObj tunObj = (BovpnTunnelObj) tunnels.get(i);
                String tunName = tunObj.getName();

                logger.info("Removing BOVPN tunnel '" + tunName + "'; updating policies/aliases...");
                // Updates the default BOVPN policy for this tunnel's IPSec action; false is passed
                // here.
                ConfigUtils.updateDefaultBovpnPolicy(propManager, tunObj.getIPSecActionObjName(), false);
                //remove interface from aliases
                AliasTripletObj[] aliases = (AliasTripletObj[]) propManager.getPropList("alias");
                // Strips the tunnel name from the members of every alias. The alias named after
                // the tunnel is deleted further down.
                AliasTripletObj.removeInterface(aliases, tunName);

                //remove related multicast tunnels and routes
                SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
                // If system-parameters is missing, the handler returns here. The interface and
                // alias deletion, the correction passes, reselection and the button update below
                // are then not reached.
                if (sysParams == null) return;
                GRETunnelObj tunnelObj = sysParams.getGRETunnelObj();
                if (tunnelObj != null) {
                    // A GRE entry is found by tunnel name. Its device ID is kept so the GRE can
                    // also be removed from multicast routes after the entry is gone.
                    GRETunnelObj.EntryObj entry = tunnelObj.getEntryByTunnel(tunName);
                    if (entry != null) {
                        Integer deviceID = entry.getDeviceID();
                        tunnelObj.removeEntry(entry);
                        logger.info("Removing multicast tunnel '" + deviceID + "'");
                        MulticastRouteObj routes = sysParams.getMulticastObj();
                        if (routes != null) {
                            routes.removeGREFromRoute(deviceID);
                        }
                    }
                }

                // Deletes the first interface object, and below the first alias, whose name equals
                // the tunnel name.
                InterfaceObj[] intfList = (InterfaceObj[])propManager.getPropList("interface");
                for (int n = 0; n < intfList.length; n++) {
                    if (intfList[n].getName().equals(tunName)) {
                        propManager.delProp(intfList[n]);
                        break;
                    }
                }
                
                // The alias list is fetched again after the delProp calls above.
                AliasTripletObj[] list = (AliasTripletObj[])propManager.getPropList("alias");
                for (int n = 0; n < list.length; n++) {
                    if (list[n].getName().equals(tunName)) {
                        propManager.delProp(list[n]);
                        break;
                    }
                }
            }
            
            //run backend checks on aliases, policy addresses and NAT entries
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

            // Tells listeners the policy set changed before the list selection is rebuilt.
            propManager.notifyUIEvent(BovpnVifsPane.this, "policy.modify.done", null);

            //select the entry that was in the previous position, or the last entry
            int firstIndex = lstBovpnVifs.getMinSelectionIndex();
            int numMembers = model.getSize();
            if (numMembers > 0) {
                int newSelectionIndex = Math.min(firstIndex, numMembers);
                if (newSelectionIndex == numMembers) {
                    newSelectionIndex--;
                }
                if (newSelectionIndex >= 0) {
                    lstBovpnVifs.setSelectedIndex(newSelectionIndex);
                    lstBovpnVifs.requestFocusInWindow();
                }
            }
            lstBovpnVifs.repaint();
            updateTrafficType(propManager);
            // The second correction pass also covers one-to-one NAT. Its list of changed policies
            // is what the user is told about.
            ArrayList changedPolicies = ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);

            // Collects firewall policies left with an empty source or destination alias list after
            // the aliases were stripped.
            ArrayList polWithNullLeftOrRight = new ArrayList();
            PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(propManager);
            for (int k = 0; k < policies.length; k++) {
                if (policies[k].getPolicyObj().getFromAliases().size() == 0 ||
                    policies[k].getPolicyObj().getToAliases().size() == 0) {
                    polWithNullLeftOrRight.add(policies[k].getPolicyObj().getName());
                }
            }
            //- show warning on the modified policies
            CommonUtils.postChangedPoliciesInfo(changedPolicies, polWithNullLeftOrRight, getTopLevelAncestor());
            //- setup buttons
            guiComponentsState();
            fireContentStatus(getContentState());            
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }
    
    void btnEnable_actionPerformed(ActionEvent e, boolean enable) {
        // enableObjectsList(!enable) keeps rows whose state is the opposite of the target.
        // Example: three rows selected, one disabled, Enable pressed: only that row is updated. If
        // no row needs a change, the handler returns silently.
        ArrayList bovpnUtilsListEntriesToUpdate = enableObjectsList(!enable);

        if (bovpnUtilsListEntriesToUpdate.size() == 0) {
            return;
        }

        // Only disabling is checked against SD-WAN actions and link monitors and asks for
        // confirmation.
        if (!enable) {
            if (getIfUsedBySdWanAction(bovpnUtilsListEntriesToUpdate, vifCanNotBeDisabledMessage)) {
                return;
            }
            if (getIfUsedByLinkMonitor(bovpnUtilsListEntriesToUpdate, vifCanNotBeDisabledLinkMonitorMessage)) {
                return;
            }

            int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), gatewayDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (ans != 0) {
                return;
            }
        }

        for (int i = 0; i < bovpnUtilsListEntriesToUpdate.size(); i++) {
            BovpnUtils.ListEntry listEntry = (BovpnUtils.ListEntry)bovpnUtilsListEntriesToUpdate.get(i);
            IKEPolicyGroup ikePolicyGroup = listEntry.getUserObj();
            if (ikePolicyGroup != null) {
                // The enable state is set on the group and its tunnel together through
                // propManager.
                ikePolicyGroup.setIKEPolicyGroupAndTunnelEnable(propManager, enable);
            }
        }        
        // A repaint is enough because the rows are the same objects; the renderer reads their new
        // state.
        lstBovpnVifs.repaint();
        guiComponentsState();
        propManager.notifyUIEvent(BovpnVifsPane.this, "cmd.reload.policies", null);
    }

    /**
     * Returns true after an error dialog if any link monitor watches an interface named like a
     * selected group. Only the first match is reported, with its interface name at {0}. Example: a
     * monitor on vifA while vifA and vifB are selected shows vifA and blocks the action. Returns
     * false when there is no monitor configuration or list.
     */
    private boolean getIfUsedByLinkMonitor(ArrayList<BovpnUtils.ListEntry> bovpnUtilsListEntriesToUpdate, String warnStr) {
        MonitorDConfObj mdc =((SystemParamsObj)propManager.getProp("system-parameters",""))
        .getMonitorDConfObj();
        if (mdc == null) {
            return false;
        }

        LinkMonitorObj [] linkmonitors = mdc.getLinkMonitors();
        if (linkmonitors == null) {
            return false;
        }

        Set<String> gwNames = bovpnUtilsListEntriesToUpdate.stream().map(
                        listEntry -> listEntry.getUserObj().getName()
        ).collect(Collectors.toSet());

        for (LinkMonitorObj monitor : linkmonitors) {
            if (gwNames.contains(monitor.getIntfName())) {
                // warnStr is a local copy of the pattern, so the static message field keeps its
                // placeholder.
                warnStr = MessageFormat.format(warnStr, monitor.getIntfName());
                UtilDialog.error(getTopLevelAncestor(), warnStr, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }

        return false;
    }

    /**
     * Searches every SD-WAN action's interface list for a selected group name. The first hit is
     * shown with {0} as the interface and {1} as the action name, and returns true to block the
     * caller. Returns false when no actions exist.
     */
    private boolean getIfUsedBySdWanAction(ArrayList<BovpnUtils.ListEntry> bovpnUtilsListEntriesToUpdate, String warnStr) {
        Object[] sdWanActions = propManager.getPropList("sdwan-action");
        Set<String> gwNames = bovpnUtilsListEntriesToUpdate.stream().map(
                        entry -> entry.getUserObj().getName()
                ).collect(Collectors.toSet());
        if (sdWanActions != null && sdWanActions.length > 0) {

            for (Object o : sdWanActions) {
                SdWanActionObj sdWanActionObj = (SdWanActionObj) o;
                for (String intfName : sdWanActionObj.getInterfaceNameList()) {
                    if (gwNames.contains(intfName)) {
                        warnStr = MessageFormat.format(warnStr, intfName, sdWanActionObj.getName());
                        UtilDialog.error(getTopLevelAncestor(), warnStr, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the names of every selected VIF and opens a modal VIF report. Report is enabled
     * only for one or more selected rows, so the name array is not empty when this runs from the
     * button.
     */
    private void btnReport_actionPerformed(ActionEvent e) {
        List selectedList = lstBovpnVifs.getSelectedValuesList();
        Object[] selValues = selectedList.toArray();

        if(selValues == null)
            return;

        String[] vifNameList = new String[selValues.length];

        for(int i=0; i<selValues.length; i++){
            BovpnUtils.ListEntry le = (BovpnUtils.ListEntry)selValues[i];
            IKEPolicyGroup vifObj = (IKEPolicyGroup)le.getUserObj();
            vifNameList[i] = vifObj.getName();
        }

        // The top-level ancestor is cast to Dialog here, unlike add and edit, which also accept a
        // Frame.
        BovpnReportDialog vifReportDialog = new BovpnReportDialog((Dialog)getTopLevelAncestor(), true, vifNameList, BovpnReportDialog.ReportType.VIF, propManager);
        vifReportDialog.setVisible(true);

    }

    /**
     * Returns the selected rows whose enabled state equals isEnable. Rows with a null group are
     * skipped, and an empty selection returns an empty list.
     */
    private ArrayList enableObjectsList(boolean isEnable) {
        ArrayList returnList = new ArrayList();

        List selectedList = lstBovpnVifs.getSelectedValuesList();
        Object[] selValues = selectedList.toArray();

        if (selValues == null || selValues.length == 0)
            return returnList;

        for(int i=0; i < selValues.length; i++){
            BovpnUtils.ListEntry le = (BovpnUtils.ListEntry) selValues[i];
            IKEPolicyGroup ikePolicyGroup = le.getUserObj();
            if (ikePolicyGroup != null && ikePolicyGroup.isEnabled() == isEnable) {
                returnList.add(le);
            }
        }

        return returnList;
    }

    /**
     * Recomputes traffic type and reloads policies only when policy highlighting is on in
     * VpmProperties. Failures are logged as warnings and not shown to the user.
     */
    private void updateTrafficType(IPropertyManager manager){
        try{
            VpmProperties vpmProp = VpmProperties.getInstance();
            if (vpmProp.isPolicyHighlightEnabled()) {
                BovpnUtils.updateTrafficType(manager);
                manager.notifyUIEvent(BovpnVifsPane.this, "cmd.reload.policies", null);
            }
        }catch(Exception e){
            logger.warn("Error calculating traffic type:"+ e);
        }        
    }
    
    /**
     * All-or-nothing: the first selected row that has bit 8 or bit 0x80 set in getProperty, or is
     * predefined, shows its own warning and returns an empty list. Example: selecting A (plain)
     * and B (predefined) warns about B, and nothing is removed. The checks run in that order.
     */
    private ArrayList removeObjectsList(){
        List selectedList = lstBovpnVifs.getSelectedValuesList();
        Object[] selValues = selectedList.toArray();
        String objName = "";
        BovpnUtils.ListEntry le = null;
        ArrayList returnList = new ArrayList();

        if (selValues == null || selValues.length == 0)
            return returnList;

        for(int i=0; i<selValues.length; i++){
            le = (BovpnUtils.ListEntry) selValues[i];
            IKEPolicyGroup ikePolicyGroup = (IKEPolicyGroup) le.getUserObj();
            objName = ikePolicyGroup.getName();

            //we cannot remove a DVCP created object.
            if ((ikePolicyGroup.getProperty() & 8) > 0) {
                Object[] tokens = { objName };
                String message = MessageFormat.format(strDVCPCreatedObject, tokens);
                UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            }
            
            if((ikePolicyGroup.getProperty() & 0x80) >0){
            	Object[] tokens = { objName };
            	// The default text has no placeholder, so the name token only appears if a
            	// localized pattern adds one.
            	String message = MessageFormat.format(managedByDimensionMsg, tokens);
            	UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            	return new ArrayList();
            }

            //can't remove predefined vif
            if (ikePolicyGroup.isPredefined()) {
                Object[] tokens = { objName };
                String message = MessageFormat.format(strBuiltinObject, tokens);
                UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                return new ArrayList();
            }

            returnList.add(le);                         
        }

        return returnList;
    }

    /**
     * Finds the tunnel with the group's name; if none exists, null is passed to the dialog.
     * Protected groups get a warning first, but the dialog still opens. It is centred on this
     * pane, whereas Add centres on the top-level ancestor.
     */
    private void handleEdit(IKEPolicyGroup ikePolicyGroup) {
        BovpnVifConfigPropDialog vifconf = null;
        boolean newVif = false;
        boolean isModal = true;
        Container topAncestor = getTopLevelAncestor();
        BovpnTunnelObj bto = null;
        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
        for (int i = 0; i < tunnels.length; i++) {
            if (tunnels[i].getName().equals(ikePolicyGroup.getName())) {
                bto = tunnels[i];
                break;
            }
        }
        
        if((ikePolicyGroup.getProperty() & 8) >0){
        	UtilDialog.warn(getTopLevelAncestor(),strDVCPCreated,ConfigConst.GENERIC_DIALOG_TITLE);
        }else if((ikePolicyGroup.getProperty() & 0x80) >0){
        	UtilDialog.warn(getTopLevelAncestor(),managedByDimensionMsg,ConfigConst.GENERIC_DIALOG_TITLE);
        }
        
        if (topAncestor instanceof Dialog) {
            vifconf = new BovpnVifConfigPropDialog((Dialog)topAncestor, propManager, null, ikePolicyGroup, bto, newVif, isModal);
        } else {
            vifconf = new BovpnVifConfigPropDialog((Frame)topAncestor, propManager, null, ikePolicyGroup, bto, newVif, isModal);
        }
        vifconf.snapToCenter(this);
        vifconf.setVisible(true);

        // A return code of 0 triggers the same refresh sequence as a successful Add.
        if (vifconf.getReturnCode() == 0) {
            ArrayList ikePolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
            BovpnUtils.updateGuiList(lstBovpnVifs, ikePolicyGroups);
            updateTrafficType(propManager);
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }

    void lstVIFs_valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events of a drag selection, so button states are computed once
        // per settled change.
        if (!e.getValueIsAdjusting()) {
            guiComponentsState();
        } 
    }

    void lstVIFs_keyPressed(KeyEvent e) {
        try {
            int key = e.getKeyCode();
            switch (key) {
                case KeyEvent.VK_DELETE:
                    // Delete runs the full removal path with a null event; the handler does not
                    // read the event. All other keys are ignored.
                    btnRemove_actionPerformed(null);
                break;
                default:
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    private static void resourceDefaults() {        
    }
    
    /**
     * Each key replaces its default only when the bundle returns a non-null value. Width and
     * height are read as integers. Some keys use the GatewaysPane and TunnelsPane prefixes rather
     * than this pane's. An exception keeps whatever values were already set.
     */
    private static void initLocalization(){
    	try {
    		Integer itemp = LocalizeUtils.getResInt(res, "GatewaysPane.ui.rootPane.width");
    		if (itemp != null) {
    			rootPaneWidth = itemp.intValue();
    		}

    		itemp = LocalizeUtils.getResInt(res, "GatewaysPane.ui.rootPane.height");
    		if (itemp != null) {
    			rootPaneHeight = itemp.intValue();
    		}

    		String stemp = LocalizeUtils.getResStr(res, "ui.btnAdd");
    		if (stemp != null) {
    			btnAdd1 = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "ui.btnEdit");
    		if (stemp != null) {
    			btnEdit1 = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "ui.btnView");
    		if (stemp != null) {
    			btnView1 = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "ui.btnRemove");
    		if (stemp != null) {
    			btnRemove1 = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "TunnelsPane.msg.PoliciesAndObjects");
    		if (stemp != null) {
    			errorPoliciesAndObjects = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.msg.strRemoveSelectedBovpnVifs");
    		if (stemp != null) {
    			strRemoveSelectedBovpnVifs = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.msg.strRemoveBovpnVifUsedInPBRWarning");
    		if (stemp != null) {
    			strRemoveBovpnVifUsedInPBRWarning = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "GatewaysPane.msg.DVCPCreatedObject");
    		if (stemp != null) {
    			strDVCPCreatedObject = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "GatewaysPane.msg.BuiltinObject");
    		if (stemp != null) {
    			strBuiltinObject = stemp;
    		}

    		stemp = LocalizeUtils.getResStr(res, "msg.DVCPCreated");
    		if (stemp != null) {
    			strDVCPCreated = stemp;
    		}

            stemp = LocalizeUtils.getResStr(res, "ui.lblEnable");
            if(stemp != null){
                txtEnable = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "ui.lblDisable");
            if(stemp != null){
                txtDisable = stemp;
            }
            stemp = LocalizeUtils.getResStr(res,"GatewaysPane.msg.gatewayDisableMsg");
            if(stemp != null){
                gatewayDisableMsg = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "ui.lblReport");
            if(stemp != null){
                txtReport = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "msg.managedByDimensionMsg");
            if(stemp != null){
            	managedByDimensionMsg = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.vifCanNotBeRemovedMessage");
            if(stemp != null){
                vifCanNotBeRemovedMessage = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.vifCanNotBeDisabledMessage");
            if(stemp != null){
                vifCanNotBeDisabledMessage = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.vifCanNotBeRemovedLinkMonitorMessage");
            if(stemp != null){
                vifCanNotBeRemovedLinkMonitorMessage = stemp;
            }
            stemp = LocalizeUtils.getResStr(res, "BovpnVifsPane.vifCanNotBeDisabledLinkMonitorMessage");
            if(stemp != null){
                vifCanNotBeDisabledLinkMonitorMessage = stemp;
            }
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
}
