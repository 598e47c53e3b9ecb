package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helper that writes the inheritance-settings section into a configuration document's root
 * element.
 */
public class InheritanceSettings {
    static Logger logger = Logger.getLogger(InheritanceSettings.class);

    /**
     * Each entry is paired by index with MODEL_SPEC_SOURCES and MODEL_SPEC_DELETES. The repeated
     * node names are therefore separate entries and cannot be merged or reordered on their own.
     */
    public static final String[] MODEL_SPEC_NODES = new String[]{"scan-limit", "scan-limit", "scan-limit", "scan-limit", "max-threads", "max-scan-file-size", "vod-max-scan-file-size", "scan-limit", "text-extraction-enabled", "ecdhe", "ecdhe", "ecdhe", "ecdhe", "size", "scan-limit"};

    /**
     * Each row pairs an xpath prefix with the value "1", and the third string is a note. The rows
     * are applied to both inheritance groups after all xpaths are collected.
     */
    public static final String[][] XPATH_CREATE_PARENT_LIST = new String[][]{{"/geolocation-blocking", "1", "use startWith() function"}, {"/system-parameters/webblocker-global-setting", "1", "use startWith() function"}};

        // Builds the inheritance settings XML: sorts each setting's xpaths into the inherit and
        // non-inherit groups, then adds the model-specific, version-specific and deletion lists.
        public static void xmlInheritanceSettings(Element element, InheritanceSettingsObj obj, IPropertyManager manager) {
            // Everything below runs inside one try that catches Throwable, and several lists are
            // attached to the document as soon as they are created. A failure partway through,
            // such as a missing settings key, a null property or a failed cast, leaves a partly
            // built inheritance-settings element in place. The error is logged and the method
            // returns normally, so the caller cannot tell that the output is incomplete.
            try {
                // Only a root element is accepted. Any other element is logged and left unchanged.
                if (!element.isRootElement()) {
                    logger.error("xmlInheritanceSettings(), top node is not root node");
                    return;
                }

                // An existing inheritance-settings element is reused. A new inheritance list and
                // the later lists are appended on every call, so calling this twice on one root
                // gives duplicate lists.
                Element inheritanceSettings = element.getChild("inheritance-settings");
                if (inheritanceSettings == null) {
                    inheritanceSettings = new Element("inheritance-settings");
                    element.addContent(inheritanceSettings);
                }

                Element inheritanceList = new Element("inheritance-list");
                inheritanceSettings.addContent(inheritanceList);

                // Two groups are built. Throughout, a setting equal to 0 sends its xpaths to
                // zeroXpaths, and any other value sends them to oneXpaths.
                Element zeroXpaths = new Element("inheritance");
                zeroXpaths.addContent(new Element("value").setText(MappingUtils.fromInheritanceSettingsValue(0)));
                Element oneXpaths = new Element("inheritance");
                oneXpaths.addContent(new Element("value").setText(MappingUtils.fromInheritanceSettingsValue(1)));

                // These four lists are always placed in the zero group, whatever the settings
                // hold. Entries for individual tags, filters and quotas are added separately
                // below.
                zeroXpaths.addContent(new Element("xpath").setText("/" + "policy-tag-list"));
                zeroXpaths.addContent(new Element("xpath").setText("/" + "policy-filter-list"));

                zeroXpaths.addContent(new Element("xpath").setText("/" + "quota-rule-list"));
                zeroXpaths.addContent(new Element("xpath").setText("/" + "quota-action-list"));

                // The $NAME$ placeholder in each template is left for xmlXpathObjects to fill in.
                // Several types share a template, such as proxy and content actions or alias and
                // hidden alias.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ADDRESS_GROUP, "/address-group-list/address-group[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.SERVICE, "/service-list/service[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.NAT, "/nat-list/nat[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.SCHEDULE, "/schedule-list/schedule[name=\"$NAME$\"]");
                // Policies and abs-policies also pass their stored order, which the other object
                // types do not.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY, "/policy-list/policy[name=\"$NAME$\"]", obj.getPolicyOrder());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.PROXY_ACTION, "/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.CONTENT_ACTION, "/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.TLS_PROFILE, "/tls-profile-list/tls-profile[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.HTTPS_EXCEPTION_OVERRIDE, "/https-exception-override-list/https-exception-override[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.WEBBLOCKER, "/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.APPBLOCKER, "/apps-block-profile-list/apps-block-profile[profile-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.APPCONTROL, "/app-action-list/app-action[name=\"$NAME$\"]");
                xmlXpathObjectsGeoControl(manager, obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.GEOCONTROL, "/geolocation-blocking/geo-action-list/geo-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.TRAFFIC_MGMT, "/traffic-mgmt-list/traffic-mgmt[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.DLP, "/dlp-sensor-list/dlp-sensor[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALIAS, "/alias-list/alias[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALIAS_HIDDEN, "/alias-list/alias[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALARM, "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.PROXY_ALARM, "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ABS_POLICY, "/abs-policy-list/abs-policy[name=\"$NAME$\"]", obj.getAbsPolicyOrder());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.AUTH_DOMAIN, "/auth-domain-list/auth-domain[name=\"$NAME$\"]");
                // This template has no $NAME$ placeholder, so the xpath is fixed.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.CA_AUTO_UPDATE, "/system-parameters/certificate/ca-auto-update");
                xmlXpathObjectsAuthGroup(manager, obj, zeroXpaths, oneXpaths);
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY_TAGS, "/policy-tag-list/policy-tag[name=\"$NAME$\"]", PolicyTagObj.EMPTY_TAG.getName());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY_FILTERS, "/policy-filter-list/policy-filter[name=\"$NAME$\"]", PolicyFilterObj.INTERNAL_FILTER.getName());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.QUOTAS_RULE, "/quota-rule-list/quota-rule[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.QUOTAS_ACTION, "/quota-action-list/quota-action[name=\"$NAME$\"]");
                xmlXpathObjectsMobileSecurity(manager, obj, zeroXpaths, oneXpaths);

                HashMap hmap = obj.getSettings(InheritanceSettingsObj.Type.OTHER);
                // Every key read from this map must be present and hold an Integer. A missing key
                // throws on intValue and ends the method, leaving the partial output described
                // above. Key strings must match the producer of the map character for character,
                // spelling and case included.
                int val = ((Integer) hmap.get("spamblocker")).intValue();
                if (val == 0) {
                    // The spam helper uses the shared proxy-helper template with the fixed name
                    // "ctspam".
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]".replace("$NAME$", "ctspam")));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]".replace("$NAME$", "ctspam")));
                }
                val = ((Integer) hmap.get("gav")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives"));
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/antivirus"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives"));
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/antivirus"));
                }

                val = ((Integer) hmap.get("ips")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/ips"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/ips"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"));
                }

                val = ((Integer) hmap.get("sig exceptions")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"));
                }

                val = ((Integer) hmap.get("sig update")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update"));
                }

                val = ((Integer) hmap.get("qs")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"));
                }

                val = ((Integer) hmap.get("red")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/reputation-authority"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/reputation-authority"));
                }

                val = ((Integer) hmap.get("botnet")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/botnet-detection"));
                    // The list attribute is set only on this exception-ip xpath. The reason value
                    // 1 separates these entries from the reason 2 entries that the geolocation
                    // setting adds to the same list.
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]");
                    zeroXpaths.addContent(xpath);
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update/services/Botnet"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/botnet-detection"));
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]");
                    oneXpaths.addContent(xpath);
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update/services/Botnet"));
                }

                val = ((Integer) hmap.get("geolocation")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/enabled"));
                    // The geolocation block-list xpath is added only when the OS is not
                    // 12.0-compatible or later. The enabled flag and the exception entries are
                    // added either way.
                    if (!ConfigUtils.isOSCompat_12_0_plus(manager)) {
                        zeroXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/block-list"));
                    }
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]");
                    zeroXpaths.addContent(xpath);
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update/services/Geolocation"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/enabled"));
                    if (!ConfigUtils.isOSCompat_12_0_plus(manager)) {
                        oneXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/block-list"));
                    }
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]");
                    oneXpaths.addContent(xpath);
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update/services/Geolocation"));
                }

                val = ((Integer) hmap.get("wg logserver")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/common-logging"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/common-logging"));
                }

                val = ((Integer) hmap.get("config change log")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/config-change-log-enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/config-change-log-enable"));
                }

                val = ((Integer) hmap.get("firebox internal storage")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/local-enabled"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/local-enabled"));
                }

                val = ((Integer) hmap.get("syslog server")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-syslog"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-logging"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-syslog"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-logging"));
                }

                // The key is spelled "diaganostic" here. It has to match the key stored in the
                // settings map, so changing the spelling on only one side will break the lookup.
                val = ((Integer) hmap.get("diaganostic log level")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/trace-conf"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/ike-decryp-pkt-trace"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/trace-conf"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/ike-decryp-pkt-trace"));
                }

                val = ((Integer) hmap.get("Device Administrator Connections setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/mgmt-multi-rw-session"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/mgmt-multi-rw-session"));
                }

                val = ((Integer) hmap.get("fw auth")).intValue();
                // One "fw auth" value decides the group for every AUTH_GLOBAL_SETTINGS_XML child,
                // so all of them always land in the same group.
                for (int i = 0; i < AUTH_GLOBAL_SETTINGS_XML.length; i++) {
                    if (val == 0) {
                        zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/" + AUTH_GLOBAL_SETTINGS_XML[i]));
                    } else {
                        oneXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/" + AUTH_GLOBAL_SETTINGS_XML[i]));
                    }
                }

                val = ((Integer) hmap.get("sso")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-agent-ip"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/agent-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/user-ip-cache-timeout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-interval"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-timeout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-through-bovpn"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-exception-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/exclude-ip-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/enabled"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-agent-ip"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/agent-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/user-ip-cache-timeout"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-interval"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-timeout"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-through-bovpn"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-exception-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/exclude-ip-list"));
                }

                val = ((Integer) hmap.get("terminal services")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/terminal-service"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/terminal-service"));
                }

                val = ((Integer) hmap.get("Automatic feature key synchronization")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/lsd/feature-key-auto-sync"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/lsd/feature-key-auto-sync"));
                }

                // The wgsync parent is always in the zero group. Its enable, threat_telemetry and
                // fault_upload children follow their own settings, so parent and children can end
                // up in different groups.
                zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync"));

                val = ((Integer) hmap.get("Device Feedback setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/enable"));
                }

                val = ((Integer) hmap.get("Threat Telemetry Setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/threat_telemetry"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/threat_telemetry"));
                }

                val = ((Integer) hmap.get("Fault Report setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/fault_upload"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/fault_upload"));
                }

                val = ((Integer) hmap.get("traffic mgmt")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/qos-enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/qos-enable"));
                }

                // The two branches differ. The zero branch lists only dlp-enabled, while the
                // non-zero branch also lists the whole /system-parameters/dlp node.
                val = ((Integer) hmap.get("dlp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp/dlp-enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]"));
                    zeroXpaths.addContent(new Element("xpath").setText("/dlp-custom-rule-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp/dlp-enabled"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]"));
                    oneXpaths.addContent(new Element("xpath").setText("/dlp-custom-rule-list"));
                }

                // For zero, only the enabled flag and the high, medium and low children are
                // listed. For non-zero, the whole /system-parameters/apt node is listed.
                val = ((Integer) hmap.get("apt")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/high"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/medium"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/low"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/apt"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]"));
                }

                val = ((Integer) hmap.get("Enable automatic update of trusted CA certificates")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/certificate/ca-auto-update"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/certificate/ca-auto-update"));
                }

                // For zero, only quota-enabled and the exception list are listed. For non-zero,
                // the whole quota-conf node is listed.
                val = ((Integer) hmap.get("Quotas settings")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf/quota-enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf/quota-exception-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf"));
                }

                val = ((Integer) hmap.get("Enable feature keys expired notification")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"));
                }

                val = ((Integer) hmap.get("Mobile Security")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/endpoint-security"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Mobile-Security\" and property=\"16\"]"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Exception-List\" and property=\"16\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/endpoint-security"));
                    oneXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Mobile-Security\" and property=\"16\"]"));
                    oneXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Exception-List\" and property=\"16\"]"));
                }

                // The device group list always goes to the one group and has no setting of its
                // own.
                oneXpaths.addContent(new Element("xpath").setText("/device-group-list"));

                val = ((Integer) hmap.get("ntp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/ntp-conf"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/ntp-conf"));
                }

                val = ((Integer) hmap.get("snmp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass"));
                }

                // This value is kept in its own variable because it also decides, further down,
                // which group each global WebBlocker exception joins.
                int wbVal = ((Integer) hmap.get("webblocker settings")).intValue();
                if (wbVal == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-proxy-server"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/cache"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-proxy-server"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/cache"));
                }
                // The webblocker-servers parent always goes to the zero group. Each on-premises
                // server, matched by nickname, is always added to the one group below, regardless
                // of wbVal.
                zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/webblocker-servers"));

                // The system-parameters property is dereferenced without a null check. The
                // WebBlocker settings and server list are checked before use.
                SystemParamsObj sp = (SystemParamsObj)manager.getProp("system-parameters", "");
                if (sp.getWebBlockerGlobalSettingsObj() != null && sp.getWebBlockerGlobalSettingsObj().getOnPremisesServers() != null) {
                    Iterator servers = sp.getWebBlockerGlobalSettingsObj().getOnPremisesServers().iterator();
                    while (servers.hasNext()) {
                        WebBlockerGlobalSettingsObj.OnPremisesServer srv = (WebBlockerGlobalSettingsObj.OnPremisesServer) servers.next();
                        String url = "/system-parameters/webblocker-global-setting/webblocker-servers/server[nickname=\"" + srv.getNickName() + "\"]";
                        oneXpaths.addContent(new Element("xpath").setText(url));
                    }
                }

                // The array length is read directly, so a null result ends the method through the
                // catch below. An empty array adds nothing.
                GlobalWBExceptionsObj[] cgs = (GlobalWBExceptionsObj[])manager.getPropList("webblocker-global-exception");
                for(int idx = 0, size = cgs.length; idx < size; idx++) {

                    String value = "/webblocker-global-exception-list/webblocker-global-exception[name=\"" + cgs[idx].getName() + "\"]";

                    if (wbVal == 0) {
                        zeroXpaths.addContent(new Element("xpath").setText(value));
                    } else {
                        oneXpaths.addContent(new Element("xpath").setText(value));
                    }
                }

                val = ((Integer) hmap.get("tcr")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/threat-correlation"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/threat-correlation"));
                }

                val = ((Integer) hmap.get("connectwise")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/connectwise"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/connectwise"));
                }

                val = ((Integer) hmap.get("autotask")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/autotask"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/autotask"));
                }

                val = ((Integer) hmap.get("tigerpaw")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/tigerpaw"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/tigerpaw"));
                }

                val = ((Integer) hmap.get("Firebox-DB account setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout"));
                    oneXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"));
                }

                val = ((Integer) hmap.get("DNSWatch")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dnswatch"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dnswatch"));
                }

                val = ((Integer) hmap.get("HostOut")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/control-hostout-traffic"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/control-hostout-traffic"));
                }

                // A null flag adds nothing. Only an explicit false adds the "Any From Firebox"
                // policy and abs-policy xpaths, and they always go to the one group with
                // base_version 12.2, whatever the HostOut setting is.
                Boolean controlhostout = sp.getControlHostoutTraffic() ;
                if (controlhostout != null && !controlhostout.booleanValue()) {
                    String policyValue = "/policy-list/policy[name=\"$NAME$\"]";
                    policyValue = policyValue.replace("$NAME$", "Any From Firebox");
                    String alarmValue = "/abs-policy-list/abs-policy[name=\"$NAME$\"]";
                    alarmValue = alarmValue.replace("$NAME$", "Any From Firebox");

                    Element policyXpath = new Element("xpath").setText(policyValue);
                    Element alarmXpath = new Element("xpath").setText(alarmValue);
                    policyXpath.setAttribute("base_version", "12.2");
                    alarmXpath.setAttribute("base_version", "12.2");
                    oneXpaths.addContent(policyXpath);
                    oneXpaths.addContent(alarmXpath);
                }

                val = ((Integer)hmap.get("File Exceptions")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/file-exceptions"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/file-exceptions"));
                }

                val = ((Integer)hmap.get("DNS/WINS")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/device-conf/domain-name"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dns-server-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wins-server-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/device-conf/domain-name"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dns-server-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wins-server-list"));
                }

                val = ((Integer)hmap.get("Default Packet Handling")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dos-prevention"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dos-prevention"));
                }

                val = ((Integer)hmap.get("Host Sensor Enforcement")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/mobile-vpn-enforcement"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/mobile-vpn-enforcement"));
                }

                // Unlike the other settings, SD-WAN acts only when the value is exactly 1. Other
                // non-zero values add nothing, and 0 adds nothing to the zero group either.
                if (((Integer)hmap.get("SD-WAN Actions")).intValue() == 1) {
                    xmlXpathObjectsSdWan(manager, oneXpaths);
                }

                // Version restrictions and create-parent attributes are applied to the xpaths
                // already in each group. These four calls must stay after the last xpath is added
                // to either group, or any later xpath will miss them.
                addVersionRestriction(zeroXpaths, XPATH_VERSION_RESTRICTION_LIST);
                addVersionRestriction(oneXpaths, XPATH_VERSION_RESTRICTION_LIST);
                addCreateParentAttribute(zeroXpaths, XPATH_CREATE_PARENT_LIST);
                addCreateParentAttribute(oneXpaths, XPATH_CREATE_PARENT_LIST);

                //Only add to inheritanceList if it has a child xpath
                if (zeroXpaths.getChild("xpath") != null) {
                    inheritanceList.addContent(zeroXpaths);
                }
                if (oneXpaths.getChild("xpath") != null) {
                    inheritanceList.addContent(oneXpaths);
                }

                Element modelSpecificList = new Element("model-specific-list");
                // MODEL_SPEC_SOURCES, MODEL_SPEC_NODES and MODEL_SPEC_DELETES are read at the same
                // index. The loop is bounded by the sources array, so the other two must be at
                // least as long.
                for(int idx=0; idx < MODEL_SPEC_SOURCES.length; idx++) {
                    Element modelSpecificEntry = new Element("model-specific");
                    modelSpecificEntry.addContent(new Element("source").setText(MODEL_SPEC_SOURCES[idx]));
                    modelSpecificEntry.addContent(new Element("node").setText(MODEL_SPEC_NODES[idx]));
                    modelSpecificEntry.addContent(new Element("delete").setText(MODEL_SPEC_DELETES[idx]));
                    modelSpecificList.addContent(modelSpecificEntry);
                }
                inheritanceSettings.addContent(modelSpecificList);

                //version-specific
                Element versionSpecificList = new Element("version-specific-list");
                String[][] versionSpecificSpecs;
                // The manager must be a VPMPropertyManager, or the cast throws. By then the
                // inheritance list and model-specific list are already attached.
                VPMPropertyManager pm = (VPMPropertyManager)manager;
                // Only one version-specific table is used. In 114 mode, OS 12.6 or later gets
                // VERSION_SPECIFIC_LIST and anything older gets the 12.5.x table. Outside 114 mode
                // the 113 table is always used, whatever the OS version.
                if(pm.is114Mode()){
                    if(ConfigUtils.isOSCompat_12_6_plus(manager)){
                        versionSpecificSpecs = VERSION_SPECIFIC_LIST;
                    }else{
                        versionSpecificSpecs = VERSION_SPECIFIC_LIST_12_5_x;
                    }
                }else {
                    versionSpecificSpecs = VERSION_SPECIFIC_LIST_113;
                }
                // Each row holds the base version at index 0 and xpaths from index 1 on. A row
                // with only a version produces a version-specific element containing just
                // base-version.
                for (String[] specList: versionSpecificSpecs) {
                    Element versionSpecificElement = new Element("version-specific");
                    Element versionNode = new Element("base-version").setText(specList[0]);
                    versionSpecificElement.addContent(versionNode);
                    for (int idx = 1; idx < specList.length; idx++) {
                        Element xpath = new Element("xpath").setText(specList[idx]);
                        versionSpecificElement.addContent(xpath);
                    }

                    // Extra xpaths from createWgCertPortalVerSpecList are appended only to the row
                    // whose base version is exactly "11.11.2", after that row's static xpaths. If
                    // no table row carries that version, they are never written.
                    if(specList[0].equals("11.11.2")){
                        for(String xpath: createWgCertPortalVerSpecList(manager, pm)){
                            Element wgCertPortalXpath= new Element("xpath").setText(xpath);
                            versionSpecificElement.addContent(wgCertPortalXpath);
                        }
                    }
                    versionSpecificList.addContent(versionSpecificElement);
                }
                inheritanceSettings.addContent(versionSpecificList);

                Element deletionList = new Element("deletion-list");

                // DELETION_LIST_TYPES and DELETION_LIST_XPATHS are parallel arrays, so index idx
                // of one must describe the same type as index idx of the other. Every deleted name
                // is expanded through every template for its type. For example, 2 names and 3
                // templates give 6 xpath elements. A null vector means nothing is deleted for that
                // type.
                for(int idx=0; idx < DELETION_LIST_TYPES.length; idx++) {
                    Vector xpathObjects = obj.getDeleteActions(DELETION_LIST_TYPES[idx]);
                    if (xpathObjects == null)
                        continue;
                    String[] deleteXpaths = DELETION_LIST_XPATHS[idx];

                    Iterator iterator = xpathObjects.iterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        for (String deleteXpath : deleteXpaths) {
                            Element deletionXpath = new Element("xpath");
                            String value = deleteXpath.replace("$NAME$", name);
                            deletionXpath.setText(value);
                            deletionList.addContent(deletionXpath);
                        }
                    }

                }

                // These types are expanded by their own helpers instead of through the deletion
                // tables. The delete vector is passed as returned, which may be null.
                xmlDeletionXpathsUsersGroups(obj.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP), deletionList);
                xmlDeletionXpathsProxyActions(obj.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION), deletionList);
                xmlDeletionXpathsProxyActions(obj.getDeleteActions(InheritanceSettingsObj.Type.CONTENT_ACTION), deletionList);
                xmlDeletionXpathsSchedule(obj.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE), deletionList);
                xmlDeletionXpathsSdWan(pm, obj, deletionList);
                // The deletion list is attached last, so it appears only when every earlier step
                // succeeded.
                inheritanceSettings.addContent(deletionList);
            } catch (Throwable ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
            }
        }

}
