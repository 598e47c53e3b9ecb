package com.oblato.csm;

import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class WizardUtil {

	static String sep = File.separator;

	/**
	 * These paths are resolved once, when the class is initialized.
	 */
	public static final String WMSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wmserver";
	public static final String WQSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wqserver";
	public static final String WRSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wrserver";

	public static final String WLOGSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wlogserver";
	public static final String WEBBLOCKERSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wbserver";
	public static final String WLCOLLECTOR_DIR = Path.getPath(Path.SYSDATA) + sep + "wlcollector";

	public static final String WRSERVER_INI_FILE = WRSERVER_DIR + sep + "wrserver.ini";
	public static final String WLOGSERVER_INI_FILE = WLOGSERVER_DIR + sep + "wlogserver.ini";
	public static final String WLCOLLECTOR_INI_FILE = WLCOLLECTOR_DIR + sep + "wlcollector.ini";
	public static final String WEBBLOCKERSERVER_INI_FILE = WEBBLOCKERSERVER_DIR + sep + "wbserver.ini";
	public static final String WQSERVER_INI_FILE = WQSERVER_DIR + sep + "wqserver.ini";
	public static final String WMSERVER_INI_FILE = WMSERVER_DIR + sep + "wmserver.ini";

	/*
	 * With an argument, checks that ini file; otherwise checks the server ini
	 * files in turn and returns true on the first success.
	 */
	public static boolean isWizardSuccess(Object... args) {
		if (args.length != 0) {
			// Only the first argument is used, turned into a path with toString.
			return isWizardSuccess(args[0].toString());
		} else {
			boolean status = false;
			// Checked in this order, stopping at the first ini file that reports success; the
			// wlcollector ini file is not among them.
			status = isWizardSuccess(WMSERVER_INI_FILE);
			if (status)
				return status;
			status = isWizardSuccess(WRSERVER_INI_FILE);
			if (status)
				return status;
			status = isWizardSuccess(WQSERVER_INI_FILE);
			if (status)
				return status;
			status = isWizardSuccess(WLOGSERVER_INI_FILE);
			if (status)
				return status;
			status = isWizardSuccess(WEBBLOCKERSERVER_INI_FILE);
			if (status)
				return status;

		}
		return false;
	}

	/*
	 * Returns true if WizardSuccess is set to "1", otherwise false
	 */
	private static boolean isWizardSuccess(String inifile) {
		boolean ret = false;
		File ifile = null;
		String strLine;

		try {
			ifile = new File(inifile);
			// A missing file counts as not successful.
			if (!ifile.exists()) {
				return ret;
			}

			BufferedReader br = new BufferedReader(new FileReader(ifile));

			while ((strLine = br.readLine()) != null) {
				if (strLine.contains("WizardSuccess") && strLine.indexOf('=') >= 0) {
					// Only the first line mentioning WizardSuccess with an '=' decides; a line
					// without one, such as a comment, is skipped. The value after the first '='
					// must be "1" with its double quotes, so WizardSuccess = "1" passes but
					// WizardSuccess = 1 does not.
					if (strLine.split("=", -1)[1].trim().equals("\"1\""))
						ret = true;
					break;
				}
			}
			br.close();

		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		return ret;
	}

	public static boolean updateIniFile(String inifile, ArrayList<String> data) {
		RandomAccessFile file;
		try {
			file = new RandomAccessFile(inifile, "rw");

			if (file.length() == 0) {

			}
			file.close();

		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}

		return false;

	}

	public static String getValueForKey(String inifile, String key) {
		// Returned as is when no line contains the key or reading fails.
		String value = "";
		RandomAccessFile file;
		String strLine;
		try {
			// Mode "rw" creates the file when it does not exist.
			file = new RandomAccessFile(inifile, "rw");

			while ((strLine = file.readLine()) != null) {
				System.out.println(strLine);
				if (strLine.contains(key) && strLine.indexOf('=') >= 0) {
					// Takes the text between the first and second '=', with quotes kept; for "Port
					// = 80=x" this yields "80". A line with the key but no '=' is skipped.
					value = strLine.split("=", -1)[1].trim();
					break;
				}
			}
			file.close();

		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		return value;
	}

	public static boolean isKeyPresent(String inifile, String key) {
		boolean found = false;
		RandomAccessFile file;
		String strLine;
		try {
			file = new RandomAccessFile(inifile, "rw");

			while ((strLine = file.readLine()) != null) {
				// This is a substring match, so the key also matches inside a longer name or a
				// value.
				if (strLine.contains(key)) {
					found = true;
					break;
				}
			}
			file.close();

		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		return found;
	}
}
