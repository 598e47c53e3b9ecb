/*
 * Builds a property pane where the user lists, adds, edits and deletes secondary IP networks for
 * one interface, and checks them before copying them back into the interface object. setValues
 * stores the interface, system and peer-interface data, then populateValues works out the primary
 * address and the alias flag, sets the greeting text and fills the list. The list's add, edit and
 * delete hooks open modal dialogs whose checks call isValidSecondaryNetwork, which compares
 * against the primary address fields that setPrimaryIP keeps. ok calls syncValues, which
 * recomputes the primary address in hasValidValues and only then rewrites the interface's
 * secondary list.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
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

public class InterfaceSecondaryPane extends AbstractPropPane {
    /**
     * Declared before the static initializer block, so it is already set when that block's catch
     * clause logs a failure.
     */
    static Logger logger = Logger.getLogger(InterfaceSecondaryPane.class);

    /**
     * Each static message field is first given an English default by resourceDefaults and then
     * replaced by initLocalization when a localized resource string exists. All of them are set
     * before any instance is built, so createContents and the dialogs always read filled-in text.
     */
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
     * Chooses where the primary address comes from: the system's transparent-mode IP when true,
     * the physical interface's own IP when false. When true, the checks against other interfaces'
     * primary IPs are also skipped.
     */
    private boolean dropInMode = false;

    /**
     * Set by populateValues. When true, the greeting gains the extra sentence and the dialogs also
     * list the primary address in slash form.
     */
    private boolean allowAlias = false;

    private final IPAutoCompleteDialog dialog = null;

    private SystemParamsObj systemObj = null;

    private InterfaceObj interfaceObj = null;

    private InterfaceObj[] interfaceObjs;

    private BridgeIfObj[] bridgeList = null;

    private VLANIfObj[] vlanList = null;

    private LAIfObj[] laEntries = null;

    private InterfaceObj loopbackIntfObj = null;

    private FireClusterObj fclusterObj = null;

    /**
     * Primary address and mask that the same-as-primary check compares against; pIPWithSlash is
     * derived from both by setPrimaryIP and is what the dialogs list when aliases are allowed.
     */
    private String pIP = null;

    private String pMask = null;

    private String pIPWithSlash = null;

    private JTextArea greetings;

    private ListWithActionPanel listPanel;

    /**
     * Holds the result of ConfigUtils.isBelowVersion120 and selects the flag values passed to
     * IpHelper.isUsableHostIP.
     */
    private boolean isBelow12_0Mode;

    /**
     * Passed to ConfigValidationUtils.secondaryIPUsedBy when an entry is edited or deleted.
     */
    private IPropertyManager propManager;

    /**
     * Creates the secondary network property pane.
     *
     * @param intfObj     The interface object to show the property.
     * @param sysObj      (Optional) System object. This information is used for
     *                    drop-in mode only.
     * @param dropIn      <code>true</code> if the network interface is in drop-in mode.
     * @param propManager The property manager used to check the configuration.
     */
    public InterfaceSecondaryPane(InterfaceObj intfObj, SystemParamsObj sysObj, boolean dropIn, IPropertyManager propManager) {
        // The version flag and the property manager are stored before createContents so that later
        // checks can read them. setValues receives the array and cluster fields while they still
        // hold their default values, so only intfObj, sysObj and dropIn carry data at this point.
        super();
        try {
            isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);
            this.propManager = propManager;
            createContents();
            setValues(intfObj, sysObj, interfaceObjs, bridgeList, vlanList, laEntries, loopbackIntfObj, fclusterObj, dropIn);
        } catch (Throwable e) {
            // Any failure is printed and logged rather than thrown, so the constructor returns
            // even if the pane is only partly built.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /***
     * Enable/disable the GUI
     * @param enabled
     */
    @Override
    public void setGUIEnabled(boolean enabled) {
        // An enabled pane maps to an editable list; disabling the pane makes the list view-only.
        listPanel.setViewOnly(!enabled);
    }

    /*****************************************************************
     * ACCESSOR METHODS
     ****************************************************************/

    public void setValues(InterfaceObj interfaceObj, SystemParamsObj systemObj, InterfaceObj[] interfaceObjs,
                          BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laEntries,
                          InterfaceObj loopbackIntfObj, FireClusterObj fclusterObj, boolean dropInMode) {
        // A null interface leaves every stored field and the list as they were.
        if (interfaceObj == null) {
            return;
        }
        this.interfaceObj = interfaceObj;
        this.systemObj = systemObj;
        this.dropInMode = dropInMode;
        this.interfaceObjs = interfaceObjs;
        this.bridgeList = bridgeList;
        this.vlanList = vlanList;
        this.laEntries = laEntries;
        this.loopbackIntfObj = loopbackIntfObj;
        this.fclusterObj = fclusterObj;
        populateValues();
    }

    /**
     * Returns all items in the list.
     *
     * @return A list of SecIPObj objects.
     */
    public SecIPObj[] getValues() {
        // Each list entry is parsed again from its string form by SecIPObj.ipToSecondaryObj, so
        // the result has the same length and order as the list.
        Object[] data = listPanel.getData();
        SecIPObj[] objs = new SecIPObj[data.length];
        for (int i = 0; i < data.length; i++) {
            objs[i] = SecIPObj.ipToSecondaryObj(data[i].toString());
        }
        return objs;
    }

    /**
     * True only when the list returns a non-null array with at least one entry.
     */
    public boolean hasSecondaryNetworks() {
        Object[] data = listPanel.getData();
        return data != null && data.length > 0;
    }

    /**
     * Validate values and return <code>null</code> if the values are valid.
     * Otherwise, returns an error message.
     *
     * @param intfObj The interface object to be validated.
     * @return <code>null</code> if the values are valid. Otherwise, returns an
     *         error message.
     */
    public String hasValidValues(InterfaceObj intfObj) {
        String err = null;
        Object[] data = listPanel.getData();
        // An empty list counts as valid, because there is nothing to check.
        if (data == null || data.length == 0) {
            return null;
        }
        PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
        if (physicalIfObj == null) {
            return null;
        }
        // The primary address is recomputed here, because addIP and replaceIP reset it to null
        // outside drop-in mode. Without this step the same-as-primary check would be skipped when
        // the values are saved.
        if (dropInMode) {
            if (systemObj == null) {
                return null;
            }
            setPrimaryIP(systemObj.getTransModeSystIP(), systemObj.getTransModeSystMask());
        } else {
            ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
            // For DHCP and PPPoE external types the primary is set to empty strings, so the
            // same-as-primary check compares each entry against an empty string instead of a
            // configured IP.
            if (externalIfObj.getType() == "DHCP" || externalIfObj.getType() == "PPPoE") {
                setPrimaryIP("", "");
            } else {
                setPrimaryIP(physicalIfObj.getIP(), physicalIfObj.getNetmask());
            }
        }
        // Stops at the first entry that fails. For example, with three entries where the second is
        // rejected, the second's message is returned and the third is never checked.
        for (int i = 0; i < data.length; i++) {
            err = isValidSecondaryNetwork(data[i]);
            if (err != null) {
                break;
            }
        }
        return err;
    }

    /**
     * Synchronize the lists of secondary networks from the property pane to the
     * specified interface object. The specified interface object is updated only
     * when all information is valid.
     *
     * @param intfObj The interface object to be referenced.
     * @return <code>null</code> if all values are valid. Otherwise, returns an
     *         error message.
     */
    public String syncValues(InterfaceObj intfObj) {
        String err = null;
        if (intfObj == null) {
            return null;
        }
        // Validation runs first, so a bad entry leaves intfObj's existing secondary list
        // untouched.
        if ((err = hasValidValues(intfObj)) != null) {
            return err;
        }
        // The information is valid at this point. Update the specified interface
        // object.
        intfObj.clearSecIPList();
        Object[] data = listPanel.getData();
        for (int i = 0; i < data.length; i++) {
            SecIPObj obj = SecIPObj.ipToSecondaryObj(data[i].toString());
            if (obj != null) {
                intfObj.addSecIP(obj);
            }
        }
        return null;
    }

    @Override
    public int ok() {
        // Returns 1 when syncValues reports an error message and 0 when the interface object was
        // updated.
        if (syncValues(interfaceObj) != null) {
            return 1;
        }
        return 0;
    }

    /*****************************************************************
     * INTERNAL METHODS
     ****************************************************************/
    private void createContents() {
        // greetings label
        greetings = new JTextArea(2, 40);
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        greetings.setBackground(getBackground());
        // list panel
        Object[][] actions = new Object[3][4];
        actions[0][0] = new JButton();
        actions[0][1] = ListWithActionPanel.ADD_CMD;
        actions[0][2] = null;
        actions[0][3] = ListWithActionPanel.ADD_CMD;
        actions[1][0] = new JButton();
        actions[1][1] = ListWithActionPanel.DEL_CMD;
        actions[1][2] = null;
        actions[1][3] = deleteTheSelectedItemBtn;
        actions[2][0] = new JButton();
        actions[2][1] = ListWithActionPanel.EDIT_CMD;
        actions[2][2] = null;
        actions[2][3] = editTheSelectedItemBtn;

        // The anonymous subclass sends the panel's add, modify and delete hooks to addIP,
        // replaceIP and deleteIP in this pane.
        listPanel = new ListWithActionPanel(actions, true) {
            protected Object getAddedItem() {
                return addIP();
            }

            protected Object getModifiedItem(Object selectedObj) {
                return replaceIP(selectedObj);
            }

            protected boolean checkDeletedItem(Object selectedObj) {
                return deleteIP(selectedObj);
            }
        };

        // Every add, remove or change in the list model fires the pane's content status again, so
        // listeners of the pane follow each edit made through the dialogs.
        listPanel.getList().getModel().addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }

            public void intervalAdded(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }

            public void intervalRemoved(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }

        });
        // frame panel
        setLayout(new BorderLayout(5, 10));
        add(greetings, BorderLayout.NORTH);
        add(listPanel, BorderLayout.CENTER);
    }

    /**
     * The only place that sets the three primary-address fields, so the slash form always matches
     * the last IP and mask passed in.
     */
    private void setPrimaryIP(String pIP, String pMask) {
        this.pIP = pIP;
        this.pMask = pMask;
        this.pIPWithSlash = IpHelper.toSlashIP(this.pIP, this.pMask);
    }

    private void populateValues() {
        // Returns before touching the greeting or the list when there is no physical interface, or
        // when drop-in mode has no system object.
        PhysicalIfObj physicalIfObj = interfaceObj.getPhysicalIfObj();
        if (physicalIfObj == null) {
            return;
        }
        if (dropInMode) {
            if (systemObj == null) {
                return;
            }
            setPrimaryIP(systemObj.getTransModeSystIP(), systemObj.getTransModeSystMask());
            // In drop-in mode any external interface allows aliases. In routed mode the interface
            // must be external and also of the Static type.
            if (physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                allowAlias = true;
            } else {
                allowAlias = false;
            }
        } else {
            ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
            if (externalIfObj.getType() == "DHCP" || externalIfObj.getType() == "PPPoE") {
                setPrimaryIP("", "");
            } else {
                setPrimaryIP(physicalIfObj.getIP(), physicalIfObj.getNetmask());
            }
            allowAlias = false;
            if (physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                if (physicalIfObj.getExternalIfObj().getType().equals("Static")) {
                    allowAlias = true;
                }
            }
        }
        // The base text is passed as argument {0} of the alias message. With the defaults, an
        // alias-allowed interface shows the base sentences followed by the sentence about Static
        // NAT rules.
        String text = addIPAddressesForThisInterfaceMsg + " ";
        if (allowAlias) {
            Object[] args = {text};
            text = MessageFormat.format(youCanUseTheAdditionalAddressesMsg, args);
        }
        greetings.setText(text);
        // The list is filled from the interface's current secondary addresses through their string
        // form, the same form that getValues and syncValues parse back.
        SecIPObj[] secPhysicalIPs = interfaceObj.getSecPhysicalIPs();
        String[] ipStrings = new String[secPhysicalIPs.length];
        for (int i = 0; i < secPhysicalIPs.length; i++) {
            ipStrings[i] = secPhysicalIPs[i].toString();
        }
        listPanel.setData(ipStrings);
    }

    /**
     * Returns null when the entry is acceptable, otherwise a user-facing message. A String is
     * split by IpHelper.splitIp into an address and a mask; a SecIPObj supplies both directly. Any
     * other type leaves ip null and yields the not-defined message.
     */
    private String isValidSecondaryNetwork(Object o) {
        String ip = null;
        String mask = null;
        String slashIP = null;

        if (o instanceof String) {
            try {
                int[] parts = IpHelper.splitIp((String) o);
                ip = IpHelper.toString(parts[0]);
                mask = IpHelper.toString(parts[1]);
                slashIP = IpHelper.toString(parts[0], parts[1]);
            } catch (IpHelperException e) {
                // A parse failure returns IpHelper's own message instead of one of this pane's
                // texts.
                return e.getMessage();
            }
        } else if (o instanceof SecIPObj) {
            SecIPObj secIP = (SecIPObj) o;
            ip = secIP.getIP();
            mask = secIP.getNetMask();
            slashIP = IpHelper.toSlashIP(ip, mask);
        }

        // Following codes validate the secondary IP address.
        if (ip != null && mask != null) {
            // The version flag sets the last three arguments: below 12.0 it gives true, false,
            // false, otherwise false, true, true. A non-null result means the address is rejected.
            if (IpHelper.isUsableHostIP(slashIP, false, false, isBelow12_0Mode, !isBelow12_0Mode, !isBelow12_0Mode) != null) {
                Object[] args = {slashIP};
                return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, args);
            }
            // Skipped while pIP is null, which is the case during the add and edit dialogs outside
            // drop-in mode.
            if (pIP != null && pIP.equals(ip)) {
                Object[] args = {ip};
                return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, args);
            }
            // Validates the IP address against other interfaces.
            if (!dropInMode && interfaceObjs != null) {
                // Compares only against other interfaces: the same interface number, interfaces
                // without a physical object and disabled interfaces are passed over.
                int ifNum = interfaceObj.getPhysicalIfObj().getIfNum();
                for (int i = 0; i < interfaceObjs.length; i++) {
                    PhysicalIfObj physicalIfObj = interfaceObjs[i].getPhysicalIfObj();
                    if (physicalIfObj == null || physicalIfObj.getIfNum() == ifNum ||
                            physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_DISABLED)) {
                        continue;
                    }
                    // The message gets the slash form and the interface number of the interface
                    // whose primary IP matches.
                    if (ip.equals(physicalIfObj.getIP())) {
                        Object[] args = {slashIP, physicalIfObj.getIfNum()};
                        return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg,
                                args);
                    }
                }
            }
            // Validate IPs on DHCP servers.
            // Create a temporary DHCPserverObj object for validation purpose.
            DHCPserverObj dhcpObj = new DHCPserverObj();
            dhcpObj.setIP(ip);
            dhcpObj.setNetmask(mask);
            return dhcpObj.validateWithOtherInterfaces(interfaceObjs, bridgeList, vlanList, laEntries,
                    loopbackIntfObj, null, false);
        }
        return secondaryNetworkIsNotDefinedMsg;
    }

    /**
     * Modal add dialog that lists the existing entries and checks each proposed value before
     * accepting it.
     */
    private class AddSecondaryDialog extends IPAutoCompleteDialog {

        public AddSecondaryDialog(Dialog dialog, String title) {
            super(dialog, title, true, true);
            // This call resolves to the dialog's own private createContents, not the pane's, so
            // the pane's widgets are not rebuilt.
            createContents();
            snapToOffCenter(dialog);
        }

        public AddSecondaryDialog(Frame frame, String title) {
            super(frame, title, true, true);
            createContents();
            snapToOffCenter(frame);
        }

        /**
         * Gives the dialog the current list entries and, when aliases are allowed, the primary
         * address in slash form.
         */
        private void createContents() {
            appendToList(listPanel.getData());
            if (allowAlias) {
                appendToList(pIPWithSlash);
            }
        }

        /**
         * @see com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog#hasValidData(java.lang.Object)
         */
        public boolean hasValidData(Object o) {
            // A value already in the list is rejected first, before any address checks run.
            if (listPanel.containsData(o)) {
                Object[] args = {getUserObject()};
                setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, args));
                return false;
            }
            String err = isValidSecondaryNetwork(o);
            if (err != null) {
                Object[] args = {err};
                // The validation message becomes argument {0} of the add-specific message, which
                // asks the user to try another value or cancel.
                setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, args));
                return false;
            }
            return true;
        }

    }

    private Object addIP() {
        // The dialog's owner is the pane's top-level window, cast to Frame whenever it is not a
        // Dialog.
        Container container = getTopLevelAncestor();
        AddSecondaryDialog editDialog = null;
        if (container instanceof Dialog) {
            editDialog = new AddSecondaryDialog((Dialog) container, addASecondaryNetworkDialogTitle);
        } else {
            editDialog = new AddSecondaryDialog((Frame) container, addASecondaryNetworkDialogTitle);
        }
        editDialog.setViewOnly(isViewOnly());
        // The dialog is built before this reset, so it has already listed pIPWithSlash from the
        // earlier primary address. Clearing pIP turns off the same-as-primary check while the
        // dialog is open.
        if (!dropInMode) {
            setPrimaryIP(null, null);
        }
        editDialog.setValue("");
        editDialog.setVisible(true);
        // Any nonzero return code gives null to the list panel in place of a new entry.
        if (editDialog.getReturnCode() != 0) {
            return null;
        }
        return editDialog.getUserObject();
    }

    private class EditSecondaryDialog extends IPAutoCompleteDialog {
        /**
         * The value being edited, kept so that hasValidData can accept it unchanged and look up
         * who uses it.
         */
        private Object oldData = null;

        public EditSecondaryDialog(Dialog dialog, String title) {
            super(dialog, title, true, true);
            createContents();
            snapToOffCenter(dialog);
        }

        public EditSecondaryDialog(Frame frame, String title) {
            super(frame, title, true, true);
            createContents();
            snapToOffCenter(frame);
        }

        private void createContents() {
            appendToList(listPanel.getData());
            if (allowAlias) {
                appendToList(pIPWithSlash);
            }
        }

        /**
         * @see com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog#setValue(java.lang.Object)
         */
        public void setValue(Object oldData) {
            // Stored before passing on to the superclass, so any check that runs afterwards can
            // see the original value.
            this.oldData = oldData;
            super.setValue(oldData);
        }

        /**
         * @see com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog#hasValidData(java.lang.Object)
         */
        public boolean hasValidData(Object o) {
            // Resubmitting the unchanged value is accepted at once, without the duplicate check,
            // which would otherwise find the entry itself in the list.
            if (oldData != null && oldData.equals(o)) {
                return true;
            }
            if (listPanel.containsData(o)) {
                Object[] args = {getUserObject()};
                setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, args));
                return false;
            }
            String err = isValidSecondaryNetwork(o);
            if (err != null) {
                Object[] args = {err};
                setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, args));
                return false;
            }
            // The usage check runs on the old value only after the new value has passed
            // validation; a user found for it blocks the change and is reported in an information
            // dialog, not in the dialog's error text.
            String usedBy = ConfigValidationUtils.secondaryIPUsedBy(propManager, oldData.toString());
            if (usedBy != null) {
                Object[] args = {oldData.toString(), usedBy};
                String err2 = MessageFormat.format(secondaryIPIsUsedBy, args);
                JOptionPane.showMessageDialog(getParent(), err2, "Edit Secondary IP", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            return true;
        }
    }

    /**
     * Same flow as addIP, but the dialog starts with the selected entry and its result replaces
     * that entry.
     */
    private Object replaceIP(Object o) {
        Container container = getTopLevelAncestor();
        EditSecondaryDialog editDialog = null;
        if (container instanceof Dialog) {
            editDialog = new EditSecondaryDialog((Dialog) container, editASecondaryNetworkDialogTitle);
        } else {
            editDialog = new EditSecondaryDialog((Frame) container, editASecondaryNetworkDialogTitle);
        }
        editDialog.setViewOnly(isViewOnly());
        // As in addIP, the primary address is cleared outside drop-in mode after the dialog has
        // taken its list, so the same-as-primary check is off while editing.
        if (!dropInMode) {
            setPrimaryIP(null, null);
        }
        editDialog.setValue(o);
        editDialog.setVisible(true);
        if (editDialog.getReturnCode() != 0) {
            return null;
        }
        return editDialog.getUserObject();
    }

    /**
     * Returns false to the panel's checkDeletedItem hook, after showing an information dialog,
     * when ConfigValidationUtils reports that the address is in use; otherwise returns true.
     */
    private boolean deleteIP(Object o) {
        boolean ok = true;
        String err = null;
        String usedBy = ConfigValidationUtils.secondaryIPUsedBy(propManager, o.toString());
        if (usedBy != null) {
            Object[] args = {o.toString(), usedBy};
            err = MessageFormat.format(secondaryIPIsUsedBy, args);
            JOptionPane.showMessageDialog(getParent(), err, "Delete Secondary IP", JOptionPane.INFORMATION_MESSAGE);
            ok = false;
        }
        return ok;
    }

    static {
        try {
            // Defaults are set first so that any key missing from the resources keeps its English
            // text. A failure is logged and leaves whatever values were assigned before it.
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
        deleteTheSelectedItemBtn = "Delete the selected item";
        editTheSelectedItemBtn = "Edit the selected item";
        addASecondaryNetworkDialogTitle = "Add a secondary network";
        editASecondaryNetworkDialogTitle = "Edit a secondary network";
        addIPAddressesForThisInterfaceMsg = "Add IP addresses for this interface to use. " +
                "The Firebox will use these addresses to route traffic to the correct network.";
        youCanUseTheAdditionalAddressesMsg = "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";
        secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
        ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
        thesecondaryIPAddressIsSameAsThePrimaryMsg = "The secondary network IP address {0} is the same as the primary IP.";
        thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = "The secondary network {0} is the same as the primary IP for interface, {1}";
        theIPAddressHasBeenAddedAddANewMsg = "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
        addANewOneOrClickCancelToExitMsg = "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
        theIPAddressHasBeenAddedModifyMsg = "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
        modifyOrClickCancelToExitMsg = "{0} \nModify or click ''Cancel'' to exit the dialog.";
        secondaryIPIsUsedBy = "The secondary IP {0} is used by BOVPN Gateway {1}. Please remove it from the Gateway first.";
    }

    /**
     * Each key replaces its field only when the lookup returns non-null. One failure ends the
     * remaining lookups, which then keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr = null;
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.ui.deleteTheSelectedItemBtn")) != null) {
                deleteTheSelectedItemBtn = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.ui.editTheSelectedItemBtn")) != null) {
                editTheSelectedItemBtn = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.ui.addASecondaryNetworkDialogTitle")) != null) {
                addASecondaryNetworkDialogTitle = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.ui.editASecondaryNetworkDialogTitle")) != null) {
                editASecondaryNetworkDialogTitle = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.addIPAddressesForThisInterfaceMsg")) != null) {
                addIPAddressesForThisInterfaceMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg")) != null) {
                youCanUseTheAdditionalAddressesMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg")) != null) {
                secondaryNetworkIsNotDefinedMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg")) != null) {
                ipIsNotAValidSecondaryNetworkIPMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg")) != null) {
                thesecondaryIPAddressIsSameAsThePrimaryMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg")) != null) {
                thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg")) != null) {
                theIPAddressHasBeenAddedAddANewMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.addANewOneOrClickCancelToExitMsg")) != null) {
                addANewOneOrClickCancelToExitMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg")) != null) {
                theIPAddressHasBeenAddedModifyMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.modifyOrClickCancelToExitMsg")) != null) {
                modifyOrClickCancelToExitMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(PackageResourceUtil.res,
                    "InterfaceSecondaryPane.msg.secondaryIPIsUsedBy")) != null) {
                secondaryIPIsUsedBy = tmpStr;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
