/*
 * Shows a WebBlocker policy's URL categories as checkboxes and writes the user's choices back to
 * the WebBlockerPHelperObj. The panel uses a CardLayout. The "surfcontrol" card has two
 * CheckBoxTable columns, a description area and Ctrl+F search. Only in 114 mode there is also a
 * "websense" card, with a checkable category tree and a combo for uncategorized URLs. Construction
 * builds the cards, then initialize loads the stored settings and showHideUI picks a card from the
 * cloud flag and the mode. returnData applies the same test: checked tree paths become per-ID
 * actions, and checked boxes become the denied category list.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperException;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.CheckTreeManager;
import com.oblato.vpm.ui.util.FindDialog;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.table.CheckBoxTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This is the panel used to display the categories that will be blocked by a WebBlocker Proxy.
 * It allows the user to separate the URL categories that are blocked from those that are allowed.
 */
public class WebBlockerCategoriesPanel  extends WebBlockerBasePanel implements TableModelListener {


    /**
     * Logger for this class
     */
    private static Logger logger = Logger.getLogger(WebBlockerCategoriesPanel.class);


    /**
     * Base name of the resource bundle loaded in the static initializer; its keys override the
     * defaults set by resourceDefaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Stays null when bundle loading throws, because the static block catches the Throwable and
     * only logs it.
     */
    static ResourceBundle res = null;

    private static String lblCategory;
    private static String denyAllCkb;
    private static String statusMessageSearchingFor;
    private static String statusMessageWrappedSearchFound; 
    private static String statusMessageSearchFound; 
    private static String statusMessageSearchNotFound;
    private static String descriptionMultilineText;
    private static String updateDescriptionMultilineText;

    private static String urlUncategorizedText;
    private static String denyText;
    private static String allowText;

    private static String categoryTxt;
    private static String subCategoryTxt;
    private static String idTxt;
    private static String actionTxt;

    private static String allTxt;
    private static String selectActionTxt;

    /**
     * Read from the bundle as text and parsed to an int in initLocalization; it keeps 180 when the
     * key is absent.
     */
    private static int wbxComboWidth;

    private static Boolean TRUE_VALUE = new Boolean(true);
    private static Boolean FALSE_VALUE = new Boolean(false);

