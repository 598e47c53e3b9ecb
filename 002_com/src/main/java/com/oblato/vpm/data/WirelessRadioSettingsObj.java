/*
 * Holds one wireless radio's settings as a mutable bean: country, band, mode, channel, width,
 * thresholds and power. It also holds one ValidChannelSet for each combination of 802.11 mode,
 * band and channel width. Every getter and setter stores and returns values as given, with no
 * checks, so the ranges noted beside the fields are not enforced here. The static factories start
 * from the field initializers and overwrite a few fields. clone builds a new instance and
 * deep-copies each channel set, so the copy can be edited without touching the source.
 */
package com.oblato.vpm.data;

/**
 * Each new instance allocates its own ValidChannelSet objects from the initializers below, so two
 * instances share a set only if a setter is handed the same object.
 */
public class WirelessRadioSettingsObj implements Cloneable
{
	/**
	 * Mode codes stored in the int field mode. The field defaults to MODE_802_11_A, and the
	 * dual-radio factories pick MODE_802_11_AX_5GHZ, MODE_802_11_AN or MODE_802_11_NGB.
	 */
	public static final int MODE_UNKNOWN = 0;
	public static final int MODE_802_11_GB = 2;
	public static final int MODE_802_11_B = 3;
	public static final int MODE_802_11_NGB = 4;
	public static final int MODE_802_11_A = 5;
	public static final int MODE_802_11_AN = 6;
	public static final int MODE_802_11_NG = 7;
	public static final int MODE_802_11_NAC = 8;
	public static final int MODE_802_11_AX_2_4GHZ = 9;
	public static final int MODE_802_11_AX_5GHZ = 10;

	/**
	 * Codes for the outer channelWidth field: 0, 1 and 2 stand for 20, 40 and 80 MHz, so the
	 * factories' setChannelWidth(0) selects HT_MODE_20MHZ.
	 */
	public static final int HT_MODE_20MHZ = 0;
	public static final int HT_MODE_40MHZ = 1;
	public static final int HT_MODE_80MHZ = 2;

	/**
	 * Codes for extensionChannel. The factories' setExtensionChannel(0) selects EXT_CHANNEL_LOWER,
	 * while a plain new instance leaves the field null.
	 */
	public static final int EXT_CHANNEL_LOWER = 0;
	public static final int EXT_CHANNEL_UPPER = 1;


	/**
	 * Starts at -1, and every factory method in this class sets it to 0.
	 */
	private int countryCode = -1; // Exclusive for Device/Policy of Basic Configuration/Manifest
	// United States - FCC 
	private String countryName = ""; // exclusive for operation (Get/Set) of Network/Wireless
	// US
	private String countryAlias = ""; // exclusive for operation (Get/Set) of Network/Wireless


	/**
	 * The 2.4 GHz b and g sets use the five-argument constructor, so they get channel width -1 and
	 * enabled 1, with channels 5 to 8 in steps of 1.
	 */
	private ValidChannelSet valChanSetModeB_24 = new ValidChannelSet("b", "2.4", 5, 8, 1);


	private ValidChannelSet valChanSetModeG_24 = new ValidChannelSet("g", "2.4", 5, 8, 1);


	/**
	 * Among the 2.4 GHz n and ax sets, only this one is built enabled (last argument 1) with
	 * channels 5 to 8. The HT40 and ax sets start disabled, with first and last channel -1, the
	 * invalid marker.
	 */
	private ValidChannelSet valChanSetModeN_24_HT20 = new ValidChannelSet("n", "2.4", 5, 8, 1, 20, 1);


