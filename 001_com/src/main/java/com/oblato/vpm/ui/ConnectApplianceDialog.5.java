package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JComboBoxWithMargin;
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
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

	public static int MODE_CHANGE_PASSPHRASES;
	private int mode = MODE_DOWNLOAD_CONFIGURATION;

	private static char serverLblMne;
	private static char passwdLblMne;
	private static char statusLblMne;

	private static String headingLbl;
	private static String configPasswdLbl;
	private static String passwdLbl;
	private static String confirmPasswdLbl;
	private static int headerTxtYPad;

	private final JLabel lblIcon = new JLabel();
	private final JLabel lblExplanation = new JLabel();
	private JPanel pnlRoot;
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

	private final JComboBox cbxIp = new JComboBoxWithMargin();
	private final JButton btnOK = new JButton(okBtn);
	private final JButton btnCancel = new JButton(cancelBtn);

	private final JPanel pgbProgressPane = new JPanel();
	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	private final JProgressBar pgbProgress = new JProgressBar();

	private static String[] CLUSTER_COLUMN_NAMES;
	private ProgressTablePane progressTable;

	/**
	 * Builds the whole dialog. It reads mode to choose between the change-passphrase layout and
	 * the plain OK/Cancel column, so mode must be set before this runs; changing it afterwards
	 * does not rebuild the layout.
	 */
	void jbInit() {
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever field has focus. Escape takes the same
		// path as the Cancel button.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(escapeStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this,
						e.getID(), "cancel"));
			}
		});

		// Closing the window also goes through the cancel handler, so every way of dismissing the
		// dialog ends in btnCancel_actionPerformed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				btnCancel_actionPerformed(new ActionEvent(ConnectApplianceDialog.this,
						e.getID(), "cancel"));
			}
		});

		UIUtils.setIconToLabel(lblIcon, "wg32.icon");
		lblServer.setDisplayedMnemonic(serverLblMne);
		lblServer.setLabelFor(cbxIp);
		lblPassword.setDisplayedMnemonic(passwdLblMne);
		lblPassword.setLabelFor(txtPassword);
		lblStatusMsg.setDisplayedMnemonic(statusLblMne);

		getContentPane().setLayout(new BorderLayout());
		pnlRoot = new JPanel(new BorderLayout(11, 0));
		// NORTH keeps pnlRoot at its preferred height instead of stretching to the window.
		getContentPane().add(pnlRoot, BorderLayout.NORTH);
		pnlRoot.setBorder(new EmptyBorder(6, 6, 5, 5));

		JPanel pnlButtons = new JPanel();
		btnCancel.setMargin(new Insets(2, 17, 2, 17));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(3);
		vfl.setHorizontalFill(true);
		pnlButtons.setLayout(vfl);
		pnlButtons.add(btnOK, null);
		pnlButtons.add(btnCancel, null);

		JPanel pnlIcon = new JPanel(new BorderLayout(12, 12));
		pnlRoot.add(pnlIcon, BorderLayout.WEST);
		pnlIcon.setBorder(new EmptyBorder(0, 0, 6, 0));
		lblIcon.setVerticalAlignment(SwingConstants.TOP);
		pnlIcon.add(lblIcon, BorderLayout.WEST);

		JPanel pnlCenter = new JPanel(new BorderLayout(12, 12));
		pnlIcon.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(lblExplanation, BorderLayout.CENTER);

		JPanel pnlPasswordGrid = new JPanel(new BorderLayout());
		pnlCenter.add(pnlPasswordGrid, BorderLayout.SOUTH);

		// SpringLayout grid for label and field placement
		JPanel pnl = new JPanel(new SpringLayout());
		pnlPasswordGrid.add(pnl, BorderLayout.NORTH);

		pnl.add(lblServer);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(cbxIp);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblUserName);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtUserName);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblPassword);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtPassword);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblAuthServer);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(cbxAuthServer);
		pnl.add(Box.createHorizontalGlue());

		pnl.add(lblDomain);
		pnl.add(Box.createHorizontalStrut(11));
		pnl.add(txtDomain);
		pnl.add(Box.createHorizontalGlue());

		// The width is fixed at 220 while the look-and-feel's preferred height is kept. The
		// maximum is set as well so the grid cannot stretch the field wider.
		Dimension d = cbxIp.getPreferredSize();
		cbxIp.setPreferredSize(new Dimension(220, d.height));
		cbxIp.setMaximumSize(new Dimension(220, d.height));

		Dimension d2 = txtUserName.getPreferredSize();
		txtUserName.setPreferredSize(new Dimension(220, d2.height));
		txtUserName.setMaximumSize(new Dimension(220, d2.height));

		Dimension d3 = txtPassword.getPreferredSize();
		txtPassword.setPreferredSize(new Dimension(220, d3.height));
		txtPassword.setMaximumSize(new Dimension(220, d3.height));

		Dimension d4 = txtDomain.getPreferredSize();
		txtDomain.setPreferredSize(new Dimension(220, d4.height));
		txtDomain.setMaximumSize(new Dimension(220, d4.height));

		Dimension d5 = cbxAuthServer.getPreferredSize();
		cbxAuthServer.setPreferredSize(new Dimension(220, d5.height));
		cbxAuthServer.setMaximumSize(new Dimension(220, d5.height));

		lblServer.setHorizontalAlignment(SwingConstants.TRAILING);
		lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblPassword.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDomain.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAuthServer.setHorizontalAlignment(SwingConstants.TRAILING);

		// Lay out the panel
		SpringUtilities.makeCompactGrid(pnl, 5, 4, // rows, cols
				0, 0, // initX, initY
				0, 3); // xPad, yPad

		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		// Editable so an address not already in the list can be typed.
		cbxIp.setEditable(true);

		if (mode == MODE_CHANGE_PASSPHRASES) {
			// One listener is shared by all five fields so the OK state is recomputed after any
			// edit in any of them.
			MyCaretListener mcl = new MyCaretListener();
			txtPassword.addCaretListener(mcl);
			txtStatus.addCaretListener(mcl);
			txtStatusC.addCaretListener(mcl);
			txtConfig.addCaretListener(mcl);
			txtConfigC.addCaretListener(mcl);
			JPanel blackPanel = new JPanel();
			blackPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black), BorderFactory
					.createEmptyBorder(0, 0, 0, 0)));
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

			pnlOkCanButton = new UtilButtonPanel(3);
			pnlOkCanButton.addButtonActionsListener(this);
			// OK starts disabled until MyCaretListener sees a complete set of fields.
			pnlOkCanButton.getOkButton().setEnabled(false);

			// Change mode adds the two additional panels
			JPanel containerPanel = new JPanel(new BorderLayout());
			pnlPasswordGrid.add(containerPanel, BorderLayout.CENTER);
			containerPanel.setBorder(new EmptyBorder(15, 0, 0, 0));
			containerPanel.add(blackPanel, BorderLayout.NORTH);

			JPanel changeMsgPanel = new JPanel(new BorderLayout(0, 5));
			containerPanel.add(changeMsgPanel);

			// Fix the preferred height of the label so that MSGS that overflow
			// to a second line will display and not be clipped.
			int h = lblHeading.getPreferredSize().height + headerTxtYPad;
			lblHeading.setPreferredSize(new Dimension(410, h));
			changeMsgPanel.add(lblHeading, BorderLayout.NORTH);

			JPanel pnl2 = new JPanel(new SpringLayout());
			changeMsgPanel.add(pnl2, BorderLayout.CENTER);
			pnl2.setBorder(new EmptyBorder(0, 0, 15, 0));

			pnl2.add(lblStatus);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtStatus);
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblStatusC);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtStatusC);
			pnl2.add(Box.createHorizontalGlue());

			// Add some empty space
			pnl2.add(Box.createRigidArea(new Dimension(7, 7)));
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(Box.createHorizontalStrut(1));
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblConfig);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtConfig);
			pnl2.add(Box.createHorizontalGlue());

			pnl2.add(lblConfigC);
			pnl2.add(Box.createHorizontalStrut(11));
			pnl2.add(txtConfigC);
			pnl2.add(Box.createHorizontalGlue());

			// The new-passphrase fields are narrower (185) than the connection fields (220).
			for (JComponent field : new JComponent[] { txtStatus, txtStatusC, txtConfig, txtConfigC }) {
				// set common dimensions
				Dimension d6 = field.getPreferredSize();
				field.setPreferredSize(new Dimension(185, d6.height));
				field.setMaximumSize(new Dimension(185, d6.height));
			}

			lblStatus.setHorizontalAlignment(SwingConstants.TRAILING);
			lblStatusC.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfig.setHorizontalAlignment(SwingConstants.TRAILING);
			lblConfigC.setHorizontalAlignment(SwingConstants.TRAILING);

			// Lay out the panel
			SpringUtilities.makeCompactGrid(pnl2, 5, 4, // rows, cols
					0, 0, // initX, initY
					0, 3); // xPad, yPad

			// Finally add OK_CANCEL button panel
			changeMsgPanel.add(pnlOkCanButton, BorderLayout.SOUTH);

		} else {
			// Outside change mode the OK/Cancel column sits at the east. In change mode pnlButtons
			// is never added, and pnlOkCanButton at the bottom of the change panel is shown
			// instead.
			pnlRoot.add(pnlButtons, BorderLayout.EAST);
		}

		pgbProgressPane.setLayout(new BorderLayout(0, 3));
		pgbProgressPane.add(lblStatusMsg, BorderLayout.WEST);
		pgbProgressPane.add(pgbProgress, BorderLayout.SOUTH);

		pgbProgress.setStringPainted(true);
		pgbProgress.setIndeterminate(false);

		// The model starts with 2 empty rows and is read-only. Only the second-to-last column
		// reports Integer, so JTable treats it as a number; with fewer than two column names no
		// column matches and all are String.
		DefaultTableModel clusterAdapterList = new DefaultTableModel(CLUSTER_COLUMN_NAMES, 2) {
			public Class getColumnClass(int columnIndex) {
				return columnIndex == CLUSTER_COLUMN_NAMES.length - 2 ? Integer.class : String.class;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		progressTable = new ProgressTablePane(CLUSTER_COLUMN_NAMES, clusterAdapterList);
		// The cluster table stays hidden until something makes it visible.
		progressTable.setVisible(false);

		JPanel pnlProgressContainer = new JPanel(new BorderLayout());
		pnlProgressContainer.add(pgbProgressPane, BorderLayout.NORTH);
		pnlProgressContainer.add(progressTable, BorderLayout.CENTER);
		pnlRoot.add(pnlProgressContainer, BorderLayout.SOUTH);
		pgbProgress.setPreferredSize(new Dimension(325, pgbProgress.getPreferredSize().height));
		// With the default minimum of 0, a maximum of 100 makes the value a percentage, and the
		// painted string shows it as such.
		pgbProgress.setMaximum(100);
		pgbProgress.setStringPainted(true);
		pgbProgress.setFont(new Font("Dialog", Font.BOLD, 12));
		// The progress bar is hidden until a connection is under way.
		pgbProgress.setVisible(false);
		txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				txtPassword_focusGained(e);
			}
		});
		// Gaining focus in any new-passphrase field runs check_txtPassword.
		if (mode == MODE_CHANGE_PASSPHRASES) {
			txtStatus.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtStatusC.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtConfig.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
			txtConfigC.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					check_txtPassword(e);
				}
			});
		}

		// Enter in the password field submits only outside change mode. In change mode OK stays
		// gated by the caret listener.
		if (mode != MODE_CHANGE_PASSPHRASES) {
			txtPassword.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtPassword_actionPerformed(e);
				}
			});
		}

		cbxIp.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxIp_itemStateChanged(e);
			}
		});

		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
	}

	class MyCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			// OK is enabled only when the current password is filled and at least one new pair
			// (status and its confirmation, or config and its confirmation) has both fields
			// non-empty. Only lengths are checked here, not whether a pair matches. For example,
			// password, status and status confirmation filled with the config fields empty enables
			// OK.
			if ((txtPassword.getPassword().length > 0 && txtStatus.getPassword().length > 0 && txtStatusC.getPassword().length > 0)
					|| (txtPassword.getPassword().length > 0 && txtConfig.getPassword().length > 0 && txtConfigC.getPassword().length > 0)) {
				pnlOkCanButton.getOkButton().setEnabled(true);
			} else {
				pnlOkCanButton.getOkButton().setEnabled(false);
			}
		}

	}

}
