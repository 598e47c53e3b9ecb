/*
 * Holds one shared, in-memory HTTPS domain exception list, where each entry has an id, a name, a
 * description and service names parsed from a domain_list XML document. The first call to
 * instance() parses a template bundled on the classpath and, when the APPDOCS_COMMON_TOP system
 * property is set, a copy stored under that directory. It keeps whichever one
 * CatalogReader.compareVersion favours, and writes the template text to disk when the template
 * wins. loadFromAppliance replaces the version, entries and signature from an XML string and can
 * save that string, while getDocument rebuilds XML from the current state. The static
 * validateImportFile checks a gzipped import file's structure and its ECDSA signature, reporting
 * problems with messages localized when the class loads.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HTTPSExceptionList {

    static Logger logger = Logger.getLogger(HTTPSExceptionList.class);
    static final String resourceFile = "com.oblato.vpm.config.Resource";
    /**
     * Bundle the localized messages come from; it stays null if loading fails, and
     * initLocalization then keeps the defaults.
     */
    private static ResourceBundle res = null;
    /**
     * The four message fields are filled first by resourceDefaults and then overridden by
     * initLocalization, and validateImportFile returns them in slot 0 of its result.
     */
    private static String notValidXMLMsg;
    private static String noVersionMsg;
    private static String noSignatureMsg;
    private static String invalidSignatureMsg;
    static final String HTTPS_EXCEPTION_LIST_FILE = "https_dpi_exception_list.xml";
    static final String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";
    static final String HTTPS_EXCEPTIONS_DIR = "https_exceptions";
    /**
     * Loaded lazily from publicKeyFile on the first signature check and reused by every later
     * call.
     */
    private static PublicKey publicKey = null;
    private static String publicKeyFile = "/com/oblato/vpm/default/ecpub.pem";
    /**
     * A single Signature object shared by all validateImportFile calls, created and given the key
     * only once.
     */
    private static Signature sgr = null;

    /**
     * Registers the BouncyCastle provider under the name "BC", which
     * Signature.getInstance("ECDSA", "BC") depends on. The defaults are set before the bundle
     * loads, so the messages have text even if the bundle or localization throws. Any failure is
     * only logged, so the class still loads.
     */
    static
    {
        try {

            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
            
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * One domain entry. The constructor goes through the setters, so a null name becomes "" and a
     * null service list becomes an empty list. Only the description can be null, through
     * setDescription, and getDocument handles that case.
     */
    public static class Entry {

        private int id;
        private String name;
        private String description = "";
        ArrayList<String> serviceList = new ArrayList<String>();

        public Entry(int id, String name, ArrayList<String> serviceNameList) {
            setID(id);
            setName(name);
            setServiceList(serviceNameList);
        }

        public void setID(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
            if (this.name == null) {
                this.name = "";
            }
        }

        public String getName() {
            return name;
        }

        public void setDescription(String desc) {
            this.description = desc;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Keeps the caller's list object itself, so later changes the caller makes to that list
         * show through getServiceList.
         */
        public void setServiceList(ArrayList<String> list) {
            this.serviceList = list;
            if (this.serviceList == null) {
                this.serviceList = new ArrayList<String>();
            }

        }

        public ArrayList<String> getServiceList() {
            return serviceList;
        }
    }

    /**
     * Created lazily by instance(). The version, signature and entries below are its state, and
     * each is replaced as a whole by the setters.
     */
    private static HTTPSExceptionList theInstance = null;
    private String version = "";
    private String signature = "";
    private ArrayList<Entry> entries = new ArrayList<Entry>();

    private HTTPSExceptionList() {
        init();
    }

    /**
     * Synchronized so that only one instance is ever built. The first call runs init, which does
     * file and resource I/O.
     */
    public static synchronized HTTPSExceptionList instance() {
        if (theInstance == null) {
            theInstance = new HTTPSExceptionList();
        }
        return theInstance;
    }

    // Non-validating parser with external entities and external DTD loading disabled.
    private static SAXBuilder createBuilder() {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Every failure is logged and swallowed, so the instance always exists. If an error comes
     * before the setters run, it keeps its field defaults: version "" and no entries.
     */
    private void init() {

        try {

            logger.info("Initializing HTTPS exception List...");

            // Null here means the resource was missing, or reading threw outside
            // readHTTPSExceptionList. A parse failure inside it still returns an array, just with
            // null slots.
            Object[] templateList = getFromTemplate();
            if (templateList == null) {
                logger.error("No HTTPS exception list from template.");
            }

            Object[] diskList = null;
            if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
                logger.warn("APPDOCS_COMMON_TOP property is not set, loading from the template.");
            } else {

                // The file lives at
                // APPDOCS_COMMON_TOP\https_exceptions\https_dpi_exception_list.xml. saveToDisk and
                // getContentFromDisk build the same layout.
                String path = System.getProperty(ENV_APPDOCS_COMMON_TOP)
                        + "\\" + HTTPS_EXCEPTIONS_DIR + "\\"
                        + HTTPS_EXCEPTION_LIST_FILE;
                diskList = getFromDisk(path);
            }

            String version = "";
            String signature = "";
            ArrayList<Entry> entries = null;

            //1, use template (and copy it to disk)
            //0, use disk
            int use_template = 0;

            if (templateList == null && diskList == null) {
                logger.error("No HTTPS exception list from both disk and template.");
            } else if (templateList != null && diskList != null) {

                // Slot 0 is the version, slot 1 the entry list and slot 2 the signature, as filled
                // by readHTTPSExceptionList. For example, a template version "5" against a disk
                // version "4" gives a positive value, so the template is used and then copied over
                // the disk file.
                int val = CatalogReader.compareVersion((String) templateList[0], (String) diskList[0]);

                if (val > 0) {
                    //use template if compared success and template's version is greater than disk's version
                    use_template = 1;
                    version = (String) templateList[0];
                    entries = (ArrayList<Entry>) templateList[1];
                    signature = (String) templateList[2];
                } else {
                    version = (String) diskList[0];
                    entries = (ArrayList<Entry>) diskList[1];
                    signature = (String) diskList[2];
                }
            } else if (templateList != null) {

                use_template = 1;
                version = (String) templateList[0];
                entries = (ArrayList<Entry>) templateList[1];
                signature = (String) templateList[2];
            } else {

                version = (String) diskList[0];
                entries = (ArrayList<Entry>) diskList[1];
                signature = (String) diskList[2];
            }

            // Covers a chosen document without a version attribute or with a failed parse. "0" is
            // what getDocument will then write.
            if (version == null || version.isEmpty()) {
                version = "0";
                logger.warn("There is no file version information, assign 0 to it.");
            }

            if (entries == null || entries.size() == 0) {
                logger.warn("The HTTPS exception list is empty.");
            }

            setVersion(version);
            setSignature(signature);
            // setEntries turns a null list from a failed parse into an empty one, so getEntries
            // never returns null.
            setEntries(entries);

            // Re-reads the template as raw text instead of saving getDocument's output. The disk
            // copy therefore keeps the template's own wording, layout and signature attribute.
            if (use_template == 1) {

                //Copy the template to APPDOCS_COMMON_TOP
                //Found the template, create file on disk.
                InputStream inputStream = HTTPSExceptionList.class.getResourceAsStream("/com/oblato/vpm/template/https_dpi_exception_list.xml");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] data = new byte[2048];
                int endian = 0;
                // endian stays 0, so the loop runs while available() reports more than zero bytes,
                // reading up to 2048 bytes per pass; a read returning -1 also ends it.
                while (endian < inputStream.available()) {
                    int count = inputStream.read(data);
                    if (-1 == count) {
                        break;
                    }
                    out.write(data, 0, count);
                }
                inputStream.close();
                out.close();
                String xml = out.toString("UTF-8");
                saveToDisk(xml);
            }

        } catch (Throwable ex) {
            ex.printStackTrace();

            logger.error(ex.getMessage(), ex);
        }

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<Entry> entries) {
        this.entries = entries;
        if (this.entries == null) {
            this.entries = new ArrayList<Entry>();
        }
    }

    /**
     * Returns the parsed three-slot array from the classpath template, or null when the resource
     * is absent.
     */
    private Object[] getFromTemplate() {
        Object[] retVal = null;

        try {
            String path = "/com/oblato/vpm/template/" + HTTPS_EXCEPTION_LIST_FILE;
            InputStream inputStream = HTTPSExceptionList.class.getResourceAsStream(path);
            if (inputStream == null) {
                logger.error("Could not locate the application file template: " + HTTPS_EXCEPTION_LIST_FILE);
                return null;
            }

            retVal = readHTTPSExceptionList(inputStream);
            //--- closing stream
            inputStream.close();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return retVal;
    }

    /**
     * Despite the throws clause, every error is caught here. Callers see null for both a missing
     * file and a read failure.
     */
    private Object[] getFromDisk(String fullPath) throws Exception {
        Object[] retVal = null;

        try {
            logger.info("Loading the HTTPS exception list from " + fullPath);
            if (!(new File(fullPath)).exists()) {
                logger.warn(fullPath + " does not exists, skip.");
                return null;
            }

            InputStream inputStream = new FileInputStream(new File(fullPath));
            retVal = readHTTPSExceptionList(inputStream);
            //--- closing stream
            inputStream.close();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return retVal;
    }

    /**
     * Same as the three-argument form with saving turned on.
     */
    public synchronized void loadFromAppliance(String version, String content) throws Exception {
        loadFromAppliance(version, content, true);
    }

    /**
     * A null or empty version or content returns early and leaves the current state untouched. The
     * version stored is the caller's argument; the version attribute inside content is parsed but
     * not used.
     */
    public synchronized void loadFromAppliance(String version, String content, boolean saveToDisk) throws Exception {
        if (version == null || version.isEmpty()) {
            logger.warn("File version of the HTTPS exception list from appliance is empty.");
            return;
        }
        if (content == null || content.isEmpty()) {
            logger.warn("HTTPS exception list content from appliance is empty.");
            return;
        }

        InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
        Object[] retVal = readHTTPSExceptionList(inputStream);
        inputStream.close();

        //update the object
        setVersion(version);
        // If parsing failed, slots 1 and 2 are null, and setEntries then stores an empty list.
        setEntries((ArrayList<Entry>) retVal[1]);
        setSignature((String) retVal[2]);

        if (saveToDisk) {
            saveToDisk(content);
        }

    }

    /**
     * Always returns a three-slot array of version, entries and signature. Any exception, such as
     * a non-numeric id that Integer.parseInt rejects, leaves all three slots null, because they
     * are assigned only after the loop completes.
     */
    private Object[] readHTTPSExceptionList(InputStream inputStream) {

        Object[] retVal = new Object[3];
        ArrayList<Entry> entries = new ArrayList<Entry>();
        try {
            logger.info("Reading HTTPS exception list.");

            Document doc = createBuilder().build(inputStream);
            Element root = doc.getRootElement();

            String version = "";
            Attribute attr = root.getAttribute("version");
            if (attr != null && attr.getValue() != null) {
                version = attr.getValue();
            }
            String signature = "";
            attr = root.getAttribute("signature");
            if (attr != null && attr.getValue() != null) {
                signature = attr.getValue();
            }

            // Only direct <domain> children of the root are read. Duplicate ids or names are kept
            // as separate entries.
            List list = root.getChildren("domain");

            for (Object obj : list) {
                Element domain = (Element) obj;

                int id = -1;
                Element domain_id = domain.getChild("id");
                if (domain_id != null) {
                    id = Integer.parseInt(domain_id.getTextTrim());
                }
                // A missing id stays at -1, so both a missing id and an explicit negative one skip
                // the entry. For example, <domain><id>7</id><name>a.com</name></domain> gives
                // Entry(7, "a.com", []) with description "".
                if (id < 0) {
                    logger.warn("There is no id. Ignore this entry.");
                    continue;
                }

                String name = "";
                Element domain_name = domain.getChild("name");
                if (domain_name != null) {
                    name = domain_name.getTextTrim();
                }
                if (name.isEmpty()) {
                    logger.warn("There is no name. Ignore this entry.");
                    continue;
                }

                String desc = "";
                Element domain_desc = domain.getChild("description");
                if (domain_desc != null) {
                    desc = domain_desc.getTextTrim();
                }

                ArrayList<String> serviceNameList = new ArrayList<String>();
                Element service_element = domain.getChild("services");

                if (service_element != null) {
                    // Only <name> children of <services> are collected, trimmed, in document
                    // order. Empty names are kept.
                    List service_list = service_element.getChildren("name");
                    for (Object obj2 : service_list) {
                        Element service_name = (Element) obj2;
                        String service_name_str = service_name.getTextTrim();
                        serviceNameList.add(service_name_str);
                    }
                }

                Entry entry = new Entry(id, name, serviceNameList);
                entry.setDescription(desc);
                entries.add(entry);
            }

            retVal[0] = version;
            retVal[1] = entries;
            retVal[2] = signature;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return retVal;
    }

    /**
     * Does nothing when the property is unset or the base directory is missing. Only the last
     * directory level is created, because mkdir, unlike mkdirs, needs the base to exist, which the
     * check above ensures.
     */
    private void saveToDisk(String xml) {
        try {
            String commonPath = "APPDOCS_COMMON_TOP";
            if (System.getProperty(commonPath) == null) {
                logger.warn("APPDOCS_COMMON_TOP property is not set, noop.");
                return;
            }
            commonPath = System.getProperty(commonPath);

            if (!(new File(commonPath)).exists()) {
                logger.warn(commonPath + " does not exist, noop.");
                return;
            }

            //Make https_exceptions
            String dir = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\" + HTTPS_EXCEPTIONS_DIR;
            if (!(new File(dir)).exists()) {
                boolean created = (new File(dir)).mkdir();
                if (!created) {
                    logger.error("Failed to create directory " + dir + ", noop.");
                    return;
                }
            }

            dir += "\\" + HTTPS_EXCEPTION_LIST_FILE;
            File file = new File(dir);
            // The result of delete is not checked; the FileOutputStream opened below truncates any
            // remaining file anyway.
            if (file.exists()) {
                file.delete();
            }

            logger.info("Creating file " + dir);
            // Writes the string as UTF-8, the same encoding getContentFromDisk and the template
            // copy use to decode it.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir), "UTF-8"));
            out.write(xml);
            out.close();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the stored file's raw text decoded as UTF-8. It returns "" when the property, the
     * base directory or the file is missing, or when reading fails.
     */
    public String getContentFromDisk() {

        String retVal = "";

        try {
            String commonPath = "APPDOCS_COMMON_TOP";
            if (System.getProperty(commonPath) == null) {
                logger.error("APPDOCS_COMMON_TOP property is not set.");
                return "";
            }

            commonPath = System.getProperty(commonPath);
            if (!(new File(commonPath)).exists()) {
                logger.error(commonPath + " does not exists.");
                return "";
            }

            String dir = System.getProperty(ENV_APPDOCS_COMMON_TOP) + "\\" + HTTPS_EXCEPTIONS_DIR;

            dir += "\\" + HTTPS_EXCEPTION_LIST_FILE;
            if (!(new File(dir)).exists()) {
                logger.error(dir + " does not exist.");
                return "";
            }

            InputStream inputStream = new FileInputStream(dir);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[2048];
            int endian = 0;
            while (endian < inputStream.available()) {
                int count = inputStream.read(data);
                if (-1 == count) {
                    break;
                }
                out.write(data, 0, count);
            }
            //--- closing stream
            inputStream.close();
            out.close();
            retVal = out.toString("UTF-8");
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return retVal;
    }

    /**
     * Builds XML from the in-memory state, not from the stored file. The signature attribute is
     * left out when null or empty, <description> is always written (empty when the description is
     * null), and <services> appears only for a non-empty service list.
     */
    public Document getDocument() {

        Element root = new Element("domain_list");
        root.setAttribute("version", getVersion());
        String signature = getSignature();
        if (signature != null && !signature.equals("")) {
            root.setAttribute("signature", signature);
        }

        Document doc = new Document(root);

        for (Entry entry : getEntries()) {
            Element domain = new Element("domain");
            root.addContent(domain);
            // Element.setText returns the element itself, which lets each child be built and added
            // in one expression.
            domain.addContent((new Element("id")).setText(String.valueOf(entry.getID())));
            domain.addContent((new Element("name")).setText(entry.getName()));
            String desc = "";
            if (entry.getDescription() != null && !entry.getDescription().isEmpty()) {
                desc = entry.getDescription();
            }
            domain.addContent(new Element("description").setText(desc));
            if (entry.getServiceList().size() > 0) {
                Element services = new Element("services");
                domain.addContent(services);
                for (String service_name : entry.getServiceList()) {
                    services.addContent((new Element("name")).setText(service_name));
                }
            }
        }

        return doc;
    }

    /**
     * File validation
     *
     * @param inFile
     * @return String[0] error message
     * @return String[1] document version
     * @return String[2] xml
     */
    public static String[] validateImportFile(File inFile) {
        // Slot 0 stays null only when every check passes. The xml and version slots are filled as
        // far as the checks get, so a caller also gets the text and version of a rejected file.
        String retVal[] = new String[3];
        retVal[0] = null;
        retVal[1] = "";
        retVal[2] = "";

        try {
            //source file is compressed file
            InputStream inputStream = new GZIPInputStream(new FileInputStream(inFile));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[2048];
            int endian = 0;
            while (endian < inputStream.available()) {
                int count = inputStream.read(data);
                if (-1 == count) {
                    break;
                }
                out.write(data, 0, count);
            }
            //--- closing stream
            inputStream.close();
            out.close();

            String xml = out.toString("UTF-8");

            retVal[2] = xml;

            //check if xml file is well-formed
            Document doc = null;
            try {
                doc = createBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            } catch (Throwable ex) {
                // A parse failure reports the fixed localized message rather than the parser's own
                // text.
                retVal[0] = notValidXMLMsg;
                return retVal;
            }

            //check the file version from xml
            Element root = doc.getRootElement();
            String version = null;
            Attribute attr = root.getAttribute("version");
            if (attr != null && attr.getValue() != null) {
                version = attr.getValue();
            }

            //no version information
            if (version == null) {
                retVal[0] = noVersionMsg;
                return retVal;
            }

            retVal[1] = version;

            String signature = null;
            attr = root.getAttribute("signature");
            if (attr != null && attr.getValue() != null) {
                signature = attr.getValue();
            }
            if (signature == null) {
                retVal[0] = noSignatureMsg;
                return retVal;
            }

            // The signed text is every line strictly between the line holding "<domain_list" and
            // the line holding "</domain_list>", each stripped of all whitespace and joined with
            // no separator. The root tag lines are left out, which lets the signature attribute
            // sit inside the document it signs, so they may hold nothing but the root tags.
            StringBuffer sb = new StringBuffer();
            String unsigned = "";
            boolean start = false;
            BufferedReader br = new BufferedReader(new StringReader(xml));
            String theLine;
            while ((theLine = br.readLine()) != null) {
                if (!start) {
                    if (theLine.trim().indexOf("<domain_list") != -1) {
                        start = true;
                        // Removes everything up to the first '>' after "<domain_list". For a line
                        // such as <domain_list version="3" signature="ab">, unsigned becomes "".
                        // For <domain_list version="3"><domain>, unsigned becomes "<domain>",
                        // which the check after verification rejects.
                        unsigned = theLine.replaceFirst(".*?<domain_list[^>]*>?", "");
                    }
                    continue;
                }
                if (theLine.trim().indexOf("</domain_list>") != -1) {
                    // Text before the closing tag on its own line joins unsigned, so it is checked
                    // too and is not added to msg.
                    unsigned += theLine.substring(0, theLine.indexOf("</domain_list>"));
                    break;
                }
                // Whitespace inside a line is removed as well: "  <name>a b</name>" contributes
                // "<name>ab</name>".
                sb.append(removeWhiteSpaces(theLine));
            }
            br.close();
            String msg = sb.toString();

            // The public key comes from a PEM resource on the classpath. A missing resource
            // throws, and that message ends up in slot 0.
            if (publicKey == null) {
                URL url = HTTPSExceptionList.class.getResource(publicKeyFile);
                if (url == null) {
                    throw new Exception("Cannot locate " + publicKeyFile);
                }
                InputStream is = url.openStream();
                PEMReader pemRd = new PEMReader(new BufferedReader(
                        new InputStreamReader(is)));
                publicKey = (PublicKey) pemRd.readObject();
                pemRd.close();
            }
            // After each verify the Signature object returns to its state just after initVerify,
            // which lets the next call go straight to update.
            if (sgr == null) {
                sgr = Signature.getInstance("ECDSA", "BC");
                sgr.initVerify(publicKey);
            }

            sgr.update(msg.getBytes());
            // The signature attribute is turned into bytes with Util.hexStringToByteArray. Either
            // a failed verification or leftover non-whitespace text on the root tag lines gives
            // invalidSignatureMsg.
            boolean result = sgr.verify(Util.hexStringToByteArray(signature));
            if (!result || !removeWhiteSpaces(unsigned).isEmpty()) {
                retVal[0] = invalidSignatureMsg;
            }
        } catch (Throwable ex) {
            // Any other failure, such as a gzip, key or provider error, is reported through the
            // exception's own message.
            retVal[0] = ex.getMessage();
        }

        return retVal;
    }

    /**
     * StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed,
     * and the tokens are joined with nothing between them, so "a b\tc\n" becomes "abc".
     */
    public static String removeWhiteSpaces(String orig) {
        StringTokenizer strTknr = new StringTokenizer(orig);
        StringBuffer retVal = new StringBuffer();
        while (strTknr.hasMoreTokens()) {
            retVal.append(strTknr.nextToken());
        }
        return retVal.toString();
    }

    /**
     * English fallbacks, kept for any message the bundle does not supply.
     */
    private static void resourceDefaults() {
        notValidXMLMsg = "The file is not a valid xml file.";
        noVersionMsg = "The file does not contain the version.";
        noSignatureMsg = "The file does not contain the signature.";
        invalidSignatureMsg = "The signature is invalid.";
    }

    /**
     * Each message is replaced only when its lookup returns non-null, so a missing key or a null
     * bundle keeps the default from resourceDefaults. A failure partway through keeps the messages
     * already set.
     */
    private static void initLocalization() {
        try 
        {
            String temp;

            temp = LocalizeUtils.getResStr(res, "HTTPSExcetpionList.msg.notValidXMLMsg");
            if (temp != null) {
                notValidXMLMsg = temp;
            }
            temp = LocalizeUtils.getResStr(res, "HTTPSExcetpionList.msg.noVersionMsg");
            if (temp != null) {
                noVersionMsg = temp;
            }
            temp = LocalizeUtils.getResStr(res, "HTTPSExcetpionList.msg.noSignatureMsg");
            if (temp != null) {
                noSignatureMsg = temp;
            }
            temp = LocalizeUtils.getResStr(res, "HTTPSExcetpionList.msg.invalidSignatureMsg");
            if (temp != null) {
                invalidSignatureMsg = temp;
            }

        } 
        catch (Throwable t) 
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    
}
