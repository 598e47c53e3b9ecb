/*
 * Models a named group whose entries are either single devices or other groups, each entry
 * recorded as a type plus a name. Name, description and the property flag are handed to
 * DefaultProperty together with the "device-group" tag. Clone rebuilds the group with fresh copies
 * of every entry, so edits to the copy never reach the source's entries.
 */
package com.oblato.vpm.data.mobilesecurity;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;

public class DeviceGroupObj extends DefaultProperty implements Cloneable,Tag {
	public static final String TAG = "device-group";
	public enum ItemType {DEVICE, DEVICE_GROUP};
	
	public static class DeviceGroupItemObj implements Cloneable {
		/**
		 * A new entry counts as DEVICE until setType changes it.
		 */
		private ItemType type = ItemType.DEVICE;
		private String name;

		public ItemType getType() {
			return type;
		}

		public void setType(ItemType type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		protected DeviceGroupItemObj clone() {
			DeviceGroupItemObj obj = new DeviceGroupItemObj();
			obj.setType(this.getType());
			obj.setName(this.getName());
			return obj;
		}
	}

	private ArrayList<DeviceGroupItemObj> items = new ArrayList<DeviceGroupItemObj>();

	public DeviceGroupObj(String name, String descr, boolean property) {
		super(TAG, name, descr, property);
	}

	public DeviceGroupObj(String name) {
		this(name, "", false);
	}

	public ArrayList<DeviceGroupItemObj> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list itself, so later changes made through that list show up in this
	 * group.
	 */
	public void setItems(ArrayList<DeviceGroupItemObj> items) {
		this.items = items;
	}
	
	/**
	 * Returns a snapshot array; changing the array leaves the group's list untouched, and an empty
	 * group gives a zero-length array.
	 */
	public DeviceGroupItemObj[] getItemsArray(){
		return this.items.toArray(new DeviceGroupItemObj[0]);
	}
	
	/**
	 * Each entry is cloned into the new group's own list in the same order, so the copy shares no
	 * entry objects with the source.
	 */
	protected DeviceGroupObj clone() {
		DeviceGroupObj obj = new DeviceGroupObj(this.getName());
		obj.setDescr(this.getDescr());
		obj.setProperty(this.getProperty());
		for(DeviceGroupItemObj item: this.getItemsArray()){
			DeviceGroupItemObj itemClone = item.clone();
			obj.getItems().add(itemClone);
		}
		return obj;
	}
}
