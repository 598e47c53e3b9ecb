/*
 * Runs a Swing administration window for five server components, with a navigation tree on the
 * left and a content panel on the right that is cleared and rebuilt whenever the tree selection
 * changes. The servers live in a fixed five-slot array, and the constructor, the status poll,
 * checkStatus and the backup flow all rely on the slot order. A java.util.Timer polls each
 * server's status off the event thread and posts label, tree and table refreshes back with
 * invokeLater. Start, stop, restart and save run in SwingWorkers while a progress dialog is shown.
 * Save, exit, refresh and backup requests travel as named events through CSMMediator back into
 * wgEvent. Window size and position are persisted through QSAdminUIProperties.
 */
package com.oblato.serveradmin;

import com.oblato.serveradmin.logserver.LogServer;
import com.oblato.serveradmin.managementserver.AdminUIMediator;
import com.oblato.serveradmin.managementserver.DVCPUsersPanel;
import com.oblato.serveradmin.managementserver.ManagementServer;
import com.oblato.serveradmin.quarantineserver.QuarantineServer;
import com.oblato.serveradmin.reportserver.ReportServer;
import com.oblato.serveradmin.serverAdminPanels.ManageServersPanel;
import com.oblato.serveradmin.usersAndRoles.ConfigureExtMgmtServer;
import com.oblato.serveradmin.usersAndRoles.UsersRolesTabPane;
import com.oblato.serveradmin.util.AppLogging;
import com.oblato.serveradmin.util.ButtonActionsListener;
import com.oblato.serveradmin.util.ProgressDialog;
import com.oblato.serveradmin.util.QSAdminUIProperties;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.serveradmin.webblockerserver.WebBlockerServer;
import com.oblato.util.WgauthPassword;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.Registry;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;

/**
 * Main frame that listens to its own resize events, to the Apply/Cancel/Help/OK button actions,
 * and to mediator events through wgEvent.
 */
