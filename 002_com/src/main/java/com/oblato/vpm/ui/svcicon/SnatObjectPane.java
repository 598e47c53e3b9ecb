/*
 * Builds a Swing property pane for creating or editing one NAT load-balancing object: its name,
 * its description and an ordered list of members that are static NAT or server load sharing
 * addresses. All edits go to a working copy, clonedSnatEntry, whose temporary member list is kept
 * in step with the on-screen list by every add, edit, remove and type change. ok() validates the
 * fields, syncs the widgets into the copy, checks name clashes for new entries, and copies the
 * copy into the caller's entry. Only the pane built from a stored name also writes the result back
 * through the property manager. Both constructors call setup in a fixed order: resources, data,
 * layout, listeners and license check, values, then state.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SnatObjectPane extends AbstractPropPane
{
    /**
     * Shared by every instance; the static initializer logs through it, so it must be declared
     * before that block.
     */
    static Logger logger = Logger.getLogger(SnatObjectPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    /**
     * Stays null if the bundle cannot be loaded, in which case the defaults from resourceDefaults
     * remain in force.
     */
    static ResourceBundle res = null;
    /**
     * Defaults are assigned before the bundle is read, so every static text has a value even when
     * loading or localizing throws; initLocalization then overrides only the keys it finds.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Base name handed to NameGenerator, together with a size limit of 42, for entries created in
     * new mode.
     */
    private static final String NEW_SNAT_NAME   = "newSnat";

    private IPropertyManager    propManager;
    /**
     * Only read in new mode, for name generation and duplicate checks; the name-based constructor
     * leaves it null and newMode false.
     */
    private ArrayList           snatListEntries;                     // all ListSnatEntry objects.
    /**
     * Set only by the name-based constructor and used by initData to look the stored object up.
     */
    private String              snatEntryName;
    /**
     * The entry handed back by getUserObject; it receives the edited values only when ok()
     * succeeds.
     */
    private ListSnatEntry       snatEntry;
    /**
     * Working copy edited by the pane; in new mode it is the same object as snatEntry, so ok()
     * skips the copy step.
     */
    private ListSnatEntry       clonedSnatEntry;
    private boolean             newMode;
    /**
     * Last confirmed member type; btnType_actionPerformed compares it with the radio selection to
     * detect a real change.
     */
    private StaticNatPane.Mode  natMode;
    /**
     * Decides whether the type radio buttons are shown at all; set in initialize().
     */
    private boolean             hasServerLoadSharingLicense = false;
    /**
     * True only for the name-based constructor; makes ok() persist the entry and request a policy
     * reload.
     */
    private boolean             isUpdateDBNeeded            = false;


    private JLabel              lblMembs                    = new JLabel();
    private IconAddrJList       lstMembers                  = new IconAddrJList();
    private JLabel              lblTopDescr                 = new JLabel();

    private JTextField          txtName                     = new JTextField();
    private JLabel              lblName                     = new JLabel();

    private JButton             btnAdd                      = new JButton();
    private JButton             btnRemove                   = new JButton();

    private JLabel              lblDescr                    = new JLabel();
    private JTextField          txtDescr                    = new JTextField();

    private JButton             btnEdit                     = new JButton();
    private JRadioButton        rbtnSnat;
    private JRadioButton        rbtnNatLb;
    private JPanel              rbtnPane;
    // defaults are set in resourceDefaults() from the static initializer
    private static int          rootPaneWidth;
    private static int          rootPaneHeight;
    private static String       topDescrNew;
    private static String       topDescrNewTemplate;
    private static String       topDescrEdit;
    private static String       topDescrEditTemplate;
    private static String       addBtn;
    private static String       addBtnMne;
    private static String       editBtn;
    private static String       editBtnMne;
    private static String       removeBtn;
    private static String       removeBtnMne;
    private static String       snatName;
    private static String       description;
    private static String       member;
    private static String       memberTemplate;
    private static String       snatBtn;
    private static String       natLbBtn;
    private static String       invalidDescrMsg;
    private static String       msgSnatAlreadyExist;
    private static String       msgSnatAliasConflict;
    private static String       msgConfirmTypeChange;


    /**
     * Builds the pane over a caller-owned list; a null entry means new mode with a generated
     * object, otherwise the given entry is edited through a clone.
     */
    public SnatObjectPane(IPropertyManager propManager0, ArrayList snatListEntries0, ListSnatEntry snatEntry0)
    {
        Assert.isTrue(propManager0 != null);
        Assert.isTrue(snatListEntries0 != null);

        try
        {
            this.propManager = propManager0;
            this.snatListEntries = snatListEntries0;
            if (snatEntry0 == null)
            {
                // The generated name must be unique among snatListEntries, which is why that field
                // is assigned before this call.
                this.snatEntry = new ListSnatEntry(this.propManager, newNATLoadBalObj());
                this.clonedSnatEntry = snatEntry;
                this.newMode = true;
            }
            else
            {
                this.snatEntry = snatEntry0;
                // Editing a clone lets a cancelled dialog leave the caller's entry untouched until
                // ok() copies the changes back.
                this.clonedSnatEntry = (ListSnatEntry) snatEntry0.clone();
                this.newMode = false;
            }
            // Order matters: initialize() sets the license flag that populateValues reads, and
            // initializeState() needs natMode and the list filled by populateValues.
            initUiResources();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Builds the pane for a stored object looked up by name; it always runs in edit mode and
     * persists the result on ok().
     */
    public SnatObjectPane(IPropertyManager propManager0, String snatName0)
    {
        Assert.isTrue(propManager0 != null);

        try
        {
            this.propManager = propManager0;
            this.snatEntryName = snatName0;
            this.newMode = false;
            this.isUpdateDBNeeded = true;
            initUiResources();
            // Must run before populateValues because it creates both snatEntry and its clone.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    /**
     * The new object starts as a port forwarding type, matching the static NAT radio button
     * selected by default.
     */
    private NATLoadBalObj newNATLoadBalObj()
    {
        String name = NameGenerator.getSizedUniqueName(NEW_SNAT_NAME, "", 42, this.snatListEntries);
        NATLoadBalObj obj = new NATLoadBalObj(name);
        obj.setType("Port Forwarding NAT");
        return obj;
    }


    /**
     * Turns every editor on or off together; it does not reapply the selection-based button rules
     * in guiComponentsState.
     */
    public void setGUIEnabled(boolean b)
    {
        txtName.setEnabled(b);
        txtDescr.setEnabled(b);
        lstMembers.setEnabled(b);
        btnAdd.setEnabled(b);
        btnRemove.setEnabled(b);
        btnEdit.setEnabled(b);
        rbtnSnat.setEnabled(b);
        rbtnNatLb.setEnabled(b);
    }


    /**
     * Looks the object up under the "nat" property type; when none exists, a fresh object with the
     * requested name is used so the pane can still open.
     */
    private void initData()
    {
        NATLoadBalObj userObj = (NATLoadBalObj) propManager.getProp("nat", snatEntryName);
        if (userObj == null)
        {
            userObj = new NATLoadBalObj(snatEntryName);
        }
        this.snatEntry = new ListSnatEntry(propManager, userObj);
        this.clonedSnatEntry = (ListSnatEntry) snatEntry.clone();
    }

    /**
     * Lays out a top area with the description label, a two-by-two name and description grid and
     * the type radio row, then a member list in a scroll pane with a column of Add, Edit and
     * Remove buttons to its right.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout(0, 10));

        JPanel topPanel = new JPanel(new BorderLayout(0, 7));
        this.add(topPanel, BorderLayout.NORTH);

        topPanel.add(lblTopDescr, BorderLayout.NORTH);

        JPanel nameDescrPane = new JPanel(new SpringLayout());

        topPanel.add(nameDescrPane, BorderLayout.CENTER);

        nameDescrPane.add(lblName);
        nameDescrPane.add(txtName);
        nameDescrPane.add(lblDescr);
        nameDescrPane.add(txtDescr);

        // Two rows by two columns, starting at offset zero, with 11 pixels of horizontal and 5 of
        // vertical padding.
        SpringUtilities.makeCompactGrid(nameDescrPane, 2, 2, 0, 0, 11, 5);

        rbtnPane = new JPanel(new SpringLayout());
        topPanel.add(rbtnPane, BorderLayout.SOUTH);
        rbtnSnat = new JRadioButton(snatBtn);
        rbtnNatLb = new JRadioButton(natLbBtn);

        rbtnPane.add(rbtnSnat);
        rbtnPane.add(rbtnNatLb);
        SpringUtilities.makeCompactGrid(rbtnPane, 1, 2, 0, 0, 5, 0);

        // The group makes the two type choices mutually exclusive; static NAT starts selected
        // until populateValues reads the members.
        ButtonGroup typeGrp = new ButtonGroup();
        typeGrp.add(rbtnSnat);
        typeGrp.add(rbtnNatLb);
        rbtnSnat.setSelected(true);
        // Both radio buttons share one handler, which decides from natMode whether the choice
        // actually changed.
        rbtnSnat.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnType_actionPerformed(e);
            }
        });

        rbtnNatLb.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnType_actionPerformed(e);
            }
        });

        JPanel middlePanel = new JPanel(new BorderLayout(5, 5));
        this.add(middlePanel, BorderLayout.CENTER);
        middlePanel.add(lblMembs, BorderLayout.NORTH);

        JScrollPane jScrollPane1 = new JScrollPane();
        middlePanel.add(jScrollPane1, BorderLayout.CENTER);

        jScrollPane1.getViewport().add(lstMembers, null);
        JPanel toolPanel = new JPanel();
        middlePanel.add(toolPanel, BorderLayout.EAST);
        VerticalFlowLayout vly = new VerticalFlowLayout();
        vly.setHgap(0);
        vly.setVgap(3);
        toolPanel.setLayout(vly);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);

        toolPanel.add(btnAdd, null);
        toolPanel.add(btnEdit, null);
        toolPanel.add(btnRemove, null);

    }

    /**
     * Wires the listeners so that name edits re-evaluate completeness, and list selection, buttons
     * and the Delete key drive the member actions; it then reads the load-sharing license.
     */
    private void initialize()
    {
        this.txtName.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }


            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }


            // Attribute-only changes do not alter the name text, so they need no re-check.
            public void changedUpdate(DocumentEvent e)
            {
            }
        });

        this.lstMembers.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                lstMembers_valueChanged(e);
            }
        });

        this.btnAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed(e);
            }
        });

        this.btnEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEdit_actionPerformed(e);
            }
        });

        this.btnRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed(e);
            }
        });

        this.lstMembers.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                lstMembers_keyPressed(e);
            }
        });

        // Reset before the query so that a missing manager or a thrown error leaves the type
        // choice hidden.
        this.hasServerLoadSharingLicense = false;
        try
        {
            ILicenseManager lm = propManager.getLicenseManager();
            if (lm == null)
            {
                logger.error("The license manager is not available");
            }
            else
            {
                // Any non-negative feature status is taken as licensed.
                this.hasServerLoadSharingLicense = lm.getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Picks the header and member label texts for new or edit mode and for template mode; in edit
     * mode the name and type are locked.
     */
    private void initializeState()
    {
        if (newMode)
        {
            this.txtName.selectAll();

            if (this.propManager.isTemplateMode())
            {
                this.lblTopDescr.setText(topDescrNewTemplate);
                this.lblMembs.setText(memberTemplate);
            }

            else
            {
                this.lblTopDescr.setText(topDescrNew);
                this.lblMembs.setText(member);

            }
        }
        else
        {
            // The name identifies the stored object and its derived alias, so it cannot be changed
            // once the entry exists.
            this.txtName.setEditable(false);
            this.rbtnNatLb.setEnabled(false);
            this.rbtnSnat.setEnabled(false);
            if (propManager.isTemplateMode())
            {
                this.lblTopDescr.setText(topDescrEditTemplate);
                this.lblMembs.setText(memberTemplate);
            }
            else
            {
                this.lblTopDescr.setText(topDescrEdit);
                this.lblMembs.setText(member);

            }

        }
        // Runs last so button enabling and the completeness notice reflect the values already
        // populated.
        this.guiComponentsState();

        this.fireContentStatus(this.getContentState());
    }


    /**
     * Copies the working copy into the widgets and derives the member type from the first member;
     * an empty list defaults to static NAT.
     */
    private void populateValues()
    {
        this.txtName.setText(this.clonedSnatEntry.getUserObj().getName());
        this.txtDescr.setText(this.clonedSnatEntry.getUserObj().getDescr());

        // Without the license the radio row is hidden, although natMode is still derived from the
        // members below.
        this.rbtnPane.setVisible(hasServerLoadSharingLicense);

        WFSAddr[] members0 = (WFSAddr[]) this.clonedSnatEntry.getTmpMembers().toArray(new WFSAddr[0]);
        for (int i = 0; i < members0.length; i++)
        {
            // Member names are hidden while shown in the list; syncValues turns them back on
            // before the members are stored.
            if (members0[i] instanceof WFSAddrStaticNatObj)
            {
                ((WFSAddrStaticNatObj) members0[i]).setShowName(false);
            }
            else if (members0[i] instanceof WFSAddrServerLoadSharingObj)
            {
                ((WFSAddrServerLoadSharingObj) members0[i]).setShowName(false);
            }
        }

        this.lstMembers.populate(members0);

        this.rbtnSnat.setSelected(true);
        this.natMode = StaticNatPane.Mode.SNAT;
        // Example: a first member that is a static NAT object selects static NAT and mode SNAT;
        // any other first member selects load balancing and mode NATLB.
        if (members0.length > 0)
        {
            this.rbtnSnat.setSelected(members0[0] instanceof WFSAddrStaticNatObj);
            this.rbtnNatLb.setSelected(!(members0[0] instanceof WFSAddrStaticNatObj));
            this.natMode = this.rbtnSnat.isSelected() ? StaticNatPane.Mode.SNAT : StaticNatPane.Mode.NATLB;
        }
    }


    /**
     * Pushes the trimmed name, the description and the current list order back into the working
     * copy.
     */
    private void syncValues()
    {
        String name = this.txtName.getText().trim();
        this.clonedSnatEntry.getUserObj().setName(name);
        this.clonedSnatEntry.getUserObj().setDescr(this.txtDescr.getText().trim());

        // Clearing first and re-adding from the list makes the list order the stored member order.
        this.clonedSnatEntry.clearTmpMembers();

        WFSAddr[] members = this.lstMembers.getAllEntries();
        for (int i = 0; i < members.length; i++)
        {
            if (members[i] instanceof WFSAddrStaticNatObj)
            {
                ((WFSAddrStaticNatObj) members[i]).setShowName(true);
            }
            else if (members[i] instanceof WFSAddrServerLoadSharingObj)
            {
                ((WFSAddrServerLoadSharingObj) members[i]).setShowName(true);
            }
            this.clonedSnatEntry.addTmpMember(members[i]);
        }
    }


    /**
     * In load-balancing mode only one member is allowed, so Add is disabled once the list has an
     * entry; Edit and Remove need a selected entry.
     */
    private void guiComponentsState()
    {
        Object selObj = this.lstMembers.getSelectedValue();
        if (this.natMode == StaticNatPane.Mode.NATLB && this.lstMembers.getAllEntries().length > 0)
        {
            this.btnAdd.setEnabled(false);
        }
        else
        {
            this.btnAdd.setEnabled(true);
        }
        if (selObj == null)
        {
            this.btnEdit.setEnabled(false);
            this.btnRemove.setEnabled(false);
        }
        else
        {
            this.btnEdit.setEnabled(true);
            this.btnRemove.setEnabled(true);

        }
    }

    // ======================================================================
    // Implementation of Abstract Methods in AbstractPropPane
    // ======================================================================
    public boolean getContentState()
    {
        // Content is complete only when the name is non-blank and at least one member exists; the
        // first missing field's label turns red and the method returns at once, so with a blank
        // name the member label colour is not updated.
        Color origColor = (Color) UIManager.getColor("Label.foreground");

        String snatName = this.txtName.getText().trim();
        if (snatName == null || snatName.trim().equals(""))
        {
            this.lblName.setForeground(Color.red);
            return false;
        }
        else
        {
            this.lblName.setForeground(origColor);
        }

        // Assumes the list's model is a DefaultListModel.
        if ((((DefaultListModel) this.lstMembers.getModel()).isEmpty()))
        {
            this.lblMembs.setForeground(Color.red);
            return false;
        }
        else
        {
            this.lblMembs.setForeground(origColor);
        }

        return true;
    }


    /**
     * Returns 0 on success and 1 on a validation failure, a duplicate name, an alias clash or any
     * thrown error.
     */
    public int ok()
    {
        try
        {
            // Validation runs before syncing, so a rejected attempt leaves the working copy's name
            // and description unchanged.
            if (!validateValues())
            {
                return 1;
            }

            this.syncValues();

            // Only new entries are checked because an existing entry's name is locked.
            if (newMode)
            {
                // check for duplicates...
                String name = this.clonedSnatEntry.getUserObj().getName();
                if (entryExist(name))
                {
                    Object[] objs =
                    { name };
                    String msg = MessageFormat.format(msgSnatAlreadyExist, objs);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.txtName.requestFocus();
                    this.txtName.selectAll();
                    return 1;
                }

                // check if it conflicts with an existing alias
                if (entryConflictsWithAlias(name))
                {
                    Object[] objs =
                    { name, name + ".snat" };
                    String msg = MessageFormat.format(msgSnatAliasConflict, objs);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.txtName.requestFocus();
                    this.txtName.selectAll();
                    return 1;
                }
            }

            // In new mode both references point to the same object, so there is nothing to copy.
            if (this.clonedSnatEntry != this.snatEntry)
            {
                this.clonedSnatEntry.copyContentTo(this.snatEntry);
            }

            // Only the name-based pane stores the result and asks the application to reload
            // policies.
            if (this.isUpdateDBNeeded)
            {
                updateSnatEntryToDB(this.snatEntry);
                propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            return 1;
        }

        return 0;
    }


    /**
     * Skips null and predefined entries; for a user-created object it deletes the stored object
     * and the address groups its old items name, sets the type from the members, builds an alias
     * named with ".snat" from every convertible member, and stores the alias and the object.
     */
    public void updateSnatEntryToDB(ListSnatEntry snatEntry0)
    {
        try
        {
            if (snatEntry0 == null)
            {
                return;
            }

            if (snatEntry0.getUserObj().isPredefined())
            {
                return;
            }

            NATLoadBalObj natObj = snatEntry0.getUserObj();
            String name = natObj.getName();
            // The member list is read from this pane's snatEntry field.
            ArrayList members = snatEntry.getTmpMembers();

            // remove the old ones.
            if (natObj.isUserCreatedObj())
            {
                // The old object is removed before the rebuilt one is stored, and the address
                // groups named by its old items are removed along with it.
                propManager.delProp(natObj);
                // Remove the address groups that belong to the old map entries.
                NATLBBaseMapObj mapObjs[] = natObj.getItems();
                for (int i = 0; i < mapObjs.length; i++)
                {
                    // Static NAT items name an external and a target address group; load-sharing
                    // items name an external address and an address group.
                    if (mapObjs[i] instanceof NATPortForwMapObj) // static nat
                    {
                        delAddressGroup(((NATPortForwMapObj) mapObjs[i]).getExtAddressObjName());
                        delAddressGroup(((NATPortForwMapObj) mapObjs[i]).getToAddressObjName());
                    }
                    else if (mapObjs[i] instanceof LoadBalVirtualIPMapObj) // server load sharing
                    {
                        delAddressGroup(((LoadBalVirtualIPMapObj)mapObjs[i]).getExtAddr());
                        delAddressGroup(((LoadBalVirtualIPMapObj)mapObjs[i]).getAddressGroup());
                    }
                    else
                    {
                        logger.warn("Unknown NAT type: " + natObj + " (" + mapObjs[i] + ")");
                    }
                }
            }

            // update the type property of NATLoadBalObj.
            boolean serverLoadSharing = false;
            boolean portForwNAT = false;
            for (int i = 0; i < members.size(); i++)
            {
                if (members.get(i) instanceof WFSAddrServerLoadSharingObj)
                {
                    serverLoadSharing = true;
                }
                else if (members.get(i) instanceof WFSAddrStaticNatObj)
                {
                    portForwNAT = true;
                }
            }
            if (serverLoadSharing)
            {
                natObj.setType("Load Balancing");
            }
            else if (portForwNAT)
            {
                natObj.setType("Port Forwarding NAT");
            }
            else
            { // no members
                natObj = null;
            }
            // now insert the alias
            AliasTripletObj atObj = new AliasTripletObj(name + ".snat");
            atObj.setProperty(32);
            if (atObj == null)
            {
                logger.error("Fail to create an alias for snat action: " + name);
                return;
            }
            // The object is handed to every conversion call below, so its old items are cleared
            // first.
            natObj.clearAllItems();

            for (int i = 0; i < members.size(); i++)
            {
                Object tgtObj = WFSAddrUtils.toAliasTripletMember(propManager, name, (WFSAddr) members.get(i), natObj,
                        ".snat");
                // Members that convert to null or to something other than an alias member are
                // logged and left out, so the alias can have fewer members than the list.
                if (tgtObj == null)
                {
                    logger.warn("Error creating alias member for SNAT alias: " + name);
                    continue; // skip this member.
                }
                else if (tgtObj instanceof AliasTripletMember)
                {
                    atObj.addMember((AliasTripletMember) tgtObj);
                }
                else
                {
                    logger.warn("Not supporting member: " + tgtObj);
                    continue;
                }
            }
            // The alias is stored before the NAT object.
            propManager.putProp(atObj);
            propManager.putProp(natObj);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Skips null names and the reserved device name; only address groups that actually exist are
     * deleted.
     */
    private void delAddressGroup(String name)
    {
        if (name != null && !"Firebox".equals(name))
        {
            AddressGroupObj obj = (AddressGroupObj)propManager.getProp("address-group", name);
            if (obj != null)
            {
                propManager.delProp(obj);
            }
        }
    }
    /**
     * Runs three checks in order, name rules, description characters, then member addresses, and
     * stops at the first error, showing it and focusing the field concerned.
     */
    private boolean validateValues()
    {
        String name = this.txtName.getText().trim();
        String error = ConfigUtils.validateObjectName(name, false);

        if (error != null)
        {
            UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtName.requestFocusInWindow();
            this.txtName.selectAll();
            return false;
        }

        String descr = this.txtDescr.getText().trim();
        error = ConfigUtils.invalidCharsInField(descr);
        if (error != null)
        {
            Object[] objs =
            { error };
            // The returned error text fills the {0} slot of the localized message.
            String message = MessageFormat.format(invalidDescrMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtDescr.requestFocusInWindow();
            this.txtDescr.selectAll();
            return false;
        }

        // Reads the working copy's members, which the add, edit and remove handlers keep in step
        // with the list.
        error = ConfigUtils.isValidSnatExternalOrOptionalOrTrustOrCustom(propManager, this.clonedSnatEntry.getTmpMembers());
        if (error != null)
        {
            UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }


    /**
     * 
     * @param name
     * @return true if it already exist
     */
    private boolean entryExist(String name)
    {
        // Linear, case-sensitive scan of the caller's entries by exact name.
        for (int i = 0; i < this.snatListEntries.size(); i++)
        {
            if (name.equals(((ListSnatEntry) this.snatListEntries.get(i)).getUserObj().getName()))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Check if the alias derived from the snat action name already exists.
     * 
     * @param snatName
     * @return true if an alias with that name exists
     */
    private boolean entryConflictsWithAlias(String snatName)
    {
        // The property list is cast to an alias array, so the "alias" list must hold only alias
        // objects.
        AliasTripletObj objs[] = (AliasTripletObj[]) propManager.getPropList("alias");
        String aliasName = snatName + ".snat";
        for (int i = 0; i < objs.length; i++)
        {
            if (aliasName.equals(objs[i].getName()))
            {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // GUI functions
    // ------------------------------------------------------------------------

    void btnType_actionPerformed(ActionEvent e)
    {
        // Runs after the selection has already moved. With members present and a selection
        // differing from natMode, the user must confirm: yes (0) clears the members, no restores
        // the radios. Example: mode SNAT with two members, the user picks load balancing and
        // answers no, so static NAT is reselected and natMode stays SNAT.
        if (this.lstMembers.getAllEntries().length > 0
                && (this.natMode == StaticNatPane.Mode.SNAT && this.rbtnSnat.isSelected() == false ||
                this.natMode == StaticNatPane.Mode.NATLB && this.rbtnNatLb.isSelected() == false))
        {
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msgConfirmTypeChange,
                    ConfigConst.GENERIC_DIALOG_TITLE) == 0)
            {
                // Both the working copy and the visible list are cleared so they stay in step.
                this.clonedSnatEntry.clearTmpMembers();
                this.lstMembers.removeAllEntries();
                this.guiComponentsState();
                this.fireContentStatus(this.getContentState());
            }
            else
            {
                this.rbtnSnat.setSelected(this.natMode == StaticNatPane.Mode.SNAT);
                this.rbtnNatLb.setSelected(this.natMode == StaticNatPane.Mode.NATLB);
            }
        }
        // With an empty list the type switches without a prompt.
        this.natMode = this.rbtnSnat.isSelected() ? StaticNatPane.Mode.SNAT : StaticNatPane.Mode.NATLB;
    }


    void btnAdd_actionPerformed(ActionEvent e)
    {
        // A null result means the dialog was cancelled or failed, and nothing is added.
        WFSAddr newObj = addEditAction(null);
        if (newObj != null)
        {
            this.insertMapping(newObj);
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        }
    }


    void btnRemove_actionPerformed(ActionEvent e)
    {
        try
        {
            // Each selected entry is removed from the working copy before the list removes the
            // selected rows.
            Object[] objs = this.lstMembers.getSelectedValuesList().toArray();
            if (objs == null || objs.length == 0)
            {
                return;
            }
            for (int i = 0; i < objs.length; i++)
            {
                IconAddrJList.ListEntry ent = (IconAddrJList.ListEntry) objs[i];
                this.clonedSnatEntry.removeTmpMember((WFSAddr) ent.getUserObj());
            }
            CommonUtils.removeSelectedFromList(this.lstMembers);
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }


    void lstMembers_valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a drag are ignored; buttons update once the selection
        // settles.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        this.guiComponentsState();
    }


    /**
     * Holds the edited values only after a successful ok(), except in new mode where it is the
     * working copy itself.
     */
    public Object getUserObject()
    {
        return this.snatEntry;
    }


    void lstMembers_keyPressed(KeyEvent e)
    {
        try
        {
            // Only the Delete key acts, and it behaves like the Remove button.
            if (e.getKeyCode() != KeyEvent.VK_DELETE)
            {
                return;
            }
            this.btnRemove_actionPerformed(null);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Edits the first selected member only, then removes it and reinserts the same object at the
     * position its weight now gives.
     */
    void btnEdit_actionPerformed(ActionEvent e)
    {
        Object[] objs = this.lstMembers.getSelectedValuesList().toArray();
        if (objs == null || objs.length == 0)
        {
            return;
        }

        IconAddrJList.ListEntry ent = (IconAddrJList.ListEntry) objs[0];
        WFSAddr userObj = (WFSAddr) ent.getUserObj();
        addEditAction(userObj);
        if (userObj != null)
        {
            this.clonedSnatEntry.removeTmpMember(userObj);
            CommonUtils.removeSelectedFromList(this.lstMembers);
            this.insertMapping(userObj);
            this.guiComponentsState();
            this.fireContentStatus(this.getContentState());
        }
    }


    /**
     * Opens the member dialog over the current list, using the Dialog or Frame constructor to
     * match the top-level ancestor, and reads the result after setVisible returns; a return code
     * other than 0 yields null.
     */
    private WFSAddr addEditAction(WFSAddr origAction)
    {
        try
        {
            boolean canEdit = true;
            StaticNatDialog dlg = null;
            Container ancestor = this.getTopLevelAncestor();
            WFSAddr[] curAddrs = this.lstMembers.getAllEntries();
            ArrayList existingAddrs = new ArrayList();
            for (int i = 0; i < curAddrs.length; i++)
            {
                existingAddrs.add(curAddrs[i]);
            }
            // The ancestor is cast to Frame whenever it is not a Dialog.
            if (ancestor instanceof Dialog)
            {
                dlg = new StaticNatDialog((Dialog) ancestor, this.propManager, existingAddrs, origAction, this.natMode, canEdit);
            }
            else
            {
                dlg = new StaticNatDialog((Frame) ancestor, this.propManager, existingAddrs, origAction, this.natMode, canEdit);
            }
            dlg.snapToCenter(ancestor);
            dlg.setVisible(true);
            int rc = dlg.getReturnCode();

            if (rc != 0)
            {
                return null;
            }
            return (WFSAddr) dlg.getUserObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return null;
        }

    }


    /**
     * Keeps the members ordered by weight: with weights [0, 1, 2] a new weight-1 member goes in at
     * index 1, before the existing one, so equal weights put the newest first.
     */
    private void insertMapping(WFSAddr newObj)
    {
        WFSAddr[] entries = this.lstMembers.getAllEntries();
        int newObjWt = getAddrWeight(newObj);
        // insert before the first entry whose weight is not lower than the new one
        int i;
        for (i = 0; i < entries.length; i++)
        {
            if (newObjWt <= getAddrWeight(entries[i]))
            {
                break;
            }
        }
        // The working copy and the list are inserted at the same index so the two stay aligned,
        // and the new entry is selected.
        this.clonedSnatEntry.insertTmpMemberAt(newObj, i);
        this.lstMembers.insertEntryAt(newObj, i);
        this.lstMembers.setSelectedIndex(i);
    }


    /**
     * Ranks members for insertMapping: non-static members and static members with another
     * destination weigh 0, static members to the reserved device on another interface weigh 1, and
     * those on "Any-External" weigh 2 and sort last.
     */
    private int getAddrWeight(WFSAddr addrObj)
    {
        if (!(addrObj instanceof WFSAddrStaticNatObj))
        {
            return 0;
        }

        if (!"Firebox".equals(((WFSAddrStaticNatObj) addrObj).getDst()))
        {
            return 0;
        }
        if (!"Any-External".equals(((WFSAddrStaticNatObj) addrObj).getDstIntf()))
        {
            return 1;
        }
        return 2;
    }


    /**
     * English defaults used whenever the bundle lacks a key; the pane is 340 by 280 pixels by
     * default.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth = 340;
        rootPaneHeight = 280;

        topDescrNew = "<html>Configure an SNAT action with a unique name and add one or more NAT members.</html>";
        topDescrNewTemplate = "<html>Configure an SNAT action with a unique name and add one NAT member.</html>";
        topDescrEdit = "<html>Configure one or more NAT members for this SNAT action.</html>";
        topDescrEditTemplate = "<html>Configure the NAT member for this SNAT action.</html>";

        addBtn = "Add...";
        addBtnMne = "A";
        editBtn = "Edit...";
        editBtnMne = "E";
        removeBtn = "Remove";
        removeBtnMne = "R";

        snatName = "SNAT Name:";
        description = "Description:";
        member = "SNAT Members:";
        memberTemplate = "SNAT Member:";

        snatBtn = "Static NAT";
        natLbBtn = "Server Load Balancing";

        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        msgSnatAlreadyExist = "\"{0}\" already exists.";
        // Doubled single quotes are MessageFormat's way of writing one literal quote around each
        // argument.
        msgSnatAliasConflict = "The name ''{0}'' conflicts with alias ''{1}''.";
        msgConfirmTypeChange = "Changing the SNAT object type will reset the SNAT action list.\nDo you want to continue?";
    }


    /**
     * Each key replaces its default only when found; a thrown error stops the remaining lookups
     * and leaves those defaults in place.
     */
    private static void initLocalization()
    {
        try
        {
            Integer oint = LocalizeUtils.getResInt(res, "SnatObjectPane.rootPane.width");
            if (oint != null)
            {
                rootPaneWidth = oint.intValue();
            }

            oint = LocalizeUtils.getResInt(res, "SnatObjectPane.rootPane.height");
            if (oint != null)
            {
                rootPaneHeight = oint.intValue();
            }

            String str = LocalizeUtils.getResStr(res, "SnatObjectPane.topDescrNew");
            if (str != null)
            {
                topDescrNew = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.topDescrNewTemplate");
            if (str != null)
            {
                topDescrNewTemplate = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.topDescrEdit");
            if (str != null)
            {
                topDescrEdit = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.topDescrEditTemplate");
            if (str != null)
            {
                topDescrEditTemplate = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnAddText");
            if (str != null)
            {
                addBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnAddText.mne");
            if (str != null)
            {
                addBtnMne = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnEditText");
            if (str != null)
            {
                editBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnEditText.mne");
            if (str != null)
            {
                editBtnMne = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
            if (str != null)
            {
                removeBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.btnRemoveText.mne");
            if (str != null)
            {
                removeBtnMne = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.snatName");
            if (str != null)
            {
                snatName = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.description");
            if (str != null)
            {
                description = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.member");
            if (str != null)
            {
                member = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.memberTemplate");
            if (str != null)
            {
                memberTemplate = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.btn.snat");
            if (str != null)
            {
                snatBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.btn.natLb");
            if (str != null)
            {
                natLbBtn = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.msg.invalidDescrMsg");
            if (str != null)
            {
                invalidDescrMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.msg.snatAlreadyExists");
            if (str != null)
            {
                msgSnatAlreadyExist = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.msg.snatAliasConflict");
            if (str != null)
            {
                msgSnatAliasConflict = str;
            }

            str = LocalizeUtils.getResStr(res, "SnatObjectPane.msg.confirmTypeChange");
            if (str != null)
            {
                msgConfirmTypeChange = str;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * Applies the static texts and mnemonics; the header and member labels set here may be
     * replaced by initializeState.
     */
    private void initUiResources()
    {
        this.lblTopDescr.setText(topDescrNew);
        this.btnAdd.setText(addBtn);
        UIUtils.setMnemonic(this.btnAdd, addBtnMne);
        this.btnEdit.setText(editBtn);
        UIUtils.setMnemonic(this.btnEdit, editBtnMne);
        this.btnRemove.setText(removeBtn);
        UIUtils.setMnemonic(this.btnRemove, removeBtnMne);
        this.lblName.setText(snatName);
        this.lblDescr.setText(description);
        this.lblMembs.setText(member);
    }
}
