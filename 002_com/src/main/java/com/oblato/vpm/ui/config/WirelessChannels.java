/*
 * Holds a country table and per-country wireless channel ranges, reached through a single instance
 * created lazily. The constructor indexes the static country array and the per-country settings
 * array by numeric code into two static maps, so those maps stay empty until instance() is first
 * called. Each PerCountrySettings starts from the shared generic ChannelRange objects and may
 * replace any of them through its full constructor.
 */
package com.oblato.vpm.ui.config;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class WirelessChannels {

  static Logger logger = Logger.getLogger(WirelessChannels.class);

  /**
   * Created on the first instance() call and reused by every later call.
   */
  static private WirelessChannels theInstance = null;

  private static class CountryEntry {
    private int countryCode;
    private String country;

    public CountryEntry(int countryCode, String country) {
      this.countryCode = countryCode;
      this.country = country;
    }

    public int getCountryCode() { return countryCode; }
    public String getCountry() { return country; }
  }

  private static class ChannelRange {
    private int from;
    private int to;

    public ChannelRange(int from, int to) {
      this.from = from;
      this.to = to;
    }

    public int getFrom() { return from; }
    public int getTo() { return to; }

  }

  private static class PerCountrySettings {
    private int countryCode;
    /**
     * These initializers read the outer class's static generic ranges, so a settings object built
     * with only a code keeps every generic range.
     */
    public ChannelRange bRange = bRangeGeneric;
    public ChannelRange gRange = gRangeGeneric;
    public ChannelRange nRange_2_HT20 = nRange_2_HT20_generic;
    public ChannelRange nRange_2_HT40 = nRange_2_HT40_generic;
    public ChannelRange aRange_5_1 = aRange_5_1_generic;
    public ChannelRange aRange_5_2 = aRange_5_2_generic;
    public ChannelRange nRange_5_1_HT20 = nRange_5_1_HT20_generic;
    public ChannelRange nRange_5_2_HT20 = nRange_5_2_HT20_generic;
    public ChannelRange nRange_5_1_HT40 = nRange_5_1_HT40_generic;
    public ChannelRange nRange_5_2_HT40 = nRange_5_2_HT40_generic;

    /**
     * Replaces every default with the given range; a null argument stays null rather than falling
     * back to the generic range.
     */
    public PerCountrySettings(int countryCode, ChannelRange bRange, ChannelRange gRange, ChannelRange nRange_2_HT20,
                              ChannelRange nRange_2_HT40, ChannelRange aRange_5_1, ChannelRange aRange_5_2,
                              ChannelRange nRange_5_1_HT20, ChannelRange nRange_5_2_HT20,
                              ChannelRange nRange_5_1_HT40, ChannelRange nRange_5_2_HT40
                              ) {
      this.countryCode = countryCode;
      this.bRange = bRange;
      this.gRange = gRange;
      this.nRange_2_HT20 = nRange_2_HT20;
      this.nRange_2_HT40 = nRange_2_HT40;
      this.aRange_5_1 = aRange_5_1;
      this.aRange_5_2 = aRange_5_2;
      this.nRange_5_1_HT20 = nRange_5_1_HT20;
      this.nRange_5_2_HT20 = nRange_5_2_HT20;
      this.nRange_5_1_HT40 = nRange_5_1_HT40;
      this.nRange_5_2_HT40 = nRange_5_2_HT40;
    }

    /**
     * Keeps all ten generic ranges; both entries built in the outer constructor use this form.
     */
    public PerCountrySettings(int countryCode) {
      this.countryCode = countryCode;
    }

    public int getCountryCode() {
      return countryCode;
    }
  }

  /**
   * If two entries share a code, HashMap.put keeps the later one in either map.
   */
  private WirelessChannels() {
    for (CountryEntry ce: countries) {
      conntriesHash.put(ce.getCountryCode(), ce);
    }

    // Codes 4 and 248 match the two entries in countries.
    entries = new PerCountrySettings[] {
      new PerCountrySettings(4),
      new PerCountrySettings(248)
    };

    for (PerCountrySettings pcs: entries) {
      perCountryHash.put(pcs.getCountryCode(), pcs);
    }
  }

  public static WirelessChannels instance() {
    if (theInstance == null) {
      theInstance = new WirelessChannels();
    }

    return theInstance;
  }

  private static CountryEntry[] countries = new CountryEntry[] {
    new CountryEntry(4, "Afghanistan"),
    new CountryEntry(248, "Aland Islands")
  };

  private static HashMap<Integer, CountryEntry> conntriesHash = new HashMap<Integer, CountryEntry>();

  private static PerCountrySettings[] entries = null;
  private static HashMap<Integer, PerCountrySettings> perCountryHash = new HashMap<Integer, PerCountrySettings>();

  /**
   * Shared by every settings object that does not override them; for example, gRange for either
   * country is 1 to 13 and bRange is 1 to 14.
   */
  private static ChannelRange
    bRangeGeneric = new ChannelRange(1, 14),
    gRangeGeneric = new ChannelRange(1, 13),
    nRange_2_HT20_generic = new ChannelRange(1, 13),
    nRange_2_HT40_generic = new ChannelRange(3, 9),
    aRange_5_1_generic = new ChannelRange(36, 48),
    aRange_5_2_generic = new ChannelRange(149, 165),
    nRange_5_1_HT20_generic = new ChannelRange(36, 48),
    nRange_5_2_HT20_generic = new ChannelRange(149, 165),
    nRange_5_1_HT40_generic = new ChannelRange(38, 46),
    nRange_5_2_HT40_generic = new ChannelRange(151, 159);



  /**
   * Extends Throwable directly, so it is a checked type that callers must declare or catch, and a
   * catch of Exception does not catch it.
   */
  public static class InvalidCountryCode extends Throwable {
    public InvalidCountryCode(String msg) {
      super(msg);
    }
  }
}
