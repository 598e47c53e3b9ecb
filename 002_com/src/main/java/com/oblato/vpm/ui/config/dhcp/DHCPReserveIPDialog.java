/*
 * Shows a form for one DHCP address reservation (name, IP and MAC address) and checks the entry
 * before it is accepted. setValues loads the other reservations into duplicate-check lists, puts
 * address-pool bounds into the IP suggestion model and keeps the network context. The inner panel
 * builds the form and clears the error line on every edit. Its ok() runs the checks in a fixed
 * order and stops at the first failure, showing a message and moving focus. Class loading sets
 * English defaults for all texts, then replaces each one that the resource bundle supplies.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.MacAddressField;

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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DHCPReserveIPDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(DHCPReserveIPDialog.class);

   private static String valueInvalidMsg;

   /**
    * Static, so every dialog instance shares this suggestion model; each setValues call appends to
    * it rather than building a new one.
    */
   private static SortedComboBoxModel ipModel;
	/**
	 * Names, MACs and IPs of the other reservations, refilled by setValues; ok() rejects any value
	 * found here.
	 */
	private final ArrayList nameList = new ArrayList();
	private final ArrayList macList = new ArrayList();
	private final ArrayList ipList = new ArrayList();
	private HostNameField reservationName;
	private MacAddressField macAddress;
	private IPAutoComplete ipAddress;
	private MessagePanel msgPanel;
    private static String ipLabelText;
	private static String macLabelText;
	private static String hostLabelText;
	private static String reserveIPText;
	private static String reservationNameMsg;
	private static String reservationNameCannotEmptyMsg;
	private static String alreadyUsedMsg;
	private static String resNameASCIICharMsg;
	private static String mustDefineIPMsg;
	private static String valueAlreadyUsedMsg;
   /**
    * Network context saved by setValues; ok() passes all four fields to validateReservedAddress.
    */
   private String primaryIP = null;
   private String primaryNetmask = null;   
   private SecIPObj[] secondaryList = null;
   private DHCPserverObj.AddressPoolObj[] addrPool = null;
	
	static {
		// Defaults go in first so that any key the bundle lacks keeps its English text. ipModel is
		// created outside the try, so it exists even if localization throws.
		try {
			DHCPReserveIPDialog.resourceDefaults();
			DHCPReserveIPDialog.initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
            }
		ipModel = new SortedComboBoxModel();
	}

    public DHCPReserveIPDialog(Frame parent, String title, boolean modal)
	{
        super(parent, title, modal);
		
        // A null text makes the panel heading use the localized default reserveIPText.
        this.createContents(null);
    }
	
    public DHCPReserveIPDialog(Frame parent, String title, String reserveIPText, boolean modal)
	{
        super(parent, title, modal);
		
        this.createContents(reserveIPText);
    }
	
	public DHCPReserveIPDialog(Dialog parent, String title, boolean modal)
	{
        super(parent, title, modal);
		
        this.createContents(null);
    }
	
	public DHCPReserveIPDialog(Dialog parent, String title, String reserveIPText, boolean modal)
	{
        super(parent, title, modal);
		
        this.createContents(reserveIPText);
    }
	
	/**
	 * The ReserveIPPanel constructor assigns reservationName, ipAddress, macAddress and msgPanel,
	 * so it must run before the focus chain below. Otherwise those fields would still be null.
	 */
	private void createContents(String reserveIPText)
	{
        ReserveIPPanel rpanel = new ReserveIPPanel(reserveIPText);
        UtilButtonPanel ubuts = new UtilButtonPanel(3);
		
		// Tab order cycles name → IP → MAC → OK → Cancel and back to name, which differs from the
		// on-screen order of name, IP, MAC.
		reservationName.setNextFocusableComponent(ipAddress);
		ipAddress.setNextFocusableComponent(macAddress);
		macAddress.setNextFocusableComponent(ubuts.getOkButton());
		ubuts.getOkButton().setNextFocusableComponent(ubuts.getCancelButton());
		ubuts.getCancelButton().setNextFocusableComponent(reservationName);
		
        super.initialize(rpanel, ubuts, false);
		reservationName.requestFocusInWindow();
    }
	
	public void setValues(Object[][] vals, String primaryIP, String primaryNetmask, SecIPObj[] secondaryList,
							DHCPserverObj.AddressPoolObj[] addrPool, String name, String mac, String ipAddr)
	{
        this.primaryIP        = primaryIP;
        this.primaryNetmask   = primaryNetmask;
        this.secondaryList    = secondaryList;
        this.addrPool         = addrPool;
        
        ArrayList ipitems = new ArrayList();
        // Only the start and end address of each pool are offered as suggestions. A null addrPool
        // adds none.
        if (addrPool != null) {
           for (int i = 0; i < addrPool.length; i++) {
              ipitems.add(addrPool[i].getStartIP());
              ipitems.add(addrPool[i].getEndIP());
           }
        }
		ipModel.appendData(ipitems.toArray(new String[0]));
		reservationName.setText(name);
		macAddress.setText(mac);
		ipAddress.setIPAddress(ipAddr);
		
		// Clearing before the refill makes a repeated call replace the lists instead of adding to
		// them. A null vals leaves all three lists empty.
		nameList.clear();
		macList.clear();
		ipList.clear();
		
		if (vals != null) {
			Object[] tobj = null;
			String tmp = null;
			for (int i = 0; i < vals.length; i++) {
				tobj = vals[i];

				tmp = (String)tobj[0];
				if (name == null || !name.equals(tmp)) {
					nameList.add(tmp);
				}

				tmp = (String)tobj[2];
				if (mac == null || !mac.equals(tmp)) {
					macList.add(tmp);
				}

				tmp = (String)tobj[1];
				if (ipAddr == null || !ipAddr.equals(tmp)) {
					ipList.add(tmp);
				}
			}
		}
	}
	
	/**
	 * Returns "name,mac,ip" joined by commas. Note that this is a different order from the vals
	 * rows. The IP part comes from the combo's selected item, and a null item appends the text
	 * "null".
	 */
	public Object getUserObject()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(reservationName.getText()).append(",");
		sb.append(macAddress.getText()).append(",");
		sb.append(ipAddress.getSelectedItem());
		return sb.toString();
	}
	
	public String getIPAddress()
	{ return ipAddress.getIPAddress(); }

	public String getReservationName()
	{ return reservationName.getText(); }
	
	public String getMacAddress()
	{ return macAddress.getText(); }

	/**
	 * Places the dialog's top-left corner at the component's screen position plus half the
	 * dialog's own size. It then shifts the dialog back so it fits on screen and clamps at 0.
	 * Example with a 1024x768 screen and a 400x300 dialog: a component at (700,600) gives
	 * (900,750). The adjustments are -276 and -282, so the dialog lands at (624,468). A null or
	 * hidden component starts from (0,0). The dialog must be sized before this call, because
	 * getSize supplies the offsets.
	 */
	public void snapToOffCenter(Component snap_to_component)
	{
        Point p = new Point(0, 0);
        if (snap_to_component != null && snap_to_component.isVisible()) {
            p = snap_to_component.getLocationOnScreen();
        }
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension mySize = this.getSize();
        int newX = p.x + (mySize.width / 2);
        int newY = p.y + (mySize.height / 2);
        
        int myWidth = mySize.width;
        int myHeight = mySize.height;
        
        int adjustX = Math.min(0, d.width - newX - myWidth);
        int adjustY = Math.min(0, d.height - newY - myHeight);
    
        newX = Math.max(0, newX + adjustX);
        newY = Math.max(0, newY + adjustY);
        this.setLocation(newX, newY);
    }
	
	public void setErrorMessage(String error)
	{ msgPanel.setMessage(error); }
	
    //set default constant
    private static void resourceDefaults() {
        ipLabelText          = "IP Address:";
        macLabelText         = "MAC Address:";
		hostLabelText        = "Reservation Name:";
    	reserveIPText        = "Reserve an IP address for a device with the specified MAC address.";
    	reservationNameCannotEmptyMsg = "Reservation Name cannot be empty.";
    	reservationNameMsg = "Reservation Name {0}";
    	alreadyUsedMsg = "{0} is already used.";
    	resNameASCIICharMsg = "Reservation Name must include ASCII characters only.";
    	mustDefineIPMsg = "Must define an IP address.";
        valueInvalidMsg = "The value, {0}, is invalid.\n ";
        valueAlreadyUsedMsg = "The value, {0}, is used.\n ";
    }
    
    /**
     * Looks up every text in DHCPAddressRangeDialog.res and keeps the default when a lookup
     * returns null. Two keys have no DHCPReserveIPDialog prefix. A Throwable stops the remaining
     * lookups, and those texts stay at their defaults.
     */
    private static void initLocalization() 
    {
        try
        {
            String s = null;
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "ui.ipLabelText");
            if (s != null) {
                ipLabelText = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.ui.macLabelText");
            if (s != null) {
                macLabelText = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.ui.hostLabelText");
            if (s != null) {
                hostLabelText = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.ui.reserveIPText");
            if (s != null) {
                reserveIPText = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.reservationNameMsg");
            if (s != null) {
               reservationNameMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.reservationNameCannotEmptyMsg");
            if (s != null) {
                reservationNameCannotEmptyMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.alreadyUsedMsg");
            if (s != null) {
                alreadyUsedMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.resNameASCIICharMsg");
            if (s != null) {
                resNameASCIICharMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.mustDefineIPMsg");
            if (s != null) {
                mustDefineIPMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "msg.valueInvalidMsg");
            if (s != null) {
                valueInvalidMsg = s;
            }
            
            s = (String) LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPReserveIPDialog.msg.valueAlreadyUsedMsg");
            if (s != null) {
                valueAlreadyUsedMsg = s;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
}

    /**
     * The panel registers itself for document and action events on all three fields, so a single
     * listener handles clearing errors and submitting on Enter.
     */
    private class ReserveIPPanel extends AbstractPropPane implements DocumentListener, ActionListener
	{
		public ReserveIPPanel(String reserveIPText)
		{
			MessagePanel heading = new MessagePanel("com/oblato/vpm/images/addr_net16.gif");
			// Text passed to the constructor overrides the localized heading.
			if (reserveIPText == null) {
				heading.setMessage(DHCPReserveIPDialog.reserveIPText);
			} else {
				heading.setMessage(reserveIPText);
			}
						
			JLabel hlabel = new JLabel(hostLabelText);
			reservationName = new HostNameField();
			reservationName.setMaxLength(64);
			reservationName.getDocument().addDocumentListener(this);
			reservationName.addActionListener(this);
			
			JLabel mlabel = new JLabel(macLabelText);
			macAddress = new MacAddressField();
			macAddress.getDocument().addDocumentListener(this);
			macAddress.addActionListener(this);
			
			JLabel ipadd = new JLabel(ipLabelText);
			ipAddress = new IPAutoComplete(ipModel);
			ipAddress.addDocumentListener(this);
			ipAddress.addActionListener(this);
			
			msgPanel = MessagePanel.ErrorMessagePanel();
			JLabel errorIcon = msgPanel.getErrorIcon();
			JTextArea msgField = msgPanel.getMessageField();
			
			setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(5,5,5,5);
			constraints.ipadx = 0;
			constraints.ipady = 0;
			
			setLayout(layout);
			
			// Five-column grid. The heading takes rows 0–1. Name, IP and MAC take rows 2–4, with
			// labels in columns 0–1 and fields in columns 2–4.
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 5;
			constraints.gridheight = 2;
			constraints.weightx = 1.0;
			constraints.weighty = 0.0;
			layout.setConstraints(heading, constraints);
			add(heading);
			
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.weightx = 0.0;
			layout.setConstraints(hlabel, constraints);
			add(hlabel);
			
			constraints.gridx = 2;
			constraints.gridwidth = 3;
			constraints.weightx = 1.0;
			layout.setConstraints(reservationName, constraints);
			add(reservationName);
			
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.weightx = 0.0;
			layout.setConstraints(ipadd, constraints);
			add(ipadd);
			
			constraints.gridx = 2;
			constraints.gridwidth = 3;
			constraints.weightx = 1.0;
			layout.setConstraints(ipAddress, constraints);
			add(ipAddress);
			
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.weightx = 0.0;
			layout.setConstraints(mlabel, constraints);
			add(mlabel);
			
			constraints.gridx = 2;
			constraints.gridwidth = 3;
			constraints.weightx = 1.0;
			layout.setConstraints(macAddress, constraints);
			add(macAddress);
			
			// The spacer row separates the fields from the error row below.
			Component vs0 = Box.createVerticalStrut(5);
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.weightx = 1.0;
			layout.setConstraints(vs0, constraints);
			add(vs0);
			
			// Error row: the icon goes in column 0 and the message text in columns 1–4.
			constraints.gridwidth = 1;
			constraints.weightx = 0.0;
			constraints.gridx = 0;
			constraints.gridy++;
			layout.setConstraints(errorIcon, constraints);
			add(errorIcon);
						
			constraints.gridwidth = 4;
			constraints.weightx = 1.0;
			constraints.gridx++;
			layout.setConstraints(msgField, constraints);
			add(msgField);
			
			// The only component with weighty 1.0, so it takes any extra height and keeps the rows
			// above packed to the top.
			Component vs2 = Box.createVerticalStrut(5);
			constraints.gridwidth = 5;
			constraints.gridheight = 2;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.gridx = 0;
			constraints.gridy++;
			layout.setConstraints(vs2, constraints);
			add(vs2);
		}
		
		/**
		 * Returns 1 on the first failed check and 0 when all pass. Checks run in this order: name
		 * present, name is a valid host name, name unused, name is ASCII; IP present, IP valid, IP
		 * unused; reservation fits the network; MAC valid, MAC unused.
		 */
		public int ok()
		{
            String hName = reservationName.getText();
			if (hName == null || hName.trim().length() == 0) {
				msgPanel.setMessage(reservationNameCannotEmptyMsg);
				reservationName.requestFocusInWindow();
				return 1;
			}
			
            // A non-null result is the reason the name is rejected. It is inserted into
            // reservationNameMsg at {0}.
            String invalid = IpHelper.isValidHostName(hName);
            if (invalid != null) {
                Object[] messageArguments = {invalid};
                String message = MessageFormat.format(reservationNameMsg, messageArguments);
                msgPanel.setMessage(message);
                reservationName.requestFocusInWindow();
                return 1;
			}	
			// contains uses String.equals, so a name that differs only in letter case counts as
			// unused.
			if (nameList.contains(hName)) {
				Object[] messageArguments = {hName};
				String message = MessageFormat.format(alreadyUsedMsg, messageArguments);
				msgPanel.setMessage(message);
				reservationName.requestFocusInWindow();
				return 1;
			}
			int len = hName.trim().length();
			if (len > 0 && !ConfigUtils.isAscii(hName)) {
				msgPanel.setMessage(resNameASCIICharMsg);
				reservationName.requestFocusInWindow();
				reservationName.selectAll();
				return 1;
			}
			
			if (ipAddress.isEmpty()) {
                msgPanel.setMessage(mustDefineIPMsg);
				ipAddress.requestFocusInWindow();
				return 1;
			}
            
            // The rejected text itself, from getData(), is placed into valueInvalidMsg.
            if (!ipAddress.hasValidData()) {
                Object[] messageArguments = {ipAddress.getData()};
                String message = MessageFormat.format(valueInvalidMsg, messageArguments);
                msgPanel.setMessage(message);
				ipAddress.requestFocusInWindow();
				return 1;
			}
			// Duplicates are found by comparing the field's text with the IPs listed by setValues.
			if (ipList.contains(ipAddress.getData())) {
				Object[] messageArguments = {ipAddress.getData()};
				String message = MessageFormat.format(valueAlreadyUsedMsg, messageArguments);
                msgPanel.setMessage(message);	
				ipAddress.requestFocusInWindow();
				return 1;
			}
            // A temporary reservation object exists only to run the network-level check against
            // the primary subnet, secondary addresses and pools. Its non-null message is shown
            // unchanged. Unlike the other checks, this one leaves focus where it is.
            DHCPserverObj.AddressReserveObj addressReserve = new DHCPserverObj.AddressReserveObj();
            addressReserve.setReservationName(reservationName.getText());
            addressReserve.setMacAddress(macAddress.getText());
            addressReserve.setIPAddress(ipAddress.getIPAddress());
            String msg = addressReserve.validateReservedAddress(null, primaryIP, primaryNetmask, secondaryList, 
                                                                addrPool);
            if (msg != null) {
                msgPanel.setMessage(msg);
                return 1;
            }
            
			// The MAC is checked last, so a bad MAC is reported only after the name and IP pass.
			String mac = macAddress.getText();
			String checkMacresult = MacAddressField.validateMacAddress(mac);
			if (checkMacresult != null) {
				msgPanel.setMessage(checkMacresult);
				macAddress.requestFocusInWindow();
				return 1;
			}
			// Uses the same "already used" message as the name check, filled with the MAC text.
			if (macList.contains(mac)) {
				Object[] messageArguments = {mac};
				String message = MessageFormat.format(alreadyUsedMsg, messageArguments);
				msgPanel.setMessage(message);
				macAddress.requestFocusInWindow();
				return 1;
			}
			return 0;
    	}
		
		/**
		 * Any edit in any of the three fields clears the current error line.
		 */
		public void insertUpdate(DocumentEvent e)
		{ removeErrorMessage(); }
		
		public void removeUpdate(DocumentEvent e)
		{ removeErrorMessage(); }
		
		public void changedUpdate(DocumentEvent e)
		{ removeErrorMessage(); }
		
		private void removeErrorMessage()
		{
			msgPanel.setMessage(null);
		}
		
		/**
		 * Enter in any field clears the error, then returns early while the name or MAC is empty.
		 * ok() runs only when the IP is non-empty and its editor reports editing stopped. Its
		 * return value is not used here, so this path only brings up the first error message.
		 */
		public void actionPerformed(ActionEvent e)
		{
			removeErrorMessage();
			String refText = reservationName.getText();
			if (refText == null || refText.length() == 0) {
				return;
			}
			
			String mac = macAddress.getText();
			if (mac == null || mac.length() == 0) {
				return;
			}
			
			if (!ipAddress.isEmpty() && ipAddress.editingStopped()) {
				ok();
			} else if (!ipAddress.isEmpty() && !ipAddress.hasValidData()) {
				return;
			}
		}
	}
}
