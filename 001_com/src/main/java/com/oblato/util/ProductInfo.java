/*
 * Describes one product model built from a JSON catalog entry. parse turns one entry into one
 * ProductInfo per element of its subProduct array. Entry-level data, such as interface counts,
 * scan sizes and wireless flags, is shared across all of these objects, while each gets its own
 * model name, ids and feature defaults. Family-level questions go to the FamilyInfo looked up in
 * familyDict by familyType, and they return null or false when no family matched. Optional
 * link-speed and feature-default blocks are parsed by the nested classes.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;

/**
 * Fields have no setters and are assigned only inside parse; per-sub-product copies come from
 * clone.
 */
@SuppressWarnings("PMD.TooManyFields")
public class ProductInfo implements Serializable, Cloneable
{
  /** for initializing int values */
    public static final int UNKNOWN_INT_VALUE = -1;

    /** wizard default image */
    public static final String DEFAULT_WB_WIZARD_IMG = "Welcome1.jpg";

    private int productId;
    private String productCode;
    private String modelName;
    private int vanillaId;
    private int optionId[];
    private FeatureDefaultValue featureDefaultVal;
    private LinkSpeedInfo linkSpeedInfo;

    private String familyType;

    private int infsNum;

    private int infs1GCopper[];
    private int infs1GOptical[];
    private int infs10G[];
    private String infsLabels[];

    private int spamThreadNum[];
    private int spamScanSize[];
    private int gavScanSize[];
    private int dlpScanSize[];
    private int sslVpnNum[];
    private int tmActionMax;
    private long maxBps;
    private boolean hasWireless;
    private boolean supportsWirelessRadioSettings;
    private boolean supports802_11ac;
    private String qswModelFamilyStr;
    private int modelNameNum;
    private FamilyInfo familyInfo;

    /**
     * for product name shown in device selection dialog
     */
    @Override
    public String toString(){
      // Returns the sub-product's shortName, so lists display the model name.
      return modelName;
    }

