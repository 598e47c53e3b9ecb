package com.oblato.serveradmin.quarantineserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.managementserver.Resource;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * This class contains tabbed pane which displays all the required displays.
 * This class handles all the buttons OK, Apply, Cancel, Refresh and 
 * handles the delegation of the methods to the internal classes.
 */
public class ConfigurationTabbedPane extends JTabbedPane{
	
	private AdminUIMediator mediator;
	
	private ServerTabPane serverPane;	// Server Tab
	
	private NotificationTabPane notificationPane; // Notification Tab
	
	private ExpirationSettingsTabPane expirationSettingsPane; // Expiration Settings Tab
	
	private RulesTabPane rulesPane;	// Rules tab

	private LoggingPanel loggingPane;	// Logging Tab
	
	private ConsolidatedServerAdmin parent;
	
	JScrollPane serverScroll;
	
	JScrollPane expirationScroll;
	
	JScrollPane notificationScroll;
	
	JScrollPane loggingScroll;
	
	/**
	 * One text area is shared by every comment prompt, so text typed in an earlier prompt is still
	 * there the next time the dialog opens.
	 */
	JTextArea auditComments = new JTextArea(3, 2);
	

	public ConfigurationTabbedPane(AdminUIMediator mediator, 
			ConsolidatedServerAdmin parent) {
		
		this.mediator = mediator;
		this.parent = parent;
		init();

		
	}
	
	
	/**
	 * Initializes and adds all the components into the Tabbed view.
	 */
	private void init(){
		
		serverPane = new ServerTabPane(mediator);
		serverScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		serverScroll.getViewport().add(serverPane);
		
		expirationSettingsPane = new ExpirationSettingsTabPane(mediator);
		expirationScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		expirationScroll.getViewport().add(expirationSettingsPane);		
		
		notificationPane = new NotificationTabPane(mediator);
		notificationScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		notificationScroll.getViewport().add(notificationPane);		
		
		loggingPane = new LoggingPanel(mediator);
		loggingScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		loggingScroll.getViewport().add(loggingPane);
		
		// Tabs appear in this order. The rules tab is added directly, without a scroll pane.
		addTab(AdminUIConst.SERVER_TAB, serverScroll);
		addTab(AdminUIConst.EXPIRATION_TAB, expirationScroll);
		addTab(AdminUIConst.NOTIFICATION_TAB, notificationScroll);
		addTab(AdminUIConst.LOGGING_TAB, loggingScroll);
		rulesPane = new RulesTabPane(mediator);
		addTab(AdminUIConst.RULES_TAB, rulesPane);
		
		
		
	}
	
	
	/**
	 * Delegate to call options's ok button action.
	 */
	public void notifyOKAction(){
		
		// All four ok calls run before any result is checked. The rules pane's result is never
		// looked at.
		rulesPane.ok();
		int serverCode = serverPane.ok();
		int notificationCode = notificationPane.ok();
		int loggingCode = loggingPane.ok();
		
		// The window hides only when all three codes are 0 and the server status is also 0. When
		// several panes fail, the server tab is chosen first, then logging.
		if(serverCode == 0 && notificationCode == 0 && loggingCode == 0){
			if(serverPane.getStatus() == 0){
				parent.setVisible(false);
			}
		}
		else if(serverCode == -1){
			setSelectedComponent(serverScroll);

		}
		else if(loggingCode == -1){
			setSelectedComponent(loggingScroll);

		}
		else{
			setSelectedComponent(notificationScroll);

		}		
	}
	
	/**
	 *  Delegate to call apply button action.
	 */
	public void notifyApplyAction(){
		
		serverPane.getStatus();
		
		rulesPane.apply();
		
		loggingPane.storeData();

		// The text returned is not used here; it stays in the shared auditComments area.
		promtForComments();

		// Runs after the comment prompt, so the applied message follows the dialog.
		parent.showAppliedMessage(mediator.getServer().getServerName());

		
	}
	
	/**
	 * Prompts for audit comment.
	 * @return String auditComments
	 */
	public String promtForComments() {

		String auditMsg = Resource.getString("dvcpcamanagerframe.comments.audits");
		JPanel panel = new JPanel(new BorderLayout(0, 3));
		panel.add(new JLabel(auditMsg), BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane();
		// A Swing component can have only one parent, so adding the shared area to this new scroll
		// pane takes it out of any earlier one.
		jsp.getViewport().add(auditComments, null);
		
		panel.add(jsp, BorderLayout.CENTER);
		UtilDialog.showMessage(
						        this,
								panel, 
								AdminUIConst.COMMENTS_TITLE,
								1);

		return auditComments.getText();
	}
	

	/**
	 * This will test for valid pane for panes which has no apply action.
	 * @return 0 if all panes are valid, -1 otherwise
	 */
	public int checkForValidData(){
		
		int result = 0;
		
		int serverCheck = 0;
		
		int expCheck = 0;
		
		int notiCheck = 0;
		
		int logCheck = 0;
		
		// Every pane's apply runs before any check, so a pane that passes is applied even when
		// another pane fails. The tab shown is the first failing one in the order server,
		// expiration, notification, logging.
		serverCheck = serverPane.apply();
		
		expCheck = expirationSettingsPane.apply();
		
		notiCheck = notificationPane.apply();
		
		logCheck = loggingPane.apply();
		
		if(serverCheck == -1){
			
			result = -1;
			
			setSelectedComponent(serverScroll);
		
		}
		else if(expCheck == -1){
			
			result = -1;
			
			setSelectedComponent(expirationScroll);
		
		}
		else if(notiCheck == -1){
			
			result = -1;
			
			setSelectedComponent(notificationScroll);
			
		}
		else if(logCheck == -1){
			
			result = -1;
			
			setSelectedComponent(loggingScroll);
			
		}

		
		return result;
	}
	
	/**
	 * Delegate to call cancel button action.
	 */
	public void notifyCancelAction(){
		
			parent.setVisible(false);
	}
	
	/**
	 * Delegate to call help button action.
	 */
	public void notifyHelpAction(){
		
	}
	
	/**
	 * Updates the UI when the server state has been changed.
	 */
	public void updateUI(boolean isFilterEnabled){
		
	    serverPane.updateUI(isFilterEnabled);
	    expirationSettingsPane.updateUI(isFilterEnabled);
		notificationPane.updateUI(isFilterEnabled);
		loggingPane.updateUI(isFilterEnabled);
		rulesPane.updateUI(isFilterEnabled);
	}
	
	/**
	 * Refreshes the data for various panes.
	 */
	public void refreshData(){
		// Only these three panes are refreshed; the logging and rules panes keep their current
		// data.
		serverPane.refreshData();
		expirationSettingsPane.refreshData();
		notificationPane.refreshData();
	}
	
	/**
	 * Iterates all the panes and sees if any pane is dirty.
	 * @return flag
	 */
	public boolean isPaneDirty(){
		
		boolean flag = false;
		
		// The || stops at the first changed pane, so the change checks after it are not called.
		if(serverPane.hasServerPaneChanged() ||
				expirationSettingsPane.hasExpirationPaneChanged() ||
				notificationPane.hasNotificationPaneChanged() || 
				loggingPane.hasStateChanged() || 
				rulesPane.hasStateChanged()){
			
			flag = true;			
		}
		return flag;
	}
	
	/**
	 * Populates the data for various panes.
	 */
	public void populateData(){
		serverPane.populateData();
		expirationSettingsPane.populateData();
		notificationPane.populateData();
		rulesPane.populateData();
		// The logging pane fills itself through populateValues, not populateData.
		loggingPane.populateValues();
	}

}
