/*
 * Command-line entry point that turns arguments into DetectorParams and hands them to
 * DetectorRunner. main parses the options and builds a target list from -fblist. It then checks
 * the option combination for useWsm and headless modes, configures log4j, and runs either one scan
 * or a batch. An option that takes a value reads the next argument; a missing or unparsable value
 * prints the usage text and exits.
 */
package com.oblato.fcd;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class DetectorApp {

	/**
	 * Logs go to the console and to a rolling fcd.log placed by DetectorReporter.getFilePath,
	 * capped at 1000KB with 3 backups. With --cud the CommUtil logger logs at debug level;
	 * otherwise it logs errors only. If configuration throws, log4j falls back to
	 * BasicConfigurator's console setup.
	 */
	private static void setupLogging(boolean enableCud) {
		try {
			String fname = "fcd.log";
			String path = DetectorReporter.getFilePath(fname);

			Properties props = new Properties();
			props.put("log4j.rootLogger", "debug, stdout, R");
			props.put("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
			props.put("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
			props.put("log4j.appender.stdout.layout.ConversionPattern", "%d{HH:mm:ss} [%t] %-5p - %m%n");

			props.put("log4j.appender.R", "org.apache.log4j.RollingFileAppender");
			props.put("log4j.appender.R.File", path);
			props.put("log4j.appender.R.MaxFileSize", "1000KB");
			props.put("log4j.appender.R.MaxBackupIndex", "3");
			props.put("log4j.appender.R.layout", "org.apache.log4j.PatternLayout");
			props.put("log4j.appender.R.layout.ConversionPattern", "%d [%t] %-5p - %m%n");

			if (enableCud)
				props.put("log4j.logger.com.oblato.fcd.comm.CommUtil", "debug");
			else
				props.put("log4j.logger.com.oblato.fcd.comm.CommUtil", "error");

			PropertyConfigurator.configure(props);

		} catch (Exception e) {
			BasicConfigurator.configure();
		}
	}

	/**
	 * Takes the text before the first colon, so "id1:host1" gives "id1". Without a colon the whole
	 * string is the id, and null gives an empty string.
	 */
	private static String getFbId(String fbdata) {
		if (fbdata == null)
			return "";
		int c = fbdata.indexOf(":");
		if (c == -1)
			return fbdata;
		return fbdata.substring(0, c);
	}

	/**
	 * Counterpart of getFbId: "id1:host1" gives "host1". Text with no colon gives an empty IP.
	 */
	private static String getFbIp(String fbdata) {
		if (fbdata == null)
			return "";
		int c = fbdata.indexOf(":");
		if (c == -1)
			return "";
		return fbdata.substring(c + 1);
	}

	/**
	 * Splits on semicolons, so "a:h1;b:h2" yields two useWsm params with uids 0 and 1, both
	 * sharing the management credentials, session id and IP. The entries get headless false; for a
	 * batch, the headless flag reaches DetectorRunner through runMulti instead.
	 */
	private static DetectorParams[] getFbList(String fbDataList, String wsmUsername, String wsmPassword, String wsmSessionId, String wsmIp) {
		if ((fbDataList == null) || fbDataList.isEmpty())
			return new DetectorParams[]{};

		String[] fbDataArr = fbDataList.split(";");
		int uid = 0;
		ArrayList<DetectorParams> list = new ArrayList<DetectorParams>(fbDataArr.length);
		for (String fbData : fbDataArr) {
			list.add(DetectorParams.createWsmParams(wsmUsername, wsmPassword, wsmSessionId, wsmIp,
					getFbId(fbData), getFbIp(fbData), uid++));
		}
		return list.toArray(n -> new DetectorParams[n]);
	}

	private static void printUsage() {
		System.out.println("Usage: [-u|-user|-username] <rw_username> [-p|-pass|-password] <rw_password> " +
				"[-d|-domain] <domain> [-ip] <fb_ip> [-port] <fb_port> [--headless]");
		System.out.println("Usage: --wsm [-u|-user|-username] <ms_username> [-p|-pass|-password] <ms_password> " +
				"[-ip] <ms_ip> [-sid <ms_sid>] [-fb] <fb_id:fb_ip> [--headless]");
		System.out.println("Usage: --wsm [-u|-user|-username] <ms_username> [-p|-pass|-password] <ms_password> " +
				"[-ip] <ms_ip> [-sid <ms_sid>] [-fblist] <fb_id:fb_ip>;<fb_id:fb_ip>... [--headless]");
	}

	public static void main(String[] argv) {
		boolean useWsm = false;
		boolean headless = false;
		// Username, password and IP apply to the Firebox, or to the Management Server in WSM mode.
		String username = "";
		String password = "";
		// These defaults match DetectorParams' own field defaults.
		String domain = "Firebox-DB";
		String ip = "";
		int port = 4117;
		String sessionId = "";
		String fbId = "";
		String fbIp = "";
		String fbDataList = "";
		String reportPath = "";
		boolean enableCud = false;

		// Parse command line.
		if (argv.length != 0) {
			try {
				// Each option that takes a value moves i past it with argv[++i]. Such an option
				// given last throws ArrayIndexOutOfBoundsException, and a non-numeric -port throws
				// NumberFormatException; the catch below handles both.
				for (int i = 0; i < argv.length; ++i) {
					switch (argv[i]) {
						case "-u":
						case "-user":
						case "-username":
							username = argv[++i];
							break;
						case "-p":
						case "-pass":
						case "-password":
							password = argv[++i];
							break;
						case "-d":
						case "-domain":
							domain = argv[++i];
							break;
						case "-sid":
							sessionId = argv[++i];
							break;
						case "-ip":
							ip = argv[++i];
							break;
						case "-port":
							port = Integer.parseInt(argv[++i]);
							break;
						case "--wsm":
							useWsm = true;
							break;
						case "-fb":
							String fbData = argv[++i];
							fbId = getFbId(fbData);
							// A later -fb overwrites an earlier one, so only one single-target
							// pair is kept.
							fbIp = getFbIp(fbData);
							break;
						case "-fblist":
							fbDataList = argv[++i];
							break;
						case "-report":
							reportPath = argv[++i];
							break;
						case "--headless":
							headless = true;
							break;
						case "--cud":
							enableCud = true;
							break;
						default:
							// Unknown options are reported, but parsing continues.
							System.err.println("Invalid command line option: " + argv[i]);
							break;
					}
				}
			} catch (Exception e) {
				System.err.println("Invalid command line.");
				printUsage();
				System.exit(0);
			}
		}

		// Build appliance information list.
		DetectorParams[] fbParams = new DetectorParams[0];
		// A non-empty -fblist is built whether or not --wsm was given, and its entries are always
		// useWsm params. When present, it overrides the single-target choice below.
		if (!fbDataList.isEmpty())
			fbParams = getFbList(fbDataList, username, password, sessionId, ip);

		// Validate options.
		if (useWsm && (username.isEmpty() || password.isEmpty() || ip.isEmpty() ||
				(fbId.isEmpty() && (fbParams.length == 0)))) {
			// useWsm needs credentials, the server IP, and a target from either -fb or -fblist.
			System.err.println("WSM integration mode requires Management Server username, password, IP address, and Firebox hash ID and IP address.");
			printUsage();
			System.exit(0);
		}
		// domain defaults to "Firebox-DB", so it is only empty if -domain was given an empty
		// value.
		if (headless && (username.isEmpty() || password.isEmpty() || domain.isEmpty() || ip.isEmpty())) {
			System.err.println("Headless mode requires username, password and IP address.");
			printUsage();
			System.exit(0);
		}

		// Set up logging.
		setupLogging(enableCud);

		// Run single or multiple.
		if (fbParams.length == 0) {
			if (useWsm) {
				// The single useWsm target gets uid 0, the same index the first entry of a list
				// receives.
				DetectorRunner.runSingle(DetectorParams.createWsmParams(username, password,
						sessionId, ip, fbId, fbIp, 0, headless));
			} else {
				DetectorRunner.runSingle(DetectorParams.createFbParams(username, password, 
					domain, ip, port, headless));
			}
		} else {
			DetectorRunner.runMulti(fbParams, reportPath, headless);
		}
	}
}
