/*
 * Builds plain-text and HTML reports of VPN gateway, tunnel and virtual-interface settings from
 * configuration objects that it fetches from an IPropertyManager by type key and name. Each public
 * generate method resolves the requested names and hands each object to a matching pair of section
 * builders, one for plain text and one for HTML, which follow the same section order. Those
 * builders call small helpers that turn model objects into arrays of display strings, then write
 * them through shared append and HTML-table helpers. All label text lives in static fields. Class
 * initialization fills them with English defaults and then replaces them from a resource bundle.
 * getCssContent separately returns the report stylesheet text.
 */
package com.oblato.vpm.ui.bovpn.report;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.IPropertyManager;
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
 * All members are static and each report is built in local StringBuilders, so the only shared
 * state is the label strings set during class initialization.
 */
public class BovpnReportUtils
{
    // Static data members
    private static Logger logger = Logger.getLogger( BovpnReportUtils.class );
    /**
     * Plain-text indentation is two spaces per level: INDENT_STR is level 1, and INDENT2_STR to
     * INDENT4_STR are 4, 6 and 8 spaces, matching what indent() builds for deeper levels.
     */
    private static final String INDENT_STR = "  ";
    private static final String INDENT2_STR = "    ";
    private static final String INDENT3_STR = "      ";
    private static final String INDENT4_STR = "        ";
    /**
     * Eight-space prefix for HTML headings and table wrapper lines. It shapes only the generated
     * HTML source, not how the page renders.
     */
    private static final String INDENT_SECTION_HEADER = "        ";
    /**
     * Prefixes for row and cell lines, so the rows sit deeper than the table markup written by
     * startTableHtml.
     */
    private static final String INDENT_STR_TABLE_ROW = "                    ";
    private static final String INDENT_STR_TABLE_ROW_DATA = "                        ";
    /**
     * Written between gateway, tunnel or VIF blocks in plain reports. The leading and trailing
     * newlines put the rule on its own line with a blank line after it.
     */
    private static final String PLAIN_SEPARATOR = "\n===============================================================================\n\n";
    /**
     * Bundle base name passed to WgResourceBundleLoader in the static initializer. The lookup keys
     * inside it are "BovpnReportUtils." followed by the field name.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.bovpn.report.Resource";
    /**
     * Assigned once in the static initializer. If getBundle throws, initLocalization never runs
     * and every label keeps its English default.
     */
    private static ResourceBundle res = null;

    /**
     * Labels and messages shared by all report builders. resourceDefaults gives each one an
     * English value first, and initLocalization replaces a value only when the bundle returns a
     * non-null string.
     */
    private static String strNoGateway = null;
    /**
     * MessageFormat pattern in which {0} is the missing gateway name. The doubled single quotes
     * print as one quote, so the name gw1 gives: Gateway 'gw1' does not exist.
     */
    private static String strGwNoExist = null;
    private static String strNoTunnel = null;
    private static String strTunnelNoExist = null;
    private static String strNoVif = null;
    /**
     * VIF counterparts of the missing-item patterns. They also take the requested name as {0} and
     * are used by both VIF report methods.
     */
    private static String strVifGwNoExist = null;
    private static String strVifTunnelNoExist = null;
    private static String strGwSettings = null;
    private static String strGateway = null;
    private static String strTunnelSettings = null;
    private static String strTunnel = null;
    private static String strVpnVif = null;
    private static String strName  = null;
    private static String strEnabled = null;
    private static String strDisabled  = null;
    private static String strVpnRoutes = null;
    private static String strRoute = null;
    private static String strRouteTo = null;
    private static String strMetric = null;
    private static String strNoStaticVpnRoutes = null;
    private static String strDynamicRouting = null;
    private static String strConfigured = null;
    private static String strYes = null;
    private static String strNo = null;
    private static String strLocalIpAddr = null;
    /**
     * Used by the plain VIF dynamic-routing rows and the plain endpoint rows. The HTML VIF section
     * uses the separate strRemoteIPAddr field, so a translation must supply both keys.
     */
    private static String strRemoteIpAddr = null;
    private static String strTunnelRoutes = null;
    private static String strLocal = null;
    private static String strRemote = null;
    private static String strDirection = null;
    private static String strAllowBroadcast = null;
    private static String strNoTunnelRoutes = null;
    private static String strP2Settings = null;
    private static String strPfs = null;
    private static String strIpsecProposals = null;
    private static String strProposal = null;
    private static String strType = null;
    private static String strAuthentication = null;
    private static String strEncryption = null;
    private static String strKeyExp = null;
    private static String strNoProposals = null;
    private static String strUnknown = null;
    private static String strMcastSettings = null;
    private static String strMcastOverTunnel = null;
    private static String strOrigIp = null;
    private static String strGroupIp = null;
    private static String strSendMcastOn = null;
    private static String strRecvMcastOn = null;
    private static String strHelperAddrs = null;
    private static String strLocalIp = null;
    private static String strRemoteIp = null;
    private static String strLocalHelperIp  = null;
    private static String strRemoteHelperIp = null;
    private static String strCredentialMethod = null;
    private static String strEndpoints = null;
    private static String strEndpoint = null;
    private static String strLocalInf = null;
    private static String strLocalId = null;
    /**
     * Used only in the HTML VIF dynamic-routing table. Its default text is the same as
     * strRemoteIpAddr.
     */
    private static String strRemoteIPAddr = null;
    private static String strRemoteId = null;
    private static String strNoGwEndpoints = null;
    private static String strP1Settings = null;
    private static String strMode = null;
    private static String strNatT = null;
    private static String strIkeKeepAlive = null;
    private static String strDpd = null;
    private static String strAutoStart = null;
    private static String strTransforms = null;
    private static String strTransform = null;
    private static String strSaLife = null;
    private static String strKeyGroup = null;
    private static String strNoP1Transforms = null;
    private static String strNone = null;
    private static String strTunnels = null;
    private static String strLocalGw = null;
    private static String strInterface = null;
    private static String strId = null;
    private static String strRemoteGw = null;
    private static String strIpAddr = null;
    private static String strKeepAliveInt = null;
    private static String strSeconds = null;
    private static String strMsgInterval = null;
    /**
     * Serves as an HTML row label and, lowercased, inside the plain keep-alive summary, for
     * example "5 max failures".
     */
    private static String strMaxFailures = null;
    private static String strIdleTimeout = null;
    private static String strMaxRetries = null;
    private static String strP1Transforms = null;
    private static String strCertificate = null;
    private static String strPsk = null;
    private static String strMain = null;
    private static String strAggressive = null;
    /**
     * getGwP1Mode returns this when the IKE mode string is exactly "Main fallback to Aggressive".
     */
    private static String strMainToAggr = null;
    private static String strSecInt = null;
    private static String strSecTimeout = null;
    private static String strDhGroup = null;
    /**
     * MessageFormat pattern: {0} is the locale-formatted life length in kilobytes and {1} is the
     * time text from getLifetime.
     */
    private static String strExpire = null;
    /**
     * getLifetime picks the singular words only for a lifetime of exactly 1 and the plural words
     * for every other value, including 0.
     */
    private static String strHour = null;
    private static String strHours = null;
    private static String strMinute = null;
    private static String strMinutes = null;
    private static String strBovpnSettingsReport = null;

    // Static block
    static {
        // The order matters. Defaults are set first, so a missing bundle or key still leaves
        // usable English text. Any Throwable is logged rather than rethrown, so a localization
        // failure cannot break loading of this class.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Gateways plain text report generation
     */
    public static String generatePlainReportGateway( IPropertyManager modelMgr, String[] gatewayNames, boolean complete )
    {
        // A null or empty selection returns only the localized "no gateway" message, not an empty
        // report.
        if( gatewayNames == null || gatewayNames.length == 0 ) {
            return strNoGateway;
        }

        StringBuilder sb = new StringBuilder();

        for( int i = 0; i < gatewayNames.length; i++ ) {
            // A null result means the name is not in the model. That name gets an inline message
            // followed by two newlines, and the loop goes on with the remaining names.
            IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group", gatewayNames[i] );
            if( ipg == null ) {
                sb.append( MessageFormat.format( strGwNoExist, gatewayNames[i] ) ).append( "\n" ).append( "\n" );
            }
            else {
                // The tunnels are found by scanning every tunnel for a matching gateway name. The
                // same array feeds the tunnel name list and, in complete mode, the per-tunnel
                // details.
                BovpnTunnelObj[] tunnels = getGwTunnelList( modelMgr, ipg );
                // Block order is gateway heading, tunnel name list, then gateway details at level
                // 0. Complete mode appends each tunnel's settings nested at indent 1.
                sb.append( genGwNamePlain( ipg, 0 ) );
                sb.append( genGwTunnelListPlain( tunnels, 0 ) );
                sb.append( genGwDetailsPlain( modelMgr, ipg, 0 ) );
                if( complete ) {
                    for( BovpnTunnelObj tunnel : tunnels ) {
                        sb.append( genTunnelDetailsPlain( modelMgr, tunnel, 1 ) );
                    }
                }
                // Append a separator for all but the last gateway
                if( i < gatewayNames.length - 1 ) {
                    // Only the array index decides this: a found gateway gets a separator unless
                    // it is the last entry in gatewayNames. Missing names get two newlines instead
                    // of a separator.
                    sb.append( PLAIN_SEPARATOR );
                }
            }
        }

        return sb.toString();
    }

    /**
     * Tunnels plain text report generation
     */
    public static String generatePlainReportTunnel( IPropertyManager modelMgr, String[] tunnelNames, boolean complete )
    {
        // A null or empty selection returns only strNoTunnel.
        if( tunnelNames == null || tunnelNames.length == 0 ) {
            return strNoTunnel;
        }

        StringBuilder sb = new StringBuilder();

        for( int i = 0; i < tunnelNames.length; i++ ) {
            // Tunnels are looked up under the "bovpn-tunnel" key. A null result is reported inline
            // and skipped.
            BovpnTunnelObj tunnel = (BovpnTunnelObj) modelMgr.getProp( "bovpn-tunnel", tunnelNames[i] );
            if( tunnel == null ) {
                sb.append( MessageFormat.format( strTunnelNoExist, tunnelNames[i] ) ).append( "\n" ).append( "\n" );
            }
            else {
                // Tunnel details start at indent 0 here, while gateway reports nest them at indent
                // 1.
                sb.append( genTunnelDetailsPlain( modelMgr, tunnel, 0 ) );
                if( complete ) {
                    // In complete mode the owning gateway is fetched by the tunnel's gateway name.
                    // It is printed under a gateway-settings heading with its name and details at
                    // indent 1.
                    IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group",
                                                                            tunnel.getIkePolicyObjName() );
                    appendln( sb, 0, strGwSettings );
                    appendln( sb, 1, strName, ": ", ipg.getName() );
                    sb.append( genGwDetailsPlain( modelMgr, ipg, 1 ) );
                }
                // Append a separator for all but the last tunnel
                if( i < tunnelNames.length - 1 ) {
                    sb.append( PLAIN_SEPARATOR );
                }
            }
        }

        return sb.toString();
    }

