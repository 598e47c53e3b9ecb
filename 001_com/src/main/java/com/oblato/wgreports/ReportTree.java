/*
 * Shows a hierarchy of ReportNode objects as a Swing tree, with a custom renderer and a custom UI
 * that paints no connecting lines or expand controls. setReportTree wraps the ReportNode graph in
 * DefaultMutableTreeNode objects through recursive buildReportTree calls, and the search and
 * lookup methods then walk that model in preorder. The renderer writes into the tree's rowHeight
 * and labelWidth fields, which only grow as larger cells are drawn. The popup menu actions act on
 * the currentX/currentY point that mouseReleased stores when the popup opens.
 */
package com.oblato.wgreports;

import com.oblato.wgreports.data.ReportNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTree;

// GUI tree of reports
public class ReportTree extends JXTree implements MouseListener {
   private static Logger logger = Logger.getLogger(ReportTree.class);
   
   /**
    * BACKGROUND_COLOR paints the tree, and the renderer uses NORMAL_COLOR for unselected text and
    * SELECTION_COLOR for selected text.
    */
   private static Color BACKGROUND_COLOR = new Color(107, 107, 107);
   private static Color NORMAL_COLOR = Color.WHITE;
   private static Color SELECTION_COLOR = new Color(239, 17, 17);
   
   // tree model
   private DefaultTreeModel treeModel;

   // tree cell height
   private int rowHeight = 20;
   
   // tree cell width
   private int labelWidth = 380;
   
   // popup menu on tree objects
   private JPopupMenu popupMenu;
   
   // last x and y of popup menu
   private int currentX = 0, currentY = 0;
   
   // create tree
   public ReportTree() {
      // set border and margins
      setBorder(BorderFactory.createEmptyBorder(5, 10, 20, 5));
      
      // create report tree root object
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new ReportNode("wg_report", "OblaToReport"));
      // Holds a placeholder root until setReportTree replaces it, and every lookup reads its root
      // from this model.
      treeModel = new DefaultTreeModel(rootNode);
      setModel(treeModel);
      
      // set & create renderer for tree nodes
      setCellRenderer(new MyTreeCellRenderer(this));
      
      // set properties
      setRolloverEnabled(true);
      setEditable(false);
      setDragEnabled(false); 
      setScrollsOnExpand(true);
      // Starts at 20 pixels, and the renderer raises it when a cell needs more height.
      setRowHeight(rowHeight);
      setBackground(BACKGROUND_COLOR);
      // The root row is always shown, so row 0 is the root; the renderer relies on this to choose
      // the root icons.
      setRootVisible(true);
      setShowsRootHandles(false);
      
      // set new UI (removing lines)
      if (UIManager.get("Tree.leftChildIndent") != null) {
         // The custom UI is installed only when the look and feel defines this key; putting 0 into
         // UIManager changes the default for any tree created later in the application.
         UIManager.put("Tree.leftChildIndent", 0);
         
         setUI(new BasicTreeUI() {
            protected void fixLeftChildIndent() {
               // Keeps the left child indent at 0 even when the UI recomputes it.
               setLeftChildIndent(0);
            }
            
            // Returning false hides the expand handle on every row, so expanding and collapsing go
            // through the popup menu or JTree's own click handling.
            protected boolean shouldPaintExpandControl(TreePath path,
                  int row, boolean isExpanded, boolean hasBeenExpanded,
                  boolean isLeaf) {
               return false;
            }

            protected void paintHorizontalPartOfLeg(Graphics g,
                  Rectangle clipBounds, Insets insets, Rectangle bounds,
                  TreePath path, int row, boolean isExpanded,
                  boolean hasBeenExpanded, boolean isLeaf) {
               // do not call Super. This will remove all the lines
            }

            protected void paintVerticalPartOfLeg(Graphics g,
                  Rectangle clipBounds, Insets insets, TreePath path) {
               // do not call Super. This will remove all the lines
            }
         });
      }
      
      // The popup is built before the listener is added, so mouseReleased never sees a null
      // popupMenu.
      createPopupMenu();
      
      addMouseListener(this); 

      // register tree for tool tips
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   // load report data
   public synchronized void setReportTree (ReportNode rn) {
      // Detaches the old children and clears the root first, so the model reports a structure
      // change and keeps no old nodes before the new tree is set.
      DefaultMutableTreeNode root = null;
      
      // remove old data
      root = (DefaultMutableTreeNode) treeModel.getRoot();
      if (root != null) {
         root.removeAllChildren();
      }
      // If rn is null, buildReportTree returns null, the model ends up with no root, and
      // getRootReportNode then returns null.
      treeModel.setRoot(null);
      
      // create tree data
      root = buildReportTree(rn);
      
      // apply data
      treeModel.setRoot(root);
   }
   
