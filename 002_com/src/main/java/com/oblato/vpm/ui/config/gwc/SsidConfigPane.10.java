package com.oblato.vpm.ui.config.gwc;

import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Settings pane for one SSID. Every size, label and message is a static field, so one assignment
 * changes the text for every instance of this pane.
 */
public class SsidConfigPane extends AbstractPropPane {
  /**
   * Both are set in resourceDefaults() (600 and 650); until then they are 0.
   */
  private static int rootPaneWidth;
  private static int rootPaneHeight;

  // Extra vertical space between stacked labels
  private static int VERTICAL_GAP_BETWEEN_LABELS;

  /**
   * These static strings are null until resourceDefaults() assigns them.
   */
  private static String networkNameText;
  private static String settingsText;
  private static String securityText;
  private static String associatedAPsText;
  private static String bcastSsidText;
  private static String enableStationIsolationText;
  private static String limitNumberOfAccociationsText;
  private static String maxNumberOfAssociationsText;
  private static String enableMacAclText;
  private static String deniedMacAddressesText;
  private static String allowedMacAddressesText;
  private static String enableVlanTaggingText;
  private static String vlanIdText;
  private static String enableRateShapingText;
  private static String baseRateText;
  private static String ceilingRateText;
  private static String rateUnitText;
  private static String burstText;
  private static String burstUnitText;
  private static String maxDownloadText;
  private static String maxDownloadPerUserText;
  private static String maxUploadText;
  private static String maxUploadPerUserText;
  private static String maxRateUnitText;
  private static String enableRateShapingPerStationText;
  private static String globalSSIDRateShapingText;

  private static String apsWithSsidText;

  private static String securityModeText;
  private static String authTypeText;
  private static String inputTypeText;
  private static String keyLengthText;
  private static String defaultKeyText;
  private static String key1Text;
  private static String key2Text;
  private static String key3Text;
  private static String key4Text;
  private static String encryptionText;
  private static String groupKeyUpdateIntervalText;
  private static String passphrassText;
  private static String radiusServerText;
  private static String radiusPortText;
  private static String radiusSecretText;
  private static String radiusAccountingText;
  private static String radiusAcctServerText;
  private static String radiusAcctPortText;
  private static String radiusAcctSecretText;
  private static String radiusAcctIntervalText;

  private static String secuModeDisabled;
  private static String secuModeWep;
  private static String secuModeWpaPsk;
  private static String secuModeWpa2Psk;
  private static String secuModeWpsPskMixed;
  private static String secuModeWpa;
  private static String secuModeWpa2;
  private static String secuModeWpaMixed;
  private static String authTypeOpenSystem;
  private static String authTypeSharedKey;
  private static String inputTypeAscii;
  private static String inputTypeHex;
  private static String keyLengthHexDigits10;
  private static String keyLengthHexDigits26;
  private static String keyLengthHexDigits32;
  private static String encryptionBoth;
  private static String encryptionTKIP;
  private static String encyptionAES;

  private static String columnMember;
  private static String columnApRadio;
  private static String columnAvailable;

  private static String enableFastRoamingText;
  private static String fastRoamingDescribeMsg;

  private static String enterSsidNameMsg;
  private static String ssidNameMaxLengthMsg;
  private static String ssidNameExistMsg;
  private static String invalidVlanIdMsg;
  private static String invalidBaseRate;
  private static String invalidCeilingRate;
  private static String invalidBurst;
  private static String vlanIdNotConfigdMsg;

