/*
 * Loads a JSON product table once, when the class is first used, and answers questions about
 * hardware models from it. A static initializer reads product_table.json from the products
 * directory under the common lib path and parses device types, then families (linked to platforms
 * and device types), then products. Products go into two static maps, one keyed by model name and
 * one by an id taken from serial numbers; each map holds one entry per lastVersion, with a null
 * key for an entry that has no lastVersion. Initialization then builds per-model limit tables,
 * sorts each device type's product list and caches its distinct model names. The public methods
 * resolve a model name or serial number, optionally with a version string, to a ProductInfo and
 * return one of its attributes; an unknown model gets a fixed default, a logged warning or an
 * InvalidFireboxModel or InvalidInterface exception.
 */
package com.oblato.util;

import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.apache.log4j.Logger;

public class ModelInfo {
	
	static Logger logger = Logger.getLogger(ModelInfo.class);

    /**
     * Labels returned by InterfaceType; the 100M copper label is its fallback for any interface
     * not listed in one of the product's typed interface arrays.
     */
    public static final String INTERFACE_TYPE_100M_COPPER = "100M Copper";
    public static final String INTERFACE_TYPE_1G_COPPER = "1G Copper";
    public static final String INTERFACE_TYPE_2_5G_COPPER = "2.5G Copper";
    public static final String INTERFACE_TYPE_1G_OPTICAL = "1G Optical";
    public static final String INTERFACE_TYPE_10G_FIBER = "10G Fiber";
    public static final String INTERFACE_TYPE_40G_FIBER = "40G Fiber";
  
    public static final String DEFAULT_MODEL = "X550e";

    public static final String MODEL_TYPE_EDGE = "EDGE";
    public static final String MODEL_TYPE_FBX = "FBX";
    public static final String MODEL_TYPE_FBNG = "FBNG";

    public static final String PLATFORM_TACOMA = "tacoma";
    public static final String PLATFORM_KENNEWICK = "kennewick";
    public static final String PLATFORM_VASHON = "vashon";

    /**
     * Device type ids compared with DeviceType.getId(); init sends the device whose id equals
     * FB_TYPE_FIREBOX_CLOUD to its own list, and the sort in init chooses its ordering rule by
     * these ids.
     */
    public static final String FB_TYPE_X_EDGE = "XEdge";
    public static final String FB_TYPE_X_CORE = "XCore";
    public static final String FB_TYPE_X_PEAK = "XPeak";
    public static final String FB_TYPE_OBLATO_XTM = "XTM";
    public static final String FB_TYPE_OBLATO_XTMV = "XTMv";
    public static final String FB_TYPE_OBLATO_T = "TSeries";
    public static final String FB_TYPE_OBLATO_M = "MSeries";

    public static final String FB_TYPE_FIREBOX_V = "FireboxV";
    public static final String FB_TYPE_FIREBOX_CLOUD = "FireboxCloud";

    /**
     * Family type strings compared with ProductInfo.getFamilyType() and FamilyInfo.getFamilyType()
     * by the isXxxFirebox predicates below.
     */
    public static final String FAMILY_FBXEDGE = "FbXEdge";
    public static final String FAMILY_YAKIMA = "Yakima";
    public static final String FAMILY_YAKIMA_DSL = "YakimaDsl";
    public static final String FAMILY_RICHLAND = "Richland";
    public static final String FAMILY_NEWCASTLE = "Newcastle";
    public static final String FAMILY_NEWPORT = "Newport";
    public static final String FAMILY_CHELAN = "Chelan";
    public static final String FAMILY_VASHON = "Vashon";
    public static final String FAMILY_VASHON2 = "Vashon2";
    public static final String FAMILY_KENNEWICK = "Kennewick";
    public static final String FAMILY_TACOMA4 = "Tacoma4";
    public static final String FAMILY_TACOMA8_CORE = "Tacoma8Core";
    public static final String FAMILY_TACOMA8_PEAK = "Tacoma8Peak";
    public static final String FAMILY_TACOMA_FIBER = "TacomaFiber";
    public static final String FAMILY_X2 = "X2";
    public static final String FAMILY_FbIII = "FbIII";
    public static final String FAMILY_MONROE = "Monroe";
    public static final String FAMILY_DAVENPORT = "Davenport";

    public static final String PRODUCT_XTM330 = "XTM330";
    public static final String PRODUCT_X750e_4 = "X750e-4";
    public static final String PRODUCT_X1250e_4 = "X1250e-4";

    /**
     * Exact model names checked by the modem predicates near the end of the class; only a name
     * that matches character for character passes.
     */
    public static final String FB_MODEL_M270 = "M270";
    public static final String FB_MODEL_T80 = "T80";
    public static final String FB_MODEL_T40CW = "T40-CW";
    public static final String FB_MODEL_T85POE = "T85-PoE";
    public static final String FB_MODEL_T45CW = "T45-CW";


    /**
     * Directory holding product_table.json and the licenses folder; it is assigned before the file
     * is opened, so a failed read can still leave it set.
     */
    private static String productsPath;
    /**
     * Same text as FB_TYPE_FIREBOX_CLOUD; isFireboxCloud compares the device type id with this
     * one.
     */
    public static final String FIREBOX_CLOUD_ID = "FireboxCloud";
    private static final String XTMV_DEFAULT_SERIAL_BETA = "V1C5000000000";
    private static final String FIREBOX_V_DEFAULT_SERIAL_BETA = "FVE1000000000";
    /**
     * Serial numbers of the matching virtual or cloud type that end with this suffix count as
     * generic in the isGenericXxx checks.
     */
    private static final String GENERIC_SN_SUFFIX = "000000000";
    

    /**
     * Every parsed DeviceType by id, including any without a name that are left out of
     * fireboxTypeList.
     */
    private static Map<String, DeviceType> deviceTypeMap = new HashMap<String, DeviceType>();
    /**
     * Device type id to its distinct model names, in the order of the sorted product list; built
     * at the end of init.
     */
    private static Map<String, String[]> fbTypeModelNamesMap = new HashMap<String, String[]>();
    
    /**
     * familyMap gives lookup by family type, while familyList keeps the file order for
     * getFamilyList; with a repeated family type the map keeps the last one and the list keeps
     * both.
     */
    private static Map<String, FamilyInfo> familyMap = new HashMap<String, FamilyInfo>();
    private static List<FamilyInfo> familyList = new ArrayList<FamilyInfo>();
    /**
     * Model name to an inner map from lastVersion to ProductInfo; the null key holds the entry
     * given without a lastVersion, and versionMatch picks among the keys.
     */
    private static Map<String, HashMap<String, ProductInfo>> productNameMap = new HashMap<String, HashMap<String, ProductInfo>>();
    /**
     * Same inner-map shape as productNameMap, but keyed by option id plus product code, or by
     * product code alone, matching what getProductUniqueId takes from a serial number.
     */
    private static Map<String, HashMap<String, ProductInfo>> productMap = new HashMap<String, HashMap<String, ProductInfo>>();

    /**
     * Named device types and the cloud device type, kept apart so getAllDeviceTypes and
     * getFireboxCloudDeviceTypes each return their own set.
     */
    private static Vector<DeviceType> fireboxTypeList = new Vector<DeviceType>();
    private static Vector<DeviceType> fireboxCloudTypeList = new Vector<DeviceType>();

    /**
     * Per-model limit tables; each row starts with the model name and carries the boxed ints
     * copied by fillListData, and the getters below scan them linearly by name.
     */
    private static Object[][] spamThreadInfo;
    private static Object[][] spamMaxScanFileSizeInfo;
    private static Object[][] avFileScanLimitsInfo;
    private static Object[][] dlpFileScanLimitsInfo;
    private static Object[][] sslVpnUsersInfo;
    private static Object[][] trafficManagementActionLimitsInfo;
    /**
     * Model name to its supportsPfsInProxy result, filled once for each supported model while the
     * tables are built.
     */
    private static Map<String, Boolean> supportPfsInProxyMap = new HashMap<String, Boolean>();
    private static Object[][] wbCacheSizeLimitsInfo;



    /**
     * Runs init when the class loads, so every static lookup below sees fully populated maps and
     * tables.
     */
    static
    {
        init();
    }

