/*
 * Shows a Swing dialog that lists the admin accounts read from a device over an RSServer and
 * commits the user's changes back to it. initData reads the authentication domains and the account
 * list, then splits clones of the accounts into a visible list (roles in the configurable list)
 * and a hidden list. All add, edit and remove actions work on the visible clones, which the table
 * model reads directly. On OK, each clone's rowid links it back to its original, and the
 * differences are sent as remove, update and add action requests; changed passphrases can also be
 * pushed to a WSMServer. A background thread polls the device every 20 seconds until logout clears
 * runningThread.
 */
package com.oblato.uiutil;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpButton;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.CommCmm;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The wsmServer field is read only in handleOK, so a caller can set it after construction as long
 * as it does so before the user presses OK.
 */
public class ManageAdminUsersDialog extends UtilDialog
{
	static Logger logger = Logger.getLogger(ManageAdminUsersDialog.class);
	final static String resourceFile = "com.oblato.uiutil.Resource";
	static ResourceBundle res = null;
	/**
	 * Table viewport size, 625 by 300 by default; a bundle value replaces it only when it parses
	 * to a non-zero number.
	 */
	private static int mainTableWidth;
	private static int mainTableHeight;
	private static String title;
	private static String topDescrTxt;
	private static String tableColumnName;
	private static String tableColumnAuthServer;
	private static String tableColumnRole;
	private static String roleAdmin;
	private static String roleMonitor;
	private static String roleGuestAdmin;
	/**
	 * Label shown in the role column for any user whose enabled value is 0, whatever that user's
	 * real role is.
	 */
	private static String disabled;
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String okBtn;
	private static String cancelBtn;
	/**
	 * Mnemonics for OK and Cancel; a bundle value supplies its first non-blank character.
	 */
	private static char oMne;
	private static char cMne;
	private static String areYouSureToRemoveMsg;
	private static String requireReadWritePrivilegeMsg;
	private static String usersChangedMsg;
	private static String updatePassphraseInWSMMsg;
	
	/**
	 * The three fixed account names. guiComponentsState and handleRemove match them by name only,
	 * in any domain, and block their removal; they can still be edited.
	 */
	private static String ACCT_ADMIN = "admin";
	private static String ACCT_STATUS = "status";
	private static String ACCT_WG_SUPPORT = "wg-support";
	/**
	 * Role values as stored in AdminUserObj.role and in the roles list. The roleAdmin, roleMonitor
	 * and roleGuestAdmin fields are only their display labels.
	 */
	public static String ROLE_DEVICE_ADMIN = "Device Administrator";
	public static String ROLE_DEVICE_MONITOR = "Device Monitor";
	public static String ROLE_GUEST_ADMIN = "Guest Administrator";
	/**
	 * Domain value of the internal user database. It is always offered first in authServers, it is
	 * the only domain for which an add request carries pwd, and it is the domain used to find the
	 * fixed accounts.
	 */
	private static String AUTH_SERVER_FIREBOX = "Firebox-DB";
	/**
	 * XPath used both as the status request and as the prefix for the list of admin_user elements
	 * in the response.
	 */
	private static String XPATH_STATUS_ADMIN_USER_LIST = "/user/admin_user/list";
	private static String XPATH_ACTION_ADMIN_USER_ADD = "/user/admin_user/add";
	private static String XPATH_ACTION_ADMIN_USER_UPDATE = "/user/admin_user/update";
	private static String XPATH_ACTION_ADMIN_USER_UPDATE_ADD = "/user/admin_user/update_add";
	private static String XPATH_ACTION_ADMIN_USER_REMOVE = "/user/admin_user/remove";
	
	/**
	 * Defaults are set before the bundle loads, so every label has a value even if loading or
	 * parsing throws. Catching Throwable keeps class initialization from failing. The instance
	 * field initializers below read these statics, which is fine because static initialization
	 * always finishes before any instance is built.
	 */
	static
	{
		try
		{
			// 1. set default values
			resourceDefaults();

			// 2. load the specified resource bundle
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// 3. localization
			initLocalization();
		}
		catch (Throwable ig)
		{
			logger.error(ig.getMessage(), ig);
		}
	}

	/**
	 * All possible authentication servers. 
	 */
	private ArrayList<String> authServers = new ArrayList<String>();
	
	/**
	 * All admin users configured on the device. 
	 */
	private ArrayList<AdminUserObj> allUserEntries = new ArrayList<AdminUserObj>();
	
	/**
	 * Hidden users with roles that are not in the configurable roles. 
	 */
	private ArrayList<AdminUserObj> clonedHiddenUserEntries = new ArrayList<AdminUserObj>();

	/**
	 * User table will contain copies of allUserEntries so that we do not update allUserEntries until the very end 
	 * in case user presses cancel.
	 */
	private ArrayList<AdminUserObj> clonedUserEntries = new ArrayList<AdminUserObj>();
	
	/**
	 * Roles that can be configured in this dialog. 
	 */
	private ArrayList<String> roles = null;
	/**
	 * Holds originals taken from allUserEntries, not clones, for rows removed in the table.
	 * handleOK sends one remove request for each of them.
	 */
	private ArrayList<AdminUserObj> delEntries = new ArrayList<AdminUserObj>();
	private RSServer rsServer = null;
	private WSMServer wsmServer = null;
	/**
	 * When non-null during initData, the account list is read only if its e_right container's
	 * account_admin value is 2.
	 */
	private DataContainer logInRDC = null;
	/**
	 * Loop condition for the keep-alive thread. It is set true just before the thread starts and
	 * cleared by logout.
	 */
	private boolean runningThread = false;

