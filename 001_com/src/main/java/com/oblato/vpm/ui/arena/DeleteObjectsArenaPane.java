/*
 * Shows and edits, as a tree, the names of objects to be deleted from a target device, with one
 * list per object type held in the "inheritance-settings" property. Opening or converting a
 * template rebuilds the tree from those lists. The popup menu and the "cmd.add.delete_obj" event
 * add names in sorted position, and removals are confirmed first. Every insert, remove or
 * structure change on the tree model calls saveDeleteList, which rewrites each shown type's list
 * from the tree and broadcasts the new total. Labels are static and localized once, and the static
 * promptForRemove dialog can be used without a pane instance.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * A Swing panel whose tree has a plain root node, one ObjectTypeNode per object type, and one
 * ObjectTypeNode per object name under each type node. The tree is the editing copy, and the
 * property lists are overwritten from it after each model change.
 */
@SuppressWarnings("unchecked")
public class DeleteObjectsArenaPane 	extends
		JPanel 		implements UIEventListener {

	static Logger logger = Logger.getLogger(DeleteObjectsArenaPane.class);

	private IPropertyManager propMgr = null;
	private UIEventNotifier notifier = null;
	private JFrame parent = null;
	/**
	 * Permission value read once in initPermissions. It stays 0 if that lookup fails, and 0 does
	 * not disable the popup items.
	 */
	private int configTemplate;

	private JTree tree;
	private DefaultTreeModel treeModel;
	/**
	 * Orders and de-duplicates names in insertNode. It is null until initialize runs.
	 */
	private Collator collator;

	// Localization variables
	private static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
	private static ResourceBundle res = null;
	private static String lblDescription;
	private static String lblRoot;
	private static String lblPolicyRoot;
	private static String lblServiceRoot;
	private static String lblAliasRoot;
	private static String lblProxyActionRoot;
	private static String lblWebblockerRoot;
	private static String lblAppControlRoot;
	private static String lblDlpRoot;
	private static String lblAppBlockerRoot;
	private static String lblScheduleRoot;
	private static String lblSnatRoot;
	private static String lblAuthDomainRoot;
	private static String lblAuthGroupRoot;
	private static String lblTrafficMgmtRoot;
	private static String lblQuotaRuleRoot;
	private static String lblQuotaActionRoot;
	
	private static String lblMove;
	private static String lblRemove;
	private static String lblCancel;
	private static String lblOk;

	private static String msgMoveRemove;
	private static String msgRemove;
	private static String chkMoveRemove;
	private static String removeTitle;
	private static String deleteTitle;
	private static String addTitle;
	private static String addMsg;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Static result handed from the button listeners back to promptForRemove. It is reset to
	 * CANCEL_OPTION before each dialog, so closing the window without a button returns cancel.
	 */
	private static int removeDialogReturnVal;
	/**
	 * Remembers the checkbox across calls. Only OK updates it, so the next dialog opens with the
	 * last confirmed choice.
	 */
	private static boolean removeDialogLastVal = false;

	// Asks whether a removed object should also be added to the delete list.
	// Returns YES_OPTION if it should, NO_OPTION if not, CANCEL_OPTION if cancelled.
	public static int promptForRemove(Component component, String removeInfo) {
		return promptForRemove(component, removeInfo, msgMoveRemove);
	}

	// The same, with moveInfo in place of the general delete-list text.
	public static int promptForRemove(Component component, String removeInfo, String moveInfo) {

		// A null removeInfo is dropped, and otherwise a space separates it from moveInfo. For
		// example, "Alias A was removed." gives "<html>Alias A was removed. This will
		// remove...</html>". The html wrapper lets the option pane lay the text out as HTML.
		if (removeInfo == null)
			removeInfo = "";
		else
			removeInfo = removeInfo + " ";
		final String rInfo = "<html>" + removeInfo + moveInfo + "</html>";

		removeDialogReturnVal = JOptionPane.CANCEL_OPTION;

		final JCheckBox chkbox = new JCheckBox(chkMoveRemove);
		chkbox.setSelected(removeDialogLastVal);
		Object[] chkobject = new Object[1];
		chkobject[0] = chkbox;

		// The checkbox is passed as the option pane's only option, so it takes the place of the
		// usual button row. The OK and Cancel buttons are added below it in the SOUTH slot.
		final JDialog removeDialog = new JOptionPane(rInfo,
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
				null, chkobject).createDialog(component,
				DeleteObjectsArenaPane.deleteTitle);

		JButton btnOk = new JButton(lblOk);
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Checked means YES_OPTION, meaning also add the object to the delete list.
				// Unchecked means NO_OPTION.
				if (chkbox.isSelected())
					removeDialogReturnVal = JOptionPane.YES_OPTION;
				else
					removeDialogReturnVal = JOptionPane.NO_OPTION;
				removeDialogLastVal = chkbox.isSelected();
				removeDialog.dispose();
			}
		});

		JButton btnCancel = new JButton(lblCancel);
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				removeDialog.dispose();
			}
		});

		JPanel swPanel = new JPanel();
		swPanel.add(btnOk);
		swPanel.add(btnCancel);
		removeDialog.add(swPanel, BorderLayout.SOUTH);

		btnOk.requestFocusInWindow();

		removeDialog.pack();
		// The fixed 450x185 size replaces the size computed by pack.
		removeDialog.setSize(new Dimension(450, 185));
		removeDialog.setLocationRelativeTo(component);
		// The dialog from JOptionPane.createDialog is modal, so this call blocks until a button
		// disposes it. Only then is removeDialogReturnVal read.
		removeDialog.setVisible(true);

		return removeDialogReturnVal;
	}

	/**==========================================
	 * Constructor
	 * @param parent
	 * @param notifier
	 * @param propMgr
	 */
	public DeleteObjectsArenaPane(JFrame parent, UIEventNotifier notifier,
			IPropertyManager propMgr) {

		// All three arguments must be non-null. The permission lookup, the popup and every tree
		// reload use them.
		Assert.isTrue(parent != null);
		Assert.isTrue(notifier != null);
		Assert.isTrue(propMgr != null);

		this.parent = parent;
		this.notifier = notifier;
		this.propMgr = propMgr;

		// Order matters: jbInit creates treeModel, which initialize and populateValues use. Any
		// exception is logged and the pane may be left partly built.
		try {
			initPermissions();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void initPermissions() {
		try {
			// Assumes the manager is a DefaultPropertyManager with a VPMPermissionManager. A
			// failed cast is caught and logged here.
			VPMPermissionManager vpmPerm = (VPMPermissionManager) ((DefaultPropertyManager) this.propMgr).getPermissionManager();
			this.configTemplate = vpmPerm.getPermission(11);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**========================================
	 * Initialize GUI
	 */
	private void jbInit() {

		this.setLayout(new BorderLayout());

		JPanel descPane = new JPanel(new BorderLayout());
		descPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		descPane.add(new JLabel(lblDescription), BorderLayout.WEST);
		this.add(descPane, BorderLayout.NORTH);

		// The root label is the lblRoot pattern filled with a count, for example "Objects To Be
		// Deleted (0)". reloadTree and saveDeleteList refresh it later.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				MessageFormat.format(lblRoot, new Object[] { Integer.valueOf(0) }));
		this.treeModel = new DefaultTreeModel(root);
		this.tree = new JTree(treeModel);

		this.tree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent ev) {
				if (ev.isPopupTrigger()) {
					// The selection is captured when the menu opens, so the menu actions work on
					// those paths even if the selection changes later.
					final TreePath[] selectionPaths = tree.getSelectionPaths();

					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem menuItemAdd = new JMenuItem("Add Object...");
					menuItemAdd.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ev) {
							// Only the first path is used. Add is enabled only when exactly one
							// path is selected.
							addObject(selectionPaths[0]);
						}
					});
					JMenuItem menuItemRemove = new JMenuItem("Remove Object(s)");
					menuItemRemove.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ev) {
							removeObjects(selectionPaths);
						}
					});

					popupMenu.add(menuItemAdd);
					popupMenu.add(menuItemRemove);

					if (selectionPaths == null || selectionPaths.length == 0) {
						menuItemAdd.setEnabled(false);
						menuItemRemove.setEnabled(false);
					} else if (selectionPaths.length > 1) {
						menuItemAdd.setEnabled(false);
					}

					// Permission value 1: template changes not allowed
					if (configTemplate == 1) {
						menuItemAdd.setEnabled(false);
						menuItemRemove.setEnabled(false);
					}

					popupMenu.show((JComponent) ev.getSource(), ev.getX(),
							ev.getY());
				}
			}
		});

		// Any model change except a node-content change writes the tree back to the property
		// lists. saveDeleteList itself only fires nodeChanged, which lands in the empty
		// treeNodesChanged, so saving does not trigger itself again.
		this.treeModel.addTreeModelListener(new TreeModelListener() {
			@Override
			public void treeNodesChanged(TreeModelEvent arg0) {
			}

			@Override
			public void treeNodesInserted(TreeModelEvent arg0) {
				saveDeleteList();
			}

			@Override
			public void treeNodesRemoved(TreeModelEvent arg0) {
				saveDeleteList();
			}

			@Override
			public void treeStructureChanged(TreeModelEvent arg0) {
				saveDeleteList();
			}
		});

		this.add(new JScrollPane(this.tree), BorderLayout.CENTER);
	}

	/**=========================================
	 * Sets up the collator and registers for UI events
	 */
	private void initialize() {
		collator = Collator.getInstance();
		this.notifier.addUIListener(this);
	}

	/**=============================================
	 * Starts with an empty tree; it is filled when a template is opened
	 */
	private void populateValues() {
		//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
		// Clear tree model & views
		//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treeModel.getRoot();
		// With no template loaded the root is emptied. reload then fires treeStructureChanged, so
		// saveDeleteList runs once and reports a count of 0.
		root.removeAllChildren();
		root.setUserObject(MessageFormat.format(lblRoot, new Object[] { Integer.valueOf(0) }));
		this.treeModel.reload();
	}
	
	/**
	 * Rebuilds one type node per type allowed by the current mode, in a fixed order. 114 mode
	 * shows App Control, DLP and Traffic Management instead of AppBlocker. SNAT is shown only when
	 * user-defined SNAT is supported, and the quota types are left out in v11_0 and v11_4 template
	 * modes. Lists of hidden types get no node, so saveDeleteList leaves them untouched. The final
	 * reload fires treeStructureChanged, which saves the lists back in sorted order and broadcasts
	 * the total.
	 */
	private void reloadTree(){
		InheritanceSettingsObj prop = ((InheritanceSettingsObj) this.propMgr.getProp("inheritance-settings", ""));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treeModel.getRoot();
		root.removeAllChildren();
		int count = 0;
		count += this.populateType(prop, InheritanceSettingsObj.Type.ABS_POLICY, root, lblPolicyRoot);
		count += this.populateType(prop,InheritanceSettingsObj.Type.SERVICE,root,lblServiceRoot);
		count += this.populateType(prop,InheritanceSettingsObj.Type.ALIAS,root,lblAliasRoot);
		count += this.populateType(prop,InheritanceSettingsObj.Type.PROXY_ACTION,root,lblProxyActionRoot);
		count += this.populateType(prop,InheritanceSettingsObj.Type.WEBBLOCKER,root,lblWebblockerRoot);
		// The property manager must be a VPMPropertyManager here.
		if (((VPMPropertyManager) this.propMgr).is114Mode()) {
			count += this.populateType(prop,InheritanceSettingsObj.Type.APPCONTROL,root,lblAppControlRoot);
			count += this.populateType(prop,InheritanceSettingsObj.Type.DLP,root,lblDlpRoot);
			count += this.populateType(prop,InheritanceSettingsObj.Type.TRAFFIC_MGMT,root,lblTrafficMgmtRoot);
		} else {
			count += this.populateType(prop,InheritanceSettingsObj.Type.APPBLOCKER,root,lblAppBlockerRoot);
		}
		count += this.populateType(prop,InheritanceSettingsObj.Type.SCHEDULE,root,lblScheduleRoot);
		
		if(((VPMPropertyManager) this.propMgr).supportsUserDefinedSnat()){
			count += this.populateType(prop,InheritanceSettingsObj.Type.NAT,root,lblSnatRoot);
		}
		
		count += this.populateType(prop,InheritanceSettingsObj.Type.AUTH_DOMAIN,root,lblAuthDomainRoot);
		count += this.populateType(prop,InheritanceSettingsObj.Type.AUTH_USER_GROUP,root,lblAuthGroupRoot);
		
		VPMPropertyManager vpm = ((VPMPropertyManager) this.propMgr);
		Version.TemplateMode tm = vpm.getTemplateMode();
		boolean v11Mode = tm == Version.TemplateMode.v11_0 || tm == Version.TemplateMode.v11_4; 
		if(!v11Mode) {
			count += this.populateType(prop,InheritanceSettingsObj.Type.QUOTAS_RULE,root, lblQuotaRuleRoot);
			count += this.populateType(prop,InheritanceSettingsObj.Type.QUOTAS_ACTION,root, lblQuotaActionRoot);
		}
		
		root.setUserObject(MessageFormat.format(lblRoot, new Object[] { Integer.valueOf(count) }));
		this.treeModel.reload();
	}

	private int populateType(InheritanceSettingsObj prop, InheritanceSettingsObj.Type type, DefaultMutableTreeNode root,
			String nodeLabel) {
		// The names are copied into an array and sorted with the locale collator, so the stored
		// list itself is not reordered here. The returned length feeds the root total; for
		// example, lists of 2 and 3 names give "(5)".
		Vector deleteList = prop.getDeleteActions(type);
		// The type node keeps the label pattern as its name, and ObjectTypeNode.toString fills in
		// the number of children.
		ObjectTypeNode typeNode = new ObjectTypeNode(type, nodeLabel, true);
		root.add(typeNode);

		String[] objects = (String[]) deleteList.toArray(new String[0]);
		Arrays.sort(objects, Collator.getInstance());
					
		for (String o : objects) {
			typeNode.add(new ObjectTypeNode(type, o));
		}
		
		return objects.length;
	}

	private void initializeState() {
		guiComponentsState();
		getContentState();
	}

	/**=============================================================
	 * State for GUI components such as menus, labels, fields, etc.
	 */
	private void guiComponentsState() {
		//No dynamic buttons
	}

	/**========================================================
	 * Content state of the tree
	 * @return always true
	 */
	public boolean getContentState() {
		// No dynamic buttons
		return true;
	}

	private void saveDeleteList() {
		// Read in all delete action nodes and save to properties
		InheritanceSettingsObj prop = (InheritanceSettingsObj) this.propMgr.getProp("inheritance-settings", "");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treeModel.getRoot();
		int count = 0;
		// Every root child is expected to be an ObjectTypeNode type node, which reloadTree
		// guarantees.
		for (int i = 0; i < root.getChildCount(); i++) {
			ObjectTypeNode typeNode = (ObjectTypeNode) root.getChildAt(i);
			count += this.saveType(prop, typeNode);
		}
		root.setUserObject(MessageFormat.format(lblRoot, new Object[] { Integer.valueOf(count) }));
		this.treeModel.nodeChanged(root);
		
		// The total is broadcast so other views can show the number of objects to delete.
		this.propMgr.notifyUIEvent(this, "cmd.update.delete_obj_count", Integer.valueOf(count));
	}
	
	/**
	 * Clears and refills the type's stored list from the child names, and returns how many were
	 * written. Two types also fill a companion list: ABS_POLICY fills POLICY with "-00" appended,
	 * so "Web" becomes "Web-00", and NAT fills HIDDEN_ALIAS with ".snat" appended. The companion
	 * names are not counted.
	 */
	private int saveType(InheritanceSettingsObj prop, ObjectTypeNode typeNode){
		Vector deleteList = prop.getDeleteActions(typeNode.type);
		deleteList.clear();
		for (int j = 0; j < typeNode.getChildCount(); j++) {
			deleteList.add(typeNode.getChildAt(j).toString());
		}
		int count = deleteList.size();
		if(typeNode.type == InheritanceSettingsObj.Type.ABS_POLICY){
			Vector policies = prop.getDeleteActions(InheritanceSettingsObj.Type.POLICY);
			policies.clear();
			for (int j = 0; j < typeNode.getChildCount(); j++) {
				policies.add(typeNode.getChildAt(j).toString() + "-00");
			}
		}
		if(typeNode.type == InheritanceSettingsObj.Type.NAT){
			Vector delete_aliases = prop.getDeleteActions(InheritanceSettingsObj.Type.HIDDEN_ALIAS);
			delete_aliases.clear();
			for (int j = 0; j < typeNode.getChildCount(); j++) {
				delete_aliases.add(typeNode.getChildAt(j).toString() + ".snat");
			}
		}
		return count;
	}

	private void addObject(TreePath path) {
		// The top root is a plain DefaultMutableTreeNode, so adding on it does nothing. A type
		// node or an object node is accepted.
		if (!(path.getLastPathComponent() instanceof ObjectTypeNode)) {
			return;
		}
		String newObject = JOptionPane.showInputDialog(
				this.getTopLevelAncestor(), addMsg, addTitle,
				JOptionPane.QUESTION_MESSAGE);

		// Null means the input dialog was cancelled.
		if (newObject != null) {
			ObjectTypeNode parentNode = (ObjectTypeNode) path
					.getLastPathComponent();
			// When an object node is selected, the new name goes under that object's type node.
			if (!parentNode.isRoot) {
				parentNode = (ObjectTypeNode) parentNode.getParent();
			}
			ObjectTypeNode objectNode = new ObjectTypeNode(parentNode.type,
					newObject);
			insertNode(parentNode, objectNode);
		}
	}

	/**
	 * Finds the type node whose type matches and inserts under it. If no matching type node is
	 * shown, parentNode stays null and the other overload logs an error.
	 */
	private void insertNode(ObjectTypeNode objectNode) {
		ObjectTypeNode parentNode = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (((ObjectTypeNode) root.getChildAt(i)).type == objectNode.type) {
				parentNode = (ObjectTypeNode) root.getChildAt(i);
				break;
			}
		}
		insertNode(parentNode, objectNode);
	}

	/**
	 * Keeps children in collator order with no duplicates. For example, with children "alpha" and
	 * "gamma", inserting "beta" stops at index 1 because "gamma" sorts after it. If no child sorts
	 * after the new name, index ends at the child count and the name is appended. An equal name
	 * leaves the tree and the config-changed flag unchanged.
	 */
	private void insertNode(ObjectTypeNode parentNode, ObjectTypeNode objectNode) {
		if (parentNode == null) {
			logger
					.error("Cannot insert node into null parent (newNode="
							+ objectNode.name + ")");
			return;
		}

		boolean exists = false;
		int index = 0;
		for (index = 0; index < parentNode.getChildCount(); index++) {
			if (collator.compare(parentNode.getChildAt(index).toString(), objectNode
					.toString()) == 0) {
				exists = true;
				break;
			}
			if (collator.compare(parentNode.getChildAt(index).toString(), objectNode
					.toString()) > 0) {
				break;
			}
		}

		if (!exists) {
			parentNode.insert(objectNode, index);
			// This notification fires treeNodesInserted, which saves the lists.
			this.treeModel.nodesWereInserted(parentNode,
					new int[] { index });
				((VPMPropertyManager)this.propMgr).setConfigChanged(true,true);
		}

	}

	/**
	 * Handles three kinds of selected node. The top root empties every type node, a type node
	 * empties itself, and an object node is removed from its parent. Each model notification
	 * triggers a save.
	 */
	private void removeObjects(TreePath[] paths) {
		if (UtilDialog.confirm_yes_no(this, msgRemove, removeTitle) == JOptionPane.YES_OPTION) {
			for (TreePath path : paths) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if (!(node instanceof ObjectTypeNode)) {
					for (int i = 0; i < node.getChildCount(); i++) {
						DefaultMutableTreeNode typeNode = (DefaultMutableTreeNode) node
								.getChildAt(i);
						typeNode.removeAllChildren();
						this.treeModel.nodeStructureChanged(typeNode);
					}
				} else {
					if (((ObjectTypeNode) node).isRoot) {
						node.removeAllChildren();
						this.treeModel.nodeStructureChanged(node);
					} else {
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
								.getParent();
						// The parent is null when this object was already detached earlier in the
						// loop, for example when its type node was also selected and cleared
						// first.
						if (parent == null) {
							continue;
						}
						int index = this.treeModel.getIndexOfChild(parent, node);
						parent.remove(index);
						this.treeModel.nodesWereRemoved(parent,
								new int[] { index }, new Object[] { node });
					}
				}

			}
			((VPMPropertyManager)this.propMgr).setConfigChanged(true,true);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.event.UIEventListener#uiEvent(com.oblato.vpm.ui.event.UIEvent)
	 */
	public void uiEvent(UIEvent arg0) {
		// Catching Throwable keeps a failing handler from reaching the notifier that called this.
		try {
			uiEventHandlers(arg0);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**===============================================================
	 * All UI event handlers are defined in this method
	 * @param arg0
	 */
	private void uiEventHandlers(UIEvent arg0) {

		if (arg0.getEvent().equals("template.open.done")
			|| arg0.getEvent().equals("template.convert.done")) {
			reloadTree();
		} else if (arg0.getEvent().equals("cmd.add.delete_obj")) {
			// The event object must be an ObjectTypeNode. Its type picks the type node it goes
			// under.
			insertNode((ObjectTypeNode) arg0.getEventObj());
		}
	}

	/**==================================
	 * Localization defaults
	 */
	private static void resourceDefaults() {
		lblDescription =
			"The following actions will be deleted from the target device's configuration:";
		lblRoot = "Objects To Be Deleted ({0})";
		lblPolicyRoot = "Policies ({0})";
		lblServiceRoot = "Policy Types ({0})";
		lblAliasRoot = "Aliases ({0})";
		lblProxyActionRoot = "Proxy Actions ({0})";
		lblWebblockerRoot = "WebBlockers ({0})";
		lblAppBlockerRoot = "AppBlockers ({0})";
		lblAppControlRoot = "Application Control ({0})";
		lblDlpRoot = "Data Loss Prevention({0})";	
		lblScheduleRoot = "Schedules ({0})";
		lblSnatRoot = "SNAT ({0})";
		lblAuthDomainRoot = "Authentication Domains ({0})";
		lblAuthGroupRoot = "Authorized Users / Groups ({0})";

		lblMove = "Move";
		lblRemove = "Remove";
		lblCancel = "Cancel";
		lblOk = "OK";

		msgRemove = "Are you sure you want to remove the selected object(s) from the delete list?"; 
		msgMoveRemove = 
			"This will remove the selected object from the template. "
			+ "If you add this object to the \"Objects to be Deleted\" list, "
			+ "the object will also be deleted from the target device(s) when the template is applied.";
		chkMoveRemove = "Add this object to the \"Objects to be Deleted\" list";

		removeTitle = "Remove Object(s)";
		deleteTitle = "Delete Objects(s)";
		addTitle = "Add Object";
		addMsg = "Object name:";
		
		lblTrafficMgmtRoot = "Traffic Management({0})";
	    lblQuotaRuleRoot = "Quota Rule({0})";
	    lblQuotaActionRoot = "Quota Action({0})";

	}

	/**==================================
	 * Update localization from resource bundle
	 */
	private static void initLocalization() {
		// Each key replaces its default only when the bundle returns a non-null string.
		try {
			String temp = null;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblDescription");
			if (temp != null)
				lblDescription = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblRoot");
			if (temp != null)
				lblRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblPolicyRoot");
			if (temp != null)
				lblPolicyRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblServiceRoot");
			if (temp != null)
				lblServiceRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAliasRoot");
			if (temp != null)
				lblAliasRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblProxyActionRoot");
			if (temp != null)
				lblProxyActionRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblWebblockerRoot");
			if (temp != null)
				lblWebblockerRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAppBlockerRoot");
			if (temp != null)
				lblAppBlockerRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAppControlRoot");
			if (temp != null)
				lblAppControlRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblDlpRoot");
			if (temp != null)
				lblDlpRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblScheduleRoot");
			if (temp != null)
				lblScheduleRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblSnatRoot");
			if (temp != null)
				lblSnatRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAliasRoot");
			if (temp != null)
				lblAliasRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAuthDomainRoot");
			if (temp != null)
				lblAuthDomainRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblAuthGroupRoot");
			if (temp != null)
				lblAuthGroupRoot = temp;

			temp = LocalizeUtils.getResStr(res, "DeleteObjectsArenaPane.lblMove");
			if (temp != null)
				lblMove = temp;
			temp = LocalizeUtils.getResStr(res, "DeleteObjectsArenaPane.lblRemove");
			if (temp != null)
				lblRemove = temp;
			temp = LocalizeUtils.getResStr(res, "DeleteObjectsArenaPane.lblCancel");
			if (temp != null)
				lblCancel = temp;
			temp = LocalizeUtils.getResStr(res, "DeleteObjectsArenaPane.lblOk");
			if (temp != null)
				lblOk = temp;

			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.msgRemove");
			if (temp != null)
				msgRemove = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.msgMoveRemove");
			if (temp != null)
				msgMoveRemove = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.chkMoveRemove");
			if (temp != null)
				chkMoveRemove = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.removeTitle");
			if (temp != null)
				removeTitle = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.deleteTitle");
			if (temp != null)
				deleteTitle = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.addTitle");
			if (temp != null)
				addTitle = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.addMsg");
			if (temp != null)
				addMsg = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblTrafficMgmtRoot");
			if (temp != null)
				lblTrafficMgmtRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblQuotaRuleRoot");
			if (temp != null)
				lblQuotaRuleRoot = temp;
			temp = LocalizeUtils.getResStr(res,
					"DeleteObjectsArenaPane.lblQuotaActionRoot");
			if (temp != null)
				lblQuotaActionRoot = temp;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Tree node used at two levels. With isRoot true it is a type node, whose name is a label
	 * pattern containing {0}. Otherwise it is a single object whose name is stored in the delete
	 * list. No user object is set, so toString alone drives the display and saveType.
	 */
	public static class ObjectTypeNode extends DefaultMutableTreeNode {

		private InheritanceSettingsObj.Type type;
		private String name;
		private boolean isRoot;

		public ObjectTypeNode(InheritanceSettingsObj.Type type, String name) {
			this(type, name, false);
		}

		public ObjectTypeNode(InheritanceSettingsObj.Type type, String name,
				boolean isRoot) {
			this.type = type;
			this.name = name;
			this.isRoot = isRoot;
		}

		public String toString() {
			if (this.isRoot) {
				// For example, "Policies ({0})" with 3 children shows "Policies (3)". It is
				// recomputed on each call, so the label follows the current child count.
				return MessageFormat.format(this.name, new Object[] { Integer
						.valueOf(this.getChildCount()) });
			} else {
				return this.name;
			}
		}

	}

}
