/*
 * Runs device discovery on a background thread whenever the wizard shows this panel, then moves
 * the wizard to a panel chosen by how many devices were found. The model family from the wizard's
 * configuration picks the searches. Each DevDiscovery multicast search runs alongside TCP probes,
 * which are logins through CommUtil and an FTP read of a system-info file, each on its own thread;
 * their vectors are then merged, version-filtered, de-duplicated and logged. Every TCP probe
 * writes the serial it found into the wizard's tcpDiscoveredSn, which discover clears at the start
 * of each run. A probe may first ask the user to add a temporary secondary address to the host
 * through modal dialogs, the credentials one shown only to non-administrators. A discovering flag
 * guarded by the panel's monitor lets only one run go at a time.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.SysBFtpClient;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.comm.devdisc.DevDiscovery;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.wgpr.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class DiscoveryPanel extends AbstractTitleWizPanel {

	/**
	 * Set while a run is in progress. It is read and written only inside testAndSetDiscovering and
	 * releaseDiscovering, under the panel's monitor, so overlapping panelShown calls start at most
	 * one run.
	 */
	private boolean discovering = false;
	/**
	 * setupTcpDiscovery clears this once its first temporary-address prompt has succeeded, and
	 * later setups then skip the dialogs and return true. It stays true when the user declines or
	 * cancels, so the next setup prompts again.
	 */
	private boolean firstTcpDiscover = true;

	private javax.swing.JLabel lblDiscoveryImage;

	public DiscoveryPanel(QSWizard wizard) {
		super(wizard, Resource.getString("discoverypanel.title"));
	}

	/**
	 * Initialize the attributes of this panel.
	 */
	protected void init() {}

	/**
	 * Create the panel contents and layout.
	 */
	protected javax.swing.JPanel getContentsPane() {
		// Only one image is added. With gridwidth 0 (GridBagConstraints.REMAINDER), BOTH fill and
		// weights of 1.0, it stretches over the whole panel.
		javax.swing.JPanel pnl = new javax.swing.JPanel(new java.awt.GridBagLayout());

		lblDiscoveryImage = new javax.swing.JLabel(new javax.swing.ImageIcon(QSWizard.getImage("Discovery.gif")));
		pnl.add(lblDiscoveryImage, new java.awt.GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		return pnl;
	}

	/**
	 * Get the id of the next panel to be shown.
	 * @throws RuntimeException always.
	 * @return does not return.
	 */
	protected int getNextPanelId() {
		throw new RuntimeException();
	}

	/**
	 * This panel has no verifiable data.
	 * @return <code>false</code>.
	 */
	protected boolean verifyPanel(boolean bGoingBack) {
		return false;
	}

	/**
	 * Next stays disabled because discover moves the wizard on itself through setWizardPanel. The
	 * network work goes to a new thread so the probes do not run on the Swing event thread.
	 */
	protected void panelShown() {
		actionBack.setEnabled(true);
		actionNext.setEnabled(false);

		btnNext.requestFocusInWindow();

		new Thread(new Runnable() {
			public void run() {
				// When a run is already active this thread returns at once, so showing the panel
				// again mid-run starts no second discovery.
				if (testAndSetDiscovering()) {
					discover(wizard.getDiscoverAllDevices());
				}
			}
		}).start();
	}

	/**
	 * Discovers devices and advances the wizard.
	 * 
	 * @param discoverAll <code>true</code> performs discovery of all
	 *                    supported devices, <code>false</code> performs
	 *                    discovery of only the type of device selected at
	 *                    startup
	 */
	private void discover(boolean discoverAll) {
		// Runs on the thread started by panelShown. Any Throwable from discovery or navigation
		// sends the wizard to panel 23. releaseDiscovering sits after the try, so the flag is
		// cleared on both the normal and the failing path.
		try {
			// The serial from an earlier run is cleared first. The TCP probes below set it again
			// only when they find a device.
			wizard.setTcpDiscoveredSn(null);

			// This empty vector goes into discoverSelectedDevices and comes back unchanged when
			// the model family is unknown.
			Vector devices = new Vector();

			if (discoverAll) {
				devices = discoverAll();
			} else {
				devices = discoverSelectedDevices(devices);
			}

			// A null result is swapped for an empty vector so that de-duplication, the summary and
			// the size checks below all run on a real vector.
			if (devices == null) {
				WizLogger.logPrint("Device discovery did not complete properly.  No devices found.");
				devices = new Vector();
			}

			// De-duplication runs before the summary, so the logged counts are per distinct
			// device.
			removeDuplicateDevices(devices);

			printSummary(devices);

			// secondary device discovery
			// only perform if tcp discovery fails
			if (!wizard.isFirstDiscovery() && devices.size() == 0) {
				String qswType = ModelInfo.getQSWType(wizard.appConfig.modelFamily);
				// always need to check for tcp on x2 and x3
				if (QSWizard.QSWType.X2.getType().equals(qswType) || QSWizard.QSWType.X3.getType().equals(qswType) || wizard.appConfig.useDownArrow) {
					// check for tcp appliances
					discoverFirewareTcp(devices, true);
					if (devices.size() == 0) {
						// check for xml-rpc appliances
						discoverFirewareXtmTcp(devices, "10.0.1.1", true);
					}
					if (devices.size() == 0) {
						// check for fbx interface
						discoverFbxSysBFtp(devices, true);
					}
				} else if ("FBX".equals(wizard.appConfig.modelType) || "FBNG".equals(wizard.appConfig.modelType)) {
					// check for fbx interface
					discoverFbxSysBFtp(devices, true);
				}
			}

			// set next panel if we are up against device selection
			if (wizard.isPreviousPanelId(8)
				|| wizard.isPreviousPanelId(5)
				|| wizard.isPreviousPanelId(2)
				|| wizard.isPreviousPanelId(36)) {
				// Reached only when the previous panel is 8, 5, 2 or 36; from any other panel the
				// run ends without storing devices or moving on. Clearing the first-discovery flag
				// here is what lets a later run take the TCP fallback above. Example: two devices
				// found after panel 5 are stored and panel 11 is shown; none sets error code 2 and
				// shows panel 23; one shows panel 10.
				wizard.setFirstDiscovery(false);
				wizard.setDiscoveredDevices(devices);
				if (devices.size() == 0) {
					wizard.setErrorCode(2);
					wizard.setWizardPanel(23, false);
				} else if (devices.size() == 1) {
					wizard.setWizardPanel(10, true);
				} else {
					wizard.setWizardPanel(11, true);
				}
			}
		} catch (Throwable t) {
			// Errors as well as exceptions end here on panel 23, but unlike the empty-result path
			// no error code is set.
			WizLogger.printStackTrace(t);
			wizard.setWizardPanel(23, false);
		}

		releaseDiscovering();
	}

	/**
	 * Do device discovery on specified device.<p>
	 * 
	 * Uses appliance type to decide which type of device to discover.
	 * 
	 * @param devices vector to add devices to
	 * 
	 * @return vector of devices
	 */
	private Vector discoverSelectedDevices(Vector devices) {
		// Chooses the search from the type that ModelInfo maps the configured model family to.
		// Only devices whose serial maps to an accepted type are kept. Example: for X3,
		// discoverMcast runs, and a device it finds whose serial maps to EDGE is dropped by
		// filterForType.
		String qswType = ModelInfo.getQSWType(wizard.appConfig.modelFamily);
		if (QSWizard.QSWType.X2.getType().equals(qswType) || QSWizard.QSWType.X3.getType().equals(qswType)) {
			devices = filterForType(discoverMcast(), new String[] { QSWizard.QSWType.X2.getType(), QSWizard.QSWType.X3.getType() });
		} else if (QSWizard.QSWType.EDGE.getType().equals(qswType) || QSWizard.QSWType.YAKIMA.getType().equals(qswType) || QSWizard.QSWType.YAKIMA_DSL.getType().equals(qswType)) {
			devices = filterForType(discoverEdges(), new String[] { QSWizard.QSWType.EDGE.getType(), QSWizard.QSWType.YAKIMA.getType(), QSWizard.QSWType.YAKIMA_DSL.getType() });
		} else if (QSWizard.QSWType.FB3.getType().equals(qswType)) {
			devices = filterForType(discoverWfs(), new String[] { QSWizard.QSWType.FB3.getType() });
		} else if (QSWizard.QSWType.getQSWTypeByValue(qswType) != null) {
			// Any other recognised type runs discoverTacoma and then keeps every type except the
			// six handled by the branches above. Example: a device whose serial maps to X2 may be
			// found by the multicast search here but is filtered out.
			devices = discoverTacoma();
			QSWizard.QSWType[] qswTypes = QSWizard.QSWType.values();
			ArrayList qswTypesNotAllowed = new ArrayList();
			for (QSWizard.QSWType temp : qswTypes) {
				if (temp != QSWizard.QSWType.X2 && temp != QSWizard.QSWType.X3 &&
					temp != QSWizard.QSWType.EDGE && temp != QSWizard.QSWType.YAKIMA &&
					temp != QSWizard.QSWType.YAKIMA_DSL && temp != QSWizard.QSWType.FB3) {
					qswTypesNotAllowed.add(temp.getType());
				}
			}
			devices = filterForType(devices, (String[]) qswTypesNotAllowed.toArray(new String[0]));
		} else {
			// For an unknown family the vector passed in is returned as it is, which from discover
			// is empty.
			WizLogger.logPrint("Unknown model family (" + wizard.appConfig.modelFamily + "); can't discover");
		}

		return devices;
	}

	/**
	 * Runs both searches at once: discoverFirewareXtmDevices with both fixed XML-RPC probe
	 * addresses enabled, and discoverFirewareDevices. Each thread appends its whole result while
	 * holding the shared vector's lock. Vector.add takes that same monitor, so one thread's batch
	 * is never interleaved with the other's.
	 */
	private Vector discoverAll() {
		final Vector devices = new Vector();

		/* 11.x */
		Thread thread1 = new Thread(new Runnable() {
			public void run() {
				Vector devicesDisc = discoverFirewareXtmDevices(true, true);
				if (devicesDisc == null) {
					WizLogger.logPrint("Device discovery did not complete properly (11.x).  No devices found.");
				} else {
					synchronized (devices) {
						Enumeration devicesEnumeration = devicesDisc.elements();
						while (devicesEnumeration.hasMoreElements()) {
							devices.add(devicesEnumeration.nextElement());
						}
					}
				}
			}
		});

		/* 8.x */
		Thread thread2 = new Thread(new Runnable() {
			public void run() {
				Vector devicesDisc = discoverFirewareDevices();
				if (devicesDisc == null) {
					WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
				} else {
					synchronized (devices) {
						Enumeration devicesEnumeration = devicesDisc.elements();
						while (devicesEnumeration.hasMoreElements()) {
							devices.add(devicesEnumeration.nextElement());
						}
					}
				}
			}
		});

		WizLogger.logPrint("Using Multicast discovery...");
		thread1.start();
		thread2.start();

		try {
			// If this wait is interrupted the method returns at once with whatever the threads
			// have added so far, while they may still be running.
			thread1.join();
			thread2.join();
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
		}

		return devices;
	}

	/**
	 * Discover X2 and X3 devices via multicast.
	 * 
	 * @return vector of devices
	 */
	private Vector discoverMcast() {
		// Only discoverFirewareDevices runs, on one worker thread that is joined straight away, so
		// the call blocks until that search ends.
		final Vector devices = new Vector();

		Thread thread = new Thread(new Runnable() {
			public void run() {
				// use multicast to discover devices
				Vector devicesDisc = discoverFirewareDevices();
				if (devicesDisc == null) {
					WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
				} else {
					synchronized (devices) {
						Enumeration devicesEnumeration = devicesDisc.elements();
						while (devicesEnumeration.hasMoreElements()) {
							devices.add(devicesEnumeration.nextElement());
						}
					}
				}
			}
		});

		WizLogger.logPrint("Using Multicast discovery...");
		thread.start();

		try {
			thread.join();
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
		}

		return devices;
	}

	/**
	 * Discover Tacoma devices.
	 * 
	 * @return vector of devices
	 */
	private Vector discoverTacoma() {
		// Same as discoverAll, except that discoverFirewareXtmDevices is called with tcpEdge
		// false, so only the first fixed XML-RPC address is probed.
		final Vector devices = new Vector();

		/* 11.x */
		Thread thread1 = new Thread(new Runnable() {
			public void run() {
				Vector devicesDisc = discoverFirewareXtmDevices(true, false);
				if (devicesDisc == null) {
					WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
				} else {
					synchronized (devices) {
						Enumeration devicesEnumeration = devicesDisc.elements();
						while (devicesEnumeration.hasMoreElements()) {
							devices.add(devicesEnumeration.nextElement());
						}
					}
				}
			}
		});

		/* 8.x */
		Thread thread2 = new Thread(new Runnable() {
			public void run() {
				Vector devicesDisc = discoverFirewareDevices();
				if (devicesDisc == null) {
					WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
				} else {
					synchronized (devices) {
						Enumeration devicesEnumeration = devicesDisc.elements();
						while (devicesEnumeration.hasMoreElements()) {
							devices.add(devicesEnumeration.nextElement());
						}
					}
				}
			}
		});

		WizLogger.logPrint("Using Multicast discovery...");
		thread1.start();
		thread2.start();

		try {
			thread1.join();
			thread2.join();
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
		}

		return devices;
	}

	/**
	 * Discover Edge devices.
	 * 
	 * @return vector of devices
	 */
	private Vector discoverEdges() {
		WizLogger.logPrint("Discovery of Edge devices not supported.");
		return new Vector();
	}

	/**
	 * Discover WFS devices.
	 * 
	 * @return vector of devices
	 */
	private Vector discoverWfs() {
		WizLogger.logPrint("Discovery of WFS devices not supported.");
		return new Vector();
	}
			
	/**
	 * Checks to see if the specified device is in the list.
	 * 
	 * @param devices list of WFS devices
	 * @param device device to check for
	 * @return <code>true</code> if the device is in the list, otherwise <code>false</code>
	 */
	private boolean containsDevice(Vector devices, DWfsApplianceInfo device) {
		boolean contains = false;
		
		Enumeration en = devices.elements();
		while (en.hasMoreElements() && !contains) {
			DWfsApplianceInfo temp = (DWfsApplianceInfo) en.nextElement();
			
			if (device.getSerialNumber() != null && temp.getSerialNumber() != null
				&& device.getSerialNumber().equals(temp.getSerialNumber())) {
				contains = true;
			} else if (((device.getSerialNumber() == null && temp.getSerialNumber() == null)	|| (device.getSerialNumber().equals(temp.getSerialNumber())))
					   && ((device.getMacAddress() == null && temp.getMacAddress() == null)	|| (device.getMacAddress().equals(temp.getMacAddress())))
					   && ((device.getProductCode() == null && temp.getProductCode() == null) || (device.getProductCode().equals(temp.getProductCode())))
					   && ((device.getInterfaceName() == null && temp.getInterfaceName() == null) || (device.getInterfaceName().equals(temp.getInterfaceName())))) {
				contains = true;
			}
		}
		
		return contains;
	}
	
	/* 8.x 
	 * use multicast and tcp for discovery
	 */
	private Vector discoverFirewareDevices() {
		// Two workers run in parallel: one makes the TCP probes, the other runs the DevDiscovery
		// multicast search on the server host. Results are merged TCP first, then multicast. Any
		// device whose version is not 8.x, 9.x, 10.x or 0.0 is then removed.
		Vector devices = null;
		try {
			final Vector tmpDevicesTcp = new Vector();
			Thread thread2 = new Thread(new Runnable() {
				public void run() {
					try {
						String cmmIp = "10.0.1.1";
						String cmmNet = "10.0.1.0/24";
						// The probes run only when the server's own /24 lies inside cmmNet and the
						// server is not cmmIp itself. Both probes pass needSetup false, so no
						// dialog can appear from this path. They run in parallel, each filling its
						// own vector.
						if (!wizard.getServerIpAddr().equals(cmmIp) && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", cmmNet)) {
							final Vector tmpDevicesCmm = new Vector(); 
							Thread thread2i = new Thread(new Runnable() {
								public void run() {
									discoverFirewareTcp(tmpDevicesCmm, false);
								}
							});
		
							final Vector tmpDevicesFtp = new Vector();
							Thread thread2ii = new Thread(new Runnable() {
								public void run() {
									discoverFbxSysBFtp(tmpDevicesFtp, false);
								}
							});
		
							thread2i.start();
							thread2ii.start();
		
							thread2i.join();
							thread2ii.join();
		
							// The copies are made only after both joins, so tmpDevicesTcp is
							// complete before this worker ends and the outer join returns.
							tmpDevicesTcp.addAll(tmpDevicesCmm);
							tmpDevicesTcp.addAll(tmpDevicesFtp);
						}
					} catch (Exception ex) {
						WizLogger.printStackTrace(ex);
					}
				}
			});
			
			final Vector tmpDevicesMcast = new Vector();
			Thread thread3 = new Thread(new Runnable() {
				public void run() {
					DevDiscovery devDiscovery = new DevDiscovery();
					// A null result from searchDevice counts as no devices.
					Vector tmp = devDiscovery.searchDevice(wizard.getServerHost());
					if (tmp != null) {
						tmpDevicesMcast.addAll(tmp);
					}
				}
			});
			
			
			// Both workers start before either join, so the TCP and multicast searches overlap and
			// the call lasts about as long as the slower one.
			thread2.start();
			thread3.start();
			
			thread2.join();
			thread3.join();
			
			devices = new Vector();
			devices.addAll(tmpDevicesTcp);
			devices.addAll(tmpDevicesMcast);
		} catch (Exception ex) {
			WizLogger.printStackTrace(ex);
		}
		
		/* remove 7.x and older devices */
		for (int i = 0; i < devices.size(); i++) {
			// Example: versions 8.4 and 0.0 are kept, while 11.3 and 7.5 are removed. 0.0 is also
			// the version discoverFbxSysBFtp assigns when the system-info file has no Fw_Version.
			DApplianceInfo di = (DApplianceInfo) devices.elementAt(i);
			// XXX allow 0.0 here for tcp discovery
			if (!di.applVersion.startsWith("10.") && !di.applVersion.startsWith("9.")
				&& !di.applVersion.startsWith("8.") && !di.applVersion.equals("0.0")) {
				// The i-- makes the next pass re-read slot i, which now holds the element that
				// shifted down, so back-to-back removals skip nothing.
				devices.remove(i--);
			}
		}
		
		WizLogger.logPrint("Number of 8.0 or higher appliances found: " + devices.size());
		return devices;
	}

	/* 11.x (Tacoma)
	 * use multicast, fbx-tcp, and xtm-tcp for discovery
	 */
	private Vector discoverFirewareXtmDevices(final boolean tcpFireware, final boolean tcpEdge) {
		// Three workers run in parallel. The first makes subnet-gated probes at the fixed
		// appliance address (XML-RPC and FTP), the second probes the configured and management
		// addresses, and the third runs the multicast search. Their vectors are merged in that
		// order, and any device that QSWizard.isCompatFwVersion rejects is removed. tcpFireware
		// and tcpEdge choose which of the two fixed XML-RPC addresses are probed.
		Vector devices = null;
		try {
			final Vector tmpDevicesTcp = new Vector();
			Thread thread2 = new Thread(new Runnable() {
				public void run() {
					try {
						String cmmIp = "10.0.1.1";
						String cmmNet = "10.0.1.0/24";
						if (!wizard.getServerIpAddr().equals(cmmIp) && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", cmmNet)) {
							final Vector tmpDevicesCmm = new Vector(); 
							Thread thread2i = new Thread(new Runnable() {
								public void run() {
									// Both probes share tmpDevicesCmm, and containsMcastDevice
									// returns true for any DApplianceInfo. So when the first probe
									// finds a device, the second makes no connection.
									if (tcpFireware) {
										discoverFirewareXtmTcp(tmpDevicesCmm, "10.0.1.1", false);
									}
									if (tcpEdge) {
										discoverFirewareXtmTcp(tmpDevicesCmm, "192.168.111.1", false);
									}
								}
							});
		
							final Vector tmpDevicesFtp = new Vector();
							Thread thread2ii = new Thread(new Runnable() {
								public void run() {
									discoverFbxSysBFtp(tmpDevicesFtp, false);
								}
							});
		
							thread2i.start();
							thread2ii.start();
		
							thread2i.join();
							thread2ii.join();
		
							tmpDevicesTcp.addAll(tmpDevicesCmm);
							tmpDevicesTcp.addAll(tmpDevicesFtp);
						}
					} catch (Exception ex) {
						WizLogger.printStackTrace(ex);
					}
				}
			});
			
			final Vector tmpDevicesMgmtIntf = new Vector();
			Thread thread5 = new Thread(new Runnable() {
				public void run() {
					try {
						// A device address given at start (-appl_ip) is probed first
						if (wizard.appConfig.ipAddr != null) {
							discoverFirewareXtmTcp(tmpDevicesMgmtIntf, wizard.appConfig.ipAddr, false);
						}
						// This probe shares tmpDevicesMgmtIntf with the one above, so it makes no
						// connection if that one found a device. It is gated like the
						// fixed-address probes: the server's /24 must lie in mgmtNet and the
						// server must not be mgmtIp.
						String mgmtIp = "10.0.32.1";
						String mgmtNet = "10.0.32.0/24";
						if (!wizard.getServerIpAddr().equals(mgmtIp) && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", mgmtNet)) {
							discoverFirewareXtmTcp(tmpDevicesMgmtIntf, mgmtIp, false);
						}
					} catch (IpHelperException ex) {
						WizLogger.printStackTrace(ex);
					}
				}
			});
			
			final Vector tmpDevicesMcast = new Vector();
			Thread thread3 = new Thread(new Runnable() {
				public void run() {
					DevDiscovery devDiscovery = new DevDiscovery();
					Vector tmp = devDiscovery.searchDevice(wizard.getServerHost());
					if (tmp != null) {
						tmpDevicesMcast.addAll(tmp);
					}
				}
			});
			
			// All three workers start before any join, so the call lasts about as long as the
			// slowest search.
			thread2.start();
			thread5.start();
			thread3.start();
			
			thread2.join();
			thread5.join();
			thread3.join();
			
			// The merged order is fixed-address TCP hits, then configured or management hits, then
			// multicast hits. Repeats are left for removeDuplicateDevices in discover.
			devices = new Vector();
			devices.addAll(tmpDevicesTcp);
			devices.addAll(tmpDevicesMgmtIntf);
			devices.addAll(tmpDevicesMcast);
		} catch (Exception ex) {
			WizLogger.printStackTrace(ex);
		}
		
		/* remove incompatible devices */
		for (int i = 0; i < devices.size(); i++) {
			DApplianceInfo di = (DApplianceInfo) devices.elementAt(i);
			if (!QSWizard.isCompatFwVersion(di)) {
				// As in discoverFirewareDevices, the i-- stops the loop from skipping the element
				// that shifts into slot i after a removal.
				devices.remove(i--);
			}
		}
		
		WizLogger.logPrint("Number of XTM or higher appliances found: " + devices.size());
		return devices;
	}
	
	/**
	 * Discovers a device over CMM TCP at the default appliance address.
	 * 
	 * @param tmpDevicesTcp vector to add the discovered device to
	 * @param needSetup <code>true</code> to set up the host for TCP discovery first
	 */
	private void discoverFirewareTcp(Vector tmpDevicesTcp, boolean needSetup) {
		// Adds at most one device, by logging in at the fixed appliance address and taking what
		// CommUtil.getDiscoveredInfo reports. When the vector already holds a device that
		// containsMcastDevice accepts, nothing is probed and the serial is cleared instead. Any
		// failure is logged and leaves the vector as it was.
		try {
			if (!containsMcastDevice(tmpDevicesTcp)) {
				WizLogger.logPrint("Using CMM TCP discovery...");

				// A false result means the temporary address was declined, cancelled or could not
				// be added, so the probe is dropped without touching the network. An exception
				// from setup reaches the outer catch, which clears the serial.
				if (needSetup && !setupTcpDiscovery("10.0.1.2")) {
					return;
				}

				boolean bLogin = false;
				// CommUtil is driven through static calls that set the target address and then log
				// in. The class lock serialises probes on parallel threads, for example this one
				// and the XML-RPC probes, so one cannot change the address during another's login.
				synchronized (CommUtil.class) {
					try {
						CommUtil.initSSL();

						CommUtil.setApplianceIp("10.0.1.1");
						CommUtil.loginAppliance("status", "status");
						// bLogin turns true only after loginAppliance returns, so the finally
						// block logs out only sessions that were really opened.
						bLogin = true;

						DApplianceInfo discoveredInfo = CommUtil.getDiscoveredInfo();
						if (discoveredInfo != null) {
							tmpDevicesTcp.add(discoveredInfo);
							// tcpDiscoveredSn is one field shared by every probe. When several
							// probes run on parallel threads, whichever sets or clears it last
							// decides its value.
							wizard.setTcpDiscoveredSn(discoveredInfo.applSn);
						}
					} catch (Exception e) {
						WizLogger.printStackTrace(e);
					} finally {
						if (bLogin) {
							CommUtil.logoutAppliance();
						}
					}
				}
			} else {
				wizard.setTcpDiscoveredSn(null);
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setTcpDiscoveredSn(null);
		}
	}

	/**
	 * Discovers a device over XML-RPC at the given address.
	 * 
	 * @param tmpDevicesTacoma vector to add the discovered device to
	 * @param deviceIP address of the device
	 * @param needSetup <code>true</code> to set up the host for TCP discovery first
	 */
	private void discoverFirewareXtmTcp(Vector tmpDevicesTacoma, String deviceIP, boolean needSetup) {
		// Follows the same flow and locking as discoverFirewareTcp, but the target address is
		// passed in and the login differs. The probed address is stored in the device's deviceIP
		// before the device is added.
		try {
			if (!containsMcastDevice(tmpDevicesTacoma)) {
				WizLogger.logPrint("Using XML-RPC TCP discovery...");

				if (needSetup && !setupTcpDiscovery("10.0.1.2")) {
					return;
				}

				boolean bLogin = false;
				synchronized (CommUtil.class) {
					try {
						CommUtil.initSSL();

						CommUtil.setApplianceIp(deviceIP);
						CommUtil.loginAppliance("status", "readonly");
						bLogin = true;

						DApplianceInfo discoveredInfo = CommUtil.getDiscoveredInfo();
						if (discoveredInfo != null) {
							discoveredInfo.deviceIP = deviceIP;
							WizLogger.logPrint("Discover device from IP " + discoveredInfo.deviceIP);
							tmpDevicesTacoma.add(discoveredInfo);
							wizard.setTcpDiscoveredSn(discoveredInfo.applSn);
						}
					} catch (Exception e) {
						WizLogger.printStackTrace(e);
					} finally {
						if (bLogin) {
							CommUtil.logoutAppliance();
						}
					}
				}
			} else {
				wizard.setTcpDiscoveredSn(null);
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setTcpDiscoveredSn(null);
		}
	}
	
	/**
	 * Discovers an FBX device running SysB by reading its system info over FTP.
	 * 
	 * @param tmpDevicesFtp vector to add the discovered device to
	 * @param needSetup <code>true</code> to set up the host for TCP discovery first
	 */
	private void discoverFbxSysBFtp(Vector tmpDevicesFtp, boolean needSetup) {
		// Reads a properties file named fbx_systeminfo over FTP from the fixed appliance address
		// and turns it into a DApplianceInfo with useMcast false. Unlike the two login probes it
		// takes no CommUtil lock. A failure inside the inner try returns without clearing
		// tcpDiscoveredSn.
		try {
			if (containsMcastDevice(tmpDevicesFtp)) {
				wizard.setTcpDiscoveredSn(null);
				return;
			}

			WizLogger.logPrint("Using SysB FTP discovery (FBX)...");

			if (needSetup && !setupTcpDiscovery("10.0.1.2")) {
				return;
			}
							
			try {
				SysBFtpClient sc = new SysBFtpClient();
				// A failed connect returns with no log entry, no device and the serial untouched.
				if (!sc.connect("10.0.1.1", "rescue", "rescuepw")) {
					return;
				}

				InputStream i = sc.getStream("fbx_systeminfo");
				if (i == null) return;

				Properties p = new Properties();
				p.load(i);

				String sn = p.getProperty("Sn");
				String model = p.getProperty("Model", "<unknown>");
				String version = p.getProperty("Fw_Version", "0.0");
				String sysbVersion = p.getProperty("Sysb_Version");

				// Sn and Sysb_Version are required; Model and Fw_Version have defaults. Example: a
				// file with Sn and Sysb_Version=3 but neither of the others gives model <unknown>,
				// version 0.0 and sysBVersion 3; a file without Sn is rejected here.
				if (sn == null || sysbVersion == null) {
					WizLogger.logPrint("Unexpected fbx_systeminfo file format");
					return;
				}

				DApplianceInfo di = new DApplianceInfo();
				di.applSn = sn;
				di.applModel = model;
				di.applVersion = version;
				// A non-numeric Sysb_Version throws NumberFormatException here. The inner catch
				// takes it, so no device is added.
				di.sysBVersion = Integer.parseInt(sysbVersion);
				di.useMcast = false;
				tmpDevicesFtp.add(di);
				wizard.setTcpDiscoveredSn(di.applSn);

				WizLogger.logPrint("Found " + model + " running " + version + " (" + sn + "; " + sysbVersion + ")");
			} catch (Exception e) {
				WizLogger.printStackTrace(e);
				return;
			}
		} catch (Throwable t) {
			WizLogger.printStackTrace(t);
			wizard.setTcpDiscoveredSn(null);
		}
	}

	/**
	 * Remove any duplicate devices discovered via TCP and multicast
	 * 
	 * @param devices vector of devices
	 */
	private void removeDuplicateDevices(Vector devices) {
		// Two entries count as duplicates when serial, model and version all match. Only
		// DApplianceInfo and DEdgeApplianceInfo are read, and an Edge entry's model comes from
		// ModelInfo.getModelName on its serial. The placeholders 1 and 2 differ, so two objects of
		// any other class never match each other.
		if (devices == null) {
			return;
		}
		
		for (int i = 0; i < devices.size(); i++) {
			String sn = "1";
			String model = "1";
			String version = "1";
			boolean useMcast = false;

			if (devices.elementAt(i) instanceof DApplianceInfo) {
				sn = ((DApplianceInfo) devices.elementAt(i)).applSn;
				model = ((DApplianceInfo) devices.elementAt(i)).applModel;
				version = ((DApplianceInfo) devices.elementAt(i)).applVersion;
				useMcast = ((DApplianceInfo) devices.elementAt(i)).useMcast;
			} else if (devices.elementAt(i) instanceof DEdgeApplianceInfo) {
				sn = ((DEdgeApplianceInfo) devices.elementAt(i)).sn;
				model = ModelInfo.getModelName(sn);
				version = ((DEdgeApplianceInfo) devices.elementAt(i)).version;
			}

			for (int j = 0; j < devices.size(); j++) {
				String sn2 = "2";
				String model2 = "2";
				String version2 = "2";

				if (devices.elementAt(j) instanceof DApplianceInfo) {
					sn2 = ((DApplianceInfo) devices.elementAt(j)).applSn;
					model2 = ((DApplianceInfo) devices.elementAt(j)).applModel;
					version2 = ((DApplianceInfo) devices.elementAt(j)).applVersion;
				} else if (devices.elementAt(j) instanceof DEdgeApplianceInfo) {
					sn2 = ((DEdgeApplianceInfo) devices.elementAt(j)).sn;
					model2 = ModelInfo.getModelName(sn2);
					version2 = ((DEdgeApplianceInfo) devices.elementAt(j)).version;
				}

				// For a matching pair, entry i is removed if it came from multicast, otherwise
				// entry j. Example: [A tcp, A mcast] at i=0 removes index 1, and [A mcast, A tcp]
				// at i=0 removes index 0. Either way, i-- with break makes the outer loop rescan
				// slot i after the shift.
				if (i != j && sn.equals(sn2) && model.equals(model2) && version.equals(version2)) {
					WizLogger.logPrint("Removing duplicate device: " + sn);

					// remove multicast one
					if (useMcast) {
						devices.remove(i);
					} else {
						devices.remove(j);
					}

					i--;
					break;
				}
			}
		}

		// When more than one device remains, every DApplianceInfo not found by multicast is
		// switched to useMcast true and applMode 0. A lone device keeps the settings its TCP probe
		// gave it.
		if (devices.size() > 1) {
			for (int i = 0; i < devices.size(); i++) {
				Object obj = devices.elementAt(i);
				if (obj instanceof DApplianceInfo && !((DApplianceInfo) obj).useMcast) {
					((DApplianceInfo) obj).applMode = 0;
					((DApplianceInfo) obj).useMcast = true;

					WizLogger.logPrint("Changing device " + ((DApplianceInfo) obj).applSn + " to mcast");
				}
			}
		}
	}

	/**
	 * Setup the host to discover devices over TCP.
	 * 
	 * @param tempIp not used; the proposed temporary address is always 10.0.1.2
	 * @return <code>true</code> if ready to discover, otherwise <code>false</code>
	 * @throws Exception if error adding secondary address
	 */
	private boolean setupTcpDiscovery(String tempIp) throws Exception {
		// check to see if we should add temporary address
		String ifName = CommUtil.getInterfaceName(wizard.getServerIpAddr());
		// With no interface name no address can be added. The method still returns true, so the
		// probe goes ahead without a temporary address.
		if (ifName == null || "".equals(ifName)) {
			WizLogger.logPrint("Unable to get interface name for " + wizard.getServerIpAddr());
			return true;
		}

		// A new address is needed only when the server is neither the proposed temporary address
		// nor inside the appliance /24. In every other case the method returns true with no
		// dialog.
		if (!wizard.getServerIpAddr().equals("10.0.1.2") && !IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", "10.0.1.0/24")) {
			if (firstTcpDiscover) {
				TcpWarningDialog twd = new TcpWarningDialog("10.0.1.2");

				twd.setVisible(true);

				// Any code other than 0 aborts and clears the serial. That covers No and also
				// closing the window, which leaves the dialog's default of 1.
				if (twd.getReturnCode() != 0) {
					wizard.setTcpDiscoveredSn(null);
					return false;
				}

				String tempIpAddr = twd.getTempIp();

				// A non-administrator loops on the login dialog until addSecondaryIp succeeds or
				// the dialog closes without OK. Each failure shows an error box, and every third
				// one first pauses 5 seconds with a wait cursor. Example: failures 1 and 2 only
				// show the message, failure 3 pauses first, and so does failure 6.
				if (!User.isAdministrator()) {
					int loginTries = 0;

					while (true) {
						AdminLoginDialog ald = new AdminLoginDialog(tempIpAddr);
						ald.setVisible(true);

						if (ald.getReturnCode() != 0) {
							return  false;
						}

						// The entered credentials are stored on the wizard and then read back for
						// the address change, so a later failure leaves the last attempt's user
						// set.
						wizard.setUser(ald.getUser());

						if (CommUtil.addSecondaryIp(wizard.getUser(), wizard.getServerIpAddr(), tempIpAddr, "255.255.255.0")) {
							wizard.setNeedsNetshReset(true);
							break;
						} else {
							// slow down repeated failed logins
							if (++loginTries % 3 == 0) {
								java.awt.Cursor c = getCursor();
								setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

								try {
									Thread.sleep(5000);
								} catch (Exception e1) {
									//eat
								}

								setCursor(c);
							}

							javax.swing.JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("discoverypanel.passworderror"), Resource.getString("discoverypanel.loginerror"), javax.swing.JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					// An administrator adds the address without credentials: the wizard's user is
					// cleared, so getUser passes null to addSecondaryIp.
					wizard.setUser(null);
					
					if (CommUtil.addSecondaryIp(wizard.getUser(), wizard.getServerIpAddr(), tempIpAddr, "255.255.255.0")) {
						wizard.setNeedsNetshReset(true);
					} else {
						return false;
					}
				}
			}
			firstTcpDiscover = false;
		}

		return true;
	}

	/**
	 * Filter devices for accepted types.
	 * 
	 * @param devices unfiltered devices
	 * @param types list of accepted device types
	 * 
	 * @return filtered vector of devices
	 */
	private Vector filterForType(Vector devices, String[] types) {
		// Keeps, in their original order, the objects whose serial maps through
		// ModelInfo.getProductInfoBySN to a product whose QSW type is in types. Serials are read
		// only from DApplianceInfo and DWfsApplianceInfo, and a null ProductInfo drops the object.
		// Example: with types {X2, X3}, a device of type X3 is kept and one of type EDGE is
		// dropped.
		Vector ret = new Vector();
		HashSet typeSet = new HashSet();

		for (String type : types) {
			typeSet.add(type);
		}

		Enumeration en = devices.elements();
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();
			String sn = null;

			if (obj instanceof DApplianceInfo) {
				sn = ((DApplianceInfo) obj).applSn;
			} else if (obj instanceof DWfsApplianceInfo) {
				sn = ((DWfsApplianceInfo) obj).getSerialNumber();
			}

			ProductInfo pi = ModelInfo.getProductInfoBySN(sn);
			if (pi != null && typeSet.contains(pi.getQswType())) {
				ret.add(obj);
			}
		}

		return ret;
	}

	/**
	 * Checks to see if the vector of <code>DApplianceInfo</code> contains any
	 * devices discovered via multicast.
	 * 
	 * @param vec vector of devices
	 * @return <code>true</code> if the vector contains a device discovered via
	 *         multicast, otherwise <code>false</code>
	 */
	private boolean containsMcastDevice(Vector vec) {
		// Returns true for any DApplianceInfo, whatever its useMcast flag, and for a
		// DEdgeApplianceInfo whose sysBVersion is above 0. The probe methods call it on their own
		// output vector so that they skip probing once that vector holds such a device.
		Enumeration en = vec.elements();
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();
			if (obj instanceof DApplianceInfo) {
				return true;
			} else if (obj instanceof DEdgeApplianceInfo) {
				if (((DEdgeApplianceInfo) obj).sysBVersion > 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * An atomic test-and-set on the panel's monitor. It sets the flag and returns true only when
	 * no run is active; otherwise it returns false and changes nothing.
	 */
	private boolean testAndSetDiscovering() {
		synchronized (DiscoveryPanel.this) {
			if (discovering) {
				return false;
			}

			return discovering = true;
		}
	}

	/**
	 * discover calls this on every path, so a later panelShown can start a new run.
	 */
	private void releaseDiscovering() {
		synchronized (DiscoveryPanel.this) {
			discovering = false;
		}
	}
	
	/**
	 * Only logs counts by class. DApplianceInfo entries are split by QSWizard.supportsXmlRpc: the
	 * first two count lines cover those that pass, the next two the rest. Each running-SysB count
	 * is a subset of the line before it, counting sysBVersion above 0.
	 */
	private void printSummary(Vector devices) {
		int fwXR = 0;
		int fwXRSysB = 0;
		int fwO = 0;
		int fwOSysB = 0;
		int edge = 0;
		int edgeSysB = 0;
		int wfs = 0;
		int unknown = 0;
		
		Enumeration en = devices.elements();
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();
			if (obj instanceof DApplianceInfo) {
				if (QSWizard.supportsXmlRpc(obj)) {
					fwXR++;
					if (((DApplianceInfo) obj).sysBVersion > 0) {
						fwXRSysB++;
					}
				} else {
					fwO++;
					if (((DApplianceInfo) obj).sysBVersion > 0) {
						fwOSysB++;
					}
				}
			} else if (obj instanceof DEdgeApplianceInfo) {
				edge++;
				if (((DEdgeApplianceInfo) obj).sysBVersion > 0) {
					edgeSysB++;
				}
			} else if (obj instanceof DWfsApplianceInfo) {
				wfs++;
			} else {
				unknown++;
			}
		}
		
		WizLogger.logPrint("Discovered devices (filtered results):");
		WizLogger.logPrint("   " + fwXR + " Fireware devices");
		WizLogger.logPrint("   " + fwXRSysB + " Fireware devices running SysB");
		WizLogger.logPrint("   " + fwO + " Fireware devices");
		WizLogger.logPrint("   " + fwOSysB + " Fireware devices running SysB");
		WizLogger.logPrint("   " + edge + " Edge devices");
		WizLogger.logPrint("   " + edgeSysB + " Edge devices running SysB");
		WizLogger.logPrint("   " + wfs + " WFS devices");
		WizLogger.logPrint("   " + unknown + " Unknown devices");
	}

	/**
	 * A modal dialog owned by the wizard frame that asks whether to add a temporary address, with
	 * its field pre-filled from the constructor argument. setVisible(true) in setupTcpDiscovery
	 * blocks until Yes or No hides the dialog. retCode starts at 1, so closing the window reads
	 * the same as No.
	 */
	class TcpWarningDialog extends JDialog {
		private CIPTextField txtTempIp = new CIPTextField();
		private JButton btnYes = new JButton(Resource.getString("discoverypanel.yes"));
		private JButton btnNo = new JButton(Resource.getString("discoverypanel.no"));

		private String initIp;
		// 0 = yes, 1 = no
		private int retCode = 1;

		class TempIpCaretListener implements CaretListener {
			public void caretUpdate(CaretEvent e) {
				try {
					// Yes is enabled only while the typed address is in the same /24 as initIp and
					// is not the appliance address. A partial or unparsable entry throws, which
					// disables Yes. Example: changing only the last octet of the pre-filled
					// address keeps Yes enabled unless it becomes the appliance address, while
					// changing the third octet disables it.
					btnYes.setEnabled(IpHelper.isRangeInSubnet(initIp + "/24", txtTempIp.getIpStr() + "/24")
									  && !"10.0.1.1".equals(txtTempIp.getIpStr()));
				} catch (Exception ex) {
					btnYes.setEnabled(false);
				}
			}
		}

		public TcpWarningDialog(String initIp) {
			super(wizard.getFrame(), Resource.getString("discoverypanel.tcpwarning.title"), true);
			this.initIp = initIp;

			JPanel pnlButtons = new JPanel();
			pnlButtons.add(btnYes);
			pnlButtons.add(btnNo);

			JPanel mainPanel = new JPanel(new java.awt.GridBagLayout());
			mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
			mainPanel.add(new JLabel(new javax.swing.ImageIcon(QSWizard.getImage("Question.gif"))), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 0, 0, 5), 0, 0));
			mainPanel.add(new CTextArea(Resource.getString("discoverypanel.tcpwarning.descr"), new JLabel()), new java.awt.GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 10, 0), 0, 0));
			mainPanel.add(new JLabel(Resource.getString("discoverypanel.tcpwarning.tempip")), new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 5), 0, 0));
			mainPanel.add(txtTempIp, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
			mainPanel.add(new CTextArea(Resource.getString("discoverypanel.tcpwarning.info", "10.0.1.1"), new JLabel()), new java.awt.GridBagConstraints(1, 2, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 7, 0, 0), 0, 0));
			mainPanel.add(pnlButtons, new java.awt.GridBagConstraints(0, 3, 0, 1, 0.0, 1.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 0, 0, 3), 0, 0));
			mainPanel.add(Box.createVerticalStrut(5), new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

			txtTempIp.setText(initIp);
			txtTempIp.addCaretListener(new TempIpCaretListener());

			btnNo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					retCode = 1;
					TcpWarningDialog.this.setVisible(false);
				}
			});

			btnYes.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					retCode = 0;
					TcpWarningDialog.this.setVisible(false);
				}
			});

			getContentPane().add(mainPanel);
			pack();
			// Calling setSize after pack replaces the packed size with a fixed 450 by 210.
			setSize(450, 210);
			setLocationRelativeTo(wizard.getFrame());
		}

		public int getReturnCode() { return retCode; }

		public String getTempIp() {	return txtTempIp.getIpStr(); }
	}

	/**
	 * A modal dialog that collects administrator credentials for setupTcpDiscovery. OK and Cancel
	 * hide it with codes 0 and 2. Closing the window leaves the initial 1, which the caller also
	 * treats as failure because it checks only for 0.
	 */
	class AdminLoginDialog extends JDialog {
		private static final int ADMIN_LOGIN_TRIES = 3;

		// 0 = ok, 2 = cancel
		private int retCode = 1;
		private int loginTries = 0;
		private String tempIp;

		private JButton btnOk = new JButton(Resource.getString("discoverypanel.admin.ok"));
		private JButton btnCancel = new JButton(Resource.getString("discoverypanel.admin.cancel"));
		private JTextField txtName = new JTextField();
		private JPasswordField txtPassword = new JPasswordField();
		private javax.swing.JLabel lblError = new javax.swing.JLabel();
		private Component emptyError;

		class AdminCaretListener implements CaretListener {
			public void caretUpdate(CaretEvent e) {
				// Any caret move in either field hides the error line, so the message disappears
				// as soon as the user edits.
				setLoginError(false);
			}
		}

		public AdminLoginDialog(String tempIp) {
			super(wizard.getFrame(), Resource.getString("discoverypanel.admin.title"), true);

			this.tempIp = tempIp;

			JPanel pnlButtons = new JPanel();
			pnlButtons.add(btnOk);
			pnlButtons.add(btnCancel);

			lblError.setText(Resource.getString("discoverypanel.admin.error"));
			lblError.setForeground(Color.RED);
			// emptyError is a 15-pixel strut in the same grid row as the error label.
			// setLoginError shows one or the other, so the row keeps some height while no error is
			// shown.
			emptyError = Box.createVerticalStrut(15);

			JPanel mainPanel = new JPanel(new java.awt.GridBagLayout());
			mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
			mainPanel.add(new JLabel(new javax.swing.ImageIcon(QSWizard.getImage("Question.gif"))), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 0, 0, 5), 0, 0));
			mainPanel.add(new CTextArea(Resource.getString("discoverypanel.admin.descr"), new JLabel()), new java.awt.GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 10, 0), 0, 0));
			mainPanel.add(new JLabel(Resource.getString("discoverypanel.admin.name")), new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));
			mainPanel.add(txtName, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 35), 0, 0));
			mainPanel.add(new JLabel(Resource.getString("discoverypanel.admin.password")), new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));
			mainPanel.add(txtPassword, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 35), 0, 0));
			mainPanel.add(emptyError, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
			mainPanel.add(lblError, new java.awt.GridBagConstraints(1, 3, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 0, 0), 0, 0));
			mainPanel.add(pnlButtons, new java.awt.GridBagConstraints(0, 4, 0, 1, 0.0, 1.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

			getContentPane().add(mainPanel);
			pack();
			setSize(380, 200);
			setLocationRelativeTo(wizard.getFrame());
			// Pressing Enter in a field triggers OK, which closes the dialog with code 0.
			getRootPane().setDefaultButton(btnOk);

			lblError.setVisible(false);

			txtName.addCaretListener(new AdminCaretListener());
			txtPassword.addCaretListener(new AdminCaretListener());

			btnOk.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					retCode = 0;
					AdminLoginDialog.this.setVisible(false);
				}
			});

			btnCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					retCode = 2;
					AdminLoginDialog.this.setVisible(false);
				}
			});
		}

		public int getReturnCode() { return retCode; }

		/**
		 * Builds a new User from the current field contents on each call. setupTcpDiscovery reads
		 * it after the dialog has closed.
		 */
		public User getUser() {
			String name = txtName.getText();
			String password = new String(txtPassword.getPassword());

			return new User(name, password);
		}

		public void setLoginError(boolean bError) {
			lblError.setVisible(bError);
			emptyError.setVisible(!bError);
		}

		private void checkLogin() {
			String name = txtName.getText();
			String password = new String(txtPassword.getPassword());

			if (CommUtil.addSecondaryIp(new User(name, password), wizard.getServerIpAddr(), tempIp, "255.255.255.0")) {
				wizard.setNeedsNetshReset(true);
				retCode = 0;
				AdminLoginDialog.this.setVisible(false);
			} else {
				if (loginTries % ADMIN_LOGIN_TRIES == 0) {
					java.awt.Cursor c = getCursor();
					setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

					try {
						Thread.sleep(5000);
					} catch (Exception e1) {
						//eat
					}

					setCursor(c);
				}

				setLoginError(true);
				loginTries++;
			}
		}
	}
}
