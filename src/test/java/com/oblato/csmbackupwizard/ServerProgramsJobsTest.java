/*
 * Exercises the server tray (CsmApplication), BackupWizard, ZipArchive, SetupWizard,
 * QSAdminUIProperties and WizardUtil with every install and data root pointed at one temporary
 * directory. folders() prepares that directory once, creating the folders, linking
 * wsc/bin/wgsvrstatus.exe to stubs/bin/wgsvc and linking lib to the resources. A test that needs
 * wmserver.exe links it itself and deletes the link in a finally block, so the next test can
 * create it again. Tests that use WgauthPassword are skipped through assumeTrue when natives()
 * cannot load that class. The setup wizard test clicks through pages with next(), button() and
 * find(), each run on the event thread.
 */
package com.oblato.csmbackupwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.oblato.csm.CsmApplication;
import com.oblato.csmsetupwizard.ConfigConst;
import com.oblato.csmsetupwizard.DvcpIPTextField;
import com.oblato.csmsetupwizard.QSAdminUIProperties;
import com.oblato.csmsetupwizard.Resource;
import com.oblato.csmsetupwizard.SetupWizard;
import com.oblato.util.WgauthPassword;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.wsm.ManagementServer;

/**
 * Server tray, backup wizard and setup wizard jobs through their own classes, with the folders in a temporary
 * directory, the wgauth_java stand-in on java.library.path and stubs/bin on the PATH (cmd.exe, and wgsvc linked as
 * wgsvrstatus.exe, and as wmserver.exe while the tray checks the servers). A test whose host is missing is skipped.
 */
class ServerProgramsJobsTest {
    /**
     * Static, so one directory serves the whole class and files left by one test are seen by later
     * ones.
     */
    @TempDir
    static Path dir;
    /**
     * Resolved against the working directory.
     */
    static Path wgsvc = Paths.get("stubs/bin/wgsvc").toAbsolutePath();

    @BeforeAll
    static void folders() throws Exception {
        // All five roots share the directory, so the classes under test resolve their folders
        // inside it.
        for (String p : new String[] {"INSTALL_TOP", "SYSDATA_TOP", "COMMON_TOP", "APPDATA_TOP", "APPDATA_COMMON_TOP"})
            System.setProperty(p, dir.toString());
        Files.createDirectories(dir.resolve("wsc/bin"));
        Files.createDirectories(dir.resolve("wmserver/bin"));
        // Only the status tool is linked here; wmserver/bin stays empty until a test adds
        // wmserver.exe.
        Files.createSymbolicLink(dir.resolve("wsc/bin/wgsvrstatus.exe"), wgsvc);
        Files.createSymbolicLink(dir.resolve("lib"), Paths.get("002_com/src/main/resources/lib").toAbsolutePath());
        for (String d : new String[] {"csm_app", "wgca", "wmserver/keys", "wmserver/certs"})
            Files.createDirectories(dir.resolve(d));
    }

