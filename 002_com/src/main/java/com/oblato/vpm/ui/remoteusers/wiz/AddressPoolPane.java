/*
 * Wizard step where the user builds the list of virtual IP addresses handed out to mobile VPN
 * clients of one group. Static initialization sets English default texts and then replaces each
 * with any text found in the resource bundle. The constructor reads the licensed user count,
 * builds the layout, wires listeners, loads the group's current pool and reports the first content
 * state. The Add and Remove handlers edit only the on-screen list and report completeness through
 * fireContentStatus, which is true exactly when the list is non-empty. The group object in
 * WizardObj is rewritten only in syncValues, after every entry passes an overlap check against the
 * other groups' pools.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.remoteusers.AddressPoolInfo;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Title: AddressPoolPane
 * </p>
 * <p>
 * Description: Wizard pane to configure an address pool
 * </p>
 * 
 */

public class AddressPoolPane extends WizardPane {
    /**
     * Declared ahead of the static block at the end of the class, so it is already set when that
     * block logs a failure.
     */
    static Logger logger = Logger.getLogger(AddressPoolPane.class);

    // localization
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
    /**
     * Starts null, and the static block at the class end assigns the loaded bundle. Static
     * initializers run in text order, so that block must stay after this line or this null would
     * overwrite the bundle.
     */
    static ResourceBundle res = null;

    /**
     * Filled first by resourceDefaults and then overridden by initLocalization; any key missing
     * from the bundle, or a bundle that fails to load, leaves the default text in place.
     */
    private static String titleText;
    private static String descr1;
    private static String btnAddText;
    private static String btnRemoveText;
    private static String lblLearnMoreText;
    private static String lblLinkText;
    private static String lblMuvpnLicenseInfoText;
    private static String overlapsWithMsg;
    private static String overlapsWithMsg_1;
    private static String ofGroupMsg;
    private static String warnText;
    private static String poolOverlapFireClusterIPAddrMsg;

    /**
     * Instance initializers run only after the class's static block, so these copies, and the
     * label and button texts below, already hold the localized strings when each pane is built.
     */
    private final String TITLE = titleText;
    private final String DESCR1 = descr1;

    // access to data
    private WizardObj wizardObj;

    // access to license information, no license means there is no restriction
    // in the number of users
    private int muvpnLicensedUsers = -1;

    // general components
    private JLabel lblTitle = new JLabel(TITLE);
    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JScrollPane scpAddressPool = new JScrollPane();
    /**
     * Holds the pool as edited on screen; syncValues copies its entries into the group object only
     * when the wizard moves on.
     */
    private IconAddrJList lstAddressPool = new IconAddrJList();

    private JButton btnAdd = new JButton(btnAddText);
    private JButton btnRemove = new JButton(btnRemoveText);

    private JLabel lblImage = new JLabel();
    private JLabel lblImageInfo = new JLabel();
    private JLabel lblMuvpnLicenseInfo = new JLabel("");
    private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
    private JLabel lblLink = new JLabel(lblLinkText);

