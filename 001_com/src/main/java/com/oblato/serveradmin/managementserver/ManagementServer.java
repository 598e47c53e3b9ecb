/*
 * Represents the management server in the admin tree. It takes its status from the wmserver
 * service state, picks a tree icon, and builds one ConfigurationTabbedPane that the
 * AdminUIMediator populates when the server is online. The parent frame shows it through
 * displayServerPanel or initData, then calls save, saveAndExit, resetServer or refreshServerData,
 * which delegate to that pane. save, updateUI, checkForValidData and isPaneDirty do nothing while
 * the pane is null.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ManagementServer extends Server {

    private ConfigurationTabbedPane mgmtServerTabPane ;
    private AdminUIMediator mediator = null;
    private ConsolidatedServerAdmin parent ;
    private JPanel cPanel = null;
    private UtilButtonPanel panelButton = null;

    public ManagementServer(ConsolidatedServerAdmin parent) {
    	this.parent = parent;
    	// The cancel button is relabeled as reset with mnemonic R, and button actions go to the
    	// parent frame.
    	panelButton = new UtilButtonPanel(14);
        panelButton.addButtonActionsListener(this.parent);
        panelButton.setBorder(BorderFactory.createEmptyBorder(20, 0, 15, 0));
        panelButton.getCancelButton().setText(com.oblato.serveradmin.Resource.getString("reset.button"));
        panelButton.getCancelButton().setMnemonic('R');
        
    	serverName = com.oblato.serveradmin.Resource.getString("csm.tree.managementserver");
    	serverDescription = com.oblato.serveradmin.Resource.getString("serveradmin.mgmtserver.description");
    	this.serviceName = "wmserver";
    
    	// States 2 and 3 map to wizard-not-run and not-installed. Any other state leaves
    	// serverStatus as Server set it.
    	int state=checkServerState(serviceName);
    	if(state==2) this.serverStatus = ServerStatus.SERVER_WIZARD_NOT_RUN;
    	else if(state==3) this.serverStatus = ServerStatus.SERVER_NOT_INSTALLED;

    	setIconForServer();
    	mediator = new AdminUIMediator(this.parent,this);
    	this.serverMediator = mediator;
    }
    
    /**
     * Handles four statuses; any other status keeps the current serverIcon.
     */
    public void setIconForServer() {
		WGImageFactory imageFactory = WGImageFactory.getInstance();
		
		if(this.serverStatus.equals(ServerStatus.ONLINE))
			this.serverIcon = imageFactory.getImage("com/oblato/serveradmin/images/mgmt_server.png");
		else if(this.serverStatus.equals(ServerStatus.OFFLINE))
			this.serverIcon = imageFactory.getImage("com/oblato/serveradmin/managementserver/images/management_server_warning_16.png");
		else if(this.serverStatus.equals(ServerStatus.SERVER_NOT_INSTALLED))
			this.serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/managementserver/images/management_server_disabled_16.png"));
		else if(this.serverStatus.equals(ServerStatus.SERVER_WIZARD_NOT_RUN))
			this.serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/managementserver/images/management_server_notconfigured_16.png"));
		
	}
    
    /**
     * Builds and fills the pane once, and later calls do nothing. When online, it fetches the
     * XML-RPC client before populateData and enables controls by config mode, and permission 4
     * then forces them off. Otherwise the controls stay disabled.
     */
    public void initData() {
    	if(mgmtServerTabPane == null ) {
    		mgmtServerTabPane = new ConfigurationTabbedPane(mediator,parent);
    		
    		if(this.serverStatus.equals(ServerStatus.ONLINE)) {
    			mediator.getAdminXMLClient().getXmlRpcClient();
    			this.setDataInitialized(true);
    			mgmtServerTabPane.populateData();
    			updateUIForConfigMode();
    			if (parent.getUserPermission() == 4) {
    				updateUI(false);
    			}
    		} else {
    			updateUI(false);
    		}
    	}
    }

	/**
	 * Controls are enabled only when both server objects exist and the DVCP object reports config
	 * mode.
	 */
	private void updateUIForConfigMode() {
		if((mediator.getDVCPServerObj() != null)&&(mediator.getCAServerObj() != null))
			updateUI(mediator.getDVCPServerObj().isDVCPConfigMode());
		else
			updateUI(false);
	}

	
	/**
	 * Does the same one-time setup as initData and also sets a west label; the panel is stored
	 * only on the online path. Each call adds the pane and buttons to the given panel, and Swing
	 * detaches a component from its old parent on add, so they move to the newest panel.
	 */
	public void displayServerPanel(JPanel clonedPanel)
	{
		//add tabbed pane here
		if(mgmtServerTabPane == null )
		{
			mgmtServerTabPane = new ConfigurationTabbedPane(mediator,parent);
			if(this.serverStatus.equals(ServerStatus.ONLINE)) {
				mediator.getAdminXMLClient().getXmlRpcClient();
				this.setDataInitialized(true);
				mgmtServerTabPane.populateData();
				updateUIForConfigMode();
				if (parent.getUserPermission() == 4) {
					updateUI(false);
					parent.updateWestLabelText("Management Server - Read only");
				}
				cPanel = clonedPanel;
			} else {
				updateUI(false);
				parent.updateWestLabelText("Management Server - Offline");
			}	
		}
		clonedPanel.add(mgmtServerTabPane,BorderLayout.CENTER);
		clonedPanel.add(panelButton, BorderLayout.SOUTH);
	}

	/**
	 * Reloads only while either server object is missing, and always returns 0. The pane must
	 * already exist.
	 */
	public int refreshServerData(JPanel clonedPanel) throws Exception {
		int iRet = 0;
        if((mediator.getCAServerObj() == null)||(mediator.getDVCPServerObj() == null)) {
			mediator.getAdminXMLClient().getXmlRpcClient();
			mgmtServerTabPane.populateData();
			if (parent.getUserPermission() == 4) {
				updateUI(false);
				parent.updateWestLabelText("Management Server - Read only");
			}
		}
		
		clonedPanel.add(mgmtServerTabPane,BorderLayout.CENTER);
		clonedPanel.add(panelButton, BorderLayout.SOUTH);
		return iRet;
	}

	public void updateUI(boolean enableControls) {
		if(mgmtServerTabPane != null)
			mgmtServerTabPane.updateUI(enableControls);
	}
	

	/**
	 * With no pane there is nothing to save, so OK just hides the parent frame.
	 */
	public void saveAndExit() {
		if(mgmtServerTabPane != null)
			mgmtServerTabPane.notifyOKAction();
		else
			parent.setVisible(false);
	}

	public void save() {
		if(mgmtServerTabPane != null)
			mgmtServerTabPane.notifyApplyAction();
	}

	public void resetServer() {
		mgmtServerTabPane.populateData();
	}

	public int checkForValidData() {
		int iRet = 0;
		if(mgmtServerTabPane != null)
			iRet = mgmtServerTabPane.checkForValidData();
		return iRet;
	}
	
	public void doMgmtServerCleanup()
    {
	    if(mediator.getDVCPServerObj() != null)
	    {
	    	if(mgmtServerTabPane != null)
	    		mgmtServerTabPane.cleanup();
	    }
    }

	/**
	 * Returns false until both server objects and the pane exist.
	 */
	public boolean isPaneDirty() {
		boolean isDirty = false;
		if((mediator.getCAServerObj() != null)&&(mediator.getDVCPServerObj() != null)) {
			if(mgmtServerTabPane != null)
				isDirty = mgmtServerTabPane.isPaneDirty();							
		}
		return isDirty;
	}
	

	public JPanel getClonedPanel() {
		return cPanel;
	}

	public void setClonedPanel(JPanel panel) {
		cPanel = panel;		
	}
}
