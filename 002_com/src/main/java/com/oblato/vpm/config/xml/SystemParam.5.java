package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class SystemParam {
    static Logger logger = Logger.getLogger(SystemParam.class);

    /**
     * Channel, mode and sensitivity are always written. Thresholds and TX power are written only
     * when set.
     */
    private static void xmlWirelessRadioSettings(Element parent, WirelessRadioSettingsObj radio) {
        parent.addContent(new Element("channel").setText(String.valueOf(radio.getChannel())));
        parent.addContent(new Element("mode").setText(String.valueOf(radio.getMode())));
        if (radio.getThreshold() != null)
            parent.addContent(new Element("threshold").setText(String.valueOf(radio.getThreshold())));
        if (radio.getRtsThreshold() != null)
            parent.addContent(new Element("rts-threshold").setText(String.valueOf(radio.getRtsThreshold())));
        parent.addContent(new Element("sensitivity").setText(String.valueOf(radio.getSensitivity())));
        if (radio.getTXPower() != null)
            parent.addContent(new Element("tx-power").setText(String.valueOf(radio.getTXPower())));

        // Region is written only when no country code is set (-1) and a region is set.
        // Country-code settings below take the other branch, so region never appears together with
        // band.
        if (radio.getCountryCode() == -1 && radio.getRegion() != -1) {
            parent.addContent(new Element("region").setText(String.valueOf(radio.getRegion())));
        }

        // Band, channel width, extension channel and vulnerability mitigation are written only
        // when a country code is set.
        if (radio.getCountryCode() != -1) {
            parent.addContent(new Element("band").setText(radio.getBand()));
            parent.addContent(new Element("channel-width").setText(String.valueOf(radio.getChannelWidth())));
            if (radio.getExtensionChannel() != null)
                parent.addContent(new Element("extension-channel")
                                .setText(String.valueOf(radio.getExtensionChannel())));
            if (radio.getVulnerabilityMitigationeEnabled() != null)
                parent.addContent(new Element("vulnerability-mitigation")
                                .setText(MappingUtils.fromOnOffFlag(radio.getVulnerabilityMitigationeEnabled())));
        }
    }

    private static void xmlMobileVpnEnforcementSetting(Element parent, MobileVpnEnforcementObj enforcement, VPMPropertyManager vpmMgr) {
        // A null parent or enforcement object writes nothing.
        if ((parent == null) || (enforcement == null))
            return;

        Element enforcementElem = new Element("mobile-vpn-enforcement");
        parent.addContent(enforcementElem);

        enforcementElem.addContent(new Element("enabled")
                   .setText(MappingUtils.fromOnOffFlag(enforcement.getEnabled())));

        String psk = enforcement.getPsk();
        // The primary PSK is blanked only when a manager is given and its write flag is off. A
        // null manager keeps the real PSK.
        if (vpmMgr != null && !vpmMgr.getWriteTCFlag()) {
            psk = "";
        }

        enforcementElem.addContent(new Element("primary-psk").setText(psk));

        // tdr account list
        Element tdrAccountListElem = new Element("tdr-account-list");
        // The account list element is added even when there are no accounts, so an empty list
        // still appears.
        for (TdrAccountObj tdrAccount : enforcement.getTdrAccountObjs()) {
            Element tdrAccountElem = new Element("account");
            tdrAccountListElem.addContent(tdrAccountElem);
            tdrAccountElem.addContent(new Element("uuid").setText(tdrAccount.getUuid()));
            tdrAccountElem.addContent(new Element("psk").setText(tdrAccount.getPsk()));
        }
        enforcementElem.addContent(tdrAccountListElem);

        enforcementElem.addContent(new Element("tdr-version").setText(enforcement.getTdrVersion()));
        // The Windows and macOS versions are converted with toString, so a null version throws
        // here.
        enforcementElem.addContent(new Element("win-os-version").setText(enforcement.getWinOsVersion().toString()));
        enforcementElem.addContent(new Element("winserv-os-version").setText(enforcement.getWinServerOsVersion()));
        enforcementElem.addContent(new Element("mac-os-version").setText(enforcement.getMacOsVersion().toString()));
        enforcementElem.addContent(new Element("connect-timeout").setText(String.valueOf(enforcement.getConnectTimeout())));
        enforcementElem.addContent(new Element("io-timeout").setText(String.valueOf(enforcement.getIoTimeout())));
        enforcementElem.addContent(new Element("port").setText(String.valueOf(enforcement.getPort())));
    }

    private static void xmlAPTGlobalSettings(Element parent, APTGlobalObj apt, String model, boolean tmplMode, boolean isCloudMode, VPMPropertyManager vpmMgr) {
        // A null parent or APT object writes nothing.
        if ((parent == null) || (apt == null))
            return;

        Element aptElem = new Element("apt");
        parent.addContent(aptElem);

        Element srvElem = null;

        aptElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAptEnabledFlag())));

        // The server block is written only when APT and the server are both enabled, so its own
        // "enabled" element is always true.
        if (apt.getAptEnabledFlag() && apt.getAPTServer() != null && apt.getAPTServer().isEnabled()) {

            srvElem = new Element("server");
            aptElem.addContent(srvElem);

            srvElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAPTServer().isEnabled())));

            //Adding ip-address / ip6-address / hostname as per the address type.
            if (IpHelper.isValidIp(apt.getAPTServer().getAddress())) {
                srvElem.addContent(new Element("ip-address").setText(apt.getAPTServer().getAddress()));
            } else if(IpHelper.isValidIPv6(apt.getAPTServer().getAddress())) {
                srvElem.addContent(new Element("ip6-address").setText(apt.getAPTServer().getAddress()));
            } else {
                srvElem.addContent(new Element("hostname").setText(apt.getAPTServer().getAddress()));
            }

            // Template mode writes the credential, license key and API token. Cloud mode writes
            // only the credential. Non-cloud mode writes only the license key and API token.
            if (tmplMode || isCloudMode) {
                srvElem.addContent(new Element("credential").setText(apt.getAPTServer().getCredential()));
            }

            if (tmplMode || !isCloudMode) {
                srvElem.addContent(new Element("license-key").setText(apt.getAPTServer().getLicenseKey()));
            }

            if (tmplMode || !isCloudMode) {
                srvElem.addContent(new Element("api-token").setText(apt.getAPTServer().getAPIToken()));
            }

            // An empty username is left out. A null username would throw here.
            if (!apt.getAPTServer().getUsername().equals("")) {
                srvElem.addContent(new Element("username").setText(apt.getAPTServer().getUsername()));
            }

        }

        // The manager is used here without a null check, so this method needs a non-null vpmMgr.
        if(vpmMgr.getWriteAPTProxyServerFlag()){
            // Adding proxy server
            if (apt.getAptEnabledFlag() && apt.getAPTProxyServer() != null && apt.getAPTProxyServer().isEnabled()) {
                Element dhcpSrvElem = new Element("proxy-server");
                aptElem.addContent(dhcpSrvElem);
                dhcpSrvElem.addContent(new Element("enabled").setText(String.valueOf(apt.getAPTProxyServer().isEnabled())));
                // Empty proxy address, user name, domain and password are left out. Port and auth
                // are always written.
                if(!apt.getAPTProxyServer().getProxyServerAddr().equals("")){
                    dhcpSrvElem.addContent(new Element("server-address").setText(apt.getAPTProxyServer().getProxyServerAddr()));
                }
                dhcpSrvElem.addContent(new Element("port").setText(String.valueOf(apt.getAPTProxyServer().getProxyPort())));
                dhcpSrvElem.addContent(new Element("auth").setText(apt.getAPTProxyServer().getProxyAuth()));
                if(!apt.getAPTProxyServer().getProxyUserName().equals("")){
                    dhcpSrvElem.addContent(new Element("user-name").setText(apt.getAPTProxyServer().getProxyUserName()));
                }
                if(!apt.getAPTProxyServer().getProxyUserDomain().equals("")){
                    dhcpSrvElem.addContent(new Element("user-domain").setText(apt.getAPTProxyServer().getProxyUserDomain()));
                }
                if(!apt.getAPTProxyServer().getProxyPassword().equals("")){
                    dhcpSrvElem.addContent(new Element("password").setText(apt.getAPTProxyServer().getProxyPassword()));
                }
            }
        }

        // High threat Info.
        Element ipsObjElem = null;
        // High, medium and low are always written in that order, so all three levels must be
        // non-null.
        ipsObjElem = new Element("high");
        ipsObjElem.addContent(new Element("action").setText(apt.getHigh().getAction()));
        ipsObjElem.addContent(new Element("log").
                 setText(MappingUtils.fromOnOffFlag(apt.getHigh().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getHigh().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Medium threat Info.
        ipsObjElem = new Element("medium");
        ipsObjElem.addContent(new Element("action").setText(apt.getMedium().getAction()));
        ipsObjElem.addContent(new Element("log").
                setText(MappingUtils.fromOnOffFlag(apt.getMedium().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getMedium().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Low threat Info.
        ipsObjElem = new Element("low");
        ipsObjElem.addContent(new Element("action").setText(apt.getLow().getAction()));
        ipsObjElem.addContent(new Element("log").
                setText(MappingUtils.fromOnOffFlag(apt.getLow().getLog())));
        ipsObjElem.addContent(new Element("alarm").setText(apt.getLow().getAlarm()));
        aptElem.addContent(ipsObjElem);

        // Log-clean is written only when set.
        if (apt.getLogClean() != null)
            aptElem.addContent(new Element("log-clean").setText(String.valueOf(apt.getLogClean())));

        // Submit-pdf is written only when the manager allows it and a value is set.
        if(vpmMgr.getWriteAPTSubmitPDFFlag()){
            if (apt.getSubmitPDF() != null)
                aptElem.addContent(new Element("submit-pdf").setText(String.valueOf(apt.getSubmitPDF())));
        }
    }

    private static void xmlDlpGlobalSettings(Element parent, DLPGlobalObj dlpGlobal, String model, VPMPropertyManager vpmMgr) {
        if ((parent == null) || (dlpGlobal == null))
            return;

        Element dlpElem = new Element("dlp");
        parent.addContent(dlpElem);

        dlpElem.addContent(new Element("dlp-enabled").setText(String.valueOf(dlpGlobal.getEnabled())));
        dlpElem.addContent(new Element("log-dlp-stats").setText(String.valueOf(dlpGlobal.getLogStats())));
        dlpElem.addContent(new Element("log-dlp-stats-interval").setText(String.valueOf(dlpGlobal.getLogStatsInterval())));
        // A known model gets one text-extraction value. With no model, template mode gets one
        // entry per product model. With no model outside template mode, neither element is
        // written.
        if (model != null) {
            boolean extractionEnabled = ModelInfo.supportsDLPTextExtraction(model);
            dlpElem.addContent(new Element("text-extraction-enabled").setText(String.valueOf(extractionEnabled)));
        } else if (vpmMgr.isTemplateMode()) {
            Element textExtractionEnabledList = new Element("text-extraction-enabled-list");
            for (ProductInfo info : (List<ProductInfo>) ModelInfo.getProductList()) {
                boolean extractionEnabled = ModelInfo.supportsDLPTextExtraction(info.getModelName());
                Element textExtractionEnabled = new Element("text-extraction-enabled");
                textExtractionEnabled.addContent(new Element("model").setText(info.getModelName()));
                textExtractionEnabled.addContent(new Element("value").setText(String.valueOf(extractionEnabled)));
                textExtractionEnabledList.addContent(textExtractionEnabled);
            }
            dlpElem.addContent(textExtractionEnabledList);
        }
        // The maximum extraction size is written whether or not any text-extraction element was
        // added.
        dlpElem.addContent(new Element("max-extracted-text-size")
                .setText(String.valueOf(dlpGlobal.getMaxExtractionSize())));
    }

    private static void xmlNtpSettings(Element parent, NTPParamObj ntpParam) {
        if ((parent == null) || (ntpParam == null))
            return;

        Element ntpConfElem = new Element("ntp-conf");
        parent.addContent(ntpConfElem);

        // NTP enabled
        ntpConfElem.addContent(new Element("ntp-enabled").setText(MappingUtils.fromOnOffFlag(ntpParam.getEnabled())));

        // NTP query enabled
        if (ntpParam.getEnableServer() != null) {
            ntpConfElem.addContent(new Element("ntp-query-enabled").setText(MappingUtils.fromOnOffFlag(ntpParam.getEnableServer())));
        }

        // The server array must be non-null. An empty array still yields an empty server list.
        String[] ntpServer = ntpParam.getServers();
        Element stationList = new Element("ntp-server-list");
        ntpConfElem.addContent(stationList);
        for (int i=0; i<ntpServer.length; i++)
            stationList.addContent(new Element("ntp-server-ip").setText(ntpServer[i]));
    }

    private static void xmlSnmpSettings(Element parent, SNMPParamObj snmpParam, VPMPropertyManager vpmMgr) {
        if ((parent == null) || (snmpParam == null))
            return;

        Element snmpConfElem = new Element("snmp-conf");
        parent.addContent(snmpConfElem);

        Element snmpProtocolElem = new Element("snmp-protocol");
        snmpConfElem.addContent(snmpProtocolElem);

        Element snmpSubElem = null;
        Element snmpV3Elem = null;

        // snmp version
        snmpProtocolElem.addContent(new Element("snmp-version").setText(MappingUtils.fromSnmpVersion(snmpParam.getVersion())));

        // V3 writes the user and algorithm settings. Every other version writes only the community
        // string.
        if (snmpParam.getVersion() == SNMPParamObj.SnmpVersion.V3) {
            // SNMP V3
            snmpV3Elem = new Element("snmp-v3");
            snmpProtocolElem.addContent(snmpV3Elem);

            snmpV3Elem.addContent(new Element("user-name").setText(snmpParam.getUserName()));
            snmpV3Elem.addContent(new Element("auth-algm").setText(MappingUtils.fromSnmpAuthAlgm(snmpParam.getAuthAlgm())));
            snmpV3Elem.addContent(new Element("priv-algm").setText(MappingUtils.fromSnmpPrivAlgm(snmpParam.getPrivAlgm())));

            // CLI template
            if (vpmMgr.isTemplateMode()) {
                snmpV3Elem.addContent(new Element("auth-pass").setText(snmpParam.getAuthPassw()));
                snmpV3Elem.addContent(new Element("priv-pass").setText(snmpParam.getPrivPassw()));
                snmpV3Elem.addContent(new Element("auth-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getAuthPassw())));
                snmpV3Elem.addContent(new Element("priv-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getPrivPassw())));
            }
            else {
                snmpSubElem = null;

                if (vpmMgr.getWriteSnmpPassEncryptedFlag())
                    snmpSubElem = new Element("auth-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getAuthPassw()));
                else
                    snmpSubElem = new Element("auth-pass").setText(snmpParam.getAuthPassw());
                snmpV3Elem.addContent(snmpSubElem);

                snmpSubElem = null;

                if (vpmMgr.getWriteSnmpPassEncryptedFlag())
                    snmpSubElem = new Element("priv-pass-enc").setText(ConfigUtils.encryptAes(snmpParam.getPrivPassw()));
                else
                    snmpSubElem = new Element("priv-pass").setText(snmpParam.getPrivPassw());
                snmpV3Elem.addContent(snmpSubElem);
            }
        }
        else
            snmpProtocolElem.addContent(new Element("snmp-comm-string").setText(snmpParam.getCommStr()));

        //snmp trap config
        Element snmpTrapElem = new Element("snmp-trap");
        snmpConfElem.addContent(snmpTrapElem);
        snmpTrapElem.addContent(new Element("snmp-trap-version").setText(MappingUtils.fromSnmpTrapVersion(snmpParam.getTrapVersion())));
        snmpTrapElem.addContent(new Element("snmp-trap-type").setText(MappingUtils.fromSnmpTrapType(snmpParam.getTrapType())));

        Element stationList = new Element("mgr-station-list");
        snmpConfElem.addContent(stationList);
        // Manager stations are written in the order the list returns them.
        for (String mgrStation : snmpParam.getMgrStations()) {
            Element mgrIpElem = new Element("mgr-ip");
            stationList.addContent(mgrIpElem);
            mgrIpElem.setText(mgrStation);
        }

        // ALG NAT is written only when set.
        if (snmpParam.getAlgNat() != null) {
            snmpConfElem.addContent(new Element("alg-nat").setText(
                    MappingUtils.fromOnOffFlag(snmpParam.getAlgNat())));
        }
    }

    /**
     * This method writes threat information in XML format
     * @param parent parent XML element
     * @param threatInfo IpsThreatLevel instance
     */
    public static void xmlThreatLevel(Element parent, IpsObj.IpsThreatLevel threatInfo) {
        // Any failure is logged and swallowed. Elements added before the failure stay on the
        // parent, so the output can be partial.
        try {
            // The order here is action, alarm, log, while the APT threat levels are written as
            // action, log, alarm.
            parent.addContent(new Element("action").setText(threatInfo.getAction()));
            parent.addContent(new Element("alarm").setText(threatInfo.getAlarm()));
            parent.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(threatInfo.getLog())));
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
