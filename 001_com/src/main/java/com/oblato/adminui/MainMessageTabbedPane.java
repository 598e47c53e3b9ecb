package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ButtonActionsListener;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * MainMessageTabbedPane class is used for holding MessageTabPane and
 * UsersTabPane.
 * </p>
 */

public class MainMessageTabbedPane extends JTabbedPane implements
		ButtonActionsListener, WGEventListener {

	/**
	 * <code>parent</code> reference of AdminUIFrame
	 */
	private AdminUIFrame parent = null;

	/**
	 * <code>messagePane</code> reference of MessageTabPane
	 */
	private MessageTabPane messagePane = null;

	/**
	 * <code>userPane</code> reference of UsersTabPane
	 */
	private UsersTabPane userPane = null;

	/**
	 * <code>mediator</code> reference of AdminUIMediator
	 */
	private AdminUIMediator mediator = null;

	/**
	 * <code>userToolbar</code> reference of UsersToolBar
	 */
	private UsersToolBar userToolbar = null;

	/**
	 * <code>messageToolbar</code> reference of MessageToolBar
	 */
	private MessageToolBar messageToolbar = null;

	private boolean enableWarningLabel = false;

	private boolean showErrorDialog = true;

	/**
	 * The default contructor of MainMessageTabbedPane.
	 * 
	 * @param parent
	 *            : reference of AdminUIFrame
	 * @param mediator
	 *            : reference of AdminUIMediator
	 */
	public MainMessageTabbedPane(AdminUIFrame parent, AdminUIMediator mediator) {
		this.parent = parent;
		this.mediator = mediator;
		// Registers for server events before init, so connection changes reach this pane.
		mediator.addUIListener(this);
		mediator.setMainMessageTabPane(this);
		init();
		addChangeListener(new TabChangeListener());

	}

	private void init() {
		messageToolbar = new MessageToolBar(mediator);
		userToolbar = new UsersToolBar(mediator);

		parent.setToolBar(messageToolbar);
		messagePane = new MessageTabPane(parent, mediator);

		addTab(AdminUIConst.MESSAGE_TAB, messagePane);
		userPane = new UsersTabPane(parent, mediator);
		// The user tab is added only for admin users, so index 1 exists only for them. userPane is
		// still created, because disableView uses it.
		if (mediator.isAdminUser()) {
			addTab(AdminUIConst.USER_TAB, userPane);
		}

		// Index 0 is the message tab, which is selected first.
		parent.getMessageMenuBar().updateMenuItems(0);
	}

	/**
	 * Controls the action performed When OK button is clicked.
	 */

	public void notifyOKAction() {

		parent.saveDimension();
		parent.savePosition();
		System.exit(0);

	}

	public void notifyApplyAction() {
	}

	/**
	 * Controls the action performed When Cancel button is clicked.
	 */
	public void notifyCancelAction() {
		System.exit(0);
	}

	public void notifyHelpAction() {
	}

	public void wgEvent(WGEvent evt) {
		System.out.println("Event handled in MainMessageTabbedPane="
				+ evt.getEvent());

		// server.disconnected disables the view, and server.reconnect reconnects and re-enables
		// it.
		if (evt.getEvent() == "server.disconnected") {
			disableView();
		}

		if (evt.getEvent() == "server.reconnect") {
			enableView();
		}

	}

	/*
	 * Enables the view once the server is reconnected
	 */
	public void enableView() {

		int resultMP = messagePane.reconnectToServer();

		messageToolbar.getWarningLabel().setVisible(false);
		enableWarningLabel = false;

		// The user pane reconnects only for admins and only after the message pane returns 0.
		if (resultMP == 0) {
			if (mediator.isAdminUser()) {
				int resultUP = userPane.reconnectToServer();
				if (resultUP == 0) {
					userToolbar.getWarningLabel().setVisible(false);

				}

			}

		}
	}

	/*
	 * Disables the view if Server is disocnnected.
	 */
	public void disableView() {

		if (showErrorDialog == true) {
			UtilDialog.info(this, AdminUIConst.CONNECTION_ERROR,
					AdminUIConst.WARNING);
		}

		// The panes are disabled and the warning labels shown only once per disconnect, until
		// enableView clears the flag.
		if (enableWarningLabel != true) {
			messagePane.disableView();
			userPane.disableView();

			messageToolbar.getWarningLabel().setVisible(true);

			userToolbar.getWarningLabel().setVisible(true);

			showErrorDialog = true;

			enableWarningLabel = true;
		}
	}

	/**
	 * This method populates data in MessageTabPane and UsersTabPane.
	 */
	public void populateUIData() {
		messagePane.populateMessageTable();
		if (mediator.isAdminUser()) {
			userPane.populateUserTable();
		}
	}

	/**
	 * Controls the action performed when a state is changed
	 */
	class TabChangeListener implements ChangeListener {
		/**
		 * Overridden methos to make changes on JTabbedPane when state is
		 * changed.
		 * @param e
		 *            the change Event
		 */
		public void stateChanged(ChangeEvent e) {
			JTabbedPane p = (JTabbedPane) (e.getSource());
			int currTabIndex = p.getSelectedIndex();

			// Selected tab index is 0, Message Tab is selected.
			// Hence setting message ToolBar.
			if (currTabIndex == 0) {
				parent.setToolBar(messageToolbar);
				parent.checkBox.setVisible(true);

				// After a tab switch the warning is shown again while the server is still
				// disconnected.
				if (enableWarningLabel) {
					messageToolbar.getWarningLabel().setVisible(true);
				}
			}
			// Selected tab index is 1, User Tab is selected.
			// Hence setting user ToolBar.
			else if (currTabIndex == 1) {
				parent.setToolBar(userToolbar);
				parent.checkBox.setVisible(false);

				if (enableWarningLabel) {
					userToolbar.getWarningLabel().setVisible(true);
				}
			}
			// Update the MenuItems according to the selected Tab.
			parent.getMessageMenuBar().updateMenuItems(currTabIndex);
		}
	}
}
