/*
 * Exercises Server Admin's own clients and panes against local servers: the Management Server on
 * HTTP 4113 for CA, logging, history, RADIUS, users and roles, the Log, Report and Quarantine
 * servers for their settings, and symlinked service programs for start, stop and the web blocker
 * download. start builds one temporary tree that every *_TOP property points at and starts every
 * server. Only after that does it create the ConsolidatedServerAdmin, so the admin finds them
 * running. All tests share that admin and its getServers() array, used here as 0 Management, 1
 * Log, 2 Report, 3 Quarantine and 4 web blocker. Tests that change the passphrase or a server's
 * status restore it in finally, because later tests log in with readwrite.
 */
package com.oblato.serveradmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.oblato.serveradmin.managementserver.AdminUIMediator;
import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.managementserver.data.CAServerObj;
import com.oblato.serveradmin.usersAndRoles.ConfigureExtMgmtServer;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.usersAndRoles.data.RolesObj;
import com.oblato.serveradmin.webblockerserver.GeneralSettingsPane;
import com.oblato.vpm.ui.PmDialogTests;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.logserver.LogServer;
import standin.quarantine.QuarantineServer;
import standin.reportserver.ReportServer;
import standin.wsm.ManagementServer;

/**
 * Server Admin jobs through its own classes: log in, users and roles against the wgauth_java stand-in
 * (stubs/src/main/c/build.sh DIR, run with -Djava.library.path=DIR) and the Management Server stand-in on HTTP 4113
 * (the port the program's clients use); Management Server settings and diagnostic logging; start and stop of a
 * service through the service stand-ins (stubs/bin on the PATH); Log, Report and Quarantine Server settings and the
 * external management server against their stand-ins on 4121, 4122 and 4120, trusted through the stand-ins' trust
 * store file (javax.net.ssl.trustStore). A test whose host is missing is skipped.
 */
class ServerAdminJobsTest {
    /**
     * Static, so JUnit makes one folder for the whole class and removes it after the last test.
     */
    @TempDir
    static Path dir;
    /**
     * Set last in start; it stays null if start ends early, which stop checks.
     */
    static ConsolidatedServerAdmin admin;
    static ManagementServer wsm;
    static LogServer logServer;
    static ReportServer reportServer;
    static QuarantineServer quarantine;

