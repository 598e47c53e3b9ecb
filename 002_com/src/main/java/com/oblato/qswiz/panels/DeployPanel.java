/*
 * Runs the wizard's last step, deploying the profile, licenses and firmware to the selected device
 * on a background thread. panelShown picks one flow from the selected device's discovery type, its
 * sysBVersion and the upgrade flag. That flow sets a temporary address, logs in, may back up the
 * image, uploads licenses, upgrades firmware and pushes the generated profile. The flows share the
 * wizard's appConfig, the cancelled flag that doCancel sets, and a progress bar that both the flow
 * and short-lived ticker threads advance. Between steps each flow checks cancelled, and the run
 * ends by switching the wizard to panel 22 on success or to panel 23 on failure or cancel.
 */
package com.oblato.qswiz.panels;

import com.oblato.migration.fbxcomm.Fbxcomm;
import com.oblato.migration.fbxcomm.FbxcommListener;
import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.SysBFtpClient;
import com.oblato.qswiz.common.WizardFtpClient;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WgCfg;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.comm.devdisc.DevDiscovery;
import com.oblato.vpm.config.VPMApplianceManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Wizard panel that deploys the configuration (and firmware) to the selected appliance.
 */
public class DeployPanel extends AbstractTitleWizPanel {

	/**
	 * Firmware directory passed to Fbxcomm.upgrade. panelShown overwrites this shared static with
	 * a model-specific version whenever the selected device is a DApplianceInfo, so the last value
	 * stays in effect for every instance.
	 */
	public static String FIREWARE_DIR = QSWizard.CURRENT_FW_VERSION;
	public static String EDGE_DIR = QSWizard.CURRENT_EDGE_VERSION;
	
	
	/**
	 * Image name passed together with FIREWARE_DIR to Fbxcomm.upgrade in upgradeFireboxWfs.
	 */
	private static String LATEST_FIREWARE = "janus-latest";	
	/**
	 * Credential given both to the native assignIpAddress call and to Fbxcomm.upgrade in
	 * upgradeFireboxWfs.
	 */
	private static String WFS_PASSWORD = "wg";
	
	// Number of progress steps, 100 progress units each
	private static int UPGRADE_STEPS = 3;
	
	/**
	 * Milliseconds added to the local clock when configureFireboxSysB builds its hwclock command.
	 * 75000 ms puts the written time 75 seconds ahead.
	 */
	private static long DATE_OFFSET = 75000;
	/**
	 * Extra reboot wait that upgradeFireware adds for the models matched by isFbRichland,
	 * isFbNewport or isFbNewcastle: 10 * 60 * 1000 = 600000 ms, or ten minutes.
	 */
	private static long XTRA_WAIT_TIME_RICHLAND = 10 * 60 * 1000;
	
	/**
	 * Looked up once, when the class loads, and shown by doCancel.
	 */
	private static final String CANCEL_CONFIRMATION_MSG = Resource.getString("deploypanel.cancel");
	private JProgressBar    	progressBar;
    private JLabel          	lblPBar;
	/**
	 * Reset by panelShown and set by doCancel on the UI thread; the worker thread reads it between
	 * steps. A step that is already running, such as an upload or a reboot wait, is not
	 * interrupted and finishes first.
	 */
	private boolean				cancelled;

	/**
	 * Year-month-day stamp used in the names of backup files, so backups of the same address made
	 * on different days do not overwrite each other.
	 */
	private SimpleDateFormat	backupDateFormater = new SimpleDateFormat("yyyy-MM-dd");
	
	// native method to set the temporary ip address to a wfs device
	public static native boolean assignIpAddress(final String serverIp,
			final String newIp, final String mask, final String macAddr,
			final String password);
	
	/**
	 * Creates the deploy panel with the given wizard.
	 * @param  wizard   the reference to the wizard.
	 */
	public DeployPanel(QSWizard wizard) {
		super(wizard, Resource.getString("deploypanel.title"));
	}

	/**
	 * Initializes all elements.
	 */
	protected void init() {
		// The maximum is 300 so that upgradeFireboxWfs can map Fbxcomm progress as
		// step*100+percent. The other flows reset the maximum to 100 before using the bar.
		progressBar = new JProgressBar(0, UPGRADE_STEPS * 100);
		progressBar.setStringPainted(false);
		lblPBar = new JLabel();
	}
	
