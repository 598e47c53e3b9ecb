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
import javax.swing.ListModel;

import org.apache.log4j.Logger;

public class CommonUtils
{
    static Logger logger = Logger.getLogger(CommonUtils.class);
    
    private static String invalidIPMag = "{0} is invalid IP address.";
    private static String netmaskZeroMag = "{0} is not valid because netmask is 0.";
    private static String broadcastMsg="{0} is not valid because it is a broadcast IP.";
    private static String zeroIPMsg = "0.0.0.0 is not allowed.";
    private static String oct127Msg = "{0} is not a host IP because its first octet "+
		"either equals to 0 or 127 which are reserved address spaces.";
    private static String oct223Msg = "{0} is not a host IP because its first octet is "+
    "over 223 which are reserved address spaces.";
    
	/**
	 * Validate all invalid chars in names of all kinds of policy objects.
	 * 
	 * @param name - The name of the object.
	 * @return - null if valid, else the error message.
	 */
	private static String invalidCharsInName(String name)
	{
		if ((name == null)||(name.trim().equals("")))
			return "Name is empty";
		
		name = name.trim();
		String sOptCookies = "^[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";
		String sInvalidstring_w = "/\\w*((\\0x27)|('))((\\0x6F)|o|(\\0x4F))((\\0x72)|r|(\\0x52))";
		
		// The name is trimmed first. Word characters plus - _ + . @ * , and whitespace are
		// allowed, e.g. "web-01 a" passes and "a#b" fails.
		if (!name.matches("[\\w\\-+.@*,\\s]*"))
		{
			return "Valid chars for Name are (A-Z, a-z), (0-9), or \n(-, space, _, +, ., @, *).";
		}

		return null;
	}

	/**
	 * Convert Time Zone
	 * 
	 * @param strDate
	 * @param fromTZ
	 * @param toTZ
	 * @param inputPattern
	 * @param outputPattern
	 * @return String of date and time in the output pattern, or strDate if it cannot be parsed.
	 */
	public static String convTimeZone(String strDate, TimeZone fromTZ, TimeZone toTZ,
			String inputPattern, String outputPattern) {
		 // An unparseable strDate is returned unchanged.
		 SimpleDateFormat pattern = new SimpleDateFormat(inputPattern);
		 pattern.setTimeZone(fromTZ);
		 
		 Date inPutDate = null;
		 try {
			 inPutDate = pattern.parse(strDate);
		 } catch(Exception e) {
			 // Keep the original date string if failed.
			 return strDate;
		 }
		 
		 // A null toTZ means the JVM default zone. E.g. "12:00" with pattern HH:mm from UTC into a
		 // +02:00 zone gives "14:00".
		 pattern = new SimpleDateFormat(outputPattern);
		 if (toTZ != null)
			 pattern.setTimeZone(toTZ);
		 else
			 pattern.setTimeZone(TimeZone.getDefault());
			 
		 return pattern.format(inPutDate);
	}
	
	/**
	 * Check whether a file is binary or not.
	 * 
	 * @param file
	 * @return true if it is, otherwise false.
	 */
	public static boolean maybeBinaryFile(File file)
		throws FileNotFoundException, IOException
	{
		int MAX_CHARS = 500;
		int LINE_LIMIT = 120;
		int totalChars = 0;
		int normalChars = 0;
		int breaks = 0;
		int binChars = 0;
		
		char[] tempBuf = new char[1];
		
		BufferedReader reader =
			new BufferedReader(new FileReader(file));
		
		// At most 500 characters are examined, one at a time.
		try {
		while((reader.read(tempBuf) != -1) && (totalChars < MAX_CHARS)) {
			char tempCh = tempBuf[0];
			totalChars ++;
			
			// Whitespace is tested first, so tab, CR and LF never count as binary control
			// characters.
			if (Character.isWhitespace(tempCh)) {
				normalChars ++;
				
				// Only newlines among the first 119 characters count as breaks.
				if (totalChars < LINE_LIMIT)
					if (tempCh == '\n')
						breaks ++;
			} else if (Character.isLetterOrDigit(tempCh))
				normalChars ++;
			else {
				 int typeTempCh = Character.getType(tempCh);
				 if(typeTempCh == Character.CONTROL)
					 binChars ++;
			}
		}
		} finally {
			reader.close();
		}
		
		//in the absence of line breaks
		if (totalChars > LINE_LIMIT && breaks == 0)
			return true;
		
		// A single non-whitespace control character marks the file as binary.
		if (binChars > 0)
			return true;
		
		return false;
	}
	 
