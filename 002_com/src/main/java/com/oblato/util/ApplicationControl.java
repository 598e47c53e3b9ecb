/*
 * Keeps in-memory application-control signature catalogues, one for each supported pair of engine
 * and signature set: categories, the applications within each category, and the behaviours within
 * each application. Public lookups take a device firmware version and model. On first use of the
 * singleton, each catalogue is loaded from an XML file in an app_control directory under the
 * directory named by a system property. If that fails, it falls back to a bundled template
 * resource, which is then copied out to that directory. Every public lookup turns the firmware
 * version into an engine (IDP or TDTS) and the model into a signature set, then reads the matching
 * SignatureData. readAppSigList is the one parser for the file, template and appliance-string load
 * paths, and loadAppsFromAppliance replaces one catalogue at runtime and can rewrite its file.
 */
package com.oblato.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Holds one lazily built instance. Most public queries come as three chained overloads: (firmware
 * version, model) becomes (firmware version, signature set), which becomes (engine, signature
 * set), before any map is read.
 */
public class ApplicationControl {

    /**
     * Static so that the nested enum's fromString can log through it too.
     */
    static Logger logger = Logger.getLogger(ApplicationControl.class);
    
    /**
     * Firmware threshold used by getEngineType: versions that CatalogReader.compareVersion ranks
     * below it are IDP, and all others are TDTS.
     */
    private static final String TDTS_BASE_FW_VERSION = "12.5.12";
    /**
     * Signature-list threshold. readAppSigList uses it to infer the engine from the version
     * attribute when no engine attribute says TDTS. loadAppsFromFile checks the engine and type
     * attributes only for lists ranked at or above it.
     */
    private static final String TDTS_BASE_SIG_VERSION = "18";
    /**
     * Value of the root engine attribute that marks a list as TDTS whatever its version.
     */
    private static final String TDTS_ENGINE_TYPE = "ips2";
        
    /**
     * Catalogue file names. getSigFilename pairs each with one engine and set, and the same name
     * is used both for the bundled template resource and for the copy in app_control.
     */
    private static final String APPLICATIONS_FILE_IDP_ENTERPRISE
                                    = "app_list.xml";
    private static final String APPLICATIONS_FILE_IDP_STANDARD
                                    = "app_list_xtm2.xml";
    private static final String APPLICATIONS_FILE_TDTS_ENTERPRISE
                                    = "app_list.12_6.xml";
    private static final String APPLICATIONS_FILE_TDTS_STANDARD
                                    = "app_list_xtm2.12_6.xml";
    private static final String APPLICATIONS_FILE_TDTS_COMPREHENSIVE
                                    = "app_list_comp.12_6.xml";
    /**
     * Read through System.getProperty. When it is unset or names a missing directory, catalogues
     * come only from templates and appliance updates are not written to disk.
     */
    private static final String ENV_APPDOCS_COMMON_TOP
                                    = "APPDOCS_COMMON_TOP";
    
    /**
     * IDP has only STANDARD and ENTERPRISE catalogues; TDTS has all three sets.
     */
    private enum EngineType { IDP, TDTS };
    public enum SignatureSetType {
        STANDARD,
        ENTERPRISE,
        COMPREHENSIVE;
        
        /**
         * Matches without regard to case by upper-casing s, so "comprehensive" gives
         * COMPREHENSIVE. An unknown name, or a null s whose toUpperCase throws, is logged and
         * yields null, which readAppSigList treats as no declared type.
         */
        public static SignatureSetType fromString(String s) {
            try {
                return SignatureSetType.valueOf(s.toUpperCase());
            } catch (Exception e) {
                logger.error("Unknown string value for SignatureSetType: " + s, e);
            }

            return null;
        }
    };

    // Signature set forced for FireboxV models on TDTS firmware, if set
    private SignatureSetType fireboxVSigTypeOverride;

    /**
     * Created on the first instance() call; the constructor does all the initial file and resource
     * loading, so that first call performs I/O.
     */
    private static ApplicationControl theInstance = null;

    /**
     * Unchecked. loadAppsFromFile(String, SignatureData) throws it when a list's declared engine
     * differs from the slot being loaded, and the directory loop catches it and falls back to the
     * template.
     */
    public static class EngineTypeMismatchException extends RuntimeException {
        public EngineTypeMismatchException(String message) {
            super (message);
        }
    }

    /**
     * Same handling as the engine mismatch, raised when the list's declared type attribute names a
     * different signature set than the slot.
     */
    public static class SignatureTypeMismatchException extends RuntimeException {
        public SignatureTypeMismatchException(String message) {
            super (message);
        }
    }

    /**
     * One catalogue. It starts with an empty version and empty maps, so lookups made before or
     * without a successful load return null rather than failing. appHash is keyed by category id,
     * and behHash by the string "cat|app", for example "3|12" for category 3, application 12. Each
     * load replaces all three maps rather than merging into them.
     */
    private static class SignatureData {
        String version = "";
        HashMap<Integer,CategoryInfo> cateHash = new HashMap<>();
        HashMap<Integer,ArrayList<ApplicationInfo>> appHash = new HashMap<>();
        HashMap<String,ArrayList<BehaviorInfo>> behHash = new HashMap<>();

