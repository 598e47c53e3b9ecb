/*
 * Static helpers for Swing admin screens: validation of object names, file names and IP addresses,
 * date-string time-zone conversion, a guess at whether a file is binary, an error dialog and
 * removal of selected list entries. The validators return null when the input is acceptable and a
 * message string otherwise. The IP check builds its messages from the MessageFormat patterns in
 * the static fields, with the IP as argument {0}.
 */
package com.oblato.serveradmin.util;

import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * Common UI utilities
 */
public class CommonUtils {

	static Logger logger = Logger.getLogger(CommonUtils.class);

	private static String invalidIPMag = "{0} is invalid IP address.";
	private static String netmaskZeroMag = "{0} is not valid because netmask is 0.";
	private static String broadcastMsg = "{0} is not valid because it is a broadcast IP.";
	private static String zeroIPMsg = "0.0.0.0 is not allowed.";
	private static String oct127Msg = "{0} is not a host IP because its first octet either equals to 0 or 127 which are reserved address spaces.";
	private static String oct223Msg = "{0} is not a host IP because its first octet is over 223 which are reserved address spaces.";


	/**
	 * Returns "Name is empty" for null or blank input, a message when the trimmed name holds a
	 * disallowed character, and null when it passes.
	 */
	private static String invalidCharsInName(String nameStr) {

		if (nameStr != null && !nameStr.trim().equals("")) {
			nameStr = nameStr.trim();
		
		} else {
			return "Name is empty";
		}


		// Allowed chars: "(A-Z, a-z), (-, space, _, +, ., @, * ), (0-9) 

		String recommendedPattern
			= "^[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";

		String illegalPattern = "/\\w*((\\0x27)|('))((\\0x6F)|o|(\\0x4F))((\\0x72)|r|(\\0x52))";

		// ASCII letters, digits and underscore pass, as do hyphen, plus, dot, at, asterisk, comma
		// and whitespace: "web-01 A" returns null, while "a#b" returns the message.
		if(!nameStr.matches("[\\w\\-+.@*,\\s]*")) {
			return "Valid chars for Name are (A-Z, a-z), (0-9), or \n(-, space, _, +, ., @, *).";
		}
	
		return null;
    }


	/**
	 * Convert the time zone of date string. Return the converted value of the dateStr .
	 */
	public static String convTimeZone(String dateStr, TimeZone srcTimeZone,
		TimeZone destTimeZone, String srcFormat, String destFormat) {
		
		// The input is parsed with srcFormat in srcTimeZone, and any parse failure returns it
		// unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);
		sdf.setTimeZone(srcTimeZone);
		
		Date d = null;

		try{

			d = sdf.parse(dateStr);

		} catch(Exception e) {

			return dateStr;
		}

		SimpleDateFormat sdf1 = new SimpleDateFormat(destFormat);
		sdf1.setTimeZone(destTimeZone);

		if (destTimeZone != null) {

			sdf1.setTimeZone(destTimeZone);

		} else {

			sdf1.setTimeZone(TimeZone.getDefault());
		}

		// Example: with both formats "HH:mm", "10:00" in UTC becomes "12:00" for a destination
		// zone two hours ahead.
		return sdf1.format(d);
	}


	/**
	 * Guess from the first 500 characters whether the file is binary: it is treated as binary
	 * if it contains a control character or has no line break within the first 120 characters.
	 */
	public static boolean maybeBinaryFile(File file) throws FileNotFoundException, IOException {

		// Only the first 500 characters are counted, and a newline counts only among the first 119
		// characters read.
		int MAX_CHARS      = 500;
		int NL_AVERAGE_LEN = 120;

		int totalCnt = 0;
		int totalOt = 0;
		int nlCount = 0;
		int ctrlCnt = 0;

		char cc[] = new char[1];
		BufferedReader is = new BufferedReader(new FileReader(file));		
		
		try {
			while(is.read(cc) != -1 && totalCnt < MAX_CHARS) {
				char c = cc[0];
				totalCnt++;

				// Whitespace is tested first, so tab, CR and LF never reach the control branch;
				// only other control characters such as NUL raise ctrlCnt.
				if(Character.isWhitespace(c)) {
					totalOt++;
					if(totalCnt < NL_AVERAGE_LEN && c == '\n') nlCount++;
				} else if(Character.isLetterOrDigit(c)) {
					totalOt++;
				} else if(Character.getType(c) == Character.CONTROL) {
					ctrlCnt++;
				}
			}
		} finally {
			is.close();
		}

		// Example: 200 characters with no newline in the first 119 give true, while a
		// 100-character file without a newline gives false unless it holds a control character.
		if(totalCnt > NL_AVERAGE_LEN && nlCount == 0) return true;
		else if(ctrlCnt > 0) return true;
		
		return false;
	}


    /**
     * Null or blank input gives "", a disallowed character gives the invalidCharsInName message,
     * and an acceptable name gives null, so an empty result and a null result mean different
     * things.
     */
    public static String validateObjectName(String name) {
        if (name == null || name.trim().equals("")) {
            return "";
        }

		String msg = invalidCharsInName(name);

		if (msg != null) {
			return msg;
		}

        return null;
    }


