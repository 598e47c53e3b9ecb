package com.oblato.wgreports;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.uiutil.AboutDialog;
import com.oblato.util.CustomKeyManager;
import com.oblato.vpm.ui.PmDialogTests;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportFilterRule;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.helper.AppProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.reportserver.ReportServer;

/** The Report Manager jobs through wgreports' own classes (the batch path and the window) against the Report Server stand-in. */
class ReportManagerJobsTest {
	static final String BRANCH = "80B0A1B2C3D41", HQ = "80B0A1B2C3D42", WAREHOUSE = "80B0A1B2C3D43";
	static final long DAY = 86400000L;
	static ReportServer server;
	static File dir, templates;
	static ReportDB db;
	static ReportManagerFrame frame;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("rm").toFile();
		System.setProperty("APPDATA_TOP", dir.getPath());
		// the shipped templates, copied so that their compiled forms are written beside the copy
		templates = new File(dir, "ReportTemplates");
		templates.mkdir();
		for (File f : new File("001_com/src/main/resources/wgreports/lib/ReportTemplates").listFiles())
			Files.copy(f.toPath(), new File(templates, f.getName()).toPath());
		ReportManager.appConf = AppProperties.getInstance();
		ReportManager.setLocale(null);
		ReportUtils.initWBCategoryHash();
		server = new ReportServer(new File("stubs/data/reportserver-records.tsv")).start("127.0.0.1", 0);
		new CustomKeyManager(false); // trusts the stand-in's new key without asking
		db = ReportManager.reportDB = new ReportDB();
		ReportManager.engine = new ReportGenerator(null, db);
		ReportManager.engine.setTemplateSrcDir(templates.getPath());
		ReportManager.engine.setTemplateDir(templates.getPath());
		ReportManager.engine.setOutputDir(new File(dir, "out").getPath());
		db.connectDB("127.0.0.1", "admin", "readwrite", server.port(), 60);
	}

	@AfterAll
	static void stop() {
		server.stop();
		if (frame != null) frame.dispose();
	}

	/** The Report Manager's window, made once. */
	static ReportManagerFrame frame() throws Exception {
		if (frame == null) frame = PmDialogTests.edt(ReportManagerFrame::new);
		return frame;
	}

	/** What the rundll32 stand-in (stubs/bin, on the tests' PATH) is handed when run runs on the event thread, n entries. */
	static List<String> opened(int n, Callable<?> run) throws Exception {
		Path log = Path.of(System.getenv("RUNDLL32_LOG"));
		Files.deleteIfExists(log);
		PmDialogTests.edt(run);
		for (int i = 0; i < 50 && (!Files.exists(log) || Files.readAllLines(log).size() < n); i++) Thread.sleep(100);
		return Files.readAllLines(log);
	}

	/** The task for the report of node for the devices over the last days, in type (0 HTML, 1 PDF, 3 CSV): doInBackground gives its file. */
	static LoadReportTask task(ReportNode node, int days, ReportFilter filter, int type, String... devices) {
		ReportRecord record = new ReportRecord(node);
		record.setDevices(new ArrayList<>(List.of(devices)));
		record.setDeviceName(String.join(", ", devices));
		record.setToDate(new Date());
		record.setFromDate(new Date(System.currentTimeMillis() - days * DAY));
		record.setFilter(filter);
		return new LoadReportTask(null, null, record, false, false, type);
	}

	static Path file(String url) {
		return Path.of(url.replaceFirst("file:", ""));
	}

	/** The linked section report beside the summary at url, once the engine's pool has written it. */
	static Path section(String url, String name) throws Exception {
		for (int i = 0; ; i++) {
			Path found = Files.list(file(url).getParent()).filter(p -> p.toString().matches(name)).findFirst().orElse(null);
			if (found != null && ReportManager.engine.poolIsEmpty() || i == 200) return found;
			Thread.sleep(100);
		}
	}

	static String text(String url) throws Exception {
		return Files.readString(file(url)).replaceAll("<[^>]+>", " ").replaceAll("&nbsp;|\\s+", " ");
	}

	static ReportNode node(ReportNode tree, String label) {
		if (label.equals(tree.getLabel())) return tree;
		for (ReportNode c : tree.hasChildren() ? tree.getChildren() : new ArrayList<ReportNode>()) {
			ReportNode n = node(c, label);
			if (n != null) return n;
		}
		return null;
	}

	static ReportNode template(String label) throws Exception {
		return node(db.getReportTemplateTree(new ArrayList<>(db.getDevices().subList(0, 1))), label);
	}

	@Test
	void connectAndDeviceGroups() throws Exception {
		List<ReportEntity> devices = db.getDevices();
		assertEquals("[ Branch-Office (10.0.1.1) 80B0A1B2C3D41 ,  HQ-Firebox (10.0.2.1) 80B0A1B2C3D42 ,  Warehouse (10.0.3.1) 80B0A1B2C3D43 ,  All Offices]", devices.toString());
		assertEquals(2, devices.get(3).getChildren().size());
		assertEquals("12.0", db.getServerVersion());
	}

	@Test
	void browsePublishedReports() throws Exception {
		ReportNode tree = db.getReportTree(new Vector<>(List.of(BRANCH)), new Date(System.currentTimeMillis() - DAY), new Date());
		ReportNode popular = node(tree, "HTTP Most Popular");
		assertEquals(102, popular.getID());
		assertNull(node(tree, "Denied Authentication Detail"));
		String page = text(task(popular, 1, null, 0, BRANCH).doInBackground());
		assertTrue(page.contains("Most Popular Domains"), page);
		assertTrue(page.contains("www.example.com 4"), page);
		assertFalse(page.contains("news.example.net"), page); // HQ's domain
	}

	@Test
	void severalOnDemandReportsAtOnceOverDateRanges() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(3);
		LoadReportTask[] tasks = { task(template("Top Clients by Connections"), 1, null, 0, BRANCH, HQ),
			task(template("HTTP Most Popular"), 7, null, 0, BRANCH, HQ), task(template("Authentication Detail"), 1, null, 0, HQ) };
		for (LoadReportTask t : tasks) pool.execute(t);
		String top = text(tasks[0].get()), week = text(tasks[1].get()), auth = text(tasks[2].get());
		pool.shutdown();
		assertTrue(top.contains("Records: 20") && top.contains("alice@Firebox-DB 7"), top);
		assertTrue(week.contains("Records: 22") && week.contains("www.example.com 6"), week);
		assertTrue(auth.contains("dmitri 10.0.2.20") && !auth.contains("alice"), auth);
	}

	@Test
	void saveAsPdfAndCsv() throws Exception {
		String pdf = task(template("Denied Authentication Detail"), 1, null, 1, BRANCH).doInBackground();
		assertTrue(Files.readString(file(pdf), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// the PDF draws each line as it was measured: no last capital ("TC" / "P") pushed onto a line of its own
		pdf = task(template("IPS by Protocol"), 1, null, 1, BRANCH).doInBackground();
		String page = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(file(pdf).toString())).getTextFromPage(1);
		assertTrue(page.contains("\nTCP 3\nUDP 1\n"), page);
		String csv = Files.readString(file(task(template("Denied Authentication Detail"), 1, null, 3, BRANCH).doInBackground()));
		assertTrue(csv.matches("(?s).*\nmallory,+10\\.0\\.1\\.66,[^\n]*Invalid passphrase\n.*"), csv);
	}

	/** A second PDF of the same report beside the first, in a folder whose name has a dot: a numbered PDF, not the error page. */
	@Test
	void pdfBesideAnExistingOneInAFolderWithADot() throws Exception {
		Date to = new Date(), from = new Date(to.getTime() - DAY);
		String[] pdfs = new String[2];
		for (int i = 0; i < 2; i++) {
			LoadReportTask t = task(template("Denied Authentication Detail"), 1, null, 1, BRANCH);
			t.getReportRecord().setFromDate(from);
			t.getReportRecord().setToDate(to);
			t.getReportRecord().setOutputDir(new File(dir, "john.doe").getPath() + File.separator);
			pdfs[i] = t.doInBackground();
		}
		assertEquals(pdfs[0].replaceFirst("\\.pdf$", ".1.pdf"), pdfs[1]);
		assertTrue(Files.readString(file(pdfs[1]), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
	}

	@Test
	void filterUrlDetail() throws Exception {
		ReportFilter host = new ReportFilter("Host bruno");
		host.addFilter(new ReportFilterRule(ReportFilterRule.HOST_FIELD, ReportFilterRule.OR_OP, new ArrayList<>(List.of("10.0.1.11"))));
		String page = text(task(template("URLs by Client"), 1, host, 0, BRANCH).doInBackground());
		assertTrue(page.contains("http://shop.example.org/cart"), page);
		assertFalse(page.contains("alice"), page);
	}

	/** Text filter of the audit trail: found whatever the case of the message. */
	@Test
	void filterAuditTrailText() throws Exception {
		ReportFilter policy = new ReportFilter("Policy changes");
		policy.addFilter(new ReportFilterRule(ReportFilterRule.ANY_FIELD, ReportFilterRule.OR_OP, new ArrayList<>(List.of("Policy"))));
		String page = text(task(template("Audit Trail Report"), 1, policy, 0, BRANCH).doInBackground());
		assertTrue(page.contains("added Policy HTTP-proxy-01"), page);
		assertFalse(page.contains("modified Interface Trusted-1"), page);
	}

	@Test
	void perClientReport() throws Exception {
		ReportNode perClient = template("Per Client Report");
		assertEquals(53, perClient.getServerID());
		LoadReportTask t = task(perClient, 1, null, 0, BRANCH);
		t.getReportRecord().updateClientInfo("alice@Firebox-DB", null, null);
		String url = t.doInBackground(), summary = text(url);
		assertTrue(summary.contains("Web Activity of alice@Firebox-DB") && summary.contains("Records: 6"), summary);
		String urls = text("file:" + section(url, ".*-url_.*html"));
		assertTrue(urls.contains("http://video.example.net/watch?v=42") && !urls.contains("bruno"), urls);
		// over a week and several devices, the last (Warehouse) without her records: the domains section holds hers from each device
		t = task(perClient, 7, null, 0, BRANCH, HQ, WAREHOUSE);
		t.getReportRecord().updateClientInfo("alice@Firebox-DB", null, null);
		url = t.doInBackground();
		String page = text("file:" + section(url, ".*-domain_.*html"));
		assertTrue(page.contains("www.example.com 4") && page.contains("news.example.net 1"), page);
	}

	/** Runs ReportManager -b against the stand-in with args, into dir/out (its log: dir/out.log); its log. */
	static String batch(String out, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-DAPPDATA_TOP=" + dir, "com.oblato.wgreports.ReportManager", "-b", "-server", "127.0.0.1", "-port", "" + server.port(),
			"-user", "admin", "-password", "readwrite", "-jrxmlDir", templates.getPath(), "-reportDir", templates.getPath(),
			"-outputDir", new File(dir, out).getPath()));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, out + ".log")).start();
		assertEquals(0, p.waitFor());
		return Files.readString(new File(dir, out + ".log").toPath());
	}

	@Test
	void batchReports() throws Exception {
		assertTrue(batch("batch", "-c", "-ondemand", "-reportType", "TopClientCount").contains("Successfully created 1 reports."));
		assertTrue(text("file:" + new File(dir, "batch/index.html")).contains("Top Clients by Connections"));
	}

	/** Batch with -logfile over the combined and the per-device batches: the file gets every batch's lines; a type with no report makes none and ends well. */
	@Test
	void batchLogFileAndTypeWithoutReport() throws Exception {
		File logfile = new File(dir, "batch-logfile.txt");
		String out = batch("batch-log", "-c", "-s", "-ondemand", "-reportType", "TopClientCount", "-logfile", logfile.getPath());
		String log = Files.readString(logfile.toPath());
		assertTrue(out.split("Successfully created").length > 2, out);
		assertEquals(out.split("Successfully created").length, log.split("Successfully created").length, log);
		assertTrue(log.contains("Index report, "), log);
		assertTrue(batch("batch-none", "-c", "-ondemand", "-reportType", "NoSuchType").contains("Successfully created 0 reports."));
	}

	@Test
	void aboutShowsNameAndVersion() throws Exception {
		ReportManagerFrame frame = PmDialogTests.edt(ReportManagerFrame::new);
		JMenu help = frame.getJMenuBar().getMenu(frame.getJMenuBar().getMenuCount() - 1);
		JMenuItem about = help.getItem(help.getItemCount() - 1);
		assertEquals(ReportManager.ids.getString("about"), about.getText());
		SwingUtilities.invokeLater(about::doClick);
		AboutDialog dialog = PmDialogTests.showing(AboutDialog.class);
		String shown = ((JLabel) PmDialogTests.field(dialog, "lblFileInfo")).getText() + " "
			+ ((JLabel) PmDialogTests.field(dialog, "lblFileVersion")).getText();
		dialog.dispose();
		frame.dispose();
		assertEquals("Report Manager (Build 11.4.1)", shown);
	}

	@Test
	void exitQuestionAsksToDeleteWhatYesDeletes() throws Exception {
		File out = new File(dir, "exit");
		Files.createDirectories(out.toPath().resolve("Branch-Office"));
		Files.writeString(out.toPath().resolve("Branch-Office/report.html"), "<html></html>");
		ReportManager.appConf.setOutputDir(out.getPath());
		ReportManagerFrame frame = PmDialogTests.edt(ReportManagerFrame::new);
		Thread exit = new Thread(frame::deleteTemperaryFiles);
		exit.start();
		JOptionPane question = PmDialogTests.showing(JOptionPane.class);
		assertEquals("Delete the report output folder " + out + " and the report files in it?", question.getMessage());
		PmDialogTests.edt(() -> { question.setValue(JOptionPane.YES_OPTION); return null; });
		exit.join();
		frame.dispose();
		assertFalse(out.exists());
	}

	/** Help as the start sets it up: the window's Help button (the default page) and F1 (the page mapped for the window). */
	@Test
	void helpAndF1OpenTheHelpPage() throws Exception {
		System.setProperty("INSTALL_TOP", new File("target/classes").getAbsolutePath());
		ReportManager.initHelp();
		JButton help = (JButton) PmDialogTests.field(frame(), "help");
		Action f1 = help.getActionMap().get(help.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F1")));
		List<String> pages = opened(2, () -> {
			help.doClick();
			f1.actionPerformed(new ActionEvent(help, ActionEvent.ACTION_PERFORMED, null));
			return null;
		});
		String page = new File("target/classes/help/wgreports.html").getCanonicalPath();
		assertEquals(List.of(page, page), pages.stream().map(p -> new File(p).toPath().normalize().toString()).collect(Collectors.toList()));
	}

	/** The Browser button hands the report shown in the window to the desktop's opener. */
	@Test
	void browserButtonOpensTheReport() throws Exception {
		String report = task(template("HTTP Most Popular"), 1, null, 0, BRANCH).doInBackground();
		JButton help = (JButton) PmDialogTests.field(frame(), "help");
		assertEquals(List.of(report), opened(1, () -> {
			frame.reportPane.setReport(new URL(report));
			for (Component c : help.getParent().getComponents())
				if (ReportManager.ids.getString("browser_tooltip").equals(((JComponent) c).getToolTipText())) ((JButton) c).doClick();
			return null;
		}));
	}

	/** Each type's report of the device made in batch (-s -ondemand) shows its value of the records: {type, file, value}. */
	static void batchShows(String name, String device, String[][] expected) throws Exception {
		assertTrue(batch(name, "-s", "-device", device, "-ondemand", "-reportType", Arrays.stream(expected).map(e -> e[0])
			.collect(Collectors.joining(","))).contains("Successfully created " + expected.length + " reports."));
		for (String[] e : expected) {
			Path report = Files.walk(new File(dir, name).toPath()).filter(f -> f.getFileName().toString().matches(e[1] + "_.*\\.html")).findFirst()
				.orElseThrow(() -> new AssertionError(e[0]));
			assertTrue(text("file:" + report).contains(e[2]), e[0] + ": " + text("file:" + report));
		}
	}

	/** The packet filter, denied packet, proxy, SMTP, POP3 and spamBlocker reports of a device in batch, each showing a value of its records. */
	@Test
	void packetProxyMailReportsInBatch() throws Exception {
		String[][] expected = {{"PacketHost", "PacketHostSummary", "10.0.1.10 3"}, {"PacketTime", "PacketHostTrend", "Records: 6"},
			{"PacketService", "PacketHostService", "tcp:443 3"}, {"PacketSession", "PacketHostSession", "93.184.216.34:443 tcp 3"},
			{"DeniedPacketClientSum", "DeniedPacketClientSummary", "203.0.113.66 9"}, {"DeniedPacketClient", "DeniedPacketClient", "3389 tcp Denied 3"},
			{"DeniedPacketDetailSum", "DeniedPacketDetailSummary", "tcp 9 udp 1"}, {"DeniedPacketDetail", "DeniedPacketDetail", "10.0.1.1:22 tcp ssh 4/12"},
			{"Proxy", "ProxyProxySummary", "FTP-proxy 2.39 MB 1"}, {"ProxySession", "ProxySession", "10.0.1.10 - 93.184.216.34 167.97 KB 2"},
			{"ProxyHost", "ProxyHostSummary", "10.0.1.11 2.39 MB 2"}, {"ProxyTime", "ProxyDailyTrend", "Total: 5, 2.62 MB"},
			{"SMTPEmail", "SMTPEmailReport", "news@example.org 30.27 KB 2"}, {"SMTPServer", "SMTPServerReport", "203.0.113.25 30.27 KB 2"},
			{"SMTPDetail", "SMTPDetailReport", "bob@example.org,carol@example.net 41.02 KB"}, {"POP3Email", "POP3EmailReport", "alice@branch.example.com 41.02 KB 2"},
			{"POP3Server", "POP3ServerReport", "203.0.113.110 41.02 KB 2"}, {"POP3Detail", "POP3DetailReport", "billing@example.net alice@branch.example.com 29.3 KB"},
			{"spamBlocker", "SpamSummaryReport", "Confirmed spam 2"}};
		batchShows("packet", BRANCH, expected);
	}

	/** The IPS, AntiVirus, wireless intrusion and DLP reports of a device in batch, each showing a value of its records. */
	@Test
	void securityReportsInBatch() throws Exception {
		String[][] expect = {{"IPS", "ipsSummaryReport", "WEB-CLIENT (1110001) 2"}, {"IPSProtocol", "ipsProtocolReport", "TCP 3 UDP 1"},
			{"IPSPacket", "ipsPacketReport", "port_scan 2 spoofing 1"}, {"IPSSource", "ipsSourceReport", "203.0.113.9 2"},
			{"IPSRisk", "ipsSeverityReport", "Critical 2"}, {"IPSSignatures", "ipsSignatureReport", "DATABASE (1130003) 1"},
			{"AV", "AVSummaryReport", "HTTP 2 SMTP 1"}, {"AVProtocol", "AVProtocolReport", "Trojan.Agent 192.0.2.44:80"},
			{"AVHost", "AVHostReport", "download.example.org 2"}, {"AVVirus", "AVVirusReport", "W32/Mydoom.A 1"},
			{"AVSender", "AVSenderReport", "mallory@example.net 1"}, {"WIDSSummary", "WIDSReport", "scans: 1, rogue access points: 2"},
			{"DLPActivity", "dlpActivityReport", ":00:00 2 1 0 1"}, {"DLPSrcSummary", "dlpSourceReport", "10.0.1.10 3"},
			{"DLPDstSummary", "dlpDestinationReport", "198.51.100.30 2"}, {"DLPRuleSummary", "dlpRulesReport", "Social Security Numbers 2"},
			{"DLPDetail", "dlpDetailReport", "Quarantine SMTP 10.0.1.11"}};
		batchShows("security", BRANCH, expect);
	}

	/** The device statistics, audit trail, DHCP, bandwidth, alarm, server audit and management reports in batch, each with a value from the records. */
	@Test
	void deviceReportsInBatch() throws Exception {
		String[][] expected = {{"Firebox", "FireboxReport", "TCP 5 Number of Incoming Connections: 2"},
			{"FireboxAudit", "FireboxAuditReport", "added Policy HTTP-proxy-01"}, {"FireboxDHCPLease", "DHCPReport", "00:90:7f:11:22:02"},
			{"Bandwidth", "ExternalBandwidth", "Total in: 8.30 MB"}, {"TunnelBandwidth", "VPNTunnelBandwidth", "Total in: 1.24 MB"},
			{"ExternalTransferRate", "ExternalTransferRate", "Total in: 8.30 MB"}, {"TunnelTransferRate", "VPNTunnelTransferRate", "total out: 0.45 MB"},
			{"Alarm", "Alarms", "Port space probe from 203.0.113.9"}, {"AlarmSummary", "AlarmSummaryReport", "IPS Alarm 2 Port Space Probe 1"},
			{"ServerAudit", "AuditServerSummaryReport", "Failed configuration changes 1"},
			{"ServerAuditLog", "AuditServerDetailReport", "saving configuration failed (vpn change)"},
			{"ServerAuditAuth", "AuditServerAuthReport", "guest@kiosk/10.0.1.99"}, {"BUM", "BUMReport", "Shop-Floor 80B0A1B2C3E03"}};
		batchShows("device", BRANCH, expected);
	}

	/** The web, WebBlocker, Web Audit, application control and reputation reports of a device in batch: each shows the sample records' values. */
	@Test
	void webAppControlAndReputationBatchReports() throws Exception {
		String[][] types = {{"WebBlocker", "WebBlockerSummaryReport", "Games 2 Gambling 1"},
			{"WebBlockerDetailCat", "WebBlockerByCatReport", "bet.example.net Gambling HTTP-proxy"},
			{"WebBlockerDetailClient", "WebBlockerByUserReport", "10.0.1.13 games.example.org Games HTTP-proxy"},
			{"WBAudit", "WebAuditSummary", "alice@Firebox-DB 3"}, {"WBAuditDetailCat", "WebAuditByCatReport", "www.example.com News Allow"},
			{"WBAuditDetailClient", "WebAuditByUserReport", "social.example.net Social Networking Allow"},
			{"WebClient", "ActiveClientReport", "Total: 7.05 MB"}, {"WebTrend", "TrendReport", "Hits: 5, MB: 7.05"},
			{"WebTrafficSummary", "WebTrafficSummaryReport", "Hits: 5, categorized: 5"},
			{"TopClientAppBlockedCat", "TopClientAppControlReport-blockedcat", "P2P 2 alice@Firebox-DB 2"},
			{"TopClientAppBlockedApp", "TopClientAppControlReport-blockedapp", "Steam 1 bruno-pc/10.0.1.11 1"},
			{"TopClientAppUsage", "TopClientAppControlReport-usage", "YouTube 1 carla-pc/10.0.1.13 1 Total: 5"},
			{"BlockedAppControlSummary", "BlockedAppControlSummaryReport", "BitTorrent 2 Steam 1"},
			{"AppControlUsage", "AppControlUsageReport", "Records: 5 Application Categories Used Category Count P2P 2"},
			{"REDSummary", "ReputationReport", "Bypassed (good reputation) 2 Blocked (bad reputation) 1 Scanned (inconclusive) 1"}};
		batchShows("batch-web", BRANCH, types);
	}

	// paged reports

	/** The texts of the report files in folder whose names match name, joined. */
	static String texts(Path folder, String name) throws Exception {
		StringBuilder all = new StringBuilder();
		for (Path p : Files.walk(folder).filter(f -> f.getFileName().toString().matches(name)).collect(Collectors.toList()))
			all.append(text("file:" + p)).append('\n');
		return all.toString();
	}

	/** The audit trail in files of one record each (file size 1): every record is in one of the files. */
	@Test
	void auditTrailInFilesOfOneRecordShowsEveryRecord() throws Exception {
		com.oblato.wgreports.report.BaseReport.setFileRecordSize(1);
		try {
			LoadReportTask t = task(template("Audit Trail Report"), 1, null, 0, BRANCH);
			t.getReportRecord().setOutputDir(new File(dir, "audit-pages").getPath() + File.separator);
			String url = t.doInBackground();
			String all = texts(section(url, ".*_1\\.html").getParent(), ".*\\.html");
			for (String message : List.of("modified Interface Trusted-1", "added Policy HTTP-proxy-01", "updated configuration"))
				assertTrue(all.contains(message), message + ": " + all);
		} finally {
			com.oblato.wgreports.report.BaseReport.setFileRecordSize(300);
		}
	}

	/** URLs by client as CSV, repeats folded (print_repeat no), fetched in pages (file size 2): each URL is listed once. */
	@Test
	void foldedRepeatsOverSeveralPagesListEachUrlOnce() throws Exception {
		ReportManager.appConf.setProperty("report.print_repeat", "no");
		com.oblato.wgreports.report.BaseReport.setFileRecordSize(2);
		try {
			String csv = Files.readString(file(task(template("URLs by Client"), 1, null, 3, BRANCH).doInBackground()));
			assertTrue(csv.contains("http://www.example.com/sports.html"), csv);
			assertEquals(1, csv.split("http://games.example.org/play", -1).length - 1, csv);
		} finally {
			com.oblato.wgreports.report.BaseReport.setFileRecordSize(300);
			ReportManager.appConf.setProperty("report.print_repeat", "yes");
		}
	}

	// ---- the device time zone in a report's header ----

	/** Time zone "device" with an offset given (batch -tzName device -tzOffset GMT+0500), one device in GMT: the header shows the device's zone, as the rows do. */
	@Test
	void deviceTimeZoneWithAnOffsetHeadsTheReportInTheDeviceZone() throws Exception {
		ReportManager.appConf.setTimezoneDesc("device");
		ReportManager.appConf.setTimezoneOffset("GMT+0500");
		try {
			String page = text(task(template("Audit Trail Report"), 1, null, 0, BRANCH).doInBackground());
			assertTrue(page.contains("(UTC)") && !page.contains("UTC+5"), page);
		} finally {
			ReportManager.appConf.setTimezoneDesc(null);
			ReportManager.appConf.setTimezoneOffset(null);
		}
	}

	// ---- pies of more than eight entries, a batch option's value with an equals sign ----

	/** The sums of the pies among report's parameters (the charts that its page draws), in percent. */
	static List<Double> pieSums(com.oblato.wgreports.report.BaseReport report) throws Exception {
		List<Double> sums = new ArrayList<>();
		for (Object v : report.getParams().values()) {
			if (!(v instanceof net.sf.jasperreports.renderers.JCommonDrawableRenderer)) continue;
			Object chart = PmDialogTests.field(v, "drawable");
			if (chart == null || !(((org.jfree.chart.JFreeChart) chart).getPlot() instanceof org.jfree.chart.plot.PiePlot pie)) continue;
			org.jfree.data.general.PieDataset d = pie.getDataset();
			double sum = 0;
			for (Object k : d.getKeys()) sum += d.getValue((Comparable<?>) k).doubleValue();
			sums.add(sum);
		}
		return sums;
	}

	/** Nine domains, clients and WebBlocker categories of a request each: each report's pies show the seven first and Other for the rest, 100% in all. */
	@Test
	void piesOfNineEntriesAddUpToTheWhole() throws Exception {
		StringBuilder records = new StringBuilder("device\tsn=" + BRANCH + "\tname=Branch-Office\tip=10.0.1.1\ttype=2\ttimezone=GMT+0000\n");
		for (int i = 1; i <= 9; i++) {
			String client = "\tsrc_ip=10.0.1." + (10 + i) + "\tclient_name=pc-" + i + "\tdomain=site" + i + ".example.com\tdest_ip=192.0.2." + i;
			records.append("web\tsn=" + BRANCH + "\ttime=-" + i + "h" + client + "\turl=http://site" + i + ".example.com/\tbytes_in=1000\tbytes_out=0\tcategory=News\n");
			records.append("http\tsn=" + BRANCH + "\ttime=-" + i + "h" + client + "\tbytes_in=1000\tbytes_out=0\tcategory=News\n");
			records.append("wb\tsn=" + BRANCH + "\ttime=-" + i + "h\tsrc_ip=10.0.1." + (10 + i) + "\tsite=site" + i + ".example.com\tcategory=Category " + i + "\tdisp=Deny\tpolicy=HTTP-proxy\tproxy_act=Default-HTTP-Client\n");
		}
		File file = new File(dir, "nine.tsv");
		Files.writeString(file.toPath(), records);
		ReportServer nine = new ReportServer(file).start("127.0.0.1", 0);
		try {
			ReportDB own = new ReportDB();
			own.connectDB("127.0.0.1", "admin", "readwrite", nine.port(), 60);
			ReportNode tree = own.getReportTemplateTree(new ArrayList<>(own.getDevices().subList(0, 1)));
			for (String label : List.of("HTTP Most Popular", "HTTP Most Active Clients", "WebBlocker Summary", "Web Audit Summary")) {
				ReportNode n = node(tree, label);
				assertNotNull(n, label);
				com.oblato.wgreports.report.BaseReport report = own.getReportDB(task(n, 1, null, 0, BRANCH).getReportRecord(), false);
				report.getReportData();
				report.populateReport();
				List<Double> sums = pieSums(report);
				assertFalse(sums.isEmpty(), label);
				for (double sum : sums) assertEquals(100, sum, 1, label + ": " + sums);
			}
		} finally {
			nine.stop();
		}
	}

	/** A batch option given as -name=value whose value has an equals sign: the log goes to the file named. */
	@Test
	void batchOptionValueWithAnEqualsSign() throws Exception {
		File logfile = new File(dir, "log=batch.txt");
		batch("batch-eq", "-c", "-ondemand", "-reportType", "TopClientCount", "-logfile=" + logfile.getPath());
		assertTrue(Files.readString(logfile.toPath()).contains("Successfully created 1 reports."));
	}

	/** Filters A to D, the filter history cleared (Yes), then a new filter named D: it is added after None, no index error. */
	@Test
	void newFilterAfterTheHistoryIsClearedIsAdded() throws Exception {
		ReportConfig config = frame().configPane;
		javax.swing.JComboBox<?> combo = (javax.swing.JComboBox<?>) PmDialogTests.field(config, "filterField");
		ArrayList<ReportFilter> filters = new ArrayList<>();
		for (String name : List.of("A", "B", "C", "D")) filters.add(new ReportFilter(name));
		PmDialogTests.edt(() -> { config.setFilters(filters); return null; });
		Thread yes = PmDialogTests.answerQuestions(JOptionPane.YES_OPTION);
		try {
			SwingUtilities.invokeLater(() -> combo.setSelectedIndex(combo.getItemCount() - 1)); // clear the history
			for (int i = 0; i < 50 && combo.getItemCount() != 3; i++) Thread.sleep(100);
			SwingUtilities.invokeLater(() -> combo.setSelectedIndex(combo.getItemCount() - 2)); // new filter
			com.oblato.wgreports.helper.ReportFilterDialog dialog = PmDialogTests.showing(com.oblato.wgreports.helper.ReportFilterDialog.class);
			ReportFilterRule rule = new ReportFilterRule(ReportFilterRule.HOST_FIELD, ReportFilterRule.OR_OP, new ArrayList<>(List.of("10.0.1.11")));
			PmDialogTests.set(dialog, "nameField", "D");
			PmDialogTests.edt(() -> {
				((javax.swing.table.DefaultTableModel) PmDialogTests.field(dialog, "tableModel")).addRow(new Object[] {true, "Host", "10.0.1.11", rule});
				((JButton) PmDialogTests.field(dialog, "okButton")).doClick();
				return null;
			});
			List<String> items = PmDialogTests.edt(() -> { List<String> l = new ArrayList<>(); for (int i = 0; i < combo.getItemCount(); i++) l.add("" + combo.getItemAt(i)); return l; });
			assertEquals(List.of(ReportFilter.NONE_FILTER_NAME, "D"), items.subList(0, 2), "" + items);
			assertEquals(4, items.size(), "" + items);
		} finally {
			yes.interrupt();
			ReportManager.appConf.clearReportFilters();
		}
	}

	/** DLP activity whose scans are two days apart: the chart is drawn in day periods, as its points are bucketed. */
	@Test
	void dlpActivityDaysApartIsChartedByDay() throws Exception {
		File file = new File(dir, "dlp-days.tsv");
		Files.writeString(file.toPath(), "device\tsn=" + BRANCH + "\tname=Branch-Office\tip=10.0.1.1\ttype=2\ttimezone=GMT+0000\n"
			+ "dlp\tsn=" + BRANCH + "\ttime=-50h\trule=Credit Card Numbers\tdisp=Drop\tsrc_ip=10.0.1.10\tdest_ip=198.51.100.30\n"
			+ "dlp\tsn=" + BRANCH + "\ttime=-2h\trule=Credit Card Numbers\tdisp=Quarantine\tsrc_ip=10.0.1.11\tdest_ip=198.51.100.30\n");
		ReportServer days = new ReportServer(file).start("127.0.0.1", 0);
		try {
			ReportDB own = new ReportDB();
			own.connectDB("127.0.0.1", "admin", "readwrite", days.port(), 60);
			ReportNode n = node(own.getReportTemplateTree(new ArrayList<>(own.getDevices().subList(0, 1))), "DLP Activity Summary");
			com.oblato.wgreports.report.BaseReport report = own.getReportDB(task(n, 7, null, 0, BRANCH).getReportRecord(), false);
			report.getReportData();
			report.populateReport();
			org.jfree.chart.JFreeChart chart = (org.jfree.chart.JFreeChart) PmDialogTests.field(report.getParams().get("chart"), "drawable");
			org.jfree.data.time.TimeSeries scanned = ((org.jfree.data.time.TimeSeriesCollection) chart.getXYPlot().getDataset()).getSeries(2);
			assertEquals(org.jfree.data.time.Day.class, scanned.getTimePeriodClass());
			assertEquals(2, scanned.getItemCount());
		} finally {
			days.stop();
		}
	}

	/** AntiVirus and IPS detail views filtered to policy HTTP-proxy (2 of the Branch-Office's 3 viruses, 2 of its 4 intrusions): totals count the rows listed. */
	@Test
	void filteredAvAndIpsDetailsTotalTheListedRows() throws Exception {
		ReportFilter proxy = new ReportFilter("HTTP proxy");
		proxy.addFilter(new ReportFilterRule(ReportFilterRule.POLICY_FIELD, ReportFilterRule.OR_OP, new ArrayList<>(List.of("HTTP-proxy"))));
		for (String label : List.of("AntiVirus by Protocol", "IPS by Source")) {
			String page = text(task(template(label), 1, proxy, 0, BRANCH).doInBackground());
			assertTrue(page.contains("Records: 2") && !page.contains("Other"), label + ": " + page);
		}
	}

	/** The domain statistics XML of no domains: written (to its fixed file name, here in the working folder) with its header and charts. */
	@Test
	void domainXmlOfNoDomainsIsWritten() throws Exception {
		Path out = Path.of("C:\\Documents and Settings\\reportuser\\Desktop\\TestStyleSheet\\ReportsXML.xml");
		Files.deleteIfExists(out);
		try {
			new com.oblato.wgreports.report.web.DomainReportXML(new ArrayList<>());
			assertTrue(Files.readString(out).contains("<DomainCharts"), "" + Files.exists(out));
		} finally {
			Files.deleteIfExists(out);
		}
	}

	/** The window connected to the server: its device list and both report trees are filled on the event thread. */
	@Test
	void connectFillsTheTreesOnTheEventThread() throws Exception {
		ReportManagerFrame f = PmDialogTests.edt(ReportManagerFrame::new);
		List<String> offEdt = new java.util.concurrent.CopyOnWriteArrayList<>();
		javax.swing.event.TreeModelListener l = new javax.swing.event.TreeModelListener() {
			void seen(String what) { if (!SwingUtilities.isEventDispatchThread()) offEdt.add(what + " on " + Thread.currentThread().getName()); }
			public void treeNodesChanged(javax.swing.event.TreeModelEvent e) { seen("nodes changed"); }
			public void treeNodesInserted(javax.swing.event.TreeModelEvent e) { seen("nodes inserted"); }
			public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) { seen("nodes removed"); }
			public void treeStructureChanged(javax.swing.event.TreeModelEvent e) { seen("structure changed"); }
		};
		try {
			PmDialogTests.edt(() -> { f.reportTree.getModel().addTreeModelListener(l); f.templateTree.getModel().addTreeModelListener(l); return null; });
			PmDialogTests.edt(() -> f.connectToServer("127.0.0.1", "admin", "readwrite", server.port(), null));
			ExecutorService pool = (ExecutorService) PmDialogTests.field(f, "taskPool");
			pool.shutdown();
			assertTrue(pool.awaitTermination(60, java.util.concurrent.TimeUnit.SECONDS));
			assertEquals(ReportManager.ids.getString("msg_55", "127.0.0.1"), PmDialogTests.edt(() -> ((JLabel) PmDialogTests.field(f, "serverLabel")).getText()));
			assertEquals(List.of(), offEdt);
		} finally {
			PmDialogTests.edt(() -> { f.dispose(); return null; });
		}
	}
}
