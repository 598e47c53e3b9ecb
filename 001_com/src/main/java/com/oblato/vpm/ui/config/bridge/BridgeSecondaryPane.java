/*
 * Runs a Swing pane that edits the list of secondary IP networks for one bridge interface and
 * writes the result back into that interface. setValues stores the bridge and the other
 * interfaces, takes the bridge's IP and mask as the primary address, and fills the list. The
 * list's add and edit buttons open modal dialogs. Their hasValidData rejects duplicates and then
 * calls isValidSecondaryNetwork, which checks host usability, a clash with the primary IP and
 * conflicts with other interfaces. ok() runs syncValues, which validates every entry again before
 * rewriting the bridge's secondary IP list.
 */
package com.oblato.vpm.ui.config.bridge;

import com.oblato.uiutil.LocalizeUtils;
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

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class BridgeSecondaryPane extends AbstractPropPane {

    /**
     * Used by the static initializer, the constructor and initLocalization to log failures instead
     * of throwing them.
     */
    static Logger logger = Logger.getLogger(BridgeSecondaryPane.class);

    /**
     * Display and message texts shared by all instances. resourceDefaults sets them first and
     * initLocalization then overrides each one that has a localized value.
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

    private final boolean allowAlias = false;
    private final IPAutoCompleteDialog dialog = null;

    /**
     * Set only by setValues. ok() writes the list into it, and while it is null ok() reports
     * success without writing anything.
     */
    private BridgeIfObj bridgeObj = null;
    /**
     * Passed unchanged to validateWithOtherInterfaces, so they stay null until setValues has run.
     */
    private InterfaceObj[] interfaceObjs = null;
    private final VLANIfObj[] vlanObjs = null;

    /**
     * Primary address of the interface, compared against every secondary IP. It is set by
     * setPrimaryIP and may be null.
     */
    private String pIP = null;
    private String pMask = null;
    private String pIPWithSlash = null;
    private JTextArea greetings;
    private ListWithActionPanel listPanel;
    private BridgeIfObj[] bridgeList = null;
    private VLANIfObj[] vlanList = null;
    private LAIfObj[] laEntries = null;
    private FireClusterObj fclusterObj = null;

    static {
        // Defaults must be assigned before localization so that any key with no resource value
        // keeps its English text. Catching Throwable keeps a failure here from aborting class
        // loading.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Modal dialog for changing one existing entry. It keeps the original value in oldData so that
     * submitting it unchanged is not flagged as a duplicate of itself.
     */
    private class EditSecondaryDialog extends IPAutoCompleteDialog {

        private Object oldData = null;

        public EditSecondaryDialog(Dialog owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        public EditSecondaryDialog(Frame owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        private void createContents() {
            // Hands the list's current entries to the dialog through appendToList when it is
            // built.
            appendToList(listPanel.getData());
        }

        /**
         * Sets the value as the 'oldData'.
         */
        @Override
        public void setValue(Object sel) {
            // replaceIP calls this with the selected entry, and that value becomes the baseline
            // for hasValidData.
            this.oldData = sel;
            super.setValue(sel);
        }

        /**
         * Order matters here: the list still contains the original entry, so the oldData check
         * must come before containsData. Otherwise an unchanged edit would be rejected as already
         * added.
         */
        @Override
        public boolean hasValidData(Object data) {
            // allow same data...
            if (oldData != null && oldData.equals(data)) {
                return true;
            } else {
                if (listPanel.containsData(data)) {
                    // this has beeen added...
                    Object[] args = new Object[1];
                    // The {0} placeholder is filled with the value currently entered in the
                    // dialog.
                    args[0] = getUserObject();
                    setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, args));
                    return false;
                } else {
                    // Any network error is wrapped in the "Modify or click Cancel" text, so the
                    // user stays in the dialog.
                    String emsg = isValidSecondaryNetwork(data);
                    if (emsg != null) {
                        Object[] args = new Object[1];
                        args[0] = emsg;
                        setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, args));
                        return false;
                    } else {
                        return true;
                    }
                }
            } // old !=
        } // valid
    } // editSecondaryDlg

    /**
     * Dialog to manager secondary network addresses.
     */
    private class AddSecondaryDialog extends IPAutoCompleteDialog {

        public AddSecondaryDialog(Dialog owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        public AddSecondaryDialog(Frame owner, String title) {
            super(owner, title, true, true);
            createContents();
            snapToOffCenter(owner);
        }

        private void createContents() {
            appendToList(listPanel.getData());
        }

        @Override
        public boolean hasValidData(Object data) {
            // The duplicate check runs before network validation, so a repeated address gets the
            // "has been added" message instead of a conflict message.
            if (listPanel.containsData(data)) {
                // dup case...
                Object[] args = new Object[1];
                args[0] = getUserObject();
                setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, args));
                return false;
            } else {

                String emsg = isValidSecondaryNetwork(data);
                if (emsg != null) {
                    Object[] args = new Object[1];
                    args[0] = emsg;
                    setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, args));
                    return false;
                } else {
                    return true;
                }
            }

        }
    }  // addSecondaryDialog class


    /**
     * Builds the widgets only. Values come later through setValues, and errors from createContents
     * are printed and logged rather than thrown.
     */
    public BridgeSecondaryPane(BridgeIfObj bridgeObj) {
        super();
        try {
            createContents();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    @Override
    public void setGUIEnabled(boolean value) {
        // View-only mode is the inverse of the enabled flag.
        listPanel.setViewOnly(!value);
    }

    /**
     * Must be called before any validation, because isValidSecondaryNetwork passes these arrays on
     * and uses the primary IP set by populateValues.
     */
    public void setValues(BridgeIfObj bridgeObj, InterfaceObj[] interfaceObjs, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laEntries,
            FireClusterObj fclusterObj) {
        this.bridgeObj = bridgeObj;
        this.interfaceObjs = interfaceObjs;
        this.bridgeList = bridgeList;
        this.vlanList = vlanList;
        this.laEntries = laEntries;
        this.fclusterObj = fclusterObj;
        populateValues();
    }

    /**
     * Converts each list entry's string form with ipToSecondaryObj, giving one element per entry
     * in list order.
     */
    public SecIPObj[] getValues() {
        Object[] objs = listPanel.getData();
        SecIPObj[] secs = new SecIPObj[objs.length];
        for (int i = 0; i < objs.length; i++) {
            String ipStr = objs[i].toString();
            SecIPObj tmp = SecIPObj.ipToSecondaryObj(ipStr);
            secs[i] = tmp;
        }
        return secs;

    }

    public boolean hasSecondaryNetworks() {
        Object[] objs = listPanel.getData();
        // Returns true only when the list returns a non-null, non-empty array.
        if (objs != null && objs.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty list is valid and returns before the primary IP is touched. Otherwise a non-null
     * tmpInterface replaces the stored primary IP and mask, and that change persists after the
     * call. The first entry that fails yields its message, and null means all passed.
     */
    public String hasValidValues(BridgeIfObj tmpInterface) {
        String emsg = null;
        Object[] objs = listPanel.getData();
        if (objs == null || objs.length == 0) {
            return null;
        }

        if (tmpInterface != null) {
            setPrimaryIP(tmpInterface.getIP(), tmpInterface.getNetmask());
        }

        for (int i = 0; i < objs.length; i++) {
            emsg = isValidSecondaryNetwork(objs[i]);
            if (emsg != null) {
                return emsg;
            }
        }

        return emsg;
    }

    public String syncValues(BridgeIfObj iface) {
        SecIPObj sec = null;
        // A null interface counts as success and nothing is changed.
        if (iface == null) {
            return null;
        }
        String emsg = hasValidValues(iface);
        // On a validation error the interface is returned untouched, so its old secondary list
        // survives.
        if (emsg != null) {
            return emsg;
        }
        // Clears the list and then re-adds in list order, so after success the interface holds
        // exactly the converted entries. Entries whose conversion yields null are skipped.
        iface.clearSecIPList();
        Object[] objs = listPanel.getData();
        for (int i = 0; i < objs.length; i++) {
            String str = objs[i].toString();
            sec = SecIPObj.ipToSecondaryObj(str);
            if (sec != null) {
                iface.addSecIP(sec);
            }
        }
        return null;
    }

    @Override
    public int ok() {
        // Returns 1 when validation fails and JOptionPane.OK_OPTION (0) otherwise.
        if (syncValues(bridgeObj) != null) {
            return 1;
        }
        return JOptionPane.OK_OPTION;
    }

    private void createContents() {
        // Read-only, wrapping text area with the pane's background, so it shows the greeting as
        // plain text above the list.
        greetings = new JTextArea(2, 40);
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        greetings.setBackground(getBackground());
        // Each row holds a button, its command, null, and the label text. Row 0 is add, row 1 is
        // edit and row 2 is delete. The add row uses the ADD_CMD constant itself as its label.
        Object[][] buttons = new Object[3][4];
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

        // Routes the list's add and edit actions to the modal dialogs. Each returns null when the
        // dialog was not confirmed with OK.
        listPanel = new ListWithActionPanel(buttons, true) {
            @Override
            protected Object getAddedItem() {
                return addIP();
            }

            @Override
            protected Object getModifiedItem(Object selectedValue) {
                return replaceIP(selectedValue);
            }
        };
        // Any insert, removal or change in the list model re-fires the pane's content status, so
        // listeners see every edit.
        listPanel.getList().getModel().addListDataListener(new ListDataListener() {

            @Override
            public void contentsChanged(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }

            @Override
            public void intervalAdded(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }

            @Override
            public void intervalRemoved(ListDataEvent arg0) {
                fireContentStatus(getContentState());
            }
        });

        setLayout(new BorderLayout(5, 10));
        add(greetings, BorderLayout.NORTH);
        add(listPanel, BorderLayout.CENTER);
    }

    /**
     * Null values are accepted, for example from populateValues when there is no bridge. In that
     * case the same-as-primary check in isValidSecondaryNetwork is skipped.
     */
    public void setPrimaryIP(String ip, String msk) {
        pIP = ip;
        pMask = msk;
        pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
    }

    /**
     * Takes the primary IP and secondary IPs from bridgeObj, sets the greeting, and loads each
     * SecIPObj into the list through its toString form.
     */
    private void populateValues() {
        SecIPObj entries[] = null;
        if (bridgeObj != null) {
            setPrimaryIP(bridgeObj.getIP(), bridgeObj.getNetmask());
            entries = bridgeObj.getSecIPs();
        } else {
            setPrimaryIP(null, null);
        }
        String greet = addIPAddressesForThisInterfaceMsg + " ";
        greetings.setText(greet);
        if (entries == null) {
            // A bridge with no secondary IPs, or no bridge at all, gives an empty list.
            listPanel.setData(null);
        } else {
            String[] list = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                list[i] = entries[i].toString();
            } // for
            listPanel.setData(list);
        }

    }

    /**
     * Accepts either a string, which is parsed with splitIp, or a SecIPObj. Any other type or
     * null, or a SecIPObj missing its IP or mask, returns the "not defined" message. It returns
     * null when the entry passes every check.
     */
    private String isValidSecondaryNetwork(Object obj) {
        String emsg = null;
        String ip = null;
        String mask = null;
        String ipWithSlash = null;
        if (obj instanceof String) {
            try {
                // v[0] is the address and v[1] the mask. A parse error's own message is returned
                // as-is, without the "not a valid" wrapper.
                int[] v = IpHelper.splitIp((String) obj);
                ip = IpHelper.toString(v[0]);
                mask = IpHelper.toString(v[1]);
                ipWithSlash = IpHelper.toString(v[0], v[1]);
            } catch (IpHelperException ipe) {
                return ipe.getMessage();
            }
        } else if (obj instanceof SecIPObj) {
            SecIPObj sec = (SecIPObj) obj;
            ip = sec.getIP();
            mask = sec.getNetMask();
            ipWithSlash = IpHelper.toSlashIP(ip, mask);
        }
        if (ip != null && mask != null) {
            // isUsableHostIP returns null for a usable host. Its message is replaced by one that
            // names the slash form of the address.
            emsg = IpHelper.isUsableHostIP(ipWithSlash);
            if (emsg != null) {
                Object[] args = new Object[1];
                args[0] = ipWithSlash;
                emsg = MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, args);
                return emsg;

            } else if (pIP != null && pIP.equals(ip)) {
                Object[] args = new Object[1];
                args[0] = ip;
                emsg = MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, args);
                return emsg;
            }
            // The DHCPserverObj is a throwaway holder for the IP and mask, used to reach
            // validateWithOtherInterfaces. Its result, null or a message, is returned directly.
            DHCPserverObj tmp = new DHCPserverObj();
            tmp.setIP(ip);
            tmp.setNetmask(mask);
            return tmp.validateWithOtherInterfaces(interfaceObjs, bridgeList, vlanList, laEntries, fclusterObj);
        }
        return secondaryNetworkIsNotDefinedMsg;
    }

    private Object addIP() {
        Object sel = null;
        // The owner is the pane's top-level window. Anything that is not a Dialog is cast to
        // Frame.
        Container p = (Container) getTopLevelAncestor();
        AddSecondaryDialog addSecondaryDlg = null;
        if (p instanceof Dialog) {
            addSecondaryDlg = new AddSecondaryDialog((Dialog) p, addASecondaryNetworkDialogTitle);
        } else {
            addSecondaryDlg = new AddSecondaryDialog((Frame) p, addASecondaryNetworkDialogTitle);
        }
        addSecondaryDlg.setValue("");

        // The pane's view-only state is passed to the dialog.
        addSecondaryDlg.setViewOnly(this.isViewOnly());
        addSecondaryDlg.setTitle(addSecondaryDlg.getTitle());
        addSecondaryDlg.setVisible(true);

        // The return code is read right after setVisible returns, and only OK yields the entered
        // value. Otherwise null is returned.
        if (addSecondaryDlg.getReturnCode() == JOptionPane.OK_OPTION) {
            sel = addSecondaryDlg.getUserObject();
        }

        return sel;
    }

    /**
     * Works like addIP, but preloads the selected entry. Through setValue that entry becomes
     * oldData, so unchanged input passes validation.
     */
    private Object replaceIP(Object sel) {

        Object replaceObj = null;
        Container p = (Container) getTopLevelAncestor();
        EditSecondaryDialog editSecondaryDlg = null;
        if (p instanceof Dialog) {
            editSecondaryDlg = new EditSecondaryDialog((Dialog) p, editASecondaryNetworkDialogTitle);
        } else {
            editSecondaryDlg = new EditSecondaryDialog((Frame) p, editASecondaryNetworkDialogTitle);
        }
        editSecondaryDlg.setValue(sel);

        editSecondaryDlg.setViewOnly(this.isViewOnly());
        editSecondaryDlg.setTitle(editSecondaryDlg.getTitle());
        editSecondaryDlg.setVisible(true);

        // Only OK yields the new value. Otherwise null is returned.
        if (editSecondaryDlg.getReturnCode() == JOptionPane.OK_OPTION) {
            replaceObj = editSecondaryDlg.getUserObject();
        }

        return replaceObj;

    }

    /**
     * English fallbacks. ''Cancel'' is written with doubled quotes because MessageFormat treats a
     * single quote as an escape, so it shows as 'Cancel'.
     */
    private static void resourceDefaults() {
        deleteTheSelectedItemBtn = "Delete the selected item";
        editTheSelectedItemBtn = "Edit the selected item";
        addASecondaryNetworkDialogTitle = "Add a secondary network";
        editASecondaryNetworkDialogTitle = "Edit a secondary network";
        addIPAddressesForThisInterfaceMsg = "Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";
        youCanUseTheAdditionalAddressesMsg = "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";
        secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
        ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
        thesecondaryIPAddressIsSameAsThePrimaryMsg = "The secondary network IP address {0} is the same as the primary IP.";
        thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = "The secondary network {0} is the same as the primary IP for interface, {1}";
        theIPAddressHasBeenAddedAddANewMsg = "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
        addANewOneOrClickCancelToExitMsg = "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
        theIPAddressHasBeenAddedModifyMsg = "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
        modifyOrClickCancelToExitMsg = "{0} \nModify or click ''Cancel'' to exit the dialog.";
    }

    private static void initLocalization() {
        // Each key is read from BridgeConfigDialog.res, and a non-null value replaces the default.
        // A Throwable from any lookup skips the remaining ones, which then keep their defaults.
        try {
            String value = null;
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.deleteTheSelectedItemBtn");
            if (value != null) {
                deleteTheSelectedItemBtn = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.editTheSelectedItemBtn");
            if (value != null) {
                editTheSelectedItemBtn = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.addASecondaryNetworkDialogTitle");
            if (value != null) {
                addASecondaryNetworkDialogTitle = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.editASecondaryNetworkDialogTitle");
            if (value != null) {
                editASecondaryNetworkDialogTitle = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.addIPAddressesForThisInterfaceMsg");
            if (value != null) {
                addIPAddressesForThisInterfaceMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg");
            if (value != null) {
                youCanUseTheAdditionalAddressesMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg");
            if (value != null) {
                secondaryNetworkIsNotDefinedMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg");
            if (value != null) {
                ipIsNotAValidSecondaryNetworkIPMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg");
            if (value != null) {
                thesecondaryIPAddressIsSameAsThePrimaryMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg");
            if (value != null) {
                thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg");
            if (value != null) {
                theIPAddressHasBeenAddedAddANewMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.addANewOneOrClickCancelToExitMsg");
            if (value != null) {
                addANewOneOrClickCancelToExitMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg");
            if (value != null) {
                theIPAddressHasBeenAddedModifyMsg = value;
            }
            value = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.modifyOrClickCancelToExitMsg");
            if (value != null) {
                modifyOrClickCancelToExitMsg = value;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