    public static String validateFileName(String name) {

        if (name == null || name.trim().equals("")) {
            return "Name cannot be empty.";
        }

        name = name.trim();		

        // characters and device names that Windows does not allow in file names

        boolean invalidCharacter = (name.indexOf('\\') != -1
                || name.indexOf('/') != -1
                || name.indexOf(':') != -1
                || name.indexOf('*') != -1
                || name.indexOf('?') != -1
                || name.indexOf('\"') != -1
                || name.indexOf('<') != -1
                || name.indexOf('>') != -1
                || name.indexOf('|') != -1);

        if (invalidCharacter) {
            return "File name cannot contain the following characters: \\ / : * ? \" < > |";
        }

        // Each alternative needs a dot right after the reserved name and ignores case: "Com3.log"
        // and "nul.txt" match, but "con" alone and "console.txt" do not.
        String pattern = "^[Aa][Uu][Xx]\\..*|^[Nn][Uu][Ll]\\..*|^[Cc][Oo][Nn]\\..*|^[Pp][Rr][Nn]\\..*|^[Ll][Pp][Tt][1-9]\\..*|^[Cc][Oo][Mm][1-9]\\..*";

        if (name.matches(pattern)) {
            return "Reserved device names, aux, nul, con, prn, \nlpt1-lpt9, and com1-com9 cannot be used as a filename.";
        }
		
		return null;
    }


	/**
	 * Display an ErrorDialog based on the throwable
	 */
	public static void showErrorDialog(Component comp, Throwable t) {
	
		StringBuffer buff = new StringBuffer();

		buff.append("Operation failed." + "\n");

		String excepMsg = t.getMessage();
		
		if(excepMsg != null && !excepMsg.equals("")){

			buff.append(t.getMessage());

		} else {

			buff.append("The traces of error messages were logged in the pm.log if the Policy Manager logging is enabled.");
		}

		UtilDialog.error(comp, buff.toString(), "Error");

	}	


	/**
	 * Remove selected items of the given list. 
	 */
	public static void removeSelectedFromList(JList list) {

		int [] selectedIx = list.getSelectedIndices();

		if(selectedIx == null || selectedIx.length == 0) {

			return;
		}


		if(!(list.getModel() instanceof DefaultListModel)) {

			logger.error("Only support the list with DefaultListModel.");

			return;		
		}


		DefaultListModel listModel = (DefaultListModel)list.getModel();

		// getSelectedIndices returns ascending indices, so removing from the end keeps the lower
		// indices pointing at their items.
		for (int i = selectedIx.length - 1; i >= 0; i--) {

			listModel.remove(selectedIx[i]);
		}


		// Adjust the selection.

		int firstIndex = selectedIx[0];      // index of the first item removed
		int size = listModel.getSize();

		// If there's still at least one item in the list,
		// select the one that's closest to where the first
		// item was removed.

		if (size > 0) {
			// Example: with five items and indices 1 and 3 selected, three items remain and index
			// 1 is selected; removing only index 4 of five leaves four, min(4, 4) equals size, so
			// index 3 is selected.
			int index = Math.min(firstIndex, size);

			// if we're on the last item, select the item
			// just before the one we're on
			if (index == size) {
				index--;
			}

			if (index >= 0) {
				list.setSelectedIndex(index);
				list.requestFocusInWindow();
			}
		}
	}


	/**
	 * Get a valid host ip except zero ip.
	 */
	public static String nonZeroIP(String ip) {
		String mgtvVal = "";
		
		if (ip == null) {
			
			return "";
		}
		
		ip = ip.trim();
		
		if (!ip.equals("0.0.0.0") && IpHelper.isValidHost(ip)) {
			
			mgtvVal = ip;
		}

		return mgtvVal;
	}


	/**
	 * Get a valid host mgmtVal ip/slash prefix. 
	 */
	public static String nonZeroSlashIP(String ip, String netmask) {
		String mgtvVal = "";
		
		if (ip == null || netmask == null) {
			return mgtvVal;
		}
		
		ip = ip.trim();
		netmask = netmask.trim();
		
		if (IpHelper.isValidHost(ip) && IpHelper.isValidHost(netmask)
				&& !ip.equals("0.0.0.0") && !netmask.equals("0.0.0.0")) {
							
			mgtvVal = IpHelper.toSlashIP(ip, netmask);
		}

		return mgtvVal;
		
	}


	/**
	 * Check to see if the given ip can be used. 
	 */
	public static String isUsableIP(String ip) {
		String mgsValue;
		
		if (!IpHelper.isValidIp(ip)) {
			Object[] args = { ip };
			mgsValue = MessageFormat.format(invalidIPMag, args);
			
			return mgsValue;
		}
		
		ip = IpHelper.trimSpaces(ip);
		// Splitting on runs of slashes gives the address alone or the address and its prefix; the
		// prefix and broadcast checks run only when a prefix is present.
		String ipStr[] = Pattern.compile("[/]+").split(ip);
		String subnetPart = (ipStr.length == 1) ? "" : ipStr[1];

		if (ipStr.length != 1) {
			
			if (subnetPart.equals("0")) {
				Object[] args = { ip };
				mgsValue = MessageFormat.format(netmaskZeroMag, args);
				
				return mgsValue;
			}
			
			if (IpHelper.isBroadcast(ip)) {
				Object[] args = { ip };
				mgsValue = MessageFormat.format(broadcastMsg, args);
				
				return mgsValue;
			}
		}
		
		String ipPart = ipStr[0];
		ipStr = Pattern.compile("[.]+").split(ipPart);
		
		try {
			if (ipPart.equals("0.0.0.0")) {
				
				return zeroIPMsg;
				
			} else {
				int ch = Integer.parseInt(ipStr[0]);
				
				if (ch == 0 || ch == 127) {
					Object[] args = { ip };
					mgsValue = MessageFormat.format(oct127Msg, args);
					
					return mgsValue;
				}
				
				if (ch > 223) {
					Object[] args = { ip };
					mgsValue = MessageFormat.format(oct223Msg, args);
					
					return mgsValue;
				}
			}
		} catch (NumberFormatException nfe) {
			Object[] args = { ip };
			mgsValue = MessageFormat.format(invalidIPMag, args);
			
			return mgsValue;
		}

		return null;
	}


}
