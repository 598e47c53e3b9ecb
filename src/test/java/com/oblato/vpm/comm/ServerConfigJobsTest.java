package com.oblato.vpm.comm;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.util.WSMServer;
import com.oblato.util.WgCfg;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.PmDialogTests;
import com.oblato.vpm.util.Arguments;

import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import standin.wsm.ManagementServer;

/** A device's configuration and a template kept by the Management Server stand-in: saved to the server and opened again, as VpmFrame does. */
class ServerConfigJobsTest {
    static ManagementServer start() throws Exception {
        // WSMServer's key manager keeps its keystore where APPDOCS_TOP pointed when it was first used: keep an
        // earlier setting (the server's certificate goes there too), else a folder that outlives this class
        Path docs = Path.of(System.getProperty("APPDOCS_TOP", Files.createTempDirectory("pm-wsm").toString()));
        System.setProperty("APPDOCS_TOP", docs.toString());
        System.setProperty("APPDATA_TOP", docs.toString());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
        ManagementServer ms = new ManagementServer();
        ms.addDevice("fb-one", "127.0.0.1", "readwrite", "readonly");
        return ms.start("127.0.0.6", 4112, docs.resolve("certs/127.0.0.6/CA-Admin.pem").toString());
    }

    @Test
    void configSavedToServerAndOpenedAgain() throws Exception {
        ManagementServer ms = start();
        try {
            // -wsm 127.0.0.6 -login admin -pw readwrite -id 1 -ip 127.0.0.1 -mng: passwords, lock
            WSMServer wsm = new WSMServer("127.0.0.6", "admin", "readwrite", null);
            wsm.setCurrentDeviceId("1");
            assertTrue(wsm.downloadDevicesPasswords(), wsm.getLastError());
            assertEquals("readwrite", wsm.getCurrentDeviceRWPass());
            assertTrue(wsm.lockCurrentDevice(), wsm.getLastError());

            // change the configuration, then File > Save > To Management Server (saveConfigToServer)
            VPMPropertyManager pm = new VPMPropertyManager();
            pm.blockingNewFile("untitled.xml", "T80");
            ((SystemParamsObj) pm.getProp("system-parameters", "")).setSystemName("branch-9");
            // its licences first (two lines of XML), as VpmFrame saves them
            String licenses = ((VPMConfigManager) pm.getConfigManager()).getLicenseOutputString();
            assertTrue(licenses.contains("\n") && wsm.setDeviceLicense("1", licenses), wsm.getLastError());
            assertTrue(wsm.setObjectFile(WSMServer.OBJECT_TYPE_CONFIG, "1", pm.saveConfigToBufferWithXmlPurpose(true, 2), 0L, "renamed"));
            assertTrue(wsm.setSchedule(WSMServer.OBJECT_TYPE_CONFIG, "1", 0L), wsm.getLastError());
            assertTrue(wsm.unlockCurrentDevice());

            // open it again (openConfigFromServer)
            WSMServer again = new WSMServer("127.0.0.6", "admin", "readwrite", null);
            again.setCurrentDeviceId("1");
            assertTrue(again.connect() && again.lockCurrentDevice(), again.getLastError());
            HashMap file = again.getObjectFile(WSMServer.OBJECT_TYPE_CONFIG, "1", null);
            VPMPropertyManager pm2 = new VPMPropertyManager();
            ((VPMConfigManager) pm2.getConfigManager()).genConfigDBFromDoc(new SAXBuilder().build(new StringReader((String) file.get("object"))));
            assertEquals("branch-9", ((SystemParamsObj) pm2.getProp("system-parameters", "")).getSystemName());
            assertEquals(0, ((VPMConfigManager) pm2.getConfigManager()).genLicensesFromString(again.getDeviceLicense("1")));
        } finally {
            ms.stop();
        }
    }

