package com.oblato.serveradmin.quarantineserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Server entry for the quarantine server. The tab pane is built on the first initData or
 * displayServerPanel call, so most methods must allow it to still be null.
 */
public class QuarantineServer extends Server  {

  private JPanel cPanel = null;
  private ConfigurationTabbedPane quarantineServerTabPane;

  private AdminUIMediator mediator = null;

  // the parent
  private ConsolidatedServerAdmin parent;

  private UtilButtonPanel panelButton = null;

  /**
   * Quarantine Server
   *
   * @param  parent  reference to the parent
   */
  public QuarantineServer(ConsolidatedServerAdmin parent) {
    super();
    this.parent    = parent;

    panelButton  = new UtilButtonPanel(14);

    panelButton.addButtonActionsListener(this.parent);
    panelButton.setBorder(BorderFactory.createEmptyBorder(20, 0, 15, 0));
    // The Cancel slot of the shared button panel is relabelled as Reset, with R as its mnemonic.
    panelButton.getCancelButton().setText(Resource.getString("reset.button"));
    panelButton.getCancelButton().setMnemonic(KeyEvent.VK_R);

    serverName = Resource.getString("csm.tree.quarantineserver");
    serverDescription = Resource.getString("serveradmin.qsserver.description");
    serviceName = "wqserver";

    // check the state of the server service
    int stat = checkServerState("wqserver");
    // Only codes 2 and 3 are mapped. Any other value keeps the status set by the base class.
    if (stat == 2)
    	serverStatus = ServerStatus.SERVER_WIZARD_NOT_RUN;
    else if (stat == 3)
    	serverStatus = ServerStatus.SERVER_NOT_INSTALLED;

    // Must run after the status mapping above, because the icon is chosen from serverStatus.
    setIconForServer();

    // create an instance of admin ui med and share it across the admin ui
    mediator = new AdminUIMediator(this.parent, this);
    // The same mediator instance is exposed to the base class, so both see one connection.
    serverMediator = mediator;
    
  }
  
  public AdminUIMediator getMediator() {
		return mediator;
  }

	@Override
	public void setIconForServer() {
	    WGImageFactory wif = WGImageFactory.getInstance();

	    // A status outside these four leaves serverIcon unchanged.
	    if (serverStatus.equals(ServerStatus.ONLINE)) {
	        this.serverIcon = wif.getImage("com/oblato/serveradmin/images/quarantine_server.png");
	    }
	    else if (serverStatus.equals(ServerStatus.OFFLINE)) {
	        this.serverIcon = wif.getImage("com/oblato/serveradmin/quarantineserver/images/quarantine_server_warning_16.png");
	    }
	    else if (serverStatus.equals(ServerStatus.SERVER_NOT_INSTALLED)) {
	        this.serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/quarantineserver/images/quarantine_server_disabled_16.png"));
	    }
	    else if (serverStatus.equals(ServerStatus.SERVER_WIZARD_NOT_RUN)) {
	        this.serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/quarantineserver/images/quarantine_server_notconfigured_16.png"));
	    }
	}
  
  public void initData() {
    // initialize the tab pane
    if (quarantineServerTabPane == null) {
      quarantineServerTabPane  = new ConfigurationTabbedPane(mediator, parent);
      if (serverStatus.equals(ServerStatus.ONLINE)) {
	      mediator.getAdminXMLClient().getXmlRpcClient();        // make a call to the server to test the connection and password.
	      setDataInitialized(true);
	      quarantineServerTabPane.populateData();
	      if(parent.getUserPermission() == 4) {
	    	  updateUI(false);
	        	setServerName("Quarantine Server - Read only");
	      }
      }
      else {
    	  updateUI(false);
      }
    }
  }

