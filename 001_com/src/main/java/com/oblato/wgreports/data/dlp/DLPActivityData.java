/*
 * Holds four counts from DLP activity (allowed, blocked, quarantined and scanned) as primitive
 * longs that start at zero, with getters boxing them to Long for callers.
 */
package com.oblato.wgreports.data.dlp;

import com.oblato.wgreports.data.BaseData;

public class DLPActivityData  extends BaseData {
	private long allowed=0;
	private long blocked=0;
	private long quarantined=0;
	private long scanned=0;

	public Long getAllowed() {
		return allowed;
	}
	public void setAllowed(long n) {
		allowed = n;
	}
	public Long getBlocked() {
		return blocked;
	}
	public void setBlocked(long n) {
		blocked = n;
	}
	public Long getQuarantined() {
		return quarantined;
	}
	public void setQuarantined(long n) {
		quarantined = n;
	}
	
	public Long getScanned() {
		return scanned;
	}
	public void setScanned(long n) {
		scanned = n;
	}

}
