/*
 * Drives the Quarantine admin client against a QuarantineServer started on port 4119 from
 * stubs/data/quarantine.xml, through the AdminXMLRPCClient that the logged-in AdminUIFrame's
 * mediator holds. start() must run first: it points the application folders at a temporary
 * directory, starts the server, installs a listener that disposes each JOptionPane dialog as it
 * opens, and logs in on the event thread; stop() shuts the server and the frame. All tests share
 * one server, so a release, deletion or rule edit made by one test is still in place for the tests
 * after it. messages(), message() and user() read lists back through the same client, and the GUI
 * tests reach private fields by path with PmDialogTests.field and run Swing work through
 * PmDialogTests.edt.
 */
package com.oblato.adminui;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.data.MessageObj;
import com.oblato.adminui.data.RuleObj;
import com.oblato.adminui.data.UserObj;
import com.oblato.adminui.reporting.MessageStatisticsXML;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.MessageTableModel;
import com.oblato.adminui.util.UserTableModel;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.CustomKeyManager;
import com.oblato.vpm.ui.PmDialogTests;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.jdom.Element;

import standin.quarantine.QuarantineServer;

/** The Quarantine admin UI jobs through AdminUIMediator and adminui/api against the stand-in (needs a display). */
class QuarantineJobsTest {
    /**
     * Shared by every test; release() reads its released set and the last test edits its messages
     * list directly.
     */
    static QuarantineServer server;
    static AdminUIFrame frame;
    /**
     * Client taken from the logged-in mediator, so each call runs in the admin session opened by
     * start().
     */
    static AdminXMLRPCClient api;
    static File appData;

