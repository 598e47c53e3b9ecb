/*
 * Holds web gateway antivirus settings: an enabled flag, four action settings, a scan limit,
 * per-model scan limits and three HTTP rule categories. Static methods move these values to and
 * from an HttpProxyActionObj. clone builds a copy with cloned parts, copyContentTo writes into an
 * existing instance, and equals compares the contents. enableGAV, disableGAV and isGavEnabled walk
 * the three rule categories and switch rule actions between ALLOW and SCAN or look for SCAN.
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
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Provide a object for web gav rules related data.
 *
 */

public class WebGavSettingsObj implements Cloneable
{
	static Logger logger = Logger.getLogger(WebGavSettingsObj.class);

	// web enable gav
	private boolean gavEnabledFlag = false;

	/**
	 * virusFound and avError get defaults in the constructor; avTooLarge and avEncrypted may be
	 * null, which clone and copyContentTo treat as absent.
	 */
	private ActionSetting virusFound;
	private ActionSetting avError;
	private ActionSetting avTooLarge;
	private ActionSetting avEncrypted;
	/**
	 * Map from model name to a scan limit, read through getAvFileScanLimitForModel.
	 */
	private int scanLimit = 0;

	// per-model AV file scan limits
	private HashMap avFileScanPerModel = new HashMap();

	private HttpRulesCategoryObj reqUrlPathsRuleset;

	private HttpRulesCategoryObj contentTypesRuleset;
	private HttpRulesCategoryObj bodyContentTypesRuleset;

