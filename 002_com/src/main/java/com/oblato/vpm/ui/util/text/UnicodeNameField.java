/*
 * A NameField whose length limit comes from ConfigUtils.getMaxNameLenUI and is measured with
 * ConfigUtils.strLen, and whose character whitelist applies only when
 * ConfigUtils.supportsUnicodeNames returns false. It plugs in by overriding setDocumentFilter(),
 * which every NameField constructor and setDocument call, and it reuses NameField's shared
 * messages.
 */
package com.oblato.vpm.ui.util.text;

import com.oblato.vpm.config.ConfigUtils;

import java.text.MessageFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class UnicodeNameField extends NameField {
	
	public UnicodeNameField() {
		super();	
	} // constructor

	public UnicodeNameField(int columns) {
		super(columns);	
	} // constructor

	public UnicodeNameField(String text) {
		super(text);
	}

	public UnicodeNameField(String text, int columns) {
		super(text, columns);
	}

	public UnicodeNameField(Document doc, String text, int columns) {
		super(doc, text, columns);
	} // constructor
	
	/**
	 * Reads the configured limit each time a filter is made, so a new document picks up the
	 * current configuration.
	 */
	protected void setDocumentFilter() {
		docFilter = new NameDocFilter(ConfigUtils.getMaxNameLenUI());
		setDocumentFilter(docFilter);
	}

	private class NameDocFilter extends BaseNameDocFilter {
		public NameDocFilter(int maxSize) {
			this.maxSize = maxSize;
		} // constructor

		public void insertString(FilterBypass fb, int offset, 
				String text, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		} // insertString()

		/**
		 * Same flow as NameField's filter: the length check comes first, then the character check
		 * on non-empty inserted text, then the edit; only the length measure differs.
		 */
		public void replace(FilterBypass fb, int offset, int length, 
				String text, AttributeSet attr) throws BadLocationException {
			if (text == null) text = "";
			int newLength = calcNewLength(fb.getDocument(), text, length);
			if (newLength <= maxSize) {
				// Check for invalid chars
				if (text.length() > 0) {
					String msg = invalidCharsInName(text);
					if (msg != null) {
						throw new BadLocationException(msg, offset);
					} // if
				} // if
				fb.replace(offset, length, text, attr);
			} else {
				Object[] parms = { maxSize, };
				throw new BadLocationException(
						MessageFormat.format(charsExceedSize, parms), offset);
			} // else
		} // replace()

		/**
		 * Applies strLen to the whole current text and to the new text and subtracts the replaced
		 * span as a character count; plain character counts are used if reading the text fails.
		 */
		private int calcNewLength(Document doc, String text, int length) {
			try {
				return ConfigUtils.strLen(doc.getText(0, doc.getLength())) - 
					length + ConfigUtils.strLen(text);
			} catch (BadLocationException e) {
				logger.error(e);
				return doc.getLength() - length + text.length();
			}
		} // calcNewLength

		/**
		 * When unicode names are supported, any non-empty text passes; otherwise the same ASCII
		 * whitelist as in NameField applies.
		 */
		private String invalidCharsInName(String name) {
			String msg = null;
			
			if (name == null || name.length() == 0) {
				msg = nameIsEmpty;
			} else if (! ConfigUtils.supportsUnicodeNames()) {
				// Check for valid characters in name.
				boolean isValid = true;
				for (int n = 0; n < name.length(); n++) {
					char c = name.charAt(n);
					isValid = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || 
						(c >= '0' && c <= '9') || c == '-' || c == ' ' || 
						c == '_' || c == '+' || c == '.' || c == '*';
					
					if (!isValid) break;
				}
				if (!isValid) {
					msg = validCharsForName;
				}
			}
			return msg;
		} // invalidCharsInName()
	} // private class NameDocFilter
}
