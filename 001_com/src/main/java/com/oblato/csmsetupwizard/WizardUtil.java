/*
 * Reads flags and values from ini-style files that hold key=value lines, where flags are compared
 * as the quoted value "1". Each lookup opens the file, scans its lines in order, stops at the
 * first matching line and closes the file. I/O errors are passed to errorMessage, and the method
 * then returns its default of false or "".
 */
package com.oblato.csmsetupwizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Wizard Util 
 * 
 *
 */

public class WizardUtil {

	/**
	 * With an argument, checks that ini file; without one, returns true if
	 * the wizard succeeded for any of the server ini files.
	 */
	public static boolean isWizardSuccess(Object... ip) {
		boolean status = false;
		if (ip.length != 0) {
			// Only the first argument is read, through toString.
			String inputFile = ip[0].toString();
			status = isWizardSuccess(inputFile);
		} else {
			// With no argument, the files are tried in the order management, report, quarantine,
			// log server, web blocker; true is returned at the first success, and false only if
			// all five fail.
			status = isWizardSuccess(ConfigConst.WMSERVER_INI_FILE);
			if (status == true) {
				return status;
			}
			status = isWizardSuccess(ConfigConst.WRSERVER_INI_FILE);
			if (status == true) {
				return status;
			}
			status = isWizardSuccess(ConfigConst.WQSERVER_INI_FILE);
			if (status == true) {
				return status;
			}
			status = isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE);
			if (status == true) {
				return status;
			}
			status = isWizardSuccess(ConfigConst.WEBBLOCKERSERVER_INI_FILE);
			if (status == true) {
				return status;
			}
		}
		return status;
	}
	
	
	/**
	 * Matches the first line containing WizardSuccess and an '='. The split limit -1 keeps an
	 * empty trailing part, so index 1 always exists: WizardSuccess = "1" gives true, while
	 * WizardSuccess= or WizardSuccess=1 gives false.
	 */
	public static boolean isWizardSuccess(String iniFile) {
		boolean status = false;
		try {
			File f = new File(iniFile);
			if (!f.exists()) {
				return false;
			}
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String in = "";
			while ((in = reader.readLine()) != null) {
				if (!in.contains("WizardSuccess") || in.indexOf('=') < 0) {
					continue;
				} else {
					String[] wizStatus = in.split("=", -1);
					if (wizStatus[1].trim().equals("\"1\"")) {
						status = true;
					}
					break;
				}
			}

			reader.close();
		} catch (FileNotFoundException e) {
			errorMessage(e.getMessage());
		} catch (IOException e) {
			errorMessage(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Same test as isWizardSuccess(String), but keyed on DatabaseDownloaded.
	 */
	public static boolean isWBDbaseDownloaded(String iniFile) {
		boolean status = false;
		try {
			File f = new File(iniFile);
			if (!f.exists()) {
				return false;
			}
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String in = "";
			while ((in = reader.readLine()) != null) {
				if (!in.contains("DatabaseDownloaded") || in.indexOf('=') < 0) {
					continue;
				} else {
					String[] wanId = in.split("=", -1);
					if (wanId[1].trim().equals("\"1\"")) {
						status = true;
					}
					break;
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			errorMessage(e.getMessage());
		} catch (IOException e) {
			errorMessage(e.getMessage());
		}
		return status;
	}
	
	public static boolean updateIniFile(String iniFile, ArrayList<String> updateString){
		try {
			RandomAccessFile f = new RandomAccessFile(iniFile, "rw");
			if (f.length() == 0) {
	
			}
			f.close();

		} catch (FileNotFoundException e) {
			errorMessage(e.getMessage());
		} catch (IOException e) {
			errorMessage(e.getMessage());
		}
		return false;
	}

	/**
	 * Returns the trimmed text between the first and second '=' of the first line containing both
	 * the key and '=', quotes kept, or "" when no line matches. The key is matched as a substring,
	 * so a longer key containing it can match first.
	 */
	public static String getValueForKey(String iniFile, String key) {
		String val = "";
		try {
			// Mode "rw" needs write permission and may create a missing file.
			// RandomAccessFile.readLine maps each byte to one char, so non-ASCII text is not
			// decoded.
			RandomAccessFile f = new RandomAccessFile(iniFile, "rw");
			String in = "";
			while ((in = f.readLine()) != null) {
				debugMessage(in);
				if (in.contains(key) && in.indexOf('=') >= 0) {
					String[] value = in.split("=", -1);
					val = value[1].trim();
					break;
				}
			}
			f.close();
		} catch (FileNotFoundException e) {
			errorMessage(e.getMessage());
		} catch (IOException e) {
			errorMessage(e.getMessage());
		}
		return val;
	}
	
	
	/**
	 * True when any line contains the key as a substring, whether as a key, a value or other text.
	 */
	public static boolean isKeyPresent(String iniFile, String key) {
		boolean status = false;
		try {
			RandomAccessFile f = new RandomAccessFile(iniFile, "rw");
			String in = "";
			while ((in = f.readLine()) != null) {
				if (in.contains(key)) {
					status = true;
					break;
				}
			}
			f.close();
		} catch (FileNotFoundException e) {
			errorMessage(e.getMessage());
		} catch (IOException e) {
			errorMessage(e.getMessage());
		}
		return status;
	}
	
	public static void debugMessage (String message) {
	}
	
	public static void errorMessage (String message) {
	}

}
