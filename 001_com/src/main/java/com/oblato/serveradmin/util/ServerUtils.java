/*
 * Static helpers for the server admin tool. They build paths to each server's ini file under the
 * system data directory, read a key's value from those files, and rewrite the SSLProtocols line.
 * They also run Windows commands through cmd.exe to restart a service or to install and start the
 * management server. ifAllowTls1 reads its setting through getValueForKey, and updateProcessProtos
 * writes the same key that ifAllowTls1 reads.
 */
package com.oblato.serveradmin.util;

import com.oblato.serveradmin.ResourceConst;
import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

public class ServerUtils {

	static String sep = File.separator;
	static Logger logger=Logger.getLogger(ServerUtils.class);
	static String lineSeperator = System.getProperty("line.separator");
	
	/**
	 * Each directory path is computed once, when the class loads, from Path.getPath(Path.SYSDATA),
	 * and the ini file constants below are built from these directories.
	 */
	public static final String WMSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wmserver";
	public static final String WQSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wqserver";
	public static final String WRSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wrserver";
	public static final String WLOGSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wlogserver";
	public static final String WEBBLOCKERSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wbserver";
	public static final String WLCOLLECTOR_DIR = Path.getPath(Path.SYSDATA) + sep + "wlcollector";
	
	public static final String WRSERVER_INI_FILE = WRSERVER_DIR + sep +"wrserver.ini";
	public static final String WLOGSERVER_INI_FILE = WLOGSERVER_DIR + sep +"wlogserver.ini";
	public static final String WLCOLLECTOR_INI_FILE = WLCOLLECTOR_DIR + sep +"wlcollector.ini";
    public static final String WEBBLOCKERSERVER_INI_FILE = WEBBLOCKERSERVER_DIR + sep +"wbserver.ini";
    public static final String WQSERVER_INI_FILE =  WQSERVER_DIR + sep +"wqserver.ini";
    public static final String WMSERVER_INI_FILE = WMSERVER_DIR  + sep +"wmserver.ini";
	
	/**
	 * updateProcessProtos matches this key with startsWith, so the match is case-sensitive and the
	 * key must start at the beginning of the line; ifAllowTls1 looks it up as a substring through
	 * getValueForKey.
	 */
	public static final String SSL_PROTOCOLS = "SSLProtocols";
	