  private static String invalidDefaultkeyMsg;
  private static String defaultKeyEmptyMsg;
  private static String wrongAsciiKeyLength40BitMsg;
  private static String wrongAsciiKeyLength104BitMsg;
  private static String wrongAsciiKeyLength128BitMsg;
  private static String wrongHexKeyLength40BitMsg;
  private static String wrongHexKeyLength104BitMsg;
  private static String wrongHexKeyLength128BitMsg;
  private static String onlyHexDigitsAllowedMsg;
  private static String invalidGroupKeyUpdateInterval;
  private static String enterPassphraseMsg;
  private static String passphraseAsciiCharactersOnlyMsg;
  private static String passphraseLengthLimitationMsg;
  private static String enterRadiusSecretMsg;
  private static String radiusSecretAsciiCharactersOnlyMsg;
  private static String radiusSecretLengthLimitationMsg;
  private static String enterRadiusAcctSecretMsg;
  private static String radiusAcctSecretAsciiCharactersOnlyMsg;
  private static String radiusAcctSecretLengthLimitationMsg;
  private static String invalidRadiusPortMsg;
  private static String invalidRadiusAcctPortMsg;
  private static String invalidRadiusAcctIntervalMsg;

  private static String invalidRadiusServerIP;
  private static String invalidRadiusAcctServerIP;

  private static String enableTimeBased;
  private static String startTime;
  private static String endTime;
  private static String hhmm;
  private static String timeHourError;
  private static String timeMinError;

  private static String enableAutoDeployText;
  private static String max8SsidsAutoDeployMsg;

  static private String  rogueAccessPointDetectionText;
  static private String  enableRogueAccessPointDetectionText;
  static private String rogueAccessPointExceptionsText;
  static private String resBtnAdd;
  static private String resBtnRemove;
  static private String removeRogueExceptionsConfirmMsg;

  private static String enableTeleCommuterText;
  private static String enableWorkaroundsText;

  private static String enableBandSteeringText;
  
  private static String lblBandSteeringText;

  private static String enableSmartSteeringText;
  
  private static String enableMinAssocRssiText;

