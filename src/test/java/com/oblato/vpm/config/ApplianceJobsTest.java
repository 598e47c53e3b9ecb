package com.oblato.vpm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.comm.CommUtil;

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
}
