/*
 * Holds proxy server settings: an enabled flag, the address and port, an authentication mode, and
 * the user name, domain and password for that mode. copyContentTo and clone copy all seven fields
 * the same way, so a new field must be added to both.
 */
package com.oblato.vpm.data;

public class WebBlockerProxyServerObj implements Cloneable {
	/**
	 * Named authentication mode values. proxyAuth starts as PROXY_AUTH_NOAUTH, but setProxyAuth
	 * stores any string without checking it against these.
	 */
	public static final String PROXY_AUTH_NTLM = "NTLM";
	public static final String PROXY_AUTH_BASIC = "Basic";
	public static final String PROXY_AUTH_NOAUTH = "NoAuth";
	
	/**
	 * A new object is disabled, with an empty address, port 8080 and no authentication until the
	 * setters change it.
	 */
	private boolean enabled = false;
	
	private String proxyServerAddr = "";
	private int proxyPort = 8080;
	private String proxyAuth = PROXY_AUTH_NOAUTH;
	private String proxyUserName = "";
	private String proxyUserDomain = "";
	private String proxyPassword = "";
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getProxyServerAddr() {
		return this.proxyServerAddr;
	}

	public void setProxyServerAddr(String proxyServerAddr) {
		this.proxyServerAddr = proxyServerAddr;
	}
	
	public int getProxyPort(){
		return this.proxyPort;
	}
	
	public void setProxyPort(int proxyPort){
		this.proxyPort = proxyPort;
	}

	public String getProxyAuth() {
		return proxyAuth;
	}
	
	public void setProxyAuth(String proxyAuth){
		this.proxyAuth = proxyAuth;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}
	
	public void setProxyUserName(String proxyUserName){
		this.proxyUserName = proxyUserName;
	}

	public String getProxyUserDomain() {
		return proxyUserDomain;
	}
	
	public void setProxyUserDomain(String proxyUserDomain){
		this.proxyUserDomain = proxyUserDomain;
	}
	
	public String getProxyPassword() {
		return proxyPassword;
	}
	
	public void setProxyPassword(String proxyPassword){
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Overwrites every field of the target. Since all of them are primitives or Strings, the two
	 * objects share no changeable state afterwards.
	 */
	public void copyContentTo(WebBlockerProxyServerObj obj){
		obj.setEnabled(this.isEnabled());
		obj.setProxyServerAddr(this.getProxyServerAddr());
		obj.setProxyPort(this.getProxyPort());
		obj.setProxyAuth(this.getProxyAuth());
		obj.setProxyUserName(this.getProxyUserName());
		obj.setProxyUserDomain(this.getProxyUserDomain());
		obj.setProxyPassword(this.getProxyPassword());
	}
	
	public Object clone() {
		WebBlockerProxyServerObj obj=new WebBlockerProxyServerObj();
		obj.setEnabled(this.isEnabled());
		obj.setProxyServerAddr(this.getProxyServerAddr());
		obj.setProxyPort(this.getProxyPort());
		obj.setProxyAuth(this.getProxyAuth());
		obj.setProxyUserName(this.getProxyUserName());
		obj.setProxyUserDomain(this.getProxyUserDomain());
		obj.setProxyPassword(this.getProxyPassword());
		return obj;
	}
}