    /**
     * Order matters here: device types come first because families are linked to them, families
     * precede products because ProductInfo.parse resolves them through familyMap, and the tables
     * and sorting need the finished product maps.
     */
    private static void init()
    {
        InputStream in = null;
        JsonReader rdr = null;
        JsonObject jsonObj = null;

        try {
            // The product table and the license files both live under this products directory.
            productsPath = Path.getPath(Path.COMMON, "lib") + File.separatorChar + "products";
            in = new FileInputStream(productsPath + File.separatorChar + "product_table.json");
            rdr = Json.createReader(in);
            jsonObj = rdr.readObject();
        }
        catch (Exception e) {
            // A read failure is only printed here; parsing below then works with whatever jsonObj
            // holds.
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The reader is closed separately; the stream under it was already closed just above.
            if (rdr != null)
                rdr.close();
        }

        /* Parse Device */
        JsonArray deviceArray = jsonObj.getJsonArray("Device");

        // A missing Device array leaves no device types, so products parsed later find none to
        // join.
        if (deviceArray != null) {

            int size = deviceArray.size();
            
            for (int i = 0; i < size; i++) {
                DeviceType deviceObj = DeviceType.parse(deviceArray.getJsonObject(i));
                deviceTypeMap.put(deviceObj.getId(), deviceObj);
                // The cloud type goes to its own list whether or not it has a name; any other type
                // needs a non-null name to be listed, but stays in deviceTypeMap either way.
                if (FB_TYPE_FIREBOX_CLOUD.equals(deviceObj.getId())) {
                    fireboxCloudTypeList.add(deviceObj);
                } else {
                    if (deviceObj.getName() != null) {
                        fireboxTypeList.add(deviceObj);
                    }
                }
            }
        }

        /* Parse Platform */
        Map<String, String[]> platformInternalNameMap = new HashMap<String, String[]>();
        // Platform name to its internal names; this map is local and is only handed to
        // FamilyInfo.parse, which copies what each family needs.
        JsonArray platformArray = jsonObj.getJsonArray("Platform");

        if (platformArray != null) {

            int size = platformArray.size();
            
            for (int i = 0; i < size; i++) {
                JsonObject platform = platformArray.getJsonObject(i);
                String platformName = platform.getString("platformName");
                String[] internalName = JSONUtil.getStringArray(platform.getJsonArray("internalName"));
                platformInternalNameMap.put(platformName, internalName);
            }
        }

        /* Parse Family */
        JsonArray familyArray = jsonObj.getJsonArray("Family");
        // Families must be in familyMap before products are parsed, because ProductInfo.parse
        // receives familyMap to resolve them.
        if (familyArray != null) {

            int size = familyArray.size();
            for (int i = 0; i < size; i++) {
                FamilyInfo familyObj = FamilyInfo.parse(familyArray.getJsonObject(i), platformInternalNameMap, deviceTypeMap);
                familyMap.put(familyObj.getFamilyType(), familyObj);
                familyList.add(familyObj);
            }
        }

        /* Parse Product */
        parseProducts(jsonObj.getJsonArray("Product"));

        /* Parse Legacy Support */
        parseProducts(jsonObj.getJsonArray("LegacySupport"));
        
        /* Link speed */
        JsonObject linkSpeedArray = jsonObj.getJsonObject("Dict_LinkSpeed");
        // Loads the shared link-speed dictionary that getLinkSpeedList and
        // getSwappableLinkSpeedList later query by type name.
        if (linkSpeedArray != null) {
            LinkSpeedDict.parse(linkSpeedArray);
        }

        // Rows are gathered in linked lists and turned into arrays at the end; their order follows
        // HashMap iteration, so it is not defined.
        List<Object[]> tmpSpamThreadInfo = new LinkedList<Object[]>();
        List<Object[]> tmpSpamMaxScanFileSizeInfo = new LinkedList<Object[]>();
        List<Object[]> tmpAVFileScanLimitsInfo = new LinkedList<Object[]>();
        List<Object[]> tmpDLPFileScanLimitsInfo = new LinkedList<Object[]>();
        List<Object[]> tmpSslVpnUsersInfo = new LinkedList<Object[]>();
        List<Object[]> tmpTMActionLimitsInfo = new LinkedList<Object[]>();
        List<Object[]> tmpWbCacheLimitsInfo = new LinkedList<Object[]>();

        // Each outer value holds every version of one model name.
        for (HashMap<String, ProductInfo> prodInfoMap : productNameMap.values()) {

            for (Map.Entry<String, ProductInfo> entry : prodInfoMap.entrySet()) {
                ProductInfo prodInfo = entry.getValue();

                // Only products that report isSupportedByPM get rows in the limit tables.
                if (prodInfo.isSupportedByPM() == false) {
                	   continue;
                }

                String lastVersion = entry.getKey();
                // A model with several versions contributes only its null-key entry; a model with
                // a single entry contributes it whatever its key. Example: keys {null, "11.0"}
                // keep only null, while a lone key "11.0" is kept.
                if (prodInfoMap.size() > 1 && lastVersion != null) {
                	   continue;
                }

                // Each table row is {modelName, v0, v1, v2} ({modelName, v0, v1} for sslVpnNum). A
                // field that is missing or not of that length is logged and leaves no row for that
                // model.
                fillListData("spamThreadNum", prodInfo, tmpSpamThreadInfo, prodInfo.getSpamThreadNum(), 3);
                fillListData("spamScanSize", prodInfo, tmpSpamMaxScanFileSizeInfo, prodInfo.getSpamScanSize(), 3);
                fillListData("gavScanSize", prodInfo, tmpAVFileScanLimitsInfo, prodInfo.getGavScanSize(), 3);
                fillListData("dlpScanSize", prodInfo, tmpDLPFileScanLimitsInfo, prodInfo.getDlpScanSize(), 3);
                fillListData("sslVpnNum", prodInfo, tmpSslVpnUsersInfo, prodInfo.getSslVpnNum(), 2);
                // The traffic management row is always added, with no length or null check, unlike
                // the fillListData rows.
                tmpTMActionLimitsInfo.add(new Object[]{prodInfo.getModelName(), prodInfo.getTmActionMax()});
                fillListData("webblockerCacheSize", prodInfo, tmpWbCacheLimitsInfo, prodInfo.getWebBlockerGlobalCacheSize(), 3);
                // Calls the public lookup, which works here because productNameMap is already
                // complete at this point.
                supportPfsInProxyMap.put(prodInfo.getModelName(), supportsPfsInProxy(prodInfo.getModelName()));
            }
        }

        // Final tables are fixed arrays; nothing else assigns these fields after init.
        spamThreadInfo = tmpSpamThreadInfo.toArray(new Object[0][]);
        spamMaxScanFileSizeInfo = tmpSpamMaxScanFileSizeInfo.toArray(new Object[0][]);
        avFileScanLimitsInfo = tmpAVFileScanLimitsInfo.toArray(new Object[0][]);
        dlpFileScanLimitsInfo = tmpDLPFileScanLimitsInfo.toArray(new Object[0][]);
        sslVpnUsersInfo = tmpSslVpnUsersInfo.toArray(new Object[0][]);
        trafficManagementActionLimitsInfo = tmpTMActionLimitsInfo.toArray(new Object[0][]);
        wbCacheSizeLimitsInfo = tmpWbCacheLimitsInfo.toArray(new Object[0][]);

        // Only the named device types are sorted; the cloud list keeps insertion order.
        for (final DeviceType deviceType : fireboxTypeList) {
            final String deviceTypeId = deviceType.getId();
            List<ProductInfo> productList = deviceType.getProductList();
            
            // The order depends on the device type. XTMv and FireboxV sort by vanilla id; XEdge
            // puts wireless models last and sorts the rest by model number; equal model numbers
            // fall back to the name; XPeak sorts ascending and every other type descending.
            // Example: model numbers 40 and 80 in a type with no rule of its own give 80 first.
            Collections.sort(productList, new Comparator<ProductInfo>() {
                @Override
                public int compare(ProductInfo o1, ProductInfo o2) {
                    int vanillaId = o1.getModelNameNum();
                    int vanillaId1 = o2.getModelNameNum();

                    if (FB_TYPE_OBLATO_XTMV.equals(deviceTypeId) || FB_TYPE_FIREBOX_V.equals(deviceTypeId)) { // ascending order by vanilla id
                        return o1.getVanillaId() - o2.getVanillaId();
                    } else if (FB_TYPE_X_EDGE.equals(deviceTypeId)) {
                        if (o1.hasWireless() == o2.hasWireless()) { // ascending order by model number
                            return vanillaId - vanillaId1;
                        } else {	// move wireless model to the end of list
                            return o1.hasWireless() ? 1 : -1;
                        }
                    } else if (vanillaId == vanillaId1) {	// ascending order by model name
                        return o1.getModelName().compareTo(o2.getModelName());
                    } else if (FB_TYPE_X_PEAK.equals(deviceTypeId)) {	// ascending order by model number
                        return vanillaId - vanillaId1;
                    } else { // descending order by model number
                        return vanillaId1 - vanillaId;
                    }
                }
            });
        }

        // Runs after sorting, so each cached name array follows the sorted order; the cloud names
        // follow file order.
        fillFbTypeModelNamesMap( fireboxTypeList );
        fillFbTypeModelNamesMap( fireboxCloudTypeList );
    }

