/*
 * Lets the user view which managed resources a role covers, in a tree whose nodes carry a selected
 * flag, with the role name shown read-only. The mediator constructor sets the role, user and
 * resList, then populateValues loads the role's current resources either from resList or from
 * WGAuthAPI. It then builds the tree through recursive listManagedResources calls and marks nodes
 * according to the role name or the access code. Tree building fills selectedList,
 * holdResourceKeyObj, deviceFolderMap and nodeList, and ok() reads them again. ok() turns the
 * selected hashids, plus the parents of nested ones, back into resource maps stored under
 * "resources" in resList.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EditUserRole extends CommonPropDialog {
    
    AbstractPropPane panel = new AbstractPropPane();
    
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    private JLabel roleLabel = new JLabel(Resource.getString("role.properties.name.label"));
    private JTextField roleName = new JTextField(29);       
    private JLabel deviceLabel = new JLabel(Resource.getString("roles.col.devices"));           
    JScrollPane deviceScrollPane = new JScrollPane();
    public String publicRoleName = "";
    public boolean pressedOk = false;
	private CSMMediator csmMediator;
	private WGAuthAPI wgAuthAPI;
	private String roleNameStr;
	/**
	 * Top-level resources are inserted directly under this node, so it is row 0 of the tree.
	 */
	private MyDefaultResourceTreeNode root = new MyDefaultResourceTreeNode(Resource.getString("roles.col.devices"));
    private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);
	private MyResourceNodeSelectionListener myNodeSelectionListener;
	/**
	 * Maps each hashid to the raw resource map returned by listManagedResources, for top-level and
	 * nested resources alike. ok() copies these maps into its result vector.
	 */
	private HashMap holdResourceKeyObj = new HashMap();
	private WGAuthAPI.User user;
	/**
	 * Maps each hashid to the name of a resource the role already has. The same map is handed to
	 * the mouse listener in populateJTree and read back in ok().
	 */
	private HashMap selectedList;
	private HashMap resList;
	/**
	 * Holds the nodes whose hashid was in selectedList when the node was built. selectNodeList
	 * starts its marking from these.
	 */
	ArrayList nodeList = new ArrayList();
	MyResourceCellRenderer resourceCellRenderer;
	/**
	 * Maps a child hashid to the hashid it was listed under. Top-level resources never get an
	 * entry, so ok() adds parents only for nested selections.
	 */
	private HashMap<String, String> deviceFolderMap = new HashMap<String, String>();
    
	/**
	 * Only lays out the components and sets the icon; no data is loaded, so when used alone the
	 * tree stays empty.
	 */
	public EditUserRole(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            jbInit();
            setIconImage(Toolkit.getDefaultToolkit().createImage(Users_AddEdit.class.getResource("images/ManagementServer-16b.png")));
          
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Needs csmMediator, roleNameStr and user to be set first; the mediator constructor assigns
	 * them before calling this.
	 */
	private void populateValues(){
		roleName.setText(roleNameStr);
		roleName.setEnabled(false);
		wgAuthAPI = csmMediator.getWGAuthAPI();
		
		// Stays 0 when resList is null, so a role loaded through the API takes the selectAllNodes
		// branch below.
		int access = 0;
		HashMap resources = null;
		
		if(resList != null){
			selectedList = new HashMap();
			access = (Integer) resList.get("access");
			// Each element is a map with at least "hashid" and "name", and only those two values
			// are copied into selectedList.
			Vector r = (Vector) resList.get("resources");
			
			for(int i = 0; i < r.size(); i++)
			{
				HashMap h1 = new HashMap();
				h1 = (HashMap)r.get(i);
				String hashid = (String)h1.get("hashid");
				String devName = (String)h1.get("name");
				selectedList.put(hashid, devName);
			}
		}
		else{
			selectedList = wgAuthAPI.listResourcesForRole(user, roleNameStr);
		}
		
		// An empty parent id lists the top-level resources. getChildNode passes a hashid instead,
		// to list that resource's children.
		ArrayList resource = wgAuthAPI.listManagedResources("");
		
		if(resource.size() == 0){
			JLabel noDevice = new JLabel(Resource.getString("no.devices.msg"));
			noDevice.setVerticalAlignment(SwingConstants.TOP);
			deviceScrollPane.getViewport().add(noDevice, null);
		}
		else {
			deviceScrollPane.getViewport().add(tree, null);
			populateJTree(resource);
		
			// The superadmin role name shows everything selected, whatever the access code.
			if(roleNameStr.equals(Resource.getString("predefined.role.superadmin")))
				selectAllNodes();
			else{
		
				// For example, access 2 marks the device branches and then the individual picks.
				// Any code other than 0 to 3 marks only the individual picks and their ancestors.
				if(access == 0 || access == 1)
					selectAllNodes();
				else if(access == 2)//All devices
					selectAllDevices();
				else if(access == 3)// All Folders
					selectAllFolders();
				else
					selectNodeList();
			}
		}
	}
	
	/**
	 * Sets or clears the flag on every descendant, depth first, but leaves startingNode itself
	 * unchanged.
	 */
	private void checkNodeForChildren(MyDefaultResourceTreeNode startingNode, boolean select){
		
		Enumeration nodes = startingNode.children();
		MyDefaultResourceTreeNode tempNode = null;
	
		while(nodes.hasMoreElements()){
			tempNode = (MyDefaultResourceTreeNode)nodes.nextElement();
			tempNode.setSelected(select);
			checkNodeForChildren(tempNode, select);
		}
	}
	
	
	private void selectAllDevices(){
		deviceLabel.setText(Resource.getString("role.devices.label_2"));
		tree.setEnabled(true);
		MyDefaultResourceTreeNode startingNode = (MyDefaultResourceTreeNode) treeModel.getRoot();
		startingNode.setSelected(true);
		Enumeration node = startingNode.children();
		MyDefaultResourceTreeNode temp = null;
		
		while(node.hasMoreElements()){
			temp = (MyDefaultResourceTreeNode)node.nextElement();

			// Only the root's direct children are tested, by substring match on the resource id. A
			// matching branch is selected whole.
			if(temp.getResourceID().contains("device")){
				temp.setSelected(true);
				checkNodeForChildren(temp, true);
			}
		}
		// Resources picked one by one outside the matching branches still get marked afterwards.
		selectNodeList();
		tree.repaint();
	}
	
	private void selectAllFolders(){
		deviceLabel.setText(Resource.getString("role.devices.label_1"));
		tree.setEnabled(true);
		MyDefaultResourceTreeNode startingNode = (MyDefaultResourceTreeNode) treeModel.getRoot();
		startingNode.setSelected(true);
		Enumeration node = startingNode.children();
		MyDefaultResourceTreeNode temp = null;
		
		while(node.hasMoreElements()){
			temp = (MyDefaultResourceTreeNode)node.nextElement();

			if(temp.getResourceID().contains("folder")){
				temp.setSelected(true);
				checkNodeForChildren(temp, true);
			}
		}
		selectNodeList();
		tree.repaint();
	}
	
	/**
	 * Marks only the root and its direct children; deeper nodes keep whatever flag they had. The
	 * tree is then disabled and the renderer label grayed, so the selection cannot be changed.
	 */
	private void selectAllNodes(){
		MyDefaultResourceTreeNode startingNode = (MyDefaultResourceTreeNode) treeModel.getRoot();
		startingNode.setSelected(true);
		
		Enumeration node = startingNode.children();
		
		while(node.hasMoreElements()){
			((MyDefaultResourceTreeNode)node.nextElement()).setSelected(true);
		}
		
		tree.setEnabled(false);
		resourceCellRenderer.getLabel().setForeground(Color.GRAY);
		tree.repaint();
	}
	
	
	/**
	 * For each preselected node, this marks the node and then walks the parent chain up to the
	 * root, marking each ancestor. It then marks only those descendants that are themselves in
	 * selectedList.
	 */
	private void selectNodeList(){
		if(nodeList.size() == 0){
			return;
		}
		for(int i = 0; i < nodeList.size(); i++){
			MyDefaultResourceTreeNode tempNode = (MyDefaultResourceTreeNode)nodeList.get(i);
			tempNode.setSelected(true);
			MyDefaultResourceTreeNode temp = (MyDefaultResourceTreeNode) tempNode.getParent();
			
			while(temp != null){
				temp.setSelected(true);
				temp = (MyDefaultResourceTreeNode) temp.getParent();
			}
			
			Enumeration children = tempNode.children();
			MyDefaultResourceTreeNode childNode = null;
		
			while(children.hasMoreElements()){
				childNode = (MyDefaultResourceTreeNode)children.nextElement();
				if(selectedList.containsKey(childNode.getResourceID()))
					childNode.setSelected(true);
				selectChildren(childNode);
			}
			
		}
		
	}
	
	/**
	 * Unlike checkNodeForChildren, it marks only descendants found in selectedList, but it still
	 * visits the whole subtree.
	 */
	private void selectChildren(MyDefaultResourceTreeNode startingNode){
		Enumeration node = startingNode.children();
		MyDefaultResourceTreeNode tempNode = null;
		
		while(node.hasMoreElements()){
			tempNode = (MyDefaultResourceTreeNode)node.nextElement();
			if(selectedList.containsKey(tempNode.getResourceID()))
				tempNode.setSelected(true);
			selectChildren(tempNode);
		}
		
	}
	
	
	/**
	 * Builds the subtree under treeNode depth first, with one API call per node, and records
	 * parents and raw maps along the way. Returns the last child's recursive result, which is
	 * false when resourceID has no children.
	 */
	public boolean getChildNode(MyDefaultResourceTreeNode treeNode, String resourceID) {
		
		boolean isChild = false;
		
	
		ArrayList list = wgAuthAPI.listManagedResources(resourceID);

			for(int i = 0; i < list.size(); i++) {
				HashMap tempHash = new HashMap();
				tempHash = (HashMap)list.get(i);

				String hashid = (String)tempHash.get("hashid");
				String devName = (String)tempHash.get("name");
				String serial = (String)tempHash.get("serialno");
				int devType = (Integer)tempHash.get("type");
				// Recorded before recursing, so every nested resource can be mapped back to its
				// parent in ok().
				deviceFolderMap.put(hashid, resourceID);
				holdResourceKeyObj.put(hashid, tempHash);

				MyDefaultResourceTreeNode node = new MyDefaultResourceTreeNode(devName);
				node.setResourceID(hashid);
				node.setSerialNo(serial);
				node.setResourceType(devType);
				if(selectedList.containsKey(hashid))
					nodeList.add(node);
				// Inserting at index i keeps siblings in the order the API returned them.
				treeModel.insertNodeInto(node, treeNode, i);
				
				isChild = getChildNode(node, hashid);
			}
			
			return isChild;
	}
	
	
	/**
	 * selectedList must already be set, because both the listener and the preselection read it.
	 */
	public void populateJTree(ArrayList resource){
		
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 20));
		myNodeSelectionListener = new MyResourceNodeSelectionListener(tree, selectedList);
		tree.addMouseListener(myNodeSelectionListener);
		tree.setSelectionRow(1);
		resourceCellRenderer = new MyResourceCellRenderer();
		tree.setCellRenderer(resourceCellRenderer);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		for(int i = 0; i < resource.size(); i++){
			HashMap tempHash = new HashMap();
			tempHash = (HashMap)resource.get(i);
			
			String hashid = (String)tempHash.get("hashid");
			String devName = (String)tempHash.get("name");
			String serial = (String)tempHash.get("serialno");
			int devType = (Integer) tempHash.get("type");
			
			holdResourceKeyObj.put(hashid, tempHash);
			
	        MyDefaultResourceTreeNode node = new MyDefaultResourceTreeNode(devName);
			if(selectedList.containsKey(hashid))
				nodeList.add(node);
	        node.setResourceID(hashid);
	        node.setSerialNo(serial);
	        node.setResourceType(devType);
	       
	        // The whole subtree is attached to node before node itself is inserted under the root.
	        getChildNode(node, hashid);

	        treeModel.insertNodeInto(node, root, i);
	        
		}
		// Row 0 is the root; expanding it shows the top-level resources.
		TreePath path = tree.getPathForRow(0);
		tree.expandPath(path);
	}
	
	public HashMap getResourceKeyMap() {
		return holdResourceKeyObj;
	}
	
	
	
	/**
	 * Order matters here: this(...) runs jbInit, initialize then places the panel, and the fields
	 * are assigned before populateValues reads them.
	 */
	public EditUserRole(CSMMediator csmMediator, String roleNameStr, WGAuthAPI.User user, HashMap resList)
    {
        this(null, "", false);
        super.initialize(panel, panelButton, false);
        this.csmMediator = csmMediator;
        this.roleNameStr = roleNameStr;
        this.user = user;
        this.resList = resList;
        populateValues();
    }
	
	private void jbInit() 
    {    	
		panel.setLayout(new BorderLayout());

        JPanel deviceRolePanel = new JPanel();
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 2));
        deviceLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        labelPanel.add(deviceLabel, BorderLayout.NORTH);
        labelPanel.add(deviceScrollPane, BorderLayout.CENTER);
        
        deviceRolePanel.add(roleLabel);
        deviceRolePanel.add(roleName);
        
        roleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        deviceRolePanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
        
        deviceScrollPane.getViewport().setBackground((Color.white));
        
        JPanel txtPanel = new JPanel();        
        txtPanel.setLayout(new BorderLayout());
        txtPanel.add(deviceRolePanel, BorderLayout.NORTH);
        txtPanel.add(labelPanel, BorderLayout.CENTER);
        
        panel.add(txtPanel, BorderLayout.CENTER);       
    }
	
	 /**
	  * Maps ok()'s return code to a close action: 0 closes through super.ok() and -1 through
	  * super.cancel(). Any other value leaves the dialog open; this class's ok returns 0.
	  */
	 @Override
	 public void notifyOKAction()
	    { 
	        try
	        {
	            int okResult = this.ok();
	            if (okResult == 0)
	            {
	                // If anything has been committed, close the dialog gracefully
	                super.ok();
	            }
	            else if (okResult == -1)
	            {
	                // If the panel encountered an error, promptly dismiss the dialog
	                super.cancel();
	            }
	        }
	        catch (Throwable thr)
	        {
	            thr.printStackTrace();
	        }
	    }
	 
	 /**
	  * The result is built from the keys of selectedList, not from the flags on the tree nodes.
	  */
	 @Override
	 public int ok()
	    {
		 int result = 0;
		 String name = roleName.getText();
		name.trim();
		publicRoleName = name;
		HashMap map = new HashMap();
		map.put("rolename", roleName);
		Vector v = new Vector();
		Set<String> nodeKeySet = selectedList.keySet();
		HashMap map2 = getResourceKeyMap(); 
		Iterator<String> it1 = nodeKeySet.iterator();
		Set<String> selectedFolders = new HashSet<String>();
		
		while(it1.hasNext()){
			String key_name = it1.next();
			
			// A key with no raw map in holdResourceKeyObj is dropped.
			if(map2.containsKey(key_name)){
				v.add(map2.get(key_name));
				
				if(deviceFolderMap.containsKey(key_name))
					selectedFolders.add(deviceFolderMap.get(key_name));
			}
		}
			
		// Parent folders of the selected resources are added as well
		if(selectedFolders.size() != 0){
			Iterator<String> it2 = selectedFolders.iterator();

			while(it2.hasNext()){
				String folder_key = it2.next();
					if(map2.containsKey(folder_key)){
						HashMap folderHash = new HashMap();
						folderHash = (HashMap)map2.get(folder_key);
					
						// contains compares map contents, so a folder picked on its own is not
						// added twice. Example: device d1 under folder f1, with both selected,
						// leaves v holding d1 and f1 once each.
						if(!v.contains(folderHash))
							v.add(folderHash);
					}
				}
			}	
		
		// Creates the map when the dialog was opened without one, so the "resources" entry always
		// has a place to go.
		if(resList == null)
			resList = new HashMap();
		resList.remove("resources");
		resList.put("resources", v);
		
		// Public flag, set true here and false in cancel(), that tells OK apart from cancel.
		pressedOk = true;
		
		return result;
	}
	 
    /**
     * Only clears pressedOk; resList and selectedList are left as they were.
     */
    @Override
    public int cancel()
    {
        int result = 0;
        pressedOk = false;

        return result;
    }
}
