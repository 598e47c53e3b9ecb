package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a combo box in a table.
 */
public class ComboBoxTableCellRenderer extends JComboBox implements TableCellRenderer
{

	public ComboBoxTableCellRenderer( Object items[] )
	{
		super( items );
	}

	public ComboBoxTableCellRenderer( ComboBoxModel aModel )
	{
		super( aModel );
	}

	/**
	 * Calculate what the renderer should display.  In this case we want
	 * it to draw using the standard selection colors.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column )
	{
		// One instance paints every cell, so both branches set the colors to keep them from
		// carrying over from the previous cell.
		if ( isSelected )
		{
			setForeground( table.getSelectionForeground() );
			super.setBackground( table.getSelectionBackground() );
		}
		else
		{
			setForeground( table.getForeground() );
			setBackground( table.getBackground() );
		}
		// Selects the cell's value for display only; the renderer edits nothing.
		setSelectedItem( value );
		this.setEnabled( table.isEnabled() );
		return this;
	}
}
