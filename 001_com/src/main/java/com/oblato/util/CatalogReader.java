/*
 * Loads a catalog.ini file from the FirewareXTM resources directory into a map of named sections
 * and answers firmware image and version lookups from it. The constructor runs init once; if the
 * directory or file is missing, sections stays null and every catalog lookup returns null. Each
 * lookup reads the space-separated section list that the Platforms section holds for the model's
 * platform name. It picks a section by the version in its name or under its version key, then
 * returns that version or builds a file name or path from the section's keys. compareVersion
 * orders the dotted numeric versions for all these choices.
 */
package com.oblato.util;

import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.StringTokenizer;

public class CatalogReader {
	
	private String resourcePath = null;
	private File catalogFile = null;
	/**
	 * Maps section name to SectionObj; it stays null when init finds no catalog, and each lookup
	 * that reads the catalog checks this first.
	 */
	private HashMap sections = null;
	
	/**
	 * A loading error is printed rather than thrown, so a reader can exist with partly loaded
	 * sections or none.
	 */
	public CatalogReader() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getUpgradeImageName(String model, String majorVersion, String minorVersion) {
		if(sections == null) {
			return null;
		}
		HashMap section = null;
		HashMap platform = null;
		String upgrade = null;
		String metaSection = null;
		String version = null;
		SectionObj obj = (SectionObj)sections.get("Platforms");
		
		if(obj != null) {
			platform = obj.getSection();
		} else {
			return null;
		}
		
		String[] platformList = getProductSections(model, platform);
		if (platformList == null) {
		    return null;
		}
		
		// Only the text of minorVersion before the first dot is used, so "11.3.2" gives "11";
		// majorVersion only chooses the name pattern below.
		String mV = getMajorVersion(minorVersion);
        
		try {
		    String maxVersion = "0.0";
		    
		    // These models on 10.x or 9.x take sections whose name contains "upgrade_" plus the
		    // major number, and the version is the text after "upgrade_".
		    if (ModelInfo.isTacomaFirebox(model) && (majorVersion.startsWith("10.") || majorVersion.startsWith("9."))) {
		        for (int i = 0; i < platformList.length; i++) {
                    metaSection = platformList[i];
                    int index = metaSection.indexOf("upgrade_" + mV);
                    if (index != -1) {
                       int upgradeLength = "upgrade_".length();
                       version = metaSection.substring(index + upgradeLength, metaSection.length());
                       // The highest version wins; maxVersion starts at "0.0", which
                       // compareVersion reduces to "0".
                       if (compareVersion(version, maxVersion) > 0) {
                           maxVersion = version;
                           upgrade = metaSection;
                       }
                    }
		        }
		    }
		    else {
                for (int i = 0; i < platformList.length; i++) {
                    metaSection = platformList[i];
                    int indexUpgrade = metaSection.indexOf("upgrade_" + mV);
                    int underScore = metaSection.indexOf("_" + mV);
                    // Other models take only non-upgrade sections with "_" plus the major number
                    // after the first character; a section named "abc_11.3.2" gives version
                    // "11.3.2".
                    if (indexUpgrade == -1 && underScore > 0) {
                       version = metaSection.substring(underScore + 1, metaSection.length());
                       if (compareVersion(version, maxVersion) > 0) {
                           maxVersion = version;
                           upgrade = metaSection;
                       }
                    }
                }
		    }
		    
		} catch (Exception e) {
			// A version that compareVersion cannot parse ends the search, and the best section
			// found before it is still used.
			e.printStackTrace();
		}
		
		if(upgrade == null) {
			return null;
		}
		
		section = ((SectionObj)sections.get(upgrade)).getSection();
		String filename = (String)section.get(SectionObj.KEY_FILENAME);
		
		return filename;
	}
	
