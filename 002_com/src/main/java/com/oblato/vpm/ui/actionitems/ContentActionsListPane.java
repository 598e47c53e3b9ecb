/*
 * Shows the HTTP content proxy actions from the property manager in a two-column sortable table
 * and lets the user clone, edit or remove the selected one. initData builds allEntries, the single
 * list that the table model, the cell renderer and every handler index by row, so sorting reorders
 * that list itself. Each handler opens a ContentActionHttpPropDialog or a confirm prompt, then
 * updates allEntries, refreshes the table, recomputes the button states in guiComponentsState and
 * reports through fireContentStatus. Whether an entry is "used" comes from the policy and proxy
 * reference maps and decides if it may be removed.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.proxy.ContentActionHttpPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.SortableTable;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Pane for showing and manipulating Content ProxyActions
 *
 */
public class ContentActionsListPane extends AbstractPropPane
{
	/**
	 * Declared before the static block at the end of the class, so it is already set when that
	 * block logs a failure.
	 */
	static Logger logger = Logger.getLogger ( ContentActionsListPane.class );
	
	/**
	 * Bundle name passed to WgResourceBundleLoader in the static block; the keys read from it are
	 * listed in initLocalization.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
		
	/**
	 * Static fields run in textual order, so this null is assigned before the static block loads
	 * the bundle.
	 */
	static ResourceBundle res = null;
	
	//
	// Ui String Resources
	private static int rootPaneWidth, rootPaneHeight;
	/**
	 * Filled first by resourceDefaults and then overridden by any bundle keys that are present,
	 * all before the first instance exists.
	 */
	private static String cloneBtn, editBtn, removeBtn, nameColName, typeColName, notUsedText, 
		msgCannotModifyTemplateObj, wantToRemoveMsg;
	
	/**
	 * Constructor
	 */
	public ContentActionsListPane(IPropertyManager propManager_)
	{		
		// The whole pane reads from propManager, so a null manager fails here, before any
		// component is built.
		Assert.isTrue ( propManager_ != null);
		
		propManager = propManager_;
		try 
		{ 
			// The order matters: initData fills allEntries, jbInit replaces tblMain with the
			// SortableTable, and initialize then attaches its listeners to that new table;
			// attaching them earlier would target the discarded JTable. Any failure is only
			// logged, so a partly built pane is still returned.
			initData();
			jbInit();			
			initialize();
			populateValues();
			initializeState();			
			setPreferredSize ( new Dimension ( rootPaneWidth, rootPaneHeight ) );
		}
		catch ( Throwable ex ) 
		{ 
			ex.printStackTrace();
			logger.error ( ex.getMessage(), ex );
		}
	}
	
	/**
	 * Turns all three buttons on or off together without looking at the selection; the next
	 * guiComponentsState call sets them again from the selected row.
	 */
	public void setGUIEnabled ( boolean bEnabled_ )
	{
		btnClone.setEnabled ( bEnabled_ );
		btnEdit.setEnabled ( bEnabled_ );
		btnRemove.setEnabled ( bEnabled_ );
	}
	
