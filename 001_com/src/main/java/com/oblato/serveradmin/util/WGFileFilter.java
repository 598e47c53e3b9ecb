/*
 * A file-chooser filter that accepts directories and files ending in jpg, jpeg, png or gif, in any
 * letter case, and shows the given description.
 */
package com.oblato.serveradmin.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class WGFileFilter extends FileFilter {
	private String filter = null;
	private String description = null;
	
	public WGFileFilter(String filter,String description) {
		this.filter = filter;
		this.description = description;
	}
	
	public boolean accept(File f) {
		String ext = f.getName();
		// A name with no dot gives lastIndexOf -1, so the whole name is compared; Photo.JPG
		// becomes jpg and is accepted.
		ext = ext.substring(ext.lastIndexOf('.')+1).toLowerCase();
		if(ext.matches("jpg")||ext.matches("jpeg")||ext.matches("png")||ext.matches("gif")||f.isDirectory())
			return true;
		return false;			
	}
	
	public String getDescription() {
		return this.description;
	}
}
