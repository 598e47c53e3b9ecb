/*
 * Translates between the inheritance-settings section of a profile's JDOM tree and an
 * InheritanceSettingsObj, which holds per-type maps from object name to an inheritance value and
 * per-type vectors of names to delete. parseInheritanceSettings walks the inheritance-list and
 * deletion-list children and sends each xpath text through an ordered chain of equality and prefix
 * tests that picks the map or vector it belongs to. xmlInheritanceSettings goes the other way: it
 * fills the $NAME$ templates and splits entries between a value-0 and a value-1 inheritance
 * element. It also appends the fixed model-specific and version-specific lists taken from the
 * constant tables, and a deletion list whose template rows are indexed in step with
 * DELETION_LIST_TYPES. Both entry points need the document's root element, and both catch every
 * Throwable and log it, so a failure part way leaves whatever had been built up to that point.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.InheritanceSettingsObj.Type;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads and writes the inheritance-settings section of a profile.
 */
public class InheritanceSettings {
    
    /**
     * Shared by every static method here; malformed or unknown xpaths are reported through this
     * logger instead of being thrown to the caller.
     */
    static Logger logger = Logger.getLogger(InheritanceSettings.class);

    /**
     * Element names of the inheritance-settings section. The reader and the writer use the same
     * constants, so changing one changes both the form that is parsed and the form that is
     * written.
     */
    public static final String INHERITANCE_SETTINGS_XML      ="inheritance-settings";
    public static final String INHERITANCE_LIST_XML          ="inheritance-list";
    public static final String INHERITANCE_XML               ="inheritance";
    public static final String VALUE_XML                     ="value";
    public static final String XPATH_XML                     ="xpath";
    public static final String MODEL_SPECIFIC_LIST_XML       ="model-specific-list";
    public static final String MODEL_SPECIFIC_XML            ="model-specific";
    public static final String SOURCE_XML                    ="source";
    public static final String DELETE_XML                    ="delete";
    public static final String NODE_XML                      ="node";
    public static final String VERSION_SPECIFIC_LIST_XML     ="version-specific-list";
    public static final String VERSION_SPECIFIC_XML          ="version-specific";
    public static final String BASE_VERSION_XML              ="base-version";

    /**
     * Child names of an xpath-default entry in the deletion list: a group of reference xpaths
     * followed by one default element carrying the text written for them by
     * xmlDeletionXpathsSchedule and xmlDeletionXpathsProxyActions.
     */
    public static final String XPATH_DEFAULT_XML             ="xpath-default";
    public static final String DEFAULT_XML                   ="default";

    /**
     * Attribute names that addVersionRestriction puts on individual xpath elements; an end version
     * is set only when the restriction row holds a non-null third entry.
     */
    public static final String XPATH_BASE_VERSION_XML        ="base_version";
    public static final String XPATH_END_VERSION_XML         ="end_version";

    /**
     * Placeholder filled with String.replace, which matches literally, so the dollar signs have no
     * regex meaning. Every occurrence in a template is replaced, which matters for templates such
     * as ALIAS_AUTHGROUP_DOMAIN_XPATH that nest paths inside predicates.
     */
    public static final String NAME = "$NAME$";
    /**
     * Paths without ROOT are relative; they are what inheritance-list xpaths hold and what
     * parseXpaths matches. Forms prefixed with ROOT (*_FULL and the reference templates) are used
     * for the deletion list, and ROOT also heads the model-specific and version-specific xpaths.
     */
    public static final String ROOT = "/profile";

    public static final String ADDRESS_GROUP_PATH  = "/address-group-list/address-group";
    /**
     * Each *_NAME constant is the predicate opening that parseXpath looks for; its length marks
     * where the object name begins. In /address-group-list/address-group[name="A"] the name starts
     * right after the 7 characters of [name=".
     */
    public static final String ADDRESS_GROUP_NAME  = "[name=\"";
    /**
     * Address groups have only this relative template. The writer emits it for Type.ADDRESS_GROUP
     * entries, while parseXpaths accepts ADDRESS_GROUP_PATH xpaths without recording them.
     */
    public static final String ADDRESS_GROUP_XPATH = ADDRESS_GROUP_PATH+ADDRESS_GROUP_NAME+NAME+"\"]";

    public static final String SERVICE_PATH        = "/service-list/service";
    public static final String SERVICE_PATH_FULL   = ROOT+SERVICE_PATH;
    public static final String SERVICE_NAME        = "[name=\"";
    public static final String SERVICE_XPATH       = SERVICE_PATH+SERVICE_NAME+NAME+"\"]";
    public static final String SERVICE_XPATH_FULL  = ROOT+SERVICE_PATH+SERVICE_NAME+NAME+"\"]";

    public static final String NAT_PATH            = "/nat-list/nat";
    public static final String NAT_PATH_FULL       = ROOT+NAT_PATH;
    public static final String NAT_NAME            = "[name=\"";
    public static final String NAT_XPATH           = NAT_PATH+NAT_NAME+NAME+"\"]";
    public static final String NAT_XPATH_FULL      = ROOT+NAT_PATH+NAT_NAME+NAME+"\"]";

    public static final String SCHEDULE_PATH       = "/schedule-list/schedule";
    public static final String SCHEDULE_PATH_FULL  = ROOT+SCHEDULE_PATH;
    public static final String SCHEDULE_NAME       = "[name=\"";
    public static final String SCHEDULE_XPATH      = SCHEDULE_PATH+SCHEDULE_NAME+NAME+"\"]";
    public static final String SCHEDULE_XPATH_FULL = ROOT+SCHEDULE_PATH+SCHEDULE_NAME+NAME+"\"]";

    public static final String POLICY_PATH         = "/policy-list/policy";
    public static final String POLICY_PATH_FULL    = ROOT+POLICY_PATH;
    public static final String POLICY_NAME         = "[name=\"";
    public static final String POLICY_XPATH        = POLICY_PATH+POLICY_NAME+NAME+"\"]";
    public static final String POLICY_XPATH_FULL   = ROOT+POLICY_PATH+POLICY_NAME+NAME+"\"]";

    public static final String PROXY_PATH          = "/proxy-action-list/proxy-action";
    public static final String PROXY_PATH_FULL     = ROOT+PROXY_PATH;
    /**
     * Proxy actions, like proxy helpers, are keyed by proxy-name instead of name, so
     * parseDeletionXpaths builds its strip tag from this attribute for both of these types.
     */
    public static final String PROXY_NAME          = "[proxy-name=\"";
    public static final String PROXY_XPATH         = PROXY_PATH+PROXY_NAME+NAME+"\"]";
    public static final String PROXY_XPATH_FULL    = ROOT+PROXY_PATH+PROXY_NAME+NAME+"\"]";

    public static final String PROXY_HELPER_PATH         = "/proxy-helper-list/proxy-helper";
    public static final String PROXY_HELPER_PATH_FULL    = ROOT+PROXY_HELPER_PATH;
    public static final String PROXY_HELPER_NAME         = "[proxy-name=\"";
    public static final String PROXY_HELPER_XPATH        = PROXY_HELPER_PATH+PROXY_HELPER_NAME+NAME+"\"]";
    public static final String PROXY_HELPER_XPATH_FULL   = ROOT+PROXY_HELPER_PATH+PROXY_HELPER_NAME+NAME+"\"]";

    public static final String APPBLOCKER_PATH       = "/apps-block-profile-list/apps-block-profile";
    public static final String APPBLOCKER_PATH_FULL  = ROOT+APPBLOCKER_PATH;
    /**
     * App blocker profiles are keyed by profile-name; parseXpath finds the object name after this
     * 14-character opening instead of the usual [name=".
     */
    public static final String APPBLOCKER_NAME       = "[profile-name=\"";
    public static final String APPBLOCKER_XPATH      = APPBLOCKER_PATH+APPBLOCKER_NAME+NAME+"\"]";
    public static final String APPBLOCKER_XPATH_FULL = ROOT+APPBLOCKER_PATH+APPBLOCKER_NAME+NAME+"\"]";

    public static final String APPCONTROL_PATH       = "/app-action-list/app-action";
    public static final String APPCONTROL_PATH_FULL  = ROOT+APPCONTROL_PATH;
    public static final String APPCONTROL_NAME       = "[name=\"";
    public static final String APPCONTROL_XPATH      = APPCONTROL_PATH+APPCONTROL_NAME+NAME+"\"]";
    public static final String APPCONTROL_XPATH_FULL = ROOT+APPCONTROL_PATH+APPCONTROL_NAME+NAME+"\"]";

    public static final String DLP_PATH              = "/dlp-sensor-list/dlp-sensor";
    public static final String DLP_PATH_FULL         = ROOT+DLP_PATH;
    public static final String DLP_NAME              = "[name=\"";
    public static final String DLP_XPATH             = DLP_PATH+DLP_NAME+NAME+"\"]";
    public static final String DLP_XPATH_FULL        = ROOT+DLP_PATH+DLP_NAME+NAME+"\"]";
    /**
     * Only this exact path is read back as the "dlp" key. The alarm and custom-rule xpaths that
     * the writer puts next to it reach a branch of parseXpaths that records nothing.
     */
    public static final String DLP_ENABLE_PATH       = "/system-parameters/dlp/dlp-enabled";
    public static final String DLP_ALARM_SETTINGS    = "/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]";

    /**
     * For value 0 the writer lists the enabled, high, medium and low children one by one; for
     * value 1 it writes the whole APT_PATH. The reader maps any xpath starting with APT_PATH to
     * the single "apt" key, so both forms read back the same way.
     */
    public static final String APT_PATH              = "/system-parameters/apt";
    public static final String APT_ENABLE_PATH       = APT_PATH+"/enabled";
    public static final String APT_HIGH_PATH         = APT_PATH+"/high";
    public static final String APT_MEDIUM_PATH       = APT_PATH+"/medium";
    public static final String APT_LOW_PATH          = APT_PATH+"/low";
    public static final String APT_ALARM_SETTINGS    = "/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]";
    public static final String CA_AUTO_UPDATE_PATH   = "/system-parameters/certificate/ca-auto-update";

    public static final String TM_PATH               = "/traffic-mgmt-list/traffic-mgmt";
    public static final String TM_PATH_FULL          = ROOT+TM_PATH;
    public static final String TM_NAME               = "[name=\"";
    public static final String TM_XPATH              = TM_PATH+TM_NAME+NAME+"\"]";
    public static final String TM_XPATH_FULL         = ROOT+TM_PATH+TM_NAME+NAME+"\"]";
    /**
     * Matched by equality as the "traffic mgmt" key. On output it gets a base_version attribute of
     * TM_BASE_VERSION through XPATH_VERSION_RESTRICTION_LIST.
     */
    public static final String TM_GLOBAL_SETTINGS    = "/system-parameters/misc-global-setting/qos-enable";
    /**
     * Copied as-is into the base_version attribute of traffic-management xpaths by
     * addVersionRestriction; nothing here compares or parses it.
     */
    public static final String TM_BASE_VERSION       = "11.9";

    public static final String DLP_CUSTOM_RULE_SETTINGS = "/dlp-custom-rule-list";
    public static final String DLP_CUSTOM_RULE_BASE_VERSION = "11.9";

    public static final String ALIAS_PATH            = "/alias-list/alias";
    public static final String ALIAS_PATH_FULL       = ROOT+ALIAS_PATH;
    public static final String ALIAS_NAME            = "[name=\"";
    public static final String ALIAS_XPATH           = ALIAS_PATH+ALIAS_NAME+NAME+"\"]";
    public static final String ALIAS_XPATH_FULL      = ROOT+ALIAS_PATH+ALIAS_NAME+NAME+"\"]";

    /**
     * FK_EXPIRED_NOTIFICATION begins with this path, so parseXpaths has to test for the
     * expired-notification xpath before the ALARM_PATH prefix, or that setting would be swallowed
     * by the no-op branch.
     */
    public static final String ALARM_PATH            = "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action";
    public static final String ALARM_NAME            = "[name=\"";
    public static final String ALARM_XPATH           = ALARM_PATH+ALARM_NAME+NAME+"\"]";

    public static final String ABS_POLICY_PATH       = "/abs-policy-list/abs-policy";
    public static final String ABS_POLICY_PATH_FULL  = ROOT+ABS_POLICY_PATH;
    public static final String ABS_POLICY_NAME       = "[name=\"";
    public static final String ABS_POLICY_XPATH      = ABS_POLICY_PATH+ABS_POLICY_NAME+NAME+"\"]";
    public static final String ABS_POLICY_XPATH_FULL = ROOT+ABS_POLICY_PATH+ABS_POLICY_NAME+NAME+"\"]";

    public static final String AUTH_DOMAIN_PATH      = "/auth-domain-list/auth-domain";
    public static final String AUTH_DOMAIN_PATH_FULL = ROOT+AUTH_DOMAIN_PATH;
    public static final String AUTH_DOMAIN_NAME      = "[name=\"";
    public static final String AUTH_DOMAIN_XPATH     = AUTH_DOMAIN_PATH+AUTH_DOMAIN_NAME+NAME+"\"]";
    public static final String AUTH_DOMAIN_XPATH_FULL= ROOT+AUTH_DOMAIN_PATH+AUTH_DOMAIN_NAME+NAME+"\"]";

    public static final String ACCOUNT_PATH          = "/account-list/account";
    public static final String ACCOUNT_PATH_FULL     = ROOT+ACCOUNT_PATH;
    /**
     * Accounts are selected by id instead of name. This template is written by the auth user/group
     * code paths and is never parsed into a map.
     */
    public static final String ACCOUNT_NAME          = "[id=\"";
    public static final String ACCOUNT_XPATH         = ACCOUNT_PATH+ACCOUNT_NAME+NAME+"\"]";
    public static final String ACCOUNT_XPATH_FULL    = ROOT+ACCOUNT_PATH+ACCOUNT_NAME+NAME+"\"]";