	private void initData ()
	{
		// Reference maps reused by every later Utils.isProxyUsed call, including the check in
		// handleRemove.
		polMap = Utils.proxyDirectlyUsedByPolicyMap ( propManager, true );
		proxyMap = Utils.proxiesDirectlyUsedByProxyMap ( propManager );
		// Keeps only the HTTP content actions, sorts them by ProxyActionObj's natural order, then
		// regroups them while keeping that order in each group. Example: sorted B(predefined),
		// A(template), C(plain), D(predefined) gives B, D, A, C. The contains checks rely on
		// TableEntry-free name equality of the objects themselves.
		ProxyActionObj[] propList = (ProxyActionObj[]) propManager.getPropList ( "proxy-action" );
		
		ArrayList l = new ArrayList();
		
		for ( ProxyActionObj obj : propList )
			if ( ConfigUtils.isHttpContentAction ( obj ) )
				l.add ( obj );
	
		ProxyActionObj[] contentActionObjList = (ProxyActionObj[]) l.toArray ( new ProxyActionObj[0] );
		Arrays.sort ( contentActionObjList );
		
		ArrayList orderedSecurityItemList = new ArrayList();
		
		// Predefined objects are displayed first
		for ( ProxyActionObj obj : contentActionObjList )
			if ( obj.isPredefined() )
				orderedSecurityItemList.add ( obj );
		
		// Template objects are added in the middle
		for ( ProxyActionObj obj : contentActionObjList )
			if ( (obj.isTemplateObj()) && (!orderedSecurityItemList.contains ( obj )) )
				orderedSecurityItemList.add ( obj );
		
		// Remaining items are added at the bottom	
		for ( ProxyActionObj obj : contentActionObjList )
			if ( !obj.isPredefined() && !obj.isTemplateObj() && (!orderedSecurityItemList.contains ( obj )) )
				orderedSecurityItemList.add ( obj );
		
		// Each entry starts with its used flag already set, so its label carries the "not used"
		// marker from the start.
		for ( Object secItem :  orderedSecurityItemList )
		{
			TableEntry e = new TableEntry ( (DefaultProperty) secItem );
			e.setUsed ( Utils.isProxyUsed ( propManager, polMap, proxyMap, ((DefaultProperty) secItem).getName() ) );
			allEntries.add ( e );
		}
	}
	
