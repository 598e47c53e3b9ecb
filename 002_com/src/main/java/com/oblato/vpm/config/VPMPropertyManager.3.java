package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Turns a managed device's version string into the set of boolean feature flags held by
 * DefaultPropertyManager. Each flag is switched on only when the version reaches the release that
 * introduced the feature. It also listens for UI events through UIEventListener.
 */
public class VPMPropertyManager extends DefaultPropertyManager
        implements UIEventListener{
    static Logger logger = Logger.getLogger(VPMPropertyManager.class);

    private String BASE_IF_DEV_NAME_VERSION = "11.7";

    /**
     * Takes either a version string or the sentinel "reset_all_dependent_props". A null version
     * throws NullPointerException to the caller, because the sentinel check runs before the try
     * block and so is not caught. On the versioned path every flag is given an explicit true or
     * false, so nothing carries over from a previously handled device. The one exception is the
     * IPsec skip list, which only the sentinel branch touches.
     */
    public void setVersionDependentProps(String version){

        // With the sentinel, every flag is set as if the device supported all features, with no
        // version comparison at all. Any flag added to the versioned path also needs a line here,
        // or a reset leaves it at whatever the last device set.
        if(version.equals("reset_all_dependent_props")) {
            logger.info("Setting the writeIfDevNameFlag to true.");
            setWriteIfDevNameFlag(true);

            logger.info("Setting the writeHotspotListFlag to true.");
            setWriteHotspotListFlag(true);

            logger.info("Setting the writeDlpFlag to true.");
            setWriteDlpFlag(true);

            logger.info("Setting the writeAuthPortalFlag to true");
            setWriteAuthPortalFlag(true);

            logger.info("Setting the writeLogonBanner to true");
            setWriteLogonBannerFlag(true);

            logger.info("Setting the writeQuotas to true");
            setWriteQuotasFlag(true);

            logger.info("Setting the writeSwapIntfsInfoFlag to true");
            setWriteSwapIntfsInfoFlag(true);

            logger.info("Setting the writeExplicitProxyFlag to true");
            setWriteExplicitProxyFlag(true);

            logger.info("Setting the writeMobileSecurityFlag to true");
            setWriteMobileSecurityFlag(true);

            logger.info("Setting the writeDeviceGroupFlag to true");
            setWriteDeviceGroupFlag(true);

            logger.info("Setting the writeDeviceFlag to true");
            setWriteDeviceFlag(true);

            logger.info("Setting the writeHTModeFlag to true");
            setWriteHTModeFlag(true);

            logger.info("Setting the writeLogForReportInPolicy to true");
            setWriteLogForReportInPolicyFlag(true);

            logger.info("Setting the writeLogServerTypeFlag to true");
            setWriteLogServerTypeFlag(true);

            logger.info("Setting the writeGEOBlockingFlag to true");
            setWriteGEOBlockingFlag(true);

            logger.info("Setting the writeImapProxyFlag to true");
            setWriteImapProxyFlag(true);

            logger.info("Setting the writeDHCPBridgeMode to true");
            setWriteDHCPBridgeMode(true);

            logger.info("Setting the writeAptCredentialFieldFlag to true");
            setWriteAptCredentialFieldFlag(true);

            logger.info("Setting the writeHttpContentActFlag to true");
            setWriteHttpContentActFlag(true);

            logger.info("Setting the writeTLSProfilesFlag to true");
            setWriteTLSProfilesFlag(true);

            logger.info("Setting the writeHTTPSExceptionListFlag to true");
            setWriteHTTPSExceptionListFlag(true);

            logger.info("Setting the clientlessVpnFlag to true");
            setWriteClientlessVpnFlag(true);

            logger.info("Setting the writeMuVpnIkev2Flag to true");
            setWriteMuVpnIkev2Flag(true);

            logger.info("Setting the setWriteSkipIpsecProposalList to empty");
            // The skip list is replaced by a fresh empty list, not cleared in place, so any list
            // handed out earlier keeps its old contents. The versioned path never touches this
            // list, so it keeps whatever the last reset or other caller put there.
            setWriteSkipIpsecProposalList(new ArrayList<String>());

            logger.info("Setting the writeBovpnTlsClientFlag to true");
            setWriteBovpnTlsClientFlag(true);

            logger.info("Setting the writeSslServerModeFlag to true");
            setWriteSslServerModeFlag(true);

            logger.info("Setting the writeHttpsTlsFlag to true");
            setWriteHttpsTlsFlag(true);

            logger.info("Setting the writePop3SmtpTlsFlag to true");
            setWritePop3SmtpTlsFlag(true);

            logger.info("Setting the setWriteGCMFlag to true");
            setWriteGCMFlag(true);

            logger.info("Setting the setWritePolicyGeoLocationFlag to true");
            setWritePolicyGeoLocationFlag(true);

            logger.info("Setting the setWriteSnmpPassEncryptedFlag to true");
            setWriteSnmpPassEncryptedFlag(true);

            logger.info("Setting the setWriteDyndnsPassEncryptedFlag to true");
            setWriteDyndnsPassEncryptedFlag(true);

            logger.info("Setting the writeMuvpnDnsSettingsFlag to true");
            setWriteMuvpnDnsSettingsFlag(true);

            logger.info("Setting the writeImapStarttlsSettingsFlag to true");
            setWriteImapStarttlsSettingsFlag(true);

            logger.info("Setting the writeGlobalWBExceptionsFlag to true");
            setWriteGlobalWBExceptionsFlag(true);

            logger.info("Setting the setWriteSdWanActionsFlag to true");
            setWriteSdWanActionsFlag(true);

            logger.info("Setting the writePolicyGeoLocationActionFlag to true");
            setWritePolicyGeoLocationActionFlag(true);

            logger.info("Setting the write12_3TrafficTypesFlag to true");
            setWrite12_3TrafficTypesFlag(true);

            logger.info("Setting the writeHttpWarnMsgFlag to true");
            setWriteHttpWarnMsgFlag(true);

            logger.info("Setting the writeNetflowHostInFlag to true");
            setWriteNetFlowHostInFlag(true);

            logger.info( "Setting the writeServerRegionCloudmarkFlag to true");
            setWriteServerRegionCloudmarkFlag(true);

            logger.info( "Setting the writeSourcePortFilterFlag to true");
            setSourcePortFilterFlag(true);

            logger.info( "Setting the logRateFlag to true");
            setLogRateFlag(true);

            logger.info("Setting the writeAPTProxyServerFlag to true");
            setWriteAPTProxyServerFlag(true);

            logger.info("Setting the writeAuthPointDomainFlag to true");
            setWriteAuthPointDomainFlag(true);

            logger.info("Setting the setWritePingIcmpV6Flag to true");
            setWritePingIcmpV6Flag(true);

            logger.info("Setting the PCP flag to true");
            setVlanPcpFlag(true);

            logger.info("Setting the setWriteDefaultMgmtAuthServerFlag flag to true");
            setWriteDefaultMgmtAuthServerFlag(true);

            logger.info("Setting the setWriteHDESigUpdateFlag flag to true");
            setWriteHDESigUpdateFlag(true);

            logger.info("Setting the DNS Settings flag to true");
            setWriteDnsSettingsFlag(true);

            logger.info("Setting the setWriteAPTSubmitPDFFlag flag to true");
            setWriteAPTSubmitPDFFlag(true);

            logger.info("Setting the setWriteShowGeoDenyPageFlag flag to true");
            setWriteShowGeoDenyPageFlag(true);

            logger.info("Setting the setWriteIntfGarpFlag flag to true");
            setWriteIntfGarpFlag(true);

            logger.info("Setting the setWriteSdwanMembersFlag flag to true");
	        setWriteSdwanMembersFlag(true);

            logger.info("Setting the setWriteTorBlockingFlag flag to true");
	        setWriteTorBlockingFlag(true);

            logger.info("Setting the setWriteRouteDistanceFlag flag to true");
            setWriteRouteDistanceFlag(true);

            logger.info("Setting the setWriteLdapsCertIdFlag flag to true");
            setWriteLdapsCertIdFlag(true);

            logger.info("Setting the setWriteRoutingLinkDetectFlag flag to true");
            setWriteRoutingLinkDetectFlag(true);

            logger.info("Setting the setMicrosoft365AliasFlag flag to true");
            setWriteMicrosoft365AliasFlag(true);

            logger.info("Setting the setTdrDeprecatedFlag flag to false");
            // This is the only flag the reset sets to false. Reset therefore differs from any real
            // version: a real 12.9 or later device gets tdrDeprecated true, while reset still
            // enables 12.9-and-later features such as route distance and link detect.
            setTdrDeprecatedFlag(false);

            logger.info("Setting the setWriteCaIssuerFlag flag to true");
            setWriteCaIssuerFlag(true);

            logger.info("Setting the setWriteWebSocketFlag flag to true");
            setWriteWebSocketFlag(true);

            logger.info("Setting the setWriteLoginBlockFlag flag to true");
            setWriteLoginBlockFlag(true);

            logger.info("Setting the setWriteArpSpoofFlag flag to true");
            // The reset never touches writeTCFlag, writeConnectWiseFlag or writeAutotaskFlag, so
            // those keep the value from the last versioned call.
            setWriteArpSpoofFlag(true);

            // This return keeps the sentinel text from reaching CatalogReader.compareVersion,
            // which would receive a string that is not a version.
            return;
        }

        // Every block below treats compareVersion(version, x) >= 0 as "version is x or later" and
        // a negative result as "earlier than x".
        try{
            // This is the only threshold kept in a field; all the others are inline literals. For
            // example, "11.6" sets the flag false and "11.7" sets it true.
            if (CatalogReader.compareVersion(version, BASE_IF_DEV_NAME_VERSION) >= 0){
                logger.info("Setting the writeIfDevNameFlag to true.");
                setWriteIfDevNameFlag(true);
            }
            else{
                logger.info("Setting the writeIfDevNameFlag to false.");
                setWriteIfDevNameFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.7.2") >= 0){
                logger.info("Setting the writeHotspotListFlag to true.");
                setWriteHotspotListFlag(true);
            }
            else{
                logger.info("Setting the writeHotspotListFlag to false.");
                setWriteHotspotListFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.8") >= 0){
                logger.info("Setting the writeDlptFlag to true.");
                setWriteDlpFlag(true);
            }
            else{
                logger.info("Setting the writeDlpFlag to false.");
                setWriteDlpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.8.1") >= 0){
                logger.info("Setting the writeAuthPortalFlag to true.");
                setWriteAuthPortalFlag(true);
            }
            else{
                logger.info("Setting the writeAuthPortalFlag to false.");
                setWriteAuthPortalFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.9.3") >= 0){
                logger.info("Setting the writeLogonBannerFlag to true");
                setWriteLogonBannerFlag(true);
            }
            else{
                logger.info("Setting the writeLogonBannerFlag to false");
                setWriteLogonBannerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10") >= 0){
                logger.info("Setting the writeQuotas to true");
                setWriteQuotasFlag(true);
            }
            else{
                logger.info("Setting the writeQuotas to false");
                setWriteQuotasFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.3") >= 0){
                logger.info("Setting the writeHTMode to true");
                setWriteHTModeFlag(true);
            }
            else{
                logger.info("Setting the writeHTMode to false");
                setWriteHTModeFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.5") >= 0){
                logger.info("Setting the writeLogForReportInPolicy to true");
                setWriteLogForReportInPolicyFlag(true);
            }
            else{
                logger.info("Setting the writeLogForReportInPolicy to false");
                setWriteLogForReportInPolicyFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.10.6") >= 0){
                logger.info("Setting the writeIfDevNameFlag to true");
                setWriteSwapIntfsInfoFlag(true);
            }
            else{
                logger.info("Setting the writeIfDevNameFlag to false");
                setWriteSwapIntfsInfoFlag(false);
            }

            // These four flags share the 11.11 threshold, so they are always on or off together on
            // this path.
            if (CatalogReader.compareVersion(version, "11.11") >= 0){
                logger.info("Setting the writeExplicitProxyFlag to true");
                setWriteExplicitProxyFlag(true);

                logger.info("Setting the writeMobileSecurityFlag to true");
                setWriteMobileSecurityFlag(true);

                logger.info("Setting the writeDeviceGroupFlag to true");
                setWriteDeviceGroupFlag(true);

                logger.info("Setting the writeDeviceFlag to true");
                setWriteDeviceFlag(true);
            }
            else{
                logger.info("Setting the writeExplicitProxyFlag to false");
                setWriteExplicitProxyFlag(false);

                logger.info("Setting the writeMobileSecurityFlag to false");
                setWriteMobileSecurityFlag(false);

                logger.info("Setting the writeDeviceGroupFlag to false");
                setWriteDeviceGroupFlag(false);

                logger.info("Setting the writeDeviceFlag to false");
                setWriteDeviceFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.12") >= 0){
                logger.info("Setting the writeLogServerTypeFlag to true");
                setWriteLogServerTypeFlag(true);
            }
            else{
                logger.info("Setting the writeLogServerTypeFlag to false");
                setWriteLogServerTypeFlag(false);
            }

            // The blocks are not sorted by threshold. This 11.11.2 check comes after a 11.12
            // check, so do not assume the order matches the version order.
            if (CatalogReader.compareVersion(version, "11.11.2") >= 0){
                logger.info("Setting the writeGEOBlockingFlag to true");
                setWriteGEOBlockingFlag(true);
            }
            else{
                logger.info("Setting the writeGEOBlockingFlag to false");
                setWriteGEOBlockingFlag(false);
            }

            // This flag has both a lower and an upper bound. It is on only from 11.12 up to and
            // including 12.8.99. For example, "12.8.5" is on, while "12.9" and "11.11" are off. It
            // is the only versioned flag here that turns off again at a later version.
            if (CatalogReader.compareVersion(version, "11.12") >= 0 && CatalogReader.compareVersion(version, "12.8.99") <= 0){
                logger.info("Setting the writeTCFlag to true");
                setWriteTCFlag(true);
            }
            else{
                logger.info("Setting the writeTCFlag to false");
                setWriteTCFlag(false);
            }

            // The upper bound of the TC window above and the start of TDR deprecation both sit at
            // the 12.9 boundary.
            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the tdrDeprecatedFlag to true");
                setTdrDeprecatedFlag(true);
            }
            else{
                logger.info("Setting the tdrDeprecatedFlag to false");
                setTdrDeprecatedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.12") >= 0){
                logger.info("Setting the writeConnectWiseFlag to true");
                setWriteConnectWiseFlag(true);
            }
            else{
                logger.info("Setting the writeConnectWiseFlag to false");
                setWriteConnectWiseFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0.1") >= 0){
                logger.info("Setting the writeAutotaskFlag to true");
                setWriteAutotaskFlag(true);
            }
            else{
                logger.info("Setting the writeAutotaskFlag to false");
                setWriteAutotaskFlag(false);
            }

            if (CatalogReader.compareVersion(version, "11.12.2") >= 0){
                logger.info("Setting the writeDHCPBridgeMode to true");
                setWriteDHCPBridgeMode(true);
            }
            else{
                logger.info("Setting the writeDHCPBridgeMode to false");
                setWriteDHCPBridgeMode(false);
            }

            if (CatalogReader.compareVersion(version, "11.12.4") >= 0){
                logger.info("Setting the writeAptCredentialFieldFlag to true");
                setWriteAptCredentialFieldFlag(true);
            }
            else{
                logger.info("Setting the writeAptCredentialFieldFlag to false");
                setWriteAptCredentialFieldFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0") >= 0){
                logger.info("Setting the writeImapProxyFlag to true");
                setWriteImapProxyFlag(true);
            }
            else{
                logger.info("Setting the writeImapProxyFlag to false");
                setWriteImapProxyFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.0") >= 0){
                logger.info("Setting the writeHttpContentActFlag to true");
                setWriteHttpContentActFlag(true);
            }
            else{
                logger.info("Setting the writeHttpContentActFlag to false");
                setWriteHttpContentActFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeTLSProfilesFlag to true");
                setWriteTLSProfilesFlag(true);
            }
            else{
                logger.info("Setting the writeTLSProfilesFlag to false");
                setWriteTLSProfilesFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeHTTPSExceptionListFlag to true");
                setWriteHTTPSExceptionListFlag(true);
            }
            else{
                logger.info("Setting the writeHTTPSExceptionListFlag to false");
                setWriteHTTPSExceptionListFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the clientlessVpnFlag to true");
                setWriteClientlessVpnFlag(true);
            }
            else{
                logger.info("Setting the clientlessVpnFlag to false");
                setWriteClientlessVpnFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeMuVpnIkev2Flag to true");
                setWriteMuVpnIkev2Flag(true);
            }
            else{
                logger.info("Setting the writeMuVpnIkev2Flag to false");
                setWriteMuVpnIkev2Flag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeBovpnTlsClientFlag to true");
                setWriteBovpnTlsClientFlag(true);
            }
            else{
                logger.info("Setting the writeBovpnTlsClientFlag to false");
                setWriteBovpnTlsClientFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1") >= 0){
                logger.info("Setting the writeSslServerModeFlag to true");
                setWriteSslServerModeFlag(true);
            }
            else{
                logger.info("Setting the writeSslServerModeFlag to false");
                setWriteSslServerModeFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.1.1") >= 0){
                logger.info("Setting the writeHttpsTlsFlag to true");
                setWriteHttpsTlsFlag(true);
            }
            else{
                logger.info("Setting the writeHttpsTlsFlag to false");
                setWriteHttpsTlsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the writePop3SmtpTlsFlag to true");
                setWritePop3SmtpTlsFlag(true);
            }
            else{
                logger.info("Setting the writePop3SmtpTlsFlag to false");
                setWritePop3SmtpTlsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the writeGCMFlag to true");
                setWriteGCMFlag(true);
            }
            else{
                logger.info("Setting the writeGCMFlag to false");
                setWriteGCMFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWritePolicyGeoLocationFlag to true");
                setWritePolicyGeoLocationFlag(true);
            }
            else{
                logger.info("Setting the setWritePolicyGeoLocationFlag to false");
                setWritePolicyGeoLocationFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteSnmpPassEncryptedFlag to true");
                setWriteSnmpPassEncryptedFlag(true);
            }
            else{
                logger.info("Setting the setWriteSnmpPassEncryptedFlag to false");
                setWriteSnmpPassEncryptedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteDyndnsPassEncryptedFlag to true");
                setWriteDyndnsPassEncryptedFlag(true);
            }
            else{
                logger.info("Setting the setWriteDyndnsPassEncryptedFlag to false");
                setWriteDyndnsPassEncryptedFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.2.1") >= 0){
                logger.info("Setting the writeMuvpnDnsSettingsFlag to true");
                setWriteMuvpnDnsSettingsFlag(true);
            }
            else{
                logger.info("Setting the writeMuvpnDnsSettingsFlag to false");
                setWriteMuvpnDnsSettingsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeImapStarttlsSettingsFlag to true");
                setWriteImapStarttlsSettingsFlag(true);
            }
            else{
                logger.info("Setting the writeImapStarttlsSettingsFlag to false");
                setWriteImapStarttlsSettingsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeSdWanActionsFlag to true");
                setWriteSdWanActionsFlag(true);
            }
            else{
                logger.info("Setting the writeSdWanActionsFlag to false");
                setWriteSdWanActionsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writeGlobalWBExceptionsFlag to true");
                setWriteGlobalWBExceptionsFlag(true);
            }
            else{
                logger.info("Setting the writeGlobalWBExceptionsFlag to false");
                setWriteGlobalWBExceptionsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the writePolicyGeoLocationActionFlag to true");
                setWritePolicyGeoLocationActionFlag(true);
            }
            else{
                logger.info("Setting the writePolicyGeoLocationActionFlag to false");
                setWritePolicyGeoLocationActionFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.3") >= 0){
                logger.info("Setting the write12_3TrafficTypesFlag to true");
                setWrite12_3TrafficTypesFlag(true);
            }
            else{
                logger.info("Setting the write12_3TrafficTypesFlag to false");
                setWrite12_3TrafficTypesFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.5") >= 0){
                logger.info("Setting the writeHttpWarnMsgFlag to true");
                setWriteHttpWarnMsgFlag(true);
            }
            else{
                logger.info("Setting the writeHttpWarnMsgFlag to false");
                setWriteHttpWarnMsgFlag(false);
            }


            // Threshold 12.5, the same as the HTTP warn message flag above.
            if (CatalogReader.compareVersion(version, "12.5") >= 0){
                logger.info("Setting the writeNetflowHostIn to true");
                setWriteNetFlowHostInFlag(true);
            }
            else {
                logger.info("Setting the writeNetflowHostIn to false");
                setWriteNetFlowHostInFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.5.4") >= 0){
                logger.info( "Setting the writeServerRegionCloudmarkFlag to true");
                setWriteServerRegionCloudmarkFlag(true);
            }
            else {
                logger.info("Setting the writeServerRegionCloudmarkFlag to false");
                setWriteNetFlowHostInFlag(false);
                setWriteServerRegionCloudmarkFlag(false);
            }

            // The source port filter check uses 12.6.2, the same threshold as the Ping ICMPv6
            // block further down, not the 12.7 used by the blocks near it.
            if (CatalogReader.compareVersion(version, "12.6.2") >= 0){
                logger.info( "Setting the setSourcePortFilterFlag to true");
                setSourcePortFilterFlag(true);
            }
            else{
                logger.info("Setting the setSourcePortFilterFlag to false");
                setSourcePortFilterFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.6.3") >= 0){
                logger.info( "Setting the logRateFlag to true");
                setLogRateFlag(true);
            }
            else{
                logger.info("Setting the logRateFlag to false");
                setLogRateFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the writeAPTProxyServerFlag to true");
                setWriteAPTProxyServerFlag(true);
            }
            else{
                logger.info("Setting the writeAPTProxyServerFlag to false");
                setWriteAPTProxyServerFlag(false);
            }

            // This block controls writeAuthPointDomainFlag, whatever the log text says.
            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the setSourcePortFilterFlag to true");
                setWriteAuthPointDomainFlag(true);
            }
            else{
                logger.info("Setting the setSourcePortFilterFlag to false");
                setWriteAuthPointDomainFlag(false);
            }

            // Threshold 12.6.2, below the 12.7 blocks on either side of it.
            if (CatalogReader.compareVersion(version, "12.6.2") >= 0){
                logger.info("Setting the Ping ICMPv6 flag to true");
                setWritePingIcmpV6Flag(true);
            }
            else{
                logger.info("Setting the Ping ICMPv6 to false");
                setWritePingIcmpV6Flag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the VLAN PCP flag to true");
                setVlanPcpFlag(true);
            }
            else{
                logger.info("Setting the VLAN PCP flag to false");
                setVlanPcpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the default Mgmt Auth Server flag to true");
                setWriteDefaultMgmtAuthServerFlag(true);
            }
            else{
                logger.info("Setting default Mgmt Auth Server flag to false");
                setWriteDefaultMgmtAuthServerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the HDE Signature Update flag to true");
                setWriteHDESigUpdateFlag(true);
            }
            else{
                logger.info("Setting the HDE Signature Update flag to false");
                setWriteHDESigUpdateFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the DNS Settings flag to true");
                setWriteDnsSettingsFlag(true);
            }
            else{
                logger.info("Setting DNS Settings flag to false");
                setWriteDnsSettingsFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.7") >= 0){
                logger.info("Setting the APT Submit PDF flag to true");
                setWriteAPTSubmitPDFFlag(true);
            }
            else{
                logger.info("Setting the APT Submit PDF flag to false");
                setWriteAPTSubmitPDFFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteShowGeoDenyPageFlag to true");
                setWriteShowGeoDenyPageFlag(true);
            }
            else{
                logger.info("Setting the setWriteShowGeoDenyPageFlag to false");
                setWriteShowGeoDenyPageFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteIntfGarpFlag to true");
                setWriteIntfGarpFlag(true);
            }
            else{
                logger.info("Setting the setWriteIntfGarpFlag to false");
                setWriteIntfGarpFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.8") >= 0){
                logger.info("Setting the setWriteSdwanMembersFlag to true");
                setWriteSdwanMembersFlag(true);
            }
            else{
                logger.info("Setting the setWriteSdwanMembersFlag to false");
                setWriteSdwanMembersFlag(false);
            }

            // Two separate ranges enable this flag: 12.8.1 and later, or 12.5.10 through 12.5.99
            // inclusive. A version in 12.6.x, 12.7.x or 12.8.0 falls in neither range and gets
            // false.
            if (CatalogReader.compareVersion(version, "12.8.1") >= 0 || 
               (CatalogReader.compareVersion(version, "12.5.10") >= 0 && 
                CatalogReader.compareVersion(version, "12.5.99") <= 0)){
                logger.info("Setting the setWriteTorBlockingFlag to true");
                setWriteTorBlockingFlag(true);
            }
            else{
                logger.info("Setting the setWriteTorBlockingFlag to false");
                setWriteTorBlockingFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteRouteDistanceFlag to true");
                setWriteRouteDistanceFlag(true);
            }
            else{
                logger.info("Setting the setWriteRouteDistanceFlag to false");
                setWriteRouteDistanceFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteLdapsCertIdFlag to true");
                setWriteLdapsCertIdFlag(true);
            }
            else{
                logger.info("Setting the setWriteLdapsCertIdFlag to false");
                setWriteLdapsCertIdFlag(false);
            }


            if (CatalogReader.compareVersion(version, "12.9") >= 0){
                logger.info("Setting the setWriteRoutingLinkDetectFlag to true");
                setWriteRoutingLinkDetectFlag(true);
            }
            else{
                logger.info("Setting the setWriteRoutingLinkDetectFlag to false");
                setWriteRoutingLinkDetectFlag(false);
            }

            // The threshold is written "12.10.0" here but "12.10" in the next two blocks. The
            // outcome for versions exactly at that point depends on how compareVersion treats a
            // trailing zero part.
            if (CatalogReader.compareVersion(version, "12.10.0") >= 0){
                logger.info("Setting the setMicrosoft365AliasFlag to true");
                setWriteMicrosoft365AliasFlag(true);
            }
            else{
                logger.info("Setting the setMicrosoft365AliasFlag to false");
                setWriteMicrosoft365AliasFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10") >= 0){
                logger.info("Setting the setWriteCaIssuerFlag to true");
                setWriteCaIssuerFlag(true);
            }
            else{
                logger.info("Setting the setWriteCaIssuerFlag to false");
                setWriteCaIssuerFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10") >= 0){
                logger.info("Setting the setWriteWebSocketFlag to true");
                setWriteWebSocketFlag(true);
            }
            else{
                logger.info("Setting the setWriteWebSocketFlag to false");
                setWriteWebSocketFlag(false);
            }

            if (CatalogReader.compareVersion(version, "12.10.4") >= 0){
                logger.info("Setting the setWriteLoginBlockFlag to true");
                setWriteLoginBlockFlag(true);
            }
            else{
                logger.info("Setting the setWriteLoginBlockFlag to false");
                setWriteLoginBlockFlag(false);
            }

            // The threshold is 12.2, not the 12.10 used by the blocks around it, so this flag
            // turns on much earlier than its position suggests.
            if (CatalogReader.compareVersion(version, "12.2") >= 0){
                logger.info("Setting the setWriteArpSpoofFlag to true");
                setWriteArpSpoofFlag(true);
            }
            else{
                logger.info("Setting the setWriteArpSpoofFlag to false");
                setWriteArpSpoofFlag(false);
            }

        }catch(Exception e){
            // The exception is passed as the second argument so the logger records its stack trace
            // as well as its message.
            logger.error("Error setting the version dependent properties for managed device:" + e , e);
        }
    }

}
