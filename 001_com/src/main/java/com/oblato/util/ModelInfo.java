/*
 * Loads a hardware product catalog from a JSON file once, during class initialization, and answers
 * questions about device models by model name or serial number. The static block reads
 * product_table.json from the common lib "products" directory. It parses device types, platforms,
 * families and products in that order, because each later parse is handed the maps built by the
 * earlier ones. It then derives per-model row tables (interfaces, spam threads, scan limits, SSL
 * VPN users, traffic management actions) and sorted model-name lists for each device type. All
 * state is static and written only by the initializer. Most public methods resolve a name through
 * getProductInfo and fall back to a fixed default (false, null, -1, 0 or a preset array) when
 * nothing matches.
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

/**  Various hardware specific information */
public class ModelInfo
{

    /**
     * Shared by all static methods; used mainly for warnings when a lookup misses or a product's
     * table data is missing or malformed.
     */
    static Logger logger = Logger.getLogger(ModelInfo.class);

    /**
     * Every parsed device type is stored here under its id, including types with no name, which
     * fireboxTypeList leaves out.
     */
    private static Map<String, DeviceType> deviceTypeMap = new HashMap<>();

    //Key: Device type ID. Value: Array of firebox model names
    private static Map<String, String[]> fbTypeModelNamesMap = new HashMap<>();

    /**
     * Passed to ProductInfo.parse so each product can be linked to its family. When two entries
     * share a family type, the later one replaces the earlier here, but both stay in familyList.
     */
    private static Map<String, FamilyInfo> familyMap = new HashMap<>();
    /**
     * Families in file order, exposed read-only through getFamilyList.
     */
    private static List<FamilyInfo> familyList = new ArrayList<>();

    //KEY: firebox model name
    // VALUE: Product info table entry
    private static Map<String, ProductInfo> productNameMap = new HashMap<>();

    //KEY: unique id + product code
    // VALUE: Product info table entry
    private static Map<String, ProductInfo> productMap = new HashMap<>();
    /**
     * Each ProductInfo from every accepted Product entry, in file order and including every
     * variant of a multi-result parse; the derived row tables are built from this list.
     */
    private static List<ProductInfo> productList = new ArrayList<>();

    /**
     * Only device types that have a name, in file order. After loading, each one's product list is
     * sorted and copied into fbTypeModelNamesMap.
     */
    private static Vector<DeviceType> fireboxTypeList = new Vector<>();

    /**
     * The interfaces table associates a firebox model name with the number
     * of interfaces on that device, the 1G copper, 1G optical and 10G
     * interface numbers and the interface labels.
     */
    private static Object[][] interfacesTable;


    /**
     * The table
     * indexed by model, and then three integers. First element is the maximum thread count.
     * Second element is the minimum thread count. Third element is default thread count.
     */
    private static Object[][] spamThreadInfo;

    /**
     * The table
     * indexed by model, and then three integers holding the spam scan file size limits.
     */
    private static Object[][] spamMaxScanFileSizeInfo;

    /**
     * The table
     * indexed by model, and then three integers holding the antivirus file scan limits.
     */
    private static Object[][] avFileScanLimitsInfo;

    /**
     * The table
     * indexed by model, and then three integers holding the DLP file scan limits.
     */
    private static Object[][] dlpFileScanLimitsInfo;

    /**
     * The table indexed by model and two integers. First integer is user numbers
     * allowed to login by default. Second integer is user numbers allowed to login in GOID mode by default.
     */
    private static Object[][] sslVpnUsersInfo;


    /**
     * The table
     * indexed by model, and then one integer. This integer is the maximum
     * traffic management action limit.
     */
    private static Object[][] trafficManagementActionLimitsInfo;

    /**
     * Values returned by InterfaceType. 100M Copper is the fallback when an interface number
     * appears in none of the copper, optical or 10G lists of its model.
     */
    public static final String INTERFACE_TYPE_100M_COPPER = "100M Copper";
    public static final String INTERFACE_TYPE_1G_COPPER = "1G Copper";
    public static final String INTERFACE_TYPE_1G_OPTICAL = "1G Optical";
    public static final String INTERFACE_TYPE_10G_FIBER = "10G Fiber";

    public static final String DEFAULT_MODEL = "X550e";

    /**
     * Compared against ProductInfo.getModelType; FBNG is checked by isModelTypeFBNG and
     * getDefaultLicense.
     */
    public static final String MODEL_TYPE_EDGE = "EDGE";
    public static final String MODEL_TYPE_FBX = "FBX";
    public static final String MODEL_TYPE_FBNG = "FBNG";

    public static final String PLATFORM_TACOMA = "tacoma";
    public static final String PLATFORM_KENNEWICK = "kennewick";
    public static final String PLATFORM_VASHON = "vashon";

    /**
     * Device type ids, used as keys of deviceTypeMap. XEdge, XPeak and XTMv select special sort
     * rules in the static block; XEdge also drives isXEdgeFirebox and isDeviceTypeEdge, and XTMv
     * drives isXtmV.
     */
    public static final String FB_TYPE_X_EDGE = "XEdge";
    public static final String FB_TYPE_X_CORE = "XCore";
    public static final String FB_TYPE_X_PEAK = "XPeak";
    public static final String FB_TYPE_OBLATO_XTM = "XTM";
    public static final String FB_TYPE_OBLATO_XTMV = "XTMv";
    public static final String FB_TYPE_OBLATO_T = "TSeries";

    ////////////////////  Family Type ////////////////////
    public static final String FAMILY_FBXEDGE = "FbXEdge";
    /**
     * Family types, compared with ProductInfo.getFamilyType by the isXxxFirebox checks below.
     */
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

    /**
     * Exact model names. X750e-4 and X1250e-4 are matched by is100MbpsHardware after trimming.
     */
    public static final String PRODUCT_XTM330 = "XTM330";
    public static final String PRODUCT_X750e_4 = "X750e-4";
    public static final String PRODUCT_X1250e_4 = "X1250e-4";

