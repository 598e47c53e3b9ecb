package com.oblato.logviewer.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A class that filters the file system for a given file type.
 */
class MyFileFilter implements FileFilter {

	private String ext = null;
	private String desc = null;

	/**
	 * Constructor.
	 * @param ext the extension
	 */
	public MyFileFilter (String ext) {
		this.ext = ext;
		this.desc = null;
	}

	public boolean accept (File file) {

		boolean match = false;
		
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// With no dot, lastIndexOf gives -1 and the whole name is tested. The ext value is matched
		// as a regular expression against the lowercase suffix.
		String e = name.substring(dot+1).toLowerCase();

		// Directories are always accepted so folders still appear.
		if (e.matches(ext) || file.isDirectory()) {
			match = true;
		}
		return match;
	}

	public String getDescription() {
		return desc;
	}
}