public class ConsolidatedServerAdmin extends JFrame implements
		ComponentListener, ButtonActionsListener, WGEventListener {
	/**
	 * Left side of the splitter; createWestComponentForSplitter puts the tree into its viewport.
	 */
	private JScrollPane westScrollPane = new JScrollPane();
	/**
	 * Right side of the splitter; every page builder empties it and adds its page in CENTER with
	 * northPanel in NORTH.
	 */
	private JPanel centerPanel;
	private JSplitPane splitter = new JSplitPane(
			javax.swing.JSplitPane.HORIZONTAL_SPLIT);
	/**
	 * The root is hidden by setRootVisible(false). Its child 0 is the Manage Servers node and
	 * child 1 is the Manage Users node, and selectManageServersNode and selectManageUsersNode
	 * depend on those indexes.
	 */
	private DefaultMutableTreeNode top = new DefaultMutableTreeNode(
			Resource.getString("csm.tree.root"));
	private JTree tree = new JTree(top);
	private JScrollPane homePane;
	private JScrollPane manageServersPane;
	private CSMMenuBar csmMenuBar;
	private ConfigureExtMgmtServer extMgmtServer;
	/**
	 * eastLabel carries the fixed panel title, while westLabel shows the icon and name of the
	 * current page and is rewritten by the page builders and the status poll.
	 */
	private JLabel eastLabel = new JLabel();
	private JLabel westLabel = new JLabel();
	private JPanel northPanel = new JPanel();
	private MyTreeListener myTreeListener;
	private JPanel manageServersPanel;
	private DVCPUsersPanel usersPane;
	/**
	 * Created in jbInit only when the management server starts out ONLINE or OFFLINE; otherwise
	 * createManageUsersPanel creates it on demand.
	 */
	UsersRolesTabPane userAndRolesTab;
	private JTabbedPane extMgmtServerTabPane = new JTabbedPane();
	private DefaultTreeModel treeModel;
	/**
	 * Slot 0 ManagementServer, 1 LogServer, 2 ReportServer, 3 QuarantineServer, 4
	 * WebBlockerServer; the casts in the constructor, the timer and checkStatus depend on this
	 * order.
	 */
	private Server servers[];
	private QSAdminUIProperties qsConf;
	/**
	 * These hold property keys read from qsConf, not sizes or coordinates; the actual values are
	 * looked up and stored under these keys.
	 */
	private String strDimX, strDimY, strPosY, strPosX;
	private String userID;
	private String userPassword;
	private int userPermission;
	/**
	 * Replaced by every initilizeProgressDialog call; a worker's doUIUpdateLogic cancels whichever
	 * dialog the field holds at the moment it runs.
	 */
	public ProgressDialog progressBarDialog;
	public Timer timer;
	/**
	 * Parsed from resource strings when the class is initialised, so a non-numeric resource value
	 * fails class initialisation with a NumberFormatException.
	 */
	static final int MIN_WIDTH = Integer.parseInt(Resource
			.getString("csm.min.frame.width"));
	static final int MIN_HEIGHT = Integer.parseInt(Resource
			.getString("csm.min.frame.height"));
	/**
	 * Set from outside through setTable; each timer tick casts its model to
	 * ManageServersPanel.MyTableModel and fires updates for rows 0 to 4, so it must be set before
	 * the first tick at 15 seconds.
	 */
	private JTable myTable;
	static Logger logger = Logger.getLogger(ConsolidatedServerAdmin.class);
	/**
	 * Written by addServerPanels for placeholder pages and read by the launch button listener when
	 * clicked, so the listener sees the value from the most recently built placeholder.
	 */
	String currentState = "";
	/**
	 * Slot 0 holds the server whose page is shown. The tree listener swaps in a fresh empty array
	 * when a category node is chosen, so a null slot means no server page is active; Apply and
	 * Cancel use this to choose between the server and extMgmtServer.
	 */
	Server lastVisitedServer[] = new Server[1];
	private CSMMediator csmMediator;
	/**
	 * Slot 0 holds the TreePath of the last selected server node, used to put the selection back
	 * when a save prompt is cancelled or the data fails validation.
	 */
	Object tPath[] = new Object[1];
	/**
	 * Set once the user has answered the save prompt, so that the valueChanged fired by restoring
	 * the previous selection does not prompt again; reset when a new server node is chosen.
	 */
	boolean dontShow;
	/**
	 * One shared button placed into every placeholder page; it sends "server.update" through the
	 * mediator, which ends in updateSelectedNode.
	 */
	JButton refreshButton = new JButton(Resource.getString("button.refresh"));
	/**
	 * Used by the backup wizard command; the status poll and the setup wizard read the system
	 * properties of the same names instead.
	 */
	public static final String COMMON_TOP = Path.getPath(Path.COMMON);
	public static final String INSTALL_TOP = Path.getPath(Path.INSTALL);

	/** Creates a new instance of ConsolidatedServerAdmin */
	public ConsolidatedServerAdmin(String[] args) {
		// The listeners and mediator are set up before jbInit, because jbInit hands csmMediator to
		// UsersRolesTabPane and CSMMenuBar.
		this.addComponentListener(this);
		addWindowListener(new ExitListener());
		csmMediator = new CSMMediator(this);
		csmMediator.addUIListener(this);
		try {
			// qsConf must be loaded before jbInit, which copies the frame property keys out of it.
			qsConf = QSAdminUIProperties.getInstance();
			AppLogging.initialize(qsConf);
			jbInit();
			// getPosition centres with the frame's size at this point, which is taken before
			// setSize applies the minimum size.
			Point p = getPosition();
			setLocation(p.x, p.y);
			setSize(new java.awt.Dimension(MIN_WIDTH, MIN_HEIGHT));
			setVisible(true);
			// With one argument or none, a modal login dialog decides whether to continue
			// (cancelPressed() == 1 exits); otherwise arguments 1 and 2 are taken as user ID and
			// password, and argument 0 is not read here.
			if (args.length <= 1) {
				manageServersPanel.setVisible(false);
				CSMLoginDialog l = new CSMLoginDialog(this, true);
				l.setVisible(true);
				if (l.cancelPressed() == 1)
					System.exit(0);
				else
					manageServersPanel.setVisible(true);

			} else {
				setUserID(args[1]);
				setUserPassword(args[2]);

			}
			// Runs after the credentials are known, whether they came from the dialog or the
			// command line.
			initWgauth();
		} catch (Exception e) {
			e.printStackTrace();
		}

		startTimer();
		// Each server loads its data only if its status is ONLINE or OFFLINE; servers in any other
		// state, such as not installed, skip initData.
		if (((ManagementServer) servers[0]).getServerStatus().equals(
				ServerStatus.OFFLINE)
				|| ((ManagementServer) servers[0]).getServerStatus().equals(
						ServerStatus.ONLINE))
			((ManagementServer) servers[0]).initData();
		if (((LogServer) servers[1]).getServerStatus().equals(
				ServerStatus.OFFLINE)
				|| ((LogServer) servers[1]).getServerStatus().equals(
						ServerStatus.ONLINE))
			((LogServer) servers[1]).initData();

		if (((ReportServer) servers[2]).getServerStatus().equals(
				ServerStatus.OFFLINE)
				|| ((ReportServer) servers[2]).getServerStatus().equals(
						ServerStatus.ONLINE))
			((ReportServer) servers[2]).initData();
		if (((QuarantineServer) servers[3]).getServerStatus().equals(
				ServerStatus.OFFLINE)
				|| ((QuarantineServer) servers[3]).getServerStatus().equals(
						ServerStatus.ONLINE))
			((QuarantineServer) servers[3]).initData();
		if (((WebBlockerServer) servers[4]).getServerStatus().equals(
				ServerStatus.OFFLINE)
				|| ((WebBlockerServer) servers[4]).getServerStatus().equals(
						ServerStatus.ONLINE))
			((WebBlockerServer) servers[4]).initData();

	}

	/**
	 * Initialises the authentication library; Error is caught as well as Exception, so a failing
	 * library load shows a warning dialog instead of escaping the constructor.
	 */
	private void initWgauth() {
		int port = 0;
		try {
			WgauthPassword.InitWgauth(null);

		} catch (Exception ex) {
			ex.printStackTrace();
			UtilDialog.warn(this, Resource.getString("library.failure"),
					Resource.getString("csm.login.dialog.error"));

		} catch (Error er) {
			er.printStackTrace();
			UtilDialog.warn(this, Resource.getString("library.failure"),
					Resource.getString("csm.login.dialog.error"));

		}
	}

	/**
	 * Starts the status poll on a java.util.Timer thread, not the event thread. Each tick checks
	 * every ONLINE or OFFLINE server and hands all Swing work to invokeLater.
	 */
	public void startTimer() {
		int delay = 15000; // delay for 15 sec.
		// With fixed-rate scheduling the ticks fall at 15 s, 22 s, 29 s and so on; a tick delayed
		// by a slow status command is followed by catch-up runs.
		int interval = 7000; // repeat every 7 sec.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Bound 5 matches the five server slots created in jbInit.
				for (int i = 0; i < 5; i++) {

					// Servers in states other than ONLINE or OFFLINE are skipped entirely, with no
					// icon or label update.
					String status = servers[i].getServerStatus();
					if (status.equals(ServerStatus.OFFLINE)
							|| status.equals(ServerStatus.ONLINE)) {
						String oldStatus = status;
						XmlRpcClient xmlRpcClient = null;

						// Slots 0, 2 and 3 ping directly over XML-RPC. Slot 1 pings only after its
						// status command exits with 0. Slot 4 never gets a client, and its status
						// comes from the exit code alone.
						if (i == 0) {
							xmlRpcClient = ((AdminUIMediator) servers[i]
									.getServerMediator()).getAdminXMLClient()
									.getXmlRpcClient();
						} else if (i == 1) {

							try {
								// cmd.exe changes into COMMON_TOP\bin and then runs the collector
								// with -status; waitFor blocks the timer thread until the command
								// ends.
								Process proc = Runtime
										.getRuntime()
										.exec(
												"cmd.exe /C cd \""
														+ System
																.getProperty("COMMON_TOP")
														+ "\\bin\" && \""
														+ System
																.getProperty("INSTALL_TOP")
														+ "\\wlcollector\\bin\\wlcollector.exe\" -status");
								proc.waitFor();
								// Exit code 0 means the process is up, so it is then pinged; any
								// other code marks the log server OFFLINE without a ping.
								if (proc.exitValue() == 0) {
									xmlRpcClient = ((com.oblato.serveradmin.logserver.AdminUIMediator) servers[i]
											.getServerMediator())
											.getAdminXMLClient()
											.getXmlRpcClient();

								} else {
									servers[i]
											.setServerStatus(ServerStatus.OFFLINE);
								}
							} catch (Exception e) {
								// Any failure to run the command is reported and treated as
								// OFFLINE.
								ServerUtils
										.errorMessage("JavaClient: "
												+ e.toString());
								((LogServer) servers[i])
										.setServerStatus(ServerStatus.OFFLINE);

							}
						} else if (i == 2) {
							xmlRpcClient = ((com.oblato.serveradmin.reportserver.AdminUIMediator) servers[i]
									.getServerMediator()).getAdminXMLClient()
									.getXmlRpcClient();
						} else if (i == 3) {
							xmlRpcClient = ((com.oblato.serveradmin.quarantineserver.AdminUIMediator) servers[i]
									.getServerMediator()).getAdminXMLClient()
									.getXmlRpcClient();
						} else if (i == 4) {

							try {
								Process proc = Runtime
										.getRuntime()
										.exec(
												"cmd.exe /C cd \""
														+ System
																.getProperty("COMMON_TOP")
														+ "\\bin\" && \""
														+ System
																.getProperty("INSTALL_TOP")
														+ "\\wbserver\\bin\\wbserver.exe\" -status");
								proc.waitFor();
								// The web-blocker status maps straight from the exit code, 0 to
								// ONLINE and anything else to OFFLINE.
								if (proc.exitValue() == 0) {
									((WebBlockerServer) servers[i])
											.setServerStatus(ServerStatus.ONLINE);
								} else {
									((WebBlockerServer) servers[i])
											.setServerStatus(ServerStatus.OFFLINE);
								}
							} catch (Exception e) {
								ServerUtils
										.errorMessage("JavaClient: "
												+ e.toString());
								((WebBlockerServer) servers[i])
										.setServerStatus(ServerStatus.OFFLINE);

							}
						}

						// Null here means no ping is made this tick, as for slot 4 or a failed
						// slot 1 check.
						if (xmlRpcClient != null) {
							Vector<Object> dummy = null;

							try {
								// agent.status_ping with no parameters; a reply equal to "OK"
								// marks ONLINE, any other reply or an XmlRpcException marks
								// OFFLINE.
								Object ok = xmlRpcClient.execute(
										"agent.status_ping",
										new Vector<Object>());
								if (ok.equals("OK"))
									servers[i]
											.setServerStatus(ServerStatus.ONLINE);
								else
									servers[i]
											.setServerStatus(ServerStatus.OFFLINE);

							} catch (XmlRpcException e) {
								servers[i]
										.setServerStatus(ServerStatus.OFFLINE);
								servers[i].setIconForServer();
							}
						}
						servers[i].setIconForServer();
						// Final copies let the event-thread runnable read this iteration's server
						// and status after the loop has moved on.
						final Server srv = servers[i];
						final String newStatus = srv.getServerStatus();
						// The west label is rewritten only when a server's status changed during
						// this tick, while updateUI runs on every tick.
						final boolean statusFlipped = !oldStatus.equals(newStatus);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								boolean running = false;
								if (newStatus.equals(ServerStatus.OFFLINE)) {
									srv.updateUI(false);
									running = false;
								} else if (newStatus.equals(ServerStatus.ONLINE)) {
									srv.updateUI(true);
									running = true;
								}
								if (statusFlipped) {
									updateWestLabelIcon(srv.getServerIcon());
									if (running)
										updateWestLabelText(srv.getServerName());
									else
										updateWestLabelText(srv.getServerName()
												+ Resource
														.getString("server_stopped_label"));
								}
							}
						});
					}
				}
				// Queued after the per-server updates, so the tree repaint and the five table rows
				// reflect all of this tick's statuses.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tree.repaint();
						((ManageServersPanel.MyTableModel) myTable.getModel())
								.fireTableRowsUpdated(0, 4);
					}
				});
			}
		};
		timer.scheduleAtFixedRate(task, delay, interval);
	}

	public void setTable(JTable myTable) {
		this.myTable = myTable;
	}

	public DefaultTreeModel getTreeModel() {
		return this.treeModel;
	}

	public JTree getTree() {
		return this.tree;
	}

	/**
	 * Adds Manage Servers and then Manage Users under the root, and puts one node per server under
	 * Manage Servers in slot order; these nodes are not added through treeModel.
	 */
	private void createNodes(DefaultMutableTreeNode top) {
		DefaultMutableTreeNode houseConfig = null;
		DefaultMutableTreeNode managementServer = null;
		DefaultMutableTreeNode logServer = null;
		DefaultMutableTreeNode management = new DefaultMutableTreeNode(
				Resource.getString("csm.tree.manage.servers"));
		DefaultMutableTreeNode users = new DefaultMutableTreeNode(
				Resource.getString("csm.tree.manage.users"));
		top.add(management);
		top.add(users);
		for (int i = 0; i < this.servers.length; i++) {
			management.add(new MyDefaultMutableTreeNode(servers[i]));
		}
	}

	/**
	 * Ends the JVM at once, with no save prompt and no saving of window geometry.
	 */
	public void cleanup() {
		System.exit(0);
	}

	/**
	 * Starts a server in the background for the backup flow; unlike invokeStartService it neither
	 * runs checkStatus nor rebuilds the page. It shows the progress dialog until doUIUpdateLogic
	 * cancels it.
	 */
	public void backupInvokeStartServer(final Server server) {
		final SwingWorker worker = new SwingWorker(this) {
			protected void doNonUILogic() {
				server.startService();

			}

			protected void doUIUpdateLogic() {

				server.updateUI(true);
				progressBarDialog.cancel();

			}
		};
		// The dialog must exist before the worker starts, because doUIUpdateLogic calls
		// progressBarDialog.cancel().
		initilizeProgressDialog();
		worker.start();

		Object messageArgument[] = new Object[1];
		messageArgument[0] = server.serverName;
		// The server name fills the {0} placeholder of the title and progress message resources.
		String dialogTitle = MessageFormat.format(
				Resource.getString("start.server.msg"), messageArgument);
		progressBarDialog.setTitle(dialogTitle);
		String progressMessage = MessageFormat.format(Resource
				.getString("starting.server.msg"), messageArgument);
		progressBarDialog.setLabelText(progressMessage);
		progressBarDialog.setVisible(true);
	}

	/**
	 * Restarts the management server after a restore and maps its status to 1 for OFFLINE or 0 for
	 * ONLINE; any other status also yields 0.
	 */
	public int backupRestoreStartServer() {
		int status = 0;
		backupInvokeStartServer(servers[0]);
		if (servers[0].getServerStatus().equals(ServerStatus.OFFLINE))
			status = 1;
		else if (servers[0].getServerStatus().equals(ServerStatus.ONLINE))
			status = 0;
		return status;

	}

	/**
	 * Stops the management server, waits 2000 ms, then returns 1 if it reads OFFLINE and 0
	 * otherwise; invokeBackupRestore launches the wizard only on 1.
	 */
	public int backupRestoreStopServer() {
		int status = 0;
		invokeStopService(servers[0]);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (servers[0].getServerStatus().equals(ServerStatus.OFFLINE))
			status = 1;
		else if (servers[0].getServerStatus().equals(ServerStatus.ONLINE))
			status = 0;
		return status;

	}

	public Server[] getServers() {
		return servers;
	}

	/**
	 * Builds the whole frame. The servers must exist before createEastComponentForSplitter, whose
	 * createNodes iterates them. createWestComponentForSplitter must run first, because selecting
	 * the Manage Servers node at the end fills centerPanel and northPanel.
	 */
	private void jbInit() throws Exception {

		Image iconImage = Toolkit.getDefaultToolkit().createImage(
				ConsolidatedServerAdmin.class
						.getResource("images/wsc_title.png"));
		this.setIconImage(iconImage);
		// A click goes through the mediator as "server.update", is handled in wgEvent, and lands
		// in updateSelectedNode.
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				csmMediator.notifyUIEvent(this, "server.update");

			}
		});
		servers = new Server[5];
		ManagementServer managementServer = new ManagementServer(this);
		servers[0] = managementServer;
		// Reads the management server's status right after its construction, so the roles tab is
		// prepared only if it is already ONLINE or OFFLINE.
		if (servers[0].serverStatus.equals(ServerStatus.ONLINE)
				|| servers[0].serverStatus.equals(ServerStatus.OFFLINE))
			userAndRolesTab = new UsersRolesTabPane(csmMediator);
		LogServer logServer = new LogServer(this);
		servers[1] = logServer;
		ReportServer reportServer = new ReportServer(this);
		servers[2] = reportServer;
		QuarantineServer quarantineServer = new QuarantineServer(this);
		servers[3] = quarantineServer;
		WebBlockerServer webBlockerServer = new WebBlockerServer(this);
		servers[4] = webBlockerServer;

		// These are keys; getPosition, saveDimension and savePosition look values up and store
		// them under them.
		strDimX = qsConf.SERVER_FRAME_DIM_X;
		strDimY = qsConf.SERVER_FRAME_DIM_Y;
		strPosX = qsConf.SERVER_FRAME_POS_X;
		strPosY = qsConf.SERVER_FRAME_POS_Y;

		getContentPane().setLayout(new BorderLayout());
		this.setTitle(Resource.getString("csmapplication.title"));
		createWestComponentForSplitter();
		createEastComponentForSplitter();
		splitter.setLeftComponent(westScrollPane);
		splitter.setRightComponent(centerPanel);
		tree.setRootVisible(false);
		splitter.setOneTouchExpandable(false);
		splitter.setDividerLocation(1.0);
		// Gives the left tree 20% of any extra width when the frame is resized.
		splitter.setResizeWeight(0.2);
		this.getContentPane().add(splitter, BorderLayout.CENTER);
		// The menu bar gets the mediator, so its actions can raise events such as
		// "server.backup.restore".
		csmMenuBar = new CSMMenuBar(this, csmMediator);
		this.setJMenuBar(csmMenuBar);
	}

	/**
	 * Maps the service name to its fixed slot. wbserver has no case, so nothing is checked for it.
	 * The ping repeats until the reply is "OK"; after four calls without that reply the
	 * server is marked OFFLINE.
	 */
	public void checkStatus(Server server) {
		// The status is written to the fixed slot found from serviceName, not to the object passed
		// in. Failed calls are swallowed and count as tries, with no pause between them. For
		// example, replies "BUSY" then "OK" take two calls and give ONLINE. An unrecognised
		// service name leaves the client null and the status untouched.
		XmlRpcClient xmlRpcClient = null;
		int number = -1;
		if (server.serviceName.equals("wmserver")) {
			xmlRpcClient = ((AdminUIMediator) servers[0].getServerMediator())
					.getAdminXMLClient().getXmlRpcClient();
			number = 0;
		} else if (server.serviceName.equals("wlogserver")) {
			xmlRpcClient = ((com.oblato.serveradmin.logserver.AdminUIMediator) servers[1]
					.getServerMediator()).getAdminXMLClient().getXmlRpcClient();
			number = 1;
		} else if (server.serviceName.equals("wrserver")) {
			xmlRpcClient = ((com.oblato.serveradmin.reportserver.AdminUIMediator) servers[2]
					.getServerMediator()).getAdminXMLClient().getXmlRpcClient();
			number = 2;
		} else if (server.serviceName.equals("wqserver")) {
			xmlRpcClient = ((com.oblato.serveradmin.quarantineserver.AdminUIMediator) servers[3]
					.getServerMediator()).getAdminXMLClient().getXmlRpcClient();
			number = 3;
		}

		if (xmlRpcClient != null) {
			Object pingResult = "";
			int tries = 0;
			while (!pingResult.equals("OK") && tries < 4) {
				tries++;
				try {
					pingResult = xmlRpcClient.execute(
							"agent.status_ping",
							new Vector<Object>());

				} catch (XmlRpcException e) {

				}
			}
			if (pingResult.equals("OK")) {
				servers[number].setServerStatus(ServerStatus.ONLINE);
			} else {
				servers[number].setServerStatus(ServerStatus.OFFLINE);
			}
		}
	}

	/**
	 * Wires the tree: renderer, single selection, the right-click popup and the selection
	 * listener, then builds the nodes, expands Manage Servers and selects it.
	 */
	public void createEastComponentForSplitter() {
		// treeModel wraps the same root node as the tree, so the paths built by
		// selectManageServersNode and selectManageUsersNode match the tree's own nodes.
		treeModel = new DefaultTreeModel(top);
		tree.setSelectionRow(1);
		tree.setCellRenderer(new MyTreeCellRenderer());

		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

			}

			// Both press and release call maybeShowPopup, and the menu appears only on the one
			// where isPopupTrigger() is true for the platform.
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					TreePath selPath = tree.getPathForLocation(e.getX(), e
							.getY());
					// A click outside any row gives no path, and nothing is shown.
					if (selPath == null || selPath.equals(null))
						return;
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
							.getLastPathComponent();
					if ((node.getUserObject()) instanceof Server) {

						if (e.isPopupTrigger()) {
							try {
								// Servers with SERVER_NOT_INSTALLED status get no start or stop
								// menu; a new menu is built on each click from the current status.
								if (!((Server) node.getUserObject())
										.getServerStatus().equals(
												ServerStatus.SERVER_NOT_INSTALLED))
									new TablePopupMenu(
											(Server) node.getUserObject()).show(
											e.getComponent(), e.getX(), e.getY());
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		});
		myTreeListener = new MyTreeListener();
		tree.addTreeSelectionListener(myTreeListener);
		tree.setRowHeight(26);
		// Nodes are added after the selection listener is registered, so the selection made below
		// is handled by MyTreeListener.
		createNodes(top);
		Object[] objectArr = new Object[2];
		objectArr[0] = treeModel.getRoot();
		objectArr[1] = treeModel.getChild(objectArr[0], 0);
		TreePath tp = new TreePath(objectArr);
		this.tree.expandPath(tp);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 20));
		// Firing valueChanged here builds the first right-hand page through
		// createManageServersPanel.
		selectManageServersNode();
	}

	/**
	 * Builds the header: eastLabel with the fixed title on the right, westLabel with the page
	 * context on the left, and a raised bevel with 30 px of bottom padding. It also creates
	 * centerPanel and puts the tree into the left scroll pane.
	 */
	public void createWestComponentForSplitter() {
		this.northPanel.setLayout(new BorderLayout());
		this.eastLabel.setFont(new Font(Resource.getString("csm.dialog.font"),
				Font.BOLD, 15));
		eastLabel.setForeground(Color.DARK_GRAY);
		eastLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 20));
		eastLabel.setText(Resource.getString("csm.panel.title"));

		westLabel.setForeground(Color.DARK_GRAY);
		westLabel.setFont(new Font(Resource.getString("csm.dialog.font"),
				Font.BOLD, 15));
		westLabel.setBorder(BorderFactory.createEmptyBorder(25, 10, 0, 0));

		northPanel.add(eastLabel, BorderLayout.EAST);
		northPanel.add(westLabel, BorderLayout.WEST);
		northPanel.setBackground(this.getBackground());
		northPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(0,
				0, 30, 0)));
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		westScrollPane.getViewport().setBackground(Color.WHITE);
		westScrollPane.getViewport().add(tree);
	}

	/**
	 * Shows homePane under the header and scrolls its viewport back to the top-left corner.
	 */
	public void createHomePanel() {
		this.westLabel
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource(
										"/com/oblato/serveradmin/images/home1.png")));
		this.westLabel.setText(Resource.getString("csm.homepanel.text"));
		centerPanel.removeAll();
		centerPanel.add(homePane, BorderLayout.CENTER);
		centerPanel.add(northPanel, BorderLayout.NORTH);
		homePane.getViewport().setViewPosition(new Point(0, 0));
	}

	public void updateWestLabelText(String text) {
		westLabel.setText(text);
	}

	public void updateWestLabelIcon(ImageIcon icon) {
		westLabel.setIcon(icon);
	}

	/**
	 * The ManageServersPanel and its scroll pane are created on the first call only; later calls
	 * re-add the same instances after clearing centerPanel.
	 */
	public void createManageServersPanel() {
		this.westLabel
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource(
										"/com/oblato/serveradmin/images/wsc.png")));
		this.westLabel.setText(Resource.getString("csm.tree.manage.servers"));
		centerPanel.removeAll();
		if (manageServersPanel == null) {
			manageServersPanel = new ManageServersPanel(this);
			manageServersPane = new JScrollPane();
			manageServersPane.getViewport().add(manageServersPanel);
		}
		centerPanel.add(manageServersPane, BorderLayout.CENTER);
		centerPanel.add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * Root child 0 is Manage Servers; changing the selection fires MyTreeListener, which builds
	 * the page.
	 */
	public void selectManageServersNode() {
		Object[] objectArr = new Object[2];
		objectArr[0] = treeModel.getRoot();
		objectArr[1] = treeModel.getChild(objectArr[0], 0);
		TreePath tp = new TreePath(objectArr);
		tree.setSelectionPath(tp);
	}

	/**
	 * Root child 1 is Manage Users; used to stay on or return to the users page when leaving it is
	 * refused.
	 */
	public void selectManageUsersNode() {
		Object[] objectArr = new Object[2];
		objectArr[0] = treeModel.getRoot();
		objectArr[1] = treeModel.getChild(objectArr[0], 1);
		TreePath tp = new TreePath(objectArr);
		tree.setSelectionPath(tp);
	}

	/**
	 * If the management server is ONLINE or OFFLINE, it shows the roles tab, enabled and filled
	 * only when ONLINE. In any other state it shows the external management server settings, which
	 * are created and filled once and then kept with their edits.
	 */
	public void createManageUsersPanel() {
		this.westLabel
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource(
										"/com/oblato/serveradmin/images/manage_user.png")));
		this.westLabel.setText(Resource.getString("csm.tree.manage.users"));
		centerPanel.removeAll();
		if (servers[0].getServerStatus().equals(ServerStatus.OFFLINE)
				|| servers[0].getServerStatus().equals(ServerStatus.ONLINE)) {
			if (userAndRolesTab == null)
				userAndRolesTab = new UsersRolesTabPane(csmMediator);
			if (servers[0].getServerStatus().equals(ServerStatus.OFFLINE))
				userAndRolesTab.updateUI(false);
			else {
				userAndRolesTab.updateUI(true);
				userAndRolesTab.populateValues();
			}
			centerPanel.add(userAndRolesTab, BorderLayout.CENTER);
		} else {
			if (extMgmtServer == null) {
				extMgmtServer = new ConfigureExtMgmtServer(this, csmMediator);
				extMgmtServer.populateValues();
			}
			extMgmtServerTabPane.add(Resource
					.getString("csm.consolidatedadmin.user.settings"),
					extMgmtServer);
			extMgmtServerTabPane.setBorder(BorderFactory.createEmptyBorder(10,
					10, 10, 10));
			centerPanel.add(extMgmtServerTabPane, BorderLayout.CENTER);
		}
		centerPanel.add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * A new dialog is made on each call, with an indeterminate bar and centred over this frame.
	 */
	public void initilizeProgressDialog() {
		progressBarDialog = new ProgressDialog(this, Resource
				.getString("progress.dialog.connect"), true);
		progressBarDialog.getProgressBar().setIndeterminate(true);
		progressBarDialog.snapToCenter(this);
	}

	/**
	 * Starts a server in a SwingWorker. Services other than wbserver are then pinged through
	 * checkStatus. On the UI side, an ONLINE server gets a freshly built page, and any other
	 * outcome shows the generic start error or the wbserver-specific one.
	 */
	public void invokeStartService(final Server server) {
		final SwingWorker worker = new SwingWorker(this) {
			protected void doNonUILogic() {
				server.startService();
				if (!server.serviceName.equals("wbserver"))
					checkStatus(server);

			}

			protected void doUIUpdateLogic() {
				if (server.getServerStatus().equals(ServerStatus.ONLINE)) {

					JPanel tempPanel = new JPanel();
					tempPanel.setLayout(new BorderLayout());
					tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
							0, 10));
					try {
						// If refreshing fails, the service is stopped again and an error is shown;
						// the early return skips the page swap, and the dialog is cancelled inside
						// this catch instead.
						server.refreshServerData(tempPanel);
					} catch (Exception ex) {
						logger
								.error("Error while refreshing server, inside invokeStartService method="
										+ ex.getMessage());
						progressBarDialog.cancel();
						server.stopService();
						String message = Resource.getString("start_server_error");
						UtilDialog.info(ConsolidatedServerAdmin.this,
								message, Resource.getString("csmapplication.dialog.infomsg"));
						return;
					}
					centerPanel.removeAll();
					centerPanel.add(tempPanel, BorderLayout.CENTER);
					centerPanel.add(northPanel, BorderLayout.NORTH);
					// Status is read again after refreshServerData, which decides between the
					// running and stopped label.
					if (server.getServerStatus().equals(ServerStatus.ONLINE)) {

						server.updateUI(true);

						updateWestLabelText(server.getServerName());
					} else {
						server.updateUI(false);

						updateWestLabelText(server.getServerName()
								+ Resource.getString("server_stopped_label"));
					}
					splitter.setRightComponent(centerPanel);
					server.setIconForServer();
					updateWestLabelIcon(server.getServerIcon());
				} else {
					String message = Resource.getString("start_server_error");
					if (server.serviceName.equals("wbserver"))
						message = Resource.getString("start_wbserver_error");
					UtilDialog.info(ConsolidatedServerAdmin.this,
							message, Resource.getString("csmapplication.dialog.infomsg"));
				}
				progressBarDialog.cancel();
			}
		};
		initilizeProgressDialog();
		// The worker is started before the dialog's title and text are set and the dialog is
		// shown.
		worker.start();
		Object messageArgument[] = new Object[1];
		messageArgument[0] = server.serverName;
		String dialogTitle = MessageFormat.format(
				Resource.getString("start.server.msg"), messageArgument);
		progressBarDialog.setTitle(dialogTitle);
		String progressMessage = MessageFormat.format(Resource
				.getString("starting.server.msg"), messageArgument);
		progressBarDialog.setLabelText(progressMessage);
		progressBarDialog.setVisible(true);
	}

	/**
	 * Stops a server in the background and pings it through checkStatus unless it is wbserver. The
	 * UI then always shows the stopped label and icon, whatever checkStatus found.
	 */
	public void invokeStopService(final Server server) {
		final SwingWorker worker = new SwingWorker(this) {
			protected void doNonUILogic() {
				server.stopService();
				if (!server.serviceName.equals("wbserver"))
					checkStatus(server);
			}

			protected void doUIUpdateLogic() {

				server.updateUI(false);

				updateWestLabelText(server.getServerName()
						+ Resource.getString("server_stopped_label"));

				server.setIconForServer();
				updateWestLabelIcon(server.getServerIcon());
				progressBarDialog.cancel();
			}
		};
		initilizeProgressDialog();
		worker.start();
		Object messageArgument[] = new Object[1];
		messageArgument[0] = server.serverName;
		String dialogTitle = MessageFormat.format(
				Resource.getString("stop.server.msg"), messageArgument);
		progressBarDialog.setTitle(dialogTitle);
		String progressMessage = MessageFormat.format(Resource
				.getString("stopping.server.msg"), messageArgument);
		progressBarDialog.setLabelText(progressMessage);
		progressBarDialog.setVisible(true);

	}

	/**
	 * Restarts a server, then follows the same page rebuild as invokeStartService.
	 */
	public void invokeReStartService(final Server server) {
		final SwingWorker worker = new SwingWorker(this) {
			protected void doNonUILogic() {
				server.reStartService();

				if (!server.serviceName.equals("wbserver"))
					checkStatus(server);
			}

			protected void doUIUpdateLogic() {
				if (server.getServerStatus().equals(ServerStatus.ONLINE)) {

					JPanel tempPanel = new JPanel();
					tempPanel.setLayout(new BorderLayout());
					tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
							0, 10));
					try {
						server.refreshServerData(tempPanel);
					} catch (Exception ex) {
						logger
								.error("Error while restarting server, inside invokeReStartService method="
										+ ex.getMessage());
						progressBarDialog.cancel();
						server.stopService();
						String message = Resource.getString("start_server_error");
						UtilDialog.info(ConsolidatedServerAdmin.this,
								message, Resource.getString("csmapplication.dialog.infomsg"));
						return;
					}
					centerPanel.removeAll();
					centerPanel.add(tempPanel, BorderLayout.CENTER);
					centerPanel.add(northPanel, BorderLayout.NORTH);
					if (server.getServerStatus().equals(ServerStatus.ONLINE)) {
						// A log or report server whose database is down is shown with disabled
						// controls (updateUI(false)) even though the service answers.
						if (server instanceof LogServer) {
							logger
									.debug("In consolidatedServerAdmin invokeReStartService- Log Server is online");
							if (((LogServer) server).isDBDown()) {
								logger
										.debug("In consolidatedServerAdmin invokeReStartService- Log Server is online, db down");
								server.updateUI(false);
							} else {
								logger
										.debug("In consolidatedServerAdmin invokeReStartService- Log Server is online, db up");
								server.updateUI(true);
							}
						} else if (server instanceof ReportServer) {
							logger
									.debug("In consolidatedServerAdmin invokeReStartService- Report Server is online");
							if (((ReportServer) server).isDBDown()) {
								logger
										.debug("In consolidatedServerAdmin invokeReStartService- Report Server is online , db down");
								server.updateUI(false);
							} else {
								logger
										.debug("In consolidatedServerAdmin invokeReStartService");
								server.updateUI(true);
							}

						} else
							server.updateUI(true);

						updateWestLabelText(server.getServerName());
					} else {
						server.updateUI(false);

						updateWestLabelText(server.getServerName()
								+ Resource.getString("server_stopped_label"));
					}
					splitter.setRightComponent(centerPanel);
					server.setIconForServer();
					updateWestLabelIcon(server.getServerIcon());
				} else {
					String message = Resource.getString("start_server_error");
					if (server.serviceName.equals("wbserver"))
						message = Resource.getString("start_wbserver_error");
					UtilDialog.info(ConsolidatedServerAdmin.this,
							message, Resource.getString("csmapplication.dialog.infomsg"));

				}
				progressBarDialog.cancel();
			}
		};

		initilizeProgressDialog();
		worker.start();
		Object messageArgument[] = new Object[1];
		messageArgument[0] = server.serverName;
		String dialogTitle = MessageFormat.format(
				Resource.getString("restart.server.msg"), messageArgument);
		progressBarDialog.setTitle(dialogTitle);
		String progressMessage = MessageFormat.format(Resource
				.getString("restarting.server.msg"), messageArgument);
		progressBarDialog.setLabelText(progressMessage);
		progressBarDialog.setVisible(true);
	}

	/**
	 * Window closing goes through the mediator's "server.exit" event to saveChangesBeforeExit, so
	 * the save prompt and geometry saving run. Because super is skipped for this event, the
	 * frame's window listeners do not receive it through this path.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			exitActionPerformed(null);
		} else {
			super.processWindowEvent(e);
		}
	}

	public void exitActionPerformed(ActionEvent ae) {
		csmMediator.notifyUIEvent(this, "server.exit");

	}

	public void saveDimension() {
		saveDimension(true);
	}

	/**
	 * Size is saved only in the NORMAL state, so a maximised or iconified size is not kept; the
	 * store flag decides whether the properties are written out.
	 */
	private void saveDimension(boolean store)
	{
		// If we're not in the normal state.. return (cause we don't want to
		// save the size)

		Dimension r = this.getSize();

		if (this.getExtendedState() == Frame.NORMAL) {
			qsConf.setProperty(strDimX, "" + r.width);
			qsConf.setProperty(strDimY, "" + r.height);

			if (store)
				qsConf.store();
		}
	}

	public void savePosition() {
		savePosition(true);
	}

	/**
	 * Saves x and y only in the NORMAL state and writes the properties out whenever they change.
	 */
	private void savePosition(boolean store)
	{
		// If we're not in the normal state.. return (cause we don't want to
		// save the position)

		int x = getX();
		int y = getY();

		if (this.getExtendedState() == Frame.NORMAL) {
			qsConf.setProperty(strPosX, "" + x);
			qsConf.setProperty(strPosY, "" + y);

			qsConf.store();
		}
	}

	/**
	 * Returns the saved position, or a centred one. The frame size is first clamped to the screen.
	 * For example, a 1280x1024 screen and an 800x600 frame give the centre (240, 212).
	 */
	public Point getPosition() {
		Point p = null;
		int i;

		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension screenSize = t.getScreenSize();

		// Make sure we don't do a really large window on a really small screen
		Dimension formSizeDim = this.getSize();
		int formSizeX = formSizeDim.width;
		int formSizeY = formSizeDim.height;

		if (formSizeY > screenSize.height)
			formSizeY = screenSize.height;
		if (formSizeX > screenSize.width)
			formSizeX = screenSize.width;

		// Initialize the points to their "center" values
		int centerX = (screenSize.width - formSizeX) / 2;
		int centerY = (screenSize.height - formSizeY) / 2;

		int x = -1;
		int y = -1;

		String strX = qsConf.getProperty(strPosX);
		String strY = qsConf.getProperty(strPosY);

		// If x parses but y does not, y stays -1, and the check below then centres both
		// coordinates.
		if (!(strX == null || strY == null)) {
			try {
				x = Integer.parseInt(strX);
				y = Integer.parseInt(strY);
			} catch (NumberFormatException e) {

			}
		}

		// Fall back to the centered position when no valid saved position exists
		if ((x < 0 || y < 0)) {
			x = centerX;
			y = centerY;
		}

		p = new Point(x, y);

		return p;
	}

	/**
	 * Returns the saved size, with iX and iY as defaults. If x parses but y fails, the saved width
	 * is combined with the default height.
	 */
	private Dimension getDimension(int iX, int iY) {
		Dimension d = null;

		String strX = qsConf.getProperty(strDimX);
		String strY = qsConf.getProperty(strDimY);

		int x = iX;
		int y = iY;

		if (!(strX == null || strY == null)) {
			try {
				x = Integer.parseInt(strX);
				y = Integer.parseInt(strY);
			} catch (NumberFormatException e) {

			}
		}

		d = new Dimension(x, y);

		return d;
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		int iWidth = getWidth();
		int iHeight = getHeight();

		boolean changed = false;

		changed = false;
		if (changed) {
			this.setSize(iWidth, iHeight);
			invalidate();
			repaint();
		}
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Apply on a server page saves only when the server is ONLINE, its pane is dirty and
	 * checkForValidData returns 0; the save goes through "server.save" to saveChange. With no
	 * server page, edits to the external management settings are validated, saved, confirmed and
	 * reloaded.
	 */
	public void notifyApplyAction() {

		ServerUtils.debugMessage("Apply pressed");

		if (this.lastVisitedServer[0] != null) {
			if (lastVisitedServer[0].getServerStatus().equals(
					ServerStatus.ONLINE)) {

				if (lastVisitedServer[0].isPaneDirty()) {
					int validDataChecker = lastVisitedServer[0]
							.checkForValidData();
					if (validDataChecker == 0) {
						Object messageArgument[] = new Object[1];
						messageArgument[0] = lastVisitedServer[0]
								.getServerName();
						String confirmText = MessageFormat.format(Resource
								.getString("changes.server.msg"),
								messageArgument);
						this.csmMediator
								.notifyUIEvent(this, "server.save");
					}
				}
			}
		} else if (extMgmtServer != null) {
			if (extMgmtServer.hasExtMgmtPaneModified()) {
				if (extMgmtServer.validateValues()) {
					extMgmtServer.saveData();
					UtilDialog.info(this, Resource.getString("saved.msg"), Resource.getString("csmapplication.dialog.infomsg"));
					extMgmtServer.populateValues();
				}
			}
		}

	}

	/**
	 * Cancel on a dirty ONLINE server page resets the server in a worker under the progress
	 * dialog; with no server page, it reloads the external management settings and drops their
	 * edits.
	 */
	public void notifyCancelAction() {

		ServerUtils.debugMessage("Cancel pressed");

		if (this.lastVisitedServer[0] != null) {
			if (lastVisitedServer[0].getServerStatus().equals(
					ServerStatus.ONLINE)) {
				if (lastVisitedServer[0].isPaneDirty()) {
					SwingWorker worker = new SwingWorker(this.tree) {
						protected void doNonUILogic() {
							lastVisitedServer[0].resetServer();

						}

						protected void doUIUpdateLogic() {

							progressBarDialog.cancel();
						}
					};
					this.initilizeProgressDialog();
					worker.start();
					this.progressBarDialog.setVisible(true);

				}
			}
		} else if (extMgmtServer != null) {
			extMgmtServer.populateValues();
		}
	}

	public void notifyHelpAction() {

		ServerUtils.debugMessage("Help is pressed");

	}

	/**
	 * OK on a server node calls saveAndExit; on any other node it only hides the frame.
	 */
	public void notifyOKAction() {
		Object selectedNodeObj = this.getCurrenNodeObj();
		if (selectedNodeObj instanceof Server) {

			ServerUtils.debugMessage("Ok is pressed");

			((Server) selectedNodeObj).saveAndExit();

		} else
			this.setVisible(false);

	}

	/**
	 * Exits on windowClosing.
	 */
	class ExitListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * return the user object of the current selected node in tree.
	 * 
	 * @return user object
	 */
	public Object getCurrenNodeObj() {
		Object obj = ((DefaultMutableTreeNode) this.tree
				.getLastSelectedPathComponent()).getUserObject();
		return obj;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserPermission() {
		return userPermission;
	}

	public void setUserPermission(int userPermission) {
		this.userPermission = userPermission;
	}

	/**
	 * Runs on every selection change. It first settles unsaved edits on the page being left, then
	 * builds the page for the new node: Manage Users, Manage Servers, or a single server.
	 */
	class MyTreeListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			TreePath tp;
			Object selectedNodeObj = ((DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent()).getUserObject();
			if (lastVisitedServer[0] != null
					&& lastVisitedServer[0].getServerStatus().equals(
							ServerStatus.ONLINE)) {

				// Answers 0, 1 and 2 are Yes, No and Cancel.
				if (lastVisitedServer[0].isPaneDirty() && !dontShow) {
					int confirm = UtilDialog.confirm_yes_no_cancel(
							ConsolidatedServerAdmin.this, Resource
									.getString("save.msg1"),
							Resource.getString("csmapplication.dialog.infomsg"));
					if (confirm == 0) {
						int validDataChecker = lastVisitedServer[0]
								.checkForValidData();
						dontShow = true;
						if (validDataChecker != 0) {
							// Putting back the previous path fires valueChanged again for the old
							// server; dontShow, set just above, keeps the prompt from reappearing,
							// and that call rebuilds the old page.
							tree.setSelectionPath((TreePath) tPath[0]);
							splitter.setRightComponent(centerPanel);
							return;
						} else {
							Object messageArgument[] = new Object[1];
							messageArgument[0] = lastVisitedServer[0]
									.getServerName();
							String confirmText = MessageFormat.format(Resource
									.getString("changes.server.msg"),
									messageArgument);
							UtilDialog.info(ConsolidatedServerAdmin.this,
									confirmText, Resource.getString("csmapplication.dialog.infomsg"));
							// The save itself runs through the mediator into saveChange on
							// lastVisitedServer[0], which still points at the server being left.
							csmMediator.notifyUIEvent(this,
									"server.save");

						}
					}

					else if (confirm == 1) {

						dontShow = true;
						notifyCancelAction();
					} else if (confirm == 2) {
						dontShow = true;

						tree.setSelectionPath((TreePath) tPath[0]);
						splitter.setRightComponent(centerPanel);
						return;
					}
				}
				// Leaving an ONLINE management server page triggers its cleanup, unless the switch
				// was refused above.
				if ((lastVisitedServer[0]) instanceof ManagementServer) {
					ServerUtils.debugMessage("Doing a mgmt server clean up bofore moving to other node.");
					((ManagementServer) lastVisitedServer[0])
							.doMgmtServerCleanup();
				}
			}
			// The category nodes are matched by their label text; server nodes show their server
			// name through MyDefaultMutableTreeNode.toString.
			if (selectedNodeObj.toString().equals(
					Resource.getString("csm.tree.manage.users"))) {
				// Fresh arrays mean no server page is active, so Apply and Cancel turn to
				// extMgmtServer.
				lastVisitedServer = new Server[1];
				tPath = new Object[1];
				createManageUsersPanel();
			} else if (selectedNodeObj.toString().equals(
					Resource.getString("csm.tree.manage.servers"))) {
				if (extMgmtServer != null) {
					// checkUsersPane can refuse to leave the users page while external management
					// settings have unsaved edits.
					if (!checkUsersPane())
						return;
				}
				lastVisitedServer = new Server[1];
				tPath = new Object[1];
				createManageServersPanel();
			} else if (selectedNodeObj instanceof Server) {
				if (extMgmtServer != null) {
					if (!checkUsersPane())
						return;
				}
				// A newly chosen server may prompt again.
				dontShow = false;
				tp = ((JTree) e.getSource()).getSelectionPath();
				tPath[0] = tp;
				Server selectedServer = (Server) selectedNodeObj;
				lastVisitedServer[0] = selectedServer;

				westLabel.setIcon(selectedServer.getServerIcon());
				if (selectedServer.getServerStatus().equals(
						ServerStatus.ONLINE))
					westLabel.setText(selectedServer.getServerName());
				else
					westLabel.setText(selectedServer.getServerName()
							+ Resource.getString("server_stopped_label"));
				addServerPanels(selectedServer);
			}
			splitter.setRightComponent(centerPanel);
		}
	}

	/**
	 * Events are compared with ==, by reference. This matches because Java interns string
	 * literals, but an event name built at runtime would not match.
	 */
	public void wgEvent(WGEvent event) {
		ServerUtils.debugMessage("Event handled in ConsolidatedServerAdmin="
				+ event.getEvent());

		if (event.getEvent() == "server.save") {

			saveChange();
		} else if (event.getEvent() == "server.exit") {

			saveChangesBeforeExit();

		} else if (event.getEvent() == "server.update") {

			updateSelectedNode();

		} else if (event.getEvent() == "server.backup.restore") {
			invokeBackupRestore();

		}
	}

	/**
	 * Runs the backup and restore wizard only while the management server is stopped. If it is
	 * already OFFLINE, the wizard follows an info message. Otherwise the user must agree to stop
	 * it (2 cancels). After the wizard exits, the user is asked whether to start the server again.
	 */
	public void invokeBackupRestore() {
		int status = 0;
		if (servers[0].getServerStatus().equals(ServerStatus.OFFLINE)) {
			status = 1;
			UtilDialog.info(ConsolidatedServerAdmin.this, Resource
					.getString("launch.bkup.wizard"), Resource
					.getString("csmapplication.dialog.infomsg"));
		} else {
			int confirm = UtilDialog.confirm_ok_cancel(
					ConsolidatedServerAdmin.this,
					Resource.getString("bkup.msg1"), Resource
							.getString("stop.mgmtserver"));
			if (confirm == 2)
				return;
			status = backupRestoreStopServer();

		}
		// Status 0 means the server did not stop, so only a message is shown and the wizard is not
		// launched.
		if (status == 0)
			UtilDialog.info(ConsolidatedServerAdmin.this, Resource
					.getString("bkup.msg2"), Resource
					.getString("csmapplication.dialog.infomsg"));
		else {
			try {
				// cd /D also changes drive, then the wizard runs and waitFor blocks this thread
				// until it closes.
				Process proc = Runtime.getRuntime().exec(
						"cmd.exe /C cd /D \"" + COMMON_TOP + "\\bin\" && \""
								+ INSTALL_TOP
								+ "\\wsc\\bin\\wsc_backup_wizard.exe\" ");
				proc.waitFor();
				int confirm = UtilDialog.confirm_ok_cancel(
						ConsolidatedServerAdmin.this, Resource
								.getString("mgmtserver.msg"), Resource
								.getString("start.mgmtserver"));

				if (confirm == 2)
					return;
				status = backupRestoreStartServer();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the selected server's state through checkServerState. If the status string is
	 * unchanged, it only shows a wait message and leaves the page as it is; otherwise it updates
	 * the icon and label and rebuilds the page.
	 */
	public void updateSelectedNode() {
		Object selectedNodeObj = this.getCurrenNodeObj();

		ServerUtils
				.debugMessage("You are on " + selectedNodeObj.toString() + "");

		if (selectedNodeObj instanceof Server) {
			Server selectedServer = (Server) selectedNodeObj;

			String status = new String();
			String msg = new String();
			String status1 = selectedServer.getServerStatus().toString();
			selectedServer.checkServerState(selectedServer.serviceName);
			status = selectedServer.getServerStatus().toString();
			if (status1.equals(status)) {
				UtilDialog.info(ConsolidatedServerAdmin.this, Resource
						.getString("wait.msg"), Resource
						.getString("csmapplication.dialog.infomsg"));
				return;
			}

			selectedServer.setIconForServer();
			updateWestLabelIcon(selectedServer.getServerIcon());
			if (selectedServer.getServerStatus().equals(ServerStatus.ONLINE))
				updateWestLabelText(selectedServer.getServerName());
			else
				updateWestLabelText(selectedServer.getServerName() + "-"
						+ selectedServer.getServerStatus());

			addServerPanels(selectedServer);
			splitter.setRightComponent(centerPanel);
		}
	}

	/**
	 * Formats success.msg with the server name in place of {0} and shows it as an info dialog.
	 */
	public void showAppliedMessage(String serverName) {

		Object messageArgument[] = new Object[1];
		messageArgument[0] = serverName;
		String confirmText = MessageFormat.format(Resource
				.getString("success.msg"), messageArgument);
		UtilDialog.info(ConsolidatedServerAdmin.this, confirmText, Resource.getString("csmapplication.dialog.infomsg"));
	}

	/**
	 * Saves lastVisitedServer[0] off the event thread under the progress dialog; the slot must be
	 * non-null when this runs.
	 */
	public void saveChange() {
		SwingWorker worker = new SwingWorker(this.tree) {
			protected void doNonUILogic() {
				lastVisitedServer[0].save();

			}

			protected void doUIUpdateLogic() {

				progressBarDialog.cancel();
			}
		};
		this.initilizeProgressDialog();
		worker.start();
		this.progressBarDialog.setVisible(true);

	}

	/**
	 * On exit, a dirty ONLINE server page gets the same Yes/No/Cancel prompt as the tree listener.
	 * Yes with invalid data, or Cancel, returns without exiting; Yes with valid data and No go on
	 * to exit. The management server is then cleaned up if ONLINE, and size and position are
	 * saved.
	 */
	public void saveChangesBeforeExit() {
		Object selectedNodeObj = this.getCurrenNodeObj();
		if (selectedNodeObj instanceof Server) {

			if (((Server) selectedNodeObj).getServerStatus().equals(
					ServerStatus.ONLINE)) {

				if (((Server) selectedNodeObj).isPaneDirty()) {
					int confirm = UtilDialog.confirm_yes_no_cancel(
							ConsolidatedServerAdmin.this, Resource
									.getString("save.msg1"),
							Resource.getString("csmapplication.dialog.infomsg"));
					if (confirm == 0) {
						if (((Server) selectedNodeObj).checkForValidData() != 0) {
							// Re-selecting the current path changes nothing and keeps the user on
							// the page.
							tree.setSelectionPath(tree.getSelectionPath());
							splitter.setRightComponent(centerPanel);
							return;
						} else {
							Object messageArgument[] = new Object[1];
							messageArgument[0] = ((Server) selectedNodeObj)
									.getServerName();
							String confirmText = MessageFormat.format(Resource
									.getString("changes.server.msg"),
									messageArgument);
							UtilDialog.info(ConsolidatedServerAdmin.this,
									confirmText, Resource.getString("csmapplication.dialog.infomsg"));
							csmMediator.notifyUIEvent(this,
									"server.save");
						}
					} else if (confirm == 1) {
						notifyCancelAction();
					} else if (confirm == 2) {
						tree.setSelectionPath(tree.getSelectionPath());
						splitter.setRightComponent(centerPanel);
						return;
					}
				}
			}
		}
		ManagementServer mServer = (ManagementServer) servers[0];
		if (mServer.serverStatus.equals(ServerStatus.ONLINE)) {
			mServer.doMgmtServerCleanup();
		}
		saveDimension();
		savePosition();
		System.exit(0);
	}

	/**
	 * Returns true when the users page may be left. Yes with valid values saves and reloads; No
	 * discards the edits by reloading; Yes with invalid values, or Cancel, reselects Manage Users
	 * and returns false.
	 */
	private boolean checkUsersPane() {
		if (extMgmtServer.hasExtMgmtPaneModified()) {
			int confirm = UtilDialog
					.confirm_yes_no_cancel(ConsolidatedServerAdmin.this,
							Resource.getString("save.msg1"), Resource.getString("csmapplication.dialog.infomsg"));
			if (confirm == 0) {

				if (extMgmtServer.validateValues()) {

					extMgmtServer.saveData();
					UtilDialog.info(ConsolidatedServerAdmin.this, Resource
							.getString("saved.msg"), Resource
							.getString("csmapplication.dialog.infomsg"));
					extMgmtServer.populateValues();
				} else {
					selectManageUsersNode();
					splitter.setRightComponent(centerPanel);
					return false;
				}

			} else if (confirm == 1) {
				extMgmtServer.populateValues();
			} else if (confirm == 2) {

				selectManageUsersNode();

				splitter.setRightComponent(centerPanel);
				return false;
			}

		}
		return true;
	}

	/**
	 * Builds the page for one server. Servers not in SERVER_WIZARD_NOT_RUN or SERVER_NOT_INSTALLED
	 * draw their own panel; those two get a message with a launch button and the shared refresh
	 * button. States are compared by reference with the ServerStatus constants.
	 */
	private void addServerPanels(Server selectedServer) {
		centerPanel.removeAll();
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new BorderLayout());
		tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		if (selectedServer.getServerStatus() != ServerStatus.SERVER_WIZARD_NOT_RUN
				&& selectedServer.getServerStatus() != ServerStatus.SERVER_NOT_INSTALLED) {
			selectedServer.displayServerPanel(tempPanel);
		} else {
			tempPanel.setBackground(Color.WHITE);
			String configMesg = "";
			String msg = "";
			String buttonText = "";
			if (selectedServer.getServerStatus() == ServerStatus.SERVER_WIZARD_NOT_RUN) {
				currentState = "wizard not run";
				configMesg = MessageFormat.format(Resource
						.getString("csm.consolidatedadmin.setup.wizard.msg"),
						selectedServer.getServerName());
				msg = MessageFormat.format(Resource
						.getString("notconfigured.msg"), selectedServer
						.getServerName());
				buttonText = Resource.getString("launch.wizard.button");
				updateWestLabelText(selectedServer.getServerName()
						+ Resource.getString("notconfigured.msg1"));
			} else if (selectedServer.getServerStatus() == ServerStatus.SERVER_NOT_INSTALLED) {
				currentState = "server not installed";
				configMesg = MessageFormat.format(Resource
						.getString("csm.consolidatedadmin.install.msg"),
						selectedServer.getServerName());
				msg = MessageFormat.format(Resource
						.getString("installed.msg"), selectedServer
						.getServerName());
				buttonText = Resource.getString("launch.installer.button");
				updateWestLabelText(selectedServer.getServerName()
						+ Resource.getString("installed.msg1"));
			}
			JPanel messagePanel = new JPanel();
			messagePanel.setBorder(BorderFactory.createLineBorder(Color.RED));
			JButton launchButton = new JButton(buttonText);

			messagePanel.setBackground(Color.WHITE);
			JLabel configLabel = new JLabel(msg);
			JLabel label = new JLabel(Resource.getString("refresh.label"));
			// Both labels take the wider preferred size so the two rows line up; for example,
			// widths 300 and 180 both become 300.
			if (configLabel.getPreferredSize().getWidth() > label
					.getPreferredSize().getWidth())
				label.setPreferredSize(configLabel.getPreferredSize());
			else
				configLabel.setPreferredSize(label.getPreferredSize());
			messagePanel.setLayout(new BoxLayout(messagePanel,
					BoxLayout.PAGE_AXIS));
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.add(configLabel);
			panel.add(launchButton);
			JPanel panel3 = new JPanel();
			panel3.add(label);
			panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel3.add(refreshButton);
			panel.setBackground(Color.WHITE);
			panel3.setBackground(Color.WHITE);
			messagePanel.add(panel);
			messagePanel.add(panel3);
			messagePanel
					.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 50));
			// A new button and listener are built for each placeholder page; which action it runs
			// comes from currentState at click time.
			launchButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (currentState
								.equals("server not installed")) {
							// Builds an uninstall registry key from the product name. With version
							// "5.2.1", major is "5" and minor is "2"; a product name such as
							// "Suite 5.2" becomes "Suite 5\.2" before "_is1" is appended. Its
							// ModifyPath command is then run to add the component.
							Registry registry = new Registry(Registry.HKLM);
							String productName = System
									.getProperty("PRODUCT_NAME");

							Properties props = csmMenuBar
									.loadVersionProperties("com/oblato/serveradmin/$Version.properties");
							String version = props.getProperty("product.version");
							String[] terms = version.split("[.]");
							String majorNumber = terms[0];
							String minorNumber = terms[1];
							if (productName.contains(majorNumber + "."
									+ minorNumber)) {
								// Find the substring of the product name
								// without the version
								int start = productName.indexOf(majorNumber);
								productName = productName.substring(0,
										start).concat(
										majorNumber + "\\." + minorNumber);
								// Read the ModifyPath path from the registry
								String modifyPath = registry
										.getString(
												"\"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"
														+ productName + "_is1\"",
												"ModifyPath");

								// Invoke the modify path so the user can
								// install the component
								Runtime.getRuntime().exec(modifyPath);
							}
						} else {
							// Wizard-not-run case: after an info dialog, it starts
							// wsc_setup_wizard.exe with COMMON_TOP\bin as its working directory
							// and returns without waiting.
							UtilDialog
									.info(
											ConsolidatedServerAdmin.this,
											Resource
													.getString("wsc_wizard_msg"), Resource.getString("csmapplication.dialog.infomsg"));
							Process configure;
							try {
								configure = null;
								// Create a new process for wsc_setup_wizard.exe
								// with the common bin path as the working
								// directory
								ProcessBuilder pb = new ProcessBuilder(
										"\""
												+ System
														.getProperty("INSTALL_TOP")
												+ "\\wsc\\bin\\wsc_setup_wizard.exe\"");
								pb
										.directory(new File(
												System
														.getProperty("COMMON_TOP")
														+ "\\bin"));
								// stderr is merged into stdout, and a separate thread reads it to
								// the end, so the wizard is not stalled by a full output pipe.
								pb.redirectErrorStream(true);
								configure = pb.start();
								final BufferedReader in = new BufferedReader(
										new InputStreamReader(configure
												.getInputStream()));
								// spawn a thread that drains the process
								// output until it ends
								new Thread(new Runnable() {
									public void run() {
										try {
											while (in.readLine() != null);
											in.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			// Once the server's data is initialised, its cloned panel replaces tempPanel, so the
			// message sits on top of that content.
			if (selectedServer.getIsDataInitialized())
			{
				ServerUtils.debugMessage("Data is initialized="
						+ selectedServer.getServerName());
				tempPanel = selectedServer.getClonedPanel();
			}
			configLabel.setVerticalAlignment(SwingConstants.TOP);
			configLabel.setHorizontalAlignment(SwingConstants.LEFT);
			tempPanel.add(messagePanel, BorderLayout.NORTH);
		}
		centerPanel.add(tempPanel, BorderLayout.CENTER);
		centerPanel.add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * Sets fonts and icons by node label for the root and the two category nodes; server nodes
	 * take their icon live from the server, so the poll's repaint shows status changes.
	 */
	public class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);
			setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN,
					11));
			if (value.toString().equals(Resource.getString("csm.tree.root"))) {
				this.setFont(new Font(Resource.getString("csm.dialog.font"),
						Font.BOLD, 11));
				this.setIcon(new ImageIcon(this.getClass().getResource(
						"/com/oblato/serveradmin/images/home.png")));
			} else if (value.toString().equals(
					Resource.getString("csm.tree.manage.servers")))
				this.setIcon(new ImageIcon(this.getClass().getResource(
						"/com/oblato/serveradmin/images/wsc.png")));
			else if (value.toString().equals(
					Resource.getString("csm.tree.manage.users")))
				this.setIcon(new ImageIcon(this.getClass().getResource(
						"/com/oblato/serveradmin/images/manage_user.png")));
			else {

				// Every node other than the root and the two category nodes is created by
				// createNodes as a MyDefaultMutableTreeNode, so this cast holds.
				if (((MyDefaultMutableTreeNode) value).getUserObject() instanceof Server)
					this.setIcon(((Server) ((MyDefaultMutableTreeNode) value)
							.getUserObject()).getServerIcon());

			}
			return this;
		}
	}

	/**
	 * Holds its own reference to the user object, and toString returns the server name, or an
	 * empty string for anything else, which the tree displays and the listener matches against.
	 */
	class MyDefaultMutableTreeNode extends DefaultMutableTreeNode {
		private Object userObject;

		public MyDefaultMutableTreeNode(Object userObject) {
			super(userObject);
			this.userObject = userObject;
		}

		public Object getUserObject() {
			return this.userObject;
		}

		public String toString() {
			String string = "";
			if (this.userObject instanceof Server)
				string = ((Server) this.userObject).getServerName();
			return string;
		}

	}

	/**
	 * Start is enabled only for OFFLINE servers and stop only for ONLINE ones; every other status
	 * disables both. States are compared by reference with the ServerStatus constants.
	 */
	private class TablePopupMenu extends JPopupMenu {
		public TablePopupMenu(final Server server) {
			final JMenuItem startService = new JMenuItem(Resource
					.getString("csm.consolidatedadmin.start.service"));
			add(startService);
			final JMenuItem stopService = new JMenuItem(Resource
					.getString("csm.consolidatedadmin.stop.service"));
			add(stopService);
			if (server.getServerStatus() == ServerStatus.OFFLINE) {
				ServerUtils.debugMessage("server offline"
						+ server.getServerName() + server.getServerStatus());
				stopService.setEnabled(false);
			} else if (server.getServerStatus() == ServerStatus.ONLINE) {
				ServerUtils.debugMessage("server online"
						+ server.getServerName() + server.getServerStatus());
				startService.setEnabled(false);
			} else {
				startService.setEnabled(false);
				stopService.setEnabled(false);
			}
			startService.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ServerUtils.debugMessage("Starting "
							+ server.getServerName());
					invokeStartService(server);
					// The items flip as soon as the action starts, before its result is known; the
					// next right-click builds a fresh menu from the actual status.
					stopService.setEnabled(true);
					startService.setEnabled(false);
				}
			});
			stopService.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ServerUtils.debugMessage("Stopping "
							+ server.getServerName());
					Object messageArgument[] = new Object[1];
					messageArgument[0] = server.getServerName();
					String confirmText = MessageFormat.format(Resource
							.getString("stop.confirm.msg"), messageArgument);
					String dialogTitle = MessageFormat.format(Resource
							.getString("stop.server.msg"), server
							.getServerName());
					// Stop runs only after the yes/no confirmation returns 0.
					if (UtilDialog.confirm_yes_no(
							ConsolidatedServerAdmin.this, confirmText,
							dialogTitle) == 0) {
						invokeStopService(server);
						startService.setEnabled(true);
						stopService.setEnabled(false);
					}
				}
			});
		}
	}

	/**
	 * One-item menu whose action sends "server.backup.restore", which wgEvent routes to
	 * invokeBackupRestore.
	 */
	private class BackupRestorePopup extends JPopupMenu {
		final JMenuItem backup = new JMenuItem(Resource
				.getString("csmapplication.popupmenu.backup"));

		public BackupRestorePopup() {
			add(backup);

			initPopup();
		}

		public void initPopup() {
			backup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					csmMediator.notifyUIEvent(this,
							"server.backup.restore");

				}
			});
		}
	}
}
