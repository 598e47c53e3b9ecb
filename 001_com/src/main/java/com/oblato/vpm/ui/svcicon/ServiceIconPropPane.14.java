package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.alias.EditUserDefinedAliasDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    final private String STICKY_CONN_DESCR = selectTheStickyConnectionLbl;
    final private String STICKY_CONN_DESCR_OFF = thePolicyBasedStickyConnectionFeatureLbl;
    final public String STICKY_PERIOD_UNIT_SECOND = secondsLbl;
    final public String STICKY_PERIOD_UNIT_MINUTE = minutesLbl;
    final public String STICKY_PERIOD_UNIT_HOUR = hoursLbl;
    final private String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;

    private IPropertyManager propManager;
    private ServiceIconObj cloneObj;
    private boolean newMode;
    private static final String FIREWALL_ACTION_ALLOWED_LABEL;
    private boolean doneInit = false;
    private boolean multiWanEnabled = false;

    private PolicyRoutingUI polRoutUI;

    private static String policyBasedRoutingFeatureMsg;
    private static String disablePolicyBasedRoutingFeatureMsg;
    private static String serverLoadBalancingFeatureMsg;
    private static final String GENERIC_DIALOG_TITLE;
    private static final String TRAFFIC_MGMT_NONE_ENTRY;

    private boolean hasPolicyRoutingLicense = false;
    private boolean hasServerLoadSharingLicense = false;

    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
    private IconAddrJList lstTo = null;

    private final JLabel lblApplyToNonIpsec = new JLabel(applyToNonIpsecTrafficLbl);
    private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox);
    private final JComboBox cbxPolRoutingIntf = new JComboBox();

    private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);
    private final JButton   btnFailoverConf = new JButton(configureBtn);

    private final JLabel lblStickyConnDescr = new JLabel(STICKY_CONN_DESCR);
    private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
    private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);
    private TimeInputPanel pnlStickyTimeSetting;


    enum TrafficMgmtComp {
    	Old,
    	Forward,
    	Reserve
    }

    private static void setEnabledTrafficMgmtEditButton(JComboBox cbxName, JButton btnEdit) {
		if (cbxName.getSelectedItem() == null) {
			btnEdit.setEnabled(false);
			return; //nothing selected
		}
		String selectedTM = cbxName.getSelectedItem().toString().trim();
		// Edit stays disabled for a missing, blank, literal "[None]" or localized none entry.
		if (selectedTM.length() <= 0 || selectedTM.equals("[None]") || selectedTM.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			btnEdit.setEnabled(false);
		} else {
			btnEdit.setEnabled(true);
		}
    }



    void rdbDnatGlobal_itemStateChanged(ItemEvent e) {
        // Item events fired while the pane is being filled are ignored until doneInit is set.
        if (doneInit == false) {
            return;
        }

        try {
            //Use global dnat for this service icon
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void rdbDnatAllTraffic_itemStateChanged(ItemEvent e) {
        if (doneInit == false) {
            return;
        }

        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbDnat_actionPerformed(ActionEvent e) {
    }



    void ckbSpecifySrcDnatIP_ActionListener() {
        try {
          guiComponentsState();
          // The info dialog is shown only for user clicks after init, not when the box is set
          // during loading.
          if (doneInit && ckbSpecifySrcDnatIP.isSelected()) {
          	UtilDialog.info(getTopLevelAncestor(),USER_DNAT_INFO,ConfigConst.GENERIC_DIALOG_TITLE);
          }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    private void initialLoggingSetting() {
    	if (!newMode)return;

    	// New policies only: an allowed action starts with logging off, any other action with
    	// logging on. The selected item must be a non-null String.
    	if (((String)cbxFirewallAction.getSelectedItem()).equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
    		cloneObj.setLogEnabled(false);
    	} else {
    		cloneObj.setLogEnabled(true);
    	}
    }



    void ckbOneToOneNAT_actionPerformed(ActionEvent e) {
    }

    void ckbIdleTimeout_actionPerformed(ActionEvent e) {
    }

    void ckbUsePolRouting_itemStateChanged(ItemEvent e) {
        try {
            if (doneInit && ckbUsePolRouting.isSelected() && !verifyPolicyRoutingLicense()) {
                    // Unchecking here fires this listener again with the box cleared, so the
                    // nested call sets algorithm 0 and refreshes the state before this call
                    // carries on.
                    ckbUsePolRouting.setSelected(false);
            }
            //routing algorithm: 1 when policy routing is used, 0 otherwise
            if (ckbUsePolRouting.isSelected()) {
                polRoutUI.setAlgorithm(1);
            } else {
                polRoutUI.setAlgorithm(0);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void setFailoverControlState() {
        boolean bovpnFlag = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
        // Failover is forced off for a BOVPN virtual interface or fewer than two external
        // interfaces. Nothing here turns it back on in other cases.
        if (bovpnFlag || ConfigUtils.getAllExternalInterfaceObjs(propManager).size() < 2) {
            ckbFailover.setEnabled(false);
            ckbFailover.setSelected(false);
            btnFailoverConf.setEnabled(false);
        }
        lblApplyToNonIpsec.setVisible(!bovpnFlag);
    }

    void cbxPolRoutingIntf_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Runs before updateIntf so a failover flag cleared for a BOVPN interface or a
                // single external interface is the one passed on. Only SELECTED is handled, since
                // switching items also fires DESELECTED for the old item.
                setFailoverControlState();
                if (doneInit) {
                    String nm = cbxPolRoutingIntf.getSelectedItem().toString();
                    boolean bovpnFlag = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
                    polRoutUI.updateIntf(nm, ckbFailover.isSelected(), bovpnFlag);
                }
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbFailover_itemStateChanged(ItemEvent e) {
        // The configure button follows the checkbox even during init. Only later changes are
        // pushed to polRoutUI.
        btnFailoverConf.setEnabled(ckbFailover.isSelected());
        if (doneInit) {
            polRoutUI.updateFailoverFlag(ckbFailover.isSelected());
        }

    }

    void btnFailoverConf_actionPerformed(ActionEvent e) {
        try {
            // Without multi-WAN the button does nothing.
            if (!multiWanEnabled) {
                return;
            }
            FailoverPropDialog dlg = null;
            boolean modal = true;

            ArrayList mbrs = polRoutUI.getMembers();
            Container parentFrame = getTopLevelAncestor();
            // The dialog is owned by the top-level window, which is taken to be a Dialog or else a
            // Frame.
            if (parentFrame instanceof Dialog) {
                dlg = new FailoverPropDialog((Dialog)parentFrame, propManager, mbrs, modal);
            } else {
                dlg = new FailoverPropDialog((Frame)parentFrame, propManager, mbrs, modal);
            }
            dlg.snapToOffCenter(parentFrame);

            dlg.setVisible(true);
            // Return code 0 means the dialog was accepted. Only then are the external members
            // copied.
            if (dlg.getReturnCode() == 0) {
                for (int i = 0; i < mbrs.size(); i++) {
                    polRoutUI.copyExtMemberstoAllMembers();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    private void stickyConnectionDescr() {
        if (!perPolicyStickyAppliacable()) {
            lblStickyConnDescr.setIcon(VpmUIManager.getIcon("info.icon"));
            lblStickyConnDescr.setText(STICKY_CONN_DESCR_OFF);
        } else {
            lblStickyConnDescr.setIcon(null);
            lblStickyConnDescr.setText(STICKY_CONN_DESCR);
        }
    }

    private boolean perPolicyStickyAppliacable() {
        if (!multiWanEnabled) {
            return false;
        }

        //policy based routing
        if (ckbUsePolRouting.isSelected()) {
            return false;
        }

        // A missing global load balance object means no per-policy sticky setting.
        GlobalLoadBalanceObj gObj = (GlobalLoadBalanceObj) propManager.getProp(
                        "load-balance", "LBIG");

        if (gObj != null) {
            int algo = gObj.getAlgorithm();

            //only these global algorithms allow a per-policy sticky setting
            if (algo == 1 ||
                algo == 4 || algo == 5) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    void ckbOverrideMultiWanSticky_itemStateChanged(ItemEvent e) {
        try {
            if (doneInit) {
                // Overriding the multi-WAN sticky setting requires sticky to be on, so it is
                // switched on here.
                if (ckbOverrideMultiWanSticky.isSelected() && !ckbEnableSticky.isSelected()) {
                    ckbEnableSticky.setSelected(true);
                }
            }

            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }



    void ckbEnableSticky_itemStateChanged(ItemEvent e) {
        if (doneInit) {
            // The default is applied only when no time is set yet, so an existing period is kept
            // when sticky is turned back on.
            if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.getTimeInSecond() == 0) {
                //give a default value of 180 seconds
                pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);
            }
        }
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    void btnConfigureTrafficManagement_actionPerformed(ActionEvent e) {
        try {
            boolean modal = true;
            CompatibilityVersionDialog compatDlg = null;
            TrafficMgmtPropDialog dlg = null;

            Container parentFrame = getTopLevelAncestor();

            Boolean newTMFlag = null;
            if (parentFrame instanceof Dialog) {
                compatDlg = new CompatibilityVersionDialog((Dialog)parentFrame, propManager, modal);
            } else {
                compatDlg = new CompatibilityVersionDialog((Frame)parentFrame, propManager, modal);
            }
            compatDlg.snapToCenter(parentFrame);
            compatDlg.setVisible(true);
            // Only an accepted compatibility dialog yields a flag. A cancel, or a null from
            // useNewStyleTMAction, ends here without opening the traffic management dialog.
            if (compatDlg.getReturnCode() == 0) {
                newTMFlag = TrafficMgmtObj.useNewStyleTMAction(propManager);
            }

            if (newTMFlag == null) {
               return; //not configured
            }

            TrafficMgmtObj tmObj = null;
            if (parentFrame instanceof Dialog) {
                dlg = new TrafficMgmtPropDialog((Dialog)parentFrame, propManager, null, modal, newTMFlag.booleanValue());
            } else {
                dlg = new TrafficMgmtPropDialog((Frame)parentFrame, propManager, null, modal, newTMFlag.booleanValue());
            }

            if (dlg == null) {
            	return;
            }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);

            // Runs whether or not the traffic management dialog was accepted.
            refreshTrafficMgmtComponent();

            if (dlg.getReturnCode() == 0) {
                // Stays empty when the dialog returns no object.
                String selectObjName = "";
                tmObj = (TrafficMgmtObj)dlg.getUserObject();
                if (tmObj != null) {
                    selectObjName = tmObj.getName();
                }
                // The new-style flag picks which set of combo boxes is refreshed.
                if (newTMFlag.booleanValue()) {
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Forward, selectObjName);
                } else {
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Old, selectObjName);
                }
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    private Object[] toValueOfOtherUnit(int sec) {
    	Object[] obj = new Object[2];

    	int hrScalar = 60 * 60;
    	int minScalar = 60;

    	// Picks the largest unit that divides evenly, e.g. 7200 gives 2 hours, 180 gives 3 minutes
    	// and 90 gives 90 seconds. The quotient check sends 0 to seconds rather than 0 hours.
    	if (sec % hrScalar == 0 && sec/hrScalar > 0) { //hours
    		int hr = sec/hrScalar;
    		obj[0] = new Integer(hr);
    		obj[1] = STICKY_PERIOD_UNIT_HOUR;
    	} else if (sec % minScalar == 0 && sec/minScalar > 0) { //minutes
    		int min = sec/minScalar;
    		obj[0] = new Integer(min);
    		obj[1] = STICKY_PERIOD_UNIT_MINUTE;
    	} else {
    		obj[0] = new Integer(sec);
    		obj[1] = STICKY_PERIOD_UNIT_SECOND;
    	}
    	return obj;
    }

    /**
     * Inverse of toValueOfOtherUnit, matched on the unit label, e.g. {3, minutes} gives 180. Any
     * other label is read as seconds.
     */
    private int toSeconds(Object[] objAry) {
    	int sec = 0;

    	int time = ((Integer)objAry[0]).intValue();
    	String uom = (String)objAry[1];
    	if (uom.equals(STICKY_PERIOD_UNIT_HOUR)){
    		sec = time * 60 * 60;
    	} else  if (uom.equals(STICKY_PERIOD_UNIT_MINUTE)){
    		sec = time * 60;
    	} else {
    		sec = time;
    	}
    	return sec;
    }

    private boolean verifyPolicyRoutingLicense() {
        String msg = policyBasedRoutingFeatureMsg;
        if (!hasPolicyRoutingLicense) {
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            return true;
        }
    }

    private boolean verifyPolicyRoutingLicenseWithOptionToDisable() {
    	if (!hasPolicyRoutingLicense) {
    		 String msg = disablePolicyBasedRoutingFeatureMsg;
            // A yes answer (0) clears policy routing and lets the caller go on. A no answer
            // returns false. With a license no prompt is shown.
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
                ckbUsePolRouting.setSelected(false);
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean verifyServerLoadSharingLicense() {
        if (!hasServerLoadSharingLicense) {
            String msg = serverLoadBalancingFeatureMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty list gives false. The scan stops at the first static NAT entry.
     */
    private boolean containSnat() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        boolean bContained = false;
        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrStaticNatObj) {
                bContained = true;
                break;
            }
        }
        return bContained;
    }

    private boolean containServerLoadSharing() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        boolean bContained = false;
        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrServerLoadSharingObj) {
                bContained = true;
                break;
            }
        }
        return bContained;
    }

    private void removeAllSnatEntries() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        ArrayList dels = new ArrayList();

        // Matches are gathered first and removed in a second pass, so entries are not removed
        // during the scan.
        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrStaticNatObj) {
                dels.add(dObj);
            }
        }
        for (WFSAddr sObj :(ArrayList<WFSAddr>) dels) {
            lstTo.removeEntry(new IconAddrJList.ListEntry(sObj));
        }

        // Once every entry and the model are empty, the list is rebuilt through minAddrList
        // starting from an empty list.
        if (lstTo.getAllEntries().length == 0 &&
            ((DefaultListModel)lstTo.getModel()).size() == 0) {
            ArrayList mbrs = new ArrayList();
            minAddrList(mbrs);
            updateAddrListEntries(lstTo, mbrs);
        }

    }

    private void editUserDefinedAlias(String aliasName) {

        // A null alias name opens no dialog. The dialog result is not read.
        if (aliasName == null) {
            return;
        }

        try {
            EditUserDefinedAliasDialog dlg = null;
            boolean modal = true;

            Container parentFrame = getTopLevelAncestor();
            if (parentFrame instanceof Dialog) {
                dlg = new EditUserDefinedAliasDialog((Dialog)parentFrame, propManager, aliasName, modal);
            } else {
                dlg = new EditUserDefinedAliasDialog((Frame)parentFrame, propManager, aliasName, modal);
            }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }

    }

    private void editUserDefinedSnatObj(String snatObjName, int snatPosition) {
        // A null name opens no dialog.
        if (snatObjName == null) {
            return;
        }

        try {
            SnatObjectDialog dlg = null;
            boolean modal = true;

            Container parentFrame = getTopLevelAncestor();
            ArrayList addrList = new ArrayList();
            getListEntries(lstTo, addrList);

            //drop this SNAT object's current members from the list
            NATLoadBalObj lbObj = (NATLoadBalObj)propManager.getProp("nat", snatObjName);
            // An unknown name gets a fresh object, so its member count is taken from that new
            // object.
            if (lbObj == null) {
                lbObj = new NATLoadBalObj(snatObjName);
            }
            ListSnatEntry lentry = new ListSnatEntry(propManager, lbObj);
            for (int i = 0; i < lentry.getTmpMembers().size(); i++) {
                // Each remove at the same index shifts the next entry into it, so this drops a run
                // of getTmpMembers().size() consecutive entries starting at snatPosition. The list
                // must hold that many entries from that index, or the removal throws and the error
                // dialog is shown.
                addrList.remove(snatPosition);
            }

            if (parentFrame instanceof Dialog) {
                dlg = new SnatObjectDialog((Dialog)parentFrame, propManager,snatObjName, modal);
            } else {
                dlg = new SnatObjectDialog((Frame)parentFrame, propManager,snatObjName, modal);           }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                ListSnatEntry lEntry = (ListSnatEntry)dlg.getUserObject();
                String lbName = lEntry.getUserObj().getName();
                WFSAddr[] wfsAddrs = (WFSAddr[])
                    lEntry.getTmpMembers().toArray(new WFSAddr[] {});

               // Runs from last to first, so static NAT members are appended to the end of the
               // list in reverse order. A server load sharing member clears the whole list and
               // leaves only the first address built from the edited object.
               for (int x = wfsAddrs.length - 1; x >= 0; x--) {
                   if (wfsAddrs[x] instanceof WFSAddrStaticNatObj) {
                       ((WFSAddrStaticNatObj)wfsAddrs[x]).setName(lbName);
                       addrList.add(wfsAddrs[x]);
                   } else if (wfsAddrs[x] instanceof WFSAddrServerLoadSharingObj) {
                       NATLoadBalObj obj = lEntry.getUserObj();
                       WFSAddr[] addr = WFSAddrUtils.toWFSAddrs(propManager, obj);
                       addrList.clear();
                       addrList.add(addr[0]);
                   }
               }

               minAddrList(addrList);
               updateAddrListEntries(lstTo, addrList);
               guiComponentsState();
               fireContentStatus(getContentState());
           }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
       }
    }

}