        String filename;
        EngineType engineType;
        SignatureSetType signatureSetType;
    }

    /**
     * Outer key is the engine. The inner map holds only the set types that getSigFilename names,
     * so IDP has no COMPREHENSIVE entry and getSignatureSet must remap that request before
     * reading.
     */
    private HashMap<EngineType,HashMap<SignatureSetType,SignatureData>> sigDataMap = new HashMap<>();

    private ApplicationControl() {
        initApplications();
    }
  

    /**
     * Synchronized so that concurrent first callers cannot build two instances and load the
     * catalogues twice.
     */
    public static synchronized ApplicationControl instance() {
        if (theInstance == null) {
            theInstance = new ApplicationControl();
        }

        return theInstance;
    }

    /**
     * First creates a SignatureData for every engine and set pair that has a file name. Both load
     * paths only fill entries that already exist in sigDataMap, so this must happen before any
     * loading.
     */
    private void initApplications() {
        logger.info("Initializing application control signature list...");

        for (EngineType et : EngineType.values()) {
            HashMap<SignatureSetType,SignatureData> map = new HashMap<>();

            for (SignatureSetType st : SignatureSetType.values()) {
                SignatureData sd = new SignatureData();

                sd.engineType = et;
                sd.signatureSetType = st;
                sd.filename = getSigFilename(et, st);

                if (sd.filename != null) {
                    map.put(st, sd);
                }
            }

            sigDataMap.put(et, map);
        }

        // Without the property, every catalogue comes from the bundled templates and nothing is
        // written to disk.
        if(System.getProperty(ENV_APPDOCS_COMMON_TOP)==null){

            logger.warn(ENV_APPDOCS_COMMON_TOP+" property is not set, loading from the template.");
            loadAppsFromTemplate();
            
        } else {

            String envHome = System.getProperty(ENV_APPDOCS_COMMON_TOP);

            // A missing base directory also means templates only; the early return skips creating
            // app_control.
            if (!new File(envHome).exists()) {

                logger.warn(envHome+" does not exists.");
                loadAppsFromTemplate();
                return;

            }
                    
            String path = System.getProperty(ENV_APPDOCS_COMMON_TOP)+"\\app_control";

            // The subdirectory is created on demand. If that fails, all templates are loaded
            // instead of trying per-file loading.
            if (!new File(path).exists()) {

                if (!new File(path).mkdir()) {

                    logger.error("Failed to create directory "+path);
                    loadAppsFromTemplate();
                    return;
                
                }

            }

            // Each catalogue is loaded on its own here, so one unreadable file does not affect the
            // others.
            loadAppsFromFile(path);
            
        }

    } // initApplications()

    /**
     * Returns null for IDP with COMPREHENSIVE, and initApplications uses that to leave the pair
     * out of sigDataMap.
     */
    private String getSigFilename(EngineType engineType, SignatureSetType sigSetType) {
        if (engineType == EngineType.IDP) {
            if (sigSetType == SignatureSetType.STANDARD) {
                return APPLICATIONS_FILE_IDP_STANDARD;
            } else if (sigSetType == SignatureSetType.ENTERPRISE) {
                return APPLICATIONS_FILE_IDP_ENTERPRISE;
            }
        } else if (engineType == EngineType.TDTS) {
            if (sigSetType == SignatureSetType.STANDARD) {
                return APPLICATIONS_FILE_TDTS_STANDARD;
            } else if (sigSetType == SignatureSetType.ENTERPRISE) {
                return APPLICATIONS_FILE_TDTS_ENTERPRISE;
            } else if (sigSetType == SignatureSetType.COMPREHENSIVE) {
                return APPLICATIONS_FILE_TDTS_COMPREHENSIVE;
            }
        }

        return null;
    }

    /**
     * IDP has no comprehensive list, so that request is served by IDP ENTERPRISE; for example, an
     * empty model on IDP firmware resolves to app_list.xml. Every other pair exists once
     * initApplications has run, so for non-null enum values both map lookups find an entry.
     */
    private SignatureData getSignatureSet(EngineType engineType, SignatureSetType sigSetType) {
        if (engineType == EngineType.IDP && sigSetType == SignatureSetType.COMPREHENSIVE) {
            sigSetType = SignatureSetType.ENTERPRISE;
        }

        return sigDataMap.get(engineType).get(sigSetType);
    }

