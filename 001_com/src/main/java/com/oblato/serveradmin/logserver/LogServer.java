package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.logserver.data.ServerObj;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
* Class Name: LogServer 
* Description: This class is instantiated as a Server Object
*   			This class Creates the LogServer Configuration UI
*				Initializes the Log Server Configuration UI 
*				Populates the Log Server Configuration UI based on the dbase connectivity
*				Handles Save / Reset / Exit Actions for Server Panel	
*				Instantiates a mediator class to facilitate the communication between DB UI and Server Config UI
*/

public class LogServer extends Server {

	private ConsolidatedServerAdmin parent;
	private AdminUIMediator mediator = null;
	private UtilButtonPanel panelButton = null;
	private ConfigurationTabbedPane logServerTabPane;
	private JPanel cPanel = null;
	private boolean dbDown;
	public boolean isDataPresent;
	public boolean visited;
	static Logger logger = Logger.getLogger(LogServer.class);
    public JLabel dbLabel = new JLabel(AdminUIConst.DB_MSG5);

	/**
	 * Constructor :This method instantiates and initializes the Mediator class that manages the communication between Server Configuration UI and DB UI.
	 *              It instantiates the Configuration Panel  
	 * @param parent the <tt>ConsolidatedServeradmin</tt> Consolidated Server Admin
	 */
	
	public LogServer(ConsolidatedServerAdmin parent) {
		logger.debug("Entered LogServer Constructor");
		this.parent = parent;
		panelButton = new UtilButtonPanel(14);
		panelButton.addButtonActionsListener(parent);
		panelButton.setBorder(BorderFactory.createEmptyBorder(20,0,15,0));
		panelButton.getCancelButton().setText( Resource.getString( "reset.button" ));
		panelButton.getCancelButton().setMnemonic( KeyEvent.VK_R );
		serverName = Resource.getString("csm.tree.logserver");
		serverDescription = Resource.getString("serveradmin.logserver.description");
		serviceName = "wlogserver";
        // Only results 2 and 3 change the status here. Any other result leaves serverStatus as it
        // already was.
        int retVal = checkServerState(serviceName);
        if (retVal == 2) {
        	serverStatus = ServerStatus.SERVER_WIZARD_NOT_RUN;
        	
        }else if (retVal == 3) {
        	serverStatus = ServerStatus.SERVER_NOT_INSTALLED;
        }
        // This must run after the status check, because the icon is chosen from serverStatus.
        setIconForServer();
        // The mediator is built before the tab pane, which receives it. It is also stored as
        // serverMediator so the base class uses the same instance.
        mediator = new AdminUIMediator(parent,this); 
		logServerTabPane = new ConfigurationTabbedPane(mediator,parent);
		serverMediator = mediator;
        isDataInitialized = false;
       
		logger.debug("Leaving LogServer Constructor UI is created");
		// The pane starts disabled. Only initData enables it, and only when the database is up and
		// the server is online.
		logServerTabPane.updateUI(false);   
	}
	
	/**
	 * This method is overridden and sets the Icon for the LogServer Node based on the ServerStatus
	 */

	@Override
	public void setIconForServer() {
		WGImageFactory img = WGImageFactory.getInstance();
		// If the status matches none of these four, serverIcon keeps its previous value.
		if(serverStatus.equals(ServerStatus.ONLINE)) {
			serverIcon = img.getImage("com/oblato/serveradmin/images/log_server.png");
        }else if(serverStatus.equals(ServerStatus.OFFLINE)) {
        	serverIcon = img.getImage("com/oblato/serveradmin/logserver/images/log_server_warning_16.png");
        }else if(serverStatus.equals(ServerStatus.SERVER_NOT_INSTALLED)) {
		    serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/logserver/images/log_server_disabled_16.png")); 
        }else if(serverStatus.equals(ServerStatus.SERVER_WIZARD_NOT_RUN)) {
			serverIcon = new ImageIcon(this.getClass().getResource("/com/oblato/serveradmin/logserver/images/log_server_notconfigured_16.png")); 
        }
	}
	/**
	 * This method initializes and populates the Server UI
	 *  
	 */

	public void initData() {
        // The returned client is not used. The call only ensures the XML-RPC client exists before
        // data is loaded.
        mediator.getAdminXMLClient().getXmlRpcClient();
		logger.debug("Inside initData - LogServer, xmlclient is instantiated");
		// When the database is down nothing changes, and dbLabel stays visible with its database
		// message.
		if(dbDown == false) {
			if(serverStatus.equals(ServerStatus.ONLINE)) {
				updateUI(true);
				logServerTabPane.populateData();
				isDataPresent = true;
				logger.debug("Inside initData - LogServer server is online, db is up, ui is populated");
			}else { 
				updateUI(false);
				logger.debug("Inside initData - LogServer server is offline, db is up, ui is not populated");
			}
			dbLabel.setVisible(false);	
		}else {
			logger.debug("Inside initData - LogServer, db is down");
		}
	}
	
	/**
	 * This method is overridden and lays out the Server UI on the given panel
	 *  
	 * @param panel the <tt>JPanel</tt> Clone of Server Configuration UI
	 */	
	