	private void jbInit() throws Exception
	{
		JPanel buttonPanel = new JPanel();
		JScrollPane sp = new JScrollPane();
		JPanel p = new JPanel();

		sp.getViewport().setBackground ( Color.white );
		
		// The model and the custom renderer both read allEntries by row index.
		tblMain = new SortableTable ( new MyTableModel ( propManager ), new CustomerCellRenderer() );
		buttonPanel.setLayout(new BorderLayout(0,0));		
		sp.setPreferredSize ( new Dimension ( 500, 300 ) );
		btnClone.setText(cloneBtn);
		btnClone.setMargin(new Insets(1,12,1,12));
		btnClone.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleClone();
				}
			});
		btnEdit.setText(editBtn);
		btnEdit.setMargin(new Insets(1,12,1,12));
		btnEdit.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleEdit();
				}
			});
		btnRemove.setText(removeBtn);
		btnRemove.setMargin(new Insets(1,12,1,12));
		btnRemove.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleRemove();
				}});
		p.setLayout(new GridLayout(4, 1, 0, 5));
		p.add(btnClone, null);
		p.add(btnEdit, null);
		p.add(btnRemove, null);
		this.setLayout(new BorderLayout(5,5));
		this.add(buttonPanel, BorderLayout.CENTER);
		buttonPanel.add(sp, BorderLayout.CENTER);
		sp.getViewport().add(tblMain, null);
		JPanel btnPnl = new JPanel ( new BorderLayout() );
		btnPnl.add ( p, BorderLayout.NORTH );
		this.add(btnPnl, BorderLayout.EAST);
		
		//
		// Set all the buttons uniform size ...
		
		JButton[] btns = { btnClone, btnEdit, btnRemove };
		
		// Gives all buttons the widest preferred width. Example: widths 70, 55 and 80 become 80
		// for each; the start value of 1 keeps the width positive.
		int maxWidth = 1;
		
		for ( JButton btn : btns )		
			maxWidth = Math.max ( maxWidth, btn.getPreferredSize().width );
		
		for ( JButton btn : btns )
			btn.setPreferredSize ( new Dimension ( maxWidth, btn.getPreferredSize().height ) );
	}
	
	private void initialize()
	{
		// Double click opens the editor; a single click refreshes the buttons and reports the
		// content state. Clicks on a disabled table are ignored.
		tblMain.addMouseListener ( 
			new MouseAdapter()
			{
				public void mouseClicked ( MouseEvent e )
				{
					try
					{
						if ( tblMain.isEnabled() )
						{
							if ( e.getClickCount() == 2 )
								handleEdit();
							else
							{
								guiComponentsState();
								fireContentStatus ( getContentState() );
							}
						}
					}
					catch(Throwable ex) 
					{ 
						ex.printStackTrace();
						logger.error ( ex.getMessage(), ex );
					}
				}
			});

		// Covers selection changes that come from the keyboard, which the mouse listener does not
		// see.
		tblMain.getSelectionModel().addListSelectionListener ( new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event) 
				{ 
					guiComponentsState(); 
				}
			});	
	}
	
	private void initializeState()
	{
		guiComponentsState();		
		fireContentStatus ( getContentState() );
	}
	
	private void guiComponentsState()
	{
		// The selected row is used directly as an index into allEntries, which holds because
		// doColumnSort sorts that list itself.
		int[] selRows = tblMain.getSelectedRows();
		
		if ( selRows.length != 1 )
		{
			btnClone.setEnabled ( false );
			btnEdit.setEnabled ( false );
			btnRemove.setEnabled ( false );
		}
		else
		{
			TableEntry obj = allEntries.get(selRows[0]);
			boolean bUsed = obj.isUsed();
			
			btnClone.setEnabled ( true );
			btnEdit.setEnabled ( true );
			
			// On a managed device template objects are also protected from removal; otherwise only
			// predefined and used entries are. For example, an unused template entry can be
			// removed only on an unmanaged device.
			if ( propManager.isManagedDevice() )
				btnRemove.setEnabled ( (!obj.getUserObj().isPredefined()) && (!obj.getUserObj().isTemplateObj()) && (!bUsed) );
			else
				btnRemove.setEnabled ( !obj.getUserObj().isPredefined() && (!bUsed) );
		}
	}
	
	private void populateValues()
	{
		
	}
	
	/**
	 * Returns 0 and saves nothing here; removal is written through Utils.removeProxyActionFromDB
	 * when the action happens.
	 */
	public int ok()
	{
		return 0;
	}
		
	protected void handleClone()
	{		
		try
		{		
			int[] indics = tblMain.getSelectedRows();
						
			// Clone works on exactly one selected row; no selection or a multiple selection does
			// nothing.
			if ( indics.length != 1 )
				return;
			
			TableEntry secItem = allEntries.get(indics[0]);
			CommonPropDialog dlg = null;
			
			boolean bViewOnly = true;
			boolean bClone = true;

			// The dialog is owned by the pane's top-level window, a Dialog if the pane is hosted
			// in one and otherwise treated as a Frame.
			Container c = getTopLevelAncestor();
			
			if ( c instanceof Dialog )
			{
				// dlg stays null for anything that is not an HTTP content action, and then nothing
				// is shown.
				if ( ConfigUtils.isHttpContentAction ( (ProxyActionObj) secItem.getUserObj() ) )
				{
					dlg = new ContentActionHttpPropDialog ( (Dialog) c, 
						propManager, null, true, bViewOnly, 
						(HttpProxyActionObj) secItem.getUserObj(), bClone ); 
				}
			}
			else
			{
				if ( ConfigUtils.isHttpContentAction ( (ProxyActionObj) secItem.getUserObj() ) )
				{
					dlg = new ContentActionHttpPropDialog ( (Frame) c, 
						propManager, null, true, bViewOnly, 
						(HttpProxyActionObj) secItem.getUserObj(), bClone ); 
				}
			}
						
			if ( dlg != null )
			{
				dlg.snapToCenter ( c );
				dlg.setVisible ( true );
					
				// A return code of 0 means the dialog was accepted; any other code leaves the list
				// unchanged.
				if ( dlg.getReturnCode() == 0 )
				{
					Object obj = dlg.getUserObject();
					
					if ( ConfigUtils.isHttpContentAction ( (HttpProxyActionObj) obj ) )
					{
						// A fresh clone is not referenced by any policy or proxy, so it is added
						// as unused, at the end of the list.
						TableEntry newEntry = new TableEntry ( (HttpProxyActionObj) obj );
						newEntry.setUsed ( false );					
						allEntries.add ( newEntry );					
						tblMain.revalidate();
						tblMain.repaint();
						guiComponentsState();
						fireContentStatus ( getContentState() );
					}
				}				
			}			
		}
		catch(Throwable ex) 
		{ 
			ex.printStackTrace();
			logger.error ( ex.getMessage(), ex );
			UtilDialog.error ( getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE );
		}
	}
		
	protected void handleEdit()
	{		
		int[] indics = tblMain.getSelectedRows();

		if ( indics.length != 1 )
			return;
	
		TableEntry secItem = allEntries.get(indics[0]);
		
		String actionType  = ((ProxyActionObj) secItem.getUserObj()).getType();
		
		CommonPropDialog dlg = null;

		boolean bViewOnly = false;
		boolean bClone = true;
		
		Container c = getTopLevelAncestor();
		
		if ( c instanceof Dialog )
		{
			if ( ConfigUtils.isHttpContentAction ( (ProxyActionObj) secItem.getUserObj() ) )
			{
				dlg = new ContentActionHttpPropDialog ( (Dialog) c, 
					propManager, null, false, bViewOnly, 
					(HttpProxyActionObj) secItem.getUserObj(), bClone ); 
			}
		}
		else
		{
			if ( ConfigUtils.isHttpContentAction ( (ProxyActionObj) secItem.getUserObj() ) )
			{
				dlg = new ContentActionHttpPropDialog ( (Frame) c, 
					propManager, null, false, bViewOnly, 
					(HttpProxyActionObj) secItem.getUserObj(), bClone ); 
			}
		}

		if ( dlg == null )
			return;
		
		// On a managed device a template object opens read-only after a warning, so the user can
		// still view it.
		if ( secItem.getUserObj().isTemplateObj() && propManager.isManagedDevice() )
		{
			UtilDialog.warn ( c, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE );
			dlg.setViewOnly ( true );
		}
		
		dlg.snapToCenter ( this );
		dlg.setVisible ( true );
			
		if ( dlg.getReturnCode() == 0 )
		{
			Object obj = dlg.getUserObject();
			
			if ( ConfigUtils.isHttpContentAction ( (HttpProxyActionObj) obj ) )
			{
				// The same name means the object was saved in place, so its row is replaced and
				// keeps its used flag. A different name means a new object was created, which is
				// appended as unused and leaves the original row as it was.
				if ( ((HttpProxyActionObj) obj).getName().equals ( ((ProxyActionObj) secItem.getUserObj()).getName() ) )
				{
					TableEntry replacedEntry = new TableEntry ( (HttpProxyActionObj) obj );
					replacedEntry.setUsed ( secItem.isUsed() );
					allEntries.set ( indics[0], replacedEntry );
				}
				else
				{
					TableEntry newAddedEntry = new TableEntry ( (HttpProxyActionObj) obj );
					newAddedEntry.setUsed ( false );
					allEntries.add ( newAddedEntry );
				}
			}
			
			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();
			fireContentStatus ( getContentState() );
		}
	}
	
	protected void handleRemove()
	{
		int[] indics = tblMain.getSelectedRows();
		
		if ( indics.length != 1 )
			return;
		
		TableEntry secItem = (TableEntry) allEntries.get(indics[0]);
		String actionName = ((ProxyActionObj) secItem.getUserObj()).getName();
		
		// Usage is checked again against the maps, so a used action is never removed even if the
		// button was enabled.
		if ( Utils.isProxyUsed ( propManager, polMap, proxyMap, actionName ) )
			return;

		boolean bAddDeleteObj = false;
		
		if ( propManager.hasTemplateDeleteObjList() )
		{
			// With a template delete list the prompt returns 0 to also record a delete object, 1
			// to remove only, and anything else cancels.
			int iRet = DeleteObjectsArenaPane.promptForRemove ( this, null );
							
			if ( iRet == 0 )
				bAddDeleteObj = true;
			else if ( iRet == 1 )
				bAddDeleteObj = false;
			else 
				return;
		}
		else
		{
			int iVal = UtilDialog.confirm_yes_no ( getTopLevelAncestor(), 
				MessageFormat.format ( wantToRemoveMsg, new Object[] { secItem.toString() } ),
				ConfigConst.GENERIC_DIALOG_TITLE );
			
			// Either of these two results aborts; any other result goes on with the removal.
			if ( (iVal == 1) || (iVal == -1 ) )
				return;
		}
		
		// The action is removed from the configuration before its row, so a failure here leaves
		// the list unchanged.
		Utils.removeProxyActionFromDB ( propManager, (ProxyActionObj) secItem.getUserObj() );
		
		// Selection is cleared because the removed index no longer points at the same entry.
		allEntries.remove ( indics[0] );
		tblMain.clearSelection();
		tblMain.revalidate();
		tblMain.repaint();
		guiComponentsState();
		fireContentStatus ( getContentState() );
		
		// The name is taken from secItem, which still holds the removed object after its row is
		// gone.
		if ( bAddDeleteObj )		
			propManager.notifyUIEvent ( this, "cmd.add.delete_obj", 
				new DeleteObjectsArenaPane.ObjectTypeNode ( InheritanceSettingsObj.Type.CONTENT_ACTION, 
				secItem.toString() ) );
	}
	
	private static void resourceDefaults() 
	{
		// Fallback size and English strings, in place before the bundle is read, so a missing
		// bundle or key still leaves usable text.
		rootPaneWidth = 450;
		rootPaneHeight = 300;
		
		cloneBtn = "Clone...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		nameColName = "Name";
		typeColName = "Type";
		notUsedText = "<html>{0} <i>(not used)</i></html>";
		msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
		wantToRemoveMsg = "Are you sure you want to remove '{0}'?";
	}
	
	private static void initLocalization()
	{
		try
		{
			// Each key replaces its default only when the bundle returns a value; an exception
			// part way through keeps the values already set and the defaults for the rest.
			Integer rootPaneWidthInt = (Integer) LocalizeUtils.getResInt ( 
				res, "ContentActionsListPane.ui.rootPaneWidth" );
				
			if ( rootPaneWidthInt != null )
				rootPaneWidth = rootPaneWidthInt.intValue();
		
			Integer rootPaneHeightInt = (Integer) LocalizeUtils.getResInt (
				res, "ContentActionsListPane.ui.rootPaneHeight" );
				
			if ( rootPaneHeightInt != null )
				rootPaneHeight = rootPaneHeightInt.intValue();
			
			String cloneBtn_ = LocalizeUtils.getResStr ( res, "ActionItemsListPane.ui.cloneBtn" );
			
			if ( cloneBtn_ != null )
				cloneBtn = cloneBtn_;

			String editBtn_ = LocalizeUtils.getResStr ( res, "ActionItemsListPane.ui.editBtn" );
			
			if ( editBtn_ != null )
				editBtn = editBtn_;
										
			String removeBtn_ = LocalizeUtils.getResStr ( res, "ActionItemsListPane.ui.removeBtn" );
			
			if ( removeBtn_ != null )
				removeBtn = removeBtn_;
				
			String nameColName_ = LocalizeUtils.getResStr ( res, "QoSesListPane.ui.nameColName" );
			
			if ( nameColName_ != null )
				nameColName = nameColName_;
				
			String typeColName_ = LocalizeUtils.getResStr ( res, "QoSesListPane.ui.typeColName" );
			
			if ( typeColName_ != null )
				typeColName = typeColName_;
				
			String notUsedText_ = LocalizeUtils.getResStr ( res, "ActionItemsListPane.msg.notUsed" );
			
			if ( notUsedText_ != null )
				notUsedText = notUsedText_;
				
			String msgCannotModifyTemplateObj_ = LocalizeUtils.getResStr ( 
				res, "ProxyActionsListDialog.msg.cannotModifyTemplateObj" );
				
			if ( msgCannotModifyTemplateObj_ != null )
				msgCannotModifyTemplateObj = msgCannotModifyTemplateObj_;
				
			String wantToRemoveMsg_ = LocalizeUtils.getResStr ( res, "msg.wantToRemove" );
			
			if ( wantToRemoveMsg_ != null )
				wantToRemoveMsg = wantToRemoveMsg_;
		}
		catch(Throwable ex) 
		{ 
			ex.printStackTrace();
			logger.error ( ex.getMessage(), ex );
		}
	}
	
	/**
	 * Row order of the table; the model, renderer, comparator and handlers all index it the same
	 * way.
	 */
	private ArrayList<TableEntry> allEntries = new ArrayList<TableEntry>();
	/**
	 * Map of direct policy references built by Utils and read only through Utils.isProxyUsed.
	 */
	private HashMap<String, String> polMap ;
	/**
	 * Map of proxies referencing other proxies, used with polMap to decide whether an entry is
	 * used.
	 */
	private HashMap<String, ArrayList<String>> proxyMap;
	private IPropertyManager propManager;
	
	private JButton btnClone = new JButton();
	private JButton btnRemove = new JButton();
	private JButton btnEdit = new JButton();
	/**
	 * Placeholder replaced by the SortableTable in jbInit.
	 */
	private JTable tblMain = new JTable();
	
	/**
	 * Row wrapper around one property that caches its display label and type text and records
	 * whether the property is referenced.
	 */
	public static class TableEntry
	{		
		private DefaultProperty userObj;
		/**
		 * Starts as used, so an entry whose flag is never set is shown without the "not used"
		 * marker and cannot be removed.
		 */
		private boolean bUsed = true;
		private String label = null;
		private String type = null;
		
		public TableEntry ( DefaultProperty obj )
		{
			userObj = obj;
		}
		
		public String toString()
		{
			return userObj.getName();
		}
				
		/**
		 * Built lazily if setUsed has not already built it.
		 */
		public String getLabel()
		{
			if ( label == null )
				updateLabel();
			return label;
		}
		
		/**
		 * Computed once and cached: an action type of "HTTP-Content" shows as "HTTP", and any
		 * other type shows as an empty string.
		 */
		public String getType()
		{
			if ( type == null )
			{
				String sTmp = ((HttpProxyActionObj) userObj).getType();

				type = "";
				
				if ( "HTTP-Content".equals ( sTmp ) )
					type = "HTTP";
			}
			
			return type;
		}
		
		/**
		 * Only user-created objects get the marker. Example: an unused "Block" with the default
		 * text becomes "<html>Block <i>(not used)</i></html>"; predefined and template objects
		 * always show just their name.
		 */
		private void updateLabel()
		{
			if ( (!userObj.isPredefined()) && (!userObj.isTemplateObj()) )
			{
				if ( isUsed() )
					label = toString();
				else
					label = MessageFormat.format ( notUsedText, new Object[] { toString() } );
			}
			else
				label = toString();
		}
		
		/**
		 * Rebuilds the label at once, so the displayed text follows each change of the flag.
		 */
		public void setUsed ( boolean b )
		{
			bUsed = b;
			updateLabel();
		}
		
		public boolean isUsed()
		{
			return bUsed;
		}
		
		public DefaultProperty getUserObj()
		{
			return userObj;
		}
		
		/**
		 * Entries are equal when their properties have the same name.
		 */
		public boolean equals ( Object o )
		{
			DefaultProperty other = ((TableEntry) o).getUserObj();
			
			return getUserObj().getName().equals ( other.getName() );
		}
	}
	
	/**
	 * Colours each row by where its object comes from: predefined, template, or black for user
	 * objects.
	 */
	private class CustomerCellRenderer extends DefaultTableCellRenderer
	{
		private Color predefinedEntryForeground = VpmUIManager.getColor ( "default.predefined.foreground" );
		private Color templateEntryForeground = VpmUIManager.getColor ( "default.template.foreground" );
			
		public Component getTableCellRendererComponent ( JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column )
		{
			// Passes false for hasFocus, so the focused cell gets no focus border; the row indexes
			// allEntries directly.
			super.getTableCellRendererComponent ( table, value, isSelected, false, row, column );
			TableEntry entry = allEntries.get(row);
		
			if ( entry != null )
			{
				if ( entry.getUserObj().isPredefined() )
					setForeground ( predefinedEntryForeground );
				else if ( entry.getUserObj().isTemplateObj() )
					setForeground ( templateEntryForeground );
				else	
					setForeground ( Color.black );
			}
			
			return this;
		}		
	}
			
	/**
	 * Presents allEntries as Name and Type columns and sorts by reordering allEntries itself.
	 */
	private class MyTableModel extends SortableTable.SortableTableModel
	{
		private IPropertyManager propManager;
		/**
		 * Captures the column names that were localized in the static block.
		 */
		private String[] cols = { nameColName, typeColName };
		private int[] widths = { 160, 40 };

		public MyTableModel ( IPropertyManager propManager_ )
		{
			propManager = propManager_;
		}
		
		public int getColumnCount() 
		{
			return cols.length;
		}
		
		/**
		 * Out-of-range columns return 0 instead of throwing.
		 */
		public int getColumnWidth ( int col ) 
		{
			if ( col < -1 ) 
				return 0;
			
			if ( col >= widths.length ) 
				return 0;
			
			return widths[col];
		}

		public String getColumnName ( int col ) 
		{
			if ( col < -1 ) 
				return ( "" );
			
			if ( col >= widths.length ) 
				return ( "" );
			
			return ( cols[col] );
		}
		
		public int getRowCount() 
		{
			return allEntries.size();
		}
	
		/**
		 * Column 0 shows the label, which may carry HTML markup; column 1 shows the short type.
		 */
		public Object getValueAt ( int row, int col ) 
		{
			TableEntry entry = allEntries.get(row);
	
			if ( entry == null )
				return ( null );
			
			if ( col == 0 ) 
				return entry.getLabel();
			else if ( col == 1 ) 
				return entry.getType();
			else
				return null;
		}
		
		/**
		 * Sorting the backing list in place keeps row indexes and list indexes the same for the
		 * handlers and the renderer.
		 */
		public void doColumnSort ( int idx, boolean flag )
		{
			Collections.sort ( allEntries, new ColumnComparator ( idx, flag ) );
		}
	}
	
	/**
	 * Orders entries by raw name for column 0, so the "not used" markup never affects the order,
	 * and by type text for column 1. Other columns, and values that are not TableEntry, compare as
	 * equal.
	 */
	private class ColumnComparator implements Comparator
	{
		private int sortCol;
		private boolean sortAsc;

		public ColumnComparator ( int col, boolean asc )
		{
			sortCol = col;
			sortAsc = asc;
		}

		public int compare ( Object o1, Object o2 )
		{
			if ( (o1 instanceof TableEntry) && (o2 instanceof TableEntry) )
			{
				TableEntry entry1 = (TableEntry) o1;
				TableEntry entry2 = (TableEntry) o2;
				
				if ( sortCol == 0 )
				{
					// Reversing the sign gives a descending order when sortAsc is false.
					int result = entry1.toString().compareTo(entry2.toString());
					return ( sortAsc ? result : -result );
				}
				else if ( sortCol == 1 )
				{
					int result = entry1.getType().compareTo ( entry2.getType() );
					return ( sortAsc ? result : -result );
				}
				else
					return 0;
			}
			else
				return 0;
		}
	}	
	
	/**
	 * Sets the defaults first, then loads the bundle and applies any localized values; a failure
	 * is logged and leaves the defaults in place.
	 */
	static
	{
		res = null;
		
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle ( resourceFile );
			initLocalization();
		}		
		catch ( Throwable ex )
		{ 
			logger.error ( ex.getMessage(), ex );
		}
	}
	
}
