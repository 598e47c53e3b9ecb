/*
 * Lets a Swing file chooser show only directories and files whose extension matches a regular
 * expression.
 */
package com.oblato.adminui.reporting;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExportFileFilter extends FileFilter {
  
  private String description;
  private String filter;
  
  public ExportFileFilter(String description, String filter) {
    this.filter   = filter;
    this.description = description;
  }
  
  public boolean accept(File  f) {
    String fileName = f.getName();
    // Text after the last dot, lower-cased (Report.CSV gives csv, and a name with no dot gives the
    // whole name); filter must match all of it, and directories pass regardless.
    String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    
    if (extension.matches(filter) == false && f.isDirectory() == false) {
      return false;
    } else {
      return true;
    }
  }
  
  public String getDescription() {
    return this.description;
  }
}