  // Assigns the built-in default sizes, labels and messages.
  private static void resourceDefaults() {
    rootPaneWidth = 600;
    rootPaneHeight = 650;
    VERTICAL_GAP_BETWEEN_LABELS = 12;
    networkNameText = "Network Name (SSID)";
    settingsText = "Settings";
    securityText = "Security";
    associatedAPsText = "Access Points";
    bcastSsidText = "Broadcast SSID";
    enableStationIsolationText = "Enable client isolation";
    limitNumberOfAccociationsText =
        "Limit number of associations";
    maxNumberOfAssociationsText =
        "Maximum number of associations";
    enableMacAclText =
        "Use the MAC Access Control list defined in the "
        + "Gateway Wireless Controller Settings";
    deniedMacAddressesText = "Denied MAC Addresses";
    allowedMacAddressesText = "Allowed MAC Addresses";
    enableVlanTaggingText = "Enable VLAN tagging";
    vlanIdText = "VLAN ID";
    enableRateShapingText = "Enable rate shaping";
    baseRateText = "Base rate";
    ceilingRateText = "Ceiling rate";
    rateUnitText = "Kbps";
    burstText = "Burst";
    burstUnitText = "KB";
    maxDownloadText =
        "Restrict download bandwidth on the SSID to";
    maxDownloadPerUserText =
        "Restrict user bandwidth download to";
    maxUploadText = "Restrict upload bandwidth on the SSID to";
    maxUploadPerUserText =
        "Restrict user bandwidth upload to";
    // A value of 0 means no limit, not a zero rate.
    maxRateUnitText = "Kbps (0 for unlimited)";
    enableRateShapingPerStationText =
        "Enable per user bandwidth control";
    globalSSIDRateShapingText =
        "Global SSID traffic shaping";

    apsWithSsidText = "Access Points with this SSID";

    securityModeText = "Security Mode";
    authTypeText = "Authentication Type";
    inputTypeText = "Input Type";
    keyLengthText = "Key Length";
    defaultKeyText = "Default Key";
    key1Text = "Key 1";
    key2Text = "Key 2";
    key3Text = "Key 3";
    key4Text = "Key 4";
    encryptionText = "Encryption";
    groupKeyUpdateIntervalText = "Group Key Update Interval";
    passphrassText = "Passphrase";
    radiusServerText = "RADIUS Server";
    radiusPortText = "RADIUS Port";
    radiusSecretText = "RADIUS Secret";
    radiusAccountingText = "Enable RADIUS Accounting";
    radiusAcctServerText = "RADIUS Accounting Server";
    radiusAcctPortText = "RADIUS Accounting Port";
    radiusAcctSecretText = "RADIUS Accounting Secret";
    radiusAcctIntervalText = "Interim Accounting Interval";

    secuModeDisabled = "Disabled";
    secuModeWep  = "WEP";
    secuModeWpaPsk = "WPA only (PSK)";
    secuModeWpa2Psk = "WPA2 only (PSK)";
    secuModeWpsPskMixed = "WPA/WPA2 (PSK)";
    secuModeWpa = "WPA Enterprise";
    secuModeWpa2 = "WPA2 Enterprise";
    secuModeWpaMixed = "WPA/WPA2 Enterprise";
    authTypeOpenSystem = "Open System";
    authTypeSharedKey = "Shared Key";
    inputTypeAscii = "Passphrase (ASCII string)";
    inputTypeHex = "Hexadecimal key";
    // 10 hex digits give 40 bits (10 × 4) and 5 ASCII chars give 40 bits (5 × 8); the larger
    // figure adds 24 bits (64 − 40). Keep these in step with the wrong*KeyLength messages.
    keyLengthHexDigits10 = "40/64-bit (10 hex digits or 5 ASCII chars)";
    // 26 hex digits are 104 bits (26 × 4), the same as 13 ASCII chars (13 × 8); 104 + 24 = 128.
    keyLengthHexDigits26 = "104/128-bit (26 hex digits or 13 ASCII chars)";
    // 32 hex digits are 128 bits (32 × 4), the same as 16 ASCII chars (16 × 8); 128 + 24 = 152.
    keyLengthHexDigits32 = "128/152-bit (32 hex digits or 16 ASCII chars)";
    encryptionBoth = "TKIP or AES";
    encryptionTKIP = "TKIP";
    encyptionAES = "AES";

    columnMember = "Member";
    columnApRadio = "Radio";
    columnAvailable = "Available";

    enableFastRoamingText =
      "Enable Fast Roaming (802.11k, 802.11r)";
    fastRoamingDescribeMsg = "Fast Roaming requires WPA2 "
           + "authentication and only applies to supported devices.";

    enterSsidNameMsg = "You must enter the SSID name.";
    // The limit of 32 exists only as text here. It must be changed together with the length rule
    // that reports it.
    ssidNameMaxLengthMsg =
        "Max length for SSID name is 32 characters.";
    // These patterns use MessageFormat syntax. A doubled quote prints as one literal quote, and
    // {0} is replaced. For example, {0} = "Guest" gives: Network Name (SSID) 'Guest' already
    // exists. A single quote here would instead start a quoted block and hide {0}.
    ssidNameExistMsg =
        "Network Name (SSID) ''{0}'' already exists.";
    // The quoted field name is printed first, and the argument follows it.
    invalidVlanIdMsg = "''VLAN ID'' {0}";
    invalidBaseRate = "''Invalid base rate'' {0}";
    invalidCeilingRate = "''Invalid ceiling rate'' {0}";
    invalidBurst = "''Invalid burst'' {0}";
    // {0} is the VLAN ID that has no VLAN defined for it.
    vlanIdNotConfigdMsg = "There is no VLAN configured to use "
        + "VLAN ID {0}. Without a VLAN defined, traffic for this SSID cannot "
        + "pass through the Firebox.";

    invalidDefaultkeyMsg = "''Default Key'' {0}";
    // {0} is printed before the colon, so the message starts with whatever label the caller passes
    // in.
    defaultKeyEmptyMsg = "{0}: default key can't be empty.";
    // These counts (5, 13, 16 ASCII; 10, 26, 32 hex) must match the key length choices above. Each
    // message also allows a blank key.
    wrongAsciiKeyLength40BitMsg =
        "{0}: please leave it blank, or fill 5 chars.";
    wrongAsciiKeyLength104BitMsg =
        "{0}: please leave it blank, or fill 13 chars.";
    wrongAsciiKeyLength128BitMsg =
        "{0}: please leave it blank, or fill 16 chars.";
    wrongHexKeyLength40BitMsg =
        "{0}: please leave it blank, or fill 10 chars.";
    wrongHexKeyLength104BitMsg =
        "{0}: please leave it blank, or fill 26 chars.";
    wrongHexKeyLength128BitMsg =
        "{0}: please leave it blank, or fill 32 chars.";
    // The listed digit set accepts both upper and lower case a-f.
    onlyHexDigitsAllowedMsg =
        "{0}: only hex digits allowed [0-9, a-f, A-F].";
    invalidGroupKeyUpdateInterval =
        "''Group Key Update Interval'' {0}";
    enterPassphraseMsg = "You must enter the passphrase.";
    passphraseAsciiCharactersOnlyMsg =
        "The passphrase must include ASCII characters only.";
    // {0} is the minimum length and {1} is the maximum, in that order.
    passphraseLengthLimitationMsg =
        "The passphrase must be between {0} and {1} characters.";
    enterRadiusSecretMsg =
        "You must enter the RADIUS secret.";
    radiusSecretAsciiCharactersOnlyMsg =
        "The RADIUS secret must include ASCII characters only.";
    // This uses the same {0} minimum and {1} maximum order as the passphrase message.
    radiusSecretLengthLimitationMsg =
        "The RADIUS secret must be between {0} and {1} characters.";
    enterRadiusAcctSecretMsg =
        "You must enter the RADIUS accounting secret.";
    radiusAcctSecretAsciiCharactersOnlyMsg =
        "The RADIUS accounting secret must include ASCII characters only.";
    radiusAcctSecretLengthLimitationMsg =
        "The RADIUS accounting secret must be between {0} and {1} characters.";
    invalidRadiusPortMsg = "''RADIUS Port'' {0}";
    invalidRadiusAcctPortMsg =
        "''RADIUS Accounting Port'' {0}";
    invalidRadiusAcctIntervalMsg =
        "''Interim Accounting Interval'' {0}";

    invalidRadiusServerIP = "Invalid RADIUS server IP.";
    invalidRadiusAcctServerIP =
        "Invalid RADIUS Accounting server IP.";

    enableTimeBased = "Enable an activation schedule";
    startTime = "Start time";
    endTime = "End time";
    // Times are entered as hh:mm. The two messages below set the ranges: hours 0-23 and minutes
    // 0-59.
    hhmm = "(hh:mm)";
    timeHourError =
        "The activation hour must be between 0-23.";
    timeMinError =
        "The activation minute must be between 0-59.";

    enableAutoDeployText =
        "Automatically deploy this SSID to all unpaired "
        + "Examplecorp Access Points.";
    // The count of 8 appears twice in this text, and both must be changed together with the limit
    // it reports.
    max8SsidsAutoDeployMsg =
          "Auto-Deploy supports a maximum of 8 SSIDs and 8 have already been "
        + "configured.";

    rogueAccessPointDetectionText =
      "Rogue Access Point Detection";
    enableRogueAccessPointDetectionText =
      "Enable rogue access point detection.";
    rogueAccessPointExceptionsText =
      "Rogue Access Point Exceptions";
    resBtnAdd = "Add";
    resBtnRemove = "Remove";
    // The "(s)" wording covers removing one exception or several at once.
    removeRogueExceptionsConfirmMsg =
        "Are you sure you want to delete the selected rogue "
        + "access point exception(s)?";

    enableTeleCommuterText =
      "Enable telecommuter mode on this SSID when used remotely.";
    enableWorkaroundsText =
      "Mitigate WPA/WPA2 key reinstallation vulnerability in clients. This function only available for supported devices.";

    enableBandSteeringText =
      "Band Steering";
    
    lblBandSteeringText =
      "Band Steering RSSI (dBm)";

    enableSmartSteeringText = 
      "Smart Steering";
    
    enableMinAssocRssiText = 
      "Min Association RSSI";
  }
}
