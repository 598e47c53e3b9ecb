/*
 * Holds wireless channel ranges for each country in a singleton that is created lazily. When the
 * class loads, it sets up a fixed array of country code and name pairs, plus one generic channel
 * range for each band and mode. The private constructor indexes the countries by code and builds a
 * settings object for each country, which by default points at those generic ranges. Both lookup
 * maps and the settings array are static, so they are filled once, on the first call to
 * instance().
 */
package com.oblato.vpm.ui.config;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class WirelessChannels {
	static Logger logger = Logger.getLogger(WirelessChannels.class);

	/**
	 * Stays null until instance() is first called.
	 */
	private static WirelessChannels theInstance = null;
	/**
	 * Each entry pairs a numeric country code with a display name. The constructor keys the map
	 * below on that code.
	 */
	private static CountryEntry[] countries = new CountryEntry[] {
		new CountryEntry(4, "Afghanistan"),	
		new CountryEntry(248, "Aland Islands")	
	};
	/**
	 * Filled by the constructor. If two entries share a code, the later array entry replaces the
	 * earlier one through HashMap.put.
	 */
	private static HashMap<Integer, CountryEntry> conntriesHash = new HashMap<Integer, CountryEntry>();
	/**
	 * Shared defaults: every PerCountrySettings built with the one-argument constructor refers to
	 * these same objects. ChannelRange exposes only getters, so these objects cannot be changed
	 * through it.
	 */
	private static WirelessChannels.ChannelRange bRangeGeneric = new ChannelRange(1, 14);
	private static WirelessChannels.ChannelRange gRangeGeneric = new ChannelRange(1, 13);
	private static WirelessChannels.ChannelRange nRange_2_HT20_generic = new ChannelRange(1, 13);
	/**
	 * This HT40 range (3 to 9) is narrower than the HT20 range (1 to 13) for the same band.
	 */
	private static WirelessChannels.ChannelRange nRange_2_HT40_generic = new ChannelRange(3, 9);
	private static WirelessChannels.ChannelRange aRange_5_1_generic = new ChannelRange(36, 48);
	private static WirelessChannels.ChannelRange aRange_5_2_generic = new ChannelRange(149, 165);
	private static WirelessChannels.ChannelRange nRange_5_1_HT20_generic = new ChannelRange(36, 48);
	private static WirelessChannels.ChannelRange nRange_5_2_HT20_generic = new ChannelRange(149, 165);
	/**
	 * In the same way, the 5_1 and 5_2 HT40 ranges (38 to 46 and 151 to 159) lie inside their HT20
	 * counterparts (36 to 48 and 149 to 165).
	 */
	private static WirelessChannels.ChannelRange nRange_5_1_HT40_generic = new ChannelRange(38, 46);
	private static WirelessChannels.ChannelRange nRange_5_2_HT40_generic = new ChannelRange(151, 159);
	/**
	 * Assigned in the constructor rather than at class load, so it stays null until instance() has
	 * run once.
	 */
	private static PerCountrySettings[] entries;
	/**
	 * Maps a country code to its settings, and is filled alongside entries in the constructor.
	 */
	private static HashMap<Integer, PerCountrySettings> perCountryHash = new HashMap<Integer,PerCountrySettings>();


	/**
	 * Extends Throwable directly, so catch (Exception) blocks do not catch it. Because it is a
	 * checked type, any method that throws it must declare it.
	 */
	public static class InvalidCountryCode extends Throwable {
		public InvalidCountryCode(String msg) {
			super(msg);
		}
	}

	/**
	 * constructor
	 */
	private WirelessChannels() {
		// populate the countries hash from static array
		for (CountryEntry c : WirelessChannels.countries ) {
			// Boxes the code so that lookups by Integer key match the entries added here.
			conntriesHash.put(new Integer(c.getCountryCode()), c);
		}
		
		// Each country listed here gets only the generic ranges. Country-specific ranges would go
		// through the full constructor instead.
		entries = new PerCountrySettings[] {
			new PerCountrySettings(  4),    //  Afghanistan
			new PerCountrySettings(248),    //  Aland Islands
		};
		// Uses the same code as the countries map. Codes 4 and 248 appear in both maps, so either
		// code can be looked up in either map.
		for (PerCountrySettings s : entries) {
			perCountryHash.put(new Integer(s.getCountryCode()), s);
		}
	}

	/**
	 * Creates the instance, and with it both maps, on the first call, then returns that same
	 * object on every later call.
	 */
	public static WirelessChannels instance() {
		if( theInstance == null ) theInstance = new WirelessChannels();
		return theInstance;
	}

	/***************************************************************************
	 * CLASS 
	 *
	 *    ChannelRange
	 *
	 ***************************************************************************/
	private static class ChannelRange {
		/**
		 * from and to are stored as given; ChannelRange does not check their order.
		 */
		private int from;
		private int to;
		
		public ChannelRange(int from, int to) {
			this.from = from;
			this.to = to;
		}
		
		public int getFrom() { return this.from; }
		public int getTo() { return this.to; }
	}
	/**
	 * Channel limits for one country across every band and mode held in the fields below.
	 */
	private static class PerCountrySettings {
		private int countryCode;
		/**
		 * These field initializers point at the shared generic ranges. The full constructor then
		 * overwrites all ten fields.
		 */
		public ChannelRange bRange = WirelessChannels.bRangeGeneric;
		public ChannelRange gRange = WirelessChannels.gRangeGeneric;
		public ChannelRange nRange_2_HT20 = WirelessChannels.nRange_2_HT20_generic;
		public ChannelRange nRange_2_HT40 = WirelessChannels.nRange_2_HT40_generic;
		public ChannelRange aRange_5_1 = WirelessChannels.aRange_5_1_generic;
		public ChannelRange aRange_5_2 = WirelessChannels.aRange_5_2_generic;
		public ChannelRange nRange_5_1_HT20 = WirelessChannels.nRange_5_1_HT20_generic;
		public ChannelRange nRange_5_2_HT20 = WirelessChannels.nRange_5_2_HT20_generic;
		public ChannelRange nRange_5_1_HT40 = WirelessChannels.nRange_5_1_HT40_generic;
		public ChannelRange nRange_5_2_HT40 = WirelessChannels.nRange_5_2_HT40_generic;

		/**
		 * Arguments are stored as given. A null argument would replace the generic default for
		 * that field.
		 */
		public PerCountrySettings(int countryCode,
				ChannelRange bRange,
				ChannelRange gRange,
				
				ChannelRange nRange_2_HT20,
				ChannelRange nRange_2_HT40,
				
				ChannelRange aRange_5_1,
				ChannelRange aRange_5_2,
				ChannelRange nRange_5_1_HT20,
				ChannelRange nRange_5_2_HT20,
				ChannelRange nRange_5_1_HT40,
				ChannelRange nRange_5_2_HT40) {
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
		 * Leaves every range at its generic default.
		 */
		public PerCountrySettings(int countryCode) {
			this.countryCode = countryCode;
		}

		public int getCountryCode() { return this.countryCode; }
	}
	/***************************************************************************
	 * CLASS 
	 *
	 *    CountryEntry
	 *
	 ***************************************************************************/
	private static class CountryEntry {
		/**
		 * The key used for both static maps.
		 */
		private int countryCode;
		private String country;
		
		/**
		 * constructor 
		 * 
		 * @param countryCode
		 * @param country
		 */
		public CountryEntry( int countryCode, String country ) {
			this.countryCode = countryCode;
			this.country = country;
		}
		
		/*****************************************
		 * 
		 * accessors
		 * 
		 *****************************************/
		public int getCountryCode() { return this.countryCode; }
		public String getCountry() { return this.country; }
	}
	
}