    /**
     * Reads only the first line containing "WizardSuccess" and an '=', and returns true only when the trimmed
     * text after its first '=' is "1" including the double quotes. Any other value on that line
     * ends the scan with false. A missing or unreadable file also yields false.
     */
    public static boolean isWizardSuccess(String iniFilePath) {
        String line;
		try {
			BufferedReader buff = new BufferedReader(new FileReader(iniFilePath));
			line = "";
			while (( line = buff.readLine()) != null) {
				if (line.contains("WizardSuccess") && line.indexOf('=') >= 0) {
					// The limit of -1 keeps a trailing empty field, so a line like WizardSuccess=
					// gives ["WizardSuccess", ""] and an empty value instead of an
					// ArrayIndexOutOfBoundsException.
					String key_val[] = line.split("=", -1);
					String value = key_val[1].trim();
					// Example: WizardSuccess = "1" gives the value "\"1\"" and returns true, while
					// WizardSuccess = 1 gives "1" and falls through to false.
					if (value.equals("\"1\"")) {
						buff.close();
						return true; 	
					}
				    break;
				}
			}
			buff.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		return false;
	}
    
	/**
	 * With one or more arguments, only args[0].toString() is checked and any further arguments are
	 * ignored. With none, the WM, WR, WQ, WLOG and WEBBLOCKER ini files are checked in that order,
	 * and the method returns true at the first file that reports success.
	 */
	public static boolean isWizardSuccess( Object... args) {
		
		boolean isWizardSuccess = false;
		
		if( args.length != 0 ) {
			
			// A null first argument throws NullPointerException here, and nothing in this method
			// catches it.
			isWizardSuccess = isWizardSuccess( args[0].toString() );
		
		} else {
			
			//By Default then all the conf files should be checked
			
			isWizardSuccess = isWizardSuccess( WMSERVER_INI_FILE );
			
			if( isWizardSuccess ) {

				return isWizardSuccess;
			}
			
			isWizardSuccess = isWizardSuccess( WRSERVER_INI_FILE );
			
			if( isWizardSuccess ) {

				return isWizardSuccess;
			}
			
			isWizardSuccess = isWizardSuccess( WQSERVER_INI_FILE );
			
			if( isWizardSuccess ) {

				return isWizardSuccess;
			}
			
			isWizardSuccess = isWizardSuccess( WLOGSERVER_INI_FILE );
			
			if( isWizardSuccess ) {

				return isWizardSuccess;
			}
			
			isWizardSuccess = isWizardSuccess( WEBBLOCKERSERVER_INI_FILE );
			
			if( isWizardSuccess ) {

				return isWizardSuccess;
			}
		}
		
		return isWizardSuccess;
	}
	
	/**
	 * Matches the key as a substring anywhere in the line, so the first such line wins. Returns
	 * the trimmed text after the first '=' on that line, or "" when no line matches, that line has
	 * no '=', or the file cannot be opened. Opening in "rw" mode creates an empty file when none exists.
	 */
	public static String getValueForKey(String iniFilePath,String key) {

		String value = "";
		String line = null;
		try {
			RandomAccessFile fp =  new RandomAccessFile( iniFilePath, "rw");
			line = "";
			// RandomAccessFile.readLine turns each byte into one char with no charset decoding, so
			// multi-byte text comes back garbled.
			while (( line = fp.readLine()) != null) {
				debugMessage(line);
				if (line.contains(key)) {
					// Example: SSLProtocols = "TLSv1.1 TLSv1.2" gives "\"TLSv1.1 TLSv1.2\"" with
					// the quotes kept; callers such as ifAllowTls1 strip them.
					String key_val[] = line.split("=");
					value = key_val.length > 1 ? key_val[1].trim() : "";
					break;
			    }
			}
			fp.close();		
		} catch (FileNotFoundException e) {
			errorMessage("ServerUtils method getValueForKey" + e.getMessage());
		} catch (IOException e) {
			errorMessage("ServerUtils method getValueForKey" + e.getMessage());
		}
		return value;
	}
	
	public static void debugMessage(String msg) {
	}
	
	public static void errorMessage(String msg) {
	}
	/**
	 * Reads the whole file into memory without any line that starts with SSLProtocols. When b is
	 * true it adds one SSLProtocols line listing TLSv1.1 and TLSv1.2, then overwrites the file.
	 * When b is false the setting is simply removed. It returns true only when the write succeeds.
	 * A read failure returns false before the file is touched.
	 */
	public static boolean updateProcessProtos(String ini_file_path, boolean b) {
		
	BufferedReader br = null;
	boolean update = false;
	StringBuffer sb= new StringBuffer();
	
		try {
			br = new BufferedReader(new FileReader(ini_file_path));
			String line;
			while( (line = br.readLine()) != null)
				{
				   if(!line.startsWith(SSL_PROTOCOLS))
				   {
					// Lines are joined again with the platform line separator, so the file's
					// original line endings are replaced.
					sb.append(line+lineSeperator);

				   }
				}
		        br.close();
		} catch (Exception e) {
			logger.debug("Failed inside updateProcessProtos() exception=" + e.getMessage());
			errorMessage("JavaClient: " + e.toString());
			return update;
		}
		if(b)
			{
			  String sb_new=SSL_PROTOCOLS+" = \"TLSv1.1 TLSv1.2\"";
			  sb.append(sb_new+lineSeperator);
			}
		try{
			  // FileWriter truncates the file on open and encodes with the platform default
			  // charset.
			  FileWriter fw=new FileWriter(ini_file_path); 
			  fw.write(sb.toString()); 
			  fw.flush();
			  fw.close(); 
			update = true;
		} catch (Exception e) {
			logger.debug("Failed inside updateProcessProtos() exception=" + e.getMessage());
			errorMessage("JavaClient: " + e.toString());
		}
		return update;
	}
	/**
	 * Returns true when getValueForKey gives "", which covers a missing key, a key line with no
	 * value, or a file that cannot be opened. Otherwise it strips the quotes, splits on single
	 * spaces and returns true only if a token is exactly TLSv1. Example: "TLSv1.1 TLSv1.2" gives
	 * false, and "TLSv1 TLSv1.2" gives true.
	 */
	public static boolean ifAllowTls1(String ini_file_path) {

		String value = getValueForKey(ini_file_path,SSL_PROTOCOLS);
		boolean allow_tls1 = false;
		if(!value.equals(""))
			{
				String value1 = value.replace("\"", "");
				String value11[] = value1.split(" ");
				for(String item: value11)
				{
					if((item.trim()).equals("TLSv1"))
					{
						allow_tls1 = true;
						return allow_tls1;
					}
				}
				return allow_tls1;
			}
		        allow_tls1 = true;
			return allow_tls1;
	
	}
	
	/**
	 * Runs wgsvrctrl.exe -restart from COMMON_TOP\bin and blocks until it exits. It returns true
	 * only for exit code 1; any other code or an exception gives false.
	 */
	public static boolean reStartService(String SERVICE_TYPE) {
		boolean restart = false;
		
		debugMessage("Re-Starting service=" + SERVICE_TYPE);
		
		Process exec;
		try {
			exec = Runtime.getRuntime().exec("cmd.exe /C cd /D \"" + ResourceConst.COMMON_TOP + "\\bin\" && \"" + ResourceConst.INSTALL_TOP + "\\wsc\\bin\\wgsvrctrl.exe\" -restart " + SERVICE_TYPE);
			exec.waitFor();
		    if(exec.exitValue() == 1) {
		    	restart = true;
		    }
		} catch (Exception e) {
			logger.debug("Failed inside reStartService() exception=" + e.getMessage());
			errorMessage("JavaClient: " + e.toString());
		}
		return restart;
	}

	public static void installAndStartMgmtServer() {

		try {
			debugMessage("Install and starting the management service.");
			// cmd's && runs -start only if -install exits with code zero; the exit status is not
			// checked, and the call blocks until cmd finishes.
			Runtime.getRuntime().exec("cmd.exe /C cd /D \"" + ResourceConst.COMMON_TOP + "\\bin\" && \"" + ResourceConst.INSTALL_TOP + "\\wmserver\\bin\\wmserver.exe\" -install && \"" + ResourceConst.INSTALL_TOP + "\\wmserver\\bin\\wmserver.exe\" -start").waitFor();
		} catch (Exception e) {
			errorMessage("JavaClient: " + e.toString());
		}
	}
}
