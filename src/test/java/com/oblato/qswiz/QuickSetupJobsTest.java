package com.oblato.qswiz;

import static org.junit.jupiter.api.Assertions.*;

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

import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** Quick Setup Wizard jobs through its own classes against the device stand-in. */
class QuickSetupJobsTest {

    @Test
    void multicastDiscoveryFindsDeviceWhichTakesTemporaryAddressAndConfiguration() throws Exception {
        File top = Paths.get(QuickSetupJobsTest.class.getResource("/lib/products/product_table.json").toURI()).toFile();
        System.setProperty("COMMON_TOP", top.getParentFile().getParentFile().getParent());
        System.setProperty("APPDATA_TOP", Files.createTempDirectory("qs").toString());
        QSWizard.getLogDir(); // the wizard's classes set up as its start does: QSWizard first, then its logger
        CommLogger.setLogger(WizLogger.getInstance());
        CommUtil.initSSL();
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
}
