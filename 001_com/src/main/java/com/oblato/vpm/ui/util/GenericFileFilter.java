package com.oblato.vpm.ui.util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/** 
 * This class will be used for filtering files by file extension.
 * If a file name extension is a,b, or c, the file will be accepted, otherwise it won't.
 */
public class GenericFileFilter extends FileFilter implements java.io.FileFilter {
	/**
	 * Also implements java.io.FileFilter, so one instance serves both JFileChooser and
	 * File.listFiles.
	 */
	private String description = "";
	private ArrayList extensions = new ArrayList();

	public GenericFileFilter() {
	}

	public GenericFileFilter(String[] exts) {
		createFilter(exts, "");
	}

	public GenericFileFilter(String[] exts, String description) {
		createFilter(exts, description);
	}

	private void createFilter(String[] exts, String description) {
		// set the description
		this.description = description;

		// add extensions to the list
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				// Added as given, without the trimming and duplicate checks that addExtension
				// applies.
				extensions.add(exts[i]);
			}
		}
	}

	/**
	 * Returns the lowercased text after the last dot, e.g. "Report.TXT" gives "txt". A null file,
	 * no dot, a leading dot (".profile") or a trailing dot gives "".
	 */
	public static String getFileExtension(File f) {
		if (f == null) {
			return "";
		}

		String name = f.getName();
		int lastIndexOfDotAt = name.lastIndexOf('.');

		if (lastIndexOfDotAt > 0 && lastIndexOfDotAt < name.length() - 1) {
			return name.substring(lastIndexOfDotAt + 1).toLowerCase();
		} else {
			return "";
		}
	}

	/** Clear the extensions list */
	public void clearExtensions() {
		extensions.clear();
	}

	/** Add an extension to the list */
	public void addExtension(String ext) {
		if (ext == null) {
			return;
		}

		ext = ext.trim();

		if (ext.length() <= 0) {
			return;
		}

		// Comparison is case-sensitive. An entry matches only if it is lowercase and has no dot.
		if (!extensions.contains(ext)) {
			extensions.add(ext);
		}
	}

	/** Remove an extension from the list */
	public void removeExtension(String ext) {
		if (ext == null) {
			return;
		}

		ext = ext.trim();

		if (ext.length() <= 0) {
			return;
		}

		extensions.remove(ext);
	}

	public boolean acceptByExtension(File pathname) {
		return extensions.contains(getFileExtension(pathname));
	}

	/** Set the description for the FileFilter */
	public void setDescription(String description) {
		this.description = description;
	}

	/** Provide a description for this FileFilter */
	public String getDescription() {
		return description;
	}

	/** Decide if a file should be accepted */
	public boolean accept(File pathname) {
		// Directories are always accepted so a file chooser can still navigate into them.
		if (pathname.isDirectory()) {
			return true;
		}

		return acceptByExtension(pathname);
	}
}
