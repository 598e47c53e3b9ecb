package com.oblato.vpm.util;

import com.oblato.wgpr.builtins.Path;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Runs wgdlinfo.exe and generates an XML document of its output.
 * Provides methods to access XML elements.
 */
public class WGDLInfo
{
    static Logger logger = Logger.getLogger(WGDLInfo.class);

    Document dlInfoDoc = null;

    /**
     * A factory method that returns a WGDLInfo object built from an input
     * string file.
     * 
     * @param filename Input file name
     * @return WGDLInfo A downloadable package file info object.
     *         Null is returned if an error occurred when generating
     *         the DOM document.
     */
    public static WGDLInfo getDlInfo(String filename) {
        // Any exception from running or parsing is logged and turned into a null return. A null
        // filename instead yields an object whose document is null.
        WGDLInfo di = null;
        try {
            di = new WGDLInfo(filename);
        } catch (Exception e) {
            logger.error("Error creating DL package file info: " + e.getMessage(), e);
        }

        return di;
    }

    /**
     * Returns the DOM document of the WGDLInfo object.
     * 
     * @return Document
     */
    public Document getDoc() {
        return dlInfoDoc;
    }
    
    /**
     * Returns the "dlinfo" child element node of the DOM document.
     * 
     * @return Element The "dlinfo" child element node. Returns null if the
     * document has no root element or no such child.
     * @throws Exception If an error occurs.
     */
    public Element getInfoNode() throws Exception {
        Element dlinfoNode = null;

        // Throws NullPointerException when the document was never built, as happens after a null
        // filename.
        Element root = dlInfoDoc.getRootElement();
        if (root != null) {
            dlinfoNode = root.getChild("dlinfo");
        }

        return dlinfoNode;
    }

    /**
     * Get reboot_required value
     * 
     * @return true if reboot is marked as required.
     */
    public boolean needReboot() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element rebootNode = null;
        if (dlinfoNode != null)
            rebootNode = dlinfoNode.getChild("reboot_required");
        if (rebootNode == null)
            return false;

        String val = rebootNode.getTextTrim();
        if (val == null)
            return false;
        
