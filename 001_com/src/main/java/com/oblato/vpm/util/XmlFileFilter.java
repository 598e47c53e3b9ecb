/*
 * Swing file-chooser filter that accepts directories and files whose name ends in "xml" after the
 * last dot, in any letter case. Its description is looked up once from a resource bundle when the
 * class loads, keeping the built-in English label if the lookup returns null or throws.
 */
package com.oblato.vpm.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class XmlFileFilter extends FileFilter
{
    private static Logger logger = Logger.getLogger(XmlFileFilter.class);    
    
    static final String resourceFile = "com.oblato.vpm.util.Resource";	
	static ResourceBundle res = null;
	static String  descLbl = "";	
		
	static {
        try {
	        /* defaults */ 
            descLbl              = "XML configuration file (*.xml)";  	

	        /* localized */
	        res = WgResourceBundleLoader.getBundle(resourceFile); 

            String disp;           
		    disp = LocalizeUtils.getResStr(res, "XmlFileFilter.ui.descLbl");
	        if ( disp != null ) descLbl = disp;
        }  catch ( Throwable t ) {
            logger.error(t.getMessage(), t);
        }
    }

    
	/* instances */
	public XmlFileFilter()
	{
	    description = descLbl;
	}
	
	public boolean accept(File f)
    {
		String name   = f.getName();	
    	// With no dot, lastIndexOf gives -1, so the whole name is tested; a file named "XML" is
    	// accepted.
    	if( (name.substring(name.lastIndexOf('.')+1).toLowerCase().matches("xml")) || (f.isDirectory()) ) 	{
			return true;
		} else {		
			return false;
		}
	}
	
	private String description;
	public String getDescription() {
	    return description;
	}
	
}
