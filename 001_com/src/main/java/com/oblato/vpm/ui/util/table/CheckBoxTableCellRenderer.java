package com.oblato.vpm.ui.util.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for a checkbox in a table.
 */
public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer
{

	/**
	 * Default constructor. 
	 * Show the check box in the center.
	 */
	public CheckBoxTableCellRenderer()
	{
		this.setHorizontalAlignment( JCheckBox.CENTER );
	}

	/**
	 * Overrides the default method to set the state of the checkbox
	 * to match the value.
	 * 
	 * @param table - the table containing the cell
	 * @param value - the value in the cell
	 * @param isSelected - whether the cell is selected
	 * @param hasFocus Whether the cell has input focus
	 * @param row - the row for the cell
	 * @param column - the column for the cell
	 * @return Component
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column )
	{
		// Null or non-Boolean values render unchecked.
		if ( value instanceof Boolean )
		{
			this.setSelected( ( (Boolean) value ).booleanValue() );
		}
		else
		{
			this.setSelected( false );
		}
		if ( isSelected )
		{
			this.setBackground( table.getSelectionBackground() );
			this.setForeground( table.getSelectionForeground() );
		}
		else
		{
			this.setBackground( table.getBackground() );
			this.setForeground( table.getForeground() );
		}
		// One instance paints every cell, so its state is set on each call. A disabled table draws
		// disabled boxes.
		this.setEnabled( table.isEnabled() );
		return this;
	}
}
