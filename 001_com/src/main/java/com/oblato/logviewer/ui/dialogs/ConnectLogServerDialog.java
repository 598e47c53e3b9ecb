/*
 * Modal login dialog that collects a log server address, a user name and a password, and hands
 * them to the owning frame. The constructor first builds the widgets and layouts in
 * initComponents, then initialize fills the address combo from the frame's visited-server list and
 * binds buttons and keys; initialize relies on the fields that initComponents creates. On OK,
 * ButtonActionListener rejects a bad address, a blank user or an empty password and keeps the
 * dialog open. Otherwise it records a new address, passes a SecurityObj to the frame and disposes
 * the dialog. Cancel passes null to the frame instead, and TabActionListener moves focus when a
 * label's Alt shortcut is pressed.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.adminui.util.ComboBoxRenderer;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.SecurityObj;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * Dialog to connect to a log server
 * 
 *
 */
public class ConnectLogServerDialog extends JDialog {
	/**
	 * One logger is shared by all instances and records validation and construction failures.
	 */
	static Logger logger = Logger.getLogger(ConnectLogServerDialog.class);
	private JButton btnCancel;
	private JButton btnHelp;
	private JButton btnOK;
	private JPanel headerPanel;
	private JLabelAA lblInfo;
	private JLabelAA lblLogo;
	private JLabelAA lblUser;
	private JLabelAA lblPassword;
	private JLabelAA lblServerIP;
	private JPanel pnlRootPane;
	private JPanel pnlServer;
	private JPasswordField txtPassword;
	private JTextField txtUser;
	private JComboBox txtServer;
	/**
	 * Stays null when the image factory finds no image; initComponents checks for that before
	 * setting the icon.
	 */
	private ImageIcon logo = null;
	/**
	 * The owner cast to the frame type: it supplies the stored properties and receives the login
	 * result through setRemoteLogServer.
	 */
	private LvAppFrame parent = null;
	/**
	 * Holds the visited list that backs the combo model, and is checked on OK so a known address
	 * is not added again.
	 */
	private Vector serverIPs = null;
	/**
	 * Selects the dark panel styling in initComponents and the padded size in the constructor.
	 */
	boolean doDarkBackground = false;