	// GUI the main screen
	private JLabel lblDescr = new JLabel(topDescrTxt);
	private JScrollPane scpEntries = new JScrollPane();
	/**
	 * The model indexes clonedUserEntries on every call rather than copying it, so list changes
	 * show up as soon as the table is revalidated and repainted.
	 */
	private JTable tblEntries = new EntriesTable(new MyTableModel(), new MyCellRenderer());
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);
	private JButton btnOk = new JButton(okBtn);
	private JButton btnCancel = new JButton(cancelBtn);
	private HelpButton btnHelp = new HelpButton(); 

	/**
	 * Order matters here: initData must fill the lists and roles before initializeState computes
	 * the button states. If roles is null, initData throws at roles.contains, even with an empty
	 * account list. The catch then reports the error, the remaining steps are skipped, and the
	 * dialog is left partly built.
	 */
	public ManageAdminUsersDialog(Frame frame, RSServer rsServer, boolean modal, ArrayList<String> roles)
	{
		super(frame, title, modal);
		try
		{
			// initialize data
			this.rsServer = rsServer;
			this.roles = roles;
			initData();

			// initialize GUI
			initUI();
			initialize();
			populateValues();
			initializeState();
			
			HelpManager.registerHelpKey(this);
		}
		catch (Throwable igg)
		{
			UtilDialog.error(this, igg.getMessage(), title);
			igg.printStackTrace();
			logger.error(igg.getMessage(), igg);
		}
	}

	/**
	 * The flag (super-admin support for the Policy Manager, Unicode support for the System Manager)
	 * and the appliance version are not read by this dialog.
	 */
	public ManageAdminUsersDialog(Frame frame, RSServer rsServer, boolean modal, ArrayList<String> roles, boolean support, String version)
	{
		this(frame, rsServer, modal, roles);
	}

	/**
	 * Same sequence as the Frame constructor, only with a Dialog owner; keep the two in step when
	 * changing either.
	 */
	public ManageAdminUsersDialog(Dialog dialog, RSServer rsServer, boolean modal, ArrayList<String> roles)
	{
		super(dialog, title, modal);
		try
		{
			// initialize data
			this.rsServer = rsServer;
			this.roles = roles;
			initData();

			// initialize GUI
			initUI();
			initialize();
			populateValues();
			initializeState();
			
			HelpManager.registerHelpKey(this);
		}
		catch (Throwable igg)
		{
			UtilDialog.error(this, igg.getMessage(), title);
			igg.printStackTrace();
			logger.error(igg.getMessage(), igg);
		}
	}

	/**
	 * Initialize and populate data for UI
	 */
	private void initUI()
	{
		// create panels
		JPanel secs = createMainPanel();
		JPanel btns = createButtonPanel();

		JPanel content = new JPanel();
		content.setLayout(new BorderLayout(0, 16));
		content.setBorder(new EmptyBorder(12, 12, 11, 11));
		getContentPane().add(content, BorderLayout.CENTER);

		content.add(secs, BorderLayout.CENTER);
		content.add(btns, BorderLayout.SOUTH);

		// pack sizes the window from the preferred sizes set in createMainPanel, so those sizes
		// must already be set when it runs.
		pack();
		setResizable(true);
	}

	/**
	 * Create panel for the main table.
	 * @return JPanel
	 */
	private JPanel createMainPanel()
	{
		// create panels
		JPanel jpMain = new JPanel(new BorderLayout(5, 5));
		JPanel jpDescr = new JPanel(new BorderLayout());
		jpMain.add(jpDescr, BorderLayout.NORTH);
		jpDescr.add(lblDescr, BorderLayout.CENTER);
		scpEntries.setPreferredSize(new Dimension(500, 300));
		scpEntries.getViewport().add(tblEntries, null);
		jpMain.add(scpEntries, BorderLayout.CENTER);
		
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(3);
		vfl.setVerticalFill(false);
		JPanel addNewpnl = new JPanel(vfl);
		jpMain.add(addNewpnl, BorderLayout.EAST);
		addNewpnl.add(btnAdd);
		addNewpnl.add(btnEdit);
		addNewpnl.add(btnRemove);
		lblDescr.setFocusable(false);
		scpEntries.setMinimumSize(new Dimension(mainTableWidth, mainTableHeight));
		// This overrides the 500 by 300 preferred size set earlier, so the localized
		// mainTableWidth and mainTableHeight are the sizes that take effect.
		scpEntries.setPreferredSize(new Dimension(mainTableWidth, mainTableHeight));
		scpEntries.getViewport().setBackground(Color.white);
		
		tblEntries.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent arg0)
				{
					try
					{
						// A double click opens the edit dialog. Single clicks and triple clicks
						// (click count 3) fall to the else branch and only refresh the button
						// states.
						if(arg0.getClickCount() == 2)
						{
							handleEdit();
							tblEntries.repaint();
						}
						else
						{
							guiComponentsState();
						}
					}
					catch(Throwable igg)
					{
						igg.printStackTrace();
						logger.error(igg.getMessage(), igg);
					}
				}

				public void mouseReleased(MouseEvent arg0) 
				{
					guiComponentsState();
				}
			}
		);
		
		// The Delete key goes through handleRemove, which has the same fixed-account guard and
		// confirmation as the Remove button. keyReleased refreshes the buttons after arrow-key
		// navigation.
		tblEntries.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent arg0)
				{
					try
					{
						int iKeyCode = arg0.getKeyCode();
						if(iKeyCode == KeyEvent.VK_DELETE)
						{
							handleRemove();
						}
					}
					catch(Throwable igg)
					{
						igg.printStackTrace();
						logger.error(igg.getMessage(), igg);
					}
				}

				public void keyReleased(KeyEvent arg0)
				{
					guiComponentsState();
				}
			}
		);
		
		tblEntries.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent arg0)
				{
					// Intermediate events during a drag are skipped, so the button state is
					// recomputed once per finished selection change.
					if (arg0.getValueIsAdjusting())
					{
						return;
					}
					guiComponentsState();
				}
			}
		);
		
		return jpMain;
	}
	
	/**
	 * Create button panel for the main screen.
	 * @return JPanel
	 */
	private JPanel createButtonPanel()
	{
		// add OK, Cancel, and Help buttons
		JPanel jpButtons = new JPanel();
		
		FlowLayout sectionLayout = new FlowLayout();
		jpButtons.setLayout(sectionLayout);
		sectionLayout.setAlignment(FlowLayout.RIGHT);
		sectionLayout.setHgap(0);
		sectionLayout.setVgap(0);
		
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.setRows(1);
		// One row with zero columns lets GridLayout give every button in the row the same width,
		// however many buttons are added.
		gridLayout1.setColumns(0);
		gridLayout1.setHgap(5);

		// OK, Cancel, and Help buttons
		JPanel buttonWrapperPanel = new JPanel();
		buttonWrapperPanel.setLayout(gridLayout1);
		jpButtons.add(buttonWrapperPanel, null);
		jpButtons.setMaximumSize(new Dimension(65535, 47));
		buttonWrapperPanel.add(btnOk, null);
		btnOk.setMnemonic(oMne);
		buttonWrapperPanel.add(btnCancel, null);
		btnCancel.setMnemonic(cMne);
		buttonWrapperPanel.add(btnHelp, null);

		return jpButtons;
	}
	
	/**
	 * Runs two device queries, each in its own try. If the domain query fails, authServers still
	 * holds AUTH_SERVER_FIREBOX. If the user query fails part way, the users parsed so far are
	 * kept. After that it splits the clones and reorders the fixed accounts to the front.
	 */
	private void initData() throws Throwable
	{
		try
		{
			// list all possible authentication servers
			// add internal auth server
			authServers.add(AUTH_SERVER_FIREBOX);
			
			// add radius and ldap auth server
			WgXmlRpcRequest msg = WgXmlRpcRequest.createConfigGetRequest("/profile/auth-domain-list[auth-domain/type = 0 or auth-domain/radius/enabled = 1 or auth-domain/ldap/enabled = 1]");
			List<Element> authList = Messanger.processMessage(rsServer, msg).getXmlRpcResponse().getList("auth-domain-list/auth-domain");
			
			for(int i=0;i<authList.size();++i)
			{
				Element e = authList.get(i);
				String sName = e.getChildText("name");
				if(!authServers.contains(sName))
				{
					authServers.add(sName);
				}
			}
		}	
		catch (Throwable ig)
		{
			UtilDialog.error(this, ig.getMessage(), title);
			ig.printStackTrace();
			logger.error(ig.getMessage(), ig);
		}

		// stop if the admin user who launches this task has no read-write privilege
		if(logInRDC != null)
		{
			// Any value other than 2 shows the message and returns before the account list is
			// read. Both lists and the table then stay empty, and no wg-support entry is added.
			if (logInRDC.getDataContainer("e_right").getInt("account_admin") != 2)
			{
				UtilDialog.error(this, requireReadWritePrivilegeMsg, title);
				return;
			}
		}		

		try
		{
			WgXmlRpcRequest msg = WgXmlRpcRequest.createStatusRequest(XPATH_STATUS_ADMIN_USER_LIST);
			List<Element> userNodes = Messanger.processMessage(rsServer, msg).getXmlRpcResponse().getList(XPATH_STATUS_ADMIN_USER_LIST + "/admin_user");		

			for(int i=0;i<userNodes.size();++i)
			{
				Element e = userNodes.get(i);
				String name = e.getChildText("name");	
				// A missing or non-numeric enabled value throws here. The catch below ends the
				// loop, keeping only the users parsed so far.
				int iEnabled = Integer.parseInt(e.getChildText("enabled"));
				String hash = e.getChildText("hash");
				String domain = e.getChildText("domain");
				String role = e.getChildText("role");
				
				AdminUserObj obj = new AdminUserObj(name, domain, role, hash);
				obj.setEnabled(iEnabled);
				// The rowid is the user's position in the device list and is the only link between
				// a clone and its original. Entries created in this dialog keep -1 unless
				// something else sets it.
				obj.setRowid(i);
				allUserEntries.add(obj);
			}			
		}
		catch (Throwable ig)
		{
			UtilDialog.error(this, ig.getMessage(), title);
			ig.printStackTrace();
			logger.error(ig.getMessage(), ig);
		}
		
		for(AdminUserObj obj : allUserEntries)
		{
			// Cloning keeps edits away from allUserEntries, which handleOK needs as the unchanged
			// baseline for comparison. Cancel simply discards the clones.
			AdminUserObj cloned = (AdminUserObj)obj.clone();
			// Users whose role is not configurable go to the hidden list. It is passed to the
			// property dialog but never shown in the table.
			if(roles.contains(obj.getRole()))
			{
				clonedUserEntries.add(cloned);
			}
			else
			{
				clonedHiddenUserEntries.add(cloned);
			}
		}
		
		int idx = -1;
		
		// add wg support
		if(roles.contains(ROLE_DEVICE_MONITOR) && indexOf(clonedUserEntries, ACCT_WG_SUPPORT, AUTH_SERVER_FIREBOX) == -1)
		{
			AdminUserObj e = new AdminUserObj(ACCT_WG_SUPPORT, AUTH_SERVER_FIREBOX, ROLE_DEVICE_MONITOR, "readonly");
			e.setEnabled(0);
			clonedUserEntries.add(0, e);
		}
		
		// Each move inserts at index 0, so the last one moved ends up first. For example,
		// [wg-support, x, status, admin] becomes [status, wg-support, x, admin] and then [admin,
		// status, wg-support, x].
		idx = indexOf(clonedUserEntries, ACCT_STATUS, AUTH_SERVER_FIREBOX);
		if(idx >= 0)
		{
			AdminUserObj e = clonedUserEntries.remove(idx);
			clonedUserEntries.add(0, e);
		}
		idx = indexOf(clonedUserEntries, ACCT_ADMIN, AUTH_SERVER_FIREBOX);
		if(idx >= 0)
		{
			AdminUserObj e = clonedUserEntries.remove(idx);
			clonedUserEntries.add(0, e);
		}
	}
	
	/**
	 * Returns the index of the first entry matching both name and domain exactly, or -1 if none
	 * matches.
	 */
	private int indexOf(ArrayList<AdminUserObj> adminUsers, String sUserName, String sAuthServer)
	{
		for(int i=0;i<adminUsers.size();++i)
		{
			AdminUserObj cl = adminUsers.get(i);
			if(sUserName.equals(cl.getName()) && sAuthServer.equals(cl.getDomain()))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Register event handler for the buttons
	 */
	private void initialize()
	{
		btnOk.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A nonzero result means validation or a device request failed. The dialog
					// then stays open with the lists as they were, so the user can retry or
					// cancel.
					int iOk = handleOK();
					if(iOk != 0)
					{
						return;
					}
					dispose();
					// Cancel sets 2 instead; both paths dispose the dialog and then call logout.
					returnCode = 0;
					logout();
				}
			}
		);
		
		btnCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					cancelAction();
				}
			}
		);
		
		btnHelp.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
				}
			}
		);

		btnAdd.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					handleAdd();
				}
			}
		);
		
		btnEdit.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					handleEdit();
				}
			}
		);
		
		btnRemove.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					handleRemove();
				}
			}
		);
	}

	public RSServer getRSServer()
	{
		return rsServer;
	}

	public void setRSServer(RSServer server)
	{
		rsServer = server;
	}

	public WSMServer getWSMServer()
	{
		return wsmServer;
	}

	public void setWSMServer(WSMServer wsmServer)
	{
		this.wsmServer = wsmServer;
	}
	
	public DataContainer getLogInRDC()
	{
		return logInRDC;
	}

	public void setLogInRDC(DataContainer logInRDC)
	{
		this.logInRDC = logInRDC;
	}

	/**
	 * When user presses cancel button
	 */
	protected void cancelAction()
	{
		// Nothing is sent to the device; every edit lives only in the clones and in delEntries,
		// which are dropped with the dialog.
		returnCode = 2;
		dispose();
		logout();
	}
	
	private void logout()
	{
		try
		{
			// Only with a non-empty session id does it clear runningThread and log the session
			// out; otherwise it returns without doing either.
			if(rsServer == null || rsServer.getSid() == null || rsServer.getSid().length() == 0)
			{
				return;
			}
			
			runningThread = false;
			logger.info("logging out");
			CommCmm.logout(rsServer);
		}
		catch(Throwable ig)
		{
			ig.printStackTrace();
			logger.error(ig.getMessage(), ig);
		}
	}
	
	/**
	 * The thread sends a status request for the system version, logs any failure and keeps
	 * looping. It notices that runningThread has been cleared only at its next check, so it can
	 * run up to 20 seconds after logout.
	 */
	private void initializeState()
	{
		// enable or disable GUI components
		guiComponentsState();
		
		// create a thread to keep the connection alive
		Thread t = new Thread()
		{
			public void run()
			{
				String request = "/system/version";
				while(runningThread)
				{
					try
					{
						WgXmlRpcRequest msg = WgXmlRpcRequest.createStatusRequest(request);
						Messanger.processMessage(rsServer, msg).getXmlRpcResponse();
					}
					catch(Throwable ig)
					{
						logger.error(ig.getMessage(), ig);
					}
					try
					{
						Thread.sleep(20000); // 20000 milliseconds = 20 seconds
					}
					catch(Throwable ig)
					{
					}
				}
			}
		};
		
		// The flag must be true before start, or the loop condition fails on its first check and
		// the thread exits at once.
		runningThread = true;
		t.start();
	}

	/**
	 * Enable or disable GUI components.
	 */
	private void guiComponentsState()
	{
		// With no configurable roles, OK and all editing buttons are disabled, leaving only Cancel
		// and Help usable.
		if(roles == null || roles.isEmpty())
		{
			btnOk.setEnabled(false);
			btnAdd.setEnabled(false);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			return;
		}
		
		if(tblEntries.getRowCount() == 0)
		{
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		}
		else
		{
			int iSelectedRow = tblEntries.getSelectedRow();
			// The selected row is used directly as an index into clonedUserEntries, which works
			// because the model maps row i to list element i.
			if(iSelectedRow >= 0 && iSelectedRow < clonedUserEntries.size())
			{
				AdminUserObj obj = clonedUserEntries.get(iSelectedRow);
				if(obj.getName().equals(ACCT_ADMIN) || obj.getName().equals(ACCT_STATUS) || obj.getName().equals(ACCT_WG_SUPPORT)) 
				{
					btnRemove.setEnabled(false);
				}
				else
				{
					btnRemove.setEnabled(true);
				}
				btnEdit.setEnabled(true);
			}
			else
			{
				btnEdit.setEnabled(false);
				btnRemove.setEnabled(false);
			}
		}
	}
	
	/**
	 * Nothing to display yet; returns unless exactly one row is selected.
	 */
	private void populateValues()
	{
		int[] selectedRows = tblEntries.getSelectedRows();
		if(selectedRows.length != 1)
		{
			return;
		}
	}
	
	/**
	 * Validate values in GUI components.
	 * @return boolean
	 */
	private boolean validateValues()
	{
		return true;
	}
	
	/**
	 * Nothing to synchronize.
	 */
	private void syncValues()
	{
	}
	
	private void handleAdd()
	{
		try
		{
			// A null selection tells the property dialog to create a new user. It also receives
			// the visible and hidden clone lists along with the domains and roles.
			AdminUserPropDialog dlg = new AdminUserPropDialog(this, clonedUserEntries, clonedHiddenUserEntries, authServers, roles, null, true); 
			dlg.snapToCenter(this);
			dlg.setVisible(true);
	
			int iReturnCode = dlg.getReturnCode();
			if(iReturnCode == 0)
			{
				Object obj = dlg.getUserObject();
				if(obj instanceof AdminUserObj)
				{
					// The returned object is appended as is. handleOK treats it as new only if its
					// rowid is -1.
					clonedUserEntries.add((AdminUserObj)obj);
					tblEntries.revalidate();
					tblEntries.repaint();
					guiComponentsState();
				}
				guiComponentsState();
			}
		}
		catch(Throwable jex)
		{
			jex.printStackTrace();
			logger.error(jex.getMessage(), jex);
		}
	}
	
	private void handleEdit()
	{
		try
		{
			int iRow = tblEntries.getSelectedRow();
			if(iRow == -1)
			{
				return;
			}
			if(iRow >= clonedUserEntries.size())
			{
				return;
			}
					
			AdminUserObj sel = clonedUserEntries.get(iRow);
			// The selected clone is passed itself, and nothing is copied back here, so changes
			// reach the table and handleOK only through that same object.
			AdminUserPropDialog dlg = new AdminUserPropDialog(this, clonedUserEntries, clonedHiddenUserEntries, authServers, roles, sel, true); 
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			
			int iReturnCode = dlg.getReturnCode();
			if(iReturnCode == 0)
			{
				tblEntries.revalidate();
				tblEntries.repaint();
				guiComponentsState();
			}		
		}
		catch(Throwable jex)
		{
			jex.printStackTrace();
			logger.error(jex.getMessage(), jex);
		}
	}
	
	private void handleRemove()
	{
		try
		{
			int iRow = tblEntries.getSelectedRow();
			if(iRow == -1)
			{
				return;
			}
			if(iRow >= clonedUserEntries.size())
			{
				return;
			}
			AdminUserObj sel = clonedUserEntries.get(iRow);
			if(sel.getName().equals(ACCT_ADMIN) || sel.getName().equals(ACCT_STATUS) || sel.getName().equals(ACCT_WG_SUPPORT))
			{
				return;
			}
			
			int iRetValue = UtilDialog.confirm_yes_no(this, areYouSureToRemoveMsg, title);
			// A return value of 1 leaves both the table and delEntries untouched.
			if(iRetValue == 1)
			{
				return; // cancel
			}
			
			clonedUserEntries.remove(iRow);
			// track entries to be removed later
			if(sel.getRowid() >= 0)
			{
				for(AdminUserObj obj : allUserEntries)
				{
					if(sel.getRowid() == obj.getRowid())
					{
						delEntries.add(obj);
						break;
					}
				}
			}
			
			tblEntries.repaint();
			tblEntries.revalidate();
			guiComponentsState();
		}
		catch(Throwable jex)
		{
			jex.printStackTrace();
			logger.error(jex.getMessage(), jex);
		}
	}
	
	/**
	 * Handling of the OK button in the main screen.
	 * @return int
	 */
	private int handleOK()
	{
		try
		{
			if(!validateValues())
			{
				return 1;
			}
			
			syncValues();
			
			// remove
			delAdminUsersXpath(delEntries);
			
			// update
			ArrayList<AdminUserObj> updEntries = new ArrayList<AdminUserObj>();
			for(AdminUserObj usr : clonedUserEntries)
			{
				if(usr.getRowid() < 0)
				{
					continue;
				}
				for(AdminUserObj allUsr : allUserEntries)
				{
					if(usr.getRowid() == allUsr.getRowid())
					{
						// equals compares name, domain, role, hash and enabled but not rowid, so
						// an unchanged clone sends nothing.
						if(usr.equals(allUsr))
						{
							// not modified
							break;
						}
						else if (usr.getHash().equals(allUsr.getHash())) 
						{
							// password not modified.
							AdminUserObj clone = (AdminUserObj) usr.clone();
							// empty hash: password is not sent
							clone.setHash("");
							updEntries.add(clone);
							break;
						}
						else
						{
							updEntries.add(usr);
							break;
						}
					}
				}
			}
			updAdminUsersXpath(updEntries);

			// add new users
			ArrayList<AdminUserObj> updAddEntries = new ArrayList<AdminUserObj>();
			for(AdminUserObj obj : clonedUserEntries)
			{
				// Only rowid -1 counts as new; the update loop above skips every negative rowid.
				if(obj.getRowid() != -1)
				{
					continue;
				}
				updAddEntries.add(obj);
			}
			addAdminUsersXpath(updAddEntries);

			// Update clear text passphrases in WSM.
			boolean bSaved = true;
			if(wsmServer != null)
			{
				String sStPass = "";
				String sRWPass = "";
				
				boolean hasPwdChanged = false;
				// Entries in updEntries with an unchanged password carry an empty hash, so this
				// returns "" and the WSMServer is not touched. Only a changed or new admin or
				// status account in AUTH_SERVER_FIREBOX triggers an update.
				sStPass= getClearTextHash(updEntries, updAddEntries, ACCT_STATUS, AUTH_SERVER_FIREBOX);
				if(!sStPass.equals(""))
				{
					logger.info("Updating MS Server with a new status passphrase");
					wsmServer.setCurrentDeviceROPass(sStPass);
					hasPwdChanged = true;
				}
				
				sRWPass= getClearTextHash(updEntries, updAddEntries, ACCT_ADMIN, AUTH_SERVER_FIREBOX);
				if(!sRWPass.equals(""))
				{
					logger.info("Updating MS Server with a new admin passphrase");
					wsmServer.setCurrentDeviceRWPass(sRWPass);
					hasPwdChanged = true;
				}
				
				// save to WSM only if a passphrase changed
				if(hasPwdChanged)
				{
					// save passwords
					if(wsmServer.connect())
					{
						bSaved = wsmServer.saveCurrentDevicePasswords();
						wsmServer.sendCommentToServer(5, "");
						wsmServer.close();
					}
					else
					{
						// The device changes are already committed at this point, so a failed
						// connect only switches the final message to the warning.
						bSaved = false;
					}
				}
			}
			
			if(bSaved)
			{
				UtilDialog.info(this, usersChangedMsg, title);
			}
			else
			{
				UtilDialog.warn(this, updatePassphraseInWSMMsg, title);
			}
			// Returns 0 even after the warning, so the dialog closes once the device accepted
			// every request.
			return 0;
		}
		catch(Throwable ig)
		{
			UtilDialog.error(this, ig.getMessage(), title);
			ig.printStackTrace();
			logger.error(ig.getMessage(), ig);
		}
		
		return 1; // do not close dialog
	}
	
	/**
	 * Returns the hash of the first name-and-domain match, checking updated users before new ones,
	 * or "" when neither list contains the account.
	 */
	private String getClearTextHash(ArrayList<AdminUserObj> updEntries, ArrayList<AdminUserObj> updAddEntries, String user, String auth)
	{
		// check update list
		for(AdminUserObj obj : updEntries)
		{
			if(obj.getName().equals(user) && obj.getDomain().equals(auth))
			{
				return obj.getHash();
			}
		}
		
		// check add list
		for(AdminUserObj obj : updAddEntries)
		{
			if(obj.getName().equals(user) && obj.getDomain().equals(auth))
			{
				return obj.getHash();
			}
		}
		
		return "";
	}

	/**
	 * Add admin users using Xpath
	 * @param entries
	 * @throws Throwable
	 */
	private void addAdminUsersXpath(ArrayList<AdminUserObj> entries) throws Throwable
	{
		for(AdminUserObj e : entries)
		{
			try
			{
				logger.info("Add admin user: " + e.getName() + " auth server: " + e.getDomain());
				// 1. create configure request
				WgXmlRpcRequest configRequest = WgXmlRpcRequest.createActionRequest(XPATH_ACTION_ADMIN_USER_ADD);
				// 2. add parameters
				configRequest.addParam("name", e.getName());
				configRequest.addParam("domain", e.getDomain());
				configRequest.addParam("enabled", e.getEnabled());
				if(AUTH_SERVER_FIREBOX.equals(e.getDomain()))
				{
					configRequest.addParam("pwd", e.getHash());
				}
				configRequest.addParam("role", e.getRole());
				// 3. configure device
				configRequest.setXmlResponse(false);
				Messanger.processMessage(rsServer, configRequest).getXmlRpcResponse();
			}
			catch (Throwable ig)
			{
				throw ig;
			}
		}
	}
	
	/**
	 * Update admin users using Xpath
	 * @param entries
	 * @throws Throwable
	 */
	private void updAdminUsersXpath(ArrayList<AdminUserObj> entries) throws Throwable
	{
		for(AdminUserObj e : entries)
		{
			try
			{
				logger.info("Update admin user: " + e.getName() + " auth server: " + e.getDomain());
				// 1. create configure request
				WgXmlRpcRequest configRequest = WgXmlRpcRequest.createActionRequest(XPATH_ACTION_ADMIN_USER_UPDATE);
				// 2. add parameters
				configRequest.addParam("name", e.getName());
				configRequest.addParam("domain", e.getDomain());
				configRequest.addParam("enabled", e.getEnabled());
				if(!e.getHash().equals(""))
				{
					configRequest.addParam("pwd", e.getHash());
				}
				configRequest.addParam("role", e.getRole());
				// 3. configure device
				Messanger.processMessage(rsServer, configRequest).getXmlRpcResponse();
			}
			catch (Throwable ig)
			{
				throw ig;
			}
		}
	}
	
	/**
	 * Delete admin users using Xpath
	 * @param entries
	 * @throws Throwable
	 */
	private void delAdminUsersXpath(ArrayList<AdminUserObj> entries) throws Throwable
	{
		for(AdminUserObj e : entries)
		{
			try
			{
				logger.info("Delete admin user: " + e.getName() + " auth server: " + e.getDomain());
				// 1. create configure request
				WgXmlRpcRequest configRequest = WgXmlRpcRequest.createActionRequest(XPATH_ACTION_ADMIN_USER_REMOVE);
				// 2. add parameters
				configRequest.addParam("name", e.getName());
				configRequest.addParam("domain", e.getDomain());
				// 3. configure device
				Messanger.processMessage(rsServer, configRequest).getXmlRpcResponse();
			}
			catch (Throwable ig)
			{
				throw ig;
			}
		}
	}
	
	/**
	 * Set default values for all the parameters.
	 */
	private static void resourceDefaults()
	{
		mainTableWidth = 625;
		mainTableHeight = 300;
		topDescrTxt = "Define users and roles.";
		title = "Manage Users and Roles";
		tableColumnName = "User Name";
		tableColumnAuthServer = "Authentication Server";
		tableColumnRole = "Role";
		roleAdmin = "Device Administrator";
		roleMonitor = "Device Monitor";
		roleGuestAdmin = "Guest Administrator";
		disabled = "Disabled";
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		okBtn = "OK";
		cancelBtn = "Cancel";
		oMne = 'O';
		cMne = 'C';
		areYouSureToRemoveMsg = "Are you sure you want to remove this user?";
		requireReadWritePrivilegeMsg = "You must log in with a user account that has administrative privileges.";
		usersChangedMsg = "Your changes were saved to the device successfully.";
		updatePassphraseInWSMMsg = "Your changes were saved to the device, but the user account\npassphrases were not updated on the Management Server.\nYou must connect to the Management Server and make the same\npassphrase changes in the Device Properties for this device.";
	}

	/**
	 * Load parameters from resource and override the defaults.
	 */
	private static void initLocalization()
	{
		String str = null; 
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.mainTable.width");
		if(str != null)
		{
			int iVal = Integer.parseInt(str);
			// A zero, including a bundle that sets the value to 0, keeps the built-in size.
			if(iVal != 0)
			{
				mainTableWidth = iVal;
			}
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.mainTable.height");
		if(str != null)
		{
			int iVal = Integer.parseInt(str);
			if(iVal != 0)
			{
				mainTableHeight = iVal;
			}
		}		

		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.title");
		if(str != null)
		{
			title = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.descrTxt");
		if(str != null)
		{
			topDescrTxt = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.tableColumnName");
		if(str != null)
		{
			tableColumnName = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.tableColumnAuthServer");
		if(str != null)
		{
			tableColumnAuthServer = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.ui.tableColumnRole");
		if(str != null)
		{
			tableColumnRole = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.roleAdmin");
		if(str != null)
		{
			roleAdmin = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.roleMonitor");
		if(str != null)
		{
			roleMonitor = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.roleGuestAdmin");
		if(str != null)
		{
			roleGuestAdmin = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.disabled");
		if(str != null)
		{
			disabled = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.addBtn");
		if(str != null)
		{
			addBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.editBtn");
		if(str != null)
		{
			editBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.removeBtn");
		if(str != null)
		{
			removeBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.okBtn");
		if(str != null)
		{
			okBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.cancelBtn");
		if(str != null)
		{
			cancelBtn = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ui.oMne.mne");
		if(str != null)
		{
			oMne = str.trim().charAt(0);
		}
		
		str = LocalizeUtils.getResStr(res, "ui.cMne.mne");
		if(str != null)
		{
			cMne = str.trim().charAt(0);
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.msg.areYouSureToRemoveMsg");
		if(str != null)
		{
			areYouSureToRemoveMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.msg.requireReadWritePrivilegeMsg");
		if(str != null)
		{
			requireReadWritePrivilegeMsg = str;
		}

		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.msg.usersChangedMsg");
		if(str != null)
		{
			usersChangedMsg = str;
		}
		
		str = LocalizeUtils.getResStr(res, "ManageAdminUsersDialog.msg.updatePassphraseInWSMMsg");
		if(str != null)
		{
			updatePassphraseInWSMMsg = str;
		}
	}

	/**
	 * Forces hasFocus to false, so cells never draw the focus border.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer
	{
		public MyCellRenderer()
		{
			super();
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean arg3, int row, int column)
		{
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}
	
	/**********************************************************
	 *   Internal Class
	 *********************************************************/

	@SuppressWarnings("rawtypes")
	class ColumnComparator implements Comparator
	{
		private int sortCol;
		private boolean sortAsc;
		
		public ColumnComparator(int sortCol, boolean sortAsc)
		{
			this.sortCol = sortCol;
			this.sortAsc = sortAsc;
		}
		
		public int compare(Object o1, Object o2)
		{
			if((o1 instanceof AdminUserObj) && (o2 instanceof AdminUserObj))
			{
				AdminUserObj obj1 = (AdminUserObj)o1;
				AdminUserObj obj2 = (AdminUserObj)o2;
				
				if(this.sortCol == 0) // name
				{
					int c = obj1.getName().compareTo(obj2.getName());
					return sortAsc ? c : -c;
				}
				else if(this.sortCol == 1) // auth server
				{
					int c = obj1.getDomain().compareTo(obj2.getDomain());
					return sortAsc ? c : -c;
				}
				else if(this.sortCol == 2) // role
				{
					int c = obj1.getRoleDisplay().compareTo(obj2.getRoleDisplay());
					return sortAsc ? c : -c;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
	}
	
	/**
	 * Has three fixed columns of width 50. doColumnSort reorders clonedUserEntries itself, so row
	 * indexes keep matching list indexes after a sort, which the selection handlers rely on.
	 */
	private class MyTableModel extends EntriesTable.EntryTableModel
	{
		private String[] columnNames = {tableColumnName, tableColumnAuthServer, tableColumnRole};
		private int[] columnWidths = {50, 50, 50};
		
		public MyTableModel()
		{
			super();
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getColumnWidth(int iCol)
		{
			if(iCol < 0)
			{
				return 0;
			}
			if(iCol >= columnNames.length)
			{
				return 0;
			}
			return columnWidths[iCol];
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int columnIndex)
		{
			if(columnIndex < 0)
			{
				return ""; 
			}
			if(columnIndex >= columnNames.length)
			{
				return ""; 
			}
			return columnNames[columnIndex];
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return clonedUserEntries.size();
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public synchronized Object getValueAt(int iRow, int iCol)
		{
			// Rows past the end of the list return null instead of throwing, which covers a
			// repaint racing a removal.
			if(iRow >= clonedUserEntries.size())
			{
				return null;
			}
			AdminUserObj obj = clonedUserEntries.get(iRow);
			if(iCol == 0)
			{
				return obj.getName();
			}
			else if(iCol == 1)
			{
				return obj.getDomain();
			}
			else if(iCol == 2)
			{
				return obj.getRoleDisplay();
			}
			else
			{
				return null;
			}
		}

		public void doColumnSort(int iCol, boolean ascending)
		{
			Collections.sort(clonedUserEntries, new ColumnComparator(iCol, ascending));
		}
	}
	
	/**
	 * The setters turn null into "", so every string field is non-null when set through them. A
	 * fresh instance has domain AUTH_SERVER_FIREBOX, role Device Monitor, enabled 1 and rowid -1.
	 */
	public static class AdminUserObj implements Cloneable
	{
		public static String[] ALL_ROLES = {ROLE_DEVICE_ADMIN, ROLE_DEVICE_MONITOR, ROLE_GUEST_ADMIN};
		public static String[] GUEST_ROLES = {ROLE_GUEST_ADMIN};
		
		private int rowid = -1;
		private String name = "";               // e.g., admin, status
		private String domain = AUTH_SERVER_FIREBOX;
		private String role = ROLE_DEVICE_MONITOR;
		
		/**
		 * Password hash for Firebox authentication.
		 */
		private String hash = "";
		private int enabled = 1;
		
		public AdminUserObj()
		{
			super();
		}
		
		public AdminUserObj(String name, String domain, String role, String hash)
		{
			super();
			setName(name);
			setDomain(domain);
			setRole(role);
			setHash(hash);
		}

		public void setName(String name)
		{
			if(name == null)
			{
				name = "";
			}
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public void setDomain(String domain)
		{
			if(domain == null)
			{
				domain = "";
			}
			this.domain = domain;
		}

		public String getDomain()
		{
			return domain;
		}

		public void setRole(String role)
		{
			if(role == null)
			{
				role = "";
			}
			this.role = role;
		}

		public String getRole()
		{
			return role;
		}

		public void setHash(String hash)
		{
			if(hash == null)
			{
				hash = "";
			}
			this.hash = hash;
		}		

		public String getHash()
		{
			return hash;
		}

		public void setEnabled(int enabled)
		{
			this.enabled = enabled;
		}

		public int getEnabled()
		{
			return enabled;
		}
		
		public void setRowid(int rowid)
		{
			this.rowid = rowid;
		}

		public int getRowid()
		{
			return rowid;
		}
		
		/**
		 * An enabled value of 0 wins over any role. An unknown or empty role falls through to the
		 * monitor label; for example, a role "" with enabled 1 shows roleMonitor.
		 */
		public String getRoleDisplay()
		{
			if(getEnabled() == 0)
			{
				return disabled;
			}
			if(role == null)
			{
				role = "";
			}
			if(role.equals(ROLE_DEVICE_ADMIN))
			{
				return roleAdmin;
			}
			else if(role.equals(ROLE_GUEST_ADMIN))
			{
				return roleGuestAdmin;
			}
			else
			{
				return roleMonitor;
			}
		}
		
		/**
		 * rowid is left out of the comparison, so handleOK can match a clone with its original by
		 * rowid first and then ask equals whether any visible field changed.
		 */
		public boolean equals(Object obj)
		{
			if(!(obj instanceof AdminUserObj))
			{
				return false;
			}
			
			AdminUserObj eObj = (AdminUserObj)obj;
			if(!this.name.equals(eObj.name))
			{
				return false;
			}
			if(!this.domain.equals(eObj.domain))
			{
				return false;
			}
			if(!this.role.equals(eObj.role))
			{
				return false;
			}
			if(!this.hash.equals(eObj.hash))
			{
				return false;
			}
			if(this.enabled != eObj.enabled)
			{
				return false;
			}
			
			return true;
		}

		/**
		 * Copies all six fields including rowid, so the target takes over the source's link to the
		 * device entry.
		 */
		public void copyContentTo(AdminUserObj e)
		{
			e.setName(this.getName());
			e.setDomain(this.getDomain());
			e.setRole(this.getRole());
			e.setHash(this.getHash());
			e.setEnabled(this.getEnabled());
			e.setRowid(this.getRowid());
		}
		
		/**
		 * Builds the copy through the setters instead of Object.clone and copies all six fields.
		 * The strings are shared, which is enough because String is immutable.
		 */
		public Object clone()
		{
			AdminUserObj obj = new AdminUserObj();
			obj.setName(this.getName());
			obj.setDomain(this.getDomain());
			obj.setRole(this.getRole());
			obj.setHash(this.getHash());
			obj.setEnabled(this.getEnabled());
			obj.setRowid(this.getRowid());
			return obj;
		}
	}
}
