/*
 * Collects an optional secondary IP address with mask and stores it in the wizard's shared
 * appConfig. verifyPanel accepts an empty field and rejects invalid input or input that
 * IpHelper.isNetwork flags. For a valid entry it compares the subnet with the trusted, external,
 * PPPoE, optional or system interface subnets, depending on appConfig.mode and the external type.
 * A conflict switches a card layout from the info and help-link pane to an error message, and each
 * check first switches it back. Next always leads to page 33.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SecondaryIpPanel extends AbstractTitleWizPanel {
	/**
	 * Holds both the address and the slash mask, read through getIP and getMask.
	 */
	private CIPTextFieldWithSlash txtIp;

	/**
	 * A CardLayout that showError and resetNormalPane flip between the NORMAL_STR and ERROR_STR
	 * cards.
	 */
	private JPanel cards;

	private CErrorPanel errorPane;
	private JLabel lblImage;

	private static final String ERROR_STR = "ERROR";
	private static final String NORMAL_STR = "NORMAL";

	/**
	 * Looked up together with the device serial number in panelShown.
	 */
	private static final String IMG_NAME = "TrustedInf";

	public SecondaryIpPanel(QSWizard wiz) {
		super(wiz, Resource.getString("secondaryippanel.title"));
	}

	protected void init() {
		txtIp = new CIPTextFieldWithSlash();

		txtIp.addCaretListener(new com.oblato.util.wizard.panels.AbstractTitleWizPanel.MyCaretListener(this));

		lblImage = new JLabel();
	}

	protected JPanel getContentsPane() {
		JPanel p = new JPanel(new GridBagLayout());

		CInfoPanel infoPanel = new CInfoPanel(Resource.getString("secondaryippanel.descr"));
		// gridwidth 0 (REMAINDER) makes each row span the full width. Only the order of gridy 7
		// and 8 matters.
		p.add(infoPanel, new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		CHyperLinkPanel lPanel = new CHyperLinkPanel(new String[] { Resource.getString("secondaryippanel.link.learn.1"),
				Resource.getString("common.period") }, new String[] { Resource
				.getString("secondaryippanel.link.learn.2") }, new int[] { HelpMap.HELP_ID_SECONDARY_PRIVATE_NET });

		p.add(lPanel, new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		errorPane = new CErrorPanel("");

		cards = new JPanel(new CardLayout());

		// These card names must match the ones passed to CardLayout.show in showError and
		// resetNormalPane.
		cards.add(p, NORMAL_STR);
		cards.add(errorPane, ERROR_STR);

		JPanel p2 = new JPanel(new GridBagLayout());

		CTextArea descr = new CTextArea(Resource.getString("secondaryippanel.info"), this);
		p2.add(descr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		JLabel lblIpAddr = new JLabel(Resource.getString("secondaryippanel.ipaddr"));
		p2.add(lblIpAddr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

		p2.add(txtIp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Spans the whole row and is anchored SOUTHEAST, so the image sits at the lower right
		// beside the label and field.
		p2.add(lblImage, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// add a vertical strut to make the entire page look neater when
		// there isn't enough things on the screen to fill up the entire
		// render area
		p2.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 3, 1, 1,
				0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// The strut in row 3 takes the spare vertical space, which pushes the info or error card
		// to the bottom.
		p2.add(cards, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		return p2;
	}

	protected int getNextPanelId() {
		return 33;
	}

	protected boolean verifyPanel(boolean showDialog) {
		// Starts from the normal card so that an error from earlier input disappears once the
		// input changes.
		resetNormalPane();

		// Cleared first, so any rejected entry leaves the flag false.
		wizard.appConfig.hasSecondaryIp = false;

		if (txtIp.isValidSlashIp()
				&& !IpHelper.isNetwork(IpHelper.toSlashIP(txtIp.getIP(), txtIp
						.getMask()))) {
			wizard.appConfig.hasSecondaryIp = true;
			wizard.appConfig.infSecondaryIp = txtIp.getIP();
			wizard.appConfig.infSecondaryMask = txtIp.getMask();
		}
		else
		{
			// An empty field is accepted. It stores whatever the field returns and skips every
			// subnet-conflict check.
			if(txtIp.isEmpty())
			{
				wizard.appConfig.hasSecondaryIp = false;
				wizard.appConfig.infSecondaryIp = txtIp.getIP();
				wizard.appConfig.infSecondaryMask = txtIp.getMask();
				
				return true;
			}
			
			// panelShown passes false, so checks run on show stay silent and only disable Next.
			if (showDialog) {
				JOptionPane
						.showMessageDialog(
								wizard.getFrame(),
								Resource.getString("secondaryippanel.errordialog.invalid"),
								Resource
										.getString("secondaryippanel.errordialog.title"),
								JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		try {
			// net1 is computed once. Each comparison has its own try, so an exception there skips
			// only that comparison. If computing net1 itself throws, the trace is logged and the
			// method still returns true.
			int net1 = IpHelper.getNetwork(IpHelper.toSlashIP(
					wizard.appConfig.infSecondaryIp,
					wizard.appConfig.infSecondaryMask));

			// Compare with the trusted interface
			try {
				// Mode 0 checks against the trusted and optional subnets, and mode 1 checks
				// against the system IP subnet.
				if (wizard.appConfig.mode == 0) {
					int net = IpHelper.getNetwork(IpHelper.toSlashIP(
							wizard.appConfig.infTrustedIp,
							wizard.appConfig.infTrustedMask));
					// Equal network values mean both addresses share a subnet, so the error card
					// is shown and the input is rejected.
					if (net1 == net) {
						showError(Resource.getString("secondaryippanel.error.1"));
						return false;
					}
				}
			} catch (Exception e) {
			}

			// Compare with the first network of external interface
			try {
				if (wizard.appConfig.infExternalType == 1) {
					int net = IpHelper.getNetwork(IpHelper.toSlashIP(
							wizard.appConfig.infExternalIp,
							wizard.appConfig.infExternalMask));
					if (net1 == net) {
						showError(Resource.getString("secondaryippanel.error.2"));
						return false;
					}
				}
			} catch (Exception e) {
			}

			// Compare with the first network of external - PPPoE interface
			try {
				// The PPPoE address is compared only when the external type is 3 and the PPPoE
				// type is 1.
				if (wizard.appConfig.infExternalType == 3) {
					// PPPoE
					if (wizard.appConfig.infExternalPPPoEType == 1) {
						int net = IpHelper.getNetwork(IpHelper.toSlashIP(
								wizard.appConfig.infExternalPPPoEIp,
								wizard.appConfig.infExternalPPPoEMask));
						if (net1 == net) {
							showError(Resource.getString("secondaryippanel.error.3"));
							return false;
						}
					}
				}
			} catch (Exception e) {
			}

			// Compare with the optional interface
			try {
				if (wizard.appConfig.mode == 0) {
					int net = IpHelper.getNetwork(IpHelper.toSlashIP(
							wizard.appConfig.infOptionalIp,
							wizard.appConfig.infOptionalMask));
					if (net1 == net) {
						showError(Resource.getString("secondaryippanel.error.4"));
						return false;
					}
				}
			} catch (Exception e) {
			}

			// Compare with the system IP
			try {
				if (wizard.appConfig.mode == 1) {
					int net = IpHelper.getNetwork(IpHelper.toSlashIP(
							wizard.appConfig.infSystemIp,
							wizard.appConfig.infSystemIpMask));
					if (net1 == net) {
						showError(Resource.getString("secondaryippanel.error.5"));
						return false;
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
		}
		// Reached when the input is valid and no compared subnet matched.
		return true;
	}

	protected void panelShown() {
		// The icon is set only when an image exists for this serial number.
		Image img = QSWizard.getProudctImage(wizard.appConfig.serialNumber,
				IMG_NAME);
		if (img != null) {
			lblImage.setIcon(new ImageIcon(img));
		}

		resetNormalPane();

		actionNext.setEnabled(verifyPanel(false));
		txtIp.requestFocusInWindow();
		// Selecting the whole text lets the user replace an earlier entry just by typing.
		txtIp.selectAll();
	}

	/**
	 * Puts the message in errorPane, then shows the ERROR card in place of the info pane.
	 */
	private void showError(String message) {
		errorPane.setText(message);

		((CardLayout) cards.getLayout()).show(cards, ERROR_STR);
	}
	
	private void resetNormalPane()
	{
		((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);
	}
}
