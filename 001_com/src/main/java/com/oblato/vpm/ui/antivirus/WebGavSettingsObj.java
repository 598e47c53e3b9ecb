/*
 * Holds the web gateway antivirus settings the UI edits: actions for a found virus and for a
 * scanner error, a scan size limit with per-model overrides, and three HTTP rulesets for request
 * URL paths, response header content types and body content types. getSettingsObj and
 * setSettingsObj move these values between an HttpProxyActionObj and this object field by field,
 * while clone, copyContentTo and equals let the UI keep a working copy and detect edits.
 * enableGAV, disableGAV and isGavEnabled treat scanning as on when an enabled rule or a ruleset's
 * default action is set to scan, and switch it by flipping actions between allow and scan.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * @brief WebGavSettingsObj contains Web GAV settings.
 * This is a paired object of HttpProxyActionObj, which contains GAV configurations
 * as well, but it's used to support the UI.
 *
 */

public class WebGavSettingsObj implements Cloneable
{
	static Logger logger = Logger.getLogger(WebGavSettingsObj.class);

    // action if virus/worm is found
    private ActionSetting virusFound;
    // action on AV scan engine error
    private ActionSetting avError;

    // size used by AV scanner
    private int scanLimit = 0;
    /**
     * Per-model limits keyed by model string; a value only needs a string form that parses as an
     * int, because getAvFileScanLimitForModel converts it through a string.
     */
    private HashMap avFileScanPerModel = new HashMap();

    // scan trigger and the ruleset for the "Request URL Paths" engine
    private HttpRulesCategoryObj reqUrlPathsRuleset;
    // scan trigger and ruleset for the "response header" "Content Type" engine
    private HttpRulesCategoryObj contentTypesRuleset;
    // scan trigger and ruleset for the "Body" "Content Type" engine
    private HttpRulesCategoryObj bodyContentTypesRuleset;