    public AddressPoolPane(WizardObj wizardObj) {
        try {
            this.wizardObj = wizardObj;
            // Must run before initializeState, which formats the license label from
            // muvpnLicensedUsers.
            initData();
            jbInit();
            initialize();
            // Loads the existing pool before initializeState, so the first content status reflects
            // it: a group that already has addresses starts out complete.
            populateValues();
            initializeState();
        } catch (Throwable t) {
            // A failure at any step of construction is printed and logged, not rethrown, so the
            // caller still gets a pane that may be only partly built.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    @Override
    public String getPaneName() {
        // Class.toString yields the text "class " followed by the fully qualified name, and that
        // string serves as this pane's identifier.
        return AddressPoolPane.class.toString();
    }

    private void initData() {
        ILicenseManager lm = wizardObj.getPropManager().getLicenseManager();
        // Without a license manager, muvpnLicensedUsers stays at -1, and initializeState formats
        // that -1 into the license label.
        if (lm == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                // The status of the mobile VPN user feature is taken as the licensed user count;
                // an exception here is logged and also leaves the value at -1.
                muvpnLicensedUsers = lm.getFeatureStatus(Feature.FEATURE_V_MUVPN_USER);
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
    }

    private void jbInit() throws Exception {
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
        lblImageInfo.setIcon(VpmUIManager.getIcon("info.icon"));
        // The header goes NORTH and the description with its controls goes CENTER, 2 pixels apart.
        this.setLayout(new BorderLayout(0, 2));
        // header panel
        JPanel headerPanel = new JPanel(new BorderLayout(0, 3));
        this.add(headerPanel, BorderLayout.NORTH);
        // The header strip is white, with the bold title on the left, the logo on the right and a
        // separator beneath.
        headerPanel.setBackground(Color.white);
        // header panel - title
        JPanel panel = new JPanel(new BorderLayout());
        headerPanel.add(panel, BorderLayout.CENTER);
        panel.setBackground(Color.white);
        panel.setBorder(new EmptyBorder(0, 15, 0, 0));
        panel.add(lblTitle, BorderLayout.WEST);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(SwingConstants.CENTER);
        headerPanel.add(new JSeparator(), BorderLayout.SOUTH);
        headerPanel.add(lblImage, BorderLayout.EAST);
        // description panel
        JPanel panelDescription = new JPanel(new BorderLayout(0, 11));
        this.add(panelDescription, BorderLayout.CENTER);
        panelDescription.setBorder(new EmptyBorder(5, 20, 20, 20));
        panelDescription.add(lblDescr1, BorderLayout.NORTH);
        // options panel
        JPanel panelOptions = new JPanel(new BorderLayout());
        panelDescription.add(panelOptions, BorderLayout.CENTER);
        // add some padding
        panelOptions.setBorder(new EmptyBorder(5, 10, 10, 30));
        // panel for a row of components
        JPanel panelRow = new JPanel(new BorderLayout(5, 0));
        panelOptions.add(panelRow, BorderLayout.NORTH);
        scpAddressPool.getViewport().add(lstAddressPool, null);
        panelRow.add(scpAddressPool, BorderLayout.CENTER);
        Dimension d = scpAddressPool.getPreferredSize();
        // Keeps the scroll pane's preferred width but fixes its height at 125 pixels, so the list
        // area does not grow or shrink with its content.
        scpAddressPool.setPreferredSize(new Dimension(d.width, 125));
        // add buttons
        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(3);
        // The buttons stack vertically at the right of the list, 3 pixels apart, with no
        // horizontal gap.
        JPanel panelButton = new JPanel(verticalFlowLayout1);
        panelRow.add(panelButton, BorderLayout.EAST);
        // buttons
        panelButton.add(btnAdd, null);
        panelButton.add(btnRemove, null);
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnRemove);

        // Below the list sit the license notice beside the info icon and, under it, the help link
        // row.
        JPanel panelInfo = new JPanel(new BorderLayout(0, 15));
        panelDescription.add(panelInfo, BorderLayout.SOUTH);

        JPanel panel1 = new JPanel(new BorderLayout(5, 0));
        panelInfo.add(panel1, BorderLayout.CENTER);
        panel1.add(lblImageInfo, BorderLayout.WEST);
        panel1.add(lblMuvpnLicenseInfo, BorderLayout.CENTER);

        JPanel panelLink = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panelInfo.add(panelLink, BorderLayout.SOUTH);
        panelLink.add(lblLearnMore);
        panelLink.add(Box.createHorizontalStrut(5));
        panelLink.add(lblLink);

        // change to foreground color for links
        lblLearnMore.setForeground(Color.blue);
        // The blue text, together with the underline in lblLinkText's HTML, makes the labels look
        // like a hyperlink; only lblLink gets the mouse listener, in initialize.
        lblLink.setForeground(Color.blue);
    }

    private void initialize() {
        // The help URL is looked up by this class's fully qualified name and passed to the link's
        // mouse adapter.
        String urlPrefix = HelpManager.getMappedFullURL(this.getClass().getName(), "", "");
        // add links to mouse adapter
        lblLink.addMouseListener(new LinkMouseAdapter(urlPrefix, this));

        // set up listeners for buttons and list selection
        btnAdd.addActionListener(new AddressPoolPane_btnAdd_actionAdapter(this));
        btnRemove.addActionListener(new AddressPoolPane_btnRemove_actionAdapter(this));
        // Selection changes keep the Remove button's enabled state in step with the list.
        lstAddressPool.addListSelectionListener(new AddressPoolPane_lstAddressPool_listSelectionAdapter(this));
    }

    @Override
    public void initializeState() {
        // The count is wrapped as the {0} argument of the pattern. With 25 licensed users, {0}
        // becomes 25; MessageFormat applies locale number grouping, so 1000 shows as 1,000 in an
        // English locale.
        Object args[] = { muvpnLicensedUsers };
        lblMuvpnLicenseInfo.setText(MessageFormat.format(lblMuvpnLicenseInfoText, args));
        // Resets the text color to the look and feel's default label color.
        lblMuvpnLicenseInfo.setForeground(UIManager.getColor("Label.foreground"));
        // set focus on button add
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                btnAdd.requestFocusInWindow();
            }
        });
        // update components
        guiComponentsState();
        // send state of the pane
        this.fireContentStatus(getContentState());
    }

    @Override
    public void populateValues() {
        // The pool stored on the group object becomes the starting list contents.
        WFSAddr[] addr = wizardObj.getGroupObj().getAddressPool();
        lstAddressPool.populate(addr);
    }

    @Override
    public boolean syncValues(boolean isFinishing) {
        // Every on-screen entry is checked against every address of every group from getAllGroups.
        // The first overlap found stops the scan, shows a warning and returns false, leaving the
        // group object unchanged.
        WFSAddr[] entries = lstAddressPool.getAllEntries();
        // check for overlaps with other mu-vpn groups
        for (int i = 0; i < entries.length; i++) {
            for (Iterator it = wizardObj.getAllGroups().iterator(); it.hasNext();) {
                AddressPoolInfo groupInfo = (AddressPoolInfo) it.next();
                for (Iterator it2 = groupInfo.getAddrsPool().iterator(); it2.hasNext();) {
                    WFSAddr otherGroupAddr = (WFSAddr) it2.next();
                    // If entry B overlaps address C of group G, the default texts build the
                    // message B + " overlaps with " + C + " of group: " + G.
                    if (ConfigUtils.addrOverlap(entries[i], otherGroupAddr)) {
                        // warn about the overlap
                        String msg = entries[i].toString() + overlapsWithMsg + otherGroupAddr.toString() + ofGroupMsg
                                + groupInfo.getGroupName();
                        UtilDialog.warn(getTopLevelAncestor(), msg, warnText);
                        return false;
                    }
                }
            }
        }
        // add the address pool to the model
        GroupMuvpnInfoObj gmo = wizardObj.getGroupObj();
        // The pool is cleared and refilled in list order only after every entry has passed, so a
        // rejected sync never leaves the pool half replaced.
        gmo.clearAddressPool();
        for (int i = 0; i < entries.length; i++) {
            gmo.addAddressPool(entries[i]);
        }
        return true;
    }

    // enable the remove button only when an entry is selected
    private void guiComponentsState() {
        if (lstAddressPool.getSelectedValue() == null) {
            btnRemove.setEnabled(false);
        } else {
            btnRemove.setEnabled(true);
        }

    }

    /**
     * WizardPane interface method. Reports whether the pane's content is
     * complete.
     * 
     */
    @Override
    public boolean getContentState() {
        // The content is complete only when there are members in the address pool.
        if (lstAddressPool.getModel().getSize() == 0)
            return false;
        else
            return true;
    }

    /**
     * Opens the address entry dialog, then adds each returned address that passes the pool overlap
     * check; an error anywhere in the handler is printed and logged.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            boolean allowRanges = true;
            WFSAddr[] entries = null;
            // The dialog's owner must match the kind of window that hosts the wizard, so the
            // ancestor is checked for Dialog and otherwise cast to Frame.
            Container c = getTopLevelAncestor();
            int addrStrDialogType = 5;
            AddAddrStrDialog d = null;
            if (c instanceof Dialog) {
                d = new AddAddrStrDialog((Dialog) c, addrStrDialogType, allowRanges);
            } else {
                d = new AddAddrStrDialog((Frame) c, addrStrDialogType, allowRanges);
            }
            d.snapToCenter(c);
            d.setVisible(true);
            // Only a return code of 0 leads to adding; any other code leaves the list as it was.
            if (d.getReturnCode() == 0) {
                Object addressList = d.getUserObject();
                // If the dialog's user object is not an ArrayList, nothing is added and no state
                // is reported.
                if (!(addressList instanceof ArrayList)) {
                    return;
                }

                ArrayList list = (ArrayList) addressList;
                // Runs against the whole batch, with this pane passed in, before any single
                // address is considered.
                ConfigUtils.validateVirtualIpAddrPoolOverlap(this, wizardObj.getPropManager(), list);

                Iterator it = list.iterator();
                while (it.hasNext()) {
                    WFSAddr addr = (WFSAddr) it.next();
                    // Re-read on every pass, so addresses accepted earlier in the same batch take
                    // part in the overlap check for the next one, and two addresses from one batch
                    // are compared with each other.
                    entries = lstAddressPool.getAllEntries();
                    ArrayList addrs = new ArrayList(Arrays.asList(entries));
                    // MUVPN is passed as the IpPoolOverlapsOmit value, and a non-null result is
                    // the error text that is shown.
                    String errRes = ConfigUtils.checkIpPoolOverlaps(wizardObj.getPropManager(), addr, addrs,
                            ConfigUtils.IpPoolOverlapsOmit.MUVPN);
                    if (errRes != null) {
                        UtilDialog.error(getTopLevelAncestor(), errRes, ConfigConst.GENERIC_DIALOG_TITLE);
                        // Returns at the first rejected address: the addresses added before it
                        // stay in the list, and the rest of the batch is dropped.
                        return;
                    } else {
                        lstAddressPool.addEntry(addr);

                    }
                }
                // Refreshes the Remove button and reports completeness; after a batch is fully
                // accepted, the list is non-empty and the pane reports complete.
                guiComponentsState();
                // notify listeners of the new state
                this.fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // Every selected entry is removed, not just the lead one; each is cast to the list's
            // ListEntry type before removal.
            Object[] entries = lstAddressPool.getSelectedValuesList().toArray();
            if (entries == null)
                return;
            // With nothing selected, the method returns before any state is refreshed or reported.
            if (entries.length == 0)
                return;
            for (int i = 0; i < entries.length; i++) {
                IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) entries[i];
                lstAddressPool.removeEntry(entry);
            }
            // Removing the last entry makes getContentState return false, and that value is
            // reported to listeners.
            guiComponentsState();
            // notify listeners of the new state
            this.fireContentStatus(getContentState());
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    void lstAddressPool_valueChanged(ListSelectionEvent e) {
        // ignore this event if the adjusting flag is not false
        if (e.getValueIsAdjusting() != false)
            return;
        // Runs once per completed selection change.
        guiComponentsState();
    }

    /**
     * Built-in English texts, used whenever the bundle lacks a key or cannot be loaded.
     */
    private static void resourceDefaults() {
        titleText = "Create the virtual IP address pool.";
        descr1 = "<html>Add the IP addresses the Firebox will assign to mobile computers.</html>";
        btnAddText = "Add...";
        btnRemoveText = "Remove";
        lblLearnMoreText = "<html>Learn more about</html>";
        lblLinkText = "<html><u>virtual IP addresses</u>.</html>";
        lblMuvpnLicenseInfoText = "Your Firebox is licensed for a maximum of {0} Mobile VPN with IPSec users.";

        overlapsWithMsg = " overlaps with ";
        overlapsWithMsg_1 = "{0} overlaps with {1}";
        ofGroupMsg = " of group: ";
        warnText = "Warn";
        poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
    }

    /**
     * Each key is read on its own, and a null result keeps the current default. An exception stops
     * the remaining lookups, so the strings after it keep their defaults.
     */
    private static void initLocalization() {
        // Load from bundle
        try {

            // title text
            String message = LocalizeUtils.getResStr(res, "AddressPoolPane.ui.titleText");
            if (message != null)
                titleText = message;

            // description text
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.ui.descr1");
            if (message != null)
                descr1 = message;

            // add button text
            message = LocalizeUtils.getResStr(res, "ui.btnAddText");
            if (message != null)
                btnAddText = message;

            // remove button
            message = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
            if (message != null)
                btnRemoveText = message;

            // lbl learn more text
            message = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
            if (message != null)
                lblLearnMoreText = message;

            // learn more about link
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.ui.lblLinkText");
            if (message != null)
                lblLinkText = message;

            // license info text
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.ui.lblMuvpnLicenseInfoText");
            if (message != null)
                lblMuvpnLicenseInfoText = message;

            // range overlap with message
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.msg.overlapsWithMsg");
            if (message != null)
                overlapsWithMsg = message;

            // range overlap with message
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.msg.overlapsWithMsg_1");
            if (message != null)
                overlapsWithMsg_1 = message;

            message = LocalizeUtils.getResStr(res, "AddressPoolPane.msg.ofGroupMsg");
            if (message != null)
                ofGroupMsg = message;

            // warn dialog title text
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.msg.warnText");
            if (message != null)
                warnText = message;

            // Error messages
            message = LocalizeUtils.getResStr(res, "AddressPoolPane.msg.poolOverlapFireClusterIPAddrMsg");
            if (message != null)
                poolOverlapFireClusterIPAddrMsg = message;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        // The defaults are set before the bundle is loaded, so if loading fails, every string
        // still has text and initLocalization is simply skipped.
        try {
            // get defaults
            resourceDefaults();
            // load the resource bundle
            res = (ResourceBundle) WgResourceBundleLoader.getBundle(resourceFile);
            // init localization
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

}
