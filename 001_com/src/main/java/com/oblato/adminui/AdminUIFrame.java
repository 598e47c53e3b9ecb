package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ButtonActionsListener;
import com.oblato.adminui.util.QSAdminUIProperties;
import com.oblato.adminui.util.UtilButtonPanel;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;

/**
 * This is main Message Frame . This class is called by AdminUIApplication.<br>
 * 
 */
public class AdminUIFrame extends JFrame implements ComponentListener {

	/**
	 * AdminUIFrame reference of logger
	 * <code>logger</code>
	 */
	
	private Logger logger = Logger.getLogger(AdminUIFrame.class);
	
	/**
	 * AdminUIFrame reference of MessageMenuBar
	 * <code>messageMenuBar</code>
	 */
	private MessageMenuBar messageMenuBar = null;

	/**
	 * 
	 * AdminUIFrame reference of StatsMenuBar
	 * <code>statsMenuBar</code>
	 */
	private StatsMenuBar statsMenuBar = null;

	/**
	 * 
	 * reference of JToolBar
	 * <code>toolBar</code>
	 */
	private JToolBar toolBar = null;

	private JLabel statusBar = new JLabel();

	/**
	 * 
	 * reference of QSAdminUIProperties
	 * <code>qsConf</code>
	 */
	private QSAdminUIProperties qsConf = null;

	/**
	 * 
	 * reference of JTabbedPane
	 * <code>mainTabPane</code>
	 */
	private JTabbedPane mainTabPane = null;

	/**
	 * 
	 * reference of AdminUIMediator
	 * <code>mediator</code>
	 */
	private AdminUIMediator mediator = null;

	/**
	 * 
	 * minimum width of the frame
	 * <code>MIN_WIDTH</code>
	 */

	static final int MIN_WIDTH = Integer
			.parseInt(AdminUIConst.MIN_FRAME_WIDTH);

	/**
	 * 
	 * minimum height of the frame
	 * <code>MIN_HEIGHT</code>
	 */
	static final int MIN_HEIGHT = Integer
			.parseInt(AdminUIConst.MIN_FRAME_HEIGHT);

	/**
	 * 
	 * reference of UtilButtonPanel
	 * <code>panelButton</code>
	 */
	private UtilButtonPanel panelButton = null;

	/**
	 * 
	 * reference of statsPanel
	 * <code>statsPanel</code>
	 */
	private JPanel statsPanel = null;

	/**
	 * 
	 * reference of timer
	 * <code>timer</code>
	 */
	private javax.swing.Timer timer;

	/**
	 * Creates a checkbox with text VIEW_MSG_BODY and with an initial state of
	 * unselected.
	 */
	public JCheckBox checkBox = new JCheckBox(AdminUIConst.VIEW_MSG_BODY);

	/**
	 * <code>choice</code> choice of view to be displayed
	 */
	private String choice = "";

	/**
	 * <code>strDimX</code> property key of the frame width
	 */
	private String strDimX;

	/**
	 * <code>strDimY</code> property key of the frame height
	 */
	private String strDimY;

	/**
	 * <code>strPosY</code> property key of the y coordinate
	 */
	private String strPosY;

	/**
	 * <code>strPosX</code> property key of the x coordinate
	 */
	private String strPosX;

	private String userID;
	private String userPassword;
	private int userPermission;
	private String ipAddress;
	private boolean isLogin = true;

	private Vector ipAddrList = new Vector();

	/**
	 * <code>selectedIP</code> reference of selected IP Address
	 */
	public String selectedIP;