    /**
     * The three rulesets start as new objects with these category names; scanLimit stays 0 and the
     * per-model map starts empty.
     */
    public WebGavSettingsObj()
    {
        virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true); // no log, enabled
        avError = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true); // no log, enabled

        reqUrlPathsRuleset = new HttpRulesCategoryObj("URL Paths");
        contentTypesRuleset = new HttpRulesCategoryObj("Content Type");
        bodyContentTypesRuleset = new HttpRulesCategoryObj("Body Content Type");
    }


    public ActionSetting getVirusFound()
    {
        return virusFound;
    }

    public void setVirusFound(ActionSetting virusFound)
    {
        this.virusFound = virusFound;
    }

    public ActionSetting getAvError()
    {
        return avError;
    }

    public void setAvError(ActionSetting avError)
    {
        this.avError = avError;
    }

    public int getScanLimit()
    {
        return scanLimit;
    }

    public void setScanLimit(int scanLimit)
    {
        this.scanLimit = scanLimit;
    }

    public HashMap getAvFileScanLimitPerModel()
    {
        return avFileScanPerModel;
    }

    public void setAvFileScanPerModel(HashMap avFileScanPerModel)
    {
        this.avFileScanPerModel = avFileScanPerModel;
    }

    /**
     * A stored value is divided by 1024, so 2048 returns 2; a model with no entry falls back to
     * the first value from ModelInfo, which is returned without division.
     */
    public int getAvFileScanLimitForModel(String model)
    {
        if(avFileScanPerModel.containsKey(model))
        {
            // Concatenating with "" turns an Integer or a String into text before parsing, so both
            // kinds are accepted; text that is not an integer throws NumberFormatException.
            String value = "" + avFileScanPerModel.get(model);
            return Integer.valueOf(value).intValue()/1024;
        }
        return ModelInfo.getAVFileScanLimitsInfo(model)[0];
    }

    public void setAvFileScanLimitForModel(String model, int limit)
    {
        // The limit is stored exactly as given, with no scaling, and replaces any earlier entry
        // for the model.
        avFileScanPerModel.put(model, new Integer(limit));
    }

    public HttpRulesCategoryObj getReqUrlPathsRuleset()
    {
        return reqUrlPathsRuleset;
    }

    public void setReqUrlPathsRuleset(HttpRulesCategoryObj reqUrlPathsRuleset)
    {
        this.reqUrlPathsRuleset = reqUrlPathsRuleset;
    }

    public HttpRulesCategoryObj getContentTypesRuleset()
    {
        return contentTypesRuleset;
    }

    public void setContentTypesRuleset(HttpRulesCategoryObj contentTypesRuleset)
    {
        this.contentTypesRuleset = contentTypesRuleset;
    }

    public HttpRulesCategoryObj getBodyContentTypesRuleset()
    {
        return bodyContentTypesRuleset;
    }

    public void setBodyContentTypesRuleset(HttpRulesCategoryObj bodyContentTypesRuleset)
    {
        this.bodyContentTypesRuleset = bodyContentTypesRuleset;
    }

    /**
     * Compares content rather than identity, using the static sameContent helpers for the action
     * settings and rulesets, then the scan limit and the per-model map.
     */
    public boolean equals(Object other)
    {
        if(other instanceof WebGavSettingsObj == false)
        {
            return false;
        }
        WebGavSettingsObj obj = (WebGavSettingsObj)other;
        if(ActionSetting.sameContent(virusFound, obj.virusFound) == false)
        {
            return false;
        }
        if(ActionSetting.sameContent(avError, obj.avError) == false)
        {
            return false;
        }
        if(RulesCategoryObj.sameContent(reqUrlPathsRuleset, obj.reqUrlPathsRuleset) == false)
        {
            return false;
        }
        if(RulesCategoryObj.sameContent(contentTypesRuleset, obj.contentTypesRuleset) == false)
        {
            return false;
        }
        if(RulesCategoryObj.sameContent(bodyContentTypesRuleset, obj.bodyContentTypesRuleset) == false)
        {
            return false;
        }
        if(scanLimit != obj.scanLimit)
        {
            return false;
        }
        if(sameAvFileScanPerModelContent(avFileScanPerModel, obj.avFileScanPerModel) == false)
        {
            return false;
        }
        return true;
    }

    /**
     * Two null maps count as equal, one null map does not, and maps of different sizes differ.
     */
    private boolean sameAvFileScanPerModelContent(HashMap map, HashMap another)
    {
        if((map == null && another == null))
        {
            return true;
        }
        // Short-circuit evaluation means size() is reached only when both maps are non-null.
        if((map == null && another != null) ||
           (map != null && another == null) ||
           (map.size() != another.size()))
        {
            return false;
        }
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext())
        {
            Object key = iter.next();
            // Values are matched with Objects.equals, so Integer 5 and String "5" differ; a key
            // absent from the second map reads as null and fails unless the first map also maps it
            // to null.
            if(!Objects.equals(map.get(key), another.get(key)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes into the target's existing action settings and rulesets through their own
     * copyContentTo instead of replacing them; a null target is ignored.
     */
    public void copyContentTo(WebGavSettingsObj another)
    {
        if(another == null)
        {
            return;
        }
        virusFound.copyContentTo(another.getVirusFound());
        avError.copyContentTo(another.getAvError());
        another.setScanLimit(scanLimit);
        another.setAvFileScanPerModel(this.getAvFileScanLimitPerModel());
        reqUrlPathsRuleset.copyContentTo(another.reqUrlPathsRuleset);
        contentTypesRuleset.copyContentTo(another.contentTypesRuleset);
        bodyContentTypesRuleset.copyContentTo(another.bodyContentTypesRuleset);
    }

    /**
     * Builds a fresh object and clones each action setting and ruleset; the per-model map is
     * copied into a new HashMap, so adding or replacing entries on the copy leaves this object's
     * map unchanged.
     */
    public Object clone()
    {
        WebGavSettingsObj obj = new WebGavSettingsObj();
        obj.virusFound = (ActionSetting)virusFound.clone();
        obj.avError = (ActionSetting)avError.clone();
        obj.setScanLimit(scanLimit);
        obj.setAvFileScanPerModel(new HashMap(this.getAvFileScanLimitPerModel()));
        obj.reqUrlPathsRuleset = (HttpRulesCategoryObj)reqUrlPathsRuleset.clone();
        obj.contentTypesRuleset = (HttpRulesCategoryObj)contentTypesRuleset.clone();
        obj.bodyContentTypesRuleset = (HttpRulesCategoryObj)bodyContentTypesRuleset.clone();
        return obj;
    }

    /**
     * Returns null for a null proxy object; otherwise stores each value from the proxy's getters
     * without cloning it here.
     */
    public static WebGavSettingsObj getSettingsObj(HttpProxyActionObj proxyObj)
    {
        if(proxyObj == null)
        {
            return null;
        }
        WebGavSettingsObj obj = new WebGavSettingsObj();
        obj.setVirusFound(proxyObj.getVirusFound());
        obj.setAvError(proxyObj.getAvError());
        obj.setScanLimit(proxyObj.getAvFileScanLimit());
        obj.setAvFileScanPerModel(proxyObj.getAvFileScanLimitPerModel());
        obj.setReqUrlPathsRuleset(proxyObj.getReqUrlPathsRules());
        obj.setContentTypesRuleset(proxyObj.getRespHdContentTypeRules());
        obj.setBodyContentTypesRuleset(proxyObj.getRespGenBodyContentTypeRules());
        return obj;
    }

    /**
     * Reverse of getSettingsObj; does nothing when either argument is null.
     */
    public static void setSettingsObj(WebGavSettingsObj obj, HttpProxyActionObj proxyObj)
    {
        if(obj == null || proxyObj == null)
        {
            return;
        }
        proxyObj.setVirusFound(obj.getVirusFound());
        proxyObj.setAvError(obj.getAvError());
        proxyObj.setAvFileScanLimit(obj.getScanLimit());
        proxyObj.setAvFileScanPerModel(obj.getAvFileScanLimitPerModel());
        proxyObj.setReqUrlPathsRules(obj.getReqUrlPathsRuleset());
        proxyObj.setRespHdContentTypeRules(obj.getContentTypesRuleset());
        proxyObj.setRespGenBodyContentTypeRules(obj.getBodyContentTypesRuleset());
    }

    // Switch all enabled rules that have an action of 'Allow'(Avoid Scanning) to 'GAV Scan'
    public void enableGAV()
    {
        // The three rulesets are walked the same way in all three methods, and a null ruleset is
        // skipped.
        HttpRulesCategoryObj[] rulesets = new HttpRulesCategoryObj[]
        {
                reqUrlPathsRuleset, contentTypesRuleset, bodyContentTypesRuleset
        };
        for(int p = 0; p < rulesets.length; p++)
        {
            HttpRulesCategoryObj currRuleset = rulesets[p];
            if(currRuleset == null)
            {
                continue;
            }
            IRule[] rules = currRuleset.getRules();
            for(int i = 0; i < rules.length; i++)
            {
                // Disabled rules keep their action.
                if(rules[i].isEnabled() == false)
                {
                    continue;
                }
                // Only ALLOW becomes SCAN; any other action is left unchanged.
                if(rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
                {
                    rules[i].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
                }
            }
            // The ruleset's default action is switched whether or not any rule changed.
            ActionSetting as = currRuleset.getDefActionSetting();
            if(as.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
            {
                as.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
            }
        }
    }

    // Switch all enabled rules that have an action of 'GAV Scan' to 'Allow'(Avoid Scanning)
    public void disableGAV()
    {
        HttpRulesCategoryObj[] rulesets = new HttpRulesCategoryObj[]
        {
                reqUrlPathsRuleset, contentTypesRuleset, bodyContentTypesRuleset
        };
        for(int p = 0; p < rulesets.length; p++)
        {
            HttpRulesCategoryObj currRuleset = rulesets[p];
            if(currRuleset == null)
            {
                continue;
            }
            IRule[] rules = currRuleset.getRules();
            for(int i = 0; i < rules.length; i++)
            {
                if(rules[i].isEnabled() == false)
                {
                    continue;
                }
                // Only SCAN becomes ALLOW, so rules set to another action such as drop stay as
                // they are.
                if(rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
                {
                    rules[i].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                }
            }
            // The default action follows the same rule, independent of the rules above.
            ActionSetting as = currRuleset.getDefActionSetting();
            if(as.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
            {
                as.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
        }
    }

    // If there is an enabled rule or a default action of 'GAV Scan' then GAV is enabled
    public boolean isGavEnabled()
    {
        HttpRulesCategoryObj[] rulesets = new HttpRulesCategoryObj[]
        {
                reqUrlPathsRuleset, contentTypesRuleset, bodyContentTypesRuleset
        };
        for(int p = 0; p < rulesets.length; p++)
        {
            HttpRulesCategoryObj currRuleset = rulesets[p];
            if(currRuleset == null)
            {
                continue;
            }
            IRule[] rules = currRuleset.getRules();
            for(int i = 0; i < rules.length; i++)
            {
                if(rules[i].isEnabled() == false)
                {
                    continue;
                }
                // Returns at the first enabled scanning rule; a ruleset's default action is
                // checked after its rules, before moving on to the next ruleset.
                if(rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
                {
                    return true;
                }
            }
            ActionSetting as = currRuleset.getDefActionSetting();
            if(as.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
            {
                return true;
            }
        }
        // False when no ruleset has an enabled scanning rule or a scanning default, including when
        // all three rulesets are null.
        return false;
    }

}