    /**
     * Stores one JSON product entry, which ProductInfo.parse may expand into several ProductInfo
     * objects. The whole entry is skipped when parse yields nothing, or when the first object has
     * no family type or is not supported.
     */
    private static void parseProducts(JsonArray productArray) {
        if (productArray != null) {

            int size = productArray.size();
            for (int i = 0; i < size; i++) {

                JsonObject productJsonObj = productArray.getJsonObject(i);
                ProductInfo[] prodObjs = ProductInfo.parse(productJsonObj, familyMap);
                // Absent lastVersion becomes null, the key that marks the entry used when no
                // version is requested.
                String lastVersion = productJsonObj.getString("lastVersion", null);

                if (prodObjs.length > 0 && prodObjs[0].getFamilyType() != null) {
                    if (prodObjs[0].isSupportedByPM()) {
                        for (ProductInfo prodObj : prodObjs) {
                            // A second entry with the same model name and the same lastVersion
                            // replaces the first, so a LegacySupport entry, parsed after Product,
                            // overwrites a matching Product entry.
                            HashMap<String, ProductInfo> prodNameInfoMap = productNameMap.computeIfAbsent(prodObj.getModelName(), k -> new HashMap<String, ProductInfo>());

                            prodNameInfoMap.put(lastVersion, prodObj);

                            DeviceType deviceType = prodObj.getDeviceType();

                            // Each product that has a device type is added to that type's list; a
                            // product present in several versions is added more than once, and
                            // fillFbTypeModelNamesMap later drops the repeated names.
                            if (deviceType != null && prodObj.isSupportedByPM()) {
                                deviceType.getProductList().add(prodObj);
                            }
                        }

                        // Serial-number lookups always resolve to the first object of the entry,
                        // even when parse returned several.
                        ProductInfo prodObj = prodObjs[0];

                        int[] optionId = prodObj.getOptionId();

                        if (optionId != null) {
                            for (int id : optionId) {
                                // The key is the option id in decimal followed by the product
                                // code. Example: option ids {3, 4} with product code "CD" give
                                // keys "3CD" and "4CD", which a serial number whose second
                                // character is 3 or 4 and whose third and fourth characters are
                                // "CD" will hit.
                                HashMap<String, ProductInfo> uniqueProdInfoMap = productMap.computeIfAbsent(String.valueOf(id) + prodObj.getProductCode(), k -> new HashMap<String, ProductInfo>());

                                uniqueProdInfoMap.put(lastVersion, prodObjs[0]);
                            }
                        } else {
                            HashMap<String, ProductInfo> uniqueProdInfoMap = productMap.computeIfAbsent(prodObj.getProductCode(), k -> new HashMap<String, ProductInfo>());

                            uniqueProdInfoMap.put(lastVersion, prodObjs[0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes repeated model names while keeping first-seen order, because a model present in
     * several versions appears several times in a product list.
     */
    private static void fillFbTypeModelNamesMap( Vector<DeviceType> fireboxTypeList )
    {
        for(int i=0; i< fireboxTypeList.size(); i++)
        {
            DeviceType deviceType = fireboxTypeList.get( i );
            Vector<String> tmpModelNames = new Vector<String>();
            for(int x=0; x < deviceType.getProductList().size(); x++)
            {
                String modelName = deviceType.getProductList().get( x ).getModelName();
                if(! tmpModelNames.contains(modelName))
                    tmpModelNames.addElement(modelName);
            }

            // Replaces any earlier array stored for the same device type id.
            String[] modelNames = tmpModelNames.toArray( new String[tmpModelNames.size()] );

            fbTypeModelNamesMap.put(deviceType.getId(), modelNames);
        }
    }

    /**
     * Copies a fixed-length int array into a row one cell longer, with the model name first and
     * the ints autoboxed to Integer; the getters depend on that boxing when they cast the cells
     * back. Null or wrong-length data only logs a warning.
     */
    private static void fillListData(String field, ProductInfo prodInfo, List<Object[]> infoList, int[] data, int dataLength) {
        if (data == null) {
		    logger.warn("FillListData(): Data missing(" + field + "). Product=" + prodInfo.getModelName());
        } else if (data.length != dataLength) {
		    logger.warn("FillListData(): Invalid length(" + field + "). Product=" + prodInfo.getModelName());
        } else {

            Object[] objArray = new Object[dataLength + 1];
            objArray[0] = prodInfo.getModelName();
            for (int i = 1; i < objArray.length; i++) {
                objArray[i] = data[i - 1];
            }
            infoList.add(objArray);
        }
    }

    /**
     * Lookup by serial-number id; productMap holds only products that passed the isSupportedByPM
     * check in parseProducts.
     */
    private static ProductInfo productMapGet(String key, String version) {
        return versionMatch(productMap.get(key), version);
    }

    /**
     * Lookup by model name; the inner map may still hold versions that are not supported, so
     * getProductInfo filters after this call.
     */
    private static ProductInfo productNameMapGet(String key, String version) {
        return versionMatch(productNameMap.get(key), version);
    }

    /**
     * With no version, or with a single stored entry, the null-key entry is returned. Otherwise
     * the build suffix is removed and, among the non-null lastVersion keys that compare at or
     * above the requested version, the lowest is chosen. If none qualifies, the null-key entry is
     * used.
     */
    private static ProductInfo versionMatch(HashMap<String, ProductInfo> prodInfoMap, String version) {
        if (prodInfoMap == null)  //non supported product
        {
            return null;
        }
        
        // When a single entry is stored under a non-null key, get(null) finds nothing and the
        // result is null.
        if (version == null || version.isEmpty() || prodInfoMap.size() == 1) {
            return prodInfoMap.get(null);
        } else {

            // Removes the build part: "12.5.B123" becomes "12.5"; without ".B", the text is cut at
            // the first "B", so "12.5B7" also becomes "12.5".
            int pos = version.indexOf(".B");
            
            if (pos > -1) {
                version = version.substring(0, pos);
            } else {
                pos = version.indexOf("B");
                if (pos > -1) {
                    version = version.substring(0, pos);
                }
            }

            // The null-key entry is the fallback, used when the requested version is above every
            // lastVersion.
            ProductInfo matchedProdInfo = prodInfoMap.get(null);
            String selVersion = null;
            for (String key : prodInfoMap.keySet()) {

                if (key == null)
                {
                    continue;
                }
                
                try {
                    
                    // Example, with compareVersion ordering versions as compareTo does: keys
                    // "11.0" and "12.3" with version "12.1" pick "12.3", since 12.1 is above 11.0;
                    // version "12.6" matches neither and keeps the fallback.
                    if (CatalogReader.compareVersion(version, key) <= 0) {
                        if (selVersion == null || CatalogReader.compareVersion(key, selVersion) < 0) {
                            selVersion = key;
                            matchedProdInfo = prodInfoMap.get(key);
                        }
                    }

                } catch (Exception e) {
                	 // A key that compareVersion cannot handle is logged and skipped; the other
                	 // keys are still compared.
                	 logger.error("Invalid version or lastVersion", e);
                }
            }

            return matchedProdInfo;
        }
    }

    /**
     *  Returns the product information based on the model name.
     *  @param modelName the product model name
     *  @return the product info
     */
    public static ProductInfo getProductInfo(String modelName) {
        return getProductInfo(modelName, null);
    }

    /**
     * Products not supported by isSupportedByPM are treated as unknown, so every model-name query
     * built on this method sees them as absent and logs an "Unknown product" warning.
     */
    public static ProductInfo getProductInfo(String modelName, String version) {
        ProductInfo prodObj = productNameMapGet(modelName, version);

        if (prodObj != null && prodObj.isSupportedByPM() == false) {
            prodObj = null;
        }

        if (prodObj == null) {
            logger.warn("Unknown product: " + modelName);
        }

        return prodObj;
    }

    /**
     *  Returns the product information based on the serial number.
     *  @param sn the serial number
     *  @return the product info
     */
    public static ProductInfo getProductInfoBySN(String sn) {
        return getProductInfoBySN(sn, null);
    }

    /**
     * Unlike getProductInfo, there is no support filter or warning here, because productMap only
     * received supported products.
     */
    public static ProductInfo getProductInfoBySN(String sn, String version) {
        return productMapGet(getProductUniqueId(sn), version);
    }

    public static FamilyInfo getFamilyInfo(String familyType) {
        return familyMap.get(familyType);
    }

    /**
     *  Returns the product family type based on the model name.
     *  @param modelName the product model name
     *  @return the product family type
     */
    public static String getFamilyType(String modelName) {
        String familyType = null;
    	    ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            familyType = prodObj.getFamilyType();
        }

        return familyType;
    }

    public static String getModelType(String modelName) {
        String modelType = null;
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            modelType = prodObj.getModelType();
        }

        return modelType;
    }

    public static String getModelName(String sn) {
        String modelName = null;
        ProductInfo prodObj = getProductInfoBySN(sn);

        if (prodObj != null) {
            modelName = prodObj.getModelName();
        }

        return modelName;
    }

    public static DeviceType getDeviceTypeById(String id) {
        return deviceTypeMap.get(id);
    }

    /**
     * The TSeries list drops models whose family type is "Sunnyside1"; that extra lookup goes
     * through getFamilyType for each model.
     */
    public static String[] getProductNameList(String fbType) {
        String[] modelNameList = fbTypeModelNamesMap.get(fbType);

        if (fbType.equals(FB_TYPE_OBLATO_T)) {
            ArrayList<String> list = new ArrayList<String>();
            for (String model : modelNameList) {
                String familyType = getFamilyType(model);
                if (!"Sunnyside1".equals(familyType)) {
                    list.add(model);
                }
            }
            modelNameList = list.toArray(new String[0]);
        }

        return modelNameList;
    }

    /**
     * If the second character is a digit, three characters from index 1 are taken (option id plus
     * product code), otherwise the two characters from index 2. Example: "Q3CD5678" gives "3CD"
     * and "QRCD5678" gives "CD"; a null or too-short serial gives "000".
     */
    public static String getProductUniqueId(String sn) {
        String unique_id = null;

        try {
            unique_id = Character.isDigit(sn.charAt(1)) ? sn.substring(1, 4) : sn.substring(2, 4);
        } catch (Exception e) {
            unique_id = "000";
        }

        return unique_id;
    }

    /**
     * Always the two characters at index 2 and 3; any exception, such as a null or too-short
     * serial, gives "00".
     */
    public static String getProductCode(String sn) {
        String product_code = null;

        try {
            product_code = sn.substring(2, 4);
        } catch (Exception e) {
            product_code = "00";
        }

        return product_code;
    }

    /**
     * Returns a new array each time, in the order the named device types were parsed.
     */
    public static DeviceType[] getAllDeviceTypes() {
        DeviceType[] array = fireboxTypeList.toArray(new DeviceType[0]);
        return array;
    }

    public static DeviceType[] getFireboxCloudDeviceTypes() {
        DeviceType[] array = fireboxCloudTypeList.toArray(new DeviceType[0]);
        return array;
    }

    public static boolean isModelTypeFBNG(String modelName) {
        return MODEL_TYPE_FBNG.equals(getModelType(modelName));
    }

    /**
     * Both the type check by serial and the suffix must hold; a null serial stops at isXtmV before
     * endsWith runs.
     */
    public static boolean isGenericXtmV(String sn) {
        return isXtmV(sn) && sn.endsWith(GENERIC_SN_SUFFIX);
    }

    /**
     * True only when the serial resolves to a product whose device type id equals
     * FB_TYPE_OBLATO_XTMV.
     */
    public static boolean isXtmV(String sn) {
        // Return with false if sn is null
        if (sn == null) {
            return false;
        }

        ProductInfo prodObj = getProductInfoBySN(sn);

        if ((prodObj != null) && (prodObj.getDeviceType() != null) && FB_TYPE_OBLATO_XTMV.equals(prodObj.getDeviceType().getId())) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isGenericFireboxV(String sn) {
        return isFireboxV(sn) && sn.endsWith(GENERIC_SN_SUFFIX);
    }

    public static boolean isFireboxV(String sn) {
        // Return with false if sn is null
        if (sn == null) {
            return false;
        }

        ProductInfo prodObj = getProductInfoBySN(sn);
        if ((prodObj != null) && (prodObj.getDeviceType() != null) && FB_TYPE_FIREBOX_V.equals(prodObj.getDeviceType().getId())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGenericFireboxCloud(String sn) {
        return isFireboxCloud(sn) && sn.endsWith(GENERIC_SN_SUFFIX);
    }

    /**
     * Same shape as isXtmV and isFireboxV, but the id is compared with FIREBOX_CLOUD_ID.
     */
    public static boolean isFireboxCloud(String sn) {
        // Return false if sn is null
        if (sn == null) {
            return false;
        }

        ProductInfo prodObj = getProductInfoBySN(sn);
        if ((prodObj != null) && (prodObj.getDeviceType() != null) && FIREBOX_CLOUD_ID.equals(prodObj.getDeviceType().getId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four family types checked here are the only Tacoma family constants in this class.
     */
    public static boolean isTacomaFirebox(String modelName) {
        if (modelName == null || modelName.length() == 0) {
            return false;
        }

        String familyType = getFamilyType(modelName);
        return FAMILY_TACOMA4.equals(familyType) || FAMILY_TACOMA8_CORE.equals(familyType) || FAMILY_TACOMA8_PEAK.equals(familyType) || FAMILY_TACOMA_FIBER.equals(familyType);
    }

    public static boolean isRichlandFirebox(String modelName) {
        return FAMILY_RICHLAND.equals(getFamilyType(modelName));
    }

    public static boolean isNewportFirebox(String modelName) {
        return FAMILY_NEWPORT.equals(getFamilyType(modelName));
    }
    /**
     * The model name is trimmed before lookup, and both the wireless flag and the Newport family
     * are required.
     */
    public static boolean isNewportWirelessFirebox(String modelName) {
		if( modelName == null || modelName.length() == 0 ){
			return false;
		}
		ProductInfo prodObj = getProductInfo(modelName.trim());
		if (prodObj != null ) {
			return ( prodObj.hasWireless() && FAMILY_NEWPORT.equals(prodObj.getFamilyType()) );
		} else {
			return false;
		}
	}

    public static boolean isNewcastleFirebox(String modelName) {
        return FAMILY_NEWCASTLE.equals(getFamilyType(modelName));
    }

    public static boolean isNewcastleWirelessFirebox(String modelName) {
        if (modelName == null || modelName.length() == 0) {
            return false;
        }

    	ProductInfo prodObj = getProductInfo(modelName.trim());

        if (prodObj != null) {
            return (prodObj.hasWireless() && FAMILY_NEWCASTLE.equals(prodObj.getFamilyType()));
        } else {
            return false;
        }
    }

    /**
     * Looks the family up twice, so an unknown model logs the unknown-product warning twice.
     */
    public static boolean isYakima(String modelName) {
        return FAMILY_YAKIMA.equals(getFamilyType(modelName)) || FAMILY_YAKIMA_DSL.equals(getFamilyType(modelName));
    }

    /**
     * An unknown model is logged and gives false instead of the exception that getDeviceTypeId
     * throws.
     */
    public static boolean isDeviceTypeEdge(String modelName)
    {
        boolean retVal = false;
        try {
            retVal = FB_TYPE_X_EDGE.equals(getDeviceTypeId( modelName ));
        } catch (InvalidFireboxModel e) {
            logger.warn("Unknow device type for model: " + modelName);
        }

        return retVal;
    }

    public static boolean isChelanFirebox(String modelName) {
        return FAMILY_CHELAN.equals(ModelInfo.getFamilyType(modelName));
    }

    /**
     * True for either the Vashon or the Vashon2 family.
     */
    public static boolean isPascoFirebox(String modelName) {
        return FAMILY_VASHON.equals(ModelInfo.getFamilyType(modelName))
        		|| FAMILY_VASHON2.equals(ModelInfo.getFamilyType(modelName));
    }

    public static boolean isKennewickFirebox(String modelName) {
        return FAMILY_KENNEWICK.equals(ModelInfo.getFamilyType(modelName));
    }

    public static int getNumInterfaces(String modelName) throws InvalidFireboxModel {
        return getNumInterfaces(modelName, null);
    }

    /**
     * A null name becomes "", so the exception message shows an empty model rather than "null".
     */
    public static int getNumInterfaces(String modelName, String version) throws InvalidFireboxModel {
        if (modelName == null) modelName = "";

        ProductInfo prodObj = getProductInfo(modelName, version);
        if (prodObj == null) {
            throw new InvalidFireboxModel( "Invalid Firebox model: " + modelName );
        } else {
            return prodObj.getInfsNum();
        }
    }

    public static DeviceType getDeviceType(String modelName) throws InvalidFireboxModel {
        if (modelName == null) modelName = "";

        ProductInfo prodObj = getProductInfo(modelName);
        if (prodObj == null) {
            throw new InvalidFireboxModel( "Invalid Firebox model: " + modelName );
        } else {
            return prodObj.getDeviceType();
        }
    }

    public static String getDeviceTypeId(String modelName) throws InvalidFireboxModel {
        return getDeviceType(modelName).getId();
    }

    public static String getQSWType(String family) {
		FamilyInfo fInfo = getFamilyInfo(family);
		return (fInfo == null) ? null : fInfo.getQswType();
    }

    public static boolean isValidModel(String modelName) {
        return getProductInfo(modelName) != null;
    }

    private static ProductInfo validateModelAndIntfNo(String modelName, int inf) throws InvalidFireboxModel, InvalidInterface {
        return validateModelAndIntfNo(modelName, null, inf);
    }

    /**
     * Rejects unknown models and interface numbers at or above the product's interface count; a
     * negative number is not rejected here.
     */
    private static ProductInfo validateModelAndIntfNo(String modelName, String version, int inf) throws InvalidFireboxModel, InvalidInterface {
        ProductInfo prodObj = getProductInfo(modelName, version);
        if (prodObj == null) {
            throw new InvalidFireboxModel( "Invalid Firebox model: " + modelName );
        }

        int numInfs = prodObj.getInfsNum();
        if (inf >= numInfs ) {
            throw new InvalidInterface( "Invalid interface: " + inf + " for Firebox model: " + modelName );
        }

        return prodObj;
    }

    public static boolean isInfsLabelsConfigured(String modelName) throws InvalidFireboxModel, InvalidInterface {
        return isInfsLabelsConfigured(modelName, null);
    }

    /**
     * The interface argument is not used here; the result only says whether the product defines a
     * non-empty label array.
     */
    public static boolean isInfsLabelsConfigured(String modelName, String version) throws InvalidFireboxModel, InvalidInterface {
    	ProductInfo prodObj = getProductInfo(modelName, version);
    	if (prodObj == null) {
    		throw new InvalidFireboxModel( "Invalid Firebox model: " + modelName );
    	}
    	
    	String[] infsLabels = prodObj.getInfsLabels();
    	if (infsLabels != null && infsLabels.length > 0) {
    		return true;
    	}

    	return false;
    }

    public static String getInterfaceDispName(String modelName, int inf) throws InvalidFireboxModel, InvalidInterface {
        return getInterfaceDispName(modelName, null, inf);
    }

    /**
     * A label is returned when one exists at that index, otherwise the number as text. Example:
     * with 8 interfaces and 4 labels, interface 5 gives "5".
     */
    public static String getInterfaceDispName(String modelName, String version, int inf) throws InvalidFireboxModel, InvalidInterface {
    	ProductInfo prodObj = validateModelAndIntfNo(modelName, version, inf);
    	String[] infsLabels = prodObj.getInfsLabels();
    	// The range check also covers negative numbers, which validateModelAndIntfNo lets through;
    	// they come back as plain text such as "-1".
    	if (infsLabels != null && inf >= 0 && inf < infsLabels.length ) {
    		return infsLabels[ (int)inf];
    	} else {
    		return String.valueOf(inf);
    	}
    	
    }

    public static int getInfNoForDispName(String modelName, String displayName) throws InvalidFireboxModel, InvalidInterface {
        return getInfNoForDispName(modelName, null, displayName);
    }

    /**
     * A matching label gives its index; anything else, including an unknown model, is parsed as a
     * number, so "3" gives 3 and a non-numeric unmatched name throws NumberFormatException.
     */
    public static int getInfNoForDispName(String modelName, String version, String displayName) throws InvalidFireboxModel, InvalidInterface {
        ProductInfo prodObj = getProductInfo(modelName, version);
		if (prodObj != null) {
			String[] infsLabels = prodObj.getInfsLabels();
			if (infsLabels != null) {
				for (int i = 0; i < infsLabels.length; i++) {
					if (displayName.equals(infsLabels[i])) {
						return i;
					}
				}
			}
		}
		
        return Integer.parseInt(displayName);
    }

    public static String InterfaceType(String modelName, int inf) throws InvalidFireboxModel, InvalidInterface {
    	return InterfaceType(modelName, null, inf);
    }

    /**
     * Arrays are checked in a fixed order (1G copper, 1G optical, 2.5G, 10G), so an interface
     * listed in two arrays gets the first match; an interface in none is reported as 100M copper.
     */
    public static String InterfaceType(String modelName, String version, int inf) throws InvalidFireboxModel, InvalidInterface {
    	ProductInfo prodObj = validateModelAndIntfNo(modelName, version, inf);
    	
		int[] infs1GCopper = prodObj.getInfs1GCopper();
		if (infs1GCopper != null) {
			for (int i = 0; i < infs1GCopper.length; i++) {
				if ((int)infs1GCopper[i] == inf) {
					return INTERFACE_TYPE_1G_COPPER;
				}
			}
		}
        
        int[] infs1GOptical = prodObj.getInfs1GOptical();
        if (infs1GOptical != null) {
            for (int i = 0; i < infs1GOptical.length; i++) {
                if ((int)infs1GOptical[i] == inf) {
                    return INTERFACE_TYPE_1G_OPTICAL;
                }
            }
        }

        int[] infs2Point5G = prodObj.getInfs2Point5G();
        if (infs2Point5G != null) {
            for (int i = 0; i < infs2Point5G.length; i++) {
                if ((int)infs2Point5G[i] == inf) {
                    return INTERFACE_TYPE_2_5G_COPPER;
                }
            }
        }
		
        int[] infs10G = prodObj.getInfs10G();
        if (infs10G != null) {
            for (int i = 0; i < infs10G.length; i++) {
                if ((int)infs10G[i] == inf) {
                    return INTERFACE_TYPE_10G_FIBER;
                }
            }
        }

        return INTERFACE_TYPE_100M_COPPER;
    }

    /**
     * Compares the given platform with each internal platform name of the product; an unknown
     * model or empty name list gives false.
     */
    public static boolean platformMatchesModel(String platform, String modelName) {
        boolean retVal = false;
        ProductInfo prodObj = getProductInfo(modelName);
        if (prodObj != null) {
            String[] nameList = prodObj.getPlatformInternalNames();
            if (nameList != null && nameList.length > 0) {
                for (String name: nameList) {
                    if (name.equals(platform)) {
                        return true;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Uses the last interface index. Example: 8 interfaces give 7; with 0 or 1 interfaces the
     * result is clamped to 0.
     */
    public static int firstHaPort(String modelName) throws InvalidFireboxModel {
        return Math.max(0, getNumInterfaces(modelName) - 1);
    }

    /**
     * Uses the next-to-last interface, so 8 interfaces give 6; the floor of 0 means a
     * one-interface model gets the same port as firstHaPort.
     */
    public static int secondHaPort(String modelName) throws InvalidFireboxModel {
        return Math.max(0, getNumInterfaces(modelName) - 2);
    }

    /**
     * Decided only from the trimmed model name, with no table lookup.
     */
    public static boolean is100MbpsHardware(String modelName) {
        if (modelName == null) modelName = "";
        modelName = modelName.trim();

        if (modelName.equals(PRODUCT_X750e_4) || modelName.equals(PRODUCT_X1250e_4)) {
            return true;
        } else {
            return false;
        }
    }

    public static Object[][] getSpamThreadInfo() {
        return spamThreadInfo;
    }

    /**
     * Starts from defaults {16, 4, 16} and overwrites them with a table row; with no break, the
     * last row with that name wins, and a missing row only logs a warning.
     */
    public static int[] getSpamThreadInfo(String modelName) {
        if (modelName == null) modelName = "";

        int[] retVal = new int[3];
        retVal[0] = 16;
        retVal[1] = 4;
        retVal[2] = 16;
        boolean found = false;

        for (int i = 0; i < spamThreadInfo.length; i++) {
            if (modelName.equals((String)spamThreadInfo[i][0])) {
                found = true;
                retVal[0] = (Integer)spamThreadInfo[i][1];
                retVal[1] = (Integer)spamThreadInfo[i][2];
                retVal[2] = (Integer)spamThreadInfo[i][3];
            }
        }

        if (!found) {
            logger.warn("No spam thread information for model: " + modelName);
        }

        return retVal;
    }

    public static Object[][] getSpamMaxScanFileSizeInfo() {
        return spamMaxScanFileSizeInfo;
    }

    /**
     * Same scan as getSpamThreadInfo, with defaults {60000, 1000, 2000000} when the model has no
     * row.
     */
    public static int[] getSpamMaxScanFileSizeInfo(String modelName) {
        if (modelName == null) modelName = "";

        int[] retVal = new int[3];
        retVal[0] = 60000;
        retVal[1] = 1000;
        retVal[2] = 2000000;
        boolean found = false;

        for (int i = 0; i < spamMaxScanFileSizeInfo.length; i++) {
            if (modelName.equals((String)spamMaxScanFileSizeInfo[i][0])) {
                found = true;
                retVal[0] = (Integer)spamMaxScanFileSizeInfo[i][1];
                retVal[1] = (Integer)spamMaxScanFileSizeInfo[i][2];
                retVal[2] = (Integer)spamMaxScanFileSizeInfo[i][3];
            }
        }

        if (!found) {
            logger.warn("No spam max scan file size information for model: " + modelName);
        }

        return retVal;
    }

    public static Object[][] getAVFileScanLimitsInfo() {
        return avFileScanLimitsInfo;
    }

    /**
     * Defaults are {1024, 250, 20480}; the last matching row replaces them.
     */
    public static int[] getAVFileScanLimitsInfo(String modelName) {
        if (modelName == null) modelName = "";

        int[] retVal = new int[3];
        retVal[0] = 1024;
        retVal[1] = 250;
        retVal[2] = 20 * 1024;
        boolean found = false;

        for (int i = 0; i < avFileScanLimitsInfo.length; i++) {
            if (modelName.equals((String)avFileScanLimitsInfo[i][0])) {
                found = true;
                retVal[0] = (Integer)avFileScanLimitsInfo[i][1];
                retVal[1] = (Integer)avFileScanLimitsInfo[i][2];
                retVal[2] = (Integer)avFileScanLimitsInfo[i][3];
            }
        }

        if (!found) {
            logger.warn("No antivirus file scan limits information for model: " + modelName);
        }

        return retVal;
    }

    public static Object[][] getDLPFileScanLimitsInfo() {
        return dlpFileScanLimitsInfo;
    }

    /**
     * Uses the same defaults as the antivirus limits, {1024, 250, 20480}, but reads the DLP table.
     */
    public static int[] getDLPFileScanLimitsInfo(String modelName) {
        if (modelName == null) modelName = "";

        int[] retVal = new int[3];
        retVal[0] = 1024;
        retVal[1] = 250;
        retVal[2] = 20 * 1024;
        boolean found = false;

        for (int i = 0; i < dlpFileScanLimitsInfo.length; i++) {
            if (modelName.equals((String)dlpFileScanLimitsInfo[i][0])) {
                found = true;
                retVal[0] = (Integer)dlpFileScanLimitsInfo[i][1];
                retVal[1] = (Integer)dlpFileScanLimitsInfo[i][2];
                retVal[2] = (Integer)dlpFileScanLimitsInfo[i][3];
            }
        }

        if (!found) {
            logger.warn("No DLP file scan limits information for model: " + modelName);
        }

        return retVal;
    }

    /**
     * Rows hold two values; infFour selects the second and otherwise the first is used. An unknown
     * model gives 0.
     */
    public static int getSslVpnUsers(String modelName, boolean infFour) {
        int maxAllowed = 0;

        if (modelName == null) modelName = "";

        boolean found = false;

        for (int i = 0; i < sslVpnUsersInfo.length; i++) {
            if (modelName.equals((String)sslVpnUsersInfo[i][0])) {
                found = true;
                if (infFour) {
                    maxAllowed = (Integer)sslVpnUsersInfo[i][2];
                }else{
                    maxAllowed = (Integer)sslVpnUsersInfo[i][1];
                }
            }
        }

        if (!found) {
            logger.warn("No the number of SSL VPN users allowed for model: " + modelName);
        }

        return maxAllowed;
    }

    /**
     * Unlike the other table getters this stops at the first matching row; 100 is returned when
     * none matches.
     */
    public static int getTrafficManagementActionLimit(String modelName) {
        if (modelName == null) modelName = "";

        int limit = 100;
        boolean found = false;

        for (int i = 0; i < trafficManagementActionLimitsInfo.length; i++) {
            if (modelName.equals((String)trafficManagementActionLimitsInfo[i][0])) {
                found = true;
                limit = (Integer)trafficManagementActionLimitsInfo[i][1];
                break;
            }
        }

        if (!found) {
            logger.warn("No traffic management action limits information for model: " + modelName);
        }

        return limit;
    }

    /**
     * The name is trimmed first; an empty, null or unknown model gives false.
     */
    public static boolean hasUsbPort(String modelName) {

        if (modelName == null || modelName.length() == 0) {
            return false;
        }

        ProductInfo prodObj = getProductInfo(modelName.trim());

        if (prodObj != null) {
            return prodObj.hasUsbPort();
        } else {
            return false;
        }
    }

    /**
     * Returns a new list in file order with the "Sunnyside1" family left out; the unmodifiable
     * view is only iterated.
     */
    public static List<FamilyInfo> getFamilyList()
    {
        List<FamilyInfo> list = Collections.unmodifiableList( familyList );
        List<FamilyInfo> retList = new ArrayList<FamilyInfo>();
        
        for ( FamilyInfo familyInfo : list )
        {
            if ( ! familyInfo.getFamilyType().equals( "Sunnyside1" ) )
            {
                retList.add( familyInfo );
            }
        }
        
        return retList;
    }

    /**
     * Looks for "<model>_Default.lic" in the licenses directory, then "<model>_Pro_Default.lic".
     * The caller gets an open FileInputStream and must close it; null means neither file exists or
     * it could not be opened.
     */
    public static InputStream getDefaultLicense( ProductInfo productInfo )
    {
        String modelName = productInfo.getModelName();

        if ( productInfo.hasWireless() && ! MODEL_TYPE_FBNG.equals( productInfo.getModelType() ) )
        {
            // License files of wireless models use a lowercase "-w" suffix.
            modelName = modelName.replaceAll("-W", "-w");
        }

        // Built from productsPath, which init set, so license lookup depends on the same products
        // directory as the product table.
        String licenseDir = productsPath + File.separatorChar + "licenses" + File.separatorChar;
        File file = new File( licenseDir + modelName + "_Default.lic" );
        if ( ! file.exists() )
        {
            file = new File( licenseDir + modelName + "_Pro_Default.lic" );
        }

        if ( file.exists() )
        {
            try
            {
                return new FileInputStream( file );
            }
            catch ( FileNotFoundException e )
            {
                return null;
            }
        }
        else
        {
            logger.warn("Missing default license for model: " + productInfo.getModelName());
        }

        return null;
    }

    /**
     * One element per model name, the entry stored under the null key; a model stored only under
     * lastVersion keys adds a null element.
     */
    public static List<ProductInfo> getProductList()
    {
        ArrayList list = new ArrayList( productNameMap.size() );
        
        for (HashMap<String, ProductInfo> prodInfoMap : productNameMap.values() ) {
        	   list.add(prodInfoMap.get(null));
        }

        return list;
    }

    /**
     * Any error while resolving the device type, including an unknown model, is logged and gives
     * false.
     */
    public static boolean isXEdgeFirebox(String modelName)
    {
    	if ( modelName == null || modelName.length() == 0 )
    	{
    		return false;
    	}
        boolean isEdge = false;
		try {
			if( FB_TYPE_X_EDGE.equals( getDeviceType(modelName).getId() ) )
				isEdge = true;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return isEdge;
    }

    /**
     * Requires the XEdge device type and a name ending in "-W"; the product's wireless flag is not
     * consulted.
     */
    public static boolean isXEdgeWirelessFirebox(String modelName)
    {
    	if ( modelName == null || modelName.length() == 0 )
    	{
    		return false;
    	}
    	boolean isWireless = false;
		try {
			if( FB_TYPE_X_EDGE.equals( getDeviceType(modelName).getId() ) && modelName.endsWith( "-W" ) )
				isWireless = true;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return isWireless;
    }

    public static boolean supportsGWC(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsGWC();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsFireCluster(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsFireCluster();
        }
        else
        {
            return false;
        }
    }

    public static boolean hasWireless(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.hasWireless();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsWirelessRadioSettings(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsWirelessRadioSettings();
        }
        else
        {
            return false;
        }
    }

    public static boolean hasDualWiFi(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.hasDualWiFi();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsWiFi6(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);
        
        if (prodObj != null) {
            return prodObj.supportsWiFi6();
        } else {
            return false;
        }
    }

    public static boolean supportsWiFi7(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);
        
        if (prodObj != null) {
            return prodObj.supportsWiFi7();
        } else {
            return false;
        }
    }

    public static boolean supportsFireCloudGw(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.getFamilyInfo().isSupportsFireCloudGw();
        } else {
            return false;
        }
    }

    public static boolean supports5G(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);
        
        if (prodObj != null) {
            return prodObj.supports5G();
        } else {
            return false;
        }
    }

    public static String getApplianceWiFiChipset(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);
        
        if (prodObj != null) {
            return prodObj.getApplianceWiFiChipset();
        } else {
            return null;
        }
    }

    public static int getMaxSsidNum(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.getMaxSsidNum();
        } else {
            return 0;
        }
    }

    public static boolean supportsLA(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsLA();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsDynamicLA(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsDynamicLA();
        }
        else
        {
            return false;
        }
    }

    public static boolean hasModem(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.hasModem();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsCustomInterface(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsCustomInterface();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsRA(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsRA();
        }
        else
        {
            return false;
        }
    }
    
    public static boolean supportsDLPTextExtraction(String modelName) {
    	ProductInfo prodObj = getProductInfo(modelName);
    	
    	if( prodObj!= null ) {
    		return prodObj.supportsDLPTextExtraction();
    	} else {
    		return false;
    	}
    }

    public static boolean hasExternalConsole(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.hasExternalConsole();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsSHA2(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsSHA2();
        }
        else
        {
            return false;
        }
    }

    public static boolean isReducedAppControl(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.isReducedAppControl();
        }
        else
        {
            return false;
        }
    }

    public static boolean isStandardAppControl(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            // The reduced level also counts as standard, so a reduced model answers true here as
            // well.
            return prodObj.isStandardAppControl() || prodObj.isReducedAppControl();
        }
        else
        {
            return false;
        }
    }

    public static boolean isEnterpriseAppControl(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.isEnterpriseAppControl();
        }
        else
        {
            return false;
        }
    }

    public static boolean isComprehensiveAppControl(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.isComprehensiveAppControl();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsWgWbServer(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsWgWbServer();
        } else {
            return false;
        }
    }

 
  public static FamilyInfo.AdditionalFeature getAdditionalFeature(String modelName)
  {
		ProductInfo prodObj = getProductInfo(modelName);
		
		if ( prodObj != null )
		{
			return prodObj.getAdditionalFeature();
		}
		else
		{
			return null;
		}
  }


    /**
     * The feature getters return -1 for an unknown or unsupported model, which callers can tell
     * apart from a real count of 0.
     */
    public static int getFeatureL2tp(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.getFeatureL2tp();
        } else {
            return -1;
        }
    }
    
    public static int getFeatureSslVpnUser( String modelName ) {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null ) {
            return prodObj.getFeatureSslVpnUser();
        }
        else {
            return -1;
        }
    }

    public static int getFeatureVlanLimit( String modelName ) {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null ) {
            return prodObj.getFeatureVlanLimit();
        }
        else {
            return -1;
        }
    }

    public static int getFeatureVlanLimitHigh( String modelName ) {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null ) {
            return prodObj.getFeatureVlanLimitHigh();
        } else {
            return -1;
        }
    }
  
    public static String getFeatureVlanLimitVersion(String modelName) {
    	ProductInfo prodObj = getProductInfo(modelName);
    	if (prodObj != null) {
    		return prodObj.getFeatureVlanLimitVersion();
    	}
    	else {
    		return null;
    	}
    }

    public static String getBaseVersion( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.getBaseVersion();
        }
        else
        {
            return null;
        }
    }

    public static String getQswModelFamilyStr( String modelName )
    {
    	ProductInfo prodObj = getProductInfo( modelName );
    	if (prodObj != null) {
    		return prodObj.getQswModelFamilyStr();
    	}
    	else {
    		return null;
    	}
    }	

    public static String getPlatformName( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.getPlatformName();
        }
        else
        {
            return null;
        }
    }

    public static boolean canAutoStartPhase1Tunnel( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.canAutoStartPhase1Tunnel();
        }
        else
        {
            return false;
        }
    }
    
    public static boolean supportsDynamicRouting( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.supportsDynamicRouting();
        }
        else
        {
            return false;
        }
    }

    public static ProductInfo.LinkSpeedInfo[] getLinkSpeedInfo( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.getLinkSpeedInfo();
        }
        else
        {
            return null;
        }
    }

    public static boolean supportsDLPEnterpriseRules( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.supportsDLPEnterpriseRules();
        }
        else
        {
            return false;
        }
    }

    public static int getInfsNum( String modelName ) {
        return getInfsNum(modelName, null);
    }

    public static int getInfsNum( String modelName, String version) {
        ProductInfo prodObj = getProductInfo( modelName, version );

        if ( prodObj != null )
        {
            return prodObj.getInfsNum();
        }
        else
        {
            return 0;
        }
    }	

    /**
     * Unknown models get the fixed "welcome.png" image.
     */
    public static String getWizardSideImg( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.getWizardSideImg();
        }
        else
        {
            return "welcome.png";
        }
    }

    /**
     * getProductInfo already returns null for unsupported products, so this is true exactly when
     * the model resolves.
     */
    public static boolean isSupportedByPM( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.isSupportedByPM();
        }
        else
        {
            return false;
        }
    }

