package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.Feature;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Static helpers that read the VLAN feature status. Their messages come from VLANConfigDialog.res,
 * so using this class also loads VLANConfigDialog.
 */
public class VLANLicenseUtils {

  private static Logger logger = Logger.getLogger(VLANLicenseUtils.class);         
  
  /* localization */
  private static String PMNotExistMsg, LMNotExistMsg, noVLANKeyMsg, VLANKeyMsg, excepNoVLANKeyMsg;
  
  static {
    // Errors are logged, and any message that was not localized keeps its English default.
    try {
      resourceDefaults();
      initLocalization();
    }catch (Throwable t){
      logger.error(t.getMessage(), t);
    }
  } 

  /* set localization defaults */
  private static void resourceDefaults() {
    PMNotExistMsg = "the Policy Manager doesn't exist.";
    LMNotExistMsg = "the License Manager doesn't exist.";
    noVLANKeyMsg = "there is no VLAN feature key.";
    VLANKeyMsg = "you only have feature key for {0} VLAN interfaces.";
    excepNoVLANKeyMsg = "there is no VLAN feature key. {0}";    
  } // eof resourceDefaults()

  /* localize resources */
  private static void initLocalization() {
    try {
      String msg = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANLicenseUtils.msg.PMNotExist");
      if (msg != null) { PMNotExistMsg = msg; }
      
      msg = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANLicenseUtils.msg.LMNotExist");
      if (msg != null) { LMNotExistMsg = msg; }
      
      msg = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANLicenseUtils.msg.noVLANKey");
      if (msg != null) { noVLANKeyMsg = msg; }
      
      msg = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANLicenseUtils.msg.VLANKey");
      if (msg != null) { VLANKeyMsg = msg; }
      
      msg = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANLicenseUtils.msg.excepNoVLANKey");
      if (msg != null) { excepNoVLANKeyMsg = msg; }
      
    }catch (Throwable t){
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  } // eof initLocalization
  
  /** 
  * @return True if the Feature.FEATURE_V_VLAN > 0//If license for max vlan > 0 return true 
  */ 
  public static boolean hasVLANLicense(IPropertyManager manager) {
    // A null manager, a null license manager or any thrown error all count as no license.
    if (manager == null) {
      return false;
    }
    try {
      int nMax = manager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_VLAN);
      return (nMax > 0);
    }catch (Throwable t){
      return false;
    }
  } // eof hasVLANLicense()
  
 /** 
 * @return A positive integer if the feature status of Feature.FEATURE_V_VLAN > 0 indicating the number of VLAN Interfaces licensed//Return that #
 */ 
  public static int numberOfLicensedVLANs(IPropertyManager manager) {
    if (manager == null) {
      return 0;
    }

    try {
      int nMax = manager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_VLAN);
      
      // A negative status is clamped to 0, so the result is never negative.
      return ((nMax > 0) ? nMax : 0);
    }catch (Throwable t){
      return 0;
    }

  } // eof numberOfLicensedVLANs()
 
  /** 
   * @param manager
   * @param nVLANCount
   * @return  Returns null if allowed or a string indicating why creating a new VLAN interface is not allowed//See if there are enough licenses to add a VLAN
   */ 
  public static String allowNewVLANInterface(IPropertyManager manager, int nVLANCount ) {
    // A negative count means the caller skipped the check, so the new VLAN is allowed without
    // consulting the license.
    if (nVLANCount < 0) { // Count is omitted
      return null;
    }
    if (manager == null) {    
      return PMNotExistMsg;
    }
    
    // A null manager and a null license manager return different messages.
    ILicenseManager lm = manager.getLicenseManager();
    if (lm == null) {
      return LMNotExistMsg;
    }
    
    try {
      int nMax =  lm.getFeatureStatus(Feature.FEATURE_V_VLAN);
     
      if (nMax <= 0) { // If max vlan <= 0 then we have no key
        return noVLANKeyMsg;
      } else {
        // The count is the number of existing VLANs. With a status of 4, counts 0 to 3 return
        // null. A count of 4 or more returns the "only {0}" message with 4.
        if (nVLANCount < nMax) { // less than allowed is fine
          return null; 
        } else {
          Object[] param = new Object[1];
          param[0] = Integer.valueOf(nMax);
          return MessageFormat.format(VLANKeyMsg, param);
        }
      }     
    } catch (LicenseManagerException lme) {     
      Object[] param = new Object[1];
      param[0] = lme.getMessage();
      return MessageFormat.format(excepNoVLANKeyMsg, param);
    }    
   
  } //eof allowNewVLANInterface()
   
} // eof VLANLicenseUtils
