package com.oblato.vpm.ui.util.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CenterLabelTableRenderer renders a label in a cell, optionally centered, bold and bordered
 */
public class CenterLabelTableCellRenderer extends DefaultTableCellRenderer
{

	Font normalFont;
	Font boldFont;

	/**
	 * Default constructor that draws a border around the label
	 */
	public CenterLabelTableCellRenderer()
	{
		// Draws a border only; the text stays left-aligned and in the normal font.
		this(true, false, false);
	}

	/**
	 * Constructor with parameter to draw a border around the label and/or center it and/or make it bold
	 * @param drawBorder if true draws a border around the label
	 * @param centered if true draws the label centered 
	 * @param bolded if true bold the label
	 */
	public CenterLabelTableCellRenderer( boolean drawBorder, boolean centered, boolean bolded )
	{
		// Uses the table header's cell border, so the cell looks like a header cell.
		if ( drawBorder )
			this.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		if ( centered )
			this.setHorizontalAlignment( SwingConstants.CENTER );
		this.normalFont = this.getFont();
		this.boldFont = this.normalFont.deriveFont( Font.BOLD );
		if ( bolded )
			this.setFont( boldFont );
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column )
	{
		// value must not be null, since toString is called on it. Selection and focus are ignored,
		// so selected rows look like other rows.
		this.setText( value.toString() );
		this.setEnabled( table.isEnabled() );
		return this;
	}
}
