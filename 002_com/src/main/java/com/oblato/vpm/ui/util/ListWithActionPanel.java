package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class encapsulates a JList component with a side panel with buttons to add, delete, and edit 
 * items in the list. It is intended to be a generic component so it includes 'getFoo' methods that
 * derived classes might find useful such as 'getActionPanel'.
 * 
 * Adding and editing items is done by overriding 'getAddedItem' and 'getModifiedItem' respectively.
 * Make sure to call 'setMaxSize/setMinSize' to put your limitations in place. For deleting an item, you 
 * may want to perform a test function before removing it from the list. This can be done by overriding
 * 'checkDeletedItem'.
 */
public class ListWithActionPanel extends JPanel implements ActionListener, MouseListener
{
	static Logger logger = Logger.getLogger(ListWithActionPanel.class);

    /**
	 * Resources
	 */
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;
	
	private static String deleteTheSelectedItemLbl;
	private static String editTheSelectedItemLbl;
	private static String viewTheSelectedItemLbl;
	private static String moveUpTheSelectedItemLbl;
	private static String moveDownTheSelectedItemLbl;
	
	private static String addBtn;
	private static String deleteBtn;
	private static String editBtn;
	private static String viewBtn;
	private static String upBtn;
	private static String downBtn;
	
    public static String ADD_CMD;
    public static String DEL_CMD;
    public static String EDIT_CMD;
    public static String UP_CMD;
    public static String DOWN_CMD;

	static {
		try {
			// Defaults are loaded before the bundle lookup, so every label already has an English
			// value if the bundle or a key is absent.
			resourceDefaults ();
			res = WgResourceBundleLoader.getBundle ( resourceFile);
			initLocalization ();
			// Action commands are the localized button labels, so they are set only after
			// localization; a command therefore equals its button's text, and matching in this
			// class compares that text.
			ADD_CMD  = addBtn;
			DEL_CMD  = deleteBtn;
			EDIT_CMD = editBtn;
			UP_CMD   = upBtn;
			DOWN_CMD = downBtn;
		}
		catch (Throwable e) {
			logger.error ( e.getMessage (), e);
		}
	}
	
    private boolean viewOnly;
    private int maxSize = -1;
    private int minSize = 0;
    private JList list;
    private JPanel actionPanel;
    private JPopupMenu popupMenu;
    private Object[][] buttons;
    private Object[][] menuItems;

	/**
	 * Default constructor for this class.
	 * 
	 * @param createPanels Flag to tell if button panel should be created.
	 */
	public ListWithActionPanel (boolean createPanels) 
	{
		createContents (null, createPanels);
	}
	
	/**
	 * Constructor for this class.
	 * 
	 * @param buttonsArray Array of [Object, Object, Object, Object, Object] or null to use default buttons.
	 * @param createPanels Flag to tell if button panel should be created.
	 */
	public ListWithActionPanel (Object[][] buttonsArray, boolean createPanels) 
	{
		createContents (buttonsArray, createPanels);
	}

	/**
	 * Accessor methods for view mode.
	 * 
	 * @param b The flag to determine if the view is in read-only mode.
	 */
	public void setViewOnly (boolean b) 
	{
		viewOnly = b;
		if (viewOnly) {
			JButton b1 = getButtonByCmd (EDIT_CMD);
			if (b1 != null) {
				b1.setText (viewBtn);
				b1.setToolTipText (viewTheSelectedItemLbl);
			}
			JMenuItem mi = getMenuItemByCmd (EDIT_CMD);
			if (mi != null) {
				mi.setText (viewBtn);
				mi.setToolTipText (viewTheSelectedItemLbl);
			}
		}
		else if (buttons != null) {
			for (int ix = 0; ix < buttons.length; ix++) {
				if (buttons [ix] [1].equals (EDIT_CMD)) {
					JButton b1 = (JButton) buttons [ix] [0];
					// The command string is the label itself, so it also serves as the button
					// text.
					b1.setText ((String) buttons [ix] [1]);
					b1.setToolTipText ((String) buttons [ix] [3]);
					break;
				}
			}
			if (menuItems != null) {
				for (int ix = 0; ix < menuItems.length; ix++) {
					if (menuItems [ix] [1].equals (EDIT_CMD)) {
						JMenuItem mi = (JMenuItem) menuItems [ix] [0];
						// This uses the menu index on buttons, which relies on both arrays sharing
						// row order.
						mi.setText ((String) buttons [ix] [1]);
						mi.setToolTipText ((String) buttons [ix] [3]);
					}
				}
			}
		}
		setButtonStates ();
	}