    /**
     * Tries each catalogue file in app_control. Only a missing file or a thrown exception (a
     * mismatch or an I/O error) leads to the template fallback; the template is then copied over
     * the file so the next start finds a readable copy. A file whose parse yields no categories or
     * applications returns normally and leaves the entry as it was.
     */
    private void loadAppsFromFile(String path) {
        
        // Load application signature list from file
        for (HashMap<SignatureSetType,SignatureData> map : sigDataMap.values()) {
            for (SignatureData sd : map.values()) {
                String filepath = path+"\\"+sd.filename;
                if (new File(filepath).exists()) {
                    try {
                        loadAppsFromFile(filepath, sd);
                        // Skips the fallback below only when loading returned without throwing.
                        continue;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
                logger.warn(filepath+" may be empty, incorrect or does not exist. Load from the template file instead.");
                loadAppsFromTemplate(sd);
                copyTemplateToAppsFile(sd.filename, path);
            }
        }
        
    } // loadAppsFromFile()
    
    /**
     * Reads one file into sd. The list is fully parsed and checked before sd is touched, so a
     * mismatch exception leaves sd unchanged for the template fallback to fill.
     */
    private void loadAppsFromFile(String filepath, SignatureData sd) throws Exception {

        logger.info("Loading the application control signature list from "+filepath);
        InputStream is = new FileInputStream(new File(filepath));
        Object[] objs = readAppSigList(is);
        is.close();
                                
        HashMap<Integer,CategoryInfo> cat_hash = (HashMap<Integer,CategoryInfo>)objs[3];
        HashMap<Integer,ArrayList<ApplicationInfo>> app_hash = (HashMap<Integer,ArrayList<ApplicationInfo>>)objs[4];
        HashMap<String,ArrayList<BehaviorInfo>> beh_hash = (HashMap<String,ArrayList<BehaviorInfo>>)objs[5];

        // An empty parse is ignored, and sd keeps whatever it held before.
        if ((cat_hash.size()==0) || (app_hash.size()==0)) {
            logger.warn("The application control file may be empty. Ignore the content.");
            return;
        }

        // Only lists whose version reaches TDTS_BASE_SIG_VERSION are checked, and a missing engine
        // or type attribute passes. Reference comparison is enough because each enum constant is a
        // single instance.
        if (objs[0] != null && CatalogReader.compareVersion((String)objs[0], TDTS_BASE_SIG_VERSION) >= 0) {
            if (objs[1] != null && objs[1] != sd.engineType) {
                throw new EngineTypeMismatchException("Engine type does not match file contents: file=" + objs[1] + "; expected=" + sd.engineType);
            }

            if (objs[2] != null && objs[2] != sd.signatureSetType) {
                throw new SignatureTypeMismatchException("Signature set type does not match file contents: file=" + objs[2] + "; expected=" + sd.signatureSetType);
            }
        }
        
        // The version, which is "" when the root had none, is stored together with the maps as one
        // unit.
        sd.version = (String)objs[0];
        sd.cateHash = cat_hash;
        sd.appHash = app_hash;
        sd.behHash = beh_hash;
        
    } // loadAppsFromFile()   
    
    /**
     * Writes the bundled template named filename into path, replacing any existing file; if the
     * resource is absent, nothing is deleted or written. Failures are logged rather than thrown,
     * so the in-memory data already loaded from the template stays in use.
     */
    private void copyTemplateToAppsFile(String filename, String path) {
        
        try {

            InputStream is = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/"+filename);
            String filepath = path + "\\" + filename;
            File f = new File(filepath);
            
            if (is != null) {

                if (f.exists()) {
                    f.delete();
                }
                    
                logger.info("Creating file "+filepath);
                OutputStream os = new FileOutputStream(new File(filepath));

                byte[] buf = new byte[2048];
                int r = 0;
                
                // read returns -1 at the end of the stream, and the loop stops on any count that
                // is not positive.
                while((r=is.read(buf))>0){
                    os.write(buf, 0, r);
                }

                os.close();
                is.close();

            }
        } catch (Throwable t) {

            t.printStackTrace();
            logger.error(t.getMessage(), t);
            
        }
        
    } // copyTemplateToAppsFile()
    
    /**
     * Fills every catalogue from the bundled resources; used when there is no usable app_control
     * directory.
     */
    private void loadAppsFromTemplate() {

        // Load application signature list from the template (embedded)
        for (HashMap<SignatureSetType,SignatureData> map : sigDataMap.values()) {
            for (SignatureData sd : map.values()) {
                loadAppsFromTemplate(sd);
            }
        }

    } // loadAppsFromTemplate()

    /**
     * Loads one template into sd. A missing resource, an empty parse or any exception is only
     * logged and leaves sd as it was, so a catalogue can stay empty with version "".
     */
    private void loadAppsFromTemplate(SignatureData sd) {
        
        try {

            InputStream istmp = ApplicationControl.class.getResourceAsStream("/com/oblato/vpm/template/"+sd.filename);

            if (istmp == null) {
             
                logger.error("Could not locate the application file template: " + sd.filename);

                return;
            }

            Object[] objs = readAppSigList(istmp);
            istmp.close();
            
            HashMap<Integer,CategoryInfo> cat_hash = (HashMap<Integer,CategoryInfo>)objs[3];
            HashMap<Integer,ArrayList<ApplicationInfo>> app_hash = (HashMap<Integer,ArrayList<ApplicationInfo>>)objs[4];
            HashMap<String,ArrayList<BehaviorInfo>> beh_hash = (HashMap<String,ArrayList<BehaviorInfo>>)objs[5];

            if ((cat_hash.size()==0) || (app_hash.size()==0)) {
                
                logger.warn("The application control file may be empty. Ignore the content.");
                return;
                
            }

            sd.version = (String)objs[0];
            sd.cateHash = cat_hash;
            sd.appHash = app_hash;
            sd.behHash = beh_hash;
            
        } catch (Throwable t) {

            t.printStackTrace();
            logger.error(t.getMessage(), t);

        }
        
    } // loadAppsFromTemplate()
    
    /**
     * Any exception thrown while comparing is logged and treated as IDP, the same result as older
     * firmware.
     */
    private EngineType getEngineType(String fwVersion) {
        try {
            if (CatalogReader.compareVersion(fwVersion, TDTS_BASE_FW_VERSION) < 0)
                return EngineType.IDP;
            else
                return EngineType.TDTS;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return EngineType.IDP;
    }

    /**
     * Chooses the set in priority order. First comes the FireboxV override, applied only when it
     * is set, the firmware uses TDTS and the model starts with "FireboxV". Next, an empty model
     * means COMPREHENSIVE. Then the first ModelInfo predicate that matches wins, and unknown
     * models get ENTERPRISE. model must be non-null, because isEmpty is called on it.
     */
    private SignatureSetType getSigSetType(String fwVersion, String model) {
        if (fireboxVSigTypeOverride != null) {
            if (usesEngineTdts(fwVersion) && model.startsWith("FireboxV")) {
                return fireboxVSigTypeOverride;
            }
        }

        // On IDP firmware, getSignatureSet later serves this COMPREHENSIVE result from ENTERPRISE.
        if (model.isEmpty()) {
            // No model given: use the comprehensive set
            return SignatureSetType.COMPREHENSIVE;
        }

        if (ModelInfo.isStandardAppControl(model)) {
            return SignatureSetType.STANDARD;
        } else if (ModelInfo.isEnterpriseAppControl(model)) {
            return SignatureSetType.ENTERPRISE;
        } else if (ModelInfo.isComprehensiveAppControl(model)) {
            return SignatureSetType.COMPREHENSIVE;
        } else {
            logger.error("Unknown application control signature set for model " + model + "; using enterprise set.");
            return SignatureSetType.ENTERPRISE;
        }
    }

    public SignatureSetType getFireboxVSigSetType() {
        return fireboxVSigTypeOverride;
    }

    /**
     * Not synchronized. Passing null removes the override and returns FireboxV models to the
     * ModelInfo rules; any change affects every later set-type resolution.
     */
    public void setFireboxVSigSetType(SignatureSetType type) {
        fireboxVSigTypeOverride = type;
    }

    /**
     * Shares getEngineType's fallback, so a version whose comparison throws reports false.
     */
    public boolean usesEngineTdts(String fwVersion) {
        return getEngineType(fwVersion) == EngineType.TDTS;
    }

    /**
     * deviceVersion decides the engine and, through the FireboxV override, can also decide the
     * set.
     */
    public String getVersion(String deviceVersion, String deviceModel) {
        return getVersion(deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }
    
    public String getVersion(String deviceVersion, SignatureSetType sigType) {
        return getVersion(getEngineType(deviceVersion), sigType);
    }

    /**
     * Returns the version stored by the last successful load, or "" if there was none.
     */
    public String getVersion(EngineType engineType, SignatureSetType sigType) {
        return getSignatureSet(engineType, sigType).version;
    }

    public void setVersion(String newVersion, String deviceVersion, String deviceModel) {
        setVersion(newVersion, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }

    public void setVersion(String newVersion, String deviceVersion, SignatureSetType sigType) {
        setVersion(newVersion, getEngineType(deviceVersion), sigType);
    }

    /**
     * Changes only the in-memory version; the maps and the catalogue file stay as they are. An IDP
     * COMPREHENSIVE request updates the IDP ENTERPRISE entry.
     */
    public void setVersion(String newVersion, EngineType engineType, SignatureSetType sigType) {
        SignatureData sd = getSignatureSet(engineType, sigType);
        sd.version = newVersion;
    }

    public CategoryInfo getCategoryEntry(Integer cat_id, String deviceVersion, String deviceModel) {
        return getCategoryEntry(cat_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }
    
    public CategoryInfo getCategoryEntry(Integer cat_id, String deviceVersion, SignatureSetType sigType) {
        return getCategoryEntry(cat_id, getEngineType(deviceVersion), sigType);
    }

    /**
     * Returns null when the category id is absent from the resolved catalogue.
     */
    public CategoryInfo getCategoryEntry(Integer cat_id, EngineType engineType, SignatureSetType sigType) {
        return getSignatureSet(engineType, sigType).cateHash.get(cat_id);
    }

    public String getCategoryEntryName(Integer cat_id, String deviceVersion, String deviceModel) {
        return getCategoryEntryName(cat_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }
    
    public String getCategoryEntryName(Integer cat_id, String deviceVersion, SignatureSetType sigType) {
        return getCategoryEntryName(cat_id, getEngineType(deviceVersion), sigType);
    }

    /**
     * A missing category is logged as a warning and returned as null rather than thrown.
     */
    public String getCategoryEntryName(Integer cat_id, EngineType engineType, SignatureSetType sigType) {
        CategoryInfo c = getCategoryEntry(cat_id, engineType, sigType);
        if (c==null) {

            logger.warn("Cannot locate the category with cat_id: "+cat_id);
            
            return null;
            
        }

        return c.getCat_Name();
    }
    
    public CategoryInfo[] getAllCategoryEntries(String deviceVersion, String deviceModel) {
        return getAllCategoryEntries(deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }
    
    public CategoryInfo[] getAllCategoryEntries(String deviceVersion, SignatureSetType sigType) {
        return getAllCategoryEntries(getEngineType(deviceVersion), sigType);
    }

    /**
     * Returns a new array on each call, so sorting or changing it does not alter the catalogue,
     * although the CategoryInfo objects are shared.
     */
    public CategoryInfo[] getAllCategoryEntries(EngineType engineType, SignatureSetType sigType) {
        CategoryInfo cl[] = getSignatureSet(engineType, sigType).cateHash.values().toArray(new CategoryInfo[0]);

        // Orders by lower-cased name, treating a null name as "". For example, names "beta",
        // "Alpha" and null come out as null, "Alpha", "beta".
        Arrays.sort(cl, new Comparator<CategoryInfo>() {
            public int compare(CategoryInfo c1, CategoryInfo c2) {
                String c1_nl = c1.getCat_Name();
                if (c1_nl == null) {
                    c1_nl ="";
                }
                c1_nl = c1_nl.toLowerCase();
                
                String c2_nl = c2.getCat_Name();
                if(c2_nl == null){
                    c2_nl = "";
                }

                return c1_nl.compareTo(c2_nl.toLowerCase());
            }
            
            public boolean equals(CategoryInfo c1, CategoryInfo c2) {
                return (c1.getCat_ID().equals(c2.getCat_ID()));
            }
        });
        
        return cl;
    }

    public ApplicationInfo getApplicationEntry(Integer cat_id, Integer app_id, String deviceVersion, String deviceModel) {
        return getApplicationEntry(cat_id, app_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }

    public ApplicationInfo getApplicationEntry(Integer cat_id, Integer app_id, String deviceVersion, SignatureSetType sigType) {
        return getApplicationEntry(cat_id, app_id, getEngineType(deviceVersion), sigType);
    }

    /**
     * Looks up the category's list and scans it in order, comparing ids by int value so that equal
     * ids in different Integer objects still match.
     */
    public ApplicationInfo getApplicationEntry(Integer cat_id, Integer app_id, EngineType engineType, SignatureSetType sigType) {
        ArrayList<ApplicationInfo> app_info_list = getSignatureSet(engineType, sigType).appHash.get(cat_id);
        
        if (app_info_list == null) {
            return null;
        }
        
        // Null ids return null here instead of failing in intValue below.
        if (cat_id!=null && app_id!=null) {

            for (ApplicationInfo i : app_info_list) {
                if (app_id.intValue() == i.getApp_ID().intValue()) {
                    return i;
                }
            }
            
            return null;
            
        } else {
            return null;
        }

    } // getApplicationEntry()

    public String getApplicationEntryName(Integer cat_id, Integer app_id, String deviceVersion, String deviceModel) {
        return getApplicationEntryName(cat_id, app_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }

    public String getApplicationEntryName(Integer cat_id, Integer app_id, String deviceVersion, SignatureSetType sigType) {
        return getApplicationEntryName(cat_id, app_id, getEngineType(deviceVersion), sigType);
    }
    
    /**
     * Same null-and-warn handling as category names, with both ids in the message.
     */
    public String getApplicationEntryName(Integer cat_id, Integer app_id, EngineType engineType, SignatureSetType sigType) {
        ApplicationInfo a = getApplicationEntry(cat_id, app_id, engineType, sigType);
        if (a==null) {

            logger.warn("Cannot locate the application with cat_id: "+cat_id+", app_id: "+app_id);
            
            return null;
            
        }

        return a.getApp_Name();
    }

    public ApplicationInfo[] getApplicationEntries(Integer cat_id, String deviceVersion, String deviceModel) {
        return getApplicationEntries(cat_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }

    public ApplicationInfo[] getApplicationEntries(Integer cat_id, String deviceVersion, SignatureSetType sigType) {
        return getApplicationEntries(cat_id, getEngineType(deviceVersion), sigType);
    }

    /**
     * Null means the category is unknown. A known category can still give an empty array when none
     * of its rows had an app_id.
     */
    public ApplicationInfo[] getApplicationEntries(Integer cat_id, EngineType engineType, SignatureSetType sigType) {
        ArrayList<ApplicationInfo> app_info_list = getSignatureSet(engineType, sigType).appHash.get(cat_id);

        if(app_info_list==null){
            return null;
        }
            
        ApplicationInfo al[] = app_info_list.toArray(new ApplicationInfo[0]);

        // Same order as categories: case-insensitive by name, with null names sorting first as "".
        Arrays.sort(al, new Comparator<ApplicationInfo>() {
            public int compare(ApplicationInfo a1, ApplicationInfo a2) {
                String a1_nl = a1.getApp_Name();
                if (a1_nl == null) {
                    a1_nl ="";
                }
                a1_nl = a1_nl.toLowerCase();
                
                String a2_nl = a2.getApp_Name();
                if (a2_nl == null) {
                    a2_nl = "";
                }

                return a1_nl.compareTo(a2_nl.toLowerCase());
            }

            public boolean equals(ApplicationInfo i1, ApplicationInfo i2) {
              return (i1.getApp_ID().equals(i2.getApp_ID()));
            }
        });

        return al;
    }

    public BehaviorInfo[] getBehaviorEntries(Integer cat_id, Integer app_id, String deviceVersion, String deviceModel) {
        return getBehaviorEntries(cat_id, app_id, deviceVersion, getSigSetType(deviceVersion, deviceModel));
    }

    public BehaviorInfo[] getBehaviorEntries(Integer cat_id, Integer app_id, String deviceVersion, SignatureSetType sigType) {
        return getBehaviorEntries(cat_id, app_id, getEngineType(deviceVersion), sigType);
    }

    /**
     * Builds the same "cat|app" key that readAppSigList uses, so ids 3 and 12 give "3|12". Both
     * ids must be non-null because toString is called on them.
     */
    public BehaviorInfo[] getBehaviorEntries(Integer cat_id, Integer app_id, EngineType engineType, SignatureSetType sigType) {
        String key = cat_id.toString()+"|"+app_id.toString();
        
        ArrayList<BehaviorInfo> beh_info_list = getSignatureSet(engineType, sigType).behHash.get(key);

        if (beh_info_list == null) {
            return null;
        }

        BehaviorInfo bl[] = beh_info_list.toArray(new BehaviorInfo[0]);

        // Sorted by behaviour id in ascending order. Repeated ids stay, since readAppSigList
        // appends behaviours without checking for duplicates.
        Arrays.sort(bl, new Comparator<BehaviorInfo>() {
            public int compare(BehaviorInfo b1, BehaviorInfo b2) {
              return (b1.getBeh_ID().compareTo(b2.getBeh_ID()));
            }

            public boolean equals(BehaviorInfo i1, BehaviorInfo i2) {
              return (i1.getBeh_ID().equals(i2.getBeh_ID()));
            }
        });

        return bl;
    }

    /**
     * Shorter form that always rewrites the catalogue file as well.
     */
    public synchronized void loadAppsFromAppliance(String catlist, String engineVersion, String deviceModel) throws Exception {
        loadAppsFromAppliance(catlist, true, engineVersion, deviceModel);
    }

    /**
     * Parses catlist before touching any catalogue, so a list with no categories or no
     * applications leaves the current data in place. The target catalogue comes from the list's
     * own engine and type attributes when present, otherwise from engineVersion and deviceModel,
     * so the file written follows the content's declared type. Synchronized on the instance so
     * that two updates cannot interleave their replace and write steps.
     */
    public synchronized void loadAppsFromAppliance(String catlist, boolean updatefile, String engineVersion, String deviceModel) throws Exception {
        if (catlist==null||catlist.isEmpty()) return;
        
        InputStream istmp = new ByteArrayInputStream(catlist.getBytes(StandardCharsets.UTF_8));
        Object[] objs = readAppSigList(istmp);
        istmp.close();
        
        HashMap<Integer,CategoryInfo> cat_hash = (HashMap<Integer,CategoryInfo>)objs[3];
        HashMap<Integer,ArrayList<ApplicationInfo>> app_hash = (HashMap<Integer,ArrayList<ApplicationInfo>>)objs[4];
        HashMap<String,ArrayList<BehaviorInfo>> beh_hash = (HashMap<String,ArrayList<BehaviorInfo>>)objs[5];

        if ((cat_hash.size()==0) || (app_hash.size()==0)) {
            logger.warn("The application control file may be empty. Ignore the content.");
            return;
        }

        // Attributes win over the device values. An IDP list of COMPREHENSIVE type lands in IDP
        // ENTERPRISE through getSignatureSet.
        EngineType engineType = objs[1] != null ? (EngineType)objs[1] : getEngineType(engineVersion);
        SignatureSetType sigSetType = objs[2] != null ? (SignatureSetType)objs[2] : getSigSetType(engineVersion, deviceModel);

        SignatureData sd = getSignatureSet(engineType, sigSetType);
        
        // Memory is updated before the file step, so the new data is in use even when the write is
        // skipped or fails.
        sd.version = (String)objs[0];
        sd.cateHash = cat_hash;
        sd.appHash = app_hash;
        sd.behHash = beh_hash;

        if(updatefile==false){
            logger.info("Needn't update application control metadata file.");
            return;
        }

        // Create app_control folder on demand
        if(System.getProperty(ENV_APPDOCS_COMMON_TOP)==null){

            logger.warn(ENV_APPDOCS_COMMON_TOP+" property is not set, noop.");
            return;
            
        } else {

            String envHome = System.getProperty(ENV_APPDOCS_COMMON_TOP);

            if(!new File(envHome).exists()){

                logger.warn(envHome+" does not exists, noop.");
                return;

            }
                    
            String path = System.getProperty(ENV_APPDOCS_COMMON_TOP)+"\\app_control";

            if(!new File(path).exists()){

                if(!new File(path).mkdir()){

                    logger.error("Failed to create directory "+path+", noop.");
                    return;
                
                }

            }

        }
        
        // Create the corresponding file in app_control
        String path = System.getProperty(ENV_APPDOCS_COMMON_TOP)+"\\app_control";

        // Replaces the same file that initApplications reads on the next start, so the appliance's
        // list takes over from any template-derived copy.
        String filepath = path + "\\" + sd.filename;
        File f = new File(filepath);

        if(f.exists()){
            f.delete();
        }
            
        logger.info("Creating file "+filepath);
        
        // A fresh stream over the same UTF-8 bytes, because the parser consumed the first; the
        // file therefore holds exactly the text that was parsed.
        istmp = new ByteArrayInputStream(catlist.getBytes(StandardCharsets.UTF_8));
        OutputStream os = new FileOutputStream(new File(filepath));

        byte[] buf = new byte[2048];
        int r = 0;
        
        while((r = istmp.read(buf))>0){
            os.write(buf, 0, r);
        }

        os.close();
        istmp.close();

    } // loadAppsFromAppliance()

    /**
     * Parses one signature list into a six-slot array: [0] the version string ("" when absent),
     * [1] an EngineType or null, [2] a SignatureSetType or null, [3] categories by id, [4]
     * application lists by category id, and [5] behaviour lists by "cat|app". If building the
     * document fails, the error is logged and every slot stays null. Synchronized on the instance,
     * so only one parse runs at a time.
     */
    private synchronized Object[] readAppSigList(InputStream is) {

        HashMap<Integer,CategoryInfo> cat_hash = new HashMap<>();
        HashMap<Integer,ArrayList<ApplicationInfo>> app_hash = new HashMap<>();
        HashMap<String,ArrayList<BehaviorInfo>> beh_hash = new HashMap<>();

        Object[] objs = new Object[6];

        try {

            SAXBuilder sb = new SAXBuilder(false);
            // Do not resolve external entities or DTDs
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = sb.build(is);
            Element root = doc.getRootElement();

            String version = "";
            Attribute verAttr = root.getAttribute("version");
            if (verAttr != null && verAttr.getValue() != null) {
                version = verAttr.getValue();
            }

            // An engine attribute equal to TDTS_ENGINE_TYPE forces TDTS. Any other value, or no
            // attribute, falls back to comparing the version with TDTS_BASE_SIG_VERSION, and with
            // no version the engine stays null so that callers decide it.
            EngineType engineType = null;
            Attribute engineAttr = root.getAttribute("engine");
            if (engineAttr != null && engineAttr.getValue() != null && TDTS_ENGINE_TYPE.equals(engineAttr.getValue())) {
                engineType = EngineType.TDTS;
            } else if (!version.isEmpty()) {
                engineType = CatalogReader.compareVersion(version, TDTS_BASE_SIG_VERSION) >= 0 ? EngineType.TDTS : EngineType.IDP;
            }

            // An unrecognized type yields null from fromString, which is handled the same as no
            // attribute.
            SignatureSetType sigSetType = null;
            Attribute typeAttr = root.getAttribute("type");
            if (typeAttr != null && typeAttr.getValue() != null) {
                sigSetType = SignatureSetType.fromString(typeAttr.getValue());
            }

            // Each app element is one row. Rows repeat category and application data, so the maps
            // are built by merging rows.
            List<?> l = root.getChildren("app");

            Iterator<?> it = l.iterator();
            while (it.hasNext()) {

                // A bad row, such as one with a non-numeric id, is logged and skipped. All ids are
                // parsed before any map changes, so a failed row leaves no partial entries.
                try {

                    Element el = (Element)it.next();

                    Integer cat_id = null;
                    String cat_name = null;
                    Integer app_id = null;
                    String app_name = null;
                    Integer beh_id = null;

                    Element cat_id_el = el.getChild("cat_id");
                    if (cat_id_el != null) {
                        cat_id = Integer.valueOf(cat_id_el.getTextTrim());
                    }

                    Element cat_name_el = el.getChild("cat_name");
                    if (cat_name_el != null) {
                        cat_name = cat_name_el.getTextTrim();
                    }

                    Element app_id_el = el.getChild("app_id");
                    if(app_id_el!=null){
                        app_id = Integer.valueOf(app_id_el.getTextTrim());
                    }

                    Element beh_id_el = el.getChild("beh_id");
                    if(beh_id_el!=null){
                        beh_id = Integer.valueOf(beh_id_el.getTextTrim());
                    }

                    Element app_name_el = el.getChild("app_name");
                    if(app_name_el!=null){
                        app_name = app_name_el.getTextTrim();
                    }

                    // Cat list
                    if(cat_id!=null){

                        // The first row that names a category fixes its name, and later names for
                        // the same id are ignored.
                        if (cat_hash.get(cat_id) == null) {
                            cat_hash.put(cat_id, new CategoryInfo(cat_id, cat_name));
                        }

                    } else {
                                            
                        // Rows without a cat_id contribute nothing at all.
                        logger.warn("No cat_id");
                        
                        continue;
                        
                    }

                    // App list
                    if (app_hash.get(cat_id)==null) {
                        // Every category gets a list even if none of its rows has an app_id, so
                        // getApplicationEntries can return an empty array for it.
                        app_hash.put(cat_id, new ArrayList<ApplicationInfo>());
                    }

                    if (app_id!=null) {

                        ApplicationInfo ai = new ApplicationInfo(cat_id, app_id, app_name);
                        
                        ArrayList<ApplicationInfo> app_info_list = app_hash.get(cat_id);
                        if (app_info_list != null) {
                            
                            // Applications are deduplicated by id within a category, keeping the
                            // first row's name.
                            boolean found = false;
                            for (ApplicationInfo i : app_info_list) {
                                if (i.getApp_ID().intValue() == ai.getApp_ID().intValue()) {
                                    found = true; break;
                                }
                            }
                            
                            if(!found){
                                app_info_list.add(ai);
                            }
                        
                        } else {
                            
                            logger.warn("Cannot locate the application list for " + cat_id);
                            
                        }
                        
                    } else {
                        
                        // A row with a category but no application adds only the category and its
                        // empty list.
                        logger.warn("No app_id");
                        
                        continue;
                        
                    }

                    // Behavior list
                    String behKey = cat_id.toString()+"|"+app_id.toString();
                    // An application with no behaviour rows still gets an empty list, so
                    // getBehaviorEntries returns an empty array rather than null for it.
                    if (beh_hash.get(behKey) == null) {
                        beh_hash.put(behKey, new ArrayList<BehaviorInfo>());
                    }

                    if (beh_id!=null) {

                        BehaviorInfo bi =
                            new BehaviorInfo(cat_id, cat_name, app_id, app_name, beh_id);
                        
                        ArrayList<ApplicationInfo> app_info_list = app_hash.get(cat_id);
                        if (app_info_list != null) {
                            
                            ArrayList<BehaviorInfo> beh_info_list = beh_hash.get(behKey);
                            // Behaviours are appended without a duplicate check, and each one
                            // carries the category and application names from its own row.
                            beh_info_list.add(bi);
                        
                        } else {
                            
                            logger.warn("Cannot locate the behavior list for " + cat_id);
                            
                        }
                        
                    } else {
                        
                        logger.warn("No beh_id");
                        
                        continue;
                        
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }

            objs[0] = version;
            objs[1] = engineType;
            objs[2] = sigSetType;
            objs[3] = cat_hash;
            objs[4] = app_hash;
            objs[5] = beh_hash;

        } catch (Throwable t) {
            
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            
        }

        return objs;
    }

    /**
     * Fixed names for behaviour ids 1 to 7; any other id, including 0 or a negative, gives "".
     */
    public static String behaviorName(int id) {
        if (id == 1) {
            return "Authority";
        } else if (id == 2) {
            return "Communicate";
        } else if (id == 3) {
            return "Transfer";
        } else if (id == 4) {
            return "Media";
        } else if (id == 5) {
            return "Game";
        } else if (id == 6) {
            return "Access";
        } else if (id == 7) {
            return "Connect";
        } else {
            return "";
        }
    }

    /**
     * Category id and name; readAppSigList takes them from the first row that names the category.
     */
    public static class CategoryInfo {
        private Integer cat_id;
        private String cat_name;
    
        public CategoryInfo(Integer cat_id, String cat_name) {
            this.cat_id = cat_id; this.cat_name = cat_name;
        }
    
        public Integer getCat_ID() { return cat_id; }
        public void setCat_ID(Integer cat_id) { this.cat_id = cat_id; }
    
        public String getCat_Name() { return cat_name; }
        public void setCat_Name(String cat_name) { this.cat_name = cat_name; }
    }

    /**
     * One application entry; its name comes from the first row seen for that id within the
     * category.
     */
    public static class ApplicationInfo {
        private Integer cat_id;
        private Integer app_id;
        private String app_name;
    
        public ApplicationInfo(Integer cat_id, Integer app_id, String app_name) {
            this.cat_id = cat_id; this.app_id = app_id; this.app_name = app_name;
        }
    
        public Integer getCat_ID() { return cat_id; }
        public void setCat_ID(Integer cat_id) { this.cat_id = cat_id; }
    
        public Integer getApp_ID() { return app_id; }
        public void setApp_ID(Integer app_id) { this.app_id = app_id; }
    
        public String getApp_Name() { return app_name; }
        public void setApp_Name(String app_name) { this.app_name = app_name; }
    }

    /**
     * A behaviour row that keeps its category and application names alongside the ids, so callers
     * need no further lookup.
     */
    public static class BehaviorInfo {
        private Integer cat_id;
        private String cat_name;
        private Integer app_id;
        private String app_name;
        private Integer beh_id;
        private String beh_name;
    
        public BehaviorInfo(Integer cat_id, String cat_name, Integer app_id, String app_name, Integer beh_id) {
            this.cat_id = cat_id; this.cat_name = cat_name;
            this.app_id = app_id; this.app_name = app_name;
            this.beh_id = beh_id;
	
            // The name is fixed here from behaviorName, so a later setBeh_ID does not change it.
            // beh_id must be non-null because intValue is called on it.
            this.beh_name = ApplicationControl.behaviorName(beh_id.intValue());
        }
    
        public Integer getCat_ID() { return cat_id; }
        public void setCat_ID(Integer cat_id) { this.cat_id = cat_id; }
    
        public String getCat_Name() { return cat_name; }
        public void setCat_Name(String cat_name) { this.cat_name = cat_name; }
    
        public Integer getApp_ID() { return app_id; }
        public void setApp_ID(Integer app_id) { this.app_id = app_id; }
    
        public String getApp_Name() { return app_name; }
        public void setApp_Name(String app_name) { this.app_name = app_name; }
    
        public Integer getBeh_ID() { return beh_id; }
        public void setBeh_ID(Integer beh_id) { this.beh_id = beh_id; }
    
        public String getBeh_Name() { return beh_name; }
    }

} // ApplicationControl
