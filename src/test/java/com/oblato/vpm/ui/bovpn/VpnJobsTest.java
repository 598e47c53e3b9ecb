package com.oblato.vpm.ui.bovpn;

import static com.oblato.vpm.ui.PmDialogTests.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblato.uiutil.CSortableJTable;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.bovpn.report.BovpnReportUtils;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnConfigDialog;
import com.oblato.vpm.ui.clientlessvpn.RDPAppDisplayTabPanel;
import com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.ExchangeSettingPanel;
import com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.URLMappingConfigWizard;
import com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.URLMappingInternalURLPanel;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigDialog;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.wiz_ikev2.IKEv2ConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_ssl.SslConfigWizard;
import com.oblato.vpm.ui.tcr.TdrUuidPane;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.wireguard.WireguardPeerTunnelDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** VPN menu jobs, each opened with the dialog class its menu item opens: a value set there is in the saved configuration. */
class VpnJobsTest {
    static VPMPropertyManager pm;
    static Thread answer;

    @AfterAll
    static void stopAnswering() { // the next test class answers its own questions
        answer.interrupt();
    }

    @BeforeAll
    static void start() throws Exception {
        pm = newConfiguration();
        answer = answerQuestions(JOptionPane.YES_OPTION);
    }

    /** Shows a dialog as its menu item does (modal, so from a later event) and waits until it is up. */
    static Window show(Callable<Window> make) throws Exception {
        Window w = edt(make);
        SwingUtilities.invokeLater(() -> w.setVisible(true));
        for (int i = 0; i < 100 && !w.isShowing(); i++) Thread.sleep(100);
        return w;
    }

