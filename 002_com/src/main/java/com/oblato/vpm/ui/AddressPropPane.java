/*
 * Builds and runs a property pane for one address group: its name, a description and a list of
 * member entries, each shown with an icon chosen by the member's type. In edit mode the widgets
 * work on a clone of the caller's group, and in new mode on the group itself. Edits stay in that
 * working object until apply validates the name, copies the widgets back into it, rejects a name
 * that already exists (new mode only) and copies the result into the caller's group. The group is
 * then stored either in the shared cacheList or through the property manager. Each edit re-checks
 * whether the content is complete and reports that through fireContentStatus.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class AddressPropPane extends AbstractPropPane
{
    /**
     * Shared by every instance; failures in static setup, construction and the button handlers are
     * logged here.
     */
    static Logger logger = Logger.getLogger(AddressPropPane.class);

    //------------------------------- Members --------------------------------//
    private Border border                 = BorderFactory.createEmptyBorder(12,12,11,11);
    /**
     * layout arranges the pane itself, while layout2 arranges the members sub-panel pnlItemCont.
     */
    private XYLayout layout               = new XYLayout();
    private XYLayout layout2              = new XYLayout();

    /**
     * Used to look up and store groups when cacheList is null, and always handed to the member
     * dialog; it stays null with the no-argument constructor.
     */
    private IPropertyManager    propMgr       = null;

    //------------------------------- GUI compoenets -------------------------//
    private JPanel pnlItemCont            = new JPanel();
    private JScrollPane scpDescr          = new JScrollPane();
    private JScrollPane scpMembers        = new JScrollPane();
    private JLabel lblDescr               = new JLabel();
    private JLabel lblMembers             = new JLabel();
    private JLabel lblName                = new JLabel();
    private JButton btnEdit               = new JButton();
    private JButton btnAdd                = new JButton();
    private JButton btnRemove             = new JButton();
    private JTextField txtName            = new JTextField();
    private JTextPane txtDescr            = new JTextPane();

    // members
    private JList lstMembers              = new JList();
    /**
     * When non-null, the duplicate-name check and the final store both use this list instead of
     * propMgr; its elements are cast to AddressGroupObj.
     */
    private ArrayList cacheList           = null;
    /**
     * The caller's group; it receives the working copy's content on apply, and getUserObject
     * returns it.
     */
    private AddressGroupObj addressGroupObj       = null;

    /**
     * Working object that populateValues reads and syncValues writes; in new mode it is the same
     * reference as addressGroupObj, so edits land directly in the caller's object.
     */
    private AddressGroupObj cloneObj      = null;
    /**
     * Decides whether the name can be edited, whether apply checks for duplicate names, and which
     * failure message apply shows.
     */
    private boolean newMode               = false;
    private Border emptyBorder            = null;

    //-------------------------- Localization ---------------------------------//
    static final String resourceFile      = "com.oblato.vpm.ui.Resource";
    /**
     * Stays null if loading the bundle throws, and the built-in defaults then remain in use.
     */
    static ResourceBundle res             = null;

    // static members to be localized
    private static String name            = null;
    private static String desc            = null;
    private static String members         = null;
    private static String editBtn         = null;
    private static String addBtn          = null;
    private static String removeBtn       = null;

    /**
     * existsMsg, addAddrFailMsg and updateAddrFailMsg are MessageFormat patterns whose {0} is
     * filled with the group name in apply.
     */
    private static String confirmMsg      = null;
    private static String existsMsg       = null;
    private static String addAddrFailMsg  = null;
    private static String updateAddrFailMsg = null;
    private static String enterNameMsg    = null;

    //mnemonics
    private static char nameMne           = 0x0;
    private static char descMne           = 0x0;
    private static char membersMne        = 0x0;
    private static char editBtnMne        = 0x0;
    private static char addBtnMne         = 0x0;
    private static char removeBtnMne      = 0x0;

    /**
     * Defaults are set before the bundle is loaded, so every label and message has a value even if
     * loading or lookup throws; catching Throwable keeps a resource failure from stopping the
     * class from initializing.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Built-in English texts and mnemonics; the three button mnemonics default to the character
     * '0'.
     */
    private static void resourceDefaults()
    {
        name          = "Name:";
        nameMne       = 'M';

        desc          = "Description:";
        descMne       = 'C';

        members       = "Address Group Members:";
        membersMne    = 'A';

        editBtn       =  "Edit...";
        editBtnMne    = '0';

        addBtn        =  "Add...";
        addBtnMne     = '0';

        removeBtn     =  "Remove";
        removeBtnMne  = '0';

        confirmMsg    = "Are you sure you want to remove?";
        existsMsg     = "\"{0}\" already exists.";
        enterNameMsg       = "Please enter the name";
        addAddrFailMsg     = "Fail to add address group: \"{0}\"";
        updateAddrFailMsg  = "Fail to update address group: \"{0}\"";
    }

    /**
     * Each key overrides its default only when the lookup returns non-null, and a mnemonic key
     * contributes just its first character. A bundle value that is an empty string for a mnemonic
     * key makes charAt(0) throw, the catch is reached, and every key after it keeps its default.
     */
    private static void initLocalization()
    {
        try
        {
            // ui strings
            String str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.ui.lblName");
            if( str != null )
            {
                name = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.ui.lblName.mne");
            if( str != null )
            {
                nameMne = str.charAt(0);
            }

            // The description text comes from a shared key, while its mnemonic uses a key specific
            // to this pane.
            str = LocalizeUtils.getResStr(
                            res, "ui.descrColonLbl");
            if( str != null )
            {
                desc = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.ui.lblDescr.mne");
            if( str != null )
            {
                descMne = str.charAt(0);
            }


            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.ui.lblMembers");
            if( str != null )
            {
                members = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.ui.lblMembers.mne");
            if( str != null )
            {
                membersMne = str.charAt(0);
            }

            // The three button texts and their mnemonics come from generic "ui.btn..." keys shared
            // with other panes.
            str = LocalizeUtils.getResStr(
                            res, "ui.btnEdit");
            if( str != null )
            {
                editBtn = str;
            }


            str = LocalizeUtils.getResStr(
                            res, "ui.btnEdit.mne");
            if( str != null )
            {
                editBtnMne = str.charAt(0);
            }

            str = LocalizeUtils.getResStr(
                            res, "ui.btnAdd");
            if( str != null )
            {
                addBtn = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "ui.btnAdd.mne");
            if( str != null )
            {
                addBtnMne = str.charAt(0);
            }

            str = LocalizeUtils.getResStr(
                            res, "ui.btnRemove");
            if( str != null )
            {
                removeBtn = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "ui.btnRemove.mne");
            if( str != null )
            {
                removeBtnMne = str.charAt(0);
            }

            // messages
            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.msg.confirmation");
            if( str != null )
            {
                confirmMsg = str;
            }

            // The duplicate-name pattern is a shared generic key; the other messages are specific
            // to this pane.
            str = LocalizeUtils.getResStr(
                            res, "msg.alreadyExists");
            if( str != null )
            {
                existsMsg = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.msg.addAddrFailed");
            if( str != null )
            {
                addAddrFailMsg = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.msg.updateAddrFailed");
            if( str != null )
            {
                updateAddrFailMsg = str;
            }

            str = LocalizeUtils.getResStr(
                            res, "AddressPropPane.msg.enterName");
            if( str != null )
            {
                enterNameMsg = str;
            }

        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    //----------------------------- Constructor ------------------------------//
    public AddressPropPane()
    {
        // Runs the same setup sequence as the other constructor but assigns none of the data
        // fields.
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public AddressPropPane(
        IPropertyManager propMgr,
        ArrayList cacheList,
        AddressGroupObj addressGroupObj,
        boolean newMode)
    {
        // propMgr and cacheList choose where apply looks for duplicates and stores the group;
        // addressGroupObj must be non-null, because both branches below dereference it.
        this.propMgr = propMgr;
        this.cacheList = cacheList;
        this.addressGroupObj = addressGroupObj;
        this.newMode = newMode;
        // Cloning in edit mode leaves the caller's group untouched unless apply succeeds in
        // copying the edits back.
        if( !newMode )
            this.cloneObj = (AddressGroupObj) this.addressGroupObj.clone();
        else
            this.cloneObj = this.addressGroupObj;

        // The order matters: initialize installs a fresh list model, so populateValues must run
        // after it or its entries would be discarded, and initializeState needs the populated
        // widgets to compute the first content state.
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void jbInit() throws Exception
    {
        // Used as the pane's border in place of the 12/12/11/11 empty border held in the border
        // field.
        emptyBorder = BorderFactory.createEmptyBorder();

        this.setLayout(layout);

        lblName.setDisplayedMnemonic(nameMne);
        lblName.setLabelFor(txtName);
        lblName.setText(name);

        lblDescr.setDisplayedMnemonic(descMne);
        lblDescr.setLabelFor(txtDescr);
        lblDescr.setText(desc);

        lblMembers.setDisplayedMnemonic(membersMne);
        lblMembers.setLabelFor(lstMembers);
        lblMembers.setText(members);


        btnEdit.setMargin(new Insets(1, 10, 1, 10));
        btnEdit.setMnemonic(editBtnMne);
        btnEdit.setText(editBtn);
        // Each button delegates to a handler method below; the edit and remove handlers act on the
        // current list selection.
        btnEdit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnEdit_actionPerformed(e);
                }
            });


        btnRemove.setMargin(new Insets(1, 8, 1, 8));
        btnRemove.setMnemonic(removeBtnMne);
        btnRemove.setText(removeBtn);
        btnRemove.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnRemove_actionPerformed(e);
                }
            });


        btnAdd.setMargin(new Insets(1, 10, 1, 10));
        btnAdd.setMnemonic(addBtnMne);
        btnAdd.setText(addBtn);
        btnAdd.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnAdd_actionPerformed(e);
                }
            });

        // The description never scrolls sideways; only a vertical scrollbar can appear.
        scpDescr.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scpDescr.setMinimumSize(new Dimension(24, 54));
        scpDescr.setPreferredSize(new Dimension(287, 54));

        this.setBorder(emptyBorder);
        scpMembers.setAlignmentX((float) 0.5);
        txtDescr.setMargin(new Insets(0, 3, 3, 3));
        scpDescr.getViewport().add(txtDescr, null);

        scpMembers.getViewport().add(lstMembers, null);

        // This model and renderer are replaced by identical new ones in initialize.
        lstMembers.setModel(new DefaultListModel());
        lstMembers.setCellRenderer(new CustomizedListCellRenderer());
        // Only a double-click acts (see lstMembers_mousePressed); exceptions thrown while handling
        // it are printed rather than propagated into the event thread.
        lstMembers.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    try
                    {
                        lstMembers_mousePressed(e);
                    }
                    catch(Exception t)
                    {
                        t.printStackTrace();
                    }
                }
            });
        // Selection changes re-enable or disable Edit and Remove through guiComponentsState.
        lstMembers.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    lstMembers_valueChanged(e);
                }
            });
        // Single selection makes getSelectedValue identify the one entry that Edit, Remove and
        // double-click act on.
        lstMembers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Absolute XY positions: Add, Edit and Remove form a column at x=282 (y 18, 45, 72) to the
        // right of the 276-wide member list, with the members label above at y=1.
        pnlItemCont.setLayout(layout2);
        pnlItemCont.add(lblMembers, new XYConstraints(0, 1, -1, -1));
        pnlItemCont.add(btnEdit, new XYConstraints(282, 45, 68, -1));
        pnlItemCont.add(btnAdd, new XYConstraints(282, 18, 68, -1));
        pnlItemCont.add(btnRemove, new XYConstraints(282, 72, 68, -1));
        pnlItemCont.add(scpMembers, new XYConstraints(0, 18, 276, 131));

        // Name row at y=0, description label and box at y=26 and 28, and the members sub-panel at
        // y=90; the name field and description box both start at x=69, right of their labels.
        this.add(pnlItemCont, new XYConstraints(0, 90, -1, 153));
        this.add(txtName, new XYConstraints(69, 0, 283, -1));
        this.add(lblName, new XYConstraints(0, 0, -1, -1));
        this.add(lblDescr, new XYConstraints(0, 26, -1, -1));
        this.add(scpDescr, new XYConstraints(69, 28, 283, 51));
    }

    private void initialize()
    {
        // Each insertion into or removal from the name text re-evaluates completeness, so the
        // owner's OK state follows typing; attribute-only changes are ignored.
        txtName.getDocument().addDocumentListener(
            new DocumentListener()
            {
                public void removeUpdate(DocumentEvent e)
                {
                    fireContentStatus(getContentState());
                }
                public void insertUpdate(DocumentEvent e)
                {
                    fireContentStatus(getContentState());
                }
                public void changedUpdate(DocumentEvent e)
                {
                }
            });

        // populateValues and every handler cast the model to DefaultListModel, so it must stay of
        // this type.
        lstMembers.setModel(new DefaultListModel());
        lstMembers.setCellRenderer(new CustomizedListCellRenderer());

    }

    /**
     * New mode pre-selects the name so typing replaces it. In edit mode the name is locked; apply
     * checks for duplicates only in new mode, so a rename would go unchecked.
     */
    private void initializeState()
    {
        if( newMode )
            txtName.selectAll();
        else
            txtName.setEditable(false);

        // if it is predefined, do not allow to edit
        if( cloneObj.isPredefined() )
        {
            txtName.setEditable(false);
            txtDescr.setEditable(false);
            btnAdd.setEnabled(false);
        }

        guiComponentsState();

        // Reports the initial state at once; for example, a new group with no members reports
        // false before the user types anything.
        fireContentStatus(getContentState());
    }

    private void populateValues()
    {
        // Each member is wrapped in a ListEntry so the list can show a type icon; an empty member
        // array leaves the list empty, which getContentState reports as incomplete.
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());

        // populate member list
        AddressGroupMembObj[] addressGroupMembObjs = cloneObj.getAddressGroupMembObjs();
        DefaultListModel model = (DefaultListModel)lstMembers.getModel();

        for(int i = 0; i < addressGroupMembObjs.length; i++)
            model.addElement(new ListEntry(addressGroupMembObjs[i]));

    }

    /**
     * The name is trimmed, but the description is kept as typed. Members are rebuilt from the list
     * model in display order, so the working object ends up holding exactly the listed entries.
     * The edit dialog is given the member object itself, so the entries carry whatever that dialog
     * changed.
     */
    private void syncValues()
    {
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());

        DefaultListModel model = (DefaultListModel)lstMembers.getModel();
        cloneObj.clearAllAddressGroupMembObjs();
        Enumeration en = model.elements();
        ListEntry le = null;
        while(en.hasMoreElements())
        {
            le = (ListEntry)en.nextElement();
            cloneObj.addAddressGroupMembObj(le.getAddrMemberObj());
        }
    }


    /**
     * A predefined group disables all three buttons. Otherwise Edit and Remove follow whether an
     * entry is selected, and Add is never touched here.
     */
    private void guiComponentsState()
    {
        if( cloneObj.isPredefined() )
        {
            btnAdd.setEnabled(false);
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            return;
        }

        if( lstMembers.getSelectedValue() == null )
        {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
        }
        else
        {
            btnEdit.setEnabled(true);
            btnRemove.setEnabled(true);
        }
    }

    /**
     * Besides returning readiness, this recolors labels: a blank name turns the name label red,
     * and an empty member list turns the members label red. The checks run in order and return
     * early, so when the name is blank the members label keeps its previous color. For example, a
     * name of "  " trims to "" and gives false.
     */
    public boolean getContentState()
    {
        if( cloneObj.isPredefined() )
            return false;

        // Restores the normal label color once a check passes.
        Color defaultForeground
            = UIManager.getColor("Label.foreground");

        String name = txtName.getText().trim();
        if( name == null || name.trim().equals("") )
        {
            lblName.setForeground(Color.red);
            return false;
        }
        else
            lblName.setForeground(defaultForeground);

        DefaultListModel model = (DefaultListModel)lstMembers.getModel();
        if( model.isEmpty() )
        {
            lblMembers.setForeground(Color.red);
            return false;
        }
        else
            lblMembers.setForeground(defaultForeground);

        return true;
    }

    /**
     * Double-clicking opens the edit dialog for the selected entry, but not on a predefined group;
     * the first press of the double-click has already selected the entry under the mouse.
     */
    private void lstMembers_mousePressed(MouseEvent e)
    {
        JList list = (JList)e.getSource();
        if( e.getClickCount() == 2 )
        {
            if( cloneObj.isPredefined() )
                return;

            ListEntry le = (ListEntry)lstMembers.getSelectedValue();
            if( le == null )
                return;
            handleEditAddressGroupMembObj(le.getAddrMemberObj());
        }
    }

    /**
     * Asks for confirmation before removing the selected entry. Only a NO_OPTION result aborts;
     * every other result removes the entry.
     */
    void btnRemove_actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            ListEntry le = (ListEntry)lstMembers.getSelectedValue();
            if( le == null )
                return;

            int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                                   confirmMsg,
                                                   ConfigConst.GENERIC_DIALOG_TITLE);
            if( result == JOptionPane.NO_OPTION ) {
                return;
            }

            DefaultListModel model = (DefaultListModel)lstMembers.getModel();
            // ListEntry keeps Object's equals, so this removes that exact entry. Afterwards the
            // buttons are refreshed because the selection is gone, and the status is refreshed
            // because the list may now be empty.
            model.removeElement(le);

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Intermediate events during a drag selection are skipped; only the settled selection updates
     * the buttons.
     */
    void lstMembers_valueChanged(ListSelectionEvent e)
    {
        if( !e.getValueIsAdjusting() )
            guiComponentsState();
    }

    /**
     * Same path as a double-click, but without the predefined check, since guiComponentsState
     * keeps this button disabled for a predefined group.
     */
    void btnEdit_actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            ListEntry le = (ListEntry)lstMembers.getSelectedValue();
            if( le == null )
                return;
            handleEditAddressGroupMembObj(le.getAddrMemberObj());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Opens the member dialog, owned by the enclosing Dialog or otherwise by a Frame. A return
     * code of 0 appends the dialog's user object as a new entry, after which the buttons and the
     * content state are refreshed. No duplicate-member check is made.
     */
    void btnAdd_actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            AddressGroupMembPropDialog addressGroupMembPropDialog = null;
            boolean isEdit = true;
            Container cont = this.getTopLevelAncestor();
            if( cont instanceof Dialog )
            {
                addressGroupMembPropDialog
                    = new AddressGroupMembPropDialog((Dialog)cont, propMgr, isEdit);
            }
            else
            {
                addressGroupMembPropDialog
                    = new AddressGroupMembPropDialog((Frame)cont, propMgr, isEdit);
            }

            addressGroupMembPropDialog.snapToOffCenter(cont);
            addressGroupMembPropDialog.setVisible(true);

            if (addressGroupMembPropDialog.getReturnCode() == 0)
            {
                AddressGroupMembObj obj
                    = (AddressGroupMembObj)addressGroupMembPropDialog.getUserObject();
                DefaultListModel model = (DefaultListModel)lstMembers.getModel();
                model.addElement(new ListEntry(obj));

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    void btnHelp_actionPerformed(ActionEvent actionEvent)
    {

    }

    /**
     * Shared by Edit and double-click. The dialog receives the member object itself, and on return
     * code 0 only a repaint follows, because the entry still wraps the same object. Exceptions are
     * not caught here; they reach the callers' catch blocks.
     */
    private void handleEditAddressGroupMembObj(AddressGroupMembObj obj)
    {
        AddressGroupMembPropDialog addressGroupMembPropDialog = null;
        boolean isEdit = true;
        Container cont = this.getTopLevelAncestor();
        if( cont instanceof Dialog )
        {
            addressGroupMembPropDialog
                = new AddressGroupMembPropDialog((Dialog)cont, propMgr, obj, isEdit);
        }
        else
        {
            addressGroupMembPropDialog
                = new AddressGroupMembPropDialog((Frame)cont, propMgr, obj, isEdit);
        }
        addressGroupMembPropDialog.snapToOffCenter(cont);
        addressGroupMembPropDialog.setVisible(true);
        if (addressGroupMembPropDialog.getReturnCode() == 0)
        {
           lstMembers.repaint();
        }
    }


    /**
     * Draws an entry with its toString text and, for a ListEntry, the icon chosen when the entry
     * was built.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer
    {
        public CustomizedListCellRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setText(value.toString());
            if( value instanceof ListEntry )
            {
                ListEntry le = (ListEntry)value;
                setIcon(le.getIcon());
            }
            return this;
        }
    }

    /**
     * Wraps one member and fixes its icon at construction from the member's type. For example, "IP
     * Address Range" gives the key "addrType.rangeIP.icon". A type matching none of the four names
     * leaves the key as "addrType..icon".
     */
    private static class ListEntry
    {
        private AddressGroupMembObj addrMemberObj = null;
        private Icon icon                         = null;

        public ListEntry(AddressGroupMembObj obj)
        {
            addrMemberObj = obj;
            String type = obj.getType();
            String theChosenportion = "";
            if( type.equals("Host IP Address") )
            {
                theChosenportion = "hostIP";
            }
            else if( type.equals("IP Network Address") )
            {
                theChosenportion = "networkIP";
            }
            else if( type.equals("IP Address Range") )
            {
                theChosenportion = "rangeIP";
            }
            else if( type.equals("Address Group") )
            {
                theChosenportion = "addrGrp";
            }
            icon = VpmUIManager.getIcon("addrType." + theChosenportion + ".icon");
        }

        /**
         * Supplies the text the renderer shows for this entry.
         */
        public String toString()
        {
            return addrMemberObj.toString();
        }

        public AddressGroupMembObj getAddrMemberObj()
        {
            return addrMemberObj;
        }

        public Icon getIcon()
        {
            return icon;
        }
    }

    /**
     * OK and Apply behave the same; both return 0 on success and 1 on failure.
     */
    public int ok()
    {
        return apply();
    }


     /**
      * Validates, syncs the widgets into the working object, rejects a duplicate name in new mode,
      * copies into the caller's group and stores it; any Throwable is logged and gives 1.
      */
     public int apply()
     {
         try
         {
             if( !validateValues() )
                 return 1;

             // At this point, content is ready to sync to the cloneObj
             syncValues();

             // In new mode the working object is the caller's object, so it already carries the
             // edits even when this duplicate check fails. The lookup uses the trimmed name, while
             // the message shows the raw field text.
             if( newMode && entryExist(cloneObj.getName()) )
             {
                 Object[] arguments = { txtName.getText() };
                 String msg = MessageFormat.format(existsMsg, arguments);

                 UtilDialog.error(getTopLevelAncestor(),
                                  msg,
                                  ConfigConst.GENERIC_DIALOG_TITLE );
                 txtName.requestFocus();
                 txtName.selectAll();
                 return 1;
             }

             // only when it's different, we will copy
             if( cloneObj != addressGroupObj )
                 cloneObj.copyContentTo(addressGroupObj);

             // By here the caller's group holds the edits; copyContentTo runs only in edit mode,
             // where the two are different objects. addUpdateEntry signals failure with -1, and
             // any other value counts as success.
             int result = addUpdateEntry(addressGroupObj);
             if( result != -1 )
                 return 0;
             else
             {
                 // The failure message depends on the mode: "add" for a new group and "update"
                 // otherwise.
                 String msg = new String();
                 Object[] arguments = { addressGroupObj.getName() };
                 if( newMode )
                     msg = MessageFormat.format(addAddrFailMsg, arguments);
                 else
                     msg = MessageFormat.format(updateAddrFailMsg, arguments);

                 UtilDialog.error(getTopLevelAncestor(),
                                  msg,
                                  ConfigConst.GENERIC_DIALOG_TITLE );

                 return 1;
             }

         }
         catch(Throwable t)
         {
             t.printStackTrace();
             logger.error(t.getMessage(), t);
             return 1;
         }
     }

     /**
      * Rejects a blank or whitespace-only name with an error dialog. Unlike getContentState, it
      * does not check the member list.
      */
     private boolean validateValues()
     {
         String name = txtName.getText();
         if( name == null || name.trim().equals("") )
         {
             UtilDialog.error(getTopLevelAncestor(),
                              enterNameMsg,
                              ConfigConst.GENERIC_DIALOG_TITLE );
             return false;
         }
         return true;
     }

    /**
     * With a cache, this compares names exactly (case-sensitive) against every cached group, and
     * an empty cache gives false. Without one, the name is looked up as an "address-group"
     * property, and a non-null result means it exists.
     */
    private boolean entryExist(String entryName)
    {
        if( cacheList != null )
        {
            Iterator iter = cacheList.iterator();
            while(iter.hasNext())
            {
                AddressGroupObj obj = (AddressGroupObj) iter.next();
                if( obj.getName().equals(entryName) )
                    return true;
            }
            return false;
        }
        else
        {
            AddressGroupObj obj = (AddressGroupObj)
                propMgr.getProp("address-group", entryName);
            if( obj != null )
                return true;
        }
        return false;
    }

    /**
     * Without a cache, this returns putProp's result. With a cache, it adds the object only if the
     * list does not already contain it and returns 0, so an edited group already in the list is
     * left in place with its copied content.
     */
    private int addUpdateEntry(AddressGroupObj obj)
    {
        int result = 0;
        if( cacheList == null )
           result = propMgr.putProp(obj);
        else
        {
           if( !cacheList.contains(obj) )
               cacheList.add(obj);
        }
        return result;
    }

    /**
     * The caller's group, which holds the edits after a successful apply.
     */
    public Object getUserObject()
    {
        return addressGroupObj;
    }

}
