package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.alias.EditUserDefinedAliasDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

	private IPropertyManager propManager;

	private boolean is114Mode = true;

	
	private boolean hasServerLoadSharingLicense = false;
	private static String serverLoadBalancingFeatureMsg;
	private static final String GENERIC_DIALOG_TITLE;

	
	private final static String TRAFFIC_MGMT_NONE_ENTRY;

	private final JCheckBox ckbEnableTorBlocking = new JCheckBox(enableTorblocking);
	private final JButton btnTrafficMgmtEdit = new JButton();
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private IconAddrJList lstTo = null;

	private JPanel pnlTrafficMgmt;
	private JPanel pnlTrafficMgmtOld;
	private JPanel pnlTrafficMgmtNew;

	private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
	private final JButton btnTrafficMgmtForwardEdit = new JButton();
	private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
	private final JButton btnTrafficMgmtReverseEdit = new JButton();

	
	private boolean validGeoBlockingLicense;

	enum TrafficMgmtComp {
		Old,
		Forward,
		Reserve
	}

	/**
	 * Shows the feature message and returns false when the load-sharing license flag is not set.
	 */
	private boolean verifyServerLoadSharingLicense() {
		if (!hasServerLoadSharingLicense) {
			String errMsg = serverLoadBalancingFeatureMsg;
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	private boolean containSnat() {
		boolean isContained = false;
		WFSAddr[] addrs = lstTo.getAllEntries();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrStaticNatObj) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	private boolean containServerLoadSharing() {
		boolean isContained = false;
		WFSAddr[] addrs = lstTo.getAllEntries();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrServerLoadSharingObj) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	private void removeAllSnatEntries() {
		// remove all/any snat entry in the list
		WFSAddr[] addrs = lstTo.getAllEntries();
		ArrayList<WFSAddr> snats = new ArrayList<WFSAddr>();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrStaticNatObj) {
				snats.add(addr);
			}
		}
		// Entries are collected first and removed afterwards, so the scan runs over the complete
		// list.
		for (WFSAddr snat : snats) {
			lstTo.removeEntry(new IconAddrJList.ListEntry(snat));
		}

		// add default entry when list has no entry
		if (lstTo.getAllEntries().length == 0 && ((DefaultListModel) lstTo.getModel()).size() == 0) {
			ArrayList<WFSAddr> list = new ArrayList<>();
			minAddrList(list);
			updateAddrListEntries(lstTo, list);
		}
	}

	private void editUserDefinedAlias(String name) {
		if (name == null) {
			return;
		}

		try {
			// show dialog for user to edit address
			EditUserDefinedAliasDialog dialog = null;

			// edit existing address--allow user to change name
			boolean allowUserToEditName = true;
			Container topWindow = getTopLevelAncestor();
			// The dialog owner follows the top-level window type. Anything that is not a Dialog is
			// cast to Frame, and a failed cast reaches the handler below.
			if (topWindow instanceof Dialog) {
				dialog = new EditUserDefinedAliasDialog((Dialog) topWindow, propManager, name, allowUserToEditName);
			} else {
				dialog = new EditUserDefinedAliasDialog((Frame) topWindow, propManager, name, allowUserToEditName);
			}

			dialog.snapToOffCenter(topWindow);
			dialog.setVisible(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

	}

	private void editUserDefinedSnatObj(String name, int selIndex) {

		if (name == null) {
			return;
		}

		try {
			// show dialog for user to edit address
			SnatObjectDialog dialog = null;

			// edit existing address--allow user to change name
			boolean allowUserToEditName = true;
			Container topWindow = getTopLevelAncestor();

			// get exist entry's before action obj.
			ArrayList<WFSAddr> oldAddrs = new ArrayList<WFSAddr>();
			getListEntries(lstTo, oldAddrs);
			// A name with no stored "nat" property still gets an empty NATLoadBalObj, so the
			// member count below can be zero.
			NATLoadBalObj userObj = (NATLoadBalObj) propManager.getProp("nat", name);
			if (userObj == null) {
				userObj = new NATLoadBalObj(name);
			}
			ListSnatEntry selEntry = new ListSnatEntry(propManager, userObj);
			int objSize = selEntry.getTmpMembers().size();
			// Assumes the selected object's members sit in consecutive list slots starting at
			// selIndex. Each removal shifts the next member into selIndex, so three members at
			// index 2 are removed by deleting index 2 three times. If too few entries remain, the
			// exception goes to the handler below.
			for (int i = 0; i < objSize; i++) {
				oldAddrs.remove(selIndex);
			}

			if (topWindow instanceof Dialog) {
				dialog = new SnatObjectDialog((Dialog) topWindow, propManager, name, allowUserToEditName);
			} else {
				dialog = new SnatObjectDialog((Frame) topWindow, propManager, name, allowUserToEditName);
			}

			dialog.snapToOffCenter(topWindow);
			dialog.setVisible(true);

			// process the entry
			if (dialog.getReturnCode() == 0) {
				ListSnatEntry listSnatEntry = ((ListSnatEntry) dialog.getUserObject());
				String objName = listSnatEntry.getUserObj().getName();
				WFSAddr[] wfsAddrs = (WFSAddr[]) listSnatEntry.getTmpMembers().toArray(new WFSAddr[0]);
				// Members are appended to oldAddrs after the surviving entries, walking from the
				// last member back to the first.
				for (int i = wfsAddrs.length - 1; i >= 0; i--) {
					if (wfsAddrs[i] instanceof WFSAddrStaticNatObj) {
						((WFSAddrStaticNatObj) wfsAddrs[i]).setName(objName);
						oldAddrs.add((WFSAddr) wfsAddrs[i]);
					} else if (wfsAddrs[i] instanceof WFSAddrServerLoadSharingObj) {
						NATLoadBalObj nat = (NATLoadBalObj) listSnatEntry.getUserObj();
						WFSAddr[] loadSharingAddr = WFSAddrUtils.toWFSAddrs(propManager, nat);
						// A load-sharing member replaces the whole list with a single entry built
						// from the NAT object, dropping entries kept from before and any static
						// NAT members already added.
						oldAddrs.clear();
						oldAddrs.add(loadSharingAddr[0]);
					}
				}

				minAddrList(oldAddrs);
				updateAddrListEntries(lstTo, oldAddrs);

				guiComponentsState();
				fireContentStatus(getContentState());
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

	}

	private void refreshTrafficMgmtComponent() {

		// In template mode, the old and generic panels are always hidden. The forward/reverse
		// panel shows only when is114Mode is set.
		if (propManager.isTemplateMode()) {
			if (is114Mode) {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(true);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
				setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);


			} else {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(false);
			}

		} else {
			// Null means the style is unknown. True shows the forward and reverse combos, and
			// false shows the single old-style combo.
			Boolean newStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
			if (newStyleTMAction == null) {
				// style unknown: show only the generic traffic mgmt panel
				pnlTrafficMgmt.setVisible(true);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(false);


			} else if (newStyleTMAction.booleanValue()) {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(true);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
				setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);


			} else {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(true);
				pnlTrafficMgmtNew.setVisible(false);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), "", false);

			}
		}
	}

	/**
	 * Only the combo matching tmc is forced to the given name; the other two keep their selection.
	 * Each edit button is refreshed after its combo.
	 */
	private void refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp tmc, String name) {
		if (tmc == TrafficMgmtComp.Old) {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

		if (tmc == TrafficMgmtComp.Forward) {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);

		if (tmc == TrafficMgmtComp.Reserve) {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit);
	}

	private void setTrafficMgmtComboBox(JComboBox cbx, TrafficMgmtObj[] enabledTMObjs, String name, boolean override) {
		String selName = name;

		if (selName == null || selName.equals("")) {
			selName = TRAFFIC_MGMT_NONE_ENTRY;
		}
		// Without override, the combo keeps its current selection and name is used only when
		// nothing is selected. A null or empty name falls back to the none entry.
		if (!override) {
			TrafficMgmtObj selObj = (TrafficMgmtObj) cbx.getSelectedItem();
			if (selObj != null) {
				selName = selObj.getName();
			}
		}
		UIUtils.setComboBoxEntries(cbx, trafficMgmtEntries(), selName);
		UIUtils.setComboBoxForeground(cbx);
	}

	private void setTorBlockingCheckboxEnabled(boolean refresh) {
		SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// A null Tor blocking setting counts as disabled.
		Boolean torState = false;
		if (sysParamsObj.getTorBlocking() != null) {
			torState = sysParamsObj.getTorBlocking();
		}
		// The checkbox is enabled only when system Tor blocking is on, the caller asks for it, and
		// the geo-blocking license is valid.
		ckbEnableTorBlocking.setEnabled(torState && refresh && validGeoBlockingLicense);
	}

}
