package com.oblato.vpm.ui.svcicon;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);
    private IPropertyManager propManager;
	/**
	 * Working copy that the logging and policy tag dialogs write their results into.
	 */
	private ServiceIconObj cloneObj;
    /**
     * Must be set before allowStaticNAT runs, because that method iterates it without a null
     * check.
     */
    private ServiceSettingObj[] serviceSettings = null;

    private static final String FIREWALL_ACTION_ALLOWED_LABEL;
    private static final String FIREWALL_ACTION_BLOCKED_LABEL;
    private static final String FIREWALL_ACTION_REJECTED_LABEL;
    private static final String REJECT_ACTION_TCP_RST_LABEL;
    private static final String REJECT_ACTION_ICMP_PORT_LABEL;
    private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
    private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
    private static final String REJECT_ACTION_ICMP_HOST_LABEL;
    private static final String TRAFFIC_MGMT_NONE_ENTRY;

    // title string to be displayed in Log Notification Dialog
    private static String allowedPacketsDialogTitle;
    private static String deniedPacketsDialogTitle;

    private ICMPErrorHandlingObj cacheIcmpObj;
    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JButton btnScheduleEdit = new JButton();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private JEditorPane txtPolicyTags = new JEditorPane();

	void btnScheduleEdit_actionPerformed(ActionEvent e) {
		try {
			ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();

			// A selection is required here, unlike the new/clone handler, which returns quietly on
			// null.
			Assert.isTrue(selectedSchedule != null);

			String selectedObjName = selectedSchedule.getName();
			// if the selected name is none, just ignore it.
			if (selectedObjName == null || selectedObjName.equals("")) return;

			CommonPropDialog dlg = null;
			String aliasName = null;

			// get the top level ancestor
			Container ancestor = this.getTopLevelAncestor();
			// The top-level ancestor must be a Dialog or a Frame; anything else fails the cast
			// below.
			if (ancestor instanceof Dialog) {
				// pop up a modal dialog
				dlg = new SchedulePropDialog((Dialog)ancestor, propManager, aliasName, false, false, selectedSchedule, true);
			}
			else dlg = new SchedulePropDialog((Frame)ancestor, propManager, aliasName, false, false, selectedSchedule, true);

			// pop up a modal dialog
			if (dlg != null) {

				// template schedules are view-only on managed devices
				if (selectedSchedule.isTemplateObj() && propManager.isManagedDevice()) {
					dlg.setViewOnly(true);
	            }

				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
				int returnCode = dlg.getReturnCode();
				// 0 means the dialog was confirmed
				if(returnCode == 0){
					// If the dialog returns no object, "" is passed as the name to select.
					String aliasNameToSelect = "";
					ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
					if( obj != null ) {
					    aliasNameToSelect = obj.getName();
				    }
					// refresh the schedule list
					ScheduleObj[] schedules = scheduleEntries();
					// The list is reread from the configuration so a renamed schedule shows, and
					// the edited one is reselected by its name.
					UIUtils.setComboBoxEntries(cbxSchedule, schedules, aliasNameToSelect);
					UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
				}
			}
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            String name = null;
            CommonPropDialog dlg = null;

			// get the top level ancestor
			ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();
			if (selectedSchedule == null) return;
			String selectedObjName = null;
			Container ancestor = this.getTopLevelAncestor();
			if (ancestor instanceof Dialog) {
				selectedObjName = selectedSchedule.getName();
				// A null or "[None]" selection opens a blank new schedule. Any other selection is
				// passed to the dialog to be cloned.
				if( selectedObjName == null || selectedObjName.equals("[None]") ){
					dlg = new SchedulePropDialog((Dialog)ancestor, propManager, name, true, false, null, true);
				}else{
					// pop up a modal dialog
					dlg = new SchedulePropDialog((Dialog)ancestor, propManager, name, true, true, selectedSchedule, true);
				}
			}
			else{
				selectedObjName = selectedSchedule.getName();
                if( selectedObjName == null || selectedObjName.equals("[None]") ){
					dlg = new SchedulePropDialog((Frame)ancestor, propManager, name, true, false, null, true);
				}else{
			        dlg = new SchedulePropDialog((Frame)ancestor, propManager, name, true, true, selectedSchedule, true);
				}
			}

		    // pop up a modal dialog
			if (dlg != null) {
				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
				int returnCode = dlg.getReturnCode();
				// 0 means the dialog was confirmed
				if(returnCode == 0){
					String aliasNameToSelect = "";
					ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
					if( obj != null ) {
					    aliasNameToSelect = obj.getName();
				    }

					// refresh the schedule list
					ScheduleObj[] schedules = scheduleEntries();
					UIUtils.setComboBoxEntries(cbxSchedule, schedules, aliasNameToSelect);
					UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
					// Unlike an edit, a new schedule also refreshes the dependent controls and
					// reports the content state to the pane's listeners.
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            // Swing fires DESELECTED for the old item and SELECTED for the new one, so acting only
            // on SELECTED runs the update once per change.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
				JComboBox cbx = (JComboBox) e.getSource();
				UIUtils.setEnabledEditButton(cbx, btnScheduleEdit);
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch (Throwable exp) {
            // Listener errors are only logged; no dialog is shown from an item event.
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }

    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            // get the top level ancestor
            Container ancestor = this.getTopLevelAncestor();
            CommonPropDialog dlg = null;
            boolean isEditable = true;

            String str = (String)cbxFirewallAction.getSelectedItem();
            if (str == null) return;

            // Any action other than the allowed label, including blocked and rejected, uses the
            // denied-packets title.
            String title = deniedPacketsDialogTitle;
            if (str.equals(FIREWALL_ACTION_ALLOWED_LABEL))
                title = allowedPacketsDialogTitle;

            LogNotificationObj obj = new LogNotificationObj();
            obj.setTitle(title);
            obj.setLogEnabled(cloneObj.isLogEnabled());
            obj.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            obj.setNotificationEnabled(cloneObj.isNotificationEnabled());
            obj.setLaunchInterval(cloneObj.getLaunchInterval());
            obj.setRepeatCount(cloneObj.getRepeatCount());
            // The notification type is passed in only when notifications are enabled, but the
            // value returned on confirm is copied back unconditionally.
            if (cloneObj.isNotificationEnabled())
                obj.setNotificationType(cloneObj.getNotificationType());
            ArrayList objs = new ArrayList();
            objs.add(obj);

            // pop up the log/notification dialog
            if (ancestor instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog)ancestor, propManager, objs, isEditable);
            }
            else {
                dlg = new LogNotificationDialog((Frame)ancestor, propManager, objs, isEditable);
            }

            dlg.snapToCenter(ancestor);
            dlg.setVisible(true);

            int returnCode = dlg.getReturnCode();
            // 0 means the dialog was confirmed
            if (returnCode == 0) {
                // get the user object here
                ArrayList l = (ArrayList)dlg.getUserObject();
                if (l != null && l.size() > 0) {
                    LogNotificationObj result = (LogNotificationObj)l.get(0);
                    // Settings go into cloneObj only when the dialog is confirmed and returns at
                    // least one entry; cancel leaves them unchanged.
                    cloneObj.setLogEnabled(result.isLogEnabled());
                    cloneObj.setSnmpTrapEnabled(result.isSnmpTrapEnabled());
                    cloneObj.setNotificationEnabled(result.isNotificationEnabled());
                    cloneObj.setNotificationType(result.getNotificationType());
                    cloneObj.setLaunchInterval(result.getLaunchInterval());
                    cloneObj.setRepeatCount(result.getRepeatCount());
                }
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            // get the top level ancestor
            Container ancestor = this.getTopLevelAncestor();
            SelectPolicyTagDialog dlg = null;
            PolicyTagObj [] list = null;
            if (ancestor instanceof Dialog) {
                dlg = new SelectPolicyTagDialog((Dialog)ancestor, propManager, cloneObj.getPolicyTagList());
            }
            else {
                dlg = new SelectPolicyTagDialog((Frame)ancestor, propManager, cloneObj.getPolicyTagList());
            }

            dlg.snapToCenter(this);
            dlg.setVisible(true);
            list = dlg.getTagList();

            // validate null
            if (list != null) {
                // A null list leaves the tags alone. Any non-null list, even an empty one,
                // replaces them all.
                cloneObj.clearPolicyTagList();
                for (int i = 0; i < list.length; i++) {
                    cloneObj.addPolicyTag(list[i].getName());
                }

                PolicyTagListUI ui =  PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj);
                txtPolicyTags.setText(ui.toHtmlString());
                // Moves the caret to the start so the view shows the beginning of the tag text.
                txtPolicyTags.setCaretPosition(0);
            }
          }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    private ProxyActionObj [] proxyActionEntries(String serviceName) {
        ArrayList alist = new ArrayList();

        // Returns the proxy actions whose type equals the service's proxy type, with predefined
        // defaults moved to the front. For SMTP the default is the incoming action; for other
        // types it is the outgoing or client action. A service that is not a proxy yields an empty
        // array.
        ServiceObj svcObj = (ServiceObj)propManager.getProp("service",
                                                serviceName);
        if( !svcObj.isProxyService() ){
            return (ProxyActionObj[]) alist.toArray(new ProxyActionObj[0]);
        }
        try {
            ProxyActionObj[] proxyAction = (ProxyActionObj[])propManager.getPropList("proxy-action");
            String t = svcObj.getProxyType();
            // A missing proxy type is replaced so the comparison below cannot throw.
            if(t == null) t = "";
            for (int i = 0; i < proxyAction.length; i++) {
                if (t.equals(proxyAction[i].getType())) {
                  String type = proxyAction[i].getTypeAttribute();
                  if(t.equals("SMTP")){
                    // Keeps the default incoming proxy action first
                    if(type != null && proxyAction[i].isPredefined() && type.equalsIgnoreCase("incoming"))
                    {
                        // Inserting at index 0 puts a later default ahead of an earlier one, so
                        // with several matching defaults the last one found ends up first.
                        alist.add(0, proxyAction[i]);
                    }
                    else
                    {
                        alist.add(proxyAction[i]);
                    }
                  }
                  else
                  {
                    // Keeps the default outgoing/client proxy action first
                    if(type != null && proxyAction[i].isPredefined() &&
                        (type.equalsIgnoreCase("outgoing") || type.equalsIgnoreCase("client")))
                    {
                        alist.add(0, proxyAction[i]);
                    } 
                    else 
                    {
                        alist.add(proxyAction[i]);
                    }
                  }
                }
            }
        }
        catch (Throwable exp) {
            // On failure the actions gathered so far are still returned.
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (ProxyActionObj[]) alist.toArray(new ProxyActionObj[0]);
    }
    
    private AppActionObj [] appActionEntries() {
        ArrayList alist = new ArrayList();
        
        // Copies the configured app actions into a new array in configuration order.
        AppActionObj[] appActions = (AppActionObj[]) this.propManager.getPropList("app-action");
        for (AppActionObj appAction : appActions) {
            alist.add(appAction);
        }
        
        return (AppActionObj[]) alist.toArray(new AppActionObj[0]);
    }

    private TrafficMgmtObj [] trafficMgmtEntries() {
        ArrayList alist = new ArrayList();

        try {
            // The none entry is always first, and it stays in the list even if reading the
            // configured entries fails.
            alist.add(new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true));
            TrafficMgmtObj[] tobjs = (TrafficMgmtObj[])propManager.getPropList("traffic-mgmt");
            for (int i = 0; i < tobjs.length; i++) {
                alist.add(tobjs[i]);
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (TrafficMgmtObj[]) alist.toArray(new TrafficMgmtObj[0]);
    }


    private ScheduleObj [] scheduleEntries() {
        ArrayList alist = new ArrayList();

        try {
            ScheduleObj [] scheduleObjs =  (ScheduleObj[]) propManager.getPropList("schedule");
            for(int i = 0; i < scheduleObjs.length; i++){
                alist.add(scheduleObjs[i]);
            }
        }
        catch (Throwable exp) {
            // A failed read returns the schedules gathered so far, possibly none.
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (ScheduleObj[]) alist.toArray(new ScheduleObj[0]);
    }

    //---------------------------------------------------------------
	//
	// Helper methods
	//
	//---------------------------------------------------------------
    public static String toFirewallActionLabel(String firewallAction) {
        String actionLabel = "";
        // firewallAction must not be null. An unrecognized value gives "".
        if (firewallAction.equals("Allow"))
            actionLabel = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (firewallAction.equals("Block"))
            actionLabel = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (firewallAction.equals("Reject"))
            actionLabel = FIREWALL_ACTION_REJECTED_LABEL;
        return actionLabel;
    }

    public static String toFirewallRejectActionLabel(String rejectAction) {
        // Null or any unrecognized value falls back to the TCP RST label.
        String actionLabel = REJECT_ACTION_TCP_RST_LABEL;
        if (rejectAction == null)
            return actionLabel;
        if (rejectAction.equals("ICMP_PORT"))
            actionLabel = REJECT_ACTION_ICMP_PORT_LABEL;
        else if (rejectAction.equals("ICMP_PROTOCOL"))
            actionLabel = REJECT_ACTION_ICMP_PROTOCOL_LABEL;
        else if (rejectAction.equals("ICMP_NETWORK"))
            actionLabel = REJECT_ACTION_ICMP_NETWORK_LABEL;
        else if (rejectAction.equals("ICMP_HOST"))
            actionLabel = REJECT_ACTION_ICMP_HOST_LABEL;
        return actionLabel;
    }

    public static String fromFirewallRejectActionLabel(String rejectActionLabel) {
        // This is the inverse of toFirewallRejectActionLabel, so every known value round-trips.
        // Null or an unknown label gives "TCP_RST".
        String actionLabel = "TCP_RST";
        if (rejectActionLabel == null)
            return actionLabel;
        if (rejectActionLabel.equals(REJECT_ACTION_ICMP_PORT_LABEL))
            actionLabel = "ICMP_PORT";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_PROTOCOL_LABEL))
            actionLabel = "ICMP_PROTOCOL";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_NETWORK_LABEL))
            actionLabel = "ICMP_NETWORK";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_HOST_LABEL))
            actionLabel = "ICMP_HOST";
        return actionLabel;
    }
    public static String fromFirewallActionLabel(String actionLabel) {
        String action = "";
        // actionLabel must not be null. An unrecognized label gives "".
        if (actionLabel.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            action = "Allow";
        else if (actionLabel.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            action = "Block";
        else if (actionLabel.equals(FIREWALL_ACTION_REJECTED_LABEL))
            action = "Reject";
        return action;
    }

    public boolean isPredefinedService(String serviceName) {
        // Null names and names missing from the configuration count as not predefined.
        if (serviceName == null)
                    return false;

        ServiceObj svcObj = (ServiceObj)propManager.getProp("service",
                                                serviceName);
        if (svcObj == null ){
            return false;
        }
        else {
            return svcObj.isPredefined();
        }
    }

	void ckbEnableService_itemStateChanged(ItemEvent e)
    {
		try {
            guiComponentsState();
			fireContentStatus(getContentState());
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}
	
	void cbxICMP_itemStateChanged(ItemEvent e)
    {
		try {
		    // Only the SELECTED half of a change triggers the refresh, so it runs once per change.
		    if (e.getStateChange() == ItemEvent.SELECTED) 
				guiComponentsState();
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}

	void ckbDnat_actionPeroformed(ActionEvent e)
	{
		try 
		{
			guiComponentsState();
		}
		catch(Throwable exp)
		{
			exp.printStackTrace();
  			logger.error(exp.getMessage(), exp);
		}
	}

	void btnICMP_actionPerformed(ActionEvent e)
	{
		try 
		{
			CommonPropDialog dlg = null;

			// get the top level ancestor
			Container ancestor = this.getTopLevelAncestor();
			if (ancestor instanceof Dialog) {
				// pop up a modal dialog
				dlg = new IcmpErrorHandlingPropDialog((Dialog)ancestor, propManager, cacheIcmpObj, true);
			}
			else dlg = new IcmpErrorHandlingPropDialog((Frame)ancestor, propManager, cacheIcmpObj, true);

			// pop up a modal dialog
			if (dlg != null) 
            {
				// The return code is not read, so confirm and cancel are handled the same way
				// here.
				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
			}
		}
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
        } 
    }

	void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
	    try {
            guiComponentsState();
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}

	void ckbOneToOneNAT_actionPeroformed(ActionEvent e)
	{
		try 
		{
			guiComponentsState();
		}
		catch(Throwable exp)
		{
			exp.printStackTrace();
  			logger.error(exp.getMessage(), exp);
		}
	}

	//---------------------------------------------------------------
	//
	// Other local supportive routines
	//
	//---------------------------------------------------------------
	private boolean allowStaticNAT()
	{
		// if the service object is not found, log it and allow.
		ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", cloneObj.getService());
		// A service missing from the configuration allows static NAT; only the log records it.
		if (serviceObj == null) {
			logger.error("Could not locate service: " + cloneObj.getService());
			return true;
		}

		// a static nat cannot support any protocol
		// a static nat cannot support TCP or UDP but has a serverPort == 0
		boolean rc = true;
		// Static NAT is refused as soon as one setting has protocol "Any", is a TCP or UDP single
		// service with server port 0, or is a single service of any other protocol with a server
		// port of 0 or less. Port ranges and other service types never refuse it.
		for (ServiceSettingObj obj : this.serviceSettings) {
			// check for protocol
			if (obj.getProtocol().equals("TCP") || obj.getProtocol().equals("UDP")) {
				// check for service type
				if (obj.getType().equals("Single Service")) {
					// check for serverPort
					if (obj.getServerPort() == 0) return false;
				}
			}
			else if (obj.getProtocol().equals("Any")) return false;
			else {
				// check for service type
				if (obj.getType().equals("Single Service")) {
					// check for serverPort
					if (obj.getServerPort() <= 0) return false;
				}
			}
		}
		return rc;
	}

	/**
	 * containNonExternalInterfaceAlias
	 */
	private boolean containNonExternalInterfaceAlias(WFSAddr[] wfsAddrs)
	{
		// hold a temp list of aliases
		AliasTripletObj[] tmpAliases = (AliasTripletObj[])propManager.getPropList("alias");
		// The alias list and member map are built once here and passed down, so the recursive
		// check does not fetch them again for each address.
		ArrayList tmpAliasesList = new ArrayList(Arrays.asList(tmpAliases));
		HashMap aliasesMembersDB = AliasUtils.buildAliasesMembersDB(tmpAliasesList);
		
		// build a list of physical interfaces
		ArrayList licensedObjs = ConfigUtils.getLicensedNonHAInterfaces(propManager);

		// to check for alias
		for (int i = 0; i < wfsAddrs.length; i++) {
			// Only alias-name entries are checked, so other address kinds never make this true. An
			// empty array gives false.
			if (wfsAddrs[i] instanceof WFSAddrAliasName) {
				if (nonExternInfAlias(tmpAliasesList, aliasesMembersDB, licensedObjs, wfsAddrs[i].toString())) return true; 
			}
		}
		return false;
	}

	/**
	 * nonExternInfAlias
	 */
	private boolean nonExternInfAlias(ArrayList tmpAliases, HashMap aliasDB, ArrayList licensedObjs, String pAliasName)
	{
		// first, to find the alias object to determine pre-defined or not
		AliasTripletObj obj = null;
		// Returns true when the alias is Any-Trusted or Any-Optional, or names a licensed
		// interface that is not external. It is also true for a user alias with any member, at any
		// depth, that passes the same test. Lookup is by exact, case-sensitive name, and the first
		// alias with that name wins.
		Iterator li = tmpAliases.iterator();
		while (li.hasNext()) {
			AliasTripletObj realObj = (AliasTripletObj)li.next();
			if (realObj.getName().equals(pAliasName)) {
				obj = realObj;
				break;
			}
		}

		// shouldn't happen
		if (obj == null) {
			logger.warn("No record for alias object: " + pAliasName);
			return false;
		}

		// case #1.  predefined alias
		if (obj.isPredefined()) {
			// builtin case
			if (pAliasName.equals("Any-Trusted") ||
				pAliasName.equals("Any-Optional")) return true;

			// physical interface
			InterfaceObj realObj = null;
			// A predefined alias that matches no entry from getLicensedNonHAInterfaces is treated
			// as external and gives false.
			Iterator i = licensedObjs.iterator();
			while (i.hasNext()) {
				InterfaceObj tmpObj = (InterfaceObj)i.next();
				// a match
				if (pAliasName.equals(tmpObj.getName())) {
					realObj = tmpObj;
					break;
				}
			}
			if ((realObj != null) && !realObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL)) 
				return true;
			else return false;
		}
		// case #2  not a predefined alias
		else {
			// find the corresponding hash table entry first
			ArrayList memberObjs = (ArrayList)aliasDB.get(pAliasName);

			// no alias members found? simply ignore
			if (memberObjs == null) {
				logger.warn("No record for in the Hash Map for alias: " + pAliasName);
				return false;
			}

			// Members are alias names and each is resolved through this same method, so nesting is
			// followed to any depth. The first member that qualifies ends the search.
			Iterator li2 = memberObjs.iterator();
			while (li2.hasNext()) {
				// recursively check for contained alias
				if (nonExternInfAlias(tmpAliases, aliasDB, licensedObjs, (String)(li2.next()))) return true;
			}

			// no match
			return false;
		}
	}
}
