/*
 * File chooser filter that accepts directories and files whose extension matches a regular
 * expression.
 */
package com.oblato.logviewer.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LogFileFilter extends FileFilter implements LogFilter
{
   private String ext = null;
   private String description = null;

   public LogFileFilter(String ext, String description)
   {
      this.ext = ext;
      this.description = description;
   }

   /**
    * The lowercased text after the last '.' must match ext in full, so "app.LOG" passes with ext
    * "log|txt"; a name without a dot is tested whole.
    */
   public boolean accept(File f)
   {
      String name = f.getName();

      String fileExt = name.substring(name.lastIndexOf('.') + 1)
                                    .toLowerCase();

      if(fileExt.matches(ext) || f.isDirectory())
      {
         return true;
      }

      return false;
   }

   public String getDescription()
   {
      return description;
   }

   public String getFileExt()
   {
      return ext;
   }
}
