/*
 * A Swing property pane that edits the list of secondary IP networks on a VLAN interface.
 * setValues stores the VLAN object and the other interface collections, then fills the list with
 * the VLAN's current secondary IPs as strings. The add and edit buttons open IPAutoCompleteDialog
 * subclasses. Their hasValidData rejects duplicates and calls isValidSecondaryNetwork, which
 * checks parsing, host usability, a clash with the primary IP and conflicts with other interfaces.
 * Deleting an entry, or editing one to a new value, is refused when ConfigValidationUtils reports
 * the IP in use. ok() goes through syncValues, which checks the list again and only then replaces
 * the VLAN's secondary IP list.
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class VLANSecondaryPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger( VLANSecondaryPane.class );

	static {
		// Defaults are set first so that initLocalization only overrides keys that resolve. Any
		// Throwable is logged rather than rethrown, so loading the class does not fail over
		// resources.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private final boolean allowAlias = false;
	private final IPAutoCompleteDialog dialog = null;

    private VLANIfObj vlanObj = null;
    private InterfaceObj[] interfaceObjs = null;

    /**
     * pIP is set through setPrimaryIP and read by isValidSecondaryNetwork. While it is null, the
     * same-as-primary check is skipped.
     */
    private String   pIP = null, pMask = null, pIPWithSlash = null;
    private JTextArea       greetings;
    private ListWithActionPanel   listPanel;

	/**
	 * These collections are stored by setValues and passed unchanged to
	 * validateWithOtherInterfaces. Until setValues runs they are null.
	 */
	private BridgeIfObj[] bridgeList = null;
	private VLANIfObj[] vlanList = null;
	private LAIfObj[] laEntries = null;
	private InterfaceObj loopbackIntfObj =null;
	private FireClusterObj fclusterObj = null;

	/**
	 * Chooses the last three flags passed to IpHelper.isUsableHostIP: true gives (true, false,
	 * false) and false gives (false, true, true).
	 */
	private boolean isBelow12_0Mode;

	private IPropertyManager propManager;

	//////////////////////////////////////////////////////////////
	///////           Resource data                      /////////
	//////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////

	private static String deleteTheSelectedItemBtn;
	private static String editTheSelectedItemBtn;
	private static String addASecondaryNetworkDialogTitle;
	private static String editASecondaryNetworkDialogTitle;

	private static String addIPAddressesForThisInterfaceMsg;
	private static String youCanUseTheAdditionalAddressesMsg;
	private static String secondaryNetworkIsNotDefinedMsg;
	private static String ipIsNotAValidSecondaryNetworkIPMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg;
	private static String theIPAddressHasBeenAddedAddANewMsg;
	private static String addANewOneOrClickCancelToExitMsg;
	private static String theIPAddressHasBeenAddedModifyMsg;
	private static String modifyOrClickCancelToExitMsg;

	private static String secondaryIPIsUsedBy;

	/**
	 * Built-in English texts. They are MessageFormat patterns, so {0} and {1} are placeholders and
	 * a doubled single quote prints as one apostrophe.
	 */
	private static void resourceDefaults() {
		deleteTheSelectedItemBtn = "Delete the selected item";
		editTheSelectedItemBtn = "Edit the selected item";
		addASecondaryNetworkDialogTitle = "Add a secondary network";
		editASecondaryNetworkDialogTitle = "Edit a secondary network";
		addIPAddressesForThisInterfaceMsg =
			"Add IP addresses for this interface to use. The Firebox will use " +
			"these addresses to route traffic to the correct network.";
		youCanUseTheAdditionalAddressesMsg =
            "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";
		secondaryNetworkIsNotDefinedMsg =
			"Secondary network is not defined.";
		ipIsNotAValidSecondaryNetworkIPMsg =
			"{0} is not a valid secondary network IP address.";
		thesecondaryIPAddressIsSameAsThePrimaryMsg =
			"The secondary network IP address {0} is the same as the primary IP.";
		thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg =
			"The secondary network {0} is the same as the primary IP for interface, {1}";
		theIPAddressHasBeenAddedAddANewMsg =
			"The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
		addANewOneOrClickCancelToExitMsg =
			"{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
		theIPAddressHasBeenAddedModifyMsg =
			"The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
		modifyOrClickCancelToExitMsg =
			"{0} \nModify or click ''Cancel'' to exit the dialog.";
		secondaryIPIsUsedBy = "The secondary IP {0} is used by BOVPN Gateway {1}. " +
				"Please remove it from the Gateway first.";
	}

	/**
	 * Looks up each key in VLANConfigDialog.res and keeps the default when the lookup returns
	 * null. If one lookup throws, that key and every later key keep their defaults, because a
	 * single catch covers the whole sequence.
	 */
	private static void initLocalization() {

		try {
			String s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.ui.deleteTheSelectedItemBtn" );
			if ( s != null ) deleteTheSelectedItemBtn = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.ui.editTheSelectedItemBtn" );
			if ( s != null ) editTheSelectedItemBtn = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.ui.addASecondaryNetworkDialogTitle" );
			if ( s != null ) addASecondaryNetworkDialogTitle = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.ui.editASecondaryNetworkDialogTitle" );
			if ( s != null ) editASecondaryNetworkDialogTitle = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.addIPAddressesForThisInterfaceMsg" );
			if ( s != null ) addIPAddressesForThisInterfaceMsg = s;
            s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg" );
            if ( s != null ) youCanUseTheAdditionalAddressesMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg" );
			if ( s != null ) secondaryNetworkIsNotDefinedMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg" );
			if ( s != null ) ipIsNotAValidSecondaryNetworkIPMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg" );
			if ( s != null ) thesecondaryIPAddressIsSameAsThePrimaryMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg" );
			if ( s != null ) thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg" );
			if ( s != null ) theIPAddressHasBeenAddedAddANewMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.addANewOneOrClickCancelToExitMsg" );
			if ( s != null ) addANewOneOrClickCancelToExitMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg" );
			if ( s != null ) theIPAddressHasBeenAddedModifyMsg = s;
			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.modifyOrClickCancelToExitMsg" );
			if ( s != null ) modifyOrClickCancelToExitMsg = s;

			s = LocalizeUtils.getResStr( VLANConfigDialog.res, "VLANSecondaryPane.msg.secondaryIPIsUsedBy" );
			if ( s != null ) secondaryIPIsUsedBy = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Enabling the GUI clears the list panel's view-only mode, and disabling it sets that mode.
	 */
	@Override
	public void setGUIEnabled(final boolean toggle) {
		listPanel.setViewOnly(!toggle);
	}

    /**
     * The obj argument is not stored; vlanObj stays null until setValues is called. Errors while
     * building the UI are logged, not thrown, so listPanel may be left null.
     */
    public VLANSecondaryPane(final VLANIfObj obj, boolean isBelow12_0Mode, IPropertyManager propManager) {
        super();
        try {
        	this.isBelow12_0Mode = isBelow12_0Mode;
        	this.propManager = propManager;
            createContents();
        }
        catch (final Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }

    /**
     * Must be called before validation or ok(). The arrays are kept as references, not copies, and
     * used on every later validity check.
     */
    public void setValues(final VLANIfObj obj, InterfaceObj[] interfaceObjs,
    		BridgeIfObj[] bridgeList,
    		VLANIfObj[] vlanList,
    		LAIfObj[] laEntries,
    		InterfaceObj loopbackIntfObj,
    		FireClusterObj fclusterObj) {

        // Keep a reference to the VLANIfObj instance.
        vlanObj = obj;

        this.interfaceObjs = interfaceObjs;
    	this.bridgeList = bridgeList;
    	this.vlanList = vlanList;
    	this.laEntries = laEntries;
    	this.loopbackIntfObj = loopbackIntfObj;
    	this.fclusterObj = fclusterObj;

        // Needs createContents to have built greetings and listPanel, which the constructor does.
        populateValues();
    }

    /**
     * Converts each displayed entry back from its string form. Unlike syncValues, a null result
     * from ipToSecondaryObj stays in the returned array.
     */
    public SecIPObj[] getValues() {
		final Object[] objs = listPanel.getData();
		final SecIPObj[] sobjs = new SecIPObj[objs.length];
		for( int i = 0; i < objs.length; i++ ) {
			sobjs[i] = SecIPObj.ipToSecondaryObj(objs[i].toString());
		}
    	return sobjs;
    }

    public boolean hasSecondaryNetworks() {
		final Object[] objs = listPanel.getData();
		return (objs != null && objs.length > 0);
    }

    public String hasValidValues( final VLANIfObj obj ) {

    	String errstr = null;

		// get the contents of the list display
		final Object[] objs = listPanel.getData();

		// if there are no entries, simply return
		if( objs == null || objs.length == 0 ) {
			return null;
		}

		if( obj != null ) {
			setPrimaryIP(obj.getIP(), obj.getNetmask());
		}

		// check each entry
		for( int i = 0; i < objs.length; i++ ) {
			errstr = isValidSecondaryNetwork(objs[i]);
			if( errstr != null ) {
				return errstr;
			}
		}

		// everything is fine
		return errstr;
    }

    /**
     * A null obj returns null and changes nothing. Validation runs before clearSecIPList, so an
     * invalid list leaves obj's existing secondary IPs untouched.
     */
    public String syncValues( VLANIfObj obj ) {
    	if( obj == null ) {
    		return null;
    	}

    	final String errstr = hasValidValues(obj);
      	if( errstr != null ) {
      		return errstr;
      	}

      	// clear the existing secondary IPs before adding the current list
      	obj.clearSecIPList();

		final Object[] objs = listPanel.getData();
		SecIPObj sobj = null;
		for( int i = 0; i < objs.length; i++ ) {
			sobj = SecIPObj.ipToSecondaryObj(objs[i].toString());
			if( sobj != null ) {
				obj.addSecIP(sobj);
			}
		}
		return null;
    }

    /**
     * Returns 1 when syncValues reports an error and 0 otherwise; the error text itself is dropped
     * here.
     */
    @Override
    public int ok() {
    	final String errstr = syncValues(vlanObj);
    	if( errstr != null ) {
    		return 1;
    	}
    	return 0;
    }

    /**
     * Builds a read-only wrapped text area above a list panel.
     */
    private void createContents() {

		greetings = new JTextArea(2, 40);
		greetings.setLineWrap(true);
		greetings.setWrapStyleWord(true);
		greetings.setEditable(false);
		greetings.setBackground(this.getBackground());

		// Each row holds a button, a ListWithActionPanel command constant, null and a string. Rows
		// 0, 1 and 2 are add, edit and delete, filled in the order add, delete, edit.
		final Object[][] buttons = new Object[3][4];
		buttons[0][0] = new JButton();
		buttons[0][1] = ListWithActionPanel.ADD_CMD;
		buttons[0][2] = null;
		buttons[0][3] = ListWithActionPanel.ADD_CMD;

		buttons[2][0] = new JButton();
		buttons[2][1] = ListWithActionPanel.DEL_CMD;
		buttons[2][2] = null;
		buttons[2][3] = deleteTheSelectedItemBtn;

		buttons[1][0] = new JButton();
		buttons[1][1] = ListWithActionPanel.EDIT_CMD;
		buttons[1][2] = null;
		buttons[1][3] = editTheSelectedItemBtn;

		// Routes the panel's add, edit and delete hooks to addIP, replaceIP and deleteIP. Add and
		// edit return null when the dialog's return code is not 0.
		listPanel = new ListWithActionPanel(buttons, true) {
			@Override
			protected Object getAddedItem() {
				return addIP();
			}
			@Override
			protected Object getModifiedItem(final Object obj) {
				return replaceIP(obj);
			}
			@Override
			protected boolean checkDeletedItem(final Object obj) {
				return deleteIP(obj);
			}
		};

		// Every add, remove or change in the list model reports the pane's content state through
		// fireContentStatus.
		listPanel.getList().getModel().addListDataListener( new ListDataListener() {
			@Override
			public void contentsChanged( final ListDataEvent e ) {
				fireContentStatus(getContentState());
			}
			@Override
			public void intervalAdded( final ListDataEvent e ) {
				fireContentStatus(getContentState());
			}
			@Override
			public void intervalRemoved( final ListDataEvent e ) {
				fireContentStatus(getContentState());
			}
		} );

		this.setLayout( new BorderLayout(5,10) );
		this.add( greetings, BorderLayout.NORTH );
		this.add( listPanel, BorderLayout.CENTER );

    }

   /**
    * This sets the values of the primary IP address and netMask address.
    * This information is required to ensure that the secondary IP is not
    * the same as the primary IP.  The value is in dotted decimal form.
    */
    public void setPrimaryIP( final String ip, final String mask ) {
       pIP = ip;
       pMask = mask;
       // A null ip and mask are passed as they are, which addIP and replaceIP rely on to turn off
       // the primary comparison.
       pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
    }

    /**
     * Method to update the UI widgets with the current configuration
     * objects values.
     */
    private void populateValues() {

    	SecIPObj[] sobjs = null;

	    // Without a VLAN object the primary IP is cleared and the list is emptied.
	    if( vlanObj != null ) {
	    	setPrimaryIP( vlanObj.getIP(), vlanObj.getNetmask() );
			sobjs = vlanObj.getSecIPs();
    	}
	    else {
	    	setPrimaryIP(null, null);
	    }

	    String msg = addIPAddressesForThisInterfaceMsg + " ";

		greetings.setText( msg );

	    if (sobjs == null) {
	        listPanel.setData( null );
	    }
	    else {
            // Entries are stored as strings, so getValues and syncValues parse them back with
            // SecIPObj.ipToSecondaryObj.
            final String[] objs = new String[sobjs.length];

            for ( int i = 0; i < objs.length; i++ ) {
            	objs[i] = sobjs[i].toString();
            }

            listPanel.setData(objs);
        }
    }

   /**
    * Returns an error message if the entry is not a valid secondary
    * network, or null if it is valid.
    */
    private String isValidSecondaryNetwork( final Object obj ) {

		String ipStr = null;
		String netMaskStr = null;
		String ipWithSlash = null;

		// try and parse the user entered IP address
		if( obj instanceof String ) {
			try {
				final int[] ipmask = IpHelper.splitIp( (String)obj );
				ipStr = IpHelper.toString(ipmask[0]);
				netMaskStr = IpHelper.toString(ipmask[1]);
				ipWithSlash = IpHelper.toString(ipmask[0], ipmask[1]);
			}
			catch (final IpHelperException e) {
				return e.getMessage();
			}
		}
		else if( obj instanceof SecIPObj ) {
			final SecIPObj sobj = (SecIPObj)obj;
			ipStr = sobj.getIP();
			netMaskStr = sobj.getNetMask();
			ipWithSlash = IpHelper.toSlashIP(ipStr, netMaskStr);
		}

		// Any other type, including null, reaches here with both parts unset and gets the
		// not-defined message.
		if( ipStr == null || netMaskStr == null ) {
			return secondaryNetworkIsNotDefinedMsg;
		}

		// check that the address is a usable host IP
		if (IpHelper.isUsableHostIP(ipWithSlash, false, false,
				isBelow12_0Mode, !isBelow12_0Mode, !isBelow12_0Mode) != null) {
			Object[] vals = {ipWithSlash};
			return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, vals);
		}

		// Only an exact address match with the primary counts. Another host in the primary's
		// subnet passes this check.
		if( pIP != null && pIP.equals(ipStr) ) {
			Object[] vals = {ipStr};
			return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, vals);
		}

		// A DHCPserverObj carries the address and mask into validateWithOtherInterfaces, whose
		// result (null or a message) is the final answer.
		DHCPserverObj dhcpObj = new DHCPserverObj();
		dhcpObj.setIP(ipStr);
		dhcpObj.setNetmask(netMaskStr);

		String errorMsg = dhcpObj.validateWithOtherInterfaces(interfaceObjs, bridgeList, vlanList, laEntries, loopbackIntfObj, fclusterObj, false);

		return errorMsg;
    }

    /**
     * Chooses the owner constructor by the pane's top-level ancestor: a Dialog is used as such,
     * and anything else is cast to Frame.
     */
    private Object addIP() {

    	final AddSecondaryDialog d;
    	final Container c = this.getTopLevelAncestor();
    	if ( c instanceof Dialog ) {
    		d = new AddSecondaryDialog((Dialog)c, addASecondaryNetworkDialogTitle);
    	}
    	else {
    		d = new AddSecondaryDialog((Frame)c, addASecondaryNetworkDialogTitle);
    	}

    	// Clearing the primary IP means the dialog's checks skip the same-as-primary comparison;
    	// hasValidValues sets it again later.
    	setPrimaryIP(null, null);
    	d.setValue("");
    	d.setViewOnly(this.isViewOnly());
        d.setTitle( d.getTitle() );
        d.setVisible( true );

        // return the entry if return is zero, otherwise, do nothing
        if( d.getReturnCode() == 0 ) {
            return d.getUserObject();
        }

    	return null;
    }

    // This is the function that gets called when the edit button is pressed.
    //
    private Object replaceIP( final Object obj) {

    	final EditSecondaryDialog d;
    	final Container c = this.getTopLevelAncestor();
    	if ( c instanceof Dialog ) {
    		d = new EditSecondaryDialog((Dialog)c, editASecondaryNetworkDialogTitle);
    	}
    	else {
    		d = new EditSecondaryDialog((Frame)c, editASecondaryNetworkDialogTitle);
    	}

    	setPrimaryIP(null, null);
    	d.setValue(obj);
    	d.setViewOnly(this.isViewOnly());
        d.setTitle( d.getTitle() );
        d.setVisible( true );

        // replace entry if return is zero, otherwise, do nothing
        if( d.getReturnCode() == 0 ) {
            return d.getUserObject();
        }

    	return null;
    }

    // This is the function that gets called when the delete button is pressed.
    //
    private boolean deleteIP( final Object obj ) {
    	String usedBy = ConfigValidationUtils.secondaryIPUsedBy(propManager, obj.toString());
		if (usedBy != null) {
			Object[] vals = {obj.toString(), usedBy};
			String errMsg = MessageFormat.format(secondaryIPIsUsedBy, vals);
			JOptionPane.showMessageDialog(this.getParent(),
	    		errMsg,
	    		"Delete Secondary IP", JOptionPane.INFORMATION_MESSAGE);

			return false;
		}

		return true;
    }

    /**
     * Add dialog. On construction it hands the current list entries to appendToList and then
     * positions itself relative to its owner.
     */
    private class AddSecondaryDialog extends IPAutoCompleteDialog {

    	public AddSecondaryDialog( final Dialog owner, final String title ) {
    		super(owner, title, true, true);
    		createContents();
    		snapToOffCenter(owner);
    	}
    	public AddSecondaryDialog( final Frame owner, final String title ) {
    		super(owner, title, true, true);
    		createContents();
    		snapToOffCenter(owner);
    	}

    	private void createContents() {

    		appendToList(listPanel.getData());
    	}

    	/**
    	 * The duplicate test runs before the validity test, so a repeated valid entry gets the
    	 * already-added message. That message shows getUserObject(), not the userObj argument.
    	 */
    	@Override
    	public boolean hasValidData( final Object userObj ) {

    		if( listPanel.containsData(userObj) ) {
    			Object[] vals = {getUserObject()};
    			setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, vals));
    			return false;
    		}

    		final String errstr = isValidSecondaryNetwork(userObj);
    		if( errstr != null ) {
    			Object[] vals = {errstr};
    			setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, vals));
    			return false;
    		}

    		return true;
    	}

    }

    /**
     * Edit dialog. oldData holds the entry being edited, as set through setValue.
     */
    private class EditSecondaryDialog extends IPAutoCompleteDialog {

    	private Object oldData = null;

    	public EditSecondaryDialog( final Dialog owner, final String title ) {
    		super(owner, title, true, true);
    		createContents();
    		snapToOffCenter(owner);
    	}
    	public EditSecondaryDialog( final Frame owner, final String title ) {
    		super(owner, title, true, true);
    		createContents();
    		snapToOffCenter(owner);
    	}

    	private void createContents() {

    		appendToList(listPanel.getData());
    	}

    	/**
    	 * Records the original value before passing it on, so hasValidData can compare against it.
    	 */
    	@Override
    	public void setValue( final Object newData ) {
    		oldData = newData;
    		super.setValue(oldData);
    	}

    	@Override
    	public boolean hasValidData( final Object userObj ) {

    		// An unchanged value is accepted at once. Otherwise containsData would match the entry
    		// against itself, and the in-use check below would apply.
    		if( oldData != null && oldData.equals(userObj) ) {
    			return true;
    		}

    		if( listPanel.containsData(userObj) ) {
    			Object[] vals = {getUserObject()};
    			setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, vals));
    			return false;
    		}

    		final String errstr = isValidSecondaryNetwork(userObj);
    		if( errstr != null ) {
    			Object[] vals = {errstr};
    			setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, vals));
    			return false;
    		}

    		// the original secondary IP must not be in use when editing it
    	    String usedBy = ConfigValidationUtils.secondaryIPUsedBy(propManager, oldData.toString());
    		// Unlike the earlier checks, this failure is shown in a separate message box as well
    		// as blocking the change. No text is set through setErrorMessage.
    		if (usedBy != null) {
    			Object[] vals = {oldData.toString(), usedBy};
    			String errMsg = MessageFormat.format(secondaryIPIsUsedBy, vals);
    			JOptionPane.showMessageDialog(this.getParent(),
    	    		errMsg,
    	    		"Edit Secondary IP", JOptionPane.INFORMATION_MESSAGE);

    			return false;
    		}

    		return true;
    	}

    }

}
