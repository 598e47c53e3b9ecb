package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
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

/**
 * Property pane for a service icon. Edits go into cloneObj, and the helper dialogs are parented to
 * whichever Dialog or Frame hosts this pane.
 */
public class ServiceIconPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    private static String allowedPacketsDialogTitle;
    private static String deniedPacketsDialogTitle;

    private static final String FIREWALL_ACTION_ALLOWED_LABEL;
    private static final String FIREWALL_ACTION_BLOCKED_LABEL;
    private static final String FIREWALL_ACTION_REJECTED_LABEL;

    private static final String REJECT_ACTION_TCP_RST_LABEL;
    private static final String REJECT_ACTION_ICMP_PORT_LABEL;
    private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
    private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
    private static final String REJECT_ACTION_ICMP_HOST_LABEL;

    private static final String TRAFFIC_MGMT_NONE_ENTRY;

    private IPropertyManager propManager;
    private ServiceIconObj cloneObj;

    private boolean showLogForReports = false;

    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JButton btnScheduleEdit = new JButton();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();

    private JEditorPane txtPolicyTags = new JEditorPane();

    /**
     * Identifies which traffic-management combo box started an action, so
     * refreshAllTrafficMgmtComboBoxs knows which one to select the result in.
     */
    enum TrafficMgmtComp {Old, Forward, Reserve};

    /**
     * Opens the selected traffic-management action for editing. A placeholder entry or an
     * undecided style opens nothing.
     */
    void btnTrafficMgmtEdit_actionPerformed(ActionEvent event, JComboBox cbx,
                                            TrafficMgmtComp component) {
        try {
            TrafficMgmtObj tm = (TrafficMgmtObj)cbx.getSelectedItem();

            Assert.isTrue(tm != null);

            final Boolean useNewStyle = TrafficMgmtObj.useNewStyleTMAction(propManager);

            // A null Boolean means no style could be chosen, so no dialog is shown. Only a
            // non-null value is passed on as useNewStyle.
            if (useNewStyle == null)
                return;

            String name = tm.getName();
            // Both the literal "[None]" and TRAFFIC_MGMT_NONE_ENTRY name the placeholder row,
            // which has nothing behind it to edit.
            if (name == null || name.equals("[None]") ||
                    name.equals(TRAFFIC_MGMT_NONE_ENTRY))
                return;

            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            // Any ancestor that is not a Dialog is cast to Frame. The pane must therefore sit in a
            // Dialog or a Frame, or the cast fails and the catch below shows the error.
            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                        null, false, false, tm, isEditMode, useNewStyle.booleanValue());
            } else
                dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                        null, false, false, tm, isEditMode, useNewStyle.booleanValue());

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                // Only return code 0 applies the dialog's result. Any other code leaves the combo
                // boxes and content state untouched.
                if (dlg.getReturnCode() == 0) {
                    // Stays empty when the dialog hands back no object, and is then passed as the
                    // name to select.
                    String newTrafficMgmtName = "";
                    TrafficMgmtObj propObj = (TrafficMgmtObj)dlg.getUserObject();
                    if (propObj != null)
                        newTrafficMgmtName = propObj.getName();

                    // Every traffic-management box is rebuilt so a new or renamed action shows up
                    // in all of them, not only in the one that was clicked.
                    refreshAllTrafficMgmtComboBoxs(component, newTrafficMgmtName);
                    
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            // Any failure, including a failed Assert or cast, is printed, logged and shown in an
            // error dialog instead of leaving the event handler.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Creates a new traffic-management action. When a real entry is selected, it is handed to the
     * dialog as the source; the placeholder row starts a blank one.
     */
    void btnTrafficMgmtNewOrClone_actionPerformed(ActionEvent event, JComboBox cbx,
                                                  TrafficMgmtComp component) {
        try {
            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            TrafficMgmtObj selectedEntry = (TrafficMgmtObj)cbx.getSelectedItem();
            // An empty combo box gives a null selection; nothing happens then.
            if (selectedEntry == null)
                return;

            final Boolean useNewStyle = TrafficMgmtObj.useNewStyleTMAction(propManager);

            if (useNewStyle == null)
                return;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                String name = selectedEntry.getName();
                if (name == null || name.equals("[None]") ||
                        name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
                    dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                            null, true, false, null, isEditMode, useNewStyle.booleanValue());
                }
                else {
                    dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                            null, true, true, selectedEntry, isEditMode, useNewStyle.booleanValue());
                }
            }
            else {
                String name = selectedEntry.getName();
                if (name == null || name.equals("[None]") ||
                        name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
                    dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                            null, true, false, null, isEditMode, useNewStyle.booleanValue());
                }
                else {
                    dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                        null, true, true, selectedEntry, isEditMode, useNewStyle.booleanValue());
                }
            }

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    String newTrafficMgmtName = "";
                    TrafficMgmtObj propObj = (TrafficMgmtObj)dlg.getUserObject();
                    if (propObj != null)
                        newTrafficMgmtName = propObj.getName();

                    refreshAllTrafficMgmtComboBoxs(component, newTrafficMgmtName);

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    void btnScheduleEdit_actionPerformed(ActionEvent e) {
        try {
            ScheduleObj schedule = (ScheduleObj)cbxSchedule.getSelectedItem();

            // The Edit button is expected only while a schedule is selected, so a null selection
            // here is treated as an error.
            Assert.isTrue(schedule != null);

            String name = schedule.getName();
            // An unnamed schedule has nothing to edit.
            if (name == null || name.equals(""))
                return;

            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                        false, false,
                        schedule, isEditMode);
            } else
                dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                        false, false,
                        schedule, isEditMode);

            if (dlg != null) {
            	/*
            	 * A template-based schedule is shown view-only when the
            	 * device is managed.
            	 */
            	if (schedule.isTemplateObj() && propManager.isManagedDevice()) {
            		dlg.setViewOnly(true);
            	}
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {

                    String newScheduleName = "";

                    ScheduleObj newSchedule = (ScheduleObj)dlg.getUserObject();

                    if (newSchedule != null)
                        newScheduleName = newSchedule.getName();

                    // The list is rebuilt from the property manager so a renamed schedule appears,
                    // and newScheduleName is selected. An empty name matches no entry.
                    UIUtils.setComboBoxEntries(
                        cbxSchedule, scheduleEntries(), newScheduleName);

                    // The Edit button's enabled state follows the new selection.
                    UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Creates a new schedule. The "[None]" row or a null name opens a blank dialog; any other
     * schedule is handed to the dialog as the source.
     */
    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();
            if (selectedSchedule == null)
                return;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                String name = selectedSchedule.getName();
                if (name == null || name.equals("[None]")) {
                    dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                                                                                        true, false,
                                                                                        null, isEditMode);
                }
                else
                    dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                                                                                        true, true,
                                                                                        selectedSchedule, isEditMode);
            }
            else {
                String name = selectedSchedule.getName();
                if (name == null || name.equals("[None]")) {
                    dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                                                                                        true, false,
                                                                                        null, isEditMode);
                }
                else
                    dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                                                                                        true, true,
                                                                                        selectedSchedule, isEditMode);
            }

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    String newScheduleName = "";
                    ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
                    if (obj != null)
                        newScheduleName = obj.getName();

                    UIUtils.setComboBoxEntries(
                        cbxSchedule, scheduleEntries(), newScheduleName);

                    UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            // Swing also sends a DESELECTED event for the previous item. Only the SELECTED event
            // updates the button and the colour.
            if (e.getStateChange() == e.SELECTED) {
                JComboBox jcb = (JComboBox)e.getSource();
                UIUtils.setEnabledEditButton(jcb, btnScheduleEdit);
                UIUtils.setComboBoxForeground(jcb);
            }
        }
        catch (Throwable t) {
            // Errors from a selection change are logged only. No dialog interrupts the user.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            Container topContainer = this.getTopLevelAncestor();
            final boolean isEditMode = true;
            // The firewall action is read as its display label, not as "Allow", "Block" or
            // "Reject".
            String actionType = (String)cbxFirewallAction.getSelectedItem();
            if (actionType == null)
                return;
            // Only the allowed action gets the allowed title. Blocked and rejected actions both
            // use the denied title.
            String title = allowedPacketsDialogTitle;
            if (actionType.equals(FIREWALL_ACTION_ALLOWED_LABEL) == false)
                title = deniedPacketsDialogTitle;
            // Settings are copied into a separate object, so cloneObj changes only if the dialog
            // is accepted.
            LogNotificationObj obj = new LogNotificationObj();
            obj.setTitle(title);
            obj.setLogEnabled(cloneObj.isLogEnabled());
            obj.setLogForReports(cloneObj.isLogForReports());
            obj.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            obj.setNotificationEnabled(cloneObj.isNotificationEnabled());
            obj.setLaunchInterval(cloneObj.getLaunchInterval());
            obj.setRepeatCount(cloneObj.getRepeatCount());
            // The notification type is handed to the dialog only while notifications are enabled.
            if (cloneObj.isNotificationEnabled())
                obj.setNotificationType(cloneObj.getNotificationType());
            ArrayList list = new ArrayList();
            list.add(obj);
            CommonPropDialog dlg = null;
            if (topContainer instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog)topContainer, propManager,
                                                                              list, isEditMode);
            } else
                dlg = new LogNotificationDialog((Frame)topContainer, propManager,
                                                                              list, isEditMode);
            // The log-for-reports option is shown only when showLogForReports is set and the
            // action is allowed.
            if (showLogForReports &&
                actionType.equals(FIREWALL_ACTION_ALLOWED_LABEL))
                ((LogNotificationDialog)dlg).setLogForReportsVisible(true);            
            dlg.snapToCenter(topContainer);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                ArrayList newList = (ArrayList)dlg.getUserObject();
                // Only the first returned entry is read. A null or empty list leaves cloneObj
                // unchanged.
                if (newList != null && newList.size() > 0) {
                    LogNotificationObj newObj = (LogNotificationObj)newList.get(0);
                    cloneObj.setLogEnabled(newObj.isLogEnabled());
                    cloneObj.setLogForReports(newObj.isLogForReports());
                    cloneObj.setSnmpTrapEnabled(newObj.isSnmpTrapEnabled());
                    cloneObj.setNotificationEnabled(newObj.isNotificationEnabled());
                    // Unlike the copy-in above, the type is copied back whether or not
                    // notifications are enabled.
                    cloneObj.setNotificationType(newObj.getNotificationType());
                    cloneObj.setLaunchInterval(newObj.getLaunchInterval());
                    cloneObj.setRepeatCount(newObj.getRepeatCount());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            Container topContainer = this.getTopLevelAncestor();       
            SelectPolicyTagDialog dlg = null;
            if (topContainer instanceof Dialog)
                dlg =
                    new SelectPolicyTagDialog((Dialog)topContainer, propManager,
                    																 cloneObj.getPolicyTagList());
            else {
                dlg =
                    new SelectPolicyTagDialog((Frame)topContainer, propManager, 
                                                                                 cloneObj.getPolicyTagList());
            }
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            // A null tag list leaves the tags as they were. Any array, even an empty one, replaces
            // the whole list; an empty array clears every tag.
            PolicyTagObj[] tagList = dlg.getTagList();
            if (tagList != null) {
                cloneObj.clearPolicyTagList();
                for (PolicyTagObj tag : tagList)                
                    cloneObj.addPolicyTag(tag.getName());               
                txtPolicyTags.setText(
                    PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());                
                // Moves the caret to the start so the rebuilt HTML is shown from the top.
                txtPolicyTags.setCaretPosition(0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    /*
     * Internal utility methods
     *************************************************************************/
    private ProxyActionObj[] proxyActionEntries(String serviceName) {
        ArrayList proxyActionList = new ArrayList();
        
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", serviceName);
        if (serviceObj.isProxyService() == false)
            return (ProxyActionObj[])
                proxyActionList.toArray(new ProxyActionObj[0]);
        
        try {
            ProxyActionObj[] objs = (ProxyActionObj[])
                propManager.getPropList("proxy-action");
            String serviceProxyType = serviceObj.getProxyType();
            // A null proxy type is compared as "". It then matches only actions whose type is the
            // empty string.
            if (serviceProxyType == null)
                serviceProxyType = "";
            for (int i=0; i<objs.length; i++) {
                if (serviceProxyType.equals(objs[i].getType()) == true) {
                    String typeAttr = objs[i].getTypeAttribute();
                    // For SMTP, predefined "incoming" actions are moved to the front. Every other
                    // type promotes predefined "outgoing" or "client" actions instead.
                    if (serviceProxyType.equals("SMTP")) {
                        if (typeAttr != null &&
                                objs[i].isPredefined()  &&
                                typeAttr.equalsIgnoreCase("incoming")) {
                            // add(0) puts each later match ahead of earlier ones. Predefined
                            // matches A then B end up as [B, A, ...], followed by the rest in
                            // source order.
                            proxyActionList.add(0, objs[i]);
                        } else
                            proxyActionList.add(objs[i]);
                    }
                    else {
                        if (typeAttr != null &&
                                objs[i].isPredefined()  &&
                                (typeAttr.equalsIgnoreCase("outgoing") ||
                                 typeAttr.equalsIgnoreCase("client"))) {
                            proxyActionList.add(0, objs[i]);
                        }
                        else
                            proxyActionList.add(objs[i]);
                    }
                }
            }

            // HTTP content actions from Utils are appended after all matching proxy actions.
            if (serviceProxyType.equals("HTTP")) {
                ProxyActionObj[] standardObjs = Utils.httpContentActions(propManager);
                for (ProxyActionObj a : standardObjs)
                    proxyActionList.add(a);
            }
        }
        catch (Throwable t) {
            // On failure, whatever was collected before the error is still returned.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return (ProxyActionObj[])
            proxyActionList.toArray(new ProxyActionObj[0]);
    }

    /**
     * Copies every app action as it comes. Unlike the other lists, a failure here is not caught.
     */
    private AppActionObj[] appActionEntries() {
        ArrayList appActionList = new ArrayList();
        AppActionObj[] proxyActions = (AppActionObj[])
            propManager.getPropList("app-action");
        for (AppActionObj action : proxyActions)
            appActionList.add(action);


        return (AppActionObj[]) appActionList.toArray(new AppActionObj[0]);
    }


    /**
     * The placeholder row is always first, and it remains even when reading the stored actions
     * fails.
     */
    private TrafficMgmtObj[] trafficMgmtEntries() {
        ArrayList trafficMgmtList = new ArrayList();
        try {
            TrafficMgmtObj obj =
                new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true);
            trafficMgmtList.add(obj);
            TrafficMgmtObj[] trafficMgmtObjs = (TrafficMgmtObj[])
                propManager.getPropList("traffic-mgmt");
            for (int i=0; i<trafficMgmtObjs.length; i++)
                trafficMgmtList.add(trafficMgmtObjs[i]);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return (TrafficMgmtObj[])
            trafficMgmtList.toArray(new TrafficMgmtObj[0]);
    }

    /**
     * Returns an empty array if reading the schedules fails.
     */
    private ScheduleObj[] scheduleEntries() {
        ArrayList scheduleList = new ArrayList();
        try {
            ScheduleObj[] scheduleObjs = (ScheduleObj[])
                propManager.getPropList("schedule");
            for (int i=0; i<scheduleObjs.length; i++)
                scheduleList.add(scheduleObjs[i]);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return (ScheduleObj[])
            scheduleList.toArray(new ScheduleObj[0]);
    }

    /**
     * Maps "Allow", "Block" or "Reject" to its label. Any other value gives "", and a null value
     * throws.
     */
    public static String toFirewallActionLabel(String firewallAction) {
        String label = "";
        if (firewallAction.equals("Allow"))
            label = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (firewallAction.equals("Block"))
            label = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (firewallAction.equals("Reject"))
            label = FIREWALL_ACTION_REJECTED_LABEL;
        return label;
    }

    /**
     * Maps a stored reject action to its label. Null or an unrecognised value falls back to the
     * TCP reset label.
     */
    public static String
    toFirewallRejectActionLabel(String firewallRejectAction) {
        if (firewallRejectAction == null)
            return REJECT_ACTION_TCP_RST_LABEL;
        if (firewallRejectAction.equals("ICMP_PORT"))
            return REJECT_ACTION_ICMP_PORT_LABEL;
        if (firewallRejectAction.equals("ICMP_PROTOCOL"))
            return REJECT_ACTION_ICMP_PROTOCOL_LABEL;
        if (firewallRejectAction.equals("ICMP_NETWORK"))
            return REJECT_ACTION_ICMP_NETWORK_LABEL;
        if (firewallRejectAction.equals("ICMP_HOST"))
            return REJECT_ACTION_ICMP_HOST_LABEL;
        return REJECT_ACTION_TCP_RST_LABEL;
    }

    /**
     * Inverse of toFirewallRejectActionLabel. Null or an unrecognised label gives "TCP_RST", so a
     * round trip of any known value returns that value.
     */
    public static String
    fromFirewallRejectActionLabel(String firewallRejectActionLabel) {
        if (firewallRejectActionLabel == null)
            return "TCP_RST";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_PORT_LABEL))
            return "ICMP_PORT";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_PROTOCOL_LABEL))
            return "ICMP_PROTOCOL";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_NETWORK_LABEL))
            return "ICMP_NETWORK";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_HOST_LABEL))
            return "ICMP_HOST";
        return "TCP_RST";
    }

    /**
     * Inverse of toFirewallActionLabel. An unrecognised label gives "", and a null label throws.
     */
    public static String fromFirewallActionLabel(String label) {
        String value = "";
        if (label.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            value = "Allow";
        else if (label.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            value = "Block";
        else if (label.equals(FIREWALL_ACTION_REJECTED_LABEL))
            value = "Reject";
        return value;
    }


    /**
     * Returns false both for a null name and for a service the property manager does not know.
     */
    public boolean isPredefinedService(String service) {
        if (service == null)
            return false;
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", service);
        if (serviceObj == null)
            return false;
        return serviceObj.isPredefined();
    }

    /**
     * Toggling the service recomputes which controls are enabled and reports the new content state
     * to listeners.
     */
    void ckbEnableService_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
