/*
 * Builds the navigation JTree. Once a property manager is set, init creates the category nodes
 * under an empty-labelled root and attaches the service icon node unconditionally. Every other
 * category is attached only if its main.navtree show property allows it. reset then reloads the
 * model, and reload keeps the user's expanded branches across a model reload by recording them in
 * listToggled first. Selection is limited to a single node.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.util.VpmProperties;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class NavTree extends JTree implements IComponent {
	private Logger logger = Logger.getLogger(NavTree.class);
	protected IPropertyManager propMgr = null;
	protected DefaultTreeModel treeModel = null;
	protected NavTreeCellRenderer cellRenderer = null;
	protected NavTreeMouseListener mouseListener = null;
	protected PolicyTree policyTree = null;
	protected ActionsTree actionsTree = null;
	protected AddressGroupTree addressTree = null;
	protected ServicesTree servicesTree = null;
	protected IkeTree ikeTree = null;
	protected SecurityAssociationsTree saTree = null;
	protected ServiceIconTree siTree = null;
	protected InterfaceTree ifaceTree = null;
	protected JFrame parent = null;
	protected DefaultMutableTreeNode root = null;
	/**
	 * Holds the expanded paths between saveTreeState and restoreTreeState; it is emptied at the
	 * end of each restore.
	 */
	protected ArrayList listToggled = new ArrayList();

	/**
	 * Default constructor
	 * Always call setPropertyManager() before using NavTree
	 */
	public NavTree() {
		ToolTipManager.sharedInstance().registerComponent(this);
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		cellRenderer = new NavTreeCellRenderer();

		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(this.cellRenderer);
		mouseListener = new NavTreeMouseListener();
		addMouseListener(mouseListener);
	}

	/**
	 * Unlike the no-argument constructor, passes the frame to the mouse listener and installs the
	 * run shortcut.
	 */
	public NavTree(JFrame parent) {
		ToolTipManager.sharedInstance().registerComponent(this);
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		cellRenderer = new NavTreeCellRenderer();

		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(this.cellRenderer);
		mouseListener = new NavTreeMouseListener(parent);
		addMouseListener(mouseListener);
		
		// Ctrl+Alt+Space runs the current configuration
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyChar()==' ' && (ev.getModifiers() & KeyEvent.CTRL_MASK) != 0 && 
						(ev.getModifiers() & KeyEvent.ALT_MASK) != 0) {
					// Sends config.exec with the current configuration name wrapped in double
					// quotes, so myconf becomes "myconf". The cast requires the manager to be a
					// DefaultPropertyManager.
					propMgr.notifyUIEvent(this, "config.exec", 
						"\""+ ((DefaultPropertyManager)getPropertyManager()).getConfigName()	+"\"");
				}
			}
		});
	}

	public NavTree(JFrame parent, IPropertyManager propMgr) {
		this(parent);
		setPropertyManager(propMgr);
		// The mouse listener gets the manager separately because setPropertyManager only updates
		// the cell renderer.
		mouseListener.setPropertyManager(propMgr);
	}

	public void setPropertyManager(IPropertyManager propMgr) {
		if (propMgr != null) {
			this.propMgr = propMgr;
			((NavTreeCellRenderer)getCellRenderer()).setPropertyManager(propMgr);
			// init must precede reset, since reset reads siTree, which init creates.
			init();
			reset();
		}
	}

	public IPropertyManager getPropertyManager() {
		return this.propMgr;
	}

	private void init() {
		setModel(treeModel);
		root = (DefaultMutableTreeNode) treeModel.getRoot();

		// Construct basic framework for navigation tree
		this.policyTree = new PolicyTree(this.propMgr, this);
		this.actionsTree = new ActionsTree(this.propMgr, this);
		this.addressTree = new AddressGroupTree(this.propMgr, this);
		this.servicesTree = new ServicesTree(this.propMgr, this);
		this.ikeTree = new IkeTree(this.propMgr, this);
		this.saTree = new SecurityAssociationsTree(this.propMgr, this);
		this.siTree = new ServiceIconTree(this.propMgr, this);
		this.ifaceTree = new InterfaceTree(this.propMgr, this);

		add(this.siTree);
		// Insertion order is the display order under the root, with the service icon node added
		// first.
		if (addTreeNode(this.policyTree))
			add(this.policyTree);
		if (addTreeNode(this.ifaceTree))
			add(this.ifaceTree);
		if (addTreeNode(this.addressTree))
			add(this.addressTree);
		if (addTreeNode(this.servicesTree))
			add(this.servicesTree);
		if (addTreeNode(this.actionsTree))
			add(this.actionsTree);
		if (addTreeNode(this.ikeTree))
			add(this.ikeTree);
		if (addTreeNode(this.saTree))
			add(this.saTree);
	}

	private boolean addTreeNode(NavTreeNode treeNode) {
		boolean result = false;
		VpmProperties config = null;
		try {
			config = VpmProperties.getInstance();
		} catch (Exception e) { }

		// A node is shown unless its "show" property is set to a value that is not a yes-like value
		String treeName = treeNode.getElement();
		if (treeName == null) treeName = (String)treeNode.getUserObject();
		String show = config.getProperty("main.navtree." + treeName + ".show");
		// The value must match a whole yes-like word, and the match is case-sensitive, so "Yes",
		// "no" or "0" hide the node while "enabled" shows it.
		if (show != null && !show.matches("y|yes|yep|1|true|on|enable[d]?")) return result;
		result = true;
		return result;
	}

	public void add(NavTreeNode treeNode) {
		this.root.add(treeNode);
	}

	public void reset() {
		treeModel.reload();
		// Makes visible the node that follows the service icon node in preorder: its first child,
		// or else its next sibling.
		scrollPathToVisible(new TreePath(this.siTree.getNextNode().getPath()));
	}

	/**
	 * Synchronized so that concurrent reloads do not interleave their use of listToggled.
	 */
	public synchronized void reload() {
		saveTreeState();
		treeModel.reload();
		restoreTreeState();
	}

	private void saveTreeState() {
		// getExpandedDescendants returns null when the root path is not expanded, which the loop
		// condition allows for.
		Enumeration<TreePath> e = getExpandedDescendants(new TreePath(root.getPath()));
		while (e != null && e.hasMoreElements()) {
			TreePath path = e.nextElement();
			if (path != null) listToggled.add(path);
		}
	}

	private void restoreTreeState() {
		for (int i = 0; i < listToggled.size(); i++) {
			TreePath path = (TreePath) listToggled.get(i);
			// Only paths still under the current root are re-expanded.
			if (path != null && new TreePath(root.getPath()).isDescendant(path)) {
				expandPath(path);
			}
		}
		// Clears the list so that the next reload starts empty.
		listToggled.removeAll(listToggled);
	}
}
