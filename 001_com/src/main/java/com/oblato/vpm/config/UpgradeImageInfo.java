/*
 * Parses version digits, build number and extension from an upgrade image file name, dropping any
 * directory part first. The constructor throws IllegalArgumentException when the name does not fit
 * the expected shape.
 */
package com.oblato.vpm.config;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class UpgradeImageInfo{
	private int buildnum;
	private int majorversion; 
	private int minorversion; 
	private int patch;
	
	public UpgradeImageInfo(String filename) throws IllegalArgumentException{
		parseFilename(filename);
	}
	
	private void parseFilename(String filename) throws IllegalArgumentException{
		String basename = (new File(filename)).getName();
		StringTokenizer strTok = new StringTokenizer(basename); 
		try {
			// Each nextToken(delims) call replaces the delimiter set for later calls. Example:
			// "FW830B1234.wgu" skips F and W to get "830" (major 8, minor 3, patch 0), then skips
			// B to get build "1234", then skips "." to get "wgu". The digits are split by place
			// value, so "1234" would give major 12, minor 3, patch 4. Lowercase "fw" is not a
			// delimiter, so parseInt fails and the name is rejected.
			int version = Integer.parseInt(strTok.nextToken("FWB"));
			this.majorversion = version/100;
			version = version % 100;
			this.minorversion = version/10;
			version = version % 10;
			this.patch = version;
			buildnum = Integer.parseInt(strTok.nextToken("B."));
			String extension = strTok.nextToken("."); 
			// The extension check ignores case, and any text after the extension is rejected.
			if ((! extension.equalsIgnoreCase("wgu")) 
				|| (strTok.hasMoreTokens())){
				throw new IllegalArgumentException("Invalid image filename.");
			}
		}
		catch (NoSuchElementException e){
			throw new IllegalArgumentException("Invalid image filename.");
		}
		catch (NumberFormatException e){
			throw new IllegalArgumentException("Invalid image filename.");
		}
	}
	
	public int getBuildNum() {
		return buildnum;
	}

	public int getMajorversion()
	{
		return majorversion;
	}
	
	public int getMinorversion()
	{
		return minorversion;
	}
	
	public int getPatch()
	{
		return patch;
	}

}
