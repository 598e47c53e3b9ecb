/*
 * Holds the FTP proxy's gateway antivirus settings: an enable flag, four action settings (virus
 * found, scan error, too large, encrypted), a scan limit, a map of per-model file scan limits, and
 * upload and download rulesets. getSettingsObj and setSettingsObj pass these values between an
 * FtpProxyActionObj and this object by reference. copyContentTo and clone instead give the target
 * its own map and its own settings objects. enableGAV and disableGAV rewrite rule actions between
 * ALLOW and SCAN in both rulesets, and isGavEnabled reports whether any SCAN action is present.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;

public class FtpGavSettingsObj
  implements Cloneable
{
  static Logger logger = Logger.getLogger( FtpGavSettingsObj.class );

  /**
   * Stored apart from the rules; isGavEnabled does not read it.
   */
  private boolean gavEnabledFlag = false;
  private ActionSetting virusFound;
  private ActionSetting avError;
  /**
   * avTooLarge and avEncrypted may be null, unlike virusFound and avError, which the constructor
   * sets; copyContentTo and clone keep a null as null.
   */
  private ActionSetting avTooLarge;
  private ActionSetting avEncrypted;
  private int           scanLimit = 0;
	/**
	 * Maps a model name to its file scan limit; getAvFileScanLimitForModel divides stored values
	 * by 1024 when reading them.
	 */
	private HashMap				  avFileScanPerModel = new HashMap();

  private GeneralRulesCategoryObj uploadRuleset;
  private GeneralRulesCategoryObj downloadRuleset;


  /**
   * New objects drop virus-found and scan-error traffic by default and start with new rulesets
   * named Upload and Download.
   */
  public FtpGavSettingsObj() {
    virusFound = new ActionSetting( ConfigConst.PROXY_RULE_ACTION_DROP, false, true );
    avError = new ActionSetting( ConfigConst.PROXY_RULE_ACTION_DROP, false, true );
    avTooLarge = null;
    avEncrypted = null;

    uploadRuleset = new GeneralRulesCategoryObj( "Upload" );
    downloadRuleset = new GeneralRulesCategoryObj( "Download" );
  }


	public boolean getGAVEnabledFlag() {
		return gavEnabledFlag;
	}



	public void setGAVEnabledFlag(boolean flag) {
		gavEnabledFlag = flag;
	}



	public ActionSetting getVirusFound() {
		return virusFound;
	}



	public void setVirusFound(ActionSetting setting) {
		virusFound = setting;
	}



	public ActionSetting getAvError() {
		return avError;
	}



	public void setAvError(ActionSetting setting) {
		avError = setting;
	}



	public ActionSetting getAvTooLarge() {
		return avTooLarge;
	}

	
	
	public void setAvTooLarge(ActionSetting setting) {
		avTooLarge = setting;
	}



	public ActionSetting getAvEncrypted() {
		return avEncrypted;
	}

	
	
	public void setAvEncrypted(ActionSetting setting) {
		avEncrypted = setting;
	}



	public int getScanLimit() {
		return scanLimit;
	}



	public void setScanLimit(int limit) {
		scanLimit = limit;
	}



	public HashMap getAvFileScanLimitPerModel() {
		return avFileScanPerModel;
	}



	/**
	 * Stores the given map itself, so later changes to that map show up here;
	 * getAvFileScanLimitForModel and clone expect it to be non-null.
	 */
	public void setAvFileScanPerModel(HashMap avFileScanLimitPerModel) {
		this.avFileScanPerModel = avFileScanLimitPerModel;
	}

	
	
	/**
	 * A stored entry is read through its string form and divided by 1024 with integer division, so
	 * 5120 gives 5 and 1500 gives 1. A model without an entry falls back to the first element of
	 * ModelInfo.getAVFileScanLimitsInfo for that model, which is not divided.
	 */
	public int getAvFileScanLimitForModel(String modelName) {
		if ( avFileScanPerModel.containsKey(modelName) ) {
			return Integer.valueOf( avFileScanPerModel.get(modelName) + "" ).intValue() / 1024;
		}
		return ModelInfo.getAVFileScanLimitsInfo(modelName)[0];
	}



	/**
	 * Stores the limit exactly as given, without the 1024 factor that getAvFileScanLimitForModel
	 * applies when reading.
	 */
	public void setAvFileScanLimitForModel(String modelName, int limit) {
		avFileScanPerModel.put(modelName, new Integer(limit));
	}
	
	

  public GeneralRulesCategoryObj getUploadRuleset() {
    return uploadRuleset;
  }



  public void setUploadRuleset(GeneralRulesCategoryObj rules) {
    this.uploadRuleset = rules;
  }



  public GeneralRulesCategoryObj getDownloadRuleset() {
    return this.downloadRuleset;
  }



  public void setDownloadRuleset(GeneralRulesCategoryObj rules) {
    this.downloadRuleset = rules;
  }



  /**
   * Two objects are equal only when every field matches, including both rulesets and the per-model
   * map compared by content; any other type, including null, gives false.
   */
  public boolean equals(Object obj) {
    if ( !(obj instanceof FtpGavSettingsObj) ) {
      return false;
    }

    FtpGavSettingsObj other = (FtpGavSettingsObj)obj;

    if (this.gavEnabledFlag != other.gavEnabledFlag) {
      return false;
    }

    if ( !ActionSetting.sameContent(virusFound, other.virusFound) ) {
      return false;
    }

    if ( !ActionSetting.sameContent(this.avError, other.avError) ) {
      return false;
    }

    if ( !ActionSetting.sameContent(this.avTooLarge, other.avTooLarge) ) {
      return false;
    }

    if ( !ActionSetting.sameContent(this.avEncrypted, other.avEncrypted) ) {
      return false;
    }

    if ( !GeneralRulesCategoryObj.sameContent(downloadRuleset, other.downloadRuleset) ) {
			return false;
    }

    if ( !GeneralRulesCategoryObj.sameContent(this.uploadRuleset, other.uploadRuleset) ) {
      return false;
    }

    if (this.scanLimit != other.scanLimit) {
      return false;
    }

    if ( !sameAvFileScanPerModelContent(this.avFileScanPerModel, other.avFileScanPerModel) ) {
			return false;
		}

    return true;
  }



  /**
   * Both null counts as equal and exactly one null as different. Otherwise the sizes must match
   * and each key of m1 must map to an equal value in m2, so {A=1} and {A=2} differ.
   */
  private boolean sameAvFileScanPerModelContent(HashMap m1, HashMap m2) {
    if (m1 == null && m2 == null) {
      return true;
    }

    if ( (m1 == null && m2 != null) || (m1 != null && m2 ==null) || (m1.size() != m2.size())  ) {
      return false;
    }

		Iterator it = m1.keySet().iterator();
    while (it.hasNext()) {
			Object key = it.next();
			Object obj1 = m1.get(key);
			Object obj2 = m2.get(key);
			if (!Objects.equals(obj1, obj2)) {
				return false;
			}
    }
    return true;
  }



  /**
   * Action settings and rulesets are copied into the target's own objects. Null avTooLarge and
   * avEncrypted are carried over as null. The per-model map is copied, so the target gets its own
   * map instance.
   */
  public void copyContentTo(FtpGavSettingsObj obj) {
    if (obj == null) {
      return;
    }
    obj.setGAVEnabledFlag( this.getGAVEnabledFlag() );
    // Writes into the target's existing virusFound and avError, so those must be non-null on the
    // target.
    virusFound.copyContentTo( obj.getVirusFound() );
    avError.copyContentTo( obj.getAvError() );

    if (this.avTooLarge == null) {
      obj.setAvTooLarge(null);
    }
    else {
      // A target with no setting yet gets a fresh ActionSetting to copy into, so it never shares
      // this object's instance.
      if (obj.getAvTooLarge() == null) {
        obj.setAvTooLarge( new ActionSetting() );
      }

      avTooLarge.copyContentTo( obj.getAvTooLarge() );
    }

    if (this.avEncrypted == null) {
      obj.setAvEncrypted(null);
    }
    else {
      if (obj.getAvEncrypted() == null) {
        obj.setAvEncrypted( new ActionSetting() );
      }

      avEncrypted.copyContentTo( obj.getAvEncrypted() );
    }

    obj.setScanLimit(this.scanLimit);
    HashMap perModel = this.getAvFileScanLimitPerModel();
    // A null map stays null on the target; otherwise the target gets a shallow copy whose values
    // are the same objects.
    obj.setAvFileScanPerModel( perModel == null ? null : new HashMap(perModel) );
    // The target's rulesets are written in place and must already exist.
    uploadRuleset.copyContentTo( obj.uploadRuleset );
    downloadRuleset.copyContentTo( obj.downloadRuleset );
  }



  /**
   * Like copyContentTo, the clone gets its own HashMap of per-model limits. Its action settings
   * and rulesets are cloned as well.
   */
  public Object clone() {
    Object retObj = null;

    // Starts from the constructor defaults and then overwrites every field, so none of the
    // defaults survive.
    FtpGavSettingsObj clonedObj = new FtpGavSettingsObj();
    clonedObj.setGAVEnabledFlag( this.getGAVEnabledFlag() );

    clonedObj.virusFound = (ActionSetting)(this.virusFound.clone());
    clonedObj.avError = (ActionSetting)(this.avError.clone());

    if (this.avTooLarge == null) {
      clonedObj.setAvTooLarge(null);
    }
    else {
      clonedObj.setAvTooLarge( (ActionSetting)(this.avTooLarge.clone()) );
    }

    if (this.avEncrypted == null) {
      clonedObj.setAvEncrypted(null);
    }
    else {
      clonedObj.setAvEncrypted( (ActionSetting)(this.avEncrypted.clone()) );
    }

    clonedObj.setScanLimit(this.scanLimit);
    // The map must be non-null here, since HashMap's copy constructor rejects null.
    clonedObj.setAvFileScanPerModel( new HashMap(this.getAvFileScanLimitPerModel()) );
    clonedObj.uploadRuleset = (GeneralRulesCategoryObj)(this.uploadRuleset.clone());
    clonedObj.downloadRuleset = (GeneralRulesCategoryObj)(this.downloadRuleset.clone());

    retObj = clonedObj;

    return retObj;
  }



    /**
     * Returns null for a null proxy action. The setters store what the proxy action's getters
     * return, so the result holds those values rather than copies made here.
     */
    public static FtpGavSettingsObj getSettingsObj(FtpProxyActionObj proxyAction) {
        if (proxyAction == null) {
            return null;
        }

        FtpGavSettingsObj retObj = new FtpGavSettingsObj();
        retObj.setGAVEnabledFlag( proxyAction.getAvEnabledFlag() );

        retObj.setVirusFound( proxyAction.getVirusFound() );
        retObj.setAvError( proxyAction.getAvError() );

        retObj.setAvTooLarge( proxyAction.getAvTooLarge() );
        retObj.setAvEncrypted( proxyAction.getAvEncrypted() );

        retObj.setScanLimit( proxyAction.getAvFileScanLimit() );
        retObj.setAvFileScanPerModel( proxyAction.getAvFileScanLimitPerModel() ); 

        retObj.setUploadRuleset( proxyAction.getUploadRules() );
        retObj.setDownloadRuleset( proxyAction.getDownloadRules() );

        return retObj;
    }

    
  /**
   * Does nothing if either argument is null; otherwise hands this object's values to the proxy
   * action's setters as they are, without copying them here.
   */
  public static void setSettingsObj(FtpGavSettingsObj settingsObj, FtpProxyActionObj proxyAction) {
    if (settingsObj == null || proxyAction == null) {
      return;
    }

    proxyAction.setAvEnabledFlag( settingsObj.getGAVEnabledFlag() );

    proxyAction.setVirusFound( settingsObj.getVirusFound() );
    proxyAction.setAvError( settingsObj.getAvError() );

    proxyAction.setAvTooLarge( settingsObj.getAvTooLarge() );
    proxyAction.setAvEncrypted( settingsObj.getAvEncrypted() );

    proxyAction.setAvFileScanLimit( settingsObj.getScanLimit() );

		proxyAction.setAvFileScanPerModel( settingsObj.getAvFileScanLimitPerModel() ); 

    proxyAction.setUploadRules( settingsObj.getUploadRuleset() );
    proxyAction.setDownloadRules( settingsObj.getDownloadRuleset() );
  }



  // switch enabled ALLOW action rules and ALLOW default action to SCAN for the 2 categories: upload and download if any
  public void enableGAV() {
    // Download is processed before upload, and a null ruleset is skipped. Only enabled rules
    // change, so an enabled ALLOW rule becomes SCAN while a disabled ALLOW rule stays ALLOW. The
    // default action is switched whenever it is ALLOW.
    RulesCategoryObj[] settingsArr = new RulesCategoryObj[] {
                                                              this.downloadRuleset, 
                                                              this.uploadRuleset
                                                            };

    for (int i = 0;  i < settingsArr.length;  ++i) {
      RulesCategoryObj ruleSet = settingsArr[i];
      if (ruleSet != null) {
        IRule[] rules = ruleSet.getRules();
        for (int j = 0;  j < rules.length;  ++j) {
          IRule r = rules[j];
          if ( r.isEnabled() && r.getAction().equals( ConfigConst.PROXY_RULE_ACTION_ALLOW ) ) {
            r.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
          }
        }

        ActionSetting defActionSetting = ruleSet.getDefActionSetting();
        if ( defActionSetting.getAction().equals( ConfigConst.PROXY_RULE_ACTION_ALLOW ) ) {
          defActionSetting.setAction( ConfigConst.PROXY_RULE_ACTION_SCAN );
        }
      }
    }
  }


  // switch enabled SCAN action rules and SCAN default action back to ALLOW for the 2 categories: upload and download if any
  public void disableGAV() {
    // Not an exact undo of enableGAV: an enabled rule that was already SCAN before enableGAV also
    // becomes ALLOW here.
    RulesCategoryObj[] settingsArr = new RulesCategoryObj[] {
                                                              this.downloadRuleset, 
                                                              this.uploadRuleset
                                                            };

    for (int i = 0;  i < settingsArr.length;  ++i) {
      RulesCategoryObj ruleSet = settingsArr[i];
      if (ruleSet != null) {
        IRule[] rules = ruleSet.getRules();
        for (int j = 0;  j < rules.length;  ++j) {
          IRule r = rules[j];
          if ( r.isEnabled() && r.getAction().equals( ConfigConst.PROXY_RULE_ACTION_SCAN ) ) {
            r.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
          }
        }

        ActionSetting defActionSetting = ruleSet.getDefActionSetting();
        if ( defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) ) {
          defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        }
      }
    }
  }


  
  // check if at least one of the 2 categories: upload and download is GAV enabled
  public boolean isGavEnabled() {
    // Returns true at the first enabled SCAN rule or SCAN default action in either ruleset. Null
    // rulesets are skipped and disabled SCAN rules do not count, so two rulesets with no such
    // action give false.
    RulesCategoryObj[] settingsArr = new RulesCategoryObj[] {
                                                              this.downloadRuleset, 
                                                              this.uploadRuleset
                                                            };

    for (int i = 0;  i < settingsArr.length;  ++i) {
      RulesCategoryObj ruleset = settingsArr[i];
      if (ruleset != null) {
        IRule[] rules = ruleset.getRules();
        for (int j = 0;  j < rules.length;  ++j) {
          IRule r = rules[j];
          if ( r.isEnabled() && r.getAction().equals( ConfigConst.PROXY_RULE_ACTION_SCAN ) ) {
            return true;
          }
        }

        ActionSetting defActionSetting = ruleset.getDefActionSetting();
        if ( defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) ) {
          return true;
        }
      }
    }
    return false;
  }

}