	/**
	 * Default Constructor
	 */
	public AdminUIFrame() {
		addComponentListener(this);
		try {

			qsConf = QSAdminUIProperties.getInstance();
			AppLogging.initialize(qsConf);
			jbInit(null);

			// The timer is created in jbInit, so it can be started only after jbInit has run.
			timer.start();

			// initializing the Wgauth class to encrypt/decrypt password
			initWgauth();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Parameterized Constructor
	 * @param arg
	 *            String
	 */
	public AdminUIFrame(String[] arg) {
		addComponentListener(this);
		try {
			qsConf = QSAdminUIProperties.getInstance();
			AppLogging.initialize(qsConf);
			jbInit(arg);

			// The timer is created in jbInit, so it can be started only after jbInit has run.
			timer.start();

			// initializing the Wgauth class to encrypt/decrypt password
			initWgauth();

		} catch (Exception exception) {
			exception.printStackTrace();

		}
	}

	/**
	 * this methods intializes wgauth library to encrypt/decrypt password.
	 */

	private void initWgauth() {
		int tmpFrameMode = 0;

		try {
			// Both Exception and Error are caught, because a library load failure can surface as
			// an Error. The user gets a warning and the frame stays open.
			WgauthPassword.InitWgauth(null);
		} catch (Exception e) {
			e.printStackTrace();
			UtilDialog.warn(this, AdminUIConst.FAILED_LIB_LOAD,
					AdminUIConst.ERROR);
		} catch (Error err) {
			err.printStackTrace();
			UtilDialog.warn(this, AdminUIConst.FAILED_LIB_LOAD,
					AdminUIConst.ERROR);
		}
	}

	/**
	 * @return returns JToolBar
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * 
	 * this methods returns vector Of ipAddress
	 * @return returns Vector
	 */

	public Vector getIPAddrList() {
		return ipAddrList;
	}

	/**
	 * @param jToolBar
	 *            ToolBar to be set
	 */
	public void setToolBar(JToolBar jToolBar) {
		if (toolBar != null) {
			getContentPane().remove(toolBar);
			validate();
		}

		toolBar = jToolBar;

		// jToolBar must not be null. A vertical bar is docked at the west edge and a horizontal
		// one at the north edge. The previous bar is removed first, so only one toolbar is ever
		// shown.
		if (toolBar.getOrientation() == SwingConstants.VERTICAL) {
			getContentPane().add(toolBar, BorderLayout.WEST);

		} else if (toolBar.getOrientation() == SwingConstants.HORIZONTAL) {
			getContentPane().add(toolBar, BorderLayout.NORTH);
		}
	}

	/**
	 * @return returns MessageMenuBar
	 */
	public MessageMenuBar getMessageMenuBar() {
		return messageMenuBar;
	}

	/**
	 * 
	 * returns label
	 * @return JLabel
	 */
	public JLabel getStatusBar() {
		return statusBar;
	}

	private void jbInit(String[] args) throws Exception {
		setIconImage(Toolkit.getDefaultToolkit().createImage(
				AdminUIFrame.class
						.getResource("images/quarantine_server_admin.png")));

		// Four or more arguments mean a command-line session. Here args[1] is the server IP,
		// args[2] the user and args[3] the password, and login is turned off. In both cases the
		// known IPs come from the properties.
		if ((args != null) && (args.length > 3)) {

			choice = args[1];
			
			logger.debug(args[1]);
			
			logger.debug(args[2]);
			
			enableLogin(false);

			setIPAddress(args[1]);
			setUserID(args[2]);
			setUserPassword(args[3]);
		}
		ipAddrList = qsConf.getIPList();

		mediator = new AdminUIMediator(this);

		BorderLayout boxBorderLayout = new BorderLayout();

		// The size and position keys must be set before getDimension and getPosition read them.
		strDimX = "message.frame.dim.x";
		strDimY = "message.frame.dim.y";
		strPosX = "message.frame.pos.x";
		strPosY = "message.frame.pos.y";
		setSize(getDimension(Integer.parseInt(AdminUIConst.MESSAGE_FRAME_WIDTH)
				, Integer.parseInt(AdminUIConst.MESSAGE_FRAME_HEIGHT)));

		setTitle(AdminUIConst.QS_MESSAGE_TITLE);
		JPanel panel1 = (JPanel) this.getContentPane();
		panel1.setLayout(boxBorderLayout);

		// The menu bar must exist before MainMessageTabbedPane is built, because its init calls
		// getMessageMenuBar().updateMenuItems(0).
		messageMenuBar = new MessageMenuBar(this, mediator);
		setJMenuBar(messageMenuBar);

		// mainTabPane must be created before createCenterPanel, which skips the tab pane and
		// checkbox while it is null.
		mainTabPane = new MainMessageTabbedPane(this, mediator);
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.setText(AdminUIConst.CONNECTED);

		add(createCenterPanel(), BorderLayout.CENTER);
		panel1.add(statusBar, BorderLayout.SOUTH);

		// periodically pings the server and updates the status bar
		timer = new javax.swing.Timer(2000, new ActionListener() {

			public void actionPerformed(ActionEvent args1) {
				String strCommand = null;
				strCommand = "agent.status_ping";

				try {
					Object strAdminStatus = mediator
							.getAdminXMLClient().getXmlRpcClient()
							.execute(strCommand, new Vector());

					if (strAdminStatus.equals("OK")) {
						statusBar.setText(AdminUIConst.CONNECTED);
					} else {
						statusBar.setText(AdminUIConst.NOT_CONNECTED);
					}

				} catch (XmlRpcException xmlRpcException) {
					statusBar.setText(AdminUIConst.NOT_CONNECTED);
					logger.error("failed during " + strCommand + " call)"
							+ xmlRpcException.getMessage());
				}
			}

		});

	}

	/**
	 * 
	 * returns JPanel
	 * @return JPanel
	 */

	public JPanel createCenterPanel() {
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());

		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		if (mainTabPane != null) {

			panelButton = new UtilButtonPanel(9);
			// OverlayLayout with alignment (1.0, 0.0) on both children stacks the checkbox over
			// the top-right corner of the tab pane. The checkbox is added first, so it is painted
			// on top.
			panel2.setLayout(new OverlayLayout(panel2));
			mainTabPane.setAlignmentX(1.0f);
			mainTabPane.setAlignmentY(0.0f);// used OverLayout to make checkbox
			// placed at right corner of the mainTabPane component.

			if (mainTabPane.getSelectedIndex() == 0) {
				checkBox.setAlignmentX(1.0f);
				checkBox.setAlignmentY(0.0f);
				checkBox.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				panel2.add(checkBox);
				checkBox.setSelected(false);
			}
			panelButton
					.addButtonActionsListener((ButtonActionsListener) mainTabPane);
			panel2.add(mainTabPane);
		}

		panelButton.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		panel1.add(panel2, BorderLayout.CENTER);
		panel1.add(panelButton, BorderLayout.SOUTH);

		return panel1;
	}

	private void cancelButton_actionPerformed(ActionEvent e) {
		System.exit(0);
	}

	/**
	 * Overridden so we can exit when window is closed
	 * 
	 * @param e
	 *            the window event that caused the processing
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Closing the window goes through exitActionPerformed, so size and position are saved
		// before exit. All other window events keep their default handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			exitActionPerformed(null);
		} else {
			super.processWindowEvent(e);
		}
	}

	/**
	 * calls the system exit
	 * @param e
	 *            event causing calling of exit method
	 * @see java.awt.event.ActionListener
	 * @see java.awt.event.ActionEvent
	 */
	public void exitActionPerformed(java.awt.event.ActionEvent e) {
		saveDimension();
		savePosition();
		System.exit(0);
	}

	/**
	 * saves the dimenssion of the frame
	 * 
	 */
	public void saveDimension() {
		saveDimension(true);
	}

	/**
	 * saves the dimenssion of the frame
	 *
	 * @param store
	 *            if <b>true</b>, changes are written to file
	 */
	private void saveDimension(boolean store) {
		Dimension dim = this.getSize();

		// don't save size unless the frame is in its normal state
		if (getExtendedState() == Frame.NORMAL) {
			qsConf.setProperty(strDimX, "" + dim.width);
			qsConf.setProperty(strDimY, "" + dim.height);
			// A new IP is appended after the existing entries. With 2 known IPs it is stored as
			// ip.2 and ip.count becomes 3.
			if (!ipAddrList.contains(selectedIP)) {

				qsConf.setProperty("ip." + ipAddrList.size(), selectedIP);
				qsConf.setProperty("ip.count", String.valueOf(ipAddrList.size()+1));
			}

			if (store) {
				qsConf.store();
			}
		}
	}

	/**
	 * setter method for IP Address
	 * 
	 * @param ipaddr
	 *            ip Address
	 */
	public void setIP(String ipaddr) {

		this.selectedIP = ipaddr;
	}

	/**
	 * saves the current position of the frame
	 * 
	 */

	public void savePosition() {
		savePosition(true);
	}

	/**
	 * saves the current position of the frame
	 *
	 * @param store
	 *            if <b>true</b>, changes are written to file
	 */
	private void savePosition(boolean store) {
		int x = getX();
		int y = getY();

		// don't save position unless the frame is in its normal state
		if (getExtendedState() == Frame.NORMAL) {
			qsConf.setProperty(strPosX, "" + x);
			qsConf.setProperty(strPosY, "" + y);
			qsConf.store();
		}
	}

	/**
	 * returns the current position of the frame
	 *
	 * @return position
	 */
	public Point getPosition() {
		String tmpStr = null;

		int defX = -1;

		int defY = -1;

		int newX = defX;

		int newY = defY;

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

		// getSize returns a copy, so clamping it below does not resize the frame.
		Dimension frmSize = getSize();

		if (frmSize.height > scrSize.height) {
			frmSize.height = scrSize.height;
		}
		if (frmSize.width > scrSize.width) {
			frmSize.width = scrSize.width;
		}

		// Example: on a 1920x1080 screen an 800x600 frame is centered at (560, 240).
		int xCenter = (scrSize.width - frmSize.width) / 2;
		int yCenter = (scrSize.height - frmSize.height) / 2;

		tmpStr = qsConf.getProperty(strPosX);
		String tmpStr2 = qsConf.getProperty(strPosY);

		// A missing key, an unparsable value or any negative coordinate falls back to the centered
		// position. A failure while parsing y leaves y at -1, so it also centers.
		if ((tmpStr != null) && (tmpStr2 != null)) {
			try {
				newX = Integer.parseInt(tmpStr);
				newY = Integer.parseInt(tmpStr2);
			} catch (NumberFormatException nfe) {
			}
		}
		if ((newX < 0) || (newY < 0)) {
			newX = xCenter;
			newY = yCenter;
		}

		return new Point(newX, newY);
	}

	/**
	 * getter method for UserName
	 * 
	 * @return userName User Name to be returned
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * setter method for UserName
	 * 
	 * @param userID
	 *            setter of UserName
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * getter method for password
	 * 
	 * @return password password to be returned
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * setter method for password
	 * 
	 * @param userPassword
	 *            password to be set
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;

	}

	/**
	 * returns user permission
	 * @return userPermission
	 */

	public int getUserPermission() {
		return userPermission;
	}

	/**
	 * sets user permission
	 * 
	 * @param userPermission
	 *            setter for user permission
	 */
	public void setUserPermission(int userPermission) {
		this.userPermission = userPermission;
	}

	/**
	 * returns IP Address
	 * @return ipAddress
	 */

	public String getIPAddress() {
		return ipAddress;
	}

	/**
	 * setter for IP Address
	 * 
	 * @param ip
	 *            set IP Address
	 */
	public void setIPAddress(String ip) {
		this.ipAddress = ip;

	}

	private Dimension getDimension(int width, int height) {
		String tmpStr = null;

		int newW = width;

		int newH = height;

		tmpStr = qsConf.getProperty(strDimX);
		String tmpStr2 = qsConf.getProperty(strDimY);

		// The defaults are kept unless both keys are present. If the width parses but the height
		// does not, only the width is taken from the properties.
		if ((tmpStr != null) && (tmpStr2 != null)) {
			try {
				newW = Integer.parseInt(tmpStr);
				newH = Integer.parseInt(tmpStr2);
			} catch (NumberFormatException nfe) {
			}
		}

		return new Dimension(newW, newH);
	}

	/**
	 * notifies the user the component is hidden
	 */
	public void componentHidden(ComponentEvent ce) {
	}

	/**
	 * notifies the user the component is moved
	 */
	public void componentMoved(ComponentEvent ce) {
	}

	/**
	 * keeps the frame from being resized below its minimum size
	 */
	public void componentResized(ComponentEvent ce) {
		int width = getWidth();

		int height = getHeight();
		boolean updateSize = false;

		// Width and height are clamped to their minimums separately. setSize runs only when at
		// least one of them was too small.
		if (width < MIN_WIDTH) {
			updateSize = true;
			width = MIN_WIDTH;
		}
		if (height < MIN_HEIGHT) {
			updateSize = true;
			height = MIN_HEIGHT;
		}
		if (updateSize) {
			setSize(width, height);
			invalidate();
			repaint();
		}
	}

	/**
	 * notifies the user the component is shown
	 */
	public void componentShown(ComponentEvent ce) {
	}

	/**
	 * Populates the data in the main UI
	 */
	public void populateUIData() {
		((MainMessageTabbedPane) mainTabPane).populateUIData();
	}

	/**
	 * returns true if the login is enabled
	 * @return isLogin
	 */
	public boolean isLoginEnabled() {
		return this.isLogin;
	}

	/**
	 * enables login
	 * @param value
	 *            flag to set login
	 */
	public void enableLogin(boolean value) {
		isLogin = value;
	}

}
