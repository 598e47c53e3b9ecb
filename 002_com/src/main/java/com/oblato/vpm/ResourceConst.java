/*
 * Holds the string keys the UI uses to look up localized text in the resource bundle. Each
 * constant's value is a bundle key, not the displayed text.
 */
package com.oblato.vpm;

/**
 * Classes that implement this interface can use the keys unqualified, because interface fields are
 * implicitly public static final.
 */
public interface ResourceConst {
 //Corresponding to keysets in .Resource_XXX properties files
    
    // application title
	public static final String APPEND__DAYS = "append._days";
    public static final String TITLE = "vpm.title";

    public static final String BUTTON_BROWSE = "button.browse";
    public static final String BUTTON_CANCEL = "button.cancel";
    public static final String BUTTON_CLEAR = "button.clear";
    public static final String BUTTON_OK = "button.ok";
    public static final String BUTTON_PASTE = "button.paste";
    public static final String BUTTON_SELECT = "button.select";
    
    /**
     * These mnemonic keys are separate bundle entries from the button label keys above, so a
     * translation has to supply both the label and its mnemonic.
     */
    public static final String BUTTON_BROWSE_MNE = "AddLicenseDialog.BMne.mne";
    public static final String BUTTON_CANCEL_MNE = "AddLicenseDialog.CMne.mne";
    public static final String BUTTON_CLEAR_MNE = "AddLicenseDialog.lMne.mne";
    public static final String BUTTON_OK_MNE = "AddLicenseDialog.OMne.mne";
    public static final String BUTTON_PASTE_MNE = "AddLicenseDialog.PMne.mne";
    public static final String BUTTON_HELP_MNE = "AddLicenseDialog.HMne.mne";

    public static final String DIALOG_FILECHOOSER_TITLE = "dialog.filechooser.title";
   
    /**
     * Lookups match the key string exactly. Changing a value here without renaming the matching
     * bundle entry makes the lookup miss, while renaming a constant affects only Java callers.
     */
    public static final String LICENSE_NONE = "vpm.license.none";    
    public static final String LICENSE_DIALOG_ADD_MESSAGE = "vpm.license.dialog.add.message";
    public static final String LICENSE_DIALOG_ADD_TITLE = "vpm.license.dialog.add.title";
    public static final String LICENSE_DIALOG_ADD_SEPERATOR = "vpm.license.dialog.add.seperator";
    public static final String LICENSE_DIALOG_ADD_ERR_SN = "vpm.license.dialog.add.err.sn";
    public static final String LICENSE_DIALOG_ADD_ERR_DOWNGRADE = "vpm.license.dialog.add.err.downgrade";
    public static final String LICENSE_DIALOG_ADD_WARN_MODEL = "vpm.license.dialog.add.warn.model";
    public static final String LICENSE_ERR_EMPTY = "vpm.license.err.empty";
    public static final String LICENSE_ERR_INVALID = "vpm.license.err.invalid";
    /**
     * Border title and column header keys for the license feature table, kept in the same order as
     * the columns are named.
     */
    public static final String LICENSE_FEATURETABLE_BORDER = "vpm.license.featuretable.border";
    public static final String LICENSE_FEATURETABLE_COLUMN_EXPIRATION = "vpm.license.featuretable.column.expiration";
    public static final String LICENSE_FEATURETABLE_COLUMN_FEATURE = "vpm.license.featuretable.column.feature";
    public static final String LICENSE_FEATURETABLE_COLUMN_STATUS = "vpm.license.featuretable.column.status";
    public static final String LICENSE_FEATURETABLE_COLUMN_VALUE = "vpm.license.featuretable.column.value";
    public static final String LICENSE_SUMMARY_BORDER = "vpm.license.summary.border";
    public static final String LICENSE_SUMMARY_ID = "vpm.license.summary.id";
    /**
     * Some keys end in a numeric suffix such as .2 or .1 that the constant name omits. The suffix
     * exists only in the value and must match the bundle entry exactly.
     */
    public static final String LICENSE_SUMMARY_SN = "vpm.license.summary.sn.2";
    public static final String LICENSE_SUMMARY_MODEL = "vpm.license.summary.model.2";
    public static final String LICENSE_SUMMARY_EXPIRATION = "vpm.license.summary.expiration";
    public static final String LICENSE_SUMMARY_SIGNATURE = "vpm.license.summary.signature";
    public static final String LICENSE_SUMMARY_EXPIRATION_NOTE = "vpm.license.summary.expirationNote.1";
    /**
     * Edition keys: two specific edition labels plus a generic edition label.
     */
    public static final String LICENSE_EDITION_STD = "vpm.license.edition.std";
    public static final String LICENSE_EDITION_PRO = "vpm.license.edition.pro";
    public static final String LICENSE_EDITION = "vpm.license.edition";
    /**
     * Status and expiry keys used when showing license values, such as enabled, expired and never.
     */
    public static final String LICENSE_UNLIMITED = "vpm.license.unlim";
    public static final String LICENSE_ENABLED = "vpm.license.enable";
    public static final String LICENSE_EXPIRED = "vpm.license.expire";
    public static final String LICENSE_EXPIRY_NEVER = "vpm.license.never";
    public static final String LICENSE_DISABLED = "vpm.license.disable";
}
