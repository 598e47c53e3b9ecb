package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
	private static char serverLblMne, passwdLblMne, statusLblMne;
	private static String passwdLbl;
	private static String headingLbl, configPasswdLbl, confirmPasswdLbl;
	private static int headerTxtYPad;

	public static int MODE_CHANGE_PASSPHRASES;

	private static String[] CLUSTER_COLUMN_NAMES;

	/**
	 * mode is read only inside jbInit, so it must be set before jbInit runs. Changing it
	 * afterwards does not rebuild the layout or the listeners.
	 */
	private int mode = MODE_DOWNLOAD_CONFIGURATION;

	private final JLabel lblIcon = new JLabel();
	private final JLabel lblExplanation = new JLabel();
	private final JPasswordField txtPassword = new PasswordFieldExtended();
	private final JTextField txtUserName = new JTextField();
	private final JLabel lblDomain = new JLabel(domainLbl);
	private final JTextField txtDomain = new JTextField();
	private final JLabel lblAuthServer = new JLabel(authServerLbl);
	private final JComboBox cbxAuthServer = new JComboBox();
	private final JPasswordField txtStatus = new PasswordFieldExtended();
	private final JPasswordField txtStatusC = new PasswordFieldExtended();
	private final JPasswordField txtConfig = new PasswordFieldExtended();
	private final JPasswordField txtConfigC = new PasswordFieldExtended();
	private final JLabel lblStatus = new JLabel();
	private final JLabel lblStatusC = new JLabel();
	private final JLabel lblConfig = new JLabel();
	private final JLabel lblConfigC = new JLabel();
	private final JLabel lblHeading = new JLabel();
	private UtilButtonPanel pnlOkCanButton;
	private final JLabel lblServer = new JLabel(serverLbl);
	private final JLabel lblUserName = new JLabel(userNameLbl);
	private final JLabel lblPassword = new JLabel(passwdLbl);

	private final JComboBox cbxIp = new JComboBox();

	private final JButton btnOK = new JButton(okBtn);
	private final JButton btnCancel = new JButton(cancelBtn);

	private final JPanel pgbProgressPane = new JPanel();
	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	private final JProgressBar pgbProgress = new JProgressBar();
	private ProgressTablePane progressTable;

	private JPanel pnlRoot;

	class MyCaretListener implements CaretListener {
		@Override
		public void caretUpdate(CaretEvent event) {
            // OK is enabled only while the login password and both fields of at least one
            // passphrase pair are non-empty. Only lengths are compared here; whether a passphrase
            // matches its confirmation is not checked.
            if((txtPassword.getPassword().length>0 && txtStatus.getPassword().length>0 && txtStatusC.getPassword().length>0)
                    || (txtPassword.getPassword().length>0 && txtConfig.getPassword().length>0 && txtConfigC.getPassword().length>0)) {
                pnlOkCanButton.getOkButton().setEnabled(true);
            } else {
                pnlOkCanButton.getOkButton().setEnabled(false);
            }
		}

	}

	void jbInit() {
		KeyStroke kstroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape reach the action whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kstroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			@Override
            public void actionPerformed(ActionEvent e) {
                // Escape and the window's close box both go through btnCancel_actionPerformed with
                // the command "cancel", so all three exits share one cancel path.
                ConnectApplianceDialog.this.btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this, e.getID(), "cancel"));
            }
        });

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ConnectApplianceDialog.this.btnCancel_actionPerformed(new java.awt.event.ActionEvent(ConnectApplianceDialog.this, e.getID(), "cancel"));
			}
		});

		// set icon
		UIUtils.setIconToLabel(lblIcon, "wg32.icon");

		lblServer.setDisplayedMnemonic(serverLblMne);
        // setLabelFor makes the label's mnemonic move focus to the combo box.
        lblServer.setLabelFor(cbxIp);
		lblPassword.setDisplayedMnemonic(passwdLblMne);
        lblPassword.setLabelFor(txtPassword);
		lblStatusMsg.setDisplayedMnemonic(statusLblMne);

		// layout gui
		getContentPane().setLayout(new BorderLayout());
		pnlRoot = new JPanel(new BorderLayout(11, 0));
		// NORTH keeps the content at its preferred height when the dialog grows taller.
		getContentPane().add(pnlRoot, BorderLayout.NORTH);
		pnlRoot.setBorder(new EmptyBorder(6, 6, 5, 5));

		JPanel pnlButtons = new JPanel();
		btnCancel.setMargin(new Insets(2, 17, 2, 17));
		VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
		vFlowLayout.setHgap(0);
		vFlowLayout.setVgap(3);
		vFlowLayout.setHorizontalFill(true);
		pnlButtons.setLayout(vFlowLayout);
		pnlButtons.add(btnOK, null);
		pnlButtons.add(btnCancel, null);

		JPanel pnlLeft = new JPanel(new BorderLayout(12, 12));
		pnlRoot.add(pnlLeft, BorderLayout.WEST);
		pnlLeft.setBorder(new EmptyBorder(0, 0, 6, 0));
		lblIcon.setVerticalAlignment(SwingConstants.TOP);
		pnlLeft.add(lblIcon, BorderLayout.WEST);

		JPanel pnlCenter = new JPanel(new BorderLayout(12, 12));
		pnlLeft.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(lblExplanation, BorderLayout.CENTER);
		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlCenter.add(pnlSouth, BorderLayout.SOUTH);

		JPanel pnlFields = new JPanel(new SpringLayout());
		pnlSouth.add(pnlFields, BorderLayout.NORTH);

		// server, user name, password, auth server and domain rows
		pnlFields.add(lblServer);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(cbxIp);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblUserName);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtUserName);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblPassword);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtPassword);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblAuthServer);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(cbxAuthServer);
		pnlFields.add(Box.createHorizontalGlue());
		pnlFields.add(lblDomain);
		pnlFields.add(Box.createHorizontalStrut(11));
		pnlFields.add(txtDomain);
		pnlFields.add(Box.createHorizontalGlue());

		// compact appliance ComboBox
		Dimension d = cbxIp.getPreferredSize();
		// The width is fixed at 220 px while the natural height is kept. The maximum size stops
		// the spring grid from stretching the field wider.
		cbxIp.setPreferredSize(new Dimension(220, d.height));
		cbxIp.setMaximumSize(new Dimension(220, d.height));

		// compact username textField
		Dimension d2 = txtUserName.getPreferredSize();
		txtUserName.setPreferredSize(new Dimension(220, d2.height));
		txtUserName.setMaximumSize(new Dimension(220, d2.height));

		// compact password textField
		d2 = txtPassword.getPreferredSize();
		txtPassword.setPreferredSize(new Dimension(220, d2.height));
		txtPassword.setMaximumSize(new Dimension(220, d2.height));

		//compact domain
		d2 = txtDomain.getPreferredSize();
		txtDomain.setPreferredSize(new Dimension(220, d2.height));
		txtDomain.setMaximumSize(new Dimension(220, d2.height));

		//compact auth server
		d2 = cbxAuthServer.getPreferredSize();
		cbxAuthServer.setPreferredSize(new Dimension(220, d2.height));
		cbxAuthServer.setMaximumSize(new Dimension(220, d2.height));

		lblServer.setHorizontalAlignment(SwingConstants.TRAILING);
		lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblPassword.setHorizontalAlignment(SwingConstants.TRAILING);

		lblDomain.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAuthServer.setHorizontalAlignment(SwingConstants.TRAILING);

		// Five rows of four cells (label, 11 px strut, field, glue) give exactly 20 children.
		// Adding or removing a row means changing the row count here too.
		SpringUtilities.makeCompactGrid(pnlFields, 5, 4, 0, 0, 0, 3);
		// This replaces the TRAILING alignment set above. It looks the same left to right, but it
		// does not flip under a right-to-left orientation.
		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		// The server box is editable, so an address not in the list can be typed in.
		cbxIp.setEditable(true);

		if (mode == MODE_CHANGE_PASSPHRASES) {
			MyCaretListener caretReplace = new MyCaretListener();
			txtPassword.addCaretListener(caretReplace);
			txtStatus.addCaretListener(caretReplace);
			txtStatusC.addCaretListener(caretReplace);
			txtConfig.addCaretListener(caretReplace);
			txtConfigC.addCaretListener(caretReplace);
			// separator line above the passphrase section
			JPanel pnlStatusBorder = new JPanel();
			// A 1 px black top edge draws the separator above the passphrase section; the inner
			// empty border adds no space.
			pnlStatusBorder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			lblStatus.setLabelFor(txtStatus);
			lblStatusC.setLabelFor(txtStatusC);
			lblConfig.setLabelFor(txtConfig);
			lblConfigC.setLabelFor(txtConfigC);

			lblHeading.setText(headingLbl);
			lblStatus.setText(passwdLbl);
			lblStatusC.setText(confirmPasswdLbl);
			lblConfig.setText(configPasswdLbl);
			lblConfigC.setText(confirmPasswdLbl);

			lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
			lblStatusC.setHorizontalAlignment(SwingConstants.RIGHT);
			lblConfig.setHorizontalAlignment(SwingConstants.RIGHT);
			lblConfigC.setHorizontalAlignment(SwingConstants.RIGHT);

            // The button panel exists only in passphrase mode. MyCaretListener dereferences it, so
            // it must be registered only in this branch; attaching it in the other mode would
            // throw a NullPointerException.
            pnlOkCanButton = new UtilButtonPanel(3);
            pnlOkCanButton.addButtonActionsListener(this);
			// OK starts disabled because every field is empty; the caret listener enables it once
			// typing fills the required fields.
			pnlOkCanButton.getOkButton().setEnabled(false);

			JPanel pnlPassphraseArea = new JPanel(new BorderLayout());
			pnlSouth.add(pnlPassphraseArea, BorderLayout.CENTER);
			pnlPassphraseArea.setBorder(new EmptyBorder(15, 0, 0, 0));

			pnlPassphraseArea.add(pnlStatusBorder, BorderLayout.NORTH);
			JPanel pnlPassphrase = new JPanel(new BorderLayout(0, 5));
			pnlPassphraseArea.add(pnlPassphrase);
			// The heading is widened to a fixed 410 px and made taller by headerTxtYPad. For
			// example, a 16 px label with a pad of 4 becomes 20 px high.
			int hh = lblHeading.getPreferredSize().height + headerTxtYPad;
			lblHeading.setPreferredSize(new Dimension(410, hh));
			pnlPassphrase.add(lblHeading, BorderLayout.NORTH);

			JPanel pnlPassphraseFields = new JPanel(new SpringLayout());
			pnlPassphrase.add(pnlPassphraseFields, BorderLayout.CENTER);
			pnlPassphraseFields.setBorder(new EmptyBorder(0, 0, 15, 0));

			pnlPassphraseFields.add(lblStatus);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtStatus);
			pnlPassphraseFields.add(Box.createHorizontalGlue());
			pnlPassphraseFields.add(lblStatusC);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtStatusC);
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			// The spacer row keeps the cell count at 20 and puts a 7 px gap between the two
			// passphrase pairs.
			pnlPassphraseFields.add(Box.createRigidArea(new Dimension(7, 7)));
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(Box.createHorizontalStrut(1));
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			pnlPassphraseFields.add(lblConfig);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtConfig);
			pnlPassphraseFields.add(Box.createHorizontalGlue());
			pnlPassphraseFields.add(lblConfigC);
			pnlPassphraseFields.add(Box.createHorizontalStrut(11));
			pnlPassphraseFields.add(txtConfigC);
			pnlPassphraseFields.add(Box.createHorizontalGlue());

			// compact passphrase fields
			JComponent[] txtMyPane = {txtStatus, txtStatusC, txtConfig, txtConfigC};
			int l = txtMyPane.length;
			for (int i = 0; i < l; i++) {
				Dimension dd = txtMyPane[i].getPreferredSize();
				// Passphrase fields are narrower (185 px) than the 220 px login fields.
				txtMyPane[i].setPreferredSize(new Dimension(185, dd.height));
				txtMyPane[i].setMaximumSize(new Dimension(185, dd.height));
			}

			lblStatus.setHorizontalAlignment(SwingConstants.TRAILING);
			lblStatusC.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfig.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfigC.setHorizontalAlignment(SwingConstants.TRAILING);

			// This grid also needs 20 children: status, status confirm, a spacer row, config and
			// config confirm. Removing the spacer row would leave the grid four components short.
			SpringUtilities.makeCompactGrid(pnlPassphraseFields, 5, 4, 0, 0, 0, 3);

            pnlPassphrase.add(pnlOkCanButton, BorderLayout.SOUTH);
		} else {
            // The vertical OK/Cancel column is added only here. In passphrase mode the
            // UtilButtonPanel under the passphrase fields takes its place, though btnOK and
            // btnCancel still get their listeners below.
            pnlRoot.add(pnlButtons, BorderLayout.EAST);
		}

		pgbProgressPane.setLayout(new BorderLayout(0, 3));
		pgbProgressPane.add(lblStatusMsg, BorderLayout.WEST);
		pgbProgressPane.add(pgbProgress, BorderLayout.SOUTH);
		pgbProgress.setStringPainted(true);
		pgbProgress.setIndeterminate(false);

		// The model starts with two empty rows. The second-to-last column reports Integer.class so
		// it renders and sorts as a number. With fewer than two column names no index matches and
		// every column is treated as String.
		DefaultTableModel tableModel = new DefaultTableModel(CLUSTER_COLUMN_NAMES, 2) {
			@Override
            public Class getColumnClass(int columnIndex) {
				if (columnIndex == CLUSTER_COLUMN_NAMES.length - 2)
					return Integer.class;
				else
					return String.class;
			}

			@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Progress rows are display-only; no cell can be edited.
				return false;
			}
		};
		// CLUSTER_COLUMN_NAMES must be assigned before jbInit, because both the model and
		// getColumnClass read it.
		progressTable = new ProgressTablePane(CLUSTER_COLUMN_NAMES, tableModel);
		// The table stays hidden until progress needs to be shown.
		progressTable.setVisible(false);

		JPanel pnlProgressHolder = new JPanel(new BorderLayout());
		pnlProgressHolder.add(pgbProgressPane, BorderLayout.NORTH);
		pnlProgressHolder.add(progressTable, BorderLayout.CENTER);

		pnlRoot.add(pnlProgressHolder, BorderLayout.SOUTH);

		Dimension prfspgbProgress = pgbProgress.getPreferredSize();
		pgbProgress.setPreferredSize(new Dimension(325, prfspgbProgress.height));
		// A maximum of 100 makes the painted string read as a percentage.
		pgbProgress.setMaximum(100);
		pgbProgress.setStringPainted(true);
		pgbProgress.setFont(new Font("Dialog", Font.BOLD, 12));

		// The bar is hidden at start; only the status label shows until progress is reported.
		pgbProgress.setVisible(false);

		// add Listeners
		txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				ConnectApplianceDialog.this.txtPassword_focusGained(e);
			}
		});

		if (mode == MODE_CHANGE_PASSPHRASES) {
			txtStatus.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtStatusC.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtConfig.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});

			txtConfigC.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					ConnectApplianceDialog.this.check_txtPassword(e);
				}
			});
		}

		// Enter in the password field is wired only outside passphrase mode. In passphrase mode
		// the button panel's OK is the only way to submit.
		if (mode != MODE_CHANGE_PASSPHRASES) {
			txtPassword.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ConnectApplianceDialog.this.txtPassword_actionPerformed(e);
				}
			});
		}

		cbxIp.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				ConnectApplianceDialog.this.cbxIp_itemStateChanged(e);
			}
		});

		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectApplianceDialog.this.btnOK_actionPerformed(e);
			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectApplianceDialog.this.btnCancel_actionPerformed(e);
			}
		});
	}

	
}