	/**
	 * Create the components of this panel.
	 * 
	 * @param theButtons The button array to put in the panel.
	 */
	private void createContents (Object[][] theButtons, boolean addToPanel) 
	{
		// Create a list with a defaultListModel
		//
		DefaultListModel defaultListModel = new DefaultListModel ();
		list = new JList (defaultListModel);
		list.setSelectionMode (ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setLayoutOrientation (JList.VERTICAL);
		list.setVisibleRowCount (8);
		list.addListSelectionListener (new ListSelectionListener () {
			public void valueChanged (ListSelectionEvent e) {
				setButtonStates ();
			}
		});
		list.addKeyListener (new KeyAdapter () {
			public void keyPressed (KeyEvent ke) {
				// Keys act through doClick, so a disabled button ignores its shortcut, and a key
				// with no matching button does nothing.
				switch (ke.getKeyCode ()) {
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_D:
					case KeyEvent.VK_DELETE:
					{
						JButton b = getButtonByCmd (DEL_CMD);
						if (b != null) {
							b.doClick ();
						}
						break;
					}
					case KeyEvent.VK_A:
					case KeyEvent.VK_ADD:
					case KeyEvent.VK_INSERT:
					{
						JButton b = getButtonByCmd (ADD_CMD);
						if (b != null) {
							b.doClick ();
						}
						break;
					}
					case KeyEvent.VK_E:
					{
						JButton b = getButtonByCmd (EDIT_CMD);
						if (b != null) {
							b.doClick ();
						}
						break;
					}
					case KeyEvent.VK_J:
					{
						JButton b = getButtonByCmd (DOWN_CMD);
						if (b != null) {
							b.doClick ();
						}
						break;
					}
					case KeyEvent.VK_K:
					case KeyEvent.VK_U:
					{
						JButton b = getButtonByCmd (UP_CMD);
						if (b != null) {
							b.doClick ();
						}
						break;
					}
				}
			}
		});
		list.addMouseListener (this);
		
		// If no array of buttons to use
		//		
		if (theButtons == null) {
			// Each row is [button, command, slot left null here, tooltip]. An optional fifth
			// element holds an ActionListener for the popup item.
			buttons = new Object [5] [4];
			buttons [0] [0] = new JButton ();
			buttons [0] [1] = ADD_CMD;
			buttons [0] [2] = null;
			buttons [0] [3] = ADD_CMD;
			buttons [1] [0] = new JButton ();
			buttons [1] [1] = DEL_CMD;
			buttons [1] [2] = null;
			buttons [1] [3] = deleteTheSelectedItemLbl;
			buttons [2] [0] = new JButton ();
			buttons [2] [1] = EDIT_CMD;
			buttons [2] [2] = null;
			buttons [2] [3] = editTheSelectedItemLbl;
			buttons [3] [0] = new JButton ();
			buttons [3] [1] = UP_CMD;
			buttons [3] [2] = null;
			buttons [3] [3] = moveUpTheSelectedItemLbl;
			buttons [4] [0] = new JButton ();
			buttons [4] [1] = DOWN_CMD;
			buttons [4] [2] = null;
			buttons [4] [3] = moveDownTheSelectedItemLbl;
		}
		else {
			buttons = theButtons;
		}
		actionPanel = new ActionButtonPanel (buttons, true) {
			public void actionPerformed (ActionEvent e) {
				ListWithActionPanel.this.actionPerformed (e);
			}
		};
		
		// Popup menu.
		popupMenu = new JPopupMenu ();
		// Menu rows are built in the same order as button rows, so index ix refers to the same
		// action in both arrays. Each menu row holds [item, command].
		menuItems = new Object [buttons.length] [2];
		for (int ix = 0; ix < buttons.length; ix++) {
		 	// Label, icon and tooltip are copied from the button once, here, so later changes to a
		 	// button are not mirrored. The edit label is the exception, since setViewOnly updates
		 	// it.
		 	JButton b = (JButton) buttons [ix] [0];
			String s = b.getName ();
			
			if (s == null || s.length () == 0)
				s = b.getActionCommand ();
			
			JMenuItem mi = new JMenuItem (s);
			menuItems [ix] [0] = mi;
			menuItems [ix] [1] = b.getActionCommand ();
			mi.setActionCommand (b.getActionCommand ());
			mi.setIcon (b.getIcon ());
			mi.setToolTipText (b.getToolTipText ());

			if (buttons [ix].length > 4 && buttons [ix] [4] != null) {
				final ActionListener l = (ActionListener) buttons [ix] [4];
				mi.addActionListener (l);
			}
			else {
				mi.addActionListener (this);
			}
			popupMenu.add (mi);
		}

		// Add the list view to this panel, main panel and let it fill
		//
		JScrollPane listScrollPane = new JScrollPane (list);
		listScrollPane.setPreferredSize (new Dimension (300, 200));
		// The scroll pane also listens, so a release in the empty area below the rows still
		// refreshes states and can open the popup.
		listScrollPane.addMouseListener (this);
		if (addToPanel) {
			setLayout (new BorderLayout (10, 5));
			add (listScrollPane, BorderLayout.CENTER);
			add (actionPanel, BorderLayout.EAST);
		}
		// This must stay last because it reads both buttons and popupMenu.
		setButtonStates ();
	}

	/**
	 * Accessor methods for data.
	 * 
	 * @return The list of objects this panel currently contains.
	 */
	public Object [] getData () 
	{
		return ((DefaultListModel) list.getModel ()).toArray ();
	}

	/**
	 * @param data The array of data items to put in the list (can be null to clear the contents of the list).
	 */
	public void setData (Object [] data) 
	{
		DefaultListModel defaultListModel = (DefaultListModel) list.getModel ();
		defaultListModel.clear ();
		// A null argument only clears the list.
		if (data != null) {
			for (int i = 0; i < data.length; i++)
				defaultListModel.add (i, data [i]);
		}
	}

	/**
	 * @return true if this array contains an object equal to the specified object.
	 */
	public boolean containsData (Object item) 
	{
		// A null item is never looked up and always reports false.
		if (item == null) return false;
		return ((DefaultListModel) list.getModel ()).contains (item);
	}

	/**
	 * @param idx Zero-based index to return value from.
	 * @return The value at the specified index.
	 */
	public Object getElementAt (int idx) 
	{
		// An index outside 0 to size - 1 throws from the model.
		return list.getModel ().getElementAt (idx);
	}

	/**
	 * Set whether this component is enabled. This include the list and buttons.
	 */
	public void setEnabled (boolean enabled) 
	{
		super.setEnabled (enabled);
		list.setEnabled (enabled);
		setButtonStates ();
	}

	/**
	 * Accessor method(s).
	 */
	public JList getList () 
	{
		return list;
	}
	
	public JPanel getActionPanel () 
	{
		return actionPanel;
	}
	
	public Object [] [] getButtons () 
	{
		return buttons;
	}

	public Object [] [] getMenuItems () 
	{
		return menuItems;
	}

	/**
	 * Set/get the maximum number of items to add (-1 to allow unlimited).
	 */
	public void setMaxSize (int maxSize) 
	{
		// The new limit is not applied at once; it takes effect on the next state refresh, such as
		// a selection change, setEnabled or a mouse release.
		this.maxSize = maxSize;
	}
	
	public int getMaxSize () 
	{
		return maxSize;
	}

	/**
	 * Set/get the minimum number of items that must always exist.
	 */
	public void setMinSize (int minSize) 
	{
		// Negative values are clamped to 0.
		this.minSize = Math.max (0, minSize);
	}
	
	public int getMinSize () 
	{
		return minSize;
	}
	
	/**
	 * Derived class method uses this to decide what to add to this panel's list. The derived class
	 * can put in any logic it wants regarding creating new items. For example, if the user needs to 
	 * supply input from a TextField with help from a TypedInputDialog or somesuch.
	 * 
	 * @return The new object made by this method or null if no object should be added.
	 */
	protected Object getAddedItem () 
	{
		return "";
	}

	/**
	 * Derived class method uses this to decide what to do when an item is to be edited/modified.
	 * 
	 * @return The same input object if not modified or the new object if it was modified (null if none).
	 */
	protected Object getModifiedItem (Object obj) 
	{
		return "";
	}

	/**
	 * Derived class method uses this to decide whether or not to delete the selected item.
	 * 
	 * @param itemToBeDeleted The selected item the user wants to delete.
	 * 
	 * @return true If the item should be removed from this panel's list.
	 */	
	protected boolean checkDeletedItem (Object itemToBeDeleted) 
	{
		return true;
	}

	/**
	 * @return Search the buttons array for the specified action name and return the JButton containing it.
	 */
	private JButton getButtonByCmd (String cmd) 
	{
		if (buttons == null) return null;
		
		for (int ix = 0; ix < buttons.length; ix++) {
			if (buttons [ix] [1].equals (cmd))
				return (JButton) buttons [ix] [0];
		}
		return null;
	}

	/**
	 * @return Search the menuItems array for the specified action name and return the JMenuItem containing it.
	 */
	private JMenuItem getMenuItemByCmd (String cmd) 
	{
		if (menuItems == null) return null;
		
		for (int ix = 0; ix < menuItems.length; ix++) {
			String s = (String) menuItems [ix] [1];
			if (s != null && s.equals (cmd))
				return (JMenuItem) menuItems [ix] [0];
		}
		return null;
	}

	/**
	 * This method sets the enable state of buttons in this panel given the size of the list data. 
	 * For example, the delete button should be disabled when the list is empty and so on.
	 */
	private void setButtonStates () 
	{
		// In a disabled panel every button is turned off, whatever the list size or selection.
		if (!isEnabled ()) {
			for (int ix = 0; ix < buttons.length; ix++) {
				JButton b = (JButton) buttons [ix] [0];
				b.setEnabled (false);
			}
			return;
		}
		
		int len = list.getModel ().getSize ();
		int si = list.getSelectedIndex ();
		
		JButton b = getButtonByCmd (ADD_CMD);
		if (b != null) {
			// Example: with maxSize 3, add is disabled once the list holds 3 items. A value of -1
			// means no limit.
			b.setEnabled (!viewOnly && (maxSize == -1 || len < maxSize));
		}
		b = getButtonByCmd (DEL_CMD);
		if (b != null) {
			// The selected index is compared with minSize, so the first minSize rows are
			// protected. Example: minSize 2 leaves rows 0 and 1 undeletable, while row 2 can be
			// deleted.
			b.setEnabled (!viewOnly && si >= minSize);
		}
		b = getButtonByCmd (EDIT_CMD);
		if (b != null) {
			// Edit stays enabled in view-only mode because it serves as the View action there.
			b.setEnabled (si >= 0);
		}
		b = getButtonByCmd (UP_CMD);
		if (b != null) {
			b.setEnabled (si > 0);
		}
		b = getButtonByCmd (DOWN_CMD);
		if (b != null) {
			// Example: with 4 items, down is enabled for indexes 0 to 2 but not for 3.
			b.setEnabled (si != -1 && si < len - 1);
		}
		
		if (popupMenu != null) {
			JMenuItem mi = getMenuItemByCmd (ADD_CMD);
			if (mi != null) {
				mi.setEnabled (!viewOnly && (maxSize == -1 || len < maxSize));
			}
			mi = getMenuItemByCmd (DEL_CMD);
			if (mi != null) {
				mi.setEnabled (!viewOnly && si >= minSize);
			}
			mi = getMenuItemByCmd (EDIT_CMD);
			if (mi != null) {
				mi.setEnabled (si >= 0);
			}
			mi = getMenuItemByCmd (UP_CMD);
			if (mi != null) {
				mi.setEnabled (si > 0);
			}
			mi = getMenuItemByCmd (DOWN_CMD);
			if (mi != null) {
				mi.setEnabled (si != -1 && si < len - 1);
			}
		}
	}
	
	/**
	 * Call depending on button pushed from user.
	 * 
	 * @param e The action event requesting the action.
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// Actions apply only while the model is still a DefaultListModel, since getList lets
		// callers replace it.
		if (!(list.getModel () instanceof DefaultListModel)) return;
		
		DefaultListModel ml = (DefaultListModel) list.getModel ();
		String name = e.getActionCommand ();
		int idx = list.getSelectedIndex ();

		// Add.
		//
		if (name.equals (ADD_CMD)) {
			Object newItem = getAddedItem ();
			if (newItem != null) {
				int newIdx;
				// With no selection the item is appended; otherwise it goes right after the
				// selected row, and the new row is then selected.
				if (idx == -1) {
					newIdx = ml.getSize ();
					ml.addElement (newItem);
				}
				else {
					newIdx = idx + 1;
					ml.add (newIdx, newItem); 
				}
				list.setSelectedIndex (newIdx);
				list.ensureIndexIsVisible (newIdx);
			}
		}
		else if (idx > -1) {
			// Delete.
			//
			if (name.equals (DEL_CMD)) {
				// The subclass may veto the removal, and nothing is removed when checkDeletedItem
				// returns false.
				if (checkDeletedItem (list.getSelectedValue ()))
					ml.remove (idx);
			}
			// Edit.
			//
			else if (name.equals (EDIT_CMD)) {
				// In view-only mode this still runs, so a subclass should return null or the same
				// object when nothing changes.
				Object newItem = getModifiedItem (list.getSelectedValue ());
				if (newItem != null) {
					ml.set (idx, newItem);
					list.setSelectedIndex (idx);
					list.ensureIndexIsVisible (idx);
				}
			}
			// Go up in index and reshuffle item.
			//
			else if (name.equals (UP_CMD)) {
				Object obj = list.getSelectedValue ();
				// This relies on up being disabled at index 0; with idx 0 the insert at -1 would
				// throw.
				ml.remove (idx);
				int newIdx = idx - 1;
				ml.add (newIdx, obj); 
				list.setSelectedIndex (newIdx);
				list.ensureIndexIsVisible (newIdx);
			}
			// Go down in index and reshuffle item.
			//
			else {
				Object obj = list.getSelectedValue ();
				ml.remove (idx);
				int newIdx = idx + 1;
				// After the removal the size is one less, so idx + 1 is valid only when idx was at
				// most len - 2.
				ml.add (newIdx, obj); 
				list.setSelectedIndex (newIdx);
				list.ensureIndexIsVisible (newIdx);
			}
		}
	}
    
	/**
	 * Mouse listener methods.
	 */
	public void mousePressed (MouseEvent me) { }
	public void mouseReleased (MouseEvent me) 
	{
		// Any visible popup is hidden first, so each release starts from a closed menu.
		if (popupMenu.isVisible ()) {
			popupMenu.setVisible (false);
		}
		
		// Enable/disable stuff.
		//
		setButtonStates ();
		
		// Popup menu and at the x,y where the mouse clicked.
		//
		if (me.isPopupTrigger ()) {
			popupMenu.show (list, me.getX (), me.getY ());
		}
	}
    
	public void mouseEntered (MouseEvent me) { }
	public void mouseExited (MouseEvent me) { }
	public void mouseClicked (MouseEvent me) { }

	/**
	 * Default (English) texts used when no localized resource is found.
	 */
	private static void resourceDefaults () 
	{
		deleteTheSelectedItemLbl                 = "Delete the selected item";
		editTheSelectedItemLbl                   = "Edit the selected item";
		viewTheSelectedItemLbl                   = "View the selected item";
		moveUpTheSelectedItemLbl                 = "Move up the selected item";
		moveDownTheSelectedItemLbl               = "Move down the selected item";

		addBtn    = "Add";
		deleteBtn = "Delete";
		editBtn   = "Edit";
		viewBtn   = "View";
		upBtn     = "Up";
		downBtn   = "Down";
	}

	/**
	 * Replaces the defaults with localized texts from the resource bundle where present.
	 */
	private static void initLocalization () 
	{
		try {
			// Each key replaces its default only when the lookup returns a value.
			String s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.deleteTheSelectedItemLbl");
			if (s != null) deleteTheSelectedItemLbl                 = s;

			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.editTheSelectedItemLbl");
			if (s != null) editTheSelectedItemLbl                   = s;

			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.viewTheSelectedItemLbl");
			if (s != null) viewTheSelectedItemLbl                   = s;

			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.moveUpTheSelectedItemLbl");
			if (s != null) moveUpTheSelectedItemLbl                 = s;

			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.moveDownTheSelectedItemLbl");
			if (s != null) moveDownTheSelectedItemLbl               = s;

			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.addBtn");
			if (s != null) addBtn = s;
			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.deleteBtn");
			if (s != null) deleteBtn = s;
			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.editBtn");
			if (s != null) editBtn = s;
			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.viewBtn");
			if (s != null) viewBtn = s;
			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.upBtn");
			if (s != null) upBtn = s;
			s = LocalizeUtils.getResStr (res, "ListWithActionPanel.ui.downBtn");
			if (s != null) downBtn = s;
		}
	    catch (Throwable e) {
			e.printStackTrace ();
			logger.error (e.getMessage (), e);
	    }
	}
}
