package com.oblato.vpm.ui.svcicon;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * Property pane for an individual policy, assumes the use of a local
 * <code>ServiceIconObj</code> clone of the policy located through the
 * <code>PropertyManager</code> interface
 */
public class ServiceIconPropPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);
	private static String policyManagerDoesNotAllowModificationsMsg;
	private static String commentContainsInvalidCharsMsg;
	private static String areYouSureYouWantToChangeMsg;
	private static String addOrigPolicyToDelObjListMsg;
	private static String nameIsAReservedPolicyNameMsg;
	private static String policyAlreadyExistsMsg;
	private static String connectionIdleTimeoutStatusMsg;
	private static String fromAnyToAnyMsg;
	private static String invalidStateMsg;
	private static String pleaseEnterAValidDNATMsg;
	private static String stickyConnectionStatusMsg;
	private static String wouldYouLikeToContinueMsg;
	private static String warningMsg;
	private static String mustSetSourceIPMsg;
	private static String sourceIPConflictsWithOtherIPMsg;
	private static String whenAPolicyIsConfiguredToUseMultiWANMsg;
	private static String interfaceSpecifiedToRouteOutboundNonIPSecMsg;
	private static String requirePolicyForDynamicRoutingMsg;
	private static String ipv6ErrorTemplateMsg;
	private static String msgFQDNErrorTemplate;
	private static String configureDNSMsg;
	private static String fqdnFeature;
	private static String warnDNSMsg;
	private static String bridgeModeEwpPolicyMsg;
	private static String missingSdWanActionMsg;
    private static String invalidCommentLengthMsg;
	private static String mgmtPortOverexposureMsg;
	
	private static final String GENERIC_DIALOG_TITLE;
	private static final String TRAFFIC_MGMT_NONE_ENTRY;
	private IPropertyManager propManager;
	private PolicyObjUI polWrapperObj;
	private ServiceIconObj cloneObj;
	/**
	 * True while creating a policy. This decides whether a name change needs confirmation.
	 */
	private boolean newMode;
	private boolean is114Mode = true;
	
	/**
	 * Set by the rename prompt when a template delete list exists. It records whether the original
	 * policy goes on that list.
	 */
	private boolean addToDeleteObjList = false;
	
	private boolean multiWanEnabled = false;
	
	private PolicyRoutingUI	polRoutUI;
	
	
    /* --- begin tab panels --- */
	
	private final JTabbedPane tbpCont = new JTabbedPane();
		private final JPanel pnlPolicyCont = new JPanel();
		private final JPanel pnlPropertiesCont = new JPanel();
		private final JComboBox cbxFirewallAction = new JComboBox();
		private final JTextField txtName = new JTextField();
		private final JTextPane txtComment = new JTextPane();
		private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
		private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    
		private final JPanel pnlAdvancedCont = new JPanel();
		private final JTabbedPane tbpAdvSub1 = new JTabbedPane();
			private final JPanel pnlTabNAT = new JPanel();
				private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
				private final IPTextField txtSrcDnatIP = new IPTextField();
				private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
				private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
			private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
			/**
			 * The idle timeout defaults to 180, with a range from 1 to Integer.MAX_VALUE in steps
			 * of 1.
			 */
			private final JSpinner spnIdleTimeout = new IntSpinner(180,1,Integer.MAX_VALUE,1);
			private IconAddrJList lstFrom = null;
			private IconAddrJList lstTo = null;
			private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(usePolicyBasedRoutingChkBox);
			private final JPanel pnlStickyConn = new JPanel();
			private TimeInputPanel pnlStickyTimeSetting;
		
			private JComboBox<String> routingComboBox = new JComboBox();
			private JComboBox<String> sdWanActionComboBox = new JComboBox();
	
	
    /**
     * Checks run in a fixed order and the first failure shows its message, moves focus or the tab
     * where it can, and returns false. Several steps only ask the user to confirm, and answering
     * No aborts the save.
     */
    private boolean validateValues()
    {
        if(cloneObj.isDvcpObj()){
            UtilDialog.error(getTopLevelAncestor(), policyManagerDoesNotAllowModificationsMsg, GENERIC_DIALOG_TITLE);
            return false;
        }
        String name = txtName.getText().trim();
        // The names PPTP and SSL-VPN skip the general name syntax check. A renamed or new policy
        // with these names still goes through the reserved-name and duplicate checks below.
        if (!(name.equals("PPTP") || name.equals("SSL-VPN"))) {
        	String errMsg = ConfigUtils.validateObjectName(name);
        	if (errMsg != null){
        		UtilDialog.error(getTopLevelAncestor(), errMsg, GENERIC_DIALOG_TITLE);
        		txtName.requestFocusInWindow();
        		txtName.selectAll();
        		return false;
        	}
        }
        
        String comment = txtComment.getText().trim();
        String invalidStrs = ConfigUtils.invalidCharsInCommentField(comment);
        if (invalidStrs != null) {
            Object[] arg = new Object[] {invalidStrs};
            String msg = MessageFormat.format(commentContainsInvalidCharsMsg, arg);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtComment.requestFocusInWindow();
            txtComment.selectAll();
            return false;
        }
		// The limit is 127 characters after trimming. The invalid-character check runs first, so
		// the user fixes those before being told about length.
		if (comment.length() > 127) {
            tbpCont.setSelectedComponent(pnlPropertiesCont);
			String msg = MessageFormat.format(invalidCommentLengthMsg, 127);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtComment.requestFocusInWindow();
			txtComment.selectAll();
			return false;
		}

		String origPolName = polWrapperObj.getPolicyObj().getName().trim();
		boolean policyNameChanged = !name.equals(origPolName);

		// A rename of an existing policy needs confirmation. When a template delete list exists,
		// Yes or No only records whether the old name goes on that list, and Cancel aborts.
		if(!newMode && policyNameChanged) {
			Object[] arg = new Object[] {name};
			String msg = MessageFormat.format(areYouSureYouWantToChangeMsg, arg);
			
			if(propManager.hasTemplateDeleteObjList()) {
				int ret = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msg, addOrigPolicyToDelObjListMsg);
				if(ret == JOptionPane.YES_OPTION)
					addToDeleteObjList = true;
				else if(ret == JOptionPane.NO_OPTION)
					addToDeleteObjList = false;
				else // Cancel
					return false;
			}
			else if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return false;
		}

		// New policies and renamed ones must avoid reserved names and names already in use.
		if(newMode || policyNameChanged) {
			if(ConfigUtils.isReservedPolicyName(name)) {
				Object[] arg = new Object[] {name};
				String msg = MessageFormat.format(nameIsAReservedPolicyNameMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
			String n = PolicyUtils.findPolicy(name, propManager);
			
			// The check lets through only when the found name is the name of the original policy
			if(n != null && !n.equals(origPolName)) {
				Object[] arg = new Object[] {n};
				String msg = MessageFormat.format(policyAlreadyExistsMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
		}
		
		// check if DNS is configured if FQDN is used
		boolean containFQDN = false;
		WFSAddr[] addrs = null;
		
		addrs = lstFrom.getAllEntries();
		for(WFSAddr obj: addrs)
		{
			if (WFSFQDNObj.isFQDN(obj))
			{
				containFQDN = true;
				break;
			}
		}
		
		// only if containFQDN is false
		if (!containFQDN)
		{
			addrs = lstTo.getAllEntries();
			for(WFSAddr obj: addrs)
			{
				if (WFSFQDNObj.isFQDN(obj))
				{
					containFQDN = true;
					break;
				}
			}
		}
		
		if (containFQDN)
		{
			if (propManager.isTemplateMode())
			{
				String msg = MessageFormat.format(warnDNSMsg,fqdnFeature);
				UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return true;
			}
			else
			{
				// A missing DNS setup does not block the save. The user may open the modal network
				// dialog on its DNS tab, and validation carries on after it closes.
				if (ConfigUtils.checkDNS(propManager) == false)
				{
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg,ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION)
					{
						boolean modal = true;
						NetworkPropDialog dialog;
						Container container = getTopLevelAncestor();
						if(container instanceof Frame)
							dialog = new NetworkPropDialog((Frame)container, propManager, modal);
						else
							dialog = new NetworkPropDialog((Dialog)container, propManager, modal);
						dialog.turnToDnsTab();
						dialog.snapToCenter(container);
						dialog.setVisible(true);
					}
				}
			}
		}

		
        // The spinner value only matters when a custom idle timeout is chosen.
        String errorMsg = ((IntSpinner)spnIdleTimeout).containValidValue();
        if(ckbIdleTimeout.isSelected() && errorMsg != null){
    		Object[] arg = new Object[] {errorMsg};
    		String msg = MessageFormat.format(connectionIdleTimeoutStatusMsg, arg);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
        }
        
		String currentService = cloneObj.getService();
		// A null service becomes empty so the comparisons below cannot throw. An empty service
		// matches none of the listed services.
		if (currentService == null) {
			currentService = "";
		}
		
		// For these broad services, a policy from Any to Any is rejected. "Unhandled External
		// Packet" is exempt.
		if ((currentService.equalsIgnoreCase("Any") || currentService.equalsIgnoreCase("TCP") 
				|| currentService.equalsIgnoreCase("UDP") || currentService.equalsIgnoreCase("TCP-UDP") 
				|| currentService.equalsIgnoreCase("TCP-proxy")) 
				&& !name.equals("Unhandled External Packet")) {
			boolean isFromTrafficAny = false;
			boolean isToTrafficAny = false;
			Object obj[] = null;
			ArrayList<WFSAddr> entries = new ArrayList<WFSAddr>();
			getListEntries(lstFrom, entries);
			obj = entries.toArray();
			// Any if no 'from' entries
			if (obj.length == 0 || (obj.length == 1 && (obj[0] instanceof WFSAddrAliasName) && obj[0].toString().equals("Any"))) {
				isFromTrafficAny = true;				
			}
			// The 'to' list is inspected only when 'from' is already Any.
			if (isFromTrafficAny) {
				entries = new ArrayList<WFSAddr>();
				getListEntries(lstTo, entries);
				obj = entries.toArray();
				// Any if no 'to' entries
				if (obj.length == 0 ||  (obj.length == 1 && (obj[0] instanceof WFSAddrAliasName) && obj[0].toString().equals("Any"))) {
					isToTrafficAny = true;
				}				
			}
			
			if (isFromTrafficAny && isToTrafficAny) {
				errorMsg = fromAnyToAnyMsg;
				UtilDialog.error(getTopLevelAncestor(), errorMsg, GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlPolicyCont);
				return false;
			}
		}
		
		// check alias state
		if (!getContentState())
		{
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
			return false;
		}
		
		if (!checkNoneAddr())	return false;
		
		//check dnat
		if(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()){
			WFSAddr []DnatEntrys = null;
			String intfName = "";
			
			ArrayList<String> dnatOutBovpnList = new ArrayList<String>();
			// may be a set of bovpn vifs 
			if(ckbRouteOutboundTraffic.isSelected()){			
				// route policy, external bovpn
				if(1 == polRoutUI.getSelectedMembers().size()){
					intfName = ((PolicyRoutingUI.MembEntryWrapper)polRoutUI.getSelectedMembers().get(0)).getGatewayInfo().getIntfName();				
					if(ConfigUtils.isBovpnVirtualIntf(((InterfaceObj)(propManager.getProp("interface", intfName))))){
						dnatOutBovpnList.add(intfName);
					} 
				}
			} else {
				//check if external bovpn dnat any-traffic 
				DnatEntrys = lstTo.getAllEntries();			
				// Without policy routing, the interface comes from each 'to' entry. An alias name
				// is looked up as an interface name, and a triplet member gives its interface. Any
				// other entry is looked up with an empty name.
				for(int i = 0; i < DnatEntrys.length; i++){
					intfName = "";
					if(DnatEntrys[i] instanceof WFSAddrAliasName){
						intfName = DnatEntrys[i].toString();
					} else if(DnatEntrys[i] instanceof WFSAddrAliasTripletMember){
						intfName = ((WFSAddrAliasTripletMember) DnatEntrys[i]).getIface();
					}
					if(ConfigUtils.isBovpnVirtualIntf(((InterfaceObj)(propManager.getProp("interface", intfName))))){
						dnatOutBovpnList.add(intfName);
					}
				}
			}
			
			// each bovpn vif needs its own IPs or a set source IP
			for(String bovpnName :dnatOutBovpnList){
				if(!ConfigUtils.isVifIPsConfigured(propManager, bovpnName)){
					// A source IP counts as set only when its checkbox is ticked and the text is
					// not blank.
					if(!(ckbSpecifySrcDnatIP.isSelected() && txtSrcDnatIP.getText()!=null && !txtSrcDnatIP.getText().trim().isEmpty()))
					{	
						Object[] arg = new Object[] {bovpnName};
						UtilDialog.error(this, MessageFormat.format(mustSetSourceIPMsg, arg), GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlAdvancedCont);
						tbpAdvSub1.setSelectedComponent(pnlTabNAT);
						return false;
					}
				}
			}
			
			// check that the Source IP is correctly entered and does not conflict with a real IP
			if (ckbSpecifySrcDnatIP.isSelected())
			{
				String msg = IpHelper.isUsablePolicyHostIP(txtSrcDnatIP.getPlainText());
				if(msg != null){
					msg = MessageFormat.format(pleaseEnterAValidDNATMsg, msg);
					UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlAdvancedCont);
					tbpAdvSub1.setSelectedComponent(pnlTabNAT);
					txtSrcDnatIP.requestFocusInWindow();
					return false;
				}
				else
				{
					// The conflict with other device addresses is checked only when a BOVPN
					// virtual interface is involved.
					if(dnatOutBovpnList.size() > 0 && ConfigUtils.isSrcIPConflictsWithOtherFireboxIP(propManager, txtSrcDnatIP.getText().trim())) {
						UtilDialog.error(this, sourceIPConflictsWithOtherIPMsg, GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlAdvancedCont);
						tbpAdvSub1.setSelectedComponent(pnlTabNAT);
						return false;
					}
				}
			}
		}
		
		// Sticky-connection time is validated only while its panel is enabled.
		if(pnlStickyTimeSetting.isEnabled()){
			String error = pnlStickyTimeSetting.validateTime();
			if(error != null){
				Object[] arg = new Object[] {error};
				String errorMsg1 = MessageFormat.format(stickyConnectionStatusMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), errorMsg1, GENERIC_DIALOG_TITLE);
				pnlStickyTimeSetting.getTimeField().requestFocusInWindow();
				
				tbpCont.setSelectedComponent(pnlAdvancedCont);
				tbpAdvSub1.setSelectedComponent(pnlStickyConn);
				return false;
			}
		}
		
		//ask if user want to over subscribe the pool
		TrafficMgmtObj tmo = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
		// The oversubscription check runs only when a real traffic management action is chosen and
		// it differs from the one already on the policy.
		if(tmo != null && !tmo.getName().equals(TRAFFIC_MGMT_NONE_ENTRY) && !tmo.getName().equals(cloneObj.getTrafficMgmt())){ //has Traffic Management change
			for(TrafficMgmtObj.MinBwObj minBW : tmo.getMinBandwidthList()){
				// Only the first oversubscribed interface found is reported.
				String ifName = ConfigUtils.isOversubscribed(minBW.getIfNum(), null, 0, tmo.getName(), cloneObj.getTrafficMgmt(), -1, propManager);
				if(ifName != null){
					Object[] arg = new Object[] {ifName};
					if(JOptionPane.showConfirmDialog(this,MessageFormat.format(wouldYouLikeToContinueMsg, arg),warningMsg, JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
						return true;
					}
					return false;
				}
			}
		}
		
		// The multi-WAN checks apply only when multi-WAN is enabled, and the destination check
		// only to policies without server load sharing.
		if(multiWanEnabled){
			if (!containServerLoadSharing()){	// not server load sharing policy
	    		//check if any on internal is selected and any on external is selected
	    		WFSAddr[] tos = lstTo.getAllEntries();
	    		HashMap<String, String> hm = AliasUtils.predefinedAliasesUsed((AliasTripletObj[])propManager.getPropList("alias"),tos);
	    		
	    		int lbigOrderChoiceIdx = -1;
	    		GlobalLoadBalanceObj globalLB = (GlobalLoadBalanceObj)propManager.getProp("load-balance", "LBIG");
	    		
	    		// Without the LBIG load-balance object, a warning is logged and the destination
	    		// check is skipped.
	    		if(globalLB == null){
	    			logger.warn("Could not locate global load balance: LBIG");
	    		} else {
	    			
	    			//warn if the destination is a single external interface rather than any
	
	    			//	Get all externals
	    			ArrayList<InterfaceObj> intfObjList = ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager);
	    			boolean isAny = false;
	    			
        			//	Is Any-External or Any?
	    			if(hm.containsKey("Any") || hm.containsKey("Any-External")){
	    				isAny = true;
	    			} 
	    				
        			//	not Any-External, nor Any, are any in "To homes"?
        			if(!isAny){
	    				boolean hasSingleInterfaceAsDest = false;

	    				for(int i = 0; i < intfObjList.size(); i++) {
	    					if(hm.containsKey(intfObjList.get(i).getName())){
	    						hasSingleInterfaceAsDest = true;
	    						break;
	    					}
	    				}
	    				
	    				// Neither Any nor a single external or BOVPN interface among the
	    				// destinations is also treated as Any. Only a destination naming one such
	    				// interface prompts the user.
	    				if(!hasSingleInterfaceAsDest){
	    					isAny = true;
	    				} else {
	    					isAny = false;
	    				}
        			}
        			
        			if(!isAny) {
        					Object[] arg = new Object[] {"Any-External"};
        					String msg1 = MessageFormat.format(whenAPolicyIsConfiguredToUseMultiWANMsg, arg);
							if((UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) == false) {
                    			tbpCont.setSelectedComponent(pnlPolicyCont);
                    			return false;
                			}
                		}
				} //end load balance obj check
	            	
            	//compare the user selected policy routing interfaces with the destinations
    			if(ckbRouteOutboundTraffic.isSelected()
        				&& lbigOrderChoiceIdx != -1
        				&& !(hm.containsKey("Any") || hm.containsKey("Any-External"))){
        					        			
					//Get users selection
					ArrayList<String> userSelIntfList = new ArrayList<String>();
					ArrayList<PolicyRoutingUI.MembEntryWrapper> memberList = (ArrayList<PolicyRoutingUI.MembEntryWrapper>)polRoutUI.getMembers();
				
        			Iterator<PolicyRoutingUI.MembEntryWrapper> iter = memberList.iterator();
					while (iter.hasNext()) {
						PolicyRoutingUI.MembEntryWrapper wrapper = iter.next();
						if (wrapper.isSelected()) {
							userSelIntfList.add(wrapper.getGatewayInfo().getIntfName());
						}
					}
					
                	boolean isIPsecSelected = true;
                	// If the policy is not well configured, we do nothing;
                	for(WFSAddr dest : tos){
                		if(dest instanceof WFSAddrAliasName){
                			if(!hm.containsKey(((WFSAddrAliasName)dest).getValue())){
                				isIPsecSelected = false;
                				break;
                			}
                		} else if(dest instanceof WFSAddrAliasTripletMember){
                			//take the value to compare
                			String intfName = ((WFSAddrAliasTripletMember)dest).getIface();
                			hm.put(intfName, intfName);
                			continue;
                		} else {
                			//dest unknown
                			isIPsecSelected = false;
                			break;
                		}
                	}	
                	if(isIPsecSelected){
						for (String intfName: userSelIntfList) {
							if (!hm.containsKey(intfName)) {
								Object[] arg = new Object[] {intfName};
								String msg1 = MessageFormat.format(interfaceSpecifiedToRouteOutboundNonIPSecMsg, arg);
								UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
								tbpCont.setSelectedComponent(pnlPolicyCont);
								return false;
							}
						}
                	}
            	}
			} // end of not server load sharing

			// License check for policy-based load balancing feature
			if(!containServerLoadSharing() && ckbRouteOutboundTraffic.isSelected()){
				if(!verifyPolicyRoutingLicenseWithOptionToDisable()) {
					return false;
				}
			}
		}	
		
		//validation of server load sharing policy.
		if(containServerLoadSharing() && ckbEnableService.isSelected()){
			if(!verifyServerLoadSharingLicense()) {
				return false;
			}
		}
		
		// check with none addresses
		if (!checkNoneAddr()) return false;
		
        //  ask user before disabling a policy required for Dynamic Routing
        if(!ckbEnableService.isSelected() && PolicyUtils.isDynRoutingPolicyRequired(propManager, cloneObj)){
			String warnMsg = requirePolicyForDynamicRoutingMsg;
			if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), warnMsg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return false;
        }
		
		
        ((VPMPropertyManager)propManager).getTemplateMode();
        // Any exception here, including from the cast to VPMPropertyManager, is logged and
        // validation goes on as if the check had passed.
        try  {
        
	        //in template mode without 11.4 mode, IPv6 and FQDN addresses are not allowed
	        if (propManager.isTemplateMode())
	        {
	        	// Templates without 11.4 mode reject IPv6 and FQDN addresses. The 'to' list is
	        	// checked before 'from', and the first offending entry ends validation.
	        	if (!((VPMPropertyManager)propManager).is114Mode())
	        	{
	        		addrs = lstTo.getAllEntries();
	        		boolean containIPv6 = false;
	        		for(WFSAddr obj: addrs)
	        		{
	        			containIPv6 = WFSAddrUtils.isIPv6Addr(obj);
	        			if (containIPv6)
	        			{
	        				UtilDialog.error(getTopLevelAncestor(), ipv6ErrorTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				return false;	//only do error message once.
	        			}
	        			else
	        			{
	        				if (WFSFQDNObj.isFQDN(obj))
	        				{
	        					UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
		        				return false;	//only do error message once.
	        				}
	        			}
	        		}
	        	
	        		addrs = lstFrom.getAllEntries();
	        		for(WFSAddr obj: addrs)
	        		{
	        			containIPv6 = WFSAddrUtils.isIPv6Addr(obj);
	        			if (containIPv6)
	        			{
	        				UtilDialog.error(getTopLevelAncestor(), ipv6ErrorTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				return false;	//only do error message once.
	        			}
	        			else
	        			{
	        				if (WFSFQDNObj.isFQDN(obj))
	        				{
	        					UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
		        				return false;	//only do error message once.
	        				}
	        			}
	        		}
	        	}
	        }
        }catch (Exception e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
        
        // service checking
    	if (ConfigUtils.isBridgeMode(propManager) && ConfigUtils.isExplicitService((ServiceObj)propManager.getProp("service", cloneObj.getService())))
    	{
	        UtilDialog.error(getTopLevelAncestor(), bridgeModeEwpPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        return false;	//only do error message once.
    	}
    	
    	//SDWAN check
    	if(ckbRouteOutboundTraffic.isSelected() && routingComboBox.getSelectedIndex() == 1 && sdWanActionComboBox.getSelectedItem()==null) {
	    	UtilDialog.error(getTopLevelAncestor(), missingSdWanActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    	sdWanActionComboBox.requestFocus();
	    	return false;	//only do error message once.
    	}
    	
    	//check for external management port over exposure
    	boolean enabled = ckbEnableService.isSelected();
    	String firewallAction = (String)cbxFirewallAction.getSelectedItem();
    	// A null action becomes empty before it is converted from its label, so the conversion
    	// never receives null.
    	if(firewallAction==null) {
    		firewallAction = "";
    	}
    	firewallAction = fromFirewallActionLabel(firewallAction);
    	addrs = lstFrom.getAllEntries(); //source
    	WFSAddr[] dest = lstTo.getAllEntries(); //destination
    	if(PolicyUtils.isExtMgmtPolicy(propManager, enabled, firewallAction, 
    			currentService, dest, addrs)) {
    		// The HTML message is shown in a read-only editor pane with the label font and panel
    		// background, so it looks like normal dialog text. HONOR_DISPLAY_PROPERTIES makes the
    		// pane use that font for the HTML.
    		JEditorPane jep = new JEditorPane();
    		jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    		jep.setFont(new JLabel().getFont());
    		jep.setEditable(false);
    		jep.setBackground(new JPanel().getBackground());
    		jep.setContentType("text/html");
    		jep.setText(mgmtPortOverexposureMsg);
    		jep.addHyperlinkListener(new HyperlinkListener() {
    			public void hyperlinkUpdate(HyperlinkEvent e) {
    				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
    					try {
    						// Opening a link hands its URL to the Windows shell URL handler
    						// through rundll32. If the command cannot be started, the error is
    						// only logged.
    						String[] cmdarray = new String[] {"rundll32",
    						"url.dll,FileProtocolHandler",e.getURL().toString()};
    						Runtime.getRuntime().exec(cmdarray);
    					} catch (IOException ioe) {
    						logger.error("Unable to open web browser for url: "+e.getURL());
    					}
    				}
    			}
    		});
    		// Any answer other than Yes, including closing the dialog, blocks the save.
    		int response = JOptionPane.showConfirmDialog(getTopLevelAncestor(), jep, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
    		
    		if(response!=JOptionPane.YES_OPTION) {
    			return false;
    		}
    	}
    	
        return true;
    }

}