    @BeforeAll
    static void start() throws Exception {
        boolean natives;
        // Any Throwable is caught, including Errors that a catch of Exception would miss. A failed
        // class load then skips every test through assumeTrue instead of failing them.
        try {
            Class.forName("com.oblato.util.WgauthPassword");
            natives = true;
        } catch (Throwable t) {
            natives = false;
        }
        assumeTrue(natives, "the wgauth_java stand-in is not on java.library.path");
        Path wgsvc = Paths.get("stubs/bin/wgsvc").toAbsolutePath();
        // Each service program path gets a .exe link to the same wgsvc script, so the
        // Windows-style program names resolve inside the temporary tree.
        for (String s : new String[] {"wsc/bin/wgsvrctrl", "wbserver/bin/wbserver"}) {
            Files.createDirectories(dir.resolve(s).getParent());
            Files.createSymbolicLink(dir.resolve(s + ".exe"), wgsvc);
        }
        Files.createDirectories(dir.resolve("bin"));
        Files.createDirectories(dir.resolve("wbserver"));
        Files.writeString(dir.resolve("wbserver/wbserver.ini"), "WizardSuccess=\"1\"\n");
        // All five roots point at the same folder, so every path the program builds from them
        // lands in the temporary tree.
        for (String p : new String[] {"INSTALL_TOP", "SYSDATA_TOP", "COMMON_TOP", "APPDATA_TOP", "APPDATA_COMMON_TOP"})
            System.setProperty(p, dir.toString());
        System.setProperty("standin.tls", dir.toString());
        // The trust store is set before any server starts or any client connects, because the
        // default TLS context reads these properties when it is first built.
        System.setProperty("javax.net.ssl.trustStore", dir.resolve("standin-trust.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // The data files use relative paths, so the tests need the project root as the working
        // directory.
        logServer = new LogServer(new File("stubs/data/logserver-records.tsv"), "admin", "readwrite");
        logServer.start(4121);
        reportServer = new ReportServer(new File("stubs/data/reportserver-records.tsv")).start("127.0.0.1", 4122);
        quarantine = QuarantineServer.start(new File("stubs/data/quarantine.xml"), 4119);
        wsm = new ManagementServer();
        // httpPort is set before start, so the Management Server listens on 4113, the port the
        // program's clients use.
        wsm.httpPort = 4113;
        wsm.start("127.0.0.1", 0, null);
        // Created after all servers are up, so its login and its status checks reach running
        // servers.
        admin = new ConsolidatedServerAdmin(new String[] {"x", "__admin__", "readwrite"});
    }

    @AfterAll
    static void stop() {
        if (admin != null) {
            // The timer is cancelled before dispose, so no scheduled task runs against the servers
            // being stopped below.
            admin.timer.cancel();
            admin.dispose();
        }
        // Each stop is guarded because start may have ended before that server was created.
        if (wsm != null) wsm.stop();
        if (logServer != null) logServer.stop();
        if (reportServer != null) reportServer.stop();
        if (quarantine != null) quarantine.stop();
        System.clearProperty("standin.tls"); // the temporary folder goes with this class; later stand-ins use their own
    }

    @Test
    void aboutShowsTheProduct() {
        // Reads the version properties from the classpath; the $ in the resource name is part of
        // the file name.
        assertEquals("Server Admin", new CSMMenuBar(admin, null).loadVersionProperties("com/oblato/serveradmin/$Version.properties")
            .getProperty("file.description"));
    }

    @Test
    void logIn() {
        CSMLoginPane pane = new CSMLoginPane(admin);
        // A wrong passphrase gives status 1 and the right one 0.
        assertEquals(1, pane.getPasswordStatus("wrong".toCharArray()));
        assertEquals(0, pane.getPasswordStatus("readwrite".toCharArray()));
    }

    @Test
    void managementServerSettings() {
        AdminXMLRPCClient client = ((AdminUIMediator) admin.getServers()[0].getServerMediator()).getAdminXMLClient();
        // Called for its side effect: connecting is what makes the server's status ONLINE, which
        // the next line checks.
        client.getXmlRpcClient();
        assertEquals(ServerStatus.ONLINE, admin.getServers()[0].getServerStatus());
        CAServerObj ca = client.getCAServerValue();
        ca.setCAOrg("Example");
        ca.setCRLDistriIPList(new ArrayList<>(List.of("127.0.0.1")));
        ca.setCACertKeyBit(com.oblato.serveradmin.managementserver.Resource.getString("dvcpcamanagerframe.ca.key.bitlist3"));
        client.setCAConfigProp(ca);
        // Each check calls getCAServerValue again rather than inspecting ca, so the values have to
        // come back from the server.
        assertEquals("Example", client.getCAServerValue().getCAOrg());
        assertEquals("4096", client.getCAServerValue().getCACertKeyBit());
        assertEquals(List.of("127.0.0.1"), client.getCAServerValue().getCRLDistriIPList());
    }

    @Test
    void diagnosticLogging() {
        AdminXMLRPCClient client = ((AdminUIMediator) admin.getServers()[0].getServerMediator()).getAdminXMLClient();
        client.getXmlRpcClient();
        HashMap<String, Object> file = new HashMap<>(Map.of("log_location", "LOG_FILE", "log_level", "Debug", "log_dir", "logs"));
        // The location map is wrapped as a one-element array under loglocation_list. The check
        // compares the first returned element with the whole map, so the server has to return
        // exactly the same keys and values.
        client.setLogLocationList(new HashMap<>(Map.of("loglocation_list", new Object[] {file})));
        assertEquals(file, ((Object[]) client.getLogLocationList().get("loglocation_list"))[0]);
    }

    @Test
    void usersAndRoles() {
        WGAuthAPI api = new WGAuthAPI(admin);
        // Points the auth client at the Management Server's HTTP auth endpoint on 4113.
        api.getXmlRpcClient("http://localhost:4113/wgrpc1-auth");
        api.addUser(new WGAuthAPI.User(WGAuthAPI.User.Type.LOCAL_USER, "alice"), "alicepass1");
        // A new User with the same type and name is looked up, so the check relies on User
        // equality by those two values.
        assertTrue(api.getUsers().contains(new WGAuthAPI.User(WGAuthAPI.User.Type.LOCAL_USER, "alice")));
        api.addNewRole("Auditors", new HashMap<>());
        assertTrue(api.getRoles().stream().anyMatch(r -> ((RolesObj) r).getRoleName().equals("Auditors")));
    }

    @Test
    void startAndStopService() {
        // The check looks only for the stubs/bin segment in PATH.
        assumeTrue(System.getenv("PATH").contains("stubs" + File.separator + "bin"), "stubs/bin is not on the PATH");
        Server webBlocker = admin.getServers()[4];
        // Status is read straight after each call, so start and stop must finish before they
        // return.
        webBlocker.startService();
        assertEquals(ServerStatus.ONLINE, webBlocker.getServerStatus());
        webBlocker.stopService();
        assertEquals(ServerStatus.OFFLINE, webBlocker.getServerStatus());
    }

    @Test
    void webBlockerDatabaseDownload() throws Exception {
        // the pane runs "INSTALL_TOP\wbserver\bin\wbdbtool.exe" -download in the folder INSTALL_TOP\wbserver\bin: java
        // takes that quoted name as a path under that folder (here a folder beside dir)
        Path bin = Paths.get(dir + "\\wbserver\\bin");
        // The tool's name includes the quotes and the full backslash path, placed under bin, which
        // is where the quoted command is resolved from.
        Path tool = bin.resolve("\"" + dir + "\\wbserver\\bin\\wbdbtool.exe\"");
        Files.createDirectories(tool.getParent());
        Files.createSymbolicLink(tool, Paths.get("stubs/bin/wbdbtool.exe").toAbsolutePath());
        // A background thread answers the pane's dialogs; it is interrupted in finally.
        Thread answers = PmDialogTests.answerQuestions(0);
        String userDir = System.getProperty("user.dir"); // the pane sets it to the tool's folder
        try {
            GeneralSettingsPane pane = new GeneralSettingsPane();
            JButton download = (JButton) PmDialogTests.field(pane, "incUpdateButton");
            download.doClick();
            // Polls at most 50 times every 200 ms, about 10 seconds, for the button to show
            // UPDATE_BUTTON again, which marks the end of the download.
            for (int i = 0; i < 50 && !download.getText().equals(com.oblato.serveradmin.webblockerserver.AdminUIConst.UPDATE_BUTTON); i++)
                Thread.sleep(200);
            assertEquals(com.oblato.serveradmin.webblockerserver.AdminUIConst.UPDATE_BUTTON, download.getText());
            // The downloaded database lands in the wbserver/bin folder inside dir, not beside it.
            assertTrue(Files.readString(dir.resolve("wbserver/bin/wbdb.dat")).startsWith("version 1"));
        } finally {
            answers.interrupt();
            System.setProperty("user.dir", userDir);
            // Reverse order deletes files before the folders that hold them.
            try (java.util.stream.Stream<Path> s = Files.walk(bin)) {
                s.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    @Test
    void logServerSettingsAndLogging() {
        com.oblato.serveradmin.logserver.api.AdminXMLRPCClient client =
            ((com.oblato.serveradmin.logserver.AdminUIMediator) admin.getServers()[1].getServerMediator()).getAdminXMLClient();
        client.getXmlRpcClient();
        assertEquals(ServerStatus.ONLINE, admin.getServers()[1].getServerStatus());
        com.oblato.serveradmin.logserver.data.ServerObj conf = client.getServerConfig();
        // Changed, saved and read back, so 45 has to survive the round trip through the Log
        // Server.
        conf.setDaysToRetain(45);
        client.setServerConfig(conf);
        assertEquals(45, client.getServerConfig().getDaysToRetain());
        HashMap<String, Object> file = new HashMap<>(Map.of("log_location", "LOG_FILE", "log_level", "Debug", "log_dir", "logs"));
        client.setLogLocationList(new HashMap<>(Map.of("loglocation_list", new Object[] {file})));
        assertEquals(file, ((Object[]) client.getLogLocationList().get("loglocation_list"))[0]);
    }

    @Test
    void reportServerSettingsAndLogging() {
        com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient client =
            ((com.oblato.serveradmin.reportserver.AdminUIMediator) admin.getServers()[2].getServerMediator()).getAdminXMLClient();
        client.getXmlRpcClient();
        assertEquals(ServerStatus.ONLINE, admin.getServers()[2].getServerStatus());
        com.oblato.serveradmin.reportserver.data.ServerObj conf = client.getServerConfig();
        conf.setWarningPercent(75);
        client.setServerConfig(conf);
        assertEquals(75, client.getServerConfig().getWarningPercent());
        // A system log location has no log_dir key, unlike the file location used for the other
        // servers.
        HashMap<String, Object> sys = new HashMap<>(Map.of("log_location", "LOG_SYSTEM", "log_level", "Information"));
        client.setLogLocationList(new HashMap<>(Map.of("loglocation_list", new Object[] {sys})));
        assertEquals(sys, ((Object[]) client.getLogLocationList().get("loglocation_list"))[0]);
    }

    @Test
    void quarantineServerSettings() {
        com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient client =
            ((com.oblato.serveradmin.quarantineserver.AdminUIMediator) admin.getServers()[3].getServerMediator()).getAdminXMLClient();
        client.getXmlRpcClient();
        assertEquals(ServerStatus.ONLINE, admin.getServers()[3].getServerStatus());
        com.oblato.serveradmin.quarantineserver.data.ServerObj conf = client.getServerConfig();
        // Changed, saved and read back, so 2000 has to survive the round trip through the
        // Quarantine Server.
        conf.setMaxDBsize(2000);
        client.setServerConfig(conf);
        assertEquals(2000, client.getServerConfig().getMaxDBsize());
    }

    /** Then the administrator passphrase, changed on the page as Apply saves it: every server takes it from the store. */
    @Test
    void externalManagementServer() throws Exception {
        // Confirms the passphrase is still readwrite before this test changes it.
        assertEquals(0, new CSMLoginPane(admin).getPasswordStatus("readwrite".toCharArray()));
        WGAuthAPI api = new WGAuthAPI(admin);
        // Port 4122 is the ReportServer's HTTPS port, reached through the trust store set in
        // start.
        api.getXmlRpcClient("https://localhost:4122/wgrpc1-auth");
        api.setExtMgmtServer("10.0.1.5");
        api.setAuthConfig(true);
        assertEquals("10.0.1.5", api.getExtMgmtServer());
        assertEquals(Boolean.TRUE, api.getAuthconfig().get("mgmtserver"));
        File store = dir.resolve("wgauth/wgauth.ini").toFile();
        // Both servers read and write the passphrase through this file from here on; the finally
        // block detaches them again.
        logServer.wgauth = reportServer.wgauth = store; // as wgsvc starts them
        try {
            ((com.oblato.serveradmin.logserver.AdminUIMediator) admin.getServers()[1].getServerMediator()).getAdminXMLClient()
                .getXmlRpcClient(); // the Log Server online: the page's server
            // csmMediator is a private field of admin, read through the reflection helper.
            ConfigureExtMgmtServer page = new ConfigureExtMgmtServer(admin, (CSMMediator) PmDialogTests.field(admin, "csmMediator"));
            page.populateValues();
            ((JCheckBox) PmDialogTests.field(page, "changeAdminPassphraseCheckBox")).setSelected(true);
            ((JPasswordField) PmDialogTests.field(page, "adminPassphrase")).setText("Passphrase2");
            ((JPasswordField) PmDialogTests.field(page, "confirmPassphrase")).setText("Passphrase2");
            JCheckBox external = (JCheckBox) PmDialogTests.field(page, "enableADDomainCheckBox");
            external.setSelected(true);
            ((JTextField) PmDialogTests.field(page, "mgmtServerIP")).setText("127.0.0.1");
            ((JTextArea) PmDialogTests.field(page, "certText")).setText("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n");
            // Validation must pass with the certificate text, passphrase pair and address filled
            // in before saveData is called.
            assertTrue(page.validateValues());
            page.saveData(); // the passphrase first: the page's client, logged in with the old one, goes on by its session
            // After the save the old passphrase gives 1 and the new one 0.
            assertEquals(1, new CSMLoginPane(admin).getPasswordStatus("readwrite".toCharArray()));
            assertEquals(0, new CSMLoginPane(admin).getPasswordStatus("Passphrase2".toCharArray()));
            // Unchecked on purpose, so that only a reload from the saved settings can check the
            // box again.
            external.setSelected(false);
            page.populateValues(); // the page reloads what the Apply saved
            assertTrue(external.isSelected());
            assertEquals("127.0.0.1", ((JTextField) PmDialogTests.field(page, "mgmtServerIP")).getText());
            Server report = admin.getServers()[2];
            report.setServerStatus(ServerStatus.OFFLINE);
            ((com.oblato.serveradmin.reportserver.AdminUIMediator) report.getServerMediator()).getAdminXMLClient().getXmlRpcClient();
            assertEquals(ServerStatus.ONLINE, report.getServerStatus());
        } finally { // the Log Server took the new passphrase in its store and in memory: back to readwrite in both
            ((com.oblato.serveradmin.logserver.AdminUIMediator) admin.getServers()[1].getServerMediator()).getAdminXMLClient()
                .getXmlRpcClient().execute("auth.set_password", new Object[] {Map.of("username", "__admin__", "password", "readwrite")});
            // Detaches the servers from the store before the file is deleted.
            logServer.wgauth = reportServer.wgauth = null;
            Files.deleteIfExists(store.toPath());
            // Restores admin's own copy of the passphrase so later logins with readwrite succeed.
            admin.setUserPassword("readwrite");
            // the page keeps the certificate under a Windows path: here a folder and file beside dir
            for (String f : new String[] {"\\csm_app\\wgauth\\127.0.0.1.pem", "\\csm_app\\wgauth\\"})
                Files.deleteIfExists(Paths.get(dir + f));
        }
    }

    /** Apply and Cancel on the Manage servers node before the Manage users page was ever built. */
    @Test
    void applyAndCancelOnManageServers() throws Exception {
        // Runs on the event dispatch thread; the lambda returns null because the helper takes a
        // value-returning block.
        PmDialogTests.edt(() -> {
            // The node is selected first, so Apply and Cancel act on the Manage servers page.
            admin.selectManageServersNode();
            admin.notifyApplyAction();
            admin.notifyCancelAction();
            return null;
        });
    }

    /** Configuration history: with the limit off, text left in the limit field does not stop OK. */
    @Test
    void historyLimitTextWithLimitOff() throws Exception {
        AdminUIMediator mediator = (AdminUIMediator) admin.getServers()[0].getServerMediator();
        mediator.getAdminXMLClient().getXmlRpcClient();
        com.oblato.serveradmin.managementserver.ConfigHistoryTabPane pane =
            new com.oblato.serveradmin.managementserver.ConfigHistoryTabPane(mediator, admin);
        // Populated before the fields are set, so the loaded data does not overwrite them.
        pane.populateData();
        PmDialogTests.set(pane, "limitCheckBox", false);
        PmDialogTests.set(pane, "historyLimitField", "");
        // ok returns 0 when OK goes through.
        assertEquals(0, pane.ok());
    }

    /** The Management Server's diagnostic logging: moving a log server down is a change that OK saves. */
    @Test
    void logServerOrderIsAChange() throws Exception {
        AdminUIMediator mediator = (AdminUIMediator) admin.getServers()[0].getServerMediator();
        mediator.getAdminXMLClient().getXmlRpcClient();
        // Two log servers in a known order, so moving the first down is a visible change.
        Object[] logServers = {new HashMap<>(Map.of("ip", "10.0.1.1", "encryption_key", "key1")),
            new HashMap<>(Map.of("ip", "10.0.1.2", "encryption_key", "key2"))};
        mediator.getAdminXMLClient().setLogLocationList(new HashMap<>(Map.of("loglocation_list", new Object[] {
            new HashMap<>(Map.of("log_location", "LOG_WGLOG", "log_level", "Error", "log_servers", logServers))})));
        com.oblato.serveradmin.managementserver.LoggingPanel pane = new com.oblato.serveradmin.managementserver.LoggingPanel(mediator);
        pane.populateValues();
        // Loading alone must not count as a change; otherwise the final check would prove nothing.
        assertEquals(false, pane.hasStateChanged());
        javax.swing.JTable table = (javax.swing.JTable) PmDialogTests.field(pane, "tblServers");
        PmDialogTests.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            // A mouse release on the table follows the row selection, as a real click would,
            // before downButton is pressed.
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
            ((JButton) PmDialogTests.field(pane, "downButton")).doClick();
            return null;
        });
        assertTrue(pane.hasStateChanged());
    }

    /** A daily report schedule without the weekday option goes without run_specdays and loads back. */
    @Test
    void dailyReportSchedule() {
        com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient client =
            ((com.oblato.serveradmin.reportserver.AdminUIMediator) admin.getServers()[2].getServerMediator()).getAdminXMLClient();
        client.getXmlRpcClient();
        com.oblato.serveradmin.reportserver.data.ScheduleObj daily = new com.oblato.serveradmin.reportserver.data.ScheduleObj();
        daily.setScheduleName("Daily");
        // The round trip checks that schedule type 1 comes back unchanged.
        daily.setScheduleType(1);
        daily.setRunDailyStartDate("2024-05-01 08:00");
        daily.setRunDailyEndDate("2024-06-01 08:00");
        daily.setReportStartTime("08:00");
        daily.setEmailSubj("");
        daily.setEmailBody("");
        daily.setConnectWiseCompany("");
        // The list holds only this schedule, so the single entry loaded back must be it.
        client.setReportSchedules(new ArrayList<>(List.of(daily)));
        List<com.oblato.serveradmin.reportserver.data.ScheduleObj> loaded = client.getReportSchedules();
        assertEquals(1, loaded.size());
        assertEquals(1, loaded.get(0).getScheduleType());
    }

    /** A user whose own role has the super administrator operation: the role covers every device (access 0). */
    @Test
    void userWithSuperAdministratorRole() throws Exception {
        assertEquals(0, new CSMLoginPane(admin).getPasswordStatus("readwrite".toCharArray()));
        CSMMediator mediator = (CSMMediator) PmDialogTests.field(admin, "csmMediator");
        WGAuthAPI api = mediator.getWGAuthAPI();
        api.getXmlRpcClient("http://localhost:4113/wgrpc1-auth");
        // The role maps ALL_OPERATIONS to ALLOWED_ON_ALL.
        api.addNewRole("Owners", new HashMap<>(Map.of(WGAuthAPI.ALL_OPERATIONS, WGAuthAPI.ALLOWED_ON_ALL)));
        WGAuthAPI.User carol = new WGAuthAPI.User(WGAuthAPI.User.Type.LOCAL_USER, "carol");
        // carol gets the Owners role through her own role policy list.
        api.addRolePolicyForUser(carol, new ArrayList<>(List.of(new HashMap<>(Map.of("rolename", "Owners")))), new HashMap<>());
        com.oblato.serveradmin.usersAndRoles.Users_AddEdit dialog =
            new com.oblato.serveradmin.usersAndRoles.Users_AddEdit(mediator, new ArrayList<>(), carol);
        try {
            // Reads the access value of carol's first role entry as the dialog builds it.
            assertEquals(0, ((Map<?, ?>) dialog.getRoleList().get(0)).get("access"));
        } finally {
            dialog.dispose();
        }
    }

    /** A RADIUS server port typed with a trailing space passes the check and is saved as that port. */
    @Test
    void radiusPortWithATrailingSpaceIsSaved() throws Exception {
        AdminUIMediator mediator = (AdminUIMediator) admin.getServers()[0].getServerMediator();
        mediator.getAdminXMLClient().getXmlRpcClient();
        com.oblato.serveradmin.managementserver.RadiusTabPane pane =
            PmDialogTests.edt(() -> new com.oblato.serveradmin.managementserver.RadiusTabPane(mediator));
        PmDialogTests.edt(() -> { pane.populateValues(); return null; });
        PmDialogTests.set(pane, "ckbEnable", true);
        PmDialogTests.set(pane, "txtAddrPrimary", "radius.example.com");
        // The trailing space is what the test is about: apply must accept it and storeData must
        // save the bare number.
        PmDialogTests.set(pane, "txtPortPrimary", "1645 ");
        PmDialogTests.set(pane, "pwdSecretPrimary", "shared1");
        // apply returns 0 when the check passes.
        assertEquals(0, (int) PmDialogTests.edt(() -> pane.apply()));
        PmDialogTests.edt(() -> { pane.storeData(); return null; });
        com.oblato.serveradmin.managementserver.RadiusTabPane reread =
            PmDialogTests.edt(() -> new com.oblato.serveradmin.managementserver.RadiusTabPane(mediator));
        PmDialogTests.edt(() -> { reread.populateValues(); return null; });
        assertEquals("1645", ((JTextField) PmDialogTests.field(reread, "txtPortPrimary")).getText());
    }

    /** With no Log, Report or Quarantine Server online, Apply without "change passphrase" keeps the passphrase. */
    @Test
    void applyWithoutPassphraseChange() throws Exception {
        ConfigureExtMgmtServer page = new ConfigureExtMgmtServer(admin, (CSMMediator) PmDialogTests.field(admin, "csmMediator"));
        Server[] servers = admin.getServers();
        // Log, Report and Quarantine are marked OFFLINE so the page finds none online.
        for (int i = 1; i <= 3; i++)
            servers[i].setServerStatus(ServerStatus.OFFLINE);
        try {
            page.populateValues();
            page.saveData();
        } finally {
            // Restored in finally because later tests expect those three servers ONLINE.
            for (int i = 1; i <= 3; i++)
                servers[i].setServerStatus(ServerStatus.ONLINE);
        }
        // The passphrase is still readwrite, so Apply without the change box changed nothing.
        assertEquals(0, new CSMLoginPane(admin).getPasswordStatus("readwrite".toCharArray()));
    }
}