    private static final String XTMV_DEFAULT_SERIAL_BETA = "V1C5000000000";
    /**
     * Suffix that isGenericXtmV requires, but only after the serial has already resolved to an
     * XTMv product.
     */
    private static final String GENERIC_SN_SUFFIX = "000000000";

    /**
     * Directory holding product data, set at the start of the static block. It is also the base
     * for the licenses directory used by getDefaultLicense.
     */
    private static String productsPath;

    static {
        // Declared outside the try so the finally block can close whichever of them was actually
        // opened.
        InputStream in = null;
        JsonReader reader = null;
        JsonObject productTable = null;
        try {
            // The products directory is computed once and kept, so the table and the license files
            // resolve against the same base.
            productsPath = Path.getPath(Path.COMMON, "lib") + File.separatorChar + "products";
            in = new FileInputStream(productsPath + File.separatorChar + "product_table.json");
            reader = Json.createReader(in);
            productTable = reader.readObject();

        } catch (Exception e) {
            // A read or parse failure is only printed here, leaving productTable null.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (reader != null) {
                reader.close();
            }
        }
        // Devices are parsed first because FamilyInfo.parse below receives deviceTypeMap. A device
        // with a null name is still reachable by id but is not listed or sorted.
        JsonArray jsonArray = productTable.getJsonArray("Device");
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                DeviceType deviceType = DeviceType.parse(jsonArray.getJsonObject(i));
                deviceTypeMap.put(deviceType.getId(), deviceType);
                if (deviceType.getName() != null) {
                    fireboxTypeList.add(deviceType);
                }
            }
        }

        // Local map from platform name to its internal names; it is used only while families are
        // parsed.
        Map<String, String[]> platformMap = new HashMap<>();
        jsonArray = productTable.getJsonArray("Platform");
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                JsonObject platformObject = jsonArray.getJsonObject(i);
                platformMap.put(platformObject.getString("platformName"), JSONUtil.getStringArray(platformObject.getJsonArray("internalName")));
            }
        }
        // Families need both the platform map and the device map, so they must come after those
        // two loops.
        jsonArray = productTable.getJsonArray("Family");
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                FamilyInfo familyInfo = FamilyInfo.parse(jsonArray.getJsonObject(i), platformMap, deviceTypeMap);
                familyMap.put(familyInfo.getFamilyType(), familyInfo);
                familyList.add(familyInfo);
            }
        }
        // Products are parsed against familyMap, so families must already be loaded. One JSON
        // entry can yield several ProductInfo objects.
        jsonArray = productTable.getJsonArray("Product");
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                ProductInfo[] pis = ProductInfo.parse(jsonArray.getJsonObject(i), familyMap);
                // The whole group is kept only when its first entry has a family type and is
                // supported by PM; otherwise none of the group is registered anywhere.
                if (pis.length > 0 && pis[0].getFamilyType() != null && pis[0].isSupportedByPM()) {
                    for (ProductInfo pi : pis) {
                        // Every variant is indexed by model name. A later duplicate name
                        // overwrites the map entry, but both objects remain in productList.
                        productNameMap.put(pi.getModelName(), pi);
                        productList.add(pi);
                        DeviceType deviceType = pi.getDeviceType();
                        if (deviceType != null) {
                            // Unlike the group test above, this is checked per variant. A variant
                            // not supported by PM still lands in productNameMap and productList
                            // but is left out of its device type's list.
                            if (pi.isSupportedByPM()) {
                                deviceType.getProductList().add(pi);
                            }
                        }
                    }
                    // Serial lookup keys come from the first entry only: each option id is
                    // followed by the product code. For example, option id 1 with code "AB" gives
                    // "1AB". getProductInfoBySN looks up three characters, so only three-character
                    // keys can ever match.
                    ProductInfo p = pis[0];
                    for (int optId : p.getOptionId()) {
                        String key = String.valueOf(optId) + p.getProductCode();
                        productMap.put(key, p);
                    }
                }
            }
        }
        // The link speed dictionary is handed to LinkSpeedDict.parse when present; nothing from it
        // is stored in this class.
        JsonObject linkSpeedDict = productTable.getJsonObject("Dict_LinkSpeed");
        if (linkSpeedDict != null) {
            LinkSpeedDict.parse(linkSpeedDict);
        }

        // Rows are collected in lists first because the count per table is only known after the
        // loop; each list becomes an array afterwards.
        List<Object[]> intfTableList = new LinkedList<>();
        List<Object[]> spamThreadInfoList = new LinkedList<>();
        List<Object[]> spamFileSizeInfoList = new LinkedList<>();
        List<Object[]> avScanLimitsInfoList = new LinkedList<>();
        List<Object[]> dlpScanLimitsInfoList = new LinkedList<>();
        List<Object[]> sslVpnUsersInfoList = new LinkedList<>();
        List<Object[]> tmActionLimitsInfoList = new LinkedList<>();
        // Every derived row starts with the model name in column 0. All lookup getters match on
        // that column with String.equals.
        for (ProductInfo pi : productList) {
            if (!pi.isSupportedByPM()) {
                continue;
            }
            // Interface row layout is [name, interface count, 1G copper numbers, 1G optical
            // numbers, 10G numbers, labels]. getNumInterfaces reads column 1, InterfaceType reads
            // columns 2 to 4, and the display-name methods read column 5.
            intfTableList.add(new Object[]{
                pi.getModelName(),
                pi.getInfsNum(),
                pi.getInfs1GCopper(),
                pi.getInfs1GOptical(),
                pi.getInfs10G(),
                pi.getInfsLabels()
            });
            // fillListData drops a model whose array is missing or has the wrong length. These
            // tables can therefore have fewer rows than interfacesTable, and their getters then
            // use built-in defaults.
            fillListData("spamThreadNum", pi, spamThreadInfoList, pi.getSpamThreadNum(), 3);
            fillListData("spamScanSize", pi, spamFileSizeInfoList, pi.getSpamScanSize(), 3);
            fillListData("gavScanSize", pi, avScanLimitsInfoList, pi.getGavScanSize(), 3);
            fillListData("dlpScanSize", pi, dlpScanLimitsInfoList, pi.getDlpScanSize(), 3);
            fillListData("sslVpnNum", pi, sslVpnUsersInfoList, pi.getSslVpnNum(), 2);
            // The traffic management row is added unconditionally and has two columns, [name,
            // maximum].
            tmActionLimitsInfoList.add(new Object[]{pi.getModelName(), pi.getTmActionMax()});
        }
        // Passing a zero-length array to toArray makes it allocate an array of exactly the list's
        // size.
        interfacesTable = intfTableList.toArray(new Object[0][0]);
        spamThreadInfo = spamThreadInfoList.toArray(new Object[0][0]);
        spamMaxScanFileSizeInfo = spamFileSizeInfoList.toArray(new Object[0][0]);
        avFileScanLimitsInfo = avScanLimitsInfoList.toArray(new Object[0][0]);
        dlpFileScanLimitsInfo = dlpScanLimitsInfoList.toArray(new Object[0][0]);
        sslVpnUsersInfo = sslVpnUsersInfoList.toArray(new Object[0][0]);
        trafficManagementActionLimitsInfo = tmActionLimitsInfoList.toArray(new Object[0][0]);

        //Sort the product list of each device type
        for (DeviceType d : fireboxTypeList) {
            final String deviceTypeId = d.getId();
            Collections.sort(d.getProductList(), new Comparator<ProductInfo>() {
                @Override
                public int compare(ProductInfo o1, ProductInfo o2) {
                    int intNumP1 = o1.getModelNameNum();
                    int intNumP2 = o2.getModelNameNum();
                    // XTMv orders by ascending vanilla id and ignores model numbers and names
                    // entirely.
                    if (FB_TYPE_OBLATO_XTMV.equals(deviceTypeId)) {
                        return o1.getVanillaId() - o2.getVanillaId();
                    }
                    // Within XEdge, two models that are both wireless or both not sort by
                    // ascending model number; when exactly one is wireless, it sorts after the other.
                    if (FB_TYPE_X_EDGE.equals(deviceTypeId)) {
                        // Example: with both non-wireless, numbers 100 and 200 give -100, so 100
                        // comes first. A wireless o1 against a wired o2 returns 1, which puts o1
                        // later.
                        if (o1.hasWireless() == o2.hasWireless()) {
                            return intNumP1 - intNumP2;
                        } else {
                            return o1.hasWireless() ? 1 : -1;
                        }
                    }
                    // For all remaining types, equal model numbers are tie-broken by alphabetical
                    // model name.
                    if (intNumP1 == intNumP2) {
                        return o1.getModelName().compareTo(o2.getModelName());
                    }
                    // XPeak sorts ascending by model number. Every other type falls through to
                    // descending order: o1 at 200 and o2 at 100 give 100 - 200 = -100, so 200
                    // comes first.
                    if (FB_TYPE_X_PEAK.equals(deviceTypeId)) {
                        return intNumP1 - intNumP2;
                    }
                    return intNumP2 - intNumP1;
                }
            });
        }
        // Names are copied only after sorting, so getProductNameList returns them in the sorted
        // order.
        for (int i = 0; i < fireboxTypeList.size(); i++) {
            DeviceType d = fireboxTypeList.get(i);
            String[] names = new String[d.getProductList().size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = d.getProductList().get(j).getModelName();
            }
            fbTypeModelNamesMap.put(d.getId(), names);
        }
    }

    /**
     * Builds a row of [model name, item[0] .. item[count-1]], for example {8, 2, 4} with count 3
     * gives [name, 8, 2, 4]. A null array or one of a different length logs a warning and adds no
     * row.
     */
    private static void fillListData(String name, ProductInfo pi, List<Object[]> list, int[] item, int count) {
        if (item == null) {
            logger.warn("FillListData(): Data missing(" + name + "). Product=" + pi.getModelName());
            return;
        }
        if (item.length != count) {
            logger.warn("FillListData(): Invalid length(" + name + "). Product=" + pi.getModelName());
            return;
        }
        Object[] listItem = new Object[item.length + 1];
        listItem[0] = pi.getModelName();
        for (int i = 1; i < listItem.length; i++) {
            // Values are stored boxed; the getters read them back through toString and
            // Integer.valueOf.
            listItem[i] = new Integer(item[i - 1]);
        }
        list.add(listItem);
    }

    /**
     * Exact, untrimmed lookup by model name. A product known but not supported by PM is reported
     * as unknown. Every miss, including a null name, logs a warning, so the many wrappers that
     * call this also warn on unknown names.
     */
    public static ProductInfo getProductInfo(String modelName) {
        ProductInfo pi = (ProductInfo) productNameMap.get(modelName);
        if (pi != null && !pi.isSupportedByPM()) {
            //Firebox model information is in Product Manager repository. But the model is currently not supported by Product Manager.
            //In this case we should treat it as the information is not in the repository as we cannot grant all other modules for the availability of the model
            pi = null;
        }
        if (pi == null) {
            logger.warn("Unknown product: " + modelName);
        }
        return pi;
    }

    /**
     * Uses characters 1 to 3 of the serial as the key (see getProductUniqueId). Returns null
     * without a warning when no group registered that key. There is no PM check here, since only
     * groups whose first entry passed it were put in productMap.
     */
    public static ProductInfo getProductInfoBySN(String sn) {
        String key = getProductUniqueId(sn);
        ProductInfo pi = (ProductInfo) productMap.get(key);
        return pi;
    }

    /**
     * Direct map lookup by family type, with no PM filtering and no warning on a miss.
     */
    public static FamilyInfo getFamilyInfo(String familyType) {
        return familyMap.get(familyType);
    }

    /**
     * Null for a name that is unknown or not supported by PM.
     */
    public static String getFamilyType(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFamilyType();
        }
        return null;
    }

    public static String getModelType(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getModelType();
        }
        return null;
    }

    /**
     * Maps a serial to the model name of the first product in the matching parsed group.
     */
    public static String getModelName(String sn) {
        ProductInfo pi = getProductInfoBySN(sn);
        if (pi != null) {
            return pi.getModelName();
        }
        return null;
    }

    /**
     * Returns null for an unknown id; device types with no name are found here as well.
     */
    public static DeviceType getDeviceTypeById(String deviceTypeId) {
        return (DeviceType) deviceTypeMap.get(deviceTypeId);
    }

    /**
     * The array kept in the map is returned directly, so writes to it show up in later calls. Null
     * for an unknown or unnamed device type.
     */
    public static String[] getProductNameList(String deviceTypeId) {
        return (String[]) fbTypeModelNamesMap.get(deviceTypeId);
    }

    /**
     * Returns the second through fourth characters, for example "X1ABCD" gives "1AB". A null
     * serial or one shorter than four characters throws inside the try and gets the fallback
     * value.
     */
    public static String getProductUniqueId(String sn) {
        try {
            return sn.substring(1, 4);
        } catch (Exception e) {
        }
        return "000";
    }

    /**
     * Returns the third and fourth characters, the last two of the unique id, for example "X1ABCD"
     * gives "AB". This matches productMap keys, which append the product code after the option id.
     */
    public static String getProductCode(String sn) {
        try {
            return sn.substring(2, 4);
        } catch (Exception e) {
        }
        return "00";
    }

    /**
     * Builds a new array on each call, so callers can reorder it without affecting
     * fireboxTypeList.
     */
    public static DeviceType[] getAllDeviceTypes() {
        return (DeviceType[]) fireboxTypeList.toArray(new DeviceType[0]);
    }

    /**
     * False for unknown names, since getModelType then returns null.
     */
    public static boolean isModelTypeFBNG(String modelName) {
        return MODEL_TYPE_FBNG.equals(getModelType(modelName));
    }

    /**
     * isXtmV is evaluated first and rejects null, so endsWith is never reached with a null serial.
     */
    public static boolean isGenericXtmV(String sn) {
        return isXtmV(sn) && sn.endsWith(GENERIC_SN_SUFFIX);
    }

    /**
     * True only when the serial resolves to a product whose device type id is XTMv; products
     * without a device type give false.
     */
    public static boolean isXtmV(String sn) {
        if (sn == null) {
            return false;
        }
        ProductInfo pi = getProductInfoBySN(sn);
        if (pi != null && pi.getDeviceType() != null) {
            return FB_TYPE_OBLATO_XTMV.equals(pi.getDeviceType().getId());
        }
        return false;
    }

    /**
     * Checks for Tacoma, but only if the model field to the passed in product is filled
     * in.
     */
    public static boolean isTacomaFirebox(String fbName) {
        // A null or empty name returns before getProductInfo, which avoids its warning. Four
        // Tacoma families (4, 8 Core, 8 Peak and Fiber) count as Tacoma.
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        ProductInfo pi = getProductInfo(fbName);
        String familyType = pi != null ? pi.getFamilyType() : null;
        return FAMILY_TACOMA4.equals(familyType) || FAMILY_TACOMA8_CORE.equals(familyType) ||
                FAMILY_TACOMA8_PEAK.equals(familyType) || FAMILY_TACOMA_FIBER.equals(familyType);
    }

    /**
     * Checks for Richland, but only if the model field to the passed in product is filled
     * in.
     */
    public static boolean isRichlandFirebox(String fbName) {
        // Unlike isTacomaFirebox, a null or empty name goes through the lookup, logs an
        // unknown-product warning and yields false.
        return FAMILY_RICHLAND.equals(getFamilyType(fbName));
    }

    public static boolean isNewportFirebox(String fbName) {
        return FAMILY_NEWPORT.equals(getFamilyType(fbName));
    }

    public static boolean isNewportWirelessFirebox(String fbName) {
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        // The name is trimmed before lookup here, unlike the getFamilyType-based checks, which use
        // it as given.
        ProductInfo pi = getProductInfo(fbName.trim());
        if (pi != null) {
            return pi.hasWireless() && FAMILY_NEWPORT.equals(pi.getFamilyType());
        }
        return false;
    }

    public static boolean isNewcastleFirebox(String fbName) {
        return FAMILY_NEWCASTLE.equals(getFamilyType(fbName));
    }

    public static boolean isNewcastleWirelessFirebox(String fbName) {
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        ProductInfo pi = getProductInfo(fbName.trim());
        if (pi != null) {
            return pi.hasWireless() && FAMILY_NEWCASTLE.equals(pi.getFamilyType());
        }
        return false;
    }


    public static boolean isYakima(String fbName) {
        // Looks the name up twice, so an unknown name logs two warnings.
        return FAMILY_YAKIMA.equals(getFamilyType(fbName)) || FAMILY_YAKIMA_DSL.equals(getFamilyType(fbName));
    }

    public static boolean isDeviceTypeEdge(String fbName) {
        boolean b = false;
        try {
            // getDeviceTypeId throws for an unknown name. The exception is turned into false plus
            // a warning, after getProductInfo has already logged its own.
            b = FB_TYPE_X_EDGE.equals(getDeviceTypeId(fbName));
        } catch (ModelInfo.InvalidFireboxModel ex) {
            logger.warn("Unknow device type for model: " + fbName);
        }
        return b;
    }


    /**
     * Checks for Chelan, but only if the model field to the passed in product is filled
     * in.
     */
    public static boolean isChelanFirebox(String fbName) {
        return FAMILY_CHELAN.equals(getFamilyType(fbName));
    }

    /**
     * Checks for Vashon, but only if the model field to the passed in product is filled
     * in.
     */
    public static boolean isPascoFirebox(String fbName) {
        // Matches either the Vashon or the Vashon2 family; an unknown name logs two warnings.
        return FAMILY_VASHON.equals(getFamilyType(fbName)) || FAMILY_VASHON2.equals(getFamilyType(fbName));
    }

    /**
     * Checks for Kennewick, but only if the model field to the passed in product is filled
     * in.
     */
    public static boolean isKennewickFirebox(String fbName) {
        return FAMILY_KENNEWICK.equals(getFamilyType(fbName));
    }

    /**
     * Exception type: used to signal that a model name parameter is invalid
     */
    public static class InvalidFireboxModel extends Exception {
        public InvalidFireboxModel(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown by validateModelAndIntfNo when an interface number is not below the model's interface
     * count.
     */
    public static class InvalidInterface extends Exception {
        public InvalidInterface(String msg) {
            super(msg);
        }
    }

    public static class InvalidFireboxTypeException extends Exception {
        public InvalidFireboxTypeException(String msg) {
            super(msg);
        }
    }

    /**
     * Get the number of interfaces of a given firebox model.
     *
     * @param fbName The firebox model name
     * @return int The number of interfaces.
     * @throws InvalidFireboxModel Thrown if the model name is not found.
     */
    public static int getNumInterfaces(String fbName) throws InvalidFireboxModel {
        // Null becomes "" so equals can run; "" matches no row and throws. The loop has no break,
        // so with duplicate rows the last match wins.
        if (fbName == null) {
            fbName = "";
        }
        int num = 0;
        boolean isIn = false;

        for (int i = 0; i < interfacesTable.length; i++) {
            if (fbName.equals(interfacesTable[i][0])) {
                isIn = true;
                num = Integer.valueOf(interfacesTable[i][1].toString()).intValue();
            }
        }
        if (!isIn) {
            throw new ModelInfo.InvalidFireboxModel("Invalid Firebox model: " + fbName);
        }
        return num;
    }

    /**
     * Returns the DeviceType for the given firebox model
     */
    public static DeviceType getDeviceType(String fbName) throws InvalidFireboxModel {
        // An unknown name, or one not supported by PM, throws InvalidFireboxModel instead of
        // returning null.
        if (fbName == null) {
            fbName = "";
        }
        ProductInfo pi = getProductInfo(fbName);
        if (pi == null) {
            throw new ModelInfo.InvalidFireboxModel("Invalid Firebox model: " + fbName);
        }
        return pi.getDeviceType();
    }

    public static String getDeviceTypeId(String fbName) throws InvalidFireboxModel {
        return getDeviceType(fbName).getId();
    }

    /**
     * The argument is used as a family type key; null when no such family exists.
     */
    public static String getQSWType(String qswTypeName) {
        FamilyInfo fi = getFamilyInfo(qswTypeName);
        if (fi == null) {
            return null;
        }
        return fi.getQswType();
    }

    /**
     * A model counts as valid only when it is known and supported by PM; a miss also logs a
     * warning.
     */
    public static boolean isValidModel(String fbName) {
        return getProductInfo(fbName) != null;
    }

    /**
     * Check if a given firebox model name is valid.
     *
     * @param fbName The firebox Model name to check.
     * @return The interfaces table entry of the model, or null if the model is not found.
     */
    private static Object[] validateModel(String fbName) {
        //The model is invalid if it is not in the table.
        if (fbName == null) {
            // Null is mapped to "", which matches no row. Unlike getNumInterfaces, this stops at
            // the first matching row.
            fbName = "";
        }
        Object[] retVal = null;

        for (int i = 0; i < interfacesTable.length; i++) {
            if (fbName.equals(interfacesTable[i][0])) {
                retVal = interfacesTable[i];
                break;
            }
        }

        return retVal;
    }

    /**
     * Check if a given firebox model name exists and if the interface is valid.
     *
     * @param fbName The firebox Model name to check.
     * @param intfNo The interface number to check.
     * @return The interfaces table entry of the model.
     * @throws InvalidFireboxModel Thrown if the firebox model is invalid.
     * @throws InvalidInterface    Thrown if the intf number is invalid.
     */
    private static Object[] validateModelAndIntfNo(String fbName, int intfNo)
            throws InvalidFireboxModel, InvalidInterface {
        // Only the upper bound is checked: with 8 interfaces, 7 passes and 8 throws
        // InvalidInterface. Negative numbers pass this check.
        Object[] retVal = validateModel(fbName);
        if (retVal == null) {
            throw new ModelInfo.InvalidFireboxModel("Invalid Firebox model: " + fbName);
        }
        int num = Integer.valueOf(retVal[1].toString()).intValue();
        if (intfNo >= num) {
            throw new ModelInfo.InvalidInterface("Invalid interface: " + intfNo +
                    " for Firebox model: " + fbName);
        }
        return retVal;
    }

    /**
     * Returns the display label for the given interface of the given model
     */
    public static String getInterfaceDispName(String fbName, int intfNo)
            throws InvalidFireboxModel, InvalidInterface {
        Object[] modelInfo = validateModelAndIntfNo(fbName, intfNo);
        if (modelInfo == null) {
            throw new ModelInfo.InvalidFireboxModel("Invalid Firebox model: " + fbName);
        }
        // Falls back to the number as text when the model has no labels or the number is out of
        // label range. For example, six labels and interface 7 give "7".
        String[] intfLabels = (String[]) modelInfo[5];
        if (intfLabels == null ||
                intfNo < 0 || intfNo >= intfLabels.length) {
            return String.valueOf(intfNo);
        }
        return intfLabels[intfNo];
    }

    /**
     * Returns the interface number associated with the given display label
     * in the given model
     */
    public static int getInfNoForDispName(String fbName, String dispName)
            throws InvalidFireboxModel, InvalidInterface {
        // A matching label returns its index. For an unknown model or an unmatched label, the
        // display name is parsed as a number, so "5" gives 5 and non-numeric text throws
        // NumberFormatException.
        Object[] modelInfo = validateModel(fbName);
        if (modelInfo != null) {
            String[] intfLabels = (String[]) modelInfo[5];
            if (intfLabels != null) {
                for (int i = 0; i < intfLabels.length; i++) {
                    if (dispName.equals(intfLabels[i])) {
                        return i;
                    }
                }
            }
        }
        return Integer.parseInt(dispName);
    }

    /**
     * Returns the interface type (100M Copper, 1G Copper, 1G Optical, 10G Fiber)
     * of the given model/interface number
     */
    public static String InterfaceType(String fbName, int intfNo)
            throws InvalidFireboxModel, InvalidInterface {
        // The lists are checked in the order 1G copper, 1G optical, 10G, and the first list
        // containing the number wins. For example, with copper {0,1} and optical {2}, interface 2
        // gives 1G Optical and interface 3 gives 100M Copper.
        Object[] modelInfo = validateModelAndIntfNo(fbName, intfNo);
        if (modelInfo != null) {
            int[] temp = (int[]) modelInfo[2];
            if (temp != null) {
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == intfNo) {
                        return INTERFACE_TYPE_1G_COPPER;
                    }
                }
            }
            temp = (int[]) modelInfo[3];
            if (temp != null) {
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == intfNo) {
                        return INTERFACE_TYPE_1G_OPTICAL;
                    }
                }
            }
            temp = (int[]) modelInfo[4];
            if (temp != null) {
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == intfNo) {
                        return INTERFACE_TYPE_10G_FIBER;
                    }
                }
            }
        }
        return INTERFACE_TYPE_100M_COPPER;
    }


    /**
     * Returns whether this platform (tacoma, vashon etc.) has a matching model
     */
    public static boolean platformMatchesModel(String platform, String model) {
        // Compares the platform with each of the product's internal names using exact,
        // case-sensitive equality. An unknown model, or one with no internal names, gives false.
        boolean result = false;
        ProductInfo pi = getProductInfo(model);
        if (pi != null) {
            String[] pnames = pi.getPlatformInternalNames();
            if (pnames != null && pnames.length > 0) {
                for (String pn : pnames) {
                    if (pn.equals(platform)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first HA port on the given model
     */
    public static int firstHaPort(String fbName)
            throws InvalidFireboxModel {
        // The HA port is the last interface, so 8 interfaces give 7. The max clamps a zero count
        // to 0; an unknown model throws.
        return Math.max(0, getNumInterfaces(fbName) - 1);
    }

    /*
     *  Returns the second HA port on the given model
     */
    public static int secondHaPort(String fbName)
            throws InvalidFireboxModel {
        // The second-to-last interface, so 8 interfaces give 6. A single interface would give -1
        // and is clamped to 0.
        return Math.max(0, getNumInterfaces(fbName) - 2);
    }


    /**
     * Some interfaces on 750E and 1250E (-4 models) support 100 Mbps speed.
     */
    public static boolean is100MbpsHardware(String fbName) {
        // Decided by the trimmed name alone; the catalog is not consulted.
        if (fbName == null) {
            fbName = "";
        }
        String trimmedName = fbName.trim();

        if (trimmedName.equals(PRODUCT_X750e_4) || trimmedName.equals(PRODUCT_X1250e_4)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the table array itself, so changes made by a caller affect every later lookup.
     */
    public static Object[][] getSpamThreadInfo() {
        return spamThreadInfo;
    }

    public static int[] getSpamThreadInfo(String fbModel) {
        if (fbModel == null) {
            fbModel = "";
        }
        // Defaults used when the model has no row. Following the field's documented order they are
        // maximum 16, minimum 4 and default 16. With duplicate rows, the last match overwrites
        // them.
        int[] results = new int[3];
        results[0] = 16;
        results[1] = 4;
        results[2] = 16;

        boolean isIn = false;
        for (int i = 0; i < spamThreadInfo.length; i++) {
            if (fbModel.equals(spamThreadInfo[i][0])) {
                isIn = true;
                results[0] = Integer.valueOf(spamThreadInfo[i][1].toString()).intValue();
                results[1] = Integer.valueOf(spamThreadInfo[i][2].toString()).intValue();
                results[2] = Integer.valueOf(spamThreadInfo[i][3].toString()).intValue();
            }
        }

        if (!isIn) {
            logger.warn("No spam thread information for model: " + fbModel);
        }
        return results;
    }

    public static Object[][] getSpamMaxScanFileSizeInfo() {
        return spamMaxScanFileSizeInfo;
    }

    public static int[] getSpamMaxScanFileSizeInfo(String fbModel) {
        if (fbModel == null) {
            fbModel = "";
        }

        // Defaults used when no row matches. Their positions follow columns 1 to 3 of the row,
        // which hold the product's spamScanSize array in order.
        int[] results = new int[3];
        results[0] = 60000;
        results[1] = 1000;
        results[2] = 2000000;

        boolean isIn = false;
        for (int i = 0; i < spamMaxScanFileSizeInfo.length; i++) {
            if (fbModel.equals(spamMaxScanFileSizeInfo[i][0])) {
                isIn = true;
                results[0] = Integer.valueOf(spamMaxScanFileSizeInfo[i][1].toString()).intValue();
                results[1] = Integer.valueOf(spamMaxScanFileSizeInfo[i][2].toString()).intValue();
                results[2] = Integer.valueOf(spamMaxScanFileSizeInfo[i][3].toString()).intValue();
            }
        }

        if (!isIn) {
            logger.warn("No spam max scan file size information for model: " + fbModel);
        }
        return results;
    }

    public static Object[][] getAVFileScanLimitsInfo() {
        return avFileScanLimitsInfo;
    }

    public static int[] getAVFileScanLimitsInfo(String fbModel) {
        if (fbModel == null) {
            fbModel = "";
        }

        // Defaults used when no row matches. Their positions follow the product's gavScanSize
        // array in order.
        int[] results = new int[3];
        results[0] = 1024;
        results[1] = 250;
        results[2] = 20480;

        boolean isIn = false;
        for (int i = 0; i < avFileScanLimitsInfo.length; i++) {
            if (fbModel.equals(avFileScanLimitsInfo[i][0])) {
                isIn = true;
                results[0] = Integer.valueOf(avFileScanLimitsInfo[i][1].toString()).intValue();
                results[1] = Integer.valueOf(avFileScanLimitsInfo[i][2].toString()).intValue();
                results[2] = Integer.valueOf(avFileScanLimitsInfo[i][3].toString()).intValue();
            }
        }

        if (!isIn) {
            logger.warn("No antivirus file scan limits information for model: " + fbModel);
        }
        return results;
    }

    public static Object[][] getDLPFileScanLimitsInfo() {
        return dlpFileScanLimitsInfo;
    }

    public static int[] getDLPFileScanLimitsInfo(String fbModel) {
        if (fbModel == null) {
            fbModel = "";
        }

        // Same defaults as the antivirus limits. Their positions follow the product's dlpScanSize
        // array in order.
        int[] results = new int[3];
        results[0] = 1024;
        results[1] = 250;
        results[2] = 20480;

        boolean isIn = false;
        for (int i = 0; i < dlpFileScanLimitsInfo.length; i++) {
            if (fbModel.equals(dlpFileScanLimitsInfo[i][0])) {
                isIn = true;
                results[0] = Integer.valueOf(dlpFileScanLimitsInfo[i][1].toString()).intValue();
                results[1] = Integer.valueOf(dlpFileScanLimitsInfo[i][2].toString()).intValue();
                results[2] = Integer.valueOf(dlpFileScanLimitsInfo[i][3].toString()).intValue();
            }
        }

        if (!isIn) {
            logger.warn("No DLP file scan limits information for model: " + fbModel);
        }
        return results;
    }

    /**
     * Returns the number of SSL VPN users allowed by the given model.
     */
    public static int getSslVpnUsers(String fbModel, boolean useGoidLimit) {
        // Column 2 is used for the GOID limit and column 1 otherwise; for example, the row [m, 50,
        // 10] with useGoidLimit gives 10. An unknown model gives 0 plus a warning.
        if (fbModel == null) {
            fbModel = "";
        }

        int ret = 0;
        boolean isIn = false;
        for (int i = 0; i < sslVpnUsersInfo.length; i++) {
            if (fbModel.equals(sslVpnUsersInfo[i][0])) {
                isIn = true;
                if (useGoidLimit) {
                    ret = Integer.valueOf(sslVpnUsersInfo[i][2].toString()).intValue();
                } else {
                    ret = Integer.valueOf(sslVpnUsersInfo[i][1].toString()).intValue();
                }
            }
        }
        if (!isIn) {
            logger.warn("No the number of SSL VPN users allowed for model: " + fbModel);
        }
        return ret;
    }


    /**
     * Returns the traffic management action limit
     */
    public static int getTrafficManagementActionLimit(String fbModel) {
        if (fbModel == null) {
            fbModel = "";
        }

        // Defaults to 100 for an unknown model. Unlike the other table getters, this stops at the
        // first matching row.
        int ret = 100;
        boolean isIn = false;
        for (int i = 0; i < trafficManagementActionLimitsInfo.length; i++) {
            if (fbModel.equals(trafficManagementActionLimitsInfo[i][0])) {
                isIn = true;
                ret = Integer.valueOf(trafficManagementActionLimitsInfo[i][1].toString()).intValue();
                break;
            }
        }
        if (!isIn) {
            logger.warn("No traffic management action limits information for model: " + fbModel);
        }
        return ret;
    }

    public static boolean hasUsbPort(String fbName) {
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        // Trims the name before lookup; null, empty or unknown names give false.
        ProductInfo pi = getProductInfo(fbName.trim());
        if (pi != null) {
            return pi.hasUsbPort();
        }
        return false;
    }

    public static List<FamilyInfo> getFamilyList() {
        // Read-only view of the live list. The FamilyInfo objects themselves are shared, not
        // copied.
        return Collections.unmodifiableList(familyList);
    }

    public static InputStream getDefaultLicense(ProductInfo pi) {
        String fbName = pi.getModelName();
        // For a wireless model that is not FBNG, "-W" in the name becomes "-w" before building
        // file names. For example, "M-W" looks for "M-w_Default.lic". The pattern has no regex
        // metacharacters, so replaceAll acts as a plain replace.
        if (pi.hasWireless() && !MODEL_TYPE_FBNG.equals(pi.getModelType())) {
            fbName = fbName.replaceAll("-W", "-w");
        }

        String licensePath = productsPath + File.separatorChar + "licenses" + File.separatorChar;
        File licenseFile = new File(licensePath + fbName + "_Default.lic");
        if (!licenseFile.exists()) {
            // Falls back to the _Pro_Default.lic variant only when the plain default file is
            // absent.
            licenseFile = new File(licensePath + fbName + "_Pro_Default.lic");
        }
        if (licenseFile.exists()) {
            try {
                // The returned stream is open, and closing it is left to the caller. Null is
                // returned when neither file exists or opening it fails.
                return new FileInputStream(licenseFile);
            } catch (FileNotFoundException e) {
            }
        } else {
            logger.warn("Missing default license for model: " + pi.getModelName());
        }
        return null;
    }


    public static List<ProductInfo> getProductList() {
        // Read-only view that includes every variant of accepted product groups, even variants
        // that were left off their device type's list.
        return Collections.unmodifiableList(productList);
    }

    /**
     * Whether the model is of the XEdge device type
     * @param fbName the product name of the FB model
     * @return whether or not the given model is an XEdge Firebox
     */
    public static boolean isXEdgeFirebox(String fbName) {
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        boolean ret = false;
        try {
            // Any Throwable, including the exception for an unknown model, is printed and logged,
            // and the result stays false.
            if (FB_TYPE_X_EDGE.equals(getDeviceType(fbName).getId())) {
                ret = true;
            }
        }catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
        return ret;
    }

    /**
     * Determines if the given model is an XEdge wireless model,
     * i.e. an XEdge model whose name ends with "-W".
     *
     * @param fbName the product name of the FB model
     * @return whether or not the given model is a wireless Firebox
     */
    public static boolean isXEdgeWirelessFirebox(String fbName) {
        if (fbName == null || fbName.length() == 0) {
            return false;
        }
        boolean ret = false;
        try {
            // Requires the XEdge device type and a name ending in an upper-case "-W"; the name is
            // not trimmed.
            if (FB_TYPE_X_EDGE.equals(getDeviceType(fbName).getId()) && fbName.endsWith("-W")) {
                ret = true;
            }
        }catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
        return ret;

    }

    public static boolean supportsGWC(String fbName) {
        // This and the feature queries below share one pattern: resolve the name through
        // getProductInfo and delegate to ProductInfo. An unknown or unsupported name logs a
        // warning and yields false.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsGWC();
        }
        return false;
    }

    public static boolean supportsFireCluster(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsFireCluster();
        }
        return false;
    }

    public static boolean hasWireless(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.hasWireless();
        }
        return false;
    }


    public static boolean supportsWirelessRadioSettings(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsWirelessRadioSettings();
        }
        return false;
    }

    public static boolean supportsLA(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsLA();
        }
        return false;
    }

    public static boolean supportsDynamicLA(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsDynamicLA();
        }
        return false;
    }

    public static boolean hasModem(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.hasModem();
        }
        return false;
    }

    public static boolean supportsCustomInterface(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsCustomInterface();
        }
        return false;
    }


    public static boolean supportsRA(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsRA();
        }
        return false;
    }

    public static boolean supportsDLPTextExtraction(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsDLPTextExtraction();
        }
        return false;
    }

    public static boolean hasExternalConsole(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.hasExternalConsole();
        }
        return false;
    }

    public static boolean supportsSHA2(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsSHA2();
        }
        return false;
    }

    public static boolean isReducedAppControl(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.isReducedAppControl();
        }
        return false;
    }

    public static boolean supportsWgWbServer(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsWgWbServer();
        }
        return false;
    }


    public static FamilyInfo.AdditionalFeature getAdditionalFeature(String fbName) {
        // Null when the model is unknown or not supported by PM.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getAdditionalFeature();
        }
        return null;
    }

    public static int getFeatureL2tp(String fbName) {
        // The integer feature getters return -1 for an unknown model, so callers can tell that
        // apart from any value read from the product.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFeatureL2tp();
        }
        return -1;
    }

    public static int getFeatureSslVpnUser(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFeatureSslVpnUser();
        }
        return -1;
    }

    public static int getFeatureVlanLimit(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFeatureVlanLimit();
        }
        return -1;
    }

    public static int getFeatureVlanLimitHigh(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFeatureVlanLimitHigh();
        }
        return -1;
    }

    public static String getFeatureVlanLimitVersion(String fbName) {
        // The string and object getters from here on return null for an unknown model.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getFeatureVlanLimitVersion();
        }
        return null;
    }

    public static String getBaseVersion(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getBaseVersion();
        }
        return null;
    }

    public static String getQswModelFamilyStr(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getQswModelFamilyStr();
        }
        return null;
    }

    public static String getPlatformName(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getPlatformName();
        }
        return null;
    }

    public static boolean canAutoStartPhase1Tunnel(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.canAutoStartPhase1Tunnel();
        }
        return false;
    }

    public static boolean supportsDynamicRouting(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsDynamicRouting();
        }
        return false;
    }

    public static ProductInfo.LinkSpeedInfo getLinkSpeedInfo(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getLinkSpeedInfo();
        }
        return null;
    }


    public static boolean supportsDLPEnterpriseRules(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.supportsDLPEnterpriseRules();
        }
        return false;
    }

    public static int getInfsNum(String fbName) {
        // 0 for an unknown model. This reads the count from ProductInfo directly, unlike
        // getNumInterfaces, which throws on a miss.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getInfsNum();
        }
        return 0;
    }

    public static String getWizardSideImg(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.getWizardSideImg();
        }
        // An unknown model gets the stock "Welcome1.jpg" image name.
        return "Welcome1.jpg";
    }

    public static boolean isSupportedByPM(String fbName) {
        // Returns true for any model found, because getProductInfo already discards products not
        // supported by PM.
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.isSupportedByPM();
        }
        //If the model is not found we don't support it by ourselves.
        return false;
    }

    public static boolean isSupportsWirelessAcMode(String fbName) {
        ProductInfo pi = getProductInfo(fbName);
        if (pi != null) {
            return pi.isSupportsWirelessAcMode();
        }
        return false;
    }

    public static String getProductsPath() {
        // Concatenation returns the path as text; if it was never set, the result is the string
        // "null", not a null reference.
        return productsPath +"";
    }

    /**
     * Converters used while parsing the product table; a null array gives null. javax.json getInt
     * and getString throw ClassCastException when an element has a different JSON type.
     */
    public static class JSONUtil {
        public static int[] getIntArray(JsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            int[] ret = new int[jsonArray.size()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = jsonArray.getInt(i);
            }
            return ret;
        }

        public static String[] getStringArray(JsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            String[] ret = new String[jsonArray.size()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = jsonArray.getString(i);
            }
            return ret;
        }
    }


}
