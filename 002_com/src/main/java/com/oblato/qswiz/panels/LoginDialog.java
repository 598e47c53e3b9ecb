/*
 * Modal dialog that asks for the configuration passphrase and tries an admin login before changes
 * are applied. promptLogin builds the dialog and blocks in setVisible until the dialog is hidden.
 * It then passes the typed passphrase to the wizard and returns whether the login succeeded. The
 * OK handler calls CommUtil.loginAppliance and sets loginStatus only when that call returns
 * without throwing. Cancel hides the dialog with loginStatus false.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Login Dialog brought up prior to applying changes
 * 
 */
public class LoginDialog extends JDialog {
	private JPasswordField txtPassword = new PasswordFieldExtended();
	private JButton btnOk = new JButton("OK");
	private JButton btnCancel = new JButton("Cancel");
	/**
	 * Set true only by a successful login; Cancel and closing the window leave it false.
	 */
	private boolean loginStatus = false;

	/**
	 * Because the dialog is modal, setVisible(true) returns only after OK succeeds, Cancel is
	 * pressed or the window is closed. The passphrase is passed to setAdminLoginPasswd on every
	 * outcome, including Cancel, so only the returned status tells success from failure.
	 */
	public static boolean promptLogin(QSWizard wiz) {
		LoginDialog login = new LoginDialog(wiz.getFrame());
		login.setVisible(true);
		wiz.setAdminLoginPasswd(new String(login.txtPassword.getPassword()));
		return login.getLoginStatus();
	}

	protected LoginDialog(Frame frame) {
		// The true argument makes the dialog modal, which promptLogin relies on to block until the
		// user finishes.
		super(frame, "Enter Passphrase", true);

		setResizable(false);
		// Enter presses OK, but only while OK is enabled.
		getRootPane().setDefaultButton(btnOk);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// OK starts disabled, and the key listener enables it once the field holds at least one
		// character. The OK handler still checks again for an empty passphrase.
		btnOk.setEnabled(false);
		txtPassword.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				if (txtPassword.getPassword().length == 0) {
					btnOk.setEnabled(false);
				} else {
					btnOk.setEnabled(true);
				}
			}
		});

		JLabel label;
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		panel.add(new JLabel(new ImageIcon(QSWizard.getImage("Question.gif"))), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		final String descrText = "Please enter the original configuration passphrase below.  After this step, "
				+ "the configuration will be sent to the Firebox and you will not be able to cancel the operation.";
		CTextArea descr = new CTextArea(descrText, new JLabel());
		panel.add(descr, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));

		label = new JLabel("Configuration Passphrase:");
		panel.add(label, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
		panel.add(txtPassword, new GridBagConstraints(2, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));

		panel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(btnOk, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		panel.add(btnCancel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		getContentPane().add(panel);
		pack();
		// Setting the size after pack fixes the dialog at 380 by 150, replacing the packed size.
		setSize(380, 150);

		QSWizard.snapToCenter(this, frame);

		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String pass = new String(txtPassword.getPassword());
				if (pass == null || pass.length() == 0) {
					JOptionPane.showMessageDialog(LoginDialog.this, "Please enter a passphrase.", "Incomplete Passphrase", JOptionPane.ERROR_MESSAGE);
				} else {
					try {
						// loginAppliance reports failure by throwing, so the two lines after it
						// run only when the login was accepted.
						CommUtil.loginAppliance("admin", new String(txtPassword.getPassword()));
						LoginDialog.this.setVisible(false);
						loginStatus = true;
					} catch (Exception e) {
						JOptionPane.showMessageDialog(LoginDialog.this, "The QuickSetup Wizard could not login to the Firebox.\n"
								+ "  * Re-enter the Configuration passphrase\n" + "  * Verify the Firebox is connectable from this computer", "Login Failed", JOptionPane.ERROR_MESSAGE);
						WizLogger.printStackTrace(e);
						// On failure the dialog stays open with loginStatus false. Selecting the
						// text lets the next typing replace the wrong passphrase.
						txtPassword.selectAll();
					}
				}
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
				loginStatus = false;
			}
		});
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}
}
