/*
 * Edits one TDR account's UUID and authentication key in a two-row form and writes them back
 * encrypted. For an existing account the decrypted UUID is shown and locked, and a stored key
 * appears only as a ten-space placeholder; for null both fields start empty and a new account is
 * created on save. A filter and listener on the key field become active once the constructor sets
 * doneInit; they replace the placeholder on the first edit and record that the key changed. ok()
 * validates the values and then copies them into the object that getUserObject returns.
 */
package com.oblato.vpm.ui.tcr;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Dialog;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class TdrUuidPane extends AbstractPropPane {

	private static Logger logger = Logger.getLogger(TdrUuidPane.class);
	
	/* Static variables */
	private static final String resourceFile = "com.oblato.vpm.ui.tcr.Resource";

	/* Localization variables */
	private static ResourceBundle res = null;
	private static String strUuid;
	private static String strPsk;
	private static String uuidAlreadyExistMsg;	

	/* Configuration defaults */
	private static int rootPaneWidth;
	private static int rootPaneHeight;

	/* UI Components */
	private JTextField txtUuid = new JTextField();
	
	private JPasswordField pwdSharedKey = new PasswordFieldExtended();
	private TdrAccountObj tdrAccountObj;
	private String[] existUuids;
	private boolean doneInit = false;
	private boolean sharedSecretChanged = false;
	/**
	 * True while the key field holds the placeholder rather than a key typed by the user.
	 */
	private boolean placeholderShown = false;

	
	/***********************************************************************************
	 * Constructor and initialization methods 
	 **********************************************************************************/
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * @param parent
	 */
	public TdrUuidPane(Dialog parent, TdrAccountObj tdrAccountObj, String[] existUuids) {
		this.tdrAccountObj = tdrAccountObj;
		this.existUuids = existUuids;
		// Order matters: the filter and listener are installed before populateValues, and doneInit
		// is set only afterwards, so writing the placeholder is neither filtered nor counted as a
		// change.
		uiComponents();
		initialize();
		populateValues();
		initializeState();
		doneInit = true;		
		setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
	}

	private void uiComponents() {
		this.setLayout(new SpringLayout());		
		this.add(new JLabel(strUuid));
		this.add(txtUuid);

		this.add(new JLabel(strPsk));
		this.add(pwdSharedKey);
		
		// Two rows by two columns, with 5-pixel gaps between cells.
		SpringUtilities.makeCompactGrid(this, 2, 2, 0, 0, 5, 5);		
	}

	private void initialize() {
		// The first user edit replaces the whole placeholder instead of editing around it.
		((AbstractDocument) pwdSharedKey.getDocument()).setDocumentFilter(new DocumentFilter() {
			// Inserts go through replace with a zero length, so both paths share the placeholder
			// rule.
			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, string, attr);
			}
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				// Once active, any edit made while the placeholder shows replaces the whole
				// document: typing "a" after the ten spaces calls fb.replace(0, 10, "a") and
				// leaves just "a".
				if (doneInit && placeholderShown) {
					placeholderShown = false;
					fb.replace(0, fb.getDocument().getLength(), text, attrs);
				} else {
					super.replace(fb, offset, length, text, attrs);
				}
			}
			public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
				// Deleting any part of the placeholder, for example with one backspace, empties
				// the field.
				if (doneInit && placeholderShown) {
					placeholderShown = false;
					fb.remove(0, fb.getDocument().getLength());
				} else {
					super.remove(fb, offset, length);
				}
			}
		});
		pwdSharedKey.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {}
			public void insertUpdate(DocumentEvent arg0) { setChangedFlag(); }
			public void removeUpdate(DocumentEvent arg0) { setChangedFlag(); }

			private void setChangedFlag()
			{
				// Ignores events raised while the constructor fills the field.
				if (!doneInit)
					return;
				
				sharedSecretChanged = true;
				fireContentStatus(getContentState());
			}
		});
	    
	}

	private void populateValues() {
		if (tdrAccountObj != null) {
			// Only the UUID is decrypted for display; the stored key is never put into the field.
			txtUuid.setText(EncryptWrapper.decrypt(tdrAccountObj.getUuid()));
			if (tdrAccountObj.getPsk().length() > 0) {
				pwdSharedKey.setText("          ");
				placeholderShown = true;
			}
		}
	}

	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
	private void guiComponentsState()
	{
		if (tdrAccountObj != null) {
			// The UUID of an existing account cannot be edited here, only its key.
			txtUuid.setEnabled(false);
		}
		
	}
	
	/***********************************************************************************
	 * Resource Localization 
	 ***********************************************************************************/
	private static void resourceDefaults() {
		// Defaults are set before the bundle is loaded, so they remain if loading fails.
		rootPaneWidth = 400;
		rootPaneHeight = 50;
		strUuid = "Account UUID:";
		strPsk = "TDR Authentication Key:";
		// MessageFormat turns the doubled apostrophes into literal quotes; for abc this gives
		// 'abc' already exists.
		uuidAlreadyExistMsg = "''{0}'' already exists.";
	}
	
	private static void initLocalization() {		
		String val = LocalizeUtils.getResStr(res, "TdrUuidPane.ui.rootPaneWidth");
		// A non-numeric size throws here; the static block's catch logs it, and the later labels
		// keep their defaults.
		if (val != null) rootPaneWidth = Integer.parseInt(val);
		val = LocalizeUtils.getResStr(res, "TdrUuidPane.ui.rootPaneHeight");
		if (val != null) rootPaneHeight = Integer.parseInt(val);

		val = LocalizeUtils.getResStr(res, "TdrUuidPane.ui.strUuid");
		if (val != null) strUuid = val;			
		val = LocalizeUtils.getResStr(res, "TdrUuidPane.ui.strPsk");
		if (val != null) strPsk = val;
		val = LocalizeUtils.getResStr(res, "TdrUuidPane.ui.uuidAlreadyExistMsg");
		if (val != null) uuidAlreadyExistMsg = val;
	}

	
	/***********************************************************************************
	 * Pane housekeeping 
	 **********************************************************************************/
	public int ok() {
		try {
			// Returns 0 on success and 1 when validation fails or anything throws; values are
			// copied only after validation passes.
			if (! validateValues())
				return 1;
			
			syncValues();
			return 0;
		}
		catch (Throwable t) {			
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
	}

	private void syncValues()
	{
		// With no account supplied a new one is created here, so getUserObject returns it after a
		// successful ok.
		if (tdrAccountObj == null)
			tdrAccountObj = new TdrAccountObj();

		tdrAccountObj.setUuid(EncryptWrapper.encrypt(txtUuid.getText()));
		
		// An untouched placeholder leaves the stored encrypted key as it was.
		if (sharedSecretChanged)
		{
			tdrAccountObj.setPsk(EncryptWrapper.encrypt(new String(pwdSharedKey.getPassword())));
		}
	}

	private boolean validateValues()
	{
		// UUID
		String strUuid = txtUuid.getText();
		
		// dup check
		if (existUuids != null && Arrays.asList(existUuids).contains(strUuid))
		{
			UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(uuidAlreadyExistMsg, strUuid), ConfigConst.GENERIC_DIALOG_TITLE);
			txtUuid.requestFocusInWindow();
			return false;
		}
		
		// new or change
		String errMsg = TCRMainPane.validateUuid(strUuid, true);
		// validateUuid returns an error message, or null when the UUID is acceptable.
		if (errMsg != null)
		{
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtUuid.requestFocusInWindow();
			return false;
		}

		// TDR Authentication Key
		String strPsk = new String(pwdSharedKey.getPassword());
		
		// new or change
		if (sharedSecretChanged || strPsk.length() == 0)
		{
			// The key is checked only when it was edited or is empty; an untouched placeholder has
			// length 10 and no change flag, so it skips validation.
			errMsg = TCRMainPane.validateAuthKey(new String(pwdSharedKey.getPassword()));
			if (errMsg != null)
			{
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdSharedKey.requestFocusInWindow();
				return false;
			}
		}
		
		return true;
	}

	/**
	 * When adding an account this is null until ok succeeds; otherwise it is the account passed
	 * in.
	 */
	public Object getUserObject() {
		return tdrAccountObj;
	}
}