	private ValidChannelSet valChanSetModeN_24_HT40 = new ValidChannelSet("n", "2.4", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAX_24_HT20 = new ValidChannelSet("ax", "2.4", -1, -1, 1, 20, 0);
	private ValidChannelSet valChanSetModeAX_24_HT40 = new ValidChannelSet("ax", "2.4", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeA_5L = new ValidChannelSet("a", "5L", -1, -1, 1, -1, 0); // WG_TODO: I wonder if there are enabled=1 and valid values. Otherwise 5 GHz cannot be enabled 


	private ValidChannelSet valChanSetModeA_5H = new ValidChannelSet("a", "5H", -1, -1, 1, -1, 0); // WG_TODO: I wonder if there are enabled=1 and valid values. Otherwise 5 GHz cannot be enabled 


	/**
	 * Every 5 GHz n, ac and ax set below follows one pattern: first and last channel -1, increment
	 * 1, a width in MHz matching the name (20, 40 or 80), and enabled 0.
	 */
	private ValidChannelSet valChanSetModeN_5L_HT20 = new ValidChannelSet("n", "5L", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeN_5L_HT40 = new ValidChannelSet("n", "5L", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeN_5H_HT20 = new ValidChannelSet("n", "5H", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeN_5H_HT40 = new ValidChannelSet("n", "5H", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAC_5L_HT20 = new ValidChannelSet("ac", "5L", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeAC_5L_HT40 = new ValidChannelSet("ac", "5L", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAC_5L_HT80 = new ValidChannelSet("ac", "5L", -1, -1, 1, 80, 0);


	private ValidChannelSet valChanSetModeAC_5H_HT20 = new ValidChannelSet("ac", "5H", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeAC_5H_HT40 = new ValidChannelSet("ac", "5H", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAC_5H_HT80 = new ValidChannelSet("ac", "5H", -1, -1, 1, 80, 0);


	private ValidChannelSet valChanSetModeAX_5L_HT20 = new ValidChannelSet("ax", "5L", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeAX_5L_HT40 = new ValidChannelSet("ax", "5L", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAX_5L_HT80 = new ValidChannelSet("ax", "5L", -1, -1, 1, 80, 0);


	private ValidChannelSet valChanSetModeAX_5H_HT20 = new ValidChannelSet("ax", "5H", -1, -1, 1, 20, 0);


	private ValidChannelSet valChanSetModeAX_5H_HT40 = new ValidChannelSet("ax", "5H", -1, -1, 1, 40, 0);


	private ValidChannelSet valChanSetModeAX_5H_HT80 = new ValidChannelSet("ax", "5H", -1, -1, 1, 80, 0);


	/**
	 * A plain new instance, and defaultForXTM2seriesWireless, keep band "2.4" together with mode
	 * MODE_802_11_A from these initializers.
	 */
	private String band = "2.4"; // The operation Band ("2.4" or "5L" or "5H"). exclusive for operation (Get/Set) of Network/Wireless
	private int channelWidth = 0; // HT_MODE_20MHZ or HT_MODE_40MHZ or HT_MODE_80MHZ -- exclusive for Device/Policy of Basic Configuration/Manifest
	/**
	 * Boxed so that null can mean not set; a new instance keeps null until setExtensionChannel is
	 * called.
	 */
	private Integer extensionChannel = null; // EXT_CHANNEL_LOWER or EXT_CHANNEL_UPPER -- exclusive for Device/Policy of Basic Configuration/Manifest
	private int region = -1; // Exclusive for Device/Policy of Basic Configuration/Manifest: region name
	private int channel = 0; // Channel ("0" or "1" ...), This field functions as the operation (Get/Set) of Network/Wireless. The channel number which AP is operating. 
	private int mode = MODE_802_11_A; // 0:UNKNOWN, 2 :802.11-G/B , 3: 802.11-B, 4: 802.11-NG/B, 5: 802.11-A, 6: 802.11-AN, 7: 802.11-NG, 8:802.11-NAC, 9: 802.11-AX 2.4GHZ 10:802.11-AX 5GHZ - exclusive for Device/Policy of Basic Configuration/Manifest
	/**
	 * Both thresholds start at 2346, the top of the 0-2346 range noted beside them, and are boxed,
	 * so a setter can store null.
	 */
	private Integer threshold = 2346; // 0-2346
	private Integer rtsThreshold = 2346; // 0-2346
	private int sensitivity = 0; // 0-112 
	/**
	 * Null on a new instance; the dual-radio factories store 0 here.
	 */
	private Integer txPower = null; // 1-6
	/**
	 * Null until set; the dual-radio factories set it to false.
	 */
	private Boolean vulnerabilityMitigationeEnabled = null; // to be mapped into Policy StationMode.WeakerWepCounterMeasures
	private boolean supportChannel13 = false; // this is not from WebAPI involved neither Model nor View. It is just used when Cloning WirelessRadioSettingsObj
	
	/**
	 * Returns a fresh instance with only countryCode changed from -1 to 0. Everything else comes
	 * from the field initializers, including band "2.4", mode MODE_802_11_A and a null txPower.
	 */
	public static WirelessRadioSettingsObj defaultForXTM2seriesWireless(){
		WirelessRadioSettingsObj defaultObj = new WirelessRadioSettingsObj();
		defaultObj.setCountryCode(0);
		return defaultObj;
	}
	
	/**
	 * Builds the 5 GHz radio default. The flag chooses only the mode: AX 5 GHz (10) when true, AN
	 * (6) when false. Apart from mode and band, every field set here gets the same value as in
	 * defaultDualWifi2gWireless.
	 */
	public static WirelessRadioSettingsObj defaultDualWifi5gWireless(boolean is802_11_AX_5g_enabled){
		WirelessRadioSettingsObj defaultObj = new WirelessRadioSettingsObj();
		defaultObj.setCountryCode(0);
		
		if(is802_11_AX_5g_enabled){
			defaultObj.setMode(MODE_802_11_AX_5GHZ);	
		}
		else{
			defaultObj.setMode(MODE_802_11_AN);
		}
		
		defaultObj.setBand("5");
		defaultObj.setChannel(0);
		// Width 0 is HT_MODE_20MHZ and extension channel 0 is EXT_CHANNEL_LOWER.
		defaultObj.setChannelWidth(0);
		defaultObj.setExtensionChannel(0);
		// Re-sets both thresholds to 2346, the value the initializers already gave them.
		defaultObj.setThreshold(2346);
		defaultObj.setRtsThreshold(2346);
		defaultObj.setSensitivity(0);
		defaultObj.setTXPower(0);
		defaultObj.setVulnerabilityMitigationeEnabled(false);
		return defaultObj;
	}
	
	/**
	 * Builds the 2.4 GHz radio default with mode NGB (4) and band "2.4". Apart from those two
	 * fields it sets the same values as defaultDualWifi5gWireless.
	 */
	public static WirelessRadioSettingsObj defaultDualWifi2gWireless(){
		WirelessRadioSettingsObj defaultObj = new WirelessRadioSettingsObj();
		defaultObj.setCountryCode(0);
		defaultObj.setMode(MODE_802_11_NGB);
		defaultObj.setBand("2.4");
		defaultObj.setChannel(0);
		defaultObj.setChannelWidth(0);
		defaultObj.setExtensionChannel(0);
		defaultObj.setThreshold(2346);
		defaultObj.setRtsThreshold(2346);
		defaultObj.setSensitivity(0);
		defaultObj.setTXPower(0);
		defaultObj.setVulnerabilityMitigationeEnabled(false);
		return defaultObj;
	}

	public int getCountryCode()
	{
		return countryCode;
	}

	public void setCountryCode(int countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public String getCountryAlias()
	{
		return countryAlias;
	}

	public void setCountryAlias(String countryAlias)
	{
		this.countryAlias = countryAlias;
	}

	/**
	 * Returns the live set held by this object, not a copy, so changes made through it show up
	 * here; use clone for an independent copy.
	 */
	public ValidChannelSet getValChanSetModeB_24()
	{
		return valChanSetModeB_24;
	}

	/**
	 * Stores the reference as given. null is accepted, and clone keeps it null.
	 */
	public void setValChanSetModeB_24(ValidChannelSet valChanSetModeB_24)
	{
		this.valChanSetModeB_24 = valChanSetModeB_24;
	}

	public ValidChannelSet getValChanSetModeN_24_HT20()
	{
		return valChanSetModeN_24_HT20;
	}

	public void setValChanSetModeN_24_HT20(ValidChannelSet valChanSetModeN_24_HT20)
	{
		this.valChanSetModeN_24_HT20 = valChanSetModeN_24_HT20;
	}

	public ValidChannelSet getValChanSetModeN_24_HT40()
	{
		return valChanSetModeN_24_HT40;
	}

	public void setValChanSetModeN_24_HT40(ValidChannelSet valChanSetModeN_24_HT40)
	{
		this.valChanSetModeN_24_HT40 = valChanSetModeN_24_HT40;
	}

	public ValidChannelSet getValChanSetModeAX_24_HT20()
	{
		return valChanSetModeAX_24_HT20;
	}

	public void setValChanSetModeAX_24_HT20(ValidChannelSet valChanSetModeAX_24_HT20)
	{
		this.valChanSetModeAX_24_HT20 = valChanSetModeAX_24_HT20;
	}

	public ValidChannelSet getValChanSetModeAX_24_HT40()
	{
		return valChanSetModeAX_24_HT40;
	}

	public void setValChanSetModeAX_24_HT40(ValidChannelSet valChanSetModeAX_24_HT40)
	{
		this.valChanSetModeAX_24_HT40 = valChanSetModeAX_24_HT40;
	}

	public ValidChannelSet getValChanSetModeG_24()
	{
		return valChanSetModeG_24;
	}

	public void setValChanSetModeG_24(ValidChannelSet valChanSetModeG_24)
	{
		this.valChanSetModeG_24 = valChanSetModeG_24;
	}

	public ValidChannelSet getValChanSetModeA_5L()
	{
		return valChanSetModeA_5L;
	}

	public void setValChanSetModeA_5L(ValidChannelSet valChanSetModeA_5L)
	{
		this.valChanSetModeA_5L = valChanSetModeA_5L;
	}

	public ValidChannelSet getValChanSetModeA_5H()
	{
		return valChanSetModeA_5H;
	}

	public void setValChanSetModeA_5H(ValidChannelSet valChanSetModeA_5H)
	{
		this.valChanSetModeA_5H = valChanSetModeA_5H;
	}

	public ValidChannelSet getValChanSetModeN_5L_HT20()
	{
		return valChanSetModeN_5L_HT20;
	}

	public void setValChanSetModeN_5L_HT20(ValidChannelSet valChanSetModeN_5L_HT20)
	{
		this.valChanSetModeN_5L_HT20 = valChanSetModeN_5L_HT20;
	}

	public ValidChannelSet getValChanSetModeN_5L_HT40()
	{
		return valChanSetModeN_5L_HT40;
	}

	public void setValChanSetModeN_5L_HT40(ValidChannelSet valChanSetModeN_5L_HT40)
	{
		this.valChanSetModeN_5L_HT40 = valChanSetModeN_5L_HT40;
	}

	public ValidChannelSet getValChanSetModeN_5H_HT20()
	{
		return valChanSetModeN_5H_HT20;
	}

	public void setValChanSetModeN_5H_HT20(ValidChannelSet valChanSetModeN_5H_HT20)
	{
		this.valChanSetModeN_5H_HT20 = valChanSetModeN_5H_HT20;
	}

	public ValidChannelSet getValChanSetModeN_5H_HT40()
	{
		return valChanSetModeN_5H_HT40;
	}

	public void setValChanSetModeN_5H_HT40(ValidChannelSet valChanSetModeN_5H_HT40)
	{
		this.valChanSetModeN_5H_HT40 = valChanSetModeN_5H_HT40;
	}

	public ValidChannelSet getValChanSetModeAC_5H_HT20()
	{
		return valChanSetModeAC_5H_HT20;
	}

	public void setValChanSetModeAC_5H_HT20(ValidChannelSet valChanSetModeAC_5H_HT20)
	{
		this.valChanSetModeAC_5H_HT20 = valChanSetModeAC_5H_HT20;
	}

	public ValidChannelSet getValChanSetModeAC_5H_HT40()
	{
		return valChanSetModeAC_5H_HT40;
	}

	public void setValChanSetModeAC_5H_HT40(ValidChannelSet valChanSetModeAC_5H_HT40)
	{
		this.valChanSetModeAC_5H_HT40 = valChanSetModeAC_5H_HT40;
	}

	public ValidChannelSet getValChanSetModeAC_5H_HT80()
	{
		return valChanSetModeAC_5H_HT80;
	}

	public void setValChanSetModeAC_5H_HT80(ValidChannelSet valChanSetModeAC_5H_HT80)
	{
		this.valChanSetModeAC_5H_HT80 = valChanSetModeAC_5H_HT80;
	}

	public ValidChannelSet getValChanSetModeAC_5L_HT20()
	{
		return valChanSetModeAC_5L_HT20;
	}

	public void setValChanSetModeAC_5L_HT20(ValidChannelSet valChanSetModeAC_5L_HT20)
	{
		this.valChanSetModeAC_5L_HT20 = valChanSetModeAC_5L_HT20;
	}

	public ValidChannelSet getValChanSetModeAC_5L_HT40()
	{
		return valChanSetModeAC_5L_HT40;
	}

	public void setValChanSetModeAC_5L_HT40(ValidChannelSet valChanSetModeAC_5L_HT40)
	{
		this.valChanSetModeAC_5L_HT40 = valChanSetModeAC_5L_HT40;
	}

	public ValidChannelSet getValChanSetModeAC_5L_HT80()
	{
		return valChanSetModeAC_5L_HT80;
	}

	public void setValChanSetModeAC_5L_HT80(ValidChannelSet valChanSetModeAC_5L_HT80)
	{
		this.valChanSetModeAC_5L_HT80 = valChanSetModeAC_5L_HT80;
	}

	public ValidChannelSet getValChanSetModeAX_5H_HT20()
	{
		return valChanSetModeAX_5H_HT20;
	}

	public void setValChanSetModeAX_5H_HT20(ValidChannelSet valChanSetModeAX_5H_HT20)
	{
		this.valChanSetModeAX_5H_HT20 = valChanSetModeAX_5H_HT20;
	}

	public ValidChannelSet getValChanSetModeAX_5H_HT40()
	{
		return valChanSetModeAX_5H_HT40;
	}

	public void setValChanSetModeAX_5H_HT40(ValidChannelSet valChanSetModeAX_5H_HT40)
	{
		this.valChanSetModeAX_5H_HT40 = valChanSetModeAX_5H_HT40;
	}

	public ValidChannelSet getValChanSetModeAX_5H_HT80() {
		return valChanSetModeAX_5H_HT80;
	}

	public void setValChanSetModeAX_5H_HT80(ValidChannelSet valChanSetModeAX_5H_HT80) {
		this.valChanSetModeAX_5H_HT80 = valChanSetModeAX_5H_HT80;
	}

	public ValidChannelSet getValChanSetModeAX_5L_HT20()
	{
		return valChanSetModeAX_5L_HT20;
	}

	public void setValChanSetModeAX_5L_HT20(ValidChannelSet valChanSetModeAX_5L_HT20)
	{
		this.valChanSetModeAX_5L_HT20 = valChanSetModeAX_5L_HT20;
	}

	public ValidChannelSet getValChanSetModeAX_5L_HT40()
	{
		return valChanSetModeAX_5L_HT40;
	}

	public void setValChanSetModeAX_5L_HT40(ValidChannelSet valChanSetModeAX_5L_HT40)
	{
		this.valChanSetModeAX_5L_HT40 = valChanSetModeAX_5L_HT40;
	}

	public ValidChannelSet getValChanSetModeAX_5L_HT80() {
		return valChanSetModeAX_5L_HT80;
	}

	public void setValChanSetModeAX_5L_HT80(ValidChannelSet valChanSetModeAX_5L_HT80) {
		this.valChanSetModeAX_5L_HT80 = valChanSetModeAX_5L_HT80;
	}

	public String getBand()
	{
		return band;
	}

	/**
	 * Stores any string as given, with no check against the band values listed beside the field.
	 */
	public void setBand(String band)
	{
		this.band = band;
	}

	/**
	 * Returns an HT_MODE code (0, 1 or 2), not a width in MHz. The channel sets built here hold
	 * 20, 40 or 80 in their own channelWidth.
	 */
	public int getChannelWidth()
	{
		return channelWidth;
	}

	public void setChannelWidth(int channelWidth)
	{
		this.channelWidth = channelWidth;
	}

	public int getRegion()
	{
		return region;
	}

	public void setRegion(int region)
	{
		this.region = region;
	}

	public int getChannel()
	{
		return channel;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	/**
	 * Returns the int code; compare it against the MODE_ constants, for example 6 is
	 * MODE_802_11_AN.
	 */
	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * May return null if a caller stored null; unboxing the result into an int would then throw
	 * NullPointerException.
	 */
	public Integer getThreshold()
	{
		return threshold;
	}

	public void setThreshold(Integer threshold)
	{
		this.threshold = threshold;
	}

	public Integer getRtsThreshold()
	{
		return rtsThreshold;
	}

	public void setRtsThreshold(Integer rtsThreshold)
	{
		this.rtsThreshold = rtsThreshold;
	}

	public int getSensitivity()
	{
		return sensitivity;
	}

	public void setSensitivity(int sensitivity)
	{
		this.sensitivity = sensitivity;
	}

	/**
	 * Null on a plain new instance; the dual-radio factories set 0, which is EXT_CHANNEL_LOWER.
	 */
	public Integer getExtensionChannel()
	{
		return extensionChannel;
	}

	public void setExtensionChannel(Integer extensionChannel)
	{
		this.extensionChannel = extensionChannel;
	}

	/**
	 * Null on a plain new instance and after defaultForXTM2seriesWireless, so callers that unbox
	 * it must handle null.
	 */
	public Integer getTXPower()
	{
		return txPower;
	}

	public void setTXPower(Integer txPower)
	{
		this.txPower = txPower;
	}

	/**
	 * Null unless set; only the dual-radio factories give it a value (false).
	 */
	public Boolean getVulnerabilityMitigationeEnabled()
	{
		return vulnerabilityMitigationeEnabled;
	}

	public void setVulnerabilityMitigationeEnabled(Boolean vulnerabilityMitigationeEnabled)
	{
		this.vulnerabilityMitigationeEnabled = vulnerabilityMitigationeEnabled;
	}

	public boolean getSupportChannel13()
	{
		return supportChannel13;
	}

	public void setSupportChannel13(boolean supportChannel13)
	{
		this.supportChannel13 = supportChannel13;
	}

	/**
	 * Cloneable is declared, but this never calls super.clone(). It builds the copy through the
	 * no-arg constructor and setters, so it throws no CloneNotSupportedException, and a subclass
	 * calling it gets back a plain WirelessRadioSettingsObj.
	 */
	@Override
	public Object clone()
	{
		WirelessRadioSettingsObj clone = new WirelessRadioSettingsObj();

		// The country strings, and the boxed numbers and Boolean further down, are copied by
		// reference. That is enough because String, Integer and Boolean are immutable.
		clone.setCountryCode(this.getCountryCode());
		
		clone.setCountryName(this.getCountryName());
		
		clone.setCountryAlias(this.getCountryAlias());
		
		// Each channel-set block keeps a null set as null and otherwise stores a copy from
		// ValidChannelSet.clone. That copy replaces the default set the constructor made, so
		// editing the clone's sets never changes this object's.
		if (this.getValChanSetModeB_24() == null)
		{
			clone.setValChanSetModeB_24(this.getValChanSetModeB_24());
		}
		else
		{
			clone.setValChanSetModeB_24((ValidChannelSet) this.getValChanSetModeB_24().clone());
		}

		if (this.getValChanSetModeN_24_HT20() == null)
		{
			clone.setValChanSetModeN_24_HT20(this.getValChanSetModeN_24_HT20());
		}
		else
		{
			clone.setValChanSetModeN_24_HT20((ValidChannelSet) this.getValChanSetModeN_24_HT20().clone());
		}

		if (this.getValChanSetModeN_24_HT40() == null)
		{
			clone.setValChanSetModeN_24_HT40(this.getValChanSetModeN_24_HT40());
		}
		else
		{
			clone.setValChanSetModeN_24_HT40((ValidChannelSet) this.getValChanSetModeN_24_HT40().clone());
		}
		
		if (this.getValChanSetModeAX_24_HT20() == null)
		{
			clone.setValChanSetModeAX_24_HT20(this.getValChanSetModeAX_24_HT20());
		}
		else
		{
			clone.setValChanSetModeAX_24_HT20((ValidChannelSet) this.getValChanSetModeAX_24_HT20().clone());
		}

		if (this.getValChanSetModeAX_24_HT40() == null)
		{
			clone.setValChanSetModeAX_24_HT40(this.getValChanSetModeAX_24_HT40());
		}
		else
		{
			clone.setValChanSetModeAX_24_HT40((ValidChannelSet) this.getValChanSetModeAX_24_HT40().clone());
		}

		if (this.getValChanSetModeG_24() == null)
		{
			clone.setValChanSetModeG_24(this.getValChanSetModeG_24());
		}
		else
		{
			clone.setValChanSetModeG_24((ValidChannelSet) this.getValChanSetModeG_24().clone());
		}

		if (this.getValChanSetModeB_24() == null)
		{
			clone.setValChanSetModeB_24(this.getValChanSetModeB_24());
		}
		else
		{
			clone.setValChanSetModeB_24((ValidChannelSet) this.getValChanSetModeB_24().clone());
		}
		
		if (this.getValChanSetModeA_5L() == null)
		{
			clone.setValChanSetModeA_5L(this.getValChanSetModeA_5L());
		}
		else
		{
			clone.setValChanSetModeA_5L((ValidChannelSet) this.getValChanSetModeA_5L().clone());
		}

		if (this.getValChanSetModeA_5H() == null)
		{
			clone.setValChanSetModeA_5H(this.getValChanSetModeA_5H());
		}
		else
		{
			clone.setValChanSetModeA_5H((ValidChannelSet) this.getValChanSetModeA_5H().clone());
		}

		if (this.getValChanSetModeN_5L_HT20() == null)
		{
			clone.setValChanSetModeN_5L_HT20(this.getValChanSetModeN_5L_HT20());
		}
		else
		{
			clone.setValChanSetModeN_5L_HT20((ValidChannelSet) this.getValChanSetModeN_5L_HT20().clone());
		}

		if (this.getValChanSetModeN_5L_HT40() == null)
		{
			clone.setValChanSetModeN_5L_HT40(this.getValChanSetModeN_5L_HT40());
		}
		else
		{
			clone.setValChanSetModeN_5L_HT40((ValidChannelSet) this.getValChanSetModeN_5L_HT40().clone());
		}

		if (this.getValChanSetModeN_5H_HT20() == null)
		{
			clone.setValChanSetModeN_5H_HT20(this.getValChanSetModeN_5H_HT20());
		}
		else
		{
			clone.setValChanSetModeN_5H_HT20((ValidChannelSet) this.getValChanSetModeN_5H_HT20().clone());
		}

		if (this.getValChanSetModeN_5H_HT40() == null)
		{
			clone.setValChanSetModeN_5H_HT40(this.getValChanSetModeN_5H_HT40());
		}
		else
		{
			clone.setValChanSetModeN_5H_HT40((ValidChannelSet) this.getValChanSetModeN_5H_HT40().clone());
		}

		if (this.getValChanSetModeAC_5H_HT20() == null)
		{
			clone.setValChanSetModeAC_5H_HT20(this.getValChanSetModeAC_5H_HT20());
		}
		else
		{
			clone.setValChanSetModeAC_5H_HT20((ValidChannelSet) this.getValChanSetModeAC_5H_HT20().clone());
		}

		if (this.getValChanSetModeAC_5H_HT40() == null)
		{
			clone.setValChanSetModeAC_5H_HT40(this.getValChanSetModeAC_5H_HT40());
		}
		else
		{
			clone.setValChanSetModeAC_5H_HT40((ValidChannelSet) this.getValChanSetModeAC_5H_HT40().clone());
		}

		if (this.getValChanSetModeAC_5H_HT80() == null)
		{
			clone.setValChanSetModeAC_5H_HT80(this.getValChanSetModeAC_5H_HT80());
		}
		else
		{
			clone.setValChanSetModeAC_5H_HT80((ValidChannelSet) this.getValChanSetModeAC_5H_HT80().clone());
		}

		if (this.getValChanSetModeAC_5L_HT20() == null)
		{
			clone.setValChanSetModeAC_5L_HT20(this.getValChanSetModeAC_5L_HT20());
		}
		else
		{
			clone.setValChanSetModeAC_5L_HT20((ValidChannelSet) this.getValChanSetModeAC_5L_HT20().clone());
		}

		if (this.getValChanSetModeAC_5L_HT40() == null)
		{
			clone.setValChanSetModeAC_5L_HT40(this.getValChanSetModeAC_5L_HT40());
		}
		else
		{
			clone.setValChanSetModeAC_5L_HT40((ValidChannelSet) this.getValChanSetModeAC_5L_HT40().clone());
		}

		if (this.getValChanSetModeAC_5L_HT80() == null)
		{
			clone.setValChanSetModeAC_5L_HT80(this.getValChanSetModeAC_5L_HT80());
		}
		else
		{
			clone.setValChanSetModeAC_5L_HT80((ValidChannelSet) this.getValChanSetModeAC_5L_HT80().clone());
		}

		if (this.getValChanSetModeAX_5H_HT20() == null)
		{
			clone.setValChanSetModeAX_5H_HT20(this.getValChanSetModeAX_5H_HT20());
		}
		else
		{
			clone.setValChanSetModeAX_5H_HT20((ValidChannelSet) this.getValChanSetModeAX_5H_HT20().clone());
		}

		if (this.getValChanSetModeAX_5H_HT40() == null)
		{
			clone.setValChanSetModeAX_5H_HT40(this.getValChanSetModeAX_5H_HT40());
		}
		else
		{
			clone.setValChanSetModeAX_5H_HT40((ValidChannelSet) this.getValChanSetModeAX_5H_HT40().clone());
		}

		if (this.getValChanSetModeAX_5H_HT80() == null)
		{
			clone.setValChanSetModeAX_5H_HT80(this.getValChanSetModeAX_5H_HT80());
		}
		else
		{
			clone.setValChanSetModeAX_5H_HT80((ValidChannelSet) this.getValChanSetModeAX_5H_HT80().clone());
		}

		if (this.getValChanSetModeAX_5L_HT20() == null)
		{
			clone.setValChanSetModeAX_5L_HT20(this.getValChanSetModeAX_5L_HT20());
		}
		else
		{
			clone.setValChanSetModeAX_5L_HT20((ValidChannelSet) this.getValChanSetModeAX_5L_HT20().clone());
		}
		
		if (this.getValChanSetModeAX_5L_HT40() == null)
		{
			clone.setValChanSetModeAX_5L_HT40(this.getValChanSetModeAX_5L_HT40());
		}
		else
		{
			clone.setValChanSetModeAX_5L_HT40((ValidChannelSet) this.getValChanSetModeAX_5L_HT40().clone());
		}

		if (this.getValChanSetModeAX_5L_HT80() == null)
		{
			clone.setValChanSetModeAX_5L_HT80(this.getValChanSetModeAX_5L_HT80());
		}
		else
		{
			clone.setValChanSetModeAX_5L_HT80((ValidChannelSet) this.getValChanSetModeAX_5L_HT80().clone());
		}

		// Scalar fields are copied last. Their order does not matter, since each setter only
		// assigns its own field.
		clone.setBand(this.getBand());

		clone.setChannelWidth(this.getChannelWidth());

		clone.setRegion(this.getRegion());

		clone.setChannel(this.getChannel());

		clone.setMode(this.getMode());

		clone.setThreshold(this.getThreshold());

		clone.setRtsThreshold(this.getRtsThreshold());

		clone.setSensitivity(this.getSensitivity());

		clone.setExtensionChannel(this.getExtensionChannel());

		clone.setTXPower(this.getTXPower());

		clone.setVulnerabilityMitigationeEnabled(this.getVulnerabilityMitigationeEnabled());
		
		// The flag is copied too, so a clone keeps whatever value the source had.
		clone.setSupportChannel13(this.getSupportChannel13());
		
		return clone;
	}

	/**
	 * A range of valid channels for one mode, band and channel width.
	 */
	public static class ValidChannelSet implements Cloneable
	{
		// possible values: b, g, a, n, ac, ax ...
		// Note: if the mode is "ac", the band should be "5L" or "5H"
		private String mode = "n";

		/**
		 * In the sets this outer class builds, the value is "2.4", "5L" or "5H".
		 */
		private String band = "2.4";

		// The channel width: should be 1 ~ 255. -1 means the value is invalid
		private int channelWidth = -1;

		// Sure, it should be "0" or "1"
		private int enabled = 1;

		// -1 means invalid value
		private int firstChannel = 5;

		// -1 means invalid value
		private int lastChannel = 8;

		/**
		 * Step between channels; every set built by the outer class uses 1.
		 */
		private int increment = 1;

		// -1 means invalid value
		private int power = -1;

		/**
		 * With no arguments, every field keeps its initializer: mode "n", band "2.4", width -1,
		 * enabled 1, channels 5 to 8, increment 1, power -1.
		 */
		public ValidChannelSet()
		{
			// Defaults to 2.4GHz and "n" mode.
		}

		/**
		 * By default, "channelWidth" is -1 and "enabled" is 1
		 * @param mode
		 * @param band
		 * @param firstChannel
		 * @param lastChannel
		 * @param increment
		 */
		public ValidChannelSet(String mode, String band, int firstChannel, int lastChannel, int increment)
		{
			// Delegates with channel width -1 and enabled 1, which is what the outer b and g sets
			// get.
			this(mode, band, firstChannel, lastChannel, increment, -1, 1);
		}

		/**
		 * Sets every field except power, so power stays at its initializer -1 for each set built
		 * this way.
		 */
		public ValidChannelSet(String mode, String band, int firstChannel, int lastChannel, int increment, int channelWidth, int enabled)
		{
			this.mode = mode;
			this.band = band;
			this.firstChannel = firstChannel;
			this.lastChannel = lastChannel;
			this.increment = increment;
			this.channelWidth = channelWidth;
			this.enabled = enabled;
		}

		public String getMode()
		{
			return mode;
		}

		public void setMode(String mode)
		{
			this.mode = mode;
		}

		public String getBand()
		{
			return band;
		}

		public void setBand(String band)
		{
			this.band = band;
		}

		/**
		 * In the sets built by the outer class this is a width in MHz (20, 40 or 80) or -1, unlike
		 * the outer channelWidth, which holds an HT_MODE code.
		 */
		public int getChannelWidth()
		{
			return channelWidth;
		}

		public void setChannelWidth(int channelWidth)
		{
			this.channelWidth = channelWidth;
		}

		public int getEnabled()
		{
			return enabled;
		}

		public void setEnabled(int enabled)
		{
			this.enabled = enabled;
		}

		public int getFirstChannel()
		{
			return firstChannel;
		}

		public void setFirstChannel(int firstChannel)
		{
			this.firstChannel = firstChannel;
		}

		public int getLastChannel()
		{
			return lastChannel;
		}

		public void setLastChannel(int lastChannel)
		{
			this.lastChannel = lastChannel;
		}

		public int getIncrement()
		{
			return increment;
		}

		public void setIncrement(int increment)
		{
			this.increment = increment;
		}

		public int getPower()
		{
			return power;
		}

		public void setPower(int power)
		{
			this.power = power;
		}

		/**
		 * Builds the copy through the no-arg constructor and setters. All eight fields are ints or
		 * Strings, so the copy shares no mutable state with the source.
		 */
		@Override
		public Object clone()
		{
			ValidChannelSet clone = new ValidChannelSet();

			clone.setMode(this.getMode());

			clone.setBand(this.getBand());

			clone.setChannelWidth(this.getChannelWidth());

			clone.setEnabled(this.getEnabled());

			clone.setFirstChannel(this.getFirstChannel());

			clone.setLastChannel(this.getLastChannel());

			clone.setIncrement(this.getIncrement());

			clone.setPower(this.getPower());

			return clone;
		}
	}
}
