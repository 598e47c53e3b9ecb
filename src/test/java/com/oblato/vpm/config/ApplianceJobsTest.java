package com.oblato.vpm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PmDialogTests;
import com.oblato.vpm.util.CryptTool;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.codec.digest.UnixCrypt;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** The Policy Manager's device jobs (open from and save to the device, backup and restore, login) through
 *  VPMApplianceManager and CommUtil, as the frame's ConnectApplianceDialog and backup dialog call them. */
class ApplianceJobsTest {
    static DeviceStandIn device;
    static VPMApplianceManager appl = new VPMApplianceManager();

    @BeforeAll
    static void start() throws Exception {
        device = new DeviceStandIn().start("127.0.0.1", 0);
        CommUtil.getRSServer().setPort(device.port());
    }

    @AfterAll
    static void stop() {
        device.stop();
    }

    /** The configuration on the device with its location set to the given text. */
    static String located(String config, String location) {
        return config.replaceFirst("<location\\s*/>|<location>[^<]*</location>", "<location>" + location + "</location>");
    }

    @Test
    void configurationSavedToDeviceReopensWithTheChange() throws Exception {
        appl.logInApplianceOp("127.0.0.1", "admin", "readwrite");
        appl.uploadConfigOp(located(appl.downloadConfigOp(), "Lab rack 7")); // saving logs out
        appl.logInApplianceOp("127.0.0.1", "status", "readonly", "Firebox-DB", 1);
        assertTrue(appl.downloadConfigOp().contains("<location>Lab rack 7</location>"));
        appl.logOutApplianceOp();
    }

    /** -appl against the stand-in's factory configuration: it opens (ConnectApplianceDialog), takes a policy, and is saved
     *  to the device and to a file. */
    @Test
    void factoryConfigurationOpensTakesAPolicyAndSaves() throws Exception {
        VPMPropertyManager pm = PmDialogTests.newConfiguration();
        appl.logInApplianceOp("127.0.0.1", "admin", "readwrite");
        VPMConfigManager cm = (VPMConfigManager) pm.getConfigManager();
        cm.genConfigDBFromString(appl.downloadConfigOp());
        pm.finishOpening();
        PolicyObjUI.newFirewallPolicy(pm, "FTP-lab", "", "FTP").savePolicyToDB();
        ConfigUtils.validateAllSettingsBeforeSave(pm);
        new PolicySorter(pm).generate();
        appl.uploadConfigOp(cm.getOutputString(true)); // saving logs out
        File f = Files.createTempFile("device", ".xml").toFile();
        cm.blockingSaveFile(f.getPath());
        appl.logInApplianceOp("127.0.0.1", "status", "readonly", "Firebox-DB", 1);
        assertTrue(appl.downloadConfigOp().contains("<name>FTP-lab</name>"));
        appl.logOutApplianceOp();
        VPMPropertyManager again = new VPMPropertyManager();
        ((VPMConfigManager) again.getConfigManager()).openFile(f.getPath());
        assertNotNull(again.getProp("service-icon", "FTP-lab"));
    }

    @Test
    void backupMadeAndRestored() throws Exception {
        appl.logInApplianceOp("127.0.0.1", "admin", "readwrite");
        String kept = located(appl.downloadConfigOp(), "before backup");
        appl.uploadConfigOp(kept);
        appl.logInApplianceOp("127.0.0.1", "admin", "readwrite");
        appl.backupImageExOp("lab.fxi");
        appl.uploadConfigOp(located(kept, "after backup"));
        appl.logInApplianceOp("127.0.0.1", "admin", "readwrite");
        appl.restoreBackupOp("lab.fxi");
        assertTrue(appl.downloadConfigOp().contains("<location>before backup</location>"));
        appl.logOutApplianceOp();
    }

    @Test
    void wrongPassphraseIsRefused() {
        assertThrows(ApplianceManagerException.class, () -> appl.logInApplianceOp("127.0.0.1", "admin", "wrong"));
        assertFalse(appl.isLogin());
    }

    /** The same passphrase hashed three times does not give one hash each time, and each hash still checks against it. */
    @Test
    void passphraseHashesTakeTheirOwnSalt() {
        Set<String> hashes = new HashSet<>();
        for (int i = 0; i < 3; i++) hashes.add(CryptTool.instance().encrypt("readwrite"));
        assertTrue(hashes.size() > 1);
        for (String h : hashes) assertEquals(h, UnixCrypt.crypt("readwrite", h));
    }
}