    @BeforeAll
    static void start() throws Exception {
        appData = Files.createTempDirectory("qs-appdata").toFile();
        System.setProperty("APPDATA_TOP", appData.getPath());
        System.setProperty("APPDOCS_TOP", appData.getPath());
        // Relative paths here and below resolve against the working directory, so the tests have
        // to run from the project root.
        System.setProperty("INSTALL_TOP", new File("001_com/src/main/resources").getAbsolutePath());
        server = QuarantineServer.start(new File("stubs/data/quarantine.xml"), 4119);
        new CustomKeyManager(false); // trusts the stand-in's new key without asking
        // message boxes (no password library here, a refused login) are closed as they open
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // Only dialogs whose first content component is a JOptionPane are closed; other
            // dialogs, such as the About box, stay open for the tests to inspect.
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
                    && ((JDialog) e.getSource()).getContentPane().getComponent(0) instanceof JOptionPane)
                ((JDialog) e.getSource()).dispose();
        }, AWTEvent.WINDOW_EVENT_MASK);
        SwingUtilities.invokeAndWait(() -> { // the login fills the dialog's fields: on the event thread
            frame = new AdminUIFrame(new String[] {"x", "127.0.0.1", "admin", "readwrite"});
            // The mediator wraps the frame, so the client can only be taken once the frame and its
            // login exist.
            api = new AdminUIMediator(frame).getAdminXMLClient();
        });
    }

    @AfterAll
    static void stop() {
        server.stop();
        frame.dispose();
    }

    /**
     * Asks for up to 61 rows from row 0, sorted on received with the ascending flag false and no
     * filter; a message past the 61st row would be missed.
     */
    static List<MessageObj> messages() {
        List<MessageObj> list = new ArrayList<>();
        for (Object o : api.getMessageList(61, 0, "received", false, "", "", "")) list.add((MessageObj) o);
        return list;
    }

    static MessageObj message(String subject) {
        // Takes the first exact subject match; orElseThrow fails the calling test if the subject
        // is gone, for example after delete() has removed it.
        return messages().stream().filter(m -> m.getSubject().equals(subject)).findFirst().orElseThrow();
    }

    @Test
    void logIn() {
        assertTrue(AdminUIMediator.checkPermission(AdminUIMediator.OPERATION_ADMIN, AdminUIMediator.PERMISSION_MODIFY));
        frame.setUserPassword("wrong-passphrase");
        // With the wrong passphrase, updateFields is expected to return 1; the refusal box it
        // opens is closed by the listener from start().
        assertEquals(1, new QSClientLoginPane(frame, false).updateFields());
        // Restores the passphrase so later logins through the shared frame succeed.
        frame.setUserPassword("readwrite");
    }

    @Test
    void listPageAndFilter() {
        List<MessageObj> all = messages();
        // The second argument is the start row: two rows from row 1 are rows 1 and 2 of the full
        // list, so page.get(0) must equal all.get(1).
        List<?> page = api.getMessageList(2, 1, "received", false, "", "", "");
        assertEquals(2, page.size());
        assertEquals(all.get(1).getMsgID(), ((MessageObj) page.get(0)).getMsgID());
        // The client-side substring count on the quarantine status must match the server's LIKE
        // 'spam%' on message_type, both as a count and as a filtered list length.
        long spam = all.stream().filter(m -> m.getQStatus().toLowerCase().contains("spam")).count();
        assertEquals(spam, api.getMessageCount("message_type", "spam%", "like"));
        assertEquals(spam, api.getMessageList(61, 0, "received", false, "message_type", "spam%", "like").size());
    }

    @Test
    void viewBody() {
        assertEquals("Salary list of all staff.", api.getMessageBody(message("Salary list").getMsgID()));
    }

    @Test
    void release() {
        String id = message("Weekly news").getMsgID();
        // "OK" marks success, and the server records the released id as an Integer.
        assertEquals("OK", api.releaseMessage(id));
        assertTrue(server.released.contains(Integer.valueOf(id)));
        // A message the server refuses to release answers with something other than "OK".
        assertNotEquals("OK", api.releaseMessage(message("Invoice attached").getMsgID()));
    }

    @Test
    void delete() {
        // Empty column, value and operator count every held message.
        int before = api.getMessageCount("", "", "");
        ArrayList<Integer> ids = new ArrayList<>(List.of(Integer.valueOf(message("Scanned document").getMsgID())));
        // The remove call takes Integer ids while getMsgID gives a String, hence Integer.valueOf;
        // 0 means success.
        assertEquals(0, api.removeMessageList(ids));
        assertEquals(before - 1, api.getMessageCount("", "", ""));
        assertTrue(messages().stream().noneMatch(m -> m.getSubject().equals("Scanned document")));
    }

    @Test
    void autoRemoveBySenderDomain() {
        // The rule at index 0 is taken as the sender-domain rule, so this test relies on the
        // server's rule order.
        RuleObj domainRule = (RuleObj) api.getRuleList().get(0);
        domainRule.setFilterList(new ArrayList<>(List.of("cheap-watches.test")));
        assertEquals(0, api.setRuleConfig(domainRule));
        // After the save, no held message with a From header ending in the domain may remain.
        assertEquals(0, api.getMessageCount("header_from", "%cheap-watches.test", "like"));
        assertEquals(List.of("cheap-watches.test"), ((RuleObj) api.getRuleList().get(0)).getFilterList());
    }

    @Test
    void usersAddNotifyDelete() {
        // addUser returns the new id, expected above 0; adding the same address again must return
        // the duplicate-user error code.
        int id = api.addUser(new UserObj("", "erin@example.com", AdminUIConst.YES, "unvalidated", 0));
        assertTrue(id > 0);
        assertEquals(AdminUIConst.ERROR_CODE_DUPLICATE_USER, api.addUser(new UserObj("", "erin@example.com", AdminUIConst.YES, "unvalidated", 0)));
        // Passing false for the listed ids is expected to turn notification off, read back below
        // as NO.
        assertEquals(0, api.setUserConfig(new ArrayList<>(List.of(id)), false));
        assertEquals(AdminUIConst.NO, user("erin@example.com").getNotification());
        assertEquals(0, api.removeUserList(new ArrayList<>(List.of(id))));
        assertNull(user("erin@example.com"));
    }

    static UserObj user(String address) {
        // Same 61-row first page as messages(); null is returned when no row matches, which is how
        // a deletion shows.
        for (Object o : api.getUserList(61, 0, "", false, "", "", ""))
            if (((UserObj) o).getRecepientAddr().equals(address)) return (UserObj) o;
        return null;
    }

    @Test
    void statisticsAndExport() throws Exception {
        // Fetching statistics also writes QSReports.xml under the application data conf folder,
        // checked next.
        MessageStatisticsXML stats = api.getStatistics("", "", "monthly", null);
        File conf = new File(appData, "conf");
        assertTrue(Files.readString(new File(conf, "QSReports.xml").toPath()).contains("TotalMessagesByDate"));
        File csv = new File(appData, "stats.csv");
        stats.transformXml(csv.getPath(), AdminUIConst.CSV_TEMPLATE);
        assertTrue(Files.readString(csv.toPath()).contains(AdminUIConst.TOTAL_MESSAGES));
    }

    @Test
    void aboutShowsNameAndVersion() throws Exception {
        // invokeLater rather than invokeAndWait leaves this thread free to fetch the shown dialog
        // with PmDialogTests.showing.
        SwingUtilities.invokeLater(() -> frame.getMessageMenuBar().menuHelpAbout_actionPerformed(null));
        AboutDialog about = PmDialogTests.showing(AboutDialog.class);
        String shown = ((JLabel) PmDialogTests.field(about, "lblFileInfo")).getText() + " "
            + ((JLabel) PmDialogTests.field(about, "lblFileVersion")).getText();
        about.dispose();
        // File info and version labels joined by one space.
        assertEquals("Quarantine Server Client (Build 11.4.1)", shown);
    }

    @Test
    void contentWindowShowsTheMessage() throws Exception {
        // the file that Show content writes, and the window it opens
        Files.writeString(new File(AdminUIConst.MESSAGE_PATH).toPath(), "Dear Dave,\nthe garden sale starts on Saturday.\n");
        // The window is built on the event thread and loads the MESSAGE_PATH file written just
        // above.
        MessageBodyFrame window = PmDialogTests.edt(MessageBodyFrame::new);
        String[] shown = {""};
        // Polls up to 50 times at 200 ms, about ten seconds, until the page text holds the
        // message.
        for (int i = 0; i < 50 && !shown[0].contains("garden sale"); i++) {
            Thread.sleep(200);
            // The engine field is null until the JavaFX thread sets it, hence the null check
            // before use.
            WebEngine engine = (WebEngine) PmDialogTests.field(window, "browser.engine"); // set on the JavaFX thread
            if (engine != null)
                Platform.runLater(() -> shown[0] = engine.getDocument() == null ? "" : engine.getDocument().getDocumentElement().getTextContent());
        }
        window.dispose();
        assertTrue(shown[0].contains("Dear Dave,\nthe garden sale starts on Saturday."), shown[0]);
    }

    @Test
    void showContentLeavesNoClickHandler() throws Exception {
        // a newsletter's link with a click counter: Show content writes the message file without the handler
        MessageTabPane pane = (MessageTabPane) PmDialogTests.field(frame, "mainTabPane.messagePane");
        // A non-empty selection table is what lets Show content act on the body set below.
        Hashtable<Integer, Integer> picked = (Hashtable<Integer, Integer>) PmDialogTests.field(pane, "selectedMessageHashTable");
        String written = PmDialogTests.edt(() -> {
            ((JEditorPane) PmDialogTests.field(pane, "messageBody")).setText("<a href=\"sale.html\" onclick=\"count()\">Garden sale</a>");
            picked.put(0, 1); // a message picked, whose body enables Show content
            JButton show = (JButton) PmDialogTests.field(pane, "showContentButton");
            // Enabled by hand, since no table selection drives the button here.
            show.setEnabled(true);
            show.doClick();
            // Removing the entry and disposing the opened window leaves the pane as the other
            // tests expect it.
            picked.remove(0);
            ((MessageBodyFrame) PmDialogTests.field(pane, "message")).dispose();
            return Files.readString(new File(AdminUIConst.MESSAGE_PATH).toPath());
        });
        assertFalse(written.contains("onclick"), written);
    }

    @Test
    void emptiedRuleShowsItsPlaceholder() {
        RuleObj domainRule = (RuleObj) api.getRuleList().get(0);
        domainRule.setFilterList(new ArrayList<>(List.of("nowhere.test")));
        // A non-empty list is saved first so that the empty list below is a real change.
        assertEquals(0, api.setRuleConfig(domainRule));
        domainRule = (RuleObj) api.getRuleList().get(0);
        domainRule.setFilterList(new ArrayList<>());
        assertEquals(0, api.setRuleConfig(domainRule));
        // An emptied domain list is expected to read back as the single AUTO_REMOVE_DOMAIN
        // placeholder entry.
        assertEquals(List.of(AdminUIConst.AUTO_REMOVE_DOMAIN), ((RuleObj) api.getRuleList().get(0)).getFilterList());
    }

    @Test
    void refreshedMessageViewKeepsItsSortOrder() throws Exception {
        // A fresh model built on the client's private mediator; the refresh loads its rows from
        // the server.
        MessageTableModel model = new MessageTableModel(new ArrayList(), (AdminUIMediator) PmDialogTests.field(api, "mediator"));
        model.refreshDataInCurrentView();
        List<String> shown = new ArrayList<>(), loaded = new ArrayList<>();
        for (Object o : model.getData()) shown.add(((MessageObj) o).getMsgID());
        // Loaded with the model's own sort column and direction, so both lists must match in
        // order, element by element.
        for (Object o : api.getMessageList(61, 0, model.getSortColumn(), model.isSortAsc(), "", "", "")) loaded.add(((MessageObj) o).getMsgID());
        assertEquals(loaded, shown);
    }

    @Test
    void monthCountIsTheSumOfItsDays() {
        Element groups = api.getStatistics("", "", "daily", null).getXMLDocument().getRootElement()
            .getChild("TotalMessagesByDate").getChild("DateGroups");
        int months = 0;
        for (Object o : groups.getChildren("Month")) {
            Element month = (Element) o;
            int days = 0;
            // A month's Date counts are summed, e.g. days of 3 and 4 give 7, which must equal the
            // Month's count attribute.
            for (Object d : month.getChild("Dates").getChildren("Date")) days += Integer.parseInt(((Element) d).getAttributeValue("count"));
            assertEquals(days, Integer.parseInt(month.getAttributeValue("count")), month.getAttributeValue("title"));
            months++;
        }
        // Fails if there are no Month elements, so the loop cannot pass with nothing checked.
        assertTrue(months > 0);
    }

    @Test
    void userPickedWithTheKeyboardIsTheOneActedOn() throws Exception {
        UsersTabPane pane = (UsersTabPane) PmDialogTests.field(frame, "mainTabPane.userPane");
        Object[] picked = PmDialogTests.edt(() -> {
            // Reconnecting fills the table, which needs at least two users for row 1 to exist.
            pane.reconnectToServer();
            pane.getTable().setRowSelectionInterval(1, 1); // as the arrow keys do: no adjusting events
            UserObj row = (UserObj) ((UserTableModel) pane.getTable().getModel()).getData().get(1);
            return new Object[] {Integer.valueOf(row.getUserID()), pane.getSelectedRowsList()};
        });
        // The selected list must hold exactly the id of row 1.
        assertEquals(List.of(picked[0]), picked[1]);
    }

    /** Three messages to dave listed by that filter, the first and the third picked (rows 0 and 2) and deleted: those two go, the one between stays. */
    @Test
    void deletingRowsPickedApartRemovesThoseRows() throws Exception {
        // Three rows with ids 9001 to 9003 are added straight to the server's list, each edit made
        // while holding the server's lock.
        List<java.util.Map<String, Object>> held = (List<java.util.Map<String, Object>>) PmDialogTests.field(server, "messages");
        synchronized (server) {
            for (int i = 1; i <= 3; i++)
                held.add(new java.util.LinkedHashMap<>(java.util.Map.of("message_id", 9000 + i, "header_to", "dave@example.com",
                    "header_from", "news@bulk-mail.test", "header_subject", "Dave " + i, "message_type", "spam_level_2",
                    "received", "2024-05-2" + i + " 10:00:00", "viewable", 1, "releasable", 1, "removable", 1, "body", "Hello Dave.")));
        }
        MessageTabPane pane = (MessageTabPane) PmDialogTests.field(frame, "mainTabPane.messagePane");
        MessageTableModel model = (MessageTableModel) pane.getTable().getModel();
        try {
            List<String> shown = PmDialogTests.edt(() -> {
                // The model and the query below use the same filter and sort, so model rows 0 and
                // 2 are the subjects at l.get(0) and l.get(2).
                model.setFilter("header_to", "dave@%", "like");
                List<String> l = new ArrayList<>();
                for (Object o : api.getMessageList(61, 0, model.getSortColumn(), model.isSortAsc(), "header_to", "dave@%", "like"))
                    l.add(((MessageObj) o).getSubject());
                ((com.oblato.adminui.api.AdminXMLRPCClientThreaded) PmDialogTests.field(pane, "adminXmlClientThreaded"))
                    .removeAndRetrieveMessages(false, new java.util.Vector(), new int[] {0, 2});
                return l;
            });
            List<String> left = new ArrayList<>();
            // Only one row should remain, so the sort used here does not matter.
            for (Object o : api.getMessageList(61, 0, "received", false, "header_to", "dave@%", "like")) left.add(((MessageObj) o).getSubject());
            assertEquals(List.of(shown.get(1)), left);
        } finally {
            // Runs whatever the outcome: clears the model filter and removes every row with an id
            // above 9000.
            PmDialogTests.edt(() -> { model.setFilter("", "", ""); return null; });
            synchronized (server) {
                held.removeIf(m -> ((Integer) m.get("message_id")) > 9000);
            }
        }
    }
}
