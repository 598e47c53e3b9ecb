/*
 * Forwards each selection change in the pane's category list to lstCategories_valueChanged, which
 * skips still-adjusting events and then shows the matching card.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CategoryPropsListViewPane_lstCategories_listSelectionAdapter implements ListSelectionListener
{
    CategoryPropsListViewPane adaptee;

    /**
     * Registered by the pane's jbInit.
     */
    CategoryPropsListViewPane_lstCategories_listSelectionAdapter( CategoryPropsListViewPane adaptee )
    {
        this.adaptee = adaptee;
    }

    public void valueChanged( ListSelectionEvent e )
    {
        adaptee.lstCategories_valueChanged( e );
    }
}