    /** A template made from a configuration (-t 00006 -create_template -file F), saved to the server, opened again (-t 00006). */
    @Test
    void templateSavedToServerAndOpenedAgain() throws Exception {
        ManagementServer ms = start();
        try {
            WSMServer wsm = new WSMServer("127.0.0.6", "admin", "readwrite", null);
            wsm.setCurrentTemplateID("00006");
            assertTrue(wsm.connect(), wsm.getLastError());
            assertEquals(WSMServer.ALLOW_PERMISSION, wsm.getUserTemplatePermissions().get(WSMServer.TEMPLATE_CONFIG_OPERATION));
            // the template's record, as File > Create Template writes it
            assertTrue(wsm.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, "00006", new WgCfg("dvcp.props.00006.name: Branch\ndvcp.props.00006.prefix: templatefile\n")));
            assertTrue(wsm.lockCurrentTemplate(), wsm.getLastError());

            VPMPropertyManager pm = new VPMPropertyManager();
            pm.blockingNewFile("untitled.xml", "T80");
            Document doc = new SAXBuilder().build(new StringReader(pm.saveConfigToBufferWithXmlPurpose(true, 2)));
            doc.getRootElement().addContent(new Element("version").setText("12.5.12"));
            VPMPropertyManager tp = openTemplate(doc);
            ConfigUtils.convertToTemplate(tp);
            // View > Inheritance Settings > Other: a Firebox may not override the IPS settings
            ((InheritanceSettingsObj) tp.getProp("inheritance-settings", "")).getSettings(InheritanceSettingsObj.Type.OTHER)
                .put(InheritanceSettingsObj.TYPE_OTHER_IPS, InheritanceSettingsObj.VALUE_NO_OVERRIDE);
            // File > Save > To Management Server (saveTemplateToServer)
            assertTrue(wsm.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, "00006", tp.saveTemplateToBuffer(true), 0L, "made"), wsm.getLastError());
            assertTrue(wsm.setSchedule(WSMServer.OBJECT_TYPE_TEMPLATE, "00006", 0L) && wsm.unlockCurrentTemplate());
            assertEquals("Branch", wsm.getTemplateName("00006"));
            // with it the DLP list of the predefined content conditions (saveTemplateToServer), whose version it reads back
            DLPContentControlLists dlp = DLPContentControlLists.getInstance();
            assertFalse(dlp.getPredefinedCCList("").isEmpty());
            assertNotNull(wsm.setDLPContentControlList("00006", dlp.getCclsFromTemplate(""), true), wsm.getLastError());
            assertEquals(dlp.getVersion(""), wsm.getDLPContentControlList("00006", true, true));

