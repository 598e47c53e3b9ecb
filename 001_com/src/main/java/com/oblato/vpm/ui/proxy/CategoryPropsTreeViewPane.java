package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
 * This class provides a panel where a tree of categories of properties can be
 * presented. Each category can have a sub panel that might be just a "Categorling"
 * , which is an empty JPanel (please see CardLayout).
 * <br><br>
 * <b>Usage:</b><br>
 * This class can be used by simply constructing an instance of it. Then call
 * setCategoryTreeViewRootNode() with a tree of DefaultMutableTreeNode objects
 * that contain CategoryEntryInfoObj objects as user data.
 * Each object of CategoryEntryInfoObj represents a category for this Pane.
 * Sometimes, a Categorling (an empty JPanel) is needed to represent a category
 * that has just children categories without its own panel.
 * <br><br>
 * This class can be also inherit and the subclass will override syncValues()
 * method or initialize() and get the proper behavior.
 * <br><br>
 */
public class CategoryPropsTreeViewPane extends JPanel
{
	static Logger logger = Logger.getLogger(CategoryPropsTreeViewPane.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    // localizable resource strings
    private static String categoryBorderTitle;
    
    // localizable resource integers
    private static int treeWidth;

    // general attributes: tree width
	private final int TREE_VIEW_WIDTH = treeWidth;

    // components placed on the panes
    private JScrollPane scpCategories = new JScrollPane();
    private JPanel pnlCenter = new JPanel();
    private JTree treCategories = new JTree();
    private JPanel pnlEmpty = new JPanel();

	/**
	 * Same pattern as the list pane: defaults come first, so a failed bundle load still leaves a
	 * 145 tree width and a title.
	 */
	static
    {
		try
		{
			// initialize localization from the default values
	    	resourceDefaults();
	    	
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
    }

	/**
     * Constructor that initializes visual components. 
     */
    public CategoryPropsTreeViewPane()
    {
        // initialize() installs the placeholder model and renderer after jbInit() and replaces the
        // 140 width with TREE_VIEW_WIDTH. Exceptions are only logged.
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }

    /**
     * Constructor that initializes the panel with the tree of category entries
     * 
     * @param    rootNode    Root node of the category tree
     * @see    CategoryEntryInfoObj
     */
    public CategoryPropsTreeViewPane( DefaultMutableTreeNode rootNode )
    {
        this();

    	// initialize the category tree view and card panels 
    	setCategoryTreeViewRootNode( rootNode );
    }
    
	/**
	 * Disable/Enable the GUI components of every category pane.
	 * 
	 * @param    viewOnly    Disable the GUI components if true.
	 */
    public void setGUIEnabled( boolean viewOnly )
    {
        // This walks every node, including the hidden root. Nodes without a CategoryEntryInfoObj,
        // such as the placeholder root, are skipped. The root must be a DefaultMutableTreeNode.
        Enumeration categoryNodeList = 
        		( (DefaultMutableTreeNode) treCategories.getModel().
	    		getRoot() ).depthFirstEnumeration();
	    
        while  ( categoryNodeList.hasMoreElements() )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
					categoryNodeList.nextElement();
        	Object o = node.getUserObject();
        	if ( o != null && ( o instanceof CategoryEntryInfoObj ) )
            {
        		CategoryEntryInfoObj catInfo = (CategoryEntryInfoObj) o;
        		catInfo.getCategoryPropPane().setUIViewOnly( viewOnly );
            }
	    }
    }
    
    /**
     * Retrieve the tree for the panel, in case a programmer needs to tweak it.
     * 
     * @return    the input tree of this category tree pane
     */
    public JTree getTree()
    {
        // Setting a new model through this tree does not register card panels.
        // setCategoryTreeViewRootNode() is what adds them.
        return treCategories;
    }

    /**
     * Initialize the tree view component and card panels.
     * 
     * @param    rootNode    Root node of the category tree
     * @see    CategoryEntryInfoObj
     */
    public void setCategoryTreeViewRootNode( DefaultMutableTreeNode rootNode )
    {
        // rootNode must not be null, since it is enumerated below.
        treCategories.setModel( new DefaultTreeModel( rootNode ) );

		// the first category node found is selected initially
		DefaultMutableTreeNode selectedRoot = null;
		
        // scan the tree and pick up content objects
        Enumeration categoryNodeList = rootNode.depthFirstEnumeration();
	    // depthFirstEnumeration() is postorder, so children come before parents. With root > A >
	    // A1, both categories, A1 is met first and becomes the initial selection, not A.
	    while  ( categoryNodeList.hasMoreElements() )
	    {
	        DefaultMutableTreeNode node = 
	        	(DefaultMutableTreeNode) categoryNodeList.nextElement();
	        
            Object o = node.getUserObject();
            if ( o != null && ( o instanceof CategoryEntryInfoObj ) )
            {
                CategoryEntryInfoObj catInfo = (CategoryEntryInfoObj) o;
                // The same key rule as the list pane applies: toString() plus the pane name,
                // matched in guiComponentsState() and syncValues(). The pane must be a JPanel.
                pnlCenter.add( (JPanel) catInfo.getCategoryPropPane(),
                		catInfo.toString() + catInfo.getPaneName() );
                
                // initially, select this one as the currently selected 
                //    if there was no selected node yet
                if ( selectedRoot == null )
                {
                    selectedRoot = node;
                }
            }	            
	    }
		
		// now, expand all the nodes
        Enumeration allNodes = rootNode.depthFirstEnumeration();
        while ( allNodes.hasMoreElements() )
        {
            DefaultMutableTreeNode node = 
            	(DefaultMutableTreeNode) allNodes.nextElement();
            // Every non-leaf is expanded, including the hidden root, so all categories appear as
            // rows.
            if ( !node.isLeaf() )
            {
    		    treCategories.expandPath( new TreePath( node.getPath() ) );
            }
        }        

		// select the initial node and make it visible
        if ( selectedRoot != null )
        {
            TreePath path = new TreePath( selectedRoot.getPath() );
            // makeVisible() comes first because getRowForPath() returns -1 for a path under a
            // collapsed parent.
            treCategories.makeVisible( path );
            treCategories.setSelectionRow( treCategories.getRowForPath( path ) );
            treCategories.scrollPathToVisible( path );
        }

		// calculate treeview preferred size
		int width = treCategories.getPreferredScrollableViewportSize().width + 10;
		// Same sizing as the list: preferred width plus 10, with a floor of 90, so 70 becomes 90.
		// This replaces TREE_VIEW_WIDTH.
		if ( width < 90 ) width = 90;
		scpCategories.setPreferredSize( new Dimension( width, 0 ) );

        // This covers a tree with no category node, where no selection event fires and the empty
        // card must be shown.
        guiComponentsState();
    }

    /**
     * Create, initialize and layout GUI components for this application.
     * @exception Exception thrown by unhandled exceptions
     */
    private void jbInit() throws Exception
    {
        // set layout manager
        this.setLayout( new BorderLayout() );
        
    	// create a composite panel which is titled
        JPanel pnlCompositeTitle = new JPanel( new BorderLayout( 12, 0 ) );
    	this.add(pnlCompositeTitle, BorderLayout.CENTER);
        pnlCompositeTitle.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder( BorderFactory.createEtchedBorder(
                                Color.white, new Color( 148, 145, 140 ) ),
                                           categoryBorderTitle ),
                                           BorderFactory.createEmptyBorder(
                                               0, 6, 5, 5 ) ) );
        
