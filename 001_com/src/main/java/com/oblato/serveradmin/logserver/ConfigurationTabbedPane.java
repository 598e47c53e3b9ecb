/*
 * Hosts the four log server configuration tabs, each pane wrapped in its own scroll pane, and
 * drives them together from dialog actions and from mediator events. OK and validation call ok()
 * or apply() on each pane and select the tab of a failing pane. Apply stores the logging data and
 * then asks for audit comments. As a mediator listener, it enables or disables the panes and marks
 * the log server entry on the offline, data, database-down and database-up events, with the
 * visited and uiIsEnabled flags carrying state between those events.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.managementserver.Resource;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * ConfigurationTabbedPane.java - Tabbed pane holding the log server
 * configuration tabs
 */
public class ConfigurationTabbedPane extends JTabbedPane implements WGEventListener
{
	private AdminUIMediator mediator = null;
	private ServerTabPane serverPane = null;
	private ExpirationSettingsTabPane expirationSettingsPane = null;
	private NotificationTabPane notificationTabPane = null;
	private LoggingPanel loggingPane = null;
	private ConsolidatedServerAdmin parent = null;
	JScrollPane expirationScrollPane ;
	JScrollPane serverScrollPane ;
	JScrollPane loggingScrollPane ;
	JScrollPane notificationScrollPane ;
	/**
	 * Set by the first database-down event, so enableDBSection is called only once for this pane.
	 */
	private boolean visited = false;
	/**
	 * Tracks whether a database-up event has re-enabled the panes since the last database-down; it
	 * starts false.
	 */
	private boolean uiIsEnabled = false;
	static Logger logger = Logger.getLogger(ConfigurationTabbedPane.class);
	/**
	 * The same area is reused for every comments prompt, so text typed earlier is still there the
	 * next time.
	 */
	JTextArea auditComments = new JTextArea(3, 2);

