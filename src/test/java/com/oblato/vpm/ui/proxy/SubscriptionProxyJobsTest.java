package com.oblato.vpm.ui.proxy;

import static com.oblato.vpm.ui.PmDialogTests.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.ui.BotnetDetectionDialog;
import com.oblato.vpm.ui.DNSWatchDialog;
import com.oblato.vpm.ui.IPSMainDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.geo.GEOBlockingDialog;
import com.oblato.vpm.ui.mobilesecurity.MobileSecurityConfigDialog;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.tcr.TCRMainDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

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
}
