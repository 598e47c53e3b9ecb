/*
 * Shows a three-level check-box tree of application-control categories, applications and behaviors
 * for the device's firmware version and model, plus an allow/drop action, and hands the choices
 * back as a two-element result. The static initializer sets English defaults and then overrides
 * them from a resource bundle. The constructor reads model and version from the property manager,
 * builds the widgets, loads the tree from ApplicationControl and sets the initial state, in that
 * order. Check state lives in CheckBoxNode user objects; a custom renderer draws them and a custom
 * editor toggles them, pushing changes down to children and up to parents. ok() requires at least
 * one checked node and then turns the tree into AppTypeObj entries, keeping only the highest fully
 * checked level.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.util.ApplicationControl.ApplicationInfo;
import com.oblato.util.ApplicationControl.BehaviorInfo;
import com.oblato.util.ApplicationControl.CategoryInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppActionObj.AppTypeObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Dialog content pane; callers read getUserObject only after ok() has returned 0.
 */
public class AppBlockingSignaturesPane extends AbstractPropPane
{
    /**
     * Bundle name the static initializer loads; initLocalization reads its keys.
     */
    static final String      resourceFile	= "com.oblato.vpm.ui.Resource";
    /**
     * Stays null until the static initializer loads the bundle.
     */
    static ResourceBundle	 res			= null;
    private static Logger	 logger			= Logger.getLogger(com.oblato.vpm.ui.AppBlockingSignaturesPane.class);
    /**
     * Preferred pane size in pixels, 400 by 400 unless the bundle supplies numbers.
     */
    private static int		 paneWidth;
    private static int		 paneHeight;
    /**
     * Texts are static because the static initializer sets them once at class load, before any
     * instance exists.
     */
    private static String 	 applicationsTxt;
    private static String 	 sigVersionTxt;
    private static String 	 showByTxt;
    private static String 	 ifMatchedTxt;
    private static String 	 categoryTxt;
    private static String 	 actionAllowTxt;
    private static String 	 actionDropTxt;
    private static String 	 mustSelectMsg;
    
    /**
     * Supplies the system-parameters and config-header objects that initData reads.
     */
    private IPropertyManager	    propManager   = null;
    /**
     * Index 0 holds the action token "Allow" or "Drop" and index 1 holds a List of AppTypeObj;
     * both stay null until ok() succeeds.
     */
    private Object                  results[]     = new Object[2]; 
    
    /**
     * Firmware version and model passed to every ApplicationControl lookup, so the tree matches
     * the signatures installed for that device.
     */
    private String                  fwVersion;
    private String                  fwModel;
    
    /**
     * These initializers read the static texts, which are already set because class initialization
     * runs before the first instance is built.
     */
    private JLabel                  lblApplication = new JLabel(applicationsTxt);
    private JLabel                  lblShowby      = new JLabel(showByTxt);
    private JComboBox<String>       cbxShowby      = new JComboBox<String>();
    private JScrollPane             scpTreeView    = new JScrollPane();
    /**
     * The no-argument JTree starts with Swing's sample model; populateValues replaces it.
     */
    private JTree                   treApps        = new JTree();
    private JLabel                  lblIfMatch     = new JLabel(ifMatchedTxt);
    /**
     * Holds the localized allow and drop texts, with allow at index 0 and drop at index 1.
     */
    private JComboBox<String>       cbxIfMatchAction = new JComboBox<String>();
    
