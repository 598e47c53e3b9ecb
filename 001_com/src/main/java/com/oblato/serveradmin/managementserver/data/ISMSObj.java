package com.oblato.serveradmin.managementserver.data;

/**
 * This class holds the management server's ISMS settings: the login banner switch, its title and
 * disclaimer, and the logo switch and logo name.
 */
public class ISMSObj {

	private boolean enable;
	private String title;
	private String disclaimer;
	private boolean logoEnable;
	private String logoName;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public boolean isLogoEnable() {
		return logoEnable;
	}

	public void setLogoEnable(boolean logoEnable) {
		this.logoEnable = logoEnable;
	}

	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}
}
