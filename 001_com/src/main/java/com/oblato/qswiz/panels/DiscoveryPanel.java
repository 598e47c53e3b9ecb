/*
 * Finds network appliances reachable from the wizard host and moves the wizard to the panel that
 * matches what was found. panelShown starts one background thread, guarded by the discovering
 * flag, which runs discover; discover either sweeps every source or only the sources for the
 * configured model family. Each sweep runs per-source probes (multicast, native WFS, XML-RPC/CMM
 * over TCP, FTP) on parallel threads that merge into a shared Vector, after which the list is
 * deduplicated, logged, given TCP/FTP fallbacks and handed to the wizard. TCP probes serialize on
 * CommUtil.class and may first call setupTcpDiscovery, whose dialogs add a secondary host address
 * once per panel instance; the probes also set or clear the wizard's TCP-discovered serial.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.SysBFtpClient;
import com.oblato.qswiz.common.WizardFtpClient;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.WgCfg;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.comm.devdisc.DevDiscovery;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.wgpr.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Wizard panel that shows an image while discovery runs on a background thread, then switches the
 * wizard itself to the next panel through setWizardPanel rather than through the usual Next
 * handling.
 */
public class DiscoveryPanel extends AbstractTitleWizPanel {

    /**
     * True while a discover run is active; read and written only through the two synchronized
     * helpers, so repeated panelShown calls cannot start overlapping runs.
     */
    private boolean discovering;
    /**
     * Stays true until setupTcpDiscovery finishes its dialog and address setup once; after that,
     * later TCP probes skip the dialogs. A refusal or failure leaves it true so the dialog is
     * offered again next time.
     */
    private boolean firstTcpDiscover = true;

    /**
     * Holds the discovery image so the label exists for the panel's lifetime; the shown code only
     * adds it to the layout.
     */
    private JLabel lblDiscoveryImage;

    /**
     * Native WFS discovery taking the host address and a port label string; called only from
     * discoverWfsDevices, which catches Error so a missing native library yields an empty result.
     */
    public static native Vector discoverBoxes(String ipString, String mgtPortString);

    /**
     * Constructor
     */
    public DiscoveryPanel(QSWizard wizard) {
        super(wizard, Resource.getString("discoverypanel.title"));
    }

    /**
     * Nothing to prepare ahead of time; all per-show work happens in panelShown.
     */
    protected void init() {
    }