    public static final String AUTH_GROUP_PATH       = "/auth-group-list/auth-group";
    public static final String AUTH_GROUP_PATH_FULL  = ROOT+AUTH_GROUP_PATH;
    public static final String AUTH_GROUP_NAME       = "[name=\"";
    public static final String AUTH_GROUP_XPATH      = AUTH_GROUP_PATH+AUTH_GROUP_NAME+NAME+"\"]";
    public static final String AUTH_GROUP_XPATH_FULL = ROOT+AUTH_GROUP_PATH+AUTH_GROUP_NAME+NAME+"\"]";

    public static final String USER_GROUP_PATH       = "/user-group-list/user-group";
    public static final String USER_GROUP_PATH_FULL  = ROOT+USER_GROUP_PATH;
    public static final String USER_GROUP_NAME       = "[name=\"";
    public static final String USER_GROUP_XPATH      = USER_GROUP_PATH+USER_GROUP_NAME+NAME+"\"]";
    public static final String USER_GROUP_XPATH_FULL = ROOT+USER_GROUP_PATH+USER_GROUP_NAME+NAME+"\"]";

    public static final String POLICY_TAG_PATH        = "/policy-tag-list/policy-tag";
    public static final String POLICY_TAG_PATH_FULL   = ROOT+POLICY_TAG_PATH;
    public static final String POLICY_TAG_NAME        = "[name=\"";
    public static final String POLICY_TAG_XPATH       = POLICY_TAG_PATH+POLICY_TAG_NAME+NAME+"\"]";
    public static final String POLICY_TAG_XPATH_FULL  = ROOT+POLICY_TAG_PATH+POLICY_TAG_NAME+NAME+"\"]";
    /**
     * This parent path is a prefix of POLICY_TAG_PATH. parseXpaths therefore tests the longer
     * child path first and lets the bare parent fall through to its no-op branch. The writer
     * always places the parent under value 0.
     */
    public static final String POLICY_TAG_PARENT_XPATH= "/policy-tag-list";

    public static final String POLICY_FILTER_PATH        = "/policy-filter-list/policy-filter";
    public static final String POLICY_FILTER_PATH_FULL   = ROOT+POLICY_FILTER_PATH;
    public static final String POLICY_FILTER_NAME        = "[name=\"";
    public static final String POLICY_FILTER_XPATH       = POLICY_FILTER_PATH+POLICY_FILTER_NAME+NAME+"\"]";
    public static final String POLICY_FILTER_XPATH_FULL  = ROOT+POLICY_FILTER_PATH+POLICY_FILTER_NAME+NAME+"\"]";
    public static final String POLICY_FILTER_PARENT_XPATH= "/policy-filter-list";

    /**
     * For value 0 the writer emits QUOTA_CONF_ENABLE_PATH and QUOTA_CONF_EXCEPTION_LIST_PATH; for
     * value 1 it emits this whole path. Any xpath that starts with it reads back as "Quotas
     * settings".
     */
    public static final String QUOTA_CONF_PATH           = "/system-parameters/quota-conf";
    public static final String QUOTA_CONF_ENABLE_PATH    = "/system-parameters/quota-conf/quota-enabled";
    public static final String QUOTA_CONF_EXCEPTION_LIST_PATH = "/system-parameters/quota-conf/quota-exception-list";

    /**
     * Always written under value 0 by xmlInheritanceSettings, next to the policy-tag,
     * policy-filter and quota-action list parents.
     */
    public static final String QUOTA_RULE_LIST_PATH      = "/quota-rule-list";
    public static final String QUOTA_RULE_PATH           = "/quota-rule-list/quota-rule";
    public static final String QUOTA_RULE_PATH_FULL      = ROOT+QUOTA_RULE_PATH;
    public static final String QUOTA_RULE_NAME           = "[name=\"";
    public static final String QUOTA_RULE_XPATH          = QUOTA_RULE_PATH+QUOTA_RULE_NAME+NAME+"\"]";
    public static final String QUOTA_RULE_XPATH_FULL     = ROOT+QUOTA_RULE_PATH+QUOTA_RULE_NAME+NAME+"\"]";

    public static final String QUOTA_ACTION_LIST_PATH    = "/quota-action-list";
    public static final String QUOTA_ACTION_PATH         = "/quota-action-list/quota-action";
    public static final String QUOTA_ACTION_PATH_FULL    = ROOT+QUOTA_ACTION_PATH;
    public static final String QUOTA_ACTION_NAME         = "[name=\"";
    public static final String QUOTA_ACTION_XPATH        = QUOTA_ACTION_PATH+QUOTA_ACTION_NAME+NAME+"\"]";
    public static final String QUOTA_ACTION_XPATH_FULL   = ROOT+QUOTA_ACTION_PATH+QUOTA_ACTION_NAME+NAME+"\"]";

    /**
     * Relative form, used both for matching during parsing and for writing under the "Enable
     * feature keys expired notification" key.
     */
    public static final String FK_EXPIRED_NOTIFICATION=  "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]";
    // references to named objects, used when building the deletion list
    public static final String SERVICE_ABS_POLICY_XPATH      = ROOT+ABS_POLICY_PATH+"/service[.=\""+NAME+"\"]";
    /**
     * Reference templates match on element text ([.="..."]), not on a name attribute, so they
     * select each place that points to the named object. In the deletion list they follow the
     * object's own xpath, within the same DELETION_LIST_XPATHS row.
     */
    public static final String SERVICE_POLICY_XPATH          = ROOT+POLICY_PATH+"/service[.=\""+NAME+"\"]";
    public static final String ALIAS_ALIAS_XPATH             = ROOT+ALIAS_PATH+"/alias-member-list/alias-member[alias-name=\""+NAME+"\"]";
    public static final String PROXY_ABS_POLICY_XPATH        = ROOT+ABS_POLICY_PATH+"/settings/proxy[.=\""+NAME+"\"]";
    public static final String PROXY_POLICY_XPATH            = ROOT+POLICY_PATH+"/proxy[.=\""+NAME+"\"]";
    public static final String WEBBLOCKER_PROXY_XPATH        = ROOT+"/proxy-action-list/proxy-action/http/request/uri/filter/helper-name[.=\""+NAME+"\"]";
    public static final String APPBLOCKER_PROXY_HTTP_XPATH   = ROOT+"/proxy-action-list/proxy-action/http/apps-block-profile[.=\""+NAME+"\"]";
    public static final String APPBLOCKER_PROXY_OUTGOING_XPATH   = ROOT+"/proxy-action-list/proxy-action/outgoing/apps-block-profile[.=\""+NAME+"\"]";
    public static final String APPCONTROL_ABS_POLICY_XPATH   = ROOT+ABS_POLICY_PATH+"/app-action[.=\""+NAME+"\"]";
    public static final String APPCONTROL_POLICY_XPATH       = ROOT+POLICY_PATH+"/app-action[.=\""+NAME+"\"]";
    public static final String TM_ABS_POLICY_FORWARD_XPATH   = ROOT+ABS_POLICY_PATH+"/settings/forward-traffic-mgmt[.=\""+NAME+"\"]";
    public static final String TM_ABS_POLICY_REVERSE_XPATH   = ROOT+ABS_POLICY_PATH+"/settings/reverse-traffic-mgmt[.=\""+NAME+"\"]";
    public static final String TM_POLICY_FORWARD_XPATH       = ROOT+POLICY_PATH+"/forward-traffic-mgmt[.=\""+NAME+"\"]";
    public static final String TM_POLICY_REVERSE_XPATH       = ROOT+POLICY_PATH+"/reverse-traffic-mgmt[.=\""+NAME+"\"]";
    public static final String TM_APP_ACTION_FALLTHROUGH_XPATH = ROOT+APPCONTROL_PATH+"/fallthrough-traffic-mgmt[.=\""+NAME+"\"]";
    public static final String TM_APP_ACTION_ALLOW_XPATH       = ROOT+APPCONTROL_PATH+"/allow-list/app/traffic-mgmt[.=\""+NAME+"\"]";
    public static final String DLP_SMTP_PROXY_ACTION_XPATH   = ROOT+"/proxy-action-list/proxy-action/smtp/dlp-sensor-list/dlpsensor[.=\""+NAME+"\"]";
    public static final String DLP_HTTP_PROXY_ACTION_XPATH   = ROOT+"/proxy-action-list/proxy-action/http/dlp-sensor-list/dlpsensor[.=\""+NAME+"\"]";
    public static final String DLP_FTP_PROXY_ACTION_XPATH    = ROOT+"/proxy-action-list/proxy-action/ftp/dlp-sensor-list/dlpsensor[.=\""+NAME+"\"]";
    public static final String SCHEDULE_ABS_POLICY_XPATH     = ROOT+ABS_POLICY_PATH+"/settings/schedule[.=\""+NAME+"\"]";
    public static final String SCHEDULE_POLICY_XPATH         = ROOT+POLICY_PATH+"/schedule[.=\""+NAME+"\"]";
    public static final String NAT_ABS_POLICY_XPATH          = ROOT+ABS_POLICY_PATH+"/policy-nat[.=\""+NAME+"\"]";
    public static final String NAT_POLICY_XPATH              = ROOT+POLICY_PATH+"/nat[.=\""+NAME+"\"]";
    /**
     * Selects whole auth-group elements whose item names the domain. ALIAS_AUTHGROUP_DOMAIN_XPATH
     * below places a path as the comparison value, so it matches alias members that name such a
     * group.
     */
    public static final String AUTHGROUP_DOMAIN_XPATH        = ROOT+AUTH_GROUP_PATH+"[auth-group-item/item/auth-domain=\""+NAME+"\"]";
    public static final String ALIAS_AUTHGROUP_DOMAIN_XPATH  = ROOT+ALIAS_PATH+"/alias-member-list/alias-member[user="+ROOT+AUTH_GROUP_PATH+"/name[../auth-group-item/item/auth-domain=\""+NAME+"\"]]";
    public static final String ACCOUNT_AUTHGROU_XPATH        = ROOT+ACCOUNT_PATH+"[id=\""+NAME+"\"]";
    public static final String USRGRP_AUTHGROUP_XPATH        = ROOT+USER_GROUP_PATH+"[name=\""+NAME+"\"]";
    public static final String ALIAS_AUTHGROUP_XPATH         = ROOT+ALIAS_PATH+"/alias-member-list/alias-member[user=\""+NAME+"\"]";

