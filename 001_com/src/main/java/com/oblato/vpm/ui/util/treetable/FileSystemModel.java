/*
 * Presents the file system from the root directory as a tree table with name, size, type and
 * modified-date columns, reading FileNode objects whose children are built as each directory is
 * first asked for them. Column headers and the file and directory labels are static strings set to
 * English defaults and then overridden from a resource bundle when the class loads; each instance
 * copies the headers into its own array when it is constructed.
 */
package com.oblato.vpm.ui.util.treetable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FileSystemModel extends AbstractTreeTableModel
{

   static Logger	logger					= Logger.getLogger(FileSystemModel.class);
   static final	String resourceFile	= "com.oblato.vpm.ui.util.treetable.Resource";
   static ResourceBundle	res				= null;

   private static String	name;
   private static String	type;
   private static String	fileName;
   private static String	directory;
   private static String	size;
   private static String	modified;
   /**
    * Captures the static strings at construction, after the static block has run, so later changes
    * to the statics do not alter these headers.
    */
   private String cNames[] = { name, size, type, modified };

   // Types of the columns.
   private Class cTypes[] = { TreeTableModel.class, Integer.class, String.class, Date.class };
   public static final Integer ZERO = new Integer(0);

   // Initialize NL resource strings
   static
   {
      try
      {
         // Defaults are set first so that a failed bundle load or a missing key still leaves every
         // label non-null.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable e)
      {
         logger.error(e.getMessage(), e);
      }
   }

   public FileSystemModel()
   {
      super(new FileNode(new File(File.separator)));
   }

   // Some convenience methods.
   protected File getFile( Object node )
   {
      FileNode fileNode = (FileNode) node;
      return fileNode.getFile();
   }

   protected Object[] getChildren( Object node )
   {
      FileNode fileNode = (FileNode) node;
      return fileNode.getChildren();
   }

   // TreeModel interface
   public int getChildCount( Object node )
   {
      Object[] children = getChildren(node);
      // A node whose listing came back null, such as a regular file, counts as having no children.
      return (children == null) ? 0 : children.length;
   }

   public Object getChild( Object node, int i )
   {
      return getChildren(node)[i];
   }

   public boolean isLeaf( Object node )
   {
      // Only regular files are leaves, so an empty directory still shows as expandable.
      return getFile(node).isFile();
   }

   // The TreeTableNode interface.
   public int getColumnCount()
   {
      return cNames.length;
   }

   public String getColumnName( int column )
   {
      return cNames[column];
   }

   public Class getColumnClass( int column )
   {
      return cTypes[column];
   }

   public Object getValueAt( Object node, int column )
   {
      File file = getFile(node);
      try
      {
         switch(column)
         {
            case 0:
               return file.getName();
            case 1:
               // Directories report the shared ZERO instance rather than a length.
               return file.isFile() ? new Integer((int) file.length()) : ZERO;
            case 2:
               return file.isFile() ? fileName : directory;
            case 3:
               // File.lastModified gives 0 when the time cannot be read, which becomes the epoch
               // date.
               return new Date(file.lastModified());
         }
      }
      catch (SecurityException se)
      {
      }
      // Reached for a column index above 3 or when a SecurityException is thrown.
      return null;
   }

   private static void resourceDefaults()
   {
      name = "Name";
      type = "Type";
      fileName = "File";
      directory = "Directory";
      size = "Size";
      modified = "Modified";
   }

   private static void initLocalization()
   {

      // Initialize strings from resource bundle

      try
      {
         String temp = null;

         temp = LocalizeUtils.getResStr(res, "ui.name");
         // Each key replaces its default only when the lookup returns non-null.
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

         temp = LocalizeUtils.getResStr(res, "fileSystemModel.ui.size");
         if (temp != null)
            size = temp;

         temp = LocalizeUtils.getResStr(res, "fileSystemModel.ui.modified");
         if (temp != null)
            modified = temp;
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }
}
