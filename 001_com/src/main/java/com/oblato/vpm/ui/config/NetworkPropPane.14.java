package com.oblato.vpm.ui.config;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane for network settings. All its localized labels, column headers and messages are
 * static, so every instance shares the one set loaded by initLocalization.
 */
public class NetworkPropPane extends AbstractPropPane {

    // Object Used for Log File
    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    // The resource bundle to read from
    static ResourceBundle res;

    // Root pane size
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    // Localized texts
    private static String addTxt;
    /**
     * Every text field below starts as null. Each one keeps that value until initLocalization
     * finds its key, so code that reads one before loading, or after a failed load, sees null.
     */
    private static String removeTxt;
    private static String autoConfTxt;
    private static String ipv4IPv6AddrNote;
    private static String ipv4AddrNote;
    private static String firewarePMTitle;
    private static String columnIFInterface;
    private static String columnIFType;
    private static String columnIFName;
    private static String columnIFIP;
    private static String columnIFIP4;
    private static String columnIFIP6;
    private static String columnIFNICConfig;
    private static String columnIFGateway;
    private static String ckbTransparentModeText;
    private static String ckbBridgeModeText;
    private static String ckbMixedModeText;
    /**
     * A char field, not a String. Its default is '\0' until a mnemonic is loaded.
     */
    private static char btnEditMnemonic;
    private static String btnEditSysText;
    private static String btnEditText;
    private static String btnViewText;
    private static String lblDefaultGatewayText;
    private static String interfaceText;
    private static String lblDomainText;
    private static String lblDNSServersText;
    private static String lblWinsServersText;
    private static String dnsServersText;
    private static String winsServersText;
    private static String winsDNSText;
    private static String dynamicText;
    private static String multiWANText;
    private static String selectIntToEditText1;
    private static String ckbTransparentModeToolTipText1;
    private static String ckbTransparentModeText1;
    private static String ckbTransparentModeToolTipText2;
    private static String ckbTransparentModeText2;
    private static String ckbTransparentModeToolTipText3;
    private static String ckbTransparentModeText3;
    private static String ckbTransparentModeText4;
    private static String ckbBrigeVlanIdText;
    private static String vlanIdMsg;
    private static String ckbTransparentModeText5;
    private static String ckbTransparentModeText6;
    private static String ckbTransparentModeText7;
    private static String ckbTransparentModeText8;
    private static String ckbBridgeModeText1;
    private static String ckbBridgeModeText2;
    private static String ckbBridgeModeText3;
    private static String ckbBridgeModeText4;
    private static String labelModeText;
    private static String intfSpeedAutoNegotiateLbl;
    private static String identicalIPAddressMsg;
    private static String defGatewayIsNetworkAddressMsg;
    private static String defGatewayIPExtSubnetMsg;
    private static String defGatewayIPIntSubnetMsg;
    private static String errNoVLANDefinedMsg;
    private static String errNoBridgeDefinedMsg;
    private static String errNoLADefinedMsg;
    private static String intWithIPOnSameSubnetMsg;
    private static String samePrimaryIPOfIntMsg;
    private static String intSecondaryNetworkSystemIPMsg;
    private static String intSecondaryNetworkSystemSameIPMsg;
    private static String intDHCPStartIPSameMsg;
    private static String intDHCPStartIPCantBelongToDropInMsg;
    private static String intDHCPEndIPSameMsg;
    private static String intDHCPEndIPCantBelongToDropInMsg;
    private static String secondaryNetMsg;
    private static String primarySecondaryNetMsg;
    private static String invalidDHCPServerIPRangeMsg;
    private static String haStaticIPMsg;
    private static String remoteUserPPTPMsg;
    private static String replaceHostEntryMsg;
    private static String infoText;
    private static String defGatewayAddedToHostListMsg;
    private static String secondaryPrimaryIPSameForInterfaceMsg;
    private static String secondaryIPHasSameSubnetMsg;
    private static String secondaryIPSameMsg;
    private static String secondaryIPFromSameSubnetMsg;
    private static String missingPhyIntMsg;
    private static String interfaceNameEmptyMsg;
    private static String interfaceInvalidIPMsg;
    private static String missingDHCPServerForIntMsg;
    private static String intHasInvalidDHCPAddressPoolMsg;
    private static String intHasInvalidStartIPInDHCPMsg;
    private static String intHasInvalidEndIPInDHCPMsg;
    private static String intHasInvalidRemoteDHCPIPMsg;
    private static String missingExtInterfaceMsg;
    private static String intHasInvalidStaticIpMsg;
    private static String intHasInvalidDefGatewayIPMsg;
    private static String intStaticAndDefGatewayIPSameMsg;
    private static String missingPPPoEForIntMsg;
    private static String intHasInvalidPPPoEIPMsg;
    private static String intHasEmptyUserNameMsg;
    private static String intHasEmptyPwdMsg;
    private static String intHasUnknownTypeMsg;
    private static String invalidGatewayIPMsg;
    private static String invalidDefGatewayIPMsg;
    private static String invalidDNSServerIP;
    private static String invalidWINSServerIP;
    private static String vlanIntHasNoMember;
    private static String bridgeIntHasNoMember;
    private static String laIntHasNoMember;
    private static String interfaceMsg;
    private static String hasText;
    private static String sText;
    private static String haveText;
    private static String changedExtToNonExtMsg;
    private static String warnText;
    private static String failToUpdateDBForSysParamsMsg;
    private static String failToUpdateDBForIntMsg;
    private static String invalidSystemIP;
  