    /**
     * Builds a single-cell GridBagLayout that lets the image fill all spare space in both
     * directions.
     */
    protected JPanel getContentsPane() {
        JPanel contentPane = new JPanel(new GridBagLayout());

        // image
        lblDiscoveryImage = new JLabel(new ImageIcon(QSWizard.getImage("Discovery.gif")));

        contentPane.add(lblDiscoveryImage,
            new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return contentPane;
    }

    /**
     * Throws instead of naming a next panel; discover chooses the following panel directly.
     */
    protected int getNextPanelId() {
        throw new RuntimeException();
    }

    /**
     * Returns false for both directions; progress away from this panel comes from discover calling
     * setWizardPanel.
     */
    protected boolean verifyPanel(boolean fromBack) {
        return false;
    }

    /**
     * Back stays available while discovery runs, but Next is disabled because the result decides
     * the next panel, not the user.
     */
    protected void panelShown() {
        actionBack.setEnabled(true);
        actionNext.setEnabled(false);
        btnNext.requestFocusInWindow();

        // discover appliances in the background
        new Thread(new Runnable() {
            public void run() {
                // If a run is already in progress the new thread exits at once, leaving the
                // running one to set the panel.
                if (testAndSetDiscovering()) {
                    discover(wizard.getDiscoverAllDevices());
                }
            }
        }).start();
    }

    /**
     * Runs on the background thread. Steps: clear the TCP serial, collect devices, replace null with
     * empty, dedupe, log, try TCP/FTP fallbacks if nothing was found. Only then is the result
     * applied to the wizard.
     */
    private void discover(boolean allDevices) {
        // Starts as an empty list so the unknown-family branch of discoverSelectedDevices, which
        // returns its argument unchanged, still yields a usable empty list.
        Vector devices = new Vector();
        try {
            // clear out any TCP discovered serial number
            wizard.setTcpDiscoveredSn(null);

            // The all-devices sweep probes every source; otherwise only sources that match the
            // configured model family are probed and the results are filtered by product type.
            if (allDevices) {
                devices = discoverMcastWfsEdgeXtm();
            } else {
                devices = discoverSelectedDevices(devices);
            }

            // Normalizes a null result to empty so deduplication, the summary and the size checks
            // below can run without null checks.
            if (devices == null) {
                WizLogger.logPrint("Device discovery did not complete properly.  No devices found.");
                devices = new Vector();
            }
            // Deduplication must come before the size checks, since the same appliance reported by
            // multicast and by TCP would otherwise count as two and select the multi-device panel.
            removeDuplicateDevices(devices);
            printSummary(devices);

            // try other kinds of discovery if none were found
            if (!wizard.isFirstDiscovery() && devices.size() == 0) {
                // Fallbacks run only on later discoveries with nothing found; on the first
                // discovery an empty result goes straight to the error panel.
                String type = ModelInfo.getQSWType(wizard.appConfig.modelFamily);

                // The CMM, then XML-RPC, then SysB FTP probes run in sequence, each only while the
                // list is still empty, so the first source that answers wins. waitOnLock is true
                // here, so the address-setup dialogs may appear.
                if (QSWizard.QSWType.X2.getType().equals(type) || QSWizard.QSWType.X3.getType().equals(type)
                    || wizard.appConfig.useDownArrow) {

                    // discover Fireware over TCP (CMM)
                    discoverFirewareTcp(devices, true);

                    // discover Fireware XTM over TCP
                    if (devices.size() == 0) {
                        // Passing the list that is known to be empty here means the probe's
                        // duplicate check never suppresses it.
                        discoverFirewareXtmTcp(devices, "10.0.1.1", true);
                    }

                    // discover Fireware XTM running SysB only over TCP
                    if (devices.size() == 0) {
                        // Last resort for an appliance that answers only over FTP with its
                        // system-info file.
                        discoverFbxSysBFtp(devices, true);
                    }

                } else if ("FBX".equals(wizard.appConfig.modelType)
                    || "FBNG".equals(wizard.appConfig.modelType)) {

                    // discover Fireware XTM running SysB only over TCP
                    discoverFbxSysBFtp(devices, true);
                }
            }

            // The result is applied only when the wizard arrived here from one of these four panel
            // ids; from any other panel the devices are discarded and the panel does not change.
            if (wizard.isPreviousPanelId(8)
                || wizard.isPreviousPanelId(5)
                || wizard.isPreviousPanelId(2)
                || wizard.isPreviousPanelId(36)) {
                // Clearing the first-discovery flag here is what allows the TCP/FTP fallbacks on
                // the next run.
                wizard.setFirstDiscovery(false);

                // set the devices
                wizard.setDiscoveredDevices(devices);

                // Zero devices sets error code 2 and panel 23; exactly one device goes to panel
                // 10; more than one goes to panel 11.
                if (devices.size() == 0) {
                    wizard.setErrorCode(2);
                    wizard.setWizardPanel(23, false);

                } else if (devices.size() == 1) {
                    wizard.setWizardPanel(10, true);

                } else {
                    wizard.setWizardPanel(11, true); // ask user which appliance to deploy
                }
            }

        } catch (Throwable e) {
            // Any failure, including Errors, routes to the same panel used for an empty result,
            // and execution still reaches releaseDiscovering below.
            WizLogger.printStackTrace(e);
            wizard.setWizardPanel(23, false);
        }

        releaseDiscovering();
    }

    /**
     * The argument is returned unchanged only for an unknown model family; every known branch
     * replaces it with a freshly filtered list.
     */
    private Vector discoverSelectedDevices(Vector devices) {

        // Maps the configured model family to a QSW type string that selects the probe set below.
        String type = ModelInfo.getQSWType(wizard.appConfig.modelFamily);

        // X2 and X3 use multicast plus native WFS discovery, then keep only devices whose serial
        // maps to one of those two types.
        if (QSWizard.QSWType.X2.getType().equals(type) || QSWizard.QSWType.X3.getType().equals(type)) {
            devices = filterForType(discoverMcastWfs(), new String[] { QSWizard.QSWType.X2.getType(),
                QSWizard.QSWType.X3.getType() });

        } else if (QSWizard.QSWType.EDGE.getType().equals(type) || QSWizard.QSWType.YAKIMA.getType().equals(type)
            || QSWizard.QSWType.YAKIMA_DSL.getType().equals(type)) {
            devices = filterForType(discoverEdges(), new String[] { QSWizard.QSWType.EDGE.getType(),
                QSWizard.QSWType.YAKIMA.getType(), QSWizard.QSWType.YAKIMA_DSL.getType() });

        } else if (QSWizard.QSWType.FB3.getType().equals(type)) {
            devices = filterForType(discoverWfs(), new String[] { QSWizard.QSWType.FB3.getType() });

        } else if (QSWizard.QSWType.getQSWTypeByValue(type) != null) { // any other known type
            // Any other known type runs the multicast/XTM probes, then keeps devices of every enum
            // type except the six handled by the branches above.
            devices = discoverTacoma();
            // Builds the allowed list by exclusion, so a type newly added to the enum is accepted
            // here without changing this method.
            QSWizard.QSWType[] types = QSWizard.QSWType.values();
            ArrayList filteredTypes = new ArrayList();

            for (QSWizard.QSWType deviceType : types) {
                if (deviceType != QSWizard.QSWType.X2 && deviceType != QSWizard.QSWType.X3
                    && deviceType != QSWizard.QSWType.EDGE && deviceType != QSWizard.QSWType.YAKIMA
                    && deviceType != QSWizard.QSWType.YAKIMA_DSL && deviceType != QSWizard.QSWType.FB3) {
                    filteredTypes.add(deviceType.getType());
                }
            }
            // toArray with a zero-length array returns a new String[] sized to the list.
            devices = filterForType(devices, (String[]) filteredTypes.toArray(new String[0]));
        } else {
            // No probe runs for an unknown family, so discover ends up with an empty list.
            WizLogger.logPrint("Unknown model family (" + wizard.appConfig.modelFamily + "); can't discover");
        }

        // Result may be empty but is never null here, since filterForType always returns a new
        // Vector.
        return devices;
    }

    /**
     * Runs the XTM, Fireware, WFS and Edge sources on four threads and returns their union; a
     * source that returns null is logged and contributes nothing.
     */
    private Vector discoverMcastWfsEdgeXtm() {
        // Shared by all four threads; it is final so the anonymous Runnables can capture it.
        final Vector devices = new Vector();

        // thread to discover Fireware XTM 11.x appliances
        final Thread xtmThread = new Thread(new Runnable() {
            public void run() {
                Vector xtmdevices = discoverFirewareXtmDevices(true, true);
                if (xtmdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (11.x).  No devices found.");
                } else {
                    // Locking the list for the whole copy keeps one source's devices together; the
                    // order between sources depends on which thread finishes first.
                    synchronized (devices) {
                        for (Enumeration devs = xtmdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover Fireware devices
        final Thread fwThread = new Thread(new Runnable() {
            public void run() {
                Vector fwdevices = discoverFirewareDevices();
                if (fwdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = fwdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover wfs devices (SOHO)
        final Thread wfsThread = new Thread(new Runnable() {
            public void run() {
                Vector wfsdevices = discoverWfsDevices();
                if (wfsdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (WFS).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = wfsdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover Edge devices
        final Thread edgeThread = new Thread(new Runnable() {
            public void run() {
                Vector edgedevices = discoverEdgeDevices();
                if (edgedevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (Edge).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = edgedevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // start multicast discovery threads
        WizLogger.logPrint("Using Multicast discovery...");
        // Both XTM flags are true, so the XTM source probes both the Fireware and the Edge default
        // TCP addresses.
        xtmThread.start();
        fwThread.start();

        // start WFS discovery thread
        WizLogger.logPrint("Using WFS discovery...");
        wfsThread.start();

        // start Edge discovery thread
        WizLogger.logPrint("Using Edge discovery...");
        edgeThread.start();

        // wait for discovery threads to finish
        try {
            // Joins all four threads before returning; if a join is interrupted the list is
            // returned with whatever had been merged so far.
            xtmThread.join();
            fwThread.join();
            wfsThread.join();
            edgeThread.join();
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        // May contain duplicates across sources; discover removes them later in
        // removeDuplicateDevices.
        return devices;
    }

    /**
     * Same merge pattern as discoverMcastWfsEdgeXtm, limited to the Fireware and WFS sources.
     */
    private Vector discoverMcastWfs() {
        final Vector devices = new Vector();

        // thread to discover Fireware devices
        final Thread fwThread = new Thread(new Runnable() {
            public void run() {
                Vector fwdevices = discoverFirewareDevices();
                if (fwdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = fwdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover wfs devices (SOHO)
        final Thread wfsThread = new Thread(new Runnable() {
            public void run() {
                Vector wfsdevices = discoverWfsDevices();
                if (wfsdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (WFS).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = wfsdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // start multicast discovery thread
        WizLogger.logPrint("Using Multicast discovery...");
        fwThread.start();

        // start WFS discovery thread
        WizLogger.logPrint("Using WFS discovery...");
        wfsThread.start();

        // wait for discovery threads to finish
        try {
            fwThread.join();
            wfsThread.join();
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        return devices;
    }

    /**
     * Same merge pattern limited to the XTM and Fireware sources; the XTM probe here skips the
     * Edge default TCP address.
     */
    private Vector discoverTacoma() {
        final Vector devices = new Vector();

        // thread to discover Fireware XTM 11.x appliances
        final Thread xtmThread = new Thread(new Runnable() {
            public void run() {
                // tcpFireware true, tcpEdge false: only the Fireware address is probed over
                // XML-RPC in this source.
                Vector xtmdevices = discoverFirewareXtmDevices(true, false);
                if (xtmdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = xtmdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover Fireware devices
        final Thread fwThread = new Thread(new Runnable() {
            public void run() {
                Vector fwdevices = discoverFirewareDevices();
                if (fwdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (8.x).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = fwdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // start multicast discovery threads
        WizLogger.logPrint("Using Multicast discovery...");
        xtmThread.start();
        fwThread.start();

        // wait for discovery threads to finish
        try {
            xtmThread.join();
            fwThread.join();
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        return devices;
    }

    /**
     * Probes Edge appliances two ways in parallel: the Edge-specific path with its FTP fallback,
     * and the XTM path restricted to the Edge address.
     */
    private Vector discoverEdges() {
        final Vector devices = new Vector();

        // thread to discover Edge Appliances
        final Thread edgeThread = new Thread(new Runnable() {
            public void run() {
                Vector edgedevices = discoverEdgeDevices();
                if (edgedevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (Edge).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = edgedevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // thread to discover Edge Appliances
        final Thread xtmThread = new Thread(new Runnable() {
            public void run() {
                // tcpFireware false, tcpEdge true: the XTM source probes only the Edge address,
                // alongside its multicast and management-interface probes.
                Vector xtmdevices = discoverFirewareXtmDevices(false, true);
                if (xtmdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (Edge).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = xtmdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // start Edge discovery thread
        WizLogger.logPrint("Using Edge discovery...");
        edgeThread.start();
        xtmThread.start();

        // wait for discovery threads to finish
        try {
            edgeThread.join();
            xtmThread.join();
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        return devices;
    }

    /**
     * Single-thread version of the merge pattern for WFS only; the thread is joined immediately,
     * so the effect is a synchronous call.
     */
    private Vector discoverWfs() {
        final Vector devices = new Vector();

        // thread to discover wfs devices (SOHO)
        final Thread wfsThread = new Thread(new Runnable() {
            public void run() {
                Vector wfsdevices = discoverWfsDevices();
                if (wfsdevices == null) {
                    WizLogger.logPrint("Device discovery did not complete properly (WFS).  No devices found.");
                } else {
                    synchronized (devices) {
                        for (Enumeration devs = wfsdevices.elements(); devs.hasMoreElements();) {
                            devices.add(devs.nextElement());
                        }
                    }
                }
            }
        });

        // start WFS discovery thread
        WizLogger.logPrint("Using WFS discovery...");
        wfsThread.start();

        // wait for discovery threads to finish
        try {
            wfsThread.join();
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        return devices;
    }

    /**
     * Runs the TCP probes and a multicast search in parallel, concatenates TCP results before
     * multicast ones, then keeps only versions the panel accepts for this source.
     */
    private Vector discoverFirewareDevices() {
        Vector vtemp = null;
        try {
            final Vector tmpDevicesTcp = new Vector();
            final Vector tmpDevicesMcast = new Vector();

            // TCP device discovery
            final Thread tcpThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The TCP probes run only when the host shares the appliance's fixed /24
                        // subnet without holding the appliance address itself; otherwise only
                        // multicast is used. No dialog is shown here because waitOnLock is false.
                        if (!wizard.getServerIpAddr().equals("10.0.1.1")
                            && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", "10.0.1.0/24")) {
                            final Vector tmpDevicesCmm = new Vector();
                            final Thread cmmThread = new Thread(new Runnable() {
                                public void run() {
                                    discoverFirewareTcp(tmpDevicesCmm, false);
                                }
                            });
                            final Vector tmpDevicesFtp = new Vector();
                            final Thread ftpThread = new Thread(new Runnable() {
                                public void run() {
                                    discoverFbxSysBFtp(tmpDevicesFtp, false);
                                }
                            });
                            // Both probes start before either join, so the CMM and FTP probes
                            // overlap; the CMM probe still serializes its appliance session on
                            // CommUtil.class.
                            cmmThread.start();
                            ftpThread.start();
                            cmmThread.join();
                            ftpThread.join();
                            // Each probe filled its own private Vector, so merging after both
                            // joins needs no extra locking.
                            tmpDevicesTcp.addAll(tmpDevicesCmm);
                            tmpDevicesTcp.addAll(tmpDevicesFtp);
                        }
                    } catch (Exception ex) {
                        WizLogger.printStackTrace(ex);
                    }
                }
            });

            // multicast discovery thread
            final Thread mcastThread = new Thread(new Runnable() {
                // The multicast search is keyed by the wizard's server host; a null result is
                // ignored.
                public void run() {
                    DevDiscovery disc = new DevDiscovery();
                    Vector tmp = disc.searchDevice(wizard.getServerHost());
                    if (tmp != null) {
                        tmpDevicesMcast.addAll(tmp);
                    }
                }
            });

            // Both outer threads start before either join so TCP and multicast discovery overlap.
            tcpThread.start();
            mcastThread.start();
            tcpThread.join();
            mcastThread.join();

            // Created only after all joins succeed; the filter below expects it to be non-null.
            vtemp = new Vector();
            vtemp.addAll(tmpDevicesTcp);
            vtemp.addAll(tmpDevicesMcast);

        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        // Removing at i and then decrementing i makes the next pass re-read the element that
        // shifted into slot i.
        for (int i = 0; i < vtemp.size(); i++) {
            DApplianceInfo devInfo = (DApplianceInfo) vtemp.elementAt(i);
            // Keeps versions that start with 10., 9. or 8., or equal exactly 0.0, the default the
            // FTP probe assigns when no firmware version is present. For example 8.3 and 0.0 stay,
            // while 11.2 is removed.
            if (!devInfo.applVersion.startsWith("10.")
                && !devInfo.applVersion.startsWith("9.")
                && !devInfo.applVersion.startsWith("8.")
                && !devInfo.applVersion.equals("0.0")) {
                vtemp.remove(i);
                i--;
            }
        }

        WizLogger.logPrint("Number of 8.0 or higher appliances found: " + vtemp.size());

        return vtemp;
    }

    /**
     * Runs three probes in parallel (fixed-subnet TCP, management-interface TCP and multicast),
     * concatenates them in that order, then drops any device QSWizard.isCompatFwVersion rejects.
     */
    private Vector discoverFirewareXtmDevices(final boolean tcpFireware, final boolean tcpEdge) {
        Vector vtemp = null;
        try {
            final Vector tmpDevicesTcp = new Vector();
            final Vector tmpDevicesMcast = new Vector();
            final Vector tmpDevicesMgmtIntf = new Vector();

            // TCP device discovery
            final Thread tcpThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Same subnet gate as the Fireware source: TCP probes run only when the
                        // host is in the fixed /24 but is not the appliance itself.
                        if (!wizard.getServerIpAddr().equals("10.0.1.1")
                            && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", "10.0.1.0/24")) {
                            final Vector tmpDevicesCmm = new Vector();
                            final Thread cmmThread = new Thread(new Runnable() {
                                public void run() {
                                    // Both flags can be true, in which case both addresses are
                                    // probed in turn into the same list; because the first hit
                                    // makes containsMcastDevice true, a second probe is skipped
                                    // once the first has found a device.
                                    if (tcpFireware) {
                                        discoverFirewareXtmTcp(tmpDevicesCmm, "10.0.1.1", false);
                                    }
                                    if (tcpEdge) {
                                        discoverFirewareXtmTcp(tmpDevicesCmm, "192.168.111.1", false);
                                    }
                                }
                            });
                            final Vector tmpDevicesFtp = new Vector();
                            final Thread ftpThread = new Thread(new Runnable() {
                                public void run() {
                                    discoverFbxSysBFtp(tmpDevicesFtp, false);
                                }
                            });
                            cmmThread.start();
                            ftpThread.start();
                            cmmThread.join();
                            ftpThread.join();
                            tmpDevicesTcp.addAll(tmpDevicesCmm);
                            tmpDevicesTcp.addAll(tmpDevicesFtp);
                        }
                    } catch (Exception ex) {
                        WizLogger.printStackTrace(ex);
                    }
                }
            });

            // TCP device discovery on the management interface
            final Thread mgmtThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The management-interface probe uses its own /24 and its own appliance
                        // address, independent of the subnet gate above, so it can run even when
                        // the other TCP probe is skipped.
                        String mgmtIP = "10.0.32.1";
                        if (!wizard.getServerIpAddr().equals(mgmtIP)
                            && IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", "10.0.32.0/24")) {
                            discoverFirewareXtmTcp(tmpDevicesMgmtIntf, mgmtIP, false);
                        }
                    } catch (IpHelperException e) {
                        WizLogger.printStackTrace(e);
                    }
                }
            });

            // multicast discovery thread
            final Thread mcastThread = new Thread(new Runnable() {
                public void run() {
                    DevDiscovery disc = new DevDiscovery();
                    Vector tmp = disc.searchDevice(wizard.getServerHost());
                    if (tmp != null) {
                        tmpDevicesMcast.addAll(tmp);
                    }
                }
            });

            // All three threads start before any join; the management probe shares CommUtil's
            // static session with the CMM probe, which the CommUtil.class lock serializes.
            tcpThread.start();
            mgmtThread.start();
            mcastThread.start();
            tcpThread.join();
            mgmtThread.join();
            mcastThread.join();

            // Concatenation order decides which copy removeDuplicateDevices meets first when the
            // same appliance is reported twice.
            vtemp = new Vector();
            vtemp.addAll(tmpDevicesTcp);
            vtemp.addAll(tmpDevicesMgmtIntf);
            vtemp.addAll(tmpDevicesMcast);
        } catch (Exception ex) {
            WizLogger.printStackTrace(ex);
        }

        // In-place filter; the index is stepped back after each removal so no element is skipped.
        for (int i = 0; i < vtemp.size(); i++) {
            DApplianceInfo di = (DApplianceInfo) vtemp.elementAt(i);
            if (!QSWizard.isCompatFwVersion(di)) {
                vtemp.remove(i);
                i--;
            }
        }

        WizLogger.logPrint("Number of XTM or higher appliances found: " + vtemp.size());

        return vtemp;
    }

    /**
     * Calls the native WFS search, treats an Error or a null result as no devices, and removes
     * repeats with containsDevice, keeping the first occurrence.
     */
    private Vector discoverWfsDevices() {
        Vector devices = null;

        try { // WFS discovery
            // Catching Error covers an UnsatisfiedLinkError when the native implementation is not
            // loaded; the method then carries on with an empty list.
            devices = discoverBoxes(wizard.getServerIpAddr(), "wg");
        } catch (Error e) {
            WizLogger.printStackTrace(e);
        }

        if (devices == null) {
            devices = new Vector();
        }

        // make sure there are no duplicates MacAddress/SN found
        Vector wfsdevices = new Vector();
        // Each element is cast to DWfsApplianceInfo, so the native search must return only that
        // type.
        for (int i = 0; i < devices.size(); i++) {
            DWfsApplianceInfo devInfo = (DWfsApplianceInfo) devices.elementAt(i);
            if (!containsDevice(wfsdevices, devInfo)) {
                wfsdevices.add(devInfo);
            }
        }

        WizLogger.logPrint("Number of unique WFS appliances found: " + wfsdevices.size());

        return wfsdevices;
    }

    /**
     * Tries XML-RPC on the Edge default address first; only when that finds nothing does it fall
     * back to FTP login with the two default credential pairs.
     */
    private Vector discoverEdgeDevices() {
        Vector vtemp = new Vector();

        // try XML-RPC discovery on the Edge default address first, then FTP
        discoverFirewareXtmTcp(vtemp, "192.168.111.1", false);
        // sohoDiscovery returns a new list, replacing the empty one instead of adding to it.
        if (vtemp.size() == 0) {
            vtemp = sohoDiscovery();
        }

        WizLogger.logPrint("Number of unique Edge appliances found: " + vtemp.size());

        return vtemp;
    }

    /*
     * Discover FTP connected devices
     */
    private Vector sohoDiscovery() {
        // The first credential pair is tried, and the second only when the first finds nothing.
        // Whichever pair was tried last is stored in appConfig for later FTP use, so the second
        // pair is stored even if it also finds nothing.
        Vector vtemp = new Vector();

        // default credentials
        vtemp = discoverSoho("admin", "admin");
        // An empty result covers a refused login, a missing serial and any exception inside
        // discoverSoho.
        if (vtemp.size() == 0) {
            // try alternate default credentials
            vtemp = discoverSoho("user", "pass");
            wizard.appConfig.ftpUsername = "user";
            wizard.appConfig.ftpPassword = "pass";
        } else {
            wizard.appConfig.ftpUsername = "admin";
            wizard.appConfig.ftpPassword = "admin";
        }

        return vtemp;
    }

    /**
     * Logs in over FTP to the Edge default address, downloads the configuration and version-info
     * files, and builds at most one DEdgeApplianceInfo from them. A failed login or any exception
     * yields an empty list.
     */
    private Vector discoverSoho(String user, String pass) {
        Vector devicesInfo = new Vector();
        byte[] buf = new byte[2048];
        String s = new String();
        try {
            WizardFtpClient client = new WizardFtpClient();
            // A false return from connect means the login failed; the empty list tells the caller
            // to try the next credential pair.
            if (!client.connect("192.168.111.1", user, pass)) {
                return devicesInfo;
            }

            String cfgStr = client.getString("wg.cfg");
            WgCfg wgcfg = new WgCfg(cfgStr);
            String verinfo = client.getString("verinfo");
            client.closeServer();

            // SOHO Discovery Succeeded
            DEdgeApplianceInfo devInfo = new DEdgeApplianceInfo();
            devInfo.setWgCfg(wgcfg);
            // Parse serial from version info "Serial: <sn>"
            String idStr = "Serial: ";
            // The serial is the text after the label up to the next newline; without the label
            // devInfo.sn keeps whatever default the class gives it. If no newline follows,
            // substring receives -1 and throws, and the catch below returns the empty list.
            int idIndex = verinfo.indexOf(idStr);
            if (idIndex != -1) {
                // Serial number found
                idIndex += idStr.length();
                int idEnd = verinfo.indexOf("\n", idIndex);
                devInfo.sn = verinfo.substring(idIndex, idEnd);
            }
            // The firmware version comes from the downloaded config, not from verinfo, and the
            // model name is derived from the serial.
            devInfo.version = wgcfg.get("FVER");
            devInfo.model = ModelInfo.getModelName(devInfo.sn);
            // Entries with a null or empty serial are logged and left out, since deduplication and
            // type filtering both key on the serial.
            if (devInfo.sn == null || devInfo.sn.isEmpty()) {
                WizLogger.logPrint("Skipping Edge with empty SN (v" + devInfo.version + ")");
            } else {
                WizLogger.logPrint("Found Edge " + devInfo.model + " v" + devInfo.version + " (" + devInfo.sn + ")");
                devicesInfo.add(devInfo);
            }
        } catch (Exception e) {
            WizLogger.printStackTrace(e);
        }
        return devicesInfo;
    }

    /*
     * returns [ eth props string ipv4 addr with mask (CIDR), eth props string lan ip ]
     *
     */
    protected String[] PropToEth(String IpStr) {
        // state counts whitespace-separated tokens from 0: token 1 is the address, token 3 the
        // netmask and token 4 the LAN IP, and every other token is ignored.
        StringTokenizer tokens;
        String[] result = { "", "" };
        String str;
        int state = 0;
        int maskInt = 0;

        // Empty input returns two empty strings.
        if (!IpStr.equals("")) {
            tokens = new StringTokenizer(IpStr);
            while (tokens.hasMoreTokens()) {
                str = tokens.nextToken();
                switch (state) {
                    case 1: { // address
                        result[0] = str;
                        break;
                    }
                    case 3: { // network mask
                        try {
                            // If the mask cannot be converted, maskInt keeps its previous value (0
                            // the first time), so /0 is appended rather than the token being
                            // skipped.
                            maskInt = IpHelper.netmaskToSlash(IpHelper.toInt(str));
                        } catch (IpHelperException ex) {
                            // do nothing
                        }
                        ;
                        // The mask is appended to whatever token 1 set, so the address must come
                        // before the mask in the input.
                        result[0] += "/" + String.valueOf(maskInt);
                        break;
                    }
                    case 4: { // lan ip number
                        result[1] = str;
                        break;
                    }
                    default:
                        break;
                }
                state++;
            }
        }
        return result;
    }

    /**
     * Turns an address/prefix string into a space-separated address, network and mask triple; the
     * input must split into exactly two parts, otherwise null is returned.
     */
    protected String ethToProp(String ethAdress) {
        // Runs of slashes count as one separator, so A//24 splits the same way as A/24.
        String[] toks = ethAdress.split("[/]+");
        if (toks.length != 2)
            return null;

        int a = 0;
        int mask = 255;

        String result = toks[0];
        try {
            a = IpHelper.toInt(toks[0]);
            mask = IpHelper.slashToNetmask(Integer.parseInt(toks[1]));
            // a & mask zeroes the host bits; for a /24 prefix the second field is the address with
            // its last octet zeroed and the third field is 255.255.255.0. If IpHelper rejects the
            // input, the bare address part is returned.
            result = IpHelper.toString(a) + " " + IpHelper.toString(a & mask) + " " + IpHelper.toString(mask);
        } catch (IpHelperException ex) {
        }

        return result;
    }

    /**
     * Logs in to the appliance over CMM TCP and appends its discovered info. It does nothing when
     * the list already holds a multicast-type device, and on any failure it clears the wizard's
     * TCP serial.
     */
    private void discoverFirewareTcp(Vector devices, boolean waitOnLock) {
        DApplianceInfo devInfo;
        boolean loggedIn = false;

        try {
            // check if mcast discovery has already reported this device
            if (containsMcastDevice(devices)) {
                // don't report the same device as mcast and tcp

                // don't use tcp discovered serial number
                wizard.setTcpDiscoveredSn(null);

            } else {

                WizLogger.logPrint("Using CMM TCP discovery...");
                // With waitOnLock true the host may first need a secondary address, which can open
                // dialogs; a refusal ends the probe without contacting the appliance.
                if (waitOnLock && !setupTcpDiscovery("10.0.1.2")) {
                    return;
                }

                devInfo = null;

                // CommUtil keeps the appliance address and session in static state, so this lock
                // stops parallel probes from switching the address in the middle of another
                // probe's session.
                synchronized (CommUtil.class) {
                    try {
                        CommUtil.initSSL();
                        CommUtil.setApplianceIp("10.0.1.1");
                        CommUtil.loginAppliance("status", "status");
                        // Set only after login returns, so the finally block logs out only a
                        // session that was actually opened.
                        loggedIn = true;
                        devInfo = CommUtil.getDiscoveredInfo();
                        if (devInfo != null) {
                            // add the device to the list of discovered devices
                            devices.add(devInfo);

                            // use tcp discovered serial number
                            wizard.setTcpDiscoveredSn(devInfo.applSn);
                        }
                    } catch (Exception e) {
                        WizLogger.printStackTrace(e);
                    } finally {
                        // Logout runs whether or not device info was retrieved, and still runs if
                        // getDiscoveredInfo throws.
                        if (loggedIn) {
                            CommUtil.logoutAppliance();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            WizLogger.printStackTrace(e);

            // don't use tcp discovered serial number
            wizard.setTcpDiscoveredSn(null);
        }
    }

    /**
     * XML-RPC variant of the TCP probe, taking the target address as a parameter and recording it
     * on the result so later steps know which address answered. It uses a different login pair
     * from the CMM probe.
     */
    private void discoverFirewareXtmTcp(Vector devices, String deviceIP, boolean waitOnLock) {
        DApplianceInfo devInfo;
        boolean loggedIn = false;

        try {
            // check if mcast discovery has already reported this device
            if (containsMcastDevice(devices)) {
                // don't report the same device as mcast and tcp

                // don't use tcp discovered serial number
                wizard.setTcpDiscoveredSn(null);

            } else {

                WizLogger.logPrint("Using XML-RPC TCP discovery...");
                if (waitOnLock && !setupTcpDiscovery("10.0.1.2")) {
                    return;
                }

                devInfo = null;
                synchronized (CommUtil.class) {
                    try {
                        CommUtil.initSSL();
                        // Setting the address inside the lock ties it to the session that follows;
                        // a probe of another address must wait until this logout.
                        CommUtil.setApplianceIp(deviceIP);
                        CommUtil.loginAppliance("status", "readonly");
                        loggedIn = true;
                        devInfo = CommUtil.getDiscoveredInfo();
                        // The TCP serial is overwritten on every hit, so when several probes
                        // succeed the last one to finish wins.
                        if (devInfo != null) {
                            // add the XTM device to the list of discovered devices
                            devInfo.deviceIP = deviceIP;
                            WizLogger.logPrint("Discover device from IP " + devInfo.deviceIP);
                            devices.add(devInfo);

                            // use tcp discovered serial number
                            wizard.setTcpDiscoveredSn(devInfo.applSn);
                        }
                    } catch (Exception e) {
                        WizLogger.printStackTrace(e);
                    } finally {
                        if (loggedIn) {
                            CommUtil.logoutAppliance();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            WizLogger.printStackTrace(e);

            // don't use tcp discovered serial number
            wizard.setTcpDiscoveredSn(null);
        }
    }

    /**
     * Reads a system-info properties file over FTP from the fixed appliance address and records a
     * DApplianceInfo marked as not multicast. The file must provide both the serial and the SysB
     * version keys.
     */
    private void discoverFbxSysBFtp(Vector devices, boolean waitOnLock) {
        DApplianceInfo devInfo;

        try {
            // check if mcast discovery has already reported this device
            if (containsMcastDevice(devices)) {
                // don't report the same device as mcast and tcp

                // don't use tcp discovered serial number
                wizard.setTcpDiscoveredSn(null);

            } else {

                WizLogger.logPrint("Using SysB FTP discovery (FBX)...");
                // Same rules as the TCP probes: skipped when a multicast-type device is already
                // listed, and it asks for address setup only when waitOnLock is true.
                if (waitOnLock && !setupTcpDiscovery("10.0.1.2")) {
                    return;
                }

                try {
                    // check for presence of fbx_systeminfo tmp file
                    SysBFtpClient client = new SysBFtpClient();
                    // A refused login or a missing file returns silently, with no log entry and
                    // without clearing the TCP serial.
                    if (!client.connect("10.0.1.1", "rescue", "rescuepw")) {
                        return;
                    }

                    // read fbx_systeminfo tmp file
                    InputStream is = client.getStream("fbx_systeminfo");
                    if (is == null) {
                        return;
                    }

                    // Properties lookups are case-sensitive, so the keys must match the file's
                    // capitalization exactly.
                    Properties props = new Properties();
                    props.load(is);
                    String sn = props.getProperty("Sn");
                    String model = props.getProperty("Model", "<unknown>");
                    String version = props.getProperty("Fw_Version", "0.0");
                    String sysbVersion = props.getProperty("Sysb_Version");
                    // Model and firmware version have defaults, but a missing serial or SysB
                    // version rejects the file, because the SysB version marks the device as
                    // running SysB.
                    if (sn != null && sysbVersion != null) {

                        devInfo = new DApplianceInfo();
                        devInfo.applSn = sn;
                        devInfo.applModel = model;
                        devInfo.applVersion = version;
                        // A non-numeric SysB version throws NumberFormatException, which the catch
                        // below logs, and nothing is added.
                        devInfo.sysBVersion = Integer.parseInt(sysbVersion);
                        // Marks the entry as TCP-found; removeDuplicateDevices uses this to prefer
                        // keeping it over a multicast copy, and switches it back to multicast when
                        // more than one device remains.
                        devInfo.useMcast = false;

                        // add the FBX/SysB device to the list of discovered devices
                        devices.add(devInfo);

                        // use tcp discovered serial number
                        wizard.setTcpDiscoveredSn(devInfo.applSn);

                        WizLogger.logPrint("Found " + model + " running " + version + " (" + sn + "; " + sysbVersion + ")");

                    } else {
                        WizLogger.logPrint("Unexpected fbx_systeminfo file format");
                    }

                } catch (Exception e) {
                    WizLogger.printStackTrace(e);
                }
            }
        } catch (Throwable e) {
            WizLogger.printStackTrace(e);

            // don't use tcp discovered serial number
            wizard.setTcpDiscoveredSn(null);
        }
    }

    /**
     * Edge counterpart of the SysB FTP probe, building a DEdgeApplianceInfo. Unlike the FBX
     * version it always runs setupTcpDiscovery, so its dialogs may appear whenever this path runs.
     */
    private void discoverEdgeSysBFtp(Vector devices) {
        DEdgeApplianceInfo devInfo;

        try {
            // check if mcast discovery has already reported this device
            if (containsMcastDevice(devices)) {
                // don't report the same device as mcast and tcp

                // don't use tcp discovered serial number
                wizard.setTcpDiscoveredSn(null);

            } else {

                WizLogger.logPrint("Using SysB FTP discovery (Edge)...");
                // No waitOnLock parameter here, so the address setup and its possible dialogs
                // happen on every call.
                if (!setupTcpDiscovery("10.0.1.2")) {
                    return;
                }

                try {
                    // check for presence of fbx_systeminfo tmp file
                    SysBFtpClient client = new SysBFtpClient();
                    if (!client.connect("10.0.1.1", "rescue", "rescuepw")) {
                        return;
                    }

                    // read fbx_systeminfo tmp file
                    InputStream is = client.getStream("fbx_systeminfo");
                    if (is == null) {
                        return;
                    }

                    Properties props = new Properties();
                    props.load(is);
                    String sn = props.getProperty("Sn");
                    String model = props.getProperty("Model", "<unknown>");
                    String version = props.getProperty("Fw_Version", "0.0");
                    // Looks up the SysB version under this exact key; a file without it is
                    // reported as having an unexpected format.
                    String sysbVersion = props.getProperty("SysB_Version");
                    if (sn != null && sysbVersion != null) {

                        devInfo = new DEdgeApplianceInfo();
                        devInfo.sn = sn;
                        devInfo.model = model;
                        devInfo.version = version;
                        devInfo.sysBVersion = Integer.parseInt(sysbVersion);

                        // add the FBX/SysB device to the list of discovered devices
                        devices.add(devInfo);

                        // use tcp discovered serial number
                        wizard.setTcpDiscoveredSn(devInfo.sn);

                        WizLogger.logPrint("Found " + model + " running " + version + " (" + sn + "; " + sysbVersion + ")");

                    } else {
                        WizLogger.logPrint("Unexpected fbx_systeminfo file format");
                    }

                } catch (Exception e) {
                    WizLogger.printStackTrace(e);
                }
            }
        } catch (Throwable e) {
            WizLogger.printStackTrace(e);

            // don't use tcp discovered serial number
            wizard.setTcpDiscoveredSn(null);
        }
    }

    /**
     * Removes entries that share serial, model and version, then switches every remaining
     * TCP-found DApplianceInfo to multicast when more than one device remains. The list is changed
     * in place.
     */
    private void removeDuplicateDevices(Vector devices) {

        if (devices == null) {
            return;
        }

        // compare every device to every other device and remove duplicate serial number,
        // device model, and OS version
        for (int i = 0; i < devices.size(); i++) {
            // The placeholders differ between the outer (1) and inner (2) loops, so two entries of
            // types other than the two handled below never match each other.
            String curModel, curVersion, curSn;
            curSn = "1";
            curModel = "1";
            curVersion = "1";
            // Only DApplianceInfo carries this flag; Edge entries keep false, so in an Edge pair
            // the other index is the one removed.
            boolean onlyMcast = false;

            if (devices.elementAt(i) instanceof DApplianceInfo) {
                curSn = ((DApplianceInfo) devices.elementAt(i)).applSn;
                curModel = ((DApplianceInfo) devices.elementAt(i)).applModel;
                curVersion = ((DApplianceInfo) devices.elementAt(i)).applVersion;
                onlyMcast = ((DApplianceInfo) devices.elementAt(i)).useMcast;
            } else if (devices.elementAt(i) instanceof DEdgeApplianceInfo) {
                curSn = ((DEdgeApplianceInfo) devices.elementAt(i)).sn;
                // Edge entries have no stored model, so it is derived from the serial, the same
                // way discoverSoho fills its model field.
                curModel = ModelInfo.getModelName(curSn);
                curVersion = ((DEdgeApplianceInfo) devices.elementAt(i)).version;
            }
            for (int j = 0; j < devices.size(); j++) {
                String otherModel, otherVersion, otherSn;
                otherSn = "2";
                otherModel = "2";
                otherVersion = "2";

                if (devices.elementAt(j) instanceof DApplianceInfo) {
                    otherSn = ((DApplianceInfo) devices.elementAt(j)).applSn;
                    otherModel = ((DApplianceInfo) devices.elementAt(j)).applModel;
                    otherVersion = ((DApplianceInfo) devices.elementAt(j)).applVersion;
                } else if (devices.elementAt(j) instanceof DEdgeApplianceInfo) {
                    otherSn = ((DEdgeApplianceInfo) devices.elementAt(j)).sn;
                    otherModel = ModelInfo.getModelName(otherSn);
                    otherVersion = ((DEdgeApplianceInfo) devices.elementAt(j)).version;
                }

                // Example: [A from TCP, A from multicast]. At i=0 the current entry is TCP, so j=1
                // is removed; given [A from multicast, A from TCP], the current index 0 is removed
                // instead. Either way the TCP copy survives.
                if (i != j && curSn.equals(otherSn) && curModel.equals(otherModel) && curVersion.equals(otherVersion)) {
                    // duplicate found: drop the current device if it is multicast, otherwise the other one

                    WizLogger.logPrint("Removing duplicate device: " + curSn);
                    // The TCP copy is preferred because its probe set the wizard's TCP serial.
                    if (onlyMcast) {
                        devices.remove(i);
                    } else {
                        devices.remove(j);
                    }
                    // After either removal the outer loop revisits index i, which now holds either
                    // the same entry or the one that shifted down; at i=0 it goes to -1 and the
                    // loop increment brings it back to 0.
                    i--; // re-examine the current index
                    break; // move on to the next device
                }
            }
        }

        // With a single device the TCP entry keeps TCP mode; with several, each TCP-found
        // DApplianceInfo is switched to multicast.
        if (devices.size() > 1) {
            // switch TCP discovered devices to multicast when more than one device is found
            for (int i = 0; i < devices.size(); i++) {
                Object device = devices.elementAt(i);
                if (device instanceof DApplianceInfo && !((DApplianceInfo) device).useMcast) {
                    DApplianceInfo devInfo = (DApplianceInfo) device;
                    // Mode 0 goes with the switch to multicast; DEdgeApplianceInfo and WFS entries
                    // are left untouched.
                    devInfo.applMode = 0;
                    devInfo.useMcast = true;

                    WizLogger.logPrint("Changing device " + devInfo.applSn + " to mcast");
                }
            }
        }
    }

    /**
     * Returns true if tcp setup completed successfully, otherwise false.
     */
    private boolean setupTcpDiscovery(String tempIpAddr) throws Exception {
        // Returns true, meaning go ahead with the probe, when the host's interface cannot be
        // identified, when the host already sits in the fixed /24, or once a secondary address has
        // been added. It returns false when the user declines or cancels, or when adding the
        // address fails for an administrator.
        String iface = CommUtil.getInterfaceName(wizard.getServerIpAddr());
        if (iface == null || "".equals(iface)) {
            WizLogger.logPrint("Unable to get interface name for " + wizard.getServerIpAddr());
            // An unknown interface name skips setup but still lets the probe run, and
            // firstTcpDiscover stays unchanged.
            return true;
        }

        // Already reachable, so no address is added and no dialog is shown.
        if (wizard.getServerIpAddr().equals(tempIpAddr)
            || IpHelper.isRangeInSubnet(wizard.getServerIpAddr() + "/24", "10.0.1.0/24")) {
            // server ip is already in the same subnet as the TCP discovery IP address, don't change
            return true;
        }

        // show the TCP warning dialog if this is the first try
        while (firstTcpDiscover) {
            // The loop runs at most once: every path either returns or reaches the break below. It
            // is skipped entirely once firstTcpDiscover is false.
            TcpWarningDialog tcpDialog = new TcpWarningDialog(tempIpAddr);
            tcpDialog.setVisible(true);
            // The dialog's return code defaults to NO_OPTION, so closing the window counts as
            // declining, which also clears the TCP serial.
            if (tcpDialog.getReturnCode() != JOptionPane.OK_OPTION) {
                // 'no' or dialog was closed
                wizard.setTcpDiscoveredSn(null);
                return false;
            }
            String usedIp = tcpDialog.getTempIp();

            // check if admin access is needed
            if (!User.isAdministrator()) {
                // Non-administrators are prompted for credentials until adding the secondary
                // address succeeds or they cancel. Every third failure (3, 6, 9 ...) waits five
                // seconds under a wait cursor before the error message appears.
                int tries = 0;
                while (true) {
                    AdminLoginDialog adminDialog = new AdminLoginDialog(usedIp);
                    adminDialog.setVisible(true);

                    if (adminDialog.getReturnCode() != JOptionPane.OK_OPTION) {
                        return false;
                    }

                    // The entered user is stored on the wizard before the attempt, so a failed
                    // attempt still leaves that user set.
                    wizard.setUser(adminDialog.getUser());
                    if (CommUtil.addSecondaryIp(wizard.getUser(), wizard.getServerIpAddr(), usedIp,
                        "255.255.255.0")) {
                        // add secondary IP succeeded
                        wizard.setNeedsNetshReset(true);
                        break;
                    }

                    // add secondary IP failed, pause after every third attempt
                    tries++;
                    // tries counts failures; the pause comes after the count is incremented, so
                    // the first pause follows the third failure.
                    if (tries % 3 == 0) {
                        Cursor oldCursor = getCursor();
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        try {
                            Thread.sleep(5000);
                        } catch (Exception ex) {
                            // do nothing
                        }
                        setCursor(oldCursor);
                    }

                    // Shown after every failure, including the ones that paused, and then the
                    // login dialog opens again.
                    JOptionPane.showMessageDialog(wizard.getFrame(),
                        Resource.getString("discoverypanel.passworderror"),
                        Resource.getString("discoverypanel.loginerror"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // An administrator needs no credentials, so a null user is passed; a failure here
                // returns false at once with no retry.
                wizard.setUser(null);
                if (!CommUtil.addSecondaryIp(wizard.getUser(), wizard.getServerIpAddr(), usedIp,
                    "255.255.255.0")) {
                    return false;
                }

                wizard.setNeedsNetshReset(true);
            }

            // Leaves the one-pass loop after a successful address setup.
            break;
        }
        // Reached only after success or when the dialog was already done earlier; from then on
        // every call returns true without prompting.
        firstTcpDiscover = false;

        return true;
    }

    /**
     * Returns the devices with models from the list of allowed models.
     */
    private Vector filterForType(Vector devices, String[] allowedTypes) {
        // Keeps a device only if its serial maps to a ProductInfo whose QSW type is in the allowed
        // set. Devices whose product info or type is null are dropped, and the input order is
        // kept.
        Vector filteredDevices = new Vector();
        HashSet filteredSet = new HashSet();
        for (String type : allowedTypes) {
            filteredSet.add(type);
        }

        for (Enumeration devs = devices.elements(); devs.hasMoreElements();) {
            Object device = devs.nextElement();
            // Only DApplianceInfo and DWfsApplianceInfo supply a serial; other types are looked up
            // with null and survive only if that lookup yields an allowed type.
            String sn = null;
            if (device instanceof DApplianceInfo) {
                sn = ((DApplianceInfo) device).applSn;
            } else if (device instanceof DWfsApplianceInfo) {
                sn = ((DWfsApplianceInfo) device).getSerialNumber();
            }
            ProductInfo productInfo = ModelInfo.getProductInfoBySN(sn);
            String type = (productInfo == null) ? null : productInfo.getQswType();
            // An empty allowedTypes array filters out every device.
            if (type != null && filteredSet.contains(type)) {
                filteredDevices.add(device);
            }
        }

        return filteredDevices;
    }

    /**
     * Returns whether the discovered devices contain a Fireware device or an Edge device running SysB.
     */
    private boolean containsMcastDevice(Vector devices) {
        // Returns at the first DApplianceInfo of any kind, or the first Edge entry with a positive
        // SysB version; an empty list gives false, which lets the TCP probes run.
        for (Enumeration devs = devices.elements(); devs.hasMoreElements();) {
            Object device = devs.nextElement();
            if (device instanceof DApplianceInfo) {
                return true;
            } else if (device instanceof DEdgeApplianceInfo && ((DEdgeApplianceInfo) device).sysBVersion > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the specified discovered devices contains the specified device.
     */
    private boolean containsDevice(Vector devices, DWfsApplianceInfo device) {
        // Two WFS entries match when both serials are non-null and equal. Otherwise, when the
        // serials are equal or both null, the MAC address, product code and interface name must
        // each be equal or both null.
        boolean found = false;

        for (Enumeration devs = devices.elements(); devs.hasMoreElements() && !found;) {
            DWfsApplianceInfo tmpDev = (DWfsApplianceInfo) devs.nextElement();

            // check for duplicate serial numbers
            if (device.getSerialNumber() != null && tmpDev.getSerialNumber() != null
                && device.getSerialNumber().equals(tmpDev.getSerialNumber())) {
                found = true;

            } else {
                // only check for duplicate MacAddress/Product/IfName if sn
                // isn't found
                if ((device.getSerialNumber() == null && tmpDev.getSerialNumber() == null)
                    || device.getSerialNumber().equals(tmpDev.getSerialNumber())) {

                    // These checks run in sequence, so a single differing field among MAC, product
                    // code and interface name keeps the two entries distinct.
                    if ((device.getMacAddress() == null && tmpDev.getMacAddress() == null)
                        || device.getMacAddress().equals(tmpDev.getMacAddress())) {

                        if ((device.getProductCode() == null && tmpDev.getProductCode() == null)
                            || device.getProductCode().equals(tmpDev.getProductCode())) {

                            if ((device.getInterfaceName() == null && tmpDev.getInterfaceName() == null)
                                || device.getInterfaceName().equals(tmpDev.getInterfaceName())) {
                                found = true;
                            }
                        }
                    }
                }
            }
        }

        return found;
    }

    /**
     * Synchronized on the panel so that checking and setting the flag happen as one step across
     * discovery threads.
     */
    private synchronized boolean testAndSetDiscovering() {
        if (discovering) {
            return false;
        } else {
            discovering = true;
            return true;
        }
    }

    /**
     * Called at the end of discover after the catch, so the flag is cleared even after a failure.
     */
    private synchronized void releaseDiscovering() {
        discovering = false;
    }

    /**
     * Tallies the final list by class, splitting DApplianceInfo entries by XML-RPC support, and
     * counts SysB entries as a subset of each group.
     */
    private void printSummary(Vector allDiscoveredDevices) {
        int xmlRpcFwCount = 0;
        int xmlRpcFwSysBCount = 0;
        int otherFwCount = 0;
        int otherFwSysBCount = 0;
        int edgeCount = 0;
        int edgeSysBCount = 0;
        int wfsCount = 0;
        int unknownCount = 0;

        for (Enumeration devs = allDiscoveredDevices.elements(); devs.hasMoreElements();) {
            Object dev = devs.nextElement();
            // Order matters: an object is tested as DApplianceInfo before DEdgeApplianceInfo and
            // DWfsApplianceInfo, and anything else counts as unknown.
            if (dev instanceof DApplianceInfo) {
                if (QSWizard.supportsXmlRpc(dev)) {
                    xmlRpcFwCount++;
                    if (((DApplianceInfo) dev).sysBVersion > 0)
                        xmlRpcFwSysBCount++;
                } else {
                    otherFwCount++;
                    if (((DApplianceInfo) dev).sysBVersion > 0)
                        otherFwSysBCount++;
                }
            } else if (dev instanceof DEdgeApplianceInfo) {
                edgeCount++;
                if (((DEdgeApplianceInfo) dev).sysBVersion > 0)
                    edgeSysBCount++;
            } else if (dev instanceof DWfsApplianceInfo) {
                wfsCount++;
            } else {
                unknownCount++;
            }
        }

        // Counts are taken after type filtering and deduplication, and before any fallback probe
        // runs.
        WizLogger.logPrint("Discovered devices (filtered results):");
        WizLogger.logPrint("   " + xmlRpcFwCount + " Fireware devices");
        WizLogger.logPrint("   " + xmlRpcFwSysBCount + " Fireware devices running SysB");
        // This pair repeats the labels of the first pair but counts the DApplianceInfo entries
        // that QSWizard.supportsXmlRpc rejects.
        WizLogger.logPrint("   " + otherFwCount + " Fireware devices");
        WizLogger.logPrint("   " + otherFwSysBCount + " Fireware devices running SysB");
        WizLogger.logPrint("   " + edgeCount + " Edge devices");
        WizLogger.logPrint("   " + edgeSysBCount + " Edge devices running SysB");
        WizLogger.logPrint("   " + wfsCount + " WFS devices");
        WizLogger.logPrint("   " + unknownCount + " Unknown devices");
    }

    /**
     * Modal dialog that asks whether to add a temporary host address for TCP discovery;
     * setupTcpDiscovery reads the answer and the address after setVisible returns.
     */
    class TcpWarningDialog extends JDialog {
        /**
         * Stays NO_OPTION unless Yes is pressed, so closing the window reads as a refusal.
         */
        private int retCode = JOptionPane.NO_OPTION;
        private String initIp;
        /**
         * Address field prefilled with the suggested address; its text is validated on every caret
         * move.
         */
        private CIPTextField tempIp = new CIPTextField();
        private JButton btnYes = new JButton(Resource.getString("discoverypanel.yes"));
        private JButton btnNo = new JButton(Resource.getString("discoverypanel.no"));

        public TcpWarningDialog(String tcpIpAddress) {
            super(wizard.getFrame(), Resource.getString("discoverypanel.tcpwarning.title"), true);
            initIp = tcpIpAddress;

            // button panel
            JPanel btnPanel = new JPanel();
            btnPanel.add(btnYes);
            btnPanel.add(btnNo);

            // content panel
            JPanel contentPanel = new JPanel(new GridBagLayout());
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            // q icon
            JLabel lblQIcon = new JLabel(new ImageIcon(QSWizard.getImage("Question.gif")));
            contentPanel.add(lblQIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

            // warning text area
            contentPanel.add(
                new CTextArea(Resource.getString("discoverypanel.tcpwarning.descr"), new JLabel()),
                new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            // ip field
            contentPanel.add(new JLabel(Resource.getString("discoverypanel.tcpwarning.tempip")),
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 5), 0, 0));
            contentPanel.add(tempIp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            // note text area
            contentPanel.add(
                new CTextArea(Resource.getString("discoverypanel.tcpwarning.info", "10.0.1.1"),
                    new JLabel()),
                new GridBagConstraints(1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 7, 0, 0), 0, 0));

            // button panel
            contentPanel.add(btnPanel, new GridBagConstraints(0, 3, 0, 1, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 3), 0, 0));

            // add vstrut below buttons so vertical resize works
            contentPanel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // The text is set before the caret listener is attached, so Yes starts enabled and is
            // only re-checked once the field is edited.
            tempIp.setText(initIp);
            // Validation runs on caret events rather than on submit, so Yes tracks the field as
            // the user types.
            tempIp.addCaretListener(new TempIpCaretListener());

            btnNo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retCode = JOptionPane.NO_OPTION;
                    setVisible(false);
                }
            });

            btnYes.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retCode = JOptionPane.OK_OPTION;
                    setVisible(false);
                }
            });

            getContentPane().add(contentPanel);
            pack();
            // A fixed size set after pack overrides the packed size.
            setSize(450, 210);
            setLocationRelativeTo(wizard.getFrame());
        }

        /**
         * Valid after the modal setVisible(true) returns: OK_OPTION for Yes, NO_OPTION for No or
         * for closing the window.
         */
        public int getReturnCode() {
            return retCode;
        }

        /**
         * Read by setupTcpDiscovery after Yes, for the secondary-address request.
         */
        public String getTempIp() {
            return tempIp.getIpStr();
        }

        /**
         * Enables Yes only when the typed address is in the same /24 as the suggested address and
         * is not the appliance's own address.
         */
        class TempIpCaretListener implements CaretListener {
            public void caretUpdate(CaretEvent ce) {
                try {
                    // Both addresses get a /24 suffix so the check compares networks; an
                    // unparsable partial entry throws, and the catch disables Yes.
                    btnYes.setEnabled(IpHelper.isRangeInSubnet(initIp + "/24",
                        tempIp.getIpStr() + "/24")
                        && !"10.0.1.1".equals(tempIp.getIpStr()));
                } catch (Exception ex) {
                    // invalid ip
                    btnYes.setEnabled(false);
                }
            }
        }
    }

    /**
     * Modal credential prompt used when the wizard is not running as administrator;
     * setupTcpDiscovery reads the return code and the user after it closes.
     */
    class AdminLoginDialog extends JDialog {
        /**
         * Interval between five-second pauses in checkLogin.
         */
        private static final int ADMIN_LOGIN_TRIES = 3;

        /**
         * NO_OPTION until OK or Cancel is pressed, and setupTcpDiscovery treats anything but
         * OK_OPTION as giving up.
         */
        private int retCode = JOptionPane.NO_OPTION;
        private int loginTries = 0;
        private String tempIp;

        private JButton btnOk = new JButton(Resource.getString("discoverypanel.admin.ok"));
        private JButton btnCancel = new JButton(Resource.getString("discoverypanel.admin.cancel"));

        private JTextField txtName = new JTextField();
        private JPasswordField txtPassword = new JPasswordField();
        private JLabel lblError = new JLabel();
        /**
         * Fixed-height strut shown in place of the error label so the layout keeps its space when
         * the error is hidden.
         */
        private Component emptyError;

        public AdminLoginDialog(String tmpIp) {
            super(wizard.getFrame(), Resource.getString("discoverypanel.admin.title"), true);
            tempIp = tmpIp;

            // button panel
            JPanel btnPanel = new JPanel();
            btnPanel.add(btnOk);
            btnPanel.add(btnCancel);

            // login error
            lblError.setText(Resource.getString("discoverypanel.admin.error"));
            lblError.setForeground(Color.RED);
            // 15 pixels reserves roughly one line of label height.
            emptyError = Box.createVerticalStrut(15);

            // content panel
            JPanel contentPanel = new JPanel(new GridBagLayout());
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            // q icon
            JLabel lblQIcon = new JLabel(new ImageIcon(QSWizard.getImage("Question.gif")));
            contentPanel.add(lblQIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));

            // warning text area
            contentPanel.add(
                new CTextArea(Resource.getString("discoverypanel.admin.descr"), new JLabel()),
                new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            // name field
            contentPanel.add(new JLabel(Resource.getString("discoverypanel.admin.name")),
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 5, 5), 0, 0));
            contentPanel.add(txtName, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 35), 0, 0));

            // password field
            contentPanel.add(new JLabel(Resource.getString("discoverypanel.admin.password")),
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 10, 5, 5), 0, 0));
            contentPanel.add(txtPassword, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 35), 0, 0));

            // error label
            contentPanel.add(emptyError, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            contentPanel.add(lblError, new GridBagConstraints(1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

            // button panel
            contentPanel.add(btnPanel, new GridBagConstraints(0, 4, 0, 1, 0.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            getContentPane().add(contentPanel);
            pack();
            setSize(380, 200);
            setLocationRelativeTo(wizard.getFrame());
            // Enter in either field presses OK.
            getRootPane().setDefaultButton(btnOk);

            // hide login error
            lblError.setVisible(false);

            // Any edit of the name or the password hides a previous login error.
            txtName.addCaretListener(new AdminCaretListener());
            txtPassword.addCaretListener(new AdminCaretListener());

            // OK only records the choice and closes; setupTcpDiscovery does the address work after
            // the modal call returns.
            btnOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retCode = JOptionPane.OK_OPTION;
                    setVisible(false);
                }
            });

            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel sets CANCEL_OPTION, different from the NO_OPTION a window close
                    // leaves; setupTcpDiscovery treats both as giving up.
                    retCode = JOptionPane.CANCEL_OPTION;
                    setVisible(false);
                }
            });
        }

        public int getReturnCode() {
            return retCode;
        }

        /**
         * Builds a new User from the current field text each time it is called.
         */
        public User getUser() {
            String userName = txtName.getText();
            String userPw = new String(txtPassword.getPassword());

            return new User(userName, userPw);
        }

        /**
         * Swaps the error label and the strut so exactly one of the two is visible.
         */
        public void setLoginError(boolean isError) {
            lblError.setVisible(isError);
            emptyError.setVisible(!isError);
        }

        /**
         * Tries to add the secondary address with the entered credentials. On success it marks
         * that a reset is needed and closes with OK; on failure it shows the error and counts the
         * attempt.
         */
        private void checkLogin() {
            String userName = txtName.getText();
            String userPw = new String(txtPassword.getPassword());

            if (CommUtil.addSecondaryIp(new User(userName, userPw), wizard.getServerIpAddr(), tempIp,
                "255.255.255.0")) {
                wizard.setNeedsNetshReset(true);
                retCode = JOptionPane.OK_OPTION;
                setVisible(false);
            } else {
                // add secondary IP failed, pause every third attempt
                if (loginTries % ADMIN_LOGIN_TRIES == 0) {
                    // The modulo is checked before loginTries is incremented, so the pause happens
                    // on the 1st, 4th, 7th ... failure.
                    Cursor oldCursor = getCursor();
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    try {
                        Thread.sleep(5000);
                    } catch (Exception ex) {
                        // do nothing
                    }
                    setCursor(oldCursor);
                }
                setLoginError(true);
                // Incremented after the check, which is what puts the first pause on the first
                // failure.
                loginTries++;
            }
        }

        /**
         * One instance per field; each only clears the error and never re-validates.
         */
        class AdminCaretListener implements CaretListener {
            public void caretUpdate(CaretEvent ce) {
                setLoginError(false);
            }
        }
    }
}
