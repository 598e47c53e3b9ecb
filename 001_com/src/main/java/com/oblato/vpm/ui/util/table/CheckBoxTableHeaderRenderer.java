/*
 * Provides a table-header renderer that shows a select-all checkbox. The first render call binds
 * it to one table and column and registers it as a header mouse listener and a model listener. A
 * click over that header column toggles the box, and actionPerformed writes the new state into
 * every row of the column. Model changes to that column recompute whether all rows are checked and
 * update the box to match.
 */
package com.oblato.vpm.ui.util.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer for a checkbox in the header of a table.
 * The checkbox allows select all or select none.
 */
public class CheckBoxTableHeaderRenderer extends JPanel
	implements
		TableCellRenderer,
		ActionListener,
		MouseListener,
		TableModelListener
{

	private JTable table = null;

	private int column = -1;

	private JCheckBox checkbox;

	public CheckBoxTableHeaderRenderer()
	{
		this.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );

		checkbox = new JCheckBox();
		checkbox.setHorizontalAlignment( JCheckBox.CENTER );
		checkbox.addActionListener( this );

		setLayout( new BorderLayout() );
		add( checkbox, BorderLayout.CENTER );
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column )
	{
		// Binding happens only once, so later render calls for another table or column keep the
		// first binding.
		if ( this.table == null )
		{
			this.table = table;
			this.column = column;
			table.getTableHeader().addMouseListener( this );
			table.getModel().addTableModelListener( this );
		}
		this.setEnabled( table.isEnabled() );
		return this;
	}

	public boolean isSelected()
	{
		return checkbox.isSelected();
	}

	public void setSelected( boolean value )
	{
		checkbox.setSelected( value );
	}

	public boolean isEnabled()
	{
		return checkbox.isEnabled();
	}

	/**
	 * Enabled state is delegated to the inner checkbox; the panel's own enabled flag is not
	 * changed.
	 */
	public void setEnabled( boolean value )
	{
		checkbox.setEnabled( value );
	}

	public void mouseClicked( MouseEvent e )
	{
		if ( table.getTableHeader().columnAtPoint( e.getPoint() ) != column )
			return;
		// doClick fires actionPerformed, which pushes the state to the rows; the header is
		// repainted because a renderer is only a stamp, not a live component.
		checkbox.doClick();
		table.getTableHeader().repaint();
	}

	public void mousePressed( MouseEvent e )
	{}

	public void mouseReleased( MouseEvent e )
	{}

	public void mouseEntered( MouseEvent e )
	{}

	public void mouseExited( MouseEvent e )
	{}

	public void actionPerformed( ActionEvent e )
	{
		if ( table == null || column < 0 )
			return;
		boolean state = checkbox.isSelected();
		for ( int row = 0; row < table.getRowCount(); row++ )
		{
			table.setValueAt( state, row, column );
		}
	}

	public void tableChanged( TableModelEvent e )
	{
		// The stored column is a view index, but event columns are model indices.
		int modelColumn = table.convertColumnIndexToModel( column );
		if ( e.getColumn() != modelColumn )
			return;

		// With no rows the loop never runs, so the box ends up checked. For rows true, false, true
		// the loop breaks at row 1 and the box is cleared.
		boolean allSelected = true;
		TableModel model = (TableModel) e.getSource();
		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			Boolean state = ( (Boolean) model.getValueAt( row, modelColumn ) );
			if ( state.booleanValue() == false )
			{
				allSelected = false;
				break;
			}
		}
		checkbox.setSelected( allSelected );

		table.getTableHeader().repaint();
	}
}
