/*
 * Swing panel for choosing which web categories to deny, plus the fall-through action for
 * uncategorized URLs and the alarm and log flags. It holds two CardLayout cards, "websense" and
 * "surfcontrol". The "websense" card is a checkbox tree built from the WebSenseSurfControl
 * singleton's category list. The "surfcontrol" card is two columns of grouped checkboxes built
 * from wbHelperObj's category groups. The constructor builds both cards and then calls initialize,
 * which loads wbHelperObj's data into both; the tree must exist first because loading needs
 * checkTreeManager and catIDSelectionPathMap. showHideUI picks the card from the cloud flag and
 * 114 mode, and returnData writes back only the matching card's state.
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
import com.oblato.vpm.ui.util.MultiLineText;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class WebBlockerGroupPanel extends WebBlockerBasePanel
{
	/**
	 * Used by the static block and the save methods; failures in those places are logged, not
	 * rethrown.
	 */
	private static Logger logger = Logger.getLogger(WebBlockerGroupPanel.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	static ResourceBundle res = null;

	// resource strings
	private static String blockCategoryLbl;	// title for list of checkboxes
	private static String denyAllCkb;
	private static String actionsToTakeLbl;	// title for list of checkboxes
	private static String alarmCkb;
	private static String logCkb;
	private static String descriptionMultilineText;
	private static String checkboxText;
	private static String urlUncategorizedText;	// combo box label
	private static String denyText;
	private static String allowText;
	
	private static String categoryTxt;
	private static String subCategoryTxt;

	private static String idTxt;
	private static String actionTxt;
	private static String allTxt;
	private static String selectActionTxt;
	/**
	 * Default 180; initLocalization overrides it only when the bundle value parses as an int.
	 */
	private static int wbxComboWidth;
	private static String updateDescriptionMultilineText;

	// UI stuff
	private JCheckBox denyAll;
	private MultiLineText description;
	private MultiLineText descriptionWB;
	/**
	 * Filled by createCatPane in the original group order. The left column comes first, then the
	 * right column, whose groups are restored to ascending order.
	 */
	private CategoryGroupPanel catList[];	// group of checkbox
	private JCheckBox ckbAlarm;
	private JCheckBox ckbAlarmWB;
	private JCheckBox ckbLog;
	private JCheckBox ckbLogWB;
	private JComboBox allowDenyCombo;
	private JComboBox allowDenySurfControlCombo;
	private ArrayList<WebSenseSurfControl.CategoryInfo> catListView = new ArrayList<WebSenseSurfControl.CategoryInfo>();
	/**
	 * Rebuilt by each initWebSenseData call and read by saveWebSenseData. It holds the same
	 * CategoryInfo objects as the singleton's list, so setCatAction changes those shared objects.
	 */
	private ArrayList<WebSenseSurfControl.CategoryInfo> catListAll;
	private MyDefaultWebSenseTreeNode webSenseRoot;
	private DefaultTreeModel webSenseTreeModel;
	private JTree webSenseTree;
	/**
	 * Created in createWebSenseContents; its selection model holds the checked paths that
	 * initWebSenseData sets and saveWebSenseData reads.
	 */
	CheckTreeManager checkTreeManager;
	
	// A hashmap which used for constructing TreePath from Integer
	// Input = Integer, Output = String (for example "0,0")
	private HashMap<Integer, String> catIDSelectionPathMap = new HashMap<Integer, String>();

	// category name -> denied status
	private Hashtable catTable;
	
	/**
	 * Runs once per class load, before any panel is built, so every label string is set before the
	 * UI reads it.
	 */
	static
	{
		try 
		{
			// Defaults are set first, so the labels still have English text if the bundle load or
			// the lookups throw.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Overrides only the keys the bundle returns non-null, leaving the defaults for the
			// rest.
			initLocalization();
		}
		catch (Throwable e) 
		{
			logger.error(e.getMessage(), e);
		}
	}

	//------------------------------------------------------------------------------------------------------------
	public WebBlockerGroupPanel(WebBlockerPHelperObj obj, IPropertyManager prop) 
	{
		// wbHelperObj and propManager, used throughout this class, are not declared here and come
		// from the base class.
		super(obj, prop);
		// Builds both cards and loads the data; initialize is the last step of createContents.
		createContents();
	}
		
	//------------------------------------------------------------------------------------------------------------
	public void setGUIEnabled(boolean enabled)
	{
		// Toggles the checkboxes and description areas of both cards. The combo boxes and the
		// WebSense tree are not touched here.
		denyAll.setEnabled(enabled);
		description.setEnabled(enabled);
		descriptionWB.setEnabled(enabled);
		ckbAlarm.setEnabled(enabled);
		ckbLog.setEnabled(enabled);
		ckbAlarmWB.setEnabled(enabled);
		ckbLogWB.setEnabled(enabled);
		
		for (CategoryGroupPanel list : catList)
			list.setGUIEnabled(enabled);				
	}

	//------------------------------------------------------------------------------------------------------------
	public boolean hasValidData()
	{
		// Always true, so the validity check in returnData never makes it return false.
		return true;
	}

	//------------------------------------------------------------------------------------------------------------
	private void saveSurfControlData()
	{
		// The denied list is emptied first; the loop then records each checkbox's state by
		// category name in wbHelperObj.
		wbHelperObj.getDeniedSurfControlCats().clear();
		for (int i = 0; i < catList.length; i++) 
		{
			// get the group's members
			JCheckBox[] btns = catList[i].getMembers();
			
			if ( btns != null ) 
			{
				// a group without members is a single category
				if ( btns.length == 0 ) 
				{
					// A group made from a single name has no member boxes, so the group box itself
					// stands for that category.
					JCheckBox groupBtn = catList[i].getGroupBox();
					
					// in the table, set the denied status appropriately
					try {
						wbHelperObj.setCategoryDeniedStatusByName(groupBtn.getText(), groupBtn.isSelected());
					}
					catch (WebBlockerPHelperException e) {
						// A name that wbHelperObj rejects is only logged, and the loop goes on
						// with the next group.
						logger.error(e.getMessage());
					}
				}
				else {
					for (int j = 0; j < btns.length; j++) {
						try {
							wbHelperObj.setCategoryDeniedStatusByName(btns[j].getText(), btns[j].isSelected());
						}
						catch (WebBlockerPHelperException e) {
							logger.error(e.getMessage());
						}
					}
				}
			}
		}
		// Combo index 0 is Allow and 1 is Deny, from the item order set in
		// createSurfControlContents.
		wbHelperObj.setFallThroughOption(allowDenySurfControlCombo.getSelectedIndex());
		wbHelperObj.setCategoriesAlarm(ckbAlarm.isSelected());
		wbHelperObj.setCategoriesLog(ckbLog.isSelected());
	}

	//------------------------------------------------------------------------------------------------------------
	public void saveWebSenseData()
	{
		// Get all checked paths
		ArrayList paths = checkTreeManager.getSelectionModel().getAllCheckedPaths(checkTreeManager, webSenseTree);
		
		// Create a short list, which contains only checked sub categories by names
		ArrayList checkedSubCatList = new ArrayList();
		for (int i = 0; i < paths.size(); i++)
		{
			// Each entry from getAllCheckedPaths is a TreePath whose last component is a tree node
			// of this panel.
			TreePath path = (TreePath)paths.get(i);
			MyDefaultWebSenseTreeNode node = (MyDefaultWebSenseTreeNode)path.getLastPathComponent();
			// toString on the node gives the sub category name, so checked categories are matched
			// by that name, not by ID.
			String subCatName = node.toString();
			checkedSubCatList.add(subCatName);
		}

		// Loop through the whole list, 
		for (int i = 0; i < catListAll.size(); i++)
		{
			WebSenseSurfControl.CategoryInfo cat = (WebSenseSurfControl.CategoryInfo) catListAll.get(i);
			// Every category whose sub category name matches a checked node is marked, including
			// several categories that share a name.
			if (checkedSubCatList.contains(cat.getSubCatName()))
				cat.setCatAction(true);
			else 
				cat.setCatAction(false);
			// Writes every category's action, checked or not, keyed by catID, so the map ends up
			// holding an entry for every listed category.
			wbHelperObj.setWBCategoriesMap(cat.getCatID(), cat.getCatAction());
		}
		wbHelperObj.setFallThroughOption(allowDenyCombo.getSelectedIndex());
		wbHelperObj.setCategoriesAlarm(ckbAlarmWB.isSelected());
		wbHelperObj.setCategoriesLog(ckbLogWB.isSelected());
	}
	
	//------------------------------------------------------------------------------------------------------------
	public boolean returnData()
	{
		if (hasValidData() == false)
			return false;

		// Case 1. cloud setting present and 114 mode:
		// 		save websense data if the cloud is enabled, surfcontrol data otherwise
		// Case 2. otherwise save surfcontrol data only
		boolean is114Mode = false;
		// 114 mode needs both a non-null cloud flag and a property manager in 114 mode. The cast
		// throws a ClassCastException if propManager is not a VPMPropertyManager.
		if (wbHelperObj.isWbCloudEnabled() != null && ((VPMPropertyManager)propManager).is114Mode() == true)
			is114Mode = true;
		
	
		if (is114Mode == true)
		{	
			// The Boolean is known to be non-null here, so unboxing it cannot fail.
			if (wbHelperObj.isWbCloudEnabled() == true)
			{
				// Case 1 and it is websense data view
				wbHelperObj.setWbCloudEnabled(new Boolean (true));
				saveWebSenseData();
			}
			else 
			{
				// Case 1 and it is surfcontrol data view
				wbHelperObj.setWbCloudEnabled(new Boolean (false));
				saveSurfControlData();
			}
		} 
		else
		{
			// Case 2
			wbHelperObj.setWbCloudEnabled(null); 
			// Outside 114 mode the cloud flag is cleared to null before the SurfControl state is
			// saved.
			saveSurfControlData();
		}
		
		return true;
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	private void updateDataInView(String viewName)
	{
		// Any name other than "websense" reloads the SurfControl card.
		if (viewName.equals("websense"))
			initWebSenseData();	
		else 
			initializeSurfControl();
	}
	
	//------------------------------------------------------------------------------------
	public void showHideUI() 
	{
		// Check if it is a null object
		if (wbHelperObj == null)
			return;
		
		// createContents set this layout, so the cast holds for panels built by the constructor.
		CardLayout cl = (CardLayout)(getLayout());	
		// There are three cases. Cloud on in 114 mode reloads and shows the tree. A null flag
		// shows the SurfControl card without reloading it. Otherwise (cloud off, or on outside 114
		// mode) the SurfControl card is reloaded and shown.
		if (wbHelperObj.isWbCloudEnabled() != null && wbHelperObj.isWbCloudEnabled().booleanValue() == true &&
				((VPMPropertyManager)propManager).is114Mode() == true)
		{
			// Update the data in the websense view
			updateDataInView("websense");
			cl.show(this, "websense");
		}
		else if (wbHelperObj.isWbCloudEnabled() == null)
		{
			// Otherwise, show the surfcontrol view
			cl.show(this, "surfcontrol");
		}
		else 
		{
			// Update the data in the surfcontrol view
			updateDataInView("surfcontrol");
			cl.show(this, "surfcontrol");
		}
	}

	//------------------------------------------------------------------------------------------------
	private TreePath string2TreePath(TreeModel treeModel, String s)
	{
		// HashMap returns a string like "0,0"; convert it to a TreePath
		StringTokenizer st = new StringTokenizer(s, ",");
		// Slot 0 holds the root and each token adds one level. For example, "2,0" gives {root,
		// third top-level node, its first child}.
		Object[] obj = new Object[st.countTokens() + 1];
		obj[0] = treeModel.getRoot();

		// Initialize each indice in the "obj" array
		int i = 1;
		while (st.hasMoreTokens()) 
		{
			// Each token is a child index at the next depth; a non-numeric token throws
			// NumberFormatException.
			int ii = Integer.parseInt(st.nextToken());
			obj[i] = treeModel.getChild(obj[i-1], ii);
			i++;
		}
		TreePath path = new TreePath(obj);
		return path;
	}
	
	//------------------------------------------------------------------------------------------------------------
	private void initWebSenseData()
	{
		// The category list comes from the singleton, so it is the same list that
		// createWebSenseNodes sorted.
		WebSenseSurfControl websenseObj = WebSenseSurfControl.instance();
		
		// Maps catID (Integer) to a Boolean checked flag; a category missing from it follows the
		// fall-through option.
		HashMap catInctlTabStatus = wbHelperObj.getWBCategoriesMap();
		// Any non-zero fall-through index counts as Deny, so categories with no stored entry start
		// out checked.
		boolean fallThrough = (wbHelperObj.getFallThroughOption() == 0 ? false : true);
		
		ArrayList allCatList = websenseObj.getWebSenseCatList();
		catListAll = new ArrayList<WebSenseSurfControl.CategoryInfo>();
		
		// clear selection
		checkTreeManager.getSelectionModel().clearSelection();
		ArrayList<TreePath> chkPathList = new ArrayList<TreePath>();
		
		// construct tree path from the catIDSelectionPathMap hashmap
		for (Iterator iter = catIDSelectionPathMap.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)iter.next();
			Integer catID = (Integer)entry.getKey();
			
			
			String treePath = (String)entry.getValue();
			
			
			// A stored entry always wins over fall-through. Both top-level and sub category IDs
			// are in the path map, so parent nodes can be checked too.
			if (catInctlTabStatus.containsKey(catID))
			{
				Boolean checked = (Boolean)catInctlTabStatus.get(catID);
				if (checked.booleanValue() == true)
				{
					// Paths are rebuilt from their index strings, which depends on the tree
					// keeping the order createWebSenseNodes built.
					TreePath tp = string2TreePath(webSenseTreeModel, treePath);
					checkTreeManager.getSelectionModel().addSelectionPath(tp);
				}
			}
			else
			{
				if (fallThrough == true)
				{
					// construct tree path
					TreePath tp = string2TreePath(webSenseTreeModel, treePath);
					checkTreeManager.getSelectionModel().addSelectionPath(tp);
				}
			}
		}
		
		// Initialize list of categories
		for (Iterator iter = allCatList.iterator(); iter.hasNext();)
		{
			WebSenseSurfControl.CategoryInfo cat = (WebSenseSurfControl.CategoryInfo) iter.next();
			int catID = cat.getCatID();
			// The int catID is autoboxed, so it matches the Integer keys of the stored map.
			if (catInctlTabStatus.containsKey(catID)) 
			{
				Boolean checked = (Boolean)catInctlTabStatus.get(catID);
				if (checked.booleanValue() == true)
					cat.setCatAction(true);
				else
					cat.setCatAction(false);
			}
			else 
				cat.setCatAction(fallThrough);
			
			// catListAll ends with one entry per catalog category, each with its action set the
			// same way as its tree check.
			catListAll.add(cat);
		}
		
		
	}
	//------------------------------------------------------------------------------------------------------------
	private void initializeWebSense()
	{
		initWebSenseData();
		
		// setSelectedIndex accepts only -1 to 1 for this two-item combo; a stored option outside
		// that range throws IllegalArgumentException.
		allowDenyCombo.setSelectedIndex(wbHelperObj.getFallThroughOption());

		// Init alarm cb
		ckbAlarmWB.setSelected(wbHelperObj.getCategoriesAlarm());

		// Init log cb
		ckbLogWB.setSelected(wbHelperObj.getCategoriesLog());
	}
	
	//------------------------------------------------------------------------------------------------------------
	private void initializeSurfControl()
	{
		// Stays true only while every row's column-1 flag is true; once false, it stays false for
		// the rest of the loop.
		boolean allChecked = true;

		// A new table on each call, so names missing from the current data end up unchecked.
		catTable = new Hashtable();
		// Each row holds the category name in column 0 and a Boolean in column 1.
		Object[][] table = wbHelperObj.getCategories();
		if (table != null)
		{
			boolean allow;
			boolean deny;
			WebBlockerCategories catName = wbHelperObj.getCategoryTable();
			ArrayList deniedCats;

			deniedCats = wbHelperObj.getDeniedSurfControlCats();
			for ( int i = 0; i < table.length; i++ ) 
			{
				allow = ((Boolean)table[i][1]).booleanValue();

				try 
				{
					// The name is turned into its ID string, parsed to int and boxed, then looked
					// up in the denied list. A hit forces true; otherwise the row's column-1 flag
					// is used.
					if (deniedCats.contains(Integer.parseInt(catName.getIDByName((String)table[i][0])))) 
					{
						deny = true;
						catTable.put((String)table[i][0], new Boolean(deny));
					} 
					else 
					{
						deny = false;
						catTable.put((String)table[i][0], new Boolean(allow));
					}
				} 
				catch (WebBlockerPHelperException e) {
					// A row whose name lookup fails gets no catTable entry, so its checkbox is
					// later shown unchecked.
					e.printStackTrace();
				}

				if (allChecked == true)
					allChecked = allow;
			}
			
			// Set only when the table exists; with a null table the Deny All box keeps its
			// previous state.
			denyAll.setSelected(allChecked);
		}
		
		// Each group panel reads its boxes' states from catTable by checkbox text.
		for (int i = 0; i < catList.length; i++) 
			catList[i].initialize(catTable);

		allowDenySurfControlCombo.setSelectedIndex(wbHelperObj.getFallThroughOption());

		// Init alarm cb
		ckbAlarm.setSelected(wbHelperObj.getCategoriesAlarm());

		// Init log cb
		ckbLog.setSelected(wbHelperObj.getCategoriesLog());
	}
	
	//------------------------------------------------------------------------------------------------------------
	public void initialize()
	{
		// With no helper object nothing is loaded, and both cards keep their defaults.
		if (wbHelperObj == null)
			return;

		// Initialize of WebSense data
		initializeWebSense();
		
		// Initialize of SurfControl data
		initializeSurfControl();

		super.initialize();
	}

	//------------------------------------------------------------------------------------------------------------
	protected void updateDescription(String desc)
	{
		description.setText(desc);
		// Moves the caret to the start so the area shows the beginning of the text.
		description.setCaretPosition(0);
	}
	
	//------------------------------------------------------------------------------------------------------------
	protected void updateDenyAll()
	{
		// Deny All ends checked only when every group box is checked; with no groups at all it is
		// checked.
		boolean checked = true;
		for (int i = 0; i < catList.length; i++)
			if (catList[i].isAllSelected() == false) 
			{
				checked = false;
				break;
			}

		denyAll.setSelected(checked);
	}

	
	//------------------------------------------------------------------------------------------------------------
	private void createWebSenseNodes(MyDefaultWebSenseTreeNode root)
	{
		WebSenseSurfControl websenseObj = WebSenseSurfControl.instance();
		// The same list that initWebSenseData reads later; the sort below reorders it in place.
		ArrayList allCatList = websenseObj.getWebSenseCatList();
		
		//create the child nodes
		MyDefaultWebSenseTreeNode catNode = null;
		MyDefaultWebSenseTreeNode subCatNode = null;
		int rowIndex = 0;
		int colIndex = 0;
		
		// Sort the catList, it will make a neat tree
		// Please see WebSenseSurfControl.WebSenseComparator for sorting policy			
		Collections.sort(allCatList, new WebSenseSurfControl.WebSenseComparator());
		
		for (Iterator iter = allCatList.iterator(); iter.hasNext();) 
		{
			WebSenseSurfControl.CategoryInfo customer = (WebSenseSurfControl.CategoryInfo) iter.next();
			// A parent ID of 0 marks a top-level category. A sub category is placed by its
			// position in the sorted list, not by comparing IDs.
			if (customer.getParentID().intValue() != 0) 					// Add it as a sub category node
			{
				subCatNode = new MyDefaultWebSenseTreeNode(customer);
				catNode.add(subCatNode);
				// rowIndex has already moved past the current parent, so rowIndex - 1 is the
				// parent's index. For example, the second sub category under the first top-level
				// node gets "0,1".
				String treePos = String.valueOf((rowIndex - 1) + "," + colIndex);
				
				// Build up the map
				catIDSelectionPathMap.put(customer.getCatID(), treePos);
				colIndex++;
			} 
			else 															// Add it as a category node
			{
				catNode = new MyDefaultWebSenseTreeNode(customer);
				root.add(catNode);
				// Top-level nodes get a single index; the first gets "0", the next "1", and so on.
				String treePos = String.valueOf(rowIndex);

				// Build up the map
				catIDSelectionPathMap.put(customer.getCatID(), treePos);

				// Increment the rowIndex; reset the colIndex value back to 0
				colIndex = 0;
				rowIndex++;
			}
		}
		

	}
	
	//------------------------------------------------------------------------------------------------------------
	private JPanel createWebSenseContents()
	{
		JPanel websensePanel = new JPanel();
		websensePanel.setLayout(new BorderLayout());

		JPanel panelAll = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JLabel label = new JLabel(blockCategoryLbl);
		panelAll.add(label);
		websensePanel.add(panelAll,BorderLayout.WEST);
		websensePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		JScrollPane treeView = new JScrollPane();
		treeView.getViewport().setBackground(Color.white);

		// Create the tree
		webSenseRoot = new MyDefaultWebSenseTreeNode(denyAllCkb);
		// Nodes are built, and the path map filled, before the model and tree are created.
		createWebSenseNodes(webSenseRoot);
		webSenseTreeModel = new DefaultTreeModel(webSenseRoot);
		webSenseTree = new JTree(webSenseTreeModel);
		treeView.getViewport().add(webSenseTree, null);
		
		// CheckTreeManager turns the tree into a checkbox tree
		checkTreeManager = new CheckTreeManager(webSenseTree, this);
		
		treeView.setPreferredSize(new Dimension(200, 100));

		// This reacts to the tree's own row selection, not to checkbox checks, and fills the
		// description area.
		webSenseTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent evt)
			{
				MyDefaultWebSenseTreeNode node = (MyDefaultWebSenseTreeNode)webSenseTree.getLastSelectedPathComponent();
				if (node != null && node.getUserObject() instanceof WebSenseSurfControl.CategoryInfo)
				{
					WebSenseSurfControl.CategoryInfo info = (WebSenseSurfControl.CategoryInfo)node.getUserObject();
					String catName = info.getCatName();
					String catDesc = info.getCatDesc();
			
					Object[] args = new Object[]{catName, catDesc };				
					// Uses the "{0}:\n{1}" pattern, giving the category name on one line and its
					// description below.
					String text = MessageFormat.format(updateDescriptionMultilineText, args);
					descriptionWB.setText(text);
					descriptionWB.setCaretPosition(0);
					
					
				}
				else 
                {
                    // The root and an empty selection clear the description.
                    descriptionWB.setText( "" );
                }
			}
		});
		
		
		
		
		// Expand all rows of the tree
		for (int i = 0; i < webSenseTree.getRowCount(); i++) 
		{
			// getRowCount grows as rows expand, so child rows revealed during the loop are
			// expanded too.
			webSenseTree.expandRow(i);
		}

		// create description panel
		JPanel descPanel = new JPanel();
		descriptionWB = new MultiLineText(descriptionMultilineText, descPanel.getBackground());
		
		descriptionWB.setRows(3);
		descPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		descPanel.setLayout(new GridLayout(1, 1));
		descPanel.add(descriptionWB);

		JScrollPane descView = new JScrollPane(descPanel);
		descView.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		descView.setPreferredSize(new Dimension(200, 40));

		JSplitPane horzSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeView, descView);
		horzSplit.setOneTouchExpandable(false);
		horzSplit.setDividerLocation(0.8);
		// Gives 70% of any extra height to the tree and 30% to the description.
		horzSplit.setResizeWeight(0.7);

		// combo box panel
		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel unCatLbl = new JLabel(urlUncategorizedText);
		
		// Index 0 Allow and 1 Deny, matching the fall-through option values that wbHelperObj
		// stores.
		allowDenyCombo = new JComboBox(new String[] { allowText, denyText });
		
		comboPanel.add(unCatLbl);
		comboPanel.add(Box.createHorizontalStrut(5));
		comboPanel.add(allowDenyCombo);

		// action panel
		JPanel actionPanel = new JPanel(new BorderLayout(0, 0));
		actionPanel.setBorder(new EmptyBorder(11, 0, 0, 0));

		JPanel actionCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		actionPanel.add(comboPanel, BorderLayout.EAST);
		actionPanel.add(actionCheckPanel, BorderLayout.WEST);
		
		actionCheckPanel.add(new JLabel(actionsToTakeLbl));
		actionCheckPanel.add(Box.createHorizontalStrut(20));
		ckbAlarmWB = new JCheckBox(alarmCkb);
		actionCheckPanel.add(ckbAlarmWB);
		actionCheckPanel.add(Box.createHorizontalStrut(10));
		ckbLogWB = new JCheckBox(logCkb);
		actionCheckPanel.add(ckbLogWB);

		JPanel websenseContentPanel = new JPanel(new BorderLayout());
		websenseContentPanel.add(websensePanel,BorderLayout.NORTH);
		websenseContentPanel.add(horzSplit, BorderLayout.CENTER);
		websenseContentPanel.add(actionPanel, BorderLayout.SOUTH);
		
		return websenseContentPanel;
	}

	//------------------------------------------------------------------------------------------------------------
	private JPanel createSurfControlContents()
	{
		// category panel
		JLabel label = new JLabel(blockCategoryLbl);

		denyAll = new JCheckBox(denyAllCkb);
		// Checking or clearing Deny All sets every group and member box, then saves the state at
		// once.
		denyAll.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				boolean denyAllCkbChecked = denyAll.isSelected();
				// This catList is the field; the local scroll pane named catList below is declared
				// later, so it is not in scope here.
				for (int i = 0; i < catList.length; i++)
				{
					catList[i].setSelected(denyAllCkbChecked);
				}
				saveSurfControlData();
			}
		});

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

		panel.add(label, BorderLayout.CENTER);
		panel.add(denyAll, BorderLayout.EAST);

		// Also fills the catList field, which must happen before the Deny All listener or
		// initializeSurfControl run.
		JPanel mainPanel = createCatPane();
		JScrollPane catList = new JScrollPane(mainPanel);
		catList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		catList.setPreferredSize(new Dimension(200, 100));

		// create description panel
		JPanel descPanel = new JPanel();
		description = new MultiLineText(descriptionMultilineText, descPanel.getBackground());
		description.setRows(3);
		descPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		descPanel.setLayout(new GridLayout(1, 1));
		descPanel.add(description);

		JScrollPane descView = new JScrollPane(descPanel);
		descView.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		descView.setPreferredSize(new Dimension(200, 40));

		JSplitPane horzSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, catList, descView);
		horzSplit.setOneTouchExpandable(false);
		horzSplit.setDividerLocation(0.8);
		horzSplit.setResizeWeight(0.7);
		
		// combo box panel
		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel unCatLbl = new JLabel(urlUncategorizedText);
		// Same Allow and Deny order as the WebSense combo, so both map index to fall-through
		// option the same way.
		allowDenySurfControlCombo = new JComboBox(new String[] { allowText, denyText });
		comboPanel.add(unCatLbl);
		comboPanel.add(Box.createHorizontalStrut(5));
		comboPanel.add(allowDenySurfControlCombo);

		// action panel
		JPanel actionPanel = new JPanel(new BorderLayout(0, 0));
		actionPanel.setBorder(new EmptyBorder(11, 0, 0, 0));

		JPanel actionCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		actionPanel.add(comboPanel, BorderLayout.EAST);
		actionPanel.add(actionCheckPanel, BorderLayout.WEST);
		
		
		
		actionCheckPanel.add(new JLabel(actionsToTakeLbl));
		actionCheckPanel.add(Box.createHorizontalStrut(20));
		ckbAlarm = new JCheckBox(alarmCkb);
		actionCheckPanel.add(ckbAlarm);
		actionCheckPanel.add(Box.createHorizontalStrut(10));
		ckbLog = new JCheckBox(logCkb);
		actionCheckPanel.add(ckbLog);

		JPanel contentPanel = new JPanel(new BorderLayout());
		
		contentPanel.add(panel,BorderLayout.NORTH);
		contentPanel.add(horzSplit, BorderLayout.CENTER);
		contentPanel.add(actionPanel, BorderLayout.SOUTH);
		
		return contentPanel;
	}

	//------------------------------------------------------------------------------------------------------------
	private void createContents()
	{
		// The tree card is built first; initialize needs its checkTreeManager and path map.
		JPanel websenseContentPanel = createWebSenseContents();
		JPanel surfcontrolContentPanel = createSurfControlContents();
		
		// Put the two panels into card layout
		setLayout(new CardLayout()); // Set the layout to CardLayout
		add(websenseContentPanel, "websense");			
		add(surfcontrolContentPanel, "surfcontrol");
		
		// Loads both cards as the last constructor step.
		initialize();
	}

	

	//------------------------------------------------------------------------------------------------------------
	private JPanel createCatPane() 
	{
		
		JPanel mainPanel = null;
		JPanel leftPanel = null;
		JPanel rightPanel = null;

		int rightIndex, leftIndex;
		
		// Each group array holds its title at index 0 and member names after it.
		String[][] groups = wbHelperObj.getCategoryGroups();
		
		// With no groups the array is empty and the loop below never runs, leaving both columns
		// blank.
		if ( groups == null )
		{
			this.catList = new CategoryGroupPanel[0];
		}
		else
		{
			this.catList = new CategoryGroupPanel[groups.length];
		}

		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));

		rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.PAGE_AXIS));

		
		int leftRows = 0;
		int rightRows = 0;
		leftIndex = 0;
		// Groups are taken from both ends, from the left up and from the right down, until the two
		// indexes cross.
		rightIndex = catList.length - 1;
		int catListIndex = 0;

		ArrayList tmpCat = new ArrayList();

		// create panel. Try to divide list into two equal length
		while (rightIndex >= leftIndex) {

			// Row counts balance the columns. Lengths {3,2,4} trace as follows: on a tie, left
			// takes g0 (3 rows) and right takes g2 (4 rows); then 3 < 4, so left takes g1; the
			// indexes cross and the loop stops.
			if (leftRows == rightRows) {
				leftRows += groups[leftIndex].length;
				CategoryGroupPanel subpanel = new CategoryGroupPanel(groups[leftIndex]);
				leftPanel.add(subpanel);
				leftIndex++;
				catList[catListIndex] = subpanel;
				catListIndex++;

				if (rightIndex >= leftIndex) {
					rightRows += groups[rightIndex].length;
					// Right groups are only recorded here; their panels are built after the loop.
					tmpCat.add(new Integer(rightIndex));
					rightIndex--;
				}
			} 
			else if (leftRows < rightRows) {
				leftRows += groups[leftIndex].length;
				CategoryGroupPanel subpanel = new CategoryGroupPanel(groups[leftIndex]);
				leftPanel.add(subpanel);
				leftIndex++;
				catList[catListIndex] = subpanel;
				catListIndex++;
			} 
			else {

				rightRows += groups[rightIndex].length;
				tmpCat.add(new Integer(rightIndex));
				rightIndex--;
			}
		} // endwhile

		// Walking tmpCat backwards puts the right column in ascending group order, so catList ends
		// in the original group order.
		for (int i = tmpCat.size() - 1; i >= 0; i--) {
			int val = ((Integer) tmpCat.get(i)).intValue();
			CategoryGroupPanel subpanel = new CategoryGroupPanel(groups[val]);
			rightPanel.add(subpanel);
			catList[catListIndex] = subpanel;
			catListIndex++;
		}

		// set up combined panel
		mainPanel = new JPanel(new GridLayout(1, 2));
		mainPanel.add(leftPanel);
		mainPanel.add(rightPanel);
		
 
		
		return mainPanel;
	}

	// default resources required to work
	//------------------------------------------------------------------------------------------------------------
	private static void resourceDefaults()
	{
		blockCategoryLbl = "To block a category, select the checkbox next to the category name.";
		denyAllCkb = "Deny All Categories";
		actionsToTakeLbl = "<html><b>Actions to take</b></html>";
		alarmCkb = "Alarm if denied";
		logCkb = "Log this action";
		descriptionMultilineText = "Description:\n";
		// Header pattern for mouseEntered, where {0} is the checkbox text.
		checkboxText = "{0}:\n\n";
		urlUncategorizedText = "When a URL is uncategorized";
		denyText = "Deny";
		allowText = "Allow";

		categoryTxt = "Category";
		subCategoryTxt = "Subcategory";

		idTxt = "ID";
		actionTxt = "Action";

		allTxt = "All";
		selectActionTxt = "Select an action";

		
		wbxComboWidth = 180;

		// Pattern for the tree description, where {0} is the category name and {1} is its
		// description.
		updateDescriptionMultilineText = "{0}:\n{1}";
		
	}
	//------------------------------------------------------------------------------------------------------------
	private static void initLocalization()
	{
		// A single try covers every lookup, so a throw skips only the lookups after it; the values
		// set before it are kept.
		try 
		{
			String value;
			
			value = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.blockCategoryLbl" );
			if ( value != null )
				blockCategoryLbl = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.denyAllCkb" );
			if ( value != null )
				denyAllCkb = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.actionsToTakeLbl" );  
			if ( value != null )
				actionsToTakeLbl = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.alarmCkb" );
			if ( value != null )
				alarmCkb = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.checkboxText" );
			if ( value != null )
				checkboxText = value;

			value = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb" );
			if ( value != null )
				logCkb = value;

			value = LocalizeUtils.getResStr(res, "ui.descriptionMultilineText" );
			if ( value != null )
				descriptionMultilineText = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.categoryTxt" );
			if ( value != null )
				categoryTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.subCategoryTxt" );
			if ( value != null )
				subCategoryTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.idTxt" );
			if ( value != null )
				idTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.actionTxt" );
			if ( value != null )
				actionTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.urlUncategorizedText" );
			if ( value != null )
				urlUncategorizedText = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.allowText" );
			if ( value != null )
				allowText = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.denyText" );
			if ( value != null )
				denyText = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.allTxt" );
			if ( value != null )
				allTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.selectActionTxt" );
			if ( value != null )
				selectActionTxt = value;

			value = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.wbxComboWidth" );
			// The last lookup, so a non-numeric value leaves only the width at its default.
			if ( value != null )
				wbxComboWidth = Integer.parseInt( value );

		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	//===============================================
	// SubClasses

	//------------------------------------------------------------------------------------------------------------
	public class CategoryGroupPanel extends JPanel implements ActionListener, MouseListener
	{
		private JCheckBox groupBox = null;
		/**
		 * Keyed by checkbox text; a repeated name replaces the earlier box in the map, though both
		 * boxes are laid out.
		 */
		private Hashtable members = new Hashtable();

		//------------------------------------------------------------------------------------------------------------
		public CategoryGroupPanel(String[] items)
		{
			// Null items leave an empty panel with a null groupBox.
			if ( items == null )
			{
				return;
			}

			// items[0] becomes the group title and the rest become members; a one-item array gives
			// a group with no members.
			this.groupBox = new JCheckBox(items[0], false);
			JCheckBox btns[] = new JCheckBox[items.length - 1];
			this.members = new Hashtable();
			String category;
			for (int i = 1; i < items.length; i++)
			{
				category = items[i];
				btns[i - 1] = new JCheckBox(category, false);
				this.members.put(category, btns[i - 1]);
			}
			layoutContents(btns);
		}

		//------------------------------------------------------------------------------------------------------------
		public CategoryGroupPanel(String category, String[] items)
		{
			// Unlike the other constructor, the title comes separately and every item becomes a
			// member.
			this.groupBox = new JCheckBox(category, false);
			JCheckBox btns[] = new JCheckBox[items.length];
			this.members = new Hashtable();
			JCheckBox b;
			for (int i = 0; i < items.length; i++) {
				category = items[i];
				b = new JCheckBox(category, false);
				btns[i] = b;
				this.members.put(category, b);
			}

			layoutContents(btns);
		}

		//------------------------------------------------------------------------------------------------------------
		public void setGUIEnabled(boolean enable)
		{
			this.groupBox.setEnabled(enable);

			String category;
			JCheckBox b;
			for (Enumeration vals = members.keys(); vals.hasMoreElements();)
			{
				category = (String) vals.nextElement();
				b = (JCheckBox) this.members.get(category);
				b.setEnabled(enable);
				this.members.put(category, b);
			}
		}

		//------------------------------------------------------------------------------------------------------------
		private void layoutContents(JCheckBox members[]) 
		{
			this.groupBox.setFont(this.groupBox.getFont().deriveFont(Font.BOLD));
			this.groupBox.addActionListener(this);
			this.groupBox.addMouseListener(this);

			// One column with as many rows as there are members.
			JPanel subPane = new JPanel(new GridLayout(0, 1, 2, 0));
			subPane.setBorder(BorderFactory.createEmptyBorder(0, 20, 2, 2));

			JCheckBox b;
			for (int i = 0; i < members.length; i++) 
			{
				b = members[i];
				b.addActionListener(this);
				b.addMouseListener(this);
				subPane.add(b);
			}
			
			this.setLayout(new BorderLayout());
			this.add(this.groupBox, BorderLayout.NORTH);
			this.add(subPane, BorderLayout.CENTER);
		}

		//------------------------------------------------------------------------------------------------------------
		public void initialize(Hashtable<String, Boolean> catList) 
		{
			// For groups with members, each box takes its state from the table, and the group box
			// is checked only when all of them are.
			if (this.members.size() > 0) 
			{
				JCheckBox cb;
				Enumeration<JCheckBox> elements;
				boolean allChecked = true;

				for (elements = this.members.elements(); elements.hasMoreElements();)
				{
					cb = elements.nextElement();

					// A name missing from the table, or mapped to false, leaves the box unchecked.
					Boolean bool = (Boolean) catList.get(cb.getText());
					if ( (bool != null) && (bool.booleanValue() == true))
					{
						cb.setSelected(true);
					} 
					else 
					{
						cb.setSelected(false);
						allChecked = false;
					}
				}
				this.groupBox.setSelected(allChecked);
			}
			else if ( this.groupBox != null )
			{
				// A single-category group takes its state from the group box's own name.
				Boolean bool = (Boolean)catList.get( this.groupBox.getText() );
				if ((bool != null) && (bool.booleanValue() == true))
					this.groupBox.setSelected( bool );
				else
					this.groupBox.setSelected( false );
			}
		}

		//------------------------------------------------------------------------------------------------------------
		public void setSelected(boolean b) 
		{
			this.groupBox.setSelected(b);
			for (Enumeration vals = this.members.elements(); vals.hasMoreElements();) 
			{
				((JCheckBox) vals.nextElement()).setSelected(b);
			}
		}

		//------------------------------------------------------------------------------------------------------------
		public void setSelectedByName(String cat, boolean b) 
		{
			// When members exist, the group box is set from the group's full state; otherwise only
			// a name equal to the group title changes it.
			if ( this.members.size() > 0 ) 
			{
				JCheckBox box = (JCheckBox) this.members.get(cat);
				if ( box != null )
				{
					box.setSelected(b);
		
					// update group selection
					if ( b == true )
					{
						// if enabling, iterate over list to verify all checkboxes are selected and select the group 
						// check box if all checked
						for (Enumeration vals = this.members.elements(); vals.hasMoreElements();) 
						{
							if ( ((JCheckBox)vals.nextElement()).isSelected() == false )
							{
								b = false;
								break;
							}
						}
					}
					this.groupBox.setSelected(b);
				}
			} 
			else
			{
				// see if there is a group box, else we're done
				if ( (this.groupBox != null) &&
					 (cat.equals( this.groupBox.getText())) )
				{
					// if setting group box, then all the same
					this.groupBox.setSelected(b);
				}
			} 
		}

		//------------------------------------------------------------------------------------------------------------
		public JCheckBox[] getMembers() 
		{
			// The order comes from the Hashtable, not from the layout order.
			return (JCheckBox[]) this.members.values().toArray(new JCheckBox[0]);
		}

		//------------------------------------------------------------------------------------------------------------
		public JCheckBox getGroupBox()
		{
			return this.groupBox;
		}


		//------------------------------------------------------------------------------------------------------------
		public boolean isAllSelected()
		{
			// Reads the group box, which actionPerformed and initialize keep true only when all
			// members are checked.
			return this.groupBox.isSelected();
		}

		//------------------------------------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent evt)
		{
			JCheckBox source = (JCheckBox) evt.getSource();
			String text = source.getText();
			String header = text + ":\n\n";

			// A group click copies its state to every member; a member click recomputes the group
			// box.
			if ( source == this.groupBox )
			{
				// checked group yes/no and set sub boxes to same state
				boolean checked = this.groupBox.isSelected();

				for (Enumeration vals = this.members.elements(); vals.hasMoreElements();)
				{
					((JCheckBox) vals.nextElement()).setSelected(checked);
				}
			}
			else
			{
				// not group, set state on group w/ return of subs
				if (source.isSelected()) 
				{
					boolean allChecked = true;
					for (Enumeration vals = this.members.elements(); vals
							.hasMoreElements();) 
					{
						if ((((JCheckBox) vals.nextElement()).isSelected()) == false) 
						{
							allChecked = false;
							break;
						}
					}

					this.groupBox.setSelected(allChecked);
				} 
				else 
				{
					this.groupBox.setSelected(false);
				}
			}

			// update deny all
			updateDenyAll();
			
			
			// Each click writes the whole SurfControl state into wbHelperObj, not just the box
			// that changed.
			saveSurfControlData();
		}
		//------------------------------------------------------------------------------------
		public void mouseClicked(MouseEvent e) {
		}
		
		/** Invoked when a mouse button has been pressed on a component. */
		//------------------------------------------------------------------------------------
		public void mousePressed(MouseEvent e) {
		}
		
		/** Invoked when a mouse button has been released on a component. */
		//------------------------------------------------------------------------------------
		public void mouseReleased(MouseEvent e) {
		}
		
		/** Invoked when the mouse enters a component. */
		//------------------------------------------------------------------------------------
		public void mouseEntered(MouseEvent e) {
			
			// Registered on both the group and member boxes, so hovering over any of them fills
			// the description.
			JCheckBox chkBox = (JCheckBox) e.getSource();
			Object[] args = new Object[] { chkBox.getText() };
			String header = MessageFormat.format(checkboxText, args);
			if(wbHelperObj != null && wbHelperObj.getCategoryTable() != null )
			{
				// Adds the category table's text for that name below the header, when the table
				// has one.
				String subHeader = (String)wbHelperObj.getCategoryTable().get(chkBox.getText());
				if(subHeader != null )
					header += subHeader;
			}
			//Updating description
			updateDescription(header);
		}
		
		/** Invoked when the mouse exits a component. */
		//------------------------------------------------------------------------------------
		public void mouseExited(MouseEvent e) {
		}
	}

	// define category tree model
	class MyDefaultWebSenseTreeNode extends DefaultMutableTreeNode 
	{
		private boolean selected;
		
		// Constructor
		public MyDefaultWebSenseTreeNode(Object userObject)
		{
			super(userObject);
		}
		

		//---------------------------------------------------------------------------------------------------
		public String toString() 
		{
	
			String result = "";
			// For category nodes the label is the sub category name, which saveWebSenseData also
			// matches on. Other user objects, such as the root's label string, use their own
			// toString.
			if (userObject instanceof WebSenseSurfControl.CategoryInfo)
			{
				result = ((WebSenseSurfControl.CategoryInfo)userObject).getSubCatName();
			}
			else
			{	
				result = userObject.toString();
			}
			
			return result;
		}
	}
}
