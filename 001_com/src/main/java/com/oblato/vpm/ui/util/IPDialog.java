/*
 * Shows a dialog that asks the user for one IP address and checks it before the dialog accepts it.
 * Each constructor builds an IPPanel, which creates the label, the auto-completing field and the
 * error panel, and stores them in this dialog's fields; the dialog then hands the panel to the
 * parent class with a three-button bar. Callers load the current and already-taken addresses with
 * setValues, and read the result with getIPAddress. The panel's ok() runs four checks in order:
 * not empty, well formed, a usable host address, and not taken. Any edit to the field clears the
 * error text.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class IPDialog extends CommonPropDialog
{
    private static Logger logger = Logger.getLogger (IPDialog.class) ;

    /**********************************************************************************************
     ** S T A T I C    V A R I A B L E S
     *********************************************************************************************/

    final static String resourceFile = "com.oblato.vpm.ui.util.Resource" ;
    /**
     * Stays null if loading the bundle throws; the catch below logs the error and the English
     * defaults stay in place.
     */
    static ResourceBundle res = null;

    private static String ipAddressLbl ;
    private static String specifyAnIPMsg ;
    private static String mustDefineAnIPMsg ;
    private static String valueIsInvalidMsg ;
    private static String valueIsUsedMsg ;

    /**
     * The defaults are set before the bundle is loaded, so each label and message has a value even
     * if loading or lookup fails part way.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile) ;

            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t) ;
        }
    }

    /*********************** A L T E R N A T E    C O N S T R U C T O R S *******************/
    private static SortedComboBoxModel ipModel = new SortedComboBoxModel() ;

    public IPDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal) ;
        createContents (null, null) ;
    }

    public IPDialog(Frame frame, String title, String optionalLabel, String optionalMessage, boolean modal) {
    	super(frame, title, modal) ;
        createContents (optionalLabel, optionalMessage) ;
    }

    public IPDialog(Dialog dialog, String title, boolean modal) {
        super(dialog, title, modal) ;
        createContents (null, null) ;
    }

    public IPDialog(Dialog dialog, String title, String optionalLabel, String optionalMessage, boolean modal) {
    	super(dialog, title, modal) ;
        createContents (optionalLabel, optionalMessage) ;
    }


    /**
     * The IPPanel constructor fills ipLabel, ipField and msgPanel, so the panel must be built
     * before anything here touches those fields.
     */
    private void createContents (String optionalLabel, String optionalMessage) {
         //... Create the content panels and insert them into the dialog.
        IPPanel ipPanel = new IPPanel(optionalLabel, optionalMessage) ;
	    UtilButtonPanel ads = new UtilButtonPanel (3);
		super.initialize(ipPanel, ads, false) ;
        // Asked for after the layout is added, so the cursor starts in the address field.
        ipField.requestFocusInWindow();
    }



   /**********************************************************************************************
    ** U T I L I T Y    M E T H O D S
    *********************************************************************************************/

   /**
    ** Client calls this method to pass in a list of currently used IPs, so that it
    ** can prevent the user from entering one of them.
	*/
   private ArrayList<String> existingIPs = new ArrayList<String>() ;
   /**
    * An empty or null curIP clears the field. Every used address except curIP is stored, so
    * keeping the dialog's own current value is not reported as "used".
    */
   public void setValues (String curIP, Object[] usedIPs) {
       if (curIP != null && curIP.length() > 0) ipField.setIPAddress(curIP);
       else ipField.clearIPAddress();

       existingIPs.clear();
       if (usedIPs != null) {
           for (int i = 0; i < usedIPs.length; i++) {
           	    boolean isCurIP = curIP != null && curIP.equals(usedIPs[i]);
       		    if (curIP == null || isCurIP == false) existingIPs.add(usedIPs[i].toString());
           }
       }
   }

   /**
    ** Client calls this method to get the IP address
    */
    public Object getIPAddress() { return ipField.getIPAddress() ; }

    /**
     * Places the dialog half its own size down and to the right of cmp's screen position, or of
     * (0,0) if cmp is null or hidden. It then pulls the dialog back so it stays on screen and
     * never at a negative position.
     */
    public void snapToOffCenter (Component cmp)
    {
        Point curPoint;
        if (cmp==null || cmp.isVisible()==false)
            curPoint = new Point (0,0);
        else
            curPoint = cmp.getLocationOnScreen();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension mine = getSize();

        int x = (curPoint.x + mine.width/2);
        int y = (curPoint.y + mine.height/2);
        // Example: a 1920x1080 screen, a 400x300 dialog and cmp at (1700,900) give x=1900 and
        // y=1050. The offsets are -380 and -270, so the dialog lands at (1520,780), with its right
        // edge exactly on the screen edge.
        int offset_x = Math.min (0, screen.width - x - mine.width);
        int offset_y = Math.min (0, screen.height - y - mine.height);

        setLocation (Math.max(0, x + offset_x), Math.max(0, y + offset_y));
    }
    /**
     * Uses the error panel that the IPPanel constructor creates, so it works only once
     * construction has finished.
     */
    public void setErrorMessage (String msg) {
        msgPanel.setMessage(msg);
    }

  /**********************************************************************************************
    ** I P    P A N E L      I N N E R   C L A S S
   *********************************************************************************************/


    private JLabel ipLabel ;
    private IPAutoComplete ipField ;
    private MessagePanel msgPanel ;

    /**
     * Builds the dialog's content and acts as the field's document and action listener. ok()
     * returns 0 when the value may be accepted and 1 otherwise; each failure also shows a message
     * and puts the focus back in the field.
     */
    private class IPPanel extends AbstractPropPane implements DocumentListener, ActionListener
    {
        public IPPanel (String optionalLabel, String optionalMessage)
        {
            //** Create a panel to hold this image and header
            MessagePanel msg = new MessagePanel ("com/oblato/vpm/images/addr_net16.gif");
            // A caller's message replaces the default prompt; a null message keeps the default.
            if (optionalMessage==null)
                msg.setMessage(specifyAnIPMsg);
            else
                msg.setMessage(optionalMessage);

            //** In this panel, create the IP address field
            ipLabel = new JLabel(ipAddressLbl);
            // An empty label text is ignored and the localized default label stays.
            if (optionalLabel!=null && optionalLabel.length() > 0) ipLabel.setText(optionalLabel);
            // ipModel is static, so every IPDialog's field completes from the same sorted list.
            ipField = new IPAutoComplete(ipModel);
	        ipField.addDocumentListener (this);
	        ipField.addActionListener (this);

            //** The error message panel
            msgPanel = MessagePanel.ErrorMessagePanel ();
            JLabel msgIcon = msgPanel.getErrorIcon ();
            JTextArea msgText = msgPanel.getMessageField ();

            //** Layout the components
            setBorder (BorderFactory.createEmptyBorder (5,5,5,5)) ;
            // The grid is five columns wide: a two-row header, the label and field row, a spacer,
            // the error icon and text, and a final spacer.
            GridBagLayout layout = new GridBagLayout ();
            GridBagConstraints gbc = new GridBagConstraints ();
            gbc.anchor = GridBagConstraints.NORTHWEST ;
            gbc.fill = GridBagConstraints.BOTH ;
            gbc.insets = new Insets (5, 5, 5, 5);
            gbc.ipadx = 0;
            gbc.ipady = 0;
            setLayout (layout);

            gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=5;
            gbc.gridheight=2; gbc.weightx=1.0; gbc.weighty=0;
            layout.setConstraints(msg, gbc);
            add(msg);

            // The label takes columns 0-1 with no extra width, so any added width goes to the
            // field in columns 2-4.
            gbc.gridx=0; gbc.gridy+=2; gbc.gridwidth=2; gbc.gridheight=1; gbc.weightx=0.0;
            layout.setConstraints(ipLabel, gbc);
            add(ipLabel);

            gbc.gridx=2; gbc.gridwidth=3; gbc.weightx=1.0;
            layout.setConstraints(ipField, gbc);
            add(ipField);

            Component strut = Box.createVerticalStrut(5);
            gbc.gridx=0; gbc.gridy++; gbc.weightx=1.0;
            layout.setConstraints(strut, gbc);
            add(strut);

            // The error icon sits in column 0 and its text spans columns 1-4 on the same row.
            gbc.gridwidth=1; gbc.weightx=0.0; gbc.gridx=0; gbc.gridy++;
            layout.setConstraints(msgIcon, gbc);
            add(msgIcon);

            gbc.gridwidth=4; gbc.weightx=1.0; gbc.gridx++;
            layout.setConstraints(msgText, gbc);
            add(msgText);

            strut = Box.createVerticalStrut(5);
            gbc.gridwidth=5;
            // weighty 1.0 on this last spacer takes all extra height, which keeps the rows above
            // it packed at the top.
            gbc.gridheight=2; gbc.weightx=1.0; gbc.weighty=1.0; gbc.gridx=0; gbc.gridy++;
            layout.setConstraints(strut, gbc);
            add(strut);
        }

        /**
	     ** Ok button calls this to validate the entered IP address.
	     */
        public int ok ()
        {
        	// The checks run from cheapest to strictest, so the host check and the duplicate check
        	// only ever see a well-formed address.
        	if (ipField.isEmpty()) { msgPanel.setMessage (mustDefineAnIPMsg) ;
        	                         ipField.requestFocusInWindow(); 
        	                         return 1; }
        	if (ipField.hasValidData() == false) {
        	  	String s = (String)ipField.getData();
        	    Object[] arr = { s } ;
        	  	// {0} is replaced by the raw text in the field, so the user sees exactly what was
        	  	// rejected.
        	  	String m = MessageFormat.format(valueIsInvalidMsg, arr) ;
        	  	msgPanel.setMessage (m); 
        	  	ipField.requestFocusInWindow();
        	  	return 1 ; }
        	
	  	    String fourDigitIP = ipField.getIPAddress();
 	  	    // A non-null result is an error text, shown as it is.
 	  	    String errStr = IpHelper.isUsableHostIP(fourDigitIP) ;
 	  	    if (errStr != null) {
 	  	    	msgPanel.setMessage (errStr);
 	  	    	ipField.requestFocusInWindow();
 	  	    	return 1; }
 	  	    
 	  	    // Compared against the list from setValues, which already leaves out the dialog's own
 	  	    // current address.
 	  	    if (existingIPs!=null && existingIPs.contains(ipField.getIPAddress()))
 	  	    {
 	  	    	String s = ipField.getIPAddress() ;
 	  	    	Object[] arr = { s } ;
 	  	    	String m = MessageFormat.format(valueIsUsedMsg, arr) ;
 	  	    	msgPanel.setMessage (m);
 	  	    	ipField.requestFocusInWindow();
 	  	    	return 1; }
 	    	return 0;
        }

	    /**
	     * Any edit (insert, remove or attribute change) clears a stale error message.
	     */
	    public void insertUpdate(DocumentEvent e) { removeErrorMessage () ; }

	    public void removeUpdate(DocumentEvent e) { removeErrorMessage () ; }

	    public void changedUpdate(DocumentEvent e){ removeErrorMessage () ; }

	    private void removeErrorMessage () { msgPanel.setMessage(null); }


		public void actionPerformed(ActionEvent e) {
			removeErrorMessage ();
			// if the IP has data, make sure it's not garbage
			if (ipField.isEmpty()==false && ipField.editingStopped()) {
				ok();
			}
			else
			if (ipField.isEmpty()==false && ipField.hasValidData()==false) {
			return;
			}
			
		}
    }
    
   /**********************************************************************************************
    ** L O C A L I Z A T I O N
    *********************************************************************************************/

    static private void resourceDefaults ()
    {
        // English fallbacks; the {0} in the two value messages is filled in by MessageFormat in
        // ok().
        specifyAnIPMsg = "Specify an IP address";
        mustDefineAnIPMsg = "Must define an IP address." ;
        valueIsInvalidMsg = "The value, {0}, is invalid.\n" ;
        valueIsUsedMsg = "The value, {0}, is used.\n" ;

        ipAddressLbl = "IP Address:" ;
    }

    static private void initLocalization ()
    {
        try
        {
            String rval;
            // Each key replaces its default only if the lookup returns a non-null string.
            rval = LocalizeUtils.getResStr(res, "IPDialog.ui.ipAddressLbl") ;		if (rval!=null) ipAddressLbl = rval;

            rval = LocalizeUtils.getResStr(res, "IPDialog.msg.specifyAnIPMsg") ;	if (rval!=null) specifyAnIPMsg = rval;
            rval = LocalizeUtils.getResStr(res, "IPDialog.msg.mustDefineAnIPMsg") ;	if (rval!=null) mustDefineAnIPMsg = rval;
            rval = LocalizeUtils.getResStr(res, "IPDialog.msg.valueIsInvalidMsg") ;	if (rval!=null) valueIsInvalidMsg = rval;
            rval = LocalizeUtils.getResStr(res, "IPDialog.msg.valueIsUsedMsg") ;	if (rval!=null) valueIsUsedMsg = rval;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t) ;
        }
    }
}
