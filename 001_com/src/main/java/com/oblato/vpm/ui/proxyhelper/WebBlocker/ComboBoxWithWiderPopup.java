package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import java.awt.Dimension;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/*
 * Combo box whose popup is at least as wide as the combo box's
 * preferred width.
 */

public class ComboBoxWithWiderPopup
	extends JComboBox
	implements PopupMenuListener
{
   public ComboBoxWithWiderPopup()  {
	super();
	addPopupMenuListener(this);
   }

   public ComboBoxWithWiderPopup(ComboBoxModel aModel) {
	super(aModel);
	addPopupMenuListener(this);
   }

   public ComboBoxWithWiderPopup(Object[] items) {
	super(items);
	addPopupMenuListener(this);
   }

   public ComboBoxWithWiderPopup(Vector items) {
	super(items);
	addPopupMenuListener(this);
   }

   /*
	* This method is called just before the popup menu is displayed.
	*/
   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
   	// The popup is taken from accessible child 0 of the combo UI. If no JPopupMenu is there, the
   	// width is left unchanged.
   	JComboBox mySource = (JComboBox)e.getSource();


   	/*
   	 * Get first child of the combo box
   	 */

   	Accessible thisAc = mySource.getUI().getAccessibleChild(mySource, 0);
	if (!(thisAc instanceof JPopupMenu)) {
	        return;
	}

	JPopupMenu mypop = (JPopupMenu)thisAc;

   	// The popup is never narrower than the box. For example, preferred width 180 and actual width
   	// 120 give 180.
   	int n = Math.max(mySource.getPreferredSize().width,
		mySource.getWidth());

	// The size is only reset when it differs, which avoids redundant relayout on every open.
	if (mypop.getPreferredSize().width != n) {
		/*
		 * (TRY to) set it
		 */
		mypop.setPreferredSize(new Dimension(n,
			mypop.getPreferredSize().height));
		mypop.getLayout();
	}
   }

   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }

   public void popupMenuCanceled(PopupMenuEvent e) {}
}
