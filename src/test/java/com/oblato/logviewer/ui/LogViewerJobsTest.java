/*
 * Runs Log Viewer jobs against a LogServer fed with sample records. start() shifts every timestamp
 * in the sample so that the newest is ten seconds old, starts the server, opens an LvAppFrame for
 * one serial, and waits until its window shows six rows; stop() tears all of this down after the
 * last test. Tests call the api executors directly through an XmlRpcClient built by client, or run
 * the frame's swing workers over the selected window's rows through run. A global AWT listener
 * closes option-pane dialogs as they open, so no job waits on a message box.
 */
package com.oblato.logviewer.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.api.DBEntityInfo;
import com.oblato.logviewer.api.DBServerExecutor;
import com.oblato.logviewer.api.DBStatusExecutor;
import com.oblato.logviewer.api.DBTrafficExecutor;
import com.oblato.logviewer.api.SqlDBFileReader;
import com.oblato.logviewer.api.SqliteConnector2;
import com.oblato.logviewer.swingworkers.LogExporter;
import com.oblato.logviewer.swingworkers.LogReporter;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.ui.table.LogRecord;
import com.oblato.logviewer.util.PlatformUtil;
import com.oblato.util.CustomKeyManager;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.logserver.LogServer;

/** The Log Viewer jobs through logviewer/api and its swing workers against the Log Server stand-in (needs a display). */
class LogViewerJobsTest {
	static final String SN = "80B0A1B2C3D41";
	static LogServer server;
	static XmlRpcClient client;
	static LvAppFrame frame;
	static File dir;
	/**
	 * Acts only on WINDOW_OPENED for a JDialog whose first content component is a JOptionPane;
	 * other dialogs, such as SearchManager, stay open.
	 */
	static final AWTEventListener closer = e -> {
		if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
				&& ((JDialog) e.getSource()).getContentPane().getComponent(0) instanceof JOptionPane)
			((JDialog) e.getSource()).dispose();
	};

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("lv").toFile();
		for (String top : new String[] { "APPDATA_TOP", "APPDOCS_TOP", "SYSDATA_TOP" })
			System.setProperty(top, dir.getPath());
		System.setProperty("INSTALL_TOP", new File("001_com/src/main/resources").getAbsolutePath());
		// the sample records, moved to end ten seconds ago, so the windows' last five minutes hold them
		String text = Files.readString(new File("stubs/data/logserver-records.tsv").toPath());
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// The shift is the seconds between ten seconds before now and the sample's newest time;
		// for example, a gap of 3600 s moves every record forward an hour. Using UTC on both sides
		// keeps the local offset out of it.
		long shift = LocalDateTime.now(ZoneOffset.UTC).minusSeconds(10).toEpochSecond(ZoneOffset.UTC)
				- LocalDateTime.parse("2024-05-01 10:02:30", f).toEpochSecond(ZoneOffset.UTC);
		// Matches every date-time in the text; appendReplacement copies the text between matches,
		// and the formatted dates hold no $ or backslash that it would treat specially.
		Matcher m = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find())
			m.appendReplacement(sb, LocalDateTime.parse(m.group(), f).plusSeconds(shift).format(f));
		File records = new File(dir, "logs.tsv");
		Files.writeString(records.toPath(), m.appendTail(sb).toString());
		// The user and passphrase must match those that client() and the frame's arguments pass.
		server = new LogServer(records, "u", "p");
		// The port must match the one in the client URL.
		server.start(4121);
		new CustomKeyManager(false); // trusts the stand-in's new key without asking
		// The shared client uses the right passphrase; client("wrong") builds a second client for
		// the failure case.
		client = client("p");
		// message boxes (no mail client here) are closed as they open
		Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
		SwingUtilities.invokeAndWait(() -> frame = new LvAppFrame(null, new com.oblato.logviewer.util.Arguments(
				new String[] { "-ls", "127.0.0.1", "-user", "u", "-pw", "p", "-list", SN })));
		// Waits at most 100 times at 100 ms until the selected window shows at least six rows, so
		// the tests start after the first load.
		for (int i = 0; i < 100 && rows() < 6; i++)
			Thread.sleep(100);
	}

	@AfterAll
	static void stop() {
		server.stop();
		frame.dispose();
		Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
	}

	static XmlRpcClient client(String passphrase) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("https", "127.0.0.1", 4121, "/wgrpc1-auth"));
		config.setBasicUserName("u");
		config.setBasicPassword(passphrase);
		config.setEnabledForExtensions(true);
		XmlRpcClient c = new XmlRpcClient();
		c.setConfig(config);
		return c;
	}

	static LogInternalFrame window() {
		// The desktop's selected frame, or null when none is selected, which rows() counts as zero
		// rows.
		return (LogInternalFrame) frame.getDesktopPane().getSelectedFrame();
	}

	static int rows() throws Exception {
		int[] n = new int[1];
		// The table is read on the event thread, and the array carries the count out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> n[0] = window() == null ? 0 : window().getLogMessageTable().getRowCount());
		return n[0];
	}

	/** Runs a worker on the selected window's rows, all selected, and waits for it and its done(). */
	static void run(SwingWorker<?, ?>[] worker) throws Exception {
		// Every row is selected, so the worker handles all the records in the window.
		SwingUtilities.invokeAndWait(() -> window().getLogMessageTable().selectAll());
		SwingUtilities.invokeAndWait(() -> worker[0].execute());
		// get() waits for the background work and rethrows its failure, but done() may still be
		// pending, hence the state loop and sleep that follow.
		worker[0].get();
		while (worker[0].getState() != SwingWorker.StateValue.DONE)
			Thread.sleep(10);
		Thread.sleep(200); // done() is queued to the event thread a timer tick later
		// An empty task queued last runs only after the events queued before it, including done().
		SwingUtilities.invokeAndWait(() -> { });
	}

	static File report(int mode, String name) throws Exception {
		File out = new File(dir, name);
		SwingWorker<?, ?>[] w = new SwingWorker[1];
		// The reporter is built on the event thread with the mode and output path, then run over
		// all rows.
		SwingUtilities.invokeAndWait(() -> w[0] = new LogReporter(frame, mode, out.getPath()));
		run(w);
		return out;
	}

	@Test
	void connectAndChooseDevices() throws Exception {
		List<?> list = (List<?>) DBEntityInfo.instance().getInfoList(client);
		// The server lists four entities.
		assertEquals(4, list.size());
		assertEquals("Branch-Office", ((EntityInfo) DBEntityInfo.instance().getInfoBySN(client, SN)).getApplianceName());
		// With a wrong passphrase the call returns the Integer 1 instead of a list.
		assertEquals(1, DBEntityInfo.instance().getInfoList(client("wrong")));
		// The title joins the entity's appliance name with the server address.
		assertEquals("Branch-Office - 127.0.0.1", window().getTitle());
	}

	@Test
	void browseByTypeAndRefresh() throws Exception {
		// The two NONE arguments take the place of the from/to times that timeFilter passes.
		assertEquals(6, DBTrafficExecutor.instance().getTrafficByTimestamp(client, "127.0.0.1", SN, 0, 100, "NONE",
				"NONE", "asc", "tr", "", false, "11.4.1").size());
		List<?> events = DBStatusExecutor.instance().getStatusByTimestamp(client, "127.0.0.1", SN, 0, 100, "NONE",
				"NONE", "asc", "ev", "", false, "11.4.1");
		assertEquals("Configuration saved by admin", ((LogRecord) events.get(0)).getMsg());
		assertEquals(2, DBServerExecutor.instance().getSrvByTimestamp(client, "127.0.0.1", "LS-0001", 0, 100, "NONE",
				"NONE", "asc", "", false, "11.4.1").size());
		// Six traffic records, the events and two server records sum to the eleven in the All view
		// and in getMessageCount's total.
		assertEquals(11, rows()); // the window's All view
		assertEquals(11, DBEntityInfo.instance().getMessageCount(client, "127.0.0.1", SN, "total", null, null, "", false, "11.4.1"));
	}

	@Test
	void timeFilter() {
		List<?> all = DBTrafficExecutor.instance().getTrafficByTimestamp(client, "127.0.0.1", SN, 0, 100, "NONE",
				"NONE", "asc", "tr", "", false, "11.4.1");
		// The times come from the third and fourth records in ascending order, and the filtered
		// query must return exactly two records.
		String from = ((LogRecord) all.get(2)).getDateTime(), to = ((LogRecord) all.get(3)).getDateTime();
		assertEquals(2, DBTrafficExecutor.instance().getTrafficByTimestamp(client, "127.0.0.1", SN, 0, 100, from, to,
				"asc", "tr", "", false, "11.4.1").size());
	}

	@Test
	void findAndShowRelated() {
		List<?> found = DBTrafficExecutor.instance().getTrafficByMatch(client, "s", "127.0.0.1", SN, "update_time",
				true, 0, 100, "NONE", "NONE", "tr", "disp=DENY", "", false, "11.4.1");
		assertEquals(2, found.get(0)); // the count, then the records
		LogRecord denied = (LogRecord) found.get(1);
		// Asks for three records around the denied record's SID and time; it is expected in the
		// middle, at index 1.
		List<?> related = DBTrafficExecutor.instance().getTrafficByTimestampSID(client, "127.0.0.1", SN,
				denied.getSID(), denied.getDateTime(), 3, "NONE", "NONE", true, "tr", "", false, "11.4.1");
		assertEquals(3, related.size());
		assertEquals(denied.getSID(), ((LogRecord) related.get(1)).getSID());
	}

	@Test
	void savedSearch() throws Exception {
		SearchQueryObj query = new SearchQueryObj();
		query.setName("Denied traffic");
		query.setQuery("log_type = 'tr' AND (disp = 2)  ORDER BY update_time asc");
		File qry = new File(dir, "Denied traffic.qry");
		query.storeSearchQueryObj(qry.getPath());
		SearchQueryObj loaded = new SearchQueryObj();
		// The query makes a round trip through the .qry file before it runs, and it must find the
		// same two records as the match in findAndShowRelated.
		loaded.loadSearchQueryObj(qry);
		List<?> result = DBTrafficExecutor.instance().getTrafficBySearch(client, "s", "127.0.0.1", SN,
				loaded.getQuery(), 0, 100, "", false, "11.4.1");
		assertEquals(2, result.get(0));
	}

	@Test
	void saveAsCsvHtmlPdfXml() throws Exception {
		// Each mode writes its own file; the checks look for a record's text, the PDF header bytes
		// and an XML field element.
		assertTrue(Files.readString(report(0, "logs.csv").toPath()).contains("msg=Configuration saved by admin"));
		assertTrue(Files.readString(report(2, "logs.html").toPath()).contains("msg=Configuration saved by admin"));
		assertTrue(new String(Files.readAllBytes(report(1, "logs.pdf").toPath())).startsWith("%PDF"));
		assertTrue(Files.readString(report(3, "logs.xml").toPath()).contains("<XFields>sn=80B0A1B2C3D41"));
	}

	@Test
	void exportAndImportDatabase() throws Exception {
		File db = new File(dir, "logs.db");
		// createNewDB makes the empty database that LogExporter then fills; run selects all rows,
		// so all eleven should be exported.
		assertTrue(SqliteConnector2.createNewDB(db.getPath()));
		SwingWorker<?, ?>[] w = new SwingWorker[1];
		SwingUtilities.invokeAndWait(() -> w[0] = new LogExporter(frame, db.getPath()));
		run(w);
		Connection conn = SqliteConnector2.getConnection(db.getPath());
		assertEquals(11, SqlDBFileReader.instance().getMessageCount(conn, "NONE", "NONE"));
		conn.close();
	}

	@Test
	void printEmailCopy() throws Exception {
		SwingWorker<?, ?>[] w = new SwingWorker[1];
		File html = new File(dir, "print.html"), csv = new File(dir, "mail.csv");
		SwingUtilities.invokeAndWait(() -> {
			w[0] = new LogReporter(frame, 2, html.getPath());
			((LogReporter) w[0]).setPrint(true);
		});
		// Print and email may open message boxes, which the closer listener dismisses.
		run(w);
		assertTrue(html.length() > 0);
		SwingUtilities.invokeAndWait(() -> {
			w[0] = new LogReporter(frame, 0, csv.getPath());
			((LogReporter) w[0]).setEmail(true);
		});
		run(w);
		assertTrue(csv.length() > 0);
		// With no output path, the result is read back from the system clipboard.
		SwingUtilities.invokeAndWait(() -> w[0] = new LogReporter(frame, 4, null));
		run(w);
		String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(clip.contains("VPN tunnel to HQ established"));
	}

	@Test
	void preferences() throws Exception {
		LogViewerProperties conf = LogViewerProperties.getInstance();
		conf.setPrimaryLogServer(new SecurityObj("127.0.0.1", "u", "p"));
		conf.store();
		// store writes under APPDATA_TOP, which is dir, in the enhanced_logviewer folder.
		String saved = Files.readString(new File(dir, "enhanced_logviewer/logviewer.conf").toPath());
		assertTrue(saved.contains("primary.logserver.ipaddress=127.0.0.1"));
		// The check fails only when the passphrase is saved as the plain value followed by the
		// platform line separator.
		assertFalse(saved.contains("primary.logserver.passphrase=p" + System.lineSeparator()));
	}

	@Test
	void diagnosticTask() throws Exception {
		// readAllBytes reads until the process closes its output; a ping that accepts -c is
		// needed.
		Process ping = PlatformUtil.shellStart("ping -c 1 127.0.0.1");
		assertTrue(new String(ping.getInputStream().readAllBytes()).contains("127.0.0.1"));
	}

	@Test
	void tileCascadeAbout() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.lvActionListener.actionPerformed(new ActionEvent(frame, 0, "tile")));
		JInternalFrame[] frames = frame.getDesktopPane().getAllFrames();
		// After tile, the first frame fills the whole desktop.
		assertEquals(frame.getDesktopPane().getSize(), frames[0].getSize());
		SwingUtilities.invokeAndWait(() -> frame.lvActionListener.actionPerformed(new ActionEvent(frame, 0, "cascade")));
		// After cascade its width is half the desktop's, for example 500 for a desktop 1000 wide.
		assertEquals(frame.getDesktopPane().getWidth() / 2, frames[0].getWidth());
		// The properties are loaded from the classpath by a name that contains a $.
		assertEquals("Log Viewer", frame.lvActionListener.loadVersionProperties("com/oblato/logviewer/$Version.properties")
				.getProperty("file.description"));
	}

	@Test
	void savedSearchWithDotInName() throws Exception {
		File searches = new File(frame.getSearchPath());
		// The search folder comes from the frame and may not exist yet, so it is created first.
		searches.mkdirs();
		SearchQueryObj query = new SearchQueryObj();
		query.setName("Denied v1.2");
		query.setQuery("log_type = 'tr' AND (disp = 2)  ORDER BY update_time asc");
		query.storeSearchQueryObj(new File(searches, "Denied v1.2.qry").getPath());
		com.oblato.logviewer.ui.dialogs.SearchManager[] manager = new com.oblato.logviewer.ui.dialogs.SearchManager[1];
		SwingUtilities.invokeAndWait(() -> manager[0] = new com.oblato.logviewer.ui.dialogs.SearchManager(frame));
		// savedSearchHash is private, so it is read by reflection; the key must be the whole name
		// with its dot.
		java.lang.reflect.Field saved = manager[0].getClass().getDeclaredField("savedSearchHash");
		saved.setAccessible(true);
		try {
			assertTrue(((java.util.Map<?, ?>) saved.get(manager[0])).containsKey("Denied v1.2"));
		} finally {
			// The dialog is disposed in finally so that a failed check does not leave it open.
			SwingUtilities.invokeAndWait(manager[0]::dispose);
		}
	}

	@Test
	void savedSearchWithAccentedName() throws Exception {
		SearchQueryObj query = new SearchQueryObj();
		query.setName("Refus\u00e9");
		query.setQuery("log_type = 'tr' AND (disp = 2)  ORDER BY update_time asc");
		File qry = new File(dir, "accented.qry");
		query.storeSearchQueryObj(qry.getPath());
		SearchQueryObj loaded = new SearchQueryObj();
		loaded.loadSearchQueryObj(qry);
		// The accented character must come back unchanged after the store and load.
		assertEquals("Refus\u00e9", loaded.getName());
	}
}
