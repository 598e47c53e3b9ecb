/*
 * A Swing pane that lists the configured branch-office VPN tunnels and lets the user add, clone,
 * edit, remove, reorder and report on them. Each action reads or writes tunnel objects through the
 * shared IPropertyManager, then rebuilds the list from that store. The list only holds tunnels
 * whose ipsec-action does not use a VIF, and it is sorted by tunnel order. Button enablement is
 * recomputed from the current selection after every change. ok() checks each tunnel's gateway
 * reference before the enclosing dialog accepts.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.bovpn.report.BovpnReportDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ActionButtonPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Static resource strings are filled once per class load: hard-coded defaults first, then any
 * values found in the resource bundle. Instances share them.
 */
public class TunnelsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(TunnelsPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if the bundle cannot be loaded. initLocalization then fails inside its own catch,
     * and the defaults stay in use.
     */
    static ResourceBundle res = null;

    static {
	// Defaults must be set before localization because initLocalization only overwrites a string
	// when its key is present.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (final Throwable e) {
	    logger.error(e.getMessage(), e);
	}
    }

    /**
     * The configuration store that every handler reads tunnels, ipsec-actions, aliases and system
     * parameters from, and writes changes back to.
     */
    private IPropertyManager propManager;

    private final JButton btnAdd = new JButton();
    private final JButton btnEdit = new JButton();
    private final JButton btnRemove = new JButton();
    private JList lstTunnels;
    private final JScrollPane scpTunnels = new JScrollPane();
    private final JButton btnClone = new JButton();
    private JButton btnUp, btnDown;
    private JButton btnReport = new JButton();
    /**
     * Once true, guiComponentsState no longer enables Clone, Remove, Up or Down. Edit and Report
     * still follow the selection.
     */
    private boolean viewOnly = false;

    /**
     * The order matters. jbInit creates the list and buttons, initialize installs model, renderer
     * and mouse handling, populateValues loads the tunnels, and initializeState sets the buttons
     * from the empty selection. Failures are logged rather than thrown, so a pane may be left half
     * built.
     */
    public TunnelsPane(final IPropertyManager propMgr) {
	try {
	    propManager = propMgr;
	    initData();
	    jbInit();
	    initialize();
	    populateValues();
	    initializeState();
	    setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
	} catch (final Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    /**
     * Sets every button to the given state, switches the pane into view-only mode, and relabels
     * Edit so that it opens the tunnel for viewing.
     */
    @Override
    public void setGUIEnabled(final boolean state) {
	viewOnly = true;
	// READONLY
	btnAdd.setEnabled(state);
	btnEdit.setEnabled(state);
	btnEdit.setText(btnView1);
	btnRemove.setEnabled(state);
	btnClone.setEnabled(state);

	btnUp.setEnabled(state);
	btnDown.setEnabled(state);
	btnReport.setEnabled(state);

    }

    private void initData() {

    }

    /**
     * Builds the widgets, lays out the list in the center with the button column on the east, and
     * wires each control to its handler method.
     */
    private void jbInit() throws Exception {

	// Each row's tooltip comes from its ListEntry. The cast assumes every model element is a
	// ListEntry, which holds because only updateGuiList and initialize set the model.
	lstTunnels = new JList() {
	    @Override
	    public String getToolTipText(final MouseEvent e) {
		final int index = locationToIndex(e.getPoint());
		// locationToIndex returns -1 when there is no row under the pointer, for example when the
		// list is empty. No tooltip is shown then.
		if (index < 0) {
		    return null;
		}
		final ListEntry entry = (ListEntry) this.getModel().getElementAt(index);
		return entry.getTooltip();
	    }

	};

	btnAdd.setText(btnAdd1);
	btnClone.setText(lblClone);
	btnEdit.setText(btnEdit1);
	btnRemove.setText(btnRemove1);

	btnUp = new JButton(lblMoveUp);
	btnDown = new JButton(lblMoveDown);

	btnReport.setText(lblReport);

	// changing the size of the buttons
	UIUtils.smallButton(btnAdd);
	UIUtils.smallButton(btnClone);
	UIUtils.smallButton(btnEdit);
	UIUtils.smallButton(btnRemove);

	UIUtils.smallButton(btnUp);
	UIUtils.smallButton(btnDown);
	UIUtils.smallButton(btnReport);

	// Multiple selection is allowed so that Remove and Report can act on several tunnels at once.
	// Edit, Clone, Up and Down need exactly one.
	lstTunnels.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	scpTunnels.getViewport().add(lstTunnels, null);

	this.setLayout(new BorderLayout(9, 0));
	final JPanel mainPanel = new JPanel(new BorderLayout());
	this.add(mainPanel, BorderLayout.CENTER);

	mainPanel.add(scpTunnels, BorderLayout.CENTER);

	// Each row is one entry for ActionButtonPanel, whose first column is the component. The two
	// rigid areas put 10-pixel gaps between the edit group, the move group and Report.
	final Object[][] buttons = new Object[][] { { btnAdd, null, null, null }, { btnClone, null, null, null },
		{ btnEdit, null, null, null }, { btnRemove, null, null, null },
		{ Box.createRigidArea(new Dimension(10, 10)), null, null, null }, { btnUp, null, null, null },
		{ btnDown, null, null, null }, { Box.createRigidArea(new Dimension(10, 10)), null, null, null },
		{ btnReport, null, null, null }, };

	final ActionButtonPanel buttonPanel = new ActionButtonPanel(buttons, true);
	this.add(buttonPanel, BorderLayout.EAST);

	btnAdd.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnAdd_actionPerformed(e);
	    }
	});
	btnClone.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnClone_actionPerformed(e);
	    }
	});
	btnEdit.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnEdit_actionPerformed(e);
	    }
	});

	btnRemove.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnRemove_actionPerformed(e);
	    }
	});

	btnUp.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnUp_actionPerformed(e);
	    }
	});

	btnDown.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnDown_actionPerformed(e);
	    }
	});

	btnReport.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		btnReport_actionPerformed(e);
	    }
	});

	// Button state follows the selection, so each change goes through guiComponentsState.
	lstTunnels.addListSelectionListener(new ListSelectionListener() {
	    @Override
	    public void valueChanged(final ListSelectionEvent e) {
		lstTunnels_valueChanged(e);
	    }
	});

	// Only the Delete key has an effect here, via lstTunnels_keyPressed.
	lstTunnels.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyPressed(final KeyEvent e) {
		lstTunnels_keyPressed(e);
	    }
	});
    }

    /**
     * The empty model set here is replaced by populateValues. The renderer and the double-click
     * handling stay on the list across later model swaps.
     */
    private void initialize() {
	lstTunnels.setModel(new DefaultListModel<ListEntry>());
	lstTunnels.setCellRenderer(new CustomizedListCellRenderer());
	lstTunnels.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(final MouseEvent e) {
		try {
		    // A double-click edits only when exactly one row is selected. Other clicks just
		    // refresh button state.
		    if (e.getClickCount() == 2) {
			final Object[] array = lstTunnels.getSelectedValuesList().toArray();
			if (array == null || array.length != 1) {
			    return;
			}
			final ListEntry obj = (ListEntry) array[0];
			handleEdit(obj.getUserObj());
		    } else {
			guiComponentsState();
		    }
		} catch (final Throwable e1) {
		    e1.printStackTrace();
		    logger.error(e1.getMessage(), e1);
		}
	    }
	});
    }

    /**
     * Runs after the first population, so all selection-based buttons start disabled and listeners
     * get the initial content state.
     */
    private void initializeState() {
	guiComponentsState();
	fireContentStatus(getContentState());
    }

    /**
     * Loads only the tunnels whose ipsec-action does not use a VIF, sorted by order.
     */
    private void populateValues() {
	updateGuiList(lstTunnels, bovpnNonVifTunnelList(propManager));
    }

    private void syncValues() {
    }

    /**
     * Decides each button from the selection. With none selected, everything except Add is off.
     * With one, Edit and Report are on, and outside view-only mode Clone and Remove depend on the
     * tunnel's flags and Up/Down on its position. With several, only Remove (outside view-only)
     * and Report are on.
     */
    private void guiComponentsState() {

	final Object[] array = lstTunnels.getSelectedValuesList().toArray();
	// getSelectedValuesList never returns null, so this branch covers the empty selection.
	if (array == null || array.length == 0) {
	    btnClone.setEnabled(false);
	    btnEdit.setEnabled(false);
	    btnRemove.setEnabled(false);
	    btnUp.setEnabled(false);
	    btnDown.setEnabled(false);
	    btnReport.setEnabled(false);
	    return;
	}

	if (array.length == 1) {
	    btnEdit.setEnabled(true);
	    btnReport.setEnabled(true);

	    if (!viewOnly) {
		btnClone.setEnabled(true);
		btnUp.setEnabled(true);
		btnDown.setEnabled(true);

		final BovpnTunnelObj tunnel = ((ListEntry) array[0]).getUserObj();
		// Clone and Remove stay disabled for tunnels that are predefined, DVCP objects or managed
		// VPN objects. Remove keeps its earlier state in view-only mode.
		btnClone.setEnabled(!tunnel.isPredefined() && !tunnel.isDvcpObj() && !tunnel.isManagedVpnObj());
		btnRemove.setEnabled(!tunnel.isPredefined() && !tunnel.isDvcpObj() && !tunnel.isManagedVpnObj());

		// Example: with 3 rows, index 0 disables Up, index 2 disables Down, and index 1 leaves
		// both on, which keeps btnUp/btnDown handlers in range.
		if (lstTunnels.getSelectedIndex() == 0) {
		    btnUp.setEnabled(false);
		}
		if (lstTunnels.getSelectedIndex() == lstTunnels.getModel().getSize() - 1) {
		    btnDown.setEnabled(false);
		}
	    }

	} else {
	    // Several rows are selected, so the single-row actions are turned off. Report takes all
	    // the selected names.
	    btnClone.setEnabled(false);
	    btnEdit.setEnabled(false);
	    if (!viewOnly) {
		btnRemove.setEnabled(true);
	    }
	    btnUp.setEnabled(false);
	    btnDown.setEnabled(false);
	    btnReport.setEnabled(true);
	}
    }

    /**
     * This pane never reports invalid content. Problems are caught in ok() instead.
     */
    @Override
    public boolean getContentState() {

	return true;
    }

    /**
     * Returns 0 to accept and 1 when validation found a tunnel with a bad gateway reference.
     */
    @Override
    public int ok() {

	if (!validateValues()) {
	    return 1;
	}

	return 0;
    }

    /*
     * If a manual tunnel refers to a non-existent ike-policy object, or to
     * one that is DVCP created or Dimension managed, then notify the user
     * and open the tunnel for editing.
     */
    private boolean validateValues() {
	// Walks the displayed tunnels in list order and stops at the first failure. That tunnel's
	// editor is opened so the user can pick another gateway, and later tunnels are not checked in
	// this pass.
	final ListModel tunnels = lstTunnels.getModel();

	for (int i = 0; i < tunnels.getSize(); i++) {
	    final BovpnTunnelObj tunnel = ((ListEntry) tunnels.getElementAt(i)).getUserObj();
	    final String ikePolicyName = tunnel.getIkePolicyObjName();
	    final Object[] messageArguments = { tunnel.getName(), ikePolicyName };
	    // DVCP and managed VPN tunnels are allowed to use gateways of their own kind, so only the
	    // remaining tunnels are checked.
	    if (tunnel.isDvcpObj() || tunnel.isManagedVpnObj()) {
		continue;
	    }

	    // Looks up the ike-policy group by the name stored on the tunnel. A null result means the
	    // name no longer matches any group.
	    final IKEPolicyGroup ikePolicyObj = IKEPolicyGroup.getIKEPolicyGroupByName(propManager, ikePolicyName);

	    if (ikePolicyObj == null) {
		UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorNoGatewayFound, messageArguments),
			ConfigConst.GENERIC_DIALOG_TITLE);
		// handleEdit shows a modal dialog and refreshes the list if the user saves, before false
		// is returned to ok().
		handleEdit(tunnel);

		return false;
	    } else if (ikePolicyObj.isDvcpObj()) {
		UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorDVCPGatewaySelected, messageArguments),
			ConfigConst.GENERIC_DIALOG_TITLE);
		handleEdit(tunnel);
		return false;
	    }
	    /*
	     * A manual tunnel may not use a Dimension managed ike-policy
	     * object.
	     */
	    else if (ikePolicyObj.isManagedVpnObj()) {
		UtilDialog.error(getTopLevelAncestor(),
			MessageFormat.format(errorDimensionManagedGatewaySelected, messageArguments),
			ConfigConst.GENERIC_DIALOG_TITLE);
		handleEdit(tunnel);
		return false;

	    }
	}
	return true;
    }

    /**
     * Opens the tunnel dialog in add and manual mode with no source tunnel. A return code of 0
     * means a tunnel was saved, so the list, traffic types, buttons and content status are
     * refreshed.
     */
    void btnAdd_actionPerformed(final ActionEvent e) {
	try {
	    final boolean add = true;
	    final boolean manual = true;

	    final Container container = getTopLevelAncestor();

	    TunnelConfigPropDialog dialog;
	    // The dialog needs a Dialog or Frame owner. Any other top-level container goes to the
	    // Frame cast.
	    if (container instanceof Dialog) {
		dialog = new TunnelConfigPropDialog((Dialog) container, propManager, null, null, add, manual);
	    } else {
		dialog = new TunnelConfigPropDialog((Frame) container, propManager, null, null, add, manual);
	    }
	    dialog.snapToCenter(container);
	    dialog.setVisible(true);

	    // Any other return code is treated as cancel and changes nothing in the pane.
	    if (dialog.getReturnCode() == 0) {
		updateGuiList(lstTunnels, bovpnNonVifTunnelList(propManager));
		updateTrafficType(propManager);
		guiComponentsState();
		fireContentStatus(getContentState());
	    }

	} catch (final Exception ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	}
    }

    /**
     * Clone needs exactly one selected row. The selected tunnel is passed as the template to the
     * dialog in add mode, so the copy is stored as a new tunnel.
     */
    void btnClone_actionPerformed(final ActionEvent e) {

	try {

	    final Object[] array = lstTunnels.getSelectedValuesList().toArray();
	    if (array == null || array.length != 1) {
		return;
	    }

	    final boolean isClone = true;

	    final ListEntry entry = (ListEntry) array[0];

	    final BovpnTunnelObj tunnelToBeCloned = entry.getUserObj();
	    final ArrayList tunnelObject = null;
	    final boolean clone = true;
	    final boolean isAdd = true;
	    final Container container = getTopLevelAncestor();

	    TunnelConfigPropDialog dialog;
	    if (container instanceof Dialog) {
		dialog = new TunnelConfigPropDialog((Dialog) container, propManager, tunnelObject, isClone, clone,
			tunnelToBeCloned, isAdd);
	    } else {
		dialog = new TunnelConfigPropDialog((Frame) container, propManager, tunnelObject, isClone, clone,
			tunnelToBeCloned, isAdd);
	    }
	    dialog.snapToCenter(container);
	    dialog.setVisible(true);

	    if (dialog.getReturnCode() == 0) {
		updateGuiList(lstTunnels, bovpnNonVifTunnelList(propManager));
		updateTrafficType(propManager);
		guiComponentsState();
		fireContentStatus(getContentState());
	    }
	} catch (final Exception ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	}
    }

    /**
     * Edit works only on a single selection. Clicking with several rows selected does nothing.
     */
    void btnEdit_actionPerformed(final ActionEvent e) {
	try {
	    final Object[] array = lstTunnels.getSelectedValuesList().toArray();
	    if (array == null || array.length != 1) {
		return;
	    }

	    final ListEntry entry = (ListEntry) array[0];
	    handleEdit(entry.getUserObj());
	} catch (final Exception ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	}

    }

    /*
     * Removes the selected tunnels and updates the related policies,
     * aliases and multicast data.
     */
    void btnRemove_actionPerformed(final ActionEvent e) {
	try {
	    // Returns an empty list if any selected tunnel may not be removed, so the whole removal is
	    // abandoned after that warning.
	    final ArrayList array = removeObjectsList();

	    if (array.size() == 0) {
		return;
	    }

	    final String yesNoMsg = errorPoliciesAndObjects + "\n" + errorSelectedTunnel;
	    // A result of 1 is the "no" answer and cancels before anything is modified.
	    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), yesNoMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
		return;
	    }

	    // Remove the corresponding 'multicast-tunnel' and
	    // 'multicast-route' data from the system parameters.
	    for (final Iterator iter = array.iterator(); iter.hasNext();) {
		final ListEntry entry = (ListEntry) iter.next();
		final BovpnTunnelObj tunnelToBeRemoved = entry.getUserObj();

		final String tunnelObjName = tunnelToBeRemoved.getName();
		logger.info("Removing BOVPN tunnel '" + tunnelObjName + "'; updating policies/aliases...");

		final String ipsecActionName = tunnelToBeRemoved.getIPSecActionObjName();

		// remove the tunnel from the default bovpn policy.
		ConfigUtils.updateDefaultBovpnPolicy(propManager, ipsecActionName, false);

		// Remove this tunnel from the various interface head-names.
		final AliasTripletObj[] array1 = (AliasTripletObj[]) propManager.getPropList("alias");
		AliasTripletObj.removeInterface(array1, tunnelObjName);

		final SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		if (sysParams == null) {
		    return;
		}

		// The GRE entry is optional. Tunnels without one skip the multicast cleanup.
		final GRETunnelObj greTunnelObj = sysParams.getGRETunnelObj();
		if (greTunnelObj != null) {
		    final GRETunnelObj.EntryObj entryObj = greTunnelObj.getEntryByTunnel(tunnelObjName);
		    if (entryObj != null) {
			// The device id is read before the entry is removed because it is the key for removing
			// the GRE device from multicast routes.
			final Integer deviceID = entryObj.getDeviceID();
			greTunnelObj.removeEntry(entryObj);
			logger.info("Removing multicast tunnel '" + deviceID + "'");

			final MulticastRouteObj multicastObj = sysParams.getMulticastObj();
			if (multicastObj != null) {
			    multicastObj.removeGREFromRoute(deviceID);
			}
		    }

		}
	    }

	    // Remove orphaned aliases
	    ConfigUtils.checkAndCorrectAliases(propManager);

	    // Remove orphaned policy from/to entries
	    ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);

	    // check Dynamic Nat entries
	    ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

	    // Notify that the policies were modified
	    propManager.notifyUIEvent(this, "policy.modify.done", null);

	    // Remove all tunnels selected
	    final int selectionIndex = lstTunnels.getMinSelectionIndex();

	    // The model was created as a DefaultListModel by updateGuiList, so the cast holds.
	    final DefaultListModel listModel = (DefaultListModel) lstTunnels.getModel();

	    final ArrayList userobjList = new ArrayList();
	    for (final Iterator iter = array.iterator(); iter.hasNext();) {
		final ListEntry entry = (ListEntry) iter.next();
		// removeElement matches through ListEntry.equals, which compares tunnel names, so the
		// first row with the same name is the one removed.
		listModel.removeElement(entry);
		if (entry.getUserObj() != null) {
		    userobjList.add(entry.getUserObj());
		}
	    }

	    // Store deletion happens after the global alias, policy and NAT checks. Each
	    // non-predefined tunnel deletes its own ipsec-action before the tunnel object itself.
	    for (final Iterator iter = userobjList.iterator(); iter.hasNext();) {
		final BovpnTunnelObj tunnel = (BovpnTunnelObj) iter.next();
		/*
		 * removing 'bovpn-tunnel' and 'ipsec-action' objects as
		 * well - each tunnel must "own" it's ipsec-action object
		 */

		if (tunnel.isPredefined()) {
		    continue;
		}

		// Tunnels with a null or empty action name have no action to delete, and only the tunnel
		// itself is removed.
		final String ipsecActionName = tunnel.getIPSecActionObjName();
		if (ipsecActionName != null && !ipsecActionName.equals("")) {
		    final IPSecActionObj action = (IPSecActionObj) propManager.getProp("ipsec-action",
			    ipsecActionName);
		    if (action != null) {
			// delete this entry and all others with the same
			// local/remote
			ConfigUtils.freeIPSecActionLocalRemotePairs(propManager, action);
			// freeIPSecActionLocalRemotePairs runs first so the action's local/remote pairs are
			// released while the action still exists in the store.
			propManager.delProp(action);
		    }
		}
		propManager.delProp(tunnel);
	    }

	    // reset selection index - if still available
	    final int len = listModel.getSize();
	    if (len > 0) {
		// Keeps the selection near where it was. Example: the first removed index was 4 and 4 rows
		// remain, so min(4, 4) = 4 equals len and drops to 3, the new last row. With index 1 and 4
		// rows left, row 1 is selected.
		int selectionIndex2 = Math.min(selectionIndex, len);
		if (selectionIndex2 == len) {
		    selectionIndex2--;
		}
		if (selectionIndex2 >= 0) {
		    lstTunnels.setSelectedIndex(selectionIndex2);
		    lstTunnels.requestFocusInWindow();
		}
	    }

	    // The list model changed, so traffic types, buttons and content status are refreshed the
	    // same way as after add or edit.
	    lstTunnels.repaint();
	    updateTrafficType(propManager);
	    guiComponentsState();
	    fireContentStatus(getContentState());

	} catch (final Exception ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	}
    }

    /**
     * Only called with Up enabled, so exactly one row is selected and it is not the first. The row
     * moves up one place, and the new list order is written to the tunnels and their
     * ipsec-actions.
     */
    void btnUp_actionPerformed(final ActionEvent e) {
	final DefaultListModel listModel = (DefaultListModel) lstTunnels.getModel();
	final int selected = lstTunnels.getSelectedIndex();

	final Object entry = listModel.remove(selected);
	listModel.add(selected - 1, entry);
	lstTunnels.setSelectedIndex(selected - 1);
	updateTunnelOrder();
    }

    /**
     * Mirror of btnUp_actionPerformed. Down is enabled only when the single selected row is not
     * the last, so selected + 1 stays in range.
     */
    void btnDown_actionPerformed(final ActionEvent e) {
	final DefaultListModel listModel = (DefaultListModel) lstTunnels.getModel();
	final int selected = lstTunnels.getSelectedIndex();

	final Object entry = listModel.remove(selected);
	listModel.add(selected + 1, entry);
	lstTunnels.setSelectedIndex(selected + 1);
	updateTunnelOrder();
    }

    /**
     * Writes the list position into each tunnel's order and sets its ipsec-action order to that
     * position plus the number of group-muvpn-info entries. Example: with 2 such entries, the
     * tunnel at row 0 gets action order 2 and row 3 gets 5.
     */
    private void updateTunnelOrder() {
	final int offset = propManager.getPropList("group-muvpn-info").length;
	// the ipsec-action order is offset by the number of mobile VPN groups
	for (int i = 0; i < lstTunnels.getModel().getSize(); i++) {

	    final BovpnTunnelObj tunnel = ((ListEntry) lstTunnels.getModel().getElementAt(i)).getUserObj();

	    tunnel.setOrder(i);
	    final IPSecActionObj ipsecAction = (IPSecActionObj) propManager.getProp("ipsec-action",
		    tunnel.getIPSecActionObjName());
	    ipsecAction.setOrder(offset + tunnel.getOrder());

	}
    }

    /**
     * Checks the selection in order. The first DVCP, managed VPN or predefined tunnel shows a
     * warning naming it and ends the check with an empty list. Otherwise every selected entry is
     * returned.
     */
    private ArrayList removeObjectsList() {
	final ArrayList removeObjects = new ArrayList();
	final Object[] array = lstTunnels.getSelectedValuesList().toArray();
	if (array == null || array.length == 0) {
	    return removeObjects;
	}

	for (int i = 0; i < array.length; i++) {
	    final ListEntry entry = (ListEntry) array[i];
	    final BovpnTunnelObj tunnel = entry.getUserObj();
	    final String tunnelName = tunnel.getName();
	    if (tunnel.isDvcpObj()) {
		final Object[] msgArgs = { tunnelName };
		final String msg = MessageFormat.format(errorDVCPCreatedObject, msgArgs);
		UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		return new ArrayList();
	    } else if (tunnel.isManagedVpnObj()) {
		final Object[] msgArgs = { tunnelName };
		UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(delManagedByDimensionMsg, msgArgs),
			ConfigConst.GENERIC_DIALOG_TITLE);
		return new ArrayList();
	    } else if (tunnel.isPredefined()) {
		final Object[] msgArgs = { tunnelName };

		final String msg = MessageFormat.format(errorBuiltInProject, msgArgs);
		UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		return new ArrayList();
	    }

	    removeObjects.add(entry);
	}

	return removeObjects;
    }

    /**
     * Collects the names of all selected tunnels, in selection order, and opens a modal tunnel
     * report for them.
     */
    private void btnReport_actionPerformed(final ActionEvent e) {
	final Object[] array = lstTunnels.getSelectedValuesList().toArray();
	if (array == null) {
	    return;
	}

	final String[] tunnelNames = new String[array.length];
	for (int i = 0; i < array.length; i++) {
	    final BovpnTunnelObj tunnelObj = ((ListEntry) array[i]).getUserObj();
	    tunnelNames[i] = tunnelObj.getName();
	}
	final BovpnReportDialog dlg = new BovpnReportDialog((Dialog) this.getTopLevelAncestor(), true, tunnelNames,
		BovpnReportDialog.ReportType.TUNNEL, propManager);
	dlg.setVisible(true);

    }

    /**
     * Opens the tunnel dialog for editing, in manual mode with no clone source. The flag warnings
     * from getProperty are only informational and the dialog still opens. After a save (return
     * code 0) the pane is rebuilt the same way as after add.
     */
    private void handleEdit(final BovpnTunnelObj tunnel) {

	final boolean clone = false;
	final boolean manual = true;
	final ArrayList tunnelToBeCloned = null;
	final Container topLevelAncestor = getTopLevelAncestor();
	// Only the first matching flag warning is shown. The flag with value 8 is checked before the
	// one with value 0x80.
	if ((tunnel.getProperty() & 8) > 0) {
	    UtilDialog.warn(getTopLevelAncestor(), errorDVCPModified, ConfigConst.GENERIC_DIALOG_TITLE);
	} else if ((tunnel.getProperty() & 0x80) > 0) {
	    UtilDialog.warn(getTopLevelAncestor(), managedByDimensionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	}

	TunnelConfigPropDialog dialog;
	if (topLevelAncestor instanceof Dialog) {
	    dialog = new TunnelConfigPropDialog((Dialog) topLevelAncestor, propManager, tunnelToBeCloned, tunnel, clone,
		    manual);
	} else {
	    dialog = new TunnelConfigPropDialog((Frame) topLevelAncestor, propManager, tunnelToBeCloned, tunnel, clone,
		    manual);
	}

	// This dialog is centered on the pane rather than on the top-level window.
	dialog.snapToCenter(this);
	dialog.setVisible(true);

	if (dialog.getReturnCode() == 0) {
	    updateGuiList(lstTunnels, bovpnNonVifTunnelList(propManager));
	    updateTrafficType(propManager);
	    guiComponentsState();
	    fireContentStatus(getContentState());
	}
    }

    /**
     * Ignores the intermediate events sent while a mouse drag is still changing the selection, so
     * the buttons are updated once per finished change.
     */
    void lstTunnels_valueChanged(final ListSelectionEvent e) {
	if (!e.getValueIsAdjusting()) {
	    guiComponentsState();
	}
    }

    /**
     * List row that wraps one tunnel object. It supplies the HTML label, the tooltip and
     * name-based equality.
     */
    private class ListEntry {
	private final BovpnTunnelObj userObj;

	public ListEntry(final BovpnTunnelObj tunnObj) {
	    userObj = tunnObj;
	}

	/**
	 * Fills the tunnel name and its ike-policy name into the localized tooltip pattern.
	 */
	public String getTooltip() {
	    final Object[] args = { userObj.getName(), userObj.getIkePolicyObjName() };
	    return MessageFormat.format(lblUsesGateway, args);
	}

	/**
	 * The list renders this HTML. Disabled tunnels show the name in italics, all others in bold,
	 * followed by the gateway name in parentheses.
	 */
	@Override
	public String toString() {
	    final StringBuilder sb = new StringBuilder();
	    sb.append("<html>");
	    // isEnabled returns a Boolean. A null value is treated as enabled.
	    if (userObj.isEnabled() != null && !userObj.isEnabled()) {
		sb.append("<i>");
		sb.append(userObj.getName());
		sb.append("</i>");
	    } else {
		sb.append("<b>");
		sb.append(userObj.getName());
		sb.append("</b>");
	    }
	    sb.append("(");
	    sb.append(userObj.getIkePolicyObjName());
	    sb.append(")");

	    sb.append("</html>");
	    return sb.toString();
	}

	public BovpnTunnelObj getUserObj() {
	    return userObj;
	}

	/**
	 * Two entries are equal when their tunnels have the same name. The cast assumes the other
	 * object is a ListEntry, and the tunnel's name must not be null.
	 */
	@Override
	public boolean equals(final Object other) {
	    final BovpnTunnelObj tunnelObj = ((ListEntry) other).getUserObj();
	    return getUserObj().getName().equals(tunnelObj.getName());
	}

    }

    /**
     * Sorts the given tunnels in place by their order and installs a fresh model built from them.
     * Replacing the model clears the selection, which is why callers run guiComponentsState right
     * after.
     */
    private void updateGuiList(final JList list, final ArrayList<BovpnTunnelObj> bovpnTunnelList) {
	Assert.isTrue(list != null);
	Assert.isTrue(bovpnTunnelList != null);

	// sort by tunnel order
	BovpnTunnelObj.order(bovpnTunnelList);

	final DefaultListModel listModel = new DefaultListModel<ListEntry>();
	for (final Iterator iter = bovpnTunnelList.iterator(); iter.hasNext();) {
	    final BovpnTunnelObj element = (BovpnTunnelObj) iter.next();
	    // Null array elements are skipped, so the list can be shorter than the input.
	    if (element != null) {
		listModel.addElement(new ListEntry(element));
	    }
	}
	list.setModel(listModel);
    }

    /**
     * Returns a mutable copy of every bovpn-tunnel, including VIF tunnels. The lookup goes through
     * the propManager field, and the argument is only asserted non-null.
     */
    private ArrayList<BovpnTunnelObj> bovpnTunnelsList(final IPropertyManager propMgr) {
	Assert.isTrue(propMgr != null);

	final BovpnTunnelObj[] objArray = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
	return new ArrayList<BovpnTunnelObj>(Arrays.asList(objArray));
    }

    /**
     * Keeps tunnels whose ipsec-action's getUseVif is null or false. This needs each tunnel's
     * action to exist in the store, because the result of getProp is dereferenced directly.
     */
    private ArrayList<BovpnTunnelObj> bovpnNonVifTunnelList(final IPropertyManager propMgr) {
	Assert.isTrue(propMgr != null);
	final ArrayList listObj = new ArrayList();

	final BovpnTunnelObj[] objArray = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
	for (final BovpnTunnelObj tunnelObj : objArray) {
	    final IPSecActionObj actionObj = (IPSecActionObj) propManager.getProp("ipsec-action",
		    tunnelObj.getIPSecActionObjName());
	    if (null == actionObj.getUseVif() || !actionObj.getUseVif()) {
		listObj.add(tunnelObj);
	    }
	}
	return listObj;
    }

    /**
     * Delete acts like the Remove button, and only when Remove is currently enabled. That check
     * keeps the keyboard path within the same selection and view-only rules.
     */
    void lstTunnels_keyPressed(final KeyEvent e) {
	try {
	    switch (e.getKeyCode()) {
	    case KeyEvent.VK_DELETE:
		break;
	    default: // do nothing
		return;

	    }
	    // The button state already encodes whether the selection may be removed, so it is checked
	    // again here.
	    if (!btnRemove.isEnabled()) {
		return;
	    }
	    btnRemove_actionPerformed(null);
	} catch (final Throwable e1) {
	    e1.printStackTrace();
	    logger.error(e1.getMessage(), e1);
	}

    }

    /*
     * Execute heuristic to calculate the traffic type
     */
    private void updateTrafficType(final IPropertyManager propMgr) {
	// Recalculation runs only when policy highlighting is enabled in VpmProperties. Afterwards the
	// policies are asked to reload so they show the new types.
	try {
	    if (VpmProperties.getInstance().isPolicyHighlightEnabled()) {
		BovpnUtils.updateTrafficType(propMgr);
		propMgr.notifyUIEvent(this, "cmd.reload.policies", null);
	    }
	} catch (final Exception ex) {
	    // A failure here is only logged as a warning and does not undo the tunnel change that
	    // triggered it.
	    logger.warn("Error calculating traffic type:" + ex);
	}
    }

    /**
     * Colors rows by tunnel state. Predefined tunnels use the theme's predefined foreground, and
     * disabled tunnels are shown in gray. Predefined takes precedence.
     */
    @SuppressWarnings("serial")
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
	private final Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground");

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
		final boolean isSelected, final boolean cellHasFocus) {

	    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	    if (value instanceof ListEntry) {
		final BovpnTunnelObj tunnel = ((ListEntry) value).getUserObj();
		if (tunnel != null && tunnel.isPredefined()) {
		    setForeground(predefinedEntryForegrond);
		} else if (tunnel.isEnabled() != null && !tunnel.isEnabled()) {
		    setForeground(Color.GRAY);
		}
	    }

	    // The label text comes from ListEntry.toString, so the HTML markup built there decides the
	    // bold or italic name.
	    setText(value.toString());

	    return this;

	}
    }

    // ------ RESOURCE STRINGS
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String lblMoveUp;
    private static String lblMoveDown;
    private static String btnAdd1;
    private static String btnRemove1;
    private static String btnEdit1;
    private static String btnView1;
    private static String lblClone;
    private static String lblReport;
    private static String errorPoliciesAndObjects;
    private static String errorDVCPCreatedObject;
    private static String errorBuiltInProject;
    private static String errorDVCPModified;
    private static String errorSelectedTunnel;
    private static String lblUsesGateway;
    private static String errorDVCPGatewaySelected;
    private static String errorNoGatewayFound;
    private static String managedByDimensionMsg;
    private static String delManagedByDimensionMsg;
    private static String errorDimensionManagedGatewaySelected;

    /**
     * Built-in English texts and a 330 by 280 default size. These are used for any key that the
     * resource bundle does not supply.
     */
    private static void resourceDefaults() {
	rootPaneWidth = 330;
	rootPaneHeight = 280;
	lblMoveUp = "Move Up";
	lblMoveDown = "Move Down";
	btnAdd1 = "Add...";
	btnEdit1 = "Edit...";
	btnView1 = "View...";
	btnRemove1 = "Remove";
	lblClone = "Clone...";
	lblReport = "Report";
	errorPoliciesAndObjects = "This will also update all related policies and other objects.";
	errorDVCPCreatedObject = "''{0}'' will not be removed because it is a DVCP created object.";
	errorBuiltInProject = "''{0}'' will not be removed because it is a built-in object.";
	errorDVCPModified = "This is a DVCP-created object. Its properties cannot be modified.";
	errorSelectedTunnel = "Are you sure you want to remove the selected tunnel(s)?";
	lblUsesGateway = "<html><b>{0}</b> uses gateway ''{1}''</html>";
	errorDVCPGatewaySelected = "Manual BOVPN Tunnel {0} cannot use a DVCP created gateway {1}.";
	errorNoGatewayFound = "Tunnel {0} is referring to a non-existent gateway {1}. Select a valid gateway or create a new one.";
	managedByDimensionMsg = "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
	delManagedByDimensionMsg = "''{0}'' will not be removed because it is managed by Dimension.";
	errorDimensionManagedGatewaySelected = "Manual BOVPN Tunnel {0} cannot use a Dimension managed gateway {1}.";
    }

    /**
     * Each resource key replaces its default only when LocalizeUtils returns a non-null value. A
     * single exception stops the remaining lookups, and the strings not yet replaced keep their
     * defaults.
     */
    private static void initLocalization() {
	try {
	    Integer tmpInt;
	    String tmpStr;
	    tmpInt = LocalizeUtils.getResInt(res, "TunnelsPane.ui.rootPane.width");
	    if (tmpInt != null) {
		rootPaneWidth = tmpInt.intValue();
	    }
	    tmpInt = LocalizeUtils.getResInt(res, "TunnelsPane.ui.rootPane.height");
	    if (tmpInt != null) {
		rootPaneHeight = tmpInt.intValue();
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.ui.lblMoveUp");
	    if (tmpStr != null) {
		lblMoveUp = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.ui.lblMoveDown");
	    if (tmpStr != null) {
		lblMoveDown = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.btnAdd");
	    if (tmpStr != null) {
		btnAdd1 = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.btnEdit");
	    if (tmpStr != null) {
		btnEdit1 = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.btnView");
	    if (tmpStr != null) {
		btnView1 = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.btnRemove");
	    if (tmpStr != null) {
		btnRemove1 = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.lblClone");
	    if (tmpStr != null) {
		lblClone = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.msg.PoliciesAndObjects");
	    if (tmpStr != null) {
		errorPoliciesAndObjects = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.msg.DVCPCreatedObject");
	    if (tmpStr != null) {
		errorDVCPCreatedObject = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.msg.BuiltInProject");
	    if (tmpStr != null) {
		errorBuiltInProject = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "msg.DVCPCreated");
	    if (tmpStr != null) {
		errorDVCPModified = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.msg.RemoveSelectedTunnels");
	    if (tmpStr != null) {
		errorSelectedTunnel = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelsPane.ui.lblUsesGateway");
	    if (tmpStr != null) {
		lblUsesGateway = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorDVCPGatewaySelected");
	    if (tmpStr != null) {
		errorDVCPGatewaySelected = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorNoGatewayFound");
	    if (tmpStr != null) {
		errorNoGatewayFound = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "ui.lblReport");
	    if (tmpStr != null) {
		lblReport = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "msg.managedByDimensionMsg");
	    if (tmpStr != null) {
		managedByDimensionMsg = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "msg.delManagedByDimensionMsg");
	    if (tmpStr != null) {
		delManagedByDimensionMsg = tmpStr;
	    }
	    tmpStr = LocalizeUtils.getResStr(res, "msg.errorDimensionManagedGatewaySelected");
	    if (tmpStr != null) {
		errorDimensionManagedGatewaySelected = tmpStr;
	    }
	} catch (final Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }
}
