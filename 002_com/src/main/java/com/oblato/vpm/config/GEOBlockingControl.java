/*
 * Loads a list of continents, and of the countries under each, from a geolocation XML document and
 * keeps it in one shared instance for lookups. The instance is built on the first getInstance
 * call. It reads geolocation.xml from the geoblocking folder under the directory named by the
 * APPDOCS_COMMON_TOP system property, and falls back to a classpath template, copying that
 * template to disk when the file yields no data. Every load path (template, file or string
 * content) parses through readContinentList into a three-slot array and hands it to updateData,
 * which swaps in the new maps and version only when both maps are non-empty. The getters return
 * sorted arrays built from whichever maps are current.
 */
package com.oblato.vpm.config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class GEOBlockingControl {

    static Logger logger = Logger.getLogger(GEOBlockingControl.class);
    /**
     * Read with System.getProperty, not from the process environment; it names the root directory
     * that holds the stored copy of the list.
     */
    static final String ENV_APPDOCS_COMMON_TOP = "APPDOCS_COMMON_TOP";
    static final String GEO_BLOCKING_DIR = "geoblocking";
    static final String GEO_BLOCKING_FILE = "geolocation.xml";

    /**
     * One continent's code and its name, in the language chosen when the document was parsed.
     */
    public static class ContinentInfo {
        private String code;
        private String name;

        public ContinentInfo(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One country's continent code, alpha2 and alpha3 codes and parsed name; alpha3 is the key
     * used both to drop duplicates and to sort.
     */
    public static class CountryInfo {
        private String continentCode;
        private String alpha2;
        private String alpha3;
        private String name;

        public CountryInfo(String continentCode, String alpha2, String alpha3, String name) {
            this.continentCode = continentCode;
            this.alpha2 = alpha2;
            this.alpha3 = alpha3;
            this.name = name;
        }

        public String getContinentCode() {
            return continentCode;
        }

        public void setContinentCode(String continentCode) {
            this.continentCode = continentCode;
        }

        public String getAlpha2() {
            return alpha2;
        }

        public void setAlpha2(String alpha2) {
            this.alpha2 = alpha2;
        }

        public String getAlpha3() {
            return alpha3;
        }

        public void setAlpha3(String alpha3) {
            this.alpha3 = alpha3;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Created lazily by getInstance, whose synchronization keeps concurrent first callers from
     * building two instances.
     */
    private static GEOBlockingControl theInstance = null;
    /**
     * Version attribute of the last accepted document; it stays empty until a load is accepted or
     * when the document has no version.
     */
    private String versionGen = "";
    /**
     * Maps continent code to continent; updateData replaces the whole map rather than changing it
     * in place.
     */
    private HashMap<String, ContinentInfo> continentHashGen = new HashMap<String, ContinentInfo>();
    /**
     * Maps continent code to its countries in document order, with a later entry that has the same
     * alpha3 dropped.
     */
    private HashMap<String, ArrayList<CountryInfo>> countryHashGen = new HashMap<String, ArrayList<CountryInfo>>();

    /**
     * The first call runs the constructor and with it the whole disk or template load, so that
     * call may do file I/O.
     */
    public static synchronized GEOBlockingControl getInstance() {
        if (theInstance == null) {
            theInstance = new GEOBlockingControl();
        }
        return theInstance;
    }

    private GEOBlockingControl() {
        initGEOBlocking();
    }

    /**
     * Each early return below first loads the template, so the maps are filled even when the
     * stored file cannot be used.
     */
    private void initGEOBlocking() {
        logger.info("Initializing geolocation list...");
        // Without the property nothing is read from or written to disk; only the classpath
        // template is used.
        if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
            logger.warn(ENV_APPDOCS_COMMON_TOP + " property is not set, loading from the template.");
            loadFromTemplateGen();
            return;
        }

        String commonData = System.getProperty(ENV_APPDOCS_COMMON_TOP);
        if (!new File(commonData).exists()) {
            logger.warn(commonData + " does not exists.");
            loadFromTemplateGen();
            return;
        }

        // For example, a root of /data gives /data/geoblocking, and the file
        // /data/geoblocking/geolocation.xml.
        String outFileDirPathName = System.getProperty(ENV_APPDOCS_COMMON_TOP) + File.separator + GEO_BLOCKING_DIR;
        if (!new File(outFileDirPathName).exists()) {
            // mkdir creates only this last level, which is enough because the root was checked to
            // exist above.
            if (!new File(outFileDirPathName).mkdir()) {
                logger.error("Failed to create directory " + outFileDirPathName);
                loadFromTemplateGen();
                return;
            }
        }

        String geoFilePathName = outFileDirPathName + File.separator + GEO_BLOCKING_FILE;
        File geoFile = new File(geoFilePathName);
        // Failures while reading the stored file are logged, not thrown, leaving the maps empty so
        // that the check below falls back to the template.
        if (geoFile.exists()) {
            try {
                loadFromFileGen(geoFilePathName);
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // The maps are still empty if the file was missing, failed to parse, or was rejected by
        // updateData as empty.
        if (continentHashGen.size() == 0 || countryHashGen.size() == 0) {
            logger.warn(geoFilePathName + " may be empty or does not exist. Load from the template file instead.");
            loadFromTemplateGen();

            /*
             * Copy the template file to common data folder.
             */
            try {
                String templatePath = "/com/oblato/vpm/template/" + GEO_BLOCKING_FILE;
                // The template is opened again here because loadFromTemplateGen closed its own
                // stream after parsing.
                InputStream in = GEOBlockingControl.class.getResourceAsStream(templatePath);
                if (in == null) {
                    return;
                }

                // The existing file gave no usable data, so it is removed before the template is
                // written in its place.
                if (geoFile.exists()) {
                    geoFile.delete();
                }

                logger.info("Creating file " + geoFilePathName);
                OutputStream out = new FileOutputStream(new File(geoFilePathName));
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                out.close();
                in.close();
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Parses into fresh local maps, so shared state is untouched until updateData. It returns
     * [version, continent map, country map]. Any exception is logged and leaves all three slots
     * null, because they are filled only after both lists are read.
     */
    private synchronized Object[] readContinentList(Reader input) {
        HashMap<String, ContinentInfo> continentMap = new HashMap<>();
        HashMap<String, ArrayList<CountryInfo>> countryMap = new HashMap<>();

        // Picks which name variant is kept; for example, a French default locale gives "fr".
        String language = Locale.getDefault().getLanguage().toLowerCase();

        Object[] result = new Object[3];
        try {
            String version = "";

            // These settings stop the parser from fetching external entities or an external DTD,
            // so only the given input is read.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builder.setExpandEntities(false);
            Document doc = builder.build(input);
            Element root = doc.getRootElement();

            // A missing version attribute leaves the version as an empty string.
            Attribute verElement = root.getAttribute("version");
            if (verElement != null && verElement.getValue() != null) {
                version = verElement.getValue();
            }

            /*
             * continent-list
             */
            Element continentRoot = root.getChild("continent-list");
            // A document without continent-list makes this call throw, which ends in the catch
            // below with an all-null result.
            List<?> continentTags = continentRoot.getChildren("continent");
            for (Object aContinentTag : continentTags) {
                String code = null, name = null;

                Element continent = ((Element) aContinentTag);
                Element codeTag = continent.getChild("code");
                if (codeTag != null) {
                    code = codeTag.getTextTrim();
                }

                name = getLocaleSpecificElement(continent.getChildren("name"), language);

                // A continent without a code tag is skipped, though its name has already been
                // looked up.
                if (code == null) {
                    logger.warn("No code");
                    continue;
                }

                // The first continent with a given code wins; later ones with the same code are
                // ignored.
                if (continentMap.get(code) == null) {
                    continentMap.put(code, new ContinentInfo(code, name));
                }
            }

            /*
             * country-list
             */
            Element countryRoot = root.getChild("country-list");
            List<?> countryTags = countryRoot.getChildren("country");
            for (Object aCountryTag : countryTags) {
                String continentCode = null, code2 = null, code3 = null, name = null;

                Element country = ((Element) aCountryTag);
                Element continentCodeTag = country.getChild("continent-code");
                if (continentCodeTag != null) {
                    continentCode = continentCodeTag.getTextTrim();
                }

                Element code2Tag = country.getChild("alpha2");
                if (code2Tag != null) {
                    code2 = code2Tag.getTextTrim();
                }

                Element code3Tag = country.getChild("alpha3");
                if (code3Tag != null) {
                    code3 = code3Tag.getTextTrim();
                }

                name = getLocaleSpecificElement(country.getChildren("name"), language);

                // A country without a continent code is skipped; its continent code need not
                // appear in continent-list.
                if (continentCode == null) {
                    logger.warn("No continent code");
                    continue;
                }

                if (countryMap.get(continentCode) == null) {
                    countryMap.put(continentCode, new ArrayList<CountryInfo>());
                }

                CountryInfo newCI = new CountryInfo(continentCode, code2, code3, name);
                ArrayList<CountryInfo> list = countryMap.get(continentCode);
                if (list != null) {
                    boolean found = false;
                    // Checks only this continent's list, so the same alpha3 under two continents
                    // is kept in both; a second CAN under NA is dropped.
                    for (CountryInfo aList : list) {
                        CountryInfo ci = aList;
                        if (ci.getAlpha3().equals(newCI.getAlpha3())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        list.add(newCI);
                    }
                } else {
                    logger.warn("Cannot locate the country list for " + continentCode);
                }
            }

            // Slots are set only once both lists are read completely.
            result[0] = version;
            result[1] = continentMap;
            result[2] = countryMap;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * The list may contain elements with different locale languages: eg. <br>
     * <br>
     * &ltname lang="en">Canada&lt/name> <br>
     * &ltname lang="fr">Kanada&lt/name> <br>
     *
     * @param list The elements list
     * @param curLocale The current language
     * @return The text of the matching element, or of the "en" element if none matches
     */
    public String getLocaleSpecificElement(List<Element> list, String curLocale) {
        // In a single pass it keeps the last "en" element seen and stops at the first element
        // whose lang equals curLocale. For name elements Canada (en) and Kanada (fr): "fr" returns
        // Kanada, while "de" returns Canada. When curLocale is "en" the first en element is
        // returned. The text is returned untrimmed.
        Element defaultLocaleElement = null;
        Element outputElement = null;

        for (Element e: list) {
            String locale = e.getAttributeValue("lang");
            if (locale != null && locale.equals("en")) {
                defaultLocaleElement = e;
            }
            if (locale != null && locale.equals(curLocale)) {
                outputElement = e;
                break;
            }
        }
        if (outputElement != null) {
            return outputElement.getText();
        } else {
            return defaultLocaleElement.getText();
        }
    }

    /**
     * Reads the classpath template as UTF-8; errors are logged rather than thrown, and the current
     * data stays unless updateData accepts the result.
     */
    public void loadFromTemplateGen() {
        String templateName = "/com/oblato/vpm/template/" + GEO_BLOCKING_FILE;
        try {
            InputStream geoBlockingFileInput = GEOBlockingControl.class.getResourceAsStream(templateName);
            if (geoBlockingFileInput == null) {
                logger.error("Could not locate the geolocation file template: " + templateName);
                return;
            }
            Reader geoBlockingFileBuffer = new InputStreamReader(geoBlockingFileInput, StandardCharsets.UTF_8);
            Object[] result = readContinentList(geoBlockingFileBuffer);
            // Closing the underlying stream also releases the reader wrapped around it.
            geoBlockingFileInput.close();
            updateData(result);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Unlike the template loader, errors from opening or closing the file reach the caller; a
     * missing file is only logged and leaves the data unchanged.
     */
    public void loadFromFileGen(String path) throws Exception {
        logger.info("Loading the geolocation list from " + path);
        File geoBlockingFile = new File(path);
        if (!geoBlockingFile.exists()) {
            logger.error("Could not locate the geolocation file: " + path);
            return;
        }
        Reader geoBlockingFileBuffer = new InputStreamReader(new FileInputStream(geoBlockingFile), StandardCharsets.UTF_8);
        Object[] result = readContinentList(geoBlockingFileBuffer);
        geoBlockingFileBuffer.close();
        updateData(result);
    }

    /**
     * Updates memory first and then writes the same content to disk, whether or not updateData
     * accepted it. If the write fails, the exception reaches the caller but the new data stays in
     * memory.
     */
    public void loadFromContentGen(String geoBlockingFileContent) throws Exception {
        logger.info("Loading the geolocation list downloaded content");
        Reader geoBlockingFileBuffer = new StringReader(geoBlockingFileContent);
        Object[] result = readContinentList(geoBlockingFileBuffer);
        updateData(result);

        /*
         * Write the downloaded content to the data folder.
         */
        if (System.getProperty(ENV_APPDOCS_COMMON_TOP) == null) {
            logger.warn(ENV_APPDOCS_COMMON_TOP + " property is not set, noop.");
            return;
        }

        String commonData = System.getProperty(ENV_APPDOCS_COMMON_TOP);
        if (!new File(commonData).exists()) {
            logger.warn(commonData + " does not exists, noop.");
            return;
        }

        String outFileDirPathName = System.getProperty(ENV_APPDOCS_COMMON_TOP) + File.separator + GEO_BLOCKING_DIR;
        if (!new File(outFileDirPathName).exists()) {
            if (!new File(outFileDirPathName).mkdir()) {
                logger.error("Failed to create directory " + outFileDirPathName + ", noop.");
                return;
            }
        }

        String geoFilePathName = outFileDirPathName + File.separator + GEO_BLOCKING_FILE;
        File geoFile = new File(geoFilePathName);
        // The old file is deleted before the new content is written in its place.
        if (geoFile.exists()) {
            geoFile.delete();
        }

        logger.info("Creating file " + geoFilePathName);
        // Encoded as UTF-8 so that the file matches the UTF-8 reader used by loadFromFileGen.
        InputStream in = new ByteArrayInputStream(geoBlockingFileContent.getBytes("UTF-8"));
        OutputStream out = new FileOutputStream(new File(geoFilePathName));
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        out.close();
        in.close();
    }

    @SuppressWarnings("unchecked")
    private void updateData(Object[] result) {
        HashMap<String, ContinentInfo> cMap = (HashMap<String, ContinentInfo>) result[1];
        HashMap<String, ArrayList<CountryInfo>> entryMap = (HashMap<String, ArrayList<CountryInfo>>) result[2];
        if (cMap.size() == 0 || entryMap.size() == 0) {
            // Make sure we don't empty the data by accident.
            logger.warn("The geo blocking data may be empty. Ignore the content.");
            return;
        }
        // The fields are replaced by reference; a getter uses whichever map is held when it is
        // called.
        versionGen = (String) result[0];
        continentHashGen = cMap;
        countryHashGen = entryMap;
    }

    /**
     * Returns a new array each call, but its elements are the stored objects, so their setters
     * change the held data. The sort is by code with case ignored by lowercasing, and a null code
     * counts as an empty string and sorts first; for example na, AF, EU sorts to AF, EU, na.
     */
    public ContinentInfo[] getAllContinentEntriesGen() {
        ContinentInfo[] entries = continentHashGen.values().toArray(new ContinentInfo[0]);
        Arrays.sort(entries, new Comparator<ContinentInfo>() {
            public int compare(ContinentInfo a, ContinentInfo b) {
                String na = a.getCode();
                if (na == null) {
                    na = "";
                }
                na = na.toLowerCase();
                String nb = b.getCode();
                if (nb == null) {
                    nb = "";
                }
                nb = nb.toLowerCase();
                return na.compareTo(nb);
            }

            public boolean equals(ContinentInfo a, ContinentInfo b) {
                return a.getCode().equals(b.getCode());
            }
        });
        return entries;
    }

    public String getVersion() {
        return versionGen;
    }

    /**
     * Returns null, not an empty array, for a continent code with no countries. Otherwise it
     * returns a new array sorted by alpha3 with case ignored, where a null alpha3 counts as an
     * empty string.
     */
    public CountryInfo[] getCountryEntriesGen(String continentCode) {
        ArrayList<CountryInfo> list = countryHashGen.get(continentCode);
        if (list == null) {
            return null;
        }
        CountryInfo[] entries = list.toArray(new CountryInfo[0]);

        Arrays.sort(entries, new Comparator<CountryInfo>() {
            public int compare(CountryInfo a, CountryInfo b) {
                String na = a.getAlpha3();
                if (na == null) {
                    na = "";
                }
                na = na.toLowerCase();
                String nb = b.getAlpha3();
                if (nb == null) {
                    nb = "";
                }
                nb = nb.toLowerCase();
                return na.compareTo(nb);
            }

            public boolean equals(CountryInfo a, CountryInfo b) {
                return a.getAlpha3().equals(b.getAlpha3());
            }
        });
        return entries;
    }
}
