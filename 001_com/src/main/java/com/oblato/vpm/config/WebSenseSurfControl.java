/*
 * Loads a category catalogue and a two-way id mapping from an XML document and keeps them in one
 * lazily created instance. On construction it reads wb_cat_info.xml from the web_sense folder
 * under the directory named by the APPDOCS_COMMON_TOP system property. It falls back to the
 * classpath template when that folder is unusable, and copies the template to disk when the disk
 * file is absent or yields no data. Every load path, whether disk file, template or a string
 * passed to loadWebSenseCatFromAppliance, goes through readWebSenseCatList, which returns a
 * five-slot array, and then through updateData. updateData swaps in the new version, maps and list
 * only when all three maps are non-empty. The getters hand out the live collections, so callers
 * share the CategoryInfo objects held here.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class WebSenseSurfControl {
    static Logger logger = Logger.getLogger(WebSenseSurfControl.class);

    /**
     * Base name passed to WgResourceBundleLoader in the static initializer.
     */
    static final String resourceFile = "com.oblato.vpm.config.Resource";
    /**
     * Set once in the static initializer; stays null if that initializer throws, because the error
     * is only logged.
     */
    static ResourceBundle res = null;

    static final String WEBSENSE_SURFCONTROL_FILE = "wb_cat_info.xml";

    /**
     * Created on the first call to instance() and kept for the life of the class.
     */
    static private WebSenseSurfControl theInstance = null;

    /**
     * Root element's version attribute from the last accepted load; empty until a load succeeds.
     */
    private String webSenseVersion = "";
    // surfcontrol to websense
    private HashMap<Integer, ArrayList<Integer>> surfControlWebSenseMap = new HashMap<Integer, ArrayList<Integer>>();
    // websense to surfcontrol
    private HashMap<Integer, ArrayList<Integer>> webSenseToSurfControlMap = new HashMap<Integer, ArrayList<Integer>>();
    /**
     * Maps each non-hidden category id to its CategoryInfo (slot 1 of the parsed array);
     * updateData also uses its size as one of the emptiness checks.
     */
    private HashMap<Integer, CategoryInfo> parentIDCatIDHash = new HashMap<Integer, CategoryInfo>();
    /**
     * Display order built by readWebSenseCatList: each top-level category followed by its direct
     * children.
     */
    private ArrayList<CategoryInfo> webSenseList = new ArrayList<CategoryInfo>();

    static {
        // Any Throwable is logged and swallowed so class initialization still completes;
        // resourceDefaults runs before the bundle is loaded and initLocalization after.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Empty; called first in the static initializer.
     */
    private static void resourceDefaults() {
    };

    /**
     * Empty; called last in the static initializer, after res is assigned.
     */
    private static void initLocalization() {
    };

    /**
     * Private so instances come only from instance(); all loading and file writing happen here,
     * while instance() holds the class lock.
     */
    private WebSenseSurfControl() {
        initWebSenseCategory();
    }

    /**
     * Synchronized so concurrent first callers build exactly one instance; later calls return it
     * without reloading.
     */
    public static synchronized WebSenseSurfControl instance() {
        if (theInstance == null) {
            theInstance = new WebSenseSurfControl();
        }
        return theInstance;
    }

    /**
     * Falls back to the classpath template when APPDOCS_COMMON_TOP is unset, points to a missing
     * path, or the web_sense subfolder cannot be created. Otherwise it loads the disk file if
     * present. If any of the three maps is still empty afterwards, it loads the template and
     * copies the template bytes over the disk file so the next start finds data there.
     */
    private void initWebSenseCategory() {
        logger.info("Initializing web sense, surfControl categories...");
        String path;
        if (System.getProperty("APPDOCS_COMMON_TOP") == null) {
            logger.warn("APPDOCS_COMMON_TOP property is not set, loading from the template.");
            loadCategoryFromWebSenseTemplate(); // loading wb_cat_info.xml from
                                                // Resource folder
            return;
        } else if (!new File(path = System.getProperty("APPDOCS_COMMON_TOP"))
                .exists()) {
            logger.warn(path + " does not exists.");
            loadCategoryFromWebSenseTemplate(); // loading wb_cat_info.xml from
                                                // Resource folder
            return;
        }

        // mkdir creates only the last directory; the parent is known to exist from the check
        // above.
        String strFolder = System.getProperty("APPDOCS_COMMON_TOP")
                + File.separator + "web_sense";
        if (!new File(strFolder).exists()) {
            if (!new File(strFolder).mkdir()) {
                logger.error("Failed to create directory " + strFolder);
                loadCategoryFromWebSenseTemplate(); // loading wb_cat_info.xml
                                                    // from Resource folder
                return;
            }
        }

        String strFile = strFolder + File.separator + WEBSENSE_SURFCONTROL_FILE;
        File xmlFile = new File(strFile);

        // check file exists.
        if (xmlFile.exists()) {
            // Any failure while reading or parsing is only logged; the emptiness check below then
            // triggers the template fallback.
            try {
                loadCategoryFromFileGen(strFile); // loading wb_cat_info.xml
                // from app_docs folder
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // when the wb_cat_info.xml is not exist or is empty , loading it from
        // the template
        if (surfControlWebSenseMap.size() == 0
                || webSenseToSurfControlMap.size() == 0
                || parentIDCatIDHash.size() == 0) {
            // Also reached when the file existed but updateData rejected its content, so an
            // unusable disk file gets replaced by the template.
            logger.warn(strFile
                    + " may be empty or does not exist. Load from the template file instead.");
            loadCategoryFromWebSenseTemplate(); // loading wb_cat_info.xml from
            // Resource folder

            // create a new wb_cat_info.xml file template
            InputStream in = null;
            try {
                in = WebSenseSurfControl.class
                        .getResourceAsStream("/com/oblato/vpm/template/wb_cat_info.xml");
                // The disk file is rewritten only when the template resource exists; any old file
                // is deleted first.
                if (in != null) {
                    if (xmlFile.exists())
                        xmlFile.delete();
                    logger.info("Creating file " + strFile);
                    OutputStream out = new FileOutputStream(new File(strFile));
                    // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
                    byte[] bytes = new byte[1024];
                    int read;
                    while ((read = in.read(bytes)) > 0) {
                        out.write(bytes, 0, read);
                    }
                    out.close();
                    in.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the websense category list.
     * 
     * @return ArrayList
     */
    public ArrayList<CategoryInfo> getWebSenseCatList() {
        // Returns the live list, not a copy; an accepted load replaces the field, so a caller
        // holding the old list keeps the old data.
        return webSenseList;
    }

    /**
     * Returns the surfControl to websense map.
     * 
     * @return HashMap
     */
    public HashMap<Integer, ArrayList<Integer>> getSurfControlToWebSenseMap() {
        // Values list the ws_id values recorded for each sc_id; same sharing rules as
        // getWebSenseCatList.
        return surfControlWebSenseMap;
    }

    /**
     * Returns the webSenseToSurfControlMap.
     * 
     * @return HashMap
     */
    public HashMap<Integer, ArrayList<Integer>> getWebSenseToSurfControlMap() {
        // Values list the sc_id values recorded for each ws_id; same sharing rules as
        // getWebSenseCatList.
        return webSenseToSurfControlMap;
    }

    /**
     * Returns the webSenseVersion.
     * 
     * @return String
     */
    public String getWebSenseVersion() {
        return webSenseVersion;
    }

    /**
     * Sets the webSenseVersion.
     * 
     * @param webSenseVersion
     *            The webSenseVersion to set
     */
    public void setWebSenseVersionGen(String webSenseVersion) {
        // Only sets the field; the next accepted load overwrites it with the document's version
        // attribute.
        this.webSenseVersion = webSenseVersion;
    }

    /**
     * Loads the websense category list from the given file
     * @param strFile: String
     * @throws Exception
     */
    public void loadCategoryFromFileGen(String strFile) throws Exception {
        logger.info("Loading the websense category list from " + strFile);
        // A missing path throws FileNotFoundException to the caller; initWebSenseCategory checks
        // that the file exists before calling.
        InputStream in = new FileInputStream(new File(strFile));
        Object[] val = readWebSenseCatList(in);
        in.close();

        // check size before replacing it current maps
        if (!updateData(val))
            return;
    }

    /**
     * to check size before replacing it current maps
     */
    private boolean updateData(Object[] val) {
        // val must be the five-slot array from readWebSenseCatList: version, id to CategoryInfo,
        // sc_id to ws_id lists, ws_id to sc_id lists, display list.
        HashMap parentIDCatIDHash = (HashMap) val[1];
        HashMap surfControlWebSenseMap = (HashMap) val[2];
        HashMap webSenseToSurfControlMap = (HashMap) val[3];
        ArrayList webSenseList = (ArrayList) val[4];
        // Any empty map rejects the whole load and leaves every current field untouched; the
        // display list itself is not checked.
        if (parentIDCatIDHash.size() == 0
                || webSenseToSurfControlMap.size() == 0
                || surfControlWebSenseMap.size() == 0) {
            logger.warn("The websense file may be empty. Ignore the content.");
            return false;
        }

        // The five fields are replaced only after the check passes, so a rejected document never
        // mixes with the data already held.
        this.webSenseVersion = (String) val[0]; // Websense_Version
        this.surfControlWebSenseMap = surfControlWebSenseMap;
        this.webSenseToSurfControlMap = webSenseToSurfControlMap;
        this.parentIDCatIDHash = parentIDCatIDHash;
        this.webSenseList = webSenseList;

        return true;
    }

    /**
     * loading wb_cat_info.xml from Resource folder
     */
    public void loadCategoryFromWebSenseTemplate() {
        // Every Throwable is caught and logged, so this method never throws; on failure the
        // current state is kept.
        try {
            InputStream in = WebSenseSurfControl.class
                    .getResourceAsStream("/com/oblato/vpm/template/wb_cat_info.xml");
            if (in == null) {
                logger.error("Could not locate the websense file template: "
                        + WEBSENSE_SURFCONTROL_FILE);
                return;
            }
            Object[] val = readWebSenseCatList(in);
            in.close();

            // check size before replacing it current maps
            if (!updateData(val))
                return;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the content of the wb_cat_info.xml template as a string.
     */
    public String getMetaDataStringFormat() {
        // Returns the raw template text, not the data currently loaded, and returns an empty
        // string when the resource is missing or any read fails.
        String stringFormat = "";
        try {
            InputStream in = WebSenseSurfControl.class
                    .getResourceAsStream("/com/oblato/vpm/template/wb_cat_info.xml");
            if (in == null) {
                logger.error("Could not locate the websense file template: "
                        + WEBSENSE_SURFCONTROL_FILE);
                return stringFormat; // return an empty string
            }

            // Decoded as UTF-8 and read in 2048-char blocks; stringFormat is assigned only after
            // the whole stream is read.
            InputStreamReader iReader = new InputStreamReader(in, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(iReader);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[2048];
            int read = 0;
            while ((read = bufferedReader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            stringFormat = builder.toString();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return stringFormat;
    }

    /**
     * load data stream from xml
     */
    public synchronized void loadWebSenseCatFromAppliance(String dataStream)
            throws Exception {
        // Null or empty input leaves all state and the disk file unchanged.
        if (dataStream == null || dataStream.isEmpty())
            return;

        // Parsing and updateData come first, so a string that yields empty maps never overwrites
        // the stored file.
        InputStream in = new ByteArrayInputStream(dataStream.getBytes("UTF-8"));
        Object[] val = readWebSenseCatList(in);
        in.close();

        // check size before replacing it current maps
        if (!updateData(val))
            return;

        String path;
        // The in-memory update above has already taken effect; the checks below only decide
        // whether the data is also persisted.
        if (System.getProperty("APPDOCS_COMMON_TOP") == null) {
            logger.warn("APPDOCS_COMMON_TOP property is not set, noop.");
            return;
        } else if (!new File(path = System.getProperty("APPDOCS_COMMON_TOP"))
                .exists()) {
            logger.warn(path + " does not exists, noop.");
            return;
        }

        String strFolder = System.getProperty("APPDOCS_COMMON_TOP")
                + File.separator + "web_sense";
        if (!new File(strFolder).exists()) {
            if (!new File(strFolder).mkdir()) {
                logger.error("Failed to create directory " + strFolder
                        + ", noop.");
                return;
            }
        }

        String strFile = strFolder + File.separator + WEBSENSE_SURFCONTROL_FILE;
        File xmlFile = new File(strFile);

        // The file is rewritten with the exact UTF-8 bytes of dataStream, so the next startup
        // reloads the same data from disk.
        if (xmlFile.exists()) {
            xmlFile.delete();
        }

        // create a new wb_cat_info.xml and store to app_docs folder
        logger.info("Creating file " + strFile);
        in = new ByteArrayInputStream(dataStream.getBytes("UTF-8"));
        OutputStream out = new FileOutputStream(new File(strFile));
        byte[] bytes = new byte[1024];
        int read;
        while ((read = in.read(bytes)) > 0) {
            out.write(bytes, 0, read);
        }
        out.close();
        in.close();
    }

    /**
     * Parses one XML document into the five-slot array. The slots are filled only after all
     * parsing is done, so any exception logged here returns an array of five nulls.
     */
    private synchronized Object[] readWebSenseCatList(InputStream in) {
        HashMap categoryHash = new HashMap();
        HashMap surfControlWebSenseMap = new HashMap();
        // websense to surfcontrol
        HashMap webSenseToSurfControlMap = new HashMap();
        // parent ID to list of child category IDs
        HashMap parentChildHash = new HashMap();
        ArrayList<CategoryInfo> displayList = new ArrayList<CategoryInfo>();
        Object[] retVal = new Object[5];
        String webSenseVer = "";

        try {
            // Non-validating; the resolver returns empty content for every external entity, so no
            // DTD or entity is fetched from outside.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = builder.build(in);
            Element root = doc.getRootElement();

            Attribute attrVersion = root.getAttribute("version");
            if ((attrVersion != null) && (attrVersion.getValue() != null)) {
                webSenseVer = attrVersion.getValue();
            }

            // The default locale is formatted as language-country, e.g. en-US for Locale.US; a
            // locale with no country gives "en-", which matches only an xml:lang of exactly that
            // text.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String strLocale = language + "-" + country;
            boolean default_en = true;
            String xmlLocale = "";
            List<Element> childs = root.getChildren("cat_list");
            // pick the cat_list matching the xml:lang
            Namespace ns = Namespace.getNamespace("xml",
                    "http://www.w3.org/XML/1998/namespace");
            // An xml:lang attribute in the XML namespace wins over a plain lang attribute; the
            // first cat_list whose value equals strLocale is used.
            for (Element e : childs) {
                Attribute xmlLang = e.getAttribute("lang", ns);
                xmlLocale = e.getAttributeValue("lang");
                if ((xmlLang != null) && (xmlLang.getValue() != null)) {
                    xmlLocale = xmlLang.getValue();
                }
                if (strLocale.equals(xmlLocale)) {
                    default_en = false;
                    childs = e.getChildren("cat");
                    break;
                }
            }
            // if there is no uilocale, use the first one
            if (default_en) {
                // With no locale match, the first cat_list is used; a document without any
                // cat_list makes get(0) throw and ends the parse.
                Element cat_list = (Element) childs.get(0);
                childs = cat_list.getChildren("cat");
            }
            // parse the categories
            Integer categoryID = null;
            Integer parentID = null;
            String catName = null;
            String catDesc = null;
            // Each cat becomes a CategoryInfo keyed by its id and is appended to its parent's
            // child list in document order. A missing id or parent_id becomes a null key, a
            // non-numeric one throws NumberFormatException and aborts the whole parse, and a
            // repeated id keeps the last element in categoryHash.
            for (Element e : childs) {
                catName = catDesc = null;
                categoryID = parentID = null;
                Attribute id = e.getAttribute("id");
                if ((id != null) && (id.getValue() != null)) {
                    categoryID = Integer.parseInt(id.getValue());
                }
                Attribute pId = e.getAttribute("parent_id");
                if ((pId != null) && (pId.getValue() != null)) {
                    parentID = Integer.parseInt(pId.getValue());
                }
                Attribute name = e.getAttribute("name");
                if ((name != null) && (name.getValue() != null)) {
                    catName = name.getValue();
                }
                Attribute desc = e.getAttribute("desc");
                if ((desc != null) && (desc.getValue() != null)) {
                    catDesc = desc.getValue();
                }

                // any category carrying a hidden attribute is skipped,
                // whatever its value
                Attribute hidden = e.getAttribute("hidden");
                if (hidden != null && hidden.getValue() != null) {
                    continue;
                }

                // add to hash map
                CategoryInfo catInfo = new CategoryInfo(categoryID, parentID,
                        catName, catDesc);
                categoryHash.put(categoryID, catInfo);
                if (parentChildHash.get(parentID) == null) {
                    ArrayList catIDList = new ArrayList();
                    catIDList.add(categoryID);
                    parentChildHash.put(parentID, catIDList);
                } else {
                    ArrayList catIDList = (ArrayList) parentChildHash.get(parentID);
                    catIDList.add(categoryID);
                }
            }

            // top level categories (parent 0), each followed by its sub categories
            ArrayList topIDCats = (ArrayList) parentChildHash.get(0);
            // Only categories with parent_id 0 and their direct children reach displayList. Deeper
            // levels, and children of a hidden parent, stay in categoryHash only; no parent-0
            // entry at all makes topIDCats null and ends the parse.
            for (int i = 0; i < topIDCats.size(); i++) {
                CategoryInfo topCat = (CategoryInfo) categoryHash
                        .get(topIDCats.get(i));
                displayList.add(topCat);
                ArrayList subCats = (ArrayList) parentChildHash.get(topIDCats
                        .get(i));
                if (subCats != null) {
                    for (int j = 0; j < subCats.size(); j++) {
                        CategoryInfo subCategory = (CategoryInfo) categoryHash
                                .get(subCats.get(j));
                        // {cat_name} - {sub_cat_name}
                        subCategory.setSubCatName(subCategory.getCatName());
                        // Children are changed in place: subCatName gets the child's own name and
                        // catName the parent's. For example, parent Security with child Spyware
                        // gives catName Security and subCatName Spyware. These are the same
                        // objects held in categoryHash, so the map sees the new names too.
                        subCategory.setCatName(topCat.getCatName());
                        displayList.add(subCategory);
                    }
                }
            }

            // parse the surfControl to websense category map
            Element proxyCategory = root.getChild("sc_cat_map");
            // A missing sc_cat_map makes proxyCategory null, and the resulting exception discards
            // the categories already parsed.
            childs = proxyCategory.getChildren("sc_cat");
            Integer surfControlID = null;
            Integer websenseID = null;
            // Builds both directions of a many-to-many map; e.g. sc_id="" with ws_id="5" stores -1
            // -> [5] and 5 -> [-1]. Repeated pairs are appended again, and a missing attribute is
            // stored as a null key or element.
            for (Element e : childs) {
                surfControlID = websenseID = null;
                Attribute scID = e.getAttribute("sc_id");
                // an empty sc_id is mapped to -1
                if ((scID != null) && (scID.getValue() != null)) {
                    String surfControlStr = scID.getValue();
                    if (surfControlStr.equals("")) {
                        surfControlStr = "-1";
                    }
                    surfControlID = Integer.parseInt(surfControlStr);
                }
                Attribute wID = e.getAttribute("ws_id");
                if ((wID != null) && (wID.getValue() != null)) {
                    websenseID = Integer.parseInt(wID.getValue());
                }
                // construct surfControl ID to Websense ID map
                if (surfControlWebSenseMap.get(surfControlID) == null) {
                    ArrayList webSenseCatIDList = new ArrayList();
                    webSenseCatIDList.add(websenseID);
                    surfControlWebSenseMap.put(surfControlID,
                            webSenseCatIDList);
                } else {
                    ArrayList webSenseCatIDList = (ArrayList) surfControlWebSenseMap
                            .get(surfControlID);
                    webSenseCatIDList.add(websenseID);
                }

                if (webSenseToSurfControlMap.get(websenseID) == null) {
                    ArrayList surfControlIDList1 = new ArrayList();
                    surfControlIDList1.add(surfControlID);
                    webSenseToSurfControlMap.put(websenseID, surfControlIDList1);
                } else {
                    ArrayList surfControlIDList2 = (ArrayList) webSenseToSurfControlMap
                            .get(websenseID);
                    surfControlIDList2.add(surfControlID);
                    webSenseToSurfControlMap
                            .put(websenseID, surfControlIDList2);
                }
            }
            retVal[0] = webSenseVer; // Websense_Version
            retVal[1] = categoryHash; // Category_ID to CategoryInfo
            retVal[2] = surfControlWebSenseMap; // Surfcontrol to Websense
            retVal[3] = webSenseToSurfControlMap; // Websense to Surfcontrol
            // in order categorys
            retVal[4] = displayList;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return retVal;
    }

    /**
     * used to sort the webSense list by category name
     */
    public static class WebSenseComparator implements Comparator {
        /**
         * Orders CategoryInfo objects by catName with a default-locale collator at SECONDARY
         * strength, so accent differences still count while case does not. A null name sorts as an
         * empty string, and any argument that is not a CategoryInfo compares as equal.
         */
        public int compare(Object aObj, Object bObj) {
            int ret = 0;
            if (aObj instanceof CategoryInfo && bObj instanceof CategoryInfo) {
                CategoryInfo aCatInfo = (CategoryInfo) aObj;
                CategoryInfo bCatInfo = (CategoryInfo) bObj;
                // ignore Upper and Lower case when sort
                Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.SECONDARY);
                String aStr = aCatInfo.getCatName();
                aStr = aStr == null ? "" : aStr;
                String bStr = bCatInfo.getCatName();
                bStr = bStr == null ? "" : bStr;
                ret = collator.compare(aStr, bStr);
            }
            return ret;
        }
    }

    /**
     * CategoryInfo class, used to store the categories info.
     */
    public static class CategoryInfo {
        private Integer catID;
        private Integer parentID;
        private String catName;
        private String catDesc;
        /**
         * Not set by any loading code here, so it stays false until setCatAction is called.
         */
        private boolean categoryAction;
        /**
         * Overwritten by the constructor with catName; readWebSenseCatList later replaces it with
         * the child's own name for sub-categories.
         */
        private String subCatName = "";

        /**
         * Both catName and subCatName start as the given name, so a top-level category reports the
         * same text for each.
         */
        public CategoryInfo(Integer catID, Integer parentID, String catName,
                String catDesc) {
            this.catID = catID;
            this.parentID = parentID;
            this.catName = catName;
            this.subCatName = catName;
            this.catDesc = catDesc;
        }

        public Integer getCatID() {
            return catID;
        }

        public void setCatID(Integer catID) {
            this.catID = catID;
        }

        public Integer getParentID() {
            return parentID;
        }

        public void setParentID(Integer parentID) {
            this.parentID = parentID;
        }

        public String getCatName() {
            return catName;
        }

        /**
         * readWebSenseCatList calls this on each child category to store its parent's name.
         */
        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getSubCatName() {
            return subCatName;
        }

        public void setSubCatName(String subCatName) {
            this.subCatName = subCatName;
        }

        public String getCatDesc() {
            return catDesc;
        }

        public void setCatDesc(String catDesc) {
            this.catDesc = catDesc;
        }

        public boolean getCatAction() {
            return categoryAction;
        }

        public void setCatAction(boolean categoryAction) {
            this.categoryAction = categoryAction;
        }
    }
}