	@Override
	public void displayServerPanel(JPanel panel) {
		logger.debug("Inside displayServerPanel - LogServer node was selected");
		if(visited == false) {
			if(serverStatus.equals(ServerStatus.ONLINE)) {
				// A permission level of 4 gets a disabled pane and a read-only title, even though
				// the server is online.
				if(parent.getUserPermission() == 4) {
					updateUI(false);
					setServerName("Log Server - Read only");
					parent.updateWestLabelText("Log Server - Read only");
				}
				// isDataInitialized becomes true only for an online server. The offline branch
				// leaves it false.
				isDataInitialized = true;
		    }else {
		    	updateUI(false);
		    	parent.updateWestLabelText("Log Server - Offline");			    	    
	        }
		}
		// A Swing component has only one parent. Adding the shared pane and buttons here moves
		// them off any panel that held them before.
		panel.add(logServerTabPane,BorderLayout.CENTER);
		JPanel panelLabel = new JPanel();
		panelLabel.setLayout(new BorderLayout());
		panelLabel.add(dbLabel,BorderLayout.NORTH);
		panelLabel.add(panelButton,BorderLayout.SOUTH);
		panel.add(panelLabel, BorderLayout.SOUTH);
		// Keeps the panel just built, so getClonedPanel returns the most recent panel passed to
		// this method.
		setClonedPanel(panel);
	}
	
	/**
	 * Adds the configuration tabs and the button panel to the given panel
	 * @param parentPane the <tt>JPanel</tt> Clone of Server Configuration UI
	 * @return int  always 0
	 */
	
	public int reStartServer(JPanel parentPane) throws Exception {
		int retValue = 0;
		// This moves the shared pane and buttons onto parentPane, without dbLabel. Nothing is
		// restarted here.
		parentPane.add(logServerTabPane,BorderLayout.CENTER);
		parentPane.add(panelButton,BorderLayout.SOUTH);
		return retValue;
	}
	
	/**
	 * This method is overridden and refreshes the Server Configuration data
	 * @param panel the <tt>JPanel</tt> Clone of Server Configuration UI
	 * @return int  always 0
	 */

	@Override
	public int refreshServerData(JPanel panel) {
		int retValue = 0;
		if(dbDown == false) {
			// Configuration is fetched only when the mediator holds none. If the fetch returns
			// null, the pane keeps its current contents.
			if(mediator.getServerObj() == null) {
				ServerObj logServerObj = mediator.getAdminXMLClient().getServerConfig();
				if(logServerObj != null) {
					mediator.setServerObj(logServerObj);
					logServerTabPane.populateData();
				}
			}
		}
		panel.add(logServerTabPane,BorderLayout.CENTER);
		panel.add(panelButton,BorderLayout.SOUTH);
		return retValue;
	}
	
	
	/**
	 * This method is overridden and updates the Server UI - enables / disables the all Tabs and its UI components
	 * 
	 * @param selected  the <tt>boolean</tt> value specifying whether the UI components must be enabled / disabled
	 */

	@Override
	public void updateUI(boolean selected) {
		if(logServerTabPane != null) {
			logServerTabPane.updateUI(selected);
		}
	}
	
	/**
	 * This method is overridden and saves the data and exits the ConsolidatesServer Admin
	 */
	
	@Override
	public void saveAndExit() {
		if(logServerTabPane != null) {
			logger.debug("Inside saveAndExit - LogServer");
			logServerTabPane.notifyOKAction();
		}else {
			// Without a tab pane there is nothing to save, so the admin window is only hidden.
			parent.setVisible(false);
		}
	}
	
	/**
	 * This method is overridden and saves the data 
	 */	
	
	@Override
	public void save() {
		if(logServerTabPane != null) {
			logger.debug("Inside save - LogServer");
			logServerTabPane.notifyApplyAction();
		}
		
	}
	
	/**
	 * This method is overridden is checks for the dirty data and alerts the user if the data needs to be saved upon switching the Server PAnes
	 */

	@Override
	public int checkForValidData() {
		int retValue = 0;
		// With no tab pane this returns 0.
		if(logServerTabPane != null) {
			logger.debug("Inside checkForValidData - LogServer");
			retValue = logServerTabPane.checkForValidData();
		}
		return retValue;
	}
	
	/**
	 * This method is overridden and checks if any data is modified on the Server UI
	 * @return boolean - Returns true if any data is modified, false otherwise.
	 */
	@Override
	public boolean isPaneDirty() {
		boolean isPaneDirty = false;
		if(logServerTabPane != null ) {
			isPaneDirty = logServerTabPane.isPaneDirty();
		}
		return isPaneDirty;
	}
	
	/**
	 * This method is overridden and repopulates the Server Configuration UI
	 */
	@Override
	public void resetServer() {
		// With the database down, only the database connection settings are repopulated. The other
		// tabs keep their edits.
		if(isDBDown() == false) {
			logger.debug("Inside resetServer - LogServer dbase is not down");
			logServerTabPane.populateData();
		}else {
			logger.debug("Inside resetServer - LogServer dbase is down, reset only postgres info");
			logServerTabPane.populateDBSettings();
		}
	}
	
	/**
	 * This method is overridden and returns the Clone of Server Configuration UI
	 */
	@Override
	public JPanel getClonedPanel() {
		return cPanel;
	}
	
	/**
	 * This method is overridden and sets the Clone of Server Configuration UI
	 */
	@Override
	public void setClonedPanel(JPanel clonedPanel) {
		this.cPanel = clonedPanel;
	}
	public void setdbDown(boolean dbDownFlag) {
		 dbDown = dbDownFlag;
	}
	
	public boolean isDBDown() {
		return dbDown;
	}


}
