/*
 * Lets the user split the policy tags known to the property manager into a tagged list and an
 * available list, and reports the tagged set as PolicyTagObj objects. The constructor builds the
 * widgets, fills both list models from the "policy-tag" property list, and sets the button states.
 * After that, the Add and Remove buttons and double-clicks move tags between the two models, and
 * each moved tag goes to its alphabetical position in the target. ok() copies the tagged model
 * into usedTagList, which getSelTagList returns. Opening the tag manager rebuilds both models from
 * the property manager.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectPolicyTagPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SelectPolicyTagPane.class);

    /**
     * Label texts shared by every instance, set once at class load from the defaults and then from
     * the bundle.
     */
    private static String strTagged = "";
    private static String strAvail = "";
    private static String strManageTags = "";
    private static String strAdd = "";
    private static String strRemove = "";

    private IPropertyManager propManager;
    
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults go in first, so each label keeps its English text if the bundle fails to load
        // or lacks a key. Failures are logged, not rethrown, so the class still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
        strTagged = "Tagged:";
        strAvail = "Available:";
        strManageTags = "Manage Tags...";
        strAdd = "Add <<";
        strRemove = ">> Remove";
    }
    /**
     * Each key is looked up on its own and replaces its default only when the lookup returns
     * non-null.
     */
    private static void initLocalization() {
        try {
            String sTemp = null;

            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagPane.ui.strTagged");
            if (sTemp != null) {
                strTagged = sTemp;
            }
            
            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagPane.ui.strAvail");
            if (sTemp != null) {
                strAvail = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagPane.ui.strManageTags");
            if (sTemp != null) {
                strManageTags = sTemp;
            }
            
            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagPane.ui.strAdd");
            if (sTemp != null) {
                strAdd = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagPane.ui.strRemove");
            if (sTemp != null) {
                strRemove = sTemp;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Each constructor sets at most one of these. btnManageTags_actionPerformed uses parentDialog
     * if it is set and otherwise parentFrame.
     */
    private Dialog parentDialog = null;
    private Frame parentFrame = null;
    
    private JButton btnAdd;
    private JButton btnRemove;
    private JButton btnManageTags;
    private JList lstUsed;
    private JList lstAvail;
    private DefaultListModel lstModelUsed;
    private DefaultListModel lstModelAvail;
    
    /**
     * Snapshot of the tagged list taken by ok(). It stays null until ok() has run, and
     * getSelTagList uses that null to choose its path.
     */
    private PolicyTagObj[] usedTagList = null;
    
    /**
     * The tag names given to the constructor, kept so getSelTagList can resolve them again if ok()
     * never runs.
     */
    private Vector<String> orgUsedTagNameList;

    public SelectPolicyTagPane(Frame parentFrame, IPropertyManager propManager, Vector<String> tagList) {
        // The shared constructor runs first, so the parent is stored only after the widgets are
        // built. It is read only later, when Manage Tags is clicked.
        this(propManager, tagList);
        this.parentFrame = parentFrame;
    }
    
    public SelectPolicyTagPane(Dialog parentDialog, IPropertyManager propManager, Vector<String> tagList) {
        this(propManager, tagList);
        this.parentDialog = parentDialog;
    }
    
    /**
     * The steps must run in this order: jbInit creates the list models that populateValues fills,
     * and initialize disables both move buttons before initializeState sets them from the
     * still-empty selections. Any Throwable is logged and swallowed, so the pane can come back
     * half built.
     */
    public SelectPolicyTagPane(IPropertyManager propManager, Vector<String> usedTagNameList) {
        try {
            this.propManager = propManager;
            this.orgUsedTagNameList = usedTagNameList;
            initData();
            jbInit();
            initialize();
            populateValues(usedTagNameList);
            initializeState();
            logger.info("loaded.");
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Before ok(), each original name is looked up under "policy-tag" and names that no longer
     * resolve are dropped. For example, names ["a","b"] where only "a" still exists give a
     * one-element array.
     */
    public PolicyTagObj[] getSelTagList(){
        if (usedTagList == null) {
            Vector<PolicyTagObj> tagList = new Vector<PolicyTagObj>();
            for (String tagName : orgUsedTagNameList) {
                PolicyTagObj tag = (PolicyTagObj) propManager.getProp("policy-tag", tagName);
                if (tag != null) {
                    tagList.add(tag);
                }
            }
            return tagList.toArray(new PolicyTagObj[0]);
        }
        return usedTagList;
    }
    
    
    private void initData() {
    }
    
    private void jbInit() throws Exception {
        JLabel lblUsed = new JLabel(strTagged);
        JLabel lblAvail = new JLabel(strAvail);
        
        btnAdd = new JButton(strAdd);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnRemove = new JButton(strRemove);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });
        btnManageTags = new JButton(strManageTags);
        btnManageTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnManageTags_actionPerformed(e);
            }
        });
        
        // Both models hold only PolicyTagObj elements, which the renderer and syncValues cast to.
        lstModelUsed = new DefaultListModel();
        lstModelAvail = new DefaultListModel();
        lstUsed = new JList(lstModelUsed);
        lstAvail = new JList(lstModelAvail);
        lstUsed.setCellRenderer(new TagCellRenderer());
        lstAvail.setCellRenderer(new TagCellRenderer());
        
        lstUsed.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Events fired while a selection is still being dragged are skipped, so the button
                // states update once per finished change.
                if (!event.getValueIsAdjusting()) {
                    guiComponentsState();
                }
            }
        });
        lstAvail.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    guiComponentsState();
                }
            }
        });
        
        lstUsed.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // A double-click moves every selected tag, not only the clicked one, because the
                // move reads the whole selection.
                if (event.getClickCount() == 2) {
                    moveSelectedTagFromUsedToAvail();
                }
            }
        });
        
        lstAvail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    moveSelectedTagFromAvailToUsed();
                }
            }
        });
        
        JScrollPane spUsed = new JScrollPane(lstUsed);
        spUsed.setPreferredSize(new Dimension(140, 170));
        JScrollPane spAvail = new JScrollPane(lstAvail);
        spAvail.setPreferredSize(new Dimension(140, 170));

        // Three columns: the tagged list, the move buttons and the available list. Row 5 holds
        // only the Manage Tags button, right-aligned under the available list.
        this.setLayout(new GridBagLayout());
        
        int iSideMargin = 5;
        this.add(lblUsed, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        this.add(lblAvail, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, iSideMargin, 2, 0), 0, 0));
        // Each list spans rows 1-4 and takes half of any extra width, so the two lists grow
        // equally.
        this.add(spUsed, new GridBagConstraints(0, 1, 1, 4, 0.5, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(spAvail, new GridBagConstraints(2, 1, 1, 4, 0.5, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // This glue (row 1) and the glue in row 4 each take half of the extra height, which keeps
        // Add and Remove vertically centred between the lists.
        this.add(Box.createVerticalGlue(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5
                , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(btnAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, iSideMargin, 20, iSideMargin), 0, 0));
        this.add(btnRemove, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, iSideMargin, 0, iSideMargin), 0, 0));
        this.add(Box.createVerticalGlue(), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.5
                , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(btnManageTags, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    private void initialize() {
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(false);
    }

    private void initializeState() {
        // Sets button enablement from the current selections and reports the content state, which
        // getContentState gives as true.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues(Vector<String> usedTagNameList) {
        // Each tag returned by getPropList lands in exactly one model: tagged if its name is in
        // the given list, otherwise available. Names in the list with no matching tag do not
        // appear. Tags are appended in getPropList order and are not sorted here.
        PolicyTagObj[] tagList = (PolicyTagObj[]) propManager
                .getPropList("policy-tag");
        for (PolicyTagObj tag : tagList) {
            if (usedTagNameList.contains(tag.getName())) {
                lstModelUsed.addElement(tag);
            } else {
                lstModelAvail.addElement(tag);
            }
        }
    }

    private void syncValues(){
        // Copies the tagged model, in display order, into a new array that replaces any earlier
        // snapshot.
        usedTagList = new PolicyTagObj[lstModelUsed.size()];
        for (int i = 0; i < usedTagList.length; i++) {
            usedTagList[i] = (PolicyTagObj) lstModelUsed.elementAt(i);
        }
    }
    
    private void guiComponentsState() {
        btnAdd.setEnabled(lstAvail.getSelectedIndex() >= 0);
        btnRemove.setEnabled(lstUsed.getSelectedIndex() >= 0);
    }
    
    public boolean getContentState() {
        boolean bState = true;
        return bState;
    }

    /**
     * Returns 0 on success and 1 on failure. validateValues returns true, so the only failure path
     * is a Throwable from syncValues, which is logged.
     */
    public int ok() {
        try {
            if (validateValues() == false) {
                return 1;
            }
            syncValues();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }
    
    private boolean validateValues() {
        return true;
    }
    
    private void btnAdd_actionPerformed(ActionEvent e) {
        moveSelectedTagFromAvailToUsed();
    }

    private void moveSelectedTagFromAvailToUsed(){
        // The selection is copied before any element is removed, so removals inside the loop do
        // not change which tags get moved.
        Object[] tagList = lstAvail.getSelectedValuesList().toArray();

        Object tag;
        // Each tag is removed from the available model and inserted into the tagged model at its
        // sorted position. An empty selection does nothing.
        for(int iCont=0;iCont<tagList.length;iCont++){
            tag=tagList[iCont];
            lstModelAvail.removeElement(tag);
            insertElement(lstModelUsed, tag);
        }
    }
    
    private void btnRemove_actionPerformed(ActionEvent e) {
        moveSelectedTagFromUsedToAvail();
    }

    private void moveSelectedTagFromUsedToAvail(){
        Object[] tagList = lstUsed.getSelectedValuesList().toArray();
        
        Object tag;
        for(int iCont=0;iCont<tagList.length;iCont++){
            tag=tagList[iCont];
            lstModelUsed.removeElement(tag);
            insertElement(lstModelAvail, tag);
        }
    }
    
    private void btnManageTags_actionPerformed(ActionEvent e) {
        ManagePolicyTagsDialog managetags = null;
        
        // The manager dialog is parented to the dialog if there is one, otherwise to the frame.
        if (this.parentDialog != null) {
            managetags = new ManagePolicyTagsDialog(this.parentDialog, this.propManager);
        } else {
            managetags = new ManagePolicyTagsDialog(this.parentFrame, this.propManager);
        }
        
        managetags.snapToCenter(this);
        managetags.setVisible(true);
        
        // Once the manager returns, only tagged names that still resolve under "policy-tag" are
        // kept. Tags deleted there leave the tagged list, and any other tag ends up as available.
        Vector<String> tagList = new Vector<String>();
        for(Enumeration en=lstModelUsed.elements();en.hasMoreElements();){
            String tagName = ((PolicyTagObj)(en.nextElement())).getName();
            if (propManager.getProp("policy-tag", tagName) != null) {
                tagList.add(tagName);
            }
        }
        
        // Both models are emptied and refilled from the property manager. Any order left by
        // earlier moves is replaced by getPropList order.
        lstModelUsed.clear();
        lstModelAvail.clear();
       
        populateValues(tagList);
    }
    
    /**
     * Inserts before the first element whose toString compares greater, so an equal name goes
     * after the existing ones. Example: ["alpha","gamma"] plus "beta": "alpha" compares less,
     * "gamma" compares greater, so the loop stops at index 1 and gives ["alpha","beta","gamma"]. A
     * name greater than all the others goes at index size(). The comparison is case-sensitive
     * String.compareTo.
     */
    private void insertElement(DefaultListModel lstModel, Object elem){
        int iIndex;
        for(iIndex=0;iIndex<lstModel.size();iIndex++){
            if (lstModel.elementAt(iIndex).toString().compareTo(elem.toString())>0) {
                break;
            }
        }
        lstModel.insertElementAt(elem, iIndex);
    }
    
    /**
     * Draws each tag in its own colour, but only when the row is unselected, so selected rows keep
     * the list's selection colours. The value is cast to PolicyTagObj, the type both models hold.
     */
    private class TagCellRenderer extends DefaultListCellRenderer{
        public Component getListCellRendererComponent(JList list,Object value,int index,
            boolean isSelected,boolean cellHasFocus){
            Component cellRenderer = super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            if (!isSelected) {
                setForeground(((PolicyTagObj)value).getColor());
            }
            return cellRenderer;
        }
    }
}
