package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * @wg.file-comment
 * Panel for displaying categories in the form of a tree view and all their
 * associated panes.
 */
public class CategoryPropsTreeViewPane extends JPanel  {
    
	static Logger logger = Logger.getLogger(CategoryPropsTreeViewPane.class);

    // resources
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    static {
        // Defaults are set before the bundle is loaded, so every size and the title have values if
        // loading throws. The Throwable is only logged, so the class still loads.
        try {
            // load defaults and localized strings
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
    }

    /*
     * this initializes all localized variables this is run at class definition
     * time to move I/O out of run time methods
     */
    // /////////////////////////////////////////////////////////////////////////
    // Localized variables and values (begin)
    // /////////////////////////////////////////////////////////////////////////

    // ui section variables and default values
    private static int treeWidth, paneWidth, paneHeight;

    // Main panel title
    private static String categoryBorderTitle;

    // /////////////////////////////////////////////////////////////////////////
    // End of localized variables
    // /////////////////////////////////////////////////////////////////////////
    
    // Tree view properties page
    private final int TREE_VIEW_WIDTH = treeWidth;
    
    //Variables declaration
    private JScrollPane scpCategories = new JScrollPane();
    private JPanel pnlCenter = new JPanel();
    private JTree treCategories = new JTree();
    private JPanel pnlEmpty = new JPanel();
        
    /**
     * Walks every node of the current model, including the hidden root and parent nodes. Only
     * nodes whose user object is a CategoryEntryInfoObj have a pane to switch.
     */
    public void setGUIEnabled(boolean bViewOnly) {
        CategoryEntryInfoObj catObj;
        DefaultMutableTreeNode rootNode, nodeTemp;        
        Object objTmp;
        Enumeration enumTmp;
        rootNode = (DefaultMutableTreeNode)treCategories.getModel().getRoot();
        enumTmp = rootNode.depthFirstEnumeration();
        while(enumTmp.hasMoreElements()){
            nodeTemp= (DefaultMutableTreeNode) enumTmp.nextElement();
            objTmp = nodeTemp.getUserObject();
            if (null != objTmp && objTmp instanceof CategoryEntryInfoObj){
                catObj = (CategoryEntryInfoObj) objTmp;
                catObj.getCategoryPropPane().setUIViewOnly(bViewOnly);                
            }
        }
    }
    
    /**
     * @return Tree used by this object
     */
    public JTree getTree()   { return treCategories;  }
    
    
    // /////////////////////////////////////////////////////////////////////////
    // Interface methods
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Default constructor for this object.
     */
    public CategoryPropsTreeViewPane() {
        super();
        try {
            // jbInit sets a 140 pixel tree width that initialize then replaces with
            // TREE_VIEW_WIDTH. initialize also installs an empty placeholder root, so the
            // DefaultMutableTreeNode casts on the root in setGUIEnabled and syncValues hold before
            // any categories are set. Failures are logged and leave a partly built panel.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Alternative consturctor for this object.
     * 
     * @param categoryTreeViewRootNode
     *            A tree view of the category entries and panes. This list needs
     *            to be a list of CategoryEntryInfoObj objects.
     */
    public CategoryPropsTreeViewPane(DefaultMutableTreeNode categoryTreeViewRootNode) {
        this();
        setCategoryTreeViewRootNode(categoryTreeViewRootNode);
    }
     
    /**
     * @param categoryTreeViewRootNode root node of the category tree
     */
    public void setCategoryTreeViewRootNode(DefaultMutableTreeNode categoryTreeViewRootNode)
    {
        DefaultMutableTreeNode nodeTemp, nodeFirst; 
        Object objTmp;
        Enumeration enumTmp;
        
        CategoryEntryInfoObj catObj;
        // The root is hidden, so its user object is never shown. A root holding a string is
        // skipped by the walks below.
        treCategories.setModel(new DefaultTreeModel(categoryTreeViewRootNode));
        
        // add all category entries to the list
        enumTmp = categoryTreeViewRootNode.depthFirstEnumeration();
        // depthFirstEnumeration is post-order: children come before their parent, and the root
        // comes last. For root > A > A1 with both A and A1 categories, A1 becomes nodeFirst and is
        // selected, not A.
        nodeFirst = null;
        while (enumTmp.hasMoreElements()) {
            nodeTemp = (DefaultMutableTreeNode) enumTmp.nextElement();
            objTmp = nodeTemp.getUserObject();
            // non-category nodes, such as the root, can have a string userObject attached
            if (null != objTmp && objTmp instanceof CategoryEntryInfoObj) {
                // Each category pane is registered as a card named toString() + getPaneName(), the
                // name that guiComponentsState and syncValues rebuild. Entries that give the same
                // name share one card name, so only one of their panes can be shown.
                catObj = (CategoryEntryInfoObj) objTmp;
                // add the pane for this entry
                pnlCenter.add((JPanel) catObj.getCategoryPropPane(), catObj.toString()
                        + catObj.getPaneName());
                if (nodeFirst == null) {
                    nodeFirst = nodeTemp;
                }
            }
        }

        // expand all non-leaf nodes
        enumTmp = categoryTreeViewRootNode.depthFirstEnumeration();
        // All parents are expanded before the selection below, so the first category's row exists
        // when getRowForPath is called.
        while (enumTmp.hasMoreElements()) {
            nodeTemp = (DefaultMutableTreeNode) enumTmp.nextElement();
            if (!nodeTemp.isLeaf()) {
                treCategories.expandPath(new TreePath(nodeTemp.getPath()));
            }
        }

        // select the first item.
        if (nodeFirst != null) {
            // makeVisible expands the ancestors, and getRowForPath turns the path into a row. The
            // selection fires the tree listener, which shows the matching card.
            TreePath path = new TreePath((nodeFirst.getPath()));
            treCategories.makeVisible(path);
            treCategories.setSelectionRow(treCategories.getRowForPath(path));
            treCategories.scrollPathToVisible(path);
        }

        // pre-calculate the size of the scrollpane
        int nScrollWidth = treCategories.getPreferredScrollableViewportSize().width + 10;
        // The tree's preferred width plus 10, never below 90: a 100 pixel tree gives 110. This
        // replaces the TREE_VIEW_WIDTH set in initialize, and a height of 0 leaves the height to
        // the border layout.
        if (nScrollWidth < 90) {
            nScrollWidth = 90;
        }

        // set the ScrollPane preferred width to be the same as the list width
        scpCategories.setPreferredSize(new Dimension(nScrollWidth, 0));

        // set gui component state
        guiComponentsState();
    }


    /**
     * Initializes all components in the right hand panel.
     * 
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        setLayout(new BorderLayout());
        
        JPanel pnlCategoryUseBorder = new JPanel(new BorderLayout(12, 0));
        add(pnlCategoryUseBorder, BorderLayout.CENTER);
        
        // set border on category use panel
        pnlCategoryUseBorder.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                                java.awt.Color.white,
                                new java.awt.Color(148, 145, 140)), categoryBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));   
        
        // Add pane
        pnlCenter.setLayout(new CardLayout());
        // CardLayout shows the first card added, so the "pnlEmpty" card added below is visible
        // until a category is selected.
        pnlCategoryUseBorder.add(pnlCenter, java.awt.BorderLayout.CENTER);
        
        // add empty panel
        pnlCenter.add(pnlEmpty, "pnlEmpty");
        
        // add tree view pane (categories)
        JPanel pnlWest = new JPanel(new BorderLayout());
        pnlCategoryUseBorder.add(pnlWest, BorderLayout.WEST);
        pnlWest.add(scpCategories, java.awt.BorderLayout.CENTER);
        scpCategories.getViewport().add(treCategories, null);
        // Temporary width; initialize and setCategoryTreeViewRootNode both replace it.
        scpCategories.setPreferredSize(new Dimension(140, 0));
        
        // add listener
        treCategories.addTreeSelectionListener(new CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter(
                                this));
    }
    
    /**
     * Initialize the interface.
     */
    private void initialize() {
        // set preferred size
        setPreferredSize(new Dimension(paneWidth, paneHeight));
        
        // set preferred size of scroll pane.
        scpCategories.setPreferredSize(new Dimension(TREE_VIEW_WIDTH, 0));
        
        // show root handles and hide the root, because we will be putting an empty root in.
        treCategories.setShowsRootHandles(true);
        // The root is hidden, and root handles stay on so top-level nodes can still be expanded
        // and collapsed.
        treCategories.setRootVisible(false);
        // An empty placeholder root replaces the sample data that the no-argument JTree
        // constructor shows. It also keeps getRoot a DefaultMutableTreeNode until real categories
        // are set.
        treCategories.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
                "")));
        
        // Single selection makes getLastSelectedPathComponent the only selected node.
        treCategories.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // The custom renderer draws every node without an icon.
        treCategories
                .setCellRenderer(new CustomizedTreeCellRenderer());
    }
    
