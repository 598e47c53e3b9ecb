/*
 * Builds product descriptions from a JSON catalogue entry and answers capability questions about
 * them. parse first reads the fields shared by every sub product of an entry. It then produces one
 * instance per element of the subProduct array. The first is the instance it filled, and each
 * later one is a shallow clone that gets its own model name, ids, option ids, model number and
 * feature defaults. Most capability queries are forwarded to the FamilyInfo looked up by
 * familyType and fall back to a fixed value when no family matched. The rest read fields set
 * during parsing.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * Clones produced by parse share every array field, featureDefaultVal and the FamilyInfo with the
 * instance they were copied from, because clone is shallow. Primitive and String fields are
 * copied, so assigning one of them on a clone never affects the others.
 */
public class ProductInfo implements Serializable, Cloneable {
    public static final int UNKNOWN_INT_VALUE = -1;
    public static final String DEFAULT_WB_WIZARD_IMG = "welcome.png";
  /**
   * Value of the productId JSON string read as hexadecimal, e.g. "1A" becomes 26; productCode
   * keeps the text itself.
   */
  private int productId;
  private String productCode;
  /**
   * modelName, vanillaId, optionId, featureDefaultVal and modelNameNum come from each subProduct
   * element; every other field is read once from the enclosing entry and reaches each sub product
   * through cloning.
   */
  private String modelName;
  private int vanillaId;
  private int[] optionId;
  private FeatureDefaultValue featureDefaultVal;
  /**
   * Filled from linkspeedList when it has at least one element, otherwise from the single
   * linkspeed object, and null when neither is present.
   */
  private LinkSpeedInfo[] linkSpeedInfo;
  private String familyType;
  private int infsNum;
  private int[] infs1GCopper;
  private int[] infs1GOptical;
  private int[] infs10G;
  private int[] infs2Point5G;
  private String[] infsLabels;
  private boolean supportSwapIntfs;
  private int[][] swapIntfs;
  private int[] mgmtIntfs;
  private int[] spamThreadNum;
  private int[] spamScanSize;
  private int[] gavScanSize;
  private int[] dlpScanSize;
  private int[] sslVpnNum;
  private int tmActionMax;
  private long maxBps;
  private boolean hasWireless;
  private boolean supportsWirelessRadioSettings;
  private boolean hasDualWiFi;
  private boolean supportsWiFi6;
  private boolean supportsWiFi7;
  private boolean supports5G;
  private String applianceWiFiChipset;
  private int maxSsidNum;
  private boolean supports802_11ac;
  private String qswModelFamilyStr;
  private int modelNameNum;
  /**
   * Entry of the familyInfos map keyed by familyType; null when the map has no such key, in which
   * case each delegating query returns its fixed fallback.
   */
  private FamilyInfo familyInfo;
  private int[] wbGlobalCacheSize;
  /**
   * Read from numFqdnMax with 1024 when absent; it is the one field with a setter, so it can
   * change after parsing.
   */
  private int maxFqdnLimit;

