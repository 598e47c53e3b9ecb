/*
 * Drives the plug-in's Appliance against a DeviceStandIn that is started on a loopback address
 * from an XML state file, and checks what the System Manager code reports or shows. connect starts
 * the device and the LightServer, then logs a new plug-in Appliance in with the status account;
 * users reads the Mobile VPN user list back through an XML-RPC status request, so a test can
 * compare the list before and after a command. Other tests render the detail frame's status tree,
 * drive the bulk key import's file chooser and report, and start Main with two targets to read its
 * connect dialogs. Swing work goes through PmDialogTests.edt, and bounded sleep loops wait for
 * updates that arrive later.
 */
package com.oblato.cpm_vclass.client.appliance;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.cpm_vclass.client.appliance.detail.VclassApplianceDetailFrame;
import com.oblato.cpm_vclass.client.appliance.license.BulkLicenseImport;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.ui.PmDialogTests;
import com.welnofen.cpm.client.Main;
import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.console.SMConnectDialog;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.welnofen.cpm.server.LightServer;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** System Manager jobs through the plug-in, against the device stand-in: a tree action (log off a Mobile VPN user),
 *  the warnings of the status tree, the bulk feature key import. */
class SystemManagerJobsTest {
    // the System Manager talks to port 4117, so the stand-in takes an address of its own
    static final String IP = "127.0.0.117";

