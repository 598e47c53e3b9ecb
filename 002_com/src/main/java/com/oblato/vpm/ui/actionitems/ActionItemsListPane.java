/*
 * Shows a list of action items beside a column of Add, Clone, Edit and Remove buttons, and leaves
 * the real operations and the list contents to subclasses. The constructor runs initData, builds
 * the UI, installs the list model, renderer and double-click handler, fills the list from
 * getActionItems and then sets the button state. Each final selection change runs
 * guiComponentsState again, which enables buttons from the selected entry's predefined, template
 * and used flags and from viewOnly. Button clicks, a double click and the Delete key read the
 * single selected ListEntry and pass its property to the matching handle method. Failures are
 * logged and shown in an error dialog. Remove first refuses DVCP-generated and predefined items
 * and then asks for confirmation.
 */
package com.oblato.vpm.ui.actionitems;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * The abstract class of the list view of action items. It is responsible for GUI actions such as Add,
 * Clone, Edit, Remove, and display the list. The actual operations of Add, CLone, Edit, Remove should be implemented
 * in handleAdd, handleClone, handleEdit, and handleRemove routines in subclass.
 * A text description for each item in the list is retrieved by calling the method of toString on the 
 * object of the action item.
 */

public abstract class ActionItemsListPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ActionItemsListPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
    static ResourceBundle res = null;
	static {
        // Defaults come first and the bundle second, so a failure while loading or localizing is
        // only logged and the English defaults stay.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } 
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String cloneBtn;
	private static String removeActionItemMsg;
	private static String removeFuncNotAllowedMsg;
	private static String wantToRemoveMsg;
	private static String notUsedMsg;
	private static String cannotRemoveMsg;
	private static String viewBtn;
	
    /**
     * A list entry class contains a reference to the underlying 
     * property object and a label text which is the name of the
     * object, marked when the object is not used
     */
    public static class ListEntry {
        /**
         * Wraps one property for the list model. label is what the renderer displays, while
         * toString gives the bare property name.
         */
        private DefaultProperty userObj;
        /**
         * Defaults to true, so an entry shows its plain name until setUsed(false) is called.
         */
        private boolean used = true;
        private String label;
        
        public ListEntry(DefaultProperty entry) {
			super();
            this.userObj = entry;
            label = toString();
		}
		
        public String toString() {
            return userObj.getName();
        }
        
        public String getLabel() {
            return label;
        }
        
        public void setUsed(boolean used) {
            this.used = used;
            
    		// Predefined and template objects are never marked; any other unused object gets the
    		// notUsed pattern. With the default text, name Foo becomes an HTML label reading Foo
    		// followed by an italic '(not used)'.
    		if( userObj.isPredefined() ||
        		userObj.isTemplateObj() ||
        		used ) {
    			label = toString();
    		}
    		else {
    		    Object[] args = {toString()};
    		    label = MessageFormat.format(notUsedMsg, args);
    	    }
        }
        
        public boolean isUsed() {
            return used;
        }
        
        public DefaultProperty getUserObj() {
            return userObj;
        }
        
        /**
         * Entries compare by property name only, so two entries wrapping different objects with
         * the same name are equal. The argument must be a ListEntry or the cast throws.
         */
        public boolean equals(Object other) {
            ListEntry o = (ListEntry)other;
            
            DefaultProperty uObj = o.getUserObj();
            return getUserObj().getName().equals(uObj.getName());
        }
    }    
    
	// -- ui
	private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
	Border border1;
	JButton btnAdd = new JButton();
	JButton btnEdit = new JButton();
	JButton btnRemove = new JButton();
	JPanel pnlEast = new JPanel();
	JList lstActionItems = new JList();
    JScrollPane scpActionItems = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton btnClone = new JButton();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    /**
     * Set by setGUIEnabled. When true, guiComponentsState enables only Edit (shown as View) for a
     * selection, and the Delete key is ignored.
     */
    public boolean viewOnly = false;
	/**
	 * The class for showing the list in customized color 
	 * for predefined objects and objects in template.
	 */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
        /**
         * Colours are read once for each renderer instance, when initialize installs it.
         */
        private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        private Color templateEntryForeground = VpmUIManager.getColor("default.template.foreground");
        
        public Component getListCellRendererComponent(JList list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus) {		
        	// The superclass call applies the selection colours and focus border first. The
        	// overrides then replace the foreground, and predefined takes precedence over template
        	// when both flags are set.
        	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof ActionItemsListPane.ListEntry) {
				DefaultProperty entry = ((ActionItemsListPane.ListEntry)value).getUserObj();
				if(entry != null) {
					if(entry.isPredefined()) {
						setForeground(predefinedEntryForeground);
					}
					else if(entry.isTemplateObj()) {
						setForeground(templateEntryForeground);
					}
				}
				// The label is shown, not toString, so unused entries appear with their marker.
				setText( ((ActionItemsListPane.ListEntry)value).getLabel() );
			}
			else
				setText(value.toString());
            return this;
        }
    }

    // static onetime initialization
	private static void resourceDefaults() {
		addBtn = "Add...";
		editBtn = "Edit...";
		viewBtn = "View...";
		removeBtn = "Remove";
		cloneBtn = "Clone...";
		removeActionItemMsg = "Do not allow to remove the action item generated by DVCP.";
		removeFuncNotAllowedMsg = "Do not allow to remove the predefined action item.";
		// Doubled single quotes are MessageFormat's escape, so the name is shown inside one pair
		// of quotes.
		wantToRemoveMsg = "Are you sure you want to remove ''{0}''?";
		notUsedMsg = "<html>{0} <i>(not used)</i></html>";
		cannotRemoveMsg = "Cannot remove ''{0}'' because it is used by \n{1}";
	}

	// static onetime initialization
	private static void initLocalization() {
	    String s = null;
	    try {
	    	// Each key replaces its default only when the lookup returns non-null;
	    	// msg.wantToRemove is the only key without the class prefix.
	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.addBtn");
	    	if(s != null) 
	    		addBtn = s;
	    
	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.viewBtn");
	    	if(s != null) 
	    		viewBtn = s; 

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.editBtn");
	    	if(s != null) 
	    		editBtn = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.removeBtn");
	    	if(s != null) 
	    		removeBtn = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.ui.cloneBtn");
	    	if(s != null) 
	    		cloneBtn = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.removeActionItem");
	    	if(s != null)
	    		removeActionItemMsg = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.removeFuncNotAllowed");
	    	if(s != null) 
	    		removeFuncNotAllowedMsg = s;

	    	s = LocalizeUtils.getResStr(res, "msg.wantToRemove");
	    	if(s != null) 
	    		wantToRemoveMsg = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.notUsed");
	    	if(s != null) 
	    		notUsedMsg = s;

	    	s = LocalizeUtils.getResStr(res, "ActionItemsListPane.msg.cannotRemove.1");
	    	if(s != null) 
	    		cannotRemoveMsg = s;
	    } 
	    catch(Throwable t) {
	    	t.printStackTrace();
	        logger.error(t.getMessage(), t);
	    }
	}

	// -- static fields
	public static int PANE_WIDTH = 330;
	/**
	 * Public and mutable: initialize reads PANE_WIDTH and PANE_HEIGHT as each pane is built, so a
	 * change affects only panes constructed afterwards.
	 */
	public static int PANE_HEIGHT = 280;

	// -- static data members
	protected static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	// -- data
	protected IPropertyManager propManager;

    /**
     * @param propManager -- provide function to get props
     */
    public ActionItemsListPane(IPropertyManager propManager) {
		super();

		// Subclass overrides of initData and getActionItems run here, before the subclass's own
		// field initializers and constructor body, so they cannot rely on subclass fields set
		// those ways. Any throwable is logged and the pane keeps whatever was built.
		try {
			// data
            this.propManager = propManager;

			// init
			initData();

			// build ui
			jbInit();
			// initialize must come before populateValues: it installs an empty model and the
			// renderer, and populateValues then replaces the model with the real entries.
			initialize();

			// finish
			populateValues();
			initializeState();

		} catch (Throwable e) {
			e.printStackTrace();
	        logger.error(e.getMessage(), e);
		}
	};
	
	/**
	 * Edit is relabelled View and viewOnly is set for either argument value. The enabled flags of
	 * Add, Clone and Remove follow the argument only until guiComponentsState runs with a
	 * selection, which then disables them.
	 */
	public void setGUIEnabled(boolean enabled) {
	    btnAdd.setEnabled(enabled);
	    btnClone.setEnabled(enabled);
	    btnRemove.setEnabled(enabled);
	    btnEdit.setText(viewBtn);
	    viewOnly = true;
	}

	/**
	 * Hook for subclasses, called from the constructor before any UI exists.
	 */
	protected void initData() {
		// -- add any data initialization necessary to the subclasses
	}

	private void jbInit() throws Exception {
        // ui local allocation
		border1 = BorderFactory.createEmptyBorder();
        
		// -- layout
        this.setLayout(borderLayout1);

        // -- center panel
        pnlCenter.setLayout(borderLayout2);
        pnlCenter.setBorder(border1);
		
		// -- buttons
		btnAdd.setOpaque(true);
		btnAdd.setMargin(new Insets(1, 10, 1, 10));
		btnAdd.setText(addBtn);
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		
		btnEdit.setMargin(new Insets(1, 10, 1, 10));
		btnEdit.setText(editBtn);
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});
		
		// Remove gets a narrower horizontal margin than the other buttons.
		btnRemove.setMargin(new Insets(1, 8, 1, 8));
		btnRemove.setText(removeBtn);
		btnRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		
        pnlEast.setLayout(verticalFlowLayout1);
        
		// Leaves a 10-pixel gap between the list and the button column.
		borderLayout1.setHgap(10);
		borderLayout1.setVgap(0);
        lstActionItems.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstActionItems_valueChanged(e);
            }
        });
        btnClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnClone_actionPerformed(e);
            }
        });
        btnClone.setText(cloneBtn);
        btnClone.setMargin(new Insets(1, 10, 1, 10));
        btnClone.setOpaque(true);
        
        // Single selection means each handler's one-item check holds whenever something is
        // selected.
        lstActionItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstActionItems.addKeyListener( new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    lstActionItems_keyPressed( e );
                }
            });
        
        verticalFlowLayout1.setHgap(0);
        // Leaves 3 pixels between stacked buttons.
        verticalFlowLayout1.setVgap(3);
		// -- add to container
		this.add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.add(scpActionItems, BorderLayout.CENTER);
        scpActionItems.getViewport().add(lstActionItems, null);
		this.add(pnlEast, BorderLayout.EAST);

		// Buttons stack from top to bottom in the order they are added: Add, Clone, Edit, Remove.
		pnlEast.add(btnAdd, null);
        pnlEast.add(btnClone, null);
		pnlEast.add(btnEdit, null);
		pnlEast.add(btnRemove, null);
	}

    /**
     * Add additional buttons to the button panel in the pane.
     * @param buttons to be added
     */
    public void addButtons(JButton[] buttons) {
        // Extra buttons go below Remove in the button column; guiComponentsState never changes
        // their enabled state.
        for(int i = 0; i < buttons.length; i++)
            pnlEast.add(buttons[i], null);
    }
    
    /**
     * Get the action items list in the pane.
     * @return list of the action items
     */
    public JList getActionItemsList() {
        return lstActionItems;
    }
    

    /**
     * Get the property manager.
     * @return property manager
     */
    public IPropertyManager getPropManager() {
        return propManager;
    }

    
    /**
     * Get the add button
     * @return the add button
     */
    public JButton getAddButton() {
        return btnAdd;
    }

    /**
     * Handle the removal of the action item referenced by the passed in sourceObj.  
     * @param sourceObj -- the object to be deleted.
     * @param addDelObj -- true if it is to be removed from AddDelObj as well, false if is to be removed from template only.
     * this function should be overriden for subclass
     */
    protected void handleRemove(TableLookupEntry sourceObj, boolean addDelObj) {
        // Used when a template delete-object list exists. Unlike the abstract handlers it has a
        // body, and that body throws unless a subclass overrides it.
        throw new RuntimeException("Method not implemented. Please implement ActionItemsListPane.handleRemove().");
    }
    
    /**
     * handleAdd -- implemented by the subclass
     */
    protected abstract void handleAdd();
    
    /**
     * handleClone -- implemented by the subclass
     */
    protected abstract void handleClone(TableLookupEntry uObj);
    
    /**
     * handleEdit -- implemented by the subclass
     */
    protected abstract void handleEdit(TableLookupEntry uObj);
    
    /**
     * handleRemove -- implemented by the subclass
     */
    protected abstract void handleRemove(TableLookupEntry uObj);
    
    /**
     * getActionItems -- implemented by the subclass
     */
    protected abstract ListEntry[] getActionItems();

	protected void initialize() {
		// The preferred size is read from the static fields at this point.
		setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT));

        // set model
        lstActionItems.setModel(new DefaultListModel());
        
        // set renderer
        lstActionItems.setCellRenderer(new CustomizedListCellRenderer());

        // mouse listener
        lstActionItems.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				try {
					// Only an exact double click opens the editor; a triple click reports count 3
					// and is ignored.
					if (evt.getClickCount() != 2)
						return;

					Object[] list = lstActionItems.getSelectedValuesList()
							.toArray();
					// Requires exactly one selected item, the same check the Edit button makes.
					if ((list == null) || (list.length != 1)) {
						return;
					}

					ActionItemsListPane.ListEntry entry = (ActionItemsListPane.ListEntry) list[0];
					// A double click calls handleEdit even in view-only mode, matching the
					// Edit/View button, which stays enabled then.
					handleEdit( (TableLookupEntry)entry.getUserObj() );

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					UtilDialog.error(getTopLevelAncestor(), t.getMessage(),
							PROMPT_DIALOG_TITLE);
				}
			}
		});

	}
	
	protected void initializeState() {
	    // set gui state
        guiComponentsState();

		// handle listeners
		fireContentStatus(getContentState());
	}

	protected void populateValues() {
					
		// Replacing the model clears any selection. getActionItems must not return null, because
		// updateGuiList asserts on it.
		updateGuiList(lstActionItems, getActionItems());
	}

	protected void syncValues() {
	}

	protected void guiComponentsState() {

		// selection state of the list
		Object[] list = lstActionItems.getSelectedValuesList().toArray();
		// With no selection, Clone, Edit and Remove are disabled and Add keeps whatever state it
		// had.
		if ((list == null) || (list.length == 0)) {
            btnClone.setEnabled(false);
		    btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		} else {
		    // In view-only mode with a selection, only Edit, labelled View, is enabled.
		    if(viewOnly) {
		        btnClone.setEnabled(false);
		        btnAdd.setEnabled(false);
		        btnRemove.setEnabled(false);
		        btnEdit.setEnabled(true);
		    } else {
		        // Clone and Edit start disabled and Remove enabled. With exactly one item, which
		        // single-selection mode ensures, the block below refines them.
		        btnClone.setEnabled(false);
			    btnEdit.setEnabled(false);
				btnRemove.setEnabled(true);
	
				if (list.length == 1) {
	                DefaultProperty uEntry = ((ListEntry)list[0]).getUserObj();
	                boolean isUsed = ((ListEntry)list[0]).isUsed();
                    btnClone.setEnabled(true);
	                btnEdit.setEnabled(true);
	                // On a managed device template objects also cannot be removed; elsewhere an
	                // unused, non-predefined template item can be. Example: an unused,
	                // non-predefined template item on a managed device leaves Remove disabled.
	                if(propManager.isManagedDevice())
                	    btnRemove.setEnabled( (! uEntry.isPredefined()) && (! uEntry.isTemplateObj()) && (! isUsed) );
	                else
	                    btnRemove.setEnabled( (! uEntry.isPredefined()) && (! isUsed) );
				    
				}
		    }
		}
	}

	/**
	 * Always reports the content as complete.
	 */
	public boolean getContentState() {
		return true;
	}
	
	/**
	 * OK always returns 0 and copies nothing back.
	 */
	public int ok() {
		return 0;
	}

	protected boolean validateValues() {
	    // default
	    return true;
	}

	/*
	 * ============== GUI event handling methods and routines ===============
	 */

	protected void btnAdd_actionPerformed(ActionEvent e) {
		try {
			// Add ignores the selection. Any throwable from the subclass is logged and its message
			// shown in an error dialog.
			handleAdd();
		} catch (Throwable t) {
			t.printStackTrace();
	        logger.error(t.getMessage(), t);
			UtilDialog.error(getTopLevelAncestor(), t.getMessage(),
					PROMPT_DIALOG_TITLE);
		}
	}

    protected void btnClone_actionPerformed(ActionEvent e) {
        try {
            Object[] list = lstActionItems.getSelectedValuesList().toArray();
            if ((list == null) || (list.length != 1)) {
                return;
            }

            ActionItemsListPane.ListEntry entry = (ActionItemsListPane.ListEntry) list[0];
            // The selected entry's property is handed to the subclass to clone.
            handleClone( (TableLookupEntry)entry.getUserObj() );
        } catch (Throwable t) {
            t.printStackTrace();
	        logger.error(t.getMessage(), t);
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(),
                    PROMPT_DIALOG_TITLE);
        }
    }

	protected void btnEdit_actionPerformed(ActionEvent e) {
		try {
			Object[] list = lstActionItems.getSelectedValuesList().toArray();
			if ((list == null) || (list.length != 1)) {
				return;
			}

			ActionItemsListPane.ListEntry entry = (ActionItemsListPane.ListEntry) list[0];
			handleEdit( (TableLookupEntry)entry.getUserObj() );
		} catch (Throwable t) {
			t.printStackTrace();
	        logger.error(t.getMessage(), t);
			UtilDialog.error(getTopLevelAncestor(), t.getMessage(),
					PROMPT_DIALOG_TITLE);
		}
	}

	protected void btnRemove_actionPerformed(ActionEvent e) {
			try {
                Object[] list = lstActionItems.getSelectedValuesList().toArray();
                if ((list == null) || (list.length != 1)) {
                    return;
                }

                ActionItemsListPane.ListEntry entry = (ActionItemsListPane.ListEntry) list[0];
                TableLookupEntry uObj = entry.getUserObj();
                // Checked in order: DVCP-generated items first, then predefined items. Each is
                // refused with an info dialog before any confirmation is asked.
                if(uObj instanceof DefaultProperty && 
                   ((DefaultProperty)uObj).isDvcpObj()) {// action items generated by DVCP may not be removed
                    UtilDialog.info(getTopLevelAncestor(), removeActionItemMsg, PROMPT_DIALOG_TITLE);
                    return;
                }

                if(uObj.isPredefined()) {
                    UtilDialog.info(getTopLevelAncestor(), removeFuncNotAllowedMsg, PROMPT_DIALOG_TITLE);
                    return;
                }

    			String msg;
    			String name = uObj.toString();
    			
    			// With a template delete-object list, the arena prompt decides: code 0 calls
    			// handleRemove with addDelObj true, code 1 with false, and any other code does
    			// nothing.
    			if( propManager.hasTemplateDeleteObjList() ) {
                    int rc = DeleteObjectsArenaPane.promptForRemove(this, null);
                    if (rc == 0) {
                        handleRemove(uObj, true);
                    }
                    else if (rc == 1) {
                        handleRemove(uObj, false);
                    }
                    return;
    	        }
                else {
        			Object[] args = {name};
        			msg = MessageFormat.format(wantToRemoveMsg, args);
        			
        			int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
        			// Any return code other than 1 or -1 goes on to the single-argument
        			// handleRemove.
        			if(rc != 1 && rc != -1) {
        			    handleRemove(uObj);
        			}
                }
			} catch (Throwable t) {
				t.printStackTrace();
		        logger.error(t.getMessage(), t);
				UtilDialog.error(getTopLevelAncestor(), t.getMessage(),
						PROMPT_DIALOG_TITLE);
			}
	}
	
	private void lstActionItems_valueChanged(ListSelectionEvent e) {
		// Skips the events sent while a selection is still changing, so button state is computed
		// once for each final selection.
		if (e.getValueIsAdjusting() == false) {
			guiComponentsState();
		}
	}
	
	protected void updateGuiList(JList guiList, ListEntry[] entries) {
		Assert.isTrue(guiList != null);
		Assert.isTrue(entries != null);

		// A new model is built each time rather than clearing the old one.
		DefaultListModel lEntries = new DefaultListModel();
		for (int i = 0; i < entries.length; ++i) {
			lEntries.addElement(entries[i]);
		}
		guiList.setModel(lEntries);

	}

    protected void showUsedByErrorDialog(ArrayList usedBy, String tmpObj) {
    	// Null means there is nothing to report, so no dialog appears. An empty list still shows
    	// the message, with no names after it.
    	if (usedBy == null)
    		return;
    	
    	StringBuffer sb = new StringBuffer();
    	
    	Object[] args = {tmpObj};
    	sb.append( MessageFormat.format(cannotRemoveMsg, args) );

    	// Raw ArrayList: every element must be a String or toArray throws ArrayStoreException.
    	String[] ignoreStrs = (String[])usedBy.toArray(new String[]{});
    	// At most four names are listed. With six users a to f the loop appends 'a, b, c, d, ...'
    	// and stops; with exactly four it ends 'a, b, c, d' with no ellipsis.
    	for(int i = 0; i < ignoreStrs.length; i++) {
  			sb.append(ignoreStrs[i]);
  			if( i < (ignoreStrs.length - 1) ) {
  			    sb.append(", ");
                if( i >= 3 ) {
                    sb.append("...");
                    break;
                }
  			}
        }
    	
    	UtilDialog.error(getTopLevelAncestor(), sb.toString(), PROMPT_DIALOG_TITLE);
    }

    void lstActionItems_keyPressed(KeyEvent e) {
        try {
            if(e.getKeyCode() != KeyEvent.VK_DELETE)
                return;
            // Delete follows the same rules as the Remove button: it is ignored in view-only mode
            // or when Remove is disabled for the current selection.
            if(viewOnly || !btnRemove.isEnabled())
                return;
            
            // The handler does not read its event argument, so null is passed.
            btnRemove_actionPerformed(null);
        } catch (Throwable t) {
            t.printStackTrace();
	        logger.error(t.getMessage(), t);
        }
    }
}
