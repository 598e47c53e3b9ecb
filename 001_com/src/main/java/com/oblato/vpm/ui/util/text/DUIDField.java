package com.oblato.vpm.ui.util.text;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

// ************************************************************************
//
//   Class to handle the DUID text field.
//
// ************************************************************************

/*
 * This component subclasses JTextField and provides a validation method that will check if a given string is a valid DUID. 
 */
public class DUIDField extends JTextField {
	static Logger logger = Logger.getLogger(DUIDField.class);

	final static String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
	static ResourceBundle res;

	// *****************
	// *** MESSAGES ****
	// *****************
	private static String exceedDuidMaxLength;

	private static String charsExceedSize;

	private static String tooltip;
	private static String duidEmpty;
	private static String duidFormatMsg;
	private static String notValidCharMsg;
	private static String invalidDUID;

	// *******************
	// *** CONSTANTS ****
	// *******************

	private final static int MAX_LENGTH = 128;

	private NameDocFilter docFilter;

	// *******************
	// *** INITIALIZE ****
	// *******************
	static {
		// The defaults are set before the bundle loads, so a failed load or a missing key leaves
		// the English text. Throwable is caught so the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	// *****************
	// *** VALIDATE ****
	// *****************

	/**
	 * Validates if the given string contains a valid DUID.
	 *
	 * @param duid
	 * @return null if the given DUID is valid; otherwise the specific error message.
	 */
	public static String validateDUID(String duid) {
		// Returns null when the DUID is valid, otherwise a message. Null and empty input both
		// count as empty.
		if (duid == null || duid.length() == 0) {
			return duidEmpty;
		}
		else {
			// Length is checked before '-' is replaced; the replacement does not change the
			// length.
			if (duid.length() > MAX_LENGTH) {
				return exceedDuidMaxLength;
			}
			
			// The user can copy paste DUID like 00-00-00-00 or 0-0-0-0,
			// so accepting both - or : but change to : all the time.
			String validUid0 = duid.replace('-', ':');
			// Accepts pairs of hex digits, each followed by a colon, ending in one or two hex
			// digits, in either case. "01:a" and "0A-1b-C" pass, while "1:23", "01::23" and "01:"
			// fail.
			if (validUid0.matches("(?i)^([0-9a-f]{2}:)*[0-9a-f]{1,2}$")){
				return null;
			}
			
			// The message is the quoted value with '-' already turned into ':', then invalidDUID,
			// then the format help, joined with no extra spaces.
			return ("'" + validUid0 + "'") + invalidDUID + duidFormatMsg;
		}
	}

	// *******************
	// *** CONSTRUCTORS ***
	// *******************

	/**
	 * Create a DUIDField with no text and default number of columns.
	 */
	public DUIDField() {
		super();
		setDocumentFilter();
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a DUIDField with no text and given number of columns.
	 *
	 * @param col
	 *            number of columns
	 */
	public DUIDField(int col) {
		super(col);
		setDocumentFilter();
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a DUIDField with given text and default number of columns.
	 *
	 * @param str
	 *            initial text
	 */
	public DUIDField(String str) {
		super();
		// The filter is installed before setText, so the initial text passes through it.
		setDocumentFilter();
		setText(str);
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a DUIDField with given text and number of columns.
	 *
	 * @param str
	 *            initial text
	 * @param col
	 *            number of columns
	 */
	public DUIDField(String str, int col) {
		super(col);
		setDocumentFilter();
		setText(str);
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a DUIDField using the specified storage model, with given text and number of columns.
	 *
	 * @param doc
	 *            storage model
	 * @param str
	 *            initial text
	 * @param col
	 *            number of columns
	 */
	public DUIDField(Document doc, String str, int col) {
		super(doc, "", col);
		// The text is given to super as "" and set afterwards, so it goes through the filter
		// installed on doc.
		setDocumentFilter();
		setText(str);
		SizedTextField.enableCopyPaste(this);
	}

	// *********************
	// *** SETTERS/GETTERS ***
	// *********************

	public void setDocument(Document doc) {
		// Any replacement document gets a new filter with the 128-character limit.
		super.setDocument(doc);
		setDocumentFilter();
	}

	public int getMaxSize() {
		return this.docFilter.getMaxSize();
	}

	// *********************
	// *** GUI ***
	// *********************

	private void setDocumentFilter() {
		this.docFilter = new NameDocFilter(MAX_LENGTH);
		Document doc = getDocument();
		// A document that is not an AbstractDocument gets no filter and no character checks, but
		// the tooltip is still set.
		if (doc instanceof AbstractDocument) {
			AbstractDocument aDoc = (AbstractDocument) doc;
			aDoc.setDocumentFilter(docFilter);
		}
		
		setToolTipText(DUIDField.tooltip);
	}

	// **********************************
	// *** LOCALIZED MESSAGES METHODS ***
	// **********************************

	private static void resourceDefaults() {
		DUIDField.duidEmpty = "The DUID is empty.";
		DUIDField.exceedDuidMaxLength = "Max length for DUID is 128 characters.";
		DUIDField.duidFormatMsg = "The format is hexadecimal digits, separated by colons (:), e.g. 01:23:45:67:89:ab:4F:3A:00:21:CC:C2:0A:1B";
		DUIDField.charsExceedSize = "New characters exceeds document size, {0}";
		DUIDField.notValidCharMsg = "{0} is not a valid char.";
		DUIDField.tooltip="Hexadecimal digits, separated by :, e.g. 01:23:45:67:89:ab:4F:3A:00:21:CC:C2:0A:1B";
		DUIDField.invalidDUID="is not a valid DUID. ";
	}

	private static void initLocalization() {
		String localized;
		try {

			localized = LocalizeUtils.getResStr(res, "DUIDField.ui.exceedDuidMaxLength");
			if (localized != null) {
				exceedDuidMaxLength = localized;
			}
			localized = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
			if (localized != null) {
				charsExceedSize = localized;
			}
			localized = LocalizeUtils.getResStr(res, "DUIDField.ui.duidEmpty");
			if (localized != null) {
				duidEmpty = localized;
			}
			localized = LocalizeUtils.getResStr(res, "DUIDField.ui.duidFormatMsg");
			if (localized != null) {
				duidFormatMsg = localized;
			}
			localized = LocalizeUtils.getResStr(res, "macAddressField.msg.notValidCharMsg");
			if (localized != null) {
				notValidCharMsg = localized;
			}
			localized = LocalizeUtils.getResStr(res, "DUIDField.ui.tooltip");
			if (localized != null) {
				tooltip = localized;
			}
			localized = LocalizeUtils.getResStr(res, "DUIDField.ui.invalidDUID");
			if (localized != null) {
				invalidDUID = localized;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// ********************************
	// *** INNER DUID FILTER ***
	// ********************************

	private class NameDocFilter extends DocumentFilter {

		private int maxSize;

		public NameDocFilter(int length) {
			this.maxSize = length;
		}

		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
			replace(fb, offs, 0, str, a);
		}

		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {

			if (str == null) {
				str = "";
			}

			// A removal passes unchecked, so deletions never fail on length or pattern.
			if (str.length() == 0) {
				fb.replace(offs, length, str, a);
				return;
			}

			// The limit applies to the resulting length: the current length minus the replaced
			// span plus the new text. With 126 characters, replacing 2 with 4 gives 128, which is
			// allowed.
			if ((fb.getDocument().getLength() - length + str.length()) <= this.maxSize) {

				// make sure valid chars: every third position is a separator, the rest hex digits
				char c;
				for (int i = 0; i < str.length(); i++) {
					c = str.charAt(i);
										
					// Positions are absolute offsets into the document. Offsets 2, 5, 8 and so on
					// must be ':' or '-', and every other offset must be a hex digit. Pasting
					// "01:23" at offset 1 fails, because '1' would land on offset 2.
					if ((i + offs + 1) % 3 == 0){
						if (c != ':' && c != '-') {
							Object args[] = {c};
							// Any bad character rejects the whole edit, so nothing of str is
							// inserted.
							throw new BadLocationException(MessageFormat.format(DUIDField.notValidCharMsg, args), offs);
						}
					}else if (Character.digit(c,16) == -1){
						Object args[] = {c};
						throw new BadLocationException(MessageFormat.format(DUIDField.notValidCharMsg, args), offs);
					}
				}

				// this is a special characteristic of the DUIDField.
				// sometimes copy paste DUID like 00-00-00-00 or 0-0-0-0
				// so accepting both - or : but change to : all the time.
				fb.replace(offs, length, str.replace('-', ':'), a);
			}
			else {
				// The message reports the limit, not the attempted length.
				Object args[] = {this.maxSize};
				throw new BadLocationException(MessageFormat.format(DUIDField.charsExceedSize, args), offs);
			}
		}

		public int getMaxSize() {
			return maxSize;
		}

		public void setMaxSize(int max) {
			this.maxSize = max;
		}
	}
}
