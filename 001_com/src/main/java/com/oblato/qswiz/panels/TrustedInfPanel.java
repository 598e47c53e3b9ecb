/*
 * A wizard step that sets the trusted side of the device to either drop-in or routed mode, taking
 * a slash-form address and a DHCP-server choice in routed mode. verifyPanel is the single point
 * that both validates and writes the choices into wizard.appConfig, so getNextPanelId depends on
 * it having run first, since it branches on the mode value verifyPanel stores. Problems are shown
 * either in a modal dialog or inline, by flipping the errorCards card layout from the info area to
 * the error pane. panelShown refreshes the picture, the default address and whether drop-in mode
 * may be picked, then re-runs verifyPanel(false) to set Next.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TrustedInfPanel extends AbstractTitleWizPanel {
	private CTextArea txtDescr;
	private CIPTextFieldWithSlash txtTrustedIp;
	private JRadioButton btnTransparentMode, btnRouterMode;
	private JCheckBox chkDhcpServer;
	private JPanel cards, errorCards;
	private CErrorPanel errorPane;
	private JLabel lblFbxImage;
	private final static String ERROR_STR = "ERROR";
	private final static String NORMAL_STR = "NORMAL";
	private static final String FIREWARE_STR = "FIREWARE";

	public TrustedInfPanel(QSWizard wiz) {

		super(wiz, Resource.getString("trustedinfpanel.title"));

	}

	protected void init() {

		btnTransparentMode = new JRadioButton(Resource.getStringHtml("trustedinfpanel.btn.dropin"));
		btnRouterMode = new JRadioButton(Resource.getStringHtml("trustedinfpanel.btn.routed"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(btnTransparentMode);
		bg.add(btnRouterMode);
		// The two listeners read txtTrustedIp and chkDhcpServer, which are assigned later in init;
		// this only works because they run on user clicks, after init has finished.
		btnTransparentMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				txtTrustedIp.setEnabled(false);
				chkDhcpServer.setEnabled(false);
				actionNext.setEnabled(verifyPanel(false));
			}
		});
		btnRouterMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				txtTrustedIp.setEnabled(true);
				chkDhcpServer.setEnabled(true);
				actionNext.setEnabled(verifyPanel(false));
			}
		});
		// setSelected fires no ActionEvent, so the routed listener does not run here; the address
		// field and checkbox stay in their default enabled state.
		btnRouterMode.setSelected(true);

		txtDescr = new CTextArea(Resource.getString("trustedinfpanel.descr"), this);

		// The field starts from the address and mask already in appConfig, so returning to this
		// step shows the last stored values.
		txtTrustedIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask));
		txtTrustedIp.addCaretListener(new com.oblato.util.wizard.panels.AbstractTitleWizPanel.MyCaretListener(this));

		chkDhcpServer = new JCheckBox(Resource.getString("trustedinfpanel.dhcpServer"));

		lblFbxImage = new JLabel();
	}

	protected JPanel getContentsPane() {

		cards = new JPanel(new CardLayout());
		// Only one card is added, under FIREWARE_STR; panelShown shows it by that key.
		cards.add(createJanusPanel(), FIREWARE_STR);
		
		return cards; 
	}

	private JPanel createJanusPanel() {
		JPanel testPane = new JPanel(new GridBagLayout());

		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each such component spans to
		// the end of its row.
		testPane.add(new CInfoPanel(Resource.getString("trustedinfpanel.info")), new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		testPane.add(new CHyperLinkPanel(
				new String[] { Resource.getString("internalinfpanel.link.learn.1"), Resource.getString("common.period") },
				new String[] { Resource.getString("internalinfpanel.link.learn.2")},
				new int[] {(HelpMap.HELP_ID_FB_INTERNAL_INTERFACE)}),
				new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Normal and error cards
		errorPane = new CErrorPanel("");
		// The info text and help link (testPane) and the error pane share one slot; showError and
		// resetNormalPane switch between them by key.
		errorCards = new JPanel(new CardLayout());
		errorCards.add(testPane, NORMAL_STR);
		errorCards.add(errorPane, ERROR_STR);

		JPanel mainpane = new JPanel(new GridBagLayout());
		mainpane.add(txtDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 8, 0), 0, 0));
		mainpane.add(btnTransparentMode, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		mainpane.add(btnRouterMode, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		mainpane.add(new JLabel(Resource.getString("trustedinfpanel.trusted")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
		mainpane.add(txtTrustedIp, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				0, 3, 0), 0, 0));
		mainpane.add(chkDhcpServer, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				30, 0, 0), 0, 0));

		// Formatting
		mainpane.add(lblFbxImage, new GridBagConstraints(2, 1, 1, 6, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// This strut in column 2 takes all spare width (weightx 1.0), keeping the label and
		// address field packed to the left.
		mainpane.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The vertical strut takes all spare height (weighty 1.0), pushing errorCards to the
		// bottom of the panel.
		mainpane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		mainpane.add(errorCards, new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				0, 0, 0, 0), 0, 0));
		return mainpane;
	}
	

	protected int getNextPanelId() {
		// Reads the mode written by verifyPanel: 0 (routed) leads to step 33, any other value to
		// step 17.
		if (wizard.appConfig.mode == 0) {
			return 33;
		} else {
			return 17;
		}
	}

	/**
	 * Called with false from the radio listeners and panelShown to drive the Next button, and with
	 * true, which turns the first error into a modal dialog. It changes appConfig even when it
	 * returns false.
	 */
	protected boolean verifyPanel(boolean showError) {
		
		// Clears any earlier inline error first, so an input that is now valid no longer shows a
		// stale message.
		resetNormalPane();
		
		// In drop-in mode the address field is neither read nor validated, and the step always
		// passes.
		if (btnTransparentMode.isSelected()) {
			wizard.appConfig.mode = 1;
			// Use the external IP as the system IP.
			wizard.appConfig.infSystemIp = wizard.appConfig.infExternalIp;
			wizard.appConfig.infSystemIpMask = wizard.appConfig.infExternalMask;
			// No DHCP server in this mode
			wizard.appConfig.internalDhcpServer = false;
		} else {
			wizard.appConfig.mode = 0;
			// Rejects a malformed entry and also an address that IpHelper reports as the network
			// or broadcast address for its own mask.
			if (txtTrustedIp.isValidSlashIp() == false || IpHelper.isNetwork(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask()))
					|| IpHelper.isBroadcast(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask()))) {
				if (showError) {
					JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("internalinfpanel.trusted.errordialog.invalid"),
							Resource.getString("internalinfpanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
				} else {
					showError(Resource.getString("internalinfpanel.error.1"));
				}
				return false;
			} else {
				// The address and mask are stored before the conflict checks, so they stay in
				// appConfig even if a check below rejects them.
				wizard.appConfig.infTrustedIp = txtTrustedIp.getIP();
				wizard.appConfig.infTrustedMask = txtTrustedIp.getMask();
				
				try {// Disallow same network if configuring the 'routed' device (get IP first).
					int user = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask));
					try {// Don't do this if we have no such interface.
						
						// This check applies only when infExternalType is 1; any exception inside
						// it skips this check alone and goes on to the next.
						if(wizard.appConfig.mode == 0 && 
								wizard.appConfig.infExternalType == 1 && 
								(user == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask)))){
							// show conflict error!
							showError(Resource.getString("internalinfpanel.error.2"));
							return false;
						}
					}catch(Exception e){}
					try {

						// The same test against the address used when infExternalType is 3.
						if(wizard.appConfig.mode == 0 && 
								(wizard.appConfig.infExternalType == 3) && 
								(user == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp, wizard.appConfig.infExternalPPPoEMask)))){
							showError(Resource.getString("internalinfpanel.error.3"));
							return false;
						}
					} catch (Exception e) {
					}
					// The secondary address is checked whatever the external type.
					try {
						if(wizard.appConfig.mode == 0 && 
								(user == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask)))){
							// show conflict error!
							showError(Resource.getString("internalinfpanel.error.5"));
							return false;
						}
					}catch(Exception e){}
				} catch (Exception e) {
					// If the trusted address itself cannot be turned into a network value, the
					// error is only logged and the step still passes.
					WizLogger.printStackTrace(e);
				}
				// The DHCP choice is stored only after all conflict checks pass; a conflict
				// returns before this line.
				wizard.appConfig.internalDhcpServer = chkDhcpServer.isSelected();
			}
		}

		return true;
	}

	protected void panelShown() {
		// The image is optional; if none is found, the icon from an earlier showing is cleared.
		Image image = QSWizard.getFamilyImage(wizard.appConfig.modelFamily, "InternalInf.png");
		lblFbxImage.setIcon(image != null ? new ImageIcon(image) : null);
		if (txtTrustedIp.isEmpty()) {
			txtTrustedIp.setText("10.0.1.1/24");
		}

		resetNormalPane();

		// In the drop-in mode case, the button should not be made enabled
		// if FB doesn't have a static IP.
		btnTransparentMode.setEnabled(wizard.appConfig.infExternalType == 1);

		// setSelected fires no ActionEvent, so the routed-mode state is applied here by hand: the
		// address field and checkbox are re-enabled directly.
		if (btnTransparentMode.isEnabled() == false) {
			btnTransparentMode.setForeground(Color.gray);
			btnRouterMode.setSelected(true);
			txtTrustedIp.setEnabled(true);
			chkDhcpServer.setEnabled(true);
		} else {
			btnTransparentMode.setForeground(Color.black);
		}

		(((CardLayout)cards.getLayout())).show(cards, FIREWARE_STR);
		
		// Uses the inline error path, not a dialog, so an invalid value only shows in the error
		// pane and disables Next.
		actionNext.setEnabled(verifyPanel(false));
		txtTrustedIp.requestFocusInWindow();
		txtTrustedIp.selectAll();
	}


	/**
	 * Puts the message into the error pane and shows it in place of the info and help area until
	 * resetNormalPane is called.
	 */
	private void showError(String err) {
		errorPane.setText(err);
		(((CardLayout)errorCards.getLayout())).show(errorCards, ERROR_STR);
	}

	private void resetNormalPane() {
		(((CardLayout)errorCards.getLayout())).show(errorCards, NORMAL_STR);
	}
}
