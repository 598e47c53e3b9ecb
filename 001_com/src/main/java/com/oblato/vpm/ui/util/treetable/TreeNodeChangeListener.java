/*
 * Callback receiving the tree node that a model reports as changed.
 */
package com.oblato.vpm.ui.util.treetable;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

public interface TreeNodeChangeListener extends EventListener {

	public void nodeChanged(TreeNode node);
}