    /**
     * Both GAV xpaths fold into the single "gav" key when read, and both are written with that
     * key's value, so the two always share one value.
     */
    public static final String GAV1_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives";
    public static final String GAV2_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth";
    /**
     * Matched by equality as "ips". IPS_ALARM_XML is written next to it with the same value but
     * reaches the no-op branch when read back.
     */
    public static final String IPS_XML  = "/system-parameters/ips";
    public static final String IPS_ALARM_XML = "/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]";
    public static final String SIG_EXC_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list";
    public static final String SIG_UPDATE_XML  = "/signature-update";
    public static final String QS_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]";
    public static final String RED_XML ="/system-parameters/reputation-authority";

    public static final String WG_LOGSERVER_XML = "/system-parameters/common-logging";
    public static final String CONFIG_CHANGE_LOG_XML = "/system-parameters/log-conf/config-change-log-enable";
    public static final String AUTH_GLOBAL_ROOT = "/system-parameters/auth-global-setting/";
    /**
     * All 10 names are appended to AUTH_GLOBAL_ROOT, and its trailing slash gives paths such as
     * /system-parameters/auth-global-setting/redirect-url. They are all written with the one "fw
     * auth" value, and any of them read back sets that key.
     */
    public static final String[] AUTH_GLOBAL_SETTINGS_XML = new String[] {
	"auth-user-timeout",
	"auth-user-session-timeout",
	"mgmt-user-idle-timeout",
	"mgmt-user-session-timeout",
	"same-user-multi-login",
	"redirect-url",
	"auto-redirect",
	"redirect-hostname",
	"login-setting",
	"firebox-user-case-sensitivity",
    };

    public static final String SSO_XML = "/system-parameters/single-sign-on";
    public static final String TS_XML = "/system-parameters/terminal-service";
    public static final String FKAS_XML ="/system-parameters/lsd/feature-key-auto-sync";

    /**
     * The writer always puts this path under value 0. The reader maps it and WG_SYNC_FEEDBACK_XML
     * to the same "Device Feedback setting" key.
     */
    public static final String WG_SYNC_XML = "/system-parameters/wgsync";
    public static final String WG_SYNC_FEEDBACK_XML = "/system-parameters/wgsync/enable";
    public static final String WG_SYNC_FAULT_REPORT_XML = "/system-parameters/wgsync/fault_upload";

    /**
     * Lies under AUTH_GLOBAL_ROOT, which is why its branch in parseXpaths comes before the general
     * auth-global prefix test.
     */
    public static final String MULTIPLE_READWRITE_XML = "/system-parameters/auth-global-setting/mgmt-multi-rw-session";

    /**
     * The "%s" in each *_SOURCE string sits in the model predicate. The writer copies these
     * strings into source elements without formatting them, so the placeholder appears in the
     * output as written.
     */
    public static final String MODEL_SPEC_AV_SCAN_NODE = "scan-limit";
    public static final String MODEL_SPEC_AV_SCAN_HTTP_DELETE = ROOT+PROXY_PATH+"/http/anti-virus/scan-limit-list";
    public static final String MODEL_SPEC_AV_SCAN_HTTP_SOURCE = ROOT+PROXY_PATH+"/http/anti-virus/scan-limit-list/scan-limit[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_AV_SCAN_FTP_DELETE = ROOT+PROXY_PATH+"/ftp/anti-virus/scan-limit-list";
    public static final String MODEL_SPEC_AV_SCAN_FTP_SOURCE = ROOT+PROXY_PATH+"/ftp/anti-virus/scan-limit-list/scan-limit[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_AV_SCAN_SMTP_DELETE = ROOT+PROXY_PATH+"/smtp/anti-virus/scan-limit-list";
    public static final String MODEL_SPEC_AV_SCAN_SMTP_SOURCE = ROOT+PROXY_PATH+"/smtp/anti-virus/scan-limit-list/scan-limit[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_AV_SCAN_POP3_DELETE = ROOT+PROXY_PATH+"/pop3/anti-virus/scan-limit-list";
    public static final String MODEL_SPEC_AV_SCAN_POP3_SOURCE = ROOT+PROXY_PATH+"/pop3/anti-virus/scan-limit-list/scan-limit[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_SPAM_THREADS_DELETE = ROOT+PROXY_HELPER_PATH+"/ctspam/max-threads-list";
    public static final String MODEL_SPEC_SPAM_THREADS_NODE = "max-threads";
    public static final String MODEL_SPEC_SPAM_THREADS_SOURCE = ROOT+PROXY_HELPER_PATH+"/ctspam/max-threads-list/max-threads[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_SPAM_SIZE_DELETE = ROOT+PROXY_HELPER_PATH+"/ctspam/max-scan-file-size-list";
    public static final String MODEL_SPEC_SPAM_SIZE_NODE = "max-scan-file-size";
    public static final String MODEL_SPEC_SPAM_SIZE_SOURCE = ROOT+PROXY_HELPER_PATH+"/ctspam/max-scan-file-size-list/max-scan-file-size[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_SPAM_VOD_DELETE = ROOT+PROXY_HELPER_PATH+"/ctspam/vod-max-scan-file-size-list";
    public static final String MODEL_SPEC_SPAM_VOD_NODE = "vod-max-scan-file-size";
    public static final String MODEL_SPEC_SPAM_VOD_SOURCE = ROOT+PROXY_HELPER_PATH+"/ctspam/vod-max-scan-file-size-list/vod-max-scan-file-size[model=\""+"%s"+"\"]/value";
    public static final String MODEL_SPEC_DLP_SCAN_NODE = "scan-limit";
    public static final String MODEL_SPEC_DLP_SCAN_DELETE = ROOT+DLP_PATH+"/scan-limit-list";
    public static final String MODEL_SPEC_DLP_SCAN_SOURCE = ROOT+DLP_PATH+"/scan-limit-list/scan-limit[model=\""+"%s"+"\"]/value";

    /**
     * MODEL_SPEC_SOURCES, MODEL_SPEC_NODES and MODEL_SPEC_DELETES are read with one shared index,
     * so entry i of each forms one model-specific element. All three hold 8 entries and must keep
     * the same length and order. The four anti-virus sources share the node name scan-limit.
     */
    public static final String[] MODEL_SPEC_SOURCES = new String[] {
	MODEL_SPEC_AV_SCAN_HTTP_SOURCE,
	MODEL_SPEC_AV_SCAN_FTP_SOURCE,
	MODEL_SPEC_AV_SCAN_SMTP_SOURCE,
	MODEL_SPEC_AV_SCAN_POP3_SOURCE,
	MODEL_SPEC_SPAM_THREADS_SOURCE,
	MODEL_SPEC_SPAM_SIZE_SOURCE,
	MODEL_SPEC_SPAM_VOD_SOURCE,
	MODEL_SPEC_DLP_SCAN_SOURCE,
    };

    public static final String[] MODEL_SPEC_NODES = new String[] {
	MODEL_SPEC_AV_SCAN_NODE,
	MODEL_SPEC_AV_SCAN_NODE,
	MODEL_SPEC_AV_SCAN_NODE,
	MODEL_SPEC_AV_SCAN_NODE,
	MODEL_SPEC_SPAM_THREADS_NODE,
	MODEL_SPEC_SPAM_SIZE_NODE,
	MODEL_SPEC_SPAM_VOD_NODE,
	MODEL_SPEC_DLP_SCAN_NODE,
    };

    public static final String[] MODEL_SPEC_DELETES = new String[] {
	MODEL_SPEC_AV_SCAN_HTTP_DELETE,
	MODEL_SPEC_AV_SCAN_FTP_DELETE,
	MODEL_SPEC_AV_SCAN_SMTP_DELETE,
	MODEL_SPEC_AV_SCAN_POP3_DELETE,
	MODEL_SPEC_SPAM_THREADS_DELETE,
	MODEL_SPEC_SPAM_SIZE_DELETE,
	MODEL_SPEC_SPAM_VOD_DELETE,
	MODEL_SPEC_DLP_SCAN_DELETE,
    };

    /**
     * Absolute, fixed xpaths with no $NAME$ placeholder. They reach the output only through the
     * two version tables, each inside the version-specific element of its row.
     */
    public static final String VERSION_SPECIFIC_SSL_CLIENT_XPATH = ROOT + "/proxy-action-list/proxy-action/https/sslfilter/client[type=\"SSL_V23i\"]";
    public static final String VERSION_SPECIFIC_SSL_SERVER_XPATH = ROOT + "/proxy-action-list/proxy-action/https/sslfilter/server[type=\"SSL_V23i\"]";
    public static final String VERSION_SPECIFIC_SAFE_SEARCH_XPATH = ROOT+"/proxy-action-list/proxy-action/http/request/safe-search";
    public static final String VERSION_SPECIFIC_SMTP_SSLFILTER = ROOT+"/proxy-action-list/proxy-action/smtp/sslfilter";
    public static final String VERSION_SPECIFIC_SMTP_OCSP =  ROOT+"/proxy-action-list/proxy-action/smtp/ocsp";
    public static final String VERSION_SPECIFIC_SMTP_ENCRYPTION = ROOT+"/proxy-action-list/proxy-action/smtp/encryption";
    public static final String VERSION_SPECIFIC_SSOEXC_RANGE = ROOT+"/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]";
    public static final String VERSION_SPECIFIC_SMTP_LOG = ROOT+"/proxy-action-list/proxy-action/smtp/envelope/log-deny";
    public static final String VERSION_SPECIFIC_TERMINAL_SERVICE = ROOT+"/system-parameters/terminal-service";
    public static final String VERSION_SPECIFIC_PROXY_ACTION_DIAG_LOG = ROOT+"/proxy-action-list/proxy-action/diag-log-level";
    public static final String VERSION_SPECIFIC_PROXY_HELPER_DIAG_LOG = ROOT+"/proxy-helper-list/proxy-helper/diag-log-level";
    public static final String VERSION_SPECIFIC_AUTH_REDIRECT_HOSTNAME = ROOT+"/system-parameters/auth-global-setting/redirect-hostname";
    public static final String VERSION_SPECIFIC_SIP_REG_TIMEOUT = ROOT+"/proxy-action-list/proxy-action/sip/regTimeout";
    public static final String VERSION_SPECIFIC_IPS_FULL_SCAN = ROOT+"/system-parameters/ips/full-scan-mode";
    public static final String VERSION_SPECIFIC_POLICY_TAG_LIST = ROOT+POLICY_TAG_PARENT_XPATH;
    public static final String VERSION_SPECIFIC_POLICY_TAG_POLICY = ROOT+ABS_POLICY_PATH+"/tag-list";
    public static final String VERSION_SPECIFIC_POLICY_FILTER_LIST = ROOT+POLICY_FILTER_PARENT_XPATH;
    public static final String VERSION_SPECIFIC_FEATURE_KEY_AUTO_SYNC = ROOT+"/system-parameters/lsd/feature-key-auto-sync";
    public static final String VERSION_SPECIFIC_AUTH_GLOBAL_LOGIN_SETTINGS = ROOT+"/system-parameters/auth-global-setting/login-setting";
    public static final String VERSION_SPECIFIC_AUTH_GROUP_ENABLE_LOGIN_SETTINGS = ROOT+"/auth-group-list/auth-group/enable-login-setting";
    public static final String VERSION_SPECIFIC_AUTH_GROUP_LOGIN_SETTINGS = ROOT+"/auth-group-list/auth-group/login-setting";
    public static final String VERSION_SPECIFIC_WEBBLOCKER_CLOUD = ROOT+"/proxy-helper-list/proxy-helper/webblocker/use-cloud-service";
    public static final String VERSION_SPECIFIC_MAILSHELL_CONFIRMED_SPAM_THRESHOLD = ROOT+"/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold";
    public static final String VERSION_SPECIFIC_MAILSHELL_SUSPECTED_SPAM_THRESHOLD = ROOT+"/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold";
    public static final String VERSION_SPECIFIC_MAILSHELL_DNSBL_MAX_DOMAINS    = ROOT+"/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains";
    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DIRECT_DNS    = ROOT+"/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns";
    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DNS_CACHE     = ROOT+"/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache";
    public static final String VERSION_SPECIFIC_MAILSHELL_RBL_MAX_IPS      = ROOT+"/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips";
    public static final String VERSION_SPECIFIC_SMTP_MAX_HEADER_SIZE = ROOT+"/proxy-action-list/proxy-action/smtp/message/maximum-header-size";
    public static final String VERSION_SPECIFIC_WG_SYNC_ENABLE = ROOT+WG_SYNC_XML;
    public static final String VERSION_SPECIFIC_SNAT_SOURCE_IP = ROOT+NAT_PATH+"[type=\"7\"]/nat-item/member/ip";
    /**
     * Spells /profile out literally instead of using ROOT; the string has the same prefix as the
     * others.
     */
    public static final String VERSION_SPECIFIC_GWC_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=39]";
    public static final String VERSION_SPECIFIC_DLP_GLOBAL_SETTINGS = ROOT+"/system-parameters/dlp";
    public static final String VERSION_SPECIFIC_DLP_SENSOR_LIST = ROOT+"/dlp-sensor-list/dlp-sensor";
    public static final String VERSION_SPECIFIC_DLP_HTTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/http/dlp-sensor-list";
    public static final String VERSION_SPECIFIC_DLP_FTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/ftp/dlp-sensor-list";
    public static final String VERSION_SPECIFIC_DLP_SMTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/smtp/dlp-sensor-list";
    public static final String VERSION_SPECIFIC_DLP_ALARM_ACTION = ROOT+"/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]";
    public static final String VERSION_SPECIFIC_DLP_SIGNATURE_UPDATE = ROOT+"/signature-update/services/DLP";
    public static final String VERSION_SPECIFIC_YOUTUBE_FOR_SCHOOL = ROOT+"/proxy-action-list/proxy-action/http/request/youtube-for-school";
    public static final String VERSION_SPECIFIC_CASE_INSENSITIVE = ROOT+"/system-parameters/auth-global-setting/firebox-user-case-sensitivity";
    public static final String VERSION_SPECIFIC_HTTPS_ALLOW_NONSSL = ROOT+"/proxy-action-list/proxy-action/https/allow-non-ssl";
    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_FORWARD = ROOT+ABS_POLICY_PATH+"/settings/forward-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_REVERSE = ROOT+ABS_POLICY_PATH+"/settings/reverse-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_POLICY_FORWARD = ROOT+POLICY_PATH+"/forward-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_POLICY_REVERSE = ROOT+POLICY_PATH+"/reverse-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_APP_ACTION_FALLTHROUGH = ROOT+APPCONTROL_PATH+"/fallthrough-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_APP_ACTION_ALLOW = ROOT+APPCONTROL_PATH+"/allow-list/app/traffic-mgmt";
    public static final String VERSION_SPECIFIC_APT_GLOBAL = ROOT+APT_PATH;
    public static final String VERSION_SPECIFIC_APT_ALARM_SETTINGS = ROOT+APT_ALARM_SETTINGS;
    public static final String VERSION_SPECIFIC_APT_HTTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/http/apt-enabled";
    public static final String VERSION_SPECIFIC_APT_FTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/ftp/apt-enabled";
    public static final String VERSION_SPECIFIC_APT_SMTP_PROXY_ACTION = ROOT+"/proxy-action-list/proxy-action/smtp/apt-enabled";
    public static final String VERSION_SPECIFIC_DLP_SENSOR_CUSTOM_RULE_CONTENT  = ROOT+"/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]";
    public static final String VERSION_SPECIFIC_AUTH_DOMAIN_TIME_OUT = ROOT+"/auth-domain-list/auth-domain/ldap/timeout";
    public static final String VERSION_SPECIFIC_WG_SYNC_FAULT_REPORT = ROOT+"/system-parameters/wgsync/fault_upload";
    public static final String VERSION_SPECIFIC_HTTPS_WB_CATS_INSPECTION = ROOT+"/proxy-action-list/proxy-action/https/wb-inspect";
    public static final String VERSION_SPECIFIC_FTP_TIME_EXPIRE = ROOT+"/proxy-action-list/proxy-action/ftp/request/limits/logins/expires";
    public static final String VERSION_SPECIFIC_CERTIFICATE = ROOT + "/system-parameters/certificate/ca-auto-update";
    public static final String VERSION_SPECIFIC_QUOTAS_CONF = ROOT+"/system-parameters/quota-conf";
    public static final String VERSION_SPECIFIC_QUOTAS_RULES = ROOT+QUOTA_RULE_LIST_PATH;
    public static final String VERSION_SPECIFIC_QUOTAS_ACTIONS = ROOT+QUOTA_ACTION_LIST_PATH;
    public static final String VERSION_SPECIFIC_QUOTAS_ABS_POLICY = ROOT+ABS_POLICY_PATH+"/settings/quota-enabled";
    public static final String VERSION_SPECIFIC_QUOTAS_POLICY = ROOT+POLICY_PATH+"/quota-enabled";
    public static final String VERSION_SPECIFIC_SSO_THROUGH_BOVPN = ROOT+"/system-parameters/single-sign-on/sso-through-bovpn";
    public static final String VERSION_SPECIFIC_SECONDARY_WG_LOG_SERVER = ROOT+"/system-parameters/common-logging/secondary-log-server";
    public static final String VERSION_SPECIFIC_SECONDARY_WG_BACKUP_LOG_SERVER = ROOT+"/system-parameters/common-logging/secondary-backup-log-server-list";
    public static final String VERSION_SPECIFIC_MULTIPLE_RW = ROOT + "/system-parameters/auth-global-setting/mgmt-multi-rw-session";
    public static final String VERSION_SPECIFIC_FK_EXPIRED_NITIFICATION = ROOT+"/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]";
    public static final String VERSION_SPECIFIC_APT_LOCAL_SERVER = ROOT+"/system-parameters/apt/server";

    // each row: base version followed by the xpaths introduced in it
    public static final String [][] VERSION_SPECIFIC_LIST =  new String [][] {
	new String [] {
	    "11.3.2",VERSION_SPECIFIC_SSOEXC_RANGE, VERSION_SPECIFIC_SMTP_LOG
	},
	new String [] {
	    "11.3.3",VERSION_SPECIFIC_SSL_CLIENT_XPATH, VERSION_SPECIFIC_SSL_SERVER_XPATH
	},
	new String [] {
	    "11.4",VERSION_SPECIFIC_TERMINAL_SERVICE
	},
	new String [] {
	    "11.4.1",VERSION_SPECIFIC_SAFE_SEARCH_XPATH
	},
	new String [] {
	    "11.5.1",VERSION_SPECIFIC_SMTP_SSLFILTER, VERSION_SPECIFIC_SMTP_OCSP, VERSION_SPECIFIC_SMTP_ENCRYPTION, VERSION_SPECIFIC_PROXY_ACTION_DIAG_LOG, VERSION_SPECIFIC_PROXY_HELPER_DIAG_LOG
	},
	new String [] {
	    "11.6",  VERSION_SPECIFIC_AUTH_REDIRECT_HOSTNAME, VERSION_SPECIFIC_SIP_REG_TIMEOUT
	},
	new String [] {
	    "11.6.3",  VERSION_SPECIFIC_FEATURE_KEY_AUTO_SYNC
	},
	new String [] {
	    "11.7",  VERSION_SPECIFIC_IPS_FULL_SCAN, VERSION_SPECIFIC_POLICY_TAG_LIST, VERSION_SPECIFIC_POLICY_TAG_POLICY, VERSION_SPECIFIC_POLICY_FILTER_LIST,VERSION_SPECIFIC_AUTH_GLOBAL_LOGIN_SETTINGS, VERSION_SPECIFIC_AUTH_GROUP_ENABLE_LOGIN_SETTINGS, VERSION_SPECIFIC_AUTH_GROUP_LOGIN_SETTINGS, VERSION_SPECIFIC_WEBBLOCKER_CLOUD, 
	},
	new String [] {
	    "11.7.1",  VERSION_SPECIFIC_MAILSHELL_CONFIRMED_SPAM_THRESHOLD, VERSION_SPECIFIC_MAILSHELL_SUSPECTED_SPAM_THRESHOLD, VERSION_SPECIFIC_MAILSHELL_DNSBL_MAX_DOMAINS, VERSION_SPECIFIC_MAILSHELL_ENABLE_DIRECT_DNS, VERSION_SPECIFIC_MAILSHELL_ENABLE_DNS_CACHE, VERSION_SPECIFIC_MAILSHELL_RBL_MAX_IPS,
	}, 
	new String [] {
	    "11.7.2", VERSION_SPECIFIC_SMTP_MAX_HEADER_SIZE
	},
	new String [] {
		"11.7.3", VERSION_SPECIFIC_WG_SYNC_ENABLE, VERSION_SPECIFIC_SNAT_SOURCE_IP, VERSION_SPECIFIC_GWC_LOG
	},
	new String [] {
		"11.8", VERSION_SPECIFIC_DLP_GLOBAL_SETTINGS, VERSION_SPECIFIC_DLP_SENSOR_LIST, VERSION_SPECIFIC_DLP_HTTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_FTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_SMTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_ALARM_ACTION, VERSION_SPECIFIC_DLP_SIGNATURE_UPDATE, VERSION_SPECIFIC_YOUTUBE_FOR_SCHOOL
	},
	new String [] {
		"11.8.1", VERSION_SPECIFIC_CASE_INSENSITIVE, VERSION_SPECIFIC_HTTPS_ALLOW_NONSSL
	},
	new String [] {
		"11.9", VERSION_SPECIFIC_TM_ABS_POLICY_FORWARD, VERSION_SPECIFIC_TM_ABS_POLICY_REVERSE, VERSION_SPECIFIC_TM_POLICY_FORWARD, VERSION_SPECIFIC_TM_POLICY_REVERSE, VERSION_SPECIFIC_TM_APP_ACTION_FALLTHROUGH, VERSION_SPECIFIC_TM_APP_ACTION_ALLOW, VERSION_SPECIFIC_APT_GLOBAL, VERSION_SPECIFIC_APT_ALARM_SETTINGS, VERSION_SPECIFIC_APT_FTP_PROXY_ACTION, VERSION_SPECIFIC_APT_HTTP_PROXY_ACTION, VERSION_SPECIFIC_APT_SMTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_SENSOR_CUSTOM_RULE_CONTENT, VERSION_SPECIFIC_AUTH_DOMAIN_TIME_OUT
	},
	new String [] {
		"11.9.3", VERSION_SPECIFIC_WG_SYNC_FAULT_REPORT
	},
	new String [] {
		"11.9.4", VERSION_SPECIFIC_HTTPS_WB_CATS_INSPECTION, VERSION_SPECIFIC_FTP_TIME_EXPIRE
	},
	new String [] {
		"11.10", VERSION_SPECIFIC_CERTIFICATE, VERSION_SPECIFIC_QUOTAS_POLICY, VERSION_SPECIFIC_QUOTAS_ABS_POLICY, VERSION_SPECIFIC_QUOTAS_CONF, VERSION_SPECIFIC_QUOTAS_RULES, VERSION_SPECIFIC_QUOTAS_ACTIONS, VERSION_SPECIFIC_SSO_THROUGH_BOVPN, VERSION_SPECIFIC_SECONDARY_WG_LOG_SERVER, VERSION_SPECIFIC_SECONDARY_WG_BACKUP_LOG_SERVER
	},
	new String [] {
		"11.10.1", VERSION_SPECIFIC_MULTIPLE_RW, VERSION_SPECIFIC_FK_EXPIRED_NITIFICATION
	},
	new String [] {
		"11.10.2", VERSION_SPECIFIC_APT_LOCAL_SERVER
	}
    };

    /**
     * Picked by xmlInheritanceSettings when the property manager is not in 114 mode. It differs
     * from VERSION_SPECIFIC_LIST in two ways: an extra 11.3.6 row carries the confirmed and
     * suspected spam thresholds, which its 11.7.1 row then leaves out, and its 11.8 row lacks the
     * last xpath of the main table's 11.8 row. The other rows are identical.
     */
    public static final String [][] VERSION_SPECIFIC_LIST_113 =  new String [][] {
	new String [] {
	    "11.3.2",VERSION_SPECIFIC_SSOEXC_RANGE, VERSION_SPECIFIC_SMTP_LOG
	},
	new String [] {
	    "11.3.3",VERSION_SPECIFIC_SSL_CLIENT_XPATH, VERSION_SPECIFIC_SSL_SERVER_XPATH
	},
	new String [] {
	    "11.3.6", VERSION_SPECIFIC_MAILSHELL_CONFIRMED_SPAM_THRESHOLD, VERSION_SPECIFIC_MAILSHELL_SUSPECTED_SPAM_THRESHOLD 
	},
	new String [] {
	    "11.4",VERSION_SPECIFIC_TERMINAL_SERVICE
	},
	new String [] {
	    "11.4.1",VERSION_SPECIFIC_SAFE_SEARCH_XPATH
	},
	new String [] {
	    "11.5.1",VERSION_SPECIFIC_SMTP_SSLFILTER, VERSION_SPECIFIC_SMTP_OCSP, VERSION_SPECIFIC_SMTP_ENCRYPTION, VERSION_SPECIFIC_PROXY_ACTION_DIAG_LOG, VERSION_SPECIFIC_PROXY_HELPER_DIAG_LOG
	},
	new String [] {
	    "11.6",  VERSION_SPECIFIC_AUTH_REDIRECT_HOSTNAME, VERSION_SPECIFIC_SIP_REG_TIMEOUT
	},
	new String [] {
	    "11.6.3",  VERSION_SPECIFIC_FEATURE_KEY_AUTO_SYNC
	},
	new String [] {
	    "11.7",  VERSION_SPECIFIC_IPS_FULL_SCAN, VERSION_SPECIFIC_POLICY_TAG_LIST, VERSION_SPECIFIC_POLICY_TAG_POLICY, VERSION_SPECIFIC_POLICY_FILTER_LIST,VERSION_SPECIFIC_AUTH_GLOBAL_LOGIN_SETTINGS, VERSION_SPECIFIC_AUTH_GROUP_ENABLE_LOGIN_SETTINGS, VERSION_SPECIFIC_AUTH_GROUP_LOGIN_SETTINGS, VERSION_SPECIFIC_WEBBLOCKER_CLOUD, 
	},
	new String [] {
	    "11.7.1",  VERSION_SPECIFIC_MAILSHELL_DNSBL_MAX_DOMAINS, VERSION_SPECIFIC_MAILSHELL_ENABLE_DIRECT_DNS, VERSION_SPECIFIC_MAILSHELL_ENABLE_DNS_CACHE, VERSION_SPECIFIC_MAILSHELL_RBL_MAX_IPS,
	}, 
	new String [] {
	    "11.7.2", VERSION_SPECIFIC_SMTP_MAX_HEADER_SIZE
	},
	new String [] {
		"11.7.3", VERSION_SPECIFIC_WG_SYNC_ENABLE, VERSION_SPECIFIC_SNAT_SOURCE_IP, VERSION_SPECIFIC_GWC_LOG
	},
	new String [] {
		"11.8", VERSION_SPECIFIC_DLP_GLOBAL_SETTINGS, VERSION_SPECIFIC_DLP_SENSOR_LIST, VERSION_SPECIFIC_DLP_HTTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_FTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_SMTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_ALARM_ACTION, VERSION_SPECIFIC_DLP_SIGNATURE_UPDATE
	},
	new String [] {
		"11.8.1", VERSION_SPECIFIC_CASE_INSENSITIVE, VERSION_SPECIFIC_HTTPS_ALLOW_NONSSL
	},
	new String [] {
		"11.9", VERSION_SPECIFIC_TM_ABS_POLICY_FORWARD, VERSION_SPECIFIC_TM_ABS_POLICY_REVERSE, VERSION_SPECIFIC_TM_POLICY_FORWARD, VERSION_SPECIFIC_TM_POLICY_REVERSE, VERSION_SPECIFIC_TM_APP_ACTION_FALLTHROUGH, VERSION_SPECIFIC_TM_APP_ACTION_ALLOW, VERSION_SPECIFIC_APT_GLOBAL, VERSION_SPECIFIC_APT_ALARM_SETTINGS, VERSION_SPECIFIC_APT_FTP_PROXY_ACTION,  VERSION_SPECIFIC_APT_HTTP_PROXY_ACTION, VERSION_SPECIFIC_APT_SMTP_PROXY_ACTION, VERSION_SPECIFIC_DLP_SENSOR_CUSTOM_RULE_CONTENT, VERSION_SPECIFIC_AUTH_DOMAIN_TIME_OUT
	},
	new String [] {
		"11.9.3", VERSION_SPECIFIC_WG_SYNC_FAULT_REPORT
	},
	new String [] {
		"11.9.4", VERSION_SPECIFIC_HTTPS_WB_CATS_INSPECTION, VERSION_SPECIFIC_FTP_TIME_EXPIRE
	},
	new String [] {
		"11.10", VERSION_SPECIFIC_CERTIFICATE, VERSION_SPECIFIC_QUOTAS_POLICY, VERSION_SPECIFIC_QUOTAS_ABS_POLICY, VERSION_SPECIFIC_QUOTAS_CONF, VERSION_SPECIFIC_QUOTAS_RULES, VERSION_SPECIFIC_QUOTAS_ACTIONS, VERSION_SPECIFIC_SSO_THROUGH_BOVPN, VERSION_SPECIFIC_SECONDARY_WG_LOG_SERVER, VERSION_SPECIFIC_SECONDARY_WG_BACKUP_LOG_SERVER
	},
	new String [] {
		"11.10.1", VERSION_SPECIFIC_MULTIPLE_RW, VERSION_SPECIFIC_FK_EXPIRED_NITIFICATION
	},
	new String [] {
		"11.10.2", VERSION_SPECIFIC_APT_LOCAL_SERVER
	}
    };

    // each row: xpath prefix, base version, end version
    public static final String [][] XPATH_VERSION_RESTRICTION_LIST =  new String [][] {
	new String [] { TM_GLOBAL_SETTINGS, TM_BASE_VERSION, null },
	new String [] { TM_PATH+TM_NAME, TM_BASE_VERSION, null },
	new String [] { DLP_CUSTOM_RULE_SETTINGS, DLP_CUSTOM_RULE_BASE_VERSION, null },
    };

    /**
     * Read by parseInheritanceSettings even when the inheritance-list is missing; written as the
     * last child that xmlInheritanceSettings adds.
     */
    public static final String DELETION_LIST_XML = "deletion-list";

    // indexes match DELETION_LIST_XPATHS
    public static final InheritanceSettingsObj.Type[] DELETION_LIST_TYPES = new InheritanceSettingsObj.Type[] {
	InheritanceSettingsObj.Type.ABS_POLICY,
	InheritanceSettingsObj.Type.POLICY,
	InheritanceSettingsObj.Type.SERVICE,
	InheritanceSettingsObj.Type.ALIAS,
	InheritanceSettingsObj.Type.PROXY_ACTION,
	InheritanceSettingsObj.Type.WEBBLOCKER,
	InheritanceSettingsObj.Type.APPBLOCKER,
	InheritanceSettingsObj.Type.APPCONTROL,
	InheritanceSettingsObj.Type.TRAFFIC_MGMT,
	InheritanceSettingsObj.Type.DLP,
	InheritanceSettingsObj.Type.SCHEDULE,
	InheritanceSettingsObj.Type.NAT,
	InheritanceSettingsObj.Type.HIDDEN_ALIAS,
	InheritanceSettingsObj.Type.AUTH_DOMAIN,
	InheritanceSettingsObj.Type.QUOTAS_RULE,
	InheritanceSettingsObj.Type.QUOTAS_ACTION,
    };

    /**
     * Row i gives the templates written for each name deleted under DELETION_LIST_TYPES[i]; both
     * tables hold 16 entries. For the service name HTTP, row 2 yields
     * /profile/service-list/service[name="HTTP"] and then the abs-policy and policy service
     * references. Rows 3 and 12 share the alias templates, so hidden aliases are written as
     * ordinary alias deletions.
     */
    public static final String [][] DELETION_LIST_XPATHS = new String [][] {
	new String [] {
	    ABS_POLICY_PATH_FULL + "[name=\"" + NAME + "\"]",
	},
	new String [] {
	    POLICY_PATH_FULL + "[name=\"" + NAME + "\"]",
	},
	new String [] {
	    SERVICE_XPATH_FULL,
	    SERVICE_ABS_POLICY_XPATH,
	    SERVICE_POLICY_XPATH,
	},
	new String [] {
	    ALIAS_XPATH_FULL,
	    ALIAS_ALIAS_XPATH,
	},
	new String [] {
	    PROXY_XPATH_FULL,
	},
	new String [] {
	    PROXY_HELPER_XPATH_FULL,
	    WEBBLOCKER_PROXY_XPATH,
	},
	new String [] {
	    APPBLOCKER_XPATH_FULL,
	    APPBLOCKER_PROXY_HTTP_XPATH,
	    APPBLOCKER_PROXY_OUTGOING_XPATH
	},
	new String [] {
	    APPCONTROL_XPATH_FULL,
	    APPCONTROL_ABS_POLICY_XPATH,
	    APPCONTROL_POLICY_XPATH,
	},
	new String [] {
	    TM_XPATH_FULL,
	    TM_ABS_POLICY_FORWARD_XPATH,
	    TM_ABS_POLICY_REVERSE_XPATH,
	    TM_POLICY_FORWARD_XPATH,
	    TM_POLICY_REVERSE_XPATH,
	    TM_APP_ACTION_FALLTHROUGH_XPATH,
	    TM_APP_ACTION_ALLOW_XPATH,
	},
	new String [] {
	    DLP_XPATH_FULL,
	    DLP_SMTP_PROXY_ACTION_XPATH,
	    DLP_FTP_PROXY_ACTION_XPATH,
	    DLP_HTTP_PROXY_ACTION_XPATH,
	},
	new String [] {
	    SCHEDULE_XPATH_FULL,
	},
	new String [] {
	    NAT_XPATH_FULL,
	    NAT_ABS_POLICY_XPATH,
	    NAT_POLICY_XPATH,
	},
	new String [] {
	    ALIAS_XPATH_FULL,
	    ALIAS_ALIAS_XPATH,
	},
	new String [] {
	    AUTH_DOMAIN_XPATH_FULL,
	    ALIAS_AUTHGROUP_DOMAIN_XPATH,
	    AUTHGROUP_DOMAIN_XPATH,
	},
	new String [] {
	    QUOTA_RULE_XPATH_FULL
	},
	new String [] {
	    QUOTA_ACTION_XPATH_FULL
	},

    };

    // auth-group deletion xpath: {0} id, {1} auth domain, {2} type, {3} id element name
    public static final String DELETION_AUTH_GROUP_XML = "/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"]";

    /**
     * Text of the default element written under each xpath-default entry of a deleted proxy
     * action.
     */
    public static final String PROXY_ACTION_REFERENCE = "PROXY_ACTION";

    // an inheritance-list containing this child carries no settings
    public static final String DEFAULT_SETTINGS_XML = "upgrade";

    /**
     * Converts the inheritance-settings section of a profile root element
     * into an InheritanceSettingsObj. Returns null if the element is not the root.
     */
    public static InheritanceSettingsObj parseInheritanceSettings (Element root) {
	// Created before the root check. A non-root element returns null, while a root with no
	// inheritance sections returns this empty object.
	InheritanceSettingsObj ret = new InheritanceSettingsObj();
	try {
	    if (! root.isRootElement()) {
		logger.error("parseInheritanceSettings(), top node is not root node");
		return null;
	    }
	    Element inheritance_settings = root.getChild(INHERITANCE_SETTINGS_XML);
	    // With no inheritance-settings child there is nothing to read, so the caller gets an
	    // object with no settings and no deletions.
	    if (inheritance_settings == null) return ret;
	    Element inheritance_list = inheritance_settings.getChild(INHERITANCE_LIST_XML);
	    if (inheritance_list != null) {
		Element defaultSettings = inheritance_list.getChild(DEFAULT_SETTINGS_XML);
		// An upgrade marker makes the method return right away, skipping the inheritance entries,
		// the ctspam move and the deletion list.
		if (defaultSettings != null) return ret;
		// Each inheritance element carries one value element and many xpath children; every xpath
		// inside it takes that one value.
		List children = inheritance_list.getChildren(INHERITANCE_XML);
		for (Iterator i = children.iterator(); i.hasNext(); ) {
		    Element inheritance = (Element)i.next();
		    // Converted once per inheritance element by MappingUtils. The writer turns 0 and 1
		    // into value text through the matching fromInheritanceSettingsValue.
		    int inheritance_value = MappingUtils.toIneritanceSettingValue(inheritance.getChildText(VALUE_XML) );
		    for (Iterator j = inheritance.getChildren(XPATH_XML).iterator(); j.hasNext(); ) {
			Element xpath = (Element)j.next();
			// The boolean result is dropped. An unknown xpath is only logged, and the remaining
			// xpaths are still processed.
			parseXpaths(root, ret, xpath.getText(), inheritance_value);
		    }
		}
	    }
	    // the ctspam proxy helper is reported as the spamblocker setting
	    HashMap myOther = ret.getSettings(Type.OTHER);
	    // Proxy-helper xpaths land in the WEBBLOCKER map keyed by proxy-name. The ctspam helper's
	    // entry is moved from there to the OTHER map as "spamblocker", which is the key the writer
	    // reads.
	    HashMap webblockerSettings = ret.getSettings(Type.WEBBLOCKER);
	    // Keys are collected and removed after the loop, because removing from a HashMap while
	    // iterating its keySet would make the fail-fast iterator throw
	    // ConcurrentModificationException.
	    Vector removeKeys = new Vector();
	    for (Iterator it = webblockerSettings.keySet().iterator(); it.hasNext(); ) {
		String key = (String)it.next();
		Integer data = (Integer)webblockerSettings.get(key);
		if ("ctspam".equals(key)) {
		    myOther.put("spamblocker", data);
		    removeKeys.add(key);
		}
	    }
	    for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
		    String key = (String)it.next();
		    webblockerSettings.remove(key);
	    }

	    // Deletion xpaths are read even when no inheritance-list was present; each one goes
	    // through parseDeletionXpaths, and unknown ones are logged.
	    Element deletionList = inheritance_settings.getChild(DELETION_LIST_XML);
	    if (deletionList != null) {
		List children = deletionList.getChildren(XPATH_XML);
		for (Iterator i = children.iterator(); i.hasNext(); ) {
		    Element xpath = (Element)i.next();
		    String xpathStr = xpath.getText();
		    parseDeletionXpaths(root, ret, xpathStr);
		}
	    }
	    // the ".snat" aliases of deleted NATs are hidden aliases
	    Vector aliasVector = ret.getDeleteActions(InheritanceSettingsObj.Type.ALIAS);
	    Vector hiddenAliasVector = ret.getDeleteActions(InheritanceSettingsObj.Type.HIDDEN_ALIAS);
	    // Deletion of a NAT named Web also writes an alias deletion for Web.snat, which parses
	    // back into the ALIAS vector. This loop moves Web.snat from ALIAS to HIDDEN_ALIAS.
	    // Vector.remove drops only the first match, and the name is added to HIDDEN_ALIAS even if
	    // no alias entry existed.
	    Vector natVector = ret.getDeleteActions(InheritanceSettingsObj.Type.NAT);
	    for (Iterator it = natVector.iterator(); it.hasNext(); ) {
		String nattype = (String)it.next();
		nattype += (".snat");
		aliasVector.remove(nattype);
		hiddenAliasVector.add(nattype);
	    }
	 } catch (Throwable e) {
	    // Any failure, including a runtime exception from the string slicing in the helpers, ends
	    // parsing here, and the partly filled object is still returned below.
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
	return ret;
    }

    private static boolean parseXpaths(Element root, InheritanceSettingsObj obj, String xpath, int inheritance_value) {
	// Tests run in order and the first match wins, so a prefix test must follow any test for a
	// longer path that begins with the same text. Equality tests cover single settings kept in the
	// OTHER map; prefix tests cover named objects, whose names parseXpath cuts out of the
	// predicate.
	if (xpath.equals(GAV1_XML) || xpath.equals(GAV2_XML)) {
	    HashMap gav_settings = obj.getSettings(Type.OTHER);
	    gav_settings.put("gav", inheritance_value);
	} else if (xpath.equals(IPS_XML)) {
	    HashMap ips_settings = obj.getSettings(Type.OTHER);
	    ips_settings.put("ips", inheritance_value);
	} else if (xpath.equals(SIG_EXC_XML)) {
	    HashMap sigexc_settings = obj.getSettings(Type.OTHER);
	    sigexc_settings.put("sig exceptions", inheritance_value);
	} else if (xpath.equals(SIG_UPDATE_XML)) {
	    HashMap sigupdate_settings = obj.getSettings(Type.OTHER);
	    sigupdate_settings.put("sig update", inheritance_value);
	} else if (xpath.equals(QS_XML)) {
	    HashMap qs_settings = obj.getSettings(Type.OTHER);
	    qs_settings.put("qs", inheritance_value);
	} else if (xpath.equals(RED_XML)) {
	    HashMap red_settings = obj.getSettings(Type.OTHER);
	    red_settings.put("red", inheritance_value);
	} else if (xpath.equals(WG_LOGSERVER_XML)) {
	    HashMap logserver_settings = obj.getSettings(Type.OTHER);
	    logserver_settings.put("wg logserver", inheritance_value);
	} else if (xpath.equals(CONFIG_CHANGE_LOG_XML)) {
	    HashMap logserver_settings = obj.getSettings(Type.OTHER);
	    logserver_settings.put("config change log", inheritance_value);
	} else if (xpath.startsWith(MULTIPLE_READWRITE_XML)) {
	    HashMap logserver_settings = obj.getSettings(Type.OTHER);
	    logserver_settings.put("Device Administrator Connections setting", inheritance_value);
	} else if (xpath.startsWith(AUTH_GLOBAL_ROOT)) { // after MULTIPLE_READWRITE_XML
	    HashMap fw_auth_settings = obj.getSettings(Type.OTHER);
	    fw_auth_settings.put("fw auth", inheritance_value);
	} else if (xpath.equals(SSO_XML)) {
	    HashMap sso_settings = obj.getSettings(Type.OTHER);
	    sso_settings.put("sso", inheritance_value);
	} else if (xpath.equals(TS_XML)) {
	    HashMap ts_settings = obj.getSettings(Type.OTHER);
	    ts_settings.put("terminal services", inheritance_value);
	} else if (xpath.equals(FKAS_XML)) {
	    HashMap fkas_settings = obj.getSettings(Type.OTHER);
	    fkas_settings.put("Automatic feature key synchronization", inheritance_value);
	} else if (xpath.equals(WG_SYNC_XML) || xpath.equals(WG_SYNC_FEEDBACK_XML)) {
	    HashMap feedback_settings = obj.getSettings(Type.OTHER);
	    feedback_settings.put("Device Feedback setting", inheritance_value);
	} else if (xpath.equals(WG_SYNC_FAULT_REPORT_XML)) {
		HashMap fault_report_settings = obj.getSettings(Type.OTHER);
		fault_report_settings.put("Fault Report setting", inheritance_value);
	} else if (xpath.equals(TM_GLOBAL_SETTINGS)) {
		HashMap tm_global_settings = obj.getSettings(Type.OTHER);
		tm_global_settings.put("traffic mgmt", inheritance_value);
	} else if (xpath.equals(DLP_ENABLE_PATH)) {
		HashMap dlp_global_settings = obj.getSettings(Type.OTHER);
		dlp_global_settings.put("dlp", inheritance_value);
	} else if (xpath.startsWith(POLICY_TAG_PATH)) {
		// Besides the parsed tag name, the EMPTY_TAG entry takes the same value, and the last
		// policy-tag xpath read decides it. The writer skips the EMPTY_TAG key, so this entry
		// exists only in memory.
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.POLICY_TAGS, POLICY_TAG_NAME);
		obj.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS).put(PolicyTagObj.EMPTY_TAG.getName(), inheritance_value);
	} else if (xpath.startsWith(POLICY_FILTER_PATH)) {
		// Same pattern as policy tags: INTERNAL_FILTER mirrors the value of the last policy-filter
		// xpath and is left out again when writing.
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.POLICY_FILTERS, POLICY_FILTER_NAME);
		obj.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS).put(PolicyFilterObj.INTERNAL_FILTER.getName(), inheritance_value);
	} else if (xpath.startsWith(SERVICE_PATH)) {
	    // The prefix tests from here on are arranged so that no earlier prefix is the start of a
	    // later one (for example /proxy-action-list against /proxy-helper-list). Each branch
	    // differs only in the target type and the predicate opening used to cut out the name.
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.SERVICE, SERVICE_NAME);
	} else if (xpath.startsWith(NAT_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.NAT, NAT_NAME);
	} else if (xpath.startsWith(SCHEDULE_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.SCHEDULE, SCHEDULE_NAME);
	} else if (xpath.startsWith(ABS_POLICY_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.ABS_POLICY, ABS_POLICY_NAME);
	} else if (xpath.startsWith(PROXY_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.PROXY_ACTION, PROXY_NAME);
	} else if (xpath.startsWith(PROXY_HELPER_PATH)) {
	    // All proxy helpers are stored under WEBBLOCKER, ctspam included; parseInheritanceSettings
	    // moves ctspam afterwards.
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.WEBBLOCKER, PROXY_HELPER_NAME);
	} else if (xpath.startsWith(APPBLOCKER_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.APPBLOCKER, APPBLOCKER_NAME);
	} else if (xpath.startsWith(APPCONTROL_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.APPCONTROL, APPCONTROL_NAME);
	} else if (xpath.startsWith(TM_PATH)) {
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.TRAFFIC_MGMT, TM_NAME);
	} else if (xpath.startsWith(DLP_PATH)) {
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.DLP, DLP_NAME);
	} else if (xpath.startsWith(ALIAS_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.ALIAS, ALIAS_NAME);
	} else if (xpath.startsWith(NAT_PATH)) {
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.NAT, NAT_NAME);
	} else if (xpath.equals(FK_EXPIRED_NOTIFICATION)) {
	    HashMap alarm_settings = obj.getSettings(Type.OTHER);
	    alarm_settings.put("Enable feature keys expired notification", inheritance_value);
	} else if (xpath.startsWith(ADDRESS_GROUP_PATH)) {
	    // not recorded
	} else if (xpath.startsWith(POLICY_PATH)) {
	    // not recorded
	} else if (xpath.startsWith(ALARM_PATH)) {
	    // not recorded
	} else if (xpath.startsWith(AUTH_DOMAIN_PATH)) {
	    // Domains are keyed by name like other objects; the account and user-group prefixes below
	    // return true without recording anything, because those entries are resolved through
	    // auth-group xpaths.
	    parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.AUTH_DOMAIN, AUTH_DOMAIN_NAME);
	} else if (xpath.startsWith(ACCOUNT_PATH)) {
	} else if (xpath.startsWith(AUTH_GROUP_PATH)) {
	    // The auth-group name in the xpath is looked up in the same root to build the user/group
	    // key that the writer later splits again; if the lookup fails, nothing is recorded.
	    parseXpathAuthGroup(root, obj, xpath, inheritance_value, InheritanceSettingsObj.Type.AUTH_USER_GROUP);
	} else if (xpath.startsWith(USER_GROUP_PATH)) {
	} else if (xpath.startsWith(APT_PATH)) {
		// Any xpath under the APT section, whether the single parent written for value 1 or one of
		// its four children written for value 0, sets the same key.
		HashMap apt_settings = obj.getSettings(Type.OTHER);
		apt_settings.put("apt", inheritance_value);
	} else if (xpath.startsWith(CA_AUTO_UPDATE_PATH)) {
	    HashMap ca_auto_update_settings = obj.getSettings(Type.OTHER);
	    ca_auto_update_settings.put("Enable automatic update of trusted CA certificates", inheritance_value);
	} else if (xpath.startsWith(POLICY_TAG_PARENT_XPATH) || xpath.startsWith(DLP_CUSTOM_RULE_SETTINGS) || xpath.startsWith(POLICY_FILTER_PARENT_XPATH) || xpath.startsWith(DLP_ALARM_SETTINGS) || xpath.startsWith(APT_ALARM_SETTINGS) || xpath.startsWith(IPS_ALARM_XML)) {
		// do nothing
	} else if (xpath.startsWith(QUOTA_CONF_PATH)) {
	    // Enable and exception-list paths (value 0) and the whole conf path (value 1) all start
	    // with QUOTA_CONF_PATH and end here.
	    HashMap quotas_settings = obj.getSettings(Type.OTHER);
	    quotas_settings.put("Quotas settings", inheritance_value);
	} else if (xpath.startsWith(QUOTA_RULE_PATH)) {
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.QUOTAS_RULE, QUOTA_RULE_NAME);
	} else if (xpath.startsWith(QUOTA_ACTION_PATH)) {
		parseXpath(obj, xpath, inheritance_value, InheritanceSettingsObj.Type.QUOTAS_ACTION, QUOTA_ACTION_NAME);
	} else {
	    // Returning false only reports the miss to the caller, which ignores it; the map is left
	    // unchanged.
	    logger.error("Unknown inheritance setting xpath: " + xpath);
	    return false;
	}

	return true;
    }

    private static void parseXpath(InheritanceSettingsObj obj, String xpath, int inheritance_value, InheritanceSettingsObj.Type type, String tag) {
	// Passes an empty suffix, so the map key is exactly the name cut from the predicate.
	parseXpath(obj, xpath, inheritance_value, type, tag, "");
    }

    private static void parseXpath(InheritanceSettingsObj obj, String xpath, int inheritance_value, InheritanceSettingsObj.Type type, String tag, String suffix) {
	// For /service-list/service[name="HTTP"], idx is 21, the name starts at 28, and idx2 is the
	// closing quote-bracket at 32, giving HTTP. A missing closing "] makes substring throw, and
	// the exception ends parsing in parseInheritanceSettings.
	int idx = xpath.indexOf(tag);
	int idx2 = xpath.indexOf("\"]", idx);
	String objectname = xpath.substring(idx+tag.length(), idx2);
	HashMap obj_settings = obj.getSettings(type);
	// A name seen twice keeps the value from the xpath read last.
	obj_settings.put(objectname+suffix, inheritance_value);
    }

    private static void  parseXpathAuthGroup(Element root, InheritanceSettingsObj obj, String xpath, int inheritance_value, InheritanceSettingsObj.Type type) {
	// Null means the group name was missing from the root's auth-group-list or its item could not
	// be read; in either case the xpath adds nothing.
	String authGroup = buildAuthGroupStr(root, xpath);
	if (authGroup != null) {
	    HashMap obj_settings = obj.getSettings(type);
	    obj_settings.put(authGroup, inheritance_value);
	}
    }

    private static boolean parseDeletionXpaths(Element root, InheritanceSettingsObj obj, String xpath) {
	// Deletion xpaths are absolute. Each branch checks the full path plus the predicate opening,
	// then passes the same prefix to parseDeletionXpath to strip. The POLICY_PATH_FULL branch
	// below also accepts the policy-level references written for services, proxies and other
	// objects, so those are not recorded.
	if (xpath.startsWith(ABS_POLICY_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(ABS_POLICY_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.ABS_POLICY));
	} else if (xpath.startsWith(POLICY_PATH_FULL)) {
	    // not recorded
	} else if (xpath.startsWith(SERVICE_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(SERVICE_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.SERVICE));
	} else if (xpath.startsWith(ALIAS_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(ALIAS_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.ALIAS));
	} else if (xpath.startsWith(PROXY_PATH_FULL + "[proxy-name=\"")) {
	    parseDeletionXpath(PROXY_PATH_FULL + "[proxy-name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION));
	} else if (xpath.startsWith(PROXY_HELPER_PATH_FULL + "[proxy-name=\"")) {
	    parseDeletionXpath(PROXY_HELPER_PATH_FULL + "[proxy-name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.WEBBLOCKER));
	} else if (xpath.startsWith(APPBLOCKER_PATH_FULL + "[profile-name=\"")) {
	    parseDeletionXpath(APPBLOCKER_PATH_FULL + "[profile-name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.APPBLOCKER));
	} else if (xpath.startsWith(APPCONTROL_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(APPCONTROL_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.APPCONTROL));
	} else if (xpath.startsWith(TM_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(TM_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.TRAFFIC_MGMT));
	} else if (xpath.startsWith(DLP_PATH_FULL + "[name=\"")) {
		parseDeletionXpath(DLP_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.DLP));
	} else if (xpath.startsWith(SCHEDULE_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(SCHEDULE_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE));
	} else if (xpath.startsWith(NAT_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(NAT_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.NAT));
	} else if (xpath.startsWith(AUTH_DOMAIN_PATH_FULL + "[name=\"")) {
	    parseDeletionXpath(AUTH_DOMAIN_PATH_FULL + "[name=\"", xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.AUTH_DOMAIN));
	} else if (xpath.startsWith(AUTH_GROUP_PATH_FULL)) {
	    // Auth-group deletions carry the identity inside a compound predicate, so they are decoded
	    // with agDFormat instead of by stripping a prefix.
	    parseDeletionXpathAuthGroup(xpath,
		obj.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP));
	} else if (xpath.startsWith(ACCOUNT_PATH_FULL)) {
	    // in auth-user-group
	} else if (xpath.startsWith(USER_GROUP_PATH_FULL)) {
	    // in auth-user-group
	} else if (xpath.startsWith(QUOTA_RULE_PATH_FULL)) {
		// The test uses the path without its predicate, while the strip tag includes [name=". A
		// shorter xpath makes parseDeletionXpath's substring throw; it logs the error and adds
		// nothing.
		parseDeletionXpath(QUOTA_RULE_PATH_FULL + "[name=\"", xpath,
			obj.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_RULE));
	} else if (xpath.startsWith(QUOTA_ACTION_PATH_FULL)) {
		parseDeletionXpath(QUOTA_ACTION_PATH_FULL + "[name=\"", xpath,
			obj.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_ACTION));
	} else {
	    logger.error("Unknown inheritance deletion setting xpath: " + xpath);
	    return false;
	}

	return true;
    }

    private static void parseDeletionXpath(String tag, String xpath, Vector names) {
	try {
	    // Removes the tag and the final two characters, the closing "]. For
	    // /profile/service-list/service[name="HTTP"], the 36-character tag leaves HTTP. Any extra
	    // text before the last two characters stays in the name.
	    String name = xpath.substring(tag.length(), xpath.length()-2);
	    names.add(name);
	} catch (Exception e) {
	    logger.error("Error parsing deletion xpath: " + xpath);
	    logger.error(e);
	}
    }

    /**
     * Built from the same pattern the writer fills, so parsing is its inverse: {0} id, {1} domain,
     * {2} type code, {3} the id element name.
     */
    private static MessageFormat agDFormat =
	new MessageFormat(DELETION_AUTH_GROUP_XML);

    private static void parseDeletionXpathAuthGroup(String xpath, Vector names) {
	Object[] parseObj = null;
	try {
	    // MessageFormat.parse throws ParseException when the literal parts of the pattern do not
	    // match, so any other auth-group xpath shape is logged and skipped.
	    parseObj = agDFormat.parse(xpath);
	    // The largest index in the pattern is 3, so a match yields four values. Only the id,
	    // domain and type are required; the element name in {3} is not checked.
	    if (parseObj.length != 4 || parseObj[0] == null || parseObj[1] == null || parseObj[2] == null) {
		throw new IllegalArgumentException("Missing data");
	    }
	} catch (Exception e) {
	    logger.error("Auth-group deletion xpath format not expected: (xpath="+xpath+", format="+DELETION_AUTH_GROUP_XML+")");
	    logger.error(e);
	    return;
	}
	// The writer turns "Any" into an empty auth-domain, so an empty domain read back becomes "Any"
	// again to rebuild the same key.
	if ("".equals(parseObj[1])) parseObj[1] = "Any";
	// Reverses the writer's two-step conversion: the pattern's type code goes through MappingUtils
	// and then through InheritanceSettingsObj, giving the display type used inside keys.
	parseObj[2] = MappingUtils.toAuthorizedType(parseObj[2].toString());
	parseObj[2] = InheritanceSettingsObj.fromAuthorizedType(parseObj[2].toString());
	// Gives the same key form that buildAuthGroupStr makes during parsing and that
	// getUserGroupData splits when writing.
	String ret = InheritanceSettingsObj.buildUserGroupName(parseObj[0].toString(), parseObj[1].toString(), parseObj[2].toString());
	names.add(ret);
    }

    private static String buildAuthGroupStr(Element root, String xpath) {
	// Cuts the group name out the same way parseXpath does, by searching for the [name=" opening
	// and the next closing quote-bracket.
	int idx = xpath.indexOf(AUTH_GROUP_NAME);
	int idx2 = xpath.indexOf("\"]", idx);
	String groupName = xpath.substring(idx+AUTH_GROUP_NAME.length(), idx2);
	// load auth-group-list element
	Element authGroupList = root.getChild("auth-group-list");
	// Without an auth-group-list in this root the referenced group cannot be resolved, so no key
	// is produced.
	if (authGroupList == null) {
	    logger.error("Missing root auth-group-list element");
	    return null;
	}
	// find auth-group element matching xpath name
	Element authGroupE = null;
	// Linear scan that stops at the first auth-group whose name child equals the extracted name;
	// later duplicates are never checked.
	List children = authGroupList.getChildren("auth-group");
	for (Iterator it = children.iterator(); it.hasNext(); ) {
	    Element child = (Element)it.next();
	    String name = child.getChildText("name");
	    if (groupName.equals(name)) {
		authGroupE = child;
		break;
	    }
	}
	if (authGroupE == null) {
	    logger.error("Missing auth-group-list element referenced from inheritance settings xpath: " + xpath);
	    return null;
	}
	try {
	    // build id string
	    Element item = authGroupE.getChild("auth-group-item").getChild("item");
	    // The raw type text is mapped to a display type. The two known values also decide which id
	    // element to read and the short type word placed in the key.
	    String groupType = MappingUtils.toAuthorizedType(item.getChildText("type"));
	    String id = "";
	    if (groupType.equals("Authorized User")) {
		id = item.getChildText("user-id");
		groupType = "User";
	    }
	    else if (groupType.equals("Authorized Membership")) {
		id = item.getChildText("membership-id");
		groupType = "Group";
	    }
	    // Any other type leaves the id empty and keeps the mapped type as it is. A missing
	    // auth-group-item or item throws NullPointerException, which the catch below logs.
	    String ret = InheritanceSettingsObj.buildUserGroupName(id,
		item.getChildText("auth-domain"), groupType);
	    return ret;
	} catch (Exception e) {
	    logger.error("Error parsing inheritance setting for auth-group xpath: " + xpath, e);
	    logger.error(e);
	}
	return null;
    }

    /**
     * Convert a InheritanceSettingsObj into JDOM element.
     */
    public static void xmlInheritanceSettings(Element root, InheritanceSettingsObj obj, IPropertyManager manager) {
	try {
	    // Only the document root is accepted, which matches the root check in the parser.
	    if (! root.isRootElement()) {
		logger.error("xmlInheritanceSettings(), top node is not root node");
		return;
	    }
	    Element inheritance_settings = root.getChild(INHERITANCE_SETTINGS_XML);
	    // An existing inheritance-settings element is reused; the lists below are always appended
	    // to it, and any lists already under it are left in place.
	    if (inheritance_settings == null) {
		inheritance_settings = new Element(INHERITANCE_SETTINGS_XML);
		root.addContent(inheritance_settings);
	    }

	    Element inheritance_list = new Element(INHERITANCE_LIST_XML);
	    // Attached before it is filled. An exception before the two inheritance elements are added
	    // leaves an empty inheritance-list in the tree.
	    inheritance_settings.addContent(inheritance_list);

	    // Two buckets: every xpath goes under inheritance_0 or inheritance_1 according to its
	    // setting value, and each bucket is attached only if it received an xpath.
	    Element inheritance_0 = new Element(INHERITANCE_XML);
	    inheritance_0.addContent(new Element(VALUE_XML).setText( MappingUtils.fromInheritanceSettingsValue(0)));
	    Element inheritance_1 = new Element(INHERITANCE_XML);
	    inheritance_1.addContent(new Element(VALUE_XML).setText( MappingUtils.fromInheritanceSettingsValue(1)));

	    // list parents are always written with value 0
	    inheritance_0.addContent(new Element(XPATH_XML).setText(POLICY_TAG_PARENT_XPATH));
	    // These parents are written unconditionally, so inheritance_0 always holds xpaths and is
	    // always attached when no exception occurs.
	    inheritance_0.addContent(new Element(XPATH_XML).setText(POLICY_FILTER_PARENT_XPATH));
	    inheritance_0.addContent(new Element(XPATH_XML).setText(QUOTA_RULE_LIST_PATH));
	    inheritance_0.addContent(new Element(XPATH_XML).setText(QUOTA_ACTION_LIST_PATH));

	    // Each call expands one type's map through its relative template. Entries with value 0 or
	    // 1 go to their bucket; other values are logged and skipped.
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.ADDRESS_GROUP,
		ADDRESS_GROUP_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.SERVICE,
		SERVICE_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.NAT,
		NAT_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.SCHEDULE,
		SCHEDULE_XPATH);
	    // Policies and abs-policies are written in the object's stored order; names missing from
	    // that order vector are not written at all.
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.POLICY,
		POLICY_XPATH, obj.getPolicyOrder() );
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.PROXY_ACTION,
		PROXY_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.WEBBLOCKER,
		PROXY_HELPER_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.APPBLOCKER,
		APPBLOCKER_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.APPCONTROL,
		APPCONTROL_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.TRAFFIC_MGMT,
		TM_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.DLP,
		DLP_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.ALIAS,
		ALIAS_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.ALIAS_HIDDEN,
		ALIAS_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.ALARM,
		ALARM_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.ABS_POLICY,
		ABS_POLICY_XPATH, obj.getAbsPolicyOrder() );
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.AUTH_DOMAIN,
		AUTH_DOMAIN_XPATH);
	    // This template has no $NAME$, so every key in the CA_AUTO_UPDATE map produces the same
	    // xpath text, placed by that key's value.
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.CA_AUTO_UPDATE,
		CA_AUTO_UPDATE_PATH);
	    // Must run with a manager that can list auth users and groups, since the auth-group xpath
	    // is found through that list.
	    xmlXpathObjectsAuthGroup(manager, obj, inheritance_0, inheritance_1);
	    // The synthetic EMPTY_TAG and INTERNAL_FILTER keys added by the parser are skipped here,
	    // so they never reach the output.
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.POLICY_TAGS,
		POLICY_TAG_XPATH, PolicyTagObj.EMPTY_TAG.getName() );
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.POLICY_FILTERS,
		POLICY_FILTER_XPATH, PolicyFilterObj.INTERNAL_FILTER.getName() );
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.QUOTAS_RULE,
		QUOTA_RULE_XPATH);
	    xmlXpathObjects(obj, inheritance_0, inheritance_1, InheritanceSettingsObj.Type.QUOTAS_ACTION,
		QUOTA_ACTION_XPATH);

	    // global settings kept in the OTHER bucket
	    HashMap myOther = obj.getSettings(InheritanceSettingsObj.Type.OTHER);
	    // Every OTHER key read below must exist. A missing key makes the Integer cast and unboxing
	    // throw, which ends writing before the buckets are attached. Any value other than 0 goes
	    // to inheritance_1, unlike the object maps, where values other than 0 and 1 are logged.
	    if (((Integer)myOther.get("spamblocker")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(((PROXY_HELPER_XPATH).replace(NAME, "ctspam"))));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(((PROXY_HELPER_XPATH).replace(NAME, "ctspam"))));

	    // Both GAV xpaths take the one "gav" value; the reader folds them back into that key.
	    if (((Integer)myOther.get("gav")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(GAV1_XML));
		inheritance_0.addContent(new Element(XPATH_XML).setText(GAV2_XML));
	    } else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(GAV1_XML));
		inheritance_1.addContent(new Element(XPATH_XML).setText(GAV2_XML));
	    }
	    // The IPS alarm xpath goes with the IPS setting; only IPS_XML is recorded when the section
	    // is parsed again.
	    if (((Integer)myOther.get("ips")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(IPS_XML));
		inheritance_0.addContent(new Element(XPATH_XML).setText(IPS_ALARM_XML));
	    } else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(IPS_XML));
		inheritance_1.addContent(new Element(XPATH_XML).setText(IPS_ALARM_XML));
	    }
	    if (((Integer)myOther.get("sig exceptions")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(SIG_EXC_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(SIG_EXC_XML));
	    if (((Integer)myOther.get("sig update")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(SIG_UPDATE_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(SIG_UPDATE_XML));
	    if (((Integer)myOther.get("qs")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(QS_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(QS_XML));
	    if (((Integer)myOther.get("red")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(RED_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(RED_XML));
	    if (((Integer)myOther.get("wg logserver")).intValue() == 0)
	    inheritance_0.addContent(new Element(XPATH_XML).setText(WG_LOGSERVER_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(WG_LOGSERVER_XML));
	    if (((Integer)myOther.get("config change log")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(CONFIG_CHANGE_LOG_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(CONFIG_CHANGE_LOG_XML));
	    if (((Integer)myOther.get("Device Administrator Connections setting")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(MULTIPLE_READWRITE_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(MULTIPLE_READWRITE_XML));
	    // Read once and applied to all 10 auth-global xpaths, which are always written into the
	    // same bucket.
	    int fwAuth = ((Integer)myOther.get("fw auth")).intValue();
	    for (int i = 0; i < AUTH_GLOBAL_SETTINGS_XML.length; i++) {
		if (fwAuth == 0)
		    inheritance_0.addContent(new Element(XPATH_XML).setText(AUTH_GLOBAL_ROOT + AUTH_GLOBAL_SETTINGS_XML[i]));
		else
		    inheritance_1.addContent(new Element(XPATH_XML).setText(AUTH_GLOBAL_ROOT + AUTH_GLOBAL_SETTINGS_XML[i]));
	    }
	    if (((Integer)myOther.get("sso")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(SSO_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(SSO_XML));
	    if (((Integer)myOther.get("terminal services")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(TS_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(TS_XML));
	    if (((Integer)myOther.get("Automatic feature key synchronization")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(FKAS_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(FKAS_XML));
	    // Written under value 0 regardless of settings, before the feedback xpath; the order
	    // within the list is what lets a feedback value of 1 win when parsed.
	    inheritance_0.addContent(new Element(XPATH_XML).setText(WG_SYNC_XML));
	    if (((Integer)myOther.get("Device Feedback setting")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(WG_SYNC_FEEDBACK_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(WG_SYNC_FEEDBACK_XML));
		if (((Integer)myOther.get("Fault Report setting")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(WG_SYNC_FAULT_REPORT_XML));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(WG_SYNC_FAULT_REPORT_XML));

	    if (((Integer)myOther.get("traffic mgmt")).intValue() == 0)
		inheritance_0.addContent(new Element(XPATH_XML).setText(TM_GLOBAL_SETTINGS));
	    else
		inheritance_1.addContent(new Element(XPATH_XML).setText(TM_GLOBAL_SETTINGS));

	    if (((Integer)myOther.get("dlp")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(DLP_ENABLE_PATH));
		inheritance_0.addContent(new Element(XPATH_XML).setText(DLP_ALARM_SETTINGS));
		inheritance_0.addContent(new Element(XPATH_XML).setText(DLP_CUSTOM_RULE_SETTINGS));
	    }
	    else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(DLP_ENABLE_PATH));
		inheritance_1.addContent(new Element(XPATH_XML).setText(DLP_ALARM_SETTINGS));
		inheritance_1.addContent(new Element(XPATH_XML).setText(DLP_CUSTOM_RULE_SETTINGS));
	    }

	    // Value 0 lists the four APT children separately while value 1 writes the whole APT_PATH;
	    // the APT alarm path goes with either.
	    if (((Integer)myOther.get("apt")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(APT_ENABLE_PATH));
		inheritance_0.addContent(new Element(XPATH_XML).setText(APT_HIGH_PATH));
		inheritance_0.addContent(new Element(XPATH_XML).setText(APT_MEDIUM_PATH));
		inheritance_0.addContent(new Element(XPATH_XML).setText(APT_LOW_PATH));
		inheritance_0.addContent(new Element(XPATH_XML).setText(APT_ALARM_SETTINGS));
	    } else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(APT_PATH));
		inheritance_1.addContent(new Element(XPATH_XML).setText(APT_ALARM_SETTINGS));
	    }

	    if (((Integer)myOther.get("Enable automatic update of trusted CA certificates")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(CA_AUTO_UPDATE_PATH));
	    } else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(CA_AUTO_UPDATE_PATH));
	    }

	    // As with APT, value 0 names two children of the quota configuration and value 1 names the
	    // whole section.
	    if (((Integer)myOther.get("Quotas settings")).intValue() == 0) {
	    	inheritance_0.addContent(new Element(XPATH_XML).setText(QUOTA_CONF_ENABLE_PATH));
	    	inheritance_0.addContent(new Element(XPATH_XML).setText(QUOTA_CONF_EXCEPTION_LIST_PATH));
	    } else {
	    	inheritance_1.addContent(new Element(XPATH_XML).setText(QUOTA_CONF_PATH));
	    }

	    if (((Integer)myOther.get("Enable feature keys expired notification")).intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(FK_EXPIRED_NOTIFICATION));
	    } else {
		inheritance_1.addContent(new Element(XPATH_XML).setText(FK_EXPIRED_NOTIFICATION));
	    }

	    // Must run after every xpath has been added, since it only tags children already present.
	    // Each restriction row is matched by prefix against both buckets.
	    addVersionRestriction(inheritance_0, XPATH_VERSION_RESTRICTION_LIST );
	    addVersionRestriction(inheritance_1, XPATH_VERSION_RESTRICTION_LIST );

	    // Leaves out a bucket with no xpath; after the unconditional parents above, only
	    // inheritance_1 can end up empty.
	    if (inheritance_0.getChild(XPATH_XML) != null)
		inheritance_list.addContent(inheritance_0);
	    if (inheritance_1.getChild(XPATH_XML) != null)
		inheritance_list.addContent(inheritance_1);

	    // Eight model-specific elements, one per index of the three parallel MODEL_SPEC arrays,
	    // each with source, node and delete children.
	    Element model_specific_list = new Element(MODEL_SPECIFIC_LIST_XML);
	    for (int i = 0; i < MODEL_SPEC_SOURCES.length; i++) {
		Element model_specific = new Element(MODEL_SPECIFIC_XML);
		Element source = new Element(SOURCE_XML);
		source.setText(MODEL_SPEC_SOURCES[i]);
		model_specific.addContent(source);
		Element node = new Element(NODE_XML);
		node.setText(MODEL_SPEC_NODES[i]);
		model_specific.addContent(node);
		Element delete = new Element(DELETE_XML);
		delete.setText(MODEL_SPEC_DELETES[i]);
		model_specific.addContent(delete);
		model_specific_list.addContent(model_specific);
	    }
	    inheritance_settings.addContent(model_specific_list);

	    Element version_specific_list = new Element(VERSION_SPECIFIC_LIST_XML);
	    // The cast requires the manager to be a VPMPropertyManager. Any other implementation
	    // throws ClassCastException here, after the inheritance and model-specific lists have been
	    // added.
	    VPMPropertyManager vmManager = (VPMPropertyManager) manager;
	    String[][] versionSpecificOut = null;
	    if (vmManager.is114Mode()) {
		versionSpecificOut = VERSION_SPECIFIC_LIST;
	    } else {
		versionSpecificOut = VERSION_SPECIFIC_LIST_113;
	    }
	    // Each row becomes one version-specific element: entry 0 is the base-version text and each
	    // later entry an xpath. For example, {"11.4", VERSION_SPECIFIC_TERMINAL_SERVICE} yields
	    // base-version 11.4 and one xpath /profile/system-parameters/terminal-service.
	    for (int i = 0; i < versionSpecificOut.length; i++) {
		Element version_specific = new Element(VERSION_SPECIFIC_XML);
		String [] versionSpecific = versionSpecificOut[i];
		Element baseVersion = new Element(BASE_VERSION_XML);
		baseVersion.setText(versionSpecific[0]);
		version_specific.addContent(baseVersion);
		for (int j = 1; j < versionSpecific.length; j++ ) {
		    Element node = new Element(XPATH_XML);
		    node.setText(versionSpecific[j]);
		    version_specific.addContent(node);
		}
		version_specific_list.addContent(version_specific);
	    }
	    inheritance_settings.addContent(version_specific_list);

	    Element deletion_list = new Element(DELETION_LIST_XML);
	    // DELETION_LIST_TYPES has explicit xpath mappings
	    for (int i = 0; i < DELETION_LIST_TYPES.length; i++) {
		// Types with no deletion vector are skipped. Otherwise every name is expanded through
		// every template in the row with the same index.
		Vector deletion_names = obj.getDeleteActions(DELETION_LIST_TYPES[i]);
		if (deletion_names == null) continue;
		String[] deletion_xpaths = DELETION_LIST_XPATHS[i];
		for (Iterator k = deletion_names.iterator(); k.hasNext(); ) {
		    String name = (String)k.next();
		    for (int j = 0; j < deletion_xpaths.length; j++) {
			Element node = new Element(XPATH_XML);
			// Deleting NAT Web with row 11 gives three xpaths: /profile/nat-list/nat[name="Web"],
			// then the abs-policy policy-nat and policy nat references with text Web.
			node.setText(deletion_xpaths[j].replace(NAME, name));
			deletion_list.addContent(node);
		    }
		}
	    }

	    // Types with extra deletion forms are handled after the table. Auth users and groups get
	    // account, user-group, auth-group and alias-member xpaths; proxy actions and schedules add
	    // xpath-default entries next to the table rows already written for them.
	    xmlDeletionXpathsUsersGroups(obj.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP), deletion_list);
	    xmlDeletionXpathsProxyActions(obj.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION), deletion_list);
	    xmlDeletionXpathsSchedule(obj.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE), deletion_list);

	    inheritance_settings.addContent(deletion_list);

	} catch (Throwable e) {
	    // Any failure is logged and the tree keeps what was attached so far; the caller receives
	    // no signal.
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    private static void xmlXpathObjects(InheritanceSettingsObj obj, Element inheritance_0, Element inheritance_1, InheritanceSettingsObj.Type type, String template) {
	// A null ignore key means every entry in the map is written.
	xmlXpathObjects(obj, inheritance_0, inheritance_1, type, template, (String)null);
    }

    private static void xmlXpathObjects(InheritanceSettingsObj obj, Element inheritance_0, Element inheritance_1, InheritanceSettingsObj.Type type, String template, String ignore) {
	HashMap myObjects = obj.getSettings(type);
	if (myObjects == null) return;
	for (Iterator it = myObjects.keySet().iterator(); it.hasNext(); ) {
	    String key = (String)it.next();
	    Integer data = (Integer)myObjects.get(key);
	    // Lets one name in the map, such as EMPTY_TAG, stay out of the output while still being
	    // held in memory.
	    if (ignore != null && ignore.equals(key) ) continue;
	    String xpath = template.replace(NAME, key);
	    // Only 0 and 1 map to a bucket; any other stored value is logged with its key and produces
	    // no xpath.
	    if (data.intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(xpath));
	    } else if (data.intValue() == 1) {
		inheritance_1.addContent(new Element(XPATH_XML).setText(xpath));
	    } else {
		logger.error("Unknown inheritance setting value for xpath objectc: val="+data+"; object="+key);
	    }
	}
    }

    // writes the objects in the given order
    private static void xmlXpathObjects(InheritanceSettingsObj obj, Element inheritance_0, Element inheritance_1, InheritanceSettingsObj.Type type, String template, Vector inc_order) {
	HashMap myObjects = obj.getSettings(type);
	if (myObjects == null) return;
	// The order vector drives the loop, so output order follows it and map entries absent from it
	// are never written. A name in the order with no map entry is skipped.
	for (Iterator it = inc_order.iterator(); it.hasNext(); ) {
	    String key = (String)it.next();
	    Integer data = (Integer)myObjects.get(key);
	    if (data == null) continue; // no setting for this object
	    String xpath = template.replace(NAME, key);
	    if (data.intValue() == 0) {
		inheritance_0.addContent(new Element(XPATH_XML).setText(xpath));
	    } else if (data.intValue() == 1) {
		inheritance_1.addContent(new Element(XPATH_XML).setText(xpath));
	    } else {
		logger.error("Unknown inheritance setting value for xpath objectc: val="+data+"; object="+key);
	    }
	}
    }

    // auth users/groups map to account, user-group and auth-group xpaths
    private static void xmlXpathObjectsAuthGroup(IPropertyManager manager, InheritanceSettingsObj obj, Element inheritance_0, Element inheritance_1) {
	HashMap myObjects = obj.getSettings(InheritanceSettingsObj.Type.AUTH_USER_GROUP);
	if (myObjects == null) return;
	for (Iterator it = myObjects.keySet().iterator(); it.hasNext(); ) {
	    String key = (String)it.next();
	    Integer data = (Integer)myObjects.get(key);
	    // Keys are split into name, auth server and the word User or Group; keys that cannot be
	    // split are skipped without writing.
	    String[] attr = InheritanceSettingsObj.getUserGroupData(key);
	    if (attr == null) continue;
	    // Users on the one auth server named in the literal here get an account xpath from their
	    // id. Groups on any server get a user-group xpath. Other users get nothing at this step.
	    if (attr[2].equals("User") && attr[1].equals("Firebox-DB")) {
		xmlXpathObjects(inheritance_0, inheritance_1, key, data, attr[0], ACCOUNT_XPATH);
	    } else if (attr[2].equals("Group")) {
		xmlXpathObjects(inheritance_0, inheritance_1, key, data, attr[0], USER_GROUP_XPATH);
	    }
	    // The full user/group list is fetched again for every key. The first entry with the same
	    // name, the same user-or-group kind and the same server (or "Any" against an empty server)
	    // supplies the auth object whose name fills AUTH_GROUP_XPATH.
	    ArrayList users = AuthGroupObjUI.getAllUsersGroups(manager, false);
	    for (Iterator uit = users.iterator(); uit.hasNext(); ) {
		AuthGroupObjUI user = (AuthGroupObjUI)uit.next();
		// same name, same user/group kind and same auth server
		if (attr[0].equals(user.getName()) &&
		    ( (attr[2].equals("User") && user.isTypeUser()) || (attr[2].equals("Group") && !user.isTypeUser() ) ) &&
		    ( attr[1].equals(user.getAuthServer() ) || ( attr[1].equals("Any") && user.getAuthServer().isEmpty() ) ))  {
		    // Written with the same value as the account or user-group xpath above. If no entry
		    // matches, no auth-group xpath is written for the key.
		    xmlXpathObjects(inheritance_0, inheritance_1, key, data, user.getAuthObj().getName(), AUTH_GROUP_XPATH);
		    break;
		}
	    }
	}
    }

    // object type specific xpath
    private static void xmlXpathObjects(Element inheritance_0, Element inheritance_1, String key, Integer data, String name, String type_spec) {
	// Shared by the auth paths: fills the template with the given name and places the xpath by
	// value; the key appears only in the error message.
	String xpath = type_spec.replace(NAME, name);
	if (data.intValue() == 0) {
	    inheritance_0.addContent(new Element(XPATH_XML).setText(xpath));
	} else if (data.intValue() == 1) {
	    inheritance_1.addContent(new Element(XPATH_XML).setText(xpath));
	} else {
	    logger.error("Unknown inheritance setting value for xpath objectc: val="+data+"; object="+key);
	}
    }

    // tags xpath children that start with a listed prefix with base/end version attributes
    private static void addVersionRestriction(Element inheritance, String[][] array) {
	for (int i = 0; i < array.length; i++) {
	    String[] line = array[i];
	    // Prefix match against each xpath text. The row for TM_PATH+TM_NAME tags
	    // /traffic-mgmt-list/traffic-mgmt[name="Q"] with base_version 11.9, and the DLP
	    // custom-rule row tags /dlp-custom-rule-list the same way.
	    List matches = findChildrenWithText(inheritance, line[0] );
	    if (matches == null || matches.isEmpty() ) continue;
	    for (Iterator it = matches.iterator(); it.hasNext(); ) {
		Element match = (Element)it.next();
		// A null cell means no attribute; in the restriction table every end version is null, so
		// only base_version is set.
		if (line[1] != null) {
		    match.setAttribute(XPATH_BASE_VERSION_XML, line[1]);
		}
		if (line[2] != null) {
		    match.setAttribute(XPATH_END_VERSION_XML, line[2]);
		}
	    }
	}
    }

    /**
     * Returns null only for a null parent; otherwise it returns a possibly empty list of direct
     * child elements whose text starts with the given prefix.
     */
    private static List<Element> findChildrenWithText(Element parent, final String text) {
	if (parent == null)
	    return null;
	List myChildren = parent.getChildren();
	Vector ret = new Vector();
	for (Iterator it = myChildren.iterator(); it.hasNext(); ) {
	    Object tmp = (Object)it.next();
	    if (tmp != null && ((Element)tmp).getText().startsWith(text) )
		ret.add((Element)tmp);
	}
	return ret;
    }

    private static void xmlDeletionXpathsUsersGroups(Vector names, Element deletion_list) {
	for (Iterator it = names.iterator(); it.hasNext(); ) {
	    String user = (String)it.next();
	    // The array from getUserGroupData is changed in place below and then passed to
	    // MessageFormat, so its three cells become the {0} to {2} arguments.
	    String[] attr = InheritanceSettingsObj.getUserGroupData(user);
	    if (attr == null) continue;
	    Element node;
	    // Reverses the parser's mapping, which turns an empty domain into "Any", so the
	    // auth-domain predicate compares against an empty string.
	    if ("Any".equals(attr[1])) attr[1] = "";
	    // Same split as in xmlXpathObjectsAuthGroup, but with absolute paths built as ROOT plus
	    // the relative template.
	    if (attr[2].equals("User") && attr[1].equals("Firebox-DB")) {
		node = new Element(XPATH_XML);
		String xpath = ROOT + ACCOUNT_XPATH.replace(NAME, attr[0]);
		node.setText(xpath);
		deletion_list.addContent(node);
	    } else if (attr[2].equals("Group")) {
		node = new Element(XPATH_XML);
		String xpath = ROOT + USER_GROUP_XPATH.replace(NAME, attr[0]);
		node.setText(xpath);
		deletion_list.addContent(node);
	    }
	    // auth-group: name,auth-server,gui-type
	    attr[2] = InheritanceSettingsObj.toAuthorizedType(attr[2]);
	    // Converts the display type back to the pattern's code; parseDeletionXpathAuthGroup undoes
	    // these two steps in reverse order.
	    attr[2] = MappingUtils.fromAuthorizedType(attr[2]);
	    // {3} is replaced with the id element name before formatting: a mapped type of "1" selects
	    // user-id and anything else membership-id. Because MessageFormat receives only three
	    // arguments, an unreplaced {3} would remain in the output.
	    String xpath = DELETION_AUTH_GROUP_XML.replace("{3}", attr[2].equals("1") ? "user-id" : "membership-id");
	    xpath = MessageFormat.format(xpath, (Object[])attr);
	    Element node1 = new Element(XPATH_XML);
	    node1.setText(xpath);
	    deletion_list.addContent(node1);
	    // auth-user-group references must also be pruned from alias
	    Element node2 = new Element(XPATH_XML);
	    // Removes the alias members that name this user or group directly; the value is the bare
	    // name from attr[0].
	    String xpath2 = ALIAS_AUTHGROUP_XPATH.replace(NAME, attr[0]);
	    node2.setText(xpath2);
	    deletion_list.addContent(node2);
	}
    }

    // xpath-default hook for deletion schedules
    private static void xmlDeletionXpathsSchedule(Vector names, Element deletion_list) {
	// Each deleted schedule gets one xpath-default entry with its abs-policy and policy reference
	// xpaths and the default text Always On. These entries come after the plain schedule xpath
	// from the table.
	for (Iterator it = names.iterator(); it.hasNext(); ) {
	    String schedule = (String)it.next();
	    Element xpath_default = new Element(XPATH_DEFAULT_XML);
	    Element absPolicy = new Element(XPATH_XML);
	    String xpath = SCHEDULE_ABS_POLICY_XPATH.replace(NAME, schedule);
	    absPolicy.setText(xpath);
	    xpath_default.addContent(absPolicy);
	    Element policy = new Element(XPATH_XML);
	    xpath = SCHEDULE_POLICY_XPATH.replace(NAME, schedule);
	    policy.setText(xpath);
	    xpath_default.addContent(policy);
	    Element defaultElement = new Element(DEFAULT_XML);
	    // Literal default text for schedule references, placed in the default element after the
	    // two xpaths it applies to.
	    String defaultText = "Always On";
	    defaultElement.setText(defaultText);
	    xpath_default.addContent(defaultElement);
	    deletion_list.addContent(xpath_default);
	}
    }

    // xpath-default hook for deletion proxy-actions
    private static void xmlDeletionXpathsProxyActions(Vector names, Element deletion_list) {
	// Like the schedule form, but for proxy references in abs-policies and policies, with
	// PROXY_ACTION_REFERENCE as the default text.
	for (Iterator it = names.iterator(); it.hasNext(); ) {
	    String proxyaction = (String)it.next();
	    Element xpath_default = new Element(XPATH_DEFAULT_XML);
	    Element absPolicy = new Element(XPATH_XML);
	    String xpath = PROXY_ABS_POLICY_XPATH.replace(NAME, proxyaction);
	    absPolicy.setText(xpath);
	    xpath_default.addContent(absPolicy);
	    Element policy = new Element(XPATH_XML);
	    xpath = PROXY_POLICY_XPATH.replace(NAME, proxyaction);
	    policy.setText(xpath);
	    xpath_default.addContent(policy);
	    Element defaultElement = new Element(DEFAULT_XML);
	    String defaultText = PROXY_ACTION_REFERENCE;
	    defaultElement.setText(defaultText);
	    xpath_default.addContent(defaultElement);
	    deletion_list.addContent(xpath_default);
	}
    }
}