    public static boolean isSupportsWirelessAcMode( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.isSupportsWirelessAcMode();
        }
        else
        {
            return false;
        }
    }

    public static boolean supportsMS( String modelName )
    {
        ProductInfo prodObj = getProductInfo( modelName );

        if ( prodObj != null )
        {
            return prodObj.supportsMS();
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns the live map built in init; it has one entry for each model that produced
     * limit-table rows.
     */
    public static Map<String, Boolean> getSupportPfsInProxyMap() {
      	return supportPfsInProxyMap;
    }
    
    /**
     * Also used during init to fill supportPfsInProxyMap.
     */
    public static boolean supportsPfsInProxy(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsPfsInProxy();
        } else {
            return false;
        }
    }

    public static boolean supportsFullIPSScan(String modelName)
    {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null)
        {
            return prodObj.supportsFullIPSScan();
        }
        else
        {
            return false;
        }
    }

    /**
     * String concatenation turns a null path into the text "null" rather than returning null.
     */
    public static String getProductsPath() {
        return "" + productsPath;
    }

    public static Object[][] getWebBlockerCacheSizeLimitsInfo() {
        return wbCacheSizeLimitsInfo;
    }

    /**
     * Defaults {8000, 1, 8000} apply when the model has no row; as in the other scans, the last
     * matching row wins.
     */
    public static int[] getWebBlockerCacheSizeLimitsInfo(String modelName) {
        if (modelName == null) modelName = "";

        int[] retVal = new int[3];
        retVal[0] = 8000;
        retVal[1] = 1;
        retVal[2] = 8000;
        boolean found = false;

        for (int i = 0; i < wbCacheSizeLimitsInfo.length; i++) {
            if (modelName.equals((String)wbCacheSizeLimitsInfo[i][0])) {
                found = true;
                retVal[0] = (Integer)wbCacheSizeLimitsInfo[i][1];
                retVal[1] = (Integer)wbCacheSizeLimitsInfo[i][2];
                retVal[2] = (Integer)wbCacheSizeLimitsInfo[i][3];
            }
        }

        if (!found) {
            logger.warn("No webblocker cache size information for model: " + modelName);
        }

        return retVal;
    }

    public static boolean supportSwapIntfs(String modelName) throws InvalidFireboxModel {
        ProductInfo prodObj = getProductInfo(modelName);
        if (prodObj == null) {
            throw new InvalidFireboxModel("Invalid Firebox model: " + modelName);
        } else {
            return prodObj.supportSwapIntfs();
        }
    }

    /**
     * A product without management interfaces gives an empty array rather than null.
     */
    public static int[] getMgmtIntfs(String modelName) throws InvalidFireboxModel {
        ProductInfo prodObj = getProductInfo(modelName);
        if (prodObj == null) {
            throw new InvalidFireboxModel("Invalid Firebox model: " + modelName);
        } else {
            if (prodObj.getMgmtIntfs() != null) {
                return prodObj.getMgmtIntfs();
            } else {
                return new int[0];
            }
        }
    }

    public static HashMap<Integer, Integer> getSwapIntfsMap(String modelName) throws InvalidFireboxModel {
        return getSwapIntfsMap(modelName, null);
    }

    /**
     * Maps each interface number to the index of its swap group. Example: groups [[0,1],[2,3]]
     * give {0=0, 1=0, 2=1, 3=1}; an interface listed in two groups keeps the later index. No
     * groups gives an empty map.
     */
    public static HashMap<Integer, Integer> getSwapIntfsMap(String modelName, String version) throws InvalidFireboxModel {
        ProductInfo prodObj = getProductInfo(modelName, version);
        if (prodObj == null) {
            throw new InvalidFireboxModel("Invalid Firebox model: " + modelName);
        } else {
            HashMap<Integer, Integer> retMap = new HashMap<Integer, Integer>();
            int[][] swapInfsAry = prodObj.getSwapIntfs();
            
            if (swapInfsAry != null) {

                for (int i = 0; i < swapInfsAry.length; i++) {
                    int[] swapIntfs = swapInfsAry[i];
                    for (int j = 0; j < swapIntfs.length; j++) {
                        retMap.put(swapIntfs[j], i);
                    }
                }
            }

            return retMap;
        }
    }

    public static int[][] getSwapIntfs(String modelName) throws InvalidFireboxModel {
        return getSwapIntfs(modelName, null);
    }

    public static int[][] getSwapIntfs(String modelName, String version) throws InvalidFireboxModel {
        ProductInfo prodObj = getProductInfo(modelName, version);
        if (prodObj == null) {
            throw new InvalidFireboxModel("Invalid Firebox model: " + modelName);
        } else {
            return prodObj.getSwapIntfs();
        }
    }

    public static boolean isSwapIntf(String modelName, int infNo) throws InvalidFireboxModel {
        return isSwapIntf(modelName, null, infNo);
    }

    /**
     * True when the interface appears in any swap group; a product with no groups gives false.
     */
    public static boolean isSwapIntf(String modelName, String version, int infNo) throws InvalidFireboxModel {
        int[][] swapIntfs = getSwapIntfs(modelName, version);
    	
        if (swapIntfs != null) {
            for (int i = 0; i < swapIntfs.length; i++) {
                int[] subList = swapIntfs[i];
                for (int j = 0; j < subList.length; j++) {
                    if (infNo == subList[j]) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

    public static int getRebootTimeout(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);
        if (prodObj != null) {
            return prodObj.getRebootTimeout();
        } else {
            return 0;
        }
    }

    /**
     * Takes the type of each link-speed entry in turn and switches to that entry's interface type
     * at the first entry listing infNo. Example: entries A(type "t1", intf [0,1], intfType "x")
     * and B(type "t2") with infNo 1 give "x", with infNo 5 give "t2". Without entries, null is
     * passed to the dictionary.
     */
    public static LinkSpeedDict.LinkSpeedItemInfo[] getLinkSpeedList(String modelName, int infNo) {
        String retType = null;

        ProductInfo.LinkSpeedInfo[] speedInfos = getLinkSpeedInfo(modelName);

        if (speedInfos != null && speedInfos.length > 0 ) {
            boolean found = false;
            for (ProductInfo.LinkSpeedInfo speedInfo : speedInfos) {
                retType = speedInfo.getType();

                int[] intfs = speedInfo.getIntf();
                if (intfs != null) {
                    for (int intf : intfs) {
                        if (intf == infNo) {
                            retType = speedInfo.getIntfType();
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        break;
                    }
                }
            }
        }

        return LinkSpeedDict.getLinkSpeedItemInfos(retType);
    }

    public static LinkSpeedDict.LinkSpeedItemInfo[] getSwappableLinkSpeedList(String swappableType) {
        return LinkSpeedDict.getLinkSpeedItemInfos(swappableType);
    }

    public static boolean supportsClientlessVpn(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsClientlessVpn();
        } else {
            return false;
        }
    }

    public static boolean supportsDNSWatch(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsDNSWatch();
        } else {
            return false;
        }
    }

    /**
     * Unlike the other support checks, an unknown model gives true.
     */
    public static boolean supportsDLP(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsDLP();
        } else {
            return true;
        }
    }

    public static boolean isCloud(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.isCloud();
        } else {
           return false;
        }
    }

    public static boolean supportsAvDualScan(String modelName) {
        ProductInfo prodObj = getProductInfo(modelName);

        if (prodObj != null) {
            return prodObj.supportsAvDualScan();
        } else {
           return false;
        }
    }

    /**
     * Decided by exact model name only; supportsLteModem below is true for these two names and for
     * the two names in supportsLteModemOnly.
     */
    public static boolean canSelectModemType(String modelName) {
        return FB_MODEL_T80.equals(modelName) || FB_MODEL_T85POE.equals(modelName);
    }

    public static boolean supportsLteModemOnly(String modelName) {
        return FB_MODEL_T40CW.equals(modelName) || FB_MODEL_T45CW.equals(modelName);
    }

    public static boolean supportsLteModem(String modelName) {
        return canSelectModemType(modelName) || supportsLteModemOnly(modelName);
    }

    /**
     * matches needs the whole family type to be "Davenport" followed by one or more digits, so
     * "Davenport2" passes and plain "Davenport" does not.
     */
    public static boolean isDavenport(String modelName) {
        String familyType = getFamilyType(modelName);
        return familyType != null && familyType.matches("" + FAMILY_DAVENPORT + "\\d+$");
    }

    public static class JSONUtil {

        /**
         * A null array gives null rather than an empty array, so callers can tell an absent field
         * from an empty one.
         */
        public static int[] getIntArray(JsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            int size = jsonArray.size();
            int[] retVal = new int[size];
            for (int i = 0; i < size; i++) {
                retVal[i] = jsonArray.getInt(i);
            }
            return retVal;
        }

        public static String[] getStringArray(JsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            int size = jsonArray.size();
            String[] retVal = new String[size];
            for (int i = 0; i < size; i++) {
                retVal[i] = jsonArray.getString(i);
            }
            return retVal;
        }

        /**
         * Builds a ragged array with one row per inner array; an element for which getJsonArray
         * returns null becomes an empty row.
         */
        public static int[][] getIntArrayOfArray(JsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            int size = jsonArray.size();
            int[][] retVal = new int[size][];
            for (int i = 0; i < size; i++) {
                JsonArray jAry = jsonArray.getJsonArray(i);
                if (jAry == null) {
                    retVal[i] = new int[0];
                } else {
                    int size1 = jAry.size();
                    retVal[i] = new int[size1];
                    for (int j = 0; j < size1; j++) {
                        retVal[i][j] = jAry.getInt(j);
                    }
                }
            }
            return retVal;
        }
    }

    public static class InvalidFireboxTypeException extends Exception
    {
        public InvalidFireboxTypeException(String s){ super(s); }
    }
    
    /**
     * Thrown by the model-based lookups in this class when a model name does not resolve to a
     * supported product.
     */
    public static class InvalidFireboxModel extends Exception
    {
        public InvalidFireboxModel(String s){ super(s); }
    }

    /**
     * Thrown when an interface number is at or above the resolved product's interface count.
     */
    public static class InvalidInterface extends Exception
    {
        public InvalidInterface(String s){ super(s); }
    }
}
