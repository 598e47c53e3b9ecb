/*
 * A single FileSystemView that forwards each method it overrides to the platform's default
 * FileSystemView, captured when the instance is built. Callers get it through getFileSystemView
 * instead of the constructor. Any FileSystemView method not overridden here keeps the base class
 * behaviour. That behaviour may in turn call the overrides, which reach the delegate.
 */
package com.oblato.wgpr;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class WgFileSystemView extends FileSystemView {
  /**
   * Created eagerly when the class loads. Every caller of getFileSystemView shares this one
   * object.
   */
  private static WgFileSystemView instance = new WgFileSystemView();
  /**
   * Filled during construction of the instance, so the delegate is fixed for the life of the
   * program.
   */
  private FileSystemView fsv = FileSystemView.getFileSystemView();
  
  /**
   * Returns the shared instance. It is typed as the base class, so callers rely only on the
   * FileSystemView contract.
   */
  public static FileSystemView getFileSystemView() { return instance; }


  /**
   * Private, so no second wrapper around the delegate can be made.
   */
  private WgFileSystemView() {}
 
  /**
   * Each of these lines passes its arguments unchanged to the delegate and returns its result. Any
   * exception, null result or platform-specific answer comes straight from the default view.
   */
  public File[] getFiles(File dir, boolean useFileHiding)                {  return fsv.getFiles(dir, useFileHiding);                }
  public String getSystemDisplayName(File file)                         {  return fsv.getSystemDisplayName(file);                  }
  public File createFileObject(File dir, String filename)               {  return fsv.createFileObject(dir, filename);             }
  public File createFileObject(String path)                             {  return fsv.createFileObject(path);                      }
  /**
   * An IOException from the delegate, for example when the folder cannot be created, reaches the
   * caller unchanged.
   */
  public File createNewFolder(File containingDir) throws IOException    {  return fsv.createNewFolder(containingDir);              }
  public File getChild(File parent, String fileName)                    {  return fsv.getChild(parent, fileName);                  }
  public File getDefaultDirectory()                                     {  return fsv.getDefaultDirectory();                       }
  public File getHomeDirectory()                                        {  return fsv.getHomeDirectory();                          }
  /**
   * May return null for a root, as the delegate decides, so callers must handle it.
   */
  public File getParentDirectory(File file)                             {  return fsv.getParentDirectory(file);                    }
  public File[] getRoots()                                              {  return fsv.getRoots();                                  }
  public Icon getSystemIcon(File file)                                  {  return fsv.getSystemIcon(file);                         }
  public String getSystemTypeDescription(File file)                     {  return fsv.getSystemTypeDescription(file);              }
  public boolean isComputerNode(File file)                              {  return fsv.isComputerNode(file);                        }
  public boolean isDrive(File file)                                     {  return fsv.isDrive(file);                               }
  public boolean isFileSystem(File file)                                {  return fsv.isFileSystem(file);                          }
  public boolean isFileSystemRoot(File file)                            {  return fsv.isFileSystemRoot(file);                      }
  public boolean isFloppyDrive(File file)                               {  return fsv.isFloppyDrive(file);                         }
  public boolean isHiddenFile(File file)                                {  return fsv.isHiddenFile(file);                          }
  public boolean isParent(File folder, File file)                       {  return fsv.isParent(folder, file);                      }
  public boolean isRoot(File file)                                      {  return fsv.isRoot(file);                                }
  /**
   * Returns the boxed Boolean from the delegate, which may be null when traversability is unknown.
   */
  public Boolean isTraversable(File f)                                  {  return fsv.isTraversable(f);                            }
}
