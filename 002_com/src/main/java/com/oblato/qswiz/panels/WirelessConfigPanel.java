/*
 * A wizard page that collects whether to enable a wireless access point, plus its network name and
 * passphrase, and stores them in wizard.appConfig. panelShown resets the controls from
 * appConfig.mode: mode 0 enables and ticks everything, any other mode disables and unticks it. A
 * listener on the check box toggles the fields and labels together. verifyPanel always saves the
 * values. In mode 0 with the box ticked, it also rejects an empty name, an empty passphrase, or a
 * trimmed passphrase shorter than 8 or longer than 63 characters, showing the message on an error
 * card; on success it switches back to the info card.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.uiutil.CTextField;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WirelessConfigPanel extends AbstractTitleWizPanel{
	private static final long serialVersionUID = -7307727403217286696L;


	/**
	 * Master switch; it gates the name and passphrase controls through the listener in
	 * getContentsPane and through panelShown.
	 */
	private JCheckBox chkEnableWirelessAP;

	private CTextField txtNetworkName;
	private CTextField txtPassphrase;
	private JLabel lblNetworkName,lblPassphrase,lblInfo;
	private CTextArea descriptionArea;


	/**
	 * CardLayout holder switching between the info label (NORMAL_STR) and errorPane (ERROR_STR).
	 * Both are built in getContentsPane, so showError and resetNormalPane need it to have run.
	 */
	private JPanel errorCards;
	private CErrorPanel errorPane;

    private static final String ERROR_STR = "ERROR";
    private static final String NORMAL_STR = "NORMAL";

    /**
     * The two maximums are passed to the text fields; MIN_PASSPHRASE_LENGTH and
     * MAX_PASSPHRASE_LENGTH are also checked in verifyPanel.
     */
    private final int MAX_NETWORK_NAME_LENGTH = 32;
    private final int MIN_PASSPHRASE_LENGTH = 8;
    private final int MAX_PASSPHRASE_LENGTH = 63;



	public WirelessConfigPanel(QSWizard wz) {
		super(wz, Resource.getString("wirelessconfigpanel.title"));
	}

	@Override
	protected void init() {

         chkEnableWirelessAP = new JCheckBox(Resource.getString("wirelessconfigpanel.enable.wireless.ap.checkbox.label"));
         // Ticked at creation, but panelShown resets the tick on every showing according to mode.
         chkEnableWirelessAP.setSelected(true);

         // Both fields receive the same character string and true flag; only the length argument
         // differs, 32 for the name and 63 for the passphrase.
         txtNetworkName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_. +*:@/", true, MAX_NETWORK_NAME_LENGTH);
         txtPassphrase = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_. +*:@/", true, MAX_PASSPHRASE_LENGTH);

         lblNetworkName = new JLabel(Resource.getString("wirelessconfigpanel.network.name"));
         lblPassphrase = new JLabel(Resource.getString("wirelessconfigpanel.passphrase"));
         lblInfo = new JLabel(Resource.getString("wirelessconfigpanel.info"));
		 descriptionArea = new CTextArea(Resource.getString("wirelessconfigpanel.descr"), this);

	}

	@Override
	protected JPanel getContentsPane() {

		// Normal card; it holds only the info label.
		JPanel normalPane = new JPanel(new GridBagLayout());
        normalPane.add(lblInfo, new GridBagConstraints( 0, 0, 0, 1, 1.0,0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Starts with empty text; showError fills it in before switching to this card.
        errorPane = new CErrorPanel("");

        // The normal card is added first, so CardLayout shows it initially.
        errorCards = new JPanel(new CardLayout());
        errorCards.add(normalPane, NORMAL_STR);
        errorCards.add(errorPane, ERROR_STR);

		JPanel mainPane = new JPanel(new GridBagLayout());

		mainPane.add(this.descriptionArea, new GridBagConstraints( 0, 0, 0, 1, 1.0,0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		mainPane.add(this.chkEnableWirelessAP, new GridBagConstraints( 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		// Labels sit in column 0 with weightx 0 and text fields in column 1 with weightx 1.0, so
		// the fields take all the spare width.
		mainPane.add(lblNetworkName,   	   	new GridBagConstraints( 0,2, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
		mainPane.add(this.txtNetworkName,   	new GridBagConstraints( 1,2, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

        mainPane.add(lblPassphrase,   	new GridBagConstraints( 0,3, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
		mainPane.add(this.txtPassphrase,    	new GridBagConstraints( 1,3, 1, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

		// Rows 4 to 6 are empty. This strut in row 7 has the only vertical weight and pushes
		// errorCards to the bottom.
		mainPane.add(Box.createVerticalStrut(1), new GridBagConstraints( 0, 7, 1, 1, 0,1.0,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0));

		mainPane.add(errorCards, new GridBagConstraints( 0, 8, GridBagConstraints.REMAINDER, 1, 1.0,0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));

		// An ActionListener fires on user clicks, not on setSelected calls, so panelShown must set
		// the field and label states itself.
		this.chkEnableWirelessAP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (chkEnableWirelessAP.isSelected()) {
					txtNetworkName.setEnabled(true);
					txtPassphrase.setEnabled(true);
					lblNetworkName.setEnabled(true);
					lblPassphrase.setEnabled(true);
				} else {
					txtNetworkName.setEnabled(false);
					txtPassphrase.setEnabled(false);
					lblNetworkName.setEnabled(false);
					lblPassphrase.setEnabled(false);
				}
			}
		  });

		return mainPane;
	}

	@Override
	protected int getNextPanelId() {
		// Mode 0 leads to page 33; every other mode leads to page 17.
		if (this.wizard.appConfig.mode == 0) {
			return 33;
		} else {
			return 17;
		}
	}



	@Override
	protected boolean verifyPanel(boolean isFinishing) {

		/**
		 * Platform supports it
		 */
		this.wizard.appConfig.wirelessConfigureSupported = true;
		// Values are saved before validation, so a rejected attempt still leaves the entered text
		// in appConfig.
		this.wizard.appConfig.enableWirelessAccessPoint = chkEnableWirelessAP.isSelected();
		this.wizard.appConfig.wirelessSSID = this.txtNetworkName.getText();
		this.wizard.appConfig.wirelessPassphrase = this.txtPassphrase.getText();

		/**
		 * Check minimum wpa settings verification for quick start mode
		 */
		if (this.wizard.appConfig.mode == 0) {
			// Validation applies only in mode 0 with the box ticked; in all other cases the
			// entered text is accepted as is.
			if (this.wizard.appConfig.enableWirelessAccessPoint) {
				/**
				 * check network name
				 */
				if (this.wizard.appConfig.wirelessSSID.isEmpty()) {
					showError(Resource.getString("wirelessconfigpanel.error.empty.ssid"));
					return false;
				}

				/**
				 * check passphrase
				 */
				if (this.wizard.appConfig.wirelessPassphrase.isEmpty()) {
					showError(Resource.getString("wirelessconfigpanel.error.empty.passphrase"));
					return false;
				}

				// allowed length range of passphrase
				int len = this.wizard.appConfig.wirelessPassphrase.trim().length();
				if  ((len < MIN_PASSPHRASE_LENGTH) || (len > MAX_PASSPHRASE_LENGTH)) {
					// The minimum and maximum are passed to Resource.getString with the key for
					// the message.
					showError(Resource.getString("wirelessconfigpanel.error.invalid.passphrase.length", MIN_PASSPHRASE_LENGTH, MAX_PASSPHRASE_LENGTH));
					return false;
				}
			}
		}

		// Clears any earlier error card once all checks pass.
		resetNormalPane();
		return true;
	}


	@Override
	protected void panelShown() {

		// Resets the controls on every showing and discards any tick the user left; the text in
		// the fields is kept.
		if (this.wizard.appConfig.mode == 0) {

			chkEnableWirelessAP.setEnabled(true);
			chkEnableWirelessAP.setSelected(true);
			txtNetworkName.setEnabled(true);
			txtPassphrase.setEnabled(true);
			lblNetworkName.setEnabled(true);
			lblPassphrase.setEnabled(true);

		} else {
			// Outside mode 0 the box is unticked and locked, so verifyPanel stores false for
			// enableWirelessAccessPoint and skips validation.
			chkEnableWirelessAP.setEnabled(false);
			chkEnableWirelessAP.setSelected(false);
            txtNetworkName.setEnabled(false);
            txtPassphrase.setEnabled(false);
            lblNetworkName.setEnabled(false);
            lblPassphrase.setEnabled(false);

		}
		// Hides any error left from an earlier failed verification.
		resetNormalPane();
	}

	/**
	 * Sets the message before switching cards; errorPane exists only after getContentsPane has
	 * run.
	 */
	private void showError(String message) {
		errorPane.setText(message);
		((CardLayout)errorCards.getLayout()).show(errorCards, ERROR_STR);

	}

	private void resetNormalPane() {
		((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);

	}


}
