/*
 * Provides an editable list panel: a JList on a DefaultListModel beside a column of command
 * buttons, with a popup menu and key shortcuts that trigger the same commands. Buttons, menu items
 * and hotkeys are matched to commands only by action-command string. actionPerformed applies the
 * add, delete, edit, move-up or move-down change to the model. Subclasses supply new and edited
 * values by overriding getAddedItem and getModifiedItem. setButtonStates recomputes which commands
 * are enabled after each selection change, mouse release, setEnabled or setViewOnly call, based on
 * the selection, list size, viewOnly and the size limits.
 */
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

public class ListWithActionPanel extends JPanel implements ActionListener, MouseListener {
    static Logger logger = Logger.getLogger(ListWithActionPanel.class);
    // Localization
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

    /**
     * Command strings used to match buttons and menu items. The static initializer sets them to
     * the localized button labels, so a custom buttons array must use these same values in column
     * 1.
     */
    public static String ADD_CMD;
    public static String DEL_CMD;
    public static String EDIT_CMD;
    public static String UP_CMD;
    public static String DOWN_CMD;

    static {
        // Defaults are set first so any label the bundle lacks keeps its English text. The command
        // strings are copied only after localization, so each equals its final button label.
        try {
			resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
            
            ADD_CMD = addBtn;
            DEL_CMD = deleteBtn;
            EDIT_CMD = editBtn;
            UP_CMD = upBtn;
            DOWN_CMD = downBtn;
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
    }

    /**
     * When true, add and delete stay disabled and the edit command is relabeled as view.
     */
    private boolean viewOnly;
    
    private JList list;
    private JPanel actionPanel;
    private JPopupMenu popupMenu;
    private Object[][] buttons;
    private Object[][] menuItems;
    /**
     * -1 means no upper limit on the list size; minSize is never below 0.
     */
    private int maxSize = -1;
    private int minSize = 0;

    public ListWithActionPanel(boolean addCompToPanel) {
        createContents((Object[][])null, addCompToPanel);
    }

    public ListWithActionPanel(Object[][] buttons, boolean addCompToPanel) {
        createContents(buttons, addCompToPanel);
    }
    
    public void setViewOnly(boolean bVOnly) {
    	viewOnly = bVOnly;
    	if (viewOnly) {	
			// Only the first button and the first menu item carrying the edit command get the view
			// label and tooltip.
			JButton btn = getButtonByCmd(EDIT_CMD);
			if (btn != null) {
				btn.setText(viewBtn);
				btn.setToolTipText(viewTheSelectedItemLbl);
			}
			JMenuItem menuItem = getMenuItemByCmd(EDIT_CMD);
			if (menuItem != null) {
				menuItem.setText(viewBtn);
				menuItem.setToolTipText(viewTheSelectedItemLbl);
			}
    	} else if (buttons != null) {
    		for (int i = 0; i < buttons.length; i++) {
    			if (buttons[i][1].equals(ListWithActionPanel.EDIT_CMD)){
    				JButton btn = (JButton)buttons[i][0];
    				btn.setText((String)buttons[i][1]);
    				btn.setToolTipText((String)buttons[i][3]);
    				break;
    			}
    		}
    		if (menuItems != null) {
        		for (int i = 0; i < menuItems.length; i++) {
        			if (menuItems[i][1].equals(ListWithActionPanel.EDIT_CMD) ) {
        				JMenuItem menuItem = (JMenuItem)menuItems[i][0];
        				menuItem.setText((String)buttons[i][1]);
        				menuItem.setToolTipText((String)buttons[i][3]);			
        			}
        		}
    		}
    	}
    	
		// Enabled states are recomputed because viewOnly feeds the add and delete rules.
		this.setButtonStates();
    }
    
    /**
     * @param buttons An embedded array of Object arrays in the format:<ul>
     * <li>buttons[*][0]: button (JButton)
     * <li>buttons[*][1]: name of command string (String)
     * <li>buttons[*][2]: button image icon file to load (String)
     * <li>buttons[*][3]: button text and tooltip (String)
     * <li>buttons[*][4]: optional listener is one if provided else "this" button is registered
     */
    private void createContents(Object[][] buttons, boolean addCompToPanel) {
        DefaultListModel listModel = new DefaultListModel();
        list = new JList(listModel);
        // Single-interval mode still allows a multi-row selection, but every command works on
        // getSelectedIndex, which is the lowest selected row.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        list.setVisibleRowCount(8);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setButtonStates();
            }
        });
        
        // Hotkeys
        list.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
            	JButton btn;
				// Each shortcut fires its button through doClick, so a disabled or absent button
				// makes the key do nothing.
				switch(e.getKeyCode()){
	            case KeyEvent.VK_DELETE:
	            case KeyEvent.VK_BACK_SPACE:
	            case KeyEvent.VK_D:
	            	btn = getButtonByCmd(DEL_CMD);
		            if (btn != null)
		            	btn.doClick();
	                break;
	            case KeyEvent.VK_ADD:
	            case KeyEvent.VK_A:
	            case KeyEvent.VK_INSERT:
	            	btn = getButtonByCmd(ADD_CMD);
		            if (btn != null)
		            	btn.doClick();
	                break;
	            case KeyEvent.VK_J:
	            	btn = getButtonByCmd(DOWN_CMD);
		            if (btn != null)
		            	btn.doClick();
	                break;
	            case KeyEvent.VK_K:
	            case KeyEvent.VK_U:
	            	btn = getButtonByCmd(UP_CMD);
		            if (btn != null)
		            	btn.doClick();
	                break;
	            case KeyEvent.VK_E:
	            	btn = getButtonByCmd(EDIT_CMD);
		            if (btn != null)
		            	btn.doClick();
	                break;
	            }   
            }
        });
        
        // Popup menu
        list.addMouseListener(this);

		// Init the buttons if none provided
        if (buttons == null) {
            // Default set of five buttons with no icons. The add button's column 3 text is its
            // command string; the others use the localized tooltip labels.
            this.buttons = buttons = new Object[5][4];
            buttons[0][0] = new JButton();
            buttons[0][1] = ADD_CMD;
            buttons[0][2] = null;
            buttons[0][3] = ADD_CMD;
            buttons[1][0] = new JButton();
            buttons[1][1] = DEL_CMD;
            buttons[1][2] = null;
            buttons[1][3] = deleteTheSelectedItemLbl;
            buttons[2][0] = new JButton();
            buttons[2][1] = EDIT_CMD;
            buttons[2][2] = null;
            buttons[2][3] = editTheSelectedItemLbl;
            buttons[3][0] = new JButton();
            buttons[3][1] = UP_CMD;
            buttons[3][2] = null;
            buttons[3][3] = moveUpTheSelectedItemLbl;
            buttons[4][0] = new JButton();
            buttons[4][1] = DOWN_CMD;
            buttons[4][2] = null;
            buttons[4][3] = moveDownTheSelectedItemLbl;
        } else {
            this.buttons = buttons;
        }
        
        // Button panel
        actionPanel = new ActionButtonPanel(this.buttons, true) {
       		public void actionPerformed(ActionEvent e) {
            	ListWithActionPanel.this.actionPerformed(e);
            }
        };
        
		// Popup menu
        popupMenu = new JPopupMenu();
        // One menu item is made per button, in the same order. Each copies the button's name (or
        // its action command when the name is empty), command, icon and tooltip. Column 4, when
        // present and non-null, replaces this panel as the item's listener.
        menuItems = new Object[buttons.length][2];
        for (int i = 0; i < buttons.length; i++) {
			JButton btn = (JButton)buttons[i][0];
			
			String menuText = btn.getName();
			if(menuText == null || menuText.length()==0){
				menuText = btn.getActionCommand();
			}
			JMenuItem item = new JMenuItem(menuText);
			menuItems[i][0] = item;
			menuItems[i][1] = btn.getActionCommand();
            item.setActionCommand(btn.getActionCommand());
            item.setIcon(btn.getIcon());
            item.setToolTipText(btn.getToolTipText());
            if (buttons[i].length > 4 && buttons[i][4] != null) {
       			item.addActionListener((ActionListener)buttons[i][4]);
			} else {
	            item.addActionListener(this);
			}
            popupMenu.add(item);
        }

		// scrollpane
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(300, 200));
        // The scroll pane also reports mouse events, so releases over it, not only over list rows,
        // reach mouseReleased.
        pane.addMouseListener(this);

        // Layout
        if (addCompToPanel) {
	        this.setLayout(new BorderLayout(10, 5));
	        this.add(pane, BorderLayout.CENTER);
	        this.add(actionPanel, BorderLayout.EAST);
        }
        // With the model still empty and nothing selected, only add can be enabled at this point.
        this.setButtonStates();
    }

    /**
     * @return an array of objects
     */
    public Object[] getData() {
        // Returns a new array snapshot of the model in list order.
        return ((DefaultListModel)list.getModel()).toArray();
    }

    /**
     * set the data model, clears the previous list
     */
    public void setData(Object[] data) {
        // Null data leaves the list empty; otherwise elements are inserted in array order at
        // matching indices.
        DefaultListModel listModel = (DefaultListModel)list.getModel();
        listModel.clear();
        if (data != null)
	        for (int i = 0; i < data.length; i++) {
	        	listModel.add(i, data[i]);
	        }
    }

    /**
     * @return true if the given data is in the model 
     */
    public boolean containsData(Object data) {
        // Matching uses equals through DefaultListModel.contains.
        if (data == null) return false;
        return ((DefaultListModel)list.getModel()).contains(data);
    }

    /**
     * @return the data for the given index
     */
    public Object getElementAt(int index) {
        // The index must be within 0 to size-1, otherwise the model throws.
        return list.getModel().getElementAt(index);
    }

	public void setEnabled(boolean enabled) {
		// The list is disabled along with the panel and the buttons are recomputed, so a disabled
		// panel turns its buttons off.
		super.setEnabled(enabled);
    	list.setEnabled(enabled);
        setButtonStates();
	}

    /**
     * @return the list
     */
    public JList getList() { return this.list; }
    
    /**
     * @return the action button list
     */
    public JPanel getActionPanel() { return this.actionPanel; }

    /**
     * @return the buttons array in the same format it was given
     * to the constructor
     */
    public Object[][] getButtons() { return this.buttons; }

	/**
	 * @return an array of menu items, where each array has two elements:
	 * <ol>
	 * <li>the menu
	 * <li>the action command
	 * </ol>
	 */
    public Object[][] getMenuItems() { return this.menuItems; }
    
    /**
     * sets the maximum items in the list
     * @param maxSize the upper limit of the list
     */
    public void setMaxSize(int maxSize) {
        // No check is made here. -1 restores the unbounded default, and a new limit takes effect
        // at the next setButtonStates.
        this.maxSize = maxSize;
    }
    
    /**
     * @return the size that was set -- default unbound
     */
    public int getMaxSize() {
        return this.maxSize;
    }
    
    /**
     * @param minSize a lower limit to protect the deletion of items beneath a certain size
     */
    public void setMinSize(int minSize) {
        this.minSize = Math.max(0, minSize);
    }
    
    /**
     * @return the size that was set (default 0)
     */
    public int getMinSize() {
        return this.minSize;
    }

    /**
     * Overrides
     */
	protected Object getAddedItem() { return ""; }
    /**
     * Hooks for subclasses: one gives the value to insert on add, the other the replacement for
     * the selected value on edit. Returning null cancels the change, and both defaults yield an
     * empty string.
     */
    protected Object getModifiedItem(Object currentItem) { return ""; }

    /**
     * @param cmd a valid name of a command
     * @return the first button
     */
    private JButton getButtonByCmd(String cmd) {
        if (buttons == null) return null;
        for (int i = 0; i < buttons.length; i++) {
            // Returns the first row whose column 1 equals cmd; column 1 of every row must be
            // non-null.
            if (buttons[i][1].equals(cmd)) return (JButton)buttons[i][0];
        }
        return null;
    }

    /**
     * @param cmd a valid name of a command
     * @return the first menu item
     */
    private JMenuItem getMenuItemByCmd(String cmd) {
        if (menuItems == null) return null;
        for (int i = 0; i < menuItems.length; i++) {
        	String itemCmd = (String)menuItems[i][1];
            // Rows with a null command are skipped rather than compared.
            if (itemCmd != null && itemCmd.equals(cmd)) return (JMenuItem)menuItems[i][0];
        }
        return null;
    }

	/**
	 * sets all the buttons based on the state of the list
	 */
    private void setButtonStates() {
    	// A disabled panel turns off every button and returns before the menu items are updated.
    	if (!isEnabled()) {
	        for (int i = 0; i < buttons.length; i++) {
	            ((JButton)buttons[i][0]).setEnabled(false);
	        }
    		return;
    	}
        int listSize = list.getModel().getSize();
        int listIndex = list.getSelectedIndex();

        // Add is allowed unless the panel is view-only or the size limit is reached: with maxSize
        // 3 and three items it is disabled.
        JButton btn = getButtonByCmd(ADD_CMD);
        if (btn != null)
            btn.setEnabled(!viewOnly && (maxSize == -1 || listSize < maxSize));

        // Delete needs a selection at index minSize or higher. With minSize 2, rows 0 and 1 cannot
        // be deleted, and no selection (-1) always fails the test.
        btn = getButtonByCmd(DEL_CMD);
        if (btn != null)
            btn.setEnabled(!viewOnly && listIndex >= minSize);

        // Edit (or view) needs only a selection and ignores viewOnly.
        btn = getButtonByCmd(EDIT_CMD);
        if (btn != null)
            btn.setEnabled(listIndex >= 0);
        
        btn = getButtonByCmd(UP_CMD);
        if (btn != null)
            btn.setEnabled(listIndex > 0);

        // Down needs a selection that is not the last row: with four items, index 3 disables it.
        btn = getButtonByCmd(DOWN_CMD);
        if (btn != null)
            btn.setEnabled(listIndex != -1 && listIndex < listSize-1);

		// The popup items follow the same rules as their buttons.
		if (popupMenu != null) {
			JMenuItem item = getMenuItemByCmd(ADD_CMD);
			if (item != null)
			    item.setEnabled(!viewOnly && (maxSize == -1 || listSize < maxSize));

			item = getMenuItemByCmd(DEL_CMD);
			if (item != null)
			    item.setEnabled(!viewOnly && listIndex >= minSize);

			item = getMenuItemByCmd(EDIT_CMD);
			if (item != null)
			    item.setEnabled(listIndex >= 0);
			
			item = getMenuItemByCmd(UP_CMD);
			if (item != null)
	            item.setEnabled(listIndex > 0);

	        item = getMenuItemByCmd(DOWN_CMD);
	        if (item != null)
		        item.setEnabled(listIndex != -1 && listIndex < listSize-1);
        }
    }

    /**
	 * event is generated with an ActionEvent from the action buttons or the popup menu
	 * @param e the event
	 */
    public void actionPerformed(ActionEvent e) {
        // Commands do nothing when the list's model is not a DefaultListModel.
        if (!(list.getModel() instanceof DefaultListModel)) return;   
        
        DefaultListModel listModel = (DefaultListModel)list.getModel();
        String cmd = e.getActionCommand();
        int listIndex = list.getSelectedIndex();
        Object obj = null;

        if (cmd.equals(ADD_CMD)) {
            obj = getAddedItem();
            if (obj != null) {
            	// With no selection the new item is appended. Otherwise it goes right after the
            	// selection, so selecting index 1 inserts the new item at 2 and selects it.
            	if (listIndex == -1) {
					listIndex = listModel.getSize();
					listModel.addElement(obj);
                } else {
	                listModel.add(listIndex+1, obj);
	                listIndex++;
                }
                list.setSelectedIndex(listIndex);
				list.ensureIndexIsVisible(listIndex);
            }
        } else if (listIndex > -1) {
            if (cmd.equals(DEL_CMD)) {
                listModel.remove(listIndex);
            } else if (cmd.equals(EDIT_CMD)) {
                obj = getModifiedItem(list.getSelectedValue());
                if (obj != null) {
                    listModel.set(listIndex, obj);
	                list.setSelectedIndex(listIndex);
					list.ensureIndexIsVisible(listIndex);
                }
            } else if (cmd.equals(UP_CMD)) {
                Object item = list.getSelectedValue();
                listModel.remove(listIndex);
                listModel.add(listIndex-1, item);
                list.setSelectedIndex(listIndex-1);
				list.ensureIndexIsVisible(listIndex-1);
            } else { // DOWN_CMD
                Object item = list.getSelectedValue();
                listModel.remove(listIndex);
                listModel.add(listIndex+1, item);
                list.setSelectedIndex(listIndex+1);
				list.ensureIndexIsVisible(listIndex+1);
            }
        }
    }

	/**
	 * implements MouseListener
	 */
	public void mousePressed(MouseEvent e) { }

	/**
	 * implements MouseListener
	 * hides the menu and shows it again on a popup trigger
	 */
	public void mouseReleased(MouseEvent e) {
        // An open popup is closed first, and it is reshown at the pointer only when this release
        // is the platform's popup trigger.
        if (popupMenu.isVisible()) {
            popupMenu.setVisible(false);
        }
        setButtonStates();
		if (e.isPopupTrigger()) {
            popupMenu.show(list, e.getX(), e.getY());
        }		
	}
	
	/**
	 * implements MouseListener
	 */
	public void mouseEntered(MouseEvent e) { }

	/**
	 * implements MouseListener
	 */
    public void mouseExited(MouseEvent e) { }

	/**
	 * implements MouseListener
	 */
    public void mouseClicked(MouseEvent e) { }

	// Default strings, kept where the ResourceBundle has none.
	private static void resourceDefaults() {
		deleteTheSelectedItemLbl = "Delete the selected item";
		editTheSelectedItemLbl = "Edit the selected item";
		viewTheSelectedItemLbl = "View the selected item";
		moveUpTheSelectedItemLbl = "Move up the selected item";
		moveDownTheSelectedItemLbl = "Move down the selected item";
		addBtn = "Add";
		deleteBtn = "Delete";
		editBtn = "Edit";
		viewBtn = "View";
		upBtn = "Up";
		downBtn = "Down";
	}

	/**
	 * Each key replaces its default only when the bundle lookup returns non-null. A Throwable
	 * stops the remaining lookups, which leaves those labels at their defaults.
	 */
	private static void initLocalization() {
		try {
			String ucHLang = null;
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.deleteTheSelectedItemLbl");
			if (ucHLang != null){
				deleteTheSelectedItemLbl = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.editTheSelectedItemLbl");
			if (ucHLang != null){
				editTheSelectedItemLbl = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.viewTheSelectedItemLbl");
			if (ucHLang != null){
				viewTheSelectedItemLbl = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.moveUpTheSelectedItemLbl");
			if (ucHLang != null){
				moveUpTheSelectedItemLbl = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.moveDownTheSelectedItemLbl");
			if (ucHLang != null){
				moveDownTheSelectedItemLbl = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.addBtn");
			if (ucHLang != null){
				addBtn = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.deleteBtn");
			if (ucHLang != null){
				deleteBtn = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.editBtn");
			if (ucHLang != null){
				editBtn = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.viewBtn");
			if (ucHLang != null){
				viewBtn = ucHLang;
			}
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.upBtn");
			if (ucHLang != null){
				upBtn = ucHLang;
			}	
			ucHLang = LocalizeUtils.getResStr(res, "ListWithActionPanel.ui.downBtn");
			if (ucHLang != null){
				downBtn = ucHLang;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
