/*
 * Swing panel for choosing a policy icon's address members: built-in and user-created aliases are
 * listed on top, and the chosen members sit in a list below. The user can add aliases, users and
 * groups, other addresses from a dialog, and static NAT, server load balancing or user-defined
 * SNAT objects. All edits go to a working copy (the selected list's model, mirrored in
 * clonedList), and ok() copies that back into the caller's list in place. The constructor runs a
 * fixed sequence: load data, build the layout, attach listeners, fill both lists, then compute the
 * button states. handleAddMember is the shared entry point for most adds; it keeps "Any" apart
 * from other addresses, blocks adds while a server load balancing entry is present, and tracks an
 * FQDN count that the Add Other path checks against a device limit.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddUserDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IconAddrJList.ListEntry;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Property pane that edits one address member list. The caller's list is only changed by ok();
 * until then every edit stays in lstSelected and clonedList.
 */
@SuppressWarnings({"unused","rawtypes","unchecked"})
public class AddAddrPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(AddAddrPane.class);
    // Bundle name looked up by WgResourceBundleLoader; res stays null if the static initializer
    // throws before the lookup returns.
    final static String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    // UI text is kept in statics so the instance field initializers below can read it. Each string
    // first gets an English default, which a localized value may then replace.
    private static String strAvailMembs = "";
    private static String strSelMembs = "";
    private static String strBtnAdd = "";
    private static String strBtnAddUser = "";
    private static String strBtnNat = "";
    private static String strBtnSnat = "";
    private static String strBtnAddOther = "";
    private static String strBtnRemove = "";
    private static String toolTipBtnAdd = "";
    private static String toolTipBtnNat = "";
    private static String msgServerLoadEntry = "";
    private static String strBtnModify = "";
    private static String toolTipWFSAddrNatObj = "";
    private static String toolTipServerLB = "";

    // MessageFormat patterns whose {0} is filled with the device's maximum FQDN count.
    private static String maxFQDNCountReachedErrorMsg, maxFQDNCountReachedWarningMsg;

    static {
        // Defaults are set before the bundle is loaded, so any failure in loading or lookup still
        // leaves usable text. Any Throwable is logged and class loading continues.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Set the default resources for the UI components.
     */
    private static void resourceDefaults() {
        strAvailMembs = "Available Members:";
        strSelMembs = "Selected Members and Addresses:";
        strBtnAdd = "Add";
        strBtnAddUser = "Add User...";
        strBtnNat = "Add NAT...";
        strBtnSnat = "Add SNAT...";
        strBtnAddOther = "Add Other...";
        strBtnRemove = "Remove";
        toolTipBtnAdd = "Add Authorized Users and Groups to this Policy";
        toolTipBtnNat = "Add Static NAT/Server Load Balancing to this Policy";
        msgServerLoadEntry = "Server load balancing must not be used with other addresses.\n You must remove the server load balancing before adding a new address.";
        strBtnModify = "Modify...";
        toolTipWFSAddrNatObj = "<html><p>Static NAT<p>Double-clicking on the entry to modify.</html>";
        toolTipServerLB = "<html><p>Server Load Balancing<p>Double-clicking on the entry to modify.</html>";
        maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
        maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
    }

    /**
     * Initialize the labels, text, or tooltips from resource file.
     */
    private static void initLocalization() {
        try {
            // Each key replaces its default only when the lookup yields a non-null value, so a key
            // missing from the bundle keeps the English text.
            String val = null;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strAvailMembs.lbl");
            if (val != null) strAvailMembs = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strSelMembs.lbl");
            if (val != null) strSelMembs = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnAdd.lbl");
            if (val != null) strBtnAdd = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnAddUser.lbl");
            if (val != null) strBtnAddUser = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnNat.lbl");
            if (val != null) strBtnNat = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnSnat.lbl");
            if (val != null) strBtnSnat = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnAddOther.lbl");
            if (val != null) strBtnAddOther = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnRemove.lbl");
            if (val != null) strBtnRemove = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.btnAdd.toolTip");
            if (val != null) toolTipBtnAdd = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.btnNat.toolTip");
            if (val != null) toolTipBtnNat = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.msg.ServerLoadEntry");
            if (val != null) msgServerLoadEntry = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.strBtnModify.lbl");
            if (val != null) strBtnModify = val;
            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.WFSAddrNatObj.toolTip");
            if (val != null) toolTipWFSAddrNatObj = val;

            val = LocalizeUtils.getResStr(res, "AddAddrPane.ui.ServerLB.toolTip");
            if (val != null) toolTipServerLB = val;

            val = LocalizeUtils.getResStr(res, "AddAddrPane.msg.maxFQDNCountReachedMsg");
            if (val != null) maxFQDNCountReachedErrorMsg = val;

            val = LocalizeUtils.getResStr(res, "AddAddrPane.msg.maxFQDNCountReachedWarningMsg");
            if (val != null) maxFQDNCountReachedWarningMsg = val;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private IPropertyManager propManager = null;
    // The caller's list; it is read once in initData and overwritten in place by ok(). clonedList
    // is the pane's working copy of the selected members.
    private ArrayList addrMembsList = null;
    private ArrayList clonedList = null;
    // Starts as the caller's flag, but the constructor forces it to false in bridge mode. It gates
    // both NAT handlers and the NAT button's enabled state.
    private boolean allowStaticNAT = true;
    // True when the property manager reports support for user-defined SNAT. It switches the NAT
    // button's label and handler, lets the selected list consolidate SNAT addresses, and disables
    // editing by double-click or by the Modify menu.
    private boolean supportsUserDefSnat = false;
    private ServiceIconObj serviceIcon  = null;
    private boolean proxyPolicy = false;

    //UI components
    private final JLabel lblAvailMembs = new JLabel(strAvailMembs);
    // These initializers read the static strings when each instance is built, which is after the
    // static block has already run.
    private final JLabel lblSelMembs = new JLabel(strSelMembs);
    private final JScrollPane scpAvail = new JScrollPane();
    private final JScrollPane scpSelected = new JScrollPane();
    private final JButton btnAdd = new JButton(strBtnAdd);
    private final JButton btnAddUser = new JButton(strBtnAddUser);
    private final JButton btnNat = new JButton(strBtnNat);
    private final JButton btnAddOther = new JButton(strBtnAddOther);
    private final JButton btnRemove = new JButton(strBtnRemove);
    private IconAddrJList lstAvail = null;
    private IconAddrJList lstSelected = null;

	// Number of FQDN entries the pane believes are selected. It starts at zero unless setFQDNCount
	// supplies a value, goes up on each FQDN added through handleAddMember and down on each one
	// removed.
	private int fqdnCount;

    /**
     * The constructor requires all parameters.
     * @param propManager IPropertyManager
     * @param addrMembsList ArrayList
     * @param allowStaticNAT boolean
     * @param serviceIcon ServiceIconObj
     * @param proxyPolicy boolean
     */
    public AddAddrPane(IPropertyManager propManager,
                       ArrayList addrMembsList,
                       boolean allowStaticNAT,
                       ServiceIconObj serviceIcon,
					   boolean proxyPolicy) {
        // Any failure during construction is logged and swallowed, so a half-built pane can still
        // be returned to the caller.
        try {
            this.propManager = propManager;
            this.addrMembsList = addrMembsList;
            this.allowStaticNAT = allowStaticNAT;
            this.serviceIcon = serviceIcon;
			this.proxyPolicy = proxyPolicy;

            lstAvail = new IconAddrJList(propManager);
            // The selected list uses the subclass below so that static NAT and server load
            // balancing rows get their own tooltips.
            lstSelected = new CustomizedIconAddrJList(propManager);

            // A caller's true is turned off in bridge mode; a caller's false stays false no matter
            // the mode.
            if (this.allowStaticNAT) {
                this.allowStaticNAT = !ConfigUtils.isBridgeMode(propManager);
            }

            // Order matters: initData needs lstSelected to exist and relabels btnNat before jbInit
            // sizes the buttons; populateValues needs the lists placed; initializeState reads the
            // filled lists to enable the buttons.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

       } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
       }
    }

    private void initData() {

        // The cast assumes the manager is a VPMPropertyManager; any other implementation throws,
        // and the constructor's catch logs it.
        supportsUserDefSnat = ((VPMPropertyManager)propManager).supportsUserDefinedSnat();
        lstSelected.setConsolidateSnatAddrs(supportsUserDefSnat);

        // Copies the caller's members into the working list, so the caller's list is untouched
        // until ok(). Each address is first passed through AliasUtils.setDisplaySslVpnL2tpUserGrp.
        clonedList = new ArrayList();
        Iterator allList = addrMembsList.iterator();
        while (allList.hasNext()) {
            WFSAddr addr = (WFSAddr)allList.next();
            AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);
            if (addr instanceof WFSAddrAliasName) {
                // An alias whose text is "None" is left out of the working copy, so ok() will drop
                // it from the caller's list as well.
                if (!addr.toString().equals("None"))
                    clonedList.add(addr);
            } else {
                clonedList.add(addr);
            }
        }

        // With user-defined SNAT the same button is relabeled "Add SNAT..."; this happens before
        // jbInit so the equal-width pass measures the new label.
        if (supportsUserDefSnat) {
            btnNat.setText(strBtnSnat);
        }
    }

   /**
    * Initialize UI components.
    * @throws Exception
    */
    private void jbInit() throws Exception {
        // Builds the layout and wires the listeners. The mouse listener for the selected list is
        // added later in initialize, not here.
        btnAddUser.setToolTipText(toolTipBtnAdd);
        btnNat.setToolTipText(toolTipBtnNat);
        scpAvail.getViewport().add(lstAvail, null);
        scpSelected.getViewport().add(lstSelected, null);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnNat);
        UIUtils.smallButton(btnAddUser);
        UIUtils.smallButton(btnAddOther);
        UIUtils.smallButton(btnRemove);

        //make all buttons equal width
        int maxWidth = 1;
        // Sizes every button to the widest preferred width while keeping its own height. For
        // example, widths 40, 70, 55, 80 and 60 all become 80.
        JButton[] btmArr = { btnAdd, btnNat, btnAddUser, btnAddOther, btnRemove };
        for (JButton aBtmArr : btmArr) {
            maxWidth = Math.max(maxWidth, aBtmArr.getPreferredSize().width);
        }
        for (JButton aBtmArr : btmArr) {
            Dimension d1 = aBtmArr.getPreferredSize();
            aBtmArr.setPreferredSize(new Dimension(maxWidth, d1.height));
        }

        this.setLayout(new GridBagLayout());
        JPanel pnl1 = new JPanel(new BorderLayout(0, 3));
        // gridwidth 0 is GridBagConstraints.REMAINDER, so each panel fills its whole row. The
        // available panel gets weighty 1.0 against 0.9 for the selected panel, so extra height is
        // split almost evenly.
        this.add(pnl1, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 15, 0), 0, 0));
        pnl1.add(lblAvailMembs, BorderLayout.NORTH);
        pnl1.add(scpAvail, BorderLayout.CENTER);
        Dimension d1 = scpAvail.getPreferredSize();
        // Only the preferred height is fixed (160 here, 130 for the selected list); the width
        // stays whatever the scroll pane computes.
        scpAvail.setPreferredSize(new Dimension(d1.width, 160));

        JPanel pnl11 = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        pnl1.add(pnl11, BorderLayout.SOUTH);
        pnl11.add(btnAdd);
		// The NAT button is left off the panel in template mode unless user-defined SNAT is
		// supported.
		if (!propManager.isTemplateMode() || ((VPMPropertyManager)propManager).supportsUserDefinedSnat())
			pnl11.add(btnNat);
        pnl11.add(btnAddUser);
        pnl11.add(btnAddOther);

        JPanel pnl2 = new JPanel(new BorderLayout(0, 3));
        this.add(pnl2, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.9,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
        JPanel pnl21 = new JPanel(new BorderLayout());
        pnl2.add(pnl21, BorderLayout.NORTH);
        pnl21.setBorder(new EmptyBorder(0, 0, 0, 3));
        pnl21.add(lblSelMembs, BorderLayout.WEST);
        pnl21.add(btnRemove, BorderLayout.EAST);
        lblSelMembs.setVerticalAlignment(SwingConstants.BOTTOM);
        pnl2.add(scpSelected, BorderLayout.CENTER);
        d1 = scpSelected.getPreferredSize();
        scpSelected.setPreferredSize(new Dimension(d1.width, 130));

        btnAdd.addActionListener(new AddAddrPane_btnAdd_actionAdapter(this));
        // The NAT button gets exactly one of two adapters, chosen by supportsUserDefSnat, to match
        // the label set in initData.
        if(supportsUserDefSnat){
        	btnNat.addActionListener(new AddAddrPane_btnSnat_actionAdapter(this));
        }
        else {
        	btnNat.addActionListener(new AddAddrPane_btnNat_actionAdapter(this));
        }

        btnRemove.addActionListener(new AddAddrPane_btnRemove_actionAdapter(this));
        // Each adapter is handed this pane. Both lists' selection changes end up in
        // guiComponentsState, and Delete on the selected list removes entries.
        lstAvail.addListSelectionListener(new AddAddrPane_lstAvail_listSelectionAdapter(this));
        lstAvail.addMouseListener(new AddAddrPane_lstAvail_mouseAdapter(this));
        lstSelected.addKeyListener(new AddAddrPane_lstSelected_keyAdapter(this));
        lstSelected.addListSelectionListener(new AddAddrPane_lstSelected_listSelectionAdapter(this));

        btnAddUser.addActionListener(new ActionListener(){
                                         public void actionPerformed(ActionEvent e) {
                                             btnAddUser_actionPerformed(e);
                                         }
                                     });
        btnAddOther.addActionListener(new ActionListener(){
                                          public void actionPerformed(ActionEvent e) {
                                              btnAddOther_actionPerformed(e);
                                          }
                                      });
    }

    /**
     * Fill data into the UI components.
     */
    private void initialize() {
        // btnNat reflects allowStaticNAT as already adjusted for bridge mode; the NAT handlers
        // also check the flag themselves.
        btnAddUser.setEnabled(true);
        btnNat.setEnabled(allowStaticNAT);

        // A double-click on a selected entry opens the NAT editor. The popup check runs on both
        // press and release because platforms differ on which of them is the popup trigger.
        lstSelected.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    handleEditSnatNatOrServerLoadSharing(supportsUserDefSnat);
                }
			}

			public void mouseReleased(MouseEvent e) {
        		maybeShowPopup(e);
      		}

    		public void mousePressed(MouseEvent e) {
         		maybeShowPopup(e);
    		}

   			private void maybeShowPopup(MouseEvent e) {
        		if (e.isPopupTrigger()) {
					showPopupMenu(e);
        		}
    		}
        }
        );
    }


    /**
     * Initialize the state for AbstractPropPane.
     */
    private void initializeState() {
        // Computes the button states for the freshly filled lists, then reports the content
        // status, which getContentState always gives as true.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Load data into UI components.
     */
    private void populateValues() {
        // The available list shows every alias from getAvailableAliasesList, including aliases
        // that are already selected. Anything that is not a WFSAddr is skipped.
        ArrayList availList = getAvailableAliasesList();
        Iterator allList = availList.iterator();
        Object addr = null;
        while (allList.hasNext()) {
            addr = allList.next();
            if (addr != null && addr instanceof WFSAddr) {
                lstAvail.addEntry((WFSAddr)addr);
            }
        }

        // The selected list is filled from the filtered working copy, not from the caller's list.
        allList = clonedList.iterator();
        while (allList.hasNext()) {
            addr = allList.next();
            if (addr != null && addr instanceof WFSAddr) {
                lstSelected.addEntry((WFSAddr)addr);
            }
        }

    }

    /**
     * Synchronize list data with list caches.
     */
    private void syncValues() {
        // Rebuilds clonedList from the selected list's entries in display order; ok() calls it so
        // that the copy-back reflects every add and remove.
        clonedList.clear();
        WFSAddr[] addrs = lstSelected.getAllEntries();
        for (int i=0; i < addrs.length; i++) {
            clonedList.add(addrs[i]);
        }
    }

    /**
     *
     * @return Object
     */
    public Object getUserObject() {
        // Returns the caller's list, so it shows the edits only after ok() has copied them back.
        return addrMembsList;
    }

   /**
    * Enable/Disable UI components and menu items based on the set of selected networks
    * and the set of available networks and groups.
    */
    private void guiComponentsState() {
        //disable/enable the Add and Remove buttons
        Object[] sel = lstAvail.getSelectedValuesList().toArray();
        // Add is enabled only when something is selected in the available list, and Remove only
        // when something is selected in the selected list.
        boolean enabled = true;
        if (sel == null || sel.length == 0)
            enabled = false;
        btnAdd.setEnabled(enabled);

        sel = lstSelected.getSelectedValuesList().toArray();
        enabled = true;
        if (sel == null || sel.length == 0)
            enabled = false;
        btnRemove.setEnabled(enabled);

        //auto select WFSAddrStaticNatObj entries
        boolean foundItem = false;
        // Static NAT entries with a non-empty name are treated as a group: when any one of them is
        // selected, every other such entry gets selected too. Entries with an empty name are
        // ignored.
        for (int i = 0; i < sel.length && !foundItem; i++) {
            Object obj = ((ListEntry)sel[i]).getUserObj();
            if ((obj instanceof WFSAddrStaticNatObj) && !((WFSAddrStaticNatObj)obj).getName().isEmpty()) {
                foundItem = true;
            }
        }
        // Example: rows [HostA, NAT1, HostB, NAT2] with only index 1 selected; the scan below
        // finds index 3 unselected and adds it, so NAT1 and NAT2 are selected together.
        if (foundItem) {
            //get current selected indices
            int[] selIndices = lstSelected.getSelectedIndices();
            //parse list model to find all static nat objects and select them
            for (int i = 0; i < lstSelected.getModel().getSize(); i++) {
                Object obj = ((ListEntry)lstSelected.getModel().getElementAt(i)).getUserObj();
                if ((obj instanceof WFSAddrStaticNatObj) && !((WFSAddrStaticNatObj)obj).getName().isEmpty()) {
                    boolean isSelected = false;
                    boolean foundIndex = false;
                    for (int j = 0; j < selIndices.length && !foundIndex; j++) {
                        if (selIndices[j] == i) {
                            isSelected = true;
                            foundIndex = true;
                        }
                    }
                    //not currently selected, select it
                    if (!isSelected) {
                        lstSelected.addSelectionInterval(i, i);
                    }
                }
            }
        }
    }

    /**
     * Indicates whether the content is valid.
     * @return boolean
     */
    public boolean getContentState() {
        // Always true, so every fireContentStatus call in this pane reports the content as valid.
        return true;
    }

    /**
     * Copies the selected members into the address member list.
     * @return int
     */
    public int ok() {
        // Returns 0 on success and 1 when validation fails or an exception is thrown.
        try {
            if (validateValues() == false) {
                return 1;
            }
            syncValues();

            // The caller's list is cleared and refilled in place rather than replaced, so any
            // holder of that same list object sees the new members.
            addrMembsList.clear();
            Iterator addrs = clonedList.iterator();
            while (addrs.hasNext()) {
                addrMembsList.add(addrs.next());
            }
            return 0;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
        return 1;
    }

	// Lets a caller seed the FQDN count, because the pane does not count the FQDN entries it
	// starts with.
	protected void setFQDNCount(int fqdnCount) {
		this.fqdnCount = fqdnCount;
	}

	protected int getFQDNCount() {
		return fqdnCount;
	}

    /**
     * Validate values.
     * @return boolean
     */
    private boolean validateValues() {

        // No checks are made here, so ok() only fails when an exception is thrown.
        return true;
    }

    /**
     * Event Method.
     * @param e ActionEvent
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            // Passes the selected ListEntry objects straight to handleAddMember, which handles
            // duplicates and the "Any" rule.
            Object[] sel = lstAvail.getSelectedValuesList().toArray();
            handleAddMember(sel);

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Listener Method.
     * @param e ListSelectionEvent
     */
    void lstAvail_valueChanged(ListSelectionEvent e) {
        // Adjusting events are ignored, so the buttons are recomputed once after a drag selection
        // ends instead of on every step.
        if (!e.getValueIsAdjusting())
            guiComponentsState();
    }

    /**
     * Listener Method.
     * @param e ListSelectionEvent
     */
    void lstSelected_valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting())
            guiComponentsState();
    }

    /**
     * Event Method.
     * @param e ActionEvent
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            Object[] objs = lstSelected.getSelectedValuesList().toArray();
            if (objs == null || objs.length == 0) {
                return;
            }

            // Entries are removed by equality through the DefaultListModel. The FQDN count goes
            // down once for each removed entry whose user object is a WFSFQDNObj.
            DefaultListModel model = (DefaultListModel)lstSelected.getModel();
            for (int i = 0; i < objs.length; i++) {
                model.removeElement(objs[i]);
                if (((ListEntry)objs[i]).getUserObj() instanceof WFSFQDNObj)
                	fqdnCount--;
            }
            guiComponentsState();
            fireContentStatus(getContentState());

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Event Method.
     * @param e ActionEvent
     */
    void btnAddOther_actionPerformed(ActionEvent e) {
        try {
            Object modObj = null;
            boolean isAddAddress = true;
            // The dialog's owner is the top-level window; anything that is not a Dialog is cast to
            // Frame, so the pane has to sit inside one of the two.
            Container pp = (Container)getTopLevelAncestor();
            CommonPropDialog dlg = null;
            if (pp instanceof Dialog)
                dlg = new AddMemberDialog((Dialog)pp, propManager, proxyPolicy, isAddAddress);
            else
                dlg = new AddMemberDialog((Frame)pp, propManager, proxyPolicy, isAddAddress);

            dlg.snapToCenter(pp);
            dlg.setVisible(true);

            // A return code of 0 means the user accepted. Only an ArrayList result is processed,
            // and each of its elements is cast to WFSAddr.
            if (dlg.getReturnCode() == 0) {
                modObj = dlg.getUserObject();
                if (modObj instanceof ArrayList) {
					ArrayList objAddrArray = (ArrayList) modObj;

					Iterator it = objAddrArray.iterator();

					while (it.hasNext()) {
						WFSAddr addr = (WFSAddr) it.next();

						// The limit is checked before each FQDN is added, and fqdnCount rises
						// inside handleAddMember, so later FQDNs in the same batch are checked
						// against the updated count.
						if ( (addr instanceof WFSFQDNObj) && 
								WFSFQDNObj.maxFQDNCountReached(fqdnCount,propManager)) {
							// On devices that ConfigUtils reports as below version 12.0 the FQDN
							// is refused with an error and skipped; otherwise a warning is shown
							// and the FQDN is added anyway.
							if (ConfigUtils.isBelowVersion120(propManager)) {
								UtilDialog.error(getTopLevelAncestor(),
												 MessageFormat.format(maxFQDNCountReachedErrorMsg, WFSFQDNObj.getMaxFQDNCount(propManager)), 
												 ConfigConst.GENERIC_DIALOG_TITLE);
								continue;
							}
							else
								UtilDialog.warn(getTopLevelAncestor(),
												MessageFormat.format(maxFQDNCountReachedWarningMsg, WFSFQDNObj.getMaxFQDNCount(propManager)), 
												ConfigConst.GENERIC_DIALOG_TITLE);
						}

						// Each address is wrapped in its own ListEntry and added one at a time, so
						// the server load balancing check and the "Any" rule run again for every
						// element.
						AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);
						Object[] objs = new Object[1];
						objs[0] = new ListEntry(addr);
						handleAddMember(objs);
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				}
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private void handleAddMember(Object[] objs) {
        try {
            if (objs == null || objs.length == 0) {
                return;
            }
            // While any server load balancing entry is selected, every add is refused with an info
            // message and the list stays unchanged; the user has to remove that entry first.
            boolean hasServerLbEntry = false;
            WFSAddr[] addrs = lstSelected.getAllEntries();
            for (int i = 0; i < addrs.length; i++) {
                if (addrs[i] instanceof WFSAddrServerLoadSharingObj) {
                    hasServerLbEntry = true;
                    break;
                }
            }

            if (hasServerLbEntry) {
                String msg = msgServerLoadEntry;
                UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            //if the Any is being selected, remove all others and add only Any
			ListEntry any = null;
			// If the batch contains the "Any" alias, the batch is cut down to that one entry and
			// every other selection is dropped.
			for (int i = 0; i < objs.length; i++) {
				Object obj = ((ListEntry)objs[i]).getUserObj();
				if ((obj instanceof WFSAddrAliasName) && obj.toString().equals("Any")) {
					any = (ListEntry)objs[i];
					break;
				}
			}
			if (any != null) {
				objs = new Object[1];
				objs[0] = any;
			}

            DefaultListModel model = (DefaultListModel)lstSelected.getModel();
            for (int i = 0; i < objs.length; i++) {
                // Entries already in the model, judged by ListEntry equality, are skipped, so a
                // duplicate add changes neither the list nor fqdnCount.
                if (!model.contains(objs[i])) {

					Object obj = ((ListEntry)objs[i]).getUserObj();

					// Adding "Any" to a non-empty list first clears the list. Example: [HostA,
					// HostB] plus Any gives [Any].
					if (model.getSize() > 0 && (obj instanceof WFSAddrAliasName) && obj.toString().equals("Any"))
						model.clear();

					// Adding anything else removes an existing "Any". Example: [Any] plus HostA
					// gives [HostA]. So "Any" never shares the list with other entries.
					if (model.getSize() > 0) {
						any=null;
						for (Enumeration e=model.elements();e.hasMoreElements();) {
							ListEntry le = (ListEntry) e.nextElement();
							WFSAddr leObj = (WFSAddr)le.getUserObj();
							if ((leObj instanceof WFSAddrAliasName) && leObj.toString().equals("Any")) {
								any = le;
								break;
							}
						}
						if (any != null)
							model.removeElement(any);
					}
                    // The FQDN count goes up only here, after the entry has really been added.
                    model.addElement(objs[i]);
                    if ((obj instanceof WFSFQDNObj))
                    	fqdnCount++;
                }
            }

            guiComponentsState();
            fireContentStatus(getContentState());

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * This handler will cause removal on "Delete" key press.
     * @param e KeyEvent
     */
    void lstSelected_keyPressed(KeyEvent e) {
        try {
            // Delete reuses the Remove button's handler; it passes null as the event, which that
            // handler never reads.
            if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                btnRemove_actionPerformed(null);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Adds the selected available members on double-click.
     * @param e MouseEvent
     */
    void lstAvail_mouseClicked(MouseEvent e) {
        try {
            // The source is the available list, and its current selection is what gets added; a
            // double-click has already selected the row it lands on.
            JList lst = (JList)e.getSource();
            if (e.getClickCount() == 2) {
                Object[] selObjs = lst.getSelectedValuesList().toArray();
                handleAddMember(selObjs);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Get Available aliases list.
     * @return ArrayList - contains WFSAddrAliasName objs.
     */
    private ArrayList getAvailableAliasesList() {
        ArrayList availList = new ArrayList();
        // Built-in aliases, minus the names gathered in qualifierList, become the first part of
        // the result; user-created aliases follow.
        ArrayList builtInList = ConfigUtils.rebuildBuiltInAliases(propManager);
        ArrayList qualifierList = new ArrayList();
        // These names are always hidden from the available list. L2TP and L2TP-IPSec are hidden
        // only while they are enabled, and so are built-in names that appear among the tunnel
        // names from ConfigUtils.getDxcpTunnelNames.
        qualifierList.add("PPTP");
        qualifierList.add("SSL-VPN");

        if (ConfigUtils.isL2TPEnabled(propManager)) {
            qualifierList.add("L2TP");
        }
        if (ConfigUtils.isL2TPIpsecEnabled(propManager)) {
            qualifierList.add("L2TP-IPSec");
        }
		qualifierList.add("Any-MUVPN");

		ArrayList dxcpTunnties = ConfigUtils.getDxcpTunnelNames(propManager);

		for (Iterator it=builtInList.iterator();it.hasNext();) {
			AliasTripletObj obj = (AliasTripletObj) it.next();
			String name = obj.getName();
			if (dxcpTunnties.contains(name))
				qualifierList.add(name);
		}

        String[] qualifiers = (String[])qualifierList.toArray(new String[0]);
        AliasTripletObj tripObj = null;
        // For each hidden name only the first built-in entry with that name is removed; a name
        // with no match is ignored.
        for (int i = 0; i < qualifiers.length; i++) {
            Iterator tripList = builtInList.iterator();
            tripObj = null;
            while (tripList.hasNext()) {
                AliasTripletObj tmpObj = (AliasTripletObj)tripList.next();
                if (tmpObj.getName().equals(qualifiers[i])) {
                    tripObj = tmpObj;
                    break;
                }
            }
            if (tripObj != null) {
                builtInList.remove(tripObj);
            }
        }

        Iterator tripList = builtInList.iterator();
        while (tripList.hasNext()) {
            AliasTripletObj tobj = (AliasTripletObj)tripList.next();
            WFSAddrAliasName addr = new WFSAddrAliasName(tobj.getName());
            addr.setPredefined(tobj.isPredefined());
            addr.setTemplateCreated(tobj.isTemplateObj());
            // An alias is marked as a BOVPN TLS tunnel when a "bovpntls-client" property exists
            // under its name.
            addr.setBovpnTLSTunnel(propManager.getProp("bovpntls-client",tobj.getName())!=null);
			availList.add(addr);
        }

        //Adds all user-created aliases except hidden ones.
        AliasTripletObj[] aliases = AliasUtils.getUserCreatedAliases(propManager);
        // Hidden user-created aliases are left out; the rest are converted with the same flags as
        // the built-ins.
        for (int i = 0; i < aliases.length; i++) {
            if (!aliases[i].isHiddenObj()) {
                WFSAddrAliasName newaddr = new WFSAddrAliasName(aliases[i].getName());
                newaddr.setPredefined(aliases[i].isPredefined());
                newaddr.setTemplateCreated(aliases[i].isTemplateObj());
                newaddr.setBovpnTLSTunnel(propManager.getProp("bovpntls-client",aliases[i].getName())!=null);
                availList.add(newaddr);
            }
        }

        return availList;
    }

    /**
     * Launches the dialog which lets the user decide between Static NAT and Server Load Sharing.
     * @param e ActionEvent
     */
    void btnNat_actionPerformed(ActionEvent e) {
        try {
            Object modObj = null;
            boolean isAddMode = true;
            Container pp = (Container)getTopLevelAncestor();

            // Returns without doing anything when static NAT is not allowed, even if the handler
            // is reached by a path other than the disabled button.
            if (!allowStaticNAT) {
                return;
            }

            // The dialog gets a fresh list of the current entries. After OK the working copy is
            // rebuilt from that list, and the returned object only decides whether the refresh
            // happens.
            WFSAddr[] addrs = lstSelected.getAllEntries();
            ArrayList curObjs = new ArrayList();
            for (int i = 0; i < addrs.length; i++)
                curObjs.add(addrs[i]);
            CommonPropDialog dlg = null;
            if (pp instanceof Dialog)
                dlg = new StaticNatDialog((Dialog)pp, propManager, curObjs, serviceIcon, isAddMode);
            else
                dlg = new StaticNatDialog((Frame)pp, propManager, curObjs, serviceIcon, isAddMode);

            dlg.snapToCenter(pp);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                Object retObj = dlg.getUserObject();
                if (retObj instanceof WFSAddrStaticNatObj || retObj instanceof WFSAddrServerLoadSharingObj) {
                    clonedList.clear();
                    Iterator it = curObjs.iterator();
                    while (it.hasNext()) {
                        clonedList.add(it.next());
                    }

                    //remove "Any" if necessary
                    if (clonedList.size() > 1) {
                        // With more than one entry, "Any" is removed. The removal goes through
                        // equals on a new WFSAddrAliasName named "Any", not through the list's own
                        // instance.
                        WFSAddrAliasName any = new WFSAddrAliasName("Any");
                        clonedList.remove(any);
                    }

                    // The selected list is repopulated from the rebuilt working copy, replacing
                    // what it showed before.
                    lstSelected.populate((WFSAddr[])clonedList.toArray(new WFSAddr[0]));

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            UtilDialog.error(getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }
    /**
     * Launches the dialog which shows already configured SNATs on the device.
     * @param e ActionEvent
     */
    void btnSNat_actionPerformed(ActionEvent e) {
        try {
            Object modObj = null;
            boolean isAddMode = true;
            Container pp = (Container)getTopLevelAncestor();

            // Same gate as the static NAT handler; the SNAT list dialog also starts from a copy of
            // the current entries.
            if (!allowStaticNAT) {
                return;
            }

            WFSAddr[] addrs = lstSelected.getAllEntries();
            ArrayList curObjs = new ArrayList();
            for (int i = 0; i < addrs.length; i++)
                curObjs.add(addrs[i]);
            CommonPropDialog dlg = null;
            if (pp instanceof Dialog)
                dlg = new SnatListDialog((Dialog)pp, propManager, true, isAddMode);
            else
                dlg = new SnatListDialog((Frame)pp, propManager, true, isAddMode);

            dlg.snapToCenter(pp);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                Object retObj = dlg.getUserObject();
                // Only a ListSnatEntry result is applied; its NATLoadBalObj is converted into one
                // or more WFSAddr values by WFSAddrUtils.
                if (retObj instanceof ListSnatEntry) {
                	ListSnatEntry lse = ((ListSnatEntry)retObj);
                	NATLoadBalObj snatObj = lse.getUserObj();
                	
                    WFSAddr[] natAddrs = WFSAddrUtils.toWFSAddrs(propManager, snatObj);
                    snatObj.getName();
                    
    				clonedList.clear();
                    
                    Iterator it = curObjs.iterator();
                    while (it.hasNext()) {
                    	clonedList.add(it.next());
                    }
                    
                    // A "Load Balancing" SNAT replaces the entire selection with its first
                    // converted address. A "Port Forwarding NAT" swaps out only the existing NAT
                    // and load balancing entries, and any other type leaves the list as it was.
                    if (snatObj.getType().equals("Load Balancing")){
						clonedList.clear();
						clonedList.add(natAddrs[0]);
					}else if (snatObj.getType().equals("Port Forwarding NAT")){
						//Remove all Static NAT and Server Load Balancing Objects.
						for (int x = 0; x < clonedList.size(); x++) {
							// After a removal x is stepped back so the element that shifted into
							// slot x is checked. Example: [A, NAT1, B] at x=1 drops NAT1, and the
							// next pass checks B at index 1.
							Object obj = clonedList.get(x);        						
							if(obj instanceof WFSAddrStaticNatObj || obj instanceof WFSAddrServerLoadSharingObj){
    							clonedList.remove(x--);
    						}
    					}
					
						//Adding the Static NAT and Server Load Balancing Objects separately.
						for (int y = 0; y < natAddrs.length; y++) {
							// All converted addresses are appended after the entries that were
							// kept.
							clonedList.add(natAddrs[y]);
						}
					}
                    
                    //remove "Any" if necessary
                    if (clonedList.size() > 1) {
                        // As in the static NAT path, "Any" is dropped once the list holds more
                        // than one entry.
                        WFSAddrAliasName any = new WFSAddrAliasName("Any");
                        clonedList.remove(any);
                    }
                    
                    lstSelected.populate((WFSAddr[])clonedList.toArray(new WFSAddr[0]));
                    
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            UtilDialog.error(getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }    
    /**
     * Edits the selected Static NAT or Server Load Sharing entry; does nothing for user-defined SNAT.
     * @param userDefSnat boolean
     */
    private void handleEditSnatNatOrServerLoadSharing(boolean userDefSnat) {
    	// When user-defined SNAT is supported, both the double-click and the Modify menu item
    	// reach this method but nothing is edited.
    	if (!userDefSnat) {
        	handleEditSnatNatOrServerLoadSharing_old();
    	}       
    }
    /**
     * Launches the dialog which lets the user edit the selected Static NAT or Server Load Sharing entry.
     */
    private void handleEditSnatNatOrServerLoadSharing_old() {
        try {
            Object modObj = null;
            boolean isAddMode = true;
            Container pp = (Container)getTopLevelAncestor();

            Object[] objs = lstSelected.getSelectedValuesList().toArray();
            // Editing needs exactly one selected entry, and it has to be a static NAT or a server
            // load balancing object.
            if (objs == null || objs.length != 1) {
                return;
            }

            ListEntry entry = (ListEntry)objs[0];
            if (!((entry.getUserObj() instanceof WFSAddrStaticNatObj))
                    && !((entry.getUserObj() instanceof WFSAddrServerLoadSharingObj))) {
                return;
            }

            CommonPropDialog dlg = null;
            boolean editMode = isAddMode;

            WFSAddr[] addrs = lstSelected.getAllEntries();
            // The dialog receives every current entry plus the entry being edited; after OK the
            // working copy and the list are rebuilt from that same list object.
            ArrayList curObjs = new ArrayList(Arrays.asList(addrs));
            if (pp instanceof Dialog)
                dlg = new StaticNatDialog((Dialog)pp, propManager, curObjs, (WFSAddr)entry.getUserObj(), 
                			serviceIcon, editMode);
            else
                dlg = new StaticNatDialog((Frame)pp, propManager, curObjs, (WFSAddr)entry.getUserObj(), 
                			serviceIcon, editMode);

            dlg.snapToCenter(pp);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                clonedList.clear();
                Iterator it = curObjs.iterator();
                while (it.hasNext()) {
                    clonedList.add(it.next());
                }

                lstSelected.populate((WFSAddr[])clonedList.toArray(new WFSAddr[0]));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            UtilDialog.error(getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

	private void showPopupMenu(MouseEvent e) {
        try {
            Object[] objs = lstSelected.getSelectedValuesList().toArray();
            // The popup appears only for a single selected static NAT or server load balancing
            // entry, matching what the editor accepts.
            if (objs == null || objs.length != 1) {
                return;
            }

            ListEntry entry = (ListEntry)objs[0];
            if (!((entry.getUserObj() instanceof WFSAddrStaticNatObj))
                    && !((entry.getUserObj() instanceof WFSAddrServerLoadSharingObj))) {
                return;
            }
			JPopupMenu popup = new IconPopupMenu();
			popup.show(e.getComponent(), e.getX(), e.getY());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

	// Context menu for the selected list whose one item, Modify, runs the same edit path as a
	// double-click.
	private class IconPopupMenu extends JPopupMenu {

		protected JMenuItem mitModify;

		public IconPopupMenu () {
			initialize();
		}

		private void initialize() {
			// With anything other than exactly one selected row the menu stays empty;
			// showPopupMenu has already required one entry.
			if (lstSelected.getSelectedIndices().length != 1)
				return;

			mitModify = new JMenuItem(strBtnModify);
			add(mitModify);
			mitModify.addActionListener(new ActionListener() {
			   public void actionPerformed(ActionEvent e) {
				   handleEditSnatNatOrServerLoadSharing(supportsUserDefSnat);
			   }
			});
		}
	}

   /**
    * Event Method which adds users and/or groups.
    * @param e ActionEvent
    */
    void btnAddUser_actionPerformed(ActionEvent e) {
       // Opens the user and group picker with the same Dialog-or-Frame owner rule as the other
       // dialogs. An accepted non-null result is treated as an ArrayList of members.
       try {
           Object modObj = null;
           boolean isAddAddress = true;
           Container pp = (Container)getTopLevelAncestor();
           CommonPropDialog dlg = null;
           if (pp instanceof Dialog)
               dlg = new AddUserDialog((Dialog)pp, propManager, isAddAddress);
           else
               dlg = new AddUserDialog((Frame)pp, propManager, isAddAddress);

           dlg.snapToCenter(pp);
           dlg.setVisible(true);

           if (dlg.getReturnCode() == 0) {
               modObj = dlg.getUserObject();
               if (modObj != null) {
                   ArrayList arr = (ArrayList)modObj;
                   ListEntry[] objs = new ListEntry[arr.size()];
                   for (int i = 0; i < objs.length; i++) {
                	   // Groups go through AliasUtils.setDisplaySslVpnL2tpUserGrp before being
                	   // wrapped; other members are wrapped unchanged. The whole batch then goes
                	   // through handleAddMember in one call.
                	   if (arr.get(i) instanceof WFSAddrGroup) {
                		   AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, (WFSAddrGroup)arr.get(i));
                	   }
                       objs[i] = new ListEntry(arr.get(i));
                   }
                   handleAddMember(objs);
               }
               guiComponentsState();
               fireContentStatus(getContentState());
           }
       } catch (Throwable ex) {
           ex.printStackTrace();
           logger.error(ex.getMessage(),ex);
       }
   }

   // Selected-members list that shows a fixed tooltip for static NAT and server load balancing
   // rows and defers to IconAddrJList for everything else.
   private class CustomizedIconAddrJList extends IconAddrJList {
       public CustomizedIconAddrJList(IPropertyManager propManager) {
           super(propManager);
       }
       public String getToolTipText(MouseEvent e) {
           // locationToIndex returns -1 for an empty list, and for a point below the last row it
           // returns the nearest row, so that row's tooltip is shown.
           int row = locationToIndex(e.getPoint());
           if (row < 0)
               return null;

           ListEntry le = (ListEntry)getModel().getElementAt(row);
           Object addrObj = le.getUserObj();
		   String toolTipMsg = null;
		   // The two NAT kinds return at once; toolTipMsg stays null, so every other row falls
		   // through to the superclass tooltip.
		   if (addrObj instanceof WFSAddrStaticNatObj) {
			   return toolTipWFSAddrNatObj;
		   }else if (addrObj instanceof WFSAddrServerLoadSharingObj) {
			   return toolTipServerLB;
		   }
		   if (toolTipMsg == null)
			   return super.getToolTipText(e);
		   return toolTipMsg;
       }
	}
}
