package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that turn proxy action objects and their rule categories into JDOM elements. Each
 * writer appends to the parent it is given.
 */
public class Proxy
{
    static Logger logger = Logger.getLogger(Proxy.class);

    /**
     * Appends a proxy-action element holding the common settings and then an h323 block. Unlike
     * the SIP form, it has no topology-hiding flag and no registration timeout.
     */
    private static void xmlH323Proxy(Element root, H323ProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element h323 = new Element("h323");
            proxy.addContent(h323);

            h323.addContent(new Element("enable-normalization").setText(String.valueOf(obj.getHeaderNormalization())));
            h323.addContent(new Element("enable-dirharvesting").setText(String.valueOf(obj.getDirHarvesting())));
            h323.addContent(new Element("max-sessions").setText(String.valueOf(obj.getMaxConnections())));
            h323.addContent(new Element("user-agent").setText(obj.getUserAgent()));

            Element timeout = new Element("timeout");
            h323.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeoutValue())));

            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // denied-codecs
            Element denied_codecs = new Element("denied-codecs");
            // The wrapper is attached before xmlCategory runs, so a null category leaves an empty
            // denied-codecs element rather than none. The same holds for from and to below.
            h323.addContent(denied_codecs);
            xmlCategory(denied_codecs, obj.getDeniedCodecs());

            // acl
            Element acl = new Element("acl");
            h323.addContent(acl);
            acl.addContent(new Element("enabled").setText(String.valueOf(obj.getAclEnabledFlag())));

            // from
            Element from = new Element("from");
            acl.addContent(from);
            xmlCategory(from, obj.getFromAclAddresses());

            // to
            Element to = new Element("to");
            acl.addContent(to);
            xmlCategory(to, obj.getToAclAddresses());

            // transaction
            Element transaction = new Element("transaction");
            h323.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            // Any failure is logged and swallowed, so the caller never sees it. Elements appended
            // before the failure, including proxy-action itself, stay attached to root.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlSipProxy(Element root, SipProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element sip = new Element("sip");
            proxy.addContent(sip);

            sip.addContent(new Element("enable-normalization").setText(String.valueOf(obj.getHeaderNormalization())));
            // Topology hiding and the registration timeout below exist only in the SIP form.
            sip.addContent(new Element("enable-topology-hiding").setText(String.valueOf(obj
                    .getEnableTopologyHiding())));
            sip.addContent(new Element("enable-dirharvesting").setText(String.valueOf(obj.getDirHarvesting())));
            sip.addContent(new Element("max-sessions").setText(String.valueOf(obj.getMaxConnections())));
            sip.addContent(new Element("user-agent").setText(obj.getUserAgent()));

            Element timeout = new Element("timeout");
            sip.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeoutValue())));
            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // The registration timeout is written only when both its value and its action are set.
            // With either one null, the whole regTimeout element is left out.
            if (obj.getForceRegistrationExpValue() != null && obj.getForceRegistrationExpActn() != null)
            {
                Element regTimeout = new Element("regTimeout");
                sip.addContent(regTimeout);
                regTimeout.addContent(new Element("value").setText(String
                        .valueOf(obj.getForceRegistrationExpValue())));
                Element regTimeoutAction = new Element("action");
                regTimeout.addContent(regTimeoutAction);
                ActionSettingXML.xmlActionSetting(regTimeoutAction, obj.getForceRegistrationExpActn());
            }

            // denied-codecs
            Element denied_codecs = new Element("denied-codecs");
            sip.addContent(denied_codecs);
            xmlCategory(denied_codecs, obj.getDeniedCodecs());

            // acl
            Element acl = new Element("acl");
            sip.addContent(acl);
            acl.addContent(new Element("enabled").setText(String.valueOf(obj.getAclEnabledFlag())));

            // from
            Element from = new Element("from");
            acl.addContent(from);
            xmlCategory(from, obj.getFromAclAddresses());

            // to
            Element to = new Element("to");
            acl.addContent(to);
            xmlCategory(to, obj.getToAclAddresses());

            // transaction
            Element transaction = new Element("transaction");
            sip.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlHttpsProxy(Element root, HttpsProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy);
            Element https = new Element("https");
            proxy.addContent(https);

            Element ocsp = new Element("ocsp");
            https.addContent(ocsp);
            // OCSP settings are converted through MappingUtils rather than written with
            // String.valueOf.
            ocsp.addContent(new Element("active").setText(MappingUtils.fromOCSPActiveValue(obj.getOCSPActive())));
            ocsp.addContent(new Element("unknown_handling").setText(MappingUtils.fromOCSPUnknownHandlingValue(obj
                    .getOCSPUnknownHandling())));
            
            // redirect-to is always written, whatever the redirect value.
            https.addContent(new Element("redirect-to").setText(obj.getRedirectProxyAction()));

            // ssl filter
            xmlSSLFilter(obj, https);

            // bypass-list
            if ((obj.getBypassList() != null) && (obj.getBypassList().size() > 0))
            {
                // The bypass-list element is left out when the list is null or empty.
                // String.valueOf would write a null entry as the text "null".
                Element bypass_list = new Element("bypass-list");
                https.addContent(bypass_list);
                ArrayList bypass = obj.getBypassList();
                for (int i = 0; i < bypass.size(); i++)
                    bypass_list.addContent(new Element("bypass").setText(String.valueOf(bypass.get(i))));
            }

            https.addContent(new Element("timeout").setText(String.valueOf(obj.getIdleTimeout())));
            // Omitted when the flag is null. Otherwise the element holds the negation of the flag,
            // so a true value is written as allow-non-ssl false.
            if (obj.getAllowSSLCompliantTraffic() != null)
                https.addContent(new Element("allow-non-ssl").setText(String.valueOf(!obj.getAllowSSLCompliantTraffic()
                        .booleanValue())));

            // filter
            Element filter = new Element("filter");
            https.addContent(filter);
            filter.addContent(new Element("helper-name").setText(obj.getFilterHelperName()));
            filter.addContent(new Element("bypass").setText(obj.getBypass()));

            // domain-name
            Element domain_name = new Element("domain-name");
            https.addContent(domain_name);

            Element rules = new Element("rules");
            domain_name.addContent(rules);
            xmlCategory(rules, obj.getDomainNameRules());

            // transaction
            Element transaction = new Element("transaction");
            https.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());

            // WebBlocker-based inspection, only with a filter helper and an active SSL filter
            if (obj.getWbDPI() != null &&
                    !(obj.getFilterHelperName().equals("")) &&
                    obj.getSSLFilter() != null &&
                    obj.getSSLFilter().getActive())
            {
                Element wb_inspect = new Element("wb-inspect");
                https.addContent(wb_inspect);
                xmlWbInspect(wb_inspect, obj.getWbDPI());
            }
        }
        catch (Throwable e)
        {
            // As in the other writers, a failure part way leaves a partly filled https element in
            // the tree.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes the WebBlocker-based inspection settings.
     * 
     * @param wbInspectElem
     *            Parent element
     * @param wbdpi
     *            Object containing settings
     */
    public static void xmlWbInspect(Element wbInspectElem,
            HttpsProxyActionObj.WebBlockerBasedDPI wbdpi)
    {
        try
        {
            wbInspectElem.addContent(new Element("websense").setText(String.valueOf(wbdpi.isWebsense())));
            wbInspectElem.addContent(new Element("log").setText(String.valueOf(wbdpi.getLog())));
            wbInspectElem.addContent(new Element("inspect-uncategorized").setText(String.valueOf(wbdpi
                    .getUncategorized())));
            // cat-list is left out when the list is null or empty. Each entry becomes an integer
            // element in list order.
            if (wbdpi.getCatList() != null && wbdpi.getCatList().size() > 0)
            {
                Element cat_list = new Element("cat-list");
                wbInspectElem.addContent(cat_list);
                for (int i = 0; i < wbdpi.getCatList().size(); i++)
                    cat_list.addContent(new Element("integer").setText(String
                            .valueOf(wbdpi.getCatList().get(i))));
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlTftpProxy(Element root, TftpProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element tftp = new Element("tftp");
            proxy.addContent(tftp);

            Element timeout = new Element("timeout");
            tftp.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeout())));

            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // download
            Element download = new Element("download");
            tftp.addContent(download);
            xmlCategory(download, obj.getDownloadRules());

            // upload
            Element upload = new Element("upload");
            tftp.addContent(upload);
            xmlCategory(upload, obj.getUploadRules());

            // transaction
            Element transaction = new Element("transaction");
            tftp.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Writes the rules of a RulesCategoryObj in the short form,
     * skipping the "Uncategorized" rule.
     */
    public static void xmlSurfControlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {
            // The name test is exact and case-sensitive, so only a rule named exactly
            // "Uncategorized" is skipped.
            if (!rules[i].getName().equals("Uncategorized"))
            {
                xmlRuleSmall(parentEle, rules[i]);
            }
        }

        // defaults
        Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        // The default action uses the short action form, matching the rules above it.
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    /**
     * Writes the rules of a RulesCategoryObj in the short form.
     */
    public static void xmlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {

            // Unlike xmlSurfControlCategorySmall, no rule is skipped here, including one named
            // "Uncategorized".
            xmlRuleSmall(parentEle, rules[i]);

        }

        // defaults
        final Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    /**
     * Writes the WebBlocker rules of a RulesCategoryObj in the short form,
     * only those whose action differs from the default action.
     */
    public static void xmlWbSurfControlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        IRule[] rules = c.getRules();
        // The default action is read before the loop, so it must be present even when the category
        // has no rules. Each rule is compared to it by exact string equality.
        final String defActionSetting = c.getDefActionSetting().getAction();
        for (int i = 0; i < rules.length; i++)
        {

            // A rule with the default action is left out, since the fallthrough element already
            // carries that action.
            if (!rules[i].getAction().equals(defActionSetting))
            {
                xmlWbSurfControlRuleSmall(parentEle, rules[i]);
            }

        }

        // defaults
        final Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    /**
     * Only general rules are written in this form; a rule of any other type produces nothing.
     */
    private static void xmlWbSurfControlRuleSmall(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        if (r instanceof GeneralRule)
            xmlWbSurfControlGeneralRuleSmall(parent, (GeneralRule) r);
    }

    /**
     * Writes the rules, fallthrough action and match length of a RulesCategoryObj.
     */
    public static void xmlCategory(Element parent, RulesCategoryObj c)
    {
        // A null category writes nothing at all, not even a fallthrough element.
        if (c == null)
            return;

        // Children are written in this order: rules in array order, then one fallthrough, then
        // match-length for HTTP categories only.
        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {
            xmlRule(parent, rules[i]);
        }

        // defaults
        Element fall_thru = new Element("fallthrough");
        parent.addContent(fall_thru);
        ActionSettingXML.xmlActionSetting(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            parent.addContent(new Element("match-length").setText(String.valueOf(h.getMatchLen())));
        }

    }

    /**
     * Op-code and query-type rules have no short writer, so they are written in the full form even
     * inside a short-form category. Any other IRule type is dropped without a trace.
     */
    private static void xmlRuleSmall(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        if (r instanceof GeneralRule)
            xmlGeneralRuleSmall(parent, (GeneralRule) r);
        else if (r instanceof OpCodesRule)
            xmlOpCodesRule(parent, (OpCodesRule) r);
        else if (r instanceof QueryTypeRule)
            xmlQueryTypeRule(parent, (QueryTypeRule) r);
    }

    private static void xmlRule(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        if (r instanceof GeneralRule)
            xmlGeneralRule(parent, (GeneralRule) r);
        else if (r instanceof OpCodesRule)
            xmlOpCodesRule(parent, (OpCodesRule) r);
        else if (r instanceof QueryTypeRule)
            xmlQueryTypeRule(parent, (QueryTypeRule) r);
    }

    
    /**
     * Creates xml representation for SurfControl rules for WebBlocker.
     * Denied rules carry their alarm unless it is "0".
     */
    private static void xmlWbSurfControlGeneralRuleSmall(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            // The check is an exact, case-sensitive match on "deny". This rule form carries no
            // name element, unlike xmlGeneralRuleSmall.
            if (r.getAction().equals("deny") &&
                !r.getAlarmActionObjName().equals("0"))
            {
                rule.addContent(new Element("alarm").setText(r.getAlarmActionObjName()));
            }
            // The short form uses xmlMatchTypeTxtValue, which also covers the plain value match
            // type.
            xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates xml representation of a configured rule
     * in the short form.
     */
    private static void xmlGeneralRuleSmall(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates xml representation of configured rules.
     */
    private static void xmlGeneralRule(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            // The enabled element appears only for a disabled rule; its absence means enabled. The
            // other rule writers follow the same rule.
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // This variant has no branch for the plain value match type, so a general rule of that
            // type gets no match element here, while the short form writes it.
            xmlMatchTypeTxt(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSetting(rule, aSetting);

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlOpCodesRule(Element parent, OpCodesRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // The op codes are written with String.valueOf, so their text form is whatever that
            // call returns for the stored value.
            rule.addContent(new Element("value").setText(String.valueOf(r.getOpCodes())));
            ActionSettingXML.xmlActionSetting(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlQueryTypeRule(Element parent, QueryTypeRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // The query type value is written with String.valueOf in the same way.
            rule.addContent(new Element("value").setText(String.valueOf(r.getQueryTypeValue())));
            ActionSettingXML.xmlActionSetting(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Adds the match value under an element named after the match type;
     * unlike xmlMatchTypeTxt, also handles the plain value match type.
     */

    public static void xmlMatchTypeTxtValue(Element parent, String matchTypeStr, String value)
    {
        // A null or unrecognised match type adds nothing, so the rule is written without any match
        // element.
        if (matchTypeStr == null)
        {
            return;
        }

        if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
        {
            parent.addContent(new Element("pattern").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
        {
            parent.addContent(new Element("regexp").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
        {
            parent.addContent(new Element("string").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_VALUE))
        {
            parent.addContent(new Element("value").setText(value));
        }

    }

    /**
     * Adds the match value under an element named after the match type
     * (pattern, regexp or exact string).
     */
    public static void xmlMatchTypeTxt(Element parent, String matchTypeStr, String value)
    {
        if (matchTypeStr == null)
        {
            return;
        }

        if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
        {
            parent.addContent(new Element("pattern").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
        {
            parent.addContent(new Element("regexp").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
        {
            parent.addContent(new Element("string").setText(value));

        }

    }

}
