package com.oblato.vpm.ui.bovpn.report;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.wgpr.builtins.Path;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Utilities for generating an HTML or plain text BOVPN report.
 */
public class BovpnReportUtils {
    private static Logger logger = Logger.getLogger(BovpnReportUtils.class);

    /**
     * Level 1 is two spaces. INDENT2_STR to INDENT4_STR are levels 2 to 4, precomputed for
     * indent().
     */
    private static final String INDENT_STR = "  ";
    private static final String INDENT2_STR = "    ";
    private static final String INDENT3_STR = "      ";
    private static final String INDENT4_STR = "        ";
    /**
     * Same width as INDENT4_STR, and the base indent for all HTML section markup.
     */
    private static final String INDENT_SECTION_HEADER = "        ";
    /**
     * Rows sit 20 spaces in and their cells 24 (next line), nesting under the tbody written at 16
     * (INDENT_SECTION_HEADER + INDENT4_STR).
     */
    private static final String INDENT_STR_TABLE_ROW = "                    ";
    private static final String INDENT_STR_TABLE_ROW_DATA = "                        ";

    /**
     * Written only between two entries and never after the last one.
     */
    private static final String PLAIN_SEPARATOR = "\n===============================================================================\n\n";

    // Resources.
    private static final String resourceFile = "com.oblato.vpm.ui.bovpn.report.Resource";
    /**
     * Stays null until the static block loads the bundle. initLocalization reads it.
     */
    private static ResourceBundle res = null;
    private static String strNoGateway;
    private static String strGwNoExist;
    private static String strNoTunnel;
    private static String strTunnelNoExist;
    private static String strNoVif;
    private static String strVifGwNoExist;
    private static String strVifTunnelNoExist;
    private static String strGwSettings;
    private static String strGateway;
    private static String strTunnelSettings;
    private static String strTunnel;
    private static String strVpnVif;
    private static String strName;
    private static String strEnabled;
    private static String strDisabled;
    private static String strVpnRoutes;
    private static String strRoute;
    private static String strRouteTo;
    private static String strMetric;
    private static String strNoStaticVpnRoutes;
    private static String strDynamicRouting;
    private static String strConfigured;
    private static String strYes;
    private static String strNo;
    private static String strLocalIpAddr;
    private static String strRemoteIpAddr;
    private static String strTunnelRoutes;
    private static String strLocal;
    private static String strRemote;
    private static String strDirection;
    private static String strAllowBroadcast;
    private static String strNoTunnelRoutes;
    private static String strP2Settings;
    private static String strPfs;
    private static String strIpsecProposals;
    private static String strProposal;
    private static String strType;
    private static String strAuthentication;
    private static String strEncryption;
    private static String strKeyExp;
    private static String strNoProposals;
    private static String strUnknown;
    private static String strMcastSettings;
    private static String strMcastOverTunnel;
    private static String strOrigIp;
    private static String strGroupIp;
    private static String strSendMcastOn;
    private static String strRecvMcastOn;
    private static String strHelperAddrs;
    private static String strLocalIp;
    private static String strRemoteIp;
    private static String strLocalHelperIp;
    private static String strRemoteHelperIp;
    private static String strIkeVersion;
    private static String strCredentialMethod;
    private static String strEndpoints;
    private static String strEndpoint;
    private static String strLocalInf;
    private static String strLocalId;
    private static String strRemoteIPAddr;
    private static String strRemoteId;
    private static String strNoGwEndpoints;
    private static String strP1Settings;
    private static String strMode;
    private static String strNatT;
    private static String strIkeKeepAlive;
    private static String strDpd;
    private static String strDpdType;
    private static String strDpdTimer;
    private static String strDpdTraffic;
    private static String strAutoStart;
    private static String strTransforms;
    private static String strTransform;
    private static String strSaLife;
    private static String strKeyGroup;
    private static String strNoP1Transforms;
    private static String strNone;
    private static String strTunnels;
    private static String strLocalGw;
    private static String strInterface;
    private static String strId;
    private static String strRemoteGw;
    private static String strIpAddr;
    private static String strKeepAliveInt;
    private static String strSeconds;
    private static String strMsgInterval;
    private static String strMaxFailures;
    private static String strIdleTimeout;
    private static String strMaxRetries;
    private static String strP1Transforms;
    private static String strCertificate;
    private static String strPsk;
    private static String strMain;
    private static String strAggressive;
    private static String strMainToAggr;
    private static String strSecInt;
    private static String strSecTimeout;
    private static String strDhGroup;
    private static String strExpire;
    private static String strHour;
    private static String strHours;
    private static String strMinute;
    private static String strMinutes;
    private static String strBovpnSettingsReport;
    private static String strVifProto;
    private static String strVifProtoGre;
    private static String strVifProtoIpsec;
    private static String strVifMtu;
    static {
        try {
            // The defaults must be assigned before the bundle is loaded. If getBundle throws,
            // initLocalization is skipped and every label keeps its English default, so no label
            // is ever left null.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            // Just log the error, defaults should've been initialized.
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Generate the plain text report for one or more Gateways.
     */
    public static String generatePlainReportGateway(IPropertyManager propMgr, String[] ikePolicyGroupNames, boolean includeTunnelDetails) {
        // Null and empty selections both return the message alone, with no report body.
        if(ikePolicyGroupNames == null || ikePolicyGroupNames.length == 0) {
            // No Gateways selected.
            return strNoGateway;
        }

        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < ikePolicyGroupNames.length; i++) {
            String ikePolicyGroupName = ikePolicyGroupNames[i];

            IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", ikePolicyGroupName);
            // A missing gateway adds a message and the loop goes on, so the other names are still
            // reported.
            if(gw == null) {
                // Gateway doesn't exist.
                buffer.append(MessageFormat.format(strGwNoExist, ikePolicyGroupName)).append("\n\n");
                continue;
            }

            // Computed once and used both for the Tunnels line and for the per-tunnel sections
            // below.
            BovpnTunnelObj[] gwTunnels = getGwTunnelList(propMgr, gw);

            buffer.append(genGwNamePlain(gw, 0));
            buffer.append(genGwDetailsPlain(propMgr, gw, gwTunnels, 0));

            if(includeTunnelDetails) {
                for (BovpnTunnelObj tunnel : gwTunnels) {
                    buffer.append(genTunnelDetailsPlain(propMgr, tunnel, 1));
                }
            }

            // The separator goes only between entries, so the last one has none after it.
            if(i < ikePolicyGroupNames.length - 1) {
                buffer.append(PLAIN_SEPARATOR);
            }
        }

        return buffer.toString();
    }

    /**
     * Generate the plain text report for one or more Tunnels.
     */
    public static String generatePlainReportTunnel(IPropertyManager propMgr, String[] tunnelNames, boolean includeGateways) {
        if(tunnelNames == null || tunnelNames.length == 0) {
            // No Tunnels selected
            return strNoTunnel;
        }

        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < tunnelNames.length; i++) {
            String tunnelName = tunnelNames[i];

            BovpnTunnelObj tunnel = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", tunnelName);
            if(tunnel == null) {
                // Tunnel doesn't exist.
                buffer.append(MessageFormat.format(strTunnelNoExist, tunnelName)).append("\n\n");
                continue;
            }

            buffer.append(genTunnelDetailsPlain(propMgr, tunnel, 0));

            if(includeGateways) {
                // The gateway is found through the name the tunnel references, not through the
                // tunnel's own name.
                IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", tunnel.getIkePolicyObjName());
                // The heading and name are written here because genGwDetailsPlain does not print
                // the gateway name.
                appendln(buffer, 0, strGwSettings);
                appendln(buffer, 1, strName, ": ", gw.getName());
                // Level 1 nests the gateway details under its heading.
                buffer.append(genGwDetailsPlain(propMgr, gw, getGwTunnelList(propMgr, gw), 1));
            }

            if(i < tunnelNames.length - 1) {
                buffer.append(PLAIN_SEPARATOR);
            }
        }

        return buffer.toString();
    }

    /**
     * Generate the plain text report for one or more VIFs.
     */
    public static String generatePlainReportVif(IPropertyManager propMgr, String [] ikePolicyGroupNames) {
        if(ikePolicyGroupNames == null || ikePolicyGroupNames.length == 0) {
            // No gateways selected
            return strNoVif;
        }

        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < ikePolicyGroupNames.length; i++) {
            String ikePolicyGroupName = ikePolicyGroupNames[i];

            IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", ikePolicyGroupName);
            if(gw == null) {
                buffer.append(MessageFormat.format(strVifGwNoExist, ikePolicyGroupName)).append("\n\n");
                continue;
            }

            BovpnTunnelObj tunnelObj = null;
            // For a VIF, the tunnel is matched by having the same name as the gateway, not by
            // getIkePolicyObjName. The first match in property-list order is used.
            BovpnTunnelObj[] tunnels = (BovpnTunnelObj[])propMgr.getPropList("bovpn-tunnel");
            for(BovpnTunnelObj t : tunnels) {
                if(t.getName().equals(gw.getName())) {
                    tunnelObj = t;
                    break;
                }
            }

            if(tunnelObj == null) {
                buffer.append(MessageFormat.format(strVifTunnelNoExist, ikePolicyGroupName)).append("\n\n");
                continue;
            }

            buffer.append(genVifDetailsPlain(propMgr, gw, tunnelObj, 0));

            if(i < ikePolicyGroupNames.length - 1) {
                buffer.append(PLAIN_SEPARATOR);
            }
        }

