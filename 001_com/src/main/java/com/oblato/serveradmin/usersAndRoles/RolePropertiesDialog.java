/*
 * Shows a role's name and a tree of its permitted operations, and collects the edited name and
 * operation choices when the user confirms. Each public constructor first builds the layout
 * through the three-argument constructor and `jbInit`, then stores the mediator and role names,
 * and then calls `populateValues`. `populateValues` loads every operation, writes the role's
 * levels into those operation objects, and hands off to `populateJTree`, which groups them under
 * three top-level nodes. `ok` validates the name against `roleNameList` and reads the chosen
 * operations back from the tree's mouse listener. `getActiveOperations` returns data only after
 * `ok` has succeeded.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.usersAndRoles.data.OperationObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the Role Properties dialog
 */
public class RolePropertiesDialog extends CommonPropDialog {

    // Variables for GUI items
    AbstractPropPane panel = new AbstractPropPane();
    /**
     * Button panel passed to `initialize` together with `panel` in each mediator constructor.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    private JLabel roleLabel = new JLabel(Resource.getString("role.properties.name.label"));
    private JTextField roleName = new JTextField(29);
    private JLabel deviceLabel = new JLabel(Resource.getString("role.properties.permission.label"));
    JScrollPane deviceScrollPane = new JScrollPane();

    /**
     * Results for the caller: set only when `ok` accepts the name. `pressedOk` is cleared again by
     * `cancel`.
     */
    public String publicRoleName = "";
    public boolean pressedOk = false;

    /**
     * Operation id (Integer) to `OperationObj`, from `getAllOperations`; `populateValues` writes
     * each role level into these objects, and `populateJTree` reads it back.
     */
    private HashMap operationMap;
    /**
     * Stays null until `ok` succeeds, so `getActiveOperations` returns null before that.
     */
    private HashMap activeOperationsMap;
    private CSMMediator csmMediator;
    private WGAuthAPI wgAuthAPI;
    private String roleNameStr;
    /**
     * Used only in copy mode, as the role whose operations are loaded while the field shows the
     * new name.
     */
    private String originalRoleName;
    /**
     * Built in `populateJTree`; `ok` reads the selected operations from it, so `ok` depends on
     * `populateValues` having run.
     */
    private MyNodeSelectionListener myNodeSelectionListener;

    /**
     * Hidden root whose three children are the group nodes added by `populateJTree`.
     */
    private MyDefaultMutableTreeNode root = new MyDefaultMutableTreeNode("Root Node");
    private DefaultTreeModel treeModel = new DefaultTreeModel(root);
    private JTree tree = new JTree(treeModel);

    /**
     * Names that `ok` rejects as duplicates; an empty list turns the check off.
     */
    private ArrayList roleNameList = new ArrayList();

    //for Copy of Roles
    private boolean copyMode;


    /**
     * Operation id to level for the role; it stays empty when no role name is given, so operations
     * keep the levels `getAllOperations` returned.
     */
    HashMap roleOpMap = new HashMap();

