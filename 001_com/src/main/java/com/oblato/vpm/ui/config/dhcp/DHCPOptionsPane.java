/*
 * Shows and edits the TFTP server address, server name and boot filename held on a DHCP server
 * object. The constructor lays out labels and fields in a three-row grid, then copies the object's
 * current values into the fields. Later, ok() validates the fields and writes them back to the
 * same object only if they pass. Label and message texts are static: they are set once from
 * built-in defaults, which a resource bundle may override, so they are ready before any instance
 * builds its labels.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Choose DHCP extension options.
 * 
 */

public class DHCPOptionsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(DHCPOptionsPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";
    static ResourceBundle res = null;


    /**
     * These static texts are read by the instance field initializers below, so the static block
     * must fill them first; class initialization always runs before any constructor.
     */
    private static String tftpServerIPLbl;
    private static String tftpServerNameLbl;
    private static String tftpBootFilenameLbl;
    private static String versionTxt;
    private static String invalidTFTPServerIPMsg;
    private static String maxTFTPBootFilenameLengthMsg;

    private DHCPserverObj dhcpServerObj;

    private JLabel lblTFTPServerIP = new JLabel(tftpServerIPLbl);
    private JLabel lblTFTPServerName = new JLabel(tftpServerNameLbl);
    private JLabel lblTFTPBootFilename = new JLabel(tftpBootFilenameLbl);
 
    private IPTextField txtTFTPServerIP = new IPTextField();
    private JTextField txtTFTPServerName = new JTextField();
    private JTextField txtTFTPBootFilename = new JTextField();
    
    static
    {
        try
        {   
            // Defaults are set before the bundle is loaded, so a failed load (caught below) still
            // leaves every text non-null.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } 
        catch (Throwable t)
        {
            logger.error(t.getMessage(),t);
        }
    }

    /**
     * Construct the property page.
     */
    public DHCPOptionsPane(DHCPserverObj dhcpServerObj) {
        this.dhcpServerObj = dhcpServerObj;

        // Components are laid out before values are copied in, and the content state is fired
        // last. Any failure, such as a null server object reaching populateValues, is logged and
        // leaves a partly filled pane instead of throwing.
        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } 
        catch(Throwable t) { 
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData() {
    }
    
    private void jbInit() {
        this.setLayout(new BorderLayout());
        JPanel panel = new JPanel(new SpringLayout());
        
        panel.setBorder(new EmptyBorder(16, 16, 15, 5));
        this.add(panel, BorderLayout.NORTH);

        // first row
        panel.add(lblTFTPServerIP);
        panel.add(txtTFTPServerIP);

        //adding horizontal strut to make grid happy
        panel.add(Box.createHorizontalStrut(1));
        panel.add(Box.createHorizontalGlue());
        
        // second row
        panel.add(lblTFTPServerName);
        panel.add(txtTFTPServerName);
        
        //right end, version info label
        panel.add(new JLabel(versionTxt));
        panel.add(Box.createHorizontalGlue());

        // third row
        panel.add(lblTFTPBootFilename);
        panel.add(txtTFTPBootFilename);

        //adding horizontal strut to make grid happy
        panel.add(Box.createHorizontalStrut(1));
        panel.add(Box.createHorizontalGlue());
        
        // Three rows by four columns, starting at the panel's corner, with 11 px horizontal and 5
        // px vertical padding between cells.
        SpringUtilities.makeCompactGrid(panel,
                                        3, 4,
                                        0, 0,
                                        11, 5);
        
        // Both text fields get a preferred width of 175 px and keep the boot filename field's
        // natural height.
        Dimension dim = txtTFTPBootFilename.getPreferredSize();
     
        txtTFTPBootFilename.setPreferredSize(new Dimension(175, dim.height));
        txtTFTPServerName.setPreferredSize(new Dimension(175, dim.height));
      }
      
    
    private void initialize() {
      }
  
    private void initializeState() {
        guiComponentsState();
        // Content status is always reported as complete, because getContentState returns true
        // unconditionally.
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        txtTFTPServerIP.setText(UIUtils.nonZeroIP(dhcpServerObj.getTFTPServerIP()));
        txtTFTPServerName.setText(dhcpServerObj.getTFTPServerName());
        txtTFTPBootFilename.setText(dhcpServerObj.getTFTPBootFilename());
    }
    
    /**
     * Called only from ok() after validation succeeds, so rejected input never reaches the server
     * object.
     */
    private void syncValues() {
        String str = txtTFTPServerIP.getText();
        // A null IP text is stored as an empty string, while name and filename are trimmed before
        // storing.
        if (str == null) {
            dhcpServerObj.setTFTPServerIP("");
        }
        else {
            dhcpServerObj.setTFTPServerIP(str);
        }
        
        dhcpServerObj.setTFTPServerName(txtTFTPServerName.getText().trim());
        dhcpServerObj.setTFTPBootFilename(txtTFTPBootFilename.getText().trim());
    }
  
    private void guiComponentsState() {}

    public boolean getContentState() { return true; }   
    
    /**
     * Returns 0 when the values were validated and written back, and 1 when validation failed or
     * anything threw.
     */
    public int ok()
    {
        try {
          
            if (! validateValues())
                return 1;
            
            syncValues();
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            return 1;
        }
    }
    

    private boolean validateValues() {
        // An empty IP field skips the check, so the TFTP server IP is optional. A non-null result
        // from IpHelper.isUsableHostIP is an error message, and it is shown unless the text is
        // null, in which case the generic invalid-IP text is used.
        if (!txtTFTPServerIP.isEmpty()) {
            String errMsg = IpHelper.isUsableHostIP(txtTFTPServerIP.getText());
            if (errMsg != null) {
                errMsg = txtTFTPServerIP.getText() == null ? invalidTFTPServerIPMsg : errMsg;
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        
        // Max length for TFTPBootFilename is 255.
        if(txtTFTPBootFilename.getText().trim().length() > 255) {
            // The limit applies to the trimmed text, which is what syncValues stores: 255
            // characters pass and 256 fail.
            UtilDialog.error(this.getTopLevelAncestor(), maxTFTPBootFilenameLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }

    
    private static void resourceDefaults() {
        tftpServerIPLbl = "TFTP Server IP (Option 150):";
        tftpServerNameLbl = "TFTP Server Name (Option 66):";
        tftpBootFilenameLbl = "TFTP Boot Filename (Option 67):";
        versionTxt = "(Fireware XTM OS v11.7.4 and higher)";
        invalidTFTPServerIPMsg = "Invalid TFTP Server IP.";
        maxTFTPBootFilenameLengthMsg = "The maximum length for the TFTP Boot Filename is 255 characters.";
    }


    private static void initLocalization() {
        
        String temp = "";

        // Each lookup replaces its default only when it is non-null; an exception skips the
        // remaining lookups, leaving those texts at their defaults.
        try {
            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.ui.tftpServerIPLbl.1");
            if (temp != null) tftpServerIPLbl = temp;

            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.ui.tftpBootFilenameLbl.1");
            if (temp != null) tftpBootFilenameLbl = temp;

            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.ui.tftpServerNameLbl");
            if (temp != null) tftpServerNameLbl = temp;

            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.ui.versionTxt");
            if (temp != null) versionTxt = temp;

            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.msg.invalidTFTPServerIPMsg");
            if (temp != null) invalidTFTPServerIPMsg = temp;

            temp = LocalizeUtils.getResStr(res,"DHCPOptionsPane.msg.maxTFTPBootFilenameLengthMsg");
            if (temp != null) maxTFTPBootFilenameLengthMsg = temp;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }


}
