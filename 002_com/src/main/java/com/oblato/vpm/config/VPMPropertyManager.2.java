package com.oblato.vpm.config;

import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ArrayList;

/**
 * Holds boolean flags that control which settings are written, with their setters and getters,
 * plus one list of IPsec proposals to skip.
 */
public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener {

    /**
     * Every flag from here down to logRateFlag starts true except tdrDeprecatedFlag, so a new
     * instance reports true for them until a setter changes them.
     */
    private boolean writeDeviceFlag = true;
    private boolean writeLogServerTypeFlag = true;
    private boolean writeGEOBlockingFlag = true;
    private boolean writeTcFlag = true;
    /**
     * Starts false, unlike the flags around it. Its accessors, setTdrDeprecatedFlag and
     * getTdrDeprecatedFlag, drop the Write prefix used by most others.
     */
    private boolean tdrDeprecatedFlag = false;
    private boolean writeConnectWiseFlag = true;
    private boolean writeAutotaskFlag = true;
    private boolean writeHttpContentActFlag = true;
    private boolean writeImapProxyFlag = true;
    private boolean writeDHCPBridgeMode = true;
    private boolean writeAptCredentialFieldFlag = true;
    private boolean writeHTTPSExceptionListFlag = true;
    private boolean writeTLSProfilesFlag = true;
    private boolean writeClientlessVpnFlag = true;
    private boolean writeMuVpnIkev2Flag = true;
    private boolean writeBovpnTlsClientFlag = true;
    private boolean writeSslServerModeFlag = true;
    private boolean writeHttpsTlsFlag = true;
    private boolean writePop3SmtpTlsFlag = true;
    private boolean writePolicyGeoLocationFlag = true;
    private boolean writeSnmpPassEncryptedFlag = true;
    private boolean writeDyndnsPassEncryptedFlag = true;
    private boolean writeMuvpnDnsSettingsFlag = true;
    private boolean writeGlobalWBExceptionsFlag = true;
    private boolean writeImapStarttlsSettingsFlag = true;
    private boolean writePolicyGeoLocationActionFlag = true;
    private boolean writeHttpWarnMsgFlag = true;
    private boolean writeNetflowHostInFlag = true;
    private boolean writeServerRegionCloudmarkFlag = true;
    /**
     * caseSensitivityReminder, interfaceMonitorReminder, logRateFlag and vlanPcpFlag are read
     * through is-prefixed getters, while the other flags use get-prefixed ones; callers must use
     * each name as it stands.
     */
    private boolean caseSensitivityReminder = true;
    private boolean interfaceMonitorReminder = true;
    private boolean writePptpFieldFlag = true;
    private boolean writeGCMFlag = true;
    private boolean writeSdWanActionsFlag = true;
    /**
     * These two fields are public and also have accessors, so code may assign them directly; the
     * getter always reports the last value written by either route. The accessors for
     * writeSourcePortFilter are named setSourcePortFilterFlag and getSourcePortFilterFlag, without
     * the Write prefix, so a search on the field name alone will not find them.
     */
    public boolean write12_3TrafficTypesFlag = true;
    public boolean writeSourcePortFilter = true;
    private boolean writePingIcmpV6Flag = true;
    private boolean logRateFlag = true;

    /**
     * vlanPcpFlag and writeAuthPointDomain start false while writeDnsSettingsFlag starts true. All
     * three are public, so direct assignment and the setters change the same value. The accessors
     * for writeAuthPointDomain add a Flag suffix: setWriteAuthPointDomainFlag and
     * getWriteAuthPointDomainFlag.
     */
    public boolean vlanPcpFlag = false;
    public boolean writeAuthPointDomain = false;
    public boolean writeDnsSettingsFlag = true;

    /**
     * These four are private and start false, so they can only be changed through their setters.
     */
    private boolean writeAPTProxyServerFlag = false;
    private boolean writeShowGeoDenyPageFlag = false;
    private boolean writeIntfGarpFlag = false;
    private boolean writeSdwanMembersFlag = false;

    /**
     * These nine start false, unlike most flags above, and are public, so they can be changed
     * through their setters or by assigning the field; the getter returns whichever was written
     * last.
     */
    public boolean writeTorBlockingFlag = false;
    public boolean writeRouteDistanceFlag = false;
    public boolean writeLdapsCertIdFlag = false;
    public boolean writeRoutingLinkDetectFlag = false;
    public boolean writeMicrosoft365AliasFlag = false;
    public boolean writeCaIssuerFlag = false;
    public boolean writeWebSocketFlag = false;
    public boolean writeLoginBlockFlag = false;
    public boolean writeArpSpoofFlag = false;

    /**
     * The list starts empty rather than null, so a caller that never uses the setter gets no
     * proposals to skip and can iterate without a null check.
     */
    private ArrayList<String> writeSkipIpsecProposalList = new ArrayList<>();

    /**
     * @param writeDeviceFlag
     *            the writeDeviceFlag to set
     */
    public void setWriteDeviceFlag(boolean writeDeviceFlag) {
        // Setters in this class only store the value given; they check nothing and change no other
        // field.
        this.writeDeviceFlag = writeDeviceFlag;
    }

    public void setWriteLogServerTypeFlag(boolean writeLogServerTypeFlag) {
        this.writeLogServerTypeFlag = writeLogServerTypeFlag;
    }

    public boolean getWriteLogServerTypeFlag() {
        return writeLogServerTypeFlag;
    }

    /**
     * @param writeGEOBlockingFlag
     *            the writeGEOBlockingFlag to set
     */
    public void setWriteGEOBlockingFlag(boolean writeGEOBlockingFlag) {
        this.writeGEOBlockingFlag = writeGEOBlockingFlag;
    }

    /**
     * @return the GEO Blocking Flag
     */
    public boolean getWriteGEOBlockingFlag() {
        return writeGEOBlockingFlag;
    }

    /**
     * @param writeTcFlag
     *            the writeTcFlag to set
     */
    public void setWriteTCFlag(boolean writeTcFlag) {
        // The accessor names spell TC in capitals while the field is writeTcFlag, so look for both
        // spellings when renaming.
        this.writeTcFlag = writeTcFlag;
    }

    /**
     * @return the TC Flag
     */
    public boolean getWriteTCFlag() {
        return writeTcFlag;
    }

    public void setTdrDeprecatedFlag(boolean tdrDeprecatedFlag) {
        this.tdrDeprecatedFlag = tdrDeprecatedFlag;
    }

    public boolean getTdrDeprecatedFlag() {
        return tdrDeprecatedFlag;
    }

    /**
     * @param writeConnectWiseFlag
     * Set the connectwise flag
     */
    public void setWriteConnectWiseFlag(boolean writeConnectWiseFlag) {
        this.writeConnectWiseFlag = writeConnectWiseFlag;
    }

    /**
     * Get the connectwise flag
     */
    public boolean getWriteConnectWiseFlag() {
        return writeConnectWiseFlag;
    }

    /**
     * @param writeAutotaskFlag
     *            the writeAutotaskFlag to set
     */
    public void setWriteAutotaskFlag(boolean writeAutotaskFlag) {
        this.writeAutotaskFlag = writeAutotaskFlag;
    }

    /**
     * @return the autotaskflag
     */
    public boolean getWriteAutotaskFlag() {
        return writeAutotaskFlag;
    }

    /**
     * @param writeImapProxyFlag
     *            the writeImapProxyFlag to set
     */
    public void setWriteImapProxyFlag(boolean writeImapProxyFlag) {
        this.writeImapProxyFlag = writeImapProxyFlag;
    }

    /**
     * @return the imapproxyflag
     */
    public boolean getWriteImapProxyFlag() {
        return writeImapProxyFlag;
    }

    /**
     * @param writeDHCPBridgeMode the writeDHCPBridgeMode to set
     */
    public void setWriteDHCPBridgeMode(boolean writeDHCPBridgeMode) {
        this.writeDHCPBridgeMode = writeDHCPBridgeMode;
    }

    /**
     * @return the writeDHCPBridgeMode
     */
    public boolean getWriteDHCPBridgeMode() {
        return this.writeDHCPBridgeMode;
    }

    /**
     * @param writeAptCredentialFieldFlag
     *            the writeAptCredentialFieldFlag to set
     */
    public void setWriteAptCredentialFieldFlag(boolean writeAptCredentialFieldFlag) {
        this.writeAptCredentialFieldFlag = writeAptCredentialFieldFlag;
    }

    /**
     * @return the aptCredentialFlag
     */
    public boolean getWriteAptCredentialFieldFlag() {
        return writeAptCredentialFieldFlag;
    }

    /**
     * @param writeHTTPSExceptionListFlag the writeHTTPSExceptionListFlag to set
     */
    public void setWriteHTTPSExceptionListFlag(boolean writeHTTPSExceptionListFlag) {
        this.writeHTTPSExceptionListFlag = writeHTTPSExceptionListFlag;
    }

    /**
     * @return the HTTPSExceptionListFlag
     */
    public boolean getWriteHTTPSExceptionListFlag() {
        return writeHTTPSExceptionListFlag;
    }

    /**
     * @param writeHttpContentActFlag
     *            the writeHttpContentActFlag to set
     */
    public void setWriteHttpContentActFlag(boolean writeHttpContentActFlag) {
        this.writeHttpContentActFlag = writeHttpContentActFlag;
    }

    /**
     * @return the httpContentActFlag
     */
    public boolean getWriteHttpContentActFlag() {
        return writeHttpContentActFlag;
    }

    /**
     * @param writePptpFieldFlag the writePptpFieldFlag to set
     */
    public void setWritePptpFieldFlag(boolean writePptpFieldFlag) {
        this.writePptpFieldFlag = writePptpFieldFlag;
    }

    /**
     * @return the pptpFieldFlag
     */
    public boolean getWritePptpFieldFlag() {
        return writePptpFieldFlag;
    }

    /**
     * @param writeTLSProfilesFlag the writeTLSProfilesFlag to set
     */
    public void setWriteTLSProfilesFlag(boolean writeTLSProfilesFlag) {
        this.writeTLSProfilesFlag = writeTLSProfilesFlag;
    }

    /**
     * @return the writeTLSProfilesFlag
     */
    public boolean getWriteTLSProfilesFlag() {
        return writeTLSProfilesFlag;
    }

    /**
     * @param writeSkipIpsecProposalList the skipIpsecProposalList to set
     */
    public void setWriteSkipIpsecProposalList(ArrayList<String> writeSkipIpsecProposalList) {
        // The list passed in is kept as it is, not copied, so later changes the caller makes to it
        // show through the getter. Passing null makes the getter return null rather than an empty
        // list.
        this.writeSkipIpsecProposalList = writeSkipIpsecProposalList;
    }

    /**
     * @return the skipIpsecProposalList
     */
    public ArrayList<String> getWriteSkipIpsecProposalList() {
        // Returns the live list held by this object, so adding to or clearing the returned list
        // changes what every later caller sees.
        return writeSkipIpsecProposalList;
    }

    public void setWriteClientlessVpnFlag(boolean writeClientlessVpnFlag) {
        this.writeClientlessVpnFlag = writeClientlessVpnFlag;
    }

    public boolean getWriteClientlessVpnFlag() {
        return writeClientlessVpnFlag;
    }

    public void setWriteMuVpnIkev2Flag(boolean writeMuVpnIkev2Flag) {
        this.writeMuVpnIkev2Flag = writeMuVpnIkev2Flag;
    }

    public boolean getWriteMuVpnIkev2Flag() {
        return writeMuVpnIkev2Flag;
    }

    public void setWriteBovpnTlsClientFlag(boolean writeBovpnTlsClientFlag) {
        this.writeBovpnTlsClientFlag = writeBovpnTlsClientFlag;
    }

    public boolean getWriteBovpnTlsClientFlag() {
        return writeBovpnTlsClientFlag;
    }

    public void setWriteSslServerModeFlag(boolean writeSslServerModeFlag) {
        this.writeSslServerModeFlag = writeSslServerModeFlag;
    }

    public boolean getWriteSslServerModeFlag() {
        return writeSslServerModeFlag;
    }

    public void setWriteHttpsTlsFlag(boolean writeHttpsTlsFlag) {
        this.writeHttpsTlsFlag = writeHttpsTlsFlag;
    }

    public boolean getWriteHttpsTlsFlag() {
        return writeHttpsTlsFlag;
    }

    /**
     * @param writeGCMFlag the writeGCMFlag to set
     */
    public void setWriteGCMFlag(boolean writeGCMFlag) {
        this.writeGCMFlag = writeGCMFlag;
    }

    /**
     * @return the writeGCMFlag
     */
    public boolean getWriteGCMFlag() {
        return writeGCMFlag;
    }

    public void setWritePop3SmtpTlsFlag(boolean writePop3SmtpTlsFlag) {
        this.writePop3SmtpTlsFlag = writePop3SmtpTlsFlag;
    }

    public boolean getWritePop3SmtpTlsFlag() {
        return writePop3SmtpTlsFlag;
    }

    public void setWritePolicyGeoLocationFlag(boolean writePolicyGeoLocationFlag) {
        this.writePolicyGeoLocationFlag = writePolicyGeoLocationFlag;
    }

    public boolean getWritePolicyGeoLocationFlag() {
        return writePolicyGeoLocationFlag;
    }

    public void setWriteSnmpPassEncryptedFlag(boolean writeSnmpPassEncryptedFlag) {
        this.writeSnmpPassEncryptedFlag = writeSnmpPassEncryptedFlag;
    }

    public boolean getWriteSnmpPassEncryptedFlag() {
        return writeSnmpPassEncryptedFlag;
    }

    public void setWriteDyndnsPassEncryptedFlag(boolean writeDyndnsPassEncryptedFlag) {
        this.writeDyndnsPassEncryptedFlag = writeDyndnsPassEncryptedFlag;
    }

    public boolean getWriteDyndnsPassEncryptedFlag() {
        return writeDyndnsPassEncryptedFlag;
    }

    public void setWriteMuvpnDnsSettingsFlag(boolean writeMuvpnDnsSettingsFlag) {
        this.writeMuvpnDnsSettingsFlag = writeMuvpnDnsSettingsFlag;
    }

    public boolean getWriteMuvpnDnsSettingsFlag() {
        return writeMuvpnDnsSettingsFlag;
    }

    /**
     * @param writeImapStarttlsSettingsFlag the writeImapStarttlsSettingsFlag to set
     */
    public void setWriteImapStarttlsSettingsFlag(boolean writeImapStarttlsSettingsFlag) {
        this.writeImapStarttlsSettingsFlag = writeImapStarttlsSettingsFlag;
    }

    /**
     * @return the writeImapStarttlsSettingsFlag
     */
    public boolean getWriteImapStarttlsSettingsFlag() {
        return writeImapStarttlsSettingsFlag;
    }

    /**
     * @param writeGlobalWBExceptionsFlag the writeGlobalWBExceptionsFlag to set
     */
    public void setWriteGlobalWBExceptionsFlag(boolean writeGlobalWBExceptionsFlag) {
        this.writeGlobalWBExceptionsFlag = writeGlobalWBExceptionsFlag;
    }

    /**
     * @return the writeGlobalWBExceptionsFlag
     */
    public boolean getWriteGlobalWBExceptionsFlag() {
        return writeGlobalWBExceptionsFlag;
    }


    /**
     * @param writePolicyGeoLocationActionFlag the writePolicyGeoLocationActionFlag to set
     */
    public void setWritePolicyGeoLocationActionFlag(boolean writePolicyGeoLocationActionFlag) {
        this.writePolicyGeoLocationActionFlag = writePolicyGeoLocationActionFlag;
    }

    /**
     * @return the writePolicyGeoLocationActionFlag
     */
    public boolean getWritePolicyGeoLocationActionFlag() {
        return writePolicyGeoLocationActionFlag;
    }

    /**
     * @param writeSdWanActionsFlag the writeSdWanActionsFlag to set
     */
    public void setWriteSdWanActionsFlag(boolean writeSdWanActionsFlag) {
        this.writeSdWanActionsFlag = writeSdWanActionsFlag;
    }

    /**
     * @return the writeSdWanActionsFlag
     */
    public boolean getWriteSdWanActionsFlag() {
        return writeSdWanActionsFlag;
    }

    /**
     * @param write12_3TrafficTypesFlag the write12_3TrafficTypesFlag to set
     */
    public void setWrite12_3TrafficTypesFlag(boolean write12_3TrafficTypesFlag) {
        this.write12_3TrafficTypesFlag = write12_3TrafficTypesFlag;
    }

    /**
     * @return the write12_3TrafficTypesFlag
     */
    public boolean getWrite12_3TrafficTypesFlag() {
        return write12_3TrafficTypesFlag;
    }

    /**
     * @param writeHttpWarnMsgFlag the writeHttpWarnMsgFlag to set
     */
    public void setWriteHttpWarnMsgFlag(boolean writeHttpWarnMsgFlag) {
        this.writeHttpWarnMsgFlag = writeHttpWarnMsgFlag;
    }

    /**
     * @return the writeHttpWarnMsgFlag
     */
    public boolean getWriteHttpWarnMsgFlag() {
        return writeHttpWarnMsgFlag;
    }

    /**
     * @param writeNetflowHostInFlag the writeNetflowHostInFlag to set
     */
    public void setWriteNetFlowHostInFlag(boolean writeNetflowHostInFlag) {
        // The accessor names spell NetFlow with a capital F while the field is
        // writeNetflowHostInFlag, so look for both spellings when renaming.
        this.writeNetflowHostInFlag = writeNetflowHostInFlag;
    }

    /**
     * @return the writeNetflowHostInFlag
     */
    public boolean getWriteNetFlowHostInFlag() {
        return writeNetflowHostInFlag;
    }

    /**
     * @param writeServerRegionCloudmarkFlag the writeServerRegionCloudmarkFlag to set
     */
    public void setWriteServerRegionCloudmarkFlag(boolean writeServerRegionCloudmarkFlag) {
        this.writeServerRegionCloudmarkFlag = writeServerRegionCloudmarkFlag;
    }

    /**
     * @return the writeServerRegionCloudmarkFlag
     */
    public boolean getWriteServerRegionCloudmarkFlag() {
        return writeServerRegionCloudmarkFlag;
    }


    /**
     * @param writeSourcePortFilter the writeSourcePortFilter to set
     */
    public void setSourcePortFilterFlag(boolean writeSourcePortFilter) {
        this.writeSourcePortFilter = writeSourcePortFilter;
    }

    /**
     * @return the writeSourcePortFilter
     */
    public boolean getSourcePortFilterFlag() {
        return writeSourcePortFilter;
    }

    /**
     * @param writePingIcmpV6Flag the writePingIcmpV6Flag to set
     */
    public void setWritePingIcmpV6Flag(boolean writePingIcmpV6Flag) {
        this.writePingIcmpV6Flag = writePingIcmpV6Flag;
    }

    /**
     * @return the writePingIcmpV6Flag
     */
    public boolean getWritePingIcmpV6Flag() {
        return writePingIcmpV6Flag;
    }

    /**
     * @param writeAPTProxyServerFlag the writeAPTProxyServerFlag to set
     */
    public void setWriteAPTProxyServerFlag(boolean writeAPTProxyServerFlag) {
        this.writeAPTProxyServerFlag = writeAPTProxyServerFlag;
    }

    /**
     * @return the writeAPTProxyServerFlag
     */
    public boolean getWriteAPTProxyServerFlag() {
        return writeAPTProxyServerFlag;
    }

    /**
     * @param writeAuthPointDomain the writeAuthPointDomain to set
     */
    public void setWriteAuthPointDomainFlag(boolean writeAuthPointDomain) {
        this.writeAuthPointDomain = writeAuthPointDomain;
    }

    /**
     * @return writeAuthPointDomain
     */
    public boolean getWriteAuthPointDomainFlag() {
        return writeAuthPointDomain;
    }

    public boolean isCaseSensitivityReminder() {
        return caseSensitivityReminder;
    }

    public void setCaseSensitivityReminder(boolean caseSensitivityReminder) {
        this.caseSensitivityReminder = caseSensitivityReminder;
    }

    public boolean isLogRateFlag() {
        return logRateFlag;
    }

    public void setLogRateFlag(boolean logRateFlag) {
        this.logRateFlag = logRateFlag;
    }

    public boolean isVlanPcpFlag() {
        return vlanPcpFlag;
    }

    public void setVlanPcpFlag(boolean vlanPcpFlag) {
        this.vlanPcpFlag = vlanPcpFlag;
    }

    /**
     * @return the interfaceMonitorReminder
     */
    public boolean isInterfaceMonitorReminder() {
        return interfaceMonitorReminder;
    }

    /**
     * @param interfaceMonitorReminder the interfaceMonitorReminder to set
     */
    public void setInterfaceMonitorReminder(boolean interfaceMonitorReminder) {
        this.interfaceMonitorReminder = interfaceMonitorReminder;
    }

    public boolean getWriteDnsSettingsFlag() {
        return writeDnsSettingsFlag;
    }

    public void setWriteDnsSettingsFlag(boolean writeDnsSettingsFlag) {
        this.writeDnsSettingsFlag = writeDnsSettingsFlag;
    }

    public boolean getWriteShowGeoDenyPageFlag() {
        return writeShowGeoDenyPageFlag;
    }

    public void setWriteShowGeoDenyPageFlag(boolean writeShowGeoDenyPageFlag) {
        this.writeShowGeoDenyPageFlag = writeShowGeoDenyPageFlag;
    }

    public boolean getWriteIntfGarpFlag() {
        return writeIntfGarpFlag;
    }

    public void setWriteIntfGarpFlag(boolean writeIntfGarpFlag) {
        this.writeIntfGarpFlag = writeIntfGarpFlag;
    }

    public boolean getWriteSdwanMembersFlag() {
        return writeSdwanMembersFlag;
    }

    public void setWriteSdwanMembersFlag(boolean writeSdwanMembersFlag) {
        this.writeSdwanMembersFlag = writeSdwanMembersFlag;
    }

    public boolean getWriteTorBlockingFlag() {
        return writeTorBlockingFlag;
    }

    public void setWriteTorBlockingFlag(boolean writeTorBlockingFlag) {
        this.writeTorBlockingFlag = writeTorBlockingFlag;
    }

    public boolean getWriteRouteDistanceFlag() {
        return writeRouteDistanceFlag;
    }

    public void setWriteRouteDistanceFlag(boolean writeRouteDistanceFlag) {
        this.writeRouteDistanceFlag = writeRouteDistanceFlag;
    }

    public boolean getWriteLdapsCertIdFlag() {
        return writeLdapsCertIdFlag;
    }

    public void setWriteLdapsCertIdFlag(boolean writeLdapsCertIdFlag) {
        this.writeLdapsCertIdFlag = writeLdapsCertIdFlag;
    }


    public boolean getWriteRoutingLinkDetectFlag() {
        return writeRoutingLinkDetectFlag;
    }

    public void setWriteRoutingLinkDetectFlag(boolean writeRoutingLinkDetectFlag) {
        this.writeRoutingLinkDetectFlag = writeRoutingLinkDetectFlag;
    }

    public boolean getWriteMicrosoft365AliasFlag() {
        return writeMicrosoft365AliasFlag;
    }

    public void setWriteMicrosoft365AliasFlag(boolean writeMicrosoft365AliasFlag) {
        this.writeMicrosoft365AliasFlag = writeMicrosoft365AliasFlag;
    }

    public boolean getWriteCaIssuerFlag() {
        return writeCaIssuerFlag;
    }

    public void setWriteCaIssuerFlag(boolean writeCaIssuerFlag) {
        this.writeCaIssuerFlag = writeCaIssuerFlag;
    }

    public boolean getWriteWebSocketFlag() {
        return writeWebSocketFlag;
    }

    public void setWriteWebSocketFlag(boolean writeWebSocketFlag) {
        this.writeWebSocketFlag = writeWebSocketFlag;
    }

    public boolean getWriteLoginBlockFlag() {
        return writeLoginBlockFlag;
    }

    public void setWriteLoginBlockFlag(boolean writeLoginBlockFlag) {
        this.writeLoginBlockFlag = writeLoginBlockFlag;
    }

    public boolean getWriteArpSpoofFlag() {
        return writeArpSpoofFlag;
    }

    public void setWriteArpSpoofFlag(boolean writeArpSpoofFlag) {
        this.writeArpSpoofFlag = writeArpSpoofFlag;
    }
}