    @Test
    void loggedOffUserLeavesTheUserList() throws Exception {
        Appliance appl = connect(IP, "stubs/data/device-status.xml");
        // Checking the list first shows that the later empty list comes from the log off and not
        // from a state file with no users.
        assertEquals(List.of("alice"), users(appl));

        // The command goes through the plug-in manager with Top's session id and the admin
        // account's credentials, not the status account that connect logged the appliance in with.
        ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), DAgentManagerCommand.getActionCommand(appl.id,
            "/user/logoff", DAgentManagerCommand.params("type", "muvpn", "name", "alice")), "admin", "readwrite", "", true);
        // The same status query now returns no user elements, so users gives an empty list.
        assertEquals(List.of(), users(appl));
    }

    @Test
    void servicesAboutToExpireShowInTheTree() throws Exception {
        // The date is 20 × 86 400 000 ms, which is twenty days, from now, formatted with US month
        // names, so the tree should list the feature as about to expire and not as expired.
        String expires = new SimpleDateFormat("MMM-dd-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 20 * 86400000L));
        Path state = Files.createTempFile("state", ".xml");
        // The license section is spliced in before the closing status tag of a temporary copy, so
        // the shared state file stays unchanged for the other tests.
        Files.writeString(state, Files.readString(Path.of("stubs/data/device-status.xml")).replace("</status>",
            "<license><get><license_key_list><license>Serial Number: 80DC00000001\nFeature: AV@" + expires
            + "</license></license_key_list></get></license></status>"));
        // Each DeviceStandIn needs its own address, so this one does not clash with the device the
        // first test started on IP.
        Appliance appl = connect("127.0.0.118", state.toString());
        VclassApplianceDetailFrame frame = PmDialogTests.edt(() -> new VclassApplianceDetailFrame(appl));
        JTree tree = (JTree) PmDialogTests.field(frame, "frontPanel.treePanel.statusTree");
        String rows = "";
        // Polls at most 50 times at 200 ms, about ten seconds, because the warning text is not in
        // the tree when the frame is built.
        for (int i = 0; i < 50 && !rows.contains("expires in"); i++) {
            Thread.sleep(200);
            rows = PmDialogTests.edt(() -> { // each row as the tree's renderer shows it
                StringBuilder b = new StringBuilder();
                for (int r = 0; r < tree.getRowCount(); r++) {
                    // Expanding each row as the loop reaches it adds that row's children to
                    // getRowCount, so nested warnings are read in the same pass.
                    tree.expandRow(r);
                    Object node = tree.getPathForRow(r).getLastPathComponent();
                    // The text comes from the cell renderer, called with the row's leaf state, so
                    // it matches what the user sees rather than the node's toString.
                    b.append(((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true,
                        tree.getModel().isLeaf(node), r, false)).getText()).append('\n');
                }
                return b.toString();
            });
        }
        // The frame is disposed before the assertion, so a failing check still leaves no frame
        // open.
        frame.dispose();
        // Both lines are matched as one string, so the AV line must come directly under the
        // heading row.
        assertTrue(rows.contains("Services about to expire\nGateway AntiVirus (AV) expires in"), rows);
    }

    @Test
    void bulkLicenseImportReportsEveryFile() throws Exception {
        Path dir = Files.createTempDirectory("keys");
        // A file that is not a key sits between two valid key files, so the report must carry on
        // past it and list all three files.
        Files.writeString(dir.resolve("a.txt"), "Serial Number: 80DC00000009\nLicense ID: 1\nName: A\nModel: M270\nSignature: 30\nExpiration: never\n");
        Files.writeString(dir.resolve("notes.txt"), "milk, bread\n");
        Files.writeString(dir.resolve("b.txt"), "Serial Number: 80DC00000008\nLicense ID: 2\nName: B\nModel: M270\nSignature: 30\nExpiration: never\n");
        // invokeLater leaves the test thread free to find the chooser that begin opens and to
        // drive it.
        SwingUtilities.invokeLater(() -> BulkLicenseImport.getInstance().begin());
        JFileChooser chooser = PmDialogTests.showing(JFileChooser.class);
        PmDialogTests.edt(() -> {
            // Files are selected in the order a, notes, b, and the report lines are expected in
            // that same order.
            chooser.setSelectedFiles(new File[] {dir.resolve("a.txt").toFile(), dir.resolve("notes.txt").toFile(), dir.resolve("b.txt").toFile()});
            chooser.approveSelection();
            return null;
        });
        JOptionPane report = PmDialogTests.showing(JOptionPane.class);
        // Answers the report's dialog with OK; the message is still readable from the pane
        // afterwards.
        PmDialogTests.edt(() -> { report.setValue(JOptionPane.OK_OPTION); return null; });
        // Both valid keys fail at the device lookup because no connected device has their serial
        // numbers, while notes.txt fails at parsing.
        assertEquals("a.txt: no connected device has serial number 80DC00000009\n"
            + "notes.txt: not a valid feature key: The Firebox feature key format is invalid. (no serial number found)\n"
            + "b.txt: no connected device has serial number 80DC00000008\n", report.getMessage());
    }

    @Test
    void startWithAnApplAndAnAppl2Target() throws Exception {
        // one connect dialog per target: -appl logs in with the status account, -appl2 with its own account
        Main.main(new String[] {"-appl", "127.0.0.119", "readonly", "-appl2", "127.0.0.120", "admin", "readwrite", "Lab"});
        List<String> targets = new ArrayList<>();
        // Polls at most 50 times at 100 ms until both connect dialogs are showing.
        for (int i = 0; i < 50 && targets.size() < 2; i++) {
            Thread.sleep(100);
            targets = PmDialogTests.edt(() -> {
                List<String> t = new ArrayList<>();
                for (Window w : Window.getWindows())
                    if (w instanceof SMConnectDialog && w.isShowing())
                        t.add(text(w, "ipField") + " " + text(w, "userField") + " " + text(w, "domainField"));
                return t;
            });
        }
        PmDialogTests.edt(() -> { // hidden, not closed: closing the last window ends the program
            for (Window w : Window.getWindows()) if (w instanceof SMConnectDialog) w.setVisible(false);
            return null;
        });
        assertEquals(List.of("127.0.0.119 status ", "127.0.0.120 admin Lab"), targets);
    }

    /** The device stand-in at ip with the state file, and the plug-in's appliance connected to it with the status account. */
    static Appliance connect(String ip, String state) throws Exception {
        System.setProperty("COMMON_TOP", new File("target/classes").getAbsolutePath()); // the product table, as the start sets it
        DeviceStandIn.main(new String[] {"-ip", ip, "-state", state});
        LightServer.init(false, null, null, null, null, null, null, false, null);
        VclassClientPlugin plugin = VclassClientPlugin.getInstance();
        Appliance appl = plugin.createNewAppliance(new DApplianceBasicInfo(Long.parseLong(ip.substring(ip.lastIndexOf('.') + 1)), ip, ip, plugin.getApplianceTypes()[0]));
        DApplianceMgmtSettings settings = plugin.createDApplianceMgmtSettings();
        settings.mgmtIp = ip;
        // Logs in with the status account, so commands that need another account, as in the log
        // off test, pass their own credentials.
        plugin.setMgmtInfo(settings, "status", "readonly", "");
        appl.setMgmtSettings(settings);
        // Connects before returning, so callers can send commands right away.
        appl.connect();
        return appl;
    }

    static String text(Window w, String field) throws Exception {
        // Reads a named text field of the window through PmDialogTests.field.
        return ((JTextField) PmDialogTests.field(w, field)).getText();
    }

    static List<String> users(Appliance appl) throws Exception {
        // Sends an XML-RPC status request for the user list path through AgentCommandUtil and
        // casts the reply data to a WgXmlRpcResponse.
        WgXmlRpcResponse r = (WgXmlRpcResponse) AgentCommandUtil.sendCommand(appl, DAgentManagerCommand.getXmlRpcMessageCommand(
            appl.id, WgXmlRpcRequest.createStatusRequest("/muvpn/user/list"))).getData();
        List<String> names = new ArrayList<>();
        // Takes the name child of each user element; when there are no user elements the list is
        // empty.
        for (Object u : r.getList("/muvpn/user/list/user")) names.add(((Element) u).getChildText("name"));
        return names;
    }
}