    /**
     * Initialize the localization of this module With resources
     */
    private static void initLocalization()
    {
        // The whole load runs inside one try block. The first lookup that throws ends the load:
        // fields assigned before it keep their new values, and every field after it keeps its old
        // value. Moving a lookup earlier or later in this list changes whether it survives a
        // failure in another lookup.
        try {
            // The result is an Integer so that a missing size can be seen as null. Assigning null
            // straight to the int field would throw on unboxing and end the whole load. The check
            // also keeps the old size when the key is absent.
            Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.width");
            if( rootPaneWidthRes != null )
                rootPaneWidth = rootPaneWidthRes;
            
            // Same rule as the width: a null result leaves rootPaneHeight unchanged. The int is
            // never unboxed from null.
            Integer rootPaneHeightRes = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.height");
            if( rootPaneHeightRes != null )
                rootPaneHeight = rootPaneHeightRes;
            
            // Every lookup below follows one pattern. A null result leaves the field untouched, so
            // a value loaded earlier is never replaced by null. Keys with a "ui." or "msg." prefix
            // are looked up without the NetworkPropPane prefix.
            String addTxtRes = LocalizeUtils.getResStr(res, "ui.addTxt");
            if( addTxtRes != null )
                addTxt = addTxtRes;
            
            String removeTxtRes = LocalizeUtils.getResStr(res, "ui.removeTxt");
            if( removeTxtRes != null )
                removeTxt = removeTxtRes;
            
            String autoConfTxtRes = LocalizeUtils.getResStr(res, "ui.autoConfTxt");
            if( autoConfTxtRes != null )
                autoConfTxt = autoConfTxtRes;
            
            // Two separate address notes are kept: one keyed for IPv4 and IPv6, one for IPv4 only.
            // They are loaded independently, so either can be present without the other.
            String ipv4IPv6AddrNoteRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4IPv6AddrNote");
            if( ipv4IPv6AddrNoteRes != null )
                ipv4IPv6AddrNote = ipv4IPv6AddrNoteRes;
            
            String ipv4AddrNoteRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4AddrNote");
            if( ipv4AddrNoteRes != null )
                ipv4AddrNote = ipv4AddrNoteRes;
            
            // The column header for the interface is read from a shared "ui." key, not a
            // NetworkPropPane key.
            String columnIFInterfaceRes = LocalizeUtils.getResStr(res, "ui.columnIFInterface");
            if( columnIFInterfaceRes != null )
                columnIFInterface = columnIFInterfaceRes;
            
            String firewarePMTitleRes = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
            if( firewarePMTitleRes != null )
                firewarePMTitle = firewarePMTitleRes;
            
            String columnIFTypeRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFType");
            if( columnIFTypeRes != null )
                columnIFType = columnIFTypeRes;
            
            String columnIFNameRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFName");
            if( columnIFNameRes != null )
                columnIFName = columnIFNameRes;
            
            // The field name does not match the key. columnIFIP reads ui.ipAddressText, and the
            // IPv4 and IPv6 variants below read ui.ip4AddressText and ui.ip6AddressText.
            String columnIFIPRes = LocalizeUtils.getResStr(res, "ui.ipAddressText");
            if( columnIFIPRes != null )
                columnIFIP = columnIFIPRes;
            
            String columnIFIP4Res = LocalizeUtils.getResStr(res, "ui.ip4AddressText");
            if( columnIFIP4Res != null )
                columnIFIP4 = columnIFIP4Res;
            
            String columnIFIP6Res = LocalizeUtils.getResStr(res, "ui.ip6AddressText");
            if( columnIFIP6Res != null )
                columnIFIP6 = columnIFIP6Res;
            
            String columnIFNICConfigRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFNICConfig");
            if( columnIFNICConfigRes != null )
                columnIFNICConfig = columnIFNICConfigRes;
            
            String columnIFGatewayRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFGateway");
            if( columnIFGatewayRes != null )
                columnIFGateway = columnIFGatewayRes;
            
            // The field is labelModeText, but the key is NetworkPropPane.ui.modeText.
            String labelModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.modeText");
            if( labelModeTextRes != null )
                labelModeText = labelModeTextRes;
            
            String ckbTransparentModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText");
            if( ckbTransparentModeTextRes != null )
                ckbTransparentModeText = ckbTransparentModeTextRes;
            
            String ckbBridgeModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText");
            if( ckbBridgeModeTextRes != null )
                ckbBridgeModeText = ckbBridgeModeTextRes;
            
            String ckbMixedModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbMixedModeText");
            if( ckbMixedModeTextRes != null )
                ckbMixedModeText = ckbMixedModeTextRes;
            
            // Only the first character of the resource string becomes the mnemonic, and anything
            // after it is ignored. For example, "Edit" gives 'E'. An empty string makes charAt(0)
            // throw StringIndexOutOfBoundsException, which ends the load here. Every later lookup
            // in this method is then skipped.
            String btnEditMnemonicRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.btnEditMnemonic");
            if( btnEditMnemonicRes != null )
                btnEditMnemonic = btnEditMnemonicRes.charAt(0);
            
            // The field is btnEditSysText, but the key is ui.btnDropInPropertiesText.
            String btnEditSysTextRes = LocalizeUtils.getResStr(res, "ui.btnDropInPropertiesText");
            if( btnEditSysTextRes != null )
                btnEditSysText = btnEditSysTextRes;
            
            // The field is btnEditText, but the key is ui.btnConfigureText.
            String btnEditTextRes = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
            if( btnEditTextRes != null )
                btnEditText = btnEditTextRes;
            
            String btnViewTextRes = LocalizeUtils.getResStr(res, "ui.btnViewText");
            if( btnViewTextRes != null )
                btnViewText = btnViewTextRes;
            
            String lblDefaultGatewayTextRes = LocalizeUtils.getResStr(res, "ui.lblDefaultGatewayText");
            if( lblDefaultGatewayTextRes != null )
                lblDefaultGatewayText = lblDefaultGatewayTextRes;
            
            String interfaceTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.interfaceText");
            if( interfaceTextRes != null )
                interfaceText = interfaceTextRes;
            
            String lblDomainTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDomainText");
            if( lblDomainTextRes != null )
                lblDomainText = lblDomainTextRes;
            
            String lblDNSServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDNSServersText");
            if( lblDNSServersTextRes != null )
                lblDNSServersText = lblDNSServersTextRes;
            
            String lblWinsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblWinsServersText");
            if( lblWinsServersTextRes != null )
                lblWinsServersText = lblWinsServersTextRes;
            
            String dnsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.dnsServersText");
            if( dnsServersTextRes != null )
                dnsServersText = dnsServersTextRes;
            
            String winsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsServersText");
            if( winsServersTextRes != null )
                winsServersText = winsServersTextRes;
            
            String winsDNSTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsDNSText");
            if( winsDNSTextRes != null )
                winsDNSText = winsDNSTextRes;
            
            // The field is dynamicText, but the key is ui.dynamicDnsCol.
            String dynamicTextRes = LocalizeUtils.getResStr(res, "ui.dynamicDnsCol");
            if( dynamicTextRes != null )
                dynamicText = dynamicTextRes;
            
            String multiWANTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.multiWANText");
            if( multiWANTextRes != null )
                multiWANText = multiWANTextRes;
            
            String selectIntToEditText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.selectIntToEditText1");
            if( selectIntToEditText1Res != null )
                selectIntToEditText1 = selectIntToEditText1Res;
            
            // The tooltip and label texts are numbered in pairs or series under separate keys.
            // Each number is loaded on its own, so a missing number leaves only that one field
            // unset.
            String ckbTransparentModeToolTipText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText1");
            if( ckbTransparentModeToolTipText1Res != null )
                ckbTransparentModeToolTipText1 = ckbTransparentModeToolTipText1Res;
            
            String ckbTransparentModeText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText1");
            if( ckbTransparentModeText1Res != null )
                ckbTransparentModeText1 = ckbTransparentModeText1Res;
            
            String ckbTransparentModeToolTipText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText2");
            if( ckbTransparentModeToolTipText2Res != null )
                ckbTransparentModeToolTipText2 = ckbTransparentModeToolTipText2Res;
            
            String ckbTransparentModeText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText2");
            if( ckbTransparentModeText2Res != null )
                ckbTransparentModeText2 = ckbTransparentModeText2Res;
            
            String ckbTransparentModeToolTipText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText3");
            if( ckbTransparentModeToolTipText3Res != null )
                ckbTransparentModeToolTipText3 = ckbTransparentModeToolTipText3Res;
            
            String ckbTransparentModeText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText3");
            if( ckbTransparentModeText3Res != null )
                ckbTransparentModeText3 = ckbTransparentModeText3Res;
            
            String ckbTransparentModeText4Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText4");
            if( ckbTransparentModeText4Res != null )
                ckbTransparentModeText4 = ckbTransparentModeText4Res;
            
            // Both the key and the field are spelled "Brige". A rename has to change the field and
            // the resource key together.
            String ckbBrigeVlanIdTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBrigeVlanIdText");
            if( ckbBrigeVlanIdTextRes != null )
                ckbBrigeVlanIdText = ckbBrigeVlanIdTextRes;
            
            String ckbBridgeModeText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText1");
            if( ckbBridgeModeText1Res != null )
                ckbBridgeModeText1 = ckbBridgeModeText1Res;
            
            String ckbBridgeModeText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText2");
            if( ckbBridgeModeText2Res != null )
                ckbBridgeModeText2 = ckbBridgeModeText2Res;
            
            String ckbBridgeModeText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText3");
            if( ckbBridgeModeText3Res != null )
                ckbBridgeModeText3 = ckbBridgeModeText3Res;
            
            String ckbBridgeModeText4Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText4");
            if( ckbBridgeModeText4Res != null )
                ckbBridgeModeText4 = ckbBridgeModeText4Res;    
            
            String ckbBridgeModeText5Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText5");
            if( ckbBridgeModeText5Res != null )
                ckbBridgeModeText5 = ckbBridgeModeText5Res;
            
            String ckbBridgeModeText6Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText6");
            if( ckbBridgeModeText6Res != null )
                ckbBridgeModeText6 = ckbBridgeModeText6Res; 
            
            String ckbBridgeModeText7Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText7");
            if( ckbBridgeModeText7Res != null )
                ckbBridgeModeText7 = ckbBridgeModeText7Res;
            
            String intfSpeedAutoNegotiateLblRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.intfSpeedAutoNegotiateLbl");
            if( intfSpeedAutoNegotiateLblRes != null )
                intfSpeedAutoNegotiateLbl = intfSpeedAutoNegotiateLblRes;
            
            // The message texts start here. Most use the NetworkPropPane.msg prefix, and a few use
            // the shared "msg." prefix. Keep the prefix exact when adding a key, because a key
            // under the wrong prefix is just a missed lookup that leaves the field unchanged.
            String identicalIPAddressMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.identicalIPAddressMsg");
            if( identicalIPAddressMsgRes != null )
                identicalIPAddressMsg = identicalIPAddressMsgRes; 
            
            // This and the next lookup use the shared "msg." prefix. defGatewayIPIntSubnetMsg,
            // right after them, uses the NetworkPropPane prefix.
            String defGatewayIsNetworkAddressMsgRes = LocalizeUtils.getResStr(res, "msg.defGatewayIsNetworkAddressMsg");
            if( defGatewayIsNetworkAddressMsgRes != null )
                defGatewayIsNetworkAddressMsg = defGatewayIsNetworkAddressMsgRes; 
            
            String defGatewayIPExtSubnetMsgRes = LocalizeUtils.getResStr(res, "msg.defGatewayIPExtSubnetMsg");
            if( defGatewayIPExtSubnetMsgRes != null )
                defGatewayIPExtSubnetMsg = defGatewayIPExtSubnetMsgRes; 
            
            String defGatewayIPIntSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayIPIntSubnetMsg");
            if( defGatewayIPIntSubnetMsgRes != null )
                defGatewayIPIntSubnetMsg = defGatewayIPIntSubnetMsgRes; 
            
            String errNoVLANDefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoVLANDefinedMsg");
            if( errNoVLANDefinedMsgRes != null )
                errNoVLANDefinedMsg = errNoVLANDefinedMsgRes; 
            
            String errNoBridgeDefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoBridgeDefinedMsg");
            if( errNoBridgeDefinedMsgRes != null )
                errNoBridgeDefinedMsg = errNoBridgeDefinedMsgRes; 
            
            String errNoLADefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoLADefinedMsg");
            if( errNoLADefinedMsgRes != null )
                errNoLADefinedMsg = errNoLADefinedMsgRes; 
            
            String intWithIPOnSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intWithIPOnSameSubnetMsg");
            if( intWithIPOnSameSubnetMsgRes != null )
                intWithIPOnSameSubnetMsg = intWithIPOnSameSubnetMsgRes; 
            
            String samePrimaryIPOfIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.samePrimaryIPOfIntMsg");
            if( samePrimaryIPOfIntMsgRes != null )
                samePrimaryIPOfIntMsg = samePrimaryIPOfIntMsgRes; 
            
            String intSecondaryNetworkSystemIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemIPMsg");
            if( intSecondaryNetworkSystemIPMsgRes != null )
                intSecondaryNetworkSystemIPMsg = intSecondaryNetworkSystemIPMsgRes; 
            
            String intSecondaryNetworkSystemSameIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemSameIPMsg");
            if( intSecondaryNetworkSystemSameIPMsgRes != null )
                intSecondaryNetworkSystemSameIPMsg = intSecondaryNetworkSystemSameIPMsgRes; 
            
            String intDHCPStartIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPSameMsg");
            if( intDHCPStartIPSameMsgRes != null )
                intDHCPStartIPSameMsg = intDHCPStartIPSameMsgRes; 
            
            String intDHCPStartIPCantBelongToDropInMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPCantBelongToDropInMsg");
            if( intDHCPStartIPCantBelongToDropInMsgRes != null )
                intDHCPStartIPCantBelongToDropInMsg = intDHCPStartIPCantBelongToDropInMsgRes; 
            
            String intDHCPEndIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPSameMsg");
            if( intDHCPEndIPSameMsgRes != null )
                intDHCPEndIPSameMsg = intDHCPEndIPSameMsgRes; 
            
            String intDHCPEndIPCantBelongToDropInMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPCantBelongToDropInMsg");
            if( intDHCPEndIPCantBelongToDropInMsgRes != null )
                intDHCPEndIPCantBelongToDropInMsg = intDHCPEndIPCantBelongToDropInMsgRes; 
            
            // secondaryNetMsg uses the shared "msg." prefix. primarySecondaryNetMsg, next, does
            // not.
            String secondaryNetMsgRes = LocalizeUtils.getResStr(res, "msg.secondaryNetMsg");
            if( secondaryNetMsgRes != null )
                secondaryNetMsg = secondaryNetMsgRes; 
            
            String primarySecondaryNetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.primarySecondaryNetMsg");
            if( primarySecondaryNetMsgRes != null )
                primarySecondaryNetMsg = primarySecondaryNetMsgRes; 
            
            String invalidDHCPServerIPRangeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDHCPServerIPRangeMsg");
            if( invalidDHCPServerIPRangeMsgRes != null )
                invalidDHCPServerIPRangeMsg = invalidDHCPServerIPRangeMsgRes;
            
            // The field is warnText, but the key is ui.warnTitle. It sits among the message
            // lookups but uses the "ui." prefix.
            String warnTextRes = LocalizeUtils.getResStr(res, "ui.warnTitle");
            if( warnTextRes != null )
                warnText = warnTextRes; 
            
            String failToUpdateDBForSysParamsMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForSysParamsMsg");
            if( failToUpdateDBForSysParamsMsgRes != null )
                failToUpdateDBForSysParamsMsg = failToUpdateDBForSysParamsMsgRes;
            
            String failToUpdateDBForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
            if( failToUpdateDBForIntMsgRes != null )
                failToUpdateDBForIntMsg = failToUpdateDBForIntMsgRes;
            
            // haveText, sText, hasText and interfaceMsg are loaded as separate strings under their
            // own keys. Each can be missing on its own.
            String haveTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haveText");
            if( haveTextRes != null )
                haveText = haveTextRes;
            
            String changedExtToNonExtMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.changedExtToNonExtMsg");
            if( changedExtToNonExtMsgRes != null )
                changedExtToNonExtMsg = changedExtToNonExtMsgRes;
            
            String sTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sText");
            if( sTextRes != null )
                sText = sTextRes;
            
            String hasTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.hasText");
            if( hasTextRes != null )
                hasText = hasTextRes;
            
            String interfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceMsg");
            if( interfaceMsgRes != null )
                interfaceMsg = interfaceMsgRes;
            
            String vlanIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIntHasNoMember");
            if( vlanIntHasNoMemberRes != null )
                vlanIntHasNoMember = vlanIntHasNoMemberRes;
            
            String bridgeIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeIntHasNoMember");
            if( bridgeIntHasNoMemberRes != null )
                bridgeIntHasNoMember = bridgeIntHasNoMemberRes;
            
            String laIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.laIntHasNoMember");
            if( laIntHasNoMemberRes != null )
                laIntHasNoMember = laIntHasNoMemberRes;
            
            String invalidWINSServerIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidWINSServerIP");
            if( invalidWINSServerIPRes != null )
                invalidWINSServerIP = invalidWINSServerIPRes;
            
            String invalidDNSServerIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDNSServerIP");
            if( invalidDNSServerIPRes != null )
                invalidDNSServerIP = invalidDNSServerIPRes;
            
            String invalidDefGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDefGatewayIPMsg");
            if( invalidDefGatewayIPMsgRes != null )
                invalidDefGatewayIPMsg = invalidDefGatewayIPMsgRes;
            
            String invalidGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidGatewayIPMsg");
            if( invalidGatewayIPMsgRes != null )
                invalidGatewayIPMsg = invalidGatewayIPMsgRes;
            
            String intHasUnknownTypeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasUnknownTypeMsg");
            if( intHasUnknownTypeMsgRes != null )
                intHasUnknownTypeMsg = intHasUnknownTypeMsgRes;
            
            String intHasEmptyPwdMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyPwdMsg");
            if( intHasEmptyPwdMsgRes != null )
                intHasEmptyPwdMsg = intHasEmptyPwdMsgRes;
            
            String intHasEmptyUserNameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyUserNameMsg");
            if( intHasEmptyUserNameMsgRes != null )
                intHasEmptyUserNameMsg = intHasEmptyUserNameMsgRes;
            
            String intHasInvalidPPPoEIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidPPPoEIPMsg");
            if( intHasInvalidPPPoEIPMsgRes != null )
                intHasInvalidPPPoEIPMsg = intHasInvalidPPPoEIPMsgRes;
            
            String missingPPPoEForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPPPoEForIntMsg");
            if( missingPPPoEForIntMsgRes != null )
                missingPPPoEForIntMsg = missingPPPoEForIntMsgRes;
            
            String intStaticAndDefGatewayIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intStaticAndDefGatewayIPSameMsg");
            if( intStaticAndDefGatewayIPSameMsgRes != null )
                intStaticAndDefGatewayIPSameMsg = intStaticAndDefGatewayIPSameMsgRes;
            
            String intHasInvalidDefGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDefGatewayIPMsg");
            if( intHasInvalidDefGatewayIPMsgRes != null )
                intHasInvalidDefGatewayIPMsg = intHasInvalidDefGatewayIPMsgRes;
            
            String intHasInvalidStaticIpMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStaticIpMsg");
            if( intHasInvalidStaticIpMsgRes != null )
                intHasInvalidStaticIpMsg = intHasInvalidStaticIpMsgRes;
            
            String missingExtInterfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingExtInterfaceMsg");
            if( missingExtInterfaceMsgRes != null )
                missingExtInterfaceMsg = missingExtInterfaceMsgRes;
            
            String intHasInvalidRemoteDHCPIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidRemoteDHCPIPMsg");
            if( intHasInvalidRemoteDHCPIPMsgRes != null )
                intHasInvalidRemoteDHCPIPMsg = intHasInvalidRemoteDHCPIPMsgRes;
            
            String intHasInvalidEndIPInDHCPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidEndIPInDHCPMsg");
            if( intHasInvalidEndIPInDHCPMsgRes != null )
                intHasInvalidEndIPInDHCPMsg = intHasInvalidEndIPInDHCPMsgRes;
            
            String intHasInvalidStartIPInDHCPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStartIPInDHCPMsg");
            if( intHasInvalidStartIPInDHCPMsgRes != null )
                intHasInvalidStartIPInDHCPMsg = intHasInvalidStartIPInDHCPMsgRes;
            
            String intHasInvalidDHCPAddressPoolMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDHCPAddressPoolMsg");
            if( intHasInvalidDHCPAddressPoolMsgRes != null )
                intHasInvalidDHCPAddressPoolMsg = intHasInvalidDHCPAddressPoolMsgRes;
            
            String missingDHCPServerForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingDHCPServerForIntMsg");
            if( missingDHCPServerForIntMsgRes != null )
                missingDHCPServerForIntMsg = missingDHCPServerForIntMsgRes;
            
            String interfaceInvalidIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceInvalidIPMsg");
            if( interfaceInvalidIPMsgRes != null )
                interfaceInvalidIPMsg = interfaceInvalidIPMsgRes;
            
            String interfaceNameEmptyMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceNameEmptyMsg");
            if( interfaceNameEmptyMsgRes != null )
                interfaceNameEmptyMsg = interfaceNameEmptyMsgRes;
            
            String missingPhyIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPhyIntMsg");
            if( missingPhyIntMsgRes != null )
                missingPhyIntMsg = missingPhyIntMsgRes;
            
            String secondaryIPFromSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPFromSameSubnetMsg");
            if( secondaryIPFromSameSubnetMsgRes != null )
                secondaryIPFromSameSubnetMsg = secondaryIPFromSameSubnetMsgRes;
            
            String secondaryIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPSameMsg");
            if( secondaryIPSameMsgRes != null )
                secondaryIPSameMsg = secondaryIPSameMsgRes;
            
            String secondaryIPHasSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPHasSameSubnetMsg");
            if( secondaryIPHasSameSubnetMsgRes != null )
                secondaryIPHasSameSubnetMsg = secondaryIPHasSameSubnetMsgRes;
            
            String secondaryPrimaryIPSameForInterfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryPrimaryIPSameForInterfaceMsg");
            if( secondaryPrimaryIPSameForInterfaceMsgRes != null )
                secondaryPrimaryIPSameForInterfaceMsg = secondaryPrimaryIPSameForInterfaceMsgRes;
            
            String defGatewayAddedToHostListMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayAddedToHostListMsg");
            if( defGatewayAddedToHostListMsgRes != null )
                defGatewayAddedToHostListMsg = defGatewayAddedToHostListMsgRes;
            
            String infoTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.infoText");
            if( infoTextRes != null )
                infoText = infoTextRes;
            
            String replaceHostEntryMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.replaceHostEntryMsg");
            if( replaceHostEntryMsgRes != null )
                replaceHostEntryMsg = replaceHostEntryMsgRes;
            
            String remoteUserPPTPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.remoteUserPPTPMsg");
            if( remoteUserPPTPMsgRes != null )
                remoteUserPPTPMsg = remoteUserPPTPMsgRes;
            
            // The field is haStaticIPMsg, but the key is NetworkPropPane.msg.haStaticIPorPPPoEMsg.
            String haStaticIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haStaticIPorPPPoEMsg");
            if( haStaticIPMsgRes != null )
                haStaticIPMsg = haStaticIPMsgRes;
            
            String invalidSystemIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidSystemIP");
            if( invalidSystemIPRes != null )
                invalidSystemIP = invalidSystemIPRes;
            
            String policiesMsg1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg1");
            if( policiesMsg1Res != null )
                policiesMsg1 = policiesMsg1Res;
            
            String policiesMsg2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg2");
            if( policiesMsg2Res != null )
                policiesMsg2 = policiesMsg2Res;
            
            String policiesMsg3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg3");
            if( policiesMsg3Res != null )
                policiesMsg3 = policiesMsg3Res;
                      
            String relatedHostNotInSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.relatedHostNotInSameSubnetMsg");
            if( relatedHostNotInSameSubnetMsgRes != null )
                relatedHostNotInSameSubnetMsg = relatedHostNotInSameSubnetMsgRes;
            
            // This lookup and the three after it read shared "msg." keys, not NetworkPropPane
            // keys.
            String relatedHostCantBeSameAsSystemIPMsgRes = LocalizeUtils.getResStr(res, "msg.relatedHostCantBeSameAsSystemIPMsg");
            if( relatedHostCantBeSameAsSystemIPMsgRes != null )
                relatedHostCantBeSameAsSystemIPMsg = relatedHostCantBeSameAsSystemIPMsgRes;
            
            String oneExtIntInDropInModeMsgRes = LocalizeUtils.getResStr(res, "msg.oneExtIntInDropInModeMsg");
            if( oneExtIntInDropInModeMsgRes != null )
                oneExtIntInDropInModeMsg = oneExtIntInDropInModeMsgRes;
            
            String intOneMustAlwaysBeEnabledMsgRes = LocalizeUtils.getResStr(res, "msg.intOneMustAlwaysBeEnabledMsg");
            if( intOneMustAlwaysBeEnabledMsgRes != null )
                intOneMustAlwaysBeEnabledMsg = intOneMustAlwaysBeEnabledMsgRes;
            
            String oneIntMustBeEnabledInDropInModeMsgRes = LocalizeUtils.getResStr(res, "msg.oneIntMustBeEnabledInDropInModeMsg");
            if( oneIntMustBeEnabledInDropInModeMsgRes != null )
                oneIntMustBeEnabledInDropInModeMsg = oneIntMustBeEnabledInDropInModeMsgRes;
            
            String specifyFourExtInterfacesMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.specifyFourExtInterfacesMsg");
            if( specifyFourExtInterfacesMsgRes != null )
                specifyFourExtInterfacesMsg = specifyFourExtInterfacesMsgRes;
            
            String multiWANMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.multiWANMsg");
            if( multiWANMsgRes != null )
                multiWANMsg = multiWANMsgRes;
            
            String doYouWantMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.doYouWantMsg");
            if( doYouWantMsgRes != null )
                doYouWantMsg = doYouWantMsgRes;
            
            String linkMonitorIPCantBeSameAsPrimaryIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.linkMonitorIPCantBeSameAsPrimaryIP");
            if( linkMonitorIPCantBeSameAsPrimaryIPRes != null )
                linkMonitorIPCantBeSameAsPrimaryIP = linkMonitorIPCantBeSameAsPrimaryIPRes;
            
            // The ping and TCP labels come from shared "ui." keys.
            String pingTextRes = LocalizeUtils.getResStr(res, "ui.pingText");
            if( pingTextRes != null )
                pingText = pingTextRes;
            
            String tcpTextRes = LocalizeUtils.getResStr(res, "ui.tcpText");
            if( tcpTextRes != null )
                tcpText = tcpTextRes;
            
            String pppoeDHCPForExtIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.pppoeDHCPForExtIntMsg");
            if( pppoeDHCPForExtIntMsgRes != null )
                pppoeDHCPForExtIntMsg = pppoeDHCPForExtIntMsgRes;
            
            String foundIntConfiguredAsVLANMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsVLANMsg");
            if( foundIntConfiguredAsVLANMsgRes != null )
                foundIntConfiguredAsVLANMsg = foundIntConfiguredAsVLANMsgRes;
            
            String foundIntConfiguredAsBridgeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsBridgeMsg");
            if( foundIntConfiguredAsBridgeMsgRes != null )
                foundIntConfiguredAsBridgeMsg = foundIntConfiguredAsBridgeMsgRes;
            
            String foundIntConfiguredAsLAMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsLAMsg");
            if( foundIntConfiguredAsLAMsgRes != null )
                foundIntConfiguredAsLAMsg = foundIntConfiguredAsLAMsgRes;
            
            String foundIntConfiguredAsSecPPPoEMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsSecPPPoEMsg");
            if( foundIntConfiguredAsSecPPPoEMsgRes != null )
                foundIntConfiguredAsSecPPPoEMsg = foundIntConfiguredAsSecPPPoEMsgRes;
            
            String unsupportedFeturesInDropInModeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeturesInDropInModeMsg");
            if( unsupportedFeturesInDropInModeMsgRes != null )
                unsupportedFeturesInDropInModeMsg = unsupportedFeturesInDropInModeMsgRes;
            
            String unsupportedFeaturesTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeaturesText");
            if( unsupportedFeaturesTextRes != null )
                unsupportedFeaturesText = unsupportedFeaturesTextRes;
            
            String fullTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.fullText");
            if( fullTextRes != null )
                fullText = fullTextRes;
            
            String halfTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.halfText");
            if( halfTextRes != null )
                halfText = halfTextRes;
            
            String autoHostMappingDisabledByDefaultRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.autoHostMappingDisabledByDefault");
            if( autoHostMappingDisabledByDefaultRes != null )
                autoHostMappingDisabledByDefault = autoHostMappingDisabledByDefaultRes;
            
            String nameCantBeBlankOrEmptyMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
            if( nameCantBeBlankOrEmptyMsgRes != null )
                nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgRes;
            
            // This reads the same key as the lookup just above into the same field. If the key
            // exists, the result is the value already assigned.
            String nameCantBeBlankOrEmptyMsgRes2 = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
            if( nameCantBeBlankOrEmptyMsgRes2 != null )
                nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgRes2;
            
            String nameConflictsWithIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameConflictsWithIntMsg");
            if( nameConflictsWithIntMsgRes != null )
                nameConflictsWithIntMsg = nameConflictsWithIntMsgRes;
            
            // The next three lookups read shared "msg." keys.
            String nameConflictsWithExistingIntGrpMsgRes = LocalizeUtils.getResStr(res, "msg.nameConflictsWithExistingIntGrpMsg");
            if( nameConflictsWithExistingIntGrpMsgRes != null )
                nameConflictsWithExistingIntGrpMsg = nameConflictsWithExistingIntGrpMsgRes;
            
            String nameCantExceedCharsMsgRes = LocalizeUtils.getResStr(res, "msg.nameCantExceedCharsMsg");
            if( nameCantExceedCharsMsgRes != null )
                nameCantExceedCharsMsg = nameCantExceedCharsMsgRes;
            
            String enterValidIPMsgRes = LocalizeUtils.getResStr(res, "msg.enterValidIPMsg");
            if( enterValidIPMsgRes != null )
                enterValidIPMsg = enterValidIPMsgRes;
            
            String ipConflictsWithIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.ipConflictsWithIntMsg");
            if( ipConflictsWithIntMsgRes != null )
                ipConflictsWithIntMsg = ipConflictsWithIntMsgRes;
            
            String unavailableTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unavailableText");
            if( unavailableTextRes != null )
                unavailableText = unavailableTextRes;
                        
            String vlanTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.vlanText");
            if( vlanTextRes != null )
                vlanText = vlanTextRes;
            
            String bridgeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.bridgeText");
            if( bridgeTextRes != null )
                bridgeText = bridgeTextRes;
            
            String laTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.laText");
            if( laTextRes != null )
                laText = laTextRes;
            
            String enableServerLabelTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableServerLabelText");
            if( enableServerLabelTextRes != null )
                enableServerLabelText = enableServerLabelTextRes;
            
            String enableRelayLabelTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableRelayLabelText");
            if( enableRelayLabelTextRes != null )
                enableRelayLabelText = enableRelayLabelTextRes;
            
            String disablePolicyBasedStaticNATRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disablePolicyBasedStaticNAT");
            if( disablePolicyBasedStaticNATRes != null )
            	disablePolicyBasedStaticNAT = disablePolicyBasedStaticNATRes;
            
            String systemIPSecondaryMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.systemIPSecondaryMsg");
            if( systemIPSecondaryMsgRes != null )
                systemIPSecondaryMsg = systemIPSecondaryMsgRes;
            
            String dnsServerFormatMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.dnsServerFormatMsg");
            if( dnsServerFormatMsgRes != null )
                dnsServerFormatMsg = dnsServerFormatMsgRes;
            
            String invalidIPv4FormatMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidIPv4FormatMsg");
            if( invalidIPv4FormatMsgRes != null )
                invalidIPv4FormatMsg = invalidIPv4FormatMsgRes;
            
            // This reads a shared "msg." key.
            String areYouSureToRemoveMsgRes = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
            if( areYouSureToRemoveMsgRes != null )
                areYouSureToRemoveMsg = areYouSureToRemoveMsgRes;
            
            String sslvpnFireboxAddrsNotMatchedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sslvpnFireboxAddrsNotMatchedMsg");
            if( sslvpnFireboxAddrsNotMatchedMsgRes != null )
            	sslvpnFireboxAddrsNotMatchedMsg = sslvpnFireboxAddrsNotMatchedMsgRes;
            
            String muvpnFireboxAddrsNotMatchedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.muvpnFireboxAddrsNotMatchedMsg");
            if( muvpnFireboxAddrsNotMatchedMsgRes != null )
            	muvpnFireboxAddrsNotMatchedMsg = muvpnFireboxAddrsNotMatchedMsgRes;
            
            String vlanIdMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIdMsg");
            if( vlanIdMsgRes != null )
            	vlanIdMsg = vlanIdMsgRes;
            
            
            // These transparent-mode and bridge-mode texts are loaded last, after nearly every
            // other key. Any exception earlier in the method leaves them at their previous values.
            String ckbTransparentModeText5Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText5");
            if( ckbTransparentModeText5Res != null )
                ckbTransparentModeText5 = ckbTransparentModeText5Res;
            
            String ckbTransparentModeText6Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText6");
            if( ckbTransparentModeText6Res != null )
                ckbTransparentModeText6 = ckbTransparentModeText6Res;
            
            String ckbBridgeModeText8Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText8");
            if( ckbBridgeModeText8Res != null )
                ckbBridgeModeText8 = ckbBridgeModeText8Res; 
            
            String ckbTransparentModeText7Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText7");
            if( ckbTransparentModeText7Res != null )
                ckbTransparentModeText7 = ckbTransparentModeText7Res;
            
            String ckbTransparentModeText8Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText8");
            if( ckbTransparentModeText8Res != null )
                ckbTransparentModeText8 = ckbTransparentModeText8Res;
            
            // The field names put "fireCluster" first, but the keys are
            // removeFireClusterMgmtIPv6Msg and needFireClusterMgmtIPv4Msg.
            String fireClusterRemoveMgmtIPv6MsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.removeFireClusterMgmtIPv6Msg");
            if( fireClusterRemoveMgmtIPv6MsgRes != null )
            	fireClusterRemoveMgmtIPv6Msg = fireClusterRemoveMgmtIPv6MsgRes;
            
            String fireClusterNeedMgmtIPv4MsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.needFireClusterMgmtIPv4Msg");
            if( fireClusterNeedMgmtIPv4MsgRes != null )
            	fireClusterNeedMgmtIPv4Msg = fireClusterNeedMgmtIPv4MsgRes;
            
            String disableDynamicRoutingMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disableDynamicRoutingMsg");
            if( disableDynamicRoutingMsgRes != null )
            	disableDynamicRoutingMsg = disableDynamicRoutingMsgRes;            
            
            String configureDNSForFQDNMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.configureDNSForFQDNMsg");
            if( configureDNSForFQDNMsgRes != null )
            	configureDNSForFQDNMsg = configureDNSForFQDNMsgRes;               
            
        } catch (Throwable e) {
            // The failure is written to standard error and to the log, and is not rethrown.
            // Callers carry on with whatever fields were loaded before the failure.
            e.printStackTrace();
            // The Throwable is passed to the logger as well as its message, so the stack trace
            // reaches the log even when getMessage() returns null.
            logger.error(e.getMessage(), e);
        }
    }
        
    
}
