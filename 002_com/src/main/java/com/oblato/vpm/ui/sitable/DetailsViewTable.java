/*
 * Shows policy objects from a DetailsViewTableModel in a Swing table whose columns are built once
 * in initTable from the model's column list. Some of those columns are later hidden or shown
 * again, depending on what the property manager reports. Clicking a header goes through
 * sortColumn, which sets the model's sort column and direction and has the model reorder its own
 * data. The TableRowSorter only applies the row filter built from a PolicyFilterObj and maps row
 * indices between view and model, so selection helpers convert indices to keep the same objects
 * selected after a re-sort. Column show and hide methods queue their work with invokeLater, so
 * their effect appears only after the event queue runs them.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * The table for the details view.
 * This JTable extension contains all of the columns required for the
 * details view.
 */
public class DetailsViewTable extends JTable implements PropertyManagerListener, IComponent{

	/**
	 * Created in initTable and shared with the renderers, editors and sorter; sortColumn writes
	 * its m_sortCol and m_sortAsc fields directly before asking it to sort.
	 */
	protected DetailsViewTableModel tableModel = null;

	/**
	 * Its isSortable returns false for every column, so JTable never sorts through it; it is kept
	 * for the row filter set in setCurrentFilter and for view/model row conversion.
	 */
	protected TableRowSorter sorter = null;
	
	/**
	 * Must be non-null before initTable runs, because initTable reads system parameters,
	 * permissions and mode flags from it and casts it to VPMPropertyManager.
	 */
	protected IPropertyManager propMgr = null;

	protected JFrame parent = null;

	/**
	 * Handed to the model and used by saveColumnWidths to pick the key prefix: 0 writes
	 * "firewall.col.*" keys, any other value writes "muvpn.col.*" keys.
	 */
	protected int viewType;

	protected VpmProperties vpmProps;
	/**
	 * Captured in initTable by matching model column titles, so the same TableColumn can be
	 * re-added after removeColumn; a field stays null if no model column has that title.
	 */
	protected TableColumn orderCol;
	protected TableColumn appControlCol;
	protected TableColumn geoControlCol;
	protected TableColumn policyTagCol;
	protected TableColumn sourcePortCol;

	/**
	 * Filter last passed to setCurrentFilter; null means rows are not filtered.
	 */
	protected PolicyFilterObj currentFilter;
	/**
	 * Guarded by synchronizing on the vector itself in both filterChanged and
	 * addFilterChangeListener.
	 */
	protected Vector<FilterChangeListener> filterChangeListeners;
	
	/**
	 * Set in initTable to the source port column's model index, which is also its first view
	 * position because columns are appended in model order; showSourcePortCol moves the re-added
	 * column back here.
	 */
	protected int sourcePortColumnLocation = 0;
	
	
	static Logger logger = Logger.getLogger(DetailsViewTable.class);
    static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
    /**
     * Stays null if the static initializer fails to load the bundle.
     */
    static ResourceBundle res = null;
    
    /**
     * Header tooltips for the PBR, SD-WAN and source port columns; they begin as English defaults
     * and are replaced by localized strings found in the bundle.
     */
    private static String policyBasedRoutingToolTip;
    private static String sdWanBasedRoutingToolTip;
    private static String sourcePortToolTip;
    
    static {
    	try {
    		// Defaults are set before the bundle is loaded, so a failed load still leaves tooltip
    		// text; the catch keeps a loading error from failing class initialization.
    		resourceDefaults();
    		
            res = WgResourceBundleLoader.getBundle(resourceFile);
            DetailsViewTable.initLocalization();  
    	} catch (Throwable t) {
    	    logger.error(t.getMessage(), t);
    	}
    }  
    
    private static void resourceDefaults() {
    	policyBasedRoutingToolTip = "Policy-based routing";
    	sdWanBasedRoutingToolTip = "SD-WAN based routing";
    	sourcePortToolTip = "Source Port Filtering";
    }
    
