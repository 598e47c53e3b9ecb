package com.oblato.uiutil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JTable whose rows are sorted by clicking a column header, with the header showing an arrow icon
 * for the current sort column and direction.
 */
public class CSortableJTable extends CTable {

	// -----------------------------------------------------------
	// data members
	private int	sortCol;
	private boolean	sortAsc;
	private DefaultTableColumnModel customColumnModel = null;
	private int headerTextAlignment = SwingConstants.CENTER;


	// -----------------------------------------------------------
	// ctors
	public CSortableJTable( DefaultTableModel model ){
		// Starts sorted on column 0 in descending order.
		this(	model, 					// table model
			0,                  	// initial sort column
			false				 );	// initial sort order
	}

	public CSortableJTable( DefaultTableModel model, int sortCol, boolean sortAsc) {
		this(model, sortCol, sortAsc, null);
	}

	public CSortableJTable(DefaultTableModel model, DefaultTableColumnModel customColumnModel) {
		this(	model, 		   // table model
			0,             // initial sort column
			false,			   // initial sort order
		    customColumnModel);
	}
	
	public CSortableJTable( DefaultTableModel model, int sortCol, boolean sortAsc,
			DefaultTableColumnModel customColumnModel ) {

		// These fields must be set before initTable(), which installs the column model and sorts
		// with them.
		this.customColumnModel = customColumnModel;
		this.sortCol = sortCol;           // initial sort column
		this.sortAsc = sortAsc;

		// Auto-create is still on here, so this builds the columns from the model. initTable()
		// then switches auto-create off and attaches renderers to exactly these columns.
		setModel(model);

		// CTable sizes columns by default, so this switches that off and schedules a run().
		setAutoSizeColumns(false);

		initTable();
	}

	//header's text alignment
	// takes one of follow values: JLabel.LEFT etc
	public void setHeaderTextAlignment( int align )
	{
		this.headerTextAlignment = align;
	}

	// -----------------------------------------------------------
	// helpers
	private void initTable() {

		// With auto-create off, later structure changes in the model do not replace the columns,
		// so the sort header renderers stay in place.
		setAutoCreateColumnsFromModel(false);
		if (customColumnModel != null ) {
			this.setColumnModel(customColumnModel);
		}

		// One renderer instance is shared by all headers. It reads sortCol and sortAsc each time a
		// header is painted.
		SortableTableHeaderRenderer tableHeaderRenderer =
			new SortableTableHeaderRenderer();

		TableColumnModel columnModel = this.getColumnModel();

		// add icons to table headers
		for ( int columnNumber = 0, count= columnModel.getColumnCount();
					columnNumber < count; columnNumber++ ){
			columnModel.getColumn( columnNumber )
				.setHeaderRenderer( tableHeaderRenderer );
		}

		// add mouse listener for sorting
		this.getTableHeader().addMouseListener(  new MouseAdapter() {
			public void mouseClicked( MouseEvent mouseEvent) {
				// Returns -1 when the click lands beyond the last column. sortCol is a model column, as
				// the sort reads it, so a moved column sorts by its own data.
				int clickedCol = convertColumnIndexToModel( getColumnModel().getColumnIndexAtX(mouseEvent.getX() ) );
				if ( clickedCol < 0 ){
					return;
				}

				//same column
				if ( sortCol == clickedCol) {
					sortAsc = !sortAsc;
				} else{
					sortCol = clickedCol;
				}

				sortAllRowsBy(
					(DefaultTableModel)getModel(),
					sortCol,
					sortAsc	);
			}			});

		// Sorts once at construction so the rows match the initial header icon.
		sortAllRowsBy();
	}

	// sorts All Rows By specified column (sortCol)
	// ascending order (sortAsc)
	public void sortAllRowsBy(){

		sortAllRowsBy(
			(DefaultTableModel)getModel(),
			sortCol,
			sortAsc	);
	}