	/**
	 * Defaults: a virus found is dropped, an AV error is allowed, the optional too-large and
	 * encrypted settings are absent, and each rule category starts with its own name.
	 */
	public WebGavSettingsObj()
	{
		// set the default value of actionsetting
		virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP,  false, true);
		avError = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW , false, true);	
		avTooLarge = null;
		avEncrypted = null;
		
		reqUrlPathsRuleset = new HttpRulesCategoryObj("URL Paths");

		contentTypesRuleset = new HttpRulesCategoryObj("Content Type");

		bodyContentTypesRuleset = new HttpRulesCategoryObj("Body Content Type");
	}

	public boolean getGAVEnabledFlag()
	{
		return gavEnabledFlag;
	}

	public void setGAVEnabledFlag(boolean flag)
	{
		gavEnabledFlag = flag;
	}

	public ActionSetting getVirusFound()
	{
		return virusFound;
	}

	public void setVirusFound(ActionSetting as)
	{
		virusFound = as;
	}

	public ActionSetting getAvError()
	{
		return avError;
	}

	public void setAvError(ActionSetting as)
	{
		avError = as;
	}

	public ActionSetting getAvTooLarge()
	{
		return avTooLarge;
	}

	public void setAvTooLarge(ActionSetting as)
	{
		avTooLarge = as;
	}

	public ActionSetting getAvEncrypted()
	{
		return avEncrypted;
	}

	public void setAvEncrypted(ActionSetting as)
	{
		avEncrypted = as;
	}

	public int getScanLimit()
	{
		return scanLimit;
	}

	public void setScanLimit(int limit)
	{
		scanLimit = limit;
	}

	public HashMap getAvFileScanLimitPerModel()
	{
		return avFileScanPerModel;
	}

	public void setAvFileScanPerModel(HashMap map)
	{
		avFileScanPerModel = map;
	}

	/**
	 * A stored entry is converted to an int and divided by 1024 with integer division, so a stored
	 * 2048 gives 2 and 1500 gives 1. With no entry, it uses the first element of ModelInfo's
	 * limits array for that model.
	 */
	public int getAvFileScanLimitForModel(String model)
	{
		if (avFileScanPerModel.containsKey(model))
		{
			return Integer.valueOf("" + avFileScanPerModel.get(model)).intValue() / 1024;
		}
		else
		{
			int[] arr = ModelInfo.getAVFileScanLimitsInfo(model);
			return arr[0];
		}
	}

	/**
	 * Stores the given limit without scaling; a later get for this model returns it divided by
	 * 1024.
	 */
	public void setAvFileScanLimitForModel(String model, int limit)
	{
		avFileScanPerModel.put(model, new Integer(limit));
	}

	public HttpRulesCategoryObj getReqUrlPathsRuleset()
	{
		return reqUrlPathsRuleset;
	}

	public void setReqUrlPathsRuleset(HttpRulesCategoryObj rs)
	{
		reqUrlPathsRuleset = rs;
	}

	public HttpRulesCategoryObj getContentTypesRuleset()
	{
		return contentTypesRuleset;
	}

	public void setContentTypesRuleset(HttpRulesCategoryObj rs)
	{
		contentTypesRuleset = rs;
	}

	public HttpRulesCategoryObj getBodyContentTypesRuleset()
	{
		return bodyContentTypesRuleset;
	}

	public void setBodyContentTypesRuleset(HttpRulesCategoryObj rs)
	{
		bodyContentTypesRuleset = rs;
	}

	/**
	 * Compares the flag, the action settings and rule categories with sameContent helpers, and
	 * then the scan limit and the per-model map. The result depends on contents, not on identity.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WebGavSettingsObj))
		{
			return false;
		}

		WebGavSettingsObj tmp = (WebGavSettingsObj) obj;

		if (gavEnabledFlag != tmp.gavEnabledFlag) return false;
		if (!ActionSetting.sameContent(virusFound, tmp.virusFound)) return false;
		if (!ActionSetting.sameContent(avError, tmp.avError)) return false;
		if (!ActionSetting.sameContent(avTooLarge, tmp.avTooLarge)) return false;
		if (!ActionSetting.sameContent(avEncrypted, tmp.avEncrypted)) return false;

		if (!RulesCategoryObj.sameContent(reqUrlPathsRuleset, tmp.reqUrlPathsRuleset)) return false;
		if (!RulesCategoryObj.sameContent(contentTypesRuleset, tmp.contentTypesRuleset)) return false;
		if (!RulesCategoryObj.sameContent(bodyContentTypesRuleset, tmp.bodyContentTypesRuleset)) return false;

		if (scanLimit != tmp.scanLimit) return false;

		if (!sameAvFileScanPerModelContent(avFileScanPerModel, tmp.avFileScanPerModel)) return false;

		return true;
	}

	/**
	 * Two null maps match; one null and one non-null do not. Otherwise sizes must match, and each
	 * key of map1 must give an equal value with Objects.equals in map2.
	 */
	private boolean sameAvFileScanPerModelContent(HashMap map1, HashMap map2)
	{
		if ((map1 == null && map2 != null) || (map1 != null && map2 == null)) return false;

		if (map1 == null && map2 == null) return true;

		if (map1.size() != map2.size()) return false;

		for (Object key : map1.keySet())
		{
			if (!Objects.equals(map1.get(key), map2.get(key))) return false;
		}

		return true;
	}

	/**
	 * copy all data from <i>this<i> object to the given object.
	 *
	 * @param tmp the destination object
	 */
	public void copyContentTo(WebGavSettingsObj tmp)
	{
		// A null destination is ignored. For the optional settings, a null source clears the
		// destination, and a non-null source fills the destination's object, creating one first if
		// needed.
		if (tmp == null) return;

		// general info
		tmp.setGAVEnabledFlag(getGAVEnabledFlag());
		// The content is copied into the destination's own virusFound object; the reference is not
		// replaced.
		virusFound.copyContentTo(tmp.getVirusFound());

		// the optional av settings may be absent on either side
    if (avTooLarge == null)
    {
      tmp.setAvTooLarge(null);
    }
    else
    {
      if (tmp.getAvTooLarge() == null)
      {
        tmp.setAvTooLarge(new ActionSetting());
      }
      avTooLarge.copyContentTo(tmp.getAvTooLarge());
    }

    if (avEncrypted == null)
    {
      tmp.setAvEncrypted(null);
    }
    else
    {
      if (tmp.getAvEncrypted() == null)
      {
        tmp.setAvEncrypted(new ActionSetting());
      }
      avEncrypted.copyContentTo(tmp.getAvEncrypted());
    }
    avError.copyContentTo(tmp.getAvError());

		tmp.setScanLimit(scanLimit);
		// Getter and setter both work on the field directly, so after this the destination holds
		// the same map instance as this object.
		tmp.setAvFileScanPerModel(getAvFileScanLimitPerModel());

		// Each ruleset copies its content into the destination's existing ruleset object.
		reqUrlPathsRuleset.copyContentTo(tmp.reqUrlPathsRuleset);
		contentTypesRuleset.copyContentTo(tmp.contentTypesRuleset);
		bodyContentTypesRuleset.copyContentTo(tmp.bodyContentTypesRuleset);
	}

	/**
	 * Builds a new instance, then replaces its default fields with clones of this object's action
	 * settings and rulesets. The per-model map is copied into a new HashMap, so later puts on
	 * either object do not affect the other.
	 */
	public Object clone()
	{
		WebGavSettingsObj obj = new WebGavSettingsObj();

		obj.setGAVEnabledFlag(getGAVEnabledFlag());
		obj.virusFound = (ActionSetting) virusFound.clone();
		obj.avError = (ActionSetting) avError.clone();

    // clone av tooxxx settings: independent from gav enabled
    if (avTooLarge == null)
    {
      obj.setAvTooLarge(null);
    }
    else
    {
      obj.setAvTooLarge((ActionSetting) avTooLarge.clone());
    }

    if (avEncrypted == null)
    {
      obj.setAvEncrypted(null);
    }
    else
    {
      obj.setAvEncrypted( (ActionSetting) avEncrypted.clone());
    }

		obj.setScanLimit(scanLimit);
		obj.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));
		obj.reqUrlPathsRuleset = (HttpRulesCategoryObj) reqUrlPathsRuleset.clone();
		obj.contentTypesRuleset = (HttpRulesCategoryObj) contentTypesRuleset.clone();
		obj.bodyContentTypesRuleset = (HttpRulesCategoryObj) bodyContentTypesRuleset.clone();

		return obj;
	}

	/**
	 * Returns null for a null source. Otherwise each field is set from the matching getter on the
	 * proxy action, and the response header and body content-type rules fill the two content-type
	 * rulesets.
	 */
	public static WebGavSettingsObj getSettingsObj(HttpProxyActionObj paobj)
	{
		if (paobj == null) return null;

		WebGavSettingsObj obj = new WebGavSettingsObj();

		obj.setGAVEnabledFlag(paobj.getAvEnabledFlag());
		obj.setVirusFound(paobj.getVirusFound());
		obj.setAvError(paobj.getAvError());
		obj.setAvTooLarge(paobj.getAvTooLarge());
		obj.setAvEncrypted(paobj.getAvEncrypted());
		obj.setScanLimit(paobj.getAvFileScanLimit());
		obj.setAvFileScanPerModel(paobj.getAvFileScanLimitPerModel());

		obj.setReqUrlPathsRuleset(paobj.getReqUrlPathsRules());

		obj.setContentTypesRuleset(paobj.getRespHdContentTypeRules());
		obj.setBodyContentTypesRuleset(paobj.getRespGenBodyContentTypeRules());

		return obj;
	}

	/**
	 * Does nothing if either argument is null; otherwise writes each field back through the
	 * matching setter on the proxy action.
	 */
	public static void setSettingsObj(WebGavSettingsObj obj, HttpProxyActionObj paobj)
	{
		if (obj == null || paobj == null) return;

		paobj.setAvEnabledFlag(obj.getGAVEnabledFlag());
		paobj.setVirusFound(obj.getVirusFound());
		paobj.setAvError(obj.getAvError());
		paobj.setAvTooLarge(obj.getAvTooLarge());
		paobj.setAvEncrypted(obj.getAvEncrypted());
		paobj.setAvFileScanLimit(obj.getScanLimit());
		paobj.setAvFileScanPerModel(obj.getAvFileScanLimitPerModel());

		paobj.setReqUrlPathsRules(obj.getReqUrlPathsRuleset());
		paobj.setRespHdContentTypeRules(obj.getContentTypesRuleset());
		paobj.setRespGenBodyContentTypeRules(obj.getBodyContentTypesRuleset());
	}

	/**
	 * Function enableGAV() does the following tasks::
	 * <OL>
	 *  <LI><B>  find all the content type from reqUrlPaths, contentTypes & respGenBody</B>
	 *  <LI><B> change all the enabled ALLOW rules to SCAN </B>
	 * <LI> <B> change default value to SCAN if it's ALLOW</B>
	 * </OL>
	 *
	 */
	public void enableGAV()
	{
		// The URL paths, content types and body content types rulesets are handled the same way;
		// null ones are skipped.
		HttpRulesCategoryObj[] reqObjs = new HttpRulesCategoryObj[3];

		reqObjs[0] = this.reqUrlPathsRuleset;
		reqObjs[1] = this.contentTypesRuleset;
		reqObjs[2] = this.bodyContentTypesRuleset;

		for (int i = 0; i < reqObjs.length; i++)
		{
			HttpRulesCategoryObj reqObj = reqObjs[i];
			if (reqObj == null) continue;

			IRule[] rules = reqObj.getRules();

			for (int j = 0; j < rules.length; j++)
			{
				// Only enabled rules are changed. A disabled ALLOW rule stays ALLOW, so disableGAV
				// can later turn back exactly the rules this turned into SCAN.
				if (rules[j].isEnabled() && rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
				{
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
				}
			}

			// The default action changes whether or not any rule matched. For example, a ruleset
			// with default ALLOW and one enabled ALLOW rule ends up with both set to SCAN.
			ActionSetting defActionObj = reqObj.getDefActionSetting();
			if (defActionObj.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
			{
				defActionObj.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
			}
		}
	}

	/**
	 * Function disableGAV() does the following tasks::
	 * <OL>
	 *  <LI><B>  find all the content type from reqUrlPaths, contentTypes & respGenBody</B>
	 *  <LI><B> change all the enabled SCAN rules to ALLOW </B>
	 * <LI> <B> change default value to ALLOW if it's SCAN </B>
	 * </OL>
	 *
	 */
	public void disableGAV()
	{
		HttpRulesCategoryObj[] reqObjs = new HttpRulesCategoryObj[3];

		reqObjs[0] = this.reqUrlPathsRuleset;
		reqObjs[1] = this.contentTypesRuleset;
		reqObjs[2] = this.bodyContentTypesRuleset;

		for (int i = 0; i < reqObjs.length; i++)
		{
			HttpRulesCategoryObj reqObj = reqObjs[i];
			if (reqObj == null) continue;

			IRule[] rules = reqObj.getRules();

			for (int j = 0; j < rules.length; j++)
			{
				// This reverses enableGAV: enabled SCAN rules and a SCAN default become ALLOW, and
				// all other actions are kept.
				if (rules[j].isEnabled() && rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
				{
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				}
			}

			ActionSetting defActionObj = reqObj.getDefActionSetting();
			if (defActionObj.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
			{
				defActionObj.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
			}
		}
	}

	/**
	 * Function isGavEnabled() does the following tasks::
	 * <OL>
	 *  <LI><B>  find all the content type from reqUrlPaths, contentTypes & respGenBody</B>
	 *  <LI><B> if an enabled rule action is SCAN, return true </B>
	 * <LI> <B> if a default action is SCAN, return true; otherwise return false </B>
	 * </OL>
	 *
	 */
	public boolean isGavEnabled()
	{
		HttpRulesCategoryObj[] reqObjs = new HttpRulesCategoryObj[3];

		reqObjs[0] = this.reqUrlPathsRuleset;
		reqObjs[1] = this.contentTypesRuleset;
		reqObjs[2] = this.bodyContentTypesRuleset;

		for (int i = 0; i < reqObjs.length; i++)
		{
			HttpRulesCategoryObj reqObj = reqObjs[i];
			if (reqObj == null) continue;

			IRule[] rules = reqObj.getRules();

			for (int j = 0; j < rules.length; j++)
			{
				// Returns at the first enabled SCAN rule or SCAN default in any of the three
				// rulesets. For example, if all rules are ALLOW but the body content-type default
				// is SCAN, the result is true.
				if (rules[j].isEnabled() && rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
				{
					return true;
				}
			}

			ActionSetting defActionObj = reqObj.getDefActionSetting();
			if (defActionObj.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
			{
				return true;
			}
		}

		// Reached only when no ruleset has an enabled SCAN rule or a SCAN default, including when
		// all three rulesets are null.
		return false;
	}
}
