/*
 * Holds the settings for an authentication portal page: title, registration link, message and
 * disclaimer switches, logo flag, font and color choices. Each setting is a plain field with a
 * getter and setter and a built-in default. clone builds a new object and copies every field of
 * this class plus the inherited property, and copyContentTo copies that same set onto an existing
 * object, so a new field must be added to both.
 */
package com.oblato.vpm.data;

public class AuthPortalObj extends DefaultProperty implements Cloneable {
	public static final String TAG = "auth-portal";
	
	/**
	 * This field starts as "Default" whatever name the constructor receives; the constructor's
	 * name goes only to the superclass.
	 */
	private String name = "Default";
	private String description = "";
	private boolean enable_custom = false;
	private String page_title = "Authentication Portal";
	private String register_url = "";
	
	private boolean enable_message = false;
	private boolean enable_disclaimer = false;
	private String custom_message = "";
	private boolean custom_logo = false;
	/**
	 * Defaults for the page look: font family and size as strings, colors as hex strings such as
	 * "#FFFFFF".
	 */
	private String font_family = "Arial";
	private String font_size = "medium";
	private String text_color = "#000000";
	private String page_background_color = "#FFFFFF";
	private String panel_background_color = "#993333";
	private String form_background_color = "#FFFFFF";
	
	/**
	 * Unlike the auth-group object, no tag is prepended here: the three arguments go straight to
	 * the superclass.
	 */
	public AuthPortalObj(String name, String descr, boolean predefined) {
		super(name, descr, predefined);
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public boolean isEnable_custom() {
		return enable_custom;
	}


	public void setEnable_custom(boolean enable_custom) {
		this.enable_custom = enable_custom;
	}


	public String getPage_title() {
		return page_title;
	}


	public void setPage_title(String page_title) {
		this.page_title = page_title;
	}


	public String getRegister_url() {
		return register_url;
	}


	public void setRegister_url(String register_url) {
		this.register_url = register_url;
	}


	public boolean isEnable_message() {
		return enable_message;
	}


	public void setEnable_message(boolean enable_message) {
		this.enable_message = enable_message;
	}


	public boolean isEnable_disclaimer() {
		return enable_disclaimer;
	}


	public void setEnable_disclaimer(boolean enable_disclaimer) {
		this.enable_disclaimer = enable_disclaimer;
	}


	public String getCustom_message() {
		return custom_message;
	}


	public void setCustom_message(String custom_message) {
		this.custom_message = custom_message;
	}


	public boolean isCustom_logo() {
		return custom_logo;
	}


	public void setCustom_logo(boolean custom_logo) {
		this.custom_logo = custom_logo;
	}


	public String getFont_family() {
		return font_family;
	}


	public void setFont_family(String font_family) {
		this.font_family = font_family;
	}


	public String getFont_size() {
		return font_size;
	}


	public void setFont_size(String font_size) {
		this.font_size = font_size;
	}


	public String getText_color() {
		return text_color;
	}


	public void setText_color(String text_color) {
		this.text_color = text_color;
	}


	public String getPage_background_color() {
		return page_background_color;
	}


	public void setPage_background_color(String page_background_color) {
		this.page_background_color = page_background_color;
	}


	public String getPanel_background_color() {
		return panel_background_color;
	}


	public void setPanel_background_color(String panel_background_color) {
		this.panel_background_color = panel_background_color;
	}


	public String getForm_background_color() {
		return form_background_color;
	}


	public void setForm_background_color(String form_background_color) {
		this.form_background_color = form_background_color;
	}

	/**
	 * The new object is built with TAG as its superclass name, "Default" as description and
	 * predefined false, then every field of this class is set from this one; the predefined flag
	 * is not copied.
	 */
	public Object clone() {
		AuthPortalObj authPortalObj = new AuthPortalObj(TAG, "Default", false);

		authPortalObj.setName(this.getName());
		authPortalObj.setCustom_logo(this.isCustom_logo());
		authPortalObj.setCustom_message(this.getCustom_message());
		authPortalObj.setDescription(this.getDescription());

		// The superclass's getProperty value is passed to the copy as is.
		authPortalObj.setProperty(super.getProperty());
		authPortalObj.setEnable_custom(this.isEnable_custom());
		authPortalObj.setEnable_disclaimer(this.isEnable_disclaimer());
		authPortalObj.setEnable_message(this.isEnable_message());
		authPortalObj.setFont_family(this.getFont_family());
		authPortalObj.setFont_size(this.getFont_size());
		authPortalObj.setForm_background_color(this.getForm_background_color());
		authPortalObj.setPage_background_color(this.getPage_background_color());
		authPortalObj.setPage_title(this.getPage_title());
		authPortalObj.setPanel_background_color(this.getPanel_background_color());
		authPortalObj.setRegister_url(this.getRegister_url());
		authPortalObj.setText_color(this.getText_color());

		return authPortalObj;
	}
	
	/**
	 * Writes the same fields as clone onto an existing object, leaving its superclass name,
	 * description and predefined flag as they were.
	 */
	public void copyContentTo(AuthPortalObj authPortalObj) {
		authPortalObj.setName(this.getName());
		authPortalObj.setCustom_logo(this.isCustom_logo());
		authPortalObj.setCustom_message(this.getCustom_message());
		authPortalObj.setDescription(this.getDescription());

		authPortalObj.setProperty(super.getProperty());
		authPortalObj.setEnable_custom(this.isEnable_custom());
		authPortalObj.setEnable_disclaimer(this.isEnable_disclaimer());
		authPortalObj.setEnable_message(this.isEnable_message());
		authPortalObj.setFont_family(this.getFont_family());
		authPortalObj.setFont_size(this.getFont_size());
		authPortalObj.setForm_background_color(this.getForm_background_color());
		authPortalObj.setPage_background_color(this.getPage_background_color());
		authPortalObj.setPage_title(this.getPage_title());
		authPortalObj.setPanel_background_color(this.getPanel_background_color());
		authPortalObj.setRegister_url(this.getRegister_url());
		authPortalObj.setText_color(this.getText_color());
	}	
}
