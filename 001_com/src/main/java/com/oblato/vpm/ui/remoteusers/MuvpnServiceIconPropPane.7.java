package com.oblato.vpm.ui.remoteusers;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.svcicon.SelectPolicyTagDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;

import org.apache.log4j.Logger;

public class MuvpnServiceIconPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);

    /**
     * The label conversion methods compare against these with equals, so the three action labels
     * must be distinct.
     */
    private final String FIREWALL_ACTION_ALLOWED_LABEL = MuvpnServiceIconPropPane.fireWallActionAllowedLbl;
    private final String FIREWALL_ACTION_BLOCKED_LABEL = MuvpnServiceIconPropPane.fireWallActionDeniedLbl;
    private final String FIREWALL_ACTION_REJECTED_LABEL = MuvpnServiceIconPropPane.fireWallActionRejectedLbl;
    private final String TRAFFIC_MGMT_NONE_ENTRY = MuvpnServiceIconPropPane.trafficMGNTNoneEntryLbl;

    private IPropertyManager propManager;
    private PolicyObjUI polWrapperObj;
    private PolicyObjUI clonedPolWrapperObj;
    /**
     * The policy object being edited. It is rebound whenever handleGroupPropertyChanges replaces
     * clonedPolWrapperObj.
     */
    private ServiceIconObj cloneObj;

    private GroupMuvpnInfoObj groupMuvpnInfoObj = null;

    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JButton btnScheduleEdit = new JButton();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private JEditorPane txtPolicyTags = new JEditorPane();
    
    /**
     * Old is chosen when the compatibility setting does not use new-style traffic management
     * actions, and Forward when it does.
     */
    enum TrafficMgmtComp {Old, Forward, Reserve};    

    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            boolean newSchedule = true;
            boolean clone = true;
            boolean cloneNewSchedule = false;
            boolean editable = true;
            ScheduleObj schedule = (ScheduleObj)cbxSchedule.getSelectedItem();
            if (schedule == null)
                return;
            
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            if (parent instanceof Dialog) {
                String name = schedule.getName();
                // The "[None]" placeholder, or an unnamed schedule, opens a blank new schedule.
                // Any other selection is cloned as the starting point.
                if (name != null && !name.equals("[None]"))
                    dialog = new SchedulePropDialog((Dialog)parent, propManager, null, newSchedule, clone,
                                                    schedule, editable);
                else 
                    dialog = new SchedulePropDialog((Dialog)parent, propManager, null, newSchedule, cloneNewSchedule,
                                                    null, editable);
            } else {
                String name = schedule.getName();
                if (name != null && !name.equals("[None]"))
                    dialog = new SchedulePropDialog((Frame)parent, propManager, null, newSchedule, clone,
                                                    schedule, editable);
                else 
                    dialog = new SchedulePropDialog((Frame)parent, propManager, null, newSchedule, cloneNewSchedule,
                                                    null, editable);
            }

            if (dialog != null) {
                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);
                if (dialog.getReturnCode() != 0) 
                    return;

                // If the dialog returns no object, the combo is reloaded with an empty name to
                // select.
                String scheduleName = "";
                ScheduleObj newScheduleObj = (ScheduleObj)dialog.getUserObject();
                if (newScheduleObj != null) {
                    scheduleName = newScheduleObj.getName();
                }
                
                // Reloads the list from the property manager so the newly created schedule is
                // present, then selects it by name.
                UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), scheduleName);
                UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
                guiComponentsState();	// update gui state
                fireContentStatus(this.getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }
    
    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            // Selection changes also fire DESELECTED for the old item. Only the SELECTED event
            // updates the edit button and colour.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox srcCbx = (JComboBox)e.getSource();
                UIUtils.setEnabledEditButton(srcCbx, btnScheduleEdit);
                UIUtils.setComboBoxForeground(srcCbx);
            }
        } catch (Throwable ex) {
            // Item handlers only log errors and show no dialog, unlike the button handlers.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            boolean editable = true;

            String firewallAction = (String)cbxFirewallAction.getSelectedItem();
            if (firewallAction == null) return;
            
           
            // Any action other than the allowed label, whether blocked or rejected, is titled as
            // denied.
            String title = "Allowed Packets";
            if (!firewallAction.equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
                title = "Denied Packets";
            }	                		
            
            LogNotificationObj log = new LogNotificationObj();
            log.setTitle(title);
            log.setLogEnabled(cloneObj.isLogEnabled());
            log.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            log.setNotificationEnabled(cloneObj.isNotificationEnabled());
            log.setLaunchInterval(cloneObj.getLaunchInterval());
            log.setRepeatCount(cloneObj.getRepeatCount());
            // The notification type is copied only when notification is on. The result is written
            // back unconditionally further down.
            if (cloneObj.isNotificationEnabled()) {
                log.setNotificationType(cloneObj.getNotificationType());
            }

            // The dialog takes a list. This pane always passes exactly one entry and reads back
            // only index 0.
            ArrayList oneLogObjList = new ArrayList();
            oneLogObjList.add(log);

            if (parent instanceof Dialog) {
                dialog = new LogNotificationDialog((Dialog)parent, propManager,
                                                   oneLogObjList, editable);
            } else {
                dialog = new LogNotificationDialog((Frame)parent, propManager,
                                                    oneLogObjList, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
            
            if (dialog.getReturnCode() != 0)
                return;
            
            ArrayList returnLogObjList = (ArrayList)dialog.getUserObject();
            // Changes are applied only on OK with a non-empty result. A cancel or empty list
            // leaves cloneObj as it was.
            if (returnLogObjList != null && returnLogObjList.size() > 0) {
                LogNotificationObj returnLog = (LogNotificationObj)returnLogObjList.get(0);
                cloneObj.setLogEnabled(returnLog.isLogEnabled());
                cloneObj.setSnmpTrapEnabled(returnLog.isSnmpTrapEnabled());
                cloneObj.setNotificationEnabled(returnLog.isNotificationEnabled());
                cloneObj.setNotificationType(returnLog.getNotificationType());
                cloneObj.setLaunchInterval(returnLog.getLaunchInterval());
                cloneObj.setRepeatCount(returnLog.getRepeatCount());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    
    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            Container parent = this.getTopLevelAncestor();
            SelectPolicyTagDialog dlg=null;
            if (parent instanceof Dialog) {
                dlg = new SelectPolicyTagDialog( (Dialog)parent, propManager, cloneObj.getPolicyTagList());
            } 
            else{
                dlg = new SelectPolicyTagDialog((Frame)parent, propManager, cloneObj.getPolicyTagList());
            }
            dlg.snapToCenter(this);
            dlg.setVisible(true);

            PolicyTagObj[] selectedTags = dlg.getTagList();
            // A null tag array leaves the tags unchanged. Otherwise the whole list is replaced,
            // not merged.
            if (selectedTags != null){
                cloneObj.clearPolicyTagList();
                for (PolicyTagObj tag : selectedTags){
                    cloneObj.addPolicyTag(tag.getName());
                }
                txtPolicyTags.setText((PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj)).toHtmlString());
                // Scrolls the HTML view back to the top after replacing its text.
                txtPolicyTags.setCaretPosition(0);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this, ex);
        }
    }
        
   		
    void ckbEnableService_itemStateChanged(ItemEvent e) {
        try {
            // Enabling or disabling the service changes which controls are active, so listeners
            // are told the content state changed.
            guiComponentsState();
            fireContentStatus(this.getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    void cbxICMP_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }           
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    void ckbAllUsers_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
        
    void btnUsers_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dialog = null;
            Container parent = this.getTopLevelAncestor();
            boolean editable = true;
            if (parent instanceof Dialog) {
                dialog = new MuvpnUsersDialog((Dialog)parent, propManager, groupMuvpnInfoObj.getName(), 
                                              groupMuvpnInfoObj.getAuthServer(), clonedPolWrapperObj.getMuvpnUsers(), 
                                              editable);
            } else {
                dialog = new MuvpnUsersDialog((Frame)parent, propManager, groupMuvpnInfoObj.getName(), 
                                              groupMuvpnInfoObj.getAuthServer(), clonedPolWrapperObj.getMuvpnUsers(), 
                                              editable);
            }
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnGroupEdit_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dialog = null;
            boolean editable = true;
            Container parent = this.getTopLevelAncestor();

            // Read before the dialog runs, because the dialog edits the clone and the comparison
            // later needs the old value.
            String origAuthServer = groupMuvpnInfoObj.getAuthServer();
            // The dialog works on a clone, so a cancel leaves groupMuvpnInfoObj untouched.
            GroupMuvpnInfoObj groupMuvpnInfoObjClone 
                = (GroupMuvpnInfoObj)groupMuvpnInfoObj.clone();

            if (parent instanceof Dialog) {
                dialog = new MuvpnXauthGrpPropDialog((Dialog)parent, propManager, genAddressPools(),
                                                     groupMuvpnInfoObjClone, editable);
            } else {
                dialog = new MuvpnXauthGrpPropDialog((Frame)parent, propManager, genAddressPools(),
                                                     groupMuvpnInfoObjClone, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            if (dialog.getReturnCode() != 0) 
                return;

            // Apply the edited group settings
            handleGroupPropertyChanges(groupMuvpnInfoObjClone, origAuthServer);

            // Update the groupMuvpnInfoObj and populate temp caches
            groupMuvpnInfoObj = groupMuvpnInfoObjClone;
            // The field is swapped only after handleGroupPropertyChanges, which still needs the
            // original auth server passed in separately.
            groupMuvpnInfoObj.populateTmpCaches(propManager);

            // Ask the UI to reload the policies
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * Handle any changes made to the group fields in the properties
     * dialog that need to be reflected throughout the remainder of
     * the application.
     *
     * @param 	groupInfoObjNew 	The new object containing settings
     * @param 	origAuthServer 		The name of the original authentication server
     **/
    private void handleGroupPropertyChanges(GroupMuvpnInfoObj groupInfoObjNew, String origAuthServer) {
        // Callers must pass the edited group and its auth server as read before editing. An empty
        // or null original server fails here before anything is persisted.
        Assert.isTrue(groupInfoObjNew != null);
        Assert.isTrue(origAuthServer != null);
        Assert.isTrue(!origAuthServer.equals(""));

        // Persist the new group settings
        propManager.putProp(groupInfoObjNew);

        // Handle any necessary tasks associated with possible authentication server change
        if (!groupInfoObjNew.getAuthServer().equals(origAuthServer))
            UsrsGrpsUtils.handleMuvpnGrpAuthServerChange(propManager, groupInfoObjNew, origAuthServer);

        // Refresh the various caches
        groupInfoObjNew.syncTmpCaches(propManager);
        
        // Refresh the polWrapperObj and clonedPolWrapperObj
        PolicyObjUI polObjUI = null;        
        String cloneObjName = cloneObj.getName();
        PolicyObjUI[] polObjUIs = PolicyObjUI.getMuvpnPolicies(propManager, groupInfoObjNew.getName());
        // No break, so if several policies share this name, the last one in the array wins.
        for (int i = 0; i < polObjUIs.length; ++i)
            if (polObjUIs[i].getPolicyObj().getName().equals(cloneObjName)) {
                polObjUI = polObjUIs[i];
            }
        if (polObjUI == null) {
            logger.warn("Could not locate the current policy: " + cloneObjName);
        }
        else{
            // Copies into the existing wrapper rather than replacing it, so other holders of
            // polWrapperObj see the refreshed content.
            polObjUI.copyContentTo(polWrapperObj);
            // The user list is taken from the old clone before it is replaced, so user edits made
            // in this pane survive the refresh.
            ArrayList users = clonedPolWrapperObj.getMuvpnUsers();
            clonedPolWrapperObj = (PolicyObjUI)polObjUI.clone();
            cloneObj = clonedPolWrapperObj.getPolicyObj();
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited. Authenticated users bound to a server other than the group's new one are
            // dropped; other address kinds are kept.
            for (int i = users.size()-1; i>=0; --i){
                WFSAddr userAddr = (WFSAddr) users.get(i);
                if (userAddr instanceof WFSAddrAuthUsrObj){
                    if (! ((WFSAddrAuthUsrObj)userAddr).getAuthServer().equals(groupInfoObjNew.getAuthServer())){
                        users.remove(i);
                    }
                }
            }
            clonedPolWrapperObj.setMuvpnUsers(users);
        }
    }
    
    void btnConfigureTrafficManagement_actionPerformed(ActionEvent e){
        try {
            CommonPropDialog dialog = null;
            boolean editable = true;
            Container parent = this.getTopLevelAncestor();
            Boolean isNewStyleTMAction = null;
            if (parent instanceof Dialog) {
                dialog = new CompatibilityVersionDialog((Dialog)parent, propManager, editable);
            } else {
                dialog = new CompatibilityVersionDialog((Frame)parent, propManager, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            // A cancelled compatibility dialog leaves the flag null, and the traffic management
            // dialog is then never shown.
            if (dialog.getReturnCode() == 0)
                isNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);

            if (isNewStyleTMAction == null) return;
            
            if (parent instanceof Dialog) {
                dialog = new TrafficMgmtPropDialog((Dialog)parent,  propManager,
                                                   null, editable, 
                                                   isNewStyleTMAction.booleanValue());
            } else {
                dialog = new TrafficMgmtPropDialog((Frame)parent, propManager,
                                                   null, editable,
                                                   isNewStyleTMAction.booleanValue());
            }            

            if (dialog != null) {
                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);
                // Runs before the return code is checked, so the component is refreshed even when
                // the dialog is cancelled.
                refreshTrafficMgmtComponent();
                
                if (dialog.getReturnCode() != 0)
                    return;

                String trafficMgmtName = "";
                TrafficMgmtObj trafficMgmtObj = (TrafficMgmtObj)dialog.getUserObject();

                if (trafficMgmtObj != null) 
                    trafficMgmtName = trafficMgmtObj.getName();

                // Auto-unboxing is safe here because a null flag already returned above.
                if (isNewStyleTMAction){
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Forward, trafficMgmtName);
                }else{
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Old, trafficMgmtName);
                }
                guiComponentsState();   // update gui state
                fireContentStatus(this.getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }            
    }
        
    /**
     * Builds one pool entry per MUVPN group. The PPTP pool is appended last, and only if the
     * system parameters, the PPTP object and the "PPTP-Users_pool" address group all exist.
     */
    private ArrayList genAddressPools() {
        ArrayList pools = new ArrayList();

        GroupMuvpnInfoObj[] groupInfoObjs 
            = (GroupMuvpnInfoObj[])propManager.getPropList(
                "group-muvpn-info"
            );	

        cloneObj.getMuvpnGroupName();
        for (int i = 0; i < groupInfoObjs.length; ++i) {
            GroupMuvpnInfoObj groupObj = groupInfoObjs[i];
            pools.add(new AddressPoolInfo(
                groupObj.getName(), 
                groupObj.getAddressPoolList()
            ));	                		
        }
        
        //Get PPTP address pool information
        SystemParamsObj systemParamsObj 
            = (SystemParamsObj)propManager.getProp(
            		"system-parameters", ""
            );
        if (systemParamsObj != null) {
            PPTPobj pptpObj = systemParamsObj.getPPTPobj();
            if (pptpObj != null) {
                AddressGroupObj addressGroupObj 
                    = (AddressGroupObj)propManager.getProp(
                        "address-group",
                        "PPTP-Users_pool"
                    );
                if (addressGroupObj != null)
                    pools.add(new AddressPoolInfo(
                        pptpObj.getRasUserGrp(),
                        addressGroupObj.getAddrStrMembers()
                    ));
            }
        }
        return pools;
    }

 
    private ProxyActionObj[] proxyActionEntries(String serviceName) {
        ArrayList entries = new ArrayList();
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", serviceName);

        // A service that is not a proxy gets an empty array, not null.
        if (!serviceObj.isProxyService()) 
            return (ProxyActionObj[])entries.toArray(new ProxyActionObj[0]);
        try {
            ProxyActionObj[] proxyObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");

            String type = serviceObj.getProxyType();
            if (type == null)
                type = "";

            for (int i = 0; i < proxyObjs.length; ++i) {
                if (type.equals(proxyObjs[i].getType())) {
                    String typeAttr = proxyObjs[i].getTypeAttribute();
                    if (type.equals("SMTP")) {
                        // For SMTP, predefined "incoming" actions move to the front. Each match is
                        // inserted at index 0, so among several such matches the last one found
                        // comes first.
                        if (typeAttr != null && proxyObjs[i].isPredefined() && 
                            typeAttr.equalsIgnoreCase("incoming")) 
                            entries.add(0, proxyObjs[i]);
                        else 
                            entries.add(proxyObjs[i]);
                     } else {
                         // For every other proxy type, predefined "outgoing" or "client" actions
                         // are the ones moved to the front.
                         if (typeAttr != null && proxyObjs[i].isPredefined() && 
                             (typeAttr.equalsIgnoreCase("outgoing") || typeAttr.equalsIgnoreCase("client")))
                             entries.add(0, proxyObjs[i]);
                         else 
                             entries.add(proxyObjs[i]);
                     }
                }
            }
       } catch (Throwable ex) {
           ex.printStackTrace();
           logger.error(ex.getMessage(), ex);
       }
       return (ProxyActionObj[])entries.toArray(new ProxyActionObj[0]);
    }

    private AppActionObj[] appActionEntries() {
        ArrayList entries = new ArrayList();
        AppActionObj[] appObjs = (AppActionObj[])propManager.getPropList("app-action");
        for (AppActionObj appObj : appObjs)
            entries.add(appObj);
        return (AppActionObj[])entries.toArray(new AppActionObj[0]);
    }        
   
   private TrafficMgmtObj[] trafficMgmtEntries(){
        ArrayList entries = new ArrayList();
        try{
            // The "none" entry is always first. It is added before the lookup, so even a failed
            // lookup yields a one-element array.
            entries.add(new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true));
            TrafficMgmtObj[] trafficMObjs = (TrafficMgmtObj[])propManager.getPropList("traffic-mgmt");
            for (int i = 0; i < trafficMObjs.length; ++i)
                entries.add(trafficMObjs[i]);
        } catch (Throwable ex) {
           ex.printStackTrace();
           logger.error(ex.getMessage(), ex);
       }
       return (TrafficMgmtObj[])entries.toArray(new TrafficMgmtObj[0]);                    
    }
        
    private ScheduleObj[] scheduleEntries() {
        ArrayList entries = new ArrayList();
        try {
            ScheduleObj[] scheduleObjs 
                = (ScheduleObj[])propManager.getPropList("schedule");
            for (int i = 0; i < scheduleObjs.length; ++i)
                entries.add(scheduleObjs[i]);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        return (ScheduleObj[])entries.toArray(new ScheduleObj[0]);
    }

    /**
     * Maps stored action strings to display labels. The argument must not be null, since equals is
     * called on it. Unknown actions map to "".
     */
    public String toFirewallActionLabel(String fireWallAction) {	
        String retFirewallActionLable = "";
        if (fireWallAction.equals("Allow"))
            retFirewallActionLable = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (fireWallAction.equals("Block"))
            retFirewallActionLable = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (fireWallAction.equals("Reject"))
            retFirewallActionLable = FIREWALL_ACTION_REJECTED_LABEL;
        return retFirewallActionLable;
    }

    /**
     * Inverse of toFirewallActionLabel. The argument must not be null, and an unknown label maps
     * to "".
     */
    public String fromFirewallActionLabel(String fireWallActionLabel) {
        String actionStr = "";
        if (fireWallActionLabel.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            actionStr = "Allow";
        else if (fireWallActionLabel.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            actionStr = "Block";
        else if (fireWallActionLabel.equals(FIREWALL_ACTION_REJECTED_LABEL))
            actionStr = "Reject";
        return actionStr;
    }

    
    /**
     * Returns false both for a null name and for a service the property manager does not know.
     */
    public boolean isPredefinedService(String serviceName){
        if(serviceName == null) return false;
        ServiceObj rServObj = (ServiceObj) propManager.getProp("service", serviceName);
        if(rServObj == null) return false;
        else return rServObj.isPredefined();
    }
}
