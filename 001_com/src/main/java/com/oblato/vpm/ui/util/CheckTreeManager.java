/*
 * Turns a JTree into a check-box tree. A click near the left edge of a row toggles that row's path
 * in a CheckTreeSelectionModel, and a cell renderer draws a check box from that model. The manager
 * installs the renderer, listens for mouse clicks on the tree, and listens to the model so any
 * change in the checks repaints the tree. Checking a node adds it and every descendant in the tree
 * model. Unchecking removes it and any checked paths below it. When a group panel is supplied,
 * each toggle is followed by saving that panel's data.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerGroupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckTreeManager extends MouseAdapter implements
        TreeSelectionListener
{

    // defining data structure that will enable
    // to fast check-indicate the state of each node
    private CheckTreeSelectionModel selectionModel;
    /**
     * The constructor replaces this with its argument, so the JTree created here is not used after
     * construction.
     */
    private JTree tree = new JTree();
    /**
     * Width in pixels of a default check box. Clicks further than this to the right of a row's
     * left edge do not toggle the row.
     */
    int hotspot = new JCheckBox().getPreferredSize().width;
    /**
     * Null unless the two-argument constructor is used. When set, its data is saved after every
     * toggle.
     */
    private WebBlockerGroupPanel groupPanel;

    public CheckTreeManager(JTree tree)
    {
        this.tree = tree;

        // The check model is built over the tree's current model, and it finds descendants through
        // that model.
        selectionModel = new CheckTreeSelectionModel(tree.getModel());
        tree.setCellRenderer(new CheckTreeCellRenderer(
                new DefaultTreeCellRenderer(), selectionModel));
        // Mouse events come from the tree, but selection events come from the check model, not
        // from the tree's own selection model.
        tree.addMouseListener(this);
        selectionModel.addTreeSelectionListener(this);
    }

    public CheckTreeManager(JTree tree, WebBlockerGroupPanel group)
    {
        this(tree);

        this.groupPanel = group;
    }

    public void mouseClicked(MouseEvent me)
    {
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        if (path == null)
            return;
        // Example: with row bounds x = 40 and hotspot = 20, only clicks with x up to 60 toggle the
        // row.
        if (me.getX() > tree.getPathBounds(path).x + hotspot)
            return;

        // Only an explicit check on this path counts. A node checked only through an ancestor
        // reads as unchecked here, so a click adds it.
        boolean selected = selectionModel.isPathSelected(path, false);
        // The listener is detached while several selection updates run, so the tree is repainted
        // once in the finally block instead of once per event. The finally block re-attaches it
        // even if an update throws.
        selectionModel.removeTreeSelectionListener(this);

        try
        {
            // Removal goes through the overridden removeSelectionPaths, which also drops checked
            // paths under this one.
            if (selected)
                selectionModel.removeSelectionPath(path);
            else
            {
                selectionModel.addSelectionPath(path);
                // Checks every descendant in the model, collapsed ones included, along with the
                // clicked path.
                selectionModel.addSelectionSubPaths(new TreePath[]
                { path });
            }

        }
        finally
        {
            selectionModel.addTreeSelectionListener(this);
            tree.treeDidChange();
        }

        // Saving happens only after all selection updates for this click are done.
        if(groupPanel != null)
        	groupPanel.saveWebSenseData();
    }

    public CheckTreeSelectionModel getSelectionModel()
    {
        return selectionModel;
    }

    /**
     * Any change in the check model, including changes made outside mouse clicks, repaints the
     * tree so the boxes stay current.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        tree.treeDidChange();
    }

    // Draws each tree node with a check box in front of the
    // component produced by the delegate renderer.
    class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer
    {
        private CheckTreeSelectionModel selectionModel;
        private TreeCellRenderer delegate;
        /**
         * One check box and one panel are reused for every row. Swing paints the returned
         * component, and the next call reconfigures it.
         */
        private TristateCheckBox checkBox = new TristateCheckBox();

        public CheckTreeCellRenderer(TreeCellRenderer delegate,
                CheckTreeSelectionModel selectionModel)
        {
            this.delegate = delegate;
            this.selectionModel = selectionModel;
            setLayout(new BorderLayout());
            setOpaque(false);
            checkBox.setOpaque(false);

        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus)
        {
            // The delegate must be a DefaultTreeCellRenderer because of the cast below. Clearing
            // its leaf icon draws leaves with only the check box and text.
            Component renderer = delegate.getTreeCellRendererComponent(tree,
                    value, selected, expanded, leaf, row, hasFocus);
            ((DefaultTreeCellRenderer) renderer).setLeafIcon(null);
            // The row is mapped back to a path. When no path is found, the check box keeps the
            // state left by the previous row.
            TreePath path = tree.getPathForRow(row);

            if (path != null)
            {

                // Only explicit checks show as SELECTED. Paths checked through an ancestor, or
                // partly checked below, show as NOT_SELECTED.
                if (selectionModel.isPathSelected(path, false))
                    checkBox.setState(TristateCheckBox.State.SELECTED);
                else
                    checkBox.setState(TristateCheckBox.State.NOT_SELECTED);
            }

            // Re-adding components that are already in this panel moves them rather than
            // duplicating them, because AWT removes a component from its parent before adding it.
            add(checkBox, BorderLayout.WEST);
            add(renderer, BorderLayout.CENTER);
            return this;
        }

    }

    /**
     * Stores explicitly checked paths in the default selection storage and adds queries that treat
     * a checked ancestor as checking everything below it.
     */
    public class CheckTreeSelectionModel extends DefaultTreeSelectionModel
    {
        /**
         * Used only to list children when a whole subtree is checked.
         */
        private TreeModel model;

        public CheckTreeSelectionModel(TreeModel model)
        {
            this.model = model;
            // Lets any set of unrelated paths be checked at once.
            setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
        }

        // tells if a node is not checked (neither itself nor through an
        // ancestor) but some checked path lies below it
        public boolean isPartiallySelected(TreePath path)
        {
            // Example: with only [root, A, B] checked, [root, A] is not checked itself or through
            // root, and a checked path lies below it, so it is partial. [root, A, B, C] has a
            // checked ancestor, so it returns false.
            if (isPathSelected(path, true))
                return false;
            else
            {
                TreePath[] selectionPaths = getSelectionPaths();
                if (selectionPaths == null)
                    return false;
                for (int i = 0; i < selectionPaths.length; i++)
                {
                    if (isDescendant(selectionPaths[i], path))
                        return true;
                }
                return false;
            }
        }

        // a path is "fully" check-indicated only if it is explicitly
        // check-indicated
        // or it inherits the check-indication from the ancestor nodes
        public boolean isPathSelected(TreePath path, boolean dig)
        {
            if (!dig)
                return super.isPathSelected(path);
            // loop through the ancestor nodes
            while (path != null && !super.isPathSelected(path))
            {
                // Example: with only [root, A] checked, [root, A, B] fails the test, the walk
                // moves to [root, A], which passes, and the result is true. With no checked
                // ancestor the walk ends at null and returns false.
                path = path.getParentPath(); // Its ancestors
            }
            return (path != null);
        }

        // tells if path1 is path2 itself or lies below it
        private boolean isDescendant(TreePath path1, TreePath path2)
        {
            Object obj1[] = path1.getPath();
            Object obj2[] = path2.getPath();
            // A shorter path cannot lie below path2.
            if (obj1.length < obj2.length)
                return false;
            // this is decided by comparing the component level of the
            // tree paths
            for (int i = 0; i < obj2.length; i++)
            {
                // Components are compared by identity, so path1 counts as below path2 only when it
                // holds the very same node objects, not merely equal ones.
                if (obj1[i] != obj2[i])
                    return false;
            }
            return true;
        }

        /**
         * Replaces all checks with the given paths using one addSelectionPath call each.
         * Descendants are not added, and paths must not be null because its length is read.
         */
        public void setSelectionPaths(TreePath[] paths)
        {
            clearSelection();
            for (int i = 0; i < paths.length; i++)
            {
                addSelectionPath(paths[i]);
            }
        }

        /**
         * Passes the given paths and all their model descendants to a single super call, so the
         * whole subtree is added in one step.
         */
        public void addSelectionSubPaths(TreePath[] paths)
        {
            ArrayList subPaths = new ArrayList();
            ArrayList selectedPaths = getDescendants(paths, model);
            if (selectedPaths == null)
                return;
            for (int i = 0; i < selectedPaths.size(); i++)
                subPaths.add((TreePath) selectedPaths.get(i));
            super.addSelectionPaths((TreePath[]) subPaths
                    .toArray(new TreePath[0]));
        }

        public void removeSelectionPaths(TreePath[] paths)
        {
            // Each given path is removed together with every currently checked path at or below
            // it, so unchecking a node also unchecks its subtree.
            for (int i = 0; i < paths.length; i++)
            {
                TreePath path = paths[i];
                ArrayList selectedPaths = new ArrayList();
                selectedPaths.add(path);
                // The selection is read again for each path because the previous iteration may
                // have removed entries.
                TreePath[] treePaths = getSelectionPaths();
                if (treePaths != null)
                {
                    for (int j = 0; j < treePaths.length; j++)
                    {
                        if (isDescendant(treePaths[j], path))
                            selectedPaths.add(treePaths[j]);
                    }
                }
                super.removeSelectionPaths((TreePath[]) selectedPaths
                        .toArray(new TreePath[0]));
            }
        }

        /**
         * Appends one path per direct child of the path's last node, in model order.
         */
        public void addChildPaths(TreePath path, TreeModel model, List treePaths)
        {
            Object obj = path.getLastPathComponent();
            int childCount = model.getChildCount(obj);
            for (int i = 0; i < childCount; i++)
                treePaths.add(path.pathByAddingChild(model.getChild(obj, i)));
        }

        /**
         * Depth-first walk with an explicit stack, and each starting path is included. Example:
         * root R with children A and B gives [R, B, A], because A and B are pushed and B is popped
         * first.
         */
        public ArrayList getDescendants(TreePath[] paths, TreeModel model)
        {
            ArrayList descendants = new ArrayList();
            Stack stack = new Stack();
            stack.addAll(Arrays.asList(paths));
            while (!stack.isEmpty())
            {
                TreePath path = (TreePath) stack.pop();
                addChildPaths(path, model, stack);
                descendants.add(path);
            }
            return descendants;
        }

        /**
         * Returns the explicitly checked paths of ctm's model, not this instance's, as a new list.
         * The tree argument is not read, and no checks yields an empty list.
         */
        public ArrayList getAllCheckedPaths(CheckTreeManager ctm, JTree tree)
        {
            TreePath treePaths[] = null;
            ArrayList checkedPaths = new ArrayList();
            CheckTreeSelectionModel ctsm = ctm.getSelectionModel();
            treePaths = ctsm.getSelectionPaths();

            if (treePaths != null)
            {
                Collections.addAll(checkedPaths, treePaths);
            }

            return checkedPaths;
        }

    }

}
