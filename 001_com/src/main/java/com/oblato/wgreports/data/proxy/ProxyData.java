/*
 * Holds one mail proxy report row. count and volume are primitives, so getCount, getBytes and
 * getMBytes box them into Long and Double. The byte text comes from BaseData's getByteString,
 * applied to volume.
 */
package com.oblato.wgreports.data.proxy;

import com.oblato.wgreports.data.BaseData;

/**
 * One row of a mail proxy report: a server or e-mail address (id) with its message count and bytes
 * transferred, or, in the detail view, one message with its sender (srcIP), recipient (dstIP),
 * time and size.
 */
public class ProxyData extends BaseData {
	public String id = null;
	public long count = 0;
	/**
	 * Bytes transferred.
	 */
	public double volume = 0;

	public String getId() {
		return id;
	}
	public void setId(String s) {
		id = s;
	}
	public Long getCount() {
		return count;
	}
	public void setCount(long n) {
		count = n;
	}
	public Double getBytes() {
		return volume;
	}
	public void setBytes(double b) {
		volume = b;
	}
	/**
	 * 1,048,576 bytes gives 1.0.
	 */
	public Double getMBytes() {
		// volume is a double, so nothing is truncated: 1,572,864 bytes gives 1.5.
		return volume / 1024.0 / 1024.0;
	}
	public String getByteString() {
		return getByteString(volume);
	}
}
