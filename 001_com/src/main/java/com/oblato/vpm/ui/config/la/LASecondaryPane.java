/*
 * Edits the list of secondary networks for one link aggregation interface. setValues keeps the
 * interface and the other interfaces, bridges, VLANs, aggregation entries and cluster object by
 * reference, then populateValues loads the interface's secondary IPs as strings into a
 * ListWithActionPanel. The add and edit buttons open IP dialogs whose hasValidData rejects entries
 * already in the list and entries that isValidSecondaryNetwork refuses. That check tests a parsed
 * address against the primary IP held in pIP and then against the other interfaces. syncValues
 * validates the whole list against a given interface and, only when every entry passes, replaces
 * that interface's secondary IPs with parsed SecIPObj values.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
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
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class LASecondaryPane extends AbstractPropPane {
    
    static Logger logger = Logger.getLogger( LASecondaryPane.class);
    
    static final String resourceFile =
        "com.oblato.vpm.ui.config.la.Resource";
    
    /**
     * Stays null until the static block loads it; if loading throws, the English defaults set just
     * before remain in force.
     */
    static ResourceBundle res = null;
    
    static {
        try {
            // Defaults are assigned before the bundle is read, so each message string has a value
            // even when a key or the whole bundle is missing; any error is logged and class
            // loading continues.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    //--------
    private static String deleteTheSelectedItemBtn;
    /**
     * These hold MessageFormat patterns: {0} and {1} are argument slots, and a doubled single
     * quote prints as one literal quote.
     */
    private static String editTheSelectedItemBtn;
    private static String addASecondaryNetworkDialogTitle;
    private static String editASecondaryNetworkDialogTitle;
    private static String addIPAddressesForThisInterfaceMsg;
    private static String secondaryNetworkIsNotDefinedMsg;
    private static String ipIsNotAValidSecondaryNetworkIPMsg;
    private static String thesecondaryIPAddressIsSameAsThePrimaryMsg;
    private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg;
    private static String theIPAddressHasBeenAddedAddANewMsg;
    private static String addANewOneOrClickCancelToExitMsg;
    private static String theIPAddressHasBeenAddedModifyMsg;
    private static String modifyOrClickCancelToExitMsg;
    //--------
    
    
    
    // -- gui components
    private JTextArea greetings;
    /**
     * Holds the secondary network entries; populateValues fills it with strings, and the dialogs
     * add whatever getUserObject returns.
     */
    private ListWithActionPanel listPanel; 
    
    //  -- domain behind
    private LAIfObj laObj = null;
    private InterfaceObj[] interfaceObjs = null;
    private BridgeIfObj[] bridgeList = null; 
    private VLANIfObj[] vlanList = null; 
    private LAIfObj[] laEntries = null; 
    private FireClusterObj fclusterObj = null;
    
    /**
     * Primary IP used to reject a secondary equal to it; while null, that check is skipped.
     * setPrimaryIP sets all three fields together.
     */
    private String pIP = null;
    private String pMask = null;
    private String pIPWithSlash = null;
 
    private final boolean allowAlias = false;
    
    private final IPAutoCompleteDialog dialog = null;
    
    public LASecondaryPane() {
        try {
            createContents();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Passing false makes the list view-only rather than hiding it.
     */
    public void setGUIEnabled(boolean val) {
        listPanel.setViewOnly(!val);
    }
    
    /**
     * The arrays are kept as given and read later by isValidSecondaryNetwork; populateValues then
     * resets the primary IP from laObj and reloads the list.
     */
    public void setValues( LAIfObj laObj, InterfaceObj [] interfaceObjs,
            BridgeIfObj [] bridgeList, VLANIfObj [] vlanList,
            LAIfObj [] laEntries, FireClusterObj fclusterObj) {
        this.laObj = laObj;
        this.interfaceObjs = interfaceObjs;
        this.bridgeList = bridgeList;
        this.vlanList = vlanList;
        this.laEntries = laEntries;
        this.fclusterObj = fclusterObj;
        populateValues();
    }
    
    /**
     * Converts each list entry through toString and SecIPObj.ipToSecondaryObj without validating,
     * so the array is the same length as the list and holds whatever the conversion returns, null
     * included; syncValues instead skips null results.
     */
    public SecIPObj[] getValues() {
        Object[] data = listPanel.getData();
        SecIPObj ipObj, objs[] = new SecIPObj[data.length];

        for (int i = 0; i < data.length; i++) {
            ipObj = SecIPObj.ipToSecondaryObj( data[i].toString()); 
            objs[i] = ipObj;
        }
        return objs;
    }
    
    /**
     * Returns false for both a null and an empty data array.
     */
    public boolean hasSecondaryNetworks() {
    	Object[] data = listPanel.getData();
    	return ( data != null && data.length > 0);     	
    }
    
    
    /**
     * If la is null, checks only the secondary networks.
     * @param la
     * @return null if has valid values. Error message if invalid.
     */
    public String hasValidValues( LAIfObj la) {
        Object[] data = listPanel.getData();
        String errMsg = null;
        
        // An empty list is valid, and in that case the stored primary IP is left untouched.
        if (data == null || data.length == 0) {
            return null;
        }
        
        // With la null, the check uses whatever pIP the last setPrimaryIP call left, which is
        // laObj's IP after setValues or null after a dialog has been opened.
        if (la != null) { 
            // primary IP of la
            setPrimaryIP(la.getIP(), la.getNetmask());
        }
        
        // Entries are checked in list order, and the first error wins, so later entries are not
        // examined.
        for (int i = 0; i < data.length; i++) {
            errMsg = isValidSecondaryNetwork( data[i]);               
            if (errMsg != null) {
            	 return errMsg;
            }
        }
        return errMsg;
    }
    
    /**
     * Validates the secondary networks and copies them into la.
     * @param la
     * @return null on success. Error message if invalid.
     */
    public String syncValues( LAIfObj la) {
        // A null target counts as success and copies nothing.
        if (la == null) {
            return null;
        }
        
        String errMsg = hasValidValues(la);
        if (errMsg != null) {
            return errMsg;
        }
        
        // Clearing only happens after validation has passed, so a failed sync leaves the
        // interface's old secondary IPs in place.
        la.clearSecIPList();

        SecIPObj ipObj;
        Object[] data = listPanel.getData();
        
        for (int i = 0; i < data.length; i++) {
            ipObj = SecIPObj.ipToSecondaryObj( data[i].toString());
            // Entries that ipToSecondaryObj cannot convert are dropped instead of being added as
            // null.
            if (ipObj != null) {
                la.addSecIP( ipObj); 
            }
        }
        return null;
    }
    
    
    /**
     * The error text from syncValues is discarded; callers only see 1 for failure and 0 for
     * success.
     */
    public int ok() {
        String errMsg = syncValues( laObj);
        if (errMsg != null) {
            return 1; // failed
        }
        
        return 0; // success
    }
  
    private void createContents() {
        greetings = new JTextArea(2, 40);
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        greetings.setBackground(getBackground());
    
        // One row per button, indexed add (0), edit (1), delete (2); each row holds the button,
        // its ListWithActionPanel command, an empty third slot and a text, which for add is the
        // command constant itself.
        Object [] buttons [] = new Object[3][4];
        buttons [0][0] = new JButton();
        buttons [0][1] = ListWithActionPanel.ADD_CMD; 
        buttons [0][2] = null; 
        buttons [0][3] = ListWithActionPanel.ADD_CMD;
        
        buttons [2][0] = new JButton();
        buttons [2][1] = ListWithActionPanel.DEL_CMD; 
        buttons [2][2] = null; 
        buttons [2][3] = deleteTheSelectedItemBtn;
        
        buttons [1][0] = new JButton();
        buttons [1][1] = ListWithActionPanel.EDIT_CMD;
        buttons [1][2] = null; 
        buttons [1][3] = editTheSelectedItemBtn; 
  
        // The list calls these hooks for the add and edit buttons; a null return (dialog
        // cancelled) leaves the list unchanged.
        listPanel = new ListWithActionPanel( buttons, true) {
            protected Object getAddedItem() {
                return addIP();
            }
            protected Object getModifiedItem(Object oldItem) {
                return replaceIP( oldItem);
            }
        };
        // Every add, change or removal in the list model reports the pane's current content state,
        // so listeners see edits as they happen.
        listPanel.getList().getModel().addListDataListener( 
                new ListDataListener() {
                    public void contentsChanged(ListDataEvent e) {
                        fireContentStatus(getContentState());
                    }
                    public void intervalAdded(ListDataEvent e) {
                        fireContentStatus(getContentState());
                    }
                    public void intervalRemoved(ListDataEvent e) {
                        fireContentStatus(getContentState());
                    }
                });
        
        setLayout( new BorderLayout( 5, 10));
                
        add( greetings, BorderLayout.NORTH);
        add( listPanel, BorderLayout.CENTER);  
    }
    
    /**
     * Stores the primary address and mask and derives the slash form with IpHelper.toSlashIP;
     * passing null for both turns off the primary-equality check.
     */
    public void setPrimaryIP(String ip, String mask) {
        pIP = ip;
        pMask = mask;
        pIPWithSlash = IpHelper.toSlashIP( pIP, pMask);
    }
    
    /**
     * A null laObj clears the primary IP and shows an empty list; the greeting text is set in both
     * cases.
     */
    private void populateValues() {
        SecIPObj[] vals = null;

        if (laObj != null) {
            setPrimaryIP( laObj.getIP(), laObj.getNetmask());
            vals = laObj.getSecIPs();         
        } else {
            setPrimaryIP( null, null);
        }
        
        String greetMsg  = addIPAddressesForThisInterfaceMsg  + " ";              
        greetings.setText(greetMsg);
                    
        if (vals == null) {
            // No secondary IPs on the interface means an empty list, not an error.
            listPanel.setData(null);
            return;
        }
        // Entries are stored as strings, so later validation takes the String branch of
        // isValidSecondaryNetwork.
        String[] strVals = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            strVals[i] = vals[i].toString(); 
        }
        listPanel.setData(strVals);
    }
    
    /**
     * @param val
     * @return null if IP is valid. An error message String otherwise.
     */
    private String isValidSecondaryNetwork( Object val) {
        // A String is parsed by IpHelper.splitIp into an address int and a mask int, and a
        // SecIPObj is read directly; any other type leaves ip null and ends in the not-defined
        // message.
        String ip = null, mask = null, slashIp = null;
       
        if (val instanceof String) {
            String ipmask = (String)val;
            try {
                int[] ipInt = IpHelper.splitIp(ipmask);
                ip = IpHelper.toString(ipInt[0]);
                mask = IpHelper.toString(ipInt[1]);
                slashIp = IpHelper.toString(ipInt[0], ipInt[1]);
            } catch (IpHelperException e) {
                // A parse failure is reported with IpHelper's own message, unchanged.
                return e.getMessage(); 
            }
        } else if (val instanceof SecIPObj) {
            SecIPObj secIP = (SecIPObj)val;
            ip = secIP.getIP();
            mask = secIP.getNetMask();
            slashIp = IpHelper.toSlashIP( ip, mask);
        }
        
        if (ip == null || mask == null) { 
            return secondaryNetworkIsNotDefinedMsg;  
        }

        // check that it is a usable host address
        if (null != IpHelper.isUsableHostIP( slashIp)) {
            Object[] args = { slashIp };
            return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg,
                    args);    
        }
        
        // not the same as pIP
        if (pIP != null && pIP.equals( ip)) {
            Object[] args = { ip };
            return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg,
                    args);    
        }
        
        // validate with all interfaces including primary
        DHCPserverObj dhcp = new DHCPserverObj();
        dhcp.setIP( ip);
        dhcp.setNetmask( mask);

        return dhcp.validateWithOtherInterfaces( interfaceObjs, 
                bridgeList, 
                vlanList, 
                laEntries, 
                fclusterObj);
    }
    
    /**
     * The dialog is built against the pane's top-level window, using the Dialog constructor when
     * that window is a Dialog and the Frame constructor otherwise.
     */
    private Object addIP() {
        AddSecondaryDialog dlg;
        Container c = getTopLevelAncestor();
        if (c instanceof Dialog) {
            dlg = new AddSecondaryDialog((Dialog)c, 
                    addASecondaryNetworkDialogTitle);
        } else {
            dlg = new AddSecondaryDialog((Frame)c, 
                    addASecondaryNetworkDialogTitle);
        }
        // Clearing the primary IP here means the dialog's validation skips the same-as-primary
        // check; pIP stays null until setValues or hasValidValues with a non-null interface sets
        // it again.
        setPrimaryIP( null, null);
        dlg.setValue("");
        dlg.setViewOnly( isViewOnly());
        dlg.setTitle( dlg.getTitle());
        dlg.setVisible(true);
        
        // A return code other than 0 means the user did not accept, so null is returned and the
        // list does not change.
        if (dlg.getReturnCode() != 0) {
            return null;
        } else {
            return dlg.getUserObject();
        }
    }
    
    private Object replaceIP( Object ip) {
        EditSecondaryDialog dlg;
        Container c = getTopLevelAncestor();
        if (c instanceof Dialog) {
            dlg = new EditSecondaryDialog((Dialog)c, 
                    editASecondaryNetworkDialogTitle);
        } else {
            dlg = new EditSecondaryDialog((Frame)c, 
                    editASecondaryNetworkDialogTitle);
        }
        // Same reset as in addIP, so an edited entry is not compared with the primary IP inside
        // the dialog.
        setPrimaryIP( null, null);
        dlg.setValue(ip);
        dlg.setViewOnly( isViewOnly());
        dlg.setTitle( dlg.getTitle());
        dlg.setVisible(true);
        
        if (dlg.getReturnCode() != 0) {
            return null;
        } else {
            return dlg.getUserObject();
        }
    }
    
    /**
     * English fallbacks; initLocalization overwrites only those that have a bundle entry.
     */
    private static void resourceDefaults() {  
        deleteTheSelectedItemBtn = "Delete the selected item"; 
        editTheSelectedItemBtn = "Edit the selected item"; 
        addASecondaryNetworkDialogTitle = "Add a secondary network"; 
        editASecondaryNetworkDialogTitle = "Edit a secondary network"; 
        addIPAddressesForThisInterfaceMsg =
            "Add IP addresses for this interface to use. The Firebox will " +
            "use these addresses to route traffic to the correct network."; 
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
        
    }

    /**
     * Each key is looked up separately, and a null result keeps the default; an exception stops
     * the remaining lookups, so the keys after it keep their defaults.
     */
    private static void initLocalization() {
        try {
            String val;
            val =LocalizeUtils.getResStr(res,"LASecondaryPane.ui.deleteTheSelectedItemBtn");
            deleteTheSelectedItemBtn = (val != null) ? val : deleteTheSelectedItemBtn;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.ui.editTheSelectedItemBtn");
            editTheSelectedItemBtn = (val != null) ? val : editTheSelectedItemBtn;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.ui.addASecondaryNetworkDialogTitle");
            addASecondaryNetworkDialogTitle = (val != null) ? val :
                addASecondaryNetworkDialogTitle;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.ui.editASecondaryNetworkDialogTitle");
            editASecondaryNetworkDialogTitle = (val != null) ? val : editASecondaryNetworkDialogTitle;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.addIPAddressesForThisInterfaceMsg");
            addIPAddressesForThisInterfaceMsg = (val != null) ? val : addIPAddressesForThisInterfaceMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.secondaryNetworkIsNotDefinedMsg");
            secondaryNetworkIsNotDefinedMsg = (val != null) ? val : secondaryNetworkIsNotDefinedMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg");
            ipIsNotAValidSecondaryNetworkIPMsg = (val != null) ? val : ipIsNotAValidSecondaryNetworkIPMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg");
            thesecondaryIPAddressIsSameAsThePrimaryMsg = (val != null) ? val :
                thesecondaryIPAddressIsSameAsThePrimaryMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg");
            thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = (val != null) ? val :
                thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg; 

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg");
            theIPAddressHasBeenAddedAddANewMsg = (val != null) ? val : theIPAddressHasBeenAddedAddANewMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.addANewOneOrClickCancelToExitMsg");
            addANewOneOrClickCancelToExitMsg = (val != null) ? val :
                addANewOneOrClickCancelToExitMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg");
            theIPAddressHasBeenAddedModifyMsg = (val != null) ? val : theIPAddressHasBeenAddedModifyMsg;

            val =LocalizeUtils.getResStr(res,"LASecondaryPane.msg.modifyOrClickCancelToExitMsg");
            modifyOrClickCancelToExitMsg = (val != null) ? val : modifyOrClickCancelToExitMsg;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Remembers the entry being edited so that saving it unchanged is not reported as a duplicate
     * of itself.
     */
    private class EditSecondaryDialog extends IPAutoCompleteDialog {
        private Object oldData = null;
        
        public EditSecondaryDialog(Dialog d, String title) {
            super( d, title, true, true);
            createContents();
            snapToOffCenter(d);
        }
        
        public EditSecondaryDialog(Frame f, String title) {
            super( f, title,true, true);
            createContents();
            snapToOffCenter(f); 
        }
        
        private void createContents() {
            // Seeds the dialog with every entry currently in the pane's list.
            appendToList(listPanel.getData());
        }
        
        public void setValue( Object data) {
            oldData = data;
            super.setValue(data);
        }
        
        public boolean hasValidData( Object data) {
            String errMsg;
            
            // Accepting an unchanged value early is needed because that value is still in the list
            // and would otherwise fail the duplicate check below.
            if (oldData != null && oldData.equals( data)) { // no changes
            	return true;
            }
            
            // already in the list
            if (listPanel.containsData( data)) {
                // The message shows the dialog's current user object, not the data argument.
                Object[] args = {getUserObject()};
                errMsg = theIPAddressHasBeenAddedModifyMsg;
                setErrorMessage(MessageFormat.format(errMsg, args));
                return false;
            }
            // check if data had errors
            errMsg = isValidSecondaryNetwork( data);               
            if (errMsg != null) {
                // The validation error itself becomes {0} of the modify pattern; for example, a
                // parse error text followed by a line asking the user to modify the entry or
                // cancel.
                Object[] args = {errMsg};
                errMsg = modifyOrClickCancelToExitMsg;
                setErrorMessage(MessageFormat.format(errMsg, args));
                return false;
            }      
            return true;
        }
    }
    
    /**
     * Same checks as the edit dialog but with no unchanged-value shortcut, so any value already in
     * the list is refused.
     */
    private class AddSecondaryDialog extends IPAutoCompleteDialog {
        public AddSecondaryDialog(Dialog d, String title) {
            super( d, title, true, true);
            createContents();
            snapToOffCenter(d);
        }
        
        public AddSecondaryDialog(Frame f, String title) {
            super( f, title,true, true);
            createContents();
            snapToOffCenter(f); 
        }
        
        private void createContents() {
            appendToList(listPanel.getData());
        }
        
        public boolean hasValidData( Object data) {
            String errMsg;
            
            // already in the list
            if (listPanel.containsData( data)) {
                Object[] args = {getUserObject()};
                errMsg = theIPAddressHasBeenAddedAddANewMsg;
                setErrorMessage(MessageFormat.format(errMsg, args));
                return false;
            }
            // check if data had errors
            errMsg = isValidSecondaryNetwork( data);               
            if (errMsg != null) {
                // The validation error becomes {0} of the add-another pattern, so the dialog stays
                // open for a new attempt.
                Object[] args = {errMsg};
                errMsg = addANewOneOrClickCancelToExitMsg;
                setErrorMessage(MessageFormat.format(errMsg, args));
                return false;
            }      
            return true;
        }
         
    }
    
}
