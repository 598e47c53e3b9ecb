/*
 * Holds the FTP gateway antivirus settings that the UI edits: the action for a found virus, the
 * action for a scan error, a global scan limit, a per-model file scan limit map, and the upload
 * and download rule categories. getSettingsObj builds an instance from an FtpProxyActionObj, and
 * setSettingsObj writes one back to it. clone and copyContentTo let an editor work on a separate
 * copy and then copy that copy's content into the original object, and equals compares the same
 * fields. enableGAV and disableGAV turn scanning on or off by swapping Allow and Scan on enabled
 * rules and on category defaults, and isGavEnabled reports whether any such Scan action exists.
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

public class FtpGavSettingsObj implements Cloneable
{
	static Logger logger = Logger.getLogger(FtpGavSettingsObj.class);

    private ActionSetting virusFound;
    private ActionSetting avError;
    /**
     * Global limit kept alongside the per-model map; equals and both copy paths carry it, and
     * setSettingsObj writes it to the proxy action's avFileScanLimit.
     */
    private int scanLimit = 0;
    /**
     * Raw map keyed by model name; getAvFileScanLimitForModel reads each value as a size in KB,
     * and a model with no entry falls back to ModelInfo.
     */
    private HashMap avFileScanPerModel = new HashMap();

    private GeneralRulesCategoryObj uploadRuleset;
    private GeneralRulesCategoryObj downloadRuleset;

    /**
     * Both action settings start as Drop with the same pair of flags, and each ruleset starts as a
     * new category named Upload or Download.
     */
    public FtpGavSettingsObj()
    {
    	virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);                
    	avError    = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);        	

        this.uploadRuleset   = new GeneralRulesCategoryObj("Upload");
        this.downloadRuleset = new GeneralRulesCategoryObj("Download");
    }

    /**
     * @return Returns the virus found action setting
     */
    public ActionSetting getVirusFound()
    {
        return virusFound;
    }

    /**
     * @param virusFound sets the virus found action setting
     */
    public void setVirusFound(ActionSetting virusFound)
    {
        this.virusFound = virusFound;
    }

    /**
     * @return Returns the avError.
     */
    public ActionSetting getAvError()
    {
        return avError;
    }

    /**
     * @param avError The avError to set.
     */
    public void setAvError(ActionSetting avError)
    {
        this.avError = avError;
    }

    /**
     * Get the scanLimit.
     */
    public int getScanLimit()
    {
        return scanLimit;
    }

    /**
     * Set the scanLimit.
     * @param scanLimit The scanLimit to set.
     */
    public void setScanLimit(int scanLimit)
    {
        this.scanLimit = scanLimit;
    }

    /**
     * Get the avFileScanLimitPerModel.
     */
    public HashMap getAvFileScanLimitPerModel()
    {
        return this.avFileScanPerModel;
    }

    /**
     * Set the avFileScanLimitPerModel.
     * @param avFileScanPerModel The per-model avFileScanLimit map to set.
     */
    public void setAvFileScanPerModel(HashMap avFileScanPerModel)
    {
        this.avFileScanPerModel = avFileScanPerModel;
    }

    /**
     * Get the avFileScanLimit (in MB) for a model.
     */
     public int getAvFileScanLimitForModel(String model)
     {
         // A stored entry wins over the model default, and ModelInfo is consulted only when the
         // key is absent.
         if (avFileScanPerModel.containsKey(model))
         {
             // String concatenation turns either an Integer or a String value into text, so both
             // parse here; a value that is not an integer string throws NumberFormatException.
             String size = avFileScanPerModel.get(model) + ""; // size in KB
             // Integer division from KB to MB truncates: 10240 gives 10, and 1500 gives 1.
             return Integer.valueOf(size).intValue() / 1024; // return size in MB
         }
         else
         {
             // Falls back to the first element of the array that ModelInfo returns for this model.
             return ModelInfo.getAVFileScanLimitsInfo(model)[0];
         }
		}    
     
    /**
     * Set the avFileScanLimit for a model.
     * @param scanLimit The avFileScanLimit to set.
     */
    public void setAvFileScanLimitForModel(String model, int scanLimit)
    {
    	// Stores the value unconverted and replaces any earlier entry for the same model; the int
    	// is boxed, so values written here are Integer objects.
    	avFileScanPerModel.put(model, new Integer(scanLimit));
    }

    /**
     * @return Returns the uploadRuleset.
     */
    public GeneralRulesCategoryObj getUploadRuleset()
    {
        return uploadRuleset;
    }

    /**
     * @param uploadRuleset The uploadRuleset to set.
     */
    public void setUploadRuleset(GeneralRulesCategoryObj uploadRuleset)
    {
        this.uploadRuleset = uploadRuleset;
    }

    /**
     * @return Returns the downloadRuleset.
     */
    public GeneralRulesCategoryObj getDownloadRuleset()
    {
        return downloadRuleset;
    }

    /**
     * @param downloadRuleset The downloadRuleset to set.
     */
    public void setDownloadRuleset(GeneralRulesCategoryObj downloadRuleset)
    {
        this.downloadRuleset = downloadRuleset;
    }

    /**
     * Compares content, not identity: the two action settings, both rulesets, the scan limit and
     * the per-model map, returning false at the first difference; a null argument fails the
     * instanceof test.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof FtpGavSettingsObj))
            return false;

        FtpGavSettingsObj srcDlg = (FtpGavSettingsObj) o;

        if( !ActionSetting.sameContent(this.virusFound, srcDlg.virusFound) )
        {
            return false;
        }

        if( !ActionSetting.sameContent(this.avError, srcDlg.avError) )
        {
            return false;
        }

        // download category
        if( !GeneralRulesCategoryObj.sameContent(this.downloadRuleset, srcDlg.downloadRuleset) )
        {
            return false;
        }

        // upload category
        if( !GeneralRulesCategoryObj.sameContent(this.uploadRuleset, srcDlg.uploadRuleset) )
        {
            return false;
        }

        if(this.scanLimit != srcDlg.scanLimit)
            return false;

        if(!sameAvFileScanPerModelContent(this.avFileScanPerModel, srcDlg.avFileScanPerModel))
            return false;

        return true;
    }

    /**
     * Two maps match when they have the same size and every key of map1 maps to an equal value in
     * map2; a key absent from map2 reads as null, so it matches only a null value in map1.
     */
    private boolean sameAvFileScanPerModelContent(HashMap map1, HashMap map2)
    {
        if(((map1 == null) && (map2 != null)) ||
           ((map1 != null) && (map2 == null)) ||
           (map1.size() != map2.size()))
        {
            return false;
        }

        if( map1 == null && map2 == null )
        {
            return true;
        }

        Iterator iter = map1.keySet().iterator();
        while(iter.hasNext())
        {
            Object key = iter.next();
            if( !Objects.equals(map1.get(key), map2.get(key)) )
                return false;
        }

        return true;
    }

    /*
     * Copy settings to another FtpGavSettingsObj instance
     */
    public void copyContentTo(FtpGavSettingsObj settings)
    {
        // A null target is ignored. The target's own action-setting and ruleset objects are passed
        // to this object's copyContentTo methods, so the target keeps those objects rather than
        // receiving this object's.
        if(null == settings)
            return;

        // virusFound
        this.virusFound.copyContentTo(settings.getVirusFound());

        //avError
        this.avError.copyContentTo(settings.getAvError());

        // file size limit
        settings.setScanLimit(this.scanLimit);

        // avFileScanPerModel
        HashMap perModel = this.getAvFileScanLimitPerModel();
        // The target gets its own HashMap with the same keys and values, so later puts on either
        // map do not show in the other; a null map stays null.
        settings.setAvFileScanPerModel(perModel == null ? null : new HashMap(perModel));

        // upload ruleset
        uploadRuleset.copyContentTo(settings.uploadRuleset);

        // download ruleset
        downloadRuleset.copyContentTo(settings.downloadRuleset);
    }

    /**
     * Builds a default instance and then replaces every field with a copy of this one's: the
     * action settings and rulesets through their clone methods, and the per-model map through a
     * new HashMap.
     */
    public Object clone()
    {
    	FtpGavSettingsObj newObj = new FtpGavSettingsObj();

        // deep copy the action settings
        newObj.virusFound = (ActionSetting)this.virusFound.clone();
        newObj.avError    = (ActionSetting)this.avError.clone();

        // file size limit
        newObj.setScanLimit(this.scanLimit);

        // avFileScanPerModel
        HashMap map = new HashMap(this.getAvFileScanLimitPerModel());
        // The per-model map must not be null here, because the HashMap copy constructor throws
        // NullPointerException on null.
        newObj.setAvFileScanPerModel(map);

        // upload and download rulesets
        newObj.uploadRuleset   = (GeneralRulesCategoryObj)this.uploadRuleset.clone();
        newObj.downloadRuleset = (GeneralRulesCategoryObj)this.downloadRuleset.clone();

        return newObj;
    }

    /**
     * Returns null for a null argument; otherwise each value from the proxy action's getters goes
     * to the matching setter, replacing the default action settings and rulesets that the
     * constructor created.
     */
    public static FtpGavSettingsObj getSettingsObj(FtpProxyActionObj proxyActionObj)
    {
        if( null == proxyActionObj )
            return null;

        FtpGavSettingsObj settingsObj = new FtpGavSettingsObj();

        settingsObj.setVirusFound( proxyActionObj.getVirusFound() );
        settingsObj.setAvError( proxyActionObj.getAvError() );
        settingsObj.setScanLimit( proxyActionObj.getAvFileScanLimit() );
        settingsObj.setAvFileScanPerModel( proxyActionObj.getAvFileScanLimitPerModel() );
        settingsObj.setUploadRuleset( proxyActionObj.getUploadRules() );
        settingsObj.setDownloadRuleset( proxyActionObj.getDownloadRules() );

        return settingsObj;
    }

    /**
     * Mirror of getSettingsObj: writes each setting back through the proxy action's setters, and
     * does nothing if either argument is null.
     */
    public static void setSettingsObj(FtpGavSettingsObj settings, FtpProxyActionObj proxyActionObj)
    {
        if( null == settings || null == proxyActionObj )
            return;

        proxyActionObj.setVirusFound( settings.getVirusFound() );
        proxyActionObj.setAvError( settings.getAvError() );
        proxyActionObj.setAvFileScanLimit( settings.getScanLimit() );
        proxyActionObj.setAvFileScanPerModel( settings.getAvFileScanLimitPerModel() );
        proxyActionObj.setUploadRules( settings.getUploadRuleset() );
        proxyActionObj.setDownloadRules( settings.getDownloadRuleset() );
    }

    /**
     * Handles the download category, then the upload category, and skips a null one. Only enabled
     * rules whose action is Allow become Scan; disabled rules and rules with any other action,
     * such as Drop, stay as they are.
     */
    public void enableGAV()
    {
        RulesCategoryObj [] rsets = new RulesCategoryObj [] {downloadRuleset, uploadRuleset};

        for( int i = 0; i < rsets.length; i++ )
        {
            RulesCategoryObj rset = rsets[i];

            if( null == rset )
            {
                continue;
            }

            // go through the category ruleset
            IRule [] rules = rset.getRules();
            for( int j = 0; j < rules.length; j++ )
            {
                // only switch enabled rules that have action=Allow to Scan
                if( rules[j].isEnabled() )
                {
                    if( rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
                    {
                        rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
                    }
                }
            }

            // now the category default action
            ActionSetting defActionSetting = rset.getDefActionSetting();

            // The default action has no enabled check, so it is switched whenever it is Allow,
            // whether or not any rule changed.
            if( defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
            {
                defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
            }
        }
    }


    /**
     * Reverse of enableGAV: enabled rules and category defaults set to Scan go back to Allow. A
     * rule that was already Scan before enableGAV also ends as Allow after enableGAV and then
     * disableGAV.
     */
    public void disableGAV()
    {
        RulesCategoryObj [] rsets = new RulesCategoryObj [] {downloadRuleset, uploadRuleset};

        for( int i = 0; i < rsets.length; i++ )
        {
            RulesCategoryObj rset = rsets[i];

            if( null == rset )
            {
                continue;
            }

            // go through the category ruleset
            IRule [] rules = rset.getRules();
            for( int j = 0; j < rules.length; j++ )
            {
                if( rules[j].isEnabled() )
                {
                    if( rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) )
                    {
                        rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                    }
                }
            }

            // now the category default action
            ActionSetting defActionSetting = rset.getDefActionSetting();

            if( defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) )
            {
                defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
        }
    }
    
    /**
     * Returns true at the first Scan action found, checking download before upload and, within
     * each category, the enabled rules before the default action. A Scan action on a disabled rule
     * does not count, and two null categories give false.
     */
    public boolean isGavEnabled()
    {
        RulesCategoryObj [] rsets = new RulesCategoryObj [] {downloadRuleset, uploadRuleset};

        for( int i = 0; i < rsets.length; i++ )
        {
            RulesCategoryObj rset = rsets[i];

            if( null == rset )
            {
                continue;
            }

            // go through the category ruleset
            IRule [] rules = rset.getRules();
            for( int j = 0; j < rules.length; j++ )
            {
                if( rules[j].isEnabled() )
                {
                    if( rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) )
                    {
                        // found an enabled rule with Scan, return true
                        return true;
                    }
                }
            }

            // now the category default action
            ActionSetting defActionSetting = rset.getDefActionSetting();

            if( defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) )
            {
                // found a default action with Scan, return true
                return true;
            }
        }

        // no Scan rule found
        return false;
    }
}