	/**
	 * Chooses a section exactly as getUpgradeImageName does, but returns
	 * resourcePath/version/catalog built from that section's version and catalog keys.
	 */
	public String getUpgradeDirPath(String model, String majorVersion, String minorVersion) {
		if(sections == null) {
			return null;
		}
		HashMap section = null;
		HashMap platform = null;
		String upgrade = null;
		String metaSection = null;
		String version = null;
		SectionObj obj = (SectionObj)sections.get("Platforms");
		
		if(obj != null) {
			platform = obj.getSection();
		} else {
			return null;
		}
		
		String[] platformList = getProductSections(model, platform);
		if (platformList == null) {
		    return null;
		}
		
		String mV = getMajorVersion(minorVersion);
		
		try {
		    String maxVersion = "0.0";
		    
		    if (ModelInfo.isTacomaFirebox(model) && (majorVersion.startsWith("10.") || majorVersion.startsWith("9."))) {
		        for (int i = 0; i < platformList.length; i++) {
                    metaSection = platformList[i];
                    int index = metaSection.indexOf("upgrade_" + mV);
                    if (index != -1) {
                       int upgradeLength = "upgrade_".length();
                       version = metaSection.substring(index + upgradeLength, metaSection.length());
                       if (compareVersion(version, maxVersion) > 0) {
                           maxVersion = version;
                           upgrade = metaSection;
                       }
                    }
		        }
		    }
		    else {
		        for (int i = 0; i < platformList.length; i++) {
	                metaSection = platformList[i];
	                int indexUpgrade = metaSection.indexOf("upgrade_" + mV);
	                int underScore = metaSection.indexOf("_" + mV);
	                if (indexUpgrade == -1 && underScore > 0) {
	                    version = metaSection.substring(underScore + 1, metaSection.length());
	                    if (compareVersion(version, maxVersion) > 0) {
	                        maxVersion = version;
	                        upgrade = metaSection;
	                    }
	                }
		        }
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(upgrade == null) {
			return null;
		}
		
		section = ((SectionObj)sections.get(upgrade)).getSection();
		version = (String)section.get(SectionObj.KEY_VERSION);
		String catalog = (String)section.get(SectionObj.KEY_CATALOG);

		String fullPath = resourcePath + File.separatorChar + version + File.separatorChar + catalog;
		
		return fullPath;
	}
	
	public String getImageFullName(String product, String version) {
		if(sections == null) {
			return null;
		}
		String fullPath = null;
		HashMap section = null;
		HashMap platform = null;
		SectionObj obj = (SectionObj)sections.get("Platforms");
		
		if(obj != null) {
			platform = obj.getSection();
		} else {
			return null;
		}
		
		String[] productList = getProductSections(product, platform);
		if (productList == null) {
		    return null;
		}
		
		for (int i = 0; i < productList.length; i++) {
			section = ((SectionObj)sections.get(productList[i])).getSection();
			String sVersion = (String)section.get(SectionObj.KEY_VERSION);
			// The first listed section whose version key equals version as a plain string is used,
			// so "11.0" does not match "11"; the result is resourcePath/version/catalog/filename.
			if(version.equals(sVersion)) {
				String catalog = (String)section.get(SectionObj.KEY_CATALOG);
				String filename = (String)section.get(SectionObj.KEY_FILENAME);
				fullPath = resourcePath + File.separatorChar + sVersion + File.separatorChar + catalog +
								File.separatorChar + filename;
				
				return fullPath;
			}
		}
		
		return null;
	}
	
	/**
	 * Same as the four-argument form, with no upper bound from a prior version.
	 */
	public String getLatestVersion(String product, String majorVersion, boolean rebootRequired) {
	    return getLatestVersion(product, majorVersion, rebootRequired, null);
	}
	
	public String getLatestVersion(String product, String majorVersion, boolean rebootRequired, String priorCurrentVersion) {
		
		if(sections == null) {
			return null;
		}
		
		String version = null;
		HashMap platform = null;
		String metaSection = null;
		SectionObj obj = (SectionObj)sections.get("Platforms");
		
		if(obj != null) {
			platform = obj.getSection();
		} else {
			return null;
		}
		
		String[] platformList = getProductSections(product, platform);
		if (platformList == null) {
		    return null;
		}
		
		// Here the major number comes from majorVersion itself.
		String mV = getMajorVersion(majorVersion);
		
		try {
            String maxVersion = "0.0";
            boolean match = false;
            
            for (int i = 0; i < platformList.length; i++) {
                metaSection = platformList[i];
                int indexUpgrade = metaSection.indexOf("upgrade_" + mV);
                int underScore = metaSection.indexOf("_" + mV);
                // A section qualifies only if "_" plus the major number appears after its first
                // character, and it must be an upgrade section exactly when rebootRequired is
                // true.
                if (underScore <= 0 || !((indexUpgrade == -1 && !rebootRequired) || (indexUpgrade > 0 && rebootRequired))) {
                    continue;
                }
                
                // The version starts after the first "_" plus major match, so an upgrade section
                // named "abc_upgrade_11.2" gives "11.2".
                version = metaSection.substring(underScore + 1, metaSection.length());
                
                // skip versions newer than priorCurrentVersion, when one is given
                if (priorCurrentVersion == null || compareVersion(priorCurrentVersion, version) >= 0) {
                    
                    // A candidate must also be no newer than WSMVersion.getCurrentXTMVersion():
                    // with prior version "11.5", current "11.9" and sections at 11.3, 11.6 and
                    // 11.4, the result is "11.4".
                    if (compareVersion(version, maxVersion) > 0 && compareVersion(WSMVersion.getCurrentXTMVersion(), version) >= 0) {
                        maxVersion = version;
                        match = true;
                    }
                }
            }
		    
            // Returns null when no section passes the filters; any comparison error also returns
            // null, unlike the upgrade lookups, which keep their best match.
            if (!match) {
                return null;
            }
            return maxVersion;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the text before the first dot, so "10.2" gives "10"; a string with no tokens, such
	 * as ".", is returned unchanged.
	 */
	public String getMajorVersion(String minorVersion) {
        String majorVersion = null;
        StringTokenizer st = new StringTokenizer(minorVersion, ".");
        if (st.hasMoreTokens()) {
            majorVersion = st.nextToken();
        }
        else {
            majorVersion = minorVersion;
        }
        
        return majorVersion;
	}
	
	public static int compareVersion(String version1, String version2) throws Exception {
		
		String v1 = null;
		String v2 = null;
		
		if (version1 == null) {
			v1 = "";
		}
		else {
			v1 = version1;
		}
		
		if (version2 == null) {
			v2 = "";
		}
		else {
			v2 = version2;
		}
		
		String v1Short = v1.trim();
		// Trailing ".0" groups are stripped, so "11.0.0" and "11" compare equal.
		while (v1Short.endsWith(".0")) {
		    int index = v1Short.lastIndexOf(".0");
		    if (index != -1) {
		        v1Short = v1Short.substring(0, index);
		    }
		    else {
		        break;
		    }
		}
		
		String v2Short = v2.trim();
        while (v2Short.endsWith(".0")) {
            int index = v2Short.lastIndexOf(".0");
            if (index != -1) {
                v2Short = v2Short.substring(0, index);
            }
            else {
                break;
            }
        }
		
		
		// Identical short forms are equal; otherwise tokens are compared as integers from left to
		// right, so "11.3" is less than "11.10".
		if (v1Short.equals(v2Short)) {
			return 0;
		}
		
		StringTokenizer xtm_st = new StringTokenizer(v1Short, ".");
		StringTokenizer version_st = new StringTokenizer(v2Short, ".");
		
		while (xtm_st.hasMoreTokens() == true) {
			
			// v1 still has tokens after an equal prefix, so it is the newer version: "11.3.1"
			// against "11.3" gives 1.
			if (version_st.hasMoreTokens() == false) {
				return 1;
			}
			
			// A non-numeric token throws NumberFormatException, which reaches callers as the
			// declared Exception.
			Integer xtm_num = new Integer(xtm_st.nextToken());
			Integer version_num = new Integer(version_st.nextToken());
			
			int x  = xtm_num.compareTo(version_num);
			
			if (x == 0) {
				continue;
			}
			
			if (x > 0) {
				return 1;
			}
			else {
				return -1;
			}
		}
		
		// Reached when v1 runs out of tokens first: "11" against "11.2" gives -1.
		return -1;
	}
	
	/**
	 * Returns the section names listed under the model's platform name, split on single spaces, or
	 * null when Platforms has no entry for that name.
	 */
	private String[] getProductSections(String model, HashMap platform) {
		
		String[] platformList = null;
		   
        String platformSections = (String)platform.get(ModelInfo.getPlatformName(model));
        
        if (platformSections != null) {
            platformList = platformSections.split(" ");
        }
        
		return platformList;
	}
	
	private void init()  {
		
		// Without a resource path or catalog file, sections is left null.
		resourcePath = Path.getPath(Path.RESOURCES, "FirewareXTM");
		
		if (resourcePath == null) {
			return;
		}
		catalogFile = new File(resourcePath.concat(File.separatorChar + "catalog.ini"));
		
		if (catalogFile.exists() == false) {
			return;
		}
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(catalogFile));
			String line = null;
			String sectionName = "";
			String key = null;
			String value = null;
			SectionObj section = null;
			
			if (sections == null) {
				sections = new HashMap();
			}
			
			// A line starting with "[" opens a section named by the text between its first and
			// last characters; the previous section is stored first, and a repeated name replaces
			// the earlier section.
			while((line = reader.readLine()) != null) {
				if(line.startsWith("[")) {
					// entering a new section
					if(section != null) {
						sections.put(sectionName, section);
						section = null;
					}
					
					// create new section
					section = new SectionObj();
					sectionName = line.substring(1,line.length()-1);
					
				} else {
					
					
					// The key is the text before the first "=" and the value the text before the
					// second. A line without a value, including a blank line or one ending in "=",
					// is skipped.
					String[] toks = line.split("=");
					if (toks.length < 2) {
						continue;
					}
					key = toks[0];
					value = toks[1];
					section.addKeyValuePair(key,value);

				}
			}
			
			// The last section has no header after it, so it is stored here.
			if(section != null) {
				sections.put(sectionName, section);
				section = null;
			}
			
			reader.close();
			reader = null;
			
		} catch (Exception e) {
			
			// A read error leaves sections holding whatever sections were stored before it.
			e.printStackTrace();
			
			if(reader != null) {
		    	try {
					reader.close();
		    	} catch (Exception ex) {}
			}
		}
	}

}
