package com.oblato.serveradmin.reportserver;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * CheckListCellRenderer determines what the cells will look like in the
 * Appliance List.
 * 
 */


public class CheckListCellRenderer extends JPanel implements ListCellRenderer {
	 /**
		 * Constructor for CheckListCellRenderer.
		 * @param delegate ListCellRenderer
		 * @param selectionModel ListSelectionModel
		 */
	public CheckListCellRenderer(ListCellRenderer delegate, ListSelectionModel selectionModel) {
	    // The delegate draws the cell content. This panel only adds the check box beside it.
	    this.delegate = delegate;
	    this.selectionModel = selectionModel;
	    setLayout(new BorderLayout());
	    // Non-opaque, so the delegate component's background shows through.
	    setOpaque(false);
	    checkBox.setOpaque(false);
	  }

	  private ListCellRenderer delegate;

	  private ListSelectionModel selectionModel;

	  private JCheckBox checkBox = new JCheckBox();

	  /** 
	   * Wraps the delegate's cell component with a check box reflecting the selection state.
	   * @param list
	   * @param value
	   * @param index
	   * @param isSelected
	   * @param cellHasFocus
	 * @return this panel
	   */
	  @Override
	  public Component getListCellRendererComponent(JList list, Object value, int index,
	      boolean isSelected, boolean cellHasFocus) {
	    
		 Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected,
	        cellHasFocus);
	    // The check state comes from selectionModel, not from isSelected, so it can differ from
	    // the list's highlight.
	    checkBox.setSelected(selectionModel.isSelectedIndex(index));
	    // One panel is reused for every cell, so the previous cell's components are cleared first.
	    removeAll();
	    add(checkBox, BorderLayout.WEST);
	    add(comp, BorderLayout.CENTER);
	    return this;
	  }
}