  /**
   * Display the Server Admin panel
   *
   * @param  cPanel  the content panel to display objects
   */
  @Override
  public void displayServerPanel(JPanel cPanel) {
    // initialize the tab pane
    if (quarantineServerTabPane == null) {
      quarantineServerTabPane  = new ConfigurationTabbedPane(mediator, parent);
      if (serverStatus.equals(ServerStatus.ONLINE)) {
	      mediator.getAdminXMLClient().getXmlRpcClient();        // make a call to the server to test the connection and password.
	      quarantineServerTabPane.populateData();
	      // Permission level 4 is handled as read-only: the controls are disabled and the labels
	      // say so.
	      if(parent.getUserPermission() == 4) {
	    	  updateUI(false);
	        	setServerName("Quarantine Server - Read only");
	        	parent.updateWestLabelText("Quarantine Server - Read only");

	      }
	      // cPanel is stored only on the online path, so getClonedPanel returns null after an
	      // offline first display.
	      isDataInitialized  = true;
	      this.cPanel = cPanel;
      }
      else {
    	  updateUI(false);
          parent.updateWestLabelText("Quarantine Server - Offline");
      }
    }

    // Attached on every call, including when the tab pane already existed.
    cPanel.add(quarantineServerTabPane, BorderLayout.CENTER);

    cPanel.add(panelButton, BorderLayout.SOUTH);
  }

  @Override
  public int refreshServerData(JPanel panelServerCard) {
	    // Always returns 0.
	    int stat = 0;
	    // Re-fetches only while no server object is loaded. This expects the tab pane to have been
	    // built earlier by displayServerPanel or initData.
	    if (mediator.getServerObj() == null) {
		      mediator.getAdminXMLClient().getXmlRpcClient();        // make a call to the server to test the connection and password.
		      quarantineServerTabPane.populateData();
			  if(parent.getUserPermission() == 4) {
			    	  updateUI(false);
			        	setServerName("Quarantine Server - Read only");
			        	parent.updateWestLabelText("Quarantine Server - Read only");
			   }
	    }

	    panelServerCard.add(quarantineServerTabPane, BorderLayout.CENTER);
	    panelServerCard.add(panelButton, BorderLayout.SOUTH);

		return stat;
  }

  /**
   * Enable/Disable the UI elements
   * @param enable true to enable the UI elements
   */
  @Override
  public void updateUI(boolean enable) {
	  if(quarantineServerTabPane != null)
		  quarantineServerTabPane.updateUI(enable);
  }
  
  /**
   * Notify the tabPane to perform the save/cleanup actions
   *
   */
  @Override
  public void saveAndExit()  {
    // With no tab pane there is nothing to save, so the parent window is just hidden.
    if (quarantineServerTabPane != null) {
      quarantineServerTabPane.notifyOKAction();
    }
    else {
      parent.setVisible(false);
    }
  }

  /**
   * Notify the tabPane to check for valid inputs
   */
  @Override
  public int checkForValidData()  {
    // Reports 0 when no tab pane exists yet.
    int returnValue = 0;
    if (quarantineServerTabPane != null) {
      returnValue = quarantineServerTabPane.checkForValidData();
    }

    return returnValue;
  }

  /**
   * Notify the tabPane to save the objects before any actions are performed
   *
   */
  @Override
  public void save()  {
    if (quarantineServerTabPane != null) {
      quarantineServerTabPane.notifyApplyAction();
    }
  }

  /**
   * Notify the tabPane to Reset the data
   *
   */
  @Override
  public void resetServer()  {
    // Assumes the tab pane was already built.
    quarantineServerTabPane.populateData();
  }

  /**
   * Checks to see if the pane has dirty data or not
   * @return true if pane has dirty data
   */
  @Override
  public boolean isPaneDirty() {
    boolean dirty = false;
    // Dirty only once server data is loaded and the pane exists.
    if ( (mediator.getServerObj() != null) && (quarantineServerTabPane != null)) {
      dirty = quarantineServerTabPane.isPaneDirty();
    }
    return dirty;
  }


  @Override
  public JPanel getClonedPanel() {
    return cPanel;
  }

  @Override
  public void setClonedPanel(JPanel newPanel) {
    cPanel  = newPanel;
  }
  
}
