/*
 * Holds the SAML single sign-on flag and three strings; the flag starts off and the strings start
 * empty. clone uses Object.clone, which is enough because the fields are one primitive and
 * immutable strings.
 */
package com.oblato.vpm.data.clientless;

/** SAML single sign-on of the VPN portal (saml-sso): the identity provider name, the host name
 *  users reach the portal by, and the identity provider metadata URL.
 */
public class SamlObj implements Cloneable {

	private boolean enabled;
	/**
	 * Strings start empty rather than null so readers can use them without a null check.
	 */
	private String name = "";
	private String hostName = "";
	private String metadataUrl = "";

	public boolean isEnabled () {
		return enabled;
	}

	public void setEnabled (boolean enabled) {
		this.enabled = enabled;
	}

	public String getName () {
		return name;
	}

	public void setName (String name) {
		this.name = name;
	}

	public String getHostName () {
		return hostName;
	}

	public void setHostName (String hostName) {
		this.hostName = hostName;
	}

	public String getMetadataUrl () {
		return metadataUrl;
	}

	public void setMetadataUrl (String metadataUrl) {
		this.metadataUrl = metadataUrl;
	}

	public Object clone () {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
