/*
 * Pairs a BovpnTLSClientObj with a pre-shared key string that is held separately, so the two can
 * be handled as one object. Every getter and setter except the password pair reads or writes
 * straight through to the wrapped object. Changes made here therefore land on that object and are
 * seen by any other holder of it. The password lives only in this wrapper.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.SslClientObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class BovpnTLSClientObjUI {
	static Logger logger = Logger.getLogger(BovpnTLSClientObjUI.class);
	
	private BovpnTLSClientObj bovpnTlsClientObj = null;
	/**
	 * Kept apart from the wrapped object; getPassword and setPassword touch only this field, so
	 * setting it never changes the wrapped object.
	 */
	private String psk = null;
	
	/**
	 * Neither argument is checked; with a null bovpnTlsClientObj, every delegating accessor throws
	 * NullPointerException when called.
	 */
	public BovpnTLSClientObjUI(BovpnTLSClientObj bovpnTlsClientObj, String psk) {
		this.bovpnTlsClientObj = bovpnTlsClientObj;
		this.psk = psk;
	}
	
	public BovpnTLSClientObj getBovpnTLSClientObj() {
		return this.bovpnTlsClientObj;
	}
	
	public String getName() {
		return this.bovpnTlsClientObj.getName();
	}
	
	public void setName(String name) {
		this.bovpnTlsClientObj.setName(name);
	}
	
	public String getDescr() {
		return this.bovpnTlsClientObj.getDescr();
	}
	
	public void setDescr(String descr) {
		this.bovpnTlsClientObj.setDescr(descr);
	}
	
	public boolean getEnabled() {
		return this.bovpnTlsClientObj.getEnabled();
	}
	
	public void setEnabled(boolean enabled) {
		this.bovpnTlsClientObj.setEnabled(enabled);
	}
	
	public String getTunnelID() {
		return this.bovpnTlsClientObj.getTunnelID();
	}
	
	public void setTunnelID(String tunnelid) {
		this.bovpnTlsClientObj.setTunnelID(tunnelid);
	}
	
	public String getPassword() {
		return this.psk;
	}
	
	public void setPassword(String psk) {
		this.psk = psk;
	}
	
	public void setAllowAllTraffic(boolean isAllowAllTraffic) {
		this.bovpnTlsClientObj.setAllowAllTraffic(isAllowAllTraffic);
	}
	
	public boolean getAllowAllTraffic() {
		return this.bovpnTlsClientObj.getAllowAllTraffic();
	}
	
	public ArrayList<SslClientObj.RouteObj> getLocalRouteList() {
		return this.bovpnTlsClientObj.getLocalRouteList();
	}
	
	public void setLocalRouteList(ArrayList<SslClientObj.RouteObj> localRouteList) {
		this.bovpnTlsClientObj.setLocalRouteList(localRouteList);
	}

	/**
	 * Passes all three arguments unchanged to the wrapped object's addLocalRoute; the integer flag
	 * is not interpreted here.
	 */
	public void addLocalRoute(String ipaddr, String netmask, int isFromOtherPlace) {
		this.bovpnTlsClientObj.addLocalRoute(ipaddr,netmask,isFromOtherPlace);
	}

	public ArrayList<SslClientObj.RouteObj> getRemoteRouteList() {
		return this.bovpnTlsClientObj.getRemoteRouteList();
	}
	
	public void setRemoteRouteList(ArrayList<SslClientObj.RouteObj> remoteRouteList) {
		this.bovpnTlsClientObj.setRemoteRouteList(remoteRouteList);
	}

	public void addRemoteRoute(String ipaddr, String netmask,int isFromOtherPlace) {
		this.bovpnTlsClientObj.addRemoteRoute(ipaddr,netmask,isFromOtherPlace);
	}

}
