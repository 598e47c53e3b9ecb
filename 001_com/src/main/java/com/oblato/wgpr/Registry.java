/*
 * Reads and writes product registry values by running jregistry.exe with option flags. Every call
 * builds a command line from the database name, the product key and an optional section and name,
 * then runs it and waits for it to finish. Readers parse the tool's standard output. Writers
 * ignore both the output and the exit code.
 */
package com.oblato.wgpr;

import java.io.IOException;
import java.io.InputStream;

public class Registry {
  /**
   * Shared database selectors. Their names are sent after -db.
   */
  public static RegistryDB SYSTEM = new RegistryDB("SYSTEM");
  public static RegistryDB USER   = new RegistryDB("USER");
  public static RegistryDB HKLM   = new RegistryDB("HKLM");
  public static RegistryDB HKCU   = new RegistryDB("HKCU");

	private String command;
	private String db;
	private String key;
	
	/**
	 * Uses the SYSTEM database by default.
	 */
	public Registry() { this(SYSTEM); }
	
	public Registry(RegistryDB db) {
		/* Retrieve the path to jregistry.exe and the product registry key. */	
		String sep = System.getProperty("file.separator");
		// Both values come from system properties, COMMON_TOP and PRODUCT_KEY. If either is unset,
		// string concatenation inserts the text "null".
		command = "\"" + System.getProperty("COMMON_TOP") + sep + "bin" + sep + "jregistry.exe\"";
		key = System.getProperty("PRODUCT_KEY");
		this.db = db.db;
	}

	public int getInteger(String section, String name, int defVal) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -getInteger -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);

		/* Run the system command and wait for it's completion. */
		byte[] barray;
		int bsize;
		// Runtime.exec(String) splits the command on whitespace, so a section or name that
		// contains spaces becomes several arguments.
		Process p = Runtime.getRuntime().exec(buf.toString());
		InputStream is = p.getInputStream();
		boolean doWait = true;
		// waitFor is retried until it returns normally. An interrupt does not end the wait.
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	
		/* Retrieve the system command's output stream and read the appropriate value. */
		if ((bsize = is.available()) > 0) {
			barray = new byte[bsize];
			if (is.read(barray) == bsize) {
				is.close();
				return (new Integer(new String(barray).trim())).intValue();
			}
		}
		is.close();
		return defVal;
	}

	public String getString(String section, String name) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -getString -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);

		/* Run the system command and wait for it's completion. */
		byte[] barray;
		int bsize;
		Process p = Runtime.getRuntime().exec(buf.toString());
		InputStream is = p.getInputStream();
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	
		/* Retrieve the system command's output stream and read the appropriate value. */
		if ((bsize = is.available()) > 0) {
			barray = new byte[bsize];
			if (is.read(barray) == bsize) {
				is.close();
				return (new String(barray)).trim();
			}
		}
		is.close();
		// Returns null when the tool printed nothing or the read came up short.
		return null;
	}

	public String[] getStrings(String section, String name) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -getStrings -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);
		
		/* Run the system command, drain its output and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		InputStream is = p.getInputStream();
		// All output is read before waiting, so a long listing cannot fill the pipe and block the
		// tool.
		byte[] barray = is.readAllBytes();
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	
		/* Retrieve the system command's output stream and read the appropriate value. */
		is.close();
		if (barray.length > 0) {
			// Example: output "a\nb\n" is trimmed and split into {"a","b"}. Empty output returns
			// null.
			return (new String(barray)).trim().split("\n");
		}
		return null;
	}

	public void setStrings(String section, String name, String[] values) throws IOException {
		// Candidate separator characters, tried in order.
		String test = "!@#$%^&*()_+{}|:<>?~-=[];',.` 1234567890";
		
		// Find a separator that is not contained in any of the value strings.
		StringBuffer buf = new StringBuffer();
		char sepChar = 0;
		// All values are joined so a single indexOf call checks every value for a candidate.
		for (int i = 0; i < values.length; i++) buf.append(values[i]);
		for (int i = 0; i < test.length(); i++) {
			// Example: for {"a!b","c"}, '!' occurs in the values, so '@' is chosen.
			if (buf.indexOf(test.substring(i, i + 1)) == -1) {
				sepChar = test.charAt(i);
				break;
			}
		}
		// If every candidate appears somewhere in the values, nothing is written and the method
		// returns silently.
		if (sepChar == 0) return;
	
		/* Construct the system command string. */
		buf = new StringBuffer();
		buf.append(command).append(" -setStrings -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);
		buf.append(" \"");
		// The separator goes before each value, so {"x","y"} with '!' is sent as "!x!y".
		for (int i = 0; i < values.length; i++) buf.append(sepChar).append(values[i]);
		buf.append("\"");
		
		/* Run the system command and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	}

	public void setInteger(String section, String name, int value) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -setInteger -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);
		// Sends the value as decimal text, e.g. 7 becomes " 7".
		buf.append(" ").append((new Integer(value)).toString());

		/* Run the system command and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	}

	public void setString(String section, String name, String value) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -setString -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);
		// The value is wrapped in double quotes. Quotes inside the value are not escaped.
		buf.append(" \"").append(value).append("\"");

		/* Run the system command and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	}

	public void deleteKey(String section, String name) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		buf.append(command).append(" -deleteKey -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);
		if (name != null) buf.append(" -name ").append(name);

		/* Run the system command and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	}

	public void deleteSection(String section) throws IOException {
		/* Construct the system command string. */
		StringBuffer buf = new StringBuffer();
		// Unlike the other commands, this one sends no -name option.
		buf.append(command).append(" -deleteSection -db ").append(db).append(" -key ").append(key);
		if (section != null) buf.append(" -section ").append(section);

		/* Run the system command and wait for it's completion. */
		Process p = Runtime.getRuntime().exec(buf.toString());
		boolean doWait = true;
		while(doWait) {
			try { p.waitFor(); doWait = false; }
			catch (InterruptedException ie) { }
		}
	}

	private static void main(String[] args) {
    }
}