    static {
        // The defaults are set before the bundle is read, so every text field has a value even if
        // loading the bundle or a later key fails.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch (Throwable t){
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The two halves of the SurfControl checkbox list, created on the first call to
     * setCategoryDisplayList and refilled on later calls.
     */
    private CheckBoxTable categoryListLeft;
    private CheckBoxTable categoryListRight;
    private JCheckBox denyAll;
    /**
     * Two description areas: description belongs to the SurfControl card and descriptionWB to the
     * WebSense card, so each card keeps its own text.
     */
    private MultiLineText description;
    private MultiLineText descriptionWB;
    private WebBlockerCategoryTable categories = new WebBlockerCategoryTable(); 

    private FindDialog findDialog = null;

    private JComboBox allowDenyCombo;
	/**
	 * Root of the WebSense tree; its user object is the deny-all label string, not a CategoryInfo,
	 * which is why code that walks the tree checks instanceof.
	 */
	private MyDefaultWebSenseTreeNode webSenseRoot;
	private DefaultTreeModel webSenseTreeModel;
    private JTree webSenseTree;

	/**
	 * Created only when the WebSense card is built, so it exists only in 114 mode; every use is
	 * guarded by a test that includes is114Mode.
	 */
	CheckTreeManager checkTreeManager;



    /**
     * Categories whose action flags returnData rewrites from the tree checks and copies into the
     * helper's WebSense map.
     */
    private ArrayList<WebSenseSurfControl.CategoryInfo> catListAll = new ArrayList<WebSenseSurfControl.CategoryInfo>();

    /**
     * Maps each WebSense category ID to its path below the root as comma-separated child indices,
     * for example "2" for the third top-level node and "2,0" for that node's first child;
     * string2TreePath turns these back into TreePaths.
     */
    private HashMap<Integer, String>catIDSelectionPathMap = new HashMap<Integer, String>();

    /**
     * Constructor
     * @param wbHelperObj WebBlockerPHelperObj to be edited
     * @param propManager manages properties 
     */
    public WebBlockerCategoriesPanel(WebBlockerPHelperObj wbHelperObj, IPropertyManager propManager ) {
    	// Both constructors build all card contents at once; the first passes a grey mask of 6 to
    	// createContents.
    	super(wbHelperObj, propManager);
        createContents(6);
    }

    public WebBlockerCategoriesPanel(WebBlockerPHelperObj wbHelperObj, IPropertyManager propManager, int greyMask ) {
        super(wbHelperObj, propManager);
        createContents(greyMask);
    }

    /**
     * Reloads the visible card from the helper object. "websense" rebuilds catListAll with stored
     * actions; any other type fills the SurfControl checkboxes and the deny-all box, then
     * refreshes the two tables.
     */
    private void updateData(String type) {

    	// For WebSense, categories with no entry in the map keep the action their CategoryInfo
    	// already has, since only mapped IDs are overwritten.
    	if (type.equals("websense")) {
    		WebSenseSurfControl webSenseSc =  WebSenseSurfControl.instance();   		
    		HashMap wbCategoriesMap = wbHelperObj.getWBCategoriesMap();
    		ArrayList<WebSenseSurfControl.CategoryInfo> catList = webSenseSc.getWebSenseCatList();
    		// catListAll is replaced rather than cleared, so entries added earlier by
    		// initializeWebSense are dropped here.
    		catListAll = new ArrayList<WebSenseSurfControl.CategoryInfo>();
    		
        	for (WebSenseSurfControl.CategoryInfo catInfo : catList) {
        		int catID = catInfo.getCatID();
     	    	if (wbCategoriesMap.containsKey(catID)) { 
     	    		catInfo.setCatAction((Boolean)wbCategoriesMap.get(catID));  	 
     	    	} 
     	   
     	    	catListAll.add(catInfo);
        	}
        	
      
     	
    	} else {

	        // Each row holds a category name in column 0 and a Boolean in column 1; the else
	        // branch below uses the name to look up the numeric ID.
	        Object[][] data = wbHelperObj.getCategories();
	
	        // Check if the model has data.
	        if (data != null) {
	
	
	
	            // the value of a cell controls the 'deny all' checkbox
	            boolean cellValue;
	
	            // the current value of the deny all checkbox
	            boolean denyAllValue = true;
	
	            ArrayList deniedCategoryArray = wbHelperObj.getDeniedSurfControlCats();
	            // With no denied list, each box takes the row's own Boolean. Deny All ends up
	            // checked only when every row is true, and it is also checked when there are no
	            // rows, since denyAllValue starts true.
	            if (deniedCategoryArray.size() == 0)
	            {
		            for (int row=0; row<data.length; row++) {
	
		                /* be sure cast the value as a Boolean, otherwise you loose
		                 * all the methods/characteristics of the class.  casting it as
		                 * a boolean will return just the value.
		                 */
		
		                // get the data for the cell - setting the value of the cell
		                cellValue = ((Boolean) data[row][1]).booleanValue();
		                this.categories.setValue((String) data[row][0], cellValue);
		
		                // update the deny all boolean
		                denyAllValue = denyAllValue && cellValue;
		
		            }
		
		            // set the deny all checkbox based on the top level categories being selected
		            denyAll.setSelected(denyAllValue);
	            }
	            else
	            {
	            	// Counts the categories found in the denied list; Deny All is checked only
	            	// when that count equals the number of rows.
	            	int checkedCtr=0;
	            	WebBlockerCategories cats = wbHelperObj.getCategoryTable();
	            	for (int row=0; row<data.length; row++) {
		                // get the data for the cell - setting the value of the cell
		                cellValue = ((Boolean) data[row][1]).booleanValue();
		                try
		                {
		                	// The name is mapped to an ID string and parsed; the int is autoboxed
		                	// for contains, so it matches Integer entries in the denied list.
		                	int id = Integer.parseInt(cats.getIDByName((String) data[row][0]));
		                	if(deniedCategoryArray.contains(id))
		                	{
		                		denyAllValue =true;
		                		// A category in the denied list gets a checked box; the column 1
		                		// value read above is not used in this branch.
		                		this.categories.setValue((String) data[row][0], denyAllValue);
		                		checkedCtr++;
		                	}
		                	else
		                	{
				                denyAllValue =false;
		                		this.categories.setValue((String) data[row][0], denyAllValue);
		                	}
		                } catch (WebBlockerPHelperException e) {
		                	// A name whose ID cannot be resolved leaves that box unchanged and is
		                	// not counted, so Deny All stays unchecked.
		                	e.printStackTrace();
		                }			                
					}
		            // For example, 40 rows with 39 found leaves checkedCtr at 39, so Deny All is
		            // cleared.
		            if(checkedCtr==data.length)
		            {
		            	 denyAll.setSelected(denyAllValue);	
		            }
		            else
		            {
			            denyAllValue = false;
		            	  denyAll.setSelected(denyAllValue);
		            }
	            }
	        }

	        // Rebuilds the left and right tables from the freshly set checkboxes, so they show the
	        // new values.
	        setCategoryDisplayList();
    
        }
    }	

    /**
     * Returns without change when there is no helper object; the card names used here must match
     * those given to add in createContents.
     */
    public void showHideUI() {

		if (wbHelperObj == null) return;

    	CardLayout layout = (CardLayout)this.getLayout();
    	
    	// The WebSense card is shown only when the cloud flag is non-null and true and the manager
    	// is in 114 mode; in every other case the SurfControl card is shown.
    	if ((wbHelperObj.isWbCloudEnabled() != null) && wbHelperObj.isWbCloudEnabled() && ((VPMPropertyManager)propManager).is114Mode()) {
    		layout.show(this, "websense");
    		updateData("websense");
 
    	} else {
    		layout.show(this, "surfcontrol");
    		updateData("surfcontrol");
    	}
    }

    private void createContents(int greyMask) {

    	// The layout must be a CardLayout before any card is added, since showHideUI casts
    	// getLayout to CardLayout.
    	this.setLayout(new CardLayout());

    	// The WebSense card exists only in 114 mode, matching the mode test in showHideUI and
    	// initialize that decides when it is used.
    	if (((VPMPropertyManager)propManager).is114Mode()) {
    		add(createWebSenseContents(), "websense");
    	} 	

    	add(createSurfControlContents(greyMask), "surfcontrol");

        // initialize runs last because it needs the tables, the description areas and, in 114
        // mode, the tree manager that the builders above create.
        initialize();
    }


    
    /**
     * Builds a two-level tree. An entry with parent ID 0 starts a new top-level node; any other
     * entry becomes a child of the most recent top-level node. The loop relies on the sorted order
     * placing each child after its parent.
     */
    private void createWebSenseNodes(MyDefaultWebSenseTreeNode top) {

        int catCtr1 = 0;
        int catCtr2 = 0;
        MyDefaultWebSenseTreeNode category = null;

        ArrayList<WebSenseSurfControl.CategoryInfo> catList = WebSenseSurfControl.instance().getWebSenseCatList();
    	Collections.sort(catList, new WebSenseSurfControl.WebSenseComparator());

    	for(WebSenseSurfControl.CategoryInfo catInfo : catList) {
    		
    		if (catInfo.getParentID() == 0) {
 	    	    category = new MyDefaultWebSenseTreeNode(catInfo);
	            top.add(category);
	            // catCtr1 counts top-level nodes and catCtr2 counts the children of the current
	            // one; catCtr2 restarts at 0 for each new top-level node.
	            catIDSelectionPathMap.put(catInfo.getCatID(), String.valueOf(catCtr1));
	            catCtr1+=1;
	            catCtr2 = 0;
	    	}
    		else {
    			category.add(new MyDefaultWebSenseTreeNode(catInfo));
	            // For the third child of the second top-level node, catCtr1 is 2 and catCtr2 is 2,
	            // which gives the path "1,2".
	            catIDSelectionPathMap.put(catInfo.getCatID(), String.valueOf(catCtr1 - 1 + "," + catCtr2));
    			catCtr2+=1;
    		}
    	}

    }


    /**
     * Builds the WebSense card: a label, a checkable tree of categories over a description area in
     * a split pane, and an Allow or Deny combo for uncategorized URLs.
     */
    private JPanel createWebSenseContents() {

        // create category list and description area's

        final JPanel catFrame = new JPanel();
        catFrame.setLayout(new BorderLayout());

        JPanel catLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        catLabel.add(new javax.swing.JLabel(lblCategory));

        catFrame.add(catLabel, BorderLayout.WEST);

        // make sure we have a boarder at the top and bottom for the titles
        catFrame.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

   	 	JScrollPane treePane = new JScrollPane();
   	 	treePane.getViewport().setBackground(Color.white);
   	 	
  	 	// The root is labelled with the deny-all text, so checking it through the CheckTreeManager
  	 	// covers the whole tree.
  	 	webSenseRoot = new MyDefaultWebSenseTreeNode(denyAllCkb);
   
       	createWebSenseNodes(webSenseRoot);

	    webSenseTreeModel = new DefaultTreeModel(webSenseRoot);
	    webSenseTree = new JTree(webSenseTreeModel);
	    treePane.getViewport().add(webSenseTree, null);

	    // The manager wraps the tree and keeps its own check-selection model; initializeWebSense
	    // and returnData use that model, not the tree's row selection.
	    checkTreeManager = new CheckTreeManager(webSenseTree);

	    // Shows the name and description of the clicked category in descriptionWB. A click on the
	    // root or an empty selection clears the text.
	    webSenseTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
    	    	MyDefaultWebSenseTreeNode node = (MyDefaultWebSenseTreeNode)webSenseTree.getLastSelectedPathComponent();

    	    	if (node != null && node.getUserObject() instanceof WebSenseSurfControl.CategoryInfo) {

					WebSenseSurfControl.CategoryInfo catInfo = (WebSenseSurfControl.CategoryInfo)node.getUserObject();
    	       		String catName = catInfo.getCatName();
    	       		String catDesc = catInfo.getCatDesc();
    	
    	       		Object[] objs = {catName, catDesc};
    	       		String text = MessageFormat.format(updateDescriptionMultilineText, objs);
    	
    	       		descriptionWB.setText(text);
    	       		descriptionWB.setCaretPosition(0);
    				
    	    	} else {
        	       	descriptionWB.setText("");    	    		
    	    	}
            }
        });

	    // getRowCount grows as rows are expanded, so this loop also reaches the rows revealed by
	    // earlier expansions and opens both levels.
	    for (int i = 0; i < webSenseTree.getRowCount(); i++) {
	      webSenseTree.expandRow(i);
	    }

	    treePane.setPreferredSize(new Dimension(200, 100));

        // Create the description panel and its scroll pane.
        JPanel descPanel = new JPanel();

        descriptionWB = new MultiLineText(descriptionMultilineText, descPanel.getBackground());
        descriptionWB.setRows(3);
        descPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        descPanel.setLayout(new GridLayout(1, 1));
        descPanel.add(descriptionWB, null);

        JScrollPane descPane = new JScrollPane(descPanel);
        descPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        descPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        descPane.setPreferredSize(new Dimension(200, 40));

        //
        // Set up the split pane.
        //

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePane, descPane);
        splitPane.setOneTouchExpandable(false);
        // The divider starts at 80 percent of the height; the resize weight gives the tree 70
        // percent of any later change in size.
        splitPane.setDividerLocation(.80);
        splitPane.setResizeWeight(.70);


        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));


        JLabel uncategorizedLabel = new JLabel(urlUncategorizedText);

        // The combo's index is stored directly as the fall-through option: index 0 is Allow and
        // index 1 is Deny.
        allowDenyCombo = new JComboBox (new String[]{allowText, denyText} );
       

        actionPanel.add(uncategorizedLabel);
        actionPanel.add(allowDenyCombo);
        this.add(actionPanel, BorderLayout.SOUTH);

        JPanel multipartPanel = new JPanel(new BorderLayout());
        
        multipartPanel.add(catFrame, BorderLayout.NORTH);
        multipartPanel.add(splitPane, BorderLayout.CENTER);                  
        multipartPanel.add(actionPanel, BorderLayout.SOUTH); 
        return multipartPanel;
    }

    /**
     * Walks from the root, taking the child at each index in turn. For example, "1,2" yields root,
     * the root's child 1, then that node's child 2. The indices must match the current model.
     */
    private TreePath string2TreePath(TreeModel model, String treeIndices)
    {
      StringTokenizer stk = new StringTokenizer(treeIndices, ",");
      Object[] objPath = new Object[stk.countTokens() + 1];
      objPath[0] = model.getRoot();
      int i = 1;
      while (stk.hasMoreTokens())
      {
        int index = Integer.parseInt(stk.nextToken());
        objPath[i] = model.getChild(objPath[i - 1], index);
        i++;
      }
      return new TreePath(objPath);
    }
    
    /**
     * Sets the tree's checks and the catListAll actions from stored settings. A category with a
     * stored value uses it; a category without one is checked only when the stored fall-through
     * option is nonzero.
     */
    private void initializeWebSense() {
      
		WebSenseSurfControl webSenseSc =  wbHelperObj.getWebSenseSurfConrolInstance();   		
		HashMap wbCategoriesMap = wbHelperObj.getWBCategoriesMap();
		ArrayList<WebSenseSurfControl.CategoryInfo> catList = webSenseSc.getWebSenseCatList();
		// A nonzero option corresponds to the second combo entry, which is set from the same value
		// at the end of this method.
		boolean isFallThroughOptionAllow = (wbHelperObj.getFallThroughOption() != 0);
   	   
        // Existing checks are cleared first, so only the paths added below stay checked after a
        // reload.
        checkTreeManager.getSelectionModel().clearSelection();
        ArrayList<TreePath> allowedTreePath = new ArrayList<TreePath>();
		
    
        for (Map.Entry<Integer, String> entry : catIDSelectionPathMap.entrySet()) {
        	Map.Entry entry1 = (Map.Entry) entry;
        	Integer catID = (Integer) entry1.getKey();
        	String treePathString = (String) entry1.getValue();
        	if (wbCategoriesMap.containsKey(catID)) {
        		Boolean selected = (Boolean)wbCategoriesMap.get(catID);
        		// The stored Boolean is unboxed here, so a mapped ID must have a non-null value.
        		if (selected) {
        			TreePath treePath = string2TreePath(webSenseTreeModel, treePathString);
        			checkTreeManager.getSelectionModel().addSelectionPath(treePath);	 
        		}
        	} else {
        		if (isFallThroughOptionAllow) {
        			TreePath treePath = string2TreePath(webSenseTreeModel, treePathString);
        			checkTreeManager.getSelectionModel().addSelectionPath(treePath);	 
         		}
        	}
        }
      
        
    	for (WebSenseSurfControl.CategoryInfo catInfo : catList) {
    		int catID = catInfo.getCatID();
 	     	if (wbCategoriesMap.containsKey(catID)) { 
 	    		catInfo.setCatAction((Boolean)wbCategoriesMap.get(catID));  	 
 	    	} else {
	     		catInfo.setCatAction(isFallThroughOptionAllow);
	     	} 
         	// This method appends to catListAll without clearing it.
         	catListAll.add(catInfo);
    	}
 
        // The description area is reset to its heading, so no text from an earlier category
        // remains.
        descriptionWB.setText(descriptionMultilineText);
        allowDenyCombo.setSelectedIndex(wbHelperObj.getFallThroughOption());    
    }

    /**
     * Create the contents for the SurfControl screen.
     * @return the main panel
     */
    private JPanel createSurfControlContents(int greyMask) {


        // create category list and description area's
        // ------------------------------------------
        JLabel categoryLabel = new JLabel(lblCategory);

        // create deny all checkbox
        denyAll = new JCheckBox(denyAllCkb);
        // Deny All pushes its state to every row of both tables; tableChanged handles the reverse
        // direction and syncs the box from the rows.
        denyAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean denyAllSelected = denyAll.isSelected();
                categoryListLeft.setAll(denyAllSelected);
                categoryListRight.setAll(denyAllSelected);
            }
        });


        JPanel catFrame = new JPanel(new BorderLayout());
        catFrame.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

        catFrame.add(categoryLabel, BorderLayout.CENTER);
        catFrame.add(denyAll, BorderLayout.EAST);

        // Must run before the tables are added below, because this call creates categoryListLeft
        // and categoryListRight.
        setCategoryDisplayList();

        // create a panel that will hold the left and right category lists
        JPanel descriptionPanel = new JPanel(new GridLayout(1, 2));
        final JScrollPane scrollPane = new JScrollPane(descriptionPanel);
        descriptionPanel.add(categoryListLeft);
        descriptionPanel.add(categoryListRight);

        scrollPane.setPreferredSize(new Dimension(300, 100));

        // Ctrl+F works anywhere in the window while this scroll pane is showing and opens the
        // search dialog through SearchAction.
        scrollPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "find");
        scrollPane.getActionMap().put("find", new SearchAction(this));


        // Create the scroll pane for the description area and add Categories to it.
        JPanel descPanel = new JPanel();

        description = new MultiLineText(descriptionMultilineText, descPanel.getBackground());
        description.setRows(3);
        descPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        descPanel.setLayout(new GridLayout(1, 1));
        descPanel.add(description, null);

        JScrollPane descPane = new JScrollPane(descPanel);
        descPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        descPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        descPane.setPreferredSize(new Dimension(200, 80));

        /* Set up the split pane. */

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, descPane);
        splitPane.setOneTouchExpandable(false);
        // The lists get 60 percent of the height at first and 60 percent of any later resize.
        splitPane.setDividerLocation(.60);
        splitPane.setResizeWeight(.60);

        final JPanel multipartPanel = new JPanel(new BorderLayout());
        multipartPanel.add(catFrame, BorderLayout.NORTH);
        multipartPanel.add(splitPane, BorderLayout.CENTER);
        return multipartPanel;

    }


    /**
     * Overriding this method so that it can initialize the panel
     * settings based on the current WebBlocker settings
     */
    public void initialize() {

    	// Returns early when there is no helper object to read settings from.
    	if ((wbHelperObj == null) || (categories == null))
    		return;

    	// Uses the same three-part test as showHideUI, so the tree is loaded only when the
    	// WebSense card will be shown.
    	if ((wbHelperObj.isWbCloudEnabled() != null) && wbHelperObj.isWbCloudEnabled() && ((VPMPropertyManager)propManager).is114Mode()) {
    		initializeWebSense();
    	}
    	
        // Resets the SurfControl description to its heading before showHideUI reloads the data.
        description.setText(descriptionMultilineText);

        showHideUI();

        super.initialize();
    }

    /**
     * Set the left and right category list
     */
    private void setCategoryDisplayList() {

        // get an array of the category checkboxes
        JCheckBox[] cb = categories.getCategoryCheckBoxes(true);

        // Integer division puts the odd extra checkbox on the right. For example, 25 boxes give 12
        // on the left and 13 on the right; j carries on from the left loop into the right one.
        int cb_length = cb.length / 2;

        // left hand category list array
        JCheckBox[] leftList = new JCheckBox[cb_length];

        // set the values for the left side
        int j = 0;
        for (int i = 0; i < cb_length; i++, j++) {
            leftList[i] = cb[j];
        }

        // right hand category list array
        JCheckBox[] rightList = new JCheckBox[cb.length - cb_length];

        // set the values for the right side
        for (int i = 0; i < (cb.length - cb_length); i++, j++) {
            rightList[i] = cb[j];
        }

        // Listeners are attached only when a table is first created, so later refreshes through
        // setData do not register them again.
        if (categoryListLeft == null) {

            categoryListLeft = new CheckBoxTable(leftList);

            ListSelectionModel leftListSelectionModel = categoryListLeft.getSelectionModel();
            leftListSelectionModel.addListSelectionListener(new TableListSelectionListener(categoryListLeft));
            // The panel listens to both table models, so any box change runs tableChanged and
            // updates Deny All.
            categoryListLeft.getModel().addTableModelListener(this);
        }
        else {
            categoryListLeft.setData(leftList);
        }


        if (categoryListRight == null) {

            categoryListRight = new CheckBoxTable(rightList);

            ListSelectionModel rightListSelectionModel = categoryListRight.getSelectionModel();
            rightListSelectionModel.addListSelectionListener(new TableListSelectionListener(categoryListRight));
            categoryListRight.getModel().addTableModelListener(this);
        }
        else {
            categoryListRight.setData(rightList);
        }
        super.initialize();
    }
    
    /**
     * Always returns true, so returnData always writes the data and reports success.
     */
    public boolean hasValidData() {
        return true;
    }
    
    /**
     * Set the wbHelperObj with the values from this panl.
     */
    public boolean returnData() {

        if (hasValidData()) {

    		if ((wbHelperObj.isWbCloudEnabled() != null) && wbHelperObj.isWbCloudEnabled() && ((VPMPropertyManager)propManager).is114Mode()) {

    			// Collects every checked path from the manager; the root may be among them, but it
    			// is skipped below because it holds no CategoryInfo.
    			ArrayList<TreePath> treePaths = checkTreeManager.getSelectionModel().getAllCheckedPaths(checkTreeManager, webSenseTree);
 
    			ArrayList<Integer> checkedIDs = new ArrayList<Integer>();
    			
    			for (int i = 0; i < treePaths.size(); i++) {
    				// The node's category ID, not its sub-category name, is matched against
    				// catListAll, so categories sharing a sub-category name keep their own actions.
    				Object userObj = ((MyDefaultWebSenseTreeNode) (treePaths.get(i).getLastPathComponent())).getUserObject();
    				if (userObj instanceof WebSenseSurfControl.CategoryInfo) {
    					checkedIDs.add(((WebSenseSurfControl.CategoryInfo) userObj).getCatID());
    				}
    			}
          		
    			// Every category in catListAll is written to the map, checked ones as true and all
    			// others as false, so unchecked categories are stored explicitly.
    			for (int i = 0; i < catListAll.size(); i++) {

    				WebSenseSurfControl.CategoryInfo catInfo = catListAll.get(i);
                    Integer catID = catInfo.getCatID();

                    if (checkedIDs.contains(catID)) {
                        catInfo.setCatAction(true);
                    } else {
                        catInfo.setCatAction(false);
                    }
    				wbHelperObj.setWBCategoriesMap(catInfo.getCatID(), catInfo.getCatAction());
    			}
    			
    			// The combo index is stored as is: 0 for Allow, 1 for Deny.
    			wbHelperObj.setFallThroughOption(allowDenyCombo.getSelectedIndex());

        	} else {
        		
            	// clear the denied list before rebuilding it from the checkboxes
            	wbHelperObj.getDeniedSurfControlCats().clear();
 
    		    // The denied status is set by checkbox label, so each label must match a category
    		    // name the helper knows; names it rejects are logged and skipped.
    		    JCheckBox[] cb = categories.getCategoryCheckBoxes(true);
    		    if (cb != null) {
    		        for (int i=0; i<cb.length; i++) {
    		            try {
    		                wbHelperObj.setCategoryDeniedStatusByName(cb[i].getText(),
    		                    cb[i].isSelected());
    		            } catch(WebBlockerPHelperException e) {
    		                logger.error(e.getMessage());
    		            }
    		        }
            	}
    		}  
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Runs on any edit in either table. Deny All is checked only when every checkbox is selected;
     * the loop stops at the first unselected box.
     */
    public void tableChanged(TableModelEvent e) {

        JCheckBox[] cb = categories.getCategoryCheckBoxes(false);

        // loop over the combined checkboxes and see if all the items are true, if so
        // set the deny all to true
        boolean isAllSelected = true;

        for(int i = 0; i < cb.length; i++){
            if (!cb[i].isSelected()){
                isAllSelected = false;
                break;
            }
        }

        denyAll.setSelected(isAllSelected);

        // Observers are told of every edit after Deny All has been updated.
        super.notifyObservers();
    }

    /**
     * Tree node whose label is the sub-category name when it holds a CategoryInfo, and plain text
     * otherwise.
     */
    class MyDefaultWebSenseTreeNode extends DefaultMutableTreeNode {

		private boolean selected = false;
       
        public MyDefaultWebSenseTreeNode(Object userObject) {
  	        super(userObject);
     	}
        
        /**
         * This text is the tree label. The root
         * holds a plain String, so it shows that string.
         */
        public String toString() {
        	
        	String name = "";
        	
        	if (userObject instanceof WebSenseSurfControl.CategoryInfo) {
        		name = ((WebSenseSurfControl.CategoryInfo) userObject).getSubCatName();
        	} else {
        		name = userObject.toString();
        	}
        	return name;
         }
      }

    /**
     * Built-in English texts and a combo width; they stay in force for any key the bundle lacks.
     */
    static private void resourceDefaults(){
        lblCategory= "To block a category, select the checkbox next to the category name.";
        denyAllCkb= "Deny All Categories";
        statusMessageSearchingFor= "Searching for: {0} ...";
        statusMessageWrappedSearchFound= "Wrapped search found: {0}"; 
        statusMessageSearchFound= "Search found: {0}"; 
        statusMessageSearchNotFound= "The search item was not found.";
        descriptionMultilineText= "Description:\n";
        updateDescriptionMultilineText= "{0}:\n{1}";
        urlUncategorizedText= "When a URL is uncategorized"; 
        denyText= "Deny";
        allowText= "Allow";
        categoryTxt= "Category";
        subCategoryTxt= "Subcategory";
        idTxt= "ID";
        actionTxt= "Action";
        allTxt= "All";
        selectActionTxt= "Select an action";
        wbxComboWidth= 180;
    }



     /**
      * Each key overrides its default only when the lookup returns non-null. A failure stops the
      * remaining lookups, so those fields keep their defaults.
      */
     static private void initLocalization(){
         try{
            String tmpStr = null;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.msg.lblCategory");
            if (tmpStr != null) lblCategory = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.denyAllCkb");
            if (tmpStr != null) denyAllCkb = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.msg.statusMessageSearchingFor");
            if (tmpStr != null) statusMessageSearchingFor = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.msg.statusMessageWrappedSearchFound");
            if (tmpStr != null) statusMessageWrappedSearchFound = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.msg.statusMessageSearchFound");
            if (tmpStr != null) statusMessageSearchFound = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.msg.statusMessageSearchNotFound");
            if (tmpStr != null) statusMessageSearchNotFound = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.updateDescriptionMultilineText");
            if (tmpStr != null) updateDescriptionMultilineText = tmpStr;
            
            // This key has no class prefix, unlike the other keys in this method.
            tmpStr = LocalizeUtils.getResStr(res, "ui.descriptionMultilineText");
            if (tmpStr != null) descriptionMultilineText = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.categoryTxt");
            if (tmpStr != null) categoryTxt = tmpStr;    
            
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.subCategoryTxt");
            if (tmpStr != null) subCategoryTxt = tmpStr;  
            
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.idTxt");
            if (tmpStr != null) idTxt = tmpStr;   
            
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.actionTxt");
            if (tmpStr != null) actionTxt = tmpStr;  
            
     		tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.urlUncategorizedText");
            if (tmpStr != null) urlUncategorizedText = tmpStr;
          
        	// The Allow and Deny labels are read from keys with the exceptions-panel prefix.
        	tmpStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.allowText");
            if (tmpStr != null) allowText = tmpStr;
            
        	tmpStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.denyText");
            if (tmpStr != null) denyText = tmpStr;
          
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.allTxt");
            if (tmpStr != null) allTxt = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.selectActionTxt");
            if (tmpStr != null) selectActionTxt = tmpStr;
         
           
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.wbxComboWidth");
            // A value that is not a number throws here and is caught below, so the width stays
            // 180.
            if (tmpStr != null) wbxComboWidth = Integer.parseInt(tmpStr);
                           
         }catch (Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
         }
     }


    /**
     * Listener for the category list changes.
     * @see ListSelectionListener
     */
    class TableListSelectionListener implements ListSelectionListener {

        /**
         * Keeps the table so that each listener knows which list it serves.
         */
        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the target from the event's source
        public TableListSelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Keeps a single selected row across both lists and shows the selected category's
         * description.
         */
        public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            if (lsm.isSelectionEmpty()) {
                // Clearing the other table fires this listener for that table with an empty
                // selection; this early return stops the two from clearing each other in a loop.
                return;
            }

            // clear the selection from the other table
            if (table == categoryListLeft) {
                categoryListRight.clearSelection();
            }
            else {
                categoryListLeft.clearSelection();
            }

            description.setText(getDescriptionText(table.getSelectedRow()));
            description.setCaretPosition(0);
        }

        /**
         * Column 1 holds the category name, which is used to look up its description; with no row
         * selected the text is empty.
         */
        private String getDescriptionText(int selectedRow) {

            if(selectedRow == -1){
                return "";
            }

            // get the name of category selected
            String categoryName = (String) table.getValueAt(selectedRow, 1);

            // format the output
            Object[] objs = {categoryName, categories.getDescription(categoryName)};
            String text = MessageFormat.format(updateDescriptionMultilineText, objs);
            return text;
        }
    }
    
    /**
     * Opens a find dialog and steps through the combined checkbox list. The match is selected in
     * whichever table holds it and scrolled into view.
     */
    class SearchAction extends AbstractAction {

        FindDialog findDialog = null;
        JPanel parent;
        /**
         * Index into the combined checkbox array of the last match; -1 means the next search takes
         * its starting point from the current table selection.
         */
        int curIndex = -1;


        public SearchAction(JPanel parent) {
            this.parent = parent;
        }

        public void actionPerformed(ActionEvent e) {

            // The dialog is owned by the top-level window, which can be either a Dialog or a
            // Frame; with any other ancestor no dialog is shown.
            Container ancestor = parent.getTopLevelAncestor();

            // find out what the parent is
            if (ancestor instanceof Dialog){
                // Create a find dialog with the same owner
                if (findDialog == null)
                    findDialog = new FindDialog((Dialog) ancestor, true, true, true) {
                        public void actionPerformed(ActionEvent e){
                            findNextMatch(e);
                        }
                    };
            } else if (ancestor instanceof Frame) {
                if (findDialog == null)
                    findDialog = new FindDialog((Frame) ancestor, true, true, true) {
                        public void actionPerformed(ActionEvent e) {
                            findNextMatch(e);
                        }
                    };
            } else {
                findDialog = null;
            }

            // Do we have a find dialog?
            if (findDialog == null) return;

            if (findDialog.isVisible()){
                findDialog.toFront();
            } else {
                // Reopening the dialog resets the position, so a new search starts from the
                // current selection.
                curIndex = -1;
                findDialog.pack();
                findDialog.setVisible(true);
            }
            findDialog.setLocationRelativeTo(parent);

        }


        /**
         * Finds the next or previous checkbox whose label matches, moving from curIndex and
         * optionally wrapping; a non-negative compareByActions result counts as a match.
         */
        private void findNextMatch(ActionEvent e) {
            findDialog.setStatusMessage("");

            String findString = findDialog.getSearchPattern();

            // An empty or missing pattern leaves the position unchanged and shows no status.
            if (findString == null || findString.length() == 0)
                return;

            if (curIndex == -1) {
                curIndex = categoryListLeft.getSelectedRow();
                if (curIndex == -1)
                    curIndex = categoryListRight.getSelectedRow();
            }

            Object[] objs1 = {findString};
            findDialog.setStatusMessage(MessageFormat.format(statusMessageSearchingFor, objs1));


            boolean found = false;
            boolean wrapped = false;
            JCheckBox searchItem = null;
            JCheckBox[] cb = categories.getCategoryCheckBoxes(true);
            int searchActions = findDialog.getMatchActions();

            // can we search forward or backwards?
            if (findDialog.searchDownOrForward()) {

            	// Forward search covers curIndex+1 to the end and, when wrapping is on, then 0 to
            	// curIndex-1. For example, with 10 items and curIndex 7 it checks 8 and 9, then 0
            	// to 6.
            	for (int i=Math.max(0, curIndex+1); i<cb.length; i++) {

                    JCheckBox testItem = cb[i];
                    String itemName = testItem.getText();
                    if (findDialog.compareByActions(itemName, findString, searchActions) >= 0) {
                        curIndex = i;
                        found = true;
                        searchItem = testItem;
                        break;
                    }
                }
                if (!found && findDialog.wrapSearch()) {
                    for (int i=0; i<Math.min(cb.length, curIndex); i++) {

                        JCheckBox testItem = cb[i];
                        String itemName = testItem.getText();
                        if (findDialog.compareByActions(itemName, findString, searchActions) >= 0) {
                            curIndex = i;
                            found = true;
                            wrapped = true;
                            searchItem = testItem;
                            break;
                        }
                    }
                }
            }
            else {

                // Backward search covers curIndex-1 down to 0 and, when wrapping is on, then the
                // end down to curIndex-1. With curIndex 3 and 10 items it checks 2 to 0, then 9
                // down to 2.
                for (int i= Math.min(cb.length - 1, curIndex - 1); i>= 0; i--) {

                    JCheckBox testItem = cb[i];
                    String itemName = testItem.getText();
                    if (findDialog.compareByActions(itemName, findString, searchActions) >= 0) {
                        curIndex = i;
                        found = true;
                        searchItem = testItem;
                        break;
                    }
                }
                if (!found && findDialog.wrapSearch()) {
                    for (int i= cb.length -1; i>= Math.max(0, curIndex-1); i--) {
                        JCheckBox testItem = cb[i];
                        String itemName = testItem.getText();
                        if (findDialog.compareByActions(itemName, findString, searchActions) >= 0) {
                            curIndex = i;
                            found = true;
                            wrapped = true;
                            searchItem = testItem;
                            break;
                        }
                    }
                }

            }

            // deselect all the entries on both sides
            categoryListLeft.clearSelection();
            categoryListRight.clearSelection();

            if (found) {

                // select the right list
                categoryListLeft.setSelectedValue(searchItem);
                // The left table is tried first; -1 means the match is not there, so the right
                // table is selected instead.
                int selectedRow = categoryListLeft.getSelectedRow();

                if (selectedRow == -1) {
                    categoryListRight.setSelectedValue(searchItem);
                    CheckBoxTable.makeCellVisible(categoryListRight, categoryListRight.getSelectedRow(), 0);
                }
                else {
                    CheckBoxTable.makeCellVisible(categoryListLeft, selectedRow, 0);
                }

                // The status message says whether the match was found only after wrapping past the
                // end.
                if (wrapped) {
                    Object[] objs2 = {searchItem.getText()};
                    findDialog.setStatusMessage(MessageFormat.format(statusMessageWrappedSearchFound, objs2));
                } else {
                    Object[] objs2 = {searchItem.getText()};
                    findDialog.setStatusMessage(MessageFormat.format(statusMessageSearchFound, objs2));
                }
            }
            else {
                findDialog.setStatusMessage(statusMessageSearchNotFound);
            }
        }
    }
}
