/*
 * Writes a zip archive through JarOutputStream from one path or from several. A directory is
 * walked recursively, and each file becomes an entry named by its path under the directory's own
 * name, joined with File.separator. Directories get no entry of their own, so empty ones leave
 * nothing in the archive. A null or empty destination or source returns without creating any file.
 */
package com.oblato.wgreports.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class ZipFileUtil {

	public static void zipFile(String destFile, String srcFile) throws Exception {
		if(destFile == null || destFile.isEmpty()) {
			return;
		}
		if(srcFile == null || srcFile.isEmpty()) {
			return;
		}

		// Turns URL-encoded spaces back into spaces before the paths reach the file system.
		destFile = destFile.replaceAll("%20", " ");
		srcFile = srcFile.replaceAll("%20", " ");
		// Appends ".zip" unless the name already ends in ".zip" or ".ZIP", so "out" becomes
		// "out.zip" and "out.Zip" becomes "out.Zip.zip".
		if(!(destFile.endsWith(".zip") || destFile.endsWith(".ZIP"))) {
			destFile += ".zip";
		}
		FileOutputStream dest = new FileOutputStream(destFile);
		JarOutputStream out = new JarOutputStream(dest);
		File f = new File(srcFile);
		if(f.isDirectory()) {
			// Entries take the directory's last name segment as their prefix, so "/tmp/rep" gives
			// entries such as "rep/a.txt".
			addDirectoryEntry(f, getDirectoryName(f), out);
		}else {
			// A single file goes in at the archive root under its bare name.
			addFileEntry(f, null, out);
		}
		out.close();
	}

	public static void zipFiles(String destFile, String[] srcFiles) throws Exception {
		if(destFile == null || destFile.isEmpty()) {
			return;
		}
		if(srcFiles == null || srcFiles.length == 0) {
			return;
		}
		destFile = destFile.replaceAll("%20", " ");
		if(!(destFile.endsWith(".zip") || destFile.endsWith(".ZIP"))) {
			destFile += ".zip";
		}
		FileOutputStream dest = new FileOutputStream(destFile);
		JarOutputStream out = new JarOutputStream(dest);

		for(int i=0; i<srcFiles.length; i++) {
			String file = srcFiles[i].replaceAll("%20", " ");
			File f = new File(file);
			if(f.isDirectory()) {
				addDirectoryEntry(f, getDirectoryName(f), out);
			}else {
				addFileEntry(f, null, out);
			}
		}
		out.close();
	}

	private static void addDirectoryEntry(File dirObj, String dirName, JarOutputStream out) throws Exception {
		File[] dirObjs = dirObj.listFiles();
		for(int i=0; i<dirObjs.length; i++) {
			File obj = dirObjs[i];
			if(obj.isDirectory()) {
				String subDirName = "";
				if(dirName == null || dirName.isEmpty()) {
					subDirName = getDirectoryName(obj);
				}else {
					// Builds each level's prefix from the parent's, so nesting follows the folder
					// tree; a null or empty prefix starts at the root.
					subDirName = dirName+File.separator+getDirectoryName(obj);
				}
				addDirectoryEntry(obj, subDirName, out);
			}else {
				addFileEntry(obj, dirName, out);
			}
		}
	}

	private static void addFileEntry(File fileObj, String dirName, JarOutputStream out) throws Exception {
		FileInputStream fInput = new FileInputStream(fileObj);
		// Reads the whole file into one array sized by its length cast to int.
		int fileLength = (int)fileObj.length();
		byte data[] = new byte[fileLength];
		fInput.read(data, 0, fileLength);

		String fileName = "";
		if(dirName == null || dirName.isEmpty()) {
			fileName = fileObj.getName();
		}else {
			fileName = dirName+File.separator+fileObj.getName();
		}
		JarEntry je = new JarEntry(fileName);
		out.putNextEntry(je);
		out.write(data, 0, fileLength);
		fInput.close();
	}

	/**
	 * Scans the absolute path backward and collects characters up to the last separator, so
	 * "/tmp/reports" gives "reports". A root path ending in a separator gives "", which places its
	 * files at the archive root.
	 */
	public static String getDirectoryName(File dirObj) {
		if(dirObj == null) {
			return null;
		}

		String pathString = dirObj.getAbsolutePath();
		String retStr = "";
		for(int i=pathString.length()-1; i>=0; i--) {
			char ch = pathString.charAt(i);
			if(ch == File.separatorChar) {
				break;
			}
			retStr = ch+retStr;
		}
		return retStr;
	}
}
