package com.oblato.vpm.ui.util.treetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * CheckBoxTreeCellRenderer is responsible for drawing CheckBoxTreeNodes in the TreeTable.
 * 
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer {

	/**
	 * Shared by every instance and used only to read the selection and non-selection background
	 * colours.
	 */
	static DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
	JCheckBox checkbox;
	JLabel label;
	/**
	 * When false, the checkbox keeps the non-selection colour set once in createRenderer. When
	 * true, its colour is set on every render.
	 */
	boolean paintCheckBoxBackground = false;
	
	/**
	 * Default Cell Renderer constructor, calls createRenderer with false as a parameter
	 */
	public CheckBoxTreeCellRenderer()
	{
		createRenderer(false);
	}
	/**
	 * Constructor which configures the renderer to either have a checkbox with the tree background or not.
	 * 
	 * @param paintCheckBoxBackground if true then set the checkbox background color to the tree background color, 
	 * 				otherwise it is set to the normal background color
	 */
	public CheckBoxTreeCellRenderer(boolean paintCheckBoxBackground)
	{
		createRenderer(paintCheckBoxBackground);
	}
	
	/**
	 * Creates a JCheckBox to follow the background of this renderer based on the parameter
	 * 
	 * @param paintCheckBoxBackground if true then make the checkbox take on the tree background color otherwise rely on the 
	 * 									default background color
	 */
	private void createRenderer(boolean paintCheckBoxBackground)
	{
		this.paintCheckBoxBackground = paintCheckBoxBackground;
		checkbox = new JCheckBox();
		label = new JLabel();
		
		setLayout( new BorderLayout(5,0));
		add(checkbox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		if ( !paintCheckBoxBackground)
			checkbox.setBackground(defaultRenderer.getBackgroundNonSelectionColor());
	}
	
	/**
	 * TreeCellRenderer interface
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean focused)
	{
		String	msg = tree.convertValueToText(value, isSelected,
									expanded, leaf, row, focused);
		
		
		label.setText(msg);
		
		// Other nodes have no stored state, so their checkbox just mirrors the row selection.
		if ( value instanceof CheckBoxTreeNode )
		{
			CheckBoxTreeNode node = (CheckBoxTreeNode)value;
			checkbox.setSelected( node.isSelected() );
			checkbox.setEnabled( node.isEnabled() );
		}
		else
			checkbox.setSelected(isSelected);

		// The same panel is returned for every cell, so the backgrounds must be reset on each
		// call; otherwise a previous row's colour would carry over.
		Color bg = null;
		if ( isSelected )
			bg = defaultRenderer.getBackgroundSelectionColor();
		else bg = defaultRenderer.getBackgroundNonSelectionColor();
			
		setBackground(bg);
		if ( paintCheckBoxBackground)
			checkbox.setBackground(bg);
					
		return this;
	}
}
