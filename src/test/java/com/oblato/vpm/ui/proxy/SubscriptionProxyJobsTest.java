package com.oblato.vpm.ui.proxy;

import static com.oblato.vpm.ui.PmDialogTests.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj.EncryptionSettingsObj.TLSRules;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.ui.BotnetDetectionDialog;
import com.oblato.vpm.ui.DNSWatchDialog;
import com.oblato.vpm.ui.IPSMainDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.geo.GEOBlockingDialog;
import com.oblato.vpm.ui.ips.GenericIpsSettingsPane;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.mobilesecurity.MobileSecurityConfigDialog;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SpamEngineSettingsPane;
import com.oblato.vpm.ui.tcr.TCRMainDialog;
import com.oblato.vpm.ui.wizard.webblocker.GlobalSettingsPane;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerWizard;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Subscription-service dialogs and wizards and the proxy action editors: a value set in the dialog is in the saved
 * configuration after OK; without a feature key the subscription dialogs stay read-only.
 */
class SubscriptionProxyJobsTest {
    static VPMPropertyManager pm;
    static Thread answer;

    @AfterAll
    static void stopAnswering() { // the next test class answers its own questions
        answer.interrupt();
    }

    @BeforeAll
    static void start() throws Exception {
        pm = newConfiguration();
        ((SystemParamsObj) pm.getProp("system-parameters", "")).getDNSParam().addDNSServer("192.0.2.53"); // the menu asks for DNS
        answer = answerQuestions(JOptionPane.NO_OPTION);
    }

    /** Presses OK on the dialog's pane, saves as the Policy Manager does and returns the file without white space. */
    static String okAndSave(Object dialog) throws Exception {
        AbstractPropPane p = pane(dialog);
        assertEquals(0, (int) edt(p::ok));
        return save();
    }