    private void initializeState() {
        guiComponentsState();
    }
    
    private void populateValues() {
    }
    
    /**
     * @return true if we pass validation
     */
    public boolean syncValues() {
        // Syncs category panes in post-order, so children are checked before their parents, and
        // stops at the first failure; later panes are not synced. With no category nodes it
        // returns true.
        boolean ok;
               
        DefaultMutableTreeNode rootNode, nodeTemp;
        Object objTmp;
        Enumeration enumTmp;
        rootNode = (DefaultMutableTreeNode)treCategories.getModel().getRoot();
        enumTmp = rootNode.depthFirstEnumeration();
        while(enumTmp.hasMoreElements()){
            nodeTemp= (DefaultMutableTreeNode) enumTmp.nextElement();
            objTmp = nodeTemp.getUserObject();
            if (null != objTmp && objTmp instanceof CategoryEntryInfoObj){
                CategoryEntryInfoObj obj = (CategoryEntryInfoObj) objTmp;
                ICategoryPropPane pane = obj.getCategoryPropPane();

                ok = pane.syncValuesFromUI();
                if (!ok) {
                    // then go get the first error
                    TreePath path = new TreePath(
                            (nodeTemp.getPath()));
                    // The failing node is expanded into view, selected and scrolled to. The card
                    // is also shown directly, because no selection event fires when that node is
                    // already selected.
                    treCategories.makeVisible(path);
                    treCategories.setSelectionRow(treCategories
                            .getRowForPath(path));
                    treCategories.scrollPathToVisible(path);

                    CardLayout cardLayoutProps = (CardLayout) pnlCenter
                            .getLayout();
                    cardLayoutProps.show(pnlCenter, obj.toString()
                            + obj.getPaneName());

                    return (false);
                }
            }
        }
        return (true);
    }
    