    static
    {
        try
        {
            // Defaults come first so each text has an English value even when the bundle fails to
            // load or lacks a key.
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
     * Call order matters: initData sets model and version for initialize and populateValues, and
     * initializeState needs the tree model that populateValues installs.
     */
    public AppBlockingSignaturesPane(IPropertyManager propManager)
    {
        try
        {
            this.propManager = propManager;
            
            initData();
            
            createContents();
            initialize();
            populateValues();
            initializeState();
            
            // Fixes the preferred size last, from paneWidth and paneHeight as set by the static
            // initializer.
            setPreferredSize(new Dimension(paneWidth, paneHeight));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }        
    }
    
    /**
     * Puts the title label at the top, the scrolling tree in the centre and the "If matched"
     * action row at the bottom, with 5 pixels between them and 11 pixels below.
     */
    private void createContents()
    {
        this.setLayout(new BorderLayout(0, 5));
        this.setBorder(new EmptyBorder(0,0,11,0));
        
        JPanel pnlShowby = new JPanel(new BorderLayout(11,0));
        this.add(pnlShowby, BorderLayout.NORTH);
        
            pnlShowby.add(lblApplication, BorderLayout.WEST);
            JPanel pnlShowbyRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlShowby.add(pnlShowbyRow, BorderLayout.EAST);
                
        // The root is hidden, so categories show as top-level rows; root handles let the user
        // expand them.
        treApps.setShowsRootHandles(true);
        treApps.setRootVisible(false);
        // Single selection matters because the editor finds the clicked node through the tree's
        // last selected path component.
        treApps.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treApps.setCellRenderer(new CheckBoxNodeRenderer());
        // The editor needs the tree to find the selected node, and setEditable lets mouse clicks
        // reach it.
        treApps.setCellEditor(new CheckBoxNodeEditor(treApps));
        treApps.setEditable(true);
        
        // Paints the area around the tree rows white.
        scpTreeView.getViewport().setBackground(Color.white);
        this.add(scpTreeView, BorderLayout.CENTER);
        scpTreeView.getViewport().add(treApps);
        
        JPanel pnlIfMatch = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.add(pnlIfMatch, BorderLayout.SOUTH);
        pnlIfMatch.add(lblIfMatch);
        pnlIfMatch.add(Box.createHorizontalStrut(11));
        // Keeps the combo box's natural height but fixes its width at 170 pixels.
        Dimension dim = cbxIfMatchAction.getPreferredSize();
        cbxIfMatchAction.setPreferredSize(new Dimension(170, dim.height));
        pnlIfMatch.add(cbxIfMatchAction);
    }

    
    @Override
    public void setGUIEnabled(boolean enabled) 
    {
        return;
    }

    /**
     * Returns the results array itself, so its contents are meaningful only after ok() has
     * returned 0.
     */
    public Object getUserObject()
    {
        return results;
    }
    
    /**
     * The model comes from the system-parameters object and the version from the config header.
     */
    private void initData()
    {
        SystemParamsObj systemParamsObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
        
        fwModel   = ((SystemParamsObj) this.propManager.getProp("system-parameters", "")).getForModel();
        fwVersion = ((ConfigHeaderObj) this.propManager.getProp(ConfigHeaderObj.TAG, "")).getForVersion();        
    }
    
    /**
     * Builds the title from the installed signature version and fills the action list.
     */
    public void initialize()
    {   
        String version = ApplicationControl.instance().getVersion(fwVersion, fwModel);
        Object[] args = new Object[1];
        args[0] = version;
        // With the default pattern and a version of 4.5 the label reads "Applications (Signatures
        // installed: v4.5)".
        String sigVersion = MessageFormat.format(sigVersionTxt, args);
        lblApplication.setText(applicationsTxt + " " + sigVersion);

        // The order counts: initializeState selects index 1 to pick drop, and syncValues compares
        // the selected item with actionAllowTxt.
        String[] strArray = new String[]{actionAllowTxt, actionDropTxt};
        cbxIfMatchAction.setModel(new DefaultComboBoxModel<String>(strArray));
        
        treApps.addTreeSelectionListener(new TreeSelectionListener(){

            @Override
            public void valueChanged(TreeSelectionEvent e) 
            {

                
            }
            
        });
        
        
    }

    /**
     * Sets the defaults shown when the pane opens; it must run after populateValues, because it
     * reads the root of the installed model.
     */
    private void initializeState()
    {       
        // Index 1 is the drop text, so drop is the action chosen by default.
        cbxIfMatchAction.setSelectedIndex(1);
        
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treApps.getModel().getRoot();
        TreePath rootPath = new TreePath(rootNode.getPath());
        // Expanding the hidden root is what makes the category rows appear; the categories
        // themselves stay collapsed.
        treApps.expandPath(rootPath);
        treApps.makeVisible(rootPath);
        
        guiComponentsState();
        // getContentState returns true here, so the pane reports its content as complete from the
        // start.
        fireContentStatus(getContentState());
    }
    
    private void guiComponentsState()
    {

        return;
    }
    
    @Override
    public boolean getContentState()
    {
        return true;
    }
        
    /**
     * Builds root, then category, then application, then behavior nodes, each wrapping a
     * CheckBoxNode subclass, all starting unchecked.
     */
    private void populateValues()
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        ApplicationControl     appCtrl = ApplicationControl.instance();
        
        // One category query, then one application query per category and one behavior query per
        // application, all for the same version and model.
        CategoryInfo[] catInfo = appCtrl.getAllCategoryEntries(fwVersion, fwModel);
        ApplicationInfo[] appInfo;
        BehaviorInfo[] behInfo;
        for(CategoryInfo c : catInfo)
        {
            CategoryCheckBoxNode parentNode = new CategoryCheckBoxNode(c);
            DefaultMutableTreeNode parent = new DefaultMutableTreeNode(parentNode);
            
            root.add(parent);
            appInfo = appCtrl.getApplicationEntries(c.getCat_ID(), fwVersion, fwModel);
            for(ApplicationInfo a : appInfo)
            {
                ApplicationCheckBoxNode child1Node = new ApplicationCheckBoxNode(a);
                DefaultMutableTreeNode child1 = new DefaultMutableTreeNode(child1Node);
                parent.add(child1);
                behInfo = appCtrl.getBehaviorEntries(a.getCat_ID(), a.getApp_ID(), fwVersion, fwModel);
                // The behavior list is kept on the application node even when no behavior rows are
                // made.
                child1Node.setBehaviorInfos(behInfo);
                // Behavior rows appear only when an application has more than one behavior; with
                // exactly one, the application is a leaf and checking it selects the whole
                // application.
                if(behInfo.length > 1)
                {
                    for(BehaviorInfo b : behInfo)
                    {
                        BehaviorCheckBoxNode grandChildNode = new BehaviorCheckBoxNode(b);
                        DefaultMutableTreeNode grandChild = new DefaultMutableTreeNode(grandChildNode);
                        child1.add(grandChild);
                    }
                }
            }
        }
        
        // Every node's user object is now a CheckBoxNode subclass except the root's, which is the
        // string "root".
        treApps.setModel(new DefaultTreeModel(root));
    }
    
    /**
     * Converts the combo box and tree into results; it relies on validateValues having run first,
     * as ok() does.
     */
    private void syncValues()
    {
        
        // Maps the localized text back to a fixed token; with a bundle whose allow text is
        // "Autoriser", that item gives "Allow", and any other item, or no selection, gives "Drop".
        String strTmp = (String)cbxIfMatchAction.getSelectedItem();
        if(strTmp == null)
            strTmp = "";
        if(strTmp.equals(actionAllowTxt)) 
            strTmp = "Allow";
        else
            strTmp = "Drop";
        results[0] = strTmp;
        
        List<AppTypeObj> groups = new ArrayList<AppTypeObj>();
        
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treApps.getModel().getRoot();
        
        // Walks the tree top-down and stops descending at the first checked level, so one checked
        // category yields a single entry and no entries for its applications.
        int catCount = rootNode.getChildCount();
        for(int i = 0; i < catCount; i++)
        {
            DefaultMutableTreeNode catNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            CategoryCheckBoxNode category = (CategoryCheckBoxNode) catNode.getUserObject();
            // A category entry carries only the category id and name, which stands for everything
            // beneath it.
            if(category.isSelected() == true)
            {
                AppTypeObj grp = new AppTypeObj();
                grp.setCat_ID(category.getCategoryInfo().getCat_ID());
                grp.setName(category.getCategoryInfo().getCat_Name());
                groups.add(grp);
            }
            else
            {
                int appCount = catNode.getChildCount();
                for(int j = 0; j < appCount; j++)
                {
                    DefaultMutableTreeNode appNode = (DefaultMutableTreeNode) catNode.getChildAt(j);
                    ApplicationCheckBoxNode application = (ApplicationCheckBoxNode) appNode.getUserObject();
                    if(application.isSelected() == true)
                    {
                        AppTypeObj grp = new AppTypeObj();
                        grp.setCat_ID(application.getApplicationInfo().getCat_ID());
                        grp.setApp_ID(application.getApplicationInfo().getApp_ID());
                        // A null behavior id marks an entry that covers the whole application.
                        grp.setBeh_ID(null);
                        grp.setName(application.getApplicationInfo().getApp_Name());
                        groups.add(grp);
                    }
                    else
                    {
                        // Only applications with more than one behavior have children here, so an
                        // unchecked leaf application adds nothing.
                        int behavCount = appNode.getChildCount();
                        for(int k = 0; k < behavCount; k++) 
                        {
                            DefaultMutableTreeNode behavNode = (DefaultMutableTreeNode) appNode.getChildAt(k);
                            BehaviorCheckBoxNode behavior = (BehaviorCheckBoxNode) behavNode.getUserObject();
                            if(behavior.isSelected() == true)
                            {
                                AppTypeObj grp = new AppTypeObj();
                                grp.setCat_ID(behavior.getBehaviorInfo().getCat_ID());
                                grp.setApp_ID(behavior.getBehaviorInfo().getApp_ID());
                                grp.setBeh_ID(behavior.getBehaviorInfo().getBeh_ID());
                                grp.setName(behavior.getBehaviorInfo().getApp_Name());
                                groups.add(grp);
                            }
                        }                   
                    }
                }
            }
        }
        
        results[1] = groups;
    }
    
    /**
     * Returns 1 when nothing is checked, after the error dialog, and leaves results unchanged;
     * returns 0 after filling results.
     */
    @Override
    public int ok() 
    {
        if(!validateValues())
            return 1;
        
        syncValues();
        return 0;
    }
    
    /**
     * Returns true as soon as any category, application or behavior is checked; otherwise shows
     * the error dialog and returns false.
     */
    private boolean validateValues()
    {
        boolean atLeastOneSelected = false;
        
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treApps.getModel().getRoot();
        
        Enumeration<TreeNode> catEnum = rootNode.children();
        while(catEnum.hasMoreElements()) 
        {
            DefaultMutableTreeNode catTreeNode = (DefaultMutableTreeNode) catEnum.nextElement();
            CategoryCheckBoxNode catContent = (CategoryCheckBoxNode) catTreeNode.getUserObject();
            if(catContent.isSelected() == true)
            {
                atLeastOneSelected = true;
                break;
            }
            
            Enumeration<TreeNode> applEnum = catTreeNode.children();
            while(applEnum.hasMoreElements()) 
            {
                DefaultMutableTreeNode applTreeNode = (DefaultMutableTreeNode) applEnum.nextElement();
                // Read through the base class, since only the check state is needed here.
                CheckBoxNode applContent = (CheckBoxNode) applTreeNode.getUserObject();
                if(applContent.isSelected() == true)
                {
                    atLeastOneSelected = true;
                    break;
                }
                
                for(int i = 0; i < applTreeNode.getChildCount(); i++)
                {
                    DefaultMutableTreeNode behavTreeNode = (DefaultMutableTreeNode) applTreeNode.getChildAt(i);
                    BehaviorCheckBoxNode behavContent = (BehaviorCheckBoxNode) behavTreeNode.getUserObject();
                    if(behavContent.isSelected() == true)
                    {
                        atLeastOneSelected = true;
                        // This break leaves only the behavior loop; the flag stays true and the
                        // check after the application loop ends the category scan.
                        break;
                    }
                }
            }
            if(atLeastOneSelected == true)
                break;
            
        }
         
        if(atLeastOneSelected == false)
        {
            UtilDialog.error(this.getTopLevelAncestor(), mustSelectMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }

    /**
     * English fallbacks for size and texts, used when the bundle lacks a key.
     */
    private static void resourceDefaults()
    {
        paneWidth       = 400;
        paneHeight      = 400;
        applicationsTxt = "Applications";
        sigVersionTxt   = "(Signatures installed: v{0})";
        showByTxt       = "Show by";
        ifMatchedTxt    = "If matched";
        categoryTxt     = "Category";
        actionAllowTxt  = "Allow";
        actionDropTxt   = "Drop";
        mustSelectMsg   = "You must select at least one category or application.";
    }

    /**
     * Each key replaces its default only when the bundle returns non-null. All keys share one try
     * block, so if the width entry were "abc", parseInt would throw and every later key would keep
     * its default.
     */
    private static void initLocalization()
    {
        try 
        {
            String temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.paneWidth");
            if (temp != null) 
            {
                paneWidth = Integer.parseInt(temp);
            }
            
            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.paneHeight");
            if (temp != null) 
            {
                paneHeight = Integer.parseInt(temp);
            }
            
            temp = LocalizeUtils.getResStr(res, "ui.applicationsTxt");
            if (temp != null) 
            {
                applicationsTxt = temp;
            }
            
            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.sigVersionTxt");
            if (temp != null) 
            {
                sigVersionTxt = temp;
            }
            
            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.showByTxt");
            if (temp != null) 
            {
                showByTxt = temp;
            }

            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.ifMatchedTxt");
            if (temp != null) 
            {
                ifMatchedTxt = temp;
            }

            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.ui.categoryTxt");
            if (temp != null) 
            {
                categoryTxt = temp;
            }

            temp = LocalizeUtils.getResStr(res, "ui.appConrol.actionAllowTxt");
            if (temp != null) 
            {
                actionAllowTxt = temp;
            }

            temp = LocalizeUtils.getResStr(res, "ui.appConrol.actionDropTxt");
            if (temp != null) 
            {
                actionDropTxt = temp;
            }

            temp = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPane.msg.mustSelectMsg");
            if (temp != null) 
            {
                mustSelectMsg = temp;
            }
            
        } 
        catch (Throwable t) 
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }    
    
    /**
     * Check state for one tree row, kept apart from the Swing check boxes, which are reused across
     * rows; subclasses set the label from their info object.
     */
    private static class CheckBoxNode
    {
        private String label;
        private boolean selected = false;
        

        public CheckBoxNode() {}
        
        public boolean isSelected()
        {
            return selected;
        }
        
        public void setSelected(boolean newValue)
        {
            selected = newValue;
        }
        
        /**
         * The row text comes from here, since DefaultMutableTreeNode.toString returns its user
         * object's toString and convertValueToText uses that.
         */
        public String toString()
        {
            return label;
        }
    }
    
    /**
     * Top-level row; checking it checks every application and behavior under it.
     */
    private static class CategoryCheckBoxNode extends CheckBoxNode
    {
        private CategoryInfo categoryInfo;
        
        public CategoryCheckBoxNode(CategoryInfo catInfo)
        {
            super();
            this.categoryInfo = catInfo;
            super.label = categoryInfo.getCat_Name();
        }
        
        public CategoryInfo getCategoryInfo()
        {
            return this.categoryInfo;
        }
    }
    
    /**
     * Middle row; it keeps its behavior list even when it has no behavior rows.
     */
    private static class ApplicationCheckBoxNode extends CheckBoxNode
    {
        private ApplicationInfo applicationInfo;
        private BehaviorInfo[] behaviorInfos;
        
        public ApplicationCheckBoxNode(ApplicationInfo catInfo)
        {
            super();
            // Starts with an empty array so getBehaviorInfos gives a non-null array until
            // setBehaviorInfos is called.
            this.behaviorInfos = new BehaviorInfo[0];
            this.applicationInfo = catInfo;
            super.label = applicationInfo.getApp_Name();
        }
        
        public ApplicationInfo getApplicationInfo()
        {
            return this.applicationInfo;
        }
        public BehaviorInfo[] getBehaviorInfos()
        {
            return this.behaviorInfos;
        }
        public void setBehaviorInfos(BehaviorInfo[] newValues)
        {
            this.behaviorInfos = newValues;
        }
    }
    
    /**
     * Bottom row, created only for applications with more than one behavior; it is always a leaf.
     */
    private static class BehaviorCheckBoxNode extends CheckBoxNode
    {
        private BehaviorInfo behaviorInfo;
        
        public BehaviorCheckBoxNode(BehaviorInfo catInfo)
        {
            super();
            this.behaviorInfo = catInfo;
            super.label = behaviorInfo.getBeh_Name();
        }
        
        public BehaviorInfo getBehaviorInfo()
        {
            return this.behaviorInfo;
        }
    }
    
    /**
     * Draws rows with two shared check boxes, one for leaves and one for rows with children. The
     * editor keeps its own instance, and reads the check box that matches the row's leaf status.
     */
    private static class CheckBoxNodeRenderer implements TreeCellRenderer 
    {
        private JCheckBox leafRenderer = new JCheckBox();
        private JCheckBox nonLeafRenderer = new JCheckBox();

        protected JCheckBox getLeafRenderer() 
        {
            return leafRenderer;
        }
        protected JCheckBox getNonLeafRenderer() 
        {
            return nonLeafRenderer;
        }
        
        /**
         * Look-and-feel colours read once; UIManager returns null for a key the look and feel does
         * not define.
         */
        private Color selectionBorderColor, selectionForeground, selectionBackground,
        textForeground, textBackground;

        public CheckBoxNodeRenderer() 
        {
            Font fontValue;
            fontValue = UIManager.getFont("Tree.font");
            if (fontValue != null) {
                leafRenderer.setFont(fontValue);
            }
            // A missing value counts as false, so no focus border is painted.
            Boolean booleanValue = (Boolean) UIManager
            .get("Tree.drawsFocusBorderAroundIcon");
            leafRenderer.setFocusPainted((booleanValue != null)
                    && (booleanValue.booleanValue()));

            selectionBorderColor = UIManager.getColor("Tree.selectionBorderColor");
            selectionForeground = UIManager.getColor("Tree.selectionForeground");
            selectionBackground = UIManager.getColor("Tree.selectionBackground");
            textForeground = UIManager.getColor("Tree.textForeground");
            textBackground = UIManager.getColor("Tree.textBackground");
        }

        /**
         * Sets the chosen check box's text, enabled state, colours and check mark for the row,
         * then returns that check box.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) 
        {
            Component returnValue;
            if (leaf) 
            {
                String stringValue = tree.convertValueToText(value, selected,
                        expanded, leaf, row, false);
                leafRenderer.setText(stringValue);
                // Cleared first because the check box is reused for every row; a row without a
                // CheckBoxNode, such as the root, then shows unchecked.
                leafRenderer.setSelected(false);

                leafRenderer.setEnabled(tree.isEnabled());

                if (selected) {
                    leafRenderer.setForeground(selectionForeground);
                    leafRenderer.setBackground(selectionBackground);
                } else {
                    leafRenderer.setForeground(textForeground);
                    leafRenderer.setBackground(textBackground);
                }

                // The check mark shows the CheckBoxNode's stored state, not anything kept by the
                // check box.
                if ((value != null) && (value instanceof DefaultMutableTreeNode)) 
                {
                    Object userObject = ((DefaultMutableTreeNode) value)
                    .getUserObject();
                    if (userObject instanceof CheckBoxNode) 
                    {
                        CheckBoxNode node = (CheckBoxNode) userObject;
                        leafRenderer.setSelected(node.isSelected());
                    }
                } 
                returnValue = leafRenderer;
            } 
            else 
            {
                String stringValue = tree.convertValueToText(value, selected,
                        expanded, leaf, row, false);
                nonLeafRenderer.setText(stringValue);
                // Same reset as for leaves, for the same reason.
                nonLeafRenderer.setSelected(false);

                nonLeafRenderer.setEnabled(tree.isEnabled());

                if (selected) {
                    nonLeafRenderer.setForeground(selectionForeground);
                    nonLeafRenderer.setBackground(selectionBackground);
                } else {
                    nonLeafRenderer.setForeground(textForeground);
                    nonLeafRenderer.setBackground(textBackground);
                }

                if ((value != null) && (value instanceof DefaultMutableTreeNode)) 
                {
                    Object userObject = ((DefaultMutableTreeNode) value)
                    .getUserObject();
                    if (userObject instanceof CheckBoxNode) 
                    {
                        CheckBoxNode node = (CheckBoxNode) userObject;
                        nonLeafRenderer.setSelected(node.isSelected());
                    }
                } 
                returnValue = nonLeafRenderer;
            }
            return returnValue;
        }
    }
    
    /**
     * Lets a click toggle a row and then applies the new state to the tree's CheckBoxNode objects,
     * down to children and up to parents.
     */
    private static class CheckBoxNodeEditor extends AbstractCellEditor implements
    TreeCellEditor 
    {

        /**
         * A separate renderer whose check boxes receive the clicks; getCellEditorValue reads the
         * new state from them.
         */
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();

        ChangeEvent changeEvent = null;

        JTree tree;

        /**
         * When a click toggles the editing check box, this ends the edit, and the tree then asks
         * getCellEditorValue for the value.
         */
        ItemListener itemListener = new ItemListener() 
        {
            public void itemStateChanged(ItemEvent itemEvent) 
            {
                if (stopCellEditing()) {
                    fireEditingStopped();
                }
            }
        };

        public CheckBoxNodeEditor(JTree tree)
        {
            this.tree = tree;
        }

        /**
         * Finds the edited node through the tree selection, so the clicked row must also be the
         * selected one. It returns that node's own user object because the default tree model
         * stores the value an editor returns as the node's user object.
         */
        public Object getCellEditorValue()
        {
            DefaultMutableTreeNode dmtnode = (DefaultMutableTreeNode) tree
            .getLastSelectedPathComponent();
            // With no selection there is nothing to apply.
            if(dmtnode == null)
                return null;
            
            Object rgnode;
            if(dmtnode.getUserObject() instanceof CategoryCheckBoxNode)
            {
                // nodes without children are drawn by the leaf checkbox
                JCheckBox checkbox = renderer.getNonLeafRenderer();
                if(dmtnode.getChildCount() == 0)
                {
                    checkbox = renderer.getLeafRenderer();
                }
                
                CategoryCheckBoxNode category = (CategoryCheckBoxNode) dmtnode.getUserObject();
                // Checking or unchecking a category sets every application and behavior under it
                // to the same state.
                category.setSelected(checkbox.isSelected());
                int applCount = dmtnode.getChildCount();
                DefaultMutableTreeNode node = null;
                for(int i = 0; i < applCount; i++)
                {
                    node = (DefaultMutableTreeNode) dmtnode.getChildAt(i);
                    ApplicationCheckBoxNode application = (ApplicationCheckBoxNode) node.getUserObject();
                    application.setSelected(checkbox.isSelected());
                    int behavCount = node.getChildCount();
                    for(int j = 0; j < behavCount; j++)
                    {
                        DefaultMutableTreeNode behavNode = (DefaultMutableTreeNode) node.getChildAt(j);
                        BehaviorCheckBoxNode behavior = (BehaviorCheckBoxNode) behavNode.getUserObject();
                        behavior.setSelected(checkbox.isSelected());
                    }
                }
                tree.repaint();
                rgnode = dmtnode.getUserObject();
            }
            else 
            {
                // An application pushes its state to its behaviors, then updates its category.
                if(dmtnode.getUserObject() instanceof ApplicationCheckBoxNode)
                {
                    JCheckBox checkbox = renderer.getNonLeafRenderer();
                    if(dmtnode.getChildCount() == 0)
                    {
                        checkbox = renderer.getLeafRenderer();
                    }
                    
                    ApplicationCheckBoxNode application = (ApplicationCheckBoxNode) dmtnode.getUserObject();
                    application.setSelected(checkbox.isSelected());
                    int behavCount = dmtnode.getChildCount();
                    DefaultMutableTreeNode node = null;
                    for(int j = 0; j < behavCount; j++)
                    {
                        node = (DefaultMutableTreeNode) dmtnode.getChildAt(j);
                        BehaviorCheckBoxNode behavior = (BehaviorCheckBoxNode) node.getUserObject();
                        behavior.setSelected(checkbox.isSelected());
                    } 
                    
                    // Checking an application checks the category only when every application and
                    // every behavior in it is checked; with three applications and one still
                    // unchecked, the category stays unchecked.
                    if(checkbox.isSelected() == true)
                    {
                        DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) dmtnode.getParent();
                        int appCount = categoryNode.getChildCount();
                        boolean selectAllParent = true;
                        // The label lets the inner behavior loop stop the whole scan at the first
                        // unchecked node.
                        outer: for(int i = 0; i < appCount; i++)
                        {
                            DefaultMutableTreeNode appNode = (DefaultMutableTreeNode) categoryNode.getChildAt(i);
                            ApplicationCheckBoxNode appContent = (ApplicationCheckBoxNode) appNode.getUserObject();
                            if(appContent.isSelected() == false)
                            {
                                selectAllParent = false;
                                break outer;
                            }
                            else
                            {
                                int behavCountTmp = appNode.getChildCount();
                                for(int j = 0; j < behavCountTmp; j++) 
                                {
                                    DefaultMutableTreeNode behavNode = (DefaultMutableTreeNode) appNode.getChildAt(j);
                                    BehaviorCheckBoxNode behavContent = (BehaviorCheckBoxNode) behavNode.getUserObject();
                                    if(behavContent.isSelected() == false)
                                    {
                                        selectAllParent = false;
                                        break outer;                                
                                    }
                                }
                            }
                        }   
                        
                        if(selectAllParent == true)
                        {
                            CategoryCheckBoxNode categoryContent = (CategoryCheckBoxNode) categoryNode.getUserObject();
                            categoryContent.setSelected(true);                            
                        }
                    }
                    else
                    {
                        // Unchecking any application always unchecks its category.
                        DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) dmtnode.getParent();
                        CategoryCheckBoxNode categoryContent = (CategoryCheckBoxNode) categoryNode.getUserObject();
                        categoryContent.setSelected(false);  
                    }        
                    
                    tree.repaint();
                    rgnode = dmtnode.getUserObject();
                }
                else
                {
                    // A behavior row is always a leaf, so the leaf check box holds its new state.
                    if(dmtnode.getUserObject() instanceof BehaviorCheckBoxNode)
                    {
                        JCheckBox checkbox = renderer.getLeafRenderer();                        
                        BehaviorCheckBoxNode behavior = (BehaviorCheckBoxNode) dmtnode.getUserObject();
                        behavior.setSelected(checkbox.isSelected()); 
                        
                        // Checking a behavior may complete its parent. With three behaviors, two
                        // already checked, checking the third checks the application.
                        if(checkbox.isSelected() == true)
                        {
                            DefaultMutableTreeNode appNode = (DefaultMutableTreeNode) dmtnode.getParent();
                            int behavCount = appNode.getChildCount();
                            boolean selectAllParent = true;
                            for(int j = 0; j < behavCount; j++) 
                            {
                                DefaultMutableTreeNode behavNode = (DefaultMutableTreeNode) appNode.getChildAt(j);
                                BehaviorCheckBoxNode behavContent = (BehaviorCheckBoxNode) behavNode.getUserObject();
                                if(behavContent.isSelected() == false)
                                {
                                    selectAllParent = false;
                                    break;                                
                                }
                            }
                            if(selectAllParent == true)
                            {
                                ApplicationCheckBoxNode applContent = (ApplicationCheckBoxNode) appNode.getUserObject();
                                applContent.setSelected(true);                            
                            }
                            
                            // This runs after the application update, so a newly completed
                            // application counts when deciding whether the category is complete.
                            DefaultMutableTreeNode catNode = (DefaultMutableTreeNode) dmtnode.getParent().getParent();
                            int appCount = catNode.getChildCount();
                            selectAllParent = true;
                            outer: for(int i = 0; i < appCount; i++)
                            {
                                DefaultMutableTreeNode appNode2 = (DefaultMutableTreeNode) catNode.getChildAt(i);
                                ApplicationCheckBoxNode appContent = (ApplicationCheckBoxNode) appNode2.getUserObject();
                                if(appContent.isSelected() == false)
                                {
                                    selectAllParent = false;
                                    break outer;
                                }
                                else
                                {
                                    int behavCountTmp = appNode2.getChildCount();
                                    for(int j = 0; j < behavCountTmp; j++) 
                                    {
                                        DefaultMutableTreeNode behavNode = (DefaultMutableTreeNode) appNode2.getChildAt(j);
                                        BehaviorCheckBoxNode behavContent = (BehaviorCheckBoxNode) behavNode.getUserObject();
                                        if(behavContent.isSelected() == false)
                                        {
                                            selectAllParent = false;
                                            break outer;                                
                                        }
                                    }
                                }
                            }     
                            if(selectAllParent == true)
                            {
                                CategoryCheckBoxNode categoryContent = (CategoryCheckBoxNode) catNode.getUserObject();
                                categoryContent.setSelected(true);                            
                            }                      
                        }
                        else
                        {
                            // Unchecking a behavior unchecks both its application and its
                            // category.
                            DefaultMutableTreeNode catNode = (DefaultMutableTreeNode) dmtnode.getParent().getParent();
                            if(catNode != null) 
                            {
                                CategoryCheckBoxNode categoryContent = (CategoryCheckBoxNode) catNode.getUserObject();
                                categoryContent.setSelected(false);  
                            }
                            DefaultMutableTreeNode appNode = (DefaultMutableTreeNode) dmtnode.getParent();
                            ApplicationCheckBoxNode appContent = (ApplicationCheckBoxNode) appNode.getUserObject();
                            appContent.setSelected(false);    
                        }
                        tree.repaint();
                        rgnode = dmtnode.getUserObject();
                    }
                    else
                    {
                        // Any other user object is returned unchanged so the node keeps it.
                        rgnode = dmtnode.getUserObject();
                    }
                }
            }
            
            return rgnode;
        }
      
        /**
         * Only mouse events on a row whose user object is a CheckBoxNode start editing; other
         * events, such as key presses or a null event, return false.
         */
        public boolean isCellEditable(EventObject event) 
        {
            boolean rtnBool = false;
            if (event instanceof MouseEvent) 
            {
                MouseEvent mouseEvent = (MouseEvent) event;
                TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
                if (path != null) 
                {
                    Object node = path.getLastPathComponent();
                    if ((node != null) && (node instanceof DefaultMutableTreeNode)) 
                    {
                        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
                        rtnBool = (treeNode.getUserObject() instanceof CheckBoxNode); 
                    }
                }
            }
            return rtnBool;
        }

        /**
         * Returns the editor renderer's check box for the row, drawn as selected and focused, with
         * the item listener attached.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row) 
        {

        	// The listener is removed first because rendering calls setSelected, which would
        	// otherwise fire an item event and end the edit before the user's click.
        	renderer.getLeafRenderer().removeItemListener(itemListener);
        	renderer.getNonLeafRenderer().removeItemListener(itemListener);
        	Component editor = renderer.getTreeCellRendererComponent(tree, value,
                    true, expanded, leaf, row, true);

            // Adding it back after rendering means only the user's toggle ends the edit.
            if (editor instanceof JCheckBox) {
                ((JCheckBox) editor).addItemListener(itemListener);
            }

            return editor;
        }
    }
    
}
