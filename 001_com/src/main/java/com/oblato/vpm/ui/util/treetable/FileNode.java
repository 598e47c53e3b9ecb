/*
 * Wraps a File as a Swing TreeNode whose child nodes are built from the directory listing on the
 * first getChildren call and cached in an array. The count, index, child and leaf queries read
 * only that cached array, so until getChildren has run they treat the node as having no children.
 */
package com.oblato.vpm.ui.util.treetable;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

class FileNode implements TreeNode {
   File file;
   FileNode children[];
   FileNode parent = null;

   public FileNode(File file) {
      this.file = file;
   }

   public FileNode(File file, FileNode parent) {
      this.file = file;
      this.parent = parent;
   }

   public String toString() {
      return file.getName();
   }

   public File getFile() {
      return file;
   }

   /**
    * Returns the cached array; when file.list() gives null, as for a regular file, the field stays
    * null and the listing is retried on every call.
    */
   protected Object[] getChildren() {
      if (children != null) {
         return children;
      }
      try {
         // Obtain the file array for this path name and
         // allocate an array of file nodes for them.
         //
         String[] files = file.list();
         if (files != null) {
            children = new FileNode[files.length];
            String path = file.getPath();
            for (int i = 0; i < files.length; i++) {
               File newFile = new File(path, files[i]);
               children[i] = new FileNode(newFile, this);
            }
         }
      } catch (SecurityException se) {
         // Ignore
      }
      return children;
   }

   public boolean getAllowsChildren() {
      return true;
   }

   public TreeNode getParent() {
      return parent;
   }

   public int getChildCount() {
      return children == null ? 0 : children.length;
   }

   public int getIndex(TreeNode node) {
      if (children == null)
         return -1;
      for (int i = 0; i < children.length; i++) {
         // Matches by identity, not by equals.
         if (node == children[i]) {
            return i;
         }
      }
      return -1;
   }

   public TreeNode getChildAt(int i) {
      if (children == null)
         return null;
      return children[i];
   }

   public boolean isLeaf() {
      return children == null || children.length == 0;
   }

   public Enumeration children() {
      return null;
   }
}