    private static void initLocalization() {
        
        /* ---------- Table column tooltips ---------- */
        
        try {
            // Each key is looked up on its own and a null result keeps the default; an exception
            // in one lookup skips the lookups after it, leaving those tooltips at their defaults.
            String k = "DetailsViewTable.ui.policyBasedRouting.tooltip";
            String v = LocalizeUtils.getResStr(res, k);
            if (v != null) {
                policyBasedRoutingToolTip = v;
            }
            
            String k_sdWan = "DetailsViewTable.ui.sdWanBasedRoutingToolTip.tooltip";
            String v_sdWan = LocalizeUtils.getResStr(res, k_sdWan);
            if (v_sdWan != null) {
            	sdWanBasedRoutingToolTip = v_sdWan;
            }
            
            String k_sourcePort = "DetailsViewTable.ui.sourcePortToolTip.tooltip";
            String v_sourcePort = LocalizeUtils.getResStr(res, k_sourcePort);
            if (v_sourcePort != null) {
            	sourcePortToolTip = v_sourcePort;
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

	public DetailsViewTable(JFrame parent, IPropertyManager pm) {
		// Uses view type 0, which selects the "firewall.col.*" keys when widths are saved.
		this(parent, pm, 0);
	}

	public DetailsViewTable(JFrame parent, IPropertyManager pm, int viewType) {
		super();

		Assert.isTrue(parent != null);
		Assert.isTrue(pm != null);

		this.parent = parent;
		
		// Registers this table as a property listener; done before initTable because initTable
		// reads from the manager.
		setPropertyManager(pm);

		this.viewType = viewType;
		
		this.filterChangeListeners = new Vector<FilterChangeListener>();
		
		// Errors while building the table are logged and not rethrown, so the constructor can
		// return a table whose columns were only partly set up.
		try {
			vpmProps = VpmProperties.getInstance();
			// jbInit turns off automatic column creation before initTable sets the model;
			// otherwise setModel would build default columns next to the ones initTable adds.
			jbInit();
			initTable();
		}catch(Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
		}
	}

	public void propertyEvent(PropertyManagerEvent pme) {
		if(pme.getElement() != null && pme.getElement().matches("service-icon")) {
		}
	}

	public void showAppControlCol(final boolean show) {
	    // Runs later on the event dispatch thread; hiding also clears the column's sort icon so
	    // the header shows none when the column is added back.
	    SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				if (show) {
					addColumn(appControlCol);
				} else {
					removeColumn(appControlCol);
					((SortFilterHeaderRenderer) appControlCol.getHeaderRenderer()).setSortIcon(null);
				}
	    	}
	    });
	}

