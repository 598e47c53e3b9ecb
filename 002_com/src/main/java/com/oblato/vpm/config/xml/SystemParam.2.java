package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.DAASclientObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam
{
    static Logger        logger            = Logger.getLogger (SystemParam.class);

    /**
     * A null element is accepted and yields an object with only the cleared channel sets and, for
     * 5 GHz, the default mode and band. Any child missing from the XML leaves that field as the
     * new object holds it.
     */
    static private WirelessRadioSettingsObj parseWirelessRadioSettings (Element e, boolean fiveGHz)
    {
        WirelessRadioSettingsObj obj = new WirelessRadioSettingsObj ();
        Element ce;

        // Every per-mode channel set is cleared before anything else, and this parser never fills
        // one in, so the result never carries a channel-set value.
        obj.setValChanSetModeB_24( null );
        obj.setValChanSetModeG_24( null );
        obj.setValChanSetModeN_24_HT20( null );
        obj.setValChanSetModeN_24_HT40( null );
        obj.setValChanSetModeAX_24_HT20( null );
        obj.setValChanSetModeAX_24_HT40( null );
        obj.setValChanSetModeA_5L( null );
        obj.setValChanSetModeN_5L_HT20( null );
        obj.setValChanSetModeN_5L_HT40( null );
        obj.setValChanSetModeA_5H( null );
        obj.setValChanSetModeN_5H_HT20( null );
        obj.setValChanSetModeN_5H_HT40( null );
        obj.setValChanSetModeAC_5H_HT20( null );
        obj.setValChanSetModeAC_5H_HT40( null );
        obj.setValChanSetModeAC_5H_HT80( null );
        obj.setValChanSetModeAC_5L_HT20( null );
        obj.setValChanSetModeAC_5L_HT40( null );
        obj.setValChanSetModeAC_5L_HT80( null );

        // defaults for a 5 GHz radio
        if ( fiveGHz )
        {
            // These are set before the XML is read, so a mode or band child overrides them. For a
            // radio that is not 5 GHz, mode and band keep whatever the new object holds.
            obj.setMode( 6 );
            obj.setBand( "5" );
        }

        if ( e != null )
        {
            ce = e.getChild ("channel");
            if ( ce != null)
            {
                obj.setChannel( MappingUtils.intValue("channel", ce.getTextTrim()) );
            }
            ce = e.getChild ("mode");
            if ( ce != null)
            {
                obj.setMode( MappingUtils.intValue("mode", ce.getTextTrim()) );
            }
            ce = e.getChild ("threshold");
            if ( ce != null)
            {
                obj.setThreshold( MappingUtils.intValue("threshold", ce.getTextTrim()) );
            }
            ce = e.getChild ("rts-threshold");
            if ( ce != null)
            {
                obj.setRtsThreshold( MappingUtils.intValue("rts-threshold", ce.getTextTrim()) );
            }
            ce = e.getChild ("sensitivity");
            if ( ce != null)
            {
                obj.setSensitivity( MappingUtils.intValue("sensitivity", ce.getTextTrim()) );
            }
            ce = e.getChild ("tx-power");
            if ( ce != null)
            {
                obj.setTXPower( MappingUtils.intValue("tx-power", ce.getTextTrim()) );
            }
            ce = e.getChild ("region");
            if ( ce != null)
            {
                obj.setRegion( MappingUtils.intValue("region", ce.getTextTrim()) );
            }
            ce = e.getChild ("band");
            if ( ce != null)
            {
                obj.setBand( ce.getTextTrim() );
            }
            ce = e.getChild ("channel-width");
            if ( ce != null)
            {
                obj.setChannelWidth( MappingUtils.intValue("channel-width", ce.getTextTrim()) );
            }
            ce = e.getChild ("extension-channel");
            if ( ce != null)
            {
                obj.setExtensionChannel( MappingUtils.intValue("extension-channel", ce.getTextTrim()) );
            }
            ce = e.getChild ("vulnerability-mitigation");
            if ( ce != null)
            {
                obj.setVulnerabilityMitigationeEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
            }
        }
        return obj;
    }

    /**
     * A missing element gives null rather than an empty object, so callers must check for it.
     * Children that are absent leave their fields untouched.
     */
    static private MobileVpnEnforcementObj parseMobileVpnEnforcement (Element e)
    {
        if ( e == null )
        {
            return null;
        }
        MobileVpnEnforcementObj obj = new MobileVpnEnforcementObj ();
        Element ce;

        ce = e.getChild ("enabled");
        if ( ce != null)
        {
            obj.setEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
        }
        ce = e.getChild ("primary-psk");
        if ( ce != null)
        {
            obj.setPsk( ce.getTextTrim() );
        }
        ce = e.getChild ("tdr-version");
        if ( ce != null)
        {
            obj.setTdrVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("win-os-version");
        if ( ce != null)
        {
            obj.setWinOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("winserv-os-version");
        if ( ce != null)
        {
            obj.setWinServerOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("mac-os-version");
        if ( ce != null)
        {
            obj.setMacOsVersion( ce.getTextTrim() );
        }
        ce = e.getChild ("connect-timeout");
        if ( ce != null)
        {
            obj.setConnectTimeout( MappingUtils.intValue("connect-timeout", ce.getTextTrim()) );
        }
        ce = e.getChild ("io-timeout");
        if ( ce != null)
        {
            obj.setIoTimeout( MappingUtils.intValue("io-timeout", ce.getTextTrim()) );
        }
        ce = e.getChild ("port");
        if ( ce != null)
        {
            obj.setIoTimeout( MappingUtils.intValue("port", ce.getTextTrim()) );
        }
        ce = e.getChild ("tdr-account-list");
        if ( ce != null)
        {
            // Only children named account are read. One lacking a uuid or psk child is skipped
            // with a warning, while an empty text is still added as an empty string.
            List aList = ce.getChildren ("account");
            for(int i=0;i<aList.size();i++)
            {
                Element account = (Element) aList.get(i);
                Element uuidEl = account.getChild ("uuid");
                if ( uuidEl == null )
                {
                    logger.warn("parseMobileVpnEnforcement(), no tag: uuid");
                    continue;
                }
                String uuid = uuidEl.getTextTrim();
                Element pskEl = account.getChild ("psk");
                if ( pskEl == null )
                {
                    logger.warn("parseMobileVpnEnforcement(), no tag: psk");
                    continue;
                }
                obj.AddTdrAccount( uuid, pskEl.getTextTrim() );
            }
        }
        return obj;
    }

    /**
     * Fills ssoObj in place. ssoServer must not be null, since its children are read without a
     * check.
     */
    static private void parseSSO (SingleSignOnObj ssoObj, Element ssoServer)
    {
        Element child1;
        String sTmp;
        List    iList;

        child1 = ssoServer.getChild ("sso-through-bovpn");
        if  ( child1 != null)
        {
            ssoObj.setEnabledThroughBovpn( MappingUtils.toOnOffFlag( child1.getTextTrim() ));
        }
        child1 = ssoServer.getChild ("sso-agent-ip");
        if ( child1 != null)
        {
            ssoObj.setSsoAgentIP( child1.getTextTrim() );
        }

        Element agentList = ssoServer.getChild ("agent-list");
        if ( agentList != null )
        {
            List sList = agentList.getChildren("agent");
            for(int i=0;i<sList.size();i++)
            {
                child1 =  (Element) sList.get(i);
                WFSAddrHostIpStr  wFSAddrHostIpStr = null;
                Element ag = child1.getChild("type");
                if ( ag == null )
                {
                    logger.warn("parseSSO(), no tag: type");
                    continue;
                }
                String agentType = MappingUtils.toSSOAgentType(ag.getTextTrim());
                if ( agentType.equals("Host IP Address")) {
                    ag = child1.getChild("ip-addr");
                } else if ( agentType.equals("Host IPv6 Address")) {
                    ag = child1.getChild("ip6-addr");
                }
                // An agent whose address is missing, empty or rejected by the WFSAddrHostIpStr
                // constructor is dropped. The constructor failure is only printed, not rethrown,
                // so parsing goes on with the next agent.
                sTmp = "";
                if ( ag != null) {
                    sTmp = ag.getTextTrim();
                }
                if (!sTmp.equals(""))
                {
                    try {
                        wFSAddrHostIpStr = new WFSAddrHostIpStr  (sTmp);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                String desc = null;
                Element childDesc =  child1.getChild("description");
                if (childDesc!=null){
                    desc = childDesc.getTextTrim();
                }
                // The description is attached only to an agent that got an address. A description
                // on a dropped agent is discarded.
                if  (  null != wFSAddrHostIpStr )
                {
                    SSOAgentObj sobj = new SSOAgentObj(wFSAddrHostIpStr);

                    if ( null != desc ) {
                        sobj.setDescription( desc );
                    }

                    ssoObj.addRedundantSSOAgentIP( sobj );
                }
            }
        }

        child1 = ssoServer.getChild ("user-ip-cache-timeout");
        if  ( child1 != null)
        {
            ssoObj.setUsrIpCacheTimeout ( MappingUtils.intValue("user-ip-cache-timeout",child1.getTextTrim() ));
        }

        child1 = ssoServer.getChild ("keepalive-interval");
        if  ( child1 != null)
        {
            ssoObj.setKeepAliveInterval( MappingUtils.intValue("keepalive-interval",child1.getTextTrim() ));
        }

        child1 = ssoServer.getChild ("keepalive-timeout");
        if  ( child1 != null)
        {
            ssoObj.setKeepaliveTimeout( MappingUtils.intValue("keepalive-timeout",child1.getTextTrim()));
        }

        // While sso-exception-list is present, exclude-ip-list is never read. Only when it is
        // absent are the plain exclude-ip strings added through addException.
        Element excList = ssoServer.getChild ("sso-exception-list");
        if ( excList != null )
        {
            List sList = excList.getChildren("sso-exception");
            for(int i=0;i<sList.size();i++)
            {
                child1 =  (Element) sList.get(i);
                Element ce = child1.getChild("ip-type");
                if ( ce == null )
                {
                    logger.warn("parseSystemParam(), no tag: ip-type");
                    continue;
                }
                // A type matching none of the six branches below leaves wFSAddr null, so the entry
                // is dropped without a warning.
                String addrType = MappingUtils.toBlockedSiteAddrType(ce.getTextTrim());

                WFSAddr  wFSAddr = null;
                if ( addrType.equals("Host IP Address")) {
                    sTmp = "";
                    ce = child1.getChild("host-ip-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    // Both a missing child and an empty one leave sTmp empty, so either case skips
                    // building the address.
                    if (!sTmp.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrHostIpStr(sTmp);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IP Network Address")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("ip-network-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("ip-mask");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    // Network and mask must both be non-empty; IpHelper.toSlashIP joins them into
                    // the single string WFSAddrNetIpStr takes.
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrNetIpStr(IpHelper.toSlashIP( sTmp, sTmp1) );
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IP Address Range")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("start-ip-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("end-ip-addr");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrRangeIpStr(sTmp + "-" + sTmp1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("Host IPv6 Address")) {
                    sTmp = "";
                    ce = child1.getChild("host-ip6-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    if (sTmp!=null && !sTmp.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrHostIpStr(sTmp);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IPv6 Network Address")) {
                    sTmp = "";
                    ce = child1.getChild("ip6-network-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    if (sTmp != null && !sTmp.equals( "") )
                    {
                        try {
                            // An IPv6 network is taken as one string, with no separate mask child.
                            wFSAddr = new WFSAddrNetIpStr(sTmp );
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if ( addrType.equals("IPv6 Address Range")) {
                    sTmp = "";
                    String sTmp1 = "";
                    ce = child1.getChild("start-ip6-addr");
                    if ( ce != null ) {
                        sTmp = ce.getTextTrim();
                    }
                    ce = child1.getChild("end-ip6-addr");
                    if ( ce != null ) {
                        sTmp1 = ce.getTextTrim();
                    }
                    if ( !sTmp.equals( "") && !sTmp1.equals(""))
                    {
                        try {
                            wFSAddr = new WFSAddrRangeIpStr(sTmp + "-" + sTmp1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                String desc = null;
                Element childDesc =  child1.getChild("description");
                if (childDesc!=null){
                    desc = childDesc.getTextTrim();
                }
                // An exception whose address could not be built is dropped together with its
                // description.
                if  (  null != wFSAddr )
                {
                    SSOExceptionObj sobj = new SSOExceptionObj (wFSAddr);

                    if ( null != desc ) {
                        sobj.setReason( desc );
                    }

                    ssoObj.addSSOExc( sobj );
                }
            }
        }
        else
        {
            child1 = ssoServer.getChild ("exclude-ip-list");
            if ( child1 != null )
            {
                iList =  child1.getChildren("exclude-ip");
                String tmp;
                for(int i=0;i<iList.size();i++)
                {
                    tmp = ((Element) iList.get(i)).getTextTrim();
                    // Blank exclude-ip entries are skipped.
                    if ( null != tmp && !tmp.equals ("") )
                    {
                        ssoObj.addException(tmp);
                    }
                }
            }
        }
    }

    /**
     * val must not be null. Children that are absent leave the fields of the new NetflowObj as
     * they are.
     */
    static private NetflowObj parseNetflow (Element val)
    {
        NetflowObj ret = new NetflowObj();
        Element subSubEl;

        subSubEl = val.getChild ("enabled");
        if ( subSubEl != null)
        {
            ret.setEnabled( MappingUtils.toOnOffFlag(subSubEl.getTextTrim() ));
        }
        subSubEl = val.getChild ("version");
        if ( subSubEl != null)
        {
            ret.setProtocolVersion( subSubEl.getTextTrim() );
        }
        Element collector = val.getChild ("collector");
        if ( collector != null)
        {
            // An IPv4 collector address wins, and ipv6-addr is read only when ipv4-addr is absent.
            Element p = collector.getChild("ipv4-addr");
            if ( p == null ) {
                p = collector.getChild("ipv6-addr");
            }
            ret.setCollector( p.getTextTrim() );
        }
        // the port is read from the collector element
        String port = collector.getChild ("port").getTextTrim();
        if ( port != null)
        {
            ret.setPort(  MappingUtils.intValue("port", port )  );
        }
        subSubEl = val.getChild ("sampling-rate");
        if ( subSubEl != null)
        {
            ret.setSamplePackets( MappingUtils.intValue("sampling-rate", subSubEl.getTextTrim() ) );
        }
        subSubEl = val.getChild ("active-timeout");
        if ( subSubEl != null)
        {
            ret.setTimeout(  MappingUtils.intValue("active-timeout", subSubEl.getTextTrim() )  );
        }
        subSubEl = val.getChild ("monitor-hostout");
        if ( subSubEl != null)
        {
            ret.setMonitorHostOut(  MappingUtils.toOnOffFlag(subSubEl.getTextTrim() )  );
        }
        subSubEl = val.getChild ("monitor-hostin");
        if ( subSubEl != null)
        {
            ret.setMonitorHostIn( MappingUtils.toOnOffFlag(subSubEl.getTextTrim() )  );
        }

        subSubEl = val.getChild ("enabled");
        if ( subSubEl != null)
        {
            ret.setEnabled(  MappingUtils.toOnOffFlag(subSubEl.getTextTrim() ) );
        }
        return ret;
    }

    /**
     * Lockouts, failures and duration are read only when enabled is on. With enabled off or
     * missing they stay unset even if present. A null e or a bad number is caught and logged, and
     * the object built so far is still returned, never null.
     */
    static public BruteForceProtectionObj parseMgmtBruteForceProtection (Element e)
    {
        BruteForceProtectionObj obj = new BruteForceProtectionObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
            if ( enabled )
            {
                ce = e.getChild ("lockouts");
                if ( ce != null)
                {
                    obj.setLockouts( MappingUtils.intValue("lockouts", ce.getTextTrim()) );
                }
                ce = e.getChild ("failures");
                if ( ce != null)
                {
                    obj.setFailures( MappingUtils.intValue("failures", ce.getTextTrim()) );
                }
                ce = e.getChild ("duration");
                if ( ce != null)
                {
                    obj.setDuration( MappingUtils.intValue("duration", ce.getTextTrim()) );
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }

    /**
     * Period, failures and duration are read only when enabled is on. Any exception, a null e
     * included, is logged, and the partly filled object is returned rather than null.
     */
    static public BruteForceLoginProtectionObj parseBruteForceLoginProtection (Element e)
    {
        BruteForceLoginProtectionObj obj = new BruteForceLoginProtectionObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
            if ( enabled )
            {
                ce = e.getChild ("period");
                if ( ce != null)
                {
                    obj.setPeriod( MappingUtils.intValue("period", ce.getTextTrim()) );
                }
                ce = e.getChild ("failures");
                if ( ce != null)
                {
                    obj.setFailures( MappingUtils.intValue("failures", ce.getTextTrim()) );
                }
                ce = e.getChild ("duration");
                if ( ce != null)
                {
                    obj.setDuration( MappingUtils.intValue("duration", ce.getTextTrim()) );
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }

    /**
     * A null element gives null, not an empty object. Unlike the other fields, server-port and
     * health-report-interval go through Integer.parseInt, so non-numeric or empty text throws
     * NumberFormatException out of this method.
     */
    static public DXCPclientObj parseDxcpClient (Element e)
    {
        if ( e == null )
        {
            return null;
        }
        DXCPclientObj obj = new DXCPclientObj ();
        Element ce;

        ce = e.getChild ("enabled");
        if ( ce != null)
        {
            obj.setEnabled( MappingUtils.toOnOffFlag(ce.getTextTrim()) );
        }
        ce = e.getChild ("server-list");
        if ( ce != null)
        {
            List sList = ce.getChildren ("server");
            for(int i=0;i<sList.size();i++)
            {
                // Servers are added in document order. Empty server elements are added as empty
                // strings.
                obj.addServer( ((Element) sList.get(i)).getTextTrim() );
            }
        }
        ce = e.getChild ("server-port");
        if ( ce != null)
        {
            obj.setServerPort( Integer.parseInt(ce.getTextTrim()) );
        }
        ce = e.getChild ("client-id");
        if ( ce != null)
        {
            obj.setClientID( ce.getTextTrim() );
        }
        ce = e.getChild ("password");
        if ( ce != null)
        {
            obj.setServerPassword( ce.getTextTrim() );
        }
        ce = e.getChild ("health-report-interval");
        if ( ce != null)
        {
            obj.setHealthReportMins( Integer.parseInt(ce.getTextTrim()) );
        }
        return obj;
    }

    /**
     * Only the enabled flag is read. A null e is caught and logged, and the object comes back
     * without setEnabled having been called.
     */
    static public DAASclientObj parseDaasClient (Element e)
    {
        DAASclientObj obj = new DAASclientObj ();
        try
        {
            boolean enabled = false;
            Element ce = e.getChild ("enabled");
            if ( ce != null)
            {
                enabled = MappingUtils.toOnOffFlag(ce.getTextTrim());
            }
            obj.setEnabled( enabled );
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return obj;
    }
}
