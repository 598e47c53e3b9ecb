package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

@SuppressWarnings({"serial", "unchecked"})
public class ServiceIconPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    private static String fromOrToShouldNotBeNoneMsg;
    private static String removeTheSelectedAddressesInTheFromListMsg;
    private static String removeTheSelectedAddressesInTheToListMsg;

    private static String enableGeoDenyPageText;
    private static String enableGeoDenyPageWithVerText;

    private static final String GENERIC_DIALOG_TITLE;

    private IPropertyManager propManager;
    private ServiceIconObj cloneObj;

    private boolean proxyService;

    //include all added FQDN object in to and from list;
    private int fqdnCount;

    private final JTabbedPane tbpCont = new JTabbedPane();

    private final JPanel pnlPolicyCont = new JPanel();

    private IconAddrJList lstFrom = null;

    private IconAddrJList lstTo = null;

    private JCheckBox enableGeoLocationCheckbox = new JCheckBox(enableGeoLocationText);

    private final JComboBox cbxGeoAction = new JComboBoxColorCoded();
    private final JButton btnGeoActionAdd = new JButton();
    private final JButton btnGeoActionEdit = new JButton();

    private JCheckBox enableGeoDenyPageCheckbox = new JCheckBox(enableGeoDenyPageWithVerText);

    // contains none checking.
    private boolean checkNoneAddr() {
        // Passes only when both lists have at least one entry and neither holds the "None"
        // placeholder. On failure it shows an error, brings the policy tab forward so the user
        // sees the lists, and returns false.
        WFSAddr[] froms = this.lstFrom.getAllEntries();
        WFSAddr[] tos = this.lstTo.getAllEntries();
        boolean fromR = true;
        boolean toR = true;
        if (froms.length == 0) {
            fromR = false;
        } else {
            for (int i = 0; i < froms.length; i++) {
                if (froms[i].toString().equals("None")) {
                    fromR = false;
                }
            }
        }
        if (tos.length == 0) {
            toR = false;
        } else {
            for (int i = 0; i < tos.length; i++) {
                if (tos[i].toString().equals("None")) {
                    toR = false;
                }
            }
        }
        if (fromR && toR) {
            return true;
        } else {
            String msg = fromOrToShouldNotBeNoneMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlPolicyCont);
            return false;
        }
    }

    // Returns the interface names of the load-balance gateways in gateway order, or an empty list
    // for null. A gateway whose interface is not among the external interfaces is logged and
    // skipped.
    private ArrayList<String> multiWanIntfs(GlobalLoadBalanceObj lbObj) {
        ArrayList<String> multiWanIntfs = new ArrayList<String>();
        if (lbObj == null) {
            return multiWanIntfs;
        }
        ArrayList<InterfaceObj> intfs = ConfigUtils.getAllExternalInterfaceObjs(propManager);
        for (GlobalLoadBalanceObj.GatewayInfo gwInfo : lbObj.getGatewayInfos()) {
            InterfaceObj intf = null;
            for (InterfaceObj it : intfs) {
                if (it.getName().equals(gwInfo.getIntfName())) {
                    intf = it;
                    break;
                }
            }
            if (intf == null) {
                logger.warn("Interface: " + gwInfo.getIntfName() + " contained in the LBIG does not exist.");
                continue;
            }
            multiWanIntfs.add(intf.getName());
        }
        return multiWanIntfs;
    }


    private void handleEditSnatNatOrServerLoadSharing_old() {
        try {

            // The selection is read from the To list, despite the variable name.
            Object[] selectedFrom = this.lstTo.getSelectedValuesList().toArray();
            // Acts only when exactly one entry is selected and it is a static NAT or
            // server-load-sharing address. Anything else returns without a message.
            if ((selectedFrom == null) || (selectedFrom.length != 1)) {
                return;
            }

            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) selectedFrom[0];
            Object obj = entry.getUserObj();
            if ((obj instanceof WFSAddrStaticNatObj) || (obj instanceof WFSAddrServerLoadSharingObj)) {
                Container dlgOwner = getTopLevelAncestor();
                boolean editMode = true;

                // To dialog
                WFSAddr[] toArray = this.lstTo.getAllEntries();
                ArrayList<WFSAddr> toList = new ArrayList<WFSAddr>(Arrays.asList(toArray));
                StaticNatDialog dlg = null;

                if (dlgOwner instanceof Dialog) {
                    dlg = new StaticNatDialog((Dialog) dlgOwner, propManager,
                            (ArrayList<?>) toList, (WFSAddr) entry.getUserObj(),
                            cloneObj, editMode);
                } else {
                    dlg = new StaticNatDialog((Frame) dlgOwner, propManager,
                            (ArrayList<?>) toList, (WFSAddr) entry.getUserObj(),
                            cloneObj, editMode);
                }

                dlg.snapToCenter(dlgOwner);
                dlg.setVisible(true);
                int rc = dlg.getReturnCode();
                // The dialog edits toList in place. On return code 0 the To list is rebuilt from
                // it; on any other code the list is unchanged.
                if (rc == 0) {
                    ArrayList<WFSAddr> currToAddrList = new ArrayList<WFSAddr>();
                    currToAddrList.clear();
                    for (WFSAddr addr : toList) {
                        currToAddrList.add(addr);
                    }
                    this.lstTo.populate((WFSAddr[]) currToAddrList.toArray(new WFSAddr[0]));

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            UtilDialog.error(this.getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    void cbxFirewallAction_itemStateChanged(ItemEvent e) {
        try {
            // A combo box fires DESELECTED for the old item and SELECTED for the new one. Reacting
            // only to SELECTED recomputes once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                initialLoggingSetting();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }


    void btnFromAdd_actionPerformed(ActionEvent e) {
        try {

            AddAddrDialog addAddrDlg = null;
            boolean isDestDialog = false;
            boolean excludeFQDN = true;


            Container dlgOwner = getTopLevelAncestor();
            int listType = 1;

            // List 1
            ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
            // ao is refilled with a snapshot of the current entries, and the dialog works on this
            // copy rather than on the list.
            getListEntries(lstFrom, ao);

            if (dlgOwner instanceof Dialog) {
                addAddrDlg = new AddAddrDialog((Dialog) dlgOwner, propManager,
                        ao, isDestDialog, excludeFQDN, cloneObj, proxyService);
            } else {
                addAddrDlg = new AddAddrDialog((Frame) dlgOwner, propManager, ao, isDestDialog,
                        excludeFQDN, cloneObj, proxyService);
            }
            // The dialog gets the FQDN total for both lists, not just this one.
            addAddrDlg.setFQDNCount(fqdnCount);
            addAddrDlg.snapToOffCenter(dlgOwner);
            addAddrDlg.setVisible(true);

            int rc = addAddrDlg.getReturnCode();
            if (rc == 0) {
                // The dialog edits ao in place, and an emptied result gets the "None" placeholder
                // before the list is rebuilt. Any other return code leaves both the list and
                // fqdnCount untouched.
                minAddrList(ao);
                updateAddrListEntries(lstFrom, ao);
                // The count is taken back only on OK, since the dialog started from the shared
                // total.
                fqdnCount = addAddrDlg.getFQDNCount();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            // Any failure, including an owner that is neither a Dialog nor a Frame, is logged and
            // shown here and does not leave the event handler.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnFromRemove_actionPerformed(ActionEvent e) {
        try {
            String msg;
            String title;
            int decision;
            // List 1
            DefaultListModel lm = (DefaultListModel) lstFrom.getModel();
            Object[] selected = lstFrom.getSelectedValuesList().toArray();
            if (selected == null || selected.length <= 0) {
                //do nothing
            } else {
                // Confirm only when the event is null.
                if (e == null) {
                    msg = removeTheSelectedAddressesInTheFromListMsg;
                    title = ConfigConst.GENERIC_DIALOG_TITLE;
                    decision = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, title);
                    // Answering No or closing the dialog returns before any entry is removed or
                    // the count changes.
                    if ((decision == JOptionPane.NO_OPTION) || (decision == JOptionPane.CLOSED_OPTION)) {
                        return;
                    }
                }
                for (int i = 0; i < selected.length; i++) {
                    // "None" entries are skipped, so the placeholder stays in the list and is not
                    // counted.
                    if (selected[i].toString().equals("None"))
                        continue;
                    // fqdnCount covers FQDN objects in both lists, so each removed FQDN entry
                    // lowers the shared total by one. The next add dialog is seeded with this
                    // total.
                    if (((IconAddrJList.ListEntry) selected[i]).getUserObj() instanceof WFSFQDNObj) {
                        fqdnCount = fqdnCount - 1;
                    }

                    lm.removeElement(selected[i]);

                }
            }
            // Auto fill with None
            if (lm.size() == 0) {
                // An emptied list is refilled with the "None" placeholder, so the list is never
                // left blank. checkNoneAddr then rejects it until a real address is added.
                ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
                minAddrList(ao);
                updateAddrListEntries(lstFrom, ao);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnToAdd_actionPerformed(ActionEvent e) {
        try {

            AddAddrDialog addAddrDlg = null;
            boolean isDestDialog = true;
            boolean excludeFQDN = true;


            Container dlgOwner = getTopLevelAncestor();

            // List 2
            ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
            getListEntries(lstTo, ao);

            if (dlgOwner instanceof Dialog) {
                addAddrDlg = new AddAddrDialog((Dialog) dlgOwner, propManager,
                        ao, isDestDialog, excludeFQDN, cloneObj, proxyService);
            } else {
                addAddrDlg = new AddAddrDialog((Frame) dlgOwner, propManager, ao, isDestDialog,
                        excludeFQDN, cloneObj, proxyService);
            }
            addAddrDlg.setFQDNCount(fqdnCount);
            addAddrDlg.snapToOffCenter(dlgOwner);
            addAddrDlg.setVisible(true);
            int rc = addAddrDlg.getReturnCode();
            if (rc == 0) {
                minAddrList(ao);
                updateAddrListEntries(lstTo, ao);
                fqdnCount = addAddrDlg.getFQDNCount();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }


    void btnToRemove_actionPerformed(ActionEvent e) {
        try {
            String msg;
            String title;
            int decision;

            DefaultListModel lm = (DefaultListModel) lstTo.getModel();
            Object[] selected = lstTo.getSelectedValuesList().toArray();
            if (selected == null || selected.length <= 0) {
                //do nothing
            } else {
                // Confirm only when the event is null.
                if (e == null) {
                    msg = removeTheSelectedAddressesInTheToListMsg;
                    title = ConfigConst.GENERIC_DIALOG_TITLE;
                    decision = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, title);
                    if ((decision == JOptionPane.NO_OPTION) || (decision == JOptionPane.CLOSED_OPTION)) {
                        return;
                    }
                }
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i].toString().equals("None"))
                        continue;
                    if (((IconAddrJList.ListEntry) selected[i]).getUserObj() instanceof WFSFQDNObj) {
                        fqdnCount = fqdnCount - 1;
                    }

                    lm.removeElement(selected[i]);
                }
            }
            // Auto fill with None
            if (lm.size() == 0) {
                ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
                minAddrList(ao);
                updateAddrListEntries(lstTo, ao);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void lstFrom_valueChanged(ListSelectionEvent e) {
        // Ignores events while the selection is still adjusting, so button states update once per
        // gesture.
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    void lstTo_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    private void geoLocationStateChange(ItemEvent ie) {

        // Every geo-action control is enabled only while the geo-location checkbox is selected.
        final boolean selected = enableGeoLocationCheckbox.isSelected();
        cbxGeoAction.setEnabled(selected);
        btnGeoActionEdit.setEnabled(selected);
        btnGeoActionAdd.setEnabled(selected);
        enableGeoDenyPageCheckbox.setEnabled(selected);
        // The label follows the deny-page checkbox's own selected state, not the geo-location
        // checkbox.
        enableGeoDenyPageCheckbox.setText(enableGeoDenyPageCheckbox.isSelected() ? enableGeoDenyPageText : enableGeoDenyPageWithVerText);
    }

    // A null list is ignored and a non-empty list is left as is. Only an empty list gets a single
    // predefined "None" entry.
    private void minAddrList(ArrayList ao) {
        if (ao == null)
            return;
        if (ao.size() == 0) {
            WFSAddrAliasName addr = new WFSAddrAliasName("None");
            addr.setPredefined(true);
            ao.add(addr);
        }
    }

    private WFSAddr defaultFrom() {
        WFSAddr addr = new WFSAddrAliasName("Any-Trusted");
        addr.setPredefined(true);
        return addr;
    }

    private WFSAddr defaultTo() {
        WFSAddr addr = new WFSAddrAliasName("Any-External");
        addr.setPredefined(true);
        return addr;
    }

    // Clears the list first, so afterwards it shows exactly the non-null WFSAddr elements of ao,
    // in order. Other elements are dropped.
    private void updateAddrListEntries(IconAddrJList jl, ArrayList<?> ao) {
        Assert.isTrue(jl != null);
        Assert.isTrue(ao != null);

        jl.populate(new WFSAddr[0]);

        for (Object o : ao) {
            if ((o != null) && (o instanceof WFSAddr)) {
                AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, (WFSAddr) o);
                // Predefined and template flags are refreshed from the current "alias" property on
                // every rebuild. When no alias has that name, the entry keeps the flags it already
                // had. The local cloneObj here hides the field of the same name.
                if (o instanceof WFSAddrAliasName) {
                    // set predefined
                    AliasTripletObj cloneObj = (AliasTripletObj) propManager.getProp("alias", o.toString());
                    if (cloneObj != null) {
                        ((WFSAddr) o).setPredefined(cloneObj.isPredefined());
                        ((WFSAddrAliasName) o).setTemplateCreated(cloneObj.isTemplateObj());
                    }
                    // mark aliases that are BOVPN over TLS tunnels
                    {
                        // Starts as false so a stale BOVPN-over-TLS mark is cleared when no
                        // "bovpntls-client" entry matches.
                        boolean isBovpnTLS = false;
                        if (propManager.getProp("bovpntls-client",
                                ((WFSAddrAliasName) o).getValue()) != null) {
                            isBovpnTLS = true;
                        }
                        ((WFSAddrAliasName) o).setBovpnTLSTunnel(isBovpnTLS);
                    }
                }
                jl.addEntry((WFSAddr) o);
            }
        }
    }

    // Replaces, rather than appends to, ao's contents.
    private void getListEntries(IconAddrJList jl, ArrayList<WFSAddr> ao) {
        Assert.isTrue(jl != null);
        Assert.isTrue(ao != null);

        ao.clear();
        WFSAddr addrs[] = jl.getAllEntries();
        for (int i = 0; i < addrs.length; i++) {
            ao.add(addrs[i]);
        }
    }

    void btnProxyEdit_actionPerformed(ActionEvent e) {
        handleInProxyEdit();
    }

}