        val = val.trim();
        // Only "1", and "true" or "t" in any case, count as true. Any other text, including "yes",
        // is false.
        if (val.equals("1") || val.equalsIgnoreCase("true")
            || val.equalsIgnoreCase("t"))
            return true;
        else
            return false;
    }
    
    /**
     * Gets the cluster_version value
     * @return
     * @throws Exception
     */
    public String getClusterVersion() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element clstVerNode = null;
        if (dlinfoNode != null)
            clstVerNode = dlinfoNode.getChild("cluster_version");
        if (clstVerNode == null)
            return null;

        // Returns null only when the element is absent. An empty element gives trimmed, possibly
        // empty text.
        return clstVerNode.getTextTrim();
    }
    
    /**
     * @return Returns the version value.
     */
    public String getVersion() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element versionNode = null;
        if (dlinfoNode != null)
            versionNode = dlinfoNode.getChild("version");
        if (versionNode == null)
            return null;

        return versionNode.getTextTrim();
    }
    
    /**
     * @return Returns the "build" value.
     */
    public String getBuild() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element buildNode = null;
        if (dlinfoNode != null)
            buildNode = dlinfoNode.getChild("build");
        if (buildNode == null)
            return null;

        return buildNode.getTextTrim();
    }
    
    /**
     * @return Returns the "fireware_downgrade" value.
     */
    public String getDowngradeVersion() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element downgradeVerNode = null;
        if (dlinfoNode != null)
            downgradeVerNode = dlinfoNode.getChild("fireware_downgrade");
        if (downgradeVerNode == null)
            return null;

        return downgradeVerNode.getTextTrim();
    }

    /**
     * @return Returns the "imagetype" value. 
     */
    public String getImageType() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element imageTypeNode = null;
        if (dlinfoNode != null)
            imageTypeNode = dlinfoNode.getChild("imagetype");
        if (imageTypeNode == null)
            return null;

        return imageTypeNode.getTextTrim();
    }    
    
    /**
     * @return Returns the "payload" value, which is the type of the package.
     */
    public String getPayloadType() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element payloadNode = null;
        if (dlinfoNode != null)
            payloadNode = dlinfoNode.getChild("payload");
        if (payloadNode == null)
            return null;

        return payloadNode.getTextTrim();
    }
    
    /**
     * @return Returns the "platform" value.
     */
    public String getPlatform() throws Exception {
        Element dlinfoNode = getInfoNode();
        Element platformNode = null;
        if (dlinfoNode != null)
            platformNode = dlinfoNode.getChild("platform");
        if (platformNode == null)
            return null;

        return platformNode.getTextTrim();
    }
    
    /**
     * Constructor that runs wgdlinfo.exe and creates a DOM document.
     * Does nothing if the input file name is null.
     * 
     * @param locDLpack Input file name
     * @throws Exception
     */
    protected WGDLInfo(String locDLpack) throws Exception {
        // Leaves dlInfoDoc null, so every accessor that goes through getInfoNode will throw.
        if (locDLpack == null) {
            return;
        }

        String outfile = getOutputFile();
        String wgdlInfoExe = getWGDLInfoExe();

        // Create wgdlinfo.exe process.
        logger.debug("Executing wgdlinfo.exe");

        // Each path is passed as its own argument so it can contain spaces. waitFor blocks until
        // the tool exits, so the output file is complete before it is parsed. The exit status is
        // not examined, so a failed run shows up only as an exception from build.
        Process proc = Runtime.getRuntime().exec(new String[] {wgdlInfoExe, "-o", outfile, locDLpack});
        proc.waitFor();

        File file = new File(outfile);

        // The builder does not validate.
        SAXBuilder builder = new SAXBuilder(false);
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // If build throws, the delete below is not reached and the output file stays on disk.
        this.dlInfoDoc = builder.build(file);
        
        // Every run writes to the same file name, so runs overwrite each other's output.
        file.delete();
    }
    
    /**
     * @return WGDLInfo EXE file name.
     */
    private static String getWGDLInfoExe() 
    {
        // The system property comes first, then Path.COMMON. Without either, the bare name is left
        // to the process's own executable lookup.
        String commonTop = System.getProperty("COMMON_TOP");

        if (commonTop == null) {
            commonTop = Path.getPath(Path.COMMON);
        }

        String wgDlInfoExe;
        if (commonTop != null) {
            wgDlInfoExe = commonTop +File.separator +"bin" + File.separator +"wgdlinfo.exe";
        } else {
            wgDlInfoExe = "wgdlinfo.exe"; // use the current directory.
        }

        return wgDlInfoExe;
    }

    /**
     * @return Output filename. It is either a file located in the "pm" folder
     * of the common application data directory or in the current working directory.
     */
    private static String getOutputFile() throws Exception 
    {
        // Output goes to APPDATA_COMMON_TOP\pm\wgdlinfo.log, where APPDATA_COMMON_TOP is read from
        // VpmProperties. mkdir creates only the "pm" level, which is why the parent is checked for
        // existence first.
        String outputFilename = null;

        // Try to get this process to output the wgdlinfo to a temporary file.
        String APPDATA_COMMON_TOP =
            VpmProperties.getInstance().getProperty(VpmPropertiesConst.ENV_APPDATA_COMMON_TOP);
        if (APPDATA_COMMON_TOP == null) {
            logger.warn("'" +VpmPropertiesConst.ENV_APPDATA_COMMON_TOP +"' is not set.");
        } else {
            // if the common application data dir exists, output
            // to pm\wgdlinfo.log inside it.
            File appDataDir = new File(APPDATA_COMMON_TOP);
            if (appDataDir.exists() && appDataDir.isDirectory()) {
                // create a dir called PM if it does not exist
                String pmDirPathName = APPDATA_COMMON_TOP +File.separator +"pm";
                File pmDir = new File(pmDirPathName);
                if (pmDir.exists()) {
                    if (pmDir.isDirectory()) {
                        outputFilename = pmDirPathName +File.separator +"wgdlinfo.log";
                    } else {
                        logger.warn("'" +pmDir +"' is not a directory");
                    }
                } else {
                    logger.info("Creating dir: " +pmDirPathName);
                    if (pmDir.mkdir()) {
                        outputFilename = pmDirPathName +File.separator +"wgdlinfo.log";
                    } else {
                        logger.warn("Failed to create dir: " +pmDir);
                    }
                }
            } else {
                logger.warn("'" +appDataDir +"' either does not exist or is not a directory");
            }
        }

        // A relative name resolves against the process working directory.
        if (outputFilename == null) {
            logger.info("Write upgrade image info to file, ./wgdlinfo.log");
            outputFilename = "wgdlinfo.log";
        }
        
        return outputFilename;
    }

}
