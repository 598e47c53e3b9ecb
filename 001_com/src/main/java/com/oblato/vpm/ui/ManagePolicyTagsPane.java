/*
 * Edits policy tags in a Swing pane. The pane works on clones of the stored "policy-tag" objects,
 * shown as Entry items in a JList that is kept in name order. Add, rename, remove and recolor
 * change only those list entries. Nothing is written back until ok() calls syncValues(), which
 * replaces all stored tags with the list's tags. It then rewrites tag names inside every
 * "service-icon" policy, using tagNameMap to go from each tag's load-time name to its clone.
 * guiComponentsState() recomputes button and label state after every selection or text change.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ColorButton;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ManagePolicyTagsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ManagePolicyTagsPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    private static String strListLbl  = "";
    private static String strRemove   = "";
    private static String strRename   = "";
    private static String strColor    = "";
    private static String strName     = "";
    private static String strAdd      = "";
    private static String duplicateNameMsg    = "";
    private static String removalConfirmMsg   = "";
    private static String notUsedMsg          = "";

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch( Throwable ex ) {
            logger.error( ex.getMessage(), ex );
        }
    }

    private static void resourceDefaults()
    {
        strListLbl = "Tag List";
        strRemove = "Remove";
        strRename = "Rename";
        strColor = "Color";
        strName = "Name:";
        strAdd = "Add";
        // In MessageFormat a doubled single quote yields one literal quote, so a name such as Web
        // shows as 'Web'; {0} is the tag name.
        duplicateNameMsg = "A policy tag named ''{0}'' already exists.";
        removalConfirmMsg = "The policy tag(s) you selected are applied to one or more policies and will be removed from those policies. \n Do you want to continue?";
        // A JLabel renders the html markup, so an unused tag appears with "(not used)" in italics
        // after its name.
        notUsedMsg = "<html>{0} <i>(not used)</i></html>";
    }

    private static void initLocalization()
    {
        // Each key replaces its default only when the lookup returns non-null; a missing key
        // leaves the default in place.
        try {
            String value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.strListlbl");
            if( value != null )
                strListLbl = value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.strRemove");
            if( value != null )
                strRemove = value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.strRename");
            if( value != null )
                strRename = value;
            value = LocalizeUtils.getResStr(res, "PolicyTags.ui.strColor");
            if( value != null )
                strColor = value;
            value = LocalizeUtils.getResStr(res, "PolicyTags.ui.strName");
            if( value != null )
                strName = value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.strAdd");
            if( value != null )
                strAdd = value;
            value = LocalizeUtils.getResStr(res, "PolicyTags.ui.duplicateNameMsg");
            if( value != null )
                duplicateNameMsg = value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.removalConfirmMsg");
            if( value != null )
                removalConfirmMsg = value;
            value = LocalizeUtils.getResStr(res, "ManagePolicyTagsPane.ui.notUsedMsg");
            if( value != null )
                notUsedMsg = value;
        }
        catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    /************************************************************************
     * private Members.
     ************************************************************************/

    private IPropertyManager        propManager;
    /**
     * Working copies of the stored tags; they only seed the list model in populateValues(), after
     * which the model is the authoritative list.
     */
    private ArrayList               clonedTagList;
    // Cached policies, for determining whether policy tags are in use
    private ServiceIconObj[]        servIconObjs;
    // For locating the cloned policy tag objects by their original name
    private HashMap                 tagNameMap = new HashMap();

    private JList                   lstTags;
    private DefaultListModel        lstModel;
    private JButton                 btnRemove;
    private JButton                 btnRename;
    private ColorButton             btnColor;
    private JLabel                  lblName;
    private JTextField              txtName;
    private JButton                 btnAdd;


    /************************************************************************
     * Constructors
     ************************************************************************/

    public ManagePolicyTagsPane(IPropertyManager propManager) {
        // The call order matters. initData() must set servIconObjs and clonedTagList before
        // populateValues() builds Entry objects, and jbInit() must create lstModel and the widgets
        // before initialize() and populateValues() use them.
        try {
            this.propManager = propManager;

            // Init data members
            initData();

            // setup UI components
            jbInit();

            // initialize UI components
            initialize();

            // populate values
            populateValues();

            // initialize the component's state.
            initializeState();

        }
        catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    } // constructor

    /**
     * Caches the policies, then clones every stored tag so that edits stay local until ok().
     */
    private void initData()
    {
        // for determining whether policy tags are in use by policies
        servIconObjs = (ServiceIconObj[])propManager.getPropList("service-icon");

        clonedTagList = new ArrayList();
        // The cast requires getPropList to return an array whose runtime type is PolicyTagObj[].
        PolicyTagObj[] tagObjs = (PolicyTagObj[])propManager.getPropList("policy-tag");
        // Sorts by PolicyTagObj's natural order; later adds and renames insert by String.compareTo
        // of the names.
        Arrays.sort(tagObjs);
        for ( int i = 0; i < tagObjs.length; i++ )
        {
            PolicyTagObj origTagObj = tagObjs[i];
            PolicyTagObj clonedTagObj = (PolicyTagObj)origTagObj.clone();
            clonedTagList.add(clonedTagObj);
            // The key is the name before any edit. Because rename changes the clone in place,
            // updateTagsInPolicies() can look up an old name and read the tag's current name.
            tagNameMap.put(origTagObj.getName(), clonedTagObj); // basically a reference to clonedTagList
        }
    } // initData()

    private void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());

        lstModel = new DefaultListModel();
        lstTags = new JList(lstModel);
        lstTags.setCellRenderer(new PolicyTagCellRenderer());
        JScrollPane scroller = new JScrollPane(lstTags);
        scroller.setPreferredSize(new Dimension(140, 150));

        btnRemove = new JButton(strRemove);
        btnRename = new JButton(strRename);
        btnColor  = new ColorButton(strColor);

        lblName = new JLabel(strName);
        txtName = new JTextField();

        btnAdd = new JButton(strAdd);

        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                btnRemove_actionPerformed(ae);
            }
        });
        btnRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                btnRename_actionPerformed(ae);
            }
        });
        // Applies the chosen color to every selected entry's tag object. guiComponentsState()
        // enables this button only when exactly one entry is selected.
        btnColor.addColorChangedListener(new ColorButton.ColorChangedListener() {
          public void colorChanged(Color newColor) {
            Object[] selObjs = lstTags.getSelectedValuesList().toArray();
            for ( int i = 0; i < selObjs.length; i++ )
            {
                ((Entry)selObjs[i]).getTagObj().setColor(newColor);
            }
          }
        });
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                btnAdd_actionPerformed(ae);
            }
        });
        lstTags.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent lse ) {
                lst_valueChanged(lse);
            }
        });
        lstTags.addKeyListener(new KeyAdapter() {
            public void keyPressed( KeyEvent ke ) {
                lst_keyPressed(ke);
            }
        });
        lstTags.addMouseListener(new MouseAdapter() {
            public void mouseClicked( MouseEvent me ) {
                lst_mouseClicked( me );
            }
        });
        // Only text inserts and removals matter; each keystroke re-evaluates whether Add may be
        // enabled and whether the name label turns red.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate( DocumentEvent e )
            {
            }
            public void insertUpdate( DocumentEvent e )
            {
                guiComponentsState();
            }
            public void removeUpdate( DocumentEvent e )
            {
                guiComponentsState();
            }
        };
        txtName.getDocument().addDocumentListener(docListener);

        add(new JLabel(strListLbl),  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));

        // The list spans columns 0–1 and rows 1–4 and takes all extra space; the buttons stack in
        // column 2, and the name row sits at row 5.
        add(scroller, new GridBagConstraints(0, 1, 2, 4, 1.0, 1.0
                                            ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 10, 5), 0, 0));
        add(btnRemove, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 0), 0, 0));
        add(btnRename, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 0, 0, 0), 0, 0));
        add(btnColor, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 0, 0, 0), 0, 0));

        add(lblName, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 5), 0, 0));
        add(txtName, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 5), 0, 0));
        add(btnAdd, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));
    } // jbInit

    /**
     * Starts with every action button disabled; initializeState() then sets the real state from
     * the current selection and text.
     */
    private void initialize() {
        btnRemove.setEnabled(false);
        btnRename.setEnabled(false);
        btnColor.setEnabled(false);
        btnAdd.setEnabled(false);
    } // end of method initialize

    private void initializeState() {
        guiComponentsState();
        // getContentState() always returns true, so listeners are always told the content is
        // valid.
        fireContentStatus(getContentState());
    } // end of method initializeState

    private void populateValues()
    {
        for ( Iterator it = clonedTagList.iterator(); it.hasNext(); )
        {
            // Each Entry computes its "used" flag once here, against the policies cached in
            // initData().
            lstModel.addElement(new Entry((PolicyTagObj)it.next()));
        }
    } // end of method populateValues

  /**
   * The order of steps is required. updateTagsInPolicies() re-adds a tag to a policy only if
   * propExists finds its current name, so it must run after putPropList. Example: "Web" renamed to
   * "Http" is found and swapped, while a removed tag "Old" is not found and so is dropped from
   * each policy. Tags added in this pane are absent from tagNameMap, so policies never gain them
   * here.
   */
  private void syncValues()
  {
    // First remove policy tag objects and then recreate the policy tag objects
    Object[] values;
    values = propManager.getPropList("policy-tag");
    propManager.delPropList(values);

    // The stored tags become the list's tag objects in display order: the clones from initData()
    // plus any created by Add.
    values = lstModel.toArray();
    Object[] entryObjs = new Object[values.length];
    for ( int i = 0; i < values.length; i++ )
    {
        entryObjs[i] = ((Entry)values[i]).getTagObj();
    }
    propManager.putPropList(entryObjs);

    // Update any policies that may have had affected policy tags
    updateTagsInPolicies();

    propManager.notifyUIEvent(this, "policy.modify.done", null);
  } // end of method syncValues

  private void guiComponentsState()
  {
    // With one selection, all three buttons are enabled and the color button shows that tag's
    // color. With several, only Remove is enabled. With none, all three are disabled.
    int[] selIndexes = lstTags.getSelectedIndices();
    if ( selIndexes.length == 1 )
    {
        btnRemove.setEnabled(true);
        btnRename.setEnabled(true);
        btnColor.setEnabled(true);

        // Update color button color to that of the selected tag
        Entry objEntry = (Entry)lstTags.getSelectedValue();
        PolicyTagObj tagObj = objEntry.getTagObj();
        btnColor.setSelectedColor(tagObj.getColor());
    }
    else if ( selIndexes.length > 1 )
    {
        btnRemove.setEnabled(true);
        btnRename.setEnabled(false);
        btnColor.setEnabled(false);
    }
    else
    {
        btnRemove.setEnabled(false);
        btnRename.setEnabled(false);
        btnColor.setEnabled(false);
    }

    // Change label color based on content
    Color color = UIManager.getColor("Label.foreground");
    // Add is enabled and the label keeps its normal color only when the trimmed text is non-empty;
    // otherwise the label turns red.
    String name = txtName.getText().trim();
    if ( name != null && !name.trim().equals("") )
    {
        lblName.setForeground(color);
        btnAdd.setEnabled(true);
    }
    else
    {
        lblName.setForeground(Color.red);
        btnAdd.setEnabled(false);
    }
  } // end of method guiComponentsState

  /**
   * Overrides the selection-based states. The next guiComponentsState() run resets Remove, Rename,
   * Color and Add, but does not touch the list or the text field.
   */
  public void setGUIEnabled(boolean flag)
  {
    lstTags.setEnabled(flag);
    btnRemove.setEnabled(flag);
    btnRename.setEnabled(flag);
    btnAdd.setEnabled(flag);
    txtName.setEnabled(flag);
    btnColor.setEnabled(flag);
  } // end of method setGUIEnabled

    public boolean getContentState()
    {
        return true;
    } // end of method getContentState

    /**
     * Returns 0 after the changes are saved and 1 when validation fails or any Throwable is
     * caught. validateValues() always passes, so 1 comes only from an exception.
     */
    public int ok() {
        try
        {
            if(!validateValues())
                    return 1;
            syncValues();
            return 0;
        }
        catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            return 1;
        }
    } // end of method ok

  private boolean validateValues()
  {
    // Nothing to validate.
    return true;
  } // end of method validateValues

    private void btnRemove_actionPerformed(ActionEvent ae)
    {
        // The used flags reflect the policies as loaded, not any edits made in this pane; one used
        // entry is enough to ask for confirmation.
        int[] selIndexes = lstTags.getSelectedIndices();
        // If at least one of the tags is used by a policy, give a warning
        // that removing tags will remove applicable entries from policies
        boolean foundUsed = false;
        for ( int i = selIndexes.length - 1; i >= 0; i-- )
        {
            int index = selIndexes[i];
            Entry entry = (Entry)lstModel.get(index);
            if ( entry.isUsed() )
            {
                foundUsed = true;
                break;
            }
        }
        if ( foundUsed )
        {
            int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removalConfirmMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
            // A result of 1 abandons the removal and leaves the list unchanged.
            if ( result == 1 )
                return;
        }

        removeIndices(selIndexes);
    } // end of method btnRemove_actionPerformed

    /**
     * Removes from the highest index downward, because each removal shifts the later entries up.
     * For example, with [1,3] selected, removing 3 and then 1 is correct, whereas removing 1 first
     * would make index 3 point at the old index 4.
     */
    private void removeIndices(int[] selIndexes)
    {
        for ( int i = selIndexes.length - 1; i >= 0; i-- )
            lstModel.remove(selIndexes[i]);
    } // end of method removeIndices

    private void btnRename_actionPerformed(ActionEvent ae)
    {
        // With no selection, for example when a double-click lands on an empty list, the method
        // does nothing.
        Entry objEntry = (Entry)lstTags.getSelectedValue();
        if ( objEntry == null )
            return;
        PolicyTagObj tagObj = objEntry.getTagObj();
        Container container = getTopLevelAncestor();
        AddPolicyTagDialog dialog;
        if ( container instanceof java.awt.Dialog )
            dialog = new AddPolicyTagDialog((Dialog)container, getCurrTagList(), false);
        else
            dialog = new AddPolicyTagDialog((Frame)container, getCurrTagList(), false);
        dialog.setTagName(tagObj.getName());
        dialog.snapToCenter(this);
        dialog.setVisible(true);

        // getNewTag() is read after setVisible() returns; null means no new name was given.
        PolicyTagObj newTagObj = dialog.getNewTag();
        if ( newTagObj != null ) // cancel button not clicked
        {
            // Renaming the clone in place also updates the object that tagNameMap holds under the
            // original name.
            tagObj.setName(newTagObj.getName());
            objEntry.setTagObj(tagObj);

            // Keep the list sorted: remove the entry and add it back at the proper place
            int index = lstModel.indexOf(objEntry);
            // Re-inserts before the first entry whose name sorts after the new one. Example: in
            // [A, C, E], renaming C to F removes it, leaving [A, E]; F sorts after both, so i ends
            // at 2 and the result is [A, E, F].
            lstModel.remove(index);
            int i = 0;
            for ( ; i < lstModel.getSize(); i++ )
            {
                Entry element = (Entry)lstModel.elementAt(i);
                PolicyTagObj existingTagObj = element.getTagObj();
                if ( tagObj.getName().compareTo(existingTagObj.getName()) < 0 )
                {
                    break;
                }
            }
            lstModel.add(i, objEntry);
            lstTags.setSelectedIndex(i);
            lstTags.ensureIndexIsVisible(i);
        } // if cancel button not clicked
    } // end of method btnRename_actionPerformed

    private void btnAdd_actionPerformed(ActionEvent ae)
    {
        String name = txtName.getText();

        // A non-null result is the error text to show; focus and selection return to the field so
        // the name can be corrected.
        String errMsgIfAny = ConfigUtils.validateObjectName(name);
        if ( errMsgIfAny != null ) {
            UtilDialog.error(getTopLevelAncestor(), errMsgIfAny, ConfigConst.GENERIC_DIALOG_TITLE );
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return;
        }

        // The duplicate check is exact and case-sensitive, and it uses the untrimmed field text.
        for ( int i = 0; i < lstModel.getSize(); i++ )
        {
            Entry objEntry = (Entry)lstModel.get(i);
            if ( name.equals(objEntry.getTagObj().getName()) )
            {
                String msg = MessageFormat.format(duplicateNameMsg, new Object[]{ name });
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return;
            }
        }

        // Create the new policy tag object and add it to the list, sorted alphabetically
        PolicyTagObj tagObj = new PolicyTagObj(name, Color.black);
        int i = 0;
        for ( ; i < lstModel.getSize(); i++ )
        {
            Entry objEntry = (Entry)lstModel.get(i);
            if ( name.compareTo(objEntry.getTagObj().getName()) < 0 )
            {
                break;
            }
        }
        lstModel.add(i, new Entry(tagObj));
    } // end of method btnAdd_actionPerformed

    private void lst_valueChanged(ListSelectionEvent lse)
    {
        // Skips the intermediate events fired while a selection is still changing, such as during
        // a drag.
        if (!lse.getValueIsAdjusting()) {
            guiComponentsState();
        }
    } // end of method lst_valueChanged

    private void lst_keyPressed(KeyEvent ke)
    {
        // Do removal if the DELETE key was pressed
        if (ke.getKeyCode() != KeyEvent.VK_DELETE)
                return;
        // The remove handler ignores its event argument, so null is passed. With an empty
        // selection both of its loops do nothing.
        btnRemove_actionPerformed(null);
    } // end of method lst_keyPressed

    private void lst_mouseClicked(MouseEvent me)
    {
        // Bring the rename dialog if double clicked
        if ( me.getClickCount() == 2 )
            btnRename_actionPerformed(null);
    } // end of method lst_mouseClicked

    /**
     * Returns a snapshot in display order that includes unsaved renames, adds and removals.
     */
    private PolicyTagObj[] getCurrTagList()
    {
        PolicyTagObj[] newTagObjs = new PolicyTagObj[lstModel.getSize()];
        for ( int i = 0; i < newTagObjs.length; i++ )
        {
            Entry element = (Entry)lstModel.elementAt(i);
            newTagObjs[i] = element.getTagObj();
        }
        return newTagObjs;
    } // end of method getCurrTagList

    /** Goes through all of the Policies (ServiceIconObj) and updates policy tag information */
    private void updateTagsInPolicies()
    {
        // Re-reads the policies rather than using servIconObjs, so the changes are applied to the
        // property manager's current objects.
        ServiceIconObj[] iconObjs = (ServiceIconObj[])propManager.getPropList("service-icon");
        for ( int i = 0; i < iconObjs.length; i++ )
        {
            ServiceIconObj iconObj = iconObjs[i];
            if ( iconObj.hasPolicyTag() == false )
                continue; // policy doesn't have any tags anyway

            Vector tags = iconObj.getPolicyTagList();
            // create a copy to avoid an accidental removal of an entry causing a conc. mod. exception
            Vector clonedTags = (Vector)tags.clone();
            for ( Enumeration tagIt = clonedTags.elements(); tagIt.hasMoreElements(); )
            {
                String origName = (String)tagIt.nextElement();
                // Look for a tag with this original name
                final PolicyTagObj clonedTagObj = (PolicyTagObj)tagNameMap.get(origName);

                // Always delete this tag since we're either updating it with a new name
                //  in case of an update, or we are deleting it because it no longer
                //  exists
                // Hence always remove the tag from the Policy in memory first and then
                //  re-add it only if it wasn't deleted
                if ( clonedTagObj != null )
                {
                    iconObj.removePolicyTag(origName);
                    if ( propManager.propExists("policy-tag", clonedTagObj.getName()) )
                        iconObj.addPolicyTag(clonedTagObj.getName());
                }
                else // policy tag doesn't exist
                {
                    logger.error("Policy '" + iconObj.getName() + "' has a policy tag '" + origName +
                                "' that did not exist.");
                }
            } // for each policy tag
        } // for each policy (IconObj)
    } // end of method updateTagsInPolicies

    /** Wrapper class for keeping track of used tags. */
    public class Entry
    {
        /**
         * An inner class, because isUsed reads the pane's servIconObjs; that field must be set
         * before any Entry is built.
         */
        public Entry(PolicyTagObj tagObj)
        {
            this.tagObj = tagObj;
            // Computed once, so it is not refreshed when tags or policies change during editing.
            this.used = isUsed(tagObj);
        } // constructor
        public PolicyTagObj getTagObj() { return tagObj; }
        public void setTagObj(PolicyTagObj tagObj) { this.tagObj = tagObj; }
        public boolean isUsed() { return used; }
        /**
         * An unused tag such as Web renders as "<html>Web <i>(not used)</i></html>" through
         * notUsedMsg.
         */
        public String toString()
        {
            String name;
            if ( used )
            {
                name = tagObj.getName();
            }
            else
            {
                String msg = MessageFormat.format(notUsedMsg, new Object[]{ tagObj.getName() });
                name = msg;
            }
            return name;
        } // end of method toString
        private boolean isUsed(PolicyTagObj tagObj)
        {
            for ( int j = 0; j < servIconObjs.length; j++ )
            {
                if ( servIconObjs[j].hasPolicyTag(tagObj.getName()) )
                    return true;
            } // for each policy
            return false;
        } // end of method isUsed

        private PolicyTagObj tagObj;
        private boolean used; // not really a property but a calculated value to save time
    } // nested class Entry

    /** Cell renderer for the tag list. */
    class PolicyTagCellRenderer extends JLabel implements ListCellRenderer
    {
        public Component getListCellRendererComponent(
            JList list,
            Object value,            // value to display
            int index,               // cell index
            boolean isSelected,      // is the cell selected
            boolean cellHasFocus)    // the list and the cell have the focus
        {
            // The text comes from Entry.toString(), so unused tags show the "(not used)" markup.
            setText(value.toString());
            if ( isSelected )
            {
              setBackground(list.getSelectionBackground());
              setForeground(list.getSelectionForeground());
            }
            else if ( value instanceof Entry )
            {
              // normal setting
              setBackground(list.getBackground());
              Entry objEntry = (Entry)value;
              PolicyTagObj tagObj = objEntry.getTagObj();
              // An unselected entry is drawn in its tag's color; a selected one uses the list's
              // selection colors.
              setForeground(tagObj.getColor());
            }
            else
            {
              setBackground(list.getBackground());
              setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A JLabel is not opaque by default; without this call the background colors set above
            // would not be painted.
            setOpaque(true);
            return this;
        } // end of method getListCellRendererComponent
    } // nested class PolicyTagCellRenderer

} //class ManagePolicyTagsPane
