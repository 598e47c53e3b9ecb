package com.oblato.vpm.ui.util.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that, besides the usual TreeModelListener events, also notifies
 * TreeNodeChangeListeners whenever nodeChanged is called.
 */
public abstract class AbstractTreeTableModel extends DefaultTreeModel
      implements TreeTableModel {
   EventListenerList nodeChangeListeners;

   public AbstractTreeTableModel(TreeNode nodes) {
      super(nodes);
      nodeChangeListeners = new EventListenerList();
   }

   /**
    * Indicates whether the cell at the specified position is editable.
    * 
    * @param node the tree node at cell
    * @param column the column index
    * @return <code>true</code> if the cell is editable, otherwise <code>false</code>
    */
   public boolean isCellEditable(Object node, int column) {
      // Only the tree column (the one whose class is TreeTableModel) counts as editable; every
      // other column is read-only.
      return getColumnClass(column) == TreeTableModel.class;
   }

   /**
    * Does nothing; this model does not store cell values.
    */
   public void setValueAt(Object aValue, Object node, int column) {
   }

   /**
    * fires a nodeChanged event on the model.
    * 
    * @param node the node to be changed
    */
   public void nodeChanged(TreeNode node) {
      super.nodeChanged(node);
      // Runs after the superclass call, so tree listeners have already been told about the change
      // when node-change listeners are called.
      fireNodeChanged(node);
   }

   //
   // Events
   //

   /**
    * @param listener the listener to be notified when a node changes
    */
   public void addNodeChangeListener(TreeNodeChangeListener listener) {
      nodeChangeListeners.add(TreeNodeChangeListener.class, listener);
   }

   /**
    * @param listener the listener to remove
    */
   public void removeNodeChangeListener(TreeNodeChangeListener listener) {
      nodeChangeListeners.remove(TreeNodeChangeListener.class, listener);
   }

   /**
    * @param node the node that changed
    */
   public void fireNodeChanged(TreeNode node) {
      Object nodes[] = nodeChangeListeners.getListenerList();
      for (int i = 0; i < nodes.length; i++) {
         // The listener list holds alternating class and listener entries; the instanceof test
         // skips the class entries.
         if (nodes[i] instanceof TreeNodeChangeListener)
            ((TreeNodeChangeListener) nodes[i]).nodeChanged(node);
      }
   }
}