   // get root report node
   public ReportNode getRootReportNode () {
      // The root's user object is the ReportNode passed to setReportTree, or the placeholder
      // created in the constructor.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
      if (root != null) {
         return (ReportNode) root.getUserObject();
      }
      return null;
   }
   
   // get selected node in tree
   public ReportNode getSelectedReportNode () {
      // Uses the last component of the selection path, so with several rows selected only the lead
      // path's node is returned.
      TreePath tp = this.getSelectionPath();
      if (tp != null) {
         DefaultMutableTreeNode stn = (DefaultMutableTreeNode) tp.getLastPathComponent();
         if (stn != null) {
            return (ReportNode) stn.getUserObject();
         }
      } else {
         // select root
         DefaultMutableTreeNode rn = (DefaultMutableTreeNode) treeModel.getRoot();
         if (rn != null) {
            // Side effect: when nothing is selected, the root row is selected and its node is
            // returned.
            this.setSelectionRow(0);
            return (ReportNode) rn.getUserObject();
         }
      }
      return null;
   }

   // select tree node by report label
   public boolean selectNodeByReportLabel (ReportNode track_report) {
      // get tree node tp of track report
      TreePath tp = findTreePath(track_report);      
      // Selection and scrolling change only when the path is not already selected, so repeated
      // calls fire no extra selection events.
      if (tp != null) {
         if (!isPathSelected(tp)) {
            setSelectionPath(tp);
            scrollPathToVisible(tp);
         }
         return true;
      } 
      return false;
   }
   
   // search for tree node by label
   public String search(String text) {
      // Case-insensitive substring match on labels, in preorder, starting just after the current
      // selection, with no wrap-around. For example, with root A and children B "Alpha" and C
      // "alpha2", and B selected, searching "ALP" skips A and B and selects C, so repeated
      // searches step through the matches. Null or empty text returns "" and changes nothing.
      if (text != null && !text.isEmpty()) {
         text = text.toLowerCase();
         
         // start from selected node or root
         DefaultMutableTreeNode sn = null;
         TreePath tp = this.getSelectionPath();
         if (tp != null) {
            // start from selected node
            sn = (DefaultMutableTreeNode) tp.getLastPathComponent();
         }

         // enumerate nodes from root
         DefaultMutableTreeNode rn = (DefaultMutableTreeNode) treeModel.getRoot();
         Enumeration e = rn.preorderEnumeration();
         // if selected node exists than go to it
         if (sn != null) {
            while(e.hasMoreElements()) {
               if (sn == (DefaultMutableTreeNode) e.nextElement()) {
                  break;
               }
            }
         }

         // scan all tree
         while(e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            ReportNode rn2 = (ReportNode) n.getUserObject();
            String label = rn2.getLabel().toLowerCase();
            if (label.contains(text)) {
               tp = new TreePath(n.getPath()); 
               this.setSelectionPath(tp);
               this.scrollPathToVisible(tp);
               // Returns the localized found message (msg_12) after selecting and scrolling to the
               // match; otherwise msg_13 is returned.
               return ReportManager.ids.getString("msg_12");
            }         
         }
         
         return ReportManager.ids.getString("msg_13");
      }
      return "";
   }
   
   // get tree path object of tree node
   private TreePath findTreePath (ReportNode find_rn) {
      if (find_rn == null) {
         return null;
      }
      
      // tree path object
      TreePath tp = null;
      
      // backup label
      String backup_label = find_rn.getLabel();
      // A null label becomes "", so the label comparison below never receives a null argument.
      if (backup_label == null) {
         backup_label = "";
      }
      
      // get tree root
      DefaultMutableTreeNode rn = (DefaultMutableTreeNode) treeModel.getRoot();
      
      // scan all nodes
      Enumeration e = rn.preorderEnumeration();
      while(e.hasMoreElements()) {
         DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) e.nextElement();
         ReportNode rn2 = (ReportNode) dmtn.getUserObject();
         // check objects
         if (find_rn == rn2) {
            // identical object found
            return new TreePath(dmtn.getPath());
         }    
      }
      
