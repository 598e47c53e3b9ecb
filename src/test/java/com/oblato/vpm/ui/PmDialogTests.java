package com.oblato.vpm.ui;

import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** What the Policy Manager dialog tests share: a new M270 configuration, the dialogs' questions answered, the EDT. */
public class PmDialogTests {
    public static VPMPropertyManager newConfiguration() throws Exception {
        File top = Paths.get(PmDialogTests.class.getResource("/lib/products/product_table.json").toURI()).toFile();
        System.setProperty("COMMON_TOP", top.getParentFile().getParentFile().getParent());
        String tmp = Files.createTempDirectory("pm").toString();
        for (String p : new String[] {"APPDATA_TOP", "APPDATA_COMMON_TOP", "APPDOCS_COMMON_TOP", "SYSDATA_TOP"})
            System.setProperty(p, tmp);
        VPMPropertyManager pm = new VPMPropertyManager();
        ((VPMConfigManager) pm.getConfigManager()).newFile("untitled.xml", "M270");
        pm.finishOpeningNew();
        return pm;
    }

    /** A thread that answers each question with answer (a message with OK), until it is interrupted. */
    public static Thread answerQuestions(int answer) {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> op.setValue(op.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : answer));
                    }
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> { try { r[0] = c.call(); } catch (Throwable t) { r[1] = t; } });
        if (r[1] != null) throw new AssertionError(r[1]);
        return (T) r[0];
    }
}