        // initialize center panels and their parent
    	pnlCenter.setLayout( new CardLayout() );
    	pnlCompositeTitle.add(pnlCenter, BorderLayout.CENTER);
        // This is the first card added, so the pane starts on the empty card. No category key may
        // be "pnlEmpty".
        pnlCenter.add( pnlEmpty, "pnlEmpty" );        
        
        // left panel and its tree view
        JPanel pnlCompositeList = new JPanel( new BorderLayout() );
        pnlCompositeTitle.add( pnlCompositeList, BorderLayout.WEST );
        pnlCompositeList.add( scpCategories, BorderLayout.CENTER );
        scpCategories.getViewport().add( treCategories, null );
        scpCategories.setPreferredSize( new Dimension( 140, 0 ) );
        treCategories.addTreeSelectionListener( 
                new CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter( this ) );
    }
    
    /**
     * Initialize the tree box and its scroll pane.
     */
    private void initialize()
    {
		scpCategories.setPreferredSize( new Dimension( TREE_VIEW_WIDTH, 0 ) );

        // With the root hidden and handles shown, top-level categories look like roots but still
        // get expand handles.
        treCategories.setShowsRootHandles( true );
        treCategories.setRootVisible( false );
        // A placeholder root with a String user object keeps getRoot() castable in setGUIEnabled()
        // and syncValues() before a real tree is set. Those loops skip it.
        treCategories.setModel( new DefaultTreeModel(
                                    new DefaultMutableTreeNode( "" ) ) );
        treCategories.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION );        
        treCategories.setCellRenderer( new CustomizedTreeCellRenderer() );
    }
    
    /**
     * Initialize the dialog's state to show the selected category, if any.
     */
    private void initializeState()
    {
        guiComponentsState();
    }

    /**
     * Populate and update the dialog's state according to the data represented
     * by the UI components.
     */
    private void populateValues()
    {
    }

    /**
     * Update and sync the UI and the corresponding data.
     * 
     * @return    true if all data are valid; false otherwise.
     */
    public boolean syncValues()
    {
        // scan the tree and pick up content objects
        Enumeration categoryNodeList = (
    	(DefaultMutableTreeNode) treCategories.getModel().getRoot() ).
	    	depthFirstEnumeration();
        // The walk is postorder again, so children are validated before their parent. The first
        // failing pane is selected, scrolled into view and shown, and later nodes are not synced.
        while  ( categoryNodeList.hasMoreElements() )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
				categoryNodeList.nextElement();
	    	Object obj = node.getUserObject();
	    	if ( obj != null )
	    	{
	    		if ( obj instanceof CategoryEntryInfoObj )
	    		{
	    			CategoryEntryInfoObj catInfo = (CategoryEntryInfoObj) obj;
	    			if ( catInfo.getCategoryPropPane().syncValuesFromUI() == false )
	    			{
						// reveal the invalid
				        TreePath path = new TreePath( node.getPath() );
				        treCategories.makeVisible( path );
				        treCategories.setSelectionRow(
				                treCategories.getRowForPath( path ) );
			            treCategories.scrollPathToVisible( path );
	
	                    CardLayout cardLayout = (CardLayout) pnlCenter.getLayout();
	                    cardLayout.show( pnlCenter, catInfo.toString() +
	                                     catInfo.getPaneName() );
	
	    		        // failed!
	    				return false;
	    			}
	    		}
	    	}	 	
        }

        // might exit early if searching failed.
        return true;
    }
    
    /**
     * This routine is used to update the state of UI components that can be
     * subject to enable/disable the options and so on depending on the
     * meaning of UI components.
     */
    protected void guiComponentsState()
    {
        // get the current category entry information object held by the tree node

        CardLayout cardLayout = (CardLayout) pnlCenter.getLayout();
        // Nodes whose user object is not a CategoryEntryInfoObj, such as grouping nodes, show the
        // empty card.
        DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();
        
        // if nothing is currently selected, hide the panels
        if ( node == null || node.getUserObject() == null ||
                !(node.getUserObject() instanceof CategoryEntryInfoObj) )
        {
            cardLayout.show( pnlCenter, "pnlEmpty" );
            return;
        }
        
        CategoryEntryInfoObj info = 
            (CategoryEntryInfoObj) node.getUserObject();
        cardLayout.show( pnlCenter, info.toString() +
                info.getPaneName() );
    }
    
    /**
     * Event handler for list item selection change.
     * 
     * @param e ListSelectionEvent
     */
    void lstCategory_valueChanged( ListSelectionEvent e )
    {
        try
        {
            if ( !e.getValueIsAdjusting() )
            {
                guiComponentsState();
            }
        }
        catch ( Throwable ex )
        {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }
    
    /**
     * Event handler for tree item selection change.
     * 
     * @param    e    TreeSelectionEvent
     */
    void treCategories_valueChanged( TreeSelectionEvent e )
    {
        // Tree selection has no adjusting state, so every event refreshes the card. Exceptions are
        // not caught here.
        guiComponentsState();
    }

    /**
     * A helper method to get the currently selected UI's name. A UI name is
     * a localized string typically used as a key for Card Panel.
     * 
     * @return    the currently selected pane name
     */
    public String getSelectedPaneName()
    {
        // get the currently selected value
        DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();

        // get the category info object 
        String paneName = null;
        if ( node != null )
        {
            Object obj = node.getUserObject();
            if ( obj instanceof CategoryEntryInfoObj )
            {
                CategoryEntryInfoObj info = (CategoryEntryInfoObj) obj;
                paneName = info.getPaneName();
            }
        }
        
        return paneName;
    }
    
    /**
     * A customized version of the default tree cell render. The difference
     * is that no icons are shown on the tree.
     */
    private static class CustomizedTreeCellRenderer 
    						extends DefaultTreeCellRenderer
    {
        public CustomizedTreeCellRenderer()
        {
            super();
        }
    
        public Component getTreeCellRendererComponent(JTree tree, Object value, 
                boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
        {
            // The super call sets the text, colours and an icon from the node state. Clearing the
            // icon afterwards removes it from every row, because this one renderer paints all
            // cells.
            super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
            
            // empty icon so that no icon is displayed at all.
            setIcon( null );
            
            return this;
        }
    }

    
	/**
	 * Initialize the class resources variables with hardcoded default values.
	 */
	private static void resourceDefaults()
	{
		// general layout
		treeWidth = 145;

		// localizable resource strings
		categoryBorderTitle = "Categories";
	}    
	
	/**
	 * Initialize the class localization strings from the Resource.properties
	 * file.
	 */
    private static void initLocalization()
    {
        try
        {
            String sValue;

            // Absent keys keep the defaults. The title key is the same one
            // CategoryPropsListViewPane reads.
            Integer iValue = LocalizeUtils.getResInt( res, 
                        "CategoryPropsTreeViewPane.ui.treeWidth" );
		    if ( iValue != null )
		    {
		        treeWidth = iValue.intValue();
		    }

		    // localize border titles
		    if ( ( sValue = LocalizeUtils.getResStr( res,
                         "ui.categoryBorderTitle" ) ) != null )
		    {
		        categoryBorderTitle = sValue;
		    }
        }
        // all catches...in case the app dies on a Throwable.
        catch ( Throwable t )
        {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
