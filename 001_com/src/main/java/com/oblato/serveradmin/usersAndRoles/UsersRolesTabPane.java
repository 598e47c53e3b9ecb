package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class creates a tab pane, based on a JTabbedPane, that
 * contains the <code>ManageUsers</code> and <code>ManageRoles</code>
 * panels.
 */
public class UsersRolesTabPane extends JPanel
{

  private CSMMediator mediator;
  private JTabbedPane tabPane = new JTabbedPane();
  private ManageUsers manageUsers;
  private ManageRoles manageRoles;

  /**
   * Creates a new instance and stores the reference
   * to the mediator.
   */
  public UsersRolesTabPane (CSMMediator mediator)
  {
    this.mediator = mediator;
    init();
  }

  /**
   * Initializes the components in the tab panel.
   */
  private void init()
  {

    // Users tab first, roles tab second; both panels are created here and kept for delegation.
    tabPane.add(Resource.getString("user.group.users.tab"), manageUsers = new ManageUsers(mediator));
    tabPane.add(Resource.getString("user.group.roles.tab"), manageRoles = new ManageRoles(mediator));

    setLayout (new BorderLayout());

    setBorder(BorderFactory.createEmptyBorder (10, 10, 10, 10));

    add(tabPane, BorderLayout.CENTER);
  }

  /**
   * Populates the tab panes with values.
   */
  public void populateValues()
  {

    manageUsers.populateValues();
    manageRoles.populateValues();
  }

  /**
   * Updates the state of the ui components of both panels.
   *
   * @param enableButtons flag passed on to both panels
   */
  public void updateUI (boolean enableButtons)
  {
    manageUsers.updateUI (enableButtons);
    manageRoles.updateUI (enableButtons);
  }

}
