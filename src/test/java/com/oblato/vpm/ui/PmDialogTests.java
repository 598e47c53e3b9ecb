package com.oblato.vpm.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.text.IPv6PrefixWithSlashField;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Arguments;
import com.oblato.vpm.util.service.ThreadService;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/** What the Policy Manager dialog tests share: a new M270 configuration, the dialogs' questions answered, the EDT,
 *  the dialog showing, and the controls a pane keeps in its fields. */
public class PmDialogTests {
    public static VPMPropertyManager newConfiguration() throws Exception {
        File top = Paths.get(PmDialogTests.class.getResource("/lib/products/product_table.json").toURI()).toFile();
        System.setProperty("COMMON_TOP", top.getParentFile().getParentFile().getParent());
        String dir = Files.createTempDirectory("pm").toString();
        for (String p : new String[] {"APPDATA_TOP", "APPDATA_COMMON_TOP", "APPDOCS_COMMON_TOP", "SYSDATA_TOP"})
            System.setProperty(p, dir);
        VPMPropertyManager pm = new VPMPropertyManager();
        ((VPMConfigManager) pm.getConfigManager()).newFile("untitled.xml", "M270");
        pm.finishOpeningNew();
        return pm;
    }

    /** The Policy Manager started with -n, as a user starts it: the model dialog's M270, named lab, taken with OK. */
    public static VpmFrame newFrame() throws Exception {
        CompletableFuture<VpmFrame> start = CompletableFuture.supplyAsync(() -> new VpmFrame(new Arguments(new String[] {"-n"})));
        Window model = showing(SelectFireboxModelDialog.class);
        set(model, "txtName", "lab");
        SwingUtilities.invokeLater(((AbstractButton) field(model, "btnOK"))::doClick);
        return start.get(60, TimeUnit.SECONDS);
    }

    /** A thread that answers each question with answer (a message with OK), until it is interrupted. */
    public static Thread answerQuestions(int answer) {
        return answerQuestions(answer, null);
    }

    /** The same, and the kind (getMessageType) of each question, once, goes to said where said isn't null. */
    public static Thread answerQuestions(int answer, List<Integer> said) {
        Set<JOptionPane> seen = new HashSet<>();
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        if (said != null && seen.add(op)) said.add(op.getMessageType());
                        SwingUtilities.invokeLater(() -> op.setValue(op.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : answer));
                    }
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The object the pane keeps in the (dotted) field path. */
    public static Object field(Object c, String path) throws Exception {
        for (String name : path.split("\\.")) {
            Field f = null;
            for (Class<?> k = c.getClass(); f == null && k != null; k = k.getSuperclass())
                try { f = k.getDeclaredField(name); } catch (NoSuchFieldException e) { }
            f.setAccessible(true);
            c = f.get(c);
        }
        return c;
    }

    /** Sets the control the pane keeps in the (dotted) field path, as a user would. */
    public static void set(Object pane, String path, Object value) throws Exception {
        Object control = field(pane, path);
        edt(() -> {
            if (control instanceof JTextComponent) ((JTextComponent) control).setText((String) value);
            else if (control instanceof JSpinner) ((JSpinner) control).setValue(value);
            else if (control instanceof JComboBox) ((JComboBox<?>) control).setSelectedItem(value);
            else if (((AbstractButton) control).isSelected() != Boolean.TRUE.equals(value) || !(value instanceof Boolean)) ((AbstractButton) control).doClick();
            return null;
        });
    }

