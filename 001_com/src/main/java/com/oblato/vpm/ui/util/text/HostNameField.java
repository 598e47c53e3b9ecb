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
//   Class to handle the hostname text field.
//
// ************************************************************************

public class HostNameField extends JTextField {
	static Logger logger = Logger.getLogger(HostNameField.class);

	final static String resourceFile = "com.oblato.vpm.ui.util.text.Resource";
	static ResourceBundle res;

	// *****************
	// *** MESSAGES ****
	// *****************
	private static String notDefined;
	private static String invalidCharsName;
	private static String charsExceedSize;
	private static String maxLengthTooltip;

	// *******************
	// *** CONSTANTS ****
	// *******************
	private final static int DHCP_CLIENT_HOST_NAME_LENGTH = 255;

	private NameDocFilter docFilter;

	// *******************
	// *** INITIALIZE ****
	// *******************
	static {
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
	 * Validates if the given contain valid characters for a HostName content. The HostName length is check using the NameDocFilter.
	 *
	 * @param name
	 * @return null if the given name contain only valid chracters, otherwise, will return the specific error message.
	 */
	public static String invalidCharsInHostName(String name) {
		// Null or empty input gives notDefined. Otherwise the result is null when every character
		// is a Unicode letter or digit, '-', '_' or '.', so letters such as 'é' pass.
		if (name == null || name.length() == 0) {
			return notDefined;
		}
		else {
			char c;
			for (int i = 0; i < name.length(); i++) {
				c = name.charAt(i);
				// Only the characters are checked, not their placement, so "-.." passes.
				if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c != '.') {
					// The message quotes the whole argument, which from the filter is only the
					// inserted fragment.
					Object args[] = {name};
					return MessageFormat.format(invalidCharsName, args);
				}
			}
		}
		return null;
	}

	// *******************
	// *** CONSTRUCTORS ***
	// *******************

	/**
	 * Create a HostNameField with no text and default number of columns.
	 */
	public HostNameField() {
		super();
		setDocumentFilter();
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a HostNameField with no text and given number of columns.
	 *
	 * @param col
	 *            number of columns
	 */
	public HostNameField(int col) {
		super(col);
		setDocumentFilter();
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a HostNameField with given text and default number of columns.
	 *
	 * @param str
	 *            initial text
	 */
	public HostNameField(String str) {
		super();
		setDocumentFilter();
		// The filter is installed before setText, so the initial text is checked for length and
		// characters.
		setText(str);
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a HostNameField with given text and number of columns.
	 *
	 * @param str
	 *            initial text
	 * @param col
	 *            number of columns
	 */
	public HostNameField(String str, int col) {
		super(col);
		setDocumentFilter();
		setText(str);
		SizedTextField.enableCopyPaste(this);
	}

	/**
	 * Create a HostNameField using the specified storage model, with given text and number of columns.
	 *
	 * @param doc
	 *            storage model
	 * @param str
	 *            initial text
	 * @param col
	 *            number of columns
	 */
	public HostNameField(Document doc, String str, int col) {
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
		// A replacement document gets a new filter at the default of 255, so a limit set through
		// setMaxLength is lost and must be set again.
		super.setDocument(doc);
		setDocumentFilter();
	}

	public int getMaxLength() {
		return this.docFilter.getMaxLength();
	}

	/**
	 * This affects later edits only; text already longer than the new limit stays. The tooltip is
	 * updated to show the new limit.
	 */
	public void setMaxLength(int length) {
		this.docFilter.setMaxLength(length);
		Object args[] = {docFilter.getMaxLength()};
		setToolTipText(MessageFormat.format(maxLengthTooltip, args));
	}

	// *********************
	// *** GUI ***
	// *********************

	private void setDocumentFilter() {
		// default length set
		this.docFilter = new NameDocFilter(DHCP_CLIENT_HOST_NAME_LENGTH);
		Document doc = getDocument();
		if (doc instanceof AbstractDocument) {
			AbstractDocument aDoc = (AbstractDocument) doc;
			aDoc.setDocumentFilter(docFilter);
		}
		Object args[] = {docFilter.getMaxLength()};
		setToolTipText(MessageFormat.format(maxLengthTooltip, args));
	}

	// **********************************
	// *** LOCALIZED MESSAGES METHODS ***
	// **********************************

	private static void resourceDefaults() {
		HostNameField.notDefined = "is not defined.";
		HostNameField.invalidCharsName = "can only contain letters, numbers, '-', '.', and '_'. The value, {0} is invalid.";
		HostNameField.charsExceedSize = "New characters exceeds document size, {0}";
		HostNameField.maxLengthTooltip = "Maximum length is {0}";
	}

	private static void initLocalization() {
		String localized;
		try {

			localized = LocalizeUtils.getResStr(res, "hostNameField.msg.notDefined");
			if (localized != null) {
				notDefined = localized;
			}
			localized = LocalizeUtils.getResStr(res, "hostNameField.msg.invalidCharsName");
			if (localized != null) {
				invalidCharsName = localized;
			}
			localized = LocalizeUtils.getResStr(res, "msg.charsExceedSize");
			if (localized != null) {
				charsExceedSize = localized;
			}
			localized = LocalizeUtils.getResStr(res, "msg.maxLengthTooltip");
			if (localized != null) {
				maxLengthTooltip = localized;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// ********************************
	// *** INNER HOSTNAME FILTER ***
	// ********************************

	private class NameDocFilter extends DocumentFilter {

		private int maxLength;

		public NameDocFilter(int length) {
			this.maxLength = length;
		}

		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
			replace(fb, offs, 0, str, a);
		}

		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {

			if (str == null) {
				str = "";
			}

			// The limit applies to the resulting length, and it is checked before the characters.
			// With 254 characters, replacing 1 with 2 gives 255, which is allowed.
			if ((fb.getDocument().getLength() - length + str.length()) <= this.maxLength) {

				// make sure valid chars
				if (str.length() > 0) {
					String message = HostNameField.invalidCharsInHostName(str);
					if (message != null) {
						// An invalid character rejects the whole edit, so nothing of str is
						// inserted.
						throw new BadLocationException(message, offs);
					}
				}

				fb.replace(offs, length, str, a);
			}
			else {
				Object args[] = {this.maxLength};
				throw new BadLocationException(MessageFormat.format(HostNameField.charsExceedSize, args), offs);
			}
		}

		public int getMaxLength() {
			return maxLength;
		}

		public void setMaxLength(int max) {
			this.maxLength = max;
		}
	}
}
