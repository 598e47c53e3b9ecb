package com.oblato.vpm.util;

import com.oblato.wgpr.builtins.Path;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class is a utility class that provides
 * information regarding the given DL.
 * 
 * Firewall software upgrade image is stored on the local
 * system as DL format. This class utilizes a utility
 * (%COMMON_TOP%/bin/wgdlinfo.exe) to write the image information
 * as XML and parses out the necessary information.
 * 
 *
 */

public class WGDLInfo 
{	
	static Logger logger = Logger.getLogger(WGDLInfo.class);
	
    /**
     * Stays null when the constructor gets a null file name. getInfoNode and every getter then
     * throw NullPointerException.
     */
    Document dlInfoDoc = null;
    
    /**
     * Construct DL information according to the given file name
     * 
     * @param fileName - the software upgrade image
     * @return the DL information, or null if it could not be created
     */
    public static WGDLInfo getDlInfo(String fileName) {
    	// Any failure is logged and yields null: running the tool, resolving paths or reading its
    	// output.
    	WGDLInfo dlInfo = null;   
    	try {
    		dlInfo = new WGDLInfo(fileName);
    	} catch (Exception ex) {
    		logger.error("Error creating DL package file info: " + ex.getMessage(), ex);
    	}
    	return dlInfo;
    }
    
    public Document getDoc() {
    	return dlInfoDoc;
    }
    
    public Element getInfoNode() throws Exception {
        Element root = dlInfoDoc.getRootElement();
        Element infoNode = null;
        
        if (root != null) {
        	// Expected layout is the root element, then <dlinfo>, then one child per field. JDOM
        	// getChild returns null when a child is absent.
        	infoNode = root.getChild("dlinfo");
        }
        return infoNode;
    }
    
    /**
     * If to perform a reboot after the upgrade is done
     * 
     * @return if reboot is required
     * @throws Exception
     */
    public boolean needReboot() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("reboot_required");
        if (infoNode == null)
        	return false;
        
        // Only "1", "true" or "t" mean reboot, with the words in any case. Empty text or any other
        // value means no reboot.
        String trimmed = infoNode.getTextTrim();
        if (trimmed == null)
        	return false;
        trimmed = trimmed.trim();
        
        return (trimmed.equals("1") || trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("t"));
    }
    
    /**
     * Get cluster version
     * 
     * @return cluster version
     * @throws Exception
     */
    public String getClusterVersion() throws Exception {
        // Returns null when <dlinfo> or the field is missing, and "" when the element is empty.
        // The getters below follow the same rule.
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("cluster_version");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();         
    }
    
    /**
     * Get version
     * 
     * @return the version
     * @throws Exception
     */
    public String getVersion() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("version");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }    
    
    /**
     * Get build number
     * 
     * @return the build number
     * @throws Exception
     */
    public String getBuild() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("build");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }
    
    /**
     * Get the other version if fireware downgrades
     * 
     * @return the version
     * @throws Exception
     */
    public String getDowngradeVersion() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("fireware_downgrade");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }
    
    /**
     * Get image type
     * 
     * @return image type
     * @throws Exception
     */
    public String getImageType() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("imagetype");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }

    /**
     * Get payload type
     * 
     * @return payload type
     * @throws Exception
     */
    public String getPayloadType() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("payload");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }
    
    /**
     * Get platform
     * 
     * @return the platform
     * @throws Exception
     */
    public String getPlatform() throws Exception {
        Element infoNode = getInfoNode();
        if (infoNode != null)
        	infoNode = infoNode.getChild("platform");
        if (infoNode == null)
        	return null;
        
        return infoNode.getTextTrim();
    }
    
    protected WGDLInfo(String filePathname) throws Exception { 
    	// A null name builds an empty object without running the tool.
    	if (filePathname == null) {
    		return;
    	}
    	
    	String errFile = getOutputFile();
        String exec = getWGDLInfoExe();
        
        // Double quotes for paths with spaces in them.
    	logger.debug("Executing wgdlinfo.exe");
    	// waitFor blocks until the tool exits. Its exit code is not checked, so a failed run
    	// surfaces as a parse error from build below.
    	Runtime.getRuntime().exec(  "\"" +exec+ "\"" +
			                        " -o " + 
	                        		"\"" +errFile+"\"" +
			                        " " + 
				                    "\"" + filePathname + "\"").waitFor();  
        
        // The output path is the same for every call, so each run overwrites the previous file.
        File f = new File(errFile);
        // false selects a non-validating parser.
        SAXBuilder b = new SAXBuilder(false);
        // If parsing throws, the delete below is skipped and the output file stays on disk.
        dlInfoDoc = b.build(f);
        
        // remove temporary file
        f.delete();
    }
    
    
    /**
     * @return the file path for wgdlinfo.exe executable
     */
    private static String getWGDLInfoExe() {
		String exe = null;
		// Lookup order is the COMMON_TOP system property, then Path.COMMON, then the bare name
		// resolved through the search path.
		String cmdtop = System.getProperty(VpmPropertiesConst.ENV_COMMON_TOP);
		if(cmdtop == null)
			cmdtop = Path.getPath(Path.COMMON);
		
			if (cmdtop != null) {
				exe = cmdtop + File.separator + "bin" + File.separator + "wgdlinfo.exe";
			}
		
		if (exe == null) {
			// search PATH
			exe = "wgdlinfo.exe";
		}
		
		return exe;
	}

    /**
     * @return the output log file 
     * @throws Exception
     */
	private static String getOutputFile() throws Exception {
		// Prefers <APPDATA_COMMON_TOP>/pm/wgdlinfo.log and creates pm if needed. Otherwise it
		// falls back to wgdlinfo.log in the working directory.
		String outFile = null;
	    // getInstance may throw. The exception propagates through the constructor, and getDlInfo
	    // then returns null.
	    VpmProperties props = VpmProperties.getInstance();
	    
	    String dir = props.getProperty(VpmPropertiesConst.ENV_APPDATA_COMMON_TOP);
	    if (dir == null) {
	    	logger.warn("'" + VpmPropertiesConst.ENV_APPDATA_COMMON_TOP + "' is not set.");
	    }
	    else {
		    File dirFile = new File(dir);
		    if (dirFile.exists() && dirFile.isDirectory()) {
		    	String pmDir = dir + File.separator + "pm";
		    	File pmDirFile = new File(pmDir);
		    	
		    	if (pmDirFile.exists()) {
		    		if (pmDirFile.isDirectory()) {
		    			outFile = pmDir + File.separator + "wgdlinfo.log";
		    		}
		    		else {
		    			logger.warn("'" + pmDirFile + "' is not a directory");
		    		}
		    	}
		    	else {
		    		logger.info("Creating dir: " + pmDir);
		    		// mkdir creates only the last level; the parent was checked to exist above.
		    		if (pmDirFile.mkdir()) {
		    			outFile = pmDir + File.separator + "wgdlinfo.log";
		    		}
		    		else {
		    			logger.warn("Failed to create dir: " + pmDirFile);
		    		}
		    	}
		    }
		    else {
		    	logger.warn("'" + dirFile + "' either does not exist or is not a directory");
		    }
	    }
	    
	    if (outFile == null) {
	    	logger.info("Write upgrade image info to file, ./wgdlinfo.log");
	    	outFile = "wgdlinfo.log";
	    }
	    
	    return outFile;
	}

}
