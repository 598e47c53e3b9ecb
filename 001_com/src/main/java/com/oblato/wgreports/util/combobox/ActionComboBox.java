/*
 * A combo box whose model can hold JSeparator rows, a clear marker and an action marker as well as
 * normal items. The action listener sends a separator back to the last normal selection, clears
 * the whole list for the clear marker, runs myAction for the action marker, and records the index
 * for any other item in cachedIndex. The item listener shows the item's text as a tooltip for
 * normal items only. Before the popup opens, it is resized to fit the longest item, up to 20 rows
 * high.
 */
package com.oblato.wgreports.util.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.MutableComboBoxModel;
import javax.swing.plaf.basic.BasicComboPopup;

public class ActionComboBox extends JComboBox {

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int reservedIndex = 0; // this index is not clear.
	/**
	 * Last index picked that was a normal item; separator and action selections jump back to it.
	 */
	private int cachedIndex = 0;  // user selected index
	private int comboWidth = 0;

	public ActionComboBox(MutableComboBoxModel aModel) {
		super(aModel);

		this.setRenderer(new ComboBoxActionClearRenderer());
		
		addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent arg0 ) {
				
				Object selectedItem = getSelectedItem();
				
				if(selectedItem instanceof JSeparator) {

					// Reselecting fires this listener again, and that pass lands on a normal item
					// and stores it.
					setSelectedIndex( cachedIndex );

				}else if( selectedItem instanceof MyComboBoxClearObject ) {
					
					// Removes every item, markers included, and resets cachedIndex to 0.
					clearHistory();
				
				} else if( selectedItem instanceof MyComboBoxActionObject ) {

					myAction();

				}else {
					cachedIndex = ActionComboBox.this.getSelectedIndex();
				}
			}
		} );

		addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged( ItemEvent event ) {
				Object selectedItem = getSelectedItem();
				// Cleared first, so separators and markers are left with no tooltip.
				setToolTipText(null);
				if (selectedItem != null && !(selectedItem instanceof JSeparator) && !(selectedItem instanceof MyComboBoxClearObject) && !(selectedItem instanceof MyComboBoxActionObject)) {
					setToolTipText(selectedItem.toString());
				}
			}
		} );
	}
	
	public void myAction() {
		// Returns the selection to the last normal item, so picking the action row does not leave
		// it selected.
		this.setSelectedIndex(cachedIndex);
	}

	public void clearHistory() {
		cachedIndex = 0;
		removeAllItems();
	}

	public int getReservedIndex() {
		return reservedIndex;
	}

	public void setReservedIndex( int reservedIndex ) {
		this.reservedIndex = reservedIndex;
	}

	public int getCachedIndex() {
		return cachedIndex;
	}

	public void setCachedIndex( int cachedIndex ) {
		this.cachedIndex = cachedIndex;
	}

	@Override
	public void firePopupMenuWillBecomeVisible() {
		// Resizes before listeners are told, so the popup opens at the new size.
		resizePopup();
		super.firePopupMenuWillBecomeVisible();
	}

	private void resizePopup() {
		BasicComboPopup popup = (BasicComboPopup)getUI().getAccessibleChild( this,  0 );
		if( popup==null ) {
			return;
		}

		Dimension popupSize = popup.getPreferredSize();
		Dimension comboSize = this.getPreferredSize();

		int maxWidth = (int)comboSize.getWidth();

		// Captured only on the first opening, as the popup's width then, and used as the lower
		// limit for width from then on.
		if( comboWidth<=0 ) {
			comboWidth = popupSize.width;
		}

		int maxHeight = (int)comboSize.getHeight();
		maxHeight = Math.max(maxHeight, (int)popupSize.getHeight());
		
		int itemCount = this.getItemCount();
		
		FontMetrics fMetrics = getFontMetrics(getFont());
		for (int idx = 0; idx < itemCount; idx++) {
			Object item = getItemAt(idx);
			String itemString = null;
			if (item != null) {
				itemString = item.toString();
			}
			if (itemString != null && maxWidth < fMetrics.stringWidth(itemString))
			{
				// Widens to the item's pixel width plus 10 whenever an item is wider than the
				// current maximum.
				maxWidth = fMetrics.stringWidth(itemString) + 10;
			}
		}

		// Replaces the height found above: one row is the font height plus 4, for at most 20 rows.
		// With a row of 15+4 pixels and 8 items that gives 152, and an empty list gives 0.
		maxHeight  = (fMetrics.getHeight() + 4) * Math.min(20, itemCount) ;
		
		JScrollPane scroller = null;
		Component c = popup.getComponent(0);
		if (c instanceof JScrollPane) {
			scroller = (JScrollPane)c;
			if (scroller.getVerticalScrollBar().isVisible()) {
				// Leaves room for a visible vertical scroll bar plus 20 pixels of margin.
				maxWidth += scroller.getVerticalScrollBar().getWidth() + 20;
			}
		}
		maxWidth = Math.max(maxWidth, comboWidth);

		Dimension setSize = new Dimension(maxWidth, maxHeight);
		popup.setPreferredSize(setSize);
		popup.setLayout(new BorderLayout());
		// Adds the scroll pane back at BorderLayout CENTER so it fills the resized popup.
		popup.add(c, BorderLayout.CENTER);

	}
}
