package com.oblato.vpm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.SystemParamsObj;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The Policy Manager file jobs through VPMConfigManager, joined to a VPMPropertyManager as the frame joins them. */
class ConfigFileJobsTest {

    @Test
    void newSaveOpenChangeSaveReopen() throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath()); // lib/products

        // File > New for a model: the built-in untitled.xml, then the frame's finishing steps
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        assertEquals("T80", ((SystemParamsObj) pm.getProp("system-parameters", "")).getForModel());
        assertNotNull(pm.getProp("alias", "Any-External"), "built-in aliases made from the template's interfaces");
        String file = new File(dir, "box.xml").getPath();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file);

        // File > Open (with the frame's finishing steps): unmodified; change a value, File > Save
        VPMPropertyManager pm2 = new VPMPropertyManager();
        pm2.blockingOpenFile(file);
        assertFalse(pm2.getConfigManager().isConfigChanged(), "a saved configuration opens unmodified");
        assertEquals("T80", ((SystemParamsObj) pm2.getProp("system-parameters", "")).getForModel());
        ((SystemParamsObj) pm2.getProp("system-parameters", "")).setSystemName("branch-7");
        ((VPMConfigManager) pm2.getConfigManager()).blockingSaveFile(file);

        // reopen and read the change back
        VPMPropertyManager pm3 = new VPMPropertyManager();
        ((VPMConfigManager) pm3.getConfigManager()).openFile(file);
        assertEquals("branch-7", ((SystemParamsObj) pm3.getProp("system-parameters", "")).getSystemName());
        assertNotNull(((ConfigHeaderObj) pm3.getProp(ConfigHeaderObj.TAG, "")).getForVersion());
    }

    @Test
    void saveForAnOsVersion() throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");

        VPMPropertyManager pm2 = savedForVersionAndOpened(pm, dir, "12.8");
        assertEquals("12.8.0", ((ConfigHeaderObj) pm2.getProp(ConfigHeaderObj.TAG, "")).getForVersion());
    }

    /** Setup > NetFlow with Monitor Destined Traffic, then File > Save > As Version "12.5": the setting is written. */
    @Test
    void netflowDestinedTrafficSavedForVersion12_5() throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        NetflowObj netflow = ((SystemParamsObj) pm.getProp("system-parameters", "")).getNetflowObject();
        netflow.setEnabled(Boolean.TRUE);
        netflow.setCollector("10.0.1.9");
        netflow.setMonitorHostIn(true);

        VPMPropertyManager pm2 = savedForVersionAndOpened(pm, dir, "12.5");
        assertTrue(((SystemParamsObj) pm2.getProp("system-parameters", "")).getNetflowObject().isMonitorHostIn());
    }

    /** File > Open of a configuration whose dynamic-routing section has no dynamic-routing-enabled: the later sections still open. */
    @Test
    void openWithoutTheDynamicRoutingSwitch() throws Exception {
        File file = savedNew(xml -> xml.replace("<dynamic-routing-enabled>0</dynamic-routing-enabled>", "")
            .replace("<system-name></system-name>", "<system-name>branch-8</system-name>"));
        VPMPropertyManager pm = new VPMPropertyManager();
        ((VPMConfigManager) pm.getConfigManager()).openFile(file.getPath());
        assertEquals("branch-8", ((SystemParamsObj) pm.getProp("system-parameters", "")).getSystemName());
    }

    /** A security zone's interfaces stay after File > Save and File > Open. */
    @Test
    void securityZoneSavedAndOpenedAgain() throws Exception {
        File file = savedNew(xml -> xml.replace("<ike-policy-group-list />", "<ike-policy-group-list /><security-zone-list><security-zone>"
            + "<name>dmz</name><if-num-list><if-num><if-num>2</if-num></if-num></if-num-list></security-zone></security-zone-list>"));
        VPMPropertyManager again = savedAndOpenedAgain(file);
        assertArrayEquals(new Integer[] {2}, ((com.oblato.vpm.data.SecurityZoneObj) again.getProp("security-zone", "dmz")).getIfNums());
    }

    /** A BOVPN gateway group's algorithm stays after File > Save and File > Open. */
    @Test
    void gatewayGroupAlgorithmSavedAndOpenedAgain() throws Exception {
        File file = savedNew(xml -> xml.replace("<ike-policy-group-list />", "<ike-policy-group-list><ike-policy-group><name>grp</name>"
            + "<description /><property>0</property><algorithm>2</algorithm><member-list><member><ike-policy>gw-one</ike-policy></member>"
            + "</member-list></ike-policy-group></ike-policy-group-list>"));
        VPMPropertyManager again = savedAndOpenedAgain(file);
        assertEquals(2, ((com.oblato.vpm.data.IKEPolicyGroup) again.getProp("ike-policy-group", "grp")).getAlgorithm());
    }

    /** A branch office tunnel's peer IP address stays after File > Save and File > Open. */
    @Test
    void ipsecTunnelPeerIpSavedAndOpenedAgain() throws Exception {
        File file = savedNew(xml -> xml.replace("<ipsec-action-list />", "<ipsec-action-list><ipsec-action>"
            + "<name>tun-one</name><description /><property>0</property><addr-type>1</addr-type>"
            + "<peer-tunnel-ip>203.0.113.7</peer-tunnel-ip></ipsec-action></ipsec-action-list>"));
        VPMPropertyManager again = savedAndOpenedAgain(file);
        assertEquals("203.0.113.7", ((com.oblato.vpm.data.IPSecActionObj) again.getProp("ipsec-action", "tun-one")).getPeerTunnelIP());
    }

    /** A Mobile VPN with SSL client certificate stays after File > Save and File > Open. */
    @Test
    void sslVpnClientCertificateSavedAndOpenedAgain() throws Exception {
        File file = savedNew(xml -> xml.replace("<ike-policy-group-list />", "<ike-policy-group-list /><sslvpn-list><sslvpn><name>ssl</name>"
            + "<property>0</property><auth><client-cert><rsa-cert>client</rsa-cert><rsa-id>5</rsa-id></client-cert></auth></sslvpn></sslvpn-list>"));
        VPMPropertyManager again = savedAndOpenedAgain(file);
        assertEquals(5, ((com.oblato.vpm.data.SslVpnObj) again.getProp("sslvpn", "ssl")).getClientRsaID());
    }

    /** A (predefined) policy routing gateway's interface number stays after File > Save and File > Open. */
    @Test
    void policyRoutingGatewayInterfaceNumberSavedAndOpenedAgain() throws Exception {
        File file = savedNew(xml -> xml.replace("<ike-policy-group-list />", "<ike-policy-group-list /><policy-routing-list><policy-routing>"
            + "<name>pr</name><property>2</property><gateway-list><gateway><if-num>3</if-num><if-name></if-name>"
            + "<ip>10.0.3.1</ip><weight>1</weight></gateway></gateway-list></policy-routing></policy-routing-list>"));
        VPMPropertyManager again = savedAndOpenedAgain(file);
        assertEquals(3, ((com.oblato.vpm.data.PolicyRoutingObj) again.getProp("policy-routing", "pr")).getGatewayInfos()[0].getIntfNum());
    }

    /** File > Save > As Version of pm to box-version.xml in dir (the steps VpmFrame.saveRapidDeployFile takes once
     *  the checks pass), and the file opened. */
    private static VPMPropertyManager savedForVersionAndOpened(VPMPropertyManager pm, File dir, String version) throws Exception {
        assertTrue(ConfigValidationUtils.validateFeatureCompatibility(pm, (result, obj) -> false, version, null));
        pm.setVersionDependentProps(version);
        String file = new File(dir, "box-" + version + ".xml").getPath();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file);
        pm.setVersionDependentProps("reset_all_dependent_props");

        VPMPropertyManager pm2 = new VPMPropertyManager();
        ((VPMConfigManager) pm2.getConfigManager()).openFile(file);
        return pm2;
    }

    /** The configuration in file opened (File > Open), saved back to it (File > Save), and opened again. */
    private static VPMPropertyManager savedAndOpenedAgain(File file) throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        ((VPMConfigManager) pm.getConfigManager()).openFile(file.getPath());
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file.getPath());
        VPMPropertyManager again = new VPMPropertyManager();
        ((VPMConfigManager) again.getConfigManager()).openFile(file.getPath());
        return again;
    }

    /** A new T80 configuration saved to a file, its XML then changed by edit. */
    private static File savedNew(java.util.function.UnaryOperator<String> edit) throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        File file = new File(dir, "box.xml");
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file.getPath());
        String xml = Files.readString(file.toPath());
        String changed = edit.apply(xml);
        assertNotEquals(xml, changed);
        Files.writeString(file.toPath(), changed);
        return file;
    }
}