  /** Construct objects from JSON, one per sub product.
   * @param json
   * @param familyInfos
   */
  protected static ProductInfo[] parse(JsonObject json, Map<String, FamilyInfo> familyInfos) {
    // The shared fields are written into this instance first, so that every later clone starts out
    // with them already set.
    ProductInfo productInfo = new ProductInfo();

    // productId and familyType are read without a default, so the entry must contain both as
    // strings; a productId that is not valid hexadecimal makes Integer.parseInt throw
    // NumberFormatException to the caller.
    String pid = json.getString("productId");
    productInfo.productId = Integer.parseInt(pid, 16);
    productInfo.productCode = pid;

    // linkspeedList holds multiple linkspeed entries; fall back to a single linkspeed otherwise.
    JsonArray linkSpeedList = json.getJsonArray("linkspeedList");
    // An empty linkspeedList is treated like a missing one and falls through to the single
    // linkspeed object.
    if (linkSpeedList != null && linkSpeedList.size() > 0) {
      productInfo.linkSpeedInfo = new LinkSpeedInfo[linkSpeedList.size()];
      for (int i = 0; i < linkSpeedList.size(); i++) {
        productInfo.linkSpeedInfo[i] = LinkSpeedInfo.parse(linkSpeedList.getJsonObject(i));
      }
    } else {
      JsonObject linkSpeed = json.getJsonObject("linkspeed");
      if (linkSpeed != null) {
        productInfo.linkSpeedInfo = new LinkSpeedInfo[] {LinkSpeedInfo.parse(linkSpeed)};
      }
    }

    productInfo.familyType = json.getString("familyType");
    productInfo.familyInfo = familyInfos.get(productInfo.familyType);
    // Missing int keys default to 0 and missing booleans to false through the two-argument getters
    // of javax.json.
    productInfo.infsNum = json.getInt("infsNum", 0);
    productInfo.infs1GCopper = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("infs1GCopper"));
    productInfo.infs1GOptical = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("infs1GOptical"));
    productInfo.infs10G = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("infs10G"));
    // The key infs2.5G contains a dot, which is simply part of the member name here, not a path.
    productInfo.infs2Point5G = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("infs2.5G"));
    productInfo.infsLabels = ModelInfo.JSONUtil.getStringArray(json.getJsonArray("infsLabels"));
    productInfo.supportSwapIntfs = json.getBoolean("supportSwapIntfs", false);
    productInfo.swapIntfs = ModelInfo.JSONUtil.getIntArrayOfArray(json.getJsonArray("swapIntfs"));
    productInfo.mgmtIntfs = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("mgmtIntfs"));
    productInfo.spamThreadNum = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("spamThreadNum"));
    productInfo.spamScanSize = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("spamScanSize"));
    productInfo.gavScanSize = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("gavScanSize"));
    productInfo.dlpScanSize = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("dlpScanSize"));
    productInfo.sslVpnNum = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("sslVpnNum"));
    productInfo.tmActionMax = json.getInt("tmActionMax", 0);
    // maxBps is read as a JSON number and narrowed with longValue, so it is not held to the int
    // range that getInt would impose; absent means 0.
    productInfo.maxBps = json.containsKey("maxBps") ? json.getJsonNumber("maxBps").longValue() : 0;
    productInfo.hasWireless = json.getBoolean("hasWireless", false);
    productInfo.supportsWirelessRadioSettings = json.getBoolean("supportsWirelessRadioSettings",
            false);
        productInfo.hasDualWiFi = json.getBoolean("hasDualWiFi", false);
    productInfo.supportsWiFi6 = json.getBoolean("supportsWiFi6", false);
    productInfo.supportsWiFi7 = json.getBoolean("supportsWiFi7", false);
    productInfo.supports5G = json.getBoolean("supports5G", false);
    // Absent string keys leave these fields null.
    productInfo.applianceWiFiChipset = json.getString("wifiChipset", null);
    productInfo.maxSsidNum = json.getInt("numSsidMax", 0);
    productInfo.qswModelFamilyStr = json.getString("qswModelFamilyStr", null);
    productInfo.supports802_11ac = json.getBoolean("supports802.11ac", false);
    productInfo.wbGlobalCacheSize = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("webblockerCacheSize"));
    productInfo.maxFqdnLimit = json.getInt("numFqdnMax", 1024);

    // subProduct must be present; an empty array yields an empty result, so none of the fields
    // read above reach the caller.
    JsonArray subProductList = json.getJsonArray("subProduct");
    int num = subProductList.size();
    ProductInfo[] list = new ProductInfo[num];
    try {
      for (int i = 0; i < num; i++) {
        // Element 0 is the instance filled above. Each later one is cloned from it after iteration
        // 0 has already written sub product 0's values into it, so a clone starts with sub product
        // 0's modelName, modelNameNum and featureDefaultVal until they are overwritten below.
        ProductInfo pinfo = i == 0 ? productInfo : (ProductInfo) productInfo.clone();
        list[i] = pinfo;

        JsonObject subProduct = subProductList.getJsonObject(i);
        String name = subProduct.getString("shortName", null);
        pinfo.modelName = name;
        pinfo.vanillaId = subProduct.getInt("vanillaId", 0);
        pinfo.optionId = ModelInfo.JSONUtil.getIntArray(subProduct.getJsonArray("optionId"));

        // modelNameNum is the first run of decimal digits in the short name, e.g. "T45W" gives 45.
        // A name without digits keeps the inherited value, which is 0 on the first sub product.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(name);
        if (m.find()) {
          // A digit run too long for an int, such as eleven digits, makes parseInt throw
          // NumberFormatException. The exception is swallowed and the inherited value is kept.
          try {
            pinfo.modelNameNum = Integer.parseInt(m.group());
          } catch (Exception e) {
            // Does nothing
          }
        }

        // Only assigned when present, so a later sub product without featureDefaultVal keeps the
        // object parsed for sub product 0, shared through the shallow clone.
        JsonObject featureDefaultValue = subProduct.getJsonObject("featureDefaultVal");
        if (featureDefaultValue != null) {
          pinfo.featureDefaultVal = FeatureDefaultValue.parse(featureDefaultValue);
        }
      }
    } catch (CloneNotSupportedException e) {
      // shall not happen
      e.printStackTrace();
    }
    return list;
  }

  
  /**
   * @return Platform internal names or null
   */
  public String[] getPlatformInternalNames() {
    // Like the other methods that consult familyInfo, this answers with a fixed fallback when no
    // family matched familyType: null, false or 0, and true for supportsPfsInProxy and
    // supportsDLP.
    if (familyInfo != null)
      return familyInfo.getPlatformInternalNames();
    return null;
  }
  
  /**
   * @return Model type or null
   */
  public String getModelType() {
    if (familyInfo != null)
      return familyInfo.getModelType();
    return null;
  }
  /**
   * @return true - supports interface with type custom
   */
  public boolean supportsCustomInterface() {
    if (familyInfo != null)
      return familyInfo.supportsCustomInterface();
    return false;
  }
  

  /** Returns whether product has modem.
   * @return true - supported or false otherwise.
   */
  public boolean hasModem() {
    if (familyInfo != null)
      return familyInfo.hasModem();
    return false;
  }
  
  /**
   * @return Additional feature flags or null
   */

  public FamilyInfo.AdditionalFeature getAdditionalFeature(){
      if (familyInfo != null) {
          return familyInfo.getAdditionalFeature();
      }
      return null;
  }

  /**
   * 
   * @return Whether optional interface configuration is supported
   */
  public boolean supportsOptionalInfConfig(){
      if (familyInfo != null) {
          return familyInfo.supportsOptionalInfConfig();
      }
      return false;
  }

   public String getWizardSideImg(){
        if (familyInfo != null) {
            return familyInfo.getWizardSideImg();
        }
        return null;
   }

  /**
   * @return Whether the appliance supports WG WebBlocker Server or not.
   */
  public boolean supportsWgWbServer() {
    if (familyInfo != null)
      return familyInfo.supportsWgWbServer();
    return false;
  }
  
  /**
   * @return Whether the appliance supports SHA2 or not.
   */
  public boolean supportsSHA2() {
    if (familyInfo != null)
      return familyInfo.supportsSHA2();
    return false;
  }
  
  /**
   * @return Whether the appliance supports Link Aggregation (LA) or not.
   */
  public boolean supportsLA() {
    if (familyInfo != null)
      return familyInfo.supportsLA();
    return false;
  }
  
  /**
   * @return Whether the appliance has an external console or not.
   */
  public boolean hasExternalConsole() {
    if (familyInfo != null)
      return familyInfo.hasExternalConsole();
    return false;
  }

  /**
   * @return Whether the appliance supports DLP Text Extraction or not.
   */
  public boolean supportsDLPTextExtraction() {
    if (familyInfo != null)
      return familyInfo.supportsDLPTextExtraction();
    return false;
  }
  
  /**
   * @return Whether the appliance supports Dynamic LA (DLA) or not.
   */
  public boolean supportsDynamicLA() {
    if (familyInfo != null)
      return familyInfo.supportsDynamicLA();
    return false;
  }

  /**
   * @return DeviceType or null
   */
  public DeviceType getDeviceType() {
    if (familyInfo != null)
      return familyInfo.getDeviceType();
    return null;
  }
  
  /**
   * @return Device Type Id or null
   */
  public String getDeviceTypeId() {
    if (familyInfo != null)
      return familyInfo.getDeviceTypeId();
    return null;
  }
  
  /**
   * @return Platform Name or null
   */
  public String getPlatformName() {
    if (familyInfo != null)
      return familyInfo.getPlatformName();
    return null;
  }

  /**
   * Returns the base version of this model's family.
   * @return Base version or null
   */
  public String getBaseVersion() {
    if (familyInfo != null)
      return familyInfo.getBaseVersion();
    return null;
  }

  /**
    * Returns the last version of this model's family.
    * @return Last version or null
    */
  public String getLastVersion() {
    if (familyInfo != null)
      return familyInfo.getLastVersion();
    return null;
  }

  /**
   * Returns name of QSW device type.
   * @return Name of QSW device type or null
   */
  public String getQswType() {
        if (familyInfo != null)
            return familyInfo.getQswType();
        return null;
  }

  public boolean supportsDLPEnterpriseRules() {
        if (familyInfo != null)
            return familyInfo.supportsDLPEnterpriseRules();
        return false;
  }
  
  public boolean supportsGWC() {
        if (familyInfo != null)
            return familyInfo.supportsGWC();
        return false;
  }
  
  /**
   * @return true if reduced application control false otherwise.
   */
  public boolean isReducedAppControl(){
      if(familyInfo != null){
          return familyInfo.isReducedAppControl();
      }
      return false;
  }
  
  /**
   * @return true if standard application control false otherwise.
   */
  public boolean isStandardAppControl(){
      if(familyInfo != null){
          return familyInfo.isStandardAppControl();
      }
      return false;
  }
  
  
  /**
   * @return true if enterprise application control false otherwise.
   */
  public boolean isEnterpriseAppControl(){
      if(familyInfo != null){
          return familyInfo.isEnterpriseAppControl();
      }
      return false;
  }
  
  /**
   * @return true if comprehensive application control false otherwise.
   */
  public boolean isComprehensiveAppControl(){
      if(familyInfo != null){
          return familyInfo.isComprehensiveAppControl();
      }
      return false;
  }
  
  /**
   * @return true if dynamic routing is supported, false otherwise.
   */
  public boolean supportsDynamicRouting(){
      if(familyInfo != null){
          return familyInfo.supportsDynamicRouting();
      }
      return false;
  }
  
  /**
   * @return true if RA is supported, false otherwise.
   */
  public boolean supportsRA(){
      if(familyInfo != null){
          return familyInfo.supportsRA();
      }
      return false;
  }
  
  

  /**
   * 
   * @return true if Firecluster is supported, false otherwise.
   */
  
  public boolean supportsFireCluster(){
      if(familyInfo != null){
          return familyInfo.supportsFireCluster();
      }
      return false;
  }
  
  /**
   * Returns whether the appliance can automatically 
   * Start the Phase 1 tunnel.
   */
  public boolean canAutoStartPhase1Tunnel() {
      if(familyInfo != null) {
          return familyInfo.canAutoStartPhase1Tunnel();
      }
      return false;
  }
  
  /**
   * Returns whether the model is supported by PM.
   */
  public boolean isSupportedByPM(){
      if(familyInfo != null){
          return familyInfo.isSupportedByPM();
      }
      return false;
  }

  /**
   * 
   * @return true if USB, false otherwise.
   */
  
  public boolean hasUsbPort() {
      if(familyInfo != null){
          return familyInfo.hasUsbPort();
      }
      return false;
  }

  /**
   * @return true if upgradable wfsx to fbx, false otherwise.
   */
  public boolean isUpgradableWfsFbX() {
      if(familyInfo != null){
          return familyInfo.isUpgradableWfsFbX();
      }
      return false;
  }
  
  /**
   * Time to wait for appliance to reboot.
   * 
   * @return reboot timeout, or 0 if unknown
   */
  public int getRebootTimeout() {
      // 0 stands for an unknown timeout when no family matched; the unit is whatever
      // FamilyInfo.getRebootTimeout reports.
      if(familyInfo != null){
          return familyInfo.getRebootTimeout();
      }
      return 0;
  }
  
  public boolean supportsMS() {
        // Forwards to FamilyInfo.supportMS, whose name differs slightly from this method's.
        if (familyInfo != null)
            return familyInfo.supportMS();
        return false;    
  }

  public boolean supportsPfsInProxy() {
        if (familyInfo != null)
            return familyInfo.supportsPfsInProxy();
        // Unlike most family queries, this falls back to true when no family matched.
        return true;    
  }
  
  public boolean supportsAvDualScan() {
        if (familyInfo != null)
            return familyInfo.supportsAvDualScan();
        return false;    
  }

  public boolean supportsFullIPSScan() {
        if (familyInfo != null)
            return familyInfo.supportsFullIPSScan();
        return false;    
  }

  public boolean isSupportsWirelessAcMode(){
      return supports802_11ac;
  }

  public int getProductId() {
    return productId;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getModelName() {
    return modelName;
  }

  public int getVanillaId() {
    return vanillaId;
  }

  public String getFamilyType() {
    return familyType;
  }

  public int getInfsNum() {
    return infsNum;
  }

  /**
   * Array getters hand out the stored array itself, which the clones of one entry share, so a
   * caller that writes into it changes it for every sub product of that entry.
   */
  public int[] getInfs1GCopper() {
    return infs1GCopper;
  }

  public int[] getInfs1GOptical() {
    return infs1GOptical;
  }

  public int[] getInfs10G() {
    return infs10G;
  }

    public int[] getInfs2Point5G() {
        return infs2Point5G;
    }

    public String[] getInfsLabels() {
    return infsLabels;
  }

  public boolean supportSwapIntfs() {
    return supportSwapIntfs;
  }

  public int[][] getSwapIntfs() {
    return swapIntfs;
  }

  public int[] getMgmtIntfs() {
    return mgmtIntfs;
  }

  public int[] getSpamThreadNum() {
    return spamThreadNum;
  }

  public int[] getSpamScanSize() {
    return spamScanSize;
  }

  public int[] getGavScanSize() {
    return gavScanSize;
  }

  public int[] getDlpScanSize() {
    return dlpScanSize;
  }

  public int[] getSslVpnNum() {
    return sslVpnNum;
  }

  public int getTmActionMax() {
    return tmActionMax;
  }

  public long getMaxBps() {
    return maxBps;
  }

  public boolean hasWireless() {
    return hasWireless;
  }

    public String getQswModelFamilyStr() {
        return qswModelFamilyStr;
    }

    public FamilyInfo getFamilyInfo() {
    return familyInfo;
  }

  /**
   * -1 means no value both here, when featureDefaultVal is null, and inside
   * FeatureDefaultValue.parse, when the l2tp key is absent, so callers cannot tell the two cases
   * apart.
   */
  public int getFeatureL2tp() {
    if (featureDefaultVal != null)
      return featureDefaultVal.l2tp;
    return -1;
  }
  
  public int getFeatureSslVpnUser() {
    if (featureDefaultVal != null)
      return featureDefaultVal.sslVpnUser;
    return -1;
  }

  public int getFeatureVlanLimit() {
    if (featureDefaultVal != null)
      return featureDefaultVal.vlanLimit;
    return -1;
  }

  /**
   * null when either the feature defaults or their vlanLimitVersion key is missing.
   */
  public String getFeatureVlanLimitVersion() {
    if (featureDefaultVal != null) {
      return featureDefaultVal.vlanLimitVersion;
    }
    return null;
  }

  public int getFeatureVlanLimitHigh() {
    if (featureDefaultVal != null) {
      return featureDefaultVal.vlanLimitHigh;
    }
    return -1;
  }

  /**
   * 0 when the first sub product's name has no digits; a later sub product whose name has no
   * digits carries the first one's number, as set up in parse.
   */
  public int getModelNameNum() {
    return modelNameNum;
  }

  /** Returns linkSpeedInfo.
   * @return the linkSpeedInfo.
   */
  public LinkSpeedInfo[] getLinkSpeedInfo() {
    return linkSpeedInfo;
  }

  /**
   * Shallow copy of the object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Object.clone copies field values, so arrays, featureDefaultVal, linkSpeedInfo and familyInfo
    // stay shared with the source.
    return super.clone();
  }

  /**
   * One link speed entry made of a type, interface numbers and an interface type; missing string
   * keys become null.
   */
  public static class LinkSpeedInfo implements Serializable {
    private String type;
    private int[] intf;
    private String intfType;

    public static LinkSpeedInfo parse(JsonObject json) {
      LinkSpeedInfo linkSpeedInfo = new LinkSpeedInfo();
      linkSpeedInfo.type = json.getString("type", null);
      linkSpeedInfo.intf = ModelInfo.JSONUtil.getIntArray(json.getJsonArray("intf"));
      linkSpeedInfo.intfType = json.getString("intfType", null);
      return linkSpeedInfo;
    }

    /** Returns type.
     * @return the type
     */
    public String getType() {
      return type;
    }

    /** Returns intf.
     * @return the intf
     */
    public int[] getIntf() {
      return intf;
    }

    /** Returns intfType.
     * @return the intfType
     */
    public String getIntfType() {
      return intfType;
    }
  }
  
  
  /**
   * Per sub product feature defaults; each int is -1 and vlanLimitVersion is null when its key is
   * absent.
   */
  public static class FeatureDefaultValue implements Serializable {
    private int l2tp;
    private int sslVpnUser;
    private int vlanLimit;
    private String vlanLimitVersion;
    private int vlanLimitHigh;
    
    public static FeatureDefaultValue parse(JsonObject json){
      FeatureDefaultValue featureDefaultVal = new FeatureDefaultValue();
      featureDefaultVal.l2tp = json.getInt("l2tp", -1);
      featureDefaultVal.sslVpnUser = json.getInt("sslVpnUser", -1);
      featureDefaultVal.vlanLimit = json.getInt("vlanLimit", -1);
      featureDefaultVal.vlanLimitVersion = json.getString("vlanLimitVersion", null);
      featureDefaultVal.vlanLimitHigh = json.getInt("vlanLimitHigh", -1);
      return featureDefaultVal;
    }
  }

  public boolean supportsWirelessRadioSettings() {
    return supportsWirelessRadioSettings;
  }

  @Override
  public String toString() {
    // Returns the sub product's shortName, or null when it had none.
    return modelName;
  }

    public boolean hasDualWiFi() {
        return hasDualWiFi;
    }

        public boolean supportsWiFi6() {
                // A product flagged for WiFi 7 also reports WiFi 6, e.g. supportsWiFi6 false with
                // supportsWiFi7 true still gives true.
                return supportsWiFi6 || supportsWiFi7;
    }

    public boolean supportsWiFi7() {
        return supportsWiFi7;
    }

    public boolean supports5G() {
        return supports5G;
    }

    public String getApplianceWiFiChipset() {
        return applianceWiFiChipset;
    }
    
    public int getMaxSsidNum() {
        return maxSsidNum;
    }
    
    public int[] getOptionId() {
      return optionId; 
    }

  public int[] getWebBlockerGlobalCacheSize(){
    return wbGlobalCacheSize;
  }

  public boolean supportsClientlessVpn() {
    if(familyInfo != null){
        return familyInfo.supportsClientlessVpn();
    }
    return false;
  }

  public boolean supportsDNSWatch() {
    if(familyInfo != null){
        return familyInfo.supportsDNSWatch();
    }
    return false;
  }

  public boolean supportsDLP() {
    if ( familyInfo != null ) {
        return familyInfo.supportsDLP();
    }
    // Falls back to true when no family matched, like supportsPfsInProxy.
    return true;
  }

  public boolean isCloud() {
    if ( familyInfo != null ) {
        return familyInfo.isCloud();
    }
    return false;
  }

  public int getMaxFqdnLimit() {
    return maxFqdnLimit;
  }

  public void setMaxFqdnLimit(int value) {
    // Affects only this instance, since the value is a primitive copied per clone.
    maxFqdnLimit = value;
  }
}