    /**
     * Check whether the name is valid.
     * 
     * @param name Name of policy object.
     * @return Null if the name is valid, otherwise the error message.
     */
    public static String validateObjectName(String name) {
	    // Blank input returns "" rather than null, so callers see it as invalid but get no
	    // message.
	    if ((name == null) || name.trim().equals(""))
	        return "";
	    
	    String error = null;
		if ((error = invalidCharsInName(name)) != null)
		    return error;
	    
	    return null;
    }

	/**
	 * Check if the file name contains any of the following characters: \ / : * ? " < > |.
	 * @param objname
	 * @return Null if the file name is valid, otherwise the error message.
	 */
	public static  String validateFileName(String objname) {
		if ((objname == null) || (objname.trim().equals("")))
			return "Name cannot be empty.";
	    
		objname = objname.trim();
		
	    boolean namevalid = false;
	    
	    if ((objname.indexOf('\\') == -1) 
	    	&& (objname.indexOf('/') == -1)
	    	&& (objname.indexOf(':') == -1)
	    	&& (objname.indexOf('*') == -1)
	    	&& (objname.indexOf('?') == -1)
	    	&& (objname.indexOf('"') == -1)
	    	&& (objname.indexOf('<') == -1)
	    	&& (objname.indexOf('>') == -1)
	    	&& (objname.indexOf('|') == -1))
	        namevalid = true;
	    if (!namevalid)
	        return "File name cannot contain the following characters: \\ / : * ? \" < > |";
	    
	    // Filter out reserved device names.
	    if (objname.matches("^[Aa][Uu][Xx]\\..*")
	    	|| objname.matches("^[Nn][Uu][Ll]\\..*")
	    	|| objname.matches("^[Cc][Oo][Nn]\\..*")
	    	|| objname.matches("^[Pp][Rr][Nn]\\..*")
	    	|| objname.matches("^[Ll][Pp][Tt][1-9]\\..*")
	    	|| objname.matches("^[Cc][Oo][Mm][1-9]\\..*"))
	        return "Reserved device names, aux, nul, con, prn, \n"
	        		+ "lpt1-lpt9, and com1-com9 cannot be used as a filename.";
	    
	    return null;
	}
	
    /**
     * Display exception/error in the dialog.
     * 
     * @param comp - the component for the dialog parent.
     * @param t - the throwable instance.
     */
    public static void showErrorDialog(Component comp, Throwable t)
    {
    	StringBuffer sbErrorMsg = new StringBuffer();
    	sbErrorMsg.append("Operation failed.\n");

    	// t must be non-null.
    	String errorMsg = t.getMessage();
    	if ((errorMsg == null) || (errorMsg.equals(""))) {
    		// If there is nothing in the exception message.
    		sbErrorMsg.append("The traces of error messages were logged in the pm.log "
    				+ "if the Policy Manager logging is enabled.");
    		
    	} else
    		// Use the error message from the Exception instance.
    		sbErrorMsg.append(t.getMessage());
    	
		UtilDialog.error(comp, sbErrorMsg.toString(), "Error");
    }