    /**
     * Builds only the layout; the mediator constructors call this first and then load data.
     */
    public RolePropertiesDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            setIconImage(Toolkit.getDefaultToolkit().createImage(Users_AddEdit.class.getResource("images/ManagementServer-16b.png")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The name field is disabled in both cases; when not updateable, the tree's selection listener
     * is removed so clicks no longer reach it.
     */
    public void updateUI(boolean updateable) {
        roleName.setEnabled(false);
        if (updateable == false) {
            tree.removeMouseListener(myNodeSelectionListener);
        }
    }

    private void populateValues() {
        // Called for its effect on the API object before it is fetched on the next line; the
        // return value is discarded.
        csmMediator.getWGAuthAPI().getXmlRpcClient("http://localhost:4113/wgrpc1-auth");

        wgAuthAPI = csmMediator.getWGAuthAPI();

        // get All the Operation ID and name in HashMap
        operationMap = wgAuthAPI.getAllOperations();

        // get Operationlevel for that Role name and Add the name and level in JTree
        if (!roleNameStr.equals("") && !copyMode) {
            // Edit mode: the existing name is shown read-only. `roleNameStr` must be non-null,
            // since `equals` is called on it.
            roleName.setText(roleNameStr);
            roleName.setEnabled(false);
            roleOpMap = wgAuthAPI.getOperationsForRole(roleNameStr);
        }

        //add here for copy mode
        if (copyMode) {
            // Copy mode: the field keeps the new name and stays editable, while the levels come
            // from `originalRoleName`, so the copy starts with the original's permissions.
            roleName.setText(roleNameStr);
            roleOpMap = wgAuthAPI.getOperationsForRole(originalRoleName);
            roleName.selectAll();
        }

        // `getOperationsForRole` may give null, which leaves every operation at its default level.
        if (roleOpMap != null) {

            Iterator itr3 = roleOpMap.keySet().iterator();
            while (itr3.hasNext()) {
                int iOperationId = ((Integer) itr3.next()).intValue();
                // Role entries whose id is missing from `operationMap` are ignored; the Integer
                // key is autoboxed for the lookup.
                if (operationMap.containsKey(iOperationId)) {
                    int level = ((Integer) roleOpMap.get(iOperationId)).intValue();
                    OperationObj operationName = (OperationObj) operationMap.get(iOperationId);
                    operationName.setPermissionId(level);
                }
            }

        }
        populateJTree();
    }

    /**
     * Must run once per dialog: it reuses the same `root` and appends the three group nodes to it.
     */
    private void populateJTree() {

        treeModel = new DefaultTreeModel(root);
        tree.setModel(treeModel);

        tree.setRootVisible(false);
        tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 20));
        // The listener gets the same `roleOpMap` instance that `populateValues` loaded.
        myNodeSelectionListener = new MyNodeSelectionListener(tree,roleOpMap);
        tree.addMouseListener(myNodeSelectionListener);
        tree.setSelectionRow(1);
        tree.setCellRenderer(new MyCellRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // set all the root value which are shown on the JTree
        Map tm = new TreeMap(operationMap);
        // Copying into a TreeMap sorts by operation id, so children appear in ascending id order
        // within each group.
        Iterator itr = tm.keySet().iterator();
        Object opName = null;
        Object opPermissionlevel = null;
        MyDefaultMutableTreeNode mgmtServerNode = new MyDefaultMutableTreeNode(Resource.getString("node.mgmt.server"));
        MyDefaultMutableTreeNode folderNode = new MyDefaultMutableTreeNode(Resource.getString("node.folders"));
        MyDefaultMutableTreeNode deviceNode = new MyDefaultMutableTreeNode(Resource.getString("node.devices"));

        int mgmtIndex = 0;
        int folderIndex = 0;
        int deviceIndex = 0;
        int mgmtSelected = 0;
        int folderSelected = 0;
        int deviceSelected = 0;

        while (itr.hasNext()) {
            int key = ((Integer) itr.next()).intValue();

            OperationObj operationObj = (OperationObj) tm.get(key);
            // Ids up to 14 go under the management-server node; ids 0, 7 and 10 get no leaf
            // children.
            if (key <= 14) {
                MyDefaultMutableTreeNode node1 = new MyDefaultMutableTreeNode(operationObj.getOpName());
                node1.setOperationID(operationObj.getOpId());
                // Two leaves are added: the "allow" leaf selected unless the level is 1, the
                // "view" leaf the opposite, and both disabled at level 0. For example, level 1
                // gives allow unselected, view selected, both enabled; level 0 gives allow
                // selected but disabled.
                if (key != 0 && key != 7 && key != 10) {
                    boolean enableFlag = true;
                    boolean selectedFlag = true;
                    if (operationObj.getPermissionId() == 0) {
                        enableFlag = false;
                    }
                    if (operationObj.getPermissionId() == 1) {
                        selectedFlag = false;
                    }
                    MyLeafMutableTreeNode node2 = new MyLeafMutableTreeNode(Resource.getString("role.permission.allow"));
                    node2.setEnabled(enableFlag);
                    node2.setSelected(selectedFlag);
                    treeModel.insertNodeInto(node2, node1, 0);
                    node2 = new MyLeafMutableTreeNode(Resource.getString("role.permission.view"));
                    node2.setEnabled(enableFlag);
                    node2.setSelected(!selectedFlag);
                    treeModel.insertNodeInto(node2, node1, 1);
                }

                if (operationObj.getPermissionId() == 0) {
                    node1.setSelected(false);
                } else {
                    node1.setSelected(true);
                    mgmtSelected++;
                }
                
                // The group node's operation id is overwritten on each child, so it ends as the
                // highest id in its group.
                mgmtServerNode.setOperationID(operationObj.getOpId());
                treeModel.insertNodeInto(node1, mgmtServerNode, mgmtIndex);
                mgmtIndex++;
            } else if (key <= 52) {
                MyDefaultMutableTreeNode node1 = new MyDefaultMutableTreeNode(operationObj.getOpName());
                node1.setOperationID(operationObj.getOpId());
                if (operationObj.getPermissionId() == 0) {
                    node1.setSelected(false);
                } else {
                    node1.setSelected(true);
                    folderSelected++;
                }
                
                folderNode.setOperationID(operationObj.getOpId());
                treeModel.insertNodeInto(node1, folderNode, folderIndex);
                folderIndex++;
            } else {
                MyDefaultMutableTreeNode node1 = new MyDefaultMutableTreeNode(operationObj.getOpName());
                node1.setOperationID(operationObj.getOpId());
                // The ids listed here get no leaves; every other id above 52 gets the same
                // allow/view pair as the first group.
                if (key == 101 || key == 102 || key == 103 || key == 104 ||
                        key == 200 || key == 202 || key == 203 || key == 204 || key == 205 ||
                        key == 211 || key == 217 || key == 218 ||
                        key == 219 || key == 220 || key == 227 || key == 228 || key == 229 ||
                        key == 330 || key == 331 || key == 332) {
                } else {

                    boolean enableFlag = true;
                    boolean selectedFlag = true;

                    if (operationObj.getPermissionId() == 0) {
                        enableFlag = false;
                    }

                    if (operationObj.getPermissionId() == 1) {
                        selectedFlag = false;
                    }

                    MyLeafMutableTreeNode node2 = new MyLeafMutableTreeNode(Resource.getString("role.permission.allow"));
                    node2.setEnabled(enableFlag);
                    node2.setSelected(selectedFlag);
                    treeModel.insertNodeInto(node2, node1, 0);

                    node2 = new MyLeafMutableTreeNode(Resource.getString("role.permission.view"));
                    node2.setEnabled(enableFlag);
                    node2.setSelected(!selectedFlag);
                    treeModel.insertNodeInto(node2, node1, 1);

                }
                // Any non-zero level marks the operation node selected and counts toward its
                // group.
                if (operationObj.getPermissionId() == 0) {
                    node1.setSelected(false);
                } else {
                    node1.setSelected(true);
                    deviceSelected++;
                }
                
                deviceNode.setOperationID(operationObj.getOpId());
                treeModel.insertNodeInto(node1, deviceNode, deviceIndex);
                deviceIndex++;
            }
        }
        // A group node is selected only when all its children are selected; an empty group (0 ==
        // 0) is also marked selected.
        if (mgmtSelected == mgmtIndex) {
            mgmtServerNode.setSelected(true);
        }
        if (folderSelected == folderIndex) {
            folderNode.setSelected(true);
        }
        if (deviceSelected == deviceIndex) {
            deviceNode.setSelected(true);
        }
        // The groups are attached after being filled, so each insert carries its whole subtree
        // into the model.
        treeModel.insertNodeInto(mgmtServerNode, (MyDefaultMutableTreeNode) root, 0);
        treeModel.insertNodeInto(folderNode, (MyDefaultMutableTreeNode) root, 1);
        treeModel.insertNodeInto(deviceNode, (MyDefaultMutableTreeNode) root, 2);

        // Expands each of the three groups by building a root-to-group path; this relies on the
        // inserts just above, at indexes 0, 1 and 2.
        Object[] path = new Object[2];
        path[0] = treeModel.getRoot();
        path[1] = treeModel.getChild(path[0], 0);
        TreePath t = new TreePath(path);
        tree.expandPath(t);
        path[1] = treeModel.getChild(path[0], 1);
        t = new TreePath(path);
        tree.expandPath(t);
        path[1] = treeModel.getChild(path[0], 2);
        t = new TreePath(path);
        tree.expandPath(t);

    }

    /**
     * `csmMediator` and `roleNameStr` must be assigned before `populateValues`, which reads them.
     */
    public RolePropertiesDialog(CSMMediator csmMediator, String _roleNameStr) {
        this(null, "", false);
        super.initialize(panel, panelButton, false);
        this.csmMediator = csmMediator;
        this.roleNameStr = _roleNameStr;
        populateValues();
    }


    /**
     * Same as the two-argument form, but names in `list` are rejected as duplicates by `ok`.
     */
    public RolePropertiesDialog(CSMMediator csmMediator, String _roleNameStr, ArrayList list) {
        this(null, "", false);
        super.initialize(panel, panelButton, false);
        this.csmMediator = csmMediator;
        this.roleNameStr = _roleNameStr;
        this.roleNameList = list;
        populateValues();
    }

    /**
     * With `copyMode` true, the field shows `_roleNameStr` while permissions load from
     * `originalRoleName`.
     */
    public RolePropertiesDialog(CSMMediator csmMediator, String originalRoleName,  String _roleNameStr, ArrayList list, boolean copyMode) {
        this(null, "", false);
        super.initialize(panel, panelButton, false);
        this.csmMediator = csmMediator;
        this.roleNameStr = _roleNameStr;
        this.roleNameList = list;
        this.originalRoleName = originalRoleName;
        this.copyMode = copyMode;
        populateValues();
    }

    /**
     * Lays out the name row above the labelled, scrolling tree; no data is loaded here.
     */
    private void jbInit() {


        // set panel
        panel.setLayout(new BorderLayout());
        JPanel toppanel = new JPanel();
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BorderLayout());
        listPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 2));
        deviceLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        listPanel.add(deviceLabel, BorderLayout.NORTH);
        listPanel.add(deviceScrollPane, BorderLayout.CENTER);
        // set tree
        deviceScrollPane.getViewport().add(tree, null);


        toppanel.add(roleLabel);
        toppanel.add(roleName);
        roleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        toppanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));

        deviceScrollPane.getViewport().setBackground(Color.white);
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(toppanel, BorderLayout.NORTH);
        p.add(listPanel, BorderLayout.CENTER);
        panel.add(p, BorderLayout.CENTER);
    }

    /**
     * Closes through `super.ok` only when `ok` returns 0. Any failure is printed and the dialog
     * stays open.
     */
    public void notifyOKAction() {
        try {
            int rc;
            rc = ok();
            if (rc == 0) {
                super.ok();
            } else if (rc == -1) {
                super.cancel();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns 0 on success or 1 to keep the dialog open. Success stores the trimmed name, sets
     * `pressedOk` and copies the active operations from the listener.
     */
    public int ok() {
        int rc = 0;
        //text on roleName
        String updatedRoleName = roleName.getText();
        updatedRoleName = updatedRoleName.trim();
        // A name of only spaces trims to empty and is rejected here.
        if (updatedRoleName.length() == 0) {
            UtilDialog.error(this, Resource.getString("role.properties.empty.msg"),
                    Resource.getString("dvcpcaadminpasswordpane.error"));
            rc = 1; // keep in the dialog
        } else if (roleNameList.size() != 0 && roleNameList.contains(updatedRoleName)) {
            UtilDialog.error(this, Resource.getString("duplicate.role"),
                    Resource.getString("dvcpcaadminpasswordpane.error"));
            roleName.requestFocusInWindow();
            roleName.selectAll();
            rc = 1;
        } else {
            // Taken at confirm time, so the map reflects the tree as the user left it.
            activeOperationsMap = myNodeSelectionListener.getActiveOperations();
            publicRoleName = updatedRoleName;
            pressedOk = true;
        }
        return rc;
    }

    public HashMap getActiveOperations() {
        return activeOperationsMap;
    }

    /**
     * Clears `pressedOk` so a caller sees the dialog as not confirmed; the name and operations
     * from an earlier successful `ok` are kept.
     */
    public int cancel() {
        pressedOk = false;
        return 0;
    }

    public void SetEditMode(String roleName, ArrayList roleNameList) {
    }
}