    // /////////////////////////////////////////////////////////////////////////
    // Private methods
    // /////////////////////////////////////////////////////////////////////////
    
    /**
     * Show the properties pane for the current selection.
     */
    protected void guiComponentsState() {
        // get the selected value
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treCategories
                .getLastSelectedPathComponent();
        
        // display the correct properties pane from here
        CardLayout cardLayoutProps = (CardLayout) pnlCenter.getLayout();
        
        // The empty card is shown when nothing is selected, and for parent or root nodes whose
        // user object is not a CategoryEntryInfoObj.
        if ((selectedNode == null) || (selectedNode.getUserObject() == null)
                || !(selectedNode.getUserObject() instanceof CategoryEntryInfoObj)) {
            cardLayoutProps.show(pnlCenter, "pnlEmpty");
        } else {
            CategoryEntryInfoObj obj = (CategoryEntryInfoObj) selectedNode
                    .getUserObject();
            cardLayoutProps.show(pnlCenter, obj.toString() + obj.getPaneName());
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////
    // Event handlers
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Handle the selection of an object in the category list view.
     */
    void lstCategory_valueChanged(ListSelectionEvent e) {
        try {
            if (!e.getValueIsAdjusting())
                guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Refresh the GUI components when a tree item is selected.
     * 
     * @param treeSelectionEvent the tree item selection event
     */
    void treCategories_valueChanged(TreeSelectionEvent treeSelectionEvent) {
        guiComponentsState();
    }

    /**
     * @return the pane name of the selected category, or null if none is selected
     */
    public String getSelectedPaneName() {
        String paneName = null;
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treCategories
                .getLastSelectedPathComponent();
        // Null when nothing is selected or the selected node holds no CategoryEntryInfoObj.
        // Otherwise it returns the pane name, not the card name.
        if (selectedNode != null) {
            Object userObject = selectedNode.getUserObject();
            if (userObject instanceof CategoryEntryInfoObj) {
                CategoryEntryInfoObj obj = (CategoryEntryInfoObj) userObject;
                paneName = obj.getPaneName();
            }
        }

        return (paneName);
    }
    
    private static class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {
        public CustomizedTreeCellRenderer() {
            super();
        }
        
        @Override
        public java.awt.Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean selected, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            // The superclass sets the text, colors and selection state, including an icon, on
            // every call. The icon is then cleared each time, and the same label instance is
            // returned for every cell.
            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);
            
            // hide the icon, make the label text extend and less indent
            setIcon(null);
            
            return this;
        }
    }

    /*
     * the following methods load default values and then override them with
     * localized values from the resource bundle
     */
    private static void resourceDefaults() {
        // Pixel sizes used when the bundle lacks a key or cannot be loaded. treeWidth replaces the
        // 140 set in jbInit.
        treeWidth = 145;
        paneWidth = 750;
        paneHeight = 650;
        categoryBorderTitle = "Categories"; // no default localization
    }

    private static void initLocalization() {
        Integer resValue;
        String resString;
        try {
            // Each key overrides its default on its own, and a null result keeps the default. If a
            // lookup throws, earlier values stay and later ones keep their defaults.
            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsTreeViewPane.ui.treeWidth"); // treeWidth
            if (resValue != null) {
                treeWidth = resValue.intValue();
            }

            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsTreeViewPane.ui.paneWidth"); // paneWidth
            if (resValue != null) {
                paneWidth = resValue.intValue();
            }

            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsTreeViewPane.ui.paneHeight"); // paneHeight
            if (resValue != null) {
                paneHeight = resValue.intValue();
            }

            // The list view pane reads this same unprefixed title key, so both panes share one
            // title.
            resString = LocalizeUtils.getResStr(res,
                    "ui.categoryBorderTitle");
            if (resString != null)
                categoryBorderTitle = resString;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

}

 /**
  * Forwards tree selection events to the pane's package-private handler.
  */
 class CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter implements
        javax.swing.event.TreeSelectionListener {
    CategoryPropsTreeViewPane adaptee;

    CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter(
            CategoryPropsTreeViewPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.treCategories_valueChanged(e);
    }
}
