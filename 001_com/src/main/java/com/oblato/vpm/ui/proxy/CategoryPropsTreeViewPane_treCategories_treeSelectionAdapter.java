/*
 * Forwards each tree selection change to treCategories_valueChanged, which refreshes the shown
 * card at once, with no adjusting check.
 */
package com.oblato.vpm.ui.proxy;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter implements TreeSelectionListener
{
    CategoryPropsTreeViewPane adaptee;

    /**
     * Registered by the pane's jbInit.
     */
    CategoryPropsTreeViewPane_treCategories_treeSelectionAdapter( CategoryPropsTreeViewPane adaptee )
    {
        this.adaptee = adaptee;
    }

    public void valueChanged( TreeSelectionEvent e )
    {
        adaptee.treCategories_valueChanged( e );
    }
}
