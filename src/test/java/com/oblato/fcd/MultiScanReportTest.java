/*
 * Starts two DeviceStandIn instances and a ManagementServer that lists them, runs
 * DetectorRunner.runMulti with one params object per device, and checks the CSV it writes. Both
 * tops point at the temporary directory, so the detector's files and the server's certificate stay
 * there, and all three servers are stopped in finally.
 */
package com.oblato.fcd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.device.DeviceStandIn;
import standin.wsm.ManagementServer;

/** The Detector scans the devices the Management Server stand-in lists and writes a CSV row per device. */
class MultiScanReportTest {
    @TempDir
    static Path dir;

    @Test
    void reportHasARowPerDevice() throws Exception {
        System.setProperty("APPDOCS_TOP", dir.toString());
        System.setProperty("APPDATA_TOP", dir.toString());
        // Both devices use the same port on different addresses.
        DeviceStandIn one = new DeviceStandIn().start("127.0.0.3", 4117), two = new DeviceStandIn().start("127.0.0.4", 4117);
        ManagementServer ms = new ManagementServer();
        ms.addDevice("fb-a", "127.0.0.3", "readwrite", "readonly");
        ms.addDevice("fb-b", "127.0.0.4", "readwrite", "readonly");
        ms.start("127.0.0.5", 4112, dir.resolve("certs/127.0.0.5/CA-Admin.pem").toString());
        try {
            Path report = dir.resolve("report.csv");
            DetectorRunner.runMulti(new DetectorParams[] {
                DetectorParams.createWsmParams("admin", "readwrite", "", "127.0.0.5", "1", "127.0.0.3", 0),
                DetectorParams.createWsmParams("admin", "readwrite", "", "127.0.0.5", "2", "127.0.0.4", 1)}, report.toString(), true);
            List<String> lines = Files.readAllLines(report);
            // Five lines are expected: a first line, a START row, one row for each of the two
            // devices, and an END row.
            assertEquals(5, lines.size(), String.join("\n", lines));
            assertTrue(lines.get(1).endsWith(",START") && lines.get(4).endsWith(",END"));
            // Both devices report the same serial and model, so the rows are told apart by device
            // name and address.
            assertTrue(lines.stream().anyMatch(l -> l.contains(",fb-a,80DC00000001,127.0.0.3,M270,")), String.join("\n", lines));
            assertTrue(lines.stream().anyMatch(l -> l.contains(",fb-b,80DC00000001,127.0.0.4,M270,")), String.join("\n", lines));
        } finally {
            one.stop();
            two.stop();
            ms.stop();
        }
    }
}
