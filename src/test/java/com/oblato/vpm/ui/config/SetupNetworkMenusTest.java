/*
 * Drives Setup and Network dialog panes against one configuration, built once in start() and
 * shared by every test in the class. Most tests build a pane through edt, put values into its
 * named fields with set, press OK, and then, through okAndSave, check the returned status and
 * search the saved file's text for an expected element. Dialogs that a pane opens are found by
 * opens, which clicks on the event queue and polls the open windows; ok then closes them.
 * Questions the panes ask are answered by a thread started in start() that keeps running across
 * tests. Because the configuration is shared, tests that change flags on it restore them in
 * finally blocks.
 */
package com.oblato.vpm.ui.config;

import static com.oblato.vpm.ui.PmDialogTests.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.Version;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.DNSWatchPane;
import com.oblato.vpm.ui.NotificationPane;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.actionitems.SchedulesListDialog;
import com.oblato.vpm.ui.actionitems.SdWanActionsListDialog;
import com.oblato.vpm.ui.auth.AuthenticationServersPane;
import com.oblato.vpm.ui.auth.AuthenticationSettingsMainPane;
import com.oblato.vpm.ui.auth.HotspotPane2;
import com.oblato.vpm.ui.auth.PreviewHotspotSplashScreenDialog;
import com.oblato.vpm.ui.auth.SingleSignOnPane;
import com.oblato.vpm.ui.auth.SingleSignOnSettingsTabPane;
import com.oblato.vpm.ui.auth.UsersGroupsPane;
import com.oblato.vpm.ui.config.dhcp.DHCPOptionsPane;
import com.oblato.vpm.ui.config.dhcp.DHCPServerConfigPane;
import com.oblato.vpm.ui.config.intf.InterfaceExternalPane;
import com.oblato.vpm.ui.config.intf.InterfaceSecondaryPane;
import com.oblato.vpm.ui.config.multicast.MulticastDialog;
import com.oblato.vpm.ui.config.vlan.VLANLicenseUtils;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.ui.logging.LoggingSetupPane;
import com.oblato.vpm.ui.natlb.OneToOneNatSetupPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.combobox.IPComboBox;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Setup and Network menu jobs: a value set in a dialog's pane is in the saved configuration after OK. */
class SetupNetworkMenusTest {
    /**
     * Configuration shared by every test; a value one test saves stays in it for the tests that
     * run after it.
     */
    static VPMPropertyManager pm;
    /**
     * Thread from answerQuestions that answers the panes' questions with NO_OPTION;
     * closingTheImportQuestionImportsNothing stops it and starts a new one.
     */
    static Thread answer;

    @AfterAll
    static void stopAnswering() { // the next test class answers its own questions
        // Interrupting is the only stop this class gives the answering thread, so it runs until
        // the last test is done.
        answer.interrupt();
    }

    @BeforeAll
    static void start() throws Exception {
        // Built once for the whole class, so the order the tests run in can matter wherever a test
        // leaves a value in pm.
        pm = newConfiguration();
        // OK needs a static External interface to have an address and a gateway
        for (InterfaceObj i : (InterfaceObj[]) pm.getPropList("interface"))
            if ("External".equals(i.getName())) {
                IPhysicalWirelessInterface ext = i.getPhysicalWirelessInterfaceObj();
                ext.setIP("203.0.113.2");
                ext.setNetmask("255.255.255.0");
                ext.setGateway("203.0.113.1");
            }
        // Started after the interfaces are set up, before any test opens a pane that may ask
        // something.
        answer = answerQuestions(JOptionPane.NO_OPTION);
    }

    /** The first component of class k (and of that text) in c's tree. */
    static <T extends Component> T find(Component c, Class<T> k, String text) {
        // When text is given, the cast assumes k is a button class, so a text search for any other
        // component type throws ClassCastException. The search is depth-first with a parent
        // checked before its children, and it returns null when nothing in the tree matches.
        if (k.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return k.cast(c);
        if (c instanceof Container) for (Component x : ((Container) c).getComponents()) { T t = find(x, k, text); if (t != null) return t; }
        return null;
    }

    /** Presses the button kept in the field path and returns the dialog it opens. */
    static CommonPropDialog opens(Object owner, String button) throws Exception {
        // The field is read by path and cast to a button, so a path that names anything else fails
        // here with ClassCastException.
        return opens((AbstractButton) field(owner, button));
    }

    /**
     * The click is queued with invokeLater rather than run here, because a modal dialog would hold
     * this thread until it closed. The loop then checks the windows at once, and after that every
     * 100 ms, up to 100 times (about 10 seconds). It takes the first showing CommonPropDialog that
     * is not the button's own window, and throws AssertionError if none appears.
     */
    static CommonPropDialog opens(AbstractButton b) throws Exception {
        Window from = SwingUtilities.getWindowAncestor(b);
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof CommonPropDialog && w != from) return (CommonPropDialog) w;
        throw new AssertionError(b.getText() + " opened no dialog");
    }

    /** Presses OK on a dialog the pane opened. */
    static void ok(CommonPropDialog d) throws Exception {
        // notifyOKAction runs through edt, and the lambda returns null only because edt needs a
        // value back.
        edt(() -> { d.notifyOKAction(); return null; });
    }

    /** Presses OK on the pane, saves the configuration as the Policy Manager does and returns the file. */
    static String okAndSave(AbstractPropPane pane) throws Exception {
        // The tests treat 0 from ok as accepted; vpnSettingsRefuseAnOverlongLdapServer expects 1
        // when a value is refused. Saving happens only after this check passes.
        assertEquals(0, (int) edt(pane::ok));
        return save();
    }