	public ConfigurationTabbedPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent)
	{
		super();
		this.mediator = mediator;
		this.parent = parent;
		// Registering here makes wgEvent receive every event fired through the mediator.
		this.mediator.addUIListener(this);
		init();
	}

	private void init()
	{
		this.serverPane = new ServerTabPane(this.mediator, this.parent);
		this.serverScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.serverScrollPane.getViewport().add(serverPane);
		this.expirationSettingsPane = new ExpirationSettingsTabPane(this.mediator, this.parent);
		this.expirationScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.expirationScrollPane.getViewport().add(expirationSettingsPane);
		this.notificationTabPane = new NotificationTabPane(this.mediator);
		this.notificationScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.notificationScrollPane.getViewport().add(notificationTabPane);
		this.loggingPane = new LoggingPanel(this.mediator);		
		this.loggingScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.loggingScrollPane.getViewport().add(loggingPane);
		addTab(AdminUIConst.SERVER_TAB, this.serverScrollPane);
		addTab(AdminUIConst.EXPIRATION_TAB, this.expirationScrollPane);
		addTab(AdminUIConst.NOTIFICATION_TAB, this.notificationScrollPane);
		addTab(AdminUIConst.LOGGING_MONITORING_TAB, this.loggingScrollPane);
	}

	public void notifyOKAction()
	{
		// Apply Changes and then close
		
		int notificationStatus = this.notificationTabPane.ok();
		int serverPaneStatus = this.serverPane.ok();
		int expirationPaneStatus = this.expirationSettingsPane.ok();
		int loggingPaneStatus = this.loggingPane.ok();
		
		// The parent is hidden only when every pane returns 0 and the server pane's status is also
		// 0. Otherwise the first pane that returned -1 is shown, checked in server, logging,
		// notification order. Any other outcome, including a status other than 0 or -1, selects
		// the expiration tab.
		if ((serverPaneStatus == 0) && (expirationPaneStatus == 0) 
			&& (loggingPaneStatus == 0) && (notificationStatus == 0)) {
			if (this.serverPane.getStatus() == 0)
				this.parent.setVisible(false);
				
		} else if (serverPaneStatus == -1) {
				this.setSelectedComponent(this.serverScrollPane);
		} else if (loggingPaneStatus == -1) {
				this.setSelectedComponent(this.loggingScrollPane);
		} else if (notificationStatus == -1) {
			this.setSelectedComponent(this.notificationScrollPane);
		} else {
			this.setSelectedComponent(this.expirationScrollPane);
		}
	}

	public void notifyApplyAction()
	{		
		// initiate Commit
		int status = this.serverPane.getStatus();
		
		// Only the logging pane is stored here, and the applied message appears after the comments
		// prompt.
		this.loggingPane.storeData() ;
		promtForComments();
		this.parent.showAppliedMessage(this.mediator.getServer().getServerName());			
	
	}

	/**
	 * Shows the shared text area under the audit-comments title in a message dialog, then returns
	 * whatever text it holds.
	 */
	public String promtForComments(){
		String commentsTitle = Resource.getString("dvcpcamanagerframe.comments.audits");
		JPanel commentsPanel = new JPanel(new BorderLayout(0, 3));
		commentsPanel.add(new JLabel(commentsTitle), BorderLayout.NORTH);
		JScrollPane auditCommentsSCP = new JScrollPane();
      	auditCommentsSCP.getViewport().add(auditComments, null);
      	commentsPanel.add(auditCommentsSCP,BorderLayout.CENTER);
      	UtilDialog.showMessage(this, commentsPanel, AdminUIConst.COMMENTS_TITLE, 1);
		return auditComments.getText() ;
	}

	public int checkForValidData()
	{
		// Check for data if valid
		int status = 0;

		// The expiration pane is checked first, and a failure there returns at once, so the other
		// panes' apply() is not called. The other three all run before their results are checked,
		// and the first -1, in server, logging, notification order, selects its tab.
		if (this.expirationSettingsPane.apply() == -1) {

			this.setSelectedComponent(this.expirationScrollPane);
			return -1;
		} 
			
		int serverPaneStatus 	= this.serverPane.apply();
		int loggingPaneStatus 	= this.loggingPane.apply();
		int notificationStatus 	= this.notificationTabPane.apply();
		
		if (serverPaneStatus == -1) {
			this.setSelectedComponent(this.serverScrollPane);
			return -1;
		}
		
		if (loggingPaneStatus == -1) {
			this.setSelectedComponent(this.loggingScrollPane);
			return -1;
		}

		if (notificationStatus == -1) {
			this.setSelectedComponent(this.notificationScrollPane);
			return -1;
		}
		
		return status;
	}
	
	public void notifyCancelAction()
	{
		// Close
		this.parent.setVisible(false);
	}
	
	public void notifyHelpAction()
	{
	}

	/**
	 * Updates the UI under its control
	 */
	public void updateUI(boolean yesNO)
	{
		// An overload of JComponent's no-argument updateUI that passes the flag to all four panes.
		this.serverPane.updateUI(yesNO);
		this.expirationSettingsPane.updateUI(yesNO);
		this.loggingPane.updateUI(yesNO);
		this.notificationTabPane.updateUI(yesNO);
	}

	/**
	 * Updates the UI with data 
	 */
	public void populateData()
	{
		this.serverPane.populateData();
		this.expirationSettingsPane.populateData();
		this.notificationTabPane.populateData();
		this.loggingPane.populateData();
	}
    
	/**
	 * Tells whether any of the tabs has unsaved changes
	 */
	public boolean isPaneDirty()
	{
		// Short-circuits, so panes after the first changed one are not asked.
		if(this.serverPane.hasServerPaneChanged()||
			 this.expirationSettingsPane.hasExpirationPaneChanged() ||
			 this.notificationTabPane.hasNotificationPaneChanged() ||
			 this.loggingPane.hasStateChanged())
			
			return true;
		else
			return false ;		
		}
     
	/**
	 * Reacts to server and database state events
	 */
	public void wgEvent(WGEvent arg1)
	{
		// The four checks are separate ifs, not else-if, so each event is tested against every
		// name.
		if (arg1.getEvent() == "server.offline") {
			this.updateUI(false);
		}

		if (arg1.getEvent() == "server.get.data"){
			logger.debug("I am here in ServerEvent.SERVER_GET_DATA wgEvent - Log Server");
			// The log server is taken as element 1 of the parent's server array. This event clears
			// its database-down mark and enables and refills all panes. uiIsEnabled is left
			// unchanged, so a later database-up still runs its re-enable block.
			LogServer logServer = ((LogServer)this.parent.getServers()[1]);
			logServer.setdbDown(false);
			this.updateUI(true);
			this.populateData();
		}

		if (arg1.getEvent() == "db.down") {

			logger.debug(" Inside ServerEvent.DB_DOWN event [wgEvent method] DB is down - Log Server");
			LogServer logServer = ((LogServer)this.parent.getServers()[1]);
			// Shows the database message and disables all panes, then calls enableDBSettings(true)
			// on the expiration pane after that general disable.
			logServer.setdbDown(true);
			logServer.dbLabel.setVisible(true);
			logServer.dbLabel.setText(AdminUIConst.DB_MSG4);
			this.updateUI(false);
			this.expirationSettingsPane.enableDBSettings(true);
			if (visited == false){
				this.expirationSettingsPane.enableDBSection();
				visited = true;
			}
			// Marks the panes as not enabled, so the next database-up re-enables them.
			uiIsEnabled = false;

		}
		if (arg1.getEvent() == "db.up"){
			logger.debug("Inside ServerEvent.DB_UP event [wgEvent method] DB is up - Log Server");
			LogServer logServer = ((LogServer)this.parent.getServers()[1]);

			// Data is fetched only when the log server has none yet, and is then marked present.
			if (logServer.isDataPresent == false){
				logger.debug("Inside ServerEvent.DB_UP event [wgEvent method], I do not have data, will fetch it now - Log Server");
				this.populateData();
				logServer.isDataPresent = true;
			}
			// Runs once per database down/up cycle: it clears the down mark, hides and empties the
			// message label, and enables the panes.
			if (uiIsEnabled == false) {
				logServer.setdbDown(false);
				logServer.dbLabel.setVisible(false);
				logServer.dbLabel.setText("");
				this.updateUI(true);				
				this.expirationSettingsPane.enableDBSettings(true);
				uiIsEnabled = true;
			}
		}
	}

	public void populateDBSettings()
	{
		this.expirationSettingsPane.populateDBSettings();
	}

}
