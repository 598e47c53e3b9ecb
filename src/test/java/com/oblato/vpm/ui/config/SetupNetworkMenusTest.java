package com.oblato.vpm.ui.config;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.auth.AuthenticationServersPane;
import com.oblato.vpm.ui.auth.AuthenticationSettingsMainPane;
import com.oblato.vpm.ui.auth.HotspotPane2;
import com.oblato.vpm.ui.logging.LoggingSetupPane;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Setup and Network menu jobs: a value set in a dialog's pane is in the saved configuration after OK. */
class SetupNetworkMenusTest {
    static VPMPropertyManager pm;

    @BeforeAll
    static void newConfiguration() throws Exception {
        File top = Paths.get(SetupNetworkMenusTest.class.getResource("/lib/products/product_table.json").toURI()).toFile();
        System.setProperty("COMMON_TOP", top.getParentFile().getParentFile().getParent());
        String tmp = Files.createTempDirectory("pm").toString();
        for (String p : new String[] {"APPDATA_TOP", "APPDATA_COMMON_TOP", "APPDOCS_COMMON_TOP", "SYSDATA_TOP"})
            System.setProperty(p, tmp);
        pm = new VPMPropertyManager();
        ((VPMConfigManager) pm.getConfigManager()).newFile("untitled.xml", "M270");
        pm.finishOpeningNew();
        Thread answer = new Thread(() -> { // answers the panes' questions with No (or OK)
            while (true) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> op.setValue(op.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : JOptionPane.NO_OPTION));
                    }
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        answer.setDaemon(true);
        answer.start();
    }

    static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> { try { r[0] = c.call(); } catch (Throwable t) { r[1] = t; } });
        if (r[1] != null) throw new AssertionError(r[1]);
        return (T) r[0];
    }

    /** Sets the control the pane keeps in the (dotted) field path, as a user would. */
    static void set(Object pane, String path, Object value) throws Exception {
        Object c = pane;
        for (String name : path.split("\\.")) {
            Field f = null;
            for (Class<?> k = c.getClass(); f == null && k != null; k = k.getSuperclass())
                try { f = k.getDeclaredField(name); } catch (NoSuchFieldException e) { }
            f.setAccessible(true);
            c = f.get(c);
        }
        Object control = c;
        edt(() -> {
            if (control instanceof JTextComponent) ((JTextComponent) control).setText((String) value);
            else if (control instanceof JSpinner) ((JSpinner) control).setValue(value);
            else if (((AbstractButton) control).isSelected() != Boolean.TRUE.equals(value) || !(value instanceof Boolean)) ((AbstractButton) control).doClick();
            return null;
        });
    }

    /** Presses OK on the pane, saves the configuration as the Policy Manager does and returns the file. */
    static String okAndSave(AbstractPropPane pane) throws Exception {
        assertEquals(0, (int) edt(pane::ok));
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(f.getPath());
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    void system() throws Exception {
        SystemPropPane p = edt(() -> new SystemPropPane(pm));
        set(p, "txtSystName", "lab-fw");
        set(p, "txtSystLocation", "Lab rack 4");
        assertTrue(okAndSave(p).contains("<location>Lab rack 4</location>"));
    }

    @Test
    void logging() throws Exception {
        LoggingSetupPane p = edt(() -> new LoggingSetupPane(pm));
        set(p, "ckbLogConfigChange", false);
        assertTrue(okAndSave(p).contains("<config-change-log-enable>0</config-change-log-enable>"));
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

    @Test
    void hotspot() throws Exception {
        HotspotPane2 p = edt(() -> new HotspotPane2(null, pm));
        set(p, "spnMaximumGuestAccounts", 1500);
        assertTrue(okAndSave(p).contains("<hotspot-max-guest-num>1500</hotspot-max-guest-num>"));
    }

    @Test
    void certificates() throws Exception {
        CertificateConfigPane p = edt(() -> new CertificateConfigPane(pm));
        set(p, "pnlTrustedCaPane.ckbTrustedCA", true);
        assertTrue(okAndSave(p).replaceAll("\\s", "").contains("<ca-auto-update><enabled>1</enabled>"));
    }

    @Test
    void defaultPacketHandling() throws Exception {
        DefaultPacketHandlingPropPane p = edt(() -> new DefaultPacketHandlingPropPane(pm));
        set(p, "ckbSYN", true);
        set(p, "spnSYNThreshold", 4321);
        assertTrue(okAndSave(p).contains("<dos-threshold>4321</dos-threshold>"));
    }

    @Test
    void blockedSites() throws Exception {
        BlockedSitesConfigPane p = edt(() -> new BlockedSitesConfigPane(pm));
        set(p, "spnAutoBlockDuration", 45);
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
        assertTrue(okAndSave(p).contains("<dynamic-routing-enabled>1</dynamic-routing-enabled>"));
    }

    @Test
    void networkDnsDomain() throws Exception {
        // OK needs a static External interface to have an address and a gateway
        for (InterfaceObj i : (InterfaceObj[]) pm.getPropList("interface"))
            if ("External".equals(i.getName())) {
                IPhysicalWirelessInterface ext = i.getPhysicalWirelessInterfaceObj();
                ext.setIP("203.0.113.2");
                ext.setNetmask("255.255.255.0");
                ext.setGateway("203.0.113.1");
            }
        NetworkPropPane p = edt(() -> new NetworkPropPane(pm));
        set(p, "m_dnsWinPanel.m_domainNameEntry", "lab.example.com");
        assertTrue(okAndSave(p).contains("lab.example.com"));
    }
}
