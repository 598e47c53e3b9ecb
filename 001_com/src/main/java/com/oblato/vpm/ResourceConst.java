/*
 * Holds string constants that serve as keys into the Resource bundle. Resource implements this
 * interface so the keys are in scope there, and callers pass them to Resource.getString. That
 * method returns the trimmed bundle value, or null if the bundle failed to load, and
 * ResourceBundle.getString throws MissingResourceException for a key the bundle lacks.
 */
package com.oblato.vpm;

/**
 * Provide key values for accessing the Resource.properties
 *
 */
public interface ResourceConst {
    //Append resources
	
	public static final String APPEND__DAYS = "append._days";
	
	// window titles
	public static final String TITLE                      	= "vpm.title";
	
	// button labels
	public static final String BUTTON_BROWSE              	= "button.browse";
	/**
	 * Button label keys; Resource.getString trims the looked-up value, so spaces around the text
	 * in the properties file never reach the label.
	 */
	public static final String BUTTON_CANCEL              	= "button.cancel";
	public static final String BUTTON_CLEAR               	= "button.clear";
	public static final String BUTTON_OK                 	= "button.ok";
	public static final String BUTTON_PASTE               	= "button.paste";
	public static final String BUTTON_SELECT				= "button.select";
	
	//License mnemonic
	public static final String BUTTON_BROWSE_MNE		= "AddLicenseDialog.BMne.mne";
	/**
	 * These mnemonic keys are looked up under the AddLicenseDialog prefix, not the button prefix,
	 * so the bundle must define them under exactly these names.
	 */
	public static final String BUTTON_CANCEL_MNE		= "AddLicenseDialog.CMne.mne";
	public static final String BUTTON_CLEAR_MNE			= "AddLicenseDialog.lMne.mne";
	public static final String BUTTON_OK_MNE			= "AddLicenseDialog.OMne.mne";
	public static final String BUTTON_PASTE_MNE			= "AddLicenseDialog.PMne.mne";
	public static final String BUTTON_HELP_MNE		    = "AddLicenseDialog.HMne.mne";
	
	// dialog
	public static final String DIALOG_FILECHOOSER_TITLE   	= "dialog.filechooser.title";

	// license
	public static final String LICENSE_NONE                 = "vpm.license.none";
	/**
	 * License dialog and summary keys; each constant's value is only a key, and the text shown to
	 * the user comes from the bundle.
	 */
	public static final String LICENSE_DIALOG_ADD_MESSAGE   = "vpm.license.dialog.add.message";
	public static final String LICENSE_DIALOG_ADD_TITLE     = "vpm.license.dialog.add.title";
	/**
	 * Lookups match the key text exactly, so changing this spelling here without changing the
	 * bundle's key would make the lookup fail.
	 */
	public static final String LICENSE_DIALOG_ADD_SEPERATOR = "vpm.license.dialog.add.seperator";
	/**
	 * Values under these keys that contain format specifiers can be filled through the varargs
	 * Resource.getString, which passes the trimmed text to String.format.
	 */
	public static final String LICENSE_DIALOG_ADD_ERR_SN = "vpm.license.dialog.add.err.sn";
	public static final String LICENSE_DIALOG_ADD_ERR_DOWNGRADE = "vpm.license.dialog.add.err.downgrade";
	public static final String LICENSE_DIALOG_ADD_WARN_MODEL = "vpm.license.dialog.add.warn.model";
	public static final String LICENSE_ERR_EMPTY            = "vpm.license.err.empty";
	public static final String LICENSE_ERR_INVALID          = "vpm.license.err.invalid";
	public static final String LICENSE_FEATURETABLE_BORDER  = "vpm.license.featuretable.border";
	public static final String LICENSE_FEATURETABLE_COLUMN_EXPIRATION = "vpm.license.featuretable.column.expiration";
	public static final String LICENSE_FEATURETABLE_COLUMN_FEATURE = "vpm.license.featuretable.column.feature";
	public static final String LICENSE_FEATURETABLE_COLUMN_STATUS = "vpm.license.featuretable.column.status";
	public static final String LICENSE_FEATURETABLE_COLUMN_VALUE = "vpm.license.featuretable.column.value";
	public static final String LICENSE_SUMMARY_BORDER       = "vpm.license.summary.border";
	public static final String LICENSE_SUMMARY_ID           = "vpm.license.summary.id";
	/**
	 * The trailing .2 belongs to the key itself and must appear in the bundle for the lookup to
	 * succeed.
	 */
	public static final String LICENSE_SUMMARY_SN           = "vpm.license.summary.sn.2";
	public static final String LICENSE_SUMMARY_MODEL        = "vpm.license.summary.model.2";
	public static final String LICENSE_SUMMARY_EXPIRATION   = "vpm.license.summary.expiration";
	public static final String LICENSE_SUMMARY_SIGNATURE   = "vpm.license.summary.signature";
	public static final String LICENSE_SUMMARY_EXPIRATION_NOTE   = "vpm.license.summary.expirationNote";
	
	public static final String LICENSE_EDITION_STD			= "vpm.license.edition.std";
	public static final String LICENSE_EDITION_PRO			= "vpm.license.edition.pro";
	public static final String LICENSE_EDITION				= "vpm.license.edition";
	public static final String LICENSE_UNLIMITED			= "vpm.license.unlim";
	public static final String LICENSE_ENABLED				= "vpm.license.enable";
	public static final String LICENSE_EXPIRED				= "vpm.license.expire";
	public static final String LICENSE_EXPIRY_NEVER			= "vpm.license.never";
	public static final String LICENSE_DISABLED				= "vpm.license.disable";

}
