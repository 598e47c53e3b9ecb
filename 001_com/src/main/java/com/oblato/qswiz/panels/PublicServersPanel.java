/*
 * Lets the user declare SMTP, HTTP and FTP servers, each with an IP address and a network choice,
 * and keeps those entries in wizard.appConfig. init builds the controls from the current config
 * values, getContentsPane lays them out in a GridBagLayout, and verifyPanel copies the controls
 * back into the config, stopping at the first invalid address. Each service has a checkbox whose
 * action listener enables or disables that service's label, IP field and combo box together.
 * panelShown runs a silent verification, so Next is enabled when the panel appears only if every
 * checked service has a valid address.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.CTitlePanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PublicServersPanel extends AbstractTitleWizPanel
{
	//
	// Data
	//
	private JCheckBox chkSmtp;
	private JCheckBox chkHttp;
	private JCheckBox chkFtp;
	private JCheckBox chkManagement;

	/**
	 * Network selectors; the selected index into NETWORK_STR is both read from and written to the
	 * matching *ServerNetwork config field.
	 */
	private JComboBox cbxSmtp;
	private JComboBox cbxHttp;
	private JComboBox cbxFtp;

	private CIPTextField txtSmtpIp;
	private CIPTextField txtHttpIp;
	private CIPTextField txtFtpIp;

	private JLabel lblSmtp;
	private JLabel lblHttp;
	private JLabel lblFtp;

	/**
	 * All three combo boxes share this array, so a stored index means the same network for every
	 * service, and reordering the entries changes the meaning of saved indices.
	 */
	private static final String[] NETWORK_STR = {"Trusted Network", "Optional Network"};

	//
	// Constructor
	//
	public PublicServersPanel(QSWizard parent)
	{
		// The title passed up is empty; the visible heading is the CTitlePanel that
		// getContentsPane adds.
		super(parent, "");
	}

	@Override
	protected void init()
	{
		// The listener reads lblSmtp, txtSmtpIp and cbxSmtp, which are assigned further down; this
		// works because it only runs on a user click, after init has finished.
		chkSmtp = new JCheckBox("I have an SMTP serve behind my Firebox:");
		chkSmtp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lblSmtp.setEnabled(chkSmtp.isSelected());
				txtSmtpIp.setEnabled(chkSmtp.isSelected());
				cbxSmtp.setEnabled(chkSmtp.isSelected());
			}
		});

		chkHttp = new JCheckBox("I have an HTTP serve behind my Firebox:");
		chkHttp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lblHttp.setEnabled(chkHttp.isSelected());
				txtHttpIp.setEnabled(chkHttp.isSelected());
				cbxHttp.setEnabled(chkHttp.isSelected());
			}
		});

		chkFtp = new JCheckBox("I have an FTP serve behind my Firebox:");
		chkFtp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lblFtp.setEnabled(chkFtp.isSelected());
				txtFtpIp.setEnabled(chkFtp.isSelected());
				cbxFtp.setEnabled(chkFtp.isSelected());
			}
		});

		chkManagement = new JCheckBox("Allow Firebox management from any Trusted host");

		cbxSmtp = new JComboBox(NETWORK_STR);
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
		// least the item count, so the stored value must be 0 or 1 here (or -1 for no selection).
		cbxSmtp.setSelectedIndex(wizard.appConfig.smtpServerNetwork);
		cbxHttp = new JComboBox(NETWORK_STR);
		cbxHttp.setSelectedIndex(wizard.appConfig.httpServerNetwork);
		cbxFtp = new JComboBox(NETWORK_STR);
		cbxFtp.setSelectedIndex(wizard.appConfig.ftpServerNetwork);

		txtSmtpIp = new CIPTextField(wizard.appConfig.serverSmtpIp);
		txtHttpIp = new CIPTextField(wizard.appConfig.serverHttpIp);
		txtFtpIp = new CIPTextField(wizard.appConfig.serverFtpIp);

		lblSmtp = new JLabel("on the");
		lblHttp = new JLabel("on the");
		lblFtp = new JLabel("on the");

		// setSelected does not fire ActionEvents, so the enabled state the listener would set is
		// applied by hand; without these lines the three controls would stay enabled even when the
		// checkbox is clear.
		chkSmtp.setSelected(wizard.appConfig.hasSmtpServer);
		lblSmtp.setEnabled(chkSmtp.isSelected());
		txtSmtpIp.setEnabled(chkSmtp.isSelected());
		cbxSmtp.setEnabled(chkSmtp.isSelected());

		chkHttp.setSelected(wizard.appConfig.hasHttpServer);
		lblHttp.setEnabled(chkHttp.isSelected());
		txtHttpIp.setEnabled(chkHttp.isSelected());
		cbxHttp.setEnabled(chkHttp.isSelected());

		chkFtp.setSelected(wizard.appConfig.hasFtpServer);
		lblFtp.setEnabled(chkFtp.isSelected());
		txtFtpIp.setEnabled(chkFtp.isSelected());
		cbxFtp.setEnabled(chkFtp.isSelected());
	}

	protected JPanel getContentsPane()
	{
		// Rows run: title 0, help text 1, then a checkbox row, a field row and a strut row per
		// service, so SMTP uses rows 2 to 4, HTTP 5 to 7, FTP 8 to 10, and a final filler sits at
		// row 11.
		JPanel thePanel = new JPanel(new GridBagLayout());
		thePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		// title
		int ypos = 0;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the title, the help text and
		// each checkbox span all three columns.
		thePanel.add(new CTitlePanel("Configure Public Servers"),
		             new GridBagConstraints(0, ypos++, 0, 1, 1, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		thePanel.add(new CTextArea("Enter the IP address for each of your public servers.  If you do not have any public servers, leave the checkboxes empty.",
		                           this),
		             new GridBagConstraints(0, ypos++, 0, 1, 1, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		// controls
		thePanel.add(chkSmtp,
		             new GridBagConstraints(0, ypos++, 0, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The field row uses column 0 for the IP field, column 1 for the "on the" label and column
		// 2 for the combo box; the 20-pixel inset indents the field under its checkbox, and
		// weightx 1 gives column 0 the spare width.
		thePanel.add(txtSmtpIp,
		             new GridBagConstraints(0, ypos, 1, 1, 1, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		thePanel.add(lblSmtp,
		             new GridBagConstraints(1, ypos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                    new Insets(0, 3, 0, 3), 0, 0));
		thePanel.add(cbxSmtp,
		             new GridBagConstraints(2, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Each strut has weighty 1, so any extra panel height is shared among the strut rows
		// rather than stretching the control rows.
		thePanel.add(Box.createVerticalStrut(5),
		             new GridBagConstraints(0, ypos++, 1, 1, 0, 1, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		thePanel.add(chkHttp,
		             new GridBagConstraints(0, ypos++, 0, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		thePanel.add(txtHttpIp,
		             new GridBagConstraints(0, ypos, 1, 1, 1, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		thePanel.add(lblHttp,
		             new GridBagConstraints(1, ypos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                    new Insets(0, 3, 0, 3), 0, 0));
		thePanel.add(cbxHttp,
		             new GridBagConstraints(2, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		thePanel.add(Box.createVerticalStrut(5),
		             new GridBagConstraints(0, ypos++, 1, 1, 0, 1, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		thePanel.add(chkFtp,
		             new GridBagConstraints(0, ypos++, 0, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		thePanel.add(txtFtpIp,
		             new GridBagConstraints(0, ypos, 1, 1, 1, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		thePanel.add(lblFtp,
		             new GridBagConstraints(1, ypos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                    new Insets(0, 3, 0, 3), 0, 0));
		thePanel.add(cbxFtp,
		             new GridBagConstraints(2, ypos++, 1, 1, 0, 0, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		thePanel.add(Box.createVerticalStrut(5),
		             new GridBagConstraints(0, ypos++, 1, 1, 0, 1, GridBagConstraints.WEST,
		                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		thePanel.add(Box.createVerticalStrut(5),
		             new GridBagConstraints(0, ypos++, 1, 1, 0, 1, GridBagConstraints.WEST,
		                                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return thePanel;
	}

	protected int getNextPanelId()
	{
		// Always 18, whichever servers are configured.
		return 18;
	}

	/**
	 * Works through SMTP, HTTP and FTP in that order and returns false at the first checked
	 * service whose address fails isValidIp. Each has* flag is written before its check, so a
	 * failing service is still marked present; services before it are fully saved, and those after
	 * it are untouched. An unchecked service keeps its previous IP and network values. Dialogs
	 * appear only when popupMsgs is true.
	 */
	protected boolean verifyPanel(boolean popupMsgs)
	{
		wizard.appConfig.hasSmtpServer = chkSmtp.isSelected();
		if (wizard.appConfig.hasSmtpServer)
		{
			if (! txtSmtpIp.isValidIp())
			{
				if (popupMsgs)
				{
					JOptionPane.showMessageDialog(wizard.getFrame(),
					                              "The SMTP Server IP address is not valid.",
					                              "Incomplete Step",
					                              JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
			// The network index and the address are stored only after the address has passed
			// isValidIp.
			wizard.appConfig.smtpServerNetwork = cbxSmtp.getSelectedIndex();
			wizard.appConfig.serverSmtpIp = txtSmtpIp.getIpStr();
		}

		wizard.appConfig.hasHttpServer = chkHttp.isSelected();
		if (wizard.appConfig.hasHttpServer)
		{
			if (! txtHttpIp.isValidIp())
			{
				if (popupMsgs)
				{
					JOptionPane.showMessageDialog(wizard.getFrame(),
					                              "The HTTP Server IP address is not valid.",
					                              "Incomplete Step",
					                              JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
			wizard.appConfig.httpServerNetwork = cbxHttp.getSelectedIndex();
			wizard.appConfig.serverHttpIp = txtHttpIp.getIpStr();
		}

		wizard.appConfig.hasFtpServer = chkFtp.isSelected();
		if (wizard.appConfig.hasFtpServer)
		{
			if (! txtFtpIp.isValidIp())
			{
				if (popupMsgs)
				{
					JOptionPane.showMessageDialog(wizard.getFrame(),
					                              "The FTP Server IP address is not valid.",
					                              "Incomplete Step",
					                              JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
			wizard.appConfig.ftpServerNetwork = cbxFtp.getSelectedIndex();
			wizard.appConfig.serverFtpIp = txtFtpIp.getIpStr();
		}

		return true;
	}

	@Override
	protected void panelShown()
	{
		// popupMsgs is false, so showing the panel never raises a dialog, though the call still
		// writes the checkbox states and any valid entries into the config.
		actionNext.setEnabled(verifyPanel(false));
	}
}