      // scan all nodes
      e = rn.preorderEnumeration();
      while(e.hasMoreElements()) {
         DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) e.nextElement();
         ReportNode rn2 = (ReportNode) dmtn.getUserObject();
         // check objects
         if (find_rn.equals(rn2)) {
            // equal object found
            return new TreePath(dmtn.getPath());
         }    
         // check labels
         if (rn2.getLabel().equals(backup_label)) {
            // Overwritten on each label match, so the last matching node in preorder is returned,
            // and only when no equals() match exists anywhere.
            tp = new TreePath(dmtn.getPath());
         }
      }
      
      // object with the same label found
      return tp;
   }

   // create popup menu 
   private void createPopupMenu () {
      popupMenu = new JPopupMenu();
      
      JMenuItem trackMenuItem = new JMenuItem(ReportManager.ids.getString("expand_sel"));
      trackMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Uses the point saved when the popup opened, not the menu click; if that point was
            // outside every row, the action does nothing.
            TreePath tp = getPathForLocation(currentX, currentY);
            if (tp != null) {
               Object o = tp.getLastPathComponent();
               int count = treeModel.getChildCount(o);
               // Expands each non-leaf direct child and then the node itself, so two levels open;
               // deeper descendants stay as they were.
               for (int i = 0; i < count; i++) {
                  TreeNode tn = (TreeNode)treeModel.getChild(o, i);
                  if (!tn.isLeaf()) {
                     expandPath(tp.pathByAddingChild(tn));
                  }
               }
               expandPath(tp);
            }
         }
      });
      popupMenu.add(trackMenuItem);

      trackMenuItem = new JMenuItem(ReportManager.ids.getString("collapse_sel"));
      trackMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            TreePath tp = getPathForLocation(currentX, currentY);
            if (tp != null) {
               collapsePath(tp);  
            }
         }
      });
      popupMenu.add(trackMenuItem);
      
      popupMenu.addSeparator();

      trackMenuItem = new JMenuItem(ReportManager.ids.getString("expand"));
      trackMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // expandAll and collapseAll come from JXTree and work on the whole tree whatever row
            // was clicked.
            expandAll();
         }
      });
      popupMenu.add(trackMenuItem);

      trackMenuItem = new JMenuItem(ReportManager.ids.getString("collapse"));
      trackMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            collapseAll();
         }
      });
      popupMenu.add(trackMenuItem);
   }

   // build tree node from report node
   private DefaultMutableTreeNode buildReportTree (ReportNode parent) {
      // check object
      if (parent == null) {
         // Null nodes give no tree node; the caller skips null children, so a null entry in a
         // child list adds nothing.
         return null;
      }
      
      // create new tree node and add parent report node to it
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(parent);
      
      // check child objects
      if (parent.hasChildren()) {
         // Recursion depth equals the depth of the ReportNode hierarchy.
         Iterator<ReportNode> i = parent.getChildren().iterator();
         while (i.hasNext()) {
            ReportNode rn = i.next();
            // create tree node from each child
            DefaultMutableTreeNode child = buildReportTree(rn);
            if (child != null) {
               node.add(child);
            }
         }
      }
      return node;
   }
   
   // mouse event methods

   public void mousePressed(MouseEvent e) {
   }
   
   public void mouseEntered(MouseEvent e) {
      
   }

   public void mouseExited(MouseEvent e) {
      
   }

   public void mouseClicked(MouseEvent e) {
   }
   
   public void mouseReleased(MouseEvent e) {
      // A disabled tree ignores releases, so neither the popup nor double-click selection happens.
      if (!this.isEnabled()) {
         return;
      }

      // turn off popup menu
      if (popupMenu.isVisible()) {
         // Any release first hides a popup that is still open.
         popupMenu.setVisible(false);
      }
      
      if (e.isPopupTrigger()) {
         // remember click coordinates
         currentX = e.getX();
         currentY = e.getY();
         
         // show popup menu
         popupMenu.show(this, e.getX(), e.getY());
         
      } else if (e.getClickCount() > 1) {      
         // On a multiple click over a row, that row becomes the only selection; -1 means the point
         // is outside every row.
         int row = getRowForLocation(e.getX(), e.getY());
         if (row != -1) {
            clearSelection();
            addSelectionRow(row); 
         }    
      }   
   }

   // custom renderer of tree cells
   class MyTreeCellRenderer extends JLabel implements TreeCellRenderer {
      // default icons 
      private Icon leafIcon = null, rootCloseIcon = null, rootExpandIcon = null,
      dirCloseIcon = null, dirExpandIcon = null; 
      
      // fonts
      private Font normalFont, boldFont, deviceFont;
      
      // colors
      private Color normalColor, selColor;
      
      // create object
      public MyTreeCellRenderer(JTree tree) {
         // transparent background
         setOpaque(false);
         // The label is not opaque and has no background, so the tree's gray background shows
         // through each cell.
         setBackground(null);
         
         // fonts
         normalFont = tree.getFont().deriveFont(11f);
         // Unselected cells use 11pt, selected ones bold 13pt, and deviceFont is bold 11pt.
         boldFont = normalFont.deriveFont(Font.BOLD, 13);
         deviceFont = normalFont.deriveFont(Font.BOLD, 11);
         
         // colors
         normalColor = NORMAL_COLOR;
         selColor = SELECTION_COLOR;
                  
         // icons
         
         ImageIcon icon = ReportUtils.getImageIcon("report.png");
         if (icon != null) {
            // Each icon falls back to the look-and-feel default when the image resource cannot be
            // loaded; root and inner nodes use different image pairs.
            leafIcon = icon;
         } else {
            leafIcon = UIManager.getIcon("Tree.leafIcon");
         }
         
         icon = ReportUtils.getImageIcon("folder_rt-carrot.png");
         if (icon != null) {
            rootCloseIcon = icon;
         } else {
            rootCloseIcon = UIManager.getIcon("Tree.closedIcon");
         }
         
         icon = ReportUtils.getImageIcon("folder_dn-carrot.png");
         if (icon != null) {
            rootExpandIcon = icon;
         } else {
            rootExpandIcon = UIManager.getIcon("Tree.openIcon");
         }
         
         icon = ReportUtils.getImageIcon("stack_rt-carrot.png");
         if (icon != null) {
            dirCloseIcon = icon;
         } else {
            dirCloseIcon = UIManager.getIcon("Tree.closedIcon");
         }
         
         icon = ReportUtils.getImageIcon("stack_dn-carrot.png");
         if (icon != null) {
            dirExpandIcon = icon;
         } else {
            dirExpandIcon = UIManager.getIcon("Tree.openIcon");
         }
      }
      
      // get custom tree cell
      public Component getTreeCellRendererComponent (JTree tree, Object value,
         boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

         // set font by selection
         if (selected) {
            // The font is set again on every call because one JLabel instance paints every cell.
            setFont(boldFont);
         } else {
            setFont(normalFont);
         }
            
         // get tree node object
         DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;
         
         // get user object of tree node
         ReportNode rn = (ReportNode) dmtn.getUserObject();
         
         // tool tip set         
         setToolTipText(rn.getTooltipText());
         
         String label = rn.getLabel();
         // show tree node IDs
         if (ReportManager.DEBUG) {
            if (rn.getID() != null) {
               // In debug mode the ID is appended, or the server ID when the ID is null, for
               // example "Daily (42)".
               label += " (" + rn.getID() + ")";
            } else if (rn.getServerID() != null) {
               label += " (" + rn.getServerID() + ")";
            }
         }

         // set font for devices
         if (rn.nodeType == 1) {
            // This overrides the selection font, so nodes with nodeType 1 stay bold 11pt even when
            // selected.
            setFont(deviceFont);
         }
         
         // set flag of enabled tree
         setEnabled(tree.isEnabled());

         // set text
         setText(label);
         
         // calculate tree cell width/height 
         setPreferredSize(null);
         // Clearing the fixed size first makes getPreferredSize measure the current text and icon
         // instead of returning the last fixed size.
         Dimension d = getPreferredSize();
         if (rowHeight < d.getHeight()) {
            // The row height only grows and applies to the whole tree, so one tall cell makes
            // every row taller.
            rowHeight = (int) d.getHeight();
            tree.setRowHeight(rowHeight);
         }
         
         // The width is at least the tree's width, and labelWidth keeps the largest width seen.
         // For example, a 450-pixel label in a 300-pixel tree raises labelWidth from 380 to 450,
         // and later short labels are still given 450.
         int w = Math.max((int) d.getWidth(), tree.getWidth());
         if (labelWidth < w) {
            labelWidth = w;
         }
         
         // Every cell gets the same fixed size, so the selection color and hit area span the full
         // row width.
         setPreferredSize(new Dimension(labelWidth, rowHeight));
         
         // define selection color
         if (selected) {
            setForeground(selColor);
         } else {
            setForeground(normalColor);
         }
            
         // icons
         if (leaf) {
            setIcon(leafIcon);
         } else if (row == 0) {
            if (expanded) {
               setIcon(rootExpandIcon);
            } else {
               setIcon(rootCloseIcon);
            }
         } else {
            if (expanded) {
               setIcon(dirExpandIcon);
            } else {
               setIcon(dirCloseIcon);
            }
         }
         
         // Returns the same label for every cell, configured by this call, which is the usual
         // pattern for a Swing renderer.
         return this;
      }
   }
}