    /**
     * Writes the whole configuration to a temp file deleted on exit, then reads it back as UTF-8
     * text so callers can search it with contains. Several callers first strip whitespace, because
     * nested elements sit on separate lines.
     */
    static String save() throws Exception {
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(f.getPath());
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Network > interface of type VLAN: checking a VLAN in the member table is reported to the pane that owns the table. */
    @Test
    void vlanMemberCheckIsReportedToTheOwner() throws Exception {
        // A new VLAN object, passed to the pane as its only list entry, so it fills row 0 of the
        // member table.
        com.oblato.vpm.data.intf.VLANIfObj vlan = new com.oblato.vpm.data.intf.VLANIfObj();
        vlan.setName("LabVLAN");
        vlan.setVlanID(10);
        vlan.setVifProp("Trusted");
        InterfaceObj intf = null;
        // Takes the first interface that has a physical or wireless object and is not External; if
        // none exists, port is null.
        for (InterfaceObj i : (InterfaceObj[]) pm.getPropList("interface"))
            if (intf == null && i.getPhysicalWirelessInterfaceObj() != null && !"External".equals(i.getName())) intf = i;
        // A second variable is needed because intf is reassigned in the loop and so cannot be used
        // inside the lambda.
        InterfaceObj port = intf;
        com.oblato.vpm.ui.config.intf.InterfaceVLANOnlyPane p = edt(() -> new com.oblato.vpm.ui.config.intf.InterfaceVLANOnlyPane(
                new IPv4ConfigPanel(pm), null, null, new ArrayList<>(List.of(vlan)), null, port, null));
        List<Boolean> told = new ArrayList<>();
        // told records every status the pane reports; the test checks only that at least one
        // arrived, not its value.
        p.addContentStatusListener(told::add);
        JTable t = (JTable) field(p, "table");
        // Checks column 0 of row 0, the VLAN added above.
        edt(() -> { t.setValueAt(true, 0, 0); return null; });
        assertEquals(Boolean.TRUE, t.getValueAt(0, 0));
        assertFalse(told.isEmpty());
    }

    @Test
    void system() throws Exception {
        SystemPropPane p = edt(() -> new SystemPropPane(pm));
        set(p, "txtSystName", "lab-fw");
        set(p, "txtSystLocation", "Lab rack 4");
        // Only the location is checked; the system name is set but not searched for in the saved
        // text.
        assertTrue(okAndSave(p).contains("<location>Lab rack 4</location>"));
    }

    @Test
    void logging() throws Exception {
        LoggingSetupPane p = edt(() -> new LoggingSetupPane(pm));
        set(p, "ckbLogConfigChange", false);
        assertTrue(okAndSave(p).contains("<config-change-log-enable>0</config-change-log-enable>"));
    }

    @Test
    void loggingSyslogEditedIntoADuplicate() throws Exception {
        // Setup > Logging: two syslog servers; edit the second to the first one's address: refused, the second stays
        LoggingSetupPane p = edt(() -> new LoggingSetupPane(pm));
        set(p, "ckbSyslogServerSendLog", true);
        for (String ip : new String[] {"10.0.9.1", "10.0.9.2"}) {
            CommonPropDialog d = opens(p, "btnSyslogAdd");
            set(d, "panelMain.txtSyslogServer", ip);
            ok(d);
        }
        JTable t = (JTable) field(p, "tblSyslog");
        // Row 1 is the second server, the one edited below.
        edt(() -> { t.setRowSelectionInterval(1, 1); return null; });
        CommonPropDialog d = opens(p, "btnSyslogEdit");
        set(d, "panelMain.txtSyslogServer", "10.0.9.1");
        ok(d);
        // An empty call through edt, placed so that event-thread work queued by the OK above has
        // run before the cache is read.
        edt(() -> null);
        // Index 1 still holds the second address, so the duplicate edit was not applied.
        assertEquals("10.0.9.2", ((java.util.List<LogParamObj.RemoteLoggingEntryObj>) field(p, "cacheSysLogs")).get(1).getServerIp());
    }

    /** Setup > Global Settings > Notification with SNMP traps on (SNMP itself off): turning notification on asks
     *  nothing and keeps the traps on. */
    @Test
    void notificationKeepsSnmpTraps() throws Exception {
        // Traps are on before the pane is built, so the pane starts from that state.
        LogNotificationObj n = new LogNotificationObj();
        n.setSnmpTrapEnabled(true);
        NotificationPane p = edt(() -> new NotificationPane(n, pm));
        set(p, "ckbNotification", true);
        // The pane writes into n itself, which is why the next line reads n and not the saved
        // file.
        assertEquals(0, (int) edt(p::ok));
        assertTrue(n.isNotificationEnabled() && n.isSnmpTrapEnabled());
    }

    @Test
    void authenticationServers() throws Exception {
        AuthenticationServersPane p = edt(() -> new AuthenticationServersPane(pm));
        set(p, "pnlFireboxPane.spnMinPasswdLen", 12);
        assertTrue(okAndSave(p).contains("<min-password-length>12</min-password-length>"));
    }

    @Test
    void authenticationSettings() throws Exception {
        AuthenticationSettingsMainPane p = edt(() -> new AuthenticationSettingsMainPane(pm));
        set(p, "pnlFirewallAuthPane.ckbRedirectURL", true);
        set(p, "pnlFirewallAuthPane.txtRedirect", "http://portal.example.com/");
        assertTrue(okAndSave(p).contains("<redirect-url>http://portal.example.com/</redirect-url>"));
    }

    /** Setup > Authentication > Authentication Settings, opened read-only: the whole pane is disabled without an error. */
    @Test
    void authenticationSettingsReadOnly() throws Exception {
        AuthenticationSettingsMainPane p = edt(() -> new AuthenticationSettingsMainPane(pm));
        edt(() -> { p.setGUIEnabled(false); return null; });
        assertFalse(((AbstractButton) field(p, "pnlFirewallAuthPane.ckbRedirectURL")).isEnabled());
    }

    /** Authentication Settings > Single Sign-On (below 12.0): a RADIUS secret longer than the stated 32 characters is refused. */
    @Test
    void ssoRadiusSecretOver32Refused() throws Exception {
        SingleSignOnSettingsTabPane p = edt(() -> new SingleSignOnSettingsTabPane(pm));
        set(p, "ckbEnableSSOWithRadius", true);
        // The RADIUS address is set through the combo box's own setter on the event thread, not
        // through set.
        edt(() -> ((IPComboBox) field(p, "txtSsoWithRadiusIP")).setIPAddress("10.0.1.5"));
        set(p, "txtSsoWithRadiusSecret", "s".repeat(40));
        set(p, "txtSsoWithRadiusConfirmSecret", "s".repeat(40));
        // validateValues returns false for refused input; here both secret fields hold 40
        // characters, 8 over the limit of 32.
        assertFalse(edt(p::validateValues));
    }

    @Test
    void hotspot() throws Exception {
        HotspotPane2 p = edt(() -> new HotspotPane2(null, pm));
        set(p, "spnMaximumGuestAccounts", 1500);
        assertTrue(okAndSave(p).contains("<hotspot-max-guest-num>1500</hotspot-max-guest-num>"));
    }

    @Test
    void hotspotPreview() throws Exception {
        // Setup > Authentication > Hotspot > Add > Customize Hotspot Page > Preview, from the hotspot's dialog
        JDialog owner = edt(JDialog::new);
        PreviewHotspotSplashScreenDialog d = edt(() -> new PreviewHotspotSplashScreenDialog(owner, "Lab guest Wi-Fi", "Welcome",
                "Be nice.", "#000000", "#FFFFFF", "medium", "Preview", false));
        // The preview page is rendered in a JavaFX panel, so the test reads it on the JavaFX
        // thread below.
        JFXPanel fx = (JFXPanel) field(d, "reportFxPanel");
        String page = "";
        // Polls every 100 ms, up to 100 times, until the body text shows the message; the page
        // loads apart from the Swing thread.
        for (int i = 0; i < 100 && !page.contains("Be nice."); i++, Thread.sleep(100)) {
            CompletableFuture<Object> shown = new CompletableFuture<>();
            // Runs on the JavaFX thread and returns an empty string while the scene or the
            // document body is not there yet. Otherwise it returns the title, a space and the body
            // text, so a ready page starts with the title.
            Platform.runLater(() -> shown.complete(fx.getScene() == null ? "" : ((WebView) fx.getScene().getRoot()).getEngine()
                    .executeScript("document.body ? document.title + ' ' + document.body.innerText : ''")));
            // String.valueOf turns a null script result into "null" rather than failing, so
            // polling just goes on.
            page = String.valueOf(shown.get());
        }
        // Both dialogs are disposed before the assertion, so a failure does not leave windows open
        // for later tests.
        edt(() -> { d.dispose(); owner.dispose(); return null; });
        assertTrue(page.startsWith("Lab guest Wi-Fi") && page.contains("Be nice."), page);
    }

    @Test
    void scheduleGrid() throws Exception {
        // Setup > Actions > Schedules > Clone: each cell of the grid shows whether its hour is on
        SchedulePropDialog d = edt(() -> new SchedulePropDialog((Frame) null, pm, null, false, true, (ScheduleObj) pm.getProp("schedule", "MF 0700-1900"), true));
        // The grid table is reached through the dialog's nested fields.
        JTable t = (JTable) field(d, "panelMain.pnlSchedule.tblSchedule");
        // Index 0 keeps the icon of an off cell and index 1 the icon of an on cell; a later cell
        // of the same state overwrites the earlier one.
        Icon[] shown = new Icon[2]; // off, on: Monday's hours
        edt(() -> {
            for (int r = 0; r < t.getRowCount(); r++)
                shown[Boolean.TRUE.equals(t.getValueAt(r, 1)) ? 1 : 0] = ((JLabel) t.prepareRenderer(t.getCellRenderer(r, 1), r, 1)).getIcon();
            return null;
        });
        // Both states must appear in the column and must use different icon objects; the check
        // compares references, not images.
        assertTrue(shown[0] != null && shown[1] != null && shown[0] != shown[1]);
    }

    @Test
    void businessHoursScheduleIsOffAtTheWeekend() throws Exception {
        // Setup > Actions > Schedules > Clone "MF 0700-1900" of a new configuration: noon is on from Monday to Friday only
        SchedulePropDialog d = edt(() -> new SchedulePropDialog((Frame) null, pm, null, false, true, (ScheduleObj) pm.getProp("schedule", "MF 0700-1900"), true));
        // This is a separate dialog on the same schedule, so scheduleGrid's dialog does not affect
        // it.
        JTable t = (JTable) field(d, "panelMain.pnlSchedule.tblSchedule");
        String week = edt(() -> {
            String s = ""; // Sun to Sat
            // Reads the middle row, which the test takes as noon, across columns 0 to 6. For
            // example, a schedule on Monday to Friday gives "0111110".
            for (int c = 0; c < 7; c++) s += Boolean.TRUE.equals(t.getValueAt(t.getRowCount() / 2, c)) ? "1" : "0";
            return s;
        });
        // The outer zeros are Sunday and Saturday.
        assertEquals("0111110", week);
    }

    @Test
    void certificates() throws Exception {
        CertificateConfigPane p = edt(() -> new CertificateConfigPane(pm));
        set(p, "pnlTrustedCaPane.ckbTrustedCA", true);
        // Whitespace is stripped so the nested enabled element can be matched directly after its
        // parent tag.
        assertTrue(okAndSave(p).replaceAll("\\s", "").contains("<ca-auto-update><enabled>1</enabled>"));
    }

    @Test
    void defaultPacketHandling() throws Exception {
        DefaultPacketHandlingPropPane p = edt(() -> new DefaultPacketHandlingPropPane(pm));
        set(p, "ckbSYN", true);
        set(p, "spnSYNThreshold", 4321);
        // Only the threshold is checked; the SYN box is turned on so that the threshold is taken.
        assertTrue(okAndSave(p).contains("<dos-threshold>4321</dos-threshold>"));
    }

    @Test
    void blockedSites() throws Exception {
        BlockedSitesConfigPane p = edt(() -> new BlockedSitesConfigPane(pm));
        set(p, "spnAutoBlockDuration", 45);
        // 45 entered in the pane is saved as 2700, that is 45 × 60.
        assertTrue(okAndSave(p).contains("<auto-blocked-duration>2700</auto-blocked-duration>"));
    }

    @Test
    void blockedPorts() throws Exception {
        BlockedPortsPane p = edt(() -> new BlockedPortsPane(pm));
        set(p, "ckbAutoBlock", true);
        assertTrue(okAndSave(p).contains("<auto-blocked-enabled>1</auto-blocked-enabled>"));
    }

    @Test
    void ntp() throws Exception {
        NTPPropPane p = edt(() -> new NTPPropPane(pm));
        set(p, "ckbEnableNTP", true);
        set(p, "txtServer", "192.0.2.123");
        set(p, "btnAdd", "click");
        // The typed server goes into the list only when btnAdd is driven, and OK saves the list.
        assertTrue(okAndSave(p).contains("<ntp-server-ip>192.0.2.123</ntp-server-ip>"));
    }

    @Test
    void snmp() throws Exception {
        SNMPPropPane p = edt(() -> new SNMPPropPane(pm));
        set(p, "txtCommStr", "labcommunity");
        assertTrue(okAndSave(p).contains("<snmp-comm-string>labcommunity</snmp-comm-string>"));
    }

    @Test
    void globalSettings() throws Exception {
        GlobalSettingsConfigPane p = edt(() -> new GlobalSettingsConfigPane(pm));
        set(p, "spnWebUiPort", 8443);
        assertTrue(okAndSave(p).contains("<server-port>8443</server-port>"));
    }

    @Test
    void dynamicRouting() throws Exception {
        DynamicRoutesPropPane p = edt(() -> new DynamicRoutesPropPane(pm));
        set(p, "ckbEnableDynamicRouting", true);
        set(p, "ckbEnableRIP", true);
        set(p, "txtRIP", "router rip");
        // RIP is turned on with a one-line config text, but only the overall enabled flag is
        // checked.
        assertTrue(okAndSave(p).contains("<dynamic-routing-enabled>1</dynamic-routing-enabled>"));
    }

    @Test
    void networkDnsDomain() throws Exception {
        NetworkPropPane p = edt(() -> new NetworkPropPane(pm));
        set(p, "m_dnsWinPanel.m_domainNameEntry", "lab.example.com");
        // Searched as bare text, so the domain matches wherever it appears in the file.
        assertTrue(okAndSave(p).contains("lab.example.com"));
    }

    @Test
    void networkBridge() throws Exception {
        NetworkPropPane p = edt(() -> new NetworkPropPane(pm));
        // The bridge section's Add... button is found by its label, as it is not reached through a
        // named field here.
        CommonPropDialog br = opens(find((Component) field(p, "pnlBridge"), JButton.class, "Add..."));
        set(br, "configPanel.nameField", "BrLab");
        // The address is chosen as a combo box item with its /24 length, in one string.
        edt(() -> { find(br, IPWithSlashAutoComplete.class, null).setSelectedItem("10.50.0.1/24"); return null; });
        ok(br);
        JTable interfaces = (JTable) field(p, "tblInterfaces");
        edt(() -> { // a click on the row enables Configure
            // Row 5 is the interface that the saved member entry is expected to name, as if-num 5.
            interfaces.setRowSelectionInterval(5, 5);
            interfaces.dispatchEvent(new MouseEvent(interfaces, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            return null;
        });
        CommonPropDialog member = opens(p, "btnEdit");
        set(member, "panelMain.typeField", "Bridge");
        // Only the first table in the bridge section is used; its row 0 is taken to be the new
        // BrLab bridge.
        JTable bridges = find((Component) field(member, "panelMain.bridgeConfig"), JTable.class, null);
        edt(() -> { bridges.setValueAt(true, 0, 0); return null; });
        ok(member);
        // The member list must start with interface 5, the row that was configured as a bridge
        // member.
        assertTrue(okAndSave(p).replaceAll("\\s", "").contains("<member-list><member><if-num>5</if-num>"));
    }

    @Test
    void usersAndGroups() throws Exception {
        UsersGroupsPane p = edt(() -> new UsersGroupsPane(pm));
        // The Add dialog fills in a group name, which is saved as a membership id.
        CommonPropDialog d = opens(p, "btnAdd");
        set(d, "panelMain.txtGroup", "labgroup");
        ok(d);
        assertTrue(okAndSave(p).contains("<membership-id>labgroup</membership-id>"));
    }

    @Test
    void singleSignOn() throws Exception {
        SingleSignOnPane p = edt(() -> new SingleSignOnPane(pm));
        set(p, "pnlActiveDirectoryTab.ckbEnableSSO", true);
        // The agent Add button is reached through the Active Directory tab's fields; SSO is
        // enabled first.
        CommonPropDialog d = opens(p, "pnlActiveDirectoryTab.btnAgentAdd");
        set(d, "panelMain.txtHostIP", "10.0.1.50");
        ok(d);
        assertTrue(okAndSave(p).contains("<ip-addr>10.0.1.50</ip-addr>"));
    }

    @Test
    void featureKeys() throws Exception {
        // the licence check stays in force: a made-up key is refused, so VLANs stay locked
        LicenseObj key = LicenseObj.createLicense("Serial Number: 80B1000000001\nLicense ID: 80B1000000001\nName: lab\n"
                + "Model: M270\nVersion: 1\nFeature: FW_PRO\nExpiration: never\nSignature: 302c-0214-1111-2222-3333");
        // The key text is made up, so its signature does not verify and the check returns false.
        assertFalse(pm.getLicenseManager().verifyLicense(key));
        // A non-null answer means a new VLAN interface is not allowed under the current licences.
        assertNotNull(VLANLicenseUtils.allowNewVLANInterface(pm, 0));
        LicenseDialog.LicenseCheckBoxPanel p = edt(() -> new LicenseDialog.LicenseCheckBoxPanel(pm));
        set(p, "chkFkAutoSyn", true);
        // Only the auto-sync flag from the checkbox panel is checked in the saved file.
        assertTrue(okAndSave(p).contains("<feature-key-auto-sync>1</feature-key-auto-sync>"));
    }

    @Test
    void netflow() throws Exception {
        NetflowPropPane p = edt(() -> new NetflowPropPane(pm));
        set(p, "m_enableNetflowCheckBox", true);
        set(p, "m_collectorEntry", "192.0.2.77");
        // The collector address is saved as an IPv4 address element.
        assertTrue(okAndSave(p).contains("<ipv4-addr>192.0.2.77</ipv4-addr>"));
    }

    @Test
    void osCompatibility() throws Exception {
        CompatibilityVersionPane p = edt(() -> new CompatibilityVersionPane(pm));
        set(p, "cbxCompatVersion", CompatibilityVersionPane.compatVersionOption12_0);
        assertTrue(okAndSave(p).contains("<compat-version>12.0</compat-version>"));
        // Save as 12.0 first, then return pm to 12_6 through a second pane; without this, the
        // tests after it would run on 12.0.
        CompatibilityVersionPane back = edt(() -> new CompatibilityVersionPane(pm)); // the other tests use the newest
        set(back, "cbxCompatVersion", CompatibilityVersionPane.compatVersionOption12_6);
        // Only the status is checked here; the restored value is not saved to a file.
        assertEquals(0, (int) edt(back::ok));
    }

    @Test
    void nat() throws Exception {
        OneToOneNatSetupPane p = edt(() -> new OneToOneNatSetupPane(pm));
        CommonPropDialog d = opens(p, "btnAdd");
        set(d, "panelMain.range_txtNatBase", "203.0.113.10");
        set(d, "panelMain.range_txtRealBase", "10.0.1.10");
        ok(d);
        // Only the opening of the first entry is compared, with whitespace removed so the nested
        // tags line up.
        assertTrue(okAndSave(p).replaceAll("\\s", "").contains("<one-to-one-nat><real-address>Real.1.1nat</real-address>"));
    }

    @Test
    void multicast() throws Exception {
        // The pane is taken out of the dialog's field, so the dialog itself is never shown or
        // closed.
        AbstractPropPane p = (AbstractPropPane) field(edt(() -> new MulticastDialog((Frame) null, pm, true)), "m_multicastPane");
        set(p, "m_enableMulticastCheckbox", true);
        // The select dialog opens from the add dialog, so opens skips the add dialog's window when
        // it looks for the new one.
        CommonPropDialog add = opens(p, "m_addButton"), select = opens(add, "m_selectButton");
        JTable t = (JTable) field(select, "m_interfaceTable");
        // Chooses the last interface row, whatever the table holds.
        edt(() -> { t.setRowSelectionInterval(t.getRowCount() - 1, t.getRowCount() - 1); return null; });
        // The inner dialog is closed first, so its choice is in the add dialog before that one is
        // OK'd.
        ok(select);
        ok(add);
        assertTrue(okAndSave(p).replaceAll("\\s", "").contains("<multicast-if><enabled>1</enabled>"));
    }

    @Test
    void multicastSetsCompatVersion() throws Exception {
        // a configuration with no OS compatibility version yet gets 12.0, the lowest that has multicast routing
        String before = pm.getCompatVersion();
        // An empty string stands for no compatibility version; the old value is put back in the
        // finally block even if an assertion fails.
        pm.setCompatVersion("");
        try {
            AbstractPropPane p = (AbstractPropPane) field(edt(() -> new MulticastDialog((Frame) null, pm, true)), "m_multicastPane");
            set(p, "m_enableMulticastCheckbox", true);
            // Turning multicast on and pressing OK is enough to write 12.0 into the saved file.
            assertTrue(okAndSave(p).contains("<compat-version>12.0</compat-version>"));
        } finally {
            pm.setCompatVersion(before);
        }
    }

    @Test
    void dhcpOptionsKeepTheTftpServer() throws Exception {
        // Network > interface > DHCP Options: OK with no edit keeps the stored TFTP server name and boot file
        DHCPserverObj s = new DHCPserverObj();
        s.setTFTPServerName("tftp.lab");
        s.setTFTPBootFilename("boot.img");
        // The pane is built straight from the server object, so OK writes back into s, which the
        // assertions read.
        DHCPOptionsPane p = edt(() -> new DHCPOptionsPane(s));
        assertEquals(0, (int) edt(p::ok));
        assertEquals("tftp.lab", s.getTFTPServerName());
        assertEquals("boot.img", s.getTFTPBootFilename());
    }

    @Test
    void dhcpGatewayIsNotCarriedToTheNextServer() throws Exception {
        // a DHCP server with a specified gateway is shown, then one with none: the second is saved with no gateway
        DHCPServerConfigPane p = edt(() -> new DHCPServerConfigPane(null, false, pm));
        DHCPserverObj first = new DHCPserverObj(), second = new DHCPserverObj();
        first.setGatewayIp("10.0.1.254");
        // Both setValues calls and syncValues run in one event-thread call. syncValues returns
        // null here, which the test takes to mean no error.
        assertNull(edt(() -> {
            p.setValues(first, "10.0.1.1", "255.255.255.0", null);
            p.setValues(second, "10.0.2.1", "255.255.255.0", null);
            // A gateway left from the first server would show up on second after this sync.
            return p.syncValues(second, "10.0.2.1", "255.255.255.0", null);
        }));
        assertNull(second.getGatewayIp());
    }

    @Test
    void externalPppoeKeepsItsPassword() throws Exception {
        // Network > Configure External: the DHCP shared key is edited, then PPPoE chosen again; the stored password stays
        ExternalIfObj ext = new ExternalIfObj();
        // The interface starts as PPPoE with a stored password; the pane is then switched to DHCP
        // and back.
        ext.setType("PPPoE");
        PPPoEclientObj ppp = new PPPoEclientObj();
        ppp.setUserName("labuser");
        ppp.setPassword("stored-password");
        ext.setPppoeClientObj(ppp);
        InterfaceExternalPane p = edt(() -> new InterfaceExternalPane(ext, pm));
        set(p, "dhcpButton", true);
        set(p, "sharedKey", "labkey");
        set(p, "pppoeButton", true);
        // A null from validateValues means the pane found nothing to refuse.
        assertNull(edt(p::validateValues));
        // getValues builds the interface object from the pane, and its PPPoE password must still
        // be the stored one.
        assertEquals("stored-password", edt(p::getValues).getPppoeClientObj().getPassword());
    }

    @Test
    void wirelessTtlsKeepsItsInnerMethod() throws Exception {
        // Network > Wireless > access point with WPA2 Enterprise on Firebox-DB, EAP-TTLS with PAP inside: OK keeps PAP (6)
        WirelessIfObj w = new WirelessIfObj();
        w.setEnabled(true);
        w.setSSID("lab-ap");
        w.setAuthtype(6);
        w.setEapServer("Firebox-DB");
        w.setEapProtocol(2);
        w.setEapTunnelProtocol(6);
        w.setIfProp("Trusted");
        w.setIP("10.0.5.1");
        w.setNetmask("255.255.255.0");
        // The wireless settings are wrapped in an interface item of type WIRELESS, the form the
        // pane is given.
        InterfaceObj ap = new InterfaceObj("ath1");
        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType(InterfaceObj.Item.WIRELESS);
        item.setItemObj(w);
        ap.addItem(item);
        // The six empty lists and null go to the pane as they are; the last two numbers are passed
        // unchanged.
        WirelessAccessPointPane p = edt(() -> new WirelessAccessPointPane(pm, ap, new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, 2, 4));
        assertEquals(0, (int) edt(p::ok));
        // Reads back through ap, since the pane wrote into the object it was given.
        assertEquals(6, ap.getWirelessIfObj().getEapTunnelProtocol());
    }

    @Test
    void sdWanActions() throws Exception {
        // the menu offers this list only for a Management Server template (-wsm ... -t ID); elsewhere SD-WAN actions are
        // kept in Network Configuration, whose interfaces the list would need
        pm.setIsTemplateMode(true);
        pm.setTemplateMode(Version.TemplateMode.v12_6);
        try {
            SdWanActionsListDialog list = edt(() -> new SdWanActionsListDialog((Frame) null, pm, true));
            // The list's panelMain field is used directly as the owner of the Add button.
            CommonPropDialog d = opens(list.panelMain, "m_addButton");
            set(d, "m_sdWanAddEditPanel.m_nameEntry", "LabAction");
            ok(d);
            // The list dialog is not a pane, so it is OK'd on its own and then saved directly.
            edt(list::ok);
            assertTrue(save().contains("<name>LabAction</name>"));
        } finally {
            pm.setIsTemplateMode(false);
        }
    }

    @Test
    void sdWanActionNamingAMissingInterfaceOpens() throws Exception {
        // Network > SD-WAN: Edit on an action that still names an interface no longer in the configuration opens it
        com.oblato.vpm.data.SdWanActionObj gone = new com.oblato.vpm.data.SdWanActionObj("LabGone");
        // The action names an interface that is not in the configuration.
        gone.getInterfaceList().add(new com.oblato.vpm.data.SdWanActionObj.InterfaceEntry("Gone-If"));
        // Put into the shared configuration and removed in finally, so other tests never see it.
        pm.putProp(gone);
        try {
            NetworkPropPane p = edt(() -> new NetworkPropPane(pm));
            JTable t = (JTable) field(p, "m_sdWanPanel.m_actionsPanel.table");
            edt(() -> {
                // Selects the row whose first column is the action's name; if no row matches,
                // nothing is selected.
                for (int r = 0; r < t.getRowCount(); r++) if ("LabGone".equals(t.getValueAt(r, 0))) t.setRowSelectionInterval(r, r);
                return null;
            });
            // opens throws AssertionError if no dialog appears, and that is the whole check; the
            // dialog is then disposed without OK.
            CommonPropDialog d = opens(p, "m_sdWanPanel.m_editButton");
            edt(() -> { d.dispose(); return null; });
        } finally {
            pm.delProp(gone);
        }
    }

    /** The system parameters now in the configuration (OK on a Setup dialog replaces them with its copy). */
    static com.oblato.vpm.data.SystemParamsObj sys() {
        // Looked up again on each call because OK on a Setup dialog puts a new object in its
        // place; a reference kept from before OK would be stale.
        return (com.oblato.vpm.data.SystemParamsObj) pm.getProp("system-parameters", "");
    }

    @Test
    void loggingKeepsTheRemoteSyslogForm() throws Exception {
        // a configuration read in the older remote-syslog form is saved in that form after OK
        sys().getLogParam().setRemoteLoggingFlag(false);
        try {
            LoggingSetupPane p = edt(() -> new LoggingSetupPane(pm));
            // Only the presence of the remote-syslog element is checked.
            assertTrue(okAndSave(p).contains("<remote-syslog>"));
        } finally {
            sys().getLogParam().setRemoteLoggingFlag(true);
        }
    }

    @Test
    void globalSettingsKeepHighAvailability() throws Exception {
        // High availability is turned on only for this test and turned off again in finally.
        sys().getHAParam().setEnabled(true);
        try {
            GlobalSettingsConfigPane p = edt(() -> new GlobalSettingsConfigPane(pm));
            assertEquals(0, (int) edt(p::ok));
            // Read through sys() again after OK, because OK replaced the object that was changed
            // above.
            assertTrue(sys().getHAParam().getEnabled());
        } finally {
            sys().getHAParam().setEnabled(false);
        }
    }

    @Test
    void closingTheImportQuestionImportsNothing() throws Exception {
        // Setup > Actions > Schedules: Export "Night", then Import it where "Weekend" is; closing the
        // Replace/Append question with the window's close button is a Cancel
        answer.interrupt(); // this test closes the question itself
        // Night is a user copy of the predefined weekday schedule; it gets a new name and is no
        // longer marked predefined.
        ScheduleObj night = (ScheduleObj) ((ScheduleObj) pm.getProp("schedule", "MF 0700-1900")).clone();
        night.setName("Night");
        night.setPredefined(false);
        night.setProperty(0); // user created
        pm.putProp(night);
        // A new temp directory gives the export a file name that no other run uses.
        File f = new File(Files.createTempDirectory("pm-sched").toFile(), "schedules.xml");
        try {
            SchedulesListDialog d = edt(() -> new SchedulesListDialog((Frame) null, pm, false));
            ImportExportConfig engine = (ImportExportConfig) field(d, "panelMain.importExportEngine");
            CompletableFuture<Object> exported = new CompletableFuture<>();
            // Export runs later on the event thread because it shows a file chooser; choose, on
            // this thread, then picks the file, and the future shows when export returns.
            SwingUtilities.invokeLater(() -> { engine.exportConfig(); exported.complete(null); });
            choose(f);
            exported.get(20, TimeUnit.SECONDS);
            // Weekend replaces Night before the import, so the file's Night would clash with
            // nothing and could only be added.
            ScheduleObj weekend = (ScheduleObj) night.clone();
            weekend.setName("Weekend");
            pm.delProp(night);
            pm.putProp(weekend);

            CompletableFuture<Boolean> imported = new CompletableFuture<>();
            // importConfig's result is passed out through the future, since it returns only after
            // the chooser and the question close.
            SwingUtilities.invokeLater(() -> imported.complete(engine.importConfig()));
            choose(f);
            JOptionPane question = showing(JOptionPane.class);
            // Sends WINDOW_CLOSING to the question's window, the same as its close button.
            edt(() -> { Window w = SwingUtilities.getWindowAncestor(question); w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)); return null; });
            // false from importConfig and no Night schedule show that nothing was imported.
            assertFalse(imported.get(20, TimeUnit.SECONDS));
            assertNull(pm.getProp("schedule", "Night"));
            assertNotNull(pm.getProp("schedule", "Weekend"));
            edt(() -> { d.dispose(); return null; });
        } finally {
            // Removes whichever of the two schedules is still there, whatever point the test
            // reached.
            for (String n : new String[] {"Night", "Weekend"})
                if (pm.getProp("schedule", n) != null) pm.delProp(pm.getProp("schedule", n));
            // A new answering thread replaces the interrupted one for the tests that follow.
            answer = answerQuestions(JOptionPane.NO_OPTION);
        }
    }

    @Test
    void dynamicDnsTokenProviderKeepsItsUsername() throws Exception {
        // Network > Dynamic DNS with DuckDNS (a token provider): OK stores the provider's default user name
        DynamicDnsTabPanel.InterfaceDynamicDnsEntry e = new DynamicDnsTabPanel.InterfaceDynamicDnsEntry("External");
        DynamicDnsPropPane p = edt(() -> new DynamicDnsPropPane(pm, e));
        set(p, "ckbEnable", true);
        set(p, "ddnsProvidersComboBox", com.oblato.vpm.data.DynamicDnsServiceObj.DdnsProviders.DUCK);
        set(p, "txtDynDnsDomain", "lab-fw.duckdns.org");
        set(p, "tokenField", "lab-token-1234");
        set(p, "pwdDynDnsConfirm", "lab-token-1234");
        // The token and its confirmation match, so OK is expected to accept.
        assertEquals(0, (int) edt(p::ok));
        // The user name was never typed, so "duckdns" must come from the provider chosen.
        assertEquals("duckdns", e.getDDnsService().getUsername());
    }

    @Test
    void vpnSettingsRefuseAnOverlongLdapServer() throws Exception {
        // VPN > Global Settings: an LDAP server name of 256 characters is refused
        VPNSettingsPane p = edt(() -> new VPNSettingsPane(pm));
        set(p, "ckbEnableLDAP", true);
        set(p, "txtServer", "a".repeat(256));
        // 1 from ok means refused; the name is 256 characters.
        assertEquals(1, (int) edt(p::ok));
    }

    @Test
    void readOnlySecondaryListMenuHasNoDelete() throws Exception {
        // Network > interface > Secondary, read-only: after a click on an address the right-click menu's Delete is off
        InterfaceObj intf = ((InterfaceObj[]) pm.getPropList("interface"))[1];
        InterfaceSecondaryPane p = edt(() -> new InterfaceSecondaryPane(intf, null, false, pm));
        ListWithActionPanel lp = (ListWithActionPanel) field(p, "listPanel");
        JList<?> list = lp.getList();
        edt(() -> {
            // The pane is made read-only before the address is added and selected, so the menu is
            // built from the read-only state.
            p.setGUIEnabled(false);
            ((DefaultListModel<Object>) list.getModel()).addElement("10.0.9.1/24");
            list.setSelectedIndex(0);
            // A right-button release over the list, as a right-click would send, after the address
            // is selected.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false));
            return null;
        });
        JMenuItem delete = null;
        // Each menu row holds the item at index 0 and its command at index 1; if no row has
        // DEL_CMD, delete stays null and the assertion throws NullPointerException.
        for (Object[] row : lp.getMenuItems())
            if (ListWithActionPanel.DEL_CMD.equals(row[1])) delete = (JMenuItem) row[0];
        assertFalse(delete.isEnabled());
    }

    @Test
    void secondaryNetworkOnAnotherInterfacesAddressRefused() throws Exception {
        // Network > Configure the Trusted interface > Secondary: the External interface's address is refused
        NetworkPropPane p = edt(() -> new NetworkPropPane(pm));
        JTable interfaces = (JTable) field(p, "tblInterfaces");
        edt(() -> {
            // Row 1 is the interface configured here, and the click enables Configure as in
            // networkBridge.
            interfaces.setRowSelectionInterval(1, 1);
            interfaces.dispatchEvent(new MouseEvent(interfaces, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            return null;
        });
        CommonPropDialog d = opens(p, "btnEdit");
        InterfaceSecondaryPane s = (InterfaceSecondaryPane) field(d, "panelMain.secondaryConfig");
        JList<?> list = ((ListWithActionPanel) field(s, "listPanel")).getList();
        String err = edt(() -> {
            ((DefaultListModel<Object>) list.getModel()).addElement("203.0.113.2/24");
            // hasValidValues is checked against the dialog's cloned interface, and it returns an
            // error text rather than throwing.
            return s.hasValidValues((InterfaceObj) field(d, "panelMain.clonedObj"));
        });
        // Disposed before the assertion so a failing check does not leave the dialog open.
        edt(() -> { d.dispose(); return null; });
        assertTrue(err != null && err.contains("203.0.113.2"), err);
    }

    @Test
    void relatedHostsSortByTheMovedColumnClicked() throws Exception {
        // Network > drop-in Properties, related hosts: the interface column dragged to the front, then its header clicked
        InterfaceDropInPropertiesPane p = edt(() -> new InterfaceDropInPropertiesPane(pm, new NetworkPropPane(pm), true));
        JTable hosts = (JTable) field(p, "dataTable");
        ArrayList<Object> shown = edt(() -> {
            DefaultTableModel m = (DefaultTableModel) hosts.getModel();
            // Interface numbers 3, 1, 2 are added out of order in the third column.
            for (String[] h : new String[][] {{"10.0.1.1", "3"}, {"10.0.1.2", "1"}, {"10.0.1.3", "2"}})
                m.addRow(new Object[] {new InterfaceDropInPropertiesPane.IPString(h[0]), "Trusted", h[1]});
            // Moves the view's third column to the front; the model's column order does not
            // change.
            hosts.moveColumn(2, 0);
            // The click at x = 5 falls in the first view column, which is now the interface
            // column.
            hosts.getTableHeader().dispatchEvent(new MouseEvent(hosts.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            ArrayList<Object> l = new ArrayList<>();
            // Reads the model, not the view, so getting 1, 2, 3 means the click reordered the
            // model's own rows.
            for (int r = 0; r < m.getRowCount(); r++) l.add(m.getValueAt(r, 2));
            return l;
        });
        assertEquals(List.of("1", "2", "3"), shown);
    }

    @Test
    void ipv6PrefixFlagClearedInThePaneLeavesTheInterface() throws Exception {
        // Network > VLAN > IPv6: a prefix's Autonomous box cleared in the pane changes only the pane's copy until OK
        com.oblato.vpm.data.intf.IPv6IfObj v6 = new com.oblato.vpm.data.intf.IPv6IfObj();
        com.oblato.vpm.data.intf.AdvertPrefixObj prefix = new com.oblato.vpm.data.intf.AdvertPrefixObj();
        prefix.setIP6NetworkAddr("2001:db8:1::/64");
        v6.getAdvertConf().getAdvertPrefixList().add(prefix);
        IPv6ConfigPane p = edt(() -> new IPv6ConfigPane(pm));
        edt(() -> {
            // setValues gives the pane the IPv6 object; the edit below goes to the table model
            // only.
            p.setValues(v6, "Trusted", new String[0]);
            ((JTable) field(p, "tblPrefix")).getModel().setValueAt(false, 0, 3);
            return null;
        });
        // The original prefix must still be autonomous, since OK was never pressed.
        assertTrue(prefix.getAutonomous());
    }

    /** Subscription Services > DNSWatch > Select, every interface checked: only Unselect All is enabled, and after it only Select All. */
    @Test
    void selectInterfacesButtonsFollowTheChecks() throws Exception {
        DNSWatchPane p = edt(() -> new DNSWatchPane(pm, true));
        set(p, "ckbEnable", true);
        JComboBox<?> enforcement = (JComboBox<?>) field(p, "cbxEnforcement");
        // Index 2 is the enforcement choice that makes the Select button open the interface
        // dialog.
        edt(() -> { enforcement.setSelectedIndex(2); return null; }); // selected interfaces
        CommonPropDialog d = opens(p, "btnSelect");
        AbstractButton all = (AbstractButton) field(d, "panelMain.btnSelectAll");
        AbstractButton none = (AbstractButton) field(d, "panelMain.btnUnSelectAll");
        // Reads both buttons before and after Unselect All in one event-thread call. The order is
        // all and none before, then all and none after.
        boolean[] states = edt(() -> { boolean a = all.isEnabled(), n = none.isEnabled(); none.doClick(); return new boolean[] {a, n, all.isEnabled(), none.isEnabled()}; });
        edt(() -> { d.dispose(); return null; });
        // Before: Select All off, Unselect All on; after: Select All on, Unselect All off.
        assertArrayEquals(new boolean[] {false, true, true, false}, states);
    }

    /** Picks f in the file chooser now showing. */
    static void choose(File f) throws Exception {
        // Waits for the chooser that the export or import opened on the event thread.
        JFileChooser c = showing(JFileChooser.class);
        // Approving on the event thread closes the chooser as an OK on the file would.
        edt(() -> { c.setSelectedFile(f); c.approveSelection(); return null; });
    }
}
