/*
 * Describes one mobile device on top of the shared named-property base, which receives the tag
 * "device" along with the name, description and property flag. Type, MAC address and UUID start
 * null and are set separately.
 */
package com.oblato.vpm.data.mobilesecurity;

import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.DefaultProperty;

/**
 * A mobile device (device-list/device): its kind, MAC address and UUID. Device groups name
 * devices by their name.
 */
public class DeviceObj extends DefaultProperty implements Tag {
	public static final String TAG = "device";
	/**
	 * A fixed set of device kinds; the device type stays null until setDeviceType is called.
	 */
	public enum DeviceType {iPhone, iPad, iOS_Device, Android_Phone, Android_Tablet, Android_Device, Other_Device};

	private DeviceType deviceType;
	private String macAddress;
	private String uuid;

	public DeviceObj(String name, String descr, boolean property) {
		super(TAG, name, descr, property);
	}

	public DeviceObj(String name) {
		// Defaults to an empty description and a false property flag.
		this(name, "", false);
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
