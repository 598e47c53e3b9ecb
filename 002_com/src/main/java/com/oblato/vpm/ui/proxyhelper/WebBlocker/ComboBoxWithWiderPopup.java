/*
 * A combo box whose drop-down popup is never narrower than the box itself. Each constructor
 * registers the box as its own popup listener, so this works whichever constructor is used. Just
 * before the popup shows, the popup is widened. The other two popup callbacks do nothing.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A generic JComboBox which widens the drop down menu to at least the
 * preferred width of the combo box.
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ComboBoxWithWiderPopup extends JComboBox implements PopupMenuListener
{
    public ComboBoxWithWiderPopup()
    {
        addPopupMenuListener(this);
    }


    public ComboBoxWithWiderPopup(ComboBoxModel model)
    {
        super(model);

        addPopupMenuListener(this);
    }


    public ComboBoxWithWiderPopup(Object[] items)
    {
        super(items);

        addPopupMenuListener(this);
    }


    public ComboBoxWithWiderPopup(Vector items)
    {
        super(items);

        addPopupMenuListener(this);
    }


    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        JComboBox comboBox = (JComboBox)e.getSource();
        // The popup is looked up as the UI's first accessible child. UIs that expose something
        // else there are left alone.
        Object child = comboBox.getUI().getAccessibleChild(comboBox, 0);

        if (!(child instanceof JPopupMenu))
            return;

        JPopupMenu popup = (JPopupMenu)child;
        // Takes the larger of preferred and actual width, e.g. preferred 120 and current 200 give
        // 200.
        int maxWidth = Math.max(comboBox.getPreferredSize().width, comboBox.getWidth());

        // The popup's own height is kept, and the size is reset only when the width differs.
        if (popup.getPreferredSize().width != maxWidth)
        {
            popup.setPreferredSize(new Dimension(maxWidth, popup.getPreferredSize().height));
            popup.getLayout();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }
}
