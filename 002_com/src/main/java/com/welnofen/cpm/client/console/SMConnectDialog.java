/*
 * Non-modal login dialog that builds, connects and opens one appliance for each successful
 * attempt. The static init methods schedule construction on the event thread. The Login button
 * runs connect, which reads the fields, does the network work on its own thread and hands the
 * outcome back to the event thread. Success adds the appliance to Top's shared list and swaps this
 * dialog for the plug-in's detail window. Every closed dialog checks whether any window is still
 * visible and ends the process if none is.
 */
package com.welnofen.cpm.client.console;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.plugin.ClientPluginCenter;
import com.welnofen.cpm.client.plugin.IClientPlugin;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.welnofen.cpm.util.EZLogger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Asks for the appliance to connect to and the account to log in with, connects, and opens the
 * appliance's window. The program ends when the last window closes.
 */
public class SMConnectDialog extends CDialog {
	/**
	 * Ids start at 1 and are atomic because each attempt runs on its own thread; every attempt
	 * takes one, failed ones included.
	 */
	private static final AtomicLong nextId = new AtomicLong(1);

	private final JTextField ipField = new JTextField(20);
	/**
	 * Prefilled with the status account; the constructor keeps this value when no user is passed.
	 */
	private final JTextField userField = new JTextField("status", 20);
	private final JPasswordField passwordField = new JPasswordField(20);
	private final JTextField domainField = new JTextField(20);
	private final JButton connectButton = new JButton("Login");

	private SMConnectDialog(String ip, String user, String password, String domain) {
		super((JFrame) null, "Connect to Device", false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		ipField.setText(ip == null ? "" : ip);
		if (user != null)
			userField.setText(user);
		passwordField.setText(password == null ? "" : password);
		domainField.setText(domain == null ? "" : domain);

		JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		fields.add(new JLabel("IP Address or Name:"));
		fields.add(ipField);
		fields.add(new JLabel("User Name:"));
		fields.add(userField);
		fields.add(new JLabel("Passphrase:"));
		fields.add(passwordField);
		fields.add(new JLabel("Authentication Server:"));
		fields.add(domainField);

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		connectButton.addActionListener(e -> connect());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(connectButton);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(connectButton);
		// Runs once this dialog is disposed, whether by Cancel, the close box or a successful
		// login.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				exitIfLastWindow();
			}
		});
		pack();
		snapToCenter(null);
	}

	public static void init() {
		init(null, null, null, null);
	}

	/**
	 * Logs in with the status account.
	 */
	public static void init(String ip, String password) {
		init(ip, "status", password, null);
	}

	public static void init(final String ip, final String user, final String password, final String domain) {
		// Every init overload ends here; the dialog is built and shown on the event thread, so
		// init may be called from any thread.
		SwingUtilities.invokeLater(() -> new SMConnectDialog(ip, user, password, domain).setVisible(true));
	}

	/**
	 * Connects in the background; on success the appliance's window replaces this dialog, on
	 * failure the dialog stays for another try.
	 */
	private void connect() {
		final String ip = ipField.getText().trim();
		if (ip.isEmpty()) {
			error(this, "Enter the IP address or name of the appliance.");
			return;
		}
		final String user = userField.getText().trim();
		final String password = new String(passwordField.getPassword());
		final String domain = domainField.getText().trim();
		// The button stays off and the wait cursor stays on until the thread reports back, so
		// repeated clicks start no parallel attempt.
		connectButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Thread(() -> {
			try {
				// Always the first loaded plug-in and its first appliance type; with no plug-in
				// loaded this lookup throws and ends in the catch as a connect error.
				IClientPlugin plugin = ClientPluginCenter.getClientPlugins().get(0);
				DApplianceBasicInfo info = new DApplianceBasicInfo(nextId.getAndIncrement(), ip, ip,
						plugin.getApplianceTypes()[0]);
				Appliance appl = plugin.createNewAppliance(info);
				DApplianceMgmtSettings settings = plugin.createDApplianceMgmtSettings();
				settings.mgmtIp = ip;
				plugin.setMgmtInfo(settings, user, password, domain);
				appl.setMgmtSettings(settings);
				appl.connect();
				Top.getApplianceList().add(appl);
				// The detail window is shown before dispose, so the windowClosed check still finds
				// a visible window and the program keeps running.
				SwingUtilities.invokeLater(() -> {
					plugin.getApplianceDetailFrame(appl).setVisible(true);
					dispose();
				});
			} catch (Exception ex) {
				EZLogger.printStackTrace(ex);
				// Back on the event thread the wait state is undone, and the dialog stays open
				// with its fields for another try.
				SwingUtilities.invokeLater(() -> {
					setCursor(Cursor.getDefaultCursor());
					connectButton.setEnabled(true);
					error(this, "Unable to connect to " + ip + ": " + ex.getMessage(), "Connect to Device");
				});
			}
		}, "connect " + ip).start();
	}

	private static void exitIfLastWindow() {
		// Windows that are not visible, disposed ones included, do not keep the process alive.
		for (Window w : Window.getWindows())
			if (w.isVisible())
				return;
		System.exit(0);
	}
}
