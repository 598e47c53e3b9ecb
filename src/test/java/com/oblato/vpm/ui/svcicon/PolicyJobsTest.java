package com.oblato.vpm.ui.svcicon;

import static com.oblato.vpm.ui.PmDialogTests.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.PolicyTemplateDescriptions;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUser;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PmDialogTests;
import com.oblato.vpm.ui.ServiceSettingPane;
import com.oblato.vpm.ui.arena.FilterNameDialog;
import com.oblato.vpm.ui.arena.ManagePolicyFiltersPane;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.sitable.DetailsViewTable;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The policy and alias jobs through the calls AliasesPane, AddServiceIconDialog and ServiceIconPropPane make. */
class PolicyJobsTest {

    static File dir;

    @BeforeAll
    static void folders() throws Exception {
        dir = Files.createTempDirectory("pm-policy").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
    }

    static VPMPropertyManager saveAndReopen(VPMPropertyManager pm, String file) throws Exception {
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file);
        VPMPropertyManager pm2 = new VPMPropertyManager();
        ((VPMConfigManager) pm2.getConfigManager()).openFile(file);
        return pm2;
    }

    @Test
    void policyToAnAliasIsSavedEditedAndDeleted() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        String file = new File(dir, "policies.xml").getPath();

        // Setup > Aliases: a user alias holding one host (AliasesPane.addAliasToDB)
        AliasTripletObj alias = new AliasTripletObj("web-servers");
        alias.addMember((AliasTripletMember) WFSAddrUtils.toAliasTripletMember(pm, "web-servers", new WFSAddrHostIpStr("10.0.1.20"), null, ".alm"));
        pm.putProp(alias);

        // Edit > Add Policy: a custom service, and a policy from Any-Trusted to the alias (ServiceIconPropPane.ok)
        ServiceObj svc = new ServiceObj("Web-8080");
        svc.addSettingObj(new ServiceSettingObj("TCP", "8080"));
        pm.putProp(svc);
        PolicyObjUI ui = PolicyObjUI.newFirewallPolicy(pm, "Web-8080-in", "", "Web-8080");
        ui.clearTmpToAddrs();
        ui.addTmpToAddr(new WFSAddrAliasName("web-servers"));
        ui.savePolicyToDB();

        VPMPropertyManager pm2 = saveAndReopen(pm, file);
        ServiceIconObj pol = (ServiceIconObj) pm2.getProp("service-icon", "Web-8080-in");
        assertEquals("Web-8080", pol.getService());
        PolicyObjUI ui2 = new PolicyObjUI(pm2, pol);
        assertTrue(Arrays.asList(ui2.getTmpToAddrs()).contains(new WFSAddrAliasName("web-servers")), "the policy goes to the alias");
        AliasTripletMember member = (AliasTripletMember) ((AliasTripletObj) pm2.getProp("alias", "web-servers")).getMembers().get(0);
        assertEquals("[10.0.1.20]", ((AddressGroupObj) pm2.getProp("address-group", member.getAddress())).getAddrStrMembers().toString());

        // edit: block instead of allow; then delete, each read back from the saved file
        ui2.getPolicyObj().setFirewall("Block");
        ui2.savePolicyToDB();
        VPMPropertyManager pm3 = saveAndReopen(pm2, file);
        assertEquals("Block", ((ServiceIconObj) pm3.getProp("service-icon", "Web-8080-in")).getFirewall());
        new PolicyObjUI(pm3, (ServiceIconObj) pm3.getProp("service-icon", "Web-8080-in")).deletePolicyFromDB();
        assertNull(saveAndReopen(pm3, file).getProp("service-icon", "Web-8080-in"));
    }

    @Test
    void sorterPutsTheMoreSpecificServiceFirst() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        PolicySorter sorter = new PolicySorter(pm);
        ServiceObj any = new ServiceObj("IP-any");
        any.addSettingObj(new ServiceSettingObj("IP", "0"));
        ServiceObj http = new ServiceObj("HTTP-only");
        http.addSettingObj(new ServiceSettingObj("TCP", "80"));
        ServiceObj range = new ServiceObj("TCP-3-5");
        range.addSettingObj(new ServiceSettingObj("TCP", "3-5"));
        ServiceObj wider = new ServiceObj("TCP-2-5");
        wider.addSettingObj(new ServiceSettingObj("TCP", "2-5"));

        assertTrue(sorter.compare(http, any) > 0, "one port ranks above Any");
        assertTrue(sorter.compare(range, wider) > 0, "a narrower port range ranks above a wider one");
        assertEquals(0, sorter.compare(http, http));
    }

    /** A service with an ICMP setting stored without a port and one with a port is sorted without a crash. */
    @Test
    void sorterTakesAServiceWithAPortlessAndAPortedSetting() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        ServiceObj icmp = new ServiceObj("ICMP-mixed");
        icmp.addSettingObj(new ServiceSettingObj("ICMP", ""));
        icmp.addSettingObj(new ServiceSettingObj("ICMP", "8"));
        ServiceObj http = new ServiceObj("HTTP-only");
        http.addSettingObj(new ServiceSettingObj("TCP", "80"));

        assertDoesNotThrow(() -> new PolicySorter(pm).compare(icmp, http));
    }

    /** A port that lies inside a range of the same service is counted once, so the two services rank alike. */
    @Test
    void sorterCountsAPortInsideARangeOnce() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        ServiceObj both = new ServiceObj("HTTP-and-low");
        both.addSettingObj(new ServiceSettingObj("TCP", "80"));
        both.addSettingObj(new ServiceSettingObj("TCP", "1-1024"));
        ServiceObj low = new ServiceObj("TCP-low");
        low.addSettingObj(new ServiceSettingObj("TCP", "1-1024"));

        assertEquals(0, new PolicySorter(pm).compare(both, low), "both cover ports 1 to 1024");
    }

    /** Mobile VPN with IPSec: the group's Any policy (PolicyUtils.createMuvpnPolicy), moved to the end of the list in
     *  manual order; File > Save still adds the built-in policies that block unhandled MUVPN traffic. */
    @Test
    void lastMuvpnPolicyKeepsTheUnhandledMuvpnBlock() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        pm.putProp(new GroupMuvpnInfoObj("mu-users"));
        assertEquals(0, PolicyUtils.createMuvpnPolicy("mu-users", pm));
        int last = 0;
        ServiceIconObj muvpn = null;
        for (ServiceIconObj s : (ServiceIconObj[]) pm.getPropList("service-icon")) {
            last = Math.max(last, s.getOrder());
            if ("MUVPN".equals(s.getType()))
                muvpn = s;
        }
        muvpn.setOrder(last + 1);
        VPMPropertyManager pm2 = saveAndReopen(pm, new File(dir, "muvpn.xml").getPath());
        assertTrue(Arrays.stream((PolicyObj[]) pm2.getPropList("policy")).anyMatch(p -> p.getName().startsWith("Unhandled MUVPN Packet")));
    }

    @Test
    void policyTagIsSavedWithThePolicy() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        PolicyObjUI.newFirewallPolicy(pm, "FTP", "", "FTP").savePolicyToDB();
        pm.putProp(new PolicyTagObj("web", Color.BLACK));                      // View > Policy Tags > Manage > Add
        ((ServiceIconObj) pm.getProp("service-icon", "FTP")).addPolicyTag("web"); // Add to policy (VpmFrame.addPolicyTag)
        VPMPropertyManager pm2 = saveAndReopen(pm, new File(dir, "tags.xml").getPath());
        assertNotNull(pm2.getProp("policy-tag", "web"));
        assertTrue(((ServiceIconObj) pm2.getProp("service-icon", "FTP")).hasPolicyTag("web"));
    }

    /** Edit > Modify Policy works on a clone of the policy (ServiceIconPropPane): a user of one group keeps that group. */
    @Test
    void policyCloneKeepsTheGroupOfAUser() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        PolicyObjUI ui = PolicyObjUI.newFirewallPolicy(pm, "FTP", "", "FTP");
        ui.clearTmpFromAddrs();
        ui.addTmpFromAddr(new WFSAddrUser("bob", "Sales", "RADIUS"));
        WFSAddr from = ((PolicyObjUI) ui.clone()).getTmpFromAddrs()[0];
        assertEquals("Sales", ((WFSAddrUser) from).getGroup());
    }

    /** The policies File > New and the Setup dialogs add (PolicyUtils, as each dialog calls it) find their predefined
     *  services in a new M270 configuration, and the sorter scores them. */
    @Test
    void generatedPoliciesFindTheirPredefinedServices() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        pm.addDefaultServiceIcons();                                 // File > New: the management policies
        SystemParamsObj sp = (SystemParamsObj) pm.getProp("system-parameters", "");
        sp.getNTPParam().setEnabled(true);                           // Setup > NTP: the Firebox as NTP server
        sp.getNTPParam().setEnableServer(Boolean.TRUE);
        Thread answer = PmDialogTests.answerQuestions(JOptionPane.YES_OPTION);
        try {
            PolicyUtils.checkNTPService(null, pm);
            PolicyObjUI.newFirewallPolicy(pm, "SNMP", "", "SNMP").savePolicyToDB(); // Setup > SNMP: the filter policy
            PolicyUtils.createRipPolicy(pm);                         // Network > Dynamic Routing: RIP
            PolicyUtils.createOrEnableIgmpMulticastPolicy(pm, true); // Network > Multicast
            UsrsGrpsUtils.newSsoRadiusGrpFromDB(pm);                 // Setup > Single Sign-On: SSO with RADIUS
            PolicyUtils.createUpdateSsoRadiusPolicies(null, pm, "10.0.1.5", null);
        } finally {
            answer.interrupt();
        }
        VPMPropertyManager pm2 = saveAndReopen(pm, new File(dir, "generated.xml").getPath());
        String[][] policies = {{"OblaTo", "WG-Firebox-Mgmt"}, {"OblaTo Web UI", "WG-Fireware-XTM-WebUI"}, {"NTP Server", "NTP"},
            {"SNMP", "SNMP"}, {"DR-RIP-Allow", "RIP"}, {"MR-IGMP-Allow", "IGMP"}, {"Allow RADIUS SSO Service", "RADIUS-Acct-RFC"},
            {"Allow RADIUS SSO Users", "TCP-UDP"}, {"OblaTo Authentication", "WG-Auth"}};
        for (String[] p : policies) {
            ServiceIconObj pol = (ServiceIconObj) pm2.getProp("service-icon", p[0]);
            assertNotNull(pol, p[0]);
            assertEquals(p[1], pol.getService());
            assertNotNull(pm2.getProp("service", p[1]), p[1]);
        }
    }

    /** Add Policy shows a predefined service's built-in description, looked up by the service's name. */
    @Test
    void addPolicyDescribesPredefinedServices() {
        assertTrue(PolicyTemplateDescriptions.instance().getDescription("WG-Auth").contains("authenticate"));
    }

    @Test
    void tagsColumnIconOpensTheTagFilter() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        PolicyObjUI.newFirewallPolicy(pm, "FTP", "", "FTP").savePolicyToDB();
        pm.putProp(new PolicyTagObj("web", Color.BLACK));
        ((ServiceIconObj) pm.getProp("service-icon", "FTP")).addPolicyTag("web");
        JFrame frame = edt(JFrame::new);
        DetailsViewTable table = edt(() -> new DetailsViewTable(frame, pm));
        edt(() -> { frame.add(new JScrollPane(table)); frame.setSize(2400, 300); frame.setVisible(true); return null; });
        Thread.sleep(500); // the header is painted, so its renderer knows the filter icon's width
        int tags = table.getColumnModel().getColumnIndex("Tags");
        Rectangle r = table.getTableHeader().getHeaderRect(tags);
        JPopupMenu filter = (JPopupMenu) field(table.getColumnModel().getColumn(tags).getHeaderRenderer(), "popupMenu");
        // a click 10 pixels inside the column's right edge, on the filter icon
        SwingUtilities.invokeLater(() -> table.sortColumn(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
                r.x + r.width - 10, r.y + 5, 1, false)));
        for (int i = 0; i < 30 && !filter.isVisible(); i++) Thread.sleep(100);
        boolean shown = filter.isVisible();
        edt(() -> { filter.setVisible(false); frame.dispose(); return null; });
        assertTrue(shown);
    }

    /** A custom service of the TCP ports and the policy "service-in" for it, as Add Policy saves them: the policy. */
    static ServiceIconObj policyOn(VPMPropertyManager pm, String service, String... ports) {
        ServiceObj svc = new ServiceObj(service);
        for (String port : ports)
            svc.addSettingObj(new ServiceSettingObj("TCP", port));
        pm.putProp(svc);
        PolicyObjUI.newFirewallPolicy(pm, service + "-in", "", service).savePolicyToDB();
        return (ServiceIconObj) pm.getProp("service-icon", service + "-in");
    }

    /** Static NAT refuses a different internal port for a policy whose service has two ports (StaticNatPane.ok). */
    @Test
    void staticNatKeepsThePortOfATwoPortService() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        ServiceIconObj pol = policyOn(pm, "Web-two", "8080", "8081");
        ArrayList<WFSAddr> list = new ArrayList<>();
        StaticNatPane p = edt(() -> new StaticNatPane(pm, list, null, pol, StaticNatPane.Mode.SNAT));
        set(p, "txtSnatInternalIpAddr", "10.0.1.5");
        set(p, "ckbSnatSetPort", true);
        set(p, "spnSnatInternalPort", 80);
        Thread answer = PmDialogTests.answerQuestions(JOptionPane.OK_OPTION);
        try {
            assertEquals(1, (int) edt(p::ok));
        } finally {
            answer.interrupt();
        }
        assertTrue(list.isEmpty());
    }

    /** Add Static NAT with the FQDN host type: the entry is kept with its host name (StaticNatPane.ok). */
    @Test
    void staticNatAddsAnFqdnEntry() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        ServiceIconObj pol = policyOn(pm, "Web-fqdn", "8084");
        ArrayList<WFSAddr> list = new ArrayList<>();
        StaticNatPane p = edt(() -> new StaticNatPane(pm, list, null, pol, StaticNatPane.Mode.SNAT));
        JComboBox<?> hostType = (JComboBox<?>) field(p, "cbxSnatInternalIpType");
        set(p, "cbxSnatInternalIpType", hostType.getItemAt(1));
        set(p, "txtSnatInternalFqdn", "www.example.com");
        assertEquals(0, (int) edt(p::ok));
        WFSAddrStaticNatObj nat = (WFSAddrStaticNatObj) list.get(0);
        assertEquals("www.example.com", nat.getNatIP());
        assertEquals(WFSAddrStaticNatObj.TYPE_FQDN, nat.getNatIpType());
    }

    /** SNAT object with a static NAT member: choosing the other type and answering No keeps the static NAT type. */
    @Test
    void declinedSnatTypeChangeKeepsTheType() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        SnatObjectPane p = edt(() -> new SnatObjectPane(pm, new ArrayList(), null));
        IconAddrJList members = (IconAddrJList) field(p, "lstMembers");
        WFSAddr nat = new WFSAddrStaticNatObj("Any-External", "10.0.1.5", 0);
        edt(() -> { members.populate(new WFSAddr[] {nat}); return null; });
        Thread answer = PmDialogTests.answerQuestions(JOptionPane.NO_OPTION);
        try {
            set(p, "rbtnNatLb", true);
        } finally {
            answer.interrupt();
        }
        assertTrue(((AbstractButton) field(p, "rbtnSnat")).isSelected());
    }

    /** Edit Policy > Source Port > Remove, then Cancel: the stored policy keeps its source port (ServiceIconPropPane edits a clone). */
    @Test
    void cancelledSourcePortRemovalKeepsThePort() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        ServiceIconObj pol = policyOn(pm, "Web-src", "8083");
        pol.setSourcePortFilterEnable(true);
        pol.getSourcePortFilterList().add("1000");
        ServiceIconPropPane p = edt(() -> new ServiceIconPropPane(pm, new PolicyObjUI(pm, pol), false));
        JList<?> ports = (JList<?>) field(p, "sourcePortJList");
        edt(() -> { ports.setSelectedIndex(0); ((AbstractButton) field(p, "removeSourcePortButton")).doClick(); return null; });
        assertEquals(0, ports.getModel().getSize());
        // Cancel: the pane is dropped without ok()
        assertEquals(Arrays.asList("1000"), ((ServiceIconObj) pm.getProp("service-icon", "Web-src-in")).getSourcePortFilterList());
    }

    /** Remove of a custom service stops, keeping the service, when a policy that uses it cannot be deleted (AddServiceIconDialog). */
    @Test
    void serviceStaysWhenItsPolicyCannotBeDeleted() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        policyOn(pm, "Web-kept", "8082").setProperty(DefaultProperty.CMM_OBJ_DVCP);
        AddServiceIconDialog d = edt(() -> new AddServiceIconDialog((JFrame) null, pm, true));
        // Manage Custom > select the service > Remove, answering Yes
        Constructor<?> c = Class.forName(AddServiceIconDialog.class.getName() + "$ManageCustomDialog")
                .getDeclaredConstructor(AddServiceIconDialog.class, Dialog.class);
        c.setAccessible(true);
        Object m = edt(() -> c.newInstance(d, d));
        JList<?> services = (JList<?>) field(m, "lstServices");
        for (int i = 0; i < services.getModel().getSize(); i++)
            if (services.getModel().getElementAt(i).toString().contains("Web-kept")) {
                int row = i;
                edt(() -> { services.setSelectedIndex(row); return null; });
            }
        Thread answer = PmDialogTests.answerQuestions(JOptionPane.YES_OPTION);
        try {
            edt(() -> { ((AbstractButton) field(m, "btnRemove")).doClick(); return null; });
        } finally {
            answer.interrupt();
            edt(() -> { ((Window) m).dispose(); d.dispose(); return null; });
        }
        assertNotNull(pm.getProp("service-icon", "Web-kept-in"));
        assertNotNull(pm.getProp("service", "Web-kept"), "the policy still uses the service");
    }

    /** Manage Custom > Import with an idle timeout: a service of one TCP port is added, one of one ICMP type is refused. */
    @Test
    void importedLoneSettingWithAnIdleTimeoutIsCheckedForIcmp() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        AddServiceIconDialog d = edt(() -> new AddServiceIconDialog((JFrame) null, pm, true));
        Constructor<?> c = Class.forName(AddServiceIconDialog.class.getName() + "$ManageCustomDialog")
                .getDeclaredConstructor(AddServiceIconDialog.class, Dialog.class);
        c.setAccessible(true);
        Object m = edt(() -> c.newInstance(d, d));
        ArrayList<ServiceObj> services = new ArrayList<>();
        for (String[] s : new String[][] {{"Web-idle", "TCP", "8086"}, {"Ping-idle", "ICMP", "8"}}) {
            ServiceObj svc = new ServiceObj(s[0]);
            svc.addSettingObj(new ServiceSettingObj(s[1], s[2]));
            svc.setIdleTimeout(300);
            services.add(svc);
        }
        ImportExportConfig engine = (ImportExportConfig) field(d, "importExportEngine");
        String error = edt(() -> engine.addConfig(new Object[] {services, null}));
        edt(() -> { ((Window) m).dispose(); d.dispose(); return null; });
        assertNotNull(pm.getProp("service", "Web-idle"));
        assertNull(pm.getProp("service", "Ping-idle"));
        assertFalse(error.contains("Web-idle"), error);
    }

    /** Edit Policy on a saved service group that holds a group holding it back: the pane lists the ports (ServiceIconPropPane). */
    @Test
    void policyOnMutuallyNestedServiceGroupsOpens() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        ServiceObj leaf = new ServiceObj("Web-leaf");
        leaf.addSettingObj(new ServiceSettingObj("TCP", "8084"));
        pm.putProp(leaf);
        for (String[] g : new String[][] {{"Grp-A", "Grp-B"}, {"Grp-B", "Grp-A"}}) {
            ServiceObj grp = new ServiceObj(g[0]);
            for (String member : new String[] {g[1], "Web-leaf"}) {
                ServiceSettingObj s = new ServiceSettingObj("TCP", "1");
                s.setType("Service Group");
                s.setService(member);
                grp.addSettingObj(s);
            }
            pm.putProp(grp);
        }
        PolicyObjUI.newFirewallPolicy(pm, "Grp-A-in", "", "Grp-A").savePolicyToDB();
        VPMPropertyManager pm2 = saveAndReopen(pm, new File(dir, "groups.xml").getPath());
        ServiceIconObj pol = (ServiceIconObj) pm2.getProp("service-icon", "Grp-A-in");
        ServiceIconPropPane p = edt(() -> new ServiceIconPropPane(pm2, new PolicyObjUI(pm2, pol), false));
        // the port of Web-leaf, reached from Grp-A and through Grp-B
        assertEquals(2, ((JTable) field(p, "tblServiceDetails")).getRowCount());
    }

    /** View > Filters > Manage: a filter renamed and then removed stays removed after OK (ManagePolicyFiltersPane). */
    @Test
    void renamedThenRemovedFilterStaysRemoved() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        pm.putProp(new PolicyFilterObj("web"));
        ManagePolicyFiltersPane p = edt(() -> new ManagePolicyFiltersPane(pm));
        JList<?> filters = (JList<?>) field(p, "lstFilters");
        AbstractButton rename = (AbstractButton) field(p, "btnRename");
        AbstractButton remove = (AbstractButton) field(p, "btnRemove");
        edt(() -> { filters.setSelectedIndex(filters.getNextMatch("web", 0, Position.Bias.Forward)); return null; });
        SwingUtilities.invokeLater(rename::doClick);
        FilterNameDialog d = showing(FilterNameDialog.class);
        set(d, "panelMain.txtName", "web-new");
        edt(() -> { ((UtilButtonPanel) field(d, "panelButton")).getOkButton().doClick(); return null; });
        edt(() -> { filters.setSelectedIndex(filters.getNextMatch("web-new", 0, Position.Bias.Forward)); remove.doClick(); return null; });
        assertEquals(0, (int) edt(p::ok));
        assertNull(pm.getProp("policy-filter", "web-new"));
        assertNull(pm.getProp("policy-filter", "web"));
    }

    /** Add Service > Add on a 12.0 configuration: ICMPv6 stays off the protocols after Port Range and back (ServiceSettingPane). */
    @Test
    void icmpv6StaysOffForAnOlderConfiguration() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        pm.setCompatVersion("12.0");
        ServiceSettingPane p = edt(() -> new ServiceSettingPane(pm, new ServiceSettingObj("TCP", "80"), false));
        JComboBox<?> type = (JComboBox<?>) field(p, "cbxType");
        JComboBox<?> protocol = (JComboBox<?>) field(p, "cbxProtocol");
        assertEquals(-1, ((DefaultComboBoxModel<?>) protocol.getModel()).getIndexOf("ICMPV6"));
        edt(() -> { type.setSelectedIndex(1); type.setSelectedIndex(0); return null; });
        assertEquals(-1, ((DefaultComboBoxModel<?>) protocol.getModel()).getIndexOf("ICMPV6"));
    }

    /** Mobile VPN with IPSec: the group's policies that File > Save builds switch tunnels, and still do after File > Open. */
    @Test
    void tunnelSwitchSavedWithThePolicies() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        pm.putProp(new GroupMuvpnInfoObj("mu-users"));
        assertEquals(0, PolicyUtils.createMuvpnPolicy("mu-users", pm));
        VPMPropertyManager pm2 = saveAndReopen(pm, new File(dir, "tunnel-switch.xml").getPath());
        PolicyObj[] fromGroup = Arrays.stream((PolicyObj[]) pm2.getPropList("policy")).filter(p -> p.getName().startsWith("mu-users-Any"))
            .toArray(PolicyObj[]::new);
        assertEquals(2, fromGroup.length);
        assertTrue(Arrays.stream(fromGroup).allMatch(PolicyObj::getTunnelSwitch));
    }

    /** Network > Configuration OK on a single-WAN device (NetworkPropPane): a policy whose routing action was named for
     *  an earlier policy name keeps it, and each policy's own sticky connection setting goes back to the global one. */
    @Test
    void singleWanResetsStickySettingsPastARenamedPolicysRouting() throws Exception {
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        PolicyObjUI.newFirewallPolicy(pm, "Files", "", "FTP").savePolicyToDB();
        PolicyObjUI.newFirewallPolicy(pm, "Web", "", "HTTP").savePolicyToDB();
        ServiceIconObj files = (ServiceIconObj) pm.getProp("service-icon", "Files");
        files.setPolicyRouting("FTP.1"); // named while the policy was called FTP
        files.setUseGlobalStickyConnSettings(false);
        files.setPolicyStickyTimer(30);
        ServiceIconObj web = (ServiceIconObj) pm.getProp("service-icon", "Web");
        web.setUseGlobalStickyConnSettings(false);
        web.setPolicyStickyTimer(45);
        pm.putPropList(new ServiceIconObj[] {files, web});
        com.oblato.vpm.config.ConfigUtils.validateMultiWan(pm);
        for (String name : new String[] {"Files", "Web"}) {
            ServiceIconObj s = (ServiceIconObj) pm.getProp("service-icon", name);
            assertTrue(s.getUseGlobalStickyConnSettings(), name);
            assertEquals(0, s.getPolicyStickyTimer(), name);
        }
        assertEquals("FTP.1", ((ServiceIconObj) pm.getProp("service-icon", "Files")).getPolicyRouting());
    }
}
