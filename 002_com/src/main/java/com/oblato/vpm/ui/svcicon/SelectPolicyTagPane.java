/*
 * A Swing property pane that lets the user move policy tags between a tagged list and an available
 * list. On construction it loads every "policy-tag" property from the property manager and sorts
 * each into one list or the other, depending on whether its name is in the given name vector. The
 * Add and Remove buttons and double-clicks move the selected tags, inserting each one in string
 * order. Manage Tags opens a dialog and then rebuilds both lists. ok() snapshots the tagged list
 * into an array, which getSelTagList then returns.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.Color;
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

public class SelectPolicyTagPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger(SelectPolicyTagPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle	res = null;
	private static String strTagged = "";
	private static String strAvail = "";
	private static String strManageTags = "";
    private static String strAdd = "";
    private static String strRemove = "";

    /**
     * Defaults are set before the bundle is loaded, so the labels still have text if loading or
     * lookup throws; any Throwable is logged and not rethrown.
     */
    static
    {
        try {
			resourceDefaults();
            
	        res = WgResourceBundleLoader.getBundle(resourceFile);
	        
			initLocalization();
		} catch (Throwable e) 
		{
			logger.error(e.getMessage(), e);
		}
    }

	private static void resourceDefaults() 
	{
		strTagged = "Tagged:";
		strAvail = "Available:";
		strManageTags = "Manage Tags...";	
		strAdd = "Add <<";		
		strRemove = ">> Remove";			
	}

	/**
	 * Each key overrides its default only when the lookup returns non-null; a throw part way
	 * through leaves the remaining strings at their defaults.
	 */
	private static void initLocalization() 
	{
        try {    
		    String resStr = LocalizeUtils.getResStr(res, "SelectPolicyTagPane.ui.strTagged" );
		    if (resStr != null) strTagged = resStr;

		    resStr = LocalizeUtils.getResStr(res, "SelectPolicyTagPane.ui.strAvail" );
		    if (resStr != null) strAvail = resStr;

		    resStr = LocalizeUtils.getResStr(res, "SelectPolicyTagPane.ui.strManageTags" );
		    if (resStr != null) strManageTags = resStr;

		    resStr = LocalizeUtils.getResStr(res, "SelectPolicyTagPane.ui.strAdd" );
		    if (resStr != null) strAdd = resStr;

		    resStr = LocalizeUtils.getResStr(res, "SelectPolicyTagPane.ui.strRemove" );
		    if (resStr != null) strRemove = resStr;
        
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }    
	}

	//Construct the pane
    public SelectPolicyTagPane(Frame parent, IPropertyManager propManager, Vector<String> usedList)
    {
    	// The parent is stored after the main constructor has finished; it is used only later,
    	// when Manage Tags opens its dialog.
    	this(propManager, usedList);
    	this.parentFrame = parent;
    }

    public SelectPolicyTagPane(Dialog parent, IPropertyManager propManager, Vector<String> usedList)
    {
    	this(propManager, usedList);
    	this.parentDialog = parent;
    }
    
    /**
     * The order matters: jbInit creates the list models before populateValues fills them, and
     * initializeState recomputes the button states after the lists are filled. Any Throwable is
     * logged and swallowed, so the constructor still returns, with only the steps that ran before
     * the failure applied.
     */
    public SelectPolicyTagPane(IPropertyManager propManager, Vector<String> usedList)
    {
        try  
        {
        	this.propManager = propManager;
        	// The caller's vector is stored, not copied; getSelTagList rebuilds its answer from it
        	// until ok() has run.
        	orgUsedTagNameList = usedList;
        	initData();
            jbInit();
            initialize();
            populateValues(usedList);
            initializeState();
            logger.info("loaded.");
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Before ok(), usedTagList is null, so the result is looked up from the original names, and
     * names whose lookup returns null are skipped. After ok(), it returns that snapshot, so later
     * moves show up only after the next ok().
     */
    public PolicyTagObj[] getSelTagList()
    {
    	if (usedTagList == null)
    	{
    		Vector<PolicyTagObj> retList = new Vector<PolicyTagObj>();
    		for (String tag: orgUsedTagNameList)
    		{
    			PolicyTagObj tagObj = (PolicyTagObj)(propManager.getProp("policy-tag", tag));
    			if (tagObj != null)
    				retList.add(tagObj);
    		}
    		return retList.toArray(new PolicyTagObj[0]);
    	}
    	return usedTagList;
    }
    
    private void initData()
    {
    }

    private void jbInit() throws Exception 
    {
    	JLabel lblTagged = new JLabel(strTagged);
    	JLabel lblAvail = new JLabel(strAvail);
    	
    	btnAdd = new JButton(strAdd);
    	btnAdd.addActionListener(new ActionListener() { 
    		public void actionPerformed(ActionEvent e) 
    		{ btnAdd_actionPerformed(e); }
    	});

    	btnRemove = new JButton(strRemove);
    	btnRemove.addActionListener(new ActionListener() { 
    		public void actionPerformed(ActionEvent e) 
    		{ btnRemove_actionPerformed(e); }
    	});
    	
    	btnManageTags = new JButton(strManageTags);
    	btnManageTags.addActionListener(new ActionListener() { 
    		public void actionPerformed(ActionEvent e) 
    		{ btnManageTags_actionPerformed(e); }
    	});
    	

    	lstModelUsed = new DefaultListModel<PolicyTagObj>();
    	lstModelAvail = new DefaultListModel<PolicyTagObj>();
    	
    	lstUsed = new JList<PolicyTagObj>(lstModelUsed);
    	lstAvail = new JList<PolicyTagObj>(lstModelAvail);
    	
    	lstUsed.setCellRenderer(
				new TagCellRenderer()
		);
    	lstAvail.setCellRenderer(
    			new TagCellRenderer()
    	);
    	
    	lstUsed.addListSelectionListener(new ListSelectionListener() {
    		@Override
    		public void valueChanged(ListSelectionEvent e) {
    			// Intermediate events during a drag selection are ignored; the button states are
    			// updated once the selection settles.
    			if (!e.getValueIsAdjusting())
    				guiComponentsState();
    		}
    	});
    	lstAvail.addListSelectionListener(new ListSelectionListener() {
    		@Override
    		public void valueChanged(ListSelectionEvent e) {
    			if (!e.getValueIsAdjusting())
    				guiComponentsState();
    		}
    	});
    	
    	lstUsed.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			// Only a click count of exactly 2 moves the selection, so a triple click does
    			// nothing extra.
    			if (e.getClickCount()==2)
    			{
    				moveSelectedTagFromUsedToAvail();
    			}
    		}
    	});
    	
    	lstAvail.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			if (e.getClickCount()==2)
    			{
    				moveSelectedTagFromAvailToUsed();
    			}
    		}
    	});
    	
    	JScrollPane usedListScrollPane = new JScrollPane(lstUsed);
    	usedListScrollPane.setPreferredSize(new Dimension(140, 170));
    	JScrollPane availListScrollPane = new JScrollPane(lstAvail);
    	availListScrollPane.setPreferredSize(new Dimension(140, 170));

    	this.setLayout(new GridBagLayout());
    	// The lists take columns 0 and 2 with weightx 0.5 each, so they share any extra width
    	// equally. Column 1 holds the buttons between two glue cells of weighty 0.5, which keeps
    	// the buttons vertically centred.
    	this.add(lblTagged, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
    	
    	this.add(lblAvail, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
    			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2 ,0), 0, 0 ));
    	
    	
    	//lstUsed part
    	this.add( usedListScrollPane,  new GridBagConstraints( 0, 1, 1, 4, 0.5, 1.0,	//gridx, gridy, gridwidth, gridheight, weightx, weighty
    			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0) );

    	//lstAvail part
    	this.add( availListScrollPane , new GridBagConstraints(	2, 1, 1, 4 
    			, 0.5, 1.0, GridBagConstraints.WEST 
    			, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0) );
    	
    	
    	//add button part
    	this.add( Box.createVerticalGlue(), new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.5
                  ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0) );

    	// The bottom inset of 20 separates Add from Remove.
    	this.add(btnAdd, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 20, 5 ), 0, 0) );

    	this.add( btnRemove, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 0, 5 ), 0, 0) );
    	this.add( Box.createVerticalGlue(), new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.5
                  ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0) );
    	
    	//manage tag button part
    	this.add(
    			btnManageTags, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
    		            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

    }

    private void initialize()
    {
    	// Both buttons start disabled because no list selection exists yet; initializeState
    	// re-evaluates them.
    	btnAdd.setEnabled(false);
    	btnRemove.setEnabled(false);
    }
    
    private void initializeState()
    {
    	guiComponentsState();
		// getContentState always returns true, so listeners are always told that the content is
		// valid.
		fireContentStatus( getContentState() );
    }

    
	private void populateValues(Vector<String> curTagList)
	{
		// Tags are appended in the order getPropList returns them, not sorted, and names in
		// curTagList with no matching tag are dropped. The models are not cleared here, so callers
		// must clear them first, as the Manage Tags handler does.
		PolicyTagObj[] allTags = 
				(PolicyTagObj[])propManager.getPropList("policy-tag");
		for (PolicyTagObj tag: allTags)
		{
			if (curTagList.contains(tag.getName()))
			{
				lstModelUsed.addElement(tag);
			}
			else
			{
				lstModelAvail.addElement(tag);
			}
		}
    }

	private void syncValues()
	{
		// The snapshot keeps the tagged list's on-screen order.
		usedTagList = new PolicyTagObj[lstModelUsed.size()];
		for (int i = 0; i < usedTagList.length; i++)
		{
			usedTagList[i] = (PolicyTagObj)(lstModelUsed.elementAt(i));
		}
	}

	//Overriding the interface methods
	public boolean getContentState() 
	{
		return true;
	}

	//Stores the tagged list; returns 0 on success, 1 on failure
	public int ok()
	{
		// validateValues always returns true, so this returns 1 only when syncValues throws; on
		// success it returns OK_OPTION, which is 0.
		try {
			if ( !validateValues() )
				return 1;

			syncValues();
            
		} catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
		return javax.swing.JOptionPane.OK_OPTION;		
	}

	private boolean validateValues()
	{
		return true;
	}

	private void btnAdd_actionPerformed(ActionEvent e) 
	{
		moveSelectedTagFromAvailToUsed();
	}
	
	private void moveSelectedTagFromAvailToUsed()
	{
		// The selected values are copied to an array before any removal, because removing elements
		// changes the list's selection.
		Object[] selTags = lstAvail.getSelectedValuesList().toArray();
		for (int i = 0; i < selTags.length; i++) 
		{
			lstModelAvail.removeElement(selTags[i]);
			insertElement( lstModelUsed, selTags[i] );
		}
	}
	
	private void btnRemove_actionPerformed(ActionEvent e) 
	{
		moveSelectedTagFromUsedToAvail();
	}
	

	private void moveSelectedTagFromUsedToAvail()
	{
		Object[] selTags = lstUsed.getSelectedValuesList().toArray();
		for (int i = 0; i < selTags.length; i++) 
		{
			lstModelUsed.removeElement(selTags[i]);
			insertElement( lstModelAvail, selTags[i] );
		}
	}
	
	private void btnManageTags_actionPerformed(ActionEvent e) 
	{
		ManagePolicyTagsDialog dlg = null;
		// The dialog's parent is preferred over the frame; with the three-argument constructor
		// both are null, and the Frame overload receives null.
		if (parentDialog != null)
			dlg = new ManagePolicyTagsDialog(parentDialog, propManager);
		else
			dlg = new ManagePolicyTagsDialog(parentFrame, propManager);
		
		dlg.snapToCenter( this );
		dlg.setVisible(true);
		//refresh the list
		//check if there are tags deleted in the dialog
		Vector<String> curTagList = new Vector<String>();
		// After the dialog returns, only tagged names that still resolve through the property
		// manager are kept. Both lists are then rebuilt, so deleted tags disappear and any other
		// tags land in Available. The current selections are lost.
		Enumeration<PolicyTagObj> tagEnum = lstModelUsed.elements();
		while (tagEnum.hasMoreElements())
		{
			String tagName = tagEnum.nextElement().getName();
			if (propManager.getProp("policy-tag", tagName) != null)
			{
				curTagList.add(tagName);
			}
		}

		lstModelUsed.clear();
		lstModelAvail.clear();
		populateValues(curTagList);
	}
	
	/**
	 * A linear scan finds the first element whose toString compares greater than ob, and ob is
	 * inserted there. This keeps ascending order, with equal strings placed after existing ones.
	 * Example: for ["alpha","gamma"] and "beta", index 0 compares less and index 1 greater, so i=1
	 * gives ["alpha","beta","gamma"]. An empty model gives i=0. String.compareTo is
	 * case-sensitive, so "Zeta" sorts before "alpha".
	 */
	private void insertElement( DefaultListModel model, Object	ob )
	{
		int i = 0;
		for (i = 0; i < model.size(); i++) 
		{
			if ( (model.elementAt(i).toString()).compareTo( ob.toString() ) > 0 )
			{
				break;
			}
		}
		model.insertElementAt( ob, i );
	}
	
	//Private methods
	
	private void guiComponentsState() 
	{
		// getSelectedIndex returns -1 when nothing is selected, which disables the matching
		// button.
		btnAdd.setEnabled(lstAvail.getSelectedIndex() >= 0);
		btnRemove.setEnabled(lstUsed.getSelectedIndex() >= 0);
	}
	
    //Variables declaration
	private IPropertyManager propManager;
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
	 * Stays null until the first successful ok(); getSelTagList relies on that to choose its
	 * fallback.
	 */
	private PolicyTagObj[] usedTagList = null;
	private Vector<String> orgUsedTagNameList;
	
	/**
	 * Draws each tag's text in the tag's own colour, but only for unselected rows; selected rows
	 * keep the default selection colours.
	 */
	private class TagCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent
		 	(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component comp = super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);
			
			if (!isSelected)
			{
				PolicyTagObj tag = (PolicyTagObj)value;
				Color tagColor = tag.getColor();
				setForeground(tagColor);
			}
			return comp;
		}
	}
	
}