    /** The dialog now showing that is a k, or the k that such a dialog holds first; waited for. */
    public static <T> T showing(Class<T> k) throws InterruptedException {
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0)
                    for (Object o : new Object[] {w, ((JDialog) w).getContentPane().getComponent(0)})
                        if (k.isInstance(o)) return k.cast(o);
        throw new AssertionError("no " + k.getSimpleName() + " showing");
    }

    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> { try { r[0] = c.call(); } catch (Throwable t) { r[1] = t; } });
        if (r[1] != null) throw new AssertionError(r[1]);
        return (T) r[0];
    }

    /** The thread service driver's Stop now (ThreadServiceTest): its running task is interrupted and ends before the
     *  driver waits for the service, and the wait returns. */
    @Test
    void threadServiceStoppedNowIsNotWaitedForForever() throws Exception {
        ThreadService service = new ThreadService(5);
        CountDownLatch running = new CountDownLatch(1);
        service.submitTask(() -> { running.countDown(); try { Thread.sleep(60000); } catch (InterruptedException e) { } });
        running.await();
        service.shutDownNow();
        assertWaitTillDoneReturns(service, "waitTillDone still waits after Stop now");
    }

    /** Once the service has no task left, waitTillDone returns within 5 s. */
    static void assertWaitTillDoneReturns(ThreadService service, String message) throws Exception {
        while (!service.isComplete()) Thread.sleep(10);
        Thread waiter = new Thread(service::waitTillDone);
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(5000);
        assertFalse(waiter.isAlive(), message);
    }

    /** The driver's Start and wait (StartAndWaitRunnable) when the submitted task has already ended before the wait:
     *  the wait returns. */
    @Test
    void threadServiceDoneBeforeTheWaitIsNotWaitedForForever() throws Exception {
        ThreadService service = new ThreadService(5);
        CountDownLatch ran = new CountDownLatch(1);
        service.submitTask(ran::countDown);
        ran.await();
        assertWaitTillDoneReturns(service, "waitTillDone still waits after the tasks have ended");
    }

    /** A number field (IntTextField, e.g. the IPS threat levels) posts one action event when it loses the focus, also
     *  after a new document. */
    @Test
    void intTextFieldPostsOneActionPerFocusLoss() throws Exception {
        IntTextField f = edt(() -> new IntTextField());
        int[] actions = {0};
        f.addActionListener(e -> actions[0]++);
        edt(() -> {
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
            f.setDocument(new PlainDocument());
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
            return null;
        });
        assertEquals(2, actions[0]);
    }

    /** The prefix field of an interface's IPv6 prefix and static address panes (IPv6PrefixWithSlashField): reset
     *  clears the address it shows and puts its length back to 64. */
    @Test
    void ipv6PrefixFieldResetClearsWhatItShows() throws Exception {
        IPv6PrefixWithSlashField f = edt(() -> new IPv6PrefixWithSlashField(null));
        assertEquals("/64", edt(() -> { f.setValue("2001:db8::/48"); f.reset(); return f.getValue(); }));
    }

    /** The title bar of an attachment (PanelWithMinMaximizer, as the DHCP panes build theirs) asked to minimize its
     *  attachment is minimized, and asked to show it is not. */
    @Test
    void titleBarMinimizesWhenAsked() throws Exception {
        com.oblato.vpm.ui.util.PanelWithMinMaximizer p = edt(() -> new com.oblato.vpm.ui.util.PanelWithMinMaximizer(null));
        assertTrue(edt(() -> { p.minimizeAttachment(true); return p.isMinimized(); }));
        assertFalse(edt(() -> { p.minimizeAttachment(false); return p.isMinimized(); }));
    }

    /** Setup > Authentication > Single Sign-On, RADIUS tab of a new configuration: SSO with RADIUS off and no shared
     *  secret, the tab reports its content valid. */
    @Test
    void radiusSsoOffWithoutASecretIsValid() throws Exception {
        VPMPropertyManager pm = newConfiguration();
        com.oblato.vpm.ui.auth.SingleSignOnRadiusTabPane p = edt(() -> new com.oblato.vpm.ui.auth.SingleSignOnRadiusTabPane(pm));
        assertTrue(edt(p::getContentState));
    }

    /** A POP3 or IMAP proxy's spamBlocker exceptions, Import of a file with a good and a bad line: the question
     *  before the import lists the bad line. */
    @Test
    void pop3ExceptionsImportListsTheBadLine() throws Exception {
        File f = File.createTempFile("exceptions", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "good@example.com\nbad address\n".getBytes("UTF-8"));
        com.oblato.vpm.ui.spamscreen.ImportExportPop3Exceptions io = edt(() ->
                new com.oblato.vpm.ui.spamscreen.ImportExportPop3Exceptions(new javax.swing.JPanel(), new javax.swing.JTable()));
        SwingUtilities.invokeLater(() -> io.importRules(new com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj()));
        javax.swing.JFileChooser fc = showing(javax.swing.JFileChooser.class);
        edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); return null; });
        JOptionPane question = showing(JOptionPane.class);
        String text = String.valueOf(question.getMessage());
        edt(() -> { question.setValue(JOptionPane.NO_OPTION); return null; });
        assertTrue(text.contains("(At line: 2 )"), text);
    }
}