	/**
	 * The content pane to be added to this panel.
	 * @return  the content pane to be added.
	 */
	protected JPanel getContentsPane() {
		// Gridwidth 0 is GridBagConstraints.REMAINDER, so each component fills its own row. Only
		// the image row takes vertical weight, which keeps the label and the bar packed at the
		// bottom.
		JPanel pnlContent  = new JPanel(new GridBagLayout());
		
		pnlContent.add(new JLabel(new ImageIcon(QSWizard.getImage("Deploy.gif"))),
			new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pnlContent.add(lblPBar,
			new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlContent.add(progressBar,
			new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		return pnlContent;
	}

	/**
	 * Information to the wizard which panel to return to.
	 * @return  the identifier of the previous panel.
	 */
	protected int getPreviousPanelId() {
		// Throws so the wizard can never navigate back from this panel once a deploy has started;
		// panelShown also disables the back action.
		throw new RuntimeException("Once you get here, you can't go back.");
	}

	/**
	 * Information to the wizard which panel to proceed to.
	 * @return  the identifier of the next panel.
	 */
	protected int getNextPanelId() {
		// The flows also jump to this panel themselves through setWizardPanel(22, true) when they
		// succeed.
		return 22;
	}

	/**
	 * Determines if panel data is valid.
	 * @param  forceError  if to force error conditions, even if they have been already signaled.
	 * @return  true if panel data is valid, false otherwise.
	 */
	protected boolean verifyPanel(boolean forceError) {
		// Always false, so panelShown leaves Next disabled. The panel is left only when the worker
		// thread calls setWizardPanel.
		return false;
	}

	/**
	 * Sets all elements of this panel.
	 */
	protected void panelShown() {
		// Cleared before the worker starts, so a cancel from an earlier showing does not stop this
		// run.
		cancelled = false;
		actionBack.setEnabled(false);
		actionNext.setEnabled(verifyPanel(false));
		btnNext.requestFocusInWindow();
		// The flows later raise the error code to 4 and then 5, or to 7 or 8 in some cases.
		// Whichever value was set last is still in place when a failure jumps to panel 23.
		wizard.setErrorCode(3);
		progressBar.setVisible(false);
		lblPBar.setVisible(false);
		// Picked on the UI thread before the worker starts, so upgradeFireboxWfs already sees the
		// model-specific firmware directory.
		if (wizard.getSelectedFb() instanceof DApplianceInfo) {
			FIREWARE_DIR = QSWizard.getCurrentFwVersionByModelName(((DApplianceInfo)wizard.getSelectedFb()).applModel);
		}
		// The worker dispatches as follows. A DApplianceInfo goes to upgradeConfigureFireboxXtm
		// when its sysBVersion is above zero or a firmware upgrade was requested, and to
		// configureFirebox otherwise. A DEdgeApplianceInfo goes to configureFireboxEdgeSysB when
		// its sysBVersion is above zero, and to upgradeEdge otherwise. A DWfsApplianceInfo goes to
		// upgradeFireboxWfs. Any other selection starts no flow, and the panel stays shown with
		// Next disabled.
		new Thread( new Runnable() {
			public void run() {
				if (!cancelled) {
					Object fb = wizard.getSelectedFb();
					if (fb instanceof DApplianceInfo) {
						if (((DApplianceInfo)fb).sysBVersion > 0 || wizard.getDoFwUpgrade()) {
							upgradeConfigureFireboxXtm();
						} else {
							configureFirebox();						
						}
					} else if (fb instanceof DEdgeApplianceInfo) {
						if (((DEdgeApplianceInfo)fb).sysBVersion > 0) {
							configureFireboxEdgeSysB();
						} else {
							upgradeEdge();
						}
					} else if (fb instanceof DWfsApplianceInfo) {
						upgradeFireboxWfs();
					}
				}
			}
		} ).start();
	}

	/**
	 * Handles the action when cancelling the wizard.
	 */
	protected void doCancel() {
		// On YES this only sets the flag and leaves for panel 23 at once. The worker thread keeps
		// running until its next cancelled check and may call setWizardPanel(23, false) again.
		if (JOptionPane.showConfirmDialog(wizard.getFrame(), CANCEL_CONFIRMATION_MSG, Resource.getString("deploypanel.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			cancelled = true;
			wizard.setErrorCode(7);
			wizard.setWizardPanel(23, false);
		}
	}

	/**
	 * This method takes care of the upgrade to the fbx appliance.
	 */
	private void upgradeFireboxWfs() {

		// Path where saveProfile writes the profile; its absolute form is later stored as
		// appConfig.profilePath.
		String destFbxconfFile = getXmlFilename();

		// This flow keeps the 300-unit maximum. Preparation fills 0 to 100, and the Fbxcomm
		// listener then drives the bar from 100 up to 300.
		progressBar.setVisible(true);
		progressBar.setMaximum(UPGRADE_STEPS*100);
		lblPBar.setVisible(true);
		progressBar.setValue(0);
		lblPBar.setText(Resource.getString("deploypanel.init",
				NumberFormat.getPercentInstance().format(0.00D)));
		try {

			try {
				// The model name is derived from the serial number, and the version is fixed to
				// the wizard's current firmware version. The interface count lookup below depends
				// on both.
				wizard.appConfig.model = ModelInfo.getModelName(wizard.appConfig.serialNumber);
				wizard.appConfig.version = (QSWizard.CURRENT_FW_VERSION);
				progressBar.setValue(10);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.10D)));

				wizard.appConfig.numPhysInterfaces = ModelInfo.getNumInterfaces(wizard.appConfig.model, wizard.appConfig.version);
				progressBar.setValue(20);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.20D)));

				// Map the device's interface name to its eth device name
				String myNewInf = QSWizard
						.infNameToEth(((DWfsApplianceInfo) wizard
								.getSelectedFb()).getInterfaceName());
				progressBar.setValue(30);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.30D)));

				if (!cancelled) {
					WizLogger.logPrint("Saving profile");
					// A false return is turned into an exception, which the catch below turns into
					// a switch to panel 23.
					if (!ConfigReviewDialog.saveProfile(wizard, destFbxconfFile)) {
						throw new RuntimeException("Error generating or saving profile");
					}
				}
				progressBar.setValue(50);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.50D)));

				wizard.setErrorCode(4);				
				String fbconfProfile = null;
				if (!cancelled) {
					// Pass the generated fbxconf profile from memory instead
					// of the saved file
					WizLogger.logPrint("Generating profile in memory");
					// The same profile is generated again in memory and passed to Fbxcomm. If
					// cancelled, it stays null, but the upgrade call below is skipped in that case
					// too.
					fbconfProfile = wizard.getPropertyManager().saveConfigToBufferWithXmlPurpose(false, 1);
				}
				
				// profilePath records the saved file even though the device receives the in-memory
				// copy.
				wizard.appConfig.profilePath = (new File(destFbxconfFile)).getAbsolutePath();
				progressBar.setValue(70);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.70D)));

				byte[] licbuf = null;
				if (!cancelled) {
					// License text is converted to bytes with the platform's default charset. If a
					// license file is also set, the file branch below replaces this buffer, so the
					// file wins.
					if (wizard.appConfig.licenseText != null
							&& wizard.appConfig.licenseText.length() > 0)
						licbuf = wizard.appConfig.licenseText.getBytes();
					
					if (wizard.appConfig.licenseFilename != null
							&& wizard.appConfig.licenseFilename.length() > 0) {
						WizLogger
								.logPrint("Reading license file '"
										+ wizard.appConfig.licenseFilename
										+ "' into memory");
						FileInputStream in = new FileInputStream(
								wizard.appConfig.licenseFilename);

						// Read the file in 10 KB chunks
						int lenStart = 0;
						int lenTotal = 0;
						Vector vectLicbuf = new Vector();
						// Each pass reads up to 10240 bytes into a fresh chunk and adds the bytes
						// read to lenTotal, ending when read returns -1.
						do {
							// Create buffer and read into it
							byte[] licBufChunk = new byte[10240];
							lenStart = in.read(licBufChunk);
							if (lenStart == -1)
								break;
							// add the chunk into queue, increment the total
							// length
							vectLicbuf.add(licBufChunk);
							lenTotal += lenStart;
						} while (true);

						// All chunks but the last are copied at full length, and the last copies
						// lenTotal - lenStart bytes. With full reads, a 25000-byte file gives
						// chunks of 10240, 10240 and 4520. The first two fill offsets 0 to 20479,
						// and the last copies 25000 - 20480 = 4520 bytes.
						licbuf = new byte[lenTotal];
						lenStart = 0;

						// copy each item into the contiguous memory location of
						// license buffer
						for (int i = 0; i < vectLicbuf.size() - 1; i++) {
							byte[] tmpbuf = (byte[]) vectLicbuf.elementAt(i);
							System.arraycopy(tmpbuf, 0, licbuf, lenStart,
									tmpbuf.length);
							lenStart += tmpbuf.length;
						}
						System
								.arraycopy(
										(byte[]) vectLicbuf
												.elementAt(vectLicbuf.size() - 1),
										0, licbuf, lenStart, lenTotal
												- lenStart);
					}
				}
				
				progressBar.setValue(90);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(0.90D)));

                // toSlashIP joins the temporary address and mask into slash form; the result is
                // passed to Fbxcomm.upgrade as the device address.
                String fullTempIp = IpHelper.toSlashIP(wizard.appConfig.ipAddr, wizard.appConfig.tempMask);
				if (!cancelled) {
					WizLogger.logPrint("Setting temporary IP to " + fullTempIp);
                    DWfsApplianceInfo fbi = (DWfsApplianceInfo)wizard.getSelectedFb();
					// Calls the native assignIpAddress declared above with the server address, the
					// new address and mask, the device's MAC address and the fixed credential.
					assignIpAddress(wizard.getServerIpAddr(), wizard.appConfig.ipAddr,
                                    wizard.appConfig.tempMask, fbi.getMacAddress(),
                                    WFS_PASSWORD);
				}
				progressBar.setValue(100);
				lblPBar.setText(Resource.getString("deploypanel.init",
						NumberFormat.getPercentInstance().format(1.00D)));

				if (!cancelled) {
					
					WizLogger.logPrint("Upgrading Firebox...");
					
					// The listener logs at multiples of 5 percent and sets the bar to
					// step*100+percent; for example, step 2 at 40 percent gives 240 of 300. Step 1
					// is labelled as upgrading, and any other step as configuring. error() joins
					// the details with semicolons, logs them and throws a RuntimeException
					// carrying the reason. When that exception escapes fb.upgrade, the catch below
					// ends the run at panel 23.
					Fbxcomm fb = new Fbxcomm(new FbxcommListener() {
						public void progress(int step, int percent) {
							if (percent%5 == 0) {
								WizLogger.logPrint("Upgrading: step=" + step + "; percent=" + percent);
							}
							progressBar.setValue(step*100+percent);
							String progDesc = (step == 1 ? Resource.getString("deploypanel.upgrading") : Resource.getString("deploypanel.configuring")) + ": "; 
							lblPBar.setText(progDesc +  NumberFormat.getPercentInstance().format(((double)percent)/100.0D));
						}
						public void error(String reason, String message, String[] details) {
							String resultDetails = "";
							if (details != null) {
								for (int i=0;i<details.length;i++) {
									resultDetails = resultDetails + details[i] + ";";
								}
							}
							WizLogger.logPrint("Upgrading error: " + reason
									+ "; reason=" + message + "; " + resultDetails);
							throw new RuntimeException(reason);
						}
					});
					fb.upgrade(FIREWARE_DIR, LATEST_FIREWARE, fullTempIp, 
								myNewInf, WFS_PASSWORD, licbuf, fbconfProfile, 
								(String)null, QSWizard.getLogDir() + "qswiz_upgrade.log");
				}
				
				// Fills the bar to 300 whether or not the upgrade ran, then checks cancelled once
				// more before the final switch.
				progressBar.setValue(100*UPGRADE_STEPS);
				lblPBar.setText(Resource.getString("deploypanel.done"));

				if (cancelled) {
					wizard.setErrorCode(7);
					wizard.setWizardPanel(23, false);
					return;
				}

			} catch (Throwable t) {
				// Any Throwable, including one thrown from the listener, is logged and ends the
				// run at panel 23. The error code is not changed, so it keeps the last stage
				// reached.
				WizLogger.printStackTrace(t);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setWizardPanel(23, false);
			return;
		}
		wizard.setWizardPanel(22, true);
	}
	
	private void upgradeFireboxFw() {
			
		// If the appliance was already discovered with this serial number,
		// use its current address instead of setting a temporary ip
		int useDiscoveredDevice = 0; 
		// If the serial number matches the device found over TCP, its discovered address is used,
		// with a fixed fallback address when none is known. The temporary-IP step is then skipped
		// and the serial check below is enabled. appConfig.serialNumber must be non-null here.
		if (wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn())) {
			String tempIp = null;
			if (wizard.getSelectedFb() instanceof DApplianceInfo) 
				tempIp = ((DApplianceInfo)wizard.getSelectedFb()).deviceIP;
			if (tempIp != null) {
				wizard.appConfig.ipAddr = tempIp;
			} else {
				wizard.appConfig.ipAddr = "10.0.1.1";
			}
			useDiscoveredDevice = 1;
		}
		//Set temporary ip address to rpm servlets
		CommUtil.setApplianceIp (wizard.appConfig.ipAddr);
		// Two different CommUtil classes are used, one from this package and one from vpm.comm,
		// and both must point at the same device address.
		com.oblato.vpm.comm.CommUtil.setApplianceIp (wizard.appConfig.ipAddr);
					
		String destFbxconfFile = getXmlFilename();

		boolean bUploadedLicense = false;
		progressBar.setVisible(true);
		// Sets the maximum to 100, replacing the 300 that init set.
		progressBar.setMaximum(100);
		lblPBar.setVisible(true);
		try {
			int curStep = 0;
			// The temporary address is set only once per wizard run: isTempIpSet guards it, and
			// discovered devices skip it.
			if (!cancelled && !wizard.isTempIpSet() && useDiscoveredDevice == 0) {
				progressBar.setValue(curStep+1);
				lblPBar.setText(Resource.getString("deploypanel.settempip"));
				WizLogger.logPrint("Setting temporary IP to " + wizard.appConfig.ipAddr);
				(new Thread(new Runnable() {
					public void run() {
						// Ticker thread that adds 2 every 5 seconds until the bar reaches 5, so
						// the bar moves during the blocking setTempIp. Starting at 1, it shows 3
						// after 5 s and 5 after 10 s. It exits on its next wake once the bar
						// reaches 5.
						while(progressBar.getValue()<5) {
							try {
								//bump up the progress bar
								Thread.sleep(5000);
								if (progressBar.getValue()<5)
									progressBar.setValue(progressBar.getValue()+2);
							} catch (Exception e) {}
						}
					}
				})).start();
				
				DApplianceInfo dev = (DApplianceInfo) wizard.getSelectedFb();
				dev.tempIp = wizard.appConfig.ipAddr;
				dev.tempMask = wizard.appConfig.tempMask;
				// The two-argument setTempIp blocks for the discovery call plus a fixed 15-second
				// sleep.
				setTempIp (wizard, dev);
				wizard.setTempIpSet(true);
				progressBar.setValue(5);
			}

			wizard.setErrorCode(4);
			if (!cancelled) {
				WizLogger.logPrint("Logging into appliance");
				// This appliance-manager session is the one that backupFbImage uses.
				wizard.getPropertyManager().getApplianceManager().logInApplianceOp(wizard.appConfig.ipAddr, "admin", "admin");
			}

			// Sends CommLogger output to the wizard log.
			CommLogger.setLogger(WizLogger.getInstance());
			if (!cancelled) {
				progressBar.setValue(5);
				lblPBar.setText(Resource.getString("deploypanel.backup"));
				WizLogger.logPrint("Backing up Firebox image");
				(new Thread(new Runnable() {
					public void run() {
						while(progressBar.getValue()<33) {
							try {
								//bump up the progress bar
								Thread.sleep(4000);
								if (progressBar.getValue()<33)
									progressBar.setValue(progressBar.getValue()+2);
							} catch (Exception e) {}
						}
					}
				})).start();
				if (!backupFbImage()) {
					throw new RuntimeException("Error backing up Firebox image");
				}
				
				progressBar.setValue(33);
			}
			
			// The wizard's CommUtil is given the vpm CommUtil's RSServer before the manager
			// session is closed and a CommUtil login is made. From here on, CommUtil calls go
			// through that server object.
			CommUtil.setRsServer(com.oblato.vpm.comm.CommUtil.getRSServer());
			if (!cancelled) {
				WizLogger.logPrint("Logging out of appliance");
				wizard.getPropertyManager().getApplianceManager().logOutApplianceOp();
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Logging into appliance");
				CommUtil.loginAppliance("admin", "admin");	
			}

			// For a device reused from discovery, the serial number reported by the device must
			// equal the configured one. A mismatch sets error code 8 and aborts, and a missing
			// serial number aborts as well.
			if (useDiscoveredDevice == 1) {
				String curSn = CommUtil.getSerialNumber();
				if (curSn != null) {
					if (!curSn.equals(wizard.appConfig.serialNumber)) {
						wizard.setErrorCode(8);
						throw new RuntimeException(
								"Serial number of discovered firebox does not match that of the deployed firebox");
					}
				} else {
					throw new RuntimeException(
							"Error getting serial number from the appliance");
				}
			} 
			// 	Get the model/version directly from the appliance
			if (!cancelled) {
				WizLogger.logPrint("Getting model/version");
				// appConfig is passed in; a false return aborts the run.
				if (!CommUtil.getModelVersion(wizard.appConfig)) {
					throw new RuntimeException(
							"Error getting model/version from the appliance");
				}
			}

			if (!cancelled) {
				WizLogger.logPrint("Getting number of interfaces at appliance");
				if (!CommUtil.getNumInterfaces(wizard.appConfig)) {	
					throw new RuntimeException(
							"Error getting the number of interfaces from the appliance");
				}
			}
			
			// create the xml file
			if (!cancelled) {
				progressBar.setValue(34);
				lblPBar.setText(Resource.getString("deploypanel.generateconfig"));
				WizLogger.logPrint("Saving profile");
				// The profile is saved only after the model, version and interface-count queries
				// above have run.
				if (!ConfigReviewDialog.saveProfile(wizard, destFbxconfFile)) {
					throw new RuntimeException(
							"Error generating or saving profile");
				}
				progressBar.setValue(36);
			}
			
			if (!cancelled) {
				
				progressBar.setValue(36);
				lblPBar.setText((Resource.getString("deploypanel.uploadlicense")));
				
				// disable restart
				CommUtil.disableRestart ();
				
				// License text may hold several licenses separated by a dashed line. Each part is
				// trimmed and uploaded, and every successful upload waits for the device to come
				// back and logs in again. Because the assignment is made inside the if,
				// bUploadedLicense ends up holding the result of the last upload attempt, whether
				// text or file.
				if (wizard.appConfig.licenseText != null && wizard.appConfig.licenseText.length() > 0) {
					WizLogger.logPrint("Uploading license text");
					String[] licensevec = wizard.appConfig.licenseText.split("----------------------------------------");
					for (String licensetxt:licensevec) {
						if (bUploadedLicense = CommUtil.uploadLicenseText(licensetxt.trim())) {
							if (!CommUtil.waitUntilApplReady()) {
								throw new RuntimeException("Timed out waiting for appliance to restart");
							}
							CommUtil.loginAppliance("admin", "admin");
						}
					}
				} 

				if (wizard.appConfig.licenseFilename != null && wizard.appConfig.licenseFilename.length() > 0) {
					WizLogger.logPrint("Uploading license file");
					// The license file is handled after the text, with the same wait-and-login
					// step when the upload succeeds.
					if (bUploadedLicense = CommUtil.uploadLicenseTarfile(wizard.appConfig.licenseFilename)) {
						if (!CommUtil.waitUntilApplReady()) {
							throw new RuntimeException("Timed out waiting for appliance to restart");
						}
						CommUtil.loginAppliance("admin", "admin");
					}							
				}
				progressBar.setValue(40);
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Syncing time with local computer");
				// Sends location, contact and time zone from appConfig along with the clock sync.
				CommUtil.syncTime(wizard.appConfig.location, wizard.appConfig.contact, wizard.appConfig.timeZone);
			}
			
			wizard.setErrorCode(5);
			// upgradeFireware has already moved to panel 23 before returning false on a reboot
			// timeout; this path moves there again.
			if (!upgradeFireware(bUploadedLicense)) {
				wizard.setWizardPanel(23, false);
				return;
			}
			
			// set back the profile path from the deployed profile
			wizard.appConfig.profilePath = (new File(destFbxconfFile)).getAbsolutePath();
			progressBar.setValue(100);
			lblPBar.setText(Resource.getString("deploypanel.finishing"));
			// The two-second pause keeps the finishing label visible; cancelled is checked only
			// after it.
			try {
                Thread.sleep(2000);
            } catch (Exception ex2) {}
			
			if (cancelled) {
				wizard.setErrorCode(7);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setWizardPanel(23, false);
			return;
		}

		wizard.setWizardPanel(22, true);
	}
	

	/**
	 * Deploys the profile before the firmware upgrade, the opposite order from upgradeFireboxFw10.
	 * The bar runs from 40 to 46 for the profile and from 47 to 98 for the upgrade, then ends at
	 * 99.
	 */
	private void upgradeFireboxFwNormal(boolean uploadedLicense) throws Exception {
		int curStep = 1;
		if (!cancelled) {
			progressBar.setValue(40);
			lblPBar.setText(Resource.getString("deploypanel.sendconfig"));
			
			WizLogger.logPrint("Deploying profile");
			(new Thread(new Runnable() {
				public void run() {
					// Adds 3 every 4 seconds, so from 40 it reaches 46 after two ticks.
					while(progressBar.getValue()<46) {
						try {
							//bump up the progress bar
							Thread.sleep(4000);
							if (progressBar.getValue()<46)
								progressBar.setValue(progressBar.getValue()+3);
						} catch (Exception e) {}
					}
				}
			})).start();
			// deployConfigUpgrade either returns true or throws, so a failure reaches the caller
			// as a MessangerException rather than through this check.
			if (!deployConfigUpgrade()) {
				throw new RuntimeException("Error deploying profile");
			}
		} 
		if (!cancelled) {
			// If no license was uploaded, log out (restart would have taken care of it)
			if (!uploadedLicense) {
				WizLogger.logPrint("Logging out of appliance");
				CommUtil.logoutAppliance();
			}
			WizLogger.logPrint("Logging into appliance");
			// The appliance-manager login is needed because upgradeFb goes through the property
			// manager's appliance manager, not through CommUtil.
			wizard.getPropertyManager().getApplianceManager().logInApplianceOp(wizard.appConfig.ipAddr, "admin", "admin");
		}
		if (!cancelled) {
			progressBar.setValue(47);
			lblPBar.setText(Resource.getString("deploypanel.upgradefw"));
			
			WizLogger.logPrint("Upgrading Firebox to new firmware");
			(new Thread(new Runnable() {
				public void run() {
					// Adds 1 every 4 seconds up to 98: 51 ticks from 47, about 204 seconds.
					while(progressBar.getValue()<98) {
						try {
							//bump up the progress bar
							Thread.sleep(4000);
							if (progressBar.getValue()<98)
								progressBar.setValue(progressBar.getValue()+1);
						} catch (Exception e) {}
					}
				}
			})).start();
			if (!upgradeFb()) {
				throw new RuntimeException("Error upgrading Firebox to new firmware");
			}
			progressBar.setValue(99);
		}
	}
	
	
	
	/**
	 * Upgrades firmware first, waits for the reboot over XML-RPC, logs in again and then deploys
	 * the profile with deployConfig. The bar runs 40 to 85 for the upgrade, then 86, 90 and 93 to
	 * 99.
	 */
	private void upgradeFireboxFw10(boolean uploadedLicense) throws Exception {
		int curStep = 1;
		
		if (!cancelled) {
			// If no license was uploaded, log out (restart would have taken care of it)
			if (!uploadedLicense) {
				WizLogger.logPrint("Logging out of appliance");
				CommUtil.logoutAppliance();
			}
			WizLogger.logPrint("Logging into appliance");
			wizard.getPropertyManager().getApplianceManager().logInApplianceOp(wizard.appConfig.ipAddr, "admin", "admin");
		}
		if (!cancelled) {
			progressBar.setValue(40);
			lblPBar.setText(Resource.getString("deploypanel.upgradefw"));
			
			WizLogger.logPrint("Upgrading Firebox to new firmware");
			(new Thread(new Runnable() {
				public void run() {
					// Adds 1 every 4 seconds from 40 to 85: 45 ticks, about 180 seconds.
					while(progressBar.getValue()<85) {
						try {
							//bump up the progress bar
							Thread.sleep(4000);
							if (progressBar.getValue()<85)
								progressBar.setValue(progressBar.getValue()+1);
						} catch (Exception e) {}
					}
				}
			})).start();
			if (!upgradeFb()) {
				throw new RuntimeException("Error upgrading Firebox to new firmware");
			}
        }

		if (!cancelled) {
			WizLogger.logPrint("Waiting for device to reboot");
			// setUseXmlRpc(true) must precede the wait, so the reboot poll and the following login
			// and profile upload use XML-RPC.
			progressBar.setValue(86);
            
            // Send the following commands via XML-RPC
            CommUtil.setUseXmlRpc(true);
            
			// wait until the appliance is ready							
			CommUtil.waitUntilApplReady();
		}

		if (!cancelled) {
			progressBar.setValue(90);
			WizLogger.logPrint("Logging into appliance");
			CommUtil.loginAppliance("admin", "admin");
		}

		if (!cancelled) {
			progressBar.setValue(93);
			lblPBar.setText(Resource.getString("deploypanel.sendconfig"));
			
			WizLogger.logPrint("Deploying profile");
			(new Thread(new Runnable() {
				public void run() {
					// Adds 3 every 4 seconds: 93, then 96, then 99.
					while(progressBar.getValue()<99) {
						try {
							//bump up the progress bar
							Thread.sleep(4000);
							if (progressBar.getValue()<99)
								progressBar.setValue(progressBar.getValue()+3);
						} catch (Exception e) {}
					}
				}
			})).start();
			if (!deployConfig()) {
				throw new RuntimeException("Error deploying profile");
			}
		} 

		// Set to 99 even when cancelled skipped every step above.
		progressBar.setValue(99);

	}

	
	
	/**
	 * Returns false only when the post-upgrade reboot wait times out, after switching to panel 23
	 * itself. Upgrade failures throw instead. On every other path, appConfig.version is moved to
	 * the current firmware version for the model family.
	 */
	private boolean upgradeFireware (boolean uploadedLicense) throws Exception {
		int curStep = 1;
		if (!cancelled) {
			WizLogger.logPrint("Setting device to default");
			// syncData gets the device address only for devices that support config conversion,
			// and null otherwise.
			if (QSWizard.supportsConfigConversion(wizard.getSelectedFb()))
				CommUtil.syncData(wizard.appConfig.ipAddr);
			else
				CommUtil.syncData(null);
		}
		if (!cancelled) {
			// If no license was uploaded, log out (restart would have taken care of it)
			if (!uploadedLicense) {
				WizLogger.logPrint("Logging out of appliance");
				CommUtil.logoutAppliance();
			}
			WizLogger.logPrint("Logging into appliance");
			// The password is derived from appConfig.version before the upgrade, which is why the
			// version is updated only at the end of this method.
			wizard.getPropertyManager().getApplianceManager().
					logInApplianceOp(wizard.appConfig.ipAddr, "admin", QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
		}
		if (!cancelled) {
			progressBar.setValue(40);
			lblPBar.setText(Resource.getString("deploypanel.upgradefw"));
			
			WizLogger.logPrint("Upgrading Firebox to new firmware");
			(new Thread(new Runnable() {
				public void run() {
					// Adds 1 every 5 seconds from 40 to 75: 35 ticks, about 175 seconds.
					while(progressBar.getValue()<75) {
						try {
							//bump up the progress bar
							Thread.sleep(5000);
							if (progressBar.getValue()<75)
								progressBar.setValue(progressBar.getValue()+1);
						} catch (Exception e) {}
					}
				}
			})).start();
			// isSysBFw is passed on as the isBootableFw argument of upgradeApplianceOp.
			if (!upgradeFb(QSWizard.isSysBFw(wizard.getSelectedFb()))) {
				throw new RuntimeException("Error upgrading Firebox to new firmware");
			}
		}
		// Extra wait in milliseconds passed to either reboot wait; it is 0 unless one of the model
		// checks below adds the ten-minute allowance.
		long milli = 0;
		if (!cancelled) {
			WizLogger.logPrint("Waiting for device to reboot");
			progressBar.setValue(76);
			lblPBar.setText(Resource.getString("deploypanel.waitReboot"));
            // Send the following commands via XML-RPC
            CommUtil.setUseXmlRpc(true);
			Object fb = wizard.getSelectedFb();
			// These models need extra time to come back up
			if (QSWizard.isFbRichland(fb) || QSWizard.isFbNewport(fb) || QSWizard.isFbNewcastle(fb)) {
				milli += XTRA_WAIT_TIME_RICHLAND;
			} 
			
			// device was not discovered over tcp: wait for it via multicast
			if (!wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn()) && !QSWizard.supportsConfigConversion(fb)) {
				if (!CommUtil.waitUntilApplReadyMcast(wizard.appConfig.serialNumber, wizard.getServerHost(), milli, progressBar, curStep++, 90)) {
					WizLogger.logPrint("Timeout waiting for device to reboot after upgrade (mcast)!");
					wizard.setWizardPanel(23, false);
					return false;
				}
				wizard.appConfig.version = (QSWizard.getCurrentFwVersionByFamilyType(wizard.appConfig.modelFamily));
				return true;
			}
			if (!CommUtil.waitUntilApplReady(milli, progressBar, curStep++, 90)) {
				WizLogger.logPrint("Timeout waiting for device to reboot after upgrade (tcp)!");
				wizard.setWizardPanel(23, false);
				return false;
			}
		}
		// Also reached when cancelled skipped the upgrade and the wait, so the version is still
		// advanced and true is returned. Callers then act on cancelled themselves.
		wizard.appConfig.version = (QSWizard.getCurrentFwVersionByFamilyType(wizard.appConfig.modelFamily));
		return true;
	}

	
	private void upgradeEdge() {
		File f = null;
		int curStep = 1;
		
		progressBar.setVisible(true);
		progressBar.setMaximum(100);
		lblPBar.setVisible(true);
		
		progressBar.setValue(1);
		lblPBar.setText(Resource.getString("deploypanel.upgradefw"));
		wizard.setErrorCode(4);
		// The image is picked by the wizard for the selected device and uploaded over FTP. The
		// upload requests a reboot, which the wait below then covers.
		f = wizard.getFirmwareImageForSelectedDevice();
		WizLogger.logPrint("Upgrading Edge via: " + f.getAbsolutePath());
		progressBar.setValue(3);
		// Uses the FTP credentials from appConfig; any upload failure ends the run at panel 23.
		if (!uploadEdgeUpgradeFile(wizard.appConfig.ftpUsername, wizard.appConfig.ftpPassword, f, true)) {
			WizLogger.logPrint("Error uploading edge firmware via ftp");
			wizard.setWizardPanel(23, false);
			return;
		}

		// wait until the appliance is ready
		progressBar.setValue(40);
		lblPBar.setText(Resource.getString("deploypanel.waitReboot"));
		// CommUtil is pointed at the same fixed address that uploadEdgeUpgradeFile connects to;
		// the device is expected there after the reboot.
		CommUtil.setApplianceIp("192.168.111.1");
        
        // Send the following commands via XML-RPC
        CommUtil.setUseXmlRpc(true);
		
		// A timeout ends the run at panel 23 without going on to configuration.
		if (!CommUtil.waitUntilApplReady(progressBar, curStep++, 90)) {
			WizLogger.logPrint("Timeout waiting for edge to reboot after upgrade!");
			wizard.setWizardPanel(23, false);
			return;
		}
		
		//Set the temporary ip here so that we can log in
		wizard.appConfig.ipAddr = "192.168.111.1";
		wizard.setTempIpSet(true);
		//Set the wizard to the fb version
		wizard.appConfig.version = (QSWizard.CURRENT_FW_VERSION);
		progressBar.setValue(95);
		lblPBar.setText(Resource.getString("deploypanel.sendconfig"));

		wizard.setErrorCode(5);
		// configureFirebox performs the final panel switch; only the bar update and a short pause
		// follow.
		configureFirebox();
		
		progressBar.setValue(99);
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
	}
	
	/**************************
	 * Edge Support
	 ************************************************************************/
	@SuppressWarnings("unused")
    private void configureEdge() {

		// Configures a device entirely by FTP and management calls, with fixed waits and retry
		// loops, then writes the import file.
		wizard.setErrorCode(3);
		int curStep = 1;
		// For example, "7.3" sets both flags, "7.5.1" sets only isV7, and "8.0" sets neither.
		boolean isV7 = false;
		boolean isV7BeforeV75 = false;
		if (wizard.appConfig.version.startsWith("7."))
			isV7 = true;
		if (wizard.appConfig.version.startsWith("7.")
				&& !wizard.appConfig.version.startsWith("7.5"))
			isV7BeforeV75 = true;

		try {
			
			// FVER is cut to its first three characters and parsed, so "7.5.2" becomes 7.5. A
			// value that does not parse throws, and the catch below sends the wizard to panel 23.
			String startVsn = ((DEdgeApplianceInfo)wizard.getSelectedFb()).getWgCfg().get("FVER");
			if (startVsn.length() > 3)
				startVsn = startVsn.substring(0, 3);
			Double startVersion = new Double(startVsn);

			if (!cancelled) {
				WizLogger.logPrint("Saving username and password...");
				if (!ConfigReviewDialog.saveUsernamePassword(wizard))
					throw new RuntimeException("Error saving username and password");
			}
			if (!cancelled) {
				WizLogger.logPrint("Uploading config file...");
				// The third argument is bReboot, so only v7 devices are rebooted after this
				// upload.
				if (uploadEdgeConfigFile(wizard.appConfig.ftpUsername, wizard.appConfig.ftpPassword, isV7)) {
				} else {
					throw new RuntimeException("Error sending config via ftp");
				}
			}
			if (!cancelled) {
				WizLogger.logPrint("Waiting for reboot to complete");
				try {
					// Fixed reboot allowance: 40 seconds for v7 and 10 seconds otherwise.
					if (isV7)
						Thread.sleep(40000);
					else
						Thread.sleep(10000);
				} catch (Exception e) {
					WizLogger.printStackTrace(e);
				}
			}
			if (!cancelled) {
				WizLogger.logPrint("Setting mpf ro/rw passwords");
				boolean bMpfPass = false;
				// Up to 15 attempts. The 2-second sleep also follows the successful attempt, so
				// the longest case is about 30 seconds.
				for (int i=0;!bMpfPass && i<15;i++) {
					WizLogger.logPrint("Trying to set mpf passwords, attempt:" + i);
					bMpfPass = ConfigReviewDialog.setMpfPasswords(wizard, isV7BeforeV75);
					Thread.sleep(2000);
				}
				if (!bMpfPass)
					throw new RuntimeException("Error setting the mpf ro/rw passwords...");
			}
			if (!cancelled) {
				WizLogger.logPrint("Getting product code...");
				boolean bMpfGetProductCode = false;
				// Up to 10 attempts with a 3-second sleep after each, about 30 seconds at most.
				for (int i=0;!bMpfGetProductCode && i<10;i++) {
					WizLogger.logPrint("Trying to get the product code, attempt: " + i);   
					bMpfGetProductCode = ConfigReviewDialog.getProductCode(wizard);
					Thread.sleep(3000);
				}
				if (!bMpfGetProductCode)
					throw new RuntimeException("Error getting the product code via mpf");
			}
			if (!cancelled) {
				WizLogger.logPrint("Saving Edge profile");
				if (!ConfigReviewDialog.saveEdgeProfile(wizard))
					throw new RuntimeException("Error generating or saving profile");
			}
			if (!cancelled) {
				WizLogger.logPrint("Uploading config file...");
				// The second upload logs in with the new username and password from appConfig
				// instead of the FTP credentials used before.
				if (uploadEdgeConfigFile(wizard.appConfig.edgeUsername, wizard.appConfig.edgePassword, isV7)) {
				} else {
					throw new RuntimeException("Error sending config via ftp");
				}
			}
			if (!cancelled) {
				WizLogger.logPrint("Writing import data to file...");
				if (!ConfigReviewDialog.writeImportFile(wizard))
					throw new RuntimeException("Error writing import file...");
			}

			if (cancelled) {
				wizard.setErrorCode(7);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setWizardPanel(23, false);
			return;
		}

		wizard.setWizardPanel(22, true);
	}
	
	/**
	 * Credentials are derived from the current appConfig.version. upgradeConfigureFireboxXtm
	 * instead calls the two-argument form with values captured before its upgrade.
	 */
	private void configureFirebox () {
		configureFirebox(QSWizard.getConfigUsername(wizard.appConfig.version), QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
	}
	private void configureFirebox (String username, String password) {
		
		boolean useDiscoveredDevice = false;
		
		// If the appliance was already discovered with this serial number,
		// use its current address instead of setting a temporary ip
		if (wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn())) {
			String tempIp = null;
			if (wizard.getSelectedFb() instanceof DApplianceInfo) 
				tempIp = ((DApplianceInfo)wizard.getSelectedFb()).deviceIP;
			if (tempIp != null) {
				wizard.appConfig.ipAddr = tempIp;
			} else {
				wizard.appConfig.ipAddr = "10.0.1.1";
			}
			useDiscoveredDevice = true;
		}
		
		
		//Set temporary ip address to rpm servlets
		CommUtil.setApplianceIp (wizard.appConfig.ipAddr);
		
		int curStep = 1;

		// Write the temporary file
		String destFbxconfFile = getXmlFilename();

		try {
			if (!cancelled && !wizard.isTempIpSet() && !useDiscoveredDevice) {
				WizLogger.logPrint("Setting temporary IP to " + wizard.appConfig.ipAddr);
				DApplianceInfo dev = (DApplianceInfo) wizard.getSelectedFb();
				dev.tempIp = wizard.appConfig.ipAddr;
				dev.tempMask = wizard.appConfig.tempMask;
				// Three attempts. The certificate from the last probe is handed to CommUtil for
				// its later connections.
				Certificate certificate = setTempIp (wizard, dev, 3);
				if (certificate != null)
					CommUtil.setSslCertificate(certificate);
				wizard.setTempIpSet(true);
			}
			
			wizard.setErrorCode(4);
			// The password is stored on the wizard, and the later manager login and CommUtil login
			// read it back through getAdminLoginPasswd.
			wizard.setAdminLoginPasswd(password);

			if (!cancelled) {
				// Log into appliance (if not using default password)
				if (!wizard.isUseDefaultPassword()) {
					// A false return from the login dialog aborts the run.
					if (!LoginDialog.promptLogin(wizard))
						throw new RuntimeException("Error logging into the appliance");
				}
				// Log into appliance (if using default password)
				else {
					WizLogger.logPrint("Logging into appliance");
					CommUtil.loginAppliance(username, password);
				}
			}
			
			// Whichever certificate CommUtil now holds is also given to the vpm RSServer, so both
			// channels use the same one.
			Certificate certificate = CommUtil.getSslCertificate();
			com.oblato.vpm.comm.CommUtil.setApplianceIp (wizard.appConfig.ipAddr);
			if (certificate != null)
				com.oblato.vpm.comm.CommUtil.getRSServer().setCertificate (certificate);

			if (useDiscoveredDevice) {
				String curSn = CommUtil.getSerialNumber();
				if (curSn != null) {
					if (!curSn.equals(wizard.appConfig.serialNumber)) {
						wizard.setErrorCode(8);
						throw new RuntimeException(
								"Serial number of discovered firebox does not match that of the deployed firebox");
					}
				} else {
					throw new RuntimeException(
							"Error getting serial number from the appliance");
				}
			} 
			
			// Finally, create the configuration file and deploy it

			// Get the model/version directly from appliance
			if (!cancelled) {
				WizLogger.logPrint("Getting model/version");
				// On success, the selected device's applVersion is normalized from
				// appConfig.version, and supportsDefaultStance is derived from it.
				if (CommUtil.getModelVersion(wizard.appConfig)) {
					Object fb = wizard.getSelectedFb();
					if (fb instanceof DApplianceInfo) {
						((DApplianceInfo)fb).applVersion = QSWizard.normalizeVersion(wizard.appConfig.version);
						wizard.appConfig.supportsDefaultStance = QSWizard.supportsDefaultStance(((DApplianceInfo)fb).applVersion);
					}
				} else {
					throw new RuntimeException(
							"Error getting model/version from the appliance");
				}
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Getting number of interfaces at appliance");
				if (!CommUtil.getNumInterfaces(wizard.appConfig)) {	
					throw new RuntimeException(
							"Error getting the number of interfaces from the appliance");
				}
			}

			if (!cancelled) {
				// The CommUtil session is closed, saveProfile runs under an appliance-manager
				// login, and that session is closed in turn before CommUtil logs in again for the
				// remaining steps.
				WizLogger.logPrint("Logging out of appliance");
				CommUtil.logoutAppliance();
			}
			
			// create the xml file
			if (!cancelled) {
				WizLogger.logPrint("Logging into appliance");
				wizard.getPropertyManager().getApplianceManager()
						.logInApplianceOp(wizard.appConfig.ipAddr, "admin",
								wizard.getAdminLoginPasswd());
			}
			if (!cancelled) {
				WizLogger.logPrint("Saving profile");
				if (!ConfigReviewDialog.saveProfile(wizard, destFbxconfFile)) {
					throw new RuntimeException(
							"Error generating or saving profile");
				}
			}
			if (!cancelled) {
				wizard.getPropertyManager().getApplianceManager().logOutApplianceOp();
			}
			if (!cancelled) {
				CommUtil.loginAppliance(username, wizard.getAdminLoginPasswd());	
			}

			if (!cancelled) {
				// disable restart
				CommUtil.disableRestart ();
				// Same license handling as in the other flows, but after each restart the login
				// uses the password parameter, not getAdminLoginPasswd.
				if (wizard.appConfig.licenseText != null && wizard.appConfig.licenseText.length() > 0) {
					WizLogger.logPrint("Uploading license text");
					String[] licensevec = wizard.appConfig.licenseText.split("----------------------------------------");
					for (String licensetxt:licensevec) {
						if (CommUtil.uploadLicenseText(licensetxt.trim())) {
							if (!CommUtil.waitUntilApplReady()) {
								throw new RuntimeException("Timed out waiting for appliance to restart");
							}
							CommUtil.loginAppliance(username, password);	
						}
					}
				} 

				if (wizard.appConfig.licenseFilename != null && wizard.appConfig.licenseFilename.length() > 0) {
					WizLogger.logPrint("Uploading license file");
					if (CommUtil.uploadLicenseTarfile(wizard.appConfig.licenseFilename)) {
						if (!CommUtil.waitUntilApplReady()) {
							throw new RuntimeException("Timed out waiting for appliance to restart");
						}
						CommUtil.loginAppliance(username, password);	
					}							
				}							
			}
			if (!cancelled) {
				WizLogger.logPrint("Syncing time with local computer");
				CommUtil.syncTime(wizard.appConfig.location, wizard.appConfig.contact, wizard.appConfig.timeZone);
			}
			
			wizard.setErrorCode(5);
			if (!cancelled) {
				WizLogger.logPrint("Setting admin/status passwords");
				// Sets the status and admin passphrases from appConfig before the profile is
				// deployed; a false return aborts.
				if (!CommUtil.changePassphrases("readwrite",
						wizard.appConfig.statusPassword,
						wizard.appConfig.adminPassword)) {
					throw new RuntimeException("Error setting passwords");
				}
			}
			if (!cancelled) {
				WizLogger.logPrint("Deploying profile");
				if (!deployConfig()) {
					throw new RuntimeException("Error deploying profile");
				}
			}
			
			// set back the profile path from the deployed profile
			wizard.appConfig.profilePath = (new File(destFbxconfFile)).getAbsolutePath();
			
			if (cancelled) {
				wizard.setErrorCode(7);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Exception e) {
			// Failures log, switch to panel 23 and close the CommUtil session. The finally block
			// resets the version-dependent properties on every exit, including success and cancel.
			// Only Exception is caught, so an Error passes through the finally without a panel
			// switch.
			WizLogger.printStackTrace(e);
			wizard.setWizardPanel(23, false);
			CommUtil.logoutAppliance();
			return;
		} finally {
			// reset the version dependent properties
			wizard.getPropertyManager().setVersionDependentProps("reset_all_dependent_props");		
		}

		wizard.setWizardPanel(22, true);
	}

	private void upgradeConfigureFireboxXtm() {
		boolean useDiscoveredDevice = false;
		
		try {
			// Everything, including the discovery check, sits inside the outer try, so any
			// exception here ends at panel 23.
			if (wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn())) {
				String tempIp = null;
				if (wizard.getSelectedFb() instanceof DApplianceInfo) 
					tempIp = ((DApplianceInfo)wizard.getSelectedFb()).deviceIP;
				if (tempIp != null) {
					wizard.appConfig.ipAddr = tempIp;
				} else {
					wizard.appConfig.ipAddr = "10.0.1.1";
				}
				useDiscoveredDevice = true;
			}
			
			Certificate certificate = null;
			if (!cancelled && !wizard.isTempIpSet() && !useDiscoveredDevice) {
				WizLogger.logPrint("Setting temporary IP to " + wizard.appConfig.ipAddr);
				DApplianceInfo dev = (DApplianceInfo) wizard.getSelectedFb();
				dev.tempIp = wizard.appConfig.ipAddr;
				dev.tempMask = wizard.appConfig.tempMask;
				// The certificate from the last connection probe is applied to both CommUtil
				// channels below, only when present.
				certificate = setTempIp (wizard, dev, 3);
				wizard.setTempIpSet(true);
			}

			//Set temporary ip address to rpm servlets
			CommUtil.setApplianceIp (wizard.appConfig.ipAddr);
			com.oblato.vpm.comm.CommUtil.setApplianceIp (wizard.appConfig.ipAddr);		
			if (certificate != null) {
				CommUtil.setSslCertificate(certificate);
				com.oblato.vpm.comm.CommUtil.getRSServer().setCertificate(certificate);
			}

			String destFbxconfFile = getXmlFilename();

			progressBar.setVisible(true);
			// Sets the maximum to 100 for this flow, replacing the 300 from init.
			progressBar.setMaximum(100);
			lblPBar.setVisible(true);
			int curStep = 0;
			try {
				wizard.setErrorCode(4);

				if (!cancelled) {
					WizLogger.logPrint("Logging into appliance");
					// Logs in with the default configuration password for the version that is
					// current before the upgrade.
					wizard.getPropertyManager().getApplianceManager().logInApplianceOp(wizard.appConfig.ipAddr, "admin", QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
				}

				CommLogger.setLogger(WizLogger.getInstance());
				// The image backup runs only for a DApplianceInfo whose sysBVersion is 0; in every
				// other case the bar jumps straight to 33.
				if (!(wizard.getSelectedFb() instanceof DApplianceInfo) || ((DApplianceInfo)wizard.getSelectedFb()).sysBVersion != 0) {
					progressBar.setValue(33);
				} else {
					// back up the image during the first third of the progress bar
					if (!cancelled) {
						progressBar.setValue(5);
						lblPBar.setText(Resource.getString("deploypanel.backup"));
						WizLogger.logPrint("Backing up Firebox image");
						(new Thread(new Runnable() {
							public void run() {
								// Adds 2 every 4 seconds until 33, about 56 seconds from 5.
								while(progressBar.getValue()<33) {
									try {
										//bump up the progress bar
										Thread.sleep(4000);
										if (progressBar.getValue()<33)
											progressBar.setValue(progressBar.getValue()+2);
									} catch (Exception e) {}
								}
							}
						})).start();
						if (!backupFbImage()) {
							throw new RuntimeException("Error backing up Firebox image");
						}
					}
					progressBar.setValue(33);
				}
				
				// Gives CommUtil the vpm RSServer before the manager logout, as in
				// upgradeFireboxFw.
				CommUtil.setRsServer(com.oblato.vpm.comm.CommUtil.getRSServer());
				if (!cancelled) {
					WizLogger.logPrint("Logging out of appliance");
					wizard.getPropertyManager().getApplianceManager().logOutApplianceOp();
				}
				
				if (!cancelled) {
					WizLogger.logPrint("Logging into appliance");
					CommUtil.loginAppliance("admin", QSWizard.getDefaultConfigPassword(wizard.appConfig.version));								
				}

				if (useDiscoveredDevice) {
					String curSn = CommUtil.getSerialNumber();
					if (curSn != null) {
						if (!curSn.equals(wizard.appConfig.serialNumber)) {
							wizard.setErrorCode(8);
							throw new RuntimeException("Serial number of discovered firebox does not match that of the deployed firebox");
						}
					} else {
						throw new RuntimeException("Error getting serial number from the appliance");
					}
				} 
				
				if (!cancelled) {
					// Each successful license upload waits for the restart and logs in again with
					// the config username and default password for the current version.
					CommUtil.disableRestart ();
						
					if (wizard.appConfig.licenseText != null && wizard.appConfig.licenseText.length() > 0) {
						WizLogger.logPrint("Uploading license text");
						String[] licensevec = wizard.appConfig.licenseText.split("----------------------------------------");
						for (String licensetxt:licensevec) {
							if (CommUtil.uploadLicenseText(licensetxt.trim())) {
								if (!CommUtil.waitUntilApplReady()) {
									throw new RuntimeException("Timed out waiting for appliance to restart");
								}
								String username = QSWizard.getConfigUsername(wizard.appConfig.version);
							    CommUtil.loginAppliance(username, QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
							}
						}
					}

					if (wizard.appConfig.licenseFilename != null && wizard.appConfig.licenseFilename.length() > 0) {
						WizLogger.logPrint("Uploading license file");
						if (CommUtil.uploadLicenseTarfile(wizard.appConfig.licenseFilename)) {
							if (!CommUtil.waitUntilApplReady()) {
								throw new RuntimeException("Timed out waiting for appliance to restart");
							}
							String username = QSWizard.getConfigUsername(wizard.appConfig.version);
						    CommUtil.loginAppliance(username, QSWizard.getDefaultConfigPassword(wizard.appConfig.version));
						}							
					}							
				}

				// Both values are passed to configureFirebox below, so the login after the upgrade
				// uses credentials from the pre-upgrade version.
				String username = QSWizard.getConfigUsername(wizard.appConfig.version);
				// Taken before the upgrade changes the firmware version
				String password = QSWizard.getDefaultConfigPassword(wizard.appConfig.version);
				wizard.setErrorCode(5);
				// false makes upgradeFireware always log out of CommUtil before its manager login.
				if (!upgradeFireware(false)) {
					wizard.setWizardPanel(23, false);
					return;
				}
				// set back the profile path from the deployed profile
				wizard.appConfig.profilePath = (new File(destFbxconfFile)).getAbsolutePath();
				// Clearing the flag for a non-discovered device makes configureFirebox run
				// setTempIp again on the rebooted device.
				if (!useDiscoveredDevice)
					wizard.setTempIpSet(false);
				
				lblPBar.setText(Resource.getString("deploypanel.sendconfig"));
				wizard.setErrorCode(5);
				// configureFirebox switches to panel 22 or 23 itself. If cancelled is set
				// afterwards, panel 23 is set again below.
				configureFirebox(username, password);
				progressBar.setValue(100);
				lblPBar.setText(Resource.getString("deploypanel.finishing"));
				try {
	                Thread.sleep(2000);
	            } catch (Exception ex2) {}
				
				if (cancelled) {
					wizard.setErrorCode(7);
					wizard.setWizardPanel(23, false);
				}

				return;
			} catch (Throwable t) {
				WizLogger.printStackTrace(t);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setWizardPanel(23, false);
			return;
		}
	}

	/**
	 * Drives a device entirely through files on an FTP service. It sets the temporary address,
	 * connects, checks the serial number, then uploads the license, the gzipped profile, a clock
	 * command, an optional firmware image and finally the request file.
	 */
	private void configureFireboxSysB () {
		
		boolean useDiscoveredDevice = false;
		
		if (wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn())) {
			String tempIp = null;
			if (wizard.getSelectedFb() instanceof DApplianceInfo) 
				tempIp = ((DApplianceInfo)wizard.getSelectedFb()).deviceIP;
			if (tempIp != null) {
				wizard.appConfig.ipAddr = tempIp;
			} else {
				wizard.appConfig.ipAddr = "10.0.1.1";
			}
			useDiscoveredDevice = true;
		}
		 
		String destFbxconfFile = getXmlFilename();
		DApplianceInfo dev = (DApplianceInfo) wizard.getSelectedFb();
		
		SysBFtpClient ftpClient = new SysBFtpClient();

		try {
			int curStep = 0;
			if (!cancelled && !wizard.isTempIpSet() && !useDiscoveredDevice) {
				WizLogger.logPrint("Setting temporary IP to " + wizard.appConfig.ipAddr);
				dev.tempIp = wizard.appConfig.ipAddr;
				dev.tempMask = wizard.appConfig.tempMask;
				// The two-argument setTempIp blocks for the discovery call plus 15 seconds.
				setTempIp (wizard, dev);
				wizard.setTempIpSet(true);
			}
			
			wizard.setErrorCode(4);
			// Uses a fixed rescue account; every later step reads or writes named files over this
			// connection.
			ftpClient.connect(wizard.appConfig.ipAddr, "rescue", "rescuepw");
			if (useDiscoveredDevice) {
				InputStream is;
				WizLogger.logPrint("Getting fbx_systeminfo");
				// fbx_systeminfo is parsed as a Java Properties file, and its Sn key must match
				// the configured serial number. A missing file or key aborts the run.
				if ((is = ftpClient.getStream("fbx_systeminfo")) != null) {
					Properties prop = new Properties();
					prop.load(is);
					String curSn = prop.getProperty("Sn");
					if (curSn != null) {
						if (!curSn.equals(wizard.appConfig.serialNumber)) {
							wizard.setErrorCode(8);
							throw new RuntimeException("Serial number of discovered firebox does not match that of the deployed firebox");
						}
					} else {
						throw new RuntimeException("Error getting serial number from the appliance");
					}
				} else {
					throw new RuntimeException("Error getting the fbx_systeminfo file");
				}
				
			} 
			
			// Save the model/version from the discovery data
			if (!cancelled) {
				WizLogger.logPrint("Saving model/version");
				// The model comes from discovery, falling back to the serial-derived name when
				// discovery reported "<unknown>".
				wizard.appConfig.version = (QSWizard.CURRENT_FW_VERSION);
				if ("<unknown>".equals(dev.applModel)) {
					wizard.appConfig.model = ModelInfo.getModelName(dev.applSn);
					
				} else {
					wizard.appConfig.model = dev.applModel;
				}
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Getting number of interfaces at appliance");
				// The interface count always uses the serial-derived model name, even when
				// discovery supplied a model.
				wizard.appConfig.numPhysInterfaces = ModelInfo.getNumInterfaces(ModelInfo.getModelName(dev.applSn), 
						wizard.appConfig.version);
			}

			// create the xml file
			if (!cancelled) {
				WizLogger.logPrint("Saving profile");
				if (!ConfigReviewDialog.saveProfile(wizard, destFbxconfFile)) {
					throw new RuntimeException(
							"Error generating or saving profile");
				}
			}
			
			if (!cancelled) {
				boolean uploadedLicense = false;
				// Text goes to fbx_license.txt and a file goes to fbx_license.tgz, so both can be
				// sent. With neither, a placeholder is written to fbx_license.txt so that the file
				// always exists.
				if (wizard.appConfig.licenseText != null && wizard.appConfig.licenseText.length() > 0) {
					WizLogger.logPrint("Uploading single license file");
					ftpClient.putData("fbx_license.txt", wizard.appConfig.licenseText);
					uploadedLicense = true;
				} 

				if (wizard.appConfig.licenseFilename != null && wizard.appConfig.licenseFilename.length() > 0) {
					WizLogger.logPrint("Uploading bulk license file");
					ftpClient.putFile("fbx_license.tgz", wizard.appConfig.licenseFilename);
					uploadedLicense = true;
				}							
				
				if (!uploadedLicense) {
					// No license given: upload an empty license file
					WizLogger.logPrint("Uploading empty license file");
					ftpClient.putData("fbx_license.txt", "<empty_license_file>");
				}
				
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Deploying profile");
				// The profile is generated in memory, gzip-compressed by compressString and stored
				// as fbx_config.gz.
				ftpClient.putData("fbx_config.gz", compressString(wizard.getPropertyManager().saveConfigToBufferWithXmlPurpose(false, 1)));
			}
			
			// set back the profile path from the deployed profile
			wizard.appConfig.profilePath = (new File(destFbxconfFile)).getAbsolutePath();
			
			if (!cancelled) {
				WizLogger.logPrint("Syncing time with local computer");
				// The command writes a clock time formatted in a fixed time zone, DATE_OFFSET (75
				// s) ahead of local time, ending in a newline. The reboot line is added only when
				// no firmware upgrade follows.
				SimpleDateFormat datetimeSysBFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				datetimeSysBFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
				String cmd = "hwclock " + datetimeSysBFormat.format(new Date((new Date()).getTime() + DATE_OFFSET)) + "\n";
				if (!wizard.getDoFwUpgrade()) {
					cmd += "reboot" + "\n";
				}
				ftpClient.putData("fbx_command", cmd, false);
			}

			wizard.setErrorCode(5);
			if (!cancelled && wizard.getDoFwUpgrade()) {
				WizLogger.logPrint("Uploading sysA image");
				// The firmware image is uploaded only when an upgrade was requested.
				ftpClient.putFile(wizard.getFirmwareImageForSelectedDevice().getAbsolutePath());
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Sending fbx_procrequest");
				// The request file is written after every other file for this run.
				ftpClient.putData("fbx_procrequest", "GO!\n");
			}
			
			ftpClient.closeServer();
			
			if (cancelled) {
				wizard.setErrorCode(7);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
			wizard.setWizardPanel(23, false);
			return;
		}

		wizard.setWizardPanel(22, true);
	}

	private void configureFireboxEdgeSysB () {
		
		boolean useDiscoveredDevice = false;
		
		// Same discovery and fallback-address rule as in the other flows.
		if (wizard.appConfig.serialNumber.equals(wizard.getTcpDiscoveredSn())) {
			String tempIp = null;
		 	if (wizard.getSelectedFb() instanceof DApplianceInfo) 
				tempIp = ((DApplianceInfo)wizard.getSelectedFb()).deviceIP;
			if (tempIp != null) {
				wizard.appConfig.ipAddr = tempIp;
			} else {
				wizard.appConfig.ipAddr = "10.0.1.1";
			}
			useDiscoveredDevice = true;
		}
		 
		DEdgeApplianceInfo dev = (DEdgeApplianceInfo) wizard.getSelectedFb();
		SysBFtpClient ftpClient = new SysBFtpClient();

		try {
			int curStep = 0;
			if (!cancelled && !wizard.isTempIpSet() && !useDiscoveredDevice) {
				WizLogger.logPrint("Setting temporary IP to " + wizard.appConfig.ipAddr);
				// setTempIp takes a DApplianceInfo, so a new one is built carrying only the Edge
				// device's serial number and the temporary address and mask.
				DApplianceInfo info = new DApplianceInfo ();
				info.applSn = dev.sn;
				info.tempIp = wizard.appConfig.ipAddr;
				info.tempMask = wizard.appConfig.tempMask;
				setTempIp (wizard, info);
				wizard.setTempIpSet(true);
			}
			
			wizard.setErrorCode(4);
			ftpClient.connect(wizard.appConfig.ipAddr, "rescue", "rescuepw");
			if (useDiscoveredDevice) {
				InputStream is;
				WizLogger.logPrint("Getting fbx_systeminfo");
				if ((is = ftpClient.getStream("fbx_systeminfo")) != null) {
					Properties prop = new Properties();
					prop.load(is);
					String curSn = prop.getProperty("Sn");
					if (curSn != null) {
						if (!curSn.equals(wizard.appConfig.serialNumber)) {
							wizard.setErrorCode(8);
							throw new RuntimeException("Serial number of discovered firebox does not match that of the deployed firebox");
						}
					} else {
						throw new RuntimeException("Error getting serial number from the appliance");
					}
				} else {
					throw new RuntimeException("Error getting the fbx_systeminfo file");
				}
				
			} 
			// The device's WgCfg is replaced with the default configuration before the two
			// ConfigReviewDialog steps run, and its toString is what gets uploaded below.
			dev.setWgCfg(new WgCfg(QSWizard.getDefaultEdgeConfig()));				

			if (!cancelled) {
				WizLogger.logPrint("Saving username and password...");
				if (!ConfigReviewDialog.saveUsernamePassword(wizard))
					throw new RuntimeException("Error saving username and password");
			}
			if (!cancelled) {
				WizLogger.logPrint("Saving Edge profile");
				if (!ConfigReviewDialog.saveEdgeProfile(wizard))
					throw new RuntimeException("Error generating or saving profile");
			}
			if (!cancelled) {
				WizLogger.logPrint("Deploying profile");
				// Uploaded as plain text under the fbx_config.gz name; a false return from putData
				// aborts the run.
				if (!ftpClient.putData("fbx_config.gz", dev.wgCfg.toString())) {
					throw new RuntimeException("Error uploading profile");
				}
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Syncing time with local computer");
				SimpleDateFormat datetimeSysBFormat = new SimpleDateFormat ("MM/dd/yy HH:mm:ss");
				datetimeSysBFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
				// Unlike configureFireboxSysB, there is no time offset and no trailing newline;
				// reboot is joined with a newline unless an upgrade follows.
				String cmd = "hwclock " + datetimeSysBFormat.format(new Date());
				if (!wizard.getDoFwUpgrade()) {
					cmd += "\n" + "reboot";
				}
				ftpClient.putData("fbx_command", cmd);
			}

			wizard.setErrorCode(5);
			if (!cancelled && wizard.getDoFwUpgrade()) {
				WizLogger.logPrint("Uploading sysA image");
				ftpClient.putFile(wizard.getFirmwareImageForSelectedDevice().getAbsolutePath());
			}
			
			if (!cancelled) {
				WizLogger.logPrint("Sending fbx_procrequest");
				ftpClient.putData("fbx_procrequest", "GO!");
			}
			
			ftpClient.closeServer();
			// The product code is derived from the serial number before writeImportFile runs.
			wizard.appConfig.productCode = String.valueOf(ModelInfo.getProductCode(wizard.appConfig.serialNumber));

			if (!cancelled) {
				WizLogger.logPrint("Writing import data to file...");
				if (!ConfigReviewDialog.writeImportFile(wizard))
					throw new RuntimeException("Error writing import file...");
			}

			if (cancelled) {
				wizard.setErrorCode(7);
				wizard.setWizardPanel(23, false);
				return;
			}
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
			wizard.setWizardPanel(23, false);
			return;
		}

		wizard.setWizardPanel(22, true);
	}
	
	/**
	 * Uploads the image under a fixed remote name with its length and can ask for a reboot before
	 * closing. It returns false on a failed connect, a failed put or any IOException.
	 */
	private boolean uploadEdgeUpgradeFile (String user, String pass, File firmFile, boolean bReboot) {
		try {
			InputStream is = new FileInputStream(firmFile);
			WizardFtpClient ftpClient = new WizardFtpClient();
			if (!ftpClient.connect("192.168.111.1", user, pass)) {
				return false;
			}
			if (!ftpClient.put(is, "yakfw.sysa-dl", firmFile.length())) {
				return false;
			}
			is.close();
			if (bReboot) {
				WizLogger.logPrint("Calling reboot...");
				ftpClient.reboot();
			}
			ftpClient.closeServer();
			return true;
		} catch (IOException ioe) {
			WizLogger.printStackTrace(ioe);
			return false;
		}
	}
	
	/**
	 * Writes the device's WgCfg to wg.cfg in the working directory, then uploads that file.
	 * bReboot also controls whether closeServer is called.
	 */
	private boolean uploadEdgeConfigFile (String user, String pass, boolean bReboot) {
		byte[] buf = new byte[2048];
		WgCfg cfg = ((DEdgeApplianceInfo)wizard.getSelectedFb()).getWgCfg();
		try {
			FileWriter writer = new FileWriter("wg.cfg");
			writer.write(cfg.toString());
			writer.close();
			File f = new File ("wg.cfg");
			InputStream is = new FileInputStream(f);
			WizardFtpClient ftpClient = new WizardFtpClient();
			if (!ftpClient.connect("192.168.111.1", user, pass)) {
				return false;
			}
			if (!ftpClient.put(is, "wg.cfg", f.length())) {
				return false;
			}
			is.close();
			if (bReboot) {
				WizLogger.logPrint("Calling reboot...");
				ftpClient.reboot();
				ftpClient.closeServer();
			}
			return true;
		} catch (IOException ioe) {
			WizLogger.printStackTrace(ioe);
			return false;
		}
	}
	
	/**
	 * Wraps the device in a one-element list for DevDiscovery, then sleeps a fixed 15 seconds;
	 * interruptions are ignored.
	 */
	public static void setTempIp (QSWizard wizard, DApplianceInfo dev) {
	    Vector applList = new Vector();
	    applList.add(dev);
	    new DevDiscovery().setTempIpAndWait(applList, wizard.getServerHost());
	    // wait for appliance to reboot
	    try {
	        Thread.sleep(15000);
	    } catch (Exception ex) {}	
	}		
	
	/**
	 * Each attempt sets the temporary address, sleeps, then probes with an RSServer (XML-RPC when
	 * the device supports it) using isServerConnectable(5). The sleep grows by 15 s per failed
	 * attempt, so three attempts wait 10, 25 and 40 s, 75 s in all. The do-while always makes one
	 * attempt, even for retries of 0 or less. The certificate from the last probe is returned
	 * whether or not it connected.
	 */
	public static Certificate setTempIp (QSWizard wizard, DApplianceInfo dev, int retries) {
	    Vector applList = new Vector();
	    applList.add(dev);
	    RSServer rs = null;
	    int cnt = 0;
	    int waitTime = 10000;
	    do {
	    	new DevDiscovery().setTempIpAndWait(applList, wizard.getServerHost());
	    	// wait for appliance to reboot
	    	try {
	    		Thread.sleep(waitTime);
	    	} catch (Exception ex) {}
	    	rs = new RSServer();
	    	rs.setUseXmlRpc(QSWizard.supportsXmlRpc(dev));
	    	rs.setIpAddress(dev.tempIp);
	    	if (rs.isServerConnectable(5)) {
	    		break;
	    	} else {
	    		waitTime += 15000;
	    		WizLogger.logPrint("Unable to contact device after setting temp ip (attempt " + (cnt + 1) + " of " + retries + ")");
	    	}
	    } while (++cnt < retries);
	    return rs == null ? null : rs.getCertificate();
	}		

	/**
	 * The profile is generated in memory and uploaded. The method returns true or throws: a
	 * MessangerException is rethrown as is, and any other exception becomes a MessangerException
	 * with code 4.
	 */
	private boolean deployConfig() throws MessangerException {
		int errorCode = 0;
		try {
			// Pass the generated fbxconf profile from memory instead of the
			// saved file
			CommUtil.uploadProfile(wizard.getPropertyManager().saveConfigToBufferWithXmlPurpose(false, 1));
			return true;
		} catch (MessangerException e) {
			WizLogger.logPrint("An error occured while deploying the configuration to the Firebox.");
			WizLogger.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			WizLogger.logPrint("An error occured while deploying the configuration to the Firebox.");
			WizLogger.printStackTrace(e);
			throw new MessangerException("", 4);
		}
	}
	/**
	 * Same contract as deployConfig, but the upload goes through uploadProfileUpgrade.
	 */
	private boolean deployConfigUpgrade() throws MessangerException {
		int errorCode = 0;
		try {
			CommUtil.uploadProfileUpgrade(wizard.getPropertyManager().saveConfigToBufferWithXmlPurpose(false, 1));
			return true;
		} catch (MessangerException e) {
			WizLogger.logPrint("An error occured while deploying the configuration to the Firebox.");
			WizLogger.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			WizLogger.logPrint("An error occured while deploying the configuration to the Firebox.");
			WizLogger.printStackTrace(e);
			throw new MessangerException("", 4);
		}
	}

    private String getXmlFilename () {
		// No separator is added after the config directory; for a name "office" the result is the
		// directory string followed by office_wizard.xml.
		return QSWizard.getConfigDir() + wizard.appConfig.name + "_wizard.xml";    	
    }
    
    private boolean backupFbImage () {
		String admpwd = wizard.appConfig.adminPassword;
		// The name joins the backup directory, the appliance address, the day stamp and the .fxi
		// extension, so a second backup of one address on the same day reuses the name.
		String imgBackupFile = QSWizard.getBackupDir() + File.separator + wizard.appConfig.ipAddr + "-" + backupDateFormater.format(new Date()) + ".fxi";
		try {
			((VPMApplianceManager)wizard.getPropertyManager().getApplianceManager()).backupImageOp (admpwd, imgBackupFile);
			return true;
		} catch (Exception ex) {
			WizLogger.logPrint("Error saving backup image: " + ex);
			WizLogger.printStackTrace(ex);
			return false;
		}
    }
    
    @SuppressWarnings("unused")
	private boolean backupFbConfig () {
		// Downloads the running configuration and licenses through the appliance manager, names
		// the configuration after the address and day, and saves it as XML in the backup
		// directory.
		String backupDate = backupDateFormater.format(new Date());
		String backupConfigName = wizard.appConfig.ipAddr + "-" + backupDate;
		String backupFileName = QSWizard.getBackupDir() + File.separator + wizard.appConfig.ipAddr + "-" + backupDate + ".xml";		
		try {
			VPMPropertyManager vMgr = wizard.getPropertyManager();
			VPMApplianceManager appMgr = (VPMApplianceManager) vMgr.getApplianceManager();
			VPMConfigManager cfgMgr = (VPMConfigManager) vMgr.getConfigManager();
			cfgMgr.genConfigDBFromString(appMgr.downloadConfigOp ()); 
			// Name the backup config after the appliance address and date
			cfgMgr.setConfigName(backupConfigName);
			Vector licenses = appMgr.getApplLicensesOp ();
			vMgr.getLicenseManager().setLicenseList(licenses, this);
			cfgMgr.setLoadConfigFromFile(false);
			vMgr.finishOpening();
			vMgr.blockingSaveFileWithXmlPurpose (backupFileName, 1);
			return true;
		} catch (Exception ex) {
			WizLogger.logPrint("Error saving backup config: " + ex);
			WizLogger.printStackTrace(ex);
			return false;
		}
    }

    private boolean upgradeFb () {
    	// Regular upgrades pass false for isBootableFw.
    	return upgradeFb (false);
    }
    
    private boolean upgradeFb (boolean isBootableFw){
    	
		File f = wizard.getFirmwareImageForSelectedDevice();
		try {
			// Uses the image the wizard picks for the selected device; any exception is logged and
			// reported as false.
			wizard.getPropertyManager().getApplianceManager().upgradeApplianceOp(f.getAbsolutePath(), isBootableFw);
			return true;
		} catch (Exception ex) {
			WizLogger.logPrint("Error upgrading Firebox: " + ex);
			WizLogger.printStackTrace(ex);
			return false;
		}
    }
	private byte[] compressString (String buf) throws IOException {
		// Bytes are taken with the platform default charset. The gzip stream is closed before
		// toByteArray so that its trailer is written.
		byte[] buffer = buf.getBytes(); 
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
        GZIPOutputStream outgzip = new GZIPOutputStream(bs);
        outgzip.write(buffer, 0, buffer.length);
        outgzip.close();
        return bs.toByteArray();
	}

}