    /**
     * unlike other <code>Object</code>'s, the <code>clone()</code> method must
     * be declared public in order to be used by others
     *
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
      // Object.clone makes a shallow copy, so arrays, linkSpeedInfo, featureDefaultVal and
      // familyInfo are shared between the original and the copy.
      return super.clone();
    }

    protected static ProductInfo[] parse(final JsonObject jobj, final Map<String, FamilyInfo> familyDict) {
        final ProductInfo prdInfo = new ProductInfo();
        final String prdId = jobj.getString("productId");
        // productId is read as hexadecimal, so "1A" gives 26, while productCode keeps the text
        // "1A".
        prdInfo.productId = Integer.parseInt(prdId, 16);
        prdInfo.productCode = prdId;

        final JsonObject lsInfo = jobj.getJsonObject("linkspeed");
        if (lsInfo != null) {
          // linkSpeedInfo stays null when the entry has no linkspeed object.
          prdInfo.linkSpeedInfo = LinkSpeedInfo.parse(lsInfo);
        }

        prdInfo.familyType = jobj.getString("familyType");
        // familyInfo is null when familyType is not a key of familyDict, and the delegating
        // methods below then fall back to null or false.
        prdInfo.familyInfo = familyDict.get(prdInfo.familyType);

        prdInfo.infsNum = jobj.getInt("infsNum", 0);

        // These arrays are parsed once; because clone is shallow, every sub-product object shares
        // these same array instances.
        prdInfo.infs1GCopper = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("infs1GCopper"));
        prdInfo.infs1GOptical = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("infs1GOptical"));
        prdInfo.infs10G = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("infs10G"));
        prdInfo.infsLabels = ModelInfo.JSONUtil.getStringArray(jobj.getJsonArray("infsLabels"));

        prdInfo.spamThreadNum = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("spamThreadNum"));
        prdInfo.spamScanSize = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("spamScanSize"));
        prdInfo.gavScanSize = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("gavScanSize"));
        prdInfo.dlpScanSize = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("dlpScanSize"));
        prdInfo.sslVpnNum = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("sslVpnNum"));
        prdInfo.tmActionMax = jobj.getInt("tmActionMax", 0);
        // get returns null for a missing key, and the instanceof check rejects both that and
        // non-numeric values, which then give 0; longValue drops any fractional part.
        prdInfo.maxBps = (jobj.get("maxBps") instanceof JsonNumber) ? ((JsonNumber) jobj.get("maxBps")).longValue() : 0;
        prdInfo.hasWireless = jobj.getBoolean("hasWireless", false);
        prdInfo.supportsWirelessRadioSettings = jobj.getBoolean("supportsWirelessRadioSettings", false);

        prdInfo.qswModelFamilyStr = jobj.getString("qswModelFamilyStr", null);
        prdInfo.supports802_11ac = jobj.getBoolean("supports802.11ac", false);

        final JsonArray subProdArr = jobj.getJsonArray("subProduct");
        // An empty subProduct array yields an empty result, and prdInfo itself is discarded.
        final int n = subProdArr.size();
        final ProductInfo arrProdInfo[] = new ProductInfo[n];
        try {
            for (int i = 0; i < n; i++) {
                // Sub-product 0 fills prdInfo before any clone is taken, so each later clone
                // starts with sub-product 0's values. modelName, vanillaId and optionId are
                // overwritten every time, but modelNameNum and featureDefaultVal keep sub-product
                // 0's values whenever a later sub-product has no digits in its name or no
                // featureDefaultVal block.
                final ProductInfo pi = (i==0) ? prdInfo : (ProductInfo)prdInfo.clone();
                arrProdInfo[i] = pi;

                final JsonObject subProdObj = subProdArr.getJsonObject(i);
                final String modelName = subProdObj.getString("shortName", null);
                pi.modelName = modelName;
                pi.vanillaId = subProdObj.getInt("vanillaId", 0);
                pi.optionId = ModelInfo.JSONUtil.getIntArray(subProdObj.getJsonArray("optionId"));

                // model #, eg. Firebox T10-D -> 10
                final Matcher m = Pattern.compile("\\d+").matcher(modelName);
                // Only the first run of digits counts, so "XY200W" gives 200. If parseInt fails,
                // for example on a digit run too long for an int, the field keeps its earlier
                // value.
                if (m.find()) {
                  try {
                    final String modelNameNumStr = m.group();
                    pi.modelNameNum = Integer.parseInt(modelNameNumStr);
                  } catch (final Exception ignore) {
                  }
                }

                final JsonObject featureDefVal = subProdObj.getJsonObject("featureDefaultVal");
                if (featureDefVal != null) {
                  pi.featureDefaultVal = FeatureDefaultValue.parse(featureDefVal);
                }
            }
        } catch (final CloneNotSupportedException e) {
            // Will never occur because we are using Cloneable interface.
          e.printStackTrace();
        }
        // Array order follows the order of the subProduct JSON array, with the uncloned prdInfo at
        // index 0.
        return arrProdInfo;
    }

    // methods delegated to familyInfo
    public String[] getPlatformInternalNames() {
      // With no matched family, this returns null rather than an empty array.
      if (familyInfo != null) {
        return familyInfo.getPlatformInternalNames();
      }
      return null;
    }

    // delegated to familyInfo
    public String getModelType() {
      if (familyInfo != null) {
        return familyInfo.getModelType();
      }
      return null;
    }

    // delegated to familyInfo
    public boolean supportsCustomInterface() {
      // Returns false when familyInfo is null, the same fallback every boolean delegate in this
      // group uses.
      if (familyInfo != null) {
        return familyInfo.supportsCustomInterface();
      }
      return false;
    }

    // delegated to familyInfo
    public boolean hasModem() {
      if (familyInfo != null) {
        return familyInfo.hasModem();
      }
      return false;
    }

    // delegated to familyInfo
    public FamilyInfo.AdditionalFeature getAdditionalFeature() {
      if (familyInfo != null) {
        return familyInfo.getAdditionalFeature();
      }
      return null;
    }

    // delegated to familyInfo
    public boolean supportsOptionalInfConfig() {
      if (familyInfo != null) {
        return familyInfo.supportsOptionalInfConfig();
      }
      return false;
    }

    // delegated to familyInfo
    public String getWizardSideImg() {
      if (familyInfo != null) {
        return familyInfo.getWizardSideImg();
      }
      return null;
    }

    // delegated to familyInfo
    public boolean supportsWgWbServer() {
      if (familyInfo != null) {
        return familyInfo.supportsWgWbServer();
      }
      return false;
    }

    // delegated to familyInfo
    public boolean supportsSHA2() {
      if (familyInfo != null) {
        return familyInfo.supportsSHA2();
      }
      return false;
    }

    public boolean supportsLA() {
      if (familyInfo != null) {
        return familyInfo.supportsLA();
      }
      return false;
    }

    public boolean hasExternalConsole() {
      if (familyInfo != null) {
        return familyInfo.hasExternalConsole();
      }
      return false;
    }

    // delegated to familyInfo
    public boolean supportsDLPTextExtraction() {
      if (familyInfo != null) {
        return familyInfo.supportsDLPTextExtraction();
      }
      return false;
    }

    // delegated to familyInfo
    public boolean supportsDynamicLA() {
      if (familyInfo != null) {
        return familyInfo.supportsDynamicLA();
      }
      return false;
    }

    // delegated to familyInfo
    public DeviceType getDeviceType() {
      // null when familyInfo is null; callers must handle a missing device type.
      if (familyInfo != null) {
        return familyInfo.getDeviceType();
      }
      return null;
    }

    public String getDeviceTypeId() {
      if (familyInfo != null) {
        return familyInfo.getDeviceTypeId();
      }
      return null;
    }

    // delegated to familyInfo
    public String getPlatformName() {
      if (familyInfo != null) {
        return familyInfo.getPlatformName();
      }
      return null;
    }

    // delegated to familyInfo
    public String getBaseVersion() {
      // Like the other version getter, this returns null when no family was matched.
      if (familyInfo != null) {
        return familyInfo.getBaseVersion();
      }
      return null;
    }

    // delegated to familyInfo
    public String getLastVersion() {
      if (familyInfo != null) {
        return familyInfo.getLastVersion();
      }
      return null;
    }

    // delegated to familyInfo
    public String getQswType() {
      if (familyInfo != null) {
        return familyInfo.getQswType();
      }
      return null;
    }

    // delegated to familyInfo
    public boolean supportsDLPEnterpriseRules() {
      if (familyInfo != null) {
        return familyInfo.supportsDLPEnterpriseRules();
      }
      return false;
    }

    // delegated to familyInfo
    public boolean supportsGWC() {
      if (familyInfo != null)
        return familyInfo.supportsGWC();
      return false;
    }

    // delegated to familyInfo
    public boolean isReducedAppControl() {
      if (familyInfo != null){
        return familyInfo.isReducedAppControl();
      }
      return false;
    }

    /**
     * Does current platform support dynamic routing(BGP, OSPF, etc)
     *
     * @return true if supported
     */
    public boolean supportsDynamicRouting() {
      if (familyInfo != null) {
        return familyInfo.supportsDynamicRouting();
      }
      return false;
    }

