/*
 * Edits TLS profiles and assigns them to the IMAP, HTTPS, POP3 and SMTP proxy actions, using a
 * two-tab Swing pane that commits its changes only when ok() is called. The constructor copies the
 * manager's profiles and proxy actions into two lists, profileTableList and policyTableList. Those
 * lists back the table models, cell renderers, comparators and selection checks, so a row index
 * always means a list index. Button handlers and combo-box listeners change only these lists. They
 * then rerun refreshCbxSelect*Profile and guiComponentsState so that the choices and enabled
 * controls match the new selection. ok() writes the lists back to the IPropertyManager and, in
 * template mode, reports profiles the user chose to delete from the template.
 */
package com.oblato.vpm.ui.tls;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Lifecycle: construct with a non-null IPropertyManager, let the user edit, then call ok(). ok()
 * returns 0 after writing the changes back and 1 when validation rejects them; nothing reaches the
 * manager before ok().
 */
public class TLSProfileMainPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(TLSProfileMainPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.tls.Resource";
    /**
     * Stays null if getBundle throws. In that case initLocalization is never called and every
     * label keeps its resourceDefaults value.
     */
    static ResourceBundle res = null;
    static {
        // Java runs static initializers in textual order, so this block runs before the
        // declarations of the label fields further down. Those declarations have no initializers,
        // which is why the values set here survive; adding "= ..." to any of them would overwrite
        // the value assigned here. Defaults are set first so that a missing bundle or a failure
        // part-way through initLocalization still leaves every label non-null.
        try {
            resourceDefaults(); // Set default value
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Source of the profile, proxy-action and service-icon lists read in initData. It is also the
     * target of every write in ok(). It is asserted non-null in the constructor.
     */
    private IPropertyManager propManager;
    /**
     * Stays false while the constructor runs, so the combo-box item listeners ignore the SELECTED
     * events fired while their models are filled. It also stays false if the constructor throws,
     * which leaves both combo boxes permanently inert.
     */
    private boolean doneInit = false;
    /**
     * Chooses the six-column profile layout, with the CA issuer column at index 3, over the
     * five-column one. ProfileTableModel, ProfileTableCellRenderer and ProfileColumnComparator all
     * read this flag, so they agree on which value sits in columns 3 to 5.
     */
    private boolean hasCaIssuer = false;

    /**
     * One entry per profile row; the table row index is used directly as the list index. Sorting
     * reorders this list in place rather than mapping view rows. Entries appended by clone or edit
     * appear at the end until the next sort.
     */
    private ArrayList<ProfileTableEntry> profileTableList = new ArrayList<ProfileTableEntry>();
    /**
     * One entry per IMAP, HTTPS, POP3 or SMTP proxy action, in the same order as the policy
     * table's rows. The combo-box listeners and selection checks index into it using
     * tblPolicies.getSelectedRows().
     */
    private ArrayList<PolicyTableEntry> policyTableList = new ArrayList<PolicyTableEntry>();

    // Content
    private JTabbedPane tbpMain = new JTabbedPane();

    // Tab - Profiles
    private JPanel pnlProfiles = new JPanel();
    private JScrollPane scpProfiles = new JScrollPane();
    /**
     * Created in the constructor rather than here because ProfileTableModel reads hasCaIssuer when
     * it is built. Field initializers run before the constructor body sets that flag, so an
     * initializer here would always see false.
     */
    private JTable tblProfiles;

    // Tab - Policies
    private JPanel pnlPolicies = new JPanel();
    private JScrollPane scpPolicies = new JScrollPane();
    /**
     * Can be built at field-initialization time because PolicyTableModel always has the same four
     * columns.
     */
    private JTable tblPolicies = new PoliciesTable(
            new PolicyTableModel(), new PolicyTableCellRenderer());
    /**
     * Index 0 always holds the prompt text, and the profile names follow it. Picking any other
     * entry assigns that profile to every selected policy row, and the listener then resets the
     * box to index 0.
     */
    private JComboBox cbxSelectTLSProfile = new JComboBox();
    /**
     * Works like cbxSelectTLSProfile, but its choice is applied only to SMTP and IMAP rows.
     */
    private JComboBox cbxSelectSTARTTLSProfile = new JComboBox();
    //
    private JButton btnCloneProfile = new JButton(cloneBtn);
    /**
     * The button labels come from the static strings. Static initialization finishes before any
     * instance field initializer runs, so these labels are already localized.
     */
    private JButton btnEditProfile = new JButton(editBtn);
    private JButton btnRemoveProfile = new JButton(removeBtn);
    
    /**
     * Holds profile names for which the user answered 0 to the template delete prompt in
     * handleRemoveProfile. ok() reports a name only if it is absent from the final profile list.
     * For example, if "A" is removed and a profile named "A" is later cloned, nothing is reported
     * for "A".
     */
    private ArrayList<String> markForDeleteTLSProfileList = new ArrayList<String>(); // Store the Object's name which mark for delete.

    /**
     * The steps must run in this order. initData fills both lists before the tables and combo
     * boxes read them. initEvent attaches listeners before initialize fills the combo boxes; those
     * listeners then ignore the resulting events because doneInit is false. initializeState
     * computes the enabled states last. Any Throwable is logged and leaves the pane partly built,
     * with doneInit still false.
     */
    public TLSProfileMainPane(IPropertyManager pm) {
        Assert.isTrue(pm != null);
        this.propManager = pm;
        // Must be computed before tblProfiles is created on the next line, because
        // ProfileTableModel's constructor reads it.
        hasCaIssuer = ConfigUtils.isOSCompat_12_6_plus(propManager);
        tblProfiles = new PoliciesTable(
                new ProfileTableModel(), new ProfileTableCellRenderer());

        try {
            doneInit = false;
            initData();
            jbInit();
            initEvent();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(paneWidth, paneHeight));
            doneInit = true;
        } catch (Throwable ex) {
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /*---------- AbstractPropPane ----------*/
    public void setGUIEnabled(boolean b) {
        // Applies the same flag to every control and skips the selection rules in
        // guiComponentsState. The profile handlers still check the selection count and the
        // predefined flag themselves, so the Edit and Remove buttons do nothing when those checks
        // fail.
        cbxSelectTLSProfile.setEnabled(b);
        cbxSelectSTARTTLSProfile.setEnabled(b);
        tblProfiles.setEnabled(b);
        tblPolicies.setEnabled(b);
        btnCloneProfile.setEnabled(b);
        btnEditProfile.setEnabled(b);
        btnRemoveProfile.setEnabled(b);
    }
    
    /*---------- Initialize ----------*/
    private void initData() {
        // Fills both backing lists from the manager. Profiles are wrapped in ProfileTableEntry
        // objects. Each supported proxy action becomes a PolicyTableEntry whose original TLS and
        // STARTTLS values are recorded for the change check in ok(). A second pass then sets each
        // entry's policy names from the service icons.
        PolicyTableEntry entry;

        // profiles
        for (TLSProfileObj obj : (TLSProfileObj[]) propManager.getPropList("tls-profile")) {
            // Each entry holds the result of clone() rather than the manager's object, and it is
            // keyed by the original's name. ok() later deletes and re-puts profiles from these
            // entries.
            TLSProfileObj tlsObj = (TLSProfileObj) obj.clone();
            ProfileTableEntry e = new ProfileTableEntry(obj.getName(), tlsObj);
            profileTableList.add(e);
        }

        // policies
        for (ProxyActionObj o : (ProxyActionObj[]) propManager.getPropList("proxy-action")) {
            // Only these four proxy-action classes produce rows, and any other ProxyActionObj is
            // skipped. IMAP and SMTP keep both profile names. HTTPS and POP3 get "" for STARTTLS,
            // so their STARTTLS column is always blank.
            if (o instanceof ImapProxyActionObj) {
                String s1 = ((ImapProxyActionObj) o).getTLSProfile();
                String s2 = ((ImapProxyActionObj) o).getSTARTTLSProfile();
                entry = new PolicyTableEntry(o.getName(), o.getType(), o.getTypeAttribute(), 
                        "to be filled", s1, s2, o.isPredefined());
                policyTableList.add(entry);
            } else if (o instanceof HttpsProxyActionObj) {
                String s1 = ((HttpsProxyActionObj) o).getTLSProfile();
                entry = new PolicyTableEntry(o.getName(), o.getType(), o.getTypeAttribute(), 
                        "to be filled", s1, "", o.isPredefined());
                policyTableList.add(entry);
            } else if (o instanceof Pop3ProxyActionObj) {
                String s1 = ((Pop3ProxyActionObj) o).getTLSProfile();
                entry = new PolicyTableEntry(o.getName(), o.getType(), o.getTypeAttribute(), 
                        "to be filled", s1, "", o.isPredefined());
                policyTableList.add(entry);
            } else if (o instanceof SmtpProxyActionObj) {
                String s1 = ((SmtpProxyActionObj) o).getTLSProfile();
                String s2 = ((SmtpProxyActionObj) o).getSTARTTLSProfile();
                entry = new PolicyTableEntry(o.getName(), o.getType(), o.getTypeAttribute(), 
                        "to be filled", s1, s2, o.isPredefined());
                policyTableList.add(entry);
            }
        }
        // fill policies
        ServiceIconObj objs[] = (ServiceIconObj[]) propManager.getPropList("service-icon");
        // Sets each row's policy name from the service icons. It lists every service icon whose
        // firewall is "Proxy" and whose proxy matches this row's action name, in the manager's
        // order. For example, icons "Web1" and "Web2" using action X give "Web1,Web2". An action
        // that no icon uses gets "".
        for (PolicyTableEntry e : policyTableList) {
            ArrayList<String> a = new ArrayList<String>();
            for (ServiceIconObj obj : objs) {
                if (obj.getFirewall().equals("Proxy")
                        && e.getProxyActionName().equals(obj.getProxy()))
                    a.add(obj.getName());
            }
            e.setPolicyName(String.join(",", a));
        }
    }
    
    /**
     * Builds the static layout. The profiles tab has the single-selection table in the center and
     * a one-column grid of buttons on the east. The policies tab has the multi-selection table
     * with the two combo boxes right-aligned above it. Both tabs go into tbpMain, which fills the
     * pane.
     */
    private void jbInit() {
    	JPanel jp = null;
        setLayout(new BorderLayout(0,5));
        
        //
    	// Tab - Profiles
    	//
        pnlProfiles.setLayout(new BorderLayout(7,0));
        pnlProfiles.setBorder(new EmptyBorder(11,11,10,10));
        
        // table - list of profiles
        tblProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scpProfiles.getViewport().setBackground(Color.white);
        scpProfiles.getViewport().add(tblProfiles, null);
        pnlProfiles.add(scpProfiles, BorderLayout.CENTER);
        
        // button panel
        UIUtils.smallButton(btnCloneProfile);
        UIUtils.smallButton(btnEditProfile);
        UIUtils.smallButton(btnRemoveProfile);
        JPanel pnlEastBtn = new JPanel();
        pnlEastBtn.setLayout(new SpringLayout());
        pnlEastBtn.add(btnCloneProfile);
        pnlEastBtn.add(btnEditProfile);
        pnlEastBtn.add(btnRemoveProfile);
        // The three buttons form 3 rows by 1 column, with no initial offset and 5-pixel gaps
        // between cells.
        SpringUtilities.makeCompactGrid(pnlEastBtn, 3, 1, 0, 0, 5, 5);

        pnlProfiles.add(scpProfiles, BorderLayout.CENTER);
        pnlProfiles.add(pnlEastBtn, BorderLayout.EAST);

        //
        // Tab - Policies
        //
        pnlPolicies.setLayout(new BorderLayout(0,3));
        pnlPolicies.setBorder(new EmptyBorder(11,11,10,10));

        // table
        tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Multiple selection allows a single combo-box choice to be assigned to several policy
        // rows at once.
        scpPolicies.getViewport().setBackground(Color.white);
        scpPolicies.getViewport().add(tblPolicies, null);
        pnlPolicies.add(scpPolicies, BorderLayout.CENTER);
        
        // combo-box
        JPanel pnlTemp0 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlPolicies.add(pnlTemp0, BorderLayout.NORTH);
        //
        pnlTemp0.add(cbxSelectTLSProfile);
        pnlTemp0.add(Box.createHorizontalStrut(5));
        pnlTemp0.add(cbxSelectSTARTTLSProfile);
        // Both combo boxes are fixed at 175 pixels wide, and both take their height from the TLS
        // box's natural preferred height so they line up.
        Dimension dm0 = cbxSelectTLSProfile.getPreferredSize();
        cbxSelectTLSProfile.setPreferredSize(new Dimension(175, dm0.height));
        cbxSelectSTARTTLSProfile.setPreferredSize(new Dimension(175, dm0.height));

        //
        // Add tabs 
        tbpMain.add(pnlProfiles, tlsProfilesTab);
        tbpMain.add(pnlPolicies, policiesTab);

        // content
        add(tbpMain, BorderLayout.CENTER);

        // bottom buttons
        jp = new JPanel(new BorderLayout());
        add(jp, BorderLayout.SOUTH);
    }
    
    /**
     * Wires up all user actions. The buttons call the profile handlers. Mouse release on either
     * table recomputes the enabled states, and on the policy table it also rebuilds both combo
     * lists. A double-click on a profile row opens the edit dialog. Selecting a combo entry
     * assigns that profile to the selected policy rows.
     */
    private void initEvent() {       
        btnCloneProfile.addActionListener(e -> { handleCloneProfile(); });
        btnEditProfile.addActionListener(e -> { handleEditProfile(); });
        btnRemoveProfile.addActionListener(e -> { handleRemoveProfile(); });

        // event - listener for selecting a row in profile table
        MouseAdapter rowSelAdapter = new MouseAdapter() {
            // A double-click goes through the same guards as the Edit button, so predefined
            // profiles or a missing selection make it do nothing.
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2) {
                    handleEditProfile();
                    tblProfiles.repaint();
                }
            }
            // The button states depend on the selected profile row, so they are recomputed after
            // each mouse-driven selection change.
            public void mouseReleased(MouseEvent me) {
                guiComponentsState();
            }
        };
        tblProfiles.addMouseListener(rowSelAdapter);
        // event - listener for selecting a row in policy table
        rowSelAdapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2) {
                    ; // do nothing
                }
            }
            // The combo contents depend on the selected rows, because side and protocol filter
            // what may be offered. They are rebuilt before guiComponentsState updates the enabled
            // flags.
            public void mouseReleased(MouseEvent me) {
                refreshCbxSelectTLSProfile();
                refreshCbxSelectSTARTTLSProfile();
                guiComponentsState();
            }
        };
        tblPolicies.addMouseListener(rowSelAdapter);
        // event - listener for selecting a TLS profile
        cbxSelectTLSProfile.addItemListener((ItemEvent e) -> {
            // Assigns the chosen TLS profile to every selected policy row, in memory only. ok()
            // later writes rows whose value differs from the saved one.
            try {
                // removeAllItems, addItem and setSelectedIndex in the refresh methods also fire
                // item events. The three guards below drop those events: deselection events,
                // events during construction, and index 0 (the prompt) or -1 (an empty model).
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                if (doneInit == false) return;
                if (cbxSelectTLSProfile.getSelectedIndex() <= 0) return;
                String v = (String) cbxSelectTLSProfile.getSelectedItem();
                if (v == null) return;
                //
                int iRows[] = tblPolicies.getSelectedRows();
                if (iRows.length == 0) return;
                //
                PolicyTableEntry entry;
                for (int i = 0; i < iRows.length; i ++) {
                    // Selected view rows are used directly as list indices. This holds because
                    // doColumnSort reorders policyTableList itself.
                    entry = policyTableList.get(iRows[i]);
                    if (entry != null)
                        entry.setTLSProfile(v);
                }
                // The table is repainted so the new profile names show. After the button states
                // are refreshed, the box returns to the prompt; that reset fires a SELECTED event
                // for index 0, which the guard above ignores.
                tblPolicies.revalidate();
                tblPolicies.repaint();
                guiComponentsState();
                //
                cbxSelectTLSProfile.setSelectedIndex(0);
            } catch (Throwable t) {
            	t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        });
        // event - listener for selecting a STARTTLS profile
        cbxSelectSTARTTLSProfile.addItemListener((ItemEvent e) -> {
            // Follows the same steps as the TLS listener, including the reset to the prompt at the
            // end.
            try {
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                if (doneInit == false) return;
                if (cbxSelectSTARTTLSProfile.getSelectedIndex() <= 0) return;
                String v = (String) cbxSelectSTARTTLSProfile.getSelectedItem();
                if (v == null) return;
                //
                int iRows[] = tblPolicies.getSelectedRows();
                if (iRows.length == 0) return;
                //
                PolicyTableEntry entry;
                for (int i = 0; i < iRows.length; i ++) {
                    entry = policyTableList.get(iRows[i]);
                    // Only SMTP and IMAP rows receive a STARTTLS profile, and other selected rows
                    // are left unchanged. The refresh method already offers no profiles when such
                    // a row is selected, so this is a second check.
                    if (entry != null && ("SMTP".equals(entry.getProxyType()) || 
                                          "IMAP".equals(entry.getProxyType())))
                        entry.setSTARTTLSProfile(v);
                }
                tblPolicies.revalidate();
                tblPolicies.repaint();
                guiComponentsState();
                //
                cbxSelectSTARTTLSProfile.setSelectedIndex(0);
            } catch (Throwable t) {
            	t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        });
    }
    
    /**
     * Each box gets a fresh model and is filled. No policy row is selected yet, so each ends up
     * holding only its prompt item.
     */
    private void initialize() {
        cbxSelectTLSProfile.setModel(new DefaultComboBoxModel());
        refreshCbxSelectTLSProfile();
        cbxSelectSTARTTLSProfile.setModel(new DefaultComboBoxModel());
        refreshCbxSelectSTARTTLSProfile();
    }

    /**
     * Sets the initial button and combo enabled states, then reports the pane's content status
     * once construction is complete.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * Recomputes which controls may be used from the current selections. Profile buttons need
     * exactly one selected row. Each policy combo needs a non-empty selection that passes the same
     * side and protocol checks its refresh method uses to decide whether to list profiles.
     */
    private void guiComponentsState() {
        // state of Profiles
        int iRows[] = tblProfiles.getSelectedRows();
        // Clone is allowed for any single row, including a predefined one. Edit and Remove are
        // then turned off for predefined profiles. Remove is also turned off when any policy row
        // names the profile as its TLS or STARTTLS profile.
        if (iRows.length == 1) {
            btnCloneProfile.setEnabled(true);
            btnEditProfile.setEnabled(true);
            btnRemoveProfile.setEnabled(true);
            // Selected a predefined profile?
            ProfileTableEntry entry = profileTableList.get(iRows[0]);
            if (entry.getTLSProfileObj().isPredefined()) {
                btnEditProfile.setEnabled(false);
                btnRemoveProfile.setEnabled(false);
            } else {
                if (isTLSProfileUsed(entry.getProfileName())) {
                    btnRemoveProfile.setEnabled(false);
                }
            }
        } else {
            btnCloneProfile.setEnabled(false);
            btnEditProfile.setEnabled(false);
            btnRemoveProfile.setEnabled(false);
        }
        // state of Policies
        iRows = tblPolicies.getSelectedRows();
        // The side comes from the first selected row: a type attribute of "incoming" or "server"
        // means server, and anything else, including "", means client. For example, an "incoming"
        // SMTP row plus a "server" HTTPS row are both server, so the TLS box is enabled. Adding
        // any client row, or any predefined row, disables it.
        if (iRows.length != 0) {
        	boolean enable = true;
        	String serverOrClient = "client";
            if ("incoming".equals(policyTableList.get(iRows[0]).getTypeAttr()) || 
                    "server".equals(policyTableList.get(iRows[0]).getTypeAttr()))
            	serverOrClient = "server";
            // 1. type of selected policy(s): client or server
        	for (int i=0; i<iRows.length; ++i) {
        		PolicyTableEntry entry = policyTableList.get(iRows[i]);
        		if (entry.isPredefined()) {
        			enable = false;
        			break;
        		}
        		String serverOrClient1 = "client";
                if ("incoming".equals(entry.getTypeAttr()) || 
                        "server".equals(entry.getTypeAttr()))
                	serverOrClient1 = "server";
                if (!serverOrClient.equalsIgnoreCase(serverOrClient1)) {
                	enable = false;
                	break;
                }
        	}
            cbxSelectTLSProfile.setEnabled(enable);
            // 2. protocol
            enable = true;
        	// The STARTTLS box has the same side and predefined rules as the TLS box, plus the
        	// rule that every selected row must be SMTP or IMAP. For example, selecting one SMTP
        	// row and one POP3 row disables it.
        	for (int i=0; i<iRows.length; ++i) {
        		PolicyTableEntry entry = policyTableList.get(iRows[i]);
        		if (entry.isPredefined() ||
                    (!"SMTP".equals(entry.getProxyType()) && !"IMAP".equals(entry.getProxyType()))) {
        			enable = false;
        			break;
        		}
        		String serverOrClient1 = "client";
                if ("incoming".equals(entry.getTypeAttr()) || 
                        "server".equals(entry.getTypeAttr()))
                	serverOrClient1 = "server";
                if (!serverOrClient.equalsIgnoreCase(serverOrClient1)) {
                	enable = false;
                	break;
                }
        	}
            cbxSelectSTARTTLSProfile.setEnabled(enable);
        } else {
            cbxSelectTLSProfile.setEnabled(false);
            cbxSelectSTARTTLSProfile.setEnabled(false);
        }
    }
    
    /**
     * Rebuilds the TLS combo as the prompt followed by the names of profiles valid for the
     * selected policy rows. Profiles are listed only when no selected row is predefined and all
     * selected rows are on the same side. Otherwise, or with no selection, only the prompt
     * remains. It ends at index 0 so that no assignment is implied.
     */
    private void refreshCbxSelectTLSProfile() {
        cbxSelectTLSProfile.removeAllItems();
        cbxSelectTLSProfile.addItem(selectTLSProfileTxt);
        // allow profiles?
        int iRows[] = tblPolicies.getSelectedRows();
        if (iRows.length > 0) {
            boolean allow = true;
            // 1. check if type is client or server
            String serverOrClient = "client";
            if ("incoming".equals(policyTableList.get(iRows[0]).getTypeAttr()) || 
                    "server".equals(policyTableList.get(iRows[0]).getTypeAttr()))
                serverOrClient = "server";
            for (int i=0; i<iRows.length; ++i) {
                PolicyTableEntry entry = policyTableList.get(iRows[i]);
                // 1.1 predefined ?
                if (entry.isPredefined()) {
                    allow = false;
                    break;
                }
                // 1.2 type ?
                String serverOrClient1 = "client";
                if ("incoming".equals(entry.getTypeAttr()) || 
                        "server".equals(entry.getTypeAttr()))
                    serverOrClient1 = "server";
                if (!serverOrClient.equalsIgnoreCase(serverOrClient1)) {
                    allow = false;
                    break;
                }
            }
            // 2. add items
            if (allow) {
                // Profiles are filtered by their own type attribute, compared with the side
                // without regard to case, and listed in the list's current order. For example, on
                // the server side a profile whose attribute is "Server" is listed and a "client"
                // one is not.
                for (ProfileTableEntry e : profileTableList) {
                    if (serverOrClient.equalsIgnoreCase(e.getTLSProfileObj().getTypeAttribute()))
                        cbxSelectTLSProfile.addItem(e.getProfileName());
                }
            }
        }
        //
        cbxSelectTLSProfile.setSelectedIndex(0);
    }

    /**
     * Rebuilds the STARTTLS combo in the same way as refreshCbxSelectTLSProfile. The only
     * difference is that a selected row that is not SMTP or IMAP also leaves just the prompt.
     */
    private void refreshCbxSelectSTARTTLSProfile() {
        cbxSelectSTARTTLSProfile.removeAllItems();
        cbxSelectSTARTTLSProfile.addItem(selectSTARTTLSProfileTxt);
        // allow profiles?
        int iRows[] = tblPolicies.getSelectedRows();
        if (iRows.length > 0) {
            boolean allow = true;
            // 1. check if type is client or server
            String serverOrClient = "client";
            if ("incoming".equals(policyTableList.get(iRows[0]).getTypeAttr()) || 
                    "server".equals(policyTableList.get(iRows[0]).getTypeAttr()))
                serverOrClient = "server";
            for (int i=0; i<iRows.length; ++i) {
                PolicyTableEntry entry = policyTableList.get(iRows[i]);
                // 1.1 predefined or not SMTP/IMAP ?
                if (entry.isPredefined() || 
                        (!"SMTP".equals(entry.getProxyType()) && !"IMAP".equals(entry.getProxyType()))) {
                    allow = false;
                    break;
                }
                // 1.2 type ?
                String serverOrClient1 = "client";
                if ("incoming".equals(entry.getTypeAttr()) || 
                        "server".equals(entry.getTypeAttr()))
                    serverOrClient1 = "server";
                if (!serverOrClient.equalsIgnoreCase(serverOrClient1)) {
                    allow = false;
                    break;
                }
            }
            // 2. add items
            if (allow) {
                for (ProfileTableEntry e : profileTableList) {
                    if (serverOrClient.equalsIgnoreCase(e.getTLSProfileObj().getTypeAttribute()))
                        cbxSelectSTARTTLSProfile.addItem(e.getProfileName());
                }
            }
        }
        //
        cbxSelectSTARTTLSProfile.setSelectedIndex(0);
    }

    private void populateValues() {
    }
    
    private void syncValues() {
        
    }

    /**
     * Commits the edits to the manager in a fixed order. First it deletes every non-predefined
     * profile the manager holds. Then it puts back every non-predefined list entry, so removals
     * and renames are both carried out by this delete and re-put. Next it writes TLS and STARTTLS
     * assignments only for proxy actions whose values changed. Last come the template restriction
     * check and the delete-object notifications.
     */
    public int ok() {
        if (!validateValues())
            return 1;
        
        // Defaults to the "none" restriction feature outside template mode.
        ConfigUtils.TemplateRestrictionFeatures template_restriction_feature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
        
        // The restriction feature is read before any changes are made and passed, after all the
        // writes, to doTemplateRestrictionCheckAndUpdateVersion.
        if (propManager.isTemplateMode()) {
        	/* Init the restriction feature at the beginning */
        	template_restriction_feature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
        }
        
        // 1. Delete previous TLS profiles
        for (TLSProfileObj obj : (TLSProfileObj[]) propManager.getPropList("tls-profile")) {
            // Predefined profiles are never deleted here or re-put below, so the manager's own
            // copies remain.
            if (!obj.isPredefined())
                propManager.delProp(obj);
        }
        // 2. Put current TLS profiles 
        ArrayList<String> saveNames = new ArrayList<String>();
        // saveNames collects every final profile name, predefined ones included. It is checked
        // below against markForDeleteTLSProfileList.
        for (ProfileTableEntry e : profileTableList) {
        	saveNames.add(e.getTLSProfileObj().getName()); // store the new list
            if (e.getTLSProfileObj().isPredefined())
                continue;
            // put
            propManager.putProp(e.getTLSProfileObj());
        }
        
        // 3. Set TLS Profiles to proxies
        ProxyActionObj o;
        // Each proxy action is looked up again from the manager by name. Missing or predefined
        // actions are skipped, so changes to their rows are not saved.
        for (PolicyTableEntry e : policyTableList) {
            o = (ProxyActionObj) propManager.getProp("proxy-action", e.getProxyActionName());
            // policy is predefined or not found?
            if (o == null || o.isPredefined())
                continue;
            // tls profile changed?
            if (o instanceof SmtpProxyActionObj || o instanceof ImapProxyActionObj) {
                // SMTP and IMAP rows are written when either their TLS or STARTTLS value differs
                // from the saved one; other rows are compared on TLS only. For example, an SMTP
                // row whose TLS value is unchanged but whose STARTTLS went from "" to "P1" is
                // still written.
                if (e.getTLSProfile().equals(e.getTLSProfileSave()) && 
                        e.getSTARTTLSProfile().equals(e.getSTARTTLSProfileSave())) 
                    continue;
            } else if (e.getTLSProfile().equals(e.getTLSProfileSave())) 
                continue;
            // put back to the propManager
            if (o instanceof ImapProxyActionObj) {
                ((ImapProxyActionObj) o).setTLSProfile(e.getTLSProfile());
                ((ImapProxyActionObj) o).setSTARTTLSProfile(e.getSTARTTLSProfile());
                propManager.putProp(o);
            } else if (o instanceof HttpsProxyActionObj) {
                ((HttpsProxyActionObj) o).setTLSProfile(e.getTLSProfile());
                propManager.putProp(o);                
            } else if (o instanceof Pop3ProxyActionObj) {
                ((Pop3ProxyActionObj) o).setTLSProfile(e.getTLSProfile());
                propManager.putProp(o);
            } else if (o instanceof SmtpProxyActionObj) {
                ((SmtpProxyActionObj) o).setTLSProfile(e.getTLSProfile());
                ((SmtpProxyActionObj) o).setSTARTTLSProfile(e.getSTARTTLSProfile());
                propManager.putProp(o);
            }
        }
        
        /* Check the template restriction and update the version. */
		if (propManager.isTemplateMode()) {
            // Runs with the feature captured before the writes, after all profile and proxy-action
            // changes have reached the manager.
            ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), template_restriction_feature, propManager);
            
    		/* On template mode, add the removed TLS profiles to the template's delete object list. */
    		for (String removed_name : markForDeleteTLSProfileList) {
    			// A name that was marked for deletion but exists again in the final list is not
    			// reported, which avoids deleting a profile that is still present.
    			if (! saveNames.contains(removed_name)) { // Delete from template only if the Object not exist in final list.
    				propManager.notifyUIEvent(
	    					this,
	    					"cmd.add.delete_obj",
	    					new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.TLS_PROFILE, removed_name));
    			}
    		}
		}
		
        return 0;
    }
    
    private boolean validateValues() {
        return true;
    }   
    
    /*---------- Profile ----------*/
    private ArrayList<TLSProfileObj> getCurrentTLSProfiles() {
        // Returns the profile objects currently in the list, in table order. The clone and edit
        // dialogs receive this list.
        ArrayList<TLSProfileObj> a = new ArrayList<TLSProfileObj>();
        for (ProfileTableEntry e : profileTableList) {
            a.add(e.getTLSProfileObj());
        }
        return a;
    }

    /**
     * Opens TLSProfileDialog on the single selected profile and appends the returned object as a
     * new row if the dialog returns 0 with a non-null object. The two extra true arguments pick a
     * different TLSProfileDialog constructor than the one handleEditProfile uses.
     */
    private void handleCloneProfile() {
        try {
            int iRows[] = tblProfiles.getSelectedRows();
            if (iRows.length != 1) return;
            // create a new TLSProfileDialog
            TLSProfileObj tlsObj = null;
            ProfileTableEntry entry = profileTableList.get(iRows[0]);
            CommonPropDialog dlg = null;
            boolean refresh_obj = true;
            {
                // The dialog is parented to the pane's top-level window. Any ancestor that is not
                // a Dialog is cast to Frame; a different ancestor type fails that cast, and the
                // Throwable handler below shows the message in an error dialog.
                Container c = getTopLevelAncestor();
                if (c instanceof java.awt.Dialog) {
                	dlg = new TLSProfileDialog(
                            (java.awt.Dialog) c, propManager, getCurrentTLSProfiles(), 
                            true, true, 
                            entry.getTLSProfileObj(),
							refresh_obj);
                } else {
                	dlg = new TLSProfileDialog(
                            (java.awt.Frame) c, propManager, getCurrentTLSProfiles(),
                            true, true,
                            entry.getTLSProfileObj(),
							refresh_obj);
                }
            }
            if (dlg != null) {
                // 1. snap to center 
                dlg.snapToCenter(getTopLevelAncestor());
                // 2. setVisible
                dlg.setVisible(true);
                // 3. get result 
                int ret = dlg.getReturnCode();
                
                // Only return code 0 with a non-null object changes anything. The new row goes at
                // the end of the list, and then the table, both combo lists, the button states and
                // the content status are refreshed.
                if (ret == 0) {
                    tlsObj = (TLSProfileObj)dlg.getUserObject();
                    if (tlsObj != null) {
                        entry = new ProfileTableEntry(tlsObj.getName(), tlsObj);
                        profileTableList.add(entry);
                        // 4. refresh the table and the combo boxes
                        tblProfiles.revalidate();
                        tblProfiles.repaint();
                        refreshCbxSelectTLSProfile();
                        refreshCbxSelectSTARTTLSProfile();
                        //
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                }
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Edits a single selected profile that is not predefined. A return code of 0 refreshes the
     * table, combos and states even when the dialog returns no object.
     */
    private void handleEditProfile() {
        try {
            int iRows[] = tblProfiles.getSelectedRows();
            if (iRows.length != 1) return;
            // predefined ?
            ProfileTableEntry entry = profileTableList.get(iRows[0]);
            // Predefined profiles cannot be edited. The same check keeps double-click from
            // reaching the dialog for them.
            if (entry.getTLSProfileObj().isPredefined()) return;
            // create a new TLSProfileDialog
            CommonPropDialog dlg = null;
            boolean refresh_obj = true;
            Container c = getTopLevelAncestor();
            if (c instanceof java.awt.Dialog) {
                dlg = new TLSProfileDialog(
                        (java.awt.Dialog) c, propManager, getCurrentTLSProfiles(),
                        entry.getTLSProfileObj(),
						refresh_obj);
            } else {
                dlg = new TLSProfileDialog(
                        (java.awt.Frame) c, propManager, getCurrentTLSProfiles(),
                        entry.getTLSProfileObj(),
						refresh_obj);
            }
            dlg.snapToCenter((Component) this);
            dlg.setVisible(true);
            int ret = dlg.getReturnCode();
            if (ret == 0) {
                TLSProfileObj obj = (TLSProfileObj)dlg.getUserObject();
                if (obj != null) {
                    // update profileTableList
                    if (obj.getName().equals(entry.getTLSProfileObj().getName())) {
                        // If the returned name matches the current one, the row at the selected
                        // index is replaced by an entry rebuilt from the returned object, so its
                        // derived labels are recomputed.
                        entry = new ProfileTableEntry(obj.getName(), obj);
                        profileTableList.set(iRows[0], entry);
                    } else {
                        // If the name differs, the result is appended as a new row and the
                        // original row stays in the list. The old name is therefore still saved by
                        // ok(), and policies that name it keep a valid profile.
                        entry = new ProfileTableEntry(obj.getName(), obj);
                        profileTableList.add(entry);
                    }                        
                }
                // refresh the content
                tblProfiles.revalidate();
                // Table, combos, button states and content status are refreshed in the same order
                // as after a clone.
                tblProfiles.repaint();
                refreshCbxSelectTLSProfile();
                refreshCbxSelectSTARTTLSProfile();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }
    
    /**
     * Removes the single selected profile from the list only; the manager's copy is deleted when
     * ok() runs. Predefined profiles are refused silently, and profiles still named by any policy
     * row are refused with an error message. The user must also confirm the removal.
     */
    private void handleRemoveProfile() {
        try {
            int iRows[] = tblProfiles.getSelectedRows();
            if (iRows.length != 1) return;
            // predefined ?
            ProfileTableEntry entry = profileTableList.get(iRows[0]);
            if (entry.getTLSProfileObj().isPredefined()) return;
            // has been used?
            if (isTLSProfileUsed(entry.getProfileName())) {
                UtilDialog.error(getTopLevelAncestor(),
                        msgCannotRemoveTLSProfile,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }            
            // On template mode, ask whether to remove the object from the template too
            if (propManager.hasTemplateDeleteObjList()) {
            	// In template mode the prompt answer decides what happens. 0 removes the profile
            	// and also marks it for deletion from the template. 1 removes it from this list
            	// only. Any other value cancels.
            	int del_ret = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), null /*what object*/);
            	if (del_ret != 0 && del_ret != 1)
                	return;
            	else if (del_ret == 0) {
                	/* mark it to changed, but do the add later if save Template is OK */
            		markForDeleteTLSProfileList.add(entry.getProfileName());
            	}
            } else {
                // are you sure to remove the profile?
            	if (UtilDialog.confirm_yes_no(
                        getTopLevelAncestor(),
                        removeTLSProfileConfirmMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return;
                }
            }
            
            // 1. remove this profile from profileTableList
            profileTableList.remove(iRows[0]);
            // 2. refresh the table and the combo boxes
            tblProfiles.clearSelection();
            // Clearing the selection first matters because the removed index would otherwise point
            // at a different profile or past the end of the list when guiComponentsState reads it.
            tblProfiles.revalidate();
            tblProfiles.repaint();
            refreshCbxSelectTLSProfile();
            refreshCbxSelectSTARTTLSProfile();
            // 3. button state
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }
    
    /**
     * Returns true when any policy row's TLS or STARTTLS value equals the given name exactly.
     */
    private boolean isTLSProfileUsed(String s) {
        // A null name becomes "" and so counts as used whenever any row has an empty value. Every
        // HTTPS and POP3 row has an empty STARTTLS value.
        if (s == null) s = "";

        for (PolicyTableEntry e : policyTableList) {
            if (s.equals(e.getTLSProfile()) || s.equals(e.getSTARTTLSProfile()))
                return true;
        }
        return false;
    }

    /*---------- Table Model - Table Cell Renderer ----------*/
    private class ProfileTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Headers are copied from the static labels when the model is created, so these headers
         * keep the localized text loaded by the static block.
         */
        private String COLUMN_PROFILE_NAME = profileNameCol;
        private String COLUMN_MIN_PROTO = minProtoCol;
        private String COLUMN_OCSP = ocspCol;
        private String COLUMN_PFS = pfsCol;
        private String COLUMN_SSL_COMPL = sslComplianceCol;
        private String COLUMN_CA_ISSUER = caIssuerCol;
        
        private String columnNames[];
        private int columnWidths[];

        /**
         * With hasCaIssuer set, CA issuer is inserted at index 3 and PFS and compliance move to 4
         * and 5, with widths 180, 80, 50, 90, 50, 100. Otherwise there are five columns with
         * widths 180, 80, 80, 80, 120. getValueAt, the renderer and the comparator repeat this
         * mapping.
         */
        public ProfileTableModel() {
            if (hasCaIssuer) {
                columnNames = new String[] {
                    COLUMN_PROFILE_NAME,
                    COLUMN_MIN_PROTO,
                    COLUMN_OCSP,
                    COLUMN_CA_ISSUER,
                    COLUMN_PFS,
                    COLUMN_SSL_COMPL,
                };
                columnWidths = new int[] {
                        180,
                        80,
                        50,
                        90,
                        50,
                        100,
                };
            } else {
                columnNames = new String[] {
                        COLUMN_PROFILE_NAME,
                        COLUMN_MIN_PROTO,
                        COLUMN_OCSP,
                        COLUMN_PFS,
                        COLUMN_SSL_COMPL,
                };
                columnWidths = new int[] {
                        180,
                        80,
                        80,
                        80,
                        120,
                };
            }
        }

        /**
         * Column count follows the layout chosen in the constructor: 6 with the CA issuer column,
         * 5 without it.
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * The table is read-only; all changes go through the dialogs, and setValueAt ignores
         * writes.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object obj, int row, int col) {
            return;
        }

        /**
         * Out-of-range column indices give width 0 instead of throwing.
         */
        public int getColumnWidth(int i) {
            if (i < 0) return 0;
            if (i >= columnNames.length) return 0;
            return columnWidths[i];
        }

        public String getColumnName(int col) {
            if (col < 0) return "";
            if (col >= columnNames.length) return "";
            return columnNames[col];
        }

        public int getRowCount() {
            return profileTableList.size();
        }

        /**
         * A row past the end or an unmapped column gives null. Every value is a display label the
         * entry derived from its TLSProfileObj, not the raw setting.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= profileTableList.size()) return null;

            ProfileTableEntry entry = (ProfileTableEntry) profileTableList.get(row);

            if (col == 0) {
                return entry.getProfileName();
            } else if (col == 1) {
                return entry.getMinProto();
            } else if (col == 2) {
                return entry.getOCSP();
                
            } else {
                if (hasCaIssuer) {
                    if (col == 3) {
                        return entry.getCAIssuer();
                    } else if (col == 4) {
                        return entry.getPFS();
                    } else if (col == 5) {
                        return entry.getSSLCompliance();
                    }
                } else {
                    if (col == 3) {
                        return entry.getPFS();
                    } else if (col == 4) {
                        return entry.getSSLCompliance();
                    }
                }
            }
            return null;
        }

        /**
         * Sorts the backing list itself. Afterwards each row index, including the indices the
         * handlers read from the selection, refers to whatever entry now sits at that position.
         */
        public void doColumnSort(int col, boolean asc) {
            Collections.sort(profileTableList, new ProfileColumnComparator(col, asc));
        }
    };

    /**
     * Four fixed columns, each 100 wide: action name, policy names, TLS profile and STARTTLS
     * profile.
     */
    private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {
        private String COLUMN_PROXY_ACTION = proxyActionCol;
        private String COLUMN_POLICY = policyCol;
        private String COLUMN_TLS_PROFILE = tlsProfileCol;
        private String COLUMN_STARTTLS_PROFILE = starttlsProfileCol;
        
        private String columnNames[] = new String[] {
                COLUMN_PROXY_ACTION, COLUMN_POLICY, COLUMN_TLS_PROFILE, COLUMN_STARTTLS_PROFILE
        };
        private int columnWidths[] = new int[] {
                100, 100, 100, 100
        };
        
        public int getColumnCount() {
            return columnNames.length;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object obj, int row, int col) {
            return;
        }

        public int getColumnWidth(int i) {
            if (i < 0) return 0;
            if (i >= columnNames.length) return 0;
            return columnWidths[i];
        }

        public String getColumnName(int col) {
            if (col < 0) return "";
            if (col >= columnNames.length) return "";
            return columnNames[col];
        }

        public int getRowCount() {
            return policyTableList.size();
        }

        public synchronized Object getValueAt(int row, int col) {
            if (row >= policyTableList.size()) return null;

            PolicyTableEntry entry = (PolicyTableEntry) policyTableList.get(row);
            if (col == 0) {
                return entry.getProxyActionName();
            } else if (col == 1) {
                return entry.getPolicyName();
            } else if (col == 2) {
                return entry.getTLSProfile();
            } else if (col == 3) {
                return entry.getSTARTTLSProfile();
            }
            return null;
        }

        /**
         * Sorts policyTableList in place, so the combo listeners, renderer and selection checks
         * keep treating view rows as list indices.
         */
        public void doColumnSort(int col, boolean asc) {
            Collections.sort(policyTableList, new PolicyColumnComparator(col, asc));
        }
    };

    /**
     * Colors each profile cell by the label it shows. Column 0 uses the predefined color or black.
     * The status columns use COLOR_ENABLED, COLOR_DISABLED or COLOR_NA, following the same column
     * mapping as ProfileTableModel.
     */
    private class ProfileTableCellRenderer extends DefaultTableCellRenderer {
        private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        /**
         * These three fixed colors mark the disabled, enabled and not-applicable states in the
         * status columns.
         */
        private Color COLOR_DISABLED = new Color(0x79, 0x00, 0x00);
        private Color COLOR_ENABLED = new Color(0x00, 0x58, 0x26);
        private Color COLOR_NA = new Color(0x0A, 0x0A, 0x0A);
        
        // Set color
        public Component getTableCellRendererComponent( JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Set alignment / unselected color for this instance
            super.getTableCellRendererComponent( table, value, isSelected, false, row, column);

            // The row index from the table is used directly into profileTableList. hasFocus is
            // passed to super as false, so the focus border is never drawn.
            ProfileTableEntry entry = (ProfileTableEntry) profileTableList.get(row);
            if (entry != null) {
            	if (column == 0) {
                    if (entry.getTLSProfileObj().isPredefined()) {
                        setForeground(predefinedEntryForeground);
                    } else {
                        setForeground(Color.BLACK);
                    }
            	}
            	else if (column == 1) {
                    // The minimum-protocol label is compared with the SSL v3 label to pick the
                    // disabled color, and any other label gets the enabled color.
                    if (tlsValSSLV3.equals(entry.getMinProto())) {
                        setForeground(COLOR_DISABLED);
                    } else {
                        setForeground(COLOR_ENABLED);
                    }
                } else if (column == 2) {
                	// The OCSP column shows N/A for server profiles and uses the N/A color for
                	// them. Disabled gets the disabled color; Strict and Lenient both get the
                	// enabled color.
                	if (tlsValNA.equals(entry.getOCSP()))
                		setForeground(COLOR_NA);
                    else if (tlsValDisabled.equals(entry.getOCSP())) {
                        setForeground(COLOR_DISABLED);
                    } else {
                        setForeground(COLOR_ENABLED);
                    }
                } else if (hasCaIssuer) {
                	// Columns 3 to 5 are checked only in the CA-issuer layout. CA issuer uses the
                	// same three-way coloring as OCSP.
                	if (column == 3) {
                		if (tlsValNA.equals(entry.getCAIssuer()))
                    		setForeground(COLOR_NA);
                        else if (tlsValDisabled.equals(entry.getCAIssuer())) {
                            setForeground(COLOR_DISABLED);
                        } else {
                            setForeground(COLOR_ENABLED);
                        }
                    } else if (column == 4) {
                        // PFS "None" is shown as disabled, while Required and Allowed are shown as
                        // enabled.
                        if (tlsValNone.equals(entry.getPFS())) {
                            setForeground(COLOR_DISABLED);
                        } else {
                            setForeground(COLOR_ENABLED);
                        }
                    } else if (column == 5) {
                        // Compliance is the reverse case: Enforced gets the enabled color and any
                        // other label gets the disabled color.
                        if (tlsValEnforced.equals(entry.getSSLCompliance())) {
                            setForeground(COLOR_ENABLED);
                        } else {
                            setForeground(COLOR_DISABLED);
                        }
                    }
                } else {
                    if (column == 3) {
                        if (tlsValNone.equals(entry.getPFS())) {
                            setForeground(COLOR_DISABLED);
                        } else {
                            setForeground(COLOR_ENABLED);
                        }
                    } else if (column == 4) {
                        if (tlsValEnforced.equals(entry.getSSLCompliance())) {
                            setForeground(COLOR_ENABLED);
                        } else {
                            setForeground(COLOR_DISABLED);
                        }
                    }
                }
            }
            return this;
        }
    };

    /**
     * Only column 0 varies, taking the predefined color for predefined proxy actions. Every other
     * cell is black, which also resets the shared renderer component after a predefined cell.
     */
    private class PolicyTableCellRenderer extends DefaultTableCellRenderer {
        private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        
        // Set color
        public Component getTableCellRendererComponent( JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Set alignment / unselected color for this instance
            super.getTableCellRendererComponent( table, value, isSelected, false, row, column);
            //
            PolicyTableEntry entry = (PolicyTableEntry) policyTableList.get(row);            
            if (entry != null) {
                if (column == 0) {
                    if (entry.isPredefined())
                        setForeground(predefinedEntryForeground);
                    else
                        setForeground(Color.BLACK);
                } else
                    setForeground(Color.BLACK);
            }
            return this;
        }
    };
    
    /*---------- Comparator ----------*/
    class ProfileColumnComparator implements Comparator {
        /**
         * Fixed at construction. doColumnSort creates a new comparator for each sort request.
         */
        private int sortCol;
        private boolean sortAsc;
        public ProfileColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }
        /**
         * Compares the display labels of the chosen column, so order follows the localized text.
         * For example, with default labels, OCSP sorts "Disabled" < "Lenient" < "N/A" < "Strict".
         * A column with no mapping leaves both strings "", so all rows compare equal. Non-entry
         * arguments also compare equal.
         */
        public int compare(Object a, Object b) {
            if ((a instanceof ProfileTableEntry) && (b instanceof ProfileTableEntry)) {
                ProfileTableEntry ea = (ProfileTableEntry)a, eb = (ProfileTableEntry)b;
                int ret;
                String s1 = "", s2 = "";
                //
                if (sortCol == 0) {
                    s1 = ea.getProfileName();
                    s2 = eb.getProfileName();
                } else if (sortCol == 1) {
                    s1 = ea.getMinProto();
                    s2 = eb.getMinProto();
                } else if (sortCol == 2) {
                    s1 = ea.getOCSP();
                    s2 = eb.getOCSP();
                }
                // Columns 3 to 5 mean CA issuer, PFS and compliance in the six-column layout, but
                // PFS and compliance at 3 and 4 in the five-column one, matching
                // ProfileTableModel.
                if (hasCaIssuer) {
                    if (sortCol == 3) {
                        s1 = ea.getCAIssuer();
                        s2 = eb.getCAIssuer();
                    } else if (sortCol == 4) {
                        s1 = ea.getPFS();
                        s2 = eb.getPFS();
                    } else if (sortCol == 5) {
                        s1 = ea.getSSLCompliance();
                        s2 = eb.getSSLCompliance();
                    }
                } else {
                    if (sortCol == 3) {
                        s1 = ea.getPFS();
                        s2 = eb.getPFS();
                    } else if (sortCol == 4) {
                        s1 = ea.getSSLCompliance();
                        s2 = eb.getSSLCompliance();
                    }
                }
                //
                ret = s1.compareTo(s2);
                // Descending order negates the result; the comparison values are unchanged.
                if (!sortAsc) ret = -ret;
                return ret;
            } else
                return 0;
        }
    }

    /**
     * Orders policy rows by the clicked column's text. Descending order negates the result, and
     * unknown columns or non-entry arguments compare equal.
     */
    class PolicyColumnComparator implements Comparator {
        private int sortCol;
        private boolean sortAsc;
        public PolicyColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }
        /**
         * The TLS and STARTTLS values are already "" rather than null, because the entry's
         * constructor and setters replace null. The policy name always comes from String.join in
         * initData.
         */
        public int compare(Object a, Object b) {
            if ((a instanceof PolicyTableEntry) && (b instanceof PolicyTableEntry)) {
                PolicyTableEntry ea = (PolicyTableEntry)a, eb = (PolicyTableEntry)b;
                int ret;
                if (sortCol == 0) {
                    ret = ea.getProxyActionName().compareTo(eb.getProxyActionName());
                    if (!sortAsc)
                        ret = -ret;
                    return ret;
                } else if (sortCol == 1) {
                    ret = ea.getPolicyName().compareTo(eb.getPolicyName());
                    if (!sortAsc)
                        ret = -ret;
                    return ret;
                } else if (sortCol == 2) {
                    ret = ea.getTLSProfile().compareTo(eb.getTLSProfile());
                    if (!sortAsc)
                        ret = -ret;
                    return ret;
                } else if (sortCol == 3) {
                    // The STARTTLS column turns null into "" before comparing, so empty values
                    // sort first in ascending order.
                    String v1 = ea.getSTARTTLSProfile();
                    String v2 = eb.getSTARTTLSProfile();
                    if (v1 == null) v1 = "";
                    if (v2 == null) v2 = "";
                    ret = v1.compareTo(v2);
                    if (!sortAsc)
                        ret = -ret;
                    return ret;
                } else
                    return 0;
            } else
                return 0;
        }
    }
    
    /*---------- Data structure ----------*/
    public static class ProfileTableEntry {
        /**
         * Besides the profile object, each entry caches the five display labels derived from it.
         * The labels are computed only in setTLSProfileObj, so that method must be called again
         * after the object changes.
         */
        private String profileName;
        private TLSProfileObj tlsProfileObj;
        private String minProto;
        private String oscp;
        private String pfs;
        private String sslComliance;
        private String caIssuer;
        
        /**
         * The profile must be non-null and must have an SSL filter with non-null client and server
         * parts, because setTLSProfileObj reads them straight away. The name is stored separately
         * from the object's name.
         */
        public ProfileTableEntry(String n, TLSProfileObj o) {
            profileName = n;
            setTLSProfileObj(o);
        }
        
        public String getProfileName() {
            return profileName;
        }
        public void setProfileName(String s) {
            profileName = s;
        }
        public TLSProfileObj getTLSProfileObj() {
            return tlsProfileObj;
        }
        /**
         * Stores the object and derives every label column from it in one pass, so the labels
         * always match the object last passed in.
         */
        public void setTLSProfileObj(TLSProfileObj o) {
            tlsProfileObj = o;
            
            // update minProto / oscp / pfs / sslComliance / caIssuer
            String sc = tlsProfileObj.getSSLFilter().getClient().getType();
            // Both sides must agree to get a lower label. Client and server both "TLS_V1" give
            // v1.0, and both "TLS_V11" give v1.1. Anything else, including a mismatch such as
            // client TLS_V1 with server TLS_V11, gives v1.2.
            String ss = tlsProfileObj.getSSLFilter().getServer().getType();
            if ("TLS_V1".equals(sc) && "TLS_V1".equals(ss))
                setMinProto(tlsValTLSV10);
            else if ("TLS_V11".equals(sc) && "TLS_V11".equals(ss))
                setMinProto(tlsValTLSV11);
            else
                setMinProto(tlsValTLSV12);
            
            // The server test ignores case. For a server profile, OCSP and CA issuer show N/A
            // whatever their stored flags say.
            boolean isServer = "server".equalsIgnoreCase(tlsProfileObj.getTypeAttribute());

            // A null active flag counts as inactive. When OCSP is active, an unknown-handling
            // value of true gives Strict, and null or false gives Lenient.
            boolean ocsp = (tlsProfileObj.getOCSPActive() != null && tlsProfileObj.getOCSPActive());
            if (isServer)
            	setOCSP(tlsValNA); // N/A for TLS Profile for Server
            else if (!ocsp)
                setOCSP(tlsValDisabled);
            else {
                Boolean _strict = tlsProfileObj.getOCSPUnknownHandling();
                if (_strict != null && _strict)
                    setOCSP(tlsValStrict);
                else
                    setOCSP(tlsValLenient);
            }

            // PFS is read from the client side only. Null or NO gives None, REQUIRED gives
            // Required, and any other value gives Allowed.
            SSLFilterObj.SSL_ECDHE_VAL ECDHEtype = tlsProfileObj.getSSLFilter().getClient().getEcdhe();
            if (ECDHEtype == null || ECDHEtype == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO)
                setPFS(tlsValNone);
            else if (ECDHEtype == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED)
                setPFS(tlsValRequired);
            else
                setPFS(tlsValAllowed);
            
            // Only an explicit true gives Enforced; null and false both give Not enforced.
            Boolean enforcedCompl = tlsProfileObj.getAllowSSLCompliantTraffic();
            if (enforcedCompl != null && enforcedCompl == true)
                setSSLCompliance(tlsValEnforced);
            else
                setSSLCompliance(tlsValNotEnforced);

            //--- CA Issuer Fetching
            boolean caActive = (tlsProfileObj.getCaIssuerActive() != null && tlsProfileObj.getCaIssuerActive());
            // A client profile shows Enabled only when the CA issuer flag is non-null and true,
            // and Disabled otherwise.
            if (isServer)
            	setCAIssuer(tlsValNA); // N/A for TLS Profile for Server
            else if (caActive)
            	setCAIssuer(tlsValEnabled);
            else
            	setCAIssuer(tlsValDisabled);
                
        }

        public String getMinProto() {
            return minProto;
        }
        public void setMinProto(String s) {
            minProto = s;
        }
        public String getOCSP() {
            return oscp;
        }
        public void setOCSP(String s) {
            oscp = s;
        }
        public String getPFS() {
            return pfs;
        }
        public void setPFS(String s) {
            pfs = s;
        }
        public String getSSLCompliance() {
            return sslComliance;
        }
        public void setSSLCompliance(String s) {
            sslComliance = s;
        }
        public String getCAIssuer() {
            return caIssuer;
        }
        public void setCAIssuer(String s) {
            caIssuer = s;
        }
    };
    /**
     * One proxy action's row. The current TLS and STARTTLS values can be changed through the combo
     * boxes. Each *Save field keeps the value seen at load time, and ok() compares against it to
     * decide whether to write the action back. Setters for type, attribute and profile values turn
     * null into "".
     */
    public static class PolicyTableEntry {  // SSL Proxy's Related Policy
        private String proxyActionName;
        private String proxyType = "";
        private String typeAttr = "";
        private String policyName;         // comma-separated names of the policies using the proxy action
        private String tlsProfile;
        /**
         * Set only by the constructor and setTLSProfileSave. ok() does not refresh it after
         * writing, so a later ok() compares against the original load-time value.
         */
        private String tlsProfileSave;
        private String starttlsProfile;     // only for smtp,imap
        private String starttlsProfileSave;
        private boolean predefined = false; // Yes/No
        
        /**
         * The saved copies equal the initial values, so a freshly built entry never counts as
         * changed in ok().
         */
        public PolicyTableEntry(String name, String type, String attr, String policy, String tls, String starttls,
                boolean isPredefined) {
            proxyActionName = name;
            policyName = policy;
            setProxyType(type);
            setTypeAttr(attr);
            //
            if (tls == null) tls = "";
            tlsProfile = tls;
            tlsProfileSave = tls;
            if (starttls == null) starttls = "";
            starttlsProfile = starttls;
            starttlsProfileSave = starttls;
            predefined = isPredefined;
        }
        
        public String getProxyActionName() {
            return proxyActionName;
        }
        public void setProxyActionName(String s) {
            proxyActionName = s;
        }
        public String getProxyType() {
            return proxyType;
        }
        public void setProxyType(String s) {
            proxyType = s;
            if (proxyType == null)
                proxyType = "";
        }
        public String getTypeAttr() {
            return typeAttr;
        }
        public void setTypeAttr(String s) {
            typeAttr = s;
            if (typeAttr == null)
                typeAttr = "";
        }
        public String getPolicyName() {
            return policyName;
        }
        public void setPolicyName(String s) {
            policyName = s;
        }
        public String getTLSProfile() {
            return tlsProfile;
        }
        /**
         * Null becomes "", which keeps the equals checks in ok() and isTLSProfileUsed free of null
         * handling.
         */
        public void setTLSProfile(String s) {
            if (s == null) s = "";
            tlsProfile = s;
        }
        public String getTLSProfileSave() {
            return tlsProfileSave;
        }
        public void setTLSProfileSave(String s) {
            if (s == null) s = "";
            tlsProfileSave = s;
        }
        public String getSTARTTLSProfile() {
            return starttlsProfile;
        }
        public void setSTARTTLSProfile(String s) {
            if (s == null) s = "";
            starttlsProfile = s;
        }
        public String getSTARTTLSProfileSave() {
            return starttlsProfileSave;
        }
        public void setSTARTTLSProfileSave(String s) {
            if (s == null) s = "";
            starttlsProfileSave = s;
        }
        public boolean isPredefined() {
            return predefined;
        }
        public void setPredefined(boolean b) {
            predefined = b;
        }
    };
    
    /*---------- Constants (set in resourceDefaults / initLocalization) ----------*/
	private static int paneWidth;
	/**
	 * Used as the pane's preferred size in the constructor. The default is 750 by 450 unless the
	 * bundle supplies numeric overrides.
	 */
	private static int paneHeight;
	// Content
	private static String tlsProfilesTab;
	private static String policiesTab;

	//
	private static String profileNameCol;
	private static String minProtoCol;
	private static String ocspCol;
	private static String pfsCol;
	private static String sslComplianceCol;
	private static String proxyActionCol;
	private static String policyCol;
	private static String tlsProfileCol;
	private static String starttlsProfileCol;
	//
	private static String selectTLSProfileTxt;
	private static String selectSTARTTLSProfileTxt;
	private static String predefinedTxt;
	private static String tlsValNone;
	private static String tlsValEnabled;
	private static String tlsValDisabled;
	private static String tlsValLenient;
	private static String tlsValStrict;
	private static String tlsValEnforced;
	private static String tlsValNotEnforced;
	private static String tlsValRequired;
	private static String tlsValAllowed;
	private static String tlsValNA;
	private static String tlsValSSLV3;
	private static String tlsValTLSV10;
	private static String tlsValTLSV11;
	private static String tlsValTLSV12;
	//
	private static String cloneBtn;
	private static String editBtn;
	private static String removeBtn;
	//
	private static String removeTLSProfileConfirmMsg;
	private static String msgCannotRemoveTLSProfile;
	private static String caIssuerCol;
	
    /**
     * Sets an English value for every label and both pane dimensions. Whatever the bundle lacks
     * keeps these values, so no label used by the tables, buttons or dialogs is null.
     */
    private static void resourceDefaults() {
    	paneWidth = 750;
    	paneHeight = 450;
    	// Content
    	tlsProfilesTab = "TLS Profiles";
    	policiesTab = "Policies";

    	//
    	profileNameCol = "Name";
    	minProtoCol = "Minimum Protocol";
    	ocspCol = "OCSP";
    	pfsCol = "PFS";
    	sslComplianceCol = "TLS Compliance";
    	proxyActionCol = "Proxy Action";
    	policyCol = "Policy Name";
    	tlsProfileCol = "TLS Profile";
    	starttlsProfileCol = "STARTTLS Profile";
    	//
    	selectTLSProfileTxt = "Select TLS Profile";
    	selectSTARTTLSProfileTxt = "Select STARTTLS Profile";
    	predefinedTxt = "(predefined)";
    	tlsValNone = "None";
    	tlsValEnabled = "Enabled";
    	tlsValDisabled = "Disabled";
    	tlsValLenient = "Lenient";
    	tlsValStrict = "Strict";
    	tlsValEnforced = "Enforced";
    	tlsValNotEnforced = "Not enforced";
    	tlsValRequired = "Required";
    	tlsValAllowed = "Allowed";
    	tlsValNA = "N/A";
    	tlsValSSLV3 = "SSL v3";
    	tlsValTLSV10 = "TLS v1.0";
    	tlsValTLSV11 = "TLS v1.1";
    	tlsValTLSV12 = "TLS v1.2";
    	//
    	cloneBtn = "Clone...";
    	editBtn = "Edit...";
    	removeBtn = "Remove";
    	//
    	removeTLSProfileConfirmMsg = "Are you sure you want to remove this TLS Profile?";
    	msgCannotRemoveTLSProfile = "The sensor cannot be removed because it is being used.";
    	caIssuerCol = "AIA Fetching";
	}
	
	/**
	 * Each key replaces its default only when the bundle returns a non-null string. Key names mix
	 * pane-prefixed and shared "ui."/"msg." prefixes, and they must match the resource file
	 * exactly.
	 */
	private static void initLocalization() {
		String _str = null;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.paneWidth");
		// A non-numeric width or height throws NumberFormatException. The static block catches and
		// logs it, and every key after that point keeps its default.
		if (_str != null) paneWidth = Integer.parseInt(_str);
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.paneHeight");
		if (_str != null) paneHeight = Integer.parseInt(_str);

		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.tlsProfilesTab");
		if (_str != null) tlsProfilesTab = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.policiesTab");
		if (_str != null) policiesTab = _str;

		//
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.profileNameCol");
		if (_str != null) profileNameCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.minProtoCol");
		if (_str != null) minProtoCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.ocspCol");
		if (_str != null) ocspCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.pfsCol");
		if (_str != null) pfsCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.sslComplianceCol.1");
		if (_str != null) sslComplianceCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.proxyActionCol");
		if (_str != null) proxyActionCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.policyCol");
		if (_str != null) policyCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.tlsProfileCol");
		if (_str != null) tlsProfileCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.selectTLSProfileTxt");
		if (_str != null) selectTLSProfileTxt = _str;
		_str = LocalizeUtils.getResStr(res, "ui.predefinedTxt");
		if (_str != null) predefinedTxt = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValNone");
		if (_str != null) tlsValNone = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValEnabled");
		if (_str != null) tlsValEnabled = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValDisabled");
		if (_str != null) tlsValDisabled = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValLenient");
		if (_str != null) tlsValLenient = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValStrict");
		if (_str != null) tlsValStrict = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValEnforced");
		if (_str != null) tlsValEnforced = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValNotEnforced");
		if (_str != null) tlsValNotEnforced = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValRequired");
		if (_str != null) tlsValRequired = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValAllowed");
		if (_str != null) tlsValAllowed = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValNA");
		if (_str != null) tlsValNA = _str;
		//
		_str = LocalizeUtils.getResStr(res, "ui.cloneBtn");
		if (_str != null) cloneBtn = _str;
		_str = LocalizeUtils.getResStr(res, "ui.editBtn");
		if (_str != null) editBtn = _str;
		_str = LocalizeUtils.getResStr(res, "ui.removeBtn");
		if (_str != null) removeBtn = _str;
		//
		_str = LocalizeUtils.getResStr(res, "msg.removeTLSProfileConfirmMsg");
		if (_str != null) removeTLSProfileConfirmMsg = _str;
		_str = LocalizeUtils.getResStr(res, "msg.msgCannotRemoveTLSProfile");
		if (_str != null) msgCannotRemoveTLSProfile = _str;

		//
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.starttlsProfileCol");
		if (_str != null) starttlsProfileCol = _str;
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.selectSTARTTLSProfileTxt");
		if (_str != null) selectSTARTTLSProfileTxt = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");
		if (_str != null) tlsValSSLV3 = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");
		if (_str != null) tlsValTLSV10 = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");
		if (_str != null) tlsValTLSV11 = _str;
		_str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");
		if (_str != null) tlsValTLSV12 = _str;
		
		
		_str = LocalizeUtils.getResStr(res, "TLSProfileMainPane.ui.caIssuerCol");
		if (_str != null) caIssuerCol = _str;
	}

}