    /**
     * Catching Throwable covers a failed class initialisation, such as a native library that won't
     * load, which raises an Error rather than an Exception.
     */
    static boolean natives() {
        try {
            Class.forName("com.oblato.util.WgauthPassword");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Test
    void trayServerStatus() throws Exception {
        CsmApplication tray = new CsmApplication();
        // checkStatus is private, so it is called by reflection; a failure inside it arrives
        // wrapped in InvocationTargetException.
        Method check = CsmApplication.class.getDeclaredMethod("checkStatus");
        check.setAccessible(true);
        // The link exists only during the check; deleting it in finally keeps later
        // createSymbolicLink calls from failing on an existing file.
        Path wmserver = Files.createSymbolicLink(dir.resolve("wmserver/bin/wmserver.exe"), wgsvc);
        try {
            check.invoke(tray);
        } finally {
            Files.delete(wmserver);
        }
        Field buffer = CsmApplication.class.getDeclaredField("buffer");
        buffer.setAccessible(true);
        // The status buffer must begin with these two lines, one per server.
        assertTrue(buffer.get(tray).toString().startsWith("Management Server: not running\nLog Server: not configured\n"),
                buffer.get(tray).toString());
    }

    @Test
    void backUpAndRestore() throws Exception {
        assumeTrue(natives(), "the wgauth_java stand-in is not on java.library.path");
        BackupWizard wizard = new BackupWizard();
        // The system folder is the parent of the default backup folder, and the key path is built
        // under it.
        File sys = new File(wizard.getDefaultBackupDir()).getParentFile();
        Path key = sys.toPath().resolve("wmserver/keys/server.pem");
        Files.writeString(key, "kept");
        // The store is initialised before AddUser; wmServerIsConfigured is expected to be true
        // once a user is in it.
        WgauthPassword.InitWgauth(null); // the wgauth store, where the wizard reads and backs it up
        WgauthPassword.AddUser("bob", "bobpass1");
        assertTrue(wizard.wmServerIsConfigured());
        Files.writeString(sys.toPath().resolve("wmserver/wmserver.ini"), "[default]\n");
        wizard.backupMS("job.zip");
        // Only files starting with "job" count, and exactly one backup is expected.
        File[] zips = new File(wizard.getDefaultBackupDir()).listFiles((d, n) -> n.startsWith("job"));
        assertEquals(1, zips.length);
        // Changed after the backup, so reading "kept" again proves the restore took the key from
        // the zip.
        Files.writeString(key, "changed");
        wizard.restoreMS(zips[0].getName(), "readwrite");
        assertEquals("kept", Files.readString(key));
        // The restore also writes WizardSuccess, in the spaced form "WizardSuccess = ".
        assertTrue(Files.readString(sys.toPath().resolve("wmserver/wmserver.ini")).contains("WizardSuccess = \"1\""));
    }

    /** A backup of a data folder reached through a symbolic link holds the files of its folders, as the wizard's
     *  backup (BackupWizard.backupMS) writes it. */
    @Test
    void backupThroughALinkedDataFolderHoldsTheFiles() throws Exception {
        Path data = Files.createDirectories(dir.resolve("linked-data/wmserver"));
        Files.writeString(data.resolve("wmserver.ini"), "[default]\n");
        Path link = Files.createSymbolicLink(dir.resolve("data-link"), dir.resolve("linked-data"));
        File zipFile = dir.resolve("linked.zip").toFile();
        // The archive is rooted at the link path, not at the folder the link resolves to.
        ZipArchive zip = new ZipArchive(link.toString(), zipFile.getPath());
        zip.create();
        zip.addFiles(new String[] {"wmserver"}, null);
        zip.close();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zipFile)) {
            // Entry names are relative to that root, so the file must appear as
            // wmserver/wmserver.ini.
            assertTrue(z.getEntry("wmserver/wmserver.ini") != null);
        }
    }

    /** With the Management Server installed: its step pings the stand-in as __admin__ with the new passphrase. */
    @Test
    void setupWizardApplies() throws Exception {
        assumeTrue(natives(), "the wgauth_java stand-in is not on java.library.path");
        // Starting from "0" means the later check for "1" shows the wizard wrote it.
        Files.writeString(Paths.get(ConfigConst.WMSERVER_INI_FILE), "WizardSuccess=\"0\"\r\n");
        Files.createDirectories(dir.resolve("bin"));
        Files.copy(Paths.get("stubs/data/dvcpinit.dat"), Paths.get(ConfigConst.INI_DVCPCFG_FILENAME), StandardCopyOption.REPLACE_EXISTING);
        ManagementServer wsm = new ManagementServer();
        // Fixed port 4113, which has to be free when the test runs.
        wsm.httpPort = 4113;
        wsm.wgauth = dir.resolve("wgauth/wgauth.ini").toFile();
        wsm.start("127.0.0.1", 0, null);
        Path wmserver = Files.createSymbolicLink(dir.resolve("wmserver/bin/wmserver.exe"), wgsvc);
        SetupWizard[] w = new SetupWizard[1];
        // The wizard has to be visible because find() collects showing components only.
        SwingUtilities.invokeAndWait(() -> (w[0] = new SetupWizard()).setVisible(true));
        try {
            next(w[0]);
            // Every showing password field gets the same passphrase, so entry and confirmation
            // match.
            SwingUtilities.invokeAndWait(() -> find(w[0], JPasswordField.class).forEach(f -> f.setText("Passphrase1")));
            next(w[0]);
            next(w[0]); // a new Management Server
            SwingUtilities.invokeAndWait(() -> button(w[0], Resource.getString("no.button")).doClick()); // no gateway Firebox
            next(w[0]);
            next(w[0]); // no license key
            SwingUtilities.invokeAndWait(() -> find(w[0], JTextField.class).stream().filter(f -> "OblaTo".equals(f.getText()))
                    .forEach(f -> f.setText("Example Org")));
            next(w[0]);
            SwingUtilities.invokeAndWait(() -> { // the Log Server that devices send to, and the report database folder
                find(w[0], DvcpIPTextField.class).get(0).setText("127.0.0.1");
                find(w[0], JPasswordField.class).get(0).setText("Passphrase1");
                find(w[0], JTextField.class).stream().filter(f -> f.getText().isEmpty()).forEach(f -> f.setText(dir.toString()));
            });
            next(w[0]);
            next(w[0]);
            // the configuration pane's bar is full when its work is done
            for (int i = 0; i < 120 && find(w[0], JProgressBar.class).stream().noneMatch(b -> b.getValue() == b.getMaximum()); i++)
                Thread.sleep(500);
            assertTrue(Files.readString(Paths.get(ConfigConst.WGCA_INI_FILE)).contains("Organization = \"Example Org\""));
            WgauthPassword.InitWgauth(null);
            // The store is read again so the passphrase the wizard saved for __admin__ can be
            // checked.
            assertEquals("Passphrase1", WgauthPassword.GetPassword("__admin__"));
            assertTrue(Files.readString(Paths.get(ConfigConst.WMSERVER_INI_FILE)).contains("WizardSuccess=\"1\""));
        } finally {
            SwingUtilities.invokeAndWait(w[0]::dispose);
            wsm.stop();
            // The started process is stopped before its link is deleted.
            new ProcessBuilder(wmserver.toString(), "-stop").start().waitFor(); // what the wizard's -configstart started
            Files.delete(wmserver);
        }
    }

