package com.oblato.qswiz.panels;

import com.oblato.qswiz.WizLogger;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 ****************************************************************************** 
 * This class is the resource wrapper for this package.
 *
 ******************************************************************************
 */
public class Resource 
{
  /**
   * The bundle is loaded once, when the class is initialised. If it is null, every getString call
   * returns null.
   */
  private static ResourceBundle rb = WgResourceBundleLoader.getBundle("com.oblato.qswiz.panels.Resource");
  /**
   * Only this class creates instances. testResources uses one to find the package name.
   */
  private Resource() {}

  /**
    * Returns a resource bundle that derives from the given baseName. It will
    * attempt to find the XX.properties file that contains the translated
    * string.
    *
    * @param baseName Base name of resource bundle
    *
    * @return Resource bundle for given base name
    */
  public static ResourceBundle getBundle(String baseName)
  {
    return WgResourceBundleLoader.getBundle(baseName);
  }

  /**
   * Gets a keyed string from the resource
   * @param key Key of string
   * @return Value of key
   */  
  public static String getString(String key)
  {
  	// A missing bundle, a null key or a missing key all give null rather than an exception, so
  	// callers must allow for null.
  	if(rb == null)
  	  return null;
  	
  	String s = null;
  	if(key == null)
  	  return null;
  
  	try
  	{
      s = rb.getString(key);
  	}
  	catch(Throwable th)
  	{
  	  System.err.println("Could not locate the key: " + key);
  	  WizLogger.logPrint("Could not locate the key: " + key);
  	  return null;
  	}
  	
  	return s;
  }  
  
	/**
	 ****************************************************************************
	 * This routine will retrieve a resource string for the given key
	 * and format the string with the variable arguments passed in.
	 * 
	 * @param key
	 * @param args
	 * @return formatted string
	 ****************************************************************************
	 */
  public static String getString(String key, Object... args)
	{
		String keyValue = getString(key);
		// MessageFormat treats single quotes as escapes, so text used through this overload needs
		// doubled apostrophes to show one.
		return MessageFormat.format(keyValue, args);
	}  
  
  /**
   * Gets a keyed string from the resource
   * Wrap the string in html.
   * @param key Key of string
   * @return Value of key
   */  
   public static String getStringHtml(String key)
   {
     if(rb == null)
       return null;
   	
     return "<html>" + LocalizeUtils.getResStr(rb, key) + "<html>";
   }
      
   /**
    ****************************************************************************
    * This routine will retrieve a resource string for the given key
    * and format the string with the variable arguments passed in.
    * Return will include **<html>** delimiters at the beginning and the end.
    * 
    * @param key
    * @param args
    * @return formatted string
    ****************************************************************************
    */
   public static String getStringHtml(String key, Object... args)
   {
     // The key goes through getString, so a missing key is logged.
     String keyValue = getString(key);
     return "<html>" +MessageFormat.format(keyValue, args) + "<html>";
   }      
   
   /**
	 * This function will try to verify that for all the classes in this packages,
	 * any resource string that was used have been reflected in the resource file.
	 * CAVEAT: For this to work properly, the string must be formatted exactly as
	 *         Resource.getString("key") having no space between Resource.getString
	 *         and (. Also, the key must be on the same line.
	 */
  public static void testResources()
  {
	// Scans this package's source files and writes ResourceTest.java, with one Resource.getString
	// call per key found. Compiling and running it shows which keys are missing from the bundle.
	// The source path is relative to the working directory.
	try
	{
	  Class cl = new Resource().getClass();
	  String pkg = cl.getPackage().getName();
	  String fname = "../../../../src/pm_fb/pm_fb/" + pkg.replace(".", "/");
	  
	  File fp = new File(fname);
	  
	  StringBuffer outbuf = new StringBuffer();
	  
	  outbuf.append("package " + pkg + ";\n");
	  outbuf.append("public class ResourceTest {\n");
	  outbuf.append("  public static void loadResources() {\n");
	  
	  String[] files = fp.list();
	  
	  byte[] buf = new byte[2048];
	  
	  for(int i = 0; i < files.length; i++)
	  {
	  	
	  	System.out.println("file=" + files[i]);
	  	
	  	// Skips non-Java files, this class and the generated file itself, so a rerun does not pick
	  	// up its own output.
	  	if( (!files[i].endsWith(".java")) || files[i].equals("ResourceTest.java") ||
	  			files[i].equals("Resource.java") )
	  	{
	  	  System.out.println("  skipping...");
	  	  continue;
	  	}
        
	  	String filedata = "";
	  	File fin = new File(fname + "/" + files[i]);
	  	
  		FileInputStream fis = new FileInputStream(fin);
	  	int n;
	  	while( (n = fis.read(buf)) != -1)
	  	{
	  	  // The bytes are decoded with the platform default charset.
	  	  filedata += new String(buf, 0, n);
	  	}

	  	n = 0;
	  	while(true)
	  	{
	  	  n = filedata.indexOf("Resource.getString(", n);
	  	  if(n < 0)
	  	    break;
	  	  
	  	  int s = n;
	  	  
	  	  // The search starts one character past the opening quote, so it finds the closing quote.
	  	  // For Resource.getString("a.b"), line is Resource.getString("a.b, and the next line adds
	  	  // the closing ").
	  	  n = filedata.indexOf("\"", n + "Resource.getString(".length() + 1);
	  	  
	  	  String line = filedata.substring(s, n);
	  	  
	  	  System.out.println("line (" + s + ", " + n + ")=" + line + "\");");
	  	  
	  	  // The trailing comment records the file and the character offset of the call, not a line
	  	  // number.
	  	  outbuf.append("      " + line + "\");" + "  // " + files[i] + ": " + s + "\n");
	  	}
	  	
	  }
	  
	  outbuf.append("  }\n");
	  outbuf.append("}");
	  
	  File fout = new File(fname + "/ResourceTest.java");
	  FileOutputStream fos = new FileOutputStream(fout);
	  fos.write(outbuf.toString().getBytes());
	  fos.close();
	  
	} 
	catch(Exception ex)
	{
      ex.printStackTrace();
	}
	  
	  
  }
}
