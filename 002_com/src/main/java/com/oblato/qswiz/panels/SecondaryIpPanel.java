/*
 * Collects an optional secondary IP address with a slash mask. verifyPanel parses the field,
 * stores the address and mask in appConfig, then compares their network with networks set up in
 * other steps. On the first clash it switches a card area from the info-and-help footer to an
 * error message. An empty field is accepted as no secondary IP; a non-empty invalid one is
 * rejected, with a dialog only when showError is true. panelShown loads the product image, resets
 * the card area, runs verifyPanel(false) to set the Next button and puts focus in the field.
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

public class SecondaryIpPanel extends AbstractTitleWizPanel {

	private CIPTextFieldWithSlash txtIp;
	private JPanel cards;
	private CErrorPanel errorPane;
	private JLabel lblImage;

	/**
	 * Card names used both when adding the cards and in the show calls, so the two must stay
	 * identical.
	 */
	private static final String ERROR_STR = "ERROR";
	private static final String NORMAL_STR = "NORMAL";
	/**
	 * Image base name handed to QSWizard.getProudctImage together with the serial number.
	 */
	private static final String IMG_NAME = "TrustedInf";

	public SecondaryIpPanel(QSWizard wizard) {
		super(wizard, Resource.getString("secondaryippanel.title"));
	}

	protected void init() {
		txtIp = new CIPTextFieldWithSlash();

		txtIp.addCaretListener(new MyCaretListener());

		// image label, icon is set in panelShown()
		lblImage = new JLabel();
	}

	protected JPanel getContentsPane() {
		// footer panels
		JPanel footPanel = new JPanel( new GridBagLayout() );
        footPanel.add( new CInfoPanel( Resource.getString("secondaryippanel.descr") ),
            new GridBagConstraints( 0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		footPanel.add( new CHyperLinkPanel(new String[]{
				Resource.getString("secondaryippanel.link.learn.1"),
				Resource.getString("common.period")
			},
			new String[]{
				Resource.getString("secondaryippanel.link.learn.2")
			},
			new int[]{ HelpMap.HELP_ID_SECONDARY_PRIVATE_NET }),
			new GridBagConstraints( 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		errorPane = new CErrorPanel("");
		cards = new JPanel( new CardLayout() );
		// The NORMAL card is added first, so CardLayout shows it until showError switches cards.
		cards.add( footPanel, NORMAL_STR );
		cards.add( errorPane, ERROR_STR );

		// main panel
		JPanel cntPanel = new JPanel( new GridBagLayout() );

		cntPanel.add( new CTextArea( Resource.getString("secondaryippanel.info"), this), new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0 ));

		cntPanel.add( new JLabel(Resource.getString("secondaryippanel.ipaddr")), new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0 ));
		cntPanel.add( txtIp, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
		// This label spans row 1 across the same cells as the label and field and is anchored
		// SOUTHEAST, so the image sits at the right end of that row.
		cntPanel.add( lblImage, new GridBagConstraints( 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));

		cntPanel.add( Box.createVerticalStrut(5), new GridBagConstraints( 0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0 ) );

		// The card area sits at the bottom, below the strut whose weighty of 1.0 takes up the
		// spare height.
		cntPanel.add( cards, new GridBagConstraints( 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0 ) );

		return cntPanel;
	}

	protected int getNextPanelId() {
		return 33;
	}

	protected boolean verifyPanel(boolean showError) {
		// Every check starts from the normal footer, so an old error message disappears once the
		// input changes.
		resetNormalPane();

		// Cleared first; it becomes true only when the slash input parses and IpHelper.isNetwork
		// does not report it as a network address.
		wizard.appConfig.hasSecondaryIp = false;

		// if it's valid IP
		//
		if( txtIp.isValidSlashIp() && !IpHelper.isNetwork(IpHelper.toSlashIP(txtIp.getIP(),txtIp.getMask())) ) {
			wizard.appConfig.hasSecondaryIp = true;
			wizard.appConfig.infSecondaryIp = txtIp.getIP();
			wizard.appConfig.infSecondaryMask = txtIp.getMask();

			// Decides whether the management network or the optional network is the one compared
			// later.
			boolean needsMgmtIntf = QSWizard.hasMgmtIntf(wizard.appConfig.serialNumber);

			int secondaryIpNetwork;
			int ipNetwork;
			try {
				// The secondary network is computed once and compared as an int against each
				// configured network. Each of those is computed with its own stored mask, not the
				// secondary mask. If this first step throws, the outer catch logs the exception
				// and accepts the input.
				secondaryIpNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask));

				// Startup Mode Dependencies Rule
				// The secondary IP cannot be in the same subnet as the trusted interface.
				try {
	                // Each rule has its own try with an empty catch: if a compared field is unset
	                // or fails to parse and throws, that rule is skipped and the next one still
	                // runs. This rule applies only in mode 0.
	                if (wizard.appConfig.mode == 0) {
	                    ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask));
	                    if (secondaryIpNetwork == ipNetwork) {
				            showError( Resource.getString("secondaryippanel.error.1") );
				            return false;
	                    }
	                }
				} catch (Exception ex) {
				}

				// Internet Connection Dependencies Rule
				// The secondary IP cannot be in the same subnet as the static External IP address
				try {
	                // Only when infExternalType is 1.
	                if (wizard.appConfig.infExternalType == 1) {
	                    ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask));
	                    if (secondaryIpNetwork == ipNetwork) {
				            showError( Resource.getString("secondaryippanel.error.2") );
				            return false;
	                    }
	                }
				} catch (Exception ex) {
				}

				// In PPPoE mode, also check the static PPPoE address.
				try {
	                // Both conditions must hold: infExternalType 3 and infExternalPPPoEType 1.
	                if (wizard.appConfig.infExternalType == 3 &&
                        	wizard.appConfig.infExternalPPPoEType == 1 ) {
	                    ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp, wizard.appConfig.infExternalPPPoEMask));
	                    if (secondaryIpNetwork == ipNetwork) {
				            showError( Resource.getString("secondaryippanel.error.3") );
				            return false;
	                    }
	                }
				} catch (Exception ex) {
				}

				// Management or optional network
				try {
                    // Exactly one of the management and optional networks is checked, chosen by
                    // needsMgmtIntf, and either one only in mode 0.
                    if (needsMgmtIntf) {
    					// device with a management interface: check the management network
                        if ((wizard.appConfig.mode == 0)) {
                            ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infMgmtIp, wizard.appConfig.infMgmtMask));
                            if (secondaryIpNetwork == ipNetwork) {
                                showError(Resource.getString("secondaryippanel.error.secondaryTrustedIpInMgmtIntfNetwork"));
                                return false;
                            }
                        }
                    } else {
                    	// otherwise check the optional network
                        if ((wizard.appConfig.mode == 0)) {
                            ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infOptionalIp, wizard.appConfig.infOptionalMask));
                            if (secondaryIpNetwork == ipNetwork) {
                                showError( Resource.getString("secondaryippanel.error.4") );
                                return false;
                            }
                        }
                    }
				} catch (Exception ex) {
				}

				// System IP network
				try {
                    // The system IP is compared only in mode 1, while the trusted, management and
                    // optional checks apply only in mode 0.
                    if (wizard.appConfig.mode == 1) {
                        ipNetwork = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSystemIp, wizard.appConfig.infSystemIpMask));
                        if (secondaryIpNetwork == ipNetwork) {
                            showError( Resource.getString("secondaryippanel.error.5") );
                            return false;
                        }
                    }
				} catch (Exception ex) {
				}
			} catch (Exception ex) {
				WizLogger.printStackTrace(ex);
				return true;
			}

            // Reached when no rule found a clash; the address and mask have already been stored
            // above.
            return true;
		}

		// The user still typed something
		//
		if( !txtIp.isEmpty() ) {
			if( showError ) {
				JOptionPane.showMessageDialog(wizard.getFrame()
				, Resource.getString("secondaryippanel.errordialog.invalid")
				, Resource.getString("secondaryippanel.errordialog.title")
				, JOptionPane.ERROR_MESSAGE );
			}
			return false;
		}

		// For an empty field the flag stays false, and whatever getIP and getMask return is still
		// copied into appConfig.
		wizard.appConfig.hasSecondaryIp = false;
		wizard.appConfig.infSecondaryIp = txtIp.getIP();
		wizard.appConfig.infSecondaryMask = txtIp.getMask();

		return true;
	}

	protected void panelShown() {
		// The image is found by serial number; if it is missing, the label keeps its current icon.
		Image proudctImage = QSWizard.getProudctImage(wizard.appConfig.serialNumber, IMG_NAME);
		if (proudctImage != null) {
			lblImage.setIcon(new ImageIcon(proudctImage));
		}

		resetNormalPane();

		actionNext.setEnabled( verifyPanel(false) );
		txtIp.requestFocusInWindow();
		// Selecting all text lets new typing replace the value shown on an earlier visit.
		txtIp.selectAll();
	}

	/**
	 * Fills the error card and brings it forward; resetNormalPane reverses this.
	 */
	private void showError(String err) {
		errorPane.setText(err);
		((CardLayout)cards.getLayout()).show( cards, ERROR_STR );
	}

	private void resetNormalPane() {
		((CardLayout)cards.getLayout()).show( cards, NORMAL_STR );
	}
}
