package com.oblato.uiutil;

import java.awt.Dimension;
import java.awt.Point;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class WideJComboBox extends JComboBox implements PopupMenuListener {

	private int extraWidth;
	private JScrollPane scrollPane;
	private boolean layingOut = false;
	
	public WideJComboBox(int extraWidth, boolean watchForLongItems) {
		this.extraWidth = extraWidth;
		if (watchForLongItems) {
			this.addPopupMenuListener(this);
		}
	}
	
	 @Override
	// make the list part of the combo box be as wide as its widest item.
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		final JComboBox this_combo = (JComboBox)e.getSource(); 
		
		//if it has no items then there is no point doing any work
		if (this_combo.getItemCount()==0) {
			return;
		}
		
		// can get AccessibleContext from combobox to get to accessible child (the combo box popup object)
		final Accessible accessibleChild = this_combo.getAccessibleContext().getAccessibleChild(0);
		// e.g. WindowsComboPopup is a class that extends BasicComboPopup
		if (accessibleChild instanceof BasicComboPopup) {
			// This runs after the popup is shown, so the item count checked here may differ from
			// the one checked above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// can get popup menu from combo box
					BasicComboPopup acc = (BasicComboPopup)accessibleChild;        		  
					// access to the list part of the combo box
					JList list = acc.getList();
					// can't get to the scroll pane this way - it doesn't appear until the popup menu is shown..
					scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
					
					// reset the horizontal view position so the list is shown from its left edge
					final JViewport jviewport = scrollPane.getViewport();
					Point viewPosition = jviewport.getViewPosition();
					viewPosition.x = 0;
				    jviewport.setViewPosition(viewPosition);
					
					JScrollBar hScrollBar = scrollPane.getHorizontalScrollBar();
					// A new horizontal bar is made on each show, because
					// popupMenuWillBecomeInvisible sets it to null.
					if (hScrollBar == null) {
						hScrollBar= new JScrollBar(JScrollBar.HORIZONTAL);
						scrollPane.setHorizontalScrollBar(hScrollBar);
						scrollPane.setHorizontalScrollBarPolicy(
								ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					}
			        
					//Now the scroll bar is visible and thus it's width needs to be accounted for
					int vScrollBarWidth = 0;
					// The vertical bar only takes width when there are more items than visible
					// rows.
					if (this_combo.getItemCount() > this_combo.getMaximumRowCount())
						vScrollBarWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;

					Dimension originalScrollPaneSize = scrollPane.getPreferredSize();
					// Only the height grows, by the horizontal bar's height, so the bar doesn't
					// cover the last row. Example: a 200-wide pane with a 230-wide list and a
					// 17-wide vertical bar gets a taller pane.
					if (list.getPreferredSize().width+vScrollBarWidth > originalScrollPaneSize.width) {
				        Dimension d = originalScrollPaneSize;
				        d.height += hScrollBar.getPreferredSize().height;
				        scrollPane.setPreferredSize(d);
				        scrollPane.setMaximumSize(d);
				        scrollPane.revalidate();
					}         

					// place the popup directly below the combo box
					Point point = this_combo.getLocationOnScreen();
					int height = this_combo.getPreferredSize().height;
			        
					// move it one pixel off first so the final location is actually applied
					acc.setLocation(point.x, point.y + height-1);
					acc.setLocation(point.x, point.y + height);
				}
			});
		}

	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// remove the horizontal scroll bar that was added while the popup was showing
		if (scrollPane != null) {
			scrollPane.setHorizontalScrollBar(null);
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
	
	// the below lines make combos be long enough for the item in them
	// and add extra width to the combo box outside of layout
	@Override
	public void doLayout() {
		// While laying out, getSize reports the real size so children fit the actual bounds. The
		// finally block resets the flag even if layout throws.
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		// Outside layout the width is the actual width plus extraWidth, plus any shortfall from
		// the preferred width. Example: actual 100, preferred 130 and extraWidth 50 give 100+50+30
		// = 180.
		int extra = 0;
		Dimension dim = super.getSize();
		Dimension prefDim = this.getPreferredSize();
		if (dim.width < prefDim.width) {
			extra = prefDim.width - dim.width;
		}
		if (!layingOut) {
			dim.width += this.extraWidth+extra;
		}
		return dim;
	}	
}
