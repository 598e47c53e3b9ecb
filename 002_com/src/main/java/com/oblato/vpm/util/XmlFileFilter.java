/*
 * Swing file chooser filter that shows directories and files with an xml extension in any case;
 * its description comes from a resource bundle loaded once at class load, falling back to an
 * English label.
 */
package com.oblato.vpm.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class XmlFileFilter extends FileFilter {

	private static Logger logger=Logger.getLogger(XmlFileFilter.class);
	static final String resourceFile = "com.oblato.vpm.util.Resource";
	static ResourceBundle res = null;
	public static String descLbl = "";
	
	/**
	 * Set from descLbl at construction, after the static block has run, so the localized label is
	 * used.
	 */
	private String description=descLbl;
	
	static {
		try {
			descLbl = "XML configuration file (*.xml)";
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String label = LocalizeUtils.getResStr(res, "XmlFileFilter.ui.descLbl");
			if (label != null) descLbl = label;
		} catch (Throwable ex) {
			// Any failure is only logged, leaving the default label set above.
			logger.error(ex.getMessage(), ex);
		}
	}	
	public boolean accept(File f) {
		String name=f.getName();
		// Without a dot, lastIndexOf gives -1 and the whole name is used, so a file named "xml"
		// passes; "a.tar.XML" yields "XML".
		String ext=name.substring(name.lastIndexOf('.') + 1);
		ext=ext.toLowerCase();
		// Directories are accepted so the chooser can navigate into them.
		return ext.matches("xml") || f.isDirectory();
	}

	public String getDescription() {
		return description;
	}

}
