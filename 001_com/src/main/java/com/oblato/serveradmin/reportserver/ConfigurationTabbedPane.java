/*
 * Builds the report server's configuration as five tabs: server, expiration, notification,
 * archived reports and logging. Each tab pane sits in its own scroll pane and shares the same
 * mediator. OK, Apply and Cancel fan out to every tab, and their ok() or apply() results decide
 * whether the parent window hides or which scroll pane gets selected. The constructor registers
 * this pane with the mediator, so wgEvent receives server and database events. Those events enable
 * or disable the tabs, reload their data and update the report server's database label. The
 * visited and uiIsEnabled flags carry state from one event to the next.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.managementserver.Resource;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ConfigurationTabbedPane extends JTabbedPane implements WGEventListener {

	private AdminUIMediator mediator;

	private ServerTabPane serverPane;

	private ExpirationSettingsTabPane expirationSettingsPane;

	private ReportGenerationTabPane reportGenerationPane;

	private NotificationTabPane notificationTabPane;

	private LoggingPanel loggingPane;

	/**
	 * These scroll panes, not the inner tab panes, are what setSelectedComponent takes, because
	 * the scroll panes are what addTab placed in the tabs.
	 */
	JScrollPane serverScrollPane, expirationScrollPane, reportScrollPane, loggingScrollPane, notificationScrollPane;

	private ConsolidatedServerAdmin parent;

	/**
	 * Kept as a field, so text typed at one Apply prompt is still there at the next; nothing here
	 * clears it.
	 */
	JTextArea auditComments = new JTextArea(3, 2);

	/**
	 * Set on the first db.down event, so enableDBSection runs at most once for the life of this
	 * pane.
	 */
	private boolean visited;

	/**
	 * Starts false and is cleared on db.down; db.up restores the tabs only while it is false, so
	 * repeated db.up events don't redo the work.
	 */
	private boolean uiIsEnabled;

	static Logger logger = Logger.getLogger(ConfigurationTabbedPane.class);

	public ConfigurationTabbedPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {
		this.mediator = mediator;
		this.parent = parent;
		mediator.addUIListener(this);
		init();
	}

	private void init() {

		serverPane = new ServerTabPane(mediator);
		// 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as
		// needed; tabs appear in the order addTab is called.
		serverScrollPane = new JScrollPane(20, 30);
		serverScrollPane.getViewport().add(serverPane);
		addTab(AdminUIConst.SERVER_TAB, serverScrollPane);
		expirationSettingsPane = new ExpirationSettingsTabPane(mediator, parent);
		expirationScrollPane = new JScrollPane(20, 30);
		expirationScrollPane.getViewport().add(expirationSettingsPane);
		addTab(AdminUIConst.EXPIRATION_TAB, expirationScrollPane);
		notificationTabPane = new NotificationTabPane(mediator);
		notificationScrollPane = new JScrollPane(20, 30);
		notificationScrollPane.getViewport().add(notificationTabPane);
		addTab(AdminUIConst.NOTIFICATION_TAB, notificationScrollPane);
		reportGenerationPane = new ReportGenerationTabPane(mediator);
		reportScrollPane = new JScrollPane(20, 30);
		reportScrollPane.getViewport().add(reportGenerationPane);
		addTab(AdminUIConst.ARCHIVED_REP_TAB, reportScrollPane);
		loggingPane = new LoggingPanel(mediator);
		loggingScrollPane = new JScrollPane(20, 30);
		loggingScrollPane.getViewport().add(loggingPane);
		addTab(AdminUIConst.LOGGING_SETTINGS_TAB, loggingScrollPane);

	}

	/*
	 * notifyOKAction(): validates every tab. If all of them pass and the
	 * server status is 0 the UI becomes non-visible, otherwise the failing
	 * tab is selected.
	 */
	public void notifyOKAction() {
		// All five ok() calls run before any result is checked, so every tab validates even when
		// an earlier one fails.
		int ret = serverPane.ok();
		int ret2 = expirationSettingsPane.ok();
		int ret3 = reportGenerationPane.ok();
		int ret4 = loggingPane.ok();
		int ret5 = notificationTabPane.ok();

		if (ret == 0 && ret2 == 0 && ret3 == 0 && ret4 == 0 && ret5 == 0) {
			// Even when every tab passes, the window hides only while the server pane reports
			// status 0.
			if (serverPane.getStatus() == 0)
				
				parent.setVisible(false);
		}

		else {
			// Only the first matching failure is selected: server -1, then report -2, then logging
			// -1, then notification -1. Any other nonzero result falls to the expiration tab; for
			// example ret=0, ret3=-1, ret2=0 selects the expiration tab.
			if (ret == -1)
				setSelectedComponent(serverScrollPane);
			else if (ret3 == -2)
				setSelectedComponent(reportScrollPane);

			else if (ret4 == -1)
				setSelectedComponent(loggingScrollPane);

			else if (ret5 == -1)
				setSelectedComponent(notificationScrollPane);
			else
				setSelectedComponent(expirationScrollPane);
		}
	}

	/**
	 * Stores the report groups and logging data, asks for audit comments in a modal prompt, then
	 * shows the applied message with the mediator's server name.
	 */
	public void notifyApplyAction() {

		serverPane.getStatus();
		reportGenerationPane.setGroups();
		loggingPane.storeData();
		promtForComments();
		parent.showAppliedMessage(mediator.getServer().getServerName());
	}

	/**
	 * Wraps the shared comment area in a scroll pane under a label, shows it in a message dialog
	 * and returns whatever text the area holds once the dialog closes.
	 */
	public String promtForComments() {

		String message = Resource.getString("dvcpcamanagerframe.comments.audits");
		JPanel panel = new JPanel(new BorderLayout(0, 3));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(auditComments, null);
		panel.add(scroll, BorderLayout.CENTER);
		UtilDialog.showMessage(this, panel, AdminUIConst.COMMENTS_TITLE,
			JOptionPane.INFORMATION_MESSAGE);
		return auditComments.getText();
	}

	/**
	 * Expiration settings are applied and checked first and stop the run on -1. The other four
	 * apply() calls all run before any check, and the first failure among server, report,
	 * notification and logging is selected. Returns -1 on failure; otherwise ret, which stays 0.
	 */
	public int checkForValidData() {
		int ret = 0;
		int ret2 = expirationSettingsPane.apply();
		if (ret2 == -1) {
			setSelectedComponent(expirationScrollPane);
			return -1;
		}

		int ret1 = serverPane.apply();
		int ret3 = reportGenerationPane.apply();
		int ret4 = loggingPane.apply();
		int ret5 = notificationTabPane.apply();

		if (ret1 == -1) {
			setSelectedComponent(serverScrollPane);
			return -1;
		}

		else if (ret3 == -1) {
			setSelectedComponent(reportScrollPane);
			return -1;
		}

		else if (ret5 == -1) {
			setSelectedComponent(notificationScrollPane);
			return -1;
		}
		else if (ret4 == -1) {
			setSelectedComponent(loggingScrollPane);
			return -1;
		}

		return ret;

	}

	public void notifyCancelAction() {
		parent.setVisible(false);
	}

	public void notifyHelpAction() {
	}

	/**
	 * This takes a flag, unlike Swing's no-argument updateUI(), and passes the enabled state on to
	 * all five tab panes.
	 */
	public void updateUI(boolean flag) {
		serverPane.updateUI(flag);
		expirationSettingsPane.updateUI(flag);
		notificationTabPane.updateUI(flag);
		loggingPane.updateUI(flag);
		reportGenerationPane.updateUI(flag);
	}

	/**
	 * True as soon as any one tab reports a change; the || stops asking the remaining tabs.
	 */
	public boolean isPaneDirty() {

		if (serverPane.hasServerPaneChanged() || expirationSettingsPane.hasExpirationPaneChanged()
				|| notificationTabPane.hasNotificationPaneChanged() || reportGenerationPane.hasReportsPaneChanged()
				|| loggingPane.hasStateChanged()) {
			return true;
		} else {
			return false;
		}
	}

	public void populateData() {

		serverPane.populateData();
		expirationSettingsPane.populateData();
		notificationTabPane.populateData();
		reportGenerationPane.populateData();
		loggingPane.populateValues();
	}

	/**
	 * Refreshes four tabs; the logging pane has no refresh step here.
	 */
	public void refreshData() {

		serverPane.refreshData();
		expirationSettingsPane.refreshData();
		notificationTabPane.refreshData();
		reportGenerationPane.refreshData();

	}

	/* 
	 *  This method listens to the server offline, get data, DB up and DB down events
	 *  and enables or disables the UI accordingly.
	 */
	public void wgEvent(WGEvent evt) {

		// Events are matched by comparing the event string; one event can match only one of these
		// blocks.
		if (evt.getEvent() == "server.offline")
			updateUI(false);

		if (evt.getEvent() == "server.get.data") {
			logger.debug("I am here in ServerEvent.SERVER_GET_DATA wgEvent - Report Server");
			// The third entry of the parent's server array is cast to ReportServer; any other type
			// there throws ClassCastException.
			ReportServer server = (ReportServer) parent.getServers()[2];
			server.setdbDown(false); //set db down flag to false
			updateUI(true);
			populateData();
		}

		if (evt.getEvent() == "db.down") {
			logger.debug(" Inside ServerEvent.DB_DOWN event [wgEvent method] DB is down - Report Server");
			ReportServer server = (ReportServer) parent.getServers()[2];
			server.setdbDown(true);
			server.dbLabel.setVisible(true);
			server.dbLabel.setText(AdminUIConst.DB_MSG4);
			// All tabs are disabled first, then the expiration tab's DB settings are switched back
			// on so they can still be edited while the database is down.
			updateUI(false);
			expirationSettingsPane.enableDBSettings(true);
			
			if (!visited) {
				expirationSettingsPane.enableDBSection();
				visited = true;
			}
			uiIsEnabled = false;
		}

		if (evt.getEvent() == "db.up") {
			logger.debug("Inside ServerEvent.DB_UP event [wgEvent method] DB is up - Report Server");
			ReportServer server = (ReportServer) parent.getServers()[2];
			// Data is fetched once, on the first db.up that finds none present; later db.up events
			// skip the fetch.
			if (!server.isDataPresent) {
				logger.debug("Inside ServerEvent.DB_UP event [wgEvent method], I do not have data, will fetch it now - Report Server");
				populateData();
				server.isDataPresent = true;
			}
			if (!uiIsEnabled) {
				server.setdbDown(false);
				server.dbLabel.setVisible(false);
				server.dbLabel.setText("");
				updateUI(true);
				expirationSettingsPane.enableDBSettings(true);
				uiIsEnabled = true;
			}
		}
	}

	public void populateDBSettings() {
		expirationSettingsPane.populateDBSettings();
	}

}