            HashMap file = wsm.getObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, "00006", null);
            VPMPropertyManager again = openTemplate(new SAXBuilder().build(new StringReader((String) file.get("object"))));
            assertEquals(InheritanceSettingsObj.VALUE_NO_OVERRIDE, ((InheritanceSettingsObj) again.getProp("inheritance-settings", ""))
                .getSettings(InheritanceSettingsObj.Type.OTHER).get(InheritanceSettingsObj.TYPE_OTHER_IPS));
        } finally {
            ms.stop();
        }
    }

    /** Templates the program makes (File > New Template, and a configuration made a template) save with Access Portal on:
     *  they hold the predefined address groups that the inheritance settings read, and the Access Portal settings come
     *  back when the saved template is opened again (-t ID). */
    @Test
    void templatesWithAccessPortalSave() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        VPMPropertyManager made = new VPMPropertyManager();
        made.setIsTemplateMode(true);
        ((VPMConfigManager) made.getConfigManager()).newTemplate("untitled_template.xml");
        made.finishOpeningTemplate();
        Document doc = new SAXBuilder().build(new StringReader(pm.saveConfigToBufferWithXmlPurpose(true, 2)));
        doc.getRootElement().addContent(new Element("version").setText("12.5.12"));
        VPMPropertyManager converted = openTemplate(doc);
        ConfigUtils.convertToTemplate(converted);
        for (VPMPropertyManager tp : new VPMPropertyManager[] {made, converted}) {
            ClientlessVpnObj portal = (ClientlessVpnObj) tp.getProp("clientless-vpn", "");
            portal.setEnabled(true); // VPN > Access Portal, with two web applications
            AppGroupObj apps = new AppGroupObj();
            apps.setGroupName("Applications");
            for (String name : new String[] {"wiki", "mail"}) {
                AppGroupObj.WebAppObj app = new AppGroupObj.WebAppObj();
                app.setAppName(name);
                app.setUrl("https://" + name + ".branch.example/");
                apps.addAppList(app);
            }
            portal.addAppGroupObj(apps);
            PolicyUtils.createAccessPortalServices(tp);
            String saved = tp.saveTemplateToBuffer(true);
            assertTrue(saved.contains("<name>OblaTo SSLVPN</name>"));
            ClientlessVpnObj again = (ClientlessVpnObj) openTemplate(new SAXBuilder().build(new StringReader(saved))).getProp("clientless-vpn", "");
            assertTrue(again.getEnabled());
            assertEquals("[wiki, https://wiki.branch.example/, mail, https://mail.branch.example/]",
                again.getAppGroupList().get(0).getAppList().toString());
        }
    }

    /** File > Create Template from a device opened with -wsm ... -id 1 -mng: the new template's file and record go to the
     *  server; when the launcher (INSTALL_TOP\\pm\\bin\\pm_fb.exe) does not start, the new template is unlocked again. */
    @Test
    void templateCreatedFromDeviceIsUnlockedWhenTheLauncherFails() throws Exception {
        ManagementServer ms = start();
        Thread answers = PmDialogTests.answerQuestions(JOptionPane.OK_OPTION);
        try {
            VPMPropertyManager pm = new VPMPropertyManager();
            pm.blockingNewFile("untitled.xml", "M270");
            String config = pm.saveConfigToBufferWithXmlPurpose(true, 2);
            WSMServer wsm = new WSMServer("127.0.0.6", "admin", "readwrite", null);
            assertTrue(wsm.connect() && wsm.setObjectFile(WSMServer.OBJECT_TYPE_CONFIG, "1", config, 0L, "first")
                && wsm.setObjectFile("templates", "00005", config, 0L, "default"), wsm.getLastError());
            String install = System.setProperty("INSTALL_TOP", Files.createTempDirectory("pm-install").toString()); // no launcher there
            VpmFrame frame = new VpmFrame(new Arguments(new String[] {"-wsm", "127.0.0.6", "-login", "admin", "-pw", "readwrite",
                "-id", "1", "-ip", "127.0.0.1", "-mng"}));
            CompletableFuture<Object> done = new CompletableFuture<>();
            SwingUtilities.invokeLater(() -> { frame.createTemplateFromConfig(); done.complete(null); });
            Window dialog = null;
            for (int i = 0; dialog == null && i < 150; i++) {
                Thread.sleep(200);
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w.getClass().getSimpleName().equals("NewTemplateDialog")) dialog = w;
            }
            PmDialogTests.set(dialog, "txtName", "Branch two");
            PmDialogTests.set(dialog, "btnOk", null);
            done.get(60, TimeUnit.SECONDS); // the error ("Cannot run program") answered
            if (install != null) System.setProperty("INSTALL_TOP", install); else System.clearProperty("INSTALL_TOP");
            frame.dispose();
            assertEquals("Branch two", wsm.getTemplateName("00102"));
            assertNotNull(wsm.getObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, "00102", null));
            assertFalse(((Map<?, ?>) PmDialogTests.field(ms, "locks")).containsKey("props 102"));
        } finally {
            answers.interrupt();
            ms.stop();
        }
    }

    static VPMPropertyManager openTemplate(Document doc) throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.setIsTemplateMode(true);
        ((VPMConfigManager) pm.getConfigManager()).openTemplate("Branch", doc);
        pm.finishOpeningTemplate();
        return pm;
    }

    /** View > Inheritance Settings > Other: spamBlocker and Gateway AntiVirus settings open again only as those settings,
     *  not as WebBlocker (proxy helper) entries. */
    @Test
    void templateSpamBlockerAndAntiVirusInheritanceOpenedAgain() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        Document doc = new SAXBuilder().build(new StringReader(pm.saveConfigToBufferWithXmlPurpose(true, 2)));
        doc.getRootElement().addContent(new Element("version").setText("12.5.12"));
        VPMPropertyManager tp = openTemplate(doc);
        ConfigUtils.convertToTemplate(tp);
        Map<String, Integer> other = ((InheritanceSettingsObj) tp.getProp("inheritance-settings", "")).getSettings(InheritanceSettingsObj.Type.OTHER);
        other.put(InheritanceSettingsObj.TYPE_OTHER_SPAMBLOCKER, InheritanceSettingsObj.VALUE_NO_OVERRIDE);
        other.put(InheritanceSettingsObj.TYPE_OTHER_GAV, InheritanceSettingsObj.VALUE_NO_OVERRIDE);
        VPMPropertyManager again = openTemplate(new SAXBuilder().build(new StringReader(tp.saveTemplateToBuffer(true))));
        assertEquals(Map.of(), ((InheritanceSettingsObj) again.getProp("inheritance-settings", ""))
            .getSettings(InheritanceSettingsObj.Type.WEBBLOCKER));
    }

    /** File > Save > To Management Server on a historical revision, which opens read-only (-wsm ... -id 1 -rev T -mng):
     *  nothing is saved, so the save says it failed, not that it succeeded. */
    @Test
    void readOnlyRevisionNotSavedToServerSaysSo() throws Exception {
        ManagementServer ms = start();
        List<Integer> said = new CopyOnWriteArrayList<>(); // the kind of each message, answered with OK
        Thread answers = PmDialogTests.answerQuestions(JOptionPane.OK_OPTION, said);
        try {
            VPMPropertyManager pm = new VPMPropertyManager();
            pm.blockingNewFile("untitled.xml", "M270");
            WSMServer wsm = new WSMServer("127.0.0.6", "admin", "readwrite", null);
            assertTrue(wsm.connect() && wsm.setObjectFile(WSMServer.OBJECT_TYPE_CONFIG, "1", pm.saveConfigToBufferWithXmlPurpose(true, 2), 0L, "first"), wsm.getLastError());
            VpmFrame frame = new VpmFrame(new Arguments(new String[] {"-wsm", "127.0.0.6", "-login", "admin", "-pw", "readwrite",
                "-id", "1", "-ip", "127.0.0.1", "-rev", "1700000000", "-mng"}));
            said.clear();
            PmDialogTests.edt(() -> { frame.saveConfigToServer(); return null; });
            PmDialogTests.edt(() -> { frame.dispose(); return null; });
            assertEquals(List.of(JOptionPane.ERROR_MESSAGE), said);
        } finally {
            answers.interrupt();
            ms.stop();
        }
    }
}