	public void showGeolocationCol(final boolean show) {
	    SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				if (show) {
					// check whether column has already been added
					boolean isAdded = false;
					// Compares against the stored TableColumn so that two show calls in a row add
					// the column only once.
					for (int i = 0; i < getColumnCount(); i++) {
						TableColumn tc = getColumnModel().getColumn(i);
						if (tc.equals(geoControlCol)) {
							isAdded = true;
							break;
						}
					}
					
					// add column only if it has not been added
					if (! isAdded) {
						addColumn(geoControlCol);
					}
				} else {
					removeColumn(geoControlCol);
					((SortFilterHeaderRenderer) geoControlCol.getHeaderRenderer()).setSortIcon(null);
				}
	    	}
	    });
	}

	public void showSourcePortCol(final boolean show) {
	    SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				if (show) {
					// check whether column has already been added
					boolean isAdded = false;
					for (int i = 0; i < getColumnCount(); i++) {
						TableColumn tc = getColumnModel().getColumn(i);
						if (tc.equals(sourcePortCol)) {
							isAdded = true;
							break;
						}
					}
					
					// add column only if it has not been added
					if (! isAdded) {
						// addColumn appends at the far right, so the next step moves it from the
						// last view index to sourcePortColumnLocation, e.g. with 12 columns after
						// adding it moves from 11 to the stored position.
						addColumn(sourcePortCol);
						
						// move the appended column back to its original position
						int colCount = getColumnCount();
						moveColumn(colCount - 1, sourcePortColumnLocation);
					}
				} else {
					removeColumn(sourcePortCol);
					((SortFilterHeaderRenderer) sourcePortCol.getHeaderRenderer()).setSortIcon(null);
				}
	    	}
	    });
	}

	public void hideShowPolicyTagCol() {
	    SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				VPMPropertyManager pm = (VPMPropertyManager) propMgr;
				// The cast assumes the property manager is a VPMPropertyManager.
				boolean supportsTags = pm.supportsPolicyTags();
	
				boolean colFound = false;
	
				boolean addedCol = false;
				boolean removedCol = false;
								
				// Checks by identity whether the tag column is currently in the column model.
				Enumeration<TableColumn> e = getColumnModel().getColumns();
				while (e.hasMoreElements()) {
					TableColumn tcol = e.nextElement();
					if (tcol == policyTagCol) {
						colFound = true;
						break;
					}
				}
	
				// Acts only when visibility and support disagree, so calling this repeatedly
				// changes nothing once they match.
				if (supportsTags && !colFound) {
					addColumn(policyTagCol);
					addedCol = true;
				} else if (colFound && !supportsTags) {
					removeColumn(policyTagCol);
					((SortFilterHeaderRenderer) policyTagCol.getHeaderRenderer()).setSortIcon(null);
					removedCol = true;
				}
				
				DetailsViewTableModel dvtm = (DetailsViewTableModel) getModel();			
				// The fit only runs while the model's force flag is set; adding the column clears
				// the flag, so the first add fits once and later toggles keep the widths, while a
				// removal refits and leaves the flag set.
				if ((addedCol || removedCol) && dvtm.getForceFirstAutoResize()) {
					if (addedCol) {
						dvtm.setForceFirstAutoResize(false);
					}
					
					Component cmp = getParent();
					if(cmp instanceof JViewport) {
						// The target width is the scroll pane's width (the viewport's parent)
						// minus its left and right insets.
						int width = (cmp.getParent().getWidth() - cmp.getParent().getInsets().right - cmp.getParent().getInsets().left);
						resizeColumnsToFit(DetailsViewTable.this, width);
					}
				}
	    	}
	    });
	}

	/**
	 * Scales all column widths so that together they fill the given width.
	 * @param table
	 * @param tableWidth
	 */
	private void resizeColumnsToFit(final JTable table,final int tableWidth) {
		
		// Sums the current widths, then scales each by tableWidth/sum, e.g. widths 100, 200 and
		// 300 fitted into 900 give factor 1.5 and 150, 300 and 450.
		int columnsWidth = 0;
		Enumeration<TableColumn> e = table.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
			TableColumn tcol = e.nextElement();
			columnsWidth += tcol.getWidth();
		}
		
		double factor = (double) tableWidth / (double) columnsWidth;
		
		columnsWidth = 0;
		e = table.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
			TableColumn tcol = e.nextElement();
			tcol.setPreferredWidth((int) (tcol.getWidth() * factor));
			columnsWidth += tcol.getPreferredWidth();
		}
		
		// Adjust width
		int delta = tableWidth - columnsWidth;
		
		TableColumn tcol = table.getColumnModel().getColumn(table.getColumnCount() - 1);
		tcol.setPreferredWidth(tcol.getPreferredWidth() + delta);	
	}

	private void jbInit() throws Exception {
		setBackground(Color.WHITE);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setAutoCreateColumnsFromModel(false);
		// With header dragging off, column positions change only through the show, hide and move
		// calls in this class.
		getTableHeader().setReorderingAllowed(false);
		setShowGrid(false);
	}

	private void initTable() {

		// Columns keep their set widths and the table scrolls horizontally instead of shrinking
		// columns to fit the viewport.
		setAutoResizeMode(AUTO_RESIZE_OFF);

		Dimension d = getIntercellSpacing();
		// Removes horizontal spacing between cells but keeps the existing vertical spacing.
		setIntercellSpacing(new Dimension(0, d.height));

		tableModel = new DetailsViewTableModel(propMgr, viewType);
		setModel(tableModel);
		
		sorter = new TableRowSorter<DetailsViewTableModel>(tableModel) {
			public boolean isSortable(int column) {
				return false;
			}
		};
		setRowSorter(sorter);
		
		// The header's view index under the mouse is mapped to a model index to read the column
		// title; any exception, such as a point past the last column giving index -1, yields no
		// tooltip.
		JTableHeader header = new JTableHeader(getColumnModel()){
			public String getToolTipText(MouseEvent e) {
				try {
					java.awt.Point p = e.getPoint();
					int index = columnModel.getColumnIndexAtX(p.x);
					int realIndex = columnModel.getColumn(index).getModelIndex();
					String title = tableModel.getColumn(realIndex).m_title;
					if(title != null &&  title.equals(DetailsViewTableModel.COLUMN_PBR)) {
						return policyBasedRoutingToolTip;
					} else if(title != null && title.equals(DetailsViewTableModel.COLUMN_SDWAN)) {
						return sdWanBasedRoutingToolTip;
					} else if (title != null && title.equals(DetailsViewTableModel.COLUMN_SOURCE_PORT)) {
						return sourcePortToolTip;
					}
					return null;
				}catch(Throwable t) {
					return null;
				}
			}
		};
		setTableHeader(header);
		 
		// The cast assumes the "system-parameters" property holds a SystemParamsObj.
		SystemParamsObj arena = (SystemParamsObj)propMgr.getProp("system-parameters", "");
		boolean autoOrder = arena.isAutoOrderEnabled();

		// Drag and drop of rows is enabled only when auto ordering is off.
		setDragEnabled(!autoOrder);
		setTransferHandler(new TableTransferHandler(propMgr));

		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				sortColumn(e);
			}
		});
		
		int permission = 0;
		// Reads permission 207 from the permission manager; if that fails the value stays 0, so
		// the order column is not editable.
		try {
			permission = ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(207);  
		} catch (Exception e) {
			logger.error(e);
		}
		
		// Order cells are editable only when auto ordering is off and the permission value equals
		// 2.
		boolean columnEditable = (autoOrder || permission != 2 ? false : true);
		
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
		    DefaultTableCellRenderer renderer;
		    // Only model column 0 gets a renderer built with the property manager and auto-order
		    // flag, and only when the manager is a DefaultPropertyManager.
		    if  ((i == 0) && (propMgr instanceof DefaultPropertyManager))
			renderer = new	DetailsViewCellRenderer(vpmProps, (DefaultPropertyManager)propMgr, autoOrder);
		    else
			renderer = new DetailsViewCellRenderer(vpmProps);
				renderer.setHorizontalAlignment(tableModel.getColumn(i).m_alignment);

			// Width and alignment come from the model's column metadata; every column starts with
			// a ReadOnlyCellEditor, which the order column then replaces.
			TableColumn column = new TableColumn(i,	tableModel.getColumn(i).m_width, renderer, null);
			addColumn(column);
			
			SortFilterHeaderRenderer r = new SortFilterHeaderRenderer(header);
			column.setHeaderRenderer(r);
			column.setCellEditor(new ReadOnlyCellEditor());
			
			// add logic that only allows certain rows to be edited, if necesary
			if (tableModel.getColumn(i).m_title.equals(DetailsViewTableModel.COLUMN_ORDER)) {
				// add onscreen rule order editing
				column.setCellEditor(new OrderColumnCellEditor(tableModel, columnEditable));
				
				orderCol = column;
				
				// The order column is the initial sort column, and its header shows the model's
				// icon for that column.
				tableModel.m_sortCol = i;
				r.setSortIcon(tableModel.getColumnIcon(i));
			} else  if (tableModel.getColumn(i).m_title.equals(DetailsViewTableModel.COLUMN_APP_ACTION)) {
 				appControlCol = column;
			} else  if (tableModel.getColumn(i).m_title.equals(DetailsViewTableModel.COLUMN_GEO_ACTION)) {
 				geoControlCol = column;
 			} else if (tableModel.getColumn(i).m_title.equals(DetailsViewTableModel.COLUMN_SOURCE_PORT)) {
 				sourcePortCol = column;
 				// Recorded while columns are still added one per model index, so the view position
 				// equals i.
 				sourcePortColumnLocation = i;
			} else if (tableModel.getColumn(i).m_title.equals(DetailsViewTableModel.COLUMN_TAGS)) {

								
				// add policy tag filtering
				r.setPopupMenu(new FilterPopupMenuTag(propMgr, this));
				// The tag column is the only one given filter controls here, and setCurrentFilter
				// updates filter icons only on headers whose controls are visible.
				r.setShowFilterControls(true);
								
				policyTagCol = column;
			}
		
		
		}

		propMgr.addUIListener(new UIEventListener() {
		    // On "table.order" events the order column becomes editable only when the event object
		    // equals "manual" and permission 207 equals 2; this reads orderCol, so a model without
		    // an order column would fail here.
		    public void uiEvent(UIEvent uie) {
				if ("table.order".equals(uie.getEvent())) {
					boolean autoOrder = uie.getEventObj().equals("manual") ? true : false;
					
					int permission = 0;
					try {
						permission = ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(207);  
					} catch (Exception e) {
						logger.error(e);
					}
					
					boolean columnEditable = (autoOrder && permission == 2 ? true : false);
					OrderColumnCellEditor colEditor = (OrderColumnCellEditor) (orderCol.getCellEditor());
					colEditor.setEditable(columnEditable);
				}
		    }
		});

		VPMPropertyManager pm = (VPMPropertyManager) propMgr;
		if (! pm.is114Mode()) {
			// These hide calls are queued and run after the constructor returns; invokeLater keeps
			// their order, so they run before the tag column check below.
			showAppControlCol(false);
		}
		if (ConfigUtils.isBelowVersion120(pm)) {
			showGeolocationCol(false);
		}
		
		hideShowPolicyTagCol();
		resizeAndRepaint();
	}

	public void sortTable() {
		if(tableModel != null) {
			// The model reorders its own rows using m_sortCol and m_sortAsc.
			tableModel.sortData();
		}
	}
	
	public PolicyObjUI getServiceIconAtRow(int row) {		
		// Maps the view row to a model row, because a row filter can hide rows and shift view
		// indices.
		row = convertRowIndexToModel(row);
		return (PolicyObjUI) tableModel.getRow(row);
	}
	
	public PolicyObjUI[] getSelectedIcons() {
		int[] rows = getSelectedRows();
		if(rows.length == 0) {
			return new PolicyObjUI[0];
		}
		
		ArrayList<PolicyObjUI> laSelected = new ArrayList<PolicyObjUI>();
		for(int i = 0; i < rows.length; i++) {
			int rowIndex = rows[i];
			rowIndex = convertRowIndexToModel(rowIndex);
			PolicyObjUI obj = (PolicyObjUI) tableModel.getRow(rowIndex);
			// Rows whose model object is null are skipped, so the result can be shorter than the
			// selection.
			if(obj == null) {
				continue;
			}
			laSelected.add(obj);
		}
		return (PolicyObjUI[]) laSelected.toArray(new PolicyObjUI[0]);
	}
	
	public void setSelectedIcons(PolicyObjUI[] os) {
		// A null or empty array leaves the selection cleared.
		clearSelection();
		if(os == null || os.length == 0) {
			return;
		}
		
		Vector laCache = tableModel.getAllObjects();
		if(laCache != null) {
			for(int x = 0; x < os.length; x++) {
				if(os[x] == null) {
					continue;
				}
				// Objects are found with indexOf, so equals decides the match; objects missing
				// from the model or hidden by the filter are skipped.
				int index = laCache.indexOf(os[x]);
				if(index == -1) {
					continue;
				}
				index = convertRowIndexToView(index);
				if(index == -1) {
					continue;
				}
				addRowSelectionInterval(index, index);
			}
		}
	}
	
	public int getPolicyArenaOrder(PolicyObjUI obj) {
		return tableModel.getArenaOrder(obj);
	}

	public void scrollToView(PolicyObjUI[] os) {
		if(os == null || os.length == 0) {
			return;
		}
		
		Vector laCache = tableModel.getAllObjects();
		if(laCache != null) {
			// Tracks the smallest view row among the given objects, e.g. objects at view rows 7
			// and 3 scroll the table to row 3.
			int lowestValue = -1;
			for(PolicyObjUI oneObj : os){ 
				int index = laCache.indexOf(oneObj);
				if(index != -1) {
					index = convertRowIndexToView(index);
					if(index != -1) {
						if(lowestValue == -1 || index <lowestValue) {
							lowestValue = index;
						}
					}
				}
			}
			
			if(lowestValue != -1) {
				Rectangle indexRect = getCellRect(lowestValue,0, true);
				if(indexRect!= null) {
					scrollRectToVisible(indexRect);
				}
			}
		}
	}

	public boolean isFirstIconSelected() {
		int selected = getSelectedRow();
		// getSelectedRow returns the lowest selected row or -1 with no selection, so only the
		// first selected row is checked.
		return (selected == 0);
	}

	public boolean isLastIconSelected() {
		int selected = getSelectedRow();
		return (selected == getRowCount() - 1);
	}

	/**
	 * loadTable	Loads the table with content
	 * @param objs  The array of objects to add to the table
	 */
	public void loadTable(PolicyObjUI[] objs) {
		// removeAll removes child components; the rows themselves are cleared in the model on the
		// next line.
		removeAll();
		tableModel.removeAllRows();
		// Even with no objects the change is fired so the view empties.
		if (objs == null || objs.length == 0) {
			tableModel.fireTableDataChanged();
			return;
		}

		tableModel.addRows(objs);
		// Sorting runs before the change event so the view first draws rows already in sort order.
		sortTable();
		tableModel.fireTableDataChanged();
	}

	public void sortColumn(MouseEvent e) {
		SystemParamsObj arena = (SystemParamsObj) propMgr.getProp("system-parameters", "");

		TableColumnModel colModel = getColumnModel();
		// A click past the last column gives -1 and is ignored.
		int index = colModel.getColumnIndexAtX(e.getX());
		if(index == -1) {
			return;
		}
		int modelIndex = colModel.getColumn(index).getModelIndex();
		
		if(index != -1) {
			Rectangle headerRect = getTableHeader().getHeaderRect(index);
			TableColumn t = columnModel.getColumn(index);
			
			TableCellRenderer r = t.getHeaderRenderer();
			Component obj = r.getTableCellRendererComponent(this, t.getHeaderValue(), false, false, -1, index);
			
			Point mousePoint = e.getPoint();
			// Moves the point into the header cell's own coordinates so the renderer can tell
			// which of its parts was clicked.
			mousePoint.translate(-headerRect.x, -headerRect.y);
			MouseEvent newMe = new MouseEvent(getTableHeader(), e.getID(), e.getWhen(),
											 e.getModifiers(), mousePoint.x,mousePoint.y,
											 e.getXOnScreen(),e.getYOnScreen(),
											 e.getClickCount(),e.isPopupTrigger(),0);
			
			// If the renderer handles the click itself, such as a filter control, it returns true
			// and no sort happens.
			boolean isProxy = ((SortFilterHeaderRenderer)obj).mouseClicked(newMe, headerRect.getWidth(), e.getPoint());
			if(isProxy) {
				return;
			}
		}
		
		// Clicking the current sort column flips direction; another column becomes the sort column
		// in ascending order.
		if (tableModel.m_sortCol == modelIndex){
			tableModel.m_sortAsc = !tableModel.m_sortAsc;
		}
		else {
			tableModel.m_sortCol = modelIndex;
			tableModel.m_sortAsc = true;
		}
		
		// Every visible header gets the model's icon for its column, which updates the arrow and
		// clears the old one.
		int columnCnt = colModel.getColumnCount();
		for(int i = 0; i < columnCnt; i++) {
			TableColumn tc = colModel.getColumn(i);
			int tcModelIndex = tc.getModelIndex();
			TableCellRenderer r = tc.getHeaderRenderer();
			Icon sortIcon = tableModel.getColumnIcon(tcModelIndex);
			((SortFilterHeaderRenderer)r).setSortIcon(sortIcon);
		}
		// Selection is captured as objects before sorting, because model row positions change,
		// then restored and scrolled into view.
		PolicyObjUI[] os = getSelectedIcons();
		getTableHeader().repaint();
		sortTable();
		repaint();
		setSelectedIcons(os);
		scrollToView(os);
	}

	public void setPropertyManager(IPropertyManager pm) {
		if(propMgr != null) {
			// Unregisters from the previous manager before switching to the new one.
			propMgr.removePropertyListener(this);
		}
		if(pm == null) {
			this.removeAll();
			propMgr = null; 
		}else if(propMgr != pm){
			propMgr = pm;
			propMgr.addPropertyListener(this);
		}
	}
	
	public IPropertyManager getPropertyManager(){ return propMgr;}
	
	public JFrame getParentFrame() {
		return parent;
	}

	public void saveColumnWidths() {
		try {
			VpmProperties props = VpmProperties.getInstance();
	
			for(int i = 0; i < tableModel.getColumnCount(); i++){
				String colDesc = tableModel.getColumnName(i);
				TableColumn col = null;
				try {
					// getColumn matches the header value JTable set from the model's column name;
					// a hidden column throws, is logged and skipped.
					col = getColumn(colDesc);
				}catch(Exception ex) {
					logger.error("Cannot locate table column: " + colDesc);
					continue;
				}
				// TODO: These property keys are hard-coded.  we need to make the
				// tablemodel's columns aware of these "keys"
				if (viewType == 0) {
					// Each width is stored as a decimal string of the column's current width;
					// titles not listed here are not saved.
					if (colDesc.equals(DetailsViewTableModel.COLUMN_ORDER))
						props.setProperty("firewall.col.order", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_POLICY))
						props.setProperty("firewall.col.action", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_SERVICE))
						props.setProperty("firewall.col.policy_name", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_TYPE))
						props.setProperty("firewall.col.policy_type", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_FROM))
						props.setProperty("firewall.col.from", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_SOURCE_PORT))
						props.setProperty("firewall.col.source_port", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_TO))
						props.setProperty("firewall.col.to", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_PORT))
						props.setProperty("firewall.col.port", "" + col.getWidth());			
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_PBR))
						props.setProperty("firewall.col.pbr", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_SDWAN))
						props.setProperty("firewall.col.sdwan", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_APP_ACTION))
						props.setProperty("firewall.col.app_control", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_GEO_ACTION))
						props.setProperty("firewall.col.geo_control", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_TAGS))
						props.setProperty("firewall.col.tags", "" + col.getWidth()); 
				} else {
					// This key set has a group column and no from, to, source port, PBR or SD-WAN
					// keys.
					if (colDesc.equals(DetailsViewTableModel.COLUMN_ORDER))
						props.setProperty("muvpn.col.order", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_POLICY))
						props.setProperty("muvpn.col.action", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_SERVICE))
						props.setProperty("muvpn.col.policy_name", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_TYPE))
						props.setProperty("muvpn.col.policy_type", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_GROUP))
						props.setProperty("muvpn.col.group", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_PORT))
						props.setProperty("muvpn.col.port", "" + col.getWidth());			
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_APP_ACTION))
						props.setProperty("muvpn.col.app_control", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_GEO_ACTION))
						props.setProperty("muvpn.col.geo_control", "" + col.getWidth());
					else if (colDesc.equals(DetailsViewTableModel.COLUMN_TAGS))
						props.setProperty("muvpn.col.tags", "" + col.getWidth());
				}
			} 
		} catch (Throwable t) {
		    t.printStackTrace();
		    logger.error(t.getMessage(), t);
		}
	}
	
	public boolean isSortedNotOrdered() {
		// True whenever the model's sort column index is not 0.
		return (tableModel.m_sortCol != 0);
	}

    public PolicyFilterObj getCurrentFilter() {
        return currentFilter;
    }

    public void setCurrentFilter(PolicyFilterObj currentFilter, boolean updateIcons) {
        this.currentFilter = currentFilter;

        // A null filter gives a null RowFilter, which removes filtering from the sorter.
        RowFilter rowFilter = this.createRowFilter(this.currentFilter);
        this.sorter.setRowFilter(rowFilter);
        
        if(updateIcons) {
	        TableColumnModel colModel = getColumnModel();
	        int columnCnt = colModel.getColumnCount();
	        for(int i = 0; i < columnCnt; i++) {
	        	TableColumn tc = colModel.getColumn(i);
	        	TableCellRenderer r = tc.getHeaderRenderer();
	        	// Only headers with visible filter controls are reset and then lit again if the
	        	// tags column has any expression on the "Tag" field.
	        	if(r instanceof SortFilterHeaderRenderer && ((SortFilterHeaderRenderer)r).filterControlsVisible()) {
	        		((SortFilterHeaderRenderer)r).updateFilterIcon(false);
	        		
		        	if(currentFilter != null) {
		                for (PolicyFilterObj.Expression e : currentFilter.getExpressionList()) {
		                    String field = e.getField();
		        			if(DetailsViewTableModel.COLUMN_TAGS.equals(tc.getHeaderValue()) &&  "Tag".equals(field)) {
		        				((SortFilterHeaderRenderer)r).updateFilterIcon(true);
		        				break;
		        			}
		                }
		        	}
	        	}
	        }
	        // Resizes and repaints the header so the changed filter icons show.
	        this.getTableHeader().resizeAndRepaint();
        }
    }

    protected PolicyFilterObj.Expression getCurrentFilterExpression(String colName) {
        PolicyFilterObj obj = this.getCurrentFilter();
        if (obj != null) {
            // Looks up only the first expression for that field name.
            return obj.findFirstExpression(colName);
        }
        return null;
    }

    protected void clearFilterExpression(String colName) {
        PolicyFilterObj obj = this.getCurrentFilter();
        if (obj != null) {
            PolicyFilterObj.Expression exp = obj.findFirstExpression(colName);
            // Removes the first expression for the column and reapplies the filter without
            // touching header icons.
            obj.removeExpression(exp);
            this.setCurrentFilter(obj, false);
        }
    }

    protected void updateFilterExpression(PolicyFilterObj.Expression exp) {
        String colName = exp.getField();
        
        PolicyFilterObj obj = this.getCurrentFilter();
        // Creates a new filter when none is set; setCurrentFilter below then stores it.
        if(obj == null) {
        	obj = new PolicyFilterObj();
        }
        
        
        // Keeps one expression per field by replacing the first existing one, e.g. updating "Tag"
        // twice leaves only the newer "Tag" expression.
        PolicyFilterObj.Expression oldExp = obj.findFirstExpression(colName);
        if (oldExp != null)
        	obj.removeExpression(oldExp);
        
        obj.addExpression(exp);
        
        this.setCurrentFilter(obj, false);
    }
	

	public static interface FilterChangeListener {
	    public void filterChanged(FilterChangeEvent fce );
	    
	}
	
	/**
	 * An inner class that carries the filter that was current when filterChanged ran.
	 */
	public class FilterChangeEvent {
	    private PolicyFilterObj filterObj;
	    
	    public FilterChangeEvent(PolicyFilterObj filterObj) {
	        this.filterObj = filterObj;
	    }
	    
	    public PolicyFilterObj getFilterObj() { return filterObj;}
	    
	}

	public void filterChanged() {
		synchronized(this.filterChangeListeners) {
		    // Each listener gets its own event object, and holding the lock keeps the list from
		    // changing during the loop.
		    for(FilterChangeListener fcl : this.filterChangeListeners) {
		        FilterChangeEvent fce = new FilterChangeEvent(this.getCurrentFilter());
		        fcl.filterChanged(fce);
		    }
		}
	}

	public void addFilterChangeListener(FilterChangeListener fcl) {
		synchronized(this.filterChangeListeners) {
		    this.filterChangeListeners.add(fcl);
		}
	}

    /**
     * The result is an AND across expressions, with each expression joining its value filters by
     * AND or OR; e.g. Tag OR [a, b] plus Tag AND [c] becomes and(or(tag a, tag b), and(tag c)).
     */
    protected RowFilter createRowFilter(PolicyFilterObj fpo) {
    
		if (fpo == null) {
		    return null;
		}
		
		ArrayList<RowFilter<Object,Object>> rfList = new ArrayList<RowFilter<Object, Object>>();
		
		for(PolicyFilterObj.Expression ex : fpo.getExpressionList()){
	        String field = ex.getField();
	        PolicyFilterObj.OpType opType = ex.getOp();
	        ArrayList<RowFilter<Object,Object>> rvList = new ArrayList<RowFilter<Object, Object>>();
			
			// Only "Tag" values make filters; other fields are logged and add nothing, so that
			// expression's list stays empty.
			for(String fltr : ex.getValueList()) {
				// handle tag filtering here
				if ("Tag".equals(field)) {
					// fails when the tags column is not shown
					int colIndex = getColumnModel().getColumnIndex(DetailsViewTableModel.COLUMN_TAGS);
					convertColumnIndexToModel(colIndex);
					RowFilter<Object,Object> rf = (RowFilter) new RowFilterTag(fltr);
                    rvList.add(rf);
				} else {
					logger.error("Unsupported field name '" + field + "' for fitering; skipping...");
				}
			}
			
			// RowFilter.andFilter of an empty list includes every row, but orFilter of an empty
			// list includes none, so an empty expression under OR hides all rows.
			RowFilter<Object, Object> rfMaster = null;
			if(opType == PolicyFilterObj.OpType.AND) {
				rfMaster = RowFilter.andFilter(rvList);
			} else {
				rfMaster = RowFilter.orFilter(rvList);
			}
			rfList.add(rfMaster);
		}
	
		// Stays null when the filter has no expressions, which clears filtering.
		RowFilter<Object, Object> rf = null;
		if(rfList.size() > 0) {
	        rf = RowFilter.andFilter(rfList);
		}
	    return rf;
    }
	
}