	/**
	 * ctor.
	 * 
	 * @param owner
	 */
	public ConnectLogServerDialog(Frame owner) {
		// The true flag makes the dialog modal, so the code that shows it waits until it is
		// hidden.
		super(owner, LogViewerConsts.CONNECTLOGSERVER_UI_DIALOGTITLE, true);

		try {
			// If the owner is not an LvAppFrame the cast throws; the catch below logs it and the
			// components are never built.
			parent = (LvAppFrame) owner;
			initComponents();
			initialize();
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		// This runs after the pack() inside initComponents, so the fixed constant size replaces
		// the packed size.
		if (doDarkBackground)
			setSize(LogViewerConsts.CONNECTLOGSERVER_UI_WIDTH + LogViewerConsts.CONNECTLOGSERVER_UI_XPAD,
					LogViewerConsts.CONNECTLOGSERVER_UI_HEIGHT + LogViewerConsts.CONNECTLOGSERVER_UI_YPAD);
		else
			setSize(LogViewerConsts.CONNECTLOGSERVER_UI_WIDTH, LogViewerConsts.CONNECTLOGSERVER_UI_HEIGHT);
	}

	/**
	 * Set the server IP address for UI
	 * 
	 * @param ipAddress
	 * @param user
	 */
	public void setServerIP(String ipAddress, String user) {
		// The combo is editable, so it shows the address even when the address is not in the
		// visited list.
		txtServer.setSelectedItem(ipAddress);
		// The "__admin__" name, which the OK handler substitutes for "admin", is not shown back;
		// the field keeps its default "admin" text instead.
		if (user != null && !user.equalsIgnoreCase("__admin__"))
			txtUser.setText(user);
		// Address and user are already filled, so focus goes straight to the password.
		txtPassword.grabFocus();
	}

	// --- Private methods

	private void initialize() {
		// Populate the visited IP address list.
		serverIPs = parent.getProperties().getVisitedServerIPs();
		txtServer.setRenderer(new ComboBoxRenderer());
		txtServer.setEditable(true);
		// The model wraps the visited-address vector, so the drop-down lists the previously used
		// servers.
		txtServer.setModel(new DefaultComboBoxModel(serverIPs));
		AutoCompleteDecorator.decorate(txtServer);
		// Clearing the selection makes the field start empty rather than showing the first visited
		// address.
		txtServer.setSelectedItem(null);
		txtUser.setText("admin");

		// Create button panel listener
		ButtonActionListener bal = new ButtonActionListener();
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

		// Escape is bound on the root pane for any focused descendant, so it cancels from every
		// field; Enter fires "ok" only while one of the three input fields has focus.
		getRootPane().registerKeyboardAction(bal, "cancel", esc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		txtServer.registerKeyboardAction(bal, "ok", enter, JComponent.WHEN_FOCUSED);
		txtPassword.registerKeyboardAction(bal, "ok", enter, JComponent.WHEN_FOCUSED);
		txtUser.registerKeyboardAction(bal, "ok", enter, JComponent.WHEN_FOCUSED);

		// Create the tab listener for moving focus from a label to its field
		TabActionListener tral = new TabActionListener();
		// Alt plus each label's mnemonic letter; these are registered below with
		// WHEN_IN_FOCUSED_WINDOW so they fire wherever focus is in the dialog.
		KeyStroke tabIp = KeyStroke.getKeyStroke(LogViewerConsts.CONNECTLOGSERVER_UI_LBLIP_MNE.charAt(0),
				InputEvent.ALT_MASK, false);
		KeyStroke tabUser = KeyStroke.getKeyStroke(LogViewerConsts.CONNECTLOGSERVER_UI_LBLUSER_MNE.charAt(0),
				InputEvent.ALT_MASK, false);
		KeyStroke tabPwd = KeyStroke.getKeyStroke(LogViewerConsts.CONNECTLOGSERVER_UI_LBLPWD_MNE.charAt(0),
				InputEvent.ALT_MASK, false);

		// The labels have no labelFor target, so the mnemonic only underlines the letter and the
		// registered action does the focus move.
		lblServerIP.setDisplayedMnemonic(LogViewerConsts.CONNECTLOGSERVER_UI_LBLIP_MNE.charAt(0));
		lblServerIP.registerKeyboardAction(tral, "address", tabIp, JComponent.WHEN_IN_FOCUSED_WINDOW);
		lblUser.setDisplayedMnemonic(LogViewerConsts.CONNECTLOGSERVER_UI_LBLUSER_MNE.charAt(0));
		lblUser.registerKeyboardAction(tral, "user", tabUser, JComponent.WHEN_IN_FOCUSED_WINDOW);
		lblPassword.setDisplayedMnemonic(LogViewerConsts.CONNECTLOGSERVER_UI_LBLPWD_MNE.charAt(0));
		lblPassword.registerKeyboardAction(tral, "pwd", tabPwd, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Add button listeners
		btnOK.addActionListener(bal);
		// These command strings must match the ones ButtonActionListener compares against.
		btnOK.setActionCommand("ok");
		btnCancel.addActionListener(bal);
		btnCancel.setActionCommand("cancel");

		// Add help
		HelpManager.registerHelpKey(btnHelp);
		HelpManager.getInstance().registerAction(btnHelp);
	}

	private void initComponents() {
		headerPanel = new JPanel();
		lblInfo = new JLabelAA();
		lblLogo = new JLabelAA();
		pnlRootPane = new JPanel();
		pnlServer = new JPanel();
		txtServer = new JComboBox();
		txtPassword = new JPasswordField();
		txtUser = new JTextField();
		lblServerIP = new JLabelAA();
		lblUser = new JLabelAA();
		lblPassword = new JLabelAA();
		btnHelp = new JButton();
		btnCancel = new JButton();
		btnOK = new JButton();
		// The header logo is loaded by resource path; a missing image leaves logo null.
		logo = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/wg_white.png");

		// Set up different backgrounds
		if (this.doDarkBackground) {
			// Dark styling applies only when doDarkBackground is set, and must happen before
			// layout so the colours are in place when packed.
			pnlRootPane.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
			pnlRootPane.setBorder(BorderFactory.createTitledBorder(""));
			pnlServer.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
			pnlServer.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
			pnlServer.setForeground(LogViewerConsts.FOREGROUND_WHITE);
			lblServerIP.setForeground(LogViewerConsts.FOREGROUND_WHITE);
			lblPassword.setForeground(LogViewerConsts.FOREGROUND_WHITE);
			lblUser.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		}

		// Header panel
		headerPanel.setBackground(Color.white);
		headerPanel.setBorder(BorderFactory.createEtchedBorder());
		lblInfo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
		// Wrapping the text in HTML lets the label wrap it inside the fixed width given in the
		// header layout.
		lblInfo.setText("<HTML><BODY>" + LogViewerConsts.CONNECTLOGSERVER_UI_LBLINFO1 + "</BODY></HTML>");
		lblInfo.setHorizontalTextPosition(SwingConstants.LEFT);

		if (logo != null) {
			lblLogo.setIcon(logo);
		}
		lblLogo.setLabelFor(lblInfo);
		lblLogo.setHorizontalTextPosition(SwingConstants.LEFT);

		// Define the header panel layout
		GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		headerPanel.setLayout(headerPanelLayout);
		// The info label gets a fixed width of 230 plus the padding constant; the logo label takes
		// the remaining space.
		headerPanelLayout.setHorizontalGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(headerPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, 230 + LogViewerConsts.CONNECTLOGSERVER_UI_LBLINFO_XPAD,
						GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblLogo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addContainerGap()));
		headerPanelLayout.setVerticalGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(headerPanelLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(lblLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblInfo, GroupLayout.Alignment.LEADING))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Server panel
		lblServerIP.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		lblServerIP.setText(LogViewerConsts.CONNECTLOGSERVER_UI_LBLSERVERIP);
		lblPassword.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		lblPassword.setText(LogViewerConsts.CONNECTLOGSERVER_UI_LBLPASSPHRASE);
		lblUser.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		lblUser.setText(LogViewerConsts.CONNECTLOGSERVER_UI_LBLUSERNAME);

		// Determine the max possible width in order to set all labels to same
		// width
		double widths[] = {lblServerIP.getPreferredSize().getWidth(), lblPassword.getPreferredSize().getWidth(), lblUser.getPreferredSize().getWidth()};
		// Sorting ascending puts the widest label last, for example preferred widths 80, 95 and 70
		// become 70, 80, 95 and give maxwidth 95.
		Arrays.sort(widths);
		int maxwidth = (int) widths[widths.length - 1];

		// Define the server panel layout
		GroupLayout pnlServerLayout = new GroupLayout(pnlServer);
		pnlServer.setLayout(pnlServerLayout);
		// Giving each label equal min, preferred and max widths of maxwidth keeps all three fields
		// starting at the same x.
		pnlServerLayout.setHorizontalGroup(pnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlServerLayout.createSequentialGroup()
				.addGap(15, 15, 15)
				.addGroup(pnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(lblServerIP, maxwidth, maxwidth, maxwidth)
						.addComponent(lblUser, maxwidth, maxwidth, maxwidth)
						.addComponent(lblPassword, maxwidth, maxwidth, maxwidth))
				.addGap(15, 15, 15)
				.addGroup(pnlServerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(txtPassword, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
						.addComponent(txtUser, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
						.addComponent(txtServer, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE))
				.addContainerGap()));
		// Linking the sizes forces the combo and the two text fields to one common width.
		pnlServerLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtServer, txtUser, txtPassword});

		// Fields and labels sit in two parallel columns with the same 25-pixel rows and 8-pixel
		// gaps, so each label lines up with its field.
		pnlServerLayout.setVerticalGroup(pnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlServerLayout.createSequentialGroup()
				.addContainerGap(8, Short.MAX_VALUE)
				.addGroup(pnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(pnlServerLayout.createSequentialGroup()
								.addComponent(txtServer, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
								.addComponent(txtUser, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
								.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGroup(pnlServerLayout.createSequentialGroup()
								.addComponent(lblServerIP, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
								.addComponent(lblUser, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
								.addComponent(lblPassword, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(8, Short.MAX_VALUE)));

		// Root pane layout
		GroupLayout pnlRootPaneLayout = new GroupLayout(pnlRootPane);
		pnlRootPane.setLayout(pnlRootPaneLayout);
		pnlRootPaneLayout.setHorizontalGroup(pnlRootPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlRootPaneLayout.createSequentialGroup().addContainerGap().addComponent(pnlServer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addGap(10, 10, 10)));
		pnlRootPaneLayout.setVerticalGroup(pnlRootPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlRootPaneLayout.createSequentialGroup().addContainerGap()
						.addComponent(pnlServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(5, Short.MAX_VALUE)));

		// Buttons panel
		btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
		btnCancel.setMnemonic(LogViewerConsts.UI_BTNCANCEL_MNE.charAt(0));
		btnHelp.setText(LogViewerConsts.UI_BTNHELP);
		btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
		btnOK.setText(LogViewerConsts.UI_BTNLOGIN);
		btnOK.setMnemonic(LogViewerConsts.UI_BTNLOGIN_MNE.charAt(0));

		// Set all button widths to max button width
		double bwidths[] = {btnOK.getPreferredSize().getWidth(), btnCancel.getPreferredSize().getWidth(), btnHelp.getPreferredSize().getWidth()};
		Arrays.sort(bwidths);
		// Five pixels of padding are added to the widest button, for example 72.6 truncates to 72
		// and gives 77.
		int bmaxwidth = (int) bwidths[bwidths.length - 1] + 5;

		// Define the overall layout for the panel
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The 159-pixel minimum gap that may grow pushes the button row to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(pnlRootPane,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(headerPanel,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap(159, Short.MAX_VALUE).addComponent(btnOK, GroupLayout.PREFERRED_SIZE, bmaxwidth, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, bmaxwidth,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnHelp,
								GroupLayout.PREFERRED_SIZE, bmaxwidth, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)));
		// Linking the widths keeps the three buttons the same size even if their preferred sizes
		// differ.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancel, btnHelp, btnOK});

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addComponent(pnlRootPane, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnHelp).addComponent(btnCancel).addComponent(btnOK))
				.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnCancel, btnHelp, btnOK});
		// pack() lays out to preferred sizes; the constructor then overrides the size.
		pack();
	}

	// --- Public methods

	/**
	 * This method positions the dialog in such a way that it is centered within
	 * the parent.
	 * 
	 * @param parent
	 */
	public void snapToCenter(Component parent) {
		// A null parent leaves the dialog where it is.
		if (parent == null)
			return;

		Point pt;
		Dimension dim;

		// getLocationOnScreen fails for a component that is not showing, so a hidden parent falls
		// back to centring on the whole screen from the origin.
		if (parent.isShowing()) {

			pt = parent.getLocationOnScreen();
			dim = parent.getSize();
		} else {
			pt = new Point(0, 0);
			Toolkit ks = Toolkit.getDefaultToolkit();
			dim = ks.getScreenSize();
		}

		Dimension dlgSize = getSize();
		// For a parent at (100, 50) sized 800x600 and a 400x300 dialog, x = 100 + 200 = 300 and y
		// = 50 + 150 = 200.
		int x = pt.x + ((dim.width - dlgSize.width) / 2);
		int y = pt.y + ((dim.height - dlgSize.height) / 2);

		// Clamping at zero keeps the top-left corner on screen when the dialog is larger than its
		// parent.
		setLocation(Math.max(x, 0), Math.max(y, 0));
	}

	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String cmd = ae.getActionCommand();

			// If cancel button.
			if ("cancel".equalsIgnoreCase(cmd)) {
				// Passing null tells the frame that no server was chosen.
				parent.setRemoteLogServer(null);
				setVisible(false);
				dispose();
			}

			// If logon button.
			else if ("ok".equalsIgnoreCase(cmd)) {
				// Check server ip entered by user. If incorrect fail.
				String ip = (String) txtServer.getSelectedItem();
				// IpHelper.isValidIp checks the address, and the all-zero address is rejected
				// separately; returning keeps the dialog open with focus on the address.
				if (!IpHelper.isValidIp(ip) || ip.equalsIgnoreCase("0.0.0.0")) {
					UtilDialog.error(parent, LogViewerConsts.CONNECTLOGSERVER_UI_ERROR1, LogViewerConsts.APP_ERROR);
					logger.error("Incorrect server ip address entered - " + ip);
					txtServer.grabFocus();
					return;
				}

				// Get user name and password
				String user = txtUser.getText();
				// A null user, or one that is empty after trimming, is refused with its text
				// selected for retyping.
				if (user == null || user.trim().length() == 0) {
					UtilDialog.error(parent, LogViewerConsts.CONNECTLOGSERVER_UI_ERROR3, LogViewerConsts.APP_ERROR);
					logger.error("No or incorrect username entered.");
					txtUser.selectAll();
					txtUser.grabFocus();
					return;
				}

				// Any case of "admin" is sent as "__admin__"; setServerIP hides that name again
				// when the dialog is refilled.
				if (user.equalsIgnoreCase("admin"))
					user = "__admin__";

				char[] password = txtPassword.getPassword();
				if (password == null || password.length == 0) {
					UtilDialog.error(parent, LogViewerConsts.CONNECTLOGSERVER_UI_ERROR2, LogViewerConsts.APP_ERROR);
					logger.error("No or incorrect password entered.");
					Arrays.fill(password, '0');
					txtPassword.selectAll();
					txtPassword.grabFocus();
					return;
				}

				// Add the new server IP address to the visited server list.
				if (!serverIPs.contains(ip))
					parent.getProperties().addVisitedServerIP(ip);

				// Create security Object with the ip address, user and password
				// that the app could use to connect
				parent.setRemoteLogServer(new SecurityObj(ip, user, new String(password)));
				// Hiding the modal dialog returns control to the caller; dispose then frees its
				// native resources.
				setVisible(false);
				dispose();
			}
		}
	}

	class TabActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {

			// get the command
			String cmd = ae.getActionCommand();

			// The address combo only gets focus, while the user and password fields have their
			// text selected so typing replaces it.
			if ("address".equalsIgnoreCase(cmd))
				txtServer.grabFocus();

			else if ("user".equalsIgnoreCase(cmd)) {
				txtUser.selectAll();
				txtUser.grabFocus();
			}

			else if ("pwd".equalsIgnoreCase(cmd)) {
				txtPassword.selectAll();
				txtPassword.grabFocus();
			}
		}
	}
}
