/*
 * Holds two device-wide timeout values, in seconds as the inline notes on the defaults show, and
 * makes independent copies of them through clone.
 */
package com.oblato.vpm.data.mobilesecurity;

public class DeviceGlobalSettingObj implements Cloneable{
	/**
	 * 60 * 60 * 2 = 7200 seconds; the retention default below works out to 60 * 60 * 24 * 7 =
	 * 604800 seconds.
	 */
	private static final int DEFAULT_IDLE_TIMEOUT_VALUE = 60 * 60 * 2;// 2 hour
	private static final int DEFAULT_RETENTION_TIMEOUT_VALUE = 60 * 60 * 24 * 7;// 7 days
	private Integer idleTimeout = null;
	private Integer retentionTimeout = null;

	public DeviceGlobalSettingObj() {
		idleTimeout = DEFAULT_IDLE_TIMEOUT_VALUE;
		retentionTimeout = DEFAULT_RETENTION_TIMEOUT_VALUE;
	}

	public Integer getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(Integer idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	public Integer getRetentionTimeout() {
		return retentionTimeout;
	}

	public void setRetentionTimeout(Integer retentionTimeout) {
		this.retentionTimeout = retentionTimeout;
	}

	/**
	 * Builds the copy through the constructor and then overwrites both values, so a null stored
	 * through a setter carries over as null instead of the default.
	 */
	protected Object clone() {
		DeviceGlobalSettingObj obj = new DeviceGlobalSettingObj();
		obj.setIdleTimeout(this.getIdleTimeout());
		obj.setRetentionTimeout(this.getRetentionTimeout());
		return obj;
	}
}