    static void next(SetupWizard w) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(w, "Next >").doClick());
    }

    static AbstractButton button(Container c, String text) {
        // get() throws NoSuchElementException when no showing button has that exact text.
        return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> l = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            // Each component is searched, showing or not, but only showing ones of the type are
            // collected.
            if (type.isInstance(k) && k.isShowing()) l.add(type.cast(k));
            if (k instanceof Container) l.addAll(find((Container) k, type));
        }
        return l;
    }

    /** The setup wizard's settings (csm_wizard.conf): a window position set again before it is stored is the one read. */
    @Test
    void setupWizardSettingReadsTheValueSet() throws Exception {
        QSAdminUIProperties conf = QSAdminUIProperties.getInstance();
        conf.storeProperty(conf.SERVER_FRAME_POS_X, "10");
        conf.setProperty(conf.SERVER_FRAME_POS_X, "20");
        // The value set after the store must win: 20, not the stored 10.
        assertEquals("20", conf.getProperty(conf.SERVER_FRAME_POS_X));
    }

    /** A status tool that takes two seconds to write status.xml: the tray reports what it wrote. */
    @Test
    void trayServerStatusWaitsForASlowStatusTool() throws Exception {
        Path tool = dir.resolve("wsc/bin/wgsvrstatus.exe");
        Path real = Files.createDirectories(dir.resolve("slow/bin")).resolve("wgsvrstatus.exe");
        Files.createSymbolicLink(real, wgsvc);
        Files.delete(tool);
        // The tool link is replaced by a script that sleeps two seconds and then runs wgsvc
        // through a second link.
        Files.writeString(tool, "#!/bin/sh\nsleep 2; exec " + real + " \"$@\"\n");
        tool.toFile().setExecutable(true);
        // Removing status.xml keeps an earlier check's file from answering for the slow tool.
        Files.deleteIfExists(dir.resolve("csm_app/status.xml"));
        Path wmserver = Files.createSymbolicLink(dir.resolve("wmserver/bin/wmserver.exe"), wgsvc);
        CsmApplication tray = new CsmApplication();
        Method check = CsmApplication.class.getDeclaredMethod("checkStatus");
        check.setAccessible(true);
        try {
            check.invoke(tray);
        } finally {
            Files.delete(wmserver);
            Files.delete(tool);
            // The original link is restored for later tests.
            Files.createSymbolicLink(tool, wgsvc);
        }
        Field buffer = CsmApplication.class.getDeclaredField("buffer");
        buffer.setAccessible(true);
        assertTrue(buffer.get(tray).toString().startsWith("Management Server: not running\n"), buffer.get(tray).toString());
    }

    /** A server ini with a comment naming WizardSuccess above the setting: the tray's Configure sees the set-up server. */
    @Test
    void trayReadsWizardSuccessBelowAComment() throws Exception {
        Path ini = Files.createTempFile(dir, "wmserver", ".ini");
        // The comment line also names WizardSuccess, so the reader must skip it and read the
        // setting below.
        Files.writeString(ini, "; WizardSuccess is written by the setup wizard\r\nWizardSuccess=\"1\"\r\n");
        assertTrue(com.oblato.csm.WizardUtil.isWizardSuccess(ini.toString()));
    }
}
