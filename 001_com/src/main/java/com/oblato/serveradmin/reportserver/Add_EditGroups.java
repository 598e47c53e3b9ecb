/*
 * Dialog for creating or editing a named group of appliances chosen from a check tree. The two
 * public constructors store the mediator, the list of existing group names and, when editing, the
 * GroupsObj. They then call populateValues, which fetches all appliances through the mediator,
 * builds one tree child per appliance under an all-devices root, and locks the name field when
 * editing. The chosen appliances are kept in currentGroupsMap, the same map handed to the tree's
 * mouse listener. ok() checks the name and the selection, rejects names already in grpList unless
 * the name is unchanged in edit mode, and sets pressedOk; callers then read getGroupName and
 * getselectedAppList.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.reportserver.data.GroupsObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog to add or edit a group of appliances.
 *
 */
public class Add_EditGroups extends CommonPropDialog {

	AbstractPropPane panel = new AbstractPropPane();
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public boolean pressedOk = false;
	private AdminUIMediator mediator;

	private JLabel placeHolder = new JLabel(AdminUIConst.GROUPS_MSG1);
	private JLabel groupNameLabel = new JLabel(AdminUIConst.GROUP_NAME);
	private JTextField groupNameText = new JTextField(36);
	private JLabel applianceLabel = new JLabel(AdminUIConst.GROUP_MSG2);
	private JLabel applianceListLabel = new JLabel(AdminUIConst.APPL_LIST);
	private JScrollPane applianceListPane = new JScrollPane();
	private MyGroupNodeSelectionListener myGroupSelectionListener;
	private MyDefaultGroupTreeNode root = new MyDefaultGroupTreeNode(AdminUIConst.ALL_DEVICES_LBL);
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);
	private MyGroupCellRenderer myGroupCellRenderer;

	/**
	 * Existing group names, matched against the lowercased entry in ok(); when null, the duplicate
	 * check is skipped.
	 */
	private ArrayList grpList;
	// the group object that has grpname,applist etc.
	GroupsObj grpObj;

	// the list of appliances added to the group in the UI
	HashMap currentGroupsMap = new HashMap();

	// the list of all the appliances present
	private HashMap appList = new HashMap();

	public String getGroupName() {
		return groupNameText.getText();
	}

	/**
	 * Returns the live map used by the tree listener and by ok(), not a copy.
	 */
	public HashMap getselectedAppList() {
		return currentGroupsMap;
	}

	/**
	 * Builds the form only; the title argument is replaced by GROUP_TITLE, and appliance data is
	 * loaded by the other constructors once the mediator is set.
	 */
	public Add_EditGroups(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			this.setTitle(AdminUIConst.GROUP_TITLE);
			setIconImage(
					Toolkit.getDefaultToolkit().createImage(Add_EditGroups.class.getResource("images/report_server.png")));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Method populateValues.
	 */
	public void populateValues() {
		populateData();
	}

	/**
	 *
	 * Method updateGroupUI.
	 * Updates the UI components accordingly
	 *
	 */
	private void updateGroupUI() {
		// With no appliances there is nothing to group, so the red notice is shown and both inputs
		// are disabled; ok() then closes without saving.
		if (appList.size() == 0) {
			placeHolder.setVisible(true);
			placeHolder.setForeground(Color.RED);
			groupNameText.setEnabled(false);
			tree.setEnabled(false);
		}

		else {
			placeHolder.setVisible(false);
			groupNameText.setEnabled(true);
			tree.setEnabled(true);
		}

	}

	/**
	 * Method populateData.
	 */
	public void populateData() {

		// Keys are serial numbers and values IP strings, as populateJTree reads them; the mediator
		// must already be set, which is why the constructors assign it before populateValues.
		appList = mediator.getAdminXMLClient().getApplianceList();
		applianceListPane.getViewport().add(tree, null);
		updateGroupUI();
		// When editing, the group's own appliance map becomes currentGroupsMap before the tree is
		// built, so those appliances start checked. The name field is disabled, so ok() sees the
		// original name and skips the duplicate check.
		if (grpObj != null) {
			currentGroupsMap = grpObj.getApplianceList();
			groupNameText.setText(grpObj.getGroupName());
			groupNameText.setEnabled(false);
		}
		populateJTree(appList, currentGroupsMap);
		applianceListPane.setPreferredSize(new Dimension(295, 200));
	}

	/**
	 *
	 * Method populateJTree.
	 * Populates the appliances in the appList tree
	 *
	 * @param allAppliances HashMap
	 * @param selectedAppliances HashMap
	 */
	private void populateJTree(HashMap allAppliances, HashMap selectedAppliances) {
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 20));

		// MyGroupNodeSelectionListener add to tree
		myGroupSelectionListener = new MyGroupNodeSelectionListener(tree, selectedAppliances);
		// The listener gets the same map object as currentGroupsMap, which ok() later tests for
		// emptiness.
		tree.addMouseListener(myGroupSelectionListener);

		tree.setSelectionRow(1);
		myGroupCellRenderer = new MyGroupCellRenderer();
		tree.setCellRenderer(myGroupCellRenderer);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		MyDefaultGroupTreeNode child;
		int j = 0;
		// Children are inserted in the order of this map, which is sorted by IP string, each
		// labelled "ip [serial]".
		LinkedHashMap sortedDeviceTable = sortHashMapByValues(allAppliances);
		for (Object o : sortedDeviceTable.keySet()) {
			String serialNo = (String) o;
			String ip = (String) allAppliances.get(serialNo);
			child = new MyDefaultGroupTreeNode(ip + " [" + serialNo + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			child.setIP(ip);
			child.setSerial(serialNo);
			if (selectedAppliances.containsKey(serialNo)) {
				child.setSelected(true);
			} else {
				child.setSelected(false);
			}
			treeModel.insertNodeInto(child, root, j);
			j++;
		}
		// When every appliance is in the group, the root is marked as well; with no appliances
		// both sizes are 0, so the root is marked then too.
		if (allAppliances.size() == selectedAppliances.size())
			root.setSelected(true);
		// Row 0 is the root; expanding it shows the appliance rows.
		TreePath path = tree.getPathForRow(0);
		tree.expandPath(path);
	}

	/**
	 *
	 * Method sortHashMapByValues.
	 * Sorts the hashMap
	 *
	 * @param passedMap HashMap
	 * @return sorted LinkedHashMap
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap sortHashMapByValues(HashMap passedMap) {
		// Works on a shallow clone, so the removals below leave the caller's map intact.
		HashMap<String, String> passedMap2 = (HashMap<String, String>) passedMap.clone();
		List mapKeys = new ArrayList(passedMap2.keySet());
		List mapValues = new ArrayList(passedMap2.values());
		Collections.sort(mapValues);
		Collections.sort(mapKeys);

		LinkedHashMap sortedMap = new LinkedHashMap();

		// For each value in ascending order, the first key in ascending key order with that value
		// is taken and removed, so equal values still go to distinct keys. Example: {B=x, A=x,
		// C=a} gives C=a, A=x, B=x. The cost grows with the square of the map size.
		Iterator valueIt = mapValues.iterator();
		while (valueIt.hasNext()) {
			Object val = valueIt.next();
			Iterator keyIt = mapKeys.iterator();

			while (keyIt.hasNext()) {
				Object key = keyIt.next();
				String comp1 = passedMap2.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)) {
					passedMap2.remove(key);
					mapKeys.remove(key);
					sortedMap.put((String) key, (String) val);
					// The break is required: mapKeys was just changed, and calling keyIt.next()
					// again would throw ConcurrentModificationException.
					break;
				}
			}

		}
		return sortedMap;
	}

	/**
	 * Constructor for Add_EditGroups.
	 *
	 * @param mediator
	 *            of type AdminUIMediator
	 * @param grpList
	 *            of type ArrayList
	 */
	public Add_EditGroups(AdminUIMediator mediator, ArrayList grpList) {
		this(null, "", false);
		this.mediator = mediator;
		this.grpList = grpList;
		super.initialize(panel, panelButton, false);
		populateValues();
	}

	/**
	 * Constructor for Add_EditGroups.
	 *
	 * @param mediator
	 *            of type AdminUIMediator
	 * @param grpList of type ArrayList
	 * @param grpObj  of type GroupsObj
	 */
	public Add_EditGroups(AdminUIMediator mediator, ArrayList grpList, GroupsObj grpObj) {
		this(null, "", false);
		this.mediator = mediator;
		this.grpList = grpList;
		this.grpObj = grpObj;
		super.initialize(panel, panelButton, false);
		populateValues();
	}

	private void jbInit() {
		panel.setLayout(new BorderLayout());
		JPanel groupPanel = new JPanel();
		JPanel generalPanel = new JPanel();
		generalPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 2));
		SpringLayout panelLayout = new SpringLayout();
		generalPanel.setLayout(panelLayout);
		// Both labels get the wider preferred width plus 5, so the name field and the list start
		// at the same x; for example, widths 80 and 95 both become 100.
		double arr[] = { groupNameLabel.getPreferredSize().getWidth(), applianceListLabel.getPreferredSize().getWidth() };
		Arrays.sort(arr);
		int maxLen = (int) arr[arr.length - 1] + 5;
		groupNameLabel.setPreferredSize(new Dimension(maxLen, (int) groupNameLabel.getPreferredSize().getHeight()));
		// Uses the name label's height for both labels so the two rows match.
		applianceListLabel
				.setPreferredSize(new Dimension(maxLen, (int) groupNameLabel.getPreferredSize().getHeight()));
		generalPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.GROUP_TITLE));
		generalPanel.add(placeHolder);
		generalPanel.add(groupNameLabel);
		generalPanel.add(groupNameText);
		generalPanel.add(applianceLabel);
		generalPanel.add(applianceListLabel);
		generalPanel.add(applianceListPane);
		// Rows are chained top to bottom: the placeholder at the top, then the name row, the
		// prompt and the list row, each offset from the south edge of the row above.
		addComponent(panelLayout, SpringLayout.WEST, placeHolder, 5, SpringLayout.WEST, generalPanel);
		addComponent(panelLayout, SpringLayout.NORTH, placeHolder, 0, SpringLayout.NORTH, generalPanel);
		addComponent(panelLayout, SpringLayout.WEST, groupNameLabel, 5, SpringLayout.WEST, generalPanel);
		addComponent(panelLayout, SpringLayout.NORTH, groupNameLabel, 17, SpringLayout.SOUTH, placeHolder);
		addComponent(panelLayout, SpringLayout.WEST, groupNameText, 15, SpringLayout.EAST, groupNameLabel);
		addComponent(panelLayout, SpringLayout.NORTH, groupNameText, 15, SpringLayout.SOUTH, placeHolder);
		addComponent(panelLayout, SpringLayout.WEST, applianceLabel, 5, SpringLayout.WEST, generalPanel);
		addComponent(panelLayout, SpringLayout.NORTH, applianceLabel, 13, SpringLayout.SOUTH, groupNameLabel);
		addComponent(panelLayout, SpringLayout.WEST, applianceListLabel, 5, SpringLayout.WEST, generalPanel);
		addComponent(panelLayout, SpringLayout.NORTH, applianceListLabel, 13, SpringLayout.SOUTH, applianceLabel);
		addComponent(panelLayout, SpringLayout.WEST, applianceListPane, 15, SpringLayout.EAST, applianceListLabel);
		addComponent(panelLayout, SpringLayout.NORTH, applianceListPane, 15, SpringLayout.SOUTH, applianceLabel);
		SpringLayout.Constraints pCons = panelLayout.getConstraints(generalPanel);
		// Ties the panel's bottom to 25 pixels below the list pane, so the panel's preferred
		// height follows the pane size set in populateData.
		pCons.setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(25), panelLayout.getConstraint(SpringLayout.SOUTH, applianceListPane)));
		panel.add(generalPanel, BorderLayout.CENTER);
	}

	/**
	 * Convenience method to add a component to a SpringLayout instance;
	 *
	 * @param layout
	 *            - layout to add to
	 * @param edge1
	 *            - edge of new component to constrain
	 * @param component
	 *            - new component to constrain
	 * @param pad
	 *            - padding between new component and other component
	 * @param edge2
	 *            - edge of existing component to constrain to
	 * @param component2
	 *            - existing component to constrain to
	 */
	private void addComponent(SpringLayout layout, String edge1, Component component, int pad, String edge2,
			Component component2) {

		layout.putConstraint(edge1, component, pad, edge2, component2);
	}

	@Override
	public void notifyOKAction() {
		try {
			// ok() returns 0 to close the dialog and 1 to keep it open after an error message.
			int retval = ok();
			if (retval == 0) {
				super.ok();
			} else if (retval == -1) {
				super.cancel();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Method ok.
	 *
	 * @return int
	 */
	@Override
	public int ok() {

		int status = 0;
		// With no appliances, ok() returns 0 so the dialog closes, but pressedOk stays false so
		// nothing is saved.
		if (appList.size() == 0) {
			pressedOk = false;
			return 0;
		}
		// Length is checked on the untrimmed text, so a name made only of spaces passes this test.
		if (groupNameText.getText().length() == 0) {
			UtilDialog.error(this, AdminUIConst.GROUP_MSG3, AdminUIConst.ERROR);
			groupNameText.requestFocusInWindow();
			groupNameText.selectAll();
			return 1;
		}

		// At least one appliance must be in the group.
		if (currentGroupsMap.size() == 0) {
			UtilDialog.error(this, AdminUIConst.GROUP_MSG5, AdminUIConst.ERROR);
			return 1;
		}
		if (grpList != null) {
			// In edit mode an unchanged name is accepted at once, so editing a group does not
			// clash with its own name.
			if (grpObj != null && grpObj.getGroupName().equals(groupNameText.getText())) {
				pressedOk = true;
				return 0;
			} else if (grpList.contains(groupNameText.getText().toLowerCase())) {
				UtilDialog.error(this, AdminUIConst.GROUP_MSG6, AdminUIConst.ERROR);
				groupNameText.requestFocusInWindow();
				groupNameText.selectAll();
				return 1;
			}
		}

		pressedOk = true;
		return 0;
	}

	/**
	 * Method cancel.
	 *
	 * @return int
	 */
	@Override
	public int cancel() {

		// Only clears the flag and returns 0, which leaves the dialog to close.
		pressedOk = false;
		return 0;
	}

}
