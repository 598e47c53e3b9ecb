package com.oblato.vpm.ui.util.treetable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * FileSystemCheckBoxModel is a TreeTableModel representing a hierarchical file system. Nodes in the
 * model are FileCheckBoxNodes, a subclass of CheckBoxTreeNode.
 * <p>
 * This model returns the following columns: Name, Type, with the first column being used to provide
 * the tree part of the TreeTableModel.
 */

public class FileSystemCheckBoxModel extends AbstractTreeTableModel {

   /**
    * The static labels below are filled in by the static initializer, which runs before any
    * instance builds cNames from them.
    */
   static Logger logger = Logger.getLogger(FileSystemCheckBoxModel.class);
   static final String resourceFile = "com.oblato.vpm.ui.util.treetable.Resource";
   static ResourceBundle res = null;

   private static String name;
   private static String type;
   private static String fileName;
   private static String directory;
   // Names of the columns.
   protected String[] cNames = { name, type };
   // Types of the columns.
   protected Class[] cTypes = { TreeTableModel.class, String.class };

   static {
      try {
         // Defaults are set first, so every label has a value even if loading the bundle throws or
         // a key is missing.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable e) {
         // Any failure is only logged; the class still loads and uses the defaults.
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Constructor for the File System Check Box Model
    */
   public FileSystemCheckBoxModel() {
      super(new FileCheckBoxNode());
   }
   
   public TreeNode getCurrentDir( String currDir)
   {
      // Returns a detached node with no parent; it is not added to this model.
      return new FileCheckBoxNode( new File( currDir ) );
   }

   //
   // Some convenience methods.
   //
   protected File getFile(Object node) {
      // Nodes passed to this model must be FileCheckBoxNodes.
      FileCheckBoxNode fileNode = (FileCheckBoxNode) node;
      return fileNode.getFile();
   }

   protected Object[] getChildren(Object node) {
      FileCheckBoxNode fileNode = (FileCheckBoxNode) node;
      return fileNode.getChildren();
   }

   //
   // The TreeModel interface
   //

   public int getChildCount(Object node) {
      Object[] children = getChildren(node);
      return (children == null) ? 0 : children.length;
   }

   public Object getChild(Object node, int i) {
      return getChildren(node)[i];
   }

   public boolean isLeaf(Object node) {
      // The fileless root is never a leaf. Other nodes are leaves only for regular files, so an
      // empty directory still looks expandable.
      return getFile(node) == null ? false : getFile(node).isFile();
   }

   //
   // The TreeTableNode interface.
   //

   public int getColumnCount() {
      return cNames.length;
   }

   public String getColumnName(int column) {
      return cNames[column];
   }

   public Class getColumnClass(int column) {
      return cTypes[column];
   }

   public Object getValueAt(Object node, int column) {
      File file = getFile(node);
      try {
         switch (column) {
         case 0:
            // Text comes from the node's toString: the file name, or empty for the root.
            return node.toString();
         case 1:
            // The root has no file and gets an empty type.
            return (file != null) ? (file.isFile() ? fileName : directory) : "";
         }
      } catch (SecurityException se) {
      }
      // Columns outside 0–1, and SecurityExceptions, yield null.
      return null;
   }

   private static void resourceDefaults() {
      name = "Name";
      type = "Type";
      fileName = "File";
      directory = "Directory";
   }

   private static void initLocalization() {
      // Initialize strings from resource bundle
      try {
         String temp = null;

         // A key is only used when it resolves to non-null; otherwise the default stays.
         temp = LocalizeUtils.getResStr(res, "ui.name");
         if (temp != null)
            name = temp;

         temp = LocalizeUtils.getResStr(res, "ui.type");
         if (temp != null)
            type = temp;

         temp = LocalizeUtils.getResStr(res, "ui.fileName");
         if (temp != null)
            fileName = temp;

         temp = LocalizeUtils.getResStr(res, "ui.directory");
         if (temp != null)
            directory = temp;
      } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }
}
