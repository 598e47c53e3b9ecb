/*
 * Provides a Swing panel for editing the ordered application groups held in a ClientlessVpnObj,
 * and the applications inside each group, as a two-level tree with Add, Edit, Remove, Up and Down
 * buttons. After Add, Edit or a move, showAppTree rebuilds the tree from that data, and Remove
 * takes its node out of the tree directly. The tree's model and selection listeners call
 * setDefaultAppGroup, which records the selected group and the selection and up/down flags that
 * guiComponentsState turns into button enablement. Add and Edit work through
 * ClientlessVpnAppSettingDialog and rebuild only when it returns OK; Remove and the moves change
 * the data in place, and Remove also strips matching user access entries. expectedIndex carries
 * the tree row to reselect across a rebuild, and -1 means leave nothing selected.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ClientlessVpnAppTabPanel extends JPanel {
    private static Logger logger = Logger.getLogger(ClientlessVpnAppTabPanel.class);

    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    private static ResourceBundle res = null;
    
    static {
        // resourceDefaults runs first, so every label has a value even if loading the bundle
        // throws; initLocalization then overrides only the keys the bundle supplies.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        };
    }
    /**
     * These fields are declared after the static block and have no initializers, so the values
     * that block assigned survive; static initializers run in textual order, so adding "= null"
     * here would wipe them.
     */
    static private String applicationsTitle, spefifyAppDescrLbl, addBtn, editBtn, removeBtn, upBtn, downBtn, canNotRemoveAppMsg, canNotRemoveAppGroupMsg, atLeastAppGroupMsg;
    
    /**
     * Labels come from the static strings above, which class initialization has filled before any
     * instance is built.
     */
    private JButton btnAddApp  = new JButton(addBtn);
    private JButton btnEditApp = new JButton(editBtn);
    private JButton btnRemoveApp = new JButton(removeBtn);
    private JButton btnUpApp = new JButton(upBtn);
    private JButton btnDownApp = new JButton(downBtn);
    private JLabel lblSpefifyAppDescr = new JLabel(spefifyAppDescrLbl);
    /**
     * Replaced by an IntSpinner in uiComponents.
     */
    private JSpinner spnSessions = new JSpinner();
    
    private IPropertyManager propManager;
    /**
     * Controls whether uiComponents draws the titled border; the constructor sets it to true.
     */
    private boolean showBorder = true;
    private ClientlessVpnObj clientlessVpnObj;
    /**
     * Group that owns the current selection: the selected group, or the parent of a selected
     * application. Add targets this group, and the app branches of Up, Down, Remove and
     * getCurrentPos look the application up in its list.
     */
    private AppGroupObj selectedAppGroupObj;
    
    private JTree treeApp;
    private JScrollPane scpVirtualIpList;
    private DefaultMutableTreeNode rootAppData;
    private DefaultTreeModel treeModel;
    /**
     * These four flags are written only by setDefaultAppGroup and read by guiComponentsState to
     * enable Edit, Remove, Up and Down.
     */
    private boolean treeNodeIsSelected;
    private boolean appGroupIsSelected;
    private boolean upIsEnabled;
    private boolean downIsEnabled;
    /**
     * Tree row that showAppTree selects after rebuilding; -1 skips reselection.
     */
    private int expectedIndex = 0;
    private ClientlessVpnConfigPanel.URLCallbacks urlCallbacks;

    /**
     * A null ClientlessVpnObj is replaced by an empty one, so the rest of the class never checks
     * for null. The order matters: initData builds the tree before initialize attaches listeners
     * to it. The constructor does not call uiComponents, so nothing is laid out until that method
     * runs.
     */
    public ClientlessVpnAppTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, ClientlessVpnConfigPanel.URLCallbacks cb) {
        this.propManager = propManager;
        this.showBorder = true;
        if (clientlessVpnObj == null) {
            this.clientlessVpnObj = new ClientlessVpnObj();
        } else {
            this.clientlessVpnObj = clientlessVpnObj;
        }
        this.urlCallbacks = cb;
        initData();
        initialize();
        initializeState();
    }
    
    private void initData() {
        this.rootAppData = new DefaultMutableTreeNode();
        this.treeApp = new JTree(this.rootAppData);
        // JTree built from a TreeNode creates a DefaultTreeModel, so this cast holds.
        this.treeModel = (DefaultTreeModel)this.treeApp.getModel();
        
        // ensure that we always have a default application group
        if (clientlessVpnObj.getAppGroupList().size() == 0) { 
            // At least one group must exist because the get(0) below needs it;
            // btnRemove_actionPerformed keeps this true by refusing to delete the last group.
            AppGroupObj defaultAppGroupObj = new AppGroupObj();
            defaultAppGroupObj.setGroupName("Applications"); // NOI18N
            clientlessVpnObj.addAppGroupObj(defaultAppGroupObj);
        }
        
        List appgrouplist = clientlessVpnObj.getAppGroupList();

        // Runs before initialize adds the listeners, so this first fill does not call
        // setDefaultAppGroup, and all selection flags stay false.
        showAppTree();
        
        // always default to the top application group for starters.
        selectedAppGroupObj = (AppGroupObj)appgrouplist.get(0);
    }
    
    /**
     * Builds the layout: a description label across the top, the tree on the left, and the buttons
     * stacked in a second column.
     */
    public void uiComponents() {
        setLayout(new GridBagLayout());

        // With the root hidden, row 0 is the first group, which the row arithmetic in
        // getExpectedIndex relies on.
        this.treeApp.setRootVisible(false);
        scpVirtualIpList = new JScrollPane(this.treeApp);
        scpVirtualIpList.getViewport().setBackground(Color.white);
        scpVirtualIpList.setAutoscrolls(true);
        scpVirtualIpList.setPreferredSize(new Dimension(150, 105));

        this.spnSessions = new IntSpinner(20, 1 , 60, 1);
        this.spnSessions.setPreferredSize(new Dimension(20, this.spnSessions.getPreferredSize().height));
        this.spnSessions.setMaximumSize(new Dimension(20, this.spnSessions.getPreferredSize().height));
        
        JPanel applicationsPanel = new JPanel(new GridBagLayout());
        if (showBorder) {
            applicationsPanel.setBorder(BorderFactory.createCompoundBorder(
                    new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), applicationsTitle), 
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        }
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans both columns.
        applicationsPanel.add(lblSpefifyAppDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        // A gridheight of 0 is REMAINDER, so the tree fills column 0 from row 1 downward while the
        // buttons take column 1, rows 2 to 6.
        applicationsPanel.add(scpVirtualIpList, new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        applicationsPanel.add(btnAddApp, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));        
        applicationsPanel.add(btnEditApp, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        applicationsPanel.add(btnRemoveApp, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        applicationsPanel.add(btnUpApp, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        applicationsPanel.add(btnDownApp, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        this.add(applicationsPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));        
    }
    
    /**
     * Called by the tree model and selection listeners. It maps the selected node back to the data
     * model and sets the fields that guiComponentsState reads.
     */
    private void setDefaultAppGroup() {
        DefaultMutableTreeNode node;
        TreePath path = this.treeApp.getSelectionPath();
        // With no selection path, the flags keep their previous values, and so does
        // selectedAppGroupObj unless its group has been removed, when the first group is used.
        if (path == null) {
            List appgrouplist = clientlessVpnObj.getAppGroupList();
            // Covers the case where the selected group was deleted, for example by btnRemove, so
            // later adds and moves do not target a group that is no longer in the list.
            if (!appgrouplist.contains(this.selectedAppGroupObj) && !appgrouplist.isEmpty()) {
                this.selectedAppGroupObj = (AppGroupObj)appgrouplist.get(0);
            }
        } else {
            node = (DefaultMutableTreeNode)path.getLastPathComponent();
            Object userObj = node.getUserObject();
            if (userObj instanceof AppGroupObj) {
                this.selectedAppGroupObj = (AppGroupObj)userObj;
                List appgrouplist = clientlessVpnObj.getAppGroupList();
                setUpDownButtonStateForGroup(this.selectedAppGroupObj, appgrouplist);
                this.treeNodeIsSelected = true;
                this.appGroupIsSelected = true;
            } else if (userObj instanceof AppGroupObj.AppObj) {
                // showAppTree inserts applications only under group nodes, so an application's
                // parent always carries an AppGroupObj.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();                
                this.selectedAppGroupObj = (AppGroupObj)parent.getUserObject();
                setUpDownButtonStateForApp(userObj, this.selectedAppGroupObj.getAppList());
                this.treeNodeIsSelected = true;
                this.appGroupIsSelected = false;
            } else {
                // Reached for the hidden root, whose user object is null. The up/down flags are
                // left as they were, but guiComponentsState ignores them while treeNodeIsSelected
                // is false.
                this.treeNodeIsSelected = false;                
                this.appGroupIsSelected = false;
            } 
        }
    }    
    
    /**
     * Both branches set the flags to true, so Up and Down are enabled for every group. The move
     * handlers return without a change when the group is already first or last.
     */
    private void setUpDownButtonStateForGroup(Object group, List<AppGroupObj> groupList) {
        int indx = groupList.indexOf(group);
        if (indx - 1 < 0) 
            this.upIsEnabled = true;
        else
            this.upIsEnabled = true;
        if (indx == groupList.size() - 1)
            this.downIsEnabled = true;
        else
            this.downIsEnabled = true;
    }    
    
    /**
     * For a list of three, index 0 gives up=false and down=true, and index 2 gives up=true and
     * down=false. A single-element list disables both, because index 0 is also the last index.
     */
    private void setUpDownButtonStateForApp(Object app, List<AppGroupObj.AppObj> appList) {
        int indx = appList.indexOf(app);
        if (indx == 0) 
            this.upIsEnabled = false;
        else
            this.upIsEnabled = true;
        if (indx == appList.size() - 1)
            this.downIsEnabled = false;
        else
            this.downIsEnabled = true;
    }
    
    public void initialize() {
        // Each button delegates to its own handler; Edit and a double-click on an application both
        // end in promptAppDialog.
        btnAddApp.addActionListener((ActionEvent evt) -> {
            btnAdd_actionPerformed(evt);
        });        
        btnEditApp.addActionListener((ActionEvent evt) -> {
            btnEdit_actionPerformed(evt);
        });        
        btnRemoveApp.addActionListener((ActionEvent evt) -> {
            btnRemove_actionPerformed(evt);
        });        
        btnUpApp.addActionListener((ActionEvent evt) -> {
            btnUp_actionPerformed(evt);
        });        
        btnDownApp.addActionListener((ActionEvent evt) -> {
            btnDown_actionPerformed(evt);
        });        
        
        // Inserts and structure changes re-derive the selection state. Removals are ignored here,
        // so after btnRemove any refresh comes through the selection listener.
        treeModel.addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent tme) {
                ClientlessVpnAppTabPanel.this.setDefaultAppGroup();
            }
            @Override
            public void treeNodesInserted(TreeModelEvent tme) {
                ClientlessVpnAppTabPanel.this.setDefaultAppGroup();
            }
            @Override
            public void treeNodesRemoved(TreeModelEvent tme) {
            }
            @Override
            public void treeStructureChanged(TreeModelEvent tme) {
                ClientlessVpnAppTabPanel.this.setDefaultAppGroup();
            }
        });
        
        // Selection changes from the mouse or the keyboard update selectedAppGroupObj and the
        // flags, but they do not refresh the buttons themselves.
        treeApp.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) { 
                ClientlessVpnAppTabPanel.this.setDefaultAppGroup();
            }			
        });
        
        treeApp.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    int x = evt.getX();
                    int y = evt.getY();
                    TreePath selectedPath;
                    DefaultMutableTreeNode node;
                    // getRowForLocation returns -1 when the press is not on any row.
                    if (ClientlessVpnAppTabPanel.this.treeApp.getRowForLocation(x, y) == -1) {
                        // clicked outside any row
                    } else {
                        // double-click on an application opens its settings
                        if (evt.getClickCount() == 2) {                            
                            // Acts on the current selection path, not the row under the pointer,
                            // and ignores double-clicks on group nodes.
                            selectedPath = ClientlessVpnAppTabPanel.this.treeApp.getSelectionPath();
                            if (selectedPath == null) return;
                            node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
                            Object userObj = node.getUserObject();
                            if (userObj instanceof AppGroupObj.AppObj) 
                                ClientlessVpnAppTabPanel.this.treeClick_actionPerformed(evt);
                        }
                    }                                            
                } // mousePressed
        });		
        
        // A second listener refreshes button enablement on every press in the tree, using the
        // flags that setDefaultAppGroup last stored.
        treeApp.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    ClientlessVpnAppTabPanel.this.guiComponentsState(true);
                } // mousePressed
        });		
    }
    
    /**
     * Enables the tree and Add. Because no node is selected yet, Edit, Remove, Up and Down start
     * disabled.
     */
    public void initializeState() {
        guiComponentsState(true);
    }
    
    /**
     * Reports the panel's content as valid in every case.
     */
    public boolean getContentState() {
        return true;        
    }
    
    /**
     * The dialog adds the application to selectedAppGroupObj; the panel rebuilds the tree only
     * when the dialog returns OK.
     */
    private void btnAdd_actionPerformed(ActionEvent evt) {
        // With no selection curPos is -1 and nothing is reselected. For an application at index 1
        // of the second group, where the first group holds two apps, this gives
        // getExpectedIndex(2, false) = 2 + 1 + 2 = 5, the row of that same application.
        int curPos = getCurrentPos((DefaultMutableTreeNode)this.treeApp.getLastSelectedPathComponent());
        if (curPos == -1)
            expectedIndex = -1;
        else 
            expectedIndex = getExpectedIndex(curPos + 1, this.appGroupIsSelected);
        // The top-level ancestor is taken to be either a Frame or a Dialog, so that the settings
        // dialog has an owner of the matching type.
        Container c = getTopLevelAncestor(); 
        ClientlessVpnAppSettingDialog dlg;
        if(c instanceof Frame) {
            dlg = new ClientlessVpnAppSettingDialog((Frame)c, propManager, clientlessVpnObj, selectedAppGroupObj, null, urlCallbacks, false, true);
        }
        else {
            dlg = new ClientlessVpnAppSettingDialog((Dialog)c, propManager, clientlessVpnObj, selectedAppGroupObj, null, urlCallbacks, false, true);
        }
        dlg.snapToCenter(c);
        dlg.setVisible(true);
        int result = dlg.getReturnCode();
        if(result == JOptionPane.OK_OPTION) {
            showAppTree();
        }        
    }
    
    void btnEdit_actionPerformed(ActionEvent evt) {
        promptAppDialog();
    }
    
    void treeClick_actionPerformed(MouseEvent evt) {
        promptAppDialog();
    }

    /**
     * Opens the settings dialog for the selected application or group. Edit and a double-click
     * share this method.
     */
    private void promptAppDialog() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.treeApp.getLastSelectedPathComponent();
        if (node == null) return;
        // After the rebuild nothing is reselected: showAppTree removes every node, which drops the
        // old selection, and -1 skips choosing a new one.
        expectedIndex = -1;
        Object nodeInfo = node.getUserObject();
        if (nodeInfo != null) {
            if (nodeInfo instanceof AppGroupObj.AppObj) {
                AppGroupObj.AppObj appObj = (AppGroupObj.AppObj)nodeInfo;
                Container c = getTopLevelAncestor(); 
                // The casts only check the runtime class: a type code of 0, 1 or 2 paired with the
                // wrong subclass throws ClassCastException. The variable keeps its declared type
                // either way.
                if (appObj.getType() == 0) appObj = (AppGroupObj.WebAppObj)appObj;
                else if (appObj.getType() == 1) appObj = (AppGroupObj.RDPAppObj)appObj;
                else if (appObj.getType() == 2) appObj = (AppGroupObj.SSHAppObj)appObj;
                ClientlessVpnAppSettingDialog dlg;
                if(c instanceof Frame) {
                    dlg = new ClientlessVpnAppSettingDialog((Frame)c, propManager, clientlessVpnObj, selectedAppGroupObj, appObj, urlCallbacks, false, true);
                }
                else {
                    dlg = new ClientlessVpnAppSettingDialog((Dialog)c, propManager, clientlessVpnObj, selectedAppGroupObj, appObj, urlCallbacks, false, true);
                }
                dlg.snapToCenter(c);
                dlg.setVisible(true);
                int result = dlg.getReturnCode();
                if(result == JOptionPane.OK_OPTION) {
                    this.showAppTree();
                    this.guiComponentsState(true);
                }
            } else if (nodeInfo instanceof AppGroupObj) {
                AppGroupObj appGroupObj = (AppGroupObj)nodeInfo;
                Container c = getTopLevelAncestor(); 
                ClientlessVpnAppSettingDialog dlg;
                if(c instanceof Frame) {
                    dlg = new ClientlessVpnAppSettingDialog((Frame)c, propManager, clientlessVpnObj, appGroupObj, null, urlCallbacks, true, true);
                }
                else {
                    dlg = new ClientlessVpnAppSettingDialog((Dialog)c, propManager, clientlessVpnObj, appGroupObj, null, urlCallbacks, true, true);
                }
                dlg.snapToCenter(c);
                dlg.setVisible(true);
                int result = dlg.getReturnCode();
                if(result == JOptionPane.OK_OPTION) {
                    this.showAppTree();
                    this.guiComponentsState(true);
                }
            }
        }
    }

    /**
     * Returns -1 for no node, the application's index inside selectedAppGroupObj, the group's
     * index in the group list, or 0 for a node with neither user object, such as the root.
     */
    private int getCurrentPos(DefaultMutableTreeNode node) {
        int curPos = 0;
        if (node == null) {
            curPos = -1;
        } else {
            Object nodeInfo = node.getUserObject();
            if (nodeInfo != null) {
                if (nodeInfo instanceof AppGroupObj.AppObj) {
                    AppGroupObj.AppObj appobj = (AppGroupObj.AppObj)nodeInfo;                
                    curPos = this.selectedAppGroupObj.getAppList().indexOf(appobj);
                } else if (nodeInfo instanceof AppGroupObj) {
                    AppGroupObj appgroupobj = (AppGroupObj)nodeInfo;
                    curPos = clientlessVpnObj.getAppGroupList().indexOf(appgroupobj);
                }
            }
        }
        return curPos;
    }
    
    /**
     * Updates the data model first and then removes only this node from the tree instead of
     * rebuilding it.
     */
    void btnRemove_actionPerformed(ActionEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.treeApp.getLastSelectedPathComponent();
        if (node == null) return;
        Object nodeInfo = node.getUserObject();
        if (nodeInfo != null) {
            if (nodeInfo instanceof AppGroupObj.AppObj) {
                AppGroupObj.AppObj appobj = (AppGroupObj.AppObj)nodeInfo;
                // check to see if anyone has access to this application
                // if so, ask whether that access should be removed as well.
                List accesslist = clientlessVpnObj.getUserAccessListByApp(appobj.getAppName());
                // Access entries name applications by name, so every entry that lists this
                // application is edited before the application goes away.
                if (accesslist != null && accesslist.size() != 0) {
                    // Only a NO_OPTION answer cancels the removal.
                    int result = UtilDialog.confirm_yes_no(this, canNotRemoveAppMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if(result == JOptionPane.NO_OPTION) {
                        return;
                    }

                    // loop through the list and remove the access for this application
                    Iterator it = accesslist.iterator();
                    while(it.hasNext()) {
                        UserAccessObj userAccessObj = (UserAccessObj)it.next();
                        userAccessObj.removeAppName(appobj.getAppName());
                    }                    
                }

                // remove the application from the app list
                AppGroupObj appgroupobj = this.selectedAppGroupObj;
                // The group is written back at its own position after the application is removed,
                // so the stored list holds the updated group.
                int pos = clientlessVpnObj.getAppGroupList().indexOf(appgroupobj);
                appgroupobj.removeApp(appobj);
                this.clientlessVpnObj.getAppGroupList().set(pos, appgroupobj);
            } else if (nodeInfo instanceof AppGroupObj) {
                // Keeps the rule that at least one group exists, which initData and its get(0)
                // depend on.
                if (clientlessVpnObj.getAppGroupList().size() == 1) {
                    UtilDialog.error(this, atLeastAppGroupMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
                AppGroupObj appgroupobj = (AppGroupObj)nodeInfo;
                // Matching entries lose both the group name and the name of every application in
                // the group, since access can refer to either.
                List accesslist = clientlessVpnObj.getUserAccessListByGroup(appgroupobj);
                if (accesslist != null && accesslist.size() != 0) {
                    int result = UtilDialog.confirm_yes_no(this, canNotRemoveAppGroupMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if(result == JOptionPane.NO_OPTION) {
                        return;
                    }

                    // loop through the list and remove the access for this application and all of it's app access
                    Iterator itAccess = accesslist.iterator();
                    while(itAccess.hasNext()) {
                        UserAccessObj userAccessObj = (UserAccessObj)itAccess.next();
                        userAccessObj.removeAppName(appgroupobj.getGroupName());

                        Iterator itApp = appgroupobj.getAppList().iterator();
                        while (itApp.hasNext()) {
                            AppGroupObj.AppObj appobj = (AppGroupObj.AppObj)itApp.next();
                            userAccessObj.removeAppName(appobj.getAppName());
                        }
                    }                    
                }
                // The group node goes out of the tree together with its application children.
                clientlessVpnObj.removeAppGroupObj(appgroupobj);
            }
        }
        // The hidden root has no parent, so an unexpected root selection never reaches
        // removeNodeFromParent.
        if (node.getParent() != null) {
            treeModel.removeNodeFromParent(node);
        }
        // If removing the node clears the selection, the selection listener runs
        // setDefaultAppGroup with a null path, which falls back to the first group when the
        // selected group is gone.
        guiComponentsState(true);
    }

    /**
     * Swaps the selected item with its predecessor, either inside selectedAppGroupObj's app list
     * or in the group list, then rebuilds the tree and reselects the moved item.
     */
    void btnUp_actionPerformed(ActionEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.treeApp.getLastSelectedPathComponent();
        if (node == null) return;
        Object nodeInfo = node.getUserObject();
        int curPos = 0;
        if (nodeInfo != null) {
            if (nodeInfo instanceof AppGroupObj.AppObj) {
                AppGroupObj.AppObj appobj = (AppGroupObj.AppObj)nodeInfo;
                List appList = this.selectedAppGroupObj.getAppList();
                curPos = appList.indexOf(appobj);
                int pos = curPos - 1;
                // The first item cannot move up, so nothing changes and the tree is not rebuilt.
                if (pos < 0) return;
                AppGroupObj.AppObj tappobj = (AppGroupObj.AppObj)appList.get(pos);
                appList.set(pos, appobj);
                appList.set(curPos, tappobj);
                // The list is set back through its setter, so the swap takes effect whether or not
                // the getter returned the stored list.
                this.selectedAppGroupObj.setAppList(appList);
            } else if (nodeInfo instanceof AppGroupObj) {
                AppGroupObj appgroupobj = (AppGroupObj)nodeInfo;
                List appgroupList = clientlessVpnObj.getAppGroupList();
                curPos = appgroupList.indexOf(appgroupobj);
                int pos = curPos - 1;
                if (pos < 0) return;
                AppGroupObj tappgroupobj = (AppGroupObj)appgroupList.get(pos);
                appgroupList.set(pos, appgroupobj);
                appgroupList.set(curPos, tappgroupobj);
                this.clientlessVpnObj.setAppGroupList(appgroupList);
            }
            // For an application that moves from index 2 to 1 in a group on row 3,
            // getExpectedIndex(2, false) = 3 + 2 = 5, the row of index 1. For a group,
            // selectedAppGroupObj is the moved group, so its new index gives its new row and
            // curPos is ignored.
            expectedIndex = getExpectedIndex(curPos, this.appGroupIsSelected);
            showAppTree();
            guiComponentsState(true);
        }
    }

    /**
     * Mirror of btnUp_actionPerformed: swaps with the next item, then rebuilds and reselects.
     */
    void btnDown_actionPerformed(ActionEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.treeApp.getLastSelectedPathComponent();
        if (node == null) return;
        Object nodeInfo = node.getUserObject();
        int curPos = 0;
        if (nodeInfo != null) {
            if (nodeInfo instanceof AppGroupObj.AppObj) {
                AppGroupObj.AppObj appobj = (AppGroupObj.AppObj)nodeInfo;
                List appList = this.selectedAppGroupObj.getAppList();
                curPos = appList.indexOf(appobj);
                int pos = curPos + 1;
                // The last item cannot move down, so nothing changes.
                if (pos >= appList.size()) return;

                // swap the two
                AppGroupObj.AppObj tappobj = (AppGroupObj.AppObj)appList.get(pos);
                appList.set(pos, appobj);
                appList.set(curPos, tappobj);
                this.selectedAppGroupObj.setAppList(appList);
            } else if (nodeInfo instanceof AppGroupObj) {
                AppGroupObj appgroupobj = (AppGroupObj)nodeInfo;
                List appgroupList = clientlessVpnObj.getAppGroupList();
                curPos = appgroupList.indexOf(appgroupobj);
                int pos = curPos + 1;
                if (pos >= appgroupList.size()) return;

                // swap the two
                AppGroupObj tappgroupobj = (AppGroupObj)appgroupList.get(pos);
                appgroupList.set(pos, appgroupobj);
                appgroupList.set(curPos, tappgroupobj);
                this.clientlessVpnObj.setAppGroupList(appgroupList);
            }
            // The application's new index is curPos + 1 and its row is the group row + 1 + index,
            // hence curPos + 2. Moving index 0 to 1 under a group on row 3 gives row 5.
            expectedIndex = getExpectedIndex(curPos + 2, this.appGroupIsSelected);
            showAppTree();
            guiComponentsState(true);
        }
    }

    // tree row of the selected group, offset by curPos when an application is selected
    private int getExpectedIndex(int curPos, boolean groupIsSelected) {
        int result = 0;

        // Each group ahead of this one takes one row plus one row per application, assuming every
        // group is expanded, as showAppTree ensures. With groups holding 2 and 3 apps, the second
        // group gets 2 + 1 = row 3.
        int groupIndx = this.clientlessVpnObj.getAppGroupList().indexOf(this.selectedAppGroupObj);
        for (int i = 0; i < groupIndx; i++) {
            AppGroupObj groupobj = (AppGroupObj)this.clientlessVpnObj.getAppGroupList().get(i);
            result += groupobj.getAppList().size();
        }
        result += groupIndx;
        if (!groupIsSelected)
            result += curPos;
        
        return result;
    }
    
    /**
     * Rebuilds the tree from clientlessVpnObj on every call, so the tree never keeps stale order
     * or names, and then restores the selection from expectedIndex.
     */
    public void showAppTree() {
        this.treeApp.setShowsRootHandles(false);
        this.treeApp.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        DefaultTreeModel model =  (DefaultTreeModel)this.treeApp.getModel();

        // Clear Tree;
        int count = model.getChildCount(this.rootAppData);
        // Children are copied to a list before removal because removing by index while counting up
        // would shift the remaining indices.
        List ourList = new ArrayList();
        for (int i = 0; i < count; i ++) {
            Object node = model.getChild(this.rootAppData, i);
            ourList.add(node);
        }
        Iterator ourit = ourList.iterator();
        while (ourit.hasNext()) {
            MutableTreeNode removenode = (MutableTreeNode)ourit.next();
            model.removeNodeFromParent(removenode);
        }

        // Now add all the application groups and their applications to the tree
        List appgroups = this.clientlessVpnObj.getAppGroupList();
        Iterator it = appgroups.iterator();
        while (it.hasNext()) {
            AppGroupObj appGroupObj = (AppGroupObj)it.next();
            // Each insert fires treeNodesInserted, which reruns setDefaultAppGroup once initialize
            // has attached the listener.
            FolderMutableTreeNode newNode = new FolderMutableTreeNode(appGroupObj);
            
            int pos = model.getChildCount(this.rootAppData);
            model.insertNodeInto(newNode, this.rootAppData, pos);
            List applist = appGroupObj.getAppList();
            Iterator ait = applist.iterator();
            while (ait.hasNext()) {
                AppGroupObj.AppObj appObj = (AppGroupObj.AppObj)ait.next();
                ElementMutableTreeNode appNode = new ElementMutableTreeNode(appObj);
                appNode.setAllowsChildren(false);
                model.insertNodeInto(appNode, newNode, model.getChildCount(newNode));
                // scrollPathToVisible expands the parent group, so every application gets a row
                // and the counts in getExpectedIndex match.
                treeApp.scrollPathToVisible(new TreePath(appNode.getPath()));
            } 
            treeApp.scrollPathToVisible(new TreePath(newNode.getPath()));
            // Selection is set again after each group. The call after the last group is the one
            // made on the complete tree.
            if(this.expectedIndex != -1)
                treeApp.setSelectionRow(this.expectedIndex);
        }
    }

    /**
     * Always reports itself as a non-leaf that allows children, so a group with no applications
     * still shows as a folder.
     */
    private static class FolderMutableTreeNode extends DefaultMutableTreeNode {
        FolderMutableTreeNode(Object o)  {
            super (o);
        }
        @Override
        public boolean isLeaf() {
            return false;
        }		
        @Override
        public boolean getAllowsChildren() {
            return true;
        }		
    }  // end class FolderMutableTreeNode

    /**
     * Application node that always reports itself as a leaf, so it cannot hold children.
     */
    private static class ElementMutableTreeNode extends DefaultMutableTreeNode {
        ElementMutableTreeNode(Object o)  {
            super (o);
        }
        @Override
        public boolean isLeaf() {
            return true;
        }
        @Override
        public boolean getAllowsChildren() {
            return false;
        }
    }       
    
    /**
     * With true, Add is always enabled and the other buttons follow the flags from
     * setDefaultAppGroup. With false, the tree is hidden and disabled and every button is
     * disabled.
     */
    public void guiComponentsState(boolean state) {
        btnAddApp.setEnabled(state);
        if (state) {
            treeApp.setEnabled(true);
            treeApp.setVisible(true);
            if (this.treeNodeIsSelected) {
                List applist = clientlessVpnObj.getAppGroupList();
                // Don't allow editing the only application group
                if (applist != null && applist.size() == 1 && this.appGroupIsSelected)
                    btnEditApp.setEnabled(false);
                else
                    btnEditApp.setEnabled(true);
                // Remove stays enabled even for the only group; btnRemove_actionPerformed then
                // shows the at-least-one-group error instead.
                btnRemoveApp.setEnabled(true);
                btnUpApp.setEnabled(this.upIsEnabled);
                btnDownApp.setEnabled(this.downIsEnabled);
            } else {
                btnEditApp.setEnabled(false);
                btnRemoveApp.setEnabled(false);
                btnUpApp.setEnabled(false);
                btnDownApp.setEnabled(false);
            }
        } else {
            treeApp.setEnabled(false);
            treeApp.setVisible(false);
            treeApp.setEditable(false);
            btnAddApp.setEnabled(false);                        
            btnEditApp.setEnabled(false);
            btnRemoveApp.setEnabled(false);
            btnUpApp.setEnabled(false);
            btnDownApp.setEnabled(false);
        }
    }

    /**
     * Hard-coded labels that stay in effect for any key the resource bundle lacks, or if loading
     * the bundle fails.
     */
    private static void resourceDefaults() {
        applicationsTitle = "Web Applications and Application Groups"; // NOI18N
        spefifyAppDescrLbl = "<html>" + // NOI18N
                    "Specify the applications that appear in the Access Portal." + // NOI18N
                    " Applications appear in the order specified in this list.</html>";  // NOI18N
        addBtn = "Add..."; // NOI18N
        editBtn = "Edit..."; // NOI18N
        removeBtn = "Remove"; // NOI18N
        upBtn = "Up"; // NOI18N
        downBtn = "Down"; // NOI18N

        canNotRemoveAppMsg = "<html>A user or group has access to this application. Do wish to remove access to this application from all users and groups?</html>"; // NOI18N
        canNotRemoveAppGroupMsg = "<html>A user or group has access to this application group or it's applications. Do wish to remove access to the application group and it's applications from all users and groups?</html>"; // NOI18N
        atLeastAppGroupMsg = "You must have at least one application group."; // NOI18N
    }

    private static void initLocalization() {
        // One try covers every key, so an exception partway through leaves the remaining labels at
        // their defaults.
        try {
            String locstr = LocalizeUtils.getResStr(res, "ClientlessVpnAppTabPanel.ui.applicationsBorderTitle"); // NOI18N
            if (locstr != null) applicationsTitle = locstr;
            locstr = LocalizeUtils.getResStr(res, "ClientlessVpnAppTabPanel.ui.specifyApplicationsLbl.1"); // NOI18N
            if (locstr != null) spefifyAppDescrLbl = locstr;
            locstr = LocalizeUtils.getResStr(res, "ui.addBtn");                             // NOI18N
            if (locstr != null) addBtn = locstr;
            locstr = LocalizeUtils.getResStr(res, "ui.editBtn");                                // NOI18N
            if (locstr != null) editBtn = locstr;
            locstr = LocalizeUtils.getResStr(res, "ui.removeBtn");                           // NOI18N
            if (locstr != null) removeBtn = locstr;
            locstr = LocalizeUtils.getResStr(res, "ui.upBtn");                                    // NOI18N
            if (locstr != null) upBtn = locstr;
            locstr = LocalizeUtils.getResStr(res, "ui.downBtn");                                  // NOI18N
            if (locstr != null) downBtn = locstr;
            locstr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.canNotRemoveAppMsg"); // NOI18N
            if (locstr != null) canNotRemoveAppMsg = locstr;
            locstr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.canNotRemoveAppGroupMsg"); // NOI18N
            if (locstr != null) canNotRemoveAppGroupMsg = locstr;
            locstr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.atLeastAppGroupMsg"); // NOI18N
            if (locstr != null) atLeastAppGroupMsg = locstr;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
}