	/**
	 * Remove all selected items in a list with DefaultListModel.
	 * 
	 * @param list
	 */
	public static void removeSelectedFromList(JList list)
	{
		int[] indices = list.getSelectedIndices();

		// No objects need to be removed.
		if (indices == null || indices.length == 0)
			return;

		ListModel model = list.getModel();

		if (!(model instanceof DefaultListModel)) {
			logger.error("Only support the list with DefaultListModel.");
			return;
		}

		DefaultListModel lm = (DefaultListModel) model;

		// Iterate all selected objects reversely and remove them.
		for (int i = indices.length - 1; i >= 0; i--)
			lm.remove(indices[i]);

		int startIndex = indices[0];
		int listSize = lm.getSize();

		if (listSize > 0) {
			// Selection moves to the first removed position, or to the last item if that position
			// is now past the end. E.g. in 5 items, removing [1,3] selects 1; removing [3,4]
			// selects 2.
			int selectedIndex = Math.min(startIndex, listSize);

			if (selectedIndex == listSize)
				--selectedIndex;

			if (selectedIndex >= 0) {
				 list.setSelectedIndex(selectedIndex);
				 list.requestFocusInWindow();
			}
		}
	}
	
    /**
     * Checks the ip address and returns the ip if it is valid host ip and not 0.0.0.0
     * 
     * @param ip ip address
     * @return valid host ip or "" empty string.
     */
    public static String nonZeroIP(String ip) {
        if(ip == null)
            return "";
        String ip_temp= ip.trim();
        if(ip_temp.equals("0.0.0.0") || !IpHelper.isValidHost(ip_temp)) {
            return "";
        }
    
        return ip_temp;
    }

    /**
     * Checks the ip and netmask, and returns slash ip if they are valid host ips and not 0.0.0.0
     * 
     * @param ip ip address
     * @param netmask netmask
     * @return valid host slash ip or "" empty string.
     */
    public static String nonZeroSlashIP(String ip, String netmask) {
        if(ip == null || netmask == null)
            return "";
        
        String ip_temp= ip.trim();
        String netmask_temp= netmask.trim();
        if(!IpHelper.isValidHost(ip_temp) || !IpHelper.isValidHost(netmask_temp)
                || ip_temp.equals("0.0.0.0") || netmask_temp.equals("0.0.0.0")
        ) {
            return "";
        }
        
        return IpHelper.toSlashIP(ip_temp, netmask_temp);
    }

    /**
     * Check whether a IP address is a host IP address and return
     * detail messages if not valid.
     * 
     * @param ip IP address
     * @return null if usable, otherwise the error message.
     */
    public static String isUsableIP(String ip) {
        if(!IpHelper.isValidIp(ip)) {
            Object[] testProperty={ip};
            return MessageFormat.format(invalidIPMag, testProperty);
        }
		ip = IpHelper.trimSpaces(ip);
		String[] x = Pattern.compile("[/]+").split(ip);
		if (x.length!=1){
			if (x[1].equals("0") )  {
				Object[] testProperty={ip};
				return MessageFormat.format(netmaskZeroMag, testProperty);
			}
			if(IpHelper.isBroadcast( ip)) {
				Object[] testProperty={ip};
				return MessageFormat.format(broadcastMsg, testProperty);
			}				
		}
		String hostIp = x[0];
		x = Pattern.compile("[.]+").split(hostIp);
		try {
			if (hostIp.equals("0.0.0.0")){ 
				return zeroIPMsg;
			}
			else {
				int  d0 = Integer.parseInt(x[0]);
				// The first octet decides: 0 or 127 is reserved, 1 to 223 is usable, and 224 and
				// above is rejected.
				if (d0 == 0 || d0 == 127){ 
					Object[] testProperty={ip};
					return MessageFormat.format(oct127Msg, testProperty);
				}
				else if (d0 <= 223)
					return null;
				else {
					Object[] testProperty={ip};
					return MessageFormat.format(oct223Msg, testProperty);
				}
			}
		}
		catch (NumberFormatException ex) {
			Object[] testProperty={ip};
			return MessageFormat.format(invalidIPMag, testProperty);
		}
    }
}
