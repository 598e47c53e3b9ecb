/*
 * Stores a named profile on top of DefaultProperty under the tag "tls-profile": a type attribute,
 * an SSLFilterObj, and four Boolean switches (ocspActive, ocspUnknownHandling,
 * allowSSLCompliantTraffic, caIssuerActive). The constructor fills in a full default filter, so a
 * new profile never starts with a null filter. clone builds through that constructor and then
 * replaces the defaults with the source's values, giving the copy its own filter.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.data.DefaultProperty;

public class TLSProfileObj extends DefaultProperty implements Cloneable {
    private String typeAttribute = "client";
    private SSLFilterObj sslFilter = null;
	/**
	 * The constructor overwrites these field defaults: ocspActive goes from null to true and
	 * ocspUnknownHandling from null to false.
	 */
	private Boolean ocspActive = null;
	private Boolean ocspUnknownHandling = null;
	private Boolean allowSSLCompliantTraffic  = false;
	private Boolean caIssuerActive = true;
	
	public static final String TAG = "tls-profile";
	
	/**
	 * Defaults: filter active with resign on; client and server each get type "TLS_V1" with ECDHE
	 * optional and all other side fields null; ocspActive on, ocspUnknownHandling off, the other
	 * two switches on.
	 */
	public TLSProfileObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
		sslFilter = new SSLFilterObj();
		sslFilter.setActive(true);
		sslFilter.setResign(true);
		sslFilter.setClient(new SSLFilterObj.FilterConfigObj());
		sslFilter.getClient().setType("TLS_V1");
		sslFilter.getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
		sslFilter.setServer(new SSLFilterObj.FilterConfigObj());
		sslFilter.getServer().setType("TLS_V1");
		sslFilter.getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
		ocspActive = true;
		ocspUnknownHandling = false;
		allowSSLCompliantTraffic = true;
		caIssuerActive = true;
	}
	
	public String getTypeAttribute() {
		return typeAttribute;
	}

	/**
	 * Null is stored as an empty string, so getTypeAttribute never returns null.
	 */
	public void setTypeAttribute(String typeAttribute) {
		this.typeAttribute = typeAttribute;
		if (this.typeAttribute == null)
			this.typeAttribute = "";
	}

	public SSLFilterObj getSSLFilter() {
		return sslFilter;
	}

	public void setSSLFilter(SSLFilterObj sslFilter) {
		this.sslFilter = sslFilter;
	}

	public Boolean getOCSPActive() {
		return ocspActive;
	}

	public void setOCSPActive(Boolean ocspActive) {
		this.ocspActive = ocspActive;
	}

	public Boolean getOCSPUnknownHandling() {
		return ocspUnknownHandling;
	}

	public void setOCSPUnknownHandling(Boolean ocspUnknownHandling) {
		this.ocspUnknownHandling = ocspUnknownHandling;
	}
	
	public Boolean getAllowSSLCompliantTraffic() {
		return allowSSLCompliantTraffic;
	}
	
	public void setAllowSSLCompliantTraffic(Boolean allowSSLCompliantTraffic) {
		this.allowSSLCompliantTraffic = allowSSLCompliantTraffic;
	}
	
	public Boolean getCaIssuerActive() {
		return caIssuerActive;
	}
	
	public void setCaIssuerActive(Boolean caIssuerActive) {
		this.caIssuerActive = caIssuerActive;
	}
	
	/**
	 * Copies name, description, the property value and every profile field onto dest; a null dest
	 * is ignored.
	 */
	public void copyContentTo(TLSProfileObj dest) {
		if (dest == null)
			return;
		dest.setName(getName());
		dest.setDescr(getDescr());
		dest.setProperty(super.getProperty());
		dest.setTypeAttribute(getTypeAttribute());
		dest.setSSLFilter(getSSLFilter());
		dest.setOCSPActive(getOCSPActive());
		dest.setOCSPUnknownHandling(getOCSPUnknownHandling());
		dest.setAllowSSLCompliantTraffic(getAllowSSLCompliantTraffic());
		dest.setCaIssuerActive(getCaIssuerActive());
		return;
		
	}
	
	public Object clone() {
		TLSProfileObj obj = new TLSProfileObj(this.getName(), this.getDescr(), this.isPredefined());
		obj.setProperty(this.getProperty());
		obj.setTypeAttribute(getTypeAttribute());
		// The explicit null is needed because the constructor already installed a default filter;
		// without it, a source with no filter would clone into a profile holding the defaults.
		if (getSSLFilter() == null) {
			obj.setSSLFilter(null);
		} 
		else {
			obj.setSSLFilter((SSLFilterObj) getSSLFilter().clone());
		}
		obj.setOCSPActive(getOCSPActive());
		obj.setOCSPUnknownHandling(getOCSPUnknownHandling());
		obj.setAllowSSLCompliantTraffic(getAllowSSLCompliantTraffic());
		obj.setCaIssuerActive(getCaIssuerActive());
		return obj;
	}
}
