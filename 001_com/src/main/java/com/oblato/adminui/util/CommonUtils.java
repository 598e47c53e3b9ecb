/*
 * Static helpers for the admin dialogs. The validators return null when input is acceptable and an
 * error message otherwise. There is also an error dialog builder, removal of selected JList rows,
 * and IP checks that return an empty string for rejected input.
 */
package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIConst;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.apache.log4j.Logger;

public class CommonUtils
{
    static Logger logger = Logger.getLogger(CommonUtils.class);

    private static String invalidCharsInName(String name)
    {
        if (name == null || name.trim().equals(""))
        {
            return "Name is empty";
        }

        name = name.trim();
        //regular expression check for email address
        String pattern = "^[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";
        String SQLcheck = "/\\w*((\\0x27)|('))((\\0x6F)|o|(\\0x4F))((\\0x72)|r|(\\0x52))";
        
        if (name.matches("[\\w\\-+.@*,\\s]*"))
        {
            
            return null;
        }
        else
            return "Valid chars for Name are (A-Z, a-z), (0-9), or \n(-, space, _, +, ., @, *).";
    }

    public static String validateObjectName(String name)
    {
        // Rejects only null or whitespace-only names; any other content passes.
        if (name == null || name.trim().equals(""))
        {
            return AdminUIConst.NAME_CANNOT_BE_EMPTY;
        }

        return null;
    }

    public static String validateFileName(String fileName)
    {
        if (fileName == null || fileName.trim().equals(""))
        {
            return "Name cannot be empty.";
        }

        // Trimming comes first, so leading or trailing spaces neither fail the character test nor
        // hide a reserved name.
        fileName = fileName.trim();
        boolean noSlash = (fileName.indexOf('\\') == -1);
        boolean noSlash2 = (fileName.indexOf('/') == -1);
        boolean noColon = (fileName.indexOf(':') == -1);
        boolean noArterisc = (fileName.indexOf('*') == -1);
        boolean noQuestionMark = (fileName.indexOf('?') == -1);
        boolean noDoubleQuote = (fileName.indexOf('\"') == -1);
        boolean noLT = (fileName.indexOf('<') == -1);
        boolean noGT = (fileName.indexOf('>') == -1);
        boolean noVerticalBar = (fileName.indexOf('|') == -1);
        
        if (!noSlash || !noSlash2 || !noColon || !noArterisc || !noQuestionMark ||
                !noDoubleQuote || !noLT || !noGT || !noVerticalBar)
        {
            return "File name cannot contain the following characters: \\ / : * ? \" < > |";
        }
        
        boolean isReservedFileName = false;
        // Case-insensitive match on a device name followed by a dot, so "Con.txt" and "LPT3.log"
        // are rejected; the digit ranges allow only 1-9.
        isReservedFileName = fileName.matches("^[Aa][Uu][Xx]\\..*|^[Nn][Uu][Ll]\\..*|^[Cc][Oo][Nn]\\..*|^[Pp][Rr][Nn]\\..*|^[Ll][Pp][Tt][1-9]\\..*|^[Cc][Oo][Mm][1-9]\\..*");
        
        if (isReservedFileName)
        {
            return  "Reserved device names, aux, nul, con, prn, \nlpt1-lpt9, and com1-com9 cannot be used as a filename.";
        }
        
        return null;
    }

    public static void showErrorDialog(Component parent, Throwable t)
    {
        // t must be non-null; its message, when present, follows the fixed first line.
        StringBuffer buf = new StringBuffer();
        buf.append("Operation failed.\n");
        
        // Without a message, point the user to the log instead
        String errorMsg = t.getMessage();
        if (errorMsg == null || errorMsg.equals(""))
        {
        	buf.append("The traces of error messages were logged in the pm.log if the Policy Manager logging is enabled.");
        }
        else
        {
        	buf.append(t.getMessage());
        }

        UtilDialog.error(parent, buf.toString(), "Error");
    }

    public static void removeSelectedFromList(JList list) {
        int[] selectedIndices = list.getSelectedIndices();
        if (selectedIndices == null || selectedIndices.length == 0)
        {
            return;
        }
        
        ListModel model = list.getModel();
        if (!(model instanceof DefaultListModel)) {
            logger.error("Only support the list with DefaultListModel.");
            return;
        }
        DefaultListModel m = (DefaultListModel) model;
        // Removing from the highest index down keeps the lower selected indices pointing at the
        // same rows.
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            m.remove(selectedIndices[i]);
        }
        
        // Selects the row that slid into the first removed position, clamped to the last row. With
        // 5 rows and {3, 4} removed, the size becomes 3; min(3, 3) is 3, which equals the size, so
        // row 2 is selected. A list that ends up empty gets no selection.
        int selectedIndex = selectedIndices[0];
        int modelSize = m.getSize();
        if (modelSize > 0) {
            selectedIndex = Math.min(selectedIndex, modelSize);
            if (selectedIndex == modelSize) {
                selectedIndex--;
            }
            if (selectedIndex >= 0) {
                list.setSelectedIndex(selectedIndex);
                list.requestFocusInWindow();
            }
        }
    }

    // More advanced validation, checks for "0.0.0.0"
    public static String nonZeroIP(String ipfield){
        String hostIP = "";
		if (ipfield==null) {
			return "";
		} 
		ipfield = ipfield.trim();
		if(!ipfield.equals("0.0.0.0") && IpHelper.isValidHost(ipfield)){
        	hostIP = ipfield;
        }
        return hostIP;
    }
    
    public static String nonZeroSlashIP(String ipfield, String maskfield){
        String hostIP = "";
        if(ipfield==null || maskfield==null){
            return "";
        }
        ipfield=ipfield.trim();
        maskfield=maskfield.trim();        
        if(IpHelper.isValidHost(ipfield) && IpHelper.isValidHost(maskfield) && !ipfield.equals("0.0.0.0") && !maskfield.equals("0.0.0.0")){
        	hostIP= IpHelper.toSlashIP(ipfield,maskfield);//converts to slash format
        }
        return hostIP;
    }
}