    /**
     * VPN VIF plain text report generation
     */
    public static String generatePlainReportVif( IPropertyManager modelMgr, String[] gatewayNames )
    {
        if( gatewayNames == null || gatewayNames.length == 0 ) {
            return strNoVif;
        }

        StringBuilder sb = new StringBuilder();

        for( int i = 0; i < gatewayNames.length; i++ ) {
            // The VIF is keyed by gateway name. Without a gateway object there is nothing to
            // report, so the loop skips to the next name.
            IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group", gatewayNames[i] );
            if( ipg == null ) {
                sb.append( MessageFormat.format( strVifGwNoExist, gatewayNames[i] ) ).append( "\n" ).append( "\n" );
                continue;
            }
            // The full tunnel list is fetched for each VIF. The VIF is paired with the first
            // tunnel whose name equals the gateway name, so a VIF report depends on both objects
            // sharing one name.
            BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[]) modelMgr.getPropList( "bovpn-tunnel" );
            BovpnTunnelObj bovpnTunnel = null;
            for( BovpnTunnelObj btun : bovpnTunnels ) {
                if( btun.getName().equals( ipg.getName() ) ) {
                    bovpnTunnel = btun;
                    break;
                }
            }
            // Without a same-named tunnel there are no phase 2 or multicast settings to show, so
            // the VIF is reported as missing its tunnel settings and skipped.
            if( bovpnTunnel == null ) {
                sb.append( MessageFormat.format( strVifTunnelNoExist, gatewayNames[i] ) ).append( "\n" ).append( "\n" );
                continue;
            }

            // The VIF block starts at indent 0. The gateway details inside it are nested one level
            // deeper by genVifDetailsPlain.
            sb.append( genVifDetailsPlain( modelMgr, ipg, bovpnTunnel, 0 ) );

            // Append a separator for all but the last VIF
            if( i < gatewayNames.length - 1 ) {
                sb.append( PLAIN_SEPARATOR );
            }
        }

