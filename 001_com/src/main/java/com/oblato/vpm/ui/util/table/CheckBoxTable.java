package com.oblato.vpm.ui.util.table;

import com.oblato.vpm.ui.util.NoFocusCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renders a table with rows of an externally provided set of 
 * checkboxes.  One checkbox per row is displayed.
 */
public class CheckBoxTable extends javax.swing.JTable
{
	/**
	 * The model keeps no array of its own. It reads and replaces the enclosing table's checkboxes
	 * field, so getData always returns the array the model shows.
	 */
	class CheckBoxTableModel extends javax.swing.table.AbstractTableModel
	{

		CheckBoxTableModel( JCheckBox[] items )
		{
			// The caller's array is held as is. Later changes to its boxes show after the next
			// repaint or model event.
			checkboxes = items;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return checkboxes.length;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return 2;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt( int row, int col )
		{
			if ( col == 0 )
			{
				// These are separate instances from Boolean.TRUE and Boolean.FALSE, so compare
				// them with equals, not ==.
				return checkboxes[row].isSelected() ? TRUE_VALUE : FALSE_VALUE;
			}
			else
			{
				// Any column other than 0 yields the label.
				return checkboxes[row].getText();
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		public Class getColumnClass( int c )
		{
			if ( c == 0 )
				return Boolean.class;
			else
				return String.class;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable( int row, int col )
		{
			if ( col == 0 )
				return true;
			else
				return false;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt( Object value, int row, int col )
		{
			// Column 0 accepts only a Boolean; any other type fails the cast.
			if ( col == 0 )
				checkboxes[row].setSelected( ( (Boolean) value ).booleanValue() );

			super.setValueAt( value, row, col );
			// Tells the table to repaint the cell, because the state lives in the checkbox rather
			// than in the model.
			super.fireTableCellUpdated( row, col );
		}

		/**
		 * Set the checkboxes.
		 * Allows table model to be used to change the checkboxes if the selection changes
		 * 
		 * @param items new checkboxes for the list
		 */
		public void setData( JCheckBox[] items )
		{
			checkboxes = items;
			super.fireTableDataChanged();
		}

		/**
		 * Set all checkboxes to value. True will check, false will uncheck.
		 * 
		 * @param value true to check; false to uncheck
		 */
		public void setAll( boolean value )
		{
			for ( int i = 0; i < checkboxes.length; i++ )
			{
				checkboxes[i].setSelected( value );
			}
			// Sends one event for the whole table rather than one per row.
			super.fireTableDataChanged();
		}
	}

	/**
	 * The checkbox components.
	 */
	private JCheckBox checkboxes[];

	/**
	 * The table model.
	 */
	private CheckBoxTableModel tableModel;

	/**
	 * Constants to represent the two table values for a checkbox.
	 */
	static Boolean TRUE_VALUE = new Boolean( true );
	static Boolean FALSE_VALUE = new Boolean( false );

	/**
	 * Create content.
	 */
	private void createContent( JCheckBox items[] )
	{
		// A null array becomes an empty one, so getRowCount returns 0.
		if ( items == null )
		{
			tableModel = new CheckBoxTableModel( new JCheckBox[0] );
		}
		else
		{
			tableModel = new CheckBoxTableModel( items );
		}
		// setModel rebuilds the columns, so the width fix at the end must run after it.
		setModel( tableModel );

		setShowGrid( false );
		setTableHeader( null );
		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		setIntercellSpacing( new java.awt.Dimension( 0, 0 ) );
		setDefaultRenderer( String.class, new com.oblato.vpm.ui.util.NoFocusCellRenderer() );
		// This is the nested CheckBoxTableCellRenderer below, which shadows the package-level
		// class of the same name. It takes the table's background so the box cells match the rows.
		setDefaultRenderer( Boolean.class, new CheckBoxTableCellRenderer( this.getBackground() ) );
		setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		fixBoxColumnWidth();
	}

	/**
	 * Create a checkbox for each string specified in the param.
	 * 
	 * @param labels A list of strings
	 * @return The array list of checkboxes
	 */
	private JCheckBox[] createCheckBoxes( String[] labels )
	{
		if ( labels == null )
			return null;
		JCheckBox[] items = new JCheckBox[labels.length];

		for ( int i = 0; i < labels.length; i++ )
		{
			items[i] = new JCheckBox( labels[i] );
		}
		return items;
	}

	/**
	 * Default constructor.
	 */
	public CheckBoxTable()
	{
		createContent( null );
	}

	/**
	 * The external array of checkboxes will be used to
	 * initialize the table.
	 * 
	 * @param items
	 */
	public CheckBoxTable( JCheckBox[] items )
	{
		createContent( items );
	}

	/**
	 * The array of strings will be used to create a new array of
	 * checkboxes for use in initializing the table.
	 * 
	 * @param labels
	 */
	public CheckBoxTable( String[] labels )
	{
		createContent( createCheckBoxes( labels ) );
	}

	/**
	 * Return the items associated with the model.
	 * 
	 * @return The items as an array.
	 */
	public JCheckBox[] getData()
	{
		return checkboxes;
	}

	/**
	 * Set the table model data to the new array of checkboxes.
	 * 
	 * @param items The new array of checkboxes.
	 */
	public void setData( JCheckBox[] items )
	{
		tableModel.setData( items );
		fixBoxColumnWidth();
	}

	/**
	 * Set the table model data to the equivalent array of checkboxes
	 * generated from the array of strings.
	 * 
	 * @param labels The new array of strings.
	 */
	public void setData( String[] labels )
	{
		tableModel.setData( createCheckBoxes( labels ) );
		fixBoxColumnWidth();
	}

	/**
	 * Set all the checkboxes to the state specified by the parameter.
	 * 
	 * @param value True will check, false will uncheck
	 */
	public void setAll( boolean value )
	{
		tableModel.setAll( value );
	}

	/**
	 * Return the value at the given column and row.
	 * 
	 * @return The selection state as a Boolean for column 0 and the label otherwise.
	 */
	public Object getValueAt( int row, int column )
	{
		return tableModel.getValueAt( row, column );
	}

	/**
	 * If the checkbox passed as an argument is member of the checkbox array,
	 * select the appropriate row
	 * 
	 * @param box The checkbox to be searched for.
	 */
	public void setSelectedValue( JCheckBox box )
	{
		// Matches by identity, not by label. A box that is not in the array leaves the selection
		// unchanged. If the same box occurs twice, the last row wins.
		for ( int i = 0; i < checkboxes.length; i++ )
		{
			if ( checkboxes[i] == box )
			{
				setRowSelectionInterval( i, i );
			}
		}
	}

	/**
	 * Fix the width of the checkbox column.
	 */
	private void fixBoxColumnWidth()
	{
		// Column 0 always exists because the model reports two columns.
		TableColumn boxColumn = getColumnModel().getColumn( 0 );

		// Setting min, max and preferred all to 20 pins the width. Under AUTO_RESIZE_LAST_COLUMN
		// the label column takes the rest.
		boxColumn.setPreferredWidth( 20 );
		boxColumn.setMaxWidth( 20 );
		boxColumn.setMinWidth( 20 );
	}

	/**
	 * Scroll to such a position so that the cell at the specified row and column indices
	 * is visible and placed as close as possible to the center of the visible area.
	 * @param table the jtable to scroll
	 * @param rowIndex vertical location of the cell that should be made visible and centered
	 * @param vColIndex horizontal location of the cell that should be made visible and centered
	 */
	public static void scrollToCenter( javax.swing.JTable table, int rowIndex, int vColIndex )
	{
		// -1 is what JTable returns for no selection or a point outside the table, so there is
		// nothing to scroll to.
		if ( rowIndex == -1 || vColIndex == -1 )
			return;
		// A table that is not inside a viewport, for example one with no scroll pane, cannot
		// scroll.
		JViewport port = getComponentViewPort( table );
		if ( port == null )
		{
			return;
		}

		Rectangle newRect = table.getCellRect( rowIndex, vColIndex, true );
		Rectangle viewRect = port.getViewRect();
		// Makes the cell rectangle relative to the visible area, which is the form
		// JViewport.scrollRectToVisible expects.
		newRect.setLocation( newRect.x - viewRect.x, newRect.y - viewRect.y );

		// Example: a 100-pixel-high view and a 16-pixel row give centerY = 42. A cell at or below
		// that offset is moved 42 down, so scrolling its lower edge into view leaves it about
		// mid-view. A cell above it is moved 42 up instead.
		int centerX = ( viewRect.width - newRect.width ) / 2;
		int centerY = ( viewRect.height - newRect.height ) / 2;
		if ( newRect.x < centerX )
			centerX = -centerX;
		if ( newRect.y < centerY )
			centerY = -centerY;
		newRect.translate( centerX, centerY );
		port.scrollRectToVisible( newRect );
	}

	/**
	 * Determine if a cell is visible or not
	 * @return true if cell is visible else return false
	 */
	public static boolean isCellVisible( javax.swing.JTable table, int rowIndex, int vColIndex )
	{
		if ( rowIndex == -1 || vColIndex == -1 )
			return false;

		JViewport port = getComponentViewPort( table );
		if ( port == null )
			return false;

		Rectangle newRect = table.getCellRect( rowIndex, vColIndex, true );
		Point cellPosition = port.getViewPosition();
		// Same offset as in scrollToCenter, but taken from the view position directly.
		newRect.setLocation( newRect.x - cellPosition.x, newRect.y - cellPosition.y );

		Rectangle viewRect = new Rectangle( port.getExtentSize() );
		// Only a cell fully inside the view counts; a partly visible cell returns false.
		return viewRect.contains( newRect );
	}

	/**
	 * Scroll the view so that the cell at the specified row and column indices
	 * is visible, if it's not. Otherwise, the view is left alone.
	 * @param table the jtable to scroll
	 * @param rowIndex vertical location of the cell that should be made visible
	 * @param vColIndex horizontal location of the cell that should be made visible
	 */
	public static void makeCellVisible( javax.swing.JTable table, int rowIndex, int vColIndex )
	{
		if ( rowIndex == -1 || vColIndex == -1 )
			return;

		JViewport port = getComponentViewPort( table );
		if ( port == null )
			return;

		Rectangle newRect = table.getCellRect( rowIndex, vColIndex, true );
		Rectangle viewRect = port.getViewRect();
		newRect.setLocation( newRect.x - viewRect.x, newRect.y - viewRect.y );

		Rectangle viewSizeRect = new Rectangle( port.getExtentSize() );
		// Scrolls only when the cell is not fully visible, and then centers it the way
		// scrollToCenter does.
		if ( viewSizeRect.contains( newRect ) == false )
		{
			int centerX = ( viewRect.width - newRect.width ) / 2;
			int centerY = ( viewRect.height - newRect.height ) / 2;
			if ( newRect.x < centerX )
				centerX = -centerX;
			if ( newRect.y < centerY )
				centerY = -centerY;
			newRect.translate( centerX, centerY );
			port.scrollRectToVisible( newRect );
		}
	}

	/**
	 * Recursive function to find a JViewport in all container (e.g JScrollPane)
	 * If it's not found return null 
	 * @param component Container component where the viewPort must be found
	 */
	public static JViewport getComponentViewPort( Container component )
	{
		// The component itself counts, so passing a viewport returns that viewport.
		if ( component instanceof JViewport )
		{
			return (JViewport) component;
		}

		// Walks up the parents. The first viewport ancestor wins, and null means there is none up
		// to the top.
		Container parent = component.getParent();
		if ( parent == null )
		{
			return null;
		}
		else if ( parent instanceof JViewport )
		{
			return (JViewport) parent;
		}
		else
		{
			return getComponentViewPort( parent );
		}
	}

	public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer
	{
		public CheckBoxTableCellRenderer( Color b )
		{
			this.setBackground( b );
		}

		/**
		 * Overrides the default method to set the state of the checkbox
		 * to match the value.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column )
		{
			this.setSelected( ( (Boolean) value ).booleanValue() );
			return this;
		}
	}
}