    static AbstractPropPane pane(Object dialog) throws Exception {
        for (Class<?> k = dialog.getClass(); ; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (AbstractPropPane.class.isAssignableFrom(f.getType())) { f.setAccessible(true); return (AbstractPropPane) f.get(dialog); }
    }

    static String save() throws Exception {
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(f.getPath());
        return new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll(">\\s+<", "><");
    }

    @Test
    void subscriptionServicesWithoutAFeatureKey() throws Exception {
        // the menu opens each with its feature key check's result: there is no key here, so each stays read-only
        Object[][] dialogs = {
            {edt(() -> new BotnetDetectionDialog((Frame) null, pm, false, true)), "panelMain.ckbBlockTraffic"},
            {edt(() -> new DLPMainDialog((Frame) null, pm, false, true)), "panelMain.chkbxEnableDLP"},
            {edt(() -> new DNSWatchDialog((VpmFrame) null, pm, false, true)), "panelMain.ckbEnable"},
            {edt(() -> new GEOBlockingDialog((Frame) null, pm, false, true)), "panelMain.ckbEnableGEO"},
            {edt(() -> new IPSMainDialog((Frame) null, pm, false, true)), "panelMain.ckbEnable"},
            {edt(() -> new ReputationAuthTopLevelConfigDialog((Frame) null, pm, false, true)), "panelMain.btnConfig"},
            {edt(() -> new TCRMainDialog((Frame) null, pm, false, true)), "panelMain.chkEnableEnforcement"},
            {edt(() -> new MobileSecurityConfigDialog((Frame) null, pm, false, true)), "paneMain.ckbEnabled"}};
        for (Object[] d : dialogs)
            assertFalse(((java.awt.Component) field(d[0], (String) d[1])).isEnabled(), d[0].getClass().getSimpleName());
        assertEquals("Network Access Enforcement", ((Dialog) dialogs[6][0]).getTitle());
        // the Subscription Services menu lists DNSWatch and IntelligentAV where the model supports them
        String model = ((SystemParamsObj) pm.getProp("system-parameters", "")).getForModel();
        assertTrue(ModelInfo.supportsDNSWatch(model) && ModelInfo.supportsAvDualScan(model), model);
        // the Quarantine Server's port needs no key
        Object q = edt(() -> new QuarantineServerDialog((Frame) null, pm, true));
        set(q, "panelMain.spnPort", 4150);
        assertTrue(okAndSave(q).contains("<quarantine><address></address><port>4150</port>"));
    }

    @Test
    void proxyActionEditors() throws Exception {
        assertNotNull(pm.getProp("proxy-action", "IMAP-Server.Standard")); // the IMAP defaults the code adds
        // clone each predefined action in its own editor (as Setup > Actions > Proxies > Clone does)
        for (ProxyActionObj a : (ProxyActionObj[]) pm.getPropList("proxy-action")) {
            if (!a.isPredefined()) continue;
            if (a instanceof HttpsProxyActionObj) // the TLS profile it names is predefined too
                assertNotNull(pm.getProp("tls-profile", ((HttpsProxyActionObj) a).getTLSProfile()), a.getName());
            String name = "Lab-" + a.getName();
            Class<?> dlg = Class.forName("com.oblato.vpm.ui.proxy." + a.getClass().getSimpleName().replace("Obj", "PropDialog"));
            Object d = edt(() -> dlg.getConstructor(Frame.class, IPropertyManager.class, ArrayList.class, boolean.class, boolean.class,
                    a.getClass(), boolean.class).newInstance(null, pm, null, true, true, a, true));
            set(pane(d), "txtName", name);
            set(pane(d), "txtDescr", "lab " + a.getType());
            assertTrue(okAndSave(d).contains("<proxy-name>" + name + "</proxy-name><proxy-description>lab " + a.getType()), name);
            if (a instanceof FtpProxyActionObj) // its General category's failed-logins limit
                assertFalse(((AbstractButton) field(edt(() -> new CategoryPropPaneFtpGeneral(pm, "General", a)), "ckbLogins")).getText().isEmpty());
        }
    }

    @Test
    void webBlockerCloneKeepsItsOwnServers() throws Exception {
        // Setup > Actions > WebBlocker: an action with one server, then Clone, and the copy's server edited
        // (WebBlockerPropDialog clones it; WebBlockerServerInfoPane writes the edit into the listed server)
        WebBlockerPHelperObj wb = new WebBlockerPHelperObj("Lab-WB", "", false);
        wb.addWebBlockerServer(new WebBlockerPHelperObj.ServerInfo("10.0.1.5", 5003));
        pm.putProp(wb);
        WebBlockerPHelperObj copy = (WebBlockerPHelperObj) wb.clone();
        copy.setName("Lab-WB-2");
        copy.getWebBlockerServers()[0].setIP("10.0.1.6");
        pm.putProp(copy);
        String saved = save();
        for (String[] w : new String[][] {{"Lab-WB", "10.0.1.5"}, {"Lab-WB-2", "10.0.1.6"}}) {
            String helper = saved.substring(saved.indexOf("<proxy-name>" + w[0] + "</proxy-name>"));
            helper = helper.substring(0, helper.indexOf("</proxy-helper>"));
            assertTrue(helper.contains("<server><address>" + w[1] + "</address>"), w[0]);
        }
    }

    @Test
    void smtpCloneKeepsTheSourcesTlsRules() throws Exception {
        // Setup > Actions > Proxies: Clone an SMTP action that has a TLS rule, and the copy's rule edited on Encryption
        SmtpProxyActionObj src = null;
        for (ProxyActionObj a : (ProxyActionObj[]) pm.getPropList("proxy-action"))
            if (a instanceof SmtpProxyActionObj && a.isPredefined()) src = (SmtpProxyActionObj) a;
        SmtpProxyActionObj.EncryptionSettingsObj encr = new SmtpProxyActionObj.EncryptionSettingsObj();
        encr.getTLSRules().addRule(true, TLSRules.MAY_ENCRYPT, "a.example.com", TLSRules.MUST_NOT_ENCRYPT, "*");
        src.setEncryptionSettings(encr);
        SmtpProxyActionObj a = src;
        Object d = edt(() -> new SmtpProxyActionPropDialog((Frame) null, pm, null, true, true, a, false));
        set(pane(d), "txtName", "Lab-TLS");
        JTable rules = (JTable) field(pane(d), "smtpEncrPane.tblTlsMain");
        edt(() -> { rules.setValueAt("b.example.com", 0, 2); return null; });
        String saved = okAndSave(d);
        assertTrue(saved.contains("<from-domain>a.example.com</from-domain>"), "source");
        assertTrue(saved.contains("<from-domain>b.example.com</from-domain>"), "copy");
    }

    @Test
    void proxyRuleCategories() throws Exception {
        // SIP Denied Codecs: a codec of only spaces, entered with Enter, adds no rule
        SipProxyActionObj sip = null;
        for (ProxyActionObj a : (ProxyActionObj[]) pm.getPropList("proxy-action"))
            if (a instanceof SipProxyActionObj && ((SipProxyActionObj) a).getDeniedCodecs() != null) sip = (SipProxyActionObj) a;
        RulesCategoryObj codecs = (RulesCategoryObj) sip.getDeniedCodecs().clone();
        int before = codecs.getRulesListSize();
        CategoryPropPaneDeniedCodecs c = edt(() -> new CategoryPropPaneDeniedCodecs("Denied Codecs", codecs));
        set(c, "txtCodec", "   ");
        edt(() -> { c.btnAddCodec_actionPerformed(null); return c.syncValuesFromUI(); });
        assertEquals(before, codecs.getRulesListSize());
        // SMTP address patterns: the 8-bit rule of one category is not written into the next one shown
        SimpleViewPatternRulesSmtpAddressPane s = edt(SimpleViewPatternRulesSmtpAddressPane::new);
        RulesCategoryObj first = new RulesCategoryObj(), next = new RulesCategoryObj();
        edt(() -> { s.setPatternEntries(first); return null; });
        set(s, "ckbBlock8bit", true);
        edt(() -> { s.syncValuesFromUI(); s.setPatternEntries(next); s.syncValuesFromUI(); return null; });
        assertTrue(first.getRulesList().toString().contains("8-Bit Characters"), first.getRulesList().toString());
        assertFalse(next.getRulesList().toString().contains("8-Bit Characters"), next.getRulesList().toString());
    }

    /** spamBlocker > Trusted Email Forwarders takes a host name, as its text says, and OK saves it. */
    @Test
    void spamBlockerTakesATrustedForwarderHostName() throws Exception {
        SpamEngineSettingsPane p = edt(() -> new SpamEngineSettingsPane(pm));
        set(p, "txtTrustedServer", "mail.example.com");
        set(p, "btnAddTrustedServer", null);
        assertEquals(0, (int) edt(p::ok));
        assertTrue(save().contains("mail.example.com"));
    }

    /** IPS on, drop unchecked, log at 30 and autoblock at 80 on an IPS pane; its autoblock field. */
    static JTextField setIpsLevels(Object p) throws Exception {
        set(p, "ckbEnableIPS", true);
        set(p, "ckbDrop", false);
        set(p, "ckbAllowLogged", true);
        set(p, "ckbAutoBlock", true);
        set(p, "txtAllowLogged", "30");
        set(p, "txtAutoBlock", "80");
        return (JTextField) field(p, "txtAutoBlock");
    }

    @Test
    void ipsLevelsOfAnHttpAction() throws Exception {
        // a template keeps IPS editable without a feature key; drop unchecked, log at 30, autoblock set to 80 with Enter:
        // the log level stays 30 (the unchecked drop row's placeholder must not push it)
        pm.setIsTemplateMode(true);
        try {
            HttpProxyActionObj http = (HttpProxyActionObj) Arrays.stream((ProxyActionObj[]) pm.getPropList("proxy-action"))
                    .filter(o -> o instanceof HttpProxyActionObj).findFirst().get();
            HttpIpsConfigObj ips = new HttpIpsConfigObj();
            HttpProxyActionObj.extractIpsConfig(pm, http, ips);
            CategoryPropPaneIPS p = edt(() -> new CategoryPropPaneIPS(pm, "IPS", http, ips));
            JTextField block = setIpsLevels(p);
            edt(() -> { block.postActionEvent(); return p.syncValuesFromUI(); });
            assertEquals(30, ips.getLogThreatLevel());
            assertEquals(80, ips.getBlockThreatLevel());
            // the same steps in Subscription Services > IPS > Configure (a proxy policy's IPS settings), then OK
            HttpIpsConfigObj ips2 = new HttpIpsConfigObj();
            HttpProxyActionObj.extractIpsConfig(pm, http, ips2);
            GenericIpsSettingsPane g = edt(() -> new GenericIpsSettingsPane(pm, http, ips2));
            JTextField block2 = setIpsLevels(g);
            assertEquals(0, (int) edt(() -> { block2.postActionEvent(); return g.ok(); }));
            assertEquals(30, ips2.getLogThreatLevel());
        } finally {
            pm.setIsTemplateMode(false);
        }
    }

    @Test
    void ipsProtectionTypeOfAServerAction() throws Exception {
        // Intrusion Prevention > Configure on a policy with HTTP-Server.Standard: the pane shows Server, OK stores SERVER
        HttpProxyActionObj http = (HttpProxyActionObj) pm.getProp("proxy-action", "HTTP-Server.Standard");
        HttpIpsConfigObj ips = new HttpIpsConfigObj();
        HttpProxyActionObj.extractIpsConfig(pm, http, ips);
        GenericIpsSettingsPane p = edt(() -> new GenericIpsSettingsPane(pm, http, ips));
        assertEquals(0, (int) edt(p::ok));
        assertEquals(ProxyActionObj.ProtectionType.SERVER, ips.getProtectionType());
        // on HTTP-Client.Standard, IPS on and spyware protection unchecked: OK stores it unchecked
        HttpProxyActionObj client = (HttpProxyActionObj) pm.getProp("proxy-action", "HTTP-Client.Standard");
        HttpIpsConfigObj clientIps = new HttpIpsConfigObj();
        HttpProxyActionObj.extractIpsConfig(pm, client, clientIps);
        GenericIpsSettingsPane c = edt(() -> new GenericIpsSettingsPane(pm, client, clientIps));
        set(c, "ckbEnableIPS", true);
        set(c, "ckbSpyware", false);
        assertEquals(0, (int) edt(c::ok));
        assertFalse(clientIps.isEnableSpywareProtection());
    }

    @Test
    void ipsOnThreePoliciesSharingOneAction() throws Exception {
        // Intrusion Prevention: three HTTP-proxy policies share one user action; IPS switched on all three, then OK:
        // the shared action is changed in place and all three keep it
        HttpProxyActionObj shared = HttpProxyActionObj.genNewObject(pm, (HttpProxyActionObj) pm.getProp("proxy-action", "HTTP-Client.Standard"), "IPS-Shared");
        ArrayList<IpsTopLevelConfigPane.PolicyEntry> entries = new ArrayList<>();
        for (String n : new String[] {"IPS-A", "IPS-B", "IPS-C"}) {
            PolicyObjUI ui = PolicyObjUI.newFirewallPolicy(pm, n, "", "HTTP-proxy");
            ui.getPolicyObj().setFirewall("Proxy");
            ui.getPolicyObj().setProxy(shared.getName());
            ui.savePolicyToDB();
            IpsTopLevelConfigPane.PolicyEntry e = new IpsTopLevelConfigPane.PolicyEntry(pm, (ServiceIconObj) pm.getProp("service-icon", n), "HTTP");
            ((IpsConfigObj) e.getClonedSettings()).setIpsEnabled(!((IpsConfigObj) e.getSettings()).isIpsEnabled());
            entries.add(e);
        }
        IpsTopLevelConfigPane.handleOK(pm, entries);
        for (String n : new String[] {"IPS-A", "IPS-B", "IPS-C"})
            assertEquals(shared.getName(), ((ServiceIconObj) pm.getProp("service-icon", n)).getProxy(), n);
    }

    @Test
    void newProxyNameLeavesTheCallersList() throws Exception {
        // the proxy dialogs pass their working list of actions for a new name, then check a typed name against it
        ArrayList<Object> actions = new ArrayList<>(Arrays.asList(pm.getPropList("proxy-action")));
        Utils.genNewProxyName(pm, actions, "Lab-Proxy");
        assertFalse(Utils.isProxyNameUsed(pm, actions, "Lab-Proxy-Free"));
    }

    @Test
    void webBlockerGlobalSettingsOkInATemplateWithoutExceptions() throws Exception {
        // WebBlocker > Global Settings in a 12.0 template that has no global exceptions object yet: OK, nothing changed
        Version.TemplateMode mode = pm.getTemplateMode();
        pm.setIsTemplateMode(true);
        pm.setTemplateMode(Version.TemplateMode.v12_0);
        try {
            GlobalSettingsPane p = edt(() -> new GlobalSettingsPane(pm, new ArrayList<>(), new WebBlockerProxyServerObj(),
                    new WebBlockerGlobalSettingsObj(), new ArrayList<>()));
            assertEquals(0, (int) edt(p::ok));
        } finally {
            pm.setIsTemplateMode(false);
            pm.setTemplateMode(mode);
        }
    }

    @Test
    void rootCategoryPaneTakesItsArgument() throws Exception {
        // a category pane built with its title and argument, as the proxy action panes build theirs
        CategoryPropPaneRoot p = edt(() -> new CategoryPropPaneRoot("Query Names", new RulesCategoryObj()));
        assertEquals("Query Names", ((JLabel) field(p, "lblTitle")).getText());
    }

    @Test
    void queryNameRuleOpensReadOnlyWithoutEditRights() throws Exception {
        // DNS Query Names in the table view with editing not allowed: View on a rule opens it with OK disabled
        RulesCategoryObj names = new RulesCategoryObj();
        GeneralRule rule = new GeneralRule("lab-name");
        rule.setAction("Allow");
        rule.setMatchVal("*.example.com");
        names.getRulesList().add(rule);
        QueryNameRuleSetsTablePane t = edt(QueryNameRuleSetsTablePane::new);
        edt(() -> { t.setRulesCategoryObj(names); t.setEditAllowed(false); return null; });
        SwingUtilities.invokeLater(() -> t.handleEditMainRule(0));
        QueryNameRulePropDialog d = showing(QueryNameRulePropDialog.class);
        boolean ok = edt(() -> ((UtilButtonPanel) field(d, "panelButton")).getOkButton().isEnabled());
        edt(() -> { d.dispose(); return null; });
        assertFalse(ok);
    }

    @Test
    void newWebBlockerActionLeavesThePredefinedOneAsItIs() throws Exception {
        // Setup > Actions > WebBlocker > Add (WebBlockersListPane), and the WebBlocker wizard on the frame's
        // configuration (the menu opens it behind the licence check), in 11.4 mode with the predefined WebBlocker
        // helper, then Cancel: the new action uses the cloud service, the predefined helper is as it was
        VpmFrame frame = newFrame();
        VPMPropertyManager p = (VPMPropertyManager) frame.getPropertyManager();
        WebBlockerPHelperObj base = new WebBlockerPHelperObj("WebBlocker", "", true);
        base.setWbCloudEnabled(null); // as parsed from a configuration without the cloud service element
        p.putProp(base);
        p.setIs114Mode(true);
        Object d = edt(() -> new WebBlockerPropDialog((Frame) null, p, null, true));
        assertEquals(Boolean.TRUE, ((WebBlockerPHelperObj) field(d, "panelMain.cloneObj")).isWbCloudEnabled());
        edt(() -> { ((Dialog) d).dispose(); return null; });
        WebBlockerWizard wizard = edt(() -> new WebBlockerWizard(frame, WebBlockerWizard.TITLE, false));
        assertEquals(Boolean.TRUE, wizard.webBlockerAction.isWbCloudEnabled());
        edt(() -> { wizard.dispose(); frame.dispose(); return null; });
        assertNull(((WebBlockerPHelperObj) p.getProp("proxy-helper", "WebBlocker")).isWbCloudEnabled());
    }
}