  public boolean supportsRA() {
    if (familyInfo != null) {
      return familyInfo.supportsRA();
    }
    return false;
  }

  /**
   * does this product support fire cluster
   *
   * @return true if this product supports fire cluster
   */
  public boolean supportsFireCluster() {
    if (familyInfo != null) {
      return familyInfo.supportsFireCluster();
    }
    return false;
  }

  /**
   * Returns false with no family, so an unmatched product never reports this capability.
   */
  public boolean canAutoStartPhase1Tunnel() {
    if (familyInfo != null) {
      return familyInfo.canAutoStartPhase1Tunnel();
    }
    return false;
  }

  public boolean isSupportedByPM() {
    if (familyInfo != null) {
      return familyInfo.isSupportedByPM();
    }
    return false;
  }

  public boolean hasUsbPort() {
    if (familyInfo != null) {
      return familyInfo.hasUsbPort();
    }
    return false;
  }

  /**
   * Same null-family fallback to false as the delegates above.
   */
  public boolean isUpgradableWfsFbX() {
    if (familyInfo != null) {
      return familyInfo.isUpgradableWfsFbX();
    }
    return false;
  }

  // end methods delegated to familyInfo


	public boolean isSupportsWirelessAcMode() {
		// Set from the JSON key "supports802.11ac", which defaults to false when absent.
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
   * Returns the internal array, which is shared with sibling sub-products from the same entry, so
   * writing into it changes them all.
   */
  public int[] getInfs1GCopper() {
    return this.infs1GCopper;
  }

  public int[] getInfs1GOptical() {
    return this.infs1GOptical;
  }

  public int[] getInfs10G() {
    return this.infs10G;
  }

  public String[] getInfsLabels() {
    return infsLabels;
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
   * Gives UNKNOWN_INT_VALUE (-1) both when the featureDefaultVal block is absent and when the
   * block lacks the l2tp key, so callers cannot tell these cases apart.
   */
  public int getFeatureL2tp(){
    if (featureDefaultVal != null) {
      return featureDefaultVal.l2tp;
    }
    return UNKNOWN_INT_VALUE;
  }

  public int getFeatureSslVpnUser(){
    if (featureDefaultVal != null) {
      return featureDefaultVal.sslVpnUser;
    }
    return UNKNOWN_INT_VALUE;
  }

  public int getFeatureVlanLimit(){
    if (featureDefaultVal != null) {
      return featureDefaultVal.vlanLimit;
    }
    return UNKNOWN_INT_VALUE;
  }

  /**
   * null either when there is no feature block or when the block lacks vlanLimitVersion.
   */
  public String getFeatureVlanLimitVersion(){
    if (featureDefaultVal != null) {
      return featureDefaultVal.vlanLimitVersion;
    }
    return null;
  }

  /**
   * Gives -1 when unknown, the same as the other integer feature getters.
   */
  public int getFeatureVlanLimitHigh(){
    if (featureDefaultVal != null) {
      return featureDefaultVal.vlanLimitHigh;
    }
    return UNKNOWN_INT_VALUE;
  }

  /**
   * get model number. eg. Firebox M400 => 400. might be useful to compare product
   *
   * @return eg. 400 if this product is Firebox M400
   */
  public int getModelNameNum() {
    // 0 when the model name has no digits and no earlier value was inherited from sub-product 0.
    return modelNameNum;
  }

  public LinkSpeedInfo getLinkSpeedInfo() {
    return linkSpeedInfo;
  }

  /**
   * @return the supportsWirelessRadioSettings
   */
  public boolean supportsWirelessRadioSettings() {
    // Read from supportsWirelessRadioSettings at parse time; it defaults to false.
    return supportsWirelessRadioSettings;
  }

  /**
   * returns the option IDs for this product. null if none
   *
   * @return option id for this product. null if none
   */
  public int[] getOptionId() {
    return optionId;
  }


  /**
   * Optional per-product link-speed block; type and intfType are null when their keys are missing.
   */
  public static class LinkSpeedInfo implements Serializable {

    private String type;
    private int[] intf;
    private String intfType;

    public static LinkSpeedInfo parse(final JsonObject jobj) {
      final LinkSpeedInfo info = new LinkSpeedInfo();
      info.type = jobj.getString("type", null);
      info.intf = ModelInfo.JSONUtil.getIntArray(jobj.getJsonArray("intf"));
      info.intfType = jobj.getString("intfType", null);
      return info;
    }

    public String getType() {
      return type;
    }

    public int[] getIntf() {
      return intf;
    }

    public String getIntfType() {
      return intfType;
    }
  }

  public static class FeatureDefaultValue implements Serializable {
    // -1 means unknown
    private int l2tp;
    private int sslVpnUser;
    private int vlanLimit;
    private String vlanLimitVersion;
    private int vlanLimitHigh;

    /**
     * Each missing integer key becomes UNKNOWN_INT_VALUE, and a missing vlanLimitVersion becomes
     * null.
     */
    public static FeatureDefaultValue parse(final JsonObject jobj) {
      final FeatureDefaultValue info = new FeatureDefaultValue();
      info.l2tp = jobj.getInt("l2tp", UNKNOWN_INT_VALUE);
      info.sslVpnUser = jobj.getInt("sslVpnUser", UNKNOWN_INT_VALUE);
      info.vlanLimit = jobj.getInt("vlanLimit", UNKNOWN_INT_VALUE);
      info.vlanLimitVersion = jobj.getString("vlanLimitVersion", null);
      info.vlanLimitHigh = jobj.getInt("vlanLimitHigh", UNKNOWN_INT_VALUE);
      return info;
    }
  }

}
