/*
 * Reads and changes the IPv4 settings of adapters by running VBScript helpers through cmd and
 * cscript in the common bin directory. getNetworkList captures the script's console output,
 * decoded with the console code page when that code page is supported, and parses "Key:value"
 * lines into NetworkAdapter objects. Each object ends at a line that reads "End".
 * addSecondaryIPAddress and removeSecondaryIPAddress run Launch.vbs either directly or through
 * User.runAs, then pause so the change can take effect.
 */
package com.oblato.wgpr;

import com.oblato.wgpr.builtins.I18N;
import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * <p><code>NetworkAdapterConfiguration</code> is a class that exposes IPV4 networking information for each network interface.</p>
 * <p>Use getNetworkList to retrieve a list of all the network interfaces (and related <code>NetworkAdapter</code> information).
 *
 */
public class NetworkAdapterConfiguration {
	/** amount of time to wait in between retries */
	private static final long SLEEP_TIME = 2000;
	/** maximum amount of time to wait for sussceful completion */
	private static final long MAX_WAIT_TIME = 30000;
	/**
	 * 30000 / 2000 gives 15 polling attempts.
	 */
	private static final int MAX_RETRIES = (int) (MAX_WAIT_TIME / SLEEP_TIME);

	/**
	 * Get a list of NetworkAdapter objects
	 * 
	 * @return ArrayList of NetworkAdapters
	 * @throws IOException
	 */
	public static ArrayList<NetworkAdapter> getNetworkList() throws IOException{
		BufferedReader br; 
		NetworkAdapter networkAdapter=null;
		String line,codePage;
		ArrayList<NetworkAdapter> networkList=new ArrayList<NetworkAdapter>();
		ArrayList<String> lines = new ArrayList<String>();
		
		// The cd and the cscript call are one token that cmd /c runs as a compound command. Action
		// argument 0 asks the script for the listing.
		String[] args = {
			"cmd",
			"/c",
			"cd "+getScriptDir()+" && cscript", "//nologo",
			"ConfigureNetworkAdapter.vbs", "0",
		};

		Process proc = Runtime.getRuntime().exec(args);
		codePage = I18N.getConsoleCPAlias();
		// If the alias is null or Java does not know it, the reader uses the platform's default
		// charset and a warning is printed.
		if (codePage == null || !Charset.isSupported(codePage)) {
			br = new BufferedReader (new InputStreamReader (proc.getInputStream()));
			System.err.println("Unable to get native console code page (" + I18N.getConsoleCP() + 
			    ") or unsupported code page (" + codePage + "); using default windows code page");
		} else {
			br = new BufferedReader (new InputStreamReader (proc.getInputStream(), codePage));
		}
		
		// The whole output is read into memory before parsing starts.
		while ((line = br.readLine()) != null){
			lines.add(line);
		}
		br.close();	
		
		// The first line of a block creates an adapter. Each value is the text after the first
		// colon, kept untrimmed. Lines after the last "End" build an adapter that is never added
		// to the list.
		for (String aLine: lines) {
			if (networkAdapter==null)
				networkAdapter=new NetworkAdapter();
			if (aLine.contains("Index")){
				// Integer.parseInt throws NumberFormatException unless the text after the colon is
				// a plain integer.
				networkAdapter.setIndex(Integer.parseInt((aLine.substring(aLine.indexOf(":")+1, aLine.length()))));
			} 
			else if (aLine.contains("IPAddress")) {
				networkAdapter.addIPAddress(aLine.substring(aLine.indexOf(":")+1, aLine.length()));
			} else if (aLine.contains("Interface Name")) {
				networkAdapter.setInterfaceName(aLine.substring(aLine.indexOf(":")+1, aLine.length()));
			} else if (aLine.contains("Description")) {
				networkAdapter.setDescription(aLine.substring(aLine.indexOf(":")+1, aLine.length()));
			} else if (aLine.contains("Mac Address")) {
				networkAdapter.setMacAddress(aLine.substring(aLine.indexOf(":")+1, aLine.length()));
			} else if (aLine.equals("End")) {
				networkList.add(networkAdapter);
				networkAdapter=null;
			}

		}
		return (networkList);
	}
	

	/**
	 * Add a second IP address to an interface
	 * 
	 * @param user (optional) User object to use for impersonation
	 * @param ipaddr IP address to add
	 * @param ifindex Network interface index
	 * @throws Exception
	 */
	public static void addSecondaryIPAddress(User user, String ipaddr, int ifindex) throws Exception {
		// The address is joined into a shell command, so only hex digits, dots and colons are
		// accepted.
		if (!isAddressLiteral(ipaddr)) {
			throw new IllegalArgumentException("Invalid IP address: " + ipaddr);
		}
		// Action 1 takes the address and the interface index, separated by spaces.
		String cmd = "cmd.exe /c cd " + getScriptDir() + " && cscript //nologo Launch.vbs 1 " + ipaddr + " " + String.valueOf(ifindex);
		
		// With no user, the script runs as the current process and the call blocks until it exits.
		// Its exit code is not checked.
		if (user == null) {
			Process process = Runtime.getRuntime().exec(cmd);
			process.waitFor();
		} else {
			// The output buffer is discarded. A false return from runAs becomes an IOException.
			if (!user.runAs(cmd, new ByteArrayOutputStream())) {
				throw new IOException("IP address change failed when running as user=" + user);
			}
		}

		// wait for the ip address to be added (up to 30 seconds)
		long startTime = System.currentTimeMillis();
		long elapsed = 0;
    
		boolean added = false;
		// Each attempt sleeps 2 s and then scans every interface for the exact host address. The
		// loop stops when the address is found, after 30 s, or after 15 attempts. If the address
		// never appears, the method returns normally without an error.
		for (int tries = 0; !added && elapsed < MAX_WAIT_TIME && tries < MAX_RETRIES; tries++, elapsed = System.currentTimeMillis() - startTime) {
			Thread.sleep(SLEEP_TIME);

			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements() && !added) {    
				NetworkInterface netint = e.nextElement();
				Enumeration<InetAddress> ee = netint.getInetAddresses();
				while (ee.hasMoreElements()) {
					InetAddress ia = ee.nextElement();
					if (ipaddr.equals(ia.getHostAddress())) {
						added = true;
						// This breaks only the address loop. The check on added in the interface
						// loop ends the scan.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Remove an IP address from a network interface
	 * 
	 * @param user (optional) User object to use for impersonation
	 * @param ifindex Network interface index
	 * @throws Exception
	 */
	public static void removeSecondaryIPAddress(User user, int ifindex) throws Exception {
		// Action 2 takes only the interface index. After the script exits, the method waits one
		// SLEEP_TIME with no check.
		String cmd = "cmd.exe /c cd " + getScriptDir() + " && cscript //nologo Launch.vbs 2 " + String.valueOf(ifindex);

		if (user == null) {
			Process process = Runtime.getRuntime().exec(cmd);
			process.waitFor();
		} else {
			if (!user.runAs(cmd, new ByteArrayOutputStream())) {
          			throw new IOException("IP address change failed when running as user=" + user);
			}
    	}
		
		// wait for the ip address to be removed completely
    	Thread.sleep(SLEEP_TIME);
	}
	
	private static boolean isAddressLiteral(String ipaddr) {
		return ipaddr != null && ipaddr.matches("[0-9A-Fa-f.:]+");
	}

	private static String getScriptDir() {
		// A null path becomes an empty string, so the command does not contain the text "null".
		String dir = Path.getPath(Path.COMMON,"bin");
		if (dir == null)
			dir = "";
		return dir;
	}
}
