/*
 * Edits the ordered list of dynamic NAT rules in a Swing pane. It works on copies of the rule,
 * alias and address-group lists read from the property manager and writes all of them back only
 * when ok() runs. The constructor loads the data, builds the widgets, fills the JList with
 * ListEntry wrappers and then sets button states. Up, Down, Add and Remove edit the list model
 * directly, and syncValues copies the model's order into clonedEntriesList before saving. Adding a
 * rule whose endpoints are plain addresses creates an address group and a one-member alias for
 * each endpoint, and removing a rule drops those generated objects again.
 */
package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class DynNatSetupPane extends AbstractPropPane
{
    /**
     * Shared by all instances and by the static initializer, so it must be assigned before the
     * static block below runs; field order guarantees that.
     */
    static Logger           logger         = Logger.getLogger(DynNatSetupPane.class);
    static final String     resourceFile   = "com.oblato.vpm.ui.natlb.Resource";
    static ResourceBundle   res            = null;

    /**
     * Button and message texts are static so the static block can fill them once per class load;
     * instance field initializers read them when each pane is created.
     */
    private static String   upBtn;
    private static String   downBtn;
    private static String   removeBtn;
    private static String   addBtn;
    private static String   txtAreaPane;

    private static String   wantToRemoveMsg;
    private static String   confirmDialogTitle;
    private static String   saveDuplicateEntry;
    private static String   duplicateEntryMsg;

    private IPropertyManager propManager;
    /**
     * Rules exactly as loaded from the property manager; ok() deletes these before storing the
     * edited list, so it must keep the loaded objects unchanged.
     */
    private ArrayList        cacheEntriesList;

    /**
     * Working copy of the rules, built as a shallow ArrayList.clone of cacheEntriesList and later
     * rebuilt by syncValues from the list model's current order.
     */
    private ArrayList        clonedEntriesList;
    /**
     * Read once in initData and only reported through isDnatEnabled; nothing in this pane changes
     * it.
     */
    private boolean          dnatEnabled;

    /**
     * Working copies of every alias and address group; createAlias adds to them,
     * removeAutoGenAlias removes from them, and ok() writes them back as the complete stored sets.
     */
    private ArrayList        aliasList;
    private ArrayList        addressList;

    private JList            lstEntries = new JList();
    /**
     * Built with the static label strings, which the static block has already set because class
     * initialization finishes before any instance is created.
     */
    private JButton          btnUp      = new JButton(upBtn);
    private JButton          btnDown    = new JButton(downBtn);
    private JButton          btnRemove  = new JButton(removeBtn);
    private JButton          btnAdd     = new JButton(addBtn);

    static
    {
        // Get resource bundles
        try
        {
            // Defaults are assigned first so every label has text even if loading the bundle
            // throws; initLocalization then overrides only the keys it finds.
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
     * The call order matters: initData must fill clonedEntriesList before populateValues reads it,
     * and initialize installs an empty model that populateValues then replaces. Any exception is
     * logged and leaves the pane partly built.
     */
    public DynNatSetupPane(IPropertyManager propManager)
    {
        try
        {
            this.propManager = propManager;

            initData();

            jbInit();

            initialize();

            populateValues();

            initializeState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();

            logger.error(t.getMessage(), t);
        }
    }

    /**
     * guiComponentsState enables all controls again on the next selection change, so this setting
     * lasts only until then.
     */
    public void setGUIEnabled(boolean isEnabled)
    {
        btnAdd.setEnabled(isEnabled);
        btnRemove.setEnabled(isEnabled);
        btnUp.setEnabled(isEnabled);
        btnDown.setEnabled(isEnabled);
        lstEntries.setEnabled(isEnabled);
    }

    public boolean isDnatEnabled()
    {
        return dnatEnabled;
    }

    private void initData()
    {
        // Fetches the single global-settings object with an empty name and caches its DNAT flag.
        dnatEnabled = ((GlobalSettingsObj) propManager.getProp("global-settings", "")).isDnatEnabled();

        DnatRuleEntryObj[] dnatList = (DnatRuleEntryObj[]) propManager.getPropList("dnat-rule");
        cacheEntriesList = new ArrayList();
        for (int i = 0; i < dnatList.length; i++)
            cacheEntriesList.add(dnatList[i]);
        // Shallow copy: both lists hold the same rule objects, so the two lists differ only after
        // syncValues rebuilds clonedEntriesList.
        clonedEntriesList = (ArrayList) cacheEntriesList.clone();
    }

    /**
     * Builds the layout: a read-only wrapped description at the top, the rule list in the centre
     * and a button row at the bottom, with glue pushing Add and Remove to the right.
     */
    private void jbInit() throws Exception
    {
        JPanel pnlDesc = new JPanel(new BorderLayout());
        pnlDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        JTextArea textAreaPane = new JTextArea();
        // Matching the pane background makes the read-only text area look like a label.
        textAreaPane.setBackground(this.getBackground());
        textAreaPane.setEditable(false);
        textAreaPane.setLineWrap(true);
        textAreaPane.setWrapStyleWord(true);
        textAreaPane.setText(txtAreaPane);

        pnlDesc.add(textAreaPane, BorderLayout.CENTER);

        // center
        JScrollPane listScroller = new JScrollPane(lstEntries);
        lstEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // This listener and the one added in initialize both call guiComponentsState once a
        // selection settles. The method only sets enabled flags from the current state, so calling
        // it twice gives the same result.
        lstEntries.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                lstEntries_valueChanged(e);
            }
        });

        // bottom panel
        JPanel pnlActions = new JPanel();
        pnlActions.setLayout(new BoxLayout(pnlActions, BoxLayout.X_AXIS));
        pnlActions.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        btnUp.setVerifyInputWhenFocusTarget(true);
        btnUp.setMargin(new Insets(1, 10, 1, 10));
        btnUp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnUp_actionPerformed(e);
            }
        });

        btnDown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDown_actionPerformed(e);
            }
        });
        btnDown.setVerifyInputWhenFocusTarget(true);
        btnDown.setActionCommand("Down");
        btnDown.setMargin(new Insets(1, 8, 1, 8));

        btnRemove.setMargin(new Insets(1, 5, 1, 4));
        btnRemove.setVerifyInputWhenFocusTarget(true);
        btnRemove.setActionCommand("Delete");
        btnRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed(e);
            }
        });

        btnAdd.setMargin(new Insets(1, 10, 1, 10));
        btnAdd.setVerifyInputWhenFocusTarget(true);
        btnAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed(e);
            }
        });

        pnlActions.add(btnUp);
        pnlActions.add(Box.createHorizontalStrut(5));
        pnlActions.add(btnDown);

        pnlActions.add(Box.createHorizontalGlue());
        pnlActions.add(btnAdd);
        pnlActions.add(Box.createHorizontalStrut(5));
        pnlActions.add(btnRemove);

        // lay out the pane and add all the UI components
        this.setLayout(new BorderLayout());

        this.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        this.add(pnlDesc, BorderLayout.NORTH);
        this.add(listScroller, BorderLayout.CENTER);
        this.add(pnlActions, BorderLayout.SOUTH);
    }

    private void initialize()
    {
        // Placeholder model; populateValues replaces it with a filled DefaultListModel.
        lstEntries.setModel(new DefaultListModel());
        lstEntries.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                try
                {
                    switch (e.getKeyCode())
                    {
                        // Delete reuses the Remove handler with a null event, so it goes through
                        // the same confirmation dialog.
                        case KeyEvent.VK_DELETE:
                            btnRemove_actionPerformed(null);
                            break;
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });
        lstEntries.addListSelectionListener(new ListSelectionListener()
        {

            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                    guiComponentsState();
            }
        });
    }

    /**
     * Runs last in the constructor so button states reflect the model populateValues installed,
     * with no selection.
     */
    private void initializeState()
    {
        this.guiComponentsState();

        fireContentStatus(getContentState());
    }

    private void populateValues()
    {
        // populate alias and address lists
        AliasTripletObj[] aliases = (AliasTripletObj[]) propManager.getPropList("alias");
        // Arrays.asList is fixed-size, so its contents are copied into a new ArrayList that
        // createAlias and removeAutoGenAlias can grow and shrink.
        List l = Arrays.asList(aliases);
        aliasList = new ArrayList();
        aliasList.addAll(l);

        AddressGroupObj[] addresses = (AddressGroupObj[]) propManager.getPropList("address-group");
        l = Arrays.asList(addresses);
        addressList = new ArrayList();
        addressList.addAll(l);

        // populate gui list
        DefaultListModel lstEntriesModel = new DefaultListModel();

        for (DnatRuleEntryObj obj : (ArrayList<DnatRuleEntryObj>) clonedEntriesList)
        {
            // Each entry wraps the same rule object held in clonedEntriesList; the JList displays
            // it through ListEntry.toString.
            lstEntriesModel.addElement(new ListEntry(obj));
        }

        lstEntries.setModel(lstEntriesModel);
    }

    /**
     * Rebuilds clonedEntriesList in model order, so moves made with Up and Down and any additions
     * or removals are what ok() stores.
     */
    private void syncValues()
    {
        clonedEntriesList = new ArrayList();
        Enumeration enumClonedEntries = ((DefaultListModel) lstEntries.getModel()).elements();
        while (enumClonedEntries.hasMoreElements())
        {
            ListEntry listEntry = (ListEntry) enumClonedEntries.nextElement();
            clonedEntriesList.add(listEntry.getUserObj());
        }
    }

    /**
     * enableDnat is always true, so all controls are enabled first and then narrowed by the
     * selection. For example, with 3 rules and index 2 selected, Up and Remove stay on and Down is
     * off; with 1 rule selected, only Remove stays on.
     */
    private void guiComponentsState()
    {
        boolean enableDnat = true;

        lstEntries.setEnabled(enableDnat);
        btnUp.setEnabled(enableDnat);
        btnDown.setEnabled(enableDnat);

        btnAdd.setEnabled(enableDnat);
        btnRemove.setEnabled(enableDnat);

        if (enableDnat == true)
        {
            int lstEntriesIndex = lstEntries.getSelectedIndex();
            // No selection, so there is nothing to move or remove; Add stays enabled.
            if (lstEntriesIndex < 0)
            {
                btnUp.setEnabled(false);
                btnDown.setEnabled(false);

                btnRemove.setEnabled(false);
            }
            else
            {
                int lstEntriesSize = 0;
                ListModel model = lstEntries.getModel();
                // The size stays 0 for any other model type, in which case none of the branches
                // below matches unless the selection is at index 0.
                if (model instanceof DefaultListModel)
                    lstEntriesSize = ((DefaultListModel) model).getSize();

                if (lstEntriesSize == 1)
                {
                    // can't raise or lower the only entry in the list
                    btnUp.setEnabled(false);
                    btnDown.setEnabled(false);
                }
                else if (lstEntriesIndex == 0)
                {
                    // it is the highest selected
                    btnUp.setEnabled(false);
                }
                else if (lstEntriesIndex == lstEntriesSize - 1)
                {
                    // it is the lowest selected
                    btnDown.setEnabled(false);
                }
            }
        }

    }

    /**
     * Always reports the content as complete, so fireContentStatus always receives true.
     */
    public boolean getContentState()
    {
        return true;
    }

    /**
     * Returns 0 on success and 1 on failure. validateValues always passes, so 1 comes only from an
     * exception thrown while saving.
     */
    public int ok()
    {
        try
        {
            if (!validateValues())
            {
                return 1;
            }

            // Must run before the rules are written so clonedEntriesList reflects the list model.
            syncValues();

            // Replaces every stored address group with the working list, which already contains
            // groups added by createAlias and lacks those removed by removeAutoGenAlias.
            propManager.delPropList(propManager.getPropList("address-group"));
            propManager.putPropList(addressList.toArray());

            // Aliases are replaced after address groups, so the address groups named by generated
            // alias members are stored first.
            propManager.delPropList(propManager.getPropList("alias"));
            propManager.putPropList(aliasList.toArray());

            GlobalSettingsObj gsObj = (GlobalSettingsObj) propManager.getProp("global-settings", "");

            DnatRuleEntryObj[] cachedEntryAry = (DnatRuleEntryObj[]) cacheEntriesList.toArray(new DnatRuleEntryObj[0]);
            // Deletes the rules as originally loaded, then stores the edited list in its displayed
            // order.
            propManager.delPropList(cachedEntryAry);
            DnatRuleEntryObj[] clonedEntryAry = (DnatRuleEntryObj[]) clonedEntriesList.toArray(new DnatRuleEntryObj[0]);
            propManager.putPropList(clonedEntryAry);

            return 0;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return 1;
    }

    private boolean validateValues()
    {
        return true;
    }

    /**
     * Opens the add dialog, rejects entries whose endpoints match an existing rule's displayed
     * endpoints, and converts endpoint text that is not an existing alias name into a generated
     * alias before appending the rule to the end of the list.
     */
    void btnAdd_actionPerformed(ActionEvent e)
    {
        try
        {
            Container container = getTopLevelAncestor();
            AddDynNatDialog dnatMappingDialog;

            // The dialog's owner must match the top-level window type, so a Dialog owner is used
            // when the pane sits in a dialog and a Frame owner otherwise.
            if (container instanceof Dialog)
            {
                dnatMappingDialog = new AddDynNatDialog((Dialog) container, propManager, true);

            }
            else
            {
                dnatMappingDialog = new AddDynNatDialog((Frame) container, propManager, true);
            }

            dnatMappingDialog.snapToCenter(container);
            dnatMappingDialog.setVisible(true);

            int result = dnatMappingDialog.getReturnCode();

            // A non-zero return code means the dialog was not confirmed, so nothing is added.
            if (result != 0)
                return;

            // Element 0 is the from endpoint and element 1 the to endpoint; element 2 is passed
            // unchanged as the rule's third argument.
            String[] newEntryAry = (String[]) dnatMappingDialog.getUserObject();

            DefaultListModel modelList = (DefaultListModel) lstEntries.getModel();

            for (int i = 0; i < modelList.size(); ++i)
            {
                ListEntry existingListEntry = (ListEntry) modelList.get(i);

                if (existingListEntry.equals(newEntryAry[0], newEntryAry[1]))
                {
                    UtilDialog.error(this, duplicateEntryMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }

            // find or create from alias
            AliasTripletObj fromAlias = findAlias(newEntryAry[0]);
            if (fromAlias == null)
                newEntryAry[0] = createAlias(newEntryAry[0], "dnat.from");

            // find or create to alias
            AliasTripletObj toAlias = findAlias(newEntryAry[1]);
            if (toAlias == null)
                newEntryAry[1] = createAlias(newEntryAry[1], "dnat.to");

            DnatRuleEntryObj newobj = new DnatRuleEntryObj(newEntryAry[0], newEntryAry[1], newEntryAry[2]);
            ListEntry newEntry = new ListEntry(newobj);

            // Second check compares the built rule objects through DnatRuleEntryObj.equals.
            if (modelList.contains(newEntry))
            {
                UtilDialog.error(this, duplicateEntryMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            if (!modelList.contains(newEntry))
                modelList.addElement(newEntry);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    void btnRemove_actionPerformed(ActionEvent e)
    {
        try
        {
            // The selection is read before removal, because the entry is still needed afterwards
            // to find its aliases.
            ListEntry selEntry = (ListEntry) lstEntries.getSelectedValue();
            if (selEntry == null)
                return;

            int result = UtilDialog.confirm_yes_no(this, wantToRemoveMsg, confirmDialogTitle);
            // Only a 0 result from the yes/no confirmation continues; any other answer leaves the
            // list unchanged.
            if (result != 0)
                return;

            CommonUtils.removeSelectedFromList(lstEntries);

            DnatRuleEntryObj userObj = (DnatRuleEntryObj) selEntry.getUserObj();

            removeAutoGenAlias(userObj.getFromAlias());
            removeAutoGenAlias(userObj.getToAlias());

            // The selection is gone after removal, so the buttons must be recomputed.
            guiComponentsState();

            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    void lstEntries_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
        {
            guiComponentsState();
        }
    }

    void btnUp_actionPerformed(ActionEvent e)
    {
        try
        {
            int selectIdx = lstEntries.getSelectedIndex();
            // Index 0 cannot move up, and -1 means no selection.
            if (selectIdx <= 0)
                return;

            DefaultListModel lstEntriesModel = (DefaultListModel) lstEntries.getModel();
            // Remove then insert one slot higher: with index 2 selected, the entry moves to index
            // 1 and the entry that was at 1 moves to 2.
            lstEntriesModel.add(selectIdx - 1, lstEntriesModel.remove(selectIdx));
            // Reselects the moved entry so repeated clicks keep moving it; the selection change
            // also updates the buttons.
            lstEntries.setSelectedIndex(selectIdx - 1);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void btnDown_actionPerformed(ActionEvent e)
    {
        try
        {
            int selectedIndex = lstEntries.getSelectedIndex();
            if (selectedIndex < 0)
            {
                return;
            }

            DefaultListModel lstModel = (DefaultListModel) lstEntries.getModel();
            // The last entry cannot move down. For example, with a size of 3, index 2 returns here
            // and index 1 moves to 2.
            if (selectedIndex >= lstModel.size() - 1)
            {
                return;
            }
            lstModel.add(selectedIndex + 1, lstModel.remove(selectedIndex));
            lstEntries.setSelectedIndex(selectedIndex + 1);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbEnable_itemStateChanged(ItemEvent e)
    {
        guiComponentsState();
    }

    /**
     * Creates an address group from ipStr and a one-member alias pointing to it, both marked with
     * property 16, adds both to the working lists and returns the alias name. Formats are tried in
     * order: range, then host, then address with slash. Text matching none of them leaves
     * newAddrGrpObj null, so setProperty throws and btnAdd's catch logs it without adding
     * anything.
     */
    private String createAlias(String ipStr, String prefix)
    {
        // The name is unique only against the working address list, so a group already present in
        // the stored set counts only if it was loaded into addressList.
        String addrObjName = NameGenerator.getUniqueName(prefix, addressList);
        AddressGroupObj newAddrGrpObj = null;

        if (IpHelper.isValidRange(ipStr))
        {
            String[] ipAry = IpHelper.fromRangeIPs(ipStr);
            newAddrGrpObj = AddressGroupObj.createRangeIpAddrGrpObj(addrObjName, ipAry[0], ipAry[1]);
        }
        else if (IpHelper.isValidHost(ipStr))
        {
            newAddrGrpObj = AddressGroupObj.createHostIpAddrGrpObj(addrObjName, ipStr);
        }
        else if (IpHelper.isValidIp(ipStr))
        {
            String[] ipAry = IpHelper.fromSlashIP(ipStr);
            newAddrGrpObj = AddressGroupObj.createNetIPAddrGrpObj(addrObjName, ipAry[0], ipAry[1]);
        }

        newAddrGrpObj.setProperty(16);

        // The alias name is made unique against aliasList separately, so the alias and the address
        // group may get different names from the same prefix.
        String aliasObjName = NameGenerator.getUniqueName(prefix, aliasList);
        AliasTripletObj newFromAlias = new AliasTripletObj(aliasObjName);
        newFromAlias.setProperty(16);
        // The alias's only member names the new address group in its middle slot; getAliasStr and
        // removeAutoGenAlias read that slot through getAddress.
        AliasTripletMember tripletMember = new AliasTripletMember("Any", newAddrGrpObj.getName(), "Any");
        newFromAlias.addMember(tripletMember);

        aliasList.add(newFromAlias);
        addressList.add((newAddrGrpObj));

        return aliasObjName;
    }

    /**
     * Removes a generated alias and, if it is also generated, the address group it points to. An
     * alias that is not generated, or has anything other than exactly one member, is left in
     * place.
     */
    private void removeAutoGenAlias(String aliasName)
    {
        AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", aliasName);
        if (alias != null && alias.isAutoGeneratedObj() == true)
        {
            ArrayList aliasMember = alias.getMembers();
            // The address group referenced by the member is only known when there is a single
            // member, so other sizes are logged and skipped.
            if (aliasMember.size() != 1)
            {
                logger.warn("Autogenerated DNAT alias '" + aliasName + "' has more than one member");
                return;
            }
            String addrName = ((AliasTripletMember) aliasMember.get(0)).getAddress();

            AddressGroupObj addrGroup = (AddressGroupObj) propManager.getProp("address-group",
                    addrName);
            if (addrGroup != null && addrGroup.isAutoGeneratedObj() == true)
            {
                // Remove the auto-generated address group as well
                addressList.remove(addrGroup);
            }

            aliasList.remove(alias);
        }
    }

    /**
     * Exact-name linear search; returns null before populateValues has built the list or when
     * nothing matches, and expects a non-null name.
     */
    private AddressGroupObj findAddress(String name)
    {
        if (addressList == null)
            return null;
        for (int i = 0; i < addressList.size(); i++)
        {
            if (name.equals(((AddressGroupObj) addressList.get(i)).getName()))
                return (AddressGroupObj) addressList.get(i);
        }
        return null;
    }

    /**
     * Same exact-name search as findAddress over aliasList; the first alias with the given name
     * wins.
     */
    private AliasTripletObj findAlias(String name)
    {
        if (aliasList == null)
            return null;
        for (int i = 0; i < aliasList.size(); i++)
        {
            if (name.equals(((AliasTripletObj) aliasList.get(i)).getName()))
                return (AliasTripletObj) aliasList.get(i);
        }
        return null;
    }

    private static void resourceDefaults()
    {
        addBtn = "Add...";
        upBtn = "Up";
        downBtn = "Down";
        removeBtn = "Remove";
        txtAreaPane = "Dynamic NAT rewrites the source IP of packets to use the IP address of their outgoing interface.";

        wantToRemoveMsg = "Are you sure you want to remove?";
        saveDuplicateEntry = "The entry already exists. Do you want to add to the list?";
        duplicateEntryMsg = "The entry already exists.";
        confirmDialogTitle = "Remove";
    }

    /**
     * Each key overrides its default only when the bundle returns non-null, so a missing key keeps
     * the English text from resourceDefaults.
     */
    private static void initLocalization()
    {
        try
        {
            String localString;

            localString = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (localString != null)
                addBtn = localString;

            localString = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (localString != null)
                removeBtn = localString;

            localString = LocalizeUtils.getResStr(res, "DynNatSetupPane.ui.upBtn");
            if (localString != null)
                upBtn = localString;

            localString = LocalizeUtils.getResStr(res, "DynNatSetupPane.ui.downBtn");
            if (localString != null)
                downBtn = localString;

            localString = LocalizeUtils.getResStr(res, "DynNatSetupPane.ui.txtAreaPane");
            if (localString != null)
                txtAreaPane = localString;

            localString = LocalizeUtils.getResStr(res, "DynNatSetupPane.ui.duplicateEntry");
            if (localString != null)
                saveDuplicateEntry = localString;

            localString = LocalizeUtils.getResStr(res, "msg.duplicateEntryMsg");
            if (localString != null)
                duplicateEntryMsg = localString;

            localString = LocalizeUtils.getResStr(res, "msg.wantToRemove");
            if (localString != null)
                wantToRemoveMsg = localString;

            localString = LocalizeUtils.getResStr(res, "ui.confirmDialogTitle");
            if (localString != null)
                confirmDialogTitle = localString;

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Wraps a rule for the JList. It supplies its display text through toString and two kinds of
     * equality: equals(Object) compares rule objects, used by DefaultListModel.contains, and
     * equals(String, String) compares displayed endpoint text.
     */
    private class ListEntry
    {
        private DnatRuleEntryObj userObj;

        public ListEntry(DnatRuleEntryObj obj)
        {
            userObj = obj;
        }

        public DnatRuleEntryObj getUserObj()
        {
            return userObj;
        }

        /**
         * Casts without checking, so comparing with anything other than a ListEntry throws
         * ClassCastException.
         */
        public boolean equals(Object obj)
        {
            DnatRuleEntryObj otherUserObj = ((ListEntry) obj).getUserObj();
            if (getUserObj().equals(otherUserObj))
            {
                return true;
            }
            return false;
        }

        /**
         * An endpoint with no matching alias in aliasList is shown by its stored name; otherwise
         * getAliasStr decides the text.
         */
        public String toString()
        {
            AliasTripletObj fromAliasTrip = findAlias(userObj.getFromAlias());
            AliasTripletObj toAliasTrip = findAlias(userObj.getToAlias());

            String fromAliasStr = (fromAliasTrip == null) ? userObj.getFromAlias() : getAliasStr(fromAliasTrip);
            String toAliasStr = (toAliasTrip == null) ? userObj.getToAlias() : getAliasStr(toAliasTrip);

            return toStringInternal(fromAliasStr, toAliasStr, userObj.getSrcIP());
        }

        protected String toStringInternal(String fromAliasStr, String toAliasStr, String srcIp)
        {
            StringBuffer sb = new StringBuffer();

            sb.append(fromAliasStr);
            sb.append(" - ");
            sb.append(toAliasStr);
            if (srcIp != null && !srcIp.isEmpty())
            {
                sb.append("    (");
                sb.append(srcIp);
                sb.append(")");
            }

            return sb.toString();
        }

        /**
         * Both sides are rendered with srcIp null, so two rules that differ only in srcIp are
         * treated as equal here.
         */
        public boolean equals(String fromAliasStr, String toAliasStr)
        {
            // srcIp value is not consider
            AliasTripletObj fromAliasTrip = findAlias(userObj.getFromAlias());
            AliasTripletObj toAliasTrip = findAlias(userObj.getToAlias());

            String userFromMember = (fromAliasTrip == null) ? userObj.getFromAlias() : getAliasStr(fromAliasTrip);
            String usertoMember = (toAliasTrip == null) ? userObj.getToAlias() : getAliasStr(toAliasTrip);
            String userString = toStringInternal(userFromMember, usertoMember, null);
            String tempString = toStringInternal(fromAliasStr, toAliasStr, null);

            return userString.equals(tempString);
        }

        /**
         * For an alias with property 16, follows its first member to the address group and shows
         * that group's single address string. If any link is missing, or the group does not hold
         * exactly one address, it logs a warning and falls back to the alias name. Other aliases
         * always show their name.
         */
        private String getAliasStr(AliasTripletObj aliasTrip)
        {
            String str = "";

            if (aliasTrip.getProperty() == 16)
            {
                // aliasTrip was autogenerated and should have a single member referring to an
                // address group with one address. In this case, show that address.
                ArrayList members = aliasTrip.getMembers();
                if (members.size() == 0)
                {
                    logger.warn("The auto-generated DNAT alias '" + aliasTrip.getName() + "' has no members");
                    str += aliasTrip.getName();
                }
                else
                {
                    // Extra members are logged, but the first member is still used for the display
                    // text.
                    if (members.size() != 1)
                    {
                        logger.warn("The auto-generated DNAT alias '" + aliasTrip.getName() + "' has more than one member");
                    }
                    AliasTripletMember aliasMember = (AliasTripletMember) members.get(0);
                    String addrGrpName = aliasMember.getAddress();
                    if (addrGrpName == null)
                    {
                        logger.warn("The auto-generated DNAT alias '" + aliasTrip.getName() + "' does not have an address member");
                        str += aliasTrip.getName();
                    }
                    else
                    {
                        AddressGroupObj addrObj = findAddress(addrGrpName);
                        if (addrObj == null)
                        {
                            logger.warn("The auto-generated DNAT alias '" + aliasTrip.getName() + "' references address group '" + addrGrpName + "' that does not exist");
                            str += aliasTrip.getName();
                        }
                        else
                        {
                            ArrayList addrObjNames = addrObj.getAddrStrMembers();
                            if (addrObjNames.size() != 1)
                            {
                                logger.warn("The auto-generated DNAT alias '" + aliasTrip.getName() + "' references address group '" + addrGrpName + "' that does not have exactly one member");
                                str += aliasTrip.getName();
                            }
                            else
                            {
                                str += addrObjNames.get(0);
                            }
                        }
                    }

                }
            }
            else
            {
                str += aliasTrip.getName();
            }
            return str;
        }
    }
}