	// sorts All Rows By specified column
	// ascending order
	public void sortAllRowsBy( DefaultTableModel model, int col, boolean ascending) {

		TableColumnModel columnModel = getColumnModel();

		// update column headers
		for( int i = 0, count= columnModel.getColumnCount(); i < count; i++ ) {
			TableColumn column	= columnModel.getColumn( i );

			// Header text is reset from the model on every sort, so header values set directly on
			// a column are overwritten.
			column.setHeaderValue(
				model.getColumnName(column.getModelIndex())	);
		}

		getTableHeader().repaint();
		// sort
		sort( model, col, ascending);
		// Sorting rewrites the data vector without any model event, so this event makes the views
		// repaint. For an empty model the row range is 0 to -1.
		model.fireTableChanged( new TableModelEvent( model, 0, model.getRowCount() - 1,	TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE ));
	}

	// sort all rows in the model
	protected void sort( DefaultTableModel model, int col, boolean ascending) {
		// Sorts the model's data vector in place, so every row must be a Vector. Collections.sort
		// is stable, so rows with equal keys keep their relative order.
		Collections.sort( model.getDataVector(),  new ColumnSorter( col, ascending ));
	}

////////////////////////////////////////////////////////////
	class ColumnSorter implements Comparator {
		int colIndex;
		boolean ascending;
		ColumnSorter(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}

		/**
		 * Empty strings count as null, and nulls always sort last whichever direction is chosen.
		 * Comparable values must be comparable with the other values in the column. Other objects
		 * are compared by toString().
		 */
		public int compare(Object a, Object b) {
			Vector v1 = ( Vector )a;
			Vector v2 = ( Vector )b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);

			// Define our sorting for empty strings or nulls
			if ( o1 instanceof String ){
				if (((String)o1).length() == 0 ){
					o1 = null;
				}
			}

			if (o2 instanceof String) {
				if (((String)o2).length() == 0) {
					o2 = null;
				}
			}

			if(o1==null && o2==null) {
				return 0;
			} else if (o1==null) {      // nulls sort after everything else.
				return 1;
			} else if(o2==null) {
				return -1;
			}

			/*
			 * If we can sort, sort, otherwise sort the string representations.
			 */
			if (o1 instanceof Comparable) {
				if(ascending){
					return ((Comparable)o1).compareTo(o2);
				} else {
					return ((Comparable)o2).compareTo(o1);
				}
			} else {
				if(ascending){
					return o1.toString().compareTo(o2.toString());
				} else {
					return o2.toString().compareTo(o1.toString());
				}
			}
		}
	}

////////////////////////////////////////////////////////////

	//custom table header render which knows how to draw icons
	class SortableTableHeaderRenderer extends DefaultTableCellRenderer {

		/**
		 * Icons are loaded relative to this class's package.
		 */
		private ImageIcon ascIcon  = new ImageIcon(
			CSortableJTable.class.getResource("images/sorted_ascend.gif") );
		private ImageIcon descIcon = new ImageIcon(
			CSortableJTable.class.getResource("images/sorted_descend.gif") );

		/**
		 * Here column is the view index, and it is compared with sortCol as a model index.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
			if ( table != null) {
				JTableHeader header = table.getTableHeader();

				if ( header != null ){
					setForeground(header.getForeground());
					setFont(header.getFont());
				}

				//set current sort column & direction icon
				if ( sortCol == table.convertColumnIndexToModel( column ) ) {
					if ( sortAsc ){
						setIcon(ascIcon);
					} else {
						setIcon(descIcon);
					}
				} else {
					setIcon(null);
				}
			} //end if ( table != null )
			setText((value == null) ? "" : value.toString());
			// Uses the look-and-feel header border so these headers match the standard ones.
			setBorder( UIManager.getBorder("TableHeader.cellBorder"));
			//horizontal alignment
			setHorizontalAlignment( headerTextAlignment);
			return this;
		}
	}
}
