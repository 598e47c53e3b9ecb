/*
 * Collects one IP address and one MAC address for a static binding and checks them before they are
 * accepted. Each constructor builds a ReserveIPPanel, which creates the two input fields and the
 * error panel, so setValues must run after construction: it loads the other bindings into
 * duplicate lists and stores the interface's network context. ok() in the panel then runs the
 * checks in a fixed order and posts the first failure to the error panel. For subnet rules it
 * calls the static validateBindingIP, which checks either the primary and secondary networks or
 * the VLAN members. All texts are static, set once at class load from English defaults and then
 * localized overrides, and any edit clears the shown error.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;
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

/**
 * 
 * This is the properties dialog for a static MAC/IP address binding entry.
 * This dialog contains one property panel (IP and MAC address) and 
 * the dialog buttons.
 * 
 */
public class StaticMacIpAddressBindingDialog
    extends
    CommonPropDialog {

    /**
     * Used by the static initializer and initLocalization to log failures while loading texts.
     */
    static Logger logger = Logger.getLogger(StaticMacIpAddressBindingDialog.class);

    /**
     * These labels and messages start as the English defaults from resourceDefaults and may be
     * replaced by localized strings. In the patterns, {0} takes the IP or MAC being reported.
     */
    private static String ipAddressLbl;
    private static String macAddressLbl;
    private static String enterTheStaticMACorIPAddressMsg;	
    private static String mustDefineAnIPAddressMsg;
    private static String cannotReserveABroadcastIPAddressMsg;
    private static String theBindingIPAddressIsEmptyMsg;
    private static String theBindingIPIsInvalidMsg;	
    private static String theBindingIPAddressCannotBe0000Msg;
    private static String theValueIsInvalidMsg;
    private static String theIPAddressIsAlreadyUsedMsg;
    private static String theMACAddressIsAlreadyUsedMsg;
    private static String theBindingIPAddresscantBeTheSameAsThePrimaryIPAddressMsg;
    private static String theBindingIPAddressCantBeTheSameAsTheSystemIPAddressMsg;
    private static String theBindingIPAddressCantBeTheSameAsTheSecondaryNetworkMsg;
    private static String theBindingIPAddressCantBeTheSameAsTheIPAddressOfAVLANMemberMsg;
    private static String theBindingIPAddressCantBeABroadcastIPaddressMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfThePrimaryOrSecondaryNetworkMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfTheSystemOrSecondaryNetworkMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfTheInterfaceIPAddressMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfTheSystemIPAddressMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfTheSecondaryNetworkMsg;
    private static String theBindingIPAddressIsntOnTheSameSubnetOfAnyVLANMembersIPAddressMsg;
    private static String thereIsNoVLANMemberForThisInterfaceMsg;
	
	
	
    static {
        // resourceDefaults must run first so every text has an English value; initLocalization
        // then overwrites only the keys it finds. Any Throwable is logged rather than rethrown, so
        // the class still loads with whatever texts were already set.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private final IPropertyManager propManager;

    // The list stores all the IP address list.
    // It is used for check the duplicate IP failure.
    private final ArrayList ipList = new ArrayList();
    /**
     * Holds the MACs of the other bindings, and ok() rejects a MAC found here. setValues leaves
     * out the edited entry's own MAC.
     */
    private final ArrayList macList = new ArrayList();

    // Model shared by the IP address combo boxes.
    private static SortedComboBoxModel ipModel = new SortedComboBoxModel();

    /**
     * Both fields are assigned by the ReserveIPPanel constructor during dialog construction, so
     * they are non-null once any constructor returns and setValues can use them.
     */
    private MacAddressField macAddress;
    private IPAutoComplete ipAddress;

    /**
     * This is the error panel assigned in ReserveIPPanel. ok() writes failures here and any field
     * edit clears it.
     */
    private MessagePanel msgPanel;
	
    private final boolean routedMode = true;
    /**
     * This network context is copied in by setValues and passed from ok() to validateBindingIP.
     * Until setValues runs, it keeps these null/false defaults.
     */
    private String primaryIP = null;
    private String primaryNetmask = null;
    private boolean vlanType = false; 
    private SecIPObj[] secondaryList = null;
    private ArrayList<VLANIfObj> vlanMembers = null;

    /**
     * @param owner		Frame owner of this dialog
     * @param propManager	property manager
     * @param title		dialog title
     * @param modal		modal or modeless dialog
     */
    public StaticMacIpAddressBindingDialog(Frame owner, IPropertyManager propManager, String title, boolean modal) {
        super(owner, title, modal);      
	
        this.propManager = propManager;
        // Passing null makes ReserveIPPanel show the default prompt text.
        createContents(null);
    }

    /**
     * @param owner		Frame owner of this dialog
     * @param propManager	property manager
     * @param title		dialog title
     * @param initialMessage	message text at dialog
     * @param modal		modal or modeless dialog
     */
    public StaticMacIpAddressBindingDialog(Frame owner, IPropertyManager propManager, String title, String initialMessage,
                                           boolean modal) {
        super(owner, title, modal);
        this.propManager = propManager;
        // A null initialMessage also falls back to the default prompt.
        createContents(initialMessage);
    }

    /**
     * @param owner			Dialog owner of this dialog
     * @param propManager		property manager
     * @param title			dialog title
     * @param modal			modal or modeless dialog
     */
    public StaticMacIpAddressBindingDialog(Dialog owner, IPropertyManager propManager, String title, boolean modal) {
        super(owner, title, modal);
        this.propManager = propManager;
        createContents(null);
    }

    /**
     * @param owner			Dialog owner of this dialog
     * @param propManager		property manager
     * @param title			dialog title
     * @param initialMessage	message text at dialog
     * @param modal			modal or modeless dialog
     */
    public StaticMacIpAddressBindingDialog(Dialog owner, IPropertyManager propManager, String title,
                                           String initialMessage, boolean modal) {
        super(owner, title, modal);
        this.propManager = propManager;
        createContents(initialMessage);
    }

    private void createContents(String initialMessage) {
        // The panel's constructor assigns ipAddress, macAddress and msgPanel, so it must exist
        // before anything reads those fields.
        super.initialize(new ReserveIPPanel(initialMessage), new UtilButtonPanel(3), false);
    }
	
    /**
     *	@param values with { ipAddress, macAddress }
     *  @param ipAddress default ipAddress. will not be added to the IP list.
     *  @param macAddress default macAddress. will not be added to the mac list.
     */	
    public void setValues(Object[][] values, boolean vlan, String primaryIP, String primaryNetmask,
                          SecIPObj[] secondaryList, ArrayList<VLANIfObj> vlanMembers, String ipAddress, String macAddress)
    {
        // Stores the network context that ok() later uses to check which subnet the IP belongs to.
        vlanType = vlan;
        this.primaryIP = primaryIP;
        this.primaryNetmask = primaryNetmask;
        this.secondaryList = secondaryList;
        this.vlanMembers = vlanMembers;

        // Prefills the fields with the entry being edited. When ipAddress or macAddress is null,
        // nothing is excluded below, so every row's value goes into the list.
        this.macAddress.setText(macAddress);
        this.ipAddress.setIPAddress(ipAddress);

        // Clearing first keeps entries from an earlier call out of the duplicate checks.
        macList.clear();
        ipList.clear();
	    
	
        // init the list box
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                final Object[] row = values[i];
                final Object ip = row[0];
                final Object mac = row[1];

                if (ipAddress == null || !ipAddress.equals(ip)) {
                    ipList.add(ip);
                }
                if (macAddress == null || !macAddress.equals(mac)) {
                    macList.add(mac);
                }
            }
        }
    }

    public Object getUserObject() {
        return ipAddress.getSelectedItem() + "," + macAddress.getText();
    }

    public String getIPAddress() {
        return ipAddress.getIPAddress();
    }

    public String getMacAddress() {
        return macAddress.getText();
    }

    public void snapToOffCenter(Component owner) {
        // Uses the owner's on-screen corner only when the owner is visible, since
        // getLocationOnScreen needs a showing component; otherwise it uses the screen origin.
        Point p = owner != null && owner.isVisible() ? owner.getLocationOnScreen() : new Point(0, 0);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisSize = getSize();

        // Offsets the dialog from the owner's corner by half the dialog's own width and height.
        int x = p.x + thisSize.width / 2;
        int y = p.y + thisSize.height / 2;

        // dx and dy are zero when the dialog fits and negative by the overflow otherwise. Example:
        // screen 1280x1024, dialog 400x300, owner at (1000,900) give x=1200 and
        // dx=1280-1200-400=-320, so the left edge is 880. Likewise y=1050 and
        // dy=1024-1050-300=-326, so the top is 724, putting the dialog flush with the bottom-right
        // corner.
        int dx = Math.min(0, d.width - x - thisSize.width);
        int dy = Math.min(0, d.height - y - thisSize.height);

        // Clamping at 0 keeps a dialog larger than the screen starting at the top-left edge.
        setLocation(Math.max(0, x + dx), Math.max(0, y + dy));
    }

    public void setErrorMessage(String msg) {
        // A null message clears the panel, as removeErrorMessage does.
        msgPanel.setMessage(msg);
    }



    /**
     * 
     * @param bindIP
     * @param isPrimary: not used for VLAN interface
     * @param primaryIP
     * @param primaryNetmask
     * @param vlanType
     * @param secondaryList
     * @param vlanMembers
     * @return Return the error message if fail the validation. Otherwise, return null.
     */
    public static String validateBindingIP(String bindIP, boolean isPrimary, String primaryIP, String primaryNetmask,
                                           boolean vlanType, SecIPObj[] secondaryList, ArrayList<VLANIfObj> vlanMembers) {
        String text = null;

        if (bindIP == null || bindIP.equals("")) {
            text = theBindingIPAddressIsEmptyMsg;
        } 
        else if (IpHelper.isValidIp(bindIP))  {
            if (bindIP.equals("0.0.0.0"))
                text = theBindingIPAddressCannotBe0000Msg;
            else {
                // When vlanType is true, only vlanMembers is used and isPrimary, primaryIP,
                // primaryNetmask and secondaryList are ignored. When it is false, vlanMembers is
                // ignored.
                if (!vlanType)
                    text = validateBindingIpForNonVLAN(bindIP, isPrimary, primaryIP, primaryNetmask, secondaryList);
                else
                    text = validateBindingIpForNonVLAN(bindIP, vlanMembers);
            }
        } 
        else { 
            text = theBindingIPIsInvalidMsg;
        }

        return text;
    }

    /**
     * Accepts bindIP when it lies in the primary subnet or in any secondary subnet. isPrimary only
     * changes the wording, choosing between primary/interface messages and system messages.
     * Returns null with nothing checked when IpHelper.isValidIp rejects primaryIP and
     * secondaryList is null or empty.
     */
    private static String validateBindingIpForNonVLAN(String bindIP, boolean isPrimary, String primaryIP, String primaryNetmask, 
                                                      SecIPObj[] secondaryList)
    {
        Object[] args = { bindIP };
        String text = "";
        boolean validPrimary = false;
        boolean validSecondary = false;
        boolean passValidation = false;

        // validPrimary records that a usable primary network existed, so the final message can
        // name it.
        if (IpHelper.isValidIp(primaryIP))
        {
            validPrimary = true;

            if (bindIP.equals(primaryIP)) {
            	if (isPrimary) 
            		text = MessageFormat.format(theBindingIPAddresscantBeTheSameAsThePrimaryIPAddressMsg, args);
            	else 
            		text = MessageFormat.format(theBindingIPAddressCantBeTheSameAsTheSystemIPAddressMsg, args);
                return text;
            }
            else {
                // If IpHelper throws here, passValidation stays false and the secondary networks
                // are tried next.
                try {
                    // The broadcast test combines the bind IP with the primary netmask, so the
                    // result depends on that mask. This failure uses the unformatted reserve
                    // message rather than a {0} pattern.
                    if (IpHelper.isBroadcast(IpHelper.toSlashIP(bindIP, primaryNetmask))) {
                        text = cannotReserveABroadcastIPAddressMsg;
                        return text;
                    }
                    else {
                        if (IpHelper.isRangeInSubnet(bindIP, primaryIP, primaryNetmask))
                        {
                            passValidation = true;
                        }
                    }
                }
                catch (IpHelperException e) { }
            }
        }

        // A match in the primary subnet skips the secondary list entirely.
        if (passValidation)
        {
            return null;
        }
        else if (!passValidation && (secondaryList != null && secondaryList.length > 0))
        {
            // This is set for any non-empty array, even one whose entries are all null, so such a
            // list still ends in a secondary-network message.
            validSecondary = true;
	            
            for (int i = 0; i < secondaryList.length; i++) {
                SecIPObj secObj = secondaryList[i];
					
                // Null entries are skipped. The first secondary that equals bindIP, or under whose
                // netmask bindIP is a broadcast, ends the check with that error even if a later
                // secondary would contain it. The first containing subnet stops the loop with a
                // pass.
                if (secObj != null) {
                    final String thisIP = secObj.getIP();
                    final String thisNetmask = secObj.getNetMask();						
                    final String thisSubnet = thisIP;
						
                    if (bindIP.equals(thisSubnet)) {
                        return MessageFormat.format(theBindingIPAddressCantBeTheSameAsTheSecondaryNetworkMsg, args);
                    }
                    else {
                        // A failing IpHelper call skips only this secondary and the loop moves on.
                        try {
                            if (IpHelper.isBroadcast(IpHelper.toSlashIP(bindIP, thisNetmask))) {
                                return MessageFormat.format(theBindingIPAddressCantBeABroadcastIPaddressMsg, args);
                            }
                            else {
                                if (IpHelper.isRangeInSubnet(bindIP, thisIP, thisNetmask))
                                {
                                    passValidation = true;
                                    break;
                                }
                            }
                        }
                        catch (IpHelperException e) { }
                    }
                }
            }
        }

        if (passValidation)
        {
            return null;
        }
        else if (validPrimary && validSecondary)
        {
        	if (isPrimary)
        		text = MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfThePrimaryOrSecondaryNetworkMsg, args);
        	else
        		text = MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfTheSystemOrSecondaryNetworkMsg, args);
        }
        else if (validPrimary)
        {
        	if (isPrimary)
        		text = MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfTheInterfaceIPAddressMsg, args);
        	else 
        		text = MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfTheSystemIPAddressMsg, args);
        }
        else if (validSecondary)
        {
            text = MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfTheSecondaryNetworkMsg, args);
        }
        else
            return null;
	
        return text;
    }

    /**
     * Accepts bindIP when it falls in the subnet of any VLAN member that has both an IP and a
     * netmask. A null list returns the no-member message. An empty list, or one whose members all
     * lack an IP or netmask, reaches the not-on-any-member message.
     */
    private static String validateBindingIpForNonVLAN(String bindIP, ArrayList<VLANIfObj> vlanMembers)
    {
        if (vlanMembers == null)
            return thereIsNoVLANMemberForThisInterfaceMsg;

        boolean passValidation = false;

        for (VLANIfObj vlanIf : vlanMembers)
        {
            final String thisIP = vlanIf.getIP();
            final String thisNetmask = vlanIf.getNetmask();

            if (thisIP != null && thisNetmask != null)
            {
                // Members are tested in list order, so an equality or broadcast hit on an earlier
                // member returns its error before a later member's subnet is considered.
                if (bindIP.equals(thisIP)) {
                    Object[] args = { bindIP };
                    return MessageFormat.format(theBindingIPAddressCantBeTheSameAsTheIPAddressOfAVLANMemberMsg, args);
                }
                else {
                    // An IpHelper failure skips only this member.
                    try {
                        if (IpHelper.isBroadcast(IpHelper.toSlashIP(bindIP, thisNetmask))) {
                            Object[] args = { bindIP };
                            return MessageFormat.format(theBindingIPAddressCantBeABroadcastIPaddressMsg, args);
                        }
                        else {
                            if (IpHelper.isRangeInSubnet(bindIP, thisIP, thisNetmask))
                            {
                                passValidation = true;
                                break;
                            }
                        }
                    }
                    catch (IpHelperException e) { }
                }
            }
        }
	
        if (passValidation)
            return null;
        else
        {
            Object[] args = { bindIP };
            return MessageFormat.format(theBindingIPAddressIsntOnTheSameSubnetOfAnyVLANMembersIPAddressMsg, args);
        }
    }


    /**
     * Gives every text an English default. In the patterns, '' is MessageFormat's escaped
     * apostrophe and {0} takes the address passed in args.
     */
    private static void resourceDefaults() {
        ipAddressLbl = "IP Address:";
        macAddressLbl = "MAC Address:";
        enterTheStaticMACorIPAddressMsg = "Enter the static MAC/IP address binding entry.";	
        mustDefineAnIPAddressMsg = "Must define an IP address.";
        cannotReserveABroadcastIPAddressMsg = "Can't reserve a broadcast IP address.";
        theBindingIPAddressIsEmptyMsg = "The binding IP address is empty.";
        theBindingIPIsInvalidMsg = "The binding IP is invalid.";	
        theBindingIPAddressCannotBe0000Msg = "The binding IP address can't be 0.0.0.0.";	
        theValueIsInvalidMsg = "The value, {0}, is invalid.\n";
        theIPAddressIsAlreadyUsedMsg = "The IP address: {0} is already used.\n";
        theMACAddressIsAlreadyUsedMsg = "The MAC address: {0} is already used.";
        theBindingIPAddresscantBeTheSameAsThePrimaryIPAddressMsg = "The binding IP address {0} can''t be the same as the primary IP address.";
        theBindingIPAddressCantBeTheSameAsTheSystemIPAddressMsg = "The binding IP address {0} can''t be the same as the system IP address.";
        theBindingIPAddressCantBeTheSameAsTheSecondaryNetworkMsg = "The binding IP address {0} can''t be the same as the secondary network.";
        theBindingIPAddressCantBeTheSameAsTheIPAddressOfAVLANMemberMsg = "The binding IP address {0} can''t be the same as the IP address of a VLAN member.";
        theBindingIPAddressCantBeABroadcastIPaddressMsg = "The binding IP address {0} can''t be a broadcast IP address.";
        theBindingIPAddressIsntOnTheSameSubnetOfThePrimaryOrSecondaryNetworkMsg = "The binding IP address {0} isn''t on the same subnet of the primary or secondary network.";
        theBindingIPAddressIsntOnTheSameSubnetOfTheSystemOrSecondaryNetworkMsg = "The binding IP address {0} isn''t on the same subnet of the system or secondary network.";
        theBindingIPAddressIsntOnTheSameSubnetOfTheInterfaceIPAddressMsg = "The binding IP address {0} isn''t on the same subnet of the interface IP address.";
        theBindingIPAddressIsntOnTheSameSubnetOfTheSystemIPAddressMsg = "The binding IP address {0} isn''t on the same subnet of the system IP address.";
        theBindingIPAddressIsntOnTheSameSubnetOfTheSecondaryNetworkMsg = "The binding IP address {0} isn''t on the same subnet of the secondary network.";
        theBindingIPAddressIsntOnTheSameSubnetOfAnyVLANMembersIPAddressMsg = "The binding IP address {0} isn''t on the same subnet of any VLAN member''s IP address.";
        thereIsNoVLANMemberForThisInterfaceMsg = "There is no VLAN member for this interface.";
    }

    /**
     * Each key overrides its default only when LocalizeUtils returns non-null, so a missing key
     * keeps the English text.
     */
    private static void initLocalization() {
        try {
            String s;	
		
            // This key lacks the class-name prefix that the other keys use.
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
            if (s != null)
                ipAddressLbl = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.ui.macAddressLbl");
            if (s != null)
                macAddressLbl = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.enterTheStaticMACorIPAddressMsg");
            if (s != null)
                enterTheStaticMACorIPAddressMsg = s;		

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.mustDefineAnIPAddressMsg");
            if (s != null)
                mustDefineAnIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.cannotReserveABroadcastIPAddressMsg");
            if (s != null)
                cannotReserveABroadcastIPAddressMsg = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsEmptyMsg");
            if (s != null)
                theBindingIPAddressIsEmptyMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPIsInvalidMsg");
            if (s != null)
                theBindingIPIsInvalidMsg = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressCannotBe0000Msg");
            if (s != null)
                theBindingIPAddressCannotBe0000Msg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theValueIsInvalidMsg");
            if (s != null)
                theValueIsInvalidMsg = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theIPAddressIsAlreadyUsedMsg");
            if (s != null)
                theIPAddressIsAlreadyUsedMsg = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theMACAddressIsAlreadyUsedMsg");
            if (s != null)
                theMACAddressIsAlreadyUsedMsg = s;

            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddresscantBeTheSameAsThePrimaryIPAddressMsg");
            if (s != null)
                theBindingIPAddresscantBeTheSameAsThePrimaryIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressCantBeTheSameAsTheSystemIPAddressMsg");
            if (s != null)
                theBindingIPAddressCantBeTheSameAsTheSystemIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressCantBeTheSameAsTheSecondaryNetworkMsg");
            if (s != null)
                theBindingIPAddressCantBeTheSameAsTheSecondaryNetworkMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressCantBeTheSameAsTheIPAddressOfAVLANMemberMsg");
            if (s != null)
                theBindingIPAddressCantBeTheSameAsTheIPAddressOfAVLANMemberMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressCantBeABroadcastIPaddressMsg");
            if (s != null)
                theBindingIPAddressCantBeABroadcastIPaddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfThePrimaryOrSecondaryNetworkMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfThePrimaryOrSecondaryNetworkMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfTheSystemOrSecondaryNetworkMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfTheSystemOrSecondaryNetworkMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfTheInterfaceIPAddressMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfTheInterfaceIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfTheSystemIPAddressMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfTheSystemIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfTheSecondaryNetworkMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfTheSecondaryNetworkMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.theBindingIPAddressIsntOnTheSameSubnetOfAnyVLANMembersIPAddressMsg");
            if (s != null)
                theBindingIPAddressIsntOnTheSameSubnetOfAnyVLANMembersIPAddressMsg = s;
			
            s = LocalizeUtils.getResStr(PackageResourceUtil.res, "StaticMacIpAddressBindingDialog.msg.thereIsNoVLANMemberForThisInterfaceMsg");
            if (s != null)
                thereIsNoVLANMemberForThisInterfaceMsg = s;	
        }
        catch (Throwable e) {
            // A failure stops the remaining lookups, and texts not yet reached keep their
            // defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }	


    /**
     * This is the dialog pane for reserve IP function.
     * Ip Addresss combo box
     *			pull down list
     * MAC edit box
     * Error Message Panel
     */
    private class ReserveIPPanel extends AbstractPropPane implements DocumentListener, ActionListener {
        /**
         * Builds the grid and, as a side effect, assigns the dialog's ipAddress, macAddress and
         * msgPanel fields.
         */
        public ReserveIPPanel(String msg) {
            // This local banner shadows the dialog's msgPanel field. It shows the prompt at the
            // top, while the field is set below to a separate error panel.
            MessagePanel msgPanel = new MessagePanel("com/oblato/vpm/images/addr_net16.gif");
		    
            if (msg == null)
                msgPanel.setMessage(enterTheStaticMACorIPAddressMsg);
            else
                msgPanel.setMessage(msg);
		    	

            JLabel ipLbl = new JLabel(ipAddressLbl);	
            // ipModel is static, so every instance of this dialog shares the same model and
            // entries.
            ipAddress = new IPAutoComplete(ipModel);
            // Edits in either field clear the error, and action events from either field go to
            // actionPerformed.
            ipAddress.addDocumentListener(this);
            ipAddress.addActionListener(this);
			
            JLabel macLbl = new JLabel(macAddressLbl);	
            macAddress = new MacAddressField();
            macAddress.getDocument().addDocumentListener(this);
            macAddress.addActionListener(this);

            // The explicit outer reference is needed because the local msgPanel would otherwise be
            // the target. The error panel's icon and text area are laid out below as separate grid
            // cells.
            StaticMacIpAddressBindingDialog.this.msgPanel = MessagePanel.ErrorMessagePanel();
            JLabel errorIcon = StaticMacIpAddressBindingDialog.this.msgPanel.getErrorIcon();
            JTextArea errorMsg = StaticMacIpAddressBindingDialog.this.msgPanel.getMessageField();

            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints constr = new GridBagConstraints();
            constr.anchor = GridBagConstraints.NORTHWEST;
            constr.fill = GridBagConstraints.BOTH;
            constr.insets = new Insets(5, 5, 5, 5);
            constr.ipadx = 0;
            constr.ipady = 0;
            setLayout(gridbag);

            // The layout has five columns, and the banner spans rows 0 and 1.
            constr.gridx = 0;
            constr.gridy = 0;
            constr.gridwidth = 5;
            constr.gridheight = 2;
            constr.weightx = 1;
            constr.weighty = 0;
            gridbag.setConstraints(msgPanel, constr);
            add(msgPanel);

            // gridy is set to 1 and then incremented, so the IP row sits at row 2, just below the
            // two-row banner.
            constr.gridy = 1;
            constr.gridx = 0;
            constr.gridy++;
            constr.gridwidth = 2;
            constr.gridheight = 1;
            constr.weightx = 0;			
            gridbag.setConstraints(ipLbl, constr);
            add(ipLbl);
            constr.gridx = 2; 
            constr.gridwidth = 3;
            constr.weightx = 1;
            gridbag.setConstraints(ipAddress, constr);
            add(ipAddress);

            constr.gridx = 0;
            constr.gridy++;
            constr.gridwidth = 2;
            constr.gridheight = 1;
            constr.weightx = 0;			
            gridbag.setConstraints(macLbl, constr);
            add(macLbl);			
            constr.gridx = 2;
            constr.gridwidth = 3;
            constr.weightx = 1;
            gridbag.setConstraints(macAddress, constr);
            add(macAddress);

            // A spacer row separates the MAC field from the error row.
            Component strut = Box.createVerticalStrut(5);			
            constr.gridx = 0;
            constr.gridy++;
            constr.weightx = 1;
            gridbag.setConstraints(strut, constr);
            add(strut);			

            constr.gridwidth = 1;
            constr.weightx = 0;
            constr.gridx = 0;
            constr.gridy++;
            gridbag.setConstraints(errorIcon, constr);
            add(errorIcon);
            constr.gridwidth = 4;
            constr.weightx = 1;
            constr.gridx++;
            gridbag.setConstraints(errorMsg, constr);
            add(errorMsg);
			
			
            // The last strut takes weighty 1, so extra height collects at the bottom and the rows
            // above stay packed.
            strut = Box.createVerticalStrut(5);			
            constr.gridwidth = 5;
            constr.gridheight = 2;
            constr.weightx = 1;
            constr.weighty = 1;
            constr.gridx = 0;
            constr.gridy++;
            gridbag.setConstraints(strut, constr);
            add(strut);						
        }
		
        /**
         * Validates the IP and MAC address entries.
         * 
         * @return 0 if the entries are valid, 1 otherwise
         */
        public int ok() {
            // Checks stop at the first failure, which is posted to msgPanel. The order is: empty
            // IP, malformed IP, duplicate IP, subnet rules, MAC format, duplicate MAC. Every
            // failure except the subnet check returns focus to the offending field.
            if (ipAddress.isEmpty()) {
                msgPanel.setMessage(mustDefineAnIPAddressMsg);
                ipAddress.requestFocusInWindow();
                return 1;
            }

            if (!ipAddress.hasValidData()) {
                Object[] args = { ipAddress.getData() };
                final String msg = MessageFormat.format(theValueIsInvalidMsg, args);
			
                msgPanel.setMessage(msg);
                ipAddress.requestFocusInWindow();
                return 1;
            }
			
            // Compares the raw entry with ipList, which setValues filled without the edited
            // entry's own IP.
            if (ipList.contains(ipAddress.getData())) {
                Object[] args = { ipAddress.getData() };
                final String msg = MessageFormat.format(theIPAddressIsAlreadyUsedMsg, args);
			
                // A duplicate IP address
                msgPanel.setMessage(msg);
                ipAddress.requestFocusInWindow();
                return 1;
            }
		    
            String ipAddr = ipAddress.getIPAddress();
            // isPrimary is passed as true, so non-VLAN failures use the primary/interface wording
            // rather than the system wording. Focus is not moved on this failure.
            final String msg = validateBindingIP(ipAddr, true, primaryIP, primaryNetmask, vlanType, secondaryList, vlanMembers);					
	
            if (msg != null) {
                msgPanel.setMessage(msg);
                return 1;
            }
			
            String macAddr = macAddress.getText();
            // A non-null result is the MAC error text to show.
            final String msg1 = MacAddressField.validateMacAddress(macAddr);
			
            if (msg1 != null) {
                msgPanel.setMessage(msg1);
                macAddress.requestFocusInWindow();
                return 1;
            }

            // Uses String equality against the other bindings' MACs collected by setValues.
            if (macList.contains(macAddr)) {
                Object[] args = { macAddr };
                final String newMsg = MessageFormat.format(theMACAddressIsAlreadyUsedMsg, args);
			
                // A duplicate MAC address
                msgPanel.setMessage(newMsg);
                macAddress.requestFocusInWindow();
                return 1;
            }
		    
            return 0;
        }
				
        /**
         * Any insert, removal or attribute change in either field clears the shown error.
         */
        public void insertUpdate(DocumentEvent e) {
            removeErrorMessage();
        }

        public void removeUpdate(DocumentEvent e) {
            removeErrorMessage();
        }

        public void changedUpdate(DocumentEvent e) {
            removeErrorMessage();
        }

        private void removeErrorMessage() {
            msgPanel.setMessage(null);
        }

        /**
         * Clears the error, then runs ok() only when a MAC is present, the IP is non-empty and
         * ipAddress reports that editing has stopped. ok() then posts any failure to msgPanel, and
         * the other branches do nothing.
         */
        public void actionPerformed(ActionEvent e) {
            removeErrorMessage();

            String mac = macAddress.getText();

            if (mac == null || mac.length() == 0) {
                // The mac address is empty; nothing to do.
            }
            else if (!ipAddress.isEmpty() && ipAddress.editingStopped()) {
                ok();
            }
            else if (!ipAddress.isEmpty() && !ipAddress.hasValidData()) {
                // Invalid IP address; nothing to do.
            }		
        }
    }
}