        return sb.toString();
    }

    /**
     * Gateways HTML report generation
     */
    public static String generateHtmlReportGateway( IPropertyManager modelMgr, String[] gatewayNames, boolean complete )
    {
        // Two line-break tags play the role that PLAIN_SEPARATOR plays in plain reports, both
        // between blocks and after missing-name messages.
        final String strPagebreak = "<br><br>";

        StringBuilder sb = new StringBuilder();
        // The header opens the html, head and body elements, and genHtmlFooter at the end closes
        // the page. The appendln call with no strings adds just a newline.
        genHtmlHeader( sb );
        appendln( sb );
        for( int i = 0; i < gatewayNames.length; i++ ) {
            IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group", gatewayNames[i] );
            if( ipg == null ) {
                sb.append( MessageFormat.format( strGwNoExist, gatewayNames[i] ) ).append( strPagebreak );
            }
            else {
                BovpnTunnelObj[] tunnels = getGwTunnelList( modelMgr, ipg );
                // Passing complete as linkTunnels turns the tunnel names in the gateway table into
                // in-page links. Their targets are the div ids written for each tunnel just below.
                sb.append( genSectionHeaderHtml( strGateway ) );
                sb.append( genGwDetailsHtml( modelMgr, ipg, tunnels, complete ) );
                if( complete ) {
                    for( BovpnTunnelObj tunnel : tunnels ) {
                        // The div id is the tunnel name, so links from the gateway's Tunnels row
                        // jump here. The tunnel details get linkGateway false because the gateway
                        // table is already above.
                        appendln( sb, "            <div id=\"", tunnel.getName(), "\"><h5>", strTunnel, "</h5></div>" );
                        sb.append( genTunnelDetailsHtml( modelMgr, tunnel, false ) );
                    }
                }
                // Append a pagebreak for all but the last gateway
                if( i < gatewayNames.length - 1 ) {
                    sb.append( strPagebreak );
                }
            }
        }
        genHtmlFooter( sb );
        return sb.toString();
    }

    /**
     * Tunnels HTML report generation
     */
    public static String generateHtmlReportTunnel( IPropertyManager modelMgr, String[] tunnelNames, boolean complete )
    {
        // A null or empty selection returns the bare strNoTunnel text with no HTML header, as the
        // plain report does.
        if( tunnelNames == null || tunnelNames.length == 0 ) {
            return strNoTunnel;
        }

        final String strPagebreak = "<br><br>";
        StringBuilder sb = new StringBuilder();
        genHtmlHeader( sb );
        appendln( sb );
        for( int i = 0; i < tunnelNames.length; i++ ) {
            BovpnTunnelObj tunnel = (BovpnTunnelObj) modelMgr.getProp( "bovpn-tunnel", tunnelNames[i] );
            if( tunnel == null ) {
                sb.append( MessageFormat.format( strTunnelNoExist, tunnelNames[i] ) ).append( strPagebreak );
            }
            else {
                sb.append( genSectionHeaderHtml( strTunnel ) );
                // Passing complete as linkGateway makes the Gateway row a link to the div that is
                // written below with the gateway name as its id.
                sb.append( genTunnelDetailsHtml( modelMgr, tunnel, complete ) );
                if( complete ) {
                    IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group",
                                                                            tunnel.getIkePolicyObjName() );
                    // The div id is the gateway name, the target of the link written by
                    // genTunnelDetailsHtml when linkGateway is true.
                    appendln( sb, "            <div id=\"", ipg.getName(), "\"><h5>", strGateway, "</h5></div>" );
                    // The gateway's tunnel list is computed again for the Tunnels row. linkTunnels
                    // is false, so the names stay plain text.
                    sb.append( genGwDetailsHtml( modelMgr, ipg, getGwTunnelList( modelMgr, ipg ), false ) );
                }
                // Append a pagebreak for all but the last tunnel
                if( i < tunnelNames.length - 1 ) {
                    sb.append( strPagebreak );
                }
            }
        }
        genHtmlFooter( sb );
        return sb.toString();
    }

    /**
     * VPN VIF HTML report generation
     */
    public static String generateHtmlReportVif( IPropertyManager modelMgr, String[] gatewayNames )
    {
        // A null or empty selection returns bare text without the HTML header.
        if( gatewayNames == null || gatewayNames.length == 0 ) {
            return strNoVif;
        }

        final String strPagebreak = "<br><br>";

        StringBuilder sb = new StringBuilder();
        genHtmlHeader( sb );
        appendln( sb );

        for( int i = 0; i < gatewayNames.length; i++ ) {
            IKEPolicyGroup ipg = (IKEPolicyGroup) modelMgr.getProp( "ike-policy-group", gatewayNames[i] );
            if( ipg == null ) {
                sb.append( MessageFormat.format( strVifGwNoExist, gatewayNames[i] ) ).append( strPagebreak );
                continue;
            }
            // Same pairing rule as the plain VIF report: the first tunnel whose name equals the
            // gateway name supplies the phase 2 and multicast settings.
            BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[]) modelMgr.getPropList( "bovpn-tunnel" );
            BovpnTunnelObj bovpnTunnel = null;
            for( BovpnTunnelObj btun : bovpnTunnels ) {
                if( btun.getName().equals( ipg.getName() ) ) {
                    bovpnTunnel = btun;
                    break;
                }
            }
            if( bovpnTunnel == null ) {
                sb.append( MessageFormat.format( strVifTunnelNoExist, gatewayNames[i] ) ).append( strPagebreak );
                continue;
            }

            // Each VIF gets a breadcrumb-style heading before its tables.
            sb.append( genSectionHeaderHtml( strVpnVif ) );
            sb.append( genVifDetailsHtml( modelMgr, ipg, bovpnTunnel ) );

            // Append a pagebreak for all but the last VIF
            if( i < gatewayNames.length - 1 ) {
                sb.append( strPagebreak );
            }
        }

        return sb.toString();
    }

    /**
     * Retrieve the BOVPN report CSS file content
     */
    public static String getCssContent()
    {
        try {
            // The same classpath resource that genHtmlHeader links by URL. A null URL means the
            // stylesheet is not packaged, and the caller gets null rather than an exception.
            URL cssUrl = BovpnReportUtils.class.getResource( "/com/oblato/vpm/ui/bovpn/report/BovpnReport.css" );
            if( cssUrl == null ) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            // try-with-resources closes the stream even if reading fails. InputStreamReader
            // without a charset decodes using the platform default.
            try ( BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( cssUrl.openStream() ) ) ) {
                String line = null;
                // Skip header lines until the first line starting with "."
                while( (line = bufferedReader.readLine()) != null && !line.startsWith( "." ) ) {

                }
                // After the skip loop, line holds the first line starting with "." or null at end
                // of file. The skip loop already consumed that line, so it is appended here. For
                // example, two preamble lines followed by a line starting with ".x" give text that
                // begins at the ".x" line.
                if( line != null ) {
                    sb.append( line ).append( "\n" );
                }

                // Until end of file
                while( (line = bufferedReader.readLine()) != null ) {
                    // Every line is re-terminated with a newline, so the result has uniform line
                    // endings whatever the resource used.
                    sb.append( line ).append( "\n" );
                }
            }
            // If no line starts with ".", the result is an empty string, not null.
            return sb.toString();
        }
        catch (Exception e) {
            // Any I/O or URL failure is logged and returned as null, the same as a missing
            // resource.
            logger.error( "Error loading BovpnReport CSS data: ", e );
            return null;
        }
    }

    /**
     * Determine the details of a VPN VIF gateway object (plain text) for report generation
     */
    private static String genVifDetailsPlain( IPropertyManager modelMgr, IKEPolicyGroup ipg, BovpnTunnelObj bovpnTunnel,
                                              int indent )
    {
        StringBuilder sb = new StringBuilder();

        DynamicRoutingParamObj drpo = null;
        // System parameters are fetched with an empty name. When they are absent, drpo stays null
        // and dynamic routing is reported as not configured.
        SystemParamsObj systemParam = (SystemParamsObj) modelMgr.getProp( "system-parameters", "" );
        if( systemParam != null ) {
            drpo = systemParam.getDynRoutingParam();
        }

        // Name
        append( sb, 0, strVpnVif, ": ", ipg.getName() );
        // The heading always starts at column 0 whatever the indent is. The disabled marker
        // appears only when isEnabled is non-null and false, so a null flag reads as enabled.
        if( ipg.isEnabled() != null && !ipg.isEnabled() ) {
            sb.append( " (" ).append( strDisabled ).append( ")" );
        }
        sb.append( "\n" );

        // VPN Routes
        int vnum = 0;
        appendln( sb, indent, strVpnRoutes );
        // A route belongs to this VIF when its group name equals the gateway name. vnum counts the
        // matches and numbers them from 1 with the locale number format, giving "Route 1", "Route
        // 2".
        VpnRouteObj[] vpnRoutes = (VpnRouteObj[]) modelMgr.getPropList( "vpn-route-entry" );
        for( VpnRouteObj vroute : vpnRoutes ) {
            if( ipg.getName().equals( vroute.getIkePolicyGroupName() ) ) {
                appendln( sb, indent + 1, strRoute, " ", NumberFormat.getInstance().format( vnum + 1 ) );
                appendln( sb, indent + 2, strRouteTo, ": ", getRouteDest( vroute ) );
                appendln( sb, indent + 2, strMetric, ": ", String.valueOf( vroute.getMetric() ) );
                vnum++;
            }
        }
        // When no route matched, a placeholder line replaces the route list.
        if( vnum == 0 ) {
            appendln( sb, indent + 1, strNoStaticVpnRoutes );
        }

        // Dynamic Routing
        appendln( sb, indent, strDynamicRouting );
        // The Configured value is the global dynamic-routing flag from the system parameters, not
        // a per-VIF setting. The local and remote addresses come from the gateway.
        if( drpo != null && drpo.isEnabled() ) {
            appendln( sb, indent + 2, strConfigured, ": ", strYes );
        }
        else {
            appendln( sb, indent + 2, strConfigured, ": ", strNo );
        }
        // These rows sit two levels under the Dynamic Routing heading with no numbered sub-heading
        // between them.
        appendln( sb, indent + 2, strLocalIpAddr, ": ", ipg.getLocalIP() );
        appendln( sb, indent + 2, strRemoteIpAddr, ": ", ipg.getRemoteIP() );

        // Phase 2 Settings
        genPhase2SettingsPlain( sb, modelMgr, bovpnTunnel, indent );

        // Multicast Settings - by interface device name
        genMcastSettingsPlain( sb, modelMgr, bovpnTunnel, ipg.getIfDevName(), indent );

        // Gateway Settings
        appendln( sb, indent, strGwSettings );
        // The gateway details are nested one level deeper. Because that block already ends with a
        // newline, this appendln adds a blank line after it.
        appendln( sb, genGwDetailsPlain( modelMgr, ipg, indent + 1 ) );

        return sb.toString();
    }

    /**
     * Determine the details of a VPN VIF gateway object (HTML) for report generation
     */
    private static String genVifDetailsHtml( IPropertyManager modelMgr, IKEPolicyGroup ipg, BovpnTunnelObj bovpnTunnel )
    {
        StringBuilder sb = new StringBuilder();
        // Passed as the expandKey argument of addRowHtml, so these rows use the long label-width
        // class. It does not produce any links.
        final boolean linkTunnels = true;

        DynamicRoutingParamObj drpo = null;
        SystemParamsObj systemParam = (SystemParamsObj) modelMgr.getProp( "system-parameters", "" );
        if( systemParam != null ) {
            drpo = systemParam.getDynRoutingParam();
        }

        // Name
        startTableHtml( sb );
        // The disabled marker follows the same rule as the plain report: it is added only when
        // isEnabled is non-null and false.
        String strNameValue = ipg.getName();
        if( ipg.isEnabled() != null && !ipg.isEnabled() ) {
            strNameValue += " (" + strDisabled + ")";
        }
        addRowHtml( sb, strName, strNameValue, linkTunnels );
        endTableHtml( sb );

        // VPN Routes
        int vnum = 0;
        // Each section heading is an h5 element placed outside the tables.
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strVpnRoutes, "</h5>" );
        VpnRouteObj[] vpnRoutes = (VpnRouteObj[]) modelMgr.getPropList( "vpn-route-entry" );
        for( VpnRouteObj vroute : vpnRoutes ) {
            if( ipg.getName().equals( vroute.getIkePolicyGroupName() ) ) {
                // Each matching route gets its own table. Its first row has a number cell spanning
                // 2 rows, which matches the two rows added before endTableHtml.
                startTableHtml( sb );
                addRowHtml( sb, NumberFormat.getInstance().format( vnum + 1 ), strRouteTo, getRouteDest( vroute ), 2 );
                addRowHtml( sb, strMetric, String.valueOf( vroute.getMetric() ), false );
                endTableHtml( sb );
                vnum++;
            }
        }
        if( vnum == 0 ) {
            // When no routes match, the placeholder text is written outside any table.
            appendln( sb, strNoStaticVpnRoutes );
        }

        // Dynamic Routing
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strDynamicRouting, "</h5>" );
        startTableHtml( sb );
        if( drpo != null && drpo.isEnabled() ) {
            addRowHtml( sb, strConfigured, strYes, linkTunnels );
        }
        else {
            addRowHtml( sb, strConfigured, strNo, linkTunnels );
        }
        addRowHtml( sb, strLocalIpAddr, ipg.getLocalIP(), linkTunnels );
        // The HTML report labels this row with strRemoteIPAddr, while the plain report uses
        // strRemoteIpAddr.
        addRowHtml( sb, strRemoteIPAddr, ipg.getRemoteIP(), linkTunnels );
        endTableHtml( sb );

        // Phase 2 Settings
        genPhase2SettingsHtml( sb, modelMgr, bovpnTunnel );

        // Multicast Settings - by interface device name
        genMcastSettingsHtml( sb, modelMgr, bovpnTunnel, ipg.getIfDevName() );

        // Gateway Settings
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strGwSettings, "</h5>" );
        // Null tunnels and inTunnelReport true leave out the Name and Tunnels rows, because the
        // VIF name is already shown above. The extra appendln adds a trailing newline.
        appendln( sb, genGwDetailsHtml( modelMgr, ipg, null, true, true ) );

        return sb.toString();
    }

    /**
     * Returns a string to represent a route target
     */
    private static String getRouteDest( VpnRouteObj vroute )
    {
        // The result is an empty string when none of the destination fields is set.
        String dest = "";

        if( vroute.getDestAddress() != null && !vroute.getDestAddress().isEmpty() ) {
            dest = vroute.getDestAddress();
            if( vroute.getMask() != null && !vroute.getMask().isEmpty() && !"255.255.255.255".equals( vroute.getMask() ) ) {
                dest = IpHelper.toSlashIP( vroute.getDestAddress(), vroute.getMask() );
            }
        }
        else if( vroute.getDestHost6() != null && !vroute.getDestHost6().isEmpty() ) {
            // The IPv6 host is used only when there is no IPv4 destination address.
            dest = vroute.getDestHost6();
        }
        else if( vroute.getDestNet6() != null && !vroute.getDestNet6().isEmpty() ) {
            // The IPv6 network is the last choice, used only when neither the IPv4 address nor the
            // IPv6 host is set.
            dest = vroute.getDestNet6();
        }

        return dest;
    }

    /**
     * Determine the details of a tunnel object (plain text) for report generation
     */
    private static String genTunnelDetailsPlain( IPropertyManager modelMgr, BovpnTunnelObj tunnel, int indent )
    {
        StringBuilder sb = new StringBuilder();

        // Name
        append( sb, 0, strTunnelSettings, ": ", tunnel.getName() );
        // The disabled marker is added only when the flag is non-null and false. The newline that
        // follows ends the heading line.
        if( tunnel.isEnabled() != null && !tunnel.isEnabled() ) {
            sb.append( " (" ).append( strDisabled ).append( ")" );
        }
        sb.append( "\n" );

        // Gateway
        appendln( sb, indent, strGateway, ": ", tunnel.getIkePolicyObjName() );

        // Tunnel Routes
        appendln( sb, indent, strTunnelRoutes );
        // A null array prints a placeholder. An empty but non-null array prints only the Tunnel
        // Routes heading.
        LocalRemotePairObj[] localRemotePairs = tunnel.getLocalRemotePairs();
        if( localRemotePairs != null ) {
            for( int i = 0; i < localRemotePairs.length; i++ ) {
                // Get the formatted strings for the tunnel route details
                final boolean addHtmlArrow = false;
                // The helper returns four strings in fixed order: local, remote, direction and
                // broadcast. The indexes below rely on that order.
                String[] localRemotePairStrings = getTunneRouteInfo( localRemotePairs[i], addHtmlArrow );

                // Routes are numbered from 1 with the locale number format, and their fields sit
                // one level deeper.
                appendln( sb, indent + 1, strRoute, " ", NumberFormat.getInstance().format( i + 1 ) );
                appendln( sb, indent + 2, strLocal, ": ", localRemotePairStrings[0] );
                appendln( sb, indent + 2, strRemote, ": ", localRemotePairStrings[1] );
                appendln( sb, indent + 2, strDirection, ": ", localRemotePairStrings[2] );
                appendln( sb, indent + 2, strAllowBroadcast, ": ", localRemotePairStrings[3] );
            }
        }
        else {
            // The placeholder for a null route array, at the same depth the route entries would
            // have.
            appendln( sb, indent + 1, strNoTunnelRoutes );
        }

        // Phase 2 Settings
        genPhase2SettingsPlain( sb, modelMgr, tunnel, indent );

        // Multicast Settings
        genMcastSettingsPlain( sb, modelMgr, tunnel, null, indent );

        return sb.toString();
    }

    /**
     * Determine the details of a tunnel object (HTML) for report generation
     */
    private static String genTunnelDetailsHtml( IPropertyManager modelMgr, BovpnTunnelObj tunnel, boolean linkGateway )
    {
        StringBuilder sb = new StringBuilder();

        // Gateway
        String strIkePolicyObjName = tunnel.getIkePolicyObjName();
        // When linking, the gateway name becomes an in-page link to "#" plus the name. Tunnel
        // reports in complete mode write a div with that id.
        strIkePolicyObjName = linkGateway ? "<a href=\"#" + tunnel.getIkePolicyObjName() + "\">" + strIkePolicyObjName + "</a>" : strIkePolicyObjName;

        startTableHtml( sb );

        // Name
        String strNameValue = tunnel.getName();
        if( tunnel.isEnabled() != null && !tunnel.isEnabled() ) {
            strNameValue += " (" + strDisabled + ")";
        }
        // true selects the long label-width class for the two header rows.
        addRowHtml( sb, strName, strNameValue, true );

        addRowHtml( sb, strGateway, strIkePolicyObjName, true );
        endTableHtml( sb );

        // Tunnel Routes
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strTunnelRoutes, "</h5>" );
        LocalRemotePairObj[] localRemotePairs = tunnel.getLocalRemotePairs();
        if( localRemotePairs != null ) {
            for( int i = 0; i < localRemotePairs.length; i++ ) {
                // Get the formatted strings for the tunnel route details
                final boolean addHtmlArrow = true;
                String[] localRemotePairStrings = getTunneRouteInfo( localRemotePairs[i], addHtmlArrow );

                startTableHtml( sb );
                // The route number cell spans 4 rows, matching the four rows added to this table
                // before endTableHtml.
                addRowHtml( sb, NumberFormat.getInstance().format( i + 1 ), strLocal, localRemotePairStrings[0], 4 );
                addRowHtml( sb, strRemote, localRemotePairStrings[1], false );
                addRowHtml( sb, strDirection, localRemotePairStrings[2], false );
                addRowHtml( sb, strAllowBroadcast, localRemotePairStrings[3], false );
                endTableHtml( sb );
            }
        }
        else {
            // The HTML placeholder is plain text followed by a line break.
            appendln( sb, strNoTunnelRoutes, "<br>" );
        }

        // Phase 2 Settings
        genPhase2SettingsHtml( sb, modelMgr, tunnel );

        // Multicast Settings
        genMcastSettingsHtml( sb, modelMgr, tunnel, null );

        return sb.toString();
    }

    /**
     * Add phase 2 settings for a tunnel into the report (plain text)
     */
    private static void genPhase2SettingsPlain( StringBuilder sb, IPropertyManager modelMgr, BovpnTunnelObj tunnel, int indent )
    {
        // Phase 2 Settings
        appendln( sb, indent, strP2Settings );

        // Phase 2 settings come from the IPsec action named by the tunnel. When that action is
        // missing, only strUnknown is printed under the heading.
        IPSecActionObj ipsecActionObj = (IPSecActionObj) modelMgr.getProp( "ipsec-action",
                                                                           tunnel.getIPSecActionObjName() );
        if( ipsecActionObj != null ) {
            // PFS
            if( ipsecActionObj.getPfs() ) {
                // PFS shows the group number appended straight after the words, for example
                // "Enabled (Diffie-Hellman Group14)" for group 14.
                appendln( sb, indent + 1, strPfs, ": ", strEnabled, " (Diffie-Hellman Group",
                                String.valueOf( ipsecActionObj.getDhGroup() ), ")" );
            }
            else {
                appendln( sb, indent + 1, strPfs, ": ", strDisabled );
            }

            // IPSec Proposals
            appendln( sb, indent + 1, strIpsecProposals );
            // Proposals are stored as names. Each name is resolved by getIpsecProposalInfo, which
            // still returns the name, with blank fields, when the proposal does not exist.
            String[] proposals = ipsecActionObj.getIPSecProposals();
            if( proposals != null ) {
                for( int j = 0; j < proposals.length; j++ ) {
                    // Get the formatted strings for the phase 2 transform details
                    String[] proposalStrings = getIpsecProposalInfo( modelMgr, proposals[j] );

                    // The five proposal fields are read from the helper's array by index: name,
                    // type, authentication, encryption and key expiration.
                    appendln( sb, indent + 2, strProposal, " ", NumberFormat.getInstance().format( j + 1 ) );
                    appendln( sb, indent + 3, strName, ": ", proposalStrings[0] );
                    appendln( sb, indent + 3, strType, ": ", proposalStrings[1] );
                    appendln( sb, indent + 3, strAuthentication, ": ", proposalStrings[2] );
                    appendln( sb, indent + 3, strEncryption, ": ", proposalStrings[3] );
                    appendln( sb, indent + 3, strKeyExp, ": ", proposalStrings[4] );
                }
            }
            else {
                appendln( sb, indent + 1, strNoProposals );
            }
        }
        else {
            appendln( sb, indent + 1, strUnknown );
        }
    }

    /**
     * Add phase 2 settings for a tunnel into the report (HTML)
     */
    private static void genPhase2SettingsHtml( StringBuilder sb, IPropertyManager modelMgr, BovpnTunnelObj tunnel )
    {
        // Phase 2 Settings
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strP2Settings, "</h5>" );

        // Same lookup as the plain version. A missing action prints strUnknown and a line break
        // instead of the PFS table.
        IPSecActionObj ipsecActionObj = (IPSecActionObj) modelMgr.getProp( "ipsec-action",
                                                                           tunnel.getIPSecActionObjName() );
        if( ipsecActionObj != null ) {
            // PFS
            startTableHtml( sb );
            if( ipsecActionObj.getPfs() ) {
                // The same PFS text as the plain report, placed in one long-label row.
                addRowHtml( sb, strPfs, strEnabled + " (Diffie-Hellman Group" + String.valueOf( ipsecActionObj.getDhGroup() ) + ")", true );
            }
            else {
                addRowHtml( sb, strPfs, strDisabled, true );
            }
            endTableHtml( sb );

            // IPSec Proposals
            appendln( sb, INDENT_SECTION_HEADER, "<h5>", strIpsecProposals, "</h5>" );
            String[] proposals = ipsecActionObj.getIPSecProposals();
            if( proposals != null ) {
                for( int j = 0; j < proposals.length; j++ ) {
                    // Get the formatted strings for the phase 2 transform details
                    String[] proposalStrings = getIpsecProposalInfo( modelMgr, proposals[j] );

                    startTableHtml( sb );
                    // The number cell spans 5 rows, matching the five rows added for each
                    // proposal.
                    addRowHtml( sb, NumberFormat.getInstance().format( j + 1 ), strName, proposalStrings[0], 5 );
                    addRowHtml( sb, strType, proposalStrings[1], false );
                    addRowHtml( sb, strAuthentication, proposalStrings[2], false );
                    addRowHtml( sb, strEncryption, proposalStrings[3], false );
                    addRowHtml( sb, strKeyExp, proposalStrings[4], false );
                    endTableHtml( sb );
                }
            }
            else {
                appendln( sb, strNoProposals, "<br>" );
            }
        }
        else {
            appendln( sb, strUnknown, "<br>" );
        }
    }

    /**
     * Add multicast settings to the report (plain text)
     */
    private static void genMcastSettingsPlain( StringBuilder sb, IPropertyManager modelMgr, BovpnTunnelObj tunnel,
                                               String ifDevName, int indent )
    {
        // enabled records whether real multicast data was written. When it stays false, the block
        // below writes the same labels with Disabled and blank values, so the section always has
        // the same shape.
        boolean enabled = false;

        appendln( sb, indent, strMcastSettings );

        SystemParamsObj systemParam = (SystemParamsObj) modelMgr.getProp( "system-parameters", "" );
        if( systemParam != null ) {
            MulticastRouteObj mrObj = systemParam.getMulticastObj();
            GRETunnelObj greObj = systemParam.getGRETunnelObj();
            if( mrObj != null && greObj != null ) {
                // The GRE entry is looked up by tunnel name. Tunnel reports pass a null ifDevName
                // and need that entry, while VIF reports pass their interface device name and go
                // on even without an entry.
                GRETunnelObj.EntryObj grentry = greObj.getEntryByTunnel( tunnel.getName() );
                if( grentry != null || ifDevName != null ) {

                    // Because of the check above, getMcastInfo receives a non-null grentry
                    // whenever ifDevName is null, which its GRE branch relies on.
                    String[] mcastInfo = getMcastInfo( mrObj, grentry, ifDevName );
                    appendln( sb, indent + 1, strMcastOverTunnel, ": ", mcastInfo[0] );
                    appendln( sb, indent + 1, strOrigIp, ": ", mcastInfo[1] );
                    appendln( sb, indent + 1, strGroupIp, ": ", mcastInfo[2] );

                    // Index 3 is filled only from a primary route and index 4 only from a
                    // secondary route, so at most one of the send and receive lines is printed.
                    if( mcastInfo[3] != null ) {
                        appendln( sb, indent + 1, strSendMcastOn, ": ", mcastInfo[3] );
                    }

                    if( mcastInfo[4] != null ) {
                        appendln( sb, indent + 1, strRecvMcastOn, ": ", mcastInfo[4] );
                    }

                    // Helper addresses
                    appendln( sb, indent + 1, strHelperAddrs );
                    // Helper IPs are shown only for GRE-based tunnels. VIF reports print the
                    // Helper Addresses heading with nothing beneath it.
                    if( ifDevName == null ) {
                        appendln( sb, indent + 2, strLocalIp, ": ", mcastInfo[5] );
                        appendln( sb, indent + 2, strRemoteIp, ": ", mcastInfo[6] );
                    }

                    enabled = true;
                }
            }
        }

        // The fallback is used when system parameters, the multicast or GRE object, or both the
        // GRE entry and the device name are missing.
        if( !enabled ) {
            final String strEmpty = "";

            appendln( sb, indent + 1, strMcastOverTunnel, ": ", strDisabled );
            appendln( sb, indent + 1, strOrigIp, ": ", strEmpty );
            appendln( sb, indent + 1, strGroupIp, ": ", strEmpty );

            appendln( sb, indent + 1, strSendMcastOn, ": ", strEmpty );
            appendln( sb, indent + 1, strRecvMcastOn, ": ", strEmpty );

            // Helper addresses
            appendln( sb, indent + 1, strHelperAddrs );
            appendln( sb, indent + 2, strLocalIp, ": ", strEmpty );
            appendln( sb, indent + 2, strRemoteIp, ": ", strEmpty );
        }
    }

    /**
     * Add multicast settings to the report (HTML)
     */
    private static void genMcastSettingsHtml( StringBuilder sb, IPropertyManager modelMgr, BovpnTunnelObj tunnel, String ifDevName )
    {
        boolean enabled = false;

        // Multicast Settings
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strMcastSettings, "</h5>" );
        // The table is opened before the branches, and both branches below close it.
        startTableHtml( sb );

        SystemParamsObj systemParam = (SystemParamsObj) modelMgr.getProp( "system-parameters", "" );
        if( systemParam != null ) {
            MulticastRouteObj mrObj = systemParam.getMulticastObj();
            GRETunnelObj greObj = systemParam.getGRETunnelObj();
            if( mrObj != null && greObj != null ) {
                GRETunnelObj.EntryObj grentry = greObj.getEntryByTunnel( tunnel.getName() );
                // The same entry-or-device condition as the plain version decides whether real
                // data or the disabled placeholder rows are written.
                if( grentry != null || ifDevName != null ) {
                    String[] mcastInfo = getMcastInfo( mrObj, grentry, ifDevName );
                    addRowHtml( sb, strMcastOverTunnel, mcastInfo[0], true );
                    addRowHtml( sb, strOrigIp, mcastInfo[1], true );
                    addRowHtml( sb, strGroupIp, mcastInfo[2], true );

                    if( mcastInfo[3] != null ) {
                        addRowHtml( sb, strSendMcastOn, mcastInfo[3], true );
                    }

                    if( mcastInfo[4] != null ) {
                        addRowHtml( sb, strRecvMcastOn, mcastInfo[4], true );
                    }

                    // Helper addresses
                    if( ifDevName == null ) {
                        // The HTML report uses the Local Helper IP and Remote Helper IP labels
                        // instead of a heading with nested rows.
                        addRowHtml( sb, strLocalHelperIp, mcastInfo[5], true );
                        addRowHtml( sb, strRemoteHelperIp, mcastInfo[6], true );
                    }

                    enabled = true;
                }
            }
        }

        // Both paths end the table opened above, so the section's tags stay balanced whichever
        // path runs.
        if( enabled ) {
            endTableHtml( sb );
        }
        else {
            final String strEmpty = "";

            addRowHtml( sb, strMcastOverTunnel, strDisabled, true );
            addRowHtml( sb, strOrigIp, strEmpty, true );
            addRowHtml( sb, strGroupIp, strEmpty, true );

            addRowHtml( sb, strSendMcastOn, strEmpty, true );
            addRowHtml( sb, strRecvMcastOn, strEmpty, true );

            addRowHtml( sb, strLocalHelperIp, strEmpty, true );
            addRowHtml( sb, strRemoteHelperIp, strEmpty, true );
            endTableHtml( sb );
        }
    }

    /**
     * Determine the formatted local, remote, direction and broadcast strings for a local remote pair object
     */
    private static String[] getTunneRouteInfo( LocalRemotePairObj localRemotePair, boolean addHtmlArrow )
    {
        // The slots start blank, so any slot not assigned below is empty rather than null.
        String[] tunnelRouteStrings = { "", "", "", "" };

        // Local
        tunnelRouteStrings[0] = localRemotePair.getLocalAddr().toString();
        // DNAT is checked first and takes precedence over one-to-one NAT. A local address L with
        // DNAT source S gives "L DNAT (S)", and with an empty source gives "L DNAT".
        if( localRemotePair.isDnatEnabled() ) {
            String strDnatSrcIP = localRemotePair.getDnatSrcIP();
            tunnelRouteStrings[0] = tunnelRouteStrings[0] + " DNAT";
            if( strDnatSrcIP != null && !strDnatSrcIP.isEmpty() ) {
                tunnelRouteStrings[0] = tunnelRouteStrings[0] + " (" + strDnatSrcIP + ")";
            }
        }
        else if( localRemotePair.isOneToOneNatEnabled() ) {
            // HTML output needs the escaped "=&gt;" because the text is placed inside a table cell
            // unescaped. Plain text uses a literal "=>".
            if( addHtmlArrow ) {
                // One-to-one NAT value N gives "L =&gt; N" for HTML, which a browser shows as an
                // arrow. Plain text gets "L => N".
                tunnelRouteStrings[0] = tunnelRouteStrings[0] + " =&gt; " + localRemotePair.getOneToOneNatVal();
            }
            else {
                tunnelRouteStrings[0] = tunnelRouteStrings[0] + " => " + localRemotePair.getOneToOneNatVal();
            }
        }

        // Remote
        tunnelRouteStrings[1] = localRemotePair.getRemoteAddr().toString();

        // Direction
        tunnelRouteStrings[2] = localRemotePair.getDir();

        // Broadcast
        tunnelRouteStrings[3] = localRemotePair.broadcastEnabled() ? strYes : strNo;

        // The direction is passed through unchanged. Broadcast becomes the localized Yes or No.
        return tunnelRouteStrings;
    }

    /**
     * Determine the formatted strings representing the details for an IPSec proposal object
     */
    private static String[] getIpsecProposalInfo( IPropertyManager modelMgr, String proposalName )
    {
        // The name is always set. The other four slots stay blank when the proposal is not found
        // or has neither ESP nor AH transforms.
        String[] proposalStrings = { "", "", "", "", "" };

        // Name
        proposalStrings[0] = proposalName;

        // A missing proposal is not an error here: the caller still prints the name, with empty
        // type and details.
        IPSecProposalObj ipsecProposal = (IPSecProposalObj) modelMgr.getProp( "ipsec-proposal", proposalName );
        if( ipsecProposal != null ) {
            IPSecProposalObj.ESPTransformObj[] espTransforms = ipsecProposal.getESPTransforms();
            IPSecProposalObj.AHTransformObj[] ahTransforms = ipsecProposal.getAHTransforms();

            // Proposal Type
            if( espTransforms != null && espTransforms.length > 0 ) {
                // ESP is reported in preference to AH when both exist, and only the first
                // transform of the chosen kind is used.
                proposalStrings[1] = "ESP";
                proposalStrings[2] = espTransforms[0].getAuthAlgm();
                proposalStrings[3] = espTransforms[0].getEncryptionText();
                // Key expiration combines life length, lifetime and time unit through
                // getKeyExpirationStr, which supplies a default when both numbers are zero.
                proposalStrings[4] = getKeyExpirationStr( espTransforms[0].getLifeLength(), espTransforms[0].getLifeTime(),
                                                          espTransforms[0].getTimeUnit() );
            }
            else if( ahTransforms != null && ahTransforms.length > 0 ) {
                proposalStrings[1] = "AH";
                proposalStrings[2] = ahTransforms[0].getAuthAlgm();
                // AH has no encryption step, so this column shows the fixed text N/A.
                proposalStrings[3] = "N/A";
                proposalStrings[4] = getKeyExpirationStr( ahTransforms[0].getLifeLength(), ahTransforms[0].getLifeTime(),
                                                          ahTransforms[0].getTimeUnit() );
            }
        }

        return proposalStrings;
    }

    /**
     * Determine the formatted strings representing multicast object details
     */
    private static String[] getMcastInfo( MulticastRouteObj mrObj, GRETunnelObj.EntryObj grentry, String ifDevName )
    {
        // Seven slots: status, origin IP, group IP, send interface, receive interfaces, local
        // helper IP and remote helper IP. Slots 3 and 4 start as null so the callers can leave out
        // their rows.
        String[] mcastStrings = { "", "", "", null, null, "", "" };

        MulticastRouteObj.RouteObj primaryRoute;
        MulticastRouteObj.RouteObj secondaryRoute;
        // Routes are looked up with indexes 0 and 1: by interface device name for VIFs, and by the
        // GRE entry's device ID for tunnels.
        if( ifDevName != null ) {
            primaryRoute = mrObj.getRouteByIfDevName( ifDevName, 0 );
            secondaryRoute = mrObj.getRouteByIfDevName( ifDevName, 1 );
        }
        else {
            primaryRoute = mrObj.getRouteByGRE( grentry.getDeviceID(), 0 );
            secondaryRoute = mrObj.getRouteByGRE( grentry.getDeviceID(), 1 );
        }

        // Multicast counts as Enabled when either route exists. Otherwise only the status slot
        // changes, to Disabled.
        if( primaryRoute != null || secondaryRoute != null ) {
            mcastStrings[0] = strEnabled;

            // A primary route takes precedence: its server interface fills slot 3 and the
            // secondary route is ignored.
            if( primaryRoute != null ) {
                mcastStrings[1] = primaryRoute.getOriginIP();
                mcastStrings[2] = primaryRoute.getGroupIP();
                mcastStrings[3] = primaryRoute.getServerIfName();
            }
            else {
                mcastStrings[1] = secondaryRoute.getOriginIP();
                mcastStrings[2] = secondaryRoute.getGroupIP();

                // Client Interfaces
                String sep = "";
                // The client interfaces are joined with a comma and a space, so a list of eth1 and
                // eth2 gives "eth1, eth2". An empty list gives an empty string.
                mcastStrings[4] = "";
                for( String clientIfName : secondaryRoute.getClientIfList() ) {
                    mcastStrings[4] = mcastStrings[4] + sep + clientIfName;
                    sep = ", ";
                }
            }

            // Helper IPs come only from the GRE entry. For VIFs without an entry, slots 5 and 6
            // stay blank.
            if( grentry != null ) {
                mcastStrings[5] = grentry.getEntryIP();
                mcastStrings[6] = grentry.getExitIP();
            }
        }
        else {
            // With neither route present, every slot except the status keeps its initial value.
            mcastStrings[0] = strDisabled;
        }

        return mcastStrings;
    }

    /**
     * Add gateway details for a IKEPolicyGrouping object to the report (plain text)
     */
    private static String genGwDetailsPlain( IPropertyManager modelMgr, IKEPolicyGroup ipg, int indent )
    {
        // Writes the gateway in a fixed order: credential method, numbered endpoints, phase 1
        // settings, then numbered transforms. Each section starts at the given indent.
        StringBuilder sb = new StringBuilder();

        // Credential Method
        appendln( sb, indent, strCredentialMethod, ": ", getGwCredentialMethod( modelMgr, ipg ) );

        // Endpoints
        appendln( sb, indent, strEndpoints );
        // Gateway members are the endpoints. A null array prints a placeholder, and an empty one
        // prints just the heading.
        IKEPolicyObj[] ipos = ipg.getMembers();
        if( ipos != null ) {
            for( int j = 0; j < ipos.length; j++ ) {
                // Get the array of strings for gateway endpoint details
                String[] gatewayStrings = getGwEndpointInfo( ipos[j] );

                // Endpoint fields are read by index from getGwEndpointInfo: local interface, local
                // ID, remote IP and remote ID.
                appendln( sb, indent + 1, strEndpoint, " ", NumberFormat.getInstance().format( j + 1 ) );
                appendln( sb, indent + 2, strLocalInf, ": ", gatewayStrings[0] );
                appendln( sb, indent + 2, strLocalId, ": ", gatewayStrings[1] );
                appendln( sb, indent + 2, strRemoteIpAddr, ": ", gatewayStrings[2] );
                appendln( sb, indent + 2, strRemoteId, ": ", gatewayStrings[3] );
            }
        }
        else {
            appendln( sb, indent + 1, strNoGwEndpoints );
        }

        // Phase 1 Settings
        appendln( sb, indent, strP1Settings );
        // Each phase 1 line uses a Str helper that puts the status and its details on one line,
        // such as "Enabled (20 second interval)".
        appendln( sb, indent + 1, strMode, ": ", getGwP1Mode( ipg ) );
        appendln( sb, indent + 1, strNatT, ": ", getGwP1NatTStr( ipg ) );
        appendln( sb, indent + 1, strIkeKeepAlive, ": ", getGwP1KeepAliveStr( ipg ) );
        appendln( sb, indent + 1, strDpd, ": ", getGwP1DpdStr( ipg ) );
        appendln( sb, indent + 1, strAutoStart, ": ", getGwP1AutoStart( ipg ) );

        // Transforms
        appendln( sb, indent + 1, strTransforms );
        // Transforms come from the gateway's IKE action. A missing action and a null transform
        // array print the same placeholder.
        IKEActionObj ikeAction = ipg.getIKEAction();
        if( ikeAction != null ) {
            IKEActionObj.IKETransform[] ikeTransforms = ikeAction.getIKETransforms();
            if( ikeTransforms != null ) {
                for( int j = 0; j < ikeTransforms.length; j++ ) {
                    // Get the array of strings for gateway transform details
                    String[] gwTransformStrings = getGwTransformInfo( ikeTransforms[j] );

                    appendln( sb, indent + 2, strTransform, " ", NumberFormat.getInstance().format( j + 1 ) );
                    appendln( sb, indent + 3, strAuthentication, ": ", gwTransformStrings[0] );
                    appendln( sb, indent + 3, strEncryption, ": ", gwTransformStrings[1] );
                    appendln( sb, indent + 3, strSaLife, ": ", gwTransformStrings[2] );
                    appendln( sb, indent + 3, strKeyGroup, ": ", gwTransformStrings[3] );
                }
            }
            else {
                // No transform list on an existing action.
                appendln( sb, indent + 2, strNoP1Transforms );
            }
        }
        else {
            appendln( sb, indent + 2, strNoP1Transforms );
        }

        return sb.toString();
    }

    /**
     * Add gateway details for a IKEPolicyGrouping object to the report (HTML)
     */
    private static String genGwDetailsHtml( IPropertyManager modelMgr, IKEPolicyGroup ipg, BovpnTunnelObj[] tunnels, boolean linkTunnels )
    {
        // Used by gateway and tunnel reports. It keeps the Name and Tunnels rows, which VIF
        // reports leave out through the five-argument form.
        return genGwDetailsHtml( modelMgr, ipg, tunnels, linkTunnels, false );
    }

    /**
     * Writes the gateway as a header table followed by endpoint, phase 1 and transform sections.
     * inTunnelReport removes the Name and Tunnels rows.
     */
    private static String genGwDetailsHtml( IPropertyManager modelMgr, IKEPolicyGroup ipg, BovpnTunnelObj[] tunnels,
                                            boolean linkTunnels, boolean inTunnelReport )
    {
        StringBuilder sb = new StringBuilder();

        // Stays strNone when there are no tunnels. Otherwise the names are joined with line-break
        // tags, and each becomes a link to "#" plus its name when linkTunnels is true.
        String strTunnelNameList = strNone;

        if( tunnels != null && tunnels.length > 0 ) {
            String sep = "";
            strTunnelNameList = "";
            for( BovpnTunnelObj tunnel : tunnels ) {
                if( linkTunnels ) {
                    strTunnelNameList += sep + "<a href=\"#" + tunnel.getName() + "\">" + tunnel.getName() + "</a>";
                }
                else {
                    strTunnelNameList += sep + tunnel.getName();
                }
                sep = "<br>";
            }
        }

        startTableHtml( sb );
        // The VIF path passes inTunnelReport true, so the name is not repeated here.
        if( !inTunnelReport ) {
            addRowHtml( sb, strName, ipg.getName(), true );
        }
        addRowHtml( sb, strCredentialMethod, getGwCredentialMethod( modelMgr, ipg ), true );
        if( !inTunnelReport ) {
            addRowHtml( sb, strTunnels, strTunnelNameList, true );
        }
        endTableHtml( sb );

        // Endpoints
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strEndpoints, "</h5>" );
        IKEPolicyObj[] ipos = ipg.getMembers();
        if( ipos != null ) {
            for( int j = 0; j < ipos.length; j++ ) {
                // Get the array of strings for gateway endpoint details
                String[] gatewayStrings = getGwEndpointInfo( ipos[j] );

                startTableHtml( sb );
                // Endpoint tables have four rows under a number cell spanning 4. The Local Gateway
                // and Remote Gateway group cells are each followed by an ID row whose first cell
                // is empty.
                addRowHtml( sb, NumberFormat.getInstance().format( j + 1 ), strLocalGw, strInterface, gatewayStrings[0], 4 );
                addRowHtml( sb, "", strId, gatewayStrings[1], false );
                addRowHtml( sb, strRemoteGw, strIpAddr, gatewayStrings[2], false );
                addRowHtml( sb, "", strId, gatewayStrings[3], false );
                endTableHtml( sb );
            }
        }
        else {
            appendln( sb, strNoGwEndpoints, "<br>" );
        }

        // The array forms of the phase 1 helpers are used so that status and details go into
        // separate cells rather than one summary string.
        String[] natTStrings = getGwP1NatT( ipg );
        String[] ikeKeepAliveStrings = getGwP1KeepAlive( ipg );
        String[] dpdStrings = getGwP1Dpd( ipg );

        // Phase 1 Settings
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strP1Settings, "</h5>" );
        startTableHtml( sb );
        // The label spans 2 columns, so single-value rows line up with the three-column rows
        // below.
        addRowHtml( sb, strMode, getGwP1Mode( ipg ), 2 );
        // The row shows the label, a fixed sub-label Enabled and the status value, for example NAT
        // Traversal, Enabled, Disabled.
        addRowHtml( sb, strNatT, strEnabled, natTStrings[0], true );
        // The detail string is empty exactly when the feature is disabled or unknown. The row is
        // still written with a blank value so every gateway table has the same rows.
        if( !natTStrings[1].isEmpty() ) {
            addRowHtml( sb, "", strKeepAliveInt, natTStrings[1] + " " + strSeconds, true );
        }
        else {
            addRowHtml( sb, "", strKeepAliveInt, "", true );
        }
        addRowHtml( sb, strIkeKeepAlive, strEnabled, ikeKeepAliveStrings[0], true );
        if( !ikeKeepAliveStrings[1].isEmpty() ) {
            addRowHtml( sb, "", strMsgInterval, ikeKeepAliveStrings[1] + " " + strSeconds, true );
            addRowHtml( sb, "", strMaxFailures, ikeKeepAliveStrings[2], true );
        }
        else {
            addRowHtml( sb, "", strMsgInterval, "", true );
            addRowHtml( sb, "", strMaxFailures, "", true );
        }
        addRowHtml( sb, strDpd, strEnabled, dpdStrings[0], true );
        if( !dpdStrings[1].isEmpty() ) {
            addRowHtml( sb, "", strIdleTimeout, dpdStrings[1] + " " + strSeconds, true );
            addRowHtml( sb, "", strMaxRetries, dpdStrings[2], true );
        }
        else {
            addRowHtml( sb, "", strIdleTimeout, "", true );
            addRowHtml( sb, "", strMaxRetries, "", true );
        }
        // Auto start uses the column-spanning row as the mode does, with the value taken from the
        // first endpoint only.
        addRowHtml( sb, strAutoStart, getGwP1AutoStart( ipg ), 2 );
        endTableHtml( sb );

        // Transforms
        appendln( sb, INDENT_SECTION_HEADER, "<h5>", strP1Transforms, "</h5>" );
        // The transform tables follow the same rules as the plain version. A missing action and a
        // null list both give the placeholder.
        IKEActionObj ikeAction = ipg.getIKEAction();
        if( ikeAction != null ) {
            IKEActionObj.IKETransform[] ikeTransforms = ikeAction.getIKETransforms();
            if( ikeTransforms != null ) {
                for( int j = 0; j < ikeTransforms.length; j++ ) {
                    // Get the array of strings for gateway transform details
                    String[] gwTransformStrings = getGwTransformInfo( ikeTransforms[j] );

                    startTableHtml( sb );
                    addRowHtml( sb, NumberFormat.getInstance().format( j + 1 ), strAuthentication, gwTransformStrings[0], 4 );
                    addRowHtml( sb, strEncryption, gwTransformStrings[1], false );
                    addRowHtml( sb, strSaLife, gwTransformStrings[2], false );
                    addRowHtml( sb, strKeyGroup, gwTransformStrings[3], false );
                    endTableHtml( sb );
                }
            }
            else {
                appendln( sb, strNoP1Transforms, "<br>" );
            }
        }
        else {
            appendln( sb, strNoP1Transforms, "<br>" );
        }

        return sb.toString();
    }

    /**
     * Add gateway information into the report header (plain text)
     */
    private static String genGwNamePlain( IKEPolicyGroup gateway, int indent )
    {
        // Produces the gateway heading line with its name. The indent applies only to the start of
        // the line.
        StringBuilder sb = new StringBuilder();

        append( sb, indent, strGwSettings, ": ", gateway.getName() );
        // The disabled marker is added only for a non-null false flag, so a null flag reads as
        // enabled.
        if( gateway.isEnabled() != null && !gateway.isEnabled() ) {
            sb.append( " (" ).append( strDisabled ).append( ")" );
        }
        sb.append( "\n" );

        return sb.toString();
    }

    /**
     * Retrieve all associated tunnels for the supplied gateway
     */
    private static BovpnTunnelObj[] getGwTunnelList( IPropertyManager modelMgr, IKEPolicyGroup ipg )
    {
        // The Vector keeps the model's order, so tunnels are listed and detailed in the order
        // getPropList returns them.
        Vector<BovpnTunnelObj> bovpnTunnels = new Vector<BovpnTunnelObj>();
        BovpnTunnelObj[] allBovpnTunnels = (BovpnTunnelObj[]) modelMgr.getPropList( "bovpn-tunnel" );
        for( BovpnTunnelObj btun : allBovpnTunnels ) {
            // A tunnel is included when its gateway name exactly equals this gateway's name.
            if( ipg.getName().equals( btun.getIkePolicyObjName() ) ) {
                bovpnTunnels.add( btun );
            }
        }

        // toArray always returns an array, so with no matching tunnel the callers get an empty
        // array, never null.
        return bovpnTunnels.toArray( new BovpnTunnelObj[bovpnTunnels.size()] );
    }

    /**
     * Generate the associated tunnels report text (plain text)
     */
    private static String genGwTunnelListPlain( BovpnTunnelObj[] tunnels, int indent )
    {
        // With no tunnels the line reads "Tunnels: [None]" using the localized words.
        if( tunnels == null || tunnels.length == 0 ) {
            return strTunnels + ": " + strNone + "\n";
        }

        StringBuilder sb = new StringBuilder();
        // Names are joined with a comma and a space, so tunnels t1 and t2 give "Tunnels: t1, t2".
        append( sb, indent, strTunnels, ": " );
        String sep = "";
        for( BovpnTunnelObj tunnel : tunnels ) {
            sb.append( sep ).append( tunnel.getName() );
            sep = ", ";
        }
        sb.append( "\n" );

        return sb.toString();
    }

    /**
     * Return the authentication mechanism string for a GW
     */
    private static String getGwCredentialMethod( IPropertyManager modelMgr, IKEPolicyGroup ipg )
    {
        // Credential Method
        String strCredentialValue = strPsk;
        // The default is pre-shared key. It switches to certificate only when the pre-shared key
        // is null or empty and an RSA or DSA id is positive, so an empty key with both ids at 0
        // still reports pre-shared key.
        if( (ipg.getPresharedKey() == null || ipg.getPresharedKey().isEmpty()) &&
            (ipg.getRsaId() > 0 || ipg.getDsaId() > 0) ) {
            // With no matching VPN certificate, the text stays the bare certificate label.
            strCredentialValue = strCertificate;
            CertificateObj[] certs = (CertificateObj[]) modelMgr.getPropList( "cert" );
            if( certs != null ) {
                for( CertificateObj cert : certs ) {
                    // The first certificate marked for VPN whose id matches either gateway id is
                    // named, for example "Certificate (name)", and the search stops there.
                    if( cert.isForVPN() && (cert.getCertId() == ipg.getRsaId() || cert.getCertId() == ipg.getDsaId()) ) {
                        strCredentialValue += " (" + cert.getName() + ")";
                        break;
                    }
                }
            }
        }

        return strCredentialValue;
    }

    /**
     * Returns an array of strings representing the endpoint details for a gateway object
     */
    private static String[] getGwEndpointInfo( IKEPolicyObj endPoint )
    {
        // Four slots in the order the callers read them: local interface, local ID, remote address
        // and remote ID.
        String[] gatewayStrings = { "", "", "", "" };

        // Local Interface.
        gatewayStrings[0] = endPoint.getLocalIfGroupName();

        // Local ID.
        gatewayStrings[1] = endPoint.getLocalIdData() + " (" + endPoint.getLocalIdType() + ")";

        // Remote IP Address.
        gatewayStrings[2] = endPoint.getPeerAddr();

        // Remote ID.
        gatewayStrings[3] = endPoint.getPeerIdData() + " (" + IKEPolicyObj.getPeerGatewayTypeByID( endPoint.getPeerAuthMask() ) + ")";

        // The ID slots combine data and type as "data (type)". The remote type name comes from
        // IKEPolicyObj.getPeerGatewayTypeByID applied to the peer auth mask.
        return gatewayStrings;
    }

    /**
     * Returns a string value representing the P1 mode
     */
    private static String getGwP1Mode( IKEPolicyGroup ipg )
    {
        // A gateway without an IKE action reports the mode as unknown.
        IKEActionObj ikeAction = ipg.getIKEAction();
        if( ikeAction == null ) {
            return strUnknown;
        }

        // The mode string must match one of the three case-sensitive literals exactly. Any other
        // value shows as strUnknown.
        switch( ikeAction.getMode() ) {
        case "Main":
            return strMain;

        case "Aggressive":
            return strAggressive;

        case "Main fallback to Aggressive":
            return strMainToAggr;

        default:
            return strUnknown;
        }
    }

    /**
     * Returns a string to represent the NAT-T configuration
     */
    private static String getGwP1NatTStr( IKEPolicyGroup ipg )
    {
        // Builds a one-line NAT-T summary for plain reports from the two-element array form.
        String[] gatewayStrings = getGwP1NatT( ipg );

        if( !gatewayStrings[1].isEmpty() ) {
            // Enabled with keep-alive 20 gives "Enabled (20 second interval)". The disabled and
            // unknown cases have an empty detail and return only the status.
            return gatewayStrings[0] + " (" + gatewayStrings[1] + " " + strSecInt + ")";
        }
        else {
            return gatewayStrings[0];
        }
    }

    /**
     * Returns an array of strings representing the NAT-T configuration
     */
    private static String[] getGwP1NatT( IKEPolicyGroup ipg )
    {
        // The array is always two long. The second element is non-empty only when NAT-T is
        // enabled, which the callers test with isEmpty.
        IKEActionObj ikeAction = ipg.getIKEAction();
        if( ikeAction == null ) {
            return new String[] { strUnknown, "" };
        }

        if( ikeAction.isNatTEnabled() ) {
            // The keep-alive value goes through the locale number format, so 1000 shows as "1,000"
            // in an English locale.
            return new String[] { strEnabled, NumberFormat.getInstance().format( ikeAction.getNatTKeepAlive() ) };
        }

        return new String[] { strDisabled, "" };
    }

    /**
     * Returns a string to represent the IKE keep-alive configuration
     */
    private static String getGwP1KeepAliveStr( IKEPolicyGroup ipg )
    {
        // Builds a one-line IKE keep-alive summary for plain reports.
        String[] gatewayStrings = getGwP1KeepAlive( ipg );

        if( !gatewayStrings[1].isEmpty() ) {
            // An interval of 30 with 5 failures gives "Enabled (30 second interval, 5 max
            // failures)".
            return gatewayStrings[0] + " (" + gatewayStrings[1] + " " + strSecInt + ", " +
                   gatewayStrings[2] + " " + strMaxFailures.toLowerCase() + ")";
        }
        else {
            return gatewayStrings[0];
        }
    }

    /**
     * Returns an array of strings representing the IKE keep-alive configuration
     */
    private static String[] getGwP1KeepAlive( IKEPolicyGroup ipg )
    {
        // Keep-alive counts as enabled exactly when the interval is greater than 0. Zero or a
        // negative value gives Disabled with blank details.
        int interval = ipg.getKeepAliveItvl();
        if( interval > 0 ) {
            return new String[] { strEnabled, NumberFormat.getInstance().format( interval ),
                                  NumberFormat.getInstance().format( ipg.getKeepAliveMax() ) };
        }

        return new String[] { strDisabled, "", "" };
    }

    /**
     * Returns a string to represent the DPD configuration
     */
    private static String getGwP1DpdStr( IKEPolicyGroup ipg )
    {
        // Builds a one-line dead peer detection summary for plain reports.
        String[] gatewayStrings = getGwP1Dpd( ipg );

        if( !gatewayStrings[1].isEmpty() ) {
            // A timeout of 20 with 5 retries gives "Enabled (20 second timeout, 5 max retries)".
            return gatewayStrings[0] + " (" + gatewayStrings[1] + " " + strSecTimeout + ", " +
                   gatewayStrings[2] + " " + strMaxRetries.toLowerCase() + ")";
        }
        else {
            return gatewayStrings[0];
        }
    }

    /**
     * Returns an array of strings representing the DPD configuration
     */
    private static String[] getGwP1Dpd( IKEPolicyGroup ipg )
    {
        // The details are filled only when DPD is enabled. They are otherwise empty strings, so
        // the callers' isEmpty checks choose the short form.
        if( ipg.isDpdEnabled() ) {
            return new String[] { strEnabled, NumberFormat.getInstance().format( ipg.getDpdTimeout() ),
                                  NumberFormat.getInstance().format( ipg.getDpdMaxRetries() ) };
        }

        return new String[] { strDisabled, "", "" };
    }

    /**
     * Determine if a gateway has been configured for AutoStart
     */
    private static String getGwP1AutoStart( IKEPolicyGroup ipg )
    {
        // Only the first member's auto-start flag is reported. A gateway with no members reports
        // unknown.
        IKEPolicyObj[] ikePolicyObjs = ipg.getMembers();
        if( ikePolicyObjs != null && ikePolicyObjs.length > 0 ) {
            if( ikePolicyObjs[0].isAutoStart() ) {
                return strYes;
            }

            return strNo;
        }

        return strUnknown;
    }

    /**
     * Returns an array of strings representing the gateway P1 transform details
     */
    private static String[] getGwTransformInfo( IKEActionObj.IKETransform ikeTransform )
    {
        // Four slots: authentication, encryption, SA lifetime and key group.
        String[] transformStrings = { "", "", "", "" };

        // Authentication
        transformStrings[0] = ikeTransform.getAuthAlgm();

        // Encryption
        transformStrings[1] = ikeTransform.getEncryptionText();

        // SA Lifetime
        transformStrings[2] = getLifetime( ikeTransform.getLifeTime(), ikeTransform.getTimeUnit() );

        // Key Group
        transformStrings[3] = strDhGroup + ikeTransform.getDhGroup();

        // The key group is the label with the group number appended directly, for example
        // "Diffie-Hellman Group2". The SA lifetime is time only, with no size.
        return transformStrings;
    }

    /**
     * Chooses between three forms. Both values zero gives a default of 8 hours. A life length of
     * zero gives only the time. Otherwise the result combines size and time through strExpire.
     */
    private static String getKeyExpirationStr( int lifelength, int lifetime, String timeunit )
    {
        String keyExp;

                // Zero life length and zero lifetime are shown as 8 hours, not as 0 minutes.
                if( lifelength == 0 && lifetime == 0 ) {
                    lifetime = 8;
                    timeunit = "hour";
                    keyExp = getLifetime( lifetime, timeunit );
                }
                else if( lifelength == 0 ) {
            // Time-only case, for example lifetime 30 with unit "minute" gives "30 minutes".
            keyExp = getLifetime( lifetime, timeunit );
        }
        else {
                    // For example, life length 50000 with lifetime 8 in hours gives "50,000KB or 8
                    // hours" in an English locale.
                    keyExp = MessageFormat.format( strExpire,
                                                   NumberFormat.getInstance().format( lifelength ),
                                                   getLifetime( lifetime, timeunit ) );
                }

        return keyExp;
    }

    /**
     * Formats a count and a unit word. Only the exact string "hour" counts as hours, and every
     * other unit, including null, is shown as minutes.
     */
    private static String getLifetime( int lifetime, String timeunit )
    {
        String lifetimeStr;

        // Singular unit name for a lifetime of 1, plural otherwise
        if( lifetime == 1 ) {
            // The singular word is used only for exactly 1, so lifetime 1 in hours gives "1 hour"
            // and 2 gives "2 hours".
            if( "hour".equals( timeunit ) ) {
                lifetimeStr = NumberFormat.getInstance().format( lifetime ) + " " + strHour;
            }
            else {
                lifetimeStr = NumberFormat.getInstance().format( lifetime ) + " " + strMinute;
            }
        }
        else {
            if( "hour".equals( timeunit ) ) {
                lifetimeStr = NumberFormat.getInstance().format( lifetime ) + " " + strHours;
            }
            else {
                lifetimeStr = NumberFormat.getInstance().format( lifetime ) + " " + strMinutes;
            }
        }
        return lifetimeStr;
    }

    /**
     * Generate a Html section header
     */
    private static String genSectionHeaderHtml( String strHeading )
    {
        // Wraps the heading in a breadcrumb-styled ordered list. The heading text is inserted as
        // given, without escaping.
        StringBuilder sb = new StringBuilder();

        appendln( sb, "        <ol class=\"breadcrumb default-max-width\">" );
        appendln( sb, "            <li><h4>" + strHeading + "</h4></li>" );
        appendln( sb, "        </ol>" );

        return sb.toString();
    }

    /**
     * Create the HTML report header.  External jQuery and Bootstrap references under the common lib folder are used
     */
    private static void genHtmlHeader( StringBuilder sb )
    {
        // Writes the doctype and head, then opens the body. The page title is the localized report
        // name.
        final String strTitle = strBovpnSettingsReport;
        URL cssLocalURL = BovpnReportUtils.class.getResource( "/com/oblato/vpm/ui/bovpn/report/BovpnReport.css" );
        // The common lib folder is the base of the jQuery and Bootstrap file URLs written below.
        String localPath = Path.getPath( Path.COMMON, "lib" );
        if( localPath == null ) {
            localPath = "";
        }
        else {
            // Backslashes become forward slashes and a leading slash is added, so a lib path of
            // C:\x\lib gives URLs starting with "file:/C:/x/lib/web_ui/".
            localPath = "/" + localPath.replace( "\\", "/" );
        }
        // When the lib path is null, localPath is empty and these URLs begin with "file:/web_ui/".
        String jqueryPath = "file:" + localPath + "/web_ui/vendor/jquery/jquery-1.11.1.min.js";
        String bootstrapCssPath = "file:" + localPath + "/web_ui/vendor/bootstrap/css/bootstrap.min.css";
        String bootstrapJsPath = "file:" + localPath + "/web_ui/vendor/bootstrap/js/bootstrap.min.js";

        appendln( sb, "<!DOCTYPE html>" );
        appendln( sb, "<html>" );
        appendln( sb, "    <head>" );
        appendln( sb, "        <title>", strTitle, "</title>" );
        appendln( sb, "        <!-- JQuery -->" );
        appendln( sb, "        <script type=\"text/javascript\" src=\"", jqueryPath, "\"></script>" );
        appendln( sb, "        <!-- Bootstrap -->" );
        appendln( sb, "        <link rel=\"stylesheet\" type=\"text/css\" href=\"", bootstrapCssPath, "\">" );
        appendln( sb, "        <script type=\"text/javascript\" src=\"", bootstrapJsPath, "\"></script>" );
        appendln( sb, "        <!-- BOVPN Report -->" );
        // The report stylesheet is linked by its classpath URL, the same resource that
        // getCssContent reads.
        appendln( sb, "        <link rel=\"stylesheet\" type=\"text/css\" href=\"", cssLocalURL.toString(), "\">" );
        appendln( sb, "    </head>" );
        // The body is left open for the report content. genHtmlFooter closes it together with the
        // html element.
        appendln( sb, "    <body class=\"small-text empty-border-10\">" );
    }

    /**
     * Generate the closing HTML body and document tags
     */
    private static void genHtmlFooter( StringBuilder sb )
    {
        // Writes the closing tags of the page. It is meant to follow genHtmlHeader and all content
        // on the same builder.
        appendln( sb, "        </div>" );
        appendln( sb, "    </body>" );
        appendln( sb, "</html>" );
    }

    /**
     * Initialize and start a HTML display of information in a table
     */
    private static void startTableHtml( StringBuilder sb )
    {
        // Opens the div, table and tbody elements. Each call must be matched by endTableHtml
        // before the next heading, or the following sections end up inside this table.
        appendln( sb, INDENT_SECTION_HEADER, "<div class=\"table-responsive\">" );
        appendln( sb, INDENT_SECTION_HEADER, "    <table class=\"table table-bordered table-condensed\">" );
        appendln( sb, INDENT_SECTION_HEADER, "        <tbody>" );
    }

    /**
     * End a HTML display of information in a table
     */
    private static void endTableHtml( StringBuilder sb )
    {
        // Closes the three elements opened by startTableHtml, in reverse order.
        appendln( sb, INDENT_SECTION_HEADER, "        </tbody>" );
        appendln( sb, INDENT_SECTION_HEADER, "    </table>" );
        appendln( sb, INDENT_SECTION_HEADER, "</div>" );
    }

    /**
     * In an HTML table, add row data with a label cell and a value cell
     *
     * HTML Example:
     *  <tr>
     *    <td class="label-major label-width-long">subject</td>
     *    <td class="value-width-long">message</td>
     *  </tr>
     */
    private static void addRowHtml( StringBuilder sb, String majorKey, String majorValue, boolean expandKey )
    {
        // expandKey chooses the long or medium label-width class. Both forms write one label cell
        // and one value cell.
        if( expandKey ) {
            appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\">", majorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-long\">", majorValue, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
        }
        else {
            appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", majorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-long\">", majorValue, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
        }
    }

    /**
     * In an HTML table, add row data with a major label, a minor label and a value cell
     *
     * HTML Example:
     *  <tr>
     *    <td class="label-major label-width-long">subject</td>
     *    <td class="label-minor label-width-medium">field</td>
     *    <td class="value-width-short">message</td>
     *  </tr>
     */
    private static void addRowHtml( StringBuilder sb, String majorKey, String minorKey, String majorValue, boolean expandKey )
    {
        // Three cells: major label, minor label and value. expandKey changes only the width class
        // of the major label.
        if( expandKey ) {
            appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\">", majorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", minorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", majorValue, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
        }
        else {
            appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", majorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", minorKey, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", majorValue, "</td>" );
            appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
        }
    }

    /**
     * In an HTML table, add row data with a label spanning several columns and a value cell
     *
     * HTML Example:
     *  <tr>
     *    <td class="label-major label-width-long" colspan="2">subject</td>
     *    <td class="value-width-short">message</td>
     *  </tr>
     */
    private static void addRowHtml( StringBuilder sb, String majorKey, String majorValue, int rowSpan )
    {
        // Although the parameter is named rowSpan, it is written as a colspan, so the label covers
        // that many columns.
        appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-long\" colspan=\"" + rowSpan + "\">", majorKey, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", majorValue, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
    }

    /**
     * In an HTML table, add row data with a label spanning several rows, a major label, a minor label and a value cell
     *
     * HTML Example:
     *  <tr>
     *    <td class="label-major label-width-short" rowspan="4">subject</td>
     *    <td class="label-major label-width-medium">group</td>
     *    <td class="label-minor label-width-medium">field</td>
     *    <td class="value-width-short">message</td>
     *  </tr>
     */
    private static void addRowHtml( StringBuilder sb, String majorKey, String majorValue,
                                    String minorKey, String minorValue, int rowSpan )
    {
        // The first cell spans rowSpan rows. The caller must then add exactly rowSpan minus one
        // further rows, each one cell narrower, before ending the table.
        appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-short\" rowspan=\"" + String.valueOf( rowSpan ) + "\">", majorKey, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", majorValue, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-minor label-width-medium\">", minorKey, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-short\">", minorValue, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
    }

    /**
     * In an HTML table, add row data with a label spanning several rows, a label and a value cell
     *
     * HTML Example:
     *  <tr>
     *    <td class="label-major label-width-short" rowspan="4">subject</td>
     *    <td class="label-major label-width-medium">field</td>
     *    <td class="value-width-long">message</td>
     *  </tr>
     */
    private static void addRowHtml( StringBuilder sb, String majorKey, String minorKey, String minorValue, int rowSpan )
    {
        // Three cells, with the first spanning rowSpan rows. This is used for numbered route,
        // proposal and transform tables whose later rows have two cells.
        appendln( sb, INDENT_STR_TABLE_ROW, "<tr>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-short\" rowspan=\"" + String.valueOf( rowSpan ) + "\">", majorKey, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"label-major label-width-medium\">", minorKey, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW_DATA, "<td class=\"value-width-long\">", minorValue, "</td>" );
        appendln( sb, INDENT_STR_TABLE_ROW, "</tr>" );
    }

    /**
     * Append string to builder with indenting
     */
    private static void appendln( StringBuilder sb, String... strings )
    {
        // The overload for string-only arguments writes them with no indent and then a newline.
        append( sb, 0, strings );
        sb.append( "\n" );
    }

    /**
     * The indented form writes the prefix for the given level, then the strings and a newline.
     */
    private static void appendln( StringBuilder sb, int indent, String... strings )
    {
        append( sb, indent, strings );
        sb.append( "\n" );
    }

    /**
     * Append string to builder with indenting
     */
    private static void append( StringBuilder sb, int indent, String... strings )
    {
        // The strings are joined with no separator, so callers pass ": " and spaces as separate
        // arguments.
        sb.append( indent( indent ) );
        for( String s : strings ) {
            sb.append( s );
        }
    }

    /**
     * Generate the resource string to use as indenting
     */
    private static String indent( int indent )
    {
        // Levels 0 to 4 return constants. Deeper levels repeat the two-space unit, so level 5
        // gives 10 spaces, and a negative level gives an empty string.
        switch( indent ) {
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
            StringBuilder sb = new StringBuilder();
            for( int i = 0; i < indent; i++ ) {
                sb.append( INDENT_STR );
            }
            return sb.toString();
        }
    }

    /**
     * Initialize string defaults in case of missing resource file
     */
    private static void resourceDefaults()
    {
        // Runs before the bundle is loaded, so every field has English text even when the bundle
        // or a key is missing.
        strNoGateway = "No gateway selected.";
        // The doubled quotes are MessageFormat escapes that print as one quote around the name.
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
        strLocalHelperIp  = "Local Helper IP";
        strRemoteHelperIp = "Remote Helper IP";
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
        // The {0} and {1} placeholders must stay in any translation, because getKeyExpirationStr
        // fills them with the size and the time.
        strExpire = "{0}KB or {1}";
        strHour = "hour";
        strHours  = "hours";
        strMinute = "minute";
        strMinutes = "minutes";
        strBovpnSettingsReport = "BOVPN Settings Report";
    }

    /**
     * Determine localized values for strings
     */
    private static void initLocalization()
    {
        // Each field is looked up under "BovpnReportUtils." plus its name and is replaced only by
        // a non-null value. All lookups share one try block, so an exception leaves that field and
        // every later one at its default.
        String tempString = "";
        try {
            // A null lookup result keeps the default set by resourceDefaults.
            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoGateway" );
            if( tempString != null ) {
                strNoGateway = tempString;
            }

            // A translated pattern must keep the {0} placeholder, because the report methods
            // format it with the missing name.
            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strGwNoExist" );
            if( tempString != null ) {
                strGwNoExist = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoTunnel" );
            if( tempString != null ) {
                strNoTunnel = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTunnelNoExist" );
            if( tempString != null ) {
                strTunnelNoExist = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoVif" );
            if( tempString != null ) {
                strNoVif = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strVifGwNoExist" );
            if( tempString != null ) {
                strVifGwNoExist = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strVifTunnelNoExist" );
            if( tempString != null ) {
                strVifTunnelNoExist = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strGwSettings" );
            if( tempString != null ) {
                strGwSettings = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strGateway" );
            if( tempString != null ) {
                strGateway = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTunnelSettings" );
            if( tempString != null ) {
                strTunnelSettings = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTunnel" );
            if( tempString != null ) {
                strTunnel = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strVpnVif" );
            if( tempString != null ) {
                strVpnVif = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strName" );
            if( tempString != null ) {
                strName = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strEnabled" );
            if( tempString != null ) {
                strEnabled = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strDisabled" );
            if( tempString != null ) {
                strDisabled = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strVpnRoutes" );
            if( tempString != null ) {
                strVpnRoutes = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRoute" );
            if( tempString != null ) {
                strRoute = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRouteTo" );
            if( tempString != null ) {
                strRouteTo = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMetric" );
            if( tempString != null ) {
                strMetric = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoStaticVpnRoutes" );
            if( tempString != null ) {
                strNoStaticVpnRoutes = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strDynamicRouting" );
            if( tempString != null ) {
                strDynamicRouting = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strConfigured" );
            if( tempString != null ) {
                strConfigured = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strYes" );
            if( tempString != null ) {
                strYes = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNo" );
            if( tempString != null ) {
                strNo = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalIpAddr" );
            if( tempString != null ) {
                strLocalIpAddr = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteIpAddr" );
            if( tempString != null ) {
                strRemoteIpAddr = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTunnelRoutes" );
            if( tempString != null ) {
                strTunnelRoutes = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocal" );
            if( tempString != null ) {
                strLocal = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemote" );
            if( tempString != null ) {
                strRemote = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strDirection" );
            if( tempString != null ) {
                strDirection = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strAllowBroadcast" );
            if( tempString != null ) {
                strAllowBroadcast = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoTunnelRoutes" );
            if( tempString != null ) {
                strNoTunnelRoutes = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strP2Settings" );
            if( tempString != null ) {
                strP2Settings = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strPfs" );
            if( tempString != null ) {
                strPfs = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strIpsecProposals" );
            if( tempString != null ) {
                strIpsecProposals = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strProposal" );
            if( tempString != null ) {
                strProposal = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strType" );
            if( tempString != null ) {
                strType = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strAuthentication" );
            if( tempString != null ) {
                strAuthentication = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strEncryption" );
            if( tempString != null ) {
                strEncryption = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strKeyExp" );
            if( tempString != null ) {
                strKeyExp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoProposals" );
            if( tempString != null ) {
                strNoProposals = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strUnknown" );
            if( tempString != null ) {
                strUnknown = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMcastSettings" );
            if( tempString != null ) {
                strMcastSettings = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMcastOverTunnel" );
            if( tempString != null ) {
                strMcastOverTunnel = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strOrigIp" );
            if( tempString != null ) {
                strOrigIp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strGroupIp" );
            if( tempString != null ) {
                strGroupIp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strSendMcastOn" );
            if( tempString != null ) {
                strSendMcastOn = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRecvMcastOn" );
            if( tempString != null ) {
                strRecvMcastOn = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strHelperAddrs" );
            if( tempString != null ) {
                strHelperAddrs = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalIp" );
            if( tempString != null ) {
                strLocalIp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteIp" );
            if( tempString != null ) {
                strRemoteIp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalHelperIp" );
            if( tempString != null ) {
                strLocalHelperIp  = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteHelperIp" );
            if( tempString != null ) {
                strRemoteHelperIp = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strCredentialMethod" );
            if( tempString != null ) {
                strCredentialMethod = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strEndpoints" );
            if( tempString != null ) {
                strEndpoints = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strEndpoint" );
            if( tempString != null ) {
                strEndpoint = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalInf" );
            if( tempString != null ) {
                strLocalInf = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalId" );
            if( tempString != null ) {
                strLocalId = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteIPAddr" );
            if( tempString != null ) {
                strRemoteIPAddr = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteId" );
            if( tempString != null ) {
                strRemoteId = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoGwEndpoints" );
            if( tempString != null ) {
                strNoGwEndpoints = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strP1Settings" );
            if( tempString != null ) {
                strP1Settings = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMode" );
            if( tempString != null ) {
                strMode = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNatT" );
            if( tempString != null ) {
                strNatT = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strIkeKeepAlive" );
            if( tempString != null ) {
                strIkeKeepAlive = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strDpd" );
            if( tempString != null ) {
                strDpd = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strAutoStart" );
            if( tempString != null ) {
                strAutoStart = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTransforms" );
            if( tempString != null ) {
                strTransforms = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTransform" );
            if( tempString != null ) {
                strTransform = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strSaLife" );
            if( tempString != null ) {
                strSaLife = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strKeyGroup" );
            if( tempString != null ) {
                strKeyGroup = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNoP1Transforms" );
            if( tempString != null ) {
                strNoP1Transforms = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strNone" );
            if( tempString != null ) {
                strNone = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strTunnels" );
            if( tempString != null ) {
                strTunnels = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strLocalGw" );
            if( tempString != null ) {
                strLocalGw = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strInterface" );
            if( tempString != null ) {
                strInterface = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strId" );
            if( tempString != null ) {
                strId = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strRemoteGw" );
            if( tempString != null ) {
                strRemoteGw = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strIpAddr" );
            if( tempString != null ) {
                strIpAddr = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strKeepAliveInt" );
            if( tempString != null ) {
                strKeepAliveInt = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strSeconds" );
            if( tempString != null ) {
                strSeconds = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMsgInterval" );
            if( tempString != null ) {
                strMsgInterval = tempString;
            }

            // A translation is also lowercased for the plain keep-alive summary, so it should read
            // well in lower case.
            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMaxFailures" );
            if( tempString != null ) {
                strMaxFailures = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strIdleTimeout" );
            if( tempString != null ) {
                strIdleTimeout = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMaxRetries" );
            if( tempString != null ) {
                strMaxRetries = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strP1Transforms" );
            if( tempString != null ) {
                strP1Transforms = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strCertificate" );
            if( tempString != null ) {
                strCertificate = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strPsk" );
            if( tempString != null ) {
                strPsk = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMain" );
            if( tempString != null ) {
                strMain = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strAggressive" );
            if( tempString != null ) {
                strAggressive = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMainToAggr" );
            if( tempString != null ) {
                strMainToAggr = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strSecInt" );
            if( tempString != null ) {
                strSecInt = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strSecTimeout" );
            if( tempString != null ) {
                strSecTimeout = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strDhGroup" );
            if( tempString != null ) {
                strDhGroup = tempString;
            }

            // A translated expiry pattern must keep {0} and {1}, or the size or the time drops out
            // of the text.
            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strExpire" );
            if( tempString != null ) {
                strExpire = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strHour" );
            if( tempString != null ) {
                strHour = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strHours" );
            if( tempString != null ) {
                strHours  = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMinute" );
            if( tempString != null ) {
                strMinute = tempString;
            }

            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strMinutes" );
            if( tempString != null ) {
                strMinutes = tempString;
            }

            // Becomes the page title written by genHtmlHeader.
            tempString = LocalizeUtils.getResStr( res, "BovpnReportUtils.strBovpnSettingsReport" );
            if( tempString != null ) {
                strBovpnSettingsReport = tempString;
            }
        }
        catch (Throwable e) {
            // The failure is printed to standard error and also logged, and class initialization
            // still completes with the remaining defaults.
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
}
