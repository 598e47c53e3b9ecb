/*
 * Builds a process-wide table that maps a link-speed id to an ordered array of speed and duplex
 * options, read from JSON. parse first indexes each dictItems entry by its id, then resolves each
 * linkspeed entry's list of item ids against that index, so arrays for different ids can share the
 * same item instances. Lookups read whatever table the most recent parse call built.
 */
package com.oblato.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonObject;

public class LinkSpeedDict {

	protected static Map<String, LinkSpeedItemInfo[]> linkSpeedDict;

	public static void parse(final JsonObject jobj) {
		// Each call builds a new map, so no entries survive from an earlier parse.
		linkSpeedDict = new HashMap<String, LinkSpeedItemInfo[]>();
		// parse dictionary
		final JsonArray itemArray = jobj.getJsonArray("dictItems");
		final Map<String, LinkSpeedItemInfo> itemDict = new HashMap<String, LinkSpeedItemInfo>();
		for (int i = 0; i<itemArray.size(); i++) {
			final LinkSpeedItemInfo item = LinkSpeedItemInfo.parse(itemArray.getJsonObject(i));
			// If two dictItems entries have the same id, the later one replaces the earlier in the
			// index.
			itemDict.put(item.getId(), item);
		}

		// parse link speed array
		final JsonArray linkspeedArr = jobj.getJsonArray("linkspeed");
		for (int i = 0; i < linkspeedArr.size(); i++) {
			final JsonObject item = linkspeedArr.getJsonObject(i);
			final String id = item.getString("id");
			final String[] items = ModelInfo.JSONUtil.getStringArray(item.getJsonArray("items"));
			final List<LinkSpeedItemInfo> itemList = new ArrayList<LinkSpeedItemInfo>(items.length);
			for (final String itemId: items) {
				final LinkSpeedItemInfo itemInfo = itemDict.get(itemId);
				// Ids with no matching dictItems entry are dropped silently, so items
				// ["a","x","b"] with no "x" defined give a two-element array.
				if (itemInfo != null) {
					itemList.add(itemInfo);
				}
			}
			// A repeated linkspeed id replaces the array stored for the earlier one.
			linkSpeedDict.put(id, itemList.toArray(new LinkSpeedItemInfo[0]));
		}

		// Auto entry (built but not stored)
		LinkSpeedItemInfo autoAdded = new LinkSpeedItemInfo();
		autoAdded.id = jobj.getString("id", null);
		autoAdded.speed = jobj.getInt("speed",100);
		autoAdded.fullDuplex = "full".equals(jobj.getString("duplex", null));

	}

	public static LinkSpeedItemInfo[] getLinkSpeedItemInfos(final String id) {
		// Returns null for an id that is not in the table from the last parse.
		return linkSpeedDict.get(id);
	}

	/**
	 * One selectable link option: its id, speed, duplex mode and auto-negotiation flag.
	 */
	public static class LinkSpeedItemInfo implements Serializable {
		protected String id;
		protected int speed;
		protected boolean fullDuplex;
		protected boolean autoNego;

		public static LinkSpeedItemInfo parse(final JsonObject jobj) {
			final LinkSpeedItemInfo item = new LinkSpeedItemInfo();
			item.id = jobj.getString("id", null);
			// The speed comes from the "linkspeed" key and defaults to 100.
			item.speed = jobj.getInt("linkspeed", 100);
			// String.equals is case-sensitive, so only an exact "full" sets full duplex; "Full" or
			// a missing key gives false.
			item.fullDuplex = "full".equals(jobj.getString("duplex", null));
			item.autoNego = jobj.getBoolean("autoNego", false);
			return item;
		}

		public String getId() {
			return id;
		}

		public int getSpeed() {
			return speed;
		}

		public boolean isFullDuplex() {
			return fullDuplex;
		}

		public boolean isAutoNego() {
			return autoNego;
		}

		public void setId(String id) { this.id = id; }

		public void setSpeed(int speed) { this.speed = speed; }

		public void setFullDuplex(boolean fullDuplex) { this.fullDuplex = fullDuplex; }

		public void setAutoNego(boolean autoNego) { this.autoNego = autoNego; }
	}
}
