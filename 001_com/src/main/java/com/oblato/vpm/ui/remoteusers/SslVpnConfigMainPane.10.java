package com.oblato.vpm.ui.remoteusers;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Settings pane for remote-user SSL VPN configuration. All its display text and its size are held
 * in static fields, so every instance shares one set of localized values, and a reload changes
 * them for all panes at once.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
    /**
     * Bundle that initLocalization reads every key from. It is not assigned here, so it must be
     * set before initLocalization runs.
     */
    static ResourceBundle res;

    /**
     * Pane size in pixels, read from the bundle. It stays 0 unless the bundle supplies an integer
     * for the matching key.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * Localized labels and messages. Each one stays null until initLocalization finds its key, so
     * code that uses them must allow for null when a key is absent.
     */
    private static String addBtn;
    private static String removeBtn;
    private static String secondsLbl;
    private static String minutesLbl;
    private static String encryptionLbl;
    private static String authenticationLbl;
    private static String primaryLbl;
    private static String backupLbl;
    private static String advancedTabLbl;
    private static String generalTabLbl;
    private static String authenticationTabLbl;
    private static String authenticationServerBorderTitle;
    private static String authenticationServerSettingsBorderTitle;
    private static String a3DESFeatureKeyIsRequiredMsg;
    private static String authServerisNotConfiguredMsg;
    private static String whenYouActivateMobileVPNWithSSLHTMLDescrLbl;
    private static String typeOrSelectAFireboxDescrLbl;
    private static String virtualIpAddrPoolBorderTitle;
    private static String enterASubnetToBeUsedAsAVADescrLbl;
    private static String bridgeAddrPoolDescrLbl;
    private static String activateMobileVPNWithSSLChkBox;
    private static String authServersDescrLbl;
    /**
     * Keyboard mnemonic for the configure button. It stays '\0' unless the bundle supplies a
     * non-null value for "ui.configureBtn.mne".
     */
    private static char configureBtnMne;
    private static String configureBtn;
    private static String makeDefaultBtn;
    private static String defaultTxt;
    private static String nameColHeader;
    private static String typeColHeader;
    private static String selectColHeader;
    private static String authServerColHeader;
    private static String forceUsersToAuthenticateChkBox;
    private static String autoReconnectChkBoxLbl;
    private static String allowSSLClientRememberConnectionChkBox;
    private static String version11_8Text;
    private static String forceAllClientTrafficThroughTunnelChkBox;
    private static String allowAccessToNetworksConnectedRadioBtn;
    private static String specifyAllowedResourcesRadioBtn;
    private static String protocolLbl;
    private static String portLbl;
    private static String keepAliveLbl;
    private static String renegDataChannelLbl;
    private static String intervalLbl;
    private static String timeoutLbl;
    private static String domainNameLbl;
    private static String dnsServersLbl;
    private static String winsServersLbl;
    private static String restoreDefaultsBtn;
    private static String fireboxIPAddressesBorderTitle;
    private static String ipAddressPoolBorderTitle;
    private static String dnsAndWINSServersBorderTitle;
    private static String routedModeLbl;
    private static String bridgeModeLbl;
    private static String brigdeToIntfLbl;
    private static String startAddressLbl;
    private static String endAddressLbl;
    private static String usersAndGroupsLbl;
    private static String usrgrpAddBtn;
    private static String usrgrpRemoveBtn;
    private static String usrgrpTypeLbl;
    private static String groupTxt;
    private static String userTxt;
    private static String authServerLbl;
    private static String nameLbl;
    private static String disablingMobileVPNWithSSLWillDisassociateMsg;
    private static String couldntActivateMobileVPNWithSSLMsg;
    private static String pleaseEnterAValidFireboxIPAddressMsg;
    private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
    private static String primaryAndBackupFireboxIPAddressesMsg;
    private static String pleaseEnterAnAllowedResourceMsg;
    private static String pleaseEnterAValidAddressPoolMsg;
    private static String address00000CannotBeUsedMsg;
    private static String addressPoolMustBeLargeerThan30NetworkMsg;
    private static String addressPoolIsNotANetworkAddressMsg;
    private static String addressPoolIPOf0000IsNotAllowedMsg;
    private static String firstOctetOfTheIPCannotBe0or127Msg;
    private static String firstOctetOfTheIPCannotBeOver223Msg;
    private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
    private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
    private static String toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
    private static String overlapsWithIPSecGroupMsg;
    private static String overlapsWithPPTPGroupMsg;
    private static String portNumMsg;
    private static String listeningPortConfiguredForSSLVPNIsAReservedPortMsg;
    private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
    private static String pleaseMakeSureConflictingPoliciesMsg;
    private static String keepAliveIntervalStatusMsg;
    private static String keepAliveTimeoutStatusMsg;
    private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
    private static String pleaseEnterAValidDomainNameMsg;
    private static String invalidDNSServerIP;
    private static String invalidWINSServerIP;
    private static String yourFireboxAllowsUsersMsg;
    private static String yourFireboxAllowsUserMsg;
    private static String noBridgeInterfaceMsg;
    private static String selBridgeToInterfaceMsg;
    private static String sameSubnetOfInterfaceMsg;

    /**
     * Copies localized values from res into the static fields. A field is overwritten only when
     * its lookup returns non-null, so a missing key keeps whatever the field held before: the Java
     * default on the first call, or the value from an earlier call on later calls. All lookups
     * share one try block, so the order of the steps matters. If a step throws, every field after
     * it keeps its old value and every field before it keeps the new one.
     */
    private static void initLocalization() {
        try {
            // Boxed so a missing key can show up as null. The null check has to come before the
            // value is unboxed into the int fields, or a missing key would throw
            // NullPointerException.
            Integer I;
            // Width and height are read separately, so a bundle may override just one of them.
            if ((I = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.width")) != null) {
                rootPaneWidth = I;
            }
            if ((I = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.height")) != null) {
                rootPaneHeight = I;
            }
            // S is reused for every string lookup. Each condition assigns it and then tests it, so
            // a value from one key never reaches the next field.
            String S;
            // Keys with the bare "ui." or "msg." prefix are looked up without the class name. The
            // "SslVpnConfigMainPane." keys are specific to this pane. Renaming a field does not
            // change the key it reads.
            if ((S = LocalizeUtils.getResStr(res, "ui.addBtn")) != null) {
                addBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null) {
                removeBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.secondsLbl")) != null) {
                secondsLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.minutesLbl")) != null) {
                minutesLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.encryptionLbl")) != null) {
                encryptionLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationLbl")) != null) {
                authenticationLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.primaryLbl")) != null) {
                primaryLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.backupLbl")) != null) {
                backupLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.advancedTabLbl")) != null) {
                advancedTabLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.generalTabLbl")) != null) {
                generalTabLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationTabLbl")) != null) {
                authenticationTabLbl = S;
            }
            // This key and the next one differ only by the class prefix, and they fill two
            // different fields. The general key sets authenticationServerBorderTitle, and the
            // prefixed key sets authenticationServerSettingsBorderTitle. Keep the pairing when
            // editing either one.
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationServerBorderTitle")) != null) {
                authenticationServerBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authenticationServerBorderTitle")) != null) {
                authenticationServerSettingsBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.a3DESFeatureKeyIsRequiredMsg")) != null) {
                a3DESFeatureKeyIsRequiredMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.authServerisNotConfiguredMsg")) != null) {
                authServerisNotConfiguredMsg = S;
            }
            // The key ends in "2" while the field name does not. The bundle must contain the
            // suffixed key, or the field stays unset.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.whenYouActivateMobileVPNWithSSLHTMLDescrLbl2")) != null) {
                whenYouActivateMobileVPNWithSSLHTMLDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.typeOrSelectAFireboxDescrLbl")) != null) {
                typeOrSelectAFireboxDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.virtualIpAddrPoolBorderTitle")) != null) {
                virtualIpAddrPoolBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.enterASubnetToBeUsedAsAVADescrLbl")) != null) {
                enterASubnetToBeUsedAsAVADescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.bridgeAddrPoolDescrLbl")) != null) {
                bridgeAddrPoolDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.activateMobileVPNWithSSLChkBox")) != null) {
                activateMobileVPNWithSSLChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authServersDescrLbl")) != null) {
                authServersDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.configureBtn")) != null) {
                configureBtn = S;
            }
            // The mnemonic is the first character of the resource value, and any characters after
            // it are ignored. An empty value makes charAt(0) throw
            // StringIndexOutOfBoundsException. The catch below takes that exception, so every
            // lookup after this one is skipped and those fields keep their previous values.
            if ((S = LocalizeUtils.getResStr(res, "ui.configureBtn.mne")) != null) {
                configureBtnMne = S.charAt(0);
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.makeDefaultBtn")) != null) {
                makeDefaultBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.defaultTxt")) != null) {
                defaultTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.nameColHeader")) != null) {
                nameColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.typeColHeader")) != null) {
                typeColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.selectColHeader")) != null) {
                selectColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authServerColHeader")) != null) {
                authServerColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.forceUsersToAuthenticateChkBox")) != null) {
                forceUsersToAuthenticateChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.autoReconnectChkBoxLbl")) != null) {
                autoReconnectChkBoxLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowSSLClientRememberConnectionChkBox")) != null) {
                allowSSLClientRememberConnectionChkBox = S;
            }
            // The text for the "version11_8" label comes from the bundle like every other field.
            // This method does not check it or compare it against anything.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.version11_8Text")) != null) {
                version11_8Text = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.forceAllClientTrafficThroughTunnelChkBox")) != null) {
                forceAllClientTrafficThroughTunnelChkBox = S;
            }
            // The key carries a ".1" suffix that the field name does not have. The lookup needs
            // the exact suffixed key.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowAccessToNetworksConnectedRadioBtn.1")) != null) {
                allowAccessToNetworksConnectedRadioBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.specifyAllowedResourcesRadioBtn")) != null) {
                specifyAllowedResourcesRadioBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.protocolLbl")) != null) {
                protocolLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.portLbl")) != null) {
                portLbl = S;
            }
            // Data-port and config-port labels are looked up under their own keys, separate from
            // the general port label above.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dataProtoPortLbl")) != null) {
                dataProtoPortLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.configProtoPortLbl")) != null) {
                configProtoPortLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveLbl")) != null) {
                keepAliveLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.renegDataChannelLbl")) != null) {
                renegDataChannelLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.intervalLbl")) != null) {
                intervalLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.timeoutLbl")) != null) {
                timeoutLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.domainNameLbl")) != null) {
                domainNameLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsServersLbl")) != null) {
                dnsServersLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.winsServersLbl")) != null) {
                winsServersLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.restoreDefaultsBtn")) != null) {
                restoreDefaultsBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.fireboxIPAddressesBorderTitle")) != null) {
                fireboxIPAddressesBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.ipAddressPoolBorderTitle")) != null) {
                ipAddressPoolBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsAndWINSServersBorderTitle")) != null) {
                dnsAndWINSServersBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.routedModeLbl")) != null) {
                routedModeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.bridgeModeLbl")) != null) {
                bridgeModeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.brigdeToIntfLbl")) != null) {
                brigdeToIntfLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.startAddressLbl")) != null) {
                startAddressLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.endAddressLbl")) != null) {
                endAddressLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.networkingDescrLbl")) != null) {
                networkingDescrLbl = S;
            }
            // Like the description label earlier, this key ends in "2" and the field name does
            // not.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usersAndGroupsLbl2")) != null) {
                usersAndGroupsLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpAddBtn")) != null) {
                usrgrpAddBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpRemoveBtn")) != null) {
                usrgrpRemoveBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpTypeLbl")) != null) {
                usrgrpTypeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.groupTxt")) != null) {
                groupTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.userTxt")) != null) {
                userTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authServerLbl")) != null) {
                authServerLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.nameLbl")) != null) {
                nameLbl = S;
            }
            // The entries from here on are message texts rather than control labels. They sit in
            // the same try block, so they are subject to the same stop-on-first-failure behavior.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.disablingMobileVPNWithSSLWillDisassociateMsg")) != null) {
                disablingMobileVPNWithSSLWillDisassociateMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.couldntActivateMobileVPNWithSSLMsg")) != null) {
                couldntActivateMobileVPNWithSSLMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidFireboxIPAddressMsg")) != null) {
                pleaseEnterAValidFireboxIPAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidBackupFireboxIPAddressMsg")) != null) {
                pleaseEnterAValidBackupFireboxIPAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.primaryAndBackupFireboxIPAddressesMsg")) != null) {
                primaryAndBackupFireboxIPAddressesMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAnAllowedResourceMsg")) != null) {
                pleaseEnterAnAllowedResourceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidAddressPoolMsg")) != null) {
                pleaseEnterAValidAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.address00000CannotBeUsedMsg")) != null) {
                address00000CannotBeUsedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolMustBeLargeerThan30NetworkMsg")) != null) {
                addressPoolMustBeLargeerThan30NetworkMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolIsNotANetworkAddressMsg")) != null) {
                addressPoolIsNotANetworkAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolIPOf0000IsNotAllowedMsg")) != null) {
                addressPoolIPOf0000IsNotAllowedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBe0or127Msg")) != null) {
                firstOctetOfTheIPCannotBe0or127Msg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBeOver223Msg")) != null) {
                firstOctetOfTheIPCannotBeOver223Msg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithIPSecGroupMsg")) != null) {
                overlapsWithIPSecGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithPPTPGroupMsg")) != null) {
                overlapsWithPPTPGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.portNumMsg")) != null) {
                portNumMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.listeningPortConfiguredForSSLVPNIsAReservedPortMsg")) != null) {
                listeningPortConfiguredForSSLVPNIsAReservedPortMsg = S;
            }
            // The config-port messages are read separately from the listening-port messages just
            // above. The two port kinds can therefore be reported with different wording.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.configPortNumMsg")) != null) {
                configPortNumMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.configPortConfiguredForSSLVPNIsAReservedPortMsg")) != null) {
                configPortConfiguredForSSLVPNIsAReservedPortMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg")) != null) {
                primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseMakeSureConflictingPoliciesMsg")) != null) {
                pleaseMakeSureConflictingPoliciesMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveIntervalStatusMsg")) != null) {
                keepAliveIntervalStatusMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveTimeoutStatusMsg")) != null) {
                keepAliveTimeoutStatusMsg = S;
            }
            // Only the message text is loaded here. The rule it describes, that the timeout must
            // be at least twice the interval, is not checked in this method.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg")) != null) {
                keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidDomainNameMsg")) != null) {
                pleaseEnterAValidDomainNameMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.invalidDNSServerIP")) != null) {
                invalidDNSServerIP = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.invalidWINSServerIP")) != null) {
                invalidWINSServerIP = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUsersMsg")) != null) {
                yourFireboxAllowsUsersMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUserMsg")) != null) {
                yourFireboxAllowsUserMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.selBridgeToInterfaceMsg")) != null) {
                selBridgeToInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.sameSubnetOfInterfaceMsg")) != null) {
                sameSubnetOfInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.samePrimaryIpMsg")) != null) {
                samePrimaryIpMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.removeUsrGroupConfirmationMsg")) != null) {
                removeUsrGroupConfirmationMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.resetUsersGroupsWithFireboxDBMsg")) != null) {
                resetUsersGroupsWithFireboxDBMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.enterAtLeastOneUserOrGroupMsg")) != null) {
                enterAtLeastOneUserOrGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerMsg")) != null) {
                selAtLeastOneAuthServerMsg = S;
            }
            // These three keys use the bare "msg." prefix instead of the class prefix. They are
            // resolved from the bundle's general message keys.
            if ((S = LocalizeUtils.getResStr(res, "msg.fireboxAddrsNotMatchedMsg")) != null) {
                fireboxAddrsNotMatchedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.poolOverlapFireClusterIPAddrMsg")) != null) {
                poolOverlapFireClusterIPAddrMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.overlapsWithMobileVPNWithL2TPMsg")) != null) {
                overlapsWithMobileVPNWithL2TPMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.mobileVPNWithConfiguredByServerMsg")) != null) {
                mobileVPNWithConfiguredByServerMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.fireboxDBSharedByServerMsg")) != null) {
                fireboxDBSharedByServerMsg = S;
            }
            // The key ends in ".1" while the field name does not. It must match the bundle
            // exactly.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.mgmtTunnelEnabledLbl.1")) != null) {
                mgmtTunnelEnabledLbl = S;
            }
            // The "...Name" entries from here on are loaded the same way as the labels. If a key
            // is absent, the field keeps its earlier value.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowResourcesName")) != null) {
                allowResourcesName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.encryptionName")) != null) {
                encryptionName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authenticationName")) != null) {
                authenticationName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveIntervalName")) != null) {
                keepAliveIntervalName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveTimeoutName")) != null) {
                keepAliveTimeoutName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.renegDataChannelName")) != null) {
                renegDataChannelName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.domainNameName")) != null) {
                domainNameName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsServersName")) != null) {
                dnsServersName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.winsServersName")) != null) {
                winsServersName = S;
            }
            // The key uses the "ui." segment even though the field name ends in Msg. Keep the key
            // as written when the bundle changes.
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.noBridgeInterfaceMsg")) != null) {
                noBridgeInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithBridgeInterfaceMsg")) != null) {
                overlapsWithBridgeInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.clientsLbl")) != null) {
                clientsLbl = S;
            }
        } catch (Throwable e) {
            // The failure is reported twice, once as a stack trace on standard error and once
            // through the log4j logger.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }


}
