/*
 * Shown while the user resets the device: it displays model-specific instructions, a title and an
 * image, then picks the next step from how many devices discovery found. panelShown reads
 * modelFamily and useDownArrow from appConfig and passes them to updateContent, which resolves a
 * resource set through ModelInfo and QSWizard. When Next is activated with Ctrl held, doNext sets
 * the wizard's discover-all flag before moving on. getNextPanelId reads the wizard's server list
 * and, when there is exactly one entry, stores its IPv4 address as the server host. verifyPanel is
 * always true, so Next stays enabled on this step.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ResetWaitPanel extends AbstractTitleWizPanel {
	private CTextArea descr;
	private JLabel imgLabel;  // icon is set in updateContent()

	public ResetWaitPanel(QSWizard wizard) {
		super(wizard, Resource.getString("resetwaitpanel.title"));
	}
	protected void init() {
	}

	protected JPanel getContentsPane() {
		JPanel contentPanel = new JPanel( new GridBagLayout() );

		JPanel cntPane = new JPanel(new GridBagLayout());
		// descr is created here and not in init, so updateContent must not run before
		// getContentsPane has built the pane.
		descr = new CTextArea("", cntPane);
		cntPane.add(descr, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		// icon
		// The icon is set in updateContent()
		// because the data is not available yet.
		imgLabel = new JLabel("", null, SwingConstants.CENTER);
		// weightx and weighty of 1.0 with fill BOTH give the image label all the space the
		// description does not use.
		cntPane.add(imgLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		cntPane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add( cntPane, new GridBagConstraints( 0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0 ) );
		contentPanel.add( Box.createVerticalStrut(5), new GridBagConstraints( 0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0 ) );

		return contentPanel;
	}

	protected void doNext(ActionEvent e) {
		// Only a Ctrl-modified activation sets the flag; a plain activation leaves it unchanged
		// and does not clear it.
		if( ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) ) {
			wizard.setDiscoverAllDevices(true);
		}
		doNext();
	}

	protected int getNextPanelId() {
		// Once we see multiple devices, jump to the Multiple Devices panel.

		Vector servers = wizard.getServerInterface();
		// A null list and an empty list are handled alike: error code 1 is set and panel 23 is
		// returned.
		if( servers==null || servers.size()==0 ) {
			// No device detected
			//
			wizard.setErrorCode(1);
			return 23;
		}
		else if( servers.size()==1 ) {
			// Got it!
			//
			InetAddress host = QSWizard.getIPv4InetAddress( (NetworkInterface) servers.elementAt(0) );
			// Only the single entry is used; its IPv4 address becomes the server host and is
			// logged.
			wizard.setServerHost(host);
			WizLogger.logPrint("Using server IP: " + host.getHostAddress() );

			return 9;
		}
		else {
			// Multiple Devices
			//
			return 5;
		}
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	@Override
	protected void panelShown() {
		// Prompt content according to recovery mode or safe mode.
		String model = wizard.appConfig.modelFamily;
		boolean useDownArrow = wizard.appConfig.useDownArrow;
		updateContent(model, useDownArrow);

		// make sure the Next button is enabled and focused
		actionNext.setEnabled( verifyPanel(false) );
		btnNext.requestFocusInWindow();
	}

	protected void updateContent(String model, boolean useDownArrow) {
		// Defaults that hold in recovery mode: the standard title key and the ResetWait.png image.
		String descrKey = null;
		String titleKey = "resetwaitpanel.title";
		String imgName = "ResetWait.png";

		String sType = ModelInfo.getQSWType(model);
		QSWizard.QSWType type = QSWizard.QSWType.getQSWTypeByValue(sType);
		QSWizard.QSWTypePanelResource rsc = QSWizard.getQSWTypePanelResource(type);
		// For an unknown type the description is cleared, but the title and icon keep whatever an
		// earlier showing set.
		if( rsc==null ) {
			WizLogger.logPrint("Unknown QSW type: " + sType);
			descr.setText("");
			return;
		}

		// useDownArrow selects the safe-mode description and image, plus the safe-mode title if
		// the resource set supplies one; otherwise only the recovery-mode description is taken.
		if( useDownArrow ) {
			descrKey = rsc.getResetWaitFireboxPanel_safeModeDesc();
			String title = rsc.getResetWaitFireboxPanel_safeModeTitle();
			if( title!=null ) {
				titleKey = title;
			}
			imgName = "ResetWaitSM.png";
		}
		else {
			descrKey = rsc.getResetWaitFireboxPanel_recoveryModeDesc();
		}

		descr.setText( Resource.getString(descrKey) );
		setTitle( Resource.getString(titleKey) );
		// The image is looked up by model family; when none is found, the label keeps its previous
		// icon.
		Image image = QSWizard.getFamilyImage(model, imgName);
		if( image!=null )
			imgLabel.setIcon( new ImageIcon(image) );
	}
}
