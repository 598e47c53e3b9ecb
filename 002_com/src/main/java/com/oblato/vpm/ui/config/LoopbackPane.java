/*
 * A Swing property pane for editing one loopback interface. It offers an enable checkbox, a fixed
 * read-only name, a description, a primary IPv4 address with a slash mask, and a list of secondary
 * networks. The constructor clones the incoming interface, builds the widgets, attaches listeners,
 * loads values and then sets which widgets are enabled. validateValues checks the description and
 * checks the addresses against the secondary list, the other interfaces known to NetworkPropPane
 * and existing SNAT actions. syncUILoopbackValues copies the widgets into the clones, which
 * getUserObject returns and syncValues stores. The pIP/pMask/pIPWithSlash snapshot must be set
 * through setPrimaryIP before the secondary and cross-interface checks read it.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.text.NameField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class LoopbackPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(LoopbackPane.class);
    /**
     * Base name of the resource bundle that the static initializer loads; the lookup keys used in
     * initLocalization are read from it.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    /**
     * Each label and message field below starts as null, gets English text in resourceDefaults and
     * may then be replaced by a localized value. Fields containing {0} or {1} are MessageFormat
     * patterns filled in where the message is shown.
     */
    private static String enableText = null;
    private static String intfNameTxt = null;
    private static String descriptionTxt = null;
    private static String ipAddressTxt = null;
    private static String deleteTheSelectedItemBtn = null;
    private static String editTheSelectedItemBtn = null;
    private static String addASecondaryNetworkDialogTitle = null;
    private static String editASecondaryNetworkDialogTitle = null;
    private static String theIPAddressHasBeenAddedAddANewMsg = null;
    private static String theSecondaryIpOverlapWithExistingMsg = null;
    private static String addANewOneOrClickCancelToExitMsg = null;
    private static String theIPAddressHasBeenAddedModifyMsg = null;
    private static String modifyOrClickCancelToExitMsg = null;
    private static String secondaryNetworkIsNotDefinedMsg = null;
    private static String ipIsNotAValidSecondaryNetworkIPMsg = null;
    private static String thesecondaryIPAddressIsSameAsThePrimaryMsg = null;
    private static String addIPAddressesForThisInterfaceMsg = null;
    private static String secNetworkBorderTitle = null;
    private static String maxLengthDescMsg = null;
    private static String interfaceIP = null;
    private static String secondaryNetIP = null;
    private static String VLANInterface = null;
    private static String loopbackIPOverlapWithVlan = null;
    private static String BridgeInterface = null;
    private static String loopbackIPOverlapWithBridge = null;
    private static String LAInterface = null;
    private static String loopbackIPOverlapWithLa = null;
    private static String invalidLoopbackAddress = null;
    private static String vlanLoopbackSecondaryNet = null;
    private static String dnatErrorMsg = null;
    private static String snatUsesLoopbackErrorMsg = null;
    private static String snatUsesLoopbackIpErrorMsg = null;


    /**
     * Title for the error dialogs raised by checkDnatUsage and checkSnatUsage; the other error
     * paths use ConfigConst.GENERIC_DIALOG_TITLE instead.
     */
    private static String errorTitle = null;
    static {

        // Defaults are assigned before the bundle is loaded, so a failed load still leaves every
        // field with English text. Throwable is caught so that a bundle problem is logged instead
        // of failing class initialization.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Fills every text field with its English default; initLocalization only overrides a field
     * whose key is found.
     */
    private static void resourceDefaults() {

         enableText = "Enable";
         intfNameTxt = "Interface Name:";
         descriptionTxt = "Interface Description:";
         ipAddressTxt = "IPv4 Address:";
         deleteTheSelectedItemBtn = "Delete the selected item";
         editTheSelectedItemBtn = "Edit the selected item";
         addASecondaryNetworkDialogTitle = "Add a secondary network";
         editASecondaryNetworkDialogTitle = "Edit a secondary network";
         // In MessageFormat patterns a doubled single quote prints one literal quote, and \n
         // splits the message across two lines in the dialog.
         theIPAddressHasBeenAddedAddANewMsg = "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
         addANewOneOrClickCancelToExitMsg = "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
         theSecondaryIpOverlapWithExistingMsg = "The secondary IP address {0} overlaps with existing address {1}.";
         theIPAddressHasBeenAddedModifyMsg = "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
         modifyOrClickCancelToExitMsg = "{0} \nModify or click ''Cancel'' to exit the dialog.";
         secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
         ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
         thesecondaryIPAddressIsSameAsThePrimaryMsg = "The secondary network IP address {0} is the same as the primary IP.";
         addIPAddressesForThisInterfaceMsg = "Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";
         secNetworkBorderTitle = "Secondary Networks";
         maxLengthDescMsg = "The maximum length of the description is 127.";
         interfaceIP = "The Loopback IP address {0} is used in interface, {1}.";
         secondaryNetIP = "The Loopback IP address {0} is used by the Secondary Networks on the interface, {1}.";
         VLANInterface = "The Loopback IP address {0} is used by the VLAN interface {1}.";
         loopbackIPOverlapWithVlan = "The Loopback IP address {0} is overlapped with the VLAN interface {1}.";
         BridgeInterface = "The Loopback IP address {0} is used by the Bridge interface {1}.";
         loopbackIPOverlapWithBridge = "The Loopback IP address {0} is overlapped with the Bridge interface {1}.";
         LAInterface = "The Loopback IP address {0} is used by the Link Aggregation interface {1}.";
         loopbackIPOverlapWithLa = "The Loopback IP address {0} is overlapped with the Link Aggregation interface {1}.";
         invalidLoopbackAddress = "You must specify a valid loopback IPv4 address.";
         vlanLoopbackSecondaryNet = "Loopback IP address {0} is used by the secondary network on VLAN interface {1}";
         // These three messages begin with <HTML>, so the Swing components that display them
         // render the <BR> tags as line breaks.
         dnatErrorMsg = "<HTML>A Dynamic NAT is using Loopback IP Address {0}.<BR>Please remove the Dynamic NAT using this IP Address<BR>before disabling the Loopback Interface.</HTML>";
         snatUsesLoopbackErrorMsg = "<HTML>The SNAT action ''{0}'' specifies a Loopback Interface IP Address.<BR>To disable the Loopback Interface, you must first modify the SNAT action.</HTML>";
         snatUsesLoopbackIpErrorMsg = "<HTML>The SNAT action ''{0}'' specifies the Loopback Interface IP Address {1}.<BR>To change the Loopback IP Address, you must first modify the SNAT action.</HTML>";
         errorTitle = "Error";

    }

    /**
     * Looks up each key under the NetworkPropPane prefix and replaces a default only when the
     * lookup returns non-null, so a missing key keeps the English text.
     */
    private static void initLocalization() {

        try {

            String enableTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableText.1");
            if (enableTextValue != null)
                enableText = enableTextValue;
            String intfNameTxtValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.intfNameTxt");
            if (intfNameTxtValue != null)
                intfNameTxt = intfNameTxtValue;
            String descriptionTxtValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.descriptionTxt");
            if (descriptionTxtValue != null)
                descriptionTxt = descriptionTxtValue;
            String ipAddressTxtValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipAddressTxt");
            if (ipAddressTxtValue != null)
                ipAddressTxt = ipAddressTxtValue;
            String deleteTheSelectedItemBtnValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.deleteTheSelectedItemBtn");
            if (deleteTheSelectedItemBtnValue != null)
                deleteTheSelectedItemBtn = deleteTheSelectedItemBtnValue;
            String editTheSelectedItemBtnValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.editTheSelectedItemBtn");
            if (editTheSelectedItemBtnValue != null)
                editTheSelectedItemBtn = editTheSelectedItemBtnValue;
            String addASecondaryNetworkDialogTitleValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.addASecondaryNetworkDialogTitle");
            if (addASecondaryNetworkDialogTitleValue != null)
                addASecondaryNetworkDialogTitle = addASecondaryNetworkDialogTitleValue;
            String editASecondaryNetworkDialogTitleValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.editASecondaryNetworkDialogTitle");
            if (editASecondaryNetworkDialogTitleValue != null)
                editASecondaryNetworkDialogTitle = editASecondaryNetworkDialogTitleValue;
            String theIPAddressHasBeenAddedAddANewMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.theIPAddressHasBeenAddedAddANewMsg");
            if (theIPAddressHasBeenAddedAddANewMsgValue != null)
                theIPAddressHasBeenAddedAddANewMsg = theIPAddressHasBeenAddedAddANewMsgValue;
            String addANewOneOrClickCancelToExitMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.addANewOneOrClickCancelToExitMsg");
            if (addANewOneOrClickCancelToExitMsgValue != null)
                addANewOneOrClickCancelToExitMsg = addANewOneOrClickCancelToExitMsgValue;
            String theSecondaryIpOverlapWithExistingMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.theSecondaryIpOverlapWithExistingMsg");
            if (theSecondaryIpOverlapWithExistingMsgValue != null)
                theSecondaryIpOverlapWithExistingMsg = theSecondaryIpOverlapWithExistingMsgValue;
            String theIPAddressHasBeenAddedModifyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.theIPAddressHasBeenAddedModifyMsg");
            if (theIPAddressHasBeenAddedModifyMsgValue != null)
                theIPAddressHasBeenAddedModifyMsg = theIPAddressHasBeenAddedModifyMsgValue;
            String modifyOrClickCancelToExitMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.modifyOrClickCancelToExitMsg");
            if (modifyOrClickCancelToExitMsgValue != null)
                modifyOrClickCancelToExitMsg = modifyOrClickCancelToExitMsgValue;
            String secondaryNetworkIsNotDefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryNetworkIsNotDefinedMsg");
            if (secondaryNetworkIsNotDefinedMsgValue != null)
                secondaryNetworkIsNotDefinedMsg = secondaryNetworkIsNotDefinedMsgValue;
            String ipIsNotAValidSecondaryNetworkIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.ipIsNotAValidSecondaryNetworkIPMsg");
            if (ipIsNotAValidSecondaryNetworkIPMsgValue != null)
                ipIsNotAValidSecondaryNetworkIPMsg = ipIsNotAValidSecondaryNetworkIPMsgValue;
            String thesecondaryIPAddressIsSameAsThePrimaryMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg");
            if (thesecondaryIPAddressIsSameAsThePrimaryMsgValue != null)
                thesecondaryIPAddressIsSameAsThePrimaryMsg = thesecondaryIPAddressIsSameAsThePrimaryMsgValue;
            String addIPAddressesForThisInterfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.addIPAddressesForThisInterfaceMsg");
            if (addIPAddressesForThisInterfaceMsgValue != null)
                addIPAddressesForThisInterfaceMsg = addIPAddressesForThisInterfaceMsgValue;
            String secNetworkBorderTitleValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.secNetworkBorderTitle");
            if (secNetworkBorderTitleValue != null)
                secNetworkBorderTitle = secNetworkBorderTitleValue;
            String maxLengthDescMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.maxLengthDescMsg");
            if (maxLengthDescMsgValue != null)
                maxLengthDescMsg = maxLengthDescMsgValue;
            String interfaceIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceIP");
            if (interfaceIPValue != null)
                interfaceIP = interfaceIPValue;
            String secondaryNetIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryNetIP");
            if (secondaryNetIPValue != null)
                secondaryNetIP = secondaryNetIPValue;
            String VLANInterfaceValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.VLANInterface");
            if (VLANInterfaceValue != null)
                VLANInterface = VLANInterfaceValue;
            String loopbackIPOverlapWithVlanValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.loopbackIPOverlapWithVlan");
            if (loopbackIPOverlapWithVlanValue != null)
                loopbackIPOverlapWithVlan = loopbackIPOverlapWithVlanValue;
            String BridgeInterfaceValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.BridgeInterface");
            if (BridgeInterfaceValue != null)
                BridgeInterface = BridgeInterfaceValue;
            String loopbackIPOverlapWithBridgeValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.loopbackIPOverlapWithBridge");
            if (loopbackIPOverlapWithBridgeValue != null)
                loopbackIPOverlapWithBridge = loopbackIPOverlapWithBridgeValue;
            String LAInterfaceValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.LAInterface");
            if (LAInterfaceValue != null)
                LAInterface = LAInterfaceValue;
            String loopbackIPOverlapWithLaValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.loopbackIPOverlapWithLa");
            if (loopbackIPOverlapWithLaValue != null)
                loopbackIPOverlapWithLa = loopbackIPOverlapWithLaValue;
            String invalidLoopbackAddressValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidLoopbackAddress");
            if (invalidLoopbackAddressValue != null)
                invalidLoopbackAddress = invalidLoopbackAddressValue;
            String vlanLoopbackSecondaryNetValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanLoopbackSecondaryNet");
            if (vlanLoopbackSecondaryNetValue != null)
                vlanLoopbackSecondaryNet = vlanLoopbackSecondaryNetValue;

            String dnatErrorMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.dnatErrorMsg");
            if (dnatErrorMsgValue != null)
                dnatErrorMsg = dnatErrorMsgValue;

            String snatUsesLoopbackErrorMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.snatUsesLoopbackErrorMsg");
            if (snatUsesLoopbackErrorMsgValue != null)
                snatUsesLoopbackErrorMsg = snatUsesLoopbackErrorMsgValue;

            String snatUsesLoopbackIpErrorMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.snatUsesLoopbackIpErrorMsg");
            if (snatUsesLoopbackIpErrorMsgValue != null)
                snatUsesLoopbackIpErrorMsg = snatUsesLoopbackIpErrorMsgValue;

            String errorTitleValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errorTitle");
            if (errorTitleValue != null)
                errorTitle = errorTitleValue;


        }
        catch (Throwable ex) {
            // Fields assigned before a failure keep their localized values and later fields keep
            // their defaults, so a partial bundle produces mixed but non-null text.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);

        }



    }




    private JCheckBox chkEnable;
    private JTextField txtDesc;
    /**
     * Editor for the primary address typed as IP with a slash mask; getIPAddress and getNetmask
     * supply the two parts that validation and sync use.
     */
    private IPWithSlashAutoComplete ipAddressWithSlash = null;
    /**
     * Read-only, word-wrapped hint shown above the secondary list; its background is copied from
     * the pane so it looks like a label.
     */
    private JTextArea greetings;

    /**
     * Property Manager.
     */
    private IPropertyManager propManager;

    /**
     * List of Secondary addresses.
     */
    private ListWithActionPanel listPanel;

    /**
     * Snapshot of the primary address that isValidSecondaryNetwork and validateWithOtherInterfaces
     * compare against. It is replaced only through setPrimaryIP, so the three values stay
     * consistent with each other.
     */
    private String pIP = null;
    private String pMask = null;
    private String pIPWithSlash = null;

    /**
     * loopbackIntf is the interface as it was passed in or created. The clones receive the edits,
     * so the original keeps the saved addresses that validateLoopbackIpAgainstSnat compares with.
     */
    private InterfaceObj loopbackIntf = null;
    private InterfaceObj clonedLoopbackIntf = null;
    private LoopbackObj clonedLoopbackObj = null;
    private final boolean allowAlias = false;

    /**
     * Supplies the current lists of interfaces, bridges, VLANs and link aggregations that the
     * conflict checks scan.
     */
    private NetworkPropPane networkPane = null;

    /**
     * LoopbackPane constructor.
     *
     * @param propManager   the property manager.
     * @param networkPane_  the network pane holding the other interfaces.
     * @param intf          the loopback interface, or null if none exists.
     */
    public LoopbackPane(IPropertyManager propManager, NetworkPropPane networkPane_, InterfaceObj intf) {
        // Constructor. The assignments must come first because createContents and populateValues
        // read propManager and loopbackIntf.
        networkPane = networkPane_;
        this.propManager = propManager;
        loopbackIntf = intf;
        // With a null intf the clones stay null here, and populateValues later creates a fresh
        // interface and its clone.
        if (intf != null) {
            //intf is null, if not loopback interface exist.

            clonedLoopbackIntf = (InterfaceObj)loopbackIntf.clone();
            // The loopback object is cloned only when one exists; populateValues re-clones it
            // anyway from whatever object it loads.
            if(intf.getLoopbackObj()!=null){
                clonedLoopbackObj = (LoopbackObj)intf.getLoopbackObj().clone();
            }
        }

        // Widgets must exist before initialize attaches listeners and before populateValues fills
        // them. initializeState runs last so that the enabled states follow the loaded checkbox
        // value.
        initData();
        createContents();
        initialize();
        populateValues(); // load values from data objects to GUI components.
        initializeState(); // initilize GUI components enable state.

    }

    /**
     * initData
     *
     */
     private void initData() {
     }

    /**
     * initialize
     *
     */
    private void initialize() {

        // Re-reports the pane's content state on every insert or removal in the address field, so
        // the owner sees each edit; attribute-only changes are ignored.
        DocumentListener docLis =  new DocumentListener(){
                public void insertUpdate(DocumentEvent event) {
                    fireContentStatus(getContentState());
                }

                public void removeUpdate(DocumentEvent event) {
                    fireContentStatus(getContentState());
                }

                public void changedUpdate(DocumentEvent event) {

                }
            };
        ipAddressWithSlash.addDocumentListener(docLis);
        // This second listener keeps the primary snapshot in step with the field when the field is
        // not the focus owner, and then re-reports content state.
        ipAddressWithSlash.addDocumentListener(
            new DocumentListener() {
                public void insertUpdate(DocumentEvent event) { changeAction(); }
                public void removeUpdate(DocumentEvent event) { changeAction(); }
                public void changedUpdate(DocumentEvent event) { }
                // only care if the gui or user change it, not programatically
                private void changeAction() {
                    if(ipAddressWithSlash.isFocusOwner() == true) return; // still editing if has focus
                    // Only a parsable address updates pIP/pMask; invalid text leaves the previous
                    // snapshot in place.
                    if( ipAddressWithSlash.hasValidData()) {
                        setPrimaryIP(ipAddressWithSlash.getIPAddress(), ipAddressWithSlash.getNetmask());
                    }
                    fireContentStatus(getContentState());
                }

            }
        );

        // When the box is unchecked, DNAT usage is checked first and SNAT usage only if DNAT
        // passed. Either check re-selects the box and returns true, which skips the enable-state
        // update so the fields stay enabled.
        chkEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (checkDnatUsage() || checkSnatUsage()) {
                    return;
                }
                guiComponentsState();
            }
        });
    }

    /**
     * populateValues
     *
     */
    private void populateValues() {

        // Copies the data objects into the widgets and re-clones the loopback object, so calling
        // it again through refreshData discards any edits that were not synced.
        if (loopbackIntf == null) {
            // No existing interface: a new one named WG-Loopback is created together with its
            // working clone, and both are kept for later syncs.
            loopbackIntf = new InterfaceObj("WG-Loopback");
            clonedLoopbackIntf = (InterfaceObj)loopbackIntf.clone();
        }

        LoopbackObj loopbackObj = loopbackIntf.getLoopbackObj();


        // Without a loopback object the primary snapshot is cleared and an empty LoopbackObj
        // supplies the checkbox, address and secondary values.
        if (loopbackObj == null) {
            setPrimaryIP(null, null);
            loopbackObj = new LoopbackObj();
        }
        else {
            setPrimaryIP(loopbackObj.getIp(), loopbackObj.getNetmask());
        }
        // Replaces any clone made in the constructor, so the clone always matches the object just
        // loaded.
        clonedLoopbackObj = (LoopbackObj)loopbackObj.clone();

        chkEnable.setSelected(loopbackObj.getEnabled());
        txtDesc.setText(loopbackIntf.getDescr());

        // The field receives the IP and mask combined by UIUtils.nonZeroSlashIP rather than the
        // raw pair.
        ipAddressWithSlash.setIPAddress(UIUtils.nonZeroSlashIP(loopbackObj.getIp(), loopbackObj.getNetmask()));


        // Secondaries are shown as their toString text. syncUILoopbackValues and
        // validateLoopbackIpAgainstSnat parse the same strings back with
        // SecIPObj.ipToSecondaryObj, and a null array empties the list.
        SecIPObj[] secIPs = loopbackObj.getSecIPs();
        if (secIPs == null) {
            // Clear list
            listPanel.setData(null);
        } else {
            String[] ipStr = new String[secIPs.length];
            for (int i=0; i<secIPs.length; i++) {
                ipStr[i] = secIPs[i].toString();
            }
            listPanel.setData(ipStr);
        }
    }

    /**
     * refreshData
     *
     */
    public void refreshData() {
        // Reloads from the data objects and then reapplies the enabled states. Content status is
        // re-reported through the document and list listeners that the reload triggers.
        populateValues();
        guiComponentsState();
    }

    /**
     * initializeState
     *
     */
    private void initializeState() {
        // Sets the enabled states and reports the initial content state once after construction.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * guiComponentsState.
     *
     */
    private void guiComponentsState(){

        // The description, address field and secondary list follow the checkbox. The name field
        // was disabled in createContents and is never enabled here.
        boolean enabled = chkEnable.isSelected();

        txtDesc.setEnabled(enabled);
        ipAddressWithSlash.setEnabled(enabled);
        listPanel.setEnabled(enabled);

    }

    /**
     * Acts only while the box is unchecked and the configuration is at least 12.0 compatible. The
     * ConfigUtils call returns the name of a Dynamic NAT that uses the loopback, or an empty
     * string when none does. With a name, the error is shown, the box is checked again and true is
     * returned.
     */
    private boolean checkDnatUsage() {
        if (!chkEnable.isSelected() && ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            String dynamicNatName = ConfigUtils.isDynamicNatUsingLoopback(propManager);
            if (dynamicNatName.isEmpty()) {
                return false;
            }
            JOptionPane.showMessageDialog(this, MessageFormat.format(dnatErrorMsg, dynamicNatName), errorTitle, JOptionPane.ERROR_MESSAGE);
            chkEnable.setSelected(true);
            return true;
        }
        return false;
    }

    /**
     * Same pattern as checkDnatUsage but for static NAT. An empty name lets the disable go ahead;
     * otherwise the SNAT name is shown and the box is re-selected.
     */
    private boolean checkSnatUsage() {
        if (!chkEnable.isSelected() && ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            String snatName = ConfigUtils.isStaticNatUsingLoopback(propManager);
            if (snatName.isEmpty()) {
                return false;
            }
            JOptionPane.showMessageDialog(this, MessageFormat.format(snatUsesLoopbackErrorMsg, snatName), errorTitle, JOptionPane.ERROR_MESSAGE);
            chkEnable.setSelected(true);
            return true;
        }
        return false;
    }


    /**
     * createContents
     *
     */
    private void createContents() {

        // The checkbox sits at the top and all editors go in dataPanel below it; dataPanel's left
        // inset of 12 indents them under the checkbox.
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 8));


        chkEnable = new JCheckBox(enableText);
        JPanel dataPanel = new JPanel(new BorderLayout());
        dataPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 10, 0));
        this.add(chkEnable, BorderLayout.NORTH);
        this.add(dataPanel, BorderLayout.CENTER);


        JPanel intfPanel = new JPanel(new GridBagLayout());


        JLabel lblIntfName = new JLabel(intfNameTxt);
        // The interface name is always WG-Loopback and is shown disabled, so it is not
        // user-editable and is never read back.
        NameField txtName = new NameField("WG-Loopback");
        txtName.setEnabled(false);

        JLabel lblDesc = new JLabel(descriptionTxt);
        txtDesc = new JTextField();

        JLabel lblIpAddress = new JLabel(ipAddressTxt);
        ipAddressWithSlash = new IPWithSlashAutoComplete();

        // Each row is a label with RELATIVE width and weightx 0, followed by a field with
        // REMAINDER width and weightx 1. REMAINDER ends the row, so the fields take all extra
        // horizontal space.
        GridBagLayout ppgrid = new GridBagLayout();
        intfPanel.setLayout(ppgrid);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 10, 1, 0);
        ppgrid.setConstraints(lblIntfName, gbc);
        intfPanel.add(lblIntfName);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 1, 2);
        ppgrid.setConstraints(txtName, gbc);
        intfPanel.add(txtName);


        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 10, 1, 0);
        ppgrid.setConstraints(lblDesc, gbc);
        intfPanel.add(lblDesc);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 1, 2);
        ppgrid.setConstraints(txtDesc, gbc);
        intfPanel.add(txtDesc);


        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // The larger bottom inset of 15 on the address row separates it from the secondary-network
        // panel placed below.
        gbc.insets = new Insets(5, 10, 15, 0);
        ppgrid.setConstraints(lblIpAddress, gbc);
        intfPanel.add(lblIpAddress);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 15, 2);
        ppgrid.setConstraints(ipAddressWithSlash, gbc);
        intfPanel.add(ipAddressWithSlash);


        dataPanel.add(intfPanel, BorderLayout.NORTH);
        dataPanel.add(getSecondaryPanel(), BorderLayout.CENTER);

    }

    /**
     * Create panel for Secondary network.
     *
     * @return  JPanel - secondary panel
     */
    private JPanel getSecondaryPanel() {
        // Builds the titled secondary-network section: the hint text on top and the list with its
        // add, edit and delete buttons in the centre.
        JPanel secPanel = new JPanel();

        secPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(secNetworkBorderTitle), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        secPanel.setLayout(new BorderLayout());

        greetings = new JTextArea(2, 40);
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        greetings.setBackground(this.getBackground());
        greetings.setText(addIPAddressesForThisInterfaceMsg);

        // Override the add/edit/del command
        // to check for duplicate addresses.

        Object[][] buttons = new Object[3][4];
        buttons[0][0] = new JButton(); // button
        buttons[0][1] = ListWithActionPanel.ADD_CMD; // command name.
        buttons[0][2] = null; // icon
        buttons[0][3] = ListWithActionPanel.ADD_CMD; // tool tip

        buttons[2][0] = new JButton(); // button
        buttons[2][1] = ListWithActionPanel.DEL_CMD; // command name.
        buttons[2][2] = null; // icon
        buttons[2][3] = deleteTheSelectedItemBtn; // tool tip

        buttons[1][0] = new JButton(); // button
        buttons[1][1] = ListWithActionPanel.EDIT_CMD; // command name.
        buttons[1][2] = null; // icon
        buttons[1][3] = editTheSelectedItemBtn; // tool tip

        // Overrides the list's add and edit hooks so that new and changed entries come from the
        // validating dialogs below. Each hook returns the dialog's value, or null when the dialog
        // was not accepted.
        listPanel = new ListWithActionPanel(buttons, true) {
            protected Object getAddedItem() { return addIP(); }
            protected Object getModifiedItem(Object o) { return replaceIP(o); }
        };
        listPanel.setMaxSize(2048);

        // Any add, change or removal in the list model re-reports content state, just as edits to
        // the address field do.
        listPanel.getList().getModel().addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent event) { fireContentStatus(getContentState()); }
            public void intervalAdded(ListDataEvent event) { fireContentStatus(getContentState()); }
            public void intervalRemoved(ListDataEvent event) { fireContentStatus(getContentState()); }
        });

        // Replaces the earlier plain BorderLayout with one that has 5 px horizontal and 10 px
        // vertical gaps.
        secPanel.setLayout(new BorderLayout(5, 10));
        secPanel.add(greetings, BorderLayout.NORTH);
        secPanel.add(listPanel, BorderLayout.CENTER);
        return secPanel;
    }

    /**
     * setPrimaryIP
     *
     */
    public void setPrimaryIP(String ip, String netmask) {
        // Stores the primary IP and mask and derives the slash form with IpHelper.toSlashIP.
        // Callers pass nulls to clear the snapshot.
        pIP = ip;
        pMask = netmask;
        pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
    }

    //
    // Add an ip to the list.
    //
    private Object addIP() {
        // The dialog's owner is the pane's top-level window: a Dialog if it is one, otherwise the
        // window is cast to Frame.
        IPAutoCompleteDialog ipDlg = null;
        Container ppane = getTopLevelAncestor();
        if(ppane instanceof java.awt.Dialog
          ) {
            ipDlg = new AddSecondaryDialog((java.awt.Dialog)ppane, addASecondaryNetworkDialogTitle);
        } else  {
            ipDlg = new AddSecondaryDialog((java.awt.Frame)ppane, addASecondaryNetworkDialogTitle);
        }

        // Clears the primary snapshot before the dialog runs, so the dialog's
        // isValidSecondaryNetwork check skips the same-as-primary comparison. validateLoopbackIps
        // sets the snapshot again before it rechecks every entry.
        setPrimaryIP(null, null);
        ipDlg.setValue("");
        ipDlg.setViewOnly(isViewOnly());
        ipDlg.setTitle(ipDlg.getTitle());
        ipDlg.setVisible(true);
        // A return code of 0 means the dialog was accepted; its user object becomes the new list
        // entry. Any other code yields null.
        if(ipDlg.getReturnCode() == 0) {
            Object returnVal = ipDlg.getUserObject();
            return returnVal;
        } else {
            return null;
        }
    }

    //
    // Replace the ip in the list.
    //
    private Object replaceIP(Object oldIP) {
        // Same flow as addIP. setValue(oldIP) also records the entry being edited, so that
        // EditSecondaryDialog accepts it unchanged.
        IPAutoCompleteDialog ipDlg = null;
        Container ppane = getTopLevelAncestor();
        if(ppane instanceof java.awt.Dialog
          ) {
            ipDlg = new EditSecondaryDialog((java.awt.Dialog)ppane, editASecondaryNetworkDialogTitle);
        } else  {
            ipDlg = new EditSecondaryDialog((java.awt.Frame)ppane, editASecondaryNetworkDialogTitle);
        }

        setPrimaryIP(null, null);
        ipDlg.setValue(oldIP);
        ipDlg.setViewOnly(isViewOnly());
        ipDlg.setTitle(ipDlg.getTitle());
        ipDlg.setVisible(true);
        if(ipDlg.getReturnCode() == 0) {
            Object returnVal = ipDlg.getUserObject();
            return returnVal;
        } else {
            return null;
        }
    }

    /**
     * Validates IP addresses in this panel when creating or editing an WG-Loopback interface.
     *
     * @return A String error message if an error exists, otherwise null.
     */
    private String validateLoopbackIps() {

        // Checks run in order and the first error is returned: empty field, unparsable field,
        // unusable host IP, each secondary entry, other interfaces, then SNAT references. Null
        // means every check passed.
        if(!ipAddressWithSlash.isEmpty()) {

            if(!ipAddressWithSlash.hasValidData()) {
                return invalidLoopbackAddress;
            }
            String errStr = IpHelper.isUsableHostIP(ipAddressWithSlash.getIPAddress());
            if(errStr == null) {
                Object[] secondaries = listPanel.getData();
                // The snapshot must be set before the loop and the interface check, because both
                // read pIP and pIPWithSlash; dialogs may have left them null.
                setPrimaryIP(ipAddressWithSlash.getIPAddress(), ipAddressWithSlash.getNetmask());
                for (int i = 0; i < secondaries.length; i++) {
                    errStr = isValidSecondaryNetwork(secondaries[i]);
                    if(errStr != null) {
                        return errStr;
                    }
                }
                // The network pane's lists are turned into arrays; an empty list gives an empty
                // array, so its loop simply does nothing.
                errStr = validateWithOtherInterfaces(networkPane.getCurrentInterfaceList(), networkPane.getCurrentBridgeList().toArray(new BridgeIfObj[0]),
                        networkPane.getCurrentVLANList().toArray(new VLANIfObj[0]),
                        networkPane.getCurrentLAList().toArray(new LAIfObj[0]));

                if(errStr != null) {
                    return errStr;
                }
            }
            else {
                // A non-null errStr here is the message from IpHelper.isUsableHostIP, which is
                // returned as is.
                return errStr;
            }

            errStr = validateLoopbackIpAgainstSnat();
            if (errStr != null) {
                return errStr;
            }
        }
        else {
            return invalidLoopbackAddress;
        }

        return null;
    }



    /**
     * Finds addresses that are saved on the enabled loopback but absent from the current UI
     * values. It returns an error if an SNAT port-forward action's external address group holds a
     * host IP inside one of them. For example, with saved networks A and B and a UI that still
     * holds A, only B is checked.
     */
    private String validateLoopbackIpAgainstSnat() {
            List<String> usedIps = new ArrayList<String>();

            // Everything under the "nat" property is read as NATLoadBalObj; with no entries there
            // is nothing to protect and the check passes.
            NATLoadBalObj[] snats = (NATLoadBalObj[]) propManager.getPropList("nat");

            if (snats == null || snats.length == 0) {
                return null;
            }

            List<String> loopbackNets = new ArrayList<String>();
            LoopbackObj loopback = loopbackIntf.getLoopbackObj();
            // Only a saved, enabled loopback contributes networks; otherwise loopbackNets stays
            // empty and the method returns null.
            if (loopback != null && loopback.getEnabled()) {
                String ip = loopback.getIp();
                if (ip != null) {
                    String netmask = loopback.getNetmask();
                    if (netmask != null) {
                        loopbackNets.add(IpHelper.toSlashIP(ip, netmask));
                    }
                }

                // Saved secondaries are collected in slash form alongside the primary; entries
                // without a slash form are skipped.
                List<SecIPObj> secIps = loopback.getSecIPList();
                if (secIps != null) {
                    for (SecIPObj secIpObj : secIps) {
                        String ipWithSlash = secIpObj.getIPWithSlash();
                        if (ipWithSlash != null) {
                            loopbackNets.add(ipWithSlash);
                        }
                    }
                }

                // usedIps collects the primary and the secondaries now in the UI in the same slash
                // form, so the removal below compares them with the saved set.
                String newIp = ipAddressWithSlash.getIPAddress().trim();
                if (newIp != null) {
                    String netmask = ipAddressWithSlash.getNetmask();
                    if (netmask != null) {
                        usedIps.add(IpHelper.toSlashIP(newIp, netmask));
                    }

                    Object[] secIps2 = listPanel.getData();
                    for (Object item : secIps2) {
                        SecIPObj secIpObj = SecIPObj.ipToSecondaryObj(item.toString());
                        if (secIpObj != null) {
                            usedIps.add(secIpObj.getIPWithSlash());
                        }
                    }
                }

                // removeAll matches by string equality. A saved network counts as kept only if the
                // UI holds exactly the same slash string; anything else is treated as removed.
                loopbackNets.removeAll(usedIps);
            }

            if (loopbackNets.size() > 0) {
                for (String addr : loopbackNets) {
                    for (NATLoadBalObj snatObj : snats) {
                        // Load-balancing NAT objects and those without actions are skipped; only
                        // their non-load-balancing counterparts are searched.
                        if (!snatObj.isLoadBalType()) {
                            NATLBBaseMapObj[] actions = snatObj.getItems();
                            if (actions == null || actions.length == 0) {
                                continue;
                            }
                            for (NATLBBaseMapObj action : actions) {
                                // Only port-forward map actions are inspected; their external
                                // address object name is looked up as an address group, and an
                                // unknown name is skipped.
                                if (action instanceof NATPortForwMapObj) {
                                    String toAddr = ((NATPortForwMapObj)action).getExtAddressObjName();
                                    Object listObj = propManager.getProp("address-group", toAddr);
                                    if (listObj == null) {
                                        continue;
                                    }

                                    AddressGroupMembObj[] fromIPArray = ((AddressGroupObj ) listObj).getAddressGroupMembObjs();
                                    // Each member's host IP is tested as a subset of the removed
                                    // network. A member that fails to parse throws
                                    // WFSAddrException and is skipped.
                                    for (AddressGroupMembObj aObj : fromIPArray) {
                                        String fromAddrIp = aObj.getHostIP();
                                        try {
                                            if (ConfigUtils.isAddr1SubsetOfAddr2IPv4(WFSAddrFactory.createWFSAddrIpStr(fromAddrIp), WFSAddrFactory.createWFSAddrIpStr(addr))) {
                                                // The message names the SNAT object and the member
                                                // host IP that fell inside the removed network, not
                                                // the network itself.
                                                return MessageFormat.format(snatUsesLoopbackIpErrorMsg, snatObj.getName(), fromAddrIp);
                                            }
                                        }
                                        catch (WFSAddrException ex) {}
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return null;
    }

    /**
     * Validates each field in this panel when creating or editing the loopback interface.
     *
     * @return  true if the values are valid, otherwise false.
     */
    public boolean validateValues() {
        // A disabled loopback passes without any checks. When enabled, the trimmed description may
        // be up to 127 characters, and a blank description is allowed.
        if(chkEnable.isSelected()) {
            if( txtDesc.getText() != null && // this is ok to leave blank
                txtDesc.getText().trim().length() > 127) {

                UtilDialog.error(getTopLevelAncestor(), maxLengthDescMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }


            // Any address error is shown in a modal error dialog and blocks the save by returning
            // false.
            String errStr = validateLoopbackIps();
            if(errStr != null) {
                UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }

    /**
     * syncUILoopbackValues.
     *
     */
    public void syncUILoopbackValues() {

        // Creates a loopback object if none was cloned, so the sync always has a target to write
        // into.
        if(this.clonedLoopbackObj==null){
            clonedLoopbackObj = new LoopbackObj();
        }

        // The enabled flag is always copied. Description, address and secondaries are copied only
        // while enabled, so disabling keeps the clone's previous values.
        clonedLoopbackObj.setEnabled(chkEnable.isSelected());

        if (chkEnable.isSelected()) {


            clonedLoopbackIntf.setDescr(txtDesc.getText().trim());

            if(ipAddressWithSlash.getIPAddress()!=null) clonedLoopbackObj.setIp(ipAddressWithSlash.getIPAddress().trim());
            if(ipAddressWithSlash.getNetmask()!=null) clonedLoopbackObj.setNetmask(ipAddressWithSlash.getNetmask().trim());

            // Secondaries are rebuilt from scratch from the list strings. Entries that
            // ipToSecondaryObj cannot convert (null result) are dropped rather than stored.
            clonedLoopbackObj.clearSecIPList();

            Object[] ipAddrs = listPanel.getData();
            for(int i=0; i < ipAddrs.length; i++) {

                SecIPObj sipObj = SecIPObj.ipToSecondaryObj(ipAddrs[i].toString());
                if(sipObj!=null){
                    clonedLoopbackObj.addSecIP(sipObj);
                }
            }


        }

        // The clone's items are replaced by a single item of type "Loopback" that carries
        // clonedLoopbackObj; this is how the loopback object is attached to the interface.
        InterfaceObj.Item intfItem = new InterfaceObj.Item();
        intfItem.setType("Loopback");
        intfItem.setItemObj(clonedLoopbackObj);

        clonedLoopbackIntf.clearAllItems();
        clonedLoopbackIntf.addItem(intfItem);


    }

    /**
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getUserObject
     */
    public Object getUserObject() {
        // Syncs the widgets into the clone and returns it without storing it in the property
        // manager.
        syncUILoopbackValues();
        return clonedLoopbackIntf;
    }
    /**
     * @see com.oblato.vpm.ui.util.AbstractPropPane#syncValues
     */
    public void syncValues() {
        // Syncs and then stores the edited clone through the property manager, which is the point
        // at which the edits are committed.
        syncUILoopbackValues();
        propManager.putProp(clonedLoopbackIntf);
    }

    public void doCancel() {
        // Drops the edited copy by pointing clonedLoopbackIntf back at the original interface
        // object.
        clonedLoopbackIntf = loopbackIntf;
    }

    /**
     * validateWithOtherInterfaces
     *
     * @param interfaces an array of all the interfaces with which to validate to the primary interface
     * @param bridges an array of bridge interfaces
     * @param vlans an array of vlan interfaces
     * @param las an array of la interfaces

     * @return  A String error message if an error exists, otherwise null.
     */
    public String validateWithOtherInterfaces(InterfaceObj[] interfaces, BridgeIfObj[] bridges, VLANIfObj[] vlans, LAIfObj[] las) {
        // Returns the first conflict found, scanning physical interfaces, then VLANs, bridges and
        // link aggregations. It needs a non-null pIP, and pIPWithSlash for the VLAN, bridge and LA
        // parts, which validateLoopbackIps guarantees by setting them from valid input.
        String errorMsg = null;
        // check ip and secondary/aliases with other interfaces
        if(interfaces != null) {
            for(int i=0; i < interfaces.length; i++) {
                InterfaceObj tmpIntfObj = interfaces[i];
                IPhysicalWirelessInterface physicalIntfObj = tmpIntfObj.getPhysicalWirelessInterfaceObj();

                // Interfaces with no physical or wireless object, or with that object disabled,
                // are ignored.
                if(physicalIntfObj == null || physicalIntfObj.getEnabled() == false) continue;

                String ifPropName = physicalIntfObj.getIfProp();
                if(ifPropName.equals(ConfigConst.IF_PROP_DISABLED)
                   || ifPropName.equals(ConfigConst.IF_PROP_VLAN)
                   || ifPropName.equals(ConfigConst.IF_PROP_BRIDGE)
                   || ifPropName.equals(ConfigConst.IF_PROP_LA)
                   ) continue; // disabled or bridged or vlaned, don't check with

                // An exact primary-IP match is checked only for trusted, optional, custom and HA
                // interfaces, and for external interfaces whose type is Static.
                String extIfTypeName = physicalIntfObj.getExternalIfType();
                if((ifPropName.equals(ConfigConst.IF_PROP_TRUSTED)
                   || ifPropName.equals(ConfigConst.IF_PROP_OPTIONAL)
                   || ifPropName.equals(ConfigConst.IF_PROP_CUSTOM)
                   || ifPropName.equals(ConfigConst.IF_PROP_HA)
                   || (ifPropName.equals(ConfigConst.IF_PROP_EXTERNAL)
                       && extIfTypeName.equals("Static"))
                   ) ){

                    if(pIP.equals(physicalIntfObj.getIP())) { // check ip agains primary
                        Object args[] = {pIP, physicalIntfObj.getIfDevName()};
                        errorMsg = MessageFormat.format(interfaceIP, args);
                        return errorMsg;
                    }

                }

                // Secondary IPs are compared against the loopback IP for every remaining interface
                // except HA. This message reports the interface number, while the primary-match
                // message reports the device name.
                SecIPObj[] secs = tmpIntfObj.getSecPhysicalIPs();
                if(secs != null && !ifPropName.equals(ConfigConst.IF_PROP_HA)) {

                    for(int j=0; j < secs.length; j++) {
                        if(pIP.equals(secs[j].getIP())) { // check ip aganse secondary
                            Object[] args = {pIP, physicalIntfObj.getIfNum()};
                            errorMsg = MessageFormat.format(secondaryNetIP, args);
                            return errorMsg;
                        }
                    }
                }
            }// for
        }


        if(vlans != null) {
            for(int i=0; i < vlans.length; i++) {

                if(vlans[i].getIP().isEmpty() || vlans[i].getIP().equals("0.0.0.0")) {
                    continue;
                }

                if(!pIPWithSlash.isEmpty() && !pIPWithSlash.equals("0.0.0.0")) {
                    if(pIPWithSlash.equals(vlans[i].getIPWithSlash())) {
                        Object[] args = {pIPWithSlash , vlans[i].getName()};
                        errorMsg = MessageFormat.format(VLANInterface, args);
                        return errorMsg;
                    }

                    try {
                        boolean overlapped = IpHelper.netOverlaps(vlans[i].getIPWithSlash(), pIPWithSlash);
                        if(overlapped) {
                            Object[] args = {pIPWithSlash , vlans[i].getName()};
                            errorMsg = MessageFormat.format(loopbackIPOverlapWithVlan, args);
                            return errorMsg;
                        }
                    } catch (IpHelperException e) {
                        e.printStackTrace();
                    }
                }

                // VLAN secondaries are compared by exact IP only, not by overlap.
                SecIPObj[] secs = vlans[i].getSecIPs();
                if(secs != null) {
                    for(int j=0; j < secs.length; j++) {
                        if(pIP.equals(secs[j].getIP())) { // check ip aganse secondary
                            Object[] args = {pIP, vlans[i].getName()};
                            errorMsg = MessageFormat.format(vlanLoopbackSecondaryNet, args);
                            return errorMsg;
                        }
                    }
                }
            }// for
        }


        if(bridges != null) {
            for(int i=0; i < bridges.length; i++) {

                if(pIPWithSlash.equals(bridges[i].getIPWithSlash())) {
                    Object[] args = {pIPWithSlash, bridges[i].getName()};
                    errorMsg = MessageFormat.format(BridgeInterface, args);
                    return errorMsg;
                }

                try {
                    boolean overlapped = IpHelper.netOverlaps(bridges[i].getIPWithSlash(), pIPWithSlash);
                    if(overlapped == true) {
                        Object[] args = {pIPWithSlash, bridges[i].getName()};
                        errorMsg = MessageFormat.format(loopbackIPOverlapWithBridge, args);
                        return errorMsg;
                    }
                } catch (IpHelperException e) {
                    e.printStackTrace();
                }
            }// for
        }

        if(las != null) {
            for(int i=0; i < las.length; i++) {
                if(las[i].getIP().isEmpty() || las[i].getIP().equals("0.0.0.0")) {
                    continue;
                }
                try {
                    String _subnetInSlashMode = las[i].getIPWithSlash();

                    if(!pIPWithSlash.isEmpty() && !pIPWithSlash.equals("0.0.0.0") &&
                       pIPWithSlash.equals(_subnetInSlashMode)
                    ) {
                        Object[] args = {pIPWithSlash, las[i].getName()};
                        errorMsg = MessageFormat.format(LAInterface, args);
                        return errorMsg;
                    }

                    if(IpHelper.isValidIPWithSlash(_subnetInSlashMode)) {
                        boolean overlapped = IpHelper.netOverlaps(_subnetInSlashMode, pIPWithSlash);
                        if(overlapped == true) {
                            Object[] args = {pIPWithSlash, las[i].getName()};
                            errorMsg = MessageFormat.format(loopbackIPOverlapWithLa, args);
                            return errorMsg;
                        }
                    }
                } catch (IpHelperException e) {
                    e.printStackTrace();
                }
            }// for
        }

        return null;
    }

    /**
     * isValidSecondaryNetwork
     *
     * @param obj the item from the list, either a String or a SecIPObj.
     * @return  A String error message if an error exists, otherwise null.
     */
    private String isValidSecondaryNetwork(Object obj) {
        // Accepts a list string, which IpHelper.splitIp parses into IP and mask (a parse failure
        // returns its message), or a SecIPObj. Any other type leaves ip null and yields the "not
        // defined" message.
        String ip = null;
        String mask = null;
        String ipInSlash = null;

        if(obj instanceof String) {
            try {
                int[] ipMask = IpHelper.splitIp((String)obj);
                ip = IpHelper.toString(ipMask[0]);
                mask = IpHelper.toString(ipMask[1]);
                ipInSlash = IpHelper.toString(ipMask[0], ipMask[1]);
            } catch (IpHelperException e) {
                return e.getMessage();
            }
        }
        else if(obj instanceof SecIPObj) {
            ip = ((SecIPObj)obj).getIP();
            mask = ((SecIPObj)obj).getNetMask();
            ipInSlash = IpHelper.toSlashIP(ip, mask);
        }

        if(ip != null && mask != null ) { // Not blank.
            // After the host-IP usability check, the entry is rejected if it equals the primary
            // IP; that comparison is skipped while pIP is null.
            String errStr = IpHelper.isUsableHostIP(ipInSlash, false, true);
            if( errStr != null ) {
                Object[] args = {ipInSlash};
                return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg , args);
            } else {
                if(pIP != null && pIP.equals(ip)) {
                    Object[] args = {ip};
                    return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, args);
                } else {
                    // A temporary DHCPserverObj holding this IP and mask reuses that class's
                    // cross-interface check against all current interfaces, including the network
                    // pane's current loopback.
                    DHCPserverObj dhcpServerObj = new DHCPserverObj();
                    dhcpServerObj.setIP(ip);
                    dhcpServerObj.setNetmask(mask);
                    errStr = dhcpServerObj.validateWithOtherInterfaces(networkPane.getCurrentInterfaceList(), networkPane.getCurrentBridgeList().toArray(new BridgeIfObj[0]),
                            networkPane.getCurrentVLANList().toArray(new VLANIfObj[0]),
                            networkPane.getCurrentLAList().toArray(new LAIfObj[0]), networkPane.getCurrentLoopbackIntf(), null, true);
                    if(errStr != null) {
                        return errStr;
                    }



                }
            }
        }
        else {
            return secondaryNetworkIsNotDefinedMsg;
        }
        return null;
    }

    /**
     * Modal add dialog. Its autocomplete is seeded with the current list entries, and hasValidData
     * decides whether the typed address may be added.
     */
    private class AddSecondaryDialog extends IPAutoCompleteDialog {
        /**
        * Create a new AddSecondaryDialog dialog
        */
        public AddSecondaryDialog(Dialog owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        /**
         * construtor
         */
        public AddSecondaryDialog(Frame owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        private void createContents() {
            Object[] existingSec = listPanel.getData();
            appendToList(existingSec);
        }

        /**
         * Rejects an exact duplicate, then any entry that isValidSecondaryNetwork rejects, then
         * any entry that overlaps an existing one. For instance, with existing entry X and new
         * entry Y where netOverlaps(X, Y) is true, the message names Y and X.
         */
        public boolean hasValidData(Object ipAddress) {
            if(listPanel.containsData(ipAddress)) {
                Object[] args = {getUserObject()};
                String errStr = MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, args);
                setErrorMessage(errStr);
                return false;
            } else {
                String errStr = isValidSecondaryNetwork(ipAddress);
                if( errStr != null) {
                    Object[] args = {errStr};
                    setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, args));
                    return false;
                } else {
                    Object[] data = listPanel.getData();
                    for (int i = 0; i < data.length; i++) {
                        try {
                            if(IpHelper.netOverlaps(data[i].toString(), ipAddress.toString())) {
                                Object[] args = {ipAddress, data[i]};
                                setErrorMessage(MessageFormat.format(theSecondaryIpOverlapWithExistingMsg, args));
                                return false;
                            }
                        } catch (IpHelperException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Modal edit dialog. It remembers the value being edited so that leaving it unchanged is
     * accepted.
     */
    private class EditSecondaryDialog extends IPAutoCompleteDialog {
        private Object oldData = null;
        /**
         * Create a new EditSecondaryDialog dialog
         */
        public EditSecondaryDialog(Dialog owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        /**
         * construtor
         */
        public EditSecondaryDialog(Frame owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        private void createContents() {
            Object[] existingSec = listPanel.getData();
            appendToList(existingSec);
        }


        /**
         * Records the starting value before handing it to the base dialog; hasValidData compares
         * against it.
         */
        public void setValue(Object value) {
            oldData = value;
            super.setValue(value);
        }

        /**
         * An unchanged value passes immediately. Otherwise a duplicate of another list entry or an
         * entry failing isValidSecondaryNetwork is rejected; this dialog runs no overlap test
         * against the other entries.
         */
        public boolean hasValidData(Object ipAddress) {
            if(oldData != null && oldData.equals(ipAddress)) {
                return true; // Ok, data not modified yet.
            }
            else if(listPanel.containsData(ipAddress)) {
                Object[] args = {getUserObject()};
                String errStr = MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, args);
                setErrorMessage(errStr);
                return false;
            } else {
               String errStr = isValidSecondaryNetwork(ipAddress);
               if( errStr != null) {
                   Object[] args = {errStr};
                   setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, args));
                   return false;
               }
            }
            return true;
        }
    }
}