        return buffer.toString();
    }

    /**
     * Generate the HTML report for one or more Gateways.
     *
     * @param propMgr The configuration data.
     * @param ikePolicyGroupNames An array of Gateway names to include in the report.
     * @param includeTunnelDetails If true, include details for Tunnels associated with each Gateway.
     * @return The generated HTML report.
     */
    public static String generateHtmlReportGateway(IPropertyManager propMgr, String [] ikePolicyGroupNames, boolean includeTunnelDetails) {
        if(ikePolicyGroupNames == null) {
            // No Gateways selected.
            return strNoGateway;
        }
        // The header is written before the loop so every gateway section lands inside body.
        StringBuilder buffer = new StringBuilder();

        // Generate the HTML header.
        genHtmlHeader(buffer);
        appendln(buffer);

        for (int i = 0; i < ikePolicyGroupNames.length; i++) {
            String ikePolicyGroupName = ikePolicyGroupNames[i];

            IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", ikePolicyGroupName);
            if(gw == null) {
                // Gateway does not exist.
                buffer.append(MessageFormat.format(strGwNoExist, ikePolicyGroupName)).append("<br><br>");
                continue;
            }

            BovpnTunnelObj[] gwTunnels = getGwTunnelList(propMgr, gw);

            // Generate the HTML Gateway details.

            buffer.append(genSectionHeaderHtml(strGateway));
            buffer.append(genGwDetailsHtml(propMgr, gw, gwTunnels, includeTunnelDetails));

            if(includeTunnelDetails) {
                for (BovpnTunnelObj tunnel : gwTunnels) {
                    // The div id is the tunnel name. genGwDetailsHtml links to it with href "#" +
                    // the same name when includeTunnelDetails is true, so the id and the href must
                    // be built from the same string.
                    String strTunnelHeader = INDENT_SECTION_HEADER + INDENT2_STR + "<div id=\"" + tunnel.getName() + "\">" + "<h5>" + strTunnel + "</h5></div>";
                    appendln(buffer, strTunnelHeader);
                    // false: the gateway is already shown above each tunnel here, so no link back
                    // is needed.
                    buffer.append(genTunnelDetailsHtml(propMgr, tunnel, false)); // Do not include Gateway link.
                }
            }

            if(i < ikePolicyGroupNames.length - 1) {
                buffer.append("<br><br>");
            }
        }

        // Generate the HTML footer.
        genHtmlFooter(buffer);

        return buffer.toString();
    }

    /**
     * Generate the HTML report for one or more Tunnels.
     *
     * @param propMgr The configuration data.
     * @param tunnelNames An array of Tunnel names to include in the report.
     * @param includeGateways If true, include details for Gateways associated with each Tunnel.
     * @return The generated HTML report.
     */
    public static String generateHtmlReportTunnel(IPropertyManager propMgr, String [] tunnelNames, boolean includeGateways) {
        if(tunnelNames == null || tunnelNames.length == 0) {
            // No tunnels selected.
            return strNoTunnel;
        }

        StringBuilder buffer = new StringBuilder();

        // Generate the HTML header.
        genHtmlHeader(buffer);
        appendln(buffer);

        for (int i = 0; i < tunnelNames.length; i++) {
            String tunnelName = tunnelNames[i];

            BovpnTunnelObj tunnel = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", tunnelName);
            if(tunnel == null) {
                // Tunnel doesn't exist.
                buffer.append(MessageFormat.format(strTunnelNoExist, tunnelName)).append("<br><br>");
                continue;
            }

            // Generate the HTML Tunnel details.
            buffer.append(genSectionHeaderHtml(strTunnel));
            // The same flag decides both the gateway link and whether the gateway section it
            // points to is written below.
            buffer.append(genTunnelDetailsHtml(propMgr, tunnel, includeGateways));
            if(includeGateways) {
                IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", tunnel.getIkePolicyObjName());
                // The div id is the gateway name. It is the target of the "#" + name link that
                // genTunnelDetailsHtml writes when includeGateways is true.
                String strGateweayHeader = INDENT_SECTION_HEADER + INDENT2_STR + "<div id=\"" + gw.getName() + "\">" + "<h5>" + strGateway + "</h5></div>";
                appendln(buffer, strGateweayHeader);
                // false: tunnel names appear as plain text, since only this tunnel's section
                // exists on the page.
                buffer.append(genGwDetailsHtml(propMgr, gw, getGwTunnelList(propMgr, gw), false));
            }

            if(i < tunnelNames.length - 1) {
                buffer.append("<br><br>");
            }
        }

        // Generate the HTML footer.
        genHtmlFooter(buffer);

        return buffer.toString();
    }

    /**
     * Generate the HTML report for one or more VIFs.
     *
     * @param propMgr The configuration data.
     * @param ikePolicyGroupNames An array of Gateway names to include in the report.
     * @return The generated HTML report.
     */
    public static String generateHtmlReportVif(IPropertyManager propMgr, String [] ikePolicyGroupNames) {
        if(ikePolicyGroupNames == null || ikePolicyGroupNames.length == 0) {
            // No VIFs selected.
            return strNoVif;
        }

        StringBuilder buffer = new StringBuilder();

        // Generate the HTML header.
        genHtmlHeader(buffer);
        appendln(buffer);

        for (int i = 0; i < ikePolicyGroupNames.length; i++) {
            String ikePolicyGroupName = ikePolicyGroupNames[i];

            IKEPolicyGroup gw = (IKEPolicyGroup)propMgr.getProp("ike-policy-group", ikePolicyGroupName);
            if(gw == null) {
                buffer.append(MessageFormat.format(strVifGwNoExist, ikePolicyGroupName)).append("<br><br>");
                continue;
            }

            BovpnTunnelObj tunnelObj = null;
            // Same rule as the plain VIF report: the tunnel whose name equals the gateway name is
            // taken, first match wins.
            BovpnTunnelObj[] tunnels = (BovpnTunnelObj[])propMgr.getPropList("bovpn-tunnel");
            for(BovpnTunnelObj t : tunnels) {
                if(t.getName().equals(gw.getName())) {
                    tunnelObj = t;
                    break;
                }
            }

            if(tunnelObj == null) {
                buffer.append(MessageFormat.format(strVifTunnelNoExist, ikePolicyGroupName)).append("<br><br>");
                continue;
            }

            // Generate the HTML VIF details.
            buffer.append(genSectionHeaderHtml(strVpnVif));
            buffer.append(genVifDetailsHtml(propMgr, gw, tunnelObj));

            if(i < ikePolicyGroupNames.length - 1) {
                buffer.append("<br><br>");
            }
        }

        return buffer.toString();
    }

    /**
     * Returns the content of the BOVPN Report CSS file.
     * @return The content of the BOVPN Report CSS file.
     */
    public static String getCssContent() {
        URL cssUrl = BovpnReportUtils.class.getResource("/com/oblato/vpm/ui/bovpn/report/BovpnReport.css");
        // A resource missing from the classpath yields null instead of an empty string.
        if(cssUrl == null) {
            return null;
        }

        // Note: This method skips over the comment lines at the top of the CSS file.
        //       The first line of the CSS that starts with '.' signifies the end
        //       of the comment block.
        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(cssUrl.openStream()))) {
            String line = null;
            String firstLine = null;

            // Skip over comment lines that do not start with '.'
            while ((line = reader.readLine()) != null) {
                // Every line before the first one starting with '.' is dropped. The first CSS rule
                // must therefore use a class selector, or real rules ahead of it are lost. A file
                // with no such line gives an empty string.
                if(!line.startsWith(".")) {
                    continue;
                }

                firstLine = line;
                break;
            }

            // Append the first non-comment line.
            if(firstLine != null) {
                // Puts back the line the skip loop consumed. Without it the first rule would be
                // missing from the result.
                result.append(firstLine).append("\n");
            }

            // Append the rest of the file lines.
            while ((line = reader.readLine()) != null) {
                // Each line gets "\n", including the last, so the result always ends with a
                // newline.
                result.append(line).append("\n");
            }
        } catch (Exception e) {
            // Any read failure returns null rather than a partly read stylesheet.
            logger.error("Error loading BovpnReport CSS data: ", e);
            return null;
        }

        return result.toString();
    }

    /**
     * Generate the plain text details for the given VIF.
     *
     * @param propMgr The configuration data.
     * @param gw The Gateway for the specified VIF.
     * @param tunnel The Tunnel for the specified VIF.
     * @param indentLevel The indentation level for the sections of the VIF details.
     * @return The plain text details for the given VIF.
     */
    private static String genVifDetailsPlain(IPropertyManager propMgr, IKEPolicyGroup gw, BovpnTunnelObj tunnel, int indentLevel) {
        StringBuilder buffer = new StringBuilder();

        // System parameters
        DynamicRoutingParamObj dynRoutingParam = null;
        // With no system parameters, dynRoutingParam stays null and the report shows Configured:
        // No.
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null) {
            dynRoutingParam = sysParams.getDynRoutingParam();
        }

        // Device Properties - Basic Info
        append(buffer, 0, strVpnVif, ": ", gw.getName());
        // isEnabled returns a Boolean. Only an explicit false adds "(Disabled)"; null counts as
        // enabled. The null test must come first, or unboxing throws.
        if(gw.isEnabled() != null && !gw.isEnabled()) {
            buffer.append(" (").append(strDisabled).append(")");
        }
        buffer.append("\n");

        // Device Properties - Remote Endpoint Type and Restrict tunnel MTU.
        genVifProtoPlain(propMgr, buffer, indentLevel, gw);
        // A value of -1 leaves out the MTU line.
        if(gw.getVifMtu() != -1) {
            appendln(buffer, 0, strVifMtu, ": ", String.valueOf(gw.getVifMtu()));
        }

        // VPN Routes
        int routeCount = 0;
        appendln(buffer, indentLevel, strVpnRoutes);
        VpnRouteObj[] routes = (VpnRouteObj[])propMgr.getPropList("vpn-route-entry");
        for(VpnRouteObj route : routes) {
            if(!gw.getName().equals(route.getIkePolicyGroupName())) {
                continue;
            }

            // Numbers count only the routes of this gateway, not positions in the full list.
            // Matching routes at list positions 3 and 7 print as Route 1 and Route 2.
            appendln(buffer, indentLevel + 1, strRoute, " ", NumberFormat.getInstance().format(routeCount + 1));
            appendln(buffer, indentLevel + 2, strRouteTo, ": ", getRouteDest(route));
            appendln(buffer, indentLevel + 2, strMetric, ": ", String.valueOf(route.getMetric()));
            routeCount++;
        }

        // The placeholder appears only when no route matched this gateway.
        if(routeCount == 0) {
            appendln(buffer, indentLevel + 1, strNoStaticVpnRoutes);
        }

        appendln(buffer, indentLevel, strDynamicRouting);
        if(dynRoutingParam != null && dynRoutingParam.isEnabled()) {
            appendln(buffer, indentLevel + 2, strConfigured, ": ", strYes);
        } else {
            appendln(buffer, indentLevel + 2, strConfigured, ": ", strNo);
        }

        // Local and remote IP addresses of the VIF
        appendln(buffer, indentLevel + 2, strLocalIpAddr, ": ", gw.getLocalIP());
        appendln(buffer, indentLevel + 2, strRemoteIpAddr, ": ", gw.getRemoteIP());

        genPhase2SettingsPlain(buffer, propMgr, tunnel, indentLevel);
        genMcastSettingsPlain(buffer, propMgr, tunnel, gw.getIfDevName(), indentLevel);

        // Gateway Details
        appendln(buffer, indentLevel, strGwSettings);
        // null tunnels suppress the Tunnels line in genGwDetailsPlain. appendln adds a newline
        // after text that already ends in one, leaving a blank line.
        appendln(buffer, genGwDetailsPlain(propMgr, gw, null, indentLevel + 1)); // Do not include the Tunnel list.

        return buffer.toString();
    }

    /**
     * Generate the HTML details for the given VIF.
     *
     * @param propMgr The configuration data.
     * @param gw The Gateway for the specified VIF.
     * @param tunnel The Tunnel for the specified VIF.
     * @return The HTML details for the given VIF.
     */
    private static String genVifDetailsHtml(IPropertyManager propMgr, IKEPolicyGroup gw, BovpnTunnelObj tunnel) {
        StringBuilder buffer = new StringBuilder();

        // System parameters
        DynamicRoutingParamObj dynRoutingParam = null;
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null) {
            dynRoutingParam = sysParams.getDynRoutingParam();
        }

        // Device Properties - Basic Info
        startTableHtml(buffer);

        // This local shadows the static label strName. That is why the row below must name
        // BovpnReportUtils.strName to get the "Name" label rather than the gateway name.
        String strName = gw.getName();
        if(gw.isEnabled() != null && !gw.isEnabled()) {
            strName +=  " (" + strDisabled + ")";
        }
        addRowHtml(buffer, BovpnReportUtils.strName, strName, true);

        // Device Properties - Remote Endpoint Type and Restrict tunnel MTU.
        genVifProtoHtml(propMgr, buffer, gw);
        if(gw.getVifMtu() != -1) {
            addRowHtml(buffer, strVifMtu, String.valueOf(gw.getVifMtu()), true);
        }

        endTableHtml(buffer);

        // VPN Routes
        int routeCount = 0;
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strVpnRoutes, "</h5>");
        VpnRouteObj[] routes = (VpnRouteObj[])propMgr.getPropList("vpn-route-entry");
        for(VpnRouteObj route : routes) {
            if(!gw.getName().equals(route.getIkePolicyGroupName())) {
                continue;
            }

            startTableHtml(buffer);
            // The number cell spans 2 rows, covering Route To and the Metric row below, which
            // therefore has only two cells. Adding a row to this entry means raising the span.
            addRowHtml(buffer, NumberFormat.getInstance().format(routeCount + 1), strRouteTo, getRouteDest(route), 2);
            addRowHtml(buffer, strMetric, String.valueOf(route.getMetric()), false);
            endTableHtml(buffer);
            routeCount++;
        }

        if(routeCount == 0) {
            appendln(buffer, strNoStaticVpnRoutes);
        }

        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strDynamicRouting, "</h5>");

        startTableHtml(buffer);
        if(dynRoutingParam != null && dynRoutingParam.isEnabled()) {
            addRowHtml(buffer, strConfigured, strYes, true);
        } else {
            addRowHtml(buffer, strConfigured, strNo, true);
        }

        // Local and remote IP addresses of the VIF
        addRowHtml(buffer, strLocalIpAddr, gw.getLocalIP(), true);
        // strRemoteIPAddr is its own resource key, apart from strRemoteIpAddr, though both default
        // to the same text.
        addRowHtml(buffer, strRemoteIPAddr, gw.getRemoteIP(), true);

        endTableHtml(buffer);

        genPhase2SettingsHtml(buffer, propMgr, tunnel);
        genMcastSettingsHtml(buffer, propMgr, tunnel, gw.getIfDevName());

        // Gateway Details
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strGwSettings, "</h5>");
        // isVif true hides the Name and Tunnels rows, so the null tunnel list and the link flag
        // make no difference here.
        appendln(buffer, genGwDetailsHtml(propMgr, gw, null, true, true)); // VIF layout: no name or tunnel rows.

        return buffer.toString();
    }

    /**
     * Gets the "Route To" destination of the given route: the IPv4 destination (in slash notation
     * when a mask other than 255.255.255.255 is set), otherwise the IPv6 host, otherwise the IPv6 network.
     *
     * @param route The VPN route.
     * @return The "Route To" address.
     */
    private static String getRouteDest(VpnRouteObj route) {
        String dest = "";
        // IPv4 is tried first, then the IPv6 host, then the IPv6 network. If all are empty the
        // result is "".
        if(route.getDestAddress() != null && !route.getDestAddress().isEmpty()) {
            dest = route.getDestAddress();
            if(route.getMask() != null && !route.getMask().isEmpty() && !"255.255.255.255".equals(route.getMask())) {
                dest = IpHelper.toSlashIP(route.getDestAddress(), route.getMask());
            }
        } else if(route.getDestHost6() != null && !route.getDestHost6().isEmpty()) {
            dest = route.getDestHost6();
        } else if (route.getDestNet6() != null && !route.getDestNet6().isEmpty()) {
            dest = route.getDestNet6();
        }

        return dest;
    }

    /**
     * Generate the plain text details for the given tunnel.
     *
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate text for.
     * @param indentLevel The indentation level for the sections of the tunnel details.
     * @return The plain text details for the given tunnel.
     */
    private static String genTunnelDetailsPlain(IPropertyManager propMgr, BovpnTunnelObj tunnel, int indentLevel) {
        StringBuilder buffer = new StringBuilder();

        // General tunnel properties.
        append(buffer, 0, strTunnelSettings, ": ", tunnel.getName());
        if(tunnel.isEnabled() != null && !tunnel.isEnabled()) {
            buffer.append(" (").append(strDisabled).append(")");
        }
        buffer.append("\n");
        appendln(buffer, indentLevel, strGateway, ": ", tunnel.getIkePolicyObjName());

        // Tunnel Routes
        appendln(buffer, indentLevel, strTunnelRoutes);
        LocalRemotePairObj[] routes = tunnel.getLocalRemotePairs();
        // A null route list prints the placeholder. An empty array prints only the heading.
        if(routes != null) {
            for (int i = 0; i < routes.length; i++) {
                // The array holds local, remote, direction and broadcast, in that order.
                String[] route = getTunneRouteInfo(routes[i], false); // Don't include HTML

                appendln(buffer, indentLevel + 1, strRoute, " ", NumberFormat.getInstance().format(i + 1));
                appendln(buffer, indentLevel + 2, strLocal, ": ", route[0]);
                appendln(buffer, indentLevel + 2, strRemote, ": ", route[1]);
                appendln(buffer, indentLevel + 2, strDirection, ": ", route[2]);
                appendln(buffer, indentLevel + 2, strAllowBroadcast, ": ", route[3]);
            }
        } else {
            appendln(buffer, indentLevel + 1, strNoTunnelRoutes);
        }

        // Phase 2 Settings
        genPhase2SettingsPlain(buffer, propMgr, tunnel, indentLevel);

        // Multicast Settings
        genMcastSettingsPlain(buffer, propMgr, tunnel, null, indentLevel);

        return buffer.toString();
    }

    /**
     * Generate the HTML details for the given tunnel.
     *
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate the HTML details for.
     * @param includeGatewayLink If true, generate a link to the Gateway.
     * @return The HTML details for the specified tunnel.
     */
    private static String genTunnelDetailsHtml(IPropertyManager propMgr, BovpnTunnelObj tunnel, boolean includeGatewayLink) {
        StringBuilder buffer = new StringBuilder();

        // The plain name is the default. A link is made only when the gateway section is also on
        // the page.
        String strIkePolicyObjLink = tunnel.getIkePolicyObjName();

        if(includeGatewayLink) {
            // Points at the div whose id is the gateway name, written by generateHtmlReportTunnel.
            strIkePolicyObjLink = "<a href=\"#" + tunnel.getIkePolicyObjName() + "\">" + tunnel.getIkePolicyObjName() + "</a>";
        }

        startTableHtml(buffer);

        // This local shadows the static strName label, so the label row below qualifies it as
        // BovpnReportUtils.strName.
        String strName = tunnel.getName();
        if(tunnel.isEnabled() != null && !tunnel.isEnabled()) {
            strName +=  " (" + strDisabled + ")";
        }
        addRowHtml(buffer, BovpnReportUtils.strName, strName, true);
        addRowHtml(buffer, strGateway, strIkePolicyObjLink, true);

        endTableHtml(buffer);

        // Tunnel Routes
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strTunnelRoutes, "</h5>");
        LocalRemotePairObj[] routes = tunnel.getLocalRemotePairs();
        if(routes != null) {
            for (int i = 0; i < routes.length; i++) {
                String[] route = getTunneRouteInfo(routes[i], true); // Include HTML

                startTableHtml(buffer);
                // The rowspan of 4 covers the Local, Remote, Direction and Allow Broadcast rows
                // that follow.
                addRowHtml(buffer, NumberFormat.getInstance().format(i + 1), strLocal, route[0], 4);
                addRowHtml(buffer, strRemote, route[1], false);
                addRowHtml(buffer, strDirection, route[2], false);
                addRowHtml(buffer, strAllowBroadcast, route[3], false);
                endTableHtml(buffer);
            }
        } else {
            appendln(buffer, strNoTunnelRoutes, "<br>");
        }

        genPhase2SettingsHtml(buffer, propMgr, tunnel);
        genMcastSettingsHtml(buffer, propMgr, tunnel, null);

        return buffer.toString();
    }

    /**
     * Append the plain text details for the given tunnel's Phase 2 settings.
     *
     * @param buffer The StringBuilder to append lines to.
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate details for.
     * @param indentLevel The indentation level for lines beginning with "Phase 2 Settings".
     */
    private static void genPhase2SettingsPlain(StringBuilder buffer, IPropertyManager propMgr, BovpnTunnelObj tunnel, int indentLevel) {
        appendln(buffer, indentLevel, strP2Settings);

        // The IPsec action is found by the name the tunnel holds. If it is missing, [Unknown] is
        // printed under the heading.
        IPSecActionObj ipsecAct = (IPSecActionObj) propMgr.getProp("ipsec-action", tunnel.getIPSecActionObjName());
        if(ipsecAct != null) {
            if(ipsecAct.getPfs()) {
                // The DH text is fixed, not from the bundle. Group 14 prints "Enabled
                // (Diffie-Hellman Group14)".
                appendln(buffer, indentLevel + 1, strPfs, ": ", strEnabled, " (Diffie-Hellman Group", String.valueOf(ipsecAct.getDhGroup()), ")");
            } else {
                appendln(buffer, indentLevel + 1, strPfs, ": ", strDisabled);
            }

            appendln(buffer, indentLevel + 1, strIpsecProposals);

            String[] ipsecProposals = ipsecAct.getIPSecProposals();

            // A null proposal list prints the placeholder. An empty array prints only the heading.
            if(ipsecProposals != null) {
                for(int i = 0; i < ipsecProposals.length; i++) {
                    // An unknown proposal name is still listed, with blank details.
                    String[] ipsecProposal = getIpsecProposalInfo(propMgr, ipsecProposals[i]);
                    appendln(buffer, indentLevel + 2, strProposal, " ", NumberFormat.getInstance().format(i + 1));
                    appendln(buffer, indentLevel + 3, strName, ": ", ipsecProposal[0]);
                    appendln(buffer, indentLevel + 3, strType, ": ", ipsecProposal[1]);
                    appendln(buffer, indentLevel + 3, strAuthentication, ": ", ipsecProposal[2]);
                    appendln(buffer, indentLevel + 3, strEncryption, ": ", ipsecProposal[3]);
                    appendln(buffer, indentLevel + 3, strKeyExp, ": ", ipsecProposal[4]);
                }
            } else {
                appendln(buffer, indentLevel + 1, strNoProposals);
            }
        } else {
            appendln(buffer, indentLevel + 1, strUnknown);
        }
    }

    /**
     * Append the HTML details for the given tunnel's Phase 2 settings.
     *
     * @param buffer The StringBuilder to append lines to.
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate details for.
     */
    private static void genPhase2SettingsHtml(StringBuilder buffer, IPropertyManager propMgr, BovpnTunnelObj tunnel) {
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strP2Settings, "</h5>");

        IPSecActionObj ipsecAct = (IPSecActionObj) propMgr.getProp("ipsec-action", tunnel.getIPSecActionObjName());
        if(ipsecAct != null) {
            startTableHtml(buffer);

            if(ipsecAct.getPfs()) {
                // Same fixed DH text as the plain report, for example "Enabled (Diffie-Hellman
                // Group14)".
                addRowHtml(buffer, strPfs, strEnabled + " (Diffie-Hellman Group" + String.valueOf(ipsecAct.getDhGroup()) + ")", true);
            } else {
                addRowHtml(buffer, strPfs, strDisabled, true);
            }

            endTableHtml(buffer);

            appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strIpsecProposals, "</h5>");

            String[] ipsecProposals = ipsecAct.getIPSecProposals();

            if(ipsecProposals != null) {
                for(int i = 0; i < ipsecProposals.length; i++) {
                    String[] ipsecProposal = getIpsecProposalInfo(propMgr, ipsecProposals[i]);
                    startTableHtml(buffer);
                    // The rowspan of 5 covers Name, Type, Authentication, Encryption and Key
                    // Expiration.
                    addRowHtml(buffer, NumberFormat.getInstance().format(i + 1), strName, ipsecProposal[0], 5);
                    addRowHtml(buffer, strType, ipsecProposal[1], false);
                    addRowHtml(buffer, strAuthentication, ipsecProposal[2], false);
                    addRowHtml(buffer, strEncryption, ipsecProposal[3], false);
                    addRowHtml(buffer, strKeyExp, ipsecProposal[4], false);
                    endTableHtml(buffer);
                }
            } else {
                appendln(buffer, strNoProposals, "<br>");
            }
        } else {
            appendln(buffer, strUnknown, "<br>");
        }
    }

    /**
     * Append the plain text details for multicast for the given tunnel.
     *
     * @param buffer The StringBuilder to append lines to.
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate multicast details for.
     * @param ifDevName If a VIF name is specified for this Tunnel, use it to get the multicast settings.
     * @param indentLevel The indentation level for lines beginning with "Multicast Settings".
     */
    private static void genMcastSettingsPlain(StringBuilder buffer, IPropertyManager propMgr, BovpnTunnelObj tunnel, String ifDevName, int indentLevel) {
        // Get the route and GRE tunnel info.
        boolean bDisabled = true;
        appendln(buffer, indentLevel, strMcastSettings);
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null) {
            MulticastRouteObj mcRoutes = sysParams.getMulticastObj();
            GRETunnelObj gre = sysParams.getGRETunnelObj();
            // The multicast object and the GRE object must both exist even on the VIF path. If
            // either is missing the disabled block below is printed.
            if (mcRoutes != null && gre != null) {
                // The GRE entry is looked up by tunnel name.
                GRETunnelObj.EntryObj greEntry = gre.getEntryByTunnel(tunnel.getName());
                // On the VIF path the interface name alone is enough, with no GRE entry for this
                // tunnel needed.
                if (greEntry != null || ifDevName != null) {

                    String[] mcastInfo = getMcastInfo(mcRoutes, greEntry, ifDevName);

                    appendln(buffer, indentLevel + 1, strMcastOverTunnel, ": ", mcastInfo[0]);
                    appendln(buffer, indentLevel + 1, strOrigIp, ": ", mcastInfo[1]);
                    appendln(buffer, indentLevel + 1, strGroupIp, ": ", mcastInfo[2]);

                    // Index 3 or 4 may be null. Only the line that getMcastInfo filled is printed.
                    if(mcastInfo[3] != null) {
                        appendln(buffer, indentLevel + 1, strSendMcastOn, ": ", mcastInfo[3]);
                    }

                    if(mcastInfo[4] != null) {
                        appendln(buffer, indentLevel + 1, strRecvMcastOn, ": ", mcastInfo[4]);
                    }

                    appendln(buffer, indentLevel + 1, strHelperAddrs);
                    // Helper addresses print only for the GRE path. A VIF keeps the heading with
                    // no address lines.
                    if (ifDevName == null) {
                        appendln(buffer, indentLevel + 2, strLocalIp, ": ", mcastInfo[5]);
                        appendln(buffer, indentLevel + 2, strRemoteIp, ": ", mcastInfo[6]);
                    }

                    bDisabled = false;
                }
            }

        }

        // The disabled layout repeats every label with an empty value so the section has the same
        // shape either way.
        if (bDisabled) {
            appendln(buffer, indentLevel + 1, strMcastOverTunnel, ": ", strDisabled);
            appendln(buffer, indentLevel + 1, strOrigIp, ": ");
            appendln(buffer, indentLevel + 1, strGroupIp, ": ");
            appendln(buffer, indentLevel + 1, strSendMcastOn, ": ");
            appendln(buffer, indentLevel + 1, strRecvMcastOn, ": ");
            appendln(buffer, indentLevel + 1, strHelperAddrs);
            appendln(buffer, indentLevel + 2, strLocalIp, ": ");
            appendln(buffer, indentLevel + 2, strRemoteIp, ": ");
        }
    }

    /**
     * Append the HTML details for multicast for the given tunnel.
     *
     * @param buffer The StringBuilder to append lines to.
     * @param propMgr The configuration data.
     * @param tunnel The Tunnel to generate multicast details for.
     * @param ifDevName If a VIF name is specified for this Tunnel, use it to get the multicast settings.
     */
    private static void genMcastSettingsHtml(StringBuilder buffer, IPropertyManager propMgr, BovpnTunnelObj tunnel, String ifDevName) {
        // Get the route and GRE tunnel info.
        boolean bDisabled = true;
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strMcastSettings, "</h5>");
        // The table opens before the check so the enabled and disabled branches share one table,
        // closed at the end.
        startTableHtml(buffer);
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null) {
            MulticastRouteObj mcRoutes = sysParams.getMulticastObj();
            GRETunnelObj gre = sysParams.getGRETunnelObj();
            if (mcRoutes != null && gre != null) {
                GRETunnelObj.EntryObj greEntry = gre.getEntryByTunnel(tunnel.getName());
                if (greEntry != null || ifDevName != null) {

                    String[] mcastInfo = getMcastInfo(mcRoutes, greEntry, ifDevName);

                    addRowHtml(buffer, strMcastOverTunnel, mcastInfo[0], true);
                    addRowHtml(buffer, strOrigIp, mcastInfo[1], true);
                    addRowHtml(buffer, strGroupIp, mcastInfo[2], true);

                    if(mcastInfo[3] != null) {
                        addRowHtml(buffer, strSendMcastOn, mcastInfo[3], true);
                    }

                    if(mcastInfo[4] != null) {
                        addRowHtml(buffer, strRecvMcastOn, mcastInfo[4], true);
                    }

                    // Helper IP rows appear only without a VIF name, as in the plain report.
                    if (ifDevName == null) {
                        addRowHtml(buffer, strLocalHelperIp, mcastInfo[5], true);
                        addRowHtml(buffer, strRemoteHelperIp, mcastInfo[6], true);
                    }

                    bDisabled = false;
                }
            }

        }

        // Empty rows keep the disabled table the same height as an enabled one.
        if (bDisabled) {
            addRowHtml(buffer, strMcastOverTunnel, strDisabled, true);
            addRowHtml(buffer, strOrigIp, "", true);
            addRowHtml(buffer, strGroupIp, "", true);
            addRowHtml(buffer, strSendMcastOn, "", true);
            addRowHtml(buffer, strRecvMcastOn, "", true);
            addRowHtml(buffer, strLocalHelperIp, "", true);
            addRowHtml(buffer, strRemoteHelperIp, "", true);
        }

        endTableHtml(buffer);
    }

    /**
     * Get the Local IP/Port, Remote IP/Port, Direction and Allow Broadcast information as text for
     * the given LocalRemotePairObj.
     *
     * @param route The LocalRemotePairObj to get information from.
     * @param isHtml If true, generate the text differently, taking HTML formatting into account.
     * @return The Local IP/Port, Remote IP/Port, Direction and Allow Broadcast information for the given route.
     */
    private static String [] getTunneRouteInfo(LocalRemotePairObj route, boolean isHtml) {
        String strDnat = " DNAT";
        String[] info = new String[] { "", "", "", "" };

        // Local
        info[0] = route.getLocalAddr().toString();
        // DNAT takes priority. When both DNAT and 1:1 NAT are set only DNAT is shown, with its
        // source IP in parentheses when one is present.
        if (route.isDnatEnabled() ) {
            String dnatSrc = route.getDnatSrcIP();
            info[0] += strDnat;
            if ((dnatSrc != null) && (!dnatSrc.isEmpty())) {
                info[0] += " " + "(" + dnatSrc + ")";
            }
        } else if (route.isOneToOneNatEnabled()) {
            if(isHtml) {
                // The arrow is escaped for HTML output. The plain report uses a literal "=>".
                info[0] += " =&gt; " + route.getOneToOneNatVal();
            } else {
                info[0] += " => " + route.getOneToOneNatVal();
            }
        }

        // Remote
        info[1] = route.getRemoteAddr().toString();

        // Direction
        info[2] = route.getDir();

        // Broadcast
        info[3] = route.broadcastEnabled() ? strYes : strNo;

        return info;
    }

    /**
     * Get information for the given IPSec proposal.
     *
     * @param propMgr The configuration data.
     * @param name The name of the IPSEC proposal to get details for.
     * @return The information for the given IPSec proposal.
     *         Array indices correspond to the following:
     *         0 = Name
     *         1 = Type
     *         2 = Authentication
     *         3 = Encryption
     *         4 = Key Expiration
     */
    private static String [] getIpsecProposalInfo(IPropertyManager propMgr, String name) {
        // If the proposal is missing, the name is still returned with blank type, algorithms and
        // expiration.
        String[] info = new String[] {"", "", "", "", ""} ;

        // IPsec proposal Functional Name
        info[0] = name;

        IPSecProposalObj proposal = (IPSecProposalObj)propMgr.getProp("ipsec-proposal", name);
        if(proposal != null) {
            IPSecProposalObj.ESPTransformObj[] esp = proposal.getESPTransforms();
            IPSecProposalObj.AHTransformObj[] ah = proposal.getAHTransforms();

            // ESP is preferred over AH, and only the first transform of either kind is reported.
            if(esp != null && esp.length > 0) {
                info[1] = "ESP";
                info[2] = esp[0].getAuthAlgm();
                info[3] = esp[0].getEncryptionText();
                info[4] = getKeyExpirationStr(esp[0].getLifeLength(), esp[0].getLifeTime(), esp[0].getTimeUnit());
            } else if(ah != null && ah.length > 0) {
                info[1] = "AH";
                info[2] = ah[0].getAuthAlgm();
                // AH carries no encryption, so the encryption column shows N/A.
                info[3] = "N/A";
                info[4] = getKeyExpirationStr(ah[0].getLifeLength(), ah[0].getLifeTime(), ah[0].getTimeUnit());
            }
        }

        return info;
    }

    /**
     * Get multicast information for the given MulticastRouteObj and GRE Tunnel.
     *
     * @param mcastObj The MulticastRouteObj to get multicast settings from.
     * @param greTunnel The GRE tunnel entry related to the tunnel to get multicast settings for.
     * @param ifDevName The VIF name for this tunnel
     * @return The information for the specified MulticastRouteObj and GRE tunnel.
     *          Array indices correspond to the following:
     *          0 = 'Enabled' or 'Disabled'
     *          1 = Origination IP
     *          2 = Group IP
     *          3 = Interface/VLAN for send multicasts
     *          4 = Interface(s)/VLAN(s) for receive multicasts
     *          5 = Local Helper IP
     *          6 = Remote Helper IP
     */
    private static String[] getMcastInfo(MulticastRouteObj mcastObj, GRETunnelObj.EntryObj greTunnel, String ifDevName) {
        // Indices 3 and 4 start as null so callers can leave out those rows. The rest start as ""
        // so a row always prints.
        String[] info = new String[]{"", "","", null, null, "", ""};

        MulticastRouteObj.RouteObj mcastSendRoute;
        MulticastRouteObj.RouteObj mcastReceiveRoute;
        // A VIF name takes precedence over the GRE entry. The second argument is 0 for the route
        // stored as send and 1 for the one stored as receive.
        if(ifDevName != null) {
            mcastSendRoute = mcastObj.getRouteByIfDevName(ifDevName, 0);
            mcastReceiveRoute = mcastObj.getRouteByIfDevName(ifDevName, 1);
        } else {
            // greTunnel is non-null here. Both callers call this only when greEntry != null or
            // ifDevName != null, and the ifDevName branch above catches the second case.
            mcastSendRoute = mcastObj.getRouteByGRE(greTunnel.getDeviceID(), 0);
            mcastReceiveRoute = mcastObj.getRouteByGRE(greTunnel.getDeviceID(), 1);
        }

        if (mcastSendRoute == null && mcastReceiveRoute == null) {
            info[0] = strDisabled;
        } else {
            info[0] = strEnabled;

            // origin, group and send
            if (mcastSendRoute != null) {
                info[1] = mcastSendRoute.getOriginIP();
                info[2] = mcastSendRoute.getGroupIP();
                info[3] = mcastSendRoute.getServerIfName();
            } else {
                info[1] = mcastReceiveRoute.getOriginIP();
                info[2] = mcastReceiveRoute.getGroupIP();

                // receive
                String sep = "";
                info[4] = "";
                // Receive interfaces are joined with ", ", so eth1 and eth2 give "eth1, eth2". An
                // empty list leaves "".
                for (String rIf : mcastReceiveRoute.getClientIfList()) {
                    info[4] += sep + rIf;
                    sep = ", ";
                }
            }

            // Helper addresses come only from a GRE entry. On the VIF path without one they stay
            // "".
            if(greTunnel != null) {
                // Get the helper address info
                info[5] = greTunnel.getEntryIP();
                info[6] = greTunnel.getExitIP();
            }
        }

        return info;
    }

    /**
     * Generate the plain text details for the given Gateway.
     *
     * @param propMgr The configuration data.
     * @param gw The Gateway to get details for.
     * @param tunnels An array of BovpnTunnelObj that shared the given Gateway.
     * @param indentLevel The indentation level for the sections of the Gateway details.
     * @return The generated plain text report for the given Gateway.
     */
    private static String genGwDetailsPlain(IPropertyManager propMgr, IKEPolicyGroup gw, BovpnTunnelObj [] tunnels, int indentLevel) {
        StringBuilder buffer = new StringBuilder();

        genIkeVersionPlain(propMgr, buffer, indentLevel, gw);
        appendln(buffer, indentLevel, strCredentialMethod, ": ", getGwCredentialMethod(propMgr, gw));
        // null means the VIF layout with no Tunnels line. An empty array still prints "Tunnels:
        // [None]".
        if(tunnels != null) {
            buffer.append(genGwTunnelListPlain(tunnels, indentLevel));
        }

        // Endpoints
        appendln(buffer, indentLevel, strEndpoints);
        IKEPolicyObj[] endpoints = gw.getMembers();
        if(endpoints != null) {
            for(int i = 0; i < endpoints.length; i++) {
                String[] endpointInfo = getGwEndpointInfo(endpoints[i]);
                appendln(buffer, indentLevel + 1, strEndpoint, " ", NumberFormat.getInstance().format(i + 1));
                appendln(buffer, indentLevel + 2, strLocalInf, ": ", endpointInfo[0]);
                appendln(buffer, indentLevel + 2, strLocalId, ": ", endpointInfo[1]);
                appendln(buffer, indentLevel + 2, strRemoteIpAddr, ": ", endpointInfo[2]);
                appendln(buffer, indentLevel + 2, strRemoteId, ": ", endpointInfo[3]);
            }
        } else {
            appendln(buffer, indentLevel + 1, strNoGwEndpoints);
        }

        // Phase 1 Settings
        appendln(buffer, indentLevel, strP1Settings);

        // IKEv2 has no Mode or IKE Keep-alive line. Its DPD line names the DPD type instead.
        if(isIkev2(gw)) {
            appendln(buffer, indentLevel + 1, strNatT, ": ", getGwP1NatTStr(gw));
            appendln(buffer, indentLevel + 1, strDpd, ": ", getGwP1DpdIkev2Str(gw));
        } else {
            appendln(buffer, indentLevel + 1, strMode, ": ", getGwP1Mode(gw));
            appendln(buffer, indentLevel + 1, strNatT, ": ", getGwP1NatTStr(gw));
            appendln(buffer, indentLevel + 1, strIkeKeepAlive, ": ", getGwP1KeepAliveStr(gw));
            appendln(buffer, indentLevel + 1, strDpd, ": ", getGwP1DpdStr(gw));
        }

        // Auto Start is read from the first endpoint only.
        appendln(buffer, indentLevel + 1, strAutoStart, ": ", getGwP1AutoStart(gw));
        appendln(buffer, indentLevel + 1, strTransforms);

        IKEActionObj action = gw.getIKEAction();
        if(action != null) {
            IKEActionObj.IKETransform[] transforms = action.getIKETransforms();
            if(transforms != null) {
                for(int i = 0; i < transforms.length; i++) {
                    String[] transformInfo = getGwTransformInfo(transforms[i]);
                    appendln(buffer, indentLevel + 2, strTransform, " ", NumberFormat.getInstance().format(i + 1));
                    appendln(buffer, indentLevel + 3, strAuthentication, ": ", transformInfo[0]);
                    appendln(buffer, indentLevel + 3, strEncryption, ": ", transformInfo[1]);
                    appendln(buffer, indentLevel + 3, strSaLife, ": ", transformInfo[2]);
                    appendln(buffer, indentLevel + 3, strKeyGroup, ": ", transformInfo[3]);
                }
            } else {
                appendln(buffer, indentLevel + 2, strNoP1Transforms);
            }
        } else {
            appendln(buffer, indentLevel + 2, strNoP1Transforms);
        }

        return buffer.toString();
    }

    /**
     * Generate the HTML report for the given Gateway.
     *
     * @param propMgr The configuration data.
     * @param gw The Gateway to get details for.
     * @param tunnels An array of BovpnTunnelObj that shared the given Gateway.
     * @param includeTunnelLinks If true, generate links to any Tunnels associated with the Gateway.
     * @return The generated HTML report for the given Gateway.
     */
    private static String genGwDetailsHtml(IPropertyManager propMgr, IKEPolicyGroup gw, BovpnTunnelObj [] tunnels, boolean includeTunnelLinks) {
        // Shows the Name and Tunnels rows, the normal gateway layout.
        return genGwDetailsHtml(propMgr, gw, tunnels, includeTunnelLinks, false); // Show name and tunnels for the Gateway by default
    }

    /**
     * Generate the HTML report for the given Gateway.
     *
     * @param propMgr The configuration data.
     * @param gw The Gateway to get details for.
     * @param tunnels An array of BovpnTunnelObj that shared the given Gateway.
     * @param includeTunnelLinks If true, generate links to any Tunnels associated with the Gateway.
     * @param isVif If true, generate a VIF compatible table, with no tunnel or name listed.
     * @return The generated HTML report for the given Gateway.
     */
    private static String genGwDetailsHtml(IPropertyManager propMgr, IKEPolicyGroup gw, BovpnTunnelObj [] tunnels, boolean includeTunnelLinks, boolean isVif) {
        StringBuilder buffer = new StringBuilder();

        // Build the list of tunnel names, as links if requested.
        String strTunnelObjName = strNone;
        if(tunnels != null && tunnels.length > 0) {
            strTunnelObjName = "";
            String sep = "";
            for(BovpnTunnelObj to : tunnels) {
                if(includeTunnelLinks) {
                    // Each link targets the div with the tunnel's name written by
                    // generateHtmlReportGateway.
                    strTunnelObjName += sep + "<a href=\"#" + to.getName() + "\">" + to.getName() + "</a>";
                } else {
                    strTunnelObjName += sep + to.getName();
                }

                // "<br>" puts each tunnel name on its own line within the cell.
                sep = "<br>";
            }
        }

        startTableHtml(buffer);

        // Device Properties (exclude for VIF)
        if(!isVif) {
            addRowHtml(buffer, BovpnReportUtils.strName, gw.getName(), true);
        }

        genIkeVersionHtml(propMgr, buffer, gw);

        addRowHtml(buffer, strCredentialMethod, getGwCredentialMethod(propMgr, gw), true);

        if(!isVif) {
            addRowHtml(buffer, strTunnels, strTunnelObjName, true);
        }
        endTableHtml(buffer);

        // Endpoints
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strEndpoints, "</h5>");
        IKEPolicyObj[] endpoints = gw.getMembers();
        if(endpoints != null) {
            for(int i = 0; i < endpoints.length; i++) {
                String[] endpointInfo = getGwEndpointInfo(endpoints[i]);

                startTableHtml(buffer);
                // The rowspan of 4 covers this row and the three below. Those rows pass "" or
                // strRemoteGw as their first label so each still has three cells beside the
                // number.
                addRowHtml(buffer, NumberFormat.getInstance().format(i + 1), strLocalGw, strInterface, endpointInfo[0], 4);
                addRowHtml(buffer, "", strId, endpointInfo[1], false);
                addRowHtml(buffer, strRemoteGw, strIpAddr, endpointInfo[2], false);
                addRowHtml(buffer, "", strId, endpointInfo[3], false);
                endTableHtml(buffer);
            }

        } else {
            appendln(buffer, strNoGwEndpoints, "<br>");
        }

        // Read once here and reused by both the IKEv1 and IKEv2 branches below.
        String[] natt = getGwP1NatT(gw);
        String[] keepAlive = getGwP1KeepAlive(gw);
        String[] dpd = getGwP1Dpd(gw);

        // Phase 1 Settings
        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strP1Settings, "</h5>");
        startTableHtml(buffer);
        if(!isIkev2(gw)) {
            // A span of 2 makes the label fill both label columns, lining up with the three-column
            // rows below. Auto Start uses the same span.
            addRowHtml(buffer, strMode, getGwP1Mode(gw), 2);
        }
        addRowHtml(buffer, strNatT, strEnabled, natt[0], true);
        if(!natt[1].isEmpty()) {
            // The interval row is kept, blank, when NAT-T is off, so the table keeps the same
            // rows.
            addRowHtml(buffer, "", strKeepAliveInt, natt[1] + " " + strSeconds, true);
        } else {
            addRowHtml(buffer, "", strKeepAliveInt, "", true);
        }

        if(isIkev2(gw)) {
            addRowHtml(buffer, strDpd, strEnabled, dpd[0], true);
            // An empty keep-alive interval (getKeepAliveItvl() <= 0) means traffic-based DPD,
            // shown with the DPD timeout and retries. Otherwise it is timer-based and shows the
            // keep-alive values. getGwP1DpdIkev2Str applies the same test for the plain report.
            if(keepAlive[1].isEmpty()) {
                addRowHtml(buffer, "", strDpdType, strDpdTraffic, true);
                addRowHtml(buffer, "", strIdleTimeout, dpd[1] + " " + strSeconds, true);
                addRowHtml(buffer, "", strMaxRetries, dpd[2], true);
            } else {
                addRowHtml(buffer, "", strDpdType, strDpdTimer, true);
                addRowHtml(buffer, "", strMsgInterval, keepAlive[1] + " " + strSeconds, true);
                addRowHtml(buffer, "", strMaxFailures, keepAlive[2], true);
            }
        } else {
            addRowHtml(buffer, strIkeKeepAlive, strEnabled, keepAlive[0], true);
            if(!keepAlive[1].isEmpty()) {
                addRowHtml(buffer, "", strMsgInterval, keepAlive[1] + " " + strSeconds, true);
                addRowHtml(buffer, "", strMaxFailures, keepAlive[2], true);
            } else {
                // Blank rows keep the IKEv1 table shape fixed when keep-alive is off.
                addRowHtml(buffer, "", strMsgInterval, "", true);
                addRowHtml(buffer, "", strMaxFailures, "", true);
            }
            addRowHtml(buffer, strDpd, strEnabled, dpd[0], true);
            if(!dpd[1].isEmpty()) {
                addRowHtml(buffer, "", strIdleTimeout, dpd[1] + " " + strSeconds, true);
                addRowHtml(buffer, "", strMaxRetries, dpd[2], true);
            } else {
                // Blank rows keep the table shape fixed when DPD is off.
                addRowHtml(buffer, "", strIdleTimeout, "", true);
                addRowHtml(buffer, "", strMaxRetries, "", true);
            }
        }

        addRowHtml(buffer, strAutoStart, getGwP1AutoStart(gw), 2);
        endTableHtml(buffer);

        appendln(buffer, INDENT_SECTION_HEADER, "<h5>", strP1Transforms, "</h5>");

        IKEActionObj action = gw.getIKEAction();
        if(action != null) {
            IKEActionObj.IKETransform[] transforms = action.getIKETransforms();
            if(transforms != null) {
                for(int i = 0; i < transforms.length; i++) {
                    String[] transformInfo = getGwTransformInfo(transforms[i]);
                    startTableHtml(buffer);
                    // The rowspan of 4 covers Authentication, Encryption, SA Lifetime and Key
                    // Group.
                    addRowHtml(buffer, NumberFormat.getInstance().format(i + 1), strAuthentication, transformInfo[0], 4);
                    addRowHtml(buffer, strEncryption, transformInfo[1], false);
                    addRowHtml(buffer, strSaLife, transformInfo[2], false);
                    addRowHtml(buffer, strKeyGroup, transformInfo[3], false);
                    endTableHtml(buffer);
                }
            } else {
                appendln(buffer, strNoP1Transforms, "<br>");
            }
        } else {
            appendln(buffer, strNoP1Transforms, "<br>");
        }

        return buffer.toString();
    }

    /**
     * Generate the plain text line with the given Gateway name.
     *
     * @param gw The Gateway to get details for.
     * @param indentLevel The indentation level for lines beginning with "Gateway Settings".
     * @return The plain text name for the given Gateway.
     */
    private static String genGwNamePlain(IKEPolicyGroup gw, int indentLevel) {
        StringBuilder buffer = new StringBuilder();

        // General Gateway properties.
        append(buffer, indentLevel, strGwSettings, ": ", gw.getName());
        if(gw.isEnabled() != null && !gw.isEnabled()) {
            buffer.append(" (").append(strDisabled).append(")");
        }
        buffer.append("\n");

        return buffer.toString();
    }

    /**
     * Checks if IKEv2 is supported, and if so, adds the IKE version row to the table.
     *
     * @param propMgr The configuration data.
     * @param buffer The StringBuilder to add the data to.
     * @param gw Gateway to show IKE version for.
     */
    private static void genIkeVersionHtml(IPropertyManager propMgr, StringBuilder buffer, IKEPolicyGroup gw) {
        // propMgr must be a VPMPropertyManager; any other IPropertyManager throws
        // ClassCastException here.
        if(ConfigUtils.supportsIkev2((VPMPropertyManager) propMgr)) {
            addRowHtml(buffer, strIkeVersion, getIkeVersionStr(gw), true);
        }
    }

    /**
     * Checks if IKEv2 is supported, and if so, adds the IKE version row to the text.
     *
     * @param propMgr The configuration data.
     * @param buffer The StringBuilder to add the data to.
     * @param indentLevel The indentation level amount.
     * @param gw Gateway to show IKE version for.
     */
    private static void genIkeVersionPlain(IPropertyManager propMgr, StringBuilder buffer, int indentLevel, IKEPolicyGroup gw) {
        // Same cast precondition as the HTML variant: propMgr must be a VPMPropertyManager.
        if(ConfigUtils.supportsIkev2((VPMPropertyManager) propMgr)) {
            appendln(buffer, indentLevel, strIkeVersion, ": ", getIkeVersionStr(gw));
        }
    }

    /**
     * Gets label text describing the IKE version the Gateway uses.
     *
     * @param gw Gateway to show IKE version for.
     */
    private static String getIkeVersionStr(IKEPolicyGroup gw) {
        // Any other version gives an empty value rather than a guess.
        switch(gw.getIkeVersion()) {
        case 1:
            return "IKEv1";
        case 2:
            return "IKEv2";
        default:
            return "";
        }
    }

    /**
     * Gets if the Gateway uses IKEv2.
     *
     * @param gw Gateway to check version of.
     */
    private static boolean isIkev2(IKEPolicyGroup gw) {
        // Only 2 counts. Every other value, 0 included, gets the IKEv1 layout.
        return gw.getIkeVersion() == 2;
    }

    /**
     * Adds the VIF proto row to the table if running a version supporting it.
     *
     * @param propMgr The configuration data.
     * @param buffer The StringBuilder to add the data to.
     * @param gw Gateway to show proto type for.
     */
    private static void genVifProtoHtml(IPropertyManager propMgr, StringBuilder buffer, IKEPolicyGroup gw) {
        // The row is left out whenever ConfigUtils.isBelowVersion119 returns true.
        if(!ConfigUtils.isBelowVersion119(propMgr)) {
            addRowHtml(buffer, strVifProto, getVifProtoStr(gw), true);
        }
    }

    /**
     * Adds the VIF proto row to the text if running a version supporting it.
     *
     * @param propMgr The configuration data.
     * @param buffer The StringBuilder to add the data to.
     * @param indentLevel The indentation level amount.
     * @param gw Gateway to show proto type for.
     */
    private static void genVifProtoPlain(IPropertyManager propMgr, StringBuilder buffer, int indentLevel, IKEPolicyGroup gw) {
        if(!ConfigUtils.isBelowVersion119(propMgr)) {
            appendln(buffer, indentLevel, strVifProto, ": ", getVifProtoStr(gw));
        }
    }

    /**
     * Gets label text describing the type of remote endpoint the VIF uses.
     *
     * @param gw Gateway to show proto type for.
     */
    private static String getVifProtoStr(IKEPolicyGroup gw) {
        // 1 and 2 map to the two endpoint types. Any other value gives an empty cell.
        switch(gw.getVifProto()) {
        case 1:
            return strVifProtoGre;
        case 2:
            return strVifProtoIpsec;
        default:
            return "";
        }
    }

    private static BovpnTunnelObj[] getGwTunnelList(IPropertyManager propMgr, IKEPolicyGroup gw) {
        Vector tunnelObjs = new Vector();

        // Tunnels are matched on the gateway name they reference, in property-list order. The
        // result is never null but may be empty.
        BovpnTunnelObj[] tOjes = (BovpnTunnelObj[])propMgr.getPropList("bovpn-tunnel");

        for(int i = 0; i < tOjes.length; i++) {
            if(gw.getName().equals(tOjes[i].getIkePolicyObjName())) {
                tunnelObjs.add(tOjes[i]);
            }
        }

        // The presized array lets toArray fill it and return that array.
        BovpnTunnelObj[] tunnelList = new BovpnTunnelObj[tunnelObjs.size()];
        tunnelList = (BovpnTunnelObj[])tunnelObjs.toArray(tunnelList);

        return tunnelList;
    }

    private static String genGwTunnelListPlain(BovpnTunnelObj[] tunnels, int indentLevel) {
        if(tunnels == null || tunnels.length == 0) {
            return strTunnels + ": " + strNone + "\n";
        } else {
            StringBuilder buffer = new StringBuilder();

            append(buffer, indentLevel, strTunnels, ": ");
            String sep = "";
            for (BovpnTunnelObj tunnel : tunnels) {
                // Names are joined with ", " on one line.
                buffer.append(sep).append(tunnel.getName());
                sep = ", ";
            }
            buffer.append("\n");

            return buffer.toString();
        }

    }

    private static String getGwCredentialMethod(IPropertyManager propMgr, IKEPolicyGroup gw) {
        String strCredentialMethod = null;

        // A non-empty pre-shared key always wins. A gateway that has both a key and a certificate
        // id reports Pre-shared Key. With no key and neither id above zero it also reports
        // Pre-shared Key.
        if((gw.getPresharedKey() != null && !gw.getPresharedKey().isEmpty()) || (gw.getRsaId() <= 0 && gw.getDsaId() <= 0)) {
            strCredentialMethod = strPsk;
        } else {
            strCredentialMethod = strCertificate;

            CertificateObj[] certs = (CertificateObj[]) propMgr.getPropList("cert");
            if(certs != null) {
                for(CertificateObj cert : certs) {
                    // Only the first certificate that is marked for VPN and matches the gateway's
                    // id is named, giving "Certificate (name)". With no match or a null list the
                    // plain label remains.
                    if(cert.isForVPN() && gw.equalsCertId(cert.getCertId())) {
                        strCredentialMethod += " (" + cert.getName() + ")";
                        break;
                    }
                }
            }
        }

        return strCredentialMethod;
    }

    /**
     * Get the local interface, local ID, remote address and remote ID for the given IKEPolicyObj as a String array.
     *
     * @param endpoint The IKEPolicyObj to get details from.
     * @return The endpoint details for the given IKEPolicyObj as a String array.
     *         Array indices correspond to the following:
     *         0 = Local Gateway
     *         1 = Local Gateway ID
     *         2 = Remote Gateway
     *         3 = Remote Gateway ID
     */
    private static String[] getGwEndpointInfo(IKEPolicyObj endpoint) {
        String[] info = new String[] {"", "", "", ""};

        // Local Gateway
        info[0] = endpoint.getLocalIfGroupName();

        // Gateway ID
        info[1] = endpoint.getLocalIdData() + " (" + endpoint.getLocalIdType() + ")";

        // Remote Gateway
        info[2] = endpoint.getPeerAddr();

        // Remote Gateway ID (data + type)
        info[3] = endpoint.getPeerIdData() + " (" + IKEPolicyObj.getPeerGatewayTypeByID(endpoint.getPeerAuthMask()) + ")";

        return info;
    }

    private static String getGwP1Mode(IKEPolicyGroup gw) {
        String strMode = null;

        IKEActionObj action = gw.getIKEAction();
        if(action == null) {
            return strUnknown;
        }

        // Matching is exact and case-sensitive on the stored mode text, and any other value shows
        // [Unknown]. getMode() must not return null, since a switch on a null String throws
        // NullPointerException.
        switch (action.getMode()) {
            case "Main":
                strMode = strMain;
                break;
            case "Aggressive":
                strMode = strAggressive;
                break;
            case "Main fallback to Aggressive":
                strMode = strMainToAggr;
                break;
            default:
                strMode = strUnknown;
                break;
        }

        return strMode;
    }

    private static String getGwP1NatTStr(IKEPolicyGroup gw) {
        String[] natt = getGwP1NatT(gw);
        // Interval 20 gives "Enabled (20 second interval)".
        if(!natt[1].isEmpty()) {
            return strEnabled + " (" + natt[1] + " " + strSecInt + ")";
        } else {
            return strDisabled;
        }
    }

    /**
     * Get the Gateway's NAT Traversal data.
     *
     * @param gw The Gateway.
     * @return
     *      Array indices correspond to the following:
     *      0 = Text describing if NAT Traversal is enabled ('Yes', 'No', or strUnknown).
     *      1 = Keep-alive interval description (empty if NAT Traversal is disabled).
     */
    private static String[] getGwP1NatT(IKEPolicyGroup gw) {
        IKEActionObj ikeActn = gw.getIKEAction();
        if(ikeActn == null) {
            // With no IKE action, "" rather than null keeps the callers' isEmpty checks working.
            return new String[] { strUnknown, ""};
        }

        if(ikeActn.isNatTEnabled()) {
            // The interval is formatted for the default locale, so 1000 prints "1,000" in English.
            return new String[] { strYes, NumberFormat.getInstance().format(ikeActn.getNatTKeepAlive())};
        }

        return new String[] { strNo, ""};
    }

    private static String getGwP1KeepAliveStr(IKEPolicyGroup gw) {
        String[] natt = getGwP1KeepAlive(gw);
        if(!natt[1].isEmpty()) {
            // Interval 20 and max 5 give "Enabled (20 second interval, 5 max failures)".
            // toLowerCase uses the default locale.
            return strEnabled + " (" + natt[1] + " " + strSecInt + ", " + natt[2] + " " + strMaxFailures.toLowerCase() + ")";
        } else {
            return strDisabled;
        }
    }

    /**
     * Get the Gateway's IKE Keep-alive data.
     *
     * @param gw The Gateway.
     * @return
     *      Array indices correspond to the following:
     *      0 - Text describing if IKE Keep-alive is enabled ('Yes' or 'No').
     *      1 - Keep-alive interval (empty if IKE Keep-alive is disabled).
     *      2 - Max failures (empty if IKE Keep-alive is disabled).
     */
    private static String[] getGwP1KeepAlive(IKEPolicyGroup gw) {
        int keepAliveInterval = gw.getKeepAliveItvl();
        // An interval of 0 or less means keep-alive is off. The max-failure value is then not
        // read.
        if(keepAliveInterval > 0) {
            return new String[] { strYes, NumberFormat.getInstance().format(keepAliveInterval), NumberFormat.getInstance().format(gw.getKeepAliveMax()) };
        }

        return new String[] { strNo, "", "" };
    }

    private static String getGwP1DpdStr(IKEPolicyGroup gw) {
        String[] dpd = getGwP1Dpd(gw);
        if(!dpd[1].isEmpty()) {
            // Timeout 20 and 5 retries give "Enabled (20 second timeout, 5 max retries)".
            return strEnabled + " (" + dpd[1] + " " + strSecTimeout + ", " + dpd[2] + " " + strMaxRetries.toLowerCase() + ")";
        } else {
            return strDisabled;
        }
    }

    private static String getGwP1DpdIkev2Str(IKEPolicyGroup gw) {
        if(gw.getKeepAliveItvl() > 0) {
            // Swaps the word strEnabled for the DPD type. Interval 20 and max 5 give "Timer-Based
            // (20 second interval, 5 max failures)".
            return getGwP1KeepAliveStr(gw).replace(strEnabled, strDpdTimer);
        } else {
            // Only reached for IKEv2 with no keep-alive interval. getGwP1Dpd never reports IKEv2
            // as disabled, so the result reads like "Traffic-Based (20 second timeout, 5 max
            // retries)".
            return getGwP1DpdStr(gw).replace(strEnabled, strDpdTraffic);
        }
    }

    /**
     * Get the Gateway's Dead Peer Detection settings.
     *
     * @param gw The Gateway.
     * @return
     *      Array indices correspond to the following:
     *      0 = Text describing if DPD is enabled ('Yes' or 'No').
     *      1 = Idle timeout (empty if DPD is disabled).
     *      2 = Max retries (empty if DPD is disabled).
     */
    private static String[] getGwP1Dpd(IKEPolicyGroup gw) {
        // An IKEv2 gateway always reports DPD as Yes with its timeout and retries, whatever
        // isDpdEnabled returns.
        if(isIkev2(gw) || gw.isDpdEnabled()) {
            return new String[] { strYes, NumberFormat.getInstance().format(gw.getDpdTimeout()), NumberFormat.getInstance().format(gw.getDpdMaxRetries()) };
        } else {
            return new String[] { strNo, "", "" };
        }
    }

    private static String getGwP1AutoStart(IKEPolicyGroup gw) {
        IKEPolicyObj[] ets = gw.getMembers();
        // Without endpoints the value is unknown, not No.
        if(ets == null || ets.length <= 0) {
            return strUnknown;
        }

        if(ets[0].isAutoStart()) {
            return strYes;
        } else {
            return strNo;
        }
    }

    /**
     * Get the Transform's (Authentication, Encryption, SA Lifetime, and Diffie-Hellman key group)
     * as a String array for the given Transform object.
     *
     * @param transform The IKETransform to get details from.
     * @return The Authentication, Encryption, SA Lifetime, and Diffie-Hellman key group for the
     *         given Transform object as a String array.
     *         Array indices correspond to the following:
     *         0 = Authentiction
     *         1 = Encryption
     *         2 = SA Lifetime
     *         3 = Diffie-Hellman Key Group
     */
    private static String[] getGwTransformInfo(IKEActionObj.IKETransform transform) {
        String[] info = new String[] {"", "", "", "" };

        // Authentication
        info[0] = transform.getAuthAlgm();

        // Encryption
        info[1] = transform.getEncryptionText();

        // SA Lifetime
        info[2] = getLifetime(transform.getLifeTime(), transform.getTimeUnit());

        // Diffie-Hellman Key Group
        info[3] = strDhGroup + transform.getDhGroup();

        return info;
    }

    /**
     * Generate the human-readable key expiration string in the format of i.e. "1000KB or 8 hours".
     *
     * @param sAKeycount
     * @param sALifetime
     * @param timeUnit ("minute" or "hour")
     * @return The human-readable "Key Expiration" text.
     */
    private static String getKeyExpirationStr(int sAKeycount, int sALifetime, String timeUnit) {
        String strSALifetime = null;

        // A zero key count means no data limit. With both zero the fallback lifetime is shown.
        if(sAKeycount == 0 && sALifetime == 0) {
            // Neither limit set: show 8 hours
            strSALifetime = getLifetime(8, "hour");
        } else if (sAKeycount == 0) {
            strSALifetime = getLifetime(sALifetime, timeUnit);
        } else {
            // The count is formatted before MessageFormat sees it. 1000 KB and 8 hours give
            // "1,000KB or 8 hours" in an English locale.
            strSALifetime = MessageFormat.format(strExpire, NumberFormat.getInstance().format(sAKeycount), getLifetime(sALifetime, timeUnit));
        }

        return strSALifetime;
    }

    /**
     * Generate the human-readable lifetime string in the format of i.e. "8 hours".
     *
     * @param timeLength
     * @param timeUnit ("minute" or "hour")
     * @return The human-readable lifetime text.
     */
    private static String getLifetime(int timeLength, String timeUnit) {
        String strLifetime = null;

        // Only exactly 1 takes the singular, so 0 prints "0 hours". Any unit other than "hour",
        // null included, is treated as minutes.
        if(timeLength == 1) {
            if("hour".equals(timeUnit)) {
                strLifetime = NumberFormat.getInstance().format(timeLength) + " " + strHour;
            } else {
                strLifetime = NumberFormat.getInstance().format(timeLength) + " " + strMinute;
            }
        } else {
            if("hour".equals(timeUnit)) {
                strLifetime = NumberFormat.getInstance().format(timeLength) + " " + strHours;
            } else {
                strLifetime = NumberFormat.getInstance().format(timeLength) + " " + strMinutes;
            }
        }

        return strLifetime;
    }

    /**
     * Generate a styled HTML section header.
     *
     * @param str Text for the header.
     * @return The generated HTML section header.
     */
    private static String genSectionHeaderHtml(String str) {
        StringBuilder buffer = new StringBuilder();

        // The breadcrumb classes style the header. The heading text goes in as given, with no
        // escaping.
        appendln(buffer, INDENT_SECTION_HEADER, "<ol class=\"breadcrumb default-max-width\">");
        appendln(buffer, INDENT_SECTION_HEADER + INDENT2_STR, "<li><h4>" + str + "</h4></li>");
        appendln(buffer, INDENT_SECTION_HEADER, "</ol>");

        return buffer.toString();
    }

    /**
     * Generate the static HTML header, including required scripts and styles.
     *
     * @param buffer The buffer to add the HTML header to.
     */
    private static void genHtmlHeader(StringBuilder buffer) {
        String strTitle = strBovpnSettingsReport;

        String staticPath = Path.getPath(Path.COMMON, "lib");
        // A null lib path becomes "". Otherwise backslashes become forward slashes and a leading
        // slash is added, so "C:\lib" becomes "/C:/lib" and the script URL reads
        // "file:/C:/lib/web_ui/...".
        staticPath = staticPath == null ? "" : "/" + staticPath.replace("\\", "/"); // sanity check and normalize

        String jqueryPathForExternal = "file:" + staticPath + "/web_ui/vendor/jquery/jquery-1.11.1.min.js";
        String bootstrapCssPathForExternal = "file:" + staticPath + "/web_ui/vendor/bootstrap/css/bootstrap.min.css";
        String bootstrapJsPathForExternal = "file:" + staticPath + "/web_ui/vendor/bootstrap/js/bootstrap.min.js";

        // The same classpath stylesheet that getCssContent reads, linked by its URL.
        URL bovpnReportCssUrl = BovpnReportUtils.class.getResource("/com/oblato/vpm/ui/bovpn/report/BovpnReport.css");

        // Add the report HTML header, CSS, and scripts.
        appendln(buffer, "<!DOCTYPE html>");
        appendln(buffer, "<html>");
        appendln(buffer, INDENT2_STR, "<head>");
        appendln(buffer, INDENT4_STR, "<title>", strTitle, "</title>");
        appendln(buffer, INDENT4_STR, "<!-- JQuery -->");
        appendln(buffer, INDENT4_STR, "<script type=\"text/javascript\" src=\"", jqueryPathForExternal, "\"></script>");
        appendln(buffer, INDENT4_STR, "<!-- Bootstrap -->");
        appendln(buffer, INDENT4_STR, "<link rel=\"stylesheet\" type=\"text/css\" href=\"", bootstrapCssPathForExternal, "\">");
        appendln(buffer, INDENT4_STR, "<script type=\"text/javascript\" src=\"", bootstrapJsPathForExternal, "\"></script>");
        appendln(buffer, INDENT4_STR, "<!-- BOVPN Report -->");
        appendln(buffer, INDENT4_STR, "<link rel=\"stylesheet\" type=\"text/css\" href=\"", bovpnReportCssUrl.toString(), "\">");
        appendln(buffer, INDENT2_STR, "</head>");

        // body stays open here. genHtmlFooter closes it together with html.
        appendln(buffer, INDENT2_STR, "<body class=\"small-text empty-border-10\">");
    }

    private static void genHtmlFooter(StringBuilder buffer) {
        appendln(buffer, INDENT4_STR, "</div>");
        appendln(buffer, INDENT2_STR, "</body>");
        appendln(buffer, "</html>");
    }

    private static void startTableHtml(StringBuilder buffer) {
        // Opens div, table and tbody. Every call must be matched by endTableHtml, which closes
        // them in reverse order.
        appendln(buffer, INDENT_SECTION_HEADER, "<div class=\"table-responsive\">");
        appendln(buffer, INDENT_SECTION_HEADER + INDENT2_STR, "<table class=\"table table-bordered table-condensed\">");
        appendln(buffer, INDENT_SECTION_HEADER + INDENT4_STR, "<tbody>");
    }

    private static void endTableHtml(StringBuilder buffer) {
        appendln(buffer, INDENT_SECTION_HEADER + INDENT4_STR, "</tbody>");
        appendln(buffer, INDENT_SECTION_HEADER + INDENT2_STR, "</table>");
        appendln(buffer, INDENT_SECTION_HEADER, "</div>");
    }

    /**
     * Adds a single row to a table, using one label and one value.
     * Both labels and values will be one column in width.
     *
     * @param buffer The StringBuilder to add the data to.
     * @param label The label for the value.
     * @param value The value for this row.
     * @param isMajorLabel If true, the label uses the long width class, otherwise the medium width class.
     */
    private static void addRowHtml(StringBuilder buffer, String label, String value, boolean isMajorLabel) {
        if(isMajorLabel) {
            appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\">", label, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-long\">", value, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
        } else {
            appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", label, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-long\">", value, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
        }
    }

    /**
     * Adds a single row to a table, using one label and one value, with the label spanning the given number of columns.
     *
     * @param buffer The StringBuilder to add the data to.
     * @param label The label for the value.
     * @param value The value for this row.
     * @param span The number of columns that the label should span.
     */
    private static void addRowHtml(StringBuilder buffer, String label, String value, int span) {
        appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
        // The colspan lets the label cover both label columns, so a span of 2 lines up with
        // three-cell rows.
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\" colspan=\"" + span + "\">", label, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", value, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
    }

    /**
     * Adds a single row to a table, using two labels and one value.
     * Both labels will be one column in width.
     *
     * @param buffer The StringBuilder to add the data to.
     * @param label The first label.
     * @param value The second label for the value.
     * @param third The value to display.
     * @param isMajorFirst If true, the first label uses the long width class, otherwise the medium width class.
     */
    private static void addRowHtml(StringBuilder buffer, String label, String value, String third, boolean isMajorFirst) {
        if(isMajorFirst) {
            appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\">", label, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", value, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", third, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
        } else {
            appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", label, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", value, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", third, "</td>");
            appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
        }
    }

    /**
     * Adds a single row to a table, using two labels and one value, with the first label spanning multiple rows.
     *
     * @param buffer The StringBuilder to add the data to.
     * @param label1 The first label, spanning the rows of this entry.
     * @param label2 The label for the value.
     * @param value The value for this row.
     * @param span The number of rows that the first label should span.
     */
    private static void addRowHtml(StringBuilder buffer, String label1, String label2, String value, int span) {
        appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
        // The rowspan makes this first cell cover the following rows, which must then leave out
        // this column.
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-short\" rowspan=\"" + span + "\">", label1, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", label2, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-medium\">", value, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
    }

    /**
     * Adds a single row to a table, using three labels and one value, with the first label spanning multiple rows (for Endpoints).
     *
     * @param buffer The StringBuilder to add the data to.
     * @param label1 The first label, spanning the rows of this entry.
     * @param label2 The second label.
     * @param value The third label.
     * @param second The value for this row.
     * @param span The number of rows that the first label should span.
     */
    private static void addRowHtml(StringBuilder buffer, String label1, String label2, String value, String second, int span) {
        appendln(buffer, INDENT_STR_TABLE_ROW, "<tr>");
        // The rowspan covers the following rows, which supply three cells each.
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-short\" rowspan=\"" + String.valueOf(span) + "\">", label1, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", label2, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", value, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", second, "</td>");
        appendln(buffer, INDENT_STR_TABLE_ROW, "</tr>");
    }

    /**
     * Appends string members of the given String array to the given StringBuilder,
     * along with a trailing newline.
     *
     * @param buffer The StringBuilder to append to.
     * @param str An array of strings that are members of a single line.
     */
    private static void appendln(StringBuilder buffer, String...  str) {
        // Level 0: the caller passes any indent string as the first part.
        append(buffer, 0, str);
        buffer.append("\n");
    }

    /**
     * Appends string members of the given String array to the given StringBuilder,
     * along with a trailing newline.
     *
     * @param buffer The StringBuilder to append to.
     * @param indentLevel The depth of indentation prior to appending the given string members.
     * @param str An array of strings that are members of a single line.
     */
    private static void appendln(StringBuilder buffer, int indentLevel, String...  str) {
        append(buffer, indentLevel, str);
        buffer.append("\n");
    }

    /**
     * Appends string members of the given String array to the given StringBuilder.
     *
     * @param buffer The StringBuilder to append to.
     * @param indentLevel The depth of indentation prior to appending the given string members.
     * @param str An array of strings that are members of a single line.
     */
    private static void append(StringBuilder buffer, int indentLevel, String...  str) {
        // Parts are joined with no separator. A null part appends the text "null", as
        // StringBuilder does.
        buffer.append(indent(indentLevel));

        for(String s : str) {
            buffer.append(s);
        }
    }

    /**
     * Returns a string representing the given indent level.
     * An indent level of 0 would return a blank string, a level of 1 would return two spaces, etc.
     * Only 0 through 4 use precomputed strings; for greater values, a new StringBuilder instance is used.
     *
     * @param indentLevel The indentation level.
     * @return The indentation string.
     */
    private static String indent(int indentLevel) {
        // Each level adds two spaces. Levels 5 and up are built in the loop (level 5 is 10
        // spaces), and negative levels return "" because the loop never runs.
        switch(indentLevel) {
            case 0:
                return "";
            case 1:
                return INDENT_STR;
            case 2:
                return INDENT2_STR;
            case 3:
                return INDENT3_STR;
            case 4:
                return INDENT4_STR;
            default:
                StringBuilder bldr = new StringBuilder();

                for(int i = 0; i < indentLevel; i++) {
                    bldr.append(INDENT_STR);
                }

                return bldr.toString();
        }
    }

    private static void resourceDefaults() {
    	strNoGateway = "No gateway selected.";
        // Patterns holding {0} go through MessageFormat, where a doubled apostrophe stands for one
        // literal quote. With name GW1 this gives "Gateway 'GW1' does not exist." A translation
        // that uses a single apostrophe turns quoting on and prints {0} literally.
        strGwNoExist = "Gateway ''{0}'' does not exist.";
        strNoTunnel = "No tunnel selected.";
        strTunnelNoExist = "Tunnel ''{0}'' does not exist.";
        strNoVif = "No VPN VIF selected.";
        strVifGwNoExist = "VPN VIF ''{0}'' gateway settings do not exist.";
        strVifTunnelNoExist = "VPN VIF ''{0}'' tunnel settings do not exist.";
        strGwSettings = "BOVPN Gateway Settings";
        strGateway = "BOVPN Gateway";
        strTunnelSettings = "BOVPN Tunnel Settings";
        strTunnel = "BOVPN Tunnel";
        strVpnVif = "BOVPN Virtual Interface";
        strName = "Name";
        strEnabled = "Enabled";
        strDisabled = "Disabled";
        strVpnRoutes = "VPN Routes";
        strRoute = "Route";
        strRouteTo = "Route To";
        strMetric = "Metric";
        strNoStaticVpnRoutes = "[No Static VPN Routes]";
        strDynamicRouting = "Dynamic Routing";
        strConfigured = "Configured";
        strYes = "Yes";
        strNo = "No";
        strLocalIpAddr = "Local IP Address";
        strRemoteIpAddr = "Remote IP Address";
        strTunnelRoutes = "Tunnel Routes";
        strLocal = "Local";
        strRemote = "Remote";
        strDirection = "Direction";
        strAllowBroadcast = "Allow Broadcast";
        strNoTunnelRoutes = "[No Tunnel Routes]";
        strP2Settings = "Phase 2 Settings";
        strPfs = "Perfect Forward Secrecy";
        strIpsecProposals = "IPSec Proposals";
        strProposal = "Proposal";
        strType = "Type";
        strAuthentication = "Authentication";
        strEncryption = "Encryption";
        strKeyExp = "Key Expiration";
        strNoProposals = "[No Proposals]";
        strUnknown = "[Unknown]";
        strMcastSettings = "Multicast Settings";
        strMcastOverTunnel = "Multicast over tunnel";
        strOrigIp = "Origination IP";
        strGroupIp = "Group IP";
        strSendMcastOn = "Send multicast traffic on";
        strRecvMcastOn = "Receive multicast traffic on";
        strHelperAddrs = "Helper Addresses";
        strLocalIp = "Local IP";
        strRemoteIp = "Remote IP";
        strLocalHelperIp = "Local Helper IP";
        strRemoteHelperIp = "Remote Helper IP";
        strIkeVersion = "IKE Version";
        strCredentialMethod = "Credential Method";
        strEndpoints = "Endpoints";
        strEndpoint = "Endpoint";
        strLocalInf = "Local Interface";
        strLocalId = "Local ID";
        strRemoteIPAddr = "Remote IP Address";
        strRemoteId = "Remote ID";
        strNoGwEndpoints = "[No Gateway Endpoints]";
        strP1Settings = "Phase 1 Settings";
        strMode = "Mode";
        strNatT = "NAT Traversal";
        strIkeKeepAlive = "IKE Keep-alive";
        strDpd = "Dead Peer Detection";
        strDpdType = "Type";
        strDpdTimer = "Timer-Based";
        strDpdTraffic = "Traffic-Based";
        strAutoStart = "Auto Start";
        strTransforms = "Transforms";
        strTransform = "Transform";
        strSaLife = "SA Lifetime";
        strKeyGroup = "Key Group";
        strNoP1Transforms = "[No Phase 1 Transforms]";
        strNone = "[None]";
        strTunnels = "Tunnels";
        strLocalGw = "Local Gateway";
        strInterface = "Interface";
        strId = "ID";
        strRemoteGw = "Remote Gateway";
        strIpAddr = "IP Address";
        strKeepAliveInt = "Keep-alive Interval";
        strSeconds = "seconds";
        strMsgInterval = "Message Interval";
        strMaxFailures = "Max Failures";
        strIdleTimeout = "Idle Timeout";
        strMaxRetries = "Max Retries";
        strP1Transforms = "Phase 1 Transforms";
        strCertificate = "Certificate";
        strPsk = "Pre-shared Key";
        strMain = "Main";
        strAggressive = "Aggressive";
        strMainToAggr = "Main fallback to aggressive";
        strSecInt = "second interval";
        strSecTimeout = "second timeout";
        strDhGroup = "Diffie-Hellman Group";
        strExpire = "{0}KB or {1}";
        strHour = "hour";
        strHours = "hours";
        strMinute = "minute";
        strMinutes = "minutes";
        strBovpnSettingsReport = "BOVPN Settings Report";
        strVifProto = "Remote Endpoint Type";
        strVifProtoGre = "Firebox";
        strVifProtoIpsec = "Cloud VPN or Third-Party Gateway";
        strVifMtu = "Restrict tunnel MTU";
    }

    private static void initLocalization() {
    	// A single try covers every lookup. If one lookup throws, the labels read before it are
    	// translated and all later ones keep their English defaults.
    	try {
    		String strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoGateway");
            // A lookup that returns null keeps the English default set in resourceDefaults.
            if(strTmp != null) strNoGateway = strTmp;
    		
    		strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strGwNoExist");
            if(strTmp != null) strGwNoExist = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoTunnel");
            if(strTmp != null) strNoTunnel = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTunnelNoExist");
            if(strTmp != null) strTunnelNoExist = strTmp;
    		
            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoVif");
            if(strTmp != null) strNoVif = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifGwNoExist");
            if(strTmp != null) strVifGwNoExist = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifTunnelNoExist");
            if(strTmp != null) strVifTunnelNoExist = strTmp;
            
            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strGwSettings");
            if(strTmp != null) strGwSettings = strTmp;
            
            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strGateway");
            if(strTmp != null) strGateway = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTunnelSettings");
            if(strTmp != null) strTunnelSettings = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTunnel");
            if(strTmp != null) strTunnel = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVpnVif");
            if(strTmp != null) strVpnVif = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strName");
            if(strTmp != null) strName = strTmp;
            
            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strEnabled");
            if(strTmp != null) strEnabled = strTmp;
            
            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDisabled");
            if(strTmp != null) strDisabled = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVpnRoutes");
            if(strTmp != null) strVpnRoutes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRoute");
            if(strTmp != null) strRoute = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRouteTo");
            if(strTmp != null) strRouteTo = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMetric");
            if(strTmp != null) strMetric = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoStaticVpnRoutes");
            if(strTmp != null) strNoStaticVpnRoutes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDynamicRouting");
            if(strTmp != null) strDynamicRouting = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strConfigured");
            if(strTmp != null) strConfigured = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strYes");
            if(strTmp != null) strYes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNo");
            if(strTmp != null) strNo = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalIpAddr");
            if(strTmp != null) strLocalIpAddr = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteIpAddr");
            if(strTmp != null) strRemoteIpAddr = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTunnelRoutes");
            if(strTmp != null) strTunnelRoutes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocal");
            if(strTmp != null) strLocal = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemote");
            if(strTmp != null) strRemote = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDirection");
            if(strTmp != null) strDirection = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strAllowBroadcast");
            if(strTmp != null) strAllowBroadcast = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoTunnelRoutes");
            if(strTmp != null) strNoTunnelRoutes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strP2Settings");
            if(strTmp != null) strP2Settings = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strPfs");
            if(strTmp != null) strPfs = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strIpsecProposals");
            if(strTmp != null) strIpsecProposals = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strProposal");
            if(strTmp != null) strProposal = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strType");
            if(strTmp != null) strType = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strAuthentication");
            if(strTmp != null) strAuthentication = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strEncryption");
            if(strTmp != null) strEncryption = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strKeyExp");
            if(strTmp != null) strKeyExp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoProposals");
            if(strTmp != null) strNoProposals = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strUnknown");
            if(strTmp != null) strUnknown = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMcastSettings");
            if(strTmp != null) strMcastSettings = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMcastOverTunnel");
            if(strTmp != null) strMcastOverTunnel = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strOrigIp");
            if(strTmp != null) strOrigIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strGroupIp");
            if(strTmp != null) strGroupIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strSendMcastOn");
            if(strTmp != null) strSendMcastOn = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRecvMcastOn");
            if(strTmp != null) strRecvMcastOn = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strHelperAddrs");
            if(strTmp != null) strHelperAddrs = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalIp");
            if(strTmp != null) strLocalIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteIp");
            if(strTmp != null) strRemoteIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalHelperIp");
            if(strTmp != null) strLocalHelperIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteHelperIp");
            if(strTmp != null) strRemoteHelperIp = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strCredentialMethod");
            if(strTmp != null) strCredentialMethod = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strEndpoints");
            if(strTmp != null) strEndpoints = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strEndpoint");
            if(strTmp != null) strEndpoint = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalInf");
            if(strTmp != null) strLocalInf = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalId");
            if(strTmp != null) strLocalId = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteIPAddr");
            if(strTmp != null) strRemoteIPAddr = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteId");
            if(strTmp != null) strRemoteId = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoGwEndpoints");
            if(strTmp != null) strNoGwEndpoints = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strP1Settings");
            if(strTmp != null) strP1Settings = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMode");
            if(strTmp != null) strMode = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNatT");
            if(strTmp != null) strNatT = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strIkeKeepAlive");
            if(strTmp != null) strIkeKeepAlive = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDpd");
            if(strTmp != null) strDpd = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDpdType");
            if(strTmp != null) strDpdType = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDpdTimer");
            if(strTmp != null) strDpdTimer = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDpdTraffic");
            if(strTmp != null) strDpdTraffic = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strAutoStart");
            if(strTmp != null) strAutoStart = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTransforms");
            if(strTmp != null) strTransforms = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTransform");
            if(strTmp != null) strTransform = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strSaLife");
            if(strTmp != null) strSaLife = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strKeyGroup");
            if(strTmp != null) strKeyGroup = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNoP1Transforms");
            if(strTmp != null) strNoP1Transforms = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strNone");
            if(strTmp != null) strNone = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strTunnels");
            if(strTmp != null) strTunnels = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strLocalGw");
            if(strTmp != null) strLocalGw = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strInterface");
            if(strTmp != null) strInterface = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strId");
            if(strTmp != null) strId = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strRemoteGw");
            if(strTmp != null) strRemoteGw = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strIpAddr");
            if(strTmp != null) strIpAddr = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strKeepAliveInt");
            if(strTmp != null) strKeepAliveInt = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strSeconds");
            if(strTmp != null) strSeconds = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMsgInterval");
            if(strTmp != null) strMsgInterval = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMaxFailures");
            if(strTmp != null) strMaxFailures = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strIdleTimeout");
            if(strTmp != null) strIdleTimeout = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMaxRetries");
            if(strTmp != null) strMaxRetries = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strP1Transforms");
            if(strTmp != null) strP1Transforms = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strCertificate");
            if(strTmp != null) strCertificate = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strPsk");
            if(strTmp != null) strPsk = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMain");
            if(strTmp != null) strMain = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strAggressive");
            if(strTmp != null) strAggressive = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMainToAggr");
            if(strTmp != null) strMainToAggr = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strSecInt");
            if(strTmp != null) strSecInt = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strSecTimeout");
            if(strTmp != null) strSecTimeout = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strDhGroup");
            if(strTmp != null) strDhGroup = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strExpire");
            if(strTmp != null) strExpire = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strHour");
            if(strTmp != null) strHour = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strHours");
            if(strTmp != null) strHours = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMinute");
            if(strTmp != null) strMinute = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strMinutes");
            if(strTmp != null) strMinutes = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strBovpnSettingsReport");
            if(strTmp != null) strBovpnSettingsReport = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strIkeVersion");
            if(strTmp != null) strIkeVersion = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifProto");
            if(strTmp != null) strVifProto = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifProtoGre");
            if(strTmp != null) strVifProtoGre = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifProtoIpsec");
            if(strTmp != null) strVifProtoIpsec = strTmp;

            strTmp = LocalizeUtils.getResStr(res, "BovpnReportUtils.strVifMtu");
            if(strTmp != null) strVifMtu = strTmp;
    	} catch (Throwable t) {
            t.printStackTrace();

    		// Just log the error, defaults should've been initialized.
            logger.error(t.getMessage(), t);
    	}
    }
}