    /** Presses the showing button of that text in the window and waits for the event to be handled. */
    static void press(Window w, String text) throws Exception {
        AbstractButton b = (AbstractButton) find(w, c -> c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText()));
        SwingUtilities.invokeLater(b::doClick);
        Thread.sleep(300);
        edt(() -> null);
    }

    /** Presses the button and returns the dialog it opens. */
    static Window open(Window w, String text) throws Exception {
        List<Window> before = Arrays.asList(Window.getWindows());
        press(w, text);
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window n : Window.getWindows())
                if (n.isShowing() && !before.contains(n) && !(((JDialog) n).getContentPane().getComponent(0) instanceof JOptionPane)) return n;
        throw new AssertionError(text + " opened nothing");
    }

    static Component find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            Component f = k instanceof Container ? find((Container) k, p) : null;
            if (f != null) return f;
        }
        return null;
    }

    /** The field of that name of o, else of the first showing component below o that has one. */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass())
            try { Field f = k.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) { }
        if (o instanceof Container)
            for (Component c : ((Container) o).getComponents())
                if (c.isShowing()) { Object v = field(c, name); if (v != null) return v; }
        return null;
    }

    /** Sets the control kept in the (dotted) field path, as a user would; a table gets the row of that name checked. */
    static void set(Object o, String path, Object value) throws Exception {
        Object found = null;
        for (int i = 0; i < 100 && found == null; i++, Thread.sleep(found == null ? 100 : 0)) { // the pane may still be coming up
            found = o;
            for (String name : path.split("\\."))
                found = found == null ? null : field(found, name);
        }
        Object c = found;
        edt(() -> {
            if (c instanceof IPAutoComplete) ((IPAutoComplete) c).setNoneZeroIPAddress((String) value);
            else if (c instanceof JTextComponent) ((JTextComponent) c).setText((String) value);
            else if (c instanceof JSpinner) ((JSpinner) c).setValue(value);
            else if (c instanceof JTabbedPane) ((JTabbedPane) c).setSelectedIndex((Integer) value);
            else if (c instanceof JComboBox && value instanceof Integer) ((JComboBox) c).setSelectedIndex((Integer) value);
            else if (c instanceof JComboBox) ((JComboBox) c).setSelectedItem(value);
            else if (c instanceof JTable) {
                JTable t = (JTable) c;
                for (int r = 0; r < t.getRowCount(); r++)
                    if (String.valueOf(t.getValueAt(r, 1)).startsWith((String) value)) t.setValueAt(true, r, 0);
            } else if (((AbstractButton) c).isSelected() != Boolean.TRUE.equals(value)) ((AbstractButton) c).doClick();
            return null;
        });
    }

    static String saved() throws Exception {
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(f.getPath());
        return new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll(">\\s+<", "><");
    }

    /** Fills the gateway endpoint dialog that the gateway's Add... button opens. */
    static void endpoint(Window gateway, String remote) throws Exception {
        Window ep = open(gateway, "Add...");
        set(ep, "configPanel.localIDConfig.ipField", "198.51.100.1");
        set(ep, "configPanel.remoteIPField", remote);
        set(ep, "configPanel.remoteIDConfig.ipField", remote);
        press(ep, "OK");
    }

    @Test
    void branchOfficeGatewayTunnel() throws Exception {
        Window list = show(() -> new GatewaysDialog((Frame) null, pm, true));
        Window gw = open(list, "Add...");
        set(gw, "panelMain.txtGatewayName", "gw-lab");
        set(gw, "panelMain.pwdSharedKey", "secretkey123");
        endpoint(gw, "203.0.113.9");
        press(gw, "OK");
        press(list, "Close");
        assertTrue(saved().contains("<name>gw-lab</name><description></description><property>0</property><enabled>1</enabled><peer-addr>203.0.113.9</peer-addr>"));

        list = show(() -> new TunnelsDialog((Frame) null, pm, true));
        Window tunnel = open(list, "Add...");
        set(tunnel, "panelMain.txtTunnelName", "tun-lab");
        Window route = open(tunnel, "Add...");
        set(route, "panelMain.txtLocal", "10.0.1.0/24");
        set(route, "panelMain.txtRemote", "10.50.0.0/16");
        press(route, "OK");
        set(tunnel, "panelMain.phase2Pane.cbxKeyGroup", 5);
        press(tunnel, "OK");
        press(list, "Close");
        String xml = saved();
        assertTrue(xml.contains("<ike-policy-group>gw-lab</ike-policy-group><pfs>1</pfs><dh-group>19</dh-group>"));
        assertTrue(xml.contains("<name>tun-lab.1.trm</name><description></description><property>16</property><addr-group-member><member><type>2</type><ip-network-addr>10.50.0.0</ip-network-addr>"));
    }

    /** A pre-shared key that is not ASCII is refused (the field is cleared): OK keeps the gateway open, nothing is saved. */
    @Test
    void branchOfficeGatewayRefusesNonAsciiKey() throws Exception {
        Window list = show(() -> new GatewaysDialog((Frame) null, pm, true));
        Window gw = open(list, "Add...");
        set(gw, "panelMain.txtGatewayName", "gw-accent");
        set(gw, "panelMain.pwdSharedKey", "cl\u00e9secr\u00e8te");
        endpoint(gw, "203.0.113.44");
        press(gw, "OK");
        assertTrue(gw.isShowing());
        press(gw, "Cancel");
        press(list, "Close");
        assertFalse(saved().contains("<name>gw-accent</name>"));
    }

    @Test
    void branchOfficeVirtualInterface() throws Exception {
        Window list = show(() -> new BovpnVifsDialog((Frame) null, pm, true));
        Window vif = open(list, "Add...");
        set(vif, "panelMain.txtInterfaceName", "vif-lab");
        set(vif, "panelMain.gatewayConfigPane.pwdSharedKey", "vifsecret99");
        endpoint(vif, "203.0.113.77");
        press(vif, "OK");
        press(list, "Close");
        assertTrue(saved().contains("<name>vif-lab</name><description></description><property>0</property><enabled>1</enabled><peer-addr>203.0.113.77</peer-addr>"));
    }

    /** A gateway without its enable tag (what 11.4 compatibility leaves) counts as enabled: selecting it offers Disable. */
    @Test
    void branchOfficeGatewayWithoutEnableTag() throws Exception {
        Window list = show(() -> new GatewaysDialog((Frame) null, pm, true));
        Window gw = open(list, "Add...");
        set(gw, "panelMain.txtGatewayName", "gw-untagged");
        set(gw, "panelMain.pwdSharedKey", "secretkey456");
        endpoint(gw, "203.0.113.21");
        press(gw, "OK");
        press(list, "Close");
        ((com.oblato.vpm.data.IKEPolicyGroup) pm.getProp("ike-policy-group", "gw-untagged")).setEnabled(null);
        Window again = show(() -> new GatewaysDialog((Frame) null, pm, true));
        javax.swing.JList<?> l = (javax.swing.JList<?>) field(field(again, "panelMain"), "lstGateways");
        edt(() -> {
            for (int i = 0; i < l.getModel().getSize(); i++)
                if ("gw-untagged".equals(((BovpnUtils.ListEntry) l.getModel().getElementAt(i)).getUserObj().getName())) l.setSelectedIndex(i);
            return null;
        });
        assertTrue(((AbstractButton) field(field(again, "panelMain"), "btnDisable")).isEnabled());
        press(again, "Close");
    }

    /** A gateway endpoint's other-interface picker sorted by its type and its zone column, listing interfaces that
     *  have neither (the configuration's physical ones, a modem): every row stays. */
    @Test
    void localInterfaceSortedByTypeAndZone() throws Exception {
        List<InterfaceObj> ifs = new ArrayList<>(Arrays.asList((InterfaceObj[]) pm.getPropList("interface")));
        ifs.add(new InterfaceObj("Modem"));
        Window d = edt(() -> new GatewayEndpointLocalInterfaceDialog((Frame) null, null, ifs, true));
        CSortableJTable t = (CSortableJTable) field(field(d, "configPanel"), "tblInterface");
        edt(() -> { t.sortAllRowsBy((DefaultTableModel) t.getModel(), 1, true); t.sortAllRowsBy((DefaultTableModel) t.getModel(), 2, true); return null; });
        assertEquals(ifs.size(), t.getRowCount());
        edt(() -> { d.dispose(); return null; });
    }

    /** Branch office VPN report: the HTML that the report dialog shows links its stylesheet, and a saved report embeds it. */
    @Test
    void branchOfficeGatewayReport() throws Exception {
        String html = BovpnReportUtils.generateHtmlReportGateway(pm, new String[] {"gw-report"}, true);
        assertTrue(html.contains("BovpnReport.css"));
        assertTrue(BovpnReportUtils.getCssContent().contains(".label-major"));
    }

    /** A Phase 2 proposal keeps the authentication chosen when its encryption is then changed between AES sizes. */
    @Test
    void phase2ProposalKeepsChosenAuth() throws Exception {
        Window list = show(() -> new Phase2ProposalsDialog((Frame) null, pm, true));
        Window p = open(list, "Add...");
        set(p, "panelMain.txtName", "p2-lab");
        set(p, "panelMain.cbxEncryption", "AES (128-bit)");
        set(p, "panelMain.cbxAuth", "SHA2-384");
        set(p, "panelMain.cbxEncryption", "AES (256-bit)");
        press(p, "OK");
        press(list, "Close");
        assertTrue(saved().contains("<name>p2-lab</name><description></description><property>0</property><anti-replay-window>0</anti-replay-window><type>1</type><esp-transform><member><encryp-algm>12</encryp-algm><auth-algm>6</auth-algm>"));
    }

    /** Walks a wizard: each step is a button to press, or a field path followed by its value. */
    static void walk(Window wiz, Object... steps) throws Exception {
        for (int i = 0; i < steps.length; i++)
            if (steps[i] instanceof String && ((String) steps[i]).endsWith(">") || "Finish".equals(steps[i]) || "Add".equals(steps[i]))
                press(wiz, (String) steps[i]);
            else
                set(wiz, (String) steps[i], steps[++i]);
    }

    @Test
    void mobileIkev2() throws Exception {
        walk(show(() -> new IKEv2ConfigWizard(null, pm)), "Next >", "txtAddr", "vpn.lab.example.com", "Add", "Next >",
                "tblAuthServers", "Firebox-DB", "Next >", "Next >", "Next >", "Finish");
        assertTrue(saved().contains("<domain-name>vpn.lab.example.com</domain-name>"));
        Window d = show(() -> new IKEv2ConfigDialog((Frame) null, pm, true));
        walk(d, "rbtnSpecify", true, "txtDomainName", "corp.example.com", "txtDns1", "10.0.1.53");
        press(d, "OK");
        assertTrue(saved().contains("<dns-mgmt>2</dns-mgmt><domain-name>corp.example.com</domain-name><dns-ip>10.0.1.53</dns-ip>"));
    }

    @Test
    void mobileSsl() throws Exception {
        walk(show(() -> new SslConfigWizard(null, pm)), "Next >", "cbxPrimary", "ssl.lab.example.com", "Next >",
                "tblAuthServers", "Firebox-DB", "Next >", "Next >", "txtAddressPool", "192.168.113.0/24", "Next >", "Finish");
        assertTrue(saved().contains("<ip-domain>ssl.lab.example.com</ip-domain>"));
        Window d = show(() -> new SslVpnConfigMainDialog((Frame) null, pm, true));
        walk(d, "tbpCont", 2, "spnKeepAliveItvl", 25);
        press(d, "OK");
        assertTrue(saved().contains("<keepalive><interval>25</interval>"));
    }

    @Test
    void mobileSslUserLimitOfAModel() {
        // Mobile VPN with SSL's user limit for the configuration's model: the product table gives none for the M270
        String model = ((SystemParamsObj) pm.getProp("system-parameters", "")).getForModel();
        assertEquals(0, ModelInfo.getSslVpnUsers(model, false));
    }

    /** VPN > Mobile VPN > L2TP... on a new configuration (-n, the model dialog's M270), as the menu runs it: the menu
     *  refuses with a message when the configuration already holds L2TP's interface or alias, else opens the wizard. */
    @Test
    void mobileL2tp() throws Exception {
        VpmFrame frame = newFrame();
        pm = (VPMPropertyManager) frame.getPropertyManager(); // the frame's configuration from here on
        SwingUtilities.invokeLater(((AbstractButton) field(frame.getJMenuBar(), "menuItemL2tp"))::doClick);
        walk(showing(L2TPConfigWizard.class), "Next >", "tblAuthServers", "Firebox-DB", "Next >", "Next >", "Next >", "Next >",
                "txtIpsecPsk", "l2tpsecret77", "Next >", "Finish");
        assertTrue(saved().contains("<l2tp><name>L2TP</name><enabled>1</enabled>"));
        assertNotNull(pm.getProp("service-icon", "OblaTo L2TP"));      // the policies the wizard makes
        assertNotNull(pm.getProp("service-icon", "Allow L2TP-Users"));
        Window d = show(() -> new L2TPConfigDialog((Frame) null, pm, true));
        walk(d, "spnKeepAlive", 90);
        press(d, "OK");
        assertTrue(saved().contains("<hello-interval>90</hello-interval>"));
        edt(() -> { frame.dispose(); return null; });
    }

    @Test
    void accessPortal() throws Exception {
        // outside template mode the menu item opens it with the licence check's result: no key here, so it stays locked
        Window d = show(() -> new ClientlessVpnConfigDialog((Frame) null, pm, false, true));
        assertFalse(((Component) field(field(d, "panelMain"), "ckbActivate")).isEnabled());
        edt(() -> { d.dispose(); return null; });
    }

    @Test
    void rdpAppWithUnlistedColorDepthSaves() throws Exception { // 32 is none of the listed 8/16/24
        AppGroupObj group = new AppGroupObj();
        AppGroupObj.RDPAppObj app = new AppGroupObj.RDPAppObj();
        app.setAppName("desk");
        app.setColorDepth(32);
        group.addAppList(app);
        edt(() -> { new RDPAppDisplayTabPanel(pm, group, app, 1).syncValues(); return null; });
        assertEquals(32, ((AppGroupObj.RDPAppObj) group.getAppList().get(0)).getColorDepth());
    }

    @Test
    void urlMappingInternalUrlWithEncodedPath() throws Exception {
        URLMappingActionObj action = new URLMappingActionObj();
        URLMappingFromToObj fromTo = new URLMappingFromToObj();
        URLMappingInternalURLPanel p = edt(() -> new URLMappingInternalURLPanel(null, pm, action, fromTo));
        edt(p::getContentPanel);
        set(p, "internalUrField", "https://intranet.example.com/my%20docs");
        assertTrue(edt(() -> p.saveData(true)));
        assertEquals("https://intranet.example.com", action.getIntURL());
        assertEquals("/my%20docs", fromTo.getTo());
    }

    /** Mobile VPN enforcement > Edit a TDR account: a key typed into the key field's placeholder is saved as typed. */
    @Test
    void tdrAccountKeyTypedOverThePlaceholder() throws Exception {
        TdrAccountObj acct = new TdrAccountObj(EncryptWrapper.encrypt("0f8fad5b-d9cb-469f-a165-70867728950e"), EncryptWrapper.encrypt("oldkey"));
        TdrUuidPane p = edt(() -> new TdrUuidPane(null, acct, null));
        JTextComponent key = (JTextComponent) field(p, "pwdSharedKey");
        edt(() -> { key.setCaretPosition(key.getDocument().getLength()); key.replaceSelection("newkey"); return null; });
        assertEquals(0, (int) edt(p::ok));
        assertEquals("newkey", EncryptWrapper.decrypt(acct.getPsk()));
    }

    /** A WireGuard peer's allowed resource edited (route OK) and then the peer cancelled keeps its old distance. */
    @Test
    void wireguardPeerRouteEditCancelled() throws Exception {
        WireguardVPNPeerTunnelObj peer = new WireguardVPNPeerTunnelObj("peer-lab", "WireGuard VPN");
        peer.setEnabled(true);
        peer.addAllowedResource(new WFSAddrNetIpStr("10.60.0.0/16"), 1);
        Window d = show(() -> new WireguardPeerTunnelDialog((Dialog) null, pm, peer, new Vector<>(), false, true));
        JTable routes = (JTable) field(d, "tblRoutes");
        edt(() -> { routes.setRowSelectionInterval(0, 0); return null; });
        Window route = open(d, "Edit...");
        set(route, "spnrDistance", 5);
        press(route, "OK");
        press(d, "Cancel");
        assertEquals(1, peer.getAllowedResourceObjList().get(0).distance);
    }

    /** Access Portal OK with the portal port changed brings the SAML reminder; answered No and then cancelled, the
     *  configuration keeps its portal port. */
    @Test
    void accessPortalSamlReminderDeclined() throws Exception {
        VPMPropertyManager p = newConfiguration();
        AuthDomainObj saml = AuthDomainObj.createSamlServer("idp-lab", "");
        saml.getSamlSetting().setEnabled(true);
        p.putProp(saml);
        VpnPortalObj portal = new VpnPortalObj();
        portal.addDomainName("Firebox-DB");
        portal.addDomainName("idp-lab");
        p.putProp(portal);
        ClientlessVpnObj cv = new ClientlessVpnObj();
        cv.setEnabled(true);
        p.putProp(cv);
        int port = ((VpnPortalObj) p.getProp("vpn-portal", "")).getPort();
        answer.interrupt();
        List<Integer> said = new ArrayList<>();
        Thread no = answerQuestions(JOptionPane.NO_OPTION, said);
        try {
            Window d = show(() -> new ClientlessVpnConfigDialog((Frame) null, p, false, true));
            set(d, "panelMain.pnlVpnPortalGeneral.spnConfigPort", port + 1000);
            press(d, "OK");
            Thread.sleep(500);
            assertTrue(said.contains(JOptionPane.WARNING_MESSAGE)); // the reminder
            press(d, "Cancel");
        } finally {
            no.interrupt();
            answer = answerQuestions(JOptionPane.YES_OPTION);
        }
        assertEquals(port, ((VpnPortalObj) p.getProp("vpn-portal", "")).getPort());
    }

    /** Reverse proxy wizard, Exchange step: No and Next, then Back, Yes and Next adds the Outlook Web Access app. */
    @Test
    void urlMappingExchangeOutlookNoThenYes() throws Exception {
        URLMappingConfigWizard wiz = edt(() -> new URLMappingConfigWizard(
                (Frame) null, pm, new ClientlessVpnObj(), new ArrayList<>(), 443));
        ExchangeSettingPanel step = (ExchangeSettingPanel) field(wiz, "exchangeSettingPanel");
        set(step, "rdbNotAddOutlook", true);
        assertTrue(edt(() -> step.saveData(true)));
        set(step, "rdbAddOutlook", true);
        assertTrue(edt(() -> step.saveData(true)));
        assertEquals("Outlook Web Access", wiz.getAppObj().getAppName());
        edt(() -> { wiz.dispose(); return null; });
    }

    /** Clientless VPN > Add an application of the Web, RDP or SSH type with the default icon: the typed name is
     *  reported valid. */
    @Test
    void appNameWithTheDefaultIconIsValid() throws Exception {
        for (com.oblato.vpm.ui.util.AbstractPropPane p : edt(() -> List.of(
                new com.oblato.vpm.ui.clientlessvpn.WebAppGeneralTabPanel(pm, new ClientlessVpnObj(), new AppGroupObj(), new AppGroupObj.WebAppObj(), null, 0),
                new com.oblato.vpm.ui.clientlessvpn.RDPAppGeneralTabPanel(pm, new ClientlessVpnObj(), new AppGroupObj(), new AppGroupObj.RDPAppObj(), 0),
                new com.oblato.vpm.ui.clientlessvpn.SSHAppGeneralTabPanel(pm, new ClientlessVpnObj(), new AppGroupObj(), new AppGroupObj.SSHAppObj(), 0)))) {
            List<Boolean> states = new ArrayList<>();
            p.addContentStatusListener(states::add);
            set(p, "appNameField", "intranet");
            assertEquals(Boolean.TRUE, states.get(states.size() - 1), p.getClass().getSimpleName());
        }
    }
}
