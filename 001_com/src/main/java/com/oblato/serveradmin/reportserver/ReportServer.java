/*
 * Represents the report server node in the consolidated admin tree. The constructor reads the
 * service state, picks an icon, and builds an AdminUIMediator and a ConfigurationTabbedPane that
 * starts disabled. initData and displayServerPanel later enable or disable that pane, based on the
 * dbDown flag, the server status and the parent's user permission, and lay it out with the status
 * label and button panel inside the panel the caller passes. Save, apply, validation, dirty checks
 * and reset are all forwarded to the tab pane. setdbDown must be called before initData or
 * resetServer for the database state to take effect.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ReportServer extends Server {
	private AdminUIMediator mediator ;
	private ConsolidatedServerAdmin parent;
	private ConfigurationTabbedPane reportServerTabPane;
	private JPanel cPanel=null;
	private UtilButtonPanel panelButton =null;
	/**
	 * Guards the one-time status handling in displayServerPanel; the panel layout itself is
	 * rebuilt on every call.
	 */
	private boolean visited;
	/**
	 * Shown beneath the tab pane by displayServerPanel; initData hides it only when the database
	 * is up, so it stays visible while dbDown is true.
	 */
	public JLabel dbLabel= new JLabel(AdminUIConst.DB_MSG5);
	private boolean dbDown;
	/**
	 * Set only by initData, and only once the server was online and the pane was populated.
	 */
	public boolean isDataPresent;
	static Logger logger = Logger.getLogger(ReportServer.class);
	public ReportServer(ConsolidatedServerAdmin parent){
		logger.debug("Entered ReportServer Constructor");
		this.parent = parent;
		// The buttons report to the parent, and the cancel button is relabelled as a reset button
		// with mnemonic R.
		panelButton= new UtilButtonPanel(14);
		panelButton.addButtonActionsListener(this.parent);
		panelButton.setBorder(BorderFactory.createEmptyBorder(20,0,15,0));
		panelButton.getCancelButton().setText(Resource.getString("reset.button"));
		panelButton.getCancelButton().setMnemonic(KeyEvent.VK_R);
		serverName = Resource.getString("csm.tree.reportserver");
		serverDescription = Resource.getString("serveradmin.reportserver.description");
		serviceName="wrserver";
		// Only results 2 and 3 change serverStatus here; any other result leaves it unchanged.
		// setIconForServer must run after this so the icon matches the status.
		int ws = checkServerState("wrserver");
		if(ws ==2){
			serverStatus = ServerStatus.SERVER_WIZARD_NOT_RUN;
		}else if(ws ==3){
			serverStatus = ServerStatus.SERVER_NOT_INSTALLED;
		}
		setIconForServer();
		mediator= new AdminUIMediator(parent,this);
		reportServerTabPane= new ConfigurationTabbedPane(mediator,parent);
		// The pane starts disabled; only initData enables it.
		reportServerTabPane.updateUI(false);
		serverMediator=mediator;
		logger.debug("Leaving ReportServer Constructor UI is created");
	}

	public void initData(){
		// Called to create the XML-RPC client before any data is loaded; the return value is
		// discarded.
		mediator.getAdminXMLClient().getXmlRpcClient();
		logger.debug("Inside initData - ReportServer, xmlclient is instantiated");
		if(!dbDown){
			// Only an online server with a reachable database gets an enabled, populated pane; an
			// offline one is disabled and left empty.
			if(serverStatus.equals(ServerStatus.ONLINE)){
				updateUI(true);
				reportServerTabPane.populateData();
				logger.debug("Inside initData - ReportServer server is online, db is up, ui is populated");
				isDataPresent=true;
			}
			else{
				logger.debug("Inside initData - ReportServer server is offline, db is up, ui is not populated");
				updateUI(false);
			}
			dbLabel.setVisible(false);
		}
		else{
			logger.debug("Inside initData - ReportServer, db is down");
		}
	}

	/**
	 * Statuses other than the four tested leave serverIcon unchanged. The first two images load
	 * through WGImageFactory, the last two directly from the classpath with getResource.
	 */
	public void setIconForServer(){
		WGImageFactory imageFactory = WGImageFactory.getInstance();
		if(serverStatus.equals(ServerStatus.ONLINE))
			serverIcon=imageFactory.getImage("com/oblato/serveradmin/images/report_server.png");
		else if(serverStatus.equals(ServerStatus.OFFLINE))
			serverIcon =imageFactory.getImage("com/oblato/serveradmin/reportserver/images/report_server_warning_16.png");
		else if(serverStatus.equals(ServerStatus.SERVER_NOT_INSTALLED))
			serverIcon =  new javax.swing.ImageIcon(getClass().getResource("/com/oblato/serveradmin/reportserver/images/report_server_disabled_16.png"));
		else if(serverStatus.equals(ServerStatus.SERVER_WIZARD_NOT_RUN))
			serverIcon= new javax.swing.ImageIcon(getClass().getResource("/com/oblato/serveradmin/reportserver/images/report_server_notconfigured_16.png"));

	}
	public AdminUIMediator getMediator(){
		return mediator;
	}

	public void displayServerPanel(JPanel cPanel){
		logger.debug("Inside displayServerPanel - ReportServer node was selected");
		// Status handling runs on the first selection only. cPanel is remembered only when the
		// server is online, so getClonedPanel returns null until then.
		if(!visited){
			if(serverStatus.equals(ServerStatus.ONLINE)){
				isDataInitialized=true;
				// permission 4 is read-only access
				if(parent.getUserPermission()== 4){
					updateUI(false);
					setServerName("Report Server - Read only");
					parent.updateWestLabelText("Report Server - Read only");
				}
				this.cPanel=cPanel;

			}
			else{
				updateUI(false);
				parent.updateWestLabelText("Report Server - Offline");
			}
			visited= true;
		}
		// Runs on every call: the tab pane and a freshly built south panel holding dbLabel and the
		// buttons are added to the caller's panel each time.
		cPanel.add(reportServerTabPane,BorderLayout.CENTER);

		JPanel lmainPanel= new JPanel();
		lmainPanel.setLayout(new BorderLayout());
		lmainPanel.add(dbLabel,BorderLayout.NORTH);
		lmainPanel.add(panelButton,BorderLayout.SOUTH);
		cPanel.add(lmainPanel,BorderLayout.SOUTH);
	}

	public int refreshServerData(JPanel cPanel) throws Exception {
		int result=0;
		// Reloads only when the database is up and the mediator has no server object; otherwise it
		// just re-adds the components. The result is always 0.
		if(!dbDown && mediator.getServerObj()==null){
			logger.debug("I am in refreshServerData method seems serverObj is null created xml object again");
			mediator.getAdminXMLClient().getXmlRpcClient();
			logger.debug("I am in refreshServerData method seems serverObj is null, after creating xml object");
			reportServerTabPane.populateData();
			logger.debug("I am in refreshServerData method seems serverObj is null, after calling populateData()");
			if(parent.getUserPermission()==4){
				updateUI(false);
				setServerName("Report Server - Read only");
				parent.updateWestLabelText("Report Server - Read only");
			}
		}
		cPanel.add(reportServerTabPane,BorderLayout.CENTER);
		// Unlike displayServerPanel, the button panel goes directly into the south slot, without
		// dbLabel.
		cPanel.add(panelButton,BorderLayout.SOUTH);
		return result;


	}

	public void updateUI(boolean enableFlag){
		if(reportServerTabPane!=null)
			reportServerTabPane.updateUI(enableFlag);
	}

	/**
	 * With a tab pane, its OK action is notified; without one, the parent window is simply hidden.
	 */
	public void saveAndExit(){
		if (reportServerTabPane != null){
			logger.debug("Inside saveAndExit - ReportServer");
			reportServerTabPane.notifyOKAction();
		}else{
			parent.setVisible(false);
		}
	}


	/**
	 * Returns 0 when there is no tab pane, otherwise whatever the tab pane's own check reports.
	 */
	public int checkForValidData(){
		int result=0;
		if(reportServerTabPane!=null){
			logger.debug("Inside checkForValidData - ReportServer");
			result = reportServerTabPane.checkForValidData();
		}
		return result;
	}

	public void save(){
		if (reportServerTabPane != null){
			logger.debug("Inside save - ReportServer");
			reportServerTabPane.notifyApplyAction();
		}
	}


	/**
	 * Reloads all pane data, or only the database settings while dbDown is set.
	 */
	public void resetServer(){
		if(!isDBDown()){
			logger.debug("Inside resetServer - ReportServer dbase is not down");
			reportServerTabPane.populateData();
		}
		else{
			logger.debug("Inside resetServer - ReportServer dbase is down, reset only postgres info");
			reportServerTabPane.populateDBSettings();
		}
	}

	/**
	 * False when no tab pane exists.
	 */
	public boolean isPaneDirty(){
		boolean result =false;
		if(reportServerTabPane!=null)
			result= reportServerTabPane.isPaneDirty();
		return result;
	}

	public JPanel getClonedPanel(){
		return cPanel;
	}

	public void setClonedPanel(JPanel pPanel){
		cPanel=pPanel;
	}

	public void setdbDown (boolean flag){
		dbDown=flag;
	}

	public boolean isDBDown(){
		return dbDown;
	}
}
