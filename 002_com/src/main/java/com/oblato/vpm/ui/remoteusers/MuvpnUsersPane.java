/*
 * A settings pane for editing the users that belong to one group on one authentication server,
 * shown in an IconAddrJList. The constructor works on a clone of the caller's list. It moves users
 * from "Active Directory" to the first configured AD domain and fills the list. When there are no
 * users, a single WFSAddrAuthGrpObj placeholder for the group is shown in their place. Add and
 * Remove edit only what is on screen. The caller's list changes only when ok() calls syncValues,
 * which replaces its contents with every displayed entry except the placeholder.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UsersPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MuvpnUsersPane extends AbstractPropPane {
  /**
   * Log output goes to the UsersPane category, not to a category named after this class.
   */
  static Logger logger = Logger.getLogger(UsersPane.class);
  static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
  static ResourceBundle res = null;
  private static String addBtn, removeBtn;
  private static int rootPaneWidth, rootPaneHeight;
  private static String notAnyUserDefinedInTheAuthenticationServerMsg;
  private static String wantToRemoveTheSelectedUsersMsg;

  /**
   * These copy the static sizes when each instance is created. The static block has already run by
   * then, so localized values are used. The button labels below are read the same way.
   */
  private final int ROOT_PANE_WIDTH = rootPaneWidth;
  private final int ROOT_PANE_HEIGHT = rootPaneHeight;

  private IPropertyManager propManager;
  private String muvpnGrpName;
  private String authServer;
  private ArrayList usrList; // ArrayList of WFSAddr
  private ArrayList clonedList; // ArrayList of WFSAddr
  private boolean initialized = false;

  private JButton btnAdd = new JButton(addBtn);
  private JButton btnRemove = new JButton(removeBtn);

  private JScrollPane scpUsers = new JScrollPane();

  private com.oblato.vpm.ui.util.IconAddrJList lstUsers = new com.oblato.vpm.ui.util.IconAddrJList();

  static {
    // Defaults are set before the bundle is read, so a missing key or a bundle that fails to load
    // leaves the default in place. Failures are only logged, so the class still loads.
    try {
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

  }

  public MuvpnUsersPane(IPropertyManager propMgr, String muvpnGrpN, String authServer,
      ArrayList users) {

    // This check sits outside the try, so whatever Assert does on failure is not caught by the
    // handler below.
    Assert.isTrue(users != null);

    try {
      this.propManager = propMgr;
      this.muvpnGrpName = muvpnGrpN;
      this.authServer = authServer;
      this.usrList = users;
      // ArrayList.clone is shallow, so the two lists hold the same entry objects; the server
      // rewrite in populateValues changes objects that usrList also refers to.
      this.clonedList = (ArrayList) usrList.clone();

      initData();

      // The order matters: the components must exist before populateValues fills the list, and
      // initializeState reads the selection of the filled list.
      jbInit();
      initialize();
      populateValues();
      initializeState();

      setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
      // This is reached only if every step above succeeded; otherwise ok() refuses with 1.
      initialized = true;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void initData() {}

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout(7, 0));
    // With single selection at most one entry is selected at a time, so Remove acts on one entry
    // per click.
    lstUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    scpUsers.getViewport().add(lstUsers, null);
    add(scpUsers, BorderLayout.CENTER);

    VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    flowLayout.setHgap(0);
    flowLayout.setVgap(3);

    JPanel p = new JPanel(flowLayout);
    add(p, BorderLayout.EAST);
    p.add(btnAdd);
    p.add(btnRemove);

    // add action listeners to components
    btnAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });

    btnRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRemove_actionPerformed(e);
      }
    });

    lstUsers.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstUsers_valueChanged(e);
      }
    });

    lstUsers.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        lstUsers_keyPressed(e);
      }
    });
  }

  /**
   * Initialize component
   */
  private void initialize() {}

  private void initializeState() {
    guiComponentsState();

    // getContentState always returns true, so the parent is always told the content is complete.
    fireContentStatus(getContentState());
  }

  /*
   * Replace 'Active Directory' with the first configured AD domain
   */
  private void populateValues() {
    // Users whose server is exactly "Active Directory" are shown under the first domain returned
    // by getAllADDomains. With no AD domain configured, they keep their current server.
    ArrayList domains = ConfigUtils.getAllADDomains(propManager);
    // Example: if domains is [D1, D2], a user whose server is "Active Directory" becomes a D1
    // user. The match is exact, so other spellings are left unchanged.
    for (int i = 0; i < clonedList.size(); i++) {
      if (clonedList.get(i) instanceof WFSAddrAuthUsrObj) {
        WFSAddrAuthUsrObj obj = (WFSAddrAuthUsrObj) clonedList.get(i);
        if (obj.getAuthServer().equals("Active Directory") && domains.size() > 0) {
          obj.setAuthServer((String) domains.get(0));
        }
      }
    }

    // An empty clone gets the group placeholder, so the list is never blank.
    minAddrList(clonedList);

    updateListEntries(lstUsers, clonedList);
  }

  private void syncValues() {
    // The caller's list is emptied and rebuilt in display order. Placeholder group entries are
    // skipped, so an on-screen list holding only the placeholder writes back an empty list.
    usrList.clear();

    WFSAddr[] arrAllLstEntries = lstUsers.getAllEntries();
    for (int i = 0; i < arrAllLstEntries.length; ++i) {
      if (arrAllLstEntries[i] instanceof WFSAddrAuthGrpObj)
        continue;

      usrList.add(arrAllLstEntries[i]);
    }
  }

  // update the 'enabled' state of gui components if user selects them
  private void guiComponentsState() {
    // The entries are IconAddrJList.ListEntry wrappers. Remove is disabled when nothing is
    // selected or when the single selection is the group placeholder.
    Object[] listEntriesArray = lstUsers.getSelectedValuesList().toArray();
    if (listEntriesArray == null || listEntriesArray.length == 0) {
      btnRemove.setEnabled(false);
    }

    else if (listEntriesArray.length > 1) {
      btnRemove.setEnabled(true);
    }

    else {
      // one selected
      boolean isEnable = true;
      boolean isGroupUI = false;
      if (((IconAddrJList.ListEntry) listEntriesArray[0]).getUserObj() instanceof WFSAddrAuthGrpObj) {
        isGroupUI = true;
      }

      if (isGroupUI)
        isEnable = false;

      btnRemove.setEnabled(isEnable);
    }
  }

  public boolean getContentState() {
    return true;
  }

  //  The ok() method called when user click "OK" button on the parent dialog.
  public int ok() {
    try {
      // Returns 0 once the list has been written back. Returns 1 when construction did not
      // complete, validation fails or anything throws.
      if (!initialized || !validateValues()) {
        return 1;
      }

      syncValues();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      return 1;
    }

    return 0;
  }

  private boolean validateValues() {
    return true;
  }

  void btnAdd_actionPerformed(ActionEvent e) {
    try {
      // When the server has no users, the user may create some first. The add dialog opens only if
      // a second check then finds users; answering no, closing the prompt or cancelling creation
      // ends the action.
      if (!containUsers(authServer)) {
        Object[] args = new Object[] {authServer};
        String msg = MessageFormat.format(notAnyUserDefinedInTheAuthenticationServerMsg, args);

        int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
            ConfigConst.GENERIC_DIALOG_TITLE);
        if (answer == JOptionPane.CLOSED_OPTION || answer == JOptionPane.NO_OPTION)
          return;

        if (!createUsers())
          return;

        if (!containUsers(authServer))
          return;
      }

      boolean isEdit = true;
      CommonPropDialog dlg = null;
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog) {
        dlg = new AddMuvpnUsersDialog((Dialog) parent, propManager, authServer, isEdit);
      } else {
        dlg = new AddMuvpnUsersDialog((Frame) parent, propManager, authServer, isEdit);
      }
      dlg.snapToCenter(parent);
      dlg.setVisible(true);
      // A return code other than 0 means the dialog was not accepted.
      if (dlg.getReturnCode() != 0)
        return;

      Object selected = dlg.getUserObject();
      if (selected == null)
        return;

      // getUserObject is cast to an ArrayList. Only its WFSAddrAuthUsrObj items are added;
      // anything else is ignored.
      ArrayList al = (ArrayList) selected;
      for (Iterator iter = al.iterator(); iter.hasNext();) {
        selected = iter.next();
        if (selected instanceof WFSAddrAuthUsrObj)
          addAuthUsr((WFSAddrAuthUsrObj) selected);

      }

      guiComponentsState();

      fireContentStatus(getContentState());
    } catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * The parameter shadows the field of the same name. Only user-type entries count, and their
   * server must match exactly; groups on the same server do not count.
   */
  private boolean containUsers(String authServer) {
    // Verify if any user defined under the authServer
    ArrayList allEnableUF = AuthGroupObjUI.getAllEditableUsersGroups(propManager, true);
    ArrayList usersGroups = new ArrayList();
    for (Iterator iterator = allEnableUF.iterator(); iterator.hasNext();) {
      AuthGroupObjUI authGroupObjUI = (AuthGroupObjUI) iterator.next();
      if (authGroupObjUI.isTypeUser()) {
        if (authGroupObjUI.getAuthServer().equals(authServer))
          usersGroups.add(authGroupObjUI);
      }
    }

    return (usersGroups.size() > 0) ? true : false;
  }

  private boolean createUsers() {
    boolean bResult = false;
    boolean bNewEntry = true;
    CommonPropDialog dlg = null;
    Object selected = null;

    Container parent = getTopLevelAncestor();

    // Users for "Firebox-DB" are created through AuthenticationServersDialog, and users for any
    // other server through UsersGroupsDialog. Both open in new-entry mode.
    if (this.authServer != null && this.authServer.equals("Firebox-DB")) {
      if (parent instanceof Dialog) {
        dlg = new AuthenticationServersDialog((Dialog) parent, propManager, bNewEntry);
      } else {
        dlg = new AuthenticationServersDialog((Frame) parent, propManager, bNewEntry);
      }
    }

    else {
      if (parent instanceof Dialog) {
        dlg = new UsersGroupsDialog((Dialog) parent, propManager, bNewEntry);
      } else {
        dlg = new UsersGroupsDialog((Frame) parent, propManager, bNewEntry);
      }
    }

    dlg.snapToCenter(parent);
    dlg.setVisible(true);

    // A return code of 0 counts as success; any other code leaves bResult false.
    if (dlg.getReturnCode() == 0) {
      bResult = true;
    }

    return bResult;
  }

  void btnRemove_actionPerformed(ActionEvent e) {
    try {
      Object[] listEntriesArray = lstUsers.getSelectedValuesList().toArray();
      if (listEntriesArray == null || listEntriesArray.length == 0)
        return;

      int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), wantToRemoveTheSelectedUsersMsg,
          ConfigConst.GENERIC_DIALOG_TITLE);
      // Only an explicit yes proceeds; no or closing the prompt keeps the list as it is.
      if (ans != JOptionPane.YES_OPTION)
        return;

      DefaultListModel listModel = (DefaultListModel) lstUsers.getModel();
      for (int i = 0; i < listEntriesArray.length; ++i) {
        // The placeholder group entry is never removed, even when it is selected.
        if (((IconAddrJList.ListEntry) listEntriesArray[i]).getUserObj() instanceof WFSAddrAuthGrpObj)
          continue;
        listModel.removeElement(listEntriesArray[i]);
      }

      // Once the last user is gone, the list is rebuilt with only the placeholder, so the group
      // shows again.
      if (listModel.getSize() == 0) {
        ArrayList list = new ArrayList();
        minAddrList(list);
        updateListEntries(lstUsers, list);
      }

      guiComponentsState();

      fireContentStatus(getContentState());
    } catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  void lstUsers_valueChanged(ListSelectionEvent e) {
    // Intermediate events are skipped, so the button state is worked out once the selection has
    // settled.
    if (e.getValueIsAdjusting()) // skip adjusting
      return;

    guiComponentsState();
  }

  private void addAuthUsr(WFSAddrAuthUsrObj selected) {
    try {
      if (selected == null) {
        return;
      }

      lstUsers.addEntry(selected);
      // The placeholder is removed by passing a newly built entry with the same group name and
      // server. Whether it is found depends on how IconAddrJList matches entries, not on object
      // identity.
      if (((DefaultListModel) lstUsers.getModel()).getSize() > 0) {
        WFSAddrAuthGrpObj grpObj = new WFSAddrAuthGrpObj(muvpnGrpName, this.authServer);
        IconAddrJList.ListEntry listEntry = new IconAddrJList.ListEntry(grpObj);
        lstUsers.removeEntry(listEntry);
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  public void lstUsers_keyPressed(KeyEvent e) {
    try {
      int code = e.getKeyCode();
      if (code != KeyEvent.VK_DELETE)
        return;

      // The Delete key takes the same path as the Remove button, including the confirmation. The
      // event is passed as null because that method does not read it.
      btnRemove_actionPerformed(null);
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void minAddrList(ArrayList list) {
    Assert.isTrue(list != null);

    // The list passed in is changed in place, and only when it is empty; a non-empty list is left
    // as it is.
    if (list.size() == 0) {
      Object obj = new WFSAddrAuthGrpObj(muvpnGrpName, authServer);

      list.add(obj);
    }
  }

  private void updateListEntries(IconAddrJList lstEntries, ArrayList arrList) {
    Assert.isTrue(lstEntries != null);
    Assert.isTrue(arrList != null);

    // Populating with an empty array clears the list before the entries are added again. Null
    // entries and entries that are not WFSAddr are skipped.
    lstEntries.populate(new WFSAddr[0]);
    Iterator iter = arrList.iterator();
    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj == null)
        continue;

      if (!(obj instanceof WFSAddr))
        continue;

      lstEntries.addEntry((WFSAddr) obj);
    } // while
  }

  private static void resourceDefaults() {
    addBtn = "Add...";
    removeBtn = "Remove";
    rootPaneWidth = 340;
    rootPaneHeight = 200;
    notAnyUserDefinedInTheAuthenticationServerMsg =
        "There is not any user defined in the authentication server: {0}. Do you want to add users?";
    wantToRemoveTheSelectedUsersMsg = "Are you sure you want to remove the selected user(s)?";
  }


  /**
   * Each key overrides its default only when the bundle returns a value. If an exception is thrown
   * partway, the keys read so far keep their localized values and the rest keep their defaults.
   */
  private static void initLocalization() {
    try {
      Integer val;
      String str;

      val = LocalizeUtils.getResInt(res, "MuvpnUsersPane.ui.rootPane.width");
      if (val != null)
        rootPaneWidth = val.intValue();

      val = LocalizeUtils.getResInt(res, "MuvpnUsersPane.ui.rootPane.height");
      if (val != null)
        rootPaneHeight = val.intValue();

      str = LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str != null)
        addBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.removeBtn");
      if (str != null)
        removeBtn = str;


      str = LocalizeUtils.getResStr(res,
          "MuvpnUsersPane.msg.notAnyUserDefinedInTheAuthenticationServerMsg");
      if (str != null)
        notAnyUserDefinedInTheAuthenticationServerMsg = str;

      str = LocalizeUtils.getResStr(res, "MuvpnUsersPane.msg.wantToRemoveTheSelectedUsersMsg");
      if (str != null)
        wantToRemoveTheSelectedUsersMsg = str;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

}
