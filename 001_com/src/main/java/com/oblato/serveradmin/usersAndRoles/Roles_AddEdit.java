/*
 * Builds a dialog for picking a role and the managed resources it covers, then appends the choice
 * to role lists owned by the caller. populateValues fills a combo box with roles from the
 * WGAuthAPI, sorted by name. It also builds a resource tree by asking the API for top-level
 * resources with an empty parent id and then for each node's children in turn. Each combo
 * selection runs guiComponentState, which reads the role's operations, stores an access code from
 * 0 to 4, and pre-checks, clears or locks tree nodes to match. ok() turns the chosen role, the ids
 * keyed in selectedList (a map shared with the tree's mouse listener) and their parent ids into
 * one map, and adds it to userRoles and roleNameList.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.usersAndRoles.data.RolesObj;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for choosing a role, and the managed resources it covers, to add
 * to a user.  When the user clicks on the ok button, the chosen role is
 * added to the role lists that were passed in by the caller.
 */

public class Roles_AddEdit extends CommonPropDialog
{

  /**
   * Content pane handed to initialize by the mediator constructors; jbInit lays out the role row
   * and the resource area inside it.
   */
  AbstractPropPane panel = new AbstractPropPane();
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);

  //top
  private JLabel roleLabel = new JLabel(Resource.getString("role.name.label"));
  /**
   * Holds RolesObj items, not strings, so MyRenderer and guiComponentState cast every entry to
   * RolesObj.
   */
  private JComboBox roles = new JComboBox();
  private JButton newButton = new JButton(Resource.getString("role.new.button"));

  //center
  private JLabel deviceLabel = new JLabel(Resource.getString("role.devices.label"));
  /**
   * populateValues places either the resource tree or a no-devices label in this viewport, never
   * both.
   */
  JScrollPane deviceScrollPane = new JScrollPane();

  private CSMMediator csmMediator;
  /**
   * Set true only by a successful ok(), and reset to false by cancel().
   */
  public boolean pressedOk = false;
  private WGAuthAPI wgAuthAPI;
  ArrayList roleList;
  /**
   * userRoles and roleNameList belong to the caller and are changed in place by ok(); they stay
   * null unless the three-argument constructor is used.
   */
  ArrayList userRoles, roleNameList;
  /**
   * Role names in the same order as the combo items; passed to RolePropertiesDialog and extended
   * when a new role is created.
   */
  ArrayList comboElementList = new ArrayList();

  private MyDefaultResourceTreeNode root = new MyDefaultResourceTreeNode(Resource.getString("roles.col.devices") );
  private DefaultTreeModel treeModel = new DefaultTreeModel( root );
  private JTree tree = new JTree( treeModel );
  private MyResourceNodeSelectionListener myNodeSelectionListener;
  /**
   * Maps the hashid of every resource at every level to the full attribute map from
   * listManagedResources; ok() uses it to turn selected ids back into resource maps.
   */
  private HashMap holdResourceKeyObj = new HashMap();
  /**
   * Maps a child resource's hashid to its parent's hashid. Only getChildNode writes here, so
   * top-level resources have no entry.
   */
  private HashMap <String, String> deviceFolderMap = new HashMap <String, String>();
  private MyResourceCellRenderer resourceCellRenderer;
  /**
   * Shared with the tree's mouse listener; ok() reads only its keys, as resource hashids.
   */
  private HashMap selectedList = new HashMap();
  // 0 = enterprise, 1 = all devices and folders, 2 = devices only, 3 = folders only, 4 = none
  int access = 4;
  
  /**
   * Builds the components only; exceptions from jbInit or icon loading are printed and swallowed.
   * Callers still need initialize and populateValues, which the mediator constructors supply.
   */
  public Roles_AddEdit (Frame parent, String title, boolean modal)
  {
    super (parent, title, modal);
    try
    {
      jbInit() ;
      this.setIconImage(Toolkit.getDefaultToolkit().createImage(Users_AddEdit.class.getResource("images/ManagementServer-16b.png")));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Leaves the caller's role lists null and does not run guiComponentState, so the tree starts
   * with no preset checks.
   */
  public Roles_AddEdit (CSMMediator csmMediator)
  {
    this(null, "", false);
    this.csmMediator = csmMediator;
    super.initialize (panel, panelButton, false);
    populateValues();
  }

  /**
   * The lists are stored before populateValues. guiComponentState then applies the first role,
   * because adding the first item to an empty combo selects it.
   */
  public Roles_AddEdit (CSMMediator csmMediator, ArrayList userRoles, ArrayList roleNameList)
  {
    this(null, "", false);
    this.csmMediator = csmMediator;
    super.initialize (panel, panelButton, false);
    this.userRoles = userRoles;
    this.roleNameList = roleNameList;
    populateValues();
    guiComponentState ();
  }

  public void populateValues()
  {
    // wgAuthAPI must be set here before populateJTree, since getChildNode calls the API
    // recursively.
    wgAuthAPI = csmMediator.getWGAuthAPI();
    ArrayList vecDevList = null;
    // An empty parent id fetches top-level resources. With none, the tree is never shown, and
    // resourceCellRenderer and the key maps stay empty.
    if ( (vecDevList = wgAuthAPI.listManagedResources("")).size() == 0)
    {
      JLabel messageLabel = new JLabel (Resource.getString("no.devices.msg"));
      messageLabel.setVerticalAlignment(messageLabel.TOP);
      deviceScrollPane.getViewport().add(messageLabel,null);
    }
    else
    {
      deviceScrollPane.getViewport().add(tree, null);
      // Only the top level is sorted: a higher type comes first, then names compare
      // case-insensitively. For example, type 2 "zeta" precedes type 1 "alpha".
      Collections.sort(vecDevList, new Comparator()
        {
          public int compare(Object a, Object b)
          {

            int type1 = ((Integer) ((HashMap) a).get("type")).intValue();
            int type2 = ((Integer) ((HashMap) b).get("type")).intValue();

            if ( type1 != type2 )
            {
              return (type1 > type2 ? -1 : 1);
            }

            String devname1 = (String) ((HashMap) a).get("name");
            String devname2 = (String) ((HashMap) b).get("name");

            return (devname1.compareToIgnoreCase(devname2));

          }

        } );
      populateJTree(vecDevList);
    }

    // Sorting before the loop keeps the combo items and comboElementList in the same
    // case-insensitive name order.
    roleList = wgAuthAPI.getRoles();
    Collections.sort ( roleList, new Comparator(){ public int compare ( Object a, Object b )
    {

      RolesObj rolesObj1 = (RolesObj)a;
      RolesObj rolesObj2 = (RolesObj)b;
      return (rolesObj1.getRoleName().compareToIgnoreCase(rolesObj2.getRoleName()) );
    }
    });

    for (int i=0; i<roleList.size();i++)
    {
      RolesObj obj = (RolesObj)roleList.get(i);
      String roleName = obj.getRoleName();
      roles.addItem(obj);
      comboElementList.add( obj.getRoleName() );
    }
    roles.setRenderer(new MyRenderer());

    // The listener is attached after all items are added, so loading the combo fires no
    // guiComponentState calls.
    roles.addActionListener(new ActionListener()
      {
        public void actionPerformed( ActionEvent e )
        {
          guiComponentState ();
        }

      }
      );
  }

  /**
   * Sets the flag on every descendant, depth first, but not on parentNode itself.
   */
  private void checkNodeForChildren(MyDefaultResourceTreeNode parentNode, boolean checkValue)
  {
    Enumeration children = parentNode.children();
    MyDefaultResourceTreeNode childNode = null;
    while( children.hasMoreElements() )
    {
      childNode = (MyDefaultResourceTreeNode) children.nextElement();
      childNode.setSelected(checkValue);
      checkNodeForChildren(childNode, checkValue);
    }
  }

  /**
   * Four predefined names skip the API call and get full enterprise access. For other roles the
   * operation map decides: if DEVICE_OPERATIONS is ALLOWED_ON_ALL and FOLDER_OPERATIONS is absent,
   * access becomes 2. If ALL_OPERATIONS is present but not ALLOWED_ON_ALL, access stays 4, because
   * the device and folder keys are then not checked.
   */
  private void guiComponentState ()
  {
    RolesObj roleObj = (RolesObj)roles.getSelectedItem();
    if (roleObj == null)
      return;

    if( !(roleObj.getRoleName().equals(Resource.getString("predefined.role.superadmin")) ||
          roleObj.getRoleName().equals(Resource.getString("predefined.role.mgmtserveradmin")) ||
          roleObj.getRoleName().equals(Resource.getString("predefined.role.mgmtservermonitor")) ||
          roleObj.getRoleName().equals(Resource.getString("predefined.role.reportadmin"))) )
    {
      HashMap  hmop = wgAuthAPI.getOperationsForRole(roleObj.getRoleName());
      int access_folder = 0;
      int access_device = 0;
      // Reset for each selection so the previous role's code never carries over.
      access = 4;
      if(hmop.containsKey(new Integer(WGAuthAPI.ALL_OPERATIONS)))
      {
        if (((Integer)hmop.get(new Integer(WGAuthAPI.ALL_OPERATIONS))).intValue() == WGAuthAPI.ALLOWED_ON_ALL)
        {
          access = 0 ; //enterprise
        }
      }
      else
      {
        if (hmop.containsKey(new Integer(WGAuthAPI.DEVICE_OPERATIONS)) ||
            hmop.containsKey(new Integer (WGAuthAPI.FOLDER_OPERATIONS)))
        {
          if ((hmop.containsKey(new Integer(WGAuthAPI.DEVICE_OPERATIONS)))&&
              (((Integer)hmop.get(new Integer(WGAuthAPI.DEVICE_OPERATIONS))).intValue() == WGAuthAPI.ALLOWED_ON_ALL))
          {
            access_device = 1;
          }

          if ((hmop.containsKey(new Integer(WGAuthAPI.FOLDER_OPERATIONS))) &&
              (((Integer)hmop.get(new Integer(WGAuthAPI.FOLDER_OPERATIONS))).intValue() == WGAuthAPI.ALLOWED_ON_ALL))
          {
            access_folder = 1;
          }
          if(access_device != 0 && access_folder != 0)
            access = 1;
          else if(access_device != 0)
            access = 2;
          else if(access_folder != 0)
            access = 3;
        }
      }
      // Codes 0 and 1 check and lock the whole tree. Codes 2 and 3 clear it first, so checks left
      // from the previous role do not survive.
      if( access == 0 || access == 1)
      {
        selectAllNodes();
      }
      else if(access == 2)
      {
        deSelectAllNodes();
        selectAllDevices();
      }
      else if(access == 3)
      {
        deSelectAllNodes();
        selectAllFolders();
      }
      else
      {
        deSelectAllNodes();
      }
    }
    else
    {
      // Predefined roles always end with access 0, which ok() stores as the role's access code.
      selectAllNodes();
      access = 0;
    }
  }

  /**
   * Clears every node under the root but leaves the root's own flag, re-enables the tree and
   * restores black text. The renderer is null when no resources were loaded.
   */
  private void deSelectAllNodes()
  {
    deviceLabel.setText(Resource.getString("role.devices.label"));
    MyDefaultResourceTreeNode root = (MyDefaultResourceTreeNode)treeModel.getRoot();
    Enumeration children = root.children();
    while( children.hasMoreElements())
    {
        MyDefaultResourceTreeNode childNode = (MyDefaultResourceTreeNode) children.nextElement();
        childNode.setSelected(false);
        checkNodeForChildren(childNode,false);
    }
    tree.setEnabled(true);
    if(resourceCellRenderer != null)
    {
      resourceCellRenderer.getLabel().setForeground(Color.BLACK);
    }
    tree.repaint();
  }
  /**
   * Checks every node including the root and disables the tree, so the user cannot untick anything
   * while access is 0 or 1.
   */
  private void selectAllNodes()
  {
    deviceLabel.setText(Resource.getString("role.devices.label"));
    MyDefaultResourceTreeNode root = (MyDefaultResourceTreeNode)treeModel.getRoot();
    root.setSelected(true);
    Enumeration children = root.children();
    MyDefaultResourceTreeNode childNode = null;
    while( children.hasMoreElements() )
    {
      childNode = (MyDefaultResourceTreeNode) children.nextElement();
      childNode.setSelected(true);
      checkNodeForChildren(childNode, true);
    }
    tree.setEnabled(false);

    if(resourceCellRenderer != null)
    {
      resourceCellRenderer.getLabel().setForeground(Color.GRAY);
    }
    tree.repaint();
  }

  /**
   * Matches only top-level nodes whose hashid contains "folder", then checks their whole subtrees;
   * the tree stays editable.
   */
  private void selectAllFolders()
  {
    deviceLabel.setText(Resource.getString("role.devices.label_1"));
    tree.setEnabled(true);
    MyDefaultResourceTreeNode root = (MyDefaultResourceTreeNode)treeModel.getRoot();
    root.setSelected(true);
    Enumeration children = root.children();
    MyDefaultResourceTreeNode childNode = null;
    while( children.hasMoreElements() )
    {
      childNode = (MyDefaultResourceTreeNode) children.nextElement();
      if(childNode.getResourceID().contains("folder")){
        childNode.setSelected(true);
        checkNodeForChildren(childNode, true);
      }
    }
    tree.repaint();
  }

  /**
   * Same as selectAllFolders but matches top-level hashids containing "device".
   */
  private void selectAllDevices()
  {
    deviceLabel.setText(Resource.getString("role.devices.label_2"));
    tree.setEnabled(true);
    MyDefaultResourceTreeNode root = (MyDefaultResourceTreeNode)treeModel.getRoot();
    root.setSelected(true);
    Enumeration children = root.children();
    MyDefaultResourceTreeNode childNode = null;
    while( children.hasMoreElements() )
    {
      childNode = (MyDefaultResourceTreeNode) children.nextElement();
      if(childNode.getResourceID().contains("device"))
      {
        childNode.setSelected(true);
        checkNodeForChildren(childNode, true);
      }
    }
    tree.repaint();
  }


  /**
   * Returns the live map, so callers see and can change the dialog's own entries.
   */
  public HashMap getResourceKeyMap()
  {
    return holdResourceKeyObj;
  }
  /**
   * Adds all child resources of "parentID" below the given node, recursively.
   *
   * @param parentNode parentNode
   * @param parentID string value of parent id.
   *
   */
  public void getChildNode (MyDefaultResourceTreeNode parentNode,
    String parentID)
  {
    // One API request per node: each child is recorded in both maps, inserted at position i under
    // parentNode, and then expanded the same way. Children keep the order the API returns.
    ArrayList vecDevList = null;
    vecDevList = wgAuthAPI.listManagedResources(parentID);
    for(int i=0; i < vecDevList.size() ; i++)
    {
      HashMap mapObj = (HashMap) vecDevList.get(i);

      String hashID = (String) mapObj.get("hashid");

      String resourceName = (String) mapObj.get("name");
      String resourceSerialNo = (String) mapObj.get("serialno");
      int resourceType = ((Integer) ((HashMap) mapObj).get("type")).intValue();
      // Lets ok() add the parent of each selected child as a resource.
      deviceFolderMap.put(hashID, parentID);
      holdResourceKeyObj.put (hashID, mapObj);
      MyDefaultResourceTreeNode child = new MyDefaultResourceTreeNode(resourceName);
      child.setResourceID (hashID);
      child.setSerialNo (resourceSerialNo);
      child.setResourceType (resourceType);
      treeModel.insertNodeInto( child, parentNode, i );
      //recursively
      getChildNode(child, hashID);
    }
  }

  /**
   * Resources are listed in the order of vecDevList, which populateValues has already sorted.
   */
  public void populateJTree (ArrayList vecDevList)
  {
    tree.setBorder(BorderFactory.createEmptyBorder(5,5,0,20));
    myNodeSelectionListener = new MyResourceNodeSelectionListener(tree,selectedList);
    tree.addMouseListener(myNodeSelectionListener);
    tree.setSelectionRow(1);

    resourceCellRenderer = new MyResourceCellRenderer();
    tree.setCellRenderer(resourceCellRenderer);
    tree.getSelectionModel().setSelectionMode
      (TreeSelectionModel.SINGLE_TREE_SELECTION);

    //add a node for each top-level managed resource.
    for(int i=0; i < vecDevList.size() ; i++)
    {
      HashMap mapObj = (HashMap) vecDevList.get(i);
      String hashID = (String) mapObj.get("hashid");
      String resourceName = (String) mapObj.get("name");
      String resourceSerialNo = (String) mapObj.get("serialno");
      int resourceType = ((Integer) ((HashMap) mapObj).get("type")).intValue();
      holdResourceKeyObj.put (hashID, mapObj);
      MyDefaultResourceTreeNode child = new MyDefaultResourceTreeNode(resourceName);
      child.setResourceID (hashID);
      child.setSerialNo(resourceSerialNo);
      child.setResourceType(resourceType);
      // The subtree is filled before this node joins the model, so each top-level resource appears
      // with all its descendants in one insert.
      getChildNode(child, hashID);
      treeModel.insertNodeInto( child, root, i );
    }
    // Row 0 is the root; expanding it shows the top-level resources.
    TreePath Path = tree.getPathForRow (0);
    tree.expandPath (Path);
  }

  private void jbInit()
  {

    panel.setLayout(new BorderLayout());
    //top
    JPanel topPanel = new JPanel();
    //center
    JPanel deviceListPanel = new JPanel();
    deviceListPanel.setLayout(new BorderLayout());
    deviceListPanel.setBorder(BorderFactory.createEmptyBorder(0,9,0,2));
    deviceLabel.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
    deviceListPanel.add(deviceLabel,BorderLayout.NORTH);
    deviceListPanel.add(deviceScrollPane,BorderLayout.CENTER);

    //top panel
    topPanel.add(roleLabel);
    topPanel.add(roles);
    JLabel label = new JLabel();
    label.setBorder(BorderFactory.createEmptyBorder(0,10,0,13));
    topPanel.add(label);
    topPanel.add(newButton);
    newButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          newButton_actionPerformed(e);
        }
      }
      );

    // Fixed preferred size keeps the combo width from following the longest role name.
    roles.setPreferredSize(new Dimension(258,20));
    topPanel.setBorder(BorderFactory.createEmptyBorder(10,5,0,0));
    deviceScrollPane.getViewport().setBackground(Color.white);
    JPanel cntPanel = new JPanel();
    cntPanel.setLayout(new BorderLayout());
    cntPanel.add(topPanel,BorderLayout.NORTH);
    cntPanel.add(deviceListPanel,BorderLayout.CENTER);
    panel.add(cntPanel, BorderLayout.CENTER);
  }

  /**
   * The dialog is modal, so the lines after setVisible run only once it closes. The new role goes
   * to the end of the combo without re-sorting, and it is created through the API only after the
   * combo already shows it.
   */
  void newButton_actionPerformed(ActionEvent e)
  {
    RolePropertiesDialog rp = new RolePropertiesDialog(csmMediator, "", comboElementList);
    rp.setTitle(Resource.getString("role.properties.title"));
    rp.setSize(new Dimension(Integer.parseInt(Resource.getString("manageroles.dialog.width")),
      Integer.parseInt(Resource.getString("manageroles.dialog.height"))));
    rp.snapToCenter(this);
    rp.setModal(true);
    rp.setVisible(true);
    if (rp.pressedOk)
    {
      RolesObj rolesObj = new RolesObj();
      rolesObj.setRoleName(rp.publicRoleName);
      rolesObj.setRolePredefined(false);
      roles.addItem(rolesObj);
      comboElementList.add(rp.publicRoleName);
      wgAuthAPI.addNewRole (rp.publicRoleName, rp.getActiveOperations());
      csmMediator.notifyUIEvent(this, "fire.add.role.event");
    }
  }

  /**
   * A result of 0 closes as OK, -1 cancels, and 1 (role already added) leaves the dialog open; the
   * ok() shown returns only 0 or 1.
   */
  public void notifyOKAction()
  {
    try
    {
      int return_value =ok();
      if(return_value == 0)
      {
        super.ok();
      }
      else if(return_value == -1)
      {
        super.cancel();
      }

    }catch (Throwable t){t.printStackTrace();}
  }

  /**
   * Throws if no role is selected or roleNameList is null, and any throw is caught and printed by
   * notifyOKAction.
   */
  public int ok ()
  {
    int return_value =0;

    String selRole = ((RolesObj)roles.getSelectedItem()).getRoleName();
    if(roleNameList.contains(selRole))
    {
      Object[] params ={selRole}; //Role already added.
      UtilDialog.error(this, java.text.MessageFormat.format(Resource.getString("role.exists.msg"), params),
      Resource.getString("loggingpanel.error"));
      return_value =1;
      return return_value;
    }
    // Superadmin replaces every role the caller held: both lists are cleared, and the role is
    // added with an empty resource vector and access 0.
    if (selRole.equals(Resource.getString("predefined.role.superadmin")))
    {
      //A Superadmin will be given access to the entire enterprise
      UtilDialog.info(this, Resource.getString("superadmin.msg"), Resource.getString("loggingpanel.information"));
      HashMap role_taby = new HashMap();
      role_taby.put("rolename", selRole);
      Vector resources = new Vector();
      HashMap resourceKeyMap = getResourceKeyMap();
      if (selectedList.size() != 0)
      {
        selectedList = new HashMap();
      }
      userRoles.clear();
      roleNameList.clear();
      role_taby.put("resources", resources);
      role_taby.put("access", new Integer(access));
      roleNameList.add (selRole);
      userRoles.add (role_taby);
      pressedOk = true;
      return return_value;
    }
    // Each selected id found in resourceKeyMap adds its map, and its parent id goes into a set, so
    // a parent shared by several children is added once. Selected hashid G under C under top-level
    // T adds G and C, but not T, because only one parent level is looked up. The order follows
    // HashMap key iteration, so it is not fixed.
    HashMap role_taby = new HashMap();
    role_taby.put("rolename", selRole);
    Vector resources = new Vector();
    HashMap resourceKeyMap = getResourceKeyMap();
    Set selectedIds = null;
    Set newSet = new HashSet();
    if (selectedList.size() != 0)
    {
      for( Iterator itr = (selectedIds = selectedList.keySet()).iterator(); itr.hasNext(); )
      {
        String selId = (String) itr.next();
        if(resourceKeyMap.containsKey(selId))
        {
          HashMap conValueMap = new HashMap();
          HashMap valueMap = (HashMap)resourceKeyMap.get(selId);
          resources.add (valueMap);
          if(deviceFolderMap.containsKey(selId))
            newSet.add (deviceFolderMap.get(selId) );
        }
      }
      if( newSet.size() != 0 )
      {
        for( Iterator itr = newSet.iterator(); itr.hasNext(); )
        {
          String selId = (String) itr.next();
          if(resourceKeyMap.containsKey(selId))
          {
            HashMap conValueMap = new HashMap();
            HashMap valueMap = (HashMap)resourceKeyMap.get(selId);
            resources.add (valueMap);
          }
        }
      }
    }
    // Each entry the caller receives has the keys rolename, resources (a Vector of resource maps)
    // and access (the code from guiComponentState).
    role_taby.put("resources", resources);
    role_taby.put("access", new Integer(access));
    roleNameList.add (selRole);
    userRoles.add (role_taby);
    pressedOk = true;
    return return_value;
  }

  public void SetEditMode(String roleName, ArrayList ApplyJobArrayList)
  {
  }

  /**
   * Only clears pressedOk; the caller's lists are left unchanged.
   */
  public int cancel()
  {
    pressedOk = false;
    return 0;
  }
  // Renderer to show predefined roles in blue color.
  public class MyRenderer extends DefaultListCellRenderer
  {
    /**
     * Casts every value to RolesObj, so the combo must hold only RolesObj items. Predefined roles
     * turn blue, and other roles keep the default colors.
     */
    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
    {
      Component renderedComponent = super.getListCellRendererComponent(list, value,
        index, isSelected, cellHasFocus);
      RolesObj rolesObj = (RolesObj)value;
      if(rolesObj.isRolePredefined())
      {
        renderedComponent.setForeground(Color.BLUE);
      }
      return renderedComponent;
    }
  }
}
