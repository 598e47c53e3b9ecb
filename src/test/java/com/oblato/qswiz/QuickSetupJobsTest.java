package com.oblato.qswiz;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.qswiz.panels.ConfigReviewDialog;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DevDiscovery;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** Quick Setup Wizard jobs through its own classes against the device stand-in. */
class QuickSetupJobsTest {

    @BeforeAll
    static void setUp() throws Exception {
        File top = Paths.get(QuickSetupJobsTest.class.getResource("/lib/products/product_table.json").toURI()).toFile();
        System.setProperty("COMMON_TOP", top.getParentFile().getParentFile().getParent());
        System.setProperty("APPDATA_TOP", Files.createTempDirectory("qs").toString());
        QSWizard.getLogDir(); // the wizard's classes set up as its start does: QSWizard first, then its logger
        CommLogger.setLogger(WizLogger.getInstance());
        CommUtil.initSSL();
    }

    @Test
    void multicastDiscoveryFindsDeviceWhichTakesTemporaryAddressAndConfiguration() throws Exception {
        DeviceStandIn device = new DeviceStandIn().start("127.0.0.1", 0);
        try {
            // discovery and the temporary address, as the discovery panel and DeployPanel.setTempIp do them
            InetAddress nic = InetAddress.getByName("127.0.0.1");
            Vector devices = new DevDiscovery("80DC00000001", 3000).searchDevice(nic);
            assertFalse(devices.isEmpty());
            DApplianceInfo dev = (DApplianceInfo) devices.get(0);
            assertEquals("M270", dev.applModel);
            dev.tempIp = "127.0.0.23";
            new DevDiscovery().setTempIpAndWait(devices, nic);
            RSServer rs = new RSServer();
            rs.setUseXmlRpc(true);
            rs.setIpAddress(dev.tempIp);
            rs.setPort(device.port());
            for (int i = 0; i < 20 && !rs.isServerConnectable(5); i++) Thread.sleep(500);

            // the configuration sent at the temporary address, as the deploy panel sends it
            CommUtil.setRsServer(rs);
            CommUtil.setSslCertificate(rs.getCertificate());
            CommUtil.loginAppliance("admin", "readwrite");
            assertEquals("", CommUtil.getLssLicenseText()); // the feature key page's licence read: the device holds none
            CommUtil.uploadProfile("<profile><system-parameters><device-conf><system-name>branch-fw</system-name>"
                + "</device-conf></system-parameters></profile>");
            assertEquals("branch-fw", CommUtil.processXmlRpcMessage(
                WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/device-conf")).getString("device-conf/system-name"));
        } finally {
            device.stop();
        }
    }

    /** The remote-management address given in the wizard is in the management policy of the configuration that the
     *  deploy step (ConfigReviewDialog.saveProfile, then DeployPanel.deployConfig) sends to the device. */
    @Test
    void remoteManagementAddressReachesTheDeviceInTheManagementPolicy() throws Exception {
        DeviceStandIn device = new DeviceStandIn().start("127.0.0.1", 0);
        try {
            Vector devices = new DevDiscovery("80DC00000001", 3000).searchDevice(InetAddress.getByName("127.0.0.1"));
            QSWizard wizard = new QSWizard("127.0.0.1", "127.0.0.1");
            wizard.setSelectedFb(devices.get(0));
            wizard.appConfig.name = "branch-fw";
            wizard.appConfig.serialNumber = "81C000000001"; // an M270 of the product table
            wizard.appConfig.model = "M270";
            wizard.appConfig.isRemoteManaged = true;      // the Remote Management page
            wizard.appConfig.remoteManagementIp = "198.51.100.77";
            assertTrue(ConfigReviewDialog.saveProfile(wizard, Files.createTempFile("branch-fw", ".xml").toString()));

            login("127.0.0.1", device.port());
            CommUtil.uploadProfile(wizard.getPropertyManager().saveConfigToBufferWithXmlPurpose(false, 1));
            String from = CommUtil.processXmlRpcMessage(WgXmlRpcRequest.createConfigGetRequest(
                "/profile/policy-list/policy[service='WG-Firebox-Mgmt']")).getString("policy/from-alias-list/alias");
            String group = CommUtil.processXmlRpcMessage(WgXmlRpcRequest.createConfigGetRequest(
                "/profile/alias-list/alias[name='" + from + "']")).getString("alias/alias-member-list/alias-member[address]/address");
            assertEquals("198.51.100.77", CommUtil.processXmlRpcMessage(WgXmlRpcRequest.createConfigGetRequest(
                "/profile/address-group-list/address-group[name='" + group + "']")).getString("address-group/addr-group-member/member/host-ip-addr"));
        } finally {
            device.stop();
        }
    }

    /** The feature key page shows the device's feature key text whole, from its first character. */
    @Test
    void featureKeyTextReadFromTheDeviceIsWhole() throws Exception {
        String key = "Serial Number: 80DC00000001\nFeature: AV@Dec-31-2099";
        java.nio.file.Path state = Files.createTempFile("state", ".xml");
        Files.writeString(state, Files.readString(Paths.get("stubs/data/device-status.xml")).replace("</status>",
            "<license><get><license_key_list><license>" + key + "</license></license_key_list></get></license></status>"));
        DeviceStandIn.main(new String[] {"-ip", "127.0.0.124", "-port", "4117", "-state", state.toString()});
        login("127.0.0.124", 4117);
        assertEquals(key, CommUtil.getLicenseText());
    }

    /** A device that discovery finds over TCP at the address given at start (-appl_ip) stays marked as found over
     *  TCP, so the deploy step reaches it there instead of through a temporary address. */
    @Test
    void deviceFoundOverTcpKeepsItsSerialAfterDiscovery() throws Exception {
        DeviceStandIn device = new DeviceStandIn().start("127.0.0.125", 4117);
        CommUtil.setRsServer(new RSServer()); // the wizard's connection on the device port, as at its start
        QSWizard wizard = new QSWizard("127.0.0.125", "127.0.0.1");
        try {
            wizard.setDiscoverAllDevices(true); // "Yes, factory-default settings", then discovery
            wizard.setWizardPanel(QSWizard.PANEL_DEFAULT_READY, true);
            wizard.setWizardPanel(QSWizard.PANEL_DISCOVERY, true);
            for (int i = 0; i < 120 && wizard.getDiscoveredDevices() == null; i++) Thread.sleep(500);
            assertNotNull(wizard.getDiscoveredDevices());
            assertEquals("80DC00000001", wizard.getTcpDiscoveredSn());
        } finally {
            wizard.getFrame().dispose();
            device.stop();
        }
    }

    /** CommUtil logged in as admin to the device at ip and port, as the deploy step logs in. */
    static void login(String ip, int port) throws Exception {
        RSServer rs = new RSServer();
        rs.setUseXmlRpc(true);
        rs.setIpAddress(ip);
        rs.setPort(port);
        CommUtil.setRsServer(rs);
        CommUtil.setSslCertificate(rs.getCertificate());
        CommUtil.loginAppliance("admin", "readwrite");
    }

    /** The Edge administrator's login hash keeps its leading zeros: password35 gives an MD5 that starts with 00. */
    @Test
    void edgeAdminLoginHashHas32HexDigits() throws Exception {
        QSWizard wizard = new QSWizard("127.0.0.1", "127.0.0.1");
        com.oblato.util.comm.devdisc.DEdgeApplianceInfo edge = new com.oblato.util.comm.devdisc.DEdgeApplianceInfo();
        edge.setWgCfg(new com.oblato.util.WgCfg(""));
        wizard.setSelectedFb(edge);
        wizard.appConfig.edgeUsername = "admin";
        wizard.appConfig.edgePassword = "password35";
        assertTrue(ConfigReviewDialog.saveUsernamePassword(wizard));
        assertEquals("00eeda1563253e6f7add1e21ace659e8", edge.getWgCfg().get("admin.ha1hash"));
    }

    /** The firmware page finds its image through catalog.ini, whose sections are set apart by blank lines. */
    @Test
    void firmwareImageFoundInCatalogWithBlankLines() throws Exception {
        File resources = Files.createTempDirectory("res").toFile();
        File image = new File(resources, "FirewareXTM/12.0/M270/m270.sysa-dl");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[] {1});
        Files.write(new File(resources, "FirewareXTM/catalog.ini").toPath(),
            "[Platforms]\ngeneric=generic_12.0\n\n[generic_12.0]\nversion=12.0\ncatalog=M270\nfilename=m270.sysa-dl\n".getBytes());
        System.setProperty("RESOURCES_TOP", resources.getPath());
        try {
            assertEquals(image, QSWizard.getFirmwareUpgradeImage("M270", null, "12.0"));
        } finally {
            System.clearProperty("RESOURCES_TOP");
        }
    }
}
